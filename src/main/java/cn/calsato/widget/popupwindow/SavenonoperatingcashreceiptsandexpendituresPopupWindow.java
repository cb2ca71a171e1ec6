/*
 * Lets the user enter a backup cash amount and save it as a non-operating cash record through
 * PAYRECORDSDBUtils, with a button that opens the cash box when that option is on. Confirm rejects
 * empty input and adds a leading zero to input that is "." or starts with ".". It then passes the
 * amount string, the backup cash label and this popup to the save call. On an integrated machine
 * the soft keyboard stays hidden, and Enter or numpad Enter, from the field or from an external
 * keyboard, triggers confirm. Escape in the field dismisses the popup.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 保存非营业现金收支
 */

public class SavenonoperatingcashreceiptsandexpendituresPopupWindow extends BasePopupWindow {

    public SavenonoperatingcashreceiptsandexpendituresPopupWindow(Context context) {
        super(context);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.backupcash);
        final EditText et_addbackupcash = (EditText) findViewById(R.id.et_addbackupcash);
        Button b_confirm = (Button) findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Empty input shows a prompt toast and saves nothing.
                if(TextUtils.isEmpty(et_addbackupcash.getText().toString())){
                    ToastUtils.showToastShort(R.string.pleaseinputbackupcash);
                    return;
                }
                String inputcash = et_addbackupcash.getText().toString();
                // A leading decimal point gets a zero in front: "." becomes "0" and ".5" becomes
                // "0.5". Other text, such as "12.5", is passed on unchanged.
                if(inputcash.equals(".")){
                    inputcash = "0";
                }else if(inputcash.startsWith(".")){
                    inputcash = "0" + inputcash;
                }
                // The first argument is the fixed value 20; the amount goes on as a string,
                // followed by the localized backup cash label and this popup.
                PAYRECORDSDBUtils.getInstance().savenonoperatingcashreceiptsandexpenditures(20,inputcash
                        ,StringUtils.getString(R.string.backupcash)
                        ,SavenonoperatingcashreceiptsandexpendituresPopupWindow.this);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        //如果没有开启钱箱选项，则把钱箱按钮隐藏
        if(App.getInstance().getCashbox_optionBean().getCashbox() == 0) {
            findViewById(R.id.b_popcashbox).setVisibility(View.GONE);
        }
        // The click listener is attached even when the button is hidden. The cash box call goes
        // through MainActivity.getInstance() rather than through this popup's context.
        findViewById(R.id.b_popcashbox).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MainActivity.getInstance().printTicketpopcashbox();
            }
        });
        /**
         *一体机和条码枪扫码时让输入法不弹出来
         */
        if (BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            //不让输入法弹出来
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // On an integrated machine the amount field refuses the soft keyboard, so input comes
            // from hardware keys.
            KeyboardUtils.disableShowInput(et_addbackupcash);
        }
        // Escape dismisses on key down. Enter and numpad Enter click confirm on key down and are
        // consumed on both down and up.
        et_addbackupcash.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ESCAPE:
                        if(event.getAction() == KeyEvent.ACTION_DOWN) {
                            dismiss();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            //执行确认点击
                            SavenonoperatingcashreceiptsandexpendituresPopupWindow.this.findViewById(R.id.b_confirm).performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            //执行确认点击
                            SavenonoperatingcashreceiptsandexpendituresPopupWindow.this.findViewById(R.id.b_confirm).performClick();
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_savenonoperatingcashreceiptsandexpenditures);
    }

    /**
     * 一体机上外接键盘的回车键触发确认
     */
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Only events with a device id other than -1 on an integrated machine are checked here; a
        // key-down Enter or numpad Enter clicks confirm and stops further dispatch.
        if (event.getDeviceId() != -1) {
            if (BaseApp.getBaseInstance().isIfIntegratedmachine()) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                                SavenonoperatingcashreceiptsandexpendituresPopupWindow.this.findViewById(R.id.b_confirm).performClick();
                                return true;
                            case KeyEvent.KEYCODE_ENTER:
                                SavenonoperatingcashreceiptsandexpendituresPopupWindow.this.findViewById(R.id.b_confirm).performClick();
                                return true;
                            default:
                                break;
                        }
                }
            }
        }
        // All other events fall back to the base popup's handling.
        return super.onDispatchKeyEvent(event);

    }

    /**
     * 不使用消失动画
     * @return
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }
}
