/*
 * Shows full-width, non-cancelable loading dialogs over the current top activity. Every dialog is
 * recorded in a static list so that a single dismiss call closes all of them. The progressDialog
 * field only points at the most recent one.
 */
package cn.calsato.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calsato.R;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProgressDialogUtils {


    private static DialogPlus progressDialog;
    /**
     * Holds every dialog shown since the last dismiss, so overlapping show calls from several
     * screens are all closed together.
     */
    private static List<DialogPlus>progressDialogs=new ArrayList<>();

    /**
     * 显示加载
     */
    public static void showProgressDialog() {
        // setCancelable(false) means the back key cannot close it, so callers must call
        // dismissProgressDialog.
        progressDialog = DialogPlus.newDialog(Utils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.dialog_progress))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setBackgroundColorResId(R.color.transparent)
                .setCancelable(false)
                .create();
        // Recorded before show so that a dismiss arriving right after still finds it.
        progressDialogs.add(progressDialog);
        progressDialog.show();
    }

    /**
     * 关闭加载
     */
    public static void dismissProgressDialog() {
        // Closes only dialogs that are still showing, skipping nulls and ones already closed
        // elsewhere.
        for (int i = 0; i < progressDialogs.size(); i++) {
            if(progressDialogs.get(i)!=null && progressDialogs.get(i).isShowing()){
                progressDialogs.get(i).dismiss();
            }
        }
        // Clearing afterwards keeps the list from growing across repeated show and dismiss cycles.
        progressDialogs.clear();
    }

    /**
     * 显示加载框，并添加内容
     */
    public static void showProgressDialog(String tip) {
        progressDialog = DialogPlus.newDialog(Utils.getTopActivity())
                .setContentHolder(new ViewHolder(R.layout.dialog_progress))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setBackgroundColorResId(R.color.transparent)
                .setCancelable(false)
                .create();
        // The tip view is looked up in the dialog_progress layout and made visible only in this
        // overload; the plain overload leaves it untouched.
        TextView tv_tip=(TextView) progressDialog.findViewById(R.id.tv_tip);
        tv_tip.setText(tip);
        tv_tip.setVisibility(View.VISIBLE);
        progressDialogs.add(progressDialog);
        progressDialog.show();
    }
}
