/*
 * A Butter Knife binding class for PointExchangeFragment. The constructor looks up each view id in
 * the source view and assigns it straight into the fragment's package-private fields, and unbind
 * sets them all back to null. The field names and ids here must match the fragment's @BindView
 * declarations.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class PointExchangeFragment_ViewBinding<T extends PointExchangeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PointExchangeFragment_ViewBinding(T target, View source) {
    // The target is kept so unbind can reach the same fragment later.
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class; the quoted field name appears in that error.
    target.et_exchangepoint = Utils.findRequiredViewAsType(source, R.id.et_exchangepoint, "field 'et_exchangepoint'", EditText.class);
    target.tv_currentpoint = Utils.findRequiredViewAsType(source, R.id.tv_currentpoint, "field 'tv_currentpoint'", TextView.class);
    target.et_exchangemoney = Utils.findRequiredViewAsType(source, R.id.et_exchangemoney, "field 'et_exchangemoney'", EditText.class);
    target.tv_currentbalance = Utils.findRequiredViewAsType(source, R.id.tv_currentbalance, "field 'tv_currentbalance'", TextView.class);
    target.ll_pointexchange = Utils.findRequiredViewAsType(source, R.id.ll_pointexchange, "field 'll_pointexchange'", LinearLayout.class);
    target.tv_pointexchange = Utils.findRequiredViewAsType(source, R.id.tv_pointexchange, "field 'tv_pointexchange'", TextView.class);
    target.iv_pointexchange = Utils.findRequiredViewAsType(source, R.id.iv_pointexchange, "field 'iv_pointexchange'", ImageView.class);
    target.iv_list_back = Utils.findRequiredViewAsType(source, R.id.iv_list_back, "field 'iv_list_back'", ImageView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_list_title = Utils.findRequiredViewAsType(source, R.id.tv_list_title, "field 'tv_list_title'", TextView.class);
    target.list_layout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'list_layout'", LinearLayout.class);
    target.edit_layout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the view fields drops the fragment's references to the destroyed view hierarchy.
    target.et_exchangepoint = null;
    target.tv_currentpoint = null;
    target.et_exchangemoney = null;
    target.tv_currentbalance = null;
    target.ll_pointexchange = null;
    target.tv_pointexchange = null;
    target.iv_pointexchange = null;
    target.iv_list_back = null;
    target.rv_list = null;
    target.tv_list_title = null;
    target.list_layout = null;
    target.edit_layout = null;

    // Clearing target marks this binding as used, which makes the guard above reject any further
    // unbind.
    this.target = null;
  }
}
