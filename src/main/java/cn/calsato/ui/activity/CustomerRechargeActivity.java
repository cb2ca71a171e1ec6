/*
 * Tops up a customer's stored balance. The customer comes from the launching intent, and the
 * operator either picks a preset recharge grade or types pay, gift and point amounts, then chooses
 * a payment method and an employee and submits. The amounts live in the string fields pay, gift,
 * point and total. The grade dialog, the TextWatchers and the public getters and setters all read
 * and write these fields. Cash and card go straight to RechargePresenter with a generated order
 * number, while Alipay and WeChat open PayDialog dialogs whose scanned payment code returns
 * through onActivityResult.
 */
package cn.calsato.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.presenter.RechargePresenter;
import cn.calsato.ui.adapter.CustomerPaymentAdapter;
import cn.calsato.ui.adapter.Spinner_PaymentAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.CustomerNewDialog;
import cn.calsato.widget.dialog.PayDialog;

import com.blankj.rxbus.RxBus;
import com.king.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 会员充值
 */
public class CustomerRechargeActivity extends XActivity<RechargePresenter> {
    /**
     * 当前余额
     */
    @BindView(R.id.tv_current_balance)
    TextView tv_current_balance;

    /**
     * 充值套餐
     */
    @BindView(R.id.tv_rechargesets)
    TextView tv_rechargesets;
    /**
     * 没有套餐
     */
    @BindView(R.id.tv_none)
    TextView tv_none;


    /**
     * 充值金额
     */
    @BindView(R.id.et_rechargemoney)
    EditText et_rechargemoney;

    /**
     * 赠送金额
     */
    @BindView(R.id.et_givemoney)
    EditText et_givemoney;
    /**
     * 实际到账金额
     */
    @BindView(R.id.tv_additionalmoney)
    TextView tv_additionalmoney;
    /**
     * 赠送积分
     */
    @BindView(R.id.et_givepoint)
    EditText et_givepoint;

    /**
     * 支付方式
     */
    private CustomerPaymentAdapter paymentAdapter;
    /**
     * Grid of payment methods; it and the spinner both write the payment field, and whichever the
     * operator touched last wins.
     */
    @BindView(R.id.rv_payment)
    RecyclerView rv_payment;
    /**
     * Code of the chosen payment method, taken from paymentlist; it stays null until the spinner
     * or the grid picks one, and submit refuses an empty value.
     */
    private String payment;
    /**
     * Shared by the spinner adapter and the grid adapter; initData fills it with four codes before
     * either adapter is built, and submit matches the codes with contains.
     */
    private List<String> paymentlist = new ArrayList<>();
    /**
     * Starts as an empty list in initData(Bundle) and is then replaced by the recharge grades from
     * the cached settings in initViews; submit branches on its size.
     */
    private List<GetSettingModel.DataBean.RechargeGradeBean> mRechargeGradeList;


    /**
     * 打印充值凭证
     */
    @BindView(R.id.sb_ifprint)
    Switch sb_ifprint;

    /**
     * 备注
     */
    @BindView(R.id.et_remark)
    EditText et_remark;

    /**
     * Tapping it opens the employee search dialog; the picked employee's name is shown here.
     */
    @BindView(R.id.tv_employee)
    TextView tv_employee;

    /**
     * Payment method drop-down over the same paymentlist as the grid; refreshData resets it to
     * position 0.
     */
    @BindView(R.id.s_payment)
    Spinner s_payment;

    /**
     * Submit button, bound to the b_exchange view id; the key listeners on the three amount fields
     * trigger it too.
     */
    @BindView(R.id.b_exchange)
    Button b_recharge;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    //当前会员
    private CUSTOMERS customer;
    //员工
    private EMPLOYEES employee;

    /**
     * Filled only when getEmployees calls back, so the employee dialog gets whatever this holds at
     * the moment of the tap.
     */
    private List<EMPLOYEES> mEmployeesList;
    @BindView(R.id.ll_rechargesets)
    LinearLayout ll_rechargesets;
    /**
     * The amounts are kept as strings and start at "0"; total is always rebuilt as pay plus gift,
     * while point stays outside the sum.
     */
    private String pay = "0";

    private String gift = "0";
    private String point = "0";
    private String total = "0";


    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_recharge;
    }

    /**
     * Supplies the presenter that getP() returns to the rest of this class.
     */
    @Override
    public RechargePresenter newP() {
        return new RechargePresenter();
    }

    /**
     * initData must run before initViews, so that paymentlist and the customer are ready when the
     * adapters and listeners are built.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mRechargeGradeList = new ArrayList<>();
        initData();
        initViews();
        initListeners();
        initEvents();

    }

    /**
     * Listens on the "clientpermissions" tag; when the event carries 29 it reapplies the same
     * input-type rule as initViews, so a permission change takes effect on the open screen.
     */
    private void initEvents() {
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer type) {
                if (type == 29) {
                    // The signed flag lets a minus sign be typed, which allows negative recharge,
                    // gift and point values.
                    if (App.getInstance().getClientPermissionsBean().isNegativeRefillingEnabled()) {
                        et_rechargemoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        et_givemoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                        et_givepoint.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    } else {
                        et_rechargemoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        et_givemoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        et_givepoint.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    }
                }
            }
        });

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every RxBus subscription registered with this activity as subscriber, including
        // the one from initEvents.
        RxBus.getDefault().unregister(this);
    }

    private void initViews() {
        // Only the sign flag depends on the permission; decimal input is allowed either way.
        if (App.getInstance().getClientPermissionsBean().isNegativeRefillingEnabled()) {
            et_rechargemoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_givemoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_givepoint.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else {
            et_rechargemoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_givemoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_givepoint.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // The grade flag is read from the cached settings each time; only the values 1 and 0 are
        // handled, and any other value leaves the views as the layout defines them.
        mRechargeGradeList = App.getInstance().getGetSettingModel().getData().getRecharge_grade();
        if (App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled() == 1) {
            tv_rechargesets.setEnabled(true);
            ll_rechargesets.setVisibility(View.VISIBLE);
        } else if (App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled() == 0) {
            tv_rechargesets.setEnabled(false);
            tv_rechargesets.setText("");
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            ll_rechargesets.setVisibility(View.INVISIBLE);
        }
        if (App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled() == 1
                || App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled() == 0) {
            // The grade dialog is prepared with the grade list and a listener for both flag
            // values. Picking a grade copies its pay, gift and point into the fields and shows
            // them rounded. When the flag is 0 the TextWatchers are attached, so these setText
            // calls also run them and store the rounded text back into pay, gift and point.
            CustomerNewDialog.showSearchRechargeGradeDialog(context, mRechargeGradeList, new CustomerNewDialog.CustomerGroupClickListener() {
                @Override
                public void onClick(int position) {
                    if (mRechargeGradeList != null) {
                        GetSettingModel.DataBean.RechargeGradeBean rechargeGradeBean = mRechargeGradeList.get(position);
                        pay = rechargeGradeBean.getPay();
                        gift = rechargeGradeBean.getGift();
                        point = rechargeGradeBean.getPoint();
                        // The sum is turned into a string by concatenation; for example pay "100"
                        // and gift "20" add to 120 before display.
                        total = "" + CalculationUtils.add(Double.valueOf(pay), Double.valueOf(gift));
                        et_rechargemoney.setText(NumberUtils.round2half_up(pay));
                        et_givemoney.setText(NumberUtils.round2half_up(gift));
                        tv_additionalmoney.setText(NumberUtils.round2half_up(total));
                        et_givepoint.setText(NumberUtils.round2half_up(point));
                        tv_rechargesets.setText(String.format(StringUtils.getString(R.string.rechargehowmuchgifthowmuch), rechargeGradeBean.getPay(), rechargeGradeBean.getGift()));
                    }
                }

                @Override
                public void onEmpClick(List<EMPLOYEES> employeesList, int position) {

                }
            });
        }


        // Manual entry is enabled only when the grade flag is 0; with flag 1 the amounts come only
        // from the grade dialog.
        if (App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled() == 0) {
            et_rechargemoney.setEnabled(true);
            et_givemoney.setEnabled(true);
            et_givepoint.setEnabled(true);
            et_rechargemoney.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Mapping an empty field to "0" keeps Double.valueOf from failing on "". For
                    // example, clearing the recharge field while gift is "5" shows a total of 5.
                    if (TextUtils.isEmpty(s.toString())) {
                        pay = "0";
                    } else {
                        pay = s.toString();
                    }
                    // The TextWatchers keep pay, gift and total in step with the fields, and an
                    // empty field counts as "0". A lone "-" or "." typed into a signed or decimal
                    // field fails to parse, and the total then counts as "0".
                    try {
                        total = "" + CalculationUtils.add(Double.valueOf(pay), Double.valueOf(gift));
                    } catch (NumberFormatException e) {
                        total = "0";
                    }
                    // The raw sum is shown here, unlike the grade path, which rounds it first.
                    tv_additionalmoney.setText(total);
                }
            });
            et_givemoney.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        gift = "0";
                    } else {
                        gift = s.toString();
                    }
                    try {
                        total = "" + CalculationUtils.add(Double.valueOf(pay), Double.valueOf(gift));
                    } catch (NumberFormatException e) {
                        total = "0";
                    }
                    tv_additionalmoney.setText(total);
                }
            });
            et_givepoint.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Point is only stored; it does not take part in total.
                    if (TextUtils.isEmpty(s.toString())) {
                        point = "0";
                    } else {
                        point = s.toString();
                    }
                }
            });
        }

        //支付方式下拉选择
        Spinner_PaymentAdapter spinner_paymentAdapter = new Spinner_PaymentAdapter(context, paymentlist);
        s_payment.setAdapter(spinner_paymentAdapter);
        // Picking a row stores its code as the payment method; refreshData's setSelection(0)
        // points this at the first entry, CASH.
        s_payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spinner_paymentAdapter.getmList() != null) {
                    payment = spinner_paymentAdapter.getmList().get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Loads the employee list asynchronously for the employee dialog.
        getP().getEmployees(new RechargePresenter.EmployeesListerner() {
            @Override
            public void onResult(List<EMPLOYEES> employeesList) {
                mEmployeesList = employeesList;
            }
        });


        // Enter on any amount field submits through performClick, and Escape closes the screen.
        // Only ACTION_DOWN counts, so one key press does not fire twice, and returning true
        // consumes the key.
        et_givemoney.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        b_recharge.performClick();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });
        et_givepoint.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        b_recharge.performClick();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });
        et_rechargemoney.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        b_recharge.performClick();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });

        // Submit checks the amounts first, then the payment method, then sends the request down
        // the path that matches that method.
        b_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while a request is pending, and early returns enable it
                // again. The view is passed to the payment dialogs and the presenter together with
                // the print switch.
                v.setEnabled(false);
                // With grades configured, the stored strings are checked; with none, only the
                // displayed total text is checked.
                if (mRechargeGradeList.size() > 0) {
                    if (TextUtils.isEmpty(pay)
                            || TextUtils.isEmpty(gift)
                            || TextUtils.isEmpty(total)
                            || TextUtils.isEmpty(point)
                            || Double.doubleToLongBits(Double.valueOf(total)) == 0) {
                        ToastUtils.showToastShort(R.string.pleasechoosesetorsetrechargeoptions);
                        v.setEnabled(true);
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(tv_additionalmoney.getText().toString())) {
                        ToastUtils.showToastShort(R.string.please_set_add_momey);
                        v.setEnabled(true);
                        return;
                    } else if (Double.valueOf(tv_additionalmoney.getText().toString()) == 0) {
                        ToastUtils.showToastShort(R.string.please_set_add_momey);
                        v.setEnabled(true);
                        return;
                    }
                }
                if (TextUtils.isEmpty(payment)) {
                    ToastUtils.showToastShort(R.string.please_select_payment);
                    v.setEnabled(true);
                    return;
                }
                // contains matches the codes from paymentlist; CASH and CARD fall through to the
                // direct presenter call.
                if (payment.contains("ALIPAY")) {
                    PayDialog.showAlipayRechargeDialog(CustomerRechargeActivity.this, customer, sb_ifprint, v);
                } else if (payment.contains("WEIXIN")) {
                    PayDialog.showWeixinPayRechargeDialog(CustomerRechargeActivity.this, customer, sb_ifprint, v);
                    // Unlike the Alipay dialog, the WeChat dialog does not enable the button again
                    // when it closes, so the button is enabled while the dialog covers it.
                    if (PayDialog.dialog_weixinrecharge != null && PayDialog.dialog_weixinrecharge.isShowing()) {
                        v.setEnabled(true);
                    }
                } else {
                    // nextInt(99999) gives 0 to 99998, which is left-padded to five digits; for
                    // example 42 becomes "00042" and is appended to the current millisecond time
                    // to form the order number.
                    int value = new Random().nextInt(99999);
                    String valueStr = value + "";
                    int length = valueStr.length();
                    for (int i = 0; i < 5 - length; i++) {
                        valueStr = "0" + valueStr;
                    }
                    String orderNo = System.currentTimeMillis() + valueStr;
                    // The button is not enabled again on this path; it is handed to the presenter
                    // together with the print switch.
                    getP().recharge(CustomerRechargeActivity.this, customer, orderNo, sb_ifprint, v);
                }

            }
        });

        //选择支付方式
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(context, 4);
        // Four columns fit all four payment codes in a single row.
        rv_payment.setLayoutManager(gridLayoutManager3);
        paymentAdapter = new CustomerPaymentAdapter(context, paymentlist);
        rv_payment.setAdapter(paymentAdapter);
        paymentAdapter.setOnItemClickListener(new CustomerPaymentAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // The grid sets payment without moving the spinner, so the two controls can show
                // different choices.
                payment = paymentlist.get(position);
            }
        });

        tv_employee.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Picking an employee stores it and shows its name; the dialog receives the list
                // as loaded so far.
                CustomerNewDialog.showSearchEmployessDialog(context, mEmployeesList, new CustomerNewDialog.CustomerGroupClickListener() {
                    @Override
                    public void onClick(int position) {

                    }

                    @Override
                    public void onEmpClick(List<EMPLOYEES> employeesList, int position) {
                        employee = employeesList.get(position);
                        tv_employee.setText(employee.getEmployee_name());
                    }
                });
            }
        });

        tv_rechargesets.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Called without arguments; the dialog was prepared earlier in this method by
                // showSearchRechargeGradeDialog with the grade list and its listener.
                CustomerNewDialog.showRechargeGradeDialog();
            }
        });
    }

    /**
     * Submits with a caller-given order number for this activity's current customer, the same
     * presenter call that the cash path makes.
     */
    public void recharge(String orderNo, Switch sb_ifprint, View v) {
        RechargePresenter p = getP();
        p.recharge(CustomerRechargeActivity.this, customer, orderNo, sb_ifprint, v);
    }

    private void initListeners() {
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The order matters: position 0, which refreshData selects, is CASH.
        paymentlist.add("CASH");
        paymentlist.add("CARD");
        paymentlist.add("ALIPAY");
        paymentlist.add("WEIXIN");
        // If the extra is absent, the customer stays null, nothing is refreshed, and a submit
        // passes null on.
        customer = (CUSTOMERS) getIntent().getSerializableExtra("INTENTKEY_CUSTOMER");
        if (customer != null) {
            refreshData(customer);
        }
    }

    /**
     * 根据客户信息刷新界面
     *
     * @param c
     */
    public void refreshData(CUSTOMERS c) {
        // Clears the entry fields according to the grade flag; with flag 0 the amount strings also
        // go back to "0", so the next total starts from zero.
        tv_current_balance.setText(c.getBalance());
        if (App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled() == 1) {
            tv_rechargesets.setText("");
            et_remark.setText("");
        } else if (App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled() == 0) {
            et_rechargemoney.setText("");
            et_givemoney.setText("");
            tv_additionalmoney.setText("");
            et_givepoint.setText("");
            et_remark.setText("");
            pay = "0";
            gift = "0";
            point = "0";
            total = "0";
        }
        // Position 0 is CASH, so the spinner goes back to cash after each refresh.
        s_payment.setSelection(0);
        tv_employee.setText("");
    }

    public void setEmployee(EMPLOYEES employee) {
        this.employee = employee;
    }

    public String getPayment() {
        return payment;
    }

    /**
     * These getters and setters let other code read or overwrite the amount strings; the setters
     * change only the fields, neither the views nor total.
     */
    public String getPay() {
        return pay;
    }

    public String getGift() {
        return gift;
    }

    public String getPoint() {
        return point;
    }

    public String getTotal() {
        return total;
    }

    public EMPLOYEES getEmployee() {
        return employee;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setTotal(String total) {
        this.total = total;
    }


    /**
     * Exposes the remark field so callers can read the note typed for the recharge.
     */
    public EditText getEt_remark() {
        return et_remark;
    }

    public void showError(NetError error) {
        // Every network error shows the same generic toast; the details of the error are not
        // shown.
        ToastUtils.showToastShort(R.string.neterror);
    }


    //充值扫描付款码
    @AfterPermissionGranted(2)
    public void checkCameraPermissions_Pay() {
        // The request code 2 matches @AfterPermissionGranted(2), so EasyPermissions calls this
        // method again once the camera permission is granted.
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) { // 已经获得过权限，不必再次申请。
            // Scanning starts only when the permission is held; the result comes back through
            // onActivityResult under this request code.
            startActivityForResult(new Intent(this, CaptureActivity.class), IntentConstants.REQUESTCODE_SCANCODE_PAY);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera), 2, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with data is handled; a cancelled scan or any other request code
        // is ignored.
        if (requestCode == IntentConstants.REQUESTCODE_SCANCODE_PAY) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Plays MainActivity's beep and vibration to confirm the scan.
                    MainActivity.getInstance().getBeepManager().playBeepSoundAndVibrate();
                    String code = data.getStringExtra("SCAN_RESULT");
                    Log.e("code", code);
                    // An empty scan result is dropped before any payment is tried.
                    if (TextUtils.isEmpty(code)) {
                        return;
                    }
                    // The code goes to whichever payment dialog is showing, Alipay first; if
                    // neither dialog is open, the code is dropped.
                    if (PayDialog.dialog_alipayrecharge != null && PayDialog.dialog_alipayrecharge.isShowing()) {
                        PayDialog.doAlipayrechargeNew(code, CustomerRechargeActivity.this);
                    } else if (PayDialog.dialog_weixinrecharge != null && PayDialog.dialog_weixinrecharge.isShowing()) {
                        PayDialog.dowechatpayrechargeNew(code, CustomerRechargeActivity.this);
                    }
                }
            }
        }
    }
}
