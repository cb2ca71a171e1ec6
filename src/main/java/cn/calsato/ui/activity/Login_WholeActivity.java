/*
 * Shows a login form with username and password fields, a login button, and links to password
 * recovery and registration. Each of the three actions first sends a network check through the
 * user service and goes on only when it answers with code 200. Login then validates the fields and
 * passes the credentials to the presenter. loginwholesuccessfully stores the returned passport
 * model on the App instance and opens the user screen. Key presses in either field, or at activity
 * level on the integrated machine, can trigger the login button or close the screen. A static flag
 * and a network observer are set up in initData and torn down in onDestroy.
 */
package cn.calsato.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.presentation.DefaultDisplay;
import cn.calsato.presenter.Login_WholePresenter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.dalnotro.netmonitorlibrary.netStateLib.NetChangeObserver;
import com.dalnotro.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.dalnotro.netmonitorlibrary.netStateLib.NetUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class Login_WholeActivity extends XActivity<Login_WholePresenter> {
    @BindView(R.id.b_loginwhole)
    Button b_loginwhole;
    @BindView(R.id.tv_forgetpassword)
    TextView tv_forgetpassword;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.actv_username)
    AutoCompleteTextView actv_username;
    @BindView(R.id.et_password)
    EditText et_password;
    /**
     * Public and static so code outside this screen can tell whether it is open. It is set true in
     * initData and back to false in onDestroy.
     */
    public static boolean ifenter;
    /**
     * Kept in a field so that the instance registered in initData is the same one removed in
     * onDestroy.
     */
    private NetChangeObserver mNetChangeObserver;

    @Override
    public void initData(Bundle savedInstanceState) {
        ifenter=true;
        //初始化副屏显示
        if (Build.VERSION.SDK_INT >= 23) {//android 6.0以上浮窗权限判断
            // Settings.canDrawOverlays exists only from API 23, so older versions show the
            // secondary display with no check.
            if (Settings.canDrawOverlays(this)) {//有悬浮窗权限时显示副屏
                DefaultDisplay.showDisplay();
            }
        } else {
            DefaultDisplay.showDisplay();
        }
        initListeners();
        mNetChangeObserver = new NetChangeObserver() {
            @Override
            public void onNetConnected(NetUtils.NetType type) {
            }

            @Override
            public void onNetDisConnect() {
            }
        };
        // Registration is undone in onDestroy with the same instance. This anonymous observer
        // holds a reference to the activity, so leaving it registered would keep the activity
        // reachable from the receiver.
        NetStateReceiver.registerObserver(mNetChangeObserver);
    }

    private void initListeners(){
        b_loginwhole.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The check request carries no parameters. A new empty map is built on each click.
                HashMap<String, Object> params1 = new HashMap<>();
                // Every action first calls the server to prove the network is reachable. The input
                // checks and the login request run only when that call returns code 200. Any other
                // code goes no further here; App's ErrorEvent handler shows its message.
                Api.getUserService().checkNetwork(params1)
                        .compose(XApi.<BaseModel>getApiTransformer())
                        .compose(XApi.<BaseModel>getScheduler())
                        .compose(Login_WholeActivity.this.<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<BaseModel>() {
                            // Every failure of the check chain shows the same connect-and-retry
                            // prompt, whatever kind of NetError it is.
                            @Override
                            protected void onFail(NetError error) {
                               ToastUtils.showToastShort(R.string.pleaseconnectnetworkthenoperate);
                            }

                            @Override
                            public void onNext(BaseModel baseModel) {
                                // The username is checked before the password, so with both empty
                                // only the username message appears. Neither value is trimmed: a
                                // username of three spaces counts as filled and is sent on.
                                if(baseModel.getCode()==200){
                                    if(TextUtils.isEmpty(actv_username.getText().toString())){
                                        ToastUtils.showToastShort(R.string.usernamecannotbenull);
                                    }else if(TextUtils.isEmpty(et_password.getText().toString())){
                                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                                    }else {
                                        // The raw field values are read again here and passed to
                                        // the presenter's getPassport.
                                        getP().getPassport(actv_username.getText().toString(), et_password.getText().toString());//去登录
                                    }
                                }
                            }
                        });
            }
        });
        // Runs the same network check as login. On code 200 it opens the password recovery screen,
        // and no input is needed.
        tv_forgetpassword.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HashMap<String, Object> params1 = new HashMap<>();
                Api.getUserService().checkNetwork(params1)
                        .compose(XApi.<BaseModel>getApiTransformer())
                        .compose(XApi.<BaseModel>getScheduler())
                        .compose(Login_WholeActivity.this.<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<BaseModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.pleaseconnectnetworkthenoperate);
                            }

                            @Override
                            public void onNext(BaseModel baseModel) {
                                if(baseModel.getCode()==200){
                                    Intent forgetpasswordactivity=new Intent(Login_WholeActivity.this,ForgetpasswordActivity.class);
                                    startActivity(forgetpasswordactivity);
                                }
                            }
                        });



            }
        });
        // Runs the same network check. On code 200 it opens Register_SendVerifyCodeActivity.
        tv_register.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HashMap<String, Object> params1 = new HashMap<>();
                Api.getUserService().checkNetwork(params1)
                        .compose(XApi.<BaseModel>getApiTransformer())
                        .compose(XApi.<BaseModel>getScheduler())
                        .compose(Login_WholeActivity.this.<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<BaseModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.pleaseconnectnetworkthenoperate);
                            }

                            @Override
                            public void onNext(BaseModel baseModel) {
                                if(baseModel.getCode()==200){
                                    Intent registeractivity=new Intent(Login_WholeActivity.this, Register_SendVerifyCodeActivity.class);
                                    startActivity(registeractivity);
                                }
                            }
                        });



            }
        });
        // Only ACTION_DOWN is acted on, so one press (down plus up) gives a single click rather
        // than two. Two of the codes click the login button and run its full check-then-login
        // flow; the third closes the screen. Returning true consumes the key. Any other key
        // returns false, so the field still handles typing.
        actv_username.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyevent) {
                //可以判断按下的是哪个键
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    //表示按下
                    switch (keyCode) {
                        case 66:{
                            b_loginwhole.performClick();
                            return true;
                        }
                        case 160:{
                            b_loginwhole.performClick();
                            return true;
                        }
                        case 111:{
                            finish();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Same key handling as the username field, so these keys work whichever field has focus.
        et_password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyevent) {
                //可以判断按下的是哪个键
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    //表示按下
                    switch (keyCode) {
                        case 66:{
                            b_loginwhole.performClick();
                            return true;
                        }
                        case 160:{
                            b_loginwhole.performClick();
                            return true;
                        }
                        case 111:{
                            finish();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }
    /**
     * Shows one fixed message for any NetError; the error itself is not inspected.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }
    /**
     * Stores the passport model on the App instance before starting Login_UserActivity. It then
     * finishes this screen, so Back from the next screen does not return to the login form.
     */
    public void loginwholesuccessfully(GetPassportModel getPassportModel){
        Intent loginactivity=new Intent(this,Login_UserActivity.class);
        App.getInstance().setGetPassportModel(getPassportModel);
        startActivity(loginactivity);
        finish();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_loginwhole;
    }

    @Override
    public Login_WholePresenter newP() {
        // getP() in the login handler is typed as this presenter class, so getPassport can be
        // called on it directly.
        return new Login_WholePresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer registered in initData and clears ifenter, so the flag is true only
        // between initData and onDestroy.
        NetStateReceiver.removeRegisterObserver(mNetChangeObserver);
        ifenter=false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {// 处理按键
        // Activity dispatch runs before the focused view sees the key. On the integrated machine
        // these three keys are consumed here, and the fields' own key listeners never receive
        // them. On other devices, and for the -1 device, the event falls through to super and
        // reaches those listeners.
        if (event.getDeviceId() != -1&& BaseApp.getBaseInstance().isIfIntegratedmachine()) {   // 一体机  -1为虚拟键盘 排除虚拟键盘影响
            int action = event.getAction();
            int keyCode = event.getKeyCode();
            if (action == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case 66:
                        b_loginwhole.performClick();
                        return true;
                    case 160:
                        b_loginwhole.performClick();
                        return true;
                    case 111:
                        finish();
                        return true;
                }
            }
        }
        // Key-up events, other key codes, and events that fail the device test all go through
        // normal dispatch.
        return super.dispatchKeyEvent(event);
    }
}
