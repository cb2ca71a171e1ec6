/*
 * Sends an SMS code to the member's phone number through the presenter. Once the presenter reports
 * success, the send button is locked behind a once-per-second countdown. The member comes from
 * whichever of the two host activities holds this page. Enter in any of the three inputs clicks
 * the host's own confirm button, and Escape closes the host. The fields are then read from outside
 * through the getters.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.presenter.SetPasswordByVerifycodePresenter;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerPasswordActivity;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

/**
 * Form for setting a member's password with an SMS code sent to the member's phone. The host
 * (CustomerPasswordActivity or CustomerActivity) reads the fields through the getters when it
 * confirms; this page only sends the code and runs the resend countdown.
 */
public class SetPasswordByVerifycodeFragment extends XFragment<SetPasswordByVerifycodePresenter> {

    /**
     * The text shown here is the number passed to the presenter; the send click refuses to go on
     * while it is empty.
     */
    @BindView(R.id.tv_phonenumber)
    TextView tv_phonenumber;
    @BindView(R.id.b_sendverifycode)
    Button b_sendverifycode;
    @BindView(R.id.et_verifycode)
    EditText et_verifycode;
    @BindView(R.id.et_newpassword)
    EditText et_newpassword;
    @BindView(R.id.et_confirmnewpassword)
    EditText et_confirmnewpassword;

    /**
     * Seconds left before the code can be sent again; back to 90 when the countdown ends.
     */
    private int timeleft = 90;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The hosts keep the member differently: an instance field on CustomerPasswordActivity and
        // a static field on CustomerActivity. Under any other host the number view keeps its
        // layout text.
        if (getActivity() instanceof CustomerPasswordActivity) {
            refreshData(((CustomerPasswordActivity) getActivity()).customer);
        } else if (getActivity() instanceof CustomerActivity) {
            refreshData(CustomerActivity.customer);
        }
        initListeners();
    }

    /**
     * Shows the phone number of the given member; the code is sent to that number.
     */
    public void refreshData(CUSTOMERS customer) {
        // A null customer leaves the number view as it was, so an empty number then blocks
        // sending.
        if (customer != null) {
            tv_phonenumber.setText(customer.getPhone_number());
        }
    }

    private void initListeners() {
        b_sendverifycode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The check reads the view rather than a stored member, so it stays right after
                // refreshData changes the number.
                if (TextUtils.isEmpty(tv_phonenumber.getText().toString())) {
                    ToastUtils.showToastShort(R.string.setpassword_nophonenumber);
                    return;
                }
                getP().sendCustomerValidcode(tv_phonenumber.getText().toString());
            }
        });
        View.OnKeyListener confirmOnEnter = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one press confirms once instead of once for the
                // press and once for the release.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        // performClick runs the host's confirm listener as if it were tapped, and
                        // that listener reads this page through the getters.
                        if (getActivity() instanceof CustomerPasswordActivity) {
                            ((CustomerPasswordActivity) getActivity()).getBSetpassword().performClick();
                        } else if (getActivity() instanceof CustomerActivity) {
                            ((CustomerActivity) getActivity()).getB_confirm().performClick();
                        }
                        // Returning true consumes Enter so the field does not act on it as well.
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        // Escape finishes the whole host activity, not just this page.
                        getActivity().finish();
                        return true;
                    }
                }
                // Other keys and all key-up events return false so the field handles them normally
                // and typing still works.
                return false;
            }
        };
        et_verifycode.setOnKeyListener(confirmOnEnter);
        et_newpassword.setOnKeyListener(confirmOnEnter);
        et_confirmnewpassword.setOnKeyListener(confirmOnEnter);
    }

    /**
     * Called by the presenter once the code is sent: disables sending and counts down once per
     * second, then enables it again.
     */
    public void startresendrunnable() {
        // Worked countdown: at 90 the label shows 90 and timeleft becomes 89. Each tick then shows
        // the value and decrements it. The tick that shows 1 brings timeleft to 0, and the same
        // tick replaces the label, resets to 90 and re-enables the button, about 89 seconds after
        // the start.
        b_sendverifycode.setEnabled(false);
        // The resend string is a format that takes the seconds as a text argument, hence timeleft
        // + "".
        b_sendverifycode.setText(String.format(StringUtils.getString(R.string.resendafter90s), timeleft + ""));
        timeleft--;
        b_sendverifycode.postDelayed(new Runnable() {
            @Override
            public void run() {
                // unbind nulls the button, so a tick that runs after the view is gone ends the
                // chain here.
                if (b_sendverifycode == null) {
                    return;
                }
                b_sendverifycode.setText(String.format(StringUtils.getString(R.string.resendafter90s), timeleft + ""));
                timeleft--;
                if (timeleft > 0) {
                    // The same runnable is posted again, which gives one tick per second until
                    // timeleft reaches zero.
                    b_sendverifycode.postDelayed(this, 1000);
                } else {
                    // The reset means the next send starts a fresh 90-second countdown.
                    timeleft = 90;
                    b_sendverifycode.setText(R.string.resendverifycode);
                    b_sendverifycode.setEnabled(true);
                }
            }
        }, 1000);
    }

    /**
     * Every network error shows the same toast, and the error's details are not shown.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * These getters return the bound views, so they return null before binding or after unbind.
     */
    public TextView getTv_phonenumber() {
        return tv_phonenumber;
    }

    public EditText getEt_verifycode() {
        return et_verifycode;
    }

    public EditText getEt_newpassword() {
        return et_newpassword;
    }

    public EditText getEt_confirmnewpassword() {
        return et_confirmnewpassword;
    }

    @Override
    public SetPasswordByVerifycodePresenter newP() {
        return new SetPasswordByVerifycodePresenter();
    }

    /**
     * The layout must contain all five ids that the view binding looks up, or binding throws.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_setpasswordbyverifycode;
    }
}
