/*
 * Fills the barcode field, both date buttons, the query button and the result list of a
 * RefundByBarcodeFragment from its root view, and clears them on unbind. The constructor throws if
 * any of these ids is missing or has another view type. unbind nulls the fields and target, so it
 * works once and a second call throws IllegalStateException.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

public class RefundByBarcodeFragment_ViewBinding<T extends RefundByBarcodeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RefundByBarcodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.et_productbarcode = Utils.findRequiredViewAsType(source, R.id.et_productbarcode, "field 'et_productbarcode'", EditText.class);
    target.b_startdate = Utils.findRequiredViewAsType(source, R.id.b_startdate, "field 'b_startdate'", Button.class);
    target.b_enddate = Utils.findRequiredViewAsType(source, R.id.b_enddate, "field 'b_enddate'", Button.class);
    target.b_querysaleorder = Utils.findRequiredViewAsType(source, R.id.b_querysaleorder, "field 'b_querysaleorder'", Button.class);
    target.rv_saleorder_bybarcode = Utils.findRequiredViewAsType(source, R.id.rv_saleorder_bybarcode, "field 'rv_saleorder_bybarcode'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checked first, so a repeated unbind fails loudly instead of nulling the fields of a fragment
    // that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_productbarcode = null;
    target.b_startdate = null;
    target.b_enddate = null;
    target.b_querysaleorder = null;
    target.rv_saleorder_bybarcode = null;

    this.target = null;
  }
}
