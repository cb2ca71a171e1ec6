/*
 * Binds sixteen views of an inflated layout to fields of a Settings_KitchenPrintFragment and later
 * releases them, following ButterKnife's Unbinder contract. The constructor looks up each view by
 * resource id and casts it to its widget type, so the fragment can use its fields as soon as
 * construction returns. unbind sets those same fields back to null. The stored target is the only
 * state, and unbind clears it, so calls must run as construct then unbind, and unbind only once.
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

public class Settings_KitchenPrintFragment_ViewBinding<T extends Settings_KitchenPrintFragment> implements Unbinder {
  /**
   * Fragment whose fields get filled in; it stays non-null from construction until unbind
   * finishes, and unbind uses its null value to detect a repeated call.
   */
  protected T target;

  @UiThread
  public Settings_KitchenPrintFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with the id or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.rv_interfacetype = Utils.findRequiredViewAsType(source, R.id.rv_interfacetype, "field 'rv_interfacetype'", RecyclerView.class);
    target.rv_ticketspec = Utils.findRequiredViewAsType(source, R.id.rv_ticketspec, "field 'rv_ticketspec'", RecyclerView.class);
    target.ll_usb = Utils.findRequiredViewAsType(source, R.id.ll_usb, "field 'll_usb'", LinearLayout.class);
    target.ll_ethernet = Utils.findRequiredViewAsType(source, R.id.ll_ethernet, "field 'll_ethernet'", LinearLayout.class);
    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    target.s_enabled = Utils.findRequiredViewAsType(source, R.id.s_enabled, "field 's_enabled'", Switch.class);
    target.s_settings_cutpaperafterprint = Utils.findRequiredViewAsType(source, R.id.s_settings_cutpaperafterprint, "field 's_settings_cutpaperafterprint'", Switch.class);
    target.ll_bt = Utils.findRequiredViewAsType(source, R.id.ll_bt, "field 'll_bt'", LinearLayout.class);
    target.ll_tickettemplate = Utils.findRequiredViewAsType(source, R.id.ll_tickettemplate, "field 'll_tickettemplate'", LinearLayout.class);
    target.tv_usbvalue = Utils.findRequiredViewAsType(source, R.id.tv_usbvalue, "field 'tv_usbvalue'", TextView.class);
    target.tv_ethernetvalue = Utils.findRequiredViewAsType(source, R.id.tv_ethernetvalue, "field 'tv_ethernetvalue'", TextView.class);
    target.tv_btvalue = Utils.findRequiredViewAsType(source, R.id.tv_btvalue, "field 'tv_btvalue'", TextView.class);
    target.b_printtest = Utils.findRequiredViewAsType(source, R.id.b_printtest, "field 'b_printtest'", Button.class);
    target.s_settings_printticket_printafterbalance = Utils.findRequiredViewAsType(source, R.id.s_settings_printticket_printafterbalance, "field 's_settings_printticket_printafterbalance'", Switch.class);
    target.rv_printtime = Utils.findRequiredViewAsType(source, R.id.rv_printtime, "field 'rv_printtime'", RecyclerView.class);
    target.s_defaultprint = Utils.findRequiredViewAsType(source, R.id.s_defaultprint, "field 's_defaultprint'", Switch.class);
  }

  /**
   * Subclasses that override this must call it, because it alone clears the fields listed here.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails, so each binding allows exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field means the fragment no longer holds any of these views once
    // unbinding is done.
    target.rv_interfacetype = null;
    target.rv_ticketspec = null;
    target.ll_usb = null;
    target.ll_ethernet = null;
    target.b_save = null;
    target.s_enabled = null;
    target.s_settings_cutpaperafterprint = null;
    target.ll_bt = null;
    target.ll_tickettemplate = null;
    target.tv_usbvalue = null;
    target.tv_ethernetvalue = null;
    target.tv_btvalue = null;
    target.b_printtest = null;
    target.s_settings_printticket_printafterbalance = null;
    target.rv_printtime = null;
    target.s_defaultprint = null;

    // Clearing the stored reference is what makes the check above reject any later call.
    this.target = null;
  }
}
