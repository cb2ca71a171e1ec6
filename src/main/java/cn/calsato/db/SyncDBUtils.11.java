package cn.calsato.db;
import android.util.Log;
import cn.calsato.App;
import cn.calsato.R;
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
import cn.calsato.ui.fragment.Settings_DataSyncFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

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
import java.util.List;

public class SyncDBUtils {

    private static long wastetime;

    // Download-side sync: reads each table's JSON array, maps the rows to entities, saves them in one
    // transaction, reports progress, and then clears the pending sync slot.
    public static void syncredownload(final org.json.JSONObject syncDataModel, final long synctime) {

        // 将服务器返回的数据进行更新并保存至本地客户数据库
        Log.e("syncdownload", synctime + "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // marks that the transaction for this sync time has already been started
                final List<Boolean> b = new ArrayList<Boolean>();
                b.add(false);
                while (true) {
                    // The poll ends as soon as the pending list is empty. If the list is already
                    // empty when this thread starts, nothing is written and the pending slot is
                    // never cleared here.
                    if (App.getInstance().getSynctimelist().size() == 0)
                        break;
                    // Work starts only when this call's sync time is at the head of the shared
                    // pending list, so queued downloads are applied in list order. The flag in b
                    // keeps the transaction from being queued a second time while the loop keeps
                    // polling. The comparison unboxes the list entry against the primitive
                    // synctime, so equal values match even when the boxed objects differ.
                    if (App.getInstance().getSynctimelist().size() != 0 && App.getInstance().getSynctimelist().get(0) == synctime && !b.get(0)) {
                        b.set(0, true);
                        // runInTx on an async session runs the block on the DAO's background
                        // executor and returns at once. This is why the outer loop keeps polling
                        // until the head of the list changes, not just until this call returns.
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            @Override
                            public void run() {

                                // The catch below sits inside the transaction body, so an
                                // exception never reaches runInTx. The transaction still commits,
                                // tables saved before the failure stay written, and the remaining
                                // tables are skipped. Progress then stops at the last step that
                                // was reported.
                                try {

                                    // USERS
                                    Long starttime = System.currentTimeMillis();
                                    // wastetime is static and shared across calls. Two syncs
                                    // running at once would mix their timing logs, though not
                                    // their data.
                                    wastetime = System.currentTimeMillis();
                                    // A missing or non-array "users" key gives null, which becomes
                                    // a length of 0. An empty list is then saved and no rows
                                    // change.
                                    org.json.JSONArray usersjarr = syncDataModel.optJSONArray("users");
                                    List<USERS> userslist=new ArrayList<USERS>();
                                    List<USERS> temp_userslist=new ArrayList<USERS>();
                                    for(int i=0,jarr_len=usersjarr == null ? 0 : usersjarr.length();i<jarr_len;i++) {
                                        // optJSONObject returns null for an element that is not an
                                        // object. The setters below would then throw, and the
                                        // catch at the end of the transaction handles it.
                                        org.json.JSONObject jobj=usersjarr.optJSONObject(i);
                                        USERS tj=new USERS();
                                        tj.setUser_id(jobj.isNull("user_id") ? null : jobj.optLong("user_id"));
                                        tj.setCompany_id(jobj.isNull("company_id") ? null : jobj.optLong("company_id"));
                                        tj.setOutlet_id(jobj.isNull("outlet_id") ? null : jobj.optLong("outlet_id"));
                                        tj.setEmail(jobj.isNull("email") ? null : jobj.optString("email"));
                                        tj.setPhone_number(jobj.isNull("phone_number") ? null : jobj.optString("phone_number"));
                                        tj.setUsername(jobj.isNull("username") ? null : jobj.optString("username"));
                                        tj.setPassword(jobj.isNull("password") ? null : jobj.optString("password"));
                                        tj.setFirst_name(jobj.isNull("first_name") ? null : jobj.optString("first_name"));
                                        tj.setLast_name(jobj.isNull("last_name") ? null : jobj.optString("last_name"));
                                        tj.setRole_name(jobj.isNull("role_name") ? null : jobj.optString("role_name"));
                                        // A boolean from the server is stored as the string "1" or
                                        // "0". Both null and false become "0".
                                        tj.setEnabled(jobj.isNull("enabled") ? "0" : (jobj.optBoolean("enabled") ? "1" : "0"));
                                        tj.setDel_flag(jobj.isNull("del_flag") ? "0" : (jobj.optBoolean("del_flag") ? "1" : "0"));
                                        userslist.add(tj);
                                    }
                                    Log.e("sync","user:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    // insertOrReplace keys on the entity id. A row already stored
                                    // locally with the same id is overwritten, and local rows
                                    // missing from the payload are kept.
                                    App.getInstance().getDaoSession().getUSERSDao().insertOrReplaceInTx(userslist);
                                    Log.e("sync","usersave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    // Records the finished step number for the sync screen. Steps
                                    // are numbered 1 to 9 in the order the tables are written.
                                    Settings_DataSyncFragment.login_usermslist.add(1);
                                    // Progress is the step over nine tables. For example, 1/9 is
                                    // about 0.111 here, and it reaches 1.0 after employees.
                                    Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(1.0,9.0),1);

                                    // TIMECARDPRODUCTS
                                    org.json.JSONArray timecardproductsjarr = syncDataModel.optJSONArray("timecardproducts");
                                    List<TIMECARDPRODUCTS> timecardproductslist=new ArrayList<TIMECARDPRODUCTS>();
                                    List<TIMECARDPRODUCTS> temp_timecardproductslist=new ArrayList<TIMECARDPRODUCTS>();
                                    for(int i=0,jarr_len=timecardproductsjarr == null ? 0 : timecardproductsjarr.length();i<jarr_len;i++) {
                                        org.json.JSONObject jobj=timecardproductsjarr.optJSONObject(i);
                                        TIMECARDPRODUCTS tj=new TIMECARDPRODUCTS();
                                        tj.setId(jobj.isNull("id") ? null : jobj.optLong( "id"));
                                        tj.setCompany_id(jobj.isNull("company_id") ? null : jobj.optLong( "company_id"));
                                        // Going through a string and back gives the same long
                                        // value as optLong itself. Null still maps to null.
                                        tj.setOutlet_id(jobj.isNull("outlet_id") ? null : Long.valueOf(jobj.optLong( "outlet_id")+""));
                                        tj.setCustomer_id(jobj.isNull("customer_id") ? null : jobj.optLong( "customer_id"));
                                        tj.setProduct_id(jobj.isNull("product_id") ? null : Long.valueOf(jobj.optLong( "product_id")+""));
                                        tj.setUnit(jobj.optString("unit"));
                                        // A price is stored as a double's string form. For
                                        // example, 12 becomes "12.0" and a null price becomes "0".
                                        tj.setPrice(jobj.isNull("price") ? "0" : jobj.optDouble("price")+"");
                                        tj.setUnit_price(jobj.isNull("unit_price") ? "0" : jobj.optDouble("unit_price")+"");
                                        // A null times value becomes 0, not null, so later
                                        // arithmetic on it gets a number.
                                        tj.setTimes(jobj.isNull("times") ? 0 : Long.valueOf(jobj.optInt("times")+""));
                                        tj.setUsed_times(jobj.isNull("used_times") ? 0 : Long.valueOf(jobj.optInt("used_times")+""));
                                        tj.setExpiry_date(jobj.isNull("expiry_date") ? null : jobj.optString("expiry_date"));
                                        tj.setCreate_date(jobj.isNull("create_date") ? null : jobj.optString("create_date"));
                                        // optString gives an empty string for a missing key, while
                                        // the null-checked fields above store null.
                                        tj.setUpdate_date(jobj.optString( "update_date"));
                                        tj.setUser_id(jobj.isNull("user_id") ? null : Long.valueOf(jobj.optLong( "user_id")+""));
                                        tj.setDel_flag(jobj.isNull("del_flag") ? 0 : jobj.optInt( "del_flag"));
                                        tj.setProduct_compid(jobj.optString( "product_compid"));
                                        tj.setType(jobj.isNull("type") ? 0 : jobj.optInt( "type"));
                                        tj.setTime_card_name(jobj.optString( "time_card_name"));
                                        tj.setValid_days(jobj.isNull("valid_days") ? null : Long.valueOf(jobj.optInt( "valid_days")+""));
                                        timecardproductslist.add(tj);
                                    }
                                    Log.e("sync","timecardproducts:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().insertOrReplaceInTx(timecardproductslist);
                                    Log.e("sync","timecardproductssave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    Settings_DataSyncFragment.login_usermslist.add(2);
                                    Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(2.0,9.0),2);

                                    //PROMOTIONS
                                    org.json.JSONArray promotionsjarr = syncDataModel.optJSONArray("promotions");
                                    List<PROMOTIONS> promotionslist=new ArrayList<PROMOTIONS>();
                                    List<PROMOTIONS> headtemp_promotionslist=new ArrayList<PROMOTIONS>();
                                    for(int i=0,jarr_len=promotionsjarr == null ? 0 : promotionsjarr.length();i<jarr_len;i++) {
                                        org.json.JSONObject jobj=promotionsjarr.optJSONObject(i);
                                        PROMOTIONS tj=new PROMOTIONS();
                                        tj.setPromotion_id(jobj.isNull("promotion_id") ? null : Long.valueOf(jobj.optLong("promotion_id")+""));
                                        tj.setCompany_id(jobj.isNull("company_id") ? null : Long.valueOf(jobj.optLong( "company_id")+""));
                                        tj.setOutlet_id(jobj.isNull("outlet_id") ? null : Long.valueOf(jobj.optLong( "outlet_id")+""));
                                        tj.setShared(jobj.isNull("shared") ? 0 : jobj.optInt( "shared"));
                                        tj.setProm_type(jobj.isNull("prom_type") ? 0 : jobj.optInt( "prom_type"));
                                        tj.setProm_level(jobj.optInt( "prom_level"));
                                        tj.setProm_name(jobj.optString( "prom_name"));
                                        tj.setBuy(jobj.isNull("buy") ? null : Long.valueOf(jobj.optInt( "buy")+""));
                                        tj.setGetx(jobj.isNull("getx") ? null : Long.valueOf(jobj.optInt( "getx")+""));
                                        tj.setSpend(jobj.isNull("spend") ? null : jobj.optDouble( "spend")+"");
                                        tj.setSavex(jobj.isNull("savex") ? null : jobj.optDouble( "savex")+"");
                                        // The discount is read with optInt, so a fractional value
                                        // is cut down. For example, 8.5 is stored as "8".
                                        tj.setDiscount(jobj.isNull("discount") ? null : jobj.optInt( "discount")+"");
                                        tj.setSpecial_price(jobj.isNull("special_price") ? "0" : jobj.optDouble( "special_price")+"");
                                        tj.setMin_qty(jobj.isNull("min_qty") ? null : Long.valueOf(jobj.optInt( "min_qty")+""));
                                        tj.setMax_qty(jobj.isNull("max_qty") ? null : Long.valueOf(jobj.optInt( "max_qty")+""));
                                        tj.setStart_datetime(jobj.optString( "start_datetime"));
                                        tj.setEnd_datetime(jobj.optString( "end_datetime"));
                                        tj.setAllow_double_discount(jobj.isNull("allow_double_discount") ? 0 : jobj.optInt( "allow_double_discount"));
                                        // Null is_all becomes 0L, and other values are widened
                                        // from int to Long.
                                        tj.setIs_all(jobj.isNull("is_all") ? 0L : Long.valueOf(jobj.optInt( "is_all")));
                                        tj.setRemark(jobj.optString("remark"));
                                        tj.setCreate_date(jobj.optString( "create_date"));
                                        tj.setUpdate_date(jobj.optString( "update_date"));
                                        tj.setEnabled(jobj.isNull("enabled") ? 0 : jobj.optInt( "enabled"));
                                        tj.setDel_flag(jobj.isNull("del_flag") ? 0 : jobj.optInt( "del_flag"));
                                        promotionslist.add(tj);
                                    }
                                    Log.e("sync","promotion:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    App.getInstance().getDaoSession().getPROMOTIONSDao().insertOrReplaceInTx(promotionslist);
                                    Log.e("sync","promotionsave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    Settings_DataSyncFragment.login_usermslist.add(3);
                                    Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(3.0,9.0),3);

                                    //CUSTOMERS
                                    org.json.JSONArray customersjarr = syncDataModel.optJSONArray("customers");
                                    List<CUSTOMERS> customerslist=new ArrayList<CUSTOMERS>();
                                    List<CUSTOMERS> headtemp_customerslist=new ArrayList<CUSTOMERS>();
                                    for(int i=0,jarr_len=customersjarr == null ? 0 : customersjarr.length();i<jarr_len;i++) {
                                        org.json.JSONObject jobj=customersjarr.optJSONObject(i);
                                        CUSTOMERS tj=new CUSTOMERS();
                                        tj.setCustomer_id(jobj.isNull("customer_id") ? null : jobj.optLong("customer_id"));
                                        tj.setCompany_id(jobj.isNull("company_id") ? null : jobj.optLong( "company_id"));
                                        tj.setOutlet_id(jobj.isNull("outlet_id") ? null : jobj.optLong( "outlet_id"));
                                        tj.setShared(jobj.isNull("shared") ? 0 : jobj.optInt( "shared"));
                                        tj.setCustomer_name(jobj.optString( "customer_name"));
                                        tj.setCustomer_pinyin(jobj.optString( "customer_pinyin"));
                                        tj.setCustomer_code(jobj.optString( "customer_code"));
                                        tj.setPassword(jobj.optString( "password"));
                                        tj.setPhone_number(jobj.optString( "phone_number"));
                                        tj.setAddress(jobj.optString( "address"));
                                        tj.setDiscount_rate(jobj.isNull("discount_rate") ? "0" : jobj.optDouble( "discount_rate")+"");
                                        // Point and balance stay null when the server sends null.
                                        // Unlike discount_rate, they do not default to "0".
                                        tj.setPoint(jobj.isNull("point") ? null : jobj.optDouble( "point")+"");
                                        tj.setBalance(jobj.isNull("balance") ? null : jobj.optDouble( "balance")+"");
                                        tj.setUpdate_date(jobj.optString( "update_date"));
                                        tj.setExpired_date(jobj.optString( "expired_date"));
                                        // optInt already returns 0 for a missing or null key, so
                                        // del_flag defaults to 0 without an isNull check.
                                        tj.setDel_flag(jobj.optInt( "del_flag"));
                                        tj.setTime_enabled(jobj.isNull("time_enabled") ? 0 : jobj.optInt( "time_enabled"));
                                        tj.setTc_balance(jobj.isNull("tc_balance") ? null : jobj.optDouble( "tc_balance")+"");
                                        tj.setPassword_enabled(jobj.isNull("password_enabled") ? 0 : jobj.optInt( "password_enabled"));
                                        tj.setOn_account_enabled(jobj.isNull("on_account_enabled") ? 0 : jobj.optInt( "on_account_enabled"));
                                        tj.setBirthday(jobj.optString( "birthday"));
                                        tj.setBirthday_type(jobj.isNull("birthday_type") ? 0 : jobj.optInt( "birthday_type"));
                                        tj.setEnabled(jobj.isNull("enabled") ? 0 : jobj.optInt( "enabled"));
                                        tj.setMemo(jobj.optString( "memo"));
                                        tj.setImg_url(jobj.optString( "img_url"));

                                        customerslist.add(tj);
                                    }
                                    Log.e("sync","customer:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    App.getInstance().getDaoSession().getCUSTOMERSDao().insertOrReplaceInTx(customerslist);
                                    Log.e("sync","customersave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    Settings_DataSyncFragment.login_usermslist.add(4);
                                    Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(4.0,9.0),4);

                                    //PROMOTIONPRODUCTS
                                    org.json.JSONArray promotionproductsjarr = syncDataModel.optJSONArray("promotion_products");
                                    List<PROMOTIONPRODUCTS> promotionproductslist=new ArrayList<PROMOTIONPRODUCTS>();
                                    List<PROMOTIONPRODUCTS> headtemp_promotionproductslist=new ArrayList<PROMOTIONPRODUCTS>();
                                    for(int i=0,jarr_len=promotionproductsjarr == null ? 0 : promotionproductsjarr.length();i<jarr_len;i++) {
                                        org.json.JSONObject jobj=promotionproductsjarr.optJSONObject(i);
                                        PROMOTIONPRODUCTS tj=new PROMOTIONPRODUCTS();
                                        tj.setPromotion_product_id(jobj.isNull("promotion_product_id") ? null : Long.valueOf(jobj.optLong("promotion_product_id")+""));
                                        tj.setPromotion_id(jobj.isNull("promotion_id") ? null : Long.valueOf(jobj.optLong("promotion_id")+""));
                                        tj.setCompany_id(jobj.isNull("company_id") ? null : Long.valueOf(jobj.optLong("company_id")+""));
                                        tj.setOutlet_id(jobj.isNull("outlet_id") ? null : Long.valueOf(jobj.optLong("outlet_id")+""));
                                        tj.setProduct_id(jobj.isNull("product_id") ? null : Long.valueOf(jobj.optLong("product_id")+""));
                                        tj.setCreate_date(jobj.optString( "create_date"));
                                        tj.setUpdate_date(jobj.optString( "update_date"));
                                        tj.setDel_flag(jobj.isNull("del_flag") ? 0 : jobj.optInt( "del_flag"));

                                        promotionproductslist.add(tj);
                                    }
                                    Log.e("sync","promotionproducts:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().insertOrReplaceInTx(promotionproductslist);
                                    Log.e("sync","promotionproductssave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    Settings_DataSyncFragment.login_usermslist.add(5);
                                    Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(5.0,9.0),5);

                                    //STOCKS
                                    org.json.JSONArray stocksjarr = syncDataModel.optJSONArray("stocks");
                                    List<STOCKS> stockslist=new ArrayList<STOCKS>();
                                    List<STOCKS> headtemp_stockslist=new ArrayList<STOCKS>();
                                    for(int i=0,jarr_len=stocksjarr == null ? 0 : stocksjarr.length();i<jarr_len;i++) {
                                        org.json.JSONObject jobj=stocksjarr.optJSONObject(i);
                                        STOCKS tj=new STOCKS();
                                        tj.setStock_id(jobj.isNull("stock_id") ? null : Long.valueOf(jobj.optLong("stock_id")+""));
                                        tj.setCompany_id(jobj.isNull("company_id") ? null : Long.valueOf(jobj.optLong("company_id")+""));
                                        tj.setOutlet_id(jobj.isNull("outlet_id") ? null : Long.valueOf(jobj.optLong("outlet_id")+""));
                                        tj.setProduct_id(jobj.isNull("product_id") ? null : Long.valueOf(jobj.optLong("product_id")+""));
                                        tj.setQty(jobj.isNull("qty") ? null : jobj.optDouble("qty")+"");
                                        tj.setTrans_date(jobj.optString( "trans_date"));
                                        stockslist.add(tj);
                                    }
                                    Log.e("sync","stock:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    App.getInstance().getDaoSession().getSTOCKSDao().insertOrReplaceInTx(stockslist);
                                    Log.e("sync","stocksave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    Settings_DataSyncFragment.login_usermslist.add(6);
                                    Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(6.0,9.0),6);

                                    //PRODUCTS
                                    org.json.JSONArray productsjarr = syncDataModel.optJSONArray("products");
                                    List<PRODUCTS> productslist=new ArrayList<PRODUCTS>();
                                    List<PRODUCTS> headtemp_productslist=new ArrayList<PRODUCTS>();
                                    for(int i=0,jarr_len=productsjarr == null ? 0 : productsjarr.length();i<jarr_len;i++)  {
                                        org.json.JSONObject jobj=productsjarr.optJSONObject(i);
                                        PRODUCTS tj = new PRODUCTS();

                                        tj.setProduct_id(jobj.isNull("product_id") ? null : jobj.optLong("product_id"));
                                        tj.setCompany_id(jobj.isNull("company_id") ? null : jobj.optLong("company_id"));
                                        tj.setOutlet_id(jobj.isNull("outlet_id") ? null : jobj.optLong("outlet_id"));
                                        tj.setShared(jobj.isNull("shared") ? 0 : jobj.optInt("shared"));
                                        tj.setCategory_id(jobj.isNull("category_id") ? null : jobj.optLong("category_id"));
                                        tj.setCategory_name(jobj.isNull("category_name") ? null : jobj.optString("category_name"));
                                        tj.setBrand_id(jobj.isNull("brand_id") ? null : jobj.optLong("brand_id"));
                                        tj.setBrand_name(jobj.isNull("brand_name") ? null : jobj.optString("brand_name"));
                                        tj.setSupplier_id(jobj.isNull("supplier_id") ? null : jobj.optLong("supplier_id"));
                                        tj.setSupplier_name(jobj.optString( "supplier_name"));
                                        tj.setProduct_name(jobj.optString( "product_name"));
                                        tj.setPinyin_code(jobj.optString( "pinyin_code"));
                                        tj.setBarcode(jobj.optString( "barcode"));
                                        tj.setItem_no(jobj.optString( "item_no"));
                                        tj.setSku(jobj.optString( "sku"));
                                        tj.setUnit(jobj.optString( "unit"));
                                        tj.setSupply_price(jobj.isNull("supply_price") ? "0" : jobj.optDouble( "supply_price")+"");
                                        tj.setPrice(jobj.isNull("price") ? "0" : jobj.optDouble( "price")+"");
                                        tj.setWholesale_price(jobj.isNull("wholesale_price") ? "0" : jobj.optDouble( "wholesale_price")+"");
                                        tj.setSize(jobj.optString( "size"));
                                        tj.setVip_price(jobj.isNull("vip_price") ? "0" : jobj.optDouble( "vip_price")+"");
                                        tj.setVip_discount_type(jobj.isNull("vip_discount_type") ? 0 : jobj.optInt( "vip_discount_type"));
                                        tj.setCommission_type(jobj.isNull("commission_type") ? 0 : jobj.optInt( "commission_type"));
                                        tj.setCommission_rate(jobj.isNull("commission_rate") ? "0" : jobj.optDouble( "commission_rate")+"");
                                        tj.setCommission_amount(jobj.isNull("commission_amount") ? "0" : jobj.optDouble( "commission_amount")+"");
                                        tj.setPoint_rate(jobj.isNull("point_rate") ? 0 : jobj.optDouble( "point_rate"));
                                        tj.setPoint_enabled(jobj.isNull("point_enabled") ? 0 : jobj.optInt( "point_enabled"));
                                        tj.setDiscount_enabled(jobj.isNull("discount_enabled") ? 0 : jobj.optInt( "discount_enabled"));
                                        tj.setHave_cust_prop(jobj.isNull("have_cust_prop") ? 0 : jobj.optInt( "have_cust_prop"));
                                        tj.setCust_props(jobj.optString( "cust_props"));
                                        tj.setArt_no(jobj.optString( "art_no"));
                                        // A null active value becomes the string "OFF".
                                        tj.setActive(jobj.isNull("active")? "OFF" :jobj.optString( "active"));
                                        tj.setDel_flag(jobj.isNull("del_flag") ? 0 : jobj.optInt( "del_flag"));
                                        tj.setScale_flag(jobj.isNull("scale_flag") ? 0 : jobj.optInt( "scale_flag"));
                                        tj.setProduct_compid(jobj.optString( "product_compid"));
                                        tj.setGift_enabled(jobj.isNull("gift_enabled") ? 0 : jobj.optInt( "gift_enabled"));
                                        tj.setPoint_exchange_enabled(jobj.isNull("point_exchange_enabled") ? 0 : jobj.optInt( "point_exchange_enabled"));
                                        tj.setExchange_point(jobj.isNull("exchange_point") ? 0 : jobj.optDouble( "exchange_point"));
                                        tj.setOrigin(jobj.optString( "origin"));
                                        // The server key "makings2" feeds setMakings, and the key
                                        // "makings" feeds setIscyproduct. Keep this pairing when
                                        // editing.
                                        tj.setMakings(jobj.optString( "makings2"));
                                        tj.setIscyproduct(jobj.optString( "makings"));
                                        tj.setCust_prop1(jobj.optString( "cust_prop1"));
                                        tj.setCust_prop2(jobj.optString( "cust_prop2"));
                                        tj.setCust_prop3(jobj.optString( "cust_prop3"));
                                        tj.setCust_prop4(jobj.optString( "cust_prop4"));
                                        tj.setCust_prop5(jobj.optString( "cust_prop5"));
                                        tj.setProduction_date(jobj.optString( "production_date"));
                                        tj.setSave_days(jobj.isNull("save_days") ? "0" : jobj.optInt( "save_days")+"");
                                        // optLong returns 0 for a missing or null key, so these
                                        // ids are never null.
                                        tj.setCpv1_id(jobj.optLong( "cpv1_id"));
                                        tj.setCpv2_id(jobj.optLong( "cpv2_id"));
                                        tj.setImg_url(jobj.optString( "img_url"));
                                        // A missing is_inventory value counts as 1, unlike most
                                        // flags here, which default to 0.
                                        tj.setIs_inventory(jobj.isNull("is_inventory") ? 1 : jobj.optInt( "is_inventory"));
                                        // The update time is the device's current time at save,
                                        // not a value from the payload.
                                        tj.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                        // The server field bottom_stock fills the minimum purchase
                                        // quantity, which defaults to 1 when null.
                                        tj.setMin_purchase_quantity(jobj.isNull("bottom_stock") ? 1 : jobj.optInt( "bottom_stock"));

                                        tj.setClear_flag(jobj.isNull("clear_flag") ? 0 : jobj.optInt( "clear_flag"));
                                        tj.setStart_clear_time(jobj.optString( "start_clear_time"));
                                        tj.setEnd_clear_time(jobj.optString( "end_clear_time"));

                                        productslist.add(tj);
                                    }
                                    Log.e("sync","product:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    App.getInstance().getDaoSession().getPRODUCTSDao().insertOrReplaceInTx(productslist);
                                    Log.e("sync","productsave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    Settings_DataSyncFragment.login_usermslist.add(7);
                                    Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(7.0,9.0),7);

                                    //TASTES
                                    org.json.JSONArray tastesjarr = syncDataModel.optJSONArray("tastes");
                                    List<TASTES> tasteslist=new ArrayList<TASTES>();
                                    List<TASTES> headtemp_tasteslist=new ArrayList<TASTES>();
                                    for(int i=0,jarr_len=tastesjarr == null ? 0 : tastesjarr.length();i<jarr_len;i++)  {
                                        org.json.JSONObject jobj=tastesjarr.optJSONObject(i);
                                        TASTES tj = new TASTES();
                                        tj.setId(jobj.isNull("id") ? null : Long.valueOf(jobj.optLong("id")+""));
                                        tj.setCompany_id(jobj.isNull("company_id") ? null : Long.valueOf(jobj.optLong("company_id")+""));
                                        tj.setOutlet_id(jobj.isNull("outlet_id") ? null : Long.valueOf(jobj.optLong("outlet_id")+""));
                                        tj.setTaste_name(jobj.optString("taste_name"));
                                        // The taste del_flag is kept as a string. For example, 1
                                        // becomes "1" and null becomes "0".
                                        tj.setDel_flag(jobj.isNull("del_flag") ? "0" : jobj.optInt("del_flag")+"");
                                        tj.setCreate_date(jobj.optString("create_date"));
                                        tj.setUpdate_date(jobj.optString("update_date"));
                                        tj.setPrice(jobj.isNull("price") ? null : jobj.optDouble("price")+"");
                                        tj.setTaste_type(jobj.isNull("taste_type") ? 0 : jobj.optInt("taste_type"));

                                        tasteslist.add(tj);
                                    }
                                    Log.e("sync","taste:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    App.getInstance().getDaoSession().getTASTESDao().insertOrReplaceInTx(tasteslist);
                                    Log.e("sync","tastesave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    Settings_DataSyncFragment.login_usermslist.add(8);
                                    Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(8.0,9.0),8);

                                    //EMPLOYEES
                                    org.json.JSONArray employeesjarr = syncDataModel.optJSONArray("employees");
                                    List<EMPLOYEES> employeeslist=new ArrayList<EMPLOYEES>();
                                    List<EMPLOYEES> headtemp_employeeslist=new ArrayList<EMPLOYEES>();
                                    for(int i=0,jarr_len=employeesjarr == null ? 0 : employeesjarr.length();i<jarr_len;i++)  {
                                        org.json.JSONObject jobj=employeesjarr.optJSONObject(i);
                                        EMPLOYEES tj = new EMPLOYEES();
                                        tj.setEmployee_id(jobj.isNull("employee_id") ? null : Long.valueOf( jobj.optLong("employee_id")+""));
                                        tj.setCompany_id(jobj.isNull("company_id") ? null : Long.valueOf( jobj.optLong("company_id")+""));
                                        tj.setOutlet_id(jobj.isNull("outlet_id") ? null : Long.valueOf( jobj.optLong("outlet_id")+""));
                                        tj.setShared(jobj.isNull("shared") ? 0 : jobj.optInt("shared"));
                                        tj.setEmployee_code(jobj.optString("employee_code"));
                                        tj.setEmployee_name(jobj.optString("employee_name"));
                                        // The server key is spelled "sell_commission_rate", while
                                        // the setter is spelled with one m. The key must stay as
                                        // the server sends it.
                                        tj.setSell_comission_rate(jobj.optString("sell_commission_rate"));
                                        tj.setDeposit_commission_rate(jobj.optString("deposit_commission_rate"));
                                        tj.setEnabled(jobj.isNull("enabled") ? 0 : jobj.optInt("enabled"));
                                        tj.setDel_flag(jobj.isNull("del_flag") ? 0 : jobj.optInt("del_flag"));
                                        employeeslist.add(tj);
                                    }
                                    Log.e("sync","employee:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    App.getInstance().getDaoSession().getEMPLOYEESDao().insertOrReplaceInTx(employeeslist);
                                    Log.e("sync","employeesave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                    wastetime = System.currentTimeMillis();
                                    Settings_DataSyncFragment.login_usermslist.add(9);
                                    Settings_DataSyncFragment.getInstance().updateprogress(CalculationUtils.div(9.0,9.0),9);

                                    // The total time for parsing and saving all nine tables is
                                    // logged from the single start time taken before users.
                                    Log.e("RefreshShopwindowEvent", "calculate-----" + (System.currentTimeMillis() - starttime) + "ms");

                                    starttime = System.currentTimeMillis();
                                    // 更新客户本地数据库中的标识数据
                                    // 需要登录每一个的id 公司 和 id
                                    Hawk.put("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, syncDataModel.optLong("sync_date"));
                                    Log.e("RefreshShopwindowEvent", "put-----" + (System.currentTimeMillis() - starttime) + "ms");

                                    starttime = System.currentTimeMillis();
                                    Log.e("RefreshShopwindowEvent", "save-----" + (System.currentTimeMillis() - starttime) + "ms");

                                }catch (Exception e) {
                                    // The failure is printed, sent to the crash reporter and
                                    // written to the log file. The sync then carries on to clear
                                    // its slot.
                                    e.printStackTrace();
                                    CrashReport.postCatchedException(e);
                                    LogUtils.file("exception",e);
                                }


                                // These steps run after both success and failure. The running flag
                                // is reset and the head slot is dropped, so the next queued sync
                                // time can start and the waiting loop can exit.
                                App.getInstance().setIfsyncrunning(false);
                                // The size check guards against the list having been emptied
                                // elsewhere. Without it, remove(0) would throw on an empty list.
                                if (App.getInstance().getSynctimelist().size() != 0) App.getInstance().getSynctimelist().remove(0);

                                // Emits one value and moves to the main thread, because the dialog
                                // and toast below must be touched from the UI thread.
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
                                                // The toast and dismiss run only when the sync
                                                // screen's dialog is open. With no dialog shown, the
                                                // finish is silent. The success toast also appears
                                                // after a caught failure, since this code runs in
                                                // both cases.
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
                        // The loop exits only once the head no longer equals this sync time, which
                        // means the async transaction has removed its slot or the list is empty.
                        // Otherwise it sleeps and polls again, and the flag stops a second start.
                        if (App.getInstance().getSynctimelist().size() == 0 || (App.getInstance().getSynctimelist().size() != 0 && App.getInstance().getSynctimelist().get(0) != synctime)) {
                            break;
                        }
                    }
                    try {
                        // Sets the poll interval, both while waiting for this time to reach the
                        // head and while waiting for the transaction to clear it.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

}
