/*
 * Drives account registration against the user service in three requests. sendValidcode asks the
 * server to send a verification code by email or SMS, and on a "success" message it starts the
 * view's resend timer. checkValidcode verifies the code the user typed and, only if the server
 * says it is right, chains into signup with the same form values. signup submits the account and
 * tells the view it succeeded. Every request runs through the same Rx chain and reports failures
 * through the view's showError.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.net.Api;
import cn.calsato.net.model.CheckValidcodeModel;
import cn.calsato.net.model.SendValidcodeModel;
import cn.calsato.net.model.SignupModel;
import cn.calsato.ui.activity.RegisterActivity;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends XPresent<RegisterActivity> {

    /**
     * sendValidcodeType must be non-null, since equals is called on it. "email" sends signup_type
     * "2" and "sms" sends "1"; any other value leaves the key out of the request.
     */
    public void signup(String validcode, String et_inputnewpassword, final String et_shopname, String sendValidcodeType, String content, int spinner) {
        Map<String, Object> map = new HashMap<>();

        if (sendValidcodeType.equals("email")) {
            map.put("signup_type", "2");
        } else if (sendValidcodeType.equals("sms")) {
            map.put("signup_type", "1");
        }
        map.put("validcode", validcode);//验证码
        map.put("userid", content);
        map.put("password", et_inputnewpassword);//登录密码
        // The spinner position is sent as text, so position 3 becomes "3".
        map.put("industry", "" + spinner);//行业类别
        map.put("outlet_name", et_shopname);//门店名称
        map.put("agent_id", 0L);//从哪个代理商注册进来的
        // Binding until DESTROY disposes the subscription together with the activity, so neither
        // callback runs against a destroyed view.
        Api.getUserService()
                .signup(map)
                .compose(XApi.<SignupModel>getApiTransformer())
                .compose(XApi.<SignupModel>getScheduler())
                .compose(getV().<SignupModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<SignupModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(SignupModel response) {
                        // Any response that reaches onNext counts as success; the body is not
                        // inspected.
                        getV().registersuccess();
                    }
                });
    }

    /**
     * Takes the whole signup form, not only what the check needs, because the success callback
     * passes it on to signup. The send_type mapping matches signup's ("email" gives "2", "sms"
     * gives "1").
     */
    public void checkValidcode(String sendValidcodeType, String content, String validcode, String et_inputnewpassword, String et_shopname, int spinner) {
        Map<String, Object> map = new HashMap<>();
        if (sendValidcodeType.equals("email")) {
            map.put("send_type", "2");
        } else if (sendValidcodeType.equals("sms")) {
            map.put("send_type", "1");
        }
        map.put("userid", content);
        map.put("validcode", validcode);
        Api.getUserService()
                .checkValidcode(map)
                .compose(XApi.<CheckValidcodeModel>getApiTransformer())
                .compose(XApi.<CheckValidcodeModel>getScheduler())
                .compose(getV().<CheckValidcodeModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CheckValidcodeModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(CheckValidcodeModel response) {
                        // True calls signup with the values captured from this call. False tells
                        // the view the code was wrong and sends nothing further.
                        if (response.getData().isIs_right()) {

                            signup(validcode, et_inputnewpassword, et_shopname, sendValidcodeType, content, spinner);
                        } else {
                            getV().validcodeerror();
                        }
                    }
                });
    }

    /**
     * Uses the same type mapping as the other two methods, with content sent as userid.
     */
    public void sendValidcode(String content, String sendValidcodeType) {
        Map<String, Object> map = new HashMap<>();
        if (sendValidcodeType.equals("email")) {
            map.put("send_type", "2");
        } else if (sendValidcodeType.equals("sms")) {
            map.put("send_type", "1");
        }
        map.put("userid", content);
        Api.getUserService()
                .sendValidcode(map)
                .compose(XApi.<SendValidcodeModel>getApiTransformer())
                .compose(XApi.<SendValidcodeModel>getScheduler())
                .compose(getV().<SendValidcodeModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<SendValidcodeModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(SendValidcodeModel response) {
                        // Any other message leaves the view unchanged, so the resend timer starts
                        // only after the server confirms the send.
                        if (response.getMessage().equals("success")) {
                            getV().startresendrunnable();
                        }
                    }
                });
    }

}
