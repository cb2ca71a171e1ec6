/*
 * Shows a centred popup for typing how many uses to deduct from one time-card product, using an
 * on-screen number pad or, on the integrated machine, a hardware keyboard. Both input paths write
 * into the same EditText. A TextWatcher on that field puts back the previous text whenever the new
 * text is not a whole number from 0 up to the product's times left. Confirm parses the text into
 * the product bean's deduction times, tells the shared adapter to redraw, and closes the popup.
 * The before field and the ifallselected flag are shared by the watcher, the pad listener and the
 * key handler.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.calsato.R;
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.ui.adapter.Consumption_timecardAdapter;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.view.VirtualKeyboardView_fixed;

import java.util.ArrayList;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * 功能：次卡消费 - 编辑扣减次数
 */

public class EditquantityConsumption_timecardPopupWindow extends BasePopupWindow {

    /**
     * Text of the field as it was just before the current edit; afterTextChanged writes it back
     * when the new text fails a check.
     */
    private String before;
    /**
     * When true, the next pad digit replaces the whole text and the next delete clears it, instead
     * of appending or removing one character; a pad digit or any delete resets it to false.
     */
    private boolean ifallselected;
    private EditText editText;
    /**
     * Labels of the number pad, indexed by grid position; the "name" entry of each map is the text
     * that key adds.
     */
    private ArrayList<Map<String, String>> valueList;
    private Animation enterAnim;
    private Animation exitAnim;
    /**
     * Product row being edited; getTimes() is the upper bound for the typed value, and confirm
     * writes the result into its deduction times.
     */
    private GetTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
    /**
     * Adapter of the list showing the product, notified after confirm so the row is redrawn.
     */
    private Consumption_timecardAdapter consumption_timecardAdapter;
    private EditText et_refund_quantity;

    public EditquantityConsumption_timecardPopupWindow(final Context context, GetTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean, Consumption_timecardAdapter consumption_timecardAdapter) {
        // Width is 420 dp converted to pixels for this screen; height wraps the content.
        super(context, ScreenUtils.dip2px(context, 420),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        this.timeCardProductsBean = timeCardProductsBean;
        this.consumption_timecardAdapter = consumption_timecardAdapter;
        setPopupGravity(Gravity.CENTER | Gravity.TOP);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.refund_editquantity);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        et_refund_quantity = ((EditText) findViewById(R.id.et_refund_quantity));
        //获取焦点时不弹出软键盘
        EditTextUtils.setNotShowSoftInputOnFocus(et_refund_quantity);

        // editText and et_refund_quantity are the same view: the pad and key handlers use
        // editText, while the watcher and confirm use et_refund_quantity.
        editText = et_refund_quantity;
        enterAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
        VirtualKeyboardView_fixed vkv = (VirtualKeyboardView_fixed) findViewById(R.id.vkv);
        valueList = vkv.getValueList();
        et_refund_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Runs on every change, including the restoring setText calls below, so it holds
                // the text from just before the latest edit.
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field passes with no check; confirm turns it into 0.
                if (!TextUtils.isEmpty(s.toString())) {
                    // Text that is not a whole number, such as a "." typed from the hardware
                    // keyboard, is put back to the text before the edit.
                    try {
                        // Integer.valueOf also throws for digit strings beyond the int range, so a
                        // number too long to fit is rolled back the same way.
                        Integer.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        et_refund_quantity.setText(before);
                        // Returning here skips the range checks below, which would parse the same
                        // text and throw again.
                        return;
                    }
                    // Zero itself passes; only values below zero are rolled back here.
                    if (Integer.valueOf(s.toString())<0) {
                        et_refund_quantity.setText(before);
                        ToastUtils.showToastShort(R.string.quantitycannotbelessequalzero);
                    } else if (Integer.valueOf(s.toString())>timeCardProductsBean.getTimes()) {
                        // Example: with 3 times left and "3" in the field, pressing 5 gives "35",
                        // which is above 3, so the text goes back to "3" and a toast is shown.
                        et_refund_quantity.setText(before);
                        ToastUtils.showToastShort(R.string.deducttimescannotbemorethantimesleft);
                    }
                }
            }
        });
        // Pad keys: positions 0 to 8 and 10 add their label, position 9 does nothing here, and
        // position 11 deletes the last character; any other position is ignored.
        vkv.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg) {
                if (null != editText) {
                    if (position >= 0 && position < 11 && position != 9) {
                        // 输入数字
                        String old = ifallselected ? valueList.get(position).get("name") : editText.getText().toString().trim() + valueList.get(position).get("name");
                        editText.setText(old);

                        CharSequence text = editText.getText();

                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            // Puts the cursor after the last character so the next key continues
                            // at the end.
                            Selection.setSelection(spanText, text.length());
                        }
                        ifallselected = false;
                    } else if (position > -1 && position == 11) {
                        // 删除
                        if (ifallselected) {
                            // Clearing passes the watcher, since empty text is not checked.
                            editText.setText("");
                        } else {
                            String str = editText.getText().toString().trim();
                            if (str.length() > 0) {
                                // Drops the last character, so "12" becomes "1"; an empty field is
                                // left as it is.
                                String str2 = str.substring(0, str.length() - 1);
                                editText.setText(str2);
                                CharSequence text = editText.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                        ifallselected = false;
                    }
                }
            }
        });
        Button b_confirm = (Button) findViewById(R.id.b_confirm);
        Button b_clear = (Button) findViewById(R.id.b_clear);

        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_refund_quantity.getText().toString())) {
                    //没填内容的情况下，默认更新为0
                    timeCardProductsBean.setDeduction_times(0);
                } else {
                    // The watcher keeps the text a whole number, so this parse follows the same
                    // rules.
                    timeCardProductsBean.setDeduction_times(Integer.valueOf(et_refund_quantity.getText().toString()));
                }
                // Redraws the list so the row reads the new deduction times from the bean.
                consumption_timecardAdapter.notifyDataSetChanged();
                dismiss();
            }
        });
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        b_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Empties the field only; the bean is not changed until confirm.
                editText.setText("");
            }
        });
    }

    @Override
    public View onCreateContentView() {
        // Supplies the layout holding the title, field, pad and buttons that the constructor finds
        // by id.
        return createPopupById(R.layout.popupwindow_editquantityconsumption_timcard);
    }

    @Override
    protected Animation onCreateDismissAnimation() {

        return null;
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        //一体机上处理实体键盘的按键输入
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            // Only key-down events are handled here, so each press acts once; key-up events, and
            // events from device id -1 (the virtual keyboard id in KeyCharacterMap), go to the
            // default dispatch at the end.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                // Both Enter keys act as a click on confirm, which saves the value and closes the
                // popup.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    findViewById(R.id.b_confirm).performClick();
                    return true;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_NUMPAD_0:
                    case KeyEvent.KEYCODE_0:
                        // append triggers the watcher, so a digit that takes the count over the
                        // times left is rolled back with a toast; for example, "9" is rolled back
                        // when 5 are left.
                        editText.append("0");
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_1:
                    case KeyEvent.KEYCODE_1:
                        editText.append("1");
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_2:
                    case KeyEvent.KEYCODE_2:
                        editText.append("2");
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_3:
                    case KeyEvent.KEYCODE_3:
                        editText.append("3");
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_4:
                    case KeyEvent.KEYCODE_4:
                        editText.append("4");
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_5:
                    case KeyEvent.KEYCODE_5:
                        editText.append("5");
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_6:
                    case KeyEvent.KEYCODE_6:
                        editText.append("6");
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_7:
                    case KeyEvent.KEYCODE_7:
                        editText.append("7");
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_8:
                    case KeyEvent.KEYCODE_8:
                        editText.append("8");
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_9:
                    case KeyEvent.KEYCODE_9:
                        editText.append("9");
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_DOT:
                    case KeyEvent.KEYCODE_PERIOD:
                        // Because the watcher rolls the point back, the contains check also finds
                        // no point on the next press, and each press repeats the same rollback.
                        if (!ifallselected) {
                            String str = editText.getText().toString().trim();
                            boolean contains = str.contains(".");
                            //不包含的情况下才需要输入
                            if (!contains) {
                                str = str + ".";
                                editText.setText(str);
                                CharSequence text = editText.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        findViewById(R.id.b_confirm).performClick();
                        return true;
                    case KeyEvent.KEYCODE_DEL:
                        // Same steps as pad key 11: clear everything when ifallselected is set,
                        // otherwise drop the last character.
                        if (ifallselected) {
                            editText.setText("");
                        } else {
                            String str = editText.getText().toString().trim();
                            if (str.length() > 0) {
                                String str2 = str.substring(0, str.length() - 1);
                                editText.setText(str2);
                                CharSequence text = editText.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                        ifallselected = false;
                        return true;
                }
                // Other keys pressed down go to the default handling.
                return super.onDispatchKeyEvent(event);
            }
        }
        return super.onDispatchKeyEvent(event);
    }
}
