/*
 * Shows a top-centred popup that takes an 18-character payment code and charges it through the pay
 * service's micropay call with pay_type "2". The code can be typed, read by a scan gun, or passed
 * in from outside. If the configured payment list lacks "ALIPAY_1", the constructor skips the
 * popup and settles the cart at once. Otherwise it stores its arguments and views in static
 * fields, works out the amount to charge and shows the popup. Four entry points build the same
 * request, guard it with the shared static ifpaying flag and disable the controls while the call
 * runs. Only a 200 response whose result_code is PAY_SUCCESS dismisses the popup and settles with
 * the order number sent as out_trade_no; every other outcome re-enables the controls and clears
 * the flag.
 */
package cn.calsato.widget.popupwindow;

import android.util.Log;
import android.view.Gravity;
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
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.net.Api;
import cn.calsato.net.model.MicropayModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import razerdp.basepopup.BasePopupWindow;

/*
    扫码.
 */
public class AliPayAfterCustomerCardPopupWindow extends BasePopupWindow implements ScanGunKeyEventHelper.OnScanSuccessListener {
    /**
     * The discount percent is read from the settle fragment once, here, so every later settle call
     * in this popup uses the value current when the popup was created.
     */
    public AliPayAfterCustomerCardPopupWindow(final MainActivity mainActivity, final String payment, final String oddchange, final String cash, final String remark, final String total_amount, final EditText[] editTexts, final PaymentAdapter paymentAdapter, final Switch s_printreceipte) {
        super(mainActivity);
        final String discountPercent = mainActivity.getSettleFragment().getDiscountPercent();
        // When the configured payment methods do not include "ALIPAY_1", no code is asked for: a
        // local order number is made, the cart is settled, and the return skips all popup setup,
        // so nothing is shown.
        if(!App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1")){
            String random5digits = "";
            // nextInt(99999) yields 0 to 99998; the loop left-pads it with zeros to five digits,
            // e.g. 42 gives "42", len is 2, three zeros are added, giving "00042".
            random5digits = random5digits + new Random().nextInt(99999);
            int len = random5digits.length();
            for (int i = 0; i < 5 - len; i++) {
                random5digits = "0" + random5digits;
            }
            // The order number is the millisecond clock followed by the five padded digits, e.g. a
            // 13-digit time plus "00042" gives 18 characters; the random suffix lowers the chance
            // that two orders made in the same millisecond share a number.
            final String sale_order_no = System.currentTimeMillis() + random5digits;
            // Settles with the new order number and the print switch's current state; no payment
            // request is made in this branch.
            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity,payment, oddchange, "0",remark,total_amount, editTexts, paymentAdapter,sale_order_no,s_printreceipte.isChecked(),discountPercent);
            return;
        }

        // The static fields are shared by every instance and by the static
        // alipayrechargetimecard_fromoutside, which has no instance to read; each popup that
        // reaches this point overwrites them, so they describe the latest one built.
        dialog_alipay = this;
        // Reset here because a successful payment leaves ifpaying true; without this a new popup
        // would ignore every scan and every Enter in the field.
        ifpaying = false;
        mainActivity_c = mainActivity;
        payment_c = payment;
        oddchange_c = oddchange;
        cash_c = cash;
        remark_c = remark;
        total_amount_c = total_amount;
        editTexts_c = editTexts;
        paymentAdapter_c = paymentAdapter;
        s_printreceipte_c = s_printreceipte;
        discountPercent_c = discountPercent;
        // Clearing dialog_alipay on dismiss lets the static success path tell whether the popup is
        // still open; the soft keyboard is hidden because et_paycode holds focus while the popup
        // is shown.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
               dialog_alipay = null;
                KeyboardUtils.hideSoftInput(mainActivity);
            }
        });
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        b_confirm = findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.alipaypay);

        iv_close = findViewById(R.id.iv_close);
        // The close icon is disabled while a request runs, so the popup cannot be closed with a
        // charge pending.
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        tv_payamount = findViewById(R.id.tv_payamount);
        String a = "0";
        // Single payment: charge the whole total only if the selected method's name contains
        // "ALIPAY", otherwise 0. Combined payment: look through the checked methods instead.
        if(!paymentAdapter.isIfcombinepay()){
            if(paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("ALIPAY")){
                a = total_amount;
            }
        }else{
            a = "0";
            // editTexts[i] holds the amount for the i-th checked method, and
            // getCheckedrecords().get(i) is that method's index in the list; if several ALIPAY
            // rows have positive amounts, a is overwritten each time and the last one is kept.
            for(int i = 0;i<paymentAdapter.getCheckedrecords().size();i++){
                // A positive double gives a positive long bit pattern, while 0.0 gives 0 and a
                // negative value sets the sign bit, so rows with an amount of zero or less are
                // skipped.
                if(Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString()))>0){
                    if(paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("ALIPAY")){
                a = NumberUtils.round2half_up( editTexts[i].getText().toString());

                    }
            }
        }
        }
        // Every request later reads total_amount back from this text view, so what is displayed
        // here is what gets charged.
        tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(a)));

        et_paycode = findViewById(R.id.et_paycode);
        et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Done, Next and Send actions and an Enter key-down all count as submit; the
                // ACTION_DOWN check stops the matching Enter key-up from counting a second time.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event!=null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())
                        ){
                    // A request is already running or has already succeeded: consume the action
                    // without starting a second charge.
                    if(ifpaying){
                        return true;
                    }
                    ifpaying = true;
                    // The code must be exactly 18 characters; any other length only shows a toast,
                    // and the flag is cleared so the user can retry. The controls are not yet
                    // disabled at this point.
                    if (et_paycode.length() != 18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        ifpaying = false;
                        return true;
                    }
                    // The controls are disabled before the call so the code cannot be edited and
                    // the popup cannot be closed mid-payment; every non-success branch below
                    // re-enables all three.
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);

                    // Request fields: the login token, pay_type "2", the entered code as
                    // auth_code, the new order number as out_trade_no and inside body, and the
                    // displayed amount.
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                    parameters.put("pay_type", "2");
                    parameters.put("auth_code", et_paycode.getText().toString());
                    String random5digits = "";
                    random5digits = random5digits + new Random().nextInt(99999);
                    int len = random5digits.length();
                    for (int i = 0;i<5 - len;i++){
                        random5digits = "0" + random5digits;
                    }
                    final String sale_order_no = System.currentTimeMillis() + random5digits;
                    parameters.put("body", "订单号"+sale_order_no);
                    parameters.put("out_trade_no", sale_order_no);
                    // The amount comes from tv_payamount's text, not from total_amount, so in a
                    // combined payment only the ALIPAY share is charged.
                    parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                    // The call goes through the XApi transformer and scheduler and is bound to the
                    // activity until DESTROY, so its callbacks stop arriving once the activity is
                    // destroyed.
                    Api.getPayService().micropay(parameters)
                            .compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(mainActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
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
                                    // Only code 200 carries a result; its result_msg is toasted
                                    // whether or not the payment succeeded.
                                    if(micropayModel.getCode()==200){
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        // Only PAY_SUCCESS completes the sale; any other
                                        // result_code keeps the popup open with the controls
                                        // re-enabled, so another code can be tried.
                                        if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                            dismiss();
                                            // Dismissing first clears dialog_alipay and hides the
                                            // keyboard; settle then records the sale under
                                            // sale_order_no, the same number sent as out_trade_no,
                                            // so the local order matches the charge.
                                            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity,payment, oddchange, "0",remark,total_amount, editTexts, paymentAdapter,sale_order_no,s_printreceipte.isChecked(),discountPercent);
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying = false;
                                        }
                                    }
                                    else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying = false;
                                    }
                                }
                            });



                    return true;
                }
                return false;
            }
        });

        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The confirm button does not check ifpaying; it sets it so a scan cannot start a
                // second charge, and the controls are disabled here.
                if (et_paycode.length() != 18){
                    ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                    return;
                }
                ifpaying = true;
                b_confirm.setEnabled(false);
                iv_close.setEnabled(false);
                et_paycode.setEnabled(false);

                Map<String, String> parameters = new HashMap<>();
                parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                parameters.put("pay_type", "2");
                parameters.put("auth_code", et_paycode.getText().toString());
                String random5digits = "";
                random5digits = random5digits + new Random().nextInt(99999);
                int len = random5digits.length();
                for (int i = 0;i<5 - len;i++){
                    random5digits = "0" + random5digits;
                }
                final String sale_order_no = System.currentTimeMillis() + random5digits;
                parameters.put("body", "订单号"+sale_order_no);
                parameters.put("out_trade_no", sale_order_no);
                parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                // Same request and result handling as the editor-action path, bound to and
                // settling with the constructor's mainActivity.
                Api.getPayService().micropay(parameters)
                        .compose(XApi.<MicropayModel>getApiTransformer())
                        .compose(XApi.<MicropayModel>getScheduler())
                        .compose(mainActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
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
                                if(micropayModel.getCode()==200){
                                    ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                    if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                        dismiss();
                                        SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity,payment, oddchange, "0",remark,total_amount, editTexts, paymentAdapter,sale_order_no,s_printreceipte.isChecked(),discountPercent);
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying = false;
                                    }
                                }
                                else{
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying = false;
                                }
                            }
                        });

            }
        });

        // The popup registers itself as the helper's scan listener, so codes the helper builds
        // from key events arrive in onScanSuccess.
        mScanGunKeyEventHelper = new ScanGunKeyEventHelper(this);

        findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The camera path only triggers MainActivity's permission check from here.
                MainActivity.getInstance().checkCameraPermissions_Pay();
            }
        });


        // On an integrated machine the soft keyboard stays hidden and et_paycode will not open
        // one, so input comes from the scanner; elsewhere the camera-scan button is made visible.
        if (BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            KeyboardUtils.disableShowInput(et_paycode);
        }

        if(!App.getInstance().isIfIntegratedmachine()) {
            findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
        }

        // Focus is requested after showing, so the field holds focus once the window is up; while
        // it is focused, onDispatchKeyEvent passes keys through, so a scanner's characters and
        // Enter land in the field and trigger the editor action.
        showPopupWindow();

        et_paycode.setFocusable(true);
        et_paycode.setFocusableInTouchMode(true);
        et_paycode.requestFocus();
    }

    @Override
    public View onCreateContentView() {
        // The ids looked up in the constructor (b_confirm, tv_title, iv_close, tv_payamount,
        // et_paycode, b_scanbarcode) are found in this inflated layout.
        return createPopupById(R.layout.dialog_alipay);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Returning null gives the popup no dismiss animation.
        return null;
    }


    /**
     * Views are held in static fields so the static entry point can reach the latest popup's
     * controls; they are replaced whenever a new popup gets past the ALIPAY_1 check.
     */
    private static ImageView iv_close;
    private static TextView tv_payamount;
    private static EditText et_paycode;
    private static Button b_confirm;

    /**
     * Set true while a micropay request is outstanding and left true after PAY_SUCCESS; it is
     * cleared on failure, on a non-success result, on a bad-length code in the editor path, and
     * when a popup is built.
     */
    private static boolean ifpaying;
    /**
     * Points at the open popup, or null once it has been dismissed; the static success path
     * dismisses through it.
     */
    public static AliPayAfterCustomerCardPopupWindow dialog_alipay;
    /**
     * The *_c fields keep the constructor's arguments for the scan-gun and static paths.
     * alipayrechargetimecard settles with mainActivity_c, while the static entry uses
     * MainActivity.getInstance() instead.
     */
    private static MainActivity mainActivity_c;
    private static String payment_c;
    private static String oddchange_c;
    private static String cash_c;
    private static String remark_c;
    private static String total_amount_c;
    private static EditText[] editTexts_c;
    private static PaymentAdapter paymentAdapter_c;
    private static Switch s_printreceipte_c;
    private static String discountPercent_c;

    /**
     * Static entry for a code obtained outside the popup; it writes the code into et_paycode, the
     * request reads it back from there, and it acts on whichever popup last set the static views
     * and arguments.
     */
    public static void alipayrechargetimecard_fromoutside(String barcode){
        final String barcode2 = barcode;
        // Same flag guard and 18-character check as the other paths; a bad length only shows a
        // toast and leaves both the flag and the controls unchanged.
        if(ifpaying){
            return;
        }
        if (barcode2.length() != 18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        ifpaying = true;

        et_paycode.setText(barcode2);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);

        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
        parameters.put("pay_type", "2");
        parameters.put("auth_code", et_paycode.getText().toString());
        String random5digits = "";
        random5digits = random5digits + new Random().nextInt(99999);
        int len = random5digits.length();
        for (int i = 0;i<5 - len;i++){
            random5digits = "0" + random5digits;
        }
        final String sale_order_no = System.currentTimeMillis() + random5digits;
        parameters.put("body", "订单号"+sale_order_no);
        parameters.put("out_trade_no", sale_order_no);
        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

        // The request is bound to MainActivity.getInstance(), since no activity parameter is in
        // scope in this static method.
        Api.getPayService().micropay(parameters)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(MainActivity.getInstance().<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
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
                        if(micropayModel.getCode()==200){
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                // The popup is dismissed through dialog_alipay, which the dismiss
                                // listener sets to null. If it was already closed, the dismiss
                                // is skipped.
                                if (dialog_alipay != null) dialog_alipay.dismiss();
                                // Settles with the stored *_c arguments and the activity instance,
                                // because this static method has none of the constructor's
                                // parameters.
                                SHOPPINGCARTSDBUtils.getInstance().settle(MainActivity.getInstance(),payment_c, oddchange_c, "0",remark_c,total_amount_c, editTexts_c, paymentAdapter_c,sale_order_no,s_printreceipte_c.isChecked(),discountPercent_c);
                            }else{
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying = false;
                            }
                        }
                        else{
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying = false;
                        }
                    }
                });
    }



    //===========================================Scan Gun
    public ScanGunKeyEventHelper mScanGunKeyEventHelper;

    /**
     * 通过OnScanSuccessListener接口，得到扫码枪数据
     */
    @Override
    public void onScanSuccess(String barcode) {
        // Each code the helper reports is handed to alipayrechargetimecard, which applies the flag
        // guard and the length check.
        Log.e("onScanSuccess", "onScanSuccess:"+barcode);
        alipayrechargetimecard(barcode);
    }

    /**
     * Events from the virtual keyboard (device id -1) other than Enter (code 66) get default
     * handling. All other key-downs go to the scan helper and are consumed, unless et_paycode is
     * focused. Key-ups always take the default path.
     */
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // 虚拟按键事件（非回车）交给默认处理
        if (event.getDeviceId() == -1 && event.getKeyCode() != 66){
            return super.onDispatchKeyEvent(event);

        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {// 按下时触发，松开不触发
            // With the field unfocused, the helper collects the keystroke, and the return true
            // below keeps the key from reaching any view; with it focused, the key goes on to the
            // field.
            if (!et_paycode.isFocused())
                    mScanGunKeyEventHelper.analysisKeyEvent(event);
                else
                    return super.onDispatchKeyEvent(event);
        } else
            return super.onDispatchKeyEvent(event);
        return true;
    }

    /**
     * Called from onScanSuccess; it fills et_paycode and runs the same request as the other paths,
     * binding to and settling with mainActivity_c.
     */
    public void alipayrechargetimecard(String barcode){
        if(ifpaying){
            return;
        }
        if (barcode.length() != 18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        ifpaying = true;
        et_paycode.setText(barcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);

        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
        parameters.put("pay_type", "2");
        parameters.put("auth_code", et_paycode.getText().toString());
        String random5digits = "";
        random5digits = random5digits + new Random().nextInt(99999);
        int len = random5digits.length();
        for (int i = 0;i<5 - len;i++){
            random5digits = "0" + random5digits;
        }
        final String sale_order_no = System.currentTimeMillis() + random5digits;
        parameters.put("body", "订单号"+sale_order_no);
        parameters.put("out_trade_no", sale_order_no);
        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

        Api.getPayService().micropay(parameters)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(mainActivity_c.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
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
                        if(micropayModel.getCode()==200){
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")){
                                // Dismisses this instance directly; its dismiss listener then
                                // clears dialog_alipay.
                                dismiss();
                                SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity_c,payment_c, oddchange_c, "0",remark_c,total_amount_c, editTexts_c, paymentAdapter_c,sale_order_no,s_printreceipte_c.isChecked(),discountPercent_c);
                            }else{
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying = false;
                            }
                        }
                        else{
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying = false;
                        }
                    }
                });
    }
}
