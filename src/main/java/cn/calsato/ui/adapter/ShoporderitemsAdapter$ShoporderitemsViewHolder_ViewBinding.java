/*
 * ButterKnife.bind(this, itemView) in ShoporderitemsViewHolder's constructor leads here, so its
 * four text views are set before any row is bound.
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
 * Fills ShoporderitemsViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class ShoporderitemsAdapter$ShoporderitemsViewHolder_ViewBinding<T extends ShoporderitemsAdapter.ShoporderitemsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShoporderitemsAdapter$ShoporderitemsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException quoting its description if item_shoporderitem lacks
    // the id or the view there is not a TextView.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_productname = Utils.findRequiredViewAsType(source, R.id.tv_productname, "field 'tv_productname'", TextView.class);
    target.tv_qty = Utils.findRequiredViewAsType(source, R.id.tv_qty, "field 'tv_qty'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_productname = null;
    target.tv_qty = null;
    target.tv_price = null;

    // Clearing target releases the holder and arms the guard above.
    this.target = null;
  }
}
