/*
 * Looks up the button and check-mark image of a single-choice row by resource id and stores them
 * in the holder's fields. unbind() nulls both fields and the target, and throws if called again.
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

public class Tag_ChooseGoodtoShoppingcartAdapter$SettingsradioViewHolder_ViewBinding<T extends Tag_ChooseGoodtoShoppingcartAdapter.SettingsradioViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Tag_ChooseGoodtoShoppingcartAdapter$SettingsradioViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type.
    target.b_payment = Utils.findRequiredViewAsType(source, R.id.b_payment, "field 'b_payment'", Button.class);
    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_payment = null;
    target.iv_checked = null;

    this.target = null;
  }
}
