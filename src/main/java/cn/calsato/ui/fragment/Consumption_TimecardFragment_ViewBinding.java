/*
 * Fills the time-card fragment's list and checkbox fields from its inflated layout and sets them
 * to null on unbind, which may run only once.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Consumption_TimecardFragment_ViewBinding<T extends Consumption_TimecardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Consumption_TimecardFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or wrong view type throws, and the message names the field.
    target.rv_consumption = Utils.findRequiredViewAsType(source, R.id.rv_consumption, "field 'rv_consumption'", RecyclerView.class);
    target.cb_consumption = Utils.findRequiredViewAsType(source, R.id.cb_consumption, "field 'cb_consumption'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This rejects a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_consumption = null;
    target.cb_consumption = null;

    // Clearing target drops the binder's reference to the fragment and arms the guard above.
    this.target = null;
  }
}
