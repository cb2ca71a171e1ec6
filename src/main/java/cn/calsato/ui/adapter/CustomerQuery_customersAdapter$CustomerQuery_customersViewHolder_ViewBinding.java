/*
 * Binds the ten TextView fields of a customer row's view holder to views in the inflated item
 * layout, and later releases them. The constructor looks up each view by resource id and assigns
 * it straight into the holder's fields. unbind() nulls those fields and then drops the holder
 * reference. Calls must come in the order bind, then unbind, because a second unbind throws.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class CustomerQuery_customersAdapter$CustomerQuery_customersViewHolder_ViewBinding<T extends CustomerQuery_customersAdapter.CustomerQuery_customersViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled in. It is set in the constructor and nulled by unbind, so a
   * null value means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public CustomerQuery_customersAdapter$CustomerQuery_customersViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is not found in source or the view is
    // not a TextView. The quoted field name is used in that error message.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_ifthisstorecustomer = Utils.findRequiredViewAsType(source, R.id.tv_ifthisstorecustomer, "field 'tv_ifthisstorecustomer'", TextView.class);
    target.tv_customername = Utils.findRequiredViewAsType(source, R.id.tv_customername, "field 'tv_customername'", TextView.class);
    target.tv_customercode = Utils.findRequiredViewAsType(source, R.id.tv_customercode, "field 'tv_customercode'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_currencybalance = Utils.findRequiredViewAsType(source, R.id.tv_currencybalance, "field 'tv_currencybalance'", TextView.class);
    target.tv_points = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tv_points'", TextView.class);
    target.tv_phonenumber = Utils.findRequiredViewAsType(source, R.id.tv_phonenumber, "field 'tv_phonenumber'", TextView.class);
    target.tv_birthdate = Utils.findRequiredViewAsType(source, R.id.tv_birthdate, "field 'tv_birthdate'", TextView.class);
    target.tv_expiredate = Utils.findRequiredViewAsType(source, R.id.tv_expiredate, "field 'tv_expiredate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind reaches this check and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_ifthisstorecustomer = null;
    target.tv_customername = null;
    target.tv_customercode = null;
    target.tv_discount = null;
    target.tv_currencybalance = null;
    target.tv_points = null;
    target.tv_phonenumber = null;
    target.tv_birthdate = null;
    target.tv_expiredate = null;

    // Dropping the reference last lets the null check above catch any later call.
    this.target = null;
  }
}
