/*
 * Binds the shop-order screen's views. The constructor looks up each id in source and assigns the
 * view to the activity field of the same name. unbind nulls those fields and then its own
 * reference to the activity. Construction must come first and unbind may run only once; after it,
 * the activity's fields no longer point at any view.
 */
package cn.calsato.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class ShoporderActivity_ViewBinding<T extends ShoporderActivity> implements Unbinder {
  protected T target;

  /**
   * Fills all nineteen fields in one pass. If an id is absent from source or its view has a
   * different type, the lookup throws and the fields after it stay unassigned.
   */
  @UiThread
  public ShoporderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rv_shoporder = Utils.findRequiredViewAsType(source, R.id.rv_shoporder, "field 'rv_shoporder'", RecyclerView.class);
    // The quoted string names the field only for the failure message and has no effect on the
    // lookup.
    target.tv_OnlineStoreOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_OnlineStoreOrderNumber, "field 'tv_OnlineStoreOrderNumber'", TextView.class);
    target.tv_Ordertime = Utils.findRequiredViewAsType(source, R.id.tv_Ordertime, "field 'tv_Ordertime'", TextView.class);
    target.tv_Paymentmethod = Utils.findRequiredViewAsType(source, R.id.tv_Paymentmethod, "field 'tv_Paymentmethod'", TextView.class);
    target.tv_MemberID = Utils.findRequiredViewAsType(source, R.id.tv_MemberID, "field 'tv_MemberID'", TextView.class);
    target.tv_Membername = Utils.findRequiredViewAsType(source, R.id.tv_Membername, "field 'tv_Membername'", TextView.class);
    target.tv_MembershipMobileNumber = Utils.findRequiredViewAsType(source, R.id.tv_MembershipMobileNumber, "field 'tv_MembershipMobileNumber'", TextView.class);
    target.tv_orderstatus = Utils.findRequiredViewAsType(source, R.id.tv_orderstatus, "field 'tv_orderstatus'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    target.tv_producttotalprice = Utils.findRequiredViewAsType(source, R.id.tv_producttotalprice, "field 'tv_producttotalprice'", TextView.class);
    target.tv_freight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tv_freight'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_Consignee = Utils.findRequiredViewAsType(source, R.id.tv_Consignee, "field 'tv_Consignee'", TextView.class);
    target.tv_Receivingmobilephonenumber = Utils.findRequiredViewAsType(source, R.id.tv_Receivingmobilephonenumber, "field 'tv_Receivingmobilephonenumber'", TextView.class);
    target.tv_Receivingaddress = Utils.findRequiredViewAsType(source, R.id.tv_Receivingaddress, "field 'tv_Receivingaddress'", TextView.class);
    target.rv_shoporderitem = Utils.findRequiredViewAsType(source, R.id.rv_shoporderitem, "field 'rv_shoporderitem'", RecyclerView.class);
    // This button is looked up by id within the activity's own source view, not inside any dialog.
    target.b_Delivergoods = Utils.findRequiredViewAsType(source, R.id.b_Delivergoods, "field 'b_Delivergoods'", Button.class);
    target.b_Cancellationoforder = Utils.findRequiredViewAsType(source, R.id.b_Cancellationoforder, "field 'b_Cancellationoforder'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.rv_shoporder = null;
    target.tv_OnlineStoreOrderNumber = null;
    target.tv_Ordertime = null;
    target.tv_Paymentmethod = null;
    target.tv_MemberID = null;
    target.tv_Membername = null;
    target.tv_MembershipMobileNumber = null;
    target.tv_orderstatus = null;
    target.tv_quantity = null;
    target.tv_producttotalprice = null;
    target.tv_freight = null;
    target.tv_total = null;
    target.tv_Consignee = null;
    target.tv_Receivingmobilephonenumber = null;
    target.tv_Receivingaddress = null;
    target.rv_shoporderitem = null;
    target.b_Delivergoods = null;
    target.b_Cancellationoforder = null;

    // target is cleared last, which is what lets the check above detect a repeated call.
    this.target = null;
  }
}
