/*
 * Fills the payment button and check-mark image fields of a charging-option row holder from the
 * row's view by resource id. The holder is kept as target until unbind, which nulls both fields
 * and the target. A second unbind throws because the target is already cleared.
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

public class ChargingsAdapter$SettingsradioViewHolder_ViewBinding<T extends ChargingsAdapter.SettingsradioViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChargingsAdapter$SettingsradioViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw.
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
