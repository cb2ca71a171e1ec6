/*
 * Shows a single-choice list of suppliers with an extra none row at the top and a check icon on
 * the chosen row, in the same way AddProduct_CategoryAdapter does for GetSupplierListModel data.
 * Row positions are list indexes plus one, and selected stores a row position, so its initial 0
 * picks the none row. Tapping a row's button calls setSelection, which posts a redraw 100 ms
 * later, and then calls the click listener, so the listener sees getSelected updated before the
 * check icon moves.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.net.model.GetSupplierListModel;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class AddProduct_SupplierAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GetSupplierListModel.DataBean> list;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private int selected = 0;

    public AddProduct_SupplierAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given reference directly; a null list still leaves the none row.
     */
    public void updateData(List<GetSupplierListModel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void updateData(List<GetSupplierListModel.DataBean> list,String name) {
        // Filters into a fresh list by substring match on getSupplier_name, keeping the order and
        // leaving the caller's list alone; a null source gives only the none row, and a null name
        // makes String.contains throw.
        this.list=new ArrayList<GetSupplierListModel.DataBean>();
        if(list!=null){
            for(int i=0;i<list.size();i++) {
                if(list.get(i).getSupplier_name().contains(name)){
                    this.list.add(list.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
        return new SettingsInterfaceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Row clicks are handled by the button below
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returns false, so the long press is not consumed.
                return false;
            }
        });
        SettingsInterfaceViewHolder SettingsInterfaceViewHolder = (SettingsInterfaceViewHolder) holder;
        // Position 0 is the "none" entry; data items are shifted by one
        if(position==0) {
            SettingsInterfaceViewHolder.b_payment.setText(R.string.none);
        }else{
            // Shift back by one for the none row: with two suppliers there are three rows, and
            // position 1 shows list.get(0).
            GetSupplierListModel.DataBean model = list.get(position-1);
            if(model != null)
            {SettingsInterfaceViewHolder.b_payment.setText(model.getSupplier_name());}
        }
        SettingsInterfaceViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelection(position);
                if (mOnItemClickListener != null) {

                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        if(selected==position) {
            SettingsInterfaceViewHolder.iv_checked.setVisibility(View.VISIBLE);
        }else { SettingsInterfaceViewHolder.iv_checked.setVisibility(View.GONE);}

        holder.itemView.setSelected(selected==position);
        // Both the row and its button get the selected state that matches the check icon.
        SettingsInterfaceViewHolder.b_payment.setSelected(selected==position);

    }

    @Override
    public int getItemCount() {
        // There is always at least one row, the none entry.
        return list != null ? list.size() + 1 : 1;
    }

    public List<GetSupplierListModel.DataBean> getList() {
        return list;
    }

    public void setList(List<GetSupplierListModel.DataBean> list) {
        // No notify here; the caller must refresh the adapter itself.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(
            OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public class SettingsInterfaceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        public Button b_payment;
        @BindView(R.id.iv_checked)
        public ImageView iv_checked;
        SettingsInterfaceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public void setSelection(int selected){
        this.selected = selected;
        // new Handler() binds to the calling thread's Looper, which the main thread provides for
        // click callbacks.
        Handler handler=new Handler();
        Runnable r=new  Runnable(){
            public void run() {
                notifyDataSetChanged();
            }
        };
        // Until this posted redraw runs, the previously chosen row still shows its check icon.
        handler.postDelayed(r, 100);
    }

    public int getSelected() {
        return selected;
    }

    public void setSelectionwithoutnotify(int selected){
        // Updates selected silently; rows change on their next bind.
        this.selected = selected;
    }

}
