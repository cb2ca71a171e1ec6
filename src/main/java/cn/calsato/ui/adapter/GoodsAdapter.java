/*
 * Shows one category's goods as a grid of cells with a trailing add cell, on either the
 * shop-window settings screen or the main screen; the Context's activity class tells the two
 * apart. On each bind the adapter reads the cell's product id from list. It reuses the product
 * recorded in products only when the holder already shows that id. It then passes the holder's
 * views, this adapter and the position to PRODUCTSDBUtils.getGood, which reports the product back
 * through setProduct. Drag and dismiss from the item touch helper move or remove list entries in
 * place, and getList returns that same list object.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.RecyclerViewHelper.ItemTouchHelperAdapter;
import cn.calsato.utils.RecyclerViewHelper.ItemTouchHelperViewHolder;
import cn.calsato.utils.RecyclerViewHelper.OnStartDragListener;
import cn.calsato.widget.dialog.EstimateDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 橱窗商品适配器
 * Goods grid of one shop-window category, followed by one add cell. Each cell is filled from the
 * products table by PRODUCTSDBUtils.getGood, which hands back the product it showed through
 * setProduct. In the settings screen a long press starts dragging; on the main screen it opens
 * the sold-out (估清) dialog for the product.
 */
public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Distinct view-type tags: every position below list.size() is a goods cell, and the one
     * position after them is the add cell.
     */
    private static final int itemviewtype_goods = 11;
    private static final int itemviewtype_addgoods = 12;

    private Context context;
    /**
     * The caller's list object is kept, not copied, so addData, onItemMove and onItemDismiss also
     * change the list the caller holds.
     */
    private List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> list;
    /**
     * The page origin given by GoodsFragment (main screen or shop-window settings).
     */
    private int from;
    /**
     * Receives the holder to drag when a settings-screen cell is long-pressed; set once in the
     * constructor.
     */
    private final OnStartDragListener mDragStartListener;
    /**
     * Optional; clicks are dropped while it is null.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Products last shown, keyed by the cell's product id, so a removed or moved cell keeps its
     * own entry; a null product forces the cell to be read again.
     */
    private Map<String, PRODUCTS> products = new HashMap<>();

    public GoodsAdapter(Context context, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> list, int from, OnStartDragListener dragListener) {
        this.context = context;
        this.list = list;
        this.from = from;
        this.mDragStartListener = dragListener;
    }

    /**
     * Replaces the cells wholesale; entries in products stay keyed by id, so a cell whose id comes
     * back can still reuse its stored product.
     */
    public void updateView(List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends products (e.g. one synced in) as cells without a colour.
     */
    public void addData(List<PRODUCTS> infos) {
        // Each id is turned into a String with "" + so it matches the String ids of existing
        // cells; the id is not looked up first, so an id already present gets a second cell.
        for (int i = 0; i < infos.size(); i++) {
            ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
            categoryBean.setProduct_id("" + infos.get(i).getProduct_id());
            list.add(categoryBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Callback from getGood: stores the product shown at position under that cell's id, or drops
     * the entry when product is null. Out-of-range positions are ignored, so a position that went
     * stale after a move or removal changes nothing; for example, with 3 cells, position 3 (the
     * add cell) returns at once.
     */
    public void setProduct(int position, PRODUCTS product) {
        if (position < 0 || position >= list.size()) {
            return;
        }
        String id = list.get(position).getProduct_id();
        if (product == null) {
            products.remove(id);
        } else {
            products.put(id, product);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the add type gets the add layout; every other type falls back to the goods layout.
        if (viewType == itemviewtype_addgoods) {
            View view = LayoutInflater.from(context).inflate(R.layout.imageview_addgoods, parent, false);
            return new AddGoodsViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Set on every cell, the add cell included, before the range check below. On click it
        // reads the holder's current adapter position rather than the bound one, so a cell moved
        // by drag reports where it is now; NO_POSITION, a holder being removed, is skipped.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                int current = holder.getAdapterPosition();
                if (mOnItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onNoDoubleClick(holder, current);
                }
            }
        });
        // The add cell (position equal to list.size()) and a null list end here, so the cast below
        // only ever sees goods holders.
        if (list == null || position >= list.size()) {
            return;
        }
        final GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        final ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = list.get(position);
        goodsViewHolder.setBgColor(categoryBean.getBg_color());
        // The stored product lets getGood skip the redraw only when this holder already shows
        // that product; a recycled holder is always redrawn.
        PRODUCTS old_products = categoryBean.getProduct_id().equals(goodsViewHolder.product_id) ? products.get(categoryBean.getProduct_id()) : null;
        // Stored after the comparison above so that the next bind of this holder can tell whether
        // it is redrawing the same product.
        goodsViewHolder.product_id = categoryBean.getProduct_id();
        // A fresh draw first hides the sold-out mark left over from the holder's previous product;
        // the mark view is then handed to getGood along with the other views.
        if (old_products == null) {
            goodsViewHolder.iv_estimated.setVisibility(View.GONE);
        }
        PRODUCTSDBUtils.getInstance().getGood(context, categoryBean.getProduct_id(), goodsViewHolder.iv_good, goodsViewHolder.tv_productname,
                goodsViewHolder.tv_barcodecustomer, goodsViewHolder.tv_price, this, position, old_products, goodsViewHolder.iv_estimated);
        // Listeners are set again on every bind because holders are recycled; for any other
        // context no long-click listener is set here.
        if (context instanceof SettingsActivity) {
            // Drag sorting starts on long press only inside the settings screen.
            goodsViewHolder.ll_good.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mDragStartListener.onStartDrag(holder);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        } else if (context instanceof MainActivity) {
            goodsViewHolder.ll_good.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showEstimate(categoryBean.getProduct_id());
                    // Returning true consumes the long press so nothing else reacts to it.
                    return true;
                }
            });
        }
    }

    /**
     * 估清: one product gets the single dialog, several products of the same name the list one.
     */
    private void showEstimate(String product_id) {
        PRODUCTSDao productsDao = App.getInstance().getDaoSession().getPRODUCTSDao();
        // Looks up this company's and outlet's row for the id; product_id must parse as a long,
        // and unique() gives null when no row matches, in which case no dialog opens.
        PRODUCTS product = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PRODUCTSDao.Properties.Product_id.eq(Long.valueOf(product_id))).unique();
        if (product == null) {
            return;
        }
        // Collects the non-deleted (Del_flag 0), active ("ON") products of the same outlet that
        // share the name; two such rows give size 2 and the list dialog. If the looked-up product
        // is itself deleted or inactive, the list can be empty and the single dialog is used.
        List<PRODUCTS> sameName = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PRODUCTSDao.Properties.Product_name.eq(product.getProduct_name()),
                PRODUCTSDao.Properties.Del_flag.eq(0),
                PRODUCTSDao.Properties.Active.eq("ON")).list();
        if (sameName.size() > 1) {
            EstimateDialog.showListEstimateDialog(context, sameName);
        } else {
            EstimateDialog.showEstimateDialog(context, product.getProduct_id());
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the add cell, so an empty or null list still shows the add cell alone.
        return list == null ? 1 : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return list != null && position < list.size() ? itemviewtype_goods : itemviewtype_addgoods;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes only the list entry; the product stored under its id in products stays.
        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The add cell stays last.
        if (fromPosition >= list.size() || toPosition >= list.size()) {
            // Returning false tells the touch helper the move was refused.
            return false;
        }
        // The entry is removed and reinserted at toPosition; for example, moving 0 to 1 on [A,B,C]
        // gives [B,A,C].
        list.add(toPosition, list.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> getList() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        @BindView(R.id.ll_good)
        LinearLayout ll_good;
        @BindView(R.id.iv_good)
        ImageView iv_good;
        @BindView(R.id.tv_productname)
        TextView tv_productname;
        @BindView(R.id.tv_barcodecustomer)
        TextView tv_barcodecustomer;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.iv_estimated)
        ImageView iv_estimated;
        /**
         * Product id this holder shows.
         */
        String product_id;
        private String bg_color;

        GoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The cell colour is "#RRGGBB" from the shop-window setting; none or an unreadable one
         * gives the plain cell.
         */
        void setBgColor(String bg_color) {
            // Remembered so that onItemClear can restore this colour after the drag highlight.
            this.bg_color = bg_color;
            // White is used when the string is empty or null.
            int color = context.getResources().getColor(R.color.white);
            if (!TextUtils.isEmpty(bg_color)) {
                try {
                    color = Color.parseColor(bg_color);
                } catch (IllegalArgumentException e) {
                    color = context.getResources().getColor(R.color.white);
                }
            }
            ll_good.setBackgroundColor(color);
        }

        @Override
        public void onItemSelected() {
            // Highlight shown while the cell is picked up for dragging.
            ll_good.setBackgroundColor(context.getResources().getColor(R.color.x_yellow));
        }

        @Override
        public void onItemClear() {
            // Restores the setting colour stored by the last setBgColor call.
            setBgColor(bg_color);
        }
    }

    /**
     * Plain holder for the add cell; its clicks arrive through the listener set in
     * onBindViewHolder.
     */
    class AddGoodsViewHolder extends RecyclerView.ViewHolder {

        AddGoodsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
