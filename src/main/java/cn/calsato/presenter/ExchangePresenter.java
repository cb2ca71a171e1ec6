/*
 * Performs a customer exchange on the server, choosing the request by the text of the selected
 * tab. On the point-exchange tab it calls depositAtSell with a signed parameter map. On the
 * exchange-for-products tab it calls pointExchangeProduct with the password and the chosen
 * products. On success either branch updates the customer's points locally, saves the customer
 * through CUSTOMERSDBUtils, dismisses the dialog and re-enables the customer detail view. Every
 * server response, success or not, finishes the activity. A network failure only reports the error
 * and re-enables the view.
 */
package cn.calsato.presenter;

import android.view.View;
import android.widget.Switch;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.net.Api;
import cn.calsato.net.model.DepositAtSellModel;
import cn.calsato.net.model.PointExchangeProductModel;
import cn.calsato.ui.activity.CustomerExchangeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.ExchangeFragment;
import cn.calsato.ui.fragment.PointExchangeFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ExchangePresenter extends XPresent<CustomerExchangeActivity> {

    /**
     * If the selected tab's text matches neither label, no request is sent and customerdetail
     * stays in whatever enabled state the caller left it.
     */
    public void exchange(final CustomerExchangeActivity customerExchangeActivity, final CUSTOMERS customer, String password, final DialogPlus dialog, final Switch sb_ifprint, final View customerdetail) {
        // The branch is chosen by comparing the tab text with localized string resources. Changing
        // either string resource, or the tab labels, changes which request runs.
        if(customerExchangeActivity.getTl_exchange().getTabAt(customerExchangeActivity.getTl_exchange().getSelectedTabPosition()).getText().equals(StringUtils.getString(R.string.pointexchange))) {
            // A raw Map is used so that values of any type can be put in, and the sign can be
            // computed over the same map afterwards.
            Map params = new HashMap<>();
            params.put("token", App.getInstance().getLoginModel().getData().getToken());
            params.put("customer_id", customer.getCustomer_id() + "");
            params.put("deposit_type", "101");
            // The same amount is sent both as ex_balance and as gift, while pay and payment are
            // zero.
            params.put("ex_balance", customerExchangeActivity.getPointExchangeFragment().getAmount());
            params.put("ex_point", customerExchangeActivity.getPointExchangeFragment().getPoint());
            params.put("pay", "0");
            params.put("gift", customerExchangeActivity.getPointExchangeFragment().getAmount());
            params.put("payment", "0");
            params.put("employee_id", "");
            // The sign covers every entry already in the map. It must stay the last put: any
            // parameter added after this line is sent unsigned.
            params.put("sign", SignUtil.getSign(params));
            Api.getCustomerService().depositAtSell(params)
                    .compose(XApi.<DepositAtSellModel>getApiTransformer())
                    .compose(XApi.<DepositAtSellModel>getScheduler())
                    .compose(getV().<DepositAtSellModel>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<DepositAtSellModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            getV().showError(error);
                            customerdetail.setEnabled(true);
                        }

                        @Override
                        public void onNext(DepositAtSellModel depositatsellModel) {
                            if (depositatsellModel.getCode() == 104) {
                                ToastUtils.showToastShort(R.string.customernotexist);
                                customerdetail.setEnabled(true);
                            } else if (depositatsellModel.getCode() == 200) {
                                ToastUtils.showToastShort(R.string.tip_pointexchangesuccessfully);
                                DepositAtSellModel.DataBean.CustomerBean customerupdate = depositatsellModel.getData().getCustomer();
                                // The server's balance and point replace the local values, rather
                                // than being computed on the device.
                                customer.setBalance(customerupdate.getBalance() + "");
                                customer.setPoint(customerupdate.getPoint() + "");
                                // Saved so the local database reflects the new balance and point
                                // before printing and before the activity finishes.
                                CUSTOMERSDBUtils.getInstance().saveCustomer(customerExchangeActivity, null, customer);
                                ////shouldprint
                                if (sb_ifprint.isChecked()) {
                                    MainActivity.getInstance().setRetrytimes(5, false);
                                    // Builds a separate ExchangeFragment carrying a
                                    // PointExchangeFragment with the same amount and point. That
                                    // is the form printTicketCustomerPointExchange takes its
                                    // figures from.
                                    ExchangeFragment exchangeFragment = new ExchangeFragment();
                                    PointExchangeFragment pointExchangeFragment = new PointExchangeFragment();
                                    pointExchangeFragment.setAmount(customerExchangeActivity.getPointExchangeFragment().getAmount());
                                    pointExchangeFragment.setPoint(customerExchangeActivity.getPointExchangeFragment().getPoint());
                                    exchangeFragment.setPointExchangeFragment(pointExchangeFragment);
                                    MainActivity.getInstance().printTicketCustomerPointExchange(customer, exchangeFragment);
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                customerdetail.setEnabled(true);
                            } else {
                                customerdetail.setEnabled(true);
                            }
                            // This runs for every server response, including 104 and unknown
                            // codes. A network failure goes to onFail instead and leaves the
                            // activity open.
                            customerExchangeActivity.finish();
                        }
                    });
        }else if(customerExchangeActivity.getTl_exchange().getTabAt(customerExchangeActivity.getTl_exchange().getSelectedTabPosition()).getText().equals(StringUtils.getString(R.string.exchangeforproducts))) {
            // Unlike the point branch, this request is not signed. The password goes in as given.
            Map<String, String> params = new HashMap<>();
            params.put("token", App.getInstance().getLoginModel().getData().getToken());
            params.put("customer_id", customer.getCustomer_id() + "");
            params.put("password", password);
            params.put("point", customerExchangeActivity.getExchangeForProductsFragment().getTv_totalsubtotal());
            params.put("product_ids", customerExchangeActivity.getExchangeForProductsFragment().getProduct_ids());
            try {
                // The products text is URL-encoded as UTF-8. Java requires every platform to
                // support UTF-8, so the catch path, which would leave out the products key, does
                // not arise in practice.
                params.put("products", URLEncoder.encode(customerExchangeActivity.getExchangeForProductsFragment().getProducts(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Api.getCustomerService().pointExchangeProduct(params)
                    .compose(XApi.<PointExchangeProductModel>getApiTransformer())
                    .compose(XApi.<PointExchangeProductModel>getScheduler())
                    .compose(getV().<PointExchangeProductModel>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<PointExchangeProductModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // As in the point branch, a network failure here also re-enables the
                            // customer detail view.
                            getV().showError(error);
                            customerdetail.setEnabled(true);
                        }

                        @Override
                        public void onNext(PointExchangeProductModel pointExchangeProductModel) {
                            if (pointExchangeProductModel.getCode() == 104) {
                                ToastUtils.showToastShort(R.string.customernotexist);
                                customerdetail.setEnabled(true);
                            } else if (pointExchangeProductModel.getCode() == 200) {
                                ToastUtils.showToastShort(R.string.tip_pointexchangesuccessfully);
                                double pointmustbuy = 0;
                                // The points spent are recomputed on the device by summing
                                // exchange_point times qty. Selected product j is paired with list
                                // row j, so the two lists must hold the same items in the same
                                // order. Example: 50 points times 2 plus 30 points times 1 gives
                                // 130.
                                for(int j = 0; j< customerExchangeActivity.getExchangeForProductsFragment().getProductsselected().size(); j++) {
                                    pointmustbuy = CalculationUtils.add(pointmustbuy,CalculationUtils.mul(customerExchangeActivity.getExchangeForProductsFragment().getProductsselected().get(j).getExchange_point().doubleValue(), Double.valueOf((String) customerExchangeActivity.getExchangeForProductsFragment().getList().get(j).get("qty")).doubleValue()));
                                }
                                // The customer's stored point is parsed as a double, and the
                                // computed total is subtracted. With 500 points and the 130 above,
                                // the customer is left with 370.
                                customer.setPoint(CalculationUtils.sub(Double.valueOf(customer.getPoint()), pointmustbuy)+"");
                                CUSTOMERSDBUtils.getInstance().saveCustomer(customerExchangeActivity, null, customer);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // doP runs on the products fragment only after the new point has
                                // been saved, and before the activity finishes.
                                customerExchangeActivity.getExchangeForProductsFragment().doP();
                                customerdetail.setEnabled(true);
                            } else {
                                customerdetail.setEnabled(true);
                            }
                            customerExchangeActivity.finish();
                        }
                    });
        }
    }
}
