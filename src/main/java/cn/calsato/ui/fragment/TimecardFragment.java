/*
 * Hosts three time-card child fragments (consumption, recharge, withdraw) under a fixed tab bar.
 * On each tab change it tells the host activity the position and shows the matching child. Getters
 * hand the children and the tab bar to outside callers.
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
import cn.calsato.presenter.TimecardPresenter;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.widget.dialog.TimeCardDialog;
import cn.calsato.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class TimecardFragment extends XFragment<TimecardPresenter> implements TimeCardDialog.TimecardTabs {
    @BindView(R.id.tl_timecard)
    TabLayout tl_timecard;
    private Consumption_TimecardFragment consumption_timecardFragment;
    private Recharge_TimecardFragment recharge_timecardFragment;
    private Withdraw_TimeCardFragment withdraw_timeCardFragment;
    /**
     * Children in tab order, so a tab position is also an index into this list.
     */
    private List<Fragment> fragments=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_timecard;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
    }

    private void initViews() {
        // The children are built here, so the getters below return null until initData has run.
        consumption_timecardFragment=new Consumption_TimecardFragment();
        recharge_timecardFragment=new Recharge_TimecardFragment();
        withdraw_timeCardFragment=new Withdraw_TimeCardFragment();
        fragments.add(consumption_timecardFragment);
        fragments.add(recharge_timecardFragment);
        fragments.add(withdraw_timeCardFragment);
        tl_timecard.setTabMode(TabLayout.MODE_FIXED);
        // The normal and selected text colors are both colorPrimary, so only the indicator marks
        // the selected tab.
        tl_timecard.setTabTextColors(ContextCompat.getColor(getActivity(),R.color.colorPrimary),ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        tl_timecard.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(),R.color.colorPrimary));
        ViewCompat.setElevation(tl_timecard, 10);
        tl_timecard.addTab(tl_timecard.newTab().setText(R.string.consumption));
        tl_timecard.addTab(tl_timecard.newTab().setText(R.string.recharge));
        tl_timecard.addTab(tl_timecard.newTab().setText(R.string.withdrawtimecard));
        // Index 0 matches the consumption tab, which is the first tab added.
        FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_timecard, 0);
        tl_timecard.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((CustomerActivity)getActivity()).timecardtabselected(tab.getPosition());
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

    private void initListeners() {
    }

    private void initData() {
    }

    @Override
    public TimecardPresenter newP() {
        return new TimecardPresenter();
    }

    public Consumption_TimecardFragment getConsumption_timecardFragment() {
        return consumption_timecardFragment;
    }

    public Recharge_TimecardFragment getRecharge_timecardFragment() {
        return recharge_timecardFragment;
    }

    public Withdraw_TimeCardFragment getWithdraw_timeCardFragment() {
        return withdraw_timeCardFragment;
    }

    public TabLayout getTimecardopratetypeAdapter() {
        return tl_timecard;
    }
}
