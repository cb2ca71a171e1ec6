/*
 * Copies twelve views out of the electronic scale settings layout into a
 * Settings_ElectronicScaleFragment's fields, and nulls them again on unbind. The constructor must
 * run after inflation, because every lookup is required. The fragment's listeners and
 * updateSettings rely on these fields being set.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the Settings_ElectronicScaleFragment layout into its fields and clears them again
 * on unbind.
 */
public class Settings_ElectronicScaleFragment_ViewBinding<T extends Settings_ElectronicScaleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_ElectronicScaleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here and names the field. The layout must
    // therefore hold all twelve ids with these widget types.
    target.s_enabled = Utils.findRequiredViewAsType(source, R.id.s_enabled, "field 's_enabled'", Switch.class);
    target.s_autoscale = Utils.findRequiredViewAsType(source, R.id.s_autoscale, "field 's_autoscale'", Switch.class);
    target.ll_scaletype = Utils.findRequiredViewAsType(source, R.id.ll_scaletype, "field 'll_scaletype'", LinearLayout.class);
    target.tv_scaletypevalue = Utils.findRequiredViewAsType(source, R.id.tv_scaletypevalue, "field 'tv_scaletypevalue'", TextView.class);
    target.ll_port = Utils.findRequiredViewAsType(source, R.id.ll_port, "field 'll_port'", LinearLayout.class);
    target.tv_portvalue = Utils.findRequiredViewAsType(source, R.id.tv_portvalue, "field 'tv_portvalue'", TextView.class);
    target.rv_baudrate = Utils.findRequiredViewAsType(source, R.id.rv_baudrate, "field 'rv_baudrate'", RecyclerView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.b_readweight = Utils.findRequiredViewAsType(source, R.id.b_readweight, "field 'b_readweight'", Button.class);
    target.b_zero = Utils.findRequiredViewAsType(source, R.id.b_zero, "field 'b_zero'", Button.class);
    target.b_tare = Utils.findRequiredViewAsType(source, R.id.b_tare, "field 'b_tare'", Button.class);
    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once per binding; target is nulled at the end, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.s_enabled = null;
    target.s_autoscale = null;
    target.ll_scaletype = null;
    target.tv_scaletypevalue = null;
    target.ll_port = null;
    target.tv_portvalue = null;
    target.rv_baudrate = null;
    // After this, tv_weight is null, which the fragment's reading callback checks for before
    // setting text.
    target.tv_weight = null;
    target.b_readweight = null;
    target.b_zero = null;
    target.b_tare = null;
    target.b_save = null;

    this.target = null;
  }
}
