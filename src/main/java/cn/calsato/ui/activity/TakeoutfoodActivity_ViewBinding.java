/*
 * Connects TakeoutfoodActivity's view fields to the views of an inflated layout. The constructor
 * looks up each one by resource id under source and stores it in the target. unbind() sets the
 * same fields back to null and then drops the target. Binding must come before unbind(), and
 * unbind() may run only once, because a second call finds target already null and throws. Every
 * lookup is required, so construction stops with an exception naming the field if the layout lacks
 * any of these ids or holds a view of another type under one.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Binds the views of the TakeoutfoodActivity layout into its fields and clears them again
 * on unbind.
 */
public class TakeoutfoodActivity_ViewBinding<T extends TakeoutfoodActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until unbind(), which
   * uses the null check to detect a repeated call. It is protected so a subclass binding can reach
   * it.
   */
  protected T target;

  /**
   * Runs on the main thread, as the UiThread annotation requires, and only after the activity's
   * views exist, because every id is searched for under source. target is the object whose fields
   * are set and source is the root view searched; they need not be the same object.
   */
  @UiThread
  public TakeoutfoodActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id under source and casts it to the given class.
    // The quoted text serves only to name the field in the exception thrown when the id is missing
    // or the view has another type. For example, if the layout puts a Button under iv_back, the
    // ImageView cast fails and construction stops here.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    // The tab strip is bound as a TabLayout, so the layout must use that support design class, or
    // a subclass of it, under this id.
    target.tl_takeoutfood = Utils.findRequiredViewAsType(source, R.id.tl_takeoutfood, "field 'tl_takeoutfood'", TabLayout.class);
    // b_print is typed ImageButton while b_openorclose is a Button. Changing either widget in the
    // layout means changing the field type here and in the activity together.
    target.b_print = Utils.findRequiredViewAsType(source, R.id.b_print, "field 'b_print'", ImageButton.class);
    target.b_openorclose = Utils.findRequiredViewAsType(source, R.id.b_openorclose, "field 'b_openorclose'", Button.class);
    target.iv_shopstatus = Utils.findRequiredViewAsType(source, R.id.iv_shopstatus, "field 'iv_shopstatus'", ImageView.class);
    target.tv_OnlineStoreOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_OnlineStoreOrderNumber, "field 'tv_OnlineStoreOrderNumber'", TextView.class);
    target.tv_Ordertime = Utils.findRequiredViewAsType(source, R.id.tv_Ordertime, "field 'tv_Ordertime'", TextView.class);
    target.tv_Paymentmethod = Utils.findRequiredViewAsType(source, R.id.tv_Paymentmethod, "field 'tv_Paymentmethod'", TextView.class);
    target.tv_Consignee = Utils.findRequiredViewAsType(source, R.id.tv_Consignee, "field 'tv_Consignee'", TextView.class);
    target.tv_Receivingmobilephonenumber = Utils.findRequiredViewAsType(source, R.id.tv_Receivingmobilephonenumber, "field 'tv_Receivingmobilephonenumber'", TextView.class);
    target.tv_Receivingaddress = Utils.findRequiredViewAsType(source, R.id.tv_Receivingaddress, "field 'tv_Receivingaddress'", TextView.class);
    target.tv_totalquantity = Utils.findRequiredViewAsType(source, R.id.tv_totalquantity, "field 'tv_totalquantity'", TextView.class);
    target.tv_totalamount = Utils.findRequiredViewAsType(source, R.id.tv_totalamount, "field 'tv_totalamount'", TextView.class);
    target.tv_deliveryfee = Utils.findRequiredViewAsType(source, R.id.tv_deliveryfee, "field 'tv_deliveryfee'", TextView.class);
    // The order item list is bound as a RecyclerView; this constructor sets no layout manager or
    // adapter on it.
    target.rv_shoporderitem = Utils.findRequiredViewAsType(source, R.id.rv_shoporderitem, "field 'rv_shoporderitem'", RecyclerView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    target.tv_producttotalprice = Utils.findRequiredViewAsType(source, R.id.tv_producttotalprice, "field 'tv_producttotalprice'", TextView.class);
    target.tv_freight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tv_freight'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_orderstatus = Utils.findRequiredViewAsType(source, R.id.tv_orderstatus, "field 'tv_orderstatus'", TextView.class);
    // The order-action buttons from here down to b_markhavebeensentout are each bound by id only.
    // This constructor attaches no click listeners to them.
    target.b_confirmorder = Utils.findRequiredViewAsType(source, R.id.b_confirmorder, "field 'b_confirmorder'", Button.class);
    target.b_Cancellationoforder = Utils.findRequiredViewAsType(source, R.id.b_Cancellationoforder, "field 'b_Cancellationoforder'", Button.class);
    target.b_deliveryhandling = Utils.findRequiredViewAsType(source, R.id.b_deliveryhandling, "field 'b_deliveryhandling'", Button.class);
    target.b_calldelivery = Utils.findRequiredViewAsType(source, R.id.b_calldelivery, "field 'b_calldelivery'", Button.class);
    target.b_canceldelivery = Utils.findRequiredViewAsType(source, R.id.b_canceldelivery, "field 'b_canceldelivery'", Button.class);
    target.b_startdeliverybyself = Utils.findRequiredViewAsType(source, R.id.b_startdeliverybyself, "field 'b_startdeliverybyself'", Button.class);
    target.b_completedeliverybyself = Utils.findRequiredViewAsType(source, R.id.b_completedeliverybyself, "field 'b_completedeliverybyself'", Button.class);
    target.b_agreeRefundLite = Utils.findRequiredViewAsType(source, R.id.b_agreeRefundLite, "field 'b_agreeRefundLite'", Button.class);
    target.b_disagreeRefundLite = Utils.findRequiredViewAsType(source, R.id.b_disagreeRefundLite, "field 'b_disagreeRefundLite'", Button.class);
    target.b_RefundLitedetail = Utils.findRequiredViewAsType(source, R.id.b_RefundLitedetail, "field 'b_RefundLitedetail'", Button.class);
    target.b_replyreminder = Utils.findRequiredViewAsType(source, R.id.b_replyreminder, "field 'b_replyreminder'", Button.class);
    target.b_markhavebeensentout = Utils.findRequiredViewAsType(source, R.id.b_markhavebeensentout, "field 'b_markhavebeensentout'", Button.class);
    // The delivery block is bound as a LinearLayout, followed by its name and phone TextViews.
    target.ll_deliveryinfo = Utils.findRequiredViewAsType(source, R.id.ll_deliveryinfo, "field 'll_deliveryinfo'", LinearLayout.class);
    target.tv_deliveryname = Utils.findRequiredViewAsType(source, R.id.tv_deliveryname, "field 'tv_deliveryname'", TextView.class);
    target.tv_deliveryphone = Utils.findRequiredViewAsType(source, R.id.tv_deliveryphone, "field 'tv_deliveryphone'", TextView.class);
    // v_buttons is bound as a plain View, so any widget type under this id passes the cast.
    target.v_buttons = Utils.findRequiredViewAsType(source, R.id.v_buttons, "field 'v_buttons'", View.class);
    // The search row is bound next: an EditText for the order number, a Spinner for the type and a
    // Button.
    target.et_orderno = Utils.findRequiredViewAsType(source, R.id.et_orderno, "field 'et_orderno'", EditText.class);
    target.s_type = Utils.findRequiredViewAsType(source, R.id.s_type, "field 's_type'", Spinner.class);
    target.b_search = Utils.findRequiredViewAsType(source, R.id.b_search, "field 'b_search'", Button.class);
    // The member name, ID and mobile number TextViews; like every other field, each one is
    // required.
    target.tv_Membername = Utils.findRequiredViewAsType(source, R.id.tv_Membername, "field 'tv_Membername'", TextView.class);
    target.tv_MemberID = Utils.findRequiredViewAsType(source, R.id.tv_MemberID, "field 'tv_MemberID'", TextView.class);
    target.tv_MembershipMobileNumber = Utils.findRequiredViewAsType(source, R.id.tv_MembershipMobileNumber, "field 'tv_MembershipMobileNumber'", TextView.class);
    // These three count TextViews end the list. Any new binding added here needs a matching null
    // assignment in unbind().
    target.tv_allnumbers = Utils.findRequiredViewAsType(source, R.id.tv_allnumbers, "field 'tv_allnumbers'", TextView.class);
    target.tv_processingnumbers = Utils.findRequiredViewAsType(source, R.id.tv_processingnumbers, "field 'tv_processingnumbers'", TextView.class);
    target.tv_newordernumbers = Utils.findRequiredViewAsType(source, R.id.tv_newordernumbers, "field 'tv_newordernumbers'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared through it while this.target is nulled only at the
    // end.
    T target = this.target;
    // A second call to unbind() ends here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the activity's references to the views. Code in the activity that
    // touches one of these fields after unbind() gets a NullPointerException.
    target.iv_back = null;
    target.tv_status = null;
    target.tl_takeoutfood = null;
    target.b_print = null;
    target.b_openorclose = null;
    target.iv_shopstatus = null;
    target.tv_OnlineStoreOrderNumber = null;
    target.tv_Ordertime = null;
    target.tv_Paymentmethod = null;
    target.tv_Consignee = null;
    target.tv_Receivingmobilephonenumber = null;
    target.tv_Receivingaddress = null;
    target.tv_totalquantity = null;
    target.tv_totalamount = null;
    target.tv_deliveryfee = null;
    target.rv_shoporderitem = null;
    target.tv_quantity = null;
    target.tv_producttotalprice = null;
    target.tv_freight = null;
    target.tv_total = null;
    target.tv_orderstatus = null;
    target.b_confirmorder = null;
    target.b_Cancellationoforder = null;
    target.b_deliveryhandling = null;
    target.b_calldelivery = null;
    target.b_canceldelivery = null;
    target.b_startdeliverybyself = null;
    target.b_completedeliverybyself = null;
    target.b_agreeRefundLite = null;
    target.b_disagreeRefundLite = null;
    target.b_RefundLitedetail = null;
    target.b_replyreminder = null;
    target.b_markhavebeensentout = null;
    target.ll_deliveryinfo = null;
    target.tv_deliveryname = null;
    target.tv_deliveryphone = null;
    target.v_buttons = null;
    target.et_orderno = null;
    target.s_type = null;
    target.b_search = null;
    target.tv_Membername = null;
    target.tv_MemberID = null;
    target.tv_MembershipMobileNumber = null;
    target.tv_allnumbers = null;
    target.tv_processingnumbers = null;
    target.tv_newordernumbers = null;

    // Nulling target last turns any later unbind() into the exception above and releases this
    // binding's hold on the activity.
    this.target = null;
  }
}
