/*
 * Shows a member form, either empty or filled from a member passed in, and hands the result to the
 * presenter to create or update that member. initData reads the extras, lays out the form, wires
 * the listeners and then asks the presenter for the member groups and, when adding, for the
 * employees. Those answers come back through listener callbacks, which set the chosen group or
 * store the employee list for the picker. The two dates are kept as yyyy-MM-dd text: the stored
 * birthday loses its time suffix when loaded, and save puts the suffix back. save checks the form,
 * builds a CustomChangeBean and shows a loading view while the presenter saves.
 */
package cn.calsato.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.DialogLoadingView;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.bean.CustomChangeBean;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.net.model.GetCustomerGroupsModel.DataBean.CustomerGroupListBean;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.presenter.CustomAddOrEditPresenter;
import cn.calsato.ui.fragment.CustomerAddEdit_UserheadImageFragment;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.CustomerNewDialog;

import java.util.Calendar;
import java.util.List;

/**
 * Adds a member or edits one. The extras say which: "isAdd", the member "INTENTKEY_CUSTOMER" and
 * its server record "INTENTKEY_CUSTOMER_GROUP" when editing, and "intentAct", which tells the
 * presenter what to refresh or open after saving.
 */
public class CustomAddOrEditActivity extends XActivity<CustomAddOrEditPresenter> {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_expired_date)
    TextView tv_expired_date;
    @BindView(R.id.et_phonenumber)
    EditText et_phonenumber;
    @BindView(R.id.et_customername)
    EditText et_customername;
    @BindView(R.id.tv_birthdate)
    TextView tv_birthdate;
    @BindView(R.id.s_ifenableshare)
    Switch s_ifenableshare;
    @BindView(R.id.s_ifenabletimecard)
    Switch s_ifenabletimecard;
    @BindView(R.id.s_ifenablepassword)
    Switch s_ifenablepassword;
    @BindView(R.id.tv_ok)
    Button tv_ok;
    @BindView(R.id.ll_is_open_password)
    LinearLayout ll_is_open_password;
    @BindView(R.id.ll_customerpassword)
    LinearLayout ll_customerpassword;
    @BindView(R.id.ll_employee)
    LinearLayout ll_employee;
    @BindView(R.id.ll_customergroup)
    LinearLayout ll_customergroup;
    @BindView(R.id.ll_expired_date)
    LinearLayout ll_expired_date;
    @BindView(R.id.ll_cardnumber)
    LinearLayout ll_cardnumber;
    @BindView(R.id.ll_phonenumber)
    LinearLayout ll_phonenumber;
    @BindView(R.id.et_cardnumber)
    EditText et_cardnumber;
    @BindView(R.id.s_iflunarcalendar)
    Switch s_iflunarcalendar;
    @BindView(R.id.et_memo)
    EditText et_memo;
    @BindView(R.id.tv_customergroup)
    TextView tv_customergroup;
    @BindView(R.id.tv_employee)
    TextView tv_employee;
    @BindView(R.id.et_customercardpassword)
    EditText et_customercardpassword;
    @BindView(R.id.et_confirmcustomercardpassword)
    EditText et_confirmcustomercardpassword;

    /**
     * The member being edited; the head image page uploads its picture. Null when adding.
     */
    public CUSTOMERS customer;
    /**
     * The member's server record from the extras, passed to the presenter with the group request.
     * It stays null when adding.
     */
    private GetCustomerModel.DataBean.CustomerBean customerBean;
    private boolean isAdd;
    /**
     * Not read here; it is passed unchanged to the presenter's add or edit call.
     */
    private int intentAct;

    /**
     * Stays null until the presenter answers, and the group row ignores taps until then.
     */
    private List<CustomerGroupListBean> customerGroups;
    /**
     * The chosen group id as text; it stays "" until a group is chosen and is sent as it is.
     */
    private String customer_group_id = "";
    /**
     * Stays null until the employee answer arrives. It is only requested when adding, so the
     * employee row does nothing when editing.
     */
    private List<EMPLOYEES> employees;
    /**
     * Stays "" when no employee is picked, which is always the case when editing because the row
     * is hidden.
     */
    private String employee_id = "";
    /**
     * Birthday and expiry as yyyy-MM-dd; empty when not set.
     */
    private String birthdate = "";
    private String expireddate = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra counts as adding, so the form opens empty.
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        intentAct = getIntent().getIntExtra("intentAct", 0);
        if (!isAdd) {
            // These are only read when editing. initViews dereferences customer in that case, so
            // they must be read before it runs.
            customer = (CUSTOMERS) getIntent().getSerializableExtra("INTENTKEY_CUSTOMER");
            customerBean = (GetCustomerModel.DataBean.CustomerBean) getIntent().getSerializableExtra("INTENTKEY_CUSTOMER_GROUP");
        }
        // Views are filled before the presenter calls, so a group answer that arrives later
        // overwrites only the group text.
        initViews();
        initListeners();
        // customerBean is null when adding, so the presenter gets the member's record only when
        // editing.
        getP().getCustomerGroupData(this, customerBean, new CustomAddOrEditPresenter.CustomerGroupListerner() {
            @Override
            public void onResult(List<CustomerGroupListBean> resultlList) {
                customerGroups = resultlList;
                // A new member starts in the default group.
                if (isAdd) {
                    // Each group flagged as default is applied in turn, so when several are
                    // flagged the last one in the list stays selected.
                    for (int i = 0; i < resultlList.size(); i++) {
                        if (resultlList.get(i).getIs_default() == 1) {
                            setCustomerGroup(resultlList.get(i));
                        }
                    }
                }
            }

            @Override
            public void oncustomerGroupBeanResult(CustomerGroupListBean customerGroupListBean) {
                // The presenter hands back one group, for example the member's current group, and
                // it becomes the selection.
                setCustomerGroup(customerGroupListBean);
            }
        });
        if (isAdd) {
            // Only a new member gets an employee, so the list is fetched only in that case.
            getP().getEmployeesforaddcustomer(this, new CustomAddOrEditPresenter.EmployeeGroupListerner() {
                @Override
                public void onResult(List<EMPLOYEES> resultlList) {
                    employees = resultlList;
                }
            });
        }
    }

    private void setCustomerGroup(CustomerGroupListBean group) {
        // The numeric id is turned into text; for example, 12 becomes "12".
        customer_group_id = group.getGroup_id() + "";
        tv_customergroup.setText(group.getGroup_name());
    }

    private void initViews() {
        // A new member starts with a blank form. The password fields stay hidden until the
        // password switch is turned on.
        if (isAdd) {
            tv_title.setText(R.string.customaddoredit_add);
            ll_customerpassword.setVisibility(View.GONE);
            // Everything below this fills the form from the member being edited.
            return;
        }
        tv_title.setText(R.string.customaddoredit_edit);
        // The card number identifies the member and cannot be changed; the employee is only
        // chosen when the member is created.
        et_cardnumber.setText(customer.getCustomer_code());
        // The card number is shown but cannot be typed into.
        et_cardnumber.setEnabled(false);
        ll_employee.setVisibility(View.GONE);
        et_phonenumber.setText(customer.getPhone_number());
        et_customername.setText(customer.getCustomer_name());
        et_memo.setText(customer.getMemo());
        if (!TextUtils.isEmpty(customer.getBirthday())) {
            // A stored birthday such as yyyy-MM-ddT00:00:00 becomes yyyy-MM-dd, which is the form
            // pickDate parses.
            birthdate = customer.getBirthday().replace("T00:00:00", "");
            tv_birthdate.setText(birthdate);
        }
        // A null birthday type leaves the lunar switch off; only 1 turns it on.
        s_iflunarcalendar.setChecked(customer.getBirthday_type() != null && customer.getBirthday_type() == 1);
        if (!TextUtils.isEmpty(customer.getExpired_date())) {
            // Everything before the first "T" is kept, so any time part is dropped.
            expireddate = customer.getExpired_date().split("T")[0];
            tv_expired_date.setText(expireddate);
        }
        s_ifenableshare.setChecked(customer.getShared() != null && customer.getShared() == 1);
        s_ifenabletimecard.setChecked(customer.getTime_enabled() != null && customer.getTime_enabled() == 1);
        // An existing password is changed on the password screen, so it is not offered here.
        boolean haspassword = customer.getPassword_enabled() != null && customer.getPassword_enabled() == 1;
        ll_is_open_password.setVisibility(haspassword ? View.GONE : View.VISIBLE);
        // The password fields open hidden even when the switch row is shown; the switch listener
        // shows them.
        ll_customerpassword.setVisibility(View.GONE);
        // The head image page is added only when editing, into the fl_userheadimage container.
        FragmentUtils.add(getSupportFragmentManager(), new CustomerAddEdit_UserheadImageFragment(), R.id.fl_userheadimage);
    }

    /**
     * Picker months run from 0, so one is added. For example, month 0 and day 5 give "-01-05"
     * after a zero-padded four-digit year.
     */
    private static String formatDate(int year, int month, int day) {
        return String.format("%04d-%02d-%02d", year, month + 1, day);
    }

    /**
     * Opens a date picker on the given yyyy-MM-dd text (today when empty) and hands back the
     * chosen date in the same form.
     */
    private void pickDate(String current, final OnDatePicked onDatePicked) {
        // With no current value the picker opens on today.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(current)) {
            String[] ymd = current.split("-");
            // The text month is 1-based and Calendar's is 0-based; for example, "-03-09" sets
            // month index 2 and day 9.
            calendar.set(Integer.valueOf(ymd[0]), Integer.valueOf(ymd[1]) - 1, Integer.valueOf(ymd[2]));
        }
        DatePickerDialog date = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picked date goes back to the caller already in yyyy-MM-dd form.
                onDatePicked.onPicked(formatDate(year, monthOfYear, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DialogUtils.setkeyfordatepickerdialog(date);
        date.show();
    }

    /**
     * The callback through which pickDate returns the chosen date; each date row stores it in its
     * own field.
     */
    private interface OnDatePicked {
        void onPicked(String date);
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Back closes the form without saving anything.
                finish();
            }
        });
        tv_birthdate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The current birthday is passed in, so the picker opens on it.
                pickDate(birthdate, new OnDatePicked() {
                    @Override
                    public void onPicked(String date) {
                        // The field and the label are set together; save reads the field, not the
                        // label.
                        birthdate = date;
                        tv_birthdate.setText(date);
                    }
                });
            }
        });
        ll_expired_date.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The expiry picker works the same way as the birthday picker, on its own field.
                pickDate(expireddate, new OnDatePicked() {
                    @Override
                    public void onPicked(String date) {
                        expireddate = date;
                        tv_expired_date.setText(date);
                    }
                });
            }
        });
        ll_customergroup.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Taps before the group list has arrived are ignored.
                if (customerGroups == null) {
                    return;
                }
                CustomerNewDialog.showSearchCustomerGroupDialog(CustomAddOrEditActivity.this, customerGroups, new CustomerNewDialog.CustomerGroupClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The position refers to customerGroups, the same list the dialog was
                        // given.
                        setCustomerGroup(customerGroups.get(position));
                    }

                    @Override
                    public void onEmpClick(List<EMPLOYEES> employessList, int position) {
                    }
                });
            }
        });
        ll_employee.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Taps before the employee list has arrived, or any taps when editing, are
                // ignored.
                if (employees == null) {
                    return;
                }
                CustomerNewDialog.showSearchEmployessDialog(CustomAddOrEditActivity.this, employees, new CustomerNewDialog.CustomerGroupClickListener() {
                    @Override
                    public void onClick(int position) {
                    }

                    @Override
                    public void onEmpClick(List<EMPLOYEES> employessList, int position) {
                        // The id and the name come from the list the dialog returns, at the chosen
                        // position.
                        employee_id = employessList.get(position).getEmployee_id() + "";
                        tv_employee.setText(employessList.get(position).getEmployee_name());
                    }
                });
            }
        });
        s_ifenablepassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The password and confirm fields show only while the switch is on.
                ll_customerpassword.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        tv_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                save();
            }
        });
    }

    private int flag(Switch s) {
        // A checked switch gives 1 and an unchecked one gives 0, the form the bean's flags take.
        return s.isChecked() ? 1 : 0;
    }

    private void save() {
        // Card, phone and name are trimmed; the memo below is sent as typed.
        String cardnumber = et_cardnumber.getText().toString().trim();
        String phonenumber = et_phonenumber.getText().toString().trim();
        String name = et_customername.getText().toString().trim();
        // Card number and name are required; the phone number may be empty.
        if (TextUtils.isEmpty(cardnumber)) {
            ToastUtils.showToastShort(R.string.customaddoredit_cardnumbercannotbenull);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastShort(R.string.customaddoredit_namecannotbenull);
            return;
        }
        CustomChangeBean customChangeBean = new CustomChangeBean();
        customChangeBean.setCustomer_code(cardnumber);
        customChangeBean.setPhone_number(phonenumber);
        customChangeBean.setCustomer_name(name);
        // This stays "" when no group was chosen, for example before the group answer arrives.
        customChangeBean.setCustomer_group_id(customer_group_id);
        // This stays "" when no expiry date was picked.
        customChangeBean.setExpired_date(expireddate);
        // The birthday keeps the stored form, which the birthday reminder matches on.
        customChangeBean.setBirthday(TextUtils.isEmpty(birthdate) ? "" : birthdate + "T00:00:00");
        customChangeBean.setBirthday_type(flag(s_iflunarcalendar));
        customChangeBean.setShared(flag(s_ifenableshare));
        // Each switch is sent as 1 or 0 through flag.
        customChangeBean.setTimecard_enabled(flag(s_ifenabletimecard));
        customChangeBean.setRemark(et_memo.getText().toString());
        // This stays "" when no employee was picked.
        customChangeBean.setEmployee_id(employee_id);
        // The switch counts only while its row is shown, so a member whose switch row is hidden
        // never reaches this check.
        if (ll_is_open_password.getVisibility() == View.VISIBLE && s_ifenablepassword.isChecked()) {
            String password = et_customercardpassword.getText().toString();
            // An empty password is refused before the confirm field is compared.
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                return;
            }
            // The two fields must match exactly; the value is not trimmed.
            if (!password.equals(et_confirmcustomercardpassword.getText().toString())) {
                ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordmustbesame);
                return;
            }
            // Only this branch sends a typed password.
            customChangeBean.setPassword_enabled(1);
            customChangeBean.setPassword(password);
        } else if (!isAdd && ll_is_open_password.getVisibility() == View.GONE) {
            // The member keeps the password set on the password screen: an empty password leaves
            // it as it is (the device holds only its digest).
            customChangeBean.setPassword_enabled(1);
            customChangeBean.setPassword("");
        } else {
            // Neither a new password nor a kept one: the password is sent as off.
            customChangeBean.setPassword_enabled(0);
            customChangeBean.setPassword("");
        }
        // The loading view is shown before the request starts and is handed to the presenter with
        // it.
        DialogLoadingView loadingView = new DialogLoadingView(this);
        loadingView.show();
        if (isAdd) {
            getP().addCustomerData(this, loadingView, customChangeBean, intentAct);
        } else {
            // Only an edit carries the member id, taken from the member passed in.
            customChangeBean.setCustomer_id(customer.getCustomer_id() + "");
            getP().editCustomerData(this, loadingView, customChangeBean, customer, intentAct);
        }
    }

    @Override
    public CustomAddOrEditPresenter newP() {
        return new CustomAddOrEditPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customaddoredit;
    }
}
