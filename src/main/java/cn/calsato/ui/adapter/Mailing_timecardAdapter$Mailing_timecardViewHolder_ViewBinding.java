/*
 * Binds the deposit row holder: the constructor looks up each view in source by id and casts it to
 * the field's type, and unbind() nulls those same fields and then target. Both run on the UI
 * thread, and a second unbind() throws because target is already null.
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
 * Fills Mailing_timecardViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class Mailing_timecardAdapter$Mailing_timecardViewHolder_ViewBinding<T extends Mailing_timecardAdapter.Mailing_timecardViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Mailing_timecardAdapter$Mailing_timecardViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // has another view type, so the row layout must contain all eight views.
    target.cb_mailing = Utils.findRequiredViewAsType(source, R.id.cb_mailing, "field 'cb_mailing'", CheckBox.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_barcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tv_barcode'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.b_minus = Utils.findRequiredViewAsType(source, R.id.b_minus, "field 'b_minus'", Button.class);
    target.tv_mailingnumbers = Utils.findRequiredViewAsType(source, R.id.tv_mailingnumbers, "field 'tv_mailingnumbers'", TextView.class);
    target.b_plus = Utils.findRequiredViewAsType(source, R.id.b_plus, "field 'b_plus'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target serves as the bound flag; it is cleared last so that a repeated call reaches this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_mailing = null;
    target.tv_name = null;
    target.tv_barcode = null;
    target.tv_unit = null;
    target.tv_price = null;
    target.b_minus = null;
    target.tv_mailingnumbers = null;
    target.b_plus = null;

    this.target = null;
  }
}
