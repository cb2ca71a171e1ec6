/*
 * Splits one list of sale orders into five tabbed child lists, one per tab, and shows them in
 * child fragments. Each order's eleme_json is parsed into an ElemeOrderModel, and its type code
 * decides which tab's list gets the order. The code sets are disjoint, so an order lands in at
 * most one tab, and codes outside every set appear nowhere. The host stores the list with
 * setSaleorders and then calls updateData. The first visible call builds the tabs and children.
 * Later calls re-filter into the same children and forward the ifnew flag to them.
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
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.ui.adapter.TakeoutfoodAdapter;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TakeoutfoodAdapter_ProcessingFragment extends XFragment {
    @BindView(R.id.tl_takeoutfood)
    TabLayout tl_takeoutfood;
    private TakeoutfoodAdapter takeoutfoodAdapter;
    /**
     * Full, unfiltered order list from setSaleorders, held by reference; every updateData call
     * filters it again into the five tab lists.
     */
    public List<SALEORDERS> saleorders;
    /**
     * Raised by setSaleorders when the order count changes; updateData and onHiddenChanged pass it
     * on to the children.
     */
    public boolean ifnew;
    /**
     * Tab labels. Its size, five, sets the loop count in updateData, so initData must fill it
     * before the first updateData call.
     */
    private List<String> tabs = new ArrayList<>();
    /**
     * Children in tab order: entry i belongs to tab i and gets the list from filter method i.
     */
    private List<Fragment> takeoutfoodAdapterFragments = new ArrayList<>();
    private boolean iffirsttime=true;

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initData must run first, because updateData loops over tabs.size() and would build no
        // children while tabs is empty.
        initData();
        initViews();
        initListeners();
        updateData(ifnew);
    }

    private void initData() {
        tabs.add(StringUtils.getString(R.string.neworder));
        tabs.add(StringUtils.getString(R.string.deliveryexception));
        tabs.add(StringUtils.getString(R.string.reminder));
        tabs.add(StringUtils.getString(R.string.orderofcancellation));
        tabs.add(StringUtils.getString(R.string.refundmoney));
    }

    public void updateData(boolean isupdatedata) {
        // A hidden fragment skips the work; onHiddenChanged calls updateData again once the
        // fragment is shown.
        if (isHidden()) {
            return;
        }
        // An empty child list marks the first visible call, so tabs, children and the listener are
        // created only once.
        if (takeoutfoodAdapterFragments.size() == 0) {
            TakeoutfoodAdapterFragment takeoutfoodAdapterFragment;
            for (int i = 0; i < tabs.size(); i++) {
                takeoutfoodAdapterFragment = new TakeoutfoodAdapterFragment();
                // Index picks the filter: 0 new orders, 1 delivery exception, 2 reminder, 3
                // cancellation, 4 refund, the same order as the labels in tabs.
                switch (i) {
                    case 0:
                        takeoutfoodAdapterFragment.setSaleorders(getneworders(saleorders));
                        break;
                    case 1:
                        takeoutfoodAdapterFragment.setSaleorders(getdeliveryexception(saleorders));
                        break;
                    case 2:
                        takeoutfoodAdapterFragment.setSaleorders(getreminder(saleorders));
                        break;
                    case 3:
                        takeoutfoodAdapterFragment.setSaleorders(getorderofcancellation(saleorders));
                        break;
                    case 4:
                        takeoutfoodAdapterFragment.setSaleorders(getrefundmoney(saleorders));
                        break;
                }
                takeoutfoodAdapterFragments.add(takeoutfoodAdapterFragment);
            }
            tl_takeoutfood.setTabMode(TabLayout.MODE_FIXED);
            // The first argument is the normal text color and the second the selected text color.
            tl_takeoutfood.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary), ContextCompat.getColor(getActivity(), R.color.white_background));
            tl_takeoutfood.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            ViewCompat.setElevation(tl_takeoutfood, 10);
            tl_takeoutfood.addTab(tl_takeoutfood.newTab().setText(R.string.neworder));
            tl_takeoutfood.addTab(tl_takeoutfood.newTab().setText(R.string.deliveryexception));
            tl_takeoutfood.addTab(tl_takeoutfood.newTab().setText(R.string.reminder));
            tl_takeoutfood.addTab(tl_takeoutfood.newTab().setText(R.string.orderofcancellation));
            tl_takeoutfood.addTab(tl_takeoutfood.newTab().setText(R.string.refundmoney));
            // All five children go into container fl_takeoutfood with index 0, which matches the
            // first tab added above.
            FragmentUtils.add(getChildFragmentManager(), takeoutfoodAdapterFragments, R.id.fl_takeoutfood, 0);
            tl_takeoutfood.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tabs were added in the same order as the children, so the tab position is
                    // also the child's index in the list.
                    FragmentUtils.showHide(tab.getPosition(), takeoutfoodAdapterFragments);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            for (int i = 0; i < tabs.size(); i++) {
                // The cast holds because the build branch only ever adds
                // TakeoutfoodAdapterFragment instances.
                TakeoutfoodAdapterFragment takeoutfoodAdapterFragment = (TakeoutfoodAdapterFragment) takeoutfoodAdapterFragments.get(i);
                switch (i) {
                    case 0:
                        takeoutfoodAdapterFragment.setSaleorders(getneworders(saleorders));
                        break;
                    case 1:
                        takeoutfoodAdapterFragment.setSaleorders(getdeliveryexception(saleorders));
                        break;
                    case 2:
                        takeoutfoodAdapterFragment.setSaleorders(getreminder(saleorders));
                        break;
                    case 3:
                        takeoutfoodAdapterFragment.setSaleorders(getorderofcancellation(saleorders));
                        break;
                    case 4:
                        takeoutfoodAdapterFragment.setSaleorders(getrefundmoney(saleorders));
                        break;
                }
                // Only this branch calls the child's updateData; on the first build the children
                // only get their lists set.
                takeoutfoodAdapterFragment.updateData(isupdatedata);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Either branch calls updateData(ifnew), so being shown always refreshes the tabs, even
        // with an empty or null list.
        if (!hidden) {
            if (saleorders != null && saleorders.size() > 0) {
                updateData(ifnew);
            } else {
                updateData(ifnew);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setSaleorders(List<SALEORDERS> saleorders) {
        // && binds tighter than ||. Example: old list of 3 and new list of 5 gives true, and an
        // old null list gives true. An old list of 3 with a new null list leaves ifnew unchanged.
        if(this.saleorders!=null&&saleorders!=null&&this.saleorders.size()!=saleorders.size()||this.saleorders==null){
            ifnew=true;
        }
        this.saleorders = saleorders;
    }

    /**
     * Keeps orders whose parsed type is "10", in input order. A null or empty input returns a new
     * empty list.
     */
    private List<SALEORDERS> getneworders(List<SALEORDERS> list) {
        List<SALEORDERS> saleorders = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i).getEleme_json();
                // Each filter parses every order's JSON again. A null type makes the String switch
                // throw NullPointerException.
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(s, ElemeOrderModel.class);
                String type = elemeOrderModel.getType();
                switch (type) {
                    case "10":
                        saleorders.add(list.get(i));
                        break;
                }
            }
        }
        return saleorders;
    }

    /**
     * Keeps orders with type codes 57 to 70 and 73 to 76, in input order; null or empty input
     * gives an empty list.
     */
    private List<SALEORDERS> getdeliveryexception(List<SALEORDERS> list) {
        List<SALEORDERS> saleorders = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i).getEleme_json();
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(s, ElemeOrderModel.class);
                String type = elemeOrderModel.getType();
                switch (type) {
                    case "57":
                    case "58":
                    case "59":
                    case "60":
                    case "61":
                    case "62":
                    case "63":
                    case "64":
                    case "65":
                    case "66":
                    case "67":
                    case "68":
                    case "69":
                    case "70":
                    case "73":
                    case "74":
                    case "75":
                    case "76":
                        saleorders.add(list.get(i));
                        break;
                }
            }
        }
        return saleorders;
    }

    /**
     * Keeps orders whose type is "45", in input order; null or empty input gives an empty list.
     */
    private List<SALEORDERS> getreminder(List<SALEORDERS> list) {
        List<SALEORDERS> saleorders = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i).getEleme_json();
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(s, ElemeOrderModel.class);
                String type = elemeOrderModel.getType();
                switch (type) {
                    case "45":
                        saleorders.add(list.get(i));
                        break;
                }
            }
        }
        return saleorders;
    }


    /**
     * Keeps orders with type codes 20 to 26, in input order; null or empty input gives an empty
     * list.
     */
    private List<SALEORDERS> getorderofcancellation(List<SALEORDERS> list) {
        List<SALEORDERS> saleorders = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i).getEleme_json();
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(s, ElemeOrderModel.class);
                String type = elemeOrderModel.getType();
                switch (type) {
                    case "20":
                    case "21":
                    case "22":
                    case "23":
                    case "24":
                    case "25":
                    case "26":
                        saleorders.add(list.get(i));
                        break;
                }
            }
        }
        return saleorders;
    }

    /**
     * Keeps orders with type codes 30 to 36, in input order; null or empty input gives an empty
     * list.
     */
    private List<SALEORDERS> getrefundmoney(List<SALEORDERS> list) {
        List<SALEORDERS> saleorders = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i).getEleme_json();
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(s, ElemeOrderModel.class);
                String type = elemeOrderModel.getType();
                switch (type) {
                    case "30":
                    case "31":
                    case "32":
                    case "33":
                    case "34":
                    case "35":
                    case "36":
                        saleorders.add(list.get(i));
                        break;
                }
            }
        }
        return saleorders;
    }

    private void initListeners() {
    }

    private void initViews() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_takeoutfoodadapter_processing;
    }


}
