/*
 * Binds the settings screen's list, content frame and back icon from the inflated layout into the
 * activity's fields. unbind sets those three fields to null, drops the activity, and throws if it
 * is called a second time.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_settings = Utils.findRequiredViewAsType(source, R.id.rv_settings, "field 'rv_settings'", RecyclerView.class);
    // Cast exactly to FrameLayout, so the widget with this id must be a FrameLayout or a subclass,
    // or binding fails.
    target.fl_settings = Utils.findRequiredViewAsType(source, R.id.fl_settings, "field 'fl_settings'", FrameLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_settings = null;
    target.fl_settings = null;
    target.iv_back = null;

    this.target = null;
  }
}
