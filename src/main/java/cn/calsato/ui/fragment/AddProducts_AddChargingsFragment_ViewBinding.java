/*
 * Looks up seven views of the add-chargings fragment by resource id, stores them in the fragment's
 * fields, and clears them again on unbind. The constructor must run after the fragment's layout is
 * inflated, because every lookup is required. Unbind may be called only once per binding.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * The binder is generic over the fragment type, so subclasses of the fragment reuse it.
 */
public class AddProducts_AddChargingsFragment_ViewBinding<T extends AddProducts_AddChargingsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AddProducts_AddChargingsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or the view has another type,
    // and the quoted text names the field in that error.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.b_addchargings = Utils.findRequiredViewAsType(source, R.id.b_addchargings, "field 'b_addchargings'", ImageButton.class);
    target.ll_chargings = Utils.findRequiredViewAsType(source, R.id.ll_chargings, "field 'll_chargings'", LinearLayout.class);
    target.rv_chargings = Utils.findRequiredViewAsType(source, R.id.rv_chargings, "field 'rv_chargings'", RecyclerView.class);
    target.b_savethenback = Utils.findRequiredViewAsType(source, R.id.b_savethenback, "field 'b_savethenback'", Button.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.b_add = Utils.findRequiredViewAsType(source, R.id.b_add, "field 'b_add'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.b_addchargings = null;
    target.ll_chargings = null;
    target.rv_chargings = null;
    target.b_savethenback = null;
    target.tv_title = null;
    target.b_add = null;

    // Clearing the reference releases the binder's hold on the fragment and makes any later unbind
    // hit the check above.
    this.target = null;
  }
}
