/*
 * Connects nineteen views of Settings_ShopWindowFragment to its fields and releases them on
 * unbind. The bound views are a category RecyclerView, two image views and the LinearLayout
 * holding them, two radio groups along with their four radio buttons, two check boxes, and eight
 * buttons. Each lookup searches the source view's hierarchy for the id and casts the result,
 * throwing if the id is not found. The fields are written directly, so each bound field in the
 * fragment must stay non-private and keep its name.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * The type parameter lets a subclass of the fragment be bound through the same class.
 */
public class Settings_ShopWindowFragment_ViewBinding<T extends Settings_ShopWindowFragment> implements Unbinder {
  /**
   * Held from construction until unbind, which sets it to null.
   */
  protected T target;

  @UiThread
  public Settings_ShopWindowFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description names the field in the error thrown when the id is absent from the
    // layout.
    target.rv_category = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'", RecyclerView.class);
    target.iv_up = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'iv_up'", ImageView.class);
    target.iv_down = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'iv_down'", ImageView.class);
    target.b_settings_shopwindow_add = Utils.findRequiredViewAsType(source, R.id.b_settings_shopwindow_add, "field 'b_settings_shopwindow_add'", Button.class);
    // The group and each of its radio buttons are bound separately, so every one of these ids must
    // exist in the layout.
    target.rg_settings_shopwindow_enabledisable = Utils.findRequiredViewAsType(source, R.id.rg_settings_shopwindow_enabledisable, "field 'rg_settings_shopwindow_enabledisable'", RadioGroup.class);
    target.cb_settings_shopwindow_highcontrastdisplay = Utils.findRequiredViewAsType(source, R.id.cb_settings_shopwindow_highcontrastdisplay, "field 'cb_settings_shopwindow_highcontrastdisplay'", CheckBox.class);
    target.rg_settings_shopwindow_textimage = Utils.findRequiredViewAsType(source, R.id.rg_settings_shopwindow_textimage, "field 'rg_settings_shopwindow_textimage'", RadioGroup.class);
    target.cb_settings_shopwindow_enablesaleshopwindow = Utils.findRequiredViewAsType(source, R.id.cb_settings_shopwindow_enablesaleshopwindow, "field 'cb_settings_shopwindow_enablesaleshopwindow'", CheckBox.class);
    target.rb_shopwindow_enabled = Utils.findRequiredViewAsType(source, R.id.rb_shopwindow_enabled, "field 'rb_shopwindow_enabled'", RadioButton.class);
    target.rb_shopwindow_disabled = Utils.findRequiredViewAsType(source, R.id.rb_shopwindow_disabled, "field 'rb_shopwindow_disabled'", RadioButton.class);
    target.rb_shopwindow_text = Utils.findRequiredViewAsType(source, R.id.rb_shopwindow_text, "field 'rb_shopwindow_text'", RadioButton.class);
    target.rb_shopwindow_image = Utils.findRequiredViewAsType(source, R.id.rb_shopwindow_image, "field 'rb_shopwindow_image'", RadioButton.class);
    target.b_settings_shopwindow_savesettings = Utils.findRequiredViewAsType(source, R.id.b_settings_shopwindow_savesettings, "field 'b_settings_shopwindow_savesettings'", Button.class);
    target.b_settings_shopwindow_clear = Utils.findRequiredViewAsType(source, R.id.b_settings_shopwindow_clear, "field 'b_settings_shopwindow_clear'", Button.class);
    target.b_settings_shopwindow_restoresettings = Utils.findRequiredViewAsType(source, R.id.b_settings_shopwindow_restoresettings, "field 'b_settings_shopwindow_restoresettings'", Button.class);
    // Bound in addition to iv_up and iv_down, so the fragment can reach the container as well as
    // each arrow image.
    target.ll_updown = Utils.findRequiredViewAsType(source, R.id.ll_updown, "field 'll_updown'", LinearLayout.class);
    target.b_settings_shopwindow_onekeygenerate = Utils.findRequiredViewAsType(source, R.id.b_settings_shopwindow_onekeygenerate, "field 'b_settings_shopwindow_onekeygenerate'", Button.class);
    target.b_settings_one_line_four = Utils.findRequiredViewAsType(source, R.id.b_settings_one_line_four, "field 'b_settings_one_line_four'", Button.class);
    target.b_settings_one_line_six = Utils.findRequiredViewAsType(source, R.id.b_settings_one_line_six, "field 'b_settings_one_line_six'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to views from the layout once the
    // bindings are cleared.
    target.rv_category = null;
    target.iv_up = null;
    target.iv_down = null;
    target.b_settings_shopwindow_add = null;
    target.rg_settings_shopwindow_enabledisable = null;
    target.cb_settings_shopwindow_highcontrastdisplay = null;
    target.rg_settings_shopwindow_textimage = null;
    target.cb_settings_shopwindow_enablesaleshopwindow = null;
    target.rb_shopwindow_enabled = null;
    target.rb_shopwindow_disabled = null;
    target.rb_shopwindow_text = null;
    target.rb_shopwindow_image = null;
    target.b_settings_shopwindow_savesettings = null;
    target.b_settings_shopwindow_clear = null;
    target.b_settings_shopwindow_restoresettings = null;
    target.ll_updown = null;
    target.b_settings_shopwindow_onekeygenerate = null;
    target.b_settings_one_line_four = null;
    target.b_settings_one_line_six = null;

    // Clearing the target makes any later unbind throw the IllegalStateException above.
    this.target = null;
  }
}
