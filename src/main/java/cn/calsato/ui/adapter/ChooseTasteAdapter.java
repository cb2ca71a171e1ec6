/*
 * Shows a product and its chosen taste entries as editable rows (name, barcode, price, quantity,
 * subtotal) in a RecyclerView. It keeps three caller-owned views visible only while the list has
 * rows. updateView swaps in the caller's list and refreshes; onBindViewHolder then fills each row
 * and attaches delete and plus/minus handlers that edit the SHOPPINGCARTS objects in that same
 * list directly. Deleted entries move into a separate list the caller can read back, and
 * getTastesList treats index 0 as the parent product and returns the rest. Whether rows are
 * editable also depends on a fragment's current item, read at bind time.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.ui.fragment.SecondWindow_Lightcatering3Fragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 口味
 */

public class ChooseTasteAdapter extends RecyclerView.Adapter {
    /**
     * Both listeners are optional; while the click listener is null, row taps neither change the
     * selection nor notify anyone.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Position of the last selected row, -1 until setSelection runs; setSelectionadd records a
     * separate position the same way.
     */
    private int selected = -1;
    private int selectedadd = -1;
    private Context context;
    private List<SHOPPINGCARTS> shoppingcarts = new ArrayList<SHOPPINGCARTS>();

    /**
     * This adapter only appends here, once per delete tap, and getRemovedTastesList hands out this
     * same list.
     */
    private List<SHOPPINGCARTS> removedshoppingcartsList = new ArrayList<SHOPPINGCARTS>();//被删除的口味组合商品
    private View v_taste;
    private View view_choosetaste_title;
    private View v_taste_bottom;//套餐的口味分隔线
    private View tv_chargings_title;

    /**
     * The three views passed in are owned by the caller; updateView and the delete handler show or
     * hide v_taste, v_taste_bottom and tv_chargings_title together.
     */
    public ChooseTasteAdapter(Context context, View v_taste, View view_choosetaste_title, View v_taste_bottom, TextView tv_chargings_title) {
        this.context = context;
        this.v_taste = v_taste;
        this.view_choosetaste_title = view_choosetaste_title;
        this.v_taste_bottom = v_taste_bottom;
        this.tv_chargings_title = tv_chargings_title;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later row edits and deletions are seen
     * by the caller. A null or empty list hides the three views and yields zero rows.
     */
    public void updateView(List<SHOPPINGCARTS> shoppingcarts) {
        this.shoppingcarts = shoppingcarts;
        if (shoppingcarts != null && shoppingcarts.size() > 0) {
            v_taste.setVisibility(View.VISIBLE);
            v_taste_bottom.setVisibility(View.VISIBLE);
            tv_chargings_title.setVisibility(View.VISIBLE);
        } else {
            v_taste.setVisibility(View.GONE);
            v_taste_bottom.setVisibility(View.GONE);
            tv_chargings_title.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    public List<SHOPPINGCARTS> getShoppingcarts() {
        return shoppingcarts;
    }

    /**
     * Unlike updateView, this neither refreshes the rows nor changes the three views' visibility;
     * the caller must notify afterwards.
     */
    public void setShoppingcarts(List<SHOPPINGCARTS> shoppingcarts) {
        this.shoppingcarts = shoppingcarts;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView can attach the row itself while the row still
        // gets the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_taste, parent, false);
        return new ShopCartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Listeners are replaced on every bind, so a recycled holder always acts on the position
        // from its latest bind.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    // setSelection rebinds every row before the listener runs.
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
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        final ShopCartViewHolder shopCartViewHolder = (ShopCartViewHolder) holder;
        // Assumes position is within the list; getItemCount keeps RecyclerView positions inside
        // it.
        final SHOPPINGCARTS shoppingcart = shoppingcarts.get(position);
        shopCartViewHolder.tv_name.setText(shoppingcart.getProduct_name());
        // Only industries "1001" and "1002" show custom properties after the barcode. One value
        // becomes "barcode(a)", two become "barcode(a,b)", and so on.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            if (TextUtils.isEmpty(shoppingcart.getCust_props())) {
                shopCartViewHolder.tv_barcode.setText(shoppingcart.getBarcode());
            } else {
                String[] cust_props = shoppingcart.getCust_props().split(",");
                if (cust_props.length == 1) {
                    shopCartViewHolder.tv_barcode.setText(shoppingcart.getBarcode() + "(" + cust_props[0] + ")");
                } else if (cust_props.length == 2) {
                    shopCartViewHolder.tv_barcode.setText(shoppingcart.getBarcode() + "(" + cust_props[0] + "," + cust_props[1] + ")");
                } else {
                    // Three or more values fall back to the stored string as it is, e.g.
                    // cust_props "a,b,c" gives "barcode(a,b,c)".
                    shopCartViewHolder.tv_barcode.setText(shoppingcart.getBarcode() + "(" + shoppingcart.getCust_props() + ")");
                }
            }
        } else {
            shopCartViewHolder.tv_barcode.setText(shoppingcart.getBarcode());
        }
        shopCartViewHolder.tv_saleprice.setText(NumberUtils.round2half_up(shoppingcart.getSale_price()));
        // Weighed items (scale_flag 1 or 2) show the quantity rounded to three decimals. All
        // others cast it to int, which drops any fraction, so 2.5 would show as 2. A null flag
        // counts as not weighed.
        if (shoppingcart.getScale_flag() != null && shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() != null && shoppingcart.getScale_flag() == 2) {
            //正常称重或散装称重
            shopCartViewHolder.tv_quantity.setText("" + NumberUtils.round3half_up(shoppingcart.getQty()));
        } else {
            double round3half_up = Double.valueOf(NumberUtils.round3half_up(shoppingcart.getQty()));
            shopCartViewHolder.tv_quantity.setText((int) round3half_up + "");
        }
        // The subtotal is held as text, so it is parsed back to a number before rounding to two
        // decimals; a non-numeric subtotal makes Double.valueOf throw.
        shopCartViewHolder.tv_subtotal.setText(NumberUtils.round2half_up(Double.valueOf(shoppingcart.getSubtotal())) + "");
        shopCartViewHolder.ib_operate.setVisibility(View.VISIBLE);
        shopCartViewHolder.ib_operate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The entry is recorded as removed before it leaves the list. Visibility is then
                // recomputed as in updateView, and the full refresh rebinds the remaining rows so
                // their captured positions shift down by one.
                removedshoppingcartsList.add(shoppingcarts.get(position));
                shoppingcarts.remove(position);
                if (shoppingcarts != null && shoppingcarts.size() > 0) {
                    v_taste.setVisibility(View.VISIBLE);
                    v_taste_bottom.setVisibility(View.VISIBLE);
                    tv_chargings_title.setVisibility(View.VISIBLE);
                } else {
                    v_taste.setVisibility(View.GONE);
                    v_taste_bottom.setVisibility(View.GONE);
                    tv_chargings_title.setVisibility(View.GONE);
                }
                notifyDataSetChanged();
            }
        });
        // Reads the quantity back from the text view as a number. The
        // quantity never goes below 1, and the subtotal is recalculated as sale_price × qty, e.g.
        // 3.50 × 2 = 7.0. Only the quantity text is updated on screen; the subtotal text changes
        // at the next rebind.
        shopCartViewHolder.b_subquantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                double quantity = Double.valueOf(shopCartViewHolder.tv_quantity.getText().toString());
                if (quantity < 2) {
                    return;
                }
                shopCartViewHolder.tv_quantity.setText(NumberUtils.toroundint(CalculationUtils.sub(Double.valueOf(shopCartViewHolder.tv_quantity.getText().toString()), 1)));
                shoppingcart.setQty(Double.valueOf(shopCartViewHolder.tv_quantity.getText().toString()));
                shoppingcart.setSubtotal(CalculationUtils.mul(Double.valueOf(shoppingcart.getSale_price()), shoppingcart.getQty()) + "");
            }
        });
        // Mirrors the minus button but with no upper limit, e.g. quantity 2 becomes 3 and the
        // subtotal becomes 3.50 × 3 = 10.5.
        shopCartViewHolder.b_addquantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                shopCartViewHolder.tv_quantity.setText(NumberUtils.toroundint(CalculationUtils.add(Double.valueOf(shopCartViewHolder.tv_quantity.getText().toString()), 1)));
                shoppingcart.setQty(Double.valueOf(shopCartViewHolder.tv_quantity.getText().toString()));
                shoppingcart.setSubtotal(CalculationUtils.mul(Double.valueOf(shoppingcart.getSale_price()), shoppingcart.getQty()) + "");
            }
        });


        // When the fragment is visible and its current item has served-dishes status 2, the row
        // becomes read-only: the quantity buttons and delete button are hidden and the quantity is
        // right-aligned with 5dp padding. Every bind first restores the editable layout, so a
        // recycled row shows the buttons again when the status no longer applies.
        shopCartViewHolder.b_subquantity.setVisibility(View.VISIBLE);
        shopCartViewHolder.b_addquantity.setVisibility(View.VISIBLE);
        // The defaults come from the holder's constructor, captured before any bind changed them.
        shopCartViewHolder.tv_quantity.setGravity(shopCartViewHolder.quantityGravity);
        shopCartViewHolder.tv_quantity.setPadding(shopCartViewHolder.quantityPaddingLeft, shopCartViewHolder.quantityPaddingTop, shopCartViewHolder.quantityPaddingRight, shopCartViewHolder.quantityPaddingBottom);
        if (SecondWindow_Lightcatering3Fragment.getInstance()!=null&&SecondWindow_Lightcatering3Fragment.getInstance().isVisible()) {
            if (SecondWindow_Lightcatering3Fragment.getInstance().shoppingcart.getServedishes_status() != null && SecondWindow_Lightcatering3Fragment.getInstance().shoppingcart.getServedishes_status() == 2) {
                shopCartViewHolder.b_subquantity.setVisibility(View.GONE);
                shopCartViewHolder.b_addquantity.setVisibility(View.GONE);
                shopCartViewHolder.ib_operate.setVisibility(View.GONE);
                shopCartViewHolder.tv_quantity.setGravity(Gravity.RIGHT);
                shopCartViewHolder.tv_quantity.setPadding(0, 0, ScreenUtils.dip2px(context, 5), 0);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return shoppingcarts == null ? 0 : shoppingcarts.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Stores the position and forces all rows to rebind.
     */
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public void setSelectionadd(int position) {
        this.selectedadd = position;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 until setSelection runs, either directly or from a row tap while a click listener
     * is set.
     */
    public int getSelected() {
        return selected;
    }

    /**
     * Returns a new list on each call holding every entry after index 0, the parent product. For
     * example, a list of 3 gives entries 1 and 2, while a null, empty or one-item list gives an
     * empty list.
     */
    public List<SHOPPINGCARTS> getTastesList() {
        List<SHOPPINGCARTS> shoppingcartsTaste = new ArrayList<SHOPPINGCARTS>();
        if (shoppingcarts != null && shoppingcarts.size() == 1) {
            //只有父商品，没有口味
            return shoppingcartsTaste;

        } else if (shoppingcarts != null && shoppingcarts.size() > 1) {
            for (int i = 1; i < shoppingcarts.size(); i++) {
                shoppingcartsTaste.add(shoppingcarts.get(i));
            }
            return shoppingcartsTaste;
        } else {
            return shoppingcartsTaste;
        }
    }

    /**
     * Returns the live list, so later deletions keep appearing in it.
     */
    public List<SHOPPINGCARTS> getRemovedTastesList() {
        return removedshoppingcartsList;
    }

    /**
     * Holds one row's views plus the quantity view's original gravity and padding, which
     * onBindViewHolder restores before deciding whether to switch the row to read-only.
     */
    class ShopCartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;
        @BindView(R.id.tv_saleprice)
        TextView tv_saleprice;
        @BindView(R.id.tv_quantity)
        TextView tv_quantity;
        @BindView(R.id.tv_subtotal)
        TextView tv_subtotal;
        @BindView(R.id.ib_operate)
        ImageButton ib_operate;
        @BindView(R.id.b_subquantity)
        Button b_subquantity;
        @BindView(R.id.b_addquantity)
        Button b_addquantity;
        int quantityGravity;
        int quantityPaddingLeft;
        int quantityPaddingTop;
        int quantityPaddingRight;
        int quantityPaddingBottom;

        public ShopCartViewHolder(View itemView) {
            super(itemView);
            // Must run before the reads below, since tv_quantity is null until ButterKnife binds
            // it.
            ButterKnife.bind(this, itemView);
            quantityGravity = tv_quantity.getGravity();
            quantityPaddingLeft = tv_quantity.getPaddingLeft();
            quantityPaddingTop = tv_quantity.getPaddingTop();
            quantityPaddingRight = tv_quantity.getPaddingRight();
            quantityPaddingBottom = tv_quantity.getPaddingBottom();
        }
    }


    /**
     * Called after the selection is updated, with the holder and the position captured at its
     * bind.
     */
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }


    /**
     * Called on long press whether or not a selection exists; the row's click handling is
     * separate.
     */
    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }


}
