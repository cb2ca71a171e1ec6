/*
 * Binds twenty views of the barcode label printing settings layout to fields of a
 * Settings_PrintGoodsBarCodeFragment and releases them again, following ButterKnife's Unbinder
 * contract. The constructor resolves each field by resource id and widget type, covering the
 * interface list, the connection rows, the save and test buttons, two seek bars with their move
 * buttons and progress labels, and the default switch. unbind nulls exactly the same fields and
 * then drops its target. The stored target is the only shared state, so unbind may run once, after
 * construction.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_PrintGoodsBarCodeFragment_ViewBinding<T extends Settings_PrintGoodsBarCodeFragment> implements Unbinder {
  /**
   * Fragment being bound; non-null from the constructor until unbind completes, and the null check
   * in unbind relies on this.
   */
  protected T target;

  @UiThread
  public Settings_PrintGoodsBarCodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw; the quoted description names
    // the field in that message, so layout and field type must stay in step.
    target.rv_interfacetype = Utils.findRequiredViewAsType(source, R.id.rv_interfacetype, "field 'rv_interfacetype'", RecyclerView.class);
    target.ll_usb = Utils.findRequiredViewAsType(source, R.id.ll_usb, "field 'll_usb'", LinearLayout.class);
    target.ll_ethernet = Utils.findRequiredViewAsType(source, R.id.ll_ethernet, "field 'll_ethernet'", LinearLayout.class);
    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    target.ll_bt = Utils.findRequiredViewAsType(source, R.id.ll_bt, "field 'll_bt'", LinearLayout.class);
    target.ll_template = Utils.findRequiredViewAsType(source, R.id.ll_template, "field 'll_template'", LinearLayout.class);
    target.b_settings_printgoodsbarcode_leftmove = Utils.findRequiredViewAsType(source, R.id.b_settings_printgoodsbarcode_leftmove, "field 'b_settings_printgoodsbarcode_leftmove'", Button.class);
    // The seek bars are looked up as SeekBar, so the layout must declare them as SeekBar or a
    // subclass for the cast to succeed.
    target.sb_settings_printgoodsbarcode_leftrightmove = Utils.findRequiredViewAsType(source, R.id.sb_settings_printgoodsbarcode_leftrightmove, "field 'sb_settings_printgoodsbarcode_leftrightmove'", SeekBar.class);
    target.b_settings_printgoodsbarcode_rightmove = Utils.findRequiredViewAsType(source, R.id.b_settings_printgoodsbarcode_rightmove, "field 'b_settings_printgoodsbarcode_rightmove'", Button.class);
    target.b_settings_printgoodsbarcode_upmove = Utils.findRequiredViewAsType(source, R.id.b_settings_printgoodsbarcode_upmove, "field 'b_settings_printgoodsbarcode_upmove'", Button.class);
    target.sb_settings_printgoodsbarcode_updownmove = Utils.findRequiredViewAsType(source, R.id.sb_settings_printgoodsbarcode_updownmove, "field 'sb_settings_printgoodsbarcode_updownmove'", SeekBar.class);
    target.b_settings_printgoodsbarcode_downmove = Utils.findRequiredViewAsType(source, R.id.b_settings_printgoodsbarcode_downmove, "field 'b_settings_printgoodsbarcode_downmove'", Button.class);
    target.tv_progress_leftrightmove = Utils.findRequiredViewAsType(source, R.id.tv_progress_leftrightmove, "field 'tv_progress_leftrightmove'", TextView.class);
    target.tv_progress_updownmove = Utils.findRequiredViewAsType(source, R.id.tv_progress_updownmove, "field 'tv_progress_updownmove'", TextView.class);
    target.b_printtest = Utils.findRequiredViewAsType(source, R.id.b_printtest, "field 'b_printtest'", Button.class);
    target.tv_usbvalue = Utils.findRequiredViewAsType(source, R.id.tv_usbvalue, "field 'tv_usbvalue'", TextView.class);
    target.tv_ethernetvalue = Utils.findRequiredViewAsType(source, R.id.tv_ethernetvalue, "field 'tv_ethernetvalue'", TextView.class);
    target.tv_btvalue = Utils.findRequiredViewAsType(source, R.id.tv_btvalue, "field 'tv_btvalue'", TextView.class);
    target.tv_templatevalue = Utils.findRequiredViewAsType(source, R.id.tv_templatevalue, "field 'tv_templatevalue'", TextView.class);
    target.s_defaultprint = Utils.findRequiredViewAsType(source, R.id.s_defaultprint, "field 's_defaultprint'", Switch.class);
  }

  /**
   * An override in a subclass has to call this method, since only this method releases the fields
   * bound above.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice reaches here with target already cleared and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here, so any field added to the constructor
    // needs a matching line in this list.
    target.rv_interfacetype = null;
    target.ll_usb = null;
    target.ll_ethernet = null;
    target.b_save = null;
    target.ll_bt = null;
    target.ll_template = null;
    target.b_settings_printgoodsbarcode_leftmove = null;
    target.sb_settings_printgoodsbarcode_leftrightmove = null;
    target.b_settings_printgoodsbarcode_rightmove = null;
    target.b_settings_printgoodsbarcode_upmove = null;
    target.sb_settings_printgoodsbarcode_updownmove = null;
    target.b_settings_printgoodsbarcode_downmove = null;
    target.tv_progress_leftrightmove = null;
    target.tv_progress_updownmove = null;
    target.b_printtest = null;
    target.tv_usbvalue = null;
    target.tv_ethernetvalue = null;
    target.tv_btvalue = null;
    target.tv_templatevalue = null;
    target.s_defaultprint = null;

    // Clearing the reference arms the double-unbind check for later calls.
    this.target = null;
  }
}
