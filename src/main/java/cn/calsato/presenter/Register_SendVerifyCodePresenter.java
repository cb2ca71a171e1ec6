/*
 * Runs the checks that lead up to sending a registration code. generateimageverifycode fetches an
 * image captcha, keeps its name in a field and hands the response to the view. checkUserId asks
 * whether the user ID is taken and, if not, calls checkImgValidCode, which sends the stored name
 * with the typed captcha. Only a correct captcha leads to sendValidcode, whose "success" reply
 * lets the view move on. Because the name is shared state, an image must be generated before the
 * check chain runs, and each new image replaces the name.
 */
package cn.calsato.presenter;

import android.widget.ImageView;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.net.Api;
import cn.calsato.net.model.CheckImgValidCodeModel;
import cn.calsato.net.model.CheckUserIdModel;
import cn.calsato.net.model.GenImgValidcodeModel;
import cn.calsato.net.model.SendValidcodeModel;
import cn.calsato.ui.activity.Register_SendVerifyCodeActivity;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class Register_SendVerifyCodePresenter extends XPresent<Register_SendVerifyCodeActivity> {
    /**
     * Name of the most recently generated captcha; it stays null until the first
     * generateimageverifycode response arrives.
     */
    private String name;


    /**
     * Maps "email" to send_type "2" and "sms" to "1"; other types omit the key, and type must be
     * non-null.
     */
    public void sendValidcode(final String userid, final String type) {
        Map<String, Object> map = new HashMap<>();
        if (type.equals("email")) {
            map.put("send_type", "2");
        } else if (type.equals("sms")) {
            map.put("send_type", "1");
        }
        map.put("userid", userid);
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
                        if (response.getMessage().equals("success")) {
                            // The type is passed back so the view knows which channel the code
                            // went to.
                            getV().sendValidcode(type);
                        }
                    }
                });
    }

    public void generateimageverifycode(final ImageView v) {
        // The captcha request carries no parameters.
        Map<String, Object> map = new HashMap<>();

        Api.getUserService()
                .genImgValidcode(map)
                .compose(XApi.<GenImgValidcodeModel>getApiTransformer())
                .compose(XApi.<GenImgValidcodeModel>getScheduler())
                .compose(getV().<GenImgValidcodeModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GenImgValidcodeModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GenImgValidcodeModel response) {
                        // The name is saved before the view is updated, so a captcha check started
                        // after this point uses the new image.
                        name = response.getData().getName();
                        getV().generateimageverifycode(response);
                    }
                });
    }

    /**
     * This signup_type mapping is the reverse of the send_type mapping used in sendValidcode.
     */
    public void checkUserId(final String type, final String userid, final String imageValidcode) {
        Map<String, Object> map = new HashMap<>();
        if (type.equals("email")) {
//            邮箱 为 1；手机 为 2
            map.put("signup_type", "1");
        } else if (type.equals("sms")) {
            map.put("signup_type", "2");
        }
        map.put("userid", userid);

        Api.getUserService()
                .checkUserId(map)
                .compose(XApi.<CheckUserIdModel>getApiTransformer())
                .compose(XApi.<CheckUserIdModel>getScheduler())
                .compose(getV().<CheckUserIdModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CheckUserIdModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(CheckUserIdModel response) {
                        // An existing ID ends the chain with a prompt. Otherwise the same type,
                        // userid and captcha are carried into the captcha check.
                        if (response.getData().isIs_exist()) {
                            //该用户名已经存在，直接返回给用户提示
                            getV().checkUserIdExist();
                        } else {
                            checkImgValidCode(type, userid, imageValidcode);
                        }
                    }
                });
    }


    public void checkImgValidCode(final String type, final String userid, final String imageValidcode) {
        Map<String, Object> map = new HashMap<>();
        // The name comes from the last generated image, so after a refresh the typed captcha has
        // to match the newest one.
        map.put("name", name);
        map.put("captcha", imageValidcode);

        Api.getUserService()
                .checkImgValidCode(map)
                .compose(XApi.<CheckImgValidCodeModel>getApiTransformer())
                .compose(XApi.<CheckImgValidCodeModel>getScheduler())
                .compose(getV().<CheckImgValidCodeModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CheckImgValidCodeModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(CheckImgValidCodeModel response) {
                        if (response.getData().isIs_right()) {
                            // Only a correct captcha makes the server send a code; a wrong one
                            // tells the view and stops the chain.
                            sendValidcode(userid, type);
                        } else {
                            getV().checkImgValidCodeError();
                        }
                    }
                });
    }


}
