package cn.calsato.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One horizontal progress dialog (0 to 100) at a time, e.g. for the app update download. Progress
 * and cancel may come from a download thread; they act on the main thread.
 */
public class HProgressDialogUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static ProgressDialog progressDialog;

    public static void showHorizontalProgressDialog(Context context, String message, boolean isShowSize) {
        // Any dialog left open by an earlier call is dismissed, so only one is ever tracked. Call
        // this on the main thread, because it touches the dialog directly.
        cancelNow();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setMessage(message);
        // isShowSize: whether the "progress/max" numbers are shown below the bar
        if (!isShowSize) {
            // A null format hides the numbers and leaves only the bar.
            progressDialog.setProgressNumberFormat(null);
        }
        // Neither back nor an outside tap closes it, so only cancel() does.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * The progress is out of the max of 100, so 42 means 42 percent.
     */
    public static void setProgress(final int progress) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The post may run after cancel has cleared the dialog, and the update is then
                // dropped.
                if (progressDialog != null) {
                    progressDialog.setProgress(progress);
                }
            }
        });
    }

    public static void cancel() {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                cancelNow();
            }
        });
    }

    private static void cancelNow() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
