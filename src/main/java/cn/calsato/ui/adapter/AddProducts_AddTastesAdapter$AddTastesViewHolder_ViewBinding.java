/*
 * Ties one taste-group row's views to its AddTastesViewHolder. Five ids under the row view go into
 * the holder's fields. unbind() nulls those fields and then the target, so calling unbind() again
 * throws.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Fills AddTastesViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class AddProducts_AddTastesAdapter$AddTastesViewHolder_ViewBinding<T extends AddProducts_AddTastesAdapter.AddTastesViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AddProducts_AddTastesAdapter$AddTastesViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_tastetitle = Utils.findRequiredViewAsType(source, R.id.tv_tastetitle, "field 'tv_tastetitle'", TextView.class);
    target.et_tastegroup = Utils.findRequiredViewAsType(source, R.id.et_tastegroup, "field 'et_tastegroup'", EditText.class);
    // rv_tastelabels must be a RecyclerView, because the holder gives it a layout manager and the
    // labels adapter right after binding.
    target.rv_tastelabels = Utils.findRequiredViewAsType(source, R.id.rv_tastelabels, "field 'rv_tastelabels'", RecyclerView.class);
    // The add-label control is a Button, while the delete control is an ImageButton.
    target.b_addlabel = Utils.findRequiredViewAsType(source, R.id.b_addlabel, "field 'b_addlabel'", Button.class);
    target.b_deletetastegroup = Utils.findRequiredViewAsType(source, R.id.b_deletetastegroup, "field 'b_deletetastegroup'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Thrown when unbind() runs on a binding that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_tastetitle = null;
    target.et_tastegroup = null;
    target.rv_tastelabels = null;
    target.b_addlabel = null;
    target.b_deletetastegroup = null;

    this.target = null;
  }
}
