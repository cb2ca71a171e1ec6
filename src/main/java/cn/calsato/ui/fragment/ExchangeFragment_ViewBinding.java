/*
 * Binds ExchangeFragment's tab bar and frame container by id and clears both fields on unbind.
 * findRequiredViewAsType throws if either id is missing or has another view type, and a second
 * unbind throws IllegalStateException because target is nulled after the first.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ExchangeFragment_ViewBinding<T extends ExchangeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ExchangeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tl_exchange = Utils.findRequiredViewAsType(source, R.id.tl_exchange, "field 'tl_exchange'", TabLayout.class);
    target.fl_exchange = Utils.findRequiredViewAsType(source, R.id.fl_exchange, "field 'fl_exchange'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_exchange = null;
    target.fl_exchange = null;

    this.target = null;
  }
}
