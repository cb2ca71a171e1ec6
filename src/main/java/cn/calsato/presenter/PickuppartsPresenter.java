/*
 * Loads the products a customer holds on deposit for the pickup fragment. The request sends the
 * token and the customer id and is bound to the fragment's DESTROY event. Errors go to showError,
 * and a 200 response passes the getTime_card_products list to updateData.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.ui.fragment.PickuppartsFragment;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;

public class PickuppartsPresenter extends XPresent<PickuppartsFragment> {
    public void getDepositProducts(final CUSTOMERS customers) {
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The id is turned into text by concatenation. A null customer fails here, before any
        // request is made.
        mParams.put("customer_id", customers.getCustomer_id() + "");
        Api.getCustomerService().getDepositProducts(mParams)
                .compose(XApi.<GetDepositProductsModel>getApiTransformer())
                .compose(XApi.<GetDepositProductsModel>getScheduler())
                .compose(getV().<GetDepositProductsModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetDepositProductsModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetDepositProductsModel getDepositProductsModel) {
                        // Other codes are dropped silently, so the fragment keeps whatever list it
                        // showed before.
                        if (getDepositProductsModel.getCode() == 200) {
                            getV().updateData(getDepositProductsModel.getData().getTime_card_products());
                        }
                    }
                });
    }
}
