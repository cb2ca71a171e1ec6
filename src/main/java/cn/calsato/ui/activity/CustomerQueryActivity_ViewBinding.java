/*
 * Fills the activity's view fields with views found by id in the inflated layout and clears them
 * again on unbind. The constructor needs a layout containing every listed id, and unbind may be
 * called only once.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class CustomerQueryActivity_ViewBinding<T extends CustomerQueryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerQueryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has a
    // different type, so layout ids and field types must stay in step.
    target.rv_discounts = Utils.findRequiredViewAsType(source, R.id.rv_discounts, "field 'rv_discounts'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    target.rv_customers = Utils.findRequiredViewAsType(source, R.id.rv_customers, "field 'rv_customers'", RecyclerView.class);
    target.b_query = Utils.findRequiredViewAsType(source, R.id.b_query, "field 'b_query'", Button.class);
    target.ll_birthdate_query = Utils.findRequiredViewAsType(source, R.id.ll_birthdate_query, "field 'll_birthdate_query'", LinearLayout.class);
    target.b_birthdate = Utils.findRequiredViewAsType(source, R.id.b_birthdate, "field 'b_birthdate'", Button.class);
    target.rg_birthdatetype = Utils.findRequiredViewAsType(source, R.id.rg_birthdatetype, "field 'rg_birthdatetype'", RadioGroup.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.trl_customers = Utils.findRequiredViewAsType(source, R.id.trl_customers, "field 'trl_customers'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field releases the activity's references to the views once binding ends.
    target.rv_discounts = null;
    target.et_search = null;
    target.b_search = null;
    target.rv_customers = null;
    target.b_query = null;
    target.ll_birthdate_query = null;
    target.b_birthdate = null;
    target.rg_birthdatetype = null;
    target.iv_back = null;
    target.trl_customers = null;

    this.target = null;
  }
}
