/*
 * ButterKnife.bind on a Deskno_changedeskAdapter.GoodsViewHolder finds this class by name. It
 * binds the same six views as the main-screen desk grid and keeps the holder so unbind can clear
 * them.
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

/**
 * Fills GoodsViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class Deskno_changedeskAdapter$GoodsViewHolder_ViewBinding<T extends Deskno_changedeskAdapter.GoodsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public Deskno_changedeskAdapter$GoodsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes this throw IllegalStateException naming the
    // field, so the change-desk row needs all six ids.
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.tv_deskno = Utils.findRequiredViewAsType(source, R.id.tv_deskno, "field 'tv_deskno'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_peopleamount = Utils.findRequiredViewAsType(source, R.id.tv_peopleamount, "field 'tv_peopleamount'", TextView.class);
    target.tv_opendesktime = Utils.findRequiredViewAsType(source, R.id.tv_opendesktime, "field 'tv_opendesktime'", TextView.class);
    target.tv_passedtime = Utils.findRequiredViewAsType(source, R.id.tv_passedtime, "field 'tv_passedtime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: the first call leaves target null, and this line throws on
    // the next one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_bg = null;
    target.tv_deskno = null;
    target.tv_total = null;
    target.tv_peopleamount = null;
    target.tv_opendesktime = null;
    target.tv_passedtime = null;

    this.target = null;
  }
}
