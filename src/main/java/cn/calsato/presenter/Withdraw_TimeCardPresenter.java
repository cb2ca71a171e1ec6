/*
 * Loads a customer's time card products from the server and passes the list to the fragment.
 * Errors are shown through the fragment.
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
import cn.calsato.ui.fragment.Withdraw_TimeCardFragment;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;

public class Withdraw_TimeCardPresenter extends XPresent<Withdraw_TimeCardFragment> {
    //获取次卡
    public void getTimecardProducts(CUSTOMERS customer) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The customer id is sent as a string, even though the map takes Object values.
        map.put("customer_id", customer.getCustomer_id() + "");
        Api.getCustomerService().getTimecardProducts(map)
                .compose(XApi.<GetTimecardProductsModel>getApiTransformer())
                .compose(XApi.<GetTimecardProductsModel>getScheduler())
                .compose(getV().<GetTimecardProductsModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetTimecardProductsModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetTimecardProductsModel data) {
                        // A response with any code other than 200 is ignored, so the fragment
                        // keeps its previous data.
                        if (data.getCode()==200){
                            getV().updateData(data.getData().getTime_card_products());
                        }

                    }
                });
    }
}
