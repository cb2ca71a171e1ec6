/*
 * Fills the nine view fields of one goods-list row holder from that row's view, and clears them on
 * unbind. Each lookup is required, so an item layout that lacks one of these ids, or holds a view
 * of a different type, fails at construction with an error naming the field. Unbind may run once;
 * after it, target is null and any further call throws IllegalStateException.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class AddGoodsAdapter$GoodsViewHolder_ViewBinding<T extends AddGoodsAdapter.GoodsViewHolder> implements Unbinder {
    /**
     * The row holder that receives the views. It is nulled at the end of unbind, and that null is
     * what the repeat check tests.
     */
    protected T target;

    @UiThread
    public AddGoodsAdapter$GoodsViewHolder_ViewBinding(T target, View view) {
        this.target = target;
        target.cb_good = Utils.findRequiredViewAsType(view, R.id.cb_good, "field 'cb_good'", CheckBox.class);
        target.tv_allchecked = Utils.findRequiredViewAsType(view, R.id.tv_allchecked, "field 'tv_allchecked'", TextView.class);
        target.tv_categoryname = Utils.findRequiredViewAsType(view, R.id.tv_categoryname, "field 'tv_categoryname'", TextView.class);
        target.tv_productname = Utils.findRequiredViewAsType(view, R.id.tv_productname, "field 'tv_productname'", TextView.class);
        target.tv_barcode = Utils.findRequiredViewAsType(view, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(view, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.tv_retailprice = Utils.findRequiredViewAsType(view, R.id.tv_retailprice, "field 'tv_retailprice'", TextView.class);
        target.tv_discount = Utils.findRequiredViewAsType(view, R.id.tv_discount, "field 'tv_discount'", TextView.class);
        target.tv_colorsize = Utils.findRequiredViewAsType(view, R.id.tv_colorsize, "field 'tv_colorsize'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.cb_good = null;
        target.tv_allchecked = null;
        target.tv_categoryname = null;
        target.tv_productname = null;
        target.tv_barcode = null;
        target.tv_unit = null;
        target.tv_retailprice = null;
        target.tv_discount = null;
        target.tv_colorsize = null;
        this.target = null;
    }
}
