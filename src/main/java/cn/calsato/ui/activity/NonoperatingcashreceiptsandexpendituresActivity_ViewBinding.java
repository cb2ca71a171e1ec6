/*
 * Copies each listed view out of the given root view into the matching field of a
 * NonoperatingcashreceiptsandexpendituresActivity, and sets those fields back to null on unbind.
 * The constructor must get a root that already holds the inflated layout. Each Butterknife lookup
 * fails with an exception naming the field when its id is absent or has another view type. The
 * target reference kept between the two calls marks whether the bindings are still live.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the NonoperatingcashreceiptsandexpendituresActivity layout into its fields and clears them again
 * on unbind.
 */
public class NonoperatingcashreceiptsandexpendituresActivity_ViewBinding<T extends NonoperatingcashreceiptsandexpendituresActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it to mark the bindings as cleared.
   */
  protected T target;

  @UiThread
  public NonoperatingcashreceiptsandexpendituresActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every view here is required. A missing id or wrong type stops binding at that field, before
    // any later field is set.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.b_startdate = Utils.findRequiredViewAsType(source, R.id.b_startdate, "field 'b_startdate'", Button.class);
    target.b_enddate = Utils.findRequiredViewAsType(source, R.id.b_enddate, "field 'b_enddate'", Button.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    target.rv_nonoperatingcashreceiptsandexpenditures = Utils.findRequiredViewAsType(source, R.id.rv_nonoperatingcashreceiptsandexpenditures, "field 'rv_nonoperatingcashreceiptsandexpenditures'", RecyclerView.class);
    target.rb_receipts = Utils.findRequiredViewAsType(source, R.id.rb_receipts, "field 'rb_receipts'", RadioButton.class);
    target.rb_expenditures = Utils.findRequiredViewAsType(source, R.id.rb_expenditures, "field 'rb_expenditures'", RadioButton.class);
    target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.b_startdate = null;
    target.b_enddate = null;
    target.b_search = null;
    target.rv_nonoperatingcashreceiptsandexpenditures = null;
    target.rb_receipts = null;
    target.rb_expenditures = null;
    target.et_amount = null;
    target.et_remark = null;
    target.b_save = null;

    // Cleared only after every field is nulled, so the check above trips only on a repeated call.
    this.target = null;
  }
}
