/*
 * Binds the time-card screen's tab layout, OK button and back image into a
 * CustomerTimecardActivity by resource id, failing if any view is absent or of the wrong type.
 * unbind nulls those fields and the stored target, so it can run only once.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class CustomerTimecardActivity_ViewBinding<T extends CustomerTimecardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerTimecardActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tl_timecard = Utils.findRequiredViewAsType(source, R.id.tl_timecard, "field 'tl_timecard'", TabLayout.class);
    target.b_ok = Utils.findRequiredViewAsType(source, R.id.b_ok, "field 'b_ok'", Button.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target has been cleared, any further unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_timecard = null;
    target.b_ok = null;
    target.iv_back = null;

    this.target = null;
  }
}
