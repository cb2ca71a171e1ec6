/*
 * Runs a form for topping up a chosen customer's balance. It holds the chosen recharge grade,
 * employee, payment method, pay, gift, point, total and remark, and exposes them through getters.
 * Tapping a row swaps edit_layout for list_layout, which shows either the shared TextSelectAdapter
 * list or the et_data field, and hides the host's bottom layout. Picking an item or pressing Enter
 * calls viewBack to restore the form. Typed text goes through a TextWatcher into changeShowText,
 * which uses editType to choose the value to update and recomputes total as pay plus gift.
 * refreshData resets the form for a new customer, and an RxBus subscription, unregistered in
 * onDestroyView, refreshes whether signed input is allowed.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.presenter.RechargePresenter;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.adapter.TextSelectAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NumberUtils;

import com.blankj.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class RechargeFragment extends XFragment<RechargePresenter> {
    @BindView(R.id.ll_rechargeset)
    LinearLayout ll_rechargeset;
    @BindView(R.id.tv_rechargesets)
    TextView tv_rechargesets;
    @BindView(R.id.iv_rechargesets)
    ImageView iv_rechargesets;
    @BindView(R.id.tv_current_balance)
    TextView tv_current_balance;
    @BindView(R.id.ll_employee)
    LinearLayout ll_employee;
    @BindView(R.id.tv_employee)
    TextView tv_employee;
    @BindView(R.id.iv_employee)
    ImageView iv_employee;
    @BindView(R.id.ll_paymethod)
    LinearLayout ll_paymethod;
    @BindView(R.id.tv_payment)
    TextView tv_payment;
    @BindView(R.id.ll_rechargemoney)
    LinearLayout ll_rechargemoney;
    @BindView(R.id.tv_rechargemoney)
    TextView tv_rechargemoney;
    @BindView(R.id.iv_rechargemoney)
    ImageView iv_rechargemoney;
    @BindView(R.id.ll_givemoney)
    LinearLayout ll_givemoney;
    @BindView(R.id.tv_givemoney)
    TextView tv_givemoney;
    @BindView(R.id.iv_givemoney)
    ImageView iv_givemoney;
    @BindView(R.id.tv_additionalmoney)
    TextView tv_additionalmoney;
    @BindView(R.id.ll_givepoint)
    LinearLayout ll_givepoint;
    @BindView(R.id.tv_givepoint)
    TextView tv_givepoint;
    @BindView(R.id.iv_givepoint)
    ImageView iv_givepoint;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.ll_remark)
    LinearLayout ll_remark;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;
    @BindView(R.id.edit_layout)
    LinearLayout edit_layout;
    @BindView(R.id.list_layout)
    LinearLayout list_layout;
    @BindView(R.id.iv_list_back)
    ImageView iv_list_back;
    @BindView(R.id.tv_list_title)
    TextView tv_list_title;
    @BindView(R.id.et_data)
    EditText et_data;
    /**
     * A single adapter serves three lists: grades, employees and payment methods. Each row's click
     * handler reloads the adapter's data and selection before the list is shown.
     */
    TextSelectAdapter mAdapter;

    private EMPLOYEES employee;
    private String payment; //"CASH", "CARD", "ALIPAY", "WEIXIN"
    /**
     * Filled in initData with four codes in a fixed order. A tapped position in the payment list
     * indexes this list directly, so the order must match what updatePayMentData displays.
     */
    private List<String> paymentlist = new ArrayList<>();

    /**
     * Held as strings, and changeShowText parses pay and gift with Double.valueOf. Deselecting a
     * grade sets them to "", which is why changeShowText swaps an empty pay or gift for "0" before
     * parsing.
     */
    private String pay = "0";
    private String gift = "0";
    private String point = "0";
    private String total = "0";

    /**
     * Replaced in initData by the grade list from the settings model. A tapped grade position
     * indexes it.
     */
    private List<GetSettingModel.DataBean.RechargeGradeBean> mRechargeGrade =new ArrayList<>();
    /**
     * Replaced by the list the presenter passes to its callback in initData. Until then an
     * employee tap has nothing to index.
     */
    private List<EMPLOYEES> mEmployeesList =new ArrayList<>();

    ///////是否可以配置负充值值
    private boolean hasNegativeRefillingEnabled;
    /**
     * Set from client permissions in initViews and again on each qualifying RxBus event. It is
     * only read by changeInputType when a numeric row opens, so a change applies the next time a
     * row is opened.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The views are already bound here, so refreshData, called from initData, can write
        // labels. initViews runs afterwards and may overwrite tv_rechargesets with the none symbol
        // when grades are off or empty.
        initData();
        initViews();
        initListeners();
        initEvents();
    }

    private void initEvents() {
        //事件 - 客户权限
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer integer) {
                if (integer == 29) {
                    if (App.getInstance().getClientPermissionsBean().isNegativeRefillingEnabled()) {
                        hasNegativeRefillingEnabled = true;
                    } else {
                        hasNegativeRefillingEnabled = false;
                    }
                }

            }
        });
    }

    private void initListeners() {
        ll_rechargeset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing rechargePos lets the adapter highlight the current grade; -1 means
                // nothing is highlighted.
                showListLayout(getString(R.string.rechargeset));
                mAdapter.updateRechargeMentData(mRechargeGrade);
                mAdapter.setSelection(rechargePos);
                showButtomLayout(false);
            }
        });
        ll_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListLayout(getString(R.string.employee));
                mAdapter.updateEmployessData(mEmployeesList);
                mAdapter.setSelection(employeePos);
                showButtomLayout(false);
            }
        });
        ll_paymethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListLayout(getString(R.string.paymethod));
                mAdapter.updatePayMentData(paymentlist);
                mAdapter.setSelection(paymethodPos);
                showButtomLayout(false);
            }
        });
        ll_rechargemoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount rows open only while no grade is chosen, that is, while the grade
                // label is empty or shows the none symbol. Once a grade is picked, its values fill
                // these rows and their arrows are hidden.
                if (TextUtils.isEmpty(tv_rechargesets.getText().toString())
                        || tv_rechargesets.getText().toString().equals(getString(R.string.currencysymbol_none))) {
                    showEditLayout(getString(R.string.rechargemoney));
                    // editType is set before et_data.setText because setText fires
                    // afterTextChanged. That call routes the current label text back through
                    // changeShowText into the matching field. With the old editType it would
                    // overwrite a different value.
                    editType = RECHARGEMONEY;
                    changeInputType();
                    et_data.setText(tv_rechargemoney.getText().toString());
                    showButtomLayout(false);
                }
            }
        });
        ll_givemoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tv_rechargesets.getText().toString())
                        || tv_rechargesets.getText().toString().equals(getString(R.string.currencysymbol_none))) {
                    showEditLayout(getString(R.string.givemoney));
                    editType = GIVEMONEY;
                    changeInputType();
                    et_data.setText(tv_givemoney.getText().toString());
                    showButtomLayout(false);
                }

            }
        });
        ll_givepoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tv_rechargesets.getText().toString())
                        || tv_rechargesets.getText().toString().equals(getString(R.string.currencysymbol_none))) {
                    showEditLayout(getString(R.string.givepoint));
                    editType = GIVEPOINT;
                    changeInputType();
                    et_data.setText(tv_givepoint.getText().toString());
                    showButtomLayout(false);
                }

            }
        });
        ll_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditLayout(getString(R.string.remark_withdrawal));
                editType = REMARK;
                // Remarks use plain text input, and changeShowText case 4 only copies the text to
                // tv_remark without touching any amount.
                et_data.setInputType(InputType.TYPE_CLASS_TEXT);
                et_data.setText(tv_remark.getText().toString());
                showButtomLayout(false);
            }
        });
        // Does the same as viewBack: returns to the form without changing any selection.
        iv_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_layout.setVisibility(View.VISIBLE);
                list_layout.setVisibility(View.GONE);
                showButtomLayout(true);
            }
        });
    }
    /**
     * Restores the form and the host's bottom layout. Called after every list pick and on Enter in
     * the edit field.
     */
    private void viewBack() {
        edit_layout.setVisibility(View.VISIBLE);
        list_layout.setVisibility(View.GONE);
        showButtomLayout(true);
    }
    /**
     * Reuses list_layout for free-text entry, showing ll_edit instead of the RecyclerView, with
     * the row name as the title.
     */
    private void showEditLayout(String str) {
        edit_layout.setVisibility(View.GONE);
        list_layout.setVisibility(View.VISIBLE);
        rv_list.setVisibility(View.GONE);
        ll_edit.setVisibility(View.VISIBLE);
        tv_list_title.setText(str);
    }

    private void showListLayout(String str) {
        edit_layout.setVisibility(View.GONE);
        list_layout.setVisibility(View.VISIBLE);
        rv_list.setVisibility(View.VISIBLE);
        ll_edit.setVisibility(View.GONE);
        tv_list_title.setText(str);
    }

    /**
     * The signed flag lets the user type "-". That is why changeShowText treats a lone "-" in pay
     * or gift as zero.
     */
    private void changeInputType() {
        if (hasNegativeRefillingEnabled) {
            et_data.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else {
            et_data.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    private void initViews() {
        //列表
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv_list.setLayoutManager(manager);
        mAdapter = new TextSelectAdapter(context);
        rv_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new TextSelectAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder itemView, final int position, int type, String data) {
                switch (type) {
                    case 2:
                        employeePos = position;
                        EMPLOYEES employees = mEmployeesList.get(position);
                        setEmployee(employees);
                        tv_employee.setText(employees.getEmployee_name());
                        break;
                    case 3:
                        // Tapping the grade that is already chosen deselects it. The values and
                        // labels are cleared to "", the label shows the none symbol, rechargePos
                        // returns to -1, and the arrows reappear so the amount rows can be edited
                        // by hand again.
                        if (rechargePos == position) {
                            pay = "";
                            gift = "";
                            point = "";
                            total = "";
                            tv_rechargemoney.setText(pay);
                            tv_givemoney.setText(gift);
                            tv_additionalmoney.setText(total);
                            tv_givepoint.setText(point);
                            tv_rechargesets.setText(getString(R.string.currencysymbol_none));
                            rechargePos = -1;
                            visibleGoImg();
                        } else {
                            rechargePos = position;
                            GetSettingModel.DataBean.RechargeGradeBean bean = mRechargeGrade.get(position);
                            pay = bean.getPay();
                            gift = bean.getGift();
                            point = bean.getPoint();
                            // The fields keep the grade's raw strings, while the labels show them
                            // through NumberUtils.round2half_up. For example, pay "50" and gift
                            // "5" give total from add(50.0, 5.0).
                            total = CalculationUtils.add(Double.valueOf(pay),Double.valueOf(gift))+"";

                            tv_rechargemoney.setText(NumberUtils.round2half_up(pay));
                            tv_givemoney.setText(NumberUtils.round2half_up(gift));
                            tv_additionalmoney.setText(NumberUtils.round2half_up(total));
                            tv_givepoint.setText(NumberUtils.round2half_up(point));
                            tv_rechargesets.setText(data);
                            // Hiding the arrows marks the amount rows as locked while a grade is
                            // selected.
                            iv_rechargemoney.setVisibility(View.INVISIBLE);
                            iv_givemoney.setVisibility(View.INVISIBLE);
                            iv_givepoint.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 4:
                        paymethodPos = position;
                        payment = paymentlist.get(position);
                        // The stored value is the payment code; the label shows its text from
                        // DictionaryConstants.payment.
                        tv_payment.setText(DictionaryConstants.payment.get(payment));
                        break;
                }

                viewBack();
            }
        });

        //客户是否能够设置负充值
        if (App.getInstance().getClientPermissionsBean().isNegativeRefillingEnabled()) {
            hasNegativeRefillingEnabled = true;
        } else {
            hasNegativeRefillingEnabled = false;
        }

        //充值档位是否打开
        if (App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled() == 1) {
            //充值档位是否有值，没有值得时候，就不能点击
            if (App.getInstance().getGetSettingModel().getData().getRecharge_grade() != null && App.getInstance().getGetSettingModel().getData().getRecharge_grade().size() != 0) {
                iv_rechargesets.setVisibility(View.VISIBLE);
                ll_rechargeset.setEnabled(true);
            } else {
                ll_rechargeset.setEnabled(false);
                iv_rechargesets.setVisibility(View.GONE);
                tv_rechargesets.setText(getString(R.string.currencysymbol_none));
            }
        } else if (App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled() == 0) {
            ll_rechargeset.setEnabled(false);
            iv_rechargesets.setVisibility(View.GONE);
            tv_rechargesets.setText(getString(R.string.currencysymbol_none));

            ll_rechargemoney.setEnabled(true);
            ll_givemoney.setEnabled(true);
            ll_givepoint.setEnabled(true);
        }

        //监听EditText文本的变化
        et_data.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            changeShowText(editable.toString());
            }
        });

        //监听EditText键盘事件
        et_data.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        viewBack();
                        KeyboardUtils.hideSoftInput(view);

                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * changeShowText switches on the literals 1 to 4, which match these values. editType starts at
     * 0, so text changes before any row opens match no case.
     */
    private int RECHARGEMONEY=1;
    private int GIVEMONEY=2;
    private int GIVEPOINT=3;
    private int REMARK=4;
    private int editType;

    /**
     * The label always gets the raw typed string, while pay and gift fall back to "0" for empty or
     * "-" input, so the label and the stored value can differ.
     */
    private void changeShowText(String str) {
        switch (editType) {
            case 1:
                if (TextUtils.isEmpty(str.toString()) || str.toString().equals("-")) {
                    pay = "0";
                } else {
                    pay = str.toString();
                }
                if (TextUtils.isEmpty(gift)) {
                    gift = "0";
                }
                // The total is pay plus gift, so a pay of "100" and a gift of "20" give a total
                // shown as 120.0. A lone "-" typed while signed input is on is stored as "0" until
                // a digit follows it.
                total = CalculationUtils.add(Double.valueOf(pay), Double.valueOf(gift)) + "";
                tv_additionalmoney.setText(total);
                tv_rechargemoney.setText(str.toString());
                break;
            case 2:
                if (TextUtils.isEmpty(str.toString()) || str.toString().equals("-")) {
                    gift = "0";
                } else {
                    gift = str.toString();
                }
                if (TextUtils.isEmpty(pay)) {
                    pay = "0";
                }
                // Mirrors case 1 with the roles of pay and gift swapped, keeping total equal to
                // pay plus gift whichever one was edited.
                total = CalculationUtils.add(Double.valueOf(pay), Double.valueOf(gift)) + "";
                tv_additionalmoney.setText(total);
                tv_givemoney.setText(str.toString());
                break;
            case 3:
                // Points do not affect total; only the point field and its label change.
                if (TextUtils.isEmpty(str.toString())) {
                    point = "0";
                } else {
                    point = str.toString();
                }
                tv_givepoint.setText(str.toString());
                break;
            case 4:
                tv_remark.setText(str.toString());
                break;
        }
    }

    private void initData() {
        //支付类型
        paymentlist.add("CASH");
        paymentlist.add("CARD");
        paymentlist.add("ALIPAY");
        paymentlist.add("WEIXIN");


        //充值档位
        mRechargeGrade = App.getInstance().getGetSettingModel().getData().getRecharge_grade();
        //操作人
        getP().getEmployees(new RechargePresenter.EmployeesListerner() {
            @Override
            public void onResult(List<EMPLOYEES> employees) {
                mEmployeesList =employees;
                if (mEmployeesList.size() != 0) {
                    iv_employee.setVisibility(View.VISIBLE);
                    ll_employee.setEnabled(true);
                } else {
                    ll_employee.setEnabled(false);
                    iv_employee.setVisibility(View.GONE);
                    tv_rechargesets.setText(getString(R.string.currencysymbol_none));
                }
            }
        });

        //客户是否已经选择
        if (CustomerNewActivity.mSelectCustomer != null) {
            refreshData(CustomerNewActivity.mSelectCustomer);
        }
    }
    @Override
    public RechargePresenter newP() {
        return new RechargePresenter();
    }

    /**
     * This method resets the form for a newly selected customer. The stored pay, gift, point and
     * total go back to "0" whether grades are enabled or disabled, and the labels are cleared.
     */
    public void refreshData(CUSTOMERS customers){
        // The balance label takes the customer's balance string as it is.
        tv_current_balance.setText(customers.getBalance());///设置余额

        // Both branches zero the four amount fields; they differ only in the grade label, which is
        // blank when grades are enabled and shows the none symbol when they are not.
        if (App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled()==1){
            tv_rechargesets.setText("");
            pay = "0";
            gift = "0";
            point = "0";
            total = "0";
        }else if (App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled()==0){
            tv_rechargesets.setText(getString(R.string.currencysymbol_none));
            pay = "0";////每次进入刷新初始化
            gift = "0";
            point = "0";
            total = "0";
        }
        // Labels are cleared to "" while the fields hold "0", so the getters report zeros until
        // something is typed or chosen.
        tv_rechargemoney.setText("");////充值金额
        tv_givemoney.setText("");////赠送金额
        tv_additionalmoney.setText("");////其中包含金额
        tv_givepoint.setText("");///赠送积分
        tv_remark.setText("");///备注

        tv_employee.setText("");///操作人
        tv_payment.setText("");////支付类型
        employee = null;
        payment = null;

        // Resetting the positions to -1 means the lists open with nothing highlighted, and the
        // next tap on a grade selects it rather than deselecting it.
        rechargePos=-1;
        employeePos=-1;
        paymethodPos=-1;

        // Shows the arrows again so the amount rows look editable once the grade selection is
        // cleared.
        visibleGoImg();
    }
    ////////// 隐藏buttom
    public void showButtomLayout(boolean flag) {
        ((CustomerActivity)getActivity()).showButtomLayout(flag);
    }
    /**
     * Also called from the employee list pick, which stores the chosen entry here.
     */
    public void setEmployee(EMPLOYEES employee) {

        this.employee = employee;
    }

    /**
     * Each getter returns the field as stored: "0" after refreshData, "" after a grade is
     * deselected, or the raw typed text otherwise.
     */
    public String getPayment() {
        return payment;
    }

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
     * Returns the remark label, not the et_data field that the user types into.
     */
    public TextView getEt_remark() {
        return tv_remark;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscription made in initEvents so that events no longer reach this fragment
        // after its view is gone.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Current positions in the grade, employee and payment lists, with -1 meaning none chosen.
     * They are passed to the adapter so the list highlights the current choice.
     */
    private int rechargePos=-1;
    private int employeePos=-1;
    private int paymethodPos=-1;


    /**
     * Shows the arrow icons on the three amount rows. Used after deselecting a grade and on reset.
     */
    private void visibleGoImg(){
        iv_rechargemoney.setVisibility(View.VISIBLE);
        iv_givemoney.setVisibility(View.VISIBLE);
        iv_givepoint.setVisibility(View.VISIBLE);
    }
}
