/*
 * Shows one row per category bean straight from the list, reusing the category row layout and
 * adding the product count after the name; there are no clicks or view types.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.OneKeyGenerateProductsBean;

import java.util.List;

/**
 * 一键生成商品-结果
 * The generated categories, one row each with its number of products.
 */
public class OneKeyGenerateProductsResultAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until updateData; getItemCount then reports zero, so onBindViewHolder never reads it.
     */
    private List<OneKeyGenerateProductsBean> list;

    public OneKeyGenerateProductsResultAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<OneKeyGenerateProductsBean> list) {
        this.list = list;
        // Redraws all rows, since the new list may differ in length.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_onekeygenerateproducts_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OneKeyGenerateProductsBean bean = list.get(position);
        // Null products count as zero: a category Drinks with three products shows "Drinks (3)",
        // and with null products "Drinks (0)".
        int count = bean.getProducts() == null ? 0 : bean.getProducts().size();
        ((CategoryViewHolder) holder).tv_categoryname.setText(bean.getCategoryName() + " (" + count + ")");
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_categoryname)
        TextView tv_categoryname;

        CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
