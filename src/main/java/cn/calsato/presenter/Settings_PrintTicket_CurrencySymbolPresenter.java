/*
 * Closes the currency symbol screen by removing every fragment in the parent ticket screen's
 * fragments list, clearing that list and hiding the soft keyboard.
 */
package cn.calsato.presenter;

import android.support.v4.app.Fragment;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.Settings_PrintTicketFragment;
import cn.calsato.ui.fragment.Settings_PrintTicket_CurrencySymbolFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.KeyboardUtils;

import java.util.List;

public class Settings_PrintTicket_CurrencySymbolPresenter extends XPresent<Settings_PrintTicket_CurrencySymbolFragment> {
    public void goback() {
        // There is no instanceof check, so the parent must be the ticket settings screen.
        List<Fragment> fragments = ((Settings_PrintTicketFragment) getV().getParentFragment()).fragments;
        for (int i = 0; i < fragments.size(); i++) {
            FragmentUtils.remove(fragments.get(i));
        }
        ((Settings_PrintTicketFragment) getV().getParentFragment()).fragments.clear();
        KeyboardUtils.hideSoftInput(getV().getActivity());
    }
}
