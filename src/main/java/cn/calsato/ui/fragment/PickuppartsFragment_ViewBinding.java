/*
 * Connects PickuppartsFragment's list, checkbox and add-button fields to the views with matching
 * ids under a source view, and unbind clears them again.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class PickuppartsFragment_ViewBinding<T extends PickuppartsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PickuppartsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view has a different type, so a
    // broken layout shows up at binding time.
    target.rv_pickupparts = Utils.findRequiredViewAsType(source, R.id.rv_pickupparts, "field 'rv_pickupparts'", RecyclerView.class);
    target.cb_pickupparts = Utils.findRequiredViewAsType(source, R.id.cb_pickupparts, "field 'cb_pickupparts'", CheckBox.class);
    target.b_add = Utils.findRequiredViewAsType(source, R.id.b_add, "field 'b_add'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from running after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_pickupparts = null;
    target.cb_pickupparts = null;
    target.b_add = null;

    this.target = null;
  }
}
