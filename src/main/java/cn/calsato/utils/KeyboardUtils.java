package cn.calsato.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * The keyboard counts as shown when it hides more than this many pixels of the window.
     */
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    public static void showSoftInput(EditText editText) {
        // A field that was made non-focusable must become focusable again, or requestFocus does
        // nothing and no keyboard appears.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard of the activity's focused view, or of its window when nothing has focus.
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view still carries the window token, which is all hideSoftInputFromWindow
            // needs.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focusing the field no longer opens the system keyboard.
     */
    public static void disableShowInput(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }

    public static boolean isSoftInputVisible(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        // Example: a root height of 1920 with the visible bottom at 1100 gives 820, which is above
        // 200, so it counts as shown. A bottom at 1800 gives 120, which counts as hidden.
        return decorView.getRootView().getHeight() - visible.bottom > KEYBOARD_MIN_HEIGHT;
    }
}
