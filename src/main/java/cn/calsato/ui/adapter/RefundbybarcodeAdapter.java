/*
 * Lists sale orders in a RecyclerView, one row each, with row number, sale date, order number,
 * total amount, payment and customer code. One selected position switches that row to white text
 * and to the selected variant of the icon shown for orders of type 2. A click always selects the
 * row first and then calls the optional click listener. Selecting a non-negative position also
 * scrolls the list held by the RefundBySaleordernoFragment instance, so that fragment must exist
 * whenever a row is clicked.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.fragment.RefundBySaleordernoFragment;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class RefundbybarcodeAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<SALEORDERS> list;
    /**
     * Position of the selected row, or -1 for none.
     */
    private int selected = -1;

    public RefundbybarcodeAdapter(Context context, List<SALEORDERS> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list and redraws every row. setList replaces the list without redrawing.
     */
    public void updateView(List<SALEORDERS> list)
    {
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_saleorder_bybarcode, parent,false);
        return  new RefundbybarcodeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Selection happens before, and regardless of, the click listener.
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
                return false;
            }
        });
        RefundbybarcodeViewHolder refundbybarcodeViewHolder = (RefundbybarcodeViewHolder) holder;
        SALEORDERS saleorder = list.get(position);

        //选中时的背景
        if (selected == position) {
            holder.itemView.setSelected(true);

            refundbybarcodeViewHolder.tv_number.setTextColor(context.getResources().getColor(R.color.white_background));
            refundbybarcodeViewHolder.tv_time.setTextColor(context.getResources().getColor(R.color.white_background));
            refundbybarcodeViewHolder.tv_saleordernumber.setTextColor(context.getResources().getColor(R.color.white_background));
            refundbybarcodeViewHolder.tv_amount.setTextColor(context.getResources().getColor(R.color.white_background));
            refundbybarcodeViewHolder.tv_payment.setTextColor(context.getResources().getColor(R.color.white_background));
            refundbybarcodeViewHolder.tv_customer.setTextColor(context.getResources().getColor(R.color.white_background));

            //判断是不是来自外卖
            if (saleorder.getOrder_type() == 2) {

                Drawable drawable = App.getContext().getResources().getDrawable(R.drawable.icon_eleme_selected);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first. Without them the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                refundbybarcodeViewHolder.tv_number.setCompoundDrawables(null, null, drawable, null);
            }else
            {
                // Clearing is needed because holders are reused. A row bound earlier for a type 2
                // order would otherwise keep its icon.
                refundbybarcodeViewHolder.tv_number.setCompoundDrawables(null, null, null, null);
            }
        }
        else //未选中时的属性
        {
            holder.itemView.setSelected(false);

            refundbybarcodeViewHolder.tv_number.setTextColor(context.getResources().getColor(R.color.black));
            refundbybarcodeViewHolder.tv_time.setTextColor(context.getResources().getColor(R.color.black));
            refundbybarcodeViewHolder.tv_saleordernumber.setTextColor(context.getResources().getColor(R.color.black));
            refundbybarcodeViewHolder.tv_amount.setTextColor(context.getResources().getColor(R.color.black));
            refundbybarcodeViewHolder.tv_payment.setTextColor(context.getResources().getColor(R.color.black));
            refundbybarcodeViewHolder.tv_customer.setTextColor(context.getResources().getColor(R.color.black));

            //外卖标记
            if (saleorder.getOrder_type() == 2) {

                Drawable drawable = App.getContext().getResources().getDrawable(R.drawable.icon_eleme_unselected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                refundbybarcodeViewHolder.tv_number.setCompoundDrawables(null, null, drawable, null);
            }else
            {
                refundbybarcodeViewHolder.tv_number.setCompoundDrawables(null, null, null, null);
            }
        }
        // Row numbers start at 1, so position 0 shows "1".
        refundbybarcodeViewHolder.tv_number.setText("" + (position + 1));
        refundbybarcodeViewHolder.tv_time.setText(saleorder.getSale_date());
        refundbybarcodeViewHolder.tv_saleordernumber.setText(saleorder.getSale_order_no());
        saleorder.getOrder_type().intValue();

        refundbybarcodeViewHolder.tv_amount.setText(saleorder.getTotal_amount());
        // The shown payment text is looked up in DictionaryConstants.payment by the order's
        // payment code.
        refundbybarcodeViewHolder.tv_payment.setText(DictionaryConstants.payment.get(saleorder.getPayment()));
        refundbybarcodeViewHolder.tv_customer.setText(saleorder.getCustomer_code());

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    class RefundbybarcodeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_saleordernumber)
         TextView tv_saleordernumber;
        @BindView(R.id.tv_amount)
         TextView tv_amount;
        @BindView(R.id.tv_payment)
         TextView tv_payment;
        @BindView(R.id.tv_customer)
         TextView tv_customer;
        @BindView(R.id.b_open)
        Button b_open;

        /**
         * ButterKnife.bind fills the annotated fields through the matching _ViewBinding class. The
         * returned Unbinder is not kept.
         */
        RefundbybarcodeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    public List<SALEORDERS> getList() {
        return list;
    }

    /**
     * Does not notify, so visible rows keep their old content until something else refreshes the
     * adapter.
     */
    public void setList(List<SALEORDERS> list) {
        this.list = list;
    }
    /**
     * Both stay null until set. The row handlers check for null before calling them.
     */
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener{
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * Only a non-negative position scrolls the list, so -1 clears the selection without touching
     * the fragment. Every row is then redrawn.
     */
    public void setSelection(int position) {
        if(position>=0)
        {
            RefundBySaleordernoFragment.getInstance().getRv_saleorder().smoothScrollToPosition(position);
        }
        this.selected = position;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when no row is selected.
     */
    public int getSelected() {
        return selected;
    }

    public Context getContext() {
        return context;
    }
}
