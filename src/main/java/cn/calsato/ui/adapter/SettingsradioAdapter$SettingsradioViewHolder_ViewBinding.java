/*
 * Attaches the radio adapter's view holder to its row by finding b_payment and iv_checked by id
 * and writing them into the holder's fields. unbind reverses this and clears its own reference.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class SettingsradioAdapter$SettingsradioViewHolder_ViewBinding<T extends SettingsradioAdapter.SettingsradioViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public SettingsradioAdapter$SettingsradioViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.b_payment = Utils.findRequiredViewAsType(source, R.id.b_payment, "field 'b_payment'", Button.class);
    // iv_checked is package-private in the holder, which this class can assign because it shares
    // that package.
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once unbind has run, target is null and any further call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_payment = null;
    target.iv_checked = null;

    this.target = null;
  }
}
