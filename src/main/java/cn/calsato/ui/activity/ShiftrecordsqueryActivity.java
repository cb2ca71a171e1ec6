/*
 * Shows shift records for a chosen date range and cashier, lets the user reprint a selected
 * record, and closes on a permission event or a key press. At creation it fills in today's start
 * and end timestamps, attaches an empty adapter, runs a first query through the presenter, then
 * installs the click handlers and the RxBus subscription. The presenter receives the adapter along
 * with the two timestamp strings and the cashier text, so query results reach the list through
 * that adapter. The date fields hold both the picker state and the formatted strings that each
 * query reads; they are set at startup and then changed by the two date dialogs.
 */
package cn.calsato.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.presenter.ShiftrecordsqueryPresenter;
import cn.calsato.ui.adapter.ShiftrecordsqueryAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import com.blankj.rxbus.RxBus;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ShiftrecordsqueryActivity extends XActivity<ShiftrecordsqueryPresenter> {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_cashier)
    EditText et_cashier;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.rv_shiftrecords)
    RecyclerView rv_shiftrecords;
    @BindView(R.id.b_reprintrecords)
    Button b_reprintrecords;

    private ShiftrecordsqueryAdapter shiftrecordsqueryAdapter;//班次记录适配器

    /**
     * Picker state for the start date, with the month stored 1-based; it seeds the dialog so
     * reopening it shows the last chosen day.
     */
    private int year_startdate;
    private int month_startdate;
    private int day_startdate;
    @BindView(R.id.b_startdate)
    Button b_startdate;
    /**
     * Lower bound sent to the presenter on each query, as year-month-day padded to two digits plus
     * " 00:00:00".
     */
    private String date_start;
    private int year_enddate;
    private int month_enddate;
    private int day_enddate;
    @BindView(R.id.b_enddate)
    Button b_enddate;
    /**
     * Upper bound in the same form but ending at " 23:59:59", so the chosen end day is included in
     * full.
     */
    private String date_end;

    /**
     * The order matters: the private initData fills date_start and date_end before initViews runs
     * the first query with them, and initListeners runs after initViews so the reprint handler
     * finds the adapter already created.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
        initEvents();
    }

    private void initEvents() {
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer message) {
                switch (message) {

                    // Only code 32 is handled and other values are ignored; when it arrives and
                    // the app's current client permissions report shift records disabled, the
                    // screen closes.
                    case 32:
                        if (!App.getInstance().getClientPermissionsBean().isShiftRecordEnabled()) {
                            finish();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity's RxBus subscription so events no longer reach it after it is
        // destroyed.
        RxBus.getDefault().unregister(this);
    }

    private void initViews() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShiftrecordsqueryActivity.this);
        rv_shiftrecords.setLayoutManager(linearLayoutManager);
        // Starts empty; the query below and later searches fill it through the presenter.
        shiftrecordsqueryAdapter = new ShiftrecordsqueryAdapter(ShiftrecordsqueryActivity.this,new ArrayList<SHIFTRECORDS>());
        rv_shiftrecords.setAdapter(shiftrecordsqueryAdapter);
        rv_shiftrecords.addItemDecoration(new HorizontalDividerItemDecoration.Builder(ShiftrecordsqueryActivity.this)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());

        // First query on open, using today's full-day range and the cashier field's current text.
        getP().getShiftrecords_query(date_start,date_end,et_cashier.getText().toString(),shiftrecordsqueryAdapter);


    }

    private void initData() {
        // Both ends are read from the same calendar, so the default range covers the whole current
        // day.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        String month;
        String day;

        year_startdate = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added. For example, month index 2 becomes 3 and is
        // padded to "03", and day 5 becomes "05", giving year-03-05 00:00:00.
        month_startdate = calendar.get(Calendar.MONTH) + 1;
        day_startdate = calendar.get(Calendar.DAY_OF_MONTH);
        month = month_startdate < 10 ? "0" + month_startdate : "" + month_startdate;
        day = day_startdate < 10 ? "0" + day_startdate : "" + day_startdate;
        date_start = year_startdate + "-" + month + "-" + day + " 00:00:00";
        b_startdate.setText(date_start);

        year_enddate = calendar.get(Calendar.YEAR);
        month_enddate = calendar.get(Calendar.MONTH) + 1;
        day_enddate = calendar.get(Calendar.DAY_OF_MONTH);
        month = month_enddate < 10 ? "0" + month_enddate : "" + month_enddate;
        day = day_enddate < 10 ? "0" + day_enddate : "" + day_enddate;
        date_end = year_enddate + "-" + month + "-" + day + " 23:59:59";
        b_enddate.setText(date_end);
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
            public void onNoDoubleClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(ShiftrecordsqueryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        year_startdate = year;
                        month_startdate = month+1;
                        day_startdate = day;
                        String mon = month_startdate < 10 ? "0" + month_startdate : "" + month_startdate;
                        String d = day_startdate < 10 ? "0" + day_startdate : "" + day_startdate;
                        date_start = year_startdate + "-" + mon + "-" + d + " 00:00:00";
                        b_startdate.setText(date_start);
                    }
                }, year_startdate, month_startdate-1, day_startdate);
                DialogUtils.setkeyfordatepickerdialog(datePickerDialog);
                datePickerDialog.show();
            }
        });

        b_enddate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(ShiftrecordsqueryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        year_enddate = year;
                        month_enddate = month+1;
                        day_enddate = day;
                        String mon = month_enddate < 10 ? "0" + month_enddate : "" + month_enddate;
                        String d = day_enddate < 10 ? "0" + day_enddate : "" + day_enddate;
                        date_end = year_enddate + "-" + mon + "-" + d + " 23:59:59";
                        b_enddate.setText(date_end);
                    }
                }, year_enddate, month_enddate-1, day_enddate);
                DialogUtils.setkeyfordatepickerdialog(datePickerDialog);
                datePickerDialog.show();
            }
        });

        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Reads the current range and cashier text on every click, so picking dates alone
                // does not refresh the list.
                getP().getShiftrecords_query(date_start,date_end,et_cashier.getText().toString(),shiftrecordsqueryAdapter);
            }
        });

        b_reprintrecords.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // When getSelected returns -1, the click does nothing; otherwise the value is used
                // as an index into the adapter's list.
                if(shiftrecordsqueryAdapter.getSelected()!=-1){
                    SHIFTRECORDS shiftrecords = shiftrecordsqueryAdapter.getList().get(shiftrecordsqueryAdapter.getSelected());
                    // The popup window's static start and end times are set from the same record
                    // before the reprint call; they are static fields, shared rather than held per
                    // activity.
                    ShiftRecordsPopupWindow.start_time = shiftrecords.getStart_time();
                    ShiftRecordsPopupWindow.end_time = shiftrecords.getEnd_time();
                    PAYRECORDSDBUtils.getInstance().getShiftrecordsthenreprint(shiftrecords.getStart_time(),shiftrecords.getEnd_time());
                }
            }
        });
    }

    @Override
    public ShiftrecordsqueryPresenter newP() {
        return new ShiftrecordsqueryPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shiftrecordsquery;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys are handled here only for events whose device id is not -1 and only when the app is
        // flagged as an integrated machine; everything else goes straight to the default dispatch
        // below.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            // Only key-down is acted on, so one press triggers one search rather than two on down
            // and up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    // Escape closes the screen and consumes the event, so it is not passed on.
                    case KeyEvent.KEYCODE_ESCAPE:
                        finish();
                        return true;
                    // Both enter keys trigger a search and then break, so unlike escape the event
                    // still continues to the default dispatch below.
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        b_search.performClick();
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        b_search.performClick();
                        break;

                }
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
