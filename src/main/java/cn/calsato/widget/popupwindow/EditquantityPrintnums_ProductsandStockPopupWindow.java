/*
 * Shows a popup for typing a whole-number print count for one row of a
 * ProductsandStock_ProductsAdapter, using an on-screen number pad or, on integrated machines,
 * hardware keys, with the system soft keyboard suppressed. Pad and keys both write into one
 * EditText, and the shared ifallselected flag makes a pad digit replace the text instead of
 * appending to it. On confirm, the text is parsed as an integer and stored in the adapter's
 * print-count list at the given position, with empty text stored as 0. The adapter is then
 * refreshed before the popup dismisses. No range check runs while typing.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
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
import cn.calsato.ui.adapter.ProductsandStock_ProductsAdapter;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.widget.view.VirtualKeyboardView_fixed;

import java.util.ArrayList;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class EditquantityPrintnums_ProductsandStockPopupWindow extends BasePopupWindow {
    private Animation enterAnim;
    private Animation exitAnim;
    private EditText et_refund_quantity;
    private EditText editText;
    private boolean ifallselected;//全选标志:true表示已经全选
    private ArrayList<Map<String, String>> valueList;
    /**
     * Index into the adapter's print-count list that confirm writes to.
     */
    private int position;
    private ProductsandStock_ProductsAdapter productsandStock_productsAdapter;

    public EditquantityPrintnums_ProductsandStockPopupWindow(Context context,ProductsandStock_ProductsAdapter productsandStock_productsAdapter, int position) {
        // Width is 420 dp converted to pixels for this device, and the height wraps the content.
        super(context, ScreenUtils.dip2px(context,420),WindowManager.LayoutParams.WRAP_CONTENT);
        this.productsandStock_productsAdapter = productsandStock_productsAdapter;
        this.position = position;
        setPopupGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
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
        // Grid positions 0–8 and 10 append digit labels and 11 is backspace, while position 9 has
        // no effect here, so the pad cannot enter a point. Inside this method, position is the
        // grid index and hides the field.
        vkv.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText != null) {
                    // 数字键
                    if (position < 11 && position != 9 && position > -1) {
                        String oldText = "";
                        if (ifallselected){
                            // When everything counts as selected, the key's label replaces the
                            // whole text; otherwise it is appended, so "1" plus "2" gives "12".
                            oldText = valueList.get(position).get("name");
                        }else{
                            oldText = editText.getText().toString().trim() + valueList.get(position).get("name");
                        }
                        editText.setText(oldText);

                        Editable ea = editText.getText();
                        // Puts the cursor back at the end, because setText moves it.
                        editText.setSelection(ea.length());
                        ifallselected=false;
                    } else {
                        if (position > -1) {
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
                // Empty text counts as a print count of 0 rather than an error.
                if (TextUtils.isEmpty(et_refund_quantity.getText().toString())) {
                    productsandStock_productsAdapter.getPrintnums().set(position, 0);
                }else{
                    try {
                        // Integer.valueOf refuses decimal and out-of-range text, for example "2.5"
                        // entered with the hardware point key or "99999999999".
                        productsandStock_productsAdapter.getPrintnums().set(position, Integer.valueOf(et_refund_quantity.getText().toString()));
                    } catch (NumberFormatException e) {
                        // On a parse failure, the list and the adapter stay unchanged and the
                        // popup stays open, with no message shown.
                        return;
                    }
                }
                // Refreshes the rows so the new count appears before the popup closes.
                productsandStock_productsAdapter.notifyDataSetChanged();
                EditquantityPrintnums_ProductsandStockPopupWindow.this.dismiss();
            }
        });

        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                EditquantityPrintnums_ProductsandStockPopupWindow.this.dismiss();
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
        // Inflates the popup body from the popupwindow_editquantityconsumption_timcard layout,
        // which must contain every view id looked up in the constructor.
        return createPopupById(R.layout.popupwindow_editquantityconsumption_timcard);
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
        // id other than -1; everything else, including key-up, goes to the base class.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_1:
                    case KeyEvent.KEYCODE_NUMPAD_1: {
                        // Digits are appended directly, with no validation until confirm parses
                        // the text.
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
                        // Unlike the pad, the hardware point key can add one point, and confirm
                        // then fails to parse that text and leaves the popup open.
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
                        // Enter fires the confirm button's click, so it stores the count and
                        // closes only when the text parses.
                        findViewById(R.id.b_confirm).performClick();
                        return true;
                    }
                }
            }
        }
        return super.onDispatchKeyEvent(event);
    }
}
