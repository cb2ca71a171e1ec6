/*
 * Binds the eight text views of one stock change item row to the holder's fields by resource id,
 * and later clears them. The constructor does every lookup at once. unbind() nulls each field and
 * then the target, so the same binding can be cleared only once.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class StockChangesItemsAdapter$StockChangesItemsViewHolder_ViewBinding<T extends StockChangesItemsAdapter.StockChangesItemsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StockChangesItemsAdapter$StockChangesItemsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the inflated row has no view with this id,
    // or if that view is not a TextView, so the layout must contain all eight ids.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_currentstock = Utils.findRequiredViewAsType(source, R.id.tv_currentstock, "field 'tv_currentstock'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first unbind, so a second call stops here with an
    // exception instead of writing into a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_category = null;
    target.tv_name = null;
    target.tv_barcode = null;
    target.tv_unit = null;
    target.tv_currentstock = null;
    target.tv_quantity = null;
    target.tv_delete = null;

    this.target = null;
  }
}
