package cn.calsato.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.calsato.R;
import cn.calsato.widget.view.adapter.KeyBoardAdapter_fixed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keypad of 12 keys in three columns that stays in place inside the edit popups. Grid positions:
 * 0 to 8 the digits 1 to 9, 9 ".", 10 "0", 11 backspace (drawn as an icon by
 * KeyBoardAdapter_fixed). The popup handles the clicks through getGridView() and reads each key's
 * "name" from getValueList() by position.
 */
public class VirtualKeyboardView_fixed extends RelativeLayout {

    private final GridView gridView;
    private final ArrayList<Map<String, String>> valueList;

    public VirtualKeyboardView_fixed(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView_fixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent; addView below gives it full width and content height.
        View view = View.inflate(context, R.layout.layout_virtual_keyboard_fixed, null);
        valueList = new ArrayList<>();
        gridView = (GridView) view.findViewById(R.id.gv_keybord);
        // The index is the grid position the popup reads a key by. The empty entry at 11 is
        // backspace, drawn as an icon by the adapter.
        String[] names = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", ""};
        for (String name : names) {
            Map<String, String> map = new HashMap<>();
            map.put("name", name);
            valueList.add(map);
        }
        // The adapter is given the list after it is filled, so all 12 keys show at first layout.
        gridView.setAdapter(new KeyBoardAdapter_fixed(context, valueList));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public GridView getGridView() {
        return gridView;
    }
}
