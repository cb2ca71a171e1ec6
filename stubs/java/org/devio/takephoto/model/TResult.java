/*
 * Stand-in for TakePhoto 4.x (org.devio.takephoto), which no registry serves here. The result of a
 * pick, handed to the TakeResultListener.
 */
package org.devio.takephoto.model;

public class TResult {

    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
