/*
 * Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves here. The kinds of media
 * a selection asks for.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private static final int TYPE_VIDEO = 2;

    private PictureMimeType() {
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    /**
     * The MIME type pattern the system picker is asked for.
     */
    public static String toIntentType(int mimeType) {
        return mimeType == TYPE_VIDEO ? "video/*" : "*/*";
    }
}
