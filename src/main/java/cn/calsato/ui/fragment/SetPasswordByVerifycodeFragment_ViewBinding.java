/*
 * Fills the number, send button and three inputs of a SetPasswordByVerifycodeFragment from the
 * inflated view, and nulls them on unbind. The countdown in that fragment depends on this nulling,
 * since it stops once the button is null. A binding can be unbound only once.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the SetPasswordByVerifycodeFragment layout into its fields and clears them again
 * on unbind.
 */
public class SetPasswordByVerifycodeFragment_ViewBinding<T extends SetPasswordByVerifycodeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SetPasswordByVerifycodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view is of another type.
    target.tv_phonenumber = Utils.findRequiredViewAsType(source, R.id.tv_phonenumber, "field 'tv_phonenumber'", TextView.class);
    target.b_sendverifycode = Utils.findRequiredViewAsType(source, R.id.b_sendverifycode, "field 'b_sendverifycode'", Button.class);
    target.et_verifycode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'et_verifycode'", EditText.class);
    target.et_newpassword = Utils.findRequiredViewAsType(source, R.id.et_newpassword, "field 'et_newpassword'", EditText.class);
    target.et_confirmnewpassword = Utils.findRequiredViewAsType(source, R.id.et_confirmnewpassword, "field 'et_confirmnewpassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_phonenumber = null;
    // A countdown tick that is still posted finds this null and stops instead of updating a button
    // that has been torn down.
    target.b_sendverifycode = null;
    target.et_verifycode = null;
    target.et_newpassword = null;
    target.et_confirmnewpassword = null;

    this.target = null;
  }
}
