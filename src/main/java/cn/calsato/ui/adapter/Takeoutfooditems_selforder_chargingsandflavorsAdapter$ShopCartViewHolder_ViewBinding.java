/*
 * Connects the row views of a cart item holder to the holder's fields and later disconnects them.
 * The constructor finds each view by its id inside the row view and stores it, cast to its widget
 * type, into the holder. unbind clears those fields and the stored holder, so binding happens once
 * in the constructor and unbinding at most once after it.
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

public class Takeoutfooditems_selforder_chargingsandflavorsAdapter$ShopCartViewHolder_ViewBinding<T extends Takeoutfooditems_selforder_chargingsandflavorsAdapter.ShopCartViewHolder> implements Unbinder {
  /**
   * Holder whose fields get filled. It is null once unbind has run, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  @UiThread
  public Takeoutfooditems_selforder_chargingsandflavorsAdapter$ShopCartViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from the row view, ButterKnife throws instead
    // of leaving the field null. The quoted string names the field in that error message.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind only once.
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
    target.iv_yesorno = null;

    this.target = null;
  }
}
