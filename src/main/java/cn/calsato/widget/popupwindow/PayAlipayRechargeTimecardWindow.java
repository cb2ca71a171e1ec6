/*
 * Takes an Alipay barcode payment for a customer's time-card recharge and then records the
 * recharge with the server. When the store's payment setting lacks "ALIPAY_1", the constructor
 * skips the popup and posts the deposit request at once. Otherwise it shows a popup where an
 * 18-character pay code is entered by keyboard, camera scan or scan gun. Each of the three entry
 * paths (Enter key, confirm button, scan callback) sends a micropay request with a fresh order
 * number; only when the result code is PAY_SUCCESS does it send the signed deposit request and
 * pass the order number to PAYRECORDSDBUtils. The ifpaying flag and the disabled controls hold off
 * a second charge while one is in flight, and each failure before a successful charge resets them.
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
 * Implements OnScanSuccessListener so the ScanGunKeyEventHelper built in the constructor can hand
 * each finished barcode back through onScanSuccess.
 */
public class PayAlipayRechargeTimecardWindow extends BasePopupWindow implements ScanGunKeyEventHelper.OnScanSuccessListener {
    /**
     * Holds the most recently built popup-path instance so code outside this class can reach it;
     * the direct-deposit path never sets it.
     */
    public static PayAlipayRechargeTimecardWindow payAlipayRechargeTimecardWindow;
    private Button b_back;
    private Context context;
    private CUSTOMERS customer;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    private TextView tv_rechargeamount;
    private EditText et_remark;
    private String payment;
    private DialogPlus dialogrechargetimecard;
    private EMPLOYEES employee;
    private Switch s_ifprint;
    /**
     * Static, so all instances share it and the last popup built owns it; every payment path reads
     * the amount to charge back from its text.
     */
    private static TextView tv_payamount;
    private ImageView iv_close;
    private Button b_confirm;
    private EditText et_paycode;
    /**
     * True from the moment a charge request starts until it fails or is declined; the Enter key
     * and scan paths check it to drop repeat triggers.
     */
    private boolean ifpaying;
    /**
     * Created only on the popup path; onDispatchKeyEvent feeds it key-downs when the pay-code
     * field lacks focus.
     */
    public ScanGunKeyEventHelper mScanGunKeyEventHelper;

    /**
     * On the popup path, the recharge amount and remark views are read when each request is built,
     * not when the constructor runs. dismissView is re-enabled when the popup closes.
     */
    public PayAlipayRechargeTimecardWindow(final Context context, final CUSTOMERS customer, final List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, final TextView tv_rechargeamount, final EditText et_remark, final String payment, final DialogPlus dialogrechargetimecard, final EMPLOYEES employee, final Switch s_ifprint, final View dismissView) {
        super(context);

        // Without ALIPAY_1 in the configured payment list, no popup is shown and no fields are
        // assigned; the deposit is posted at once, and its callbacks use the constructor arguments
        // directly.
        if(!App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1")){
            // Builds a five-digit suffix: nextInt(99999) yields 0 to 99998 and the loop left-pads
            // it with zeros, so 42 becomes "00042" after three passes.
            String random = "" + new Random().nextInt(99999);
            int length = random.length();
            for (int i = 0; i < 5 - length; i++) {
                random = "0" + random;
            }
            // The order number is the current epoch milliseconds followed by the suffix. For
            // example, 1234567890123 and "00042" give "123456789012300042". It is handed to the
            // pay-record save on success.
            String sale_order_no = System.currentTimeMillis() + random;
            Map<String, String> map = new HashMap();
            map.put("token", App.getInstance().getLoginModel().getData().getToken());
            map.put("customer_id", customer.getCustomer_id() + "");

            //构造json数组
            List<Map> jsonArr = new ArrayList<>();
            // Each selected time card becomes a one-entry map keyed time_card_id, kept in
            // selection order; cards with ids 7 and 9 give two maps, and an empty selection gives
            // an empty list.
            for (int i = 0; i < selectedList.size(); i++) {
                Map jsonObj = new LinkedHashMap();
                jsonObj.put("time_card_id", selectedList.get(i).getId() + "");
                jsonArr.add(jsonObj);
            }

            try {
                // The list serialized by GsonUtils is URL-encoded as UTF-8 before signing. The JVM
                // always supports UTF-8, so the catch only logs, and in that case the ids key
                // would be absent.
                map.put("ids", URLEncoder.encode(GsonUtils.toJsonString(jsonArr), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // deposit_type "200" is sent on every deposit request in this class, on both paths.
            map.put("deposit_type", "200");
            map.put("deposit", tv_rechargeamount.getText().toString());
            map.put("pay", tv_rechargeamount.getText().toString());
            map.put("remark", et_remark.getText().toString());
            map.put("payment", payment);

            // A null employee is sent as an empty employee_id instead of leaving the key out, so
            // the set of signed keys does not change.
            map.put("employee_id", (employee == null) ? "" : employee.getEmployee_id() + "");
            // The sign is computed over every entry put so far, so it must stay the last put; any
            // key added after it would not be part of what SignUtil.getSign saw.
            map.put("sign", SignUtil.getSign(map));
            String finalSale_order_no = sale_order_no;
            // The request runs through XApi's transformer and scheduler and is bound to the
            // activity's DESTROY event. This requires context to be an XActivity; otherwise the
            // cast throws ClassCastException.
            Api.getCustomerService().depositTimecardProducts(map)
                    .compose(XApi.getApiTransformer())
                    .compose(XApi.getScheduler())
                    .compose(((XActivity) context).<DepositTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<DepositTimecardProductsModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            ToastUtils.showToastShort(R.string.neterror);
                        }

                        @Override
                        public void onNext(DepositTimecardProductsModel depositTimecardProductsModel) {
                            int code = depositTimecardProductsModel.getCode();
                            // Only code 200 saves the pay record. On this path any other code gets
                            // no message, and a network failure only shows a toast.
                            if (code == 200) {
                                PAYRECORDSDBUtils.getInstance().saveRechargeTimecardPayrecords(context, tv_rechargeamount.getText().toString(), payment, PayAlipayRechargeTimecardWindow.this, finalSale_order_no, customer, selectedList, s_ifprint);
                            }
                        }
                    });
        }else {
            // Popup path: the arguments are copied into fields because alipayrechargetimecard,
            // called from the scan callback, reads them after the constructor has returned.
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

            payAlipayRechargeTimecardWindow = this;

            // findViewById works here because the content view from onCreateContentView already
            // exists once super(context) returns.
            b_confirm = findViewById(R.id.b_confirm);
            b_confirm.setVisibility(View.VISIBLE);

            // dismissView is re-enabled on every close, whether by the close icon or by other code
            // dismissing the window.
            setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissView.setEnabled(true);
                }
            });

            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(R.string.alipaypay);

            iv_close = findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    PayAlipayRechargeTimecardWindow.this.dismiss();
                }
            });

            // The shown amount is the recharge text passed through Double.valueOf and
            // round2half_up. Non-numeric text, such as an empty string, makes Double.valueOf throw
            // NumberFormatException here.
            tv_payamount = findViewById(R.id.tv_payamount);
            String payamount = tv_rechargeamount.getText().toString();
            tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(payamount)));

            et_paycode = findViewById(R.id.et_paycode);

            et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Accepts the IME send, done and next actions and a hardware Enter key-down.
                    // Returning true consumes the event, so the key does not also move focus.
                    if (actionId == EditorInfo.IME_ACTION_SEND ||
                            actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_ACTION_NEXT ||
                            (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {

                        // A second Enter while a charge is running is consumed and ignored.
                        if (ifpaying) {
                            return true;
                        }
                        ifpaying = true;
                        // The check counts characters, not digits. A wrong length clears the flag
                        // set just above, so a corrected code can be sent.
                        if (et_paycode.length() != 18) {
                            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                            ifpaying = false;
                            return true;
                        }
                        // Locks the confirm button, close icon and code field until the charge
                        // fails or is declined.
                        b_confirm.setEnabled(false);
                        iv_close.setEnabled(false);
                        et_paycode.setEnabled(false);
                        Map map = new HashMap();
                        map.put("token", App.getInstance().getLoginModel().getData().getToken());
                        map.put("pay_type", "2");
                        map.put("auth_code", et_paycode.getText().toString());
                        // Each attempt draws a fresh order number, so a code retried after a
                        // decline goes out under a new out_trade_no.
                        String random = "" + new Random().nextInt(99999);
                        int length = random.length();
                        for (int i = 0; i < 5 - length; i++) {
                            random = "0" + random;
                        }
                        String sale_order_no = System.currentTimeMillis() + random;
                        map.put("body", "订单号" + sale_order_no);
                        map.put("out_trade_no", sale_order_no);
                        // The amount charged is the already rounded text of tv_payamount, passed
                        // through round2half_up again.
                        map.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                        String finalSale_order_no = sale_order_no;
                        // The charge request carries pay_type "2" and the order number in both
                        // body and out_trade_no; unlike the deposit request, it has no sign entry.
                        Api.getPayService().micropay(map)
                                .compose(XApi.getApiTransformer())
                                .compose(XApi.getScheduler())
                                .compose(((XActivity) context).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new ApiSubscriber<MicropayModel>() {
                                    @Override
                                    protected void onFail(NetError error) {
                                        // A network failure unlocks everything and clears
                                        // ifpaying, so the same code can be sent again.
                                        ToastUtils.showToastShort(R.string.neterror);
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying = false;
                                    }

                                    @Override
                                    public void onNext(MicropayModel micropayModel) {
                                        int code = micropayModel.getCode();
                                        // Code 200 only means the call was answered. The payment
                                        // itself is judged by result_code below, after result_msg
                                        // has been toasted.
                                        if (code == 200) {
                                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                                // The deposit request repeats the direct-path fields
                                                // and signing. Its deposit and pay values are the
                                                // unrounded recharge text, not the rounded amount
                                                // just charged.
                                                Map map = new HashMap();
                                                map.put("token", App.getInstance().getLoginModel().getData().getToken());
                                                map.put("customer_id", customer.getCustomer_id() + "");

                                                //构造json数组
                                                List<Map> jsonArr = new ArrayList<>();
                                                for (int i = 0; i < selectedList.size(); i++) {
                                                    Map jsonObj = new LinkedHashMap();
                                                    jsonObj.put("time_card_id", selectedList.get(i).getId() + "");
                                                    jsonArr.add(jsonObj);
                                                }

                                                try {
                                                    map.put("ids", URLEncoder.encode(GsonUtils.toJsonString(jsonArr), "utf-8"));
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                                map.put("deposit_type", "200");
                                                map.put("deposit", tv_rechargeamount.getText().toString());
                                                map.put("pay", tv_rechargeamount.getText().toString());
                                                map.put("remark", et_remark.getText().toString());
                                                map.put("payment", payment);

                                                map.put("employee_id", (employee == null) ? "" : employee.getEmployee_id() + "");
                                                map.put("sign", SignUtil.getSign(map));
                                                // After a successful charge, a failure of this
                                                // deposit call shows a toast and unlocks only the
                                                // close button; the money is already taken.
                                                Api.getCustomerService().depositTimecardProducts(map)
                                                        .compose(XApi.getApiTransformer())
                                                        .compose(XApi.getScheduler())
                                                        .compose(((XActivity) context).<DepositTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                        .subscribe(new ApiSubscriber<DepositTimecardProductsModel>() {
                                                            // Only the close button is re-enabled here, unlike a
                                                            // failed payment call.
                                                            @Override
                                                            protected void onFail(NetError error) {
                                                                ToastUtils.showToastShort(R.string.neterror);
                                                                iv_close.setEnabled(true);
                                                            }

                                                            @Override
                                                            public void onNext(DepositTimecardProductsModel depositTimecardProductsModel) {
                                                                int code = depositTimecardProductsModel.getCode();
                                                                // On success, the charge's order number is passed on
                                                                // so the saved pay record matches it; a non-200
                                                                // reply is handled like a network failure.
                                                                if (code == 200) {
                                                                    PAYRECORDSDBUtils.getInstance().saveRechargeTimecardPayrecords(context, tv_rechargeamount.getText().toString(), payment, PayAlipayRechargeTimecardWindow.this, finalSale_order_no, customer, selectedList, s_ifprint);
                                                                } else {
                                                                    ToastUtils.showToastShort(R.string.neterror);
                                                                    iv_close.setEnabled(true);
                                                                }
                                                            }
                                                        });
                                            } else {
                                                // A declined or unfinished charge leaves the code
                                                // field editable and ifpaying cleared, ready for
                                                // another attempt.
                                                b_confirm.setEnabled(true);
                                                iv_close.setEnabled(true);
                                                et_paycode.setEnabled(true);
                                                ifpaying = false;
                                            }
                                        } else {
                                            // A non-200 reply from the pay service is treated the
                                            // same as a declined charge.
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying = false;
                                        }
                                    }
                                });
                        return true;
                    }
                    // Other editor actions and key events fall through to the default handling.
                    return false;
                }
            });

            // Runs the same charge and deposit chain as the Enter key on the code field.
            b_confirm.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Unlike the Enter key path, this button does not check ifpaying; it
                    // relies on disabling itself and on NoDoubleClickListener to avoid double
                    // charges, and it sets ifpaying so a scan cannot start a second charge.
                    if (et_paycode.length() != 18) {
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        return;
                    }
                    // ifpaying is set only after the length check, so a wrong length leaves the
                    // flag as it was.
                    ifpaying = true;
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map map = new HashMap();
                    map.put("token", App.getInstance().getLoginModel().getData().getToken());
                    map.put("pay_type", "2");
                    map.put("auth_code", et_paycode.getText().toString());
                    String random = "" + new Random().nextInt(99999);
                    int length = random.length();
                    for (int i = 0; i < 5 - length; i++) {
                        random = "0" + random;
                    }
                    String sale_order_no = System.currentTimeMillis() + random;
                    map.put("body", "订单号" + sale_order_no);
                    map.put("out_trade_no", sale_order_no);
                    map.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                    String finalSale_order_no = sale_order_no;
                    // Reply handling, order-number use and unlock rules match the Enter key path
                    // step for step.
                    Api.getPayService().micropay(map)
                            .compose(XApi.getApiTransformer())
                            .compose(XApi.getScheduler())
                            .compose(((XActivity) context).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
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
                                public void onNext(MicropayModel micropayModel) {
                                    int code = micropayModel.getCode();
                                    if (code == 200) {
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                            Map map = new HashMap();
                                            map.put("token", App.getInstance().getLoginModel().getData().getToken());
                                            map.put("customer_id", customer.getCustomer_id() + "");

                                            //构造json数组
                                            List<Map> jsonArr = new ArrayList<>();
                                            for (int i = 0; i < selectedList.size(); i++) {
                                                Map jsonObj = new LinkedHashMap();
                                                jsonObj.put("time_card_id", selectedList.get(i).getId() + "");
                                                jsonArr.add(jsonObj);
                                            }

                                            try {
                                                map.put("ids", URLEncoder.encode(GsonUtils.toJsonString(jsonArr), "utf-8"));
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }

                                            map.put("deposit_type", "200");
                                            map.put("deposit", tv_rechargeamount.getText().toString());
                                            map.put("pay", tv_rechargeamount.getText().toString());
                                            map.put("remark", et_remark.getText().toString());
                                            map.put("payment", payment);

                                            map.put("employee_id", (employee == null) ? "" : employee.getEmployee_id() + "");
                                            map.put("sign", SignUtil.getSign(map));
                                            Api.getCustomerService().depositTimecardProducts(map)
                                                    .compose(XApi.getApiTransformer())
                                                    .compose(XApi.getScheduler())
                                                    .compose(((XActivity) context).<DepositTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                    .subscribe(new ApiSubscriber<DepositTimecardProductsModel>() {
                                                        @Override
                                                        protected void onFail(NetError error) {
                                                            ToastUtils.showToastShort(R.string.neterror);
                                                            iv_close.setEnabled(true);
                                                        }

                                                        @Override
                                                        public void onNext(DepositTimecardProductsModel depositTimecardProductsModel) {
                                                            int code = depositTimecardProductsModel.getCode();
                                                            if (code == 200) {
                                                                PAYRECORDSDBUtils.getInstance().saveRechargeTimecardPayrecords(context, tv_rechargeamount.getText().toString(), payment, PayAlipayRechargeTimecardWindow.this, finalSale_order_no, customer, selectedList, s_ifprint);
                                                            } else {
                                                                ToastUtils.showToastShort(R.string.neterror);
                                                                iv_close.setEnabled(true);
                                                            }
                                                        }
                                                    });
                                        } else {
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying = false;
                                        }
                                    } else {
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying = false;
                                    }
                                }
                            });
                }
            });

            // The helper gets this window as its listener, and onScanSuccess receives each barcode
            // it assembles.
            mScanGunKeyEventHelper = new ScanGunKeyEventHelper(this);

            // The camera scan button asks the hosting activity to check camera permissions; any
            // context other than CustomerTimecardActivity falls back to the CustomerActivity
            // singleton.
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

            // On an integrated machine the soft keyboard is kept hidden and disabled for the code
            // field, leaving hardware keys or a scan gun as input.
            if (BaseApp.getBaseInstance().isIfIntegratedmachine()) {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                KeyboardUtils.disableShowInput(et_paycode);
            }

            // The camera scan button is shown only when App reports no integrated machine. This
            // check goes through App.getInstance(), while the one above uses
            // BaseApp.getBaseInstance().
            if (!App.getInstance().isIfIntegratedmachine()) {
                findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
            }

            // Focus is requested after the window is shown so typed keys reach the code field
            // directly. While the field has focus, onDispatchKeyEvent leaves keys to it instead of
            // the scan helper.
            showPopupWindow();

            et_paycode.setFocusable(true);
            et_paycode.setFocusableInTouchMode(true);
            //请求获取焦点
            et_paycode.requestFocus();
        }

    }

    /**
     * Charges a scanned code under the same rules as the Enter key path, except the scanned text
     * is first written into the code field and then read back as auth_code. It depends on the
     * fields set by the popup path of the constructor; on the direct-deposit path they are null.
     */
    public void alipayrechargetimecard(final String s){

        // A scan that arrives while a charge is running is dropped without a message.
        if (ifpaying) {
            return;
        }
        // A wrong-length scan is rejected before ifpaying is set, so nothing needs resetting.
        if(s.length()!=18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        ifpaying = true;
        // Writing the text before locking the field keeps the shown code the same as the auth_code
        // sent.
        et_paycode.setText(s);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map map = new HashMap();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("pay_type", "2");
        map.put("auth_code", et_paycode.getText().toString());
        String random = "" + new Random().nextInt(99999);
        int length = random.length();
        for (int i = 0; i < 5 - length; i++) {
            random = "0" + random;
        }
        // A fresh order number is built for each scan, the same way as in the constructor.
        String sale_order_no = System.currentTimeMillis() + random;
        map.put("body", "订单号" + sale_order_no);
        map.put("out_trade_no", sale_order_no);
        // total_amount comes from the static tv_payamount, so it shows the amount of the most
        // recently built popup.
        map.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

        String finalSale_order_no = sale_order_no;
        Api.getPayService().micropay(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(((XActivity) context).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        b_confirm.setEnabled(true);
                        iv_close.setEnabled(true);
                        et_paycode.setEnabled(true);
                        // Failure paths reset ifpaying so a later scan or Enter can start a new
                        // charge.
                        ifpaying = false;
                    }

                    @Override
                    public void onNext(MicropayModel micropayModel) {
                        // As on the other paths, result_msg is toasted on 200, and only
                        // PAY_SUCCESS goes on to the deposit.
                        int code = micropayModel.getCode();
                        if (code == 200) {
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                Map map = new HashMap();
                                map.put("token", App.getInstance().getLoginModel().getData().getToken());
                                map.put("customer_id", customer.getCustomer_id() + "");

                                //构造json数组
                                List<Map> jsonArr = new ArrayList<>();
                                for (int i = 0; i < selectedList.size(); i++) {
                                    Map jsonObj = new LinkedHashMap();
                                    jsonObj.put("time_card_id", selectedList.get(i).getId() + "");
                                    jsonArr.add(jsonObj);
                                }

                                try {
                                    map.put("ids", URLEncoder.encode(GsonUtils.toJsonString(jsonArr), "utf-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                map.put("deposit_type", "200");
                                map.put("deposit", tv_rechargeamount.getText().toString());
                                map.put("pay", tv_rechargeamount.getText().toString());
                                map.put("remark", et_remark.getText().toString());
                                map.put("payment", payment);

                                map.put("employee_id", (employee == null) ? "" : employee.getEmployee_id() + "");
                                map.put("sign", SignUtil.getSign(map));
                                // ifpaying stays true after a successful charge, so further scans
                                // into this window are ignored whatever the deposit outcome.
                                Api.getCustomerService().depositTimecardProducts(map)
                                        .compose(XApi.getApiTransformer())
                                        .compose(XApi.getScheduler())
                                        .compose(((XActivity) context).<DepositTimecardProductsModel>bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new ApiSubscriber<DepositTimecardProductsModel>() {
                                            @Override
                                            protected void onFail(NetError error) {
                                                ToastUtils.showToastShort(R.string.neterror);
                                                iv_close.setEnabled(true);
                                            }

                                            @Override
                                            public void onNext(DepositTimecardProductsModel depositTimecardProductsModel) {
                                                int code = depositTimecardProductsModel.getCode();
                                                if (code == 200) {
                                                    PAYRECORDSDBUtils.getInstance().saveRechargeTimecardPayrecords(context, tv_rechargeamount.getText().toString(), payment, PayAlipayRechargeTimecardWindow.this, finalSale_order_no, customer, selectedList, s_ifprint);
                                                } else {
                                                    ToastUtils.showToastShort(R.string.neterror);
                                                    iv_close.setEnabled(true);
                                                }
                                            }
                                        });
                            } else {
                                // Declined charge: the controls and the flag are reset so the next
                                // scan is processed.
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying = false;
                            }
                        } else {
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying = false;
                        }
                    }
                });

    }

    /**
     * Returning null makes the window close without a dismiss animation.
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /**
     * Inflates dialog_alipay. The constructor looks up these views right after super(context), so
     * this runs before the constructor body and must not rely on instance fields.
     */
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_alipay);
    }

    /**
     * Routes hardware key-downs to the scan gun helper while the code field lacks focus; returning
     * true keeps them from reaching the window's views.
     */
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Device id -1 is KeyCharacterMap.VIRTUAL_KEYBOARD and key code 66 is KEYCODE_ENTER.
        // Virtual-keyboard keys other than Enter take the default path, while Enter from any
        // device and any key from a physical device go on to the check below.
        if ((event.getDeviceId() == -1) && event.getKeyCode() != 66) {
            return super.onDispatchKeyEvent(event);
        }

        // 输入框未获焦时，按键交给扫码枪助手解析
        if (event.getAction() == KeyEvent.ACTION_DOWN && !et_paycode.isFocused()) {
            mScanGunKeyEventHelper.analysisKeyEvent(event);
            return true;
        }
        // Key-ups, and any key while the code field has focus, get the default handling, so the
        // field receives typed characters.
        return super.onDispatchKeyEvent(event);
    }

    /**
     * Called by the scan gun helper with a complete barcode, which is logged at error level before
     * the charge starts.
     */
    @Override
    public void onScanSuccess(String barcode) {
        Log.e("onScanSuccess", "onScanSuccess:" + barcode);

        // The length and in-flight checks happen inside alipayrechargetimecard, so a malformed
        // scan only shows a toast.
        alipayrechargetimecard(barcode);
    }
}
