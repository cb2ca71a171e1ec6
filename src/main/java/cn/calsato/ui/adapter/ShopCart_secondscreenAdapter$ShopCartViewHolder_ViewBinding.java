/*
 * Looks up the eight views of one cart row by resource id and stores them in the holder's fields,
 * then clears them again on unbind. The constructor needs the inflated row as source. unbind may
 * run only once, because it drops its own reference to the holder.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * The type parameter lets any subclass of the cart holder reuse these lookups through the
 * protected target field.
 */
public class ShopCart_secondscreenAdapter$ShopCartViewHolder_ViewBinding<T extends ShopCart_secondscreenAdapter.ShopCartViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShopCart_secondscreenAdapter$ShopCartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the quoted field name appears in that error.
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
    // A second unbind finds target null and throws, so unbinding twice is an error rather than a
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_shopcart_goodname = null;
    target.tv_shopcart_properties = null;
    target.tv_shopcart_saleprice = null;
    target.tv_shopcart_price = null;
    target.tv_shopcart_quantity = null;
    target.tv_shopcart_subtotal = null;
    target.rv_chargings = null;
    target.tv_flavorsandremark = null;

    // Dropping target after nulling the fields lets the views be released and arms the
    // double-unbind check above.
    this.target = null;
  }
}
