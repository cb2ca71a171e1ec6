/*
 * Loads customer groups and selectable employees, and saves new or edited customers, for the
 * customer add/edit screen. Group loading rebuilds the returned group list as JSON and signs it
 * again with SignUtil. The listener gets the groups only when that result equals the server's
 * sign. Employee loading merges two local greenDAO queries before delivering on the main thread.
 * Editing sends one signed save request and updates the caller's customer object; adding first
 * checks the customer code, then saves, then builds a new local record from the reply. All four
 * network calls are bound to the activity lifecycle and are dropped when it is destroyed.
 */
package cn.calsato.presenter;

import android.content.Context;
import android.content.Intent;

import cn.droidlover.xdroidmvp.DialogLoadingView;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.CustomChangeBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.EMPLOYEESDao;
import cn.calsato.event.RefurbishCustomerActEvent;
import cn.calsato.event.RefurbishMainActEvent;
import cn.calsato.net.Api;
import cn.calsato.net.model.CheckCustomerModel;
import cn.calsato.net.model.GetCustomerGroupsModel;
import cn.calsato.net.model.GetCustomerGroupsModel.DataBean.CustomerGroupListBean;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.net.model.GetCustomerModel.DataBean.CustomerBean;
import cn.calsato.ui.activity.CustomAddOrEditActivity;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Keeps no per-request state: each method takes its activity, loading view and listener as
 * arguments and captures them in its own callbacks.
 */
public class CustomAddOrEditPresenter extends XPresent<CustomAddOrEditActivity>{

    /**
     * Used only by getEmployeesforaddcustomer, for both of its queries.
     */
    private EMPLOYEESDao employeesDao;

    public CustomAddOrEditPresenter() {
        // The DAO is fetched once here from the application's DAO session, so App must already
        // hold an open session when the presenter is constructed.
        employeesDao=App.getInstance().getDaoSession().getEMPLOYEESDao();
    }

    /**
     * 获取会员组
     */
    public void getCustomerGroupData(Context context, final CustomerBean customerBean, final CustomerGroupListerner listerner){

        // Only the token is sent and the request itself is not signed; the signature check is
        // applied to the response below.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());

        // The context is cast to XActivity to bind the request to its lifecycle, so passing any
        // other kind of Context throws ClassCastException.
        Api.getCustomerService().getCustomerGroups(map).compose(XApi.<GetCustomerGroupsModel>getApiTransformer())
                .compose(XApi.<GetCustomerGroupsModel>getScheduler())
                .compose(((XActivity)context).<GetCustomerGroupsModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetCustomerGroupsModel>() {

                               @Override
                               protected void onFail(NetError error) {
                                   // On a network failure only a toast is shown, and neither
                                   // listener method is called.
                                   ToastUtils.showToastShort(R.string.neterror);
                               }

                               @Override
                               public void onNext(GetCustomerGroupsModel getCustomerGroupsModel) {
                                   // A code other than 200 is ignored with no message and no
                                   // callback.
                                   if (getCustomerGroupsModel.getCode() == 200){
                                       // params holds a single entry, so the signature is computed
                                       // over exactly the JSON text of the group list.
                                       Map<String, Object> params = new HashMap<String, Object>();
                                       String customer_group_list;

                                       List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
                                       for (int i=0;i<getCustomerGroupsModel.getData().getCustomer_group_list().size();i++){
                                           CustomerGroupListBean customerGroupListBean=getCustomerGroupsModel.getData().getCustomer_group_list().get(i);

                                           // A LinkedHashMap keeps these six keys in insertion
                                           // order, so the serialized JSON has the same field
                                           // order on every call; renaming or reordering them
                                           // changes the text that gets signed.
                                           Map<String, Object> customerGroupmap = new LinkedHashMap<>();
                                           customerGroupmap.put("group_id", customerGroupListBean.getGroup_id());
                                           customerGroupmap.put("outlet_id", customerGroupListBean.getOutlet_id());
                                           customerGroupmap.put("outlet_name", customerGroupListBean.getOutlet_name());
                                           customerGroupmap.put("group_name", customerGroupListBean.getGroup_name());
                                           customerGroupmap.put("group_discount", customerGroupListBean.getGroup_discount());
                                           customerGroupmap.put("is_default", customerGroupListBean.getIs_default());

                                           mapList.add(customerGroupmap);

                                       }
                                       customer_group_list= GsonUtils.toJsonString(mapList);
                                       params.put("customer_group_list", customer_group_list);

                                       // If the recomputed sign differs from the server's sign,
                                       // nothing further happens and the listener is never called.
                                       if (getCustomerGroupsModel.getData().getSign().equals(SignUtil.getSign(params))){
                                           List<CustomerGroupListBean> customerGroupListBeans=getCustomerGroupsModel.getData().getCustomer_group_list();

                                           // The full list is delivered before any matching-group
                                           // callback, so the listener can fill its picker first
                                           // and then select an entry.
                                           listerner.onResult(customerGroupListBeans);

                                           // A null customerBean (adding rather than editing)
                                           // skips the group matching entirely.
                                           if (customerBean!=null) {
                                               for (int i = 0; i < getCustomerGroupsModel.getData().getCustomer_group_list().size(); i++) {
                                                   // Example: a customer group id of 3 against group
                                                   // ids 1, 3, 5 gives exactly one callback, with the
                                                   // second entry; no match gives no callback, and
                                                   // duplicate ids would give one callback per match.
                                                   if (customerBean.getCustomer_group_id().longValue() == getCustomerGroupsModel.getData().getCustomer_group_list().get(i).getGroup_id()) {
                                                       CustomerGroupListBean customerGroupListBean = getCustomerGroupsModel.getData().getCustomer_group_list().get(i);
                                                       listerner.oncustomerGroupBeanResult(customerGroupListBean);
                                                   }
                                               }
                                           }
                                       }
                                   }
                               }

                           }
                );
    }

    /**
     * 获取可选员工
     */
    public void getEmployeesforaddcustomer(Context context, final EmployeeGroupListerner listerner){

        // First query: employees of the current company and outlet that are enabled and have
        // del_flag 0, run through greenDAO's rx() wrapper.
        employeesDao.queryBuilder().where(
                EMPLOYEESDao.Properties.Del_flag.eq(0),
                EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                EMPLOYEESDao.Properties.Enabled.eq(1)).rx().list()
                .map(new Func1<List<EMPLOYEES>, List<EMPLOYEES>>() {
                    @Override
                    public List<EMPLOYEES> call(List<EMPLOYEES> entities) {
                        // This second query runs synchronously inside map, before the switch to
                        // the main thread. It returns employees of the same company at other
                        // outlets, with the same enabled and del_flag conditions, that are marked
                        // shared.
                        List<EMPLOYEES> sharedlist=employeesDao.queryBuilder().where(
                                EMPLOYEESDao.Properties.Del_flag.eq(0),
                                EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                EMPLOYEESDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),
                                EMPLOYEESDao.Properties.Enabled.eq(1),
                                EMPLOYEESDao.Properties.Shared.eq(1)).list();
                        if (sharedlist!=null) {
                            // Shared employees are appended after the outlet's own, so the own
                            // outlet's staff come first. Because the two queries split on
                            // outlet_id equal versus not equal, no employee appears twice.
                            entities.addAll(sharedlist);
                        }
                        return entities;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<List<EMPLOYEES>>() {
                            @Override
                            public void call(List<EMPLOYEES> entities) {
                                // Runs on the main thread because of observeOn above, so the
                                // listener may update views directly.
                                listerner.onResult(entities);
                            }
                        });
    }

    /**
     * 修改会员数据
     */
    public void editCustomerData(final XActivity activity, final DialogLoadingView loadingView, final CustomChangeBean customChangeBean, final CUSTOMERS customerBean, final int intentAct){

        // The edit request carries every field of the change bean plus the token, including the
        // existing customer_id.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("customer_group_id",customChangeBean.getCustomer_group_id());
        map.put("expired_date",customChangeBean.getExpired_date());
        map.put("customer_code",customChangeBean.getCustomer_code());
        map.put("phone_number",customChangeBean.getPhone_number());
        map.put("customer_name",customChangeBean.getCustomer_name());
        map.put("birthday",customChangeBean.getBirthday());
        map.put("birthday_type",customChangeBean.getBirthday_type());
        map.put("shared",customChangeBean.getShared());
        map.put("password_enabled",customChangeBean.getPassword_enabled());
        map.put("password",customChangeBean.getPassword());
        map.put("customer_id",customChangeBean.getCustomer_id());
        map.put("remark",customChangeBean.getRemark());
        map.put("timecard_enabled",customChangeBean.getTimecard_enabled());
        // The sign is computed last over all entries above, token included, so any entry added
        // after this line would not be covered by it.
        map.put("sign",SignUtil.getSign(map));

        Api.getCustomerService().saveCustomer(map).compose(XApi.<GetCustomerModel>getApiTransformer())
                .compose(XApi.<GetCustomerModel>getScheduler())
                .compose(activity.<GetCustomerModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetCustomerModel>() {

                               @Override
                               protected void onFail(NetError error) {
                                   ToastUtils.showToastShort(R.string.neterror);
                                   // On failure the loading view is dismissed and the screen stays
                                   // open for another attempt.
                                   loadingView.dismiss();
                               }

                               @Override
                               public void onNext(GetCustomerModel getCustomerModel) {
                                   // Code 104 is reported to the user as the customer not
                                   // existing, and the screen stays open.
                                   if (getCustomerModel.getCode()==104){
                                       ToastUtils.showToastShort(R.string.customernotexist);
                                       loadingView.dismiss();
                                   }else if (getCustomerModel.getCode()==200){
                                       // customer refers to the caller's own object, so these
                                       // changes are visible to the caller. Customer code, group,
                                       // expiry date and password are not copied onto it. This
                                       // method itself writes nothing to the local database.
                                       CUSTOMERS customer=customerBean;
                                       customer.setShared(customChangeBean.getShared());
                                       customer.setPhone_number(customChangeBean.getPhone_number());
                                       customer.setTime_enabled(customChangeBean.getTimecard_enabled());
                                       customer.setCustomer_name(customChangeBean.getCustomer_name());
                                       customer.setPassword_enabled(customChangeBean.getPassword_enabled());
                                       customer.setBirthday(customChangeBean.getBirthday());
                                       customer.setBirthday_type(customChangeBean.getBirthday_type());
                                       customer.setMemo(customChangeBean.getRemark());
                                       // On-account is taken from the customer the server returns.
                                       customer.setOn_account_enabled(getCustomerModel.getData().getCustomer().getOn_account_enabled());
                                       ToastUtils.showToastShort(R.string.tip_save_success);
                                       loadingView.dismiss();
                                       // intentAct chooses the follow-up: 1 posts a refresh
                                       // carrying the updated customer, 2 posts a main-screen
                                       // refresh, and any other value opens CustomerNewActivity
                                       // with the customer under "INTENTKEY_CUSTOMER".
                                       if (intentAct==1){
                                           BusProvider.getBus().post(new RefurbishCustomerActEvent(activity,customer));
                                       }else if (intentAct==2){
                                           BusProvider.getBus().post(new RefurbishMainActEvent(activity));
                                       }else {
                                           Intent intent=new Intent(activity,CustomerNewActivity.class);
                                           intent.putExtra("INTENTKEY_CUSTOMER",customer);
                                           activity.startActivity(intent);
                                       }
                                       // The activity is finished in all three success branches,
                                       // after the event is posted or the new activity is started.
                                       activity.finish();
                                   }else{
                                       // Any other code only dismisses the loading view, with no
                                       // message.
                                       loadingView.dismiss();
                                   }
                               }
                           }
                );
    }

    /**
     * 添加会员,首先检测会员代码是否已存在,然后调用添加会员接口，然后添加会员到本地数据库
     */
    public void addCustomerData(final XActivity activity, final DialogLoadingView loadingView, final CustomChangeBean customChangeBean, final int intentAct){

        // The duplicate check sends just the token and the customer code, unsigned.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("customer_code",customChangeBean.getCustomer_code());
        Api.getCustomerService().checkCustomer(map).compose(XApi.<CheckCustomerModel>getApiTransformer())
                .compose(XApi.<CheckCustomerModel>getScheduler())
                .compose(activity.<CheckCustomerModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CheckCustomerModel>() {

                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                        loadingView.dismiss();
                    }

                    @Override
                    public void onNext(CheckCustomerModel checkCustomerModel) {
                        if (checkCustomerModel.getCode() == 200) {
                            // If the code is already taken, the flow stops here and no save
                            // request is made.
                            if (checkCustomerModel.getData().isIs_exist()) {
                                ToastUtils.showToastShort(R.string.customercodehasbeenexist);
                                loadingView.dismiss();
                            } else {
                                // Uses the same save endpoint and fields as editing, except that
                                // customer_id is sent empty instead of an existing id.
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("token", App.getInstance().getLoginModel().getData().getToken());
                                map.put("customer_group_id", customChangeBean.getCustomer_group_id());
                                map.put("expired_date", customChangeBean.getExpired_date());
                                map.put("customer_code", customChangeBean.getCustomer_code());
                                map.put("phone_number", customChangeBean.getPhone_number());
                                map.put("customer_name", customChangeBean.getCustomer_name());
                                map.put("birthday", customChangeBean.getBirthday());
                                map.put("birthday_type", customChangeBean.getBirthday_type());
                                map.put("shared", customChangeBean.getShared());
                                map.put("password_enabled", customChangeBean.getPassword_enabled());
                                map.put("password", customChangeBean.getPassword());
                                map.put("customer_id", "");
                                map.put("remark", customChangeBean.getRemark());
                                map.put("timecard_enabled", customChangeBean.getTimecard_enabled());
                                // The sign is computed over the entries above it.
                                map.put("sign", SignUtil.getSign(map));
                                // employee_id is added after signing, so it is sent but is not
                                // among the signed fields.
                                map.put("employee_id",customChangeBean.getEmployee_id());

                                Api.getCustomerService().saveCustomer(map).compose(XApi.<GetCustomerModel>getApiTransformer())
                                        .compose(XApi.<GetCustomerModel>getScheduler())
                                        .compose(activity.<GetCustomerModel>bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new ApiSubscriber<GetCustomerModel>() {

                                                       @Override
                                                       protected void onFail(NetError error) {
                                                           ToastUtils.showToastShort(R.string.neterror);
                                                           loadingView.dismiss();
                                                       }

                                                       @Override
                                                       public void onNext(GetCustomerModel getCustomerModel) {
                                                           if (getCustomerModel.getCode() == 104) {
                                                               ToastUtils.showToastShort(R.string.customernotexist);
                                                               loadingView.dismiss();
                                                           } else if (getCustomerModel.getCode() == 200) {
                                                               // The server's copy supplies the new id, code, name,
                                                               // discount, expiry, points, balance and on-account
                                                               // flag; the rest comes from the form.
                                                               CustomerBean customerBean = getCustomerModel.getData().getCustomer();

                                                               CUSTOMERS customer = new CUSTOMERS();
                                                               customer.setCustomer_id(customerBean.getId());
                                                               // A null discount stays null; otherwise it is stored
                                                               // as text.
                                                               customer.setDiscount_rate(customerBean.getDiscount() == null ? null : customerBean.getDiscount() + "");
                                                               customer.setShared(customChangeBean.getShared());
                                                               customer.setPhone_number(customChangeBean.getPhone_number());
                                                               customer.setTime_enabled(customChangeBean.getTimecard_enabled());
                                                               customer.setCustomer_name(customChangeBean.getCustomer_name());
                                                               customer.setPassword_enabled(customChangeBean.getPassword_enabled());
                                                               customer.setBirthday(customChangeBean.getBirthday());
                                                               customer.setBirthday_type(customChangeBean.getBirthday_type());
                                                               customer.setMemo(customChangeBean.getRemark());
                                                               // The server sends the expiry as a millisecond count
                                                               // in a string. It is parsed with Long.valueOf and
                                                               // formatted by TimeUtils, so a non-numeric value
                                                               // throws NumberFormatException here.
                                                               customer.setExpired_date(customerBean.getExpired_date() == null ? null : TimeUtils.millis2StringPROMOTIONS(Long.valueOf(customerBean.getExpired_date())));
                                                               // Points and balance are stored as text, produced by
                                                               // string concatenation.
                                                               customer.setPoint(customerBean.getPoint() + "");
                                                               // This overwrites the form's name set a few lines
                                                               // above, so the server's customer_name is what gets
                                                               // stored.
                                                               customer.setCustomer_name(customerBean.getCustomer_name());
                                                               customer.setCustomer_code(customerBean.getCustomer_code());
                                                               customer.setBalance(customerBean.getBalance() + "");
                                                               customer.setOn_account_enabled(customerBean.getOn_account_enabled());
                                                               // A newly created local record always starts enabled
                                                               // and not deleted.
                                                               customer.setEnabled(1);
                                                               customer.setDel_flag(0);

                                                               // The loading view and intentAct are passed on
                                                               // rather than handled here; on this path this method
                                                               // does not dismiss the loading view itself.
                                                               CUSTOMERSDBUtils.getInstance().insertCustomer(activity, customer, loadingView, intentAct);

                                                           } else {
                                                               // Any other save code only dismisses the loading
                                                               // view.
                                                               loadingView.dismiss();
                                                           }
                                                       }
                                                   }
                                        );
                            }
                        } else {
                            // A non-200 result from the duplicate check dismisses the loading view
                            // without a message.
                            loadingView.dismiss();
                        }
                    }
                });
    }

    /**
     * Callbacks for getCustomerGroupData; neither is called on failure, on a non-200 code or on a
     * sign mismatch.
     */
    public interface CustomerGroupListerner{
        void onResult(List<CustomerGroupListBean> resultlList);

        /**
         * Called once for each group whose id equals the edited customer's group id, and always
         * after onResult.
         */
        void oncustomerGroupBeanResult(CustomerGroupListBean customerGroupListBean);
    }

    /**
     * Callback for getEmployeesforaddcustomer.
     */
    public interface EmployeeGroupListerner{
        /**
         * Receives the outlet's own employees followed by shared employees from other outlets, on
         * the main thread.
         */
        void onResult(List<EMPLOYEES> resultlList);
    }
}
