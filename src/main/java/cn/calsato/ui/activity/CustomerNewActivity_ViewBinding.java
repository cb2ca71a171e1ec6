/*
 * Connects a CustomerNewActivity instance to the widgets of its inflated layout. The constructor
 * looks up each id under the given root view, casts the result to the declared widget type and
 * stores it in the matching field of the target. unbind later sets every one of those fields back
 * to null. Utils.findRequiredViewAsType fails at once when an id is missing from the layout or its
 * view has another type. So the layout passed in must contain all twenty-nine ids, and unbind may
 * run only once per binding.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;
import cn.calsato.widget.view.ClearEditText;

public class CustomerNewActivity_ViewBinding<T extends CustomerNewActivity> implements Unbinder {
  /**
   * The bound activity. It stays non-null from construction until unbind, and unbind uses null
   * here to detect a second call.
   */
  protected T target;

  /**
   * Must run on the UI thread with source being the root of a layout that is already inflated.
   * Until this returns, the target's view fields are unset.
   */
  @UiThread
  public CustomerNewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string is used only in the error message when the lookup fails. It names the
    // field so that a missing or mistyped view points straight at the field that caused it.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // This field is typed as the project's ClearEditText widget, so the view at this id in the
    // layout must be that class or a subclass of it.
    target.et_searchcustomer = Utils.findRequiredViewAsType(source, R.id.et_searchcustomer, "field 'et_searchcustomer'", ClearEditText.class);
    target.b_query = Utils.findRequiredViewAsType(source, R.id.b_query, "field 'b_query'", Button.class);
    target.b_clear = Utils.findRequiredViewAsType(source, R.id.b_clear, "field 'b_clear'", Button.class);
    target.b_add = Utils.findRequiredViewAsType(source, R.id.b_add, "field 'b_add'", Button.class);
    target.layout_list = Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'layout_list'", LinearLayout.class);
    target.rv_customer_list = Utils.findRequiredViewAsType(source, R.id.rv_customer_list, "field 'rv_customer_list'", RecyclerView.class);
    target.layout_detail = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'layout_detail'", RelativeLayout.class);
    target.fl_customer = Utils.findRequiredViewAsType(source, R.id.fl_customer, "field 'fl_customer'", FrameLayout.class);
    target.tv_customer_name = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tv_customer_name'", TextView.class);
    target.tv_customer_phonenumber = Utils.findRequiredViewAsType(source, R.id.tv_customer_phonenumber, "field 'tv_customer_phonenumber'", TextView.class);
    target.tv_customer_code = Utils.findRequiredViewAsType(source, R.id.tv_customer_code, "field 'tv_customer_code'", TextView.class);
    target.tv_customer_balance = Utils.findRequiredViewAsType(source, R.id.tv_customer_balance, "field 'tv_customer_balance'", TextView.class);
    target.tv_customer_point = Utils.findRequiredViewAsType(source, R.id.tv_customer_point, "field 'tv_customer_point'", TextView.class);
    target.tv_customer_discount = Utils.findRequiredViewAsType(source, R.id.tv_customer_discount, "field 'tv_customer_discount'", TextView.class);
    target.b_edit = Utils.findRequiredViewAsType(source, R.id.b_edit, "field 'b_edit'", Button.class);
    target.tv_customer_expiredate = Utils.findRequiredViewAsType(source, R.id.tv_customer_expiredate, "field 'tv_customer_expiredate'", TextView.class);
    target.tv_customer_remark = Utils.findRequiredViewAsType(source, R.id.tv_customer_remark, "field 'tv_customer_remark'", TextView.class);
    target.tv_customer_birthdate = Utils.findRequiredViewAsType(source, R.id.tv_customer_birthdate, "field 'tv_customer_birthdate'", TextView.class);
    // Both of these fields are bound as Switch widgets, so the layout must declare Switch views at
    // these ids.
    target.cb_allowdiscount = Utils.findRequiredViewAsType(source, R.id.cb_allowdiscount, "field 'cb_allowdiscount'", Switch.class);
    target.cb_allowpoint = Utils.findRequiredViewAsType(source, R.id.cb_allowpoint, "field 'cb_allowpoint'", Switch.class);
    target.b_recharge = Utils.findRequiredViewAsType(source, R.id.b_recharge, "field 'b_recharge'", Button.class);
    target.b_history = Utils.findRequiredViewAsType(source, R.id.b_history, "field 'b_history'", Button.class);
    target.b_exchange = Utils.findRequiredViewAsType(source, R.id.b_exchange, "field 'b_exchange'", Button.class);
    target.b_password = Utils.findRequiredViewAsType(source, R.id.b_password, "field 'b_password'", Button.class);
    target.b_choose = Utils.findRequiredViewAsType(source, R.id.b_choose, "field 'b_choose'", Button.class);
    target.b_timecard = Utils.findRequiredViewAsType(source, R.id.b_timecard, "field 'b_timecard'", Button.class);
    target.b_deposit = Utils.findRequiredViewAsType(source, R.id.b_deposit, "field 'b_deposit'", Button.class);
    // Last binding. After this line every view field that unbind clears has been assigned.
    target.cancle_choose = Utils.findRequiredViewAsType(source, R.id.cancle_choose, "field 'cancle_choose'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any code in the activity that still reads these fields gets null instead of a
    // view.
    target.iv_back = null;
    target.et_searchcustomer = null;
    target.b_query = null;
    target.b_clear = null;
    target.b_add = null;
    target.layout_list = null;
    target.rv_customer_list = null;
    target.layout_detail = null;
    target.fl_customer = null;
    target.tv_customer_name = null;
    target.tv_customer_phonenumber = null;
    target.tv_customer_code = null;
    target.tv_customer_balance = null;
    target.tv_customer_point = null;
    target.tv_customer_discount = null;
    target.b_edit = null;
    target.tv_customer_expiredate = null;
    target.tv_customer_remark = null;
    target.tv_customer_birthdate = null;
    target.cb_allowdiscount = null;
    target.cb_allowpoint = null;
    target.b_recharge = null;
    target.b_history = null;
    target.b_exchange = null;
    target.b_password = null;
    target.b_choose = null;
    target.b_timecard = null;
    target.b_deposit = null;
    target.cancle_choose = null;
  }
}
