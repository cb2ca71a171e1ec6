/*
 * Shows a number-pad popup for entering a price under a caller-given title, and writes the rounded
 * value into the caller's TextView on confirm. Keys from the VirtualKeyboardView_fixed grid and,
 * on an integrated machine, hardware keys handled in onDispatchKeyEvent both edit one EditText. A
 * TextWatcher restores the previous text when a change makes the value negative; no upper limit is
 * checked. The point key adds no leading zero, so a lone "." can appear, and both the watcher and
 * confirm skip it before parsing.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.Editable;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.calsato.R;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.view.VirtualKeyboardView_fixed;

import java.util.ArrayList;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * 点击一键生成商品的-修改金额
 */
public class Editamount_OneKeyGenerateProductsPopupWindow extends BasePopupWindow {
    private Animation enterAnim;
    private Animation exitAnim;
    private EditText et_refund_amount;//金额输入框
    /**
     * Same view as et_refund_amount; the pad and hardware-key handlers edit through this field.
     */
    private EditText editText;
    /**
     * Key labels of the pad by grid position; each map's "name" entry is the text that key
     * inserts.
     */
    private ArrayList<Map<String, String>> valueList;
    private String before;//保存修改之前的值
    /**
     * When true, the next digit replaces the text, backspace clears it and the point is ignored;
     * digits and backspace reset it to false.
     */
    private boolean ifallselected;//是否选中全部文本

    /**
     * tv_price receives the result on confirm; title is shown unchanged in the header.
     */
    public Editamount_OneKeyGenerateProductsPopupWindow(Context context, TextView tv_price, String title) {
        // The width is 427 dp in pixels; the height wraps the inflated layout.
        super(context, ScreenUtils.dip2px(context,427),ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        ImageView iv_close = findViewById(R.id.iv_close);
        et_refund_amount = findViewById(R.id.et_refund_amount);
        // Stops the system soft keyboard from opening, so input comes through the pad or hardware
        // keys.
        EditTextUtils.setNotShowSoftInputOnFocus(et_refund_amount);

        editText = et_refund_amount;
        enterAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);

        VirtualKeyboardView_fixed vkv = (VirtualKeyboardView_fixed) findViewById(R.id.vkv);
        valueList = vkv.getValueList();
        et_refund_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Assigns the field, not onTextChanged's parameter of the same name, so
                // afterTextChanged can restore this text.
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is skipped because Double.valueOf would throw on it; after one more
                // digit, e.g. ".5", it parses as 0.5.
                if(TextUtils.isEmpty(s.toString()) || ".".equals(s.toString())){
                    return;
                }
                // Non-negative doubles have bit patterns that sort like their values, and every
                // negative value, including -0.0, gives a negative long, so this rejects all
                // negative amounts.
                if(Double.doubleToLongBits(Double.valueOf(s.toString())) < Double.doubleToLongBits(0)){
                    et_refund_amount.setText(before);
                    ToastUtils.showToastShort(R.string.amountcannotbelessequalzero);
                    return;
                }

            }
        });
        GridView gridview = vkv.getGridView();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击的0-9数字在这里
                if (editText != null) {
                    // Positions 0–8 and 10 insert their label, 9 is the point and 11 is backspace.
                    if (position < 11 && position != 9 && position > -1) {//0-9按钮
                        String inputvalue="";
                        if(ifallselected){
                            inputvalue = valueList.get(position).get("name");
                        }else{
                            inputvalue = editText.getText().toString().trim() + valueList.get(position).get("name");
                        }
                        // The text is rebuilt and the cursor moved to the end, so digits are
                        // always added at the end.
                        editText.setText(inputvalue);
                        Editable ea = editText.getText();
                        editText.setSelection(ea.length());
                        ifallselected=false;
                    } else {//点了./和cancel那几个
                        if (position > -1) {
                            if (position == 9) {//小数点
                                if(!ifallselected){
                                    String valuE = editText.getText().toString().trim();
                                    //这里需要定义何时不让继续输入小数点
                                    if (!valuE.contains(".")) {
                                        // No leading zero is added, so an empty field becomes ".";
                                        // a second point is ignored.
                                        valuE = valuE + valueList.get(position).get("name");
                                        editText.setText(valuE);
                                        Editable ea = editText.getText();
                                        editText.setSelection(ea.length());
                                    }
                                }

                            }
                            if (position == 11) {//<-
                                if(ifallselected){
                                    editText.setText("");
                                }else{
                                    String value1 = editText.getText().toString().trim();
                                    if (value1.length() > 0) {
                                        // Backspace removes the last character of the trimmed
                                        // text; an empty field stays empty.
                                        String value2 = value1.substring(0, value1.length() - 1);
                                        editText.setText(value2);
                                        Editable ea = editText.getText();
                                        editText.setSelection(ea.length());
                                    }
                                }
                                ifallselected=false;
                            }
                        }
                    }
                }
            }
        });

        Button b_confirm = findViewById(R.id.b_confirm);
        Button b_clear = findViewById(R.id.b_clear);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A lone point counts as no input, since it cannot be parsed.
                if(TextUtils.isEmpty(et_refund_amount.getText().toString()) || ".".equals(et_refund_amount.getText().toString())){
                    ToastUtils.showToastShort(R.string.refund_tip_pleaseinputamount);
                    return;
                }
                // Only the value as returned by NumberUtils.round2half_up leaves the popup;
                // closing without confirm leaves tv_price unchanged.
                tv_price.setText(""+ NumberUtils.round2half_up(Double.valueOf(et_refund_amount.getText().toString())));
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
                editText.setText("");
            }
        });
    }

    @Override
    public View onCreateContentView() {
        // Shares the layout of the refund-amount popup, so the same view ids must exist in it.
        return createPopupById(R.layout.popupwindow_editamount);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // No dismiss animation is supplied by this class.
        return null;
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Device id -1 is Android's virtual keyboard id, so only key-down events from a physical
        // device on a machine where BaseApp reports isIfIntegratedmachine are handled here.
        if(event.getDeviceId() != -1){
            if(BaseApp.getBaseInstance().isIfIntegratedmachine()){
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = event.getKeyCode();
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_0:
                        case KeyEvent.KEYCODE_NUMPAD_0:
                            // Digits append without checking ifallselected; the TextWatcher still
                            // reverts a negative result.
                            editText.append("0");
                            return true;
                        case KeyEvent.KEYCODE_1:
                        case KeyEvent.KEYCODE_NUMPAD_1:
                            editText.append("1");
                            return true;
                        case KeyEvent.KEYCODE_2:
                        case KeyEvent.KEYCODE_NUMPAD_2:
                            editText.append("2");
                            return true;
                        case KeyEvent.KEYCODE_3:
                        case KeyEvent.KEYCODE_NUMPAD_3:
                            editText.append("3");
                            return true;
                        case KeyEvent.KEYCODE_4:
                        case KeyEvent.KEYCODE_NUMPAD_4:
                            editText.append("4");
                            return true;
                        case KeyEvent.KEYCODE_5:
                        case KeyEvent.KEYCODE_NUMPAD_5:
                            editText.append("5");
                            return true;
                        case KeyEvent.KEYCODE_6:
                        case KeyEvent.KEYCODE_NUMPAD_6:
                            editText.append("6");
                            return true;
                        case KeyEvent.KEYCODE_7:
                        case KeyEvent.KEYCODE_NUMPAD_7:
                            editText.append("7");
                            return true;
                        case KeyEvent.KEYCODE_8:
                        case KeyEvent.KEYCODE_NUMPAD_8:
                            editText.append("8");
                            return true;
                        case KeyEvent.KEYCODE_9:
                        case KeyEvent.KEYCODE_NUMPAD_9:
                            editText.append("9");
                            return true;
                        case KeyEvent.KEYCODE_DEL:
                            // Same backspace rule as grid position 11.
                            if(ifallselected){
                                editText.setText("");
                            }else{
                                String value1 = editText.getText().toString().trim();
                                if (value1.length() > 0) {
                                    String value2 = value1.substring(0, value1.length() - 1);
                                    editText.setText(value2);
                                    Editable ea = editText.getText();
                                    editText.setSelection(ea.length());
                                }
                            }
                            ifallselected=false;
                            return true;
                        case KeyEvent.KEYCODE_PERIOD:
                        case KeyEvent.KEYCODE_NUMPAD_DOT:
                            if(!ifallselected){
                                String valuE = editText.getText().toString().trim();
                                if (!valuE.contains(".")) {
                                    // As with the pad, an empty field becomes "." with no leading
                                    // zero.
                                    valuE = valuE + ".";
                                    editText.setText(valuE);
                                    Editable ea = editText.getText();
                                    editText.setSelection(ea.length());
                                }
                            }
                            return true;
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_NUMPAD_ENTER:
                            // Enter runs the confirm button's handler, including its empty and
                            // lone-point checks.
                            findViewById(R.id.b_confirm).performClick();
                            return true;
                    }
                }
            }
        }
        // Unhandled keys and key-up events go to default dispatch.
        return super.onDispatchKeyEvent(event);
    }
}
