/*
 * Fills the three password fields of a SetPasswordByOldPasswordFragment from the inflated view and
 * nulls them again on unbind. The constructor has to run before the fragment reads those fields.
 * After unbind the same binding cannot be used again.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the SetPasswordByOldPasswordFragment layout into its fields and clears them again
 * on unbind.
 */
public class SetPasswordByOldPasswordFragment_ViewBinding<T extends SetPasswordByOldPasswordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SetPasswordByOldPasswordFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in the message, when the id is missing or
    // the view has a different type, so a layout without these inputs fails here rather than
    // later.
    target.et_oldpassword = Utils.findRequiredViewAsType(source, R.id.et_oldpassword, "field 'et_oldpassword'", EditText.class);
    target.et_newpassword = Utils.findRequiredViewAsType(source, R.id.et_newpassword, "field 'et_newpassword'", EditText.class);
    target.et_confirmnewpassword = Utils.findRequiredViewAsType(source, R.id.et_confirmnewpassword, "field 'et_confirmnewpassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared at the end of
    // the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the fragment from holding views of a layout that has been torn
    // down.
    target.et_oldpassword = null;
    target.et_newpassword = null;
    target.et_confirmnewpassword = null;

    this.target = null;
  }
}
