/*
 * Settings screen for the second-screen advertisement. It holds a working SECOND_SCREENBean and
 * shows the enabled flag, the two time values and the welcome text from it, and each edit is
 * written to the bean and saved through SETTINGSDBUtils at once. initData must run first because
 * updateSettings and every handler read second_screenBean. Listeners are attached before
 * updateSettings, so the text set there already passes through the watchers and triggers a save.
 * Three rows each swap a single detail fragment into R.id.fl_settings_vicescreenad, and those
 * child fragments reach back into the public fragments list and second_screenBean to edit and save
 * the same bean.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.SECOND_SCREENBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_ViceScreenAdPresenter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Settings_ViceScreenAdFragment extends XFragment<Settings_ViceScreenAdPresenter> {
    @BindView(R.id.ll_welcomewords)
    LinearLayout ll_welcomewords;
    @BindView(R.id.ll_logo)
    LinearLayout ll_logo;
    @BindView(R.id.ll_bannerad)
    LinearLayout ll_bannerad;
    @BindView(R.id.s_enabled)
    Switch s_enabled;
    @BindView(R.id.b_save)
    Button b_save;
    @BindView(R.id.b_sub_switchtime)
    Button b_sub_switchtime;
    @BindView(R.id.et_settings_vicescreenad_bannerimageswitchtime)
    EditText et_settings_vicescreenad_bannerimageswitchtime;
    @BindView(R.id.b_add_switchtime)
    Button b_add_switchtime;
    @BindView(R.id.b_sub_freetime)
    Button b_sub_freetime;
    @BindView(R.id.et_settings_vicescreenad_freetimebannerad)
    EditText et_settings_vicescreenad_freetimebannerad;
    @BindView(R.id.b_add_freetime)
    Button b_add_freetime;
    @BindView(R.id.ll_vicescreen)
    LinearLayout ll_vicescreen;
    @BindView(R.id.tv_welcomewords)
    TextView tv_welcomewords;
    /**
     * Child detail panels currently shown in the container; it holds one entry after a row click,
     * and none after a child's goback empties it.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Working settings bean, set in initData, edited by this fragment and its children, and passed
     * to every save call here.
     */
    public SECOND_SCREENBean second_screenBean;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_vicescreenad;
    }

    @Override
    public Settings_ViceScreenAdPresenter newP() {
        return new Settings_ViceScreenAdPresenter();
    }

    /**
     * Order matters: the bean must exist before any listener fires, and updateSettings runs last
     * so its setChecked and setText calls already go through the listeners.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        initData();
        initListeners();
        updateSettings();

    }
    /**
     * Pushes the bean into the views; public so child fragments can refresh this screen after
     * changing the bean. Re-setting the two EditTexts runs their watchers again, which rewrite
     * both times and save.
     */
    public void updateSettings(){
        s_enabled.setChecked(second_screenBean.isAdEnabled());
        ll_vicescreen.setVisibility(second_screenBean.isAdEnabled()?View.VISIBLE:View.GONE);
        // An empty time shows "0", which the watcher at once turns into "1" and stores, so an
        // unset time ends up as 1.
        if(TextUtils.isEmpty(second_screenBean.getAdTime())){
            et_settings_vicescreenad_bannerimageswitchtime.setText("0");
        }else{
            et_settings_vicescreenad_bannerimageswitchtime.setText(second_screenBean.getAdTime());
        }
        if(TextUtils.isEmpty(second_screenBean.getFreeTime())){
            et_settings_vicescreenad_freetimebannerad.setText("0");
        }else{
            et_settings_vicescreenad_freetimebannerad.setText(second_screenBean.getFreeTime());
        }
        tv_welcomewords.setText(second_screenBean.getWelcomeWord());
    }
    // 复制一份App中的副屏设置给bean
    private void initData() {
        second_screenBean = GsonUtils.fromJsonString(GsonUtils.toJsonString
                (App.getInstance().getSecond_screenBean()),SECOND_SCREENBean.class);
    }

    private void initListeners() {

        // Each of the three rows removes every child panel in the list before adding its own, so
        // only one detail panel is shown at a time.
        ll_welcomewords.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(fragments.size()>0){
                    for(int i=0;i<fragments.size();i++){
                        FragmentUtils.remove(fragments.get(i));
                    }
                    fragments.clear();
                }
                fragments.add(new Settings_ViceScreenAd_WelcomewordsFragment());
                FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_settings_vicescreenad, 0);

            }
        });
        ll_logo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(fragments.size()>0){
                    for(int i=0;i<fragments.size();i++){
                        FragmentUtils.remove(fragments.get(i));
                    }
                    fragments.clear();
                }
                fragments.add(new Settings_ViceScreenAd_LogoFragment());
                FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_settings_vicescreenad, 0);

            }
        });
        ll_bannerad.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(fragments.size()>0){
                    for(int i=0;i<fragments.size();i++){
                        FragmentUtils.remove(fragments.get(i));
                    }
                    fragments.clear();
                }
                fragments.add(new Settings_ViceScreenAd_BanneradFragment());
                FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_settings_vicescreenad, 0);

            }
        });
        // Toggling saves straight through SETTINGSDBUtils rather than the presenter, and hides the
        // detail rows while ads are off.
        s_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                second_screenBean.setAdEnabled(isChecked);
                ll_vicescreen.setVisibility(second_screenBean.isAdEnabled()?View.VISIBLE:View.GONE);
                SETTINGSDBUtils.getInstance().saveSECOND_SCREEN(second_screenBean,Settings_ViceScreenAdFragment.this);
            }
        });
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The save button goes through the presenter instead, with the same bean the live
                // edits have already been writing to.
                getP().saveSECOND_SCREEN(second_screenBean);
            }
        });
        b_sub_switchtime.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Decrements only from 1 or more; from 1 it writes "0", which the watcher below
                // replaces with "1", so the field does not settle below 1 this way. The dialog
                // shows only when the field already holds a value under 1.
                if(Integer.valueOf(et_settings_vicescreenad_bannerimageswitchtime.getText().toString())>=1){
                    et_settings_vicescreenad_bannerimageswitchtime.setText((Integer.valueOf(et_settings_vicescreenad_bannerimageswitchtime.getText().toString())-1)+"");
                }else{
                    DialogUtils.showTextDialog(getActivity(), StringUtils.getString(R.string.tip), StringUtils.getString(R.string.cannotbelessthan0s));
                }

            }
        });
        b_add_switchtime.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Adds 1 to the parsed field value; the watcher then stores and saves the new
                // text.
                et_settings_vicescreenad_bannerimageswitchtime.setText((Integer.valueOf(et_settings_vicescreenad_bannerimageswitchtime.getText().toString())+1)+"");
            }
        });
        et_settings_vicescreenad_bannerimageswitchtime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Empty or "0" text is replaced by "1"; the watcher detaches itself around setText
                // so that change does not call this method again.
                if(TextUtils.isEmpty(s.toString())){
                    et_settings_vicescreenad_bannerimageswitchtime.removeTextChangedListener(this);
                    et_settings_vicescreenad_bannerimageswitchtime.setText("1");
                    et_settings_vicescreenad_bannerimageswitchtime.addTextChangedListener(this);
                }else if(s.toString().equals("0")){
                    et_settings_vicescreenad_bannerimageswitchtime.removeTextChangedListener(this);
                    et_settings_vicescreenad_bannerimageswitchtime.setText("1");
                    et_settings_vicescreenad_bannerimageswitchtime.addTextChangedListener(this);
                }
                // Stores "1" for the same two cases instead of reading s, so the bean gets the
                // corrected value regardless of what s holds after the replacement; other text
                // such as "12" is stored as typed.
                second_screenBean.setAdTime(TextUtils.isEmpty(s.toString())||s.toString().equals("0")?"1":s.toString());
                SETTINGSDBUtils.getInstance().saveSECOND_SCREEN(second_screenBean,Settings_ViceScreenAdFragment.this);
            }
        });
        // Same bounds as the switch-time buttons: decrementing from 1 yields "0", which the
        // free-time watcher resets to "1".
        b_sub_freetime.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(Integer.valueOf(et_settings_vicescreenad_freetimebannerad.getText().toString())>=1){
                    et_settings_vicescreenad_freetimebannerad.setText((Integer.valueOf(et_settings_vicescreenad_freetimebannerad.getText().toString())-1)+"");
                }else{
                    DialogUtils.showTextDialog(getActivity(), StringUtils.getString(R.string.tip), StringUtils.getString(R.string.cannotbelessthan0s));
                }
            }
        });
        b_add_freetime.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_settings_vicescreenad_freetimebannerad.setText((Integer.valueOf(et_settings_vicescreenad_freetimebannerad.getText().toString())+1)+"");
            }
        });
        et_settings_vicescreenad_freetimebannerad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the switch-time watcher, but writes freeTime on the bean.
                if(TextUtils.isEmpty(s.toString())){
                    et_settings_vicescreenad_freetimebannerad.removeTextChangedListener(this);
                    et_settings_vicescreenad_freetimebannerad.setText("1");
                    et_settings_vicescreenad_freetimebannerad.addTextChangedListener(this);
                }else if(s.toString().equals("0")){
                    et_settings_vicescreenad_freetimebannerad.removeTextChangedListener(this);
                    et_settings_vicescreenad_freetimebannerad.setText("1");
                    et_settings_vicescreenad_freetimebannerad.addTextChangedListener(this);
                }
                second_screenBean.setFreeTime(TextUtils.isEmpty(s.toString())||s.toString().equals("0")?"1":s.toString());
                SETTINGSDBUtils.getInstance().saveSECOND_SCREEN(second_screenBean,Settings_ViceScreenAdFragment.this);
            }
        });
    }

}
