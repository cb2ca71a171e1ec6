/*
 * Second step of resetting a password by email. The screen reads a user id from the launching
 * intent and collects the received code and the new password, entered twice. Once local checks
 * pass, it hands them to the presenter. On open, it disables the resend button behind a countdown
 * that ticks on the button's own message queue. Enter submits and Escape closes, whether pressed
 * in an input field or, when the integrated-machine flag is set, at activity level. The public
 * success and error methods turn an outcome into a result code or a toast.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.presenter.GetpasswordbyEmailPresenter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

public class GetpasswordbyEmailActivity extends XActivity<GetpasswordbyEmailPresenter> {
    /**
     * Seconds still to show on the resend countdown. It is shared by startresendrunnable and its
     * runnable, and set back to 90 when a countdown ends so the next one starts full.
     */
    private int timeleft = 90;
    @BindView(R.id.b_laststep)
    Button b_laststep;
    @BindView(R.id.b_resetpassword)
    Button b_resetpassword;
    @BindView(R.id.et_verifycode)
    EditText et_verifycode;
    @BindView(R.id.et_inputnewpassword)
    EditText et_inputnewpassword;
    @BindView(R.id.et_inputnewpasswordagain)
    EditText et_inputnewpasswordagain;
    @BindView(R.id.b_resendverifycode)
    Button b_resendverifycode;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * Taken from the VALUE_USERID intent extra and passed unchanged to each presenter call. It is
     * null if the extra is absent.
     */
    private String value_userid;


    @Override
    public int getLayoutId() {
        return R.layout.activity_getpasswordbyemail;
    }

    @Override
    public GetpasswordbyEmailPresenter newP() {
        return new GetpasswordbyEmailPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initListeners();
        startresendrunnable();
    }

    private void initData() {
        value_userid = getIntent().getStringExtra("VALUE_USERID");
    }

    private void initListeners() {
        // The back arrow and the last-step button both just close this screen, without setting any
        // result.
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GetpasswordbyEmailActivity.this.finish();
            }
        });
        b_laststep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GetpasswordbyEmailActivity.this.finish();
            }
        });
        b_resendverifycode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The presenter starts the countdown again once the code has been sent.
                getP().sendValidcode("email", value_userid);
            }
        });
        b_resetpassword.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in this order and stop at the first failure with a toast: code empty,
                // new password empty, confirmation empty, then the two passwords differing. The
                // comparison is exact, so "abc" and "abc " differ. Only the code and the first
                // password are sent, tagged "email".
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
                getP().checkValidcode("email", value_userid, et_verifycode.getText().toString(), et_inputnewpassword.getText().toString());
            }
        });
        // A key-down of Enter, or of raw key code 160, runs the same checks as tapping reset, via
        // performClick. Escape closes the screen. Every other key, and every key-up, returns false
        // so typing works normally.
        et_inputnewpassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case 160:
                        case KeyEvent.KEYCODE_ENTER:
                            b_resetpassword.performClick();
                            return true;
                        case KeyEvent.KEYCODE_ESCAPE:
                            finish();
                            return true;
                    }
                }
                return false;
            }
        });
        // The confirmation field and the code field below get the same key handling, so Enter from
        // any of the three inputs submits.
        et_inputnewpasswordagain.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case 160:
                        case KeyEvent.KEYCODE_ENTER:
                            b_resetpassword.performClick();
                            return true;
                        case KeyEvent.KEYCODE_ESCAPE:
                            finish();
                            return true;
                    }
                }
                return false;
            }
        });
        et_verifycode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case 160:
                        case KeyEvent.KEYCODE_ENTER:
                            b_resetpassword.performClick();
                            return true;
                        case KeyEvent.KEYCODE_ESCAPE:
                            finish();
                            return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Writes the starting number at once, then reposts itself every second on the button. Tracing
     * from 90: the button shows 90, then 89 after one second, and so on. On the 89th tick it
     * writes 1 and timeleft reaches 0. That same tick resets the count to 90, swaps in the resend
     * label and re-enables the button.
     */
    public void startresendrunnable() {
        b_resendverifycode.setEnabled(false);
        b_resendverifycode.setText(String.format(StringUtils.getString(R.string.resendafter90s), "" + timeleft));
        timeleft -= 1;
        b_resendverifycode.postDelayed(new Runnable() {
            public void run() {
                b_resendverifycode.setText(String.format(StringUtils.getString(R.string.resendafter90s), "" + timeleft));
                timeleft = timeleft - 1;
                if (timeleft > 0) {
                    b_resendverifycode.postDelayed(this, 1000);
                } else {
                    timeleft = 90;
                    b_resendverifycode.setText(R.string.resendverifycode);
                    b_resendverifycode.setEnabled(true);
                }
            }
        }, 1000);
    }

    /**
     * Hands the success result code to whichever activity started this one for a result, then
     * closes.
     */
    public void resetpasswordsuccessfully() {
        setResult(IntentConstants.RESULT_CODE_RESETPASSWORDSUCCESSFULLY);
        finish();
    }

    public void validcodeerror() {
        ToastUtils.showToastShort(R.string.tip_validcodeerror);
    }

    /**
     * The error's details are ignored, so every network failure shows one generic toast.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * Sees keys before any view does. On a key-down of Enter, numpad Enter or Escape from a non -1
     * device with the flag set, it submits or closes and consumes the press, so the field
     * listeners never also act on it. Everything else goes to normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {//键盘输入事件分发
        // 判断是手持机（默认-1）还是一体机（默认>0）
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                        b_resetpassword.performClick();
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        finish();
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        b_resetpassword.performClick();
                        return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
