/*
 * Fills the employee code, employee name and check-mark fields of an employee row holder by
 * resource id when constructed. The holder is kept as target so that unbind can null all three
 * fields and then the target. Unbind works only once; a second call finds no target and throws.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ChooseEmployeeAdapter$ChooseEmployeeViewHolder_ViewBinding<T extends ChooseEmployeeAdapter.ChooseEmployeeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseEmployeeAdapter$ChooseEmployeeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row view or the view is not of the requested
    // class.
    target.tv_employeecode = Utils.findRequiredViewAsType(source, R.id.tv_employeecode, "field 'tv_employeecode'", TextView.class);
    target.tv_employeename = Utils.findRequiredViewAsType(source, R.id.tv_employeename, "field 'tv_employeename'", TextView.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_employeecode = null;
    target.tv_employeename = null;
    target.iv_checked = null;

    this.target = null;
  }
}
