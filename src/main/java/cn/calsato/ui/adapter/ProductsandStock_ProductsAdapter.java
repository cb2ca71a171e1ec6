/*
 * Shows products as numbered rows with name, barcode, optional colour-size text, unit, stock,
 * price and a per-row print count, and tracks which rows are ticked for printing. init, which
 * updateView calls, sizes two position-indexed stores: the static isSelected map of tick states
 * and the printnums list of counts, each seeded from the product's stock. Both stores must match
 * the product list before any row is bound. onBindViewHolder reads both stores, writes back
 * default counts, and wires row, tick, count and stock-detail clicks. getSelectedList and
 * getSelectedprintnumsList then read the same stores to return the matching products and counts.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.StockChangesDialog;
import cn.calsato.widget.popupwindow.EditquantityPrintnums_ProductsandStockPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductsandStock_ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PRODUCTS> list;
    private OnItemClickListener mOnItemClickListener;//监听对象
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Tick state per row position, keyed 0 to size-1. It is static, so every instance of this
     * adapter shares one map, and each init call replaces it for all of them.
     */
    public static HashMap<Integer, Boolean> isSelected;//用map集合保存
    /**
     * Print count per row position, aligned with list by index. A stored value of -1 makes
     * onBindViewHolder recompute that row's default from stock and store the result.
     */
    private List<Integer> printnums=new ArrayList<>();
    private boolean iffirsttime=true;
    public ProductsandStock_ProductsAdapter(Context context, List<PRODUCTS> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the product list, rebuilds tick states and print counts for the new size via init,
     * then redraws all rows, so earlier ticks and edited counts are lost.
     */
    public void updateView(List<PRODUCTS> list) {
        this.list = list;
        init();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_productsandstock_products, parent, false);
        return new ProductsandStock_ProductsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //在这里设置监听，监听整个条目View
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false leaves the long press unconsumed, so the platform may still
                // deliver the normal click when the finger lifts.
                return false;
            }
        });


        final ProductsandStock_ProductsViewHolder viewHolder = (ProductsandStock_ProductsViewHolder) holder;
        final PRODUCTS item = list.get(position);
        viewHolder.cb_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSelected.put(position, ((CheckBox) view).isChecked());//map集合修改普通的布尔（），保存好状态，点一下当前位置的多选框时才进行通知刷新
                // Only this row is rebound, so the checkbox picks up the stored state.
                notifyItemChanged(position);//刷新（哪个适配器的哪个位置）
            }
        });
        // isSelected must hold an entry for this position, because the Boolean from get is unboxed
        // here. init puts false for every index from 0 to list.size()-1.
        viewHolder.cb_products.setChecked(isSelected.get(position));

        viewHolder.b_printquantity.setText(""+String.valueOf(printnums.get(position)));



        viewHolder.tv_number.setText(""+(position+1));
        viewHolder.tv_productname.setText(item.getProduct_name());

        viewHolder.tv_barcode.setText(item.getBarcode());

        // Industry codes "1001" and "1002" show the colour-size text. Any other code hides it with
        // GONE, so the column takes no space. Both states are set explicitly because holders are
        // reused across rows.
        if(App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")){//服装类增加颜色，尺码栏，非服装类不存在
            viewHolder.tv_colorsize.setVisibility(View.VISIBLE);
            viewHolder.tv_colorsize.setText(item.getCust_props());
        }else{
            viewHolder.tv_colorsize.setVisibility(View.GONE);
        }

        viewHolder.tv_unit.setText(item.getUnit());
        // A null or "0" iscyproduct shows the first stock entry's quantity, formatted by
        // scale_flag. A value of "1" shows a dash instead.
        if (item.getIscyproduct()==null||item.getIscyproduct().equals("0")) {
            if (item.getStocks() != null && item.getStocks().size() != 0) {
                if (item.getScale_flag() != null && (item.getScale_flag() == 1 || item.getScale_flag() == 2)) {// 计重商品
                    viewHolder.tv_stock.setText(NumberUtils.round3half_up(Double.valueOf(item.getStocks().get(0).getQty())));
                } else if (item.getScale_flag() == null || item.getScale_flag() == 0) {// 非计重商品
                    double doublestocks = Double.valueOf(item.getStocks().get(0).getQty());
                    // The cast truncates toward zero, so a quantity of "12.7" shows 12 and "-0.5"
                    // shows 0.
                    int intstocks = (int) doublestocks;
                    viewHolder.tv_stock.setText(intstocks + "");
                }
            } else{
                // With no stock entries, the text falls back to zero in the weighed or plain
                // format.
                if (item.getScale_flag() != null && (item.getScale_flag() == 1 || item.getScale_flag() == 2)) {// 计重商品
                    viewHolder.tv_stock.setText("0.000");
                } else if (item.getScale_flag() == null || item.getScale_flag() == 0) {// 非计重商品
                    viewHolder.tv_stock.setText("0");
                }
            }
        } else if (item.getIscyproduct()!=null&&item.getIscyproduct().equals("1")) {
            viewHolder.tv_stock.setText("-");
        }
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not the
        // icon shows.
        if (item.getScale_flag() != null && (item.getScale_flag() == 1 || item.getScale_flag() == 2)) {// 计重商品
            viewHolder.iv_isweighgood.setVisibility(View.VISIBLE);
        }else if(item.getScale_flag() == null || item.getScale_flag() == 0){
            viewHolder.iv_isweighgood.setVisibility(View.INVISIBLE);
        }
        viewHolder.tv_price.setText(NumberUtils.round2half_up(item.getPrice()));

        viewHolder.b_printquantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The popup receives this adapter and the position captured when the row was
                // bound.
                EditquantityPrintnums_ProductsandStockPopupWindow editquantityPrintnums_productsandStockPopupWindow=new EditquantityPrintnums_ProductsandStockPopupWindow(context,ProductsandStock_ProductsAdapter.this,position);
                editquantityPrintnums_productsandStockPopupWindow.showPopupWindow();

            }
        });



        // A count of -1 triggers the same default rule init uses. Weighed goods (scale_flag 1 or
        // 2) get 0. Other goods get 0 when the first stock quantity is zero or negative or its
        // formatTotalqty text contains a decimal point, and otherwise get its toroundint value.
        // Products without stock get 0. For example, a plain product with quantity "-3" compares
        // below 0.000 and gets 0.
        if(printnums.get(position)==-1){
            if (item.getStocks() != null && item.getStocks().size() != 0) {
                if(item.getScale_flag() != null && (item.getScale_flag() == 1 || item.getScale_flag() == 2) ){
                    viewHolder.b_printquantity.setText("0");//非计重且库存为正的商品才默认选中
                }else if(Double.compare(Double.valueOf(item.getStocks().get(0).getQty()),0.000)<=0||NumberUtils.formatTotalqty(Double.valueOf(item.getStocks().get(0).getQty())).contains(".")) {
                    viewHolder.b_printquantity.setText("0");//非计重且库存为正的商品才默认选中
                }else{
                    viewHolder.b_printquantity.setText(NumberUtils.toroundint(Double.valueOf(item.getStocks().get(0).getQty())));//非计重且库存为正的商品才默认选中
                }
            } else {//没有库存的单独处理
                viewHolder.b_printquantity.setText("0"); //没有库存的商品默认
            }
            // Writing the shown text back as an integer replaces the -1, so later binds of this
            // row take the else branch and keep the same count. The text must parse as an int, or
            // Integer.valueOf throws.
            printnums.set(position,Integer.valueOf(viewHolder.b_printquantity.getText().toString()));
        }else{
            viewHolder.b_printquantity.setText(""+String.valueOf(printnums.get(position)));
        }



        // Stock detail is clickable only when stock query is enabled and iscyproduct is null or
        // "0". The click opens the barcode stock dialog when XApi.ifusenetwork is true, and
        // otherwise shows a short toast.
        if(App.getInstance().getClientPermissionsBean().isStockQueryEnabled()) {
            if (item.getIscyproduct()==null||item.getIscyproduct().equals("0")) {
                viewHolder.iv_stockdetail.setVisibility(View.VISIBLE);
                viewHolder.ll_stockdetail.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if(XApi.ifusenetwork) {
                            StockChangesDialog.showGetStockByBarcodeDialog(context, item.getBarcode());
                        }else{
                            ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                        }
                    }
                });
            } else if (item.getIscyproduct()!=null&&item.getIscyproduct().equals("1")) {
                viewHolder.iv_stockdetail.setVisibility(View.INVISIBLE);
                // Clearing the listener matters because a recycled holder may still carry the
                // click handler set for an earlier row.
                viewHolder.ll_stockdetail.setOnClickListener(null);
            }
        }else{//   自己的APP没有该权限时
            viewHolder.iv_stockdetail.setVisibility(View.INVISIBLE);
            viewHolder.ll_stockdetail.setOnClickListener(null);
        }


        // Without the print permission, the tick box and count button are removed from the layout
        // with GONE.
        if(App.getInstance().getClientPermissionsBean().isPrintLBLEnabled()==false){
            viewHolder.cb_products.setVisibility(View.GONE);
            viewHolder.b_printquantity.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public List<PRODUCTS> getList() {
        return list;
    }

    /**
     * Swaps the list without touching isSelected or printnums and without redrawing. If the size
     * changes, call init before rows are bound so the position-indexed stores line up.
     */
    public void setList(List<PRODUCTS> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public void setOnItemLongClickListener(ProductsandStock_ProductsAdapter.OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }




    public interface OnItemClickListener { //这里只进行了简单的接口监听，也可种类一多，就需要用它写个抽象类
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    class ProductsandStock_ProductsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_products)
        CheckBox cb_products;
        @BindView(R.id.b_printquantity)
        Button b_printquantity;
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_productname)
        TextView tv_productname;
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;
        @BindView(R.id.tv_colorsize)
        TextView tv_colorsize;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.tv_stock)
        TextView tv_stock;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.ll_stockdetail)
        LinearLayout ll_stockdetail;
        @BindView(R.id.iv_isweighgood)
        ImageView iv_isweighgood;
        @BindView(R.id.iv_stockdetail)
        ImageView iv_stockdetail;
        ProductsandStock_ProductsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Allocates a new isSelected map with false for each index and refills printnums in list
     * order; list must be non-null. Each count follows the default rule in onBindViewHolder, so a
     * freshly initialised row never reaches the -1 branch.
     */
    public void init() {
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }


        printnums.clear();
        for (int i = 0; i < list.size(); i++) {
            PRODUCTS item = list.get(i);
            // Every branch without stock yields "0", whatever scale_flag is. The chosen string is
            // parsed with Integer.valueOf, so toroundint must return integer text.
            printnums.add(Integer.valueOf(item.getStocks() != null && item.getStocks().size() != 0 ?
                    (item.getScale_flag() != null && (item.getScale_flag() == 1 || item.getScale_flag() == 2)) ? "0" //非计重且库存为正的商品才默认选中
                            : Double.compare(Double.valueOf(item.getStocks().get(0).getQty()), 0.000) <= 0 || NumberUtils.formatTotalqty(Double.valueOf(item.getStocks().get(0).getQty())).contains(".") ? "0" //非计重且库存为正的商品才默认选中
                            : NumberUtils.toroundint(Double.valueOf(item.getStocks().get(0).getQty()))
                    : item.getScale_flag() != null && (item.getScale_flag() == 1) ? "0" //没有库存的计重商品默认
                    : item.getScale_flag() != null && (item.getScale_flag() == 0) ? "0" //没有库存的非计重商品默认
                    : "0"));
        }
    }

    /**
     * @Description: 按哪个位置，多选框是否被选择和对应勾选来，往对象集合中取哪一个商品添加
     */
    public List<PRODUCTS> getSelectedList() {
        // A row is included only when it is ticked and its count is above zero, so a ticked row
        // with count 0 is skipped. This assumes isSelected and printnums cover every index of
        // list.
        List<PRODUCTS> selectedlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (isSelected.get(i) &&printnums.get(i)>0) {
                selectedlist.add(list.get(i));
            }
        }
        return selectedlist;
    }
    /**
     * @Description: 按哪个位置，多选框是否被选择和对应勾选来，往集合中取对应的打印数量添加
     */
    public List<Integer> getSelectedprintnumsList() {
        // Uses exactly the same test as getSelectedList, so the two results are parallel: the k-th
        // count belongs to the k-th product. Example: ticks on rows 0 and 2 with counts 3 and 0
        // give one product (row 0) and one count (3).
        List<Integer> selectedprintnumslist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (isSelected.get(i) &&printnums.get(i)>0) {
                selectedprintnumslist.add(printnums.get(i));
            }
        }
        return selectedprintnumslist;
    }
    public List<Integer> getPrintnums() {
        // Returns the live list rather than a copy, so writes through it change what rows show on
        // their next bind.
        return printnums;
    }


}
