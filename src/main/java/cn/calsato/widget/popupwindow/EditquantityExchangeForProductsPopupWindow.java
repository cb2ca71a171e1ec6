/*
 * Shows a centred popup for typing a product quantity for one row of the exchange-for-products
 * screen, using an on-screen number pad or, on the integrated machine, a hardware keyboard. Both
 * paths build a digit string in one EditText. A point is added only when the text has none, with
 * "0" put in front if the field is empty. There is no watcher or range check. Confirm passes that
 * text, or "0" when the field is empty, to the fragment's updateData together with the row
 * position given at construction. The ifallselected flag is shared by the pad listener and the key
 * handler.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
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
import cn.calsato.ui.fragment.ExchangeForProductsFragment;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.widget.view.VirtualKeyboardView_fixed;

import java.util.ArrayList;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * 功能：商品兑换 - 编辑数量
 */

public class EditquantityExchangeForProductsPopupWindow extends BasePopupWindow {

    /**
     * When true, the next pad digit replaces the text, the next delete clears it, and a point key
     * adds nothing; pad digits and deletes reset it to false.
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
     * Receives the typed text on confirm through updateData.
     */
    private ExchangeForProductsFragment exchangeForProductsFragment;
    /**
     * Row index passed to updateData; inside the pad listener, the parameter of the same name (the
     * key position) hides this field.
     */
    private int position;
    private EditText et_refund_quantity;

    public EditquantityExchangeForProductsPopupWindow(Context context, ExchangeForProductsFragment exchangeForProductsFragment, int position) {
        super(context, ScreenUtils.dip2px(context, 420),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        this.exchangeForProductsFragment = exchangeForProductsFragment;
        this.position = position;
        setPopupGravity(Gravity.CENTER | Gravity.TOP);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.refund_editquantity);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        et_refund_quantity = ((EditText) findViewById(R.id.et_refund_quantity));
        //获取焦点时不弹出软键盘
        EditTextUtils.setNotShowSoftInputOnFocus(et_refund_quantity);
        editText = et_refund_quantity;
        enterAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
        VirtualKeyboardView_fixed vkv = (VirtualKeyboardView_fixed) findViewById(R.id.vkv);
        valueList = vkv.getValueList();
        // Pad keys: positions 0 to 8 and 10 add their label, 9 adds its label once as the point,
        // and 11 deletes the last character.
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
                            Selection.setSelection(spanText, text.length());
                        }
                        ifallselected = false;
                    } else if (position > -1) {
                        if (position == 9 && !ifallselected) {
                            String str = editText.getText().toString().trim();
                            boolean contains = str.contains(".");
                            //不包含的情况下才需要输入
                            if (!contains) {
                                // An empty field gets "0" in front of key 9's label, so the text
                                // never begins with it; a non-empty field just has the label
                                // appended.
                                str = (str.isEmpty() ? "0" : str) + valueList.get(position).get("name");
                                editText.setText(str);
                                CharSequence text = editText.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                        if (position == 11) {
                            // 删除
                            if (ifallselected) {
                                editText.setText("");
                            } else {
                                String str = editText.getText().toString().trim();
                                if (str.length() > 0) {
                                    // Drops the last character, so "1.5" becomes "1." and then
                                    // "1"; an empty field stays empty.
                                    String str2 = str.substring(0, str.length() - 1);
                                    editText.setText(str2);
                                    CharSequence text = editText.getText();
                                    if (text instanceof Spannable) {
                                        Spannable spanText = (Spannable) text;
                                        Selection.setSelection(spanText, text.length());
                                    }
                                }
                            }
                            // Reset even after a clear, so the next digit appends again.
                            ifallselected = false;
                        }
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
                    exchangeForProductsFragment.updateData("0", position);
                } else {
                    // The text is sent as-is, so "5." can reach updateData; a point typed into an
                    // empty field gets a zero in front.
                    exchangeForProductsFragment.updateData(et_refund_quantity.getText().toString(), position);
                }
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
                // Empties the field only; nothing is sent to the fragment until confirm.
                editText.setText("");
            }
        });
    }

    @Override
    public View onCreateContentView() {
        // Supplies the layout whose views the constructor finds by id.
        return createPopupById(R.layout.popupwindow_editquantity);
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
                // Both Enter keys act as a click on confirm, which sends the text and closes the
                // popup.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    findViewById(R.id.b_confirm).performClick();
                    return true;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_NUMPAD_0:
                    case KeyEvent.KEYCODE_0:
                        // Hardware digits are always appended, even when ifallselected is set, and
                        // no range is checked.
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
                        if (!ifallselected) {
                            String str = editText.getText().toString().trim();
                            boolean contains = str.contains(".");
                            //不包含的情况下才需要输入
                            if (!contains) {
                                // Same rule as pad key 9: "" becomes "0." and "7" becomes "7."; a
                                // second point is ignored.
                                str = (str.isEmpty() ? "0" : str) + ".";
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
