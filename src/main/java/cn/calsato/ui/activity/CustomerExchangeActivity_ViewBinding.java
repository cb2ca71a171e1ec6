/*
 * Finds the six views annotated with BindView in CustomerExchangeActivity and assigns them to the
 * activity's fields, then clears those fields on unbind. Butter Knife's findRequiredViewAsType
 * throws if an id is missing from the layout or the view has the wrong type.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class CustomerExchangeActivity_ViewBinding<T extends CustomerExchangeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerExchangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tl_exchange = Utils.findRequiredViewAsType(source, R.id.tl_exchange, "field 'tl_exchange'", TabLayout.class);
    target.fl_exchange = Utils.findRequiredViewAsType(source, R.id.fl_exchange, "field 'fl_exchange'", FrameLayout.class);
    target.ll_ifprint = Utils.findRequiredViewAsType(source, R.id.ll_ifprint, "field 'll_ifprint'", LinearLayout.class);
    target.sb_ifprint = Utils.findRequiredViewAsType(source, R.id.sb_ifprint, "field 'sb_ifprint'", Switch.class);
    target.b_exchange = Utils.findRequiredViewAsType(source, R.id.b_exchange, "field 'b_exchange'", Button.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_exchange = null;
    target.fl_exchange = null;
    target.ll_ifprint = null;
    target.sb_ifprint = null;
    target.b_exchange = null;
    target.iv_back = null;

    this.target = null;
  }
}
