/*
 * Finds six views of the add-tastes fragment in its inflated layout and stores them in the
 * fragment's fields. Unbind sets each field to null and then clears its own target. Construction
 * must follow inflation, and unbind may run only once.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * The binder is generic over the fragment type, so subclasses can share it.
 */
public class AddProducts_AddTastesFragment_ViewBinding<T extends AddProducts_AddTastesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AddProducts_AddTastesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rv_addtastes = Utils.findRequiredViewAsType(source, R.id.rv_addtastes, "field 'rv_addtastes'", RecyclerView.class);
    target.b_savethenback = Utils.findRequiredViewAsType(source, R.id.b_savethenback, "field 'b_savethenback'", Button.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.b_add = Utils.findRequiredViewAsType(source, R.id.b_add, "field 'b_add'", Button.class);
    // The input-rule layout is bound like the other views even though its field is public. A
    // missing id or wrong type throws, and the message names the field.
    target.rl_tastenameinputrule = Utils.findRequiredViewAsType(source, R.id.rl_tastenameinputrule, "field 'rl_tastenameinputrule'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This stops a repeated unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.rv_addtastes = null;
    target.b_savethenback = null;
    target.tv_title = null;
    target.b_add = null;
    target.rl_tastenameinputrule = null;

    // With target cleared, the binder no longer holds the fragment, and the guard above rejects
    // any later call.
    this.target = null;
  }
}
