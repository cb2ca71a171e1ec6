/*
 * Connects Settings_ViceScreenAdFragment's view fields to the views of its layout and later
 * releases them. The constructor finds each view by id and checks its type. unbind sets the same
 * fields back to null and drops the target, so a second unbind throws.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_ViceScreenAdFragment_ViewBinding<T extends Settings_ViceScreenAdFragment> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread, as the annotation states, since it reads views from the inflated
   * layout.
   */
  @UiThread
  public Settings_ViceScreenAdFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: Butterknife's findRequiredViewAsType throws, naming the quoted
    // field, if the id is missing from source or the view has another type.
    target.ll_welcomewords = Utils.findRequiredViewAsType(source, R.id.ll_welcomewords, "field 'll_welcomewords'", LinearLayout.class);
    target.ll_logo = Utils.findRequiredViewAsType(source, R.id.ll_logo, "field 'll_logo'", LinearLayout.class);
    target.ll_bannerad = Utils.findRequiredViewAsType(source, R.id.ll_bannerad, "field 'll_bannerad'", LinearLayout.class);
    target.s_enabled = Utils.findRequiredViewAsType(source, R.id.s_enabled, "field 's_enabled'", Switch.class);
    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
    target.b_sub_switchtime = Utils.findRequiredViewAsType(source, R.id.b_sub_switchtime, "field 'b_sub_switchtime'", Button.class);
    target.et_settings_vicescreenad_bannerimageswitchtime = Utils.findRequiredViewAsType(source, R.id.et_settings_vicescreenad_bannerimageswitchtime, "field 'et_settings_vicescreenad_bannerimageswitchtime'", EditText.class);
    target.b_add_switchtime = Utils.findRequiredViewAsType(source, R.id.b_add_switchtime, "field 'b_add_switchtime'", Button.class);
    target.b_sub_freetime = Utils.findRequiredViewAsType(source, R.id.b_sub_freetime, "field 'b_sub_freetime'", Button.class);
    target.et_settings_vicescreenad_freetimebannerad = Utils.findRequiredViewAsType(source, R.id.et_settings_vicescreenad_freetimebannerad, "field 'et_settings_vicescreenad_freetimebannerad'", EditText.class);
    target.b_add_freetime = Utils.findRequiredViewAsType(source, R.id.b_add_freetime, "field 'b_add_freetime'", Button.class);
    target.ll_vicescreen = Utils.findRequiredViewAsType(source, R.id.ll_vicescreen, "field 'll_vicescreen'", LinearLayout.class);
    target.tv_welcomewords = Utils.findRequiredViewAsType(source, R.id.tv_welcomewords, "field 'tv_welcomewords'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag; null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the fragment's view fields are null, so it must not use them until
    // it is bound again.
    target.ll_welcomewords = null;
    target.ll_logo = null;
    target.ll_bannerad = null;
    target.s_enabled = null;
    target.b_save = null;
    target.b_sub_switchtime = null;
    target.et_settings_vicescreenad_bannerimageswitchtime = null;
    target.b_add_switchtime = null;
    target.b_sub_freetime = null;
    target.et_settings_vicescreenad_freetimebannerad = null;
    target.b_add_freetime = null;
    target.ll_vicescreen = null;
    target.tv_welcomewords = null;

    this.target = null;
  }
}
