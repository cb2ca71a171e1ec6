/*
 * Connects a refund row holder to its layout by looking up twelve views by id and storing each in
 * the holder field of the same name. unbind() sets those fields back to null, and it may run only
 * once per binding.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class RefundbysaleordernoAdapter$RefundbysaleordernoViewHolder_ViewBinding<T extends RefundbysaleordernoAdapter.RefundbysaleordernoViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind() runs, and null here marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public RefundbysaleordernoAdapter$RefundbysaleordernoViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an exception naming the field if the id is missing from
    // the row layout or the view has a different type, so a layout change that drops any of these
    // ids fails when the holder is built.
    target.cb_refundbysaleorderno = Utils.findRequiredViewAsType(source, R.id.cb_refundbysaleorderno, "field 'cb_refundbysaleorderno'", CheckBox.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_product = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tv_product'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_saleprice = Utils.findRequiredViewAsType(source, R.id.tv_saleprice, "field 'tv_saleprice'", TextView.class);
    target.tv_salequantity = Utils.findRequiredViewAsType(source, R.id.tv_salequantity, "field 'tv_salequantity'", TextView.class);
    target.tv_employee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tv_employee'", TextView.class);
    target.tv_alreadyrefundquantity = Utils.findRequiredViewAsType(source, R.id.tv_alreadyrefundquantity, "field 'tv_alreadyrefundquantity'", TextView.class);
    target.tv_refundquantity = Utils.findRequiredViewAsType(source, R.id.tv_refundquantity, "field 'tv_refundquantity'", TextView.class);
    target.tv_refundamount = Utils.findRequiredViewAsType(source, R.id.tv_refundamount, "field 'tv_refundamount'", TextView.class);
    target.tv_canberefundamount = Utils.findRequiredViewAsType(source, R.id.tv_canberefundamount, "field 'tv_canberefundamount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind() ends here with an exception instead of clearing fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_refundbysaleorderno = null;
    target.tv_number = null;
    target.tv_product = null;
    target.tv_price = null;
    target.tv_discount = null;
    target.tv_saleprice = null;
    target.tv_salequantity = null;
    target.tv_employee = null;
    target.tv_alreadyrefundquantity = null;
    target.tv_refundquantity = null;
    target.tv_refundamount = null;
    target.tv_canberefundamount = null;

    // Clearing the reference is what makes any later unbind() call fail at the check above.
    this.target = null;
  }
}
