/*
 * Looks up the back ImageView, the shop-name EditText and the CheckBox in the fragment's inflated
 * layout by id and stores them in the fragment's fields. The constructor needs the root view and
 * runs on the UI thread. unbind nulls the same three fields and can succeed only once.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_PrintTicket_ShopnameFragment_ViewBinding<T extends Settings_PrintTicket_ShopnameFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_PrintTicket_ShopnameFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails with an error naming the field if the id is absent or the view is not the
    // requested class.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.et_settings_printticket_shopname = Utils.findRequiredViewAsType(source, R.id.et_settings_printticket_shopname, "field 'et_settings_printticket_shopname'", EditText.class);
    target.cb_bigoutletname = Utils.findRequiredViewAsType(source, R.id.cb_bigoutletname, "field 'cb_bigoutletname'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.et_settings_printticket_shopname = null;
    target.cb_bigoutletname = null;

    this.target = null;
  }
}
