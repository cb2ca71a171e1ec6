/*
 * Copies the payment button and check-mark image of a refund payment row onto the view holder's
 * fields by id. unbind clears both fields and the holder reference, and a second unbind throws
 * IllegalStateException.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class RefundPaymentAdapter$PaymentViewHolder_ViewBinding<T extends RefundPaymentAdapter.PaymentViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RefundPaymentAdapter$PaymentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups throw if the id is missing from the row layout or the view has another type.
    target.b_payment = Utils.findRequiredViewAsType(source, R.id.b_payment, "field 'b_payment'", Button.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_payment = null;
    target.iv_checked = null;

    this.target = null;
  }
}
