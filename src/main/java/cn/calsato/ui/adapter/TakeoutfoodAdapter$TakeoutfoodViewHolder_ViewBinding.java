/*
 * Binds the five text views of a TakeoutfoodAdapter row: the constructor looks each one up in the
 * row view by id and stores it in the holder, and unbind sets them back to null. Once unbind has
 * run the binding keeps no holder, so a second call throws.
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
 * Fills TakeoutfoodViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class TakeoutfoodAdapter$TakeoutfoodViewHolder_ViewBinding<T extends TakeoutfoodAdapter.TakeoutfoodViewHolder> implements Unbinder {
  /**
   * The holder being bound; null once unbind has run.
   */
  protected T target;

  @UiThread
  public TakeoutfoodAdapter$TakeoutfoodViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the layout has no view with this id
    // or the view has another type.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_saleorderno = Utils.findRequiredViewAsType(source, R.id.tv_saleorderno, "field 'tv_saleorderno'", TextView.class);
    target.tv_saledate = Utils.findRequiredViewAsType(source, R.id.tv_saledate, "field 'tv_saledate'", TextView.class);
    target.tv_consignee = Utils.findRequiredViewAsType(source, R.id.tv_consignee, "field 'tv_consignee'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_saleorderno = null;
    target.tv_saledate = null;
    target.tv_consignee = null;
    target.tv_total = null;

    // Dropping the holder makes the check above fire on any later unbind.
    this.target = null;
  }
}
