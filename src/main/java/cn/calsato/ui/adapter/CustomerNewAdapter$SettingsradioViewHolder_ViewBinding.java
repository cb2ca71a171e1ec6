/*
 * Binds and releases the six TextViews of a customer row holder: name, phone, code, balance, point
 * and discount. The constructor finds each one by id in the row view and stores it in the holder,
 * failing if any required view is missing or of the wrong type. unbind nulls the six fields and
 * drops the holder. Because target is then null, a second unbind throws IllegalStateException.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class CustomerNewAdapter$SettingsradioViewHolder_ViewBinding<T extends CustomerNewAdapter.SettingsradioViewHolder> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  @UiThread
  public CustomerNewAdapter$SettingsradioViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_customer_name = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tv_customer_name'", TextView.class);
    target.tv_customer_phonenumber = Utils.findRequiredViewAsType(source, R.id.tv_customer_phonenumber, "field 'tv_customer_phonenumber'", TextView.class);
    target.tv_customer_code = Utils.findRequiredViewAsType(source, R.id.tv_customer_code, "field 'tv_customer_code'", TextView.class);
    target.tv_customer_balance = Utils.findRequiredViewAsType(source, R.id.tv_customer_balance, "field 'tv_customer_balance'", TextView.class);
    target.tv_customer_point = Utils.findRequiredViewAsType(source, R.id.tv_customer_point, "field 'tv_customer_point'", TextView.class);
    target.tv_customer_discount = Utils.findRequiredViewAsType(source, R.id.tv_customer_discount, "field 'tv_customer_discount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_customer_name = null;
    target.tv_customer_phonenumber = null;
    target.tv_customer_code = null;
    target.tv_customer_balance = null;
    target.tv_customer_point = null;
    target.tv_customer_discount = null;

    this.target = null;
  }
}
