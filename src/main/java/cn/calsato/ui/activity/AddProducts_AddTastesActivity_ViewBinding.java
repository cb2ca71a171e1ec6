/*
 * Butter Knife binding that fills the activity's back icon, tastes list and save button fields
 * from the inflated layout by id when it is constructed. unbind sets all three fields back to
 * null. A missing view or one of another type makes findRequiredViewAsType throw while the binding
 * is being built.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class AddProducts_AddTastesActivity_ViewBinding<T extends AddProducts_AddTastesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddProducts_AddTastesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rv_addtastes = Utils.findRequiredViewAsType(source, R.id.rv_addtastes, "field 'rv_addtastes'", RecyclerView.class);
    target.b_savethenback = Utils.findRequiredViewAsType(source, R.id.b_savethenback, "field 'b_savethenback'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind fails here rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.rv_addtastes = null;
    target.b_savethenback = null;

    // Clearing the reference is what lets the check above detect a repeated call.
    this.target = null;
  }
}
