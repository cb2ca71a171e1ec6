/*
 * Binds the six views of the guest display settings layout into the fragment's fields when
 * constructed, and nulls them on unbind so the fragment no longer refers to the old view tree.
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
 * Binds the views of the Settings_GuestDisplayFragment layout into its fields and clears them again
 * on unbind.
 */
public class Settings_GuestDisplayFragment_ViewBinding<T extends Settings_GuestDisplayFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_GuestDisplayFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup must succeed: ButterKnife's findRequiredViewAsType throws when the id is absent
    // from source or the view has another type, and names the field from the description string.
    target.s_enabled = Utils.findRequiredViewAsType(source, R.id.s_enabled, "field 's_enabled'", Switch.class);
    target.s_clearguestshow = Utils.findRequiredViewAsType(source, R.id.s_clearguestshow, "field 's_clearguestshow'", Switch.class);
    target.ll_port = Utils.findRequiredViewAsType(source, R.id.ll_port, "field 'll_port'", LinearLayout.class);
    target.tv_portvalue = Utils.findRequiredViewAsType(source, R.id.tv_portvalue, "field 'tv_portvalue'", TextView.class);
    target.rv_baudrate = Utils.findRequiredViewAsType(source, R.id.rv_baudrate, "field 'rv_baudrate'", RecyclerView.class);
    target.b_save = Utils.findRequiredViewAsType(source, R.id.b_save, "field 'b_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.s_enabled = null;
    target.s_clearguestshow = null;
    target.ll_port = null;
    target.tv_portvalue = null;
    target.rv_baudrate = null;
    target.b_save = null;

    this.target = null;
  }
}
