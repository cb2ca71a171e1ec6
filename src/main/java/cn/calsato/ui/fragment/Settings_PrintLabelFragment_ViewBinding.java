/*
 * Fills the fourteen bound fields of the label printer settings fragment from the given view when
 * constructed, and sets them all back to null on unbind. Because it writes the fragment's
 * package-private fields by name, renaming or removing one of them there means changing this class
 * too.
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
 * Binds the views of the Settings_PrintLabelFragment layout into its fields and clears them again
 * on unbind.
 */
public class Settings_PrintLabelFragment_ViewBinding<T extends Settings_PrintLabelFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws from ButterKnife when the id is missing from source or the view has another
   * type, with the quoted field name in the message.
   */
  @UiThread
  public Settings_PrintLabelFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    target.rv_interfacetype = Utils.findRequiredViewAsType(source, R.id.rv_interfacetype, "field 'rv_interfacetype'", RecyclerView.class);
    target.ll_usb = Utils.findRequiredViewAsType(source, R.id.ll_usb, "field 'll_usb'", LinearLayout.class);
    target.ll_ethernet = Utils.findRequiredViewAsType(source, R.id.ll_ethernet, "field 'll_ethernet'", LinearLayout.class);
    target.ll_bt = Utils.findRequiredViewAsType(source, R.id.ll_bt, "field 'll_bt'", LinearLayout.class);
    target.tv_usbvalue = Utils.findRequiredViewAsType(source, R.id.tv_usbvalue, "field 'tv_usbvalue'", TextView.class);
    target.tv_ethernetvalue = Utils.findRequiredViewAsType(source, R.id.tv_ethernetvalue, "field 'tv_ethernetvalue'", TextView.class);
    target.tv_btvalue = Utils.findRequiredViewAsType(source, R.id.tv_btvalue, "field 'tv_btvalue'", TextView.class);
    target.ll_labelpapersize = Utils.findRequiredViewAsType(source, R.id.ll_labelpapersize, "field 'll_labelpapersize'", LinearLayout.class);
    target.tv_labelpapersizevalue = Utils.findRequiredViewAsType(source, R.id.tv_labelpapersizevalue, "field 'tv_labelpapersizevalue'", TextView.class);
    target.s_enabled = Utils.findRequiredViewAsType(source, R.id.s_enabled, "field 's_enabled'", Switch.class);
    target.rv_printtime = Utils.findRequiredViewAsType(source, R.id.rv_printtime, "field 'rv_printtime'", RecyclerView.class);
    target.s_defaultprint = Utils.findRequiredViewAsType(source, R.id.s_defaultprint, "field 's_defaultprint'", Switch.class);
    target.b_printtest = Utils.findRequiredViewAsType(source, R.id.b_printtest, "field 'b_printtest'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local first lets the null check and the clearing work on one
    // reference; once this.target is null at the end, a repeated unbind throws instead of running
    // again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field stops the fragment from holding the views after unbind; its code
    // must not use these fields until they are bound again.
    target.b_save = null;
    target.rv_interfacetype = null;
    target.ll_usb = null;
    target.ll_ethernet = null;
    target.ll_bt = null;
    target.tv_usbvalue = null;
    target.tv_ethernetvalue = null;
    target.tv_btvalue = null;
    target.ll_labelpapersize = null;
    target.tv_labelpapersizevalue = null;
    target.s_enabled = null;
    target.rv_printtime = null;
    target.s_defaultprint = null;
    target.b_printtest = null;

    this.target = null;
  }
}
