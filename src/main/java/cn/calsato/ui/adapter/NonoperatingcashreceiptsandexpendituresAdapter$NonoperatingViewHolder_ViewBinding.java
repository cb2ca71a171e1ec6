/*
 * Binds the cash-record row holder: the constructor looks up each view in source by id and casts
 * it to the field's type, and unbind() nulls those fields and then target. Both run on the UI
 * thread, and a second unbind() throws.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Fills NonoperatingViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class NonoperatingcashreceiptsandexpendituresAdapter$NonoperatingViewHolder_ViewBinding<T extends NonoperatingcashreceiptsandexpendituresAdapter.NonoperatingViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NonoperatingcashreceiptsandexpendituresAdapter$NonoperatingViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row layout lacks that id or holds another view
    // type there.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.tv_cashier = Utils.findRequiredViewAsType(source, R.id.tv_cashier, "field 'tv_cashier'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_type = null;
    target.tv_amount = null;
    target.tv_remark = null;
    target.tv_cashier = null;
    target.tv_date = null;

    this.target = null;
  }
}
