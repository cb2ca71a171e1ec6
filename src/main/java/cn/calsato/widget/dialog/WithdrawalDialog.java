/*
 * Shows the withdrawal management dialog: a DialogPlus holding a list of sale orders and a clear
 * button. The list starts with an empty WithdrawalAdapter, and both loading and clearing go
 * through SALEORDERSDBUtils, which receives the adapter, the dialog and the context. The dialog,
 * RecyclerView and adapter are kept in static fields, and the getters expose the ones from the
 * latest call.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.ui.adapter.WithdrawalAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 *  退单管理相关的dialog
 */
public class WithdrawalDialog {

    public static DialogPlus dialogwithdrawal;
    private static RecyclerView rv_withdrawal;
    private static WithdrawalAdapter withdrawalAdapter;

    /**
     * 退单管理
     *
     */
    public static void showWithdrawalDialog(final Context context) {

        // Pinned to the top with wrap-content height, and not closable by outside touches.
        // Dismissing hides the soft keyboard, so the context must be an Activity.
        dialogwithdrawal = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_withdrawal))
                .setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        // The clear button is made visible for this dialog.
        Button button = (Button)dialogwithdrawal.findViewById(R.id.b_clear);
        button.setVisibility(View.VISIBLE);
        ((TextView)dialogwithdrawal.findViewById(R.id.tv_title)).setText(R.string.withdrawal);
        dialogwithdrawal.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogwithdrawal.dismiss();
            }
        });

        rv_withdrawal = (RecyclerView) dialogwithdrawal.findViewById(R.id.rv_withdrawal);
        LinearLayoutManager managerWithdrawal = new LinearLayoutManager(context);
        rv_withdrawal.setLayoutManager(managerWithdrawal);
        // The adapter starts empty and also receives the dialog.
        withdrawalAdapter = new WithdrawalAdapter(context, new ArrayList<>(), dialogwithdrawal);
        rv_withdrawal.setAdapter(withdrawalAdapter);
        // Draws a 1-pixel divider after every row, including the last.
        rv_withdrawal.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build()); //添加分割线


        button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing is delegated to SALEORDERSDBUtils with the current dialog, adapter and
                // context.
                SALEORDERSDBUtils.getInstance().deleteSaleOrders(dialogwithdrawal,withdrawalAdapter,context);
            }
        });

        // The db helper receives the adapter and dialog before show() is called.
        SALEORDERSDBUtils.getInstance().getSaleOrders(withdrawalAdapter,dialogwithdrawal,context);


        dialogwithdrawal.show();
    }

    /**
     * These return the instances from the latest showWithdrawalDialog call, or null if it has
     * never run.
     */
    public static RecyclerView getRv_withdrawal() {
        return rv_withdrawal;
    }

    public static WithdrawalAdapter getWithdrawalAdapter() {
        return withdrawalAdapter;
    }
}
