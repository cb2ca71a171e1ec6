/*
 * Takes a WeChat pay code for the checkout amount and settles the cart once the payment service
 * reports success, or settles at once when the settings' payment list lacks "WEIXIN_1". In the
 * WeChat case the constructor copies its arguments and views into static fields and offers three
 * ways to submit: the field's editor action, the confirm button, and scan-gun keys routed through
 * ScanGunKeyEventHelper. A static entry point also submits from outside. Every path needs an
 * 18-character code, sends a micropay request with a fresh order number, and passes that number to
 * settle on PAY_SUCCESS.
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

public class WechatPayAfterCustomerCardPopupWindow extends BasePopupWindow implements ScanGunKeyEventHelper.OnScanSuccessListener{
    /**
     * Views and arguments are static so the static entry point can reach them. Only the
     * constructor's WeChat branch writes them, and the dismiss listener clears only dialog_wechat,
     * so they keep the last popup's values after it closes.
     */
    private static EditText et_paycode;
    private static Button b_confirm;
    private static ImageView iv_close;
    private static TextView tv_payamount;

    private static MainActivity mainActivity_c;
    private static String payment_c;
    private static String oddchange_c;
    private static String cash_c;
    private static String remark_c;
    private static String total_amount_c;
    private static EditText editTexts_c[];
    private static PaymentAdapter paymentAdapter_c;
    private static Switch s_printreceipte_c;
    private static String discountPercent_c;
    /**
     * Guards against a second charge while a micropay request is in flight. Every failure or
     * non-success callback clears it, but a success leaves it set until the next WeChat popup is
     * built.
     */
    private static boolean ifpaying = false;

    /**
     * Set only when the WeChat branch builds the popup and cleared on dismiss. The static entry
     * point skips the dismiss when it is already null as a payment succeeds.
     */
    public static WechatPayAfterCustomerCardPopupWindow dialog_wechat;

    /**
     * Reads discountPercent from the settle fragment before branching, and the value is passed
     * unchanged to every settle call, whichever path completes the sale.
     */
    public WechatPayAfterCustomerCardPopupWindow(final MainActivity mainActivity, String payment, String oddchange, String cash, String remark, String total_amount,
                                                 EditText editTexts[], PaymentAdapter paymentAdapter, Switch s_printreceipte) {
        super(mainActivity);
        final String discountPercent = mainActivity.getSettleFragment().getDiscountPercent();
        // Without "WEIXIN_1" among the configured payments no popup is shown. The cart is settled
        // straight away under its own order number, and none of the static fields change.
        if(!(App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1"))){
            // An order number is the current epoch milliseconds followed by a five-digit random
            // suffix. nextInt(99999) gives 0 to 99998, left-padded with zeros, so 42 becomes
            // "00042".
            String count = ""+new Random().nextInt(99999);
            int unlenght = count.length();
            for (int i = 0; i < 5-unlenght; i++) {
                count = "0" + count;
            }
            final String sale_order_no = System.currentTimeMillis() + count;

            // Every settle call in this class passes "0" in the cash position.
            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, "0", remark, total_amount, editTexts, paymentAdapter,sale_order_no,
                    s_printreceipte.isChecked(),discountPercent);
        }else {
            // Publishes this instance and resets ifpaying, since a flag still set by an earlier
            // successful payment would otherwise make the editor and scan paths ignore every code.
            dialog_wechat = this;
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
            // Hides the soft keyboard on every dismiss, whether it comes from the close button or
            // from a successful payment.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    dialog_wechat = null;
                    KeyboardUtils.hideSoftInput(mainActivity);
                }
            });
            setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

            // The dialog_alipay layout from onCreateContentView is reused here: the title is
            // overwritten with the WeChat string and the confirm button is made visible.
            b_confirm = (Button)findViewById(R.id.b_confirm);
            b_confirm.setVisibility(View.VISIBLE);
            TextView dialog_pay_title = (TextView)findViewById(R.id.tv_title);
            dialog_pay_title.setText(R.string.weixinpay);

            iv_close = (ImageView)findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dismiss();
                }
            });

            // The amount shown in this label is later read back as the request's total_amount, so
            // the label text decides what is charged.
            tv_payamount = (TextView)findViewById(R.id.tv_payamount);
            String payamount = "0";
            // For a single payment, total_amount is charged only if the selected method's name
            // contains "WEIXIN", otherwise 0. For a combined payment, editTexts[i] holds the
            // amount for checkedrecords index i, and the last positive entry whose method contains
            // "WEIXIN" wins. For example, entries "30" for another method and "20.5" for WeChat
            // give 20.5.
            if (!paymentAdapter.isIfcombinepay()) {
                if(paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("WEIXIN")) {
                    payamount = total_amount;
                }
            }else {
                payamount = "0";
                for (int i=0;i<paymentAdapter.getCheckedrecords().size();i++){
                    // For finite values, doubleToLongBits is positive only when the amount is
                    // above zero: 0.0 maps to 0, and negatives set the sign bit. Each field up to
                    // the checked count must parse, or Double.valueOf throws
                    // NumberFormatException.
                    if(Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > 0) {
                        if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("WEIXIN")) {
                            payamount = NumberUtils.round2half_up(editTexts[i].getText().toString());
                        }
                    }
                }
            }
            tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(payamount)));

            et_paycode = (EditText)findViewById(R.id.et_paycode);

            et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Accepts the send, done and next IME actions, or a hardware Enter key-down.
                    // Returning true consumes the action even when the code is rejected.
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || actionId == EditorInfo.IME_ACTION_NEXT
                            || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                            && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // This flag is set before the length check, and a code that is not 18
                        // characters long clears it again. Once a request is sent, further editor
                        // actions are ignored until a request callback resets it.
                        if(ifpaying){
                            return true;
                        }else {
                            ifpaying = true;
                        }
                        if (et_paycode.length() != 18) {
                            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                            ifpaying = false;
                            return true;
                        }
                        // The controls stay disabled until a callback re-enables them, so the code
                        // cannot be edited or the popup closed during a request.
                        b_confirm.setEnabled(false);
                        iv_close.setEnabled(false);
                        et_paycode.setEnabled(false);
                        // The request carries the login token, the auth_code read from the field,
                        // the order number as out_trade_no and in body after a fixed prefix, and
                        // the amount re-rounded from the label.
                        Map<String, String> maps = new HashMap();
                        maps.put("token", App.getInstance().getLoginModel().getData().getToken());
                        maps.put("pay_type", "1");
                        maps.put("auth_code", et_paycode.getText().toString());
                        String count = ""+new Random().nextInt(99999);
                        int unlenght = count.length();
                        for (int i = 0; i < 5-unlenght; i++) {
                            count = "0" + count;
                        }
                        // Each attempt gets a fresh order number, so a retry after a failed or
                        // declined code goes out under a new out_trade_no.
                        final String sale_order_no = System.currentTimeMillis() + count;
                        maps.put("body", "订单号"+sale_order_no);
                        maps.put("out_trade_no", sale_order_no);
                        maps.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));
                        // The chain applies the API and scheduler transformers and binds to the
                        // activity until DESTROY, so the stream ends once the activity is
                        // destroyed.
                        Api.getPayService().micropay(maps)
                                .compose(XApi.<MicropayModel>getApiTransformer())
                                .compose(XApi.<MicropayModel>getScheduler())
                                .compose(mainActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new ApiSubscriber<MicropayModel>() {
                                    @Override
                                    protected void onFail(NetError error) {
                                        // On a network failure it shows an error toast and
                                        // restores the controls and the flag so the cashier can
                                        // try again.
                                        ToastUtils.showToastShort(R.string.neterror);
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying = false;
                                    }

                                    @Override
                                    public void onNext(MicropayModel micropayModel) {
                                        // A code of 200 always toasts the service's result
                                        // message. Only a PAY_SUCCESS result dismisses and
                                        // settles; any other result or code just unlocks the form.
                                        if (micropayModel.getCode() == 200) {
                                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                            if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                                // Dismisses before settling. settle receives the
                                                // same sale_order_no that was sent as out_trade_no,
                                                // which ties the sale record to the charge.
                                                dismiss();
                                                SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, "0", remark, total_amount, editTexts,
                                                        paymentAdapter,sale_order_no,s_printreceipte.isChecked(),discountPercent);
                                            }else {
                                                b_confirm.setEnabled(true);
                                                iv_close.setEnabled(true);
                                                et_paycode.setEnabled(true);
                                                ifpaying = false;
                                            }
                                        }else {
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

            // The button path does not check ifpaying; it sets it so a scan cannot start a second
            // charge. Its failure callbacks reset the flag to false.
            b_confirm.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // A short code is rejected here before the flag or controls are touched.
                    if (et_paycode.length() != 18) {
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        return;
                    }
                    ifpaying = true;
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String, String> maps = new HashMap();
                    maps.put("token", App.getInstance().getLoginModel().getData().getToken());
                    maps.put("pay_type", "1");
                    maps.put("auth_code", et_paycode.getText().toString());
                    String count = ""+new Random().nextInt(99999);
                    int unlenght = count.length();
                    for (int i = 0; i < 5-unlenght; i++) {
                        count = "0" + count;
                    }
                    final String sale_order_no = System.currentTimeMillis() + count;
                    maps.put("body", "订单号"+sale_order_no);
                    maps.put("out_trade_no", sale_order_no);
                    maps.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));
                    // Sends the same request with the same callbacks as the editor path, bound to
                    // the constructor's mainActivity.
                    Api.getPayService().micropay(maps)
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
                                    if (micropayModel.getCode() == 200) {
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                            dismiss();
                                            // Settles with the constructor's own parameters
                                            // captured by this listener, not with the static
                                            // copies.
                                            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, "0", remark, total_amount, editTexts,
                                                    paymentAdapter,sale_order_no,s_printreceipte.isChecked(),discountPercent);
                                        }else {
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying = false;
                                        }
                                    }else {
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying = false;
                                    }
                                }
                            });
                }
            });


            // The helper assembles scan-gun keystrokes and calls onScanSuccess on this popup.
            mScanGunKeyEventHelper = new ScanGunKeyEventHelper(this);
            findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The camera scan button only asks MainActivity's instance for camera
                    // permission.
                    MainActivity.getInstance().checkCameraPermissions_Pay();
                }
            });
            // On an integrated machine the soft keyboard stays hidden and is disabled for the code
            // field. Where App reports otherwise, the camera scan button is shown.
            if(BaseApp.getBaseInstance().isIfIntegratedmachine()) {
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                KeyboardUtils.disableShowInput(et_paycode);
            }
            if(!App.getInstance().isIfIntegratedmachine()){
                findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
            }
            // Focus is requested after showing, so the code field receives typed input from the
            // start.
            showPopupWindow();

            et_paycode.setFocusable(true);
            et_paycode.setFocusableInTouchMode(true);
            et_paycode.requestFocus();
        }
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Returning null gives no exit animation, so the popup closes at once.
        return null;
    }

    @Override
    public View onCreateContentView() {
        // The constructor's findViewById lookups depend on the ids in this layout.
        View view = createPopupById(R.layout.dialog_alipay);
        return view;
    }

    /**
     * Created only in the WeChat branch, which is also the only branch that shows the popup.
     */
    public ScanGunKeyEventHelper mScanGunKeyEventHelper;

    // Key events from a scan gun are passed to the helper while the pay code field has no focus.
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Device id -1 is KeyCharacterMap.VIRTUAL_KEYBOARD, and its keys other than Enter take the
        // default route. A key-down from any other device, or an Enter, is sent to the helper and
        // consumed while the field is unfocused. Key-ups, and any event while the field has focus,
        // take the default route, where the editor action handles Enter.
        if(event.getDeviceId() == -1 && (event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return super.onDispatchKeyEvent(event);
        }else {
            if(event.getAction() == KeyEvent.ACTION_DOWN && !et_paycode.isFocused()) {
                mScanGunKeyEventHelper.analysisKeyEvent(event);
                return true;
            }else
                return super.onDispatchKeyEvent(event);
        }
    }

    @Override
    public void onScanSuccess(String barcode) {
        Log.e("onScanSuccess", "onScanSuccess:" + barcode);
        // Forwards to the instance path, which applies the ifpaying and length checks.
        alipayrechargetimecard(barcode);
    }

    /**
     * Scan-gun path. It submits the scanned code using the static copies of the constructor
     * arguments and is ignored while ifpaying is set.
     */
    public void alipayrechargetimecard(String auth_code) {
        if (ifpaying) {
            return;
        }
        // A short code only shows a toast, leaving the flag and the controls untouched.
        if (auth_code.length() != 18) {
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        ifpaying = true;
        // The scanned code is written into the field, and the request then reads auth_code back
        // from it.
        et_paycode.setText(auth_code);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String, String> maps = new HashMap();
        maps.put("token", App.getInstance().getLoginModel().getData().getToken());
        maps.put("pay_type", "1");
        maps.put("auth_code", et_paycode.getText().toString());
        String count = ""+new Random().nextInt(99999);
        int unlenght = count.length();
        for (int i = 0; i < 5-unlenght; i++) {
            count = "0" + count;
        }
        final String sale_order_no = System.currentTimeMillis() + count;
        maps.put("body", "订单号"+sale_order_no);
        maps.put("out_trade_no", sale_order_no);
        maps.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));
        Api.getPayService().micropay(maps)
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
                        if (micropayModel.getCode() == 200) {
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                dismiss();
                                SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity_c, payment_c, oddchange_c, "0", remark_c, total_amount_c, editTexts_c,
                                        paymentAdapter_c,sale_order_no,s_printreceipte_c.isChecked(),discountPercent_c);
                            }else {
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying = false;
                            }
                        }else {
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying = false;
                        }
                    }
                });
    }

    /**
     * Static form of the scan path for callers that hold no instance. It reads the static views
     * and arguments, so the constructor's WeChat branch must have run first. It binds to
     * MainActivity.getInstance() and dismisses through dialog_wechat.
     */
    public static void alipayrechargetimecard_fromoutside(String auth_code) {
        if (ifpaying) {
            return;
        }
        if (auth_code.length() != 18) {
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return;
        }
        ifpaying = true;
        et_paycode.setText(auth_code);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String, String> maps = new HashMap();
        maps.put("token", App.getInstance().getLoginModel().getData().getToken());
        maps.put("pay_type", "1");
        maps.put("auth_code", et_paycode.getText().toString());
        String count = ""+new Random().nextInt(99999);
        int unlenght = count.length();
        for (int i = 0; i < 5-unlenght; i++) {
            count = "0" + count;
        }
        final String sale_order_no = System.currentTimeMillis() + count;
        maps.put("body", "订单号"+sale_order_no);
        maps.put("out_trade_no", sale_order_no);
        maps.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));
        Api.getPayService().micropay(maps)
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
                        if (micropayModel.getCode() == 200) {
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if(micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                if (dialog_wechat != null) dialog_wechat.dismiss();
                                // Settles with MainActivity.getInstance() and the static copies,
                                // which belong to the last popup built even if that popup was
                                // already dismissed.
                                SHOPPINGCARTSDBUtils.getInstance().settle(MainActivity.getInstance(), payment_c, oddchange_c, "0", remark_c, total_amount_c, editTexts_c,
                                        paymentAdapter_c,sale_order_no,s_printreceipte_c.isChecked(),discountPercent_c);
                            }else {
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying = false;
                            }
                        }else {
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying = false;
                        }
                    }
                });
    }
}
