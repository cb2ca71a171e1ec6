/*
 * Runs the same three-step reset flow as the email screen, here for GetpasswordbyPhoneActivity.
 * The steps are: request a code, check the entered code, then reset the password with that code.
 * The reset call happens only inside the success callback of the check, so the two requests always
 * run in that order. All requests share the XApi transformer, scheduler and DESTROY binding.
 * Results come back as view calls: showError, validcodeerror, resetpasswordsuccessfully or
 * startresendrunnable.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.net.Api;
import cn.calsato.net.model.CheckValidcodeModel;
import cn.calsato.net.model.ResetPasswordModel;
import cn.calsato.net.model.SendValidcodeModel;
import cn.calsato.ui.activity.GetpasswordbyPhoneActivity;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class GetpasswordbyPhonePresenter extends XPresent<GetpasswordbyPhoneActivity> {
    /**
     * The caller passes the channel string itself, so this presenter can send by email even though
     * it serves the phone screen. A null type throws on equals. A type other than the two known
     * ones omits send_type.
     */
    public void checkValidcode(String type,String userid,String validcode,final String et_inputnewpassword) {
        Map<String,Object> map = new HashMap<String, Object>();
        // "sms" maps to send_type "1" and "email" to "2"; this must stay the same as in
        // resetPassword and sendValidcode below.
        if(type.equals("email")){
            map.put("send_type","2");
        }
        else if(type.equals("sms")){
            map.put("send_type","1");
        }
        map.put("userid",userid);
        map.put("validcode",validcode);
        // The response is handled asynchronously. After the activity is destroyed, the binding
        // drops the subscription and no view method is called.
        Api.getUserService().checkValidcode(map)
                .compose(XApi.<CheckValidcodeModel>getApiTransformer())
                .compose(XApi.<CheckValidcodeModel>getScheduler())
                .compose(getV().<CheckValidcodeModel>bindUntilEvent(ActivityEvent.DESTROY))//由框架管理生命周期
                .subscribe(new ApiSubscriber<CheckValidcodeModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().showError(e);
                    }
                    @Override
                    public void onNext(CheckValidcodeModel baseEntity) {

                        // If is_right is true, the captured validcode and new password go straight
                        // into resetPassword. Otherwise the view only shows its code-error state.
                        if(baseEntity.getData().isIs_right()){
                            resetPassword(validcode,et_inputnewpassword,type,userid);
                        }
                        else{
                            getV().validcodeerror();
                        }
                    }
                });
    }

    /**
     * This is private and reached only after a confirmed code. It rebuilds the map from scratch,
     * so its send_type, userid and validcode must match what checkValidcode sent.
     */
    private void resetPassword(String validcode,String password,String type,String userid) {
        Map<String,Object> map = new HashMap<String, Object>();
        if(type.equals("email")){
            map.put("send_type","2");
        }
        else if(type.equals("sms")){
            map.put("send_type","1");
        }
        map.put("userid",userid);
        map.put("validcode",validcode);
        map.put("password",password);
        Api.getUserService().resetPassword(map)
                .compose(XApi.<ResetPasswordModel>getApiTransformer())
                .compose(XApi.<ResetPasswordModel>getScheduler())
                .compose(getV().<ResetPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))//由框架管理生命周期
                .subscribe(new ApiSubscriber<ResetPasswordModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().showError(e);
                    }
                    @Override
                    public void onNext(ResetPasswordModel baseEntity) {

                        // The view is told of success only when the message equals "success".
                        // Other messages produce no feedback at all.
                        if(baseEntity.getMessage().equals("success")){
                            getV().resetpasswordsuccessfully();
                        }
                    }
                });
    }

    /**
     * Sends a new code to the user; the screen's resend countdown starts again when it has gone.
     */
    public void sendValidcode(String type, String userid) {
        Map<String,Object> map = new HashMap<String, Object>();
        if(type.equals("email")){
            map.put("send_type","2");
        }
        else if(type.equals("sms")){
            map.put("send_type","1");
        }
        map.put("userid",userid);
        Api.getUserService().sendValidcode(map)
                .compose(XApi.<SendValidcodeModel>getApiTransformer())
                .compose(XApi.<SendValidcodeModel>getScheduler())
                .compose(getV().<SendValidcodeModel>bindUntilEvent(ActivityEvent.DESTROY))//由框架管理生命周期
                .subscribe(new ApiSubscriber<SendValidcodeModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().showError(e);
                    }
                    @Override
                    public void onNext(SendValidcodeModel baseEntity) {
                        // startresendrunnable is called only when the message is "success", so a
                        // failed send does not restart the resend countdown.
                        if(baseEntity.getMessage().equals("success")){
                            getV().startresendrunnable();
                        }
                    }
                });
    }
}
