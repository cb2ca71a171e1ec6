/*
 * Flattens category beans into one row list, with each category name followed by its products, and
 * draws each row as a header or a product by the element's type. The checkbox flips the bean's
 * ifcover flag and redraws the row from it. Price edits travel through the price TextView: each
 * holder watches it and copies its text into the product it is bound to. getList returns the same
 * beans, so the caller sees those edits.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.OneKeyGenerateProductsBean;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.widget.popupwindow.Editamount_OneKeyGenerateProductsPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键生成商品-菜单确认
 * The chosen products by category. A ticked product (ifcover) is confirmed; tapping the price
 * opens the amount keypad, and the price set there is written into the product.
 */
public class OneKeyGenerateProductsConfirmAdapter extends RecyclerView.Adapter {
    /**
     * Any two distinct values work; onCreateViewHolder tests only for the category value and
     * treats anything else as a product.
     */
    private static final int itemviewtype_category = 1;
    private static final int itemviewtype_product = 2;

    private Context context;
    private List<OneKeyGenerateProductsBean> list;
    /**
     * One entry per row: the category name (String) or the product (ProductsBean).
     */
    private List<Object> rows = new ArrayList<>();

    public OneKeyGenerateProductsConfirmAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds rows from scratch: category A with products p1, p2 and category B with null
     * products give ["A", p1, p2, "B"], four items, and a null list gives none. A category with no
     * products still gets its header.
     */
    public void updateData(List<OneKeyGenerateProductsBean> list) {
        this.list = list;
        rows = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                rows.add(list.get(i).getCategoryName());
                if (list.get(i).getProducts() != null) {
                    rows.addAll(list.get(i).getProducts());
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<OneKeyGenerateProductsBean> getList() {
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        // Only category names are Strings in rows.
        return rows.get(position) instanceof String ? itemviewtype_category : itemviewtype_product;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == itemviewtype_category) {
            return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_onekeygenerateproducts_category, parent, false));
        }
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_onekeygenerateproducts_product, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).tv_categoryname.setText((String) rows.get(position));
            return;
        }
        final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        final OneKeyGenerateProductsBean.ProductsBean product = (OneKeyGenerateProductsBean.ProductsBean) rows.get(position);
        // Cleared first because a recycled holder still points at its previous product, and the
        // setText on tv_price below fires the watcher, which would write this row's price into
        // that other product.
        productViewHolder.product = null;
        productViewHolder.tv_productname.setText(product.getProductName());
        productViewHolder.tv_unit.setText(product.getUnit());
        productViewHolder.tv_price.setText(product.getPrice());
        // Set only after the texts, so only later changes to tv_price reach this product.
        productViewHolder.product = product;
        productViewHolder.tv_price.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new Editamount_OneKeyGenerateProductsPopupWindow(context, productViewHolder.tv_price, product.getProductName()).showPopupWindow();
            }
        });
        // A click listener, unlike a checked-change one, is not fired by this setChecked, so
        // binding never flips the flag.
        productViewHolder.cb_product.setChecked(product.isIfcover());
        productViewHolder.cb_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag from the bean, then the rebind redraws the box from it.
                product.setIfcover(!product.isIfcover());
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_categoryname)
        TextView tv_categoryname;

        CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_product)
        CheckBox cb_product;
        @BindView(R.id.tv_productname)
        TextView tv_productname;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.tv_price)
        TextView tv_price;
        OneKeyGenerateProductsBean.ProductsBean product;

        ProductViewHolder(View itemView) {
            super(itemView);
            // Bound before the watcher is added because tv_price is null until then; adding the
            // watcher here, once per holder, keeps recycled rows from stacking watchers.
            ButterKnife.bind(this, itemView);
            // The keypad writes the new price into tv_price only; it is passed on to the product.
            tv_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Skips the text set during binding, when product is still null.
                    if (product != null) {
                        product.setPrice(s.toString());
                    }
                }
            });
        }
    }
}
