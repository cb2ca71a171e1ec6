package cn.calsato.utils;

import android.view.View;

/**
 * Click listener that drops a second click arriving within the interval (1 second) of the last
 * accepted one, e.g. a double tap on a pay button.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final int INTERVAL = 1000;
    /**
     * Starts at 0, so the first click always passes.
     */
    private long mMillis;

    @Override
    public void onClick(View v) {
        long millis = System.currentTimeMillis();
        // The test is strictly greater, so a click exactly 1000 ms later is still dropped. Dropped
        // clicks do not move the window.
        if (millis - mMillis > INTERVAL) {
            mMillis = millis;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
