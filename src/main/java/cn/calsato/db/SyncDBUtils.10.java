package cn.calsato.db;
import android.text.TextUtils;
import android.util.Log;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.constants.ImageUrlConstants;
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
import cn.calsato.net.Api;
import cn.calsato.net.model.GetOutletSettingModel;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.JsonUtils;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.SDFileUtils;
import cn.calsato.utils.TimeUtils;

import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncDBUtils {

    /**
     * Shared static timer used only by the timing logs. It is reset after every parse and save, so
     * each log shows the time of that phase alone.
     */
    private static long wastetime;

    /**
     * Writes the nine downloaded tables in a fixed order: users, time cards, promotions,
     * customers, promotion products, stocks, products, tastes, employees. Each table is upserted
     * and then reported as step n of 9. After that, getSettings_http is called on the main thread
     * with the caller's arguments. The call happens whether the steps succeeded or not.
     */
    public static void syncdownload(Login_UserActivity login_userActivity, JSONObject syncDataModel, boolean ifsuccess, String tip, GetSettingModel model, USERS user){
        // All parsing and saving runs inside one async DAO session transaction, off the calling
        // thread. Because exceptions are caught inside the Runnable, a failed step does not reach
        // runInTx, and tables written before it stay written.
        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                try {
                    // Starts the clock for the users parse phase.
                    wastetime = System.currentTimeMillis();
                    // optJSONArray returns null for a missing or non-array key. The loop bound
                    // then turns null into zero iterations, so an absent table saves an empty list
                    // and leaves existing rows untouched.
                    JSONArray users = syncDataModel.optJSONArray("users");
                    List<USERS> userslist = new ArrayList<>();
                    List<Object> objs = new ArrayList<>();
                    // The loop bound is re-evaluated each pass but stays constant, because the
                    // array is not modified here.
                    for (int i = 0; i < (users == null ? 0 : users.length()); i++) {
                        JSONObject obj = users.optJSONObject(i);
                        USERS user = new USERS();
                        // isNull is true both for a missing key and for a JSON null. Checking it
                        // first keeps the column null instead of optLong's fallback of 0.
                        user.setUser_id(obj.isNull("user_id") ? null : obj.optLong("user_id"));
                        user.setCompany_id(obj.isNull("company_id") ? null : obj.optLong("company_id"));
                        user.setOutlet_id(obj.isNull("outlet_id") ? null : obj.optLong("outlet_id"));
                        user.setEmail(obj.isNull("email") ? null : obj.optString("email"));
                        user.setPhone_number(obj.isNull("phone_number") ? null : obj.optString("phone_number"));
                        user.setUsername(obj.isNull("username") ? null : obj.optString("username"));
                        user.setPassword(obj.isNull("password") ? null : obj.optString("password"));
                        user.setFirst_name(obj.isNull("first_name") ? null : obj.optString("first_name"));
                        user.setLast_name(obj.isNull("last_name") ? null : obj.optString("last_name"));
                        user.setRole_name(obj.isNull("role_name") ? null : obj.optString("role_name"));
                        // Booleans are stored as the strings "1" and "0". A missing or null flag
                        // becomes "0", so a user without "enabled" is saved as disabled.
                        user.setEnabled(obj.isNull("enabled") ? "0" : obj.optBoolean("enabled") ? "1" : "0");
                        user.setDel_flag(obj.isNull("del_flag") ? "0" : obj.optBoolean("del_flag") ? "1" : "0");
                        userslist.add(user);
                    }
                    Log.e("sync","user:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    // insertOrReplace upserts by primary key. Rows with an id already on the
                    // device are overwritten, new ids are added, and rows absent from the payload
                    // are never deleted here.
                    App.getInstance().getDaoSession().getUSERSDao().insertOrReplaceInTx(userslist);
                    Log.e("sync","usersave:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    // Records that step 1 finished. Step numbers are added in ascending order, 1
                    // to 9, one per table.
                    Login_UserActivity.login_usermslist.add(1);
                    // Progress is the step over 9, e.g. 1/9 is about 0.111. The second argument
                    // repeats the step number.
                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(1.0,9.0),1);


                    JSONArray timecardproducts = syncDataModel.optJSONArray("timecardproducts");
                    List<TIMECARDPRODUCTS> timecardproductslist = new ArrayList<>();
                    List<Object> objs1 = new ArrayList<>();
                    for (int i = 0; i < (timecardproducts == null ? 0 : timecardproducts.length()); i++) {
                        JSONObject obj = timecardproducts.optJSONObject(i);
                        TIMECARDPRODUCTS timecardproduct = new TIMECARDPRODUCTS();
                        // Unlike the opt calls in the other tables, getLong and getInt throw
                        // JSONException when a present value cannot be read as a number. That
                        // jumps to the catch block, which skips every later table and the sync
                        // date.
                        timecardproduct.setId(obj.isNull("id") ? null : obj.getLong("id"));
                        timecardproduct.setCompany_id(obj.isNull("company_id") ? null : obj.getLong("company_id"));
                        // Going through a string and back yields a boxed Long with the same value
                        // as getLong, e.g. 42 becomes "42" and then 42L.
                        timecardproduct.setOutlet_id(obj.isNull("outlet_id") ? null : Long.valueOf("" + obj.getLong("outlet_id")));
                        timecardproduct.setCustomer_id(obj.isNull("customer_id") ? null : obj.getLong("customer_id"));
                        timecardproduct.setProduct_id(obj.isNull("product_id") ? null : Long.valueOf("" + obj.getLong("product_id")));
                        // optString gives "" for a missing key, so this column gets an empty
                        // string rather than null when "unit" is absent.
                        timecardproduct.setUnit(obj.optString("unit"));
                        // Money is kept as the string form of a double, e.g. 12 becomes "12.0". A
                        // null price becomes "0".
                        timecardproduct.setPrice(obj.isNull("price") ? "0" : "" + obj.getDouble("price"));
                        timecardproduct.setUnit_price(obj.isNull("unit_price") ? "0" : "" + obj.getDouble("unit_price"));
                        // A missing or null count becomes 0. A present value is read with getInt,
                        // so it must fit in an int.
                        timecardproduct.setTimes(obj.isNull("times") ? 0L : Long.valueOf("" + obj.getInt("times")).longValue());
                        timecardproduct.setUsed_times(obj.isNull("used_times") ? 0L : Long.valueOf("" + obj.getInt("used_times")));
                        timecardproduct.setExpiry_date(obj.isNull("expiry_date") ? null : obj.optString("expiry_date"));
                        timecardproduct.setCreate_date(obj.isNull("create_date") ? null : obj.optString("create_date"));
                        timecardproduct.setUpdate_date(obj.optString("update_date"));
                        timecardproduct.setUser_id(obj.isNull("user_id") ? null : Long.valueOf("" + obj.getLong("user_id")));
                        // del_flag defaults to 0 when absent, so such a card counts as not
                        // deleted.
                        timecardproduct.setDel_flag(obj.isNull("del_flag") ? 0 : obj.getInt("del_flag"));
                        timecardproduct.setProduct_compid(obj.optString("product_compid"));
                        timecardproduct.setType(obj.isNull("type") ? 0 : obj.getInt("type"));
                        timecardproduct.setTime_card_name(obj.optString("time_card_name"));
                        // valid_days stays null when absent. It is not defaulted to 0 like times
                        // and used_times.
                        timecardproduct.setValid_days(obj.isNull("valid_days") ? null : Long.valueOf("" + obj.getInt("valid_days")));
                        timecardproductslist.add(timecardproduct);
                    }
                    Log.e("sync","timecardproducts:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().insertOrReplaceInTx(timecardproductslist);
                    Log.e("sync","timecardproductssave:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    Login_UserActivity.login_usermslist.add(2);
                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(2.0,9.0),2);


                    JSONArray promotions = syncDataModel.optJSONArray("promotions");
                    List<PROMOTIONS> promotionslist = new ArrayList<>();
                    List<Object> objs2 = new ArrayList<>();
                    for (int i = 0; i < (promotions == null ? 0 : promotions.length()); i++) {
                        JSONObject obj = promotions.optJSONObject(i);
                        PROMOTIONS promotion = new PROMOTIONS();
                        promotion.setPromotion_id(obj.isNull("promotion_id") ? null : Long.valueOf("" + obj.optLong("promotion_id")));
                        promotion.setCompany_id(obj.isNull("company_id") ? null : Long.valueOf("" + obj.optLong("company_id")));
                        promotion.setOutlet_id(obj.isNull("outlet_id") ? null : Long.valueOf("" + obj.optLong("outlet_id")));
                        promotion.setShared(obj.isNull("shared") ? 0 : obj.optInt("shared"));
                        promotion.setProm_type(obj.isNull("prom_type") ? 0 : obj.optInt("prom_type"));
                        // prom_level has no isNull guard, so a missing or non-numeric level is
                        // stored as optInt's 0.
                        promotion.setProm_level(obj.optInt("prom_level"));
                        promotion.setProm_name(obj.optString("prom_name"));
                        promotion.setBuy(obj.isNull("buy") ? null : Long.valueOf("" + obj.optInt("buy")));
                        promotion.setGetx(obj.isNull("getx") ? null : Long.valueOf("" + obj.optInt("getx")));
                        // spend and savex stay null when absent, while special_price below falls
                        // back to "0".
                        promotion.setSpend(obj.isNull("spend") ? null : "" + obj.optDouble("spend"));
                        promotion.setSavex(obj.isNull("savex") ? null : "" + obj.optDouble("savex"));
                        // discount is read as an int before being turned into a string. A
                        // fractional value is truncated, e.g. 8.5 becomes "8".
                        promotion.setDiscount(obj.isNull("discount") ? null : "" + obj.optInt("discount"));
                        promotion.setSpecial_price(obj.isNull("special_price") ? "0" : "" + obj.optDouble("special_price"));
                        promotion.setMin_qty(obj.isNull("min_qty") ? null : Long.valueOf("" + obj.optInt("min_qty")));
                        promotion.setMax_qty(obj.isNull("max_qty") ? null : Long.valueOf("" + obj.optInt("max_qty")));
                        promotion.setStart_datetime(obj.optString("start_datetime"));
                        promotion.setEnd_datetime(obj.optString("end_datetime"));
                        promotion.setAllow_double_discount(obj.isNull("allow_double_discount") ? 0 : obj.optInt("allow_double_discount"));
                        // is_all defaults to 0 when absent and is stored as a primitive long.
                        promotion.setIs_all(obj.isNull("is_all") ? 0L : Long.valueOf(obj.optInt("is_all")).longValue());
                        promotion.setRemark(obj.optString("remark"));
                        promotion.setCreate_date(obj.optString("create_date"));
                        promotion.setUpdate_date(obj.optString("update_date"));
                        promotion.setEnabled(obj.isNull("enabled") ? 0 : obj.optInt("enabled"));
                        promotion.setDel_flag(obj.isNull("del_flag") ? 0 : obj.optInt("del_flag"));
                        promotionslist.add(promotion);
                    }
                    Log.e("sync","promotion:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    App.getInstance().getDaoSession().getPROMOTIONSDao().insertOrReplaceInTx(promotionslist);
                    Log.e("sync","promotionsave:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    Login_UserActivity.login_usermslist.add(3);
                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(3.0,9.0),3);


                    JSONArray customers = syncDataModel.optJSONArray("customers");
                    List<CUSTOMERS> customerslist = new ArrayList<>();
                    List<Object> objs3 = new ArrayList<>();
                    for (int i = 0; i < (customers == null ? 0 : customers.length()); i++) {
                        JSONObject obj = customers.optJSONObject(i);
                        CUSTOMERS customer = new CUSTOMERS();
                        customer.setCustomer_id(obj.isNull("customer_id") ? null : Long.valueOf("" + obj.optLong("customer_id")));
                        customer.setCompany_id(obj.isNull("company_id") ? null : Long.valueOf("" + obj.optLong("company_id")));
                        customer.setOutlet_id(obj.isNull("outlet_id") ? null : Long.valueOf("" + obj.optLong("outlet_id")));
                        customer.setShared(obj.isNull("shared") ? 0 : obj.optInt("shared"));
                        customer.setCustomer_name(obj.optString("customer_name"));
                        customer.setCustomer_pinyin(obj.optString("customer_pinyin"));
                        customer.setCustomer_code(obj.optString("customer_code"));
                        customer.setPassword(obj.optString("password"));
                        customer.setPhone_number(obj.optString("phone_number"));
                        customer.setAddress(obj.optString("address"));
                        // A null discount_rate becomes "0". point, balance and tc_balance instead
                        // stay null when absent.
                        customer.setDiscount_rate(obj.isNull("discount_rate") ? "0" : "" + obj.optDouble("discount_rate"));
                        customer.setPoint(obj.isNull("point") ? null : "" + obj.optDouble("point"));
                        customer.setBalance(obj.isNull("balance") ? null : "" + obj.optDouble("balance"));
                        customer.setUpdate_date(obj.optString("update_date"));
                        customer.setExpired_date(obj.optString("expired_date"));
                        // No isNull guard here, so a missing del_flag is stored as optInt's 0,
                        // which means not deleted.
                        customer.setDel_flag(obj.optInt("del_flag"));
                        customer.setTime_enabled(obj.isNull("time_enabled") ? 0 : obj.optInt("time_enabled"));
                        customer.setTc_balance(obj.isNull("tc_balance") ? null : "" + obj.optDouble("tc_balance"));
                        customer.setPassword_enabled(obj.isNull("password_enabled") ? 0 : obj.optInt("password_enabled"));
                        customer.setOn_account_enabled(obj.isNull("on_account_enabled") ? 0 : obj.optInt("on_account_enabled"));
                        customer.setBirthday(obj.optString("birthday"));
                        customer.setBirthday_type(obj.isNull("birthday_type") ? 0 : obj.optInt("birthday_type"));
                        customer.setEnabled(obj.isNull("enabled") ? 0 : obj.optInt("enabled"));
                        customer.setMemo(obj.optString("memo"));
                        customer.setImg_url(obj.optString("img_url"));
                        customerslist.add(customer);
                    }
                    Log.e("sync","customer:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    App.getInstance().getDaoSession().getCUSTOMERSDao().insertOrReplaceInTx(customerslist);
                    Log.e("sync","customersave:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    Login_UserActivity.login_usermslist.add(4);
                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(4.0,9.0),4);


                    JSONArray promotion_products = syncDataModel.optJSONArray("promotion_products");
                    List<PROMOTIONPRODUCTS> promotionproductslist = new ArrayList<>();
                    List<Object> objs4 = new ArrayList<>();
                    for (int i = 0; i < (promotion_products == null ? 0 : promotion_products.length()); i++) {
                        JSONObject obj = promotion_products.optJSONObject(i);
                        PROMOTIONPRODUCTS promotion_product = new PROMOTIONPRODUCTS();
                        promotion_product.setPromotion_product_id(obj.isNull("promotion_product_id") ? null : Long.valueOf("" + obj.optLong("promotion_product_id")));
                        promotion_product.setPromotion_id(obj.isNull("promotion_id") ? null : Long.valueOf("" + obj.optLong("promotion_id")));
                        promotion_product.setCompany_id(obj.isNull("company_id") ? null : Long.valueOf("" + obj.optLong("company_id")));
                        promotion_product.setOutlet_id(obj.isNull("outlet_id") ? null : Long.valueOf("" + obj.optLong("outlet_id")));
                        promotion_product.setProduct_id(obj.isNull("product_id") ? null : Long.valueOf("" + obj.optLong("product_id")));
                        promotion_product.setCreate_date(obj.optString("create_date"));
                        promotion_product.setUpdate_date(obj.optString("update_date"));
                        promotion_product.setDel_flag(obj.isNull("del_flag") ? 0 : obj.optInt("del_flag"));
                        promotionproductslist.add(promotion_product);
                    }
                    Log.e("sync","promotionproducts:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().insertOrReplaceInTx(promotionproductslist);
                    Log.e("sync","promotionproductssave:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    Login_UserActivity.login_usermslist.add(5);
                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(5.0,9.0),5);


                    JSONArray stocks = syncDataModel.optJSONArray("stocks");
                    List<STOCKS> stockslist = new ArrayList<>();
                    List<Object> objs5 = new ArrayList<>();
                    for (int i = 0; i < (stocks == null ? 0 : stocks.length()); i++) {
                        JSONObject obj = stocks.optJSONObject(i);
                        STOCKS stock = new STOCKS();
                        stock.setStock_id(obj.isNull("stock_id") ? null : Long.valueOf("" + obj.optLong("stock_id")));
                        stock.setCompany_id(obj.isNull("company_id") ? null : Long.valueOf("" + obj.optLong("company_id")));
                        stock.setOutlet_id(obj.isNull("outlet_id") ? null : Long.valueOf("" + obj.optLong("outlet_id")));
                        stock.setProduct_id(obj.isNull("product_id") ? null : Long.valueOf("" + obj.optLong("product_id")));
                        // A missing quantity stays null rather than "0".
                        stock.setQty(obj.isNull("qty") ? null : "" + obj.optDouble("qty"));
                        stock.setTrans_date(obj.optString("trans_date"));
                        stockslist.add(stock);
                    }
                    Log.e("sync","stock:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    App.getInstance().getDaoSession().getSTOCKSDao().insertOrReplaceInTx(stockslist);
                    Log.e("sync","stocksave:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    Login_UserActivity.login_usermslist.add(6);
                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(6.0,9.0),6);


                    JSONArray products = syncDataModel.optJSONArray("products");
                    List<PRODUCTS> productslist = new ArrayList<>();
                    List<Object> objs6 = new ArrayList<>();
                    for (int i = 0; i < (products == null ? 0 : products.length()); i++) {
                        JSONObject obj = products.optJSONObject(i);
                        PRODUCTS product = new PRODUCTS();
                        // Product ids are boxed straight from optLong. The same numeric id is
                        // matched as a string in the quick key image loops below.
                        product.setProduct_id(obj.isNull("product_id") ? null : obj.optLong("product_id"));
                        product.setCompany_id(obj.isNull("company_id") ? null : obj.optLong("company_id"));
                        product.setOutlet_id(obj.isNull("outlet_id") ? null : obj.optLong("outlet_id"));
                        product.setShared(obj.isNull("shared") ? 0 : obj.optInt("shared"));
                        product.setCategory_id(obj.isNull("category_id") ? null : obj.optLong("category_id"));
                        product.setCategory_name(obj.isNull("category_name") ? null : obj.optString("category_name"));
                        product.setBrand_id(obj.isNull("brand_id") ? null : obj.optLong("brand_id"));
                        product.setBrand_name(obj.isNull("brand_name") ? null : obj.optString("brand_name"));
                        product.setSupplier_id(obj.isNull("supplier_id") ? null : obj.optLong("supplier_id"));
                        product.setSupplier_name(obj.optString("supplier_name"));
                        product.setProduct_name(obj.optString("product_name"));
                        product.setPinyin_code(obj.optString("pinyin_code"));
                        product.setBarcode(obj.optString("barcode"));
                        product.setItem_no(obj.optString("item_no"));
                        product.setSku(obj.optString("sku"));
                        product.setUnit(obj.optString("unit"));
                        product.setSupply_price(obj.isNull("supply_price") ? "0" : "" + obj.optDouble("supply_price"));
                        product.setPrice(obj.isNull("price") ? "0" : "" + obj.optDouble("price"));
                        product.setWholesale_price(obj.isNull("wholesale_price") ? "0" : "" + obj.optDouble("wholesale_price"));
                        product.setSize(obj.optString("size"));
                        product.setVip_price(obj.isNull("vip_price") ? "0" : "" + obj.optDouble("vip_price"));
                        product.setVip_discount_type(obj.isNull("vip_discount_type") ? 0 : obj.optInt("vip_discount_type"));
                        product.setCommission_type(obj.isNull("commission_type") ? 0 : obj.optInt("commission_type"));
                        product.setCommission_rate(obj.isNull("commission_rate") ? "0" : "" + obj.optDouble("commission_rate"));
                        product.setCommission_amount(obj.isNull("commission_amount") ? "0" : "" + obj.optDouble("commission_amount"));
                        if (obj.isNull("point_rate")) {
                            product.setPoint_rate(0.0);
                        } else {
                            product.setPoint_rate(obj.optDouble("point_rate"));
                        }
                        product.setPoint_enabled(obj.isNull("point_enabled") ? 0 : obj.optInt("point_enabled"));
                        product.setDiscount_enabled(obj.isNull("discount_enabled") ? 0 : obj.optInt("discount_enabled"));
                        product.setHave_cust_prop(obj.isNull("have_cust_prop") ? 0 : obj.optInt("have_cust_prop"));
                        product.setCust_props(obj.optString("cust_props"));
                        product.setArt_no(obj.optString("art_no"));
                        // A product without "active" is saved as "OFF".
                        product.setActive(obj.isNull("active") ? "OFF" : obj.optString("active"));
                        product.setDel_flag(obj.isNull("del_flag") ? 0 : obj.optInt("del_flag"));
                        product.setScale_flag(obj.isNull("scale_flag") ? 0 : obj.optInt("scale_flag"));
                        product.setProduct_compid(obj.optString("product_compid"));
                        product.setGift_enabled(obj.isNull("gift_enabled") ? 0 : obj.optInt("gift_enabled"));
                        product.setPoint_exchange_enabled(obj.isNull("point_exchange_enabled") ? 0 : obj.optInt("point_exchange_enabled"));
                        product.setExchange_point(obj.isNull("exchange_point") ? 0.0 : obj.optDouble("exchange_point"));
                        product.setOrigin(obj.optString("origin"));
                        // The JSON key "makings2" fills the makings column.
                        product.setMakings(obj.optString("makings2"));
                        // The JSON key "makings" fills the iscyproduct column, not makings.
                        product.setIscyproduct(obj.optString("makings"));
                        product.setCust_prop1(obj.optString("cust_prop1"));
                        product.setCust_prop2(obj.optString("cust_prop2"));
                        product.setCust_prop3(obj.optString("cust_prop3"));
                        product.setCust_prop4(obj.optString("cust_prop4"));
                        product.setCust_prop5(obj.optString("cust_prop5"));
                        product.setProduction_date(obj.optString("production_date"));
                        // save_days is stored as a string, and an absent value becomes "0".
                        product.setSave_days(obj.isNull("save_days") ? "0" : "" + obj.optInt("save_days"));
                        // There is no isNull guard on cpv1_id and cpv2_id, so an absent value is
                        // stored as 0, not null.
                        product.setCpv1_id(obj.optLong("cpv1_id"));
                        product.setCpv2_id(obj.optLong("cpv2_id"));
                        product.setImg_url(obj.optString("img_url"));
                        // is_inventory defaults to 1 when absent, unlike the other flags, which
                        // default to 0.
                        product.setIs_inventory(obj.isNull("is_inventory") ? 1 : obj.optInt("is_inventory"));
                        // update_time is the device clock at sync time. It is not taken from the
                        // payload.
                        product.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                        // The server's bottom_stock value fills min_purchase_quantity, and an
                        // absent value becomes 1.
                        product.setMin_purchase_quantity(obj.isNull("bottom_stock") ? 1 : obj.optInt("bottom_stock"));
                        product.setClear_flag(obj.isNull("clear_flag") ? 0 : obj.optInt("clear_flag"));
                        product.setStart_clear_time(obj.optString("start_clear_time"));
                        product.setEnd_clear_time(obj.optString("end_clear_time"));
                        productslist.add(product);
                    }
                    //更新快捷键商品图片
                    Map<String, Object> header = new HashMap<>();
                    // Quick key settings are fetched with the current login token for register
                    // "1". The request is asynchronous: this transaction does not wait for it, and
                    // products are saved right after the call is issued.
                    header.put("token", App.getInstance().getLoginModel().getData().getToken());
                    header.put("name", "QUICKKEYS");
                    header.put("register_id", "1");
                    // The image download callbacks read the "products" JSON array captured here,
                    // not the saved table. Matching therefore works even if the callback runs
                    // before the product insert finishes.
                    Api.getSettingsService().getOutletSetting(header)
                            .compose(XApi.getApiTransformer())
                            .compose(XApi.getScheduler())
                            .subscribe(new ApiSubscriber<GetOutletSettingModel>() {
                                // A failed settings request is ignored. No quick key images are
                                // downloaded, and the sync goes on without it.
                                @Override
                                protected void onFail(NetError error) {

                                }

                                @Override
                                public void onNext(final GetOutletSettingModel shopWindowSettingBeanBasicResponse) {
                                    // When the server returns no data or an empty setting string,
                                    // the quick keys saved earlier on the device are used instead.
                                    if (shopWindowSettingBeanBasicResponse.getData() == null || TextUtils.isEmpty(shopWindowSettingBeanBasicResponse.getData().getSetting())) {
                                        //获取本地保存的数据
                                        SETTINGSDBUtils.getInstance().getShopWindowCategories(new SETTINGSDBUtils.OnShopWindowCategoriesListener() {
                                            @Override
                                            public void onCategories(final List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans) {
                                                //异步操作
                                                Observable.create(new ObservableOnSubscribe<Boolean>() {
                                                    @Override
                                                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                                        //各个小图的保存
                                                        for (int i = 0; i < quickkeysBeans.size(); i++) {
                                                            quickkeysBeans.get(i).getCategoryBeanMap();
                                                            // Only the entries under the first key of each
                                                            // category map are used. iterator().next() throws on
                                                            // an empty map, so every quick key must carry at
                                                            // least one category.
                                                            List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> pxes = quickkeysBeans.get(i).getCategoryBeanMap().get(quickkeysBeans.get(i).getCategoryBeanMap().entrySet().iterator().next().getKey());
                                                            // A null entry list just skips this quick key.
                                                            for (int j = 0; pxes != null && j < pxes.size(); j++) {
                                                                // Every tile is checked against every product in the
                                                                // payload, so the work grows as tiles × products.
                                                                for (int k = 0; k < (products == null ? 0 : products.length()); k++) {
                                                                    JSONObject obj = products.optJSONObject(k);
                                                                    // The tile's product id string is compared with the
                                                                    // payload id in decimal form, e.g. 1001 becomes
                                                                    // "1001". A product with a null id is compared
                                                                    // against "".
                                                                    if (pxes.get(j).getProduct_id().
                                                                            equals(obj.isNull("product_id") ? "" : String.valueOf(obj.optLong("product_id")))) {
                                                                        // Requests the small 150x150 image style for the
                                                                        // tile, keyed by product id.
                                                                        String url = ImageUrlConstants.getProductImageUrl("" + pxes.get(j).getProduct_id()) + "?x-oss-process=style/sm-150x150";
                                                                        // A download is started once for every product entry
                                                                        // that matches, so duplicate product ids in the
                                                                        // payload lead to repeated downloads.
                                                                        SDFileUtils.getInstance().downLoadImageOne(url, pxes.get(j).getProduct_id());
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // Emits a single value and never completes. The
                                                        // observer below reacts to nothing, so download
                                                        // success and failure are not reported back.
                                                        e.onNext(true);
                                                    }
                                                }).subscribeOn(Schedulers.io()).observeOn(
                                                        AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {

                                                    }

                                                    @Override
                                                    public void onNext(Boolean aBoolean) {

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
                                    } else {
                                        // The raw setting string from the server, restored to a
                                        // form Gson can read before parsing.
                                        String result = shopWindowSettingBeanBasicResponse.getData().getSetting();
                                        //异步操作
                                        Observable.create(new ObservableOnSubscribe<Boolean>() {
                                            @Override
                                            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                                String data = JsonUtils.restoreShopWindowSettingBeanJson(result);
                                                // An exception thrown while parsing, e.g. a
                                                // getQuickkeys that returns null at the size call,
                                                // goes to onError of the observer below, which
                                                // ignores it.
                                                ShopWindowSettingBean shopWindowSettingBean = (ShopWindowSettingBean) GsonUtils.fromJsonString(data, ShopWindowSettingBean.class);
                                                shopWindowSettingBean.setQuickkeys(shopWindowSettingBean.getQuickkeys());
                                                List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans = shopWindowSettingBean.getQuickkeys();
                                                // Same image matching as the fallback branch above,
                                                // but applied to the quick keys just downloaded.
                                                for (int i = 0; i < quickkeysBeans.size(); i++) {
                                                    quickkeysBeans.get(i).getCategoryBeanMap();
                                                    //有多少个小图
                                                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> pxes = quickkeysBeans.get(i).getCategoryBeanMap().get(quickkeysBeans.get(i).getCategoryBeanMap().entrySet().iterator().next().getKey());
                                                    for (int j = 0; pxes != null && j < pxes.size(); j++) {
                                                        for (int k = 0; k < (products == null ? 0 : products.length()); k++) {
                                                            JSONObject obj = products.optJSONObject(k);
                                                            if (pxes.get(j).getProduct_id().
                                                                    equals(obj.isNull("product_id") ? "" : String.valueOf(obj.optLong("product_id")))) {
                                                                String url = ImageUrlConstants.getProductImageUrl("" + pxes.get(j).getProduct_id()) + "?x-oss-process=style/sm-150x150";
                                                                SDFileUtils.getInstance().downLoadImageOne(url, pxes.get(j).getProduct_id());
                                                            }
                                                        }
                                                    }
                                                }
                                                e.onNext(true);
                                            }
                                        }).subscribeOn(Schedulers.io()).observeOn(
                                                AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Boolean aBoolean) {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                                    }
                                }
                            });
                    // This time covers parsing products plus issuing the settings request, not the
                    // request's result.
                    Log.e("sync","product:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    // Products are upserted only after the settings request has been sent. The
                    // image callbacks do not depend on this save.
                    App.getInstance().getDaoSession().getPRODUCTSDao().insertOrReplaceInTx(productslist);
                    Log.e("sync","productsave:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    Login_UserActivity.login_usermslist.add(7);
                    // Step 7 of 9 comes after products.
                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(7.0,9.0),7);

                    JSONArray tastes = syncDataModel.optJSONArray("tastes");
                    List<TASTES> tastelist = new ArrayList<>();
                    List<Object> objs7 = new ArrayList<>();
                    for (int i = 0; i < (tastes == null ? 0 : tastes.length()); i++) {
                        JSONObject obj = tastes.optJSONObject(i);
                        TASTES taste = new TASTES();
                        taste.setId(obj.isNull("id") ? null : Long.valueOf("" + obj.optLong("id")));
                        taste.setCompany_id(obj.isNull("company_id") ? null : Long.valueOf("" + obj.optLong("company_id")));
                        taste.setOutlet_id(obj.isNull("outlet_id") ? null : Long.valueOf("" + obj.optLong("outlet_id")));
                        taste.setTaste_name(obj.optString("taste_name"));
                        // The taste del_flag is stored as a string, "0" when absent.
                        taste.setDel_flag(obj.isNull("del_flag") ? "0" : "" + obj.optInt("del_flag"));
                        taste.setCreate_date(obj.optString("create_date"));
                        taste.setUpdate_date(obj.optString("update_date"));
                        // A taste price stays null when absent, unlike product prices, which
                        // default to "0".
                        taste.setPrice(obj.isNull("price") ? null : "" + obj.optDouble("price"));
                        taste.setTaste_type(obj.isNull("taste_type") ? 0 : obj.optInt("taste_type"));
                        tastelist.add(taste);
                    }
                    Log.e("sync","taste:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    App.getInstance().getDaoSession().getTASTESDao().insertOrReplaceInTx(tastelist);
                    Log.e("sync","tastesave:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    Login_UserActivity.login_usermslist.add(8);
                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(8.0,9.0),8);


                    JSONArray employees = syncDataModel.optJSONArray("employees");
                    List<EMPLOYEES> employeeslist = new ArrayList<>();
                    List<Object> objs8 = new ArrayList<>();
                    for (int i = 0; i < (employees == null ? 0 : employees.length()); i++) {
                        JSONObject obj = employees.optJSONObject(i);
                        EMPLOYEES employee = new EMPLOYEES();
                        employee.setEmployee_id(obj.isNull("employee_id") ? null : Long.valueOf("" + obj.optLong("employee_id")));
                        employee.setCompany_id(obj.isNull("company_id") ? null : Long.valueOf("" + obj.optLong("company_id")));
                        employee.setOutlet_id(obj.isNull("outlet_id") ? null : Long.valueOf("" + obj.optLong("outlet_id")));
                        employee.setShared(obj.isNull("shared") ? 0 : obj.optInt("shared"));
                        employee.setEmployee_code(obj.optString("employee_code"));
                        employee.setEmployee_name(obj.optString("employee_name"));
                        // The JSON key is spelled "sell_commission_rate", but the setter is named
                        // with one "m". Rates are kept exactly as the raw strings sent.
                        employee.setSell_comission_rate(obj.optString("sell_commission_rate"));
                        employee.setDeposit_commission_rate(obj.optString("deposit_commission_rate"));
                        employee.setEnabled(obj.isNull("enabled") ? 0 : obj.optInt("enabled"));
                        employee.setDel_flag(obj.isNull("del_flag") ? 0 : obj.optInt("del_flag"));
                        employeeslist.add(employee);
                    }
                    Log.e("sync","employee:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    App.getInstance().getDaoSession().getEMPLOYEESDao().insertOrReplaceInTx(employeeslist);
                    Log.e("sync","employeesave:" + (System.currentTimeMillis() - wastetime) + "ms");
                    wastetime = System.currentTimeMillis();
                    Login_UserActivity.login_usermslist.add(9);
                    // 9/9 gives progress 1.0.
                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(9.0,9.0),9);


                    // The sync date is saved only when all nine tables were processed without an
                    // exception. The key joins company_id and outlet_id with no separator, e.g. 12
                    // and 3 give "HAWK_LAST_SYNC_DATE123". getLong throws if "sync_date" is
                    // missing, and that is caught below.
                    Hawk.put("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, syncDataModel.getLong("sync_date"));
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                    LogUtils.file("exception", e);
                }
                // Switches to the main thread before calling getSettings_http, because this
                // Runnable runs on the async session thread. It runs after both success and
                // failure.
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
                    public void onNext(Object aBoolean) {
                        // Logs the time since the last reset of the timer, which is the employee
                        // save step or the point where a failure happened.
                        Log.e("sync","" + (System.currentTimeMillis() - wastetime));
                        // Passes along the activity, success flag, tip and user received by
                        // syncdownload. The model argument is not used here.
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
