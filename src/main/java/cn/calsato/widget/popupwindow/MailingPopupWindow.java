/*
 * Takes a whole-number quantity of one product to deposit for the customer of the hosting screen,
 * set with minus and plus buttons or typed in. The print switch reads and writes a saved setting
 * under a Hawk key. Confirm refuses an empty field or zero, disables itself, and passes the
 * switch, button, product, quantity, this popup and the product dialog to the hosting activity's
 * mailing method. Any host that is not CustomerDepositActivity is cast to CustomerActivity, and
 * the dismiss listener casts it to XActivity.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerDepositActivity;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.hawk.Hawk;

import razerdp.basepopup.BasePopupWindow;

/**
 * 寄存: deposits a number of one product for the customer of the hosting screen
 * (CustomerDepositActivity or CustomerActivity). The presenter saves the deposit, prints the
 * ticket when the switch is on, and closes this popup and the dialog the product was chosen in.
 */
public class MailingPopupWindow extends BasePopupWindow {

    public MailingPopupWindow(final Context context, final PRODUCTS product, final DialogPlus dialog) {
        super(context);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Hides any soft keyboard opened for the quantity field, however the popup is closed; this
        // requires the context to be an XActivity.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyboardUtils.hideSoftInput((XActivity) context);
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.mailing);
        ((TextView) findViewById(R.id.tv_product)).setText(product.getProduct_name());
        final EditText et_quantity = findViewById(R.id.et_quantity);
        final Switch s_ifprint = findViewById(R.id.s_ifprint);
        // The same print setting as the mailing tab of the customer screen.
        s_ifprint.setChecked(Hawk.get("HAWK_KEY_CUSTOMER52", true));
        // Each toggle is saved right away, so the choice holds even when the popup is closed
        // without confirming.
        s_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Hawk.put("HAWK_KEY_CUSTOMER52", b);
            }
        });
        // The number is a whole number of at least 1; minus stops at 1.
        findViewById(R.id.b_subquantity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty field counts as 1, so minus leaves 1. "3" becomes 2, and "1" stays 1
                // through Math.max.
                int quantity = TextUtils.isEmpty(et_quantity.getText().toString()) ? 1 : Integer.valueOf(et_quantity.getText().toString());
                et_quantity.setText(String.valueOf(Math.max(1, quantity - 1)));
            }
        });
        findViewById(R.id.b_addquantity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty field counts as 0, so the first plus gives 1.
                int quantity = TextUtils.isEmpty(et_quantity.getText().toString()) ? 0 : Integer.valueOf(et_quantity.getText().toString());
                et_quantity.setText(String.valueOf(quantity + 1));
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String quantity = et_quantity.getText().toString();
                // The empty check comes first, so Integer.valueOf never parses an empty string.
                if (TextUtils.isEmpty(quantity) || Integer.valueOf(quantity) == 0) {
                    ToastUtils.showToastShort(R.string.tip_mailingnumberscannotbezero);
                    return;
                }
                // Disabled until the presenter has an answer, which enables it again.
                v.setEnabled(false);
                // The button, this popup and the dialog are passed on so the host can enable the
                // button again and close both windows.
                if (context instanceof CustomerDepositActivity) {
                    ((CustomerDepositActivity) context).mailing(s_ifprint, v, product, quantity, MailingPopupWindow.this, dialog);
                } else {
                    ((CustomerActivity) context).mailing(s_ifprint, v, product, quantity, MailingPopupWindow.this, dialog);
                }
            }
        });
        if (BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            // On the integrated machine the soft keyboard is not shown for this field, so hardware
            // keys type into it.
            KeyboardUtils.disableShowInput(et_quantity);
        }
    }

    /**
     * On the integrated machine a hardware Enter confirms and Escape closes.
     */
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Only key-down events from a device id other than -1, the virtual keyboard id in
        // KeyCharacterMap, are handled, so each press counts once.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    // Enter goes through the confirm button, so it gets the same zero check and
                    // disabling.
                    findViewById(R.id.b_confirm).performClick();
                    return true;
                case KeyEvent.KEYCODE_ESCAPE:
                    dismiss();
                    return true;
                default:
                    break;
            }
        }
        // Digits and other keys go to the default handling, which lets them reach the focused
        // quantity field.
        return super.onDispatchKeyEvent(event);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_mailing);
    }
}
