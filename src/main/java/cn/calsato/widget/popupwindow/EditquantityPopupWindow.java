/*
 * Shows a popup where the user edits the refund quantity of one sale order line, using an
 * on-screen number pad or, on integrated machines, hardware keys, because the system soft keyboard
 * is suppressed. Every input path writes into one EditText, whose TextWatcher rolls back any value
 * below zero or above the line's quantity from saleorderitem.getQty(). Confirming refuses empty or
 * zero input. Otherwise it writes the quantity and a computed amount to the caller's two TextViews
 * and to the bean at the given position in the caller's list, then dismisses. The ifallselected
 * flag is shared by the pad and key handlers: when it is set, typing replaces the text instead of
 * appending to it.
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
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.calsato.R;
import cn.calsato.bean.RefundbysaleordernoEditBean;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.utils.CalculationUtils;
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

public class EditquantityPopupWindow extends BasePopupWindow {
    private Animation enterAnim;
    private Animation exitAnim;
    private EditText et_refund_quantity;
    private EditText editText;
    private boolean ifallselected;//全选标志:true表示已经全选
    /**
     * Text as it was just before the latest edit, captured by beforeTextChanged so that
     * afterTextChanged can restore it when the new value is out of range.
     */
    private String before;
    /**
     * Key labels of the number pad, indexed by grid position; the "name" entry of each map is the
     * text that key adds.
     */
    private ArrayList<Map<String, String>> valueList;
    private TextView tv_refundquantity;
    private TextView tv_refundamount;
    /**
     * Caller's list; only the element at position is written, on confirm, so position must be a
     * valid index into it.
     */
    private List<RefundbysaleordernoEditBean> refundbysaleordernoEditBeans;
    private int position;
    private SALEORDERITEMS saleorderitem;
    /**
     * Holds the most recently constructed instance; nothing in this class resets it.
     */
    public static EditquantityPopupWindow editquantityPopupWindow;

    public EditquantityPopupWindow(Context context,TextView tv_refundquantity, TextView tv_refundamount,List<RefundbysaleordernoEditBean>refundbysaleordernoEditBeans, int position, SALEORDERITEMS saleorderitem) {
        // Width is 420 dp converted to pixels for this device, and the height wraps the content.
        super(context, ScreenUtils.dip2px(context,420),WindowManager.LayoutParams.WRAP_CONTENT);
        editquantityPopupWindow = this;
        setPopupGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        this.tv_refundquantity = tv_refundquantity;
        this.tv_refundamount = tv_refundamount;
        this.refundbysaleordernoEditBeans = refundbysaleordernoEditBeans;
        this.position = position;
        this.saleorderitem = saleorderitem;
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.refund_editquantity);
        //X按钮
        ImageView iv_close = (ImageView)findViewById(R.id.iv_close);

        et_refund_quantity = (EditText)findViewById(R.id.et_refund_quantity);
        //禁止系统软键盘的显示并且保留光标
        EditTextUtils.setNotShowSoftInputOnFocus(et_refund_quantity);
        //edittext赋值
        this.editText = et_refund_quantity;
        // 设置动画
        this.enterAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        this.exitAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
        VirtualKeyboardView_fixed vkv = (VirtualKeyboardView_fixed)findViewById(R.id.vkv);
        valueList = vkv.getValueList();
        et_refund_quantity.addTextChangedListener(new TextWatcher() {
            /**
             *
             * @param s 变化前的字符串
             * @param start 变化的字符所在起始位置的索引
             * @param count 变化的字符串长度
             * @param after after指的是变化后的长度
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every change, including the setText calls made by the pad, the key
                // handler and this watcher, so it always holds the previous text.
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //数量不能小于0且不能大于结算数量
                if(TextUtils.isEmpty(s.toString())){
                    // Empty text is allowed while editing; confirm is where an empty value is
                    // refused.
                    return;
                }
                if(".".equals(s.toString())){
                    // A leading point gets a zero in front so the text stays a number.
                    et_refund_quantity.setText("0.");
                    et_refund_quantity.setSelection(et_refund_quantity.getText().length());
                    return;
                }
                // Compares raw bit patterns as longs. For non-negative doubles this orders them
                // like their values, and any value with the sign bit set, -0.0 included, gives a
                // negative long and lands in this branch.
                if(Double.doubleToLongBits(Double.valueOf(s.toString()))<Double.doubleToLongBits(0)){
                    // setText runs this watcher again on the restored text, which already passed
                    // these checks when it was entered.
                    et_refund_quantity.setText(before);
                    ToastUtils.showToastShort(R.string.quantitycannotbelessequalzero);
                }else if(Double.doubleToLongBits(Double.valueOf(s.toString()))>Double.doubleToLongBits(Double.valueOf(saleorderitem.getQty()))){
                    et_refund_quantity.setText(before);
                    ToastUtils.showToastShort(R.string.refundsquantitycannotbegreaterthansettlequantity);
                }
            }
        });
        // Grid positions 0–8 and 10 are digit keys, 9 is the decimal point and 11 is backspace;
        // inside this method, position is the grid index and hides the popup's own position field.
        vkv.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText != null) {
                    // 数字键
                    if (position < 11 && position != 9 && position > -1) {
                        String oldText = "";
                        if (ifallselected){
                            // When everything counts as selected, the pressed key's label replaces
                            // the whole text; otherwise it is appended to the trimmed text, so
                            // "12" plus "3" gives "123".
                            oldText = valueList.get(position).get("name");
                        }else{
                            oldText = editText.getText().toString().trim() + valueList.get(position).get("name");
                        }
                        editText.setText(oldText);

                        Editable ea = editText.getText();
                        // Puts the cursor back at the end after setText; by this point the watcher
                        // has already checked the new text and may have rolled it back.
                        editText.setSelection(ea.length());
                        ifallselected=false;
                    } else {
                        if (position > -1) {
                            if (position == 9) { // 点
                                if (!ifallselected) {
                                    String oldText = editText.getText().toString().trim();
                                    // Only one point is allowed, so a second press is ignored.
                                    if(!oldText.contains(".")){
                                        oldText += valueList.get(position).get("name");
                                        editText.setText(oldText);
                                        Editable ea = editText.getText();
                                        editText.setSelection(ea.length());
                                    }
                                }
                            }

                            if (position == 11) { // X 退格键
                                // With everything selected, backspace clears the field; otherwise
                                // it drops the last character, and it does nothing on an empty
                                // field.
                                if (ifallselected){
                                    editText.setText("");
                                }else{
                                    String oldText = editText.getText().toString().trim();
                                    if(oldText.length()>0){
                                        oldText = oldText.substring(0, oldText.length() - 1);
                                        editText.setText(oldText);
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
        Button b_confirm = (Button)findViewById(R.id.b_confirm);
        Button b_clear = (Button)findViewById(R.id.b_clear);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Empty input shows a toast and keeps the popup open.
                if (TextUtils.isEmpty(et_refund_quantity.getText().toString())) {
                    ToastUtils.showToastShort(R.string.refund_tip_pleaseinputquantity);
                }else if(Double.doubleToLongBits(Double.valueOf(et_refund_quantity.getText().toString()))==Double.doubleToLongBits(0)){
                    ToastUtils.showToastShort(R.string.refund_tip_quantitycannotbezero);
                }else{
                    // The shown quantity comes from NumberUtils.getQuantity, given the sale line
                    // and the raw typed text.
                    tv_refundquantity.setText(""+NumberUtils.getQuantity(saleorderitem,et_refund_quantity.getText().toString()));
                    // Amount is sale price times quantity through CalculationUtils.mul, passed
                    // through NumberUtils.round2half_up; for example, a price of 12.5 and a
                    // quantity of 3 give 37.5 before rounding.
                    tv_refundamount.setText(""+NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitem.getSale_price()),Double.valueOf(et_refund_quantity.getText().toString()))));
                    // The bean keeps the raw typed text as its quantity, and its amount is read
                    // back from tv_refundamount, so that view must be written before this step.
                    refundbysaleordernoEditBeans.get(position).setQuantity(et_refund_quantity.getText().toString());
                    refundbysaleordernoEditBeans.get(position).setAmount(tv_refundamount.getText().toString());
                    EditquantityPopupWindow.this.dismiss();
                }
            }
        });

        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                EditquantityPopupWindow.this.dismiss();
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
        // Inflates the popup body from the popupwindow_editquantity layout, where the views looked
        // up in the constructor live.
        return createPopupById(R.layout.popupwindow_editquantity);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Returning null gives this popup no dismiss animation.
        return null;
    }

    /**
     * 收银代码未集成的机器暂不加此拦截
     * @param event
     * @return
     */
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Hardware keys are handled only on integrated machines and only for events with a device
        // id other than -1; all other events go to the base class.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            // Only key-down is consumed; key-up events and keys not listed below fall through to
            // super.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_1:
                    case KeyEvent.KEYCODE_NUMPAD_1: {
                        // Digits are appended at the end regardless of ifallselected, and they
                        // still pass through the watcher's range check.
                        editText.append("1");
                        return true;
                    }
                    case KeyEvent.KEYCODE_2:
                    case KeyEvent.KEYCODE_NUMPAD_2: {
                        editText.append("2");
                        return true;
                    }
                    case KeyEvent.KEYCODE_3:
                    case KeyEvent.KEYCODE_NUMPAD_3: {
                        editText.append("3");
                        return true;
                    }
                    case KeyEvent.KEYCODE_4:
                    case KeyEvent.KEYCODE_NUMPAD_4: {
                        editText.append("4");
                        return true;
                    }
                    case KeyEvent.KEYCODE_5:
                    case KeyEvent.KEYCODE_NUMPAD_5: {
                        editText.append("5");
                        return true;
                    }
                    case KeyEvent.KEYCODE_6:
                    case KeyEvent.KEYCODE_NUMPAD_6: {
                        editText.append("6");
                        return true;
                    }
                    case KeyEvent.KEYCODE_7:
                    case KeyEvent.KEYCODE_NUMPAD_7: {
                        editText.append("7");
                        return true;
                    }
                    case KeyEvent.KEYCODE_8:
                    case KeyEvent.KEYCODE_NUMPAD_8: {
                        editText.append("8");
                        return true;
                    }
                    case KeyEvent.KEYCODE_9:
                    case KeyEvent.KEYCODE_NUMPAD_9: {
                        editText.append("9");
                        return true;
                    }
                    case KeyEvent.KEYCODE_0:
                    case KeyEvent.KEYCODE_NUMPAD_0: {
                        editText.append("0");
                        return true;
                    }
                    case KeyEvent.KEYCODE_PERIOD:
                    case KeyEvent.KEYCODE_NUMPAD_DOT: {//点
                        // Same rule as the pad's point key: at most one point, and nothing is
                        // added while everything is selected.
                        if (!ifallselected) {
                            String oldText = editText.getText().toString().trim();
                            if (!oldText.contains(".")) {
                                oldText += ".";
                                editText.setText(oldText);
                                //将光标的位置移到内容的末尾
                                Editable ea = editText.getText();
                                editText.setSelection(ea.length());
                            }
                        }
                        return true;
                    }
                    case KeyEvent.KEYCODE_DEL: { // 退格键
                        // Mirrors the pad's backspace: it clears the field when everything is
                        // selected and otherwise removes the last character.
                        if (ifallselected){
                            editText.setText("");
                        }else{
                            String oldText = editText.getText().toString().trim();
                            if(oldText.length()>0){
                                oldText = oldText.substring(0, oldText.length() - 1);

                                editText.setText(oldText);
                                Editable ea = editText.getText();
                                editText.setSelection(ea.length());
                            }
                        }
                        ifallselected=false;
                        return true;
                    }
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER: {//确认按钮。键码66是回车键，160是小回车键
                        // Enter fires the confirm button's click, so the same empty and zero
                        // checks apply.
                        findViewById(R.id.b_confirm).performClick();
                        return true;
                    }
                }
            }
        }
        return super.onDispatchKeyEvent(event);
    }
}
