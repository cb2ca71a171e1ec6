/*
 * Copies seven views of a time-card recharge row onto the matching fields of the view holder,
 * looking each up by id in the row view passed in. unbind sets those fields back to null and drops
 * the holder, so the holder no longer refers to the row's views.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Recharge_timecardAdapter$Recharge_timecardViewHolder_ViewBinding<T extends Recharge_timecardAdapter.Recharge_timecardViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Recharge_timecardAdapter$Recharge_timecardViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view has another type, and
    // the quoted field name goes into that error message.
    target.cb_recharge = Utils.findRequiredViewAsType(source, R.id.cb_recharge, "field 'cb_recharge'", RadioButton.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_product = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tv_product'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_times = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tv_times'", TextView.class);
    target.tv_expiredtime = Utils.findRequiredViewAsType(source, R.id.tv_expiredtime, "field 'tv_expiredtime'", TextView.class);
    target.tv_rechargeamount = Utils.findRequiredViewAsType(source, R.id.tv_rechargeamount, "field 'tv_rechargeamount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so a second unbind finds it null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_recharge = null;
    target.tv_name = null;
    target.tv_product = null;
    target.tv_unit = null;
    target.tv_times = null;
    target.tv_expiredtime = null;
    target.tv_rechargeamount = null;

    this.target = null;
  }
}
