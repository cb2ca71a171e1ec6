/*
 * Shows deposited time-card products as checkable rows and tracks which rows are selected.
 * updateView swaps in a list and calls init, which fills the static isSelected map with false for
 * each index. onBindViewHolder reads that map for every checkbox, so init must run for the current
 * list before rows are bound. A row click makes that row the only selected one, a checkbox click
 * toggles just its own row, and getSelectedList gathers the rows marked true.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.widget.popupwindow.EditquantityPickupparts_timecardPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Pickupparts_timecardAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> timeCardProductsBeans;
    /**
     * Static, so every adapter instance reads and writes the same map; its keys are adapter
     * positions from 0 to list size minus one.
     */
    public static HashMap<Integer,Boolean> isSelected;

    public Pickupparts_timecardAdapter(Context context){
        this.context = context;
    }

    public List<GetDepositProductsModel.DataBean.TimeCardProductsBean> gettimeCardProductsBeans(){
        return timeCardProductsBeans;
    }

    /**
     * Unlike updateView, this neither rebuilds isSelected nor notifies the view, so a list of a
     * different size needs init and a refresh from the caller.
     */
    public void setProducts(List<GetDepositProductsModel.DataBean.TimeCardProductsBean> timeCardProductsBeans){
        this.timeCardProductsBeans = timeCardProductsBeans;
    }

    public void updateView( List<GetDepositProductsModel.DataBean.TimeCardProductsBean> timeCardProductsBeans){
         this.timeCardProductsBeans = timeCardProductsBeans;
         init();
         notifyDataSetChanged();
    }

    /**
     * Drops every earlier selection; an empty list leaves an empty map, and a null list throws on
     * size().
     */
    public void init(){
        isSelected = new HashMap<Integer,Boolean>();
        for (int i = 0; i <timeCardProductsBeans.size() ; i++) {
            isSelected.put(i,false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_pickupparts_timecard, parent,
                false);
        Pickupparts_timecardViewHolder holder = new Pickupparts_timecardViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,final int position) {
        //点击
        viewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Single selection: clicking row 1 of three leaves {0=false, 1=true, 2=false}. The
                // loop runs over the map's size, which init set to the list size.
                isSelected.put(position, true);
                for (int i = 0; i < isSelected.size(); i++) {
                    if (i != position) {
                        isSelected.put(i, false);
                    }
                }
                // Redraws all rows so previously checked boxes show unchecked before the outside
                // listener is told.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(viewHolder, position);
                }
            }
        });
        //长按
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(viewHolder, position);
                }
                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling may still follow it.
                return false;
            }
        });
        final Pickupparts_timecardViewHolder holder = (Pickupparts_timecardViewHolder) viewHolder;
        final GetDepositProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean = timeCardProductsBeans.get(position);
        holder.cb_pickupparts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only this row, so checkbox taps allow several selected rows at once;
                // unboxing the Boolean needs a map entry for this position.
                if (!isSelected.get(position)) {
                    isSelected.put(position, true);
                    notifyItemChanged(position);
                } else {
                    isSelected.put(position, false);
                    notifyItemChanged(position);
                }
            }
        });
        // Set from the map on every bind, because a recycled holder keeps the checked state of the
        // row it showed before.
        holder.cb_pickupparts.setChecked(isSelected.get(position));
        holder.tv_name.setText(timeCardProductsBean.getProduct_name());
        holder.tv_barcode.setText(timeCardProductsBean.getBarcode());
        holder.tv_unit.setText(timeCardProductsBean.getUnit());
        holder.tv_price.setText(timeCardProductsBean.getPrice());
        holder.tv_mailingnumbers.setText(String.valueOf(timeCardProductsBean.getTimes()));
        holder.tv_alreadypickupparts.setText(String.valueOf(timeCardProductsBean.getUsed_times()));
        // Remaining uses are total times minus used times, so 10 and 3 show 7; no floor at zero is
        // applied.
        holder.tv_left.setText(String.valueOf(timeCardProductsBean.getTimes()-timeCardProductsBean.getUsed_times()));
        holder.tv_pickuppartsnumbers.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The popup receives the row's product and this adapter; the button text set below
                // shows that product's current pick-up count.
                new EditquantityPickupparts_timecardPopupWindow(context,timeCardProductsBean, Pickupparts_timecardAdapter.this).showPopupWindow();
            }
        });
        holder.tv_pickuppartsnumbers.setText(String.valueOf(timeCardProductsBean.getPickuppartsnumbers()));
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows, so nothing is bound before a list arrives.
        return timeCardProductsBeans == null ? 0 : timeCardProductsBeans.size();
    }

    /**
     * The fields are package-visible so the binding class can assign them when ButterKnife.bind
     * runs in the constructor.
     */
    class Pickupparts_timecardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_pickupparts)
        CheckBox cb_pickupparts;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_mailingnumbers)
        TextView tv_mailingnumbers;
        @BindView(R.id.tv_alreadypickupparts)
        TextView tv_alreadypickupparts;
        @BindView(R.id.tv_left)
        TextView tv_left;
        @BindView(R.id.tv_pickuppartsnumbers)
        Button tv_pickuppartsnumbers;

        Pickupparts_timecardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 条目点击事件的接口。
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    /**
     * 条目长按事件的接口。
     */
    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    /***
     * 设置条目点击的接口方法
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /***
     * 设置条目长按的接口方法
     *
     * @param listener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    //获取选中的条目数据
    public List<GetDepositProductsModel.DataBean.TimeCardProductsBean> getSelectedList() {
        List<GetDepositProductsModel.DataBean.TimeCardProductsBean> list = new ArrayList<GetDepositProductsModel.DataBean.TimeCardProductsBean>();
        // Walks the list in order and keeps rows whose flag is true, so the result follows list
        // order; every index needs an entry in isSelected or unboxing throws.
        for (int i = 0; i < timeCardProductsBeans.size(); i++) {
            if (isSelected.get(i)) {
                list.add(timeCardProductsBeans.get(i));
            }
        }
        return list;
    }
}
