/*
 * Stand-in for TakePhoto 4.x (org.devio.takephoto), which no registry serves here. Pick options:
 * with the own gallery the picker is the gallery app (ACTION_PICK), else the system document
 * chooser (ACTION_GET_CONTENT).
 */
package org.devio.takephoto.model;

public class TakePhotoOptions {

    private final boolean withOwnGallery;

    private TakePhotoOptions(Builder builder) {
        this.withOwnGallery = builder.withOwnGallery;
    }

    public boolean isWithOwnGallery() {
        return withOwnGallery;
    }

    public static class Builder {
        private boolean withOwnGallery;

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            this.withOwnGallery = withOwnGallery;
            return this;
        }

        public TakePhotoOptions create() {
            return new TakePhotoOptions(this);
        }
    }
}
