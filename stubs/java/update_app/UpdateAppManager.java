/*
 * Stand-in for the update_app library (package update_app), which no registry serves here. Checks the update
 * address through the HttpManager and hands the answer to the UpdateCallback; downloads the new
 * APK in the DownloadService; and has a plain update dialog (the top picture as its icon, the
 * theme colour on its buttons) for callbacks that do not show their own.
 */
package update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.format.Formatter;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import update_app.listener.ExceptionHandler;
import update_app.listener.IUpdateDialogFragmentListener;
import update_app.service.DownloadService;

public class UpdateAppManager {

    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final ExceptionHandler exceptionHandler;
    private final boolean post;
    private final Map<String, String> params;
    private final int topPic;
    private final int themeColor;
    private final IUpdateDialogFragmentListener updateDialogFragmentListener;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        this.activity = builder.activity;
        this.httpManager = builder.httpManager;
        this.updateUrl = builder.updateUrl;
        this.exceptionHandler = builder.exceptionHandler;
        this.post = builder.post;
        this.params = builder.params;
        this.topPic = builder.topPic;
        this.themeColor = builder.themeColor;
        this.updateDialogFragmentListener = builder.updateDialogFragmentListener;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback httpCallback = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                try {
                    updateApp = callback.parseJson(result);
                } catch (RuntimeException e) {
                    if (exceptionHandler != null) {
                        exceptionHandler.onException(e);
                    }
                    callback.noNewApp(e.getMessage());
                    return;
                }
                if (updateApp != null && updateApp.isUpdate()) {
                    callback.hasNewApp(updateApp, UpdateAppManager.this);
                } else {
                    callback.noNewApp("no new version");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (post) {
            httpManager.asyncPost(updateUrl, params, httpCallback);
        } else {
            httpManager.asyncGet(updateUrl, params, httpCallback);
        }
    }

    /**
     * Downloads the APK of the last checked version into the app's cache folder "update".
     */
    public void download(final DownloadService.DownloadCallback callback) {
        if (updateApp == null) {
            callback.onError("no update checked");
            return;
        }
        File dir = new File(activity.getCacheDir(), "update");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            callback.onError("cannot create " + dir);
            return;
        }
        final String targetDir = dir.getAbsolutePath();
        DownloadService.bindService(activity.getApplicationContext(), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                final ServiceConnection connection = this;
                ((DownloadService.DownloadBinder) service).start(updateApp, httpManager, targetDir, callback, new Runnable() {
                    @Override
                    public void run() {
                        activity.getApplicationContext().unbindService(connection);
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
    }

    /**
     * Offers the checked update: update downloads it, and, unless the update is forced, cancel
     * tells the dialog listener.
     */
    public void showDialog() {
        // This stub shows a plain AlertDialog, unlike the library, which shows its own update
        // dialog fragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(updateApp.getNewVersion())
                .setMessage(updateApp.getUpdateLog())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final ProgressDialog progress = new ProgressDialog(activity);
                        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progress.setMax(100);
                        progress.setCancelable(false);
                        progress.show();
                        download(new DownloadService.DownloadCallback() {
                            @Override
                            public void onStart() {
                                progress.setProgress(0);
                            }

                            @Override
                            public void onProgress(float fraction, long totalSize) {
                                progress.setProgress(Math.round(fraction * 100));
                            }

                            @Override
                            public void setMax(long totalSize) {
                                progress.setMessage(Formatter.formatFileSize(activity, totalSize));
                            }

                            @Override
                            public boolean onFinish(File file) {
                                progress.dismiss();
                                return true;
                            }

                            @Override
                            public void onError(String msg) {
                                progress.dismiss();
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public boolean onInstallAppAndAppOnForeground(File file) {
                                return false;
                            }
                        });
                    }
                });
        if (topPic != 0) {
            builder.setIcon(topPic);
        }
        if (!updateApp.isConstraint()) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (updateDialogFragmentListener != null) {
                        updateDialogFragmentListener.onUpdateNotifyDialogCancel(updateApp);
                    }
                }
            });
        }
        AlertDialog dialog = builder.show();
        if (themeColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
            if (!updateApp.isConstraint()) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
            }
        }
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private ExceptionHandler exceptionHandler;
        private boolean post;
        private Map<String, String> params = new HashMap<>();
        private int topPic;
        private int themeColor;
        private IUpdateDialogFragmentListener updateDialogFragmentListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.updateDialogFragmentListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            // This stub throws IllegalStateException and accepts an empty URL, unlike the library,
            // which throws NullPointerException and also rejects an empty update URL.
            if (activity == null || httpManager == null || updateUrl == null) {
                throw new IllegalStateException("activity, HttpManager and update URL must be set");
            }
            return new UpdateAppManager(this);
        }
    }
}
