/*
 * Stand-in for the update_app library (package update_app), which no registry serves here. A bound service
 * that downloads the new APK through the HttpManager into the given folder, reports progress to
 * the DownloadCallback, and installs the file when the callback lets it.
 */
package update_app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;

import update_app.HttpManager;
import update_app.UpdateAppBean;
import update_app.utils.AppUpdateUtils;

public class DownloadService extends Service {

    private final DownloadBinder binder = new DownloadBinder();

    public static void bindService(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, DownloadService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        /**
         * Return true to go on to installing the file.
         */
        boolean onFinish(File file);

        void onError(String msg);

        /**
         * Return true when the caller installs the file itself.
         */
        boolean onInstallAppAndAppOnForeground(File file);
    }

    public class DownloadBinder extends Binder {

        /**
         * Downloads the bean's APK into targetDir and calls back; done runs once it has ended.
         */
        public void start(UpdateAppBean updateApp, HttpManager httpManager, String targetDir,
                          final DownloadCallback callback, final Runnable done) {
            String url = updateApp.getApkFileUrl();
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            if (fileName.isEmpty()) {
                fileName = "update.apk";
            }
            httpManager.download(url, targetDir, fileName, new HttpManager.FileCallback() {
                private boolean maxSet;

                @Override
                public void onBefore() {
                    callback.onStart();
                }

                @Override
                public void onProgress(float progress, long total) {
                    if (!maxSet) {
                        maxSet = true;
                        callback.setMax(total);
                    }
                    callback.onProgress(progress, total);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                    done.run();
                }

                @Override
                public void onResponse(File file) {
                    if (callback.onFinish(file) && !callback.onInstallAppAndAppOnForeground(file)) {
                        AppUpdateUtils.installApp(DownloadService.this, file);
                    }
                    done.run();
                }
            });
        }
    }
}
