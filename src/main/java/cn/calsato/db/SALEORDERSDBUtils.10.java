package cn.calsato.db;

import android.text.TextUtils;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.net.model.OGoodsGroup;
import cn.calsato.net.model.OGoodsItem;
import cn.calsato.net.model.OGroupItemAttribute;
import cn.calsato.net.model.OGroupItemSpec;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SALEORDERSDBUtils {

    /**
     * The DAO is taken once, from the application's session, when this helper is created.
     */
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();
    /**
     * 只要饿了么
     * Stores a new Eleme order with its items, or updates the stored one, one call at a time
     * in the order the calls were queued.
     */

    public void insertorupdateSALEORDERS(final ElemeOrderModel elemeOrderModel, final boolean ifspeak) {
        long mm = System.currentTimeMillis();
        final long synctime = mm;
        // The millisecond stamp goes on the shared queue before the worker thread starts. Calls
        // therefore take their turns in the order they were made, not in the order their threads
        // get scheduled.
        App.getInstance().getElemetimelist().add(synctime);
        // The item groups are read from the model before the thread starts, and both branches of
        // the save use them as read here.
        final List<OGoodsGroup> groups = elemeOrderModel.getGroups();
        // All the work happens on a new thread, so this method returns before the order is saved.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long synctime1 = synctime;
                // This one-element list is a mutable flag the anonymous classes can change while
                // the local stays final. It makes sure this call submits its transaction only
                // once, even though the loop keeps polling.
                final  List<Boolean> issyncing = new ArrayList<>();
                issyncing.add(false);
                // wait until this call is at the head of the queue, then save once
                while (true){
                    if(App.getInstance().getElemetimelist().size()==0){
                        break;
                    }
                    if (App.getInstance().getElemetimelist().size()!=0&&App.getInstance().getElemetimelist().get(0)==synctime1){
                        if (!(Boolean)issyncing.get(0)){
                            issyncing.set(0,true);
                            // The async session runs the runnable later on its own thread, inside
                            // one database transaction. Lookup, insert and item insert commit
                            // together.
                            App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                                @Override
                                public void run() {
                                    // An order is matched by its Eleme id together with order type
                                    // 2. unique() throws if more than one stored row matches.
                                    SALEORDERS saleordersofcurrentid = saleordersDao.queryBuilder()
                                            .where(SALEORDERSDao.Properties.Eleme_id.eq(elemeOrderModel.getId()),SALEORDERSDao.Properties.Order_type.eq(2))
                                            .unique();
                                    if (saleordersofcurrentid==null){//本地没有
                                        final SALEORDERS saleorders = new SALEORDERS();
                                        // A null id lets the DAO assign the primary key on insert.
                                        saleorders.setId(null);
                                        saleorders.setCompany_id(SettingsConstants.company_id);
                                        saleorders.setOutlet_id(SettingsConstants.outlet_id);
                                        Random ram = new Random();
                                        int num = ram.nextInt(99999);
                                        saleorders.setSale_order_no(elemeOrderModel.getId());
                                        saleorders.setUsername(App.getInstance().getUser_2().getUsername());
                                        saleorders.setSale_type(-1);

                                        List<SALEORDERITEMS> newsaleorderitems = new ArrayList<>();
                                        double total_qty = 0;
                                        double subtotal_points = 0;
                                        double subtotal_commission = 0;
                                        int itemsize = 0;
                                        double total_price = 0;
                                        // Nested loops walk every item of every group. An order
                                        // with no groups stores an order with no items.
                                        for (int i = 0; i < groups.size(); i++) {
                                            for (int j = 0; j < groups.get(i).getItems().size(); j++) {
                                                itemsize++;
                                                OGoodsItem oGoodsItem = groups.get(i).getItems().get(j);
                                                // CalculationUtils.add is used for the running sums.
                                                // Quantities add up into the order's total quantity.
                                                total_price = CalculationUtils.add(total_price, Double.valueOf(oGoodsItem.getTotal()));
                                                subtotal_points = CalculationUtils.add(subtotal_points, Double.valueOf(0.0));
                                                total_qty = CalculationUtils.add(total_qty, oGoodsItem.getQuantity());
                                                subtotal_commission = CalculationUtils.add(subtotal_commission, Double.valueOf(0.0));

                                                SALEORDERITEMS saleorderitems = new SALEORDERITEMS();
                                                saleorderitems.setId(null);
                                                saleorderitems.setCompany_id(SettingsConstants.company_id);
                                                saleorderitems.setOutlet_id(SettingsConstants.outlet_id);

                                                // The order has no id yet, so this is null here. It
                                                // is replaced after the insert, once the assigned id
                                                // has been read back.
                                                saleorderitems.setSale_order_id(saleorders.getId());
                                                saleorderitems.setSale_order_no(saleorders.getSale_order_no());
                                                List<PRODUCTS> productses = null;
                                                // A product is matched by barcode only among rows
                                                // with del_flag 0, active ON, and this company and
                                                // outlet. An item with an empty barcode never
                                                // queries and falls to the unmatched branch.
                                                if(!TextUtils.isEmpty(oGoodsItem.getBarCode())){
                                                    productses = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                                                            .where(PRODUCTSDao.Properties.Del_flag.eq(0),
                                                                    PRODUCTSDao.Properties.Active.eq("ON"),
                                                                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                    PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                    PRODUCTSDao.Properties.Barcode.eq(oGoodsItem.getBarCode()))
                                                            .list();
                                                }
                                                PRODUCTS products = null;
                                                if (productses != null && productses.size() > 0) {
                                                    // If several products share the barcode, the first
                                                    // row returned is used.
                                                    products = productses.get(0);
                                                }
                                                if (products != null) {
                                                    saleorderitems.setCategory_id(products.getCategory_id());
                                                    saleorderitems.setCategory_name(products.getCategory_name());
                                                    saleorderitems.setBrand_id(products.getBrand_id());
                                                    saleorderitems.setBrand_name(products.getBrand_name());
                                                    saleorderitems.setSupplier_id(products.getSupplier_id());
                                                    saleorderitems.setSupplier_name(products.getSupplier_name());

                                                    saleorderitems.setProduct_id(products.getProduct_id());
                                                    saleorderitems.setProduct_name(products.getProduct_name());
                                                    saleorderitems.setBarcode(products.getBarcode());
                                                    saleorderitems.setSize(products.getSize());
                                                    saleorderitems.setCust_props(products.getCust_props());
                                                    saleorderitems.setUnit(products.getUnit());
                                                    saleorderitems.setSupply_price(products.getSupply_price());
                                                    saleorderitems.setPrice(products.getPrice());
                                                    saleorderitems.setWholesale_price(products.getWholesale_price());
                                                    saleorderitems.setVip_price(products.getVip_price());

                                                    saleorderitems.setSale_price(oGoodsItem.getPrice()+"");
                                                    saleorderitems.setQty(oGoodsItem.getQuantity() + "");
                                                    saleorderitems.setDiscount_enabled(products.getDiscount_enabled());
                                                    saleorderitems.setVip_discount_type(products.getVip_discount_type());

                                                    saleorderitems.setCommission_type(products.getCommission_type());
                                                    saleorderitems.setCommission_rate(products.getCommission_rate());
                                                    saleorderitems.setCommission_amount(products.getCommission_amount());

                                                    // The discount percent is the Eleme price over the
                                                    // local list price, times 100, rounded. For example,
                                                    // 8 against 10 stores 80.
                                                    saleorderitems.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(oGoodsItem.getPrice()).doubleValue(), Double.valueOf(products.getPrice()).doubleValue()), 100)));
                                                    saleorderitems.setPoint_enabled(products.getPoint_enabled());
                                                    saleorderitems.setPoint_rate(products.getPoint_rate() + "");

                                                    saleorderitems.setSubtotal_price(oGoodsItem.getTotal() + "");
                                                    saleorderitems.setSubtotal_points("0");
                                                    saleorderitems.setSubtotal_commission("0");

                                                    saleorderitems.setRefund_flag(0);
                                                    saleorderitems.setScale_flag(products.getScale_flag());
                                                    List<OGroupItemAttribute> attributes = oGoodsItem.getAttributes();
                                                    String tastes = "";
                                                    // Attribute values are joined with commas in list
                                                    // order. For example, A and B give "A,B". An empty
                                                    // first value is overwritten by the next one.
                                                    for (int k = 0; k < attributes.size(); k++) {
                                                        if (TextUtils.isEmpty(tastes)) {
                                                            tastes = attributes.get(k).getValue();
                                                        } else {
                                                            tastes = tastes + "," + attributes.get(k).getValue();
                                                        }
                                                    }
                                                    saleorderitems.setTastes(tastes);
                                                    List<OGroupItemSpec> specs = oGoodsItem.getNewSpecs();
                                                    String remark = "";
                                                    // Spec values are joined the same way and stored as
                                                    // the item remark.
                                                    for (int k = 0; k < specs.size(); k++) {
                                                        if (TextUtils.isEmpty(remark)) {
                                                            remark = specs.get(k).getValue();
                                                        } else {
                                                            remark = remark + "," + specs.get(k).getValue();
                                                        }
                                                    }
                                                    saleorderitems.setRemark(remark);
                                                    saleorderitems.setRefund_qty("0");
                                                    saleorderitems.setEmployee_id(null);
                                                    saleorderitems.setEmployee_name(null);


                                                    saleorderitems.setItem_no(products.getItem_no());
                                                    // The sequence counts items across all groups,
                                                    // starting at 1. Two groups of two items give 1, 2,
                                                    // 3, 4.
                                                    saleorderitems.setSeq(itemsize + 0L);
                                                    saleorderitems.setSubtotal_refund_amount("0");
                                                    saleorderitems.setRelated_seq(0L);
                                                    saleorderitems.setParent_seq(0L);
                                                    saleorderitems.setGift_flag(0);
                                                    saleorderitems.setGift_enabled(products.getGift_enabled());
                                                    saleorderitems.setSale_date(saleorders.getSale_date());
                                                    saleorderitems.setImg_url(products.getImg_url());
                                                    saleorderitems.setUpdate_time(products.getUpdate_time());
                                                    saleorderitems.setServedishes_time(null);
                                                    saleorderitems.setServedishes_status(null);
                                                    saleorderitems.setOrigin_id(null);
                                                    saleorderitems.setCust_prop1(products.getCust_prop1());
                                                    saleorderitems.setCust_prop2(products.getCust_prop2());
                                                    saleorderitems.setShared(products.getShared());
                                                    saleorderitems.setMin_purchase_quantity(products.getMin_purchase_quantity());
                                                    saleorderitems.setHave_cust_prop(products.getHave_cust_prop());
                                                }else {
                                                    // An item with no local product keeps its Eleme name
                                                    // and price. Ids are 0, and the discount is fixed at
                                                    // 100 so it is recorded at full price.
                                                    saleorderitems.setCategory_id(0L);
                                                    saleorderitems.setCategory_name(null);
                                                    saleorderitems.setBrand_id(0L);
                                                    saleorderitems.setBrand_name(null);
                                                    saleorderitems.setSupplier_id(0L);
                                                    saleorderitems.setSupplier_name(null);

                                                    saleorderitems.setProduct_id(0L);
                                                    saleorderitems.setProduct_name(oGoodsItem.getName());
                                                    saleorderitems.setBarcode("");
                                                    saleorderitems.setSize(null);
                                                    saleorderitems.setCust_props(null);
                                                    saleorderitems.setUnit(null);
                                                    saleorderitems.setSupply_price(oGoodsItem.getPrice() + "");
                                                    saleorderitems.setPrice(oGoodsItem.getPrice() + "");
                                                    saleorderitems.setWholesale_price("0");
                                                    saleorderitems.setVip_price("0");

                                                    saleorderitems.setSale_price(oGoodsItem.getPrice() + "");
                                                    saleorderitems.setQty(oGoodsItem.getQuantity() + "");
                                                    saleorderitems.setDiscount_enabled(0);
                                                    saleorderitems.setVip_discount_type(1);

                                                    saleorderitems.setCommission_type(0);
                                                    saleorderitems.setCommission_rate("0");
                                                    saleorderitems.setCommission_amount("0");

                                                    saleorderitems.setDiscount("100");
                                                    saleorderitems.setPoint_enabled(0);
                                                    saleorderitems.setPoint_rate("0");

                                                    saleorderitems.setSubtotal_price(oGoodsItem.getTotal() + "");
                                                    saleorderitems.setSubtotal_points("0");
                                                    saleorderitems.setSubtotal_commission("0");

                                                    saleorderitems.setRefund_flag(0);
                                                    saleorderitems.setScale_flag(null);
                                                    saleorderitems.setTastes(null);
                                                    saleorderitems.setRemark(null);
                                                    saleorderitems.setEmployee_id(0L);
                                                    saleorderitems.setEmployee_name(null);


                                                    saleorderitems.setItem_no(null);
                                                    saleorderitems.setSeq(itemsize + 0L);
                                                    saleorderitems.setSubtotal_refund_amount("0");
                                                    saleorderitems.setRelated_seq(0L);
                                                    saleorderitems.setParent_seq(0L);
                                                    saleorderitems.setGift_flag(0);
                                                    saleorderitems.setGift_enabled(0);
                                                    saleorderitems.setSale_date(saleorders.getSale_date());
                                                    saleorderitems.setImg_url(null);
                                                    // Unmatched items get the current time, where
                                                    // matched items copy the product's update time.
                                                    saleorderitems.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                                    saleorderitems.setServedishes_time(null);
                                                    saleorderitems.setServedishes_status(null);
                                                    saleorderitems.setOrigin_id(null);

                                                }
                                                newsaleorderitems.add(saleorderitems);
                                            }
                                        }
                                        // The stored total comes from the Eleme order total,
                                        // passed through round2half_up. The real amount below
                                        // keeps the unrounded value.
                                        saleorders.setTotal_amount(NumberUtils.round2half_up(elemeOrderModel.getTotalPrice()));
                                        // Points and commission totals are always 0 here, because
                                        // every item adds 0.0 to them.
                                        saleorders.setTotal_qty(total_qty + "");
                                        saleorders.setTotal_points(subtotal_points + "");
                                        saleorders.setTotal_commission(subtotal_commission + "");
                                        saleorders.setPayment("ELEME");
                                        // This turns the created time into the stored format. It
                                        // replaces the "T" separator and removes the literal
                                        // ".000+0800" suffix. Any other offset or fraction stays
                                        // in the string.
                                        saleorders.setSale_date(elemeOrderModel.getCreatedAt().replace("T"," ").replace(".000+0800",""));
                                        saleorders.setStatus(0);
                                        saleorders.setUser_id(App.getInstance().getUser_2().getUser_id());
                                        saleorders.setSettle_status(0);
                                        saleorders.setSettle_time("");
                                        saleorders.setRemark("");
                                        saleorders.setDesk_no("");
                                        saleorders.setOrder_type(2);
                                        saleorders.setTotal_refund_qty("0");
                                        saleorders.setPrice_type(0);
                                        // The daily serial number is stored as text.
                                        saleorders.setSequence(elemeOrderModel.getDaySn()+"");
                                        saleorders.setTotal_refund_amount("0.00");
                                        saleorders.setTotal_real_amount(elemeOrderModel.getTotalPrice() + "");
                                        saleorders.setEleme_id(elemeOrderModel.getId());
                                        saleorders.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                        saleorders.setType(elemeOrderModel.getType());
                                        saleorders.setDeliverfee(elemeOrderModel.getDeliverFee());
                                        saleorders.setConsignee(elemeOrderModel.getConsignee());
                                        // Only the first consignee phone is kept. A null or empty
                                        // list stores an empty string.
                                        saleorders.setConsigneephone(elemeOrderModel.getConsigneePhones()!=null&&elemeOrderModel.getConsigneePhones().size()>0?elemeOrderModel.getConsigneePhones().get(0):"");
                                        saleorders.setAddress(elemeOrderModel.getAddress());
                                        saleorders.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                        saleordersDao.insert(saleorders);

                                        // The order is read back by company, outlet and order
                                        // number, which equals the Eleme id, to get its generated
                                        // id for the items.
                                        saleordersofcurrentid = saleordersDao.queryBuilder().
                                                where(SALEORDERSDao.Properties.Company_id.eq(saleorders.getCompany_id()),
                                                        SALEORDERSDao.Properties.Outlet_id.eq(saleorders.getOutlet_id()),
                                                        SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();

                                        // Each item is pointed at the new order's id before the
                                        // batch insert.
                                        for (int i = 0; i < newsaleorderitems.size(); i++) {
                                            newsaleorderitems.get(i).setSale_order_id(saleordersofcurrentid.getId());
                                        }
                                        // All items are written in a single batch insert.
                                        App.getInstance().getDaoSession().getSALEORDERITEMSDao().insertInTx(newsaleorderitems);
                                    }else {//本地有单
                                        saleordersofcurrentid.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                        saleordersofcurrentid.setType(elemeOrderModel.getType());
                                        saleordersofcurrentid.setDeliverfee(elemeOrderModel.getDeliverFee());
                                        saleordersofcurrentid.setConsignee(elemeOrderModel.getConsignee());
                                        saleordersofcurrentid.setConsigneephone(elemeOrderModel.getConsigneePhones()!=null&&elemeOrderModel.getConsigneePhones().size()>0?elemeOrderModel.getConsigneePhones().get(0):"");
                                        saleordersofcurrentid.setAddress(elemeOrderModel.getAddress());
                                        saleordersofcurrentid.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                        saleordersDao.update(saleordersofcurrentid);
                                    }
                                    // The spoken alert is used only when speaking is requested and
                                    // auto-confirm is 0. It repeats three times, and each time
                                    // only if the sale date passes ifintime.
                                    if (ifspeak){
                                        if(App.getInstance().getSceneBean().getAutoconfirmorder()==0){
                                            for (int i = 0; i < 3; i++) {
                                                if (TimeUtils.ifintime(saleordersofcurrentid.getSale_date())){
                                                    MainActivity.getInstance().speak(StringUtils.getString(R.string.youhaveneweleorderpleaseprocessintime));
                                                }
                                            }
                                        }
                                    }
                                    // With auto-confirm 1, both new and already stored orders are
                                    // confirmed by Eleme id.
                                    if(App.getInstance().getSceneBean().getAutoconfirmorder()==1){
                                        SALEORDERSDBUtils.getInstance().confirmOrderLite(elemeOrderModel.getId(),null);
                                    }
                                    if(App.getInstance().getElemetimelist().size()!=0){
                                        // Popping the head happens inside the async transaction,
                                        // after the save. The next queued call only sees itself at
                                        // the head once this order is stored.
                                        App.getInstance().getElemetimelist().remove(0);
                                    }
                                    // The pending count is fetched on the subscribing thread. The
                                    // takeout list is refreshed on the main thread only while that
                                    // screen reports it has been entered.
                                    Observable.create(new ObservableOnSubscribe<Object>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                            getNewOrderCount();//获取待处理外卖单数量并显示
                                            e.onNext(true);
                                        }
                                    }).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<Object>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {

                                                }

                                                @Override
                                                public void onNext(Object o) {
                                                    if (TakeoutfoodActivity.getInstance()!=null&&TakeoutfoodActivity.getInstance().isIfenter()){
                                                        TakeoutfoodActivity.getInstance().getTakeoutfoodData(true);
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
                            // The transaction runs on another thread, so the head may still be
                            // this stamp right after submission. The loop then sleeps and checks
                            // again, and the flag stops a second submission.
                            if (App.getInstance().getElemetimelist().size()!=0){
                                if (App.getInstance().getElemetimelist().get(0)!=synctime1){
                                    break;
                                }
                            }else{
                                break;
                            }
                        }
                    }
                    // The loop polls for its turn every 500 ms.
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
