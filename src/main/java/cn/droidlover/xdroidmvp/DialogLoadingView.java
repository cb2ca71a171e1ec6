/*
 * Title-free, transparent loading dialog whose content is inflated from dialog_loading_view and
 * whose message label can be changed through setText. Each of the three constructors keeps the
 * context, because onCreate needs it later to get the inflater. The label exists only after
 * onCreate, so a setText call before the dialog is first created does nothing. The window is
 * undimmed, hides the system bars and is not dismissed by touches outside it.
 */
package cn.droidlover.xdroidmvp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class DialogLoadingView extends Dialog {
    private TextView mTvLoadingData;
    private LayoutInflater inflater;
    private View layoutMsg;
    private Context mContext;

    public DialogLoadingView(Context context) {
        super(context);
        this.mContext = context;
    }

    public DialogLoadingView(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public DialogLoadingView(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutMsg = inflater.inflate(R.layout.dialog_loading_view, null);
        mTvLoadingData = (TextView) layoutMsg.findViewById(R.id.tv_loading_data);
        setContentView(layoutMsg);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //去除遮罩
        getWindow().setDimAmount(0f);
        //隐藏虚拟按键
        int uiOption = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_LOW_PROFILE;
        // Immersive-sticky from KitKat on, low-profile before; the other flags hide the status and
        // navigation bars while the layout keeps its full-screen size, so content does not jump
        // when the bars would appear.
        uiOption = uiOption | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOption);
        setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        if (mTvLoadingData != null) {
            mTvLoadingData.setText(text);
        }
    }

    public void setText(int text) {
        if (mTvLoadingData != null) {
            mTvLoadingData.setText(text);
        }
    }
}
