/*
 * Builds top-anchored DialogPlus pickers that show customer groups, employees, recharge grades or
 * point-exchange grades in a two-column grid. All four use the same header and content layouts.
 * Each builder sets the title, wires the close icon, fills a ChooseCustomerCommonAdapter with a
 * type code and its matching update method, then closes the picker and reports the chosen index
 * through CustomerGroupClickListener. The group and employee pickers show themselves at once. The
 * recharge-grade and exchange pickers are only built and kept in static fields, so
 * showRechargeGradeDialog or showExchangDialogDialog must be called after their builder.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.db.EMPLOYEESDBUtils;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.net.model.GetCustomerGroupsModel;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.ui.adapter.ChooseCustomerCommonAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

public class CustomerNewDialog {

    /**
     * These hold the most recently built recharge-grade and exchange pickers so they can be shown
     * later without rebuilding. Each builder call replaces the earlier instance, and both stay
     * null until their first build.
     */
    public static DialogPlus exchangDialog, rechargeGradeDialog;

    /**
     * Callback for picker selections. onClick gets the index of the chosen row in the list given
     * to the builder. onEmpClick is called only by the employee picker and gets the adapter's
     * current employee list together with the index into it.
     */
    public interface CustomerGroupClickListener {

        void onClick(int position);

        void onEmpClick(List<EMPLOYEES> employessList, int position);
    }

    /**
     * Shows the customer-group picker at once. The position given to listener.onClick indexes
     * mDatas as passed to updateView, because the search box is hidden here and nothing in this
     * method changes the list afterwards.
     */
    public static void showSearchCustomerGroupDialog(final Context context, List<GetCustomerGroupsModel.DataBean.CustomerGroupListBean> mDatas, final CustomerGroupClickListener listener) {
        // Not cancelable, so back presses and outside taps do not close it; only the close icon or
        // a selection does. It expands to wrap its content and is pinned to the top over a
        // transparent background.
        final DialogPlus dialog1 = DialogPlus.newDialog(context)
                .setHeader(R.layout.dialog_header_addcategory_employee)
                .setContentHolder(new ViewHolder(R.layout.dialog_choose_common))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Runs on every dismissal, whether from the close icon or an item click.
                        // context must be an Activity, or this cast throws when the picker closes.
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false).setBackgroundColorResId(R.color.transparent)
                .create();
        TextView textView = (TextView) dialog1.findViewById(R.id.tv_title);
        textView.setText(R.string.customergroups);
        dialog1.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog1.dismiss();
            }
        });
        RecyclerView rv = (RecyclerView) dialog1.findViewById(R.id.rv_list);
        // The shared content layout has a search box, which this picker hides because group lists
        // are not filtered.
        EditText employeeEditText = (EditText) dialog1.findViewById(R.id.et_searchemployee);
        employeeEditText.setVisibility(View.GONE);
        // Two columns, so 5 groups lay out as rows of 2, 2 and 1.
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        ChooseCustomerCommonAdapter adapter = new ChooseCustomerCommonAdapter(context);
        // Type 1 goes with updateView, and the other pickers pair types 2, 3 and 4 with
        // updateView1, updateView2 and updateView3. Keep each type with its matching update
        // method.
        adapter.setType(1);
        rv.setAdapter(adapter);
        adapter.updateView(mDatas);
        adapter.setOnItemClickListener(new ChooseCustomerCommonAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // The picker is dismissed before the callback runs, so the listener sees it
                // already closed.
                dialog1.dismiss();
                listener.onClick(position);
            }
        });
        dialog1.show();
    }

    /**
     * Shows the employee picker with a visible search box. The first rows come from mDatas through
     * updateView1. Each text change calls EMPLOYEESDBUtils.getNewEmployees, passing it the adapter
     * and this dialog.
     */
    public static void showSearchEmployessDialog(final Context context, List<EMPLOYEES> mDatas, final CustomerGroupClickListener listener) {
        final DialogPlus dialog1 = DialogPlus.newDialog(context)
                .setHeader(R.layout.dialog_header_addcategory_employee)
                .setContentHolder(new ViewHolder(R.layout.dialog_choose_common))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false).setBackgroundColorResId(R.color.transparent)
                .create();
        TextView textView = (TextView) dialog1.findViewById(R.id.tv_title);
        textView.setText(R.string.refund_employee);
        dialog1.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog1.dismiss();
            }
        });
        final EditText employeeEditText = (EditText) dialog1.findViewById(R.id.et_searchemployee);
        employeeEditText.setVisibility(View.VISIBLE);
        RecyclerView rv = (RecyclerView) dialog1.findViewById(R.id.rv_list);
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        ChooseCustomerCommonAdapter adapter = new ChooseCustomerCommonAdapter(context);
        adapter.setType(2);
        rv.setAdapter(adapter);
        // Final alias that the anonymous click and text listeners capture.
        final ChooseCustomerCommonAdapter finalAdapter = adapter;
        adapter.updateView1(mDatas);
        adapter.setOnItemClickListener(new ChooseCustomerCommonAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                dialog1.dismiss();
                // The list is read from the adapter when the row is tapped, not taken from mDatas.
                // That way the index and the list both come from what the adapter holds at that
                // moment, including after any search that has fed it.
                listener.onEmpClick(finalAdapter.getEmployessList(),position);
            }
        });
        employeeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Runs after every edit, deletions included. Emptying the box sends an empty
                // string.
                EMPLOYEESDBUtils.getInstance().getNewEmployees(s.toString(), finalAdapter,dialog1);
            }
        });
        dialog1.show();
    }

    /**
     * Builds the recharge-grade picker and stores it in rechargeGradeDialog without showing it;
     * call showRechargeGradeDialog to display it. The index given to listener.onClick refers to
     * mDatas as passed to updateView2.
     */
    public static void showSearchRechargeGradeDialog(final Context context, List<GetSettingModel.DataBean.RechargeGradeBean> mDatas, final CustomerGroupClickListener listener) {
        rechargeGradeDialog = DialogPlus.newDialog(context)
                .setHeader(R.layout.dialog_header_addcategory_employee)
                .setContentHolder(new ViewHolder(R.layout.dialog_choose_common))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false).setBackgroundColorResId(R.color.transparent)
                .create();
        TextView textView = (TextView) rechargeGradeDialog.findViewById(R.id.tv_title);
        textView.setText(R.string.rechargeset);
        rechargeGradeDialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                rechargeGradeDialog.dismiss();
            }
        });
        RecyclerView rv = (RecyclerView) rechargeGradeDialog.findViewById(R.id.rv_list);
        EditText employeeEditText = (EditText) rechargeGradeDialog.findViewById(R.id.et_searchemployee);
        employeeEditText.setVisibility(View.GONE);
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        ChooseCustomerCommonAdapter adapter = new ChooseCustomerCommonAdapter(context);
        adapter.setType(3);
        rv.setAdapter(adapter);
        adapter.updateView2(mDatas);
        adapter.setOnItemClickListener(new ChooseCustomerCommonAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                rechargeGradeDialog.dismiss();
                listener.onClick(position);
            }
        });
    }

    /**
     * Does nothing until showSearchRechargeGradeDialog has run once. After that it re-shows the
     * same stored instance with the list it was built with.
     */
    public static void showRechargeGradeDialog() {
        if (rechargeGradeDialog != null)
            rechargeGradeDialog.show();
    }

    /**
     * Follows the recharge-grade pattern for point-exchange grades: built with type 4 and
     * updateView3, stored in exchangDialog, and displayed only through showExchangDialogDialog.
     */
    public static void showSearchExchangeDialog(final Context context, List<GetSettingModel.DataBean.PointExchangeGradeBean> mDatas, final CustomerGroupClickListener listener) {
        exchangDialog = DialogPlus.newDialog(context)
                .setHeader(R.layout.dialog_header_addcategory_employee)
                .setContentHolder(new ViewHolder(R.layout.dialog_choose_common))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false).setBackgroundColorResId(R.color.transparent)
                .create();
        TextView textView = (TextView) exchangDialog.findViewById(R.id.tv_title);
        textView.setText(R.string.rechargeset);
        exchangDialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                exchangDialog.dismiss();
            }
        });
        RecyclerView rv = (RecyclerView) exchangDialog.findViewById(R.id.rv_list);
        EditText employeeEditText = (EditText) exchangDialog.findViewById(R.id.et_searchemployee);
        employeeEditText.setVisibility(View.GONE);
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        ChooseCustomerCommonAdapter adapter = new ChooseCustomerCommonAdapter(context);
        adapter.setType(4);
        rv.setAdapter(adapter);
        adapter.updateView3(mDatas);
        adapter.setOnItemClickListener(new ChooseCustomerCommonAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                exchangDialog.dismiss();
                listener.onClick(position);
            }
        });
    }

    /**
     * Does nothing while exchangDialog is null, that is, before showSearchExchangeDialog has run.
     */
    public static void showExchangDialogDialog() {
        if (exchangDialog != null)
            exchangDialog.show();
    }

}
