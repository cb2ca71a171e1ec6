/*
 * Flattens the template's categories into one list of rows, each category name followed by its
 * products, so headers and products share a single RecyclerView. The row object's class decides
 * the view type and holder: a String row is a header, anything else is a product. updateData
 * rebuilds the rows and copies each product's chosen flag to its import flag. The checkbox flips
 * both flags on the shared bean objects, so getList reflects the choices directly.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.OneKeyGenerateProductsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键生成商品-选择菜单
 * The template's menu: each category name followed by its products. A chosen product (ifchoosen)
 * is also marked for import (ifcover), so the confirm step starts with it ticked.
 */
public class OneKeyGenerateProductsChooseMenuAdapter extends RecyclerView.Adapter {
    private static final int itemviewtype_category = 1;
    private static final int itemviewtype_product = 2;

    private Context context;
    /**
     * The beans are kept, not copied; the products in rows are these same objects, so ticking a
     * row changes this list.
     */
    private List<OneKeyGenerateProductsBean> list;
    /**
     * One entry per row: the category name (String) or the product (ProductsBean).
     */
    private List<Object> rows = new ArrayList<>();

    public OneKeyGenerateProductsChooseMenuAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<OneKeyGenerateProductsBean> list) {
        this.list = list;
        rows = new ArrayList<>();
        // A null list gives no rows; a category with null products still shows its header alone.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                rows.add(list.get(i).getCategoryName());
                if (list.get(i).getProducts() != null) {
                    for (OneKeyGenerateProductsBean.ProductsBean product : list.get(i).getProducts()) {
                        // A chosen product is marked for import, also after select-all.
                        product.setIfcover(product.isIfchoosen());
                        rows.add(product);
                    }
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
        // The row object's class chooses the type; for example, rows ["Drinks", tea, coffee] give
        // category, product, product.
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
        productViewHolder.tv_productname.setText(product.getProductName());
        productViewHolder.tv_unit.setText(product.getUnit());
        productViewHolder.tv_price.setText(product.getPrice());
        productViewHolder.cb_product.setChecked(product.isIfchoosen());
        productViewHolder.cb_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags flip together so ifcover stays equal to ifchoosen; an unticked
                // product becomes chosen and marked for import in one click.
                product.setIfchoosen(!product.isIfchoosen());
                product.setIfcover(product.isIfchoosen());
                // Only this row is redrawn, and the rebind sets the checkbox from the bean.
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

        ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
