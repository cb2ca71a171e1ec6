/*
 * Makes a pure black-and-white copy of a bitmap at the same size. It computes a weighted grey
 * value for each pixel, then tests that grey value and the pixel's alpha against one shared
 * cutoff.
 */
package cn.calsato.conndevices;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 打印图片前的处理：热敏打印机只能打黑白点，图片先按灰度二值化。
 */
public class ImageFilter {

    private static final int THRESHOLD = 128;

    /**
     * Black where a pixel's grey value is below the threshold, white elsewhere; transparent pixels
     * become white (the paper).
     */
    public static Bitmap binaryzation(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            // The weights sum to 1, so grey stays within 0..255. For example, opaque pure red
            // gives (int) 76.245 = 76, which is below 128, so it turns black.
            int grey = (int) (Color.red(pixel) * 0.299 + Color.green(pixel) * 0.587 + Color.blue(pixel) * 0.114);
            boolean black = Color.alpha(pixel) >= THRESHOLD && grey < THRESHOLD;
            pixels[i] = black ? Color.BLACK : Color.WHITE;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
