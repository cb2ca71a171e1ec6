/*
 * Binds RegisterActivity's @BindView fields to views with Butter Knife. The constructor finds each
 * id under source, checks its type, and stores it in the matching package-private field of the
 * target. unbind clears those fields and the target reference, so a second unbind throws.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type. The quoted field name is used in that error.
    target.b_laststep = Utils.findRequiredViewAsType(source, R.id.b_laststep, "field 'b_laststep'", Button.class);
    target.b_registerimmediately = Utils.findRequiredViewAsType(source, R.id.b_registerimmediately, "field 'b_registerimmediately'", Button.class);
    target.et_verifycode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'et_verifycode'", EditText.class);
    target.et_inputnewpassword = Utils.findRequiredViewAsType(source, R.id.et_inputnewpassword, "field 'et_inputnewpassword'", EditText.class);
    target.et_inputnewpasswordagain = Utils.findRequiredViewAsType(source, R.id.et_inputnewpasswordagain, "field 'et_inputnewpasswordagain'", EditText.class);
    target.et_shopname = Utils.findRequiredViewAsType(source, R.id.et_shopname, "field 'et_shopname'", EditText.class);
    target.b_resendverifycode = Utils.findRequiredViewAsType(source, R.id.b_resendverifycode, "field 'b_resendverifycode'", Button.class);
    target.s_industry = Utils.findRequiredViewAsType(source, R.id.s_industry, "field 's_industry'", Spinner.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.cb_islookmsg = Utils.findRequiredViewAsType(source, R.id.cb_islookmsg, "field 'cb_islookmsg'", CheckBox.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time reaches this throw, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_laststep = null;
    target.b_registerimmediately = null;
    target.et_verifycode = null;
    target.et_inputnewpassword = null;
    target.et_inputnewpasswordagain = null;
    target.et_shopname = null;
    target.b_resendverifycode = null;
    target.s_industry = null;
    target.iv_back = null;
    target.cb_islookmsg = null;
    target.tv_msg = null;

    // Clearing the reference lets this binding detect a repeated unbind and stop holding the
    // activity.
    this.target = null;
  }
}
