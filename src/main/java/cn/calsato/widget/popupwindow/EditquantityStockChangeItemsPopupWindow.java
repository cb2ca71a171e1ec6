/*
 * Edits the quantity of one stock-change item using the on-screen keypad, hardware keys on the
 * integrated machine, or the clear button. typeDigit, typePoint and deleteLast share the
 * ifallselected flag, so the first key acts on the whole prefilled quantity. The point is accepted
 * only when scale_flag is 1. Confirm refuses an empty field, a lone point or zero. Otherwise it
 * stores the formatted quantity in the item and refreshes the adapter.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.calsato.R;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.ui.adapter.StockChangesItemsAdapter;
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
 * 库存单 - 编辑商品数量: sets the quantity of one item of a stock change. Weighed goods (scale_flag
 * 1) take a decimal quantity, other goods a whole number. On confirm it writes the quantity into
 * the item and refreshes the adapter.
 */
public class EditquantityStockChangeItemsPopupWindow extends BasePopupWindow {

    /**
     * True until the first key: a digit then replaces the shown quantity, delete clears it.
     */
    private boolean ifallselected = true;
    /**
     * Set once from scale_flag, this decides whether typePoint may add a point.
     */
    private final boolean ifdecimal;
    private EditText editText;
    private ArrayList<Map<String, String>> valueList;

    public EditquantityStockChangeItemsPopupWindow(Context context, final GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean stockChangeItemsBean, final StockChangesItemsAdapter stockChangesItemsAdapter, int scale_flag) {
        super(context, ScreenUtils.dip2px(context, 420), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any scale_flag other than 1 makes the quantity whole-number only.
        ifdecimal = scale_flag == 1;
        setPopupGravity(Gravity.CENTER | Gravity.TOP);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.popup_editquantity);
        editText = findViewById(R.id.et_refund_quantity);
        EditTextUtils.setNotShowSoftInputOnFocus(editText);
        // The item's quantity text is parsed as a double and shown through
        // NumberUtils.formatTotalqty.
        editText.setText(NumberUtils.formatTotalqty(Double.valueOf(stockChangeItemsBean.getQty())));
        VirtualKeyboardView_fixed vkv = findViewById(R.id.vkv);
        valueList = vkv.getValueList();
        // The field has no TextWatcher, so keypad input is limited only by these handlers and by
        // the confirm check.
        vkv.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 8 and 10 are digits, 9 is the point, 11 deletes.
                if (position == 11) {
                    deleteLast();
                } else if (position == 9) {
                    typePoint();
                } else if (position >= 0 && position < 11) {
                    typeDigit(valueList.get(position).get("name"));
                }
            }
        });
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The empty and "." checks come first, and the || stops the test early, so
                // Double.valueOf never sees text it cannot parse.
                String text = editText.getText().toString();
                // "." alone or an empty field is no quantity; neither is zero.
                if (TextUtils.isEmpty(text) || text.equals(".") || Double.valueOf(text) == 0) {
                    // The popup stays open so the quantity can be corrected.
                    ToastUtils.showToastShort(R.string.popup_quantitycannotbezero);
                    return;
                }
                // The quantity is stored back as a formatted string, the same form it was read
                // from.
                stockChangeItemsBean.setQty(NumberUtils.formatTotalqty(Double.valueOf(text)));
                // The adapter reads the quantity back from the item, so it must be set before this
                // refresh.
                stockChangesItemsAdapter.notifyDataSetChanged();
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.b_clear).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing leaves ifallselected as it is; an empty field is later refused by
                // confirm.
                editText.setText("");
            }
        });
    }

    /**
     * The first key replaces the shown quantity, and later keys append. For example, with "2.5"
     * shown, pressing 3 gives "3", then pressing 4 gives "34".
     */
    private void typeDigit(String digit) {
        editText.setText(ifallselected ? digit : editText.getText().toString().trim() + digit);
        editText.setSelection(editText.getText().length());
        ifallselected = false;
    }

    /**
     * One point at most, and only for weighed goods.
     */
    private void typePoint() {
        // When nothing has been typed yet, the point starts a new value instead of joining the
        // shown one. With "2.5" shown, a point gives ".", and then pressing 3 gives ".3", which
        // confirm reads as 0.3.
        String text = ifallselected ? "" : editText.getText().toString().trim();
        if (ifdecimal && !text.contains(".")) {
            // For goods that are not weighed, nothing changes and ifallselected stays true, so the
            // next digit still replaces the shown quantity.
            editText.setText(text + ".");
            editText.setSelection(editText.getText().length());
            ifallselected = false;
        }
    }

    /**
     * The first key clears the whole field. Later keys remove the last character, which may be the
     * point, and nothing happens when the field is empty.
     */
    private void deleteLast() {
        String text = editText.getText().toString().trim();
        if (ifallselected) {
            editText.setText("");
        } else if (text.length() > 0) {
            editText.setText(text.substring(0, text.length() - 1));
            editText.setSelection(editText.getText().length());
        }
        ifallselected = false;
    }

    /**
     * On the integrated machine the hardware digits, point, delete and Enter work like the keypad.
     */
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled, so each press counts once. Events with device id -1,
        // the virtual keyboard id in KeyCharacterMap, are left to the default handling.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                // The key codes for 0 to 9 are consecutive, so subtracting gives the digit; the
                // numpad codes are handled the same way below.
                typeDigit(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                return true;
            }
            if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
                typeDigit(String.valueOf(keyCode - KeyEvent.KEYCODE_NUMPAD_0));
                return true;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_PERIOD:
                case KeyEvent.KEYCODE_NUMPAD_DOT:
                    // typePoint still ignores the point for goods that are not weighed.
                    typePoint();
                    return true;
                case KeyEvent.KEYCODE_DEL:
                    deleteLast();
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    // Enter goes through the confirm button, so it gets the same zero check.
                    findViewById(R.id.b_confirm).performClick();
                    return true;
                default:
                    break;
            }
        }
        // Any other key, and any event that fails the checks above, goes to the default handling.
        return super.onDispatchKeyEvent(event);
    }

    @Override
    public View onCreateContentView() {
        // This uses the same layout as the pickup popup, so the view ids above must exist in it.
        return createPopupById(R.layout.popupwindow_editquantityconsumption_timcard);
    }
}
