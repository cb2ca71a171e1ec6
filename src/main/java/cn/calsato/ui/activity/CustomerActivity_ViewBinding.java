/*
 * Connects the 32 views of the customer detail screen to fields of a CustomerActivity and later
 * detaches them. The constructor searches the given root view for each id, casts the match to its
 * widget class and writes it into the activity field of the same name. unbind walks the same list,
 * sets each field back to null and then forgets the activity. Binding happens once per instance on
 * the UI thread, and unbind is allowed only once afterward.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Bounding T by CustomerActivity lets this binding target that activity or a subclass while
 * assigning its fields directly.
 */
public class CustomerActivity_ViewBinding<T extends CustomerActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind completes; unbind treats null here as its
   * already-cleared marker.
   */
  protected T target;

  /**
   * UiThread marks that the view lookups and field writes must happen on the main thread, like any
   * other view access.
   */
  @UiThread
  public CustomerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in order, and the first missing id or wrong widget class throws. Every field
    // after that one is then left unassigned, so a partly bound activity can exist only if that
    // exception is caught.
    target.tv_customer_name = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tv_customer_name'", TextView.class);
    target.tv_customer_code = Utils.findRequiredViewAsType(source, R.id.tv_customer_code, "field 'tv_customer_code'", TextView.class);
    target.tv_customer_balance = Utils.findRequiredViewAsType(source, R.id.tv_customer_balance, "field 'tv_customer_balance'", TextView.class);
    target.tv_customer_point = Utils.findRequiredViewAsType(source, R.id.tv_customer_point, "field 'tv_customer_point'", TextView.class);
    target.tv_customer_discount = Utils.findRequiredViewAsType(source, R.id.tv_customer_discount, "field 'tv_customer_discount'", TextView.class);
    target.tv_customer_expiredate = Utils.findRequiredViewAsType(source, R.id.tv_customer_expiredate, "field 'tv_customer_expiredate'", TextView.class);
    target.tv_customer_birthdate = Utils.findRequiredViewAsType(source, R.id.tv_customer_birthdate, "field 'tv_customer_birthdate'", TextView.class);
    target.tv_customer_phonenumber = Utils.findRequiredViewAsType(source, R.id.tv_customer_phonenumber, "field 'tv_customer_phonenumber'", TextView.class);
    target.tv_customer_remark = Utils.findRequiredViewAsType(source, R.id.tv_customer_remark, "field 'tv_customer_remark'", TextView.class);
    target.b_switch = Utils.findRequiredViewAsType(source, R.id.b_switch, "field 'b_switch'", Button.class);
    target.b_edit = Utils.findRequiredViewAsType(source, R.id.b_edit, "field 'b_edit'", Button.class);
    target.b_choose = Utils.findRequiredViewAsType(source, R.id.b_choose, "field 'b_choose'", Button.class);
    target.b_exchange = Utils.findRequiredViewAsType(source, R.id.b_exchange, "field 'b_exchange'", Button.class);
    target.b_recharge = Utils.findRequiredViewAsType(source, R.id.b_recharge, "field 'b_recharge'", Button.class);
    target.b_confirm = Utils.findRequiredViewAsType(source, R.id.b_confirm, "field 'b_confirm'", Button.class);
    target.ll_cbs = Utils.findRequiredViewAsType(source, R.id.ll_cbs, "field 'll_cbs'", LinearLayout.class);
    // fl_timecard and fl_deposit are bound as FrameLayout; changing either to another container
    // type in the layout makes the cast here fail.
    target.fl_timecard = Utils.findRequiredViewAsType(source, R.id.fl_timecard, "field 'fl_timecard'", FrameLayout.class);
    target.b_debitsettlement = Utils.findRequiredViewAsType(source, R.id.b_debitsettlement, "field 'b_debitsettlement'", Button.class);
    target.b_recharge_timecard = Utils.findRequiredViewAsType(source, R.id.b_recharge_timecard, "field 'b_recharge_timecard'", Button.class);
    target.b_refundsettlement = Utils.findRequiredViewAsType(source, R.id.b_refundsettlement, "field 'b_refundsettlement'", Button.class);
    target.fl_deposit = Utils.findRequiredViewAsType(source, R.id.fl_deposit, "field 'fl_deposit'", FrameLayout.class);
    target.b_pickupparts = Utils.findRequiredViewAsType(source, R.id.b_pickupparts, "field 'b_pickupparts'", Button.class);
    target.b_mailing = Utils.findRequiredViewAsType(source, R.id.b_mailing, "field 'b_mailing'", Button.class);
    target.ll_ifprint = Utils.findRequiredViewAsType(source, R.id.ll_ifprint, "field 'll_ifprint'", LinearLayout.class);
    // sb_ifprint, cb_allowdiscount and cb_allowpoint are all Switch widgets despite their
    // differing prefixes. The declared class here must match the layout, not the name.
    target.sb_ifprint = Utils.findRequiredViewAsType(source, R.id.sb_ifprint, "field 'sb_ifprint'", Switch.class);
    target.tv_customer_timecard_num = Utils.findRequiredViewAsType(source, R.id.tv_customer_timecard_num, "field 'tv_customer_timecard_num'", TextView.class);
    target.tv_customer_collect_product_num = Utils.findRequiredViewAsType(source, R.id.tv_customer_collect_product_num, "field 'tv_customer_collect_product_num'", TextView.class);
    target.ll_timecard_num = Utils.findRequiredViewAsType(source, R.id.ll_timecard_num, "field 'll_timecard_num'", LinearLayout.class);
    target.ll_customer_collect_product_num = Utils.findRequiredViewAsType(source, R.id.ll_customer_collect_product_num, "field 'll_customer_collect_product_num'", LinearLayout.class);
    target.cb_allowdiscount = Utils.findRequiredViewAsType(source, R.id.cb_allowdiscount, "field 'cb_allowdiscount'", Switch.class);
    target.cb_allowpoint = Utils.findRequiredViewAsType(source, R.id.cb_allowpoint, "field 'cb_allowpoint'", Switch.class);
    // The id and the field are both spelled buttom_layout; renaming only one side breaks either
    // the lookup or the assignment.
    target.buttom_layout = Utils.findRequiredViewAsType(source, R.id.buttom_layout, "field 'buttom_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding: the first call leaves target null, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to views of the torn-down layout. The
    // list mirrors the constructor's one for one.
    target.tv_customer_name = null;
    target.tv_customer_code = null;
    target.tv_customer_balance = null;
    target.tv_customer_point = null;
    target.tv_customer_discount = null;
    target.tv_customer_expiredate = null;
    target.tv_customer_birthdate = null;
    target.tv_customer_phonenumber = null;
    target.tv_customer_remark = null;
    target.b_switch = null;
    target.b_edit = null;
    target.b_choose = null;
    target.b_exchange = null;
    target.b_recharge = null;
    target.b_confirm = null;
    target.ll_cbs = null;
    target.fl_timecard = null;
    target.b_debitsettlement = null;
    target.b_recharge_timecard = null;
    target.b_refundsettlement = null;
    target.fl_deposit = null;
    target.b_pickupparts = null;
    target.b_mailing = null;
    target.ll_ifprint = null;
    target.sb_ifprint = null;
    target.tv_customer_timecard_num = null;
    target.tv_customer_collect_product_num = null;
    target.ll_timecard_num = null;
    target.ll_customer_collect_product_num = null;
    target.cb_allowdiscount = null;
    target.cb_allowpoint = null;
    target.buttom_layout = null;

    // Dropping the activity reference last both releases it and arms the guard above.
    this.target = null;
  }
}
