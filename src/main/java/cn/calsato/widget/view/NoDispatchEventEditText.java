/*
 * An AppCompatEditText subclass that only forwards its three constructors to the parent and adds
 * no behavior of its own.
 */
package cn.calsato.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class NoDispatchEventEditText extends AppCompatEditText {
    public NoDispatchEventEditText(Context context) {
        super(context);
    }

    public NoDispatchEventEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDispatchEventEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
