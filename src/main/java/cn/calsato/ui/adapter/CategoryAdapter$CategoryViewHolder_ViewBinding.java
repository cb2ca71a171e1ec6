/*
 * Wires a category cell holder's ll_category layout and tv_categoryname label from its item view,
 * and releases them on unbind. Each lookup is required, so a layout lacking either id fails at
 * bind time.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class CategoryAdapter$CategoryViewHolder_ViewBinding<T extends CategoryAdapter.CategoryViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CategoryAdapter$CategoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ll_category = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'll_category'", LinearLayout.class);
    target.tv_categoryname = Utils.findRequiredViewAsType(source, R.id.tv_categoryname, "field 'tv_categoryname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any further unbind call hit the exception above.
    this.target = null;

    target.ll_category = null;
    target.tv_categoryname = null;
  }
}
