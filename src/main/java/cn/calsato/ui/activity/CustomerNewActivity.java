/*
 * Lets the user find a customer in the local database, view that customer's details and start
 * customer actions from a single screen that switches between a search-result list and a detail
 * pane. initData stores the running instance, then initView reads the launch extras and wires the
 * list and head-image fragment, and initListener attaches the bus subscription and every button,
 * key and text handler. Loading a customer always goes through refurbishData to the presenter, and
 * the detail pane is filled only when changeCustomerData is called. The chosen customer is kept in
 * the static mSelectCustomer and the instance field mSelectCustomerBean, which every action button
 * reads.
 */
package cn.calsato.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.event.RefreshCustomerEvent;
import cn.calsato.event.RefurbishCustomerActEvent;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.presenter.CustomerNewPresenter;
import cn.calsato.ui.adapter.CustomerNewAdapter;
import cn.calsato.ui.fragment.Customer_New_UserheadImageFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.view.ClearEditText;

import com.blankj.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Hosts the customer search list and the detail pane, and hands loading work to
 * CustomerNewPresenter through getP().
 */
public class CustomerNewActivity extends XActivity<CustomerNewPresenter> {
    /**
     * Static handle to the running screen, assigned in initData; it stays null until then.
     */
    public static CustomerNewActivity instance;
    /**
     * True when the launch intent set INTENTKEY_IS_DETAIL; it makes the back arrow close the
     * screen instead of returning to the list.
     */
    private boolean isIntentDetail = false;
    /**
     * Holds the search results; the query button and the Enter key fill it through
     * CUSTOMERSDBUtils, and clearing the search resets it to an empty list.
     */
    private CustomerNewAdapter mCustomerNewAdapter;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_searchcustomer)
    ClearEditText et_searchcustomer;
    @BindView(R.id.b_query)
    Button b_query;
    @BindView(R.id.b_clear)
    Button b_clear;
    @BindView(R.id.b_add)
    Button b_add;
    @BindView(R.id.rv_customer_list)
    RecyclerView rv_customer_list;
    @BindView(R.id.layout_list)
    LinearLayout layout_list;
    @BindView(R.id.tv_customer_code)
    TextView tv_customer_code;
    @BindView(R.id.b_edit)
    Button b_edit;
    @BindView(R.id.tv_customer_point)
    TextView tv_customer_point;
    @BindView(R.id.tv_customer_balance)
    TextView tv_customer_balance;
    @BindView(R.id.tv_customer_discount)
    TextView tv_customer_discount;
    @BindView(R.id.cb_allowdiscount)
    Switch cb_allowdiscount;
    @BindView(R.id.cb_allowpoint)
    Switch cb_allowpoint;
    @BindView(R.id.b_history)
    Button b_history;
    @BindView(R.id.b_recharge)
    Button b_recharge;
    @BindView(R.id.b_exchange)
    Button b_exchange;
    @BindView(R.id.b_password)
    Button b_password;
    @BindView(R.id.b_choose)
    Button b_choose;
    @BindView(R.id.b_timecard)
    Button b_timecard;
    @BindView(R.id.b_deposit)
    Button b_deposit;
    @BindView(R.id.layout_detail)
    RelativeLayout layout_detail;
    @BindView(R.id.tv_customer_name)
    TextView tv_customer_name;
    @BindView(R.id.tv_customer_phonenumber)
    TextView tv_customer_phonenumber;
    @BindView(R.id.tv_customer_expiredate)
    TextView tv_customer_expiredate;
    @BindView(R.id.tv_customer_birthdate)
    TextView tv_customer_birthdate;
    @BindView(R.id.tv_customer_remark)
    TextView tv_customer_remark;
    @BindView(R.id.cancle_choose)
    Button cancle_choose;
    @BindView(R.id.fl_customer)
    FrameLayout fl_customer;
    /**
     * Child fragment placed in fl_customer; its image is loaded only after the wait in initView
     * sees it attached.
     */
    private Customer_New_UserheadImageFragment customer_userheadImageFragment;
    /**
     * Set only by changeCustomerData. It is passed to the edit screen and to MainActivity on
     * choose, and setDetailView checks its timecard flag.
     */
    public GetCustomerModel.DataBean.CustomerBean mSelectCustomerBean;
    /**
     * Static, so its value is shared across screen instances. initView and changeCustomerData
     * write it, and every action button sends it as the INTENTKEY_CUSTOMER extra.
     */
    public static CUSTOMERS mSelectCustomer;

    /**
     * Returns whatever initData last stored, so it is null before the first initData call.
     */
    public static CustomerNewActivity getInstance() {
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_new;
    }

    /**
     * Creates the presenter that refurbishData reaches through getP().
     */
    @Override
    public CustomerNewPresenter newP() {
        return new CustomerNewPresenter();
    }

    /**
     * initView runs before initListener, so the adapter already exists when the search listeners
     * that fill it are attached.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        instance = this;
        initView();
        initListener();
    }

    /**
     * Reads the launch extras, sets up the result list and adds the head-image fragment. When a
     * customer is passed in, the discount and point switches take their values from App, that
     * customer becomes the selection and is loaded, and the cancel-choice button is shown;
     * otherwise that button is hidden.
     */
    private void initView() {
        CUSTOMERS tempCustomer = (CUSTOMERS) getIntent().getSerializableExtra("INTENTKEY_CUSTOMER");
        GetCustomerModel.DataBean.CustomerBean tempCustomerBean = (GetCustomerModel.DataBean.CustomerBean) getIntent().getSerializableExtra("INTENTKEY_CUSTOMER_GROUP");
        isIntentDetail = getIntent().getBooleanExtra("INTENTKEY_IS_DETAIL", false);
        if (tempCustomer != null) {
            boolean ifallowdiscount = App.getInstance().isIfallowdiscount();
            boolean ifallowpoint = App.getInstance().isIfallowpoint();
            cb_allowdiscount.setChecked(ifallowdiscount);
            cb_allowpoint.setChecked(ifallowpoint);
            mSelectCustomer = tempCustomer;
            refurbishData(mSelectCustomer);
            cancle_choose.setVisibility(View.VISIBLE);
        } else {
            cancle_choose.setVisibility(View.GONE);
        }
        // The adapter must exist before any search fills it or any item click reads from it.
        mCustomerNewAdapter = new CustomerNewAdapter(CustomerNewActivity.this);
        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(CustomerNewActivity.this);
        rv_customer_list.setLayoutManager(mLinearLayoutManager);
        rv_customer_list.setAdapter(mCustomerNewAdapter);
        // A tap on a result row loads the customer at that adapter position, which leads to the
        // detail pane once changeCustomerData is called.
        mCustomerNewAdapter.setOnItemClickListener(new CustomerNewAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                CUSTOMERS customer = mCustomerNewAdapter.getList().get(position);
                refurbishData(customer);

            }
        });


        customer_userheadImageFragment = new Customer_New_UserheadImageFragment();
        // The fragment is added through the fragment manager, so it is not yet attached when this
        // line returns; loadimage is deferred until it is.
        FragmentUtils.add(getSupportFragmentManager(), customer_userheadImageFragment, R.id.fl_customer);

        // Wait on a background thread until the fragment is attached, then load its image
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Polls every 10 ms on an io thread until isAdded() reports true, then emits a
                // single value.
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
                    public void onNext(Object value) {
                        customer_userheadImageFragment.loadimage();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Registers for RefurbishCustomerActEvent on the bus and attaches handlers for search,
     * navigation, the add and edit screens and the per-customer actions. The subscription made
     * here is removed in onDestroy.
     */
    private void initListener() {
        // Another screen can post RefurbishCustomerActEvent with a customer to reload it here
        // through the same presenter path as a list tap.
        BusProvider.getBus().subscribe(this, new RxBus.Callback<RefurbishCustomerActEvent>() {
            @Override
            public void onEvent(RefurbishCustomerActEvent refurbishCustomerActEvent) {
                CUSTOMERS customer = refurbishCustomerActEvent.getCustomer();
                refurbishData(customer);

            }
        });
        b_query.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty field shows one toast and a one-character field shows another; only two
                // or more characters run the database search. For example "a" is rejected, while
                // "ab" fills the adapter and shows the list.
                if (!TextUtils.isEmpty(et_searchcustomer.getText().toString())) {
                    if (et_searchcustomer.getText().toString().length() >= 2) {
                        CUSTOMERSDBUtils.getInstance().getCustomerList(et_searchcustomer.getText().toString(), mCustomerNewAdapter);
                        showList();
                    } else {
                        ToastUtils.showToastShort(getString(R.string.edit_is_top_two));
                    }
                } else {
                    ToastUtils.showToastShort(getString(R.string.edit_is_null));
                }
            }
        });
        // With isIntentDetail set the screen closes at once. Otherwise back first returns from the
        // detail pane to the list, and a second back closes the screen.
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isIntentDetail) {
                    finish();
                } else {
                    if (layout_detail.getVisibility() == View.VISIBLE) {
                        showList();
                    } else {
                        finish();
                    }
                }
            }
        });
        // Empties the field and the result list and returns to list view; the text watcher below
        // also reacts to the emptied field.
        b_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_searchcustomer.setText("");
                mCustomerNewAdapter.updateData(new ArrayList<CUSTOMERS>());
                showList();
            }
        });
        // Opens CustomAddOrEditActivity for a result with request code 1007, with isAdd true and
        // intentAct 2 and no customer attached.
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAdd", true);
                bundle.putInt("intentAct", 2);
                Intent intent = new Intent(context, CustomAddOrEditActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1007);
            }
        });
        // Same target and request code as add, but with isAdd false and intentAct 1, and with both
        // the selected customer and its bean attached.
        b_edit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("INTENTKEY_CUSTOMER", mSelectCustomer);
                bundle.putSerializable("INTENTKEY_CUSTOMER_GROUP", mSelectCustomerBean);
                bundle.putBoolean("isAdd", false);
                bundle.putInt("intentAct", 1);
                Intent intent = new Intent(context, CustomAddOrEditActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1007);
            }
        });
        // The action buttons below each start their screen with mSelectCustomer as
        // INTENTKEY_CUSTOMER; setDetailView decides which of them are visible.
        b_recharge.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intentcustomerhistory = new Intent(context, CustomerRechargeActivity.class);
                intentcustomerhistory.putExtra("INTENTKEY_CUSTOMER", mSelectCustomer);
                startActivity(intentcustomerhistory);
            }
        });
        b_history.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intentcustomerhistory = new Intent(context, CustomerHistoryActivity.class);
                intentcustomerhistory.putExtra("INTENTKEY_CUSTOMER", mSelectCustomer);
                startActivity(intentcustomerhistory);
            }
        });
        b_exchange.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intentcustomerexchange = new Intent(context, CustomerExchangeActivity.class);
                intentcustomerexchange.putExtra("INTENTKEY_CUSTOMER", mSelectCustomer);
                startActivity(intentcustomerexchange);
            }
        });
        b_password.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intentcustomerpassword = new Intent(context, CustomerPasswordActivity.class);
                intentcustomerpassword.putExtra("INTENTKEY_CUSTOMER", mSelectCustomer);
                startActivity(intentcustomerpassword);
            }
        });
        b_timecard.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intentcustomertimecard = new Intent(context, CustomerTimecardActivity.class);
                intentcustomertimecard.putExtra("INTENTKEY_CUSTOMER", mSelectCustomer);
                startActivity(intentcustomertimecard);
            }
        });
        b_deposit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intentcustomerdeposit = new Intent(context, CustomerDepositActivity.class);
                intentcustomerdeposit.putExtra("INTENTKEY_CUSTOMER", mSelectCustomer);
                startActivity(intentcustomerdeposit);
            }
        });
        // Choosing is allowed only while XApi.ifusenetwork is true. It passes the two switch
        // states and both selected objects to MainActivity and closes this screen; otherwise a
        // toast says the action needs a connection.
        b_choose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (XApi.ifusenetwork) {
                    MainActivity.getInstance().chooseCustomer(cb_allowdiscount.isChecked(), cb_allowpoint.isChecked(), mSelectCustomer, mSelectCustomerBean);
                    finish();
                } else {
                    ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                }
            }
        });
        // Shown only when the screen was opened with a customer. It clears the customer held in
        // App, posts RefreshCustomerEvent, asks MainActivity to recompute its discount and closes.
        cancle_choose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                App.getInstance().setCustomer(null);
                BusProvider.getBus().post(new RefreshCustomerEvent());
                MainActivity.getInstance().refreshbyselectedCustomerdiscount();
                finish();
            }
        });
        et_searchcustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whenever the text becomes empty the results are dropped and list view is shown.
                // Because this runs on every change, setDetailView writing an empty customer code
                // into this field would also switch back to the list.
                if (TextUtils.isEmpty(s.toString())) {
                    mCustomerNewAdapter.updateData(new ArrayList<CUSTOMERS>());
                    showList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_searchcustomer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter, or key code 160, runs the search on the current text. The two-character
                // check used by the query button is not applied on this path.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {
                    // Action 0 is KeyEvent.ACTION_DOWN, so the search runs once per press, while
                    // returning true consumes both the down and up events of these keys.
                    if (event.getAction() == 0) {
                        CUSTOMERSDBUtils.getInstance().getCustomerList(et_searchcustomer.getText().toString(), mCustomerNewAdapter);
                        showList();
                        KeyboardUtils.hideSoftInput(et_searchcustomer);
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Single entry point for loading a customer: list taps, the bus event and the launch extra all
     * call it, and the presenter's getCustomer does the lookup.
     */
    private void refurbishData(CUSTOMERS customer) {
        getP().getCustomer(customer);
    }

    /**
     * Every network error gets the same short toast; the NetError details are not shown.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the bus callback from initListener stops receiving
        // events once the screen is destroyed.
        BusProvider.getBus().unregister(this);
        super.onDestroy();
    }


    /**
     * Stores both selected objects, switches to the detail pane and fills it. The bean must be
     * stored before setDetailView runs, because the timecard visibility check reads
     * mSelectCustomerBean.
     */
    public void changeCustomerData(cn.calsato.entity.CUSTOMERS mSelectCustomer, GetCustomerModel.DataBean.CustomerBean mSelectCustomerBean) {
        CustomerNewActivity.mSelectCustomer = mSelectCustomer;
        this.mSelectCustomerBean = mSelectCustomerBean;
        showDetail();
        setDetailView(mSelectCustomer);
    }


    private void showDetail() {
        layout_detail.setVisibility(View.VISIBLE);
        layout_list.setVisibility(View.GONE);
    }

    /**
     * Fills the detail pane from the customer and sets the visibility of each action button from
     * the client permissions in App. It also copies the customer code into the search field with
     * the cursor placed at its end.
     */
    public void setDetailView(cn.calsato.entity.CUSTOMERS selectCustomer) {
        et_searchcustomer.setText(selectCustomer.getCustomer_code());
        et_searchcustomer.setSelection(et_searchcustomer.getText().length());

        tv_customer_code.setText(String.format(StringUtils.getString(R.string.customer_code), selectCustomer.getCustomer_code()));
        if (!TextUtils.isEmpty(selectCustomer.getCustomer_name())) {
            tv_customer_name.setText(String.format(StringUtils.getString(R.string.customer_new_names), selectCustomer.getCustomer_name()));
        } else {
            tv_customer_name.setText("");

        }
        if (!TextUtils.isEmpty(selectCustomer.getPhone_number())) {
            tv_customer_phonenumber.setText(String.format(StringUtils.getString(R.string.customer_new_phone_number), selectCustomer.getPhone_number()));
        } else {
            tv_customer_phonenumber.setText("");
        }
        if (!TextUtils.isEmpty(selectCustomer.getCustomer_code())) {
            tv_customer_code.setText(String.format(StringUtils.getString(R.string.customer_code), selectCustomer.getCustomer_code()));
        } else {
            tv_customer_code.setText("");
        }
        // Balance is shown rounded to two decimals and points to three, each through NumberUtils
        // half-up rounding.
        tv_customer_balance.setText("" + NumberUtils.round2half_up(Double.valueOf(selectCustomer.getBalance())));
        tv_customer_point.setText("" + NumberUtils.round3half_up(Double.valueOf(selectCustomer.getPoint())));
        tv_customer_discount.setText(selectCustomer.getDiscount_rate());
        if (TextUtils.isEmpty(selectCustomer.getExpired_date())) {
            tv_customer_expiredate.setText(getString(R.string.customerquery_expiredate) + "\uff1a   " + getString(R.string.no_setting));
        } else {
            // Longer expiry values are cut to their first 10 characters, so a 19-character value
            // shows only its first 10; shorter ones are shown whole.
            if (selectCustomer.getExpired_date().length() > 10) {
                tv_customer_expiredate.setText(getString(R.string.customerquery_expiredate) + "\uff1a   " + selectCustomer.getExpired_date().substring(0, 10));
            } else {
                tv_customer_expiredate.setText(getString(R.string.customerquery_expiredate) + "\uff1a   " + selectCustomer.getExpired_date());
            }
        }
        if (TextUtils.isEmpty(selectCustomer.getBirthday())) {
            tv_customer_birthdate.setText(getString(R.string.customerquery_birthdate) + "\uff1a   " + getString(R.string.no_setting));
        } else {
            // The prefix depends on birthday_type: 0 and 1 each use their own prefix, and the
            // midnight time suffix is removed. For any other type the label keeps its previous
            // text.
            if (selectCustomer.getBirthday_type() == 0) {
                tv_customer_birthdate.setText(getString(R.string.customerquery_birthdate) + "\uff1a   \u516c\uff1a" + selectCustomer.getBirthday().replace("T00:00:00", ""));
            } else if (selectCustomer.getBirthday_type() == 1) {
                tv_customer_birthdate.setText(getString(R.string.customerquery_birthdate) + "\uff1a   \u519c\uff1a" + selectCustomer.getBirthday().replace("T00:00:00", ""));

            }
        }
        if (!TextUtils.isEmpty(selectCustomer.getMemo())) {
            tv_customer_remark.setText(getString(R.string.withdraw_remark_trim) + "\uff1a   " + selectCustomer.getMemo());
        } else {
            tv_customer_remark.setText(getString(R.string.withdraw_remark_trim) + "\uff1a   " + getString(R.string.no_setting));

        }
        // Each of these buttons is shown only when its client permission is on. Exchange needs
        // either the point or the gift permission.
        if (App.getInstance().getClientPermissionsBean().isCustomerHistoryQueryEnabled()) {
            b_history.setVisibility(View.VISIBLE);
        } else {
            b_history.setVisibility(View.GONE);
        }
        if (App.getInstance().getClientPermissionsBean().isCustomerRechargeEnabled()) {
            b_recharge.setVisibility(View.VISIBLE);
        } else {
            b_recharge.setVisibility(View.GONE);
        }
        if (App.getInstance().getClientPermissionsBean().isPointExchangeEnabled()|| App.getInstance().getClientPermissionsBean().isGiftExchangeEnabled()) {
            b_exchange.setVisibility(View.VISIBLE);
        } else {
            b_exchange.setVisibility(View.GONE);
        }
        if (App.getInstance().getClientPermissionsBean().isChangeCustomerPasswordEnabled()) {
            b_password.setVisibility(View.VISIBLE);
        } else {
            b_password.setVisibility(View.GONE);
        }


        // The timecard and deposit buttons are updated only when the industry setting equals
        // "1002"; for any other industry they keep whatever visibility they already had.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            if (App.getInstance().getGetSettingModel().getData().getTime_card_enabled() == 1) {
                // Timecard needs three things: the store setting time_card_enabled equal to 1, a
                // loaded bean with timecard_enabled equal to 1, and at least one of the
                // consumption, recharge or refund permissions. A null bean hides the button.
                if (mSelectCustomerBean != null && mSelectCustomerBean.getTimecard_enabled() == 1) {
                    if (App.getInstance().getClientPermissionsBean().isTimecardConsumptionEnabled() || App.getInstance().getClientPermissionsBean().isTimecardRechargeEnabled() || App.getInstance().getClientPermissionsBean().isTimecardRefundEnabled()) {
                        b_timecard.setVisibility(View.VISIBLE);
                    } else {
                        b_timecard.setVisibility(View.GONE);
                    }
                }else{
                    b_timecard.setVisibility(View.GONE);
                }
            } else {
                b_timecard.setVisibility(View.GONE);
            }
            // Deposit is shown when either the mail or the get permission is on.
            if (App.getInstance().getClientPermissionsBean().isCustomerMailEnabled() || App.getInstance().getClientPermissionsBean().isCustomerGetEnabled()) {
                b_deposit.setVisibility(View.VISIBLE);
            } else {
                b_deposit.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Opposite of showDetail: exactly one of the two panes is visible at a time.
     */
    private void showList() {
        layout_detail.setVisibility(View.GONE);
        layout_list.setVisibility(View.VISIBLE);
    }


}
