package cn.calsato.db;

import android.util.Log;
import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.PROMOTIONPRODUCTS;
import cn.calsato.entity.PROMOTIONS;
import cn.calsato.entity.STOCKS;
import cn.calsato.entity.TASTES;
import cn.calsato.entity.TIMECARDPRODUCTS;
import cn.calsato.entity.USERS;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.net.model.SyncDataModel;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.TimeUtils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Writes a server sync payload into the local database one table at a time, reporting progress to
 * the login screen after each of nine steps and then moving on to the settings request.
 */
public class SyncDBUtils {
    /**
     * Start time of the current step, in milliseconds. It is static and shared, so overlapping
     * sync runs would mix each other's timings in the log.
     */
    private static long wastetime;

    /**
     * 同步数据到本地数据库
     */
    public static void syncdownload(final Login_UserActivity login_userActivity, final SyncDataModel syncDataModel, final boolean ifsuccess, final String tip, final GetSettingModel model, final USERS user) {
        // Everything below runs as a single transaction on the DAO session's async thread. This
        // keeps it off the UI thread, and a failure part way through should leave none of the nine
        // tables half written.
        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Each step logs two timings: the time to map the beans into entities, and the
                // time to save them. wastetime is reset between the two.
                wastetime = System.currentTimeMillis();
                List<SyncDataModel.DataBean.UsersBean> users = syncDataModel.getData().getUsers();
                List<USERS> userslist = new ArrayList<>();
                // The runnables lists in each step are filled nowhere in this method.
                List<Runnable> runnables = new ArrayList<>();
                // A missing list in the payload counts as zero rows, so that table gets an empty
                // insert instead of a NullPointerException.
                for (int i = 0; i < (users == null ? 0 : users.size()); i++) {
                    SyncDataModel.DataBean.UsersBean usersBean = users.get(i);
                    USERS user = new USERS();
                    // Ids are converted by turning the value into a string and parsing it as a
                    // Long. Any numeric bean type works as long as its text form has no decimal
                    // point; "12.0" would throw NumberFormatException and abort the transaction.
                    user.setUser_id(usersBean.getUser_id() == null ? null : Long.valueOf("" + usersBean.getUser_id()));
                    user.setCompany_id(usersBean.getCompany_id() == null ? null : Long.valueOf("" + usersBean.getCompany_id()));
                    user.setOutlet_id(usersBean.getOutlet_id() == null ? null : Long.valueOf("" + usersBean.getOutlet_id()));
                    user.setEmail(usersBean.getEmail());
                    user.setPhone_number(usersBean.getPhone_number());
                    user.setUsername(usersBean.getUsername());
                    user.setPassword(usersBean.getPassword());
                    user.setFirst_name(usersBean.getFirst_name());
                    user.setLast_name(usersBean.getLast_name());
                    user.setRole_name(usersBean.getRole_name());
                    // Boolean flags are stored as the strings "1" and "0", and a missing flag
                    // counts as "0". So a user with no enabled value ends up disabled.
                    user.setEnabled(usersBean.getEnabled() == null ? "0" : usersBean.getEnabled() ? "1" : "0");
                    user.setDel_flag(usersBean.getDel_flag() == null ? "0" : usersBean.getDel_flag() ? "1" : "0");
                    userslist.add(user);
                }
                Log.e("sync", "user:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                App.getInstance().getDaoSession().getUSERSDao().insertInTx(userslist);
                Log.e("sync", "usersave:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                // Each step number is appended in order, 1 through 9, so the activity can tell how
                // far the sync got.
                Login_UserActivity.login_usermslist.add(1);
                // Progress is step over nine, for example 1/9 ≈ 0.111 here and 9/9 = 1.0 after
                // employees. Adding or removing a table means changing every numerator and the
                // denominator of 9.
                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(1.0, 9.0), 1);
                List<SyncDataModel.DataBean.TimecardproductsBean> timecardproductsBeans = syncDataModel.getData().getTimecardproducts();
                List<TIMECARDPRODUCTS> timecardproductslist = new ArrayList<>();
                List<Runnable> runnables1 = new ArrayList<>();
                for (int i = 0; i < (timecardproductsBeans == null ? 0 : timecardproductsBeans.size()); i++) {
                    SyncDataModel.DataBean.TimecardproductsBean timecardproductsBean = timecardproductsBeans.get(i);
                    TIMECARDPRODUCTS timecardproducts = new TIMECARDPRODUCTS();
                    timecardproducts.setId(timecardproductsBean.getId() == null ? null : Long.valueOf("" + timecardproductsBean.getId()));
                    timecardproducts.setCompany_id(timecardproductsBean.getCompany_id() == null ? null : Long.valueOf("" + timecardproductsBean.getCompany_id()));
                    timecardproducts.setOutlet_id(timecardproductsBean.getOutlet_id() == null ? null : Long.valueOf("" + timecardproductsBean.getOutlet_id()));
                    timecardproducts.setCustomer_id(timecardproductsBean.getCustomer_id() == null ? null : Long.valueOf("" + timecardproductsBean.getCustomer_id()));
                    timecardproducts.setProduct_id(timecardproductsBean.getProduct_id() == null ? null : Long.valueOf("" + timecardproductsBean.getProduct_id()));
                    timecardproducts.setUnit(timecardproductsBean.getUnit());
                    // Prices are kept as text, with a missing value written as "0". A missing
                    // unit_price here, or special_price in promotions, therefore reads as zero,
                    // not as absent.
                    timecardproducts.setPrice(timecardproductsBean.getPrice() == null ? "0" : "" + timecardproductsBean.getPrice());
                    timecardproducts.setUnit_price(timecardproductsBean.getUnit_price() == null ? "0" : "" + timecardproductsBean.getUnit_price());
                    // Times and used_times default to 0 rather than null, so the remaining count
                    // works out as times minus used_times with no null check.
                    timecardproducts.setTimes(timecardproductsBean.getTimes() == null ? 0 : Long.valueOf("" + timecardproductsBean.getTimes()));
                    timecardproducts.setUsed_times(timecardproductsBean.getUsed_times() == null ? 0 : Long.valueOf("" + timecardproductsBean.getUsed_times()));
                    timecardproducts.setExpiry_date(timecardproductsBean.getExpiry_date());
                    timecardproducts.setCreate_date(timecardproductsBean.getCreate_date());
                    timecardproducts.setUpdate_date(timecardproductsBean.getUpdate_date());
                    // Same string-to-Long conversion as above, with the empty string appended
                    // after the value rather than before.
                    timecardproducts.setUser_id(timecardproductsBean.getUser_id() == null ? null : Long.valueOf(timecardproductsBean.getUser_id() + ""));
                    timecardproducts.setDel_flag(timecardproductsBean.getDel_flag() == null ? 0 : timecardproductsBean.getDel_flag());
                    timecardproducts.setProduct_compid(timecardproductsBean.getProduct_compid());

                    timecardproducts.setType(timecardproductsBean.getType() == null ? 0 : timecardproductsBean.getType());
                    timecardproducts.setTime_card_name(timecardproductsBean.getTime_card_name());
                    timecardproducts.setValid_days(timecardproductsBean.getValid_days() == null ? null : Long.valueOf(timecardproductsBean.getValid_days() + ""));
                    timecardproductslist.add(timecardproducts);
                }
                Log.e("sync", "timecardproducts:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().insertInTx(timecardproductslist);
                Log.e("sync", "timecardproductssave:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                Login_UserActivity.login_usermslist.add(2);
                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(2.0, 9.0), 2);
                List<SyncDataModel.DataBean.PromotionsBean> promotionsBeans = syncDataModel.getData().getPromotions();
                List<PROMOTIONS> promotionslist = new ArrayList<>();
                List<Runnable> runnables2 = new ArrayList<>();
                for (int i = 0; i < (promotionsBeans == null ? 0 : promotionsBeans.size()); i++) {
                    SyncDataModel.DataBean.PromotionsBean promotionsBean = promotionsBeans.get(i);
                    PROMOTIONS promotions = new PROMOTIONS();
                    promotions.setPromotion_id(promotionsBean.getPromotion_id() == null ? null : Long.valueOf("" + promotionsBean.getPromotion_id()));
                    promotions.setCompany_id(promotionsBean.getCompany_id() == null ? null : Long.valueOf("" + promotionsBean.getCompany_id()));
                    promotions.setOutlet_id(promotionsBean.getOutlet_id() == null ? null : Long.valueOf("" + promotionsBean.getOutlet_id()));
                    promotions.setShared(promotionsBean.getShared() == null ? 0 : promotionsBean.getShared());
                    promotions.setProm_type(promotionsBean.getProm_type() == null ? 0 : promotionsBean.getProm_type());
                    promotions.setProm_level(promotionsBean.getProm_level());
                    promotions.setProm_name(promotionsBean.getProm_name());
                    promotions.setBuy(promotionsBean.getBuy() == null ? null : Long.valueOf("" + promotionsBean.getBuy()));
                    promotions.setGetx(promotionsBean.getGetx() == null ? null : Long.valueOf("" + promotionsBean.getGetx()));
                    // Spend, savex and discount stay null when missing, unlike special_price. Code
                    // that reads them must handle null.
                    promotions.setSpend(promotionsBean.getSpend() == null ? null : "" + promotionsBean.getSpend());
                    promotions.setSavex(promotionsBean.getSavex() == null ? null : "" + promotionsBean.getSavex());
                    promotions.setDiscount(promotionsBean.getDiscount() == null ? null : "" + promotionsBean.getDiscount());
                    promotions.setSpecial_price(promotionsBean.getSpecial_price() == null ? "0" : "" + promotionsBean.getSpecial_price());
                    promotions.setMin_qty(promotionsBean.getMin_qty() == null ? null : Long.valueOf("" + promotionsBean.getMin_qty()));
                    promotions.setMax_qty(promotionsBean.getMax_qty() == null ? null : Long.valueOf("" + promotionsBean.getMax_qty()));
                    promotions.setStart_datetime(promotionsBean.getStart_datetime());
                    promotions.setEnd_datetime(promotionsBean.getEnd_datetime());
                    promotions.setAllow_double_discount(promotionsBean.getAllow_double_discount() == null ? 0 : promotionsBean.getAllow_double_discount());
                    // is_all may arrive as any numeric type; intValue() truncates it to an int.
                    promotions.setIs_all(promotionsBean.getIs_all() == null ? 0 : promotionsBean.getIs_all().intValue());
                    promotions.setRemark(promotionsBean.getRemark());
                    promotions.setCreate_date(promotionsBean.getCreate_date());
                    promotions.setUpdate_date(promotionsBean.getUpdate_date());
                    promotions.setEnabled(promotionsBean.getEnabled() == null ? 0 : promotionsBean.getEnabled());
                    promotions.setDel_flag(promotionsBean.getDel_flag() == null ? 0 : promotionsBean.getDel_flag());
                    promotionslist.add(promotions);
                }
                Log.e("sync", "promotion:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                App.getInstance().getDaoSession().getPROMOTIONSDao().insertInTx(promotionslist);
                Log.e("sync", "promotionsave:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                Login_UserActivity.login_usermslist.add(3);
                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(3.0, 9.0), 3);
                List<SyncDataModel.DataBean.CustomersBean> customersBeans = syncDataModel.getData().getCustomers();
                List<CUSTOMERS> customerslist = new ArrayList<>();
                List<Runnable> runnables3 = new ArrayList<>();
                for (int i = 0; i < (customersBeans == null ? 0 : customersBeans.size()); i++) {
                    SyncDataModel.DataBean.CustomersBean customersBean = customersBeans.get(i);
                    CUSTOMERS customers = new CUSTOMERS();
                    customers.setCustomer_id(customersBean.getCustomer_id() == null ? null : Long.valueOf("" + customersBean.getCustomer_id()));
                    customers.setCompany_id(customersBean.getCompany_id() == null ? null : Long.valueOf("" + customersBean.getCompany_id()));
                    customers.setOutlet_id(customersBean.getOutlet_id() == null ? null : Long.valueOf("" + customersBean.getOutlet_id()));
                    customers.setShared(customersBean.getShared() == null ? 0 : customersBean.getShared());
                    customers.setCustomer_name(customersBean.getCustomer_name());
                    customers.setCustomer_pinyin(customersBean.getCustomer_pinyin());
                    customers.setCustomer_code(customersBean.getCustomer_code());
                    customers.setPassword(customersBean.getPassword());
                    customers.setPhone_number(customersBean.getPhone_number());
                    customers.setAddress(customersBean.getAddress());
                    // Customer money fields stay null when absent rather than becoming "0".
                    customers.setDiscount_rate(customersBean.getDiscount_rate() == null ? null : "" + customersBean.getDiscount_rate());
                    customers.setPoint(customersBean.getPoint() == null ? null : "" + customersBean.getPoint());
                    customers.setBalance(customersBean.getBalance() == null ? null : "" + customersBean.getBalance());
                    customers.setUpdate_date(customersBean.getUpdate_date());
                    customers.setExpired_date(customersBean.getExpired_date());
                    customers.setDel_flag(customersBean.getDel_flag() == null ? 0 : customersBean.getDel_flag());
                    customers.setTime_enabled(customersBean.getTime_enabled() == null ? 0 : customersBean.getTime_enabled());
                    customers.setTc_balance(customersBean.getTc_balance() == null ? null : "" + customersBean.getTc_balance());
                    customers.setPassword_enabled(customersBean.getPassword_enabled() == null ? 0 : customersBean.getPassword_enabled());
                    customers.setOn_account_enabled(customersBean.getOn_account_enabled() == null ? 0 : customersBean.getOn_account_enabled());
                    customers.setBirthday(customersBean.getBirthday());
                    customers.setBirthday_type(customersBean.getBirthday_type() == null ? 0 : customersBean.getBirthday_type());
                    customers.setEnabled(customersBean.getEnabled() == null ? 0 : customersBean.getEnabled());
                    customers.setMemo(customersBean.getMemo());
                    customers.setImg_url(customersBean.getImg_url());
                    customerslist.add(customers);
                }
                Log.e("sync", "customer:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                App.getInstance().getDaoSession().getCUSTOMERSDao().insertInTx(customerslist);
                Log.e("sync", "customersave:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                Login_UserActivity.login_usermslist.add(4);
                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(4.0, 9.0), 4);
                List<SyncDataModel.DataBean.PromotionproductsBean> promotionproductsBeans = syncDataModel.getData().getPromotionproducts();
                List<PROMOTIONPRODUCTS> promotionproductslist = new ArrayList<>();
                List<Runnable> runnables4 = new ArrayList<>();
                for (int i = 0; i < (promotionproductsBeans == null ? 0 : promotionproductsBeans.size()); i++) {
                    SyncDataModel.DataBean.PromotionproductsBean promotionproductsBean = promotionproductsBeans.get(i);
                    PROMOTIONPRODUCTS promotionproducts = new PROMOTIONPRODUCTS();
                    promotionproducts.setPromotion_product_id(promotionproductsBean.getPromotion_product_id() == null ? null : Long.valueOf("" + promotionproductsBean.getPromotion_product_id()));
                    promotionproducts.setPromotion_id(promotionproductsBean.getPromotion_id() == null ? null : Long.valueOf("" + promotionproductsBean.getPromotion_id()));
                    promotionproducts.setCompany_id(promotionproductsBean.getCompany_id() == null ? null : Long.valueOf("" + promotionproductsBean.getCompany_id()));
                    promotionproducts.setOutlet_id(promotionproductsBean.getOutlet_id() == null ? null : Long.valueOf("" + promotionproductsBean.getOutlet_id()));
                    promotionproducts.setProduct_id(promotionproductsBean.getProduct_id() == null ? null : Long.valueOf("" + promotionproductsBean.getProduct_id()));
                    promotionproducts.setCreate_date(promotionproductsBean.getCreate_date());
                    promotionproducts.setUpdate_date(promotionproductsBean.getUpdate_date());
                    promotionproducts.setDel_flag(promotionproductsBean.getDel_flag() == null ? 0 : promotionproductsBean.getDel_flag());
                    promotionproductslist.add(promotionproducts);
                }
                Log.e("sync", "promotionproducts:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().insertInTx(promotionproductslist);
                Log.e("sync", "promotionproductssave:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                Login_UserActivity.login_usermslist.add(5);
                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(5.0, 9.0), 5);
                List<SyncDataModel.DataBean.StocksBean> stocksBeans = syncDataModel.getData().getStocks();
                List<STOCKS> stockslist = new ArrayList<>();
                List<Runnable> runnables5 = new ArrayList<>();
                for (int i = 0; i < (stocksBeans == null ? 0 : stocksBeans.size()); i++) {
                    SyncDataModel.DataBean.StocksBean stocksBean = stocksBeans.get(i);
                    STOCKS stocks = new STOCKS();
                    stocks.setStock_id(stocksBean.getStock_id() == null ? null : Long.valueOf("" + stocksBean.getStock_id()));
                    stocks.setCompany_id(stocksBean.getCompany_id() == null ? null : Long.valueOf("" + stocksBean.getCompany_id()));
                    stocks.setOutlet_id(stocksBean.getOutlet_id() == null ? null : Long.valueOf("" + stocksBean.getOutlet_id()));
                    stocks.setProduct_id(stocksBean.getProduct_id() == null ? null : Long.valueOf("" + stocksBean.getProduct_id()));
                    // A missing quantity is stored as null, not zero.
                    stocks.setQty(stocksBean.getQty() == null ? null : "" + stocksBean.getQty());
                    stocks.setTrans_date(stocksBean.getTrans_date());
                    stockslist.add(stocks);
                }
                Log.e("sync", "stock:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                App.getInstance().getDaoSession().getSTOCKSDao().insertInTx(stockslist);
                Log.e("sync", "stocksave:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                Login_UserActivity.login_usermslist.add(6);
                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(6.0, 9.0), 6);
                List<SyncDataModel.DataBean.ProductsBean> productsBeans = syncDataModel.getData().getProducts();
                List<PRODUCTS> productslist = new ArrayList<>();
                List<PRODUCTS> productslistupdate = new ArrayList<>();
                // The products loop keeps two lists. productslist holds rows not yet stored
                // locally and productslistupdate holds rows that already exist.
                for (int i = 0; i < (productsBeans == null ? 0 : productsBeans.size()); i++) {
                    SyncDataModel.DataBean.ProductsBean productsBean = productsBeans.get(i);
                    PRODUCTS products = new PRODUCTS();
                    products.setProduct_id(productsBean.getProduct_id() == null ? null : Long.valueOf("" + productsBean.getProduct_id()));
                    products.setCompany_id(productsBean.getCompany_id() == null ? null : Long.valueOf("" + productsBean.getCompany_id()));
                    products.setOutlet_id(productsBean.getOutlet_id() == null ? null : Long.valueOf("" + productsBean.getOutlet_id()));
                    products.setShared(productsBean.getShared() == null ? 0 : productsBean.getShared());
                    products.setCategory_id(productsBean.getCategory_id() == null ? null : Long.valueOf("" + productsBean.getCategory_id()));
                    products.setCategory_name(productsBean.getCategory_name());
                    products.setBrand_id(productsBean.getBrand_id() == null ? null : Long.valueOf("" + productsBean.getBrand_id()));
                    products.setBrand_name(productsBean.getBrand_name());
                    products.setSupplier_id(productsBean.getSupplier_id() == null ? null : Long.valueOf("" + productsBean.getSupplier_id()));
                    products.setSupplier_name(productsBean.getSupplier_name());
                    products.setProduct_name(productsBean.getProduct_name());
                    products.setPinyin_code(productsBean.getPinyin_code());
                    products.setBarcode(productsBean.getBarcode());
                    products.setItem_no(productsBean.getItem_no());
                    products.setSku(productsBean.getSku());
                    products.setUnit(productsBean.getUnit());
                    products.setSupply_price(productsBean.getSupply_price() == null ? null : "" + productsBean.getSupply_price());
                    products.setPrice(productsBean.getPrice() == null ? null : "" + productsBean.getPrice());
                    products.setWholesale_price(productsBean.getWholesale_price() == null ? null : "" + productsBean.getWholesale_price());
                    products.setSize(productsBean.getSize());
                    products.setVip_price(productsBean.getVip_price() == null ? null : "" + productsBean.getVip_price());
                    // A missing VIP discount type defaults to 2. Every other integer flag in this
                    // method defaults to 0.
                    products.setVip_discount_type(productsBean.getVip_discount_type() == null ? 2 : productsBean.getVip_discount_type());
                    products.setCommission_type(productsBean.getCommission_type() == null ? 0 : productsBean.getCommission_type());
                    products.setCommission_rate(productsBean.getCommission_rate() == null ? "0" : "" + productsBean.getCommission_rate());
                    products.setCommission_amount(productsBean.getCommission_amount() == null ? null : "" + productsBean.getCommission_amount());
                    // The point rate is stored as a primitive double, with 0.0 when the server
                    // sends nothing.
                    products.setPoint_rate(productsBean.getPoint_rate() == null ? 0.0 : productsBean.getPoint_rate().doubleValue());
                    products.setPoint_enabled(productsBean.getPoint_enabled() == null ? 0 : productsBean.getPoint_enabled());
                    products.setDiscount_enabled(productsBean.getDiscount_enabled() == null ? 0 : productsBean.getDiscount_enabled());
                    products.setHave_cust_prop(productsBean.getHave_cust_prop() == null ? 0 : productsBean.getHave_cust_prop());
                    products.setCust_props(productsBean.getCust_props());
                    products.setArt_no(productsBean.getArt_no());
                    // A product with no active value is stored as "OFF", so it counts as inactive
                    // locally.
                    products.setActive(productsBean.getActive() == null ? "OFF" : productsBean.getActive());
                    products.setDel_flag(productsBean.getDel_flag() == null ? 0 : productsBean.getDel_flag());
                    products.setScale_flag(productsBean.getScale_flag() == null ? 0 : productsBean.getScale_flag());
                    products.setProduct_compid(productsBean.getProduct_compid());


                    products.setGift_enabled(productsBean.getGift_enabled() == null ? 0 : productsBean.getGift_enabled());
                    products.setPoint_exchange_enabled(productsBean.getPoint_exchange_enabled() == null ? 0 : productsBean.getPoint_exchange_enabled());
                    products.setExchange_point(productsBean.getExchange_point());

                    products.setOrigin(productsBean.getOrigin());
                    products.setMakings(productsBean.getMakings());
                    products.setCust_prop1(productsBean.getCust_prop1());
                    products.setCust_prop2(productsBean.getCust_prop2());
                    products.setCust_prop3(productsBean.getCust_prop3());
                    products.setCust_prop4(productsBean.getCust_prop4());
                    products.setCust_prop5(productsBean.getCust_prop5());
                    products.setProduction_date(productsBean.getProduction_date());
                    products.setSave_days(productsBean.getSave_days() == null ? null : "" + productsBean.getSave_days());
                    products.setCpv1_id(productsBean.getCpv1_id() == null ? null : Long.valueOf("" + productsBean.getCpv1_id()));
                    products.setCpv2_id(productsBean.getCpv2_id() == null ? null : Long.valueOf("" + productsBean.getCpv2_id()));
                    products.setImg_url(productsBean.getImg_url());

                    // The timestamp is the local clock at sync time, not a value sent by the
                    // server, so every product in one run gets roughly the same stamp.
                    products.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                    // existing products are updated, new ones inserted
                    PRODUCTS productinfo = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Product_id.eq(products.getProduct_id())).unique();
                    // Products are the only table split into insert and update. Every other table
                    // goes through a plain insertInTx, which can fail on a primary key that is
                    // already stored unless those tables were cleared before this call.
                    if (productinfo == null) {
                        productslist.add(products);
                    } else {
                        productslistupdate.add(products);
                    }
                }
                Log.e("sync", "product:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                // Inserts run before updates. Both lists were built against the same pre-sync
                // table state, so the order does not change which rows exist afterwards.
                App.getInstance().getDaoSession().getPRODUCTSDao().insertInTx(productslist);
                // The update list holds freshly built objects that carry only the server's fields.
                // Local-only columns that are not set above are written back as their defaults,
                // not as the stored values.
                App.getInstance().getDaoSession().getPRODUCTSDao().updateInTx(productslistupdate);
                Log.e("sync", "productsave:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                Login_UserActivity.login_usermslist.add(7);
                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(7.0, 9.0), 7);
                List<SyncDataModel.DataBean.TastesBean> tastesBeans = syncDataModel.getData().getTastes();
                List<TASTES> tasteslist = new ArrayList<>();
                List<Runnable> runnables7 = new ArrayList<>();
                for (int i = 0; i < (tastesBeans == null ? 0 : tastesBeans.size()); i++) {
                    SyncDataModel.DataBean.TastesBean tastesBean = tastesBeans.get(i);
                    TASTES tastes = new TASTES();
                    tastes.setId(tastesBean.getId() == null ? null : Long.valueOf("" + tastesBean.getId()));
                    tastes.setCompany_id(tastesBean.getCompany_id() == null ? null : Long.valueOf("" + tastesBean.getCompany_id()));
                    tastes.setOutlet_id(tastesBean.getOutlet_id() == null ? null : Long.valueOf("" + tastesBean.getOutlet_id()));
                    tastes.setTaste_name(tastesBean.getTaste_name());
                    // For tastes, del_flag is stored as text, "0" when missing. For most other
                    // tables it is an integer.
                    tastes.setDel_flag(tastesBean.getDel_flag() == null ? "0" : "" + tastesBean.getDel_flag());
                    tastes.setCreate_date(tastesBean.getCreate_date());
                    tastes.setUpdate_date(tastesBean.getUpdate_date());
                    tastes.setPrice(tastesBean.getPrice() == null ? null : "" + tastesBean.getPrice());
                    tastes.setTaste_type(tastesBean.getTaste_type() == null ? 0 : tastesBean.getTaste_type());
                    tasteslist.add(tastes);
                }
                Log.e("sync", "taste:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                App.getInstance().getDaoSession().getTASTESDao().insertInTx(tasteslist);
                Log.e("sync", "tastesave:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                Login_UserActivity.login_usermslist.add(8);
                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(8.0, 9.0), 8);
                List<SyncDataModel.DataBean.EmployeesBean> employeesBeans = syncDataModel.getData().getEmployees();
                List<EMPLOYEES> employeeslist = new ArrayList<>();
                List<Runnable> runnables8 = new ArrayList<>();
                for (int i = 0; i < (employeesBeans == null ? 0 : employeesBeans.size()); i++) {
                    SyncDataModel.DataBean.EmployeesBean employeesBean = employeesBeans.get(i);
                    EMPLOYEES employee = new EMPLOYEES();
                    employee.setEmployee_id(employeesBean.getEmployee_id() == null ? null : Long.valueOf("" + employeesBean.getEmployee_id()));
                    employee.setCompany_id(employeesBean.getCompany_id() == null ? null : Long.valueOf("" + employeesBean.getCompany_id()));
                    employee.setOutlet_id(employeesBean.getOutlet_id() == null ? null : Long.valueOf("" + employeesBean.getOutlet_id()));
                    employee.setShared(employeesBean.getShared() == null ? 0 : employeesBean.getShared());
                    employee.setEmployee_code(employeesBean.getEmployee_code());
                    employee.setEmployee_name(employeesBean.getEmployee_name());
                    // The bean getter is spelled sell_commission_rate but the entity setter is
                    // sell_comission_rate, so keep both spellings as they are.
                    employee.setSell_comission_rate(employeesBean.getSell_commission_rate());
                    employee.setDeposit_commission_rate(employeesBean.getDeposit_commission_rate());
                    employee.setEnabled(employeesBean.getEnabled() == null ? 0 : employeesBean.getEnabled());
                    employee.setDel_flag(employeesBean.getDel_flag() == null ? 0 : employeesBean.getDel_flag());
                    employeeslist.add(employee);
                }
                Log.e("sync", "employee:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                App.getInstance().getDaoSession().getEMPLOYEESDao().insertInTx(employeeslist);
                Log.e("sync", "employeesave:" + (System.currentTimeMillis() - wastetime) + "ms");
                wastetime = System.currentTimeMillis();
                Login_UserActivity.login_usermslist.add(9);
                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(9.0, 9.0), 9);
                // The sync date is stored only after all nine tables have been written. A run that
                // fails earlier therefore leaves the previous date in place, and the next sync
                // asks for the same range again. The key is built from company and outlet id, so
                // each outlet keeps its own date.
                Hawk.put("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, syncDataModel.getData().getSync_date());
                // continue with the settings request on the main thread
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
                    public void onNext(Object value) {
                        // By now wastetime was last reset after the employee save. This logs only
                        // the delay before the main thread picked up the emission, not the total
                        // sync time.
                        Log.e("sync", "" + (System.currentTimeMillis() - wastetime));
                        // The settings request starts only after every table write and the sync
                        // date are done, so anything that depends on synced data sees it
                        // committed.
                        App.getInstance().getSettings_http(login_userActivity, ifsuccess, tip, user);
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

}
