/*
 * Ties one specification row's views to its AddSpecsViewHolder. The constructor resolves seven ids
 * under the row view into the holder's fields, and unbind() nulls those fields and then the
 * target, so a second unbind() throws. A missing id, or a view of another type under one, fails
 * construction with an exception naming the field.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Fills AddSpecsViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class AddProducts_AddSpecsAdapter$AddSpecsViewHolder_ViewBinding<T extends AddProducts_AddSpecsAdapter.AddSpecsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AddProducts_AddSpecsAdapter$AddSpecsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_specstitle = Utils.findRequiredViewAsType(source, R.id.tv_specstitle, "field 'tv_specstitle'", TextView.class);
    // The five EditText fields must be EditText in the row layout. The holder attaches its text
    // watchers to these exact instances right after binding.
    target.et_specname = Utils.findRequiredViewAsType(source, R.id.et_specname, "field 'et_specname'", EditText.class);
    target.et_productcode = Utils.findRequiredViewAsType(source, R.id.et_productcode, "field 'et_productcode'", EditText.class);
    target.et_saleprice = Utils.findRequiredViewAsType(source, R.id.et_saleprice, "field 'et_saleprice'", EditText.class);
    target.et_vipprice = Utils.findRequiredViewAsType(source, R.id.et_vipprice, "field 'et_vipprice'", EditText.class);
    target.et_inwareprice = Utils.findRequiredViewAsType(source, R.id.et_inwareprice, "field 'et_inwareprice'", EditText.class);
    // The delete control is bound as an ImageButton, not a Button.
    target.b_deletespecs = Utils.findRequiredViewAsType(source, R.id.b_deletespecs, "field 'b_deletespecs'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Thrown when unbind() runs on a binding that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_specstitle = null;
    target.et_specname = null;
    target.et_productcode = null;
    target.et_saleprice = null;
    target.et_vipprice = null;
    target.et_inwareprice = null;
    target.b_deletespecs = null;

    this.target = null;
  }
}
