/*
 * Binds the six TextView fields of a ShopCartViewHolder to the views with matching ids in a row
 * layout, and clears them again on unbind. The constructor looks each view up with
 * Utils.findRequiredViewAsType, which fails at once if a view is missing or has the wrong type.
 * The quoted field name is used in that error message. unbind nulls every field and then the
 * target, so the binding can be cleared only once.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class RefundShopcartAdapter$ShopCartViewHolder_ViewBinding<T extends RefundShopcartAdapter.ShopCartViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind. It is null afterwards, which marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public RefundShopcartAdapter$ShopCartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_shopcart_goodname = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_goodname, "field 'tv_shopcart_goodname'", TextView.class);
    target.tv_shopcart_properties = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_properties, "field 'tv_shopcart_properties'", TextView.class);
    target.tv_shopcart_saleprice = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_saleprice, "field 'tv_shopcart_saleprice'", TextView.class);
    target.tv_shopcart_price = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_price, "field 'tv_shopcart_price'", TextView.class);
    target.tv_shopcart_quantity = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_quantity, "field 'tv_shopcart_quantity'", TextView.class);
    target.tv_shopcart_subtotal = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_subtotal, "field 'tv_shopcart_subtotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_shopcart_goodname = null;
    target.tv_shopcart_properties = null;
    target.tv_shopcart_saleprice = null;
    target.tv_shopcart_price = null;
    target.tv_shopcart_quantity = null;
    target.tv_shopcart_subtotal = null;

    // Nulling target last makes any repeat call hit the check above.
    this.target = null;
  }
}
