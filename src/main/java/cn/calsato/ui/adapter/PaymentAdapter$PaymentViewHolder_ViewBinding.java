/*
 * ButterKnife.bind(this, view) in PaymentViewHolder's constructor leads here, so the button and
 * the check mark exist before onBindViewHolder sets them.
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

/**
 * Fills PaymentViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class PaymentAdapter$PaymentViewHolder_ViewBinding<T extends PaymentAdapter.PaymentViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PaymentAdapter$PaymentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException quoting the description if the row lacks the id or it holds a
    // view of another type.
    target.b_payment = Utils.findRequiredViewAsType(source, R.id.b_payment, "field 'b_payment'", Button.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_payment = null;
    target.iv_checked = null;

    this.target = null;
  }
}
