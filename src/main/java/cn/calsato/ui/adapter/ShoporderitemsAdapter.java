/*
 * Binds each order item to a numbered row; updateView swaps in a new item list and redraws every
 * row, and before the first call the list shows nothing.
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
import cn.calsato.net.model.GetMicroSaleOrdersModel;

import java.util.List;

/**
 * 微商城订单明细
 * Items of the online-store order shown on the right of the order screen: name, quantity, price.
 */
public class ShoporderitemsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until updateView; getItemCount treats null as zero rows.
     */
    private List<GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean.OrderItemsBean> orderItemsBeans;

    public ShoporderitemsAdapter(Context context) {
        this.context = context;
    }

    public void updateView(List<GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean.OrderItemsBean> orderItemsBeans) {
        this.orderItemsBeans = orderItemsBeans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with parent but not attached, so the row gets the parent's layout params while
        // the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shoporderitem, parent, false);
        return new ShoporderitemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ShoporderitemsViewHolder holder = (ShoporderitemsViewHolder) viewHolder;
        GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean.OrderItemsBean item = orderItemsBeans.get(position);
        // The number comes from the position, not the item: position 0 shows "1". Concatenating
        // with "" makes a String, so setText takes text rather than treating an int as a string
        // resource id.
        holder.tv_number.setText("" + (position + 1));
        holder.tv_productname.setText(item.getProduct_name());
        // Quantity and price are shown as Java's string form of whatever getQty and getPrice
        // return, with no formatting.
        holder.tv_qty.setText("" + item.getQty());
        holder.tv_price.setText("" + item.getPrice());
    }

    @Override
    public int getItemCount() {
        return orderItemsBeans == null ? 0 : orderItemsBeans.size();
    }

    class ShoporderitemsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_productname)
        TextView tv_productname;
        @BindView(R.id.tv_qty)
        TextView tv_qty;
        @BindView(R.id.tv_price)
        TextView tv_price;

        ShoporderitemsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
