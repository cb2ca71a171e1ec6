/*
 * Writes and reads payment rows in the local greenDAO PAYRECORDS table for the till. Sales,
 * refunds, member balance recharges, time-card recharges and cash in/out entries each insert one
 * or more rows. Every row is stamped with the company, outlet, cashier, a record type and a
 * payment label. Shift reports sum these rows by label and record type. The window is either login
 * time to now or a stored shift's start and end. Each total goes into a static field of
 * ShiftRecordsPopupWindow and, where one is given, into a TextView. Most queries run through
 * greenDAO's Rx wrappers and deliver on the main thread. Sales and refunds with a member also pass
 * points and any balance amount to CUSTOMERCHANGESDBUtils.
 */
package cn.calsato.db;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.PAYRECORDSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.event.RefundSuccessfromCustomerHistoryEvent;
import cn.calsato.event.RefurbishCustomerActEvent;
import cn.calsato.net.model.DepositAtSellModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerRechargeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.NonoperatingcashreceiptsandexpendituresActivity;
import cn.calsato.ui.adapter.NonoperatingcashreceiptsandexpendituresAdapter;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.TimeCardDialog;
import cn.calsato.widget.popupwindow.SavenonoperatingcashreceiptsandexpendituresPopupWindow;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.rx.RxDao;

import razerdp.basepopup.BasePopupWindow;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holds one PAYRECORDS DAO for the app through getInstance. Every row it writes takes the company
 * and outlet ids from SettingsConstants and the cashier from App's current user. Every report
 * query filters on that same company and outlet, so rows saved under other ids never reach the
 * totals. Amounts are stored as strings and summed through Double.valueOf, so a stored amount that
 * does not parse makes that report step fail.
 */
public class PAYRECORDSDBUtils {
    /**
     * Created lazily by getInstance and null until the first call.
     */
    private static PAYRECORDSDBUtils instance;
    /**
     * The session's PAYRECORDS DAO. Every insert, update and query in this class goes through it,
     * including the session transactions opened by the recharge methods.
     */
    private PAYRECORDSDao payrecordsDao;
    private RxDao<PAYRECORDS,Long> rxpayrecordsDao;

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static PAYRECORDSDBUtils getInstance() {
        if (instance == null) {
            synchronized (PAYRECORDSDBUtils.class) {
                if (instance == null) {
                    instance = new PAYRECORDSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so callers can also build extra instances. Each one reads the DAO
     * from App's DaoSession, which therefore has to exist before the first call. The Rx wrapper is
     * derived from that same DAO.
     */
    public PAYRECORDSDBUtils(){
        payrecordsDao = App.getInstance().getDaoSession().getPAYRECORDSDao();
        rxpayrecordsDao = payrecordsDao.rx();
    }

    /**
     * Writes the payment rows of a finished sale, then points and balance usage for the current
     * member. In single mode one row is built from the adapter's selected label. In combined mode
     * there is one row per checked label whose matching EditText holds an amount above zero.
     * payment_et[i] is read for the i-th checked entry, so the array must hold at least that many
     * fields. Every row is built before any insert, so a field that Double.valueOf cannot parse
     * throws before anything is written.
     */
    public void savePayrecords(SALEORDERS saleorders, EditText[] payment_et, PaymentAdapter paymentAdapter){
        List<PAYRECORDS> list = new ArrayList<PAYRECORDS>();
        String paytomemberamount = "0.00";
        // Single mode ignores every EditText except payment_et[0], and reads that one only when
        // the label is COUPON.
        if(!paymentAdapter.isIfcombinepay()) {
            PAYRECORDS payrecords = new PAYRECORDS();
            payrecords.setId(null);
            payrecords.setCompany_id(SettingsConstants.company_id);
            payrecords.setOutlet_id(SettingsConstants.outlet_id);
            // Type 0 marks a sale payment. Refund rows from savePayrecords_refund use type 0 too,
            // so getcash and step 6 of the reprint chain sum both together.
            payrecords.setRecord_type(0);
            payrecords.setSale_order_no(saleorders.getSale_order_no());
            payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
            payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
            // Labels are matched with contains, so any label holding "ALIPAY" takes this branch.
            // The stored value depends on the settings' payment value: "ALIPAY_1" when that value
            // contains it, otherwise plain "ALIPAY". Every report query here accepts both
            // spellings, so either choice lands in the same total. WEIXIN follows the same rule
            // just below.
            if(paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("ALIPAY")){
                if(App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1")) {
                    payrecords.setPayment("ALIPAY_1");
                }else {
                    payrecords.setPayment("ALIPAY");
                }
            } else if(paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("WEIXIN")){
                if(App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1")) {
                    payrecords.setPayment("WEIXIN_1");
                }else {
                    payrecords.setPayment("WEIXIN");
                }
            } else {
                payrecords.setPayment(paymentAdapter.getList().get(paymentAdapter.getSelected()));
            }
            // For COUPON, amount is the value typed by the clerk and real_amount is the order
            // total. A coupon typed as 50 on an order of 38 gives amount 50 and real_amount 38.
            // The coupon totals sum amount, so they count 50.
            if(payrecords.getPayment().equals("COUPON")){
                payrecords.setAmount(payment_et[0].getText().toString());
                payrecords.setReal_amount(saleorders.getTotal_amount());
            } else{
                // Every other single payment records the order total in both fields, whatever was
                // tendered, so cash change plays no part in single mode.
                payrecords.setAmount(saleorders.getTotal_amount());
                payrecords.setReal_amount(saleorders.getTotal_amount());
            }
            // Only a BALANCE row passes its amount on as the sum to charge against the member. Any
            // other label leaves "0.00".
            if(payrecords.getPayment().equals("BALANCE")){
                paytomemberamount = payrecords.getAmount();
            } else{
                paytomemberamount = "0.00";
            }
            // Both stamps come from one Date, so create_date and update_date match. The shift
            // reports filter on update_date.
            Date date = new Date();
            payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
            payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
            payrecords.setSettle_status(null);
            // New rows start outside any shift, with shift_flag 0 and no shift_time. They stay
            // that way until updatePayrecordsaftershift marks the rows in the login window.
            payrecords.setShift_flag(0);
            payrecords.setShift_time(null);
            payrecords.setRemark("");
            list.add(payrecords);
        } else{
            // getCheckedrecords holds indexes into the adapter's label list. The loop index i
            // picks both the checked entry and its EditText, so the fields must be in the same
            // order as the checked entries.
            for(int i=0;i<paymentAdapter.getCheckedrecords().size();i++) {
                // For a finite number, doubleToLongBits is above zero only when the number itself
                // is above zero. So entries of "0", "0.00" or a negative amount add no row, while
                // an empty field makes Double.valueOf throw.
                if(Double.doubleToLongBits(Double.valueOf(payment_et[i].getText().toString()))>0) {
                    PAYRECORDS payrecords = new PAYRECORDS();
                    payrecords.setId(null);
                    payrecords.setCompany_id(SettingsConstants.company_id);
                    payrecords.setOutlet_id(SettingsConstants.outlet_id);
                    payrecords.setRecord_type(0);
                    payrecords.setSale_order_no(saleorders.getSale_order_no());
                    payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
                    payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
                    // Each row takes the label of its own checked entry i.
                    if(paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("ALIPAY")){
                        if(App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1")) {
                            payrecords.setPayment("ALIPAY_1");
                        }else {
                            payrecords.setPayment("ALIPAY");
                        }
                    } else if(paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("WEIXIN")){
                        if(App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1")) {
                            payrecords.setPayment("WEIXIN_1");
                        }else {
                            payrecords.setPayment("WEIXIN");
                        }
                    } else {
                        payrecords.setPayment(paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)));
                    }
                    // CASH subtracts the order's changex from the tendered amount before storing.
                    // 100 tendered with changex 12.5 stores "87.5" in both fields, so the cash
                    // totals hold the net amount kept.
                    if(payrecords.getPayment().equals("CASH")){
                        payrecords.setAmount("" + CalculationUtils.sub(Double.valueOf(payment_et[i].getText().toString()),Double.valueOf(saleorders.getChangex())));
                        payrecords.setReal_amount("" + CalculationUtils.sub(Double.valueOf(payment_et[i].getText().toString()),Double.valueOf(saleorders.getChangex())));
                    } else if(payrecords.getPayment().equals("COUPON")){
                        payrecords.setAmount(payment_et[i].getText().toString());
                        payrecords.setReal_amount(payment_et[i].getText().toString());
                    } else{
                        payrecords.setAmount(payment_et[i].getText().toString());
                        payrecords.setReal_amount(payment_et[i].getText().toString());
                    }
                    // Unlike single mode, non-BALANCE rows leave paytomemberamount untouched. If
                    // several rows were BALANCE, only the last one's amount would be passed on.
                    if(payrecords.getPayment().equals("BALANCE")){
                        paytomemberamount = payrecords.getAmount();
                    }
                    Date date = new Date();
                    payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords.setSettle_status(null);
                    payrecords.setShift_flag(0);
                    payrecords.setShift_time(null);
                    payrecords.setRemark("");
                    list.add(payrecords);
                }
            }
        }
        // Rows are inserted one by one with no surrounding transaction. A failure part way leaves
        // the earlier rows in the table.
        for(int i=0;i<list.size();i++) {
            payrecordsDao.insert(list.get(i));
        }
        // When App does not allow points, the order's points are set to "0" before the member
        // change is saved.
        if(!App.getInstance().isIfallowpoint()) {
            saleorders.setTotal_points("0");
        }
        //会员积分
        if(App.getInstance().getCustomer()!=null){
            CUSTOMERCHANGESDBUtils.getInstance().saveCustomerchanges(saleorders.getSale_order_no(),saleorders.getTotal_points(),paytomemberamount);
        }
    }

    /**
     * Self-order variant. It writes one row whose label is copied straight from the order, with no
     * ALIPAY or WEIXIN remapping. amount and real_amount both equal the order total.
     */
    public void savePayrecords_selforder(SALEORDERS saleorders){
        List<PAYRECORDS> list = new ArrayList<PAYRECORDS>();
        String paytomemberamount = "0.00";
        PAYRECORDS payrecords = new PAYRECORDS();
        payrecords.setId(null);
        payrecords.setCompany_id(SettingsConstants.company_id);
        payrecords.setOutlet_id(SettingsConstants.outlet_id);
        payrecords.setRecord_type(0);
        payrecords.setSale_order_no(saleorders.getSale_order_no());
        payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
        payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
        payrecords.setPayment(saleorders.getPayment());//支付方式
        if(payrecords.getPayment().equals("COUPON")){//如果是卡卷 支付额为 本单总额
            payrecords.setAmount(saleorders.getTotal_amount());
            payrecords.setReal_amount(saleorders.getTotal_amount());
        } else{
            payrecords.setAmount(saleorders.getTotal_amount());
            payrecords.setReal_amount(saleorders.getTotal_amount());
        }
        if(payrecords.getPayment().equals("BALANCE")){
            //余额支付的额度累加到 会员相应的余额变动记录中
            paytomemberamount = payrecords.getAmount();
        } else{
            paytomemberamount = "0.00";
        }
        Date date = new Date();
        // The stamps come from the order's sale_date rather than the current time. The shift
        // reports filter on update_date, so they place this payment at sale time. A sale dated
        // before the login time therefore falls outside the login-window totals.
        payrecords.setCreate_date(saleorders.getSale_date());
        payrecords.setUpdate_date(saleorders.getSale_date());
        payrecords.setSettle_status(null);
        payrecords.setShift_flag(0);
        payrecords.setShift_time(null);
        payrecords.setRemark("");
        list.add(payrecords);
        for(int i = 0; i < list.size(); i++) {
            payrecordsDao.insert(list.get(i));
        }
        //会员积分 判断订单是否有会员 并累记积分到用户名下
        if(!TextUtils.isEmpty(saleorders.getCustomer_code())){
            // The member is looked up synchronously by the order's customer_code. No change row is
            // written when the code is empty or no customer matches. The found CUSTOMERS object is
            // handed to the self-order form of saveCustomerchanges.
            CUSTOMERS customer = CUSTOMERSDBUtils.getInstance().getCustomerSync(saleorders.getCustomer_code());
            if(customer != null){
                CUSTOMERCHANGESDBUtils.getInstance().saveCustomerchanges_selforder(saleorders.getSale_order_no(),saleorders.getTotal_points(), paytomemberamount,customer);
            }
        }
    }


    /**
     * Writes a single BALANCE row for the whole order total. It charges that same total to the
     * given customer's balance change, together with the order's points. A null customer writes
     * the payment row only.
     */
    public void savePayrecords(SALEORDERS saleorders, CUSTOMERS customers) {
        List<PAYRECORDS> list = new ArrayList<PAYRECORDS>();
        String paytomemberamount = saleorders.getTotal_amount();
        PAYRECORDS payrecords = new PAYRECORDS();
        payrecords.setId(null);
        payrecords.setCompany_id(SettingsConstants.company_id);
        payrecords.setOutlet_id(SettingsConstants.outlet_id);
        // Type 1 rows are not matched by getcash or by any recharge sum. Filters on payment alone,
        // such as getcustomercard and step 9 of the reprint chain, still count this BALANCE row.
        payrecords.setRecord_type(1);
        payrecords.setSale_order_no(saleorders.getSale_order_no());
        payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
        payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
        payrecords.setPayment("BALANCE");
        payrecords.setAmount(saleorders.getTotal_amount());
        payrecords.setReal_amount(saleorders.getTotal_amount());
        Date date = new Date();
        payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
        payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
        payrecords.setSettle_status(null);
        payrecords.setShift_flag(0);
        payrecords.setShift_time(null);
        payrecords.setRemark("");
        list.add(payrecords);
        for (int i = 0; i < list.size(); i++) {
            payrecordsDao.insert(list.get(i));
        }
        //会员积分
        if (customers != null) {
            // The four-argument overload takes the customer directly instead of reading App's
            // current customer.
            CUSTOMERCHANGESDBUtils.getInstance().saveCustomerchanges(saleorders.getSale_order_no(),saleorders.getTotal_points(),paytomemberamount,customers);
        }
    }

    /**
     * Writes one type-1 row labelled "ELEME" carrying the order total, and no member change. None
     * of the sums in this class filter on "ELEME". The row is still found by lookups on its order
     * number, and updatePayrecordsaftershift still marks it.
     */
    public void savePayrecords_ELEME(final SALEORDERS saleorders){
        List<PAYRECORDS> list = new ArrayList<PAYRECORDS>();
        String paytomemberamount = NumberUtils.getContraryNumber(saleorders.getTotal_amount());
        PAYRECORDS payrecords = new PAYRECORDS();
        payrecords.setId(null);
        payrecords.setCompany_id(SettingsConstants.company_id);
        payrecords.setOutlet_id(SettingsConstants.outlet_id);
        payrecords.setRecord_type(1);
        payrecords.setSale_order_no(saleorders.getSale_order_no());
        payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
        payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
        payrecords.setPayment("ELEME");
        payrecords.setAmount(saleorders.getTotal_amount());
        payrecords.setReal_amount(saleorders.getTotal_amount());
        Date date = new Date();
        payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
        payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
        payrecords.setSettle_status(null);
        payrecords.setShift_flag(0);
        payrecords.setShift_time(null);
        payrecords.setRemark("");
        list.add(payrecords);
        for(int i=0;i<list.size();i++) {
            payrecordsDao.insert(list.get(i));
        }
    }

    /**
     * Shows an order's paid amount in tv_amount. With one row, the text is that row's raw amount
     * string. With two rows, it is each payment's display name from DictionaryConstants.payment
     * and its amount rounded by round2half_up, joined as name:amount,name:amount. Zero rows, or
     * three or more, leave the text as it was. A label missing from the dictionary appears as
     * "null" in the two-row text.
     */
    public void getPayrecordsAsync(String sale_order_no,final TextView tv_amount){
        // greenDAO's rx() query runs on an RxJava io scheduler. observeOn hands the list back to
        // the main thread before the TextView is touched.
        payrecordsDao.queryBuilder().where(PAYRECORDSDao.Properties.Sale_order_no.eq(sale_order_no)).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PAYRECORDS>>() {
            @Override
            public void call(List<PAYRECORDS> records) {
                if(records.size()==1){
                    tv_amount.setText(records.get(0).getAmount());
                }else if(records.size()==2){
                    String amounttext = "";
                    // The loop only reaches indexes 0 and 1, which the size test above guarantees.
                    // The i==1 branch appends a comma and the second pair.
                    for(int i=0;i<records.size();i++){
                        if(i==0) {
                            amounttext = DictionaryConstants.payment.get(records.get(i).getPayment())+":"+NumberUtils.round2half_up(records.get(i).getAmount());
                        } else if(i==1){
                            amounttext = amounttext + ","+DictionaryConstants.payment.get(records.get(i).getPayment())+":"+NumberUtils.round2half_up(records.get(i).getAmount());
                        }
                    }
                    tv_amount.setText(amounttext);
                }
            }
        });
    }

    /**
     * Blocking lookup by order number alone. Unlike getPayRecords, it applies no company or outlet
     * filter.
     */
    public List<PAYRECORDS> getPayrecordsSync(String sale_order_no){
        return payrecordsDao.queryBuilder().where(PAYRECORDSDao.Properties.Sale_order_no.eq(sale_order_no)).list();
    }
    /**
     * Shows an order's payment name. One row gives that row's mapped name. Two rows give the name
     * mapped for "COMP". Any other count leaves the text untouched.
     */
    public void getPayrecordsNameAsync(String sale_order_no,final TextView tv_payment){
        payrecordsDao.queryBuilder().where(PAYRECORDSDao.Properties.Sale_order_no.eq(sale_order_no)).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PAYRECORDS>>() {
            @Override
            public void call(List<PAYRECORDS> records) {
                if(records.size()==1){
                    tv_payment.setText(DictionaryConstants.payment.get(records.get(0).getPayment()));
                }else if(records.size()==2){
                    tv_payment.setText(DictionaryConstants.payment.get("COMP"));
                }
            }
        });
    }

    //退货保存
    public void savePayrecords_refund(SALEORDERS old_saleorders,EditText[] payment_et, final RefundPaymentAdapter refundPaymentAdapter,SALEORDERS new_saleorders){
        // Writes the refund payment rows for old_saleorders, then a member change when
        // new_saleorders carries a customer code. The rows are built as in savePayrecords, with
        // three differences. Rows keep the old order's number. ALIPAY and WEIXIN labels always
        // become the _1 spellings, whatever the settings say. Amounts typed into the EditTexts
        // pass through NumberUtils.getContraryNumber before storing.
        List<PAYRECORDS> list = new ArrayList<PAYRECORDS>();
        String paytomemberamount = "0.00";
        if(!refundPaymentAdapter.isIfcombinepay()) {
            PAYRECORDS payrecords = new PAYRECORDS();
            payrecords.setId(null);
            payrecords.setCompany_id(SettingsConstants.company_id);
            payrecords.setOutlet_id(SettingsConstants.outlet_id);
            // Refund rows share type 0 with sale rows, so a record-type filter alone cannot tell
            // them apart.
            payrecords.setRecord_type(0);
            // The row is filed under the original order's number, so getPayrecordsSync on that
            // number returns the sale and refund rows together. The extra rows change the count
            // that getPayrecordsAsync and getPayrecordsNameAsync switch on.
            payrecords.setSale_order_no(old_saleorders.getSale_order_no());
            payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
            payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
            // No settings check here: any label containing "ALIPAY" is stored as "ALIPAY_1", which
            // the ALIPAY totals still match.
            if(refundPaymentAdapter.getList().get(refundPaymentAdapter.getSelected()).contains("ALIPAY")){
                payrecords.setPayment("ALIPAY_1");
            } else if(refundPaymentAdapter.getList().get(refundPaymentAdapter.getSelected()).contains("WEIXIN")){
                payrecords.setPayment("WEIXIN_1");
            } else {
                payrecords.setPayment(refundPaymentAdapter.getList().get(refundPaymentAdapter.getSelected()));
            }
            if(payrecords.getPayment().equals("COUPON")){//如果是卡卷 退款额为 卡卷的总额 实付为 本单总额
                payrecords.setAmount(NumberUtils.getContraryNumber(payment_et[0].getText().toString()));
                payrecords.setReal_amount(old_saleorders.getTotal_amount());
            } else{
                // Any other single refund takes the original order's total_amount as its amount.
                payrecords.setAmount(old_saleorders.getTotal_amount());
            }
            if(payrecords.getPayment().equals("BALANCE")){
                //余额退款的额度累加到 会员相应的余额变动记录中
                paytomemberamount = payrecords.getAmount();
            } else{
                paytomemberamount = "0.00";
            }
            Date date = new Date();
            payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
            payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
            payrecords.setSettle_status(null);
            payrecords.setShift_flag(0);
            payrecords.setShift_time(null);
            payrecords.setRemark("");
            list.add(payrecords);
        } else{
            for (int i = 0; i < refundPaymentAdapter.getCheckedrecords().size(); i++) {
                // Same gate as in savePayrecords: only fields whose text parses above zero produce
                // a row. The test runs on the typed text, before getContraryNumber is applied.
                if(Double.doubleToLongBits(Double.valueOf(payment_et[i].getText().toString()))>0) {
                    PAYRECORDS payrecords = new PAYRECORDS();
                    payrecords.setId(null);
                    payrecords.setCompany_id(SettingsConstants.company_id);
                    payrecords.setOutlet_id(SettingsConstants.outlet_id);
                    payrecords.setRecord_type(0);
                    payrecords.setSale_order_no(old_saleorders.getSale_order_no());
                    payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
                    payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
                    if(refundPaymentAdapter.getList().get(refundPaymentAdapter.getCheckedrecords().get(i)).contains("ALIPAY")){
                        payrecords.setPayment("ALIPAY_1");
                    } else if(refundPaymentAdapter.getList().get(refundPaymentAdapter.getCheckedrecords().get(i)).contains("WEIXIN")){
                        payrecords.setPayment("WEIXIN_1");
                    } else {
                        payrecords.setPayment(refundPaymentAdapter.getList().get(refundPaymentAdapter.getCheckedrecords().get(i)));
                    }
                    if(payrecords.getPayment().equals("CASH")){
                        // A cash refund deducts the old order's changex from the typed amount
                        // before the transform. 50 typed with changex 5 passes "45.0" to
                        // getContraryNumber.
                        payrecords.setAmount(NumberUtils.getContraryNumber("" + CalculationUtils.sub(Double.valueOf(payment_et[i].getText().toString()),Double.valueOf(old_saleorders.getChangex()))));
                    } else if(payrecords.getPayment().equals("COUPON")){
                        payrecords.setAmount(NumberUtils.getContraryNumber(payment_et[i].getText().toString()));
                        payrecords.setReal_amount(NumberUtils.getContraryNumber(payment_et[i].getText().toString()));
                    } else{
                        payrecords.setAmount(NumberUtils.getContraryNumber(payment_et[i].getText().toString()));
                    }
                    // As in sales, only the last BALANCE row's amount reaches the member change.
                    if(payrecords.getPayment().equals("BALANCE")){
                        paytomemberamount = payrecords.getAmount();
                    }
                    Date date = new Date();
                    payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords.setSettle_status(null);
                    payrecords.setShift_flag(0);
                    payrecords.setShift_time(null);
                    payrecords.setRemark("");
                    list.add(payrecords);
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            payrecordsDao.insert(list.get(i));
        }
        //会员积分
        if(!TextUtils.isEmpty(new_saleorders.getCustomer_code())) {
            // The change is keyed to the old order's number and points, but to the new order's
            // customer code and customer id.
            CUSTOMERCHANGESDBUtils.getInstance().saveCustomerchanges(old_saleorders.getSale_order_no(), old_saleorders.getTotal_points(), paytomemberamount, new_saleorders.getCustomer_code(), new_saleorders.getCustomer_id());
        }
    }

    /**
     * Rebuilds every shift-report figure for starttime to endtime, then prints. Each step runs one
     * query, stores its total in a static field of ShiftRecordsPopupWindow, and starts the next
     * step from its main-thread callback. So every field is set, in this order, before
     * printShiftRecords runs. No TextView is written and ShiftRecordsPopupWindow.count is not
     * touched. If a step fails, the steps after it never start and nothing is printed.
     */
    public void getShiftrecordsthenreprint(final String starttime,final String endtime){
        // Step 1 sums CASH rows of every record type into totalcash: sales, refunds, recharges and
        // cash in/out entries alike. The ge and le bounds make both ends of the window inclusive.
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime),PAYRECORDSDao.Properties.Payment.eq("CASH")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                // Each sum starts at 0.0, so an empty window stores "0.0" in the field.
                double cash = 0.0;
                for(int i=0;i<records.size();i++){
                    cash = CalculationUtils.add(cash,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.totalcash = ""+cash;
                return cash;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                // Step 2 sums total_amount over every sale order in the window into saleamount.
                // Orders are filtered on sale_date while payment rows use update_date.
                App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(
                        SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Sale_date.ge(starttime), SALEORDERSDao.Properties.Sale_date.le(endtime)).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list().map(new Func1<List<SALEORDERS>, Double>() {
                    @Override
                    public Double call(List<SALEORDERS> saleorderslists) {
                        double saleamount = 0.0;
                        for(int i=0;i<saleorderslists.size();i++){
                            saleamount = CalculationUtils.add(saleamount,Double.valueOf(saleorderslists.get(i).getTotal_amount()));
                        }
                        ShiftRecordsPopupWindow.saleamount = ""+saleamount;
                        return saleamount;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double aDouble) {
                        // Step 3 runs the same order query again. Only its size is kept, as
                        // vendition: the number of orders in the window.
                        App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(
                                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                SALEORDERSDao.Properties.Sale_date.ge(starttime), SALEORDERSDao.Properties.Sale_date.le(endtime)).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERS>>() {
                            @Override
                            public void call(List<SALEORDERS> saleorderslists1) {
                                ShiftRecordsPopupWindow.vendition = ""+saleorderslists1.size();
                                App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(
                                        SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                        SALEORDERSDao.Properties.Sale_date.ge(starttime), SALEORDERSDao.Properties.Sale_date.le(endtime)).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERS>>() {
                                    @Override
                                    public void call(List<SALEORDERS> saleorderslists) {
                                        // Step 4 sums CASH rows of type 20 into backupcash.
                                        // savenonoperatingcashreceiptsandexpenditures stores
                                        // whatever type it is given, so these are its calls made
                                        // with 20.
                                        payrecordsDao.queryBuilder().where(
                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime),PAYRECORDSDao.Properties.Record_type.eq(20),PAYRECORDSDao.Properties.Payment.eq("CASH")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
                                            @Override
                                            public Double call(List<PAYRECORDS> records) {
                                                double amount = 0;
                                                for(int i=0;i<records.size();i++){
                                                    amount = CalculationUtils.add(amount,Double.valueOf(records.get(i).getAmount()));
                                                }
                                                ShiftRecordsPopupWindow.backupcash = ""+ amount;
                                                return amount;
                                            }
                                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                            @Override
                                            public void call(Double aDouble) {
                                                // Step 5 sums CASH rows of type 21 into
                                                // nonoperatingrevenueandexpenditure.
                                                payrecordsDao.queryBuilder().where(
                                                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                        PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime),PAYRECORDSDao.Properties.Record_type.eq(21),PAYRECORDSDao.Properties.Payment.eq("CASH")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
                                                    @Override
                                                    public Double call(List<PAYRECORDS> records) {
                                                        double amount = 0;
                                                        for(int i=0;i<records.size();i++){
                                                            amount = CalculationUtils.add(amount,Double.valueOf(records.get(i).getAmount()));
                                                        }
                                                        ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure = ""+ amount;
                                                        return amount;
                                                    }
                                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                    @Override
                                                    public void call(Double aDouble) {
                                                        // Step 6 sums CASH rows of type 0 into cash: the
                                                        // sale and refund rows only. Unlike totalcash, it
                                                        // leaves out type 1, recharge rows and the type 20
                                                        // and 21 entries.
                                                        payrecordsDao.queryBuilder().where(
                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime),PAYRECORDSDao.Properties.Record_type.eq(0),PAYRECORDSDao.Properties.Payment.eq("CASH")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
                                                            @Override
                                                            public Double call(List<PAYRECORDS> records) {
                                                                double amount = 0;
                                                                for(int i=0;i<records.size();i++){
                                                                    amount = CalculationUtils.add(amount,Double.valueOf(records.get(i).getAmount()));
                                                                }
                                                                ShiftRecordsPopupWindow.cash = ""+ amount;
                                                                return amount;
                                                            }
                                                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                            @Override
                                                            public void call(Double aDouble) {
                                                                // Step 7 sums CARD rows of every type, so card
                                                                // recharges are counted here as well as in
                                                                // cardrecharge.
                                                                payrecordsDao.queryBuilder().where(
                                                                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                        PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime),
                                                                        PAYRECORDSDao.Properties.Payment.eq("CARD")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
                                                                    @Override
                                                                    public Double call(List<PAYRECORDS> records) {
                                                                        double amount = 0;
                                                                        for(int i=0;i<records.size();i++){
                                                                            amount = CalculationUtils.add(amount,Double.valueOf(records.get(i).getAmount()));
                                                                        }
                                                                        ShiftRecordsPopupWindow.card = ""+ amount;
                                                                        return amount;
                                                                    }
                                                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                    @Override
                                                                    public void call(Double aDouble) {
                                                                        // Step 8 sums COUPON rows by amount. For a
                                                                        // single-mode coupon sale, amount is the typed face
                                                                        // value, not the order total.
                                                                        payrecordsDao.queryBuilder().where(
                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime),
                                                                                PAYRECORDSDao.Properties.Payment.eq("COUPON")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
                                                                            @Override
                                                                            public Double call(List<PAYRECORDS> records) {
                                                                                double amount = 0;
                                                                                for(int i=0;i<records.size();i++){
                                                                                    amount = CalculationUtils.add(amount,Double.valueOf(records.get(i).getAmount()));
                                                                                }
                                                                                ShiftRecordsPopupWindow.coupon = ""+ amount;
                                                                                return amount;
                                                                            }
                                                                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                            @Override
                                                                            public void call(Double aDouble) {
                                                                                // Step 9 sums BALANCE rows of every type into
                                                                                // customercard, including the type-1 rows from the
                                                                                // two-argument savePayrecords.
                                                                                payrecordsDao.queryBuilder().where(
                                                                                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                        PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime),
                                                                                        PAYRECORDSDao.Properties.Payment.eq("BALANCE")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
                                                                                    @Override
                                                                                    public Double call(List<PAYRECORDS> records) {
                                                                                        double amount = 0;
                                                                                        for(int i=0;i<records.size();i++){
                                                                                            amount = CalculationUtils.add(amount,Double.valueOf(records.get(i).getAmount()));
                                                                                        }
                                                                                        ShiftRecordsPopupWindow.customercard = ""+ amount;
                                                                                        return amount;
                                                                                    }
                                                                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                                    @Override
                                                                                    public void call(Double aDouble) {
                                                                                        // Step 10. whereOr adds one bracketed OR to the AND
                                                                                        // of the where terms, so this matches rows in the
                                                                                        // window whose label is either ALIPAY spelling. The
                                                                                        // sum goes to alipay.
                                                                                        payrecordsDao.queryBuilder().where(
                                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime)).whereOr(PAYRECORDSDao.Properties.Payment.eq("ALIPAY"),PAYRECORDSDao.Properties.Payment.eq("ALIPAY_1")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
                                                                                            @Override
                                                                                            public Double call(List<PAYRECORDS> records) {
                                                                                                double amount = 0;
                                                                                                for(int i=0;i<records.size();i++){
                                                                                                    amount = CalculationUtils.add(amount,Double.valueOf(records.get(i).getAmount()));
                                                                                                }
                                                                                                ShiftRecordsPopupWindow.alipay = ""+ amount;
                                                                                                return amount;
                                                                                            }
                                                                                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                                            @Override
                                                                                            public void call(Double aDouble) {
                                                                                                // Step 11 does the same for the two WEIXIN spellings
                                                                                                // and stores the sum in wechatpay.
                                                                                                payrecordsDao.queryBuilder().where(
                                                                                                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                        PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime)).whereOr(PAYRECORDSDao.Properties.Payment.eq("WEIXIN"),PAYRECORDSDao.Properties.Payment.eq("WEIXIN_1")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
                                                                                                    @Override
                                                                                                    public Double call(List<PAYRECORDS> records) {
                                                                                                        double amount = 0;
                                                                                                        for(int i=0;i<records.size();i++){
                                                                                                            amount = CalculationUtils.add(amount,Double.valueOf(records.get(i).getAmount()));
                                                                                                        }
                                                                                                        ShiftRecordsPopupWindow.wechatpay = ""+ amount;
                                                                                                        return amount;
                                                                                                    }
                                                                                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                                                    @Override
                                                                                                    public void call(Double aDouble) {
                                                                                                        // Step 12 makes one pass over the window's orders
                                                                                                        // for three fields. cashregistertotal is the sum of
                                                                                                        // every total_amount. refundquantity counts orders
                                                                                                        // whose order_type is 1. refundamount sums those
                                                                                                        // orders' total_refund_amount. Orders of 30 and 20,
                                                                                                        // where the second has order_type 1 and refund 20,
                                                                                                        // give 50, 1 and 20. An order with a null order_type
                                                                                                        // makes intValue throw.
                                                                                                        App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(
                                                                                                                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                SALEORDERSDao.Properties.Sale_date.ge(starttime), SALEORDERSDao.Properties.Sale_date.le(endtime)).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list().map(new Func1<List<SALEORDERS>, String>() {
                                                                                                            @Override
                                                                                                            public String call(List<SALEORDERS> saleorderslists) {
                                                                                                                double amount = 0;
                                                                                                                double refundamount =0 ;
                                                                                                                int orderquantity = 0;
                                                                                                                for(int i=0;i<saleorderslists.size();i++){
                                                                                                                    amount = CalculationUtils.add(amount,Double.valueOf(saleorderslists.get(i).getTotal_amount()));
                                                                                                                    if(saleorderslists.get(i).getOrder_type().intValue() == 1){
                                                                                                                        orderquantity++;
                                                                                                                        refundamount = CalculationUtils.add(refundamount,Double.valueOf(saleorderslists.get(i).getTotal_refund_amount()));
                                                                                                                    }
                                                                                                                }
                                                                                                                ShiftRecordsPopupWindow.cashregistertotal = ""+ amount;
                                                                                                                ShiftRecordsPopupWindow.refundquantity = ""+ orderquantity;
                                                                                                                ShiftRecordsPopupWindow.refundamount = ""+ refundamount;
                                                                                                                // The resource string is filled with the three
                                                                                                                // unrounded values.
                                                                                                                return String.format(StringUtils.getString(R.string.shiftrecords_cashregistertotal),""+amount,""+orderquantity,""+refundamount);
                                                                                                            }
                                                                                                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                                                                                                            @Override
                                                                                                            public void call(String s) {
                                                                                                                // Step 13 sums CASH rows of type 10 or 100 into
                                                                                                                // cashrecharge. Those are the types written by the
                                                                                                                // balance recharges and the time-card recharges.
                                                                                                                payrecordsDao.queryBuilder().where(
                                                                                                                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                        PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime),PAYRECORDSDao.Properties.Payment.eq("CASH")).whereOr(PAYRECORDSDao.Properties.Record_type.eq(10),PAYRECORDSDao.Properties.Record_type.eq(100)).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
                                                                                                                    @Override
                                                                                                                    public Double call(List<PAYRECORDS> records) {
                                                                                                                        double amount = 0;
                                                                                                                        for(int i=0;i<records.size();i++){
                                                                                                                            amount = CalculationUtils.add(amount,Double.valueOf(records.get(i).getAmount()));
                                                                                                                        }
                                                                                                                        ShiftRecordsPopupWindow.cashrecharge = ""+ amount;
                                                                                                                        return amount;
                                                                                                                    }
                                                                                                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                                                                    @Override
                                                                                                                    public void call(Double aDouble) {
                                                                                                                        // Step 14 does the same for CARD and stores the sum
                                                                                                                        // in cardrecharge.
                                                                                                                        payrecordsDao.queryBuilder().where(
                                                                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime),PAYRECORDSDao.Properties.Payment.eq("CARD")).whereOr(PAYRECORDSDao.Properties.Record_type.eq(10),PAYRECORDSDao.Properties.Record_type.eq(100)).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
                                                                                                                            @Override
                                                                                                                            public Double call(List<PAYRECORDS> records) {
                                                                                                                                double amount = 0;
                                                                                                                                for(int i=0;i<records.size();i++){
                                                                                                                                    amount = CalculationUtils.add(amount,Double.valueOf(records.get(i).getAmount()));
                                                                                                                                }
                                                                                                                                ShiftRecordsPopupWindow.cardrecharge = ""+ amount;
                                                                                                                                return amount;
                                                                                                                            }
                                                                                                                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                                                                            @Override
                                                                                                                            public void call(Double aDouble) {
                                                                                                                                // Step 15. Two whereOr calls give (type 10 or 100)
                                                                                                                                // AND (ALIPAY or ALIPAY_1), both ANDed with the
                                                                                                                                // window terms. The sum goes to alipayrecharge.
                                                                                                                                payrecordsDao.queryBuilder().where(
                                                                                                                                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                        PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime)).whereOr(PAYRECORDSDao.Properties.Record_type.eq(10),PAYRECORDSDao.Properties.Record_type.eq(100)).whereOr(PAYRECORDSDao.Properties.Payment.eq("ALIPAY"),PAYRECORDSDao.Properties.Payment.eq("ALIPAY_1")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
                                                                                                                                    @Override
                                                                                                                                    public Double call(List<PAYRECORDS> records) {
                                                                                                                                        double amount = 0;
                                                                                                                                        for(int i=0;i<records.size();i++){
                                                                                                                                            amount = CalculationUtils.add(amount,Double.valueOf(records.get(i).getAmount()));
                                                                                                                                        }
                                                                                                                                        ShiftRecordsPopupWindow.alipayrecharge = ""+ amount;
                                                                                                                                        return amount;
                                                                                                                                    }
                                                                                                                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                                                                                    @Override
                                                                                                                                    public void call(Double aDouble) {
                                                                                                                                        // Step 16 uses the same pattern for the WEIXIN
                                                                                                                                        // spellings and stores the sum in wechatpayrecharge.
                                                                                                                                        payrecordsDao.queryBuilder().where(
                                                                                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                                PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime)).whereOr(PAYRECORDSDao.Properties.Record_type.eq(10),PAYRECORDSDao.Properties.Record_type.eq(100)).whereOr(PAYRECORDSDao.Properties.Payment.eq("WEIXIN"),PAYRECORDSDao.Properties.Payment.eq("WEIXIN_1")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
                                                                                                                                            @Override
                                                                                                                                            public Double call(List<PAYRECORDS> records) {
                                                                                                                                                double amount = 0;
                                                                                                                                                for(int i=0;i<records.size();i++){
                                                                                                                                                    amount = CalculationUtils.add(amount,Double.valueOf(records.get(i).getAmount()));
                                                                                                                                                }
                                                                                                                                                ShiftRecordsPopupWindow.wechatpayrecharge = ""+ amount;
                                                                                                                                                return amount;
                                                                                                                                            }
                                                                                                                                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
                                                                                                                                            @Override
                                                                                                                                            public void call(Double aDouble) {
                                                                                                                                                //会员充值 正常充值
                                                                                                                                                payrecordsDao.queryBuilder().where(
                                                                                                                                                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                                        PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime),PAYRECORDSDao.Properties.Record_type.eq(10)).rx().list().map(new Func1<List<PAYRECORDS>, String>() {
                                                                                                                                                    @Override
                                                                                                                                                    public String call(List<PAYRECORDS> records) {
                                                                                                                                                        // Step 17 starts from the type-10 rows. Type 11 is
                                                                                                                                                        // what the balance recharges write for gifts, and
                                                                                                                                                        // type 100 what the time-card recharges write. Type
                                                                                                                                                        // 101 rows are summed as the time-card gift.
                                                                                                                                                        double rechargeamount = 0;
                                                                                                                                                        for(int i=0;i<records.size();i++){
                                                                                                                                                            rechargeamount = CalculationUtils.add(rechargeamount,Double.valueOf(records.get(i).getAmount()));
                                                                                                                                                        }
                                                                                                                                                        double giftamount = 0;
                                                                                                                                                        // These lookups call list() directly, so they run
                                                                                                                                                        // blocking, one after another, on the same io thread
                                                                                                                                                        // as this map.
                                                                                                                                                        List<PAYRECORDS> listrecords = payrecordsDao.queryBuilder().where(
                                                                                                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                                                PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime),PAYRECORDSDao.Properties.Record_type.eq(11)).list();
                                                                                                                                                        for(int i=0;i<listrecords.size();i++){
                                                                                                                                                            giftamount = CalculationUtils.add(giftamount,Double.valueOf(listrecords.get(i).getAmount()));
                                                                                                                                                        }
                                                                                                                                                        //会员充值 时间卡充值
                                                                                                                                                        double rechargeamount1 = 0;
                                                                                                                                                        List<PAYRECORDS> payrecords1 = payrecordsDao.queryBuilder().where(
                                                                                                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                                                PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime),PAYRECORDSDao.Properties.Record_type.eq(100)).list();
                                                                                                                                                        for(int i=0;i<payrecords1.size();i++){
                                                                                                                                                            rechargeamount1 = CalculationUtils.add(rechargeamount1,Double.valueOf(payrecords1.get(i).getAmount()));
                                                                                                                                                        }
                                                                                                                                                        double giftamount1 = 0;
                                                                                                                                                        List<PAYRECORDS> listrecords1 = payrecordsDao.queryBuilder().where(
                                                                                                                                                                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                                                PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime),PAYRECORDSDao.Properties.Record_type.eq(101)).list();
                                                                                                                                                        for(int i=0;i<listrecords1.size();i++){
                                                                                                                                                            giftamount1 = CalculationUtils.add(giftamount1,Double.valueOf(listrecords1.get(i).getAmount()));
                                                                                                                                                        }
                                                                                                                                                        // Six fields are set: the two recharge sums and
                                                                                                                                                        // their total, and the two gift sums and their
                                                                                                                                                        // total. Take normal recharges of 100, one gift of
                                                                                                                                                        // 20, time-card recharges of 50 and no type-101
                                                                                                                                                        // rows. The fields then read 150.0, 100.0, 50.0,
                                                                                                                                                        // 20.0, 20.0 and 0.0.
                                                                                                                                                        ShiftRecordsPopupWindow.customerrechargeamount = ""+ CalculationUtils.add(rechargeamount,rechargeamount1);
                                                                                                                                                        ShiftRecordsPopupWindow.normalcardamount = ""+ rechargeamount;
                                                                                                                                                        ShiftRecordsPopupWindow.timecardamount = ""+ rechargeamount1;
                                                                                                                                                        ShiftRecordsPopupWindow.customergift = ""+ CalculationUtils.add(giftamount,giftamount1);
                                                                                                                                                        ShiftRecordsPopupWindow.normalcardgift = ""+ giftamount;
                                                                                                                                                        ShiftRecordsPopupWindow.timecardgift = ""+ giftamount1;
                                                                                                                                                        // Unlike getcustomerrechargeamount, the numbers are
                                                                                                                                                        // formatted here without round2half_up.
                                                                                                                                                        return String.format(StringUtils.getString(R.string.shiftrecords_customerrechargeamount),""+ CalculationUtils.add(rechargeamount,rechargeamount1),""+ rechargeamount,""+ rechargeamount1,""+ CalculationUtils.add(giftamount,giftamount1),""+ giftamount,""+ giftamount1);
                                                                                                                                                    }
                                                                                                                                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                                                                                                                                                    @Override
                                                                                                                                                    public void call(String s) {
                                                                                                                                                        // Runs only after every field above has been stored.
                                                                                                                                                        // It sets MainActivity's retry count to 5 and prints
                                                                                                                                                        // the shift record.
                                                                                                                                                        MainActivity.getInstance().setRetrytimes(5,false);
                                                                                                                                                        MainActivity.getInstance().printShiftRecords(true);
                                                                                                                                                    }
                                                                                                                                                });
                                                                                                                                            }
                                                                                                                                        });
                                                                                                                                    }
                                                                                                                                });
                                                                                                                            }
                                                                                                                        });
                                                                                                                    }
                                                                                                                });
                                                                                                            }
                                                                                                        });
                                                                                                    }
                                                                                                });
                                                                                            }
                                                                                        });
                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Login-window form of step 1. It sums CASH rows of any type from App's login time to now,
     * stores the raw total in totalcash, and shows it in the TextView. The upper bound is fixed
     * when the query is built, so rows saved after this call are not included.
     */
    public void gettotalcash(final TextView tv_shiftrecords_totalcash){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),PAYRECORDSDao.Properties.Payment.eq("CASH")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double cash = 0.0;
                for(int i=0;i<records.size();i++){
                    cash = CalculationUtils.add(cash,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.totalcash = ""+cash;
                return cash;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                // The text shows the round2half_up form, while the tag keeps the unrounded sum as
                // a string. A sum of 12.345 therefore shows rounded in the text, but the tag holds
                // "12.345".
                tv_shiftrecords_totalcash.setText(String.format(StringUtils.getString(R.string.shiftrecords_totalcash),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_totalcash.setTag(""+aDouble);
                // Each login-window method bumps the shared static count once its figure is shown.
                // count is never reset in this class.
                ShiftRecordsPopupWindow.count++;
            }
        });
    }
    /**
     * Sale amount, order count and register total come from SALEORDERSDBUtils. These three methods
     * only forward the TextView.
     */
    public void getsaleamount(TextView view){
        SALEORDERSDBUtils.getInstance().getsaleamount(view);
    }
    public void getvendition(TextView view){
        SALEORDERSDBUtils.getInstance().getvendition(view);
    }
    /**
     * Type-20 CASH rows since login, stored in backupcash and shown in the view.
     */
    public void getbackupcash(final TextView tv_shiftrecords_backupcash){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),PAYRECORDSDao.Properties.Record_type.eq(20),PAYRECORDSDao.Properties.Payment.eq("CASH")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double cash = 0.0;
                for(int i=0;i<records.size();i++){
                    cash = CalculationUtils.add(cash,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.backupcash = ""+cash;
                return cash;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_backupcash.setText(String.format(StringUtils.getString(R.string.shiftrecords_backupcash),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_backupcash.setTag(""+aDouble);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }
    /**
     * Type-21 CASH rows since login, stored in nonoperatingrevenueandexpenditure.
     */
    public void getnonoperatingrevenueandexpenditure(final TextView tv_shiftrecords_nonoperatingrevenueandexpenditure){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),PAYRECORDSDao.Properties.Record_type.eq(21),PAYRECORDSDao.Properties.Payment.eq("CASH")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double cash = 0.0;
                for(int i=0;i<records.size();i++){
                    cash = CalculationUtils.add(cash,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure = ""+cash;
                return cash;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_nonoperatingrevenueandexpenditure.setText(String.format(StringUtils.getString(R.string.shiftrecords_nonoperatingrevenueandexpenditure),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_nonoperatingrevenueandexpenditure.setTag(""+aDouble);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }
    /**
     * Type-0 CASH rows since login, sales and refunds only, stored in cash.
     */
    public void getcash(final TextView tv_shiftrecords_cash){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),PAYRECORDSDao.Properties.Record_type.eq(0),PAYRECORDSDao.Properties.Payment.eq("CASH")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double cash = 0.0;
                for(int i=0;i<records.size();i++){
                    cash = CalculationUtils.add(cash,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.cash = ""+cash;
                return cash;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_cash.setText(String.format(StringUtils.getString(R.string.shiftrecords_cash),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_cash.setTag(""+aDouble);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }
    /**
     * CARD rows of every type since login, recharges included, stored in card.
     */
    public void getcard(final TextView tv_shiftrecords_card){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                PAYRECORDSDao.Properties.Payment.eq("CARD")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double card = 0.0;
                for(int i=0;i<records.size();i++){
                    card = CalculationUtils.add(card,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.card = ""+card;
                return card;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_card.setText(String.format(StringUtils.getString(R.string.shiftrecords_card),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_card.setTag(""+aDouble);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }
    /**
     * COUPON rows since login, summed from amount, stored in coupon.
     */
    public void getcoupon(final TextView tv_shiftrecords_coupon){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),PAYRECORDSDao.Properties.Payment.eq("COUPON")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double coupon = 0.0;
                for(int i=0;i<records.size();i++){
                    coupon = CalculationUtils.add(coupon,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.coupon = ""+coupon;
                return coupon;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_coupon.setText(String.format(StringUtils.getString(R.string.shiftrecords_coupon),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_coupon.setTag(""+aDouble);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }
    /**
     * BALANCE rows of every type since login, stored in customercard.
     */
    public void getcustomercard(final TextView tv_shiftrecords_customercard){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),PAYRECORDSDao.Properties.Payment.eq("BALANCE")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double customercard = 0.0;
                for(int i=0;i<records.size();i++){
                    customercard = CalculationUtils.add(customercard,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.customercard = ""+customercard;
                return customercard;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_customercard.setText(String.format(StringUtils.getString(R.string.shiftrecords_customercard),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_customercard.setTag(""+aDouble);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }
    /**
     * Rows labelled ALIPAY or ALIPAY_1 since login, of any type, stored in alipay. A recharge paid
     * this way is counted here and again in alipayrecharge.
     */
    public void getalipay(final TextView tv_shiftrecords_alipay){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date()))).whereOr(PAYRECORDSDao.Properties.Payment.eq("ALIPAY"),PAYRECORDSDao.Properties.Payment.eq("ALIPAY_1")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double alipay = 0.0;
                for(int i=0;i<records.size();i++){
                    alipay = CalculationUtils.add(alipay,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.alipay = ""+alipay;
                return alipay;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_alipay.setText(String.format(StringUtils.getString(R.string.shiftrecords_alipay),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_alipay.setTag(""+aDouble);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }
    /**
     * Same as getalipay for the two WEIXIN spellings, stored in wechatpay.
     */
    public void getwechatpay(final TextView tv_shiftrecords_wechatpay){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date()))).whereOr(PAYRECORDSDao.Properties.Payment.eq("WEIXIN"),PAYRECORDSDao.Properties.Payment.eq("WEIXIN_1")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double wechatpay = 0.0;
                for(int i=0;i<records.size();i++){
                    wechatpay = CalculationUtils.add(wechatpay,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.wechatpay = ""+wechatpay;
                return wechatpay;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_wechatpay.setText(String.format(StringUtils.getString(R.string.shiftrecords_wechatpay),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_wechatpay.setTag(""+aDouble);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }
    /**
     * Forwards to SALEORDERSDBUtils, like getsaleamount and getvendition.
     */
    public void getcashregistertotal(TextView view){
        SALEORDERSDBUtils.getInstance().getcashregistertotal(view);
    }
    /**
     * CASH rows of type 10 or 100 since login, stored in cashrecharge.
     */
    public void getcashrecharge(final TextView tv_shiftrecords_cashrecharge){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),PAYRECORDSDao.Properties.Payment.eq("CASH")).whereOr(PAYRECORDSDao.Properties.Record_type.eq(10),PAYRECORDSDao.Properties.Record_type.eq(100)).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double cashrecharge = 0.0;
                for(int i=0;i<records.size();i++){
                    cashrecharge = CalculationUtils.add(cashrecharge,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.cashrecharge = ""+cashrecharge;
                return cashrecharge;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_cashrecharge.setText(String.format(StringUtils.getString(R.string.shiftrecords_cashrecharge),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_cashrecharge.setTag(""+aDouble);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }
    /**
     * CARD rows of type 10 or 100 since login, stored in cardrecharge.
     */
    public void getcardrecharge(final TextView tv_shiftrecords_cardrecharge){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),PAYRECORDSDao.Properties.Payment.eq("CARD")).whereOr(PAYRECORDSDao.Properties.Record_type.eq(10),PAYRECORDSDao.Properties.Record_type.eq(100)).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double cardrecharge = 0.0;
                for(int i=0;i<records.size();i++){
                    cardrecharge = CalculationUtils.add(cardrecharge,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.cardrecharge = ""+cardrecharge;
                return cardrecharge;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_cardrecharge.setText(String.format(StringUtils.getString(R.string.shiftrecords_cardrecharge),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_cardrecharge.setTag(""+aDouble);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }
    /**
     * Recharge rows paid with either ALIPAY spelling since login, stored in alipayrecharge. The
     * two whereOr groups are ANDed together.
     */
    public void getalipayrecharge(final TextView tv_shiftrecords_alipayrecharge){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date()))).whereOr(PAYRECORDSDao.Properties.Record_type.eq(10),PAYRECORDSDao.Properties.Record_type.eq(100)).whereOr(PAYRECORDSDao.Properties.Payment.eq("ALIPAY"),PAYRECORDSDao.Properties.Payment.eq("ALIPAY_1")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double alipayrecharge = 0.0;
                for(int i=0;i<records.size();i++){
                    alipayrecharge = CalculationUtils.add(alipayrecharge,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.alipayrecharge = ""+alipayrecharge;
                return alipayrecharge;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_alipayrecharge.setText(String.format(StringUtils.getString(R.string.shiftrecords_alipayrecharge),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_alipayrecharge.setTag(""+aDouble);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }
    /**
     * Same as getalipayrecharge for the WEIXIN spellings, stored in wechatpayrecharge.
     */
    public void getwechatpayrecharge(final TextView tv_shiftrecords_wechatpayrecharge){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date()))).whereOr(PAYRECORDSDao.Properties.Record_type.eq(10),PAYRECORDSDao.Properties.Record_type.eq(100)).whereOr(PAYRECORDSDao.Properties.Payment.eq("WEIXIN"),PAYRECORDSDao.Properties.Payment.eq("WEIXIN_1")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double wechatpayrecharge = 0.0;
                for(int i=0;i<records.size();i++){
                    wechatpayrecharge = CalculationUtils.add(wechatpayrecharge,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.wechatpayrecharge = ""+wechatpayrecharge;
                return wechatpayrecharge;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_wechatpayrecharge.setText(String.format(StringUtils.getString(R.string.shiftrecords_wechatpayrecharge),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_wechatpayrecharge.setTag(""+aDouble);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }
    /**
     * Login-window form of step 17. The type-10 sum comes from the Rx query, and the type-11, 100
     * and 101 sums from blocking queries inside its map. The six figures are stored unrounded but
     * shown rounded in one formatted string.
     */
    public void getcustomerrechargeamount(final TextView tv_shiftrecords_customerrechargeamount){
        //会员充值 正常充值
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),PAYRECORDSDao.Properties.Record_type.eq(10)).rx().list().map(new Func1<List<PAYRECORDS>, String>() {
            @Override
            public String call(List<PAYRECORDS> records) {
                double rechargeamount = 0;
                for(int i=0;i<records.size();i++){
                    rechargeamount = CalculationUtils.add(rechargeamount,Double.valueOf(records.get(i).getAmount()));
                }
                double giftamount = 0;
                List<PAYRECORDS> listrecords = payrecordsDao.queryBuilder().where(
                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),PAYRECORDSDao.Properties.Record_type.eq(11)).list();
                for(int i=0;i<listrecords.size();i++){
                    giftamount = CalculationUtils.add(giftamount,Double.valueOf(listrecords.get(i).getAmount()));
                }
                //会员充值 时间卡充值
                double rechargeamount1 = 0;
                List<PAYRECORDS> payrecords = payrecordsDao.queryBuilder().where(
                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),PAYRECORDSDao.Properties.Record_type.eq(100)).list();
                for(int i=0;i<payrecords.size();i++){
                    rechargeamount1 = CalculationUtils.add(rechargeamount1,Double.valueOf(payrecords.get(i).getAmount()));
                }
                double giftamount1 = 0;
                List<PAYRECORDS> listrecords1 = payrecordsDao.queryBuilder().where(
                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())),PAYRECORDSDao.Properties.Record_type.eq(101)).list();
                for(int i=0;i<listrecords1.size();i++){
                    giftamount1 = CalculationUtils.add(giftamount1,Double.valueOf(listrecords1.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.customerrechargeamount = ""+ CalculationUtils.add(rechargeamount,rechargeamount1);
                ShiftRecordsPopupWindow.normalcardamount = ""+ rechargeamount;
                ShiftRecordsPopupWindow.timecardamount = ""+ rechargeamount1;
                ShiftRecordsPopupWindow.customergift = ""+ CalculationUtils.add(giftamount,giftamount1);
                ShiftRecordsPopupWindow.normalcardgift = ""+ giftamount;
                ShiftRecordsPopupWindow.timecardgift = ""+ giftamount1;
                // Each of the six values is rounded with round2half_up before formatting, unlike
                // the stored fields above.
                return String.format(StringUtils.getString(R.string.shiftrecords_customerrechargeamount),""+ NumberUtils.round2half_up(CalculationUtils.add(rechargeamount,rechargeamount1)),""+ NumberUtils.round2half_up(rechargeamount),""+ NumberUtils.round2half_up(rechargeamount1),""+ NumberUtils.round2half_up(CalculationUtils.add(giftamount,giftamount1)),""+ NumberUtils.round2half_up(giftamount),""+ NumberUtils.round2half_up(giftamount1));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                tv_shiftrecords_customerrechargeamount.setText(s);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }

    //非营业
    public void getnonoperatingcashreceiptsandexpenditures_query(String starttime, String endtime, String keyword, final NonoperatingcashreceiptsandexpendituresAdapter nonoperatingcashreceiptsandexpendituresadapter){
        // Lists type-20 and type-21 rows in the window that were entered by the current cashier
        // only.
        payrecordsDao.queryBuilder().where(PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(starttime),PAYRECORDSDao.Properties.Update_date.le(endtime),
                PAYRECORDSDao.Properties.Cashier_id.eq(App.getInstance().getUser_2().getUser_id())
        ).whereOr(PAYRECORDSDao.Properties.Record_type.eq(20),PAYRECORDSDao.Properties.Record_type.eq(21)).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PAYRECORDS>>() {
            @Override
            public void call(List<PAYRECORDS> payrecords) {
                // An empty result shows a toast and hands the adapter a fresh empty list, so the
                // previous rows are cleared.
                if(payrecords.size()==0){
                    ToastUtils.showToastShort(R.string.shiftrecordsquery_norecords);
                    nonoperatingcashreceiptsandexpendituresadapter.updateView(new ArrayList<PAYRECORDS>());
                } else{
                    nonoperatingcashreceiptsandexpendituresadapter.updateView(payrecords);
                }
            }
        });
    }
    /**
     * Stored-shift form of gettotalcash. The window is the shift's start_time to end_time. Like
     * every query variant below, it leaves ShiftRecordsPopupWindow.count alone but still
     * overwrites the shared static field.
     */
    public void gettotalcashquery(final TextView tv_shiftrecords_totalcash, SHIFTRECORDS shiftrecords){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time()),PAYRECORDSDao.Properties.Payment.eq("CASH")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double cash = 0.0;
                for(int i=0;i<records.size();i++){
                    cash = CalculationUtils.add(cash,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.totalcash = ""+cash;
                return cash;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_totalcash.setText(String.format(StringUtils.getString(R.string.shiftrecords_totalcash),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_totalcash.setTag(""+aDouble);
            }
        });
    }
    /**
     * Forwards to SALEORDERSDBUtils with the shift, as do getvenditionquery and
     * getcashregistertotalquery.
     */
    public void getsaleamountquery(TextView view, SHIFTRECORDS shiftrecords){
        SALEORDERSDBUtils.getInstance().getsaleamountquery(view,shiftrecords);
    }
    public void getvenditionquery(TextView view, SHIFTRECORDS shiftrecords){
        SALEORDERSDBUtils.getInstance().getvenditionquery(view,shiftrecords);
    }
    /**
     * Type-20 CASH rows within the stored shift, stored in backupcash.
     */
    public void getbackupcashquery(final TextView tv_shiftrecords_backupcash, SHIFTRECORDS shiftrecords){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time()),PAYRECORDSDao.Properties.Record_type.eq(20),PAYRECORDSDao.Properties.Payment.eq("CASH")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double cash = 0.0;
                for(int i=0;i<records.size();i++){
                    cash = CalculationUtils.add(cash,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.backupcash = ""+cash;
                return cash;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_backupcash.setText(String.format(StringUtils.getString(R.string.shiftrecords_backupcash),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_backupcash.setTag(""+aDouble);
            }
        });
    }
    /**
     * Type-21 CASH rows within the stored shift, stored in nonoperatingrevenueandexpenditure.
     */
    public void getnonoperatingrevenueandexpenditurequery(final TextView tv_shiftrecords_nonoperatingrevenueandexpenditure, SHIFTRECORDS shiftrecords){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time()),PAYRECORDSDao.Properties.Record_type.eq(21),PAYRECORDSDao.Properties.Payment.eq("CASH")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double cash = 0.0;
                for(int i=0;i<records.size();i++){
                    cash = CalculationUtils.add(cash,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure = ""+cash;
                return cash;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_nonoperatingrevenueandexpenditure.setText(String.format(StringUtils.getString(R.string.shiftrecords_nonoperatingrevenueandexpenditure),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_nonoperatingrevenueandexpenditure.setTag(""+aDouble);
            }
        });
    }
    /**
     * Type-0 CASH rows within the stored shift, stored in cash.
     */
    public void getcashquery(final TextView tv_shiftrecords_cash, SHIFTRECORDS shiftrecords){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time()),PAYRECORDSDao.Properties.Record_type.eq(0),PAYRECORDSDao.Properties.Payment.eq("CASH")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double cash = 0.0;
                for(int i=0;i<records.size();i++){
                    cash = CalculationUtils.add(cash,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.cash = ""+cash;
                return cash;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_cash.setText(String.format(StringUtils.getString(R.string.shiftrecords_cash),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_cash.setTag(""+aDouble);
            }
        });
    }
    /**
     * CARD rows of every type within the stored shift, stored in card.
     */
    public void getcardquery(final TextView tv_shiftrecords_card, SHIFTRECORDS shiftrecords){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time()),
                PAYRECORDSDao.Properties.Payment.eq("CARD")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double card = 0.0;
                for(int i=0;i<records.size();i++){
                    card = CalculationUtils.add(card,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.card = ""+card;
                return card;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_card.setText(String.format(StringUtils.getString(R.string.shiftrecords_card),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_card.setTag(""+aDouble);
            }
        });
    }
    /**
     * COUPON rows within the stored shift, summed from amount, stored in coupon.
     */
    public void getcouponquery(final TextView tv_shiftrecords_coupon, SHIFTRECORDS shiftrecords){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time()),PAYRECORDSDao.Properties.Payment.eq("COUPON")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double coupon = 0.0;
                for(int i=0;i<records.size();i++){
                    coupon = CalculationUtils.add(coupon,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.coupon = ""+coupon;
                return coupon;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_coupon.setText(String.format(StringUtils.getString(R.string.shiftrecords_coupon),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_coupon.setTag(""+aDouble);
            }
        });
    }
    /**
     * BALANCE rows of every type within the stored shift, stored in customercard.
     */
    public void getcustomercardquery(final TextView tv_shiftrecords_customercard, SHIFTRECORDS shiftrecords){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time()),PAYRECORDSDao.Properties.Payment.eq("BALANCE")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double customercard = 0.0;
                for(int i=0;i<records.size();i++){
                    customercard = CalculationUtils.add(customercard,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.customercard = ""+customercard;
                return customercard;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_customercard.setText(String.format(StringUtils.getString(R.string.shiftrecords_customercard),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_customercard.setTag(""+aDouble);
            }
        });
    }
    /**
     * Either ALIPAY spelling within the stored shift, any type, stored in alipay.
     */
    public void getalipayquery(final TextView tv_shiftrecords_alipay, SHIFTRECORDS shiftrecords){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time())).whereOr(PAYRECORDSDao.Properties.Payment.eq("ALIPAY"),PAYRECORDSDao.Properties.Payment.eq("ALIPAY_1")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double alipay = 0.0;
                for(int i=0;i<records.size();i++){
                    alipay = CalculationUtils.add(alipay,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.alipay = ""+alipay;
                return alipay;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_alipay.setText(String.format(StringUtils.getString(R.string.shiftrecords_alipay),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_alipay.setTag(""+aDouble);
            }
        });
    }
    /**
     * Either WEIXIN spelling within the stored shift, any type, stored in wechatpay.
     */
    public void getwechatpayquery(final TextView tv_shiftrecords_wechatpay, SHIFTRECORDS shiftrecords){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time())).whereOr(PAYRECORDSDao.Properties.Payment.eq("WEIXIN"),PAYRECORDSDao.Properties.Payment.eq("WEIXIN_1")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double wechatpay = 0.0;
                for(int i=0;i<records.size();i++){
                    wechatpay = CalculationUtils.add(wechatpay,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.wechatpay = ""+wechatpay;
                return wechatpay;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_wechatpay.setText(String.format(StringUtils.getString(R.string.shiftrecords_wechatpay),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_wechatpay.setTag(""+aDouble);
            }
        });
    }
    public void getcashregistertotalquery(TextView view, SHIFTRECORDS shiftrecords){
        SALEORDERSDBUtils.getInstance().getcashregistertotalquery(view,shiftrecords);
    }
    /**
     * CASH rows of type 10 or 100 within the stored shift, stored in cashrecharge.
     */
    public void getcashrechargequery(final TextView tv_shiftrecords_cashrecharge, SHIFTRECORDS shiftrecords){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time()),PAYRECORDSDao.Properties.Payment.eq("CASH")).whereOr(PAYRECORDSDao.Properties.Record_type.eq(10),PAYRECORDSDao.Properties.Record_type.eq(100)).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double cashrecharge = 0.0;
                for(int i=0;i<records.size();i++){
                    cashrecharge = CalculationUtils.add(cashrecharge,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.cashrecharge = ""+cashrecharge;
                return cashrecharge;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_cashrecharge.setText(String.format(StringUtils.getString(R.string.shiftrecords_cashrecharge),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_cashrecharge.setTag(""+aDouble);
            }
        });
    }
    /**
     * CARD rows of type 10 or 100 within the stored shift, stored in cardrecharge.
     */
    public void getcardrechargequery(final TextView tv_shiftrecords_cardrecharge, SHIFTRECORDS shiftrecords){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time()),PAYRECORDSDao.Properties.Payment.eq("CARD")).whereOr(PAYRECORDSDao.Properties.Record_type.eq(10),PAYRECORDSDao.Properties.Record_type.eq(100)).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double cardrecharge = 0.0;
                for(int i=0;i<records.size();i++){
                    cardrecharge = CalculationUtils.add(cardrecharge,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.cardrecharge = ""+cardrecharge;
                return cardrecharge;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_cardrecharge.setText(String.format(StringUtils.getString(R.string.shiftrecords_cardrecharge),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_cardrecharge.setTag(""+aDouble);
            }
        });
    }
    /**
     * Recharge rows paid with either ALIPAY spelling within the stored shift, stored in
     * alipayrecharge.
     */
    public void getalipayrechargequery(final TextView tv_shiftrecords_alipayrecharge, SHIFTRECORDS shiftrecords){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time())).whereOr(PAYRECORDSDao.Properties.Record_type.eq(10),PAYRECORDSDao.Properties.Record_type.eq(100)).whereOr(PAYRECORDSDao.Properties.Payment.eq("ALIPAY"),PAYRECORDSDao.Properties.Payment.eq("ALIPAY_1")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double alipayrecharge = 0.0;
                for(int i=0;i<records.size();i++){
                    alipayrecharge = CalculationUtils.add(alipayrecharge,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.alipayrecharge = ""+alipayrecharge;
                return alipayrecharge;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_alipayrecharge.setText(String.format(StringUtils.getString(R.string.shiftrecords_alipayrecharge),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_alipayrecharge.setTag(""+aDouble);
            }
        });
    }
    /**
     * Recharge rows paid with either WEIXIN spelling within the stored shift, stored in
     * wechatpayrecharge.
     */
    public void getwechatpayrechargequery(final TextView tv_shiftrecords_wechatpayrecharge, SHIFTRECORDS shiftrecords){
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time())).whereOr(PAYRECORDSDao.Properties.Record_type.eq(10),PAYRECORDSDao.Properties.Record_type.eq(100)).whereOr(PAYRECORDSDao.Properties.Payment.eq("WEIXIN"),PAYRECORDSDao.Properties.Payment.eq("WEIXIN_1")).rx().list().map(new Func1<List<PAYRECORDS>, Double>() {
            @Override
            public Double call(List<PAYRECORDS> records) {
                double wechatpayrecharge = 0.0;
                for(int i=0;i<records.size();i++){
                    wechatpayrecharge = CalculationUtils.add(wechatpayrecharge,Double.valueOf(records.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.wechatpayrecharge = ""+wechatpayrecharge;
                return wechatpayrecharge;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double aDouble) {
                tv_shiftrecords_wechatpayrecharge.setText(String.format(StringUtils.getString(R.string.shiftrecords_wechatpayrecharge),""+ NumberUtils.round2half_up(aDouble)));
                tv_shiftrecords_wechatpayrecharge.setTag(""+aDouble);
            }
        });
    }
    /**
     * Stored-shift form of getcustomerrechargeamount. Every nested query reads its bounds from the
     * same shift object, so all four sums cover one fixed window.
     */
    public void getcustomerrechargeamountquery(final TextView tv_shiftrecords_customerrechargeamount, SHIFTRECORDS shiftrecords){
        //会员充值 正常充值
        payrecordsDao.queryBuilder().where(
                PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time()),PAYRECORDSDao.Properties.Record_type.eq(10)).rx().list().map(new Func1<List<PAYRECORDS>, String>() {
            @Override
            public String call(List<PAYRECORDS> records) {
                double rechargeamount = 0;
                for(int i=0;i<records.size();i++){
                    rechargeamount = CalculationUtils.add(rechargeamount,Double.valueOf(records.get(i).getAmount()));
                }
                double giftamount = 0;
                List<PAYRECORDS> listrecords = payrecordsDao.queryBuilder().where(
                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time()),PAYRECORDSDao.Properties.Record_type.eq(11)).list();
                for(int i=0;i<listrecords.size();i++){
                    giftamount = CalculationUtils.add(giftamount,Double.valueOf(listrecords.get(i).getAmount()));
                }
                //会员充值 时间卡充值
                double rechargeamount1 = 0;
                List<PAYRECORDS> payrecords = payrecordsDao.queryBuilder().where(
                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time()),PAYRECORDSDao.Properties.Record_type.eq(100)).list();
                for(int i=0;i<payrecords.size();i++){
                    rechargeamount1 = CalculationUtils.add(rechargeamount1,Double.valueOf(payrecords.get(i).getAmount()));
                }
                double giftamount1 = 0;
                List<PAYRECORDS> listrecords1 = payrecordsDao.queryBuilder().where(
                        PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PAYRECORDSDao.Properties.Update_date.ge(shiftrecords.getStart_time()),PAYRECORDSDao.Properties.Update_date.le(shiftrecords.getEnd_time()),PAYRECORDSDao.Properties.Record_type.eq(101)).list();
                for(int i=0;i<listrecords1.size();i++){
                    giftamount1 = CalculationUtils.add(giftamount1,Double.valueOf(listrecords1.get(i).getAmount()));
                }
                ShiftRecordsPopupWindow.customerrechargeamount = ""+ CalculationUtils.add(rechargeamount,rechargeamount1);
                ShiftRecordsPopupWindow.normalcardamount = ""+ rechargeamount;
                ShiftRecordsPopupWindow.timecardamount = ""+ rechargeamount1;
                ShiftRecordsPopupWindow.customergift = ""+ CalculationUtils.add(giftamount,giftamount1);
                ShiftRecordsPopupWindow.normalcardgift = ""+ giftamount;
                ShiftRecordsPopupWindow.timecardgift = ""+ giftamount1;
                return String.format(StringUtils.getString(R.string.shiftrecords_customerrechargeamount),""+ NumberUtils.round2half_up(CalculationUtils.add(rechargeamount,rechargeamount1)),""+ NumberUtils.round2half_up(rechargeamount),""+ NumberUtils.round2half_up(rechargeamount1),""+ NumberUtils.round2half_up(CalculationUtils.add(giftamount,giftamount1)),""+ NumberUtils.round2half_up(giftamount),""+ NumberUtils.round2half_up(giftamount1));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                tv_shiftrecords_customerrechargeamount.setText(s);
            }
        });
    }
    //非营业 入账出账
    public void savenonoperatingcashreceiptsandexpenditures(final int recordtype, final String amount, final String remark, final Object v){
        // Writes one cash in/out row off the main thread, then notifies the caller. The reports
        // read type 20 as backup cash and type 21 as non-operating income and expense. amount goes
        // into both amount fields as given, so any sign the caller includes reaches the totals
        // unchanged.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                PAYRECORDS payrecords = new PAYRECORDS();
                payrecords.setId(null);
                payrecords.setCompany_id(SettingsConstants.company_id);
                payrecords.setOutlet_id(SettingsConstants.outlet_id);
                payrecords.setRecord_type(recordtype);
                // An empty order number keeps these rows out of any lookup by a real order number.
                payrecords.setSale_order_no("");
                payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
                payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
                payrecords.setPayment("CASH");
                payrecords.setAmount(amount);
                payrecords.setReal_amount(amount);
                Date date = new Date();
                payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                payrecords.setSettle_status(null);
                payrecords.setShift_flag(0);
                payrecords.setShift_time(null);
                payrecords.setRemark(remark);
                // insertInTx wraps the single insert in its own transaction.
                payrecordsDao.insertInTx(payrecords);
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // v decides the follow-up. A NonoperatingcashreceiptsandexpendituresActivity
                // reloads its list. A SavenonoperatingcashreceiptsandexpendituresPopupWindow is
                // dismissed. Any other object gets nothing.
                if(v instanceof NonoperatingcashreceiptsandexpendituresActivity) {
                    ((NonoperatingcashreceiptsandexpendituresActivity) v).getnonoperatingcashreceiptsandexpendituresafterregister();
                }else if(v instanceof SavenonoperatingcashreceiptsandexpendituresPopupWindow){
                    ((SavenonoperatingcashreceiptsandexpendituresPopupWindow) v).dismiss();
                }
            }

            // If the insert throws, onError runs and does nothing, so the caller is neither
            // refreshed nor dismissed.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Closes the login window. Every row of this company and outlet updated between login and now
     * gets shift_flag 1 and the given shift_time, whatever its earlier flag. Runs blocking on the
     * calling thread.
     */
    public void updatePayrecordsaftershift(String shift_time){
        QueryBuilder<PAYRECORDS> builder = payrecordsDao.queryBuilder();
        builder.where(PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Update_date.ge(App.getInstance().getLogintime()),
                PAYRECORDSDao.Properties.Update_date.le(TimeUtils.date2SALEORDERSString(new Date())));
        List<PAYRECORDS> list = builder.list();
        for (int i=0;i<list.size();i++){
            list.get(i).setShift_flag(1);
            list.get(i).setShift_time(shift_time);
            // save updates each row by its primary key, since every loaded row already has an id.
            // Each row is written in its own statement.
            payrecordsDao.save(list.get(i));
        }
    }

    /**
     * Records a member balance recharge in one session transaction: a type-10 row for the amount
     * paid, a type-11 row for any gift, and the new balance and points on the customer. The print
     * or cash-box step, the refresh event, the toast, re-enabling v and finishing the activity run
     * afterwards on the main thread.
     */
    public void saveRechargePayrecords(final CustomerRechargeActivity customerRechargeActivity, final CUSTOMERS customer, final String sale_order_no, final Switch s_ifprint, final View v){
        // runInTx runs the body on the calling thread. If an insert or the customer save throws,
        // the transaction rolls back and none of the rows remain.
        payrecordsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                final PAYRECORDS payrecord = new PAYRECORDS();
                payrecord.setId(null);
                payrecord.setCompany_id(SettingsConstants.company_id);
                payrecord.setOutlet_id(SettingsConstants.outlet_id);
                // Type 10 puts this row into the recharge sums of steps 13 to 17 and into their
                // login-window and shift forms.
                payrecord.setRecord_type(10);
                payrecord.setSale_order_no(sale_order_no);
                payrecord.setCashier_id(App.getInstance().getUser_2().getUser_id());
                payrecord.setCashier_name(App.getInstance().getUser_2().getUsername());
                if(customerRechargeActivity.getPayment().contains("ALIPAY")){
                    if(App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1")) {
                        payrecord.setPayment("ALIPAY_1");
                    }else {
                        payrecord.setPayment("ALIPAY");
                    }
                } else if(customerRechargeActivity.getPayment().contains("WEIXIN")){
                    if(App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1")) {
                        payrecord.setPayment("WEIXIN_1");
                    }else {
                        payrecord.setPayment("WEIXIN");
                    }
                } else {
                    payrecord.setPayment(customerRechargeActivity.getPayment());
                }
                // Both amount fields take the activity's getPay value. The gift and the credited
                // total are handled separately below.
                payrecord.setAmount(customerRechargeActivity.getPay());
                payrecord.setReal_amount(customerRechargeActivity.getPay());
                Date date = new Date();
                payrecord.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                payrecord.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                payrecord.setSettle_status(null);
                payrecord.setShift_flag(0);
                payrecord.setShift_time(null);
                payrecord.setRemark("");
                payrecordsDao.insert(payrecord);
                //储存赠送额度
                if(Double.doubleToLongBits(Double.valueOf(customerRechargeActivity.getGift()))!=0) {
                    // This block is reached unless the gift parses to positive zero. "0" or "0.00"
                    // give bits 0 and skip the row. Any other value, negative ones included,
                    // writes a type-11 row. A gift that does not parse throws and rolls the
                    // transaction back.
                    PAYRECORDS payrecords = new PAYRECORDS();
                    payrecords.setId(null);
                    payrecords.setCompany_id(SettingsConstants.company_id);
                    payrecords.setOutlet_id(SettingsConstants.outlet_id);
                    payrecords.setRecord_type(11);
                    payrecords.setSale_order_no(sale_order_no);
                    payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
                    payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
                    // With a null payment, no payment-filtered total counts the gift. It appears
                    // only in the type-11 gift sums.
                    payrecords.setPayment(null);
                    payrecords.setAmount(customerRechargeActivity.getGift());
                    payrecords.setReal_amount(customerRechargeActivity.getGift());
                    payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords.setSettle_status(null);
                    payrecords.setShift_flag(0);
                    payrecords.setShift_time(null);
                    payrecords.setRemark("");
                    payrecordsDao.insert(payrecords);
                }
                //储存会员信息
                customer.setBalance(""+CalculationUtils.add(Double.valueOf(customer.getBalance()),Double.valueOf(customerRechargeActivity.getTotal())));
                // The balance grows by getTotal, not getPay, and points grow by getPoint. A
                // balance of 100 with a total of 120 is saved as "220.0". An empty or missing
                // balance or point makes Double.valueOf throw, which rolls back the whole
                // recharge.
                customer.setPoint(""+CalculationUtils.add(Double.valueOf(customer.getPoint()),Double.valueOf(customerRechargeActivity.getPoint())));
                CUSTOMERSDBUtils.getInstance().saveCustomersync(customer);
                // This Observable has no subscribeOn, so it emits at once on the calling thread
                // inside the transaction body. observeOn then posts onNext to the main thread as a
                // separate task.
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
                        // With printing on, the retry count is set to 5 first. The receipt then
                        // gets a fresh RechargeFragment filled with the activity's values. With
                        // printing off, the cash box opens only when the cash-box option is 1 and
                        // the stored label is CASH.
                        if(s_ifprint.isChecked()) {
                            MainActivity.getInstance().setRetrytimes(5, false);
                            RechargeFragment rechargeFragment = new RechargeFragment();
                            rechargeFragment.setEmployee(customerRechargeActivity.getEmployee());
                            rechargeFragment.setGift(customerRechargeActivity.getGift());
                            rechargeFragment.setPay(customerRechargeActivity.getPay());
                            rechargeFragment.setPayment(customerRechargeActivity.getPayment());
                            rechargeFragment.setPoint(customerRechargeActivity.getPoint());
                            rechargeFragment.setTotal(customerRechargeActivity.getTotal());
                            // The printer gets the stored label, after any ALIPAY or WEIXIN
                            // remapping, not the activity's raw choice.
                            MainActivity.getInstance().printTicketCustomerRecharge(customer, rechargeFragment, payrecord.getPayment());
                        } else if(App.getInstance().getCashbox_optionBean().getCashbox()== 1&&payrecord.getPayment().equals("CASH")){
                            MainActivity.getInstance().printTicketpopcashbox();
                        }
                        // The refresh event carries the same customer object, with the balance and
                        // points set above.
                        BusProvider.getBus().post(new RefurbishCustomerActEvent(customerRechargeActivity, customer));
                        ToastUtils.showToastShort(R.string.tip_rechargesuccessfully);
                        v.setEnabled(true);
                        // The screen closes only after the toast, the event and re-enabling v.
                        customerRechargeActivity.finish();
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
     * Same transaction and rows as the CustomerRechargeActivity variant, with values read from
     * rechargeFragment. Afterwards the CustomerActivity v redraws with the updated customer; the
     * screen does not finish and no refresh event is posted.
     */
    public void saveRechargePayrecords(final RechargeFragment rechargeFragment, final CUSTOMERS customer, final CustomerActivity v, DepositAtSellModel depositAtSellModel, final String sale_order_no, final Switch s_ifprint, final View view){
        payrecordsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                final PAYRECORDS payrecord = new PAYRECORDS();
                payrecord.setId(null);
                payrecord.setCompany_id(SettingsConstants.company_id);
                payrecord.setOutlet_id(SettingsConstants.outlet_id);
                payrecord.setRecord_type(10);
                payrecord.setSale_order_no(sale_order_no);
                payrecord.setCashier_id(App.getInstance().getUser_2().getUser_id());
                payrecord.setCashier_name(App.getInstance().getUser_2().getUsername());
                if(rechargeFragment.getPayment().contains("ALIPAY")){
                    if(App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1")) {
                        payrecord.setPayment("ALIPAY_1");
                    }else {
                        payrecord.setPayment("ALIPAY");
                    }
                } else if(rechargeFragment.getPayment().contains("WEIXIN")){
                    if(App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1")) {
                        payrecord.setPayment("WEIXIN_1");
                    }else {
                        payrecord.setPayment("WEIXIN");
                    }
                } else {
                    payrecord.setPayment(rechargeFragment.getPayment());
                }
                payrecord.setAmount(rechargeFragment.getPay());
                payrecord.setReal_amount(rechargeFragment.getPay());
                Date date = new Date();
                payrecord.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                payrecord.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                payrecord.setSettle_status(null);
                payrecord.setShift_flag(0);
                payrecord.setShift_time(null);
                payrecord.setRemark("");
                payrecordsDao.insert(payrecord);
                //储存赠送额度
                if(Double.doubleToLongBits(Double.valueOf(rechargeFragment.getGift()))!=0) {
                    // Same positive-zero test as the activity variant: a gift of "0" or "0.00"
                    // writes no type-11 row.
                    PAYRECORDS payrecords = new PAYRECORDS();
                    payrecords.setId(null);
                    payrecords.setCompany_id(SettingsConstants.company_id);
                    payrecords.setOutlet_id(SettingsConstants.outlet_id);
                    payrecords.setRecord_type(11);
                    payrecords.setSale_order_no(sale_order_no);
                    payrecords.setCashier_id(App.getInstance().getUser_2().getUser_id());
                    payrecords.setCashier_name(App.getInstance().getUser_2().getUsername());
                    payrecords.setPayment(null);
                    payrecords.setAmount(rechargeFragment.getGift());
                    payrecords.setReal_amount(rechargeFragment.getGift());
                    payrecords.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    payrecords.setSettle_status(null);
                    payrecords.setShift_flag(0);
                    payrecords.setShift_time(null);
                    payrecords.setRemark("");
                    payrecordsDao.insert(payrecords);
                }
                //储存会员信息
                customer.setBalance(""+CalculationUtils.add(Double.valueOf(customer.getBalance()),Double.valueOf(rechargeFragment.getTotal())));
                // Points grow by the fragment's getPoint, and the balance just above by getTotal,
                // as in the activity variant.
                customer.setPoint(""+CalculationUtils.add(Double.valueOf(customer.getPoint()),Double.valueOf(rechargeFragment.getPoint())));
                CUSTOMERSDBUtils.getInstance().saveCustomersync(customer);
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
                        if(s_ifprint.isChecked()) {
                            MainActivity.getInstance().setRetrytimes(5, false);
                            // The print call receives a new fragment with the six values copied
                            // over, not rechargeFragment itself.
                            RechargeFragment rechargeFragment1 = new RechargeFragment();
                            rechargeFragment1.setEmployee(rechargeFragment.getEmployee());
                            rechargeFragment1.setGift(rechargeFragment.getGift());
                            rechargeFragment1.setPay(rechargeFragment.getPay());
                            rechargeFragment1.setPayment(rechargeFragment.getPayment());
                            rechargeFragment1.setPoint(rechargeFragment.getPoint());
                            rechargeFragment1.setTotal(rechargeFragment.getTotal());
                            MainActivity.getInstance().printTicketCustomerRecharge(customer, rechargeFragment1,payrecord.getPayment());
                        } else if(App.getInstance().getCashbox_optionBean().getCashbox()== 1&&payrecord.getPayment().equals("CASH")){
                            MainActivity.getInstance().printTicketpopcashbox();
                        }
                        // initViews redraws the customer screen from the object whose balance and
                        // points were just saved.
                        v.initViews(customer);
                        ToastUtils.showToastShort(R.string.tip_rechargesuccessfully);
                        view.setEnabled(true);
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
     * Records a time-card recharge in one transaction: one type-100 row for pay, and a tc_balance
     * increase on the customer. Printing or the cash box runs inside the transaction on the
     * calling thread. The dialog refresh, toast, dismiss and refresh event follow on the main
     * thread. selectedList is only handed to the receipt.
     */
    public void saveRechargeTimecardPayrecords(final Context context, final String pay, final String payment, final DialogPlus dialog, final String sale_order_no, final CUSTOMERS customer, List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, Switch s_ifprint) {
        payrecordsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                PAYRECORDS payrecord = new PAYRECORDS();
                payrecord.setId(null);
                payrecord.setCompany_id(SettingsConstants.company_id);
                payrecord.setOutlet_id(SettingsConstants.outlet_id);
                // Type 100 rows count as time-card amounts in the recharge sums. By their payment
                // label, they also count in cashrecharge, cardrecharge and the other recharge
                // totals.
                payrecord.setRecord_type(100);
                payrecord.setSale_order_no(sale_order_no);
                payrecord.setCashier_id(App.getInstance().getUser_2().getUser_id());
                payrecord.setCashier_name(App.getInstance().getUser_2().getUsername());
                if(payment.contains("ALIPAY")){
                    if(App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1")) {
                        payrecord.setPayment("ALIPAY_1");
                    }else {
                        payrecord.setPayment("ALIPAY");
                    }
                } else if(payment.contains("WEIXIN")){
                    if(App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1")) {
                        payrecord.setPayment("WEIXIN_1");
                    }else {
                        payrecord.setPayment("WEIXIN");
                    }
                } else {
                    payrecord.setPayment(payment);
                }

                payrecord.setAmount(pay);
                payrecord.setReal_amount(pay);
                Date date = new Date();
                payrecord.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                payrecord.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                payrecord.setSettle_status(null);
                payrecord.setShift_flag(0);
                payrecord.setShift_time(null);
                payrecord.setRemark("");
                payrecordsDao.insert(payrecord);
                //储存会员信息
                String tc_balance = TextUtils.isEmpty(customer.getTc_balance())?"0":customer.getTc_balance();
                // An empty or null tc_balance counts as "0". A card with no balance recharged with
                // 200 gets "200.0"; one holding 50 gets "250.0". A pay value that does not parse
                // throws and rolls back the insert above.
                customer.setTc_balance(""+CalculationUtils.add(Double.valueOf(tc_balance),Double.valueOf(pay)));
                CUSTOMERSDBUtils.getInstance().saveCustomersync(customer);
                // Unlike the balance recharges, printing here runs before the main-thread hop,
                // inside the transaction on the calling thread.
                if(s_ifprint.isChecked()) {
                    MainActivity.getInstance().setRetrytimes(5, false);
                    MainActivity.getInstance().printTicketCustomerRechargeTimecard(customer,selectedList,payrecord.getPayment());
                } else if(App.getInstance().getCashbox_optionBean().getCashbox()== 1&&payrecord.getPayment().equals("CASH")){
                    MainActivity.getInstance().printTicketpopcashbox();
                }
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
                        ToastUtils.showToastShort(R.string.tip_rechargesuccessfully);
                        // TimeCardDialog.tabs(context) is fetched again for each call. The
                        // recharge tab resets its adapter, redraws and reports success, the tab
                        // strip returns to index 0, and the consumption tab re-runs initViews and
                        // initListeners.
                        TimeCardDialog.tabs(context).getRecharge_timecardFragment().getRecharge_timecardAdapter().init();
                        TimeCardDialog.tabs(context).getRecharge_timecardFragment().getRecharge_timecardAdapter().notifyDataSetChanged();
                        TimeCardDialog.tabs(context).getRecharge_timecardFragment().rechargesuccessfully();
                        TimeCardDialog.tabs(context).getRecharge_timecardFragment().initListeners();
                        TimeCardDialog.tabs(context).getTimecardopratetypeAdapter().getTabAt(0).select();
                        TimeCardDialog.tabs(context).getConsumption_timecardFragment().initViews();
                        TimeCardDialog.tabs(context).getConsumption_timecardFragment().initListeners();
                        // The withdraw tab reloads its products only when its fragment is
                        // attached, since isAdded is false otherwise.
                        if(TimeCardDialog.tabs(context).getWithdraw_timeCardFragment().isAdded()) {
                            TimeCardDialog.tabs(context).getWithdraw_timeCardFragment().getTimecardProducts();
                        }
                        // A null dialog is allowed and is simply not dismissed.
                        if(dialog!=null)
                            dialog.dismiss();
                        // Every time-card recharge through this DialogPlus variant ends by posting
                        // RefundSuccessfromCustomerHistoryEvent on the bus.
                        BusProvider.getBus().post(new RefundSuccessfromCustomerHistoryEvent());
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
     * Popup variant of the time-card recharge. It never opens the cash drawer, hides the keyboard,
     * and posts no refund event. context is the hosting screen, CustomerActivity or
     * CustomerTimecardActivity.
     */
    public void saveRechargeTimecardPayrecords(final Context context, final String pay, final String payment, final BasePopupWindow dialog, final String sale_order_no, final CUSTOMERS customer, List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, Switch s_ifprint) {
        // Same transaction as the DialogPlus variant: the type-100 row and the tc_balance update
        // commit or roll back together. Printing, when switched on, again runs inside it on the
        // calling thread.
        payrecordsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                PAYRECORDS payrecord = new PAYRECORDS();
                payrecord.setId(null);
                payrecord.setCompany_id(SettingsConstants.company_id);
                payrecord.setOutlet_id(SettingsConstants.outlet_id);
                payrecord.setRecord_type(100);
                payrecord.setSale_order_no(sale_order_no);
                payrecord.setCashier_id(App.getInstance().getUser_2().getUser_id());
                payrecord.setCashier_name(App.getInstance().getUser_2().getUsername());
                if(payment.contains("ALIPAY")){
                    if(App.getInstance().getGetSettingModel().getData().getPayment().contains("ALIPAY_1")) {
                        payrecord.setPayment("ALIPAY_1");
                    }else {
                        payrecord.setPayment("ALIPAY");
                    }
                } else if(payment.contains("WEIXIN")){
                    if(App.getInstance().getGetSettingModel().getData().getPayment().contains("WEIXIN_1")) {
                        payrecord.setPayment("WEIXIN_1");
                    }else {
                        payrecord.setPayment("WEIXIN");
                    }
                } else {
                    payrecord.setPayment(payment);
                }

                payrecord.setAmount(pay);
                payrecord.setReal_amount(pay);
                Date date = new Date();
                payrecord.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                payrecord.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                payrecord.setSettle_status(null);
                payrecord.setShift_flag(0);
                payrecord.setShift_time(null);
                payrecord.setRemark("");
                payrecordsDao.insert(payrecord);
                //储存会员信息
                String tc_balance = TextUtils.isEmpty(customer.getTc_balance())?"0":customer.getTc_balance();
                customer.setTc_balance(""+CalculationUtils.add(Double.valueOf(tc_balance),Double.valueOf(pay)));
                CUSTOMERSDBUtils.getInstance().saveCustomersync(customer);
                if(s_ifprint.isChecked()) {
                    MainActivity.getInstance().setRetrytimes(5, false);
                    MainActivity.getInstance().printTicketCustomerRechargeTimecard(customer,selectedList,payrecord.getPayment());
                }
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
                        // context is cast to XActivity for the keyboard call. A context of any
                        // other type throws ClassCastException here, before the toast and the tab
                        // refresh.
                        KeyboardUtils.hideSoftInput((XActivity) context);
                        ToastUtils.showToastShort(R.string.tip_rechargesuccessfully);
                        TimeCardDialog.tabs(context).getRecharge_timecardFragment().getRecharge_timecardAdapter().init();
                        TimeCardDialog.tabs(context).getRecharge_timecardFragment().getRecharge_timecardAdapter().notifyDataSetChanged();
                        TimeCardDialog.tabs(context).getRecharge_timecardFragment().rechargesuccessfully();
                        TimeCardDialog.tabs(context).getTimecardopratetypeAdapter().getTabAt(0).select();
                        TimeCardDialog.tabs(context).getConsumption_timecardFragment().initViews();
                        TimeCardDialog.tabs(context).getConsumption_timecardFragment().initListeners();
                        if(TimeCardDialog.tabs(context).getWithdraw_timeCardFragment().isAdded()) {
                            TimeCardDialog.tabs(context).getWithdraw_timeCardFragment().getTimecardProducts();
                        }
                        // The popup is dismissed last, after the tabs are refreshed. A null popup
                        // is skipped.
                        if(dialog!=null)
                            dialog.dismiss();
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
     * Blocking lookup of an order's payment rows, limited to this company and outlet. An unknown
     * order number returns an empty list.
     */
    public List<PAYRECORDS> getPayRecords(String SALE_ORDER_NO){
        return payrecordsDao.queryBuilder().where(PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PAYRECORDSDao.Properties.Sale_order_no.eq(SALE_ORDER_NO)).list();
    }


}
