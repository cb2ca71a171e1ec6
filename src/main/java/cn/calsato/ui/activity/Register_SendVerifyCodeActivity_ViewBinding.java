/*
 * Connects Register_SendVerifyCodeActivity's eleven view fields to its layout. The constructor
 * looks up each view in source by id and stores it in the field of the same name, and unbind
 * clears those fields again. The fields are usable only between construction and unbind.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Register_SendVerifyCodeActivity_ViewBinding<T extends Register_SendVerifyCodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public Register_SendVerifyCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is absent or
    // the view is not of the given class, so the layout must contain every one of these ids.
    target.tv_title_email = Utils.findRequiredViewAsType(source, R.id.tv_title_email, "field 'tv_title_email'", TextView.class);
    target.tv_title_phone = Utils.findRequiredViewAsType(source, R.id.tv_title_phone, "field 'tv_title_phone'", TextView.class);
    target.actv_email = Utils.findRequiredViewAsType(source, R.id.actv_email, "field 'actv_email'", AutoCompleteTextView.class);
    target.actv_phone = Utils.findRequiredViewAsType(source, R.id.actv_phone, "field 'actv_phone'", AutoCompleteTextView.class);
    target.b_registerbyphone = Utils.findRequiredViewAsType(source, R.id.b_registerbyphone, "field 'b_registerbyphone'", Button.class);
    target.b_registerbyemail = Utils.findRequiredViewAsType(source, R.id.b_registerbyemail, "field 'b_registerbyemail'", Button.class);
    target.b_sendemailverifycode = Utils.findRequiredViewAsType(source, R.id.b_sendemailverifycode, "field 'b_sendemailverifycode'", Button.class);
    target.b_sendsmsverifycode = Utils.findRequiredViewAsType(source, R.id.b_sendsmsverifycode, "field 'b_sendsmsverifycode'", Button.class);
    target.iv_verifycode = Utils.findRequiredViewAsType(source, R.id.iv_verifycode, "field 'iv_verifycode'", ImageView.class);
    target.et_imageverifycode = Utils.findRequiredViewAsType(source, R.id.et_imageverifycode, "field 'et_imageverifycode'", EditText.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, because the first call cleared target at
    // its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title_email = null;
    target.tv_title_phone = null;
    target.actv_email = null;
    target.actv_phone = null;
    target.b_registerbyphone = null;
    target.b_registerbyemail = null;
    target.b_sendemailverifycode = null;
    target.b_sendsmsverifycode = null;
    target.iv_verifycode = null;
    target.et_imageverifycode = null;
    target.iv_back = null;

    // Dropping the reference releases the activity and marks this binding as spent.
    this.target = null;
  }
}
