/*
 * Connects a CustomerPasswordActivity to the four views in its layout. The constructor finds and
 * casts each one and fails at once if any is missing or has the wrong type. unbind clears them
 * all, and a second call throws.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class CustomerPasswordActivity_ViewBinding<T extends CustomerPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tl_setpassword = Utils.findRequiredViewAsType(source, R.id.tl_setpassword, "field 'tl_setpassword'", TabLayout.class);
    target.fl_setpassword = Utils.findRequiredViewAsType(source, R.id.fl_setpassword, "field 'fl_setpassword'", FrameLayout.class);
    target.b_setpassword = Utils.findRequiredViewAsType(source, R.id.b_setpassword, "field 'b_setpassword'", Button.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl_setpassword = null;
    target.fl_setpassword = null;
    target.b_setpassword = null;
    target.iv_back = null;
  }
}
