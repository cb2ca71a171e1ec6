/*
 * Binds the four views of one charging row from the row view: the name field with suggestions, the
 * price field, the delete button and the row title. It throws an exception that names the field
 * when an id is absent. unbind nulls all four references and then the target, so a second call
 * throws IllegalStateException.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class AddProducts_AddChargingsAdapter$SettingsInterfaceViewHolder_ViewBinding<T extends AddProducts_AddChargingsAdapter.SettingsInterfaceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AddProducts_AddChargingsAdapter$SettingsInterfaceViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.et_chargingsdishes = Utils.findRequiredViewAsType(source, R.id.et_chargingsdishes, "field 'et_chargingsdishes'", AutoCompleteTextView.class);
    target.et_chargingsprice = Utils.findRequiredViewAsType(source, R.id.et_chargingsprice, "field 'et_chargingsprice'", EditText.class);
    target.b_deletechargings = Utils.findRequiredViewAsType(source, R.id.b_deletechargings, "field 'b_deletechargings'", ImageButton.class);
    target.tv_chargingstitle = Utils.findRequiredViewAsType(source, R.id.tv_chargingstitle, "field 'tv_chargingstitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; target is nulled last, so this check only passes when no
    // earlier unbind has completed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_chargingsdishes = null;
    target.et_chargingsprice = null;
    target.b_deletechargings = null;
    target.tv_chargingstitle = null;

    this.target = null;
  }
}
