/*
 * Fills the name text view and check-mark image of a selectable common row holder by resource id
 * on construction. The holder stays as target until unbind nulls both fields and the target.
 * Calling unbind a second time throws, because the target has already been cleared.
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

public class ChooseCustomerCommonAdapter$ChooseEmployeeViewHolder_ViewBinding<T extends ChooseCustomerCommonAdapter.ChooseEmployeeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseCustomerCommonAdapter$ChooseEmployeeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Lookup throws if the id is missing or the view has a different class.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_name = null;
    target.iv_checked = null;

    this.target = null;
  }
}
