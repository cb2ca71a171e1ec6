/*
 * Shows a customer's time-card screen with up to three tabs: consumption, recharge and refund.
 * Each tab is backed by a fragment. initData first reads the customer from the launching intent,
 * then builds the fragment list and the tabs from the client permissions, and then wires the back
 * button. A tab's position is used directly as an index into the fragment list, so the list puts
 * the enabled fragments first, in the same order as their tabs. The consumption, rechargetimecard
 * and refundtimecard methods pass the customer and the selected items from the matching fragment's
 * adapter to TimeCardDialog. A camera scan started from checkCameraPermissions_Pay comes back in
 * onActivityResult, which hands the code to whichever payment window is showing.
 */
package cn.calsato.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.presenter.TimecardPresenter;
import cn.calsato.ui.fragment.Consumption_TimecardFragment;
import cn.calsato.ui.fragment.Recharge_TimecardFragment;
import cn.calsato.ui.fragment.Withdraw_TimeCardFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.widget.dialog.TimeCardDialog;
import cn.calsato.widget.popupwindow.PayAlipayRechargeTimecardWindow;
import cn.calsato.widget.popupwindow.PayWeixinPayRechargeTimecardWindow;

import com.king.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class CustomerTimecardActivity extends XActivity implements TimeCardDialog.TimecardTabs {

    /**
     * All three fragments are always created and kept here, even when their tab is disabled, so
     * the getters below never return null after initViews has run.
     */
    private Consumption_TimecardFragment consumption_timecardFragment;
    private Recharge_TimecardFragment recharge_timecardFragment;
    private Withdraw_TimeCardFragment withdraw_timeCardFragment;
    /**
     * The order matters: index i must be the fragment for tab position i, because the tab listener
     * uses the position as the index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Public and filled from the intent in initData. It is null if the extra is absent, and it is
     * passed unchanged to every dialog.
     */
    public CUSTOMERS customer;
    @BindView(R.id.tl_timecard)
    TabLayout tl_timecard;
    @BindView(R.id.b_ok)
    Button b_ok;
    @BindView(R.id.iv_back)
    ImageView iv_back;


    @Override
    public void initData(Bundle savedInstanceState) {
        // The customer must be loaded before the views and listeners, because later actions use
        // it.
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
        consumption_timecardFragment = new Consumption_TimecardFragment();
        recharge_timecardFragment = new Recharge_TimecardFragment();
        withdraw_timeCardFragment = new Withdraw_TimeCardFragment();
        // The first pass adds only the permitted fragments, in the fixed order consumption,
        // recharge, refund, which is the same order used for the tabs below.
        if (App.getInstance().getClientPermissionsBean().isTimecardConsumptionEnabled()) {
            fragments.add(consumption_timecardFragment);
        }
        if (App.getInstance().getClientPermissionsBean().isTimecardRechargeEnabled()) {
            fragments.add(recharge_timecardFragment);
        }
        if (App.getInstance().getClientPermissionsBean().isTimecardRefundEnabled()) {
            fragments.add(withdraw_timeCardFragment);
        }

        // Records which fragment kinds are already in the list: 1 for consumption, 2 for recharge,
        // 3 for refund. For example, with only recharge enabled the list is [recharge] and
        // integers is [2].
        List<Integer> integers = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof Consumption_TimecardFragment) {
                integers.add(1);
            }
            if (fragments.get(i) instanceof Recharge_TimecardFragment) {
                integers.add(2);
            }
            if (fragments.get(i) instanceof Withdraw_TimeCardFragment) {
                integers.add(3);
            }
        }
        // Appends every fragment not yet listed after the enabled ones, so all three reach
        // FragmentUtils.add but only the leading ones get tabs. Continuing the example, the list
        // becomes [recharge, consumption, refund], and tab 0 still maps to recharge.
        if (!integers.contains(1)) {
            fragments.add(consumption_timecardFragment);
        }
        if (!integers.contains(2)) {
            fragments.add(recharge_timecardFragment);
        }
        if (!integers.contains(3)) {
            fragments.add(withdraw_timeCardFragment);
        }
        tl_timecard.setTabMode(TabLayout.MODE_FIXED);
        // Selected and unselected text share one color, so only the indicator shows which tab is
        // active.
        tl_timecard.setTabTextColors(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
        tl_timecard.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary));


        ViewCompat.setElevation(tl_timecard, 10);
        // Tabs are added under the same permission checks and in the same order as the first pass,
        // which keeps tab position equal to fragment index.
        if (App.getInstance().getClientPermissionsBean().isTimecardConsumptionEnabled()) {
            tl_timecard.addTab(tl_timecard.newTab().setText(R.string.consumption));
        }
        if (App.getInstance().getClientPermissionsBean().isTimecardRechargeEnabled()) {
            tl_timecard.addTab(tl_timecard.newTab().setText(R.string.recharge));
        }
        if (App.getInstance().getClientPermissionsBean().isTimecardRefundEnabled()) {
            tl_timecard.addTab(tl_timecard.newTab().setText(R.string.withdrawtimecard));
        }
        // All fragments go into the fl_timecard container. The last argument, 0, is the position
        // of the first tab.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_timecard, 0);
        tl_timecard.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Relies on the ordering built above. A position past the number of enabled tabs
                // cannot occur, because only enabled fragments have tabs.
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


    private void initData() {
        // Reads the serialized customer under the key "INTENTKEY_CUSTOMER" and casts it to
        // CUSTOMERS. If the extra is missing, the field is left null.
        customer = (CUSTOMERS) getIntent().getSerializableExtra("INTENTKEY_CUSTOMER");
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_timecard;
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

    /**
     * Despite its name, it returns the TabLayout itself.
     */
    public TabLayout getTimecardopratetypeAdapter() {
        return tl_timecard;
    }

    public void consumption() {
        // Reads the selection from the consumption fragment's adapter at call time, so the
        // fragment's adapter must already exist when this runs.
        TimeCardDialog.showTimecardConsumptionDialog(this, customer, getConsumption_timecardFragment().getConsumption_timecardAdapter().getSelectedList());
    }

    public void rechargetimecard() {
        TimeCardDialog.showTimecardRechargeDialog(this, customer, getRecharge_timecardFragment().getRecharge_timecardAdapter().getSelectedList());
    }

    public void refundtimecard() {
        TimeCardDialog.showTimecardWithdrawDialog(this, customer, getWithdraw_timeCardFragment().getWithdraw_timecardAdapter().getSelectedList());
    }

    /**
     * The annotation value 2 matches the request code passed to requestPermissions below, so
     * EasyPermissions calls this method again once the camera is granted, and it then opens the
     * scanner.
     */
    @AfterPermissionGranted(2)
    public void checkCameraPermissions_Pay() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent intent = new Intent(this, CaptureActivity.class);
            // The scan result returns to onActivityResult under REQUESTCODE_SCANCODE_PAY.
            startActivityForResult(intent, IntentConstants.REQUESTCODE_SCANCODE_PAY);

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string
                    .permission_camera), 2, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful return from this screen's scan request. A cancelled scan or
        // any other request is ignored.
        if (requestCode == IntentConstants.REQUESTCODE_SCANCODE_PAY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The beep and vibration come from the MainActivity instance and happen before the
                // emptiness check, so they occur even when the scan text turns out empty.
                MainActivity.getInstance().getBeepManager().playBeepSoundAndVibrate();
                String stringExtra = data.getStringExtra("SCAN_RESULT");
                Log.e("code", stringExtra);
                if (TextUtils.isEmpty(stringExtra)) {
                    return;
                }
                // The Alipay window is checked first through its static instance. If both windows
                // were showing, only Alipay would get the code. If neither is showing, the scanned
                // code is dropped.
                if (PayAlipayRechargeTimecardWindow.payAlipayRechargeTimecardWindow != null && PayAlipayRechargeTimecardWindow.payAlipayRechargeTimecardWindow.isShowing()) {
                    PayAlipayRechargeTimecardWindow.payAlipayRechargeTimecardWindow.alipayrechargetimecard(stringExtra);
                } else if (PayWeixinPayRechargeTimecardWindow.payWeixinPayRechargeTimecardWindow != null && PayWeixinPayRechargeTimecardWindow.payWeixinPayRechargeTimecardWindow.isShowing()) {
                    PayWeixinPayRechargeTimecardWindow.payWeixinPayRechargeTimecardWindow.weixinpayrechargetimcard(stringExtra);
                }
            }
        }
    }
}
