/*
 * Feeds a RecyclerView of sale order items, and its row layout and holder depend on the activity
 * the adapter was built with. With TakeoutfoodActivity, rows use ElemeViewHolder and show the list
 * as given. With SelfOrderActivity, updateView splits the list into top-level items and chargings
 * (items whose parent_seq is set and non-zero), rows use ShopCartViewHolder, and each row gets a
 * nested list of the chargings whose parent_seq equals its seq. In self-order mode, updateView
 * must run before rows are bound, since it is the only place chargings is filled.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.constants.ImageUrlConstants;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.ui.activity.SelfOrderActivity;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TakeoutfooditemsAdapter
        extends RecyclerView.Adapter {

    /**
     * Chooses the row layout, the holder type and whether chargings are split out; it is checked
     * with instanceof on each create and bind.
     */
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Rows shown, one per position; while it is null, getItemCount reports zero rows.
     */
    private List<SALEORDERITEMS> saleorderitems;
    /**
     * Child items in self-order mode, filled only by updateView; each self-order bind scans all of
     * it.
     */
    private List<SALEORDERITEMS> chargings;
    /**
     * Last tapped position, with -1 meaning none yet.
     */
    private int selected = -1;

    public TakeoutfooditemsAdapter(Context context) {
        this.context = context;
    }

    /**
     * In takeout mode this keeps the caller's list itself; in self-order mode it builds new lists,
     * so items added to or removed from the caller's list later are not seen until updateView runs
     * again. Example: parent_seq values null, 0 and 5 give two rows and one charging.
     */
    public void updateView(List<SALEORDERITEMS> saleorderitems) {
        this.saleorderitems = saleorderitems;
        if (context instanceof TakeoutfoodActivity) {//外卖点单
        } else if (context instanceof SelfOrderActivity) {//自助点单,separate the chargings (items with a parent) from the main items
            this.saleorderitems = new ArrayList<>();
            this.chargings = new ArrayList<>();
            for (int i = 0; i < saleorderitems.size(); i++) {
                // Both null and 0 count as top-level, so a parent_seq of 0 never attaches an item
                // to a row.
                if (saleorderitems.get(i).getParent_seq() == null || saleorderitems.get(i).getParent_seq() == 0) {
                    this.saleorderitems.add(saleorderitems.get(i));
                } else {
                    this.chargings.add(saleorderitems.get(i));
                }
            }
        }
        // Rebinds every row, which also rebuilds the nested charging list of each self-order row.
        notifyDataSetChanged();
    }

    public List<SALEORDERITEMS> getsaleorderitems() {
        return this.saleorderitems;
    }

    /**
     * Replaces the rows without splitting out chargings and without notifying the RecyclerView, so
     * the caller must trigger a refresh for the change to show.
     */
    public void setShoppingcarts(List<SALEORDERITEMS> saleorderitems) {
        this.saleorderitems = saleorderitems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context instanceof TakeoutfoodActivity) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_takeoutfooditem, parent, false);
            ElemeViewHolder viewHolder = new ElemeViewHolder(view);
            return viewHolder;
        } else if (context instanceof SelfOrderActivity) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_takeoutfooditem_selforder, parent, false);
            ShopCartViewHolder viewHolder = new ShopCartViewHolder(view);
            return viewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Selection is updated before the listener is called, so a listener that reads getSelected
        // sees the tapped position.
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
                // Returning false leaves the long press unconsumed, whatever the listener did.
                return false;
            }
        });

        if (holder instanceof ElemeViewHolder) {
            ElemeViewHolder viewHolder = (ElemeViewHolder) holder;
            SALEORDERITEMS mOrder = saleorderitems.get(position);
            // Row numbers are one-based: position 0 shows 1.
            viewHolder.tv_number.setText((position + 1) + "");
            // The image URL is built from the product id, with a fixed processing-style query
            // string appended.
            GlideUtils.loadImage(context,
                    ImageUrlConstants.getProductImageUrl(mOrder.getProduct_id() + "") + "?x-oss-process=style/sm-150x150",
                    viewHolder.iv_product, System.currentTimeMillis() + "");
            viewHolder.tv_product_saleorderitem.setText(mOrder.getProduct_name());
            viewHolder.tv_barcode_saleorderitem.setText(mOrder.getBarcode());

            // Price, sale price and subtotal go through round2half_up, while discount is shown raw
            // with a percent sign, so 90 shows as 90%.
            viewHolder.tv_price_saleorderitem.setText(NumberUtils.round2half_up(mOrder.getPrice()) + "");
            viewHolder.tv_discount_saleorderitem.setText(mOrder.getDiscount() + "%");
            viewHolder.tv_sellingprice_saleorderitem.setText(NumberUtils.round2half_up(mOrder.getSale_price()) + "");
            viewHolder.tv_quantity_saleorderitem.setText(NumberUtils.formatTotalqty(Double.valueOf(mOrder.getQty())) + "");
            viewHolder.tv_subtotal_saleorderitem.setText(NumberUtils.round2half_up(mOrder.getSubtotal_price()) + "");
        } else if (holder instanceof ShopCartViewHolder) {
            ShopCartViewHolder viewHolder = (ShopCartViewHolder) holder;
            SALEORDERITEMS mOrder = saleorderitems.get(position);
            viewHolder.tv_number.setText((position + 1) + "");
            GlideUtils.loadImage(context,
                    ImageUrlConstants.getProductImageUrl(mOrder.getProduct_id() + "") + "?x-oss-process=style/sm-150x150",
                    viewHolder.iv_product, System.currentTimeMillis() + "");
            viewHolder.tv_product_saleorderitem.setText(mOrder.getProduct_name());
            viewHolder.tv_barcode_saleorderitem.setText(mOrder.getBarcode());
            viewHolder.tv_price_saleorderitem.setText(NumberUtils.round2half_up(mOrder.getPrice()) + "");
            viewHolder.tv_discount_saleorderitem.setText(mOrder.getDiscount() + "%");
            viewHolder.tv_sellingprice_saleorderitem.setText(NumberUtils.round2half_up(mOrder.getSale_price()) + "");
            viewHolder.tv_quantity_saleorderitem.setText(NumberUtils.formatTotalqty(Double.valueOf(mOrder.getQty())) + "");
            viewHolder.tv_subtotal_saleorderitem.setText(NumberUtils.round2half_up(mOrder.getSubtotal_price()) + "");

            //collect the chargings belonging to this item and show them in the nested list
            List<SALEORDERITEMS> currentchargings_flavors = new ArrayList<>();
            // A charging belongs to this row when its parent_seq equals the row's seq; binding n
            // rows against m chargings takes n×m comparisons.
            for (int i = 0; i < this.chargings.size(); i++) {
                if (this.chargings.get(i).getParent_seq() != null && this.chargings.get(i).getParent_seq().equals(mOrder.getSeq())) {
                    currentchargings_flavors.add(this.chargings.get(i));
                }
            }
            // The nested list is only set up when at least one charging matches. A recycled holder
            // whose new row has no chargings has its nested adapter cleared.
            if (currentchargings_flavors.size() > 0) {
                LinearLayoutManager layoutmanager = new LinearLayoutManager(context);
                viewHolder.rv_chargings.setLayoutManager(layoutmanager);
                // A new layout manager and nested adapter are made on each bind of a row with
                // chargings, and the holder keeps the adapter.
                viewHolder.choosenChargingsAdapter = new Takeoutfooditems_selforder_chargingsandflavorsAdapter(context);
                viewHolder.rv_chargings.setAdapter(viewHolder.choosenChargingsAdapter);
                if (Build.VERSION.SDK_INT >= 11) viewHolder.rv_chargings.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // The cast expects the nested list's item animator to still be a
                // DefaultItemAnimator; change animations are turned off on it.
                DefaultItemAnimator animator = (DefaultItemAnimator) viewHolder.rv_chargings.getItemAnimator();
                animator.setSupportsChangeAnimations(false);
                viewHolder.choosenChargingsAdapter.updateView(currentchargings_flavors);
            } else {
                viewHolder.rv_chargings.setAdapter(null);
                viewHolder.choosenChargingsAdapter = null;
            }
            // Tastes and remark share one text view. Tastes come first with the flavors title
            // prefix, and a remark, if any, goes on a new line. A remark alone replaces the text,
            // and with neither the view is hidden.
            if (!TextUtils.isEmpty(mOrder.getTastes())) {
                viewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title) + mOrder.getTastes());
                viewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mOrder.getRemark())) {
                    viewHolder.tv_flavorsandremark.append("\n" + mOrder.getRemark());
                }
            } else if (!TextUtils.isEmpty(mOrder.getRemark())) {
                // Clearing first is needed because the holder may be recycled, and append would
                // otherwise add to the previous row's text.
                viewHolder.tv_flavorsandremark.setText("");
                viewHolder.tv_flavorsandremark.append(mOrder.getRemark());
                viewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_flavorsandremark.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // In self-order mode this counts only top-level items, since chargings are drawn inside
        // their parent rows.
        return saleorderitems == null ? 0 : saleorderitems.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Each selection change rebinds all rows.
     */
    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    //外卖订单项目
    class ElemeViewHolder
            extends RecyclerView.ViewHolder {    //外卖
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.iv_product)
        ImageView iv_product;
        @BindView(R.id.tv_product_saleorderitem)
        TextView tv_product_saleorderitem;
        @BindView(R.id.tv_barcode_saleorderitem)
        TextView tv_barcode_saleorderitem;
        @BindView(R.id.tv_price_saleorderitem)
        TextView tv_price_saleorderitem;
        @BindView(R.id.tv_discount_saleorderitem)
        TextView tv_discount_saleorderitem;
        @BindView(R.id.tv_sellingprice_saleorderitem)
        TextView tv_sellingprice_saleorderitem;
        @BindView(R.id.tv_quantity_saleorderitem)
        TextView tv_quantity_saleorderitem;
        @BindView(R.id.tv_subtotal_saleorderitem)
        TextView tv_subtotal_saleorderitem;
        Takeoutfooditems_selforder_chargingsandflavorsAdapter choosenChargingsAdapter;

        public ElemeViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the @BindView fields through the generated ElemeViewHolder
            // binding, so a missing id fails when the holder is created.
            ButterKnife.bind(this, view);
        }
    }

    class ShopCartViewHolder
            extends RecyclerView.ViewHolder {    //自助点单
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.iv_product)
        ImageView iv_product;
        @BindView(R.id.tv_product_saleorderitem)
        TextView tv_product_saleorderitem;
        @BindView(R.id.tv_barcode_saleorderitem)
        TextView tv_barcode_saleorderitem;
        @BindView(R.id.tv_price_saleorderitem)
        TextView tv_price_saleorderitem;
        @BindView(R.id.tv_discount_saleorderitem)
        TextView tv_discount_saleorderitem;
        @BindView(R.id.tv_sellingprice_saleorderitem)
        TextView tv_sellingprice_saleorderitem;
        @BindView(R.id.tv_quantity_saleorderitem)
        TextView tv_quantity_saleorderitem;
        @BindView(R.id.tv_subtotal_saleorderitem)
        TextView tv_subtotal_saleorderitem;
        @BindView(R.id.iv_yesorno)
        ImageView iv_yesorno;
        @BindView(R.id.rv_chargings)
        RecyclerView rv_chargings;
        @BindView(R.id.tv_flavorsandremark)
        TextView tv_flavorsandremark;
        /**
         * Holds the nested adapter from the latest bind, or null when that row had no chargings.
         */
        Takeoutfooditems_selforder_chargingsandflavorsAdapter choosenChargingsAdapter;

        public ShopCartViewHolder(View view) {
            super(view);
            // Fills all twelve @BindView fields through the generated ShopCartViewHolder binding.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * mOnItemClickListener is stored by the setter and is called on a tap after setSelection.
     */
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Called on long press with the holder and the position captured at bind time; the adapter
     * returns false whatever the listener does.
     */
    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

}
