/*
 * Shows a password-change form with old, new and confirm fields. The confirm button checks that
 * all three fields are filled and that new equals confirm. It then posts the login token with the
 * old and new passwords through the user service, tied to MainActivity's lifecycle. Enter in any
 * field presses confirm and Escape closes. context must be a MainActivity, since it is cast for
 * dismissal, error display and lifecycle binding.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示更改密码提示框
 */

public class ChangeUserPasswordDialog {
    /**
     * Held statically so the listeners can dismiss it. Each call replaces it, so listeners of an
     * earlier dialog then act on the newest one.
     */
    public static DialogPlus dialogchangeuserpassword;

    public static void changeuserpasswordDialog(final Context context) {
        dialogchangeuserpassword = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_changeuserpassword))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Cast here on dismiss. The request below casts the same context to
                        // MainActivity, so passing any other Context throws ClassCastException.
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, WindowManager.LayoutParams.WRAP_CONTENT)  // This will enable the expand feature
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        ((TextView) dialogchangeuserpassword.findViewById(R.id.tv_title)).setText(R.string.changeuserpassword);

        dialogchangeuserpassword.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogchangeuserpassword.dismiss();
            }
        });
        final EditText et_oldpassword = (EditText) dialogchangeuserpassword.findViewById(R.id.et_oldpassword);
        final EditText et_newpassword = (EditText) dialogchangeuserpassword.findViewById(R.id.et_newpassword);
        final EditText et_confirmnewpassword = (EditText) dialogchangeuserpassword.findViewById(R.id.et_confirmnewpassword);
        final Button b_confirm = (Button) dialogchangeuserpassword.findViewById(R.id.b_confirm);
        b_confirm.setText(R.string.changeuserpassword_confirmchange);
        b_confirm.setVisibility(View.VISIBLE);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in order: old, new and confirm must each be non-empty, all with the
                // same toast. Only then are new and confirm compared. Any failure shows a toast
                // and leaves the dialog open.
                if (TextUtils.isEmpty(et_oldpassword.getText().toString())) {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                    return;
                } else if (TextUtils.isEmpty(et_newpassword.getText().toString())) {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                } else if (TextUtils.isEmpty(et_confirmnewpassword.getText().toString())) {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                } else if (et_newpassword.getText().toString().equals(et_confirmnewpassword.getText().toString())) {
                    // Only the token and the old and new passwords are sent; the confirmation is
                    // checked locally. getLoginModel().getData() must be non-null, so a user must
                    // be logged in.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("token", App.getInstance().getLoginModel().getData().getToken());
                    params.put("old_password", et_oldpassword.getText().toString());
                    params.put("new_password", et_newpassword.getText().toString());
                    // The transformer and scheduler come from XApi. bindUntilEvent(DESTROY) ends
                    // the subscription when MainActivity is destroyed, so a late response does not
                    // reach a destroyed screen.
                    Api.getUserService().resetPasswordByOld(params)
                            .compose(XApi.<BaseModel>getApiTransformer())
                            .compose(XApi.<BaseModel>getScheduler())
                            .compose(((MainActivity) context).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<BaseModel>() {
                                // Failures are handed to MainActivity.showError, and the dialog
                                // stays open for another try.
                                @Override
                                protected void onFail(NetError error) {
                                    ((MainActivity) context).showError(error);
                                }

                                @Override
                                public void onNext(BaseModel baseModel) {
                                    // This handler gives feedback only for code 200. Even then it
                                    // neither dismisses the dialog nor clears the fields.
                                    if (baseModel.getCode() == 200) {
                                        ToastUtils.showToastShort(R.string.changeuserpassword_tip_changeuserpasswordsuccessful);
                                    }
                                }
                            });
                } else {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordmustbesame);
                }
            }
        });
        // All three fields share this key handling. Enter or numeric-pad Enter presses confirm
        // once per key press and is consumed on both down and up. Escape on key-down dismisses,
        // and anything else falls through.
        et_oldpassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogchangeuserpassword.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Same key handling as the old-password field, so confirm works from whichever field has
        // focus.
        et_newpassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogchangeuserpassword.dismiss();
                    return true;
                }
                return false;
            }
        });
        et_confirmnewpassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogchangeuserpassword.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialogchangeuserpassword.show();
    }
}
