/*
 * Binds the email reset screen's seven views into its activity. The constructor fetches each view
 * by id from the root and assigns it to the matching field. unbind sets those fields back to null
 * and forgets the target. Create the binding only after the layout is inflated, and unbind it only
 * once.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class GetpasswordbyEmailActivity_ViewBinding<T extends GetpasswordbyEmailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GetpasswordbyEmailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A view missing from the layout, or of another class, makes this throw with the field's name.
    // Layout edits that break a binding therefore fail as soon as the screen opens.
    target.b_laststep = Utils.findRequiredViewAsType(source, R.id.b_laststep, "field 'b_laststep'", Button.class);
    target.b_resetpassword = Utils.findRequiredViewAsType(source, R.id.b_resetpassword, "field 'b_resetpassword'", Button.class);
    target.et_verifycode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'et_verifycode'", EditText.class);
    target.et_inputnewpassword = Utils.findRequiredViewAsType(source, R.id.et_inputnewpassword, "field 'et_inputnewpassword'", EditText.class);
    target.et_inputnewpasswordagain = Utils.findRequiredViewAsType(source, R.id.et_inputnewpasswordagain, "field 'et_inputnewpasswordagain'", EditText.class);
    target.b_resendverifycode = Utils.findRequiredViewAsType(source, R.id.b_resendverifycode, "field 'b_resendverifycode'", Button.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: once unbind has run it is null, and any further call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_laststep = null;
    target.b_resetpassword = null;
    target.et_verifycode = null;
    target.et_inputnewpassword = null;
    target.et_inputnewpasswordagain = null;
    target.b_resendverifycode = null;
    target.iv_back = null;

    this.target = null;
  }
}
