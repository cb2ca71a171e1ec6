/*
 * Lets the user look up sale orders by customer code or phone number within a start and end date,
 * for a refund. initData(Bundle) sets both dates to today, creates the empty order list, and then
 * wires the click listeners. Each date button opens a picker preset to its stored date. The chosen
 * date is saved as separate year, month and day ints and as a zero-padded "yyyy-MM-dd" string,
 * which is also shown on the button. The query button checks that the customer, start and end
 * fields are not empty, then hands the customer text, both date strings and the list adapter to
 * the presenter.
 */
package cn.calsato.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.presenter.RefundByCustomerPresenter;
import cn.calsato.ui.adapter.RefundbybarcodeAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The type argument ties this screen to RefundByCustomerPresenter, which newP creates and getP
 * returns when the query button is pressed.
 */
public class RefundByCustomerFragment extends XFragment<RefundByCustomerPresenter> {


    @BindView(R.id.et_customer)
    EditText et_customer;
    @BindView(R.id.b_startdate)
    Button b_startdate;
    @BindView(R.id.b_enddate)
    Button b_enddate;
    @BindView(R.id.b_querysaleorder)
    Button b_querysaleorder;
    @BindView(R.id.rv_saleorder_bycustomer)
    RecyclerView rv_saleorder_bycustomer;

    /**
     * Created with an empty list in initViews; this one instance is passed to the presenter on
     * every query.
     */
    private RefundbybarcodeAdapter refundbybarcodeAdapter;//销售商品列表适配器

    /**
     * Month is held 1-based (1..12), unlike the 0-based month that Calendar and DatePickerDialog
     * use, so every hand-off to a picker subtracts 1.
     */
    private int year_startdate, month_startdate, day_startdate;
    private int year_enddate, month_enddate, day_enddate;
    /**
     * The "yyyy-MM-dd" strings sent with the query; each is written together with its button's
     * text, so the two always match.
     */
    private String date_start,date_end;

    @Override
    public RefundByCustomerPresenter newP() {
        return new RefundByCustomerPresenter();
    }

    /**
     * The no-arg initData runs first so the date fields and button texts hold today before any
     * picker can read them; initViews creates the adapter before initListeners adds the query
     * handler that passes it on.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        //初始化数据
        initData();
        //初始化视图
        initViews();
        //初始化点击事件监听器
        initListeners();
    }

    private void initViews() {
        //初始化销售商品列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // A vertical LinearLayoutManager lists one sale order per row.
        rv_saleorder_bycustomer.setLayoutManager(layoutManager);
        refundbybarcodeAdapter = new RefundbybarcodeAdapter(getActivity(), new ArrayList<>());
        rv_saleorder_bycustomer.setAdapter(refundbybarcodeAdapter);
    }

    private void initListeners() {

        //开始日期点击监听
        b_startdate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The picker opens on the stored start date (today at first, or the last date
                // chosen), and OK writes the new date back to the fields and the button.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear,
                                                  int dayOfMonth) {
                                year_startdate = year;
                                // The picker's month is 0-based, so it is shifted to 1..12 before
                                // it is stored; for example, month index 2 becomes 3.
                                month_startdate = monthOfYear + 1;
                                day_startdate = dayOfMonth;

                                String month;
                                // Months below 10 get a leading zero, so 3 becomes "03" and the
                                // string stays a fixed "yyyy-MM-dd" width.
                                if (month_startdate < 10)
                                    month = "0" + month_startdate;
                                else
                                    month = month_startdate + "";

                                String day;
                                if (day_startdate < 10)
                                    day = "0" + day_startdate;
                                else
                                    day = day_startdate + "";

                                // Written both to the field sent in the query and to the button,
                                // which the empty-text check reads.
                                date_start = year_startdate + "-" + month + "-" + day;
                                b_startdate.setText(date_start);
                            }
                        },
                        year_startdate,
                        /**因为月份是从0计数的，所以需要-1才能显示当前日期*/
                        month_startdate - 1,
                        day_startdate);
                DialogUtils.setkeyfordatepickerdialog(datePickerDialog);
                datePickerDialog.show();
            }
        });

        //结束日期点击监听
        b_enddate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same as the start picker, but it reads and writes only the end fields, so the
                // two dates are set independently of each other.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear,
                                                  int dayOfMonth) {
                                year_enddate = year;
                                month_enddate = monthOfYear + 1;
                                day_enddate = dayOfMonth;

                                String month;
                                if (month_enddate < 10)
                                    month = "0" + month_enddate;
                                else
                                    month = month_enddate + "";

                                String day;
                                if (day_enddate < 10)
                                    day = "0" + day_enddate;
                                else
                                    day = day_enddate + "";

                                date_end = year_enddate + "-" + month + "-" + day;
                                b_enddate.setText(date_end);
                            }
                        },
                        year_enddate,
                        month_enddate - 1,
                        day_enddate);
                DialogUtils.setkeyfordatepickerdialog(datePickerDialog);
                datePickerDialog.show();
            }
        });

        //查询销售单点击监听
        b_querysaleorder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Checks run in the order customer, start date, end date; the first empty one
                // shows its toast and stops the query.
                if (TextUtils.isEmpty(et_customer.getText().toString())) {
                    ToastUtils.showToastShort(R.string.refund_tip_customercodeorcustomerphonenumbercannotbenull);
                    return;
                }

                // The date buttons get text in initData and again on each date pick, so this code
                // path always leaves them non-empty.
                if (TextUtils.isEmpty(b_startdate.getText().toString())) {
                    ToastUtils.showToastShort(R.string.refund_tip_startdatecannotbenull);
                    return;
                }

                if (TextUtils.isEmpty(b_enddate.getText().toString())) {
                    ToastUtils.showToastShort(R.string.refund_tip_enddatecannotbenull);
                    return;
                }

                // Sends date_start and date_end rather than the button text; both are set in the
                // same step, so they carry the same value.
                getP().getSaleOrdersbycustomeranddate(
                        et_customer.getText().toString(),
                        date_start,
                        date_end,
                        refundbybarcodeAdapter);
            }
        });
    }

    /**
     * Sets the start and end dates to today, using the same zero-padding rules as the picker
     * callbacks.
     */
    private void initData() {
        final Calendar c = Calendar.getInstance();

        //默认起始日期显示当天的日期
        c.setTime(new Date());
        year_startdate = c.get(Calendar.YEAR);/** 获取当前年份 */
        // Calendar.MONTH is 0-based, so January (0) is stored as 1.
        month_startdate = c.get(Calendar.MONTH) + 1;/** 获取当前月份 */
        day_startdate = c.get(Calendar.DAY_OF_MONTH); /** 获取当日期 */

        String month;
        if (month_startdate < 10)
            month = "0" + month_startdate;
        else
            month = month_startdate + "";

        String day;
        if (day_startdate < 10)
            day = "0" + day_startdate;
        else
            day = day_startdate + "";

        // Single-digit months and days are already padded, so a month of 3 and a day of 5 give
        // "-03-05".
        date_start = year_startdate + "-" + month + "-" + day;
        b_startdate.setText(date_start);

        //默认结束日期显示当天的日期
        year_enddate = c.get(Calendar.YEAR);/** 获取当前年份 */
        // Reads the same Calendar, so on first display the end date equals the start date.
        month_enddate = c.get(Calendar.MONTH) + 1;/** 获取当前月份 */
        day_enddate = c.get(Calendar.DAY_OF_MONTH); /** 获取当日期 */

        String month1;
        if (month_enddate < 10)
            month1 = "0" + month_enddate;
        else
            month1 = month_enddate + "";

        String day1;
        if (day_enddate < 10)
            day1 = "0" + day_enddate;
        else
            day1 = day_enddate + "";

        // Uses month1 and day1, the end-date copies of the padding steps above.
        date_end = year_enddate + "-" + month1 + "-" + day1;
        b_enddate.setText(date_end);
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this fragment; it must contain every view ID that the binding class
        // looks up.
        return R.layout.fragment_refundbycustomer;
    }
}
