/*
 * Connects the activity's five view fields to views in the given root by id, and clears them again
 * on unbind. The constructor must run before the fields are used. unbind nulls each field and the
 * target, and a second unbind throws.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Login_WholeActivity_ViewBinding<T extends Login_WholeActivity> implements Unbinder {
  /**
   * Set to null once unbind has run; that null is what marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public Login_WholeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // name goes into the message.
    target.b_loginwhole = Utils.findRequiredViewAsType(source, R.id.b_loginwhole, "field 'b_loginwhole'", Button.class);
    target.tv_forgetpassword = Utils.findRequiredViewAsType(source, R.id.tv_forgetpassword, "field 'tv_forgetpassword'", TextView.class);
    target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
    target.actv_username = Utils.findRequiredViewAsType(source, R.id.actv_username, "field 'actv_username'", AutoCompleteTextView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_loginwhole = null;
    target.tv_forgetpassword = null;
    target.tv_register = null;
    target.actv_username = null;
    target.et_password = null;

    this.target = null;
  }
}
