/*
 * Binds the check icon and label text view of a choice row into the holder's fields and clears
 * them again on unbind. Each view is looked up by id in the row view. unbind nulls the fields and
 * the stored holder, and throws if it was already cleared.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class TextSelectAdapter$SettingsradioViewHolder_ViewBinding<T extends TextSelectAdapter.SettingsradioViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TextSelectAdapter$SettingsradioViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_checked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'iv_checked'", ImageView.class);
    target.tv_currencysymbolname = Utils.findRequiredViewAsType(source, R.id.tv_currencysymbolname, "field 'tv_currencysymbolname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_checked = null;
    target.tv_currencysymbolname = null;

    this.target = null;
  }
}
