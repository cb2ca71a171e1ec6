/*
 * Looks up the tab layout and the back button in CustomerDepositActivity's layout and stores them
 * in its fields; unbind sets those fields and the held target back to null.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the CustomerDepositActivity layout into its fields and clears them again
 * on unbind.
 */
public class CustomerDepositActivity_ViewBinding<T extends CustomerDepositActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerDepositActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A view that is missing from the layout or has another type fails here, with a message naming
    // the field.
    target.tl_deposit = Utils.findRequiredViewAsType(source, R.id.tl_deposit, "field 'tl_deposit'", TabLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once the target has been cleared, a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_deposit = null;
    target.iv_back = null;

    this.target = null;
  }
}
