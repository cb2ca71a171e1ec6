package cn.calsato.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import cn.calsato.App;

/**
 * Short toasts from any thread: the toast is always made and shown on the main thread, and a new
 * one replaces the one still showing.
 */
public class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void showToastShort(@StringRes int resId) {
        showToastShort(StringUtils.getString(resId));
    }

    public static void showToastShort(final String text) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling first keeps toasts from queueing up behind each other when many are
                // sent quickly.
                if (toast != null) {
                    toast.cancel();
                }
                // The application context outlives any activity, so a toast that runs late still
                // has a valid context.
                toast = Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
