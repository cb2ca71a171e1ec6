package cn.calsato.db;
import android.util.Log;
import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PROMOTIONPRODUCTS;
import cn.calsato.entity.PROMOTIONS;
import cn.calsato.entity.STOCKS;
import cn.calsato.entity.TASTES;
import cn.calsato.entity.TIMECARDPRODUCTS;
import cn.calsato.entity.USERS;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.utils.CalculationUtils;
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
import java.util.List;

/**
 * Copies one downloaded sync payload into the local tables. It runs nine fixed phases in this
 * order: users, time cards, promotions, customers, promotion products, stocks, products, tastes
 * and employees. After each phase it reports progress to the login screen. Once all nine are done,
 * it stores the sync date and hands control back to the main thread, which fetches the settings.
 */
public class SyncDBUtils {

    /**
     * Timestamp used only for the "sync" log lines. It is reset before every parse and every save,
     * so each log line shows the time of one step alone. Because it is static, two syncs running
     * at once would mix up each other's timings.
     */
    private static long wastetime = 0;

    /**
     * Returns at once, because the work is queued on a greenDAO async session. The caller must not
     * assume the tables are filled when this method returns. login_userActivity, ifsuccess, tip
     * and users are passed untouched to getSettings_http at the very end.
     */
    public static void syncdownload(Login_UserActivity login_userActivity, JSONObject syncDataModel
            , boolean ifsuccess, String tip, GetSettingModel getSettingModel, USERS users) {
        // runInTx runs the whole Runnable on greenDAO's worker thread inside a single database
        // transaction. If any step throws, nothing reaches the settings call.
        App.getInstance().
                getDaoSession().
                startAsyncSession()
                .
                        runInTx(new Runnable() {
                            @Override
                            public void run() {
                                // Start timing the users parse.
                                wastetime = System.currentTimeMillis();
                                JSONArray usersarray = syncDataModel.getJSONArray("users");
                                List<USERS> userslist = new ArrayList<>();
                                List<Long> usersids = new ArrayList<>();
                                // A missing "users" array (null) gives zero iterations and an
                                // empty list. Saving an empty list writes no rows, so the existing
                                // local users stay as they are. Every phase below handles its
                                // array the same way.
                                for (int i = 0; i < (usersarray == null ? 0 : usersarray.size()); i++) {
                                    JSONObject jsonObject = usersarray.getJSONObject(i);
                                    USERS usersbean = new USERS();
                                    // Ids keep their null when absent, which leaves the key unset
                                    // in the entity.
                                    usersbean.setUser_id(jsonObject.getLong("user_id") == null ? null : jsonObject.getLong("user_id"));
                                    usersbean.setCompany_id(jsonObject.getLong("company_id") == null ? null : jsonObject.getLong("company_id"));
                                    usersbean.setOutlet_id(jsonObject.getLong("outlet_id") == null ? null : jsonObject.getLong("outlet_id"));
                                    usersbean.setEmail(jsonObject.getString("email") == null ? null : jsonObject.getString("email"));
                                    usersbean.setPhone_number(jsonObject.getString("phone_number") == null ? null : jsonObject.getString("phone_number"));
                                    usersbean.setUsername(jsonObject.getString("username") == null ? null : jsonObject.getString("username"));
                                    usersbean.setPassword(jsonObject.getString("password") == null ? null : jsonObject.getString("password"));
                                    usersbean.setFirst_name(jsonObject.getString("first_name") == null ? null : jsonObject.getString("first_name"));
                                    usersbean.setLast_name(jsonObject.getString("last_name") == null ? null : jsonObject.getString("last_name"));
                                    usersbean.setRole_name(jsonObject.getString("role_name") == null ? null : jsonObject.getString("role_name"));
                                    // Booleans are stored as the strings "1" and "0". A missing
                                    // value counts as false, giving "0". del_flag below follows
                                    // the same rule.
                                    usersbean.setEnabled(jsonObject.getBoolean("enabled") == null ? "0" :
                                            jsonObject.getBoolean("enabled") == false ? "0" : "1");
                                    usersbean.setDel_flag(jsonObject.getBoolean("del_flag") == null ? "0" :
                                            jsonObject.getBoolean("del_flag") == false ? "0" : "1");
                                    userslist.add(usersbean);
                                }
                                Log.e("sync", "user:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                // Insert or replace matches rows on the entity key. Rows with the
                                // same key are overwritten and other rows are kept. A record that
                                // is missing from the payload is therefore never removed locally.
                                App.getInstance().getDaoSession().getUSERSDao().insertOrReplaceInTx(userslist);
                                Log.e("sync", "usersave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                // Records that phase 1 finished. The number pushed matches the
                                // phase number.
                                Login_UserActivity.login_usermslist.add(1);
                                // Progress is a fraction of nine phases: 1/9 ≈ 0.111 here, and 9/9
                                // = 1.0 at the end. The call comes from the worker thread, not the
                                // UI thread.
                                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(1.0, 9.0), 1);

                                JSONArray timecardproductarray = syncDataModel.getJSONArray("timecardproducts");
                                List<TIMECARDPRODUCTS> timecardproductslist = new ArrayList<>();
                                List<Long> timecardproductsids = new ArrayList<>();
                                for (int i = 0; i < (timecardproductarray == null ? 0 : timecardproductarray.size()); i++) {
                                    JSONObject jsonObject = timecardproductarray.getJSONObject(i);
                                    TIMECARDPRODUCTS timecardproductsbean = new TIMECARDPRODUCTS();
                                    timecardproductsbean.setId(jsonObject.getLong("id") == null ? null : jsonObject.getLong("id"));
                                    timecardproductsbean.setCompany_id(jsonObject.getLong("company_id") == null ? null : jsonObject.getLong("company_id"));
                                    // Converting to a string and back through Long.valueOf gives
                                    // the same Long. For example, 42 becomes "42" and then 42.
                                    timecardproductsbean.setOutlet_id(jsonObject.getLong("outlet_id") == null ? null : Long.valueOf(jsonObject.getLong("outlet_id") + ""));
                                    timecardproductsbean.setCustomer_id(jsonObject.getLong("customer_id") == null ? null : jsonObject.getLong("customer_id"));
                                    timecardproductsbean.setProduct_id(jsonObject.getLong("product_id") == null ? null : Long.valueOf(jsonObject.getLong("product_id") + ""));
                                    timecardproductsbean.setUnit(jsonObject.getString("unit") == null ? null : jsonObject.getString("unit"));
                                    // Money fields are saved as the string form of a double, so
                                    // 12.5 becomes "12.5". A missing price becomes "0" rather than
                                    // null.
                                    timecardproductsbean.setPrice(jsonObject.getDouble("price") == null ? "0" : jsonObject.getDouble("price") + "");
                                    timecardproductsbean.setUnit_price(jsonObject.getDouble("unit_price") == null ? "0" : jsonObject.getDouble("unit_price") + "");
                                    // The integer count is widened to Long, and a missing count
                                    // becomes 0. used_times below works the same way.
                                    timecardproductsbean.setTimes(jsonObject.getInteger("times") == null ? 0 : Long.valueOf(jsonObject.getInteger("times") + ""));
                                    timecardproductsbean.setUsed_times(jsonObject.getInteger("used_times") == null ? 0 : Long.valueOf(jsonObject.getInteger("used_times") + ""));
                                    timecardproductsbean.setExpiry_date(jsonObject.getString("expiry_date") == null ? null : jsonObject.getString("expiry_date"));
                                    timecardproductsbean.setCreate_date(jsonObject.getString("create_date") == null ? null : jsonObject.getString("create_date"));
                                    timecardproductsbean.setUpdate_date(jsonObject.getString("update_date") == null ? null : jsonObject.getString("update_date"));
                                    timecardproductsbean.setUser_id(jsonObject.getLong("user_id") == null ? null : Long.valueOf(jsonObject.getLong("user_id") + ""));
                                    timecardproductsbean.setDel_flag(jsonObject.getInteger("del_flag") == null ? 0 : jsonObject.getInteger("del_flag"));
                                    timecardproductsbean.setProduct_compid(jsonObject.getString("product_compid") == null ? null : jsonObject.getString("product_compid"));
                                    timecardproductsbean.setType(jsonObject.getInteger("type") == null ? 0 : jsonObject.getInteger("type"));
                                    timecardproductsbean.setTime_card_name(jsonObject.getString("time_card_name") == null ? null : jsonObject.getString("time_card_name"));
                                    // Unlike times, a missing valid_days stays null instead of
                                    // becoming 0.
                                    timecardproductsbean.setValid_days(jsonObject.getInteger("valid_days") == null ? null : Long.valueOf(jsonObject.getInteger("valid_days") + ""));
                                    timecardproductslist.add(timecardproductsbean);
                                }
                                Log.e("sync", "timecardproducts:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().insertOrReplaceInTx(timecardproductslist);
                                Log.e("sync", "timecardproductssave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                Login_UserActivity.login_usermslist.add(2);
                                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(2.0, 9.0), 2);

                                JSONArray promotionsarray = syncDataModel.getJSONArray("promotions");
                                List<PROMOTIONS> promotionslist = new ArrayList<>();
                                List<Long> promotionsids = new ArrayList<>();
                                for (int i = 0; i < (promotionsarray == null ? 0 : promotionsarray.size()); i++) {
                                    JSONObject jsonObject = promotionsarray.getJSONObject(i);
                                    PROMOTIONS promotionsbean = new PROMOTIONS();
                                    promotionsbean.setPromotion_id(jsonObject.getLong("promotion_id") == null ? null : Long.valueOf(jsonObject.getLong("promotion_id") + ""));
                                    promotionsbean.setCompany_id(jsonObject.getLong("company_id") == null ? null : Long.valueOf(jsonObject.getLong("company_id") + ""));
                                    promotionsbean.setOutlet_id(jsonObject.getLong("outlet_id") == null ? null : Long.valueOf(jsonObject.getLong("outlet_id") + ""));
                                    promotionsbean.setShared(jsonObject.getInteger("shared") == null ? 0 : jsonObject.getInteger("shared"));
                                    promotionsbean.setProm_type(jsonObject.getInteger("prom_type") == null ? 0 : jsonObject.getInteger("prom_type"));
                                    // There is no default here, so a missing prom_level is stored
                                    // as null. prom_name and the dates below are copied as they
                                    // arrive.
                                    promotionsbean.setProm_level(jsonObject.getInteger("prom_level"));
                                    promotionsbean.setProm_name(jsonObject.getString("prom_name"));
                                    promotionsbean.setBuy(jsonObject.getInteger("buy") == null ? null : Long.valueOf(jsonObject.getInteger("buy") + ""));
                                    promotionsbean.setGetx(jsonObject.getInteger("getx") == null ? null : Long.valueOf(jsonObject.getInteger("getx") + ""));
                                    // A missing spend or savex stays null, while a missing
                                    // special_price becomes "0". Code reading these fields has to
                                    // handle both cases.
                                    promotionsbean.setSpend(jsonObject.getDouble("spend") == null ? null : jsonObject.getDouble("spend") + "");
                                    promotionsbean.setSavex(jsonObject.getDouble("savex") == null ? null : jsonObject.getDouble("savex") + "");
                                    // discount is read as an integer and stored as its decimal
                                    // string, so 85 becomes "85". A missing discount stays null.
                                    promotionsbean.setDiscount(jsonObject.getInteger("discount") == null ? null : jsonObject.getInteger("discount") + "");
                                    promotionsbean.setSpecial_price(jsonObject.getDouble("special_price") == null ? "0" : jsonObject.getDouble("special_price") + "");
                                    promotionsbean.setMin_qty(jsonObject.getInteger("min_qty") == null ? null : Long.valueOf(jsonObject.getInteger("min_qty") + ""));
                                    promotionsbean.setMax_qty(jsonObject.getInteger("max_qty") == null ? null : Long.valueOf(jsonObject.getInteger("max_qty") + ""));
                                    promotionsbean.setStart_datetime(jsonObject.getString("start_datetime"));
                                    promotionsbean.setEnd_datetime(jsonObject.getString("end_datetime"));
                                    promotionsbean.setAllow_double_discount(jsonObject.getInteger("allow_double_discount") == null ? 0 : jsonObject.getInteger("allow_double_discount"));
                                    // A missing is_all becomes 0.
                                    promotionsbean.setIs_all(jsonObject.getInteger("is_all") == null ? 0 : Long.valueOf(jsonObject.getInteger("is_all") + ""));
                                    promotionsbean.setRemark(jsonObject.getString("remark"));
                                    promotionsbean.setCreate_date(jsonObject.getString("create_date"));
                                    promotionsbean.setUpdate_date(jsonObject.getString("update_date"));
                                    promotionsbean.setEnabled(jsonObject.getInteger("enabled") == null ? 0 : jsonObject.getInteger("enabled"));
                                    promotionsbean.setDel_flag(jsonObject.getInteger("del_flag") == null ? 0 : jsonObject.getInteger("del_flag"));
                                    promotionslist.add(promotionsbean);
                                }
                                Log.e("sync", "promotion:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getPROMOTIONSDao().insertOrReplaceInTx(promotionslist);
                                Log.e("sync", "promotionsave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                Login_UserActivity.login_usermslist.add(3);
                                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(3.0, 9.0), 3);

                                JSONArray customersarray = syncDataModel.getJSONArray("customers");
                                List<CUSTOMERS> customerslist = new ArrayList<>();
                                List<Long> customersids = new ArrayList<>();
                                for (int i = 0; i < (customersarray == null ? 0 : customersarray.size()); i++) {
                                    JSONObject jsonObject = customersarray.getJSONObject(i);
                                    CUSTOMERS customersbean = new CUSTOMERS();
                                    customersbean.setCustomer_id(jsonObject.getLong("customer_id") == null ? null : Long.valueOf(jsonObject.getLong("customer_id") + ""));
                                    customersbean.setCompany_id(jsonObject.getLong("company_id") == null ? null : Long.valueOf(jsonObject.getLong("company_id") + ""));
                                    customersbean.setOutlet_id(jsonObject.getLong("outlet_id") == null ? null : Long.valueOf(jsonObject.getLong("outlet_id") + ""));
                                    customersbean.setShared(jsonObject.getInteger("shared") == null ? 0 : jsonObject.getInteger("shared"));
                                    customersbean.setCustomer_name(jsonObject.getString("customer_name"));
                                    customersbean.setCustomer_pinyin(jsonObject.getString("customer_pinyin"));
                                    customersbean.setCustomer_code(jsonObject.getString("customer_code"));
                                    customersbean.setPassword(jsonObject.getString("password"));
                                    customersbean.setPhone_number(jsonObject.getString("phone_number"));
                                    customersbean.setAddress(jsonObject.getString("address"));
                                    // A missing discount_rate becomes "0". A missing point,
                                    // balance or tc_balance stays null.
                                    customersbean.setDiscount_rate(jsonObject.getDouble("discount_rate") == null ? "0" : jsonObject.getDouble("discount_rate") + "");
                                    customersbean.setPoint(jsonObject.getDouble("point") == null ? null : jsonObject.getDouble("point") + "");
                                    customersbean.setBalance(jsonObject.getDouble("balance") == null ? null : jsonObject.getDouble("balance") + "");
                                    customersbean.setUpdate_date(jsonObject.getString("update_date"));
                                    customersbean.setExpired_date(jsonObject.getString("expired_date"));
                                    // This del_flag has no default, so a missing value is stored
                                    // as null. The other tables default it to 0.
                                    // on_account_enabled below is treated the same way as this
                                    // one.
                                    customersbean.setDel_flag(jsonObject.getInteger("del_flag"));
                                    customersbean.setTime_enabled(jsonObject.getInteger("time_enabled") == null ? 0 : jsonObject.getInteger("time_enabled"));
                                    customersbean.setTc_balance(jsonObject.getDouble("tc_balance") == null ? null : jsonObject.getDouble("tc_balance") + "");
                                    customersbean.setPassword_enabled(jsonObject.getInteger("password_enabled") == null ? 0 : jsonObject.getInteger("password_enabled"));
                                    customersbean.setOn_account_enabled(jsonObject.getInteger("on_account_enabled"));
                                    customersbean.setBirthday(jsonObject.getString("birthday"));
                                    customersbean.setBirthday_type(jsonObject.getInteger("birthday_type") == null ? 0 : jsonObject.getInteger("birthday_type"));
                                    customersbean.setEnabled(jsonObject.getInteger("enabled") == null ? 0 : jsonObject.getInteger("enabled"));
                                    customersbean.setMemo(jsonObject.getString("memo"));
                                    customersbean.setImg_url(jsonObject.getString("img_url"));
                                    customerslist.add(customersbean);
                                }
                                Log.e("sync", "customer:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getCUSTOMERSDao().insertOrReplaceInTx(customerslist);
                                Log.e("sync", "customersave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                Login_UserActivity.login_usermslist.add(4);
                                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(4.0, 9.0), 4);

                                JSONArray promotionproductsarray = syncDataModel.getJSONArray("promotion_products");
                                List<PROMOTIONPRODUCTS> promotionproductslist = new ArrayList<>();
                                List<Long> promotionproductsids = new ArrayList<>();
                                for (int i = 0; i < (promotionproductsarray == null ? 0 : promotionproductsarray.size()); i++) {
                                    JSONObject jsonObject = promotionproductsarray.getJSONObject(i);
                                    PROMOTIONPRODUCTS promotionproductsbean = new PROMOTIONPRODUCTS();
                                    promotionproductsbean.setPromotion_product_id(jsonObject.getLong("promotion_product_id") == null ? null : Long.valueOf(jsonObject.getLong("promotion_product_id") + ""));
                                    promotionproductsbean.setPromotion_id(jsonObject.getLong("promotion_id") == null ? null : Long.valueOf(jsonObject.getLong("promotion_id") + ""));
                                    promotionproductsbean.setCompany_id(jsonObject.getLong("company_id") == null ? null : Long.valueOf(jsonObject.getLong("company_id") + ""));
                                    promotionproductsbean.setOutlet_id(jsonObject.getLong("outlet_id") == null ? null : Long.valueOf(jsonObject.getLong("outlet_id") + ""));
                                    promotionproductsbean.setProduct_id(jsonObject.getLong("product_id") == null ? null : Long.valueOf(jsonObject.getLong("product_id") + ""));
                                    promotionproductsbean.setCreate_date(jsonObject.getString("create_date"));
                                    promotionproductsbean.setUpdate_date(jsonObject.getString("update_date"));
                                    promotionproductsbean.setDel_flag(jsonObject.getInteger("del_flag") == null ? 0 : jsonObject.getInteger("del_flag"));
                                    promotionproductslist.add(promotionproductsbean);
                                }
                                Log.e("sync", "promotionproducts:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().insertOrReplaceInTx(promotionproductslist);
                                Log.e("sync", "promotionproductssave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                Login_UserActivity.login_usermslist.add(5);
                                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(5.0, 9.0), 5);

                                JSONArray stocksarray = syncDataModel.getJSONArray("stocks");
                                List<STOCKS> stockslist = new ArrayList<>();
                                List<Long> stocksids = new ArrayList<>();
                                for (int i = 0; i < (stocksarray == null ? 0 : stocksarray.size()); i++) {
                                    JSONObject jsonObject = stocksarray.getJSONObject(i);
                                    STOCKS stocksbean = new STOCKS();
                                    stocksbean.setStock_id(jsonObject.getLong("stock_id") == null ? null : Long.valueOf(jsonObject.getLong("stock_id") + ""));
                                    stocksbean.setCompany_id(jsonObject.getLong("company_id") == null ? null : Long.valueOf(jsonObject.getLong("company_id") + ""));
                                    stocksbean.setOutlet_id(jsonObject.getLong("outlet_id") == null ? null : Long.valueOf(jsonObject.getLong("outlet_id") + ""));
                                    stocksbean.setProduct_id(jsonObject.getLong("product_id") == null ? null : Long.valueOf(jsonObject.getLong("product_id") + ""));
                                    // Quantity is saved as a double string, so 3 becomes "3.0". A
                                    // missing qty stays null.
                                    stocksbean.setQty(jsonObject.getDouble("qty") == null ? null : jsonObject.getDouble("qty") + "");
                                    stocksbean.setTrans_date(jsonObject.getString("trans_date"));
                                    stockslist.add(stocksbean);
                                }
                                Log.e("sync", "stock:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getSTOCKSDao().insertOrReplaceInTx(stockslist);
                                Log.e("sync", "stocksave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                Login_UserActivity.login_usermslist.add(6);
                                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(6.0, 9.0), 6);

                                JSONArray productsarray = syncDataModel.getJSONArray("products");
                                List<PRODUCTS> productslist = new ArrayList<>();
                                List<Long> productsids = new ArrayList<>();
                                for (int i = 0; i < (productsarray == null ? 0 : productsarray.size()); i++) {
                                    JSONObject jsonObject = productsarray.getJSONObject(i);
                                    PRODUCTS productsbean = new PRODUCTS();
                                    // In products, Long ids are passed through directly, without
                                    // the string round trip the other tables use. The result is
                                    // the same.
                                    productsbean.setProduct_id(jsonObject.getLong("product_id") == null ? null : jsonObject.getLong("product_id"));
                                    productsbean.setCompany_id(jsonObject.getLong("company_id") == null ? null : jsonObject.getLong("company_id"));
                                    productsbean.setOutlet_id(jsonObject.getLong("outlet_id") == null ? null : jsonObject.getLong("outlet_id"));
                                    productsbean.setShared(jsonObject.getInteger("shared") == null ? 0 : jsonObject.getInteger("shared"));
                                    productsbean.setCategory_id(jsonObject.getLong("category_id") == null ? null : jsonObject.getLong("category_id"));
                                    productsbean.setCategory_name(jsonObject.getString("category_name") == null ? null : jsonObject.getString("category_name"));
                                    productsbean.setBrand_id(jsonObject.getLong("brand_id") == null ? null : jsonObject.getLong("brand_id"));
                                    productsbean.setBrand_name(jsonObject.getString("brand_name") == null ? null : jsonObject.getString("brand_name"));
                                    productsbean.setSupplier_id(jsonObject.getLong("supplier_id") == null ? null : jsonObject.getLong("supplier_id"));
                                    productsbean.setSupplier_name(jsonObject.getString("supplier_name"));
                                    productsbean.setProduct_name(jsonObject.getString("product_name"));
                                    productsbean.setPinyin_code(jsonObject.getString("pinyin_code"));
                                    productsbean.setBarcode(jsonObject.getString("barcode"));
                                    productsbean.setItem_no(jsonObject.getString("item_no"));
                                    productsbean.setSku(jsonObject.getString("sku"));
                                    productsbean.setUnit(jsonObject.getString("unit"));
                                    productsbean.setSupply_price(jsonObject.getDouble("supply_price") == null ? "0" : jsonObject.getDouble("supply_price") + "");
                                    productsbean.setPrice(jsonObject.getDouble("price") == null ? "0" : jsonObject.getDouble("price") + "");
                                    productsbean.setWholesale_price(jsonObject.getDouble("wholesale_price") == null ? "0" : jsonObject.getDouble("wholesale_price") + "");
                                    productsbean.setSize(jsonObject.getString("size"));
                                    productsbean.setVip_price(jsonObject.getDouble("vip_price") == null ? "0" : jsonObject.getDouble("vip_price") + "");
                                    // A missing vip_discount_type defaults to 2, not 0. Keep this
                                    // default if the mapping is changed.
                                    productsbean.setVip_discount_type(jsonObject.getInteger("vip_discount_type") == null ? 2 : jsonObject.getInteger("vip_discount_type"));
                                    productsbean.setCommission_type(jsonObject.getInteger("commission_type") == null ? 0 : jsonObject.getInteger("commission_type"));
                                    productsbean.setCommission_rate(jsonObject.getDouble("commission_rate") == null ? "0" : jsonObject.getDouble("commission_rate") + "");
                                    productsbean.setCommission_amount(jsonObject.getDouble("commission_amount") == null ? "0" : jsonObject.getDouble("commission_amount") + "");
                                    // point_rate and exchange_point below are stored as numbers,
                                    // not strings, and default to 0.
                                    productsbean.setPoint_rate(jsonObject.getDouble("point_rate") == null ? 0 : jsonObject.getDouble("point_rate"));
                                    productsbean.setPoint_enabled(jsonObject.getInteger("point_enabled") == null ? 0 : jsonObject.getInteger("point_enabled"));
                                    // Product flags that default to on when missing:
                                    // discount_enabled becomes 1, and is_inventory becomes 1 (set
                                    // further down).
                                    productsbean.setDiscount_enabled(jsonObject.getInteger("discount_enabled") == null ? 1 : jsonObject.getInteger("discount_enabled"));
                                    productsbean.setHave_cust_prop(jsonObject.getInteger("have_cust_prop") == null ? 0 : jsonObject.getInteger("have_cust_prop"));
                                    productsbean.setCust_props(jsonObject.getString("cust_props"));
                                    productsbean.setArt_no(jsonObject.getString("art_no"));
                                    // A missing active value becomes the literal "OFF".
                                    productsbean.setActive(jsonObject.getString("active") == null ? "OFF" : jsonObject.getString("active"));
                                    productsbean.setDel_flag(jsonObject.getInteger("del_flag") == null ? 0 : jsonObject.getInteger("del_flag"));

                                    productsbean.setScale_flag(jsonObject.getInteger("scale_flag") == null ? 0 : jsonObject.getInteger("scale_flag"));
                                    productsbean.setProduct_compid(jsonObject.getString("product_compid") == null ? null : jsonObject.getString("product_compid"));
                                    //是否开启礼品
                                    productsbean.setGift_enabled(jsonObject.getInteger("gift_enabled") == null ? 0 : jsonObject.getInteger("gift_enabled"));
                                    //是否允许积分换购
                                    productsbean.setPoint_exchange_enabled(jsonObject.getInteger("point_exchange_enabled") == null ? 0 : jsonObject.getInteger("point_exchange_enabled"));
                                    // Numeric exchange points, defaulting to 0.
                                    productsbean.setExchange_point(jsonObject.getDouble("exchange_point") == null ? 0 : jsonObject.getDouble("exchange_point"));
                                    //产地
                                    productsbean.setOrigin(jsonObject.getString("origin"));
                                    //成品字段
                                    productsbean.setMakings(jsonObject.getString("makings2"));
                                    // The "makings" key fills the iscyproduct field, while the
                                    // makings field above is filled from "makings2".
                                    productsbean.setIscyproduct(jsonObject.getString("makings"));
                                    //自定义字段
                                    productsbean.setCust_prop1(jsonObject.getString("cust_prop1"));
                                    // Custom fields are copied as strings, with null when absent.
                                    productsbean.setCust_prop2(jsonObject.getString("cust_prop2"));
                                    productsbean.setCust_prop3(jsonObject.getString("cust_prop3"));
                                    productsbean.setCust_prop4(jsonObject.getString("cust_prop4"));
                                    productsbean.setCust_prop5(jsonObject.getString("cust_prop5"));

                                    productsbean.setProduction_date(jsonObject.getString("production_date"));
                                    // save_days is stored as a string, with a missing value
                                    // becoming "0".
                                    productsbean.setSave_days(jsonObject.getInteger("save_days") == null ? "0" : jsonObject.getInteger("save_days") + "");
                                    // The cpv ids have no default and may be null.
                                    productsbean.setCpv1_id(jsonObject.getLong("cpv1_id"));
                                    productsbean.setCpv2_id(jsonObject.getLong("cpv2_id"));
                                    productsbean.setImg_url(jsonObject.getString("img_url"));
                                    productsbean.setIs_inventory(jsonObject.getInteger("is_inventory") == null ? 1 : jsonObject.getInteger("is_inventory"));
                                    // This is the device clock at parse time, not a value from the
                                    // payload. Each row gets its own timestamp.
                                    productsbean.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                    // The payload key "bottom_stock" fills the minimum purchase
                                    // quantity. A missing value is stored as null.
                                    productsbean.setMin_purchase_quantity(jsonObject.getInteger("bottom_stock"));
                                    productslist.add(productsbean);
                                }

                                Log.e("sync", "product:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getPRODUCTSDao().insertOrReplaceInTx(productslist);
                                Log.e("sync", "productsave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                Login_UserActivity.login_usermslist.add(7);
                                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(7.0, 9.0), 7);

                                JSONArray tastesarray = syncDataModel.getJSONArray("tastes");
                                List<TASTES> tasteslist = new ArrayList<>();
                                List<Long> tastesids = new ArrayList<>();
                                for (int i = 0; i < (tastesarray == null ? 0 : tastesarray.size()); i++) {
                                    JSONObject jsonObject = tastesarray.getJSONObject(i);
                                    TASTES tastesbean = new TASTES();
                                    tastesbean.setId(jsonObject.getLong("id") == null ? null : Long.valueOf(jsonObject.getLong("id") + ""));
                                    tastesbean.setCompany_id(jsonObject.getLong("company_id") == null ? null : Long.valueOf(jsonObject.getLong("company_id") + ""));
                                    tastesbean.setOutlet_id(jsonObject.getLong("outlet_id") == null ? null : Long.valueOf(jsonObject.getLong("outlet_id") + ""));
                                    tastesbean.setTaste_name(jsonObject.getString("taste_name"));
                                    // Tastes store del_flag as a string, "0" or "1", unlike the
                                    // integer used elsewhere. A missing value becomes "0".
                                    tastesbean.setDel_flag(jsonObject.getInteger("del_flag") == null ? "0" : jsonObject.getInteger("del_flag") + "");
                                    tastesbean.setCreate_date(jsonObject.getString("create_date"));
                                    tastesbean.setUpdate_date(jsonObject.getString("update_date"));
                                    // A missing taste price stays null, not "0".
                                    tastesbean.setPrice(jsonObject.getDouble("price") == null ? null : jsonObject.getDouble("price") + "");
                                    tastesbean.setTaste_type(jsonObject.getInteger("taste_type") == null ? 0 : jsonObject.getInteger("taste_type"));
                                    // A missing tag becomes an empty string, not null.
                                    tastesbean.setTag(jsonObject.getString("tag") == null ? "" : jsonObject.getString("tag"));
                                    tasteslist.add(tastesbean);
                                }
                                Log.e("sync", "taste:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getTASTESDao().insertOrReplaceInTx(tasteslist);
                                Log.e("sync", "tastesave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                Login_UserActivity.login_usermslist.add(8);
                                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(8.0, 9.0), 8);

                                JSONArray employeearray = syncDataModel.getJSONArray("employees");
                                List<EMPLOYEES> employeeslist = new ArrayList<>();
                                List<Long> employeesids = new ArrayList<>();
                                for (int i = 0; i < (employeearray == null ? 0 : employeearray.size()); i++) {
                                    JSONObject jsonObject = employeearray.getJSONObject(i);
                                    EMPLOYEES employeebean = new EMPLOYEES();
                                    employeebean.setEmployee_id(jsonObject.getLong("employee_id") == null ? null : Long.valueOf(jsonObject.getLong("employee_id") + ""));
                                    employeebean.setCompany_id(jsonObject.getLong("company_id") == null ? null : Long.valueOf(jsonObject.getLong("company_id") + ""));
                                    employeebean.setOutlet_id(jsonObject.getLong("outlet_id") == null ? null : Long.valueOf(jsonObject.getLong("outlet_id") + ""));
                                    employeebean.setShared(jsonObject.getInteger("shared") == null ? 0 : jsonObject.getInteger("shared"));
                                    employeebean.setEmployee_code(jsonObject.getString("employee_code"));
                                    employeebean.setEmployee_name(jsonObject.getString("employee_name"));
                                    // The JSON key is spelled "sell_commission_rate", while the
                                    // setter name uses "comission". Both commission rates are
                                    // copied as strings without conversion.
                                    employeebean.setSell_comission_rate(jsonObject.getString("sell_commission_rate"));
                                    employeebean.setDeposit_commission_rate(jsonObject.getString("deposit_commission_rate"));
                                    employeebean.setEnabled(jsonObject.getInteger("enabled") == null ? 0 : jsonObject.getInteger("enabled"));
                                    employeebean.setDel_flag(jsonObject.getInteger("del_flag") == null ? 0 : jsonObject.getInteger("del_flag"));
                                    employeeslist.add(employeebean);
                                }
                                Log.e("sync", "employee:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                App.getInstance().getDaoSession().getEMPLOYEESDao().insertOrReplaceInTx(employeeslist);
                                Log.e("sync", "employeesave:" + (System.currentTimeMillis() - wastetime) + "ms");
                                wastetime = System.currentTimeMillis();
                                Login_UserActivity.login_usermslist.add(9);
                                // The final phase brings progress to 1.0.
                                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(9.0, 9.0), 9);

                                // The key joins the company id and the outlet id, so each store
                                // keeps its own last-sync value. It is written only after all nine
                                // tables are saved. If "sync_date" is missing, null is stored.
                                Hawk.put("HAWK_LAST_SYNC_DATE" +
                                        SettingsConstants.company_id +
                                        SettingsConstants.outlet_id, syncDataModel.getLong("sync_date"));
                                // Emits a single item so that the next step runs on the Android
                                // main thread. getSettings_http receives the activity, and it is
                                // reached from here only if every phase above finished.
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        // No onComplete is sent. Only this single onNext drives
                                        // the continuation.
                                        e.onNext(true);
                                    }
                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        // Shows the time since the last reset, which came right
                                        // after the employee save.
                                        Log.e("sync", "" + (System.currentTimeMillis() - wastetime));
                                        // Carries the login flow on with the values passed in at
                                        // the start.
                                        App.getInstance().getSettings_http(login_userActivity, ifsuccess, tip, users);
                                    }

                                    // No error is reported from this step.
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
