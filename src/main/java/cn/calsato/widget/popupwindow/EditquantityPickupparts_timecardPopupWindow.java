/*
 * Edits how many units of one time-card deposited product will be picked up, using the on-screen
 * keypad, hardware keys on the integrated machine, or the clear button. Every change made after
 * the starting value is set passes a TextWatcher. It puts back the previous text when the new text
 * holds a non-digit or exceeds the units left. typeDigit and deleteLast share the ifallselected
 * flag, so the first key acts on the whole prefilled number. Confirm writes the field into the
 * bean and refreshes the adapter so the list shows the new number.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.calsato.R;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.ui.adapter.Pickupparts_timecardAdapter;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.view.VirtualKeyboardView_fixed;

import java.util.ArrayList;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

/**
 * 取件 - 编辑取件数量: sets how many of one deposited product to pick up, a whole number no greater
 * than what is left (times - used_times). On confirm it writes the number into the bean and
 * refreshes the adapter.
 */
public class EditquantityPickupparts_timecardPopupWindow extends BasePopupWindow {

    /**
     * Text before each edit, put back when the new value is over the limit.
     */
    private String before;
    /**
     * True until the first key: a digit then replaces the shown number, delete clears it.
     */
    private boolean ifallselected = true;
    private EditText editText;
    private ArrayList<Map<String, String>> valueList;

    public EditquantityPickupparts_timecardPopupWindow(Context context, final GetDepositProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean, final Pickupparts_timecardAdapter pickupparts_timecardAdapter) {
        // The width is 420 dp converted to pixels for this screen; the height follows the content.
        super(context, ScreenUtils.dip2px(context, 420), ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupGravity(Gravity.CENTER | Gravity.TOP);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.pickupparts);
        editText = findViewById(R.id.et_refund_quantity);
        // The system soft keyboard stays hidden, so only the keypad and hardware keys type into
        // the field.
        EditTextUtils.setNotShowSoftInputOnFocus(editText);
        // This is set before the watcher is added, so the starting value is never checked against
        // the limit.
        editText.setText(String.valueOf(timeCardProductsBean.getPickuppartsnumbers()));
        // The limit is computed once when the popup opens; for example, times 10 and used_times 7
        // give a limit of 3.
        final int left = timeCardProductsBean.getTimes() - timeCardProductsBean.getUsed_times();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This keeps the text as it was just before the edit, so afterTextChanged can
                // restore it.
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isDigitsOnly returns true for an empty string, so clearing the field
                // passes this check; any other character brings the old text back.
                if (!TextUtils.isDigitsOnly(s)) {
                    // Calling setText here runs this watcher again on the restored text. The
                    // cursor is then moved to the end so further keys append.
                    editText.setText(before);
                    editText.setSelection(editText.getText().length());
                    return;
                }
                // Empty text is skipped so Integer.valueOf never parses it. With a limit of 3,
                // typing "15" brings back the previous text and shows a toast.
                if (!TextUtils.isEmpty(s.toString()) && Integer.valueOf(s.toString()) > left) {
                    editText.setText(before);
                    editText.setSelection(editText.getText().length());
                    ToastUtils.showToastShort(R.string.pickuppartsquantitycannotbegreaterthanleftquantity);
                }
            }
        });
        VirtualKeyboardView_fixed vkv = findViewById(R.id.vkv);
        valueList = vkv.getValueList();
        vkv.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 8 and 10 are digits, 9 (the point) is ignored for a count, 11
                // deletes.
                if (position == 11) {
                    deleteLast();
                } else if (position >= 0 && position < 11 && position != 9) {
                    typeDigit(valueList.get(position).get("name"));
                }
            }
        });
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty field counts as 0, which the pickup button refuses later.
                String text = editText.getText().toString();
                // The number is parsed only after the watcher has kept it to digits within the
                // limit.
                timeCardProductsBean.setPickuppartsnumbers(TextUtils.isEmpty(text) ? 0 : Integer.valueOf(text));
                // The adapter reads the number back from the bean, so it must be written before
                // this refresh.
                pickupparts_timecardAdapter.notifyDataSetChanged();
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
                // An empty field passes the watcher, so clearing always succeeds.
                editText.setText("");
            }
        });
    }

    /**
     * The first key replaces the shown number, and later keys append to it. Each result goes
     * through the watcher: with the field at "1" and a limit of 3, pressing 5 gives "15", which
     * the watcher turns back into "1".
     */
    private void typeDigit(String digit) {
        editText.setText(ifallselected ? digit : editText.getText().toString().trim() + digit);
        editText.setSelection(editText.getText().length());
        ifallselected = false;
    }

    /**
     * The first key clears the whole field. Later keys remove the last character, and nothing
     * happens when the field is empty. Either way, later keys no longer replace the whole text.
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
     * On the integrated machine the hardware digits, delete and Enter work like the keypad.
     */
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled, so each press counts once. Events with device id -1,
        // the virtual keyboard id in KeyCharacterMap, are left to the default handling.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                // KEYCODE_0 to KEYCODE_9 are consecutive, so subtracting gives the digit; for
                // example, KEYCODE_7 gives 7.
                typeDigit(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                return true;
            }
            if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
                typeDigit(String.valueOf(keyCode - KeyEvent.KEYCODE_NUMPAD_0));
                return true;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL:
                    deleteLast();
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    // performClick goes through the same listener as a tap, so Enter gets the same
                    // parsing and dismiss.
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
        // The constructor calls findViewById right after super, which relies on this view already
        // being built.
        return createPopupById(R.layout.popupwindow_editquantityconsumption_timcard);
    }
}
