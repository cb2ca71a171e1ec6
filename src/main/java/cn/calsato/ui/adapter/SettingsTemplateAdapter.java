/*
 * Lists PRINTER_LBLBean.TemplatesBean entries as buttons in a RecyclerView, using item_payment
 * rows and the text from each entry's getTemp_name, with a check mark on the one selected row.
 * Data arrives through updateData, and callbacks arrive through the two setters. Any button tap
 * sets selected to that row, rebinds all rows with notifyDataSetChanged and then passes holder and
 * position to the click callback. A long press only forwards to the long-click callback.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class SettingsTemplateAdapter extends RecyclerView.Adapter{
    /**
     * Null until data is supplied; getItemCount turns null into 0 rows, so nothing is bound before
     * then.
     */
    private List<PRINTER_LBLBean.TemplatesBean> list;
    private Context context;

    private OnItemClickListener mOnItemClickListener;//声明接口
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Starts at -1, which no row's position equals, so all rows start unchecked.
     */
    private int selected=-1;

    public SettingsTemplateAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<PRINTER_LBLBean.TemplatesBean> list) {
        this.list = list;
        // The list reference is stored as given, and selected is left unchanged across the swap.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_payment, parent, false);
        SettingsInterfaceViewHolder upgradeViewHolder = new SettingsInterfaceViewHolder(view);
        return upgradeViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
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
                // Returning false means the long press is not reported as consumed.
                return false;
            }
        });
        SettingsInterfaceViewHolder settingsInterfaceViewHolder = (SettingsInterfaceViewHolder) holder;
        // position is fixed into the listeners created below at bind time.
        PRINTER_LBLBean.TemplatesBean settingsradio_key = list.get(position);
        settingsInterfaceViewHolder.b_payment.setText(settingsradio_key.getTemp_name());
        settingsInterfaceViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                    //更新选择
                    setSelection(position);
                    //CallBack
                    if (mOnItemClickListener != null) {
                        // Unlike the discount adapter, no row is filtered here: every tap selects
                        // its row and reports it.
                        mOnItemClickListener.onNoDoubleClick(holder, position);
                    }
            }
        });

        //是否点击
        if (selected==position){
            settingsInterfaceViewHolder.iv_checked.setVisibility(View.VISIBLE);
        }else {
            settingsInterfaceViewHolder.iv_checked.setVisibility(View.GONE);
        }
        // Example: after a tap on the first row, selected = 0; rebinding row 0 shows iv_checked
        // and sets both views selected, while rows 1 and up get GONE and false.
        holder.itemView.setSelected(selected==position);
        settingsInterfaceViewHolder.b_payment.setSelected(selected==position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<PRINTER_LBLBean.TemplatesBean> getList() {
        return list;
    }

    public void setList(List<PRINTER_LBLBean.TemplatesBean> list) {
        // Leaves the RecyclerView un-notified; updateData stores the list the same way and also
        // redraws.
        this.list = list;
    }

    //回调接口
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class SettingsInterfaceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        public Button b_payment;
        @BindView(R.id.iv_checked)
        public ImageView iv_checked;

        SettingsInterfaceViewHolder(View itemView) {
            super(itemView);
            // Fills b_payment and iv_checked through the holder's matching _ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public void setSelection(int position) {
        this.selected = position;
        // Redraws all rows so the old check mark disappears and the new one appears; for example,
        // moving from 2 to 5 changes rows 2 and 5.
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public void setSelectionwithoutnotify(int position) {
        // Sets the index without redrawing; rows already on screen show the change only after
        // their next bind.
        this.selected = position;
    }
}
