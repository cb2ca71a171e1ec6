/*
 * Runs the registration form that follows a request for a verification code. The registration type
 * and user id come from the intent and go unchanged to RegisterPresenter. On entry the resend
 * button is disabled by a countdown. Submitting checks the fields in a fixed order and stops with
 * a toast at the first failure, and only then calls checkValidcode. The presenter reports back
 * through the public methods registersuccess, validcodeerror and showError. Enter in any input
 * field submits and Back closes the screen, and on the integrated machine the activity handles
 * these keys before the fields see them.
 */
package cn.calsato.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.presenter.RegisterPresenter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

public class RegisterActivity extends XActivity<RegisterPresenter> {

    @BindView(R.id.b_laststep)
    Button b_laststep;
    @BindView(R.id.b_registerimmediately)
    Button b_registerimmediately;
    @BindView(R.id.et_verifycode)
    EditText et_verifycode;
    @BindView(R.id.et_inputnewpassword)
    EditText et_inputnewpassword;
    @BindView(R.id.et_inputnewpasswordagain)
    EditText et_inputnewpasswordagain;
    @BindView(R.id.et_shopname)
    EditText et_shopname;
    @BindView(R.id.b_resendverifycode)
    Button b_resendverifycode;
    @BindView(R.id.s_industry)
    Spinner s_industry;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.cb_islookmsg)
    CheckBox cb_islookmsg;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    /**
     * Registration type from the intent, forwarded to both checkValidcode and sendValidcode.
     */
    private String type;
    /**
     * User id from the intent, forwarded to both presenter calls.
     */
    private String value_userid;
    /**
     * Countdown seconds for the resend button. The countdown resets it to 90 once it runs out.
     */
    private int timeleft = 90;
    /**
     * Sent to checkValidcode as the industry. A value of -1 makes submit stop with a "please
     * select an industry" toast.
     */
    private int industry = 1003;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public RegisterPresenter newP() {
        return new RegisterPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Intent extras are read before the listeners that use them, and the countdown starts last
        // so resend is disabled as soon as the screen opens.
        initData();
        initListeners();
        initViews();
        startresendrunnable();
    }

    private void initData() {
        type = getIntent().getStringExtra("TYPE_REGISTERWAY");
        value_userid = getIntent().getStringExtra("VALUE_USERID");

        // setFlags replaces the paint's whole flag set with underline only, so the agreement text
        // is drawn underlined.
        tv_msg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                RegisterActivity.this.finish();
            }
        });
        b_laststep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                RegisterActivity.this.finish();
            }
        });
        // Each check shows its own toast and returns, so only the first failing field is reported.
        // Both password fields share the "cannot be empty" message. The equality check is an exact
        // string compare, so whitespace counts.
        b_registerimmediately.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //先确定输入的验证码不为空
                if (TextUtils.isEmpty(et_verifycode.getText().toString())) {
                    ToastUtils.showToastShort(R.string.verifycodecannotbenull);
                    return;
                }

                if (TextUtils.isEmpty(et_inputnewpassword.getText().toString())) {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                    return;
                }
                if (TextUtils.isEmpty(et_inputnewpasswordagain.getText().toString())) {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                    return;
                }

                if (!et_inputnewpassword.getText().toString().equals(et_inputnewpasswordagain.getText().toString())) {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordmustbesame);
                    return;
                }

                if (industry == -1) {
                    ToastUtils.showToastShort(R.string.pleaseselectanindustry);
                    return;
                }
                if (TextUtils.isEmpty(et_shopname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.shopnamecannotbenull);
                    return;
                }
                if (!cb_islookmsg.isChecked()) {
                    ToastUtils.showToastShort(R.string.toast_show_regist_msg);
                    return;
                }
                // Only the first password field is sent, since by this point it equals the second.
                getP().checkValidcode(type, value_userid
                        , et_verifycode.getText().toString()
                        , et_inputnewpassword.getText().toString()
                        , et_shopname.getText().toString()
                        , industry);
            }
        });
        b_resendverifycode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only asks the presenter to resend the code. This listener does not restart the
                // countdown itself.
                getP().sendValidcode(value_userid, type);
            }
        });
        // This listener and the three below behave the same. Enter on key-down goes through the
        // same checks as the register button, Back closes the screen, and other keys are left to
        // the field.
        et_verifycode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        b_registerimmediately.performClick();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });

        et_inputnewpassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        b_registerimmediately.performClick();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });
        et_inputnewpasswordagain.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        b_registerimmediately.performClick();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });
        et_shopname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        b_registerimmediately.performClick();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });
        // Opens the agreement page in WebShowActivity, passing its address as the "url" extra.
        tv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, WebShowActivity.class);
                intent.putExtra("url", "http://www.storefront.example/agreement.html");
                startActivity(intent);
            }
        });
    }

    private void initViews() {

    }

    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    public void registersuccess() {
        // Passes the success result code back to the screen that started this one, then closes.
        setResult(IntentConstants.RESULT_CODE_REGISTERSUCCESSFULLY);
        RegisterActivity.this.finish();
    }

    public void validcodeerror() {
        ToastUtils.showToastShort(R.string.tip_validcodeerror);
    }

    /**
     * Shows 90 at once and lowers the count, then every second shows the current count and lowers
     * it again. At second k the text shows 90-k, and at k=89 the count reaches 0. The else branch
     * then replaces the "1" at once, resets the count to 90 and enables the button, so resend is
     * available after 89 seconds.
     */
    public void startresendrunnable() {
        b_resendverifycode.setEnabled(false);
        b_resendverifycode.setText(String.format(StringUtils.getString(R.string.resendafter90s), timeleft + ""));
        timeleft--;
        // Posted on the button's own handler, so the runnable runs on the main thread where the
        // text can change.
        b_resendverifycode.postDelayed(new Runnable() {
            @Override
            public void run() {
                b_resendverifycode.setText(String.format(StringUtils.getString(R.string.resendafter90s), timeleft + ""));
                timeleft--;
                if (timeleft > 0)
                    b_resendverifycode.postDelayed(this, 1000);
                else {
                    timeleft = 90;
                    b_resendverifycode.setText(R.string.resendverifycode);
                    b_resendverifycode.setEnabled(true);
                }
            }
        }, 1000);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Events with device id -1 (KeyCharacterMap.VIRTUAL_KEYBOARD) and all events off the
        // integrated machine keep the default dispatch, which lets the field key listeners run.
        if (event.getDeviceId() == -1) {
            return super.dispatchKeyEvent(event);
        }
        if (!BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
                // This runs before dispatch reaches the focused view and does not call super, so
                // on the integrated machine the field listeners never see key-down Enter or Back.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    b_registerimmediately.performClick();
                    return true;

            }
        }
        return super.dispatchKeyEvent(event);
    }
}
