/*
 * Wires the two text views of a ChoosenChargingsAdapter row holder from its item layout, requiring
 * each id to be present and of TextView type. unbind nulls both fields and the target, so a second
 * unbind throws.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ChoosenChargingsAdapter$ChargingsViewHolder_ViewBinding<T extends ChoosenChargingsAdapter.ChargingsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChoosenChargingsAdapter$ChargingsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_nameandquantity = Utils.findRequiredViewAsType(source, R.id.tv_nameandquantity, "field 'tv_nameandquantity'", TextView.class);
    target.tv_subtotal = Utils.findRequiredViewAsType(source, R.id.tv_subtotal, "field 'tv_subtotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_nameandquantity = null;
    target.tv_subtotal = null;

    this.target = null;
  }
}
