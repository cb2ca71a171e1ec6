/*
 * Hosts a tab bar and a frame that switch between the point-exchange and product-exchange child
 * fragments, each shown only when the client permissions enable it. Both children are always
 * created, so their getters never return null, but only the enabled ones go into mFragments and
 * the tab bar. Because both are filled by the same two checks in the same order, a tab's position
 * is also the index of its fragment. Selecting a tab reports the position to the hosting
 * CustomerActivity and shows the fragment at that index.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.presenter.ExchangePresenter;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class ExchangeFragment extends XFragment<ExchangePresenter> {

    @BindView(R.id.tl_exchange)
    TabLayout tl_exchange;
    @BindView(R.id.fl_exchange)
    FrameLayout fl_exchange;

    private List<Fragment> mFragments = new ArrayList<>();
    private PointExchangeFragment pointExchangeFragment;
    private ExchangeForProductsFragment exchangeForProductsFragment;

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
    }

    private void initViews() {
        pointExchangeFragment = new PointExchangeFragment();
        exchangeForProductsFragment=new ExchangeForProductsFragment();
        // If only gift exchange is enabled, tab 0 and mFragments index 0 both mean
        // ExchangeForProductsFragment, so the hosting activity must read positions in that light.
        if(App.getInstance().getClientPermissionsBean().isPointExchangeEnabled()){
            mFragments.add(pointExchangeFragment);
        }
        if(App.getInstance().getClientPermissionsBean().isGiftExchangeEnabled()){
            mFragments.add(exchangeForProductsFragment);
        }

        tl_exchange.setTabMode(TabLayout.MODE_FIXED);
        tl_exchange.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary), ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tl_exchange.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        ViewCompat.setElevation(tl_exchange, 10);
        if(App.getInstance().getClientPermissionsBean().isPointExchangeEnabled()){
            tl_exchange.addTab(tl_exchange.newTab().setText(R.string.pointexchange));
        }
        if(App.getInstance().getClientPermissionsBean().isGiftExchangeEnabled()){
            tl_exchange.addTab(tl_exchange.newTab().setText(R.string.exchangeforproducts));
        }


        // Adds every enabled child to fl_exchange with index 0 shown first, which matches the
        // first tab.
        FragmentUtils.add(getChildFragmentManager(), mFragments, R.id.fl_exchange, 0);
        tl_exchange.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((CustomerActivity)getActivity()).exchangetabselected(tab.getPosition());
                FragmentUtils.showHide(tab.getPosition(), mFragments);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_exchange;
    }

    @Override
    public ExchangePresenter newP() {
        return new ExchangePresenter();
    }

    public TabLayout getTl_exchange(){
        return tl_exchange;
    }


    public PointExchangeFragment getPointExchangeFragment() {
        return pointExchangeFragment;
    }

    public ExchangeForProductsFragment getExchangeForProductsFragment() {
        return exchangeForProductsFragment;
    }

    /**
     * Only replaces the field. The instance already added to mFragments and the container is left
     * where it is.
     */
    public void setPointExchangeFragment(PointExchangeFragment pointExchangeFragment) {
        this.pointExchangeFragment=pointExchangeFragment;
    }
}
