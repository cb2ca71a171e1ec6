/*
 * Removes every fragment held in the parent Settings_ElectronicScaleFragment's list, then hides
 * the soft keyboard.
 */
package cn.calsato.presenter;

import android.support.v4.app.Fragment;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.Settings_ElectronicScaleFragment;
import cn.calsato.ui.fragment.Settings_ElectronicScale_ElectronicScaleTypeFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.KeyboardUtils;

import java.util.List;

public class Settings_ElectronicScale_ElectronicScaleTypePresenter extends XPresent<Settings_ElectronicScale_ElectronicScaleTypeFragment> {

    public void goback(){
        // With any other parent, or none, removal is skipped but the keyboard is still hidden.
        if(getV().getParentFragment() instanceof Settings_ElectronicScaleFragment) {
            List<Fragment> fragments = ((Settings_ElectronicScaleFragment) getV().getParentFragment()).fragments;
            // The list is cleared only after the loop, so the loop walks a list this method does
            // not change midway, and the parent keeps no references to the removed fragments.
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_ElectronicScaleFragment) getV().getParentFragment()).fragments.clear();
        }
        KeyboardUtils.hideSoftInput(getV().getActivity());
    }
}
