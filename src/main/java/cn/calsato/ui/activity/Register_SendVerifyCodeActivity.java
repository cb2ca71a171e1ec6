/*
 * Runs the first registration step: the user picks email or phone, types the id and the text from
 * a captcha image, and the screen checks the input before passing way, id and code to the
 * presenter's checkUserId. The active mode is held only in view visibility, and the Enter handlers
 * read it to pick a send button. The public result methods near the end turn outcomes into toasts
 * or, on success, open RegisterActivity with the chosen way and id. This screen closes itself once
 * that activity reports a finished registration.
 */
package cn.calsato.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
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
import cn.calsato.presenter.Register_SendVerifyCodePresenter;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.RegexUtils;
import cn.calsato.utils.ToastUtils;

public class Register_SendVerifyCodeActivity extends XActivity<Register_SendVerifyCodePresenter> {
    /**
     * The generated Register_SendVerifyCodeActivity_ViewBinding fills each view field from the
     * layout id in its annotation, and its unbind sets them all back to null, so no field may be
     * used after unbinding.
     */
    @BindView(R.id.tv_title_email)
    TextView tv_title_email;
    @BindView(R.id.tv_title_phone)
    TextView tv_title_phone;
    @BindView(R.id.actv_email)
    AutoCompleteTextView actv_email;
    @BindView(R.id.actv_phone)
    AutoCompleteTextView actv_phone;
    @BindView(R.id.b_registerbyphone)
    Button b_registerbyphone;//switch to register by phone
    @BindView(R.id.b_registerbyemail)
    Button b_registerbyemail;//switch to register by email

    @BindView(R.id.b_sendemailverifycode)
    Button b_sendemailverifycode;
    @BindView(R.id.b_sendsmsverifycode)
    Button b_sendsmsverifycode;
    @BindView(R.id.iv_verifycode)
    ImageView iv_verifycode;
    @BindView(R.id.et_imageverifycode)
    EditText et_imageverifycode;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_sendverifycode;
    }

    @Override
    public Register_SendVerifyCodePresenter newP() {
        return new Register_SendVerifyCodePresenter();
    }

    /**
     * Wires all listeners first, then asks the presenter for a captcha image, so one is requested
     * as soon as the screen starts.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initListeners();
        initViews();
    }

    private void initViews() {
        getP().generateimageverifycode(iv_verifycode);
    }

    /**
     * Button clicks go through NoDoubleClickListener. The three text fields get plain key
     * listeners: Enter becomes a click on the matching send button and ESC closes the screen.
     */
    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_registerbyphone.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                // Switches to phone mode by swapping six views, the mirror of the email handler
                // below. The two handlers must stay exact opposites, because later code tells the
                // mode apart only by whether actv_email or actv_phone is visible.
                tv_title_email.setVisibility(View.GONE);
                tv_title_phone.setVisibility(View.VISIBLE);
                actv_email.setVisibility(View.GONE);
                actv_phone.setVisibility(View.VISIBLE);

                b_registerbyphone.setVisibility(View.GONE);
                b_registerbyemail.setVisibility(View.VISIBLE);

                b_sendemailverifycode.setVisibility(View.GONE);
                b_sendsmsverifycode.setVisibility(View.VISIBLE);

                // A fresh captcha is requested on every switch, while whatever was typed in
                // et_imageverifycode is left as it is.
                getP().generateimageverifycode(iv_verifycode);
            }
        });
        b_registerbyemail.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                tv_title_phone.setVisibility(View.GONE);
                tv_title_email.setVisibility(View.VISIBLE);
                actv_phone.setVisibility(View.GONE);
                actv_email.setVisibility(View.VISIBLE);

                b_registerbyemail.setVisibility(View.GONE);
                b_registerbyphone.setVisibility(View.VISIBLE);

                b_sendsmsverifycode.setVisibility(View.GONE);
                b_sendemailverifycode.setVisibility(View.VISIBLE);

                getP().generateimageverifycode(iv_verifycode);
            }
        });
        b_sendemailverifycode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in the order empty, format, captcha. The first failure shows its
                // toast and stops, so an empty email produces only the empty-email tip.
                if(TextUtils.isEmpty(actv_email.getText().toString())){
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
                // The literal "email" is the way string that sendValidcode later matches to build
                // the register intent.
                getP().checkUserId("email",actv_email.getText().toString(),et_imageverifycode.getText().toString());
            }
        });
        b_sendsmsverifycode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(TextUtils.isEmpty(actv_phone.getText().toString())){
                    ToastUtils.showToastShort(R.string.tip_phonecannotbenull);
                    return;
                }
                // Only the length is tested here, so any 11-character text passes this step, while
                // a 10-character entry is rejected.
                if (actv_phone.getText().toString().length()!=11) {
                    ToastUtils.showToastShort(R.string.pleaseinputcorrectphonenumber);
                    return;
                }
                if (TextUtils.isEmpty(et_imageverifycode.getText().toString())) {
                    ToastUtils.showToastShort(R.string.verifycodecannotbenull);
                    return;
                }
                // Passes "sms" as the way, which sendValidcode matches again.
                getP().checkUserId("sms",actv_phone.getText().toString(),et_imageverifycode.getText().toString());
            }
        });
        iv_verifycode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().generateimageverifycode(iv_verifycode);
            }
        });

        actv_email.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is acted on. The following ACTION_UP falls through to return
                // false, so one press sends once rather than twice.
                if(event.getAction()== KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER||keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        // performClick goes through the same NoDoubleClickListener path as a tap,
                        // so keyboard submits get the same validation.
                        b_sendemailverifycode.performClick();
                        return true;
                    }
                    else if(keyCode == KeyEvent.KEYCODE_ESCAPE){//ESC
                        finish();
                        return  true;
                    }
                }
                return false;
            }

        });
        actv_phone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction()== KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER||keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        b_sendsmsverifycode.performClick();
                        return true;
                    }
                    else if(keyCode == KeyEvent.KEYCODE_ESCAPE){//ESC
                        finish();
                        return  true;
                    }
                }
                return false;
            }

        });
        et_imageverifycode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction()== KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER||keyCode==KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        // The mode is read from which id field is visible. If neither were
                        // visible, Enter would still be consumed and nothing would be sent.
                        if(actv_email.getVisibility()==View.VISIBLE) {
                            b_sendemailverifycode.performClick();
                        }
                        else if(actv_phone.getVisibility()==View.VISIBLE){
                            b_sendsmsverifycode.performClick();
                        }
                        return true;
                    }
                    else if(keyCode == KeyEvent.KEYCODE_ESCAPE){//ESC
                        finish();
                        return  true;
                    }
                }
                return false;
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the register request code paired with the registered-successfully result closes
        // this screen. Any other result from RegisterActivity leaves the user here.
        if(requestCode== IntentConstants.REQUEST_CODE_STARTTOREGISTER&&resultCode==IntentConstants.RESULT_CODE_REGISTERSUCCESSFULLY){
            ToastUtils.showToastShort(R.string.tip_registersuccessfully);
            finish();
        }
    }

    /**
     * Every network error shows the same generic toast, and the NetError details are not used.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * way must be "email" or "sms", as passed to checkUserId. Any other string still starts
     * RegisterActivity, but with no extras, and a null way throws on equals. The id is read from
     * the field when this runs, so an edit made while the request was pending is what gets passed
     * on.
     */
    public void sendValidcode(String way){
        ToastUtils.showToastShort(R.string.sendverifycodesuccessfully);
        Intent registerintent=new Intent(this,RegisterActivity.class);
        if(way.equals("email")) {
            registerintent.putExtra("TYPE_REGISTERWAY", "email");
            registerintent.putExtra("VALUE_USERID",actv_email.getText().toString());
        }
        else if(way.equals("sms")){
            registerintent.putExtra("TYPE_REGISTERWAY","sms");
            registerintent.putExtra("VALUE_USERID",actv_phone.getText().toString());
        }
        // Started for a result so that onActivityResult can close this screen after a successful
        // registration.
        startActivityForResult(registerintent,IntentConstants.REQUEST_CODE_STARTTOREGISTER);
    }
    /**
     * Loads the image named by data.getData().getImg() into iv_verifycode. A null data or a null
     * inner data object throws here.
     */
    public void generateimageverifycode(GenImgValidcodeModel data) {
        GlideUtils.loadImageForTarget(context,data.getData().getImg(),iv_verifycode);
    }

    /**
     * Like checkImgValidCodeError below, this only shows a toast. The inputs and the current
     * captcha image stay unchanged, and no new image is requested.
     */
    public void checkUserIdExist() {
        ToastUtils.showToastShort(R.string.tip_accounthasbeenexisted);
    }

    public void checkImgValidCodeError() {
        ToastUtils.showToastShort(R.string.tip_verifycodeerror);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On the integrated machine, keys from any device other than the virtual keyboard are
        // handled here before the views see them: ESC closes the screen and Enter sends for the
        // visible mode. True is returned without calling super, so in that setup the field key
        // listeners never get those keys. Other keys, soft-keyboard input and other machines take
        // the normal dispatch.
        if (event.getDeviceId() != KeyCharacterMap.VIRTUAL_KEYBOARD&& BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            if(event.getAction()==KeyEvent.ACTION_DOWN){
                int keycode=event.getKeyCode();
                if(keycode==KeyEvent.KEYCODE_ESCAPE){
                    finish();
                    return true;
                }
                else if(keycode==KeyEvent.KEYCODE_ENTER||keycode==KeyEvent.KEYCODE_NUMPAD_ENTER){
                    if(actv_email.getVisibility()==View.VISIBLE) {
                        b_sendemailverifycode.performClick();
                    }
                    else if(actv_phone.getVisibility()==View.VISIBLE){
                        b_sendsmsverifycode.performClick();
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
