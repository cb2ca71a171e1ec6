/*
 * Lists stored sale orders in a RecyclerView and keeps one row highlighted. setSelection moves the
 * selected index, which starts at the first row. It runs on a row click when a click listener is
 * set, or when a caller invokes it; it scrolls the host SaleHistoryActivity's list and redraws
 * every row. onBindViewHolder colors the selected row white_background and the others black, and
 * adds a selected or unselected icon to the number when the order type is 2. It then fills in
 * order number, amount, payment label and sale date.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.SaleHistoryActivity;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class SaleordersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<SALEORDERS> list;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Index of the highlighted row. Starting at 0 highlights the first row; a negative value
     * highlights none, since no position matches it.
     */
    private int selected = 0;

    public SaleordersAdapter(Context context, List<SALEORDERS> list) {
        this.context = context;
        this.list = list;
    }

    public void updateView(List<SALEORDERS> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_saleorder_salehistory,parent,false);
        SaleordersViewHolder holder = new SaleordersViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Selection only moves when a click listener is set; with none, a click changes nothing.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener!=null){
                    // setSelection runs first, so the highlight and scroll are already in place
                    // when the listener is told.
                    setSelection(position);
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener!=null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false leaves the press unconsumed, so a click may still follow on
                // release.
                return false;
            }
        });

        SaleordersViewHolder _holder = (SaleordersViewHolder) holder;
        SALEORDERS item = list.get(position);
        // Both branches set the text colors and the number icon, because a recycled row may still
        // carry the other state from its previous item.
        if (selected == position) {
            holder.itemView.setSelected(true);
            _holder.tv_number.setTextColor(context.getResources().getColor(R.color.white_background));
            _holder.tv_amount.setTextColor(context.getResources().getColor(R.color.white_background));
            _holder.tv_payment.setTextColor(context.getResources().getColor(R.color.white_background));
            _holder.tv_time.setTextColor(context.getResources().getColor(R.color.white_background));
            if(item.getOrder_type()==2){
                Drawable drawable= App.getContext().getResources().getDrawable(R.drawable.icon_eleme_selected);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; with empty bounds it would draw at zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // The icon goes in the right-hand slot, after the order number.
                _holder.tv_number.setCompoundDrawables(null,null,drawable,null);
            }else {
                // Clearing the slots removes an icon left behind by a previous item of type 2.
                _holder.tv_number.setCompoundDrawables(null, null, null, null);
            }
        } else {
            holder.itemView.setSelected(false);
            _holder.tv_number.setTextColor(context.getResources().getColor(R.color.black));
            _holder.tv_amount.setTextColor(context.getResources().getColor(R.color.black));
            _holder.tv_payment.setTextColor(context.getResources().getColor(R.color.black));
            _holder.tv_time.setTextColor(context.getResources().getColor(R.color.black));
            if(item.getOrder_type()==2){
                Drawable drawable= App.getContext().getResources().getDrawable(R.drawable.icon_eleme_unselected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                _holder.tv_number.setCompoundDrawables(null,null,drawable,null);
            }else {
                _holder.tv_number.setCompoundDrawables(null, null, null, null);
            }
        }

        _holder.tv_number.setText(item.getSale_order_no());
        _holder.tv_amount.setText(item.getTotal_amount());
        // The payment code is turned into display text through DictionaryConstants.payment.
        _holder.tv_payment.setText( DictionaryConstants.payment.get(item.getPayment()));
        _holder.tv_time.setText(item.getSale_date());
    }


    @Override
    public int getItemCount() {
        return list == null?0:list.size();
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    class SaleordersViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_amount)
        TextView tv_amount;
        @BindView(R.id.tv_payment)
        TextView tv_payment;
        @BindView(R.id.tv_time)
        TextView tv_time;

        SaleordersViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    public List<SALEORDERS> getList() {
        return list;
    }

    public void setList(List<SALEORDERS> list) {
        this.list = list;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {  //创建set方法
        this.mOnItemClickListener = onItemClickListener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {  //创建set方法
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Requires the context to be a SaleHistoryActivity whenever position is 0 or more, since the
     * cast needs it. A negative position skips the scroll and leaves no row highlighted.
     */
    public void setSelection(int position) {
        if(position>=0){
            ((SaleHistoryActivity)context).getRv_saleorders().smoothScrollToPosition(position);
        }
        this.selected = position;
        // Rebinds every row, so the old highlight is repainted black and the new one white.
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }
}
