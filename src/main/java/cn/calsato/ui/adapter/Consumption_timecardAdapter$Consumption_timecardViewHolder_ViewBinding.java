/*
 * ButterKnife.bind on a Consumption_timecardViewHolder finds this class by name. It looks up the
 * checkbox, four text views and the deduction button in the row, and keeps the holder until unbind
 * nulls them.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Fills Consumption_timecardViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class Consumption_timecardAdapter$Consumption_timecardViewHolder_ViewBinding<T extends Consumption_timecardAdapter.Consumption_timecardViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Consumption_timecardAdapter$Consumption_timecardViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming its field if the id is missing from the row
    // or the view has another type, so the layout must hold all six.
    target.cb_consumption = Utils.findRequiredViewAsType(source, R.id.cb_consumption, "field 'cb_consumption'", CheckBox.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_productname = Utils.findRequiredViewAsType(source, R.id.tv_productname, "field 'tv_productname'", TextView.class);
    target.tv_times = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tv_times'", TextView.class);
    target.tv_expirydate = Utils.findRequiredViewAsType(source, R.id.tv_expirydate, "field 'tv_expirydate'", TextView.class);
    target.b_deductiontimes = Utils.findRequiredViewAsType(source, R.id.b_deductiontimes, "field 'b_deductiontimes'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of passing silently, because the first call left target
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_consumption = null;
    target.tv_name = null;
    target.tv_productname = null;
    target.tv_times = null;
    target.tv_expirydate = null;
    target.b_deductiontimes = null;

    this.target = null;
  }
}
