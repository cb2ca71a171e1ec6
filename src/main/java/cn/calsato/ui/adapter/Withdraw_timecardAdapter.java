/*
 * Lists the customer's time cards for refund, with a checkbox on each row. The check state of
 * every row lives in isSelected, keyed by position, and updateView rebuilds that map with false
 * for each row. A tap on the row checks that row alone; a tap on its checkbox toggles just that
 * row, so several can be checked. getSelectedList turns the map back into the checked cards in
 * list order.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 计次卡退卡
 * Time cards of the customer that can be refunded, with their price, used and remaining uses.
 * Checkbox state is kept per position in isSelected.
 */
public class Withdraw_timecardAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> timeCardProductsBeans;
    /**
     * Holds one entry per position, all written by updateView; binding and getSelectedList unbox
     * these entries, so a position with no entry would throw. updateView replaces the map, so
     * references held from before it point at the old map.
     */
    public HashMap<Integer, Boolean> isSelected = new HashMap<>();
    private OnItemClickListener mOnItemClickListener;

    public Withdraw_timecardAdapter(Context context) {
        this.context = context;
    }

    public List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> gettimeCardProductsBeans() {
        return timeCardProductsBeans;
    }

    /**
     * Must be used to set the list, since only this fills isSelected for every new position.
     */
    public void updateView(List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> timeCardProductsBeans) {
        this.timeCardProductsBeans = timeCardProductsBeans;
        isSelected = new HashMap<>();
        // getItemCount already reflects the new list here, and it is 0 for null, so a null list
        // leaves the map empty.
        for (int i = 0; i < getItemCount(); i++) {
            isSelected.put(i, false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdraw_timecard, parent, false);
        return new Withdraw_timecardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        //点击: the row becomes the only checked one
        viewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Writes every position: true for the tapped row and false for the rest, e.g.
                // tapping row 1 of 3 gives {0:false, 1:true, 2:false}.
                for (int i = 0; i < getItemCount(); i++) {
                    isSelected.put(i, i == position);
                }
                // All rows are redrawn because any of them may lose its check.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(viewHolder, position);
                }
            }
        });
        Withdraw_timecardViewHolder holder = (Withdraw_timecardViewHolder) viewHolder;
        GetTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean = timeCardProductsBeans.get(position);
        // The box has already toggled when this runs, so isChecked is its new state and only this
        // row changes.
        holder.cb_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelected.put(position, ((CheckBox) v).isChecked());
                // Only this row is redrawn; the others keep their state.
                notifyItemChanged(position);
            }
        });
        // setChecked does not fire the click listener set just above, so binding never writes back
        // into isSelected.
        holder.cb_withdraw.setChecked(isSelected.get(position));
        holder.tv_name.setText(timeCardProductsBean.getName());
        holder.tv_productname.setText(timeCardProductsBean.getProduct_name());
        // Numbers are turned into text by concatenation with an empty string.
        holder.tv_price.setText("" + timeCardProductsBean.getPrice());
        holder.tv_usedtimes.setText("" + timeCardProductsBean.getUsed_times());
        holder.tv_times.setText("" + timeCardProductsBean.getTimes());
        holder.tv_expirydate.setText(timeCardProductsBean.getExpiry_date());
    }

    @Override
    public int getItemCount() {
        return timeCardProductsBeans == null ? 0 : timeCardProductsBeans.size();
    }

    //获取选中的条目数据
    public List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> getSelectedList() {
        // Walks positions in order, so the result keeps the list order of the checked cards.
        List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> list = new ArrayList<>();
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

    class Withdraw_timecardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_withdraw)
        CheckBox cb_withdraw;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_productname)
        TextView tv_productname;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_usedtimes)
        TextView tv_usedtimes;
        @BindView(R.id.tv_times)
        TextView tv_times;
        @BindView(R.id.tv_expirydate)
        TextView tv_expirydate;

        Withdraw_timecardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
