/*
 * Binds the key-name and function text views of a quick-key help row to the views with matching
 * ids. unbind clears both fields and the holder reference, and a second unbind throws because that
 * reference is already null.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class QuickkeysHelpAdapter$SettingsViewHolder_ViewBinding<T extends QuickkeysHelpAdapter.SettingsViewHolder> implements Unbinder {
  protected T target;

  /**
   * Both ids must exist in the row view as TextViews, or the required lookup throws.
   */
  @UiThread
  public QuickkeysHelpAdapter$SettingsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_quickkey = Utils.findRequiredViewAsType(source, R.id.tv_quickkey, "field 'tv_quickkey'", TextView.class);
    target.tv_function = Utils.findRequiredViewAsType(source, R.id.tv_function, "field 'tv_function'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_quickkey = null;
    target.tv_function = null;

    this.target = null;
  }
}
