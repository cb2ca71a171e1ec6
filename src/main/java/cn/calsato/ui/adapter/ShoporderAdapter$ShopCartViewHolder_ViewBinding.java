/*
 * Fills the four text-view fields of an order row holder by resource id and clears them on unbind.
 * The constructor expects the inflated row as source. unbind may run only once, because it nulls
 * its own target and a later call throws.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ShoporderAdapter$ShopCartViewHolder_ViewBinding<T extends ShoporderAdapter.ShopCartViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShoporderAdapter$ShopCartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view is not a TextView.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_OrderNumberofOnlineStore = Utils.findRequiredViewAsType(source, R.id.tv_OrderNumberofOnlineStore, "field 'tv_OrderNumberofOnlineStore'", TextView.class);
    target.tv_Orderstatus = Utils.findRequiredViewAsType(source, R.id.tv_Orderstatus, "field 'tv_Orderstatus'", TextView.class);
    target.tv_Amountincludingfreight = Utils.findRequiredViewAsType(source, R.id.tv_Amountincludingfreight, "field 'tv_Amountincludingfreight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_OrderNumberofOnlineStore = null;
    target.tv_Orderstatus = null;
    target.tv_Amountincludingfreight = null;

    // Clearing target makes any later unbind call fail the null check above.
    this.target = null;
  }
}
