/*
 * Closes the port sub-screen by removing every fragment its parent screen keeps in its fragments
 * list, then hiding the soft keyboard. The parent may be either the guest display or the
 * electronic scale settings screen; a parent of any other type leaves every list alone.
 */
package cn.calsato.presenter;

import android.support.v4.app.Fragment;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.Settings_ElectronicScaleFragment;
import cn.calsato.ui.fragment.Settings_GuestDisplayFragment;
import cn.calsato.ui.fragment.Settings_GuestDisplay_PortFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.KeyboardUtils;

import java.util.List;

public class Settings_GuestDisplay_PortPresenter extends XPresent<Settings_GuestDisplay_PortFragment> {
    public void goback() {
        // Each parent type has its own fragments field, so the parent is matched with instanceof
        // before it is cast.
        if (getV().getParentFragment() instanceof Settings_GuestDisplayFragment) {
            List<Fragment> fragments = ((Settings_GuestDisplayFragment) getV().getParentFragment()).fragments;
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_GuestDisplayFragment) getV().getParentFragment()).fragments.clear();

        } else if (getV().getParentFragment() instanceof Settings_ElectronicScaleFragment) {
            List<Fragment> fragments = ((Settings_ElectronicScaleFragment) getV().getParentFragment()).fragments;
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_ElectronicScaleFragment) getV().getParentFragment()).fragments.clear();
        }
        // Runs after either branch, and also when neither matched.
        KeyboardUtils.hideSoftInput(getV().getActivity());
    }

}
