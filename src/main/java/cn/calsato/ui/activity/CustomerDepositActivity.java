/*
 * Hosts a two-tab screen that switches between a pickup-parts fragment and a mailing fragment for
 * one customer. Setup runs in a fixed order: read the customer from the launching intent, build
 * the fragments and tabs, then wire the back button. Both fragments sit in one container, and
 * selecting a tab shows the fragment at that tab's position. Saving is handed to the presenter
 * through two public methods, which add the activity and the stored customer to the arguments.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.presenter.CustomerDepositPresenter;
import cn.calsato.ui.fragment.MailingFragment;
import cn.calsato.ui.fragment.PickuppartsFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.MailingPopupWindow;
import cn.calsato.widget.popupwindow.PickuppartsPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

public class CustomerDepositActivity extends XActivity<CustomerDepositPresenter> {


    @BindView(R.id.tl_deposit)
    TabLayout tl_deposit;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    private PickuppartsFragment pickuppartsFragment;

    private MailingFragment mailingFragment;

    /**
     * Order matters: index 0 is the pickup-parts fragment and index 1 the mailing fragment. This
     * matches the order the tabs are added in initViews, because the tab position is used directly
     * as the list index.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Set from the intent extra in initData. It is null if that extra is missing, and the null is
     * then passed on to the presenter by both save methods.
     */
    public CUSTOMERS customer;

    @Override
    public CustomerDepositPresenter newP() {
        return new CustomerDepositPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This calls the no-argument overload, not itself, and that overload only reads the
        // customer extra.
        initData();
        initViews();
        initListeners();
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        pickuppartsFragment = new PickuppartsFragment();
        mailingFragment = new MailingFragment();
        fragments.add(pickuppartsFragment);
        fragments.add(mailingFragment);
        tl_deposit.setTabMode(TabLayout.MODE_FIXED);
        // Both text colors are the same, so selected and unselected tab labels look alike; only
        // the indicator marks the selection.
        tl_deposit.setTabTextColors(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
        tl_deposit.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.colorPrimary));
        ViewCompat.setElevation(tl_deposit, 10);
        tl_deposit.addTab(tl_deposit.newTab().setText(R.string.pickupparts));
        tl_deposit.addTab(tl_deposit.newTab().setText(R.string.mailing));
        // Adds both fragments to the fl_deposit container in one call. The 0 is the position of
        // the pickup-parts fragment, which is also the first tab.
        FragmentUtils.add(getSupportFragmentManager(),fragments,R.id.fl_deposit,0);
        tl_deposit.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting tab 1, for example, passes 1 and so picks mailingFragment from the
                // list. Reselecting the current tab does nothing.
                FragmentUtils.showHide(tab.getPosition(),fragments);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initData() {
        customer = (CUSTOMERS)getIntent().getSerializableExtra("INTENTKEY_CUSTOMER");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_deposit;
    }

    public PickuppartsFragment getPickuppartsFragment() {
        return pickuppartsFragment;
    }

    public MailingFragment getMailingFragment() {
        return mailingFragment;
    }

    public TabLayout getTl_deposit() {
        return tl_deposit;
    }

    public void mailing(Switch sb_ifprint, View dialogContentView, PRODUCTS product, String Amount, MailingPopupWindow mailingPopupWindow, DialogPlus dialog) {
        // Delegates to the presenter's overload that takes a product, adding this activity and the
        // customer read from the intent.
        getP().saveDepositOrCollect(this,product,customer,sb_ifprint,dialogContentView,Amount,mailingPopupWindow,dialog);
    }

    public void showError(NetError error){
        // The error object is ignored; any failure reported here shows the same short toast.
        ToastUtils.showToastShort(R.string.neterror);
    }

    public void saveDepositOrCollect(String Amount, DialogPlus dialog, Switch sb_ifprint, View dialogContentView, PickuppartsPopupWindow pickuppartsPopupWindow) {
        getP().saveDepositOrCollect(this,customer,Amount, dialog,sb_ifprint, dialogContentView, pickuppartsPopupWindow);
    }
}
