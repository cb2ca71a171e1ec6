/*
 * Shows the sales orders for a chosen date range, the details of one selected order, and actions
 * to refund or reprint that order. The date pickers keep zero-padded yyyy-MM-dd bounds, and every
 * query hands those bounds and saleordersAdapter to SaleHistoryPresenter. Once paging is switched
 * on through setifonlinedata, the refresh layout pages through online results, with page and type
 * kept as shared state. Selecting an order through a tap or the integrated machine's keys runs
 * updateData, which fills the detail pane and decides whether the refund button shows. Reprint
 * rebuilds payment adapters from the stored pay records and passes them to MainActivity's print
 * methods. RxBus permission events can toggle buttons or close the screen until onDestroy
 * unregisters them.
 */
package cn.calsato.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.constants.IntentConstants;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.presenter.SaleHistoryPresenter;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.adapter.SaleorderitemsAdapter;
import cn.calsato.ui.adapter.SaleordersAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import com.blankj.rxbus.RxBus;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The generic parameter ties getP() to the SaleHistoryPresenter built in newP(); every query in
 * this class goes through that presenter.
 */
public class SaleHistoryActivity extends XActivity<SaleHistoryPresenter> {


    @BindView(R.id.b_reprintreceipt)
    Button b_reprintreceipt;
    /**
     * The index returned by this adapter's getSelected() is the order that refund, reprint and the
     * key navigation act on.
     */
    private SaleordersAdapter saleordersAdapter;
    /**
     * Holds the lines of whichever order updateData last displayed; judgeifcanberefund reads this
     * list, not the order object.
     */
    private SaleorderitemsAdapter saleorderitemsAdapter;
    @BindView(R.id.rv_saleorders)
    RecyclerView rv_saleorders;
    @BindView(R.id.rv_saleorderitems)
    RecyclerView rv_saleorderitems;
    /**
     * Visibility is decided in updateData and judgeifcanberefund; the Enter key clicks it only
     * while it is visible.
     */
    @BindView(R.id.b_refund)
    Button b_refund;
    /**
     * The start date is kept as calendar parts with a 1-based month, so the picker is reopened
     * with month - 1.
     */
    private int year_startdate, month_startdate, day_startdate;
    private int year_enddate, month_enddate, day_enddate;
    /**
     * These are the query bounds sent to the presenter, padded so that month 3, day 9 becomes
     * "-03-09".
     */
    private String date_start, date_end;
    /**
     * Page number for online paging. It starts at 1, is reset to 1 on pull-to-refresh, is raised
     * on load more and is stepped back by loadmorefailed.
     */
    private int page = 1;
    /**
     * Set to 1 on refresh and 2 on load more, and passed to the presenter together with page.
     */
    private int type = 1;//刷新类型
    /**
     * Set through setislastpage; while it is true, load more only shows a toast and stops the
     * spinner without sending a request.
     */
    private boolean islastpage;


    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.b_startdate)
    Button b_startdate;

    @BindView(R.id.b_enddate)
    Button b_enddate;

    @BindView(R.id.b_search)
    Button b_search;

    @BindView(R.id.tv_saleordernumber)
    TextView tv_saleordernumber;

    @BindView(R.id.tv_saledate)
    TextView tv_time;

    @BindView(R.id.tv_total_saleamount)
    TextView tv_total_saleamount;

    @BindView(R.id.tv_total)
    TextView tv_total;

    @BindView(R.id.tv_salequantity)
    TextView tv_salequantity;

    @BindView(R.id.tv_customer)
    TextView tv_customer;

    @BindView(R.id.tv_quantity_saleorder)
    TextView tv_quantity;

    @BindView(R.id.tv_strokecount)
    TextView tv_strokecount;

    @BindView(R.id.tv_employee_saleorder)
    TextView tv_employee;

    @BindView(R.id.tv_payment_saleorder)
    TextView tv_payment;

    @BindView(R.id.tv_amount_saleorder)
    TextView tv_amount;

    /**
     * Its refresh and load-more gestures drive doP_online; both stay disabled until
     * setifonlinedata(true).
     */
    @BindView(R.id.trl_saleorders)
    TwinklingRefreshLayout trl_saleorders;

    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    /**
     * A static handle to the latest created instance, assigned in initData.
     */
    public static SaleHistoryActivity instance;

    /**
     * True from initData until onDestroy, so other code can check statically whether this screen
     * is open.
     */
    public static boolean ifenter;
    /**
     * A static copy of the activity context, returned by getContext().
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_salehistory;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        ifenter = true;
        context = this;
        initData();
        initViews();
        // Only setifonlinedata(true) turns these gestures back on.
        trl_saleorders.setEnableRefresh(false);//未发出查询时,不允许刷新
        trl_saleorders.setEnableLoadmore(false);//未发出查询时,不允许上拉加载
        initListeners();
        initEvents();
        doP();

    }

    /**
     * Three subscribers share one tag, and each reacts to a single id. Id 3 re-checks the refund
     * button, id 4 re-applies reprint visibility, and id 31 closes the screen when sale history is
     * no longer allowed. All three are removed by unregister in onDestroy.
     */
    private void initEvents() {
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer permissionid) {
                if (permissionid == 3) {
                    judgeifcanberefund();
                }
            }
        });
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer permissionid) {
                if (permissionid == 4) {
                    if (App.getInstance().getClientPermissionsBean().isReprintEnabled())
                        b_reprintreceipt.setVisibility(View.VISIBLE);
                    else
                        b_reprintreceipt.setVisibility(View.GONE);
                }

            }
        });
        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer permissionid) {
                if (permissionid == 31) {
                    if (!App.getInstance().getClientPermissionsBean().isSaleHistoryEnabled())
                        finish();
                }

            }
        });

    }

    /**
     * A public entry point that runs an online page request with the current page and type on this
     * activity's own refresh layout.
     */
    public void doP_onlineFirst() {
        doP_online(trl_saleorders, type);
    }

    private void doP() {
        // A non-paged query; unlike doP_online it passes no page, layout or refresh type.
        getP().getSaleorders_salehistory(date_start, date_end, saleordersAdapter);
    }

    /**
     * The layout that started the gesture is passed through so the presenter receives the same
     * layout and refresh type.
     */
    private void doP_online(final TwinklingRefreshLayout trl, int refreshType) {
        getP().getSaleorders_salehistory_online(date_start, date_end, saleordersAdapter, page, trl, refreshType);

    }


    private void initViews() {

        // Applies the reprint permission at startup; the permission 4 event applies it again
        // later.
        if (App.getInstance().getClientPermissionsBean().isReprintEnabled())
            b_reprintreceipt.setVisibility(View.VISIBLE);
        else
            b_reprintreceipt.setVisibility(View.GONE);
        //销售订单recyclerview
        LinearLayoutManager saleorderslayoutManager = new LinearLayoutManager(this);
        rv_saleorders.setLayoutManager(saleorderslayoutManager);
        // Both adapters start with empty lists. saleordersAdapter is the target object handed to
        // every presenter query.
        saleordersAdapter = new SaleordersAdapter(this, new ArrayList<SALEORDERS>());
        rv_saleorders.setAdapter(saleordersAdapter);
        // Both lists use the same 1-pixel divider, including one after the last row.
        rv_saleorders.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        //销售单单品recyclerview
        LinearLayoutManager saleorderitemslayoutManager = new LinearLayoutManager(this);
        rv_saleorderitems.setLayoutManager(saleorderitemslayoutManager);
        saleorderitemsAdapter = new SaleorderitemsAdapter(this, new ArrayList<SALEORDERITEMS>());
        rv_saleorderitems.setAdapter(saleorderitemsAdapter);
        rv_saleorderitems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());

        trl_saleorders.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 with type 1 and discards the load-more
                // position.
                page = 1;
                type = 1;
                SaleHistoryActivity.this.doP_online(refreshLayout, type);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // This guard keeps page from advancing past the last page; finishLoadmore is still
                // needed so the spinner stops.
                if (islastpage) {
                    ToastUtils.showToastShort(R.string.isalreadylastpage);
                    refreshLayout.finishLoadmore();
                    return;
                }
                // The page is raised before the request is sent; after a failure, loadmorefailed
                // lowers it again, so page 3 goes to 4 and back to 3.
                page++;
                type = 2;
                SaleHistoryActivity.this.doP_online(refreshLayout, type);
            }
        });


    }


    private void initData() {

        //初始化搜索按钮
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        year_startdate = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to store the month as shown.
        month_startdate = calendar.get(Calendar.MONTH) + 1;
        day_startdate = calendar.get(Calendar.DATE);
        // Single digits get a leading zero: month 3 becomes "03", while month 11 stays "11".
        String smonth = month_startdate < 10 ? "0" + month_startdate : "" + month_startdate;
        String sday = day_startdate < 10 ? "0" + day_startdate : "" + day_startdate;
        date_start = year_startdate + "-" + smonth + "-" + sday;
        b_startdate.setText(date_start);

        year_enddate = calendar.get(Calendar.YEAR);
        month_enddate = calendar.get(Calendar.MONTH) + 1;
        day_enddate = calendar.get(Calendar.DATE);
        String emonth = month_enddate < 10 ? "0" + month_enddate : "" + month_enddate;
        String eday = day_enddate < 10 ? "0" + day_enddate : "" + day_enddate;
        date_end = year_enddate + "-" + emonth + "-" + eday;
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
            public void onNoDoubleClick(View v) {
                // The picker opens on the stored start date. onDateSet receives a 0-based month,
                // stores it plus 1 and formats it as initData does. Picking a date only changes
                // the bounds and the button text; the query waits for the search button.
                DatePickerDialog datePickerDialog = new DatePickerDialog(SaleHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year_s, int month_s, int day_s) {
                        year_startdate = year_s;
                        month_startdate = month_s + 1;
                        day_startdate = day_s;
                        String smonth = month_startdate < 10 ? "0" + month_startdate : "" + month_startdate;
                        String sday = day_startdate < 10 ? "0" + day_startdate : "" + day_startdate;
                        date_start = year_startdate + "-" + smonth + "-" + sday;
                        b_startdate.setText(date_start);
                    }
                }, year_startdate, month_startdate - 1, day_startdate);
                DialogUtils.setkeyfordatepickerdialog(datePickerDialog);
                datePickerDialog.show();
            }
        });
        b_enddate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Mirrors the start-date picker but writes the end-date fields and date_end.
                DatePickerDialog datePickerDialog = new DatePickerDialog(SaleHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year_s, int month_s, int day_s) {
                        year_enddate = year_s;
                        month_enddate = month_s + 1;
                        day_enddate = day_s;

                        String smonth = month_enddate < 10 ? "0" + month_enddate : "" + month_enddate;
                        String sday = day_enddate < 10 ? "0" + day_enddate : "" + day_enddate;
                        date_end = year_enddate + "-" + smonth + "-" + sday;
                        b_enddate.setText(date_end);
                    }
                }, year_enddate, month_enddate - 1, day_enddate);
                DialogUtils.setkeyfordatepickerdialog(datePickerDialog);
                datePickerDialog.show();

            }
        });

        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Search reruns the non-paged query with the current bounds and leaves page and
                // type untouched.
                getP().getSaleorders_salehistory(date_start, date_end, saleordersAdapter);
            }
        });


        //销售订单列表点击
        saleordersAdapter.setOnItemClickListener(new SaleordersAdapter.OnItemClickListener() {

            @Override
            public void onNoDoubleClick(final RecyclerView.ViewHolder holder, int position) {
                // A tap fills the detail pane with the tapped order through updateData.
                final SALEORDERS saleorders = saleordersAdapter.getList().get(position);
                updateData(saleorders);
            }

        });

        b_refund.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty list leaves nothing to refund. Otherwise the selected order's number is
                // passed to the presenter's refund dialog.
                if (saleordersAdapter.getList().size() == 0 || saleordersAdapter.getList().size() <= 0) {
                    return;
                }
                getP().showRefundDialog(saleordersAdapter.getList().get(saleordersAdapter.getSelected()).getSale_order_no());
            }
        });

        b_reprintreceipt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (saleordersAdapter.getList().size() == 0) {
                    return;
                }
                // Reprint works on the selected order and rebuilds, from local pay records, the
                // payment state that the print routines expect.
                final SALEORDERS salehisotry = saleordersAdapter.getList().get(saleordersAdapter.getSelected());
                // Order numbers containing "T" take the refund ticket path with
                // RefundPaymentAdapter and printTicketrefund; all others use PaymentAdapter and
                // printTicket.
                if (salehisotry.getSale_order_no().contains("T")) {
                    List<PAYRECORDS> payrecords = PAYRECORDSDBUtils.getInstance().getPayRecords(salehisotry.getSale_order_no());
                    // The pay records are reversed first, so comp and the checked list follow the
                    // reversed stored order.
                    Collections.reverse(payrecords);
                    // Filled with per-method amount fields only for combined payment; for a single
                    // payment every slot stays null.
                    EditText comp[] = new EditText[2];
                    final RefundPaymentAdapter refundPaymentAdapter = new RefundPaymentAdapter(SaleHistoryActivity.this, salehisotry);
                    // A single record means a non-combined payment, and only the adapter selection
                    // is set from its method code; a code outside the six cases leaves the
                    // selection unchanged.
                    if (payrecords.size() == 1) {
                        refundPaymentAdapter.setIfcombinepay(false);
                        switch (payrecords.get(0).getPayment()) {
                            case "CASH":
                                refundPaymentAdapter.setSelection(0);
                                break;
                            case "CARD":
                                refundPaymentAdapter.setSelection(1);
                                break;
                            case "COUPON":
                                refundPaymentAdapter.setSelection(2);
                                break;
                            case "BALANCE":
                                refundPaymentAdapter.setSelection(3);
                                break;
                            case "ALIPAY":
                                refundPaymentAdapter.setSelection(4);
                                break;
                            case "WEIXIN":
                                refundPaymentAdapter.setSelection(5);
                                break;
                        }

                    } else {
                        // For several records, each one sets the selection (the last one wins),
                        // stores an EditText with its amount at the same index in comp and adds
                        // its method index to temp. The indices are 0 CASH, 1 CARD, 2 COUPON, 3
                        // BALANCE, 4 ALIPAY and 5 WEIXIN.
                        refundPaymentAdapter.setIfcombinepay(true);
                        List<Integer> temp = new ArrayList<>();
                        for (int i = 0; i < payrecords.size(); i++) {
                            switch (payrecords.get(i).getPayment()) {

                                case "CASH":
                                    refundPaymentAdapter.setSelection(0);
                                    EditText editText = new EditText(SaleHistoryActivity.this);
                                    // In this refund branch CASH shows the stored amount rounded
                                    // as is, while the methods below first multiply by -1, so a
                                    // stored -12.5 becomes 12.5 before rounding.
                                    editText.setText(NumberUtils.round2half_up(payrecords.get(i).getAmount()));

                                    comp[i] = editText;

                                    temp.add(0);
                                    break;
                                case "CARD":
                                    refundPaymentAdapter.setSelection(1);
                                    EditText editText1 = new EditText(SaleHistoryActivity.this);
                                    editText1.setText(NumberUtils.round2half_up("" + CalculationUtils.mul(Double.valueOf(payrecords.get(i).getAmount()), -1)));
                                    comp[i] = editText1;
                                    temp.add(1);
                                    break;
                                case "COUPON":
                                    refundPaymentAdapter.setSelection(2);
                                    EditText editText2 = new EditText(SaleHistoryActivity.this);
                                    editText2.setText(NumberUtils.round2half_up("" + CalculationUtils.mul(Double.valueOf(payrecords.get(i).getAmount()), -1)));
                                    comp[i] = editText2;
                                    temp.add(2);
                                    break;
                                case "BALANCE":
                                    refundPaymentAdapter.setSelection(3);
                                    EditText editText3 = new EditText(SaleHistoryActivity.this);
                                    editText3.setText(NumberUtils.round2half_up("" + CalculationUtils.mul(Double.valueOf(payrecords.get(i).getAmount()), -1)));
                                    comp[i] = editText3;
                                    temp.add(3);
                                    break;
                                case "ALIPAY":
                                    refundPaymentAdapter.setSelection(4);
                                    EditText editText4 = new EditText(SaleHistoryActivity.this);
                                    editText4.setText(NumberUtils.round2half_up("" + CalculationUtils.mul(Double.valueOf(payrecords.get(i).getAmount()), -1)));
                                    comp[i] = editText4;
                                    temp.add(4);
                                    break;
                                case "WEIXIN":
                                    refundPaymentAdapter.setSelection(5);
                                    EditText editText5 = new EditText(SaleHistoryActivity.this);
                                    editText5.setText(NumberUtils.round2half_up("" + CalculationUtils.mul(Double.valueOf(payrecords.get(i).getAmount()), -1)));
                                    comp[i] = editText5;
                                    temp.add(5);
                                    break;


                            }

                        }
                        // The checked indices tell the adapter which methods took part in the
                        // combined payment.
                        refundPaymentAdapter.setCheckedrecords(temp);
                    }

                    // The retry count is set on MainActivity's singleton right before printing,
                    // since the printing itself is done there.
                    MainActivity.getInstance().setRetrytimes(5, false);
                    // The refund reprint passes a fixed "0.00" deduction and looks up the customer
                    // synchronously by customer code.
                    MainActivity.getInstance().printTicketrefund(salehisotry, salehisotry.getSaleorderitems(), CUSTOMERSDBUtils.getInstance().getCustomerSync(salehisotry.getCustomer_code()), comp, refundPaymentAdapter, "0.00", true);
                } else {
                    EditText comp[] = new EditText[2];
                    // Unlike the refund path, this adapter gets null as its second argument, and
                    // the amounts below are shown as stored, without a sign change.
                    final PaymentAdapter paymentAdapter = new PaymentAdapter(SaleHistoryActivity.this, null);
                    List<PAYRECORDS> payrecords = PAYRECORDSDBUtils.getInstance().getPayRecords(salehisotry.getSale_order_no());
                    Collections.reverse(payrecords);
                    if (payrecords.size() == 1) {
                        paymentAdapter.setIfcombinepay(false);
                        switch (payrecords.get(0).getPayment()) {
                            case "CASH":
                                paymentAdapter.setSelection(0);
                                break;
                            case "CARD":
                                paymentAdapter.setSelection(1);
                                break;
                            case "COUPON":
                                paymentAdapter.setSelection(2);
                                break;
                            case "BALANCE":
                                paymentAdapter.setSelection(3);
                                break;
                            case "ALIPAY":
                                paymentAdapter.setSelection(4);
                                break;
                            case "WEIXIN":
                                paymentAdapter.setSelection(5);
                                break;
                        }

                    } else {
                        paymentAdapter.setIfcombinepay(true);
                        List<Integer> temp = new ArrayList<>();
                        for (int i = 0; i < payrecords.size(); i++) {
                            switch (payrecords.get(i).getPayment()) {

                                case "CASH":
                                    paymentAdapter.setSelection(0);
                                    EditText editText = new EditText(SaleHistoryActivity.this);
                                    editText.setText(NumberUtils.round2half_up(payrecords.get(i).getAmount()));


                                    comp[i] = editText;
                                    temp.add(0);
                                    break;
                                case "CARD":
                                    paymentAdapter.setSelection(1);
                                    EditText editText1 = new EditText(SaleHistoryActivity.this);
                                    editText1.setText(NumberUtils.round2half_up(payrecords.get(i).getAmount()));

                                    comp[i] = editText1;
                                    temp.add(1);
                                    break;
                                case "COUPON":
                                    paymentAdapter.setSelection(2);
                                    EditText editText2 = new EditText(SaleHistoryActivity.this);
                                    editText2.setText(NumberUtils.round2half_up(payrecords.get(i).getAmount()));

                                    comp[i] = editText2;
                                    temp.add(2);
                                    break;
                                case "BALANCE":
                                    paymentAdapter.setSelection(3);
                                    EditText editText3 = new EditText(SaleHistoryActivity.this);
                                    editText3.setText(NumberUtils.round2half_up(payrecords.get(i).getAmount()));

                                    comp[i] = editText3;
                                    temp.add(3);
                                    break;
                                case "ALIPAY":
                                    paymentAdapter.setSelection(4);
                                    EditText editText4 = new EditText(SaleHistoryActivity.this);
                                    editText4.setText(NumberUtils.round2half_up(payrecords.get(i).getAmount()));

                                    comp[i] = editText4;
                                    temp.add(4);
                                    break;
                                case "WEIXIN":
                                    paymentAdapter.setSelection(5);
                                    EditText editText5 = new EditText(SaleHistoryActivity.this);
                                    editText5.setText(NumberUtils.round2half_up(payrecords.get(i).getAmount()));

                                    comp[i] = editText5;
                                    temp.add(5);
                                    break;
                            }

                        }
                        paymentAdapter.setCheckedrecords(temp);
                    }

                    double total = 0;
                    double origin = 0;
                    for (int i = 0; i < salehisotry.getSaleorderitems().size(); i++) {
                        total = CalculationUtils.add(total, Double.valueOf(salehisotry.getSaleorderitems().get(i).getSubtotal_price()));
                        origin = CalculationUtils.add(origin, CalculationUtils.mul(Double.valueOf(salehisotry.getSaleorderitems().get(i).getPrice()), Double.valueOf(salehisotry.getSaleorderitems().get(i).getQty())));
                    }
                    // total is rounded before the subtraction, so the deduction is measured
                    // against the two-decimal total.
                    double diff = CalculationUtils.sub(origin, Double.valueOf(NumberUtils.round2half_up(total)));
                    String deductmoeny = NumberUtils.round2half_up(diff) + "";

                    MainActivity.getInstance().setRetrytimes(5, false);
                    MainActivity.getInstance().printTicket(salehisotry, salehisotry.getSaleorderitems(), CUSTOMERSDBUtils.getInstance().getCustomerSync(salehisotry.getCustomer_code()), comp, paymentAdapter, deductmoeny, true);

                }
            }
        });
    }

    /**
     * Fills the detail pane for one order and sets refund visibility. Payment name and amount come
     * asynchronously from pay records for combined (COMP) payment or local data; all other fields
     * are set directly from the order.
     */
    public void updateData(final SALEORDERS saleorders) {

        tv_saleordernumber.setText(saleorders.getSale_order_no());
        // Order type 2 gets a suffix text and a right-hand icon. Other types clear the icon
        // because the same TextView is reused from one order to the next.
        if (saleorders.getOrder_type() == 2) {
            tv_saleordernumber.append(StringUtils.getString(R.string.ordertype_takeoutfood));
            Drawable info = App.getContext().getResources().getDrawable(R.drawable.icon_eleme_unselected);
            info.setBounds(0, 0, info.getMinimumWidth(), info.getMinimumHeight());
            tv_saleordernumber.setCompoundDrawables(null, null, info, null);
        } else {
            tv_saleordernumber.setCompoundDrawables(null, null, null, null);
        }
        tv_time.setText(saleorders.getSale_date());
        tv_total.setText(NumberUtils.round2half_up(saleorders.getTotal_amount()));
        tv_quantity.setText(NumberUtils.formatTotalqty(Double.valueOf(saleorders.getTotal_qty())) + "");
        if (saleorders.getPayment().equals("COMP")) {
            // For COMP, the async helper writes the names from pay records into tv_payment; other
            // codes are mapped through DictionaryConstants.payment.
            PAYRECORDSDBUtils.getInstance().getPayrecordsNameAsync(saleorders.getSale_order_no(), tv_payment);
        } else
            tv_payment.setText(DictionaryConstants.payment.get(saleorders.getPayment()));
        // Online data shows total_amount directly, while local data loads the amount from pay
        // records asynchronously.
        if (ifonlinedata) {
            tv_amount.setText(NumberUtils.round2half_up(saleorders.getTotal_amount()));
        } else {
            PAYRECORDSDBUtils.getInstance().getPayrecordsAsync(saleorders.getSale_order_no(), tv_amount);
        }

        tv_customer.setText(saleorders.getCustomer_code());
        tv_employee.setText(saleorders.getEmployee_name());
        saleorderitemsAdapter.updateView(saleorders.getSaleorderitems());
        // Refund is hidden for numbers containing "T" or "C" and for order type 2.
        if (saleorders.getSale_order_no().contains("T") || saleorders.getSale_order_no().contains("C") || saleorders.getOrder_type() == 2) {
            b_refund.setVisibility(View.GONE);
        } else {
            // For online data the button keeps whatever visibility it had. For local data it shows
            // only when a line still has refund_flag 0 and refunds are permitted.
            if (!ifonlinedata) {
                // check_refund starts at 1 and becomes 0 if any line has refund_flag 0; flags 1,
                // 0, 1 give 0, so the button may show.
                int check_refund = 1;
                for (int i = 0; i < saleorders.getSaleorderitems().size(); i++) {
                    if (saleorders.getSaleorderitems().get(i).getRefund_flag() == 0)
                        check_refund = 0;
                }
                if (check_refund != 0) {
                    b_refund.setVisibility(View.GONE);
                } else {
                    if (App.getInstance().getClientPermissionsBean().isRefundEnabled())
                        b_refund.setVisibility(View.VISIBLE);
                    else
                        b_refund.setVisibility(View.GONE);
                }
            }
        }

        // The pane is revealed only after it is filled. hidedetail makes it INVISIBLE, which keeps
        // its layout space.
        ll_detail.setVisibility(View.VISIBLE);
    }


    public void hidedetail() {
        ll_detail.setVisibility(View.INVISIBLE);
    }

    /**
     * Re-checks the refund button from the lines now shown, without looking at order number, type
     * or the online flag. If every line has refund_qty equal to qty, the button hides; otherwise
     * it follows the refund permission. With no lines shown, check_refund stays 1 and the button
     * hides.
     */
    public void judgeifcanberefund() {
            int check_refund = 1;
            for (int i = 0; i < saleorderitemsAdapter.getList().size(); i++) {
                SALEORDERITEMS saleorderitem = saleorderitemsAdapter.getList().get(i);
                // doubleToLongBits compares the parsed values exactly, so refund 2 and qty 2.0
                // match, while 1.999 and 2 do not.
                if (Double.doubleToLongBits(Double.valueOf(saleorderitem.getRefund_qty())) != Double.doubleToLongBits(Double.valueOf(saleorderitem.getQty())))
                    check_refund = 0;
            }
            if (check_refund != 0) {
                b_refund.setVisibility(View.GONE);
            } else {
                if (App.getInstance().getClientPermissionsBean().isRefundEnabled())
                    b_refund.setVisibility(View.VISIBLE);
                else
                    b_refund.setVisibility(View.GONE);
            }


    }


    /**
     * Fills the summary row with the order count and the summed quantity and amount. An empty list
     * shows 0 for each. For example, quantities 2 and 3 with amounts 10.5 and 4 give count 2,
     * quantity 5 and amount 14.5 before rounding.
     */
    public void updateSaleorders(List<SALEORDERS> saleorders) {

        tv_strokecount.setText(saleorders.size() + "");
        double sale_quantity = 0;
        double sale_amount = 0;
        for (int i = 0; i < saleorders.size(); i++) {
            sale_quantity = CalculationUtils.add(sale_quantity, Double.valueOf(saleorders.get(i).getTotal_qty()));
            sale_amount = CalculationUtils.add(sale_amount, Double.valueOf(saleorders.get(i).getTotal_amount()));
        }
        tv_salequantity.setText(NumberUtils.formatTotalqty(Double.valueOf(sale_quantity)) + "");
        tv_total_saleamount.setText(NumberUtils.round2half_up(sale_amount) + "");
    }

    @Override
    public SaleHistoryPresenter newP() {
        return new SaleHistoryPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a refund-success result for the refund request code reloads the list, using the
        // current bounds.
        if (requestCode == IntentConstants.REQUEST_CODE_STARTTOREFUNDACTIVITYFROMSALEHISTORY && resultCode == IntentConstants.RESULT_CODE_REFUNDSUCCESSFROMREFUND) {
            getP().getSaleorders_salehistory(date_start, date_end, saleordersAdapter);
        }
    }


    //页码不再增加
    public void loadmorefailed() {
        // Undoes the increment made in onLoadMore once a page request has failed.
        page--;
    }

    //设置是否刷到最后一页
    public void setislastpage(boolean islastpage) {
        this.islastpage = islastpage;
    }

    public RecyclerView getRv_saleorders() {
        return rv_saleorders;
    }

    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * True turns on auto load-more, refresh and load-more. False only clears the flag and leaves
     * the gestures as they were.
     */
    public void setifonlinedata(boolean ifonlinedata) {
        this.ifonlinedata = ifonlinedata;
        if (ifonlinedata) {
            //是联单数据,可刷新,可加载更多
            trl_saleorders.setAutoLoadMore(true);
            trl_saleorders.setEnableRefresh(true);
            trl_saleorders.setEnableLoadmore(true);
        }
    }

    /**
     * updateData reads this flag to choose where the amount comes from and whether refund
     * visibility is computed.
     */
    private boolean ifonlinedata;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the open flag and drops every RxBus subscription made in initEvents, so those
        // callbacks stop reaching this screen's views.
        ifenter = false;
        RxBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys with a device id other than -1 are handled here only on the integrated machine;
        // every other key goes to the default dispatch.
        if (event.getDeviceId() != -1) {
            if (BaseApp.getBaseInstance().isIfIntegratedmachine()) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Each case consumes only ACTION_DOWN; other actions reach break and then
                        // the default dispatch.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            //订单列表上下滚
                            if (saleordersAdapter.getList() != null && saleordersAdapter.getList().size() != 0) {
                                int selectid = saleordersAdapter.getSelected();
                                // selectid + 1 > 1 means selectid > 0, so UP stops at the first
                                // order and refreshes the detail pane on each move.
                                if (selectid + 1 > 1) {
                                    saleordersAdapter.setSelection(selectid - 1);
                                    updateData(saleordersAdapter.getList().get(saleordersAdapter.getSelected()));
                                }
                            }
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (saleordersAdapter.getList() != null && saleordersAdapter.getList().size() != 0) {
                                int selectid = saleordersAdapter.getSelected();
                                // DOWN stops at the last index; with 5 orders, selection 4 stays
                                // at 4.
                                if (selectid + 1 < saleordersAdapter.getList().size()) {
                                    saleordersAdapter.setSelection(selectid + 1);
                                    updateData(saleordersAdapter.getList().get(saleordersAdapter.getSelected()));
                                }
                            }
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Enter clicks refund only while it is visible, but the event is
                            // consumed either way.
                            if (b_refund.getVisibility() == View.VISIBLE)
                                this.b_refund.performClick();

                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_ESCAPE:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Escape closes the screen like the back icon.
                            finish();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_MOVE_HOME:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (saleordersAdapter.getList() != null && saleordersAdapter.getList().size() != 0) {
                                // Home and End jump to the first or last order and refresh the
                                // detail pane.
                                saleordersAdapter.setSelection(0);
                                updateData(saleordersAdapter.getList().get(saleordersAdapter.getSelected()));
                            }
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_MOVE_END:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (saleordersAdapter.getList() != null && saleordersAdapter.getList().size() != 0) {
                                saleordersAdapter.setSelection(saleordersAdapter.getList().size() - 1);
                                updateData(saleordersAdapter.getList().get(saleordersAdapter.getSelected()));
                            }
                            return true;
                        }
                        break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
