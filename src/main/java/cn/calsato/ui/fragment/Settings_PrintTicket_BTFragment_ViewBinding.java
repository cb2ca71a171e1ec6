/*
 * Connects the nine view fields of Settings_PrintTicket_BTFragment to its layout by resource id;
 * unbind() sets them back to null and drops the fragment reference. It follows the same rules as
 * the other binders: every view is required, the constructor must run before the fragment touches
 * these fields, and unbind works only once.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_PrintTicket_BTFragment_ViewBinding<T extends Settings_PrintTicket_BTFragment> implements Unbinder {
  protected T target;

  /**
   * A missing id or a view of another class makes the lookup throw IllegalStateException with a
   * message naming the field, so the layout must keep all nine views.
   */
  @UiThread
  public Settings_PrintTicket_BTFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tvPairedDevices = Utils.findRequiredViewAsType(source, R.id.tvPairedDevices, "field 'tvPairedDevices'", TextView.class);
    target.rv_PairedDevices = Utils.findRequiredViewAsType(source, R.id.rv_PairedDevices, "field 'rv_PairedDevices'", RecyclerView.class);
    target.tvNewDevices = Utils.findRequiredViewAsType(source, R.id.tvNewDevices, "field 'tvNewDevices'", TextView.class);
    target.rv_NewDevices = Utils.findRequiredViewAsType(source, R.id.rv_NewDevices, "field 'rv_NewDevices'", RecyclerView.class);
    target.btBluetoothScan = Utils.findRequiredViewAsType(source, R.id.btBluetoothScan, "field 'btBluetoothScan'", Button.class);
    target.b_refresh = Utils.findRequiredViewAsType(source, R.id.b_refresh, "field 'b_refresh'", Button.class);
    target.b_connecttest = Utils.findRequiredViewAsType(source, R.id.b_connecttest, "field 'b_connecttest'", Button.class);
    target.ll_loading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'll_loading'", LinearLayout.class);
  }

  /**
   * A second call throws, because target was cleared at the end of the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tvPairedDevices = null;
    target.rv_PairedDevices = null;
    target.tvNewDevices = null;
    target.rv_NewDevices = null;
    target.btBluetoothScan = null;
    target.b_refresh = null;
    target.b_connecttest = null;
    target.ll_loading = null;

    this.target = null;
  }
}
