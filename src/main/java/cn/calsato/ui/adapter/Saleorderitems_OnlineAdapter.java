/*
 * Shows the line items of a sale order fetched as GetSaleOrderDetailsModel items, using the same
 * sale-history row layout as the stored-order adapter. onCreateViewHolder inflates the row and
 * binds its text views through Butter Knife. onBindViewHolder attaches click and long-click
 * forwarding, then fills the row from the item at that position, formatting money and quantity
 * through NumberUtils. Listeners come from the setters. The list is replaced through updateView,
 * which redraws, or setList, which does not.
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
import cn.calsato.net.model.GetSaleOrderDetailsModel;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.List;

public class Saleorderitems_OnlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null is allowed; getItemCount treats it as zero rows.
     */
    private List<GetSaleOrderDetailsModel.DataBean.ItemsBean> list;
    private Context context;
    private Saleorderitems_OnlineAdapter.OnItemClickListener mOnItemClickListener;
    private Saleorderitems_OnlineAdapter.OnItemLongClickListener mOnItemLongClickListener;

    public Saleorderitems_OnlineAdapter(Context context, List<GetSaleOrderDetailsModel.DataBean.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Calls notifyDataSetChanged after the swap, so every visible row rebinds with the new items.
     */
    public void updateView(List<GetSaleOrderDetailsModel.DataBean.ItemsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches each row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_saleorderitem_salehistory, parent, false);
        Saleorderitems_OnlineAdapter.SaleorderitemsViewHolder holder = new Saleorderitems_OnlineAdapter.SaleorderitemsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // These listeners are created again on every bind, so each one holds the position of the
        // item now shown in this row.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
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
                // Returning false leaves the long press unconsumed, so Android may also deliver a
                // normal click when the finger lifts.
                return false;
            }
        });

        // The cast cannot fail here, as onCreateViewHolder creates only this holder type.
        Saleorderitems_OnlineAdapter.SaleorderitemsViewHolder _holder = (Saleorderitems_OnlineAdapter.SaleorderitemsViewHolder) holder;
        GetSaleOrderDetailsModel.DataBean.ItemsBean item = list.get(position);
        // The addition runs before the string append, so index 2 gives 2 + 1 = 3 and shows "3",
        // not "21".
        _holder.tv_number.setText(position + 1 + "");
        _holder.tv_product.setText(item.getProduct_name());
        _holder.tv_barcode.setText(item.getBarcode());
        _holder.tv_price.setText(NumberUtils.round2half_up(item.getPrice()) + "");
        // Flag 0 prints the fixed "100". Flag 1 prints the item's discount rounded and cast to
        // int, so a rounded 90.0 prints as "90".
        if (item.getDiscount_enabled() == 0) {
            _holder.tv_discount.setText("100");
        } else if (item.getDiscount_enabled() == 1) {
            _holder.tv_discount.setText((int) NumberUtils.round0half_up(Double.valueOf(item.getDiscount())) + "");
        }
        _holder.tv_saleprice.setText(NumberUtils.round2half_up(Double.valueOf(item.getSale_price())) + "");
        // The quantity is appended to an empty string, so getQuantity receives it as text along
        // with the item.
        _holder.tv_quantity.setText(NumberUtils.getQuantity(item, item.getQty() + ""));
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

    public List<GetSaleOrderDetailsModel.DataBean.ItemsBean> getList() {
        return list;
    }

    /**
     * There is no notify call here; the screen keeps the old rows until something triggers a
     * rebind.
     */
    public void setList(List<GetSaleOrderDetailsModel.DataBean.ItemsBean> list) {
        this.list = list;
    }

    /**
     * Null turns forwarding off; row clicks then reach no callback.
     */
    public void setOnItemClickListener(Saleorderitems_OnlineAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(Saleorderitems_OnlineAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }
}
