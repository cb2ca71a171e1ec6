/*
 * Connects the discount adapter's view holder to its row views. The constructor finds the Button
 * and ImageView by id in the inflated row and stores them in the holder's public fields. unbind
 * clears those fields so the holder stops referencing the views.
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

public class SettingsInterface_DiscountAdapter$SettingsInterfaceViewHolder_ViewBinding<T extends SettingsInterface_DiscountAdapter.SettingsInterfaceViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public SettingsInterface_DiscountAdapter$SettingsInterfaceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.b_payment = Utils.findRequiredViewAsType(source, R.id.b_payment, "field 'b_payment'", Button.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here with an IllegalStateException
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_payment = null;
    target.iv_checked = null;

    this.target = null;
  }
}
