package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.PROMOTIONS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.ShopCartAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.greenrobot.greendao.rx.RxDao;

import razerdp.basepopup.BasePopupWindow;

public class SHOPPINGCARTSDBUtils {
    private static SHOPPINGCARTSDBUtils instance;
    private String barcodenow;
    private SHOPPINGCARTSDao shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();
    private RxDao<SHOPPINGCARTS, Long> rxshoppingcartsDao = shoppingcartsDao.rx();
    private PRODUCTSDao productsDao = App.getInstance().getDaoSession().getPRODUCTSDao();
    private RxDao<PRODUCTS, Long> rxproductsDao = productsDao.rx();
    private String amount = "";
    private String qty = "";
    /**
     * Lazy singleton with double-checked locking. The field is not volatile.
     */
    public static SHOPPINGCARTSDBUtils getInstance() {
        if (instance == null) {
            synchronized (SHOPPINGCARTSDBUtils.class) {
                if (instance == null) {
                    instance = new SHOPPINGCARTSDBUtils();
                }
            }
        }
        return instance;
    }
    /**
     * Adds one unit of product_id to this outlet's cart. It rejects unknown or inactive products,
     * and products without stock when zero-stock sale is disabled. product_id must parse as a
     * long. dialog may be null. v is used to hide the keyboard and to refresh the totals.
     */
    public void addGoodtoShoppingcartByPopupwindow(final String product_id, final int refund_flag, final int gift_flag, final ShopCartAdapter shopCartAdapter, final MainActivity v, final BasePopupWindow dialog) {
        // The whole add runs as one transaction on greenDAO's async session, so this method
        // returns before the row is saved. Callers must not read the cart right after calling it.
        // Everything that touches views is posted back to the main thread below.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The product must not be deleted, must be active ("ON") and must belong to the
                // configured company and outlet. unique() gives null when there is no match.
                final PRODUCTS products_temp = productsDao.queryBuilder().where(
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Product_id.eq(Long.valueOf(product_id))
                ).unique();
                if (products_temp == null) {
                    // The lookup runs on the async session's worker thread, so the toast is
                    // emitted through an Observable that is observed on the Android main thread
                    // instead of being shown directly.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            emitter.onNext(true);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        @Override
                        public void onNext(Object o) {
                            ToastUtils.showToastShort(cn.calsato.R.string.productnotexists);
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onComplete() {
                        }
                    });
                    // Returning inside the transaction Runnable ends it with nothing written. The
                    // cart is left as it was.
                    return;
                } else if (products_temp != null && App.getInstance().getGetSettingModel().getData().getZero_stock_disabled().equals("1") && (products_temp.getStocks() == null || products_temp
                        .getStocks().size() == 0 || Double.doubleToLongBits(Double.valueOf(products_temp
                        .getStocks().get(
                                0).getQty())) < 1L)) {
                    //无库存时禁止销售
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            emitter.onNext(true);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Unlike the branch above, this toast is shown from onSubscribe, which
                            // runs when subscribe is called.
                            ToastUtils.showToastShort(cn.calsato.R.string.thisproductnostockbansale);
                        }
                        @Override
                        public void onNext(Object o) {
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onComplete() {
                        }
                    });
                    return;
                }
                // Only the first matching row for this outlet and product is used as the merge
                // target. In independent mode there can be several rows for one product, and the
                // extra rows are never merged into.
                List<SHOPPINGCARTS> list = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Product_id.eq(Long.valueOf(product_id))).list();
                final SHOPPINGCARTS temp = list.size() > 0 ? list.get(0) : null;
                SHOPPINGCARTS shoppingcart = temp;
                //如果购物车中不存在，需要重新添加
                if (temp == null) {
                    // New row built from the product master. The id stays null so that save
                    // inserts it and the database assigns the key.
                    SHOPPINGCARTS one = new SHOPPINGCARTS();
                    one.setId(null);//id自增长
                    one.setOutlet_id(SettingsConstants.outlet_id);
                    one.setCategory_id(products_temp.getCategory_id());
                    one.setCategory_name(products_temp.getCategory_name());
                    one.setBrand_id(products_temp.getBrand_id());
                    one.setBrand_name(products_temp.getBrand_name());
                    one.setSupplier_id(products_temp.getSupplier_id());
                    one.setSupplier_name(products_temp.getSupplier_name());
                    one.setProduct_id(products_temp.getProduct_id());
                    one.setProduct_name(products_temp.getProduct_name());
                    one.setBarcode(products_temp.getBarcode());
                    one.setSize(products_temp.getSize());
                    one.setCust_props(products_temp.getCust_props());
                    one.setUnit(products_temp.getUnit());
                    one.setSupply_price(products_temp.getSupply_price());//进货成本
                    one.setPrice(products_temp.getPrice());
                    one.setWholesale_price(products_temp.getWholesale_price());//批发价格
                    one.setVip_price(products_temp.getVip_price());//会员价
                    one.setDiscount_enabled(products_temp.getDiscount_enabled());
                    one.setVip_discount_type(products_temp.getVip_discount_type());
                    one.setCommission_type(products_temp.getCommission_type());
                    one.setCommission_rate(products_temp.getCommission_rate());
                    one.setCommission_amount(products_temp.getCommission_amount());
                    // A new line always starts at quantity 1. Scale items pass through the same
                    // path.
                    one.setQty(Double.valueOf(1));
                    one.setPoint_enabled(products_temp.getPoint_enabled());
                    one.setPoint_rate("" + products_temp.getPoint_rate());
                    // wrapPriceandDiscount fills sale price and discount from the raw prices set
                    // above. The flags set after this call are not part of that calculation.
                    shoppingcart = WrapPriceUtils.wrapPriceandDiscount(one);
                    shoppingcart.setRefund_flag(refund_flag);
                    shoppingcart.setScale_flag(products_temp.getScale_flag());
                    shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                    shoppingcart.setTastes(null);
                    shoppingcart.setRemark(null);
                    if (App.getInstance().getEmployee() != null) {
                        shoppingcart.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                        shoppingcart.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                    } else {
                        // With no logged-in employee, 0 is stored as the employee id rather than
                        // null.
                        shoppingcart.setEmployee_id(Long.valueOf(0));
                        shoppingcart.setEmployee_name(null);
                    }
                    shoppingcart.setItem_no(products_temp.getItem_no());
                    shoppingcart.setRelated_seq(null);
                    shoppingcart.setParent_seq(null);
                    // The promotion is keyed by the product_id string passed in. When there is
                    // none, the promotion fields are cleared and double discount is turned off
                    // (0).
                    PROMOTIONS promotions_temp = PROMOTIONSDBUtils.getInstance().getPromotion(product_id);
                    if (promotions_temp == null) {
                        shoppingcart.setProm_type(null);
                        shoppingcart.setProm_id(null);
                        shoppingcart.setAllow_double_discount(0);
                    } else {
                        shoppingcart.setProm_type(promotions_temp.getProm_type());
                        shoppingcart.setProm_id(promotions_temp.getPromotion_id());
                        shoppingcart.setAllow_double_discount(promotions_temp.getAllow_double_discount());
                    }
                    shoppingcart.setGift_enabled(products_temp.getGift_enabled());
                    shoppingcart.setGift_flag(gift_flag);
                    shoppingcart.setImg_url(products_temp.getImg_url());
                    shoppingcart.setUpdate_time(products_temp.getUpdate_time());
                    shoppingcart.setCust_prop1(products_temp.getCust_prop1());
                    shoppingcart.setCust_prop2(products_temp.getCust_prop2());
                    shoppingcart.setShared(products_temp.getShared());
                    shoppingcart.setMin_purchase_quantity(products_temp.getMin_purchase_quantity());
                    shoppingcart.setHave_cust_prop(products_temp.getHave_cust_prop());
                } else {
                    //如果购物车中已经存在该商品，需要商品合并
                    //商品合并模式
                    if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("1") && !App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                        // Merge mode adds one unit to the existing row and rounds to three
                        // decimals with half-up, for example 2.4995 + 1 becomes 3.5. The promotion
                        // is then looked up again, so the merged row follows the promotion that is
                        // current now.
                        temp.setQty(Double.valueOf(NumberUtils.round3half_up(CalculationUtils.add(temp.getQty().doubleValue(), 1))));
                        PROMOTIONS promotions_temp = PROMOTIONSDBUtils.getInstance().getPromotion(temp.getProduct_id() + "");
                        if (promotions_temp == null) {
                            temp.setProm_type(null);
                            temp.setProm_id(null);
                            temp.setAllow_double_discount(0);
                        } else {
                            temp.setProm_type(promotions_temp.getProm_type());
                            temp.setProm_id(promotions_temp.getPromotion_id());
                            temp.setAllow_double_discount(promotions_temp.getAllow_double_discount());
                        }
                        // Prices and discounts are recomputed from the updated quantity. The
                        // returned object replaces shoppingcart and is the one that gets saved.
                        shoppingcart = WrapPriceUtils.wrapPriceandDiscount(temp);
                        shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                    } else if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("0") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                        //商品独立模式
                        SHOPPINGCARTS one = new SHOPPINGCARTS();
                        one.setId(null);//id自增长
                        one.setOutlet_id(SettingsConstants.outlet_id);
                        one.setCategory_id(products_temp.getCategory_id());
                        one.setCategory_name(products_temp.getCategory_name());
                        one.setBrand_id(products_temp.getBrand_id());
                        one.setBrand_name(products_temp.getBrand_name());
                        one.setSupplier_id(products_temp.getSupplier_id());
                        one.setSupplier_name(products_temp.getSupplier_name());
                        one.setProduct_id(products_temp.getProduct_id());
                        one.setProduct_name(products_temp.getProduct_name());
                        one.setBarcode(products_temp.getBarcode());
                        one.setSize(products_temp.getSize());
                        one.setCust_props(products_temp.getCust_props());
                        one.setUnit(products_temp.getUnit());
                        one.setSupply_price(products_temp.getSupply_price());//进货成本
                        one.setPrice(products_temp.getPrice());
                        one.setWholesale_price(products_temp.getWholesale_price());//批发价格
                        one.setVip_price(products_temp.getVip_price());//会员价
                        one.setDiscount_enabled(products_temp.getDiscount_enabled());
                        one.setVip_discount_type(products_temp.getVip_discount_type());
                        one.setCommission_type(products_temp.getCommission_type());
                        one.setCommission_rate(products_temp.getCommission_rate());
                        one.setCommission_amount(products_temp.getCommission_amount());
                        one.setQty(Double.valueOf(1));
                        one.setPoint_enabled(products_temp.getPoint_enabled());
                        one.setPoint_rate("" + products_temp.getPoint_rate());
                        shoppingcart = WrapPriceUtils.wrapPriceandDiscount(one);
                        shoppingcart.setRefund_flag(refund_flag);
                        shoppingcart.setScale_flag(products_temp.getScale_flag());
                        shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                        shoppingcart.setTastes(null);
                        shoppingcart.setRemark(null);
                        if (App.getInstance().getEmployee() != null) {
                            shoppingcart.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                            shoppingcart.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                        } else {
                            shoppingcart.setEmployee_id(Long.valueOf(0));
                            shoppingcart.setEmployee_name(null);
                        }
                        shoppingcart.setItem_no(products_temp.getItem_no());
                        shoppingcart.setRelated_seq(null);
                        shoppingcart.setParent_seq(null);
                        PROMOTIONS promotions_temp = PROMOTIONSDBUtils.getInstance().getPromotion(product_id);
                        if (promotions_temp == null) {
                            shoppingcart.setProm_type(null);
                            shoppingcart.setProm_id(null);
                            shoppingcart.setAllow_double_discount(0);
                        } else {
                            shoppingcart.setProm_type(promotions_temp.getProm_type());
                            shoppingcart.setProm_id(promotions_temp.getPromotion_id());
                            shoppingcart.setAllow_double_discount(promotions_temp.getAllow_double_discount());
                        }
                        shoppingcart.setGift_enabled(products_temp.getGift_enabled());
                        shoppingcart.setGift_flag(gift_flag);
                        shoppingcart.setImg_url(products_temp.getImg_url());
                        shoppingcart.setUpdate_time(products_temp.getUpdate_time());
                        shoppingcart.setCust_prop1(products_temp.getCust_prop1());
                        shoppingcart.setCust_prop2(products_temp.getCust_prop2());
                        shoppingcart.setShared(products_temp.getShared());
                        shoppingcart.setMin_purchase_quantity(products_temp.getMin_purchase_quantity());
                        shoppingcart.setHave_cust_prop(products_temp.getHave_cust_prop());
                    }
                }
                // Sends the rounded unit sale price of the row just added or merged to the
                // customer-facing display. This runs before the save, still on the worker thread.
                MainActivity.getInstance().getGuestShow().unit(NumberUtils.round2half_up(shoppingcart.getSale_price()));
                //保存购物车数据
                shoppingcartsDao.save(shoppingcart);
                // The id only exists after save assigns it, so origin_id has to be copied
                // afterwards and written back with a second update. Saving with origin_id set
                // first would store null.
                shoppingcart.setOrigin_id(shoppingcart.getId());
                shoppingcartsDao.update(shoppingcart);
                //根据原始单价和数量包装促销规则和价格，重新计算包装后的商品总价
                final List<SHOPPINGCARTS> finalShoppingcarts = WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).list(), true);
                //轻餐饮加菜
                if (Api.lightcateringmode == 3) {
                    // In light-catering mode 3, each add also registers the goods through
                    // register_addgoods, using the current people count. This happens inside the
                    // same transaction.
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(), null, null, null, App.getInstance().getPeopleamount(), false);
                }
                // The lambdas below need an effectively final reference, because shoppingcart is
                // reassigned in every branch.
                final SHOPPINGCARTS finalShoppingcart = shoppingcart;
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Object o) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }//关掉popupwindow
                        KeyboardUtils.hideSoftInput(v);//隐藏软键盘
                        // The list is reversed before display, so the adapter shows it newest
                        // first. Positions used by setSelection refer to this reversed order.
                        Collections.reverse(finalShoppingcarts);//逆序排列
                        //刷新adapter
                        shopCartAdapter.updateView(finalShoppingcarts);
                        //商品合并模式
                        if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("1") && !App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                            // Merge mode: select the row of the product just added. If more than
                            // one row matches, the last match wins.
                            for (int i = 0; i < finalShoppingcarts.size(); i++) {
                                if (finalShoppingcart.getProduct_id() == finalShoppingcarts.get(i).getProduct_id()) {
                                    shopCartAdapter.setSelection(i);//选择这个商品
                                }
                            }
                        } else if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("0") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                            //商品独立模式,选中第一个商品
                            shopCartAdapter.setSelection(0);
                        }
                        //轻餐饮加菜
                        if (Api.lightcateringmode == 3) {
                            //关闭选择加料和口味界面的显示状态
                            MainActivity.getInstance().ifshowchoosechargingsandflavors = false;
                        }
                        //获取购物车统计信息
                        getShoppingcarts(v);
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
