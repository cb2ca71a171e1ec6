/*
 * Binds seven views of the login layout into the activity: a button, an auto-complete input, an
 * edit text, a spinner, two text views and a progress bar. unbind clears them again and drops the
 * target. Construct it after inflation, and unbind just once.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Login_UserActivity_ViewBinding<T extends Login_UserActivity> implements Unbinder {
  protected T target;

  @UiThread
  public Login_UserActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each view must exist under the root with the requested class, or the lookup throws with the
    // field's name.
    target.b_loginuser = Utils.findRequiredViewAsType(source, R.id.b_loginuser, "field 'b_loginuser'", Button.class);
    target.actv_username = Utils.findRequiredViewAsType(source, R.id.actv_username, "field 'actv_username'", AutoCompleteTextView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.s_outlet = Utils.findRequiredViewAsType(source, R.id.s_outlet, "field 's_outlet'", Spinner.class);
    target.b_logout = Utils.findRequiredViewAsType(source, R.id.b_logout, "field 'b_logout'", TextView.class);
    target.pb_loginuser = Utils.findRequiredViewAsType(source, R.id.pb_loginuser, "field 'pb_loginuser'", ProgressBar.class);
    target.b_firstlogintip = Utils.findRequiredViewAsType(source, R.id.b_firstlogintip, "field 'b_firstlogintip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target has been cleared, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_loginuser = null;
    target.actv_username = null;
    target.et_password = null;
    target.s_outlet = null;
    target.b_logout = null;
    target.pb_loginuser = null;
    target.b_firstlogintip = null;

    this.target = null;
  }
}
