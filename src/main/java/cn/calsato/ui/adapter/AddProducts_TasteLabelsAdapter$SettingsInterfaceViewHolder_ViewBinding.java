/*
 * Fills the label-number text, label-name edit field and delete button of a taste-label row holder
 * from the row's view, and nulls them again on unbind so the holder no longer keeps those views.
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

public class AddProducts_TasteLabelsAdapter$SettingsInterfaceViewHolder_ViewBinding<T extends AddProducts_TasteLabelsAdapter.SettingsInterfaceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AddProducts_TasteLabelsAdapter$SettingsInterfaceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row view or has another type; the quoted
    // text names the field in that error.
    target.et_labelno = Utils.findRequiredViewAsType(source, R.id.et_labelno, "field 'et_labelno'", TextView.class);
    target.et_labelname = Utils.findRequiredViewAsType(source, R.id.et_labelname, "field 'et_labelname'", EditText.class);
    target.b_deletetaste = Utils.findRequiredViewAsType(source, R.id.b_deletetaste, "field 'b_deletetaste'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_labelno = null;
    target.et_labelname = null;
    target.b_deletetaste = null;

    this.target = null;
  }
}
