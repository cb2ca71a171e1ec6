/*
 * Implements HttpManager by sending GET and POST requests through OkGo and file downloads through
 * okdownload, then translating each library's callbacks into the interface's Callback and
 * FileCallback. Request results come back as the raw response body string. Failures become one
 * fixed message, with a separate message for HTTP 404. Each download gets its own listener
 * instance. That listener stores the total length from infoReady, so later progress calls can turn
 * the byte offset into a fraction.
 */
package cn.calsato.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

import update_app.HttpManager;

public class OkGoUpdateHttpUtil implements HttpManager {

    private long downloadId;

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {

        // The params map is attached to the request, and execute runs it asynchronously; results
        // arrive only through the StringCallback below.
        GetRequest<String> request = OkGo.get(url);
        request.params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                callBack.onResponse(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Only status 404 gets its own message; every other error response, whatever its
                // code, is reported with the generic message.
                if (response.code() == 404) {
                    callBack.onError("下载地址不存在");
                } else {
                    callBack.onError("异常");
                }
            }
        });
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {

        // Mirrors asyncGet in every respect except the HTTP method, including the same
        // error-message mapping.
        PostRequest<String> request = OkGo.post(url);
        request.params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                callBack.onResponse(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (response.code() == 404) {
                    callBack.onError("下载地址不存在");
                } else {
                    callBack.onError("异常");
                }
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String dirPath, @NonNull String fileName, @NonNull final FileCallback callback) {

        // Progress callbacks fire at most once every 3000 ms. A file that is already fully
        // downloaded is not fetched again and the task ends as completed. All listener callbacks
        // are posted to the UI thread.
        DownloadTask task = new DownloadTask.Builder(url, dirPath, fileName)
                .setMinIntervalMillisCallbackProcess(3000) //通知调用回调间隔
                .setPassIfAlreadyCompleted(true) //已完成，不在下载
                .setAutoCallbackToUIThread(true) //结果回调在UI线程
                .build();

        task.enqueue(new DownloadListener4WithSpeed() {

            // Belongs to this one download's listener, so concurrent downloads never share it; it
            // stays 0 until infoReady runs.
            private long totalLength;

            @Override
            public void taskStart(@NonNull DownloadTask task) {
                callback.onBefore();
            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // Captured here because progress only receives the current offset and needs the
                // total to compute a fraction.
                totalLength = info.getTotalLength();
            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                // Both longs go through String to Float before dividing, so the result is a float
                // fraction. For example, currentOffset 512000 over totalLength 1024000 gives 0.5,
                // which is passed along with the total.
                callback.onProgress(Float.valueOf(currentOffset + "") / Float.valueOf(totalLength + ""), totalLength);
                Log.e("xdroid", "currentOffset" + currentOffset);
                Log.e("xdroid", "totalLength:" + totalLength);
            }


            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                // Only ERROR and COMPLETED reach the caller; any other end cause, such as a
                // cancel, produces no callback at all.
                if (cause == EndCause.ERROR) {
                    callback.onError("网络中断");
                    Log.e("xdroid", "error");
                } else if (cause == EndCause.COMPLETED) {
                    // With pass-if-completed set, this also delivers a file that already existed
                    // on disk.
                    callback.onResponse(task.getFile());
                    Log.e("xdroid", "complete");
                }
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }
        });
    }

    public static void stop() {

    }
}
