/*
 * Connects the forgot-password screen's layout to its activity. The constructor looks up eleven
 * views inside the given root view and stores each one in the matching field of the target
 * activity. Later, unbind clears those fields and drops the target. Construct it only after the
 * layout has been inflated, and call unbind once, because a second call throws.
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

/**
 * Because of the type parameter, a subclass of the activity is bound through the same fields.
 * target stays set until unbind runs, and its null value is what marks the binding as finished.
 */
public class ForgetpasswordActivity_ViewBinding<T extends ForgetpasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ForgetpasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent from the layout or
    // the view is not of the requested class. A layout edit that removes or retypes one of these
    // views therefore fails here, when the screen opens.
    target.tv_title_email = Utils.findRequiredViewAsType(source, R.id.tv_title_email, "field 'tv_title_email'", TextView.class);
    target.tv_title_phone = Utils.findRequiredViewAsType(source, R.id.tv_title_phone, "field 'tv_title_phone'", TextView.class);
    target.actv_email = Utils.findRequiredViewAsType(source, R.id.actv_email, "field 'actv_email'", AutoCompleteTextView.class);
    target.actv_phone = Utils.findRequiredViewAsType(source, R.id.actv_phone, "field 'actv_phone'", AutoCompleteTextView.class);
    target.b_getpasswordbyphone = Utils.findRequiredViewAsType(source, R.id.b_getpasswordbyphone, "field 'b_getpasswordbyphone'", Button.class);
    target.b_getpasswordbyemail = Utils.findRequiredViewAsType(source, R.id.b_getpasswordbyemail, "field 'b_getpasswordbyemail'", Button.class);
    target.b_sendemailverifycode = Utils.findRequiredViewAsType(source, R.id.b_sendemailverifycode, "field 'b_sendemailverifycode'", Button.class);
    target.b_sendsmsverifycode = Utils.findRequiredViewAsType(source, R.id.b_sendsmsverifycode, "field 'b_sendsmsverifycode'", Button.class);
    target.et_imageverifycode = Utils.findRequiredViewAsType(source, R.id.et_imageverifycode, "field 'et_imageverifycode'", EditText.class);
    target.iv_verifycode = Utils.findRequiredViewAsType(source, R.id.iv_verifycode, "field 'iv_verifycode'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field stops the activity from holding on to views of a layout that is gone.
    target.tv_title_email = null;
    target.tv_title_phone = null;
    target.actv_email = null;
    target.actv_phone = null;
    target.b_getpasswordbyphone = null;
    target.b_getpasswordbyemail = null;
    target.b_sendemailverifycode = null;
    target.b_sendsmsverifycode = null;
    target.et_imageverifycode = null;
    target.iv_verifycode = null;
    target.iv_back = null;

    this.target = null;
  }
}
