/*
 * Drives the forgot-password flow as a chain of server calls. generateimageverifycode fetches an
 * image captcha and stores the server's captcha name in a field. checkImgValidCode first checks
 * that the user id exists, then checks the typed captcha against that stored name. sendValidcode
 * runs only when the captcha is right. The view is moved on only after sendValidcode returns the
 * message "success". generateimageverifycode must have completed before checkImgValidCode is
 * called; otherwise the captcha check is sent with a null name.
 */
package cn.calsato.presenter;

import android.widget.ImageView;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.R;
import cn.calsato.net.Api;
import cn.calsato.net.model.CheckImgValidCodeModel;
import cn.calsato.net.model.CheckUserIdModel;
import cn.calsato.net.model.GenImgValidcodeModel;
import cn.calsato.net.model.SendValidcodeModel;
import cn.calsato.ui.activity.ForgetpasswordActivity;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

public class ForgetpasswordPresenter extends XPresent<ForgetpasswordActivity> {

    /**
     * Captcha name from the latest generateimageverifycode response. Each new captcha replaces it,
     * so only the most recently shown image can be verified.
     */
    private String name;

    /**
     * The request carries no parameters. The ImageView argument is not used here; the view draws
     * the image from the model it receives.
     */
    public void generateimageverifycode(final ImageView iv_imageverifycode) {
        Map<String, Object> params = new HashMap<>();
        Api.getUserService().genImgValidcode(params)
                .compose(XApi.<GenImgValidcodeModel>getApiTransformer())
                .compose(XApi.<GenImgValidcodeModel>getScheduler())
                .compose(getV().<GenImgValidcodeModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GenImgValidcodeModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GenImgValidcodeModel genimgvalidcodeModel) {
                        // The name is stored before the view is updated, so a check started from
                        // the new image uses the matching name.
                        name = genimgvalidcodeModel.getData().getName();
                        getV().generateimageverifycode(genimgvalidcodeModel);
                    }
                });
    }

    public void checkImgValidCode(final String type, String userid, final String et_imageverifycode) {
        Map<String, Object> params = new HashMap<>();
        // "email" maps to signup_type 1 and "sms" to 2. Any other type sends no signup_type at
        // all.
        if (type.equals("email")) {
            params.put("signup_type", "1");
        } else if (type.equals("sms")) {
            params.put("signup_type", "2");
        }
        params.put("userid", userid);
        Api.getUserService().checkUserId(params)
                .compose(XApi.<CheckUserIdModel>getApiTransformer())
                .compose(XApi.<CheckUserIdModel>getScheduler())
                .compose(getV().<CheckUserIdModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CheckUserIdModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(CheckUserIdModel checkuseridModel) {
                        if (checkuseridModel.getData().isIs_exist()) {
                            // This inner map is separate from the outer params. It holds only the
                            // captcha name and the user's input.
                            Map<String, Object> params = new HashMap<>();
                            params.put("name", name);
                            params.put("captcha", et_imageverifycode);
                            Api.getUserService().checkImgValidCode(params)
                                    .compose(XApi.<CheckImgValidCodeModel>getApiTransformer())
                                    .compose(XApi.<CheckImgValidCodeModel>getScheduler())
                                    .compose(getV().<CheckImgValidCodeModel>bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribe(new ApiSubscriber<CheckImgValidCodeModel>() {
                                        @Override
                                        protected void onFail(NetError error) {
                                            getV().showError(error);
                                        }

                                        @Override
                                        public void onNext(CheckImgValidCodeModel checkimgvalidcodeModel) {
                                            if (checkimgvalidcodeModel.getData().isIs_right()) {
                                                // The same type string is forwarded, and
                                                // sendValidcode maps it to its own codes.
                                                sendValidcode(userid, type);
                                            } else {
                                                // A wrong captcha is reported to the view, which
                                                // handles a retry.
                                                getV().checkImgValidCodeError();
                                            }
                                        }
                                    });
                        } else {
                            // An unknown user id stops the flow before the captcha is checked.
                            ToastUtils.showToastShort(R.string.usernotexist);
                        }
                    }
                });
    }

    /**
     * The mapping here is the reverse of checkImgValidCode: "email" becomes send_type 2 and "sms"
     * becomes 1. Other types send no send_type.
     */
    public void sendValidcode(final String userid, final String type) {
        Map<String, Object> params = new HashMap<>();
        if (type.equals("email")) {
            params.put("send_type", "2");
        } else if (type.equals("sms")) {
            params.put("send_type", "1");
        }
        params.put("userid", userid);
        Api.getUserService().sendValidcode(params)
                .compose(XApi.<SendValidcodeModel>getApiTransformer())
                .compose(XApi.<SendValidcodeModel>getScheduler())
                .compose(getV().<SendValidcodeModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<SendValidcodeModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(SendValidcodeModel sendvalidcodeModel) {
                        // Only the exact message "success" moves the user on to the next activity.
                        // Any other message leaves the screen as it is, with no feedback.
                        if (sendvalidcodeModel.getMessage().equals("success")) {
                        getV().starttogetpasswordactivity(type);
                    }
                }
            });
    }
}
