/*
 * Switches between two child fragments, pickup parts and mailing, with a two-tab TabLayout.
 * XFragment's initData calls initViews. initViews creates both children, registers them in
 * fl_deposit through FragmentUtils with index 0, and attaches the tab listener. Each tab selection
 * is reported to the host CustomerActivity and then passed to FragmentUtils.showHide, using the
 * tab position as an index into fragments. The getters expose the children and the tab layout to
 * callers.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class DepositFragment extends XFragment {
    @BindView(R.id.tl_deposit)
    TabLayout tl_deposit;
    private PickuppartsFragment pickuppartsFragment;
    private MailingFragment mailingFragment;
    /**
     * Index 0 is pickup parts and index 1 is mailing, matching the order of the tabs added below.
     * Tab positions index into this list, so the two orders must stay aligned.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
    }


    private void initViews() {
        pickuppartsFragment = new PickuppartsFragment();
        mailingFragment = new MailingFragment();
        fragments.add(pickuppartsFragment);
        fragments.add(mailingFragment);
        tl_deposit.setTabMode(TabLayout.MODE_FIXED);
        // The same color is used for normal and selected text, so only the indicator marks the
        // selected tab.
        tl_deposit.setTabTextColors(ContextCompat.getColor(getActivity(),R.color.colorPrimary), ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        tl_deposit.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        ViewCompat.setElevation(tl_deposit,10);
        tl_deposit.addTab(tl_deposit.newTab().setText(R.string.pickupparts));
        tl_deposit.addTab(tl_deposit.newTab().setText(R.string.mailing));
        // Passes 0, the position of the first tab, which is selected by default.
        FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_deposit, 0);
        tl_deposit.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // The host must be a CustomerActivity. It hears the position before the visible child
            // is switched.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((CustomerActivity)(getActivity())).deposittabselected(tab.getPosition());
                FragmentUtils.showHide(tab.getPosition(), fragments);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }


    private void initData() {

    }
    private void initListeners() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deposit;
    }

    @Override
    public Object newP() {
        // No presenter is used here.
        return null;
    }



    /**
     * Null until initData has run.
     */
    public PickuppartsFragment getPickuppartsFragment() {
        return pickuppartsFragment;
    }

    public MailingFragment getMailingFragment() {
        return mailingFragment;
    }

    public TabLayout getTl_deposit() {
        return tl_deposit;
    }
}
