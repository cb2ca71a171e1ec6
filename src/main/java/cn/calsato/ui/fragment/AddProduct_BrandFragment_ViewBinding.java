/*
 * Assigns the six view fields of AddProduct_BrandFragment from the fragment's root view, looking
 * each up by id, and nulls them again in unbind. Each lookup fails when its id is missing from
 * source or the view is of another class. unbind works only once, since it drops target and a
 * later call throws.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class AddProduct_BrandFragment_ViewBinding<T extends AddProduct_BrandFragment>
    implements Unbinder {
  /**
   * Null after unbind; this is the state the check in unbind tests for.
   */
  protected T target;

  @UiThread
  public AddProduct_BrandFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the error message if the lookup fails.
    target.rv_category = Utils
        .findRequiredViewAsType(source, R.id.rv_category, "field 'rv_category'",
            RecyclerView.class);
    target.b_adddishescategory = Utils
        .findRequiredViewAsType(source, R.id.b_adddishescategory, "field 'b_adddishescategory'",
            ImageButton.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'",
        ImageView.class);
    target.et_searchcategory = Utils
        .findRequiredViewAsType(source, R.id.et_searchcategory, "field 'et_searchcategory'",
            EditText.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'",
        Button.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the fields stops the fragment from holding on to views of a layout that has been
    // destroyed.
    target.rv_category = null;
    target.b_adddishescategory = null;
    target.iv_back = null;
    target.et_searchcategory = null;
    target.b_search = null;
    target.tv_title = null;

    // Clearing target makes any further unbind throw, instead of clearing the same fields twice.
    this.target = null;
  }
}
