/*
 * Butterknife binding that finds the widgets of a settlement screen in source and stores them in
 * fields of a SettleFragment: payment-method rows and amount fields, fixed-amount buttons, print
 * switches, customer details, a remark field, a discount field and a virtual keyboard. The
 * constructor must run with the inflated root as source before the fragment touches any of these
 * fields. unbind nulls them all and then clears target, so later reads of the fields see null.
 * Each lookup checks both presence and type, so a layout that drops an id or changes its widget
 * type fails at bind time, and the quoted string names the field in the error.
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
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;
import cn.calsato.widget.view.VirtualKeyboardView_all;

public class SettleFragment_ViewBinding<T extends SettleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SettleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each of the six payment methods has a row container with the ll_ prefix here and a matching
    // amount field with the et_ prefix below.
    target.ll_cash = Utils.findRequiredViewAsType(source, R.id.ll_cash, "field 'll_cash'", LinearLayout.class);
    target.ll_card = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'll_card'", LinearLayout.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    target.ll_customercard = Utils.findRequiredViewAsType(source, R.id.ll_customercard, "field 'll_customercard'", LinearLayout.class);
    target.ll_alipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'll_alipay'", LinearLayout.class);
    target.ll_wechatpay = Utils.findRequiredViewAsType(source, R.id.ll_wechatpay, "field 'll_wechatpay'", LinearLayout.class);
    target.et_cash = Utils.findRequiredViewAsType(source, R.id.et_cash, "field 'et_cash'", EditText.class);
    target.et_card = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'et_card'", EditText.class);
    target.et_coupon = Utils.findRequiredViewAsType(source, R.id.et_coupon, "field 'et_coupon'", EditText.class);
    target.et_customercard = Utils.findRequiredViewAsType(source, R.id.et_customercard, "field 'et_customercard'", EditText.class);
    target.et_alipay = Utils.findRequiredViewAsType(source, R.id.et_alipay, "field 'et_alipay'", EditText.class);
    target.et_wechatpay = Utils.findRequiredViewAsType(source, R.id.et_wechatpay, "field 'et_wechatpay'", EditText.class);
    target.b_close = Utils.findRequiredViewAsType(source, R.id.b_close, "field 'b_close'", Button.class);
    // The payment list and the combine-payment switch are bound as RecyclerView and Switch, so the
    // matching fields must accept those types.
    target.rv_payment = Utils.findRequiredViewAsType(source, R.id.rv_payment, "field 'rv_payment'", RecyclerView.class);
    target.sb_combinepay = Utils.findRequiredViewAsType(source, R.id.sb_combinepay, "field 'sb_combinepay'", Switch.class);
    // et_receivable and et_oddchange are bound as TextView despite the et_ prefix, so their fields
    // must be TextView or a supertype.
    target.et_receivable = Utils.findRequiredViewAsType(source, R.id.et_receivable, "field 'et_receivable'", TextView.class);
    target.et_oddchange = Utils.findRequiredViewAsType(source, R.id.et_oddchange, "field 'et_oddchange'", TextView.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.tv_customercard = Utils.findRequiredViewAsType(source, R.id.tv_customercard, "field 'tv_customercard'", TextView.class);
    target.b_checkout = Utils.findRequiredViewAsType(source, R.id.b_checkout, "field 'b_checkout'", Button.class);
    // Four fixed-amount buttons, bound separately from the amount fields above.
    target.b_pay10 = Utils.findRequiredViewAsType(source, R.id.b_pay10, "field 'b_pay10'", Button.class);
    target.b_pay20 = Utils.findRequiredViewAsType(source, R.id.b_pay20, "field 'b_pay20'", Button.class);
    target.b_pay50 = Utils.findRequiredViewAsType(source, R.id.b_pay50, "field 'b_pay50'", Button.class);
    target.b_pay100 = Utils.findRequiredViewAsType(source, R.id.b_pay100, "field 'b_pay100'", Button.class);
    // vkv_all is cast to the app's own VirtualKeyboardView_all, so the layout must declare that
    // class for this id.
    target.vkv_all = Utils.findRequiredViewAsType(source, R.id.vkv_all, "field 'vkv_all'", VirtualKeyboardView_all.class);
    // The Switch widgets from here on control printing options, and each has an ll_ container
    // bound nearby.
    target.s_printreceipte = Utils.findRequiredViewAsType(source, R.id.s_printreceipte, "field 's_printreceipte'", Switch.class);
    target.ll_quickcashpayment = Utils.findRequiredViewAsType(source, R.id.ll_quickcashpayment, "field 'll_quickcashpayment'", LinearLayout.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.s_printreceiptekitchenaftersettle = Utils.findRequiredViewAsType(source, R.id.s_printreceiptekitchenaftersettle, "field 's_printreceiptekitchenaftersettle'", Switch.class);
    target.s_printlabelaftersettle = Utils.findRequiredViewAsType(source, R.id.s_printlabelaftersettle, "field 's_printlabelaftersettle'", Switch.class);
    target.ll_printlabel = Utils.findRequiredViewAsType(source, R.id.ll_printlabel, "field 'll_printlabel'", LinearLayout.class);
    target.ll_printkitchen = Utils.findRequiredViewAsType(source, R.id.ll_printkitchen, "field 'll_printkitchen'", LinearLayout.class);
    // The customer container and its three TextViews for name and code, balance and points.
    target.ll_customer = Utils.findRequiredViewAsType(source, R.id.ll_customer, "field 'll_customer'", LinearLayout.class);
    target.tv_customernameandcode = Utils.findRequiredViewAsType(source, R.id.tv_customernameandcode, "field 'tv_customernameandcode'", TextView.class);
    target.tv_customerbalance = Utils.findRequiredViewAsType(source, R.id.tv_customerbalance, "field 'tv_customerbalance'", TextView.class);
    target.tv_customerpoint = Utils.findRequiredViewAsType(source, R.id.tv_customerpoint, "field 'tv_customerpoint'", TextView.class);
    target.s_printreceipte_1 = Utils.findRequiredViewAsType(source, R.id.s_printreceipte_1, "field 's_printreceipte_1'", Switch.class);
    target.ll_print1 = Utils.findRequiredViewAsType(source, R.id.ll_print1, "field 'll_print1'", LinearLayout.class);
    target.ll_print3 = Utils.findRequiredViewAsType(source, R.id.ll_print3, "field 'll_print3'", LinearLayout.class);
    target.tv_printrcp = Utils.findRequiredViewAsType(source, R.id.tv_printrcp, "field 'tv_printrcp'", TextView.class);
    // The field is bt_editremark but the id is R.id.bt_edit_remark; renaming either one must keep
    // this line in step.
    target.bt_editremark = Utils.findRequiredViewAsType(source, R.id.bt_edit_remark, "field 'bt_editremark'", Button.class);
    target.et_all_discount = Utils.findRequiredViewAsType(source, R.id.et_all_discount, "field 'et_all_discount'", EditText.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each field bound in the constructor, in the same order.
    target.ll_cash = null;
    target.ll_card = null;
    target.ll_coupon = null;
    target.ll_customercard = null;
    target.ll_alipay = null;
    target.ll_wechatpay = null;
    target.et_cash = null;
    target.et_card = null;
    target.et_coupon = null;
    target.et_customercard = null;
    target.et_alipay = null;
    target.et_wechatpay = null;
    target.b_close = null;
    target.rv_payment = null;
    target.sb_combinepay = null;
    target.et_receivable = null;
    target.et_oddchange = null;
    target.et_remark = null;
    target.tv_customercard = null;
    target.b_checkout = null;
    target.b_pay10 = null;
    target.b_pay20 = null;
    target.b_pay50 = null;
    target.b_pay100 = null;
    target.vkv_all = null;
    target.s_printreceipte = null;
    target.ll_quickcashpayment = null;
    target.iv_close = null;
    target.s_printreceiptekitchenaftersettle = null;
    target.s_printlabelaftersettle = null;
    target.ll_printlabel = null;
    target.ll_printkitchen = null;
    target.ll_customer = null;
    target.tv_customernameandcode = null;
    target.tv_customerbalance = null;
    target.tv_customerpoint = null;
    target.s_printreceipte_1 = null;
    target.ll_print1 = null;
    target.ll_print3 = null;
    target.tv_printrcp = null;
    target.bt_editremark = null;
    target.et_all_discount = null;

    // Clearing target last is what makes a repeated unbind fail at the null check above.
    this.target = null;
  }
}
