/*
 * Takes an 18-character payment code for an Alipay or WeChat charge, sends it to the pay service's
 * micropay call, and on a PAY_SUCCESS reply hands a fresh order number either to the shopping-cart
 * settlement or to a customer recharge. Each show method first checks the payment setting: if the
 * matching token is absent, it settles or recharges at once with a generated order number and no
 * dialog. Otherwise it builds a top-anchored, non-cancelable dialog and fills in the amount to
 * charge. It wires the soft-keyboard action, the confirm button (which hardware Enter also clicks)
 * and a scan button that asks the host activity for camera permission. The static view fields, the
 * ifpaying flag and the cached *_c arguments are shared by every dialog, so the barcode-taking do
 * methods only work after a show method has filled them, and they act on whichever dialog was
 * built last. Each failed or unsuccessful reply re-enables the controls so the cashier can enter
 * the code again.
 */
package cn.calsato.widget.dialog;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.MicropayModel;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerRechargeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The annotation turns off Android lint's static-field-leak check for this class, which holds
 * dialogs, views, activities and a fragment in static fields that stay set until the next show
 * call replaces them.
 */
@SuppressLint("StaticFieldLeak")
public class PayDialog {
    /**
     * One slot per flow: sale Alipay, sale WeChat, recharge Alipay and recharge WeChat. Each is
     * assigned when its dialog is built and set back to null in that dialog's dismiss listener,
     * and the success callbacks close their dialog through these fields.
     */
    public static DialogPlus dialog_alipay, dialog_wechat,dialog_alipayrecharge,dialog_weixinrecharge;
    /**
     * Code input of the most recently built dialog. Every request path reads the auth code from
     * this field, and each show method rebinds it, so only the latest dialog's field is ever
     * submitted.
     */
    private static EditText et_paycode;
    /**
     * Sale host activity cached by the two sale show methods. doalipay and dowechatpay use it for
     * the lifecycle binding and as the settle target, because they receive only a barcode.
     */
    private static MainActivity mainActivity_c;
    private static String payment_c;
    /**
     * Sale strings captured when the last sale dialog opened. The barcode paths pass oddchange_c,
     * remark_c, total_amount_c and discountPercent_c to settle in place of the listener-captured
     * arguments.
     */
    private static String oddchange_c, cash_c, remark_c, total_amount_c, discountPercent_c;
    /**
     * Amount inputs of a combined payment. Index i lines up with the i-th entry of the adapter's
     * checked records, and this pairing is what the amount loop relies on.
     */
    private static EditText[] editTexts_c;
    /**
     * Adapter cached for the barcode paths, which take the currently selected list entry as the
     * payment name passed to settle.
     */
    private static PaymentAdapter paymentAdapter_c;
    /**
     * Shows the amount to charge. Every request re-reads its text as total_amount, so the value
     * shown in the dialog is exactly what is sent.
     */
    private static TextView tv_payamount;
    /**
     * Close icon. It is disabled while a request is pending so the dialog cannot be dismissed
     * mid-payment, and re-enabled on any failure.
     */
    private static ImageView iv_close;
    /**
     * Confirm button of the current dialog. It is disabled for the whole request, which is what
     * stops a second click from sending the same code again.
     */
    private static Button b_confirm;
    /**
     * Receipt-print switch from the sale screen. Its checked state is read only when a payment
     * succeeds, so toggling it while the dialog is open still takes effect.
     */
    private static Switch s_printreceipte_c;


    /**
     * Opens the Alipay scan-to-pay dialog for a sale, or settles straight away when Alipay
     * scanning is not enabled. The keyboard, button and barcode paths all end in the same settle
     * call with the order number that was sent to the gateway.
     */
    public static void showAlipayDialog(final MainActivity mainActivity, final String payment, final String oddchange, String cash, final String remark, final String total_amount, final EditText[] editTexts, final PaymentAdapter paymentAdapter, Switch s_printreceipte) {
        // Discount taken once, when the dialog opens. The keyboard path and the barcode path
        // settle with this snapshot.
        final String discountPercent = mainActivity.getSettleFragment().getDiscountPercent();
        // Plain substring test on the configured payment string. When "ALIPAY_1" is missing, no
        // code is collected and the else branch settles the sale directly.
        boolean ifstate = App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1");
        if (ifstate) {
            // Cleared on every open. A flag left true by an earlier dialog whose request never
            // reported back would otherwise swallow every keyboard submit in this one.
            ifpaying = false;

            // Cached for doalipay, which can only reach these arguments through static fields.
            // They must be written before the dialog is shown.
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

            // setCancelable(false) means a back press or an outside tap does not close the dialog.
            // Only the close icon, Escape or a successful payment dismisses it. The transparent
            // background and WRAP_CONTENT height keep it a strip at the top of the screen.
            dialog_alipay = DialogPlus.newDialog(mainActivity)
                    .setContentHolder(new ViewHolder(R.layout.dialog_alipay))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog1) {
                            // Dropping the reference keeps the field pointing only at a live
                            // dialog. A later success callback that dismisses through it needs the
                            // dialog to still be set.
                            dialog_alipay = null;
                            // The code field held focus, so the soft keyboard is hidden explicitly
                            // here or it would stay open over the sale screen.
                            KeyboardUtils.hideSoftInput(mainActivity);
                        }
                    })
                    .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.TOP)
                    .setCancelable(false)
                    .setBackgroundColorResId(R.color.transparent)
                    .create();
            // This overwrites the shared button field. From here on, any earlier dialog's
            // callbacks and the barcode paths act on this dialog's button.
            b_confirm = (Button) dialog_alipay.findViewById(R.id.b_confirm);
            b_confirm.setVisibility(View.VISIBLE);
            ((TextView) dialog_alipay.findViewById(R.id.tv_title)).setText(R.string.alipaypay);
            iv_close = (ImageView) dialog_alipay.findViewById(R.id.iv_close);
            // Because the dialog is non-cancelable, this icon is the on-screen way out. It is
            // disabled while a request runs.
            iv_close.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dialog_alipay.dismiss();
                }
            });
            tv_payamount = (TextView) dialog_alipay.findViewById(R.id.tv_payamount);
            // Starts at "0", so when the selected single method is not Alipay, or no combined row
            // is Alipay, the dialog shows and charges zero.
            String pay="0";
            // Single-method sale: the whole total_amount is charged only if the selected list
            // entry's name contains "ALIPAY".
            if (!paymentAdapter.isIfcombinepay()){
                String paytype = paymentAdapter.getList().get(paymentAdapter.getSelected());
                if(paytype.contains("ALIPAY")){
                    pay=total_amount;
                }
            }else{
                // Combined payment: scans the checked methods and takes the amount typed for the
                // Alipay one, for example rows cash "30" and Alipay "20.5" give 20.5.
                pay="0";
                for (int i=0;i<paymentAdapter.getCheckedrecords().size();i++){
                    // The raw bits of a double, read as a signed long, are above zero only for
                    // positive values. "20.5" passes, "0" gives 0 and "-3" has the sign bit set,
                    // so those rows are skipped. Double.valueOf needs parseable numeric text in
                    // every row.
                    if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString()))>0){
                        // The i-th checked record is an index into the adapter's list, and that
                        // entry's name decides whether row i is an Alipay row.
                        boolean ifalipay = paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("ALIPAY");
                        if(ifalipay){
                            // Later matches overwrite earlier ones, so if two checked rows were
                            // Alipay the last one's amount would be charged.
                            pay=NumberUtils.round2half_up(editTexts[i].getText().toString());
                        }
                    }
                }
            }
            // Re-rounded for display. This text then becomes the total_amount of the request.
            tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(pay)));

            et_paycode = (EditText) dialog_alipay.findViewById(R.id.et_paycode);
            // Handles submit actions from the soft keyboard or an input method. Hardware Enter is
            // consumed by the key listener below before it reaches this path.
            et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Debug trace of the action id and the key action, with "null" when no key
                    // event came with the action.
                    Log.d("--- jorin ->","actionId:"+actionId+"/"+(event != null ? event.getAction() : "null"));
                    // Accepts Done, Next, Send or an Enter key-down, because different keyboards
                    // report submit differently. Any other action falls through to false.
                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_ACTION_NEXT ||
                            actionId == EditorInfo.IME_ACTION_SEND ||
                            (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // A second submit while a request is in flight is consumed and ignored, so
                        // one code produces one gateway call.
                        if(ifpaying){
                            return true;
                        }
                        // Set before the length check so the flag already covers this attempt. The
                        // check below clears it again on rejection.
                        ifpaying=true;
                        // Payment codes must be exactly 18 characters. A shorter or longer entry
                        // shows a hint and releases the flag so the user can retype.
                        if(et_paycode.length()!=18){
                            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                            ifpaying=false;
                            return true;
                        }
                        // Locks the dialog for the duration of the request. Every callback branch
                        // other than success unlocks it again.
                        b_confirm.setEnabled(false);
                        iv_close.setEnabled(false);
                        et_paycode.setEnabled(false);
                        Map<String, String> parameters = new HashMap<>();
                        // The session token from the login model authenticates the micropay call.
                        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                        // pay_type "2" is used for every Alipay request in this class and "1" for
                        // every WeChat one.
                        parameters.put("pay_type", "2");
                        parameters.put("auth_code", et_paycode.getText().toString());
                        // nextInt(99999) returns 0 to 99998. The loop left-pads to five digits, so
                        // 42 becomes "00042" and 12345 stays as it is.
                        String timestamp = "" + new Random().nextInt(99999);
                        int timestamplength = timestamp.length();
                        if (timestamplength < 5) {
                            for (int add = 0; add < (5 - timestamplength); add++) {
                                timestamp = "0" + timestamp;
                            }
                        }
                        // Order number is the millisecond clock followed by the five digits. It is
                        // final so the success callback settles under the same number the gateway
                        // was given.
                        final String sale_order_no = System.currentTimeMillis() + timestamp;
                        // The order body is a fixed label followed by the order number, so the
                        // gateway's record carries the same identifier.
                        parameters.put("body", "订单号" + sale_order_no);
                        parameters.put("out_trade_no", sale_order_no);
                        // Amount is taken from the displayed text rather than from total_amount,
                        // so in a combined sale only the Alipay share is charged.
                        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                        // The API transformer and scheduler come from XApi.
                        // bindUntilEvent(DESTROY) drops the subscription when the activity is
                        // destroyed, so no callback touches views after that.
                        Api.getPayService().micropay(parameters)
                                .compose(XApi.<MicropayModel>getApiTransformer())
                                .compose(XApi.<MicropayModel>getScheduler())
                                .compose(mainActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new ApiSubscriber<MicropayModel>() {
                                    @Override
                                    protected void onFail(NetError error) {
                                        // Network or transport failure: shows a toast, unlocks the
                                        // controls and clears the flag so the same dialog can
                                        // retry.
                                        ToastUtils.showToastShort(R.string.neterror);
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }

                                    @Override
                                    public void onNext(MicropayModel micropayModel) {
                                        // 200 means the service answered. Only then is result_msg
                                        // shown, and only PAY_SUCCESS completes the sale.
                                        if (micropayModel.getCode() == 200) {
                                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                            // Any other result code, such as a pending or declined
                                            // payment, leaves the dialog open for another attempt.
                                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                                dialog_alipay.dismiss();
                                                // settle gets the original sale arguments, the order
                                                // number sent above, the print switch's state at
                                                // this moment and the discount snapshot taken when
                                                // the dialog opened.
                                                SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter, sale_order_no,s_printreceipte.isChecked(),discountPercent);
                                            }else{
                                                b_confirm.setEnabled(true);
                                                iv_close.setEnabled(true);
                                                et_paycode.setEnabled(true);
                                                ifpaying=false;
                                            }
                                        }else{
                                            // The service answered with a code other than 200,
                                            // which is treated like a failure but shows no toast.
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }
                                });
                        // Returning true consumes the action, so Next does not move focus and Done
                        // does not close the keyboard by itself.
                        return true;
                    }
                    return false;
                }
            });
            // Button path, also reached by hardware Enter through performClick. It does not set
            // ifpaying; the disabled button blocks a second click while its request runs, and its
            // callbacks still clear the flag.
            b_confirm.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Same 18-character rule as the keyboard path. There is no flag to release
                    // here, so it simply returns.
                    if(et_paycode.length()!=18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        return;
                    }
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                    parameters.put("pay_type", "2");
                    parameters.put("auth_code", et_paycode.getText().toString());
                    String timestamp = "" + new Random().nextInt(99999);
                    int timestamplength = timestamp.length();
                    if (timestamplength < 5) {
                        for (int add = 0; add < (5 - timestamplength); add++) {
                            timestamp = "0" + timestamp;
                        }
                    }
                    final String sale_order_no = System.currentTimeMillis() + timestamp;
                    parameters.put("body", "订单号" + sale_order_no);
                    parameters.put("out_trade_no", sale_order_no);
                    parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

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
                                    ifpaying=false;
                                }

                                @Override
                                public void onNext(MicropayModel micropayModel) {
                                    if (micropayModel.getCode() == 200) {
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                            dialog_alipay.dismiss();
                                            // Unlike the keyboard path, this re-reads the discount
                                            // from the settle fragment at success time instead of
                                            // using the snapshot.
                                            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter, sale_order_no,s_printreceipte.isChecked(),mainActivity.getSettleFragment().getDiscountPercent());
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }
                            });
                }
            });

            // Scan button: it only asks the sale activity, through its static getInstance, to
            // check camera permission. The scanned result is handled outside this listener.
            dialog_alipay.findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    MainActivity.getInstance().checkCameraPermissions_Pay();
                }
            });
            // Hardware keys on the code field, from a keyboard or a scanner that types the code
            // and ends with Enter.
            et_paycode.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Both Enter keys map to the confirm button. The click fires only on key-down,
                    // but up and down are both consumed so the field never handles Enter itself
                    // and the keyboard action path does not fire as well.
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_confirm.performClick();
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog_alipay.dismiss();
                        return true;
                    }

                    return false;
                }
            });
            // The scan button is made visible only when the device is not an integrated machine.
            // Otherwise it keeps whatever visibility the layout gives it.
            if (!App.getInstance().isIfIntegratedmachine())
                dialog_alipay.findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
            // Shown before focus is requested, so the code field is attached and can take focus
            // straight away.
            dialog_alipay.show();
            // Focus goes to the code field so typed or scanned characters land there without a
            // tap.
            et_paycode.setFocusable(true);
            et_paycode.setFocusableInTouchMode(true);
            et_paycode.requestFocus();
        } else {
            // Alipay scanning disabled: the same five-digit padding recipe is used to make an
            // order number without any payment request.
            String timestamp = "" + new Random().nextInt(99999);
            int timestamplength = timestamp.length();
            if (timestamplength < 5) {
                for (int add = 0; add < (5 - timestamplength); add++) {
                    timestamp = "0" + timestamp;
                }
            }
            String sale_order_no = System.currentTimeMillis() + timestamp;
            // Settles immediately with the caller's arguments, so the sale completes without
            // collecting a code.
            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter, sale_order_no,s_printreceipte.isChecked(),discountPercent);
        }
    }

    // keeps a keyboard submit from sending the same pay code twice
    private static boolean ifpaying=false;

    /**
     * Barcode entry into the open sale Alipay dialog. It reuses the static views and cached sale
     * arguments, so showAlipayDialog must have run first in this session.
     */
    public static void doalipay(String barcode) {
        // Checks the supplied barcode itself. The field is filled only after the code passes, so a
        // rejected scan leaves the field unchanged.
        if(barcode.length()!=18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return ;
        }
        // The barcode is written into the field first, so auth_code, which is read back from the
        // field, and the visible text always match.
        et_paycode.setText(barcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
        parameters.put("pay_type", "2");
        parameters.put("auth_code", et_paycode.getText().toString());
        String timestamp = "" + new Random().nextInt(99999);
        int timestamplength = timestamp.length();
        if (timestamplength < 5) {
            for (int add = 0; add < (5 - timestamplength); add++) {
                timestamp = "0" + timestamp;
            }
        }
        final String sale_order_no = System.currentTimeMillis() + timestamp;
        parameters.put("body", "订单号" + sale_order_no);
        parameters.put("out_trade_no", sale_order_no);
        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

        // Bound to the cached sale activity, since this static entry point is given no activity of
        // its own.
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
                        ifpaying=false;
                    }

                    @Override
                    public void onNext(MicropayModel micropayModel) {
                        if (micropayModel.getCode() == 200) {
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                dialog_alipay.dismiss();
                                // Payment name is the adapter's selected entry and cash is "0".
                                // Everything else comes from the fields cached when the dialog
                                // opened, including the print switch's current state.
                                SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity_c, paymentAdapter_c.getList().get(paymentAdapter_c.getSelected()), oddchange_c, "0", remark_c, total_amount_c, editTexts_c, paymentAdapter_c, sale_order_no,s_printreceipte_c.isChecked(),discountPercent_c);
                            }else{
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }
                        }else{
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying=false;
                        }
                    }
                });
    }

    /**
     * WeChat counterpart of showAlipayDialog. It uses the same layout, checks for the "WEIXIN_1"
     * token, sends pay_type "1" and matches method names containing "WEIXIN".
     */
    public static void showWeixinPayDialog(final MainActivity mainActivity, final String payment, final String oddchange, String cash, final String remark, final String total_amount, final EditText[] editTexts, final PaymentAdapter paymentAdapter, Switch s_printreceipte) {
        final String discountPercent = mainActivity.getSettleFragment().getDiscountPercent();
        // Substring test on the same payment setting string. Without "WEIXIN_1" the sale settles
        // directly in the else branch.
        boolean ifstate = App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1");
        if (ifstate) {
            // Cleared on open, as in the Alipay dialog, because the flag is shared across all
            // dialogs.
            ifpaying=false;


            // Same cache the Alipay dialog fills, so dowechatpay settles with this sale's
            // arguments. Whichever sale dialog opened last owns these fields.
            mainActivity_c = mainActivity;
            payment_c = payment;
            oddchange_c = oddchange;
            cash_c = cash;
            remark_c = remark;
            total_amount_c = total_amount;
            editTexts_c = editTexts;
            paymentAdapter_c = paymentAdapter;
            discountPercent_c = discountPercent;
            s_printreceipte_c = s_printreceipte;

            // Built from the shared Alipay layout; only the title text set below tells the two
            // apart on screen.
            dialog_wechat = DialogPlus.newDialog(mainActivity)
                    .setContentHolder(new ViewHolder(R.layout.dialog_alipay))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog1) {
                            // Clears the WeChat slot only, so a dismissed WeChat dialog does not
                            // disturb the other flows' fields.
                            dialog_wechat = null;
                            KeyboardUtils.hideSoftInput(mainActivity);
                        }
                    })
                    .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.TOP)
                    .setCancelable(false)
                    .setBackgroundColorResId(R.color.transparent)
                    .create();
            b_confirm = (Button) dialog_wechat.findViewById(R.id.b_confirm);
            b_confirm.setVisibility(View.VISIBLE);
            ((TextView) dialog_wechat.findViewById(R.id.tv_title)).setText(R.string.weixinpay);
            iv_close = (ImageView) dialog_wechat.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dialog_wechat.dismiss();
                }
            });
            // Same amount rules as the Alipay dialog, keyed on "WEIXIN": the full total for a
            // single WeChat sale, or the last positive WeChat row of a combined one.
            tv_payamount = (TextView) dialog_wechat.findViewById(R.id.tv_payamount);
            String pay="0";
            if (!paymentAdapter.isIfcombinepay()){
                String paytype = paymentAdapter.getList().get(paymentAdapter.getSelected());
                if(paytype.contains("WEIXIN")){
                    pay=total_amount;
                }
            }else{
                pay="0";
                for (int i=0;i<paymentAdapter.getCheckedrecords().size();i++){
                    // Same sign-bit test: only strictly positive amounts count as a WeChat share.
                    if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString()))>0){
                        boolean ifalipay = paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("WEIXIN");
                        if(ifalipay){
                            pay=NumberUtils.round2half_up(editTexts[i].getText().toString());
                        }
                    }
                }
            }
            tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(pay)));

            // Rebinds the shared code field, so barcode calls after this point read and write the
            // WeChat dialog's input.
            et_paycode = (EditText) dialog_wechat.findViewById(R.id.et_paycode);
            et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Same submit set as the Alipay dialog: Done, Next, Send, or a hardware Enter
                    // key-down delivered as an editor action.
                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_ACTION_NEXT ||
                            actionId == EditorInfo.IME_ACTION_SEND ||
                            (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // Drops repeat submits while a WeChat request is outstanding.
                        if(ifpaying){
                            return true;
                        }
                        ifpaying=true;
                        // A rejected length releases the flag right away, so the next submit is
                        // evaluated again.
                        if(et_paycode.length()!=18){
                            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                            ifpaying=false;
                            return true;
                        }
                        b_confirm.setEnabled(false);
                        iv_close.setEnabled(false);
                        et_paycode.setEnabled(false);
                        Map<String, String> parameters = new HashMap<>();
                        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                        // "1" selects the WeChat channel on the pay service, against "2" for
                        // Alipay.
                        parameters.put("pay_type", "1");
                        parameters.put("auth_code", et_paycode.getText().toString());
                        String timestamp = "" + new Random().nextInt(99999);
                        int timestamplength = timestamp.length();
                        if (timestamplength < 5) {
                            for (int add = 0; add < (5 - timestamplength); add++) {
                                timestamp = "0" + timestamp;
                            }
                        }
                        // A new order number per attempt, so a retry after a failure is sent under
                        // a different out_trade_no.
                        final String sale_order_no = System.currentTimeMillis() + timestamp;
                        parameters.put("body", "订单号" + sale_order_no);
                        parameters.put("out_trade_no", sale_order_no);
                        // Sends the WeChat share shown in the dialog, which can be less than
                        // total_amount in a combined sale.
                        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                        // Same transformer, scheduler and lifecycle chain as the Alipay request,
                        // bound to the sale activity passed in.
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
                                        ifpaying=false;
                                    }

                                    @Override
                                    public void onNext(MicropayModel micropayModel) {
                                        // A toast with the service message appears for every 200
                                        // reply, successful or not.
                                        if (micropayModel.getCode() == 200) {
                                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                                dialog_wechat.dismiss();
                                                // Settles with the discount snapshot taken when the
                                                // WeChat dialog opened.
                                                SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter, sale_order_no,s_printreceipte.isChecked(),discountPercent);
                                            }else{
                                                b_confirm.setEnabled(true);
                                                iv_close.setEnabled(true);
                                                et_paycode.setEnabled(true);
                                                ifpaying=false;
                                            }
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }
                                });
                        return true;
                    }
                    return false;
                }
            });
            // Button path for WeChat. Unlike its Alipay twin, it settles with the discount
            // snapshot, not a fresh read.
            b_confirm.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if(et_paycode.length()!=18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        return;
                    }
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                    // Button requests use the same WeChat pay_type as the keyboard path.
                    parameters.put("pay_type", "1");
                    parameters.put("auth_code", et_paycode.getText().toString());
                    String timestamp = "" + new Random().nextInt(99999);
                    int timestamplength = timestamp.length();
                    if (timestamplength < 5) {
                        for (int add = 0; add < (5 - timestamplength); add++) {
                            timestamp = "0" + timestamp;
                        }
                    }
                    final String sale_order_no = System.currentTimeMillis() + timestamp;
                    parameters.put("body", "订单号" + sale_order_no);
                    parameters.put("out_trade_no", sale_order_no);
                    parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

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
                                    ifpaying=false;
                                }

                                @Override
                                public void onNext(MicropayModel micropayModel) {
                                    if (micropayModel.getCode() == 200) {
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                            dialog_wechat.dismiss();
                                            // Closing the dialog first runs its dismiss listener,
                                            // which hides the keyboard before settlement
                                            // continues.
                                            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter, sale_order_no,s_printreceipte.isChecked(),discountPercent);
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }
                            });
                }
            });

            // Same camera-permission request as the Alipay dialog, sent to the sale activity.
            dialog_wechat.findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    MainActivity.getInstance().checkCameraPermissions_Pay();
                }
            });
            // Enter clicks confirm and Escape closes, mirroring the Alipay key handling.
            et_paycode.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_confirm.performClick();
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog_wechat.dismiss();
                        return true;
                    }

                    return false;
                }
            });
            // The scan button is shown only on devices that are not integrated machines.
            if (!App.getInstance().isIfIntegratedmachine())
                dialog_wechat.findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
            // Focus is requested after showing, so a scanner's input goes into the WeChat code
            // field.
            dialog_wechat.show();
            et_paycode.setFocusable(true);
            et_paycode.setFocusableInTouchMode(true);
            et_paycode.requestFocus();
        } else {
            // WeChat scanning disabled: an order number is made from the clock plus a padded
            // random suffix.
            String timestamp = "" + new Random().nextInt(99999);
            int timestamplength = timestamp.length();
            if (timestamplength < 5) {
                for (int add = 0; add < (5 - timestamplength); add++) {
                    timestamp = "0" + timestamp;
                }
            }
            String sale_order_no = System.currentTimeMillis() + timestamp;
            // Direct settlement with the caller's arguments and the discount read on entry.
            SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter, sale_order_no,s_printreceipte.isChecked(),discountPercent);
        }
    }

    /**
     * Barcode entry into the open sale WeChat dialog. It relies on views and arguments cached by
     * showWeixinPayDialog.
     */
    public static void dowechatpay(String barcode) {
        // The length is checked on the barcode, so a bad scan changes nothing in the dialog.
        if(barcode.length()!=18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return ;
        }
        // Filling the field keeps the visible code and the sent auth_code the same.
        et_paycode.setText(barcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
        // WeChat channel, so this must be used with the WeChat dialog: it dismisses dialog_wechat
        // on success.
        parameters.put("pay_type", "1");
        parameters.put("auth_code", et_paycode.getText().toString());
        String timestamp = "" + new Random().nextInt(99999);
        int timestamplength = timestamp.length();
        if (timestamplength < 5) {
            for (int add = 0; add < (5 - timestamplength); add++) {
                timestamp = "0" + timestamp;
            }
        }
        final String sale_order_no = System.currentTimeMillis() + timestamp;
        parameters.put("body", "订单号" + sale_order_no);
        parameters.put("out_trade_no", sale_order_no);
        // Charges whatever amount the most recently built dialog displays.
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
                        ifpaying=false;
                    }

                    @Override
                    public void onNext(MicropayModel micropayModel) {
                        if (micropayModel.getCode() == 200) {
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                dialog_wechat.dismiss();
                                // Settles through the cached sale fields, using the adapter's
                                // selected entry as the payment and "0" as cash.
                                SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity_c, paymentAdapter_c.getList().get(paymentAdapter_c.getSelected()), oddchange_c, "0", remark_c, total_amount_c, editTexts_c, paymentAdapter_c, sale_order_no,s_printreceipte_c.isChecked(),discountPercent_c);
                            }else{
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }
                        }else{
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying=false;
                        }
                    }
                });
    }

    /**
     * Recharge flow hosted by a RechargeFragment. On success or when Alipay scanning is off, the
     * fragment's activity, cast to CustomerActivity, performs the recharge with the new order
     * number.
     */
    public static void showAlipayRechargeDialog(final RechargeFragment rechargeFragment, final CUSTOMERS customers, final Switch sb_ifprint, final View view) {
        boolean ifstate = App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1");
        if (ifstate) {
            // The shared flag is cleared for this recharge dialog as well.
            ifpaying=false;
            // Cached for doAlipayrecharge, which needs the fragment's activity for lifecycle
            // binding and for the recharge call.
            rechargeFragment_c = rechargeFragment;
            // The print switch and trigger view are cached for the barcode path, which passes them
            // on to recharge.
            sb_ifprint_c = sb_ifprint;
            view_c = view;
            // The dialog is attached to the fragment's host activity, which must be present when
            // this is called.
            dialog_alipayrecharge = DialogPlus.newDialog(rechargeFragment.getActivity())
                    .setContentHolder(new ViewHolder(R.layout.dialog_alipay))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog1) {
                            // Clears only the recharge Alipay slot, leaving the other flows'
                            // dialog fields untouched.
                            dialog_alipayrecharge = null;
                            KeyboardUtils.hideSoftInput(rechargeFragment.getActivity());
                            // The caller's trigger view is re-enabled on every dismissal, whether
                            // the payment succeeded, failed or was cancelled.
                            view.setEnabled(true);
                        }
                    })
                    .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.TOP)
                    .setCancelable(false)
                    .setBackgroundColorResId(R.color.transparent)
                    .create();
            b_confirm = (Button) dialog_alipayrecharge.findViewById(R.id.b_confirm);
            b_confirm.setVisibility(View.VISIBLE);
            ((TextView) dialog_alipayrecharge.findViewById(R.id.tv_title)).setText(R.string.alipaypay);
            iv_close = (ImageView) dialog_alipayrecharge.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dialog_alipayrecharge.dismiss();
                }
            });
            tv_payamount = (TextView) dialog_alipayrecharge.findViewById(R.id.tv_payamount);
            // The amount comes from the fragment's getPay. A combined split does not apply to
            // recharges.
            tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(rechargeFragment.getPay())));

            // Rebinds the shared code field to this recharge dialog.
            et_paycode = (EditText) dialog_alipayrecharge.findViewById(R.id.et_paycode);
            et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Same submit detection as the sale dialogs.
                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_ACTION_NEXT ||
                            actionId == EditorInfo.IME_ACTION_SEND ||
                            (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // A repeat submit during a pending recharge payment is ignored.
                        if(ifpaying){
                            return true;
                        }
                        ifpaying=true;
                        // Enforces the 18-character payment code before any request is made.
                        if(et_paycode.length()!=18){
                            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                            ifpaying=false;
                            return true;
                        }
                        b_confirm.setEnabled(false);
                        iv_close.setEnabled(false);
                        et_paycode.setEnabled(false);
                        Map<String, String> parameters = new HashMap<>();
                        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                        // Alipay channel for the recharge payment.
                        parameters.put("pay_type", "2");
                        parameters.put("auth_code", et_paycode.getText().toString());
                        String timestamp = "" + new Random().nextInt(99999);
                        int timestamplength = timestamp.length();
                        if (timestamplength < 5) {
                            for (int add = 0; add < (5 - timestamplength); add++) {
                                timestamp = "0" + timestamp;
                            }
                        }
                        // Order number is generated per attempt, like the sale flow, and later
                        // handed to recharge.
                        final String sale_order_no = System.currentTimeMillis() + timestamp;
                        parameters.put("body", "订单号" + sale_order_no);
                        parameters.put("out_trade_no", sale_order_no);
                        // The recharge amount shown in the dialog is sent as total_amount.
                        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                        // The activity is cast to XActivity to get bindUntilEvent, so the
                        // fragment's host must be an XActivity.
                        Api.getPayService().micropay(parameters)
                                .compose(XApi.<MicropayModel>getApiTransformer())
                                .compose(XApi.<MicropayModel>getScheduler())
                                .compose(((XActivity)rechargeFragment.getActivity()).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new ApiSubscriber<MicropayModel>() {
                                    @Override
                                    protected void onFail(NetError error) {
                                        // On failure the dialog stays open with controls restored.
                                        ToastUtils.showToastShort(R.string.neterror);
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }

                                    @Override
                                    public void onNext(MicropayModel micropayModel) {
                                        // Only a 200 reply with PAY_SUCCESS triggers the recharge.
                                        if (micropayModel.getCode() == 200) {
                                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                                // Dismissing runs the listener above, which
                                                // re-enables the trigger view before recharge is
                                                // called.
                                                dialog_alipayrecharge.dismiss();
                                                ((CustomerActivity) rechargeFragment.getActivity()).recharge(sale_order_no, sb_ifprint, view);
                                            }else{
                                                b_confirm.setEnabled(true);
                                                iv_close.setEnabled(true);
                                                et_paycode.setEnabled(true);
                                                ifpaying=false;
                                            }
                                        }else{
                                            // A non-200 reply restores the controls without a
                                            // message.
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }
                                });

                        // Consumes the editor action after the request is sent.
                        return true;
                    }
                    return false;
                }
            });
            // Button path for the fragment-hosted recharge. Hardware Enter reaches it through
            // performClick.
            b_confirm.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Length rule shared with every other entry path.
                    if(et_paycode.length()!=18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        return;
                    }
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                    // Same Alipay channel and parameter set as the keyboard path.
                    parameters.put("pay_type", "2");
                    parameters.put("auth_code", et_paycode.getText().toString());
                    String timestamp = "" + new Random().nextInt(99999);
                    int timestamplength = timestamp.length();
                    if (timestamplength < 5) {
                        for (int add = 0; add < (5 - timestamplength); add++) {
                            timestamp = "0" + timestamp;
                        }
                    }
                    final String sale_order_no = System.currentTimeMillis() + timestamp;
                    parameters.put("body", "订单号" + sale_order_no);
                    parameters.put("out_trade_no", sale_order_no);
                    parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                    // Bound to the fragment's activity, so the call is dropped if that activity is
                    // destroyed.
                    Api.getPayService().micropay(parameters)
                            .compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(((XActivity)rechargeFragment.getActivity()).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<MicropayModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }

                                @Override
                                public void onNext(MicropayModel micropayModel) {
                                    if (micropayModel.getCode() == 200) {
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        // Success dismisses and recharges, using the switch and
                                        // view captured by this method.
                                        if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                            dialog_alipayrecharge.dismiss();
                                            ((CustomerActivity) rechargeFragment.getActivity()).recharge(sale_order_no, sb_ifprint, view);
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }
                            });
                }
            });

            // Scan button: asks CustomerActivity, through its static getInstance, for camera
            // permission.
            dialog_alipayrecharge.findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    CustomerActivity.getInstance().checkCameraPermissions_Pay();
                }
            });
            // Enter clicks confirm and Escape dismisses; here the listener's view parameter
            // shadows the outer trigger view.
            et_paycode.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_confirm.performClick();
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog_alipayrecharge.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            // The scan button is shown only on devices that are not integrated machines.
            if (!App.getInstance().isIfIntegratedmachine())
                dialog_alipayrecharge.findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
            // Shown, then focused, so scanner input lands in the code field.
            dialog_alipayrecharge.show();
            et_paycode.setFocusable(true);
            et_paycode.setFocusableInTouchMode(true);
            et_paycode.requestFocus();

        } else {
            // Alipay scanning disabled: the recharge goes through immediately under a generated
            // order number.
            String timestamp = "" + new Random().nextInt(99999);
            int timestamplength = timestamp.length();
            if (timestamplength < 5) {
                for (int add = 0; add < (5 - timestamplength); add++) {
                    timestamp = "0" + timestamp;
                }
            }
            String sale_order_no = System.currentTimeMillis() + timestamp;
            ((CustomerActivity) rechargeFragment.getActivity()).recharge(sale_order_no, sb_ifprint, view);
        }
    }

    /**
     * Barcode entry into the fragment-hosted Alipay recharge dialog. It needs rechargeFragment_c,
     * sb_ifprint_c and view_c from showAlipayRechargeDialog.
     */
    public static void doAlipayrecharge(String barcode) {
        // Rejects a barcode whose length is not 18 before touching any view.
        if(barcode.length()!=18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return ;
        }
        // The scanned code is shown in the field and read back as auth_code.
        et_paycode.setText(barcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
        // Alipay pay_type, matching the dialog it completes.
        parameters.put("pay_type", "2");
        parameters.put("auth_code", et_paycode.getText().toString());
        String timestamp = "" + new Random().nextInt(99999);
        int timestamplength = timestamp.length();
        if (timestamplength < 5) {
            for (int add = 0; add < (5 - timestamplength); add++) {
                timestamp = "0" + timestamp;
            }
        }
        final String sale_order_no = System.currentTimeMillis() + timestamp;
        parameters.put("body", "订单号" + sale_order_no);
        parameters.put("out_trade_no", sale_order_no);
        // Charges the recharge amount displayed by the current dialog.
        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

        // Lifecycle binding uses the cached fragment's activity, so it expects the fragment to
        // still be attached.
        Api.getPayService().micropay(parameters)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(((XActivity)rechargeFragment_c.getActivity()).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        b_confirm.setEnabled(true);
                        iv_close.setEnabled(true);
                        et_paycode.setEnabled(true);
                        ifpaying=false;
                    }

                    @Override
                    public void onNext(MicropayModel micropayModel) {
                        if (micropayModel.getCode() == 200) {
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                // Success closes the recharge Alipay dialog; the recharge then
                                // uses the cached switch and view.
                                dialog_alipayrecharge.dismiss();
                                ((CustomerActivity) rechargeFragment_c.getActivity()).recharge(sale_order_no, sb_ifprint_c, view_c);
                            }else{
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }
                        }else{
                            // A non-200 reply puts the dialog back into an editable state.
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying=false;
                        }
                    }
                });
    }

    /**
     * WeChat version of the fragment-hosted recharge. It checks "WEIXIN_1", sends pay_type "1" and
     * recharges through the fragment's CustomerActivity.
     */
    public static void showWeixinPayRechargeDialog(final RechargeFragment rechargeFragment, final CUSTOMERS customers, final Switch sb_ifprint, final View view) {
        // Without the WeChat token, the recharge happens directly in the else branch.
        boolean ifstate = App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1");
        if (ifstate) {
            ifpaying=false;
            // Caches the fragment, switch and view for dowechatpayrecharge.
            rechargeFragment_c = rechargeFragment;
            sb_ifprint_c = sb_ifprint;
            view_c = view;
            // Same layout and window settings as every other dialog here.
            dialog_weixinrecharge = DialogPlus.newDialog(rechargeFragment.getActivity())
                    .setContentHolder(new ViewHolder(R.layout.dialog_alipay))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog1) {
                            // Clears the WeChat recharge slot and hides the keyboard. This
                            // listener does not touch the trigger view.
                            dialog_weixinrecharge = null;
                            KeyboardUtils.hideSoftInput(rechargeFragment.getActivity());
                        }
                    })
                    .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.TOP)
                    .setCancelable(false)
                    .setBackgroundColorResId(R.color.transparent)
                    .create();
            b_confirm = (Button) dialog_weixinrecharge.findViewById(R.id.b_confirm);
            b_confirm.setVisibility(View.VISIBLE);
            ((TextView) dialog_weixinrecharge.findViewById(R.id.tv_title)).setText(R.string.weixinpay);
            iv_close = (ImageView) dialog_weixinrecharge.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dialog_weixinrecharge.dismiss();
                }
            });
            tv_payamount = (TextView) dialog_weixinrecharge.findViewById(R.id.tv_payamount);
            // The amount to charge is the fragment's pay value, rounded for display.
            tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(rechargeFragment.getPay())));

            et_paycode = (EditText) dialog_weixinrecharge.findViewById(R.id.et_paycode);
            et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Keyboard submit detection, the same as in the other dialogs.
                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_ACTION_NEXT ||
                            actionId == EditorInfo.IME_ACTION_SEND ||
                            (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // Ignores a repeat submit while a request is pending.
                        if(ifpaying){
                            return true;
                        }
                        ifpaying=true;
                        // An 18-character code is required; on rejection the flag is released for
                        // a retry.
                        if(et_paycode.length()!=18){
                            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                            ifpaying=false;
                            return true;
                        }
                        b_confirm.setEnabled(false);
                        iv_close.setEnabled(false);
                        et_paycode.setEnabled(false);
                        Map<String, String> parameters = new HashMap<>();
                        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                        // WeChat channel for the recharge payment.
                        parameters.put("pay_type", "1");
                        parameters.put("auth_code", et_paycode.getText().toString());
                        String timestamp = "" + new Random().nextInt(99999);
                        int timestamplength = timestamp.length();
                        if (timestamplength < 5) {
                            for (int add = 0; add < (5 - timestamplength); add++) {
                                timestamp = "0" + timestamp;
                            }
                        }
                        // The order number is kept final for the recharge call made on success.
                        final String sale_order_no = System.currentTimeMillis() + timestamp;
                        parameters.put("body", "订单号" + sale_order_no);
                        parameters.put("out_trade_no", sale_order_no);
                        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                        // Lifecycle-bound to the fragment's activity through the XActivity cast.
                        Api.getPayService().micropay(parameters)
                                .compose(XApi.<MicropayModel>getApiTransformer())
                                .compose(XApi.<MicropayModel>getScheduler())
                                .compose(((XActivity)rechargeFragment.getActivity()).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new ApiSubscriber<MicropayModel>() {
                                    @Override
                                    protected void onFail(NetError error) {
                                        ToastUtils.showToastShort(R.string.neterror);
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }

                                    @Override
                                    public void onNext(MicropayModel micropayModel) {
                                        // Only a 200 reply reaches the result-code check.
                                        if (micropayModel.getCode() == 200) {
                                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                                // Dismisses the WeChat recharge dialog and then
                                                // performs the recharge under the sent order number.
                                                dialog_weixinrecharge.dismiss();
                                                ((CustomerActivity) rechargeFragment.getActivity()).recharge(sale_order_no, sb_ifprint, view);
                                            }else{
                                                b_confirm.setEnabled(true);
                                                iv_close.setEnabled(true);
                                                et_paycode.setEnabled(true);
                                                ifpaying=false;
                                            }
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }
                                });

                        return true;
                    }
                    return false;
                }
            });
            // Button path, also driven by hardware Enter through the key listener.
            b_confirm.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if(et_paycode.length()!=18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        return;
                    }
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                    // Same WeChat parameters as the keyboard path.
                    parameters.put("pay_type", "1");
                    parameters.put("auth_code", et_paycode.getText().toString());
                    String timestamp = "" + new Random().nextInt(99999);
                    int timestamplength = timestamp.length();
                    if (timestamplength < 5) {
                        for (int add = 0; add < (5 - timestamplength); add++) {
                            timestamp = "0" + timestamp;
                        }
                    }
                    final String sale_order_no = System.currentTimeMillis() + timestamp;
                    parameters.put("body", "订单号" + sale_order_no);
                    parameters.put("out_trade_no", sale_order_no);
                    parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                    // Subscription ends with the host activity, so no view updates happen after it
                    // is destroyed.
                    Api.getPayService().micropay(parameters)
                            .compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(((XActivity)rechargeFragment.getActivity()).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<MicropayModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }

                                @Override
                                public void onNext(MicropayModel micropayModel) {
                                    if (micropayModel.getCode() == 200) {
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                            // Recharge uses the switch and view passed to this
                                            // method, not the cached copies.
                                            dialog_weixinrecharge.dismiss();
                                            ((CustomerActivity) rechargeFragment.getActivity()).recharge(sale_order_no, sb_ifprint, view);
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }
                            });
                }
            });

            // Scan button: a camera permission check on CustomerActivity's static instance.
            dialog_weixinrecharge.findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    CustomerActivity.getInstance().checkCameraPermissions_Pay();
                }
            });
            // Enter clicks confirm on key-down; Escape dismisses the dialog.
            et_paycode.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_confirm.performClick();
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog_weixinrecharge.dismiss();
                        return true;
                    }

                    return false;
                }
            });
            // The scan button is offered only on devices that are not integrated machines.
            if (!App.getInstance().isIfIntegratedmachine())
                dialog_weixinrecharge.findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
            // Focus goes to the code field right after showing.
            dialog_weixinrecharge.show();
            et_paycode.setFocusable(true);
            et_paycode.setFocusableInTouchMode(true);
            et_paycode.requestFocus();


        } else {
            // WeChat scanning disabled: an order number is generated and the recharge performed
            // without payment.
            String timestamp = "" + new Random().nextInt(99999);
            int timestamplength = timestamp.length();
            if (timestamplength < 5) {
                for (int add = 0; add < (5 - timestamplength); add++) {
                    timestamp = "0" + timestamp;
                }
            }
            String sale_order_no = System.currentTimeMillis() + timestamp;
            ((CustomerActivity) rechargeFragment.getActivity()).recharge(sale_order_no, sb_ifprint, view);
        }
    }

    /**
     * Barcode entry into the fragment-hosted WeChat recharge dialog. It depends on the fields
     * cached by the matching show method.
     */
    public static void dowechatpayrecharge(String barcode) {
        // The barcode's own length is validated first.
        if(barcode.length()!=18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return ;
        }
        et_paycode.setText(barcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
        // WeChat pay_type, matching dialog_weixinrecharge, which is dismissed on success.
        parameters.put("pay_type", "1");
        parameters.put("auth_code", et_paycode.getText().toString());
        String timestamp = "" + new Random().nextInt(99999);
        int timestamplength = timestamp.length();
        if (timestamplength < 5) {
            for (int add = 0; add < (5 - timestamplength); add++) {
                timestamp = "0" + timestamp;
            }
        }
        final String sale_order_no = System.currentTimeMillis() + timestamp;
        parameters.put("body", "订单号" + sale_order_no);
        parameters.put("out_trade_no", sale_order_no);
        // Sends the currently displayed recharge amount.
        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

        // Bound through the cached fragment's activity.
        Api.getPayService().micropay(parameters)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(((XActivity)rechargeFragment_c.getActivity()).<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        b_confirm.setEnabled(true);
                        iv_close.setEnabled(true);
                        et_paycode.setEnabled(true);
                        ifpaying=false;
                    }

                    @Override
                    public void onNext(MicropayModel micropayModel) {
                        if (micropayModel.getCode() == 200) {
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                // On success the cached switch and view go to the recharge.
                                dialog_weixinrecharge.dismiss();
                                ((CustomerActivity) rechargeFragment_c.getActivity()).recharge(sale_order_no, sb_ifprint_c, view_c);
                            }else{
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }
                        }else{
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying=false;
                        }
                    }
                });
    }


    /**
     * Barcode entry for recharges hosted directly by a CustomerRechargeActivity. The activity is
     * passed in and used both for the lifecycle binding and for the recharge call.
     */
    public static void doAlipayrechargeNew(String barcode, final CustomerRechargeActivity activity) {
        // Validates the barcode length before filling the field.
        if(barcode.length()!=18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return ;
        }
        // Writes the barcode into the shared field that the show method bound.
        et_paycode.setText(barcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
        // Alipay channel, so this pairs with the activity-hosted Alipay recharge dialog.
        parameters.put("pay_type", "2");
        parameters.put("auth_code", et_paycode.getText().toString());
        String timestamp = "" + new Random().nextInt(99999);
        int timestamplength = timestamp.length();
        if (timestamplength < 5) {
            for (int add = 0; add < (5 - timestamplength); add++) {
                timestamp = "0" + timestamp;
            }
        }
        final String sale_order_no = System.currentTimeMillis() + timestamp;
        parameters.put("body", "订单号" + sale_order_no);
        parameters.put("out_trade_no", sale_order_no);
        // The amount is read from the displayed text, as set from the activity's getPay.
        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

        // Bound to the given activity's destroy event.
        Api.getPayService().micropay(parameters)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(activity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        b_confirm.setEnabled(true);
                        iv_close.setEnabled(true);
                        et_paycode.setEnabled(true);
                        ifpaying=false;
                    }

                    @Override
                    public void onNext(MicropayModel micropayModel) {
                        if (micropayModel.getCode() == 200) {
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                // Success dismisses the Alipay recharge dialog and recharges with
                                // the switch and view cached by the show method.
                                dialog_alipayrecharge.dismiss();
                                activity.recharge(sale_order_no, sb_ifprint_c, view_c);
                            }else{
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }
                        }else{
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying=false;
                        }
                    }
                });
    }

    /**
     * WeChat counterpart of doAlipayrechargeNew for activity-hosted recharges.
     */
    public static void dowechatpayrechargeNew(String barcode, final CustomerRechargeActivity activity) {
        // An 18-character barcode is required.
        if(barcode.length()!=18){
            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
            return ;
        }
        et_paycode.setText(barcode);
        b_confirm.setEnabled(false);
        iv_close.setEnabled(false);
        et_paycode.setEnabled(false);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
        // WeChat channel value.
        parameters.put("pay_type", "1");
        parameters.put("auth_code", et_paycode.getText().toString());
        String timestamp = "" + new Random().nextInt(99999);
        int timestamplength = timestamp.length();
        if (timestamplength < 5) {
            for (int add = 0; add < (5 - timestamplength); add++) {
                timestamp = "0" + timestamp;
            }
        }
        final String sale_order_no = System.currentTimeMillis() + timestamp;
        parameters.put("body", "订单号" + sale_order_no);
        parameters.put("out_trade_no", sale_order_no);
        // Charges the amount the WeChat recharge dialog displays.
        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

        // The passed activity supplies the lifecycle binding.
        Api.getPayService().micropay(parameters)
                .compose(XApi.<MicropayModel>getApiTransformer())
                .compose(XApi.<MicropayModel>getScheduler())
                .compose(activity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<MicropayModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        b_confirm.setEnabled(true);
                        iv_close.setEnabled(true);
                        et_paycode.setEnabled(true);
                        ifpaying=false;
                    }

                    @Override
                    public void onNext(MicropayModel micropayModel) {
                        if (micropayModel.getCode() == 200) {
                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                // Success closes the WeChat recharge dialog, then the activity
                                // recharges using the cached switch and view.
                                dialog_weixinrecharge.dismiss();
                                activity.recharge(sale_order_no, sb_ifprint_c, view_c);
                            }else{
                                b_confirm.setEnabled(true);
                                iv_close.setEnabled(true);
                                et_paycode.setEnabled(true);
                                ifpaying=false;
                            }
                        }else{
                            b_confirm.setEnabled(true);
                            iv_close.setEnabled(true);
                            et_paycode.setEnabled(true);
                            ifpaying=false;
                        }
                    }
                });
    }

    /**
     * Receipt-print switch cached by the recharge show methods for the barcode recharge paths.
     */
    private static Switch sb_ifprint_c;

    /**
     * Trigger view cached with the switch; the barcode recharge paths pass it to recharge.
     */
    private static View view_c;
    /**
     * Set only by the fragment-hosted recharge show methods. The activity-hosted ones leave it
     * unchanged.
     */
    private static RechargeFragment rechargeFragment_c;

    /**
     * Recharge flow hosted directly by a CustomerRechargeActivity. It takes the amount from that
     * activity and recharges through it on success, or at once when Alipay scanning is off.
     */
    public static void showAlipayRechargeDialog(final CustomerRechargeActivity customerRechargeActivity, final CUSTOMERS customers, final Switch sb_ifprint, final View view) {
        // The same "ALIPAY_1" substring check as the sale flow.
        boolean ifstate = App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1");
        if (ifstate) {
            ifpaying=false;
            // Caches only the switch and view; the barcode path for this flow receives the
            // activity as an argument.
            sb_ifprint_c = sb_ifprint;
            view_c = view;
            // The dialog belongs to the recharge activity itself, not to a fragment's host.
            dialog_alipayrecharge = DialogPlus.newDialog(customerRechargeActivity)
                    .setContentHolder(new ViewHolder(R.layout.dialog_alipay))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog1) {
                            dialog_alipayrecharge = null;
                            KeyboardUtils.hideSoftInput(customerRechargeActivity);
                            // Re-enables the trigger view whenever the dialog closes, by any
                            // route.
                            view.setEnabled(true);
                        }
                    })
                    .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.TOP)
                    .setCancelable(false)
                    .setBackgroundColorResId(R.color.transparent)
                    .create();
            b_confirm = (Button) dialog_alipayrecharge.findViewById(R.id.b_confirm);
            b_confirm.setVisibility(View.VISIBLE);
            ((TextView) dialog_alipayrecharge.findViewById(R.id.tv_title)).setText(R.string.alipaypay);
            iv_close = (ImageView) dialog_alipayrecharge.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dialog_alipayrecharge.dismiss();
                }
            });
            tv_payamount = (TextView) dialog_alipayrecharge.findViewById(R.id.tv_payamount);
            // The amount is the activity's getPay value, rounded for display and then re-read as
            // the charge amount.
            tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(customerRechargeActivity.getPay())));

            et_paycode = (EditText) dialog_alipayrecharge.findViewById(R.id.et_paycode);
            et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Submit detection shared with the other dialogs.
                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_ACTION_NEXT ||
                            actionId == EditorInfo.IME_ACTION_SEND ||
                            (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // Guards against a repeat submit during a pending request.
                        if(ifpaying){
                            return true;
                        }
                        ifpaying=true;
                        // An 18-character code is required before anything is sent.
                        if(et_paycode.length()!=18){
                            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                            ifpaying=false;
                            return true;
                        }
                        b_confirm.setEnabled(false);
                        iv_close.setEnabled(false);
                        et_paycode.setEnabled(false);
                        Map<String, String> parameters = new HashMap<>();
                        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                        // Alipay channel.
                        parameters.put("pay_type", "2");
                        parameters.put("auth_code", et_paycode.getText().toString());
                        String timestamp = "" + new Random().nextInt(99999);
                        int timestamplength = timestamp.length();
                        if (timestamplength < 5) {
                            for (int add = 0; add < (5 - timestamplength); add++) {
                                timestamp = "0" + timestamp;
                            }
                        }
                        // The order number is generated per attempt and reused by the success
                        // callback.
                        final String sale_order_no = System.currentTimeMillis() + timestamp;
                        parameters.put("body", "订单号" + sale_order_no);
                        parameters.put("out_trade_no", sale_order_no);
                        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                        // Bound to the recharge activity's destroy event.
                        Api.getPayService().micropay(parameters)
                                .compose(XApi.<MicropayModel>getApiTransformer())
                                .compose(XApi.<MicropayModel>getScheduler())
                                .compose(customerRechargeActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new ApiSubscriber<MicropayModel>() {
                                    @Override
                                    protected void onFail(NetError error) {
                                        ToastUtils.showToastShort(R.string.neterror);
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }

                                    @Override
                                    public void onNext(MicropayModel micropayModel) {
                                        if (micropayModel.getCode() == 200) {
                                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                                // On success, dismiss first, which re-enables the
                                                // view, then recharge under the sent order number.
                                                dialog_alipayrecharge.dismiss();
                                                customerRechargeActivity.recharge(sale_order_no, sb_ifprint, view);
                                            }else{
                                                b_confirm.setEnabled(true);
                                                iv_close.setEnabled(true);
                                                et_paycode.setEnabled(true);
                                                ifpaying=false;
                                            }
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }
                                });

                        return true;
                    }
                    return false;
                }
            });
            // Button path for the activity-hosted Alipay recharge.
            b_confirm.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if(et_paycode.length()!=18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        return;
                    }
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                    // Same parameters as the keyboard path.
                    parameters.put("pay_type", "2");
                    parameters.put("auth_code", et_paycode.getText().toString());
                    String timestamp = "" + new Random().nextInt(99999);
                    int timestamplength = timestamp.length();
                    if (timestamplength < 5) {
                        for (int add = 0; add < (5 - timestamplength); add++) {
                            timestamp = "0" + timestamp;
                        }
                    }
                    final String sale_order_no = System.currentTimeMillis() + timestamp;
                    parameters.put("body", "订单号" + sale_order_no);
                    parameters.put("out_trade_no", sale_order_no);
                    parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                    // Lifecycle-bound to the recharge activity.
                    Api.getPayService().micropay(parameters)
                            .compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(customerRechargeActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<MicropayModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }

                                @Override
                                public void onNext(MicropayModel micropayModel) {
                                    if (micropayModel.getCode() == 200) {
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                            dialog_alipayrecharge.dismiss();
                                            // Recharge with the switch and view captured by this
                                            // method.
                                            customerRechargeActivity.recharge(sale_order_no, sb_ifprint, view);
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }
                            });
                }
            });

            dialog_alipayrecharge.findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Camera permission is requested from the recharge activity passed in, not
                    // through a static instance.
                    customerRechargeActivity.checkCameraPermissions_Pay();
                }
            });
            // Enter clicks confirm; Escape closes the dialog.
            et_paycode.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_confirm.performClick();
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog_alipayrecharge.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            // The scan button is shown only on devices that are not integrated machines.
            if (!App.getInstance().isIfIntegratedmachine())
                dialog_alipayrecharge.findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
            // Shows the dialog, then focuses the code field for typing or scanning.
            dialog_alipayrecharge.show();
            et_paycode.setFocusable(true);
            et_paycode.setFocusableInTouchMode(true);
            et_paycode.requestFocus();

        } else {
            // Alipay scanning disabled: a padded five-digit suffix is built for the order number.
            String timestamp = "" + new Random().nextInt(99999);
            int timestamplength = timestamp.length();
            if (timestamplength < 5) {
                for (int add = 0; add < (5 - timestamplength); add++) {
                    timestamp = "0" + timestamp;
                }
            }
            // The order number is assembled inline from the clock and the suffix, and the recharge
            // is performed immediately.
            customerRechargeActivity.recharge(System.currentTimeMillis() + timestamp, sb_ifprint, view);
        }
    }


    /**
     * WeChat version of the activity-hosted recharge, with the "WEIXIN_1" check, pay_type "1" and
     * the WeChat title.
     */
    public static void showWeixinPayRechargeDialog(final CustomerRechargeActivity customerRechargeActivity, final CUSTOMERS customers, final Switch sb_ifprint, final View view) {
        // Without the WeChat token, the else branch recharges directly.
        boolean ifstate = App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1");
        if (ifstate) {
            ifpaying=false;
            // Switch and view cached for dowechatpayrechargeNew.
            sb_ifprint_c = sb_ifprint;
            view_c = view;
            // Attached to the recharge activity with the shared layout.
            dialog_weixinrecharge = DialogPlus.newDialog(customerRechargeActivity)
                    .setContentHolder(new ViewHolder(R.layout.dialog_alipay))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog1) {
                            // Clears the WeChat recharge slot and hides the keyboard.
                            dialog_weixinrecharge = null;
                            KeyboardUtils.hideSoftInput(customerRechargeActivity);
                        }
                    })
                    .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.TOP)
                    .setCancelable(false)
                    .setBackgroundColorResId(R.color.transparent)
                    .create();
            b_confirm = (Button) dialog_weixinrecharge.findViewById(R.id.b_confirm);
            b_confirm.setVisibility(View.VISIBLE);
            ((TextView) dialog_weixinrecharge.findViewById(R.id.tv_title)).setText(R.string.weixinpay);
            iv_close = (ImageView) dialog_weixinrecharge.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dialog_weixinrecharge.dismiss();
                }
            });
            tv_payamount = (TextView) dialog_weixinrecharge.findViewById(R.id.tv_payamount);
            // The amount comes from the activity's getPay value.
            tv_payamount.setText(NumberUtils.round2half_up(Double.valueOf(customerRechargeActivity.getPay())));

            et_paycode = (EditText) dialog_weixinrecharge.findViewById(R.id.et_paycode);
            et_paycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Accepts the same submit actions as the other dialogs.
                    if (actionId == EditorInfo.IME_ACTION_DONE ||
                            actionId == EditorInfo.IME_ACTION_NEXT ||
                            actionId == EditorInfo.IME_ACTION_SEND ||
                            (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // Drops repeat submits while a request is in flight.
                        if(ifpaying){
                            return true;
                        }
                        ifpaying=true;
                        // Enforces the 18-character code length.
                        if(et_paycode.length()!=18){
                            ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                            ifpaying=false;
                            return true;
                        }
                        b_confirm.setEnabled(false);
                        iv_close.setEnabled(false);
                        et_paycode.setEnabled(false);
                        Map<String, String> parameters = new HashMap<>();
                        parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                        // WeChat channel value.
                        parameters.put("pay_type", "1");
                        parameters.put("auth_code", et_paycode.getText().toString());
                        String timestamp = "" + new Random().nextInt(99999);
                        int timestamplength = timestamp.length();
                        if (timestamplength < 5) {
                            for (int add = 0; add < (5 - timestamplength); add++) {
                                timestamp = "0" + timestamp;
                            }
                        }
                        // The order number stays fixed for this attempt's success callback.
                        final String sale_order_no = System.currentTimeMillis() + timestamp;
                        parameters.put("body", "订单号" + sale_order_no);
                        parameters.put("out_trade_no", sale_order_no);
                        parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                        // Bound to the recharge activity.
                        Api.getPayService().micropay(parameters)
                                .compose(XApi.<MicropayModel>getApiTransformer())
                                .compose(XApi.<MicropayModel>getScheduler())
                                .compose(customerRechargeActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribe(new ApiSubscriber<MicropayModel>() {
                                    @Override
                                    protected void onFail(NetError error) {
                                        ToastUtils.showToastShort(R.string.neterror);
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }

                                    @Override
                                    public void onNext(MicropayModel micropayModel) {
                                        if (micropayModel.getCode() == 200) {
                                            ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                            if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                                // Success dismisses the dialog, then the activity
                                                // recharges.
                                                dialog_weixinrecharge.dismiss();
                                                customerRechargeActivity.recharge(sale_order_no, sb_ifprint, view);
                                            }else{
                                                b_confirm.setEnabled(true);
                                                iv_close.setEnabled(true);
                                                et_paycode.setEnabled(true);
                                                ifpaying=false;
                                            }
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }
                                });

                        return true;
                    }
                    return false;
                }
            });
            // Button path for the activity-hosted WeChat recharge.
            b_confirm.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if(et_paycode.length()!=18){
                        ToastUtils.showToastShort(R.string.pleaseinput18numberspaycode);
                        return;
                    }
                    b_confirm.setEnabled(false);
                    iv_close.setEnabled(false);
                    et_paycode.setEnabled(false);
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("token", App.getInstance().getLoginModel().getData().getToken());
                    // WeChat channel, as on the keyboard path.
                    parameters.put("pay_type", "1");
                    parameters.put("auth_code", et_paycode.getText().toString());
                    String timestamp = "" + new Random().nextInt(99999);
                    int timestamplength = timestamp.length();
                    if (timestamplength < 5) {
                        for (int add = 0; add < (5 - timestamplength); add++) {
                            timestamp = "0" + timestamp;
                        }
                    }
                    final String sale_order_no = System.currentTimeMillis() + timestamp;
                    parameters.put("body", "订单号" + sale_order_no);
                    parameters.put("out_trade_no", sale_order_no);
                    parameters.put("total_amount", NumberUtils.round2half_up(tv_payamount.getText().toString()));

                    // The subscription ends with the recharge activity.
                    Api.getPayService().micropay(parameters)
                            .compose(XApi.<MicropayModel>getApiTransformer())
                            .compose(XApi.<MicropayModel>getScheduler())
                            .compose(customerRechargeActivity.<MicropayModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<MicropayModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                    b_confirm.setEnabled(true);
                                    iv_close.setEnabled(true);
                                    et_paycode.setEnabled(true);
                                    ifpaying=false;
                                }

                                @Override
                                public void onNext(MicropayModel micropayModel) {
                                    if (micropayModel.getCode() == 200) {
                                        ToastUtils.showToastShort(micropayModel.getData().getResult_msg());
                                        if (micropayModel.getData().getResult_code().equals("PAY_SUCCESS")) {
                                            dialog_weixinrecharge.dismiss();
                                            // Recharges using this method's switch and view.
                                            customerRechargeActivity.recharge(sale_order_no, sb_ifprint, view);
                                        }else{
                                            b_confirm.setEnabled(true);
                                            iv_close.setEnabled(true);
                                            et_paycode.setEnabled(true);
                                            ifpaying=false;
                                        }
                                    }else{
                                        b_confirm.setEnabled(true);
                                        iv_close.setEnabled(true);
                                        et_paycode.setEnabled(true);
                                        ifpaying=false;
                                    }
                                }
                            });
                }
            });

            dialog_weixinrecharge.findViewById(R.id.b_scanbarcode).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Camera permission is requested from the recharge activity passed in.
                    customerRechargeActivity.checkCameraPermissions_Pay();
                }
            });
            // Enter forwards to confirm; Escape dismisses.
            et_paycode.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            b_confirm.performClick();
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog_weixinrecharge.dismiss();
                        return true;
                    }

                    return false;
                }
            });
            // The scan button is made visible only on devices that are not integrated machines.
            if (!App.getInstance().isIfIntegratedmachine())
                dialog_weixinrecharge.findViewById(R.id.b_scanbarcode).setVisibility(View.VISIBLE);
            // Shows the dialog and gives the code field focus.
            dialog_weixinrecharge.show();
            et_paycode.setFocusable(true);
            et_paycode.setFocusableInTouchMode(true);
            et_paycode.requestFocus();


        } else {
            // WeChat scanning disabled: a five-digit padded suffix is built for the order number.
            String timestamp = "" + new Random().nextInt(99999);
            int timestamplength = timestamp.length();
            if (timestamplength < 5) {
                for (int add = 0; add < (5 - timestamplength); add++) {
                    timestamp = "0" + timestamp;
                }
            }
            // Recharges right away with the clock-plus-suffix order number.
            customerRechargeActivity.recharge(System.currentTimeMillis() + timestamp, sb_ifprint, view);
        }
    }

}
