/*
 * Lets the user pick, replace or clear the image stored as Base64 text in the Header_logo field of
 * the parent fragment's printer_rcp record, using the TakePhoto gallery picker. onCreateView looks
 * up the views, then initViews configures the picker and chooses which buttons to show from the
 * stored value. A successful pick is checked for size, encoded and saved. Delete stores an empty
 * string instead. Each change is persisted through SETTINGSDBUtils and followed by the parent's
 * updateSettings.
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

public class Settings_PrintTicket_ImageTopFragment extends TakePhotoFragment {

    ImageView iv_back;
    ImageView iv_settings_printticket_imagetop ;
    /**
     * Set in initViews from getTakePhoto and used by the new and modify handlers, which only exist
     * once initListeners has run after initViews.
     */
    private TakePhoto takePhoto;

    Button b_modify ;
    Button b_delete ;
    Button b_new ;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The layout is inflated without a parent view and returned to the framework to attach.
        View view = inflater.inflate(R.layout.fragment_settings_printticket_imagetop, null);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);

        iv_settings_printticket_imagetop = (ImageView) view.findViewById(R.id.iv_settings_printticket_imagetop);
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
        // New and modify start the same gallery pick. The outcome is handled in takeSuccess,
        // takeFail or takeCancel.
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
        // Clearing stores an empty string, which initViews' TextUtils.isEmpty check reads as no
        // logo. The preview reverts to the launcher icon and only the new button stays visible.
        b_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp
                        .setHeader_logo("");
                SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp);
                iv_settings_printticket_imagetop.setImageResource(R.mipmap.icon_launcher);
                b_new.setVisibility(View.VISIBLE);
                b_modify.setVisibility(View.GONE);
                b_delete.setVisibility(View.GONE);

                ((Settings_PrintTicketFragment)getParentFragment()).updateSettings();
            }
        });
    }
    /**
     * Removes all fragments listed in the parent's fragments list through FragmentUtils.remove,
     * this one included, then clears that list.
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
        // null and an empty string both count as no logo here. The stored value has no data-URI
        // prefix, so one is prepended for Glide.
        if(TextUtils.isEmpty(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.getHeader_logo())){
            b_new.setVisibility(View.VISIBLE);
        }else {
            b_modify.setVisibility(View.VISIBLE);
            b_delete.setVisibility(View.VISIBLE);
            GlideUtils.loadImageForTarget(getActivity(),"data:image/jpg;base64,"+ ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.getHeader_logo(), iv_settings_printticket_imagetop);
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
        // inJustDecodeBounds makes decodeFile return no bitmap and only report the image's width
        // and height in options.
        options.inJustDecodeBounds=true;
        options.inSampleSize=1;
        BitmapFactory.decodeFile(result.getImage().getOriginalPath(),options);

        int width=options.outWidth;
        int height=options.outHeight;
        // The image must be square and no larger than 360 px on either side. For example, 360x360
        // passes, 200x300 fails the square test, and 500x500 fails the size test.
        if(width<=360 && height <= 360){
            if(width==height){
                // The original file's bytes are Base64-encoded unchanged. With Base64.DEFAULT, the
                // stored text contains line breaks every 76 characters.
                byte data[] = FileIOUtils.readFile2BytesByStream(file);
                String base64String = Base64.encodeToString(data, Base64.DEFAULT);
                GlideUtils.loadImageForTarget(getActivity(),"data:image/jpg;base64,"+base64String, iv_settings_printticket_imagetop);

                ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.setHeader_logo(base64String);
                SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp);
                // The buttons switch to the modify and delete state only after the record holds
                // the new logo and has been saved.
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
        // Failures show a fixed toast message and ignore msg.
        ToastUtils.showToastShort(R.string.imagetakefail);
    }
    @Override
    public void takeCancel() {
        super.takeCancel();
    }
}
