/*
 * Looks up the button and check-mark image of a sync choice row by resource id and stores them in
 * the holder's fields. unbind() nulls both fields and then the target.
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

public class SyncChoiceAdapter$SettingsInterfaceViewHolder_ViewBinding<T extends SyncChoiceAdapter.SettingsInterfaceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SyncChoiceAdapter$SettingsInterfaceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has a different type.
    target.b_payment = Utils.findRequiredViewAsType(source, R.id.b_payment, "field 'b_payment'", Button.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_payment = null;
    target.iv_checked = null;

    this.target = null;
  }
}
