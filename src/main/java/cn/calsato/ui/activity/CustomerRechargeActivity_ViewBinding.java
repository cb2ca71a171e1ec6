/*
 * Binds the recharge screen's views into fields of a CustomerRechargeActivity and clears them
 * again. The constructor looks up each view by resource id inside the given source view and casts
 * it to the field's type, so a missing or wrongly typed view makes binding fail. unbind nulls the
 * same fields and then the stored target, so each binding can be cleared only once.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class CustomerRechargeActivity_ViewBinding<T extends CustomerRechargeActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it is null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public CustomerRechargeActivity_ViewBinding(T target, View source) {
    // Stored before any lookup so that unbind can reach the same activity later.
    this.target = target;

    // The string argument names the field and is used only in the failure message when the view is
    // absent or of another type.
    target.tv_current_balance = Utils.findRequiredViewAsType(source, R.id.tv_current_balance, "field 'tv_current_balance'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_rechargesets = Utils.findRequiredViewAsType(source, R.id.tv_rechargesets, "field 'tv_rechargesets'", TextView.class);
    target.et_rechargemoney = Utils.findRequiredViewAsType(source, R.id.et_rechargemoney, "field 'et_rechargemoney'", EditText.class);
    target.et_givemoney = Utils.findRequiredViewAsType(source, R.id.et_givemoney, "field 'et_givemoney'", EditText.class);
    target.tv_additionalmoney = Utils.findRequiredViewAsType(source, R.id.tv_additionalmoney, "field 'tv_additionalmoney'", TextView.class);
    target.et_givepoint = Utils.findRequiredViewAsType(source, R.id.et_givepoint, "field 'et_givepoint'", EditText.class);
    target.s_payment = Utils.findRequiredViewAsType(source, R.id.s_payment, "field 's_payment'", Spinner.class);
    target.tv_employee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tv_employee'", TextView.class);
    target.tv_none = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tv_none'", TextView.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    // The field b_recharge is filled from the id b_exchange, so the layout must hold a Button
    // under b_exchange or binding fails here.
    target.b_recharge = Utils.findRequiredViewAsType(source, R.id.b_exchange, "field 'b_recharge'", Button.class);
    target.sb_ifprint = Utils.findRequiredViewAsType(source, R.id.sb_ifprint, "field 'sb_ifprint'", Switch.class);
    target.rv_payment = Utils.findRequiredViewAsType(source, R.id.rv_payment, "field 'rv_payment'", RecyclerView.class);
    target.ll_rechargesets = Utils.findRequiredViewAsType(source, R.id.ll_rechargesets, "field 'll_rechargesets'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_current_balance = null;
    target.iv_back = null;
    target.tv_rechargesets = null;
    target.et_rechargemoney = null;
    target.et_givemoney = null;
    target.tv_additionalmoney = null;
    target.et_givepoint = null;
    target.s_payment = null;
    target.tv_employee = null;
    target.tv_none = null;
    target.et_remark = null;
    target.b_recharge = null;
    target.sb_ifprint = null;
    target.rv_payment = null;
    target.ll_rechargesets = null;

    // Clearing the reference drops the hold on the activity and arms the null check above for any
    // later call.
    this.target = null;
  }
}
