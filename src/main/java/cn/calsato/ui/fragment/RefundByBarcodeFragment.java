/*
 * Lets the user enter a product barcode and a start and end date, then asks
 * RefundByBarcodePresenter for the matching sale orders and shows them in a list. initData fills
 * both dates with today, initViews sets up an empty list adapter, and initListeners attaches the
 * date pickers and the query button. The adapter is passed to the presenter with each query, so
 * results reach the list through it. Each date is kept twice: as year, month and day ints that
 * seed its picker, and as a yyyy-MM-dd string that is sent with the query and shown on its button.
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
import cn.calsato.presenter.RefundByBarcodePresenter;
import cn.calsato.ui.adapter.RefundbybarcodeAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RefundByBarcodeFragment extends XFragment<RefundByBarcodePresenter> {

    @BindView(R.id.et_productbarcode)
    EditText et_productbarcode;

    @BindView(R.id.b_startdate)
    Button b_startdate;

    @BindView(R.id.b_enddate)
    Button b_enddate;

    @BindView(R.id.b_querysaleorder)
    Button b_querysaleorder;

    @BindView(R.id.rv_saleorder_bybarcode)
    RecyclerView rv_saleorder_bybarcode;

    private String date_start;
    private String date_end;

    private RefundbybarcodeAdapter refundbybarcodeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refundbybarcode;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters here. The private no-argument initData sets the date fields and button
        // texts before any picker can open, and initViews creates the adapter that the query
        // button hands to the presenter.
        initData();
        initViews();
        initListeners();
    }

    private void initViews(){
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv_saleorder_bybarcode.setLayoutManager(llm);
        // Starts empty; rows appear only once the presenter has answered a query.
        refundbybarcodeAdapter = new RefundbybarcodeAdapter(getActivity(), new ArrayList<>());
        rv_saleorder_bybarcode.setAdapter(refundbybarcodeAdapter);
    }

    private void initListeners(){
        b_startdate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The picker opens at the last chosen date, or today. It reports months counted
                // from 0, so the stored month is monthOfYear + 1 and the value passed back in is
                // month_startdate - 1.
                DatePickerDialog date = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        year_startdate = year;
                        month_startdate = monthOfYear + 1;
                        day_startdate = dayOfMonth;
                        String month;
                        String day;
                        // Zero-pads month and day to two digits to keep the yyyy-MM-dd shape. For
                        // example, month 3 and day 7 become 03 and 07.
                        if (month_startdate < 10) {
                            month = "0" + month_startdate;
                        } else {
                            month = "" + month_startdate;
                        }
                        if (day_startdate < 10) {
                            day = "0" + day_startdate;
                        } else {
                            day = "" + day_startdate;
                        }
                        // The query sends date_start. The button text is only checked for
                        // emptiness before the request is made.
                        date_start = year_startdate + "-" + month + "-" + day;
                        b_startdate.setText(date_start);
                    }
                }, year_startdate, month_startdate - 1, day_startdate);
                DialogUtils.setkeyfordatepickerdialog(date);
                date.show();
            }
        });

        b_enddate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Repeats the start picker's steps on the end-date fields. Nothing compares the
                // two dates, so an end before the start is passed to the presenter unchanged.
                DatePickerDialog date = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        year_enddate = year;
                        month_enddate = monthOfYear + 1;
                        day_enddate = dayOfMonth;
                        String month;
                        String day;
                        if (month_enddate < 10) {
                            month = "0" + month_enddate;
                        } else {
                            month = "" + month_enddate;
                        }
                        if (day_enddate < 10) {
                            day = "0" + day_enddate;
                        } else {
                            day = "" + day_enddate;
                        }
                        date_end = year_enddate + "-" + month + "-" + day;
                        b_enddate.setText(date_end);
                    }
                }, year_enddate, month_enddate - 1, day_enddate);
                DialogUtils.setkeyfordatepickerdialog(date);
                date.show();
            }
        });

        b_querysaleorder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Each check stops at the first empty input and shows its own toast. The date
                // buttons are filled by initData, so their checks fail only if that text has been
                // cleared.
                if(TextUtils.isEmpty(et_productbarcode.getText().toString())){
                    ToastUtils.showToastShort(R.string.refund_tip_barcodecannotbenull);
                    return;
                }
                if(TextUtils.isEmpty(b_startdate.getText().toString())){
                    ToastUtils.showToastShort(R.string.refund_tip_startdatecannotbenull);
                    return;
                }
                if(TextUtils.isEmpty(b_enddate.getText().toString())){
                    ToastUtils.showToastShort(R.string.refund_tip_enddatecannotbenull);
                    return;
                }
                // Sends the barcode text exactly as typed, without trimming, together with both
                // date strings and the adapter that receives the results.
                getP().getSaleOrdersbybarcodeanddate(et_productbarcode.getText().toString(),date_start,date_end,refundbybarcodeAdapter);
            }
        });
    }

    private void initData(){
        //get datetime
        Calendar calendar = Calendar.getInstance();
        // Both dates start as today in the device's default time zone, so the first query covers a
        // single day.
        calendar.setTime(new Date());
        year_startdate = calendar.get(Calendar.YEAR);
        month_startdate = calendar.get(Calendar.MONTH) + 1;
        day_startdate = calendar.get(Calendar.DAY_OF_MONTH);
        String month, day;

        if (month_startdate < 10) {
            month = "0" + month_startdate;
        } else {
            month = "" + month_startdate;
        }
        if (day_startdate < 10) {
            day = "0" + day_startdate;
        } else {
            day = "" + day_startdate;
        }
        date_start = year_startdate + "-" + month + "-" + day;
        b_startdate.setText(date_start);

        year_enddate = calendar.get(Calendar.YEAR);
        month_enddate = calendar.get(Calendar.MONTH) + 1;
        day_enddate = calendar.get(Calendar.DAY_OF_MONTH);
        if (month_enddate < 10) {
            month = "0" + month_enddate;
        } else {
            month = "" + month_enddate;
        }
        if (day_enddate < 10) {
            day = "0" + day_enddate;
        } else {
            day = "" + day_enddate;
        }
        date_end = year_enddate + "-" + month + "-" + day;
        b_enddate.setText(date_end);
    }

    @Override
    public RefundByBarcodePresenter newP() {
        return new RefundByBarcodePresenter();
    }

    /**
     * Picker seed values. The month is kept as 1 to 12 here and converted back to 0 to 11 only
     * when a picker is built.
     */
    private int year_startdate;
    private int month_startdate;
    private int day_startdate;

    private int year_enddate;
    private int month_enddate;
    private int day_enddate;
}
