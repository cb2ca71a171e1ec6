/*
 * Butter Knife binding that looks up the back icon, the specs list and the save button by id and
 * stores them in the activity's fields when it is constructed. Its unbind method nulls those
 * fields again, and findRequiredViewAsType throws if a view is missing or has the wrong type.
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

public class AddProducts_AddSpecsActivity_ViewBinding<T extends AddProducts_AddSpecsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddProducts_AddSpecsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rv_addspecs = Utils.findRequiredViewAsType(source, R.id.rv_addspecs, "field 'rv_addspecs'", RecyclerView.class);
    target.b_savethenback = Utils.findRequiredViewAsType(source, R.id.b_savethenback, "field 'b_savethenback'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.rv_addspecs = null;
    target.b_savethenback = null;

    // Dropping the reference lets a repeated unbind call be detected.
    this.target = null;
  }
}
