/*
 * Wires the eight views of a ChooseTasteAdapter row holder from its inflated item layout and
 * releases them again. The constructor looks up each id under the given source view, checks that
 * it is the expected widget type and stores it in the matching holder field. unbind nulls those
 * same fields and then drops the target. Binding and unbinding are paired, so a second unbind call
 * finds no target and throws.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ChooseTasteAdapter$ShopCartViewHolder_ViewBinding<T extends ChooseTasteAdapter.ShopCartViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseTasteAdapter$ShopCartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is absent from source, and the message
    // names the field.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
    target.tv_saleprice = Utils.findRequiredViewAsType(source, R.id.tv_saleprice, "field 'tv_saleprice'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    target.tv_subtotal = Utils.findRequiredViewAsType(source, R.id.tv_subtotal, "field 'tv_subtotal'", TextView.class);
    target.ib_operate = Utils.findRequiredViewAsType(source, R.id.ib_operate, "field 'ib_operate'", ImageButton.class);
    target.b_subquantity = Utils.findRequiredViewAsType(source, R.id.b_subquantity, "field 'b_subquantity'", Button.class);
    target.b_addquantity = Utils.findRequiredViewAsType(source, R.id.b_addquantity, "field 'b_addquantity'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_name = null;
    target.tv_barcode = null;
    target.tv_saleprice = null;
    target.tv_quantity = null;
    target.tv_subtotal = null;
    target.ib_operate = null;
    target.b_subquantity = null;
    target.b_addquantity = null;

    // Clearing target last makes it the marker that the guard above checks on a repeat call.
    this.target = null;
  }
}
