/*
 * Shows a modal dialog with a progress bar and an "n/100" label. The views are looked up in
 * onCreate, which runs when the dialog is first shown, so setProgress calls made before that are
 * ignored and the getters return 0.
 */
package cn.calsato.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calsato.R;

public class ProgressDialog extends Dialog{
    private ProgressBar pb_progress;
    private TextView tv_progress;

    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progressdownload);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        setCancelable(false);//不可取消
        setCanceledOnTouchOutside(false);//弹窗之外的区域不能取消
    }

    /**
     * For example, setProgress(42) shows "42/100"; the label always uses 100 as the total,
     * whatever the bar's maximum.
     */
    public void setProgress(int progess){
        if(pb_progress!=null){
            pb_progress.setProgress(progess);
            tv_progress.setText(progess+"/100");
        }
    }

    /**
     * Reads from the bar rather than a stored field, so it returns 0 before onCreate.
     */
    public int getProgress(){
        if(pb_progress!=null){
            return pb_progress.getProgress();
        }
        return 0;
    }
    public int getMax(){
        if(pb_progress!=null){
            return pb_progress.getMax();
        }
        return 0;
    }
}
