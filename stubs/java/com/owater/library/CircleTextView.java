/*
 * Stand-in for owater's CircleTextView (com.owater.library), which no registry serves here: a
 * TextView (used as a count badge) that is inflated from layouts.
 */
package com.owater.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleTextView extends TextView {

    public CircleTextView(Context context) {
        super(context);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
