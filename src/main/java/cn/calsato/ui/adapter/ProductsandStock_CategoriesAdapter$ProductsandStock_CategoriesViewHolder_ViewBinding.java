/*
 * Binds the category-name and stock-quantity views of one category row to its holder's fields, and
 * clears them on unbind.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ProductsandStock_CategoriesAdapter$ProductsandStock_CategoriesViewHolder_ViewBinding<T extends ProductsandStock_CategoriesAdapter.ProductsandStock_CategoriesViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ProductsandStock_CategoriesAdapter$ProductsandStock_CategoriesViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not a TextView.
        target.tv_categoryname = Utils.findRequiredViewAsType(source, R.id.tv_categoryname, "field 'tv_categoryname'", TextView.class);
        target.tv_stockquantity = Utils.findRequiredViewAsType(source, R.id.tv_stockquantity, "field 'tv_stockquantity'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_categoryname = null;
        target.tv_stockquantity = null;

        this.target = null;
    }
}
