package cn.calsato.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.calsato.R;
import cn.calsato.widget.view.adapter.KeyBoardAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * On-screen keypad of 15 keys in three columns, with a bar above it that the owner uses to hide
 * it. Grid positions: 0 delete, 1 clear, 2 close, 3 to 11 the digits 1 to 9, 12 ".", 13 "0",
 * 14 backspace (drawn as an icon by KeyBoardAdapter). The owner handles the clicks through
 * getGridView() and reads each key's "name" from getValueList() by position.
 */
public class VirtualKeyboardView extends RelativeLayout {

    private final GridView gridView;
    private final RelativeLayout layoutBack;
    private final ArrayList<Map<String, String>> valueList;
    private final KeyBoardAdapter keyBoardAdapter;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent, so its size comes only from the addView call at the end: full
        // width, content height.
        View view = View.inflate(context, R.layout.layout_virtual_keyboard, null);
        valueList = new ArrayList<>();
        gridView = (GridView) view.findViewById(R.id.gv_keybord);
        layoutBack = (RelativeLayout) view.findViewById(R.id.layoutBack);
        // The list is filled before the adapter is built, so the grid gets all 15 keys on its
        // first layout.
        initValueList(context);
        keyBoardAdapter = new KeyBoardAdapter(context, valueList);
        gridView.setAdapter(keyBoardAdapter);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initValueList(Context context) {
        // The order here is the grid position that owners read by. The empty last entry is
        // backspace, which KeyBoardAdapter draws as an icon.
        String[] names = {context.getString(R.string.keyboard_deleteline), context.getString(R.string.keyboard_clear),
                context.getString(R.string.keyboard_close),
                "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", ""};
        for (String name : names) {
            Map<String, String> map = new HashMap<>();
            map.put("name", name);
            valueList.add(map);
        }
    }

    /**
     * This is the same list the adapter draws from, not a copy: changing an entry changes that
     * key.
     */
    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public KeyBoardAdapter getKeyBoardAdapter() {
        return keyBoardAdapter;
    }

    public GridView getGridView() {
        return gridView;
    }

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }
}
