/*
 * Links the activity's view fields to the views in a root view by id, and clears them again. The
 * constructor fills each field with Utils.findRequiredViewAsType, which fails when a view is
 * missing or has another type; the quoted field name goes into that failure message. unbind sets
 * every field and the stored target to null, so the views can be released and a second unbind
 * throws.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class CustomerHistoryActivity_ViewBinding<T extends CustomerHistoryActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread, before any field is read by the activity.
   */
  @UiThread
  public CustomerHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.b_startdate = Utils.findRequiredViewAsType(source, R.id.b_startdate, "field 'b_startdate'", Button.class);
    target.b_enddate = Utils.findRequiredViewAsType(source, R.id.b_enddate, "field 'b_enddate'", Button.class);
    target.tv_strokecount = Utils.findRequiredViewAsType(source, R.id.tv_strokecount, "field 'tv_strokecount'", TextView.class);
    target.tv_salequantity = Utils.findRequiredViewAsType(source, R.id.tv_salequantity, "field 'tv_salequantity'", TextView.class);
    target.tv_total_saleamount = Utils.findRequiredViewAsType(source, R.id.tv_total_saleamount, "field 'tv_total_saleamount'", TextView.class);
    target.rv_saleorders = Utils.findRequiredViewAsType(source, R.id.rv_saleorders, "field 'rv_saleorders'", RecyclerView.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    target.et_saleorderno = Utils.findRequiredViewAsType(source, R.id.et_saleorderno, "field 'et_saleorderno'", EditText.class);
    target.trl_saleorders = Utils.findRequiredViewAsType(source, R.id.trl_saleorders, "field 'trl_saleorders'", TwinklingRefreshLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, which makes repeated unbinding an error rather
    // than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.b_startdate = null;
    target.b_enddate = null;
    target.tv_strokecount = null;
    target.tv_salequantity = null;
    target.tv_total_saleamount = null;
    target.rv_saleorders = null;
    target.b_search = null;
    target.et_saleorderno = null;
    target.trl_saleorders = null;
    target.iv_back = null;

    // Clearing the target last marks the binding as spent.
    this.target = null;
  }
}
