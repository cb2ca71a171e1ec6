/*
 * Butter Knife view binding for a flavor group row: the constructor finds the title TextView and
 * the nested RecyclerView in the row view and stores them in the holder, and unbind() clears both
 * fields and the held target.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ChooseFlavorsAdapter$FlavorsViewHolder_ViewBinding<T extends ChooseFlavorsAdapter.FlavorsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseFlavorsAdapter$FlavorsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_flavor_title = Utils.findRequiredViewAsType(source, R.id.tv_flavor_title, "field 'tv_flavor_title'", TextView.class);
    target.rv_flavors = Utils.findRequiredViewAsType(source, R.id.rv_flavors, "field 'rv_flavors'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind(), so a second call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_flavor_title = null;
    target.rv_flavors = null;

    this.target = null;
  }
}
