/*
 * Builds and shows two top-anchored, non-cancelable DialogPlus forms for the shop-order screen.
 * One collects a courier company and a tracking number, and the other collects a cancellation
 * reason. Each show method stores its dialog in a static field and wires a close icon. It also
 * wires a submit button that checks for non-empty input before calling the hosting
 * ShoporderActivity, plus Enter/Escape key handlers on the text fields that reuse the button's
 * click path. The context passed in must be a ShoporderActivity, because the dismiss listener and
 * the submit path both cast it.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.ui.activity.ShoporderActivity;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

public class ShoporderDialog {

    /**
     * SHOPORDERforDelivergoods  发货dialog
     */
    public static DialogPlus dialogDelivergoods;

    /**
     * Creates the dialog, sets its title, wires the close icon, the submit button and the key
     * handlers, and shows it only after all wiring is in place.
     */
    public static void showDelivergoodsDialog(Context context) {

        dialogDelivergoods = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_delivergoods))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // The cast means the context must be an Activity; hiding the keyboard here
                        // covers every way the dialog closes (close icon, Escape, or the activity
                        // dismissing it).
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        TextView tv_title = (TextView) dialogDelivergoods.findViewById(R.id.tv_title);
        tv_title.setText(R.string.Delivergoods);

        dialogDelivergoods.findViewById(R.id.iv_close)
                .setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        dialogDelivergoods.dismiss();
                    }
                });

        final EditText et_CourierServicesCompany = (EditText) dialogDelivergoods.findViewById(R.id.et_CourierServicesCompany);
        final EditText et_Couriernumber = (EditText) dialogDelivergoods.findViewById(R.id.et_Couriernumber);
        View b_Delivergoods = dialogDelivergoods.findViewById(R.id.b_Delivergoods);
        b_Delivergoods.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                // The button is disabled before validation to block a second submit; each failed
                // check re-enables it. On success it stays disabled and is passed, together with
                // the dialog, to sendMicroSaleOrder, and nothing in this class re-enables it after
                // that.
                v.setEnabled(false);
                // The company is checked first, so with both fields empty only the company toast
                // shows. TextUtils.isEmpty only rejects empty text, so a field holding just spaces
                // passes.
                if (TextUtils.isEmpty(et_CourierServicesCompany.getText().toString())) {
                    ToastUtils.showToastShort(R.string.CourierServicesCompanycannotbenull);
                    v.setEnabled(true);
                } else if (TextUtils.isEmpty(et_Couriernumber.getText().toString())) {
                    ToastUtils.showToastShort(R.string.Couriernumbercannotbenull);
                    v.setEnabled(true);
                } else {
                    ((ShoporderActivity) context).sendMicroSaleOrder(et_CourierServicesCompany.getText().toString(), et_Couriernumber.getText().toString(), dialogDelivergoods, v);
                }
            }
        });

        et_CourierServicesCompany.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both its down and up events, so it never reaches the
                // EditText. The click fires only on ACTION_DOWN and only while the button is
                // enabled, so repeated Enter presses during a pending submit do nothing.
                if (keyCode == KeyEvent.KEYCODE_ENTER|| keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && dialogDelivergoods.findViewById(R.id.b_Delivergoods).isEnabled()) {
                        dialogDelivergoods.findViewById(R.id.b_Delivergoods).performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogDelivergoods.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Same handling as the company field, so Enter in either field submits both values
        // together.
        et_Couriernumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER|| keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && dialogDelivergoods.findViewById(R.id.b_Delivergoods).isEnabled()) {
                        dialogDelivergoods.findViewById(R.id.b_Delivergoods).performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogDelivergoods.dismiss();
                    return true;
                }
                return false;
            }
        });

        dialogDelivergoods.show();
    }


    /**
     * SHOPORDERforCancellation  取消SALE  dialog
     */
    public static DialogPlus dialogCancellationoforder;

    /**
     * Same construction as the delivery dialog, with a single reason field and a call to
     * cancelMicroSaleOrder.
     */
    public static void showCancellationoforder(Context context) {

        dialogCancellationoforder = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_cancelorder))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        TextView tv_title = (TextView) dialogCancellationoforder.findViewById(R.id.tv_title);
        tv_title.setText(R.string.Cancellationoforder);

        dialogCancellationoforder.findViewById(R.id.iv_close)
                .setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        dialogCancellationoforder.dismiss();
                    }
                });

        final EditText et_Causesforcancellationoforders = (EditText) dialogCancellationoforder.findViewById(R.id.et_Causesforcancellationoforders);
        View b_Cancellationoforder = dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder);
        b_Cancellationoforder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The same disable-then-validate pattern applies: an empty reason re-enables the
                // button, and a non-empty reason leaves it disabled and hands the reason, dialog
                // and button to cancelMicroSaleOrder.
                v.setEnabled(false);
                if (TextUtils.isEmpty(et_Causesforcancellationoforders.getText().toString())) {
                    ToastUtils.showToastShort(R.string.Causesforcancellationoforderscannotbenull);
                    v.setEnabled(true);
                } else {
                    ((ShoporderActivity) context).cancelMicroSaleOrder(et_Causesforcancellationoforders.getText().toString(), dialogCancellationoforder, v);
                }
            }
        });


        // Because hardware Enter is consumed here, it submits the reason instead of adding a line
        // break to it.
        et_Causesforcancellationoforders.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER|| keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder).isEnabled()) {
                        dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder).performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogCancellationoforder.dismiss();
                    return true;
                }
                return false;
            }
        });

        dialogCancellationoforder.show();
    }

}
