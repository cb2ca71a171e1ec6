/*
 * ButterKnife.bind on a GoodsAdapter.GoodsViewHolder finds this class by name. It binds the row's
 * container layout, two image views and three text views, and holds the holder so unbind can null
 * all six.
 */
package cn.calsato.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Fills GoodsViewHolder's fields from the row layout by id; unbind() clears them.
 */
public class GoodsAdapter$GoodsViewHolder_ViewBinding<T extends GoodsAdapter.GoodsViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsAdapter$GoodsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming its field if the id is absent from the row
    // or the view has another type, for example a TextView where an ImageView is expected.
    target.ll_good = Utils.findRequiredViewAsType(source, R.id.ll_good, "field 'll_good'", LinearLayout.class);
    target.iv_good = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'iv_good'", ImageView.class);
    target.tv_productname = Utils.findRequiredViewAsType(source, R.id.tv_productname, "field 'tv_productname'", TextView.class);
    target.tv_barcodecustomer = Utils.findRequiredViewAsType(source, R.id.tv_barcodecustomer, "field 'tv_barcodecustomer'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.iv_estimated = Utils.findRequiredViewAsType(source, R.id.iv_estimated, "field 'iv_estimated'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here, because the first call sets target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_good = null;
    target.iv_good = null;
    target.tv_productname = null;
    target.tv_barcodecustomer = null;
    target.tv_price = null;
    target.iv_estimated = null;

    this.target = null;
  }
}
