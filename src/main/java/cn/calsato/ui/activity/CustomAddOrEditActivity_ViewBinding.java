/*
 * Connects the views of the customer add-or-edit screen to fields of a CustomAddOrEditActivity and
 * later detaches them. The constructor looks up each of 24 view ids inside the given root view,
 * casts each one to its widget class and stores it directly in the activity's field of the same
 * name. unbind then sets those same fields back to null and drops its own reference. The two
 * methods form a pair: bind once on the UI thread, then unbind at most once.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * The type parameter lets this binding serve CustomAddOrEditActivity or any subclass. The fields
 * it writes must be visible from this package, because they are assigned directly rather than
 * through setters.
 */
public class CustomAddOrEditActivity_ViewBinding<T extends CustomAddOrEditActivity> implements Unbinder {
  /**
   * Holds the activity between binding and unbinding; null means unbind has already run.
   */
  protected T target;

  @UiThread
  public CustomAddOrEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception carrying the quoted field description when the id is absent
    // from source, and a view of another class fails the cast. A layout change that drops or
    // retypes one of these views therefore breaks the screen at bind time rather than later.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_expired_date = Utils.findRequiredViewAsType(source, R.id.tv_expired_date, "field 'tv_expired_date'", TextView.class);
    target.et_phonenumber = Utils.findRequiredViewAsType(source, R.id.et_phonenumber, "field 'et_phonenumber'", EditText.class);
    target.et_customername = Utils.findRequiredViewAsType(source, R.id.et_customername, "field 'et_customername'", EditText.class);
    target.tv_birthdate = Utils.findRequiredViewAsType(source, R.id.tv_birthdate, "field 'tv_birthdate'", TextView.class);
    target.s_ifenableshare = Utils.findRequiredViewAsType(source, R.id.s_ifenableshare, "field 's_ifenableshare'", Switch.class);
    target.s_ifenabletimecard = Utils.findRequiredViewAsType(source, R.id.s_ifenabletimecard, "field 's_ifenabletimecard'", Switch.class);
    target.s_ifenablepassword = Utils.findRequiredViewAsType(source, R.id.s_ifenablepassword, "field 's_ifenablepassword'", Switch.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", Button.class);
    target.ll_is_open_password = Utils.findRequiredViewAsType(source, R.id.ll_is_open_password, "field 'll_is_open_password'", LinearLayout.class);
    target.ll_customerpassword = Utils.findRequiredViewAsType(source, R.id.ll_customerpassword, "field 'll_customerpassword'", LinearLayout.class);
    target.ll_employee = Utils.findRequiredViewAsType(source, R.id.ll_employee, "field 'll_employee'", LinearLayout.class);
    target.ll_customergroup = Utils.findRequiredViewAsType(source, R.id.ll_customergroup, "field 'll_customergroup'", LinearLayout.class);
    target.ll_expired_date = Utils.findRequiredViewAsType(source, R.id.ll_expired_date, "field 'll_expired_date'", LinearLayout.class);
    target.ll_cardnumber = Utils.findRequiredViewAsType(source, R.id.ll_cardnumber, "field 'll_cardnumber'", LinearLayout.class);
    target.ll_phonenumber = Utils.findRequiredViewAsType(source, R.id.ll_phonenumber, "field 'll_phonenumber'", LinearLayout.class);
    target.et_cardnumber = Utils.findRequiredViewAsType(source, R.id.et_cardnumber, "field 'et_cardnumber'", EditText.class);
    target.s_iflunarcalendar = Utils.findRequiredViewAsType(source, R.id.s_iflunarcalendar, "field 's_iflunarcalendar'", Switch.class);
    target.et_memo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'et_memo'", EditText.class);
    target.tv_customergroup = Utils.findRequiredViewAsType(source, R.id.tv_customergroup, "field 'tv_customergroup'", TextView.class);
    target.tv_employee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tv_employee'", TextView.class);
    // Both password fields are bound unconditionally, whatever the password switch says, so the
    // layout must always contain them.
    target.et_customercardpassword = Utils.findRequiredViewAsType(source, R.id.et_customercardpassword, "field 'et_customercardpassword'", EditText.class);
    target.et_confirmcustomercardpassword = Utils.findRequiredViewAsType(source, R.id.et_confirmcustomercardpassword, "field 'et_confirmcustomercardpassword'", EditText.class);
  }

  /**
   * CallSuper means a subclass that extends this clearing must still call this version, or the 24
   * fields below stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is cleared here. A field added there without a
    // matching line here keeps its view reachable after unbind.
    target.tv_title = null;
    target.iv_back = null;
    target.tv_expired_date = null;
    target.et_phonenumber = null;
    target.et_customername = null;
    target.tv_birthdate = null;
    target.s_ifenableshare = null;
    target.s_ifenabletimecard = null;
    target.s_ifenablepassword = null;
    target.tv_ok = null;
    target.ll_is_open_password = null;
    target.ll_customerpassword = null;
    target.ll_employee = null;
    target.ll_customergroup = null;
    target.ll_expired_date = null;
    target.ll_cardnumber = null;
    target.ll_phonenumber = null;
    target.et_cardnumber = null;
    target.s_iflunarcalendar = null;
    target.et_memo = null;
    target.tv_customergroup = null;
    target.tv_employee = null;
    target.et_customercardpassword = null;
    target.et_confirmcustomercardpassword = null;

    // Clearing the reference last is what makes the null check above trip on a repeated call.
    this.target = null;
  }
}
