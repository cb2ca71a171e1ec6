package cn.calsato.db;

import android.os.Environment;
import android.util.Log;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.calsato.App;
import cn.calsato.R;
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
import cn.calsato.event.CustomerSyncNotifyEvent;
import cn.calsato.event.RefreshCustomerActivitybysyncEvent;
import cn.calsato.event.RefreshCustomerEvent;
import cn.calsato.event.RefreshSelectedCustomerBySyncEvent;
import cn.calsato.event.RefreshShopwindowEvent;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.Settings_DataSyncFragment;
import cn.calsato.utils.JsonUtils;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.SDFileUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;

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

public class SyncDBUtils{
    // start time of the current sync step, used for the timing logs
    private static long wastetime;

    /**
     * Writes the downloaded sync data into the local database once this sync time is first
     * in the queue, then refreshes the shop window and the related UI.
     */
    public static void syncdownload(final org.json.JSONObject syncDataModel,final long synctime) {
        Log.e("syncdownload",synctime+"");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A copy of the parameter, compared against the head of the sync-time queue on
                // every pass.
                final long syncsynctime=synctime;
                // A one-element list serves as a mutable flag, because a local boolean captured by
                // the inner class would have to be effectively final. Once set, it stops this
                // thread from scheduling the same write job twice while the job is still at the
                // head of the queue.
                List<Boolean> ifdone=new ArrayList<>();
                ifdone.add(false);
                // Polls the shared sync-time queue until it is empty. Each call starts its own
                // thread, so several downloads can wait here at once. Only the one whose sync time
                // is at the head of the queue writes to the database, which keeps the writes in
                // queue order.
                while((App.getInstance().getSynctimelist().size()!=0)){
                    // Runs only when this thread's sync time is at the head of the queue and its
                    // job has not been scheduled yet. The size check is repeated because another
                    // thread's job can empty the queue between the loop test and this line.
                    if(App.getInstance().getSynctimelist().size()!=0&&((Long) App.getInstance().getSynctimelist().get(0)).longValue()==syncsynctime&&!ifdone.get(0)){
                        // The flag is set before scheduling, so the next pass of the loop (500 ms
                        // later) cannot enqueue a second transaction for the same sync time.
                        ifdone.set(0,true);
                        // The work is handed to greenDAO's async session, so this call returns at
                        // once. Everything inside runs later on the async worker, in one
                        // transaction. The queue entry is only removed at the end of that job, so
                        // the head stays equal to this sync time until the job finishes.
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    Long starttime= System.currentTimeMillis();
                                    wastetime= System.currentTimeMillis();
                                    org.json.JSONArray users_json = syncDataModel.optJSONArray("users");
                                    List<cn.calsato.entity.USERS> usersList =new ArrayList<USERS>();
                                    List<cn.calsato.entity.USERS> users=new ArrayList<USERS>();
                                    // A missing or null "users" array gives zero iterations, so
                                    // nothing is written for that table. The same guard is used
                                    // for every table below.
                                    for (int i = 0; i < ((users_json == null) ? 0 : users_json.length()); i++) {
                                        org.json.JSONObject users_result = users_json.optJSONObject(i);
                                        USERS user = new USERS();
                                        user.setUser_id(users_result.isNull("user_id") ? null : users_result.optLong("user_id"));
                                        user.setCompany_id(users_result.isNull("company_id") ? null : users_result.optLong("company_id"));
                                        user.setOutlet_id(users_result.isNull("outlet_id") ? null : users_result.optLong("outlet_id"));
                                        user.setEmail(users_result.isNull("email") ? null : users_result.optString("email"));
                                        user.setPhone_number(users_result.isNull("phone_number") ? null : users_result.optString("phone_number"));
                                        user.setUsername(users_result.isNull("username") ? null : users_result.optString("username"));
                                        user.setPassword(users_result.isNull("password") ? null : users_result.optString("password"));
                                        user.setFirst_name(users_result.isNull("first_name") ? null : users_result.optString("first_name"));
                                        user.setLast_name(users_result.isNull("last_name") ? null : users_result.optString("last_name"));
                                        user.setRole_name(users_result.isNull("role_name") ? null : users_result.optString("role_name"));
                                        // Boolean flags are stored as the strings "1" or "0". A
                                        // null value gives "0".
                                        user.setEnabled(users_result.isNull("enabled") ? "0" : (users_result.optBoolean("enabled") ? "1" : "0"));
                                        user.setDel_flag(users_result.isNull("del_flag") ? "0" : (users_result.optBoolean("del_flag") ? "1" : "0"));
                                        usersList.add(user);
                                    }
                                    Log.e("sync","user:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime= System.currentTimeMillis();
                                    //单线程事务写入
                                    App.getInstance().getDaoSession().getUSERSDao().insertOrReplaceInTx(usersList);
                                    Log.e("sync", "usersave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                    wastetime = System.currentTimeMillis();

                                    org.json.JSONArray TIMECARDPRODUCTS_json = syncDataModel.optJSONArray("timecardproducts");
                                    List<cn.calsato.entity.TIMECARDPRODUCTS> TIMECARDPRODUCTSList =new ArrayList<TIMECARDPRODUCTS>();
                                    List<cn.calsato.entity.TIMECARDPRODUCTS> timecardproducts=new ArrayList<TIMECARDPRODUCTS>();
                                    for (int i = 0; i < ((TIMECARDPRODUCTS_json == null) ? 0 : TIMECARDPRODUCTS_json.length()); i++) {
                                        org.json.JSONObject TIMECARDPRODUCTS_result = TIMECARDPRODUCTS_json.optJSONObject(i);
                                        TIMECARDPRODUCTS timecardpro = new TIMECARDPRODUCTS();
                                        timecardpro.setId(TIMECARDPRODUCTS_result.isNull("id") ? null : TIMECARDPRODUCTS_result.optLong("id"));
                                        timecardpro.setCompany_id(TIMECARDPRODUCTS_result.isNull("company_id") ? null : TIMECARDPRODUCTS_result.optLong("company_id"));
                                        // Converting the long to a string and back leaves the
                                        // value unchanged. This just produces a boxed Long.
                                        timecardpro.setOutlet_id(TIMECARDPRODUCTS_result.isNull("outlet_id") ? null : Long.valueOf(TIMECARDPRODUCTS_result.optLong("outlet_id") + ""));
                                        timecardpro.setCustomer_id(TIMECARDPRODUCTS_result.isNull("customer_id") ? null : TIMECARDPRODUCTS_result.optLong("customer_id"));
                                        timecardpro.setProduct_id(TIMECARDPRODUCTS_result.isNull("product_id") ? null : Long.valueOf(TIMECARDPRODUCTS_result.optLong("product_id") + ""));
                                        timecardpro.setUnit(TIMECARDPRODUCTS_result.optString("unit"));
                                        // Prices are kept as the text of a double. For example, 12
                                        // becomes "12.0", and a null price becomes "0".
                                        timecardpro.setPrice(TIMECARDPRODUCTS_result.isNull("price") ? "0" : TIMECARDPRODUCTS_result.optDouble("price") + "");
                                        timecardpro.setUnit_price(TIMECARDPRODUCTS_result.isNull("unit_price") ? "0" : TIMECARDPRODUCTS_result.optDouble("unit_price") + "");
                                        // Counts are read as int and then stored as Long. A null
                                        // value becomes 0.
                                        timecardpro.setTimes(TIMECARDPRODUCTS_result.isNull("times") ? 0 : Long.valueOf(TIMECARDPRODUCTS_result.optInt("times") + ""));
                                        timecardpro.setUsed_times(TIMECARDPRODUCTS_result.isNull("used_times") ? 0 : Long.valueOf(TIMECARDPRODUCTS_result.optInt("used_times") + ""));
                                        timecardpro.setExpiry_date(TIMECARDPRODUCTS_result.isNull("expiry_date") ? null : TIMECARDPRODUCTS_result.optString("expiry_date"));
                                        timecardpro.setCreate_date(TIMECARDPRODUCTS_result.isNull("create_date") ? null : TIMECARDPRODUCTS_result.optString("create_date"));
                                        timecardpro.setUpdate_date(TIMECARDPRODUCTS_result.optString("update_date"));
                                        timecardpro.setUser_id(TIMECARDPRODUCTS_result.isNull("user_id") ? null : Long.valueOf(TIMECARDPRODUCTS_result.optLong("user_id") + ""));
                                        timecardpro.setDel_flag(TIMECARDPRODUCTS_result.isNull("del_flag") ? 0 : TIMECARDPRODUCTS_result.optInt("del_flag"));
                                        timecardpro.setProduct_compid(TIMECARDPRODUCTS_result.optString("product_compid"));
                                        timecardpro.setType(TIMECARDPRODUCTS_result.isNull("type") ? 0 : TIMECARDPRODUCTS_result.optInt("type"));
                                        timecardpro.setTime_card_name(TIMECARDPRODUCTS_result.optString("time_card_name"));
                                        timecardpro.setValid_days(TIMECARDPRODUCTS_result.isNull("valid_days") ? null : Long.valueOf(TIMECARDPRODUCTS_result.optInt("valid_days") + ""));
                                        TIMECARDPRODUCTSList.add(timecardpro);
                                    }
                                    Log.e("sync","timecardproducts:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime= System.currentTimeMillis();
                                    //单线程事务写入
                                    App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().insertOrReplaceInTx(TIMECARDPRODUCTSList);
                                    Log.e("sync", "timecardproductssave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                    wastetime = System.currentTimeMillis();

                                    org.json.JSONArray PROMOTIONS_json = syncDataModel.optJSONArray("promotions");
                                    List<cn.calsato.entity.PROMOTIONS> PROMOTIONSList =new ArrayList<PROMOTIONS>();
                                    List<cn.calsato.entity.PROMOTIONS> promotions=new ArrayList<PROMOTIONS>();
                                    for (int i = 0; i < ((PROMOTIONS_json == null) ? 0 : PROMOTIONS_json.length()); i++) {
                                        org.json.JSONObject PROMOTIONS_result = PROMOTIONS_json.optJSONObject(i);
                                        PROMOTIONS promotion = new PROMOTIONS();
                                        promotion.setPromotion_id(PROMOTIONS_result.isNull("promotion_id") ? null : Long.valueOf(PROMOTIONS_result.optLong("promotion_id") + ""));
                                        promotion.setCompany_id(PROMOTIONS_result.isNull("company_id") ? null : Long.valueOf(PROMOTIONS_result.optLong("company_id") + ""));
                                        promotion.setOutlet_id(PROMOTIONS_result.isNull("outlet_id") ? null : Long.valueOf(PROMOTIONS_result.optLong("outlet_id") + ""));
                                        promotion.setShared(PROMOTIONS_result.isNull("shared") ? 0:PROMOTIONS_result.optInt("shared"));
                                        promotion.setProm_type(PROMOTIONS_result.isNull("prom_type") ? 0:PROMOTIONS_result.optInt("prom_type"));
                                        promotion.setProm_level(PROMOTIONS_result.optInt("prom_level"));
                                        promotion.setProm_name(PROMOTIONS_result.optString("prom_name"));
                                        promotion.setBuy(PROMOTIONS_result.isNull("buy") ? null : Long.valueOf(PROMOTIONS_result.optInt("buy") + ""));
                                        promotion.setGetx(PROMOTIONS_result.isNull("getx") ? null : Long.valueOf(PROMOTIONS_result.optInt("getx") + ""));
                                        promotion.setSpend(PROMOTIONS_result.isNull("spend") ? null : PROMOTIONS_result.optDouble("spend") + "");
                                        promotion.setSavex(PROMOTIONS_result.isNull("savex") ? null : PROMOTIONS_result.optDouble("savex") + "");
                                        // The discount is read as an int before being stored as
                                        // text. For example, 8.5 is truncated to "8".
                                        promotion.setDiscount(PROMOTIONS_result.isNull("discount") ? null : PROMOTIONS_result.optInt("discount") + "");
                                        promotion.setSpecial_price(PROMOTIONS_result.isNull("special_price") ? "0" : PROMOTIONS_result.optDouble("special_price") + "");
                                        promotion.setMin_qty(PROMOTIONS_result.isNull("min_qty") ? null : Long.valueOf(PROMOTIONS_result.optInt("min_qty") + ""));
                                        promotion.setMax_qty(PROMOTIONS_result.isNull("max_qty") ? null : Long.valueOf(PROMOTIONS_result.optInt("max_qty") + ""));
                                        promotion.setStart_datetime(PROMOTIONS_result.optString("start_datetime"));
                                        promotion.setEnd_datetime(PROMOTIONS_result.optString("end_datetime"));
                                        promotion.setAllow_double_discount(PROMOTIONS_result.isNull("allow_double_discount") ? 0 : PROMOTIONS_result.optInt("allow_double_discount"));
                                        promotion.setIs_all(PROMOTIONS_result.isNull("is_all") ? 0 : Long.valueOf(PROMOTIONS_result.optInt("is_all") + ""));
                                        promotion.setRemark(PROMOTIONS_result.optString("remark"));
                                        promotion.setCreate_date(PROMOTIONS_result.optString("create_date"));
                                        promotion.setUpdate_date(PROMOTIONS_result.optString("update_date"));
                                        promotion.setEnabled(PROMOTIONS_result.isNull("enabled") ? 0 : PROMOTIONS_result.optInt("enabled"));
                                        promotion.setDel_flag(PROMOTIONS_result.isNull("del_flag") ? 0 : PROMOTIONS_result.optInt("del_flag"));
                                        PROMOTIONSList.add(promotion);
                                    }
                                    Log.e("sync","promotion:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime= System.currentTimeMillis();
                                    //单线程事务写入
                                    App.getInstance().getDaoSession().getPROMOTIONSDao().insertOrReplaceInTx(PROMOTIONSList);
                                    Log.e("sync", "promotionsave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                    wastetime = System.currentTimeMillis();
                                    List<CUSTOMERS> requestupdatelist = new ArrayList<>();
                                    List<Long> CUSTOMER_activity_changed = new ArrayList<>();
                                    org.json.JSONArray CUSTOMERS_json = syncDataModel.optJSONArray("customers");
                                    for (int i = 0; i < ((CUSTOMERS_json == null) ? 0 : CUSTOMERS_json.length()); i++) {
                                        org.json.JSONObject CUSTOMERS_result = CUSTOMERS_json.optJSONObject(i);
                                        CUSTOMERS customer = new CUSTOMERS();
                                        customer.setCustomer_id(CUSTOMERS_result.isNull("customer_id") ? null : Long.valueOf(CUSTOMERS_result.optLong("customer_id") + ""));
                                        customer.setCompany_id(CUSTOMERS_result.isNull("company_id") ? null : Long.valueOf(CUSTOMERS_result.optLong("company_id") + ""));
                                        customer.setOutlet_id(CUSTOMERS_result.isNull("outlet_id") ? null : Long.valueOf(CUSTOMERS_result.optLong("outlet_id") + ""));
                                        customer.setShared(CUSTOMERS_result.isNull("shared") ? 0 : CUSTOMERS_result.optInt("shared"));
                                        customer.setCustomer_name(CUSTOMERS_result.optString("customer_name"));
                                        customer.setCustomer_pinyin(CUSTOMERS_result.optString("customer_pinyin"));
                                        customer.setCustomer_code(CUSTOMERS_result.optString("customer_code"));
                                        customer.setPassword(CUSTOMERS_result.optString("password"));
                                        customer.setPhone_number(CUSTOMERS_result.optString("phone_number"));
                                        customer.setAddress(CUSTOMERS_result.optString("address"));
                                        customer.setDiscount_rate(CUSTOMERS_result.isNull("discount_rate") ? "0" : CUSTOMERS_result.optDouble("discount_rate") + "");
                                        customer.setPoint(CUSTOMERS_result.isNull("point") ? null : CUSTOMERS_result.optDouble("point") + "");
                                        customer.setBalance(CUSTOMERS_result.isNull("balance") ? null : CUSTOMERS_result.optDouble("balance") + "");
                                        customer.setUpdate_date(CUSTOMERS_result.optString("update_date"));
                                        customer.setExpired_date(CUSTOMERS_result.optString("expired_date"));
                                        // The delete flag has no null check here. optInt returns 0
                                        // when the value is missing or not a number.
                                        customer.setDel_flag(CUSTOMERS_result.optInt("del_flag"));
                                        customer.setTime_enabled(CUSTOMERS_result.isNull("time_enabled") ? 0 : CUSTOMERS_result.optInt("time_enabled"));
                                        customer.setTc_balance(CUSTOMERS_result.isNull("tc_balance") ? null : CUSTOMERS_result.optDouble("tc_balance") + "");
                                        customer.setPassword_enabled(CUSTOMERS_result.isNull("password_enabled") ? 0 : CUSTOMERS_result.optInt("password_enabled"));
                                        customer.setOn_account_enabled(CUSTOMERS_result.isNull("on_account_enabled") ? 0 : CUSTOMERS_result.optInt("on_account_enabled"));
                                        customer.setBirthday(CUSTOMERS_result.optString("birthday"));
                                        customer.setBirthday_type(CUSTOMERS_result.isNull("birthday_type") ? 0 : CUSTOMERS_result.optInt("birthday_type"));
                                        customer.setEnabled(CUSTOMERS_result.isNull("enabled") ? 0 : CUSTOMERS_result.optInt("enabled"));
                                        customer.setMemo(CUSTOMERS_result.optString("memo"));
                                        customer.setImg_url(CUSTOMERS_result.optString("img_url"));
                                        // Customers are written one by one, not with a batch
                                        // insertOrReplace. The previous row is needed to decide
                                        // which UI events to post. A customer not yet stored is
                                        // inserted, and an existing one is updated in place.
                                        CUSTOMERS pcustomer = App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder().where(CUSTOMERSDao.Properties.Customer_id.eq(customer.getCustomer_id())).unique();
                                        if (pcustomer == null) {
                                            App.getInstance().getDaoSession().getCUSTOMERSDao().insert(customer);
                                        } else {
                                            App.getInstance().getDaoSession().getCUSTOMERSDao().update(customer);
                                            // When the synced customer is the one currently held
                                            // by the app, it is swapped for the fresh copy so
                                            // balances and flags shown on screen match the
                                            // database.
                                            if (App.getInstance().getCustomer() != null && App.getInstance().getCustomer().getCustomer_id().longValue() == customer.getCustomer_id().longValue()){
                                                App.getInstance().setCustomer(customer);
                                                BusProvider.getBus().post(new RefreshCustomerEvent());
                                            }
                                            // The customer selected in the main screen is
                                            // refreshed through its own event only when no
                                            // app-level customer is set. Otherwise the event
                                            // posted just above already covers the refresh.
                                            if (MainActivity.customer_selected != null && MainActivity.customer_selected.getCustomer_id().longValue()==customer.getCustomer_id().longValue()){
                                                if (App.getInstance().getCustomer()==null){
                                                    BusProvider.getBus().post(new RefreshSelectedCustomerBySyncEvent());
                                                }
                                            }
                                            // Compares the time-card, enabled and shared flags
                                            // between the stored and the synced row. Any
                                            // difference posts an activity refresh for this
                                            // customer id. If a stored flag is null, no comparison
                                            // is made and no event is sent.
                                            if (pcustomer.getTime_enabled()!=null&&pcustomer.getEnabled()!=null&&pcustomer.getShared()!=null&&(customer.getTime_enabled().intValue()!=pcustomer.getTime_enabled().intValue()||customer.getEnabled().intValue()!=pcustomer.getEnabled().intValue()||customer.getShared().intValue()!=pcustomer.getShared().intValue())){
                                                BusProvider.getBus().post(new RefreshCustomerActivitybysyncEvent(customer.getCustomer_id()));
                                            }
                                            // Balance and point are stored as strings, so the
                                            // comparison is textual. For example, "10.0" and
                                            // "10.5" differ and a notification event is posted for
                                            // this customer.
                                            if(!pcustomer.getBalance().equals(customer.getBalance())||!pcustomer.getPoint().equals(customer.getPoint())){
                                                BusProvider.getBus().post(new CustomerSyncNotifyEvent(customer.getCustomer_id()));
                                            }
                                        }
                                    }
                                    Log.e("sync", "customer:" + (System.currentTimeMillis() - wastetime) + "ms");
                                    wastetime = System.currentTimeMillis();
                                    Log.e("sync", "customersave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                    wastetime = System.currentTimeMillis();

                                    org.json.JSONArray PROMOTION_PRODUCTS_json = syncDataModel.optJSONArray("promotion_products");
                                    List<cn.calsato.entity.PROMOTIONPRODUCTS> PROMOTIONPRODUCTSList =new ArrayList<PROMOTIONPRODUCTS>();
                                    List<cn.calsato.entity.PROMOTIONPRODUCTS> promotionproducts=new ArrayList<PROMOTIONPRODUCTS>();
                                    for (int i = 0; i < ((PROMOTION_PRODUCTS_json == null) ? 0 : PROMOTION_PRODUCTS_json.length()); i++) {
                                        org.json.JSONObject PROMOTION_PRODUCTS_result = PROMOTION_PRODUCTS_json.optJSONObject(i);
                                        PROMOTIONPRODUCTS promotionproduct = new PROMOTIONPRODUCTS();
                                        promotionproduct.setPromotion_product_id(PROMOTION_PRODUCTS_result.isNull("promotion_product_id") ? null : Long.valueOf(PROMOTION_PRODUCTS_result.optLong("promotion_product_id") + ""));
                                        promotionproduct.setPromotion_id(PROMOTION_PRODUCTS_result.isNull("promotion_id") ? null : Long.valueOf(PROMOTION_PRODUCTS_result.optLong("promotion_id") + ""));
                                        promotionproduct.setCompany_id(PROMOTION_PRODUCTS_result.isNull("company_id") ? null : Long.valueOf(PROMOTION_PRODUCTS_result.optLong("company_id") + ""));
                                        promotionproduct.setOutlet_id(PROMOTION_PRODUCTS_result.isNull("outlet_id") ? null : Long.valueOf(PROMOTION_PRODUCTS_result.optLong("outlet_id") + ""));
                                        promotionproduct.setProduct_id(PROMOTION_PRODUCTS_result.isNull("product_id") ? null : Long.valueOf(PROMOTION_PRODUCTS_result.optLong("product_id") + ""));
                                        promotionproduct.setCreate_date(PROMOTION_PRODUCTS_result.optString("create_date"));
                                        promotionproduct.setUpdate_date(PROMOTION_PRODUCTS_result.optString("update_date"));
                                        promotionproduct.setDel_flag(PROMOTION_PRODUCTS_result.isNull("del_flag") ? 0 : PROMOTION_PRODUCTS_result.optInt("del_flag"));
                                        PROMOTIONPRODUCTSList.add(promotionproduct);
                                    }
                                    Log.e("sync","promotionproducts:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime= System.currentTimeMillis();
                                    //单线程事务写入
                                    App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().insertOrReplaceInTx(PROMOTIONPRODUCTSList);
                                    Log.e("sync", "promotionproductssave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                    wastetime = System.currentTimeMillis();

                                    org.json.JSONArray STOCKS_json = syncDataModel.optJSONArray("stocks");
                                    List<cn.calsato.entity.STOCKS> STOCKSList =new ArrayList<STOCKS>();
                                    List<cn.calsato.entity.STOCKS> stocks=new ArrayList<STOCKS>();
                                    for (int i = 0; i < ((STOCKS_json == null) ? 0 : STOCKS_json.length()); i++) {
                                        org.json.JSONObject STOCKS_result = STOCKS_json.optJSONObject(i);
                                        STOCKS stock = new STOCKS();
                                        stock.setStock_id(STOCKS_result.isNull("stock_id") ? null : Long.valueOf(STOCKS_result.optLong("stock_id") + ""));
                                        stock.setCompany_id(STOCKS_result.isNull("company_id") ? null : Long.valueOf(STOCKS_result.optLong("company_id") + ""));
                                        stock.setOutlet_id(STOCKS_result.isNull("outlet_id") ? null : Long.valueOf(STOCKS_result.optLong("outlet_id") + ""));
                                        stock.setProduct_id(STOCKS_result.isNull("product_id") ? null : Long.valueOf(STOCKS_result.optLong("product_id") + ""));
                                        stock.setQty(STOCKS_result.isNull("qty") ? null : STOCKS_result.optDouble("qty") + "");
                                        stock.setTrans_date(STOCKS_result.optString("trans_date"));
                                        STOCKSList.add(stock);
                                    }
                                    Log.e("sync","stock:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime= System.currentTimeMillis();
                                    //单线程事务写入
                                    App.getInstance().getDaoSession().getSTOCKSDao().insertOrReplaceInTx(STOCKSList);
                                    Log.e("sync", "stocksave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                    wastetime = System.currentTimeMillis();

                                    org.json.JSONArray PRODUCTS_json = syncDataModel.optJSONArray("products");
                                    final List<cn.calsato.entity.PRODUCTS> PRODUCTSList =new ArrayList<PRODUCTS>();
                                    final List<cn.calsato.entity.PRODUCTS> products=new ArrayList<PRODUCTS>();
                                    final List<cn.calsato.entity.PRODUCTS> newproductlist=new ArrayList<PRODUCTS>();
                                    for (int i = 0; i < ((PRODUCTS_json == null) ? 0 : PRODUCTS_json.length()); i++) {
                                        org.json.JSONObject PRODUCTS_result = PRODUCTS_json.optJSONObject(i);
                                        PRODUCTS product = new PRODUCTS();
                                        product.setProduct_id(PRODUCTS_result.isNull("product_id") ? null : PRODUCTS_result.optLong("product_id"));
                                        product.setCompany_id(PRODUCTS_result.isNull("company_id") ? null : PRODUCTS_result.optLong("company_id"));
                                        product.setOutlet_id(PRODUCTS_result.isNull("outlet_id") ? null : PRODUCTS_result.optLong("outlet_id"));
                                        product.setShared(PRODUCTS_result.isNull("shared") ? 0 : PRODUCTS_result.optInt("shared"));
                                        product.setCategory_id(PRODUCTS_result.isNull("category_id") ? null : PRODUCTS_result.optLong("category_id"));
                                        product.setCategory_name(PRODUCTS_result.isNull("category_name") ? null : PRODUCTS_result.optString("category_name"));
                                        product.setBrand_id(PRODUCTS_result.isNull("brand_id") ? null : PRODUCTS_result.optLong("brand_id"));
                                        product.setBrand_name(PRODUCTS_result.isNull("brand_name") ? null : PRODUCTS_result.optString("brand_name"));
                                        product.setSupplier_id(PRODUCTS_result.isNull("supplier_id") ? null : PRODUCTS_result.optLong("supplier_id"));
                                        product.setSupplier_name(PRODUCTS_result.optString("supplier_name"));
                                        product.setProduct_name(PRODUCTS_result.optString("product_name"));
                                        product.setPinyin_code(PRODUCTS_result.optString("pinyin_code"));
                                        product.setBarcode(PRODUCTS_result.optString("barcode"));
                                        product.setItem_no(PRODUCTS_result.optString("item_no"));
                                        product.setSku(PRODUCTS_result.optString("sku"));
                                        product.setUnit(PRODUCTS_result.optString("unit"));
                                        product.setSupply_price(PRODUCTS_result.isNull("supply_price") ? "0" : PRODUCTS_result.optDouble("supply_price") + "");
                                        product.setPrice(PRODUCTS_result.isNull("price") ? "0" : PRODUCTS_result.optDouble("price") + "");
                                        product.setWholesale_price(PRODUCTS_result.isNull("wholesale_price") ? "0" : PRODUCTS_result.optDouble("wholesale_price") + "");
                                        product.setSize(PRODUCTS_result.optString("size"));
                                        product.setVip_price(PRODUCTS_result.isNull("vip_price") ? "0" : PRODUCTS_result.optDouble("vip_price") + "");
                                        product.setVip_discount_type(PRODUCTS_result.isNull("vip_discount_type") ? 0 : PRODUCTS_result.optInt("vip_discount_type"));
                                        product.setCommission_type(PRODUCTS_result.isNull("commission_type") ? 0 : PRODUCTS_result.optInt("commission_type"));
                                        product.setCommission_rate(PRODUCTS_result.isNull("commission_rate") ? "0" : PRODUCTS_result.optDouble("commission_rate") + "");
                                        product.setCommission_amount(PRODUCTS_result.isNull("commission_amount") ? "0" : PRODUCTS_result.optDouble("commission_amount") + "");
                                        // A missing point rate is stored as 0.0, not null.
                                        if (PRODUCTS_result.isNull("point_rate"))
                                            product.setPoint_rate(0d);
                                        else
                                            product.setPoint_rate(PRODUCTS_result.optDouble("point_rate"));
                                        product.setPoint_enabled(PRODUCTS_result.isNull("point_enabled") ? 0 : PRODUCTS_result.optInt("point_enabled"));
                                        product.setDiscount_enabled(PRODUCTS_result.isNull("discount_enabled") ? 0 : PRODUCTS_result.optInt("discount_enabled"));
                                        product.setHave_cust_prop(PRODUCTS_result.isNull("have_cust_prop") ? 0 : PRODUCTS_result.optInt("have_cust_prop"));
                                        product.setCust_props(PRODUCTS_result.optString("cust_props"));
                                        product.setArt_no(PRODUCTS_result.optString("art_no"));
                                        // A missing active value defaults to "OFF", which makes
                                        // the shop window step below treat the product as off
                                        // sale.
                                        product.setActive(PRODUCTS_result.isNull("active") ? "OFF" : PRODUCTS_result.optString("active"));
                                        product.setDel_flag(PRODUCTS_result.isNull("del_flag") ? 0 : PRODUCTS_result.optInt("del_flag"));
                                        product.setScale_flag(PRODUCTS_result.isNull("scale_flag") ? 0 : PRODUCTS_result.optInt("scale_flag"));
                                        product.setProduct_compid(PRODUCTS_result.optString("product_compid"));
                                        product.setGift_enabled(PRODUCTS_result.isNull("gift_enabled") ? 0 : PRODUCTS_result.optInt("gift_enabled"));
                                        product.setPoint_exchange_enabled(PRODUCTS_result.isNull("point_exchange_enabled") ? 0 : PRODUCTS_result.optInt("point_exchange_enabled"));
                                        product.setExchange_point(PRODUCTS_result.isNull("exchange_point") ? 0 : PRODUCTS_result.optDouble("exchange_point"));
                                        product.setOrigin(PRODUCTS_result.optString("origin"));
                                        // The "makings2" field goes into makings, and the
                                        // "makings" field goes into iscyproduct.
                                        product.setMakings(PRODUCTS_result.optString("makings2"));
                                        product.setIscyproduct(PRODUCTS_result.optString("makings"));
                                        product.setCust_prop1(PRODUCTS_result.optString("cust_prop1"));
                                        product.setCust_prop2(PRODUCTS_result.optString("cust_prop2"));
                                        product.setCust_prop3(PRODUCTS_result.optString("cust_prop3"));
                                        product.setCust_prop4(PRODUCTS_result.optString("cust_prop4"));
                                        product.setCust_prop5(PRODUCTS_result.optString("cust_prop5"));
                                        product.setProduction_date(PRODUCTS_result.optString("production_date"));
                                        product.setSave_days(PRODUCTS_result.isNull("save_days") ? "0" : (PRODUCTS_result.optInt("save_days") + ""));
                                        // optLong gives 0 for a missing or null value, so these
                                        // ids are never null.
                                        product.setCpv1_id(PRODUCTS_result.optLong("cpv1_id"));
                                        product.setCpv2_id(PRODUCTS_result.optLong("cpv2_id"));
                                        product.setImg_url(PRODUCTS_result.optString("img_url"));
                                        // When is_inventory is missing, the product is treated as
                                        // inventory (1).
                                        product.setIs_inventory(PRODUCTS_result.isNull("is_inventory") ? 1 : (PRODUCTS_result.optInt("is_inventory")));
                                        // The update time is the local time of this sync, not a
                                        // value from the server.
                                        product.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                        // The minimum purchase quantity comes from "bottom_stock"
                                        // and defaults to 1 when absent.
                                        product.setMin_purchase_quantity(PRODUCTS_result.isNull("bottom_stock") ? 1 : (PRODUCTS_result.optInt("bottom_stock")));
                                        product.setClear_flag(PRODUCTS_result.isNull("clear_flag") ? 0 : (PRODUCTS_result.optInt("clear_flag")));
                                        product.setStart_clear_time(PRODUCTS_result.optString("start_clear_time"));
                                        product.setEnd_clear_time(PRODUCTS_result.optString("end_clear_time"));
                                        // This check must run before the batch insertOrReplace
                                        // below. Afterwards every product would be found, and none
                                        // would count as new. A product whose id is not yet stored
                                        // is collected so the shop window settings can place it in
                                        // a category.
                                        if(App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Product_id.eq(product.getProduct_id())).unique()==null){
                                            //新增商品添加至商品设置里
                                            newproductlist.add(product);
                                        }
                                        PRODUCTSList.add(product);
                                    }

                                    Log.e("sync","product:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime= System.currentTimeMillis();
                                    //单线程事务写入
                                    App.getInstance().getDaoSession().getPRODUCTSDao().insertOrReplaceInTx(PRODUCTSList);
                                    // Runs only after the products are saved, so the settings code
                                    // sees the new rows in the database. Each new product is
                                    // passed with its category name, which decides where it is
                                    // placed.
                                    for (int i=0;i<newproductlist.size();i++){
                                        SETTINGSDBUtils.getInstance().judgewhichcategorysyncdata(newproductlist.get(i).getCategory_name(),newproductlist.get(i));
                                    }

                                    Log.e("sync", "productsave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                    wastetime = System.currentTimeMillis();
                                    org.json.JSONArray TASTES_json = syncDataModel.optJSONArray("tastes");
                                    List<TASTES> tasteslist =new ArrayList<TASTES>();
                                    List<TASTES> tastess=new ArrayList<>();
                                    for (int i = 0; i < ((TASTES_json == null) ? 0 : TASTES_json.length()); i++) {
                                        org.json.JSONObject TASTES_result = TASTES_json.optJSONObject(i);
                                        TASTES tastes = new TASTES();
                                        tastes.setId(TASTES_result.isNull("id") ? null : Long.valueOf(TASTES_result.optLong("id") + ""));
                                        tastes.setCompany_id(TASTES_result.isNull("company_id") ? null : Long.valueOf(TASTES_result.optLong("company_id") + ""));
                                        tastes.setOutlet_id(TASTES_result.isNull("outlet_id") ? null : Long.valueOf(TASTES_result.optLong("outlet_id") + ""));
                                        tastes.setTaste_name(TASTES_result.optString("taste_name"));
                                        // The delete flag for tastes is stored as text. For
                                        // example, 1 becomes "1", and a missing value becomes "0".
                                        tastes.setDel_flag(TASTES_result.isNull("del_flag") ? "0" : TASTES_result.optInt("del_flag") + "");
                                        tastes.setCreate_date(TASTES_result.optString("create_date"));
                                        tastes.setUpdate_date(TASTES_result.optString("update_date"));
                                        tastes.setPrice(TASTES_result.isNull("price") ? null : TASTES_result.optDouble("price") + "");
                                        tastes.setTaste_type(TASTES_result.isNull("taste_type") ? 0 : TASTES_result.optInt("taste_type"));
                                        tasteslist.add(tastes);
                                    }
                                    Log.e("sync","taste:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime= System.currentTimeMillis();

                                    //单线程事务写入
                                    App.getInstance().getDaoSession().getTASTESDao().insertOrReplaceInTx(tasteslist);
                                    Log.e("sync", "tastesave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                    wastetime = System.currentTimeMillis();

                                    org.json.JSONArray EMPLOYEES_json = syncDataModel.optJSONArray("employees");
                                    List<EMPLOYEES> employeelist =new ArrayList<EMPLOYEES>();
                                    List<EMPLOYEES> employees=new ArrayList<EMPLOYEES>();
                                    for (int i = 0; i < ((EMPLOYEES_json == null) ? 0 : EMPLOYEES_json.length()); i++) {
                                        org.json.JSONObject EMPLOYEES_result = EMPLOYEES_json.optJSONObject(i);
                                        EMPLOYEES employee = new EMPLOYEES();
                                        employee.setEmployee_id(EMPLOYEES_result.isNull("employee_id") ? null : Long.valueOf(EMPLOYEES_result.optLong("employee_id") + ""));
                                        employee.setCompany_id(EMPLOYEES_result.isNull("company_id") ? null : Long.valueOf(EMPLOYEES_result.optLong("company_id") + ""));
                                        employee.setOutlet_id(EMPLOYEES_result.isNull("outlet_id") ? null : Long.valueOf(EMPLOYEES_result.optLong("outlet_id") + ""));
                                        employee.setShared(EMPLOYEES_result.isNull("shared") ? 0 : EMPLOYEES_result.optInt("shared"));
                                        employee.setEmployee_code(EMPLOYEES_result.optString("employee_code"));
                                        employee.setEmployee_name(EMPLOYEES_result.optString("employee_name"));
                                        employee.setSell_comission_rate(EMPLOYEES_result.optString("sell_commission_rate"));
                                        employee.setDeposit_commission_rate(EMPLOYEES_result.optString("deposit_commission_rate"));
                                        employee.setEnabled(EMPLOYEES_result.isNull("enabled") ? 0 : EMPLOYEES_result.optInt("enabled"));
                                        employee.setDel_flag(EMPLOYEES_result.isNull("del_flag") ? 0 : EMPLOYEES_result.optInt("del_flag"));
                                        employeelist.add(employee);
                                    }
                                    Log.e("sync","employee:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime= System.currentTimeMillis();
                                    //单线程事务写入
                                    App.getInstance().getDaoSession().getEMPLOYEESDao().insertOrReplaceInTx(employeelist);
                                    Log.e("sync", "employeesave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                    wastetime = System.currentTimeMillis();
                                    Log.e("RefreshShopwindowEvent","calculate-----"+(System.currentTimeMillis()-starttime)+"ms");
                                    starttime= System.currentTimeMillis();
                                    // Stored under a key built from the company and outlet ids, so
                                    // each store keeps its own last-sync timestamp. It is written
                                    // only after every table above has been saved. getLong throws
                                    // when "sync_date" is missing, and the catch block below then
                                    // skips the whole shop window update that follows.
                                    Hawk.put("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, syncDataModel.getLong("sync_date"));
                                    Log.e("RefreshShopwindowEvent","put-----"+(System.currentTimeMillis()-starttime)+"ms");
                                    starttime= System.currentTimeMillis();
                                    //2、目前的快捷版  先将哪一列的图片删掉  再把这个json里对应id的模型删除
                                    ShopWindowSettingBean shopWindowSettingBean = App.getInstance().getQuickkeys();
                                    for(int i=0;i<PRODUCTSList.size();i++){
                                        // The current time is appended as an extra query
                                        // parameter, so each sync asks for a distinct URL instead
                                        // of a cached copy. For example, product 42 gets its image
                                        // URL followed by "?x-oss-process=style/sm-150x150&" and
                                        // the timestamp.
                                        String product_pic_url = ImageUrlConstants.getProductImageUrl(PRODUCTSList.get(i).getProduct_id() + "") + "?x-oss-process=style/sm-150x150&" + starttime;
                                        // A product counts as removed from sale when it is flagged
                                        // deleted or its active value is "OFF". A missing active
                                        // value was stored as "OFF" above, so it also lands here.
                                        // Its cached image is deleted and it is taken out of every
                                        // quick-key group.
                                        if(PRODUCTSList.get(i).getDel_flag()==1||PRODUCTSList.get(i).getActive().equals("OFF")){
                                            //2、删除图片
                                            String path = Environment.getExternalStorageDirectory() + "/posbox_cy_img/"+PRODUCTSList.get(i).getProduct_id()  + ".jpg";
                                            Log.e("lzp", "删除图片" + path);
                                            SDFileUtils.getInstance().deleteImage(path);
                                            List<ShopWindowSettingBean.QuickkeysBean> listquikeybean = shopWindowSettingBean.getQuickkeys();
                                            for (int m = 0; m < listquikeybean.size(); m++) {
                                                // Only the first entry of each group's category map
                                                // is read. The products listed under that key are
                                                // filtered and written back under the same key.
                                                LinkedHashMap map = listquikeybean.get(m).getCategoryBeanMap();
                                                Iterator iter = map.entrySet().iterator();
                                                Map.Entry entry = (Map.Entry) iter.next();
                                                Object key = entry.getKey();
                                                List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> listcategory = (List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>) map.get(key);
                                                // Removal goes through the iterator so entries can
                                                // be dropped while walking the list. Every entry
                                                // whose product id equals the removed product is
                                                // taken out, so duplicates also go.
                                                for (Iterator<ShopWindowSettingBean.QuickkeysBean.CategoryBean> iterator = listcategory.iterator(); iterator.hasNext(); ) {
                                                    ShopWindowSettingBean.QuickkeysBean.CategoryBean saleableBean = iterator.next();
                                                    if(PRODUCTSList.get(i).getProduct_id().longValue() == Long.valueOf(saleableBean.getProduct_id()).longValue()){
                                                        iterator.remove();
                                                    }
                                                }
                                                map.put(key, listcategory);
                                                listquikeybean.get(m).setCategoryBeanMap(map);
                                            }
                                            shopWindowSettingBean.setQuickkeys(listquikeybean);
                                            // One refresh event is posted per removed product, and
                                            // each carries the whole synced product list.
                                            BusProvider.getBus().post(new RefreshShopwindowEvent(PRODUCTSList));
                                        }else {
                                            //1、判断img_url是否需要变动
                                            if(PRODUCTSList.get(i).getImg_url().equals("HAVE")){
                                                //需要更改
                                                Log.e("lzp","改变图片2 "+product_pic_url);
                                                // The download runs asynchronously. The shop window
                                                // refresh is posted from its success callback, so a
                                                // failed download posts no event for this product.
                                                SDFileUtils.getInstance().downLoadImageOne(product_pic_url,String.valueOf(PRODUCTSList.get(i).getProduct_id()),new SDFileUtils.downLoadSuccessListener(){

                                                    @Override
                                                    public void successload() {
                                                        BusProvider.getBus().post(new RefreshShopwindowEvent(PRODUCTSList));
                                                    }
                                                });
                                            }else {
                                                //需要删除图片
                                                String path = Environment.getExternalStorageDirectory() + "/posbox_cy_img/"+PRODUCTSList.get(i).getProduct_id()  + ".jpg";
                                                Log.e("lzp", "删除图片" + path);
                                                SDFileUtils.getInstance().deleteImage(path);
                                                BusProvider.getBus().post(new RefreshShopwindowEvent(PRODUCTSList));
                                            }

                                        }
                                    }

                                    //写入本地json数据
                                    SETTINGS sett = App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();
                                    // Writes the pruned quick-key layout back as JSON into the
                                    // QUICKKEYS settings row for this company and outlet, so the
                                    // removals survive a restart.
                                    sett.setJson(JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean));
                                    App.getInstance().getDaoSession().getSETTINGSDao().saveInTx(sett);
                                    Log.e("RefreshShopwindowEvent","save-----"+(System.currentTimeMillis()-starttime)+"ms");
                                }catch (Exception e){
                                    e.printStackTrace();
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception",e);
                                }
                                // Runs whether or not the block above threw, so the running flag
                                // is cleared and the queue always advances. Without this, every
                                // later sync thread would wait forever for its turn.
                                App.getInstance().setIfsyncrunning(false);
                                // Removes the head entry, which is this job's sync time. That lets
                                // the next queued thread start its transaction and lets this
                                // thread's loop exit. The size check avoids an exception if the
                                // queue was already emptied elsewhere.
                                if(App.getInstance().getSynctimelist().size()!=0){
                                    App.getInstance().getSynctimelist().remove(0);
                                }
                                // The dialog and toast must be touched on the main thread. This
                                // single-item observable moves the notification off the async
                                // worker and onto the Android main thread.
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
                                        // The progress dialog is a static field shared with the
                                        // settings screen. It is null or hidden unless the user
                                        // started the sync from there, and in that case no toast
                                        // is shown.
                                        if (Settings_DataSyncFragment.progressDialog != null && Settings_DataSyncFragment.progressDialog.isShowing()) {
                                            ToastUtils.showToastShort(R.string.downloadsyncsuccessfully);
                                            Settings_DataSyncFragment.progressDialog.dismiss();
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

                        // With Java precedence this reads as (queue not empty and head differs
                        // from this sync time) or (queue empty). Just after scheduling, the head
                        // is still this sync time, so the thread does not return here. It keeps
                        // sleeping until the async job removes the entry. On a later pass, the
                        // outer loop ends or this check fires, because the head has changed or the
                        // queue is empty.
                        if(App.getInstance().getSynctimelist().size()!=0&&
                                ((Long) App.getInstance().getSynctimelist().get(0)).longValue()!=syncsynctime||
                                App.getInstance().getSynctimelist().size()==0){
                            return;
                        }
                    }
                    // Poll interval while waiting for an earlier sync time to finish.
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
