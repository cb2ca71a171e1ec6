/*
 * ButterKnife view binding for an AllFunctionsViewHolder. The constructor finds the icon and name
 * views inside the item view and assigns them to the holder's fields, and unbind sets those fields
 * back to null.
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

public class AllFunctionsAdapter$AllFunctionsViewHolder_ViewBinding<T extends AllFunctionsAdapter.AllFunctionsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AllFunctionsAdapter$AllFunctionsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_function = Utils.findRequiredViewAsType(source, R.id.iv_function, "field 'iv_function'", ImageView.class);
    target.tv_functionname = Utils.findRequiredViewAsType(source, R.id.tv_functionname, "field 'tv_functionname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_function = null;
    target.tv_functionname = null;

    this.target = null;
  }
}
