/*
 * Binds the single TabLayout tl_deposit of DepositFragment, failing with an error that names the
 * field when the layout lacks it, and unbind empties it and drops the fragment so a second unbind
 * throws.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the DepositFragment layout into its fields and clears them again
 * on unbind.
 */
public class DepositFragment_ViewBinding<T extends DepositFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DepositFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tl_deposit = Utils.findRequiredViewAsType(source, R.id.tl_deposit, "field 'tl_deposit'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_deposit = null;

    // Dropping the fragment is what makes the check above fire on a later call.
    this.target = null;
  }
}
