/*
 * Looks up each view of a ShopCartViewHolder row by resource id, stores it in the holder's
 * matching field, and clears those fields on unbind. Besides the nine fields it shares with the
 * ElemeViewHolder binding, it binds an image, a nested RecyclerView and a text view, so the
 * self-order row layout must contain all twelve ids. unbind may run only once, because it checks
 * the target reference and then drops it.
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

public class TakeoutfooditemsAdapter$ShopCartViewHolder_ViewBinding<T extends TakeoutfooditemsAdapter.ShopCartViewHolder> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread, with source as the inflated self-order row.
   */
  @UiThread
  public TakeoutfooditemsAdapter$ShopCartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw with the quoted field name,
    // so the holder cannot be built.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.iv_product = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'iv_product'", ImageView.class);
    target.tv_product_saleorderitem = Utils.findRequiredViewAsType(source, R.id.tv_product_saleorderitem, "field 'tv_product_saleorderitem'", TextView.class);
    target.tv_barcode_saleorderitem = Utils.findRequiredViewAsType(source, R.id.tv_barcode_saleorderitem, "field 'tv_barcode_saleorderitem'", TextView.class);
    target.tv_price_saleorderitem = Utils.findRequiredViewAsType(source, R.id.tv_price_saleorderitem, "field 'tv_price_saleorderitem'", TextView.class);
    target.tv_discount_saleorderitem = Utils.findRequiredViewAsType(source, R.id.tv_discount_saleorderitem, "field 'tv_discount_saleorderitem'", TextView.class);
    target.tv_sellingprice_saleorderitem = Utils.findRequiredViewAsType(source, R.id.tv_sellingprice_saleorderitem, "field 'tv_sellingprice_saleorderitem'", TextView.class);
    target.tv_quantity_saleorderitem = Utils.findRequiredViewAsType(source, R.id.tv_quantity_saleorderitem, "field 'tv_quantity_saleorderitem'", TextView.class);
    target.tv_subtotal_saleorderitem = Utils.findRequiredViewAsType(source, R.id.tv_subtotal_saleorderitem, "field 'tv_subtotal_saleorderitem'", TextView.class);
    target.iv_yesorno = Utils.findRequiredViewAsType(source, R.id.iv_yesorno, "field 'iv_yesorno'", ImageView.class);
    // This nested RecyclerView is the list the adapter later fills with the row's charging items.
    target.rv_chargings = Utils.findRequiredViewAsType(source, R.id.rv_chargings, "field 'rv_chargings'", RecyclerView.class);
    target.tv_flavorsandremark = Utils.findRequiredViewAsType(source, R.id.tv_flavorsandremark, "field 'tv_flavorsandremark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.iv_product = null;
    target.tv_product_saleorderitem = null;
    target.tv_barcode_saleorderitem = null;
    target.tv_price_saleorderitem = null;
    target.tv_discount_saleorderitem = null;
    target.tv_sellingprice_saleorderitem = null;
    target.tv_quantity_saleorderitem = null;
    target.tv_subtotal_saleorderitem = null;
    // The three self-order fields are cleared too, so the holder keeps no reference to these
    // views.
    target.iv_yesorno = null;
    target.rv_chargings = null;
    target.tv_flavorsandremark = null;

    this.target = null;
  }
}
