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
import cn.calsato.entity.CUSTOMERCHANGES;
import cn.calsato.entity.CUSTOMERCHANGESDao;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.PAYRECORDSDao;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.utils.CalculationUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import android.os.Environment;
import android.text.TextUtils;
import cn.calsato.constants.ImageUrlConstants;
import cn.calsato.event.RefreshShopwindowEvent;
import cn.calsato.utils.SDFileUtils;
import android.app.Activity;
import android.content.Intent;
import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.event.AddGoodBySyncEvent;
import cn.calsato.ui.activity.ProductsandStockActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetOutletSettingModel;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;

/**
 * Writes a downloaded sync payload into the local greenDAO tables, one payload at a time, in the
 * order of the app's shared sync-time queue.
 */
public class SyncDBUtils
{
    private static long wastetime=0;
    /**
     * Queues one download sync for the payload stamped with synctime. The caller must add synctime
     * to App's sync-time list before calling. If the list is empty when the worker thread first
     * checks it, the thread ends without writing anything.
     */
    public static void syncdownload(final SyncDataModel syncDataModel,final long synctime)
    {
        Log.e("syncdownload",synctime+"");
        //如果有别的下载同步正在进行 则需要等待同步完成
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Single-slot holder, so the anonymous inner class can flip the "started"
                        // flag. It is created non-null, so the null check below always passes.
                        List<Boolean> ifSameFlag=new ArrayList<>();
                        ifSameFlag.add(false);//用于标志本任务是否已经发起
                        // Polls the queue until this payload is at its head. It then hands the
                        // work to the async session once and returns, or exits as soon as the
                        // queue is empty.
                        while(true)
                        {
                            boolean flag=true;
                            if(ifSameFlag!=null)
                                flag=ifSameFlag.get(0);
                            if(App.getInstance().getSynctimelist().size()==0){
                                break;}
                            // Only the payload whose synctime sits at the head of the list may
                            // run, so payloads are written in the order they were queued. The flag
                            // keeps one payload from being submitted twice while it is still at
                            // the head.
                            if(App.getInstance().getSynctimelist().size()!=0&&App.getInstance().getSynctimelist().get(0)==synctime&&!flag){
                                ifSameFlag.set(0,true);//标记本任务已发起
                                // The transaction runs on greenDAO's async session thread, and
                                // this call returns right after queuing it. Everything inside
                                // commits or rolls back as one unit. An exception in any step
                                // discards the earlier steps' writes too.
                                App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                                    @Override
                                    public void run() {
                                        Long startTime=System.currentTimeMillis();
                                        //开始事物
                                        //1.更新用户信息
                                        List<SyncDataModel.DataBean.UsersBean> usersBeen=syncDataModel.getData().getUsers();
                                        List<USERS> users_toupdate=new ArrayList<USERS>();//做更新需要的对象
                                        List<USERS> users_toinsert=new ArrayList<USERS>();
                                        // A null list from the server counts as empty, so a
                                        // section missing from the payload skips that table.
                                        for(int i=0,size= usersBeen==null?0: usersBeen.size();i<size;i++){
                                            SyncDataModel.DataBean.UsersBean usersBean= usersBeen.get(i);
                                            USERS users=new USERS();
                                            // Going through a string converts any boxed numeric
                                            // type to Long. For example, Integer 7 becomes "7" and
                                            // then 7L. A value rendered with a fraction, such as
                                            // "7.0", throws NumberFormatException and aborts the
                                            // whole transaction.
                                            users.setUser_id(usersBean.getUser_id()==null?null:Long.valueOf(usersBean.getUser_id()+""));
                                            users.setCompany_id(usersBean.getCompany_id()==null?null:Long.valueOf(usersBean.getCompany_id()+""));
                                            users.setOutlet_id(usersBean.getOutlet_id()==null?null:Long.valueOf(usersBean.getOutlet_id()+""));
                                            users.setEmail(usersBean.getEmail());
                                            users.setPhone_number(usersBean.getPhone_number());
                                            users.setUsername(usersBean.getUsername());
                                            users.setPassword(usersBean.getPassword());
                                            users.setFirst_name(usersBean.getFirst_name());
                                            users.setLast_name(usersBean.getLast_name());
                                            users.setRole_name(usersBean.getRole_name());
                                            // The entity stores booleans as "1"/"0" strings. A
                                            // missing value counts as "0", so an absent enabled
                                            // flag becomes disabled.
                                            users.setEnabled(usersBean.getEnabled()==null?"0":(usersBean.getEnabled()==true?"1":"0"));
                                            users.setDel_flag(usersBean.getDel_flag()==null?"0":(usersBean.getDel_flag()==true?"1":"0"));
                                            // Each row is looked up by its server id to choose
                                            // insert or update. unique() throws if more than one
                                            // local row has that id.
                                            USERS tempUSER=App.getInstance().getDaoSession().getUSERSDao().queryBuilder().where(USERSDao.Properties.User_id.eq(users.getUser_id())).unique();
                                            if(tempUSER==null)
                                            {
                                                users_toinsert.add(users);
                                            }else{
                                                users_toupdate.add(users);
                                            }
                                        }
                                        // Rows are split first and written in batches, which keeps
                                        // the database calls per table to two.
                                        App.getInstance().getDaoSession().getUSERSDao().insertInTx(users_toinsert);//首先保存insert的user
                                        App.getInstance().getDaoSession().getUSERSDao().updateInTx(users_toupdate);//保存update的user
                                        //2.更新服务卡
                                        List<SyncDataModel.DataBean.TimecardproductsBean>timecardproductsBeen=syncDataModel.getData().getTimecardproducts();
                                        List<TIMECARDPRODUCTS> timecardproductsList_toupdate=new ArrayList<>();
                                        List<TIMECARDPRODUCTS> timecardproductsList_toinsert=new ArrayList<>();
                                        for(int i=0,size=timecardproductsBeen==null?0:timecardproductsBeen.size();i<size;i++){
                                            SyncDataModel.DataBean.TimecardproductsBean timecardproductsBean=timecardproductsBeen.get(i);
                                            TIMECARDPRODUCTS timecardproducts=new TIMECARDPRODUCTS();
                                            timecardproducts.setId(timecardproductsBean.getId()==null?null:Long.valueOf(timecardproductsBean.getId()+""));
                                            timecardproducts.setCompany_id(timecardproductsBean.getCompany_id()==null?null:Long.valueOf(timecardproductsBean.getCompany_id()+""));
                                            timecardproducts.setOutlet_id(timecardproductsBean.getOutlet_id()==null?null:Long.valueOf(timecardproductsBean.getOutlet_id()+""));
                                            timecardproducts.setCustomer_id(timecardproductsBean.getCustomer_id()==null?null:Long.valueOf(timecardproductsBean.getCustomer_id()+""));
                                            timecardproducts.setProduct_id(timecardproductsBean.getProduct_id()==null?null:Long.valueOf(timecardproductsBean.getProduct_id()+""));
                                            timecardproducts.setUnit(timecardproductsBean.getUnit());
                                            // Money and quantity fields are stored as strings. For
                                            // example, price 12.5 is stored as "12.5", and a
                                            // missing price is stored as "0".
                                            timecardproducts.setPrice(timecardproductsBean.getPrice()==null?"0":(timecardproductsBean.getPrice()+""));
                                            timecardproducts.setUnit_price(timecardproductsBean.getUnit_price()==null?"0":(timecardproductsBean.getUnit_price()+""));
                                            // A missing count becomes 0, so a card with unknown
                                            // total times reads as zero remaining uses.
                                            timecardproducts.setTimes(timecardproductsBean.getTimes()==null?0:Long.valueOf(timecardproductsBean.getTimes()+""));
                                            timecardproducts.setUsed_times(timecardproductsBean.getUsed_times()==null?0L:Long.valueOf(timecardproductsBean.getUsed_times()+""));
                                            timecardproducts.setExpiry_date(timecardproductsBean.getExpiry_date());
                                            timecardproducts.setCreate_date(timecardproductsBean.getCreate_date());
                                            timecardproducts.setUpdate_date(timecardproductsBean.getUpdate_date());
                                            timecardproducts.setUser_id(timecardproductsBean.getUser_id()==null?null:Long.valueOf(timecardproductsBean.getUser_id()+""));
                                            timecardproducts.setDel_flag(timecardproductsBean.getDel_flag()==null?0:timecardproductsBean.getDel_flag());
                                            timecardproducts.setProduct_compid(timecardproductsBean.getProduct_compid());
                                            timecardproducts.setType(timecardproductsBean.getType()==null?0:timecardproductsBean.getType());
                                            timecardproducts.setTime_card_name(timecardproductsBean.getTime_card_name());
                                            timecardproducts.setValid_days(timecardproductsBean.getValid_days()==null?null:Long.valueOf(timecardproductsBean.getValid_days()+""));
                                            TIMECARDPRODUCTS tempTC=App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().queryBuilder().where(TIMECARDPRODUCTSDao.Properties.Id.eq(timecardproducts.getId())).unique();
                                            if(tempTC==null)
                                            {timecardproductsList_toinsert.add(timecardproducts);}
                                            else
                                            {timecardproductsList_toupdate.add(timecardproducts);}
                                        }
                                        App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().insertInTx(timecardproductsList_toinsert);
                                        App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().updateInTx(timecardproductsList_toupdate);
                                        //3.优惠卡更新
                                        List<SyncDataModel.DataBean.PromotionsBean> promotionsBeen=syncDataModel.getData().getPromotions();
                                        List<PROMOTIONS> promotionsList_toinsert=new ArrayList<>();
                                        List<PROMOTIONS> promotionsList_toupdate=new ArrayList<>();
                                        for(int i=0,size=promotionsBeen==null?0:promotionsBeen.size();i<size;i++){
                                            SyncDataModel.DataBean.PromotionsBean promotionsBean=promotionsBeen.get(i);
                                            PROMOTIONS promotions=new PROMOTIONS();
                                            promotions.setPromotion_id(promotionsBean.getPromotion_id()==null?null:Long.valueOf(promotionsBean.getPromotion_id()+""));
                                            promotions.setCompany_id(promotionsBean.getCompany_id()==null?null:Long.valueOf(promotionsBean.getCompany_id()+""));
                                            promotions.setOutlet_id(promotionsBean.getOutlet_id()==null?null:Long.valueOf(promotionsBean.getOutlet_id()+""));
                                            promotions.setShared(promotionsBean.getShared()==null?0:promotionsBean.getShared());
                                            promotions.setProm_type(promotionsBean.getProm_type()==null?0:promotionsBean.getProm_type());
                                            promotions.setProm_level(promotionsBean.getProm_level());
                                            promotions.setProm_name(promotionsBean.getProm_name());
                                            promotions.setBuy(promotionsBean.getBuy()==null?null:Long.valueOf(promotionsBean.getBuy()+""));
                                            promotions.setGetx(promotionsBean.getGetx()==null?null:Long.valueOf(promotionsBean.getGetx()+""));
                                            promotions.setSpend(promotionsBean.getSpend()==null?null:(promotionsBean.getSpend()+""));
                                            promotions.setSavex(promotionsBean.getSavex()==null?null:(promotionsBean.getSavex()+""));
                                            promotions.setDiscount(promotionsBean.getDiscount()==null?null:(promotionsBean.getDiscount()+""));
                                            // special_price defaults to "0" when absent. spend,
                                            // savex and discount stay null instead.
                                            promotions.setSpecial_price(promotionsBean.getSpecial_price()==null?"0":(promotionsBean.getSpecial_price()+""));
                                            promotions.setMin_qty(promotionsBean.getMin_qty()==null?null:Long.valueOf(promotionsBean.getMin_qty()+""));
                                            promotions.setMax_qty(promotionsBean.getMax_qty()==null?null:Long.valueOf(promotionsBean.getMax_qty()+""));
                                            promotions.setStart_datetime(promotionsBean.getStart_datetime());
                                            promotions.setEnd_datetime(promotionsBean.getEnd_datetime());
                                            promotions.setAllow_double_discount(promotionsBean.getAllow_double_discount()==null?0:promotionsBean.getAllow_double_discount());
                                            // is_all goes through Long.valueOf directly. Null
                                            // means 0, which excludes the promotion from the "all
                                            // products" case.
                                            promotions.setIs_all(promotionsBean.getIs_all()==null?0:Long.valueOf(promotionsBean.getIs_all()));
                                            promotions.setRemark(promotionsBean.getRemark());
                                            promotions.setCreate_date(promotionsBean.getCreate_date());
                                            promotions.setUpdate_date(promotionsBean.getUpdate_date());
                                            promotions.setEnabled(promotionsBean.getEnabled()==null?0:promotionsBean.getEnabled());
                                            promotions.setDel_flag(promotionsBean.getDel_flag()==null?0:promotionsBean.getDel_flag());
                                            PROMOTIONS tempPROMOTIONS=App.getInstance().getDaoSession().getPROMOTIONSDao().queryBuilder().where(PROMOTIONSDao.Properties.Promotion_id.eq(promotions.getPromotion_id())).unique();
                                            if(tempPROMOTIONS==null)
                                            {promotionsList_toinsert.add(promotions);}
                                            else
                                            {promotionsList_toupdate.add(promotions);}
                                        }
                                        App.getInstance().getDaoSession().getPROMOTIONSDao().insertInTx(promotionsList_toinsert);
                                        App.getInstance().getDaoSession().getPROMOTIONSDao().updateInTx(promotionsList_toupdate);
                                        //4.客户更新
                                        List<SyncDataModel.DataBean.CustomersBean> customersBeen=syncDataModel.getData().getCustomers();
                                        List<CUSTOMERS> current_customers_from_server=new ArrayList<CUSTOMERS>();
                                        List<CUSTOMERS> current_customers_to_update=new ArrayList<CUSTOMERS>();
                                        // Customers are written one at a time, not batched. Each
                                        // update is compared with the row it replaces
                                        // (tempCUSTOMER) so the UI can be told what changed.
                                        for(int i=0,size=customersBeen==null?0:customersBeen.size();i<size;i++){
                                            SyncDataModel.DataBean.CustomersBean customersBean=customersBeen.get(i);
                                            CUSTOMERS customers=new CUSTOMERS();
                                            customers.setCustomer_id(customersBean.getCustomer_id()==null?null:Long.valueOf(customersBean.getCustomer_id()+""));
                                            customers.setCompany_id(customersBean.getCompany_id()==null?null:Long.valueOf(customersBean.getCompany_id()+""));
                                            customers.setOutlet_id(customersBean.getOutlet_id()==null?null:Long.valueOf(customersBean.getOutlet_id()+""));
                                            customers.setShared(customersBean.getShared()==null?0:customersBean.getShared());
                                            customers.setCustomer_name(customersBean.getCustomer_name());
                                            customers.setCustomer_pinyin(customersBean.getCustomer_pinyin());
                                            customers.setCustomer_code(customersBean.getCustomer_code());
                                            customers.setPassword(customersBean.getPassword());
                                            customers.setPhone_number(customersBean.getPhone_number());
                                            customers.setAddress(customersBean.getAddress());
                                            customers.setDiscount_rate(customersBean.getDiscount_rate()==null?null:(customersBean.getDiscount_rate()+""));
                                            customers.setPoint(customersBean.getPoint()==null?null:(customersBean.getPoint()+""));
                                            customers.setBalance(customersBean.getBalance()==null?null:(customersBean.getBalance()+""));
                                            customers.setUpdate_date(customersBean.getUpdate_date());
                                            customers.setExpired_date(customersBean.getExpired_date());
                                            customers.setDel_flag(customersBean.getDel_flag()==null?0:customersBean.getDel_flag());
                                            customers.setTime_enabled(customersBean.getTime_enabled()==null?0:customersBean.getTime_enabled());
                                            customers.setTc_balance(customersBean.getTc_balance()==null?null:(customersBean.getTc_balance()+""));
                                            customers.setPassword_enabled(customersBean.getPassword_enabled()==null?0:customersBean.getPassword_enabled());
                                            customers.setOn_account_enabled(customersBean.getOn_account_enabled()==null?0:customersBean.getOn_account_enabled());
                                            customers.setBirthday(customersBean.getBirthday());
                                            customers.setBirthday_type(customersBean.getBirthday_type()==null?0:customersBean.getBirthday_type());
                                            customers.setEnabled(customersBean.getEnabled()==null?0:customersBean.getEnabled());
                                            customers.setMemo(customersBean.getMemo());
                                            customers.setImg_url(customersBean.getImg_url());
                                            //查询是否存在此客户 如果存在则更新，不存在则新增
                                            CUSTOMERS tempCUSTOMER=App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder().where(CUSTOMERSDao.Properties.Customer_id.eq(customers.getCustomer_id())).unique();
                                            if(tempCUSTOMER==null)
                                            {
                                                App.getInstance().getDaoSession().getCUSTOMERSDao().insert(customers);
                                            }else
                                            {
                                                App.getInstance().getDaoSession().getCUSTOMERSDao().update(customers);
                                                //将服务器上更新了的客户信息推送给客户页面
                                                if(App.getInstance().getCustomer()!=null&&App.getInstance().getCustomer().getCustomer_id().longValue()==customers.getCustomer_id().longValue())
                                                {
                                                    App.getInstance().setCustomer(customers);
                                                    BusProvider.getBus().post(new RefreshCustomerEvent());
                                                }
                                                // The sales page is notified only when no customer
                                                // is held in App. Otherwise the event above already
                                                // covers the refresh.
                                                if(MainActivity.customer_selected!=null&&MainActivity.customer_selected.getCustomer_id().longValue()==customers.getCustomer_id().longValue()&&App.getInstance().getCustomer()==null)
                                                {
                                                    //销售页面选中的客户被更新时通知刷新
                                                    BusProvider.getBus().post(new RefreshSelectedCustomerBySyncEvent());
                                                }
                                                // Old rows with any of these flags null are skipped.
                                                // The new values default to 0 when absent, so the
                                                // comparison is between the stored int and the
                                                // server value or 0.
                                                if(tempCUSTOMER.getTime_enabled()!=null&&tempCUSTOMER.getEnabled()!=null&&tempCUSTOMER.getShared()!=null&&(customers.getTime_enabled().intValue()!=tempCUSTOMER.getTime_enabled().intValue()||customers.getEnabled().intValue()!=tempCUSTOMER.getEnabled().intValue()||customers.getShared().intValue()!=tempCUSTOMER.getShared().intValue())){
                                                    BusProvider.getBus().post(new RefreshCustomerActivitybysyncEvent(customers.getCustomer_id()));
                                                }
                                                // Balance and points are compared as strings. For
                                                // example, "10.0" against "10" counts as a change
                                                // and posts the notify event.
                                                if(!(tempCUSTOMER.getBalance().equals(customers.getBalance()))||!(tempCUSTOMER.getPoint().equals(customers.getPoint()))){
                                                    BusProvider.getBus().post(new CustomerSyncNotifyEvent(customers.getCustomer_id()));
                                                }
                                            }
                                        }
                                        //5.促销产品
                                        List<SyncDataModel.DataBean.PromotionproductsBean>promotionproductsBeen=syncDataModel.getData().getPromotionproducts();
                                        List<PROMOTIONPRODUCTS>promotionproducts_to_insert=new ArrayList<PROMOTIONPRODUCTS>();
                                        List<PROMOTIONPRODUCTS>promotionproducts_to_update=new ArrayList<PROMOTIONPRODUCTS>();
                                        // Promotion product links are upserted by their own id.
                                        // Deleted links arrive as rows with del_flag set and are
                                        // updated, not removed.
                                        for(int i=0,size=promotionproductsBeen==null?0:promotionproductsBeen.size();i<size;i++){
                                            SyncDataModel.DataBean.PromotionproductsBean promotionproductsBean=promotionproductsBeen.get(i);
                                            PROMOTIONPRODUCTS promotionproducts=new PROMOTIONPRODUCTS();
                                            promotionproducts.setPromotion_product_id(promotionproductsBean.getPromotion_product_id()==null?null:Long.valueOf(promotionproductsBean.getPromotion_product_id()+""));
                                            promotionproducts.setPromotion_id(promotionproductsBean.getPromotion_id()==null?null:Long.valueOf(promotionproductsBean.getPromotion_id()+""));
                                            promotionproducts.setCompany_id(promotionproductsBean.getCompany_id()==null?null:Long.valueOf(promotionproductsBean.getCompany_id()+""));
                                            promotionproducts.setOutlet_id(promotionproductsBean.getOutlet_id()==null?null:Long.valueOf(promotionproductsBean.getOutlet_id()+""));
                                            promotionproducts.setProduct_id(promotionproductsBean.getProduct_id()==null?null:Long.valueOf(promotionproductsBean.getProduct_id()+""));
                                            promotionproducts.setCreate_date(promotionproductsBean.getCreate_date());
                                            promotionproducts.setUpdate_date(promotionproductsBean.getUpdate_date());
                                            promotionproducts.setDel_flag(promotionproductsBean.getDel_flag()==null?0:promotionproductsBean.getDel_flag());
                                            PROMOTIONPRODUCTS tempPROMOTIONPRODUCTS=App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().queryBuilder().where(PROMOTIONPRODUCTSDao.Properties.Promotion_product_id.eq(promotionproducts.getPromotion_product_id())).unique();
                                            if(tempPROMOTIONPRODUCTS==null)
                                            {
                                                promotionproducts_to_insert.add(promotionproducts);
                                            }else
                                            {
                                                promotionproducts_to_update.add(promotionproducts);
                                            }
                                        }
                                        App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().insertInTx(promotionproducts_to_insert);
                                        App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().updateInTx(promotionproducts_to_update);
                                        //6.产品库存
                                        List<SyncDataModel.DataBean.StocksBean>stocksBeen=syncDataModel.getData().getStocks();
                                        List<STOCKS>stocks_to_insert=new ArrayList<STOCKS>();
                                        List<STOCKS>stocks_to_update=new ArrayList<STOCKS>();
                                        for(int i=0,size=stocksBeen==null?0:stocksBeen.size();i<size;i++){
                                            SyncDataModel.DataBean.StocksBean stocksBean=stocksBeen.get(i);
                                            STOCKS stocks=new STOCKS();
                                            stocks.setStock_id(stocksBean.getStock_id()==null?null:Long.valueOf(stocksBean.getStock_id()+""));
                                            stocks.setCompany_id(stocksBean.getCompany_id()==null?null:Long.valueOf(stocksBean.getCompany_id()+""));
                                            stocks.setOutlet_id(stocksBean.getOutlet_id()==null?null:Long.valueOf(stocksBean.getOutlet_id()+""));
                                            stocks.setProduct_id(stocksBean.getProduct_id()==null?null:Long.valueOf(stocksBean.getProduct_id()+""));
                                            // Quantity is kept as a string, and a missing qty
                                            // stays null, not "0".
                                            stocks.setQty(stocksBean.getQty()==null?null:(stocksBean.getQty()+""));
                                            stocks.setTrans_date(stocksBean.getTrans_date());
                                            STOCKS tempSTOCKS=App.getInstance().getDaoSession().getSTOCKSDao().queryBuilder().where(STOCKSDao.Properties.Stock_id.eq(stocks.getStock_id())).unique();
                                            if(tempSTOCKS==null)
                                            {
                                                stocks_to_insert.add(stocks);
                                            }else
                                            {
                                                stocks_to_update.add(stocks);
                                            }
                                        }
                                        App.getInstance().getDaoSession().getSTOCKSDao().insertInTx(stocks_to_insert);
                                        App.getInstance().getDaoSession().getSTOCKSDao().updateInTx(stocks_to_update);
                                        //7.产品信息
                                        List<SyncDataModel.DataBean.ProductsBean> productsBeen=syncDataModel.getData().getProducts();//当前从服务端读取到的产品信息
                                        List<PRODUCTS> current_products_from_server=new ArrayList<PRODUCTS>();
                                        List<PRODUCTS> current_products_to_update=new ArrayList<PRODUCTS>();
                                        for(int i=0,size=productsBeen==null?0:productsBeen.size();i<size;i++){
                                            SyncDataModel.DataBean.ProductsBean productsBean=productsBeen.get(i);
                                            PRODUCTS products=new PRODUCTS();
                                            products.setProduct_id(productsBean.getProduct_id()==null?null:Long.valueOf(productsBean.getProduct_id()+""));
                                            products.setCompany_id(productsBean.getCompany_id()==null?null:Long.valueOf(productsBean.getCompany_id()+""));
                                            products.setOutlet_id(productsBean.getOutlet_id()==null?null:Long.valueOf(productsBean.getOutlet_id()+""));
                                            products.setShared(productsBean.getShared()==null?0:productsBean.getShared());
                                            products.setCategory_id(productsBean.getCategory_id()==null?null:Long.valueOf(productsBean.getCategory_id()+""));
                                            products.setCategory_name(productsBean.getCategory_name());
                                            products.setBrand_id(productsBean.getBrand_id()==null?null:Long.valueOf(productsBean.getBrand_id()+""));
                                            products.setBrand_name(productsBean.getBrand_name());
                                            products.setSupplier_id(productsBean.getSupplier_id()==null?null:Long.valueOf(productsBean.getSupplier_id()+""));
                                            products.setSupplier_name(productsBean.getSupplier_name());
                                            products.setProduct_name(productsBean.getProduct_name());
                                            products.setPinyin_code(productsBean.getPinyin_code());
                                            products.setBarcode(productsBean.getBarcode());
                                            products.setItem_no(productsBean.getItem_no());
                                            products.setSku(productsBean.getSku());
                                            products.setUnit(productsBean.getUnit());
                                            products.setSupply_price(productsBean.getSupply_price()==null?null:(productsBean.getSupply_price()+""));
                                            products.setPrice(productsBean.getPrice()==null?null:(productsBean.getPrice()+""));
                                            products.setWholesale_price(productsBean.getWholesale_price()==null?null:(productsBean.getWholesale_price()+""));
                                            products.setSize(productsBean.getSize());
                                            products.setVip_price(productsBean.getVip_price()==null?null:(productsBean.getVip_price()+""));
                                            // vip_discount_type defaults to 2 when absent, unlike
                                            // the other flags here, which default to 0.
                                            products.setVip_discount_type(productsBean.getVip_discount_type()==null?2:productsBean.getVip_discount_type());
                                            products.setCommission_type(productsBean.getCommission_type()==null?0:productsBean.getCommission_type());
                                            products.setCommission_rate(productsBean.getCommission_rate()==null?"0":(productsBean.getCommission_rate()+""));
                                            products.setCommission_amount(productsBean.getCommission_amount()==null?null:(productsBean.getCommission_amount()+""));
                                            //entity中为基本类型 为空时设置为0
                                            if(productsBean.getPoint_rate()==null)
                                            {
                                                products.setPoint_rate(0.0);
                                            }else{
                                                products.setPoint_rate(productsBean.getPoint_rate());
                                            }
                                            products.setPoint_enabled(productsBean.getPoint_enabled()==null?0:productsBean.getPoint_enabled());
                                            products.setDiscount_enabled(productsBean.getDiscount_enabled()==null?0:productsBean.getDiscount_enabled());
                                            products.setHave_cust_prop(productsBean.getHave_cust_prop()==null?0:productsBean.getHave_cust_prop());
                                            products.setCust_props(productsBean.getCust_props());
                                            products.setArt_no(productsBean.getArt_no());
                                            // A missing active value is treated as "OFF". The
                                            // quick-key cleanup below then removes such a product
                                            // from the keyboard.
                                            products.setActive(productsBean.getActive()==null?"OFF":productsBean.getActive());
                                            products.setDel_flag(productsBean.getDel_flag()==null?0:productsBean.getDel_flag());
                                            products.setScale_flag(productsBean.getScale_flag()==null?0:productsBean.getScale_flag());
                                            products.setProduct_compid(productsBean.getProduct_compid());
                                            products.setGift_enabled(productsBean.getGift_enabled()==null?0:productsBean.getGift_enabled());
                                            products.setPoint_exchange_enabled(productsBean.getPoint_exchange_enabled()==null?0:productsBean.getPoint_exchange_enabled());
                                            products.setExchange_point(productsBean.getExchange_point());
                                            products.setOrigin(productsBean.getOrigin());
                                            products.setMakings(productsBean.getMakings());
                                            products.setCust_prop1(productsBean.getCust_prop1());
                                            products.setCust_prop2(productsBean.getCust_prop2());
                                            products.setCust_prop3(productsBean.getCust_prop3());
                                            products.setCust_prop4(productsBean.getCust_prop4());
                                            products.setCust_prop5(productsBean.getCust_prop5());
                                            products.setProduction_date(productsBean.getProduction_date());
                                            products.setSave_days(productsBean.getSave_days()==null?null:(productsBean.getSave_days()+""));
                                            products.setCpv1_id(productsBean.getCpv1_id()==null?null:Long.valueOf(productsBean.getCpv1_id()+""));
                                            products.setCpv2_id(productsBean.getCpv2_id()==null?null:Long.valueOf(productsBean.getCpv2_id()+""));
                                            products.setImg_url(productsBean.getImg_url());
                                            // update_time is the device's clock at sync time, not
                                            // a server value.
                                            products.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));//也存一份更新时间
                                            PRODUCTS tempPRODUCTS= App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Product_id.eq(products.getProduct_id())).unique();
                                            if(tempPRODUCTS==null)
                                            {current_products_from_server.add(products);}
                                            else
                                            {
                                                current_products_to_update.add(products);
                                            }
                                        }
                                        // Products are inserted or updated in full before the
                                        // quick-key cleanup below reads productsBeen again.
                                        App.getInstance().getDaoSession().getPRODUCTSDao().insertInTx(current_products_from_server);
                                        App.getInstance().getDaoSession().getPRODUCTSDao().updateInTx(current_products_to_update);
                                        //8.口味信息
                                        List<SyncDataModel.DataBean.TastesBean>tastesBeen=syncDataModel.getData().getTastes();//当前从服务端读取到的口味信息
                                        List<TASTES>tastes_new_from_server=new ArrayList<TASTES>();
                                        List<TASTES>tastes_to_update=new ArrayList<TASTES>();
                                        for(int i=0,size=tastesBeen==null?0:tastesBeen.size();i<size;i++){
                                            SyncDataModel.DataBean.TastesBean tastesBean=tastesBeen.get(i);
                                            TASTES tastes=new TASTES();
                                            tastes.setId(tastesBean.getId()==null?null:Long.valueOf(tastesBean.getId()+""));
                                            tastes.setCompany_id(tastesBean.getCompany_id()==null?null:Long.valueOf(tastesBean.getCompany_id()+""));
                                            tastes.setOutlet_id(tastesBean.getOutlet_id()==null?null:Long.valueOf(tastesBean.getOutlet_id()+""));
                                            tastes.setTaste_name(tastesBean.getTaste_name());
                                            tastes.setDel_flag(tastesBean.getDel_flag()==null?"0":(tastesBean.getDel_flag()+""));
                                            tastes.setCreate_date(tastesBean.getCreate_date());
                                            tastes.setUpdate_date(tastesBean.getUpdate_date());
                                            tastes.setPrice(tastesBean.getPrice()==null?null:(tastesBean.getPrice()+""));
                                            // A missing taste_type becomes 0, while a missing
                                            // del_flag becomes the string "0".
                                            tastes.setTaste_type(tastesBean.getTaste_type()==null?0:tastesBean.getTaste_type());
                                            TASTES temp_TASTE= App.getInstance().getDaoSession().getTASTESDao().queryBuilder().where(TASTESDao.Properties.Id.eq(tastes.getId())).unique();
                                            if(temp_TASTE==null)
                                            {tastes_new_from_server.add(tastes);}
                                            else
                                            {tastes_to_update.add(tastes);}
                                        }
                                        App.getInstance().getDaoSession().getTASTESDao().insertInTx(tastes_new_from_server);
                                        App.getInstance().getDaoSession().getTASTESDao().updateInTx(tastes_to_update);
                                        //9.店员信息
                                        List<SyncDataModel.DataBean.EmployeesBean>employeesBeen=syncDataModel.getData().getEmployees();//当前从服务端读取到的店员信息
                                        List<EMPLOYEES>employees_new_from_server=new ArrayList<EMPLOYEES>();
                                        List<EMPLOYEES>employees_to_update=new ArrayList<EMPLOYEES>();
                                        for(int i=0,size=employeesBeen==null?0:employeesBeen.size();i<size;i++){
                                            SyncDataModel.DataBean.EmployeesBean employeesBean=employeesBeen.get(i);
                                            EMPLOYEES employees=new EMPLOYEES();
                                            employees.setEmployee_id(employeesBean.getEmployee_id()==null?null:Long.valueOf(employeesBean.getEmployee_id()+""));
                                            employees.setCompany_id(employeesBean.getCompany_id()==null?null:Long.valueOf(employeesBean.getCompany_id()+""));
                                            employees.setOutlet_id(employeesBean.getOutlet_id()==null?null:Long.valueOf(employeesBean.getOutlet_id()+""));
                                            employees.setShared(employeesBean.getShared()==null?0:employeesBean.getShared());
                                            employees.setEmployee_code(employeesBean.getEmployee_code());
                                            employees.setEmployee_name(employeesBean.getEmployee_name());
                                            // Commission rates are copied as given, with no
                                            // default, so they can be null.
                                            employees.setSell_comission_rate(employeesBean.getSell_commission_rate());
                                            employees.setDeposit_commission_rate(employeesBean.getDeposit_commission_rate());
                                            employees.setEnabled(employeesBean.getEnabled()==null?0:employeesBean.getEnabled());
                                            employees.setDel_flag(employeesBean.getDel_flag()==null?0:employeesBean.getDel_flag());
                                            EMPLOYEES temp_EMPLOYEES=App.getInstance().getDaoSession().getEMPLOYEESDao().queryBuilder().where(EMPLOYEESDao.Properties.Employee_id.eq(employees.getEmployee_id())).unique();
                                            if(temp_EMPLOYEES==null)
                                            {
                                                employees_new_from_server.add(employees);
                                            }
                                            else
                                            {
                                                employees_to_update.add(employees);
                                            }
                                        }
                                        App.getInstance().getDaoSession().getEMPLOYEESDao().insertInTx(employees_new_from_server);
                                        App.getInstance().getDaoSession().getEMPLOYEESDao().updateInTx(employees_to_update);
                                        // The three timing logs measure the table writes, the Hawk
                                        // save and the quick-key save separately.
                                        Log.e("RefreshShopwindowEvent","calculate-----"+(System.currentTimeMillis()-startTime)+"ms");
                                        Long laststarttime=System.currentTimeMillis();
                                        //保存最近同步时间(以服务器)
                                        Hawk.put("HAWK_LAST_SYNC_DATE"+ SettingsConstants.company_id+ SettingsConstants.outlet_id,syncDataModel.getData().getSync_date());
                                        Log.e("RefreshShopwindowEvent","put-----"+(System.currentTimeMillis()-laststarttime)+"ms");
                                        Long savestarttime=System.currentTimeMillis();
                                        //已被删除或下架的产品需要从快捷键盘中移除
                                        ShopWindowSettingBean save=App.getInstance().getQuickkeys();
                                        // Every product in this payload that is deleted (del_flag
                                        // 1) or inactive ("OFF") is removed from every quick-key
                                        // page.
                                        for(int i=0;i<productsBeen.size();i++){
                                            if(productsBeen.get(i).getDel_flag()==1||productsBeen.get(i).getActive().equals("OFF")){
                                                List<ShopWindowSettingBean.QuickkeysBean>quickkeysBeen=save.getQuickkeys();
                                                for(int j=0;j<quickkeysBeen.size();j++){
                                                    LinkedHashMap<String,List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>linkedHashMap=quickkeysBeen.get(j).getCategoryBeanMap();
                                                    // Only the first category entry of each quick-key
                                                    // page's map is examined. Other entries on that page
                                                    // are left untouched.
                                                    String key=linkedHashMap.entrySet().iterator().next().getKey();
                                                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>categorylist=linkedHashMap.get(key);
                                                    for(Iterator<ShopWindowSettingBean.QuickkeysBean.CategoryBean> iterator = categorylist.iterator(); iterator.hasNext();)
                                                    {
                                                        ShopWindowSettingBean.QuickkeysBean.CategoryBean compareCategoryBean=iterator.next();
                                                        // Quick keys keep product_id as a string, so it is
                                                        // parsed to Long before comparing with the server
                                                        // id.
                                                        if(productsBeen.get(i).getProduct_id().longValue()==Long.valueOf(compareCategoryBean.getProduct_id()).longValue()){
                                                            // Removing through the iterator avoids
                                                            // ConcurrentModificationException while the list is
                                                            // being walked.
                                                            iterator.remove();
                                                        }
                                                    }
                                                    // The list was changed in place, so these puts write
                                                    // the same objects back into the bean.
                                                    linkedHashMap.put(key,categorylist);
                                                    quickkeysBeen.get(j).setCategoryBeanMap(linkedHashMap);
                                                }
                                                save.setQuickkeys(quickkeysBeen);
                                            }
                                        }
                                        // Exactly one QUICKKEYS settings row must exist for the
                                        // current company and outlet. unique() throws on
                                        // duplicates, and a missing row leaves s null.
                                        SETTINGS s= App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                                                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id), SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                                                .unique();
                                        // The edited quick keys are serialized back to JSON, so
                                        // the stored layout matches the in-memory one.
                                        s.setJson(JsonUtils.getShopWindowSettingBeanJson(save));//快捷键
                                        App.getInstance().getDaoSession().getSETTINGSDao().saveInTx(s);
                                        Log.e("RefreshShopwindowEvent","save-----"+(System.currentTimeMillis()-savestarttime)+"ms");
                                        // Clearing the running flag and popping the queue head
                                        // lets the next queued payload's thread see itself at the
                                        // head and start.
                                        App.getInstance().setIfsyncrunning(false);
                                        // Popped only if non-empty, so a queue that was cleared
                                        // elsewhere does not throw here.
                                        if(App.getInstance().getSynctimelist().size()!=0){
                                            App.getInstance().getSynctimelist().remove(0);
                                        }
                                        // The transaction runs off the main thread, so this hops
                                        // to the main thread to touch the dialog and show the
                                        // toast.
                                        Observable.create(new ObservableOnSubscribe<Object>() {
                                            @Override
                                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                                emitter.onNext(true);
                                            }
                                        }).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<Object>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {

                                                    }

                                                    @Override
                                                    public void onNext(Object value) {
                                                        // The success toast and dismissal happen only when
                                                        // the data sync settings screen has its progress
                                                        // dialog showing, that is, for a sync started from
                                                        // there.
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
                                //队首已不是本任务或列表已空时结束等待
                                if(App.getInstance().getSynctimelist().size()!=0&&App.getInstance().getSynctimelist().get(0)!=synctime||App.getInstance().getSynctimelist().size()==0){
                                    return;
                                }
                            }
                            try {
                                // Polls every 500 ms while waiting for earlier payloads to finish
                                // and leave the head of the queue.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        ).start();
    }

    /*
    * Applies one downloaded sync payload to the local tables on a background thread. Payloads are
    * serialized through the App sync-time list: each call waits until its own synctime is at the head
    * of that list, runs one async transaction, and removes the head when it finishes. That removal
    * lets the next waiting call go ahead.
    */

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
                                    USERS older_users = App.getInstance().getDaoSession().getUSERSDao().queryBuilder().where(USERSDao.Properties.User_id.eq(model.getUser_id())).unique();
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
                                    TIMECARDPRODUCTS older_timecardproducts = App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().queryBuilder().where(TIMECARDPRODUCTSDao.Properties.Id.eq(model.getId())).unique();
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
                                    PROMOTIONS older_promotions = App.getInstance().getDaoSession().getPROMOTIONSDao().queryBuilder().where(PROMOTIONSDao.Properties.Promotion_id.eq(model.getPromotion_id())).unique();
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
                                    CUSTOMERS older_customers = App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder().where(CUSTOMERSDao.Properties.Customer_id.eq(model.getCustomer_id())).unique();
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

                                    PROMOTIONPRODUCTS older_promotionproducts = App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().queryBuilder().where(PROMOTIONPRODUCTSDao.Properties.Promotion_product_id.eq(model.getPromotion_product_id())).unique();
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
                                    STOCKS older_stocks = App.getInstance().getDaoSession().getSTOCKSDao().queryBuilder().where(STOCKSDao.Properties.Stock_id.eq(stocks.getStock_id())).unique();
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
                                    PRODUCTS older_products = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Product_id.eq(products.getProduct_id())).unique();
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
                                    TASTES older_taste = App.getInstance().getDaoSession().getTASTESDao().queryBuilder().where(TASTESDao.Properties.Id.eq(TASTES.getId())).unique();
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
                                    EMPLOYEES older_employees = App.getInstance().getDaoSession().getEMPLOYEESDao().queryBuilder().where(EMPLOYEESDao.Properties.Employee_id.eq(model.getEmployee_id())).unique();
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

    /*
    * Static helpers that wipe locally stored tables for the current company and
    * outlet and then download them again, and that flag sale, payment and
    * customer-change records for upload again before triggering an upload.
    */


    /**
     * Wipes the current company and outlet's rows from the selected tables, then syncs them again.
     * All deletes and the sync call run in one DaoSession transaction, so a failure part way rolls
     * back every delete made so far.
     */
    public static void cleardownloadtablethenredownload(String tables,String date_start, boolean checked){
        App.getInstance().getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {

                // Tables are picked by substring match on the tables string, so "user" matches
                // anywhere in it. When checked is false, no table is wiped; the sync below only
                // starts from date_start.
                if(tables.contains("user")&&checked)
                App.getInstance().getDaoSession().getUSERSDao().queryBuilder()
                        .where(USERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                USERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // This is the only table cleared whatever tables and checked hold, so it is wiped
                // even on a date-limited sync.
                App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().queryBuilder()
                        .where(TIMECARDPRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                TIMECARDPRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // Each delete is scoped to SettingsConstants.company_id and outlet_id. Rows for
                // other companies or outlets stay in place.
                if(tables.contains("promotion")&&checked)
                App.getInstance().getDaoSession().getPROMOTIONSDao().queryBuilder()
                        .where(PROMOTIONSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PROMOTIONSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                if(tables.contains("customer")&&checked)
                App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder()
                        .where(CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                if(tables.contains("price_list")&&checked)
                App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().queryBuilder()
                        .where(PROMOTIONPRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PROMOTIONPRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                if(tables.contains("stock")&&checked)
                App.getInstance().getDaoSession().getSTOCKSDao().queryBuilder()
                        .where(STOCKSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                STOCKSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                if(tables.contains("product")&&checked)
                App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                        .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                if(tables.contains("taste")&&checked)
                App.getInstance().getDaoSession().getTASTESDao().queryBuilder()
                        .where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // The deletes run in bulk and skip detaching, so entity objects already loaded for
                // these tables keep their values after the rows are gone.
                if(tables.contains("employee")&&checked)
                App.getInstance().getDaoSession().getEMPLOYEESDao().queryBuilder()
                        .where(EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // A full resync starts from time zero; otherwise only from the given start date
                if(checked)
                App.getInstance().syncfromzero(tables, 0L);
                else
                App.getInstance().syncfromzero(tables,TimeUtils.string2Millis_SALEHISTORY(date_start));
            }
        });
    }

    /**
     * Resets Upload_flag from 1 to 0 on sale orders, sale items, pay records and customer changes
     * for the current company and outlet whose date column contains date, then starts an upload
     * for that date. All updates share one transaction.
     */
    public static void reupload(String date) {
        App.getInstance().getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The date filter is LIKE "%date%", a substring match. With date "05", any
                // Sale_date that contains "05" anywhere is selected. An empty date selects every
                // row with flag 1.
                List<SALEORDERS> salelist = App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERSDao.Properties.Upload_flag.eq(1), SALEORDERSDao.Properties.Sale_date.like("%" + date + "%")).list();
                for (int i = 0; i < salelist.size(); i++) {
                    SALEORDERS s = salelist.get(i);
                    s.setUpload_flag(0);
                    App.getInstance().getDaoSession().getSALEORDERSDao().save(s);
                }

                // Sale items are matched on their own Sale_date, not through their orders. An item
                // re-flags only if its own date column matches.
                List<SALEORDERITEMS> saleitemslist = App.getInstance().getDaoSession().getSALEORDERITEMSDao().queryBuilder().where(SALEORDERITEMSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERITEMSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERITEMSDao.Properties.Upload_flag.eq(1), SALEORDERITEMSDao.Properties.Sale_date.like("%" + date + "%")).list();
                for (int i = 0; i < saleitemslist.size(); i++) {
                    SALEORDERITEMS s = saleitemslist.get(i);
                    s.setUpload_flag(0);
                    App.getInstance().getDaoSession().getSALEORDERITEMSDao().save(s);
                }

                // Pay records and customer changes filter on Update_date instead of Sale_date. A
                // payment updated on another day than its sale is not re-flagged with that sale.
                List<PAYRECORDS> payrecordslist = App.getInstance().getDaoSession().getPAYRECORDSDao().queryBuilder().where(PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id), PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), PAYRECORDSDao.Properties.Upload_flag.eq(1), PAYRECORDSDao.Properties.Update_date.like("%" + date + "%")).list();
                for (int i = 0; i < payrecordslist.size(); i++) {
                    PAYRECORDS s = payrecordslist.get(i);
                    s.setUpload_flag(0);
                    App.getInstance().getDaoSession().getPAYRECORDSDao().save(s);
                }

                List<CUSTOMERCHANGES> customerchangeslist = App.getInstance().getDaoSession().getCUSTOMERCHANGESDao().queryBuilder().where(CUSTOMERCHANGESDao.Properties.Company_id.eq(SettingsConstants.company_id), CUSTOMERCHANGESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), CUSTOMERCHANGESDao.Properties.Upload_flag.eq(1), CUSTOMERCHANGESDao.Properties.Update_date.like("%" + date + "%")).list();
                for (int i = 0; i < customerchangeslist.size(); i++) {
                    CUSTOMERCHANGES s = customerchangeslist.get(i);
                    s.setUpload_flag(0);
                    App.getInstance().getDaoSession().getCUSTOMERCHANGESDao().save(s);
                }

                // This call runs inside the transaction, after every flag reset has been saved but
                // before runInTx returns.
                UploadDBUtils.uploadData(MainActivity.getInstance(), date);
            }
        });
    }

    /*
    * Writes a server sync payload into the local database one table at a time, reporting progress to
    * the login screen after each of nine steps and then moving on to the settings request.
    */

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
                    promotions.setIs_all(promotionsBean.getIs_all() == null ? 0L : promotionsBean.getIs_all().intValue());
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

    /*
    * Copies one downloaded sync payload into the local tables. It runs nine fixed phases in this
    * order: users, time cards, promotions, customers, promotion products, stocks, products, tastes
    * and employees. After each phase it reports progress to the login screen. Once all nine are done,
    * it stores the sync date and hands control back to the main thread, which fetches the settings.
    */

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

    /*
    * Database synchronisation helpers.
    */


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
                    if (App.getInstance().getSynctimelist().size() != 0 && App.getInstance().getSynctimelist().get(0).longValue() == l && !list.get(0)) {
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
                                    CUSTOMERS tempcustomers = App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder().where(CUSTOMERSDao.Properties.Customer_id.eq(temptem.getCustomer_id())).unique();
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
                        if((App.getInstance().getSynctimelist().size()!=0&&App.getInstance().getSynctimelist().get(0).longValue() != l)||(App.getInstance().getSynctimelist().size()==0)){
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
    /*
     * Clears the local database tables for the current company and outlet,
     * resets the stored sync settings, and returns the user to the login screen.
     */
    public static void Cancellation(Activity activity) {
        // All ten deletes run in one transaction. If any of them throws, none of the tables are
        // cleared for this outlet.
        App.getInstance().getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Every delete is filtered on both Company_id and Outlet_id. Rows belonging to
                // other companies or outlets stay in the database.
                App.getInstance().getDaoSession().getUSERSDao().queryBuilder()
                        .where(USERSDao.Properties.Company_id.eq(SettingsConstants.company_id), USERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().queryBuilder()
                        .where(TIMECARDPRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id), TIMECARDPRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                App.getInstance().getDaoSession().getPROMOTIONSDao().queryBuilder()
                        .where(PROMOTIONSDao.Properties.Company_id.eq(SettingsConstants.company_id), PROMOTIONSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder()
                        .where(CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id), CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().queryBuilder()
                        .where(PROMOTIONPRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id), PROMOTIONPRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                App.getInstance().getDaoSession().getSTOCKSDao().queryBuilder()
                        .where(STOCKSDao.Properties.Company_id.eq(SettingsConstants.company_id), STOCKSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                        .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id), PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                App.getInstance().getDaoSession().getTASTESDao().queryBuilder()
                        .where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id), TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                App.getInstance().getDaoSession().getEMPLOYEESDao().queryBuilder()
                        .where(EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id), EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                        .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id), SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // The remaining steps are posted to the main thread through an Observable.
                // Starting an activity and finishing the current one are UI operations and cannot
                // run on the transaction's thread.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        // The emitter never calls onComplete or onError, so onNext is the only
                        // callback that does any work.
                        e.onNext(true);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object t) {

                        // HAWK_KEY_IS_MAINSHOP is set to 1 and the outlet id to 0 so the login
                        // screen starts from these values, not the outlet that was just cleared.
                        Hawk.put("HAWK_KEY_IS_MAINSHOP", 1);
                        Hawk.put("HAWK_KEY_OUTLETID", (long) 0);

                        // The sync timestamp key is built by appending company_id and outlet_id to
                        // a fixed prefix, so this reset only touches the current outlet's entry.
                        // It must be read before those values change, or a different key would be
                        // cleared.
                        Hawk.put("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, (long) 0);

                        // The login screen is started before this activity finishes, so the user
                        // is never left without a screen.
                        Intent intent = new Intent(activity, Login_WholeActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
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

    // Download side of data sync: takes the sync payload, writes each table (users, time card
    // products, promotions, customers, stocks, products, tastes, employees) into the local
    // database in a background thread, and then refreshes the related views and product images.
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

    /**
     * Writes the nine downloaded tables in a fixed order: users, time cards, promotions,
     * customers, promotion products, stocks, products, tastes, employees. Each table is upserted
     * and then reported as step n of 9. After that, getSettings_http is called on the main thread
     * with the caller's arguments. The call happens whether the steps succeeded or not.
     */
    public static void syncdownload(Login_UserActivity login_userActivity, org.json.JSONObject syncDataModel, boolean ifsuccess, String tip, GetSettingModel model, USERS user){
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
                    org.json.JSONArray users = syncDataModel.optJSONArray("users");
                    List<USERS> userslist = new ArrayList<>();
                    List<Object> objs = new ArrayList<>();
                    // The loop bound is re-evaluated each pass but stays constant, because the
                    // array is not modified here.
                    for (int i = 0; i < (users == null ? 0 : users.length()); i++) {
                        org.json.JSONObject obj = users.optJSONObject(i);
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


                    org.json.JSONArray timecardproducts = syncDataModel.optJSONArray("timecardproducts");
                    List<TIMECARDPRODUCTS> timecardproductslist = new ArrayList<>();
                    List<Object> objs1 = new ArrayList<>();
                    for (int i = 0; i < (timecardproducts == null ? 0 : timecardproducts.length()); i++) {
                        org.json.JSONObject obj = timecardproducts.optJSONObject(i);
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


                    org.json.JSONArray promotions = syncDataModel.optJSONArray("promotions");
                    List<PROMOTIONS> promotionslist = new ArrayList<>();
                    List<Object> objs2 = new ArrayList<>();
                    for (int i = 0; i < (promotions == null ? 0 : promotions.length()); i++) {
                        org.json.JSONObject obj = promotions.optJSONObject(i);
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


                    org.json.JSONArray customers = syncDataModel.optJSONArray("customers");
                    List<CUSTOMERS> customerslist = new ArrayList<>();
                    List<Object> objs3 = new ArrayList<>();
                    for (int i = 0; i < (customers == null ? 0 : customers.length()); i++) {
                        org.json.JSONObject obj = customers.optJSONObject(i);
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


                    org.json.JSONArray promotion_products = syncDataModel.optJSONArray("promotion_products");
                    List<PROMOTIONPRODUCTS> promotionproductslist = new ArrayList<>();
                    List<Object> objs4 = new ArrayList<>();
                    for (int i = 0; i < (promotion_products == null ? 0 : promotion_products.length()); i++) {
                        org.json.JSONObject obj = promotion_products.optJSONObject(i);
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


                    org.json.JSONArray stocks = syncDataModel.optJSONArray("stocks");
                    List<STOCKS> stockslist = new ArrayList<>();
                    List<Object> objs5 = new ArrayList<>();
                    for (int i = 0; i < (stocks == null ? 0 : stocks.length()); i++) {
                        org.json.JSONObject obj = stocks.optJSONObject(i);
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


                    org.json.JSONArray products = syncDataModel.optJSONArray("products");
                    List<PRODUCTS> productslist = new ArrayList<>();
                    List<Object> objs6 = new ArrayList<>();
                    for (int i = 0; i < (products == null ? 0 : products.length()); i++) {
                        org.json.JSONObject obj = products.optJSONObject(i);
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
                                                                    org.json.JSONObject obj = products.optJSONObject(k);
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
                                                ShopWindowSettingBean shopWindowSettingBean = GsonUtils.fromJsonString(data, ShopWindowSettingBean.class);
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
                                                            org.json.JSONObject obj = products.optJSONObject(k);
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

                    org.json.JSONArray tastes = syncDataModel.optJSONArray("tastes");
                    List<TASTES> tastelist = new ArrayList<>();
                    List<Object> objs7 = new ArrayList<>();
                    for (int i = 0; i < (tastes == null ? 0 : tastes.length()); i++) {
                        org.json.JSONObject obj = tastes.optJSONObject(i);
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


                    org.json.JSONArray employees = syncDataModel.optJSONArray("employees");
                    List<EMPLOYEES> employeeslist = new ArrayList<>();
                    List<Object> objs8 = new ArrayList<>();
                    for (int i = 0; i < (employees == null ? 0 : employees.length()); i++) {
                        org.json.JSONObject obj = employees.optJSONObject(i);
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
                    if(App.getInstance().getSynctimelist().size()!=0&&App.getInstance().getSynctimelist().get(0).longValue()==syncsynctime&&!ifdone.get(0)){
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
                                App.getInstance().getSynctimelist().get(0).longValue()!=syncsynctime||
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
