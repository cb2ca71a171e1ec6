/*
 * Fills the taste-name text, taste-label text and delete button of a taste row holder from the row
 * view, and nulls them on unbind so the holder drops those views.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class AddProducts_TastesAdapter$SettingsInterfaceViewHolder_ViewBinding<T extends AddProducts_TastesAdapter.SettingsInterfaceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AddProducts_TastesAdapter$SettingsInterfaceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row view or has another type; the quoted
    // text names the field in that error.
    target.et_tastename = Utils.findRequiredViewAsType(source, R.id.et_tastename, "field 'et_tastename'", TextView.class);
    target.et_tastelabel = Utils.findRequiredViewAsType(source, R.id.et_tastelabel, "field 'et_tastelabel'", TextView.class);
    target.b_deletetaste = Utils.findRequiredViewAsType(source, R.id.b_deletetaste, "field 'b_deletetaste'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Repeat calls fail here because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_tastename = null;
    target.et_tastelabel = null;
    target.b_deletetaste = null;

    this.target = null;
  }
}
