/*
 * Looks up each view of a shopping-cart row by resource id and stores it in the matching field of
 * the row holder, then sets those fields back to null on unbind. The constructor fills every field
 * at once. After unbind the binding is spent, and a second unbind throws.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * T is bounded by ShopCartAdapter.ShopCartViewHolder, so only that holder's fields can be assigned
 * here.
 */
public class ShopCartAdapter$ShopCartViewHolder_ViewBinding<T extends ShopCartAdapter.ShopCartViewHolder> implements Unbinder {
  /**
   * Holds the holder until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public ShopCartAdapter$ShopCartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or is not of the given class, and the
    // quoted field text names the field in that error. The logo field is looked up under
    // R.id.iv_logo, not an id matching its own name.
    target.iv_shopcart_goodlogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_shopcart_goodlogo'", ImageView.class);
    target.tv_shopcart_goodname = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_goodname, "field 'tv_shopcart_goodname'", TextView.class);
    target.tv_shopcart_properties = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_properties, "field 'tv_shopcart_properties'", TextView.class);
    target.tv_shopcart_saleprice = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_saleprice, "field 'tv_shopcart_saleprice'", TextView.class);
    target.tv_shopcart_price = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_price, "field 'tv_shopcart_price'", TextView.class);
    target.tv_shopcart_quantity = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_quantity, "field 'tv_shopcart_quantity'", TextView.class);
    target.tv_shopcart_subtotal = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_subtotal, "field 'tv_shopcart_subtotal'", TextView.class);
    target.rv_chargings = Utils.findRequiredViewAsType(source, R.id.rv_chargings, "field 'rv_chargings'", RecyclerView.class);
    target.tv_flavorsandremark = Utils.findRequiredViewAsType(source, R.id.tv_flavorsandremark, "field 'tv_flavorsandremark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_shopcart_goodlogo = null;
    target.tv_shopcart_goodname = null;
    target.tv_shopcart_properties = null;
    target.tv_shopcart_saleprice = null;
    target.tv_shopcart_price = null;
    target.tv_shopcart_quantity = null;
    target.tv_shopcart_subtotal = null;
    target.rv_chargings = null;
    target.tv_flavorsandremark = null;

    // Dropping the holder reference lets the check above catch any later unbind call.
    this.target = null;
  }
}
