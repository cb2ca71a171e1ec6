/*
 * Stand-in for TakePhoto 4.x (org.devio.takephoto), which no registry serves here. How a picked image
 * is compressed: its longer side scaled down to maxPixel, then JPEG quality lowered until the file
 * is at most maxSize bytes.
 */
package org.devio.takephoto.compress;

public class CompressConfig {

    private final int maxPixel;
    private final int maxSize;

    private CompressConfig(int maxPixel, int maxSize) {
        this.maxPixel = maxPixel;
        this.maxSize = maxSize;
    }

    /**
     * 1200 pixels on the longer side and 100 KB.
     */
    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig(1200, 100 * 1024);
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
