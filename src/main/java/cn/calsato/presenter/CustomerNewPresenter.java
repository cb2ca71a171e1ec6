/*
 * Reloads one customer from the server by id and copies the server's values into the given local
 * CUSTOMERS object, but only after an integrity check. The check rebuilds a map of the response
 * fields, computes SignUtil.getSign over it, and compares the result with the sign the server
 * returned. If they match, the local fields are overwritten and the view gets both the updated
 * local object and the raw remote bean. Code 104 shows a customer-not-found toast. Other codes,
 * and a signature mismatch, leave the customer unchanged and tell the view nothing.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class CustomerNewPresenter extends XPresent<CustomerNewActivity> {

    /**
     * The customer passed in is changed in place, so any caller holding the same object sees the
     * new values once the signature check passes.
     */
    public void getCustomer(final CUSTOMERS customer) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        // Only the local customer_id picks the record. The id is sent as text.
        params.put("id", customer.getCustomer_id() + "");
        Api.getCustomerService().getCustomer(params)
                .compose(XApi.<GetCustomerModel>getApiTransformer())
                .compose(XApi.<GetCustomerModel>getScheduler())
                .compose(getV().<GetCustomerModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetCustomerModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A network failure only reports the error. The customer object is not
                        // touched.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetCustomerModel getCustomermodel) {
                        if (getCustomermodel.getCode() == 104) {
                            ToastUtils.showToastShort(R.string.customernotexist);
                        } else if (getCustomermodel.getCode() == 200) {
                            GetCustomerModel.DataBean.CustomerBean customerRemote = getCustomermodel.getData().getCustomer();
                            // These keys and values must match the set the server signed exactly.
                            // Leaving one out, renaming a key, or putting in a value in another
                            // form changes the computed sign, and then no update happens.
                            Map<String, Object> signparams = new HashMap<>();
                            signparams.put("birthday", customerRemote.getBirthday());
                            signparams.put("company_id", customerRemote.getCompany_id());
                            signparams.put("discount", customerRemote.getDiscount());
                            signparams.put("remark", customerRemote.getRemark());
                            signparams.put("outlet_name", customerRemote.getOutlet_name());
                            signparams.put("expired_date", customerRemote.getExpired_date());
                            signparams.put("point", customerRemote.getPoint());
                            signparams.put("birthday_type", customerRemote.getBirthday_type());
                            signparams.put("outlet_id", customerRemote.getOutlet_id());
                            signparams.put("balance", customerRemote.getBalance());
                            signparams.put("share", customerRemote.getShare());
                            signparams.put("phone_number", customerRemote.getPhone_number());
                            signparams.put("id", customerRemote.getId());
                            signparams.put("customer_name", customerRemote.getCustomer_name());
                            signparams.put("customer_code", customerRemote.getCustomer_code());
                            signparams.put("customer_group_id", customerRemote.getCustomer_group_id());
                            signparams.put("img_url", customerRemote.getImg_url());
                            signparams.put("timecard_enabled", customerRemote.getTimecard_enabled());
                            signparams.put("password_enabled", customerRemote.getPassword_enabled());
                            signparams.put("timecard_num", customerRemote.getTimecard_num());
                            signparams.put("collect_product_num", customerRemote.getCollect_product_num());
                            signparams.put("recharge_balance", customerRemote.getRecharge_balance());
                            signparams.put("gift_balance", customerRemote.getGift_balance());
                            signparams.put("on_account_enabled", customerRemote.getOn_account_enabled());
                            // The comparison calls equals on the locally computed sign, so the
                            // copy below runs only when the two strings are equal.
                            if(SignUtil.getSign(signparams).equals(customerRemote.getSign())) {
                                customer.setBirthday(customerRemote.getBirthday());
                                customer.setCompany_id(customerRemote.getCompany_id());
                                // A null discount stays null instead of being turned into text.
                                // Any other discount is stored as its string form.
                                customer.setDiscount_rate(customerRemote.getDiscount() == null ? null : (customerRemote.getDiscount() + ""));
                                customer.setMemo(customerRemote.getRemark());
                                // The expiry date gets a time-of-day suffix of midnight,
                                // "T00:00:00", so it matches the local date-time format. A null
                                // expiry stays null.
                                customer.setExpired_date(customerRemote.getExpired_date() == null ? null : customerRemote.getExpired_date() + "T00:00:00");
                                customer.setPoint(customerRemote.getPoint() + "");
                                customer.setBirthday_type(customerRemote.getBirthday_type());
                                customer.setOutlet_id(customerRemote.getOutlet_id());
                                customer.setBalance(customerRemote.getBalance() + "");
                                customer.setShared(customerRemote.getShare());
                                customer.setPhone_number(customerRemote.getPhone_number());
                                // The local customer_id is replaced with the server's id.
                                customer.setCustomer_id(customerRemote.getId());
                                customer.setCustomer_name(customerRemote.getCustomer_name());
                                customer.setCustomer_code(customerRemote.getCustomer_code());
                                customer.setTime_enabled(customerRemote.getTimecard_enabled());
                                customer.setOn_account_enabled(customerRemote.getOn_account_enabled());
                                // The remote bean is passed along too, because fields such as
                                // img_url, gift_balance and recharge_balance are signed but not
                                // copied into the local customer.
                                getV().changeCustomerData(customer, customerRemote);
                            }
                        }
                    }
                });
    }
}
