/*
 * Binds the fragment's list and its back, refresh and connect-test controls to their views by
 * resource id when the binding is created, and sets those fields to null again when unbind is
 * called.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_PrintTicket_USBFragment_ViewBinding<T extends Settings_PrintTicket_USBFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_PrintTicket_USBFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if a view is missing from the layout or has the wrong type.
    target.rv_usb = Utils.findRequiredViewAsType(source, R.id.rv_usb, "field 'rv_usb'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.b_refresh = Utils.findRequiredViewAsType(source, R.id.b_refresh, "field 'b_refresh'", Button.class);
    target.b_connecttest = Utils.findRequiredViewAsType(source, R.id.b_connecttest, "field 'b_connecttest'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws, because the target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_usb = null;
    target.iv_back = null;
    target.b_refresh = null;
    target.b_connecttest = null;

    this.target = null;
  }
}
