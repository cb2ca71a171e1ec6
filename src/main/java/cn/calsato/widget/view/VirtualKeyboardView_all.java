package cn.calsato.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same 15-key keypad as VirtualKeyboardView, used where it serves every input field of a
 * screen (settle, printer address); those screens switch its adapter to settle mode, which blanks
 * keys 0 and 2.
 */
public class VirtualKeyboardView_all extends VirtualKeyboardView {

    /**
     * This only passes through to VirtualKeyboardView, so the keys, layout and adapter are the
     * same.
     */
    public VirtualKeyboardView_all(Context context) {
        super(context);
    }

    public VirtualKeyboardView_all(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
