package cn.calsato.db;
import android.text.TextUtils;
import android.util.Log;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.CUSTOMERSDao;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PROMOTIONPRODUCTS;
import cn.calsato.entity.PROMOTIONS;
import cn.calsato.entity.STOCKS;
import cn.calsato.entity.TASTES;
import cn.calsato.entity.TIMECARDPRODUCTS;
import cn.calsato.entity.USERS;
import cn.calsato.event.CustomerSyncNotifyEvent;
import cn.calsato.event.RefreshCustomerActivitybysyncEvent;
import cn.calsato.event.RefreshCustomerEvent;
import cn.calsato.event.RefreshSelectedCustomerBySyncEvent;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.Settings_DataSyncFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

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
import java.util.List;

/**
 * Database synchronisation helpers.
 */
public class SyncDBUtils {
    private static long wastetime;


    /**
     * Waits in the background until this sync time is first in the queue, then saves the
     * downloaded tables into the local database, reporting progress and timing logs.
     */
    public static void syncredownload(final JSONObject syncDataModel,final long synctime) {
        // The sync time tags this download in the log, so the line can be matched against the
        // queue entry that this thread waits for.
        Log.e("syncdownload",""+synctime);
        // The save runs on its own thread, and the caller returns at once. Downloads are put in
        // order by the app-wide sync time queue, not by when this method is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This copies the sync time into a local that the inner Runnable can use. Every
                // queue comparison below checks it against the head entry.
                final long l = synctime;
                // This single-slot list is a mutable flag that the anonymous class can change. It
                // becomes true once this thread has scheduled its transaction, so the save is
                // started at most once even though the loop keeps polling.
                final List<Boolean> list = new ArrayList<>();
                list.add(false);
                // The thread polls every 500 ms for as long as the queue has any entry. It does
                // nothing until its own sync time reaches the head.
                while (App.getInstance().getSynctimelist().size() != 0) {
                    // Three things must all hold: the queue is non-empty (checked again, since
                    // another thread may have drained it since the while test), the head equals
                    // this download's time, and the save has not started yet. If the head is a
                    // different time, this thread keeps waiting.
                    if (App.getInstance().getSynctimelist().size() != 0 && ((Long) App.getInstance().getSynctimelist().get(0)).longValue() == l && !list.get(0)) {
                        // The flag is set before scheduling, so a later pass of the loop never
                        // queues a second transaction for the same data.
                        list.set(0,true);
                        // startAsyncSession().runInTx queues the work on greenDAO's async executor
                        // and returns at once. All nine tables below are written inside one
                        // database transaction on that executor thread, not on this polling
                        // thread.
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                // This marks the start of the whole save. It is only used for the
                                // final "calculate" log line.
                                Long time = System.currentTimeMillis();
                                // wastetime is a static field shared by every call. Each table
                                // resets it before and after its parse and its save, so each log
                                // line shows only that step's duration.
                                wastetime = System.currentTimeMillis();

                                // A missing "users" key gives null here, and the loop guard below
                                // then treats it as an empty array.
                                JSONArray usermslist = syncDataModel.getJSONArray("users");
                                List<USERS> updatausersList = new ArrayList<>();
                                // Each table loop uses the same guard: null gives a length of 0,
                                // so an absent key skips the table but still advances progress.
                                for (int i = 0; i < (usermslist == null ? 0 : usermslist.size()); i++) {
                                    JSONObject temp = usermslist.getJSONObject(i);
                                    USERS temptem = new USERS();
                                    temptem.setUser_id(temp.getLong("user_id") == null ? null : temp.getLong("user_id"));
                                    temptem.setCompany_id(temp.getLong("company_id") == null ? null : temp.getLong("company_id"));
                                    temptem.setOutlet_id(temp.getLong("outlet_id") == null ? null : temp.getLong("outlet_id"));
                                    temptem.setEmail(temp.getString("email") == null ? null : temp.getString("email"));
                                    temptem.setPhone_number(temp.getString("phone_number") == null ? null : temp.getString("phone_number"));
                                    temptem.setUsername(temp.getString("username") == null ? null : temp.getString("username"));
                                    temptem.setPassword(temp.getString("password") == null ? null : temp.getString("password"));
                                    temptem.setFirst_name(temp.getString("first_name") == null ? null : temp.getString("first_name"));
                                    temptem.setLast_name(temp.getString("last_name") == null ? null : temp.getString("last_name"));
                                    temptem.setRole_name(temp.getString("role_name") == null ? null : temp.getString("role_name"));
                                    // The JSON booleans become the string flags "1" or "0" for the
                                    // local column. A missing value counts as "0", i.e. false.
                                    temptem.setEnabled(temp.getBoolean("enabled") == null ? "0" : (temp.getBoolean("enabled") ? "1" : "0"));
                                    temptem.setDel_flag(temp.getBoolean("del_flag") == null ? "0" : (temp.getBoolean("del_flag") ? "1" : "0"));
                                    updatausersList.add(temptem);

                                }

                                Log.e("sync", "user:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();
                                // insertOrReplace overwrites rows whose key matches and inserts
                                // new ones. Local rows that are not in the payload stay untouched,
                                // so removals only arrive through the del_flag value.
                                App.getInstance().getDaoSession().getUSERSDao().insertOrReplaceInTx(updatausersList);
                                Log.e("sync", "usersave:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();
                                // The number for each finished table is added to the fragment's
                                // shared list, and updateprogress receives the fraction of the
                                // nine tables done. For example, after users this is 1/9 ≈ 0.111,
                                // and after tables 1–3 it is 3/9 ≈ 0.333.
                                Settings_DataSyncFragment.login_usermslist.add(1);
                                Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(1.0, 9.0), 1);
                                //判断次卡产品
                                JSONArray syncTIMECARDPRODUCTS = syncDataModel.getJSONArray("timecardproducts");
                                List<TIMECARDPRODUCTS> updataTIMECARDPRODUCTSList = new ArrayList<>();
                                for (int i = 0; i < (syncTIMECARDPRODUCTS == null ? 0 : syncTIMECARDPRODUCTS.size()); i++) {
                                    JSONObject temp = syncTIMECARDPRODUCTS.getJSONObject(i);
                                    TIMECARDPRODUCTS temptem = new TIMECARDPRODUCTS();
                                    temptem.setId(temp.getLong("id") == null ? null : temp.getLong("id"));
                                    temptem.setCompany_id(temp.getLong("company_id") == null ? null : temp.getLong("company_id"));
                                    // Turning the Long into text and back with Long.valueOf gives
                                    // the same value. The null check comes first because a missing
                                    // key would otherwise make the text "null" and fail to parse.
                                    temptem.setOutlet_id(temp.getLong("outlet_id") == null ? null : Long.valueOf(temp.getLong("outlet_id") + ""));
                                    temptem.setCustomer_id(temp.getLong("customer_id") == null ? null : temp.getLong("customer_id"));
                                    temptem.setProduct_id(temp.getLong("product_id") == null ? null : Long.valueOf(temp.getLong("product_id") + ""));
                                    temptem.setUnit(temp.getString("unit"));
                                    // Money fields are stored as text. A missing price becomes
                                    // "0", and a present one becomes the Double's string form,
                                    // e.g. 12.5 gives "12.5".
                                    temptem.setPrice(temp.getDouble("price") == null ? "0" : temp.getDouble("price") + "");
                                    temptem.setUnit_price(temp.getDouble("unit_price") == null ? "0" : temp.getDouble("unit_price") + "");
                                    // Counts arrive as Integer and are stored as long. A missing
                                    // times or used_times value becomes 0.
                                    temptem.setTimes(temp.getInteger("times") == null ? 0L : Long.valueOf(temp.getInteger("times") + "").longValue());
                                    temptem.setUsed_times(temp.getInteger("used_times") == null ? 0L : Long.valueOf(temp.getInteger("used_times") + "").longValue());
                                    temptem.setExpiry_date(temp.getString("expiry_date") == null ? null : temp.getString("expiry_date"));
                                    temptem.setCreate_date(temp.getString("create_date") == null ? null : temp.getString("create_date"));
                                    temptem.setUpdate_date(temp.getString("update_date"));
                                    temptem.setUser_id(temp.getLong("user_id") == null ? null : Long.valueOf(temp.getLong("user_id") + ""));
                                    temptem.setDel_flag(temp.getInteger("del_flag") == null ? 0 : temp.getInteger("del_flag").intValue());
                                    temptem.setProduct_compid(temp.getString("product_compid"));
                                    temptem.setType(temp.getInteger("type") == null ? 0 : temp.getInteger("type").intValue());
                                    temptem.setTime_card_name(temp.getString("time_card_name"));
                                    // valid_days stays null when it is absent, unlike times, so
                                    // callers can tell "no limit given" apart from zero.
                                    temptem.setValid_days(temp.getInteger("valid_days") == null ? null : Long.valueOf(temp.getInteger("valid_days") + ""));
                                    updataTIMECARDPRODUCTSList.add(temptem);
                                }

                                Log.e("sync", "timecardproducts:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().insertOrReplaceInTx(updataTIMECARDPRODUCTSList);
                                Log.e("sync", "timecardproductssave:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();

                                Settings_DataSyncFragment.login_usermslist.add(2);
                                Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(2.0, 9.0), 2);

                                //判断促销表
                                JSONArray promotions = syncDataModel.getJSONArray("promotions");

                                List<PROMOTIONS> updataPROMOTIONSList = new ArrayList<>();
                                for (int i = 0; i < (promotions == null ? 0 : promotions.size()); i++) {
                                    JSONObject temp = promotions.getJSONObject(i);
                                    PROMOTIONS temptem = new PROMOTIONS();
                                    temptem.setPromotion_id(temp.getLong("promotion_id") == null ? null : Long.valueOf(temp.getLong("promotion_id") + ""));
                                    temptem.setCompany_id(temp.getLong("company_id") == null ? null : Long.valueOf(temp.getLong("company_id") + ""));
                                    temptem.setOutlet_id(temp.getLong("outlet_id") == null ? null : Long.valueOf(temp.getLong("outlet_id") + ""));
                                    temptem.setShared(temp.getInteger("shared") == null ? 0 : temp.getInteger("shared").intValue());
                                    temptem.setProm_type(temp.getInteger("prom_type") == null ? 0 : temp.getInteger("prom_type").intValue());
                                    // prom_level is passed through without a default, so a missing
                                    // value stays null.
                                    temptem.setProm_level(temp.getInteger("prom_level"));
                                    temptem.setProm_name(temp.getString("prom_name"));
                                    temptem.setBuy(temp.getInteger("buy") == null ? null : Long.valueOf(temp.getInteger("buy") + ""));
                                    temptem.setGetx(temp.getInteger("getx") == null ? null : Long.valueOf(temp.getInteger("getx") + ""));
                                    // spend and savex keep null when absent, whereas special_price
                                    // defaults to "0". Callers must be ready for both forms.
                                    temptem.setSpend(temp.getDouble("spend") == null ? null : temp.getDouble("spend") + "");
                                    temptem.setSavex(temp.getDouble("savex") == null ? null : temp.getDouble("savex") + "");
                                    // The discount is read as an Integer and stored as its text,
                                    // e.g. 85 gives "85".
                                    temptem.setDiscount(temp.getInteger("discount") == null ? null : temp.getInteger("discount") + "");
                                    temptem.setSpecial_price(temp.getDouble("special_price") == null ? "0" : temp.getDouble("special_price") + "");
                                    temptem.setMin_qty(temp.getInteger("min_qty") == null ? null : Long.valueOf(temp.getInteger("min_qty") + ""));
                                    temptem.setMax_qty(temp.getInteger("max_qty") == null ? null : Long.valueOf(temp.getInteger("max_qty") + ""));
                                    temptem.setStart_datetime(temp.getString("start_datetime"));
                                    temptem.setEnd_datetime(temp.getString("end_datetime"));
                                    temptem.setAllow_double_discount(temp.getInteger("allow_double_discount") == null ? 0 : temp.getInteger("allow_double_discount").intValue());
                                    // is_all defaults to 0 when missing.
                                    temptem.setIs_all(temp.getInteger("is_all") == null ? 0L : Long.valueOf(temp.getInteger("is_all").intValue()).longValue());
                                    temptem.setRemark(temp.getString("remark"));
                                    temptem.setCreate_date(temp.getString("create_date"));
                                    temptem.setUpdate_date(temp.getString("update_date"));
                                    temptem.setEnabled(temp.getInteger("enabled") == null ? 0 : temp.getInteger("enabled").intValue());
                                    temptem.setDel_flag(temp.getInteger("del_flag") == null ? 0 : temp.getInteger("del_flag").intValue());
                                    updataPROMOTIONSList.add(temptem);
                                }
                                Log.e("sync", "promotion:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getPROMOTIONSDao().insertOrReplaceInTx(updataPROMOTIONSList);
                                Log.e("sync", "promotionsave:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();

                                Settings_DataSyncFragment.login_usermslist.add(3);
                                Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(3.0, 9.0), 3);

                                //判断用户表更新情况
                                JSONArray customers = syncDataModel.getJSONArray("customers");

                                // Customers are not batch-saved like the other tables. Each row is
                                // looked up first so the stored values can be compared with the
                                // new ones before they are overwritten, and change events are
                                // raised from that comparison.
                                for (int i = 0; i < (customers == null ? 0 : customers.size()); i++) {
                                    JSONObject temp = customers.getJSONObject(i);
                                    CUSTOMERS temptem = new CUSTOMERS();
                                    temptem.setCustomer_id(temp.getLong("customer_id") == null ? null : Long.valueOf(temp.getLong("customer_id") + ""));
                                    temptem.setCompany_id(temp.getLong("company_id") == null ? null : Long.valueOf(temp.getLong("company_id") + ""));
                                    temptem.setOutlet_id(temp.getLong("outlet_id") == null ? null : Long.valueOf(temp.getLong("outlet_id") + ""));
                                    temptem.setShared(temp.getInteger("shared") == null ? 0 : temp.getInteger("shared").intValue());
                                    temptem.setCustomer_name(temp.getString("customer_name"));
                                    temptem.setCustomer_pinyin(temp.getString("customer_pinyin"));
                                    temptem.setCustomer_code(temp.getString("customer_code"));
                                    temptem.setPassword(temp.getString("password"));
                                    temptem.setPhone_number(temp.getString("phone_number"));
                                    temptem.setAddress(temp.getString("address"));
                                    temptem.setDiscount_rate(temp.getDouble("discount_rate") == null ? "0" : temp.getDouble("discount_rate") + "");
                                    temptem.setPoint(temp.getDouble("point") == null ? null : temp.getDouble("point") + "");
                                    temptem.setBalance(temp.getDouble("balance") == null ? null : temp.getDouble("balance") + "");
                                    temptem.setUpdate_date(temp.getString("update_date"));
                                    temptem.setExpired_date(temp.getString("expired_date"));
                                    // del_flag and on_account_enabled are copied as they are, so
                                    // they can be null. Time_enabled, enabled and shared always
                                    // get a value, and the comparison below relies on that.
                                    temptem.setDel_flag(temp.getInteger("del_flag"));
                                    temptem.setTime_enabled(temp.getInteger("time_enabled") == null ? 0 : temp.getInteger("time_enabled").intValue());
                                    temptem.setTc_balance(temp.getDouble("tc_balance") == null ? null : temp.getDouble("tc_balance") + "");
                                    temptem.setPassword_enabled(temp.getInteger("password_enabled") == null ? 0 : temp.getInteger("password_enabled").intValue());
                                    temptem.setOn_account_enabled(temp.getInteger("on_account_enabled"));
                                    temptem.setBirthday(temp.getString("birthday"));
                                    temptem.setBirthday_type(temp.getInteger("birthday_type") == null ? 0 : temp.getInteger("birthday_type").intValue());
                                    temptem.setEnabled(temp.getInteger("enabled") == null ? 0 : temp.getInteger("enabled").intValue());
                                    temptem.setMemo(temp.getString("memo"));
                                    temptem.setImg_url(temp.getString("img_url"));
                                    // unique() expects at most one stored row per customer_id. A
                                    // null result means the customer is new here.
                                    CUSTOMERS tempcustomers = (CUSTOMERS) App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder().where(CUSTOMERSDao.Properties.Customer_id.eq(temptem.getCustomer_id())).unique();
                                    if (tempcustomers == null) {
                                        // New customers are only inserted. No events are posted,
                                        // because no screen can be showing them yet.
                                        App.getInstance().getDaoSession().getCUSTOMERSDao().insert(temptem);
                                    } else {
                                        // Update writes the whole entity, so every stored column
                                        // is replaced by the downloaded values, including ones
                                        // that were null in the JSON.
                                        App.getInstance().getDaoSession().getCUSTOMERSDao().update(temptem);
                                        // When the customer currently attached to the app is the
                                        // one being synced, the app copy is replaced with the
                                        // fresh entity, and listeners are told to redraw it.
                                        if (App.getInstance().getCustomer() != null && App.getInstance().getCustomer().getCustomer_id().longValue() == temptem.getCustomer_id().longValue()) {
                                            App.getInstance().setCustomer(temptem);

                                            BusProvider.getBus().post(new RefreshCustomerEvent());


                                        }
                                        // The main screen's selected customer is only refreshed
                                        // through this event when no app-level customer is set.
                                        // Otherwise the branch above has already covered the
                                        // refresh.
                                        if (MainActivity.customer_selected != null && MainActivity.customer_selected.getCustomer_id().longValue() == temptem.getCustomer_id().longValue() && App.getInstance().getCustomer() == null) {
                                            BusProvider.getBus().post(new RefreshSelectedCustomerBySyncEvent());


                                        }

                                        //次卡、启用或共享状态变化时刷新客户活动
                                        if (tempcustomers.getTime_enabled() != null && tempcustomers.getEnabled() != null && tempcustomers.getShared() != null) {
                                            // An event is posted if any of the time-card, enabled
                                            // or shared flags changed. For example, a stored
                                            // enabled of 1 and a downloaded 0 posts the event for
                                            // this customer.
                                            if (temptem.getTime_enabled().intValue() != tempcustomers.getTime_enabled().intValue() || temptem.getEnabled().intValue() != tempcustomers.getEnabled().intValue() || temptem.getShared().intValue() != tempcustomers.getShared().intValue()) {
                                                BusProvider.getBus().post(new RefreshCustomerActivitybysyncEvent(temptem.getCustomer_id()));
                                            }
                                        }

                                        // TextUtils.equals treats two nulls as equal and null
                                        // versus text as different. Balance and point are compared
                                        // as their stored strings, so "10.0" and "10" count as a
                                        // change.
                                        if (!TextUtils.equals(tempcustomers.getBalance(), temptem.getBalance()) || !TextUtils.equals(tempcustomers.getPoint(), temptem.getPoint())) {
                                            BusProvider.getBus().post(new CustomerSyncNotifyEvent(temptem.getCustomer_id()));
                                        }
                                    }
                                }
                                Log.e("sync", "customer:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();
                                // Customers were saved one row at a time inside the loop, so there
                                // is no separate save step between these two time stamps.
                                Log.e("sync", "customersave:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();

                                Settings_DataSyncFragment.login_usermslist.add(4);
                                Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(4.0, 9.0), 4);

                                //判断promotionproducts更新情况
                                JSONArray promotionproducts = syncDataModel.getJSONArray("promotion_products");

                                List<PROMOTIONPRODUCTS> updataPROMOTIONPRODUCTSList = new ArrayList<>();
                                for (int i = 0; i < (promotionproducts == null ? 0 : promotionproducts.size()); i++) {
                                    JSONObject temp = promotionproducts.getJSONObject(i);
                                    PROMOTIONPRODUCTS temptem = new PROMOTIONPRODUCTS();
                                    temptem.setPromotion_product_id(temp.getLong("promotion_product_id") == null ? null : Long.valueOf(temp.getLong("promotion_product_id") + ""));
                                    temptem.setPromotion_id(temp.getLong("promotion_id") == null ? null : Long.valueOf(temp.getLong("promotion_id") + ""));
                                    temptem.setCompany_id(temp.getLong("company_id") == null ? null : Long.valueOf(temp.getLong("company_id") + ""));
                                    temptem.setOutlet_id(temp.getLong("outlet_id") == null ? null : Long.valueOf(temp.getLong("outlet_id") + ""));
                                    temptem.setProduct_id(temp.getLong("product_id") == null ? null : Long.valueOf(temp.getLong("product_id") + ""));
                                    temptem.setCreate_date(temp.getString("create_date"));
                                    temptem.setUpdate_date(temp.getString("update_date"));
                                    temptem.setDel_flag(temp.getInteger("del_flag") == null ? 0 : temp.getInteger("del_flag").intValue());
                                    updataPROMOTIONPRODUCTSList.add(temptem);
                                }
                                Log.e("sync", "promotionproducts:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().insertOrReplaceInTx(updataPROMOTIONPRODUCTSList);
                                Log.e("sync", "promotionproductssave:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();

                                Settings_DataSyncFragment.login_usermslist.add(5);
                                Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(5.0, 9.0), 5);

                                //stock
                                JSONArray stocks = syncDataModel.getJSONArray("stocks");
                                // Stock rows are keyed by stock_id. Qty is text and stays null
                                // when absent.
                                List<STOCKS> updataSTOCKSList = new ArrayList<>();
                                for (int i = 0; i < (stocks == null ? 0 : stocks.size()); i++) {
                                    JSONObject temp = stocks.getJSONObject(i);
                                    STOCKS temptem = new STOCKS();
                                    temptem.setStock_id(temp.getLong("stock_id") == null ? null : Long.valueOf(temp.getLong("stock_id") + ""));
                                    temptem.setCompany_id(temp.getLong("company_id") == null ? null : Long.valueOf(temp.getLong("company_id") + ""));
                                    temptem.setOutlet_id(temp.getLong("outlet_id") == null ? null : Long.valueOf(temp.getLong("outlet_id") + ""));
                                    temptem.setProduct_id(temp.getLong("product_id") == null ? null : Long.valueOf(temp.getLong("product_id") + ""));
                                    temptem.setQty(temp.getDouble("qty") == null ? null : temp.getDouble("qty") + "");
                                    temptem.setTrans_date(temp.getString("trans_date"));
                                    updataSTOCKSList.add(temptem);
                                }

                                Log.e("sync", "stock:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getSTOCKSDao().insertOrReplaceInTx(updataSTOCKSList);
                                Log.e("sync", "stocksave:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();

                                Settings_DataSyncFragment.login_usermslist.add(6);
                                Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(6.0, 9.0), 6);
                                //判断product更新情况
                                JSONArray products = syncDataModel.getJSONArray("products");

                                List<PRODUCTS> updataPRODUCTSList = new ArrayList<>();
                                for (int i = 0; i < (products == null ? 0 : products.size()); i++) {
                                    JSONObject temp = products.getJSONObject(i);
                                    PRODUCTS temptem = new PRODUCTS();
                                    temptem.setProduct_id(temp.getLong("product_id") == null ? null : temp.getLong("product_id"));
                                    temptem.setCompany_id(temp.getLong("company_id") == null ? null : temp.getLong("company_id"));
                                    temptem.setOutlet_id(temp.getLong("outlet_id") == null ? null : temp.getLong("outlet_id"));
                                    temptem.setShared(temp.getInteger("shared") == null ? 0 : temp.getInteger("shared").intValue());
                                    temptem.setCategory_id(temp.getLong("category_id") == null ? null : temp.getLong("category_id"));
                                    temptem.setCategory_name(temp.getString("category_name") == null ? null : temp.getString("category_name"));
                                    temptem.setBrand_id(temp.getLong("brand_id") == null ? null : temp.getLong("brand_id"));
                                    temptem.setBrand_name(temp.getString("brand_name") == null ? null : temp.getString("brand_name"));
                                    temptem.setSupplier_id(temp.getLong("supplier_id") == null ? null : temp.getLong("supplier_id"));
                                    temptem.setSupplier_name(temp.getString("supplier_name"));
                                    temptem.setProduct_name(temp.getString("product_name"));
                                    temptem.setPinyin_code(temp.getString("pinyin_code"));
                                    temptem.setBarcode(temp.getString("barcode"));
                                    temptem.setItem_no(temp.getString("item_no"));
                                    temptem.setSku(temp.getString("sku"));
                                    temptem.setUnit(temp.getString("unit"));
                                    temptem.setSupply_price(temp.getDouble("supply_price") == null ? "0" : temp.getDouble("supply_price") + "");
                                    temptem.setPrice(temp.getDouble("price") == null ? "0" : temp.getDouble("price") + "");
                                    temptem.setWholesale_price(temp.getDouble("wholesale_price") == null ? "0" : temp.getDouble("wholesale_price") + "");
                                    temptem.setSize(temp.getString("size"));
                                    temptem.setVip_price(temp.getDouble("vip_price") == null ? "0" : temp.getDouble("vip_price") + "");
                                    // These defaults differ from the usual 0: vip_discount_type is
                                    // 2, discount_enabled is 1, is_inventory is 1 and active is
                                    // "OFF" when the key is missing.
                                    temptem.setVip_discount_type(temp.getInteger("vip_discount_type") == null ? 2 : temp.getInteger("vip_discount_type").intValue());
                                    temptem.setCommission_type(temp.getInteger("commission_type") == null ? 0 : temp.getInteger("commission_type").intValue());
                                    temptem.setCommission_rate(temp.getDouble("commission_rate") == null ? "0" : temp.getDouble("commission_rate") + "");
                                    temptem.setCommission_amount(temp.getDouble("commission_amount") == null ? "0" : temp.getDouble("commission_amount") + "");
                                    temptem.setPoint_rate(temp.getDouble("point_rate") == null ? 0.0 : temp.getDouble("point_rate").doubleValue());
                                    temptem.setPoint_enabled(temp.getInteger("point_enabled") == null ? 0 : temp.getInteger("point_enabled").intValue());
                                    temptem.setDiscount_enabled(temp.getInteger("discount_enabled") == null ? 1 : temp.getInteger("discount_enabled").intValue());
                                    temptem.setHave_cust_prop(temp.getInteger("have_cust_prop") == null ? 0 : temp.getInteger("have_cust_prop").intValue());
                                    temptem.setCust_props(temp.getString("cust_props"));
                                    temptem.setArt_no(temp.getString("art_no"));
                                    temptem.setActive(temp.getString("active") == null ? "OFF" : temp.getString("active"));
                                    temptem.setDel_flag(temp.getInteger("del_flag") == null ? 0 : temp.getInteger("del_flag").intValue());
                                    temptem.setScale_flag(temp.getInteger("scale_flag") == null ? 0 : temp.getInteger("scale_flag").intValue());
                                    temptem.setProduct_compid(temp.getString("product_compid"));
                                    temptem.setGift_enabled(temp.getInteger("gift_enabled") == null ? 0 : temp.getInteger("gift_enabled").intValue());
                                    temptem.setPoint_exchange_enabled(temp.getInteger("point_exchange_enabled") == null ? 0 : temp.getInteger("point_exchange_enabled").intValue());
                                    temptem.setExchange_point(temp.getDouble("exchange_point") == null ? 0.0 : temp.getDouble("exchange_point").doubleValue());
                                    temptem.setOrigin(temp.getString("origin"));
                                    // Note how the keys cross over here. The "makings2" key fills
                                    // makings and the "makings" key fills iscyproduct.
                                    temptem.setMakings(temp.getString("makings2"));
                                    temptem.setIscyproduct(temp.getString("makings"));
                                    temptem.setCust_prop1(temp.getString("cust_prop1"));
                                    temptem.setCust_prop2(temp.getString("cust_prop2"));
                                    temptem.setCust_prop3(temp.getString("cust_prop3"));
                                    temptem.setCust_prop4(temp.getString("cust_prop4"));
                                    temptem.setCust_prop5(temp.getString("cust_prop5"));
                                    temptem.setProduction_date(temp.getString("production_date"));
                                    // save_days is stored as text. A missing value gives "0", and
                                    // 30 gives "30".
                                    temptem.setSave_days(temp.getInteger("save_days") == null ? "0" : temp.getInteger("save_days") + "");
                                    temptem.setCpv1_id(temp.getLong("cpv1_id"));
                                    temptem.setCpv2_id(temp.getLong("cpv2_id"));
                                    temptem.setImg_url(temp.getString("img_url"));
                                    temptem.setIs_inventory(temp.getInteger("is_inventory") == null ? 1 : temp.getInteger("is_inventory").intValue());
                                    // update_time is the local time of this sync, not a value from
                                    // the server, so every product in this download gets the same
                                    // stamp.
                                    temptem.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                    // The server's bottom_stock feeds the minimum purchase
                                    // quantity, and it stays null when absent.
                                    temptem.setMin_purchase_quantity(temp.getInteger("bottom_stock"));
                                    updataPRODUCTSList.add(temptem);
                                }
                                Log.e("sync", "product:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getPRODUCTSDao().insertOrReplaceInTx(updataPRODUCTSList);
                                Log.e("sync", "productsave:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();

                                Settings_DataSyncFragment.login_usermslist.add(7);
                                Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(7.0, 9.0), 7);
                                //判断tastes更新情况
                                JSONArray tastes = syncDataModel.getJSONArray("tastes");

                                List<TASTES> updataTASTESList = new ArrayList<>();
                                for (int i = 0; i < (tastes == null ? 0 : tastes.size()); i++) {
                                    JSONObject temp = tastes.getJSONObject(i);
                                    TASTES temptem = new TASTES();
                                    temptem.setId(temp.getLong("id") == null ? null : Long.valueOf(temp.getLong("id") + ""));
                                    temptem.setCompany_id(temp.getLong("company_id") == null ? null : Long.valueOf(temp.getLong("company_id") + ""));
                                    temptem.setOutlet_id(temp.getLong("outlet_id") == null ? null : Long.valueOf(temp.getLong("outlet_id") + ""));
                                    temptem.setTaste_name(temp.getString("taste_name"));
                                    // Unlike most tables, tastes keep del_flag as text: "0" when
                                    // missing, or the Integer's text.
                                    temptem.setDel_flag(temp.getInteger("del_flag") == null ? "0" : temp.getInteger("del_flag") + "");
                                    temptem.setCreate_date(temp.getString("create_date"));
                                    temptem.setUpdate_date(temp.getString("update_date"));
                                    temptem.setPrice(temp.getDouble("price") == null ? null : temp.getDouble("price") + "");
                                    temptem.setTaste_type(temp.getInteger("taste_type")== null ? 0 : temp.getInteger("taste_type").intValue());
                                    // A missing tag is stored as an empty string rather than null.
                                    temptem.setTag(temp.getString("tag") == null ? "" : temp.getString("tag"));
                                    updataTASTESList.add(temptem);
                                }
                                Log.e("sync", "taste:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getTASTESDao().insertOrReplaceInTx(updataTASTESList);
                                Log.e("sync", "tastesave:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();

                                Settings_DataSyncFragment.login_usermslist.add(8);
                                Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(8.0, 9.0), 8);
                                //判断employees更新情况
                                JSONArray employees = syncDataModel.getJSONArray("employees");

                                List<EMPLOYEES> updataempList = new ArrayList<>();
                                for (int i = 0; i < (employees == null ? 0 : employees.size()); i++) {
                                    JSONObject temp = employees.getJSONObject(i);
                                    EMPLOYEES temptem = new EMPLOYEES();
                                    temptem.setEmployee_id(temp.getLong("employee_id") == null ? null : Long.valueOf(temp.getLong("employee_id") + ""));
                                    temptem.setCompany_id(temp.getLong("company_id") == null ? null : Long.valueOf(temp.getLong("company_id") + ""));
                                    temptem.setOutlet_id(temp.getLong("outlet_id") == null ? null : Long.valueOf(temp.getLong("outlet_id") + ""));
                                    temptem.setShared(temp.getInteger("shared") == null ? 0 : temp.getInteger("shared").intValue());
                                    temptem.setEmployee_code(temp.getString("employee_code"));
                                    temptem.setEmployee_name(temp.getString("employee_name"));
                                    temptem.setSell_comission_rate(temp.getString("sell_commission_rate"));
                                    temptem.setDeposit_commission_rate(temp.getString("deposit_commission_rate"));
                                    temptem.setEnabled(temp.getInteger("enabled") == null ? 0 : temp.getInteger("enabled").intValue());
                                    temptem.setDel_flag(temp.getInteger("del_flag") == null ? 0 : temp.getInteger("del_flag").intValue());
                                    updataempList.add(temptem);
                                }
                                Log.e("sync", "employee:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getEMPLOYEESDao().insertOrReplaceInTx(updataempList);
                                Log.e("sync", "employeesave:" + (System.currentTimeMillis() - wastetime)+"ms");
                                wastetime = System.currentTimeMillis();

                                Settings_DataSyncFragment.login_usermslist.add(9);
                                // Reaching 9/9 = 1.0 marks the last table. All writes are still
                                // inside the same transaction at this point.
                                Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(9.0, 9.0), 9);
                                Long puttime = System.currentTimeMillis();
                                Log.e("RefreshShopwindowEvent","calculate-----"+(puttime-time)+"ms");
                                time =System.currentTimeMillis();
                                // The last-sync stamp is stored per company and outlet by joining
                                // both ids onto the key. For example, company 12 and outlet 3 give
                                // "HAWK_LAST_SYNC_DATE123". It is written before the transaction's
                                // commit, so it is set even if the commit later fails.
                                Hawk.put("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, syncDataModel.getLong("sync_date"));
                                puttime =System.currentTimeMillis();
                                Log.e("RefreshShopwindowEvent","put-----"+(puttime-time)+"ms");
                                time =System.currentTimeMillis();
                                puttime =System.currentTimeMillis();
                                Log.e("RefreshShopwindowEvent","save-----"+(puttime-time)+"ms");
                                // Clearing the running flag and removing the head entry lets the
                                // next queued sync time become the head. The polling thread
                                // waiting for that time then starts its save.
                                App.getInstance().setIfsyncrunning(false);
                                // The size check keeps remove(0) from throwing if the queue was
                                // emptied elsewhere in the meantime.
                                if(App.getInstance().getSynctimelist().size()!=0) {
                                    App.getInstance().getSynctimelist().remove(0);
                                }
                                // This Observable only moves the dialog and toast work onto the
                                // main thread, because this code runs on the async session's
                                // worker thread.
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        e.onNext(true);
                                    }
                                }).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Object>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                // The success toast and dismissal only happen while
                                                // the sync dialog is showing. A background sync with
                                                // no dialog finishes silently.
                                                if(Settings_DataSyncFragment.progressDialog!=null&&Settings_DataSyncFragment.progressDialog.isShowing()) {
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
                        // After scheduling, the loop exits at once if the head is already another
                        // time or the queue is empty. If the head is still this time, the thread
                        // keeps sleeping and checking, and the flag stops a second save.
                        if((App.getInstance().getSynctimelist().size()!=0&&((Long) App.getInstance().getSynctimelist().get(0)).longValue() != l)||(App.getInstance().getSynctimelist().size()==0)){
                            break;
                        }

                    }
                    try {
                        // This 500 ms pause sets the polling rate. A queued sync can start up to
                        // half a second after the one before it releases the head.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
