/*
 * Lists one category's products read-only, binding name, unit and price from each bean into the
 * same product row layout that OneKeyGenerateProductsConfirmAdapter also inflates, with its
 * checkbox hidden. updateData swaps the list reference and redraws every row.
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

import java.util.List;

/**
 * 一键生成商品-结果商品
 * The generated products of one category with unit and price; read only.
 */
public class OneKeyGenerateProductsResultProductsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until updateData; getItemCount treats null as empty, so onBindViewHolder never runs
     * against it.
     */
    private List<OneKeyGenerateProductsBean.ProductsBean> list;

    public OneKeyGenerateProductsResultProductsAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<OneKeyGenerateProductsBean.ProductsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_onekeygenerateproducts_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        OneKeyGenerateProductsBean.ProductsBean product = list.get(position);
        // Hidden on every bind, as nothing here makes it visible; GONE also frees its space in the
        // row.
        productViewHolder.cb_product.setVisibility(View.GONE);
        productViewHolder.tv_productname.setText(product.getProductName());
        productViewHolder.tv_unit.setText(product.getUnit());
        // Shown as the stored string, with no rounding.
        productViewHolder.tv_price.setText(product.getPrice());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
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

        /**
         * Adds no listeners, so the rows stay read-only.
         */
        ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
