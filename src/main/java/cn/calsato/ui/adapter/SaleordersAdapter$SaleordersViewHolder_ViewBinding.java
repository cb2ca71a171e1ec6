/*
 * Binds the four TextView fields of the sale-order row holder to the views of an inflated row, and
 * clears them on unbind. Each lookup throws when its id is absent or its view is not a TextView.
 * unbind nulls the fields and the holder, so calling it twice throws.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class SaleordersAdapter$SaleordersViewHolder_ViewBinding<T extends SaleordersAdapter.SaleordersViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SaleordersAdapter$SaleordersViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The four ids are looked up within this row's source view, not the whole screen.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_amount = null;
    target.tv_payment = null;
    target.tv_time = null;

    this.target = null;
  }
}
