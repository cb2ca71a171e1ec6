/*
 * Fills the view fields of a ProductsandStockActivity from its inflated layout, including the
 * radio group and its two buttons, both lists and the TwinklingRefreshLayout, and clears them
 * again on unbind. Construction must come before the activity uses any of these fields. Unbind
 * must come at most once, because the stored target is dropped at its end. Butterknife raises an
 * exception naming the field as soon as any lookup cannot find its id or finds a view of another
 * type.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import cn.calsato.R;

/**
 * Binds the views of the ProductsandStockActivity layout into its fields and clears them again
 * on unbind.
 */
public class ProductsandStockActivity_ViewBinding<T extends ProductsandStockActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null.
   */
  protected T target;

  @UiThread
  public ProductsandStockActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // The group and each of its radio buttons are bound separately: the group is needed to listen
    // for checked changes, and the buttons are needed to set a checked state.
    target.rg_producttype = Utils.findRequiredViewAsType(source, R.id.rg_producttype, "field 'rg_producttype'", RadioGroup.class);
    target.rb_dishes = Utils.findRequiredViewAsType(source, R.id.rb_dishes, "field 'rb_dishes'", RadioButton.class);
    target.rb_goods = Utils.findRequiredViewAsType(source, R.id.rb_goods, "field 'rb_goods'", RadioButton.class);
    target.rv_categories = Utils.findRequiredViewAsType(source, R.id.rv_categories, "field 'rv_categories'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    // The refresh layout comes from an external library, so its class is passed in explicitly for
    // the type check.
    target.trl_products = Utils.findRequiredViewAsType(source, R.id.trl_products, "field 'trl_products'", TwinklingRefreshLayout.class);
    target.rv_products = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'rv_products'", RecyclerView.class);
    target.b_printlabels = Utils.findRequiredViewAsType(source, R.id.b_printlabels, "field 'b_printlabels'", Button.class);
    target.b_addproduct = Utils.findRequiredViewAsType(source, R.id.b_addproduct, "field 'b_addproduct'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.rg_producttype = null;
    target.rb_dishes = null;
    target.rb_goods = null;
    target.rv_categories = null;
    target.et_search = null;
    target.b_search = null;
    target.trl_products = null;
    target.rv_products = null;
    target.b_printlabels = null;
    target.b_addproduct = null;

    // Dropping the target last means the guard above fails only on a repeated unbind.
    this.target = null;
  }
}
