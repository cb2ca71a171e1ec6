/*
 * Stand-in for TakePhoto 4.x (org.devio.takephoto), which no registry serves here. A support
 * Fragment that owns a TakePhoto, hands it its activity results, and receives the pick results;
 * subclasses override takeSuccess, takeFail and takeCancel.
 */
package org.devio.takephoto.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import org.devio.takephoto.model.TResult;

public class TakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener {

    private static final String TAG = "TakePhotoFragment";

    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess: " + result.getImage().getOriginalPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail: " + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
