/*
 * Connects MailingFragment's four view fields to the views with matching ids under a source view,
 * and clears them again on unbind, following ButterKnife's Unbinder contract.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class MailingFragment_ViewBinding<T extends MailingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MailingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type, and it names the field in its message.
    target.rv_mailing = Utils.findRequiredViewAsType(source, R.id.rv_mailing, "field 'rv_mailing'", RecyclerView.class);
    target.cb_mailing = Utils.findRequiredViewAsType(source, R.id.cb_mailing, "field 'cb_mailing'", CheckBox.class);
    target.et_barcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'et_barcode'", EditText.class);
    target.b_add = Utils.findRequiredViewAsType(source, R.id.b_add, "field 'b_add'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_mailing = null;
    target.cb_mailing = null;
    target.et_barcode = null;
    target.b_add = null;

    this.target = null;
  }
}
