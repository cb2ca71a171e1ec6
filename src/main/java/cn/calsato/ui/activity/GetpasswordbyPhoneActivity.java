/*
 * Second step of resetting a password by SMS, mirroring the email screen but tagging every
 * presenter call "sms". It takes a user id from the intent and gathers the texted code plus a new
 * password typed twice. It validates these locally before handing them to the presenter. The
 * resend button starts disabled under a countdown rescheduled each second on the button. Enter
 * submits and Escape closes, both from the input fields and, on integrated machines, from
 * activity-level key dispatch. The public methods at the end map outcomes to a result code or a
 * toast.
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
import cn.calsato.presenter.GetpasswordbyPhonePresenter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

public class GetpasswordbyPhoneActivity extends XActivity<GetpasswordbyPhonePresenter> {
    /**
     * Countdown value shared between startresendrunnable and the runnable it posts. It is restored
     * to 90 whenever a countdown finishes.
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
     * Read from the VALUE_USERID extra and null when that extra is missing. It is sent as-is with
     * both presenter calls.
     */
    private String value_userid;


    @Override
    public int getLayoutId() {
        return R.layout.activity_getpasswordbyphone;
    }

    @Override
    public GetpasswordbyPhonePresenter newP() {
        return new GetpasswordbyPhonePresenter();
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
        // Both the back arrow and the last-step button finish this screen and set no result.
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GetpasswordbyPhoneActivity.this.finish();
            }
        });
        b_laststep.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GetpasswordbyPhoneActivity.this.finish();
            }
        });
        b_resendverifycode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The presenter starts the countdown again once the code has been sent.
                getP().sendValidcode("sms", value_userid);
            }
        });
        b_resetpassword.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The first failing check wins: empty code, empty new password, empty
                // confirmation, then mismatched passwords. Each failure shows its toast and stops.
                // Matching is exact String equality. The confirmation itself is never sent, only
                // the code and the first password.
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
                getP().checkValidcode("sms", value_userid, et_verifycode.getText().toString(), et_inputnewpassword.getText().toString());
            }
        });
        // On key-down, Enter or raw key code 160 triggers reset through performClick, so
        // validation runs as for a tap, and Escape finishes. All other keys and key-ups fall
        // through as unhandled.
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
        // Same handling for the confirmation field, and again for the code field, so any of the
        // three inputs can submit.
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
     * Example from 90: 90 appears immediately, 89 one second later, and so on down the seconds. At
     * the 89th tick the value written is 1 and timeleft drops to 0. The same tick then restores
     * 90, shows the resend label and enables the button, so the final number is never visible.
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
     * Shows a toast for a rejected code. The entered fields are left as they are, so the user can
     * correct and resubmit.
     */
    public void validcodeerror() {
        ToastUtils.showToastShort(R.string.tip_validcodeerror);
    }

    /**
     * Details of the error are discarded in favour of one generic network toast.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * Passes the success result code back to the activity that launched this one for a result,
     * then closes.
     */
    public void resetpasswordsuccessfully() {
        setResult(IntentConstants.RESULT_CODE_RESETPASSWORDSUCCESSFULLY);
        finish();
    }

    /**
     * Handles keys before the views do. For key-downs from a non -1 device while the
     * integrated-machine flag is set, Enter or numpad Enter submits and Escape closes. In each
     * case the event is consumed, so the field listeners never see it too. All other events
     * continue through normal dispatch.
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
