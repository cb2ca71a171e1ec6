/*
 * Fetches the time-card product settings for the recharge fragment, sending only the login token.
 * The request is bound to the fragment's DESTROY event. Errors go to showError, and a 200 response
 * passes the getTime_card_products list to updateData.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.ui.fragment.Recharge_TimecardFragment;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;

public class Recharge_TimecardPresenter extends XPresent<Recharge_TimecardFragment> {
    public void getTimecardProuctSetting() {
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("token", App.getInstance().getLoginModel().getData().getToken());
        // The request is unsigned and carries no customer, so every customer gets the same
        // settings.
        Api.getCustomerService().getTimecardProuctSetting(mParams)
                .compose(XApi.<GetTimecardProductSettingModel>getApiTransformer())
                .compose(XApi.<GetTimecardProductSettingModel>getScheduler())
                .compose(getV().<GetTimecardProductSettingModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetTimecardProductSettingModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GetTimecardProductSettingModel getTimecardProductSettingModel) {
                        // Other codes are ignored, and the fragment keeps its current list.
                        if (getTimecardProductSettingModel.getCode() == 200) {
                            getV().updateData(getTimecardProductSettingModel.getData().getTime_card_products());
                        }
                    }
                });


    }
}
