/*
 * Centered platform Dialog that collects a free-text remark. Cancel hides the keyboard and closes
 * it; OK passes the typed text to OnClickDialogListener.okBtn and closes it. The window is sized
 * from the display, so the context must be an Activity.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.calsato.R;
import cn.calsato.utils.KeyboardUtils;

public class EditRemarkDialog extends Dialog {


    private Button cancelBtn;
    private Button okBtn;
    private EditText editRemark;
    private Context context;

    private OnClickDialogListener mOnClickDialogListener;

    public EditRemarkDialog(Context context, OnClickDialogListener mOnClickDialogListener) {
        super(context);
        this.context = context;
        this.mOnClickDialogListener = mOnClickDialogListener;
        init();

    }

    /**
     * Called from the constructor after the listener is stored, so the OK handler can reach it.
     * The layout is inflated with no parent and then set as the content view.
     */
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.remark_dialog_layout, null);

        setContentView(view);

        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        editRemark = (EditText) view.findViewById(R.id.open_order_takeout_remark_edit);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(view);

                dismiss();
            }
        });

        okBtn = (Button) view.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, OK still dismisses, but the text is dropped and the
                // keyboard is not hidden by this handler.
                if (mOnClickDialogListener != null) {
                    KeyboardUtils.hideSoftInput(view);

                    mOnClickDialogListener.okBtn(editRemark.getText().toString());
                }

                EditRemarkDialog.this.dismiss();
            }
        });

        Window window = this.getWindow();
        WindowManager windowManager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置居中
        window.setGravity(Gravity.CENTER);

        // On a 1920 by 1080 display this gives a window of 576 by 432 pixels, that is, 0.3 of the
        // width and 0.4 of the height.
        Display d = windowManager.getDefaultDisplay();
        //宽度为屏幕的 0.3
        lp.width = (int) (d.getWidth() * 0.3);
        //高度为屏幕的 0.4
        lp.height = (int) (d.getHeight() * 0.4);
        // A transparent window background lets only the layout's own background show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The new sizes take effect only once the params are written back here; editing lp alone
        // does not resize the window.
        window.setAttributes(lp);
    }

    /**
     * Receives the remark exactly as typed, which may be empty.
     */
    public interface OnClickDialogListener {
        void okBtn(String remark);

    }
}
