package cn.calsato.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ConvertUtils {

    /**
     * Decodes image bytes (jpg, png, ...); no bytes, or bytes that are no image, give null.
     */
    public static Bitmap bytes2Bitmap(byte[] bytes) {
        // Empty input returns before reaching the decoder.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
