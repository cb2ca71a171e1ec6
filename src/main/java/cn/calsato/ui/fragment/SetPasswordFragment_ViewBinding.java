/*
 * Fills the tab strip of a SetPasswordFragment from the inflated view before initData uses it, and
 * nulls it on unbind.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the SetPasswordFragment layout into its fields and clears them again
 * on unbind.
 */
public class SetPasswordFragment_ViewBinding<T extends SetPasswordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SetPasswordFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, when the layout has no TabLayout with this id.
    target.tl_setpassword = Utils.findRequiredViewAsType(source, R.id.tl_setpassword, "field 'tl_setpassword'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_setpassword = null;

    this.target = null;
  }
}
