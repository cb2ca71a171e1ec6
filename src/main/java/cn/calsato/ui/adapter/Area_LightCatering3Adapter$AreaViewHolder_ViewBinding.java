/*
 * ButterKnife.bind on an AreaViewHolder finds this class by name. It writes the holder's text view
 * and keeps the holder until unbind, so any field it touches must not be private.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Fills AreaViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class Area_LightCatering3Adapter$AreaViewHolder_ViewBinding<T extends Area_LightCatering3Adapter.AreaViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Area_LightCatering3Adapter$AreaViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException naming 'tv_area' if the row has no view with this id or the
    // view is not a TextView.
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_area = null;

    this.target = null;
  }
}
