/*
 * Lists sale orders as numbered image buttons, marks one row as selected and shows whether each
 * order is paid or unpaid. Tapping a button selects that row, refreshes all rows and then notifies
 * the click listener. performitemclick runs the same steps from code and passes a null holder.
 * Since the selection starts at 0, the first order is highlighted before any tap.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class HistorySaleordersAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SALEORDERS> list;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Starts at 0, so row 0 is drawn as selected as soon as data arrives.
     */
    private int selected=0;

    public HistorySaleordersAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and redraws. Null shows zero rows.
     */
    public void updateData(List<SALEORDERS> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_historysaleorders,parent,false);
        SettingsInterfaceViewHolder settingsInterfaceViewHolder=new SettingsInterfaceViewHolder(view);
        return settingsInterfaceViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A tap on the whole row does nothing, and only the button's listener below selects.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnItemLongClickListener!=null){
                    mOnItemLongClickListener.onLongClick(holder,position);
                }
                return false;
            }
        });

        final SettingsInterfaceViewHolder viewHolder= (SettingsInterfaceViewHolder)holder;
        final SALEORDERS bean=list.get(position);
        // Evaluated left to right: position 2 gives 3 and then the text "3", a 1-based number.
        viewHolder.tv_no.setText(position+1+"");

        viewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The selection changes even when no listener is set, and the listener is called
                // afterwards.
                setSelection(position);
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onNoDoubleClick(holder,position);
                }
            }
        });

        // The selected row gets the highlight image and a white number, and other rows get a
        // transparent image and a black number. Both branches run on each bind, so recycled rows
        // reset.
        if(selected==position){
            viewHolder.b_payment.setImageResource(R.drawable.drawable_historysaleorders_bg);
            viewHolder.tv_no.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            viewHolder.b_payment.setImageResource(R.drawable.drawable_transparent);
            viewHolder.tv_no.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Status 0 sets the unpaid background and status 1 the paid one. Other values set no
        // background here.
        if (bean.getStatus() == 0) {
            viewHolder.b_payment.setBackgroundResource(R.drawable.icon_historysaleorders_unpayed);
        } else if (bean.getStatus() == 1) {
            viewHolder.b_payment.setBackgroundResource(R.drawable.icon_historysaleorders_payed);
        }
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    public List<SALEORDERS> getList() {
        return list;
    }

    public void setList(List<SALEORDERS> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public void setSelection(int position){
        selected=position;
        notifyDataSetChanged();
    }

    /**不点击item直接并执行相应逻辑
     * @param position
     */
    public void performitemclick(int position){
        setSelection(position);
        if(mOnItemClickListener!=null){
            // No view was tapped, so listeners must accept a null holder.
            mOnItemClickListener.onNoDoubleClick(null,position);
        }
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Stores the position without redrawing the rows.
     */
    public void setSelectionwithoutnotify(int selected) {
        this.selected = selected;
    }

    public interface OnItemClickListener{
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }
    public interface OnItemLongClickListener{
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }




    /**
     * ButterKnife.bind fills the button, check image and number text by id from the inflated row.
     */
    public class SettingsInterfaceViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.b_payment)
        public ImageButton b_payment;
        @BindView(R.id.iv_checked)
        public ImageView iv_checked;
        @BindView(R.id.tv_no)
        TextView tv_no;

        SettingsInterfaceViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
