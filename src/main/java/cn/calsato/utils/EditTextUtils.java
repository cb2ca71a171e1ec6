package cn.calsato.utils;

import android.widget.EditText;

public class EditTextUtils {

    /**
     * Makes the field focusable, also by touch, and moves the focus to it.
     */
    public static void requestFocus(EditText editText) {
        editText.setFocusable(true);
        // In touch mode requestFocus fails unless the field is focusable in touch mode.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * The field still takes focus and shows its cursor, but focusing it no longer opens the
     * system keyboard; the app's own number pad types into it.
     */
    public static void setNotShowSoftInputOnFocus(EditText editText) {
        // This method exists from API 21; older devices throw NoSuchMethodError here.
        editText.setShowSoftInputOnFocus(false);
    }
}
