/*
 * Looks up each view of the recharge screen in a given root view and stores it into the matching
 * field of a RechargeFragment, then clears those fields again on unbind. The constructor needs the
 * fragment's layout already inflated into source, because every field is filled through
 * Utils.findRequiredViewAsType against that root. unbind is the matching release step and is valid
 * only once per binding. The only state is target: it is set in the constructor and nulled at the
 * end of unbind, which is how a second unbind is detected.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Generic over T so that a subclass of RechargeFragment can reuse the same field assignments. The
 * fields are written directly from this class, so they must be non-private and in the same
 * package.
 */
public class RechargeFragment_ViewBinding<T extends RechargeFragment> implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind finishes, and it is
   * protected so a subclass binding can reach it.
   */
  protected T target;

  /**
   * Marked for the UI thread because it reads the view tree and stores views into the fragment.
   */
  @UiThread
  public RechargeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is by resource id in the source tree, and the quoted text names the field in the
    // failure message. A layout change that drops or retypes any of these views therefore fails
    // here, instead of later as a null field.
    target.tv_current_balance = Utils.findRequiredViewAsType(source, R.id.tv_current_balance, "field 'tv_current_balance'", TextView.class);
    target.tv_additionalmoney = Utils.findRequiredViewAsType(source, R.id.tv_additionalmoney, "field 'tv_additionalmoney'", TextView.class);
    target.ll_rechargemoney = Utils.findRequiredViewAsType(source, R.id.ll_rechargemoney, "field 'll_rechargemoney'", LinearLayout.class);
    target.tv_rechargemoney = Utils.findRequiredViewAsType(source, R.id.tv_rechargemoney, "field 'tv_rechargemoney'", TextView.class);
    target.ll_givemoney = Utils.findRequiredViewAsType(source, R.id.ll_givemoney, "field 'll_givemoney'", LinearLayout.class);
    target.tv_givemoney = Utils.findRequiredViewAsType(source, R.id.tv_givemoney, "field 'tv_givemoney'", TextView.class);
    target.ll_givepoint = Utils.findRequiredViewAsType(source, R.id.ll_givepoint, "field 'll_givepoint'", LinearLayout.class);
    target.tv_givepoint = Utils.findRequiredViewAsType(source, R.id.tv_givepoint, "field 'tv_givepoint'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.ll_remark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'll_remark'", LinearLayout.class);
    target.ll_rechargeset = Utils.findRequiredViewAsType(source, R.id.ll_rechargeset, "field 'll_rechargeset'", LinearLayout.class);
    target.ll_employee = Utils.findRequiredViewAsType(source, R.id.ll_employee, "field 'll_employee'", LinearLayout.class);
    target.ll_paymethod = Utils.findRequiredViewAsType(source, R.id.ll_paymethod, "field 'll_paymethod'", LinearLayout.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
    target.tv_employee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tv_employee'", TextView.class);
    target.tv_rechargesets = Utils.findRequiredViewAsType(source, R.id.tv_rechargesets, "field 'tv_rechargesets'", TextView.class);
    // The two container layouts are bound alongside the rows inside them, so both the container
    // fields and the row fields point into the same inflated tree.
    target.list_layout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'list_layout'", LinearLayout.class);
    target.edit_layout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", LinearLayout.class);
    target.iv_employee = Utils.findRequiredViewAsType(source, R.id.iv_employee, "field 'iv_employee'", ImageView.class);
    target.iv_list_back = Utils.findRequiredViewAsType(source, R.id.iv_list_back, "field 'iv_list_back'", ImageView.class);
    // The type check is against the support-library RecyclerView, so a layout that declares
    // another RecyclerView class under this id fails here.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_list_title = Utils.findRequiredViewAsType(source, R.id.tv_list_title, "field 'tv_list_title'", TextView.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
    target.et_data = Utils.findRequiredViewAsType(source, R.id.et_data, "field 'et_data'", EditText.class);
    target.iv_rechargesets = Utils.findRequiredViewAsType(source, R.id.iv_rechargesets, "field 'iv_rechargesets'", ImageView.class);
    target.iv_rechargemoney = Utils.findRequiredViewAsType(source, R.id.iv_rechargemoney, "field 'iv_rechargemoney'", ImageView.class);
    target.iv_givemoney = Utils.findRequiredViewAsType(source, R.id.iv_givemoney, "field 'iv_givemoney'", ImageView.class);
    target.iv_givepoint = Utils.findRequiredViewAsType(source, R.id.iv_givepoint, "field 'iv_givepoint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so that the null check and the clearing below both work on the same
    // reference, even though this.target is nulled at the end.
    T target = this.target;
    // Guards against unbinding twice: after the first call target is null, so a repeated call
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references lets the fragment outlive its view tree without keeping the old
    // views reachable. Any code that uses these fields after this point sees null.
    target.tv_current_balance = null;
    target.tv_additionalmoney = null;
    target.ll_rechargemoney = null;
    target.tv_rechargemoney = null;
    target.ll_givemoney = null;
    target.tv_givemoney = null;
    target.ll_givepoint = null;
    target.tv_givepoint = null;
    target.tv_remark = null;
    target.ll_remark = null;
    target.ll_rechargeset = null;
    target.ll_employee = null;
    target.ll_paymethod = null;
    target.tv_payment = null;
    target.tv_employee = null;
    target.tv_rechargesets = null;
    target.list_layout = null;
    target.edit_layout = null;
    target.iv_employee = null;
    target.iv_list_back = null;
    target.rv_list = null;
    target.tv_list_title = null;
    target.ll_edit = null;
    target.et_data = null;
    target.iv_rechargesets = null;
    target.iv_rechargemoney = null;
    target.iv_givemoney = null;
    target.iv_givepoint = null;

    // Cleared last, so the check above fires on any later call.
    this.target = null;
  }
}
