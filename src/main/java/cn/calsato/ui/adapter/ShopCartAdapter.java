/*
 * Shows the current shopping cart as RecyclerView rows, one per SHOPPINGCARTS entry, and tracks
 * which row is selected. updateView replaces the rows, first dropping rows already in
 * MainActivity's ordered list when in light-catering mode 3. It then empties the per-position
 * chargings cache and schedules a full refresh. onBindViewHolder fills each row and fills its
 * nested chargings list either from that cache or through SHOPPINGCARTSDBUtils. A row click goes
 * through setSelection, which scrolls MainActivity's cart list and refreshes the old and new rows
 * before the registered listener is told. The selected and selectedadd positions, the cache and
 * the refresh flag are shared state read on every bind.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.net.Api;
import cn.calsato.presentation.ShoppingcartDisplay;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前进程的购物车
 *
 */
public class ShopCartAdapter extends RecyclerView.Adapter {
    /**
     * Can be replaced wholesale, even by null, through setShoppingcarts, so readers here guard
     * against null.
     */
    private List<SHOPPINGCARTS> shoppingcarts = new ArrayList<>();

    public void updateView(List<SHOPPINGCARTS> shoppingcartList) {
        // In mode 3, rows whose origin id matches an entry of MainActivity's orderedshoppingcarts
        // are taken out of the caller's own list. An ordered entry or incoming row with a null
        // origin id is skipped.
        if (Api.lightcateringmode == 3) {
            if (MainActivity.getInstance().orderedshoppingcarts!=null&&shoppingcartList!=null) {
                for (int i = 0; i < MainActivity.getInstance().orderedshoppingcarts.size(); i++) {
                    for (int i1 = 0; i1 < shoppingcartList.size(); i1++) {
                        if (MainActivity.getInstance().orderedshoppingcarts.get(i).getOrigin_id()!=null && shoppingcartList.get(i1).getOrigin_id()!=null && shoppingcartList.get(i1).getOrigin_id().longValue() == MainActivity.getInstance().orderedshoppingcarts.get(i).getOrigin_id().longValue()) {
                            // Stepping i1 back after a removal checks the element that slides
                            // into slot i1, so adjacent matching rows are all removed.
                            shoppingcartList.remove(i1);
                            i1--;
                        }
                    }
                }
            }
        }
        // Needed because setShoppingcarts may have left the field null.
        if(this.shoppingcarts==null){
            this.shoppingcarts = new ArrayList<>();
        }else {
            this.shoppingcarts.clear();
        }
        // Copies the row references into the adapter's own list, so later additions to or removals
        // from the caller's list do not show until the next updateView.
        this.shoppingcarts.addAll(shoppingcartList);
        // The cache is keyed by row position, and after a new list a position may hold a different
        // row, so all cached chargings are dropped.
        chargingslist.clear();
        ifrefreshchargingsflavors=true;
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one. The full refresh runs after the current message has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
        //更新正在向客源展示的商品列表
        ShoppingcartDisplay.updateshoppingcarts(shoppingcartList);
    }

    public List<SHOPPINGCARTS> getShoppingcarts() {
        return this.shoppingcarts;
    }

    /**
     * Stores the caller's list itself and triggers no refresh; the caller must notify the adapter
     * afterwards.
     */
    public void setShoppingcarts(List<SHOPPINGCARTS> shoppingcarts) {
        this.shoppingcarts = shoppingcarts;
    }

    private Context context;

    /**
     * The context is used for inflating rows, building the nested adapters and reading colors.
     */
    public ShopCartAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts are bound to the same holder, so each must contain every view id the holder
        // binds, or binding throws.
        if(Api.lightcateringmode==3){
            View v = LayoutInflater.from(context).inflate(R.layout.item_shopcart_lightcatering, parent, false);
            ShopCartViewHolder shopCartViewHolder = new ShopCartViewHolder(v);
            return shopCartViewHolder;
        }else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_shopcart, parent, false);
            ShopCartViewHolder shopCartViewHolder = new ShopCartViewHolder(v);
            return shopCartViewHolder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The listener captures the position this row had when it was bound.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A row whose servedishes_status is 1 ignores clicks entirely: no selection and no
                // callback.
                if(shoppingcarts.get(position).getServedishes_status()!=null) {
                    if (shoppingcarts.get(position).getServedishes_status() == 1) {
                        return;
                    }
                }
                if (mOnItemClickListener != null) {
                    // Selection is updated before the callback, so the listener already sees the
                    // new value from getSelected.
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
        SHOPPINGCARTS obj = shoppingcarts.get(position);
        // The nested chargings list and its adapter are built once per holder and reused when the
        // holder is recycled for another row.
        if (shopCartViewHolder.choosenChargingsAdapter == null) {
            //初始化adapter
            LinearLayoutManager shopmsgmanager = new LinearLayoutManager(context);
            shopCartViewHolder.rv_chargings.setLayoutManager(shopmsgmanager);
            shopCartViewHolder.choosenChargingsAdapter = new ChoosenChargingsAdapter(context);
            shopCartViewHolder.rv_chargings.setAdapter(shopCartViewHolder.choosenChargingsAdapter);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                shopCartViewHolder.rv_chargings.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            ((DefaultItemAnimator)(shopCartViewHolder.rv_chargings.getItemAnimator())).setSupportsChangeAnimations(false);
        }

        // In both branches, a position missing from the cache asks SHOPPINGCARTSDBUtils for the
        // chargings, passing this adapter and the position. A cached position hands its list
        // straight to the nested adapter.
        if(ifrefreshchargingsflavors) {
            // The cast boxes the position as a Long so it matches the keys written by
            // setChargingsCache. An int would box to Integer and never equal a Long key.
            if(chargingslist.get((long) position)==null) {
                SHOPPINGCARTSDBUtils.getInstance().getChargingsforEachShoppingcart(obj, shopCartViewHolder.choosenChargingsAdapter, this, position);
                // With tastes "spicy" and remark "no ice", the text is the flavors title plus
                // "spicy", then a new line and "no ice". With only a remark it shows just the
                // remark, and with neither it is hidden.
                if (!TextUtils.isEmpty(obj.getTastes())) {
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title) + obj.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(obj.getRemark())) {
                        shopCartViewHolder.tv_flavorsandremark.append("\n" + obj.getRemark());
                    }
                } else if (!TextUtils.isEmpty(obj.getRemark())) {
                    shopCartViewHolder.tv_flavorsandremark.setText("");
                    shopCartViewHolder.tv_flavorsandremark.append(obj.getRemark());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                } else {
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
                }
            }else {
                shopCartViewHolder.choosenChargingsAdapter.updateView(chargingslist.get((long) position));
                if (!TextUtils.isEmpty(obj.getTastes())) {
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title) + obj.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(obj.getRemark())) {
                        shopCartViewHolder.tv_flavorsandremark.append("\n" + obj.getRemark());
                    }
                } else if (!TextUtils.isEmpty(obj.getRemark())) {
                    shopCartViewHolder.tv_flavorsandremark.setText("");
                    shopCartViewHolder.tv_flavorsandremark.append(obj.getRemark());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                } else {
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
                }
            }
        }else{
            if(chargingslist.get((long) position)==null){
                SHOPPINGCARTSDBUtils.getInstance().getChargingsforEachShoppingcart(obj,shopCartViewHolder.choosenChargingsAdapter, this, position);
                if (!TextUtils.isEmpty(obj.getTastes())){
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title)+obj.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(obj.getRemark())) {
                        shopCartViewHolder.tv_flavorsandremark.append("\n"+obj.getRemark());
                    }
                }else if(!TextUtils.isEmpty(obj.getRemark())){
                    shopCartViewHolder.tv_flavorsandremark.setText("");
                    shopCartViewHolder.tv_flavorsandremark.append(obj.getRemark());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                }else {
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
                }
            }else {
                shopCartViewHolder.choosenChargingsAdapter.updateView(chargingslist.get((long) position));
                if (!TextUtils.isEmpty(obj.getTastes())){
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title)+obj.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(obj.getRemark())) {
                        shopCartViewHolder.tv_flavorsandremark.append("\n"+obj.getRemark());
                    }
                }else if(!TextUtils.isEmpty(obj.getRemark())){
                    shopCartViewHolder.tv_flavorsandremark.setText("");
                    shopCartViewHolder.tv_flavorsandremark.append(obj.getRemark());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                }else {
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
                }
            }
        }


        // Lifting a finger on the nested list clicks the whole row, so tapping the chargings also
        // selects the item. Returning false still lets the nested list handle the touch.
        shopCartViewHolder.rv_chargings.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    shopCartViewHolder.itemView.performClick();
                }
                return false;
            }
        });
        //设置订单条目被选状态
        if (selected == position) {
            ifrefreshchargingsflavors=true;
            holder.itemView.setSelected(true);
            shopCartViewHolder.tv_shopcart_goodname.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_properties.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_saleprice.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_price.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_quantity.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_subtotal.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_flavorsandremark.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.choosenChargingsAdapter.setSelected(true);
            shopCartViewHolder.itemView.setBackgroundResource(R.drawable.drawable_selector_item_saleorder_background);
        } else {
            holder.itemView.setSelected(false);
            shopCartViewHolder.tv_shopcart_goodname.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_properties.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_saleprice.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_price.setTextColor(context.getResources().getColor(R.color.lightgray_disabled));
            shopCartViewHolder.tv_shopcart_quantity.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_subtotal.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_flavorsandremark.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.choosenChargingsAdapter.setSelected(false);
            // The highlight for a newly added row is shown once. selectedadd is reset on this
            // bind, so the next bind of the row restores the normal selector background.
            if(selectedadd==position) {
                shopCartViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.lightergray));
                selectedadd = -1;
            }else {
                shopCartViewHolder.itemView.setBackgroundResource(R.drawable.drawable_selector_item_saleorder_background);
            }
        }

        // When have_cust_prop is 1 the unit is appended, for example "Tea(cup)".
        shopCartViewHolder.tv_shopcart_goodname.setText(obj.getProduct_name() + (obj.getHave_cust_prop()!=null&&obj.getHave_cust_prop()==1?"(" + obj.getUnit() + ")":""));
        // In industries 1001 and 1002 the custom properties follow the barcode. This assumes the
        // settings model and its data are already loaded.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001") ||
                App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {//根据料理区分商品规格
            if (TextUtils.isEmpty(obj.getCust_props())) {
                shopCartViewHolder.tv_shopcart_properties.setText(obj.getBarcode());
            } else {
                // Custom properties "large,hot" give "barcode(large,hot)", and "large" gives
                // "barcode(large)"; the text is set here only for one or two comma-separated
                // parts.
                String[] newnames = obj.getCust_props().split(",");
                if (newnames.length == 1) {
                    shopCartViewHolder.tv_shopcart_properties.setText(obj.getBarcode() + "(" + newnames[0] + ")");
                } else if (newnames.length == 2) {
                    shopCartViewHolder.tv_shopcart_properties.setText(obj.getBarcode() + "(" + newnames[0] + "," + newnames[1] + ")");
                }
            }
        } else {
            shopCartViewHolder.tv_shopcart_properties.setText(obj.getBarcode());
        }

        shopCartViewHolder.tv_shopcart_saleprice.setText(NumberUtils.round2half_up(obj.getSale_price()));
        shopCartViewHolder.tv_shopcart_price.setText(NumberUtils.round2half_up(obj.getPrice()));
        // Items with scale_flag 1 or 2 keep three decimals, for example 0.250. Others show only
        // the integer part of the rounded quantity, so 2.000 shows as 2.
        if ((obj.getScale_flag() != null && obj.getScale_flag() == 1) || (obj.getScale_flag() != null && obj.getScale_flag() == 2)) {
            shopCartViewHolder.tv_shopcart_quantity.setText(NumberUtils.round3half_up(obj.getQty()) + "");
        } else {
            double qty = Double.valueOf(NumberUtils.round3half_up(obj.getQty()));
            shopCartViewHolder.tv_shopcart_quantity.setText((int) qty + "");
        }
        // The subtotal is parsed to a double, rounded half up to two decimals and prefixed with
        // the currency string.
        shopCartViewHolder.tv_shopcart_subtotal.setText(StringUtils.getString(R.string.currency) + NumberUtils.round2half_up(Double.valueOf(obj.getSubtotal())));
        //判断图片存不存在
        String path = Environment.getExternalStorageDirectory() + "/posbox_cy_img/" + obj.getProduct_id() + ".jpg";
        // Product images are looked up by product id under posbox_cy_img on external storage and
        // decoded on every bind.
        File imageFile = new File(path);
        if (imageFile.exists()) {
            shopCartViewHolder.iv_shopcart_goodlogo.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            shopCartViewHolder.iv_shopcart_goodlogo.setImageBitmap(bitmap);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so rows with and without a
            // picture stay aligned.
            shopCartViewHolder.iv_shopcart_goodlogo.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Reports zero rows while the list is null.
        return shoppingcarts == null ? 0 : shoppingcarts.size();
    }

    /**
     * Stores the chargings for a row position. Later binds of that position then skip the database
     * lookup until updateView clears the map.
     */
    public void setChargingsCache(int pos, List<SHOPPINGCARTS> list){
        chargingslist.put((long)pos,list);
    }

    /**
     * Fields are filled by ButterKnife in the constructor, using the matching binding class.
     */
    class ShopCartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_logo)
        ImageView iv_shopcart_goodlogo;//商品封面图
        @BindView(R.id.tv_shopcart_goodname)
        TextView tv_shopcart_goodname;//商品名
        @BindView(R.id.tv_shopcart_properties)
        TextView tv_shopcart_properties;//商品属性
        @BindView(R.id.tv_shopcart_saleprice)
        TextView tv_shopcart_saleprice;//商品单价
        @BindView(R.id.tv_shopcart_price)
        TextView tv_shopcart_price;//商品原价
        @BindView(R.id.tv_shopcart_quantity)
        TextView tv_shopcart_quantity;//商品数量
        @BindView(R.id.tv_shopcart_subtotal)
        TextView tv_shopcart_subtotal;//商品小计
        @BindView(R.id.rv_chargings)
        RecyclerView rv_chargings;//商品加料
        @BindView(R.id.tv_flavorsandremark)
        TextView tv_flavorsandremark;//商品口味

        /**
         * Created lazily on this holder's first bind, not in the constructor.
         */
        ChoosenChargingsAdapter choosenChargingsAdapter;

        public ShopCartViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Maps row position, as a Long, to that row's chargings.
     */
    private Map<Long, List<SHOPPINGCARTS>> chargingslist = new HashMap<>();
    /**
     * setSelection sets this false before refreshing the chosen row; updateView, setSelectionadd
     * and a bind of the selected row set it back to true.
     */
    private boolean ifrefreshchargingsflavors = true;

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Both listeners are optional. A null click listener also keeps clicks from changing the
     * selection.
     */
    private ShopCartAdapter.OnItemClickListener mOnItemClickListener;
    private ShopCartAdapter.OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemClickListener(ShopCartAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(ShopCartAdapter.OnItemLongClickListener longClickListener) {
        mOnItemLongClickListener = longClickListener;
    }

    /**
     * 被选择的商品条目
     */
    private int selected = -1;

    /**
     * 手动设置当前的selected
     */
    public void setSelection(final int position) {
        // Only a real position is scrolled to; -1 means clearing the selection.
        if(position>=0) {
            MainActivity.getInstance().getRv_shopcart().smoothScrollToPosition(position);
        }
        // The old position is kept so that row can be redrawn without its highlight.
        int c = this.selected;
        this.selected = position;
        // Moving from row 2 to row 5 refreshes row 2 and then row 5. Clearing with -1 refreshes
        // row 2 and then every row.
        if (c != -1) {
            notifyItemChangedData(c);
        }
        if (position != -1) {
            ifrefreshchargingsflavors = false;
            notifyItemChangedData(position);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Refreshes one row, waiting while MainActivity's cart list is in the middle of layout.
     */
    private void notifyItemChangedData(final int pos){
        RecyclerView rv = MainActivity.getInstance().getRv_shopcart();
        if(rv != null) {
            // RecyclerView rejects change notifications while it computes layout, so the call is
            // retried every 100 ms until layout has finished.
            if (rv.isComputingLayout()) {
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChangedData(pos);
                    }
                }, 100);
            } else {
                notifyItemChanged(pos);
            }
        }else {
            // Without the cart list to check, the row is refreshed directly.
            notifyItemChanged(pos);
        }
    }

    /**
     * 被选择中新增商品
     */
    private int selectedadd = -1;

    /**
     * 设置当前新增商品条目变色
     */
    public void setSelectionadd(int position) {
        // Marks a newly added row for a one-time gray background and refreshes every row so it is
        // drawn.
        selectedadd = position;
        ifrefreshchargingsflavors=true;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 when no row is selected.
     */
    public int getSelected() {
        return selected;
    }

    /**
     * 触发点击事件的接口
     */
    public void performitemclick(){
        // The listener is called with a null holder and the current selection, which can be -1, so
        // it must handle both.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onNoDoubleClick(null, getSelected());
        }
    }
}
