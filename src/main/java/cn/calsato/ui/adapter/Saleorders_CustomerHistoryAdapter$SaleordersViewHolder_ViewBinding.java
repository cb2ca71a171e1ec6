/*
 * Connects the five TextView fields of a sale-order row holder to their views, and disconnects
 * them again. The constructor looks up each view by id under the row's root and stores it on the
 * holder. unbind nulls those fields and the holder reference, so it can run only once.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Saleorders_CustomerHistoryAdapter$SaleordersViewHolder_ViewBinding<T extends Saleorders_CustomerHistoryAdapter.SaleordersViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Saleorders_CustomerHistoryAdapter$SaleordersViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is not a TextView;
    // the quoted string names the field in that error.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
    target.tv_cashier = Utils.findRequiredViewAsType(source, R.id.tv_cashier, "field 'tv_cashier'", TextView.class);
    target.tv_saledate = Utils.findRequiredViewAsType(source, R.id.tv_saledate, "field 'tv_saledate'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_amount = null;
    target.tv_payment = null;
    target.tv_cashier = null;
    target.tv_saledate = null;

    this.target = null;
  }
}
