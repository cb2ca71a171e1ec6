/*
 * Charges a WeChat pay code for a customer's selected time-card products and then posts a
 * time-card deposit, using a popup with an amount, a code field and buttons. The constructor first
 * reads the app's payment setting. Without "WEIXIN_1" it posts the deposit straight away and
 * returns without showing the popup. Otherwise it stores its arguments, wires the views and shows
 * the popup. A code can arrive from the field's action key, the confirm button, or a hardware
 * scanner through onDispatchKeyEvent, onScanSuccess and weixinpayrechargetimcard. Each of these
 * paths calls micropay, then on PAY_SUCCESS calls depositTimecardProducts, and on deposit code 200
 * hands off to PAYRECORDSDBUtils.saveRechargeTimecardPayrecords; the ifpaying flag and the enabled
 * state of the controls are shared across the paths to hold off new input while a request is
 * outstanding.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.helper.ScanGunKeyEventHelper;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.net.Api;
import cn.calsato.net.model.DepositTimecardProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.MicropayModel;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerTimecardActivity;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import razerdp.basepopup.BasePopupWindow;

/**
 * Implements OnScanSuccessListener so that the ScanGunKeyEventHelper built in the constructor can
 * hand a completed code back to onScanSuccess.
 */
public class PayWeixinPayRechargeTimecardWindow extends BasePopupWindow implements ScanGunKeyEventHelper.OnScanSuccessListener{
    /**
     * Static handle to the instance, assigned only after the WEIXIN_1 check passes; a direct
     * deposit leaves it holding whatever it held before, or null.
     */
    public static PayWeixinPayRechargeTimecardWindow payWeixinPayRechargeTimecardWindow;
    private EditText et_paycode;
    private ImageView iv_close;
    private Button b_confirm;
    /**
     * Static, so it refers to the amount view of the latest instance that reached the lookup; its
     * text, not the recharge view's, is what every micropay request sends as total_amount.
     */
    private static TextView tv_payamount;
    private Context context;
    private CUSTOMERS customer;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    /**
     * A view owned by the caller whose text is read each time a request is built, so the deposit
     * and pay values reflect its contents at that moment, not at construction.
     */
    private TextView tv_rechargeamount;
    private EditText et_remark;
    /**
     * Passed unchanged as the deposit's payment parameter and to the pay-record save.
     */
    private String payment;
    /**
     * Set before a charge by the edit-action and scan paths and cleared each time the controls are
     * restored after a failed or non-success charge; the confirm-button path does not set it and
     * relies on the disabled button instead.
     */
    private boolean ifpaying;
    private DialogPlus dialogrechargetimecard;
    private EMPLOYEES employee;
    private Switch s_ifprint;
    /**
     * Public so the hosting code can reach it; it gathers key events from a hardware scanner and
     * reports a finished code through onScanSuccess.
     */
    public ScanGunKeyEventHelper mScanGunKeyEventHelper;
    private Button b_back;

    /**
     * The dismiss listener re-enables triggerView; on the direct-deposit path no listener is set
     * and triggerView keeps whatever state the caller gave it.
     */
    public PayWeixinPayRechargeTimecardWindow(Context context, CUSTOMERS customer, List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, TextView tv_rechargeamount, EditText et_remark, String payment, DialogPlus dialogrechargetimecard, EMPLOYEES employee, Switch s_ifprint, final View triggerView) {
        super(context);
        // The direct path below makes no micropay call. It stores no fields and never calls
        // showPopupWindow, so the instance built by super(context) is not shown.
        if(!App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1")){
            //若关闭微信刷卡则自动完成订单
            //流水号是当前时间戳+5位随机数字
            String rannumstr = new Random().nextInt(99999) + "";
            int rannumlength = rannumstr.length();
            for(int i = 0; i < 5 - rannumlength; i++){
                rannumstr = "0" + rannumstr;
            }
            // Declared final because the anonymous subscriber reads it after the constructor has
            // returned.
            final String sale_order_no = System.currentTimeMillis() + rannumstr;
            Map<String, String>  depositMap = new HashMap<>();
            depositMap.put("token", App.getInstance().getLoginModel().getData().getToken());
            depositMap.put("customer_id", customer.getCustomer_id() + "");
            List<Map<String, String>> list = new ArrayList<>();
            // Each selected product becomes a one-key map from time_card_id to its id. An empty
            // selectedList gives an empty list, and the request is still sent.
            for(int i = 0; i < selectedList.size(); i++){
                Map<String, String> map = new LinkedHashMap<>();
                map.put("time_card_id", selectedList.get(i).getId() + "");
                list.add(map);
            }
            try {
                // The list is serialized by GsonUtils.toJsonString and then URL-encoded. Every
                // Java platform must support the utf-8 charset, so the catch is not expected to
                // run. If it did, ids would be missing from both the request and the signature
                // input.
                depositMap.put("ids", URLEncoder.encode(GsonUtils.toJsonString(list), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            depositMap.put("deposit_type", "200");
            // deposit and pay both take the raw recharge text, while micropay on the popup path
            // sends the tv_payamount value instead.
            depositMap.put("deposit", tv_rechargeamount.getText().toString());
            depositMap.put("pay", tv_rechargeamount.getText().toString());
            depositMap.put("remark", et_remark.getText().toString());
            depositMap.put("payment", payment);
            // A null employee sends an empty employee_id rather than leaving the key out.
            depositMap.put("employee_id", employee == null ? "" : employee.getEmployee_id() + "");
            // sign is put in last, so the map handed to SignUtil.getSign holds every other
            // parameter. A parameter added after this line would not be part of that input.
            depositMap.put("sign", SignUtil.getSign(depositMap));
            // The chain passes the response through XApi's transformer and scheduler and ends the
            // subscription when the activity is destroyed. The cast requires context to be an
            // XActivity, or it throws ClassCastException.
            Api.getCustomerService().depositTimecardProducts(depositMap)
                    .compose(XApi.<DepositTimecardProductsModel>getApiTransformer())
                    .compose(XApi.<DepositTimecardProductsModel>getScheduler())
                    .compose(((XActivity) context).<DepositTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<DepositTimecardProductsModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // On a failure in the direct path only a toast shows; nothing is
                            // saved.
                            ToastUtils.showToastShort(R.string.neterror);
                        }

                        @Override
                        public void onNext(DepositTimecardProductsModel model) {
                            // Only code 200 leads to the pay-record save; any other code ends
                            // silently.
                            if(model.getCode() == 200){
                                // Receives this never-shown instance and the locally generated
                                // order number, since no charge was made.
                                PAYRECORDSDBUtils.getInstance().saveRechargeTimecardPayrecords(context, tv_rechargeamount.getText().toString(), payment, PayWeixinPayRechargeTimecardWindow.this, sale_order_no, customer, selectedList, s_ifprint);
                            }
                        }
                    });
            // Returning here leaves the views, listeners and scan helper unset, so
            // weixinpayrechargetimcard and onDispatchKeyEvent must not be used on such an
            // instance.
            return;
        }
        // The arguments are stored in fields because the listeners below read them after the
        // constructor returns.
        ifpaying = false;
        this.context = context;
        this.customer = customer;
        this.selectedList = selectedList;
        this.tv_rechargeamount = tv_rechargeamount;
        this.et_remark = et_remark;
        this.payment = payment;
        this.dialogrechargetimecard = dialogrechargetimecard;
        this.employee = employee;
        this.s_ifprint = s_ifprint;
        payWeixinPayRechargeTimecardWindow = this;
        b_confirm = (Button) findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        // Runs on every dismiss, whether from the close icon or otherwise.
        setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                triggerView.setEnabled(true);
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.weixinpay);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The close icon is disabled while a charge is pending, so the popup cannot be
                // closed with it during that time.
                dismiss();
            }
        });
        tv_payamount = (TextView) findViewById(R.id.tv_payamount);
        String amountstr = tv_rechargeamount.getText().toString();
        // Double.valueOf throws NumberFormatException if the recharge text is empty or not a
        // number, which aborts the constructor before the popup shows. For example, "12.5" is
        // parsed and passed to NumberUtils.round2half_up for display.
        tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(amountstr).doubleValue()));
        et_paycode = (EditText) findViewById(R.id.et_paycode);
        // The keyboard's send, done or next action, or an Enter key-down, counts as a submit. Any
        // other action returns false so the field handles it normally.
        et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    //处理事件
                    if(ifpaying){
                        // A second submit while a request is pending is consumed and ignored.
                        return true;
                    }
                    ifpaying = true;
                    // length() counts characters, so any 18-character text passes this check. The
                    // flag is cleared on rejection so another code can be entered.
                    if(et_paycode.length() != 18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        ifpaying = false;
                        return true;
                    }
                    // Disabling the confirm button, close icon and field blocks further input and
                    // dismissal until a response restores them.
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String, String> micropaymap = new HashMap<>();
                    micropaymap.put("token", App.getInstance().getLoginModel().getData().getToken());
                    micropaymap.put("pay_type", "1");//1微信
                    micropaymap.put("auth_code", et_paycode.getText().toString());
                    //流水号是当前时间戳+5位随机数字
                    String rannumstr = new Random().nextInt(99999) + "";
                    int rannumlength = rannumstr.length();
                    for(int i = 0; i < 5 - rannumlength; i++){
                        rannumstr = "0" + rannumstr;
                    }
                    // Effectively final, so the nested deposit subscriber can still read it.
                    String sale_order_no = System.currentTimeMillis() + rannumstr;
                    // The same number goes into body after the literal prefix and into
                    // out_trade_no. It is also passed to the pay-record save, which ties the
                    // charge to the record.
                    micropaymap.put("body", "订单号" + sale_order_no);
                    micropaymap.put("out_trade_no", sale_order_no);
                    // The displayed amount goes through round2half_up a second time here and is
                    // sent as total_amount.
                    micropaymap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));
                    Api.getPayService().micropay(micropaymap)
                            .compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(((XActivity)context).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<MicropayModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying = false;
                                }

                                @Override
                                public void onNext(MicropayModel model) {
                                    // Code 200 means the service answered, and its result_msg is
                                    // shown as a toast. Only a result_code of PAY_SUCCESS goes on
                                    // to the deposit.
                                    if(model.getCode() == 200){
                                        ToastUtils.showToastShort(model.getData().getResult_msg());
                                        if(model.getData().getResult_code().equals("PAY_SUCCESS")){
                                            // Built the same way as the direct-path deposit, with
                                            // sign again added last.
                                            Map<String, String>  depositMap = new HashMap<>();
                                            //这里拼接参数签名
                                            depositMap.put("token", App.getInstance().getLoginModel().getData().getToken());
                                            depositMap.put("customer_id", customer.getCustomer_id() + "");
                                            List<Map<String, String>> list = new ArrayList<>();
                                            for(int i = 0; i < selectedList.size(); i++){
                                                Map<String, String> map = new LinkedHashMap<>();
                                                map.put("time_card_id", selectedList.get(i).getId() + "");
                                                list.add(map);
                                            }
                                            try {
                                                depositMap.put("ids", URLEncoder.encode(GsonUtils.toJsonString(list), "utf-8"));
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            depositMap.put("deposit_type", "200");
                                            depositMap.put("deposit", tv_rechargeamount.getText().toString());
                                            depositMap.put("pay", tv_rechargeamount.getText().toString());
                                            depositMap.put("remark", et_remark.getText().toString());
                                            depositMap.put("payment", payment);
                                            depositMap.put("employee_id", employee == null ? "" : employee.getEmployee_id() + "");
                                            depositMap.put("sign", SignUtil.getSign(depositMap));
                                            // If this deposit call fails or returns another code,
                                            // a toast shows and only the close button is
                                            // re-enabled. The other controls stay disabled and
                                            // ifpaying stays true.
                                            Api.getCustomerService().depositTimecardProducts(depositMap)
                                                    .compose(XApi.<DepositTimecardProductsModel>getApiTransformer())
                                                    .compose(XApi.<DepositTimecardProductsModel>getScheduler())
                                                    .compose(((XActivity) context).<DepositTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                    .subscribe(new ApiSubscriber<DepositTimecardProductsModel>() {
                                                        @Override
                                                        protected void onFail(NetError error) {
                                                            ToastUtils.showToastShort(R.string.neterror);
                                                            iv_close.setEnabled(true);
                                                        }

                                                        @Override
                                                        public void onNext(DepositTimecardProductsModel model) {
                                                            if(model.getCode() == 200){
                                                                // After a successful deposit the controls stay
                                                                // disabled here. What happens to the popup next is
                                                                // left to saveRechargeTimecardPayrecords, which
                                                                // receives this instance.
                                                                PAYRECORDSDBUtils.getInstance().saveRechargeTimecardPayrecords(context, tv_rechargeamount.getText().toString(), payment, PayWeixinPayRechargeTimecardWindow.this, sale_order_no, customer, selectedList, s_ifprint);
                                                            }else{
                                                                ToastUtils.showToastShort(R.string.neterror);
                                                                iv_close.setEnabled(true);
                                                            }
                                                        }
                                                    });
                                        }else{
                                            // A charge not reported as PAY_SUCCESS leads to no
                                            // deposit, so the controls are restored for another
                                            // attempt.
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying = false;
                                        }
                                    }else{
                                        // A non-200 reply is handled like a failed charge.
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying = false;
                                    }
                                }
                            });
                    // Returning true consumes the action, so the field's default handling, such as
                    // moving focus on next, does not run.
                    return true;
                }
                return false;
            }
        });
        // Runs the same charge-then-deposit flow as the editor path but does not set ifpaying. The
        // disabled button itself blocks a second press and makes weixinpayrechargetimcard ignore
        // scans.
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // No controls are disabled when the length check fails, so the popup stays usable.
                if(et_paycode.length() != 18){
                    ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                    return;
                }
                b_confirm.setEnabled(false);
                iv_close.setEnabled(false);
                et_paycode.setEnabled(false);
                Map<String, String> micropaymap = new HashMap<>();
                micropaymap.put("token", App.getInstance().getLoginModel().getData().getToken());
                micropaymap.put("pay_type", "1");//1微信
                micropaymap.put("auth_code", et_paycode.getText().toString());
                //流水号是当前时间戳+5位随机数字
                String rannumstr = new Random().nextInt(99999) + "";
                int rannumlength = rannumstr.length();
                for(int i = 0; i < 5 - rannumlength; i++){
                    rannumstr = "0" + rannumstr;
                }
                String sale_order_no = System.currentTimeMillis() + rannumstr;
                micropaymap.put("body", "订单号" + sale_order_no);
                micropaymap.put("out_trade_no", sale_order_no);
                // As in the editor path, total_amount comes from the displayed amount, not from
                // the recharge text.
                micropaymap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));
                Api.getPayService().micropay(micropaymap)
                        .compose(XApi.<MicropayModel>getApiTransformer())
                        .compose(XApi.<MicropayModel>getScheduler())
                        .compose(((XActivity)context).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<MicropayModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.neterror);
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying = false;
                            }

                            @Override
                            public void onNext(MicropayModel model) {
                                if(model.getCode() == 200){
                                    ToastUtils.showToastShort(model.getData().getResult_msg());
                                    if(model.getData().getResult_code().equals("PAY_SUCCESS")){
                                        Map<String, String>  depositMap = new HashMap<>();
                                        //这里拼接参数签名
                                        depositMap.put("token", App.getInstance().getLoginModel().getData().getToken());
                                        depositMap.put("customer_id", customer.getCustomer_id() + "");
                                        List<Map<String, String>> list = new ArrayList<>();
                                        for(int i = 0; i < selectedList.size(); i++){
                                            Map<String, String> map = new LinkedHashMap<>();
                                            map.put("time_card_id", selectedList.get(i).getId() + "");
                                            list.add(map);
                                        }
                                        try {
                                            depositMap.put("ids", URLEncoder.encode(GsonUtils.toJsonString(list), "utf-8"));
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        depositMap.put("deposit_type", "200");
                                        depositMap.put("deposit", tv_rechargeamount.getText().toString());
                                        depositMap.put("pay", tv_rechargeamount.getText().toString());
                                        depositMap.put("remark", et_remark.getText().toString());
                                        depositMap.put("payment", payment);
                                        depositMap.put("employee_id", employee == null ? "" : employee.getEmployee_id() + "");
                                        depositMap.put("sign", SignUtil.getSign(depositMap));
                                        // The deposit outcome is handled as in the editor path:
                                        // code 200 saves the record, and any other result only
                                        // re-enables the close icon.
                                        Api.getCustomerService().depositTimecardProducts(depositMap)
                                                .compose(XApi.<DepositTimecardProductsModel>getApiTransformer())
                                                .compose(XApi.<DepositTimecardProductsModel>getScheduler())
                                                .compose(((XActivity) context).<DepositTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                .subscribe(new ApiSubscriber<DepositTimecardProductsModel>() {
                                                    @Override
                                                    protected void onFail(NetError error) {
                                                        ToastUtils.showToastShort(R.string.neterror);
                                                        iv_close.setEnabled(true);
                                                    }

                                                    @Override
                                                    public void onNext(DepositTimecardProductsModel model) {
                                                        if(model.getCode() == 200){
                                                            PAYRECORDSDBUtils.getInstance().saveRechargeTimecardPayrecords(context, tv_rechargeamount.getText().toString(), payment, PayWeixinPayRechargeTimecardWindow.this, sale_order_no, customer, selectedList, s_ifprint);
                                                        }else{
                                                            ToastUtils.showToastShort(R.string.neterror);
                                                            iv_close.setEnabled(true);
                                                        }
                                                    }
                                                });
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying = false;
                                    }
                                }else{
                                    // A non-200 reply restores every control.
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying = false;
                                }
                            }
                        });
            }
        });
        // Created with this as the listener, after the views are bound, because the scanner path
        // reads b_confirm and et_paycode.
        mScanGunKeyEventHelper = new ScanGunKeyEventHelper(this);
        // Asks the hosting activity to check camera permission. A CustomerTimecardActivity host is
        // called directly, and any other host falls back to the CustomerActivity instance.
        findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (context instanceof CustomerTimecardActivity) {
                    ((CustomerTimecardActivity) context).checkCameraPermissions_Pay();
                } else {
                    CustomerActivity.getInstance().checkCameraPermissions_Pay();
                }
            }
        });
        // On an integrated machine the window's soft input is kept hidden and the field's
        // on-screen input is disabled.
        if(BaseApp.getBaseInstance().isIfIntegratedmachine()){
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            KeyboardUtils.disableShowInput(et_paycode);
        }
        // The camera-scan button is shown only when the app is not an integrated machine. This
        // check reads App, while the keyboard check above reads BaseApp.
        if(!App.getInstance().isIfIntegratedmachine()){
            findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
        }
        // Focus is requested after showing, so typed or scanned keys land in the field, where
        // Enter triggers the editor action.
        showPopupWindow();
        et_paycode.setFocusable(true);
        et_paycode.setFocusableInTouchMode(true);
        et_paycode.requestFocus();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Returning null gives the popup no exit animation.
        return null;
    }
    /**
     * Scan entry point. It puts the code into the field and runs the same charge-then-deposit flow
     * as the confirm button. A scan is ignored while a charge is pending (ifpaying set or the
     * confirm button disabled).
     */
    public void weixinpayrechargetimcard(String authcode){
        // A disabled confirm button also covers a charge started by the button path, which does
        // not set ifpaying.
        if(ifpaying || !b_confirm.isEnabled()){
            return;
        }
        // The length is checked before the flag is set, so a bad scan leaves the popup ready for
        // another one.
        if(authcode.length() != 18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        ifpaying = true;
        // The scanned code is written into the field first and then read back as auth_code, so the
        // field shows what was charged.
        et_paycode.setText(authcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String, String> micropaymap = new HashMap<>();
        micropaymap.put("token", App.getInstance().getLoginModel().getData().getToken());
        micropaymap.put("pay_type", "1");//1微信
        micropaymap.put("auth_code", et_paycode.getText().toString());
        //流水号是当前时间戳+5位随机数字
        String rannumstr = new Random().nextInt(99999) + "";
        int rannumlength = rannumstr.length();
        for(int i = 0; i < 5 - rannumlength; i++){
            rannumstr = "0" + rannumstr;
        }
        String sale_order_no = System.currentTimeMillis() + rannumstr;
        micropaymap.put("body", "订单号" + sale_order_no);
        micropaymap.put("out_trade_no", sale_order_no);
        // The amount sent is the displayed value, the same as on the button and editor paths.
        micropaymap.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));
        Api.getPayService().micropay(micropaymap)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(((XActivity)context).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        b_confirm.setEnabled(true);
                        iv_close.setEnabled(true);
                        et_paycode.setEnabled(true);
                        ifpaying = false;
                    }

                    @Override
                    public void onNext(MicropayModel model) {
                        if(model.getCode() == 200){
                            ToastUtils.showToastShort(model.getData().getResult_msg());
                            // Only PAY_SUCCESS leads on to the deposit; any other result_code
                            // restores the controls below.
                            if(model.getData().getResult_code().equals("PAY_SUCCESS")){
                                Map<String, String>  depositMap = new HashMap<>();
                                //这里拼接参数签名
                                depositMap.put("token", App.getInstance().getLoginModel().getData().getToken());
                                depositMap.put("customer_id", customer.getCustomer_id() + "");
                                List<Map<String, String>> list = new ArrayList<>();
                                for(int i = 0; i < selectedList.size(); i++){
                                    Map<String, String> map = new LinkedHashMap<>();
                                    map.put("time_card_id", selectedList.get(i).getId() + "");
                                    list.add(map);
                                }
                                try {
                                    depositMap.put("ids", URLEncoder.encode(GsonUtils.toJsonString(list), "utf-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                depositMap.put("deposit_type", "200");
                                depositMap.put("deposit", tv_rechargeamount.getText().toString());
                                depositMap.put("pay", tv_rechargeamount.getText().toString());
                                depositMap.put("remark", et_remark.getText().toString());
                                depositMap.put("payment", payment);
                                depositMap.put("employee_id", employee == null ? "" : employee.getEmployee_id() + "");
                                depositMap.put("sign", SignUtil.getSign(depositMap));
                                Api.getCustomerService().depositTimecardProducts(depositMap)
                                        .compose(XApi.<DepositTimecardProductsModel>getApiTransformer())
                                        .compose(XApi.<DepositTimecardProductsModel>getScheduler())
                                        .compose(((XActivity) context).<DepositTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new ApiSubscriber<DepositTimecardProductsModel>() {
                                            @Override
                                            protected void onFail(NetError error) {
                                                ToastUtils.showToastShort(R.string.neterror);
                                                iv_close.setEnabled(true);
                                            }

                                            @Override
                                            public void onNext(DepositTimecardProductsModel model) {
                                                if(model.getCode() == 200){
                                                    // On deposit code 200 the record is saved with the
                                                    // order number sent to micropay.
                                                    PAYRECORDSDBUtils.getInstance().saveRechargeTimecardPayrecords(context, tv_rechargeamount.getText().toString(), payment, PayWeixinPayRechargeTimecardWindow.this, sale_order_no, customer, selectedList, s_ifprint);
                                                }else{
                                                    // Any other deposit code shows a network-error toast
                                                    // and re-enables only the close icon.
                                                    ToastUtils.showToastShort(R.string.neterror);
                                                    iv_close.setEnabled(true);
                                                }
                                            }
                                        });
                            }else{
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying = false;
                            }
                        }else{
                            // A non-200 micropay reply restores all controls and clears the flag.
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying = false;
                        }
                    }
                });
    }

    @Override
    public View onCreateContentView() {
        // The constructor looks up tv_title, iv_close, b_confirm, tv_payamount, et_paycode and
        // b_scanbarcode by id, so this layout must contain all of them.
        return createPopupById(R.layout.dialog_alipay);
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // A device id of -1 is KeyCharacterMap.VIRTUAL_KEYBOARD, which marks keys that come from
        // no physical device.
        int deviceId = event.getDeviceId();
        //这个判断 是否为外接设备,但是无法判断连接线和无线连接的
        // 66 回车
        if (deviceId == -1 && event.getKeyCode() != 66) {
            // Virtual keys other than Enter pass straight to the normal dispatch. Keys from a
            // physical device, and Enter from any device, fall to the branch below.
            return super.onDispatchKeyEvent(event);
        } else {
            //只处理按下事件,否则会走两次,这个判断加上edittext焦点消失
            if (event.getAction() == KeyEvent.ACTION_DOWN && !et_paycode.isFocused()) {
                mScanGunKeyEventHelper.analysisKeyEvent(event);
                return true;
            }
        }
        // Key-up events, and keys that arrive while the field has focus, reach the normal dispatch
        // here.
        return super.onDispatchKeyEvent(event);
    }
    @Override
    public void onScanSuccess(String barcode) {
        // Logs the code, then hands it to the same guards used for any scan.
        Log.e("onScanSuccess", "onScanSuccess:" + barcode);
        // A code of the wrong length only shows a toast, and a scan that arrives while a charge is
        // pending is dropped.
        weixinpayrechargetimcard(barcode);
    }
}
