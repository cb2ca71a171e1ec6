/*
 * Looks up twelve views by id in an inflated cart row and stores each one on the matching field of
 * a ShopCartViewHolder, then clears those fields again in unbind. The constructor runs on the UI
 * thread with the row's root view as source. unbind works once: it nulls target at the end, so a
 * second call fails at its guard.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * The generic bound lets any ShopCartViewHolder subtype be filled; target is the single holder
 * whose fields this object sets and later clears.
 */
public class ShopCartMenuAdapter$ShopCartViewHolder_ViewBinding<T extends ShopCartMenuAdapter.ShopCartViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShopCartMenuAdapter$ShopCartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the inflated layout or the view is
    // not of the given class, and the quoted field name is put in that error message.
    target.tv_shopcart_goodname = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_goodname, "field 'tv_shopcart_goodname'", TextView.class);
    target.tv_shopcart_properties = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_properties, "field 'tv_shopcart_properties'", TextView.class);
    target.tv_shopcart_saleprice = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_saleprice, "field 'tv_shopcart_saleprice'", TextView.class);
    target.tv_shopcart_price = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_price, "field 'tv_shopcart_price'", TextView.class);
    target.tv_shopcart_quantity = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_quantity, "field 'tv_shopcart_quantity'", TextView.class);
    target.tv_shopcart_subtotal = Utils.findRequiredViewAsType(source, R.id.tv_shopcart_subtotal, "field 'tv_shopcart_subtotal'", TextView.class);
    target.rv_chargings = Utils.findRequiredViewAsType(source, R.id.rv_chargings, "field 'rv_chargings'", RecyclerView.class);
    target.tv_flavorsandremark = Utils.findRequiredViewAsType(source, R.id.tv_flavorsandremark, "field 'tv_flavorsandremark'", TextView.class);
    target.b_servedishes = Utils.findRequiredViewAsType(source, R.id.b_servedishes, "field 'b_servedishes'", Button.class);
    target.ll_servedishesinfo = Utils.findRequiredViewAsType(source, R.id.ll_servedishesinfo, "field 'll_servedishesinfo'", LinearLayout.class);
    target.tv_servedishes_status = Utils.findRequiredViewAsType(source, R.id.tv_servedishes_status, "field 'tv_servedishes_status'", TextView.class);
    target.tv_servedishes_time = Utils.findRequiredViewAsType(source, R.id.tv_servedishes_time, "field 'tv_servedishes_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared binding has no holder to reset, so a repeated unbind stops here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_shopcart_goodname = null;
    target.tv_shopcart_properties = null;
    target.tv_shopcart_saleprice = null;
    target.tv_shopcart_price = null;
    target.tv_shopcart_quantity = null;
    target.tv_shopcart_subtotal = null;
    target.rv_chargings = null;
    target.tv_flavorsandremark = null;
    target.b_servedishes = null;
    target.ll_servedishesinfo = null;
    target.tv_servedishes_status = null;
    target.tv_servedishes_time = null;

    // Target is cleared only after every field is nulled, which is what makes the guard above trip
    // on a second call.
    this.target = null;
  }
}
