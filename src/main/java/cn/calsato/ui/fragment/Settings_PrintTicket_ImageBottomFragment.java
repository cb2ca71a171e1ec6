/*
 * Lets the user pick, replace or clear the image stored as Base64 text in the Qr_code field of the
 * parent fragment's printer_rcp record, using the TakePhoto gallery picker. onCreateView finds the
 * views by id, then initViews sets up the picker and shows either the new button or the modify and
 * delete pair, depending on whether a value is stored. takeSuccess validates the picked image and
 * stores it, while delete empties the field. Both paths save the record through SETTINGSDBUtils
 * and then call the parent's updateSettings.
 */
package cn.calsato.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.calsato.R;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.utils.FileIOUtils;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import java.io.File;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public class Settings_PrintTicket_ImageBottomFragment extends TakePhotoFragment {

    /**
     * Assigned in initViews from getTakePhoto. The new and modify click handlers call it, so it is
     * set before the user can press them.
     */
    private TakePhoto takePhoto;

    ImageView iv_back;
    ImageView iv_settings_printticket_imagebottom ;
    Button b_modify ;
    Button b_delete ;
    Button b_new ;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Inflated with no parent, and the resulting view is returned for the fragment framework
        // to attach.
        View view = inflater.inflate(R.layout.fragment_settings_printticket_imagebottom, null);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);

        iv_settings_printticket_imagebottom = (ImageView) view.findViewById(R.id.iv_settings_printticket_imagebottom);
        b_modify = (Button) view.findViewById(R.id.b_modify);
        b_delete = (Button) view.findViewById(R.id.b_delete);
        b_new = (Button) view.findViewById(R.id.b_new);


        initData();
        initViews();
        initListeners();
        return view;
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                goback();
            }
        });
        // New and modify both open the same gallery picker. The chosen image arrives in
        // takeSuccess, which overwrites any stored value.
        b_new.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                takePhoto.onPickFromGallery();
            }
        });
        b_modify.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                takePhoto.onPickFromGallery();
            }
        });
        // An empty string marks no image, which matches the TextUtils.isEmpty test in initViews.
        // The preview falls back to the launcher icon, and only the new button remains visible.
        b_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp
                        .setQr_code("");
                SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp);
                iv_settings_printticket_imagebottom.setImageResource(R.mipmap.icon_launcher);
                b_new.setVisibility(View.VISIBLE);
                b_modify.setVisibility(View.GONE);
                b_delete.setVisibility(View.GONE);

                ((Settings_PrintTicketFragment)getParentFragment()).updateSettings();
            }
        });
    }
    /**
     * Passes every fragment in the parent's fragments list to FragmentUtils.remove, not just this
     * one. It then empties the list so it no longer refers to the removed fragments.
     */
    public void goback(){
        List<Fragment> fragments = ((Settings_PrintTicketFragment)getParentFragment()).fragments;
        for (int i = 0; i < fragments.size(); i++) {
            FragmentUtils.remove(fragments.get(i));
        }
        ((Settings_PrintTicketFragment)getParentFragment()).fragments.clear();
    }
    private void initData() {
    }
    private void initViews() {
        takePhoto = getTakePhoto();
        TakePhotoOptions takePhotoOptions = new TakePhotoOptions.Builder()
                .setWithOwnGallery(true).create();
        takePhoto.setTakePhotoOptions(takePhotoOptions);
        // TextUtils.isEmpty treats both null and an empty string as no image. The stored value is
        // bare Base64, so the data-URI prefix is added only when the value is passed to Glide.
        if(TextUtils.isEmpty(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.getQr_code())){
            b_new.setVisibility(View.VISIBLE);
        }else {
            b_modify.setVisibility(View.VISIBLE);
            b_delete.setVisibility(View.VISIBLE);
            GlideUtils.loadImageForTarget(getActivity(),"data:image/jpg;base64,"+ ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.getQr_code(), iv_settings_printticket_imagebottom);
        }

    }
    /**
     * take图片成功的回调
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        String imagePath = result.getImage().getOriginalPath();
        File file = new File(imagePath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no bitmap and only fills outWidth and
        // outHeight. The size check therefore reads the dimensions without loading the image into
        // memory.
        options.inJustDecodeBounds=true;
        options.inSampleSize=1;
        BitmapFactory.decodeFile(result.getImage().getOriginalPath(),options);

        int width=options.outWidth;
        int height=options.outHeight;
        // Only square images of at most 360 px per side are accepted. For example, 300x300 passes,
        // 360x200 is rejected as not square, and 400x400 is rejected as too large.
        if(width<=360 && height <= 360){
            if(width==height){
                // The file bytes are encoded as they are, without scaling or re-compressing.
                // Base64.DEFAULT breaks its output into lines of 76 characters, and those line
                // breaks stay in the stored string.
                byte data[] = FileIOUtils.readFile2BytesByStream(file);
                String base64String = Base64.encodeToString(data, Base64.DEFAULT);
                GlideUtils.loadImageForTarget(getActivity(),"data:image/jpg;base64,"+base64String, iv_settings_printticket_imagebottom);

                ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.setQr_code(base64String);
                SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp);
                // The record is saved before the buttons switch to the modify and delete state and
                // before the parent refreshes.
                b_new.setVisibility(View.GONE);
                b_modify.setVisibility(View.VISIBLE);
                b_delete.setVisibility(View.VISIBLE);

                ((Settings_PrintTicketFragment)getParentFragment()).updateSettings();
            }else{
                ToastUtils.showToastShort(R.string.imagewidthisnotequalwithheight);
            }

        }else{
            ToastUtils.showToastShort(R.string.imagewidthorheightisover360px);
        }

    }
    /**
     * take图片失败的回调
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // Only a generic toast is shown; the library's msg text is not displayed.
        ToastUtils.showToastShort(R.string.imagetakefail);
    }
    @Override
    public void takeCancel() {
        super.takeCancel();
    }
}
