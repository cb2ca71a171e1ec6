/*
 * Shows shopping-cart lines in a RecyclerView, one row per SHOPPINGCARTS entry, with name, barcode
 * and properties, prices, quantity, subtotal, tastes and a nested list of chosen chargings.
 * updateView swaps in a new list, empties the per-position charging cache and rebinds every row.
 * onBindViewHolder then reuses a cached charging list or asks SHOPPINGCARTSDBUtils to load one,
 * and setChargingsCache stores lists by position. setSelection highlights one row and refreshes
 * only the old and new rows, while setSelectionadd marks a newly added row for a one-time gray
 * background. Clicks and long clicks are passed to listeners set from outside.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCart_secondscreenAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SHOPPINGCARTS> shoppingcarts;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Read in onBindViewHolder. It is set true by updateView, setSelectionadd and the bind of the
     * selected row, and set false by setSelection just before a single-row refresh.
     */
    private boolean ifrefreshchargingsflavors = true;
    /**
     * Charging lists are cached by row position, not by cart line, so updateView clears the map
     * whenever the list is replaced. A position with no key loads again on its next bind.
     */
    private Map<Long, List<SHOPPINGCARTS>> chargingslist = new HashMap<>();

    /**
     * Holds -1 when nothing is selected, and only setSelection changes it.
     */
    private int selected = -1;//目前有哪项item被选中
    /**
     * The first bind of this row while it is not the selected one resets this to -1, so the gray
     * mark shows only once.
     */
    private int selectedadd = -1;//新加的item

    //构造函数，传入数据
    public ShopCart_secondscreenAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing the cache here makes every row fetch its chargings again when it rebinds.
     */
    public void updateView(List<SHOPPINGCARTS> shoppingcarts) {
        this.shoppingcarts = shoppingcarts;
        chargingslist.clear();
        ifrefreshchargingsflavors = true;
        notifyDataSetChanged();
    }

    public List<SHOPPINGCARTS> getShoppingcarts() {
        return shoppingcarts;
    }

    /**
     * Unlike updateView, this replaces the list without clearing the cache or notifying the
     * RecyclerView, so rows change only after a later notify call.
     */
    public void setShoppingcarts(List<SHOPPINGCARTS> shoppingcarts) {
        this.shoppingcarts = shoppingcarts;
    }

    //重写的第一个方法，
    // 该方法用于创建RecyclerView的ViewHolder，
    // 返回的ViewHolder将作为参数传入到onBindViewHolder方法中。
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopcart_secondscreen, parent, false);
        return new ShopCartViewHolder(view);
    }

    //重写的第二个方法，
    // 该方法用于将数据填充到ViewHolder中，
    // 我们通过RecyclerView.ViewHolder的position参数确定当前的position对应的是哪个数据
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        //这里是设置监听，需要监听的是holer.itemView这控件View
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The position passed out is the one captured when this row was bound. With no
                // listener set, the click does nothing.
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
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        // The cast holds because onCreateViewHolder only creates ShopCartViewHolder.
        final ShopCartViewHolder shopCartViewHolder = (ShopCartViewHolder) holder;

        final SHOPPINGCARTS shoppingcart = shoppingcarts.get(position);

        // The nested adapter is made once per holder and reused when the holder is recycled, so
        // later binds only feed it new data. Change animations are switched off so those refreshes
        // do not cross-fade.
        if (shopCartViewHolder.ChoosenChargings_secondscreenAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            shopCartViewHolder.rv_chargings.setLayoutManager(linearLayoutManager);
            shopCartViewHolder.ChoosenChargings_secondscreenAdapter = new ChoosenChargings_secondscreenAdapter(context);
            shopCartViewHolder.rv_chargings.setAdapter(shopCartViewHolder.ChoosenChargings_secondscreenAdapter);
            ((DefaultItemAnimator) shopCartViewHolder.rv_chargings.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // Both settings of the flag take the same steps. A cached list for this position is pushed
        // into the nested adapter; otherwise SHOPPINGCARTSDBUtils is given the cart line, the
        // nested adapter, this adapter and the position. The tastes line is shown with its title
        // prefix only when tastes is non-empty, and is GONE otherwise.
        if (ifrefreshchargingsflavors) {
            if (chargingslist.get((long) position) == null) {
                //获取配菜
                SHOPPINGCARTSDBUtils.getInstance().getChargingsforEachShoppingcart(shoppingcart, shopCartViewHolder.ChoosenChargings_secondscreenAdapter, this, position);
                //给口味赋
                if (!TextUtils.isEmpty(shoppingcart.getTastes())) {
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title) + shoppingcart.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                } else {
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
                }
            } else {
                shopCartViewHolder.ChoosenChargings_secondscreenAdapter.updateView(chargingslist.get((long) position));
                //给口味赋
                if (!TextUtils.isEmpty(shoppingcart.getTastes())) {
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title) + shoppingcart.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                } else {
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
                }
            }
        } else {
            if (chargingslist.get((long) position) == null) {
                //获取配菜
                SHOPPINGCARTSDBUtils.getInstance().getChargingsforEachShoppingcart(shoppingcart, shopCartViewHolder.ChoosenChargings_secondscreenAdapter, this, position);
                //给口味赋
                if (!TextUtils.isEmpty(shoppingcart.getTastes())) {
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title) + shoppingcart.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                } else {
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
                }
            } else {
                shopCartViewHolder.ChoosenChargings_secondscreenAdapter.updateView(chargingslist.get((long) position));
                //给口味赋
                if (!TextUtils.isEmpty(shoppingcart.getTastes())) {
                    shopCartViewHolder.tv_flavorsandremark.setText(StringUtils.getString(R.string.flavors_title) + shoppingcart.getTastes());
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.VISIBLE);
                } else {
                    shopCartViewHolder.tv_flavorsandremark.setVisibility(View.GONE);
                }
            }
        }

        // Taps on the nested list would not reach the row, so lifting a finger there calls
        // performClick on the row. Returning false still lets the nested list handle the touch
        // itself.
        shopCartViewHolder.rv_chargings.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        shopCartViewHolder.itemView.performClick();
                }
                return false;
            }
        });

        //字体改变
        if (selected == position) {
            ifrefreshchargingsflavors = true;
            holder.itemView.setSelected(true);
            shopCartViewHolder.tv_shopcart_goodname.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_properties.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_saleprice.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_price.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_quantity.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_shopcart_subtotal.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_flavorsandremark.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.ChoosenChargings_secondscreenAdapter.setSelected(true);
            //背景改变
            shopCartViewHolder.itemView.setBackgroundResource(R.drawable.drawable_selector_item_saleorder_background);
        } else {
            // Unselected rows use black text, except the unit price, which uses the disabled gray.
            holder.itemView.setSelected(false);
            shopCartViewHolder.tv_shopcart_goodname.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_properties.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_saleprice.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_price.setTextColor(context.getResources().getColor(R.color.lightgray_disabled));
            shopCartViewHolder.tv_shopcart_quantity.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_shopcart_subtotal.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_flavorsandremark.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.ChoosenChargings_secondscreenAdapter.setSelected(false);
            //背景改变
            if (selectedadd == position) {
                shopCartViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.lightergray));
                selectedadd = -1;//颜色标志只显示一次
            } else {
                shopCartViewHolder.itemView.setBackgroundResource(R.drawable.drawable_selector_item_saleorder_background);
            }
        }

        //给商品名赋
        shopCartViewHolder.tv_shopcart_goodname.setText(shoppingcart.getProduct_name());
        //给商品属性赋
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001")
                || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            if (TextUtils.isEmpty(shoppingcart.getCust_props())) {
                shopCartViewHolder.tv_shopcart_properties.setText(shoppingcart.getBarcode());
            } else {
                String[] singleOrDoublePrice = shoppingcart.getCust_props().split(",");
                if (singleOrDoublePrice.length == 1) {
                    shopCartViewHolder.tv_shopcart_properties.setText(shoppingcart.getBarcode() + "(" + singleOrDoublePrice[0] + ")");
                } else if (singleOrDoublePrice.length == 2) {
                    shopCartViewHolder.tv_shopcart_properties.setText(shoppingcart.getBarcode() + "(" + singleOrDoublePrice[0] + "," + singleOrDoublePrice[1] + ")");
                }
            }
        } else {
            shopCartViewHolder.tv_shopcart_properties.setText(shoppingcart.getBarcode());
        }
        //给折扣赋
        shopCartViewHolder.tv_shopcart_saleprice.setText(NumberUtils.round2half_up(shoppingcart.getSale_price()));
        //给单价赋
        shopCartViewHolder.tv_shopcart_price.setText(NumberUtils.round2half_up(shoppingcart.getPrice()));
        // Scale flags 1 and 2 show the quantity with three decimals. Any other flag, null
        // included, parses the three-decimal string back to a double and casts it to int, so a
        // quantity of 2.000 shows as x2.
        if (shoppingcart.getScale_flag() != null && shoppingcart.getScale_flag() == 1
                || shoppingcart.getScale_flag() != null && shoppingcart.getScale_flag() == 2) {
            //给数量赋值
            shopCartViewHolder.tv_shopcart_quantity.setText("x" + NumberUtils.round3half_up(shoppingcart.getQty()));
        } else {
            double num = Double.valueOf(NumberUtils.round3half_up(shoppingcart.getQty()));
            //给数量赋值
            shopCartViewHolder.tv_shopcart_quantity.setText("x" + (int) num);
        }
        //给金额赋
        shopCartViewHolder.tv_shopcart_subtotal.setText(NumberUtils.round2half_up(Double.valueOf(shoppingcart.getSubtotal())) + "");
    }

    //重写的第三个方法，
    // 该方法返回“集合数量”，用于确定需要创建多少行“数据行布局”。
    @Override
    public int getItemCount() {
        //如果集合为空时，返回零。用来确定显示的行数。
        return shoppingcarts == null ? 0 : shoppingcarts.size();
    }

    /**
     * Holds the row's views, which ButterKnife binds in the constructor, plus the nested charging
     * adapter, which stays null until the first bind creates it.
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

        ChoosenChargings_secondscreenAdapter ChoosenChargings_secondscreenAdapter;

        public ShopCartViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Stores a loaded charging list under its row position. Later binds of that position reuse the
     * list instead of loading again, until updateView clears the map.
     */
    public void setChargingsCache(int position, List<SHOPPINGCARTS> chargings) {
        chargingslist.put((long) position, chargings);
    }


    //声明自定义的点击接口
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    //声明自定义的长按接口
    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    //暴露的外部点击方法
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //暴露的外部长按方法
    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    //设置响应选中项，然后在 onBindViewHolder 方法中判断执行
    public void setSelection(final int position) {
        // The old index is kept before it is overwritten so both the old and new rows redraw. For
        // example, moving from row 2 to row 5 refreshes rows 2 and 5 only.
        final int lastselected = selected;
        this.selected = position;
        if (lastselected != -1) {
            notifyItemChanged(lastselected);//上一个选中项也需要刷新
        }
        if (position != -1) {
            // The flag is cleared so the single-row rebind counts as a selection change. Passing
            // -1 deselects and redraws every row instead.
            ifrefreshchargingsflavors = false;
            notifyItemChanged(position);
        } else {
            notifyDataSetChanged();
        }
    }

    //设置新加项，然后在 onBindViewHolder 方法中判断执行
    public void setSelectionadd(final int position) {
        // Every row rebinds, so the marked row gets its one-time gray background and the others
        // keep the selector.
        this.selectedadd = position;
        ifrefreshchargingsflavors = true;
        notifyDataSetChanged();
    }

    //时刻获取当前选中项
    public int getSelected() {
        // Returns -1 when no row is selected.
        return selected;
    }
}
