/*
 * Looks up the title text view and the nested list view of a flavor-group row holder by resource
 * id when constructed, and stores them in the holder's fields. The constructor keeps the holder as
 * target so that unbind can later null both fields. Unbind works once: it clears the target, and a
 * second call throws.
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

public class ChargingsAdapter$FlavorsViewHolder_ViewBinding<T extends ChargingsAdapter.FlavorsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChargingsAdapter$FlavorsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or the view is not of the
    // requested class.
    target.tv_flavor_title = Utils.findRequiredViewAsType(source, R.id.tv_flavor_title, "field 'tv_flavor_title'", TextView.class);
    target.rv_flavors = Utils.findRequiredViewAsType(source, R.id.rv_flavors, "field 'rv_flavors'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_flavor_title = null;
    target.rv_flavors = null;

    this.target = null;
  }
}
