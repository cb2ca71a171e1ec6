/*
 * Shows the line items of one stored sale order as RecyclerView rows. Each row is inflated from
 * the sale-history item layout, and its holder gets its text views through Butter Knife.
 * onBindViewHolder fills the row from the SALEORDERITEMS at that position, numbering rows from one
 * and formatting money and quantity through NumberUtils. Click and long-click callbacks are
 * attached on every bind and forwarded to listeners registered through the setters. The list is
 * swapped by updateView, which redraws, or by setList, which does not.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.List;

public class SaleorderitemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<SALEORDERITEMS> list;
    private Context context;
    private SaleorderitemsAdapter.OnItemClickListener mOnItemClickListener;
    private SaleorderitemsAdapter.OnItemLongClickListener mOnItemLongClickListener;

    public SaleorderitemsAdapter(Context context, List<SALEORDERITEMS> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the list and rebinds every visible row, unlike setList, which only replaces the
     * reference.
     */
    public void updateView(List<SALEORDERITEMS> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent's layout params are applied, but RecyclerView adds the
        // row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_saleorderitem_salehistory, parent, false);
        SaleorderitemsViewHolder holder = new SaleorderitemsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // New listeners are set on every bind, so each one holds the position of the item this
        // bind shows. A recycled row gets fresh listeners when it is bound again.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The null check runs at click time, so a listener registered after binding still
                // gets the click.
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
                // The long press is consumed only when a listener has run, so the click callback
                // does not also fire on release.
                return mOnItemLongClickListener != null;
            }
        });

        // The cast holds because onCreateViewHolder only builds SaleorderitemsViewHolder.
        SaleorderitemsViewHolder _holder = (SaleorderitemsViewHolder) holder;
        SALEORDERITEMS item = list.get(position);
        // The expression is evaluated left to right. For position 0 it computes 0 + 1 = 1 and then
        // the text "1", so rows are numbered from one.
        _holder.tv_number.setText(position + 1 + "");
        _holder.tv_product.setText(item.getProduct_name());
        _holder.tv_barcode.setText(item.getBarcode());
        _holder.tv_price.setText(NumberUtils.round2half_up(item.getPrice()));
        // A flag of 0 prints a fixed "100". A flag of 1 prints the stored discount rounded through
        // NumberUtils and cast to int, so a rounded 85.0 shows as "85".
        if (item.getDiscount_enabled() == 0) {
            _holder.tv_discount.setText("100");
        } else if (item.getDiscount_enabled() == 1) {
            _holder.tv_discount.setText((int) NumberUtils.round0half_up(Double.valueOf(item.getDiscount())) + "");
        }
        _holder.tv_saleprice.setText(NumberUtils.round2half_up(Double.valueOf(item.getSale_price())) + "");
        _holder.tv_quantity.setText(NumberUtils.getQuantity(item, item.getQty()) + "");
        _holder.tv_subtotal.setText(NumberUtils.round2half_up(Double.valueOf(item.getSubtotal_price())) + "");
        _holder.tv_employee.setText(item.getEmployee_name());

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    class SaleorderitemsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_product)
        TextView tv_product;
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_discount)
        TextView tv_discount;
        @BindView(R.id.tv_saleprice)
        TextView tv_saleprice;
        @BindView(R.id.tv_quantity)
        TextView tv_quantity;
        @BindView(R.id.tv_subtotal)
        TextView tv_subtotal;
        @BindView(R.id.tv_employee)
        TextView tv_employee;

        SaleorderitemsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public List<SALEORDERITEMS> getList() {
        return list;
    }

    /**
     * Replaces the reference without notifying, so the rows on screen change only after a later
     * notify call or rebind.
     */
    public void setList(List<SALEORDERITEMS> list) {
        this.list = list;
    }

    /**
     * Passing null stops click forwarding; rows still take the click but nothing is called.
     */
    public void setOnItemClickListener(SaleorderitemsAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(SaleorderitemsAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }
}
