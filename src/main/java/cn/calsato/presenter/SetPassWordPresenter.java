/*
 * Checks a customer's password-change form, sends it to the customer service API, and copies the
 * server's result into the local customer record. The activity holds either two fragments behind a
 * tab bar, or only the verify-code fragment. With two fragments, the selected tab chooses between
 * changing the password with the old one and resetting it with an SMS verify code. The
 * old-password path makes two requests in order: it checks the old password first and sends the
 * modify request only on a confirmed match. The other paths send the modify request directly, with
 * the phone number and code. The control passed in is re-enabled when a check fails or a handled
 * response arrives, so the user can try again.
 */
package cn.calsato.presenter;

import android.text.TextUtils;
import android.view.View;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.CheckMemberPasswordModel;
import cn.calsato.net.model.ModifyMemberPasswordModel;
import cn.calsato.ui.activity.CustomerPasswordActivity;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.ToastUtils;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for CustomerPasswordActivity; getV() returns that activity, which is used here for
 * error display and for tying requests to its lifecycle.
 */
public class SetPassWordPresenter extends XPresent<CustomerPasswordActivity> {
    /**
     * Reads the form straight from the activity's fragments. customer is the record whose password
     * is replaced in place on success, and v is the control re-enabled on the outcomes handled
     * below.
     */
    public void changepassword(CustomerPasswordActivity customerPasswordActivity,CUSTOMERS customer, View v){
        // Two fragments means both the old-password and the verify-code pages exist. Any other
        // count falls to the else branch, which uses only the verify-code fragment.
        if(customerPasswordActivity.getFragments().size()==2) {
            // Tab 0 is the old-password page and tab 1 the verify-code page. A position other than
            // these matches no case, so nothing is sent.
            switch (customerPasswordActivity.getTl_setpassword().getSelectedTabPosition()) {
                case 0: {
                    // Checks run in form order and stop at the first empty field, so only one
                    // toast shows, and each returns before any request is built.
                    if (TextUtils.isEmpty(customerPasswordActivity.getSetPasswordByOldPasswordFragment().getEt_oldpassword().getText().toString())) {
                        ToastUtils.showToastShort(R.string.please_edit_old_pass);
                        v.setEnabled(true);
                        return;
                    }
                    if (TextUtils.isEmpty(customerPasswordActivity.getSetPasswordByOldPasswordFragment().getEt_newpassword().getText().toString())) {
                        ToastUtils.showToastShort(R.string.please_edit_new_pass);
                        v.setEnabled(true);
                        return;
                    }
                    if (TextUtils.isEmpty(customerPasswordActivity.getSetPasswordByOldPasswordFragment().getEt_confirmnewpassword().getText().toString())) {
                        ToastUtils.showToastShort(R.string.please_edit_ok_new_pass);
                        v.setEnabled(true);
                        return;
                    }
                    // The two new-password entries are compared exactly as typed, so "abc1"
                    // against "abc1 " fails here and stops the request.
                    if (!customerPasswordActivity.getSetPasswordByOldPasswordFragment().getEt_newpassword().getText().toString().equals(customerPasswordActivity.getSetPasswordByOldPasswordFragment().getEt_confirmnewpassword().getText().toString())) {
                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordmustbesame);
                        v.setEnabled(true);
                        return;
                    }
                    //先校验旧密码，正确后再修改
                    Map<String, Object> parmas = new HashMap<String, Object>(); //请求参数
                    // Assumes the app already holds a login model with data for the token;
                    // customer_id is turned into a string by concatenation with "".
                    parmas.put("token", App.getInstance().getLoginModel().getData().getToken());
                    parmas.put("customer_id", customer.getCustomer_id() + "");
                    // The check request carries the old password as typed and, unlike the modify
                    // request, has no sign field.
                    parmas.put("password", customerPasswordActivity.getSetPasswordByOldPasswordFragment().getEt_oldpassword().getText().toString());
                    // Each request in this file uses the same chain: XApi's API transformer and
                    // scheduler, then bindUntilEvent(DESTROY), which disposes the subscription
                    // when the activity is destroyed so no callback runs on a finished screen.
                    Api.getCustomerService().checkMemberPassword(parmas)
                            .compose(XApi.<CheckMemberPasswordModel>getApiTransformer())
                            .compose(XApi.<CheckMemberPasswordModel>getScheduler())
                            .compose(getV().<CheckMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<CheckMemberPasswordModel>() {
                                @Override
                                protected void onFail(NetError e) {
                                    // A failed check goes to the activity's showError, and no
                                    // modify request is made.
                                    getV().showError(e);
                                    v.setEnabled(true);
                                }

                                @Override
                                public void onNext(CheckMemberPasswordModel model) {
                                    // Code 104 is shown as customer-not-exist and 200 is treated
                                    // as success; any other code only re-enables v, with no
                                    // message.
                                    if (model.getCode() == 104) {
                                        ToastUtils.showToastShort(R.string.customernotexist);
                                        v.setEnabled(true);
                                    } else if (model.getCode() == 200) {
                                        // The modify request goes out only when the server reports
                                        // the old password as right; otherwise the
                                        // old-password-incorrect toast shows.
                                        if (model.getData().isIs_right()) {
                                            Map<String, Object> parmas = new HashMap<String, Object>(); //请求参数
                                            parmas.put("token", App.getInstance().getLoginModel().getData().getToken());
                                            parmas.put("customer_id", customer.getCustomer_id() + "");
                                            // password_enabled is sent as "1" on every modify
                                            // request in this file.
                                            parmas.put("password_enabled", "1");
                                            parmas.put("password", customerPasswordActivity.getSetPasswordByOldPasswordFragment().getEt_newpassword().getText().toString());
                                            // phonenumber and valid_code go as empty strings on
                                            // this path, which uses the old password instead of a
                                            // verify code.
                                            parmas.put("phonenumber", "");
                                            parmas.put("valid_code", "");
                                            // The sign is put last, so the map handed to getSign
                                            // already holds every other field; a key added after
                                            // this line would not be in the map it saw.
                                            parmas.put("sign", SignUtil.getSign(parmas));
                                            Api.getCustomerService().modifyMemberPassword(parmas)
                                                    .compose(XApi.<ModifyMemberPasswordModel>getApiTransformer())
                                                    .compose(XApi.<ModifyMemberPasswordModel>getScheduler())
                                                    .compose(getV().<ModifyMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                    .subscribe(new ApiSubscriber<ModifyMemberPasswordModel>() {
                                                        @Override
                                                        protected void onFail(NetError e) {
                                                            // A failed modify request reports the error and
                                                            // re-enables v; the old password check already
                                                            // passed but nothing is saved.
                                                            getV().showError(e);
                                                            v.setEnabled(true);
                                                        }

                                                        @Override
                                                        public void onNext(ModifyMemberPasswordModel model) {
                                                            if (model.getCode() == 104) {
                                                                ToastUtils.showToastShort(R.string.customernotexist);
                                                                v.setEnabled(true);
                                                            } else if (model.getCode() == 200) {
                                                                ToastUtils.showToastShort(R.string.tip_modifypasswordsuccessfully);
                                                                // The customer takes the password value the server
                                                                // returns, not the typed one, and is then written to
                                                                // the local database so later reads see the change.
                                                                customer.setPassword(model.getData().getCustomer().getPassword());
                                                                CUSTOMERSDBUtils.getInstance().saveCustomer(null, customerPasswordActivity, customer);
                                                                customerPasswordActivity.getSetPasswordByOldPasswordFragment().getEt_oldpassword().setText("");
                                                                customerPasswordActivity.getSetPasswordByOldPasswordFragment().getEt_newpassword().setText("");
                                                                customerPasswordActivity.getSetPasswordByOldPasswordFragment().getEt_confirmnewpassword().setText("");
                                                                v.setEnabled(true);
                                                                // This path closes the activity on success, and the
                                                                // else branch below also closes it; the verify-code
                                                                // paths stay open.
                                                                customerPasswordActivity.finish();
                                                            } else {
                                                                v.setEnabled(true);
                                                                // A modify reply with a code other than 104 or 200
                                                                // closes the activity without any toast.
                                                                customerPasswordActivity.finish();
                                                            }
                                                        }
                                                    });
                                        } else {
                                            ToastUtils.showToastShort(R.string.oldpasswordincorrect);
                                            v.setEnabled(true);
                                        }
                                    } else {
                                        // A check reply with any code besides 104 and 200 only
                                        // re-enables v, with no message.
                                        v.setEnabled(true);
                                    }
                                }
                            });
                    // Both requests are asynchronous, so control leaves the switch before any
                    // callback runs.
                    break;
                }
                // Tab 1 resets the password with an SMS code and needs no old password, so it goes
                // straight to the modify request.
                case 1: {
                    // Same order of checks as tab 0, but the verify code takes the old password's
                    // place, and both new-password fields share one empty-field message.
                    if (TextUtils.isEmpty(customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_verifycode().getText().toString())) {
                        ToastUtils.showToastShort(R.string.verifycodecannotbenull);
                        v.setEnabled(true);
                        return;
                    }
                    if (TextUtils.isEmpty(customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_newpassword().getText().toString())) {
                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                        v.setEnabled(true);
                        return;
                    }
                    if (TextUtils.isEmpty(customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_confirmnewpassword().getText().toString())) {
                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                        v.setEnabled(true);
                        return;
                    }
                    if (!customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_newpassword().getText().toString().equals(customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_confirmnewpassword().getText().toString())) {
                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordmustbesame);
                        v.setEnabled(true);
                        return;
                    }
                    Map<String, Object> parmas = new HashMap<String, Object>(); //请求参数
                    parmas.put("token", App.getInstance().getLoginModel().getData().getToken());
                    parmas.put("customer_id", customer.getCustomer_id() + "");
                    parmas.put("password_enabled", "1");
                    parmas.put("password", customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_newpassword().getText().toString());
                    // The phone number is read from the fragment's phone-number view and sent
                    // together with the entered code as valid_code.
                    parmas.put("phonenumber", customerPasswordActivity.getSetPasswordByVerifycodeFragment().getTv_phonenumber().getText().toString());
                    parmas.put("valid_code", customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_verifycode().getText().toString());
                    // As in tab 0, the sign is put after every other field.
                    parmas.put("sign", SignUtil.getSign(parmas));
                    Api.getCustomerService().modifyMemberPassword(parmas)
                            .compose(XApi.<ModifyMemberPasswordModel>getApiTransformer())
                            .compose(XApi.<ModifyMemberPasswordModel>getScheduler())
                            .compose(getV().<ModifyMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<ModifyMemberPasswordModel>() {
                                @Override
                                protected void onFail(NetError e) {
                                    // Failures reach the activity's showError; the form keeps its
                                    // contents so the user can resend.
                                    getV().showError(e);
                                    v.setEnabled(true);
                                }

                                @Override
                                public void onNext(ModifyMemberPasswordModel model) {
                                    if (model.getCode() == 104) {
                                        ToastUtils.showToastShort(R.string.customernotexist);
                                        v.setEnabled(true);
                                    } else if (model.getCode() == 200) {
                                        // Success here shows the get-password-back toast, saves
                                        // the customer, clears the three fields and keeps the
                                        // activity open.
                                        ToastUtils.showToastShort(R.string.tip_getpasswordbacksuccessfully);
                                        customer.setPassword(model.getData().getCustomer().getPassword());
                                        CUSTOMERSDBUtils.getInstance().saveCustomer(null, customerPasswordActivity, customer);
                                        customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_verifycode().setText("");
                                        customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_newpassword().setText("");
                                        customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_confirmnewpassword().setText("");
                                        v.setEnabled(true);
                                    } else {
                                        v.setEnabled(true);
                                    }
                                }
                            });
                    break;
                }
            }
        }else{//只有验证码页面
            // With a single fragment only the verify-code form exists, so the old-password
            // fragment is never touched; the checks and request match tab 1.
            if (TextUtils.isEmpty(customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_verifycode().getText().toString())) {
                ToastUtils.showToastShort(R.string.verifycodecannotbenull);
                v.setEnabled(true);
                return;
            }
            if (TextUtils.isEmpty(customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_newpassword().getText().toString())) {
                ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                v.setEnabled(true);
                return;
            }
            if (TextUtils.isEmpty(customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_confirmnewpassword().getText().toString())) {
                ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                v.setEnabled(true);
                return;
            }
            if (!customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_newpassword().getText().toString().equals(customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_confirmnewpassword().getText().toString())) {
                ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordmustbesame);
                v.setEnabled(true);
                return;
            }
            Map<String, Object> parmas = new HashMap<String, Object>(); //请求参数
            parmas.put("token", App.getInstance().getLoginModel().getData().getToken());
            parmas.put("customer_id", customer.getCustomer_id() + "");
            parmas.put("password_enabled", "1");
            parmas.put("password", customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_newpassword().getText().toString());
            parmas.put("phonenumber", customerPasswordActivity.getSetPasswordByVerifycodeFragment().getTv_phonenumber().getText().toString());
            parmas.put("valid_code", customerPasswordActivity.getSetPasswordByVerifycodeFragment().getEt_verifycode().getText().toString());
            // Built like the tab 1 request, with the sign added after every other field.
            parmas.put("sign", SignUtil.getSign(parmas));
            Api.getCustomerService().modifyMemberPassword(parmas)
                    .compose(XApi.<ModifyMemberPasswordModel>getApiTransformer())
                    .compose(XApi.<ModifyMemberPasswordModel>getScheduler())
                    .compose(getV().<ModifyMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<ModifyMemberPasswordModel>() {
                        @Override
                        protected void onFail(NetError e) {
                            getV().showError(e);
                            v.setEnabled(true);
                        }

                        @Override
                        public void onNext(ModifyMemberPasswordModel model) {
                            if (model.getCode() == 104) {
                                ToastUtils.showToastShort(R.string.customernotexist);
                                v.setEnabled(true);
                            } else if (model.getCode() == 200) {
                                ToastUtils.showToastShort(R.string.tip_getpasswordbacksuccessfully);
                                // Unlike tab 1, success here updates and saves the customer but
                                // leaves the form fields filled, and the activity stays open.
                                customer.setPassword(model.getData().getCustomer().getPassword());
                                CUSTOMERSDBUtils.getInstance().saveCustomer(null, customerPasswordActivity, customer);
                                v.setEnabled(true);
                            } else {
                                v.setEnabled(true);
                            }
                        }
                    });
        }
    }
}
