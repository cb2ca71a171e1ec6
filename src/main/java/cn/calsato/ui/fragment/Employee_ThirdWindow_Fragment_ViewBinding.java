/*
 * Connects the three views of Employee_ThirdWindow_Fragment to an inflated layout and releases
 * them again. The constructor looks up each id in source and stores the view in the matching
 * target field. unbind nulls those fields and the target reference, so a second unbind throws
 * IllegalStateException.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Employee_ThirdWindow_Fragment_ViewBinding<T extends Employee_ThirdWindow_Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public Employee_ThirdWindow_Fragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given class; the quoted field name is
    // used in that error message.
    target.b_close = Utils.findRequiredViewAsType(source, R.id.b_close, "field 'b_close'", Button.class);
    target.et_searchemployee = Utils.findRequiredViewAsType(source, R.id.et_searchemployee, "field 'et_searchemployee'", EditText.class);
    target.rv_employees = Utils.findRequiredViewAsType(source, R.id.rv_employees, "field 'rv_employees'", RecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_close = null;
    target.et_searchemployee = null;
    target.rv_employees = null;

    // Dropping the target reference is what makes a later unbind fail the check above.
    this.target = null;
  }
}
