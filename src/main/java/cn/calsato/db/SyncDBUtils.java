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
                                                products.setPoint_rate(0);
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
}
