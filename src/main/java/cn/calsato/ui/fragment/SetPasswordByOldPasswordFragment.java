/*
 * Shows three password fields (old, new and confirm) and turns key presses in them into actions on
 * the hosting activity. initData wires one key listener to each field. Enter or numpad Enter
 * clicks the host's confirm button through confirm(), and Escape finishes the host. The fields are
 * exposed through getters, while newP and getLayoutId give the base XFragment its presenter and
 * its layout.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.presenter.SetPasswordByOldPasswordPresenter;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerPasswordActivity;

/**
 * Form for changing a password given the old one, hosted by CustomerActivity or
 * CustomerPasswordActivity; Enter presses the host's confirm button.
 */
public class SetPasswordByOldPasswordFragment extends XFragment<SetPasswordByOldPasswordPresenter> {

    @BindView(R.id.et_oldpassword)
    EditText et_oldpassword;

    @BindView(R.id.et_newpassword)
    EditText et_newpassword;

    @BindView(R.id.et_confirmnewpassword)
    EditText et_confirmnewpassword;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Calls the private no-argument overload, not this method again. initListeners then
        // dereferences the bound fields, so the views must already be bound when initData(Bundle)
        // runs.
        initData();
        initListeners();
    }

    private void initListeners(){
        et_oldpassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press confirms once; the matching
                // ACTION_UP falls through to return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        confirm();
                        return true;
                    }
                    else if(keyCode == KeyEvent.KEYCODE_ESCAPE){
                        // Escape closes the whole host activity, not just this fragment, and
                        // relies on the fragment being attached so that getActivity() is non-null.
                        getActivity().finish();
                        return true;
                    }
                }
                // Returning false lets other keys, such as digits and Backspace, reach the
                // EditText normally.
                return false;
            }
        });
        // Same handling as the old-password field, so Enter confirms from whichever field has
        // focus.
        et_newpassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        confirm();
                        return true;
                    }
                    else if(keyCode == KeyEvent.KEYCODE_ESCAPE){
                        getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        });
        et_confirmnewpassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        confirm();
                        return true;
                    }
                    else if(keyCode == KeyEvent.KEYCODE_ESCAPE){
                        getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Presses the confirm button of whichever screen hosts this form.
     */
    private void confirm() {
        // Any host that is not a CustomerPasswordActivity is cast to CustomerActivity, so any
        // other activity type would throw ClassCastException.
        if (context instanceof CustomerPasswordActivity) {
            ((CustomerPasswordActivity) context).getBSetpassword().performClick();
        } else {
            ((CustomerActivity) context).getB_confirm().performClick();
        }
    }

    @Override
    public SetPasswordByOldPasswordPresenter newP() {
        return new SetPasswordByOldPasswordPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_setpasswordbyoldpassword;
    }

    private void initData(){
    }
    public void refreshData(CUSTOMERS customers){

    }

    /**
     * The getters return the bound EditText objects themselves, not copies, so callers read and
     * change the live text.
     */
    public EditText getEt_oldpassword(){
        return et_oldpassword;
    }
    public EditText getEt_newpassword(){
        return et_newpassword;
    }
    public EditText getEt_confirmnewpassword(){
        return et_confirmnewpassword;
    }
}
