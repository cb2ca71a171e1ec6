/*
 * Runs a customer detail screen: a header with balance, points, dates and notes, and a tab pager
 * whose pages depend on client permissions and settings, each page with its own bottom buttons.
 * initData reads the customer from the intent, subscribes to bus events and calls initViews(),
 * which fills the header and asks the presenter for data. The public two-argument initViews wires
 * the buttons and builds the tabs on its first call or after ifrefreshsettings is set, and
 * refreshes the header on every call. Tab lists, fragments and the current customer sit in static
 * fields shared with the static adapter and outside callers.
 */
package cn.calsato.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.NetworkStatusEvent;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.event.CustomerSyncNotifyEvent;
import cn.calsato.event.RefreshCustomerActivityEvent;
import cn.calsato.event.RefreshCustomerActivitybysyncEvent;
import cn.calsato.event.RefreshCustomerEvent;
import cn.calsato.event.RefundSuccessfromCustomerHistoryEvent;
import cn.calsato.event.RefurbishCustomerActEvent;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.presenter.CustomerPresenter;
import cn.calsato.ui.fragment.CustomerHistoryFragment;
import cn.calsato.ui.fragment.Customer_UserheadImageFragment;
import cn.calsato.ui.fragment.DepositFragment;
import cn.calsato.ui.fragment.ExchangeFragment;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.ui.fragment.SetPasswordFragment;
import cn.calsato.ui.fragment.TimecardFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.CustomerDialog;
import cn.calsato.widget.dialog.GoodDialog;
import cn.calsato.widget.dialog.PayDialog;
import cn.calsato.widget.dialog.TimeCardDialog;
import cn.calsato.widget.popupwindow.MailingPopupWindow;
import cn.calsato.widget.popupwindow.PayAlipayRechargeTimecardWindow;
import cn.calsato.widget.popupwindow.PayWeixinPayRechargeTimecardWindow;
import cn.calsato.widget.popupwindow.PickuppartsPopupWindow;
import cn.calsato.widget.view.NoScrollViewPager;

import com.blankj.rxbus.RxBus;
import com.dalnotro.netmonitorlibrary.netStateLib.NetChangeObserver;
import com.king.zxing.CaptureActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The presenter is created by newP() and reached through getP(). Most work goes through it or
 * through static dialog helpers that get this activity, the customer and the print switch.
 */
public class CustomerActivity extends XActivity<CustomerPresenter> {
    private static final String TAG = CustomerActivity.class.getName();
    private final int GALLERY_REQUEST_CODE = 100;
    /**
     * The customer being shown, held in a public static field. It is set from the intent in
     * initData and replaced by both initViews overloads. Button handlers read it as
     * CustomerActivity.customer, so any class can see which customer is open.
     */
    public static CUSTOMERS customer;
    /**
     * True until the two-argument initViews has wired the buttons and built the tabs once. After
     * that it stays false, and only ifrefreshsettings can force the wiring to run again.
     */
    private boolean iffirsttime = true;
    private Customer_UserheadImageFragment customer_userheadImageFragment;
    /**
     * Static so that initContent and the static CustomerDataPagerAdapter share it. initContent
     * replaces it on each rebuild.
     */
    private static CustomerDataPagerAdapter contentAdapter;
    private static Context context;
    private static NoScrollViewPager vp_customerdata;
    private static TabLayout tl_customerdata;
    /**
     * Tab titles in pager order. getCount() and getPageTitle() read this list, so its size sets
     * how many pages the pager shows.
     */
    private static List<String> tabIndicators;
    /**
     * Fragments in the same order as tabIndicators. getItem(i) returns entry i, so both lists must
     * be built by matching permission checks.
     */
    private static List<Fragment> tabFragments;
    /**
     * Set to this activity in initData. initContent casts it back to CustomerActivity to get the
     * fragment manager, and the tab listener reads string resources through it.
     */
    private static Context mContext;
    private static CustomerHistoryFragment customerDataFragment;
    private static RechargeFragment rechargeFragment;
    private static ExchangeFragment exchangeFragment;
    private static SetPasswordFragment setPasswordFragment;
    private static TimecardFragment timecardFragment;
    private static DepositFragment depositFragment;
    /**
     * Group and time-card data for the customer, stored by the two-argument initViews. It is read
     * by addTabIndicators, initContent and the time-card tab branches through
     * getTimecard_enabled().
     */
    public GetCustomerModel.DataBean.CustomerBean customerBean;
    /**
     * Index of the exchange fragment's inner tab, stored by exchangetabselected(). A value of 0
     * means the print switch is shown when the exchange tab is selected; any other value hides it.
     */
    private int exchangetabselected;
    private NetChangeObserver mNetChangeObserver;
    /**
     * When true, the next two-argument initViews call wires the buttons and rebuilds the tabs
     * again, then clears it. initData resets it to false, and several bus events set it to true.
     */
    public static boolean ifrefreshsettings;
    /**
     * Set in initData so that other classes can reach this screen through getInstance().
     */
    private static CustomerActivity instance;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    @BindView(R.id.cb_allowdiscount)
    Switch cb_allowdiscount;
    @BindView(R.id.cb_allowpoint)
    Switch cb_allowpoint;
    @BindView(R.id.ll_cbs)
    LinearLayout ll_cbs;
    @BindView(R.id.ll_ifprint)
    LinearLayout ll_ifprint;

    @BindView(R.id.b_switch)
    Button b_switch;
    @BindView(R.id.b_edit)
    Button b_edit;
    @BindView(R.id.b_recharge)
    Button b_recharge;
    @BindView(R.id.b_exchange)
    Button b_exchange;
    @BindView(R.id.b_confirm)
    Button b_confirm;
    @BindView(R.id.b_choose)
    Button b_choose;
    @BindView(R.id.b_recharge_timecard)
    Button b_recharge_timecard;
    @BindView(R.id.b_debitsettlement)
    Button b_debitsettlement;
    @BindView(R.id.b_refundsettlement)
    Button b_refundsettlement;


    @BindView(R.id.tv_customer_name)
    TextView tv_customer_name;
    @BindView(R.id.tv_customer_code)
    TextView tv_customer_code;
    @BindView(R.id.tv_customer_balance)
    TextView tv_customer_balance;
    @BindView(R.id.tv_customer_point)
    TextView tv_customer_point;
    @BindView(R.id.tv_customer_discount)
    TextView tv_customer_discount;
    @BindView(R.id.tv_customer_expiredate)
    TextView tv_customer_expiredate;
    @BindView(R.id.tv_customer_birthdate)
    TextView tv_customer_birthdate;
    /**
     * One print switch is shared by all tabs. Each tab branch attaches a listener for its own Hawk
     * key before calling setChecked, so the switch saves to the key of the tab now shown.
     */
    @BindView(R.id.sb_ifprint)
    Switch sb_ifprint;
    @BindView(R.id.tv_customer_phonenumber)
    TextView tv_customer_phonenumber;
    @BindView(R.id.tv_customer_remark)
    TextView tv_customer_remark;
    @BindView(R.id.tv_customer_timecard_num)
    TextView tv_customer_timecard_num;
    @BindView(R.id.tv_customer_collect_product_num)
    TextView tv_customer_collect_product_num;
    @BindView(R.id.ll_timecard_num)
    LinearLayout ll_timecard_num;
    @BindView(R.id.ll_customer_collect_product_num)
    LinearLayout ll_customer_collect_product_num;


    /**
     * Holds the bottom buttons. showButtomLayout() makes it VISIBLE or INVISIBLE.
     */
    @BindView(R.id.buttom_layout)
    LinearLayout buttom_layout;
    @BindView(R.id.fl_timecard)
    FrameLayout fl_timecard;
    @BindView(R.id.fl_deposit)
    FrameLayout fl_deposit;
    @BindView(R.id.b_mailing)
    Button b_mailing;
    @BindView(R.id.b_pickupparts)
    Button b_pickupparts;

    /**
     * Returns whichever instance last ran initData. It is null before any instance has run
     * initData.
     */
    public static CustomerActivity getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Clears the rebuild flag on start, because the static value can carry over from an
        // earlier instance of this screen.
        ifrefreshsettings = false;
        context = this;
        instance = this;
        // The customer comes from the intent under "INTENTKEY_CUSTOMER". It must be present,
        // because initViews() reads its fields straight away.
        customer = (CUSTOMERS) getIntent().getSerializableExtra("INTENTKEY_CUSTOMER");

        findViewById(R.id.iv_back).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clears MainActivity's ifclickcustomer flag before closing, as the offline
                // handler and the clear button also do.
                MainActivity.getInstance().ifclickcustomer = false;
                finish();
            }
        });
        // Fills the header from the intent's customer and, when XApi.ifusenetwork is set, asks the
        // presenter for the customer. The tabs and button listeners are not built here; the
        // two-argument initViews builds them.
        initViews();
        // mContext is only read by initContent, initTab and the tab listener, which the
        // two-argument initViews reaches. It is set here, after initViews(), because the
        // no-argument version does not read it.
        mContext = context;


        //更新客户信息
        BusProvider.getBus().subscribe(this, new RxBus.Callback<RefurbishCustomerActEvent>() {
            @Override
            public void onEvent(RefurbishCustomerActEvent refurbishCustomerActEvent) {

                initViews(refurbishCustomerActEvent.getCustomer());
            }
        });
        //更新网络状态（在线/离线）
        BusProvider.getBus().subscribe(this, new RxBus.Callback<NetworkStatusEvent>() {
            @Override
            public void onEvent(final NetworkStatusEvent networkStatusEvent) {
                // Each bus callback here and below emits once through Observable.create and
                // observes on the Android main thread. The view work in onNext then runs on the UI
                // thread, whatever thread posted the event. The observers ignore onSubscribe,
                // onError and onComplete.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }


                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }


                            @Override
                            public void onNext(Object value) {
                                // Only a going-offline event acts here: the screen closes and
                                // shows a toast. Coming back online does nothing.
                                if (!networkStatusEvent.isIfonline()) {
                                    MainActivity.getInstance().ifclickcustomer = false;
                                    finish();
                                    ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                                }
                            }
                        });
            }
        });

        //刷新当前Acitvity
        BusProvider.getBus().subscribe(this, new RxBus.Callback<RefreshCustomerActivityEvent>() {
            @Override
            public void onEvent(RefreshCustomerActivityEvent refreshCustomerActivityEvent) {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }


                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }


                            @Override
                            public void onNext(Object value) {
                                // Sets the flag before initViews(), which only refreshes the
                                // header and re-requests the customer. The flag makes the next
                                // two-argument initViews call rewire the buttons and rebuild the
                                // tabs.
                                ifrefreshsettings = true;
                                initViews();
                            }
                        });
            }
        });

        //刷新当前Activity数据（退款同步）
        BusProvider.getBus().subscribe(this, new RxBus.Callback<RefundSuccessfromCustomerHistoryEvent>() {
            @Override
            public void onEvent(RefundSuccessfromCustomerHistoryEvent event) {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }


                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }


                            @Override
                            public void onNext(Object value) {
                                // After a refund from the history page, the customer is reloaded
                                // through the presenter so that balance and points are shown
                                // again.
                                getCustomer();
                            }
                        });
            }
        });
        //刷新当前Activity数据（底层数据同步）
        BusProvider.getBus().subscribe(this, new RxBus.Callback<RefreshCustomerActivitybysyncEvent>() {
            @Override
            public void onEvent(final RefreshCustomerActivitybysyncEvent refreshCustomerActivitybysyncEvent) {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }


                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }


                            @Override
                            public void onNext(Object value) {
                                // Acts only when the event's customer id equals the shown
                                // customer's id, compared as long values. It then flags a rebuild,
                                // refreshes the header and asks the presenter to query this
                                // customer.
                                if (refreshCustomerActivitybysyncEvent.getCustomer_id() == customer.getCustomer_id().longValue()) {
                                    ifrefreshsettings = true;
                                    initViews();
                                    getP().queryCustomer(customer);
                                }
                            }
                        });
            }
        });
        //刷新当前Activity数据（消费同步）
        BusProvider.getBus().subscribe(this, new RxBus.Callback<CustomerSyncNotifyEvent>() {
            @Override
            public void onEvent(final CustomerSyncNotifyEvent customerSyncNotifyEvent) {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }


                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }


                            @Override
                            public void onNext(Object value) {
                                // A sync for another customer is ignored; only the open customer
                                // is reloaded.
                                if (customerSyncNotifyEvent.getCustomer_id() == customer.getCustomer_id().longValue()) {
                                    getCustomer();
                                }
                            }
                        });
            }
        });
        //监听设置的权限变更
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer roleid) {
                // The three "clientpermissions" subscriptions each react to their own role ids. Id
                // 5 re-checks the add-customer permission and shows or hides b_add.
                if (roleid == 5) {
                    if (App.getInstance().getClientPermissionsBean().isCustomerNewEnabled()) {
                        findViewById(R.id.b_add).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.b_add).setVisibility(View.GONE);
                    }
                }
            }
        });
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer roleid) {
                if (roleid == 6) {
                    if (App.getInstance().getClientPermissionsBean().isCustomerEditEnabled()) {
                        b_edit.setVisibility(View.VISIBLE);
                    } else {
                        b_edit.setVisibility(View.GONE);
                    }
                }
            }
        });
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer roleid) {
                // Any of these role ids triggers a full rebuild. The tab set and buttons depend on
                // those permissions, so ifrefreshsettings is raised before initViews().
                if (roleid == 7 || roleid == 8 || roleid == 9 || roleid == 10 || roleid == 11
                        || roleid == 23 || roleid == 24 || roleid == 25 || roleid == 34
                        || roleid == 35) {
                    ifrefreshsettings = true;
                    initViews();
                }
            }
        });
    }


    /**
     * Shows or hides the add and edit buttons from the current permissions. It then adds a new
     * head-image fragment to R.id.fl_customer and writes the header fields from the static
     * customer. It ends by asking the presenter for the customer when networking is in use.
     */
    private void initViews() {
        if (App.getInstance().getClientPermissionsBean().isCustomerNewEnabled()) {
            findViewById(R.id.b_add).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.b_add).setVisibility(View.GONE);
        }
        if (App.getInstance().getClientPermissionsBean().isCustomerEditEnabled()) {
            b_edit.setVisibility(View.VISIBLE);
        } else {
            b_edit.setVisibility(View.GONE);
        }

        // A new fragment is created on each call and the field is replaced. The two-argument
        // initViews waits for this instance to report isAdded() before loading the image.
        customer_userheadImageFragment = new Customer_UserheadImageFragment();
        FragmentUtils.add(getSupportFragmentManager(), customer_userheadImageFragment, R.id.fl_customer);
        tv_customer_name.setText(customer.getCustomer_name());
        tv_customer_code.setText(customer.getCustomer_code());
        // Balance and point are parsed with Double.valueOf, so they must hold numeric text.
        // Balance is rounded with round2half_up and points with round3half_up, and each result is
        // turned into text by + "".
        tv_customer_balance.setText(NumberUtils.round2half_up(Double.valueOf(customer.getBalance())) + "");
        tv_customer_point.setText(NumberUtils.round3half_up(Double.valueOf(customer.getPoint())) + "");
        tv_customer_discount.setText(customer.getDiscount_rate());
        // An empty expiry date or the literal text "null" shows the "forever" string.
        if (TextUtils.isEmpty(customer.getExpired_date()) || customer.getExpired_date().equals("null")) {
            tv_customer_expiredate.setText(R.string.customerquery_forever);
        } else {
            // Keeps only the first 10 characters of longer values. For example, a value shaped
            // yyyy-MM-ddTHH:mm:ss (19 characters) becomes yyyy-MM-dd; values of 10 characters or
            // fewer are shown unchanged.
            if (customer.getExpired_date().length() > 10) {
                tv_customer_expiredate.setText(customer.getExpired_date().substring(0, 10));
            } else {
                tv_customer_expiredate.setText(customer.getExpired_date());
            }
        }
        if (TextUtils.isEmpty(customer.getBirthday())) {
            tv_customer_birthdate.setText("");
        } else {
            // Birthday type 0 and type 1 each get their own prefix, and the "T00:00:00" time
            // suffix is removed. Any other type leaves the birth date text as it was before.
            if (customer.getBirthday_type() == 0) {
                tv_customer_birthdate.setText("公：" + customer.getBirthday().replace("T00:00:00", ""));
            } else if (customer.getBirthday_type() == 1) {
                tv_customer_birthdate.setText("农：" + customer.getBirthday().replace("T00:00:00", ""));
            }
        }

        tv_customer_phonenumber.setText(customer.getPhone_number());

        tv_customer_remark.setText(customer.getMemo());
        // The presenter call only happens when XApi.ifusenetwork is set. Without it, the header
        // shows the intent data and no data is requested.
        if (XApi.ifusenetwork)
            getP().getCustomer(customer);
    }

    /**
     * Not called from within this class; it takes the customer and customerBean as its input. The
     * first call, and any call after ifrefreshsettings is set, wires every button and builds the
     * tab pager. Every call then stores the customer, loads the head image once its fragment is
     * attached, refreshes the header and counts, and passes the customer to the recharge,
     * point-exchange and password pages that are already attached.
     */
    public void initViews(final CUSTOMERS customer, final GetCustomerModel.DataBean.CustomerBean customerBean) {
        // Stored before the wiring block, because initContent and addTabIndicators read
        // customerBean.getTimecard_enabled() to decide whether the time-card tab exists.
        this.customerBean = customerBean;
        // Listeners are attached only on the first run or on a requested rebuild. Calls that only
        // bring fresh data skip this whole block.
        if (iffirsttime || ifrefreshsettings) {
            findViewById(R.id.b_switch).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    CustomerDialog.showCustomerQueryDialog(CustomerActivity.this);
                }
            });
            // Opens the add screen with isAdd=true and intentAct=1, using request code 1007.
            // onActivityResult here does not handle 1007 itself; it only passes it to super.
            findViewById(R.id.b_add).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Bundle b = new Bundle();
                    b.putBoolean("isAdd", true);
                    b.putInt("intentAct", 1);
                    Intent toAddCustomer = new Intent(context, CustomAddOrEditActivity.class);
                    toAddCustomer.putExtras(b);
                    startActivityForResult(toAddCustomer, 1007);
                }
            });
            // Picks the shown customer for the sale. It sets App's customer and the discount and
            // point flags from the two switches, posts RefreshCustomerEvent, returns
            // RESULTCODE_CUSTOMERACTIVITY and closes.
            findViewById(R.id.b_choose).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Acts only when the tab at position 0 is selected. That is the first tab
                    // present, which is the history tab when the history permission is on.
                    if (tl_customerdata.getSelectedTabPosition() == 0) {
                        if (CustomerActivity.customer != null) {// 如果当前顾客为空，不可选中
                            // An expiry date that is set and earlier than now blocks the choice
                            // with a toast. An empty expiry date counts as never expiring.
                            if (!TextUtils.isEmpty(CustomerActivity.customer.getExpired_date())
                                    && (TimeUtils.string2Millis_PROMOTIONS(CustomerActivity.customer.getExpired_date()) < System.currentTimeMillis())) {
                                ToastUtils.showToastShort(R.string.customerhasbeenexpired);
                                return;
                            }
                            // The order matters: App's customer and flags are set before the
                            // refresh event is posted, so subscribers read the new values.
                            App.getInstance().setCustomer(CustomerActivity.customer);
                            App.getInstance().setIfallowdiscount(cb_allowdiscount.isChecked());
                            App.getInstance().setIfallowpoint(cb_allowpoint.isChecked());
                            BusProvider.getBus().post(new RefreshCustomerEvent());
                            setResult(IntentConstants.RESULTCODE_CUSTOMERACTIVITY);
                            finish();
                        }
                    }
                }
            });
            // Removes the customer from App, tells subscribers through RefreshCustomerEvent, and
            // closes the screen.
            findViewById(R.id.b_clear).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    MainActivity.getInstance().ifclickcustomer = false;
                    App.getInstance().setCustomer(null);
                    BusProvider.getBus().post(new RefreshCustomerEvent());
                    finish();
                }
            });
            // Opens the edit screen with isAdd=false, the current customer and the group bean. It
            // uses the same request code 1007 as the add button.
            b_edit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Bundle b = new Bundle();
                    b.putSerializable("INTENTKEY_CUSTOMER", CustomerActivity.customer);
                    // customerBean here is the method parameter captured when this listener was
                    // wired. Calls that skip the wiring block do not change what this button
                    // sends.
                    b.putSerializable("INTENTKEY_CUSTOMER_GROUP", customerBean);
                    b.putBoolean("isAdd", false);
                    b.putInt("intentAct", 1);
                    Intent toAddCustomer = new Intent(context, CustomAddOrEditActivity.class);
                    toAddCustomer.putExtras(b);
                    startActivityForResult(toAddCustomer, 1007);
                }
            });

            tl_customerdata = (TabLayout) findViewById(R.id.tl_customer);
            vp_customerdata = (NoScrollViewPager) findViewById(R.id.vp_customer);
            vp_customerdata.setNoScroll(true);
            // initContent later sets the offscreen limit again to the fragment count minus one, so
            // the value 3 here is replaced.
            vp_customerdata.setOffscreenPageLimit(3);
            // initContent must run before initTab: setupWithViewPager in initTab builds the tabs
            // from the adapter that initContent installs.
            initContent();
            initTab();

            // Tabs are identified by their title text, not their position, because the tabs
            // present depend on permissions and settings. Each branch sets which bottom buttons,
            // checkbox row and print switch are shown for that page.
            tl_customerdata.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // History page: shows the discount and point switches and the choose button,
                    // and hides the print switch and the other action buttons.
                    if (tab.getText().equals(mContext.getResources().getString(R.string.history))) {
                        // Rebuilds the title list whenever the history tab is selected, but
                        // tabFragments is not rebuilt. The titles come from the same builder as
                        // initContent(), so titles and fragments match.
                        tabIndicators.clear();
                        addTabIndicators();
                        ll_cbs.setVisibility(View.VISIBLE);
                        b_choose.setVisibility(View.VISIBLE);
                        ll_ifprint.setVisibility(View.GONE);
                        b_recharge.setVisibility(View.GONE);
                        b_exchange.setVisibility(View.GONE);
                        b_confirm.setVisibility(View.GONE);
                        fl_timecard.setVisibility(View.GONE);
                        fl_deposit.setVisibility(View.GONE);
                    } else if (tab.getText().equals(mContext.getResources().getString(R.string.recharge))) {
                        ll_cbs.setVisibility(View.GONE);
                        b_choose.setVisibility(View.GONE);
                        ll_ifprint.setVisibility(View.VISIBLE);
                        b_recharge.setVisibility(View.VISIBLE);
                        b_exchange.setVisibility(View.GONE);
                        b_confirm.setVisibility(View.GONE);
                        fl_timecard.setVisibility(View.GONE);
                        fl_deposit.setVisibility(View.GONE);
                        // The recharge page keeps its print choice under its own Hawk key, which
                        // defaults to true when nothing is stored yet.
                        boolean ifprint = Hawk.get("HAWK_KEY_CUSTOMER1", true);
                        // The listener is replaced before setChecked, so a state change from
                        // setChecked writes to this tab's key, not the key of the tab shown
                        // before.
                        sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                Hawk.put("HAWK_KEY_CUSTOMER1", isChecked);
                            }
                        });
                        sb_ifprint.setChecked(ifprint);
                    } else if (tab.getText().equals(mContext.getResources().getString(R.string.exchange))) {
                        ll_cbs.setVisibility(View.GONE);
                        b_choose.setVisibility(View.GONE);
                        // The print switch shows only when the exchange fragment's inner tab is 0,
                        // as last reported through exchangetabselected(); its state is saved under
                        // a separate key.
                        if (exchangetabselected == 0) {
                            ll_ifprint.setVisibility(View.VISIBLE);
                            boolean ifprint = Hawk.get("HAWK_KEY_CUSTOMER21", true);
                            sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    Hawk.put("HAWK_KEY_CUSTOMER21", isChecked);
                                }
                            });
                            sb_ifprint.setChecked(ifprint);
                        } else {
                            ll_ifprint.setVisibility(View.GONE);
                        }
                        b_recharge.setVisibility(View.GONE);
                        b_exchange.setVisibility(View.VISIBLE);
                        b_confirm.setVisibility(View.GONE);
                        fl_timecard.setVisibility(View.GONE);
                        fl_deposit.setVisibility(View.GONE);
                    } else if (tab.getText().equals(mContext.getResources().getString(R.string.setpassword))) {
                        ll_cbs.setVisibility(View.GONE);
                        b_choose.setVisibility(View.GONE);
                        ll_ifprint.setVisibility(View.GONE);
                        b_recharge.setVisibility(View.GONE);
                        b_exchange.setVisibility(View.GONE);
                        b_confirm.setVisibility(View.VISIBLE);
                        fl_timecard.setVisibility(View.GONE);
                        fl_deposit.setVisibility(View.GONE);
                    } else if (tab.getText().equals(mContext.getResources().getString(R.string.timecard))) {
                        // When the customer has time cards enabled, only the action buttons are
                        // hidden here; ll_ifprint, fl_timecard and fl_deposit keep their current
                        // visibility.
                        if (customerBean.getTimecard_enabled() == 1) {
                            ll_cbs.setVisibility(View.GONE);
                            b_choose.setVisibility(View.GONE);
                            b_recharge.setVisibility(View.GONE);
                            b_exchange.setVisibility(View.GONE);
                            b_confirm.setVisibility(View.GONE);
                        } else {
                            ll_cbs.setVisibility(View.GONE);
                            b_choose.setVisibility(View.GONE);
                            b_recharge.setVisibility(View.GONE);
                            b_exchange.setVisibility(View.GONE);
                            b_confirm.setVisibility(View.GONE);

                            // The print key depends on the deposit fragment's inner tab: position
                            // 0 uses one key and position 1 another. Other positions leave the
                            // switch and its listener unchanged.
                            if (depositFragment.getTl_deposit().getSelectedTabPosition() == 0) {
                                boolean ifprint = Hawk.get("HAWK_KEY_CUSTOMER51", true);
                                sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        Hawk.put("HAWK_KEY_CUSTOMER51", isChecked);
                                    }
                                });
                                sb_ifprint.setChecked(ifprint);
                            } else if (depositFragment.getTl_deposit().getSelectedTabPosition() == 1) {
                                boolean ifprint = Hawk.get("HAWK_KEY_CUSTOMER52", true);
                                sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        Hawk.put("HAWK_KEY_CUSTOMER52", isChecked);
                                    }
                                });
                                sb_ifprint.setChecked(ifprint);
                            }
                        }
                    } else if (tab.getText().equals(mContext.getResources().getString(R.string.deposit))) {
                        // Deposit page: hides the action buttons and loads the print choice for
                        // the deposit fragment's current inner tab. The ll_ifprint, fl_timecard
                        // and fl_deposit visibilities are left as they were.
                        ll_cbs.setVisibility(View.GONE);
                        b_choose.setVisibility(View.GONE);
                        b_recharge.setVisibility(View.GONE);
                        b_exchange.setVisibility(View.GONE);
                        b_confirm.setVisibility(View.GONE);

                        if (depositFragment.getTl_deposit().getSelectedTabPosition() == 0) {
                            boolean ifprint = Hawk.get("HAWK_KEY_CUSTOMER51", true);
                            sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    Hawk.put("HAWK_KEY_CUSTOMER51", isChecked);
                                }
                            });
                            sb_ifprint.setChecked(ifprint);
                        } else if (depositFragment.getTl_deposit().getSelectedTabPosition() == 1) {
                            boolean ifprint = Hawk.get("HAWK_KEY_CUSTOMER52", true);
                            sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    Hawk.put("HAWK_KEY_CUSTOMER52", isChecked);
                                }
                            });
                            sb_ifprint.setChecked(ifprint);
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                // Does the same per-tab setup as onTabSelected, but the history branch does not
                // rebuild tabIndicators. The select() call at the end of the wiring block lands
                // here, because setupWithViewPager has already selected tab 0.
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    if (tab.getText().equals(mContext.getResources().getString(R.string.history))) {
                        ll_cbs.setVisibility(View.VISIBLE);
                        b_choose.setVisibility(View.VISIBLE);
                        ll_ifprint.setVisibility(View.GONE);
                        b_recharge.setVisibility(View.GONE);
                        b_exchange.setVisibility(View.GONE);
                        b_confirm.setVisibility(View.GONE);
                        fl_timecard.setVisibility(View.GONE);
                        fl_deposit.setVisibility(View.GONE);
                    } else if (tab.getText().equals(mContext.getResources().getString(R.string.recharge))) {
                        ll_cbs.setVisibility(View.GONE);
                        b_choose.setVisibility(View.GONE);
                        ll_ifprint.setVisibility(View.VISIBLE);
                        b_recharge.setVisibility(View.VISIBLE);
                        b_exchange.setVisibility(View.GONE);
                        b_confirm.setVisibility(View.GONE);
                        fl_timecard.setVisibility(View.GONE);
                        fl_deposit.setVisibility(View.GONE);
                        boolean ifprint = Hawk.get("HAWK_KEY_CUSTOMER1", true);
                        sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                Hawk.put("HAWK_KEY_CUSTOMER1", isChecked);
                            }
                        });
                        sb_ifprint.setChecked(ifprint);
                    } else if (tab.getText().equals(mContext.getResources().getString(R.string.exchange))) {
                        ll_cbs.setVisibility(View.GONE);
                        b_choose.setVisibility(View.GONE);
                        if (exchangetabselected == 0) {
                            ll_ifprint.setVisibility(View.VISIBLE);
                            boolean ifprint = Hawk.get("HAWK_KEY_CUSTOMER21", true);
                            sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    Hawk.put("HAWK_KEY_CUSTOMER21", isChecked);
                                }
                            });
                            sb_ifprint.setChecked(ifprint);
                        } else {
                            ll_ifprint.setVisibility(View.GONE);
                        }
                        b_recharge.setVisibility(View.GONE);
                        b_exchange.setVisibility(View.VISIBLE);
                        b_confirm.setVisibility(View.GONE);
                        fl_timecard.setVisibility(View.GONE);
                        fl_deposit.setVisibility(View.GONE);
                    } else if (tab.getText().equals(mContext.getResources().getString(R.string.setpassword))) {
                        ll_cbs.setVisibility(View.GONE);
                        b_choose.setVisibility(View.GONE);
                        ll_ifprint.setVisibility(View.GONE);
                        b_recharge.setVisibility(View.GONE);
                        b_exchange.setVisibility(View.GONE);
                        b_confirm.setVisibility(View.VISIBLE);
                        fl_timecard.setVisibility(View.GONE);
                        fl_deposit.setVisibility(View.GONE);
                    } else if (tab.getText().equals(mContext.getResources().getString(R.string.timecard))) {
                        if (customerBean.getTimecard_enabled() == 1) {
                            ll_cbs.setVisibility(View.GONE);
                            b_choose.setVisibility(View.GONE);
                            b_recharge.setVisibility(View.GONE);
                            b_exchange.setVisibility(View.GONE);
                            b_confirm.setVisibility(View.GONE);
                        } else {
                            ll_cbs.setVisibility(View.GONE);
                            b_choose.setVisibility(View.GONE);
                            b_recharge.setVisibility(View.GONE);
                            b_exchange.setVisibility(View.GONE);
                            b_confirm.setVisibility(View.GONE);

                            if (depositFragment.getTl_deposit().getSelectedTabPosition() == 0) {
                                boolean ifprint = Hawk.get("HAWK_KEY_CUSTOMER51", true);
                                sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        Hawk.put("HAWK_KEY_CUSTOMER51", isChecked);
                                    }
                                });
                                sb_ifprint.setChecked(ifprint);
                            } else if (depositFragment.getTl_deposit().getSelectedTabPosition() == 1) {
                                boolean ifprint = Hawk.get("HAWK_KEY_CUSTOMER52", true);
                                sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        Hawk.put("HAWK_KEY_CUSTOMER52", isChecked);
                                    }
                                });
                                sb_ifprint.setChecked(ifprint);
                            }
                        }
                    } else if (tab.getText().equals(mContext.getResources().getString(R.string.deposit))) {
                        ll_cbs.setVisibility(View.GONE);
                        b_choose.setVisibility(View.GONE);
                        b_recharge.setVisibility(View.GONE);
                        b_exchange.setVisibility(View.GONE);
                        b_confirm.setVisibility(View.GONE);

                        if (depositFragment.getTl_deposit().getSelectedTabPosition() == 0) {
                            boolean ifprint = Hawk.get("HAWK_KEY_CUSTOMER51", true);
                            sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    Hawk.put("HAWK_KEY_CUSTOMER51", isChecked);
                                }
                            });
                            sb_ifprint.setChecked(ifprint);
                        } else if (depositFragment.getTl_deposit().getSelectedTabPosition() == 1) {
                            boolean ifprint = Hawk.get("HAWK_KEY_CUSTOMER52", true);
                            sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    Hawk.put("HAWK_KEY_CUSTOMER52", isChecked);
                                }
                            });
                            sb_ifprint.setChecked(ifprint);
                        }
                    }
                }
            });
            // Busy-wait on an io thread until all tab fragments are attached, then relayout the pager
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    // Spins on an io thread until each of the first four tab fragments that is in
                    // the pager reports isAdded(); nothing here ever disposes it, and
                    // timecardFragment and depositFragment are not part of the wait. Fragments
                    // left out of the pager by permissions are not waited for.
                    while (!((!tabFragments.contains(customerDataFragment) || customerDataFragment.isAdded())
                            && (!tabFragments.contains(rechargeFragment) || rechargeFragment.isAdded())
                            && (!tabFragments.contains(exchangeFragment) || exchangeFragment.isAdded())
                            && (!tabFragments.contains(setPasswordFragment) || setPasswordFragment.isAdded()))) {
                        // Polls every 10 ms on the io scheduler, so the main thread stays free
                        // while the fragments attach.
                        Thread.sleep(10);
                    }
                    e.onNext(true);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }


                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }


                        @Override
                        public void onNext(Object value) {

                            // Runs on the main thread through observeOn. It forces a new layout
                            // pass once the pages are attached.
                            vp_customerdata.requestLayout();
                        }
                    });
            b_recharge.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Disabled on entry to block repeat submits. Each validation return enables it
                    // again; the other paths hand v to the dialog or presenter.
                    v.setEnabled(false);

                    // Rejects the recharge when pay, gift, total or point is empty, or when total
                    // parses to positive zero. For example, total "0" or "0.00" gives 0.0, whose
                    // bits are 0, and shows the toast.
                    if (TextUtils.isEmpty(rechargeFragment.getPay())
                            || TextUtils.isEmpty(rechargeFragment.getGift())
                            || TextUtils.isEmpty(rechargeFragment.getTotal())
                            || TextUtils.isEmpty(rechargeFragment.getPoint())
                            || Double.doubleToLongBits(Double.valueOf(rechargeFragment.getTotal())) == 0) {
                        ToastUtils.showToastShort(R.string.pleasechoosesetorsetrechargeoptions);
                        v.setEnabled(true);
                        return;
                    }
                    // The payment string chooses the route: text containing "ALIPAY" opens the
                    // Alipay dialog, text containing "WEIXIN" opens the WeChat dialog, and
                    // anything else recharges directly through the presenter with a locally made
                    // trade number.
                    if (rechargeFragment.getPayment().contains("ALIPAY")) {
                        PayDialog.showAlipayRechargeDialog(rechargeFragment, CustomerActivity.customer, sb_ifprint, v);
                    } else if (rechargeFragment.getPayment().contains("WEIXIN")) {
                        PayDialog.showWeixinPayRechargeDialog(rechargeFragment, CustomerActivity.customer, sb_ifprint, v);
                        // Unlike the Alipay dialog, the WeChat dialog does not enable the button
                        // again when it closes, so the button is enabled while the dialog covers it.
                        if (PayDialog.dialog_weixinrecharge != null && PayDialog.dialog_weixinrecharge.isShowing()) {
                            v.setEnabled(true);
                        }
                    } else {
                        // Builds a 5-digit random suffix: nextInt(99999) gives 0 to 99998, and the
                        // loop pads it with leading zeros.
                        Random random = new Random();
                        String str_5_random = "" + random.nextInt(99999);
                        // For example, nextInt returning 42 gives "42" with length 2, so the loop
                        // adds 3 zeros and gives "00042".
                        int length = str_5_random.length();
                        for (int i = 0; i < (5 - length); i++) {
                            str_5_random = "0" + str_5_random;
                        }
                        // The trade number is the current epoch milliseconds followed by the 5
                        // padded digits, for example the millis followed by "00042".
                        String outTradeno = System.currentTimeMillis() + str_5_random;
                        getP().recharge(rechargeFragment, CustomerActivity.customer, outTradeno, sb_ifprint, v);
                    }
                }
            });

            b_exchange.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    v.setEnabled(false);
                    // The exchange path is chosen from the title of the exchange fragment's
                    // selected inner tab: the products title means a product exchange, and any
                    // other title means a point exchange.
                    if (exchangeFragment.getTl_exchange().getTabAt(exchangeFragment.getTl_exchange().getSelectedTabPosition()).getText().equals(StringUtils.getString(R.string.exchangeforproducts))) {
                        // An empty products string or the text "[]" means no products are
                        // selected.
                        if (TextUtils.isEmpty(exchangeFragment.getExchangeForProductsFragment().getProducts())
                                || exchangeFragment.getExchangeForProductsFragment().getProducts().equals("[]")) {
                            ToastUtils.showToastShort(R.string.pleaseselectproductstoexchange);
                            v.setEnabled(true);
                            return;
                        }

                        // Compares the subtotal with the customer's points through
                        // doubleToLongBits. For non-negative doubles the bit patterns sort like
                        // the values, so a subtotal of 120.0 against 100.0 points is refused with
                        // a toast.
                        if (Double.doubleToLongBits(Double.valueOf(exchangeFragment.getExchangeForProductsFragment().getTv_totalsubtotal()))
                                > Double.doubleToLongBits(Double.valueOf(CustomerActivity.customer.getPoint()))) {
                            ToastUtils.showToastShort(R.string.thiscustomerpointisnotenough);
                            v.setEnabled(true);
                            return;
                        }
                        // A password flag of 1 asks for the customer password first, and that
                        // dialog's confirm path calls exchangeforproducts. A flag of 0 exchanges
                        // at once with an empty password. Any other flag value takes no further
                        // action.
                        if (CustomerActivity.customer.getPassword_enabled() == 1) {//密码启用
                            CustomerDialog.showverifyCustomerPasswordDialogExchangeForProducts(CustomerActivity.this, v);
                        } else if (CustomerActivity.customer.getPassword_enabled() == 0) {
                            exchangeforproducts("", null, v);
                        }
                    } else {
                        // Point exchange needs both a point value and an amount. The point value
                        // is then checked against the customer's points in the same bitwise way as
                        // above.
                        if (TextUtils.isEmpty(exchangeFragment.getPointExchangeFragment().getPoint())
                                || TextUtils.isEmpty(exchangeFragment.getPointExchangeFragment().getAmount())) {
                            ToastUtils.showToastShort(R.string.pleasechoosesetorsetexchangeoptions);
                            v.setEnabled(true);
                            return;
                        }

                        if (Double.doubleToLongBits(Double.valueOf(exchangeFragment.getPointExchangeFragment().getPoint()))
                                > Double.doubleToLongBits(Double.valueOf(CustomerActivity.customer.getPoint()))) {
                            ToastUtils.showToastShort(R.string.thiscustomerpointisnotenough);
                            v.setEnabled(true);
                            return;
                        }
                        // A point exchange passes null for both the password and the dialog,
                        // because no password step is used on this path.
                        getP().exchange(exchangeFragment, CustomerActivity.customer, null, null, sb_ifprint, v);
                    }
                }
            });
            b_confirm.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    v.setEnabled(false);
                    getP().changepassword(setPasswordFragment, CustomerActivity.customer, v);
                }
            });
            b_recharge_timecard.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Each time-card button needs at least one selected row. Only the first
                    // selected row's expiry date is checked.
                    if (timecardFragment.getRecharge_timecardFragment().getRecharge_timecardAdapter().getSelectedList().size() == 0) {
                        ToastUtils.showToastShort(R.string.pleaseselectatleastoneset);
                        return;
                    }

                    // An empty expiry date counts as never expiring. Otherwise the card is valid
                    // while its parsed expiry in milliseconds is at or after now.
                    if (TextUtils.isEmpty(timecardFragment.getRecharge_timecardFragment().getRecharge_timecardAdapter().getSelectedList().get(0).getExpiry_date())
                            || TimeUtils.string2Millis_SALEHISTORY(timecardFragment.getRecharge_timecardFragment().getRecharge_timecardAdapter().getSelectedList().get(0).getExpiry_date())
                            >= TimeUtils.date2Millis(new Date())) {
                        TimeCardDialog.showTimecardRechargeDialog(CustomerActivity.this, CustomerActivity.customer, timecardFragment.getRecharge_timecardFragment().getRecharge_timecardAdapter().getSelectedList());
                    } else ToastUtils.showToastShort(R.string.thistimecardhasbeenexpired);
                }
            });
            b_debitsettlement.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (timecardFragment.getConsumption_timecardFragment().getConsumption_timecardAdapter().getSelectedList().size() == 0) {
                        ToastUtils.showToastShort(R.string.pleaseselectatleastoneset);
                        return;
                    }

                    // Only the first selected row's deduction count is checked; a count of 0 is
                    // refused.
                    if (timecardFragment.getConsumption_timecardFragment().getConsumption_timecardAdapter().getSelectedList().get(0).getDeduction_times() == 0) {
                        ToastUtils.showToastShort(R.string.deducttimescannotbezero);
                        return;
                    }

                    if (TextUtils.isEmpty(timecardFragment.getConsumption_timecardFragment().getConsumption_timecardAdapter().getSelectedList().get(0).getExpiry_date())
                            || TimeUtils.string2Millis_SALEHISTORY(timecardFragment.getConsumption_timecardFragment().getConsumption_timecardAdapter().getSelectedList().get(0).getExpiry_date())
                            >= TimeUtils.date2Millis(new Date())) {
                        TimeCardDialog.showTimecardConsumptionDialog(CustomerActivity.this, CustomerActivity.customer, timecardFragment.getConsumption_timecardFragment().getConsumption_timecardAdapter().getSelectedList());
                    } else ToastUtils.showToastShort(R.string.thistimecardhasbeenexpired);
                }
            });
            //退款结算
            b_refundsettlement.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (timecardFragment.getWithdraw_timeCardFragment().getWithdraw_timecardAdapter().getSelectedList().size() == 0) {
                        ToastUtils.showToastShort(R.string.pleaseselectatleastoneset);
                        return;
                    }

                    if (TextUtils.isEmpty(timecardFragment.getWithdraw_timeCardFragment().getWithdraw_timecardAdapter().getSelectedList().get(0).getExpiry_date())
                            || TimeUtils.string2Millis_SALEHISTORY(timecardFragment.getWithdraw_timeCardFragment().getWithdraw_timecardAdapter().getSelectedList().get(0).getExpiry_date())
                            >= TimeUtils.date2Millis(new Date())) {
                        TimeCardDialog.showTimecardWithdrawDialog(CustomerActivity.this, CustomerActivity.customer, timecardFragment.getWithdraw_timeCardFragment().getWithdraw_timecardAdapter().getSelectedList());
                    } else ToastUtils.showToastShort(R.string.thistimecardhasbeenexpired);
                }
            });
            b_pickupparts.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Every selected pickup row must have a non-zero count. The loop returns at
                    // the first zero with a toast.
                    if (depositFragment.getPickuppartsFragment().getPickupparts_timecardAdapter().getSelectedList().size() == 0) {
                        ToastUtils.showToastShort(R.string.tip_pleaseselectpickuppartscontent);
                        return;
                    }

                    // Reads getSelectedList() again on each step; the list is not copied first.
                    for (int i = 0; i < depositFragment.getPickuppartsFragment().getPickupparts_timecardAdapter().getSelectedList().size(); i++) {
                        if (depositFragment.getPickuppartsFragment().getPickupparts_timecardAdapter().getSelectedList().get(i).getPickuppartsnumbers() == 0) {
                            ToastUtils.showToastShort(R.string.tip_pickuppartsnumberscannotbezero);
                            return;
                        }
                    }
                    // As with product exchange, password flag 1 opens the verify dialog and flag 0
                    // saves at once with an empty password. This button is not disabled first, so
                    // no re-enable is needed on the early returns.
                    if (CustomerActivity.customer.getPassword_enabled() == 1) {//密码启用
                        CustomerDialog.showverifyCustomerPasswordDialogPickupparts(CustomerActivity.this, sb_ifprint);
                    } else if (CustomerActivity.customer.getPassword_enabled() == 0) {
                        saveDepositOrCollect("", null, sb_ifprint, v, null);

                    }
                }
            });
            b_mailing.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Disabled on entry; each validation failure below enables it again before
                    // returning.
                    v.setEnabled(false);
                    if (depositFragment.getMailingFragment().getMailing_timecardAdapter().getSelectedList().size() == 0) {
                        ToastUtils.showToastShort(R.string.tip_pleaseselectmailingcontent);
                        v.setEnabled(true);
                        return;
                    }

                    // Index i walks the selected list but reads getMailingnumberslist(), so the
                    // two lists must line up by position. Each count is parsed as a double, and 0
                    // is refused.
                    for (int i = 0; i < depositFragment.getMailingFragment().getMailing_timecardAdapter().getSelectedList().size(); i++) {
                        if (Double.valueOf(depositFragment.getMailingFragment().getMailing_timecardAdapter().getMailingnumberslist().get(i)) == 0) {
                            ToastUtils.showToastShort(R.string.tip_mailingnumberscannotbezero);
                            v.setEnabled(true);
                            return;
                        }
                    }

                    getP().saveDepositOrCollect(depositFragment, CustomerActivity.customer, sb_ifprint, v);
                }
            });
            // Guards against a pager with no tabs when every permission is off. Selecting tab 0
            // applies the first page's buttons and print switch through the tab listener.
            if (tl_customerdata.getTabCount() > 0) {
                tl_customerdata.getTabAt(0).select();
            }
            // Both flags are cleared only after all wiring is done. Later calls refresh data only,
            // until ifrefreshsettings is raised again.
            iffirsttime = false;
            ifrefreshsettings = false;
        }
        // Assigns the static customer field through this, so every reader of
        // CustomerActivity.customer now sees the new customer.
        this.customer = customer;
        // Busy-wait on an io thread until the head image fragment is attached, then load the image
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Waits on an io thread for the head-image fragment created by initViews() to
                // attach. loadimage() then runs on the main thread.
                while (!customer_userheadImageFragment.isAdded()) {
                    Thread.sleep(10);
                }
                e.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }


                    @Override
                    public void onNext(Object value) {
                        customer_userheadImageFragment.loadimage();
                    }
                });
        // The header is refreshed on every call, including calls that skip the wiring block.
        tv_customer_name.setText(this.customer.getCustomer_name());
        tv_customer_code.setText(this.customer.getCustomer_code());
        tv_customer_balance.setText(NumberUtils.round2half_up(Double.valueOf(this.customer.getBalance())) + "");
        tv_customer_point.setText(NumberUtils.round3half_up(Double.valueOf(this.customer.getPoint())) + "");
        tv_customer_discount.setText(this.customer.getDiscount_rate());
        if (TextUtils.isEmpty(this.customer.getExpired_date()) || this.customer.getExpired_date().equals("null")) {
            tv_customer_expiredate.setText(R.string.customerquery_forever);
        } else {
            // As in initViews(), longer values keep only the first 10 characters, the date part.
            tv_customer_expiredate.setText(this.customer.getExpired_date().length() > 10
                    ? this.customer.getExpired_date().substring(0, 10) : this.customer.getExpired_date());
        }
        // Same birthday handling as in initViews(): types 0 and 1 get their own prefix, and other
        // types keep the previous text.
        if (TextUtils.isEmpty(this.customer.getBirthday())) {
            tv_customer_birthdate.setText("");
        } else {
            if (this.customer.getBirthday_type() == 0) {
                tv_customer_birthdate.setText("公：" + this.customer.getBirthday().replace("T00:00:00", ""));
            } else if (this.customer.getBirthday_type() == 1) {
                tv_customer_birthdate.setText("农：" + this.customer.getBirthday().replace("T00:00:00", ""));
            }
        }
        tv_customer_phonenumber.setText(this.customer.getPhone_number());
        tv_customer_remark.setText(this.customer.getMemo());
        // These counts come from customerBean, not from the customer, so only this overload shows
        // them.
        tv_customer_timecard_num.setText(customerBean.getTimecard_num());
        tv_customer_collect_product_num.setText(customerBean.getCollect_product_num());

        // Only pages that are attached get the new customer. Pages that were never added to the
        // pager, or are not yet attached, are skipped.
        if (rechargeFragment.isAdded()) {
            rechargeFragment.refreshData(this.customer);
        }
        if (exchangeFragment.isAdded()
                && exchangeFragment.getPointExchangeFragment().isAdded()) {
            exchangeFragment.getPointExchangeFragment().refreshData(this.customer);
        }

        // The password page's inner fragment can be null, so it is null-checked before its
        // isAdded() is called.
        if (setPasswordFragment.isAdded()
                && setPasswordFragment.getSetPasswordByVerifycodeFragment() != null
                && setPasswordFragment.getSetPasswordByVerifycodeFragment().isAdded()) {
            setPasswordFragment.getSetPasswordByVerifycodeFragment().refreshData(this.customer);
        }

        // The time-card count shows only for industry "1002" when time cards are on in the
        // settings and for this customer. The collected-product count shows for that industry
        // whatever the time-card settings.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            if (App.getInstance().getGetSettingModel().getData().getTime_card_enabled() == 1) {
                if (customerBean.getTimecard_enabled() == 1) {
                    ll_timecard_num.setVisibility(View.VISIBLE);
                } else {
                    ll_timecard_num.setVisibility(View.GONE);
                }
            } else {
                ll_timecard_num.setVisibility(View.GONE);
            }
            ll_customer_collect_product_num.setVisibility(View.VISIBLE);
        } else {
            ll_customer_collect_product_num.setVisibility(View.GONE);
        }
    }

    /**
     * A lighter refresh used by RefurbishCustomerActEvent. It asks the presenter for the customer,
     * then shows the given customer in the header and in the attached pages, without the time-card
     * or collected-product counts and without any tab rebuild.
     */
    public void initViews(CUSTOMERS customer) {
        // The presenter request goes out before the fields change. The header below shows the
        // given customer until the presenter's data arrives.
        getP().getCustomer(customer);
        this.customer = customer;
        tv_customer_name.setText(this.customer.getCustomer_name());
        tv_customer_code.setText(this.customer.getCustomer_code());
        tv_customer_balance.setText(NumberUtils.round2half_up(Double.valueOf(this.customer.getBalance())) + "");
        tv_customer_point.setText(NumberUtils.round3half_up(Double.valueOf(this.customer.getPoint())) + "");
        tv_customer_discount.setText(this.customer.getDiscount_rate());

        if (TextUtils.isEmpty(this.customer.getExpired_date()) || this.customer.getExpired_date().equals("null")) {
            tv_customer_expiredate.setText(R.string.customerquery_forever);
        } else {
            tv_customer_expiredate.setText(this.customer.getExpired_date().length() > 10
                    ? this.customer.getExpired_date().substring(0, 10) : this.customer.getExpired_date());
        }
        if (TextUtils.isEmpty(this.customer.getBirthday())) {
            tv_customer_birthdate.setText("");
        } else {
            if (this.customer.getBirthday_type() == 0) {
                tv_customer_birthdate.setText("公：" + this.customer.getBirthday().replace("T00:00:00", ""));
            } else if (this.customer.getBirthday_type() == 1) {
                tv_customer_birthdate.setText("农：" + this.customer.getBirthday().replace("T00:00:00", ""));
            }
        }
        tv_customer_phonenumber.setText(this.customer.getPhone_number());
        tv_customer_remark.setText(this.customer.getMemo());

        if (rechargeFragment.isAdded()) {
            rechargeFragment.refreshData(this.customer);
        }
        if (exchangeFragment.isAdded()
                && exchangeFragment.getPointExchangeFragment().isAdded()) {
            exchangeFragment.getPointExchangeFragment().refreshData(this.customer);
        }

        if (setPasswordFragment.isAdded()
                && setPasswordFragment.getSetPasswordByVerifycodeFragment() != null
                && setPasswordFragment.getSetPasswordByVerifycodeFragment().isAdded()) {
            setPasswordFragment.getSetPasswordByVerifycodeFragment().refreshData(this.customer);
        }
    }

    /**
     * Static because it works only on the static tab and pager fields. mContext must already be
     * set, because the colors are read through it.
     */
    private static void initTab() {
        tl_customerdata.setTabMode(TabLayout.MODE_FIXED);
        tl_customerdata.setTabTextColors(ContextCompat.getColor(mContext, R.color.colorPrimary), ContextCompat.getColor(mContext, R.color.white_background));
        tl_customerdata.setSelectedTabIndicatorColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        ViewCompat.setElevation(tl_customerdata, 10);
        // setupWithViewPager makes one tab per adapter page, titled by getPageTitle, and selects
        // the pager's current page.
        tl_customerdata.setupWithViewPager(vp_customerdata);
    }

    /**
     * Adds the tab titles the user's permissions and the industry allow, in pager order.
     */
    private void addTabIndicators() {
        // The order here must match initContent's fragment order: history, recharge, exchange,
        // password, then time card and deposit. The adapter pairs title i with fragment i.
        if (App.getInstance().getClientPermissionsBean().isCustomerHistoryQueryEnabled()) {
            tabIndicators.add(mContext.getResources().getString(R.string.history));
        }
        if (App.getInstance().getClientPermissionsBean().isCustomerRechargeEnabled()) {
            tabIndicators.add(mContext.getResources().getString(R.string.recharge));
        }
        if (App.getInstance().getClientPermissionsBean().isPointExchangeEnabled()
                || App.getInstance().getClientPermissionsBean().isGiftExchangeEnabled()) {
            tabIndicators.add(mContext.getResources().getString(R.string.exchange));
        }
        if (App.getInstance().getClientPermissionsBean().isChangeCustomerPasswordEnabled()) {
            tabIndicators.add(mContext.getResources().getString(R.string.setpassword));
        }

        // The time-card tab needs industry "1002", time cards enabled in the settings and enabled
        // for this customer. The deposit tab needs only the industry match.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            if (App.getInstance().getGetSettingModel().getData().getTime_card_enabled() == 1
                    && customerBean.getTimecard_enabled() == 1) {
                tabIndicators.add(StringUtils.getString(R.string.timecard));
            }

            tabIndicators.add(StringUtils.getString(R.string.deposit));
        }
    }

    /**
     * Builds the title list and the fragment list with the same checks in the same order, then
     * installs a new adapter. It reads customerBean, so it must run after the two-argument
     * initViews stores the bean.
     */
    private void initContent() {
        tabIndicators = new ArrayList<>();
        addTabIndicators();

        tabFragments = new ArrayList<>();
        // The first four pages are always created, even when a permission keeps them out of the
        // pager. The isAdded() checks elsewhere then report false for those left out.
        customerDataFragment = new CustomerHistoryFragment();
        rechargeFragment = new RechargeFragment();
        exchangeFragment = new ExchangeFragment();
        setPasswordFragment = new SetPasswordFragment();

        // The time-card and deposit fragments are only created under these conditions. Outside
        // industry "1002", depositFragment keeps whatever value it held before.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            if (App.getInstance().getGetSettingModel().getData().getTime_card_enabled() == 1
                    && customerBean.getTimecard_enabled() == 1) {
                timecardFragment = new TimecardFragment();
            }

            depositFragment = new DepositFragment();
        }

        if (App.getInstance().getClientPermissionsBean().isCustomerHistoryQueryEnabled()) {
            tabFragments.add(customerDataFragment);
        }
        if (App.getInstance().getClientPermissionsBean().isCustomerRechargeEnabled()) {
            tabFragments.add(rechargeFragment);
        }
        if (App.getInstance().getClientPermissionsBean().isPointExchangeEnabled()
                || App.getInstance().getClientPermissionsBean().isGiftExchangeEnabled()) {
            tabFragments.add(exchangeFragment);
        }
        if (App.getInstance().getClientPermissionsBean().isChangeCustomerPasswordEnabled()) {
            tabFragments.add(setPasswordFragment);
        }

        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            if (App.getInstance().getGetSettingModel().getData().getTime_card_enabled() == 1
                    && customerBean.getTimecard_enabled() == 1) {
                tabFragments.add(timecardFragment);
            }

            tabFragments.add(depositFragment);
        }

        // mContext is this activity, set in initData, so the cast gives the support fragment
        // manager.
        contentAdapter = new CustomerDataPagerAdapter(((CustomerActivity) mContext).getSupportFragmentManager());
        vp_customerdata.setAdapter(contentAdapter);
        // Keeps every page alive except the current one. For example, 6 fragments give a limit of
        // 5, so all pages stay attached while switching tabs.
        vp_customerdata.setOffscreenPageLimit(tabFragments.size() - 1);
    }

    /**
     * Static, so it holds no reference to the activity; it reads the static tabFragments and
     * tabIndicators lists directly.
     */
    static class CustomerDataPagerAdapter extends FragmentStatePagerAdapter {
        public CustomerDataPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment at that position rather than creating a new one.
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            Log.e("lzp", "getCount" + tabIndicators.size());
            // The page count comes from the titles list, not the fragments list. getItem(i) needs
            // tabFragments to be at least this long.
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }

    public void exchangetabselected(int tabselected) {
        // The switch tests the value after storing it in exchangetabselected. Index 0 shows the
        // print switch bound to the exchange key; index 1 hides it; other values are stored with
        // no view change.
        switch (exchangetabselected = tabselected) {
            case 0:
                ll_ifprint.setVisibility(View.VISIBLE);
                boolean ifprint = Hawk.get("HAWK_KEY_CUSTOMER21", true);
                sb_ifprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Hawk.put("HAWK_KEY_CUSTOMER21", isChecked);
                    }
                });
                sb_ifprint.setChecked(ifprint);
                break;
            case 1:
                ll_ifprint.setVisibility(View.GONE);
                break;
        }
    }

    public void deposittabselected(int tabselected) {
    }

    public void timecardtabselected(int tabselected) {
    }

    @Override
    public CustomerPresenter newP() {
        return new CustomerPresenter();
    }

    /**
     * Every network error shows the same short toast; the details in error are not used.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * Called directly with an empty password and a null dialog when no password is needed, and
     * otherwise with the entered password and the verify dialog.
     */
    public void exchangeforproducts(String customerpassword, DialogPlus dialogverifyCustomerPasswordDialogExchangeForProducts, View view) {
        getP().exchange(exchangeFragment, customer, customerpassword, dialogverifyCustomerPasswordDialogExchangeForProducts, sb_ifprint, view);
    }

    /**
     * The same shape as exchangeforproducts: an empty password and a null dialog when the customer
     * has no password, plus the print switch, the clicked view and an optional pickup window.
     */
    public void saveDepositOrCollect(String customerpassword, DialogPlus dialogverifyCustomerPasswordDialogPickupparts, Switch sb_ifprint_pay, View view, PickuppartsPopupWindow pickuppartsPopupWindow) {
        getP().saveDepositOrCollect(depositFragment, customer, customerpassword, dialogverifyCustomerPasswordDialogPickupparts, sb_ifprint_pay, view, pickuppartsPopupWindow);
    }

    public static TimecardFragment getTimecardFragment() {
        return timecardFragment;
    }

    /**
     * Forwards to the same presenter recharge call that the recharge button uses, with the given
     * string in the third position.
     */
    public void recharge(String customerpassword, Switch sb_ifprint, View view) {
        getP().recharge(rechargeFragment, customer, customerpassword, sb_ifprint, view);
    }

    @Override
    public void onScanSuccess(String s) {
        super.onScanSuccess(s);
        // An empty scan result is ignored. Otherwise the code goes to whichever recharge dialog is
        // showing, Alipay first; with neither showing, it is dropped.
        if (TextUtils.isEmpty(s)) return;
        if (PayDialog.dialog_alipayrecharge != null && PayDialog.dialog_alipayrecharge.isShowing()) {
            PayDialog.doAlipayrecharge(s);
        } else if (PayDialog.dialog_weixinrecharge != null && PayDialog.dialog_weixinrecharge.isShowing()) {
            PayDialog.dowechatpayrecharge(s);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A device id of -1 (KeyCharacterMap.VIRTUAL_KEYBOARD) marks a key that did not come from
        // a physical device. Only physical keys reach the shortcut handling, and only on an
        // integrated machine and on ACTION_DOWN.
        if (event.getDeviceId() != -1) {
            if (BaseApp.getBaseInstance().isIfIntegratedmachine()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        // Escape closes the first showing dialog in this fixed order and consumes
                        // the key. With no dialog open, it closes the screen.
                        case KeyEvent.KEYCODE_ESCAPE:
                            if (CustomerDialog.dialogaddcustomer != null && CustomerDialog.dialogaddcustomer.isShowing()) {
                                CustomerDialog.dialogaddcustomer.dismiss();
                                return true;
                            }
                            if (CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online != null && CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online.isShowing()) {
                                CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online.dismiss();
                                return true;
                            }
                            if (CustomerDialog.dialogEditCustomer != null && CustomerDialog.dialogEditCustomer.isShowing()) {
                                CustomerDialog.dialogEditCustomer.dismiss();
                                return true;
                            }
                            if (GoodDialog.dialogAddGoodDialogCustomer != null && GoodDialog.dialogAddGoodDialogCustomer.isShowing()) {
                                GoodDialog.dialogAddGoodDialogCustomer.dismiss();
                                return true;
                            }
                            if (GoodDialog.dialogAddGoodDialogCustomerPickupparts != null && GoodDialog.dialogAddGoodDialogCustomerPickupparts.isShowing()) {
                                GoodDialog.dialogAddGoodDialogCustomerPickupparts.dismiss();
                                return true;
                            }
                            if (PayDialog.dialog_alipayrecharge != null && PayDialog.dialog_alipayrecharge.isShowing()) {
                                PayDialog.dialog_alipayrecharge.dismiss();
                                return true;
                            }
                            if (PayDialog.dialog_weixinrecharge != null && PayDialog.dialog_weixinrecharge.isShowing()) {
                                PayDialog.dialog_weixinrecharge.dismiss();
                                return true;
                            }
                            if (TimeCardDialog.dialogTimecardRecharge != null && TimeCardDialog.dialogTimecardRecharge.isShowing()) {
                                TimeCardDialog.dialogTimecardRecharge.dismiss();
                                return true;
                            }
                            if (TimeCardDialog.dialogTimecardConsumption != null && TimeCardDialog.dialogTimecardConsumption.isShowing()) {
                                TimeCardDialog.dialogTimecardConsumption.dismiss();
                                return true;
                            }
                            if (TimeCardDialog.dialogTimecardWithdraw != null && TimeCardDialog.dialogTimecardWithdraw.isShowing()) {
                                TimeCardDialog.dialogTimecardWithdraw.dismiss();
                                return true;
                            }
                            // This Escape path closes the screen without clearing MainActivity's
                            // ifclickcustomer flag, unlike the back button.
                            finish();
                            return true;
                        // Enter presses the confirm or refund button of the first showing dialog,
                        // in the same order as Escape.
                        case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            if (CustomerDialog.dialogaddcustomer != null && CustomerDialog.dialogaddcustomer.isShowing()) {
                                CustomerDialog.dialogaddcustomer.findViewById(R.id.b_confirm).performClick();
                                return true;
                            }
                            if (CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online != null && CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online.isShowing()) {
                                CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online.findViewById(R.id.b_refund).performClick();
                                return true;
                            }
                            if (CustomerDialog.dialogEditCustomer != null && CustomerDialog.dialogEditCustomer.isShowing()) {
                                CustomerDialog.dialogEditCustomer.findViewById(R.id.b_confirm).performClick();
                                return true;
                            }
                            if (GoodDialog.dialogAddGoodDialogCustomer != null && GoodDialog.dialogAddGoodDialogCustomer.isShowing()) {
                                // When focus is on the dialog's product name field, no click is
                                // made. The chain ends, break leaves the switch, and the Enter key
                                // goes on to normal dispatch, so the text field receives it.
                                if (getCurrentFocus() == null || getCurrentFocus().getId() != GoodDialog.dialogAddGoodDialogCustomer.findViewById(R.id.et_productname).getId()) {
                                    GoodDialog.dialogAddGoodDialogCustomer.findViewById(R.id.b_confirm).performClick();
                                    return true;
                                }
                            } else if (GoodDialog.dialogAddGoodDialogCustomerPickupparts != null && GoodDialog.dialogAddGoodDialogCustomerPickupparts.isShowing()) {
                                if (getCurrentFocus() == null || getCurrentFocus().getId() != GoodDialog.dialogAddGoodDialogCustomerPickupparts.findViewById(R.id.et_productname).getId()) {
                                    GoodDialog.dialogAddGoodDialogCustomerPickupparts.findViewById(R.id.b_confirm).performClick();
                                    return true;
                                }
                            } else if (PayDialog.dialog_alipayrecharge != null && PayDialog.dialog_alipayrecharge.isShowing()) {
                                PayDialog.dialog_alipayrecharge.findViewById(R.id.b_confirm).performClick();
                                return true;
                            } else if (PayDialog.dialog_weixinrecharge != null && PayDialog.dialog_weixinrecharge.isShowing()) {
                                PayDialog.dialog_weixinrecharge.findViewById(R.id.b_confirm).performClick();
                                return true;
                            } else if (TimeCardDialog.dialogTimecardRecharge != null && TimeCardDialog.dialogTimecardRecharge.isShowing()) {
                                TimeCardDialog.dialogTimecardRecharge.findViewById(R.id.b_confirm).performClick();
                                return true;
                            } else if (TimeCardDialog.dialogTimecardConsumption != null && TimeCardDialog.dialogTimecardConsumption.isShowing()) {
                                TimeCardDialog.dialogTimecardConsumption.findViewById(R.id.b_confirm).performClick();
                                return true;
                            } else if (TimeCardDialog.dialogTimecardWithdraw != null && TimeCardDialog.dialogTimecardWithdraw.isShowing()) {
                                TimeCardDialog.dialogTimecardWithdraw.findViewById(R.id.b_confirm).performClick();
                                return true;
                            } else {
                                // With no dialog open, Enter triggers the main button of the
                                // current tab, found by its title, so tabs hidden by permissions
                                // do not shift the mapping.
                                if (isSelectedTab(R.string.history)) {
                                    b_choose.performClick();
                                    return true;
                                } else if (isSelectedTab(R.string.recharge)) {
                                    b_recharge.performClick();
                                    return true;
                                } else if (isSelectedTab(R.string.exchange)) {
                                    // While the product-exchange password dialog is open, Enter is
                                    // not turned into another exchange click; it falls through to
                                    // normal dispatch.
                                    if (CustomerDialog.dialogverifyCustomerPasswordDialogExchangeForProducts != null
                                            && CustomerDialog.dialogverifyCustomerPasswordDialogExchangeForProducts.isShowing()) {
                                        break;
                                    }
                                    b_exchange.performClick();
                                    return true;
                                } else if (isSelectedTab(R.string.setpassword)) {
                                    b_confirm.performClick();
                                    return true;
                                }
                            }
                            // Reached for the time-card and deposit tabs, and for the Enter cases
                            // above that are not consumed. The event then goes on to the scan-gun
                            // check and super.
                            break;
                    }
                }
            }
        }

        // Virtual keys other than Enter are left alone. Physical keys, and virtual Enter, go to
        // mScanGunKeyEventHelper on ACTION_DOWN while a recharge dialog is showing, and are
        // consumed there.
        if (event.getDeviceId() == -1 && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
        } else {
            // Only ACTION_DOWN is consumed. Key-up events go to super.dispatchKeyEvent.
            if (PayDialog.dialog_alipayrecharge != null && PayDialog.dialog_alipayrecharge.isShowing()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mScanGunKeyEventHelper.analysisKeyEvent(event);
                    return true;
                }
            } else if (PayDialog.dialog_weixinrecharge != null && PayDialog.dialog_weixinrecharge.isShowing()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mScanGunKeyEventHelper.analysisKeyEvent(event);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Asks the presenter to reload the customer now shown. The bus refund and sync handlers call
     * it.
     */
    public void getCustomer() {
        getP().getCustomer(customer);
    }

    /**
     * Compares the selected tab's title with a string resource. getTabAt returns null when no tab
     * is selected (position -1), so the method returns false then.
     */
    private boolean isSelectedTab(int titleResId) {
        TabLayout.Tab tab = tl_customerdata.getTabAt(tl_customerdata.getSelectedTabPosition());
        return tab != null && TextUtils.equals(tab.getText(), getString(titleResId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every subscription this screen made in initData().
        BusProvider.getBus().unregister(this);
        RxBus.getDefault().unregister(this);
    }

    /**
     * EasyPermissions calls this method again after request code 2 is granted, so the code passed
     * to requestPermissions must stay 2.
     */
    @AfterPermissionGranted(2)
    public void checkCameraPermissions_Pay() {
        String[] perms = {android.Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(CustomerActivity.this, perms)) {
            startActivityForResult(new Intent(CustomerActivity.this, CaptureActivity.class), IntentConstants.REQUESTCODE_SCANCODE_PAY);
        } else {
            EasyPermissions.requestPermissions(CustomerActivity.this, getString(R.string.permission_camera),
                    2, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then runs the @AfterPermissionGranted(2)
        // method when the camera permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, CustomerActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentConstants.REQUESTCODE_SCANCODE_PAY) {
            if (resultCode == RESULT_OK) {
                if (data == null) return;
                // A beep plays for any successful scan that returned an Intent, before the text is
                // checked for being empty.
                MainActivity.getInstance().getBeepManager().playBeepSoundAndVibrate();
                String result = data.getStringExtra("SCAN_RESULT");
                if (TextUtils.isEmpty(result)) return;
                // The scanned code goes to the first showing target: the Alipay or WeChat recharge
                // dialog, then the Alipay or WeChat time-card window. With none showing, it is
                // dropped.
                if (PayDialog.dialog_alipayrecharge != null && PayDialog.dialog_alipayrecharge.isShowing()) {
                    PayDialog.doAlipayrecharge(result);
                } else if (PayDialog.dialog_weixinrecharge != null && PayDialog.dialog_weixinrecharge.isShowing()) {
                    PayDialog.dowechatpayrecharge(result);
                } else if (PayAlipayRechargeTimecardWindow.payAlipayRechargeTimecardWindow != null
                        && PayAlipayRechargeTimecardWindow.payAlipayRechargeTimecardWindow.isShowing()) {
                    PayAlipayRechargeTimecardWindow.payAlipayRechargeTimecardWindow.alipayrechargetimecard(result);
                } else if (PayWeixinPayRechargeTimecardWindow.payWeixinPayRechargeTimecardWindow != null
                        && PayWeixinPayRechargeTimecardWindow.payWeixinPayRechargeTimecardWindow.isShowing()) {
                    PayWeixinPayRechargeTimecardWindow.payWeixinPayRechargeTimecardWindow.weixinpayrechargetimcard(result);
                }
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the layout's space, so the pager does not resize when the
     * buttons hide.
     */
    public void showButtomLayout(boolean isshow) {
        if (isshow) {
            buttom_layout.setVisibility(View.VISIBLE);
        } else {
            buttom_layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the consumption dialog with the current selection and none of the checks
     * b_debitsettlement makes (empty selection, zero deductions, expiry). Callers must have
     * checked those first.
     */
    public void consumption() {
        TimeCardDialog.showTimecardConsumptionDialog(CustomerActivity.this, customer, timecardFragment.getConsumption_timecardFragment().getConsumption_timecardAdapter().getSelectedList());
    }

    public void rechargetimecard() {
        TimeCardDialog.showTimecardRechargeDialog(CustomerActivity.this, customer, timecardFragment.getRecharge_timecardFragment().getRecharge_timecardAdapter().getSelectedList());
    }

    public void refundtimecard() {
        TimeCardDialog.showTimecardWithdrawDialog(CustomerActivity.this, customer, timecardFragment.getWithdraw_timeCardFragment().getWithdraw_timecardAdapter().getSelectedList());
    }

    /**
     * Forwards a mailing save to the presenter with the deposit fragment, the chosen product, the
     * current customer, the print switch, the pickup number, and the popup and dialog in use.
     */
    public void mailing(Switch sb_ifprint_pay, View view, PRODUCTS customerdata_select_collectproducts_Adapter_productsbean, String pickupnumber, MailingPopupWindow mailingPopupWindow, DialogPlus mailinggeneralfileExportDialog) {
        getP().saveDepositOrCollect(depositFragment, customerdata_select_collectproducts_Adapter_productsbean, customer, sb_ifprint_pay, view,
                pickupnumber, mailingPopupWindow, mailinggeneralfileExportDialog);
    }

    public Button getB_exchange() {
        return b_exchange;
    }

    public Button getB_recharge() {
        return b_recharge;
    }

    public Button getB_confirm() {
        return b_confirm;
    }
}
