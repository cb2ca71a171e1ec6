/*
 * Fills the switch and the two buttons of a Settings_CashBoxFragment from the inflated view, and
 * nulls them on unbind. The fragment wires its listeners onto these fields, so binding must come
 * first.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the Settings_CashBoxFragment layout into its fields and clears them again
 * on unbind.
 */
public class Settings_CashBoxFragment_ViewBinding<T extends Settings_CashBoxFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_CashBoxFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view type differs, for
    // example a checkbox in place of the switch.
    target.s_enabled = Utils.findRequiredViewAsType(source, R.id.s_enabled, "field 's_enabled'", Switch.class);
    target.b_popcashbox = Utils.findRequiredViewAsType(source, R.id.b_popcashbox, "field 'b_popcashbox'", Button.class);
    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.s_enabled = null;
    target.b_popcashbox = null;
    target.b_save = null;

    this.target = null;
  }
}
