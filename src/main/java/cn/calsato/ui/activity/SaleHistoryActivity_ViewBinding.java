/*
 * Connects SaleHistoryActivity's view fields to its layout. The constructor finds twenty-one views
 * in source by id and writes each into the activity, and unbind sets the same twenty-one fields to
 * null and forgets the target. The bound views include buttons, text views, two RecyclerViews, a
 * TwinklingRefreshLayout and a LinearLayout. This class only binds them and adds no behavior.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class SaleHistoryActivity_ViewBinding<T extends SaleHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SaleHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if its id is missing from the layout
    // or the view has another type.
    target.b_startdate = Utils.findRequiredViewAsType(source, R.id.b_startdate, "field 'b_startdate'", Button.class);
    target.b_enddate = Utils.findRequiredViewAsType(source, R.id.b_enddate, "field 'b_enddate'", Button.class);
    target.tv_strokecount = Utils.findRequiredViewAsType(source, R.id.tv_strokecount, "field 'tv_strokecount'", TextView.class);
    target.tv_salequantity = Utils.findRequiredViewAsType(source, R.id.tv_salequantity, "field 'tv_salequantity'", TextView.class);
    target.tv_total_saleamount = Utils.findRequiredViewAsType(source, R.id.tv_total_saleamount, "field 'tv_total_saleamount'", TextView.class);
    target.rv_saleorders = Utils.findRequiredViewAsType(source, R.id.rv_saleorders, "field 'rv_saleorders'", RecyclerView.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_saleordernumber = Utils.findRequiredViewAsType(source, R.id.tv_saleordernumber, "field 'tv_saleordernumber'", TextView.class);
    // Several fields here are not named after their layout ids. tv_time reads R.id.tv_saledate,
    // and tv_quantity, tv_payment, tv_amount and tv_employee read the _saleorder ids, so renaming
    // either side means editing the mapping here.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_saledate, "field 'tv_time'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity_saleorder, "field 'tv_quantity'", TextView.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment_saleorder, "field 'tv_payment'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount_saleorder, "field 'tv_amount'", TextView.class);
    target.tv_customer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tv_customer'", TextView.class);
    target.tv_employee = Utils.findRequiredViewAsType(source, R.id.tv_employee_saleorder, "field 'tv_employee'", TextView.class);
    target.rv_saleorderitems = Utils.findRequiredViewAsType(source, R.id.rv_saleorderitems, "field 'rv_saleorderitems'", RecyclerView.class);
    target.b_refund = Utils.findRequiredViewAsType(source, R.id.b_refund, "field 'b_refund'", Button.class);
    target.b_reprintreceipt = Utils.findRequiredViewAsType(source, R.id.b_reprintreceipt, "field 'b_reprintreceipt'", Button.class);
    // trl_saleorders is bound as TwinklingRefreshLayout, so the layout element must be of that
    // class or the type check fails.
    target.trl_saleorders = Utils.findRequiredViewAsType(source, R.id.trl_saleorders, "field 'trl_saleorders'", TwinklingRefreshLayout.class);
    target.ll_detail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field nulled here matches one assigned in the constructor. A field bound above but
    // missed here would keep its view after unbinding.
    target.b_startdate = null;
    target.b_enddate = null;
    target.tv_strokecount = null;
    target.tv_salequantity = null;
    target.tv_total_saleamount = null;
    target.rv_saleorders = null;
    target.b_search = null;
    target.iv_back = null;
    target.tv_saleordernumber = null;
    target.tv_time = null;
    target.tv_total = null;
    target.tv_quantity = null;
    target.tv_payment = null;
    target.tv_amount = null;
    target.tv_customer = null;
    target.tv_employee = null;
    target.rv_saleorderitems = null;
    target.b_refund = null;
    target.b_reprintreceipt = null;
    target.trl_saleorders = null;
    target.ll_detail = null;

    // Clearing the reference lets the activity be released and makes any later unbind fail the
    // check above.
    this.target = null;
  }
}
