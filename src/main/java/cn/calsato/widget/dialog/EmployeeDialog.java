/*
 * Builds two employee pickers on DialogPlus, each with a two-column grid, a search box filtered
 * through EMPLOYEESDBUtils.getEmployees, a clear button and an Escape-key shortcut. The first
 * picker sets the app-wide employee on App, refreshes the name in MainActivity and applies the
 * employee to the shopping cart. The second picker gives the employee only to the passed
 * SecondWindowFragment. Each picker's dialog sits in a static field that its close, clear, search,
 * item and key handlers read when they fire. Only the second builder calls show itself.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.EMPLOYEESDBUtils;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.ChooseEmployeeAdapter;
import cn.calsato.ui.fragment.SecondWindowFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EmployeeDialog {
    /**
     * The latest main-window and second-window pickers. Each build reassigns its field, and the
     * employee lookups receive it together with the adapter.
     */
    public static DialogPlus dialogsearchemployee, dialogsearchemployee_item;

    /**
     * Main-window picker. context must be a MainActivity, because the clear and item handlers cast
     * it to one and dismissal casts it to Activity.
     */
    public static void showSearchEmployeeDialog(final Context context) {
        dialogsearchemployee = DialogPlus.newDialog(context)
                .setHeader(R.layout.dialog_header_addcategory_employee)
                .setContentHolder(new ViewHolder(R.layout.dialog_chooseemployee))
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
        Button clearBtn = (Button) dialogsearchemployee.findViewById(R.id.b_clear);
        clearBtn.setVisibility(View.VISIBLE);
        TextView textView = (TextView) dialogsearchemployee.findViewById(R.id.tv_title);
        textView.setText(R.string.chooseemployee);
        dialogsearchemployee.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogsearchemployee.dismiss();

            }
        });
        // Clearing sets the App employee to null and refreshes the shown name before closing.
        // Unlike a selection, this path does not touch the shopping cart.
        clearBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                App app = App.getInstance();
                app.setEmployee(null);
                ((MainActivity) context).updateEmployeeName();

                dialogsearchemployee.dismiss();

            }
        });
        final EditText employeeEditText = (EditText) dialogsearchemployee.findViewById(R.id.et_searchemployee);
        RecyclerView rv = (RecyclerView) dialogsearchemployee.findViewById(R.id.rv_employees);
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        // Starts empty; rows arrive through the lookups below, which are handed the adapter.
        List<EMPLOYEES> datas = new ArrayList<>();
        final ChooseEmployeeAdapter adapter = new ChooseEmployeeAdapter(context, datas);
        rv.setAdapter(adapter);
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
                // Re-queries with the full current text after every edit. Emptying the box sends
                // an empty string.
                EMPLOYEESDBUtils.getInstance().getEmployees(s.toString(), adapter, dialogsearchemployee);
            }
        });
        // Runs the lookup once with an empty query before any typing.
        EMPLOYEESDBUtils.getInstance().getEmployees("", adapter, dialogsearchemployee);

        adapter.setOnItemClickListener(new ChooseEmployeeAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                App app = App.getInstance();
                // The row is read from adapter.getList() when tapped, so the index matches the
                // rows the latest lookup left in the adapter.
                app.setEmployee(adapter.getList().get(position));
                ((MainActivity) context).updateEmployeeName();

                // The cart update receives the same EMPLOYEES object that was just stored on App.
                SHOPPINGCARTSDBUtils.getInstance().updateEmployeeWhole(adapter.getList().get(position), (MainActivity) context);
                dialogsearchemployee.dismiss();
            }
        });

        employeeEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only an Escape key-down closes the picker and consumes the event. The matching
                // key-up and every other key return false, so the EditText still handles them.
                if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogsearchemployee.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    //第二窗口的 chooseemployee

    public static void showSearchEmployeeDialog_item(final Context context, final SecondWindowFragment secondWindowFragment) {
        // Second-window picker. It uses the same layout and search as the main one, but clearing
        // and selecting go only to secondWindowFragment; App and the shopping cart are left alone.
        dialogsearchemployee_item = DialogPlus.newDialog(context)
                .setHeader(R.layout.dialog_header_addcategory_employee)
                .setContentHolder(new ViewHolder(R.layout.dialog_chooseemployee))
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
        Button clearBtn = (Button) dialogsearchemployee_item.findViewById(R.id.b_clear);
        clearBtn.setVisibility(View.VISIBLE);
        TextView textView = (TextView) dialogsearchemployee_item.findViewById(R.id.tv_title);
        textView.setText(R.string.chooseemployee);
        dialogsearchemployee_item.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogsearchemployee_item.dismiss();

            }
        });
        clearBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passing null clears the fragment's employee.
                secondWindowFragment.setEmployee(null);
                dialogsearchemployee_item.dismiss();

            }
        });
        final EditText employeeEditText = (EditText) dialogsearchemployee_item.findViewById(R.id.et_searchemployee);
        RecyclerView rv = (RecyclerView) dialogsearchemployee_item.findViewById(R.id.rv_employees);
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        List<EMPLOYEES> datas = new ArrayList<>();
        final ChooseEmployeeAdapter adapter = new ChooseEmployeeAdapter(context, datas);
        rv.setAdapter(adapter);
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
                EMPLOYEESDBUtils.getInstance().getEmployees(s.toString(), adapter, dialogsearchemployee_item);
            }
        });
        // The first lookup uses the search box's current text rather than an empty literal.
        EMPLOYEESDBUtils.getInstance().getEmployees(employeeEditText.getText().toString(), adapter, dialogsearchemployee_item);

        adapter.setOnItemClickListener(new ChooseEmployeeAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {

                // The row is read from adapter.getList() when tapped, matching the rows the latest
                // lookup left in the adapter.
                secondWindowFragment.setEmployee(adapter.getList().get(position));
                dialogsearchemployee_item.dismiss();
            }
        });
        // This builder shows its own dialog, unlike showSearchEmployeeDialog; the Escape listener
        // is attached right after.
        dialogsearchemployee_item.show();

        employeeEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same Escape handling as the main picker: only key-down closes the picker and is
                // consumed.
                if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogsearchemployee_item.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

    }

}
