/*
 * Runs the reset-password-by-code flow for the GetpasswordbyEmailActivity screen. sendValidcode
 * asks the server to deliver a code, and checkValidcode submits the code the user typed. Only when
 * the server says the code is right does checkValidcode go on to the private resetPassword, which
 * sends the same code again with the new password. Each request goes through the XApi transformer
 * and scheduler and is tied to the activity's DESTROY event. Each outcome is reported back through
 * a call on the view.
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
import cn.calsato.ui.activity.GetpasswordbyEmailActivity;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class GetpasswordbyEmailPresenter extends XPresent<GetpasswordbyEmailActivity> {
    /**
     * type must not be null, because type.equals would throw. A type other than "email" or "sms"
     * sends the request with no send_type key at all. et_inputnewpassword is kept for the
     * follow-up call and is not part of this request.
     */
    public void checkValidcode(String type,String userid,String validcode,final String et_inputnewpassword) {
        Map<String,Object> map = new HashMap<String, Object>();
        // "email" maps to send_type "2" and "sms" to "1"; resetPassword and sendValidcode repeat
        // the same mapping, so all three must be changed together.
        if(type.equals("email")){
            map.put("send_type","2");
        }
        else if(type.equals("sms")){
            map.put("send_type","1");
        }
        map.put("userid",userid);
        map.put("validcode",validcode);
        // Nothing is returned here; the outcome arrives later in onNext or onFail. Because of the
        // DESTROY binding, neither callback runs once the activity is destroyed, so getV() is not
        // used on a dead screen.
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

                        // A right code starts a second request, so a reset needs two successful
                        // round trips. A wrong code only notifies the view, and the new password
                        // is never sent.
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
     * This is called only from the is_right branch of checkValidcode. The server therefore gets a
     * code it has just confirmed, with the same send_type and userid as the check.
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

                        // Only the exact message "success" counts as done. Any other message ends
                        // here without telling the view, while network and API errors reach
                        // showError through onFail.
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
                        // The countdown restarts only on the message "success". Any other message
                        // leaves the screen as it was, and failures go to showError.
                        if(baseEntity.getMessage().equals("success")){
                            getV().startresendrunnable();
                        }
                    }
                });
    }
}
