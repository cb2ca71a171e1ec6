/*
 * Backs the USB pane, which can be nested in any of four print settings fragments. goback tests
 * the parent's type and, for the first match, passes each fragment in that parent's fragments list
 * to FragmentUtils.remove before clearing the list. It then hides the soft keyboard regardless of
 * which branch ran.
 */
package cn.calsato.presenter;

import android.support.v4.app.Fragment;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.Settings_KitchenPrintFragment;
import cn.calsato.ui.fragment.Settings_PrintGoodsBarCodeFragment;
import cn.calsato.ui.fragment.Settings_PrintLabelFragment;
import cn.calsato.ui.fragment.Settings_PrintTicketFragment;
import cn.calsato.ui.fragment.Settings_PrintTicket_USBFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.KeyboardUtils;

import java.util.List;

public class Settings_PrintTicket_USBPresenter extends XPresent<Settings_PrintTicket_USBFragment> {

    public void goback(){
        // The branches differ only in the cast used to reach the parent's fragments field, and
        // each cast runs only after its own instanceof check. A parent of another type, or a null
        // parent, removes nothing.
        if(getV().getParentFragment() instanceof Settings_PrintTicketFragment) {
            List<Fragment> fragments = ((Settings_PrintTicketFragment) getV().getParentFragment()).fragments;
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_PrintTicketFragment) getV().getParentFragment()).fragments.clear();
        }else if(getV().getParentFragment() instanceof Settings_KitchenPrintFragment) {
            List<Fragment> fragments = ((Settings_KitchenPrintFragment) getV().getParentFragment()).fragments;
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_KitchenPrintFragment) getV().getParentFragment()).fragments.clear();
        }else if(getV().getParentFragment() instanceof Settings_PrintLabelFragment){
            List<Fragment> fragments = ((Settings_PrintLabelFragment) getV().getParentFragment()).fragments;
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_PrintLabelFragment) getV().getParentFragment()).fragments.clear();
        }else if(getV().getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment){
            List<Fragment> fragments = ((Settings_PrintGoodsBarCodeFragment) getV().getParentFragment()).fragments;
            for (int i = 0; i < fragments.size(); i++) {
                FragmentUtils.remove(fragments.get(i));
            }
            ((Settings_PrintGoodsBarCodeFragment) getV().getParentFragment()).fragments.clear();
        }

        // This is reached on every path, so the keyboard is hidden even when no parent type
        // matched.
        KeyboardUtils.hideSoftInput(getV().getActivity());
    }
}
