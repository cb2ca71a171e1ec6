/*
 * Backs the shop-name pane nested in a Settings_PrintTicketFragment. goback hands every fragment
 * in the parent's fragments list to FragmentUtils.remove, then clears the list and hides the soft
 * keyboard.
 */
package cn.calsato.presenter;

import android.support.v4.app.Fragment;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.ui.fragment.Settings_PrintTicketFragment;
import cn.calsato.ui.fragment.Settings_PrintTicket_ShopnameFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.KeyboardUtils;

import java.util.List;

public class Settings_PrintTicket_ShopnamePresenter extends XPresent<Settings_PrintTicket_ShopnameFragment> {

    public void goback(){
        // The parent must be a Settings_PrintTicketFragment; any other parent type throws
        // ClassCastException.
        List<Fragment> fragments = ((Settings_PrintTicketFragment) getV().getParentFragment()).fragments;
        for(int i=0;i<fragments.size();i++){
            FragmentUtils.remove(fragments.get(i));
        }
        ((Settings_PrintTicketFragment) getV().getParentFragment()).fragments.clear();
        KeyboardUtils.hideSoftInput(getV().getActivity());
    }
}
