/*
 * Binds the withdraw fragment's list and radio-button fields to views by id, and clears them again
 * on unbind.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Withdraw_TimeCardFragment_ViewBinding<T extends Withdraw_TimeCardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Withdraw_TimeCardFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, makes Butter Knife's required lookup throw instead
    // of leaving the field null.
    target.rv_withdraw = Utils.findRequiredViewAsType(source, R.id.rv_withdraw, "field 'rv_withdraw'", RecyclerView.class);
    target.cb_withdraw = Utils.findRequiredViewAsType(source, R.id.cb_withdraw, "field 'cb_withdraw'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_withdraw = null;
    target.cb_withdraw = null;

    this.target = null;
  }
}
