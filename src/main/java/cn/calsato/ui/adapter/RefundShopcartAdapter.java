/*
 * Shows the items of a sale order being refunded, one RecyclerView row per item. Each row pairs
 * the SALEORDERITEMS and the RefundbysaleordernoEditBean at the same position: name, barcode and
 * prices come from the item, while quantity and subtotal come from the edit bean. Two markers,
 * selected and selectedadd, pick row colors and backgrounds. Their setters redraw every row with
 * notifyDataSetChanged. Clicks and long clicks are passed on to optional listeners, and a click
 * also selects the row, but only when a click listener is set.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.RefundbysaleordernoEditBean;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.List;

public class RefundShopcartAdapter extends RecyclerView.Adapter{
    /**
     * Position of the highlighted row, or -1 for none. It stays until setSelection is called
     * again.
     */
    private int selected = -1;
    /**
     * Position that gets a light gray background once. It is reset to -1 as soon as that row is
     * bound unselected, so the gray shows for a single bind only.
     */
    private int selectedadd = -1;
    private Context context;
    private List<SALEORDERITEMS> saleorderitems;
    /**
     * Read by the same position as saleorderitems, so it must be at least as long. The row count
     * comes from saleorderitems alone.
     */
    private List<RefundbysaleordernoEditBean> refundbysaleordernoEditBeans;

    public RefundShopcartAdapter(Context context, List<SALEORDERITEMS> saleorderitems, List<RefundbysaleordernoEditBean> refundbysaleordernoEditBeans) {
        this.context = context;
        this.saleorderitems = saleorderitems;
        this.refundbysaleordernoEditBeans = refundbysaleordernoEditBeans;
    }
    /**
     * Replaces only the item list and redraws. The edit beans list stays as it was and must still
     * line up by position.
     */
    public void updateView(List<SALEORDERITEMS> saleorderitems)
    {
        this.saleorderitems=saleorderitems;
        notifyDataSetChanged();
    }

    public List<SALEORDERITEMS> getSaleorderitems() {
        return saleorderitems;
    }


    /**
     * Unlike updateView, this does not notify, so rows keep their old content until something else
     * refreshes the adapter.
     */
    public void setSaleorderitems(List<SALEORDERITEMS> saleorderitems) {
        this.saleorderitems = saleorderitems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_shopcart, parent,false);
        return  new ShopCartViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Listeners are set again on every bind, and each one captures the position this row had
        // when it was bound.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Selection changes only when a click listener is registered; without one, a click
                // does nothing.
                if (mOnItemClickListener != null) {
                    setSelection(position);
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
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        ShopCartViewHolder shopCartViewHolder = (ShopCartViewHolder) holder;
        SALEORDERITEMS orderitemsBean = saleorderitems.get(position);
        RefundbysaleordernoEditBean refundbysaleordernoEditBean = refundbysaleordernoEditBeans.get(position);

        // A selected row gets white text on the selector background. Unselected rows get dark text
        // below.
        if (selected == position) {
            holder.itemView.setSelected(true);


            shopCartViewHolder.tv_shopcart_goodname.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_properties.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_saleprice.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_price.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_quantity.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_subtotal.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.itemView.setBackgroundResource(R.drawable.drawable_selector_item_saleorder_background);

        } else {
            holder.itemView.setSelected(false);

            shopCartViewHolder.tv_shopcart_goodname.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_properties.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_saleprice.setTextColor(context.getResources().getColor(R.color.black));
            // The original price column is drawn in a disabled gray, while every other column is
            // black.
            shopCartViewHolder.tv_shopcart_price.setTextColor(context.getResources().getColor(R.color.lightgray_disabled));
            shopCartViewHolder.tv_shopcart_quantity.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_subtotal.setTextColor(context.getResources().getColor(R.color.black));

            // The one-time gray only applies to a row that is not selected. Clearing selectedadd
            // here means any later bind of the row shows the normal selector.
            if (selectedadd == position) {
                shopCartViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.lightergray));
                selectedadd = -1;
            } else {
                shopCartViewHolder.itemView.setBackgroundResource(R.drawable.drawable_selector_item_saleorder_background);
            }
        }

        shopCartViewHolder.tv_shopcart_goodname.setText(orderitemsBean.getProduct_name());
        // Only industry codes "1001" and "1002" append custom properties after the barcode. For
        // example, barcode 6901 with cust_props "red,XL" shows "6901(red,XL)". Other industries,
        // or an empty cust_props, show the barcode alone.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            if (TextUtils.isEmpty(orderitemsBean.getCust_props())) {
                shopCartViewHolder.tv_shopcart_properties.setText(orderitemsBean.getBarcode());
            } else {
                // One or two comma-separated properties are shown one by one. Three or more are
                // shown as stored.
                String[] cust_props = orderitemsBean.getCust_props().split(",");
                if (cust_props.length == 1) {
                    shopCartViewHolder.tv_shopcart_properties.setText(orderitemsBean.getBarcode() + "(" + cust_props[0] + ")");
                } else if (cust_props.length == 2) {
                    shopCartViewHolder.tv_shopcart_properties.setText(orderitemsBean.getBarcode() + "(" + cust_props[0] + "," + cust_props[1] + ")");
                } else {
                    shopCartViewHolder.tv_shopcart_properties.setText(orderitemsBean.getBarcode() + "(" + orderitemsBean.getCust_props() + ")");
                }
            }

        } else {
            shopCartViewHolder.tv_shopcart_properties.setText(orderitemsBean.getBarcode());
        }
        shopCartViewHolder.tv_shopcart_saleprice.setText(NumberUtils.round2half_up(orderitemsBean.getSale_price()));
        shopCartViewHolder.tv_shopcart_price.setText(NumberUtils.round2half_up(orderitemsBean.getPrice()));

        // A scale_flag of 1 or 2 keeps the fractional quantity as formatted. Any other value,
        // including null, takes the whole-number branch.
        if ((orderitemsBean.getScale_flag() != null && orderitemsBean.getScale_flag() == 1) || (orderitemsBean.getScale_flag() != null && orderitemsBean.getScale_flag() == 2)) {
            shopCartViewHolder.tv_shopcart_quantity.setText("x" + NumberUtils.round3half_up(Double.valueOf(refundbysaleordernoEditBean.getQuantity())));
        } else {
            double quantity = Double.valueOf(NumberUtils.round3half_up(Double.valueOf(refundbysaleordernoEditBean.getQuantity())));
            // The cast drops any fraction toward zero, so a parsed 2.5 shows as "x2".
            int intQuantity = (int) quantity;
            shopCartViewHolder.tv_shopcart_quantity.setText("x" + intQuantity);
        }
        // The subtotal is the edit bean's refund amount, not a value computed from the item's
        // price and quantity.
        shopCartViewHolder.tv_shopcart_subtotal.setText("" + NumberUtils.round2half_up(Double.valueOf(refundbysaleordernoEditBean.getAmount())));


    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return saleorderitems == null ? 0 : saleorderitems.size();
    }

    /**
     * Non-static and with package-private fields, so the generated binding class in the same
     * package can assign them.
     */
    class ShopCartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_shopcart_goodname)
         TextView tv_shopcart_goodname;
        @BindView(R.id.tv_shopcart_properties)
         TextView tv_shopcart_properties;
        @BindView(R.id.tv_shopcart_saleprice)
         TextView tv_shopcart_saleprice;
        @BindView(R.id.tv_shopcart_price)
         TextView tv_shopcart_price;
        @BindView(R.id.tv_shopcart_quantity)
         TextView tv_shopcart_quantity;
        @BindView(R.id.tv_shopcart_subtotal)
         TextView tv_shopcart_subtotal;

        public ShopCartViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching _ViewBinding class. The returned
            // Unbinder is not kept.
            ButterKnife.bind(this,itemView);
        }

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
     * Setting -1 clears the highlight. Every row is redrawn, not just the old and new ones.
     */
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    /**
     * Marks a row for the one-time gray background described at the selectedadd field, then
     * redraws all rows.
     */
    public void setSelectionadd(int position) {
        this.selectedadd = position;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when no row is selected.
     */
    public int getSelected() {
        return selected;
    }
}
