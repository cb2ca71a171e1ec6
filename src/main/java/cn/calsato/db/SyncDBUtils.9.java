package cn.calsato.db;
import android.os.Environment;
import android.util.Log;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.calsato.App;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.constants.ImageUrlConstants;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.CUSTOMERSDao;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.PROMOTIONPRODUCTS;
import cn.calsato.entity.PROMOTIONS;
import cn.calsato.entity.SETTINGS;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.entity.STOCKS;
import cn.calsato.entity.TASTES;
import cn.calsato.entity.TIMECARDPRODUCTS;
import cn.calsato.entity.USERS;
import cn.calsato.event.AddGoodBySyncEvent;
import cn.calsato.event.CustomerSyncNotifyEvent;
import cn.calsato.event.RefreshCustomerActivitybysyncEvent;
import cn.calsato.event.RefreshCustomerEvent;
import cn.calsato.event.RefreshSelectedCustomerBySyncEvent;
import cn.calsato.event.RefreshShopwindowEvent;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.ProductsandStockActivity;
import cn.calsato.utils.JsonUtils;
import cn.calsato.utils.SDFileUtils;
import cn.calsato.utils.TimeUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Download side of data sync: takes the sync payload, writes each table (users, time card
// products, promotions, customers, stocks, products, tastes, employees) into the local
// database in a background thread, and then refreshes the related views and product images.
public class SyncDBUtils {
    /**
     * Shared by every call and overwritten at each table step, so the per-table timings in the log
     * are only meaningful while one sync body runs at a time.
     */
    private static long wastetime;
    /**
     * Queues one download payload behind earlier ones: the body runs only when synctime is at the
     * head of the app's sync time list, so payloads are written in list order. The caller must
     * already have added synctime to that list, or the loop exits at once and nothing is written.
     */
    public static void syncdownload_addproduct(final JSONObject syncDataModel, final long synctime){
        Log.e("syncdownload", synctime + "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Copied into a local so the comparisons below always use this call's own time,
                // whatever the caller passes later.
                long thissynctime = synctime;
                // A one-element list is used as a mutable flag that the loop can set. It keeps
                // this thread from starting the transaction a second time for the same synctime.
                List<Boolean> ifrunning = new ArrayList<>();
                ifrunning.add(false);
                // Polls every 500 ms until the list is empty. Each waiting call keeps its own
                // thread sleeping here until its synctime reaches the head.
                while(App.getInstance().getSynctimelist().size() != 0){
                    // The size is checked again because another thread may have emptied the list
                    // after the while condition was read. get(0) == thissynctime compares a boxed
                    // value with a long, so it is compared by value.
                    if (App.getInstance().getSynctimelist().size() != 0 && App.getInstance().getSynctimelist().get(0) == thissynctime && !ifrunning.get(0)){
                        ifrunning.set(0, true);

                        // runInTx runs on the async session, so this thread goes on to the check
                        // below while the tables are still being written. The queue head is only
                        // removed at the end of the transaction body.
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            public void run() {
                                Long hstart = System.currentTimeMillis();
                                wastetime = System.currentTimeMillis();
                                JSONArray usersarray = syncDataModel.getJSONArray("users");
                                List<USERS> usersesbeans = new ArrayList<>();
                                List<Integer>positionlist1 = new ArrayList<>();
                                // A missing "users" array is treated as empty, so that table is
                                // left as it is. The same null guard is used for every table
                                // below.
                                for (int i = 0; i < (usersarray == null ? 0 : usersarray.size()); i ++){
                                    JSONObject usersobject = usersarray.getJSONObject(i);
                                    USERS users = new USERS();
                                    users.setUser_id(usersobject.getLong("user_id") == null ? null : usersobject.getLong("user_id"));
                                    users.setCompany_id(usersobject.getLong("company_id") == null ? null : usersobject.getLong("company_id"));
                                    users.setOutlet_id(usersobject.getLong("outlet_id") == null ? null : usersobject.getLong("outlet_id"));
                                    users.setEmail(usersobject.getString("email") == null ? null : usersobject.getString("email"));
                                    users.setPhone_number(usersobject.getString("phone_number") == null ? null : usersobject.getString("phone_number"));
                                    users.setUsername(usersobject.getString("username") == null ? null : usersobject.getString("username"));
                                    users.setPassword(usersobject.getString("password") == null ? null : usersobject.getString("password"));
                                    users.setFirst_name(usersobject.getString("first_name") == null ? null : usersobject.getString("first_name"));
                                    users.setLast_name(usersobject.getString("last_name") == null ? null : usersobject.getString("last_name"));
                                    users.setRole_name(usersobject.getString("role_name") == null ? null : usersobject.getString("role_name"));
                                    // Booleans from the payload are stored as "1" or "0". A
                                    // missing value is stored as "0", the same as false.
                                    users.setEnabled(usersobject.getBoolean("enabled") == null ? "0" : !usersobject.getBoolean("enabled") ? "0" : "1");
                                    users.setDel_flag(usersobject.getBoolean("del_flag") == null ? "0" : !usersobject.getBoolean("del_flag") ? "0" : "1");
                                    usersesbeans.add(users);
                                }
                                Log.e("sync", "user:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                // insertOrReplace overwrites any local row with the same key, so a
                                // row sent again by the server replaces the earlier copy.
                                App.getInstance().getDaoSession().getUSERSDao().insertOrReplaceInTx(usersesbeans);
                                Log.e("sync", "usersave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();

                                JSONArray timecardproductsarray = syncDataModel.getJSONArray("timecardproducts");
                                List<cn.calsato.entity.TIMECARDPRODUCTS> timecardproductslist = new ArrayList<>();
                                List<Integer>positionlist3 = new ArrayList<>();
                                for (int i = 0; i < (timecardproductsarray == null ? 0 : timecardproductsarray.size()); i ++){
                                    JSONObject timecardproductsobject = timecardproductsarray.getJSONObject(i);
                                    cn.calsato.entity.TIMECARDPRODUCTS timecardproducts = new cn.calsato.entity.TIMECARDPRODUCTS();
                                    timecardproducts.setId(timecardproductsobject.getLong("id") == null ? null : timecardproductsobject.getLong("id"));
                                    timecardproducts.setCompany_id(timecardproductsobject.getLong("company_id") == null ? null : timecardproductsobject.getLong("company_id"));
                                    timecardproducts.setOutlet_id(timecardproductsobject.getLong("outlet_id") == null ? null : Long.valueOf(timecardproductsobject.getLong("outlet_id") + ""));
                                    timecardproducts.setCustomer_id(timecardproductsobject.getLong("customer_id") == null ? null : timecardproductsobject.getLong("customer_id"));
                                    timecardproducts.setProduct_id(timecardproductsobject.getLong("product_id") == null ? null : Long.valueOf(timecardproductsobject.getLong("product_id") + ""));
                                    timecardproducts.setUnit(timecardproductsobject.getString("unit"));
                                    // Prices are stored as the text of the double, so 12 arrives
                                    // as "12.0". A missing price becomes "0", not null.
                                    timecardproducts.setPrice(timecardproductsobject.getDouble("price") == null ? "0" : timecardproductsobject.getDouble("price") + "");
                                    timecardproducts.setUnit_price(timecardproductsobject.getDouble("unit_price") == null ? "0" : timecardproductsobject.getDouble("unit_price") + "");
                                    // Counts are widened from Integer to long. A missing value
                                    // becomes 0.
                                    timecardproducts.setTimes(timecardproductsobject.getInteger("times") == null ? 0 : Long.valueOf(timecardproductsobject.getInteger("times") + "").longValue());
                                    timecardproducts.setUsed_times(timecardproductsobject.getInteger("used_times") == null ? 0 : Long.valueOf(timecardproductsobject.getInteger("used_times") + "").longValue());
                                    timecardproducts.setExpiry_date(timecardproductsobject.getString("expiry_date") == null ? null : timecardproductsobject.getString("expiry_date"));
                                    timecardproducts.setCreate_date(timecardproductsobject.getString("create_date") == null ? null : timecardproductsobject.getString("create_date"));
                                    timecardproducts.setUpdate_date(timecardproductsobject.getString("update_date"));
                                    timecardproducts.setUser_id(timecardproductsobject.getLong("user_id") == null ? null : Long.valueOf(timecardproductsobject.getLong("user_id") + ""));
                                    timecardproducts.setDel_flag(timecardproductsobject.getInteger("del_flag") == null ? 0 : timecardproductsobject.getInteger("del_flag"));
                                    timecardproducts.setProduct_compid(timecardproductsobject.getString("product_compid"));
                                    timecardproducts.setType(timecardproductsobject.getInteger("type") == null ? 0 : timecardproductsobject.getInteger("type"));
                                    timecardproducts.setTime_card_name(timecardproductsobject.getString("time_card_name"));
                                    // Unlike times and used_times, a missing valid_days stays
                                    // null, so callers must tell "no limit set" apart from 0.
                                    timecardproducts.setValid_days(timecardproductsobject.getInteger("valid_days")==null?null:Long.valueOf(timecardproductsobject.getInteger("valid_days")+""));
                                    timecardproductslist.add(timecardproducts);
                                }
                                Log.e("sync", "timecardproducts:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().insertOrReplaceInTx(timecardproductslist);
                                Log.e("sync", "timecardproductssave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();


                                JSONArray promotionsarray = syncDataModel.getJSONArray("promotions");
                                List<PROMOTIONS> promotionslist = new ArrayList<>();
                                List<Integer>positionlist4 = new ArrayList<>();
                                for (int i = 0; i < (promotionsarray == null ? 0 : promotionsarray.size()); i ++){
                                    JSONObject promotionsobject = promotionsarray.getJSONObject(i);
                                    PROMOTIONS promotions = new PROMOTIONS();
                                    promotions.setPromotion_id(promotionsobject.getLong("promotion_id") == null ? null : Long.valueOf(promotionsobject.getLong("promotion_id") + ""));
                                    promotions.setCompany_id(promotionsobject.getLong("company_id") == null ? null : Long.valueOf(promotionsobject.getLong("company_id") + ""));
                                    promotions.setOutlet_id(promotionsobject.getLong("outlet_id") == null ? null : Long.valueOf(promotionsobject.getLong("outlet_id") + ""));
                                    promotions.setShared(promotionsobject.getInteger("shared") == null ? 0 : promotionsobject.getInteger("shared"));
                                    promotions.setProm_type(promotionsobject.getInteger("prom_type") == null ? 0 : promotionsobject.getInteger("prom_type"));
                                    // prom_level is passed through unboxed, so a missing value
                                    // stays null.
                                    promotions.setProm_level(promotionsobject.getInteger("prom_level"));
                                    promotions.setProm_name(promotionsobject.getString("prom_name"));
                                    promotions.setBuy(promotionsobject.getInteger("buy") == null ? null : Long.valueOf(promotionsobject.getInteger("buy") + ""));
                                    promotions.setGetx(promotionsobject.getInteger("getx") == null ? null : Long.valueOf(promotionsobject.getInteger("getx") + ""));
                                    promotions.setSpend(promotionsobject.getDouble("spend") == null ? null : promotionsobject.getDouble("spend") + "");
                                    promotions.setSavex(promotionsobject.getDouble("savex") == null ? null : promotionsobject.getDouble("savex") + "");
                                    // discount is read as an Integer, so a fractional discount in
                                    // the payload is cut to a whole number before it is turned
                                    // into text.
                                    promotions.setDiscount(promotionsobject.getInteger("discount") == null ? null : promotionsobject.getInteger("discount") + "");
                                    // special_price defaults to "0", while spend and savex above
                                    // stay null when missing.
                                    promotions.setSpecial_price(promotionsobject.getDouble("special_price") == null ? "0" : promotionsobject.getDouble("special_price") + "");
                                    promotions.setMin_qty(promotionsobject.getInteger("min_qty") == null ? null : Long.valueOf(promotionsobject.getInteger("min_qty") + ""));
                                    promotions.setMax_qty(promotionsobject.getInteger("max_qty") == null ? null : Long.valueOf(promotionsobject.getInteger("max_qty") + ""));
                                    promotions.setStart_datetime(promotionsobject.getString("start_datetime"));
                                    promotions.setEnd_datetime(promotionsobject.getString("end_datetime"));
                                    promotions.setAllow_double_discount(promotionsobject.getInteger("allow_double_discount") == null ? 0 : promotionsobject.getInteger("allow_double_discount"));
                                    promotions.setIs_all(promotionsobject.getInteger("is_all") == null ? 0 : (long) promotionsobject.getInteger("is_all"));
                                    promotions.setRemark(promotionsobject.getString("remark"));
                                    promotions.setCreate_date(promotionsobject.getString("create_date"));
                                    promotions.setUpdate_date(promotionsobject.getString("update_date"));
                                    promotions.setEnabled(promotionsobject.getInteger("enabled") == null ? 0 : promotionsobject.getInteger("enabled"));
                                    promotions.setDel_flag(promotionsobject.getInteger("del_flag") == null ? 0 : promotionsobject.getInteger("del_flag"));
                                    promotionslist.add(promotions);
                                }
                                Log.e("sync", "promotion:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getPROMOTIONSDao().insertOrReplaceInTx(promotionslist);
                                Log.e("sync", "promotionsave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();

                                // Customers are written one at a time, not in a batch, so that
                                // each incoming row can be compared with the stored one and
                                // trigger UI refresh events.
                                JSONArray customersarray = syncDataModel.getJSONArray("customers");
                                List<CUSTOMERS> customerslist = new ArrayList<>();
                                List<Integer>positionlist5 = new ArrayList<>();
                                for (int i = 0; i < (customersarray == null ? 0 : customersarray.size()); i ++){
                                    JSONObject customersobject = customersarray.getJSONObject(i);
                                    CUSTOMERS customers = new CUSTOMERS();
                                    customers.setCustomer_id(customersobject.getLong("customer_id") == null ? null : Long.valueOf(customersobject.getLong("customer_id") + ""));
                                    customers.setCompany_id(customersobject.getLong("company_id") == null ? null : Long.valueOf(customersobject.getLong("company_id") + ""));
                                    customers.setOutlet_id(customersobject.getLong("outlet_id") == null ? null : Long.valueOf(customersobject.getLong("outlet_id") + ""));
                                    customers.setShared(customersobject.getInteger("shared") == null ? 0 : customersobject.getInteger("shared"));
                                    customers.setCustomer_name(customersobject.getString("customer_name"));
                                    customers.setCustomer_pinyin(customersobject.getString("customer_pinyin"));
                                    customers.setCustomer_code(customersobject.getString("customer_code"));
                                    customers.setPassword(customersobject.getString("password"));
                                    customers.setPhone_number(customersobject.getString("phone_number"));
                                    customers.setAddress(customersobject.getString("address"));
                                    customers.setDiscount_rate(customersobject.getDouble("discount_rate")==null?"0":customersobject.getDouble("discount_rate")+"");
                                    customers.setPoint(customersobject.getDouble("point") == null ? null : customersobject.getDouble("point")+"");
                                    customers.setBalance(customersobject.getDouble("balance") == null ? null : customersobject.getDouble("balance")+"");
                                    customers.setUpdate_date(customersobject.getString("update_date"));
                                    customers.setExpired_date(customersobject.getString("expired_date"));
                                    // del_flag and on_account_enabled are stored as given, so a
                                    // missing value stays null.
                                    customers.setDel_flag(customersobject.getInteger("del_flag"));
                                    customers.setTime_enabled(customersobject.getInteger("time_enabled") == null ? 0 : customersobject.getInteger("time_enabled"));
                                    customers.setTc_balance(customersobject.getDouble("tc_balance") == null ? null : customersobject.getDouble("tc_balance")+"");
                                    customers.setPassword_enabled(customersobject.getInteger("password_enabled") == null ? 0 : customersobject.getInteger("password_enabled"));
                                    customers.setOn_account_enabled(customersobject.getInteger("on_account_enabled"));
                                    customers.setBirthday(customersobject.getString("birthday"));
                                    customers.setBirthday_type(customersobject.getInteger("birthday_type") == null ? 0 : customersobject.getInteger("birthday_type"));
                                    customers.setEnabled(customersobject.getInteger("enabled") == null ? 0 : customersobject.getInteger("enabled"));
                                    customers.setMemo(customersobject.getString("memo"));
                                    customers.setImg_url(customersobject.getString("img_url"));
                                    // unique() assumes at most one stored row per customer_id. A
                                    // payload row without customer_id queries for null.
                                    CUSTOMERS customerserror = App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder().where(CUSTOMERSDao.Properties.Customer_id.eq(customers.getCustomer_id())).unique();
                                    if (customerserror ==null){
                                        // New customers are only inserted. No refresh event is
                                        // posted, because no view can be showing them yet.
                                        App.getInstance().getDaoSession().getCUSTOMERSDao().insert(customers);
                                    }else {
                                        App.getInstance().getDaoSession().getCUSTOMERSDao().update(customers);
                                        // When the customer currently attached to the app is
                                        // updated, the held object is swapped for the new one so
                                        // later reads see the synced values.
                                        if (App.getInstance().getCustomer()!=null && App.getInstance().getCustomer().getCustomer_id().longValue() == customers.getCustomer_id().longValue()){
                                            App.getInstance().setCustomer(customers);
                                            BusProvider.getBus().post(new RefreshCustomerEvent());
                                        }
                                        // The selected customer on the main screen is refreshed
                                        // only when no app-level customer is set, so the two
                                        // events are never posted for the same update.
                                        if (MainActivity.customer_selected!=null && MainActivity.customer_selected.getCustomer_id().longValue() == customers.getCustomer_id().longValue() && App.getInstance().getCustomer() == null){
                                            BusProvider.getBus().post(new RefreshSelectedCustomerBySyncEvent());
                                        }

                                        // Stored rows from before these columns were filled may
                                        // hold nulls. They skip the comparison instead of unboxing
                                        // null.
                                        if (customerserror.getTime_enabled()==null
                                                || customerserror.getEnabled()==null
                                                || customerserror.getShared()==null){

                                        }else{
                                            // The new values cannot be null here, because the
                                            // parse above defaults them to 0.
                                            if (customers.getTime_enabled().intValue() != customerserror.getTime_enabled().intValue()
                                                    || customers.getEnabled().intValue() != customerserror.getEnabled().intValue()
                                                    || customers.getShared().intValue() != customerserror.getShared().intValue()){
                                                BusProvider.getBus().post(new RefreshCustomerActivitybysyncEvent(customers.getCustomer_id()));
                                            }
                                        }

                                        // Balance and point are compared as the stored strings.
                                        // The stored balance or point is dereferenced without a
                                        // null check, while the incoming values may be null.
                                        if (!customerserror.getBalance().equals(customers.getBalance()) || !customerserror.getPoint().equals(customers.getPoint())){
                                            BusProvider.getBus().post(new CustomerSyncNotifyEvent(customers.getCustomer_id()));
                                        }
                                    }
                                }
                                // The timing covers both parsing and saving, because customers are
                                // saved inside the loop. That is why the "customersave" log that
                                // follows is always near zero.
                                Log.e("sync", "customer:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                Log.e("sync", "customersave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();

                                JSONArray promotion_productsarray = syncDataModel.getJSONArray("promotion_products");
                                List<PROMOTIONPRODUCTS> promotion_productslist = new ArrayList<>();
                                List<Integer>positionlist6 = new ArrayList<>();
                                for (int i = 0; i < (promotion_productsarray == null ? 0 : promotion_productsarray.size()); i ++){
                                    JSONObject promotion_productsobject = promotion_productsarray.getJSONObject(i);
                                    PROMOTIONPRODUCTS promotion_products = new PROMOTIONPRODUCTS();
                                    promotion_products.setPromotion_product_id(promotion_productsobject.getLong("promotion_product_id") == null ? null : Long.valueOf(promotion_productsobject.getLong("promotion_product_id") + ""));
                                    promotion_products.setPromotion_id(promotion_productsobject.getLong("promotion_id") == null ? null : Long.valueOf(promotion_productsobject.getLong("promotion_id") + ""));
                                    promotion_products.setCompany_id(promotion_productsobject.getLong("company_id") == null ? null : Long.valueOf(promotion_productsobject.getLong("company_id") + ""));
                                    promotion_products.setOutlet_id(promotion_productsobject.getLong("outlet_id") == null ? null : Long.valueOf(promotion_productsobject.getLong("outlet_id") + ""));
                                    promotion_products.setProduct_id(promotion_productsobject.getLong("product_id") == null ? null : Long.valueOf(promotion_productsobject.getLong("product_id") + ""));
                                    promotion_products.setCreate_date(promotion_productsobject.getString("create_date"));
                                    promotion_products.setUpdate_date(promotion_productsobject.getString("update_date"));
                                    promotion_products.setDel_flag(promotion_productsobject.getInteger("del_flag") == null ? 0 : promotion_productsobject.getInteger("del_flag"));
                                    promotion_productslist.add(promotion_products);
                                }
                                Log.e("sync", "promotionproducts:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().insertOrReplaceInTx(promotion_productslist);
                                Log.e("sync", "promotionproductssave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();

                                JSONArray stocksarray = syncDataModel.getJSONArray("stocks");
                                List<STOCKS> stockslist = new ArrayList<>();
                                List<Integer>positionlist7 = new ArrayList<>();
                                for (int i = 0; i < (stocksarray == null ? 0 : stocksarray.size()); i ++){
                                    JSONObject stocksobject = stocksarray.getJSONObject(i);
                                    STOCKS stocks = new STOCKS();
                                    stocks.setStock_id(stocksobject.getLong("stock_id") == null ? null : Long.valueOf(stocksobject.getLong("stock_id") + ""));
                                    stocks.setCompany_id(stocksobject.getLong("company_id") == null ? null : Long.valueOf(stocksobject.getLong("company_id") + ""));
                                    stocks.setOutlet_id(stocksobject.getLong("outlet_id") == null ? null : Long.valueOf(stocksobject.getLong("outlet_id") + ""));
                                    stocks.setProduct_id(stocksobject.getLong("product_id") == null ? null : Long.valueOf(stocksobject.getLong("product_id") + ""));
                                    stocks.setQty(stocksobject.getDouble("qty") == null ? null : stocksobject.getDouble("qty") + "");
                                    stocks.setTrans_date(stocksobject.getString("trans_date"));
                                    stockslist.add(stocks);
                                }
                                Log.e("sync", "stock:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getSTOCKSDao().insertOrReplaceInTx(stockslist);
                                Log.e("sync", "stocksave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();

                                // Products are handled last among the catalog tables so that
                                // category, stock and promotion rows are already written when
                                // views react to the add events below.
                                JSONArray productarray = syncDataModel.getJSONArray("products");
                                List<PRODUCTS> products = new ArrayList<>();
                                List<Integer>positionlist2 = new ArrayList<>();
                                List<PRODUCTS>newproductlist = new ArrayList<>();
                                for (int i = 0; i < (productarray == null ? 0 : productarray.size()); i ++){
                                    JSONObject productobject = productarray.getJSONObject(i);
                                    PRODUCTS product = new PRODUCTS();
                                    product.setProduct_id(productobject.getLong("product_id") == null ? null : productobject.getLong("product_id"));
                                    product.setCompany_id(productobject.getLong("company_id") == null ? null : productobject.getLong("company_id"));
                                    product.setOutlet_id(productobject.getLong("outlet_id") == null ? null : productobject.getLong("outlet_id"));
                                    product.setShared(productobject.getInteger("shared") == null ? 0 : productobject.getInteger("shared"));
                                    product.setCategory_id(productobject.getLong("category_id") == null ? null : productobject.getLong("category_id"));
                                    product.setCategory_name(productobject.getString("category_name") == null ? null : productobject.getString("category_name"));
                                    product.setBrand_id(productobject.getLong("brand_id") == null ? null : productobject.getLong("brand_id"));
                                    product.setBrand_name(productobject.getString("brand_name") == null ? null : productobject.getString("brand_name"));
                                    product.setSupplier_id(productobject.getLong("supplier_id") == null ? null : productobject.getLong("supplier_id"));
                                    product.setSupplier_name(productobject.getString("supplier_name"));
                                    product.setProduct_name(productobject.getString("product_name"));
                                    product.setPinyin_code(productobject.getString("pinyin_code"));
                                    product.setBarcode(productobject.getString("barcode"));
                                    product.setItem_no(productobject.getString("item_no"));
                                    product.setSku(productobject.getString("sku"));
                                    product.setUnit(productobject.getString("unit"));
                                    product.setSupply_price(productobject.getDouble("supply_price") == null ? "0" : productobject.getDouble("supply_price") + "");
                                    product.setPrice(productobject.getDouble("price") == null ? "0" : productobject.getDouble("price") + "");
                                    product.setWholesale_price(productobject.getDouble("wholesale_price") == null ? "0" : productobject.getDouble("wholesale_price") + "");
                                    product.setSize(productobject.getString("size"));
                                    product.setVip_price(productobject.getDouble("vip_price") == null ? "0" : productobject.getDouble("vip_price") + "");
                                    // vip_discount_type, discount_enabled and is_inventory default
                                    // to 1 when missing. Most other flags default to 0.
                                    product.setVip_discount_type(productobject.getInteger("vip_discount_type") == null ? 1 : productobject.getInteger("vip_discount_type"));
                                    product.setCommission_type(productobject.getInteger("commission_type") == null ? 0 : productobject.getInteger("commission_type"));
                                    product.setCommission_rate(productobject.getDouble("commission_rate") == null ? "0" : productobject.getDouble("commission_rate") + "");
                                    product.setCommission_amount(productobject.getDouble("commission_amount") == null ? "0" : productobject.getDouble("commission_amount") + "");
                                    if (productobject.getDouble("point_rate") == null){
                                        product.setPoint_rate(0d);
                                    }else{
                                        product.setPoint_rate(productobject.getDouble("point_rate").doubleValue());
                                    }
                                    product.setPoint_enabled(productobject.getInteger("point_enabled") == null ? 0 : productobject.getInteger("point_enabled"));
                                    product.setDiscount_enabled(productobject.getInteger("discount_enabled") == null ? 1 : productobject.getInteger("discount_enabled"));
                                    product.setHave_cust_prop(productobject.getInteger("have_cust_prop") == null ? 0 : productobject.getInteger("have_cust_prop"));
                                    product.setCust_props(productobject.getString("cust_props"));
                                    product.setArt_no(productobject.getString("art_no"));
                                    // A missing active value counts as "OFF", so such a product is
                                    // treated as inactive and its image is deleted below.
                                    product.setActive(productobject.getString("active") == null ? "OFF" : productobject.getString("active"));
                                    product.setDel_flag(productobject.getInteger("del_flag") == null ? 0 : productobject.getInteger("del_flag"));
                                    product.setScale_flag(productobject.getInteger("scale_flag") == null ? 0 : productobject.getInteger("scale_flag"));
                                    product.setProduct_compid(productobject.getString("product_compid"));
                                    product.setGift_enabled(productobject.getInteger("gift_enabled") == null ? 0 : productobject.getInteger("gift_enabled"));
                                    product.setPoint_exchange_enabled(productobject.getInteger("point_exchange_enabled") == null ? 0 : productobject.getInteger("point_exchange_enabled"));
                                    product.setExchange_point(productobject.getDouble("exchange_point") == null ? 0.0 : productobject.getDouble("exchange_point"));
                                    product.setOrigin(productobject.getString("origin"));
                                    // The payload key "makings2" fills makings, and "makings"
                                    // fills iscyproduct. The mapping is crossed on purpose here;
                                    // keep it as is.
                                    product.setMakings(productobject.getString("makings2"));
                                    product.setIscyproduct(productobject.getString("makings"));
                                    product.setCust_prop1(productobject.getString("cust_prop1"));
                                    product.setCust_prop2(productobject.getString("cust_prop2"));
                                    product.setCust_prop3(productobject.getString("cust_prop3"));
                                    product.setCust_prop4(productobject.getString("cust_prop4"));
                                    product.setCust_prop5(productobject.getString("cust_prop5"));
                                    product.setProduction_date(productobject.getString("production_date"));
                                    // save_days is stored as text and defaults to "0".
                                    product.setSave_days(productobject.getInteger("save_days") == null ? "0" : productobject.getInteger("save_days") + "");
                                    product.setCpv1_id(productobject.getLong("cpv1_id"));
                                    product.setCpv2_id(productobject.getLong("cpv2_id"));
                                    product.setImg_url(productobject.getString("img_url"));
                                    product.setIs_inventory(productobject.getInteger("is_inventory")==null?1:productobject.getInteger("is_inventory"));
                                    // update_time is the local time of the sync, not a value from
                                    // the server.
                                    product.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                    product.setMin_purchase_quantity(productobject.getInteger("bottom_stock")==null?null:productobject.getInteger("bottom_stock"));

                                    // Looked up before the batch write, because after
                                    // insertOrReplace every product would already exist and the
                                    // new ones could no longer be found.
                                    PRODUCTS productserror = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Product_id.eq(product.getProduct_id())).unique();
                                    if (productserror==null){
                                        newproductlist.add(product);
                                    }
                                    products.add(product);
                                }
                                Log.e("sync", "product:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                // The batch write must come before the loop below, so category
                                // handling and listeners find the product already in the database.
                                App.getInstance().getDaoSession().getPRODUCTSDao().insertOrReplaceInTx(products);
                                // Only products that were not stored before are placed into a
                                // category and announced. Updated products are reported later
                                // through RefreshShopwindowEvent.
                                for (int i = 0; i < newproductlist.size(); i ++){
                                    SETTINGSDBUtils.getInstance().judgewhichcategorysyncdata(newproductlist.get(i).getCategory_name(), newproductlist.get(i));
                                    BusProvider.getBus().post(new AddGoodBySyncEvent(newproductlist.get(i)));
                                }
                                Log.e("sync", "productsave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();

                                JSONArray tastesarray = syncDataModel.getJSONArray("tastes");
                                List<cn.calsato.entity.TASTES> taste = new ArrayList<>();
                                List<Integer>positionlist8 = new ArrayList<>();
                                for (int i = 0; i < (tastesarray == null ? 0 : tastesarray.size()); i ++){
                                    JSONObject tastesobject = tastesarray.getJSONObject(i);
                                    cn.calsato.entity.TASTES tastes = new cn.calsato.entity.TASTES();
                                    tastes.setId(tastesobject.getLong("id") == null ? null : Long.valueOf(tastesobject.getLong("id") + ""));
                                    tastes.setCompany_id(tastesobject.getLong("company_id") == null ? null : Long.valueOf(tastesobject.getLong("company_id") + ""));
                                    tastes.setOutlet_id(tastesobject.getLong("outlet_id") == null ? null : Long.valueOf(tastesobject.getLong("outlet_id") + ""));
                                    tastes.setTaste_name(tastesobject.getString("taste_name"));
                                    // del_flag is stored as text here, unlike the integer flags of
                                    // the other tables.
                                    tastes.setDel_flag(tastesobject.getInteger("del_flag") == null ? "0" : tastesobject.getInteger("del_flag") + "");
                                    tastes.setCreate_date(tastesobject.getString("create_date"));
                                    tastes.setUpdate_date(tastesobject.getString("update_date"));
                                    tastes.setPrice(tastesobject.getDouble("price") == null ? null : tastesobject.getDouble("price") + "");
                                    tastes.setTaste_type(tastesobject.getInteger("taste_type") == null ? 0 : tastesobject.getInteger("taste_type"));
                                    // A missing tag becomes an empty string, not null.
                                    tastes.setTag(tastesobject.getString("tag") == null ? "" : tastesobject.getString("tag"));
                                    taste.add(tastes);
                                }
                                Log.e("sync", "taste:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getTASTESDao().insertOrReplaceInTx(taste);
                                Log.e("sync", "tastesave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();

                                JSONArray employeesarray = syncDataModel.getJSONArray("employees");
                                List<EMPLOYEES> employees = new ArrayList<>();
                                List<Integer>positionlist9 = new ArrayList<>();
                                for (int i = 0; i < (employeesarray == null ? 0 : employeesarray.size()); i ++){
                                    JSONObject employeesobject = employeesarray.getJSONObject(i);
                                    EMPLOYEES employeesbean = new EMPLOYEES();
                                    employeesbean.setEmployee_id(employeesobject.getLong("employee_id") == null ? null : Long.valueOf(employeesobject.getLong("employee_id") + ""));
                                    employeesbean.setCompany_id(employeesobject.getLong("company_id") == null ? null : Long.valueOf(employeesobject.getLong("company_id") + ""));
                                    employeesbean.setOutlet_id(employeesobject.getLong("outlet_id") == null ? null : Long.valueOf(employeesobject.getLong("outlet_id") + ""));
                                    employeesbean.setShared(employeesobject.getInteger("shared") == null ? 0 : employeesobject.getInteger("shared"));
                                    employeesbean.setEmployee_code(employeesobject.getString("employee_code"));
                                    employeesbean.setEmployee_name(employeesobject.getString("employee_name"));
                                    employeesbean.setSell_comission_rate(employeesobject.getString("sell_commission_rate"));
                                    employeesbean.setDeposit_commission_rate(employeesobject.getString("deposit_commission_rate"));
                                    employeesbean.setEnabled(employeesobject.getInteger("enabled") == null ? 0 : employeesobject.getInteger("enabled"));
                                    employeesbean.setDel_flag(employeesobject.getInteger("del_flag") == null ? 0 : employeesobject.getInteger("del_flag"));
                                    employees.add(employeesbean);
                                }
                                Log.e("sync", "employee:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getEMPLOYEESDao().insertOrReplaceInTx(employees);
                                Log.e("sync", "employeesave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();

                                Log.e("RefreshShopwindowEvent", "calculate-----" + ((System.currentTimeMillis() - hstart)) + "ms");
                                hstart = System.currentTimeMillis();
                                // The server's sync_date is saved per company and outlet. This
                                // marks the payload as applied once every table above is written.
                                Hawk.put("HAWK_LAST_SYNC_DATE"+ SettingsConstants.company_id + SettingsConstants.outlet_id, syncDataModel.getLong("sync_date"));
                                Log.e("RefreshShopwindowEvent", "put-----" + ((System.currentTimeMillis() - hstart)) + "ms");

                                hstart = System.currentTimeMillis();
                                // The quick-key layout is changed in memory and written back as
                                // JSON after the loop.
                                ShopWindowSettingBean shopWindowSettingBean = App.getInstance().getQuickkeys();
                                for (int i = 0; i < products.size(); i ++){
                                    // The time appended to the URL changes on every sync, so a
                                    // cached image of the same product is not reused.
                                    String url = ImageUrlConstants.getProductImageUrl(products.get(i).getProduct_id() + "") + "?x-oss-process=style/sm-150x150&" + hstart;
                                    // Deleted or inactive products lose their local image file and
                                    // are removed from every quick-key page. All other products
                                    // have their image downloaded again.
                                    if(products.get(i).getDel_flag()==1 || products.get(i).getActive().equals("OFF")) {
                                        String dbimgnamestring = android.os.Environment.getExternalStorageDirectory() + "/posbox_cy_img/" + products.get(i).getProduct_id() + ".jpg";
                                        SDFileUtils.getInstance().deleteImage(dbimgnamestring);
                                        List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans = shopWindowSettingBean.getQuickkeys();
                                        for (int k = 0; k < quickkeysBeans.size(); k++){
                                            // Each quick-key page holds a map, but only its first
                                            // category entry is read. It assumes every page has at
                                            // least one entry, because next() on an empty map
                                            // throws.
                                            LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> stringListLinkedHashMap = quickkeysBeans.get(k).getCategoryBeanMap();
                                            Iterator<Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>> iterator = stringListLinkedHashMap.entrySet().iterator();
                                            String categoryname = iterator.next().getKey();
                                            List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> beans = stringListLinkedHashMap.get(categoryname);
                                            Iterator<ShopWindowSettingBean.QuickkeysBean.CategoryBean> iterator1 = beans.iterator();
                                            while(iterator1.hasNext()){
                                                ShopWindowSettingBean.QuickkeysBean.CategoryBean bean = iterator1.next();
                                                // Quick-key beans store product_id as text, so it is
                                                // parsed before being compared with the product id.
                                                if (products.get(i).getProduct_id().longValue() == Long.valueOf(bean.getProduct_id()).longValue()) {
                                                    iterator1.remove();
                                                }
                                            }
                                            stringListLinkedHashMap.put(categoryname, beans);
                                            quickkeysBeans.get(k).setCategoryBeanMap(stringListLinkedHashMap);
                                        }
                                        shopWindowSettingBean.setQuickkeys(quickkeysBeans);
                                    }else{
                                        SDFileUtils.getInstance().downLoadImageOne(url, String.valueOf(products.get(i).getProduct_id()));
                                    }

                                }
                                // Assumes a QUICKKEYS settings row already exists for the current
                                // company and outlet. unique() returns null otherwise, and the
                                // next line fails.
                                SETTINGS settingsDB = App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id), SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();
                                settingsDB.setJson(JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean));
                                App.getInstance().getDaoSession().getSETTINGSDao().saveInTx(settingsDB);
                                Log.e("RefreshShopwindowEvent", "save-----" + ((System.currentTimeMillis() - hstart)) + "ms");

                                // Posted with every synced product, so the shop window can redraw
                                // after the new images and quick keys are saved.
                                BusProvider.getBus().post(new RefreshShopwindowEvent(products));

                                // The running flag and the head entry are cleared only after all
                                // writes. This lets the next queued sync thread pass its head
                                // check.
                                App.getInstance().setIfsyncrunning(false);
                                if (App.getInstance().getSynctimelist().size() != 0){
                                    App.getInstance().getSynctimelist().remove(0);
                                }
                                // The products screen is reloaded on the main thread, because this
                                // code runs on the transaction's worker thread.
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                        emitter.onNext(true);
                                    }
                                })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Object>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Object object) {
                                                // Reloads only when the screen exists and is
                                                // currently entered. Otherwise it will load fresh
                                                // data when it opens.
                                                if(ProductsandStockActivity.instance!=null && ProductsandStockActivity.ifenter){
                                                    ProductsandStockActivity.instance.doP();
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
                        // Leaves once the head has moved past this synctime or the list is empty.
                        // Since the transaction runs async, this usually fails at first, and the
                        // loop keeps sleeping until the head is removed.
                        if((App.getInstance().getSynctimelist().size() != 0 && App.getInstance().getSynctimelist().get(0) != thissynctime) || (App.getInstance().getSynctimelist().size() == 0)){
                            return;
                        }
                    }
                    // The wait between checks of the queue head. An interrupt is only logged, and
                    // polling goes on.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
