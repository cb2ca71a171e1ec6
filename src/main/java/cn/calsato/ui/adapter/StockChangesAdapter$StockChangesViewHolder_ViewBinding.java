/*
 * Binds and later releases the five row views of a stock change list holder. The constructor finds
 * each view in the row by its id and writes it into the holder's package-visible fields. unbind()
 * nulls those fields and its own holder reference, so a binding serves one unbind() only.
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
 * Fills StockChangesViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class StockChangesAdapter$StockChangesViewHolder_ViewBinding<T extends StockChangesAdapter.StockChangesViewHolder> implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind(), which lets a repeat call be detected.
   */
  protected T target;

  @UiThread
  public StockChangesAdapter$StockChangesViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row lacks the id or the view has another class. The
    // quoted field name is used in the error.
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_stockchangeno = Utils.findRequiredViewAsType(source, R.id.tv_stockchangeno, "field 'tv_stockchangeno'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_transdate = Utils.findRequiredViewAsType(source, R.id.tv_transdate, "field 'tv_transdate'", TextView.class);
    target.tv_totalqty = Utils.findRequiredViewAsType(source, R.id.tv_totalqty, "field 'tv_totalqty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_number = null;
    target.tv_stockchangeno = null;
    target.tv_type = null;
    target.tv_transdate = null;
    target.tv_totalqty = null;

    // Nulling the reference last marks the binding as spent for the check above.
    this.target = null;
  }
}
