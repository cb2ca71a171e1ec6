/*
 * Stand-in for TakePhoto 4.x (org.devio.takephoto), which no registry serves here. One picked
 * image: the path of the original file and, when compression was on, of the compressed copy.
 */
package org.devio.takephoto.model;

public class TImage {

    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
