/*
 * ButterKnife.bind on a DesknoAdapter.GoodsViewHolder finds this class by name. It looks up the
 * cover layout and the desk text and keeps the holder so unbind can null both.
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
public class DesknoAdapter$GoodsViewHolder_ViewBinding<T extends DesknoAdapter.GoodsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DesknoAdapter$GoodsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the row lacks this id or holds another
    // view type there.
    target.ll_cover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'll_cover'", LinearLayout.class);
    target.tv_deskno = Utils.findRequiredViewAsType(source, R.id.tv_deskno, "field 'tv_deskno'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_cover = null;
    target.tv_deskno = null;

    this.target = null;
  }
}
