/*
 * Butter Knife view binding for the IP-settings fragment. The constructor looks up the four views
 * by ID in the given root and assigns them to the fragment's fields, failing when a view is
 * missing or of another type. unbind nulls those fields and may run only once.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;
import cn.calsato.widget.view.VirtualKeyboardView_all;

public class Settings_PrintTicket_EthernetFragment_ViewBinding<T extends Settings_PrintTicket_EthernetFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_PrintTicket_EthernetFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.et_ip = Utils.findRequiredViewAsType(source, R.id.et_ip, "field 'et_ip'", EditText.class);
    target.vkv_all = Utils.findRequiredViewAsType(source, R.id.vkv_all, "field 'vkv_all'", VirtualKeyboardView_all.class);
    target.b_connecttest = Utils.findRequiredViewAsType(source, R.id.b_connecttest, "field 'b_connecttest'", Button.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.et_ip = null;
    target.vkv_all = null;
    target.b_connecttest = null;

    this.target = null;
  }
}
