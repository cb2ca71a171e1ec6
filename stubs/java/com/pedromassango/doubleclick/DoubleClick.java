/*
 * Stand-in for DoubleClick (com.pedromassango.doubleclick), which no registry serves here. A click
 * listener that waits a short interval after a click: a second click within it is a double click,
 * otherwise the single click is delivered when it runs out.
 */
package com.pedromassango.doubleclick;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DoubleClick implements View.OnClickListener {

    private static final long DOUBLE_CLICK_INTERVAL = 200;

    private final DoubleClickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int clicks;

    public DoubleClick(DoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View view) {
        clicks++;
        if (clicks == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clicks == 1) {
                        listener.onSingleClick(view);
                    }
                    clicks = 0;
                }
            }, DOUBLE_CLICK_INTERVAL);
        } else if (clicks == 2) {
            handler.removeCallbacksAndMessages(null);
            clicks = 0;
            listener.onDoubleClick(view);
        }
    }
}
