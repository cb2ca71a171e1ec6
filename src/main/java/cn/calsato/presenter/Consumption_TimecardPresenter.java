/*
 * Loads a customer's time-card products and hands them to the consumption fragment. The request
 * map carries the login token and the customer id as text. The call is bound to the fragment's
 * DESTROY event, so a late reply never reaches a destroyed fragment. Failures go to showError, and
 * only a 200 code updates the data.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.ui.fragment.Consumption_TimecardFragment;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;

public class Consumption_TimecardPresenter extends XPresent<Consumption_TimecardFragment> {
    public void getTimecardProducts(CUSTOMERS qUERYCUSTOMERBySQLBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The customer is dereferenced directly, so callers must pass a non-null customer; its id
        // is appended to "" to send it as a string.
        map.put("customer_id", qUERYCUSTOMERBySQLBean.getCustomer_id()+"");
        Api.getCustomerService().getTimecardProducts(map).compose(XApi.<GetTimecardProductsModel>getApiTransformer())
                .compose(XApi.<GetTimecardProductsModel>getScheduler())
                .compose(getV().<GetTimecardProductsModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetTimecardProductsModel>() {

                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetTimecardProductsModel getTimecardProductsModel) {
                        // Replies with any code other than 200 are dropped without a view update
                        // or a message.
                        if (getTimecardProductsModel.getCode() == 200) {
                            getV().updateData(getTimecardProductsModel.getData().getTime_card_products());
                        }

                    }
                });
    }
}
