/*
 * Shows a customer list that can be filtered in three ways: by a discount rate picked from the
 * discount list, where row 0 means all customers; by a code, name or phone search key; or by a
 * birth date chosen in a dialog. Each entry point records the last filter used in operationtype
 * and resets page to 0. The refresh and load-more callbacks then repeat the same presenter query
 * with the stored key, date or selected discount row. Adapters are built in initViews before
 * listeners attach to them, and the discount list is requested once at start.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.presenter.CustomerQueryPresenter;
import cn.calsato.ui.adapter.CustomerQuery_customersAdapter;
import cn.calsato.ui.adapter.CustomerQuery_discountsAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.widget.dialog.BirthDatePickerDialog;
import cn.calsato.widget.dialog.CustomerDialog;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class CustomerQueryActivity extends XActivity<CustomerQueryPresenter> {
    @BindView(R.id.rv_discounts)
    RecyclerView rv_discounts;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.rv_customers)
    RecyclerView rv_customers;
    @BindView(R.id.b_query)
    Button b_query;
    @BindView(R.id.ll_birthdate_query)
    LinearLayout ll_birthdate_query;
    @BindView(R.id.b_birthdate)
    Button b_birthdate;
    @BindView(R.id.rg_birthdatetype)
    RadioGroup rg_birthdatetype;
    private CustomerQuery_customersAdapter customerQuery_customersAdapter;
    private CustomerQuery_discountsAdapter customerQuery_discountsAdapter;
    private BirthDatePickerDialog datePickerDialog;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.trl_customers)
    TwinklingRefreshLayout trl_customers;

    /**
     * Page index sent to the presenter. Refresh sets it back to 0 and each load-more adds one, so
     * after a fresh query and two load-mores the next request asks for page 2. Being static, it is
     * shared by every instance of this activity.
     */
    public static int page = 0;
    public static int type = 0;//表示加载方式,0代表刷新,1代表加载更多

    private int birthdatetype = 0;

    public int operationtype = 0;//表示最后使用的操作方式，0代表折扣查询，1代表搜索，2代表生日查询
    /**
     * Search text captured when the search button was last pressed. Refresh and load-more reuse it
     * instead of re-reading the edit box, so unsubmitted edits do not change paging.
     */
    private String key = "";
    /**
     * Birth date and its type from the last birthday query, kept so paging can repeat that query
     * without the dialog.
     */
    private String s_birthdate;
    private int i_birthdatetype;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Adapters are created in initViews, so it must run before initListeners, which attaches a
        // click listener to the discount adapter.
        initViews();
        initListeners();
        doP();
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Starting a search switches paging to mode 1 and moves the discount highlight
                // back to row 0, so no single discount looks active.
                key = et_search.getText().toString();
                operationtype = 1;
                customerQuery_discountsAdapter.setSelection(0);
                page = 0;
                type = 0;
                getP().getCustomers_search_codenamephonenumber(key, customerQuery_customersAdapter, page, type, trl_customers);
            }
        });
        b_query.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                CustomerDialog.showbirthdatequerydialog(CustomerQueryActivity.this);
            }
        });
        customerQuery_discountsAdapter.setOnItemClickListener(new CustomerQuery_discountsAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                operationtype = 0;
                // Row 0 of the discount list stands for all customers, and any later row maps to
                // list element position - 1. For example, tapping row 3 queries the discount rate
                // of element 2.
                if (position == 0) {
                    page = 0;
                    type = 0;
                    getP().getCustomerQuery_customersAll(customerQuery_customersAdapter, page, type, trl_customers);
                } else if (position > 0) {
                    page = 0;
                    type = 0;
                    getP().getCustomerQuery_customers(customerQuery_discountsAdapter.getList().get(position - 1).getDiscount_rate(), customerQuery_customersAdapter, page, type, trl_customers);
                }
            }
        });
        // Both callbacks branch on operationtype to repeat whichever query ran last. Refresh
        // restarts at page 0 with type 0, while load-more advances page and sets type 1.
        trl_customers.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (operationtype == 0) {
                    // In discount mode, the adapter's selected row decides between the
                    // all-customers query and a single discount rate, using the same minus-one
                    // offset as the click handler.
                    if(customerQuery_discountsAdapter.getSelected()==0){
                        page = 0;
                        type = 0;
                        getP().getCustomerQuery_customersAll(customerQuery_customersAdapter, page, type, trl_customers);
                    }else if(customerQuery_discountsAdapter.getSelected()>0){
                        page = 0;
                        type = 0;
                        getP().getCustomerQuery_customers(customerQuery_discountsAdapter.getList().get(customerQuery_discountsAdapter.getSelected()-1).getDiscount_rate(), customerQuery_customersAdapter, page, type, trl_customers);
                    }
                } else if (operationtype == 1) {
                    page = 0;
                    type = 0;
                    getP().getCustomers_search_codenamephonenumber(key, customerQuery_customersAdapter, page, type, trl_customers);
                } else if (operationtype == 2) {
                    page = 0;
                    type = 0;
                    // Null is passed for the dialog because the birthday query started from
                    // searchbybirthday is the only one given a dialog to hand over.
                    getP().getCustomers_search_birthdate(s_birthdate, customerQuery_customersAdapter, i_birthdatetype, null, page, type, trl_customers);
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (operationtype == 0) {
                    if (customerQuery_discountsAdapter.getSelected() == 0) {
                        // page is incremented before the call, so the request asks for the next
                        // page; on the first load-more, 0 becomes 1.
                        page++;
                        type = 1;
                        getP().getCustomerQuery_customersAll(customerQuery_customersAdapter, page, type, trl_customers);
                    } else if (customerQuery_discountsAdapter.getSelected() > 0) {
                        page++;
                        type = 1;
                        getP().getCustomerQuery_customers(customerQuery_discountsAdapter.getList().get(customerQuery_discountsAdapter.getSelected()-1).getDiscount_rate(), customerQuery_customersAdapter, page, type, trl_customers);
                    }
                } else if (operationtype == 1) {
                    page++;
                    type = 1;
                    getP().getCustomers_search_codenamephonenumber(key, customerQuery_customersAdapter, page, type, trl_customers);
                } else if (operationtype == 2) {
                    page++;
                    type = 1;
                    getP().getCustomers_search_birthdate(s_birthdate, customerQuery_customersAdapter, i_birthdatetype, null, page, type, trl_customers);
                }
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key down and key up, but the search is clicked only on
                // down, so one press runs a single search.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_search.performClick();
                    }
                    return true;
                }else  if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN){
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    private void doP() {
        // Only the discount list is requested here. Customer queries start from the listeners or
        // from the public methods below.
        getP().getCustomerDiscounts(customerQuery_discountsAdapter);
    }

    private void initViews() {
        // Refresh and load-more are enabled, and load-more also fires automatically as the list is
        // scrolled to its end.
        trl_customers.setEnableRefresh(true);
        trl_customers.setEnableLoadmore(true);
        trl_customers.setAutoLoadMore(true);
        //折扣集合的recycleview
        LinearLayoutManager mLayoutManager_discounts = new LinearLayoutManager(this);
        rv_discounts.setLayoutManager(mLayoutManager_discounts);
        // Both adapters start with empty lists; their contents are filled through the presenter
        // calls that receive them.
        customerQuery_discountsAdapter = new CustomerQuery_discountsAdapter(this, new ArrayList<CUSTOMERS>());
        rv_discounts.setAdapter(customerQuery_discountsAdapter);
        rv_discounts.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).showLastDivider().size(1).build()
        );
        //顾客集合的recycleview
        LinearLayoutManager mLayoutManager_customers = new LinearLayoutManager(this);
        rv_customers.setLayoutManager(mLayoutManager_customers);
        customerQuery_customersAdapter = new CustomerQuery_customersAdapter(this, new ArrayList<CUSTOMERS>());
        rv_customers.setAdapter(customerQuery_customersAdapter);
        rv_customers.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.drawable_colordivider_sub).showLastDivider().size(1).build()
        );
    }


    @Override
    public CustomerQueryPresenter newP() {
        return new CustomerQueryPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customerquery;
    }

    /**
     * Returns to discount mode, highlights row 0 and reloads page 0 with the current search key. A
     * later refresh in mode 0 with row 0 selected then requests all customers.
     */
    public void defaultload() {
        operationtype = 0;
        customerQuery_discountsAdapter.setSelection(0);
        page = 0;
        type = 0;
        getP().getCustomers_search_codenamephonenumber(key, customerQuery_customersAdapter, page, type, trl_customers);
    }

    /**
     * Stores the chosen date and type so refresh and load-more can repeat this query in mode 2. It
     * then asks for page 0 and passes the dialog on to the presenter.
     */
    public void searchbybirthday(String m_birthdate, int i_birthdatetype, DialogPlus dialog) {
        s_birthdate = m_birthdate;
        this.i_birthdatetype = i_birthdatetype;
        operationtype = 2;
        customerQuery_discountsAdapter.setSelection(0);
        page = 0;
        type = 0;
        getP().getCustomers_search_birthdate(m_birthdate, customerQuery_customersAdapter, i_birthdatetype, dialog, page, type, trl_customers);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs before the focused view's own key listener. It handles only key-down events from a
        // non-virtual keyboard on a device flagged as the integrated machine; all other events go
        // to the default dispatch.
        if (event.getDeviceId() != KeyCharacterMap.VIRTUAL_KEYBOARD && BaseApp.getBaseInstance().isIfIntegratedmachine() && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    // With the birthday dialog open, Enter presses the dialog's query button and
                    // is consumed. Otherwise break passes Enter on to the default dispatch, which
                    // can reach the search box listener.
                    if(CustomerDialog.dialogbirthdatequery!=null&&CustomerDialog.dialogbirthdatequery.isShowing()){
                        CustomerDialog.dialogbirthdatequery.findViewById(R.id.b_query).performClick();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_ESCAPE:
                    // Escape closes an open birthday dialog first. Only when no dialog is showing
                    // does it leave the activity.
                    if(CustomerDialog.dialogbirthdatequery!=null&&CustomerDialog.dialogbirthdatequery.isShowing()){
                        CustomerDialog.dialogbirthdatequery.dismiss();
                        return true;
                    }
                    finish();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
