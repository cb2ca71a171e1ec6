/*
 * Edits the welcome words for the secondary screen, stored in the parent
 * Settings_ViceScreenAdFragment's second_screenBean. XFragment supplies the layout from
 * getLayoutId and the presenter from newP, and initData(Bundle) runs the setup steps in a fixed
 * order. Each change to the text is copied into the bean, saved through SETTINGSDBUtils and
 * followed by a parent refresh, so the stored value follows every edit.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_ViceScreenAd_WelcomewordsPresenter;
import cn.calsato.utils.NoDoubleClickListener;

public class Settings_ViceScreenAd_WelcomewordsFragment extends XFragment<Settings_ViceScreenAd_WelcomewordsPresenter> {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_welcomewords)
    EditText et_welcomewords;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_vicescreenad_welcomewords;
    }

    @Override
    public Settings_ViceScreenAd_WelcomewordsPresenter newP() {
        return new Settings_ViceScreenAd_WelcomewordsPresenter();
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
        // updateSettings runs after the watcher is attached, so its setText fires afterTextChanged
        // once and saves the bean with its own current value.
        updateSettings();

    }

    private void updateSettings() {
        et_welcomewords.setText(((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean.getWelcomeWord());
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

               // Back navigation is handled by the presenter, not by this fragment.
               getP().goback();
            }
        });
        et_welcomewords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean.setWelcomeWord(editable.toString());
                // Runs on every edit, including programmatic setText, so typing a five-letter word
                // saves the bean five times.
                SETTINGSDBUtils.getInstance().saveSECOND_SCREEN(((Settings_ViceScreenAdFragment)getParentFragment()).second_screenBean,(Settings_ViceScreenAdFragment)getParentFragment());

                ((Settings_ViceScreenAdFragment)getParentFragment()).updateSettings();


            }
        });
    }


    private void initData() {
    }

    private void initViews() {
    }
}
