/*
 * Prints the exception's stack trace and logs the message under the "SERIALPORT" tag.
 */
package com.evvitor.serialport;

import android.util.Log;

public class Logger {
    private static final String TAG = "SERIALPORT";

    public static void e(Exception e, String message) {
        e.printStackTrace();
        Log.e("SERIALPORT", message);
    }
}
