/*
 * ButterKnife.bind(this, itemView) in ProductViewHolder's constructor leads here, so all four
 * views exist before that constructor adds its price watcher to tv_price.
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

/**
 * Fills ProductViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class OneKeyGenerateProductsConfirmAdapter$ProductViewHolder_ViewBinding<T extends OneKeyGenerateProductsConfirmAdapter.ProductViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OneKeyGenerateProductsConfirmAdapter$ProductViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException quoting its description when the id is missing from
    // the row layout or names a view of another type.
    target.cb_product = Utils.findRequiredViewAsType(source, R.id.cb_product, "field 'cb_product'", CheckBox.class);
    target.tv_productname = Utils.findRequiredViewAsType(source, R.id.tv_productname, "field 'tv_productname'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_product = null;
    target.tv_productname = null;
    target.tv_unit = null;
    target.tv_price = null;

    // Clearing target both releases the holder and arms the guard above.
    this.target = null;
  }
}
