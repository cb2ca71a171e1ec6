/*
 * The constructor copies the RecyclerView with id rv_shoporder from the source view into the
 * fragment's field and fails if that view is missing. unbind sets the field back to null and drops
 * the target.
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
 * Binds the views of the TakeoutfoodAdapterFragment layout into its fields and clears them again
 * on unbind.
 */
public class TakeoutfoodAdapterFragment_ViewBinding<T extends TakeoutfoodAdapterFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TakeoutfoodAdapterFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_shoporder = Utils.findRequiredViewAsType(source, R.id.rv_shoporder, "field 'rv_shoporder'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_shoporder = null;

    this.target = null;
  }
}
