/*
 * Lets the user set a customer's password through tabs, where each tab shows one fragment inside
 * fl_setpassword. initData reads the CUSTOMERS object from the starting intent, and initViews
 * builds the fragments and tabs from its password_enabled flag. The fragments list and the tab
 * strip must stay in the same order, because a tab's position is used as the fragment's index. The
 * button hands the work to SetPassWordPresenter.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.presenter.SetPassWordPresenter;
import cn.calsato.ui.fragment.SetPasswordByOldPasswordFragment;
import cn.calsato.ui.fragment.SetPasswordByVerifycodeFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerPasswordActivity extends XActivity<SetPassWordPresenter> {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tl_setpassword)
    TabLayout tl_setpassword;
    @BindView(R.id.fl_setpassword)
    FrameLayout fl_setpassword;
    @BindView(R.id.b_setpassword)
    Button b_setpassword;

    /**
     * Read from the intent in initData. Every later step uses it, so it must be set before
     * initViews runs.
     */
    public CUSTOMERS customer;
    private SetPasswordByOldPasswordFragment setPasswordByOldPasswordFragment;
    private SetPasswordByVerifycodeFragment setPasswordByVerifycodeFragment;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        // If the intent has no such extra, this is null and initViews throws a
        // NullPointerException on its first check.
        customer = (CUSTOMERS) getIntent().getSerializableExtra("INTENTKEY_CUSTOMER");
        initViews();

    }
    private void initViews() {
        // When password_enabled is 1, fragments becomes [old-password, verify-code] with tabs
        // "changepassword" then "getpasswordback". Any other value gives only [verify-code] and
        // one tab at position 0, and the old-password fragment stays null.
        if(customer.getPassword_enabled() == 1){
            setPasswordByOldPasswordFragment = new SetPasswordByOldPasswordFragment();
        }
        setPasswordByVerifycodeFragment = new SetPasswordByVerifycodeFragment();
        if(customer.getPassword_enabled() == 1){
            fragments.add(setPasswordByOldPasswordFragment);
        }
        fragments.add(setPasswordByVerifycodeFragment);
        tl_setpassword.setTabMode(TabLayout.MODE_FIXED);
        // The selected and unselected text colours are the same, so only the indicator shows which
        // tab is active.
        tl_setpassword.setTabTextColors(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
        tl_setpassword.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // Elevation is given in pixels, so this lifts the tab strip 10 px.
        ViewCompat.setElevation(tl_setpassword, 10);
        if(customer.getPassword_enabled() == 1){
            tl_setpassword.addTab(tl_setpassword.newTab().setText(R.string.changepassword));
        }

        tl_setpassword.addTab(tl_setpassword.newTab().setText(R.string.getpasswordback));
        // Adds every fragment into fl_setpassword. The 0 passed here is the position of the first
        // tab.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_setpassword, 0);
        tl_setpassword.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes straight into fragments. This works only because both
                // were filled in the same order under the same condition.
                FragmentUtils.showHide(tab.getPosition(), fragments);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        b_setpassword.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the activity, the customer and the clicked button to the presenter.
                // NoDoubleClickListener sits in front of it.
                getP().changepassword(CustomerPasswordActivity.this, customer, v);
            }
        });
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                CustomerPasswordActivity.this.finish();
            }
        });
    }
    /**
     * Public so code outside the activity can reach the button.
     */
    public Button getBSetpassword() {
        return b_setpassword;
    }

    @Override
    public SetPassWordPresenter newP() {
        return new SetPassWordPresenter();
    }
    public TabLayout getTl_setpassword() {
        return tl_setpassword;
    }
    /**
     * Returns null when the customer's password_enabled is not 1.
     */
    public SetPasswordByOldPasswordFragment getSetPasswordByOldPasswordFragment() {
        return  setPasswordByOldPasswordFragment;
    }
    public SetPasswordByVerifycodeFragment getSetPasswordByVerifycodeFragment() {
        return  setPasswordByVerifycodeFragment;
    }

    /**
     * Returns the live list, not a copy. Its indices match the tab positions.
     */
    public List<Fragment> getFragments() {
         return  fragments;
    }

    /**
     * Shows the same short network-error toast whatever the error is.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_password;
    }

}
