/*
 * Connects SecondWindowFragment's view fields to the views of its inflated layout, and later
 * clears them. The constructor looks up each view by its R.id inside the given source view and
 * stores it straight into the target's field, cast to the declared widget type. unbind sets the
 * same fields to null and drops the target. The two calls must run in that order and once each:
 * the constructor fills the fields, and unbind may be called only after it and only one time.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;
import cn.calsato.widget.view.VirtualKeyboardView;

/**
 * The type parameter lets a subclass of SecondWindowFragment be passed as the target and still
 * have these fields filled.
 */
public class SecondWindowFragment_ViewBinding<T extends SecondWindowFragment> implements Unbinder {
  /**
   * Non-null while the fragment is bound; unbind uses null here as its marker that the bindings
   * are already cleared.
   */
  protected T target;

  @UiThread
  public SecondWindowFragment_ViewBinding(T target, View source) {
    // Assigned before any lookup, so if a lookup throws, the target is still recorded and the
    // fields set before the failing one stay filled on the fragment.
    this.target = target;

    target.tv_productnameandcustprops = Utils.findRequiredViewAsType(source, R.id.tv_productnameandcustprops, "field 'tv_productnameandcustprops'", TextView.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.et_discount = Utils.findRequiredViewAsType(source, R.id.et_discount, "field 'et_discount'", EditText.class);
    target.et_retailprice = Utils.findRequiredViewAsType(source, R.id.et_retailprice, "field 'et_retailprice'", EditText.class);
    target.et_quantity = Utils.findRequiredViewAsType(source, R.id.et_quantity, "field 'et_quantity'", EditText.class);
    // et_subtotal is requested as a TextView here, so any TextView subclass in the layout
    // satisfies it; the Lightcatering3 binder asks for an EditText at the same id.
    target.et_subtotal = Utils.findRequiredViewAsType(source, R.id.et_subtotal, "field 'et_subtotal'", TextView.class);
    target.et_employee = Utils.findRequiredViewAsType(source, R.id.et_employee, "field 'et_employee'", EditText.class);
    target.b_confirm = Utils.findRequiredViewAsType(source, R.id.b_confirm, "field 'b_confirm'", Button.class);
    target.b_delete = Utils.findRequiredViewAsType(source, R.id.b_delete, "field 'b_delete'", Button.class);
    // The cast check only needs the layout to hold a VirtualKeyboardView, or a subclass of it, at
    // vkv_item.
    target.vkv_item = Utils.findRequiredViewAsType(source, R.id.vkv_item, "field 'vkv_item'", VirtualKeyboardView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.et_barcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'et_barcode'", EditText.class);
    target.iv_isweighgood = Utils.findRequiredViewAsType(source, R.id.iv_isweighgood, "field 'iv_isweighgood'", ImageView.class);
    target.iv_isgiftgood = Utils.findRequiredViewAsType(source, R.id.iv_isgiftgood, "field 'iv_isgiftgood'", ImageView.class);
    target.b_50 = Utils.findRequiredViewAsType(source, R.id.b_50, "field 'b_50'", Button.class);
    target.b_80 = Utils.findRequiredViewAsType(source, R.id.b_80, "field 'b_80'", Button.class);
    target.b_88 = Utils.findRequiredViewAsType(source, R.id.b_88, "field 'b_88'", Button.class);
    target.b_90 = Utils.findRequiredViewAsType(source, R.id.b_90, "field 'b_90'", Button.class);
    target.b_gift = Utils.findRequiredViewAsType(source, R.id.b_gift, "field 'b_gift'", Button.class);
    target.iv_gift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'iv_gift'", ImageView.class);
    target.b_subquantity = Utils.findRequiredViewAsType(source, R.id.b_subquantity, "field 'b_subquantity'", Button.class);
    target.b_addquantity = Utils.findRequiredViewAsType(source, R.id.b_addquantity, "field 'b_addquantity'", Button.class);
    target.b_takeweight = Utils.findRequiredViewAsType(source, R.id.b_takeweight, "field 'b_takeweight'", Button.class);
    target.rl_gift = Utils.findRequiredViewAsType(source, R.id.rl_gift, "field 'rl_gift'", RelativeLayout.class);
    target.iv_product = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'iv_product'", ImageView.class);
    // Looked up as a TextView, as et_subtotal is. Declaring the field as EditText would make this
    // lookup throw unless the layout supplies an EditText at this id.
    target.et_stockqty = Utils.findRequiredViewAsType(source, R.id.et_stockqty, "field 'et_stockqty'", TextView.class);
    target.b_taste = Utils.findRequiredViewAsType(source, R.id.b_taste, "field 'b_taste'", Button.class);
    // findRequiredView without a type does only the presence check, so v_employee and the other
    // plain View fields bound this way accept any widget at their id.
    target.v_employee = Utils.findRequiredView(source, R.id.v_employee, "field 'v_employee'");
    target.ll_employee = Utils.findRequiredViewAsType(source, R.id.ll_employee, "field 'll_employee'", LinearLayout.class);
    target.ll_flavorschargings = Utils.findRequiredViewAsType(source, R.id.ll_flavorschargings, "field 'll_flavorschargings'", LinearLayout.class);
    target.rv_flavors = Utils.findRequiredViewAsType(source, R.id.rv_flavors, "field 'rv_flavors'", RecyclerView.class);
    target.rv_chargings = Utils.findRequiredViewAsType(source, R.id.rv_chargings, "field 'rv_chargings'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rv_choosenchargings = Utils.findRequiredViewAsType(source, R.id.rv_choosenchargings, "field 'rv_choosenchargings'", RecyclerView.class);
    target.rv_choosenflavors = Utils.findRequiredViewAsType(source, R.id.rv_choosenflavors, "field 'rv_choosenflavors'", RecyclerView.class);
    target.v_taste = Utils.findRequiredView(source, R.id.v_taste, "field 'v_taste'");
    target.b_confirmtaste = Utils.findRequiredViewAsType(source, R.id.b_confirmtaste, "field 'b_confirmtaste'", Button.class);
    target.view_choosetaste_title = Utils.findRequiredView(source, R.id.view_choosetaste_title, "field 'view_choosetaste_title'");
    target.v_taste_bottom = Utils.findRequiredView(source, R.id.v_taste_bottom, "field 'v_taste_bottom'");
    target.tv_chargings_title = Utils.findRequiredViewAsType(source, R.id.tv_chargings_title, "field 'tv_chargings_title'", TextView.class);
    target.tv_flavors_title = Utils.findRequiredViewAsType(source, R.id.tv_flavors_title, "field 'tv_flavors_title'", TextView.class);
    target.v_flavors_bottom = Utils.findRequiredView(source, R.id.v_flavors_bottom, "field 'v_flavors_bottom'");
    target.v_flavors_top = Utils.findRequiredView(source, R.id.v_flavors_top, "field 'v_flavors_top'");
    target.b_remark = Utils.findRequiredViewAsType(source, R.id.b_remark, "field 'b_remark'", Button.class);
    target.ll_singleeditbase = Utils.findRequiredViewAsType(source, R.id.ll_singleeditbase, "field 'll_singleeditbase'", LinearLayout.class);
    target.b_remark_first = Utils.findRequiredViewAsType(source, R.id.b_remark_first, "field 'b_remark_first'", Button.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.v_remark_top = Utils.findRequiredView(source, R.id.v_remark_top, "field 'v_remark_top'");
    target.tv_remark_title = Utils.findRequiredViewAsType(source, R.id.tv_remark_title, "field 'tv_remark_title'", TextView.class);
    target.v_remark_bottom = Utils.findRequiredView(source, R.id.v_remark_bottom, "field 'v_remark_bottom'");
    // Last lookup; the constructor returns normally only after all fifty-one fields are set.
    target.tv_remark_first = Utils.findRequiredViewAsType(source, R.id.tv_remark_first, "field 'tv_remark_first'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copies the field to a local so it can be checked once and then cleared at the end.
    T target = this.target;
    // A second call finds null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each field in the same order the constructor set them, so the fragment stops
    // referencing the layout's views. Any field added to the constructor needs a matching line
    // here, or it keeps its view.
    target.tv_productnameandcustprops = null;
    target.et_price = null;
    target.et_discount = null;
    target.et_retailprice = null;
    target.et_quantity = null;
    target.et_subtotal = null;
    target.et_employee = null;
    target.b_confirm = null;
    target.b_delete = null;
    target.vkv_item = null;
    target.iv_close = null;
    target.et_barcode = null;
    target.iv_isweighgood = null;
    target.iv_isgiftgood = null;
    target.b_50 = null;
    target.b_80 = null;
    target.b_88 = null;
    target.b_90 = null;
    target.b_gift = null;
    target.iv_gift = null;
    target.b_subquantity = null;
    target.b_addquantity = null;
    target.b_takeweight = null;
    target.rl_gift = null;
    target.iv_product = null;
    target.et_stockqty = null;
    target.b_taste = null;
    target.v_employee = null;
    target.ll_employee = null;
    target.ll_flavorschargings = null;
    target.rv_flavors = null;
    target.rv_chargings = null;
    target.iv_back = null;
    target.rv_choosenchargings = null;
    target.rv_choosenflavors = null;
    target.v_taste = null;
    target.b_confirmtaste = null;
    target.view_choosetaste_title = null;
    target.v_taste_bottom = null;
    target.tv_chargings_title = null;
    target.tv_flavors_title = null;
    target.v_flavors_bottom = null;
    target.v_flavors_top = null;
    target.b_remark = null;
    target.ll_singleeditbase = null;
    target.b_remark_first = null;
    target.tv_remark = null;
    target.v_remark_top = null;
    target.tv_remark_title = null;
    target.v_remark_bottom = null;
    target.tv_remark_first = null;

    // Cleared last, after the fields, so the null check above trips only once every field has
    // already been released.
    this.target = null;
  }
}
