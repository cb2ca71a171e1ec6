/*
 * Lets the user pick or clear a logo image for the secondary screen settings, keeping the chosen
 * path in the parent Settings_ViceScreenAdFragment's second_screenBean. Setup runs in
 * onCreateView: it finds the widgets, configures the TakePhoto helper, attaches the click
 * listeners and fills the text field from the bean. A gallery pick comes back through takeSuccess,
 * which writes the path to the field and the bean, saves the bean through SETTINGSDBUtils and asks
 * the parent to refresh. Every handler casts getParentFragment() to Settings_ViceScreenAdFragment,
 * so the fragment only works when hosted as that parent's child.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import java.io.File;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public class Settings_ViceScreenAd_LogoFragment  extends TakePhotoFragment {
    private ImageView iv_back;
    private EditText et_settings_vicescreenad_logo;
    private Button b_choose;
    private ImageView iv_trash;


    private TakePhoto takePhoto;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_settings_vicescreenad_logo,null);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        b_choose = (Button)view.findViewById(R.id.b_choose);
        iv_trash = (ImageView)view.findViewById(R.id.iv_trash);
         et_settings_vicescreenad_logo = (EditText) view.findViewById(R.id.et_settings_vicescreenad_logo);
        // initViews creates takePhoto before any click on b_choose can use it, and updateSettings
        // needs the text field found above.
        initData();
        initViews();
        initListeners();
        updateSettings();
         return view;
    }

    private void updateSettings() {
        // The bean belongs to the parent, so this field shows what the parent currently holds
        // rather than a local copy.
        et_settings_vicescreenad_logo.setText(((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean.getLogoPic());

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

                // The result of the gallery pick arrives later in takeSuccess, takeFail or
                // takeCancel.
                takePhoto.onPickFromGallery();
            }
        });
        iv_trash.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean.setLogoPic("");
                // Clearing stores an empty string, persists the bean, then blanks the field and
                // refreshes the parent so all three agree.
                SETTINGSDBUtils.getInstance().saveSECOND_SCREEN(((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean,(Settings_ViceScreenAdFragment)getParentFragment());
                et_settings_vicescreenad_logo.setText("");
                ((Settings_ViceScreenAdFragment)getParentFragment()).updateSettings();
            }
        });

    }

    private void initData() {
    }

    public void goback(){
        // Removes every child fragment the parent tracks, including this one if listed, then
        // empties the list so the parent keeps no references to removed fragments.
        List<Fragment> fragments = ((Settings_ViceScreenAdFragment)getParentFragment()).fragments;
        for (int i = 0;i<fragments.size();i++){
            FragmentUtils.remove(fragments.get(i));
        }
        ((Settings_ViceScreenAdFragment)getParentFragment()).fragments.clear();

    }



    private void initViews() {
        // Must run before b_choose is used, since its click handler dereferences takePhoto; the
        // options enable setWithOwnGallery.
        takePhoto = getTakePhoto();
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder()
                .setWithOwnGallery(true)
                .create());
    }


    //拍照与选择后的图
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        File file = new File(result.getImage().getOriginalPath());

        // The path goes into the field first and is read back from it into the bean, so the bean
        // stores exactly the text shown.
        et_settings_vicescreenad_logo.setText(result.getImage().getOriginalPath());
        ((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean.setLogoPic(et_settings_vicescreenad_logo.getText().toString());
        // Persisting happens before the parent refresh, so the parent redraws from the saved bean.
        SETTINGSDBUtils.getInstance().saveSECOND_SCREEN(((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean,(Settings_ViceScreenAdFragment)getParentFragment());

        ((Settings_ViceScreenAdFragment)getParentFragment()).updateSettings();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // A failed pick only shows a short toast and leaves the stored logo path unchanged.
        ToastUtils.showToastShort(R.string.imagetakefail);

    }

    @Override
    public void takeCancel() {
        // Cancelling leaves both the field and the bean untouched.
        super.takeCancel();
    }

}
