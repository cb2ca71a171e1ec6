/*
 * Runs the refund screen for an existing sale order. The caller fills the static fields (order,
 * its items, the refund edit beans, the original pay records, the opening activity and its
 * context) before launch, and initData reads them all. initData totals the refund amount and lists
 * the items. It builds a payment-method grid, with one amount input per method, and wires how
 * selecting methods, switching combined pay and typing amounts change those inputs. In combined
 * mode, editing one of two chosen amounts rewrites the other so the pair adds up to the refund.
 * Checkout hands everything to SALEORDERSDBUtils.saveSaleorder_refund, and bus subscriptions made
 * in initData are dropped in onDestroy.
 */
package cn.calsato.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.mvp.XActivityOptimization;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.RefundbysaleordernoEditBean;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.event.GetSettingEvent;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.adapter.RefundShopcartAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.CustomerDialog;

import com.blankj.rxbus.RxBus;
import com.orhanobut.hawk.Hawk;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field below that is static is shared by all instances and keeps its value after the screen
 * closes until something assigns it again, so the caller must set the data fields before each
 * launch.
 */
public class RefundActivity extends XActivity {
    /**
     * The activity that launched this refund flow. It is cast to XActivity to be finished when
     * balance refund needs a customer, and to XActivityOptimization at checkout, so it must be an
     * instance of both.
     */
    public static Object object;
    /**
     * The screen the refund started from. It is passed to the save call, and its type decides how
     * the customer query dialog is reopened when a balance refund lacks a customer.
     */
    public static Context context_origin;
    /**
     * Payment records of the original order. initData tolerates null here. The proportional refund
     * code reads it only after finding "BALANCE" in payments, which is filled solely from this
     * list, so it is non-null whenever that code runs.
     */
    public static List<PAYRECORDS> payrecords;

    /**
     * Line items of the order. Its size drives the refund total loop, which reads
     * refundbysaleordernoEditBeans at the same indexes, so the beans list must be at least this
     * long.
     */
    public static List<SALEORDERITEMS> saleorderitems;
    /**
     * Per-item refund data whose amounts are summed into the amount to refund and which is handed
     * to the save call.
     */
    public static List<RefundbysaleordernoEditBean> refundbysaleordernoEditBeans;

    /**
     * The order being refunded. An empty customer code blocks balance refunds, and the payment
     * field together with payments decides whether the customer panel is shown.
     */
    public static SALEORDERS saleorder;
    /**
     * Static so that the static helper updatenotcombinepayed can reach the adapter; it is only
     * valid after initData has created it.
     */
    private static RefundPaymentAdapter paymentAdapter;
    /**
     * Container of each method's amount input. Visibility here is the state checkout reads: the
     * cash text is used only when ll_cash is visible.
     */
    private static LinearLayout ll_cash, ll_card, ll_coupon, ll_customercard, ll_alipay,ll_wechatpay;
    /**
     * Rebuilt from payrecords at the start of every initData, keeping duplicates. Only membership
     * of "BALANCE" is ever tested.
     */
    public static List<String> payments = new ArrayList<>();//原订单的支付方式
    /**
     * One amount field per payment method. getEditTexts picks from these the fields handed to the
     * save call.
     */
    private EditText et_cash, et_card, et_coupon, et_customercard, et_alipay, et_wechatpay;
    /**
     * -1 means no earlier click. initData never resets this static value, so it keeps whatever was
     * last set through setLastClicked.
     */
    private static int lastclicked = -1;//上一次点击的item，合并支付时用来隐藏上一次的选择项

    /**
     * Stores an index into paymentAdapter.getList(); the combined-pay branches hide the input of
     * that index before showing the newly clicked one.
     */
    public static void setLastClicked(int position) {
        lastclicked = position;
    }

    //隐藏指定支付方式的金额输入区域
    public static void updatenotcombinepayed(int position) {
        // Position indexes the adapter's method list. A name outside the six handled codes matches
        // no case and changes nothing. Needs initData to have run, or paymentAdapter and the
        // layouts are still null.
        switch (paymentAdapter.getList().get(position)) {
            case "CASH":ll_cash.setVisibility(View.GONE);break;
            case "CARD":ll_card.setVisibility(View.GONE);break;
            case "COUPON":ll_coupon.setVisibility(View.GONE);break;
            case "BALANCE":ll_customercard.setVisibility(View.GONE);break;
            case "ALIPAY_1":ll_alipay.setVisibility(View.GONE);break;
            case "WEIXIN_1":ll_wechatpay.setVisibility(View.GONE);break;
        }
    }

    /**
     * No presenter is used; all work happens in this activity and the utility classes it calls.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * Order matters here: static data is read first, then the views and listeners are wired, the
     * text watcher is attached before the first programmatic amount is written, the default method
     * is clicked, and only then are the bus subscriptions made.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The list is static, so without clearing it the methods of an earlier refunded order
        // would stay in it and wrongly trigger the balance rules.
        payments.clear();
        // With no pay records, payments stays empty, so every "BALANCE" check in this class is
        // false.
        if(payrecords!=null) {
            for (int i = 0; i < payrecords.size(); i++) {
                payments.add(payrecords.get(i).getPayment());
            }
        }

        //购物清单
        RecyclerView rv_refundshopcart = (RecyclerView) findViewById(R.id.rv_refundshopcart);
        // The adapter gets both the items and their refund beans to show each line with its refund
        // data.
        RefundShopcartAdapter refundShopcartAdapter = new RefundShopcartAdapter(context, saleorderitems, refundbysaleordernoEditBeans);
        rv_refundshopcart.setLayoutManager(new LinearLayoutManager(context));
        rv_refundshopcart.setAdapter(refundShopcartAdapter);
        // Draws a one-pixel divider under every row, including the last one.
        rv_refundshopcart.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());

        //关闭退货页面
        findViewById(R.id.iv_back).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Leaves without saving anything.
                finish();
            }
        });

        //支付相关的选择设置
        RecyclerView rv_payment = (RecyclerView) findViewById(R.id.rv_payment);
        // Payment methods are laid out five to a row.
        rv_payment.setLayoutManager(new GridLayoutManager(context, 5));
        // The adapter is built from the order; its list of method codes is what every position
        // used in this class is looked up in.
        paymentAdapter = new RefundPaymentAdapter(context, saleorder);
        rv_payment.setAdapter(paymentAdapter);

        Switch sb_combinepay = (Switch) findViewById(R.id.sb_combinepay);
        EditText et_shouldberetreated = (EditText) findViewById(R.id.et_shouldberetreated);

        //refundbysaleordernoEditBeans每一项的amount求和,作为应退
        double subtotal_all = 0.0;
        // Each bean's amount is passed through getContraryNumber, parsed and added with
        // CalculationUtils.add. The loop bound is saleorderitems.size(), not the size of the beans
        // list.
        for (int j = 0; j < saleorderitems.size(); j++) {
            subtotal_all = CalculationUtils.add(subtotal_all, Double.valueOf(NumberUtils.getContraryNumber(refundbysaleordernoEditBeans.get(j).getAmount())));
        }
        // The absolute value makes the result independent of the sign of the sum. It is then
        // rounded by roundsubtotal_all and negated, so finalSubtotal_all is zero or negative.
        // Example: a sum of -35.5 becomes 35.5, then finalSubtotal_all is -35.5.
        subtotal_all = Double.valueOf(NumberUtils.roundsubtotal_all(Math.abs(subtotal_all)));
        final double finalSubtotal_all = CalculationUtils.mul(subtotal_all, -1);
        // The shown amount to refund is positive: the negative total is rounded, then multiplied
        // by -1 again. In the example above, 35.5 is displayed.
        et_shouldberetreated.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(NumberUtils.round2half_up(finalSubtotal_all)), -1)) + "");


        et_cash = (EditText) findViewById(R.id.et_cash);
        // finalReceivable holds the negative total as text; every later mul(finalReceivable, -1)
        // turns it back into the positive refund amount.
        final String finalReceivable = NumberUtils.round2half_up(finalSubtotal_all) + "";
        ll_cash = (LinearLayout) findViewById(R.id.ll_cash);
        ll_card = (LinearLayout) findViewById(R.id.ll_card);
        ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
        ll_customercard = (LinearLayout) findViewById(R.id.ll_customercard);
        ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
        ll_wechatpay = (LinearLayout) findViewById(R.id.ll_wechatpay);
        et_card = (EditText) findViewById(R.id.et_card);
        et_coupon = (EditText) findViewById(R.id.et_coupon);
        et_customercard = (EditText) findViewById(R.id.et_customercard);
        et_alipay = (EditText) findViewById(R.id.et_alipay);
        et_wechatpay = (EditText) findViewById(R.id.et_wechatpay);
        EditText et_remark = (EditText) findViewById(R.id.et_remark);
        // Every method's field starts at the full refund, so refunding through a single method
        // needs no typing.
        et_card.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)) + "");
        et_coupon.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)) + "");
        et_customercard.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)) + "");
        et_alipay.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)) + "");
        et_wechatpay.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)) + "");

        TextView tv_customercard = (TextView) findViewById(R.id.tv_customercard);
        // In single mode, clicking a method shows only its input. In combined mode, the click
        // hides the last clicked input, then shows and resets the new one.
        paymentAdapter.setOnItemClickListener(new RefundPaymentAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Single mode: exactly one amount container ends up visible per click.
                if (!paymentAdapter.isIfcombinepay()) {
                    switch (paymentAdapter.getList().get(position)) {
                        case "CASH": {
                            ll_cash.setVisibility(View.VISIBLE);
                            ll_card.setVisibility(View.GONE);
                            ll_coupon.setVisibility(View.GONE);
                            ll_customercard.setVisibility(View.GONE);
                            ll_alipay.setVisibility(View.GONE);
                            ll_wechatpay.setVisibility(View.GONE);
                            break;
                        }
                        case "CARD": {
                            ll_cash.setVisibility(View.GONE);
                            ll_card.setVisibility(View.VISIBLE);
                            ll_coupon.setVisibility(View.GONE);
                            ll_customercard.setVisibility(View.GONE);
                            ll_alipay.setVisibility(View.GONE);
                            ll_wechatpay.setVisibility(View.GONE);
                            break;
                        }
                        case "COUPON": {
                            ll_cash.setVisibility(View.GONE);
                            ll_card.setVisibility(View.GONE);
                            ll_coupon.setVisibility(View.VISIBLE);
                            ll_customercard.setVisibility(View.GONE);
                            ll_alipay.setVisibility(View.GONE);
                            ll_wechatpay.setVisibility(View.GONE);
                            break;
                        }
                        case "BALANCE": {
                            // A balance refund needs a customer on the order. Without one, this
                            // screen and the launching activity are closed, and the customer query
                            // dialog is reopened on the origin screen so a customer can be chosen
                            // and the sale settled again. Origins other than the three listed get
                            // the toast only.
                            if (!TextUtils.isEmpty(saleorder.getCustomer_code())) {
                                ll_cash.setVisibility(View.GONE);
                                ll_card.setVisibility(View.GONE);
                                ll_coupon.setVisibility(View.GONE);
                                ll_customercard.setVisibility(View.VISIBLE);
                                ll_alipay.setVisibility(View.GONE);
                                ll_wechatpay.setVisibility(View.GONE);
                            } else {
                                ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                                finish();
                                ((XActivity)object).finish();

                                if (context_origin instanceof MainActivity) {
                                    ((MainActivity) context_origin).showCustomerQueryDialog();
                                } else if (context_origin instanceof SaleHistoryActivity) {
                                    CustomerDialog.showCustomerQueryDialog(context_origin);
                                } else if (context_origin instanceof CustomerActivity) {
                                    CustomerDialog.showCustomerQueryDialog(context_origin);
                                }
                            }
                            break;
                        }
                        case "ALIPAY_1": {
                            ll_cash.setVisibility(View.GONE);
                            ll_card.setVisibility(View.GONE);
                            ll_coupon.setVisibility(View.GONE);
                            ll_customercard.setVisibility(View.GONE);
                            ll_alipay.setVisibility(View.VISIBLE);
                            ll_wechatpay.setVisibility(View.GONE);
                            break;
                        }
                        case "WEIXIN_1": {
                            ll_cash.setVisibility(View.GONE);
                            ll_card.setVisibility(View.GONE);
                            ll_coupon.setVisibility(View.GONE);
                            ll_customercard.setVisibility(View.GONE);
                            ll_alipay.setVisibility(View.GONE);
                            ll_wechatpay.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                } else {//合并支付
                    // Hides the input of the previously clicked method before revealing the new
                    // one.
                    if (lastclicked != -1) {
                        switch (paymentAdapter.getList().get(lastclicked)) {
                            case "CASH":ll_cash.setVisibility(View.GONE);break;
                            case "CARD":ll_card.setVisibility(View.GONE);break;
                            case "COUPON":ll_coupon.setVisibility(View.GONE);break;
                            case "BALANCE":ll_customercard.setVisibility(View.GONE);break;
                            case "ALIPAY_1":ll_alipay.setVisibility(View.GONE);break;
                            case "WEIXIN_1":ll_wechatpay.setVisibility(View.GONE);break;
                        }
                    }
                    switch (paymentAdapter.getList().get(position)) {
                        case "CASH": {
                            // The field is zeroed and fully selected, so the first keystroke
                            // replaces the whole value.
                            EditTextUtils.requestFocus(et_cash);
                            et_cash.setText("0.00");
                            ll_cash.setVisibility(View.VISIBLE);
                            et_cash.selectAll();
                            //原订单含余额支付时，按非余额支付所占比例计算应退
                            if (RefundActivity.payments.contains("BALANCE")) {
                                double balance=0.0;
                                double totalpayed=0.0;
                                // If several BALANCE records exist, balance holds the last one,
                                // while totalpayed sums every record.
                                for (int i = 0; i < payrecords.size(); i++) {
                                    if (payrecords.get(i).getPayment().equals("BALANCE")) {
                                        balance = Double.valueOf(payrecords.get(i).getAmount());
                                    }
                                    totalpayed=CalculationUtils.add(totalpayed,Double.valueOf(payrecords.get(i).getAmount()));
                                }
                                // The amount to refund is reparsed from the shown text, so it is
                                // the rounded positive value rather than finalSubtotal_all.
                                et_cash.setText(NumberUtils.round2half_up(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(et_shouldberetreated.getText().toString()),CalculationUtils.sub(totalpayed,balance)),totalpayed)));
                            }
                            break;
                        }
                        case "CARD": {
                            EditTextUtils.requestFocus(et_card);
                            et_card.setText("0.00");
                            ll_card.setVisibility(View.VISIBLE);
                            et_card.selectAll();
                            //原订单含余额支付时，按非余额支付所占比例计算应退
                            if (RefundActivity.payments.contains("BALANCE")) {
                                double balance=0.0;
                                double totalpayed=0.0;
                                for (int i = 0; i < payrecords.size(); i++) {
                                    if (payrecords.get(i).getPayment().equals("BALANCE")) {
                                        balance = Double.valueOf(payrecords.get(i).getAmount());
                                    }
                                    totalpayed=CalculationUtils.add(totalpayed,Double.valueOf(payrecords.get(i).getAmount()));
                                }
                                // With CASH 30 and BALANCE 70 and 100 to refund, card is set to
                                // 30.
                                et_card.setText(NumberUtils.round2half_up(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(et_shouldberetreated.getText().toString()),CalculationUtils.sub(totalpayed,balance)),totalpayed)));
                            }
                            break;
                        }
                        case "COUPON": {
                            // Coupon gets no proportional value; it starts at zero and is edited
                            // freely.
                            EditTextUtils.requestFocus(et_coupon);
                            et_coupon.setText("0.00");
                            ll_coupon.setVisibility(View.VISIBLE);
                            et_coupon.selectAll();
                            break;
                        }
                        case "BALANCE": {
                            // Same customer requirement as in single mode; without a customer the
                            // flow closes and asks for one.
                            if (!TextUtils.isEmpty(saleorder.getCustomer_code())) {
                                EditTextUtils.requestFocus(et_customercard);
                                // Balance first shows the full refund, which is replaced below
                                // when the original order used balance.
                                et_customercard.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)));
                                ll_customercard.setVisibility(View.VISIBLE);
                                et_customercard.selectAll();

                                // Balance receives the balance share. With CASH 30 and BALANCE 70
                                // and 100 to refund, it becomes 100 × 70 / 100 = 70, complementing
                                // the 30 given to cash or card.
                                if(RefundActivity.payments.contains("BALANCE")){
                                    double balance=0.0;
                                    double totalpayed=0.0;
                                    for (int i = 0; i < payrecords.size(); i++) {
                                        if (payrecords.get(i).getPayment().equals("BALANCE")) {
                                            balance = Double.valueOf(payrecords.get(i).getAmount());
                                        }
                                        totalpayed=CalculationUtils.add(totalpayed,Double.valueOf(payrecords.get(i).getAmount()));
                                    }
                                    et_customercard.setText(NumberUtils.round2half_up(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(et_shouldberetreated.getText().toString()),balance),totalpayed)));
                                }
                            } else {
                                ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                                finish();
                                ((XActivity)object).finish();

                                if (context_origin instanceof MainActivity) {
                                    ((MainActivity) context_origin).showCustomerQueryDialog();
                                } else if (context_origin instanceof SaleHistoryActivity) {
                                    CustomerDialog.showCustomerQueryDialog(context_origin);
                                } else if (context_origin instanceof CustomerActivity) {
                                    CustomerDialog.showCustomerQueryDialog(context_origin);
                                }
                            }
                            break;
                        }
                        case "ALIPAY_1": {
                            // Alipay, like WeChat below, starts at zero with no proportional rule.
                            EditTextUtils.requestFocus(et_alipay);
                            et_alipay.setText("0.00");
                            ll_alipay.setVisibility(View.VISIBLE);
                            et_alipay.selectAll();
                            break;
                        }
                        case "WEIXIN_1": {
                            EditTextUtils.requestFocus(et_wechatpay);
                            et_wechatpay.setText("0.00");
                            ll_wechatpay.setVisibility(View.VISIBLE);
                            et_wechatpay.selectAll();
                            break;
                        }
                    }
                    // Restores numeric decimal entry, which switching combined pay off replaces
                    // with TYPE_NULL. et_cash and et_coupon are not changed here.
                    et_card.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    et_customercard.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    et_alipay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    et_wechatpay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    // If the original order used balance, cash and card are locked to the
                    // proportional values computed above; otherwise they can be edited.
                    if (payments.contains("BALANCE")) {
                        et_cash.setEnabled(false);
                        et_card.setEnabled(false);
                    } else {
                        et_cash.setEnabled(true);
                        et_card.setEnabled(true);
                    }
                    et_coupon.setEnabled(true);
                    // In combined mode from a click, the balance field is always read-only.
                    et_customercard.setEnabled(false);
                    et_alipay.setEnabled(true);
                    et_wechatpay.setEnabled(true);

                    // Select-all on focus lets a tap on any combined field overwrite its value
                    // directly.
                    et_cash.setSelectAllOnFocus(true);
                    et_card.setSelectAllOnFocus(true);
                    et_coupon.setSelectAllOnFocus(true);
                    et_customercard.setSelectAllOnFocus(true);
                    et_alipay.setSelectAllOnFocus(true);
                    et_wechatpay.setSelectAllOnFocus(true);
                }
            }
        });

        //是否自动打印小票
        Switch s_ifprint = (Switch) findViewById(R.id.s_ifprint);
        // Whether to print is stored with Hawk under this key and defaults to on; the switch
        // itself is also passed to the save call.
        s_ifprint.setChecked(Hawk.get("HAWK_KEY_RefundPopupWindow", true));
        s_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Hawk.put("HAWK_KEY_RefundPopupWindow", isChecked);
            }
        });

        // Checkout: validates the balance-online rule, disables the button, then saves with either
        // the single method's code or "COMP" for combined pay.
        findViewById(R.id.b_checkout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //若选择了余额支付，则必须联网使用
                if (paymentAdapter.getCheckedrecords().contains(2) && !XApi.ifusenetwork) {
                    ToastUtils.showToastShort(R.string.balanceofflinedisabledneedonline);
                    return;
                }
                // Disabled before saving to stop a second submission; nothing in this class
                // enables it again.
                findViewById(R.id.b_checkout).setEnabled(false);
                // Fields whose amounts go with the save call: one in single mode, up to two in
                // combined mode.
                EditText[] editTexts = getEditTexts(paymentAdapter);
                if (!paymentAdapter.isIfcombinepay()) {
                    // The cash text is sent only when the cash input is visible; otherwise "0" is
                    // sent. finalSubtotal_all is passed as the negative total.
                    if (ll_cash.getVisibility() == View.VISIBLE) {
                        SALEORDERSDBUtils.getInstance().saveSaleorder_refund(context_origin, (XActivityOptimization) object, paymentAdapter.getList().get(paymentAdapter.getSelected()), et_cash.getText().toString(), et_remark.getText().toString(), finalSubtotal_all + "", editTexts, paymentAdapter, saleorderitems, saleorder, RefundActivity.this,refundbysaleordernoEditBeans,s_ifprint);
                    } else {
                        SALEORDERSDBUtils.getInstance().saveSaleorder_refund(context_origin, (XActivityOptimization) object, paymentAdapter.getList().get(paymentAdapter.getSelected()), "0", et_remark.getText().toString(), finalSubtotal_all + "", editTexts, paymentAdapter, saleorderitems, saleorder, RefundActivity.this,refundbysaleordernoEditBeans,s_ifprint);
                    }
                } else {
                    // Combined pay is saved under the code "COMP"; the individual amounts travel
                    // in editTexts.
                    if (ll_cash.getVisibility() == View.VISIBLE) {
                        SALEORDERSDBUtils.getInstance().saveSaleorder_refund(context_origin, (XActivityOptimization) object, "COMP", et_cash.getText().toString(), et_remark.getText().toString(), finalSubtotal_all + "", editTexts, paymentAdapter, saleorderitems, saleorder, RefundActivity.this,refundbysaleordernoEditBeans,s_ifprint);
                    } else {
                        SALEORDERSDBUtils.getInstance().saveSaleorder_refund(context_origin, (XActivityOptimization) object, "COMP", "0", et_remark.getText().toString(), finalSubtotal_all + "", editTexts, paymentAdapter, saleorderitems, saleorder, RefundActivity.this,refundbysaleordernoEditBeans,s_ifprint);
                    }
                }
            }
        });
        // Turning combined pay on only flips the adapter flag; the fields are set up on the next
        // method click.
        sb_combinepay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentAdapter.setIfcombinepay(true);
                } else {
                    // Turning it off resets every field to the full refund and makes all of them
                    // read-only, so single mode always refunds the whole amount through one
                    // method.
                    paymentAdapter.setIfcombinepay(false);
                    et_cash.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)) + "");
                    et_card.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)) + "");
                    et_coupon.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)) + "");
                    et_customercard.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)) + "");
                    et_alipay.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)) + "");
                    et_wechatpay.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)) + "");


                    // TYPE_NULL stops the soft keyboard from editing these fields; the combined
                    // branches set the decimal type back.
                    et_cash.setInputType(InputType.TYPE_NULL);
                    et_card.setInputType(InputType.TYPE_NULL);
                    et_coupon.setInputType(InputType.TYPE_NULL);
                    et_customercard.setInputType(InputType.TYPE_NULL);
                    et_alipay.setInputType(InputType.TYPE_NULL);
                    et_wechatpay.setInputType(InputType.TYPE_NULL);
                    et_cash.setEnabled(false);
                    et_card.setEnabled(false);
                    et_coupon.setEnabled(false);
                    et_customercard.setEnabled(false);
                    et_alipay.setEnabled(false);
                    et_wechatpay.setEnabled(false);

                    // Select-all is off again because the read-only fields are not meant to be
                    // edited.
                    et_cash.setSelectAllOnFocus(false);
                    et_card.setSelectAllOnFocus(false);
                    et_coupon.setSelectAllOnFocus(false);
                    et_customercard.setSelectAllOnFocus(false);
                    et_alipay.setSelectAllOnFocus(false);
                    et_wechatpay.setSelectAllOnFocus(false);

                }
            }
        });
        //不同支付方式的金额改变监听
        TextWatcher listenAmount = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only acts in combined mode with exactly two methods checked. The one-method branch
            // and the single-mode branch below are switches with empty cases and change nothing.
            @Override
            public void afterTextChanged(Editable s) {
                if (paymentAdapter.isIfcombinepay()) {//若是合并支付
                    List<Integer> checkedrecords = paymentAdapter.getCheckedrecords();
                    if (checkedrecords.size() == 1) {
                        switch (paymentAdapter.getList().get(paymentAdapter.getSelected())) {
                            case "CASH": {
                                break;
                            }
                            case "CARD": {
                                break;
                            }
                            case "COUPON": {
                                break;
                            }
                            case "BALANCE": {
                                break;
                            }
                            case "ALIPAY_1": {
                                break;
                            }
                            case "WEIXIN_1": {
                                break;
                            }
                        }
                    } else if (checkedrecords.size() == 2) {
                        // The focused field is taken as the one the user is editing; the other
                        // checked field is derived from it.
                        EditText focusedEditText = null;
                        String focusedType = null;
                        String otherType = null;

                        if (et_cash.isFocused()) {
                            focusedEditText = et_cash;
                            focusedType = "CASH";
                        } else if (et_card.isFocused()) {
                            focusedEditText = et_card;
                            focusedType = "CARD";
                        } else if (et_coupon.isFocused()) {
                            focusedEditText = et_coupon;
                            focusedType = "COUPON";
                        } else if (et_customercard.isFocused()) {
                            focusedEditText = et_customercard;
                            focusedType = "BALANCE";
                        } else if (et_alipay.isFocused()) {
                            focusedEditText = et_alipay;
                            focusedType = "ALIPAY_1";
                        } else if (et_wechatpay.isFocused()) {
                            focusedEditText = et_wechatpay;
                            focusedType = "WEIXIN_1";
                        }

                        // With no field focused, for example during a programmatic setText, the
                        // second checked record is used. Indexes 0, 1, 6 and 2 are mapped straight
                        // to cash, card, coupon and balance, while Alipay and WeChat are found by
                        // looking up the method name.
                        if (focusedType == null) {
                            if (checkedrecords.get(1) == 0) {
                                focusedEditText = et_cash;
                                focusedType = "CASH";
                            } else if (checkedrecords.get(1) == 1) {
                                focusedEditText = et_card;
                                focusedType = "CARD";
                            } else if (checkedrecords.get(1) == 6) {
                                focusedEditText = et_coupon;
                                focusedType = "COUPON";
                            } else if (checkedrecords.get(1) == 2) {
                                focusedEditText = et_customercard;
                                focusedType = "BALANCE";
                            } else if ("ALIPAY_1".equals(paymentAdapter.getList().get(checkedrecords.get(1)))) {
                                focusedEditText = et_alipay;
                                focusedType = "ALIPAY_1";
                            } else if ("WEIXIN_1".equals(paymentAdapter.getList().get(checkedrecords.get(1)))) {
                                focusedEditText = et_wechatpay;
                                focusedType = "WEIXIN_1";
                            }
                        }

                        // An emptied field is set to "0.00" and the pass ends; that setText
                        // re-enters this watcher with non-empty text, which then updates the other
                        // field.
                        if (TextUtils.isEmpty(s.toString()))
                        {
                            focusedEditText.setText("0.00");
                            return;
                        }
                        // A lone "." is treated as unfinished input and left alone, since
                        // Double.valueOf(".") would throw NumberFormatException.
                        if (".".equals(focusedEditText.getText().toString())) {
                            return;
                        }

                        //找出另一个被选中的支付方式
                        List<String> pmethods = paymentAdapter.getList();
                        // Checks both checked records and keeps the one whose code differs from
                        // the focused one as the method to recompute.
                        for(int i = 0; i< 2; i++){
                            if(!pmethods.get(paymentAdapter.getCheckedrecords().get(i)).equals(focusedType)){
                                otherType= pmethods.get(paymentAdapter.getCheckedrecords().get(i));
                            }
                        }

                        // The other field gets refund minus the focused amount. Example: 100 to
                        // refund and 30 typed into cash gives card 70.0. The sum is concatenated
                        // from a double, so it is not padded to two places.
                        switch (otherType) {
                            case "CASH": {
                                // This watcher is detached around each write to the other field so
                                // the write does not trigger another recompute that would rewrite
                                // the focused field in turn.
                                et_cash.removeTextChangedListener(this);
                                et_cash.setText(CalculationUtils.sub(Double.valueOf(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1))), Double.valueOf(focusedEditText.getText().toString())) + "");
                                et_cash.addTextChangedListener(this);
                                break;
                            }
                            case "CARD": {
                                et_card.removeTextChangedListener(this);
                                et_card.setText(CalculationUtils.sub(Double.valueOf(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1))), Double.valueOf(focusedEditText.getText().toString())) + "");
                                et_card.addTextChangedListener(this);
                                break;
                            }
                            case "COUPON": {
                                et_coupon.removeTextChangedListener(this);
                                et_coupon.setText(CalculationUtils.sub(Double.valueOf(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1))), Double.valueOf(focusedEditText.getText().toString())) + "");
                                et_coupon.addTextChangedListener(this);
                                break;
                            }
                            case "BALANCE": {
                                et_customercard.removeTextChangedListener(this);
                                et_customercard.setText(CalculationUtils.sub(Double.valueOf(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1))), Double.valueOf(focusedEditText.getText().toString())) + "");
                                et_customercard.addTextChangedListener(this);
                                break;
                            }
                            case "ALIPAY_1": {
                                et_alipay.removeTextChangedListener(this);
                                et_alipay.setText(CalculationUtils.sub(Double.valueOf(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1))), Double.valueOf(focusedEditText.getText().toString())) + "");
                                et_alipay.addTextChangedListener(this);
                                break;
                            }
                            case "WEIXIN_1": {
                                et_wechatpay.removeTextChangedListener(this);
                                et_wechatpay.setText(CalculationUtils.sub(Double.valueOf(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1))), Double.valueOf(focusedEditText.getText().toString())) + "");
                                et_wechatpay.addTextChangedListener(this);
                                break;
                            }
                        }
                        // Cash and card may not exceed the refund. A larger value is reset to the
                        // full refund, which fires this watcher again and sets the other field to
                        // 0.0. The other methods are not capped.
                        switch (focusedType) {
                            case "CASH": {
                                if (Double.valueOf(focusedEditText.getText().toString()) > CalculationUtils.mul(Double.valueOf(finalReceivable), -1)) {
                                    focusedEditText.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)));
                                }
                                break;
                            }
                            case "CARD": {
                                if (Double.valueOf(focusedEditText.getText().toString()) > CalculationUtils.mul(Double.valueOf(finalReceivable), -1)) {
                                    focusedEditText.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)));
                                }
                                break;
                            }
                        }
                    }
                } else {//如果不是合并支付
                    // Single mode: every case is empty, so typing has no side effects.
                    switch (paymentAdapter.getList().get(paymentAdapter.getSelected())) {
                        case "CASH": {
                            break;
                        }
                        case "CARD": {
                            break;
                        }
                        case "COUPON": {
                            break;
                        }
                        case "BALANCE": {
                            break;
                        }
                        case "ALIPAY_1": {
                            break;
                        }
                        case "WEIXIN_1": {
                            break;
                        }
                    }
                }
            }
        };
        // One shared watcher serves all six fields; it tells them apart by focus and by the
        // checked records.
        et_cash.addTextChangedListener(listenAmount);
        et_card.addTextChangedListener(listenAmount);
        et_coupon.addTextChangedListener(listenAmount);
        et_customercard.addTextChangedListener(listenAmount);
        et_alipay.addTextChangedListener(listenAmount);
        et_wechatpay.addTextChangedListener(listenAmount);

        // Written after the watchers are attached, so this first value already passes through the
        // watcher.
        et_cash.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(finalReceivable), -1)) + "");


        // Selects the first method before the default from the settings is applied below.
        paymentAdapter.setSelection(0);
        // Each field's touch handling works the same way. On finger-up with the keyboard hidden,
        // it refocuses the field, selects all and shows the keyboard. Returning false keeps the
        // EditText's own touch handling.
        et_cash.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //如果软键盘被显示,则不做任何处理
                    if (KeyboardUtils.isSoftInputVisible((XActivity) context)) {
                    } else {
                        et_cash.clearFocus();
                        EditTextUtils.requestFocus(et_cash);
                        et_cash.selectAll();
                        KeyboardUtils.showSoftInput(et_cash);
                    }
                }
                return false;
            }
        });
        // Same touch handling as cash: it refocuses, selects all and shows the keyboard only when
        // it is hidden.
        et_card.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //如果软键盘被显示,则不做任何处理
                    if (KeyboardUtils.isSoftInputVisible((XActivity) context)) {
                    } else {
                        et_card.clearFocus();
                        EditTextUtils.requestFocus(et_card);
                        et_card.selectAll();
                        KeyboardUtils.showSoftInput(et_card);
                    }
                }
                return false;
            }
        });
        // Same touch handling for coupon.
        et_coupon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //如果软键盘被显示,则不做任何处理
                    if (KeyboardUtils.isSoftInputVisible((XActivity) context)) {
                    } else {
                        et_coupon.clearFocus();
                        EditTextUtils.requestFocus(et_coupon);
                        et_coupon.selectAll();
                        KeyboardUtils.showSoftInput(et_coupon);
                    }
                }
                return false;
            }
        });
        // Same touch handling for the balance field.
        et_customercard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //如果软键盘被显示,则不做任何处理
                    if (KeyboardUtils.isSoftInputVisible((XActivity) context)) {
                    } else {
                        et_customercard.clearFocus();
                        EditTextUtils.requestFocus(et_customercard);
                        et_customercard.selectAll();
                        KeyboardUtils.showSoftInput(et_customercard);
                    }
                }
                return false;
            }
        });

        // Same touch handling for Alipay.
        et_alipay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //如果软键盘被显示,则不做任何处理
                    if (KeyboardUtils.isSoftInputVisible((XActivity) context)) {
                    } else {
                        et_alipay.clearFocus();
                        EditTextUtils.requestFocus(et_alipay);
                        et_alipay.selectAll();
                        KeyboardUtils.showSoftInput(et_alipay);
                    }
                }
                return false;
            }
        });

        // Same touch handling for WeChat.
        et_wechatpay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //如果软键盘被显示,则不做任何处理
                    if (KeyboardUtils.isSoftInputVisible((XActivity) context)) {
                    } else {
                        et_wechatpay.clearFocus();
                        EditTextUtils.requestFocus(et_wechatpay);
                        et_wechatpay.selectAll();
                        KeyboardUtils.showSoftInput(et_wechatpay);
                    }
                }
                return false;
            }
        });

        //客户余额
        final LinearLayout ll_customer = (LinearLayout) findViewById(R.id.ll_customer);
        TextView tv_customernameandcode = (TextView) findViewById(R.id.tv_customernameandcode);
        TextView tv_customerbalance = (TextView) findViewById(R.id.tv_customerbalance);
        TextView tv_customerpoint = (TextView) findViewById(R.id.tv_customerpoint);
        // The customer panel appears only when the order has a customer id and code and balance
        // was used, either as the order's payment or among its pay records. The customer is then
        // loaded asynchronously into the three text views, and the adapter is limited to balance.
        if (saleorder.getCustomer_id() != null && !TextUtils.isEmpty(saleorder.getCustomer_code())
                &&(saleorder.getPayment().equals("BALANCE")||payments.contains("BALANCE"))) {
            ll_customer.setVisibility(View.VISIBLE);

            CUSTOMERSDBUtils.getInstance().getCustomerAsync_refund(saleorder.getCustomer_code(), tv_customernameandcode, tv_customerbalance, tv_customerpoint);

            //隐藏非余额支付选项
            paymentAdapter.setonlycustomer();
        }

        //根据设置的默认支付方式选择初始支付项
        String payment = App.getInstance().getGetSettingModel().getData().getPayment();
        int position=0;
        switch (payment) {
            case "CASH": {
                if (!TextUtils.isEmpty(saleorder.getCustomer_code())) {
                    position = XApi.ifusenetwork ? 2 : 0;
                }
                paymentAdapter.setSelection(position);
                break;
            }
            case "CARD": {
                if (!TextUtils.isEmpty(saleorder.getCustomer_code())) {
                    position = XApi.ifusenetwork ? 2 : 0;
                }else
                    position=1;
                paymentAdapter.setSelection(position);
                break;
            }
            case "BALANCE": {
                if (XApi.ifusenetwork) {
                    position = TextUtils.isEmpty(saleorder.getCustomer_code()) ? 0 : 2;
                }
                paymentAdapter.setSelection(position);
                break;
            }
        }
        // Clicks the chosen item through the adapter, then sets the inputs for that position again
        // below.
        paymentAdapter.performitemclick(position);
        if (!paymentAdapter.isIfcombinepay()) {//若不是合并支付
            // Same single-mode visibility rules as the click listener, including closing the flow
            // when balance has no customer.
            switch (paymentAdapter.getList().get(position)) {
                case "CASH": {
                    ll_cash.setVisibility(View.VISIBLE);
                    ll_card.setVisibility(View.GONE);
                    ll_coupon.setVisibility(View.GONE);
                    ll_customercard.setVisibility(View.GONE);
                    ll_alipay.setVisibility(View.GONE);
                    ll_wechatpay.setVisibility(View.GONE);
                    break;
                }
                case "CARD": {
                    ll_cash.setVisibility(View.GONE);
                    ll_card.setVisibility(View.VISIBLE);
                    ll_coupon.setVisibility(View.GONE);
                    ll_customercard.setVisibility(View.GONE);
                    ll_alipay.setVisibility(View.GONE);
                    ll_wechatpay.setVisibility(View.GONE);
                    break;
                }
                case "COUPON": {
                    ll_cash.setVisibility(View.GONE);
                    ll_card.setVisibility(View.GONE);
                    ll_coupon.setVisibility(View.VISIBLE);
                    ll_customercard.setVisibility(View.GONE);
                    ll_alipay.setVisibility(View.GONE);
                    ll_wechatpay.setVisibility(View.GONE);
                    break;
                }
                case "BALANCE": {
                    if (!TextUtils.isEmpty(saleorder.getCustomer_code())) {
                        ll_cash.setVisibility(View.GONE);
                        ll_card.setVisibility(View.GONE);
                        ll_coupon.setVisibility(View.GONE);
                        ll_customercard.setVisibility(View.VISIBLE);
                        ll_alipay.setVisibility(View.GONE);
                        ll_wechatpay.setVisibility(View.GONE);
                    } else {
                        ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                        finish();
                        ((XActivity)object).finish();

                        if (context_origin instanceof MainActivity) {
                            ((MainActivity) context_origin).showCustomerQueryDialog();
                        } else if (context_origin instanceof SaleHistoryActivity) {
                            CustomerDialog.showCustomerQueryDialog(context_origin);
                        } else if (context_origin instanceof CustomerActivity) {
                            CustomerDialog.showCustomerQueryDialog(context_origin);
                        }
                    }
                    break;
                }
                case "ALIPAY_1": {
                    ll_cash.setVisibility(View.GONE);
                    ll_card.setVisibility(View.GONE);
                    ll_coupon.setVisibility(View.GONE);
                    ll_customercard.setVisibility(View.GONE);
                    ll_alipay.setVisibility(View.VISIBLE);
                    ll_wechatpay.setVisibility(View.GONE);
                    break;
                }
                case "WEIXIN_1": {
                    ll_cash.setVisibility(View.GONE);
                    ll_card.setVisibility(View.GONE);
                    ll_coupon.setVisibility(View.GONE);
                    ll_customercard.setVisibility(View.GONE);
                    ll_alipay.setVisibility(View.GONE);
                    ll_wechatpay.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else {//合并支付
            // Combined mode at start-up differs from the click listener: no proportional split is
            // applied, and every field, balance included, is enabled.
            if (lastclicked != -1) {
                switch (paymentAdapter.getList().get(lastclicked)) {
                    case "CASH" :ll_cash.setVisibility(View.GONE);break;
                    case "CARD" :ll_card.setVisibility(View.GONE);break;
                    case "COUPON" :ll_coupon.setVisibility(View.GONE);break;
                    case "BALANCE":ll_customercard.setVisibility(View.GONE);break;
                    case "ALIPAY_1":ll_alipay.setVisibility(View.GONE);break;
                    case "WEIXIN_1":ll_wechatpay.setVisibility(View.GONE);break;
                }
            }
            switch (paymentAdapter.getList().get(position)) {
                case "CASH": {
                    EditTextUtils.requestFocus(et_cash);
                    et_cash.setText("0.00");
                    ll_cash.setVisibility(View.VISIBLE);
                    et_cash.selectAll();
                    break;
                }
                case "CARD": {
                    EditTextUtils.requestFocus(et_card);
                    et_card.setText("0.00");
                    ll_card.setVisibility(View.VISIBLE);
                    et_card.selectAll();
                    break;
                }
                case "COUPON": {
                    EditTextUtils.requestFocus(et_coupon);
                    et_coupon.setText("0.00");
                    ll_coupon.setVisibility(View.VISIBLE);
                    et_coupon.selectAll();
                    break;
                }
                // Balance still needs a customer code here; otherwise the same
                // close-and-ask-for-customer path runs.
                case "BALANCE": {
                    if (!TextUtils.isEmpty(saleorder.getCustomer_code())) {
                        EditTextUtils.requestFocus(et_customercard);
                        et_customercard.setText("0.00");
                        ll_customercard.setVisibility(View.VISIBLE);
                        et_customercard.selectAll();
                    } else {
                        ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                        finish();
                        ((XActivity)object).finish();

                        if (context_origin instanceof MainActivity) {
                            ((MainActivity) context_origin).showCustomerQueryDialog();
                        } else if (context_origin instanceof SaleHistoryActivity) {
                            CustomerDialog.showCustomerQueryDialog(context_origin);
                        } else if (context_origin instanceof CustomerActivity) {
                            CustomerDialog.showCustomerQueryDialog(context_origin);
                        }
                    }
                    break;
                }
                case "ALIPAY_1": {
                    EditTextUtils.requestFocus(et_alipay);
                    et_alipay.setText("0.00");
                    ll_alipay.setVisibility(View.VISIBLE);
                    et_alipay.selectAll();
                    break;
                }
                case "WEIXIN_1": {
                    EditTextUtils.requestFocus(et_wechatpay);
                    et_wechatpay.setText("0.00");
                    ll_wechatpay.setVisibility(View.VISIBLE);
                    et_wechatpay.selectAll();
                    break;
                }
            }
            // As in the click listener, cash and coupon keep their existing input type.
            et_card.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_customercard.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_alipay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_wechatpay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_cash.setEnabled(true);
            et_card.setEnabled(true);
            et_coupon.setEnabled(true);
            et_customercard.setEnabled(true);
            et_alipay.setEnabled(true);
            et_wechatpay.setEnabled(true);

            // Select-all on focus for all combined fields, as after a click.
            et_cash.setSelectAllOnFocus(true);
            et_card.setSelectAllOnFocus(true);
            et_coupon.setSelectAllOnFocus(true);
            et_customercard.setSelectAllOnFocus(true);
            et_alipay.setSelectAllOnFocus(true);
            et_wechatpay.setSelectAllOnFocus(true);
        }

        // When new settings arrive, the default method is clicked again. The work is moved to the
        // main thread because the event may arrive on another thread.
        BusProvider.getBus().subscribe(this, new RxBus.Callback<GetSettingEvent>() {
            @Override
            public void onEvent(GetSettingEvent getSettingEvent) {
                //必须在主线程中更新UI
                Observable.create((ObservableOnSubscribe<Object>) e -> {
                    e.onNext(true);
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object o) {
                                // Unlike start-up, CASH with a customer picks position 2
                                // regardless of network, and BALANCE picks 2 whenever online, even
                                // without a customer.
                                int position=0;
                                String payment = App.getInstance().getGetSettingModel().getData().getPayment();
                                switch (payment) {
                                    case "CASH": {
                                        position = TextUtils.isEmpty(saleorder.getCustomer_code())?0:2;
                                        break;
                                    }
                                    case "CARD": {
                                        position = TextUtils.isEmpty(saleorder.getCustomer_code())?1:2;
                                        break;
                                    }
                                    case "BALANCE": {
                                        position = XApi.ifusenetwork ? 2 : 0;
                                        break;
                                    }
                                }
                                paymentAdapter.performitemclick(position);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });

        // An event tagged "clientpermissions" with value 3 closes the screen if refunds are no
        // longer permitted.
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer integer) {
                if(integer==3&&!App.getInstance().getClientPermissionsBean().isRefundEnabled()){
                    RefundActivity.this.finish();
                }
            }
        });
    }

    /**
     * Returns two slots following the adapter's order. Slot 0 is the single selected method, or
     * the first checked one in combined mode. Slot 1 is filled only when two methods are checked
     * and stays null otherwise.
     */
    private EditText[] getEditTexts(RefundPaymentAdapter paymentAdapter) {
        EditText[] editTexts = new EditText[2];
        if (!paymentAdapter.isIfcombinepay()) {
            switch (paymentAdapter.getList().get(paymentAdapter.getSelected())) {
                case "CASH": {
                    editTexts[0] = et_cash;
                    break;
                }
                case "CARD": {
                    editTexts[0] = et_card;
                    break;
                }
                case "COUPON": {
                    editTexts[0] = et_coupon;
                    break;
                }
                case "BALANCE": {
                    editTexts[0] = et_customercard;
                    break;
                }
                case "ALIPAY_1": {
                    editTexts[0] = et_alipay;
                    break;
                }
                case "WEIXIN_1": {
                    editTexts[0] = et_wechatpay;
                    break;
                }
            }
        } else {
            // Combined mode needs at least one checked record, or get(0) fails.
            switch (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(0))) {
                case "CASH": {
                    editTexts[0] = et_cash;
                    break;
                }
                case "CARD": {
                    editTexts[0] = et_card;
                    break;
                }
                case "COUPON": {
                    editTexts[0] = et_coupon;
                    break;
                }
                case "BALANCE": {
                    editTexts[0] = et_customercard;
                    break;
                }
                case "ALIPAY_1": {
                    editTexts[0] = et_alipay;
                    break;
                }
                case "WEIXIN_1": {
                    editTexts[0] = et_wechatpay;
                    break;
                }
            }
            // Slot 1 is only filled when two methods are checked, matching the two-field case
            // handled by the text watcher.
            if (paymentAdapter.getCheckedrecords().size() == 2) {
                switch (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(1))) {
                    case "CASH": {
                        editTexts[1] = et_cash;
                        break;
                    }
                    case "CARD": {
                        editTexts[1] = et_card;
                        break;
                    }
                    case "COUPON": {
                        editTexts[1] = et_coupon;
                        break;
                    }
                    case "BALANCE": {
                        editTexts[1] = et_customercard;
                        break;
                    }
                    case "ALIPAY_1": {
                        editTexts[1] = et_alipay;
                        break;
                    }
                    case "WEIXIN_1": {
                        editTexts[1] = et_wechatpay;
                        break;
                    }
                }
            }
        }
        return editTexts;
    }

    @Override
    public int getLayoutId() {
        // The refund layout, laid out as a popup window.
        return R.layout.popupwindow_refund;
    }

    /**
     * Drops both bus subscriptions made in initData with this activity as subscriber, so events
     * stop reaching a finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
        RxBus.getDefault().unregister(this);
    }

    /**
     * Only on an integrated machine and for keys whose device id is not -1: Enter and numpad Enter
     * click checkout, going through its balance check and double-click guard, and Escape closes
     * the screen. Only key-down is consumed; other events go to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //排除deviceid为-1的按键事件
        if(event.getDeviceId()!=-1&& BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER: {
                        findViewById(R.id.b_checkout).performClick();
                        return true;
                    }
                    case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                        findViewById(R.id.b_checkout).performClick();
                        return true;
                    }
                    case KeyEvent.KEYCODE_ESCAPE: {
                        finish();
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
