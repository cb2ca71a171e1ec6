/*
 * Lists time-card products with a checkbox each and keeps the checked positions in the public
 * isSelected map, not in the recycled views. updateView swaps in a new list and rebuilds the map
 * through init. A row tap checks that row alone, a checkbox tap toggles only its own position, and
 * getSelectedList reads the map back into beans. The deduction button opens a popup that gets the
 * bound bean and this adapter.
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
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.widget.popupwindow.EditquantityConsumption_timecardPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 计次卡消费
 * Time cards of the customer that can be used. Checkbox state is kept per position in isSelected;
 * the number of uses to deduct is edited per card through EditquantityConsumption_timecardPopupWindow.
 */
public class Consumption_timecardAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> timeCardProductsBeans;
    /**
     * Maps every position from 0 to getItemCount()-1 to its checked flag. A missing key yields
     * null, and unboxing it in bind or in getSelectedList throws NullPointerException.
     */
    public HashMap<Integer, Boolean> isSelected = new HashMap<>();
    private OnItemClickListener mOnItemClickListener;

    public Consumption_timecardAdapter(Context context) {
        this.context = context;
    }

    public List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> gettimeCardProductsBeans() {
        return timeCardProductsBeans;
    }

    public void updateView(List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> timeCardProductsBeans) {
        this.timeCardProductsBeans = timeCardProductsBeans;
        // init sizes the map from getItemCount, so it must run after the new list is stored, as it
        // does here.
        init();
        notifyDataSetChanged();
    }

    public void init() {
        // A fresh map drops the old list's flags and every card starts unchecked; for example,
        // three cards give {0=false, 1=false, 2=false}.
        isSelected = new HashMap<>();
        for (int i = 0; i < getItemCount(); i++) {
            isSelected.put(i, false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_consumption_timecard, parent, false);
        return new Consumption_timecardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        //点击: the row becomes the only checked one
        viewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Example: with three cards and row 1 tapped, the map becomes {0=false, 1=true,
                // 2=false}, whatever was ticked before.
                for (int i = 0; i < getItemCount(); i++) {
                    isSelected.put(i, i == position);
                }
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(viewHolder, position);
                }
            }
        });
        Consumption_timecardViewHolder holder = (Consumption_timecardViewHolder) viewHolder;
        final GetTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean = timeCardProductsBeans.get(position);
        holder.cb_consumption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox flips itself on click, and notifyItemChanged rebinds this row from
                // the map, so the map stays the source of its state. Unlike a row tap, this lets
                // several cards be checked at once.
                isSelected.put(position, !isSelected.get(position));
                notifyItemChanged(position);
            }
        });
        // A click listener is used instead of a checked-change listener, so this setChecked call
        // does not feed back into the map.
        holder.cb_consumption.setChecked(isSelected.get(position));
        holder.tv_name.setText(timeCardProductsBean.getName());
        holder.tv_productname.setText(timeCardProductsBean.getProduct_name());
        // Adding to "" turns the count into a String, so setText shows it as text instead of
        // taking an int as a resource id.
        holder.tv_times.setText("" + timeCardProductsBean.getTimes());
        holder.tv_expirydate.setText(timeCardProductsBean.getExpiry_date());
        holder.b_deductiontimes.setText("" + timeCardProductsBean.getDeduction_times());
        holder.b_deductiontimes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A new popup is built on each tap, using the bean bound to this row at that
                // moment.
                new EditquantityConsumption_timecardPopupWindow(context, timeCardProductsBean, Consumption_timecardAdapter.this).showPopupWindow();
            }
        });
    }

    @Override
    public int getItemCount() {
        return timeCardProductsBeans == null ? 0 : timeCardProductsBeans.size();
    }

    //获取选中的条目数据
    public List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> getSelectedList() {
        List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> list = new ArrayList<>();
        // Walks the positions in list order, so the result keeps that order. For example, flags
        // {0=false, 1=true, 2=true} give cards 1 and 2, and no checked card gives an empty list.
        for (int i = 0; i < getItemCount(); i++) {
            if (isSelected.get(i)) {
                list.add(timeCardProductsBeans.get(i));
            }
        }
        return list;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    class Consumption_timecardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_consumption)
        CheckBox cb_consumption;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_productname)
        TextView tv_productname;
        @BindView(R.id.tv_times)
        TextView tv_times;
        @BindView(R.id.tv_expirydate)
        TextView tv_expirydate;
        @BindView(R.id.b_deductiontimes)
        Button b_deductiontimes;

        Consumption_timecardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
