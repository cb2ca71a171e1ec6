/*
 * Closes the welcome-words pane inside a Settings_ViceScreenAdFragment. It passes each fragment in
 * the parent's fragments list to FragmentUtils.remove and then clears the list; unlike the print
 * panes, it leaves the soft keyboard alone.
 */
package cn.calsato.presenter;

import android.support.v4.app.Fragment;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.Settings_ViceScreenAdFragment;
import cn.calsato.ui.fragment.Settings_ViceScreenAd_WelcomewordsFragment;
import cn.calsato.utils.FragmentUtils;

import java.util.List;

public class Settings_ViceScreenAd_WelcomewordsPresenter extends XPresent<Settings_ViceScreenAd_WelcomewordsFragment> {

    public void goback(){
        List<Fragment> fragments = ((Settings_ViceScreenAdFragment) getV().getParentFragment()).fragments;
        for(int i=0;i<fragments.size();i++){
            FragmentUtils.remove(fragments.get(i));
        }
        ((Settings_ViceScreenAdFragment) getV().getParentFragment()).fragments.clear();
    }
}
