/*
 * Butter Knife binding that assigns CargoflowmanagementActivity's 26 view fields from the inflated
 * layout by id when it is constructed, then sets the same fields to null in unbind. The views
 * include two lists, barcode inputs with their add and batch-add buttons, a group of detail text
 * views, a type spinner and the cargo, order and supplier layouts. Every lookup uses
 * findRequiredViewAsType, so the layout must contain every id with the matching view class, or
 * construction throws. The activity can only use these fields between construction and unbind.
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
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class CargoflowmanagementActivity_ViewBinding<T extends CargoflowmanagementActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CargoflowmanagementActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The stock-change list and the item list below are both RecyclerViews, so the activity can
    // drive them with separate adapters.
    target.rv_stockchanges = Utils.findRequiredViewAsType(source, R.id.rv_stockchanges, "field 'rv_stockchanges'", RecyclerView.class);
    // This barcode field and its add, batch-add and examine buttons are separate from the order
    // barcode field and the order buttons bound further down.
    target.et_barcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'et_barcode'", EditText.class);
    target.b_add = Utils.findRequiredViewAsType(source, R.id.b_add, "field 'b_add'", Button.class);
    target.b_batchadd = Utils.findRequiredViewAsType(source, R.id.b_batchadd, "field 'b_batchadd'", Button.class);
    target.b_examine = Utils.findRequiredViewAsType(source, R.id.b_examine, "field 'b_examine'", Button.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rv_stockChangeItems = Utils.findRequiredViewAsType(source, R.id.rv_stockChangeItems, "field 'rv_stockChangeItems'", RecyclerView.class);
    // The text views from here to tv_updatedate are plain TextViews, so the activity sets their
    // text directly.
    target.tv_saleorderno_detail = Utils.findRequiredViewAsType(source, R.id.tv_saleorderno_detail, "field 'tv_saleorderno_detail'", TextView.class);
    target.tv_supplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tv_supplier'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_storehouse = Utils.findRequiredViewAsType(source, R.id.tv_storehouse, "field 'tv_storehouse'", TextView.class);
    target.tv_status_detail = Utils.findRequiredViewAsType(source, R.id.tv_status_detail, "field 'tv_status_detail'", TextView.class);
    target.tv_warehouses = Utils.findRequiredViewAsType(source, R.id.tv_warehouses, "field 'tv_warehouses'", TextView.class);
    target.tv_totalquantity_detail = Utils.findRequiredViewAsType(source, R.id.tv_totalquantity_detail, "field 'tv_totalquantity_detail'", TextView.class);
    target.tv_updatedate = Utils.findRequiredViewAsType(source, R.id.tv_updatedate, "field 'tv_updatedate'", TextView.class);
    // The type selector is bound as a Spinner, and a layout element of another class under this id
    // makes construction throw.
    target.s_type = Utils.findRequiredViewAsType(source, R.id.s_type, "field 's_type'", Spinner.class);
    // The cargo, order and supplier groups are bound as LinearLayouts, which lets the activity
    // toggle or fill them as whole containers.
    target.ll_cargo = Utils.findRequiredViewAsType(source, R.id.ll_cargo, "field 'll_cargo'", LinearLayout.class);
    target.ll_order = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'll_order'", LinearLayout.class);
    // From here to b_send_order the order-side controls are bound: delete, new, barcode input,
    // add, batch add, temporary storage and send.
    target.b_delete_order = Utils.findRequiredViewAsType(source, R.id.b_delete_order, "field 'b_delete_order'", Button.class);
    target.b_new_order = Utils.findRequiredViewAsType(source, R.id.b_new_order, "field 'b_new_order'", Button.class);
    target.et_barcode_order = Utils.findRequiredViewAsType(source, R.id.et_barcode_order, "field 'et_barcode_order'", EditText.class);
    target.b_add_order = Utils.findRequiredViewAsType(source, R.id.b_add_order, "field 'b_add_order'", Button.class);
    target.b_batchadd_order = Utils.findRequiredViewAsType(source, R.id.b_batchadd_order, "field 'b_batchadd_order'", Button.class);
    target.b_temporarystorage_order = Utils.findRequiredViewAsType(source, R.id.b_temporarystorage_order, "field 'b_temporarystorage_order'", Button.class);
    target.b_send_order = Utils.findRequiredViewAsType(source, R.id.b_send_order, "field 'b_send_order'", Button.class);
    // The supplier container is the last lookup, so the activity's fields are only complete once
    // this line has run.
    target.ll_supplier = Utils.findRequiredViewAsType(source, R.id.ll_supplier, "field 'll_supplier'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set in the constructor is nulled here, which leaves the activity with no
    // references to views from the inflated layout.
    target.rv_stockchanges = null;
    target.et_barcode = null;
    target.b_add = null;
    target.b_batchadd = null;
    target.b_examine = null;
    target.iv_back = null;
    target.rv_stockChangeItems = null;
    target.tv_saleorderno_detail = null;
    target.tv_supplier = null;
    target.tv_type = null;
    target.tv_storehouse = null;
    target.tv_status_detail = null;
    target.tv_warehouses = null;
    target.tv_totalquantity_detail = null;
    target.tv_updatedate = null;
    target.s_type = null;
    target.ll_cargo = null;
    target.ll_order = null;
    target.b_delete_order = null;
    target.b_new_order = null;
    target.et_barcode_order = null;
    target.b_add_order = null;
    target.b_batchadd_order = null;
    target.b_temporarystorage_order = null;
    target.b_send_order = null;
    target.ll_supplier = null;

    // Dropping the activity reference ends this binding's use, and any further unbind call fails
    // the check above.
    this.target = null;
  }
}
