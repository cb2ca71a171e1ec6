/*
 * Binds the port list and the back arrow of the guest display port page into the fragment, then on
 * unbind nulls both fields and forgets the target.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the Settings_GuestDisplay_PortFragment layout into its fields and clears them again
 * on unbind.
 */
public class Settings_GuestDisplay_PortFragment_ViewBinding<T extends Settings_GuestDisplay_PortFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_GuestDisplay_PortFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from source or has another view type.
    target.rv_port = Utils.findRequiredViewAsType(source, R.id.rv_port, "field 'rv_port'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind fails here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_port = null;
    target.iv_back = null;

    this.target = null;
  }
}
