/*
 * Connects each widget field of a product-and-stock row holder to the view with the matching id
 * inside the inflated row, then later clears them. The constructor fills all twelve fields from
 * the row view. unbind nulls the same twelve fields and drops the holder reference, so one binding
 * can be unbound only once.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ProductsandStock_ProductsAdapter$ProductsandStock_ProductsViewHolder_ViewBinding<T extends ProductsandStock_ProductsAdapter.ProductsandStock_ProductsViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup searches the given row view for the id and casts the result to the field's widget
   * type. ButterKnife's required lookup throws if the id is absent or the view has another type,
   * using the description string to name the field, so the row layout must contain every one of
   * these ids.
   */
  @UiThread
  public ProductsandStock_ProductsAdapter$ProductsandStock_ProductsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cb_products = Utils.findRequiredViewAsType(source, R.id.cb_products, "field 'cb_products'", CheckBox.class);
    target.b_printquantity = Utils.findRequiredViewAsType(source, R.id.b_printquantity, "field 'b_printquantity'", Button.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_productname = Utils.findRequiredViewAsType(source, R.id.tv_productname, "field 'tv_productname'", TextView.class);
    target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
    target.tv_colorsize = Utils.findRequiredViewAsType(source, R.id.tv_colorsize, "field 'tv_colorsize'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_stock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tv_stock'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.ll_stockdetail = Utils.findRequiredViewAsType(source, R.id.ll_stockdetail, "field 'll_stockdetail'", LinearLayout.class);
    target.iv_isweighgood = Utils.findRequiredViewAsType(source, R.id.iv_isweighgood, "field 'iv_isweighgood'", ImageView.class);
    target.iv_stockdetail = Utils.findRequiredViewAsType(source, R.id.iv_stockdetail, "field 'iv_stockdetail'", ImageView.class);
  }

  /**
   * Call this at most once per binding: the first call clears the fields, and any later call finds
   * target already null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_products = null;
    target.b_printquantity = null;
    target.tv_number = null;
    target.tv_productname = null;
    target.tv_barcode = null;
    target.tv_colorsize = null;
    target.tv_unit = null;
    target.tv_stock = null;
    target.tv_price = null;
    target.ll_stockdetail = null;
    target.iv_isweighgood = null;
    target.iv_stockdetail = null;

    // Dropping the holder reference is what makes a repeated unbind fail at the null check above
    // instead of clearing the fields again.
    this.target = null;
  }
}
