/*
 * Binds the seven TextView fields of a points-exchange product row's view holder to views in the
 * inflated item layout by resource id. unbind() nulls each field and then the holder reference.
 * Calling unbind a second time finds the reference null and throws.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ExchangeForProductsAdapter$ExchangeForProductsViewHolder_ViewBinding<T extends ExchangeForProductsAdapter.ExchangeForProductsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ExchangeForProductsAdapter$ExchangeForProductsViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_productname = Utils.findRequiredViewAsType(source, R.id.tv_productname, "field 'tv_productname'", TextView.class);
    target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
    target.tv_exchangeneedhowmuchpoint = Utils.findRequiredViewAsType(source, R.id.tv_exchangeneedhowmuchpoint, "field 'tv_exchangeneedhowmuchpoint'", TextView.class);
    // The quantity control is looked up as a TextView, so the layout must give this id a TextView
    // or a subclass of it.
    target.b_exchangequantity = Utils.findRequiredViewAsType(source, R.id.b_exchangequantity, "field 'b_exchangequantity'", TextView.class);
    target.tv_subtotal = Utils.findRequiredViewAsType(source, R.id.tv_subtotal, "field 'tv_subtotal'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind once the holder reference has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_productname = null;
    target.tv_barcode = null;
    target.tv_exchangeneedhowmuchpoint = null;
    target.b_exchangequantity = null;
    target.tv_subtotal = null;
    target.tv_price = null;

    this.target = null;
  }
}
