/*
 * Logs a user in: sends userid and password to the user service and hands the returned passport
 * model to Login_WholeActivity. Network and API errors go to showError. The request is tied to the
 * activity's DESTROY event, so no callback reaches a destroyed screen.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.ui.activity.Login_WholeActivity;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class Login_WholePresenter extends XPresent<Login_WholeActivity> {
    /**
     * Both values are sent as given, with no local check for empty input. Any validation happens
     * on the server.
     */
    public void getPassport(String userid,String password) {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("userid",userid);
        map.put("password",password);
        Api.getUserService().getPassport(map)
                .compose(XApi.<GetPassportModel>getApiTransformer())
                .compose(XApi.<GetPassportModel>getScheduler())
                .compose(getV().<GetPassportModel>bindUntilEvent(ActivityEvent.DESTROY))//由框架管理生命周期
                .subscribe(new ApiSubscriber<GetPassportModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().showError(e);
                    }
                    @Override
                    public void onNext(GetPassportModel baseEntity) {

                        // Only code 200 counts as a successful login, and the whole model is
                        // passed on. Any other code is dropped silently, so the screen gets no
                        // message for it.
                        if(baseEntity.getCode() == 200){
                            getV().loginwholesuccessfully(baseEntity);
                        }
                    }
                });
    }
}
