/*
 * initData publishes the fragment through the static instance, builds two lists (found orders on
 * top, the chosen order's items below) and wires every button before showing the order-number
 * search with the detail hidden. A search button checks its input, then startQuery resets the
 * paging state and doQuery passes the input text, the order adapter, the page and the refresh
 * layout to the presenter. Tapping a found order runs updateSaleorder, which fills the header and
 * then loads the items either through the presenter or from local data. Every change to the item
 * adapter goes through its observer into updateRefundTotal, so the totals always follow the
 * checked rows. The public setters keep the online flag, the last-page flag and the page number
 * that refresh and load-more rely on.
 */
package cn.calsato.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.R;
import cn.calsato.bean.RefundbysaleordernoEditBean;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.presenter.RefundBySaleordernoPresenter;
import cn.calsato.ui.adapter.RefundbybarcodeAdapter;
import cn.calsato.ui.adapter.RefundbysaleordernoAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Looks up a sale order for a refund, by order number, by product barcode in a date range or by
 * member in a date range. Online results come page by page from the server, with the local
 * database as the fallback. The chosen order's items are listed with their refundable quantity and
 * amount; the host screen reads the checked items and edit values when b_confirm is pressed.
 */
public class RefundBySaleordernoFragment extends XFragment<RefundBySaleordernoPresenter> {

    @BindView(R.id.et_saleorderno)
    EditText et_saleorderno;
    @BindView(R.id.b_querysaleorder)
    Button b_querysaleorder;
    @BindView(R.id.tv_saleordernumber)
    TextView tv_saleordernumber;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_customer_saleorder)
    TextView tv_customer_saleorder;
    @BindView(R.id.tv_total_legalrefundamount)
    TextView tv_total_legalrefundamount;
    @BindView(R.id.tv_total_salemode)
    TextView tv_total_salemode;
    @BindView(R.id.tv_cashier)
    TextView tv_cashier;
    @BindView(R.id.tv_total_legalrefundquantity)
    TextView tv_total_legalrefundquantity;
    @BindView(R.id.tv_payment)
    TextView tv_payment;
    @BindView(R.id.tv_employee_saleordervalue)
    TextView tv_employee_saleordervalue;
    @BindView(R.id.rv_refundbysaleorderno)
    RecyclerView rv_refundbysaleorderno;
    @BindView(R.id.cb_refundbysaleorderno)
    CheckBox cb_refundbysaleorderno;
    @BindView(R.id.b_querysaleorderbybarcode)
    Button b_querysaleorderbybarcode;
    @BindView(R.id.b_querysaleorderbycustomer)
    Button b_querysaleorderbycustomer;
    @BindView(R.id.ll_querysaleorderbysaleorderno)
    LinearLayout ll_querysaleorderbysaleorderno;
    @BindView(R.id.ll_querysaleorderbybarcode)
    LinearLayout ll_querysaleorderbybarcode;
    @BindView(R.id.ll_querysaleorderbycustomer)
    LinearLayout ll_querysaleorderbycustomer;
    @BindView(R.id.b_querysaleorderbysaleorderno)
    Button b_querysaleorderbysaleorderno;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    @BindView(R.id.et_productbarcode)
    EditText et_productbarcode;
    @BindView(R.id.b_startdate)
    Button b_startdate;
    @BindView(R.id.b_enddate)
    Button b_enddate;
    @BindView(R.id.b_querysaleorderbarcode)
    Button b_querysaleorderbarcode;
    @BindView(R.id.rv_saleorder)
    RecyclerView rv_saleorder;
    /**
     * The host screen sets its own click listener on this button to start the refund.
     */
    @BindView(R.id.b_confirm)
    public Button b_confirm;
    @BindView(R.id.et_customer)
    EditText et_customer;
    @BindView(R.id.b_startdate_customer)
    Button b_startdate_customer;
    @BindView(R.id.b_enddate_customer)
    Button b_enddate_customer;
    @BindView(R.id.b_querysaleordercustomer)
    Button b_querysaleordercustomer;
    @BindView(R.id.tv_refundquantity)
    TextView tv_refundquantity;
    @BindView(R.id.tv_refundamount)
    TextView tv_refundamount;
    @BindView(R.id.trl_saleorders)
    TwinklingRefreshLayout trl_saleorders;

    /**
     * Payment records of the order shown, read by the refund screen to split the refund.
     */
    public static List<PAYRECORDS> payrecords = new ArrayList<>();

    /**
     * Set in initData and cleared in onDestroy only if it still points to this fragment, so other
     * screens reach whichever fragment is live.
     */
    private static RefundBySaleordernoFragment instance;

    public static RefundBySaleordernoFragment getInstance() {
        return instance;
    }

    /**
     * The three search kinds; showQuery uses them to pick the visible input row and doQuery uses
     * them to pick the presenter call.
     */
    private static final int QUERY_SALEORDERNO = 1;
    private static final int QUERY_BARCODE = 2;
    private static final int QUERY_CUSTOMER = 3;

    private RefundbybarcodeAdapter refundbybarcodeAdapter;
    private RefundbysaleordernoAdapter refundbysaleordernoAdapter;
    /**
     * The order whose items are shown; refreshui(false) sets it back to null.
     */
    private SALEORDERS saleorder;
    /**
     * Decides in updateSaleorder whether items and payment come from the presenter or from the
     * local database.
     */
    private boolean ifonlinedata;
    /**
     * When true, load-more stops without a request; startQuery clears it for each new search.
     */
    private boolean islastpage;
    /**
     * The page asked for next; 1 for a new search or a refresh, raised by load-more and lowered
     * again by loadmorefailed.
     */
    private int page = 1;
    /**
     * The search that pull-to-refresh and load-more repeat.
     */
    private int querytype = QUERY_SALEORDERNO;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set first, so the fragment can be reached even while the rest of the setup runs.
        instance = this;
        // Emptied so that payments of an order shown earlier are not carried into this screen.
        payrecords = new ArrayList<>();
        initViews();
        initListeners();
        showQuery(QUERY_SALEORDERNO);
        // Must run after initViews, because it empties the item adapter created there; it hides
        // the detail and confirm button until an order is chosen.
        refreshui(false);
    }

    private void initViews() {
        rv_saleorder.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both adapters start with empty lists, so they hold data before any search.
        refundbybarcodeAdapter = new RefundbybarcodeAdapter(getActivity(), new ArrayList<SALEORDERS>());
        rv_saleorder.setAdapter(refundbybarcodeAdapter);

        rv_refundbysaleorderno.setLayoutManager(new LinearLayoutManager(getActivity()));
        refundbysaleordernoAdapter = new RefundbysaleordernoAdapter(getActivity(), new ArrayList<SALEORDERITEMS>());
        rv_refundbysaleorderno.setAdapter(refundbysaleordernoAdapter);
        // Checking a row or editing its refund redraws that row, so the totals follow every change.
        refundbysaleordernoAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateRefundTotal();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                updateRefundTotal();
            }
        });

        // Every date button starts with today's date in the text form formatDate makes; pickDate
        // parses that text back, so the two must stay in step.
        String today = formatDate(Calendar.getInstance());
        b_startdate.setText(today);
        b_enddate.setText(today);
        b_startdate_customer.setText(today);
        b_enddate_customer.setText(today);

        // Pull actions stay off until a search returns online data.
        trl_saleorders.setEnableRefresh(false);
        trl_saleorders.setEnableLoadmore(false);
    }

    private static String formatDate(Calendar calendar) {
        // Calendar.MONTH counts from 0, hence the +1: January (0) prints as 01, and %02d pads a
        // day of 5 to 05.
        return String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void pickDate(final Button button) {
        // Reads year, month and day back from the button text, which holds only text made by
        // formatDate.
        String[] ymd = button.getText().toString().split("-");
        DatePickerDialog date = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Only year, month and day are set; the time of day is never used because
                // formatDate ignores it.
                calendar.set(year, monthOfYear, dayOfMonth);
                button.setText(formatDate(calendar));
            }
        }, Integer.valueOf(ymd[0]), Integer.valueOf(ymd[1]) - 1, Integer.valueOf(ymd[2]));
        DialogUtils.setkeyfordatepickerdialog(date);
        date.show();
    }

    /**
     * Shows the input row of one search kind and hides the other two.
     */
    private void showQuery(int type) {
        ll_querysaleorderbysaleorderno.setVisibility(type == QUERY_SALEORDERNO ? View.VISIBLE : View.GONE);
        ll_querysaleorderbybarcode.setVisibility(type == QUERY_BARCODE ? View.VISIBLE : View.GONE);
        ll_querysaleorderbycustomer.setVisibility(type == QUERY_CUSTOMER ? View.VISIBLE : View.GONE);
        b_querysaleorderbysaleorderno.setSelected(type == QUERY_SALEORDERNO);
        b_querysaleorderbybarcode.setSelected(type == QUERY_BARCODE);
        b_querysaleorderbycustomer.setSelected(type == QUERY_CUSTOMER);
    }

    /**
     * Runs the current search: type 1 starts again from page 1, type 2 loads the next page. Without
     * network the local database is searched at once.
     */
    private void doQuery(int type) {
        // Switches on the stored querytype, not on the argument, so refresh and load-more repeat
        // the last search kind that was actually run.
        switch (querytype) {
            case QUERY_SALEORDERNO:
                if (XApi.ifusenetwork) {
                    // The input text is read now, not when the search started, so a refresh or
                    // load-more after editing the box uses the edited text.
                    getP().getSaleorders_salehistory_onlinebysaleorderno("", "", et_saleorderno.getText().toString(), refundbybarcodeAdapter, page, trl_saleorders, type);
                } else {
                    // The offline searches get no page or refresh layout, so local results are not
                    // paged.
                    getP().querysaleorder(et_saleorderno.getText().toString(), this, refundbybarcodeAdapter);
                }
                break;
            case QUERY_BARCODE:
                if (XApi.ifusenetwork) {
                    getP().getSaleorders_salehistory_onlinebyproduct(b_startdate.getText().toString(), b_enddate.getText().toString(), et_productbarcode.getText().toString(), refundbybarcodeAdapter, page, trl_saleorders, type);
                } else {
                    getP().getSaleOrdersbybarcodeanddate(et_productbarcode.getText().toString(), b_startdate.getText().toString(), b_enddate.getText().toString(), refundbybarcodeAdapter);
                }
                break;
            case QUERY_CUSTOMER:
                if (XApi.ifusenetwork) {
                    getP().getSaleorders_salehistory_onlinebyCustomer(b_startdate_customer.getText().toString(), b_enddate_customer.getText().toString(), et_customer.getText().toString(), refundbybarcodeAdapter, page, trl_saleorders, type);
                } else {
                    getP().getSaleOrdersbycustomeranddate(et_customer.getText().toString(), b_startdate_customer.getText().toString(), b_enddate_customer.getText().toString(), refundbybarcodeAdapter);
                }
                break;
        }
    }

    private void startQuery(int type) {
        // querytype changes only here, when a search is actually started, never when the user just
        // switches the visible search row.
        querytype = type;
        page = 1;
        islastpage = false;
        // Argument 1 marks this as a first-page load, not a load-more.
        doQuery(1);
    }

    private void initListeners() {
        b_querysaleorderbysaleorderno.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only switches the visible input row; querytype stays as it was, so a pull on the
                // list still repeats the last search that ran.
                showQuery(QUERY_SALEORDERNO);
            }
        });
        b_querysaleorderbybarcode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showQuery(QUERY_BARCODE);
            }
        });
        b_querysaleorderbycustomer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showQuery(QUERY_CUSTOMER);
            }
        });
        b_querysaleorder.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty box is rejected with a toast before any paging state is touched.
                if (TextUtils.isEmpty(et_saleorderno.getText().toString())) {
                    ToastUtils.showToastShort(R.string.refund_tip_saleordernocannotbenull);
                    return;
                }
                startQuery(QUERY_SALEORDERNO);
            }
        });
        b_querysaleorderbarcode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_productbarcode.getText().toString())) {
                    ToastUtils.showToastShort(R.string.refund_tip_barcodecannotbenull);
                    return;
                }
                startQuery(QUERY_BARCODE);
            }
        });
        b_querysaleordercustomer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_customer.getText().toString())) {
                    ToastUtils.showToastShort(R.string.refund_tip_customercodeorcustomerphonenumbercannotbenull);
                    return;
                }
                startQuery(QUERY_CUSTOMER);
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
        b_startdate_customer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pickDate(b_startdate_customer);
            }
        });
        b_enddate_customer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pickDate(b_enddate_customer);
            }
        });
        refundbybarcodeAdapter.setOnItemClickListener(new RefundbybarcodeAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Loads the tapped order's header and items into the lower part of the screen.
                updateSaleorder(refundbybarcodeAdapter.getList().get(position));
            }
        });
        cb_refundbysaleorderno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks or unchecks every row at once; rows that cannot be refunded any more are
                // left out by getSelectedList anyway.
                if (RefundbysaleordernoAdapter.isSelected != null) {
                    // The check map is static on the adapter class and keyed by row position, so
                    // every row index of the current list is written.
                    for (int i = 0; i < refundbysaleordernoAdapter.getItemCount(); i++) {
                        RefundbysaleordernoAdapter.isSelected.put(i, cb_refundbysaleorderno.isChecked());
                    }
                    // This redraw fires the onChanged observer, which recomputes the refund
                    // totals.
                    refundbysaleordernoAdapter.notifyDataSetChanged();
                }
            }
        });
        trl_saleorders.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh restarts from page 1 with the same querytype and the box text as it
                // stands now.
                page = 1;
                doQuery(1);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (islastpage) {
                    ToastUtils.showToastShort(R.string.isalreadylastpage);
                    // No request is made at the last page, so the spinner has to be stopped here
                    // or it would keep running.
                    refreshLayout.finishLoadmore();
                    return;
                }
                // The page goes back one in loadmorefailed when the next page comes back empty.
                page++;
                doQuery(2);
            }
        });
    }

    /**
     * Fills the search box and searches by that order number; screens opened for one order call
     * it once this fragment is added.
     */
    public void querybysaleorderno(String saleorderno) {
        // A null or empty number leaves the screen unchanged.
        if (TextUtils.isEmpty(saleorderno)) {
            return;
        }
        showQuery(QUERY_SALEORDERNO);
        et_saleorderno.setText(saleorderno);
        // The search row is shown before searching, so the number typed in is visible in its own
        // row.
        startQuery(QUERY_SALEORDERNO);
    }

    /**
     * Shows the head of the given order and loads its items: from the server for online results,
     * from the local database otherwise.
     */
    public void updateSaleorder(SALEORDERS saleorder) {
        this.saleorder = saleorder;
        // The select-all box is cleared because the new order's rows start out unchecked.
        cb_refundbysaleorderno.setChecked(false);
        tv_saleordernumber.setText(saleorder.getSale_order_no());
        tv_time.setText(saleorder.getSale_date());
        tv_customer_saleorder.setText(saleorder.getCustomer_code());
        tv_cashier.setText(saleorder.getUsername());
        tv_employee_saleordervalue.setText(saleorder.getEmployee_name());
        // Order type 2 shows as takeout; a null or any other value shows as in-store.
        tv_total_salemode.setText(saleorder.getOrder_type() != null && saleorder.getOrder_type() == 2
                ? StringUtils.getString(R.string.ordertype_takeoutfood) : StringUtils.getString(R.string.ordertype_instore));
        // Offline orders paid with COMP get their payment names filled into tv_payment by a local
        // read; every other order maps its payment code through the dictionary.
        if (!ifonlinedata && "COMP".equals(saleorder.getPayment())) {
            PAYRECORDSDBUtils.getInstance().getPayrecordsNameAsync(saleorder.getSale_order_no(), tv_payment);
        } else {
            tv_payment.setText(DictionaryConstants.payment.get(saleorder.getPayment()));
        }
        if (ifonlinedata) {
            // The presenter gets the order and the item adapter and loads the items for this order
            // into it.
            getP().getsaleorderitems(saleorder, refundbysaleordernoAdapter);
        } else {
            // The payment records are read before filtering, because filtersaleorderitems hands
            // them to the item adapter with the lines.
            payrecords = PAYRECORDSDBUtils.getInstance().getPayrecordsSync(saleorder.getSale_order_no());
            filtersaleorderitems(saleorder.getSaleorderitems());
            // Shows the detail and the confirm button now that the lines are in place, and
            // recomputes the totals.
            refreshui(true);
        }
    }

    /**
     * Lists the order's lines in seq order, leaving out lines with no quantity, which have nothing
     * to refund, and sums what can still be refunded.
     */
    public void filtersaleorderitems(List<SALEORDERITEMS> saleorderitems) {
        List<SALEORDERITEMS> list = new ArrayList<>();
        double legalquantity = 0;
        double legalamount = 0;
        for (int i = 0; i < saleorderitems.size(); i++) {
            SALEORDERITEMS item = saleorderitems.get(i);
            // Lines with a quantity of exactly zero are skipped, both in the list and in the
            // totals below.
            if (Double.valueOf(item.getQty()) == 0) {
                continue;
            }
            list.add(item);
            // Refundable quantity is what was sold less what was refunded, summed over lines:
            // quantities 3 and 2 with 1 and 0 refunded give 4.
            legalquantity = CalculationUtils.add(legalquantity, CalculationUtils.sub(Double.valueOf(item.getQty()), Double.valueOf(item.getRefund_qty())));
            // Likewise for money: subtotals 30 and 20 with 10 and 0 refunded give 40.
            legalamount = CalculationUtils.add(legalamount, CalculationUtils.sub(Double.valueOf(item.getSubtotal_price()), Double.valueOf(item.getSubtotal_refund_amount())));
        }
        Collections.sort(list, new Comparator<SALEORDERITEMS>() {
            @Override
            public int compare(SALEORDERITEMS o1, SALEORDERITEMS o2) {
                // A missing seq sorts as 0, ahead of lines with a positive seq; Collections.sort
                // is stable, so lines with equal seq keep their order.
                long s1 = o1.getSeq() == null ? 0 : o1.getSeq();
                long s2 = o2.getSeq() == null ? 0 : o2.getSeq();
                return Long.compare(s1, s2);
            }
        });
        tv_total_legalrefundquantity.setText(NumberUtils.formatTotalqty(legalquantity));
        tv_total_legalrefundamount.setText(NumberUtils.round2half_up(legalamount));
        // Updating the adapter fires its observer, which recomputes the refund totals for the new
        // lines.
        refundbysaleordernoAdapter.updateView(list, payrecords);
    }

    /**
     * Sums the refund quantity and amount of the checked rows.
     */
    private void updateRefundTotal() {
        // Returns before any order is loaded, when the adapter has no check map or list yet.
        if (RefundbysaleordernoAdapter.isSelected == null || refundbysaleordernoAdapter.getList() == null) {
            return;
        }
        double quantity = 0;
        double amount = 0;
        // Only the checked rows are added, so with nothing checked both totals show as zero.
        List<RefundbysaleordernoEditBean> selected = refundbysaleordernoAdapter.getSelectedData();
        for (int i = 0; i < selected.size(); i++) {
            quantity = CalculationUtils.add(quantity, Double.valueOf(selected.get(i).getQuantity()));
            amount = CalculationUtils.add(amount, Double.valueOf(selected.get(i).getAmount()));
        }
        tv_refundquantity.setText(NumberUtils.formatTotalqty(quantity));
        tv_refundamount.setText(NumberUtils.round2half_up(amount));
    }

    /**
     * Shows the order detail and the confirm button only when there is an order to refund.
     */
    public void refreshui(boolean hasresult) {
        if (!hasresult) {
            saleorder = null;
            // Emptying the item list also empties its checks and, through the observer, the
            // totals.
            refundbysaleordernoAdapter.updateView(new ArrayList<SALEORDERITEMS>(), new ArrayList<PAYRECORDS>());
        }
        // INVISIBLE keeps the detail area's space in the layout, while GONE removes the confirm
        // button from it entirely.
        ll_detail.setVisibility(hasresult ? View.VISIBLE : View.INVISIBLE);
        b_confirm.setVisibility(hasresult ? View.VISIBLE : View.GONE);
        // Called directly as well, so the totals are right even when hasresult is true and no
        // adapter change fired the observer.
        updateRefundTotal();
    }

    /**
     * Marks where the listed orders came from; online lists can be refreshed and paged.
     */
    public void setifonlinedata(boolean ifonlinedata) {
        this.ifonlinedata = ifonlinedata;
        trl_saleorders.setEnableRefresh(ifonlinedata);
        trl_saleorders.setEnableLoadmore(ifonlinedata);
        if (ifonlinedata) {
            // Auto load-more is only ever turned on here; with offline data, load-more as a whole
            // is disabled by the line above.
            trl_saleorders.setAutoLoadMore(true);
        }
    }

    public boolean isIfonlinedata() {
        return ifonlinedata;
    }

    public void setislastpage(boolean islastpage) {
        this.islastpage = islastpage;
    }

    public void loadmorefailed() {
        // Undoes the page++ of onLoadMore: if page 3 fails, page goes back to 2 and the next
        // load-more asks for 3 again.
        page--;
    }

    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    public SALEORDERS getSaleorder() {
        return saleorder;
    }

    public List<SALEORDERITEMS> getSelectedList() {
        // Rows checked in the item list; the host screen reads this when b_confirm is pressed.
        return refundbysaleordernoAdapter.getSelectedList();
    }

    public List<RefundbysaleordernoEditBean> getRefundbysaleordernoEditBeans() {
        // The edit values (quantity and amount) of the checked rows, the same data
        // updateRefundTotal sums.
        return refundbysaleordernoAdapter.getSelectedData();
    }

    public RefundbybarcodeAdapter getRefundbybarcodeAdapter() {
        return refundbybarcodeAdapter;
    }

    public RecyclerView getRv_saleorder() {
        return rv_saleorder;
    }

    public EditText getEt_saleorderno() {
        return et_saleorderno;
    }

    public EditText getEt_productbarcode() {
        return et_productbarcode;
    }

    public EditText getEt_customer() {
        return et_customer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compared first, so destroying an older fragment does not clear a newer one that has
        // already taken its place.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public RefundBySaleordernoPresenter newP() {
        return new RefundBySaleordernoPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refundbysaleorderno;
    }
}
