/*
 * Attaches the SMS reset screen's seven views to its activity. At construction, each view is found
 * by id under the root view and written into the activity's field. unbind nulls those fields and
 * releases the target. The layout must already be inflated when this is built, and unbind may run
 * only once.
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

public class GetpasswordbyPhoneActivity_ViewBinding<T extends GetpasswordbyPhoneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GetpasswordbyPhoneActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent from this layout or the view has a different
    // class, so any broken binding shows up when the screen opens.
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
    // A null target means unbind already ran, so a repeat call fails here instead of silently
    // doing nothing.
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
