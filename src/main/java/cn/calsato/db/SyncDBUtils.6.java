package cn.calsato.db;
import android.os.Environment;
import android.text.TextUtils;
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
import cn.calsato.utils.SDFileUtils;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SyncDBUtils {
    /**
     * This timer is static and shared by every call. It only times each step for the log output
     * and has no effect on the data.
     */
    private static long wastetime=0;
    //下载同步返回信息
    public static void syncdownload(final JSONObject syncDataModel,final long synctime) {
        Log.e("syncdownload",""+synctime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long synctimee=synctime;
                // A one-element list serves as a mutable flag that the anonymous Runnable can
                // change. Once set to true, this thread never submits the transaction a second
                // time, even while its synctime stays at the head of the list.
                final List<Boolean> is=new ArrayList<>();
                is.add(false);
                while(true){
                    // When the list is empty there is no queued sync left to serve, so the thread
                    // stops without touching the database.
                    if(App.getInstance().getSynctimelist().size()==0){
                        break;
                    }
                    // Work starts only when this call's synctime is first in the list. Later calls
                    // keep polling until the earlier transactions dequeue their own entries.
                    if(App.getInstance().getSynctimelist().size()!=0&&App.getInstance().getSynctimelist().get(0)==synctimee&&!is.get(0)){
                        is.set(0,true);
                        // runInTx returns right away and the Runnable runs on greenDAO's async
                        // executor. All the table writes below commit or fail together, while this
                        // polling thread carries on in parallel.
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Long   begintime=System.currentTimeMillis();
                                        wastetime=System.currentTimeMillis();
                                        JSONArray users=syncDataModel.getJSONArray("users");
                                        List<USERS> usersList=new ArrayList<>();
                                        for (int i = 0; i < (users==null?0:users.size()); i++) {
                                            JSONObject jsonObject = users.getJSONObject(i);
                                            USERS user=new USERS();
                                            user.setUser_id(jsonObject.getLong("user_id")==null?null:jsonObject.getLong("user_id"));
                                            user.setCompany_id(jsonObject.getLong("company_id")==null?null:jsonObject.getLong("company_id"));
                                            user.setOutlet_id(jsonObject.getLong("outlet_id")==null?null:jsonObject.getLong("outlet_id"));
                                            user.setEmail(jsonObject.getString("email")==null?null:jsonObject.getString("email"));
                                            user.setPhone_number(jsonObject.getString("phone_number")==null?null:jsonObject.getString("phone_number"));
                                            user.setUsername(jsonObject.getString("username")==null?null:jsonObject.getString("username"));
                                            user.setPassword(jsonObject.getString("password")==null?null:jsonObject.getString("password"));
                                            user.setFirst_name(jsonObject.getString("first_name")==null?null:jsonObject.getString("first_name"));
                                            user.setLast_name(jsonObject.getString("last_name")==null?null:jsonObject.getString("last_name"));
                                            user.setRole_name(jsonObject.getString("role_name")==null?null:jsonObject.getString("role_name"));
                                            // The enabled flag is stored as the text "1" only when
                                            // the JSON value is true. A missing or false value
                                            // becomes "0".
                                            user.setEnabled(jsonObject.getBoolean("enabled")==null||!jsonObject.getBoolean("enabled")?"0":"1");
                                            user.setDel_flag(jsonObject.getBoolean("del_flag")==null||!jsonObject.getBoolean("del_flag")?"0":"1");
                                            usersList.add(user);
                                        }
                                        Log.e("sync","user:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();
                                        App.getInstance().getDaoSession().getUSERSDao().insertOrReplaceInTx(usersList);
                                        Log.e("sync","usersave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();


                                        JSONArray timecardproducts=syncDataModel.getJSONArray("timecardproducts");
                                        List<TIMECARDPRODUCTS> timecardproductsList=new ArrayList<>();
                                        for (int i = 0; i < ( timecardproducts==null?0: timecardproducts.size()); i++) {
                                            JSONObject jsonObject = timecardproducts.getJSONObject(i);
                                            TIMECARDPRODUCTS timecardproducts1=new TIMECARDPRODUCTS();
                                            timecardproducts1.setId(jsonObject.getLong("id")==null?null:jsonObject.getLong("id"));
                                            timecardproducts1.setCompany_id(jsonObject.getLong("company_id")==null?null:jsonObject.getLong("company_id"));
                                            // Turning the Long into a string and back gives the
                                            // same value. For example, 42 becomes "42" and then 42
                                            // again.
                                            timecardproducts1.setOutlet_id(jsonObject.getLong("outlet_id")==null?null:Long.valueOf(""+jsonObject.getLong("outlet_id")));
                                            timecardproducts1.setCustomer_id(jsonObject.getLong("customer_id")==null?null:jsonObject.getLong("customer_id"));
                                            timecardproducts1.setProduct_id(jsonObject.getLong("product_id")==null?null:Long.valueOf(""+jsonObject.getLong("product_id")));
                                            timecardproducts1.setUnit(jsonObject.getString("unit"));
                                            // Money values are stored as the text of a double,
                                            // with "0" when the value is missing. For example,
                                            // 12.5 becomes "12.5" and 12 becomes "12.0".
                                            timecardproducts1.setPrice(jsonObject.getDouble("price")==null?"0":""+jsonObject.getDouble("price"));
                                            timecardproducts1.setUnit_price(jsonObject.getDouble("unit_price")==null?"0":""+jsonObject.getDouble("unit_price"));
                                            // Missing times and used_times are stored as 0, not
                                            // null.
                                            timecardproducts1.setTimes(jsonObject.getInteger("times")==null?0:Long.valueOf(""+ jsonObject.getInteger("times")));
                                            timecardproducts1.setUsed_times(jsonObject.getInteger("used_times")==null?0:Long.valueOf(""+jsonObject.getInteger("used_times")));
                                            timecardproducts1.setExpiry_date(jsonObject.getString("expiry_date")==null?null:jsonObject.getString("expiry_date"));
                                            timecardproducts1.setCreate_date(jsonObject.getString("create_date")==null?null:jsonObject.getString("create_date"));
                                            timecardproducts1.setUpdate_date(jsonObject.getString("update_date"));
                                            timecardproducts1.setUser_id(jsonObject.getLong("user_id")==null?null:Long.valueOf(""+jsonObject.getLong("user_id")));
                                            timecardproducts1.setDel_flag(jsonObject.getInteger("del_flag")==null?0:jsonObject.getInteger("del_flag"));
                                            timecardproducts1.setProduct_compid(jsonObject.getString("product_compid"));
                                            timecardproducts1.setType(jsonObject.getInteger("type")==null?0:jsonObject.getInteger("type"));
                                            timecardproducts1.setTime_card_name(jsonObject.getString("time_card_name"));
                                            // Missing valid_days stays null, unlike times, which
                                            // falls back to 0.
                                            timecardproducts1.setValid_days(jsonObject.getInteger("valid_days")==null?null:Long.valueOf(""+jsonObject.getInteger("valid_days")));
                                            timecardproductsList.add(timecardproducts1);
                                        }
                                        Log.e("sync","timecardproducts:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();
                                        App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().insertOrReplaceInTx(timecardproductsList);
                                        Log.e("sync","timecardproductssave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();


                                        JSONArray promotions=syncDataModel.getJSONArray("promotions");
                                        List<PROMOTIONS> promotionsList=new ArrayList<>();
                                        for (int i = 0; i < (promotions==null?0:promotions.size()) ; i++) {
                                            JSONObject jsonObject = promotions.getJSONObject(i);
                                            PROMOTIONS promotions1=new PROMOTIONS();
                                            promotions1.setPromotion_id(jsonObject.getLong("promotion_id")==null?null:Long.valueOf(""+jsonObject.getLong("promotion_id")));
                                            promotions1.setCompany_id(jsonObject.getLong("company_id")==null?null:Long.valueOf(""+jsonObject.getLong("company_id")));
                                            promotions1.setOutlet_id(jsonObject.getLong("outlet_id")==null?null:Long.valueOf(""+jsonObject.getLong("outlet_id")));
                                            promotions1.setShared(jsonObject.getInteger("shared")==null?0:jsonObject.getInteger("shared"));
                                            promotions1.setProm_type(jsonObject.getInteger("prom_type")==null?0:jsonObject.getInteger("prom_type"));
                                            promotions1.setProm_level(jsonObject.getInteger("prom_level"));
                                            promotions1.setProm_name(jsonObject.getString("prom_name"));
                                            promotions1.setBuy(jsonObject.getInteger("buy")==null?null:Long.valueOf(""+jsonObject.getInteger("buy")));
                                            promotions1.setGetx(jsonObject.getInteger("getx")==null?null:Long.valueOf(""+ jsonObject.getInteger("getx")));
                                            promotions1.setSpend(jsonObject.getDouble("spend")==null?null:""+jsonObject.getDouble("spend"));
                                            promotions1.setSavex(jsonObject.getDouble("savex")==null?null:""+jsonObject.getDouble("savex"));
                                            // The discount is read as an integer and stored as
                                            // text. For example, 85 becomes "85".
                                            promotions1.setDiscount(jsonObject.getInteger("discount")==null?null:""+jsonObject.getInteger("discount"));
                                            // special_price falls back to "0", while spend and
                                            // savex above stay null when missing.
                                            promotions1.setSpecial_price(jsonObject.getDouble("special_price")==null?"0":""+jsonObject.getDouble("special_price"));
                                            promotions1.setMin_qty(jsonObject.getInteger("min_qty")==null?null:Long.valueOf(""+jsonObject.getInteger("min_qty")));
                                            promotions1.setMax_qty(jsonObject.getInteger("max_qty")==null?null:Long.valueOf(""+jsonObject.getInteger("max_qty")));
                                            promotions1.setStart_datetime(jsonObject.getString("start_datetime"));
                                            promotions1.setEnd_datetime(jsonObject.getString("end_datetime"));
                                            promotions1.setAllow_double_discount(jsonObject.getInteger("allow_double_discount")==null?0:jsonObject.getInteger("allow_double_discount"));
                                            promotions1.setIs_all(jsonObject.getInteger("is_all")==null?0:Long.valueOf(jsonObject.getInteger("is_all")));
                                            promotions1.setRemark(jsonObject.getString("remark"));
                                            promotions1.setCreate_date(jsonObject.getString("create_date"));
                                            promotions1.setUpdate_date(jsonObject.getString("update_date"));
                                            promotions1.setEnabled(jsonObject.getInteger("enabled")==null?0:jsonObject.getInteger("enabled"));
                                            promotions1.setDel_flag(jsonObject.getInteger("del_flag")==null?0:jsonObject.getInteger("del_flag"));
                                            promotionsList.add(promotions1);
                                        }
                                        Log.e("sync","promotion:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();
                                        App.getInstance().getDaoSession().getPROMOTIONSDao().insertOrReplaceInTx(promotionsList);
                                        Log.e("sync","promotionsave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();


                                        // Customers are not batched. Each row is looked up and
                                        // then inserted or updated one by one, so the old values
                                        // are still available to compare with the incoming ones.
                                        JSONArray customers=syncDataModel.getJSONArray("customers");
                                        for (int i = 0; i < (customers==null?0:customers.size()); i++) {
                                            JSONObject jsonObject = customers.getJSONObject(i);
                                            CUSTOMERS customers1=new CUSTOMERS();
                                            customers1.setCustomer_id(jsonObject.getLong("customer_id")==null?null:Long.valueOf(""+jsonObject.getLong("customer_id")));
                                            customers1.setCompany_id(jsonObject.getLong("company_id")==null?null:Long.valueOf(""+jsonObject.getLong("company_id")));
                                            customers1.setOutlet_id(jsonObject.getLong("outlet_id")==null?null:Long.valueOf(""+jsonObject.getLong("outlet_id")));
                                            customers1.setShared(jsonObject.getInteger("shared")==null?0:jsonObject.getInteger("shared"));
                                            customers1.setCustomer_name(jsonObject.getString("customer_name"));
                                            customers1.setCustomer_pinyin(jsonObject.getString("customer_pinyin"));
                                            customers1.setCustomer_code(jsonObject.getString("customer_code"));
                                            customers1.setPassword(jsonObject.getString("password"));
                                            customers1.setPhone_number(jsonObject.getString("phone_number"));
                                            customers1.setAddress(jsonObject.getString("address"));
                                            customers1.setDiscount_rate(jsonObject.getDouble("discount_rate")==null?"0":""+jsonObject.getDouble("discount_rate"));
                                            customers1.setPoint(jsonObject.getDouble("point")==null?null:""+jsonObject.getDouble("point"));
                                            customers1.setBalance(jsonObject.getDouble("balance")==null?null:""+jsonObject.getDouble("balance"));
                                            customers1.setUpdate_date(jsonObject.getString("update_date"));
                                            customers1.setExpired_date(jsonObject.getString("expired_date"));
                                            // del_flag and on_account_enabled are copied as they
                                            // are and can be null, unlike most other integer
                                            // fields, which fall back to 0.
                                            customers1.setDel_flag(jsonObject.getInteger("del_flag"));
                                            customers1.setTime_enabled(jsonObject.getInteger("time_enabled")==null?0:jsonObject.getInteger("time_enabled"));
                                            customers1.setTc_balance(jsonObject.getDouble("tc_balance")==null?null:""+jsonObject.getDouble("tc_balance"));
                                            customers1.setPassword_enabled(jsonObject.getInteger("password_enabled")==null?0:jsonObject.getInteger("password_enabled"));
                                            customers1.setOn_account_enabled(jsonObject.getInteger("on_account_enabled"));
                                            customers1.setBirthday(jsonObject.getString("birthday"));
                                            customers1.setBirthday_type(jsonObject.getInteger("birthday_type")==null?0:jsonObject.getInteger("birthday_type"));
                                            customers1.setEnabled(jsonObject.getInteger("enabled")==null?0:jsonObject.getInteger("enabled"));
                                            customers1.setMemo(jsonObject.getString("memo"));
                                            customers1.setImg_url(jsonObject.getString("img_url"));
                                            // A null result means the customer is new. The lookup
                                            // is by customer_id only.
                                            CUSTOMERS existcustomers = App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder().where(CUSTOMERSDao.Properties.Customer_id.eq(customers1.getCustomer_id())).unique();
                                            if (existcustomers == null) {
                                                App.getInstance().getDaoSession().getCUSTOMERSDao().insert(customers1);
                                            } else {
                                                //同步用户信息即保存更新信息，同时比较会员信息是否有更新，如果更新则同步更新会员信息
                                                App.getInstance().getDaoSession().getCUSTOMERSDao().update(customers1);
                                                //当前会员就是同步的会员时，更新当前会员并刷新
                                                if (App.getInstance().getCustomer() != null) {
                                                    // Both sides are unboxed with longValue, so the ids
                                                    // are compared by value, not by Long object
                                                    // identity.
                                                    if (App.getInstance().getCustomer().getCustomer_id().longValue() == customers1.getCustomer_id().longValue()) {
                                                        App.getInstance().setCustomer(customers1);
                                                        BusProvider.getBus().post(new RefreshCustomerEvent());
                                                    }
                                                }

                                                if(MainActivity.customer_selected != null){
                                                    // The selected customer is refreshed only when there
                                                    // is no current customer. When both exist, the event
                                                    // above has already handled the refresh.
                                                    if(MainActivity.customer_selected.getCustomer_id().longValue() == customers1.getCustomer_id().longValue() && App.getInstance().getCustomer() == null){
                                                        BusProvider.getBus().post(new RefreshSelectedCustomerBySyncEvent());
                                                    }
                                                }


                                                //如果会员状态变换则通知刷新activity
                                                if(existcustomers.getTime_enabled() != null && existcustomers.getEnabled() != null && existcustomers.getShared() != null){
                                                    if(customers1.getTime_enabled().intValue() != existcustomers.getTime_enabled().intValue()
                                                            || customers1.getEnabled().intValue() != existcustomers.getEnabled().intValue()
                                                            || customers1.getShared().intValue() != existcustomers.getShared().intValue()){
                                                        BusProvider.getBus().post(new RefreshCustomerActivitybysyncEvent(customers1.getCustomer_id()));
                                                    }
                                                }
                                                //如果同步的用户余额和积分与本地的不一样
                                                //刷新顾客界面
                                                if(!TextUtils.equals(existcustomers.getBalance(), customers1.getBalance()) || !TextUtils.equals(existcustomers.getPoint(), customers1.getPoint())){
                                                    BusProvider.getBus().post(new CustomerSyncNotifyEvent(customers1.getCustomer_id()));
                                                }
                                            }
                                        }
                                        // Customers are saved inside the loop, so the customer
                                        // timing below always measures close to zero.
                                        Log.e("sync","customer:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();
                                        Log.e("sync","customersave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();


                                        JSONArray promotion_products=syncDataModel.getJSONArray("promotion_products");
                                        List<PROMOTIONPRODUCTS> promotion_productsList=new ArrayList<>();
                                        for (int i = 0; i < (promotion_products==null?0:promotion_products.size()); i++) {
                                            JSONObject jsonObject = promotion_products.getJSONObject(i);
                                            PROMOTIONPRODUCTS promotion_products1=new PROMOTIONPRODUCTS();
                                            promotion_products1.setPromotion_product_id(jsonObject.getLong("promotion_product_id")==null?null:Long.valueOf(""+jsonObject.getLong("promotion_product_id")));
                                            promotion_products1.setPromotion_id(jsonObject.getLong("promotion_id")==null?null:Long.valueOf(""+jsonObject.getLong("promotion_id")));
                                            promotion_products1.setCompany_id(jsonObject.getLong("company_id")==null?null:Long.valueOf(""+jsonObject.getLong("company_id")));
                                            promotion_products1.setOutlet_id(jsonObject.getLong("outlet_id")==null?null:Long.valueOf(""+jsonObject.getLong("outlet_id")));
                                            promotion_products1.setProduct_id(jsonObject.getLong("product_id")==null?null:Long.valueOf(""+jsonObject.getLong("product_id")));
                                            promotion_products1.setCreate_date(jsonObject.getString("create_date"));
                                            promotion_products1.setUpdate_date(jsonObject.getString("update_date"));
                                            promotion_products1.setDel_flag(jsonObject.getInteger("del_flag")==null?0:jsonObject.getInteger("del_flag"));
                                            promotion_productsList.add(promotion_products1);
                                        }
                                        Log.e("sync","promotionproducts:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();
                                        App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().insertOrReplaceInTx(promotion_productsList);
                                        Log.e("sync","promotionproductssave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();


                                        JSONArray stocks=syncDataModel.getJSONArray("stocks");
                                        List<STOCKS> stocksList=new ArrayList<>();
                                        for (int i = 0; i < (stocks==null?0:stocks.size()) ; i++) {
                                            JSONObject jsonObject = stocks.getJSONObject(i);
                                            STOCKS stocks1=new STOCKS();
                                            stocks1.setStock_id(jsonObject.getLong("stock_id")==null?null:Long.valueOf(""+jsonObject.getLong("stock_id")));
                                            stocks1.setCompany_id(jsonObject.getLong("company_id")==null?null:Long.valueOf(""+jsonObject.getLong("company_id")));
                                            stocks1.setOutlet_id(jsonObject.getLong("outlet_id")==null?null:Long.valueOf(""+jsonObject.getLong("outlet_id")));
                                            stocks1.setProduct_id(jsonObject.getLong("product_id")==null?null:Long.valueOf(""+jsonObject.getLong("product_id")));
                                            stocks1.setQty(jsonObject.getDouble("qty")==null?null:""+jsonObject.getDouble("qty"));
                                            stocks1.setTrans_date(jsonObject.getString("trans_date"));
                                            stocksList.add(stocks1);
                                        }
                                        Log.e("sync","stock:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();
                                        App.getInstance().getDaoSession().getSTOCKSDao().insertOrReplaceInTx(stocksList);
                                        Log.e("sync","stocksave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();

                                        JSONArray products=syncDataModel.getJSONArray("products");
                                        List<PRODUCTS> productsList=new ArrayList<>();
                                        List<PRODUCTS> newproductsList=new ArrayList<>();
                                        for (int i = 0; i < ( products==null?0:products.size()); i++) {
                                            JSONObject jsonObject = products.getJSONObject(i);
                                            PRODUCTS products1=new PRODUCTS();
                                            products1.setProduct_id(jsonObject.getLong("product_id")==null?null:jsonObject.getLong("product_id"));
                                            products1.setCompany_id(jsonObject.getLong("company_id")==null?null:jsonObject.getLong("company_id"));
                                            products1.setOutlet_id(jsonObject.getLong("outlet_id")==null?null:jsonObject.getLong("outlet_id"));
                                            products1.setShared(jsonObject.getInteger("shared")==null?0:jsonObject.getInteger("shared"));
                                            products1.setCategory_id(jsonObject.getLong("category_id")==null?null:jsonObject.getLong("category_id"));
                                            products1.setCategory_name(jsonObject.getString("category_name")==null?null:jsonObject.getString("category_name"));
                                            products1.setBrand_id(jsonObject.getLong("brand_id")==null?null:jsonObject.getLong("brand_id"));
                                            products1.setBrand_name(jsonObject.getString("brand_name")==null?null:jsonObject.getString("brand_name"));
                                            products1.setSupplier_id(jsonObject.getLong("supplier_id")==null?null:jsonObject.getLong("supplier_id"));
                                            products1.setSupplier_name(jsonObject.getString("supplier_name"));
                                            products1.setProduct_name(jsonObject.getString("product_name"));
                                            products1.setPinyin_code(jsonObject.getString("pinyin_code"));
                                            products1.setBarcode(jsonObject.getString("barcode"));
                                            products1.setItem_no(jsonObject.getString("item_no"));
                                            products1.setSku(jsonObject.getString("sku"));
                                            products1.setUnit(jsonObject.getString("unit"));
                                            products1.setSupply_price(jsonObject.getDouble("supply_price")==null?"0":""+jsonObject.getDouble("supply_price"));
                                            products1.setPrice(jsonObject.getDouble("price")==null?"0":""+jsonObject.getDouble("price"));
                                            products1.setWholesale_price(jsonObject.getDouble("wholesale_price")==null?"0":""+jsonObject.getDouble("wholesale_price"));
                                            products1.setSize(jsonObject.getString("size"));
                                            products1.setVip_price(jsonObject.getDouble("vip_price")==null?"0":""+jsonObject.getDouble("vip_price"));
                                            // A missing vip_discount_type defaults to 2, not 0.
                                            products1.setVip_discount_type(jsonObject.getInteger("vip_discount_type")==null?2:jsonObject.getInteger("vip_discount_type"));
                                            products1.setCommission_type(jsonObject.getInteger("commission_type")==null?0:jsonObject.getInteger("commission_type"));
                                            products1.setCommission_rate(jsonObject.getDouble("commission_rate")==null?"0":""+jsonObject.getDouble("commission_rate"));
                                            products1.setCommission_amount(jsonObject.getDouble("commission_amount")==null?"0":""+jsonObject.getDouble("commission_amount"));
                                            if(jsonObject.getDouble("point_rate")==null)
                                                products1.setPoint_rate(0.0);
                                            else
                                                products1.setPoint_rate(jsonObject.getDouble("point_rate"));
                                            products1.setPoint_enabled(jsonObject.getInteger("point_enabled")==null?0:jsonObject.getInteger("point_enabled"));
                                            // A missing discount_enabled defaults to 1, so
                                            // discounts stay on unless the JSON turns them off.
                                            products1.setDiscount_enabled(jsonObject.getInteger("discount_enabled")==null?1:jsonObject.getInteger("discount_enabled"));
                                            products1.setHave_cust_prop(jsonObject.getInteger("have_cust_prop")==null?0:jsonObject.getInteger("have_cust_prop"));
                                            products1.setCust_props(jsonObject.getString("cust_props"));
                                            products1.setArt_no(jsonObject.getString("art_no"));
                                            // A missing active value becomes "OFF". This also
                                            // keeps getActive non-null for the equals check
                                            // further down.
                                            products1.setActive(jsonObject.getString("active")==null?"OFF":jsonObject.getString("active"));
                                            products1.setDel_flag(jsonObject.getInteger("del_flag")==null?0:jsonObject.getInteger("del_flag"));
                                            products1.setScale_flag(jsonObject.getInteger("scale_flag")==null?0:jsonObject.getInteger("scale_flag"));
                                            products1.setProduct_compid(jsonObject.getString("product_compid"));
                                            products1.setGift_enabled(jsonObject.getInteger("gift_enabled")==null?0:jsonObject.getInteger("gift_enabled"));
                                            products1.setPoint_exchange_enabled(jsonObject.getInteger("point_exchange_enabled")==null?0:jsonObject.getInteger("point_exchange_enabled"));
                                            products1.setExchange_point(jsonObject.getDouble("exchange_point")==null?0:jsonObject.getDouble("exchange_point"));
                                            products1.setOrigin(jsonObject.getString("origin"));
                                            // The JSON key makings2 goes to makings, and makings
                                            // goes to iscyproduct. The two keys are deliberately
                                            // not mapped to their same-named fields.
                                            products1.setMakings(jsonObject.getString("makings2"));
                                            products1.setIscyproduct(jsonObject.getString("makings"));
                                            products1.setCust_prop1(jsonObject.getString("cust_prop1"));
                                            products1.setCust_prop2(jsonObject.getString("cust_prop2"));
                                            products1.setCust_prop3(jsonObject.getString("cust_prop3"));
                                            products1.setCust_prop4(jsonObject.getString("cust_prop4"));
                                            products1.setCust_prop5(jsonObject.getString("cust_prop5"));
                                            products1.setProduction_date(jsonObject.getString("production_date"));
                                            products1.setSave_days(jsonObject.getInteger("save_days")==null?"0":""+jsonObject.getInteger("save_days"));
                                            products1.setCpv1_id(jsonObject.getLong("cpv1_id"));
                                            products1.setCpv2_id(jsonObject.getLong("cpv2_id"));
                                            products1.setImg_url(jsonObject.getString("img_url"));
                                            // A missing is_inventory defaults to 1.
                                            products1.setIs_inventory(jsonObject.getInteger("is_inventory")==null?1:jsonObject.getInteger("is_inventory"));
                                            // update_time records the local clock at sync time,
                                            // not a value sent by the server.
                                            products1.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                            //最小库存
                                            products1.setMin_purchase_quantity(jsonObject.getInteger("bottom_stock"));
                                            // Existence is checked before the batch
                                            // insertOrReplace further down, while the old rows are
                                            // still unchanged. newproductsList therefore holds
                                            // only products that were absent locally before this
                                            // sync.
                                            PRODUCTS existsproducts = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Product_id.eq(products1.getProduct_id())).unique();
                                            if (existsproducts == null) {
                                                newproductsList.add(products1);
                                            }
                                            productsList.add(products1);
                                        }
                                        Log.e("sync","product:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();
                                        // insertOrReplace overwrites rows by key. Products that
                                        // already exist are fully replaced, including local fields
                                        // such as update_time.
                                        App.getInstance().getDaoSession().getPRODUCTSDao().insertOrReplaceInTx(productsList);
                                        //本地原先没有的商品按其分类名再做处理
                                        for(int i = 0;i<newproductsList.size();i++){
                                            SETTINGSDBUtils.getInstance().judgewhichcategorysyncdata(
                                                    newproductsList.get(i).getCategory_name(),newproductsList.get(i));
                                        }
                                        Log.e("sync","productsave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();


                                        JSONArray tastes=syncDataModel.getJSONArray("tastes");
                                        List<TASTES> tastesList=new ArrayList<>();
                                        for (int i = 0; i < ( tastes==null?0:tastes.size()) ; i++) {
                                            JSONObject jsonObject = tastes.getJSONObject(i);
                                            TASTES tastes1=new TASTES();
                                            tastes1.setId(jsonObject.getLong("id")==null?null:Long.valueOf(""+jsonObject.getLong("id")));
                                            tastes1.setCompany_id(jsonObject.getLong("company_id")==null?null:Long.valueOf(""+jsonObject.getLong("company_id")));
                                            tastes1.setOutlet_id(jsonObject.getLong("outlet_id")==null?null:Long.valueOf(""+jsonObject.getLong("outlet_id")));
                                            tastes1.setTaste_name(jsonObject.getString("taste_name"));
                                            // Taste del_flag is stored as text, with "0" when
                                            // missing.
                                            tastes1.setDel_flag(jsonObject.getInteger("del_flag")==null?"0":""+jsonObject.getInteger("del_flag"));
                                            tastes1.setCreate_date(jsonObject.getString("create_date"));
                                            tastes1.setUpdate_date(jsonObject.getString("update_date"));
                                            tastes1.setPrice(jsonObject.getDouble("price")==null?null:""+jsonObject.getDouble("price"));
                                            tastes1.setTaste_type(jsonObject.getInteger("taste_type")==null?0:jsonObject.getInteger("taste_type"));
                                            // A missing tag becomes an empty string, not null.
                                            tastes1.setTag(jsonObject.getString("tag")==null?"":jsonObject.getString("tag"));
                                            tastesList.add(tastes1);
                                        }
                                        Log.e("sync","taste:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();
                                        App.getInstance().getDaoSession().getTASTESDao().insertOrReplaceInTx(tastesList);
                                        Log.e("sync","tastesave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();


                                        JSONArray employees=syncDataModel.getJSONArray("employees");
                                        List<EMPLOYEES> employeesList=new ArrayList<>();
                                        for (int i = 0; i < (employees==null?0:employees.size()); i++) {
                                            JSONObject jsonObject = employees.getJSONObject(i);
                                            EMPLOYEES employees1=new EMPLOYEES();
                                            employees1.setEmployee_id(jsonObject.getLong("employee_id")==null?null:Long.valueOf(""+jsonObject.getLong("employee_id")));
                                            employees1.setCompany_id(jsonObject.getLong("company_id")==null?null:Long.valueOf(""+jsonObject.getLong("company_id")));
                                            employees1.setOutlet_id(jsonObject.getLong("outlet_id")==null?null:Long.valueOf(""+jsonObject.getLong("outlet_id")));
                                            employees1.setShared(jsonObject.getInteger("shared")==null?0:jsonObject.getInteger("shared"));
                                            employees1.setEmployee_code(jsonObject.getString("employee_code"));
                                            employees1.setEmployee_name(jsonObject.getString("employee_name"));
                                            employees1.setSell_comission_rate(jsonObject.getString("sell_commission_rate"));
                                            employees1.setDeposit_commission_rate(jsonObject.getString("deposit_commission_rate"));
                                            employees1.setEnabled(jsonObject.getInteger("enabled")==null?0:jsonObject.getInteger("enabled"));
                                            employees1.setDel_flag(jsonObject.getInteger("del_flag")==null?0:jsonObject.getInteger("del_flag"));
                                            employeesList.add(employees1);
                                        }
                                        Log.e("sync","employee:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();
                                        App.getInstance().getDaoSession().getEMPLOYEESDao().insertOrReplaceInTx(employeesList);
                                        Log.e("sync","employeesave:"+(System.currentTimeMillis()-wastetime)+"ms");
                                        wastetime=System.currentTimeMillis();


                                        Log.e("RefreshShopwindowEvent","calculate-----"+(System.currentTimeMillis()-begintime)+"ms");
                                        Long putstarttime=System.currentTimeMillis();
                                        //插入同步时间到hawk
                                        Hawk.put("HAWK_LAST_SYNC_DATE"+SettingsConstants.company_id+SettingsConstants.outlet_id,syncDataModel.getLong("sync_date"));
                                        Log.e("RefreshShopwindowEvent","put-----"+(System.currentTimeMillis()-putstarttime)+"ms");
                                        Long savestarttime=System.currentTimeMillis();
                                        //过滤掉快讯中已经删除了的产品
                                        ShopWindowSettingBean quickkeys=App.getInstance().getQuickkeys();
                                        for (int i = 0; i < productsList.size(); i++) {
                                            // The current timestamp is added to the image URL, so
                                            // each sync requests a different URL and can get a
                                            // fresh image.
                                            final String imageUrl = ImageUrlConstants.getProductImageUrl(""+productsList.get(i).getProduct_id())+"?x-oss-process=style/sm-150x150&" + (savestarttime);
                                            //如果产品delflag==1或者active==OFF的时候，则去掉商品图片以及去掉快讯中该商品的相关
                                            if(productsList.get(i).getDel_flag() == 1 || productsList.get(i).getActive().equals("OFF")){
                                                String imagePath = Environment.getExternalStorageDirectory()+"/posbox_cy_img/"+productsList.get(i).getProduct_id()+".jpg";
                                                SDFileUtils.getInstance().deleteImage(imagePath);
                                                List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeen = quickkeys.getQuickkeys();
                                                for(int j = 0;j<quickkeysBeen.size();j++){
                                                    LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanMap = quickkeysBeen.get(j).getCategoryBeanMap();
                                                    // Only the first entry of each page's category map
                                                    // is read. Products listed under any other entry are
                                                    // left untouched.
                                                    Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> next = categoryBeanMap.entrySet().iterator().next();
                                                    String key = next.getKey();
                                                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> information = categoryBeanMap.get(key);
                                                    Iterator<ShopWindowSettingBean.QuickkeysBean.CategoryBean> its = information.iterator();
                                                    while(its.hasNext()) {
                                                        ShopWindowSettingBean.QuickkeysBean.CategoryBean stu=its.next();
                                                        // The product id in the quick key is a string and is
                                                        // parsed with Long.valueOf. A non-numeric id throws
                                                        // here and aborts the whole transaction.
                                                        if(productsList.get(i).getProduct_id().longValue() == Long.valueOf(stu.getProduct_id()).longValue()) {
                                                            // Removal goes through the iterator, so the list can
                                                            // be changed while it is being walked without a
                                                            // ConcurrentModificationException.
                                                            its.remove();
                                                        }
                                                    }
                                                    //将剩余的所有querkeys重新赋值
                                                    categoryBeanMap.put(key,information);
                                                    quickkeysBeen.get(j).setCategoryBeanMap(categoryBeanMap);
                                                }
                                                quickkeys.setQuickkeys(quickkeysBeen);
                                            }else{
                                                // Products that are still active have their image
                                                // downloaded again, named after the product id.
                                                SDFileUtils.getInstance().downLoadImageOne(imageUrl, String.valueOf(productsList.get(i).getProduct_id()));
                                            }

                                        }
                                        //保存到数据库
                                        SETTINGS settings = App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                                                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                        SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                                                .unique();
                                        settings.setJson(JsonUtils.getShopWindowSettingBeanJson(quickkeys));
                                        App.getInstance().getDaoSession().getSETTINGSDao().saveInTx(settings);
                                        Log.e("RefreshShopwindowEvent","save-----"+(System.currentTimeMillis()-savestarttime)+"ms");
                                        // The event carries every synced product, both removed and
                                        // active ones.
                                        BusProvider.getBus().post(new RefreshShopwindowEvent(productsList));
                                        //程序执行完，将同步运行标志置为false
                                        App.getInstance().setIfsyncrunning(false);
                                        // The size check avoids remove(0) on an empty list, which
                                        // would throw.
                                        if(App.getInstance().getSynctimelist().size()!=0) {
                                            App.getInstance().getSynctimelist().remove(0);
                                        }

                                        // The transaction runs off the main thread, so this
                                        // switches to the main thread before touching the dialog.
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
                                                // The success toast shows only while the data sync
                                                // screen's progress dialog is open. Otherwise the
                                                // sync finishes silently.
                                                if(Settings_DataSyncFragment.progressDialog != null && Settings_DataSyncFragment.progressDialog.isShowing()) {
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

                        //已交给事务处理后，如果队列为空或队列第一个已不是本次同步时间，则退出循环
                        if(App.getInstance().getSynctimelist().size()!=0&&App.getInstance().getSynctimelist().get(0)!=synctimee||App.getInstance().getSynctimelist().size()==0){
                            break;
                        }
                    }

                    try {
                        // The list is polled every 500 ms. A queued sync therefore starts up to
                        // half a second after the one before it removes its entry.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
