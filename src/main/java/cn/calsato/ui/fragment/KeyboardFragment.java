/*
 * Drives an on-screen keypad that edits whichever EditText was last passed to setEditText. A grid
 * click listener maps each key position to an action: closing the parent's second window, asking
 * the presenter to delete the shopping cart, clearing the text, appending key labels read from the
 * keypad's value list, a once-only key at position 12, or backspace. The ifallselected flag goes
 * up whenever a non-null field is attached. While it is up, the next label key or backspace
 * replaces the whole text instead of editing it.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.presenter.KeyboardPresenter;
import cn.calsato.widget.view.VirtualKeyboardView;

import java.util.ArrayList;
import java.util.Map;

public class KeyboardFragment extends XFragment<KeyboardPresenter> {

    @BindView(R.id.vkv_pos)
    VirtualKeyboardView vkv_pos;

    private EditText editText;
    private ArrayList<Map<String, String>> valueList;
    /**
     * True right after a field is attached. The next label key then replaces the text and
     * backspace empties it, and either one lowers the flag.
     */
    private boolean ifallselected;

    @Override
    public void initData(Bundle savedInstanceState) {
        initData();

        initView();
    }

    private void initData() {
        // Key labels are looked up by grid position in this list, so its order has to follow the
        // grid's item order.
        valueList = vkv_pos.getValueList();
    }

    private void initView() {
        // When the parent is a SettleFragment, the adapter is switched to its settle mode before
        // any click is handled.
        if (getParentFragment() instanceof SettleFragment) {
            vkv_pos.getKeyBoardAdapter().setIfsettle(true);
        }
        vkv_pos.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 casts the parent to SecondWindowFragment even when no field is
                // attached.
                if (position == 2) {
                    ((SecondWindowFragment) getParentFragment()).closeSecondWindow();
                }
                if (editText != null) {
                    if (position == 0) {
                        getP().deleteShoppingcart();
                    }
                    if (position == 1) {
                        editText.setText("");
                    }
                    // Positions 3 to 13, except 12, append their label to the trimmed text. With
                    // text "12" and a label "3", a field that was just attached becomes "3";
                    // otherwise it becomes "123".
                    if (position < 14 && position != 12 && position > 2) {
                        String amount;
                        if (ifallselected) {
                            amount = valueList.get(position).get("name");
                        } else {
                            amount = editText.getText().toString().trim() + valueList.get(position).get("name");
                        }
                        editText.setText(amount);
                        // 调整光标到最后一行
                        Editable ea = editText.getText();
                        editText.setSelection(ea.length());
                        ifallselected = false;
                    } else if (position > 2) {
                        // Position 12 does nothing while the flag is up, and it is refused once
                        // the text contains a dot, so it is added at most once. It leaves the flag
                        // unchanged.
                        if (position == 12 && !ifallselected) {
                            String amount = editText.getText().toString().trim();
                            if (amount.contains(".")) {
                                return;
                            }
                            amount += valueList.get(position).get("name");
                            editText.setText(amount);
                            // 调整光标到最后一行
                            Editable ea = editText.getText();
                            editText.setSelection(ea.length());
                        }
                        if (position == 14) {
                            if (ifallselected) {
                                editText.setText("");
                            } else {
                                // 判断是否有内容
                                String amount = editText.getText().toString().trim();
                                if (amount.length() > 0) {
                                    // Backspace on "123" leaves "12"; empty text is left as it is.
                                    amount = amount.substring(0, amount.length() - 1);
                                    editText.setText(amount);
                                    // 调整光标到最后一行
                                    Editable ea = editText.getText();
                                    editText.setSelection(ea.length());
                                }
                            }
                            ifallselected = false;
                        }
                    }
                }
            }
        });
    }

    public KeyboardFragment() {
    }

    @Override
    public KeyboardPresenter newP() {
        return new KeyboardPresenter();
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Passing null keeps the flag as it was and detaches the keypad, after which only position 2
     * still acts.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
        if (editText != null) {
            ifallselected = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_keyboard;
    }
}
