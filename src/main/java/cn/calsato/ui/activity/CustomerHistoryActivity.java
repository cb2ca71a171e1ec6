/*
 * Shows one customer's past sales orders between two picked dates, filtered by an order-number
 * key, with the order count, total quantity and total amount above the list. On start it reads the
 * customer from the intent, wires the listeners, then takes one of two paths by XApi.ifusenetwork:
 * online uses the online adapter and paged presenter requests with pull-to-refresh and load-more,
 * offline uses the local adapter and one unpaged request by customer code. The public update,
 * setislastpage and loadmorefailed methods let results and paging state be pushed back in. A
 * refund event on the bus closes the open order-detail dialog and restarts a refresh.
 */
package cn.calsato.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.event.RefundSuccessfromCustomerHistoryEvent;
import cn.calsato.net.model.GetSaleOrdersModel;
import cn.calsato.presenter.CustomerHistoryPresenter;
import cn.calsato.ui.adapter.Saleorders_CustomerHistoryAdapter;
import cn.calsato.ui.adapter.Saleorders_CustomerHistory_OnlineAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.CustomerDialog;

import com.blankj.rxbus.RxBus;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CustomerHistoryActivity extends XActivity<CustomerHistoryPresenter> {
    @BindView(R.id.b_startdate)
    Button b_startdate;
    @BindView(R.id.b_enddate)
    Button b_enddate;
    //开始日期
    private int year_startdate;
    private int month_startdate;
    private int day_startdate;
    //截至日期
    private int year_enddate;
    private int month_enddate;
    private int day_enddate;
    @BindView(R.id.tv_strokecount)
    TextView tv_strokecount;
    @BindView(R.id.tv_salequantity)
    TextView tv_salequantity;
    @BindView(R.id.tv_total_saleamount)
    TextView tv_total_saleamount;
    @BindView(R.id.rv_saleorders)
    RecyclerView rv_saleorders;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.et_saleorderno)
    EditText et_saleorderno;
    @BindView(R.id.trl_saleorders)
    TwinklingRefreshLayout trl_saleorders;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    private CUSTOMERS customer;
    private Saleorders_CustomerHistoryAdapter saleorders_customerHistoryAdapter;
    private Saleorders_CustomerHistory_OnlineAdapter saleorders_customerHistory_onlineAdapter;
    /**
     * Empty until a date is chosen; afterwards holds the year-month-day text built in the picker
     * callback and is sent with every load.
     */
    private String date_start = "";
    private String date_end = "";
    //页码
    private int page = 1;
    //是否已经是最后一页
    private boolean islastpage;
    /**
     * Passed unchanged to the presenter with each online request.
     */
    private int type = 1;//1代表从第一页刷新，2代表从第一页累加刷新(在线储存时)
    /**
     * Read from et_saleorderno only when search is pressed, so typing without pressing search does
     * not affect later refreshes or load-mores.
     */
    private String key = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_history;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initListeners();
        // The mode is fixed here for the views and adapter; the search button checks the flag
        // again on each click.
        if (XApi.ifusenetwork) {
            //在线储存
            trl_saleorders.setAutoLoadMore(true);
            trl_saleorders.setEnableRefresh(true);
            trl_saleorders.setEnableLoadmore(true);
            initViews_online();
            doP_online(trl_saleorders, type);
        } else {
            //离线储存
            trl_saleorders.setEnableRefresh(false);
            trl_saleorders.setEnableLoadmore(false);
            initViews();
            doP();
        }
        initEvents();
    }

    private void initEvents() {
        // Registered with this activity as the key, which is what onDestroy unregisters.
        BusProvider.getBus().subscribe(this, new RxBus.Callback<RefundSuccessfromCustomerHistoryEvent>() {
            @Override
            public void onEvent(RefundSuccessfromCustomerHistoryEvent refundSuccessfromCustomerHistoryEvent) {
                //切换到主线程处理
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        if (CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online != null && CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online.isShowing()) {
                            //关闭历史销售订单明细列表对话框
                            CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online.dismiss();
                        }
                        //重新检索当前选中的顾客的历史销售单数据,并刷新
                        trl_saleorders.startRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

            }
        });
    }

    /**
     * Shows the same short toast whatever the error holds.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before the activity is torn down so the refund callback no longer reaches
        // these views.
        BusProvider.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Sends the current date range, key, customer id, page and type together with the layout that
     * triggered the load.
     */
    private void doP_online(TwinklingRefreshLayout twinklingRefreshLayout, int type) {
        getP().getSaleorders_salehistory_online(date_start, date_end, saleorders_customerHistory_onlineAdapter, key, customer.getCustomer_id(), page, twinklingRefreshLayout, type);
    }

    private void initViews_online() {
        LinearLayoutManager layoutmanager = new LinearLayoutManager(context);
        rv_saleorders.setLayoutManager(layoutmanager);
        // Starts with an empty list; rows appear only once a request returns.
        saleorders_customerHistory_onlineAdapter = new Saleorders_CustomerHistory_OnlineAdapter(context
                , new ArrayList<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean>());
        rv_saleorders.setAdapter(saleorders_customerHistory_onlineAdapter);
        //添加分隔线
        rv_saleorders.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());
        saleorders_customerHistory_onlineAdapter.setOnItemClickListener(new Saleorders_CustomerHistory_OnlineAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // The position indexes the adapter's current list, so the clicked row maps to the
                // order shown.
                GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean saleorders = saleorders_customerHistory_onlineAdapter.getList().get(position);
                //弹出销售单明细对话框
                CustomerDialog.showCustomerHistorySaleorderitems_OnlineDialog(context, saleorders);
            }
        });
        //刷新监听
        trl_saleorders.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-down always restarts from the first page, replacing rather than
                // appending.
                page = 1;
                type = 1;
                doP_online(refreshLayout, type);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // When the last page has been reported, finishLoadmore stops the spinner and no
                // request is sent; e.g. after page 3 is flagged last, pulling up again leaves page
                // at 3.
                if (islastpage) {
                    ToastUtils.showToastShort(R.string.isalreadylastpage);
                    refreshLayout.finishLoadmore();
                    return;
                } else {
                    // The page is raised before the request; if it fails, loadmorefailed brings it
                    // back, e.g. 2 becomes 3 and then returns to 2.
                    page++;
                    type = 2;
                    doP_online(refreshLayout, type);
                }
            }
        });
    }

    private void doP() {
        // The offline lookup uses the customer code rather than the id and sends no page.
        getP().getSaleorders_salehistory(date_start, date_end, saleorders_customerHistoryAdapter, key, customer.getCustomer_code());
    }

    private void initViews() {
        LinearLayoutManager layoutmanager = new LinearLayoutManager(context);
        rv_saleorders.setLayoutManager(layoutmanager);
        saleorders_customerHistoryAdapter = new Saleorders_CustomerHistoryAdapter(context
                , new ArrayList<SALEORDERS>());
        rv_saleorders.setAdapter(saleorders_customerHistoryAdapter);
        //添加分隔线
        rv_saleorders.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());
        saleorders_customerHistoryAdapter.setOnItemClickListener(new Saleorders_CustomerHistoryAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                SALEORDERS saleorders = saleorders_customerHistoryAdapter.getList().get(position);
                //弹出销售单明细对话框
                CustomerDialog.showCustomerHistorySaleorderitemsDialog(context, saleorders);
            }
        });
    }

    private void initData() {
        // The launching intent must carry a CUSTOMERS object under this key, because both load
        // paths call methods on it.
        customer = (CUSTOMERS) getIntent().getSerializableExtra("INTENTKEY_CUSTOMER");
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
                //创建DatePickerDialog
                DatePickerDialog dpd = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                year_startdate = year;
                                // The picker gives zero-based months, so one is added here and
                                // subtracted when the picker is reopened.
                                month_startdate = monthOfYear + 1;
                                day_startdate = dayOfMonth;
                                //判断月和日是否小于10，及显示0
                                String month_final = month_startdate < 10 ? 0 + "" + month_startdate : "" + month_startdate;
                                String day_final = day_startdate < 10 ? 0 + "" + day_startdate : "" + day_startdate;
                                date_start = year_startdate + "-"
                                        + month_final + "-"
                                        + day_final;
                                // Choosing a date only updates the text and the stored range; the
                                // list is reloaded when search is pressed.
                                b_startdate.setText(date_start);
                            }
                        }, year_startdate, month_startdate - 1, day_startdate);
                DialogUtils.setkeyfordatepickerdialog(dpd);
                //显示DatePickerDialog组件
                dpd.show();
            }
        });
        b_enddate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //创建DatePickerDialog
                DatePickerDialog dpd = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                year_enddate = year;
                                // Same zero-based month handling as the start date.
                                month_enddate = monthOfYear + 1;
                                day_enddate = dayOfMonth;
                                //判断月和日是否小于10，及显示0
                                String month_final = month_enddate < 10 ? 0 + "" + month_enddate : "" + month_enddate;
                                // Pads the day, e.g. 5 becomes "05".
                                String day_final = day_enddate < 10 ? 0 + "" + day_enddate : "" + day_enddate;
                                date_end = year_enddate + "-"
                                        + month_final + "-"
                                        + day_final;
                                b_enddate.setText(date_end);
                            }
                        }, year_enddate, month_enddate - 1, day_enddate);
                DialogUtils.setkeyfordatepickerdialog(dpd);
                //显示DatePickerDialog组件
                dpd.show();
            }
        });
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (XApi.ifusenetwork) {
                    //在线储存
                    key = et_saleorderno.getText().toString();
                    page = 1;
                    type = 1;
                    doP_online(trl_saleorders, type);
                } else {
                    // Offline search reloads the whole result for the new key in one request.
                    key = et_saleorderno.getText().toString();
                    doP();
                }
            }
        });
    }

    /**
     * The count is the list size; quantity and amount are summed with CalculationUtils.add and
     * rounded with NumberUtils.round2half_up. An empty list shows 0 for all three, e.g. amounts
     * 10.5 and 4.25 sum to 14.75.
     */
    public void updateSaleorders(List<SALEORDERS> saleordersList) {
        tv_strokecount.setText(saleordersList.size() + "");//销售单笔数
        double total_qty = 0;
        double total_amount = 0;
        for (int i = 0; i < saleordersList.size(); i++) {
            total_qty = CalculationUtils.add(total_qty, Double.valueOf(saleordersList.get(i).getTotal_qty()));
            total_amount = CalculationUtils.add(total_amount, Double.valueOf(saleordersList.get(i).getTotal_amount()));
        }
        tv_salequantity.setText(NumberUtils.round2half_up(total_qty) + "");
        tv_total_saleamount.setText(NumberUtils.round2half_up(total_amount) + "");
    }

    /**
     * Same totals as the offline version, but the quantity is shown through
     * NumberUtils.formatTotalqty instead of round2half_up.
     */
    public void updateSaleordersOnline(List<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean> list) {
        tv_strokecount.setText(list.size() + "");//销售单笔数
        double total_qty = 0;
        double total_amount = 0;
        for (int i = 0; i < list.size(); i++) {
            total_qty = CalculationUtils.add(total_qty, Double.valueOf(list.get(i).getTotal_qty()));
            total_amount = CalculationUtils.add(total_amount, Double.valueOf(list.get(i).getTotal_amount()));
        }
        tv_salequantity.setText(NumberUtils.formatTotalqty(total_qty) + "");
        tv_total_saleamount.setText(NumberUtils.round2half_up(total_amount) + "");
    }

    @Override
    public CustomerHistoryPresenter newP() {
        return new CustomerHistoryPresenter();
    }

    /**
     * Undoes the page increment made in onLoadMore so the next load-more asks for the same page
     * again.
     */
    public void loadmorefailed() {
        //用作请求失败时的页码-1
        page--;
    }

    /**
     * Checked by onLoadMore before it asks for another page.
     */
    public void setislastpage(boolean ifislastpage) {
        this.islastpage = ifislastpage;
    }
}
