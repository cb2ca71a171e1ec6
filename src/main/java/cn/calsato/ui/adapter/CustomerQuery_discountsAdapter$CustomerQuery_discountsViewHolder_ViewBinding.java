/*
 * Binds the two TextView fields of a discount row's view holder, discount and customer count, to
 * views in the inflated layout by resource id. unbind() nulls both fields and then the holder
 * reference, so calling it a second time throws IllegalStateException.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class CustomerQuery_discountsAdapter$CustomerQuery_discountsViewHolder_ViewBinding<T extends CustomerQuery_discountsAdapter.CustomerQuery_discountsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerQuery_discountsAdapter$CustomerQuery_discountsViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Throws, naming the quoted field, if either id is missing from source or is not a TextView.
    target.tv_discounts = Utils.findRequiredViewAsType(source, R.id.tv_discounts, "field 'tv_discounts'", TextView.class);
    target.tv_customerquantity = Utils.findRequiredViewAsType(source, R.id.tv_customerquantity, "field 'tv_customerquantity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_discounts = null;
    target.tv_customerquantity = null;

    this.target = null;
  }
}
