/*
 * Shows the selected customer's sale-order history as a list with three totals: order count,
 * quantity and amount. The data is filtered by a start date, an end date and an order-number key.
 * XApi.ifusenetwork is read once at init and picks one of two modes. In network mode the list uses
 * the online adapter with paged pull-to-refresh and load-more. In local mode it uses the other
 * adapter with a single unpaged query and refresh disabled. The fields page, type, key and the two
 * date strings are shared by the search button, the refresh listener and both query methods, and
 * the presenter reports back through updateSaleorders, updateSaleordersOnline, setislastpage and
 * loadmorefailed.
 */
package cn.calsato.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.event.RefundSuccessfromCustomerHistoryEvent;
import cn.calsato.net.model.GetSaleOrdersModel;
import cn.calsato.presenter.CustomerHistoryPresenter;
import cn.calsato.ui.activity.CustomerNewActivity;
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

/**
 * Its presenter is created by newP and reached through getP.
 */
public class CustomerHistoryFragment extends XFragment<CustomerHistoryPresenter> {

    @BindView(R.id.b_startdate)
    Button b_startdate;

    /**
     * These stay at 0 until a date is picked, and the month is stored 1-based.
     */
    private int year_startdate, month_startdate, day_startdate;

    @BindView(R.id.b_enddate)
    Button b_enddate;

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

    private Saleorders_CustomerHistoryAdapter saleorders_customerHistoryAdapter;

    private Saleorders_CustomerHistory_OnlineAdapter saleorders_customerHistory_onlineAdapter;

    private CUSTOMERS customer;

    /**
     * Stays empty until a start date is picked; otherwise it holds a zero-padded year-month-day
     * string passed to the presenter unchanged.
     */
    private String date_start = "";
    private int year_enddate, month_enddate, day_enddate;
    private String date_end = "";
    /**
     * Page number, 1-based. It is reset to 1 by refresh and search, raised by load-more, and
     * lowered again by loadmorefailed.
     */
    private int page = 1;
    /**
     * Set only through setislastpage; while true, load-more makes no request.
     */
    private boolean islastpage;
    /**
     * Request kind passed to the presenter: 1 for a first-page request from refresh or search, 2
     * for a load-more request.
     */
    private int type = 1;
    /**
     * Order-number filter, read from the field by each search.
     */
    private String key = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customerhistory;
    }

    /**
     * initData must run first because both query paths dereference customer. The views must be set
     * up before the first query because it passes in the adapter just created. Event subscription
     * comes last, once the refresh layout has its listener.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initListeners();

        // The mode is fixed here for the views and adapter; the search button reads the same flag
        // again on each click.
        if (XApi.ifusenetwork) {
            trl_saleorders.setAutoLoadMore(true);
            trl_saleorders.setEnableRefresh(true);
            trl_saleorders.setEnableLoadmore(true);
            initViews_online();
            doP_online(trl_saleorders, type);
        } else {
            trl_saleorders.setEnableRefresh(false);
            trl_saleorders.setEnableLoadmore(false);
            initViews();
            doP();
        }
        initEvents();
    }

    /**
     * Each refund event from the bus is turned into a one-value Observable observed on the main
     * thread, so the dialog and refresh calls below run on the UI thread.
     */
    private void initEvents() {
        BusProvider.getBus()
                .subscribe(this, new RxBus.Callback<RefundSuccessfromCustomerHistoryEvent>() {
                    @Override
                    public void onEvent(RefundSuccessfromCustomerHistoryEvent refundSuccessfromCustomerHistoryEvent) {
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                e.onNext(true);
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // The dialog is a static field, so it is checked for null and for
                                // being shown before it is dismissed.
                                if (CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online != null && CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online.isShowing()) {
                                    CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online.dismiss();
                                }

                                // This fires the refresh listener set in initViews_online, which
                                // resets page and type to 1 and reloads.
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

    @Override
    public void onDestroyView() {
        // Unregistering before the views are torn down stops later refund events from touching
        // unbound views.
        BusProvider.getBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public CustomerHistoryPresenter newP() {
        return new CustomerHistoryPresenter();
    }

    /**
     * Every network error gets the same short toast; the error object is not inspected.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * Sends the current dates, key, page and type with the customer id; the parameter shadows the
     * field and is the layout the request came from.
     */
    private void doP_online(TwinklingRefreshLayout trl_saleorders, int type) {
        getP().getSaleorders_salehistory_online(date_start, date_end, saleorders_customerHistory_onlineAdapter, key, customer.getCustomer_id(), page, trl_saleorders, type);
    }

    private void initViews_online() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_saleorders.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and is filled later through the presenter.
        saleorders_customerHistory_onlineAdapter = new Saleorders_CustomerHistory_OnlineAdapter(getActivity(), new ArrayList<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean>());
        rv_saleorders.setAdapter(saleorders_customerHistory_onlineAdapter);
        rv_saleorders.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        saleorders_customerHistory_onlineAdapter.setOnItemClickListener(new Saleorders_CustomerHistory_OnlineAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position) {
                // position indexes the adapter's current list, so it must match what the adapter
                // shows.
                GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean order = saleorders_customerHistory_onlineAdapter.getList().get(position);

                CustomerDialog.showCustomerHistorySaleorderitems_OnlineDialog(getActivity(), order);
            }
        });

        trl_saleorders.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-down always restarts at page 1 with type 1, whatever page was reached
                // before.
                page = 1;
                type = 1;

                doP_online(refreshLayout, type);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Once the presenter has reported the last page, only the loading spinner is
                // stopped and a toast is shown.
                if (islastpage) {
                    ToastUtils.showToastShort(R.string.isalreadylastpage);
                    refreshLayout.finishLoadmore();
                } else {
                    // The page is advanced before the request. If that page fails to load,
                    // loadmorefailed steps it back, so the next load-more asks for the same page
                    // again.
                    page++;
                    type = 2;

                    doP_online(refreshLayout, type);
                }
            }
        });
    }

    /**
     * The local query uses the customer code instead of the id and has no page or type.
     */
    private void doP() {
        getP().getSaleorders_salehistory(date_start, date_end, saleorders_customerHistoryAdapter, key, customer.getCustomer_code());
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_saleorders.setLayoutManager(layoutManager);
        // In local mode this adapter is the only one created, and the online adapter stays null.
        saleorders_customerHistoryAdapter = new Saleorders_CustomerHistoryAdapter(getActivity(), new ArrayList<SALEORDERS>());
        rv_saleorders.setAdapter(saleorders_customerHistoryAdapter);
        rv_saleorders.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        saleorders_customerHistoryAdapter.setOnItemClickListener(new Saleorders_CustomerHistoryAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position) {
                SALEORDERS order = saleorders_customerHistoryAdapter.getList().get(position);

                CustomerDialog.showCustomerHistorySaleorderitemsDialog(getActivity(), order);
            }
        });
    }

    /**
     * Reads the static selection from CustomerNewActivity, so a customer must be selected before
     * this fragment initializes.
     */
    private void initData() {
        customer = CustomerNewActivity.mSelectCustomer;
    }

    private void initListeners() {
        b_startdate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The picker opens at the stored date, with the 1-based month turned back to the
                // picker's 0-based month. On first use all three values are still 0.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        year_startdate = year;
                        // DatePicker months are 0-based. For example, month index 8 becomes 9 and
                        // is padded to "09", and day 5 becomes "05", giving year-09-05.
                        month_startdate = monthOfYear + 1;
                        day_startdate = dayOfMonth;

                        String month = "";
                        if (month_startdate < 10) {
                            month = "0" + month_startdate;
                        } else {
                            month = "" + month_startdate;
                        }

                        String day = "";
                        if (day_startdate < 10) {
                            day = "0" + day_startdate;
                        } else {
                            day = "" + day_startdate;
                        }

                        // Picking a date only updates the field and the button text; the list
                        // changes on the next search or refresh.
                        date_start = year_startdate + "-" + month + "-" + day;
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
                // Same conversion and padding as the start date, written to the end-date fields.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        year_enddate = year;
                        month_enddate = monthOfYear + 1;
                        day_enddate = dayOfMonth;

                        String month = "";
                        if (month_enddate < 10) {
                            month = "0" + month_enddate;
                        } else {
                            month = "" + month_enddate;
                        }

                        String day = "";
                        if (day_enddate < 10) {
                            day = "0" + day_enddate;
                        } else {
                            day = "" + day_enddate;
                        }

                        date_end = year_enddate + "-" + month + "-" + day;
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
                // A search reads the key. In network mode it restarts at page 1 with a replace.
                if (XApi.ifusenetwork) {
                    key = et_saleorderno.getText().toString();
                    page = 1;
                    type = 1;

                    doP_online(trl_saleorders, type);
                } else {
                    // In local mode the key and the current dates are re-queried with no paging
                    // state involved.
                    key = et_saleorderno.getText().toString();
                    doP();
                }
            }
        });
    }

    /**
     * The count is the list size. Each order's quantity and amount go through Double.valueOf and
     * are summed with CalculationUtils.add; for example, quantities 1.5 and 2 give 3.5. Both
     * totals are shown through round2half_up.
     */
    public void updateSaleorders(List<SALEORDERS> saleorders) {
        tv_strokecount.setText("" + saleorders.size());
        double salequantity = 0, total_saleamount = 0;
        for (int i = 0; i < saleorders.size(); i++) {
            salequantity = CalculationUtils.add(salequantity, Double.valueOf(saleorders.get(i).getTotal_qty()));
            total_saleamount = CalculationUtils.add(total_saleamount, Double.valueOf(saleorders.get(i).getTotal_amount()));
        }
        tv_salequantity.setText("" + NumberUtils.round2half_up(salequantity));
        tv_total_saleamount.setText("" + NumberUtils.round2half_up(total_saleamount));
    }

    /**
     * Same sums as the local version, but the quantity is formatted with formatTotalqty, while the
     * amount still uses round2half_up.
     */
    public void updateSaleordersOnline(List<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean> list) {
        tv_strokecount.setText("" + list.size());
        double salequantity = 0, total_saleamount = 0;
        for (int i = 0; i < list.size(); i++) {
            salequantity = CalculationUtils.add(salequantity, Double.valueOf(list.get(i).getTotal_qty()));
            total_saleamount = CalculationUtils.add(total_saleamount, Double.valueOf(list.get(i).getTotal_amount()));
        }
        tv_salequantity.setText("" + NumberUtils.formatTotalqty(salequantity));
        tv_total_saleamount.setText("" + NumberUtils.round2half_up(total_saleamount));
    }

    /**
     * Undoes the page++ from onLoadMore so the failed page is requested again.
     */
    public void loadmorefailed() {
        page--;
    }

    /**
     * Read by onLoadMore to stop further page requests.
     */
    public void setislastpage(boolean islastpage) {
        this.islastpage = islastpage;
    }
}
