/*
 * Binds each view of a shift record row to its field on a ShiftrecordsqueryViewHolder, and clears
 * those fields again. The constructor looks up every view by id inside source and stores it on
 * target. unbind sets the same fields and the stored target to null. Calls must come in that
 * order, with unbind at most once per binding, because a second unbind finds target already null
 * and throws.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ShiftrecordsqueryAdapter$ShiftrecordsqueryViewHolder_ViewBinding<T extends ShiftrecordsqueryAdapter.ShiftrecordsqueryViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShiftrecordsqueryAdapter$ShiftrecordsqueryViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Each lookup is required and typed: if source lacks the id or holds a view of another class,
    // the lookup throws, and the quoted field text names the holder field in that error.
    target.rb_selector = Utils.findRequiredViewAsType(source, R.id.rb_selector, "field 'rb_selector'", RadioButton.class);
    target.tv_cashier = Utils.findRequiredViewAsType(source, R.id.tv_cashier, "field 'tv_cashier'", TextView.class);
    target.tv_logintime = Utils.findRequiredViewAsType(source, R.id.tv_logintime, "field 'tv_logintime'", TextView.class);
    target.tv_logouttime = Utils.findRequiredViewAsType(source, R.id.tv_logouttime, "field 'tv_logouttime'", TextView.class);
    target.tv_salesvolume = Utils.findRequiredViewAsType(source, R.id.tv_salesvolume, "field 'tv_salesvolume'", TextView.class);
    target.b_salepaydetails = Utils.findRequiredViewAsType(source, R.id.b_salepaydetails, "field 'b_salepaydetails'", Button.class);
    target.tv_rechargeamount = Utils.findRequiredViewAsType(source, R.id.tv_rechargeamount, "field 'tv_rechargeamount'", TextView.class);
    target.tv_rechargegiftamount = Utils.findRequiredViewAsType(source, R.id.tv_rechargegiftamount, "field 'tv_rechargegiftamount'", TextView.class);
    target.b_rechargepaydetails = Utils.findRequiredViewAsType(source, R.id.b_rechargepaydetails, "field 'b_rechargepaydetails'", Button.class);
    target.tv_sparegold = Utils.findRequiredViewAsType(source, R.id.tv_sparegold, "field 'tv_sparegold'", TextView.class);
    target.tv_nonoperatingrevenueandexpenditure = Utils.findRequiredViewAsType(source, R.id.tv_nonoperatingrevenueandexpenditure, "field 'tv_nonoperatingrevenueandexpenditure'", TextView.class);
    target.tv_totalcash = Utils.findRequiredViewAsType(source, R.id.tv_totalcash, "field 'tv_totalcash'", TextView.class);
    target.b_shiftrecordsdetail = Utils.findRequiredViewAsType(source, R.id.b_shiftrecordsdetail, "field 'b_shiftrecordsdetail'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails with an exception rather
    // than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each reference means the holder no longer keeps the row's views reachable after
    // unbinding.
    target.rb_selector = null;
    target.tv_cashier = null;
    target.tv_logintime = null;
    target.tv_logouttime = null;
    target.tv_salesvolume = null;
    target.b_salepaydetails = null;
    target.tv_rechargeamount = null;
    target.tv_rechargegiftamount = null;
    target.b_rechargepaydetails = null;
    target.tv_sparegold = null;
    target.tv_nonoperatingrevenueandexpenditure = null;
    target.tv_totalcash = null;
    target.b_shiftrecordsdetail = null;

    // Clearing target is what lets the null check above catch a second call.
    this.target = null;
  }
}
