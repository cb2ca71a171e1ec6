/*
 * Binds and releases the payment row holder's button and check-mark image. The constructor finds
 * both by id, failing if either is missing or of the wrong type. unbind nulls them and drops the
 * holder, after which a second unbind throws IllegalStateException.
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

public class CustomerPaymentAdapter$PaymentViewHolder_ViewBinding<T extends CustomerPaymentAdapter.PaymentViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerPaymentAdapter$PaymentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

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
