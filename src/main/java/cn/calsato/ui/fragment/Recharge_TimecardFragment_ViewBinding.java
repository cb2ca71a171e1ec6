/*
 * Binds the list, the radio button and the refresh layout of a Recharge_TimecardFragment from its
 * root view, and nulls them again on unbind. The constructor fails if any of the three ids is
 * missing or has another view type. unbind works once: it leaves target null, so a second call
 * throws IllegalStateException.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class Recharge_TimecardFragment_ViewBinding<T extends Recharge_TimecardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Recharge_TimecardFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_recharge = Utils.findRequiredViewAsType(source, R.id.rv_recharge, "field 'rv_recharge'", RecyclerView.class);
    target.cb_recharge = Utils.findRequiredViewAsType(source, R.id.cb_recharge, "field 'cb_recharge'", RadioButton.class);
    target.trl_recharge = Utils.findRequiredViewAsType(source, R.id.trl_recharge, "field 'trl_recharge'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_recharge = null;
    target.cb_recharge = null;
    target.trl_recharge = null;

    // Cleared after the fields, so any later unbind hits the check above.
    this.target = null;
  }
}
