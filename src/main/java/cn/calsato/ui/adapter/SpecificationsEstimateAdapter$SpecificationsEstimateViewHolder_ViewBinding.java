/*
 * Binds and later releases the four row views of a sold-out row holder. The constructor looks up
 * each view by its id in the inflated row and stores it in the holder's package-visible fields.
 * unbind() sets those fields, and its own reference to the holder, back to null. A binding can be
 * used for one unbind() only.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Fills SpecificationsEstimateViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class SpecificationsEstimateAdapter$SpecificationsEstimateViewHolder_ViewBinding<T extends SpecificationsEstimateAdapter.SpecificationsEstimateViewHolder> implements Unbinder {
  /**
   * The holder being filled. It is set to null by unbind(), which is how a second unbind() call is
   * detected.
   */
  protected T target;

  @UiThread
  public SpecificationsEstimateAdapter$SpecificationsEstimateViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view or the view is not of
    // the given class. The quoted field name goes into that error message.
    target.tv_productname = Utils.findRequiredViewAsType(source, R.id.tv_productname, "field 'tv_productname'", TextView.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.cb_estimate = Utils.findRequiredViewAsType(source, R.id.cb_estimate, "field 'cb_estimate'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails at once rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_productname = null;
    target.tv_size = null;
    target.tv_price = null;
    target.cb_estimate = null;

    // Clearing the reference last marks this binding as spent for the check above.
    this.target = null;
  }
}
