/*
 * Binds the seven views of a Withdraw_timecardAdapter row: the checkbox and six text views are
 * looked up in the row view by id and stored in the holder. unbind sets every one of them back to
 * null and drops the holder, and a second unbind throws.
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
 * Fills Withdraw_timecardViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class Withdraw_timecardAdapter$Withdraw_timecardViewHolder_ViewBinding<T extends Withdraw_timecardAdapter.Withdraw_timecardViewHolder> implements Unbinder {
  /**
   * The holder being bound; null once unbind has run.
   */
  protected T target;

  @UiThread
  public Withdraw_timecardAdapter$Withdraw_timecardViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when the id is missing from the layout or
    // names a view of another type.
    target.cb_withdraw = Utils.findRequiredViewAsType(source, R.id.cb_withdraw, "field 'cb_withdraw'", CheckBox.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_productname = Utils.findRequiredViewAsType(source, R.id.tv_productname, "field 'tv_productname'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_usedtimes = Utils.findRequiredViewAsType(source, R.id.tv_usedtimes, "field 'tv_usedtimes'", TextView.class);
    target.tv_times = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tv_times'", TextView.class);
    target.tv_expirydate = Utils.findRequiredViewAsType(source, R.id.tv_expirydate, "field 'tv_expirydate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; a second call throws instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_withdraw = null;
    target.tv_name = null;
    target.tv_productname = null;
    target.tv_price = null;
    target.tv_usedtimes = null;
    target.tv_times = null;
    target.tv_expirydate = null;

    // Clearing the holder is what makes the check above fire on a later call.
    this.target = null;
  }
}
