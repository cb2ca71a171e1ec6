/*
 * Fills the title view of a SettingsFragment from the inflated view, and nulls it on unbind so
 * that the fragment keeps no torn-down view.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the SettingsFragment layout into its fields and clears them again
 * on unbind.
 */
public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, when the layout lacks a TextView with this id.
    target.tv_settingstitle = Utils.findRequiredViewAsType(source, R.id.tv_settingstitle, "field 'tv_settingstitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind clears target, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_settingstitle = null;

    this.target = null;
  }
}
