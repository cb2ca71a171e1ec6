/*
 * Binds the six TextView fields and the Button of a RefundbybarcodeViewHolder to the views with
 * matching ids in a row layout. Each view is looked up with Utils.findRequiredViewAsType, which
 * fails at once, naming the quoted field, if a view is missing or has the wrong type. unbind nulls
 * every field and then the target, so it may be called only once.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class RefundbybarcodeAdapter$RefundbybarcodeViewHolder_ViewBinding<T extends RefundbybarcodeAdapter.RefundbybarcodeViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind. It is null afterwards, which marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public RefundbybarcodeAdapter$RefundbybarcodeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_saleordernumber = Utils.findRequiredViewAsType(source, R.id.tv_saleordernumber, "field 'tv_saleordernumber'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
    target.tv_customer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tv_customer'", TextView.class);
    target.b_open = Utils.findRequiredViewAsType(source, R.id.b_open, "field 'b_open'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat unbind fails here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_time = null;
    target.tv_saleordernumber = null;
    target.tv_amount = null;
    target.tv_payment = null;
    target.tv_customer = null;
    target.b_open = null;

    // Nulling target last makes any repeat call hit the check above.
    this.target = null;
  }
}
