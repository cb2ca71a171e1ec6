/*
 * ButterKnife.bind(this, itemView) in this adapter's CategoryViewHolder leads here, so
 * tv_categoryname is set before onBindViewHolder writes to it.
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
 * Fills CategoryViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class OneKeyGenerateProductsResultAdapter$CategoryViewHolder_ViewBinding<T extends OneKeyGenerateProductsResultAdapter.CategoryViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OneKeyGenerateProductsResultAdapter$CategoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException quoting the description if the row layout lacks this id or the
    // view there is not a TextView.
    target.tv_categoryname = Utils.findRequiredViewAsType(source, R.id.tv_categoryname, "field 'tv_categoryname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_categoryname = null;

    this.target = null;
  }
}
