/*
 * Fills a WithdrawalViewHolder's ten widget fields with views found by id inside one row's view,
 * and clears those fields again in unbind. The constructor runs on the UI thread. unbind can
 * succeed only once, because it drops its target and a second call throws.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class WithdrawalAdapter$WithdrawalViewHolder_ViewBinding<T extends WithdrawalAdapter.WithdrawalViewHolder> implements Unbinder {
  /**
   * Typed as T so the binding can assign the holder's package-private fields directly; it is null
   * once unbind has run.
   */
  protected T target;

  @UiThread
  public WithdrawalAdapter$WithdrawalViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if source has no view with that id or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_oddnumbers = Utils.findRequiredViewAsType(source, R.id.tv_oddnumbers, "field 'tv_oddnumbers'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_customer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tv_customer'", TextView.class);
    target.tv_employee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tv_employee'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.b_withdrawal = Utils.findRequiredViewAsType(source, R.id.b_withdrawal, "field 'b_withdrawal'", Button.class);
    target.b_delete = Utils.findRequiredViewAsType(source, R.id.b_delete, "field 'b_delete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local so the null check and the clearing below act on one
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the row's views be released while the holder object itself lives on.
    target.tv_number = null;
    target.tv_time = null;
    target.tv_oddnumbers = null;
    target.tv_quantity = null;
    target.tv_amount = null;
    target.tv_customer = null;
    target.tv_employee = null;
    target.tv_remark = null;
    target.b_withdrawal = null;
    target.b_delete = null;

    // Clearing target marks the binding as spent, so a repeated unbind hits the
    // IllegalStateException above.
    this.target = null;
  }
}
