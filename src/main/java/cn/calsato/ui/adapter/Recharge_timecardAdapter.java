/*
 * Shows time-card products as radio-button rows in a RecyclerView and tracks one chosen row by its
 * index in selected. updateView swaps in a new list, rebuilds the static isSelected map through
 * init and redraws. A debounced row tap calls setSelection, which stores the index and redraws so
 * only that row is checked, then forwards the tap to the click listener. getSelectedList turns
 * selected back into the matching product.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Recharge_timecardAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean>
            timeCardProductsBeans=new ArrayList<>();

    /**
     * -1 means no row is chosen, because no bound position equals it: no radio button is checked
     * and getSelectedList returns an empty list.
     */
    private int selected=-1;

    /* 记录选择状态 */
    public  static HashMap<Integer ,Boolean> isSelected;

    public List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean>
    gettimeCardProductsBeans() {
        return timeCardProductsBeans;
    }

    public void setProducts(List<GetTimecardProductSettingModel.DataBean
            .TimeCardProductsBean> timeCardProductsBeans) {


        // Only swaps the list, without redrawing or rebuilding isSelected, so a caller that needs
        // a refresh uses updateView instead.
        this.timeCardProductsBeans = timeCardProductsBeans;
    }


    public void updateView(List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean>
                                   timeCardProductsBeans) {
        this.timeCardProductsBeans = timeCardProductsBeans;
        // init runs before the redraw so isSelected holds one false entry per index of the new
        // list; for example, three products give keys 0, 1 and 2.
        init();
        notifyDataSetChanged();


    }
    /*
        初始化
     */
    public void init(){
        // The map is static, so every instance of this adapter shares it, and each init replaces
        // it for all of them.
        isSelected=new HashMap<>();
        for(int i=0;i<timeCardProductsBeans.size();i++){
            isSelected.put(i, false);
        }
    }

    public Recharge_timecardAdapter(Context context) {
        this.context = context;
    }



    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_recharge, parent, false);
        return new Recharge_timecardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 final int position) {
        Recharge_timecardViewHolder viewHolder = (Recharge_timecardViewHolder) holder;
        // A new listener is set on every bind, so a recycled holder reports the position of the
        // row it now shows.
        viewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The index is stored before the callback, so a listener that reads getSelected
                // sees the tapped position.
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                return false;
            }
        });

        GetTimecardProductSettingModel.DataBean.TimeCardProductsBean entity = timeCardProductsBeans.get(position);

        // Set to both true and false on every bind, because a recycled holder keeps the checked
        // state of the row it showed before.
        viewHolder.cb_recharge.setChecked(position==selected);

       viewHolder.tv_name.setText(entity.getTime_card_name());
        viewHolder.tv_product.setText(entity.getProduct_name());
        viewHolder.tv_unit.setText(entity.getUnit());
        // Concatenating with an empty string hands setText a CharSequence; an int passed directly
        // would be taken as a string resource id.
        viewHolder.tv_times.setText(""+entity.getTimes());

        // TextUtils.isEmpty is true for both null and "", and either case shows the
        // timecard_expiredtime_foreveravailable string in place of a date.
        if(TextUtils.isEmpty(entity.getExpiry_date())){
            viewHolder.tv_expiredtime.setText(R.string.timecard_expiredtime_foreveravailable);
        }else{
            viewHolder.tv_expiredtime.setText(entity.getExpiry_date());
        }

        viewHolder.tv_rechargeamount.setText(""+entity.getPrice());






    }

    @Override
    public int getItemCount() {
        return timeCardProductsBeans == null ? 0 : timeCardProductsBeans.size();
    }




    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;



    //长按监听
    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    //长按监听
    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    private OnItemLongClickListener mOnItemLongClickListener;

    /*
     获取 已选择的对象
      */
    public List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> getSelectedList() {
        List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList = new ArrayList<>();
        // Scans every index but can add at most one product, the one at selected. With selected at
        // -1 or past the end, for example 5 on a three-item list, the result is empty.
        for (int i = 0; i < timeCardProductsBeans.size(); i++) {
            if (i==(selected)) {
                selectedList.add(timeCardProductsBeans.get(i));
            }
        }
        return selectedList;
    }


    public void setSelection(int position) {
        this.selected=position;
        // Redraws every row, not just the tapped one, so the row that was checked before becomes
        // unchecked.
        notifyDataSetChanged();
    }

    public int getSelected(){
        return selected;
    }

    class Recharge_timecardViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_recharge)
        RadioButton cb_recharge;

        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.tv_product)
        TextView tv_product;

        @BindView(R.id.tv_unit)
        TextView tv_unit;

        @BindView(R.id.tv_times)
        TextView tv_times;

        @BindView(R.id.tv_expiredtime)

        TextView tv_expiredtime;

        @BindView(R.id.tv_rechargeamount)
        TextView tv_rechargeamount;



        Recharge_timecardViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
