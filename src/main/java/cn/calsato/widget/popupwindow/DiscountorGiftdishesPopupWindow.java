/*
 * Edits the discount of one shopping-cart line, entered as a percentage on an on-screen keypad or,
 * on an integrated machine, on a hardware keypad. Both keypads write into one EditText through the
 * editText alias, while a text watcher rolls back any negative value. Confirm recomputes the
 * line's sale price, subtotal, points and commission from the discount and hands the line to
 * SHOPPINGCARTSDBUtils for saving; the gift-dishes button does the same with a discount of 0. The
 * field starts with the line's current discount, truncated to a whole number.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.calsato.R;
import cn.calsato.bean.RefundbysaleordernoEditBean;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.ButtonUtils;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.view.VirtualKeyboardView_fixed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class DiscountorGiftdishesPopupWindow extends BasePopupWindow {
    private EditText et_refund_amount;
    private TextView tv_refundamount;
    private TextView tv_refundquantity;
    private List<RefundbysaleordernoEditBean> refundbysaleordernoEditBeans;
    private SALEORDERITEMS saleorderitem;
    private int position;
    private double canberefundamountmax;
    /**
     * Text of the amount field just before the latest edit, kept so a rejected value can be put
     * back.
     */
    private String before;

    /**
     * The cart line must have numeric price and discount strings, plus numeric point rate,
     * commission amount or commission rate when its point and commission types use them; otherwise
     * Double.valueOf throws.
     */
    public DiscountorGiftdishesPopupWindow(Context context, final SHOPPINGCARTS shoppingcart) {
        // Width is 427dp converted to pixels for this device; height wraps the content.
        super(context, ScreenUtils.dip2px(context, 427), LinearLayout.LayoutParams.WRAP_CONTENT);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setAllowDismissWhenTouchOutside(false);
        final TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(StringUtils.getString(R.string.discount));
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        et_refund_amount = (EditText) findViewById(R.id.et_refund_amount);
        EditTextUtils.setNotShowSoftInputOnFocus(et_refund_amount);
        final EditText et_remark = (EditText) findViewById(R.id.et_remark);

        // The keypad, clear and hardware-key handlers all write through editText, which points at
        // the same field as et_refund_amount.
        editText = et_refund_amount;
        // 设置动画
        enterAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
        VirtualKeyboardView_fixed virtualKeyboardView = (VirtualKeyboardView_fixed) findViewById(R.id.vkv);
        // Each entry's "name" value is the text its key inserts, looked up by the clicked grid
        // position.
        valueList = virtualKeyboardView.getValueList();

        et_refund_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Recorded on every change, including the rollback below, so it always holds the
                // last text before the current edit.
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text or a lone point passes here; confirm rejects both instead.
                if (TextUtils.isEmpty(s.toString()) || ".".equals(s.toString())) {
                    return;
                }
                // doubleToLongBits of 0 is 0, and any negative double, -0.0 included, has its sign
                // bit set and so gives a negative long; for example "-5" is caught here while "0"
                // and "85" pass.
                if (Double.doubleToLongBits(Double.valueOf(s.toString())) < Double.doubleToLongBits(0)) {
                    // Putting back the previous text runs this watcher again; that text passed the
                    // check before, so no loop follows.
                    et_refund_amount.setText(before);
                    ToastUtils.showToastShort(R.string.discountcannotbelessthanzero);
                    return;
                }

            }
        });
        // 这里的设置给Util中的虚拟键盘每一个键加入的点击事件
        virtualKeyboardView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
                if (editText == null) {
                    return;
                }
                // Positions 0 to 8 and 10 insert their key text, 9 is the decimal point and 11 is
                // backspace; negative positions are ignored.
                if (index < 11 && index != 9 && index > -1) {
                    // 判断选中键不为"."
                    String oldStr = ifallselected ? valueList.get(index).get("name") : (editText.getText().toString().trim() + valueList.get(index).get("name"));
                    editText.setText(oldStr);
                    Editable ea = editText.getText();
                    // Moves the cursor to the end, since setText would otherwise leave it at the
                    // start and later edits would look misplaced.
                    editText.setSelection(ea.length());
                    ifallselected = false;
                } else if (index > -1) {
                    // A point is added only when the field has none yet, so "12.5" cannot become
                    // "12.5."; it is ignored while ifallselected is set.
                    if (index == 9 && !ifallselected) {
                        String oldStr = editText.getText().toString().trim();
                        if (!oldStr.contains(".")) {
                            oldStr += valueList.get(index).get("name");
                            editText.setText(oldStr);
                            Editable ea = editText.getText();
                            editText.setSelection(ea.length());
                        }
                    }
                    // Backspace clears everything while ifallselected is set, otherwise drops the
                    // last character; on an empty field it does nothing.
                    if (index == 11) {
                        // 判断选中的是回退键
                        if (ifallselected) {
                            editText.setText("");
                        } else {
                            String oldStr = editText.getText().toString().trim();
                            if (oldStr.length() > 0) {
                                oldStr = oldStr.substring(0, oldStr.length() - 1);
                                editText.setText(oldStr);
                                Editable ea = editText.getText();
                                editText.setSelection(ea.length());
                            }
                        }
                        ifallselected = false;
                    }
                }
            }
        });
        final Button b_confirm = (Button) findViewById(R.id.b_confirm);
        final Button bClear = (Button) findViewById(R.id.b_clear);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Empty input or a lone point only shows a toast, and the popup stays open.
                if (TextUtils.isEmpty(et_refund_amount.getText().toString()) || ".".equals(et_refund_amount.getText().toString())) {
                    ToastUtils.showToastShort(R.string.refund_tip_pleaseinputdiscount);
                } else {
                    // The discount is stored as typed, for example "85" or "8.5", and every later
                    // value is derived from it.
                    shoppingcart.setDiscount(et_refund_amount.getText().toString());
                    // Sale price is price × discount ÷ 100, rounded half up by round2half_up; for
                    // example price 12.5 and discount 88 give 1100 ÷ 100 = 11.
                    shoppingcart.setSale_price(NumberUtils.round2half_up(CalculationUtils.div(
                            CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()), Double.valueOf(shoppingcart.getDiscount())), 100)) + "");
                    // Subtotal is the new sale price times the quantity, rounded the same way; 11
                    // × 3 gives 33. Points and commission below read this value, so it must be set
                    // first.
                    shoppingcart.setSubtotal(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(shoppingcart.getSale_price()),
                            shoppingcart.getQty())) + "");
                    // Type 0 zeroes the points, type 1 uses point rate × subtotal (rate 0.1 on 33
                    // gives 3.3), and any other type leaves the stored points unchanged.
                    switch (shoppingcart.getPoint_enabled()) {
                        case 0://不获得积分
                            shoppingcart.setSubtotal_points("0");
                            break;
                        case 1://按销售明细获得积分
                            shoppingcart.setSubtotal_points(CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal())) + "");
                            break;
                        case 2:
                            break;
                        default:
                            break;
                    }
                    // Type 0 zeroes the commission, type 1 uses the fixed amount × quantity, types
                    // 2 and 6 use subtotal × rate ÷ 100 (33 at rate 5 gives 1.65), and any other
                    // type leaves it as it was.
                    switch (shoppingcart.getCommission_type()) {
                        case 0://不获得提成
                            shoppingcart.setSubtotal_commission("0");
                            break;
                        case 1:
                            shoppingcart.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), shoppingcart.getQty()) + "");
                            break;
                        case 2:
                            shoppingcart.setSubtotal_commission(CalculationUtils.div(
                                    CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                            break;
                        case 3:
                            break;
                        case 6:
                            shoppingcart.setSubtotal_commission(CalculationUtils.div(
                                    CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                            break;
                        default:
                            break;
                    }
                    // The line and this popup are passed on together; this handler does not
                    // dismiss the popup itself.
                    SHOPPINGCARTSDBUtils.getInstance().saveShoppingcarts(shoppingcart, MainActivity.getInstance(), DiscountorGiftdishesPopupWindow.this, false);
                }
            }
        });
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        bClear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only the text is cleared; the cart line changes only when confirm runs.
                editText.setText("");
            }
        });
        Button b_giftdishes = (Button) findViewById(R.id.b_giftdishes);
        b_giftdishes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A discount of "0" passes the watcher's check, and confirm then sets the sale
                // price, subtotal and any rate-based points or commission to zero.
                et_refund_amount.setText("0");
                b_confirm.performClick();
            }
        });
        // In light-catering mode 3 the title, fields and buttons are restyled through ScreenUtils
        // and ButtonUtils.
        if (Api.lightcateringmode == 3) {
            ScreenUtils.setTextsizeLightCatering(tv_title);
            ScreenUtils.setTextsizeLightCatering(et_refund_amount);
            ScreenUtils.setTextsizeLightCatering(bClear);
            ScreenUtils.setTextsizeLightCatering(b_confirm);
            ScreenUtils.setTextsizeLightCatering(et_remark);
            ButtonUtils.setheightto90dp(bClear);
            ButtonUtils.setheightto90dp(b_confirm);
            ButtonUtils.setheightto90dp(et_remark);
        }
        // Only the whole-number part is shown, so a stored discount of "85.5" appears as "85";
        // setting it also records the empty field in before.
        et_refund_amount.setText(Double.valueOf(shoppingcart.getDiscount()).intValue() + "");
        // The remark field is hidden for this popup, even though mode 3 restyles it above.
        et_remark.setVisibility(android.view.View.GONE);
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_discountorgiftdishes);
    }

    /**
     * Key entries of the on-screen keypad, filled in the constructor.
     */
    private ArrayList<Map<String, String>> valueList;

    private EditText editText;

    /**
     * When true, the next key replaces the whole field instead of adding to it; every key handler
     * resets it to false.
     */
    private boolean ifallselected;
    private Animation enterAnim;
    private Animation exitAnim;

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Only events with a device id other than -1 (KeyCharacterMap.VIRTUAL_KEYBOARD) are
        // mapped, and only on an integrated machine; all others go straight to the default
        // handling.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_NUMPAD_0:
                    case KeyEvent.KEYCODE_0:// 0
                        {
                            // Digit keys add at the end of the text whatever ifallselected says
                            // and leave that flag unchanged.
                            editText.append("0");
                        }
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_1:
                    case KeyEvent.KEYCODE_1:// 1
                        {
                            editText.append("1");
                        }
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_2:
                    case KeyEvent.KEYCODE_2:// 2
                        {
                            editText.append("2");
                        }
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_3:
                    case KeyEvent.KEYCODE_3:// 3
                        {
                            editText.append("3");
                        }
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_4:
                    case KeyEvent.KEYCODE_4:// 4
                        {
                            editText.append("4");
                        }
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_5:
                    case KeyEvent.KEYCODE_5:// 5
                        {
                            editText.append("5");
                        }
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_6:
                    case KeyEvent.KEYCODE_6:// 6
                        {
                            editText.append("6");
                        }
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_7:
                    case KeyEvent.KEYCODE_7:// 7
                        {
                            editText.append("7");
                        }
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_8:
                    case KeyEvent.KEYCODE_8:// 8
                        {
                            editText.append("8");
                        }
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_9:
                    case KeyEvent.KEYCODE_9:// 9
                        {
                            editText.append("9");
                        }
                        return true;
                    // 删除
                    case KeyEvent.KEYCODE_DEL:
                        // 判断选中的是回退键
                        if (ifallselected) {
                            editText.setText("");
                        } else {
                            String oldStr = editText.getText().toString().trim();
                            if (oldStr.length() > 0) {
                                oldStr = oldStr.substring(0, oldStr.length() - 1);
                                editText.setText(oldStr);
                                Editable ea = editText.getText();
                                editText.setSelection(ea.length());
                            }
                        }
                        ifallselected = false;
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_DOT:
                    case KeyEvent.KEYCODE_PERIOD:
                        // A point is added only when the text has none, and the key is consumed
                        // even when nothing changes.
                        if (!ifallselected) {
                            String oldStr = editText.getText().toString().trim();
                            if (!oldStr.contains(".")) {
                                oldStr += ".";
                                editText.setText(oldStr);
                                Editable ea = editText.getText();
                                editText.setSelection(ea.length());
                            }
                        }
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    case KeyEvent.KEYCODE_ENTER: {
                        // Enter runs the same path as tapping the confirm button, including its
                        // empty-input check.
                        findViewById(R.id.b_confirm).performClick();
                        return true;
                    }
                }
            }
            // Key-up events and unmapped keys from a real device fall through to the default
            // handling.
            return super.onDispatchKeyEvent(event);
        } else {
            return super.onDispatchKeyEvent(event);
        }
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Returns null, so no dismiss animation is supplied.
        return null;
    }
}
