/*
 * Looks up each view of an ElemeViewHolder row by its resource id, stores it in the holder's
 * matching field, and clears those fields again on unbind. The constructor fills the fields once.
 * unbind may run only once afterward, because it checks the target reference and then drops it.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class TakeoutfooditemsAdapter$ElemeViewHolder_ViewBinding<T extends TakeoutfooditemsAdapter.ElemeViewHolder> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread; source is the inflated row view, and every id looked up below must be
   * in its subtree.
   */
  @UiThread
  public TakeoutfooditemsAdapter$ElemeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the row layout lacks the id or
    // the view is not of the given class.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.iv_product = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'iv_product'", ImageView.class);
    target.tv_product_saleorderitem = Utils.findRequiredViewAsType(source, R.id.tv_product_saleorderitem, "field 'tv_product_saleorderitem'", TextView.class);
    target.tv_barcode_saleorderitem = Utils.findRequiredViewAsType(source, R.id.tv_barcode_saleorderitem, "field 'tv_barcode_saleorderitem'", TextView.class);
    target.tv_price_saleorderitem = Utils.findRequiredViewAsType(source, R.id.tv_price_saleorderitem, "field 'tv_price_saleorderitem'", TextView.class);
    target.tv_discount_saleorderitem = Utils.findRequiredViewAsType(source, R.id.tv_discount_saleorderitem, "field 'tv_discount_saleorderitem'", TextView.class);
    target.tv_sellingprice_saleorderitem = Utils.findRequiredViewAsType(source, R.id.tv_sellingprice_saleorderitem, "field 'tv_sellingprice_saleorderitem'", TextView.class);
    target.tv_quantity_saleorderitem = Utils.findRequiredViewAsType(source, R.id.tv_quantity_saleorderitem, "field 'tv_quantity_saleorderitem'", TextView.class);
    target.tv_subtotal_saleorderitem = Utils.findRequiredViewAsType(source, R.id.tv_subtotal_saleorderitem, "field 'tv_subtotal_saleorderitem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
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

    // Nulling the target is what marks the binding as cleared for the check above.
    this.target = null;
  }
}
