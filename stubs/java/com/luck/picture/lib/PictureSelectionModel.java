/*
 * Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves here. The options of one
 * selection; forResult starts the system picker for the fragment with them.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {

    /**
     * selectionMode value for picking several files.
     */
    private static final int MULTIPLE = 2;

    private final Fragment fragment;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int selectionMode = MULTIPLE;
    private boolean isCamera = true;

    PictureSelectionModel(Fragment fragment, int mimeType) {
        this.fragment = fragment;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    /**
     * Opens the system content picker, with the camera offered in a chooser, unlike
     * PictureSelector, which opens its own gallery screen.
     */
    public void forResult(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(PictureMimeType.toIntentType(mimeType));
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == MULTIPLE && maxSelectNum > 1);
        Intent intent = pick;
        if (isCamera) {
            Intent capture = new Intent(mimeType == PictureMimeType.ofVideo()
                    ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            intent = Intent.createChooser(pick, null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
