/*
 * Builds the set-password tab strip for CustomerActivity's current member. There is a verify-code
 * page always, and an old-password page first when the member has a password enabled. Pages and
 * tabs are added under the same condition and in the same order, so a tab position is also an
 * index into fragments. Selecting a tab shows that page and hides the others.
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

/**
 * Set-password tab of CustomerActivity. It holds the old-password page (only when the member
 * already has a password) and the verify-code page; CustomerPresenter.changepassword reads the
 * selected tab and the pages through the getters when the activity confirms.
 */
public class SetPasswordFragment extends XFragment {

    @BindView(R.id.tl_setpassword)
    TabLayout tl_setpassword;

    private SetPasswordByOldPasswordFragment setPasswordByOldPasswordFragment;
    private SetPasswordByVerifycodeFragment setPasswordByVerifycodeFragment;
    /**
     * Tab positions equal indexes here: with a password the old-password page is 0 and the
     * verify-code page 1, without one the verify-code page is the only entry.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only password_enabled == 1 counts as having a password; a null member or any other value
        // gives the verify-code page alone.
        boolean haspassword = CustomerActivity.customer != null && CustomerActivity.customer.getPassword_enabled() == 1;
        if (haspassword) {
            setPasswordByOldPasswordFragment = new SetPasswordByOldPasswordFragment();
            fragments.add(setPasswordByOldPasswordFragment);
        }
        setPasswordByVerifycodeFragment = new SetPasswordByVerifycodeFragment();
        fragments.add(setPasswordByVerifycodeFragment);

        // Fixed mode spreads the one or two tabs over the strip's width. Both text colours are the
        // same, so only the indicator marks the selected tab.
        tl_setpassword.setTabMode(TabLayout.MODE_FIXED);
        tl_setpassword.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary), ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tl_setpassword.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        ViewCompat.setElevation(tl_setpassword, 10);
        // This matches the fragments condition above. With a password, tab 0 is changepassword and
        // maps to the old-password page.
        if (haspassword) {
            tl_setpassword.addTab(tl_setpassword.newTab().setText(R.string.changepassword));
        }
        tl_setpassword.addTab(tl_setpassword.newTab().setText(R.string.getpasswordback));
        // All pages go into fl_setpassword, and index 0 matches the first tab, which TabLayout
        // selects when it is added.
        FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_setpassword, 0);
        tl_setpassword.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position indexes fragments directly. For example, tab 1 shows the
                // verify-code page when the old-password page sits at 0.
                FragmentUtils.showHide(tab.getPosition(), fragments);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public TabLayout getTl_setpassword() {
        return tl_setpassword;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Returns null when the member has no password, because that page is then never created.
     */
    public SetPasswordByOldPasswordFragment getSetPasswordByOldPasswordFragment() {
        return setPasswordByOldPasswordFragment;
    }

    public SetPasswordByVerifycodeFragment getSetPasswordByVerifycodeFragment() {
        return setPasswordByVerifycodeFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setpassword;
    }

    /**
     * The page has no presenter; it only hosts the two child pages.
     */
    @Override
    public Object newP() {
        return null;
    }
}
