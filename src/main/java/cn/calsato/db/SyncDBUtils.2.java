package cn.calsato.db;
import android.util.Log;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.CUSTOMERSDao;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.EMPLOYEESDao;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.PROMOTIONPRODUCTS;
import cn.calsato.entity.PROMOTIONPRODUCTSDao;
import cn.calsato.entity.PROMOTIONS;
import cn.calsato.entity.PROMOTIONSDao;
import cn.calsato.entity.SETTINGS;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.entity.STOCKS;
import cn.calsato.entity.STOCKSDao;
import cn.calsato.entity.TASTES;
import cn.calsato.entity.TASTESDao;
import cn.calsato.entity.TIMECARDPRODUCTS;
import cn.calsato.entity.TIMECARDPRODUCTSDao;
import cn.calsato.entity.USERS;
import cn.calsato.entity.USERSDao;
import cn.calsato.event.CustomerSyncNotifyEvent;
import cn.calsato.event.RefreshCustomerActivitybysyncEvent;
import cn.calsato.event.RefreshCustomerEvent;
import cn.calsato.event.RefreshSelectedCustomerBySyncEvent;
import cn.calsato.net.model.SyncDataModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.Settings_DataSyncFragment;
import cn.calsato.utils.JsonUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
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

/**
 * Applies one downloaded sync payload to the local tables on a background thread. Payloads are
 * serialized through the App sync-time list: each call waits until its own synctime is at the head
 * of that list, runs one async transaction, and removes the head when it finishes. That removal
 * lets the next waiting call go ahead.
 */
public class SyncDBUtils {

    public static void syncredownload(SyncDataModel syncDataModel, long synctime) {
        Log.e("syncdownload", synctime + "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                long now = synctime;
                // A one-element list is used as a mutable flag because the anonymous Runnable can
                // only capture effectively final locals. It becomes true once this payload's
                // transaction has been queued, so the same payload is never queued twice while the
                // async session is still running.
                final List<Boolean> ifinrun = new ArrayList<>();
                ifinrun.add(false);
                // Polls every 500 ms. The thread ends only when the sync-time list is empty. Once
                // the transaction is queued, the check below stays false, so the thread keeps
                // polling until the list empties.
                while (true) {
                    if (App.getInstance().getSynctimelist().size() == 0) {

                        break;
                    }
                    // Runs only when this payload is at the head of the queue and has not been
                    // started. A later synctime waits here until the earlier transactions have
                    // removed their entries.
                    if (App.getInstance().getSynctimelist().size() != 0 && App.getInstance().getSynctimelist().get(0) == now && !ifinrun.get(0)) {

                        ifinrun.remove(0);
                        ifinrun.add(true);
                        // startAsyncSession().runInTx only queues the work and returns at once.
                        // Everything below runs later on the async session's thread, inside one
                        // database transaction.
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {

                            @Override
                            public void run() {
                                Long time1 = System.currentTimeMillis();
                                /****************************** 用户资料表 *****************************/
                                List<SyncDataModel.DataBean.UsersBean> userlist = syncDataModel.getData().getUsers();
                                // A missing list in the payload is treated as empty, so that table
                                // is left unchanged. The same pattern repeats for every table
                                // below.
                                int len_userlist = 0;
                                if (userlist != null) {
                                    len_userlist = userlist.size();
                                }
                                List<USERS> newusers = new ArrayList<USERS>();
                                List<USERS> updateusers = new ArrayList<USERS>();
                                for (int i = 0; i < len_userlist; i++) {
                                    SyncDataModel.DataBean.UsersBean data = userlist.get(i);
                                    USERS model = new USERS();
                                    // "" + value followed by Long.valueOf turns any numeric id
                                    // into a Long. A null id stays null instead of failing on
                                    // unboxing.
                                    model.setUser_id((data.getUser_id() == null) ? null : Long.valueOf("" + data.getUser_id()));
                                    model.setCompany_id((data.getCompany_id() == null) ? null : Long.valueOf("" + data.getCompany_id()));
                                    model.setOutlet_id((data.getOutlet_id() == null) ? null : Long.valueOf("" + data.getOutlet_id()));
                                    model.setEmail(data.getEmail());
                                    model.setPhone_number(data.getPhone_number());
                                    model.setUsername(data.getUsername());
                                    model.setPassword(data.getPassword());
                                    model.setFirst_name(data.getFirst_name());
                                    model.setLast_name(data.getLast_name());
                                    model.setRole_name(data.getRole_name());
                                    // Boolean flags are stored as the strings "0" and "1" for this
                                    // table. Both null and false map to "0".
                                    model.setEnabled((data.getEnabled() == null || data.getEnabled() == false) ? "0" : "1");
                                    model.setDel_flag((data.getDel_flag() == null || data.getDel_flag() == false) ? "0" : "1");
                                    // Each row is sorted into insert or update by looking up its
                                    // id. Rows already present are overwritten as a whole through
                                    // updateInTx, so a field missing from the payload becomes null
                                    // or the default set above. unique() expects at most one row
                                    // per id.
                                    USERS older_users = (USERS) App.getInstance().getDaoSession().getUSERSDao().queryBuilder().where(USERSDao.Properties.User_id.eq(model.getUser_id())).unique();
                                    if (older_users == null) {
                                        newusers.add(model);
                                    } else {
                                        updateusers.add(model);
                                    }
                                }
                                // Inserts go before updates. Both lists were built from lookups
                                // made before either write, so a payload that lists the same new
                                // id twice adds it to the insert list twice.
                                App.getInstance().getDaoSession().getUSERSDao().insertInTx(newusers);
                                App.getInstance().getDaoSession().getUSERSDao().updateInTx(updateusers);

                                /*******************************  更新买卡产品表 ****************************/
                                List<SyncDataModel.DataBean.TimecardproductsBean> timecardproductlist = syncDataModel.getData().getTimecardproducts();
                                int len_timecardproductlist = 0;
                                if (timecardproductlist != null) {
                                    len_timecardproductlist = timecardproductlist.size();
                                }
                                List<TIMECARDPRODUCTS> newtimecardproducts = new ArrayList<TIMECARDPRODUCTS>();
                                List<TIMECARDPRODUCTS> updatetimecardproducts = new ArrayList<TIMECARDPRODUCTS>();
                                for (int i = 0; i < len_timecardproductlist; i++) {
                                    SyncDataModel.DataBean.TimecardproductsBean data = timecardproductlist.get(i);
                                    TIMECARDPRODUCTS model = new TIMECARDPRODUCTS();
                                    model.setId((data.getId() == null) ? null : Long.valueOf("" + data.getId()));
                                    model.setCompany_id((data.getCompany_id() == null) ? null : Long.valueOf("" + data.getCompany_id()));
                                    model.setOutlet_id((data.getOutlet_id() == null) ? null : Long.valueOf("" + data.getOutlet_id()));
                                    model.setCustomer_id((data.getCustomer_id() == null) ? null : Long.valueOf("" + data.getCustomer_id()));
                                    model.setProduct_id((data.getProduct_id() == null) ? null : Long.valueOf("" + data.getProduct_id()));
                                    model.setUnit(data.getUnit());
                                    // Missing money fields default to the string "0" so they can
                                    // be read back as numbers. Missing ids stay null.
                                    model.setPrice((data.getPrice() == null) ? "0" : "" + data.getPrice());
                                    model.setUnit_price((data.getUnit_price() == null) ? "0" : "" + data.getUnit_price());
                                    // Counts default to 0 when missing. valid_days, on the other
                                    // hand, keeps null.
                                    model.setTimes((data.getTimes() == null) ? 0 : Long.valueOf("" + data.getTimes()));
                                    model.setUsed_times((data.getUsed_times() == null) ? 0 : Long.valueOf("" + data.getUsed_times()));
                                    model.setExpiry_date(data.getExpiry_date());
                                    model.setCreate_date(data.getCreate_date());
                                    model.setUpdate_date(data.getUpdate_date());
                                    model.setUser_id((data.getUser_id() == null) ? null : Long.valueOf("" + data.getUser_id()));
                                    // Integer flags default to 0 when missing, so queries that
                                    // filter on them never see null.
                                    model.setDel_flag((data.getDel_flag() == null) ? 0 : data.getDel_flag());
                                    model.setProduct_compid(data.getProduct_compid());
                                    model.setType((data.getType() == null) ? 0 : data.getType());
                                    model.setTime_card_name(data.getTime_card_name());
                                    model.setValid_days((data.getValid_days() == null) ? null : Long.valueOf("" + data.getValid_days()));
                                    // Time card products are matched by their own id, not by
                                    // customer id or product id.
                                    TIMECARDPRODUCTS older_timecardproducts = (TIMECARDPRODUCTS) App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().queryBuilder().where(TIMECARDPRODUCTSDao.Properties.Id.eq(model.getId())).unique();
                                    if (older_timecardproducts == null) {
                                        newtimecardproducts.add(model);
                                    } else {
                                        updatetimecardproducts.add(model);
                                    }
                                }
                                App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().insertInTx(newtimecardproducts);
                                App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().updateInTx(updatetimecardproducts);

                                /*******************************  更新促销表 ****************************/
                                List<SyncDataModel.DataBean.PromotionsBean> promotionslist = syncDataModel.getData().getPromotions();
                                int len_promotionslist = 0;
                                if (promotionslist != null) {
                                    len_promotionslist = promotionslist.size();
                                }
                                List<PROMOTIONS> newpromotions = new ArrayList<PROMOTIONS>();
                                List<PROMOTIONS> updatepromotions = new ArrayList<PROMOTIONS>();
                                for (int i = 0; i < len_promotionslist; i++) {
                                    SyncDataModel.DataBean.PromotionsBean data = promotionslist.get(i);
                                    PROMOTIONS model = new PROMOTIONS();
                                    model.setPromotion_id((data.getPromotion_id() == null) ? null : Long.valueOf("" + data.getPromotion_id()));
                                    model.setCompany_id((data.getCompany_id() == null) ? null : Long.valueOf("" + data.getCompany_id()));
                                    model.setOutlet_id((data.getOutlet_id() == null) ? null : Long.valueOf("" + data.getOutlet_id()));
                                    model.setShared((data.getShared() == null) ? 0 : data.getShared());
                                    model.setProm_type((data.getProm_type() == null) ? 0 : data.getProm_type());
                                    model.setProm_level(data.getProm_level());
                                    model.setProm_name(data.getProm_name());
                                    model.setBuy((data.getBuy() == null) ? null : Long.valueOf("" + data.getBuy()));
                                    model.setGetx((data.getGetx() == null) ? null : Long.valueOf("" + data.getGetx()));
                                    model.setSpend(((data.getSpend() == null) ? null : "" + data.getSpend()));
                                    model.setSavex(((data.getSavex() == null) ? null : "" + data.getSavex()));
                                    model.setDiscount(((data.getDiscount() == null) ? null : "" + data.getDiscount()));
                                    // Only special_price defaults to "0". Spend, savex and
                                    // discount keep null when the server omits them.
                                    model.setSpecial_price(((data.getSpecial_price() == null) ? "0" : "" + data.getSpecial_price()));
                                    model.setMin_qty((data.getMin_qty() == null) ? null : Long.valueOf("" + data.getMin_qty()));
                                    model.setMax_qty((data.getMax_qty() == null) ? null : Long.valueOf("" + data.getMax_qty()));
                                    model.setStart_datetime(data.getStart_datetime());
                                    model.setEnd_datetime(data.getEnd_datetime());
                                    model.setAllow_double_discount((data.getAllow_double_discount() == null) ? 0 : data.getAllow_double_discount());
                                    // is_all is parsed with Long.valueOf straight from the bean
                                    // value, without the "" + concatenation the other fields use.
                                    // A missing value becomes 0.
                                    model.setIs_all((data.getIs_all() == null) ? 0L : Long.valueOf(data.getIs_all()));
                                    model.setRemark(data.getRemark());
                                    model.setCreate_date(data.getCreate_date());
                                    model.setUpdate_date(data.getUpdate_date());
                                    model.setEnabled((data.getEnabled() == null) ? 0 : data.getEnabled());
                                    model.setDel_flag((data.getDel_flag() == null) ? 0 : data.getDel_flag());

                                    // Promotions are matched by promotion_id. Promotion products
                                    // are synced separately below and are matched by
                                    // promotion_product_id.
                                    PROMOTIONS older_promotions = (PROMOTIONS) App.getInstance().getDaoSession().getPROMOTIONSDao().queryBuilder().where(PROMOTIONSDao.Properties.Promotion_id.eq(model.getPromotion_id())).unique();
                                    if (older_promotions == null) {
                                        newpromotions.add(model);
                                    } else {
                                        updatepromotions.add(model);
                                    }
                                }
                                App.getInstance().getDaoSession().getPROMOTIONSDao().insertInTx(newpromotions);
                                App.getInstance().getDaoSession().getPROMOTIONSDao().updateInTx(updatepromotions);

                                /*******************************  更新客户表 ****************************/
                                List<SyncDataModel.DataBean.CustomersBean> customerslist = syncDataModel.getData().getCustomers();
                                int len_customerslist = 0;
                                if (customerslist != null) {
                                    len_customerslist = customerslist.size();
                                }
                                List<CUSTOMERS> newcustomers = new ArrayList<CUSTOMERS>();
                                List<CUSTOMERS> updatecustomers = new ArrayList<CUSTOMERS>();
                                // Customers are written one row at a time rather than in batches,
                                // because each update must be compared with the stored row to
                                // decide which refresh events to post.
                                for (int i = 0; i < len_customerslist; i++) {
                                    SyncDataModel.DataBean.CustomersBean data = customerslist.get(i);
                                    CUSTOMERS model = new CUSTOMERS();
                                    model.setCustomer_id((data.getCustomer_id() == null) ? null : Long.valueOf("" + data.getCustomer_id()));
                                    model.setCompany_id((data.getCompany_id() == null) ? null : Long.valueOf("" + data.getCompany_id()));
                                    model.setOutlet_id((data.getOutlet_id() == null) ? null : Long.valueOf("" + data.getOutlet_id()));
                                    model.setShared((data.getShared() == null) ? 0 : data.getShared());
                                    model.setCustomer_name(data.getCustomer_name());
                                    model.setCustomer_pinyin(data.getCustomer_pinyin());
                                    model.setCustomer_code(data.getCustomer_code());
                                    model.setPassword(data.getPassword());
                                    model.setPhone_number(data.getPhone_number());
                                    model.setAddress(data.getAddress());
                                    model.setDiscount_rate(((data.getDiscount_rate() == null) ? null : "" + data.getDiscount_rate()));
                                    model.setPoint(((data.getPoint() == null) ? null : "" + data.getPoint()));
                                    model.setBalance(((data.getBalance() == null) ? null : "" + data.getBalance()));
                                    model.setUpdate_date(data.getUpdate_date());
                                    model.setExpired_date(data.getExpired_date());
                                    model.setDel_flag((data.getDel_flag() == null) ? 0 : data.getDel_flag());
                                    model.setTime_enabled((data.getTime_enabled() == null) ? 0 : data.getTime_enabled());
                                    model.setTc_balance(((data.getTc_balance() == null) ? null : "" + data.getTc_balance()));
                                    model.setPassword_enabled((data.getPassword_enabled() == null) ? 0 : data.getPassword_enabled());
                                    model.setOn_account_enabled((data.getOn_account_enabled() == null) ? 0 : data.getOn_account_enabled());
                                    model.setBirthday(data.getBirthday());
                                    model.setBirthday_type((data.getBirthday_type() == null) ? 0 : data.getBirthday_type());
                                    model.setEnabled((data.getEnabled() == null) ? 0 : data.getEnabled());
                                    model.setMemo(data.getMemo());
                                    model.setImg_url(data.getImg_url());
                                    CUSTOMERS older_customers = (CUSTOMERS) App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder().where(CUSTOMERSDao.Properties.Customer_id.eq(model.getCustomer_id())).unique();
                                    if (older_customers == null) {
                                        App.getInstance().getDaoSession().getCUSTOMERSDao().insert(model);
                                    } else {
                                        App.getInstance().getDaoSession().getCUSTOMERSDao().update(model);
                                        // If the updated customer is the one currently attached to
                                        // the app, the stored reference is replaced and the UI is
                                        // told to refresh. This compares by id, so a null current
                                        // customer id would throw.
                                        if (App.getInstance().getCustomer() != null && App.getInstance().getCustomer().getCustomer_id().longValue() == model.getCustomer_id().longValue()) {
                                            App.getInstance().setCustomer(model);
                                            BusProvider.getBus().post(new RefreshCustomerEvent());
                                        }
                                        // The selected customer on the main screen is refreshed
                                        // only while no customer is attached to the app. Otherwise
                                        // the check above has already handled it.
                                        if (MainActivity.customer_selected != null && MainActivity.customer_selected.getCustomer_id().longValue() == model.getCustomer_id().longValue() && App.getInstance().getCustomer() == null) {
                                            BusProvider.getBus().post(new RefreshSelectedCustomerBySyncEvent());
                                        }
                                        // A mode change is checked only when all three stored
                                        // flags are non-null. Without this guard, intValue() on an
                                        // old null would throw. The new values are never null,
                                        // because they default to 0 above.
                                        if (older_customers.getTime_enabled() != null && older_customers.getEnabled() != null && older_customers.getShared() != null) {
                                            // Any change to time_enabled, enabled or shared posts
                                            // an event that refreshes the customer screen for this
                                            // id.
                                            if (model.getTime_enabled().intValue() != older_customers.getTime_enabled().intValue() || model.getEnabled().intValue() != older_customers.getEnabled().intValue() || model.getShared().intValue() != older_customers.getShared().intValue()) {
                                                BusProvider.getBus().post(new RefreshCustomerActivitybysyncEvent(model.getCustomer_id()));
                                            }
                                        }
                                        // Balance and point are compared as strings, so "10" and
                                        // "10.0" count as a change. The stored balance and point
                                        // are dereferenced directly here.
                                        if (!older_customers.getBalance().equals(model.getBalance()) || !older_customers.getPoint().equals(model.getPoint())) {
                                            BusProvider.getBus().post(new CustomerSyncNotifyEvent(model.getCustomer_id()));
                                        }
                                    }
                                }

                                /****************************** 促销产品表 *****************************/
                                List<SyncDataModel.DataBean.PromotionproductsBean> promotionproductlist = syncDataModel.getData().getPromotionproducts();
                                int len_promotionproductlist = 0;
                                if (promotionproductlist != null) {
                                    len_promotionproductlist = promotionproductlist.size();
                                }
                                List<PROMOTIONPRODUCTS> newpromotionproducts = new ArrayList<PROMOTIONPRODUCTS>();
                                List<PROMOTIONPRODUCTS> updatepromotionproducts = new ArrayList<PROMOTIONPRODUCTS>();
                                for (int i = 0; i < len_promotionproductlist; i++) {
                                    SyncDataModel.DataBean.PromotionproductsBean data = promotionproductlist.get(i);
                                    PROMOTIONPRODUCTS model = new PROMOTIONPRODUCTS();
                                    model.setPromotion_product_id((data.getPromotion_product_id() == null) ? null : Long.valueOf("" + data.getPromotion_product_id()));
                                    model.setPromotion_id((data.getPromotion_id() == null) ? null : Long.valueOf("" + data.getPromotion_id()));
                                    model.setCompany_id((data.getCompany_id() == null) ? null : Long.valueOf("" + data.getCompany_id()));
                                    model.setOutlet_id((data.getOutlet_id() == null) ? null : Long.valueOf("" + data.getOutlet_id()));
                                    model.setProduct_id((data.getProduct_id() == null) ? null : Long.valueOf("" + data.getProduct_id()));
                                    model.setCreate_date(data.getCreate_date());
                                    model.setUpdate_date(data.getUpdate_date());
                                    model.setDel_flag((data.getDel_flag() == null) ? 0 : data.getDel_flag());

                                    PROMOTIONPRODUCTS older_promotionproducts = (PROMOTIONPRODUCTS) App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().queryBuilder().where(PROMOTIONPRODUCTSDao.Properties.Promotion_product_id.eq(model.getPromotion_product_id())).unique();
                                    if (older_promotionproducts == null) {
                                        newpromotionproducts.add(model);
                                    } else {
                                        updatepromotionproducts.add(model);
                                    }
                                }
                                App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().insertInTx(newpromotionproducts);
                                App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().updateInTx(updatepromotionproducts);

                                /****************************** 仓库存量表 *****************************/
                                List<SyncDataModel.DataBean.StocksBean> stockslist = syncDataModel.getData().getStocks();
                                int len_stockslist = 0;
                                if (stockslist != null) {
                                    len_stockslist = stockslist.size();
                                }
                                List<STOCKS> newstocks = new ArrayList<STOCKS>();
                                List<STOCKS> updatestocks = new ArrayList<STOCKS>();
                                for (int i = 0; i < len_stockslist; i++) {
                                    SyncDataModel.DataBean.StocksBean data = stockslist.get(i);
                                    STOCKS stocks = new STOCKS();
                                    // Stock rows are matched by stock_id, not by product id. The
                                    // quantity is kept as a string, and a missing quantity stays
                                    // null.
                                    stocks.setStock_id((data.getStock_id() == null) ? null : Long.valueOf(data.getStock_id() + ""));
                                    stocks.setCompany_id((data.getCompany_id() == null) ? null : Long.valueOf(data.getCompany_id() + ""));
                                    stocks.setOutlet_id((data.getOutlet_id() == null) ? null : Long.valueOf(data.getOutlet_id() + ""));
                                    stocks.setProduct_id((data.getProduct_id() == null) ? null : Long.valueOf(data.getProduct_id() + ""));
                                    stocks.setQty((data.getQty() == null) ? null : data.getQty() + "");
                                    stocks.setTrans_date(data.getTrans_date());
                                    // The matching query runs inside the same transaction, so rows
                                    // inserted earlier in this sync are visible to it.
                                    STOCKS older_stocks = (STOCKS) App.getInstance().getDaoSession().getSTOCKSDao().queryBuilder().where(STOCKSDao.Properties.Stock_id.eq(stocks.getStock_id())).unique();
                                    if (older_stocks == null) {
                                        newstocks.add(stocks);
                                    } else {
                                        updatestocks.add(stocks);
                                    }
                                }
                                App.getInstance().getDaoSession().getSTOCKSDao().insertInTx(newstocks);
                                App.getInstance().getDaoSession().getSTOCKSDao().updateInTx(updatestocks);

                                /*******************************  更新产品表 ****************************/
                                List<SyncDataModel.DataBean.ProductsBean> productslist = syncDataModel.getData().getProducts();
                                int len_productslist = 0;
                                if (productslist != null) {
                                    len_productslist = productslist.size();
                                }
                                List<PRODUCTS> newProducts = new ArrayList<PRODUCTS>();
                                List<PRODUCTS> updateProducts = new ArrayList<PRODUCTS>();
                                for (int i = 0; i < len_productslist; i++) {
                                    SyncDataModel.DataBean.ProductsBean data = productslist.get(i);
                                    PRODUCTS products = new PRODUCTS();
                                    products.setProduct_id((data.getProduct_id() == null) ? null : Long.valueOf("" + data.getProduct_id()));
                                    products.setCompany_id((data.getCompany_id() == null) ? null : Long.valueOf("" + data.getCompany_id()));
                                    products.setOutlet_id((data.getOutlet_id() == null) ? null : Long.valueOf("" + data.getOutlet_id()));
                                    products.setShared((data.getShared() == null) ? 0 : data.getShared());
                                    products.setCategory_id((data.getCategory_id() == null) ? null : Long.valueOf("" + data.getCategory_id()));
                                    products.setCategory_name(data.getCategory_name());
                                    products.setBrand_id((data.getBrand_id() == null) ? null : Long.valueOf("" + data.getBrand_id()));
                                    products.setBrand_name(data.getBrand_name());
                                    products.setSupplier_id((data.getSupplier_id() == null) ? null : Long.valueOf("" + data.getSupplier_id()));
                                    products.setSupplier_name(data.getSupplier_name());
                                    products.setProduct_name(data.getProduct_name());
                                    products.setPinyin_code(data.getPinyin_code());
                                    products.setBarcode(data.getBarcode());
                                    products.setItem_no(data.getItem_no());
                                    products.setSku(data.getSku());
                                    products.setUnit(data.getUnit());
                                    products.setSupply_price((data.getSupply_price() == null) ? null : data.getSupply_price() + "");
                                    products.setPrice((data.getPrice() == null) ? null : data.getPrice() + "");
                                    products.setWholesale_price((data.getWholesale_price() == null) ? null : data.getWholesale_price() + "");
                                    products.setSize(data.getSize());
                                    products.setVip_price((data.getVip_price() == null) ? null : data.getVip_price() + "");
                                    // A missing VIP discount type defaults to 2, unlike the other
                                    // flags, which default to 0.
                                    products.setVip_discount_type((data.getVip_discount_type() == null) ? 2 : data.getVip_discount_type());
                                    products.setCommission_type((data.getCommission_type() == null) ? 0 : data.getCommission_type());
                                    products.setCommission_rate((data.getCommission_rate() == null) ? "0" : data.getCommission_rate() + "");
                                    products.setCommission_amount((data.getCommission_amount() == null) ? null : data.getCommission_amount() + "");
                                    products.setPoint_rate((data.getPoint_rate() == null) ? 0 : data.getPoint_rate());
                                    products.setPoint_enabled((data.getPoint_enabled() == null) ? 0 : data.getPoint_enabled());
                                    products.setDiscount_enabled((data.getDiscount_enabled() == null) ? 0 : data.getDiscount_enabled());
                                    products.setHave_cust_prop((data.getHave_cust_prop() == null) ? 0 : data.getHave_cust_prop());
                                    products.setCust_props(data.getCust_props());
                                    products.setArt_no(data.getArt_no());
                                    // A missing active value is stored as "OFF". The shop window
                                    // pass below, however, reads the raw server value, not this
                                    // default.
                                    products.setActive((data.getActive() == null) ? "OFF" : data.getActive());
                                    products.setDel_flag((data.getDel_flag() == null) ? 0 : data.getDel_flag());
                                    products.setScale_flag((data.getScale_flag() == null) ? 0 : data.getScale_flag());
                                    products.setProduct_compid(data.getProduct_compid());
                                    products.setGift_enabled((data.getGift_enabled() == null) ? 0 : data.getGift_enabled());
                                    products.setPoint_exchange_enabled((data.getPoint_exchange_enabled() == null) ? 0 : data.getPoint_exchange_enabled());
                                    products.setExchange_point(data.getExchange_point());
                                    products.setOrigin(data.getOrigin());
                                    products.setMakings(data.getMakings());
                                    products.setCust_prop1(data.getCust_prop1());
                                    products.setCust_prop2(data.getCust_prop2());
                                    products.setCust_prop3(data.getCust_prop3());
                                    products.setCust_prop4(data.getCust_prop4());
                                    products.setCust_prop5(data.getCust_prop5());
                                    products.setProduction_date(data.getProduction_date());
                                    products.setSave_days((data.getSave_days() == null) ? null : data.getSave_days() + "");
                                    products.setCpv1_id((data.getCpv1_id() == null) ? null : Long.valueOf("" + data.getCpv1_id()));
                                    products.setCpv2_id((data.getCpv2_id() == null) ? null : Long.valueOf("" + data.getCpv2_id()));
                                    products.setImg_url(data.getImg_url());
                                    // update_time records when the row was written on this device,
                                    // not the server's update date.
                                    products.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                    PRODUCTS older_products = (PRODUCTS) App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Product_id.eq(products.getProduct_id())).unique();
                                    if (older_products == null) {
                                        newProducts.add(products);
                                    } else {
                                        updateProducts.add(products);
                                    }
                                }
                                App.getInstance().getDaoSession().getPRODUCTSDao().insertInTx(newProducts);
                                App.getInstance().getDaoSession().getPRODUCTSDao().updateInTx(updateProducts);

                                /********************************   口味表 *****************************/
                                List<SyncDataModel.DataBean.TastesBean> tastesBeans = syncDataModel.getData().getTastes();
                                int len_tastesBeans = 0;
                                if (tastesBeans != null) {
                                    len_tastesBeans = tastesBeans.size();
                                }
                                List<TASTES> newtastes = new ArrayList<TASTES>();
                                List<TASTES> updatetastes = new ArrayList<TASTES>();
                                for (int i = 0; i < len_tastesBeans; i++) {
                                    SyncDataModel.DataBean.TastesBean data = tastesBeans.get(i);
                                    TASTES TASTES = new TASTES();
                                    // The local variable reuses the entity class name TASTES.
                                    // Inside this loop, TASTES refers to the instance, not the
                                    // type.
                                    TASTES.setId((data.getId() == null) ? null : Long.valueOf(data.getId() + ""));
                                    TASTES.setCompany_id((data.getCompany_id() == null) ? null : Long.valueOf(data.getCompany_id() + ""));
                                    TASTES.setOutlet_id((data.getOutlet_id() == null) ? null : Long.valueOf(data.getOutlet_id() + ""));
                                    TASTES.setTaste_name((data.getTaste_name() == null) ? null : data.getTaste_name() + "");
                                    // Del flag is stored as a string here, "0" when missing, while
                                    // most other tables store it as a number.
                                    TASTES.setDel_flag((data.getDel_flag() == null) ? "0" : data.getDel_flag() + "");
                                    TASTES.setCreate_date(data.getCreate_date());
                                    TASTES.setUpdate_date(data.getUpdate_date());
                                    TASTES.setPrice((data.getPrice() == null) ? null : data.getPrice() + "");
                                    TASTES.setTaste_type((data.getTaste_type() == null) ? 0 : data.getTaste_type());
                                    TASTES older_taste = (TASTES) App.getInstance().getDaoSession().getTASTESDao().queryBuilder().where(TASTESDao.Properties.Id.eq(TASTES.getId())).unique();
                                    if (older_taste == null) {
                                        newtastes.add(TASTES);
                                    } else {
                                        updatetastes.add(TASTES);
                                    }
                                }
                                App.getInstance().getDaoSession().getTASTESDao().insertInTx(newtastes);
                                App.getInstance().getDaoSession().getTASTESDao().updateInTx(updatetastes);


                                /*******************************  更新销售员表 ****************************/
                                List<SyncDataModel.DataBean.EmployeesBean> employeelist = syncDataModel.getData().getEmployees();
                                int len_employeelist = 0;
                                if (employeelist != null) {
                                    len_employeelist = employeelist.size();
                                }
                                List<EMPLOYEES> newemployees = new ArrayList<EMPLOYEES>();
                                List<EMPLOYEES> updateemployees = new ArrayList<EMPLOYEES>();
                                for (int i = 0; i < len_employeelist; i++) {
                                    SyncDataModel.DataBean.EmployeesBean data = employeelist.get(i);
                                    EMPLOYEES model = new EMPLOYEES();
                                    model.setEmployee_id((data.getEmployee_id() == null) ? null : Long.valueOf("" + data.getEmployee_id()));
                                    model.setCompany_id((data.getCompany_id() == null) ? null : Long.valueOf("" + data.getCompany_id()));
                                    model.setOutlet_id((data.getOutlet_id() == null) ? null : Long.valueOf("" + data.getOutlet_id()));
                                    model.setShared((data.getShared() == null) ? 0 : data.getShared());
                                    model.setEmployee_code(data.getEmployee_code());
                                    model.setEmployee_name(data.getEmployee_name());
                                    // The setter name is spelled comission while the bean getter
                                    // is spelled commission. Both names must match their generated
                                    // classes.
                                    model.setSell_comission_rate(data.getSell_commission_rate());
                                    model.setDeposit_commission_rate(data.getDeposit_commission_rate());
                                    model.setEnabled((data.getEnabled() == null) ? 0 : data.getEnabled());
                                    model.setDel_flag((data.getDel_flag() == null) ? 0 : data.getDel_flag());
                                    EMPLOYEES older_employees = (EMPLOYEES) App.getInstance().getDaoSession().getEMPLOYEESDao().queryBuilder().where(EMPLOYEESDao.Properties.Employee_id.eq(model.getEmployee_id())).unique();
                                    if (older_employees == null) {
                                        newemployees.add(model);
                                    } else {
                                        updateemployees.add(model);
                                    }
                                }
                                App.getInstance().getDaoSession().getEMPLOYEESDao().insertInTx(newemployees);
                                App.getInstance().getDaoSession().getEMPLOYEESDao().updateInTx(updateemployees);

                                // This log tag only times the phases: applying the tables, saving
                                // the sync date, and rewriting the quick keys.
                                Log.e("RefreshShopwindowEvent", "calculate-----" + (System.currentTimeMillis() - time1) + "ms");
                                time1 = System.currentTimeMillis();
                                // The server sync date is stored only after every table has been
                                // written, keyed by company id and outlet id. For example, company
                                // 3 and outlet 12 give the key "HAWK_LAST_SYNC_DATE312".
                                Hawk.put("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, syncDataModel.getData().getSync_date());
                                Log.e("RefreshShopwindowEvent", "put-----" + (System.currentTimeMillis() - time1) + "ms");
                                time1 = System.currentTimeMillis();

                                // Remove deleted or deactivated products from the shop window quick keys
                                ShopWindowSettingBean quickkeys = App.getInstance().getQuickkeys();
                                // Walks the raw product payload again, so every product sent as
                                // deleted (del_flag 1) or inactive ("OFF") is removed from every
                                // quick key page. getDel_flag() and getActive() are read from the
                                // bean without null defaults.
                                for (int j = 0; productslist != null && j < productslist.size(); j++) {
                                    if (productslist.get(j).getDel_flag() == 1 || productslist.get(j).getActive().equals("OFF")) {
                                        List<ShopWindowSettingBean.QuickkeysBean> quickkeyslist = quickkeys.getQuickkeys();
                                        for (int k = 0; k < quickkeyslist.size(); k++) {
                                            LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> map = quickkeyslist.get(k).getCategoryBeanMap();
                                            // Only the first entry of each page's map is examined,
                                            // so each quick key page is expected to hold exactly
                                            // one category entry. An empty map would throw
                                            // NoSuchElementException from next().
                                            Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> categoryBeanEntry = map.entrySet().iterator().next();
                                            String id = categoryBeanEntry.getKey();//get the key
                                            List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeanList = categoryBeanEntry.getValue();//get the value
                                            // Removal goes through the iterator. Removing from the
                                            // list inside a for-each loop would throw
                                            // ConcurrentModificationException.
                                            Iterator<ShopWindowSettingBean.QuickkeysBean.CategoryBean> iter = categoryBeanList.iterator();
                                            while (iter.hasNext()) {
                                                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = iter.next();
                                                // Quick key product ids are stored as strings and
                                                // parsed with Long.valueOf. A non-numeric id would
                                                // throw NumberFormatException.
                                                if (productslist.get(j).getProduct_id().longValue() == Long.valueOf(categoryBean.getProduct_id()).longValue()) {
                                                    iter.remove();
                                                }
                                            }
                                            // Puts the same filtered list back under the same key.
                                            // The list was changed in place, and this put does not
                                            // change the order of the LinkedHashMap.
                                            map.put(id, categoryBeanList);
                                            quickkeyslist.get(k).setCategoryBeanMap(map);
                                        }
                                        quickkeys.setQuickkeys(quickkeyslist);
                                    }
                                }
                                // Looks up the single QUICKKEYS settings row for the current
                                // company and outlet. unique() expects at most one such row, and
                                // the next line dereferences it directly.
                                SETTINGS shopwindowsettingsobject = App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id), SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();
                                // Serializes the filtered quick keys back into the settings row,
                                // so the removals survive a restart.
                                shopwindowsettingsobject.setJson(JsonUtils.getShopWindowSettingBeanJson(quickkeys));
                                App.getInstance().getDaoSession().getSETTINGSDao().saveInTx(shopwindowsettingsobject);
                                // Rebuilds the in-memory shop window from the saved settings,
                                // using the main activity instance.
                                SETTINGSDBUtils.getInstance().initshopwindowsetting(MainActivity.getInstance());
                                Log.e("RefreshShopwindowEvent", "save-----" + (System.currentTimeMillis() - time1) + "ms");
                                // Clears the running flag and pops this payload's synctime. This
                                // is what releases the next queued sync thread, so it must stay at
                                // the end of the transaction body, after all tables and quick keys
                                // are written.
                                App.getInstance().setIfsyncrunning(false);
                                // Guarded so an already emptied list does not throw on remove(0).
                                if (App.getInstance().getSynctimelist().size() != 0) {
                                    App.getInstance().getSynctimelist().remove(0);
                                }

                                // The toast and the dialog must be handled on the main thread. The
                                // async transaction thread only emits one value, and observeOn
                                // hands it over.
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        e.onNext(true);
                                    }
                                }).observeOn(AndroidSchedulers.mainThread())//指定主线程
                                        .subscribe(new Observer<Object>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Object object) {
                                                // Success feedback appears only when the sync was
                                                // started from the data sync settings screen and its
                                                // progress dialog is still showing. Background syncs
                                                // finish silently.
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
                        // Checked right after queuing. The async transaction has usually not
                        // finished yet, so the head still equals now and the loop goes on sleeping
                        // instead of breaking.
                        if ((App.getInstance().getSynctimelist().size() != 0 && App.getInstance().getSynctimelist().get(0) != now) || App.getInstance().getSynctimelist().size() == 0) {
                            break;
                        }
                    }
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
