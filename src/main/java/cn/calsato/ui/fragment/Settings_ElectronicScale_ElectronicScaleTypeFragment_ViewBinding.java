/*
 * Copies the scale type list and back button out of the scale type layout into the fragment's
 * fields, and nulls them on unbind. The lookups are required, so both ids must exist.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the Settings_ElectronicScale_ElectronicScaleTypeFragment layout into its fields and clears them again
 * on unbind.
 */
public class Settings_ElectronicScale_ElectronicScaleTypeFragment_ViewBinding<T extends Settings_ElectronicScale_ElectronicScaleTypeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_ElectronicScale_ElectronicScaleTypeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_scaletype = Utils.findRequiredViewAsType(source, R.id.rv_scaletype, "field 'rv_scaletype'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_scaletype = null;
    target.iv_back = null;

    this.target = null;
  }
}
