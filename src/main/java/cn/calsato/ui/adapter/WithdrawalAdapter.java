/*
 * Shows sale orders in a RecyclerView as numbered rows, each with a withdrawal and a delete
 * button, and keeps one row marked as selected. onBindViewHolder fills each row from list and
 * wires its listeners. A tap on a row goes through setSelection, which scrolls the RecyclerView
 * returned by WithdrawalDialog.getRv_withdrawal, and is then passed to the optional click
 * listener. The two buttons pass the order, context and dialog to the DB helper singletons and
 * then refresh MainActivity, so context must be a MainActivity. updateView replaces the list and
 * redraws it, while setList replaces it without redrawing.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.widget.dialog.WithdrawalDialog;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

public class WithdrawalAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SALEORDERS> list;
    private WithdrawalAdapter.OnItemClickListener mOnItemClickListener;
    private WithdrawalAdapter.OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Never shown or dismissed here; it is only handed on to the withdrawal and delete helpers.
     */
    private DialogPlus dialog;
    /**
     * Starts at 0, so the first row shows as selected on the first bind; a negative value matches
     * no row.
     */
    private int selected = 0;

    public WithdrawalAdapter(Context context, List<SALEORDERS> list, DialogPlus dialog) {
        this.context = context;
        this.list = list;
        this.dialog=dialog;
    }

    public void updateView(List<SALEORDERS> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdrawal, parent, false);
        return new WithdrawalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false leaves the long press unconsumed, so Android still delivers the
                // row's click when the finger lifts, and that click selects the row.
                return false;
            }
        });
        final WithdrawalViewHolder viewHolder = (WithdrawalViewHolder) holder;
        final SALEORDERS saleorder=list.get(position);
        // Rows are numbered from 1: position 0 shows "1".
        viewHolder.tv_number.setText(""+(position+1));
        viewHolder.tv_time.setText(saleorder.getSale_date());
        viewHolder.tv_oddnumbers.setText(saleorder.getSale_order_no());
        viewHolder.tv_quantity.setText(""+NumberUtils.formatTotalqty(Double.valueOf(saleorder.getTotal_qty())));
        viewHolder.tv_amount.setText(NumberUtils.round2half_up(saleorder.getTotal_amount()));
        viewHolder.tv_customer.setText(saleorder.getCustomer_code());
        viewHolder.tv_employee.setText(saleorder.getEmployee_name());
        // TextUtils.isEmpty also treats null as empty, so a missing remark hides the view; GONE
        // makes it take no space in the row.
        if (!TextUtils.isEmpty(saleorder.getRemark())) {
            viewHolder.tv_remark.setText(saleorder.getRemark());
            viewHolder.tv_remark.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_remark.setVisibility(View.GONE);
        }

        viewHolder.b_withdrawal.setVisibility(View.VISIBLE);
        viewHolder.b_delete.setVisibility(View.VISIBLE);

        viewHolder.b_withdrawal.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The cart is empty when its list is null or has no items. An empty cart routes to
                // withdrawalsteplast, and a cart with items routes to withdrawal. Either way the
                // desk view and the people count are then refreshed from this order.
                if (((MainActivity)context).getShopCartAdapter().getShoppingcarts()==null||((MainActivity)context).getShopCartAdapter().getShoppingcarts().size()==0) {
                    SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplast(context, list.get(position), dialog);
                }else{
                    SHOPPINGCARTSDBUtils.getInstance().withdrawal(list.get(position), context, dialog);
                }
                ((MainActivity)context).updateDeskView();
                ((MainActivity)context).updatePeopleText(saleorder.getPeople_amount());
                // The order's people amount is also stored app-wide, so other screens read the
                // same value.
                App.getInstance().setPeopleamount(saleorder.getPeople_amount());
            }
        });
        viewHolder.b_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The adapter itself is passed along so the delete helper can update the rows it
                // shows.
                SALEORDERSDBUtils.getInstance().deleteSaleOrders(list.get(position), dialog,WithdrawalAdapter.this,context);
                ((MainActivity)context).updateDeskView();
            }
        });
        // Only the row whose position equals selected is marked selected. Because setSelection
        // redraws every row, the previous row loses its mark.
        if (selected==position){
            holder.itemView.setSelected(true);
        }else{
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    public List<SALEORDERS> getList() {
        return list;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must redraw the rows after this.
     */
    public void setList(List<SALEORDERS> list) {
        this.list = list;
    }

    public void setOnItemClickListener(WithdrawalAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(WithdrawalAdapter.OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * A negative position skips the scroll but is still stored, which leaves no row marked; for
     * example, -1 marks nothing.
     */
    public void setSelection(int position) {
        if (position>=0){
            WithdrawalDialog.getRv_withdrawal().smoothScrollToPosition(position);
        }
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor and must exist in
     * item_withdrawal.
     */
    class WithdrawalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_oddnumbers)
        TextView tv_oddnumbers;
        @BindView(R.id.tv_quantity)
        TextView tv_quantity;
        @BindView(R.id.tv_amount)
        TextView tv_amount;
        @BindView(R.id.tv_customer)
        TextView tv_customer;
        @BindView(R.id.tv_employee)
        TextView tv_employee;
        @BindView(R.id.tv_remark)
        TextView tv_remark;
        @BindView(R.id.b_withdrawal)
        Button b_withdrawal;
        @BindView(R.id.b_delete)
        Button b_delete;

        WithdrawalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
