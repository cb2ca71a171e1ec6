/*
 * Shows non-sales cash records as table rows once updateView supplies the list. Each row gets a
 * running number, a type label, the amount passed through NumberUtils.round2half_up, the remark,
 * the cashier and the update time. No rows appear before updateView is called.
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
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.utils.NumberUtils;

import java.util.List;

/**
 * 非营业收支
 * Cash records that are no sale: reserve cash (record type 20) and other receipts and payments
 * (record type 21), with amount, remark, cashier and time.
 */
public class NonoperatingcashreceiptsandexpendituresAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PAYRECORDS> list;

    public NonoperatingcashreceiptsandexpendituresAdapter(Context context) {
        this.context = context;
    }

    public void updateView(List<PAYRECORDS> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_nonoperatingcashreceiptsandexpenditures, parent, false);
        return new NonoperatingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        NonoperatingViewHolder holder = (NonoperatingViewHolder) viewHolder;
        PAYRECORDS payrecords = list.get(position);
        // Row numbers start at 1 and follow the list order, not any record id.
        holder.tv_number.setText("" + (position + 1));
        // The null test comes first so that a missing type is never unboxed; any type other than
        // reserve, null included, gets the general label.
        if (payrecords.getRecord_type() != null && payrecords.getRecord_type() == DictionaryConstants.reserve) {
            holder.tv_type.setText(R.string.backupcash);
        } else {
            holder.tv_type.setText(R.string.nonoperatingcashreceiptsandexpenditures);
        }
        holder.tv_amount.setText(NumberUtils.round2half_up(payrecords.getAmount()));
        holder.tv_remark.setText(payrecords.getRemark());
        holder.tv_cashier.setText(payrecords.getCashier_name());
        holder.tv_date.setText(payrecords.getUpdate_date());
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list has been given.
        return list == null ? 0 : list.size();
    }

    class NonoperatingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_type)
        TextView tv_type;
        @BindView(R.id.tv_amount)
        TextView tv_amount;
        @BindView(R.id.tv_remark)
        TextView tv_remark;
        @BindView(R.id.tv_cashier)
        TextView tv_cashier;
        @BindView(R.id.tv_date)
        TextView tv_date;

        NonoperatingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
