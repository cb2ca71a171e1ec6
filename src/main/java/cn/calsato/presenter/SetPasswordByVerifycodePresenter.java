/*
 * Asks the customer service API to send an SMS verify code to a given phone number for the
 * verify-code password page. The request lives only as long as the fragment. A 200 reply shows a
 * success toast and starts the fragment's resend runnable.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.fragment.SetPasswordByVerifycodeFragment;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordByVerifycodePresenter extends
		XPresent<SetPasswordByVerifycodeFragment> {
    public void sendCustomerValidcode(String phone){
        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        params.put("phonenumber", phone);
        // send_type and sms_type are both fixed at "3", and unlike the modify request no sign
        // field is added.
        params.put("send_type", "3");
        params.put("sms_type", "3");
        // Bound to the fragment's DESTROY event, so callbacks stop once the fragment is destroyed.
        Api.getCustomerService().sendCustomerValidcode(params)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {
                    getV().showError(e);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        // Codes other than 104 and 200 end here with no message, and the resend
                        // runnable is not started.
                        if (model.getCode() == 104) {
                            ToastUtils.showToastShort(R.string.customernotexist);
                        } else if (model.getCode() == 200) {
                            ToastUtils.showToastShort(R.string.sendverifycodesuccessfully);
                            // The resend runnable starts only after the server confirms the send,
                            // not when the request is made.
                            getV().startresendrunnable();
                        }
                    }
                });
    }
}
