/*
 * Dismisses the Ethernet settings sub-screen from whichever printer settings screen hosts it:
 * ticket, kitchen, label or goods barcode. After picking the parent by type, it removes each
 * fragment in that parent's fragments list, empties the list and hides the soft keyboard.
 */
package cn.calsato.presenter;

import android.support.v4.app.Fragment;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.Settings_KitchenPrintFragment;
import cn.calsato.ui.fragment.Settings_PrintGoodsBarCodeFragment;
import cn.calsato.ui.fragment.Settings_PrintLabelFragment;
import cn.calsato.ui.fragment.Settings_PrintTicketFragment;
import cn.calsato.ui.fragment.Settings_PrintTicket_EthernetFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.KeyboardUtils;

import java.util.List;

public class Settings_PrintTicket_EthernetPresenter extends XPresent<Settings_PrintTicket_EthernetFragment> {
    public void goback() {
        // Only one branch runs: the first instanceof that matches decides whose list is emptied,
        // and a parent of any other type is left untouched.
        if (getV().getParentFragment() instanceof Settings_PrintTicketFragment) {
            List<Fragment> fragments = ((Settings_PrintTicketFragment) getV().getParentFragment()).fragments;
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_PrintTicketFragment) getV().getParentFragment()).fragments.clear();

        } else if (getV().getParentFragment() instanceof Settings_KitchenPrintFragment) {
            List<Fragment> fragments = ((Settings_KitchenPrintFragment) getV().getParentFragment()).fragments;
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_KitchenPrintFragment) getV().getParentFragment()).fragments.clear();

        } else if (getV().getParentFragment() instanceof Settings_PrintLabelFragment) {
            List<Fragment> fragments = ((Settings_PrintLabelFragment) getV().getParentFragment()).fragments;
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_PrintLabelFragment) getV().getParentFragment()).fragments.clear();

        } else if (getV().getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment) {
            List<Fragment> fragments = ((Settings_PrintGoodsBarCodeFragment) getV().getParentFragment()).fragments;
            // Removing by index and then clearing leaves the parent's list empty once this branch
            // ends.
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_PrintGoodsBarCodeFragment) getV().getParentFragment()).fragments.clear();
        }
        // The keyboard is hidden after whichever branch ran, and also when none did.
        KeyboardUtils.hideSoftInput(getV().getActivity());
    }
}
