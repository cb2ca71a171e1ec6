/*
 * The constructor puts the TabLayout with id tl_takeoutfood into the fragment's field and fails if
 * it is absent. unbind nulls that field and the target, so the fragment keeps no dead view.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the TakeoutfoodAdapter_ProcessingFragment layout into its fields and clears them again
 * on unbind.
 */
public class TakeoutfoodAdapter_ProcessingFragment_ViewBinding<T extends TakeoutfoodAdapter_ProcessingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TakeoutfoodAdapter_ProcessingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tl_takeoutfood = Utils.findRequiredViewAsType(source, R.id.tl_takeoutfood, "field 'tl_takeoutfood'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_takeoutfood = null;

    this.target = null;
  }
}
