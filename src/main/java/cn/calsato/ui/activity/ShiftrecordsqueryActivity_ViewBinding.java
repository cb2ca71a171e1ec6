/*
 * Looks up each view the shift-records query screen needs inside a source view and stores it in
 * the matching field of the target activity, then clears those fields again on unbind. The
 * constructor fills every field at once, and unbind may run at most once after it.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ShiftrecordsqueryActivity_ViewBinding<T extends ShiftrecordsqueryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShiftrecordsqueryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to be present in source with the stated type. The quoted field
    // name is used only to describe a failed lookup.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.b_startdate = Utils.findRequiredViewAsType(source, R.id.b_startdate, "field 'b_startdate'", Button.class);
    target.b_enddate = Utils.findRequiredViewAsType(source, R.id.b_enddate, "field 'b_enddate'", Button.class);
    target.et_cashier = Utils.findRequiredViewAsType(source, R.id.et_cashier, "field 'et_cashier'", EditText.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    target.rv_shiftrecords = Utils.findRequiredViewAsType(source, R.id.rv_shiftrecords, "field 'rv_shiftrecords'", RecyclerView.class);
    target.b_reprintrecords = Utils.findRequiredViewAsType(source, R.id.b_reprintrecords, "field 'b_reprintrecords'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.b_startdate = null;
    target.b_enddate = null;
    target.et_cashier = null;
    target.b_search = null;
    target.rv_shiftrecords = null;
    target.b_reprintrecords = null;

    // Clearing target last is what lets a repeated call be caught by the check above.
    this.target = null;
  }
}
