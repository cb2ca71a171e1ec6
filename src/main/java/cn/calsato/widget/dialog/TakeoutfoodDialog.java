/*
 * Builds and shows the takeout-order action dialogs: cancel an order, call delivery, start or
 * finish self-delivery, handle a delivery problem, and reply to a reminder. Each method inflates a
 * layout into a DialogPlus, stores it in the shared static dialogCancellationoforder, and wires
 * the close icon and a submit button. On submit, the context is cast to TakeoutfoodActivity and
 * the matching activity method is called with the order or reminder id, the chosen values, the
 * dialog and the pressed button. Spinner listeners write the user's choice into the static fields
 * reason, fee or type, and the submit handler reads those fields later. The context must therefore
 * be a TakeoutfoodActivity.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.ui.adapter.Spinner_TakeoutfoodcalldeliveryAdapter;
import cn.calsato.ui.adapter.Spinner_TakeoutfoodcancelReasonAdapter;
import cn.calsato.ui.adapter.Spinner_TakeoutfooddeliveryhandlingAdapter;
import cn.calsato.ui.adapter.Spinner_TakeoutfoodreplyreminderAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖相关框
 */
public class TakeoutfoodDialog {

    /**
     * Holds whichever dialog the most recent show method created. Every handler reads this field
     * when it runs rather than capturing a local, so all handlers act on the most recently built
     * dialog.
     */
    private static DialogPlus dialogCancellationoforder;
    /**
     * Spinner choice shared by showdeliveryHandling and showReplyreminder. An empty value means no
     * delivery-handling option was chosen, and showReplyreminder resets it to "1" each time it
     * opens.
     */
    private static String type = "";
    /**
     * Cancellation reason code looked up from the chosen spinner row. A null or empty value blocks
     * the cancel submit.
     */
    private static String reason;
    /**
     * Fee from the call-delivery spinner. -2 means the prompt row is selected and blocks submit, 0
     * comes from the second row, and other values come from
     * DictionaryConstants.takeoutfoodcalldeliverymap.
     */
    private static int fee = -1;

    /**
     * 外卖订单相关-取消
     *
     * @param order_id
     */
    public static void showCancellationoforder(final Context context, final String order_id) {

        // The dialog is pinned to the top with wrap-content height and a transparent backdrop.
        // setCancelable(false) keeps outside touches from dismissing it, so the close icon or the
        // Escape key in the text field closes it. Dismissing hides the soft keyboard, which
        // requires the context to be an Activity.
        dialogCancellationoforder = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_cancelorder_takeoutfood))
                .setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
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


        ((TextView) dialogCancellationoforder.findViewById(R.id.tv_title)).setText(R.string.Cancellationoforder);
        dialogCancellationoforder.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogCancellationoforder.dismiss();
            }
        });

        // The thirteen labels below are the keys into
        // DictionaryConstants.takeoutfoodcancelreasonmap, and their order must match the adapter's
        // rows after its first row.
        final Spinner spinner = (Spinner) dialogCancellationoforder.findViewById(R.id.s_reason);
        final List<String> list = new ArrayList<String>();
        list.add(StringUtils.getString(R.string.takeoutfoodcancelreason1));
        list.add(StringUtils.getString(R.string.takeoutfoodcancelreason2));
        list.add(StringUtils.getString(R.string.takeoutfoodcancelreason3));
        list.add(StringUtils.getString(R.string.takeoutfoodcancelreason4));
        list.add(StringUtils.getString(R.string.takeoutfoodcancelreason5));
        list.add(StringUtils.getString(R.string.takeoutfoodcancelreason6));
        list.add(StringUtils.getString(R.string.takeoutfoodcancelreason7));
        list.add(StringUtils.getString(R.string.takeoutfoodcancelreason8));
        list.add(StringUtils.getString(R.string.takeoutfoodcancelreason9));
        list.add(StringUtils.getString(R.string.takeoutfoodcancelreason10));
        list.add(StringUtils.getString(R.string.takeoutfoodcancelreason11));
        list.add(StringUtils.getString(R.string.takeoutfoodcancelreason12));
        list.add(StringUtils.getString(R.string.takeoutfoodcancelreason13));
        Spinner_TakeoutfoodcancelReasonAdapter adapter = new Spinner_TakeoutfoodcancelReasonAdapter(context, list);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 counts as no choice and clears reason; row n maps to list entry n-1. For
                // example, row 1 picks the takeoutfoodcancelreason1 label and stores its code from
                // the map. A label missing from the map leaves reason null, which submit also
                // rejects.
                if (position == 0)
                    reason = "";
                else {
                    reason = DictionaryConstants.takeoutfoodcancelreasonmap.get(list.get(position - 1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final EditText et_Remarksforcancellationoforders = (EditText) dialogCancellationoforder.findViewById(R.id.et_Remarksforcancellationoforders);
        dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The button is disabled before validation and re-enabled only when no reason is
                // chosen. On success it stays disabled and is handed to cancelorder along with the
                // dialog and the free-text remarks, which may be empty.
                v.setEnabled(false);
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showToastShort(R.string.Causesforcancellationoforderscannotbenull);
                    v.setEnabled(true);
                    return;
                } else {
                    ((TakeoutfoodActivity) context).cancelorder(order_id, reason, et_Remarksforcancellationoforders.getText().toString(), dialogCancellationoforder, v);
                }
            }
        });

        // Enter or numpad Enter clicks the cancel button only on key down and only while the
        // button is enabled, so a pending request is not sent twice. Both down and up are
        // consumed, so the field never receives Enter. Escape on key down closes the dialog, and
        // other keys fall through to the EditText.
        et_Remarksforcancellationoforders.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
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

    /**
     * 外卖订单相关-呼叫配送
     *
     * @param order_id
     */
    public static void showcallDelivery(final Context context, final String order_id) {

        // Same DialogPlus setup as the cancel dialog, built over the call-delivery layout.
        dialogCancellationoforder = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_calldelivery_takeoutfood))
                .setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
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

        ((TextView) dialogCancellationoforder.findViewById(R.id.tv_title)).setText(R.string.calldelivery);
        dialogCancellationoforder.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogCancellationoforder.dismiss();
            }
        });
        // Eight fee labels, "1" to "8", that serve as keys into
        // DictionaryConstants.takeoutfoodcalldeliverymap.
        final Spinner spinner = (Spinner) dialogCancellationoforder.findViewById(R.id.s_fee);
        final List<String> list = new ArrayList<String>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");
        list.add("7");
        list.add("8");
        Spinner_TakeoutfoodcalldeliveryAdapter adapter = new Spinner_TakeoutfoodcalldeliveryAdapter(context, list);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Two rows come before the list. Row 0 means nothing is chosen (fee -2), row 1
                // gives fee 0, and row n from 2 up looks up list entry n-2. So row 2 looks up the
                // key "1" and row 9 the key "8".
                if (position == 0)
                    fee = -2;
                else if (position == 1)
                    fee = 0;
                else {
                    fee = DictionaryConstants.takeoutfoodcalldeliverymap.get(list.get(position - 2));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Validation runs before the button is disabled, so a rejected click leaves the
                // button enabled.
                if (fee == -2) {
                    ToastUtils.showToastShort(R.string.pleasechoosefee);
                    return;
                }
                v.setEnabled(false);
                ((TakeoutfoodActivity) context).calldelivery(order_id, fee, dialogCancellationoforder, v);
            }
        });
        dialogCancellationoforder.show();
    }

    /**
     * 外卖订单相关-自配送-开始配送
     *
     * @param order_id 外卖订单
     */
    public static void showStartDeliveryBySelf(final Context context, final String order_id) {

        // Same dialog setup, over the self-delivery layout that holds a phone field.
        dialogCancellationoforder = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_startdeliverybyself_takeoutfood))
                .setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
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

        ((TextView) dialogCancellationoforder.findViewById(R.id.tv_title)).setText(R.string.startdeliverybyself);
        dialogCancellationoforder.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogCancellationoforder.dismiss();
            }
        });
        final EditText et_phone = (EditText) dialogCancellationoforder.findViewById(R.id.et_phone);
        dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The phone text is passed as typed, with no check here. The button stays disabled
                // and goes to startdeliverybyself together with the dialog.
                v.setEnabled(false);
                ((TakeoutfoodActivity) context).startdeliverybyself(order_id, et_phone.getText().toString(), dialogCancellationoforder, v);
            }
        });

        // Same Enter and Escape handling as the cancel remarks field, applied to the phone field.
        et_phone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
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


    /**
     * 外卖订单相关-自配送-完成配送
     *
     * @param order_id 外卖订单
     */
    public static void showCompleteDeliveryBySelf(final Context context, final String order_id) {

        // Reuses the start-self-delivery layout; only the title and the activity call differ from
        // showStartDeliveryBySelf.
        dialogCancellationoforder = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_startdeliverybyself_takeoutfood))
                .setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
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

        ((TextView) dialogCancellationoforder.findViewById(R.id.tv_title)).setText(R.string.completedeliverybyself);
        dialogCancellationoforder.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogCancellationoforder.dismiss();
            }
        });

        final EditText et_phone = (EditText) dialogCancellationoforder.findViewById(R.id.et_phone);

        dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The phone text is not checked here. The disabled button and the dialog go to
                // completedeliverybyself.
                v.setEnabled(false);
                ((TakeoutfoodActivity) context).completedeliverybyself(order_id, et_phone.getText().toString(), dialogCancellationoforder, v);
            }
        });

        // Enter submits through the enabled button and Escape dismisses, as in the other phone
        // field.
        et_phone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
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


    /**
     * 外卖订单相关-配送异常
     *
     * @param order_id 外卖订单
     */
    public static void showdeliveryHandling(final Context context, final String order_id) {

        // Reuses the call-delivery layout, its s_fee spinner and the call-delivery title, but
        // fills the spinner with delivery-handling options.
        dialogCancellationoforder = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_calldelivery_takeoutfood))
                .setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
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

        ((TextView) dialogCancellationoforder.findViewById(R.id.tv_title)).setText(R.string.calldelivery);
        dialogCancellationoforder.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogCancellationoforder.dismiss();
            }
        });

        final Spinner spinner = (Spinner) dialogCancellationoforder.findViewById(R.id.s_fee);
        final List<String> list = new ArrayList<String>();
        // These two option labels are keys into DictionaryConstants.deliveryhandlingmap.
        list.add(StringUtils.getString(R.string.selfdelivery));
        list.add(StringUtils.getString(R.string.nodeliveryanymore));
        Spinner_TakeoutfooddeliveryhandlingAdapter adapter = new Spinner_TakeoutfooddeliveryhandlingAdapter(context, list);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 clears type, and row n looks up list entry n-1. So row 1 maps the
                // selfdelivery label and row 2 the nodeliveryanymore label.
                if (position == 0)
                    type = "";
                else {
                    type = DictionaryConstants.deliveryhandlingmap.get(list.get(position - 1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty type, from row 0 or from a label absent from the map, stops the submit
                // with a prompt before the button is disabled.
                if (TextUtils.isEmpty(type)) {
                    ToastUtils.showToastShort(R.string.pleasechooseprocessway);
                    return;
                }
                v.setEnabled(false);
                ((TakeoutfoodActivity) context).deliveryhandling(order_id, type, dialogCancellationoforder, v);
            }
        });
        dialogCancellationoforder.show();
    }

    /**
     * 外卖订单相关-催单
     *
     * @param remind_id 催单id
     */
    public static void showReplyreminder(final Context context, final String remind_id) {

        // Same dialog setup, over the reminder-reply layout with a spinner and a content field.
        dialogCancellationoforder = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_replyreminder_takeoutfood))
                .setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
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

        ((TextView) dialogCancellationoforder.findViewById(R.id.tv_title)).setText(R.string.replyreminder);
        dialogCancellationoforder.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogCancellationoforder.dismiss();
            }
        });

        // This layout's spinner also uses the s_fee id; here it picks a reminder reply.
        final Spinner spinner = (Spinner) dialogCancellationoforder.findViewById(R.id.s_fee);

        final EditText et_content = (EditText) dialogCancellationoforder.findViewById(R.id.et_content);

        final List<String> list = new ArrayList<String>();
        list.add(StringUtils.getString(R.string.replyremindcontent1));
        list.add(StringUtils.getString(R.string.replyremindcontent2));
        list.add(StringUtils.getString(R.string.replyremindcontent3));
        list.add(StringUtils.getString(R.string.replyremindcontent4));
        list.add(StringUtils.getString(R.string.replyremindcontent5));

        // Preset so that a submit made before any selection event still sends the first reply
        // type. It also overwrites any value left by showdeliveryHandling.
        type = "1";
        Spinner_TakeoutfoodreplyreminderAdapter adapter = new Spinner_TakeoutfoodreplyreminderAdapter(context, list);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // There is no prompt row here: row p gives type p+1, so row 0 sends "1" and row 4
                // sends "5". Row 0 shows the custom-content field and every other row hides it.
                if (position == 0) {
                    et_content.setVisibility(View.VISIBLE);
                    type = (position + 1) + "";
                } else {
                    et_content.setVisibility(View.GONE);
                    type = (position + 1) + "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dialogCancellationoforder.findViewById(R.id.b_Cancellationoforder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only a visible content field must be non-empty. The content text is still passed
                // when the field is hidden, and the reminder id goes last in the replyreminder
                // call.
                if (et_content.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_content.getText().toString())) {
                    ToastUtils.showToastShort(R.string.selfdefinecontentcannotbenull);
                    return;
                }
                v.setEnabled(false);
                ((TakeoutfoodActivity) context).replyreminder(type, et_content.getText().toString(), dialogCancellationoforder, v, remind_id);
            }
        });
        dialogCancellationoforder.show();
    }

}
