/*
 * Detail panel for the banner advertisement list, shown inside Settings_ViceScreenAdFragment. It
 * displays that parent's adSlider text and lets the user add an image from the gallery via
 * TakePhoto, add a video via PictureSelector, or clear the list. Every change edits the parent's
 * second_screenBean, saves it through SETTINGSDBUtils and calls the parent's updateSettings. New
 * paths are appended to the EditText and the whole text is copied back, so the field and adSlider
 * must already match, which updateSettings makes true on creation. It works only as a child of
 * that parent, because each access casts getParentFragment.
 */
package cn.calsato.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.calsato.R;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public class Settings_ViceScreenAd_BanneradFragment extends TakePhotoFragment {
    private ImageView iv_back;
    private Button b_choose;
    private ImageView iv_trash;
    private EditText et_settings_vicescreenad_bannerad;
    /**
     * Set in initViews, before any listener can use it.
     */
    private TakePhoto takePhoto;
    private Button b_choose_video;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the root view's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_settings_vicescreenad_bannerad, null);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        b_choose = (Button) view.findViewById(R.id.b_choose);
        iv_trash = (ImageView) view.findViewById(R.id.iv_trash);
        et_settings_vicescreenad_bannerad = (EditText) view.findViewById(R.id.et_settings_vicescreenad_bannerad);
        b_choose_video = (Button) view.findViewById(R.id.b_choose_video);

        // initViews must come before initListeners because the gallery button calls takePhoto;
        // updateSettings fills the field last.
        initData();
        initViews();
        initListeners();
        updateSettings();
        return view;


    }

    private void updateSettings() {
        // Shows the stored list, whose paths are joined by ';'.
        et_settings_vicescreenad_bannerad.setText(((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean.getAdSlider());
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                goback();
            }
        });
        b_choose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {


                // The result comes back in takeSuccess, takeFail or takeCancel.
                takePhoto.onPickFromGallery();
            }
        });
        // Trash empties adSlider, saves, clears the field and refreshes the parent, so the next
        // added path starts a new list without a leading ';'.
        iv_trash.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                ((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean.setAdSlider("");
                SETTINGSDBUtils.getInstance().saveSECOND_SCREEN(((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean,((Settings_ViceScreenAdFragment)getParentFragment()));
                et_settings_vicescreenad_bannerad.setText("");
                ((Settings_ViceScreenAdFragment)getParentFragment()).updateSettings();
            }
        });
        b_choose_video.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens a single-choice video picker without the camera; 188 is the request code
                // that onActivityResult matches.
                PictureSelector.create(Settings_ViceScreenAd_BanneradFragment.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .maxSelectNum(1)
                        .selectionMode(1)
                        .isCamera(false)
                        .forResult(188);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Each picked path is logged, but only the first is added; maxSelectNum(1)
                    // allows a single pick.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    // Paths are joined with ';': with adSlider "a.jpg" and a pick of "b.mp4" the
                    // field becomes "a.jpg;b.mp4", and with an empty adSlider it becomes just
                    // "b.mp4". The test reads the bean while the append goes to the field, so both
                    // must hold the same text.
                    if(!TextUtils.isEmpty(((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean.getAdSlider())){
                        et_settings_vicescreenad_bannerad.append(";"+selectList.get(0).getPath());
                    }else{
                        et_settings_vicescreenad_bannerad.append(selectList.get(0).getPath());
                    }
                    ((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean.setAdSlider(et_settings_vicescreenad_bannerad.getText().toString());
                    // Saving and then calling the parent's updateSettings re-sets the parent's
                    // time fields, whose watchers save the bean once more.
                    SETTINGSDBUtils.getInstance().saveSECOND_SCREEN(((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean,((Settings_ViceScreenAdFragment)getParentFragment()));
                    ((Settings_ViceScreenAdFragment)getParentFragment()).updateSettings();
                    break;
            }
        }
    }

    /**
     * Removes every child panel, this one included, and empties the parent's list so the next row
     * click starts clean.
     */
    public void goback() {
        List<Fragment> fragments = ((Settings_ViceScreenAdFragment)getParentFragment()).fragments;
        for(int i=0; i < fragments.size(); i++) {
            FragmentUtils.remove(fragments.get(i));
        }
        ((Settings_ViceScreenAdFragment)getParentFragment()).fragments.clear();

    }
    private void initViews() {
        // Picks use TakePhoto's own gallery screen.
        takePhoto = getTakePhoto();
        takePhoto.setTakePhotoOptions(
                new TakePhotoOptions.Builder()
                        .setWithOwnGallery(true)
                        .create());
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        File file = new File(result.getImage().getOriginalPath());
        // Same ';' joining as the video result, using the original path of the picked image.
        if(!TextUtils.isEmpty(((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean.getAdSlider())){
            et_settings_vicescreenad_bannerad.append(";"+result.getImage().getOriginalPath());
        }else{
            et_settings_vicescreenad_bannerad.append(result.getImage().getOriginalPath());
        }
        ((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean.setAdSlider(et_settings_vicescreenad_bannerad.getText().toString());
        SETTINGSDBUtils.getInstance().saveSECOND_SCREEN(((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean,((Settings_ViceScreenAdFragment)getParentFragment()));
        ((Settings_ViceScreenAdFragment)getParentFragment()).updateSettings();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // A failure only shows a toast; the list is left unchanged.
        ToastUtils.showToastShort(R.string.imagetakefail);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    private void initData() {
    }
}
