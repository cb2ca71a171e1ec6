/*
 * Binds the template list, back icon and sync button of the template screen to a
 * Settings_PrintGoodsBarCode_TemplateFragment, and nulls them again on unbind. The stored target
 * is the only state, so unbind must run once, after construction.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class Settings_PrintGoodsBarCode_TemplateFragment_ViewBinding<T extends Settings_PrintGoodsBarCode_TemplateFragment> implements Unbinder {
  protected T target;

  @UiThread
  public Settings_PrintGoodsBarCode_TemplateFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is of another type.
    target.rv_template = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'rv_template'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.b_synctemplate = Utils.findRequiredViewAsType(source, R.id.b_synctemplate, "field 'b_synctemplate'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_template = null;
    target.iv_back = null;
    target.b_synctemplate = null;

    // Clearing the target makes any later unbind fail the check above.
    this.target = null;
  }
}
