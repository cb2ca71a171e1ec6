/*
 * Fills five view fields of the add-specs fragment from its inflated layout and sets them to null
 * on unbind. It must be constructed after inflation, and unbind works only once.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * The binder is bound to the fragment type, so subclasses share it.
 */
public class AddProducts_AddSpecsFragment_ViewBinding<T extends AddProducts_AddSpecsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AddProducts_AddSpecsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup throws when an id is missing or the view has the wrong type, and the message quotes
    // the field name.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rv_addspecs = Utils.findRequiredViewAsType(source, R.id.rv_addspecs, "field 'rv_addspecs'", RecyclerView.class);
    target.b_savethenback = Utils.findRequiredViewAsType(source, R.id.b_savethenback, "field 'b_savethenback'", Button.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.b_add = Utils.findRequiredViewAsType(source, R.id.b_add, "field 'b_add'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guards against a second unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.rv_addspecs = null;
    target.b_savethenback = null;
    target.tv_title = null;
    target.b_add = null;

    // Nulling the target is what makes the guard above reject later calls.
    this.target = null;
  }
}
