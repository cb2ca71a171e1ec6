/*
 * Shows the lines of a shopping cart in a RecyclerView. Each row has a name, barcode or
 * properties, prices, quantity, subtotal, a nested list of chargings and a tastes/remark line.
 * updateView swaps in a new list, empties the per-position chargings map and redraws everything.
 * onBindViewHolder looks a row's chargings up in chargingslist and, when nothing is stored, asks
 * SHOPPINGCARTSDBUtils for them, handing over the nested adapter, this adapter and the position.
 * The selected position is kept in one field: setSelection scrolls the MainActivity list and
 * rebinds the old and the new row. onBindViewHolder then gives that row white text and "selected"
 * icons.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartMenuAdapter extends RecyclerView.Adapter {
    /**
     * Set true by updateView, by setSelectionadd and whenever the selected row binds; setSelection
     * sets it false just before rebinding the newly chosen row.
     */
    private boolean ifrefreshchargingsflavors=true;
    private List<SHOPPINGCARTS> shoppingcarts;
    private Context context;
    /**
     * Chargings per row, keyed by position as a long; setChargingsCache writes to it and
     * updateView empties it so a new list never meets entries from the old one.
     */
    private Map<Long,List<SHOPPINGCARTS>> chargingslist=new HashMap<>();
    private ShopCartMenuAdapter.OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Position of the highlighted row, or -1 when none is highlighted.
     */
    private int selected=-1;
    /**
     * Position to paint with a lightergray background on its next unselected bind; it is reset to
     * -1 right after, so the gray shows only once.
     */
    private int selectedadd=-1;

    public ShopCartMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing the map before notifyDataSetChanged makes every row fetch its chargings again for
     * the new list; the same list is then passed on to ShoppingcartDisplay.
     */
    public void updateView(List<SHOPPINGCARTS> shoppingcarts) {
        this.shoppingcarts = shoppingcarts;
        chargingslist.clear();
        ifrefreshchargingsflavors=true;
        notifyDataSetChanged();
        ShoppingcartDisplay.updateshoppingcarts(shoppingcarts);
    }
    public List<SHOPPINGCARTS> getShoppingcarts() {
        return shoppingcarts;
    }

    /**
     * Unlike updateView, this neither notifies nor clears chargingslist, so the caller has to
     * trigger a refresh itself.
     */
    public void setShoppingcarts(List<SHOPPINGCARTS> shoppingcarts) {
        this.shoppingcarts = shoppingcarts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Mode 3 picks the light-catering row layout; either layout must contain all twelve ids
        // the binding requires, or creating the holder throws.
        if(Api.lightcateringmode==3){
            View view = LayoutInflater.from(context).inflate(R.layout.item_shopcartmenu_lightcatering, parent, false);
            return new ShopCartMenuAdapter.ShopCartViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shopcartmenu, parent, false);
            return new ShopCartMenuAdapter.ShopCartViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final  RecyclerView.ViewHolder holder, final int position) {
        //点击事件
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelection(position);
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onNoDoubleClick(holder,position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(mOnItemLongClickListener!=null){
                    mOnItemLongClickListener.onLongClick(holder,position);
                }
                // Returning false leaves the long press unconsumed, so Android also delivers the
                // normal click when the finger lifts.
                return false;
            }
        });
        //选中事件
        final ShopCartViewHolder shopCartViewHolder = (ShopCartViewHolder) holder;
        SHOPPINGCARTS shoppingcart=shoppingcarts.get(position);


        // The nested chargings adapter is made once per holder; recycled holders keep it and only
        // receive new data below.
        if (shopCartViewHolder.choosenChargingsAdapter==null){
            LinearLayoutManager layoutmanager = new LinearLayoutManager(context);
            shopCartViewHolder.rv_chargings.setLayoutManager(layoutmanager);
            shopCartViewHolder.choosenChargingsAdapter=new ChoosenChargingsAdapter(context);
            shopCartViewHolder.rv_chargings.setAdapter(shopCartViewHolder.choosenChargingsAdapter);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                shopCartViewHolder.rv_chargings.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
            }
            ((DefaultItemAnimator)shopCartViewHolder.rv_chargings.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        if(ifrefreshchargingsflavors) {

            // Uses the position from this bind; when the map has nothing for it, the DB helper is
            // given the nested adapter, this adapter and the position to load that row's
            // chargings.
            if (chargingslist.get(position)==null) {
              SHOPPINGCARTSDBUtils.getInstance().getChargingsforEachShoppingcart(shoppingcart, shopCartViewHolder.choosenChargingsAdapter,this, position);

                // Tastes come first, prefixed by the flavors title, with the remark on a new line
                // when present. A remark alone is shown by itself, and with neither the view is
                // GONE so the row collapses. Example: tastes "spicy" and remark "no ice" give
                // title + "spicy\nno ice".
                if (!TextUtils.isEmpty(shoppingcart.getTastes())){
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title)+shoppingcart.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(shoppingcart.getRemark()))
                        shopCartViewHolder.tv_flavorsandremark.append("\n"+shoppingcart.getRemark());
                }else if (!TextUtils.isEmpty(shoppingcart.getRemark())){
                    // A recycled view can still hold another row's text, so it is emptied before
                    // append adds the remark.
                    shopCartViewHolder.tv_flavorsandremark.setText("");
                    shopCartViewHolder.tv_flavorsandremark.append(shoppingcart.getRemark());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                }else
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
            } else {
                shopCartViewHolder.choosenChargingsAdapter.updateView(chargingslist.get(position));
                if (!TextUtils.isEmpty(shoppingcart.getTastes())){
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title)+shoppingcart.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(shoppingcart.getRemark()))
                        shopCartViewHolder.tv_flavorsandremark.append("\n"+shoppingcart.getRemark());
                }else if (!TextUtils.isEmpty(shoppingcart.getRemark())){
                    shopCartViewHolder.tv_flavorsandremark.setText("");
                    shopCartViewHolder.tv_flavorsandremark.append(shoppingcart.getRemark());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                }else
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
            }
        }else{
                if (chargingslist.get(position)==null) {
                    SHOPPINGCARTSDBUtils.getInstance().getChargingsforEachShoppingcart(shoppingcart, shopCartViewHolder.choosenChargingsAdapter,this, position);

                if (!TextUtils.isEmpty(shoppingcart.getTastes())){
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title)+shoppingcart.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(shoppingcart.getRemark()))
                        shopCartViewHolder.tv_flavorsandremark.append("\n"+shoppingcart.getRemark());
                }else if (!TextUtils.isEmpty(shoppingcart.getRemark())){
                    shopCartViewHolder.tv_flavorsandremark.setText("");
                    shopCartViewHolder.tv_flavorsandremark.append(shoppingcart.getRemark());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                }else
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
                } else {
                    shopCartViewHolder.choosenChargingsAdapter.updateView(chargingslist.get(position));
                if (!TextUtils.isEmpty(shoppingcart.getTastes())){
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title)+shoppingcart.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(shoppingcart.getRemark()))
                        shopCartViewHolder.tv_flavorsandremark.append("\n"+shoppingcart.getRemark());
                }else if (!TextUtils.isEmpty(shoppingcart.getRemark())){
                    shopCartViewHolder.tv_flavorsandremark.setText("");
                    shopCartViewHolder.tv_flavorsandremark.append(shoppingcart.getRemark());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                }else
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
                }

            }
        // Lifting a finger on the nested list fires the whole row's click, so tapping a charging
        // also selects the line. Returning false lets the nested list still handle the touch
        // itself.
        shopCartViewHolder.rv_chargings.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_UP)
                    ((ShopCartMenuAdapter.ShopCartViewHolder)holder).itemView.performClick();

                return false;
            }
        });
        // The selected row gets white text and a selected nested adapter. Binding it also sets the
        // refresh flag back to true.
        if(selected==position){
            ifrefreshchargingsflavors=true;
          holder.itemView.setSelected(true);
          shopCartViewHolder.tv_shopcart_goodname.setTextColor(context.getResources().getColor(R.color.white_background));
          shopCartViewHolder.tv_shopcart_properties.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_saleprice.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_price.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_quantity.setTextColor(context.getResources().getColor(R.color.white_background));
          shopCartViewHolder.tv_shopcart_subtotal.setTextColor(context.getResources().getColor(R.color.white_background));
          shopCartViewHolder.tv_flavorsandremark.setTextColor(context.getResources().getColor(R.color.white_background));
          shopCartViewHolder.tv_servedishes_status.setTextColor(context.getResources().getColor(R.color.white_background));
          shopCartViewHolder.tv_servedishes_time.setTextColor(context.getResources().getColor(R.color.white_background));
          shopCartViewHolder.choosenChargingsAdapter.setSelected(true);
          shopCartViewHolder.itemView.setBackgroundResource(R.drawable.drawable_selector_item_saleorder_background);
        // Icon precedence: refund when servedishes_status is 2 and qty is positive, else gift when
        // discount is 0, else discount when it is neither 100 nor 0 and qty is positive, else no
        // icon. A positive double always has positive long bits, while 0.0 and negatives do not,
        // so bits > 0 tests value > 0. Example: discount 80 with qty 1 shows the discount icon;
        // discount 100 shows none.
        if(shoppingcart.getServedishes_status()!=null&&shoppingcart.getServedishes_status()==2&&Double.doubleToLongBits(shoppingcart.getQty())>0){
            Drawable drawable= context.getResources().getDrawable(R.drawable.icon_refund_selected);
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
            // icon would have zero size.
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            shopCartViewHolder.tv_shopcart_goodname.setCompoundDrawables(null, null, drawable, null);
        }else if(Double.doubleToLongBits(Double.valueOf(shoppingcart.getDiscount()))==Double.doubleToLongBits(0d)){
            Drawable drawable= context.getResources().getDrawable(R.drawable.icon_gift_selected);
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            shopCartViewHolder.tv_shopcart_goodname.setCompoundDrawables(null, null, drawable, null);
        }else if(Double.doubleToLongBits(Double.valueOf(shoppingcart.getDiscount()))!=Double.doubleToLongBits(100d)&&Double.doubleToLongBits(Double.valueOf(shoppingcart.getDiscount()))>0 && Double.doubleToLongBits(shoppingcart.getQty())>0){
            Drawable drawable= context.getResources().getDrawable(R.drawable.icon_discount_selected);
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            shopCartViewHolder.tv_shopcart_goodname.setCompoundDrawables(null, null, drawable, null);
        }else {
            shopCartViewHolder.tv_shopcart_goodname.setCompoundDrawables(null,null,null,null);
        }
        }else{
        // Unselected rows use black text, except the list price, which is gray; the nested adapter
        // is told it is not selected.
        holder.itemView.setSelected(false);
        shopCartViewHolder.tv_shopcart_goodname.setTextColor(context.getResources().getColor(R.color.black));
        shopCartViewHolder.tv_shopcart_properties.setTextColor(context.getResources().getColor(R.color.black));
        shopCartViewHolder.tv_shopcart_saleprice.setTextColor(context.getResources().getColor(R.color.black));
        shopCartViewHolder.tv_shopcart_price.setTextColor(context.getResources().getColor(R.color.lightgray_disabled));
        shopCartViewHolder.tv_shopcart_quantity.setTextColor(context.getResources().getColor(R.color.black));
        shopCartViewHolder.tv_shopcart_subtotal.setTextColor(context.getResources().getColor(R.color.black));
        shopCartViewHolder.tv_flavorsandremark.setTextColor(context.getResources().getColor(R.color.black));
          shopCartViewHolder.tv_servedishes_status.setTextColor(context.getResources().getColor(R.color.black));
          shopCartViewHolder.tv_servedishes_time.setTextColor(context.getResources().getColor(R.color.black));
          shopCartViewHolder.choosenChargingsAdapter.setSelected(false);
          // A row marked through setSelectionadd is painted gray once, and the mark is cleared so
          // later binds use the normal selector background.
          if(selectedadd==position){
              shopCartViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.lightergray));
              selectedadd=-1;
          }else{
                  shopCartViewHolder.itemView.setBackgroundResource(R.drawable.drawable_selector_item_saleorder_background);
          }
          // Same precedence as the selected branch, but with the unselected icon set.
          if(shoppingcart.getServedishes_status()!=null&&shoppingcart.getServedishes_status()==2&&Double.doubleToLongBits(shoppingcart.getQty())>0){
              Drawable drawable= context.getResources().getDrawable(R.drawable.icon_refund_unselected);
              drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
              shopCartViewHolder.tv_shopcart_goodname.setCompoundDrawables(null, null, drawable, null);
          }else if(Double.doubleToLongBits(Double.valueOf(shoppingcart.getDiscount()))==Double.doubleToLongBits(0d)){
              Drawable drawable= context.getResources().getDrawable(R.drawable.icon_gift_unselected);
              drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
              shopCartViewHolder.tv_shopcart_goodname.setCompoundDrawables(null, null, drawable, null);
          }else if(Double.doubleToLongBits(Double.valueOf(shoppingcart.getDiscount()))!=Double.doubleToLongBits(100d)&&Double.doubleToLongBits(Double.valueOf(shoppingcart.getDiscount()))>0 && Double.doubleToLongBits(shoppingcart.getQty())>0){
              Drawable drawable= context.getResources().getDrawable(R.drawable.icon_discount_unselected);
              drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
              shopCartViewHolder.tv_shopcart_goodname.setCompoundDrawables(null, null, drawable, null);
          }else {
          shopCartViewHolder.tv_shopcart_goodname.setCompoundDrawables(null,null,null,null);
      }
        }
        //绑定数据
        shopCartViewHolder.tv_shopcart_goodname.setText(shoppingcart.getProduct_name()+((shoppingcart.getHave_cust_prop()!=null&&shoppingcart.getHave_cust_prop()==1)?"("+shoppingcart.getUnit()+")":""));
        // For industries 1001 and 1002, the comma-separated custom properties go in brackets
        // after the barcode.
        if(App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001")||App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            if(TextUtils.isEmpty(shoppingcart.getCust_props()))
                shopCartViewHolder.tv_shopcart_properties.setText(shoppingcart.getBarcode());
            else{
                // split drops trailing empty parts, so "L,red," gives two parts and shows as
                // barcode + "(L,red)". Three or more parts show the raw string as stored.
                String[] custs=shoppingcart.getCust_props().split(",");
                if(custs.length==1)
                    shopCartViewHolder.tv_shopcart_properties.setText(shoppingcart.getBarcode()+"("+custs[0]+")");
                else if(custs.length==2)
                    shopCartViewHolder.tv_shopcart_properties.setText(shoppingcart.getBarcode()+"("+custs[0]+","+custs[1]+")");
                else
                    shopCartViewHolder.tv_shopcart_properties.setText(shoppingcart.getBarcode()+"("+shoppingcart.getCust_props()+")");
            }

        }else
            shopCartViewHolder.tv_shopcart_properties.setText(shoppingcart.getBarcode());
        // Both prices are rounded half up to two decimals before being shown.
        shopCartViewHolder.tv_shopcart_saleprice.setText(NumberUtils.round2half_up(shoppingcart.getSale_price()));
        shopCartViewHolder.tv_shopcart_price.setText(NumberUtils.round2half_up(shoppingcart.getPrice()));
        if((shoppingcart.getScale_flag()!=null&&shoppingcart.getScale_flag()==1)||(shoppingcart.getScale_flag()!=null&&shoppingcart.getScale_flag()==2))//如果是称重商品显示三位小数
            shopCartViewHolder.tv_shopcart_quantity.setText(NumberUtils.round3half_up(shoppingcart.getQty())+"");
        else//如果非称重商品显示整数
        {
          // Non-weighed quantities are rounded to three places and then truncated: 2.9996 becomes
          // 3.000 and shows 3, while 2.4 shows 2.
          double qty = Double.valueOf(NumberUtils.round3half_up((shoppingcart.getQty())));
          shopCartViewHolder.tv_shopcart_quantity.setText((int) qty + "");
        }
        // The subtotal is rounded to two decimals and prefixed with the currency string resource.
        shopCartViewHolder.tv_shopcart_subtotal.setText(StringUtils.getString(R.string.currency)+NumberUtils.round2half_up(Double.valueOf(shoppingcart.getSubtotal())));

    }

    @Override
    public int getItemCount() {
        // Before any list is set the adapter reports no rows, so no bind happens while
        // shoppingcarts is null.
        return shoppingcarts == null ? 0 : shoppingcarts.size();
    }

    /**
     * The int position is widened to long to match the map's key type.
     */
    public void setChargingsCache(int position,List<SHOPPINGCARTS> chargings){
        chargingslist.put((long)position,chargings);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener listener){
        this.mOnItemLongClickListener = listener;
    }

    /**
     * For a non-negative position the context must be a MainActivity, since the cast is used to
     * scroll its cart list. Example: with row 2 selected, setSelection(5) rebinds rows 2 and 5,
     * while setSelection(-1) clears the highlight and redraws every row.
     */
    public void setSelection(int position) {
        if(position>=0)
            ((MainActivity)context).getRv_shopcart_Menu().smoothScrollToPosition(position);
        int lastSelected = selected;
        selected=position;
        if(lastSelected!=-1){
            notifyItemChanged(lastSelected);//刷新之前选择项布局
        }

            if(position!=-1) {
                ifrefreshchargingsflavors=false;//重新刷新布局的时候不需要再去查询数据库的信息，因为开始就需要全部查询一遍，后面如果执行了查询操作将不再查询
                notifyItemChanged(position);
            }else
                notifyDataSetChanged();

    }

    /**
     * Causes a full redraw in which the given row gets the one-time gray background, and resets
     * the refresh flag to true.
     */
    public void setSelectionadd(int position){//设定增加position项的背景
        selectedadd=position;
        ifrefreshchargingsflavors=true;
        notifyDataSetChanged();

    }
    public int getSelected(){
        return selected;
    }
    /**
     * Replays a click on the current selection with a null holder, so listeners must cope with a
     * null viewHolder and with position -1 when nothing is selected.
     */
    public void performitemclick(){
        if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(null, getSelected());
                }
    }

    /**
     * ButterKnife.bind fills the annotated views through the generated binding class;
     * choosenChargingsAdapter stays null until the first onBindViewHolder creates it.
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
           @BindView(R.id.rv_chargings)
        RecyclerView rv_chargings;
           @BindView(R.id.tv_flavorsandremark)
        TextView tv_flavorsandremark;
           @BindView(R.id.b_servedishes)
        Button b_servedishes;
        @BindView(R.id.ll_servedishesinfo)
        LinearLayout ll_servedishesinfo;
        @BindView(R.id.tv_servedishes_status)
        TextView tv_servedishes_status;
        @BindView(R.id.tv_servedishes_time)
        TextView tv_servedishes_time;
        ChoosenChargingsAdapter choosenChargingsAdapter;

        public ShopCartViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // item点击监听
    public interface OnItemClickListener {
        /**
         * The position is the one captured at bind time, or the current selection when
         * performitemclick calls this with a null holder.
         */
        void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    // item长按监听
    public interface OnItemLongClickListener {
        /**
         * Called before the long press returns unconsumed, so a normal click for the same row can
         * follow.
         */
        void onLongClick(RecyclerView.ViewHolder viewHolder, int position);
    }
}
