/*
 * Connects Settings_PrintTicketFragment to its layout. The constructor looks up each view in the
 * source hierarchy by resource id, checks its class and stores it in the matching field of the
 * fragment. unbind() later sets every one of those fields back to null. The binder holds the
 * fragment reference between these two calls, so construction must come first and unbind can
 * succeed only once.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * The type bound lets the binder accept this fragment class or any subclass of it, and target is
 * protected so subclasses of this binder can reach it.
 */
public class Settings_PrintTicketFragment_ViewBinding<T extends Settings_PrintTicketFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards is what marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public Settings_PrintTicketFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is independent, so the order of these assignments has no effect on the result.
    target.rv_interfacetype = Utils.findRequiredViewAsType(source, R.id.rv_interfacetype, "field 'rv_interfacetype'", RecyclerView.class);
    target.rv_printquantity = Utils.findRequiredViewAsType(source, R.id.rv_printquantity, "field 'rv_printquantity'", RecyclerView.class);
    target.rv_ticketspec = Utils.findRequiredViewAsType(source, R.id.rv_ticketspec, "field 'rv_ticketspec'", RecyclerView.class);
    target.ll_currencysymbol = Utils.findRequiredViewAsType(source, R.id.ll_currencysymbol, "field 'll_currencysymbol'", LinearLayout.class);
    target.ll_shopname = Utils.findRequiredViewAsType(source, R.id.ll_shopname, "field 'll_shopname'", LinearLayout.class);
    target.ll_imagetop = Utils.findRequiredViewAsType(source, R.id.ll_imagetop, "field 'll_imagetop'", LinearLayout.class);
    target.ll_header = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'll_header'", LinearLayout.class);
    target.ll_footer = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'll_footer'", LinearLayout.class);
    target.ll_imagebottom = Utils.findRequiredViewAsType(source, R.id.ll_imagebottom, "field 'll_imagebottom'", LinearLayout.class);
    target.ll_usb = Utils.findRequiredViewAsType(source, R.id.ll_usb, "field 'll_usb'", LinearLayout.class);
    target.ll_ethernet = Utils.findRequiredViewAsType(source, R.id.ll_ethernet, "field 'll_ethernet'", LinearLayout.class);
    // Buttons and switches are bound only as references; this binder attaches no listeners, so
    // click and toggle handling is left to the fragment itself.
    target.b_reset = Utils.findRequiredViewAsType(source, R.id.b_reset, "field 'b_reset'", Button.class);
    target.s_settings_printticket_cutpaperafterprint = Utils.findRequiredViewAsType(source, R.id.s_settings_printticket_cutpaperafterprint, "field 's_settings_printticket_cutpaperafterprint'", Switch.class);
    target.s_settings_printticket_printafterbalance = Utils.findRequiredViewAsType(source, R.id.s_settings_printticket_printafterbalance, "field 's_settings_printticket_printafterbalance'", Switch.class);
    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    target.ll_bt = Utils.findRequiredViewAsType(source, R.id.ll_bt, "field 'll_bt'", LinearLayout.class);
    target.ll_tickettemplate = Utils.findRequiredViewAsType(source, R.id.ll_tickettemplate, "field 'll_tickettemplate'", LinearLayout.class);
    target.b_printtest = Utils.findRequiredViewAsType(source, R.id.b_printtest, "field 'b_printtest'", Button.class);
    target.tv_usbvalue = Utils.findRequiredViewAsType(source, R.id.tv_usbvalue, "field 'tv_usbvalue'", TextView.class);
    target.tv_ethernetvalue = Utils.findRequiredViewAsType(source, R.id.tv_ethernetvalue, "field 'tv_ethernetvalue'", TextView.class);
    target.tv_btvalue = Utils.findRequiredViewAsType(source, R.id.tv_btvalue, "field 'tv_btvalue'", TextView.class);
    target.tv_tickettemplatevalue = Utils.findRequiredViewAsType(source, R.id.tv_tickettemplatevalue, "field 'tv_tickettemplatevalue'", TextView.class);
    target.tv_currencysymbolvalue = Utils.findRequiredViewAsType(source, R.id.tv_currencysymbolvalue, "field 'tv_currencysymbolvalue'", TextView.class);
    target.tv_shopnamevalue = Utils.findRequiredViewAsType(source, R.id.tv_shopnamevalue, "field 'tv_shopnamevalue'", TextView.class);
    target.tv_headervalue = Utils.findRequiredViewAsType(source, R.id.tv_headervalue, "field 'tv_headervalue'", TextView.class);
    target.tv_footervalue = Utils.findRequiredViewAsType(source, R.id.tv_footervalue, "field 'tv_footervalue'", TextView.class);
    target.iv_imagetop = Utils.findRequiredViewAsType(source, R.id.iv_imagetop, "field 'iv_imagetop'", ImageView.class);
    target.iv_imagebottom = Utils.findRequiredViewAsType(source, R.id.iv_imagebottom, "field 'iv_imagebottom'", ImageView.class);
    target.s_defaultprint = Utils.findRequiredViewAsType(source, R.id.s_defaultprint, "field 's_defaultprint'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field lets the old view tree be garbage-collected while the fragment object
    // lives on; fragment code that reads these fields afterwards gets null.
    target.rv_interfacetype = null;
    target.rv_printquantity = null;
    target.rv_ticketspec = null;
    target.ll_currencysymbol = null;
    target.ll_shopname = null;
    target.ll_imagetop = null;
    target.ll_header = null;
    target.ll_footer = null;
    target.ll_imagebottom = null;
    target.ll_usb = null;
    target.ll_ethernet = null;
    target.b_reset = null;
    target.s_settings_printticket_cutpaperafterprint = null;
    target.s_settings_printticket_printafterbalance = null;
    target.b_save = null;
    target.ll_bt = null;
    target.ll_tickettemplate = null;
    target.b_printtest = null;
    target.tv_usbvalue = null;
    target.tv_ethernetvalue = null;
    target.tv_btvalue = null;
    target.tv_tickettemplatevalue = null;
    target.tv_currencysymbolvalue = null;
    target.tv_shopnamevalue = null;
    target.tv_headervalue = null;
    target.tv_footervalue = null;
    target.iv_imagetop = null;
    target.iv_imagebottom = null;
    target.s_defaultprint = null;

    // Dropping the fragment reference is what makes a repeat call fail the check above.
    this.target = null;
  }
}
