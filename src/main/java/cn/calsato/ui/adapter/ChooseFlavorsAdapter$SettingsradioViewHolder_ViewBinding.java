/*
 * Butter Knife view binding for a toggle row: the constructor finds the option Button and the
 * check-mark ImageView in the row view and stores them in the holder, and unbind() sets both
 * fields and the held target back to null.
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

public class ChooseFlavorsAdapter$SettingsradioViewHolder_ViewBinding<T extends ChooseFlavorsAdapter.SettingsradioViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseFlavorsAdapter$SettingsradioViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.b_payment = Utils.findRequiredViewAsType(source, R.id.b_payment, "field 'b_payment'", Button.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind() finds the target already nulled and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_payment = null;
    target.iv_checked = null;

    this.target = null;
  }
}
