/*
 * Connects the fragment's five annotated view fields to views found by ID in the inflated layout,
 * and disconnects them again. The constructor fills each field through Butter Knife's
 * findRequiredViewAsType, which fails if a view is missing or has the wrong type. unbind sets
 * every field back to null and drops the target, so a second call throws.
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

public class RefundByCustomerFragment_ViewBinding<T extends RefundByCustomerFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect a repeated
   * call.
   */
  protected T target;

  @UiThread
  public RefundByCustomerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the ID is missing or the view
    // is not an EditText.
    target.et_customer = Utils.findRequiredViewAsType(source, R.id.et_customer, "field 'et_customer'", EditText.class);
    target.b_startdate = Utils.findRequiredViewAsType(source, R.id.b_startdate, "field 'b_startdate'", Button.class);
    target.b_enddate = Utils.findRequiredViewAsType(source, R.id.b_enddate, "field 'b_enddate'", Button.class);
    target.b_querysaleorder = Utils.findRequiredViewAsType(source, R.id.b_querysaleorder, "field 'b_querysaleorder'", Button.class);
    target.rv_saleorder_bycustomer = Utils.findRequiredViewAsType(source, R.id.rv_saleorder_bycustomer, "field 'rv_saleorder_bycustomer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the fragment from keeping references to views after it is unbound.
    target.et_customer = null;
    target.b_startdate = null;
    target.b_enddate = null;
    target.b_querysaleorder = null;
    target.rv_saleorder_bycustomer = null;

    this.target = null;
  }
}
