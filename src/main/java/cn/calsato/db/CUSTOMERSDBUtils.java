/*
 * Wraps greenDAO access to the CUSTOMERS table, plus one SALEORDERS update, behind a shared
 * instance used by the customer and sales screens. Most queries start from a base filter of
 * Del_flag 0, the configured company and Enabled 1. They then add an outlet rule: a row passes
 * when it belongs to SettingsConstants.outlet_id with Shared 0 or 1, or to another outlet with
 * Shared 1. Synchronous methods return rows or write on the caller's thread, and the rest hand
 * results to views, adapters or activities on the Android main thread through greenDAO's RxJava 1
 * queries or RxJava 2 Observables. Every customer write stamps Update_date, and most run inside a
 * session transaction before updating the screen; the paging methods share the static
 * CustomerQueryActivity.page counter with the query screen.
 */
package cn.calsato.db;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.DialogLoadingView;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERCHANGES;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.CUSTOMERSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.event.RefurbishCustomerActEvent;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerExchangeActivity;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.activity.CustomerPasswordActivity;
import cn.calsato.ui.activity.CustomerQueryActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.CustomerNewAdapter;
import cn.calsato.ui.adapter.CustomerQuery_customersAdapter;
import cn.calsato.ui.adapter.CustomerQuery_discountsAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.Utils;
import cn.calsato.variables.CustomerVars;
import cn.calsato.widget.popupwindow.CustomerBirthdayPopupWindow;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.rx.RxDao;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CUSTOMERSDBUtils {

    /**
     * DAO taken from the App's DaoSession; every customer query and write here goes through it,
     * and its session supplies runInTx for the transactional writes.
     */
    private CUSTOMERSDao customersDao;
    /**
     * Rx view of the same DAO, built once in the constructor.
     */
    private RxDao<CUSTOMERS,Long> rxcustomersDao;

    /**
     * Stays null until the first getInstance call creates the shared object.
     */
    private static CUSTOMERSDBUtils instance = null;

    /**
     * Checks, locks on the class and checks again, so two threads racing on the first call do not
     * both construct an instance; later calls return the existing one without taking the lock.
     */
    public static CUSTOMERSDBUtils getInstance() {
        if (instance == null) {
            synchronized (CUSTOMERSDBUtils.class) {
                if (instance == null) {
                    instance = new CUSTOMERSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * App.getInstance() must already hold a DaoSession, because both DAO fields are read from it
     * here.
     */
    public CUSTOMERSDBUtils(){
        customersDao = App.getInstance().getDaoSession().getCUSTOMERSDao();
        rxcustomersDao = customersDao.rx();
    }

    /**
     * Returns, on the caller's thread, the customers whose code, phone number or name contains the
     * trimmed key. A null key throws at trim before any query is built.
     */
    public List<CUSTOMERS> getCustomers(String key){
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        // Each where or whereOr call adds one more condition that greenDAO ANDs with the others,
        // so the OR over the three text columns and the OR over the outlet branches must both
        // hold.
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),CUSTOMERSDao.Properties.Enabled.eq(1))
         .whereOr(CUSTOMERSDao.Properties.Customer_code.like("%"+key.trim()+"%"),CUSTOMERSDao.Properties.Phone_number.like("%"+key.trim()+"%"),CUSTOMERSDao.Properties.Customer_name.like("%"+key.trim()+"%"));
        WhereCondition condition1 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0));//不是分享的当前门店会员
        WhereCondition condition2 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的当前门店会员
        WhereCondition condition3 = qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的其他门店会员
        // Together the branches admit every current-outlet customer whose Shared is 0 or 1, and
        // another outlet's customer only when Shared is 1; an unshared customer of another outlet
        // never appears.
        qb.whereOr(condition1,condition2,condition3);
        return qb.list();
    }
    /**
     * Looks up one customer by exact Customer_code under the base and outlet filters. It returns
     * null for a null or empty key and when nothing matches.
     */
    public CUSTOMERS getCustomerSync(String key){

        if (TextUtils.isEmpty(key))
            return null;
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),CUSTOMERSDao.Properties.Customer_code.eq(key),CUSTOMERSDao.Properties.Enabled.eq(1));
        WhereCondition condition1 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0));//不是分享的当前门店会员
        WhereCondition condition2 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的当前门店会员
        WhereCondition condition3 = qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的其他门店会员
        qb.whereOr(condition1,condition2,condition3);
        // greenDAO's unique() gives null for no row and throws when more than one row matches, so
        // a code must occur at most once among the visible customers.
        return qb.unique();
    }

    /**
     * Does the same exact-code lookup as getCustomerSync through greenDAO's Rx query, then on the
     * main thread writes name/code, balance and points into the three given TextViews.
     */
    public void getCustomerAsync_refund(String key, final TextView tv_customernameandcode, final TextView tv_customerbalance, final TextView tv_customerpoint){
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),CUSTOMERSDao.Properties.Customer_code.eq(key),CUSTOMERSDao.Properties.Enabled.eq(1));
        WhereCondition condition1 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0));//不是分享的当前门店会员
        WhereCondition condition2 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的当前门店会员
        WhereCondition condition3 = qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的其他门店会员
        qb.whereOr(condition1,condition2,condition3);
        qb.rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CUSTOMERS>() {
            @Override
            public void call(CUSTOMERS customers) {
                // When no customer matches, the views keep their previous text.
                if (customers!=null){
                    tv_customernameandcode.setText(customers.getCustomer_name()+"/"+customers.getCustomer_code());
                    tv_customerbalance.setText(StringUtils.getString(R.string.customerbalance)+NumberUtils.round2half_up(customers.getBalance()));
                    // Point is stored as a string and parsed with Double.valueOf before rounding,
                    // so a null or non-numeric value throws inside this callback.
                    tv_customerpoint.setText(StringUtils.getString(R.string.customerpoint)+NumberUtils.roundCustomerPointhalf_up(Double.valueOf(customers.getPoint())));
                }
            }
        });
    }

    /**
     * Applies one CUSTOMERCHANGES record to the stored customer on the caller's thread. The row is
     * found by Customer_id with Del_flag 0, Enabled 1 and the outlet rule, but without the company
     * filter; when no row matches, nothing is written.
     */
    public void updateCustomerPointandBalanceSync(CUSTOMERCHANGES customerchanges){
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),CUSTOMERSDao.Properties.Customer_id.eq(customerchanges.getCustomer_id()),CUSTOMERSDao.Properties.Enabled.eq(1));
        WhereCondition condition1 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0));//不是分享的当前门店会员
        WhereCondition condition2 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的当前门店会员
        WhereCondition condition3 = qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的其他门店会员
        qb.whereOr(condition1,condition2,condition3);
        CUSTOMERS customers = qb.unique();
        if(customers!=null){
            // Points grow by Increment_point: a stored "100" with an increment of "20" becomes the
            // string form of CalculationUtils.add(100, 20), that is 120. Null or non-numeric
            // strings make Double.valueOf throw.
            customers.setPoint(""+ CalculationUtils.add(Double.valueOf(customers.getPoint()),Double.valueOf(customerchanges.getIncrement_point())));

            // Balance moves the other way and is reduced by Increment_balance. A balance of 50
            // with an increment of 30 leaves 20, and an increment of -30 raises it to 80.
            customers.setBalance(""+CalculationUtils.sub(Double.valueOf(customers.getBalance()),Double.valueOf(customerchanges.getIncrement_balance())));

            customers.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));//设置更新时间
            // The update writes by primary key. The same object then becomes both
            // CustomerVars.customer_consumption and the App's current customer, so both hold the
            // new point and balance values.
            customersDao.update(customers);
            CustomerVars.customer_consumption = customers;
            App.getInstance().setCustomer(customers);
        }

    }

    /**
     * Synchronously returns the customers whose code or phone number equals the key exactly. The
     * base filter already pins the current outlet, so only the first two outlet branches can
     * match, and the result is this outlet's customers with Shared 0 or 1.
     */
    public List<CUSTOMERS> getCustomers_RefundQuerySync(String key){
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Enabled.eq(1))
           .whereOr(CUSTOMERSDao.Properties.Customer_code.eq(key),CUSTOMERSDao.Properties.Phone_number.eq(key));
        WhereCondition condition1 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0));//不是分享的当前门店会员
        WhereCondition condition2 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的当前门店会员
        WhereCondition condition3 = qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的其他门店会员
        qb.whereOr(condition1,condition2,condition3);
        return qb.list();
    }
    /**
     * Counts every customer visible under the base and outlet filters. The count is formatted with
     * the customerquery_totalcustomerquantity string and written both to the TextView and to the
     * adapter row at position. An empty customersList ends the method before any query runs, and a
     * null one throws at size().
     */
    public void getCustomerQuantityAll(final List<CUSTOMERS> customersList, final TextView tv_customerquantity, final CustomerQuery_discountsAdapter customerQuery_discountsAdapter, final int position){
        if (customersList.size()==0)
            return;
        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<CUSTOMERS> qb_customerquantity = customersDao.queryBuilder();
                qb_customerquantity.where(CUSTOMERSDao.Properties.Del_flag.eq(0),CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),CUSTOMERSDao.Properties.Enabled.eq(1));
                WhereCondition condition1 = qb_customerquantity.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0));//不是分享的当前门店会员
                WhereCondition condition2 = qb_customerquantity.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的当前门店会员
                WhereCondition condition3 = qb_customerquantity.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的其他门店会员
                qb_customerquantity.whereOr(condition1,condition2,condition3);
                // Observable.create has no subscribeOn, so the list query runs right here on the
                // thread that called runInTx, inside the transaction. observeOn only moves
                // delivery of the result to the main thread.
                Observable.create(new ObservableOnSubscribe<List<CUSTOMERS>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<CUSTOMERS>> e) throws Exception {
                            e.onNext(qb_customerquantity.list());
                        }
                    })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<CUSTOMERS>>(){
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(List<CUSTOMERS> customersList1) {
                                // The count is the size of the fetched list. With 250 visible
                                // customers, both the TextView and the adapter row get the format
                                // string filled in with 250.
                                tv_customerquantity.setText(String.format(StringUtils.getString(R.string.customerquery_totalcustomerquantity),customersList1.size()));
                                customerQuery_discountsAdapter.setCustomerquantity(String.format(StringUtils.getString(R.string.customerquery_totalcustomerquantity),customersList1.size()),position);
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
     * Counts the visible customers that share the given customer's Discount_rate. It shows the
     * bare number, without the format string, in the TextView and the adapter row at position. As
     * in getCustomerQuantityAll, the query runs on the calling thread within runInTx and the UI
     * update is posted to the main thread.
     */
    public void getCustomerQuantity(CUSTOMERS customers, final TextView tv_customerquantity, final CustomerQuery_discountsAdapter customerQuery_discountsAdapter, final int position){
        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<CUSTOMERS> qb_customerquantity = customersDao.queryBuilder();
                qb_customerquantity.where(CUSTOMERSDao.Properties.Del_flag.eq(0),CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),CUSTOMERSDao.Properties.Discount_rate.eq(customers.getDiscount_rate()),CUSTOMERSDao.Properties.Enabled.eq(1));

                WhereCondition condition1 = qb_customerquantity.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0));//不是分享的当前门店会员
                WhereCondition condition2 = qb_customerquantity.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的当前门店会员
                WhereCondition condition3 = qb_customerquantity.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的其他门店会员
                qb_customerquantity.whereOr(condition1,condition2,condition3);

                Observable.create(new ObservableOnSubscribe<List<CUSTOMERS>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<CUSTOMERS>> e) throws Exception {
                        e.onNext(qb_customerquantity.list());
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<CUSTOMERS>>(){
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(List<CUSTOMERS> customers_quantity) {
                                tv_customerquantity.setText(""+customers_quantity.size());
                                customerQuery_discountsAdapter.setCustomerquantity(""+customers_quantity.size(),position);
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
     * Fills the discount list of CustomerQueryActivity with one row per rate, then calls the
     * activity's defaultload.
     */
    public void getCustomersDiscounts(final CustomerQuery_discountsAdapter customerQuery_discountsAdapter, final CustomerQueryActivity customerQueryActivity){
        QueryBuilder<CUSTOMERS> customersQueryBuilder = customersDao.queryBuilder();
        customersQueryBuilder.where(CUSTOMERSDao.Properties.Del_flag.eq(0),CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),CUSTOMERSDao.Properties.Enabled.eq(1));

        WhereCondition condition1 = customersQueryBuilder.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0));//不是分享的当前门店会员
        WhereCondition condition2 = customersQueryBuilder.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的当前门店会员
        WhereCondition condition3 = customersQueryBuilder.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的其他门店会员
        // The raw "1=1 GROUP BY discount_rate" condition comes last, after the outlet condition,
        // so the query returns one row per discount rate. Each row stands for a discount group
        // rather than a single customer.
        customersQueryBuilder.where(customersQueryBuilder.or(condition1,condition2,condition3),new WhereCondition.StringCondition("1=1 GROUP BY discount_rate"));

        // greenDAO writes ORDER BY after the WHERE text, so the ascending sort follows the GROUP
        // BY and puts the groups lowest rate first. On the main thread the adapter is filled
        // before defaultload is called.
        customersQueryBuilder.orderAsc(CUSTOMERSDao.Properties.Discount_rate).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CUSTOMERS>>() {
            @Override
            public void call(List<CUSTOMERS> customers) {
                customerQuery_discountsAdapter.updateView(customers);
                customerQueryActivity.defaultload();
            }
        });
    }

    /**
     * Loads one page of 100 visible customers with the given Discount_rate, querying on the io
     * scheduler and handling the result on the main thread. Page n covers rows n*100 through
     * n*100+99, so page 2 asks for offset 200 with limit 100.
     */
    public void getCustomerQuery_customers(final String discount_rate, final CustomerQuery_customersAdapter customerQuery_customersAdapter, final int page, final int type, final TwinklingRefreshLayout trl_customers){
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),CUSTOMERSDao.Properties.Discount_rate.eq(discount_rate), CUSTOMERSDao.Properties.Enabled.eq(1));

        WhereCondition condition1 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0));//不是分享的当前门店会员
        WhereCondition condition2 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的当前门店会员
        WhereCondition condition3 = qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的其他门店会员
        qb.whereOr(condition1,condition2,condition3);

        qb.offset(page * 100).limit(100).rx().list().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CUSTOMERS>>() {
            @Override
            public void call(List<CUSTOMERS> customers) {
                // Type 0 replaces the adapter's rows with this page and ends the pull-to-refresh.
                // Type 1 appends to the rows already shown and ends the load-more. Any other type
                // leaves both the adapter and the layout untouched.
                if (type==0) { //直接点左部会员等级按钮进入查询或者右部搜索
                    customerQuery_customersAdapter.updateView(customers);
                    trl_customers.finishRefreshing();
                }else if(type==1){  //点完左部会员等级按钮进入查询后上拉加载更多
                    if(customers==null||customers.size()==0){  //已到尽头，回退未得到的页数
                        // The counter is the static field on CustomerQueryActivity, shared with
                        // the screen, so the page that came back empty is taken off it here.
                        // Nothing is appended in that case.
                        CustomerQueryActivity.page--;
                        trl_customers.finishLoadmore();
                        return;
                    }
                    // Appending to the adapter's own list and passing that list back keeps earlier
                    // pages on screen. With 100 rows shown and 40 fetched, the adapter ends at 140
                    // rows.
                    customerQuery_customersAdapter.getList().addAll(customers);
                    customerQuery_customersAdapter.updateView(customerQuery_customersAdapter.getList());
                    trl_customers.finishLoadmore();
                }
            }
        });
    }

    /**
     * Uses the same 100-row paging and type handling as getCustomerQuery_customers, over all
     * visible customers whatever their discount rate.
     */
    public void getCustomerQuery_customersAll(final CustomerQuery_customersAdapter customerQuery_customersAdapter, final int page, final int type, final TwinklingRefreshLayout trl_customers){
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id), CUSTOMERSDao.Properties.Enabled.eq(1));

        WhereCondition condition1 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0));//不是分享的当前门店会员
        WhereCondition condition2 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的当前门店会员
        WhereCondition condition3 = qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的其他门店会员
        qb.whereOr(condition1,condition2,condition3);

        qb.offset(page * 100).limit(100).rx().list().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CUSTOMERS>>() {
            @Override
            public void call(List<CUSTOMERS> customers) {
                if (type==0) { //直接点右部会员查询按钮进入查询
                    customerQuery_customersAdapter.updateView(customers);
                    trl_customers.finishRefreshing();
                }else if(type==1){
                    if(customers==null||customers.size()==0){//已到尽头，回退未得到的页数
                        CustomerQueryActivity.page--;
                        trl_customers.finishLoadmore();
                        return;
                    }
                    customerQuery_customersAdapter.getList().addAll(customers);
                    customerQuery_customersAdapter.updateView(customerQuery_customersAdapter.getList());
                    trl_customers.finishLoadmore();
                }
            }
        });
    }

    /**
     * Runs a paged search, 100 rows per page, for customers whose code, name or phone number
     * contains key. The key is not trimmed here, so leading or trailing spaces become part of the
     * LIKE pattern, and a null key puts the text "null" into it.
     */
    public void getCustomers_search_codenamephonenumber(String key, final CustomerQuery_customersAdapter customerQuery_customersAdapter, final int page, final int type, final TwinklingRefreshLayout trl_customers){
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id), CUSTOMERSDao.Properties.Enabled.eq(1))
          .whereOr(CUSTOMERSDao.Properties.Customer_code.like("%"+key+"%"),CUSTOMERSDao.Properties.Customer_name.like("%"+key+"%"),CUSTOMERSDao.Properties.Phone_number.like("%"+key+"%"));

        WhereCondition condition1 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0));//不是分享的当前门店会员
        WhereCondition condition2 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的当前门店会员
        WhereCondition condition3 = qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的其他门店会员
        qb.whereOr(condition1,condition2,condition3);

        qb.offset(page * 100).limit(100).rx().list().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CUSTOMERS>>() {
            @Override
            public void call(List<CUSTOMERS> customers) {
                if (type==0) { //直接点输入框搜索进入查询
                    customerQuery_customersAdapter.updateView(customers);
                    trl_customers.finishRefreshing();
                }else if(type==1){
                    if(customers==null||customers.size()==0){//已到尽头，回退未得到的页数
                        CustomerQueryActivity.page--;
                        trl_customers.finishLoadmore();
                        return;
                    }
                    customerQuery_customersAdapter.getList().addAll(customers);
                    customerQuery_customersAdapter.updateView(customerQuery_customersAdapter.getList());
                    trl_customers.finishLoadmore();
                }
            }
        });
    }

    /**
     * Runs a paged search for customers with the given Birthday_type whose birthday month and day
     * equal key. SQL cannot compare that part of the string here, so each page of 100 is filtered
     * in Java after it is read. A page can therefore come back empty while later pages still hold
     * matches.
     */
    public void getCustomers_search_birthdate(final String key, final CustomerQuery_customersAdapter customerQuery_customersAdapter, final int birthday_type, final DialogPlus dialog, final int page, final int type, final TwinklingRefreshLayout trl_customers){
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),CUSTOMERSDao.Properties.Birthday_type.eq(birthday_type), CUSTOMERSDao.Properties.Enabled.eq(1));
        WhereCondition condition1 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0));//不是分享的当前门店会员
        WhereCondition condition2 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的当前门店会员
        WhereCondition condition3 = qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的其他门店会员
        qb.whereOr(condition1,condition2,condition3);
        // The one-element array lets the map step record whether the raw page was empty. The
        // subscriber, a separate anonymous class, can then read it, which a plain local variable
        // could not allow because it is assigned inside the map function.
        final boolean[] pageEmpty = new boolean[1];
        qb.offset(page * 100).limit(100).rx().list().map(new Func1<List<CUSTOMERS>, List<CUSTOMERS>>() {
            @Override
            public List<CUSTOMERS> call(List<CUSTOMERS> customers) {
                // This is recorded before any filtering, to tell a table that has run out apart
                // from a page that has rows but no matching birthday.
                pageEmpty[0] = customers.isEmpty();
                // Rows that fail the outlet rule, have no birthday, or whose month-day part
                // differs from key are removed through the iterator, which permits removal while
                // looping.
                for (Iterator<CUSTOMERS> iterator_customers = customers.iterator();iterator_customers.hasNext();){
                    CUSTOMERS tmpcustomers = iterator_customers.next();
                    if (tmpcustomers.getOutlet_id()!=SettingsConstants.outlet_id&&tmpcustomers.getShared()==0){
                        iterator_customers.remove();
                        continue;
                    }
                    if (TextUtils.isEmpty(tmpcustomers.getBirthday())){
                        iterator_customers.remove();
                        continue;
                    }
                    // For a stored birthday "1990-05-12T00:00:00", substring(5, 10) is "05-12", so
                    // key must use the same zero-padded month-day form. A birthday shorter than
                    // ten characters makes substring throw.
                    if (!tmpcustomers.getBirthday().substring(5, 10).equals(key)){
                        iterator_customers.remove();
                        continue;
                    }

                }
                return customers;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CUSTOMERS>>() {
            @Override
            public void call(List<CUSTOMERS> customers) {
                if (type==0) {
                    customerQuery_customersAdapter.updateView(customers);
                    trl_customers.finishRefreshing();
                }else if(type==1){
                    // Under load-more, a page that had rows but no matches moves the static
                    // counter up by one and fetches the next page in the same way. This repeats
                    // until a page yields matches or the table runs out. For example, if page 3
                    // holds 100 rows with no matching birthday, page 4 is requested next.
                    if((customers==null||customers.size()==0)&&!pageEmpty[0]){//本页有数据但无匹配生日，继续加载下一页
                        CustomerQueryActivity.page++;
                        getCustomers_search_birthdate(key, customerQuery_customersAdapter, birthday_type, dialog, page + 1, type, trl_customers);
                        return;
                    }
                    // This is reached only when the raw page was empty as well, because the branch
                    // above already handled a page that had rows.
                    if(customers==null||customers.size()==0){//已到尽头，回退未得到的页数
                        CustomerQueryActivity.page--;
                        trl_customers.finishLoadmore();
                        return;
                    }
                    customerQuery_customersAdapter.getList().addAll(customers);
                    customerQuery_customersAdapter.updateView(customerQuery_customersAdapter.getList());
                    trl_customers.finishLoadmore();
                }
                // This runs after a type 0 update, after rows are appended, or for any other type;
                // the early-return branches above skip it.
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    /**
     * Saves the customer, which greenDAO inserts when it has no key and updates otherwise. Then,
     * from the main thread, it posts a RefurbishCustomerActEvent naming the exchange activity when
     * one is given and otherwise the password activity.
     */
    public void saveCustomer(final CustomerExchangeActivity customerExchangeAcitvity, final CustomerPasswordActivity customerPasswordAcitvity, final CUSTOMERS customers){

        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                customers.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));
                customersDao.save(customers);
                // The emission happens synchronously inside the transaction; observeOn moves the
                // bus post onto the main thread.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        XActivity xActivity = customerExchangeAcitvity != null ? customerExchangeAcitvity : customerPasswordAcitvity;
                        BusProvider.getBus().post(new RefurbishCustomerActEvent(xActivity,customers));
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
     * Writes an already stored customer with update, so the entity must carry its key. Then on the
     * main thread it shows the success toast and closes the dialog, which must not be null, before
     * refreshing a screen chosen by the type of context.
     */
    public void saveCustomer(final Context context, final CUSTOMERS customers, final DialogPlus dialog, final GetCustomerModel.DataBean.CustomerBean customerBean){
        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                customers.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));
                customersDao.update(customers);
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>(){
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showToastShort(R.string.tip_save_success);
                                dialog.dismiss();
                                // A CustomerActivity redraws from the saved object and
                                // MainActivity reloads its customer through getCustomer. Any other
                                // context opens a new CustomerActivity that receives the customer
                                // under INTENTKEY_CUSTOMER.
                                if (context instanceof CustomerActivity){//判断是否是顾客详情界面
                                    ((CustomerActivity) context).initViews(customers);
                                }else if(context instanceof MainActivity){//判断是否是主页
                                    ((MainActivity) context).getCustomer();
                                }else {
                                    Intent intent = new Intent(context, CustomerActivity.class);
                                    intent.putExtra("INTENTKEY_CUSTOMER",customers);
                                    context.startActivity(intent);
                                }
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
     * Inserts a new customer; greenDAO's insert fails inside the transaction if the key already
     * exists. Then on the main thread it toasts, closes the dialog and clears MainActivity's
     * ifclickcustomer flag, which needs MainActivity.getInstance() to be non-null at that moment.
     */
    public void insertCustomer(final Context context, final CUSTOMERS customers, final DialogPlus dialog){
        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                customers.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));
                customersDao.insert(customers);
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>(){
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showToastShort(R.string.tip_save_success);
                                dialog.dismiss();
                                MainActivity.getInstance().ifclickcustomer = false;
                                // Outside a CustomerActivity, context is cast to XActivity to
                                // start CustomerActivity for result with request code 1007, so any
                                // other kind of context throws ClassCastException here.
                                if (context instanceof CustomerActivity){
                                    CustomerActivity.ifrefreshsettings = true;//从外部加载的界面在点击返回按钮后再点进来需要刷新
                                    ((CustomerActivity) context).initViews(customers);
                                }else {
                                    Intent intent = new Intent(context, CustomerActivity.class);
                                    intent.putExtra("INTENTKEY_CUSTOMER",customers);
                                    ((XActivity) context).startActivityForResult(intent, 1007);
                                }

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
     * Inserts a new customer, then on the main thread toasts, closes the loading view and clears
     * ifclickcustomer. An intent_act of 1 marks CustomerActivity for refresh and posts a
     * RefurbishCustomerActEvent. Any other value closes each open CustomerNewActivity and reopens
     * one in detail mode for the saved customer.
     */
    public void insertCustomer(final XActivity xActivity, final CUSTOMERS customers, final DialogLoadingView dialogLoadingView, final int intent_act){
        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                customers.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));
                customersDao.insert(customers);
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>(){
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showToastShort(R.string.tip_save_success);
                                dialogLoadingView.dismiss();
                                MainActivity.getInstance().ifclickcustomer = false;
                                if (intent_act==1){
                                    CustomerActivity.ifrefreshsettings = true;//从外部加载的界面在点击返回按钮后再点进来需要刷新
                                    BusProvider.getBus().post(new RefurbishCustomerActEvent(xActivity,customers));

                                }else {
                                    // Older CustomerNewActivity instances are finished first, so
                                    // they do not stay stacked behind the detail screen started
                                    // below.
                                    for (int i =0;i <Utils.getActivityList().size();i++){
                                        if (Utils.getActivityList().get(i) instanceof CustomerNewActivity){
                                            Utils.getActivityList().get(i).finish();
                                        }
                                    }
                                    Intent intent = new Intent(xActivity, CustomerNewActivity.class);
                                    intent.putExtra("INTENTKEY_CUSTOMER",customers);
                                    intent.putExtra("INTENTKEY_IS_DETAIL",true);
                                    xActivity.startActivity(intent);
                                }
                                // This runs in both branches, so the calling activity closes after
                                // each successful insert.
                                xActivity.finish();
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
     * Saves the customer, inserting or updating by key, then redraws the given CustomerActivity
     * from that same object on the main thread.
     */
    public void saveCustomer(final CustomerActivity customerActivity, final CUSTOMERS customers){
        customersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                customers.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));
                customersDao.save(customers);
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>(){
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                customerActivity.initViews(customers);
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
     * Stamps Update_date and saves on the caller's thread, with no transaction and no screen
     * update.
     */
    public void saveCustomersync(CUSTOMERS customers){
        customers.setUpdate_date(TimeUtils.date2PROMOTIONSString(new Date()));
        customersDao.save(customers);
    }

    /**
     * Finds this outlet's customers whose birthday is today and, when there is at least one,
     * creates a CustomerBirthdayPopupWindow for them. date_today must be "yyyy-MM-dd": fewer than
     * three parts or a non-numeric part throws.
     */
    public void getbirthdaycustomer(final String date_today){
        Solar solar = Solar.fromYmd(Integer.valueOf(date_today.split("-")[0]),Integer.valueOf(date_today.split("-")[1]),Integer.valueOf(date_today.split("-")[2]));
        Lunar lunar = solar.getLunar();
        // The lunar month and day are zero-padded to match the stored form, so lunar month 3, day
        // 7 becomes "03-07".
        String lunarstring = new StringBuilder().append("").append(lunar.getMonth()<10?"0"+lunar.getMonth():lunar.getMonth()).append("-").append(lunar.getDay()<10?"0"+lunar.getDay():lunar.getDay()).toString();
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id), CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), CUSTOMERSDao.Properties.Enabled.eq(1));
        // A solar birthday (type 0) must end with today's month-day followed by "T00:00:00", and a
        // lunar one (type 1) with the lunar month-day. For 2024-05-12 the solar pattern is
        // "%05-12T00:00:00", and the leading % ignores the stored year.
        qb.whereOr(qb.and(CUSTOMERSDao.Properties.Birthday.like("%"+ date_today.split("-")[1]+"-"+date_today.split("-")[2]+"T00:00:00"),CUSTOMERSDao.Properties.Birthday_type.eq(0)),qb.and(CUSTOMERSDao.Properties.Birthday.like("%"+ lunarstring+"T00:00:00"),CUSTOMERSDao.Properties.Birthday_type.eq(1)));
        WhereCondition condition1 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0));//不是分享的当前门店会员
        WhereCondition condition2 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的当前门店会员
        WhereCondition condition3 = qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的其他门店会员
        // Because the first filter pins the current outlet, the third branch cannot match, and
        // only this outlet's customers with Shared 0 or 1 come back.
        qb.whereOr(condition1,condition2,condition3);
        qb.rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CUSTOMERS>>() {
            @Override
            public void call(List<CUSTOMERS> customersList) {
                if (customersList.size()>0){
                    new CustomerBirthdayPopupWindow(MainActivity.getContext(),date_today,customersList);
                }
            }
        });
    }

    /**
     * Finds the SALEORDERS rows of this company and outlet whose Desk_no equals customer_code. It
     * writes the App's current customer code and id onto the first one, or clears both when App
     * holds no customer. Nothing happens when App has no desk number.
     */
    public void saveCustomer(final String customer_code){
        if (App.getInstance().getDeskno()==null)
            return;
        // The query and the update both run on the io scheduler inside map. The empty subscriber
        // is still needed, because an Rx chain does no work until it is subscribed.
        App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERSDao.Properties.Desk_no.eq(customer_code)).rx().list().subscribeOn(Schedulers.io()).map(new Func1<List<SALEORDERS>, Object>() {
            @Override
            public Object call(List<SALEORDERS> saleorderses) {
                if (saleorderses!=null&&saleorderses.size()>0){
                    // When several orders share the desk number, only the first one returned is
                    // changed.
                    SALEORDERS tmpsaleorders = saleorderses.get(0);
                    tmpsaleorders.setCustomer_code(App.getInstance().getCustomer()!=null?App.getInstance().getCustomer().getCustomer_code():null);
                    tmpsaleorders.setCustomer_id(App.getInstance().getCustomer()!=null?App.getInstance().getCustomer().getCustomer_id():null);
                    App.getInstance().getDaoSession().getSALEORDERSDao().update(tmpsaleorders);
                }
                return null;
            }
        }).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {

            }
        });
    }

    /**
     * Runs the same substring search as getCustomers with a trimmed key, but on a new thread, then
     * passes the rows to the adapter's updateData on the main thread. A null key throws before the
     * query is built.
     */
    public void getCustomerList(String key, CustomerNewAdapter mCustomerNewAdapter){
        QueryBuilder<CUSTOMERS> qb = customersDao.queryBuilder();
        qb.where(CUSTOMERSDao.Properties.Del_flag.eq(0),CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id), CUSTOMERSDao.Properties.Enabled.eq(1))
                .whereOr(CUSTOMERSDao.Properties.Customer_code.like("%"+key.trim()+"%"),CUSTOMERSDao.Properties.Phone_number.like("%"+key.trim()+"%"),CUSTOMERSDao.Properties.Customer_name.like("%"+key.trim()+"%"));
        WhereCondition condition1 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(0));//不是分享的当前门店会员
        WhereCondition condition2 = qb.and(CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的当前门店会员
        WhereCondition condition3 = qb.and(CUSTOMERSDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),CUSTOMERSDao.Properties.Shared.eq(1));//分享的其他门店会员
        qb.whereOr(condition1,condition2,condition3).rx().list().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<CUSTOMERS>>() {
            @Override
            public void call(List<CUSTOMERS> customersList) {
                mCustomerNewAdapter.updateData(customersList);
            }
        });
    }
}
