/*
 * Fills the fragment's tl_timecard field from the source view, requiring a TabLayout there, and
 * clears the field and target again in unbind.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the TimecardFragment layout into its fields and clears them again
 * on unbind.
 */
public class TimecardFragment_ViewBinding<T extends TimecardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TimecardFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tl_timecard = Utils.findRequiredViewAsType(source, R.id.tl_timecard, "field 'tl_timecard'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when the bindings were already cleared, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_timecard = null;

    this.target = null;
  }
}
