/*
 * Assigns the six text views of a stock row to the holder's fields, looking each one up by id in
 * the row view, and unbind clears all six again. Construction binds and unbind releases, and
 * unbind can be called once, because it then discards its target. Each field name passed in is
 * used only in the failure message when a lookup finds nothing.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class GetStockByBarcodeAdapter$GetStockByBarcodeViewHolder_ViewBinding<T extends GetStockByBarcodeAdapter.GetStockByBarcodeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GetStockByBarcodeAdapter$GetStockByBarcodeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and typed: a missing id or a view that is not a TextView fails
    // during construction, so the adapter never sees a null field.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_shop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'tv_shop'", TextView.class);
    target.tv_productname = Utils.findRequiredViewAsType(source, R.id.tv_productname, "field 'tv_productname'", TextView.class);
    target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_stock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tv_stock'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so any later call throws instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_shop = null;
    target.tv_productname = null;
    target.tv_barcode = null;
    target.tv_unit = null;
    target.tv_stock = null;

    this.target = null;
  }
}
