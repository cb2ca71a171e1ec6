/*
 * Wires the two text views of a ChoosenChargings_secondscreenAdapter row holder from its item
 * layout. Each id must exist under source and be a TextView, or ButterKnife throws with a message
 * naming the field. unbind clears both fields, then the target.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ChoosenChargings_secondscreenAdapter$ChargingsViewHolder_ViewBinding<T extends ChoosenChargings_secondscreenAdapter.ChargingsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChoosenChargings_secondscreenAdapter$ChargingsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_nameandquantity = Utils.findRequiredViewAsType(source, R.id.tv_nameandquantity, "field 'tv_nameandquantity'", TextView.class);
    target.tv_subtotal = Utils.findRequiredViewAsType(source, R.id.tv_subtotal, "field 'tv_subtotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so any repeat call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_nameandquantity = null;
    target.tv_subtotal = null;

    this.target = null;
  }
}
