/*
 * A centered three-button message dialog, sized from the screen and drawn on a transparent window
 * with the system bars hidden. The constructor stores the context and an optional callback, then
 * init inflates the layout, wires the buttons and sizes the window, so setButtonText works only
 * after construction. The left button stores a false flag in Hawk under a key built from the
 * current company and outlet ids. The center button only closes the dialog, and the right button
 * calls the callback's okBtn before closing.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;

import com.orhanobut.hawk.Hawk;

public class TextMessageDialog extends Dialog {
    private Context context;
    private OnClickDialogListener mOnClickDialogListener;
    private Button cancelBtn;
    private Button okBtn;
    private Button leftBtn;
    private Button centerBtn;
    private Button rightBtn;
    private TextView tv_msg,tv_title;

    /**
     * The context must be an Activity, because init reads its WindowManager.
     */
    public TextMessageDialog(Context context,OnClickDialogListener mOnClickDialogListener) {
        super(context);
        this.context = context;
        this.mOnClickDialogListener=mOnClickDialogListener;
        init();
    }
    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.text_msg_dialog_layout, null);
        setContentView(view);
        leftBtn = (Button) view.findViewById(R.id.left_btn);
        centerBtn = (Button) view.findViewById(R.id.center_btn);
        rightBtn = (Button) view.findViewById(R.id.right_btn);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is the fixed prefix joined with SettingsConstants.company_id and
                // outlet_id, so the stored false is kept separately per company and outlet.
                Hawk.put("HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE" + SettingsConstants.company_id + SettingsConstants.outlet_id, false);
                TextMessageDialog.this.dismiss();
            }
        });
        centerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextMessageDialog.this.dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null, in which case this button only dismisses.
                if(mOnClickDialogListener!=null)
                    mOnClickDialogListener.okBtn();
                TextMessageDialog.this.dismiss();
            }
        });

        Window localWindow = this.getWindow();
        WindowManager localWindowManager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localWindow.setGravity(Gravity.CENTER);
        Display localDisplay = localWindowManager.getDefaultDisplay();
        // The window takes 30% of the display width and 45% of its height; on a 1920x1080 display
        // that is 576 by 486 pixels.
        localLayoutParams.width = (int) (localDisplay.getWidth() * 0.3);
        localLayoutParams.height = (int) (localDisplay.getHeight() * 0.45);
        localWindow.setBackgroundDrawableResource(android.R.color.transparent);
        localWindow.setAttributes(localLayoutParams);

        // Both branches hide the status and navigation bars and lay out as if they were absent.
        // API 19 and up adds a raw flag bit, while older versions use LOW_PROFILE in its place.
        int uiOptions;
        if (Build.VERSION.SDK_INT >= 19) {
            uiOptions = 0x00001000 | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        }
        localWindow.getDecorView().setSystemUiVisibility(uiOptions);
    }
    public void setButtonText(String leftTxt,String centerText,String rightTxt){
        leftBtn.setText(leftTxt);
        centerBtn.setText(centerText);
        rightBtn.setText(rightTxt);
    }
    /**
     * Leaves the center button's text unchanged.
     */
    public void setButtonText(String leftTxt,String rightTxt){
        leftBtn.setText(leftTxt);
        rightBtn.setText(rightTxt);
    }
    public interface OnClickDialogListener{
        public void okBtn();
    }
}
