/*
 * Serves the customer recharge screen. getEmployees(listener) collects the enabled, undeleted
 * employees of the current outlet, plus shared ones from the company's other outlets, and delivers
 * the list on the main thread. recharge posts a signed deposit built from the activity's current
 * values. On a 200 response it hands the payment record, print switch and button to
 * PAYRECORDSDBUtils.
 */
package cn.calsato.presenter;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.EMPLOYEESDao;
import cn.calsato.net.Api;
import cn.calsato.net.model.DepositAtSellModel;
import cn.calsato.ui.activity.CustomerRechargeActivity;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class RechargePresenter extends XPresent<CustomerRechargeActivity> {
    /**
     * Has an empty body: the spinner is ignored. The listener overload does the loading.
     */
    public void getEmployees(Spinner payTypeSpinner) {
    }

    public void getEmployees(final EmployeesListerner listerner) {
        final EMPLOYEESDao employeesDao = App.getInstance().getDaoSession().getEMPLOYEESDao();
        // The first query selects enabled, undeleted employees of the current company and outlet.
        // rx().list() emits that result as one list.
        employeesDao.queryBuilder().
                where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                        EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        EMPLOYEESDao.Properties.Enabled.eq(1)).
                rx().
                list().
                map(new Func1<List<EMPLOYEES>, List<EMPLOYEES>>() {
                    @Override
                    public List<EMPLOYEES> call(List<EMPLOYEES> employeesList) {
                        // The second query adds shared employees from the company's other outlets.
                        // Because the outlet must differ, nobody is listed twice. With e1 at the
                        // current outlet, e2 shared elsewhere and e3 unshared elsewhere, the
                        // result is [e1, e2].
                        List<EMPLOYEES> sharedEmployees = employeesDao.queryBuilder().
                                where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                                        EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                        EMPLOYEESDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),
                                        EMPLOYEESDao.Properties.Enabled.eq(1),
                                        EMPLOYEESDao.Properties.Shared.eq(1)
                                       ).list();
                        if (sharedEmployees != null) {
                            employeesList.addAll(sharedEmployees);
                        }
                        return employeesList;
                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<List<EMPLOYEES>>() {
                    @Override
                    public void call(List<EMPLOYEES> employeesList) {
                        listerner.onResult(employeesList);
                    }
                });
    }

    public void recharge(final CustomerRechargeActivity customerRechargeActivity, final CUSTOMERS customers, final String sale_order_no, final Switch printSwitch, final View view) {
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("token", App.getInstance().getLoginModel().getData().getToken());
        mParams.put("customer_id", customers.getCustomer_id() + "");
        // The deposit type is fixed at "100". The amounts, points and payment values are read from
        // the activity at call time.
        mParams.put("deposit_type", "100");
        mParams.put("ex_balance", customerRechargeActivity.getTotal());
        mParams.put("ex_point", customerRechargeActivity.getPoint());
        mParams.put("pay", customerRechargeActivity.getPay());
        mParams.put("gift", customerRechargeActivity.getGift());
        mParams.put("payment", customerRechargeActivity.getPayment());
        // When no employee is chosen, an empty string is sent instead of an id.
        mParams.put("employee_id", customerRechargeActivity.getEmployee() == null ? "" : customerRechargeActivity.getEmployee().getEmployee_id() + "");
        // The sign is computed from the map as it stands, so remark, added after it, is not
        // covered. Moving either put changes the signed content.
        mParams.put("sign", SignUtil.getSign(mParams));
        mParams.put("remark", customerRechargeActivity.getEt_remark().getText().toString());
        Api.getCustomerService().depositAtSell(mParams)
                .compose(XApi.<DepositAtSellModel>getApiTransformer())
                .compose(XApi.<DepositAtSellModel>getScheduler())
                .compose(getV().<DepositAtSellModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<DepositAtSellModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        view.setEnabled(true);
                    }

                    @Override
                    public void onNext(DepositAtSellModel depositAtSellModel) {
                        // Code 104 shows a customer-not-found toast and re-enables the button.
                        if (depositAtSellModel.getCode() == 104) {
                            ToastUtils.showToastShort(R.string.customernotexist);
                            view.setEnabled(true);
                        } else if (depositAtSellModel.getCode() == 200) {

                            // On success the button is not re-enabled here. It is passed on with
                            // the print switch to the record-saving call.
                            PAYRECORDSDBUtils.getInstance().saveRechargePayrecords(customerRechargeActivity, customers, sale_order_no, printSwitch, view);

                        } else {
                            // Any other code re-enables the button without a message.
                            view.setEnabled(true);
                        }

                    }
                });
    }

    /**
     * Callback for getEmployees; its onResult runs on the main thread.
     */
    public interface EmployeesListerner {
        void onResult(List<EMPLOYEES> employees);
    }
}
