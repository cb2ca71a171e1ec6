/*
 * Lists takeout and self orders with one row highlighted as selected. updateView sets the list and
 * decides whether the selection survives it; onBindViewHolder writes each order's fields into its
 * row and attaches a click listener that moves the selection and then calls the registered
 * listener. Every change of the selection redraws all rows, so the highlight follows it.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.List;

/**
 * 外卖/自助点餐订单列表
 * Takeout and self orders of one filter tab: number, order number, time, consignee or desk, and
 * total. One row is selected; a new list starts on its first order.
 */
public class TakeoutfoodAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SALEORDERS> saleorders;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index of the highlighted row; 0 highlights the first order.
     */
    private int selected = 0;

    public TakeoutfoodAdapter(Context context) {
        this.context = context;
    }

    /**
     * ifnew marks a list that was first set or changed in size: its selection goes back to the
     * first order. Otherwise the selection stays, limited to the new list.
     */
    public void updateView(List<SALEORDERS> saleorders, boolean ifnew) {
        this.saleorders = saleorders;
        // Examples: selected 3 with ifnew false and a new list of 5 keeps 3; the same with a list
        // of 2 gives 0 because 3 >= 2; a null list also gives 0.
        if (ifnew || saleorders == null || selected >= saleorders.size()) {
            selected = 0;
        }
        notifyDataSetChanged();
    }

    public List<SALEORDERS> getsaleorders() {
        return saleorders;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_takeoutfood, parent, false);
        return new TakeoutfoodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The captured position is refreshed on every bind, and every selection change rebinds all
        // rows, so a click always reports the row's current position.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        TakeoutfoodViewHolder viewHolder = (TakeoutfoodViewHolder) holder;
        SALEORDERS saleorder = saleorders.get(position);
        viewHolder.tv_number.setText("" + (position + 1));
        viewHolder.tv_saleorderno.setText(saleorder.getSale_order_no());
        viewHolder.tv_saledate.setText(saleorder.getSale_date());
        // Orders without a consignee show their desk number instead.
        viewHolder.tv_consignee.setText(saleorder.getConsignee() != null ? saleorder.getConsignee() : saleorder.getDesk_no());
        // A missing total shows as empty text rather than being formatted.
        viewHolder.tv_total.setText(saleorder.getTotal_amount() == null ? "" : NumberUtils.round2half_up(saleorder.getTotal_amount()));
        holder.itemView.setSelected(selected == position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than failing.
        return saleorders == null ? 0 : saleorders.size();
    }

    public void setSelection(int position) {
        this.selected = position;
        // Redraws all rows so the old highlight clears and the new one shows.
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    class TakeoutfoodViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_saleorderno)
        TextView tv_saleorderno;
        @BindView(R.id.tv_saledate)
        TextView tv_saledate;
        @BindView(R.id.tv_consignee)
        TextView tv_consignee;
        @BindView(R.id.tv_total)
        TextView tv_total;

        TakeoutfoodViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
