/*
 * A screen for recording cash put into or taken out of the drawer outside of sales, and for
 * listing such records between two dates. initData fills both date buttons with today's date,
 * checks the receipt option, attaches the list adapter, wires the listeners and runs a first
 * query. The date buttons are the only store of the chosen range: pickDate reads their yyyy-MM-dd
 * text back and query turns it into whole-day bounds. Saving checks and signs the typed amount and
 * passes it to the presenter. The public afterregister method then resets the form and runs the
 * query again.
 */
package cn.calsato.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.presenter.NonoperatingcashreceiptsandexpendituresPresenter;
import cn.calsato.ui.adapter.NonoperatingcashreceiptsandexpendituresAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import java.util.Calendar;

/**
 * Cash in and out outside sales (出入金), such as float or petty cash. A record is saved as a
 * CASH payment record of type 21 (type 20 is backup cash), positive for cash in and negative for
 * cash out so that the drawer total of the shift falls, for the logged-in cashier; the list
 * shows this cashier's records between two dates.
 */
public class NonoperatingcashreceiptsandexpendituresActivity extends XActivity<NonoperatingcashreceiptsandexpendituresPresenter> {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_startdate)
    Button b_startdate;
    @BindView(R.id.b_enddate)
    Button b_enddate;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.rv_nonoperatingcashreceiptsandexpenditures)
    RecyclerView rv_nonoperatingcashreceiptsandexpenditures;
    @BindView(R.id.rb_receipts)
    RadioButton rb_receipts;
    @BindView(R.id.rb_expenditures)
    RadioButton rb_expenditures;
    @BindView(R.id.et_amount)
    EditText et_amount;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.b_save)
    Button b_save;

    /**
     * Created in initData before the first query because query hands this same adapter to the
     * presenter every time.
     */
    private NonoperatingcashreceiptsandexpendituresAdapter nonoperatingcashreceiptsandexpendituresAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both bounds start at today, so the first list holds only today's records.
        String today = formatDate(Calendar.getInstance());
        b_startdate.setText(today);
        b_enddate.setText(today);
        // Receipts is checked by default, so a save made without touching the radio buttons
        // records a positive amount.
        rb_receipts.setChecked(true);
        rv_nonoperatingcashreceiptsandexpenditures.setLayoutManager(new LinearLayoutManager(this));
        nonoperatingcashreceiptsandexpendituresAdapter = new NonoperatingcashreceiptsandexpendituresAdapter(this);
        rv_nonoperatingcashreceiptsandexpenditures.setAdapter(nonoperatingcashreceiptsandexpendituresAdapter);
        initListeners();
        query();
    }

    private static String formatDate(Calendar calendar) {
        // Calendar.MONTH counts from 0, hence the +1. Zero padding keeps the text at a fixed
        // yyyy-MM-dd width, so a MONTH of 0 prints as 01 and day 7 as 07.
        return String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void pickDate(final Button button) {
        // Relies on the button text having been written by formatDate. The month part is one-based
        // text, so 1 is taken off before it goes to the zero-based picker, and formatDate adds it
        // back when a date is chosen.
        String[] ymd = button.getText().toString().split("-");
        DatePickerDialog date = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // set changes only year, month and day and keeps the current time of day, which
                // formatDate ignores.
                calendar.set(year, monthOfYear, dayOfMonth);
                button.setText(formatDate(calendar));
            }
        }, Integer.valueOf(ymd[0]), Integer.valueOf(ymd[1]) - 1, Integer.valueOf(ymd[2]));
        DialogUtils.setkeyfordatepickerdialog(date);
        date.show();
    }

    /**
     * Lists the records of whole days: from 00:00:00 of the start date to 23:59:59 of the end
     * date, compared with the records' update_date text.
     */
    private void query() {
        getP().getnonoperatingcashreceiptsandexpenditures(b_startdate.getText().toString() + " 00:00:00",
                b_enddate.getText().toString() + " 23:59:59", "", nonoperatingcashreceiptsandexpendituresAdapter);
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_startdate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pickDate(b_startdate);
            }
        });
        b_enddate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pickDate(b_enddate);
            }
        });
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                query();
            }
        });
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String amount = et_amount.getText().toString();
                // An empty field or a lone dot is rejected with a toast. Any other text goes on as
                // typed, apart from the zero and sign added below.
                if (TextUtils.isEmpty(amount) || amount.equals(".")) {
                    ToastUtils.showToastShort(R.string.nonoperating_inputamount);
                    return;
                }
                // A leading dot gets a zero, so ".5" is saved as "0.5".
                if (amount.startsWith(".")) {
                    amount = "0" + amount;
                }
                // Runs after the leading zero is added, so an expenditure typed as ".5" becomes
                // "-0.5" rather than "-.5". Receipts are left unsigned.
                if (rb_expenditures.isChecked()) {
                    amount = "-" + amount;
                }
                // This three-argument call saves the record. The four-argument call in query lists
                // records.
                getP().getnonoperatingcashreceiptsandexpenditures(DictionaryConstants.Nonoperatingcashreceiptsandpayments, amount, et_remark.getText().toString());
            }
        });
    }

    /**
     * Called once a record is saved: clears the form, opens the cash box when it is in use and
     * lists the records again.
     */
    public void getnonoperatingcashreceiptsandexpendituresafterregister() {
        ToastUtils.showToastShort(R.string.tip_save_success);
        // Clearing both fields keeps a second tap on save from repeating the same record.
        et_amount.setText("");
        et_remark.setText("");
        KeyboardUtils.hideSoftInput(this);
        // The cash box opens only when the cash box option equals 1 and a MainActivity instance
        // exists. Otherwise this step is skipped with no message.
        if (App.getInstance().getCashbox_optionBean().getCashbox() == 1 && MainActivity.getInstance() != null) {
            MainActivity.getInstance().printTicketpopcashbox();
        }
        // The list is queried again with the dates still on the buttons, so the new record shows
        // only if today falls within that range.
        query();
    }

    @Override
    public NonoperatingcashreceiptsandexpendituresPresenter newP() {
        return new NonoperatingcashreceiptsandexpendituresPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nonoperatingcashreceiptsandexpenditures;
    }
}
