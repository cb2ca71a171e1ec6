/*
 * Connects 33 view fields of the refund-by-sale-order-number fragment to views in its layout, and
 * clears them again. One layout serves three lookup modes: by sale order number, by product
 * barcode, and by customer. Each mode has its own toggle button and LinearLayout section, and the
 * barcode and customer sections each have their own pair of date buttons. Sale-order header text
 * views, a detail list with a checkbox, refund totals and a pull-to-refresh container are bound
 * from the same layout. The constructor looks up every ID with findRequiredViewAsType, so a
 * missing view or a wrong type fails at bind time. unbind nulls each field and then the target.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class RefundBySaleordernoFragment_ViewBinding<T extends RefundBySaleordernoFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value here means the bindings
   * are already gone.
   */
  protected T target;

  /**
   * All lookups run against the single source view, so every ID below must come from the same
   * inflated layout.
   */
  @UiThread
  public RefundBySaleordernoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Input and button for the sale-order-number lookup, followed by text views that show the
    // found order's number, time, customer, refundable amount and quantity, sale mode, cashier,
    // payment and employee.
    target.et_saleorderno = Utils.findRequiredViewAsType(source, R.id.et_saleorderno, "field 'et_saleorderno'", EditText.class);
    target.b_querysaleorder = Utils.findRequiredViewAsType(source, R.id.b_querysaleorder, "field 'b_querysaleorder'", Button.class);
    target.tv_saleordernumber = Utils.findRequiredViewAsType(source, R.id.tv_saleordernumber, "field 'tv_saleordernumber'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_customer_saleorder = Utils.findRequiredViewAsType(source, R.id.tv_customer_saleorder, "field 'tv_customer_saleorder'", TextView.class);
    target.tv_total_legalrefundamount = Utils.findRequiredViewAsType(source, R.id.tv_total_legalrefundamount, "field 'tv_total_legalrefundamount'", TextView.class);
    target.tv_total_salemode = Utils.findRequiredViewAsType(source, R.id.tv_total_salemode, "field 'tv_total_salemode'", TextView.class);
    target.tv_cashier = Utils.findRequiredViewAsType(source, R.id.tv_cashier, "field 'tv_cashier'", TextView.class);
    target.tv_total_legalrefundquantity = Utils.findRequiredViewAsType(source, R.id.tv_total_legalrefundquantity, "field 'tv_total_legalrefundquantity'", TextView.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
    target.tv_employee_saleordervalue = Utils.findRequiredViewAsType(source, R.id.tv_employee_saleordervalue, "field 'tv_employee_saleordervalue'", TextView.class);
    // The list of the order's line items; the checkbox bound next sits beside it in the same
    // detail section.
    target.rv_refundbysaleorderno = Utils.findRequiredViewAsType(source, R.id.rv_refundbysaleorderno, "field 'rv_refundbysaleorderno'", RecyclerView.class);
    target.cb_refundbysaleorderno = Utils.findRequiredViewAsType(source, R.id.cb_refundbysaleorderno, "field 'cb_refundbysaleorderno'", CheckBox.class);
    // Three mode toggle buttons and three matching LinearLayout sections, one each for barcode,
    // customer and sale-order-number lookup; b_querysaleorderbysaleorderno is bound a few lines
    // later.
    target.b_querysaleorderbybarcode = Utils.findRequiredViewAsType(source, R.id.b_querysaleorderbybarcode, "field 'b_querysaleorderbybarcode'", Button.class);
    target.b_querysaleorderbycustomer = Utils.findRequiredViewAsType(source, R.id.b_querysaleorderbycustomer, "field 'b_querysaleorderbycustomer'", Button.class);
    target.ll_querysaleorderbysaleorderno = Utils.findRequiredViewAsType(source, R.id.ll_querysaleorderbysaleorderno, "field 'll_querysaleorderbysaleorderno'", LinearLayout.class);
    target.ll_querysaleorderbybarcode = Utils.findRequiredViewAsType(source, R.id.ll_querysaleorderbybarcode, "field 'll_querysaleorderbybarcode'", LinearLayout.class);
    target.ll_querysaleorderbycustomer = Utils.findRequiredViewAsType(source, R.id.ll_querysaleorderbycustomer, "field 'll_querysaleorderbycustomer'", LinearLayout.class);
    target.b_querysaleorderbysaleorderno = Utils.findRequiredViewAsType(source, R.id.b_querysaleorderbysaleorderno, "field 'b_querysaleorderbysaleorderno'", Button.class);
    // The detail container, separate from the three lookup sections.
    target.ll_detail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
    // Barcode lookup inputs; b_startdate and b_enddate here belong to the barcode section, not to
    // the customer section.
    target.et_productbarcode = Utils.findRequiredViewAsType(source, R.id.et_productbarcode, "field 'et_productbarcode'", EditText.class);
    target.b_startdate = Utils.findRequiredViewAsType(source, R.id.b_startdate, "field 'b_startdate'", Button.class);
    target.b_enddate = Utils.findRequiredViewAsType(source, R.id.b_enddate, "field 'b_enddate'", Button.class);
    target.b_querysaleorderbarcode = Utils.findRequiredViewAsType(source, R.id.b_querysaleorderbarcode, "field 'b_querysaleorderbarcode'", Button.class);
    // Result list for the barcode and customer lookups, followed by the confirm button.
    target.rv_saleorder = Utils.findRequiredViewAsType(source, R.id.rv_saleorder, "field 'rv_saleorder'", RecyclerView.class);
    target.b_confirm = Utils.findRequiredViewAsType(source, R.id.b_confirm, "field 'b_confirm'", Button.class);
    // The customer section uses the IDs b_startdate_customer and b_enddate_customer, so its dates
    // do not collide with the barcode section's b_startdate and b_enddate.
    target.et_customer = Utils.findRequiredViewAsType(source, R.id.et_customer, "field 'et_customer'", EditText.class);
    target.b_startdate_customer = Utils.findRequiredViewAsType(source, R.id.b_startdate_customer, "field 'b_startdate_customer'", Button.class);
    target.b_enddate_customer = Utils.findRequiredViewAsType(source, R.id.b_enddate_customer, "field 'b_enddate_customer'", Button.class);
    target.b_querysaleordercustomer = Utils.findRequiredViewAsType(source, R.id.b_querysaleordercustomer, "field 'b_querysaleordercustomer'", Button.class);
    // Refund quantity and amount totals shown on screen.
    target.tv_refundquantity = Utils.findRequiredViewAsType(source, R.id.tv_refundquantity, "field 'tv_refundquantity'", TextView.class);
    target.tv_refundamount = Utils.findRequiredViewAsType(source, R.id.tv_refundamount, "field 'tv_refundamount'", TextView.class);
    // TwinklingRefreshLayout comes from the lcodecore tkrefreshlayout library, a container that
    // adds pull-to-refresh and load-more gestures.
    target.trl_saleorders = Utils.findRequiredViewAsType(source, R.id.trl_saleorders, "field 'trl_saleorders'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise run on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same 33 fields the constructor set, in the same order, so each field the
    // constructor binds is released here.
    target.et_saleorderno = null;
    target.b_querysaleorder = null;
    target.tv_saleordernumber = null;
    target.tv_time = null;
    target.tv_customer_saleorder = null;
    target.tv_total_legalrefundamount = null;
    target.tv_total_salemode = null;
    target.tv_cashier = null;
    target.tv_total_legalrefundquantity = null;
    target.tv_payment = null;
    target.tv_employee_saleordervalue = null;
    target.rv_refundbysaleorderno = null;
    target.cb_refundbysaleorderno = null;
    target.b_querysaleorderbybarcode = null;
    target.b_querysaleorderbycustomer = null;
    target.ll_querysaleorderbysaleorderno = null;
    target.ll_querysaleorderbybarcode = null;
    target.ll_querysaleorderbycustomer = null;
    target.b_querysaleorderbysaleorderno = null;
    target.ll_detail = null;
    target.et_productbarcode = null;
    target.b_startdate = null;
    target.b_enddate = null;
    target.b_querysaleorderbarcode = null;
    target.rv_saleorder = null;
    target.b_confirm = null;
    target.et_customer = null;
    target.b_startdate_customer = null;
    target.b_enddate_customer = null;
    target.b_querysaleordercustomer = null;
    target.tv_refundquantity = null;
    target.tv_refundamount = null;
    target.trl_saleorders = null;

    // Cleared last, after the fields, so the check at the top rejects any later call.
    this.target = null;
  }
}
