/*
 * Binds the radio row holder: the constructor finds the button and the check image by id in
 * source, and unbind() nulls them and target; a second unbind() throws.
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
 * Fills SettingsradioViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class OneKeyGenerateProductsChooseResCategoryAdapter$SettingsradioViewHolder_ViewBinding<T extends OneKeyGenerateProductsChooseResCategoryAdapter.SettingsradioViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OneKeyGenerateProductsChooseResCategoryAdapter$SettingsradioViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required, so the radio layout must contain b_payment as a Button and
    // iv_checked as an ImageView.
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
