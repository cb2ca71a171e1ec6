/*
 * Writes an error-level log in pieces of at most 3072 characters, because logcat cuts off long
 * messages. A 7000-character message goes out as 3072, 3072 and 856 characters. An empty tag or
 * message logs nothing.
 */
package cn.calsato.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    public static void e(String TAG,String item) {
        if (TextUtils.isEmpty(TAG) || TAG.length() == 0) return;
        if (TextUtils.isEmpty(item) || item.length() == 0) return;
        String log = item;
        if(log.length()<=3*1024){
            Log.e(TAG, log);
        }else {
            while (log.length() > 3*1024) {
                String str = log.substring(0, 3*1024);
                log = log.substring(3*1024);
                Log.e(TAG, str);
            }
            Log.e(TAG, log);
        }
    }
}
