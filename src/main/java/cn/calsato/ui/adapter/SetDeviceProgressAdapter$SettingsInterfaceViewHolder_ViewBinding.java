/*
 * Connects the progress icon and step name views of a device-setup step row to its holder, and
 * clears them again. The constructor finds both views by id under the row root. unbind nulls them
 * and the holder reference, so it can run only once.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class SetDeviceProgressAdapter$SettingsInterfaceViewHolder_ViewBinding<T extends SetDeviceProgressAdapter.SettingsInterfaceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SetDeviceProgressAdapter$SettingsInterfaceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has the wrong type.
    target.iv_progress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'iv_progress'", ImageView.class);
    target.tv_progressname = Utils.findRequiredViewAsType(source, R.id.tv_progressname, "field 'tv_progressname'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_progress = null;
    target.tv_progressname = null;

    this.target = null;
  }
}
