/*
 * Dialog click listener that passes a click to onNoDoubleClick only if more than mInterval
 * milliseconds (1000 by default) have passed since the last click it passed on. Clicks inside that
 * window are dropped.
 */
package cn.calsato.utils;

import android.content.DialogInterface;

public abstract class NoDoubleDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Time of the last click passed on; it starts at 0, so the first click always gets through.
     */
    private long mMillis;
    private int mInterval = 1000;

    public NoDoubleDialogClickListener() {

    }

    public NoDoubleDialogClickListener(int interval) {
        this.mInterval = interval;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long millis = System.currentTimeMillis();
        if (millis - mMillis > mInterval) {
            mMillis = millis;
            onNoDoubleClick(dialog, which);
        }
    }

    public abstract void onNoDoubleClick(DialogInterface dialog, int which);

    public void setInterval(int interval) {
        this.mInterval = interval;
    }

}
