/*
 * Binds the two views of a function-grid holder by id into its fields and later clears them again.
 * The constructor looks up iv_function and tv_functionname in the item view, and unbind nulls both
 * and can run only once.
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

public class AllNewFunctionsAdapter$AllFunctionsViewHolder_ViewBinding<T extends AllNewFunctionsAdapter.AllFunctionsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AllNewFunctionsAdapter$AllFunctionsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_function = Utils.findRequiredViewAsType(source, R.id.iv_function, "field 'iv_function'", ImageView.class);
    target.tv_functionname = Utils.findRequiredViewAsType(source, R.id.tv_functionname, "field 'tv_functionname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_function = null;
    target.tv_functionname = null;
  }
}
