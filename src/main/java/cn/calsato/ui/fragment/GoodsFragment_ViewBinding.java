/*
 * Binds the single RecyclerView rv_goods of GoodsFragment, failing with an error that names the
 * field when the layout lacks it, and unbind empties it and drops the fragment so a second unbind
 * throws.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the GoodsFragment layout into its fields and clears them again
 * on unbind.
 */
public class GoodsFragment_ViewBinding<T extends GoodsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_goods = null;

    // Dropping the fragment is what makes the check above fire on a later call.
    this.target = null;
  }
}
