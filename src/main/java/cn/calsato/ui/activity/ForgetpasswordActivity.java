/*
 * Lets a user request a password-reset code by email or by phone after typing an image captcha.
 * Two button pairs switch between the modes by swapping the visibility of the matching title,
 * input and send button, and each switch asks the presenter for a fresh captcha. The send buttons
 * validate the input locally and then pass the mode ("email" or "sms"), the account and the
 * captcha to the presenter. The public methods act on results: they open the matching reset
 * screen, show an error toast, or load the captcha image. Enter submits the visible mode and
 * Escape closes the screen, both in the input fields and, on integrated machines, at the activity
 * level.
 */
package cn.calsato.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.net.model.GenImgValidcodeModel;
import cn.calsato.presenter.ForgetpasswordPresenter;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.RegexUtils;
import cn.calsato.utils.ToastUtils;

public class ForgetpasswordActivity extends XActivity<ForgetpasswordPresenter> {
    @BindView(R.id.tv_title_email)
    TextView tv_title_email;
    @BindView(R.id.actv_email)
    AutoCompleteTextView actv_email;
    @BindView(R.id.b_getpasswordbyphone)
    Button b_getpasswordbyphone;
    @BindView(R.id.b_sendemailverifycode)
    Button b_sendemailverifycode;
    @BindView(R.id.tv_title_phone)
    TextView tv_title_phone;
    @BindView(R.id.actv_phone)
    AutoCompleteTextView actv_phone;
    @BindView(R.id.b_getpasswordbyemail)
    Button b_getpasswordbyemail;
    @BindView(R.id.b_sendsmsverifycode)
    Button b_sendsmsverifycode;
    @BindView(R.id.et_imageverifycode)
    EditText et_imageverifycode;
    @BindView(R.id.iv_verifycode)
    ImageView iv_verifycode;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgetpassword;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initListeners();
        // The first captcha image is requested as soon as the screen opens.
        getP().generateimageverifycode(iv_verifycode);
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_getpasswordbyphone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Switches to phone mode. Exactly one of each email/phone pair is left visible,
                // and the key handlers below use that visibility to decide which send button Enter
                // triggers.
                tv_title_email.setVisibility(View.GONE);
                tv_title_phone.setVisibility(View.VISIBLE);
                actv_email.setVisibility(View.GONE);
                actv_phone.setVisibility(View.VISIBLE);
                b_getpasswordbyphone.setVisibility(View.GONE);
                b_getpasswordbyemail.setVisibility(View.VISIBLE);
                b_sendemailverifycode.setVisibility(View.GONE);
                b_sendsmsverifycode.setVisibility(View.VISIBLE);
                // Each mode switch loads a new captcha, so a code shown for the other mode is not
                // reused.
                getP().generateimageverifycode(iv_verifycode);
            }
        });
        b_getpasswordbyemail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                tv_title_phone.setVisibility(View.GONE);
                tv_title_email.setVisibility(View.VISIBLE);
                actv_phone.setVisibility(View.GONE);
                actv_email.setVisibility(View.VISIBLE);
                b_getpasswordbyemail.setVisibility(View.GONE);
                b_getpasswordbyphone.setVisibility(View.VISIBLE);
                b_sendsmsverifycode.setVisibility(View.GONE);
                b_sendemailverifycode.setVisibility(View.VISIBLE);
                getP().generateimageverifycode(iv_verifycode);
            }
        });
        b_sendemailverifycode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The checks run in order (empty, then format, then captcha), and the first one
                // that fails shows its toast and stops the send.
                if (TextUtils.isEmpty(actv_email.getText().toString())) {
                    ToastUtils.showToastShort(R.string.tip_emailcannotbenull);
                    return;
                }
                if (!RegexUtils.isEmail(actv_email.getText().toString())) {
                    ToastUtils.showToastShort(R.string.pleaseinputcorrectemail);
                    return;
                }
                if (TextUtils.isEmpty(et_imageverifycode.getText().toString())) {
                    ToastUtils.showToastShort(R.string.verifycodecannotbenull);
                    return;
                }
                // The mode string "email" must match the value that starttogetpasswordactivity
                // tests for, or no reset screen opens.
                getP().checkImgValidCode("email", actv_email.getText().toString(), et_imageverifycode.getText().toString());
            }
        });
        b_sendsmsverifycode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(actv_phone.getText().toString())) {
                    ToastUtils.showToastShort(R.string.tip_phonecannotbenull);
                    return;
                }
                // The phone is checked only for a length of exactly 11 characters. A 10-character
                // entry is rejected, but the characters themselves are not checked here.
                if (actv_phone.getText().toString().length() != 11) {
                    ToastUtils.showToastShort(R.string.pleaseinputcorrectphonenumber);
                    return;
                }
                if (TextUtils.isEmpty(et_imageverifycode.getText().toString())) {
                    ToastUtils.showToastShort(R.string.verifycodecannotbenull);
                    return;
                }
                // "sms" is the value starttogetpasswordactivity maps to the phone reset screen.
                getP().checkImgValidCode("sms", actv_phone.getText().toString(), et_imageverifycode.getText().toString());
            }
        });
        // Tapping the image fetches a new captcha, for when the current one is unreadable.
        iv_verifycode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().generateimageverifycode(iv_verifycode);
            }
        });
        actv_email.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN keeps one key press from submitting twice, since the
                // key-up falls through and returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        b_sendemailverifycode.performClick();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });
        actv_phone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        b_sendsmsverifycode.performClick();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });
        et_imageverifycode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        // The captcha field serves both modes, so Enter here submits whichever
                        // account input is currently visible. It still consumes the key even if
                        // neither is visible.
                        if (actv_email.getVisibility() == View.VISIBLE) {
                            b_sendemailverifycode.performClick();
                        } else if (actv_phone.getVisibility() == View.VISIBLE) {
                            b_sendsmsverifycode.performClick();
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The account is read from the input's current text at the moment this runs, not from when the
     * send was pressed. validmode must not be null, and any value other than "email" or "sms" does
     * nothing.
     */
    public void starttogetpasswordactivity(String validmode) {
        if (validmode.equals("email")) {
            Intent intent = new Intent(ForgetpasswordActivity.this, GetpasswordbyEmailActivity.class);
            intent.putExtra("VALUE_USERID", this.actv_email.getText().toString());
            startActivityForResult(intent, IntentConstants.REQUEST_CODE_STARTTORESETPASSWORD);
        } else if (validmode.equals("sms")) {
            Intent intent = new Intent(ForgetpasswordActivity.this, GetpasswordbyPhoneActivity.class);
            intent.putExtra("VALUE_USERID", this.actv_phone.getText().toString());
            startActivityForResult(intent, IntentConstants.REQUEST_CODE_STARTTORESETPASSWORD);
        }
    }

    public void checkImgValidCodeError() {
        ToastUtils.showToastShort(R.string.tip_verifycodeerror);
    }

    @Override
    public ForgetpasswordPresenter newP() {
        return new ForgetpasswordPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the reset-success result code shows the toast and closes this screen. Any other
        // return leaves the user here to try again.
        if (requestCode == IntentConstants.REQUEST_CODE_STARTTORESETPASSWORD && resultCode == IntentConstants.RESULT_CODE_RESETPASSWORDSUCCESSFULLY) {
            ToastUtils.showToastShort(R.string.resetpasswordsuccessfully);
            finish();
        }
    }

    /**
     * The error detail is ignored, and every network failure shows the same toast.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    public void generateimageverifycode(GenImgValidcodeModel genImgValidcodeModel) {
        // Expects a model whose getData() is non-null, and loads its image value into the captcha
        // view.
        GlideUtils.loadImageForTarget(context, genImgValidcodeModel.getData().getImg(), iv_verifycode);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A device id of -1 is the virtual-keyboard id, so only keys from a real device take this
        // branch, and only when the app runs as an integrated machine. Handling happens here, at
        // activity level, before any view's key listener sees the event.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                // Mirrors the captcha field's handling: Enter submits the visible mode even when
                // focus is elsewhere, and the event is consumed either way.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (actv_email.getVisibility() == View.VISIBLE) {
                        b_sendemailverifycode.performClick();
                    } else if (actv_phone.getVisibility() == View.VISIBLE) {
                        b_sendsmsverifycode.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    this.finish();
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
