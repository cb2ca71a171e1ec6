/*
 * Shows a centered dialog for taking out uses of one time card product, picked by its position in
 * the fragment's time card adapter, for the customer held by the host CustomerDepositActivity or
 * CustomerActivity. The product name and the remaining uses (times minus used_times) are filled
 * in. A TextWatcher guards the quantity field and uses the before field to roll back any edit that
 * is not all digits or that exceeds the remainder. Confirm checks the quantity and, when the
 * customer requires it, the card password, stores the quantity on the product bean and passes
 * control to the host's saveDepositOrCollect. Enter keys trigger confirm and Escape dismisses.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerDepositActivity;
import cn.calsato.ui.fragment.PickuppartsFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.hawk.Hawk;

import razerdp.basepopup.BasePopupWindow;

/**
 * 取件
 */

public class PickuppartsPopupWindow extends BasePopupWindow {
    /**
     * Popup for taking out items against a time card product at the given adapter position. The
     * context is the hosting screen, CustomerDepositActivity or CustomerActivity.
     */
    public PickuppartsPopupWindow(Context context, PickuppartsFragment pickuppartsFragment, int position) {
        super(context);
        setPopupGravity(Gravity.CENTER_HORIZONTAL);
        setPopupWindowFullScreen(false);
        // Hiding the soft keyboard on dismiss casts the context to XActivity, so the popup expects
        // to be opened from an XActivity subclass.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyboardUtils.hideSoftInput((XActivity) context);
            }
        });
        EditText et_customercardpassword = (EditText) findViewById(R.id.et_customercardpassword);
        final LinearLayout ll_customerpassword = (LinearLayout) findViewById(R.id.ll_customerpassword);
        // Any context that is not a CustomerDepositActivity is cast to CustomerActivity, so only
        // these two hosts work; confirm makes the same choice again when it saves.
        CUSTOMERS customer = context instanceof CustomerDepositActivity ? ((CustomerDepositActivity) context).customer : ((CustomerActivity) context).customer;
        // A value of 1 shows the password row and 0 hides it; any other value leaves the row as
        // the layout defines it.
        if(customer.getPassword_enabled()==1) {
            ll_customerpassword.setVisibility(View.VISIBLE);
        }else if(customer.getPassword_enabled()==0) {
            ll_customerpassword.setVisibility(View.GONE);
        }
        final Switch s_ifprint = (Switch) findViewById(R.id.s_ifprint);
        // The print switch state is kept in Hawk so it carries over to later popups, and it
        // defaults to on when nothing is stored.
        s_ifprint.setChecked(Hawk.get("HAWK_KEY_CUSTOMER51",true));
        s_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Hawk.put("HAWK_KEY_CUSTOMER51", b);
            }
        });
        final EditText et_quantity = (EditText) findViewById(R.id.et_quantity);
        et_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text as it was before each change so afterTextChanged can restore it.
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is allowed while typing; confirm rejects it later.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                // Non-integer text, such as a ".", is rolled back to the text before the edit.
                if (!TextUtils.isDigitsOnly(s)) {
                    // Calling setText here runs this watcher again: beforeTextChanged records the
                    // rejected text, and afterTextChanged then checks the restored text.
                    et_quantity.setText(before);
                    return;
                }
                // Quantity may not exceed remaining uses (times - used_times); e.g. times 10, used
                // 7 allows at most 3.
                if (Integer.valueOf(s.toString()) > pickuppartsFragment.getPickupparts_timecardAdapter().gettimeCardProductsBeans().get(position).getTimes() - pickuppartsFragment.getPickupparts_timecardAdapter().gettimeCardProductsBeans().get(position).getUsed_times()) {
                    et_quantity.setText(before);
                    ToastUtils.showToastShort(R.string.pickuppartsquantitycannotbegreaterthanleftquantity);
                    return;
                }
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.pickupparts);
        ((TextView) findViewById(R.id.et_product)).setText(pickuppartsFragment.getPickupparts_timecardAdapter().gettimeCardProductsBeans().get(position).getProduct_name());
        ((TextView) findViewById(R.id.et_left)).setText(pickuppartsFragment.getPickupparts_timecardAdapter().gettimeCardProductsBeans().get(position).getTimes() - pickuppartsFragment.getPickupparts_timecardAdapter().gettimeCardProductsBeans().get(position).getUsed_times() + "");
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                // Rejects empty text and any value that parses to zero, such as "0" or "00", by
                // comparing the double's bit pattern with the bit pattern of 0.
                if (TextUtils.isEmpty(et_quantity.getText().toString()) || Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString())) == Double.doubleToLongBits(0)) {
                    ToastUtils.showToastShort(R.string.refund_tip_quantitycannotbezero);
                    return;
                }
                // The quantity is written onto the product bean before the password check, so a
                // return for a missing password still leaves the bean updated.
                pickuppartsFragment.getPickupparts_timecardAdapter().gettimeCardProductsBeans().get(position).setPickuppartsnumbers(Integer.valueOf(et_quantity.getText().toString()));
                // The password is required only while its row is visible, which is when the
                // customer's password_enabled is 1.
                if (ll_customerpassword.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_customercardpassword.getText().toString())) {
                    ToastUtils.showToastShort(R.string.pleaseinputcustomerpassword);
                    return;
                }
                // The confirm button is disabled before it is handed, with the print switch and
                // this popup, to the host's saveDepositOrCollect.
                v.setEnabled(false);
                if (context instanceof CustomerDepositActivity) {
                    ((CustomerDepositActivity) context).saveDepositOrCollect(et_customercardpassword.getText().toString(), null, s_ifprint, v, PickuppartsPopupWindow.this);
                } else {
                    ((CustomerActivity) context).saveDepositOrCollect(et_customercardpassword.getText().toString(), null, s_ifprint, v, PickuppartsPopupWindow.this);
                }
            }
        });
        final Button b_subquantity = (Button) findViewById(R.id.b_subquantity);
        final Button b_addquantity = (Button) findViewById(R.id.b_addquantity);
        b_subquantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty field is first set to "0". That value is not above 1, so this press
                // leaves it at 0.
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                // For non-negative doubles, the long bit patterns sort in the same order as the
                // numbers, so only values above 1 are decremented: 3 becomes 2, while 1 stays 1.
                if (Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString())) > Double.doubleToLongBits(1)) {
                    et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.sub(Double.valueOf(et_quantity.getText().toString()), 1)));
                }
            }
        });
        b_addquantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty field counts as 0, so the first press gives 1 in formatTotalqty's
                // format.
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                // The new text goes through the quantity watcher, which applies the same checks it
                // applies to typed text.
                et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.add(Double.valueOf(et_quantity.getText().toString()), 1)));
            }
        });
        /**
         *一体机和条码枪扫码时让输入法不弹出来
         */
        if (BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            //不让输入法弹出来
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // On an integrated machine both fields refuse the soft keyboard, and the window is
            // told to keep the keyboard hidden.
            KeyboardUtils.disableShowInput(et_customercardpassword);
            KeyboardUtils.disableShowInput(et_quantity);
        }
        // Escape dismisses on key down. Enter and numpad Enter click confirm on key down and are
        // consumed on both down and up, so the field does not handle them.
        et_customercardpassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ESCAPE:
                        if(event.getAction() == KeyEvent.ACTION_DOWN) {
                            dismiss();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            //执行确认点击
                            PickuppartsPopupWindow.this.findViewById(R.id.b_confirm).performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            //执行确认点击
                            PickuppartsPopupWindow.this.findViewById(R.id.b_confirm).performClick();
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        // The quantity field has the same key handling as the password field.
        et_quantity.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ESCAPE:
                        if(event.getAction() == KeyEvent.ACTION_DOWN) {
                            dismiss();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            //执行确认点击
                            PickuppartsPopupWindow.this.findViewById(R.id.b_confirm).performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            //执行确认点击
                            PickuppartsPopupWindow.this.findViewById(R.id.b_confirm).performClick();
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 一体机上外接键盘的回车键触发确认
     */
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Events whose device id is -1 skip this block. For other events on an integrated machine,
        // a key-down Enter or numpad Enter clicks confirm and is consumed.
        if (event.getDeviceId() != -1) {
            if (BaseApp.getBaseInstance().isIfIntegratedmachine()) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                                PickuppartsPopupWindow.this.findViewById(R.id.b_confirm).performClick();
                                return true;
                            case KeyEvent.KEYCODE_ENTER:
                                PickuppartsPopupWindow.this.findViewById(R.id.b_confirm).performClick();
                                return true;
                            default:
                                break;
                        }
                }
            }
        }
        // Every other event goes to the base popup's default handling.
        return super.onDispatchKeyEvent(event);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_pickupparts);
    }

    /**
     * 不使用消失动画
     * @return
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /**
     * Holds the quantity text from just before each edit; it stays null until the first edit.
     */
    private String before;
}
