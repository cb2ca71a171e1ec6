/*
 * Records loyalty changes tied to a sale order and applies them to the customer. Each save
 * overload builds one CUSTOMERCHANGES row from several sources: the configured company and outlet,
 * the current user held by App, the order number, and a customer taken from App, from parameters
 * or from a passed CUSTOMERS object. It turns total_due into a point increment, stores the balance
 * string unchanged, inserts the row synchronously, then hands the same object to
 * CUSTOMERSDBUtils.updateCustomerPointandBalanceSync. The overloads differ only in where the
 * customer comes from and which change type they write: 1, 2 or a caller-chosen value.
 */
package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERCHANGES;
import cn.calsato.entity.CUSTOMERCHANGESDao;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.TimeUtils;

import java.util.Date;

import org.greenrobot.greendao.rx.RxDao;

/**
 * Lazily created singleton; callers go through getInstance so they all share one DAO handle.
 */
public class CUSTOMERCHANGESDBUtils {
    private static CUSTOMERCHANGESDBUtils instance;
    /**
     * Resolved once, when the singleton is constructed, so App's DAO session must already exist
     * before the first getInstance call.
     */
    private CUSTOMERCHANGESDao customerchangesDao = App.getInstance().getDaoSession().getCUSTOMERCHANGESDao();
    private RxDao<CUSTOMERCHANGES, Long> rxcustomerchangesDao = customerchangesDao.rx();

    /**
     * Double-checked locking: after the first creation the outer null test skips the lock, and the
     * test repeated inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static CUSTOMERCHANGESDBUtils getInstance() {
        if (instance == null) {
            synchronized (CUSTOMERCHANGESDBUtils.class) {
                if (instance == null) {
                    instance = new CUSTOMERCHANGESDBUtils();
                }
            }
        }
        return instance;
    }


    /**
     * Writes a change of type 1 for the customer currently held by App, so
     * App.getInstance().getCustomer() must be set before the call. total_due must parse as a
     * double: Double.valueOf throws NumberFormatException for text such as "12,50" and
     * NullPointerException for null, and in both cases nothing is inserted.
     */
    public void saveCustomerchanges(String sale_order_no, String total_due, String balance) {
        CUSTOMERCHANGES customerchanges = new CUSTOMERCHANGES();
        customerchanges.setCompany_id(SettingsConstants.company_id);
        customerchanges.setOutlet_id(SettingsConstants.outlet_id);
        customerchanges.setUser_id(App.getInstance().getUser_2().getUser_id());
        customerchanges.setSale_order_no(sale_order_no);
        customerchanges.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
        customerchanges.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
        customerchanges.setChange_type(1);
        // The parsed amount goes through NumberUtils.roundCustomerPointhalf_up, and concatenating
        // an empty string turns the result into text, because the entity keeps the point increment
        // as a string.
        customerchanges.setIncrement_point(NumberUtils.roundCustomerPointhalf_up(Double.valueOf(total_due)) + "");
        customerchanges.setIncrement_balance(balance);
        customerchanges.setRemark(null);
        customerchanges.setFlag(0);
        // One Date feeds both timestamps, so create and update dates are identical on a new row.
        Date date = new Date();
        customerchanges.setCreate_date(TimeUtils.date2SALEORDERSString(date));
        customerchanges.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
        // Insert comes first so the row exists before the customer totals are adjusted from it; if
        // insert throws, the customer update is never reached.
        customerchangesDao.insert(customerchanges);
        CUSTOMERSDBUtils.getInstance().updateCustomerPointandBalanceSync(customerchanges);
    }

    /**
     * Same as the first overload, type 1, but the customer is passed in instead of read from App,
     * so customer must be non-null.
     */
    public void saveCustomerchanges_selforder(String sale_order_no, String total_due, String balance, CUSTOMERS customer) {
        CUSTOMERCHANGES customerchanges = new CUSTOMERCHANGES();
        customerchanges.setCompany_id(SettingsConstants.company_id);
        customerchanges.setOutlet_id(SettingsConstants.outlet_id);
        customerchanges.setUser_id(App.getInstance().getUser_2().getUser_id());
        customerchanges.setSale_order_no(sale_order_no);
        customerchanges.setCustomer_id(customer.getCustomer_id());
        customerchanges.setCustomer_code(customer.getCustomer_code());
        customerchanges.setChange_type(1);
        customerchanges.setIncrement_point(NumberUtils.roundCustomerPointhalf_up(Double.valueOf(total_due)) + "");
        customerchanges.setIncrement_balance(balance);
        customerchanges.setRemark(null);
        customerchanges.setFlag(0);
        Date date = new Date();
        customerchanges.setCreate_date(TimeUtils.date2SALEORDERSString(date));
        customerchanges.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
        customerchangesDao.insert(customerchanges);
        CUSTOMERSDBUtils.getInstance().updateCustomerPointandBalanceSync(customerchanges);
    }


    /**
     * Type 1 change for a customer identified only by the given code and id; neither is checked
     * against the customers table here.
     */
    public void saveCustomerchanges(String sale_order_no, String total_due, String balance, String customer_code, Long customer_id) {
        CUSTOMERCHANGES customerchanges = new CUSTOMERCHANGES();
        customerchanges.setCompany_id(SettingsConstants.company_id);
        customerchanges.setOutlet_id(SettingsConstants.outlet_id);
        customerchanges.setUser_id(App.getInstance().getUser_2().getUser_id());
        customerchanges.setSale_order_no(sale_order_no);
        customerchanges.setCustomer_id(customer_id);
        customerchanges.setCustomer_code(customer_code);
        customerchanges.setChange_type(1);
        customerchanges.setIncrement_point(NumberUtils.roundCustomerPointhalf_up(Double.valueOf(total_due)) + "");
        customerchanges.setIncrement_balance(balance);
        customerchanges.setRemark(null);
        customerchanges.setFlag(0);
        Date date = new Date();
        customerchanges.setCreate_date(TimeUtils.date2SALEORDERSString(date));
        customerchanges.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
        customerchangesDao.insert(customerchanges);
        CUSTOMERSDBUtils.getInstance().updateCustomerPointandBalanceSync(customerchanges);
    }


    public void saveCustomerchanges(String sale_order_no, String total_due, String balance, CUSTOMERS customer) {
        CUSTOMERCHANGES customerchanges = new CUSTOMERCHANGES();
        customerchanges.setCompany_id(SettingsConstants.company_id);
        customerchanges.setOutlet_id(SettingsConstants.outlet_id);
        customerchanges.setUser_id(App.getInstance().getUser_2().getUser_id());
        customerchanges.setSale_order_no(sale_order_no);
        customerchanges.setCustomer_id(customer.getCustomer_id());
        customerchanges.setCustomer_code(customer.getCustomer_code());
        // Unlike the other fixed overloads, this one writes change type 2.
        customerchanges.setChange_type(2);
        customerchanges.setIncrement_point(NumberUtils.roundCustomerPointhalf_up(Double.valueOf(total_due)) + "");
        customerchanges.setIncrement_balance(balance);
        customerchanges.setRemark(null);
        customerchanges.setFlag(0);
        Date date = new Date();
        customerchanges.setCreate_date(TimeUtils.date2SALEORDERSString(date));
        customerchanges.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
        customerchangesDao.insert(customerchanges);
        CUSTOMERSDBUtils.getInstance().updateCustomerPointandBalanceSync(customerchanges);
    }

    /**
     * General form: change_type is stored exactly as given, with no range check.
     */
    public void saveCustomerchanges(String sale_order_no, String total_due, String balance, int change_type, CUSTOMERS customer) {
        CUSTOMERCHANGES customerchanges = new CUSTOMERCHANGES();
        customerchanges.setCompany_id(SettingsConstants.company_id);
        customerchanges.setOutlet_id(SettingsConstants.outlet_id);
        customerchanges.setUser_id(App.getInstance().getUser_2().getUser_id());
        customerchanges.setSale_order_no(sale_order_no);
        customerchanges.setCustomer_id(customer.getCustomer_id());
        customerchanges.setCustomer_code(customer.getCustomer_code());
        customerchanges.setChange_type(change_type);
        customerchanges.setIncrement_point(NumberUtils.roundCustomerPointhalf_up(Double.valueOf(total_due)) + "");
        customerchanges.setIncrement_balance(balance);
        customerchanges.setRemark(null);
        customerchanges.setFlag(0);
        Date date = new Date();
        customerchanges.setCreate_date(TimeUtils.date2SALEORDERSString(date));
        customerchanges.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
        customerchangesDao.insert(customerchanges);
        CUSTOMERSDBUtils.getInstance().updateCustomerPointandBalanceSync(customerchanges);
    }
}
