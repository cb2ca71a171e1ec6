/*
 * Builds the DialogPlus sheets shown before a cashier registers an order, confirms or reprints an
 * order, edits a dish remark, or enters delivery staff details. Most show methods follow the same
 * steps. They inflate a layout and wire a close icon. They restore print switches from Hawk keys
 * and write each toggle back. They show or hide rows from the shop settings held by App. The
 * confirm button then hands the remark text and switches to a method on MainActivity,
 * SHOPPINGCARTSDBUtils, TakeoutfoodActivity, SelfOrderActivity or a second-window fragment. The
 * static fields dialogremark and dialogflavorsremark hold the latest dialog of each kind, and the
 * close, Esc and confirm handlers read them at click time. The static switches are replaced by
 * every order dialog, and printsKitchenWithReceipt reads whichever kitchen switch was stored last.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SelfOrderActivity;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.ui.adapter.ChooseFlavorsAdapter;
import cn.calsato.ui.fragment.SecondWindowFragment;
import cn.calsato.ui.fragment.SecondWindow_Lightcatering3Fragment;
import cn.calsato.utils.ButtonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;

import java.util.List;

/**
 * Every member is static and nothing is instantiated, so callers use RemarkDialog.showX(context,
 * ...) directly; each method builds and touches views, so it has to run on the Android main
 * thread.
 */
public class RemarkDialog {
    /**
     * Latest registration, confirm or reprint dialog. Each of those show methods overwrites it
     * before wiring handlers, and the handlers read it when tapped, so with two such dialogs
     * created in a row, the first one's close icon dismisses the second.
     */
    public static DialogPlus dialogremark;//备注
    /**
     * Latest flavor-remark dialog, shared the same way by the four flavor methods; their close
     * icons and Esc key handlers all dismiss through this field rather than through a captured
     * local.
     */
    public static DialogPlus dialogflavorsremark;//备注
    /**
     * Kitchen-ticket switch of the last order dialog built. The flavor methods declare a local
     * variable of the same name that shadows this field, so they never replace it. It stays null
     * until an order dialog has been shown.
     */
    public static Switch s_printreceiptekitchenaftersettle;

    /**
     * True when this dialog's kitchen switch exists, is on and shown, and the shop is catering
     * ("1003"): the receipt is then printed with the kitchen ticket instead of alone.
     */
    public static boolean printsKitchenWithReceipt() {
        // Short-circuits on null first, so it can be called before any order dialog exists.
        // Otherwise it reads the checked state and visibility of the last stored switch, even
        // after that dialog is dismissed. It then compares the industry code from App settings,
        // which must be non-null or equals throws.
        return s_printreceiptekitchenaftersettle != null && s_printreceiptekitchenaftersettle.isChecked()
                && s_printreceiptekitchenaftersettle.getVisibility() == View.VISIBLE
                && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003");
    }
    /**
     * Label-printing switch of the last order dialog built; only the order dialogs assign it, and
     * its checked state stays in step with the HAWK_KEY_PRINTLABELAFTERREGISTER preference through
     * the listener each of them attaches.
     */
    public static Switch s_printlabelaftersettle;

    //汇总单订单结算
    public static void showRemarkDialog(final Context context) {

        // setCancelable(false) keeps back presses and outside taps from closing the sheet, so it
        // closes only through the close icon or whatever the confirm path does with the dialog it
        // is given. Gravity TOP with WRAP_CONTENT keeps the sheet at the top, clear of the soft
        // keyboard.
        dialogremark = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_registerorder))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // The cast needs context to be an Activity; any other Context type makes
                        // dismissal throw ClassCastException, for this and every other dialog in
                        // the class.
                        KeyboardUtils.hideSoftInput((Activity) context);//强制隐藏键盘
                    }
                })
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        // Confirm is set visible here explicitly, since the same layout ids are reused across
        // several dialogs and this one relies on the button being shown.
        final Button button = (Button) dialogremark.findViewById(R.id.b_confirm);
        button.setVisibility(View.VISIBLE);
        TextView textView = (TextView) dialogremark.findViewById(R.id.tv_title);
        textView.setText(R.string.register);
        // Reads the static field when tapped, not the dialog created a few lines above, so it
        // closes whichever registration dialog the field holds at that moment.
        dialogremark.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogremark.dismiss();
            }
        });
        // The remark text is read from this field only when confirm is tapped, so anything typed
        // up to that tap is sent.
        final EditText et_remark = (EditText) dialogremark.findViewById(R.id.et_remark);
        final Switch s_ifprint = (Switch) dialogremark.findViewById(R.id.s_ifprint);
        //记录switch控件的打印默认选项
        boolean ifprint = Hawk.get("HAWK_KEY_showRemarkDialog", true);
        // The listener is attached only after this initial set, so restoring the saved value does
        // not write the same value straight back to Hawk.
        s_ifprint.setChecked(ifprint);
        //添加switch switch切换的点击事件
        s_ifprint.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_showRemarkDialog", isChecked);
            }
        });
        // The receipt row is looked up so the settings check below can hide the whole row, not
        // just the switch inside it.
        final LinearLayout ll_printer = (LinearLayout) dialogremark.findViewById(R.id.ll_printer);
        // Only a park_remark of exactly "1" shows the remark field; nothing here hides it for
        // other values, so it then keeps the visibility given by the layout.
        if (App.getInstance().getGetSettingModel().getData().getPark_remark().equals("1")) {//汇总单
            et_remark.setVisibility(View.VISIBLE);
        }
        //若打印方式与单据打印方式无关，则根据本地存储的单据设置中汇总单 打印设置显示是否打印小票，"1"""0";注意"只针对非自选商品类型的"汇总单"；
        if (App.getInstance().getGetSettingModel().getData().getPark_print_enabled().equals("1")) {
            s_ifprint.setChecked(true);
            ll_printer.setVisibility(View.VISIBLE);
        } else {
            // With the row hidden and the switch forced off, the cashier cannot turn receipt
            // printing back on from this sheet; the switch passed to register is then unchecked.
            ll_printer.setVisibility(View.GONE);
            s_ifprint.setChecked(false);
        }

        final LinearLayout ll_printlabel = (LinearLayout) dialogremark.findViewById(R.id.ll_printlabel);
        // The label row needs both a label printer with printing enabled and industry "1003"; when
        // either fails, the row is hidden but the switch below is still restored and bound to its
        // key.
        if (App.getInstance().getPrinter_tagBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printlabel.setVisibility(View.VISIBLE);
        } else {
            ll_printlabel.setVisibility(View.GONE);
        }
        // Assigned to the static field so code outside this method can read the label choice after
        // the sheet closes; the next order dialog replaces it.
        s_printlabelaftersettle = (Switch) dialogremark.findViewById(R.id.s_printlabelaftersettle);
        //记录switch控件的打印默认选项
        boolean printlabel = Hawk.get("HAWK_KEY_PRINTLABELAFTERREGISTER", true);
        s_printlabelaftersettle.setChecked(printlabel);
        //添加switch switch切换的点击事件
        s_printlabelaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", isChecked);
            }
        });

        // The kitchen row uses the same two-part test as the label row, but checks the kitchen
        // printer's print_enabled flag instead of the label printer's.
        final LinearLayout ll_printreceiptekitchen = (LinearLayout) dialogremark.findViewById(R.id.ll_printkitchen);
        //对于中餐模式，因为点单时不直接打印，所以在收款前需要手动的控制是否打印小票和区域单；
        //条件1、在设置中设置了区域小票的打印 2、行业是中餐模式
        if (App.getInstance().getPrinter_kitchenBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printreceiptekitchen.setVisibility(View.VISIBLE);
        } else {
            ll_printreceiptekitchen.setVisibility(View.GONE);
        }
        // Stored statically so printsKitchenWithReceipt can read this switch's state after the
        // dialog is dismissed.
        s_printreceiptekitchenaftersettle = (Switch) dialogremark.findViewById(R.id.s_printreceiptekitchenaftersettle);
        //记录switch控件的打印默认选项
        boolean PRINTKITCHENTICKETAFTERREGISTER = Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", true);
        s_printreceiptekitchenaftersettle.setChecked(PRINTKITCHENTICKETAFTERREGISTER);
        //添加switch switch切换的点击事件
        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", isChecked);
            }
        });

        // The context is cast to MainActivity when tapped, so this sheet has to be opened from
        // that activity. The handler does not dismiss the dialog; it passes the dialog and the
        // receipt switch to register, which receives them in that order after the remark text.
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((MainActivity) context).register(et_remark.getText().toString(), dialogremark, s_ifprint);
            }
        });
        // Shown last so every visibility and checked state set above is already in place when the
        // sheet first draws.
        dialogremark.show();
    }

    /**
     * 规格备注对话框
     */
    public static void showFlavorsRemarkDialog(final Context context, final
    ChooseFlavorsAdapter flavorsAdapter, final TextView tv_remark, final TextView tv_remark_right_) {

        // Remark editor for the first second-window fragment. It starts filled with tv_remark's
        // text. Confirm copies the edited text into tv_remark and into the fragment's first remark
        // view, then clicks the fragment's taste-confirm button.
        dialogflavorsremark = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_flavorsremark))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);//强制隐藏键盘
                    }
                })
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        // The kitchen row is checked with the same printer-and-industry test as the order dialogs
        // before the switch inside it is restored.
        final LinearLayout ll_printreceiptekitchen = (LinearLayout) dialogflavorsremark.findViewById(R.id.ll_printkitchen);
        //对于中餐模式，因为点单时不直接打印，所以在收款前需要手动的控制是否打印小票和区域单；
        //条件1、在设置中设置了区域小票的打印 2、行业是中餐模式
        if (App.getInstance().getPrinter_kitchenBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printreceiptekitchen.setVisibility(View.VISIBLE);
        } else {
            ll_printreceiptekitchen.setVisibility(View.GONE);
        }
        // This local variable shadows the static field, so printsKitchenWithReceipt never sees
        // this switch. Its listener still writes the shared Hawk key, so toggling here changes the
        // default of the order dialogs.
        Switch s_printreceiptekitchenaftersettle = (Switch) dialogflavorsremark.findViewById(R.id.s_printreceiptekitchenaftersettle);
        //记录switch控件的打印默认选项
        boolean PRINTKITCHENTICKETAFTERREGISTER = Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", true);
        s_printreceiptekitchenaftersettle.setChecked(PRINTKITCHENTICKETAFTERREGISTER);
        //添加switch switch切换的点击事件
        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", isChecked);
            }
        });
        ll_printreceiptekitchen.setVisibility(View.GONE);

        // The button is captured as final here because both the confirm listener and the key
        // listener below call into it.
        final Button button = (Button) dialogflavorsremark.findViewById(R.id.b_confirm);
        button.setVisibility(View.VISIBLE);
        TextView textView = (TextView) dialogflavorsremark.findViewById(R.id.tv_title);
        textView.setText(R.string.remark_trim);
        // Dismisses through the static flavor field, so a newer flavor dialog created since this
        // one would be the one closed.
        dialogflavorsremark.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogflavorsremark.dismiss();
            }
        });
        final EditText et_remark = (EditText) dialogflavorsremark.findViewById(R.id.et_remark);
        // Order matters here. Both text views are updated before performClick runs the fragment's
        // taste-confirm handler synchronously, so that handler sees the new remark. The dialog is
        // dismissed only after that handler returns.
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                tv_remark.setText(et_remark.getText().toString());
                // Reaches the fragment through its getInstance singleton, not through a passed
                // reference, so a SecondWindowFragment instance has to be current when confirm is
                // tapped.
                SecondWindowFragment.getInstance().getTv_remark_first().setText(et_remark.getText().toString());
                SecondWindowFragment.getInstance().getB_confirmtaste().performClick();
                dialogflavorsremark.dismiss();
            }
        });

        //设置扫码回车事件
        et_remark.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {// Keycode为66时也是响应扫码枪的回车事件
                // Enter and keycode 160 both confirm. Both the down and up events are consumed,
                // but only ACTION_DOWN clicks, so one key press confirms once and the field never
                // receives the Enter.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {// Keycode为160时是T1扫码的Keycode事件
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        button.performClick();
                    }
                    return true;
                } else {
                    // Esc closes on key-down only, and returning false for every other key leaves
                    // normal typing to the EditText.
                    if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogflavorsremark.dismiss();//esc取消对话框
                        return true;
                    }
                    return false;
                }
            }
        });

        // The prefill runs after the key listener is attached; setText does not go through onKey,
        // so filling the field can never trigger confirm.
        et_remark.setText(tv_remark.getText().toString());

        //适应mini小屏的情况
        if (Api.lightcateringmode == 3) {
            ButtonUtils.setheightto90dp(et_remark);
            ButtonUtils.setheightto90dp(button);
            ScreenUtils.setTextsizeLightCatering(textView);
            ScreenUtils.setTextsizeLightCatering(et_remark);
            ScreenUtils.setTextsizeLightCatering(button);
        }

        // Shown last so the prefill and size changes are part of the first layout pass.
        dialogflavorsremark.show();
    }

    //配置第三代轻餐饮用于区分打印票据的
    public static void showFlavorsRemarkDialog_lightcatering3(final Context context, final
    ChooseFlavorsAdapter flavorsAdapter, final TextView tv_remark, final TextView tv_remark_right_) {

        // Same remark editor for SecondWindow_Lightcatering3Fragment. Instead of clicking a taste
        // button, confirm calls the fragment's confirm with a kitchen-print flag taken from this
        // dialog.
        dialogflavorsremark = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_flavorsremark))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);//强制隐藏键盘
                    }
                })
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();


        // Final so the confirm handler can read the row's visibility later; that visibility
        // decides whether the kitchen flag passed on can be true.
        final LinearLayout ll_printkitchen = (LinearLayout) dialogflavorsremark.findViewById(R.id.ll_printkitchen);
        //对于中餐模式，因为点单时不直接打印，所以在收款前需要手动的控制是否打印小票和区域单；
        //条件1、在设置中设置了区域小票的打印 2、行业是中餐模式
        if (App.getInstance().getPrinter_kitchenBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printkitchen.setVisibility(View.VISIBLE);
        } else {
            ll_printkitchen.setVisibility(View.GONE);
        }

        // A final local that shadows the static field, read by the confirm handler below. As in
        // the other flavor dialog, printsKitchenWithReceipt never sees it.
        final Switch s_printreceiptekitchenaftersettle = (Switch) dialogflavorsremark.findViewById(R.id.s_printreceiptekitchenaftersettle);
        //记录switch控件的打印默认选项
        boolean PRINTKITCHENTICKETAFTERREGISTER = Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", true);
        // Restored from the same shared kitchen key as the order dialogs, so the switch opens in
        // whatever state was last chosen anywhere in the class.
        s_printreceiptekitchenaftersettle.setChecked(PRINTKITCHENTICKETAFTERREGISTER);
        //添加switch switch切换的点击事件
        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", isChecked);
            }
        });

        final Button button = (Button) dialogflavorsremark.findViewById(R.id.b_confirm);
        button.setVisibility(View.VISIBLE);
        TextView textView = (TextView) dialogflavorsremark.findViewById(R.id.tv_title);
        textView.setText(R.string.remark_trim);
        dialogflavorsremark.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogflavorsremark.dismiss();
            }
        });
        final EditText et_remark = (EditText) dialogflavorsremark.findViewById(R.id.et_remark);
        // As in the first variant, both remark views are written before the fragment's confirm
        // runs, and dismissal comes last.
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                tv_remark.setText(et_remark.getText().toString());
                SecondWindow_Lightcatering3Fragment.getInstance().getTv_remark_first().setText(et_remark.getText().toString());
                // The flag is false whenever the kitchen row is hidden, whatever the switch holds.
                // Example: kitchen printer disabled, stored preference true, row GONE, so confirm
                // receives false. With the row visible it receives the switch's checked state;
                // null fills the second argument.
                SecondWindow_Lightcatering3Fragment.getInstance().confirm(ll_printkitchen.getVisibility() == View.GONE ? false : s_printreceiptekitchenaftersettle.isChecked(), null);
                dialogflavorsremark.dismiss();
            }
        });

        //设置扫码回车事件
        et_remark.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {// Keycode为66时也是响应扫码枪的回车事件
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {// Keycode为160时是T1扫码的Keycode事件
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        button.performClick();
                    }
                    return true;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogflavorsremark.dismiss();//esc取消对话框
                        return true;
                    }
                    return false;
                }
            }
        });

        // Starts from the caller's tv_remark text, so reopening the editor shows the last
        // confirmed remark rather than an empty field.
        et_remark.setText(tv_remark.getText().toString());

        //适应mini小屏的情况
        if (Api.lightcateringmode == 3) {
            ButtonUtils.setheightto90dp(et_remark);
            ButtonUtils.setheightto90dp(button);
            ScreenUtils.setTextsizeLightCatering(textView);
            ScreenUtils.setTextsizeLightCatering(et_remark);
            ScreenUtils.setTextsizeLightCatering(button);
        }

        dialogflavorsremark.show();
    }

    public static void showFlavorsRemarkFirstDialog(final Context context, final ChooseFlavorsAdapter
            flavorsAdapter, final SecondWindowFragment secondWindowFragment) {

        // Remark editor opened from a SecondWindowFragment that is passed in. Confirm refreshes
        // the flavor adapter and writes the text to the fragment's tv_remark before clicking its
        // taste-confirm button. This method sets up no kitchen row, so that row keeps its layout
        // state.
        dialogflavorsremark = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_flavorsremark))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);//强制隐藏键盘
                    }
                })
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        final Button button = (Button) dialogflavorsremark.findViewById(R.id.b_confirm);
        button.setVisibility(View.VISIBLE);
        TextView textView = (TextView) dialogflavorsremark.findViewById(R.id.tv_title);
        textView.setText(R.string.remark_trim);
        dialogflavorsremark.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogflavorsremark.dismiss();
            }
        });
        // Final so the confirm listener can read the text when tapped.
        final EditText et_remark = (EditText) dialogflavorsremark.findViewById(R.id.et_remark);
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Hands the adapter its own current list, so no new item data comes from this
                // dialog; it only triggers the adapter's update before the remark is applied.
                flavorsAdapter.updateData(flavorsAdapter.getList());
                // Writes to the passed fragment's tv_remark, not its first-remark view, so this
                // editor sets a different field from the two tv_remark-based variants above.
                secondWindowFragment.getTv_remark().setText(et_remark.getText().toString());
                // performClick runs the fragment's taste-confirm handler synchronously, after the
                // remark text is already in place.
                secondWindowFragment.getB_confirmtaste().performClick();
                dialogflavorsremark.dismiss();
            }
        });

        //设置扫码回车事件
        et_remark.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {// Keycode为66时也是响应扫码枪的回车事件
                // Same Enter and keycode 160 handling as the other flavor dialogs: a key-down
                // confirms through the button, and both events are consumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {// Keycode为160时是T1扫码的Keycode事件
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        button.performClick();
                    }
                    return true;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogflavorsremark.dismiss();//esc取消对话框
                        return true;
                    }
                    return false;
                }
            }
        });

        // The emptiness check reads the SecondWindowFragment singleton, while the copied text
        // comes from the passed fragment. When the singleton's first remark is empty the field
        // starts blank; otherwise it starts with the passed fragment's first remark.
        et_remark.setText(TextUtils.isEmpty(SecondWindowFragment.getInstance().getTv_remark_first().getText().toString()) ? "" : secondWindowFragment.getTv_remark_first().getText().toString());

        //适应mini小屏的情况
        if (Api.lightcateringmode == 3) {
            ButtonUtils.setheightto90dp(et_remark);
            ButtonUtils.setheightto90dp(button);
            ScreenUtils.setTextsizeLightCatering(textView);
            ScreenUtils.setTextsizeLightCatering(et_remark);
            ScreenUtils.setTextsizeLightCatering(button);
        }

        dialogflavorsremark.show();
    }

    public static void showFlavorsRemarkFirstDialog(final Context context, final ChooseFlavorsAdapter
            flavorsAdapter, final SecondWindow_Lightcatering3Fragment secondWindowFragment) {

        // Overload chosen at compile time when the third argument's static type is
        // SecondWindow_Lightcatering3Fragment; the body repeats the one above against that
        // fragment type.
        dialogflavorsremark = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_flavorsremark))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);//强制隐藏键盘
                    }
                })
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        final Button button = (Button) dialogflavorsremark.findViewById(R.id.b_confirm);
        button.setVisibility(View.VISIBLE);
        TextView textView = (TextView) dialogflavorsremark.findViewById(R.id.tv_title);
        textView.setText(R.string.remark_trim);
        dialogflavorsremark.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogflavorsremark.dismiss();
            }
        });
        final EditText et_remark = (EditText) dialogflavorsremark.findViewById(R.id.et_remark);
        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // As in the other overload, the adapter is refreshed with its own list before the
                // remark is written and the taste-confirm button is clicked.
                flavorsAdapter.updateData(flavorsAdapter.getList());
                secondWindowFragment.getTv_remark().setText(et_remark.getText().toString());
                secondWindowFragment.getB_confirmtaste().performClick();
                dialogflavorsremark.dismiss();
            }
        });

        //设置扫码回车事件
        et_remark.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {// Keycode为66时也是响应扫码枪的回车事件
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {// Keycode为160时是T1扫码的Keycode事件
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        button.performClick();
                    }
                    return true;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogflavorsremark.dismiss();//esc取消对话框
                        return true;
                    }
                    return false;
                }
            }
        });

        // Same split as the other overload: emptiness is tested on the
        // SecondWindow_Lightcatering3Fragment singleton, and the prefill text is taken from the
        // passed fragment.
        et_remark.setText(TextUtils.isEmpty(SecondWindow_Lightcatering3Fragment.getInstance().getTv_remark_first().getText().toString()) ? "" : secondWindowFragment.getTv_remark_first().getText().toString());

        //适应mini小屏的情况
        if (Api.lightcateringmode == 3) {
            ButtonUtils.setheightto90dp(et_remark);
            ButtonUtils.setheightto90dp(button);
            ScreenUtils.setTextsizeLightCatering(textView);
            ScreenUtils.setTextsizeLightCatering(et_remark);
            ScreenUtils.setTextsizeLightCatering(button);
        }

        dialogflavorsremark.show();
    }

    /**
     * 订单模式 结算
     **/
    public static void showOrderMenuifPrintDialog(final Context context, final List<SHOPPINGCARTS> shoppingcartsList) {

        // Order-mode settlement sheet on the light-catering layout. Confirm passes the remark,
        // receipt switch and the cart list captured when the sheet opened to
        // SHOPPINGCARTSDBUtils.register_ordermenu. This layout adds v_print and v_printkitchen
        // views that are shown and hidden together with their rows.
        dialogremark = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_registerorder_lightcatering3))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);//强制隐藏键盘
                    }
                })
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        final Button button = (Button) dialogremark.findViewById(R.id.b_confirm);
        button.setVisibility(View.VISIBLE);
        TextView textView = (TextView) dialogremark.findViewById(R.id.tv_title);
        textView.setText(R.string.confirmorder);
        dialogremark.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogremark.dismiss();
            }
        });
        // Not hidden first here, unlike the takeaway and self-order sheets, so the layout's own
        // visibility applies unless park_remark "1" shows it.
        final EditText et_remark = (EditText) dialogremark.findViewById(R.id.et_remark);
        final Switch s_ifprint = (Switch) dialogremark.findViewById(R.id.s_ifprint);
        //记录switch控件的打印默认选项
        boolean ifprint = Hawk.get("HAWK_KEY_showRemarkDialog", true);
        s_ifprint.setChecked(ifprint);
        //添加switch switch切换的点击事件
        s_ifprint.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_showRemarkDialog", isChecked);
            }
        });
        final LinearLayout ll_printer = (LinearLayout) dialogremark.findViewById(R.id.ll_printer);
        if (App.getInstance().getGetSettingModel().getData().getPark_remark().equals("1")) {//汇总单
            et_remark.setVisibility(View.VISIBLE);
        }
        //若打印方式与单据打印方式无关，则根据本地存储的单据设置中汇总单 打印设置显示是否打印小票，"1"""0";注意"只针对非自选商品类型的"汇总单"；
        if (App.getInstance().getGetSettingModel().getData().getPark_print_enabled().equals("1")) {
            s_ifprint.setChecked(true);
            ll_printer.setVisibility(View.VISIBLE);
            // v_print follows the receipt row, so both appear and disappear together.
            dialogremark.findViewById(R.id.v_print).setVisibility(View.VISIBLE);
        } else {
            ll_printer.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_print).setVisibility(View.GONE);
            s_ifprint.setChecked(false);
        }

        final LinearLayout ll_printlabel = (LinearLayout) dialogremark.findViewById(R.id.ll_printlabel);
        // Replaces the static label switch with this sheet's switch, restored from the label key;
        // this method sets no visibility on the label row.
        s_printlabelaftersettle = (Switch) dialogremark.findViewById(R.id.s_printlabelaftersettle);
        //记录switch控件的打印默认选项
        boolean printlabel = Hawk.get("HAWK_KEY_PRINTLABELAFTERREGISTER", true);
        s_printlabelaftersettle.setChecked(printlabel);
        //添加switch switch切换的点击事件
        s_printlabelaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", isChecked);
            }
        });

        final LinearLayout ll_printreceiptekitchen = (LinearLayout) dialogremark.findViewById(R.id.ll_printkitchen);
        //对于中餐模式，因为点单时不直接打印，所以在收款前需要手动的控制是否打印小票和区域单；
        //条件1、在设置中设置了区域小票的打印 2、行业是中餐模式
        if (App.getInstance().getPrinter_kitchenBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printreceiptekitchen.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_printkitchen).setVisibility(View.VISIBLE);
        } else {
            ll_printreceiptekitchen.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_printkitchen).setVisibility(View.GONE);
        }
        // Replaces the static kitchen switch, so printsKitchenWithReceipt follows this sheet from
        // now on.
        s_printreceiptekitchenaftersettle = (Switch) dialogremark.findViewById(R.id.s_printreceiptekitchenaftersettle);
        //记录switch控件的打印默认选项
        boolean PRINTKITCHENTICKETAFTERREGISTER = Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", true);
        s_printreceiptekitchenaftersettle.setChecked(PRINTKITCHENTICKETAFTERREGISTER);
        //添加switch switch切换的点击事件
        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", isChecked);
            }
        });

        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes MainActivity's singleton rather than the given context, along with the
                // dialog, the receipt switch, the captured cart list and true; this handler does
                // not dismiss the sheet itself.
                SHOPPINGCARTSDBUtils.getInstance().register_ordermenu(MainActivity.getInstance(), et_remark.getText().toString(), dialogremark, s_ifprint, shoppingcartsList, true);
            }
        });

        //适应mini小屏的情况
        if (Api.lightcateringmode == 3) {
            ButtonUtils.setheightto90dp(et_remark);
            ButtonUtils.setheightto90dp(button);
            ButtonUtils.setheightto90dp(s_ifprint);
            ButtonUtils.setheightto90dp(s_printreceiptekitchenaftersettle);
            ScreenUtils.setTextsizeLightCatering(textView);
            ScreenUtils.setTextsizeLightCatering(et_remark);
            ScreenUtils.setTextsizeLightCatering(button);
        }

        dialogremark.show();
    }

    public static void showOrderElemeifPrintDialog(final Context context, final String eleme_id) {

        // Confirms a takeaway order identified by eleme_id on the same light-catering layout.
        // Confirm calls TakeoutfoodActivity.confirmOrderLite with the id and receipt switch, then
        // dismisses the sheet.
        dialogremark = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_registerorder_lightcatering3))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);//强制隐藏键盘
                    }
                })
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        final Button button = (Button) dialogremark.findViewById(R.id.b_confirm);
        button.setVisibility(View.VISIBLE);
        TextView textView = (TextView) dialogremark.findViewById(R.id.tv_title);
        textView.setText(R.string.confirmoforder);
        dialogremark.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogremark.dismiss();
            }
        });
        final EditText et_remark = (EditText) dialogremark.findViewById(R.id.et_remark);
        // Hidden first, so the remark field appears only when park_remark is "1" just below.
        et_remark.setVisibility(View.GONE);
        final Switch s_ifprint = (Switch) dialogremark.findViewById(R.id.s_ifprint);
        //记录switch控件的打印默认选项
        boolean ifprint = Hawk.get("HAWK_KEY_showRemarkDialog", true);
        // Restores the shared receipt key; the park_print_enabled check that follows overrides and
        // rewrites it through the listener.
        s_ifprint.setChecked(ifprint);
        //添加switch switch切换的点击事件
        s_ifprint.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_showRemarkDialog", isChecked);
            }
        });
        final LinearLayout ll_printer = (LinearLayout) dialogremark.findViewById(R.id.ll_printer);
        if (App.getInstance().getGetSettingModel().getData().getPark_remark().equals("1")) {//汇总单
            et_remark.setVisibility(View.VISIBLE);
        }
        //若打印方式与单据打印方式无关，则根据本地存储的单据设置中汇总单 打印设置显示是否打印小票，"1"""0";注意"只针对非自选商品类型的"汇总单"；
        if (App.getInstance().getGetSettingModel().getData().getPark_print_enabled().equals("1")) {
            s_ifprint.setChecked(true);
            ll_printer.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_print).setVisibility(View.VISIBLE);
        } else {
            ll_printer.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_print).setVisibility(View.GONE);
            s_ifprint.setChecked(false);
        }

        final LinearLayout ll_printlabel = (LinearLayout) dialogremark.findViewById(R.id.ll_printlabel);
        // The label row and its v_printlabel view need an enabled label printer and industry
        // "1003", the same test the summary-order dialog uses.
        if (App.getInstance().getPrinter_tagBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printlabel.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_printlabel).setVisibility(View.VISIBLE);
        } else {
            ll_printlabel.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_printlabel).setVisibility(View.GONE);
        }
        s_printlabelaftersettle = (Switch) dialogremark.findViewById(R.id.s_printlabelaftersettle);
        //记录switch控件的打印默认选项
        boolean printlabel = Hawk.get("HAWK_KEY_PRINTLABELAFTERREGISTER", true);
        s_printlabelaftersettle.setChecked(printlabel);
        //添加switch switch切换的点击事件
        s_printlabelaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", isChecked);
            }
        });

        final LinearLayout ll_printreceiptekitchen = (LinearLayout) dialogremark.findViewById(R.id.ll_printkitchen);
        //对于中餐模式，因为点单时不直接打印，所以在收款前需要手动的控制是否打印小票和区域单；
        //条件1、在设置中设置了区域小票的打印 2、行业是中餐模式
        if (App.getInstance().getPrinter_kitchenBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printreceiptekitchen.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_printkitchen).setVisibility(View.VISIBLE);
        } else {
            ll_printreceiptekitchen.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_printkitchen).setVisibility(View.GONE);
        }
        // The static kitchen switch now points at this takeaway sheet until another order dialog
        // replaces it.
        s_printreceiptekitchenaftersettle = (Switch) dialogremark.findViewById(R.id.s_printreceiptekitchenaftersettle);
        //记录switch控件的打印默认选项
        boolean PRINTKITCHENTICKETAFTERREGISTER = Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", true);
        s_printreceiptekitchenaftersettle.setChecked(PRINTKITCHENTICKETAFTERREGISTER);
        //添加switch switch切换的点击事件
        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", isChecked);
            }
        });

        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes only eleme_id and the receipt switch. The sheet is dismissed right after
                // the call returns, so the switches are still attached to a showing dialog during
                // the call.
                TakeoutfoodActivity.getInstance().confirmOrderLite(eleme_id, s_ifprint);
                dialogremark.dismiss();
            }
        });

        //适应mini小屏的情况
        if (Api.lightcateringmode == 3) {
            ButtonUtils.setheightto90dp(et_remark);
            ButtonUtils.setheightto90dp(button);
            ButtonUtils.setheightto90dp(s_ifprint);
            ButtonUtils.setheightto90dp(s_printreceiptekitchenaftersettle);
            ScreenUtils.setTextsizeLightCatering(textView);
            ScreenUtils.setTextsizeLightCatering(et_remark);
            ScreenUtils.setTextsizeLightCatering(button);
        }

        dialogremark.show();
    }

    public static void showOrderElemeifRePrintDialog(final Context context, final String eleme_id) {

        // Reprint sheet for a takeaway order. It sets up the same rows as the confirm sheet, but
        // confirm calls TakeoutfoodActivity.reprint and the title uses the reprint string.
        dialogremark = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_registerorder_lightcatering3))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);//强制隐藏键盘
                    }
                })
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        final Button button = (Button) dialogremark.findViewById(R.id.b_confirm);
        button.setVisibility(View.VISIBLE);
        TextView textView = (TextView) dialogremark.findViewById(R.id.tv_title);
        textView.setText(R.string.reprint);
        dialogremark.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogremark.dismiss();
            }
        });
        final EditText et_remark = (EditText) dialogremark.findViewById(R.id.et_remark);
        // Hidden first; only park_remark "1" shows it again.
        et_remark.setVisibility(View.GONE);
        final Switch s_ifprint = (Switch) dialogremark.findViewById(R.id.s_ifprint);
        //记录switch控件的打印默认选项
        boolean ifprint = Hawk.get("HAWK_KEY_showRemarkDialog", true);
        s_ifprint.setChecked(ifprint);
        //添加switch switch切换的点击事件
        s_ifprint.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_showRemarkDialog", isChecked);
            }
        });
        final LinearLayout ll_printer = (LinearLayout) dialogremark.findViewById(R.id.ll_printer);
        if (App.getInstance().getGetSettingModel().getData().getPark_remark().equals("1")) {//汇总单
            et_remark.setVisibility(View.VISIBLE);
        }
        //若打印方式与单据打印方式无关，则根据本地存储的单据设置中汇总单 打印设置显示是否打印小票，"1"""0";注意"只针对非自选商品类型的"汇总单"；
        if (App.getInstance().getGetSettingModel().getData().getPark_print_enabled().equals("1")) {
            s_ifprint.setChecked(true);
            ll_printer.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_print).setVisibility(View.VISIBLE);
        } else {
            ll_printer.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_print).setVisibility(View.GONE);
            s_ifprint.setChecked(false);
        }

        final LinearLayout ll_printlabel = (LinearLayout) dialogremark.findViewById(R.id.ll_printlabel);
        // The label row needs an enabled label printer and industry "1003"; its switch is still
        // restored and stored statically when the row is hidden.
        if (App.getInstance().getPrinter_tagBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printlabel.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_printlabel).setVisibility(View.VISIBLE);
        } else {
            ll_printlabel.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_printlabel).setVisibility(View.GONE);
        }
        s_printlabelaftersettle = (Switch) dialogremark.findViewById(R.id.s_printlabelaftersettle);
        //记录switch控件的打印默认选项
        boolean printlabel = Hawk.get("HAWK_KEY_PRINTLABELAFTERREGISTER", true);
        s_printlabelaftersettle.setChecked(printlabel);
        //添加switch switch切换的点击事件
        s_printlabelaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", isChecked);
            }
        });

        final LinearLayout ll_printreceiptekitchen = (LinearLayout) dialogremark.findViewById(R.id.ll_printkitchen);
        //对于中餐模式，因为点单时不直接打印，所以在收款前需要手动的控制是否打印小票和区域单；
        //条件1、在设置中设置了区域小票的打印 2、行业是中餐模式
        if (App.getInstance().getPrinter_kitchenBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printreceiptekitchen.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_printkitchen).setVisibility(View.VISIBLE);
        } else {
            ll_printreceiptekitchen.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_printkitchen).setVisibility(View.GONE);
        }
        // Reassigns the static kitchen switch, so a reprint sheet also changes what
        // printsKitchenWithReceipt reports afterwards.
        s_printreceiptekitchenaftersettle = (Switch) dialogremark.findViewById(R.id.s_printreceiptekitchenaftersettle);
        //记录switch控件的打印默认选项
        boolean PRINTKITCHENTICKETAFTERREGISTER = Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", true);
        s_printreceiptekitchenaftersettle.setChecked(PRINTKITCHENTICKETAFTERREGISTER);
        //添加switch switch切换的点击事件
        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", isChecked);
            }
        });

        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Argument order here is switch first, then id, the reverse of confirmOrderLite in
                // the sheet above.
                TakeoutfoodActivity.getInstance().reprint(s_ifprint, eleme_id);
                dialogremark.dismiss();
            }
        });

        //适应mini小屏的情况
        if (Api.lightcateringmode == 3) {
            ButtonUtils.setheightto90dp(et_remark);
            ButtonUtils.setheightto90dp(button);
            ButtonUtils.setheightto90dp(s_ifprint);
            ButtonUtils.setheightto90dp(s_printreceiptekitchenaftersettle);
            ScreenUtils.setTextsizeLightCatering(textView);
            ScreenUtils.setTextsizeLightCatering(et_remark);
            ScreenUtils.setTextsizeLightCatering(button);
        }

        dialogremark.show();
    }

    public static void showSelfOrderifPrintDialog(final Context context, final SALEORDERS m_sale_order_id) {

        // Confirm sheet for a self-service order held as a SALEORDERS. Confirm hands the order,
        // the confirm button and the receipt switch to SelfOrderActivity.print, then dismisses.
        dialogremark = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_registerorder_lightcatering3))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);//强制隐藏键盘
                    }
                })
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        final Button button = (Button) dialogremark.findViewById(R.id.b_confirm);
        button.setVisibility(View.VISIBLE);
        TextView textView = (TextView) dialogremark.findViewById(R.id.tv_title);
        textView.setText(R.string.confirmoforder);
        dialogremark.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogremark.dismiss();
            }
        });
        final EditText et_remark = (EditText) dialogremark.findViewById(R.id.et_remark);
        // Hidden first; park_remark "1" is the only case that shows it.
        et_remark.setVisibility(View.GONE);
        final Switch s_ifprint = (Switch) dialogremark.findViewById(R.id.s_ifprint);
        //记录switch控件的打印默认选项
        boolean ifprint = Hawk.get("HAWK_KEY_showRemarkDialog", true);
        s_ifprint.setChecked(ifprint);
        //添加switch switch切换的点击事件
        s_ifprint.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_showRemarkDialog", isChecked);
            }
        });
        final LinearLayout ll_printer = (LinearLayout) dialogremark.findViewById(R.id.ll_printer);
        if (App.getInstance().getGetSettingModel().getData().getPark_remark().equals("1")) {//汇总单
            et_remark.setVisibility(View.VISIBLE);
        }
        //若打印方式与单据打印方式无关，则根据本地存储的单据设置中汇总单 打印设置显示是否打印小票，"1"""0";注意"只针对非自选商品类型的"汇总单"；
        if (App.getInstance().getGetSettingModel().getData().getPark_print_enabled().equals("1")) {
            s_ifprint.setChecked(true);
            ll_printer.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_print).setVisibility(View.VISIBLE);
        } else {
            ll_printer.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_print).setVisibility(View.GONE);
            s_ifprint.setChecked(false);
        }

        final LinearLayout ll_printlabel = (LinearLayout) dialogremark.findViewById(R.id.ll_printlabel);
        // Label row shown only with an enabled label printer in industry "1003"; v_printlabel
        // follows it.
        if (App.getInstance().getPrinter_tagBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printlabel.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_printlabel).setVisibility(View.VISIBLE);
        } else {
            ll_printlabel.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_printlabel).setVisibility(View.GONE);
        }
        s_printlabelaftersettle = (Switch) dialogremark.findViewById(R.id.s_printlabelaftersettle);
        //记录switch控件的打印默认选项
        boolean printlabel = Hawk.get("HAWK_KEY_PRINTLABELAFTERREGISTER", true);
        s_printlabelaftersettle.setChecked(printlabel);
        //添加switch switch切换的点击事件
        s_printlabelaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", isChecked);
            }
        });

        final LinearLayout ll_printreceiptekitchen = (LinearLayout) dialogremark.findViewById(R.id.ll_printkitchen);
        //对于中餐模式，因为点单时不直接打印，所以在收款前需要手动的控制是否打印小票和区域单；
        //条件1、在设置中设置了区域小票的打印 2、行业是中餐模式
        if (App.getInstance().getPrinter_kitchenBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printreceiptekitchen.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_printkitchen).setVisibility(View.VISIBLE);
        } else {
            ll_printreceiptekitchen.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_printkitchen).setVisibility(View.GONE);
        }
        // Becomes the static kitchen switch until the next order dialog is built.
        s_printreceiptekitchenaftersettle = (Switch) dialogremark.findViewById(R.id.s_printreceiptekitchenaftersettle);
        //记录switch控件的打印默认选项
        boolean PRINTKITCHENTICKETAFTERREGISTER = Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", true);
        s_printreceiptekitchenaftersettle.setChecked(PRINTKITCHENTICKETAFTERREGISTER);
        //添加switch switch切换的点击事件
        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", isChecked);
            }
        });

        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The confirm button itself is passed along with the order and receipt switch.
                // Dismissal follows once print returns, so the button is still attached when print
                // receives it.
                SelfOrderActivity.getInstance().print(m_sale_order_id, button, s_ifprint);
                dialogremark.dismiss();
            }
        });

        //适应mini小屏的情况
        if (Api.lightcateringmode == 3) {
            ButtonUtils.setheightto90dp(et_remark);
            ButtonUtils.setheightto90dp(button);
            ButtonUtils.setheightto90dp(s_ifprint);
            ButtonUtils.setheightto90dp(s_printreceiptekitchenaftersettle);
            ScreenUtils.setTextsizeLightCatering(textView);
            ScreenUtils.setTextsizeLightCatering(et_remark);
            ScreenUtils.setTextsizeLightCatering(button);
        }

        dialogremark.show();
    }

    public static void showSelfOrderifPrint_TakeoutfoodDialog(final Context context, final SALEORDERS m_sale_order_id) {

        // Takeaway variant of the self-order confirm sheet; the only difference from the one above
        // is that confirm calls SelfOrderActivity.print_takeoutfood.
        dialogremark = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_registerorder_lightcatering3))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);//强制隐藏键盘
                    }
                })
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        final Button button = (Button) dialogremark.findViewById(R.id.b_confirm);
        button.setVisibility(View.VISIBLE);
        TextView textView = (TextView) dialogremark.findViewById(R.id.tv_title);
        textView.setText(R.string.confirmoforder);
        dialogremark.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogremark.dismiss();
            }
        });
        final EditText et_remark = (EditText) dialogremark.findViewById(R.id.et_remark);
        // Hidden first, so only the park_remark check can reveal the remark field.
        et_remark.setVisibility(View.GONE);
        final Switch s_ifprint = (Switch) dialogremark.findViewById(R.id.s_ifprint);
        //记录switch控件的打印默认选项
        boolean ifprint = Hawk.get("HAWK_KEY_showRemarkDialog", true);
        s_ifprint.setChecked(ifprint);
        //添加switch switch切换的点击事件
        s_ifprint.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_showRemarkDialog", isChecked);
            }
        });
        final LinearLayout ll_printer = (LinearLayout) dialogremark.findViewById(R.id.ll_printer);
        if (App.getInstance().getGetSettingModel().getData().getPark_remark().equals("1")) {//汇总单
            et_remark.setVisibility(View.VISIBLE);
        }
        //若打印方式与单据打印方式无关，则根据本地存储的单据设置中汇总单 打印设置显示是否打印小票，"1"""0";注意"只针对非自选商品类型的"汇总单"；
        if (App.getInstance().getGetSettingModel().getData().getPark_print_enabled().equals("1")) {
            s_ifprint.setChecked(true);
            ll_printer.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_print).setVisibility(View.VISIBLE);
        } else {
            ll_printer.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_print).setVisibility(View.GONE);
            s_ifprint.setChecked(false);
        }

        final LinearLayout ll_printlabel = (LinearLayout) dialogremark.findViewById(R.id.ll_printlabel);
        // The label row uses the same printer-and-industry test as the other light-catering
        // sheets.
        if (App.getInstance().getPrinter_tagBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printlabel.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_printlabel).setVisibility(View.VISIBLE);
        } else {
            ll_printlabel.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_printlabel).setVisibility(View.GONE);
        }
        s_printlabelaftersettle = (Switch) dialogremark.findViewById(R.id.s_printlabelaftersettle);
        //记录switch控件的打印默认选项
        boolean printlabel = Hawk.get("HAWK_KEY_PRINTLABELAFTERREGISTER", true);
        s_printlabelaftersettle.setChecked(printlabel);
        //添加switch switch切换的点击事件
        s_printlabelaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", isChecked);
            }
        });

        final LinearLayout ll_printreceiptekitchen = (LinearLayout) dialogremark.findViewById(R.id.ll_printkitchen);
        //对于中餐模式，因为点单时不直接打印，所以在收款前需要手动的控制是否打印小票和区域单；
        //条件1、在设置中设置了区域小票的打印 2、行业是中餐模式
        if (App.getInstance().getPrinter_kitchenBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printreceiptekitchen.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_printkitchen).setVisibility(View.VISIBLE);
        } else {
            ll_printreceiptekitchen.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_printkitchen).setVisibility(View.GONE);
        }
        // Overwrites the static kitchen switch with this sheet's switch.
        s_printreceiptekitchenaftersettle = (Switch) dialogremark.findViewById(R.id.s_printreceiptekitchenaftersettle);
        //记录switch控件的打印默认选项
        boolean PRINTKITCHENTICKETAFTERREGISTER = Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", true);
        s_printreceiptekitchenaftersettle.setChecked(PRINTKITCHENTICKETAFTERREGISTER);
        //添加switch switch切换的点击事件
        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", isChecked);
            }
        });

        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Sends the order, the confirm button and the receipt switch to print_takeoutfood,
                // then dismisses the sheet.
                SelfOrderActivity.getInstance().print_takeoutfood(m_sale_order_id, button, s_ifprint);
                dialogremark.dismiss();
            }
        });

        //适应mini小屏的情况
        if (Api.lightcateringmode == 3) {
            ButtonUtils.setheightto90dp(et_remark);
            ButtonUtils.setheightto90dp(button);
            ButtonUtils.setheightto90dp(s_ifprint);
            ButtonUtils.setheightto90dp(s_printreceiptekitchenaftersettle);
            ScreenUtils.setTextsizeLightCatering(textView);
            ScreenUtils.setTextsizeLightCatering(et_remark);
            ScreenUtils.setTextsizeLightCatering(button);
        }

        dialogremark.show();
    }

    public static void showSelfOrderifRePrintDialog(final Context context, final SALEORDERS
            saleorder) {

        // Reprint sheet for a self-service order. Its setup matches the self-order confirm sheet,
        // and confirm calls SelfOrderActivity.reprint with the order, button and receipt switch.
        dialogremark = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_registerorder_lightcatering3))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);//强制隐藏键盘
                    }
                })
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        final Button button = (Button) dialogremark.findViewById(R.id.b_confirm);
        button.setVisibility(View.VISIBLE);
        TextView textView = (TextView) dialogremark.findViewById(R.id.tv_title);
        textView.setText(R.string.reprint);
        dialogremark.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogremark.dismiss();
            }
        });
        final EditText et_remark = (EditText) dialogremark.findViewById(R.id.et_remark);
        // Hidden first; it reappears only for park_remark "1".
        et_remark.setVisibility(View.GONE);
        final Switch s_ifprint = (Switch) dialogremark.findViewById(R.id.s_ifprint);
        //记录switch控件的打印默认选项
        boolean ifprint = Hawk.get("HAWK_KEY_showRemarkDialog", true);
        s_ifprint.setChecked(ifprint);
        //添加switch switch切换的点击事件
        s_ifprint.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_showRemarkDialog", isChecked);
            }
        });
        final LinearLayout ll_printer = (LinearLayout) dialogremark.findViewById(R.id.ll_printer);
        if (App.getInstance().getGetSettingModel().getData().getPark_remark().equals("1")) {//汇总单
            et_remark.setVisibility(View.VISIBLE);
        }
        //若打印方式与单据打印方式无关，则根据本地存储的单据设置中汇总单 打印设置显示是否打印小票，"1"""0";注意"只针对非自选商品类型的"汇总单"；
        if (App.getInstance().getGetSettingModel().getData().getPark_print_enabled().equals("1")) {
            s_ifprint.setChecked(true);
            ll_printer.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_print).setVisibility(View.VISIBLE);
        } else {
            ll_printer.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_print).setVisibility(View.GONE);
            s_ifprint.setChecked(false);
        }

        final LinearLayout ll_printlabel = (LinearLayout) dialogremark.findViewById(R.id.ll_printlabel);
        // Label row shown only when the label printer is enabled and the industry is "1003".
        if (App.getInstance().getPrinter_tagBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printlabel.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_printlabel).setVisibility(View.VISIBLE);
        } else {
            ll_printlabel.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_printlabel).setVisibility(View.GONE);
        }
        s_printlabelaftersettle = (Switch) dialogremark.findViewById(R.id.s_printlabelaftersettle);
        //记录switch控件的打印默认选项
        boolean printlabel = Hawk.get("HAWK_KEY_PRINTLABELAFTERREGISTER", true);
        s_printlabelaftersettle.setChecked(printlabel);
        //添加switch switch切换的点击事件
        s_printlabelaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", isChecked);
            }
        });

        final LinearLayout ll_printreceiptekitchen = (LinearLayout) dialogremark.findViewById(R.id.ll_printkitchen);
        //对于中餐模式，因为点单时不直接打印，所以在收款前需要手动的控制是否打印小票和区域单；
        //条件1、在设置中设置了区域小票的打印 2、行业是中餐模式
        if (App.getInstance().getPrinter_kitchenBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            ll_printreceiptekitchen.setVisibility(View.VISIBLE);
            dialogremark.findViewById(R.id.v_printkitchen).setVisibility(View.VISIBLE);
        } else {
            ll_printreceiptekitchen.setVisibility(View.GONE);
            dialogremark.findViewById(R.id.v_printkitchen).setVisibility(View.GONE);
        }
        // Reassigns the static kitchen switch, as every order sheet does.
        s_printreceiptekitchenaftersettle = (Switch) dialogremark.findViewById(R.id.s_printreceiptekitchenaftersettle);
        //记录switch控件的打印默认选项
        boolean PRINTKITCHENTICKETAFTERREGISTER = Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", true);
        s_printreceiptekitchenaftersettle.setChecked(PRINTKITCHENTICKETAFTERREGISTER);
        //添加switch switch切换的点击事件
        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录switch控件的打印默认选项
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", isChecked);
            }
        });

        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Reprint receives the same three arguments as print, in the same order; the sheet
                // closes after the call returns.
                SelfOrderActivity.getInstance().reprint(saleorder, button, s_ifprint);
                dialogremark.dismiss();
            }
        });

        //适应mini小屏的情况
        if (Api.lightcateringmode == 3) {
            ButtonUtils.setheightto90dp(et_remark);
            ButtonUtils.setheightto90dp(button);
            ButtonUtils.setheightto90dp(s_ifprint);
            ButtonUtils.setheightto90dp(s_printreceiptekitchenaftersettle);
            ScreenUtils.setTextsizeLightCatering(textView);
            ScreenUtils.setTextsizeLightCatering(et_remark);
            ScreenUtils.setTextsizeLightCatering(button);
        }

        dialogremark.show();
    }

    /**
     * Collects a delivery person's name and phone for a self order, then passes both to
     * SelfOrderActivity.confirmsentoutselforder.
     */
    public static void showEditDeliveryClerkDialog(final Context context) {

        // A local dialog, not a static field, so this sheet never touches dialogremark, and each
        // call gets its own instance with its own handlers.
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_delivery_clerk))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);//强制隐藏键盘
                    }
                })
                .setExpanded(true, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        final Button button = (Button) dialog.findViewById(R.id.b_confirm);
        final EditText et_name = (EditText) dialog.findViewById(R.id.et_delivery_clerk_name);
        final EditText et_phone = (EditText) dialog.findViewById(R.id.et_delivery_clerk_phone);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_title);
        // The title string is resolved through context, so the context also has to be able to load
        // resources.
        textView.setText(context.getString(R.string.delivery_clerk_msg));

        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // TextUtils.isEmpty is true only for null or length zero, so a name made only of
                // spaces passes. The name is checked first, so with both fields empty only the
                // name toast appears.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    ToastUtils.showToastShort(context.getString(R.string.edit_delivery_clerk_name));
                    return;

                }
                // A missing phone keeps the dialog open with its name already filled, since return
                // skips dismissal.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.showToastShort(context.getString(R.string.edit_delivery_clerk_phone));
                    return;
                }
                // Reached only when both fields are non-empty; both values are read again at this
                // point, and the dialog closes after the call returns.
                SelfOrderActivity.getInstance().confirmsentoutselforder(et_name.getText().toString(), et_phone.getText().toString());
                dialog.dismiss();
            }
        });
        // The close icon dismisses this local dialog directly, since setCancelable(false) blocks
        // the back key and outside taps.
        ivClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
