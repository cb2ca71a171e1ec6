package cn.calsato.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Product pictures kept on external storage as posbox_cy_img/&lt;product id&gt;.jpg, where the
 * shop window and the cart read them. Downloads run in the background; a picture is written to a
 * temporary file first, so a failed download never leaves a broken picture behind.
 */
public class SDFileUtils {

    private static final String TAG = "SDFileUtils";
    private static final String IMAGE_DIR = "posbox_cy_img";
    /**
     * Made lazily under the class lock, so one OkHttpClient is shared by every download.
     */
    private static SDFileUtils instance;

    private final OkHttpClient client = new OkHttpClient();

    public interface downLoadSuccessListener {
        void successload();
    }

    public static synchronized SDFileUtils getInstance() {
        if (instance == null) {
            instance = new SDFileUtils();
        }
        return instance;
    }

    public void downLoadImageOne(String url, String name) {
        downLoadImageOne(url, name, null);
    }

    /**
     * Fetches the picture and saves it as &lt;name&gt;.jpg, replacing an older one; the listener,
     * if any, is told on the download thread once the file is in place.
     */
    public void downLoadImageOne(String url, final String name, final downLoadSuccessListener listener) {
        Request request = new Request.Builder().url(url).build();
        // Returns at once. Both callbacks run on an OkHttp worker thread, not the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download of picture " + name + " failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the body frees the connection on every path, the early returns included.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        Log.e(TAG, "download of picture " + name + " failed: HTTP " + response.code());
                        return;
                    }
                    File dir = new File(Environment.getExternalStorageDirectory(), IMAGE_DIR);
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        Log.e(TAG, "cannot create " + dir);
                        return;
                    }
                    // The name is per picture, so downloads of different products never share a
                    // temporary file.
                    File temp = new File(dir, name + ".jpg.tmp");
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    File image = new File(dir, name + ".jpg");
                    // The rename puts the whole file in place in one step. If it fails, the
                    // temporary copy is removed and any older picture stays.
                    if (!temp.renameTo(image)) {
                        temp.delete();
                        Log.e(TAG, "cannot save " + image);
                        return;
                    }
                    if (listener != null) {
                        listener.successload();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "download of picture " + name + " failed", e);
                }
            }
        });
    }

    /**
     * Deletes the picture file at the path, if there is one.
     */
    public void deleteImage(String path) {
        File file = new File(path);
        // A missing file is not an error. Only a failed delete of an existing file is logged.
        if (file.isFile() && !file.delete()) {
            Log.e(TAG, "cannot delete " + path);
        }
    }
}
