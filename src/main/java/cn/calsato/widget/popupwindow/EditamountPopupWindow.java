/*
 * Shows a popup with an on-screen number pad for editing the refund amount of one line in a
 * caller-supplied list of refund beans. Keys from the VirtualKeyboardView_fixed grid and, on an
 * integrated machine, hardware keys handled in onDispatchKeyEvent both edit the same EditText. A
 * TextWatcher undoes any change that makes the value negative or larger than canberefundamountmax
 * by restoring the text saved just before that change. Confirm writes the rounded amount to the
 * caller's label and the typed text to the bean at the given position, then dismisses.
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
import cn.calsato.bean.RefundbysaleordernoEditBean;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.view.VirtualKeyboardView_fixed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * Nothing reaches the caller until confirm; closing with the X leaves the label and the bean as
 * they were.
 */
public class EditamountPopupWindow extends BasePopupWindow {
    private Animation enterAnim;
    private Animation exitAnim;
    private EditText et_refund_amount;//退款金额输入框
    /**
     * Same view as et_refund_amount; the pad and hardware-key handlers edit through this field.
     */
    private EditText editText;
    /**
     * Key labels of the pad, indexed by grid position; each map's "name" entry is the text that
     * key inserts.
     */
    private ArrayList<Map<String, String>> valueList;
    private String before;//保存修改之前的值
    private SALEORDERITEMS saleorderitem;
    /**
     * Held by reference, so setting an amount on one of its beans is visible to the caller's list.
     */
    private List<RefundbysaleordernoEditBean> refundbysaleordernoEditBeans;
    private int position;
    private TextView tv_refundquantity;//退货数量
    private TextView tv_refundamount;//退货金额  确认后给该textView赋值
    private double canberefundamountmax;//退款的最大金额
    /**
     * When true, the next digit replaces the whole text, backspace clears it, and the decimal
     * point is ignored; each digit or backspace resets it to false.
     */
    private boolean ifallselected;//是否已经全选字符串了

    public EditamountPopupWindow(Context context, TextView tv_refundquantity, TextView tv_refundamount, List<RefundbysaleordernoEditBean> refundbysaleordernoEditBeans, int position, SALEORDERITEMS saleorderitem, double canberefundamountmax) {
        // The width is 427 dp converted to pixels; the height wraps the layout returned by
        // onCreateContentView.
        super(context,ScreenUtils.dip2px(context,427),ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        this.tv_refundquantity = tv_refundquantity;
        this.tv_refundamount = tv_refundamount;
        this.refundbysaleordernoEditBeans=refundbysaleordernoEditBeans;
        this.position = position;
        this.saleorderitem = saleorderitem;
        this.canberefundamountmax = canberefundamountmax;
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.refund_editamount);
        ImageView iv_close = findViewById(R.id.iv_close);
        et_refund_amount = findViewById(R.id.et_refund_amount);
        // Keeps the system soft keyboard from opening for this field, so input comes through the
        // pad or hardware keys instead.
        EditTextUtils.setNotShowSoftInputOnFocus(et_refund_amount);

        editText = et_refund_amount;
        enterAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);

        VirtualKeyboardView_fixed vkv = (VirtualKeyboardView_fixed) findViewById(R.id.vkv);
        valueList = vkv.getValueList();
        et_refund_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This assigns the field, not the onTextChanged parameter of the same name, so
                // afterTextChanged can restore this text if the new value is rejected.
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is allowed while editing; confirm is where empty input is
                // refused.
                if(TextUtils.isEmpty(s.toString())){
                    return;
                }
                // For non-negative doubles the raw bit patterns sort in the same order as the
                // values, while any negative value, including -0.0, has its sign bit set and
                // yields a negative long, so this catches every negative amount; setText re-enters
                // the watcher with the restored text.
                if(Double.doubleToLongBits(Double.valueOf(s.toString())) < Double.doubleToLongBits(0)){
                    et_refund_amount.setText(before);
                    ToastUtils.showToastShort(R.string.amountcannotbelessequalzero);
                    return;
                }
                // Example: with canberefundamountmax 50.0 and text "50", one more 0 gives "500",
                // which is above 50.0, so the text goes back to "50" and a toast is shown; the
                // left side is non-negative after the check above, so the bit comparison follows
                // numeric order.
                if(Double.doubleToLongBits(Double.valueOf(s.toString())) > Double.doubleToLongBits(Double.valueOf(NumberUtils.round2half_up(canberefundamountmax)))){
                    et_refund_amount.setText(before);
                    ToastUtils.showToastShort(R.string.refundsamountcannotbegreaterthansettleamount);
                    return;
                }
            }
        });
        GridView gridview = vkv.getGridView();
        // Inside this listener position is the tapped key's index in the grid and hides the
        // constructor's list index.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击的0-9数字在这里
                if (editText != null) {
                    // Positions 0–8 and 10 insert their label, 9 is the decimal point and 11 is
                    // backspace; other positions do nothing.
                    if (position < 11 && position != 9 && position > -1) {//0-9按钮
                        String inputvalue="";
                        if(ifallselected){
                            inputvalue = valueList.get(position).get("name");
                        }else{
                            inputvalue = editText.getText().toString().trim() + valueList.get(position).get("name");
                        }
                        // The text is rebuilt and the cursor moved to the end, so pad keys always
                        // add at the end rather than at the cursor.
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
                                        // Only one point is allowed, and a point on an empty field
                                        // becomes "0.", so the watcher and confirm parse 0.0
                                        // instead of a lone ".".
                                        valuE = (valuE.isEmpty() ? "0" : valuE) + valueList.get(position).get("name");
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
                                        // Backspace drops the last character of the trimmed text;
                                        // on an empty field nothing changes.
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
                // Empty text is refused with a toast and the popup stays open.
                if(TextUtils.isEmpty(et_refund_amount.getText().toString())){
                    ToastUtils.showToastShort(R.string.refund_tip_pleaseinputamount);
                    return;
                }
                // The label gets the value as returned by NumberUtils.round2half_up, while the
                // next line stores the typed string itself in the bean.
                tv_refundamount.setText(""+ NumberUtils.round2half_up(Double.valueOf(et_refund_amount.getText().toString())));//这里给该textView赋值
                // Here position is the constructor's index into refundbysaleordernoEditBeans.
                refundbysaleordernoEditBeans.get(position).setAmount(et_refund_amount.getText().toString());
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
        // The inflated layout must contain every view id looked up in the constructor.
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
        // device, on a machine where BaseApp reports isIfIntegratedmachine, are handled here.
        if(event.getDeviceId() != -1){
            if(BaseApp.getBaseInstance().isIfIntegratedmachine()){
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = event.getKeyCode();
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_0:
                        case KeyEvent.KEYCODE_NUMPAD_0:
                            // Hardware digits append without checking ifallselected; the
                            // TextWatcher still reverts a result that is negative or above the
                            // maximum.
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
                                    // Same rule as the pad's decimal point: empty text becomes
                                    // "0.", and a second point is ignored.
                                    valuE = (valuE.isEmpty() ? "0" : valuE) + ".";
                                    editText.setText(valuE);
                                    Editable ea = editText.getText();
                                    editText.setSelection(ea.length());
                                }
                            }
                            return true;
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_NUMPAD_ENTER:
                            // Enter runs the confirm button's handler, so the same empty check and
                            // write-back apply.
                            findViewById(R.id.b_confirm).performClick();
                            return true;
                    }
                }
            }
        }
        // Unhandled keys, key-up events and events from other sources go to default dispatch.
        return super.onDispatchKeyEvent(event);
    }
}
