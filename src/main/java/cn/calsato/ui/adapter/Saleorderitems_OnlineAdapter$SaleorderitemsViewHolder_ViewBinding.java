/*
 * Attaches the nine TextView fields of the online sale-order-item row holder to the views of an
 * inflated row, and detaches them again. The constructor finds each id within the source view and
 * writes it to the holder. unbind nulls each field and forgets the holder, so a binding is
 * released one time only.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * The bounded generic T lets this binding serve the holder type and its subclasses.
 */
public class Saleorderitems_OnlineAdapter$SaleorderitemsViewHolder_ViewBinding<T extends Saleorderitems_OnlineAdapter.SaleorderitemsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Saleorderitems_OnlineAdapter$SaleorderitemsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, makes the required lookup throw. The quoted
    // string only labels the field in that message.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_product = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tv_product'", TextView.class);
    target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_saleprice = Utils.findRequiredViewAsType(source, R.id.tv_saleprice, "field 'tv_saleprice'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    target.tv_subtotal = Utils.findRequiredViewAsType(source, R.id.tv_subtotal, "field 'tv_subtotal'", TextView.class);
    target.tv_employee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tv_employee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call ends in this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_product = null;
    target.tv_barcode = null;
    target.tv_price = null;
    target.tv_discount = null;
    target.tv_saleprice = null;
    target.tv_quantity = null;
    target.tv_subtotal = null;
    target.tv_employee = null;

    // With the target gone, the binding counts as released.
    this.target = null;
  }
}
