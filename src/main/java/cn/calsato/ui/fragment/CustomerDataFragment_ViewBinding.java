/*
 * Connects CustomerDataFragment's ten view fields to the views in its inflated layout and clears
 * them again on unbind. The constructor looks up each view by id in the source view and assigns it
 * to the matching package-private field; a missing view or a wrong type raises an error, and the
 * description string names the affected field. unbind sets every field to null and then drops the
 * target, so calling it a second time throws.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class CustomerDataFragment_ViewBinding<T extends CustomerDataFragment> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind, which sets it to null.
   */
  protected T target;

  @UiThread
  public CustomerDataFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_customer_name = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tv_customer_name'", TextView.class);
    target.tv_customer_code = Utils.findRequiredViewAsType(source, R.id.tv_customer_code, "field 'tv_customer_code'", TextView.class);
    target.tv_customer_balance = Utils.findRequiredViewAsType(source, R.id.tv_customer_balance, "field 'tv_customer_balance'", TextView.class);
    target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", TextView.class);
    target.sb_discount = Utils.findRequiredViewAsType(source, R.id.sb_discount, "field 'sb_discount'", Switch.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_expired_date = Utils.findRequiredViewAsType(source, R.id.tv_expired_date, "field 'tv_expired_date'", TextView.class);
    target.sb_point = Utils.findRequiredViewAsType(source, R.id.sb_point, "field 'sb_point'", Switch.class);
    target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
    target.et_memo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'et_memo'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_customer_name = null;
    target.tv_customer_code = null;
    target.tv_customer_balance = null;
    target.tv_phone_number = null;
    target.sb_discount = null;
    target.tv_discount = null;
    target.tv_expired_date = null;
    target.sb_point = null;
    target.tv_point = null;
    target.et_memo = null;

    // Clearing the reference releases the fragment and makes the guard above fail on any repeat
    // call.
    this.target = null;
  }
}
