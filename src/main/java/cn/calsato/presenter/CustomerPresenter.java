/*
 * Runs the customer screen's server calls and one local check for a CustomerActivity: fetching the
 * customer, recharging, point exchange, password changes, mailing stock and picking up time-card
 * products. Each request starts from a raw map holding the login token and the customer id, and
 * most requests add a sign computed by SignUtil over the entries put before it. Each request then
 * passes through XApi's transformer and scheduler and is bound to the activity's lifecycle. In the
 * responses, code 104 shows the customer-not-exist toast and 200 runs the success path; any other
 * code only re-enables the button view. The caller passes in the button view that started the
 * action, and this class re-enables it when the action ends, except in two places noted below. On
 * success, the passed CUSTOMERS entity is changed in place and saved through CUSTOMERSDBUtils, or
 * the activity is asked to reload the customer; queryCustomer checks the customer against the
 * local greenDAO database instead.
 */
package cn.calsato.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.CUSTOMERSDao;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.event.RefreshCustomerEvent;
import cn.calsato.net.Api;
import cn.calsato.net.model.CheckMemberPasswordModel;
import cn.calsato.net.model.DepositAtSellModel;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.ModifyMemberPasswordModel;
import cn.calsato.net.model.PointExchangeProductModel;
import cn.calsato.net.model.SaveDepositOrCollectModel;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.DepositFragment;
import cn.calsato.ui.fragment.ExchangeFragment;
import cn.calsato.ui.fragment.PointExchangeFragment;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.ui.fragment.SetPasswordFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.MailingPopupWindow;
import cn.calsato.widget.popupwindow.PickuppartsPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * XPresent binds this presenter to a CustomerActivity, so getV() returns that activity. Every
 * subscription below uses bindUntilEvent(ActivityEvent.DESTROY), so a response that arrives after
 * the activity is destroyed never reaches these callbacks.
 */
public class CustomerPresenter extends XPresent<CustomerActivity> {

    /**
     * Fetches one customer by id and trusts the reply only after recomputing its signature. Only
     * when the signature matches are the fields copied onto the passed entity and shown through
     * initViews. The entity is changed in place and is not saved to the local database here.
     */
    public void getCustomer(final CUSTOMERS customers) {
        // The token chain dereferences the login model and its data, so a user must be logged in
        // before this or any other request method here is called.
        Map map = new HashMap();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        // Appending "" turns the numeric id into the string the request map carries, e.g. 42
        // becomes "42".
        map.put("id", customers.getCustomer_id() + "");
        Api.getCustomerService().getCustomer(map)
                .compose(XApi.<GetCustomerModel>getApiTransformer())
                .compose(XApi.<GetCustomerModel>getScheduler())
                .compose(getV().<GetCustomerModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetCustomerModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On a network or transformer error the activity shows it, and the entity
                        // stays as it was.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetCustomerModel getCustomerModel) {
                        // Codes other than 104 and 200 fall through both branches with no message
                        // and no change.
                        if (getCustomerModel.getCode() == 104) {
                            ToastUtils.showToastShort(R.string.customernotexist);
                        } else if (getCustomerModel.getCode() == 200) {
                            // The customer bean holds the fields that are both signature-checked
                            // and copied below.
                            GetCustomerModel.DataBean.CustomerBean customerBean = getCustomerModel.getData().getCustomer();
                            // Rebuilds the map of fields the server signed, leaving out the sign
                            // itself. Adding, renaming or dropping a key here changes the computed
                            // sign, and then every response fails the comparison below.
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("birthday", customerBean.getBirthday());
                            params.put("company_id", customerBean.getCompany_id());
                            params.put("discount", customerBean.getDiscount());
                            params.put("remark", customerBean.getRemark());
                            params.put("outlet_name", customerBean.getOutlet_name());
                            params.put("expired_date", customerBean.getExpired_date());
                            params.put("point", customerBean.getPoint());
                            params.put("birthday_type", customerBean.getBirthday_type());
                            params.put("outlet_id", customerBean.getOutlet_id());
                            params.put("balance", customerBean.getBalance());
                            params.put("share", customerBean.getShare());
                            params.put("phone_number", customerBean.getPhone_number());
                            params.put("id", customerBean.getId());
                            params.put("customer_name", customerBean.getCustomer_name());
                            params.put("customer_code", customerBean.getCustomer_code());
                            params.put("customer_group_id", customerBean.getCustomer_group_id());
                            params.put("img_url", customerBean.getImg_url());
                            params.put("timecard_enabled", customerBean.getTimecard_enabled());
                            params.put("password_enabled", customerBean.getPassword_enabled());
                            params.put("timecard_num", customerBean.getTimecard_num());
                            params.put("collect_product_num", customerBean.getCollect_product_num());
                            params.put("recharge_balance", customerBean.getRecharge_balance());
                            params.put("gift_balance", customerBean.getGift_balance());
                            params.put("on_account_enabled", customerBean.getOn_account_enabled());
                            // Recomputes the sign locally from the received values, for comparison
                            // with the one in the response.
                            String sign = SignUtil.getSign(params);
                            //的确是服务端返回的数据
                            if (sign.equals(customerBean.getSign())) {
                                customers.setBirthday(customerBean.getBirthday());
                                customers.setCompany_id(customerBean.getCompany_id());
                                // A null discount stays null and does not become the string
                                // "null"; otherwise its string form is stored, e.g. 0.85 becomes
                                // "0.85".
                                customers.setDiscount_rate(customerBean.getDiscount() == null ? null : customerBean.getDiscount() + "");
                                customers.setMemo(customerBean.getRemark());
                                // A date-only expiry gets "T00:00:00" appended, which gives the
                                // form date + "T00:00:00"; a null expiry stays null.
                                customers.setExpired_date(customerBean.getExpired_date() == null ? null : customerBean.getExpired_date() + "T00:00:00");
                                // Point and balance are kept as strings on the entity, so later
                                // arithmetic such as the product exchange must parse them back.
                                customers.setPoint(customerBean.getPoint() + "");
                                customers.setBirthday_type(customerBean.getBirthday_type());
                                customers.setOutlet_id(customerBean.getOutlet_id());
                                customers.setBalance(customerBean.getBalance() + "");
                                customers.setShared(customerBean.getShare());
                                customers.setPhone_number(customerBean.getPhone_number());
                                customers.setCustomer_id(customerBean.getId());
                                customers.setCustomer_name(customerBean.getCustomer_name());
                                customers.setCustomer_code(customerBean.getCustomer_code());
                                // Only some signed fields are copied onto the entity. img_url,
                                // password_enabled, timecard_num, collect_product_num,
                                // recharge_balance and gift_balance reach the screen only through
                                // the bean passed to initViews.
                                customers.setTime_enabled(customerBean.getTimecard_enabled());
                                customers.setOn_account_enabled(customerBean.getOn_account_enabled());
                                // initViews gets both the updated entity and the raw bean, so the
                                // view can read the fields the entity does not hold.
                                getV().initViews(customers, customerBean);
                            }
                        }
                    }
                });
    }

    /**
     * Sends a recharge with deposit_type "100", using the total, points, pay, gift, payment method
     * and employee read from RechargeFragment. On 200 the whole response goes to
     * PAYRECORDSDBUtils.saveRechargePayrecords together with the order number, the print switch
     * and the button view. That call receives the view, so this method does not re-enable it on
     * success.
     */
    public void recharge(final RechargeFragment rechargeFragment, final CUSTOMERS customers, final String sale_order_no, final Switch sb_ifprint, final View view) {
        Map map = new HashMap();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("customer_id", customers.getCustomer_id() + "");
        map.put("deposit_type", "100");
        map.put("ex_balance", rechargeFragment.getTotal());
        map.put("ex_point", rechargeFragment.getPoint());
        map.put("pay", rechargeFragment.getPay());
        map.put("gift", rechargeFragment.getGift());
        map.put("payment", rechargeFragment.getPayment());
        // With no employee selected, the key is still sent as an empty string, so the signed map
        // always has the same set of keys.
        map.put("employee_id", rechargeFragment.getEmployee() == null ? "" : rechargeFragment.getEmployee().getEmployee_id() + "");
        // The sign covers only the entries present at this point, from token through employee_id.
        map.put("sign", SignUtil.getSign(map));
        // The remark is put after the sign, so it is sent but left out of the signature. Moving
        // this line above the sign would change the signed content.
        map.put("remark", rechargeFragment.getEt_remark().getText().toString());
        Api.getCustomerService().depositAtSell(map)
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
                    public void onNext(final DepositAtSellModel depositAtSellModel) {
                        if (depositAtSellModel.getCode() == 104) {
                            ToastUtils.showToastShort(R.string.customernotexist);
                            view.setEnabled(true);
                        } else if (depositAtSellModel.getCode() == 200) {
                            // Success path: the view stays disabled here and is passed on to the
                            // pay-record save.
                            PAYRECORDSDBUtils.getInstance().saveRechargePayrecords(rechargeFragment, customers, getV(), depositAtSellModel, sale_order_no, sb_ifprint, view);
                        } else {
                            // Any other code re-enables the button and shows no message.
                            view.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Chooses one of two exchange requests by the label of the selected tab in ExchangeFragment.
     * Points-for-balance goes through depositAtSell and updates balance and points from the
     * server's reply. Points-for-products goes through pointExchangeProduct and deducts the points
     * locally.
     */
    public void exchange(final ExchangeFragment exchangeFragment, final CUSTOMERS customers, final String password, final DialogPlus dialogPlus, final Switch sb_ifprint, final View view) {
        // The branch is chosen by comparing the selected tab's visible text with localized string
        // resources, so the tab labels must use exactly these strings. If the text matches neither
        // string, no request is sent.
        if (exchangeFragment.getTl_exchange().getTabAt(exchangeFragment.getTl_exchange().getSelectedTabPosition()).getText().equals(StringUtils.getString(R.string.pointexchange))) {
            Map map = new HashMap();
            map.put("token", App.getInstance().getLoginModel().getData().getToken());
            map.put("customer_id", customers.getCustomer_id() + "");
            // A point exchange is sent as deposit_type "101" with pay and payment zero, while
            // ex_balance and gift both carry the amount. For example, 100 points for 10 gives
            // ex_point "100", ex_balance "10", gift "10" and pay "0".
            map.put("deposit_type", "101");
            map.put("ex_balance", exchangeFragment.getPointExchangeFragment().getAmount());
            map.put("ex_point", exchangeFragment.getPointExchangeFragment().getPoint());
            map.put("pay", "0");
            map.put("gift", exchangeFragment.getPointExchangeFragment().getAmount());
            map.put("payment", "0");
            map.put("employee_id", "");
            // This sign covers every key above it, including the fixed empty employee_id.
            map.put("sign", SignUtil.getSign(map));
            Api.getCustomerService().depositAtSell(map)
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
                            if (depositAtSellModel.getCode() == 104) {
                                ToastUtils.showToastShort(R.string.customernotexist);
                                view.setEnabled(true);
                            } else if (depositAtSellModel.getCode() == 200) {
                                ToastUtils.showToastShort(R.string.tip_pointexchangesuccessfully);
                                // The new balance and points are read from the server's reply
                                // rather than computed here, unlike in the product exchange branch
                                // below.
                                DepositAtSellModel.DataBean.CustomerBean customerBean = depositAtSellModel.getData().getCustomer();

                                //更新客户的余额和积分
                                customers.setBalance(customerBean.getBalance() + "");
                                customers.setPoint(customerBean.getPoint() + "");
                                // Saves the changed balance and points to the local database
                                // through the activity.
                                CUSTOMERSDBUtils.getInstance().saveCustomer(getV(), customers);

                                //打印
                                if (sb_ifprint.isChecked()) {
                                    // setRetrytimes(5, false) runs before every print call in this
                                    // class.
                                    MainActivity.getInstance().setRetrytimes(5, false);
                                    // A fresh ExchangeFragment and PointExchangeFragment are built
                                    // only to carry the amount and points into the print call.
                                    // They are copied from the on-screen fragment and are not
                                    // attached to any screen here.
                                    ExchangeFragment newExchangeFragment = new ExchangeFragment();
                                    PointExchangeFragment newPointExchangeFragment = new PointExchangeFragment();
                                    newPointExchangeFragment.setAmount(exchangeFragment.getPointExchangeFragment().getAmount());
                                    newPointExchangeFragment.setPoint(exchangeFragment.getPointExchangeFragment().getPoint());
                                    newExchangeFragment.setPointExchangeFragment(newPointExchangeFragment);
                                    MainActivity.getInstance().printTicketCustomerPointExchange(customers, newExchangeFragment);
                                }
                                // The dialog is optional, so it is dismissed only when one was
                                // passed in.
                                if (dialogPlus != null) {
                                    dialogPlus.dismiss();
                                }
                                view.setEnabled(true);
                            } else {
                                view.setEnabled(true);
                            }
                        }
                    });
        } else if (exchangeFragment.getTl_exchange().getTabAt(exchangeFragment.getTl_exchange().getSelectedTabPosition()).getText().equals(StringUtils.getString(R.string.exchangeforproducts))) {
            // The product exchange sends the member's password inside the request itself, with no
            // separate checkMemberPassword call first. It also sends the point total taken from
            // the subtotal text and the joined product ids.
            Map map = new HashMap();
            map.put("token", App.getInstance().getLoginModel().getData().getToken());
            map.put("customer_id", customers.getCustomer_id() + "");
            map.put("password", password);
            map.put("point", exchangeFragment.getExchangeForProductsFragment().getTv_totalsubtotal());
            map.put("product_ids", exchangeFragment.getExchangeForProductsFragment().getProduct_ids());
            try {
                // The products payload is URL-encoded as UTF-8. Java requires every platform to
                // support UTF-8, so the catch below does not run in practice; if it did,
                // "products" would be left out of the request.
                map.put("products", URLEncoder.encode(exchangeFragment.getExchangeForProductsFragment().getProducts(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // No sign is added to this request.
            Api.getCustomerService().pointExchangeProduct(map)
                    .compose(XApi.<PointExchangeProductModel>getApiTransformer())
                    .compose(XApi.<PointExchangeProductModel>getScheduler())
                    .compose(getV().<PointExchangeProductModel>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<PointExchangeProductModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            getV().showError(error);
                            view.setEnabled(true);
                        }

                        @Override
                        public void onNext(PointExchangeProductModel pointExchangeProductModel) {
                            if (pointExchangeProductModel.getCode() == 104) {
                                ToastUtils.showToastShort(R.string.customernotexist);
                                view.setEnabled(true);
                            } else if (pointExchangeProductModel.getCode() == 200) {
                                ToastUtils.showToastShort(R.string.tip_pointexchangesuccessfully);
                                // The points to deduct are summed locally as exchange_point × qty.
                                // The i-th selected product is paired with the i-th row of
                                // getList(), so both lists must be in the same order. For example,
                                // 50 points × qty "2" plus 30 points × qty "1" gives 0 + 100 + 30
                                // = 130.
                                double subtotalpoint = 0.00;
                                for (int i = 0; i < exchangeFragment.getExchangeForProductsFragment().getProductsselected().size(); i++) {
                                    // Each row's qty is a String and is parsed with
                                    // Double.valueOf, which throws NumberFormatException for text
                                    // that is not a number.
                                    subtotalpoint = CalculationUtils.add(subtotalpoint, CalculationUtils.mul(exchangeFragment.getExchangeForProductsFragment().getProductsselected().get(i).getExchange_point().doubleValue(), Double.valueOf((String) exchangeFragment.getExchangeForProductsFragment().getList().get(i).get("qty")).doubleValue()));
                                }
                                //更新客户的积分
                                customers.setPoint(CalculationUtils.sub(Double.valueOf(customers.getPoint()), subtotalpoint) + "");
                                CUSTOMERSDBUtils.getInstance().saveCustomer(getV(), customers);
                                if (dialogPlus != null) {
                                    dialogPlus.dismiss();
                                }
                                // doP runs on the products fragment after the entity is saved and
                                // the dialog is dismissed.
                                exchangeFragment.getExchangeForProductsFragment().doP();
                                view.setEnabled(true);
                            } else {
                                view.setEnabled(true);
                            }
                        }
                    });
        }
    }

    /**
     * Changes a member's password by one of two paths: verify the old password and then modify, or
     * modify directly with an SMS verification code and phone number. With two fragments, the
     * selected tab picks the path. Any other fragment count goes straight to the verification-code
     * path. On success, both paths store the password value the server returns and save the
     * customer locally.
     */
    public void changepassword(final SetPasswordFragment setPasswordFragment, final CUSTOMERS customers, final View view) {
        if (setPasswordFragment.getFragments().size() == 2) {
            switch (setPasswordFragment.getTl_setpassword().getSelectedTabPosition()) {
                // Old-password tab.
                case 0:
                    // The old, new and confirm fields are checked in that order. The first empty
                    // one stops the method with the same toast and re-enables the button.
                    // TextUtils.isEmpty treats a field of only spaces as non-empty.
                    if (TextUtils.isEmpty(setPasswordFragment.getSetPasswordByOldPasswordFragment().getEt_oldpassword().getText().toString())) {
                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                        view.setEnabled(true);
                        return;
                    } else if (TextUtils.isEmpty(setPasswordFragment.getSetPasswordByOldPasswordFragment().getEt_newpassword().getText().toString())) {
                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                        view.setEnabled(true);
                        return;
                    } else if (TextUtils.isEmpty(setPasswordFragment.getSetPasswordByOldPasswordFragment().getEt_confirmnewpassword().getText().toString())) {
                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                        view.setEnabled(true);
                        return;
                    }
                    // The new and confirm texts must match exactly, with no trimming and
                    // case-sensitive, so "abc " and "abc" count as different.
                    if (!setPasswordFragment.getSetPasswordByOldPasswordFragment().getEt_newpassword().getText().toString().equals(setPasswordFragment.getSetPasswordByOldPasswordFragment().getEt_confirmnewpassword().getText().toString())) {
                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordmustbesame);
                        view.setEnabled(true);
                        return;
                    }
                    // The first request only checks the old password, and this map carries no
                    // sign.
                    Map map = new HashMap();
                    map.put("token", App.getInstance().getLoginModel().getData().getToken());
                    map.put("customer_id", customers.getCustomer_id() + "");
                    map.put("password", setPasswordFragment.getSetPasswordByOldPasswordFragment().getEt_oldpassword().getText().toString());
                    Api.getCustomerService().checkMemberPassword(map)
                            .compose(XApi.<CheckMemberPasswordModel>getApiTransformer())
                            .compose(XApi.<CheckMemberPasswordModel>getScheduler())
                            .compose(getV().<CheckMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<CheckMemberPasswordModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    getV().showError(error);
                                    view.setEnabled(true);
                                }

                                @Override
                                public void onNext(CheckMemberPasswordModel checkMemberPasswordModel) {
                                    if (checkMemberPasswordModel.getCode() == 104) {
                                        ToastUtils.showToastShort(R.string.customernotexist);
                                        view.setEnabled(true);
                                    } else if (checkMemberPasswordModel.getCode() == 200) {
                                        // The modify request is nested inside this callback, so it
                                        // is sent only after the server confirms the old password
                                        // is right.
                                        if (checkMemberPasswordModel.getData().isIs_right()) {
                                            // phonenumber and valid_code go as empty strings on
                                            // this path; the verification-code path fills them in.
                                            // password_enabled "1" is sent on every modify
                                            // request.
                                            Map map = new HashMap();
                                            map.put("token", App.getInstance().getLoginModel().getData().getToken());
                                            map.put("customer_id", customers.getCustomer_id() + "");
                                            map.put("password_enabled", "1");
                                            map.put("password", setPasswordFragment.getSetPasswordByOldPasswordFragment().getEt_newpassword().getText().toString());
                                            map.put("phonenumber", "");
                                            map.put("valid_code", "");
                                            // The sign covers all six entries above, including the
                                            // two empty ones.
                                            map.put("sign", SignUtil.getSign(map));
                                            Api.getCustomerService().modifyMemberPassword(map)
                                                    .compose(XApi.<ModifyMemberPasswordModel>getApiTransformer())
                                                    .compose(XApi.<ModifyMemberPasswordModel>getScheduler())
                                                    .compose(getV().<ModifyMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                    .subscribe(new ApiSubscriber<ModifyMemberPasswordModel>() {
                                                        @Override
                                                        protected void onFail(NetError error) {
                                                            getV().showError(error);
                                                            view.setEnabled(true);
                                                        }

                                                        @Override
                                                        public void onNext(ModifyMemberPasswordModel modifyMemberPasswordModel) {
                                                            if (modifyMemberPasswordModel.getCode() == 104) {
                                                                ToastUtils.showToastShort(R.string.customernotexist);
                                                                view.setEnabled(true);
                                                            } else if (modifyMemberPasswordModel.getCode() == 200) {
                                                                ToastUtils.showToastShort(R.string.tip_modifypasswordsuccessfully);
                                                                ModifyMemberPasswordModel.DataBean.CustomerBean customersbean = modifyMemberPasswordModel.getData().getCustomer();
                                                                // Stores the password value the server returns, not
                                                                // the typed text. The cast assumes the fragment's
                                                                // host activity is a CustomerActivity, and any other
                                                                // host throws ClassCastException.
                                                                customers.setPassword(customersbean.getPassword());
                                                                CUSTOMERSDBUtils.getInstance().saveCustomer((CustomerActivity) setPasswordFragment.getActivity(), customers);
                                                                // Clears the three password fields after success so
                                                                // the typed values do not stay on screen.
                                                                setPasswordFragment.getSetPasswordByOldPasswordFragment().getEt_oldpassword().setText("");
                                                                setPasswordFragment.getSetPasswordByOldPasswordFragment().getEt_newpassword().setText("");
                                                                setPasswordFragment.getSetPasswordByOldPasswordFragment().getEt_confirmnewpassword().setText("");
                                                                view.setEnabled(true);
                                                            } else {
                                                                view.setEnabled(true);
                                                            }
                                                        }
                                                    });
                                        } else {
                                            // The server answered 200 but reported the old
                                            // password wrong; nothing is modified.
                                            ToastUtils.showToastShort(R.string.oldpasswordincorrect);
                                            view.setEnabled(true);
                                        }
                                    } else {
                                        view.setEnabled(true);
                                    }
                                }
                            });
                    break;
                // Verification-code tab.
                case 1:
                    // Checks the code, the new password and the confirmation in that order, and
                    // the first empty field stops the method.
                    if (TextUtils.isEmpty(setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_verifycode().getText().toString())) {
                        ToastUtils.showToastShort(R.string.verifycodecannotbenull);
                        view.setEnabled(true);
                        return;
                    } else if (TextUtils.isEmpty(setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_newpassword().getText().toString())) {
                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                        view.setEnabled(true);
                        return;
                    } else if (TextUtils.isEmpty(setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_confirmnewpassword().getText().toString())) {
                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                        view.setEnabled(true);
                        return;
                    }
                    if (!setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_newpassword().getText().toString().equals(setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_confirmnewpassword().getText().toString())) {
                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordmustbesame);
                        view.setEnabled(true);
                        return;
                    }
                    // A single signed modify request carries the phone number shown in the text
                    // view and the typed code; there is no separate check step.
                    Map mapverify = new HashMap();
                    mapverify.put("token", App.getInstance().getLoginModel().getData().getToken());
                    mapverify.put("customer_id", customers.getCustomer_id() + "");
                    mapverify.put("password_enabled", "1");
                    mapverify.put("password", setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_newpassword().getText().toString());
                    mapverify.put("phonenumber", setPasswordFragment.getSetPasswordByVerifycodeFragment().getTv_phonenumber().getText().toString());
                    mapverify.put("valid_code", setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_verifycode().getText().toString());
                    mapverify.put("sign", SignUtil.getSign(mapverify));
                    Api.getCustomerService().modifyMemberPassword(mapverify)
                            .compose(XApi.<ModifyMemberPasswordModel>getApiTransformer())
                            .compose(XApi.<ModifyMemberPasswordModel>getScheduler())
                            .compose(getV().<ModifyMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<ModifyMemberPasswordModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    getV().showError(error);
                                    view.setEnabled(true);
                                }

                                @Override
                                public void onNext(ModifyMemberPasswordModel modifyMemberPasswordModel) {
                                    if (modifyMemberPasswordModel.getCode() == 104) {
                                        ToastUtils.showToastShort(R.string.customernotexist);
                                        view.setEnabled(true);
                                    } else if (modifyMemberPasswordModel.getCode() == 200) {
                                        // This path shows the password-retrieved message rather
                                        // than the password-changed one.
                                        ToastUtils.showToastShort(R.string.tip_getpasswordbacksuccessfully);
                                        ModifyMemberPasswordModel.DataBean.CustomerBean customersbean = modifyMemberPasswordModel.getData().getCustomer();
                                        customers.setPassword(customersbean.getPassword());
                                        CUSTOMERSDBUtils.getInstance().saveCustomer((CustomerActivity) setPasswordFragment.getActivity(), customers);
                                        setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_verifycode().setText("");
                                        setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_newpassword().setText("");
                                        setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_confirmnewpassword().setText("");
                                        view.setEnabled(true);
                                    } else {
                                        view.setEnabled(true);
                                    }
                                }
                            });
                    break;
            }
        } else {
            // Same checks and request as the verification-code tab; only the fragment count leads
            // here.
            if (TextUtils.isEmpty(setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_verifycode().getText().toString())) {
                ToastUtils.showToastShort(R.string.verifycodecannotbenull);
                view.setEnabled(true);
                return;
            } else if (TextUtils.isEmpty(setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_newpassword().getText().toString())) {
                ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                view.setEnabled(true);
                return;
            } else if (TextUtils.isEmpty(setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_confirmnewpassword().getText().toString())) {
                ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                view.setEnabled(true);
                return;
            }
            if (!setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_newpassword().getText().toString().equals(setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_confirmnewpassword().getText().toString())) {
                ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordmustbesame);
                view.setEnabled(true);
                return;
            }
            Map mapverify = new HashMap();
            mapverify.put("token", App.getInstance().getLoginModel().getData().getToken());
            mapverify.put("customer_id", customers.getCustomer_id() + "");
            mapverify.put("password_enabled", "1");
            mapverify.put("password", setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_newpassword().getText().toString());
            mapverify.put("phonenumber", setPasswordFragment.getSetPasswordByVerifycodeFragment().getTv_phonenumber().getText().toString());
            mapverify.put("valid_code", setPasswordFragment.getSetPasswordByVerifycodeFragment().getEt_verifycode().getText().toString());
            mapverify.put("sign", SignUtil.getSign(mapverify));
            Api.getCustomerService().modifyMemberPassword(mapverify)
                    .compose(XApi.<ModifyMemberPasswordModel>getApiTransformer())
                    .compose(XApi.<ModifyMemberPasswordModel>getScheduler())
                    .compose(getV().<ModifyMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<ModifyMemberPasswordModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            getV().showError(error);
                            view.setEnabled(true);
                        }

                        @Override
                        public void onNext(ModifyMemberPasswordModel modifyMemberPasswordModel) {
                            if (modifyMemberPasswordModel.getCode() == 104) {
                                ToastUtils.showToastShort(R.string.customernotexist);
                                view.setEnabled(true);
                            } else if (modifyMemberPasswordModel.getCode() == 200) {
                                ToastUtils.showToastShort(R.string.tip_getpasswordbacksuccessfully);
                                ModifyMemberPasswordModel.DataBean.CustomerBean customersbean = modifyMemberPasswordModel.getData().getCustomer();
                                customers.setPassword(customersbean.getPassword());
                                // Unlike the tabbed paths, this path does not clear the input
                                // fields after success.
                                CUSTOMERSDBUtils.getInstance().saveCustomer((CustomerActivity) setPasswordFragment.getActivity(), customers);
                                view.setEnabled(true);
                            } else {
                                view.setEnabled(true);
                            }
                        }
                    });
        }
    }

    /**
     * Mails a single product in the quantity num for this customer, using stock_change_type
     * "8013". On success it prints if the switch is on, dismisses whichever popup or dialog was
     * passed in, reloads the deposit products and asks the activity to fetch the customer again.
     */
    public void saveDepositOrCollect(final DepositFragment depositFragment, final PRODUCTS products, final CUSTOMERS customers, final Switch sb_ifprint, final View view, final String num, final MailingPopupWindow mailingPopupWindow, final DialogPlus dialogPlus) {
        Map map = new HashMap();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("customer_id", customers.getCustomer_id() + "");
        // Both mailing overloads use "8013"; the pickup overload uses "8014".
        map.put("stock_change_type", "8013");
        List<Map> data = new ArrayList<>();
        // A LinkedHashMap keeps product_id ahead of qty in the JSON built below.
        Map product = new LinkedHashMap();
        product.put("product_id", products.getProduct_id() + "");
        // num is parsed as a double and then cast to int, which truncates toward zero: "2.9"
        // becomes 2 and "3" becomes 3. A non-numeric num throws before any request is sent.
        product.put("qty", (int) (double) Double.valueOf(num) + "");
        data.add(product);
        try {
            // The one-element list becomes JSON and is then URL-encoded. The sign below is
            // computed over this encoded string, since data is put before getSign.
            map.put("data", URLEncoder.encode(GsonUtils.toJsonString(data), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("sign", SignUtil.getSign(map));
        Api.getCustomerService().saveDepositOrCollect(map)
                .compose(XApi.<SaveDepositOrCollectModel>getApiTransformer())
                .compose(XApi.<SaveDepositOrCollectModel>getScheduler())
                .compose(getV().<SaveDepositOrCollectModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<SaveDepositOrCollectModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        view.setEnabled(true);
                    }

                    @Override
                    public void onNext(SaveDepositOrCollectModel saveDepositOrCollectModel) {
                        if (saveDepositOrCollectModel.getCode() == 104) {
                            ToastUtils.showToastShort(R.string.customernotexist);
                            view.setEnabled(true);
                        } else if (saveDepositOrCollectModel.getCode() == 200) {
                            // The ticket gets one-element lists holding the same product and the
                            // same truncated quantity that was sent.
                            if (sb_ifprint.isChecked()) {
                                MainActivity.getInstance().setRetrytimes(5, false);
                                List<PRODUCTS> productsList = new ArrayList<>();
                                productsList.add(products);
                                List<Integer> numberlist = new ArrayList<>();
                                numberlist.add((int) (double) Double.valueOf(num));
                                MainActivity.getInstance().printTicketMailing(productsList, numberlist, customers);
                            }

                            //dismiss窗口
                            if (mailingPopupWindow != null) {
                                mailingPopupWindow.dismiss();
                            }
                            if (dialogPlus != null) {
                                dialogPlus.dismiss();
                            }
                            ToastUtils.showToastShort(R.string.tip_mailingsuccessfully);
                            // The deposit product list is reloaded and the customer is fetched
                            // again through the activity, so the screen shows the server's state
                            // after mailing.
                            depositFragment.getPickuppartsFragment().getDepositProducts();
                            ((CustomerActivity) depositFragment.getActivity()).getCustomer();
                            // Hides the soft keyboard from the activity once the action has
                            // finished.
                            KeyboardUtils.hideSoftInput(getV());
                            view.setEnabled(true);
                        } else {
                            view.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Picks up the selected time-card products, after first checking the member's password with
     * the server. Only a confirmed password leads to the signed "8014" request. On success it
     * prints if the switch is on, dismisses the dialog and popup, reloads the deposit products and
     * refetches the customer.
     */
    public void saveDepositOrCollect(final DepositFragment depositFragment, final CUSTOMERS customers, final String password, final DialogPlus dialogPlus, final Switch sb_ifprint, final View view, final PickuppartsPopupWindow pickuppartsPopupWindow) {
        Map map = new HashMap();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("customer_id", customers.getCustomer_id() + "");
        // The password check carries no sign.
        map.put("password", password);
        Api.getCustomerService().checkMemberPassword(map)
                .compose(XApi.<CheckMemberPasswordModel>getApiTransformer())
                .compose(XApi.<CheckMemberPasswordModel>getScheduler())
                .compose(getV().<CheckMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CheckMemberPasswordModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        view.setEnabled(true);
                    }

                    @Override
                    public void onNext(final CheckMemberPasswordModel checkMemberPasswordModel) {
                        if (checkMemberPasswordModel.getCode() == 104) {
                            ToastUtils.showToastShort(R.string.customernotexist);
                            view.setEnabled(true);
                        } else if (checkMemberPasswordModel.getCode() == 200) {
                            // The pickup request is nested here, so it is sent only after the
                            // password is confirmed.
                            if (checkMemberPasswordModel.getData().isIs_right()) {
                                Map map = new HashMap();
                                map.put("token", App.getInstance().getLoginModel().getData().getToken());
                                map.put("customer_id", customers.getCustomer_id() + "");
                                map.put("stock_change_type", "8014");
                                List<Map> data = new ArrayList<>();
                                // Builds one entry per selected time-card product, keeping adapter
                                // order.
                                for (int i = 0; i < depositFragment.getPickuppartsFragment().getPickupparts_timecardAdapter().getSelectedList().size(); i++) {
                                    GetDepositProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean = depositFragment.getPickuppartsFragment().getPickupparts_timecardAdapter().getSelectedList().get(i);
                                    Map product = new LinkedHashMap();
                                    product.put("product_id", timeCardProductsBean.getProduct_id());
                                    // Multiplying by 1 and casting to int truncates the pickup
                                    // count, e.g. 2.0 becomes "2" and 2.7 becomes "2".
                                    product.put("qty", (int) CalculationUtils.mul(timeCardProductsBean.getPickuppartsnumbers(), 1) + "");
                                    // time_card_id tells the server which card entry the pickup
                                    // draws from.
                                    product.put("time_card_id", timeCardProductsBean.getId());
                                    data.add(product);
                                }
                                try {
                                    map.put("data", URLEncoder.encode(GsonUtils.toJsonString(data), "utf-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // Signed after the URL-encoded data is in the map, so the sign
                                // covers the encoded form.
                                map.put("sign", SignUtil.getSign(map));
                                Api.getCustomerService().saveDepositOrCollect(map)
                                        .compose(XApi.<SaveDepositOrCollectModel>getApiTransformer())
                                        .compose(XApi.<SaveDepositOrCollectModel>getScheduler())
                                        .compose(getV().<SaveDepositOrCollectModel>bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new ApiSubscriber<SaveDepositOrCollectModel>() {
                                            @Override
                                            protected void onFail(NetError error) {
                                                getV().showError(error);
                                                view.setEnabled(true);
                                            }

                                            @Override
                                            public void onNext(SaveDepositOrCollectModel saveDepositOrCollectModel) {
                                                if (saveDepositOrCollectModel.getCode() == 104) {
                                                    ToastUtils.showToastShort(R.string.customernotexist);
                                                    view.setEnabled(true);
                                                } else if (saveDepositOrCollectModel.getCode() == 200) {
                                                    if (sb_ifprint.isChecked()) {
                                                        MainActivity.getInstance().setRetrytimes(5, false);
                                                        // The ticket reads the adapter's selected list when
                                                        // the response arrives, not a copy made when the
                                                        // request was built.
                                                        MainActivity.getInstance().printTicketPickupparts(depositFragment.getPickuppartsFragment().getPickupparts_timecardAdapter().getSelectedList(), customers);
                                                    }
                                                    ToastUtils.showToastShort(R.string.tip_pickuppartssuccessfully);
                                                    if (dialogPlus != null) {
                                                        dialogPlus.dismiss();
                                                    }
                                                    if (pickuppartsPopupWindow != null) {
                                                        pickuppartsPopupWindow.dismiss();
                                                    }
                                                    depositFragment.getPickuppartsFragment().getDepositProducts();
                                                    ((CustomerActivity) depositFragment.getActivity()).getCustomer();
                                                    view.setEnabled(true);
                                                    KeyboardUtils.hideSoftInput(getV());
                                                } else {
                                                    view.setEnabled(true);
                                                }
                                            }
                                        });
                            } else {
                                // A wrong member password shows the login password-incorrect
                                // string, and no pickup request is sent.
                                ToastUtils.showToastShort(R.string.tip_login_user_loginfailed_passwordincorrect);
                                view.setEnabled(true);
                            }
                        } else {
                            view.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Mails every product selected in the mailing tab's adapter, using stock_change_type "8013".
     * Products and quantities are paired by index from getSelectedList and getMailingnumberslist,
     * so both lists must be in the same order.
     */
    public void saveDepositOrCollect(final DepositFragment depositFragment, final CUSTOMERS customers, final Switch sb_ifprint, final View view) {
        Map map = new HashMap();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("customer_id", customers.getCustomer_id() + "");
        map.put("stock_change_type", "8013");
        List<Map> data = new ArrayList<>();
        for (int i = 0; i < depositFragment.getMailingFragment().getMailing_timecardAdapter().getSelectedList().size(); i++) {
            PRODUCTS products = depositFragment.getMailingFragment().getMailing_timecardAdapter().getSelectedList().get(i);
            Map product = new LinkedHashMap();
            product.put("product_id", products.getProduct_id() + "");
            // Each quantity string is parsed as a double and then truncated to int, e.g. "1.5"
            // becomes 1.
            product.put("qty", (int) (double) Double.valueOf(depositFragment.getMailingFragment().getMailing_timecardAdapter().getMailingnumberslist().get(i)) + "");
            data.add(product);
        }
        try {
            map.put("data", URLEncoder.encode(GsonUtils.toJsonString(data), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("sign", SignUtil.getSign(map));
        Api.getCustomerService().saveDepositOrCollect(map)
                .compose(XApi.<SaveDepositOrCollectModel>getApiTransformer())
                .compose(XApi.<SaveDepositOrCollectModel>getScheduler())
                .compose(getV().<SaveDepositOrCollectModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<SaveDepositOrCollectModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                        view.setEnabled(true);
                    }

                    @Override
                    public void onNext(SaveDepositOrCollectModel saveDepositOrCollectModel) {
                        if (saveDepositOrCollectModel.getCode() == 104) {
                            ToastUtils.showToastShort(R.string.customernotexist);
                            view.setEnabled(true);
                        } else if (saveDepositOrCollectModel.getCode() == 200) {
                            if (sb_ifprint.isChecked()) {
                                MainActivity.getInstance().setRetrytimes(5, false);
                                MainActivity.getInstance().printTicketMailing(depositFragment.getMailingFragment().getMailing_timecardAdapter().getSelectedList(), depositFragment.getMailingFragment().getMailing_timecardAdapter().getMailingnumberslist(), customers);
                            }
                            ToastUtils.showToastShort(R.string.tip_mailingsuccessfully);
                            // After success the first tab is selected, and the mailing selection
                            // is cleared by giving the adapter an empty list. The deposit list and
                            // the customer are then reloaded.
                            depositFragment.getTl_deposit().getTabAt(0).select();
                            depositFragment.getMailingFragment().getMailing_timecardAdapter().updateView(new ArrayList<PRODUCTS>());
                            depositFragment.getPickuppartsFragment().getDepositProducts();
                            ((CustomerActivity) depositFragment.getActivity()).getCustomer();
                            view.setEnabled(true);
                        } else {
                            view.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Checks the local database, with no network call, that the customer is still usable at this
     * outlet. If no row matches, it clears App's current customer, notifies bus listeners and
     * closes the activity.
     */
    public void queryCustomer(final CUSTOMERS customers) {
        // Queries greenDAO's CUSTOMERS table through the app-wide DaoSession.
        QueryBuilder<CUSTOMERS> queryBuilder = App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder();
        // These conditions are ANDed: the same customer_id, enabled equal to 1 and del_flag equal
        // to 0.
        queryBuilder.where(CUSTOMERSDao.Properties.Customer_id.eq(customers.getCustomer_id()),
                CUSTOMERSDao.Properties.Enabled.eq(1),
                CUSTOMERSDao.Properties.Del_flag.eq(0));
        // The added OR allows a customer at the configured outlet with shared 0 or 1, or a
        // customer at another outlet with shared 1. A customer from another outlet with shared 0
        // is excluded, and so is any shared value other than 0 or 1.
        queryBuilder.whereOr(queryBuilder.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), CUSTOMERSDao.Properties.Shared.eq(0)),
                queryBuilder.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), CUSTOMERSDao.Properties.Shared.eq(1)),
                queryBuilder.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id), CUSTOMERSDao.Properties.Shared.eq(1)));
        // greenDAO's unique() returns null when no row matches.
        CUSTOMERS newCustomer = queryBuilder.unique();
        // The customer is cleared before the event is posted, so a subscriber that reads App's
        // customer while handling the event sees null.
        if (newCustomer == null) {
            ToastUtils.showToastShort(R.string.thiscustomerisunavailable);
            App.getInstance().setCustomer(null);
            BusProvider.getBus().post(new RefreshCustomerEvent());
            // When a row is found nothing happens, and the entity found is not used.
            getV().finish();
        }
    }
}
