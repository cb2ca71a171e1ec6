/*
 * Keeps the point-of-sale shopping cart, stored as SHOPPINGCARTS rows of the configured outlet
 * through greenDAO, and turns it into SALEORDERS records or rebuilds it from them. Rows are linked
 * by Parent_seq: a top-level row has a null Parent_seq, and a child row holds the id of its parent
 * row, so list queries read top-level rows and order exports place each parent directly before its
 * children. Mutations run in a DAO transaction, either on greenDAO's async session or on the
 * caller's thread, reprice through WrapPriceUtils, and then post a one-shot Observable to the main
 * thread to refresh MainActivity or an adapter. Order-building methods read shared App state (desk
 * number, sequence, sale order number, employee, customer, people count) and pass the finished
 * order to SALEORDERSDBUtils. When Api.lightcateringmode is 3, most cart changes end by calling
 * register_addgoods, which deletes the desk's open order and writes it again from the whole cart.
 */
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
import cn.calsato.R;
import cn.calsato.entity.STOCKS;
import com.orhanobut.dialogplus.DialogPlus;
import android.text.TextUtils;
import cn.calsato.ui.adapter.ShopCartMenuAdapter;
import cn.calsato.ui.fragment.SecondWindowFragment;
import cn.calsato.ui.fragment.SecondWindow_Lightcatering3Fragment;
import cn.calsato.widget.popupwindow.ConfirmLightcatering3secondPopupWindow;
import java.util.ArrayList;
import cn.calsato.widget.popupwindow.RefundDishesPopupWindow;
import android.widget.Switch;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.utils.SerialnumberUtils;
import java.util.Random;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SHOPPINGCARTSDao.Properties;
import android.content.Context;
import android.util.Log;
import android.widget.EditText;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.utils.LogUtils;
import cn.calsato.variables.DesknoVars;
import android.widget.ImageView;
import rx.functions.Action1;
import rx.functions.Func1;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.ui.adapter.ChooseTasteAdapter;
import cn.calsato.ui.adapter.ChoosenChargingsAdapter;
import cn.calsato.ui.adapter.ChoosenChargings_secondscreenAdapter;
import cn.calsato.ui.adapter.ShopCart_secondscreenAdapter;
import io.reactivex.schedulers.Schedulers;

public class SHOPPINGCARTSDBUtils {
    /**
     * The one shared instance, created on the first getInstance call. Methods that call each other
     * through getInstance(), such as register_addgoods or kitchen_changed_inform, reach this same
     * object, so the scan fields below are shared by every caller.
     */
    private static SHOPPINGCARTSDBUtils instance;
    /**
     * Product part of the last scanned barcode. addGoodtoShoppingcartbybarcode first sets it to
     * the whole scan and narrows it to the configured slice only when the scan is a scale barcode.
     * The database query reads a final per-call copy, not this field.
     */
    private String barcodenow;
    /**
     * Taken from App's DaoSession when the singleton is built, so App must have opened its
     * database before the first getInstance call. Every cart query in this class filters on
     * SettingsConstants.outlet_id, so rows that belong to other outlets in the same table are
     * never read or changed.
     */
    private SHOPPINGCARTSDao shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();
    /**
     * RxJava wrapper over the same DAO; settle reaches the DAO's session through it.
     */
    private RxDao<SHOPPINGCARTS, Long> rxshoppingcartsDao = shoppingcartsDao.rx();
    /**
     * Product catalogue access, used to look up the product behind an id or a barcode before a
     * cart row is built from it.
     */
    private PRODUCTSDao productsDao = App.getInstance().getDaoSession().getPRODUCTSDao();
    private RxDao<PRODUCTS, Long> rxproductsDao = productsDao.rx();
    /**
     * Price amount text taken from a scale barcode whose method setting is "1". It is reset to ""
     * at the start of each scan, and "" means the scan carried no amount.
     */
    private String amount = "";
    /**
     * Quantity text taken from a scale barcode whose method setting is "2". It is reset to "" at
     * the start of each scan, and "" means the scan carried no quantity.
     */
    private String qty = "";
    /**
     * Double-checked creation. The outer null test avoids taking the lock once the instance
     * exists. The second test inside the class lock stops two threads that both saw null from each
     * building an instance.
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
     * Adds one unit of a product, chosen by id, and then refreshes the cart list, the selection
     * and the totals, closing the caller's BasePopupWindow on success. Merge_product and Industry
     * decide whether the existing row's quantity grows or a separate row is added. The refund and
     * gift flags are written only onto newly built rows, never onto a merged row.
     */
    public void addGoodtoShoppingcartByPopupwindow(final String product_id, final int refund_flag, final int gift_flag, final ShopCartAdapter shopCartAdapter, final MainActivity v, final BasePopupWindow dialog) {
        // The body runs as a transaction on greenDAO's async session thread, so this method
        // returns before the product is added. Every screen change is posted back to the Android
        // main thread through a one-shot Observable.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The product must be undeleted (Del_flag 0), active ("ON") and belong to the
                // configured company and outlet, and unique() expects at most one such row for the
                // id. Long.valueOf(product_id) throws NumberFormatException for an id that is not
                // numeric.
                final PRODUCTS products_temp = productsDao.queryBuilder().where(
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Product_id.eq(Long.valueOf(product_id))
                ).unique();
                // Unknown or inactive product: a short toast is posted to the main thread and the
                // transaction ends without any write.
                if (products_temp == null) {
                    // The Observable emits true once and observeOn moves onNext to the main
                    // thread, because toasts and views must be touched from there, not from the
                    // transaction thread. The same pattern appears throughout the class.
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
                    // Returning from run ends the transaction with nothing written.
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
                    // Reached when the setting Zero_stock_disabled is "1" and the product has no
                    // stock list, an empty one, or a first stock entry whose quantity is zero or
                    // negative (its long bit pattern is below 1). A first entry of 0.5 passes and
                    // 0 is refused. The run ends here with no write.
                    return;
                }
                // Looks for any row of this outlet with the same product id, whether top-level or
                // child, and treats the first row returned as the one to merge into.
                List<SHOPPINGCARTS> list = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Product_id.eq(Long.valueOf(product_id))).list();
                final SHOPPINGCARTS temp = list.size() > 0 ? list.get(0) : null;
                // shoppingcart starts as the existing row, so if neither mode branch below runs,
                // that row is saved back unchanged.
                SHOPPINGCARTS shoppingcart = temp;
                //如果购物车中不存在，需要重新添加
                if (temp == null) {
                    // No row for this product yet. A new row is copied from the catalogue product,
                    // and its id stays null so that save() below inserts it and the database
                    // assigns the id.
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
                    // A row added by product id always starts at quantity 1. Weighed or priced
                    // quantities arrive only through barcode scans.
                    one.setQty(Double.valueOf(1));
                    one.setPoint_enabled(products_temp.getPoint_enabled());
                    // Point_rate is stored as text, so the product's value is turned into a string
                    // by concatenation.
                    one.setPoint_rate("" + products_temp.getPoint_rate());
                    // wrapPriceandDiscount derives the sale price and discount fields from the
                    // copied prices. The object it returns is the row used by every later setter
                    // and by the save.
                    shoppingcart = WrapPriceUtils.wrapPriceandDiscount(one);
                    // Refund and gift flags come from the caller and are set only on rows built
                    // here or in the independent-mode branch.
                    shoppingcart.setRefund_flag(refund_flag);
                    shoppingcart.setScale_flag(products_temp.getScale_flag());
                    shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                    // No tastes and no remark yet. The flavour screens fill these in later through
                    // saveShoppingcarts.
                    shoppingcart.setTastes(null);
                    shoppingcart.setRemark(null);
                    // The row carries the signed-in employee when there is one, otherwise employee
                    // id 0 with no name.
                    if (App.getInstance().getEmployee() != null) {
                        shoppingcart.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                        shoppingcart.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                    } else {
                        shoppingcart.setEmployee_id(Long.valueOf(0));
                        shoppingcart.setEmployee_name(null);
                    }
                    shoppingcart.setItem_no(products_temp.getItem_no());
                    // Related_seq and Parent_seq are null, which marks a top-level row. List and
                    // export queries select rows whose Parent_seq is null and treat any other row
                    // as a child of the row whose id it holds.
                    shoppingcart.setRelated_seq(null);
                    shoppingcart.setParent_seq(null);
                    // Looks up a promotion by product id. With none, promotion type and id are
                    // null and Allow_double_discount is 0; otherwise all three are copied from the
                    // promotion.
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
                        // Merge mode needs Merge_product "1" and an Industry other than "1003".
                        // The existing row's quantity grows by 1, rounded half up to three
                        // decimals, so 2 becomes 3 and 0.4535 becomes 1.454.
                        temp.setQty(Double.valueOf(NumberUtils.round3half_up(CalculationUtils.add(temp.getQty().doubleValue(), 1))));
                        // The promotion is read again on every merge, so a promotion added or
                        // removed since the row was first created applies from this add on.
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
                        // Prices are derived again for the new quantity before the save, so the
                        // subtotal matches the raised quantity.
                        shoppingcart = WrapPriceUtils.wrapPriceandDiscount(temp);
                        shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                    } else if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("0") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                        //商品独立模式
                        SHOPPINGCARTS one = new SHOPPINGCARTS();
                        // Independent mode (Merge_product "0", or Industry "1003") builds a second
                        // row for the same product instead of merging, so every add shows as its
                        // own line. If Merge_product has any other value and Industry is not
                        // "1003", neither branch runs and the existing row is saved back as it
                        // was.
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
                // Before the save, the guest display receives the row's sale price rounded half up
                // to two decimals. MainActivity.getInstance() must return a live activity at this
                // point.
                MainActivity.getInstance().getGuestShow().unit(NumberUtils.round2half_up(shoppingcart.getSale_price()));
                //保存购物车数据
                shoppingcartsDao.save(shoppingcart);
                // Origin_id can only be set after save() has given a new row its id, and the
                // update on the next line writes it. For a merged row the id does not change, so
                // this rewrites the same value.
                shoppingcart.setOrigin_id(shoppingcart.getId());
                shoppingcartsDao.update(shoppingcart);
                //根据原始单价和数量包装促销规则和价格，重新计算包装后的商品总价
                final List<SHOPPINGCARTS> finalShoppingcarts = WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).list(), true);
                //轻餐饮加菜
                if (Api.lightcateringmode == 3) {
                    // In mode 3 the desk's open sale order is rebuilt from the whole cart at once.
                    // This runs synchronously on the transaction thread, so the desk order already
                    // includes this item before the screen refresh is posted.
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(), null, null, null, App.getInstance().getPeopleamount(), false);
                }
                // Final copy so that the main-thread observer can refer to the row just saved.
                final SHOPPINGCARTS finalShoppingcart = shoppingcart;
                // The adapter shows finalShoppingcarts: all top-level rows of the outlet after
                // wrapByPromotions repriced them, with the saved row as reference and promotions
                // on. Totals are read fresh afterwards by getShoppingcarts(v).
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
                        // The popup is closed only when the caller gave one, so null is allowed.
                        if (dialog != null) {
                            dialog.dismiss();
                        }//关掉popupwindow
                        KeyboardUtils.hideSoftInput(v);//隐藏软键盘
                        // The adapter receives the reversed list, so the selection indexes below
                        // count in that reversed order.
                        Collections.reverse(finalShoppingcarts);//逆序排列
                        //刷新adapter
                        shopCartAdapter.updateView(finalShoppingcarts);
                        //商品合并模式
                        if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("1") && !App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                            // Merge mode: the loop has no break, so setSelection runs for every
                            // index that passes the test and the last one stays selected.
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

    /**
     * Same flow as addGoodtoShoppingcartByPopupwindow, but the dialog to close is a DialogPlus. An
     * unknown or out-of-stock product ends with a toast; otherwise the product is merged into its
     * existing row or added as a new one, the cart is repriced, the desk order is rebuilt in mode
     * 3, and the list and totals are refreshed.
     */
    public void addGoodtoShoppingcart(final String product_id, final int refund_flag, final int gift_flag, final ShopCartAdapter shopCartAdapter, final MainActivity v, final DialogPlus dialog) {
        // The body runs later, on greenDAO's async session thread, inside one transaction, so the
        // caller must not expect the cart to be updated when this method returns.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Same filter as the popup variant: undeleted, active "ON", configured company and
                // outlet, and the given product id.
                PRODUCTS product = productsDao.queryBuilder()
                        .where(PRODUCTSDao.Properties.Del_flag.eq(0),
                                PRODUCTSDao.Properties.Active.eq("ON"),
                                PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                PRODUCTSDao.Properties.Product_id.eq(Long.valueOf(product_id)))
                        .unique();
                // A missing product posts the "product not exists" toast to the main thread and
                // writes nothing.
                if (product == null) {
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
                        public void onNext(Object value) {
                            ToastUtils.showToastShort(R.string.productnotexists);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    // Leaving run here commits an empty transaction.
                    return;
                }
                // The stock guard applies only when Zero_stock_disabled is "1". It refuses a
                // product with a null or empty stock list, or whose first stock entry has a
                // quantity of zero or below; the bit-pattern comparison with 1 is true exactly for
                // 0, -0 and negative values.
                if (product != null && App.getInstance().getGetSettingModel().getData().getZero_stock_disabled().equals("1") && (product.getStocks() == null || product.getStocks().size() == 0 || Double.doubleToLongBits(Double.valueOf(product.getStocks().get(0).getQty())) < 1L)) {//库存不足
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            emitter.onNext(true);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // The no-stock toast is raised from onSubscribe, which runs as soon as
                            // subscribe is called, instead of waiting for onNext.
                            ToastUtils.showToastShort(R.string.thisproductnostockbansale);
                        }

                        @Override
                        public void onNext(Object value) {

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
                // Rows of this outlet that carry the same product id, top-level or child; only the
                // first is used.
                List<SHOPPINGCARTS> list = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SHOPPINGCARTSDao.Properties.Product_id.eq(Long.valueOf(product_id)))
                        .list();
                SHOPPINGCARTS shoppingcart = null;
                if(list.size()>0){
                    shoppingcart = list.get(0);
                }else{
                    shoppingcart = null;
                }
                // No row found: build a new one from the product with quantity 1, so save() below
                // inserts it.
                if (shoppingcart == null) {// 没有找到
                    SHOPPINGCARTS shoppingcart2 = new SHOPPINGCARTS();

                    shoppingcart2.setId(null);
                    shoppingcart2.setOutlet_id(SettingsConstants.outlet_id);
                    shoppingcart2.setCategory_id(product.getCategory_id());
                    shoppingcart2.setCategory_name(product.getCategory_name());
                    shoppingcart2.setBrand_id(product.getBrand_id());
                    shoppingcart2.setBrand_name(product.getBrand_name());
                    shoppingcart2.setSupplier_id(product.getSupplier_id());
                    shoppingcart2.setSupplier_name(product.getSupplier_name());
                    shoppingcart2.setProduct_id(product.getProduct_id());
                    shoppingcart2.setProduct_name(product.getProduct_name());
                    shoppingcart2.setBarcode(product.getBarcode());
                    shoppingcart2.setSize(product.getSize());
                    shoppingcart2.setCust_props(product.getCust_props());
                    shoppingcart2.setUnit(product.getUnit());
                    shoppingcart2.setSupply_price(product.getSupply_price());
                    shoppingcart2.setPrice(product.getPrice());
                    shoppingcart2.setWholesale_price(product.getWholesale_price());
                    shoppingcart2.setVip_price(product.getVip_price());
                    shoppingcart2.setDiscount_enabled(product.getDiscount_enabled());
                    shoppingcart2.setVip_discount_type(product.getVip_discount_type());
                    shoppingcart2.setCommission_type(product.getCommission_type());
                    shoppingcart2.setCommission_rate(product.getCommission_rate());
                    shoppingcart2.setCommission_amount(product.getCommission_amount());
                    shoppingcart2.setQty(1d);
                    shoppingcart2.setPoint_enabled(product.getPoint_enabled());
                    shoppingcart2.setPoint_rate(product.getPoint_rate() + "");

                    // The row object returned by wrapPriceandDiscount is the one that receives the
                    // remaining fields and is saved.
                    shoppingcart = WrapPriceUtils.wrapPriceandDiscount(shoppingcart2);
                    shoppingcart.setRefund_flag(refund_flag);
                    shoppingcart.setScale_flag(product.getScale_flag());
                    shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                    shoppingcart.setTastes(null);
                    shoppingcart.setRemark(null);
                    // The signed-in employee is copied onto the row; without one the row gets
                    // employee id 0 and no name.
                    if (App.getInstance().getEmployee() != null) {
                        shoppingcart.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                        shoppingcart.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                    } else {
                        shoppingcart.setEmployee_id(0l);
                        shoppingcart.setEmployee_name(null);
                    }
                    shoppingcart.setItem_no(product.getItem_no());
                    shoppingcart.setRelated_seq(null);
                    // A null Parent_seq makes the new row top-level, so it appears in the cart
                    // list and owns any child rows added later.
                    shoppingcart.setParent_seq(null);

                    // Current promotion for the product. No promotion clears type and id and sets
                    // Allow_double_discount to 0.
                    PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(product_id);
                    if (promotion == null) {
                        shoppingcart.setProm_type(null);
                        shoppingcart.setProm_id(null);
                        shoppingcart.setAllow_double_discount(0);
                    } else {
                        shoppingcart.setProm_type(promotion.getProm_type());
                        shoppingcart.setProm_id(promotion.getPromotion_id());
                        shoppingcart.setAllow_double_discount(promotion.getAllow_double_discount());
                    }
                    shoppingcart.setGift_enabled(product.getGift_enabled());
                    shoppingcart.setGift_flag(gift_flag);
                    shoppingcart.setImg_url(product.getImg_url());
                    shoppingcart.setUpdate_time(product.getUpdate_time());
                    shoppingcart.setCust_prop1(product.getCust_prop1());
                    shoppingcart.setCust_prop2(product.getCust_prop2());
                    shoppingcart.setShared(product.getShared());
                    shoppingcart.setMin_purchase_quantity(product.getMin_purchase_quantity());
                    shoppingcart.setHave_cust_prop(product.getHave_cust_prop());

                } else {// 找到

                    // Merge mode (Merge_product "1" and Industry not "1003"): one unit is added to
                    // the row that was found. For example 1.25 becomes 2.25.
                    if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("1") && !App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                        shoppingcart.setQty(Double.valueOf(NumberUtils.round3half_up(CalculationUtils.add(shoppingcart.getQty(), 1d))));
                        // Promotion fields are refreshed on the merged row before repricing, so
                        // the price below reflects today's promotion.
                        PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(shoppingcart.getProduct_id() + "");
                        if (promotion == null) {
                            shoppingcart.setProm_type(null);
                            shoppingcart.setProm_id(null);
                            shoppingcart.setAllow_double_discount(0);
                        } else {
                            shoppingcart.setProm_type(promotion.getProm_type());
                            shoppingcart.setProm_id(promotion.getPromotion_id());
                            shoppingcart.setAllow_double_discount(promotion.getAllow_double_discount());
                        }
                        // Repricing after the quantity change keeps subtotal, points and
                        // commission in line with the new quantity.
                        shoppingcart = WrapPriceUtils.wrapPriceandDiscount(shoppingcart);
                        shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));

                    } else if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("0") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                        // Independent mode (Merge_product "0" or Industry "1003"): a further row
                        // is built even though one exists. For any other Merge_product value
                        // outside Industry "1003", the found row is saved unchanged.
                        SHOPPINGCARTS shoppingcart2 = new SHOPPINGCARTS();
                        shoppingcart2.setId(null);
                        shoppingcart2.setOutlet_id(SettingsConstants.outlet_id);
                        shoppingcart2.setCategory_id(product.getCategory_id());
                        shoppingcart2.setCategory_name(product.getCategory_name());
                        shoppingcart2.setBrand_id(product.getBrand_id());
                        shoppingcart2.setBrand_name(product.getBrand_name());
                        shoppingcart2.setSupplier_id(product.getSupplier_id());
                        shoppingcart2.setSupplier_name(product.getSupplier_name());
                        shoppingcart2.setProduct_id(product.getProduct_id());
                        shoppingcart2.setProduct_name(product.getProduct_name());
                        shoppingcart2.setBarcode(product.getBarcode());
                        shoppingcart2.setSize(product.getSize());
                        shoppingcart2.setCust_props(product.getCust_props());
                        shoppingcart2.setUnit(product.getUnit());
                        shoppingcart2.setSupply_price(product.getSupply_price());
                        shoppingcart2.setPrice(product.getPrice());
                        shoppingcart2.setWholesale_price(product.getWholesale_price());
                        shoppingcart2.setVip_price(product.getVip_price());
                        shoppingcart2.setDiscount_enabled(product.getDiscount_enabled());
                        shoppingcart2.setVip_discount_type(product.getVip_discount_type());
                        shoppingcart2.setCommission_type(product.getCommission_type());
                        shoppingcart2.setCommission_rate(product.getCommission_rate());
                        shoppingcart2.setCommission_amount(product.getCommission_amount());
                        shoppingcart2.setQty(1d);
                        shoppingcart2.setPoint_enabled(product.getPoint_enabled());
                        shoppingcart2.setPoint_rate(product.getPoint_rate() + "");

                        shoppingcart = WrapPriceUtils.wrapPriceandDiscount(shoppingcart2);
                        shoppingcart.setRefund_flag(refund_flag);
                        shoppingcart.setScale_flag(product.getScale_flag());
                        shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                        shoppingcart.setTastes(null);
                        shoppingcart.setRemark(null);
                        if (App.getInstance().getEmployee() != null) {
                            shoppingcart.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                            shoppingcart.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                        } else {
                            shoppingcart.setEmployee_id(0l);
                            shoppingcart.setEmployee_name(null);
                        }
                        shoppingcart.setItem_no(product.getItem_no());
                        shoppingcart.setRelated_seq(null);
                        shoppingcart.setParent_seq(null);

                        PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(product_id);
                        if (promotion == null) {
                            shoppingcart.setProm_type(null);
                            shoppingcart.setProm_id(null);
                            shoppingcart.setAllow_double_discount(0);
                        } else {
                            shoppingcart.setProm_type(promotion.getProm_type());
                            shoppingcart.setProm_id(promotion.getPromotion_id());
                            shoppingcart.setAllow_double_discount(promotion.getAllow_double_discount());
                        }
                        shoppingcart.setGift_enabled(product.getGift_enabled());
                        shoppingcart.setGift_flag(gift_flag);
                        shoppingcart.setImg_url(product.getImg_url());
                        shoppingcart.setUpdate_time(product.getUpdate_time());
                        shoppingcart.setCust_prop1(product.getCust_prop1());
                        shoppingcart.setCust_prop2(product.getCust_prop2());
                        shoppingcart.setShared(product.getShared());
                        shoppingcart.setMin_purchase_quantity(product.getMin_purchase_quantity());
                        shoppingcart.setHave_cust_prop(product.getHave_cust_prop());
                    }

                }
                // The guest display shows the sale price rounded half up to two decimals before
                // the row is written.
                MainActivity.getInstance().getGuestShow().unit(NumberUtils.round2half_up(shoppingcart.getSale_price()));
                // save() inserts a row whose id is null and updates one that already has an id.
                shoppingcartsDao.save(shoppingcart);
                // Only now is the id known for an inserted row, so Origin_id is set and written by
                // a second update.
                shoppingcart.setOrigin_id(shoppingcart.getId());
                shoppingcartsDao.update(shoppingcart);
                // Reprices all top-level rows of the outlet through promotions with the saved row
                // as reference, and keeps the returned list for the adapter.
                List<SHOPPINGCARTS> finalShoppingcarts = WrapPriceUtils.wrapByPromotions(shoppingcart,shoppingcartsDao
                        .queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.isNull())
                        .list(),true);
                // Mode 3 rebuilds the desk's open sale order from the whole cart, with delete
                // false, inside this transaction.
                if(Api.lightcateringmode==3){
                    getInstance().register_addgoods(MainActivity.getInstance(),null,null,null, App.getInstance().getPeopleamount(),false);
                }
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
                    public void onNext(Object value) {
                        // A null dialog is allowed; it is closed only when present.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        KeyboardUtils.hideSoftInput(v);
                        // Reversed in place before display, so the adapter and the selection loop
                        // below use the reversed order.
                        Collections.reverse(finalShoppingcarts);
                        shopCartAdapter.updateView(finalShoppingcarts);
                        // Merge mode selects the row of the product that was added; independent
                        // mode selects index 0 of the reversed list.
                        if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("1") && !App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                            for(int i = 0;i<finalShoppingcarts.size();i++){
                                if(finalShoppingcart.getProduct_id()== finalShoppingcarts.get(i).getProduct_id()){
                                    shopCartAdapter.setSelection(i);
                                }
                            }
                        } else if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("0") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                            shopCartAdapter.setSelection(0);
                        }
                        if(Api.lightcateringmode==3){
                            // Mode 3 clears MainActivity's ifshowchoosechargingsandflavors flag
                            // after every add.
                            MainActivity.getInstance().ifshowchoosechargingsandflavors=false;
                        }

                        // Refreshes the totals from every outlet row, children included.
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

    /*
    * 购物车
    */
    public void addGoodtoShoppingcartbybarcode(String barcode, final int refund_flag, final int gift_flag, final ShopCartAdapter shopCartAdapter, final MainActivity v, final DialogPlus dialog){
        // Adds the product behind a scanned barcode. A scale barcode carries a product code plus
        // either a price amount or a quantity: the code slice replaces the barcode for the lookup,
        // and the amount or quantity sets the row's quantity. A plain barcode adds one unit. The
        // shared fields are cleared first so that a value parsed from an earlier scan cannot carry
        // into this one.
        amount = "";
        qty = "";
        // Starts as the whole scan and is replaced below only when the scan passes the
        // scale-barcode test.
        barcodenow = barcode;
        // 称重条码：拆出商品条码以及金额或重量
        if (App.getInstance().getGetSettingModel().getData().getWeighting_enabled()==1&& barcode.length() == App.getInstance().getScaleOptionBean().getLength()&&barcode.startsWith(App.getInstance().getScaleOptionBean().getFlag())){
            // Scale-barcode test passed: weighing is enabled (Weighting_enabled 1), the scan has
            // the configured length, and it starts with the configured flag. Every position
            // setting has the form "start-end", 1-based and inclusive, so "3-7" becomes
            // substring(2, 7), characters three to seven. A setting with no dash or a non-numeric
            // part throws, and a range past the end of the scan throws
            // StringIndexOutOfBoundsException.
            String[] s = App.getInstance().getScaleOptionBean().getBarcode().split("-");
            // Example with Length 13, Flag "2" and a Barcode setting of "3-7": the scan
            // 2812345012348 gives the product code 12345.
            barcodenow = barcode.substring(Integer.valueOf(s[0])-1,Integer.valueOf(s[1]));
            // Method "1": the digit slice and the decimal slice are joined with a dot to form a
            // price amount. Continuing the example with Digit "8-10" and Decimal "11-12", the
            // integer part is "012", the decimals are "34" and amount becomes "012.34".
            if (App.getInstance().getScaleOptionBean().getMethod().equals("1")){
                String[] digits = App.getInstance().getScaleOptionBean().getDigit().split("-");
                String[] decimals = App.getInstance().getScaleOptionBean().getDecimal().split("-");
                amount = barcode.substring(Integer.valueOf(digits[0])-1,Integer.valueOf(digits[1])) + "."+barcode.substring(Integer.valueOf(decimals[0])-1,Integer.valueOf(decimals[1]));
            }else if(App.getInstance().getScaleOptionBean().getMethod().equals("2")){
                // Method "2": the same slicing gives a quantity such as "001.25" instead of an
                // amount. Any other method value leaves both empty, so the product code slice is
                // added as one unit.
                String[] digits = App.getInstance().getScaleOptionBean().getDigit().split("-");
                String[] decimals = App.getInstance().getScaleOptionBean().getDecimal().split("-");
                qty = barcode.substring(Integer.valueOf(digits[0])-1,Integer.valueOf(digits[1])) + "."+barcode.substring(Integer.valueOf(decimals[0])-1,Integer.valueOf(decimals[1]));
            }
        }
        // The transaction below reads these per-call copies, so a later scan cannot change them.
        final String barcodenow = this.barcodenow;
        final String amount = this.amount;
        final String qty = this.qty;
        // From here on the work runs on greenDAO's async session thread inside a transaction and
        // reads only the final copies made above.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // A list rather than unique(), so several catalogue products may share the
                // barcode; only the first one returned is used.
                final List<PRODUCTS> list = productsDao.queryBuilder().where(
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Barcode.eq(barcodenow)
                ).list();
                // Goes on when a product is found and any of these holds: no amount or quantity
                // was parsed, weighing is disabled, or the first product has Scale_flag 1. A scale
                // barcode that resolves to a product not marked for weighing falls to the else
                // branch and reports that the product does not exist.
                if (list != null && list.size() != 0 && ((TextUtils.isEmpty(amount)&&TextUtils.isEmpty(qty))||App.getInstance().getGetSettingModel().getData().getWeighting_enabled()!=1 || list.get(0).getScale_flag() == 1)){
                    PRODUCTS product;

                    // First match when several products share the barcode.
                    product = list.get(0);
                    // Stock guard with Zero_stock_disabled "1": no stock list, an empty list, or a
                    // first stock quantity of zero or below refuses the sale with a toast, and
                    // nothing is written.
                    if (product!=null && App.getInstance().getGetSettingModel().getData().getZero_stock_disabled().equals("1") && (product.getStocks() == null || product.getStocks().size()==0 || Double.doubleToLongBits(Double.valueOf(product.getStocks().get(0).getQty())) < 1)){ //无库存时禁止销售
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                e.onNext(true);
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Object>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        ToastUtils.showToastShort(R.string.thisproductnostockbansale);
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
                    // Any row of this outlet with the resolved product id, top-level or child; the
                    // first one is the merge target.
                    List<SHOPPINGCARTS> list1 = shoppingcartsDao.queryBuilder().where(
                            SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            SHOPPINGCARTSDao.Properties.Product_id.eq(Long.valueOf("" + product.getProduct_id()))).list();
                    SHOPPINGCARTS shoppingcarts = null;
                    if (list1.size() > 0) {
                        shoppingcarts = list1.get(0);
                    }

                    // No row yet: a new row is built from the product with the quantity taken from
                    // the scan.
                    if (shoppingcarts == null) {
                        shoppingcarts = new SHOPPINGCARTS();
                        shoppingcarts.setId(null);
                        shoppingcarts.setOutlet_id(SettingsConstants.outlet_id);
                        shoppingcarts.setCategory_id(product.getCategory_id());
                        shoppingcarts.setCategory_name(product.getCategory_name());
                        shoppingcarts.setBrand_id(product.getBrand_id());
                        shoppingcarts.setBrand_name(product.getBrand_name());
                        shoppingcarts.setSupplier_id(product.getSupplier_id());
                        shoppingcarts.setSupplier_name(product.getSupplier_name());
                        shoppingcarts.setProduct_id(product.getProduct_id());
                        shoppingcarts.setProduct_name(product.getProduct_name());
                        shoppingcarts.setBarcode(product.getBarcode());
                        shoppingcarts.setSize(product.getSize());
                        shoppingcarts.setCust_props(product.getCust_props());
                        shoppingcarts.setUnit(product.getUnit());
                        shoppingcarts.setSupply_price(product.getSupply_price());
                        shoppingcarts.setPrice(product.getPrice());
                        shoppingcarts.setWholesale_price(product.getWholesale_price());
                        shoppingcarts.setVip_price(product.getVip_price());
                        shoppingcarts.setDiscount_enabled(product.getDiscount_enabled());
                        shoppingcarts.setVip_discount_type(product.getVip_discount_type());
                        shoppingcarts.setCommission_type(product.getCommission_type());
                        shoppingcarts.setCommission_rate(product.getCommission_rate());
                        shoppingcarts.setCommission_amount(product.getCommission_amount());
                        // An amount is turned into a quantity as amount divided by unit price,
                        // rounded half up to three decimals. With amount "012.34" and price "6.17"
                        // the quantity is 2.000. A quantity slice such as "001.25" is used as
                        // 1.25, and a plain scan gives 1.
                        if (!TextUtils.isEmpty(amount)) {
                            shoppingcarts.setQty(Double.valueOf(NumberUtils.round3half_up(CalculationUtils.div(Double.valueOf(amount), Double.valueOf(product.getPrice())))));
                        } else if (!TextUtils.isEmpty(qty)) {
                            shoppingcarts.setQty(Double.valueOf(NumberUtils.round3half_up(Double.valueOf(qty))));
                        } else {
                            shoppingcarts.setQty(1d);
                        }
                        shoppingcarts.setPoint_enabled(product.getPoint_enabled());
                        shoppingcarts.setPoint_rate("" + product.getPoint_rate());
                        // Price, discount and derived subtotals are worked out from the quantity
                        // just set.
                        shoppingcarts = WrapPriceUtils.wrapPriceandDiscount(shoppingcarts);
                        shoppingcarts.setRefund_flag(refund_flag);
                        shoppingcarts.setScale_flag(product.getScale_flag());
                        shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                        shoppingcarts.setTastes(null);
                        shoppingcarts.setRemark(null);
                        if (App.getInstance().getEmployee() != null) {
                            shoppingcarts.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                            shoppingcarts.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                        } else {
                            shoppingcarts.setEmployee_id(0L);
                            shoppingcarts.setEmployee_name(null);
                        }
                        shoppingcarts.setItem_no(product.getItem_no());
                        shoppingcarts.setRelated_seq(null);
                        shoppingcarts.setParent_seq(null);
                        // Promotion lookup by the resolved product id, since product_id here comes
                        // from the catalogue row rather than from the caller.
                        PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion("" + product.getProduct_id());
                        if (promotion == null) {
                            shoppingcarts.setProm_type(null);
                            shoppingcarts.setProm_id(null);
                            shoppingcarts.setAllow_double_discount(0);
                        } else {
                            shoppingcarts.setProm_type(promotion.getProm_type());
                            shoppingcarts.setProm_id(promotion.getPromotion_id());
                            shoppingcarts.setAllow_double_discount(promotion.getAllow_double_discount());
                        }
                        shoppingcarts.setGift_enabled(product.getGift_enabled());
                        shoppingcarts.setGift_flag(gift_flag);
                        shoppingcarts.setImg_url(product.getImg_url());
                        shoppingcarts.setUpdate_time(product.getUpdate_time());
                        shoppingcarts.setCust_prop1(product.getCust_prop1());
                        shoppingcarts.setCust_prop2(product.getCust_prop2());
                        shoppingcarts.setShared(product.getShared());
                        shoppingcarts.setMin_purchase_quantity(product.getMin_purchase_quantity());
                        shoppingcarts.setHave_cust_prop(product.getHave_cust_prop());
                    } else {
                        // Merge mode adds the scanned quantity to the existing row: an existing
                        // 1.5 plus an amount of "012.34" at price "6.17" gives 3.5, and a plain
                        // scan adds 1.
                        if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("1") && !App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) { //合并到已有的同一商品
                            if (!TextUtils.isEmpty(amount)) {
                                shoppingcarts.setQty(Double.valueOf(NumberUtils.round3half_up(CalculationUtils.add(shoppingcarts.getQty(), CalculationUtils.div(Double.valueOf(amount), Double.valueOf(product.getPrice()))))));
                            } else if (!TextUtils.isEmpty(qty)) {
                                shoppingcarts.setQty(Double.valueOf(NumberUtils.round3half_up(CalculationUtils.add(shoppingcarts.getQty(), Double.valueOf(qty)))));
                            } else {
                                shoppingcarts.setQty(Double.valueOf(NumberUtils.round3half_up(CalculationUtils.add(shoppingcarts.getQty(), 1d))));
                            }
                            // Promotion fields are refreshed before repricing the merged row.
                            PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion("" + shoppingcarts.getProduct_id());
                            if (promotion == null) {
                                shoppingcarts.setProm_type(null);
                                shoppingcarts.setProm_id(null);
                                shoppingcarts.setAllow_double_discount(0);
                            } else {
                                shoppingcarts.setProm_type(promotion.getProm_type());
                                shoppingcarts.setProm_id(promotion.getPromotion_id());
                                shoppingcarts.setAllow_double_discount(promotion.getAllow_double_discount());
                            }
                            // Repricing after the quantity change keeps subtotal, points and
                            // commission consistent.
                            shoppingcarts = WrapPriceUtils.wrapPriceandDiscount(shoppingcarts);
                            shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                        } else if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("0") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) { //不合并，新增一行
                            // Independent mode: a further row for the same product, with its
                            // quantity derived from the scan exactly as for a first-time row.
                            shoppingcarts = new SHOPPINGCARTS();
                            shoppingcarts.setId(null);
                            shoppingcarts.setOutlet_id(SettingsConstants.outlet_id);
                            shoppingcarts.setCategory_id(product.getCategory_id());
                            shoppingcarts.setCategory_name(product.getCategory_name());
                            shoppingcarts.setBrand_id(product.getBrand_id());
                            shoppingcarts.setBrand_name(product.getBrand_name());
                            shoppingcarts.setSupplier_id(product.getSupplier_id());
                            shoppingcarts.setSupplier_name(product.getSupplier_name());
                            shoppingcarts.setProduct_id(product.getProduct_id());
                            shoppingcarts.setProduct_name(product.getProduct_name());
                            shoppingcarts.setBarcode(product.getBarcode());
                            shoppingcarts.setSize(product.getSize());
                            shoppingcarts.setCust_props(product.getCust_props());
                            shoppingcarts.setUnit(product.getUnit());
                            shoppingcarts.setSupply_price(product.getSupply_price());
                            shoppingcarts.setPrice(product.getPrice());
                            shoppingcarts.setWholesale_price(product.getWholesale_price());
                            shoppingcarts.setVip_price(product.getVip_price());
                            shoppingcarts.setDiscount_enabled(product.getDiscount_enabled());
                            shoppingcarts.setVip_discount_type(product.getVip_discount_type());
                            shoppingcarts.setCommission_type(product.getCommission_type());
                            shoppingcarts.setCommission_rate(product.getCommission_rate());
                            shoppingcarts.setCommission_amount(product.getCommission_amount());
                            if (!TextUtils.isEmpty(amount)) {
                                shoppingcarts.setQty(Double.valueOf(NumberUtils.round3half_up(CalculationUtils.div(Double.valueOf(amount), Double.valueOf(product.getPrice())))));
                            } else if (!TextUtils.isEmpty(qty)) {
                                shoppingcarts.setQty(Double.valueOf(NumberUtils.round3half_up(Double.valueOf(qty))));
                            } else {
                                shoppingcarts.setQty(1d);
                            }
                            shoppingcarts.setPoint_enabled(product.getPoint_enabled());
                            shoppingcarts.setPoint_rate("" + product.getPoint_rate());
                            shoppingcarts = WrapPriceUtils.wrapPriceandDiscount(shoppingcarts);
                            shoppingcarts.setRefund_flag(refund_flag);
                            shoppingcarts.setScale_flag(product.getScale_flag());
                            shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                            shoppingcarts.setTastes(null);
                            shoppingcarts.setRemark(null);
                            if (App.getInstance().getEmployee() != null) {
                                shoppingcarts.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                                shoppingcarts.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                            } else {
                                shoppingcarts.setEmployee_id(0L);
                                shoppingcarts.setEmployee_name(null);
                            }
                            shoppingcarts.setItem_no(product.getItem_no());
                            shoppingcarts.setRelated_seq(null);
                            shoppingcarts.setParent_seq(null);
                            PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion("" + product.getProduct_id());
                            if (promotion == null) {
                                shoppingcarts.setProm_type(null);
                                shoppingcarts.setProm_id(null);
                                shoppingcarts.setAllow_double_discount(0);
                            } else {
                                shoppingcarts.setProm_type(promotion.getProm_type());
                                shoppingcarts.setProm_id(promotion.getPromotion_id());
                                shoppingcarts.setAllow_double_discount(promotion.getAllow_double_discount());
                            }
                            shoppingcarts.setGift_enabled(product.getGift_enabled());
                            shoppingcarts.setGift_flag(gift_flag);
                            shoppingcarts.setImg_url(product.getImg_url());
                            shoppingcarts.setUpdate_time(product.getUpdate_time());
                            shoppingcarts.setCust_prop1(product.getCust_prop1());
                            shoppingcarts.setCust_prop2(product.getCust_prop2());
                            shoppingcarts.setShared(product.getShared());
                            shoppingcarts.setMin_purchase_quantity(product.getMin_purchase_quantity());
                            shoppingcarts.setHave_cust_prop(product.getHave_cust_prop());
                        }
                    }
                    // Guest display shows the sale price rounded half up to two decimals.
                    MainActivity.getInstance().getGuestShow().unit(NumberUtils.round2half_up(shoppingcarts.getSale_price()));
                    // Inserts a new row or updates the merged one; Origin_id is then set to the
                    // row's own id and written by a second update.
                    shoppingcartsDao.save(shoppingcarts);
                    shoppingcarts.setOrigin_id(shoppingcarts.getId());
                    shoppingcartsDao.update(shoppingcarts);
                    // The returned list, all top-level outlet rows repriced by promotion with the
                    // saved row as reference, is what the adapter shows.
                    final List<SHOPPINGCARTS> finalShoppingcarts = WrapPriceUtils.wrapByPromotions(shoppingcarts, shoppingcartsDao.queryBuilder().where(
                            SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            SHOPPINGCARTSDao.Properties.Parent_seq.isNull()
                    ).list(), true);
                    // Mode 3 rebuilds the desk order synchronously within this transaction.
                    if (Api.lightcateringmode == 3) {
                        SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(), null, null, null, App.getInstance().getPeopleamount(), false);
                    }
                    // Final copy for the main-thread observer.
                    final SHOPPINGCARTS finalShoppingcart = shoppingcarts;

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
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    KeyboardUtils.hideSoftInput(v);
                                    // Reversed before display; selection indexes refer to the
                                    // reversed list.
                                    Collections.reverse(finalShoppingcarts);
                                    int beforeSize = finalShoppingcarts.size();
                                    int afterSize = shopCartAdapter.getShoppingcarts().size();
                                    shopCartAdapter.updateView(finalShoppingcarts);
                                    // Merge mode selects the last index that passes the product
                                    // test; independent mode selects index 0.
                                    if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("1") && !App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                                        for (int i = 0; i < finalShoppingcarts.size(); i++) {
                                            if (finalShoppingcart.getProduct_id() == finalShoppingcarts.get(i).getProduct_id()) {
                                                shopCartAdapter.setSelection(i);
                                            }
                                        }
                                    } else if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("0") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                                        shopCartAdapter.setSelection(0);
                                    }
                                    // Unlike the two add-by-id methods, the barcode path also
                                    // closes the second window after adding.
                                    v.closeSecondWindow();
                                    if (Api.lightcateringmode==3) {
                                        MainActivity.getInstance().ifshowchoosechargingsandflavors = false;
                                    }
                                    // Totals are read again from all outlet rows.
                                    getShoppingcarts(v);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }else{
                    // The barcode matched nothing, or it was a scale barcode for a product not
                    // marked for weighing: only the "product not exists" toast is shown.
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
                                    ToastUtils.showToastShort(R.string.productnotexists);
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
    }

    /**
     * 查询数据
     */
    public void getShoppingcarts( final ShopCartAdapter shopCartAdapter,MainActivity v) {
        // Loads the top-level rows of this outlet into the shop cart adapter. greenDAO's rx query
        // runs off the main thread and delivers on it; the list is reversed and shown, the current
        // item is clicked again unless MainActivity.ifclose is set, and getShoppingcarts(v)
        // refreshes the totals and sets ifclose back to true when its own query returns.
        shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).rx().list()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<SHOPPINGCARTS>>() {
                    @Override
                    public void call(List<SHOPPINGCARTS> shoppingcarts) {
                        // Reversed in place so that the adapter shows the opposite of query order.
                        Collections.reverse(shoppingcarts);
                        shopCartAdapter.updateView(shoppingcarts);

                        // performitemclick runs only while ifclose is false; the totals query
                        // started below sets the flag to true once it completes.
                        if(!MainActivity.getInstance().ifclose)
                            MainActivity.getInstance().getShopCartAdapter().performitemclick();

                        // Starts a second query over all outlet rows for the totals.
                        getShoppingcarts(v);
                    }
                });

    }

    /**
     * 查询数据
     */
    public void getShoppingcarts( final ShopCartMenuAdapter shopCartAdapter,MainActivity v) {
        // Menu-adapter version of the load above. ifclose is set to true before the click, so the
        // click happens once until something clears the flag again.
        shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).rx().list()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<SHOPPINGCARTS>>() {
                    @Override
                    public void call(List<SHOPPINGCARTS> shoppingcarts) {
                        Collections.reverse(shoppingcarts);
                        shopCartAdapter.updateView(shoppingcarts);
                        // The totals query starts before the click check, but its callback runs
                        // later, so the check below still sees the current flag.
                        getShoppingcarts(v);
                        if(!MainActivity.getInstance().ifclose){
                            // Setting the flag before clicking stops a later load from clicking
                            // the item again.
                            MainActivity.getInstance().ifclose = true;
                            MainActivity.getInstance().getShopCartMenuAdapter().performitemclick();
                        }


                    }
                });

    }

    /**
     * 查询数据
     */
    public void getShoppingcartsaddnobarcodegood(final ShopCartAdapter shopCartAdapter,MainActivity v) {
        // Load used after a barcode-less item was added: after showing the reversed list it
        // selects index 0.
        shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).rx().list()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<SHOPPINGCARTS>>() {
                    @Override
                    public void call(List<SHOPPINGCARTS> shoppingcarts) {
                        Collections.reverse(shoppingcarts);
                        shopCartAdapter.updateView(shoppingcarts);
                        getShoppingcarts(v);
                        // Selecting index 0 after updateView picks the first row of the reversed
                        // list.
                        shopCartAdapter.setSelection(0);

                    }
                });

    }

    /**
     * 保存数据
     */
    public void saveShoppingcarts(final SHOPPINGCARTS shoppingcart, final SecondWindowFragment v, final boolean ifclose, final boolean ifusingprom) {

        // Saves a row edited on the second window together with its child rows taken from the
        // fragment's ChooseTasteAdapter, reprices the cart, and lets MainActivity refresh with the
        // caller's ifclose flag. The row must already be stored: its id is the Parent_seq of the
        // children, and a null id throws before anything changes.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                //delete all the flavors
                shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart.getId().longValue()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                //insert all the flavors
                for (int i = 0; i < v.getChooseTasteAdapter().getShoppingcarts().size(); i++) {
                    // Inserting after the delete makes the adapter's list replace the old children
                    // instead of adding to them. The inserted rows are found as children of this
                    // row only through the Parent_seq values they already carry.
                    shoppingcartsDao.insert(v.getChooseTasteAdapter().getShoppingcarts().get(i));
                }
                //recalculate this shopping cart items price
                List<SHOPPINGCARTS> shoppingcartsAll = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();
                // Reprices with every outlet row, children included, as the pool, and passes the
                // caller's ifusingprom flag through unchanged.
                WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcartsAll,ifusingprom);
                // Written after repricing so that the stored row holds the recomputed values.
                shoppingcartsDao.save(shoppingcart);
                if(Api.lightcateringmode ==3){
                    // Mode 3 rebuild; this variant passes delete false, while the other save
                    // variants pass true.
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),false);
                }


                // On the main thread, the fragment's activity, which is cast to MainActivity,
                // refreshes the cart with the caller's ifclose flag.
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
                            public void onNext(Object value) {
                                ((MainActivity) v.getActivity()).updateShoppingcarts(ifclose);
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

    /**
     * 保存数据
     */
    public void saveShoppingcarts(final SHOPPINGCARTS shoppingcart, final SecondWindow_Lightcatering3Fragment v, final boolean ifprintkitchen,final ConfirmLightcatering3secondPopupWindow confirmLightcatering3secondPopupWindow) {

        // Save used by the mode-3 second window: optionally sends a kitchen change notice,
        // replaces the row's children from the taste adapter, reprices without promotions,
        // rebuilds the desk order, then hides the flavour panel, closes the confirm popup and
        // returns to the menu screen.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {

                // The kitchen notice is built before the children are replaced, so the child query
                // inside kitchen_changed_inform reads the child rows as they were before this
                // save.
                if(ifprintkitchen){
                    List<SHOPPINGCARTS> tempshop;
                    tempshop= new ArrayList<>();
                    tempshop.add(shoppingcart);
                    // kitchen_changed_inform opens its own runInTx on the same session while this
                    // async transaction is running, and builds the notice order from this row and
                    // its children.
                    SHOPPINGCARTSDBUtils.getInstance().kitchen_changed_inform(MainActivity.getInstance(),"",null,null,tempshop);
                }

                //delete all the flavors
                shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart.getId().longValue()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                //insert all the flavors
                for (int i = 0; i < v.getChooseTasteAdapter().getShoppingcarts().size(); i++) {
                    shoppingcartsDao.insert(v.getChooseTasteAdapter().getShoppingcarts().get(i));
                }
                //recalculate this shopping cart items price
                List<SHOPPINGCARTS> shoppingcartsAll = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();
                // The promotion flag is fixed to false in this variant, whatever the caller
                // wanted.
                WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcartsAll,false);
                shoppingcartsDao.save(shoppingcart);
                if(Api.lightcateringmode ==3){
                    // Mode 3 rebuild with delete true.
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                }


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
                            public void onNext(Object value) {
                                // Hides the flavour and extras panel of the fragment instance
                                // returned by getInstance, which may differ from v.
                                SecondWindow_Lightcatering3Fragment.getInstance().setll_flavorschargingsgone();
                                // The confirm popup is closed only when one was passed.
                                if(confirmLightcatering3secondPopupWindow!=null)
                                    confirmLightcatering3secondPopupWindow.dismiss();
                                ((MainActivity) v.getActivity()).starttoMenuUi(false);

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

    /**
     * 保存数据
     */
    public void saveShoppingcarts(final SHOPPINGCARTS shoppingcart, final MainActivity v) {

        // Writes an edited row, reprices the cart without promotions, rebuilds the desk order in
        // mode 3 and returns MainActivity to the menu screen. Runs on the async session thread.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Updated first so that the repricing query below reads the edited values from the
                // database.
                shoppingcartsDao.update((shoppingcart));
                //recalculate this shopping cart items price
                List<SHOPPINGCARTS> shoppingcartsAll = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();
                // Repricing with every outlet row, children included, and promotions off.
                WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcartsAll,false);
                // Second write stores the values repricing put on this row.
                shoppingcartsDao.save(shoppingcart);
                if(Api.lightcateringmode ==3){
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                }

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
                            public void onNext(Object value) {
                                // Returns to the menu screen on the main thread once the
                                // transaction has run.
                                v.starttoMenuUi();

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

    /**
     * 保存数据
     */
    public void saveShoppingcarts(final SHOPPINGCARTS shoppingcart, final MainActivity v, final BasePopupWindow basePopupWindow,final boolean ifprintkitchen) {

        // Like the previous save, but can notify the kitchen about this one row and closes a
        // BasePopupWindow before returning to the menu screen.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {

                // Updated before the kitchen notice, so the notice carries the edited values,
                // unlike the second-window variant above.
                shoppingcartsDao.update((shoppingcart));

                // The notice list holds just this row; kitchen_changed_inform adds its children
                // from the database.
                if(ifprintkitchen){
                    List<SHOPPINGCARTS> tempshop;
                    tempshop= new ArrayList<>();
                    tempshop.add(shoppingcart);
                    SHOPPINGCARTSDBUtils.getInstance().kitchen_changed_inform(MainActivity.getInstance(),"",null,null,tempshop);
                }

                //recalculate this shopping cart items price
                List<SHOPPINGCARTS> shoppingcartsAll = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();
                // Reprices with all outlet rows and promotions off.
                WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcartsAll,false);
                shoppingcartsDao.save(shoppingcart);
                if(Api.lightcateringmode ==3){
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                }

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
                            public void onNext(Object value) {
                                // A null popup is allowed.
                                if(basePopupWindow!=null)
                                    basePopupWindow.dismiss();
                                v.starttoMenuUi();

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

    /**
     * 删除数据
     */
    public void deleteShoppingcart(final SHOPPINGCARTS shoppingcart, final SecondWindowFragment v) {
        // Removes a row with all its children, reprices what remains with promotions on, rebuilds
        // the desk order in mode 3 and refreshes the cart of the fragment's MainActivity. The row
        // must have an id, or the child delete throws before any change.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {

                //delete all the flavors
                shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart.getId().longValue()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // The row goes after its children so that no child is left pointing at a missing
                // parent.
                shoppingcartsDao.delete(shoppingcart);
                //recalculate all this shopping cart items price
                List<SHOPPINGCARTS> shoppingcartsAll = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();
                // The deleted entity is still passed to wrapByPromotions as the reference row; the
                // pool is whatever rows remain in the outlet.
                WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcartsAll,true);
                if(Api.lightcateringmode ==3){
                    // Mode 3 rebuild with delete true.
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                }

                // On the main thread the fragment's activity, cast to MainActivity, reloads the
                // cart.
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
                            public void onNext(Object value) {
                                 ((MainActivity) v.getActivity()).updateShoppingcarts();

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

    /**
     * 删除数据
     */
    public void deleteShoppingcart(final SHOPPINGCARTS shoppingcart, final MainActivity v) {
        // Same delete as above, but the refresh goes straight to the given MainActivity.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {

                //delete all the flavors
                shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart.getId().longValue()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // Children were removed just above, so deleting the row leaves no orphans.
                shoppingcartsDao.delete(shoppingcart);
                //recalculate all this shopping cart items price
                List<SHOPPINGCARTS> shoppingcartsAll = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();
                // Remaining rows are repriced with promotions on, using the deleted row as
                // reference.
                WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcartsAll,true);
                if(Api.lightcateringmode ==3){
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                }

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
                            public void onNext(Object value) {
                                // Runs on the main thread after the async transaction has
                                // finished.
                                v.updateShoppingcarts();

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

    /**
     * 删除数据
     */
    public void deleteShoppingcart(final SHOPPINGCARTS shoppingcarts) {

                //delete all the flavors
                shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcarts.getId().longValue()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // Synchronous variant with no transaction of its own and no screen refresh: it
                // runs on the caller's thread, so the caller must refresh the screen. The children
                // were removed by the delete just above; the row itself goes now.
                shoppingcartsDao.delete(shoppingcarts);
                //recalculate all this shopping cart items price
                List<SHOPPINGCARTS> shoppingcartsAll = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();
                // Reprices the remaining outlet rows with promotions on.
                WrapPriceUtils.wrapByPromotions(shoppingcarts, shoppingcartsAll,true);
                if(Api.lightcateringmode ==3){
                    // Mode 3 rebuild with delete true.
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                }
    }

    /**
     * Refunds a dish already on the order. The original row stays but is marked with served status
     * 2, and a mirror row is inserted with discount, quantity, subtotal, points and commission
     * passed through NumberUtils.getContraryNumber; mirror rows of the original's children hang
     * under the new row. It then reprices, rebuilds the desk order in mode 3, optionally notifies
     * the kitchen about the mirror row, closes the refund popup and the second window and returns
     * to the menu screen.
     */
    public void deleteShoppingcartforMenuinfo(final SHOPPINGCARTS shoppingcart_origin, final MainActivity v, RefundDishesPopupWindow refundDishesPopupWindow, String kitchen_printer_ip, boolean ifprintKitchen) {
        // All of this runs on greenDAO's async session thread inside one transaction.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                //先将老的服务状态设置好
                shoppingcart_origin.setServedishes_status(2);
                // The original row's new served status is written before the mirror row exists.
                shoppingcartsDao.update(shoppingcart_origin);
                //再插入一行新的，形成收银菜、服务菜一一对应的关系
                List<SHOPPINGCARTS> list = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();

                // list, read just above, holds the outlet's rows before the mirror rows are
                // inserted, and it is the pool handed to wrapByPromotions at the end.
                SHOPPINGCARTS shoppingcarts = new SHOPPINGCARTS();
                shoppingcarts.setId(null);
                // Outlet and catalogue fields come from the original row, not from the settings or
                // the product table.
                shoppingcarts.setOutlet_id(shoppingcart_origin.getOutlet_id());
                shoppingcarts.setCategory_id(shoppingcart_origin.getCategory_id());

                shoppingcarts.setCategory_name(shoppingcart_origin.getCategory_name());
                shoppingcarts.setBrand_id(shoppingcart_origin.getBrand_id());
                shoppingcarts.setBrand_name(shoppingcart_origin.getBrand_name());
                shoppingcarts.setSupplier_id(shoppingcart_origin.getSupplier_id());

                shoppingcarts.setSupplier_name(shoppingcart_origin.getSupplier_name());
                shoppingcarts.setProduct_id(shoppingcart_origin.getProduct_id());
                shoppingcarts.setProduct_name(shoppingcart_origin.getProduct_name());
                shoppingcarts.setBarcode(shoppingcart_origin.getBarcode());

                shoppingcarts.setSize(shoppingcart_origin.getSize());
                shoppingcarts.setCust_props(shoppingcart_origin.getCust_props());
                shoppingcarts.setUnit(shoppingcart_origin.getUnit());
                shoppingcarts.setSupply_price(shoppingcart_origin.getSupply_price());

                shoppingcarts.setPrice(shoppingcart_origin.getPrice());
                shoppingcarts.setWholesale_price(shoppingcart_origin.getWholesale_price());
                shoppingcarts.setVip_price(shoppingcart_origin.getVip_price());
                shoppingcarts.setDiscount_enabled(shoppingcart_origin.getDiscount_enabled());

                shoppingcarts.setVip_discount_type(shoppingcart_origin.getVip_discount_type());
                shoppingcarts.setCommission_type(shoppingcart_origin.getCommission_type());
                shoppingcarts.setCommission_rate(shoppingcart_origin.getCommission_rate());
                shoppingcarts.setCommission_amount(shoppingcart_origin.getCommission_amount());//提成金额

                // Discount, quantity, subtotal, points and commission go through
                // NumberUtils.getContraryNumber, while sale price and the other fields are copied
                // unchanged. The discount result is rounded to an int before being stored.
                shoppingcarts.setDiscount(NumberUtils.toroundint(Double.valueOf(NumberUtils.getContraryNumber(shoppingcart_origin.getDiscount()))));
                shoppingcarts.setSale_price(shoppingcart_origin.getSale_price());
                // The quantity is turned into text for getContraryNumber and parsed back into a
                // Double.
                shoppingcarts.setQty(Double.valueOf(NumberUtils.getContraryNumber(shoppingcart_origin.getQty() + "")));
                shoppingcarts.setSubtotal(NumberUtils.getContraryNumber(shoppingcart_origin.getSubtotal()));

                shoppingcarts.setPoint_enabled(shoppingcart_origin.getPoint_enabled());
                shoppingcarts.setPoint_rate(shoppingcart_origin.getPoint_rate());
                shoppingcarts.setSubtotal_points(NumberUtils.getContraryNumber(shoppingcart_origin.getSubtotal_points()));//积分金额
                shoppingcarts.setSubtotal_commission(NumberUtils.getContraryNumber(shoppingcart_origin.getSubtotal_commission()));//提成金额

                shoppingcarts.setRefund_flag(shoppingcart_origin.getRefund_flag());
                shoppingcarts.setScale_flag(shoppingcart_origin.getScale_flag());
                shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                // Tastes are kept, while the remark is cleared to an empty string rather than
                // null.
                shoppingcarts.setTastes(shoppingcart_origin.getTastes());

                shoppingcarts.setRemark("");
                shoppingcarts.setEmployee_id(shoppingcart_origin.getEmployee_id());
                shoppingcarts.setEmployee_name(shoppingcart_origin.getEmployee_name());
                shoppingcarts.setItem_no(shoppingcart_origin.getItem_no());

                //保持父子关联关系
                shoppingcarts.setRelated_seq(shoppingcart_origin.getRelated_seq());
                // Copying Parent_seq keeps the mirror at the original's level: a top-level
                // original gives a top-level mirror, and a child original gives a child of the
                // same parent.
                shoppingcarts.setParent_seq(shoppingcart_origin.getParent_seq());
                //2价格体系
                PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(shoppingcart_origin.getProduct_id() + "");
                // The promotion is read again from the promotions table rather than copied from
                // the original row.
                if (promotion == null) {//无促销
                    shoppingcarts.setProm_type(null);
                    shoppingcarts.setProm_id(null);
                    shoppingcarts.setAllow_double_discount(0);
                } else {
                    shoppingcarts.setProm_type(promotion.getProm_type());
                    shoppingcarts.setProm_id(promotion.getPromotion_id());
                    shoppingcarts.setAllow_double_discount(promotion.getAllow_double_discount());
                }

                shoppingcarts.setGift_enabled(shoppingcart_origin.getGift_enabled());
                shoppingcarts.setGift_flag(shoppingcart_origin.getGift_flag());
                shoppingcarts.setImg_url(shoppingcart_origin.getImg_url());
                shoppingcarts.setUpdate_time(shoppingcart_origin.getUpdate_time());

                // Serve time and Origin_id are copied, so the mirror points to the same origin as
                // the row it reverses.
                shoppingcarts.setServedishes_time(shoppingcart_origin.getServedishes_time());
                shoppingcarts.setServedishes_status(shoppingcart_origin.getServedishes_status());
                shoppingcarts.setOrigin_id(shoppingcart_origin.getOrigin_id());

                shoppingcarts.setCust_prop1(shoppingcart_origin.getCust_prop1());
                shoppingcarts.setCust_prop2(shoppingcart_origin.getCust_prop2());
                shoppingcarts.setShared(shoppingcart_origin.getShared());
                shoppingcarts.setMin_purchase_quantity(shoppingcart_origin.getMin_purchase_quantity());

                shoppingcarts.setHave_cust_prop(shoppingcart_origin.getHave_cust_prop());
                // The status is set to 2 again after the copy above, which had already read 2 from
                // the updated original.
                shoppingcarts.setServedishes_status(2);
                // insert fills in the mirror's id, which the child mirrors below use as their
                // Parent_seq.
                shoppingcartsDao.insert(shoppingcarts);

                //退菜时将同单（退的单据下）下级的三级（..）的价格进行调整
                List<SHOPPINGCARTS> list1 = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart_origin.getId())).list();
                // Each child of the original gets a mirror row built the same way.
                if (list1 != null) {//修改价格
                    for (int i = 0; i < list1.size(); i++) {
                        SHOPPINGCARTS shoppingcarts1 = list1.get(i);
                        // Child mirror built from the original child, again with sign-handled
                        // amounts.
                        SHOPPINGCARTS shoppingcarts2 = new SHOPPINGCARTS();
                        shoppingcarts2.setId(null);
                        shoppingcarts2.setOutlet_id(shoppingcarts1.getOutlet_id());
                        shoppingcarts2.setCategory_id(shoppingcarts1.getCategory_id());

                        shoppingcarts2.setCategory_name(shoppingcarts1.getCategory_name());
                        shoppingcarts2.setBrand_id(shoppingcarts1.getBrand_id());
                        shoppingcarts2.setBrand_name(shoppingcarts1.getBrand_name());
                        shoppingcarts2.setSupplier_id(shoppingcarts1.getSupplier_id());

                        shoppingcarts2.setSupplier_name(shoppingcarts1.getSupplier_name());
                        shoppingcarts2.setProduct_id(shoppingcarts1.getProduct_id());
                        shoppingcarts2.setProduct_name(shoppingcarts1.getProduct_name());
                        shoppingcarts2.setBarcode(shoppingcarts1.getBarcode());

                        shoppingcarts2.setSize(shoppingcarts1.getSize());
                        shoppingcarts2.setCust_props(shoppingcarts1.getCust_props());
                        shoppingcarts2.setUnit(shoppingcarts1.getUnit());
                        shoppingcarts2.setSupply_price(shoppingcarts1.getSupply_price());

                        shoppingcarts2.setPrice(shoppingcarts1.getPrice());
                        shoppingcarts2.setWholesale_price(shoppingcarts1.getWholesale_price());
                        shoppingcarts2.setVip_price(shoppingcarts1.getVip_price());
                        shoppingcarts2.setDiscount_enabled(shoppingcarts1.getDiscount_enabled());

                        shoppingcarts2.setVip_discount_type(shoppingcarts1.getVip_discount_type());
                        shoppingcarts2.setCommission_type(shoppingcarts1.getCommission_type());
                        shoppingcarts2.setCommission_rate(shoppingcarts1.getCommission_rate());
                        shoppingcarts2.setCommission_amount(shoppingcarts1.getCommission_amount());//提成金额

                        shoppingcarts2.setDiscount(NumberUtils.toroundint(Double.valueOf(NumberUtils.getContraryNumber(shoppingcarts1.getDiscount()))));
                        shoppingcarts2.setSale_price(shoppingcarts1.getSale_price());
                        shoppingcarts2.setQty(Double.valueOf(NumberUtils.getContraryNumber(shoppingcarts1.getQty() + "")));
                        shoppingcarts2.setSubtotal(NumberUtils.getContraryNumber(shoppingcarts1.getSubtotal()));

                        shoppingcarts2.setPoint_enabled(shoppingcarts1.getPoint_enabled());
                        shoppingcarts2.setPoint_rate(shoppingcarts1.getPoint_rate());
                        shoppingcarts2.setSubtotal_points(NumberUtils.getContraryNumber(shoppingcarts1.getSubtotal_points()));//积分金额
                        shoppingcarts2.setSubtotal_commission(NumberUtils.getContraryNumber(shoppingcarts1.getSubtotal_commission()));//提成金额

                        shoppingcarts2.setRefund_flag(shoppingcarts1.getRefund_flag());
                        shoppingcarts2.setScale_flag(shoppingcarts1.getScale_flag());
                        shoppingcarts2.setUpdate_date(TimeUtils.date2String(new Date()));
                        shoppingcarts2.setTastes(shoppingcarts1.getTastes());

                        shoppingcarts2.setRemark(shoppingcarts1.getRemark());
                        shoppingcarts2.setEmployee_id(shoppingcarts1.getEmployee_id());
                        shoppingcarts2.setEmployee_name(shoppingcarts1.getEmployee_name());
                        shoppingcarts2.setItem_no(shoppingcarts1.getItem_no());

                        shoppingcarts2.setRelated_seq(shoppingcarts1.getRelated_seq());
                        // The child mirror hangs under the new mirror row, not under the original,
                        // so refund rows and original rows keep separate trees.
                        shoppingcarts2.setParent_seq(shoppingcarts.getId());
                        //2价格体系
                        PROMOTIONS promotion1 = PROMOTIONSDBUtils.getInstance().getPromotion(shoppingcarts1.getProduct_id() + "");
                        if (promotion1 == null) {//无促销
                            shoppingcarts2.setProm_type(null);
                            shoppingcarts2.setProm_id(null);
                            shoppingcarts2.setAllow_double_discount(0);
                        } else {
                            shoppingcarts2.setProm_type(promotion1.getProm_type());
                            shoppingcarts2.setProm_id(promotion1.getPromotion_id());
                            shoppingcarts2.setAllow_double_discount(promotion1.getAllow_double_discount());
                        }

                        shoppingcarts2.setGift_enabled(shoppingcarts1.getGift_enabled());
                        shoppingcarts2.setGift_flag(shoppingcarts1.getGift_flag());
                        shoppingcarts2.setImg_url(shoppingcarts1.getImg_url());
                        shoppingcarts2.setUpdate_time(shoppingcarts1.getUpdate_time());

                        shoppingcarts2.setServedishes_time(shoppingcarts1.getServedishes_time());
                        shoppingcarts2.setServedishes_status(shoppingcarts1.getServedishes_status());
                        shoppingcarts2.setOrigin_id(shoppingcarts1.getOrigin_id());

                        shoppingcarts2.setCust_prop1(shoppingcarts1.getCust_prop1());
                        shoppingcarts2.setCust_prop2(shoppingcarts1.getCust_prop2());
                        shoppingcarts2.setShared(shoppingcarts1.getShared());
                        shoppingcarts2.setMin_purchase_quantity(shoppingcarts1.getMin_purchase_quantity());

                        shoppingcarts2.setHave_cust_prop(shoppingcarts1.getHave_cust_prop());
                        // Each child mirror is inserted inside the same transaction.
                        shoppingcartsDao.insert(shoppingcarts2);
                    }
                }
                //再选中promotion
                WrapPriceUtils.wrapByPromotions(shoppingcarts, list, true);
                // Mode 3 rebuild with delete true.
                if (Api.lightcateringmode == 3) {
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(), null, null, null, App.getInstance().getPeopleamount(), true);
                }
                //自动触发打印厨房单
                if (ifprintKitchen) {
                    // The kitchen notice holds only the mirror row; kitchen_changed_inform adds
                    // its children from the database.
                    List<SHOPPINGCARTS> shoppingcartsproducts = new ArrayList<>();
                    shoppingcartsproducts.add(shoppingcarts);
                    SHOPPINGCARTSDBUtils.getInstance().kitchen_changed_inform(MainActivity.getInstance(), "", null, null, shoppingcartsproducts);
                }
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
                            public void onNext(Object value) {
                                // A null popup is allowed.
                                if (refundDishesPopupWindow != null) {
                                    refundDishesPopupWindow.dismiss();
                                }
                                v.starttoMenuUi();
                                // The second window is closed after switching to the menu screen.
                                MainActivity.getInstance().closeSecondWindow();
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

    /**
     * Empties this outlet's cart, children included, in one delete statement inside a synchronous
     * transaction on the caller's thread. The cart is refreshed only when v is a MainActivity.
     */
    public void deleteShoppingcarts(final List<SHOPPINGCARTS> list, final Object v) {
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // executeDeleteWithoutDetachingEntities removes the rows in SQL without detaching
                // cached entity objects from greenDAO's identity scope.
                shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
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
                            public void onNext(Object value) {
                                // Any other kind of v gets no refresh.
                                if (v instanceof MainActivity) {
                                    ((MainActivity) v).updateShoppingcarts();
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

    }

    //清空零售数据库，从ordermenu返回时
    public void deleteShoppingcarts_backfromordermenu(final List<SHOPPINGCARTS> shoppingcarts) {
        // Deletes the given rows and each one's children in a synchronous transaction on the
        // caller's thread, rebuilds the desk order in mode 3, then opens the menu screen. Every
        // given row needs an id, or the child delete throws.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < shoppingcarts.size(); i++) {
                    // Children first, then the row itself.
                    shoppingcartsDao.queryBuilder()
                            .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcarts.get(i).getId().longValue()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    // delete works by the row's key.
                    shoppingcartsDao.delete(shoppingcarts.get(i));
                }
                if (Api.lightcateringmode == 3) {
                    // Mode 3 rebuild from what is left of the cart.
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(), null, null, null, App.getInstance().getPeopleamount(), true);
                }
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
                                // Switches to the menu screen on the main thread.
                                MainActivity.getInstance().starttoMenuUi();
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

    //清空零售数据库，从添加菜时返回时
    public void deleteShoppingcarts_clearordershoppingcarts(final List<SHOPPINGCARTS> shoppingcarts) {
        // Same delete of given rows and their children as above; afterwards the cart view is
        // refreshed instead of opening the menu screen.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < shoppingcarts.size(); i++) {
                    shoppingcartsDao.queryBuilder()
                            .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcarts.get(i).getId().longValue()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    // Each row goes after its children.
                    shoppingcartsDao.delete(shoppingcarts.get(i));
                }
                if (Api.lightcateringmode == 3) {
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(), null, null, null, App.getInstance().getPeopleamount(), true);
                }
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
                                // Reloads the cart on the main thread.
                                MainActivity.getInstance().updateShoppingcarts();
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


    /**
     * 立即结账：把当前门店购物车里的商品（连同子产品）生成销售单并保存
     * @param mainActivity
     * @param register_msg
     * @param dialogPlus
     * @param s_ifprint
     */
    public void register(final MainActivity mainActivity, final String register_msg, final DialogPlus dialogPlus, final Switch s_ifprint) {
        // Runs synchronously on the caller's thread inside one transaction, which also covers the
        // call to saveSaleorder at the end.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Top-level rows of this outlet; their children are gathered in the loop.
                List<SHOPPINGCARTS> shoppingcartsproducts_notincloudchild = shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                                , SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).list();
                // Order lines passed to saveSaleorder, each top-level row directly followed by its
                // children.
                List<SHOPPINGCARTS> shoppingcartsproducts = new ArrayList<>();
                for (int i=0;i<shoppingcartsproducts_notincloudchild.size();i++){
                    shoppingcartsproducts.add(shoppingcartsproducts_notincloudchild.get(i));

                    //先加主产品，再把它的子产品加在后面
                    List<SHOPPINGCARTS> childshoppingcartsproducts= shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                            ,SHOPPINGCARTSDao.Properties.Parent_seq.eq((long) shoppingcartsproducts_notincloudchild.get(i).getId())).list();
                    // The cast to long unboxes the row's id; rows read from the database always
                    // have one.
                    shoppingcartsproducts.addAll(childshoppingcartsproducts);
                }

                SALEORDERS s = new SALEORDERS();
                s.setId(null);
                s.setCompany_id(SettingsConstants.company_id);
                s.setOutlet_id(SettingsConstants.outlet_id);
                // Order number: a random value from 0 to 99998 padded with leading zeros to five
                // digits (42 becomes "00042") and appended to the current epoch milliseconds.
                String sorder="" + new Random().nextInt(99999);
                int lsorder=sorder.length();
                for (int z=0;z<(5-lsorder);z++){
                    sorder="0"+sorder;
                }
                s.setSale_order_no(""+System.currentTimeMillis()+sorder);
                // getUser_2() must return the signed-in user, or this throws.
                s.setUsername(App.getInstance().getUser_2().getUsername());

                // Without a selected employee the order keeps null employee fields.
                if (App.getInstance().getEmployee()!=null){
                    s.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                    s.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                }

                if (App.getInstance().getCustomer()!=null){//客戶資料不為null
                    s.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
                    s.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());

                    // Any line, child or parent, whose Discount text is not exactly "100" counts
                    // as discounted, so "100.0" counts too. Discount must not be null.
                    boolean havediscount = false;
                    for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                        if (!shoppingcartsproducts.get(i).getDiscount().equals("100")) {
                            havediscount = true;
                        }
                    }

                    // A line counts for points when Subtotal_points is not empty and its value is
                    // positive; the bit-pattern test is above 0 only for positive numbers.
                    boolean havepoints = false;
                    for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                        if (!TextUtils.isEmpty(shoppingcartsproducts.get(i).getSubtotal_points())&&Double.doubleToLongBits(Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_points()))>0) {//不为空并且大于0，才算积分
                            havepoints = true;
                        }
                    }

                    if (havediscount&&havepoints){//存在折扣和积分兑换
                        s.setSale_type(1);
                    } else if (!havediscount&&havepoints){//不存在折扣，但存在积分兑换
                        s.setSale_type(0);
                    } else if (havediscount&&!havepoints){//存在折扣，但不存在积分兑换
                        s.setSale_type(2);
                    } else if (!havediscount&&!havepoints){//不存在折扣，也不存在积分兑换
                        s.setSale_type(3);
                    }
                } else {//不存在客戶資料
                    s.setSale_type(-1);
                }

                // Every line's Subtotal, Subtotal_points and Subtotal_commission is parsed with
                // Double.valueOf, so a null or empty value throws and the transaction fails.
                double subtotal_amount = 0;
                double subtotal_points_amount = 0;
                double total_qty = 0;
                double total_commission = 0;
                for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                    subtotal_amount = CalculationUtils.add(subtotal_amount,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal()));
                    subtotal_points_amount = CalculationUtils.add(subtotal_points_amount,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_points()));
                    total_qty = CalculationUtils.add(total_qty,shoppingcartsproducts.get(i).getQty());
                    total_commission = CalculationUtils.add(total_commission,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_commission()));
                }

                // Total_amount comes from the on-screen subtotal, while Total_real_amount below is
                // the sum of the lines. For example, a label with 12.345 after its first character
                // is stored as 12.35.
                s.setTotal_amount(NumberUtils.round2half_up(mainActivity.getSubTotalAmount().getText().toString().substring(1)));//取界面显示的小计（去掉首字符），四舍五入
                s.setTotal_qty(total_qty + "");
                s.setTotal_points(subtotal_points_amount + "");
                s.setTotal_commission(total_commission + "");
                // A newly registered order has nothing paid yet: pay and change are "0", payment
                // is empty and status is 0.
                s.setPay("0");
                s.setChangex("0");
                s.setPayment("");
                // Sale date uses the saleorders date format of TimeUtils.
                s.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
                s.setStatus(0);
                s.setUser_id(App.getInstance().getUser_2().getUser_id());
                s.setSettle_status(0);
                s.setSettle_time("");
                s.setRemark(register_msg);
                // Desk number and people count come from App's current desk.
                s.setDesk_no(App.getInstance().getDeskno());
                s.setPeople_amount(App.getInstance().getPeopleamount());
                s.setOrder_type(0);
                s.setTotal_refund_qty("0");
                s.setPrice_type(0);
                if(TextUtils.isEmpty(App.getInstance().getSequence())){//为空才生成新的订单编号
                    String sequence = SerialnumberUtils.getSerialNumber();//获取一下这个单子的订单号
                    App.getInstance().setSequence(sequence);
                }
                // Reusing App's sequence gives later orders of the same desk session the same
                // serial number until something stores a different one.
                s.setSequence(App.getInstance().getSequence());

                s.setTotal_refund_amount("0.00");
                // Sum of line subtotals, written with Double's default text form.
                s.setTotal_real_amount(subtotal_amount+"");
                // Desk session fields are copied from App.
                s.setOpendesk_time(App.getInstance().getOpendesk_time());
                s.setDesk_status(App.getInstance().getDesk_status());
                s.setPrintno(App.getInstance().getPrintno());
                s.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
                s.setM_sale_order_id(App.getInstance().getM_sale_order_id());

                // Hands the order and its ordered lines to SALEORDERSDBUtils inside this
                // transaction.
                SALEORDERSDBUtils.getInstance().saveSaleorder(s, shoppingcartsproducts,mainActivity,dialogPlus,s_ifprint);
                // People count is reset only after the handoff, which has already read it from the
                // order.
                App.getInstance().setPeopleamount(0);
            }
        });
    }

    /**
     * 订单中修改了（数量，总价，附加项），需要对厨房下单，厨房需要知道变化
     * @param mainActivity
     * @param register_msg
     * @param dialogPlus
     * @param s_ifprint
     * @param shoppingcartsproducts_notincloudchild_all
     */
    public void kitchen_changed_inform(final MainActivity mainActivity, final String register_msg, final DialogPlus dialogPlus, final Switch s_ifprint, List<SHOPPINGCARTS> shoppingcartsproducts_notincloudchild_all) {
        // Builds an order from the given top-level rows plus their children from the database, for
        // telling the kitchen what changed. The order number is App's current sale order number
        // and the order goes to saveSaleorder_kitchen_changed_inform. Runs synchronously in its
        // own transaction on the caller's thread; a given row without an id throws at the cast.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SHOPPINGCARTS> shoppingcartsproducts = new ArrayList<>();
                // The given list supplies the parents; children are read from the database, so
                // they reflect what is stored right now.
                for (int i=0;i<shoppingcartsproducts_notincloudchild_all.size();i++){
                    shoppingcartsproducts.add(shoppingcartsproducts_notincloudchild_all.get(i));

                    //先加主产品，再把它的子产品加在后面
                    List<SHOPPINGCARTS> childshoppingcartsproducts= shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                            ,SHOPPINGCARTSDao.Properties.Parent_seq.eq((long) shoppingcartsproducts_notincloudchild_all.get(i).getId())).list();
                    shoppingcartsproducts.addAll(childshoppingcartsproducts);
                }

                SALEORDERS s = new SALEORDERS();
                s.setId(null);
                s.setCompany_id(SettingsConstants.company_id);
                s.setOutlet_id(SettingsConstants.outlet_id);
                // Uses App's current sale order number instead of generating one, so the notice
                // refers to the desk's existing order.
                s.setSale_order_no(App.getInstance().getSaleorderno());
                s.setUsername(App.getInstance().getUser_2().getUsername());

                if (App.getInstance().getEmployee()!=null){
                    s.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                    s.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                }

                // Sale type follows the same discount and points tests as register, over the given
                // rows and their children only.
                if (App.getInstance().getCustomer()!=null){//客戶資料不為null
                    s.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
                    s.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());

                    boolean havediscount = false;
                    for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                        if (!shoppingcartsproducts.get(i).getDiscount().equals("100")) {
                            havediscount = true;
                        }
                    }

                    boolean havepoints = false;
                    for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                        if (!TextUtils.isEmpty(shoppingcartsproducts.get(i).getSubtotal_points())&&Double.doubleToLongBits(Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_points()))>0) {//不为空并且大于0，才算积分
                            havepoints = true;
                        }
                    }

                    if (havediscount&&havepoints){//存在折扣和积分兑换
                        s.setSale_type(1);
                    } else if (!havediscount&&havepoints){//不存在折扣，但存在积分兑换
                        s.setSale_type(0);
                    } else if (havediscount&&!havepoints){//存在折扣，但不存在积分兑换
                        s.setSale_type(2);
                    } else if (!havediscount&&!havepoints){//不存在折扣，也不存在积分兑换
                        s.setSale_type(3);
                    }
                } else {//不存在客戶資料
                    s.setSale_type(-1);
                }

                double subtotal_amount = 0;
                double subtotal_points_amount = 0;
                double total_qty = 0;
                double subtotal_commission = 0;
                // Sums over the notice lines only, not over the whole cart.
                for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                    subtotal_amount = CalculationUtils.add(subtotal_amount,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal()));
                    subtotal_points_amount = CalculationUtils.add(subtotal_points_amount,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_points()));
                    total_qty = CalculationUtils.add(total_qty,shoppingcartsproducts.get(i).getQty());
                    subtotal_commission = CalculationUtils.add(subtotal_commission,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_commission()));
                }

                // The total still comes from the on-screen subtotal, so it covers the whole cart
                // even though the lines are a subset.
                s.setTotal_amount(NumberUtils.round2half_up(mainActivity.getSubTotalAmount().getText().toString().substring(1)));//取界面显示的小计（去掉首字符），四舍五入
                s.setTotal_qty(total_qty + "");
                s.setTotal_points(subtotal_points_amount + "");//总积分
                s.setTotal_commission(subtotal_commission + "");//总提成
                s.setPay("0");
                s.setChangex("0");
                s.setPayment("");
                s.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
                s.setStatus(0);
                s.setUser_id(App.getInstance().getUser_2().getUser_id());
                s.setSettle_status(0);
                s.setSettle_time("");
                s.setRemark(register_msg);
                s.setDesk_no(App.getInstance().getDeskno());
                s.setOrder_type(0);
                s.setTotal_refund_qty("0");
                s.setPrice_type(0);
                if(TextUtils.isEmpty(App.getInstance().getSequence())){//为空才生成新的订单编号
                    String sequence = SerialnumberUtils.getSerialNumber();//获取一下这个单子的订单号
                    App.getInstance().setSequence(sequence);
                }
                s.setSequence(App.getInstance().getSequence());
                s.setTotal_refund_amount("0.00");
                s.setTotal_real_amount(subtotal_amount+"");//购物车小计之和
                // People count is not reset here, unlike in register.
                s.setPeople_amount(App.getInstance().getPeopleamount());
                s.setOpendesk_time(App.getInstance().getOpendesk_time());
                s.setDesk_status(App.getInstance().getDesk_status());
                s.setPrintno(App.getInstance().getPrintno());
                s.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
                s.setM_sale_order_id(App.getInstance().getM_sale_order_id());

                // Handoff inside the transaction.
                SALEORDERSDBUtils.getInstance().saveSaleorder_kitchen_changed_inform(s, shoppingcartsproducts,mainActivity,dialogPlus,s_ifprint);
            }
        });
    }

    /**
     * 暫不結帳
     * @param mainActivity
     * @param register_msg
     * @param dialogPlus
     * @param s_ifprint
     * @param shoppingcartsproducts_notincloudchild_all
     * @param ifprint
     */
    public void register_ordermenu(final MainActivity mainActivity, final String register_msg, final DialogPlus dialogPlus, final Switch s_ifprint,List<SHOPPINGCARTS> shoppingcartsproducts_notincloudchild_all,boolean ifprint) {
        // Builds an order from the given top-level rows and their children without taking payment,
        // and passes it with the ifprint flag to saveSaleorder_ordermenu. Unlike register, the
        // total is the rounded sum of the lines rather than the screen label.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SHOPPINGCARTS> shoppingcartsproducts = new ArrayList<>();
                for (int i=0;i<shoppingcartsproducts_notincloudchild_all.size();i++){
                    shoppingcartsproducts.add(shoppingcartsproducts_notincloudchild_all.get(i));

                    //先加主产品，再把它的子产品加在后面
                    List<SHOPPINGCARTS> childshoppingcartsproducts= shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                            ,SHOPPINGCARTSDao.Properties.Parent_seq.eq((long) shoppingcartsproducts_notincloudchild_all.get(i).getId())).list();
                    shoppingcartsproducts.addAll(childshoppingcartsproducts);
                }

                SALEORDERS s = new SALEORDERS();
                s.setId(null);
                s.setCompany_id(SettingsConstants.company_id);
                s.setOutlet_id(SettingsConstants.outlet_id);
                // The order keeps App's current sale order number.
                s.setSale_order_no(App.getInstance().getSaleorderno());
                s.setUsername(App.getInstance().getUser_2().getUsername());

                if (App.getInstance().getEmployee()!=null){
                    s.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                    s.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                }

                // Customer fields and sale type are set only when a customer is selected;
                // otherwise sale type is -1.
                if (App.getInstance().getCustomer()!=null){//客戶資料不為null
                    s.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
                    s.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());

                    boolean havediscount = false;
                    for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                        if (!shoppingcartsproducts.get(i).getDiscount().equals("100")) {
                            havediscount = true;
                        }
                    }

                    boolean havepoints = false;
                    for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                        if (!TextUtils.isEmpty(shoppingcartsproducts.get(i).getSubtotal_points())&&Double.doubleToLongBits(Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_points()))>0) {//不为空并且大于0，才算积分
                            havepoints = true;
                        }
                    }

                    if (havediscount&&havepoints){//存在折扣和积分兑换
                        s.setSale_type(1);
                    } else if (!havediscount&&havepoints){//不存在折扣，但存在积分兑换
                        s.setSale_type(0);
                    } else if (havediscount&&!havepoints){//存在折扣，但不存在积分兑换
                        s.setSale_type(2);
                    } else if (!havediscount&&!havepoints){//不存在折扣，也不存在积分兑换
                        s.setSale_type(3);
                    }
                } else {//不存在客戶資料
                    s.setSale_type(-1);
                }

                double subtotal_amount = 0;
                double subtotal_points_amount = 0;
                double total_qty = 0;
                double subtotal_commission = 0;
                // Line sums; any line with a missing amount text makes Double.valueOf throw.
                for (int i = 0; i < shoppingcartsproducts.size(); i++) {
                    subtotal_amount = CalculationUtils.add(subtotal_amount,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal()));
                    subtotal_points_amount = CalculationUtils.add(subtotal_points_amount,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_points()));
                    total_qty = CalculationUtils.add(total_qty,shoppingcartsproducts.get(i).getQty());
                    subtotal_commission = CalculationUtils.add(subtotal_commission,Double.valueOf(shoppingcartsproducts.get(i).getSubtotal_commission()));
                }

                //总金额按购物车小计累加计算，不取界面显示的值
                s.setTotal_amount(NumberUtils.round2half_up(subtotal_amount));//四舍五入
                s.setTotal_qty(total_qty + "");
                s.setTotal_points(subtotal_points_amount + "");
                s.setTotal_commission(subtotal_commission + "");
                s.setPay("0");
                s.setChangex("0");
                s.setPayment("");
                s.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
                s.setStatus(0);
                s.setUser_id(App.getInstance().getUser_2().getUser_id());
                s.setSettle_status(0);
                s.setSettle_time("");
                s.setRemark(register_msg);
                s.setDesk_no(App.getInstance().getDeskno());
                s.setOrder_type(0);
                s.setTotal_refund_qty("0");
                s.setPrice_type(0);

                //已有订单号就沿用之前的订单号，为空才生成新的
                if(TextUtils.isEmpty(App.getInstance().getSequence())){
                    String sequence = SerialnumberUtils.getSerialNumber();//获取一下这个单子的订单号
                    App.getInstance().setSequence(sequence);
                }
                // The serial number comes from App, generated above only if App had none.
                s.setSequence(App.getInstance().getSequence());

                s.setTotal_refund_amount("0.00");
                // Total_real_amount equals the unrounded line sum, while Total_amount above is the
                // same sum rounded half up to two decimals.
                s.setTotal_real_amount(subtotal_amount+"");//实际应收=应收金额 无现金折扣

                s.setPeople_amount(App.getInstance().getPeopleamount());
                s.setOpendesk_time(App.getInstance().getOpendesk_time());
                s.setDesk_status(App.getInstance().getDesk_status());
                s.setPrintno(App.getInstance().getPrintno());
                s.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
                s.setM_sale_order_id(App.getInstance().getM_sale_order_id());

                // Handoff inside the transaction, with ifprint passed through.
                SALEORDERSDBUtils.getInstance().saveSaleorder_ordermenu(s, shoppingcartsproducts,mainActivity,dialogPlus,s_ifprint,ifprint);
            }
        });
    }
	/**
	 * 自助点餐下单
	 * @param remark 备注
	 * @param dialog 收银对话框
	 */
	public void updateSelfOrder(final MainActivity act, final String remark,
			final DialogPlus dialog, final Switch ifprint, final List<SHOPPINGCARTS> shoppingcartsproducts_reverse, boolean isSubmit) {
		// Turns the given top-level rows and their children into an order under App's sale order
		// number and passes it to updateselforder_step2 with isSubmit. Runs synchronously on the
		// caller's thread.
		shoppingcartsDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				//倒转
				Collections.reverse(shoppingcartsproducts_reverse);
				// The caller's list has been reversed in place just above, so the caller sees it
				// reversed afterwards; lines follow that reversed parent order.
				List<SHOPPINGCARTS> shoppingcarts = new ArrayList<SHOPPINGCARTS>();
				for(int i = 0; i < shoppingcartsproducts_reverse.size();i++){
					shoppingcarts.add(shoppingcartsproducts_reverse.get(i));
					// Each parent's children are read from the database and follow it.
					shoppingcarts.addAll(shoppingcartsDao.queryBuilder().where(
							Properties.Outlet_id.eq(SettingsConstants.outlet_id),
							Properties.Parent_seq.eq(shoppingcartsproducts_reverse.get(i).getId().longValue())
							).list());
				}
				//转存成saleorder
				SALEORDERS saleorder = new SALEORDERS();
				saleorder.setId(null);
				saleorder.setCompany_id(SettingsConstants.company_id);
				saleorder.setOutlet_id(SettingsConstants.outlet_id);
				// The current desk's sale order number is reused.
				saleorder.setSale_order_no(App.getInstance().getSaleorderno());
				saleorder.setUsername(App.getInstance().getUser_2().getUsername());
				if (App.getInstance().getEmployee()!=null) {
					saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
					saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
				}
				if (App.getInstance().getCustomer()!=null) {
					saleorder.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
					saleorder.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
					
					boolean ifvip = false;//是否存在vip打折商品
					for (int i = 0; i < shoppingcarts.size(); i++) {
						// Any line whose Discount is not exactly "100" marks the order as
						// discounted.
						if (!shoppingcarts.get(i).getDiscount().equals("100"))
							ifvip = true;
					}
					
					boolean ifpointsproduct = false;//是否存在换购商品
					for (int i = 0; i < shoppingcarts.size(); i++) {
						// A plain numeric comparison here; an empty value is skipped by the
						// isEmpty test, but a null-free non-numeric text throws.
						if (!TextUtils.isEmpty(shoppingcarts.get(i).getSubtotal_points())&&Double.valueOf(shoppingcarts.get(i).getSubtotal_points())>0)
							ifpointsproduct = true;
					}
					
					//设置vip分类
					if (ifvip&&ifpointsproduct) 
						saleorder.setSale_type(1);//1打折购物+换购
					else if(!ifvip&&ifpointsproduct)
						saleorder.setSale_type(0); //0换购
					else if(ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(2);//2打折
					else if(!ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(3);//3普通
				}else {
					saleorder.setSale_type(-1);//-1非会员
				}
				
				double total_amount = 0;
				double total_points = 0;
				double total_qty = 0;
				double total_commission = 0;
				for (int i=0; i<shoppingcarts.size(); i++) {
					total_amount = CalculationUtils.add(total_amount, Double.valueOf(shoppingcarts.get(i).getSubtotal()));
					total_points = CalculationUtils.add(total_points, Double.valueOf(shoppingcarts.get(i).getSubtotal_points()));
					total_qty = CalculationUtils.add(total_qty, shoppingcarts.get(i).getQty());
					total_commission = CalculationUtils.add(total_commission, Double.valueOf(shoppingcarts.get(i).getSubtotal_commission()));
				}
				// Total is the line sum rounded half up to two decimals; the unrounded sum goes to
				// Total_real_amount.
				saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
				saleorder.setTotal_qty(total_qty+"");
				saleorder.setTotal_points(total_points+"");
				saleorder.setTotal_commission(total_commission+"");
				saleorder.setPay("0");
				saleorder.setChangex("0");
				saleorder.setPayment("");
				saleorder.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
				saleorder.setStatus(0);
				saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
				saleorder.setSettle_status(0);
				saleorder.setSettle_time("");
				saleorder.setRemark(remark);
				saleorder.setDesk_no(App.getInstance().getDeskno());
				saleorder.setOrder_type(0);
				saleorder.setTotal_refund_qty("0");
				saleorder.setPrice_type(0);
				//赋值序列号
				if (TextUtils.isEmpty(App.getInstance().getSequence())) {
					// A serial number is generated and stored in App only when App has none.
					App.getInstance().setSequence(SerialnumberUtils.getSerialNumber());
				}
				saleorder.setSequence(App.getInstance().getSequence());
				saleorder.setTotal_refund_amount("0.00");
				saleorder.setTotal_real_amount(total_amount+"");
				saleorder.setPeople_amount(App.getInstance().getPeopleamount());
				saleorder.setOpendesk_time(App.getInstance().getOpendesk_time());
				saleorder.setDesk_status(App.getInstance().getDesk_status());
				saleorder.setPrintno(App.getInstance().getPrintno());
				saleorder.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
				saleorder.setM_sale_order_id(App.getInstance().getM_sale_order_id());
				//更新saleorder_
				SALEORDERSDBUtils.getInstance().updateselforder_step2(saleorder, shoppingcarts,act, dialog, ifprint, isSubmit);
			}
		});
	}
	/**
	 * 开台
	 */
	public void opendesk(final MainActivity act, final String remark,
			final DialogPlus dialog, final Switch ifprint, final int people_amout,final int desk_status) {
		// Opens a desk: writes an order with no lines for the current desk, using the given people
		// count and desk status and a fresh order number and serial number, and passes it to
		// saveSaleorder_opendesk. Runs synchronously on the caller's thread.
		shoppingcartsDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				// The App customer is cleared before the order is built.
				App.getInstance().setCustomer(null);
				// The line list stays empty, so the sale-type loops see no lines and every total
				// is 0.
				List<SHOPPINGCARTS> shoppingcarts = new ArrayList<SHOPPINGCARTS>();
				//转存成saleorder
				SALEORDERS saleorder = new SALEORDERS();
				saleorder.setId(null);
				saleorder.setCompany_id(SettingsConstants.company_id);
				saleorder.setOutlet_id(SettingsConstants.outlet_id);
				// Random part from 0 to 99998 padded to five digits and appended to epoch
				// milliseconds.
				String rnd = new Random().nextInt(99999)+"";
		        int length = rnd.length();
		        for(int i=0; i<(5-length) ; i++)
		            rnd = "0" + rnd;
				saleorder.setSale_order_no(System.currentTimeMillis()+rnd);
				saleorder.setUsername(App.getInstance().getUser_2().getUsername());
				if (App.getInstance().getEmployee()!=null) {
					saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
					saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
				}
				// Customer fields are copied only if App still returns a customer after the reset
				// above.
				if (App.getInstance().getCustomer()!=null) {
					saleorder.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
					saleorder.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
					
					boolean ifvip = false;//是否存在vip打折商品
					for (int i = 0; i < shoppingcarts.size(); i++) {
						if (!shoppingcarts.get(i).getDiscount().equals("100"))
							ifvip = true;
					}
					
					boolean ifpointsproduct = false;//是否存在换购商品
					for (int i = 0; i < shoppingcarts.size(); i++) {
						if (!TextUtils.isEmpty(shoppingcarts.get(i).getSubtotal_points())&&Double.valueOf(shoppingcarts.get(i).getSubtotal_points())>0)
							ifpointsproduct = true;
					}
					
					//设置vip分类
					if (ifvip&&ifpointsproduct) 
						saleorder.setSale_type(1);//1打折购物+换购
					else if(!ifvip&&ifpointsproduct)
						saleorder.setSale_type(0); //0换购
					else if(ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(2);//2打折
					else if(!ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(3);//3普通
				}else {
					saleorder.setSale_type(-1);//-1非会员
				}

				double total_amount = 0;
				double total_points = 0;
				double total_qty = 0;
				double total_commission = 0;
				// With no lines, this loop does not run and the totals stay 0.
				for (int i=0; i<shoppingcarts.size(); i++) {
					total_amount = CalculationUtils.add(total_amount, Double.valueOf(shoppingcarts.get(i).getSubtotal()));
					total_points = CalculationUtils.add(total_points, Double.valueOf(shoppingcarts.get(i).getSubtotal_points()));
					total_qty = CalculationUtils.add(total_qty, shoppingcarts.get(i).getQty());
					total_commission = CalculationUtils.add(total_commission, Double.valueOf(shoppingcarts.get(i).getSubtotal_commission()));
				}
				saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
				saleorder.setTotal_qty(total_qty+"");
				saleorder.setTotal_points(total_points+"");
				saleorder.setTotal_commission(total_commission+"");
				saleorder.setPay("0");
				saleorder.setChangex("0");
				saleorder.setPayment("");
				saleorder.setSale_date(TimeUtils.millis2StringSALEORDERS(TimeUtils.date2Millis(new Date())+1000));//时间+1秒
				saleorder.setStatus(0);
				saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
				saleorder.setSettle_status(0);
				saleorder.setSettle_time("");
				saleorder.setRemark(remark);
				saleorder.setDesk_no(App.getInstance().getDeskno());
				saleorder.setOrder_type(0);
				saleorder.setTotal_refund_qty("0");
				saleorder.setPrice_type(0);
				// Always a new serial number, and it is not stored in App, unlike the register
				// methods.
				saleorder.setSequence(SerialnumberUtils.getSerialNumber());
				saleorder.setTotal_refund_amount("0.00");
				saleorder.setTotal_real_amount(total_amount+"");
				// People count and desk status come from the caller, not from App.
				saleorder.setPeople_amount(people_amout);
				saleorder.setOpendesk_time(TimeUtils.date2SALEORDERSString(new Date()));
				saleorder.setDesk_status(desk_status);
				// A new desk starts with print count 0 and is not marked occupied.
				saleorder.setPrintno(0);
				saleorder.setIfdeskoccupied(0);
				//保存saleorder
				SALEORDERSDBUtils.getInstance().saveSaleorder_opendesk(saleorder, shoppingcarts, act, dialog, ifprint);
			}
		});
	}
	/**
	 * 开台同时并占台
	 */
	public void opendesk_occupied(final MainActivity act, final String remark,
			final DialogPlus dialog, final Switch ifprint, final int people_amout,final int desk_status) {
		// Same as opendesk, but the new order is marked as occupying the desk (Ifdeskoccupied 1).
		shoppingcartsDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				// Clears the App customer before building the order.
				App.getInstance().setCustomer(null);
				List<SHOPPINGCARTS> shoppingcarts = new ArrayList<SHOPPINGCARTS>();
				//转存成saleorder
				SALEORDERS saleorder = new SALEORDERS();
				saleorder.setId(null);
				saleorder.setCompany_id(SettingsConstants.company_id);
				saleorder.setOutlet_id(SettingsConstants.outlet_id);
				String rnd = new Random().nextInt(99999)+"";
		        int length = rnd.length();
		        for(int i=0; i<(5-length) ; i++)
		            rnd = "0" + rnd;
				// New order number: epoch milliseconds plus the five-digit padded random part.
				saleorder.setSale_order_no(System.currentTimeMillis()+rnd);
				saleorder.setUsername(App.getInstance().getUser_2().getUsername());
				if (App.getInstance().getEmployee()!=null) {
					saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
					saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
				}
				if (App.getInstance().getCustomer()!=null) {
					saleorder.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
					saleorder.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
					
					boolean ifvip = false;//是否存在vip打折商品
					for (int i = 0; i < shoppingcarts.size(); i++) {
						if (!shoppingcarts.get(i).getDiscount().equals("100"))
							ifvip = true;
					}
					
					boolean ifpointsproduct = false;//是否存在换购商品
					for (int i = 0; i < shoppingcarts.size(); i++) {
						if (!TextUtils.isEmpty(shoppingcarts.get(i).getSubtotal_points())&&Double.valueOf(shoppingcarts.get(i).getSubtotal_points())>0)
							ifpointsproduct = true;
					}
					
					//设置vip分类
					if (ifvip&&ifpointsproduct) 
						saleorder.setSale_type(1);//1打折购物+换购
					else if(!ifvip&&ifpointsproduct)
						saleorder.setSale_type(0); //0换购
					else if(ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(2);//2打折
					else if(!ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(3);//3普通
				}else {
					saleorder.setSale_type(-1);//-1非会员
				}
				
				double total_amount = 0;
				double total_points = 0;
				double total_qty = 0;
				double total_commission = 0;
				for (int i=0; i<shoppingcarts.size(); i++) {
					total_amount = CalculationUtils.add(total_amount, Double.valueOf(shoppingcarts.get(i).getSubtotal()));
					total_points = CalculationUtils.add(total_points, Double.valueOf(shoppingcarts.get(i).getSubtotal_points()));
					total_qty = CalculationUtils.add(total_qty, shoppingcarts.get(i).getQty());
					total_commission = CalculationUtils.add(total_commission, Double.valueOf(shoppingcarts.get(i).getSubtotal_commission()));
				}
				saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
				saleorder.setTotal_qty(total_qty+"");
				saleorder.setTotal_points(total_points+"");
				saleorder.setTotal_commission(total_commission+"");
				saleorder.setPay("0");
				saleorder.setChangex("0");
				saleorder.setPayment("");
				saleorder.setSale_date(TimeUtils.millis2StringSALEORDERS(TimeUtils.date2Millis(new Date())+1000));//时间+1秒
				saleorder.setStatus(0);
				saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
				saleorder.setSettle_status(0);
				saleorder.setSettle_time("");
				saleorder.setRemark(remark);
				saleorder.setDesk_no(App.getInstance().getDeskno());
				saleorder.setOrder_type(0);
				saleorder.setTotal_refund_qty("0");
				saleorder.setPrice_type(0);
				// Fresh serial number, not stored in App.
				saleorder.setSequence(SerialnumberUtils.getSerialNumber());
				saleorder.setTotal_refund_amount("0.00");
				saleorder.setTotal_real_amount(total_amount+"");
				saleorder.setPeople_amount(people_amout);
				saleorder.setOpendesk_time(TimeUtils.date2SALEORDERSString(new Date()));
				saleorder.setDesk_status(desk_status);
				saleorder.setPrintno(0);
				// The only difference from opendesk: the desk is marked occupied.
				saleorder.setIfdeskoccupied(1);
				//保存saleorder
				SALEORDERSDBUtils.getInstance().saveSaleorder_opendesk(saleorder, shoppingcarts, act, dialog, ifprint);
			}
		});
	}
	/**
	 * 菜单登记
	 */
	public void register_menu(final MainActivity act, final String remark,
			final DialogPlus dialog, final Switch ifprint, final int people_amout) {
		// Writes the current desk's order from the whole cart. An existing order for the desk is
		// replaced, with its number, payment fields, date, status, order type and remote id kept;
		// without one, a new number and defaults are used. The number of items the old order had
		// is passed to saveSaleorder_menu.
		shoppingcartsDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				//首先看看是否有相应的订单，有就先删除订单相应的细项，避免遗留
				SALEORDERS saleorder_u = SALEORDERSDBUtils.getInstance().getSaleorderbydeskno(App.getInstance().getDeskno());
				// size counts the old order's items. Only when it is non-zero are the old items
				// and the old order deleted, so an existing order with no items stays in place
				// while its number is reused below.
				int size = 0;//原订单细项数
				if(saleorder_u!=null){
					List<SALEORDERITEMS> saleorderitems = saleorder_u.getSaleorderitems();
					size = saleorderitems.size();
					if(size!=0){
						// Old items are deleted before the old order row.
						SALEORDERITEMSDBUtils.getInstance().delete(saleorderitems);
						SALEORDERSDBUtils.getInstance().deleteSync(saleorder_u);
					}
				}
				
				// Top-level rows of this outlet.
				List<SHOPPINGCARTS> shoppingcarts_parent = shoppingcartsDao.queryBuilder().where(
						Properties.Outlet_id.eq(SettingsConstants.outlet_id),
						Properties.Parent_seq.isNull()
						).list();
				// Despite its name, this list is not reversed: each parent is followed by its
				// children in query order.
				List<SHOPPINGCARTS> shoppingcartsproducts_reverse = new ArrayList<SHOPPINGCARTS>();
				for(int i = 0; i < shoppingcarts_parent.size();i++){
					shoppingcartsproducts_reverse.add(shoppingcarts_parent.get(i));
					shoppingcartsproducts_reverse.addAll(shoppingcartsDao.queryBuilder().where(
							Properties.Outlet_id.eq(SettingsConstants.outlet_id),
							Properties.Parent_seq.eq(shoppingcarts_parent.get(i).getId().longValue())
							).list());
				}
				
				//转存成saleorder
				SALEORDERS saleorder = new SALEORDERS();
				saleorder.setId(null);
				saleorder.setCompany_id(SettingsConstants.company_id);
				saleorder.setOutlet_id(SettingsConstants.outlet_id);
				// Random padded part, used only when the desk had no order.
				String rnd = new Random().nextInt(99999)+"";
		        int length = rnd.length();
		        for(int i=0; i<(5-length) ; i++)
		            rnd = "0" + rnd;
		        // Reusing the old number keeps the replacement order under the same order number.
		        if(saleorder_u!=null)
		        	saleorder.setSale_order_no(saleorder_u.getSale_order_no());
		        else
		        	saleorder.setSale_order_no(System.currentTimeMillis()+rnd);
				saleorder.setUsername(App.getInstance().getUser_2().getUsername());
				if (App.getInstance().getEmployee()!=null) {
					saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
					saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
				}
				if (App.getInstance().getCustomer()!=null) {
					saleorder.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
					saleorder.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
					
					boolean ifvip = false;//是否存在vip打折商品
					for (int i = 0; i < shoppingcartsproducts_reverse.size(); i++) {
						if (!shoppingcartsproducts_reverse.get(i).getDiscount().equals("100"))
							ifvip = true;
					}
					
					boolean ifpointsproduct = false;//是否存在换购商品
					for (int i = 0; i < shoppingcartsproducts_reverse.size(); i++) {
						if (!TextUtils.isEmpty(shoppingcartsproducts_reverse.get(i).getSubtotal_points())&&Double.valueOf(shoppingcartsproducts_reverse.get(i).getSubtotal_points())>0)
							ifpointsproduct = true;
					}
					
					//设置vip分类
					if (ifvip&&ifpointsproduct) 
						saleorder.setSale_type(1);//1打折购物+换购
					else if(!ifvip&&ifpointsproduct)
						saleorder.setSale_type(0); //0换购
					else if(ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(2);//2打折
					else if(!ifvip&&!ifpointsproduct) 
						saleorder.setSale_type(3);//3普通
				}else {
					saleorder.setSale_type(-1);//-1非会员
				}
				
				double total_amount = 0;
				double total_points = 0;
				double total_qty = 0;
				double total_commission = 0;
				for (int i=0; i<shoppingcartsproducts_reverse.size(); i++) {
					total_amount = CalculationUtils.add(total_amount, Double.valueOf(shoppingcartsproducts_reverse.get(i).getSubtotal()));
					total_points = CalculationUtils.add(total_points, Double.valueOf(shoppingcartsproducts_reverse.get(i).getSubtotal_points()));
					total_qty = CalculationUtils.add(total_qty, shoppingcartsproducts_reverse.get(i).getQty());
					total_commission = CalculationUtils.add(total_commission, Double.valueOf(shoppingcartsproducts_reverse.get(i).getSubtotal_commission()));
				}
				saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
				saleorder.setTotal_qty(total_qty+"");
				saleorder.setTotal_points(total_points+"");
				saleorder.setTotal_commission(total_commission+"");
				// Payment fields and sale date carry over from the replaced order; without one
				// they start at zero, empty and now.
				if(saleorder_u!=null){
					saleorder.setPay(saleorder_u.getPay());
					saleorder.setChangex(saleorder_u.getChangex());
					saleorder.setPayment(saleorder_u.getPayment());
					saleorder.setSale_date(saleorder_u.getSale_date());
				}else{
					saleorder.setPay("0");
					saleorder.setChangex("0");
					saleorder.setPayment("");
					saleorder.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
				}
				// Status carries over from the old order, so a replaced order keeps whatever
				// status it had.
				if(saleorder_u!=null)
					saleorder.setStatus(saleorder_u.getStatus());
				else
					saleorder.setStatus(0);
				saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
				saleorder.setSettle_status(0);
				saleorder.setSettle_time("");
				saleorder.setRemark(remark);
				saleorder.setDesk_no(App.getInstance().getDeskno());
				// Order type also carries over; a new order gets 0.
				if(saleorder_u!=null)
					saleorder.setOrder_type(saleorder_u.getOrder_type());
				else 
					saleorder.setOrder_type(0);
				saleorder.setTotal_refund_qty("0");
				saleorder.setPrice_type(0);
				//赋值序列号
				if (TextUtils.isEmpty(App.getInstance().getSequence())) {
					// Serial number from App, generated and stored there only when App has none.
					App.getInstance().setSequence(SerialnumberUtils.getSerialNumber());
				}
				saleorder.setSequence(App.getInstance().getSequence());
				saleorder.setTotal_refund_amount("0.00");
				saleorder.setTotal_real_amount(total_amount+"");
				saleorder.setPeople_amount(people_amout);
				saleorder.setOpendesk_time(App.getInstance().getOpendesk_time());
				saleorder.setDesk_status(App.getInstance().getDesk_status());
				saleorder.setPrintno(App.getInstance().getPrintno());
				saleorder.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
				//是否接受订单
				saleorder.setIfaccepted(1);
				// The remote order id is copied only when there was an old order; otherwise it
				// stays unset.
				if(saleorder_u!=null)
					saleorder.setM_sale_order_id(saleorder_u.getM_sale_order_id());
				//保存saleorder
				SALEORDERSDBUtils.getInstance().saveSaleorder_menu(saleorder, shoppingcartsproducts_reverse, act, dialog, ifprint,size);
			}
		});
	}

    //   只包含指定的套餐/菜品id
    public void register_turndishes(List<SHOPPINGCARTS> s, Context context, SALEORDERS item_saleorder, SHOPPINGCARTS shoppingcarts, String deskno, DialogPlus confirmDialog) {
        // Appends the moved row and its children to the caller's list s, builds an order for all
        // rows in s with header fields copied from item_saleorder, and passes it to
        // saveSaleorder_turndishes. It has no transaction of its own and runs on the caller's
        // thread.
        List<SHOPPINGCARTS> shoppingcarts1 = new ArrayList<SHOPPINGCARTS>();
        shoppingcarts1.add(shoppingcarts);
        // The loop runs over a one-element list: the given row, then its children read from the
        // database.
        for (int j = 0; j < shoppingcarts1.size(); j++) {
            //    为了防止存在这种情况:选中多个套餐/菜品，但是有的套餐/菜品下具备可选菜品
            s.add(shoppingcarts1.get(j));
            s.addAll(shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcarts1.get(j).getId())).list());
        }
        //保存订单至数据库
        SALEORDERS saleorder = new SALEORDERS();
        saleorder.setId(null);
        saleorder.setCompany_id(SettingsConstants.company_id);
        saleorder.setOutlet_id(SettingsConstants.outlet_id);
        // Order number, user, employee, customer and sale type are copied from the source order
        // rather than worked out again.
        saleorder.setSale_order_no(item_saleorder.getSale_order_no());
        saleorder.setUsername(item_saleorder.getUsername());
        saleorder.setEmployee_id(item_saleorder.getEmployee_id());
        saleorder.setEmployee_name(item_saleorder.getEmployee_name());
        saleorder.setCustomer_code(item_saleorder.getCustomer_code());
        saleorder.setCustomer_id(item_saleorder.getCustomer_id());
        saleorder.setSale_type(item_saleorder.getSale_type());


        //  需要分开计算各个总价
        double total_amount = 0;
        double total_points = 0;
        double total_qty = 0;
        double total_commission = 0;
        // Sums run over every row now in s, including those the caller put there.
        for (int i = 0; i < s.size(); i++) {
            total_amount = CalculationUtils.add(total_amount, Double.valueOf(s.get(i).getSubtotal()));
            total_points = CalculationUtils.add(total_points, Double.valueOf(s.get(i).getSubtotal_points()));
            total_qty = CalculationUtils.add(total_qty, s.get(i).getQty());
            total_commission = CalculationUtils.add(total_commission, Double.valueOf(s.get(i).getSubtotal_commission()));
        }

        saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
        saleorder.setTotal_qty(total_qty + "");
        saleorder.setTotal_points(total_points + "");
        saleorder.setTotal_commission(total_commission + "");
        saleorder.setPay("0");
        saleorder.setChangex("0");
        saleorder.setPayment("");

        // A new sale date with status 0 and no payment, while the serial number and desk fields
        // come from the source order.
        saleorder.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
        saleorder.setStatus(0);
        saleorder.setUser_id(item_saleorder.getUser_id());
        saleorder.setSettle_status(0);
        saleorder.setSettle_time("");
        saleorder.setRemark(item_saleorder.getRemark());
        saleorder.setDesk_no(item_saleorder.getDesk_no());
        saleorder.setOrder_type(0);
        saleorder.setTotal_refund_qty("0");
        saleorder.setPrice_type(0);
        // The source order's serial number is kept.
        saleorder.setSequence(item_saleorder.getSequence());
        saleorder.setTotal_refund_amount("0.00");
        saleorder.setTotal_real_amount(total_amount + "");
        saleorder.setPeople_amount(item_saleorder.getPeople_amount());
        saleorder.setOpendesk_time(item_saleorder.getOpendesk_time());
        saleorder.setDesk_status(item_saleorder.getDesk_status());
        saleorder.setPrintno(item_saleorder.getPrintno());
        saleorder.setIfdeskoccupied(item_saleorder.getIfdeskoccupied());


        // Handoff with MainActivity's instance and the source order, so the save can refer to
        // both.
        SALEORDERSDBUtils.getInstance().saveSaleorder_turndishes(saleorder,
                s, MainActivity.getInstance(), null, null, item_saleorder, confirmDialog, shoppingcarts);
    }

    // 转菜
    // 转入的桌台新开一张订单(新的订单号和流水号)
    public void register_turndishes_null(List<SHOPPINGCARTS> s, Context context, SALEORDERS item_saleorder, SHOPPINGCARTS shoppingcarts, String deskno, DialogPlus confirmDialog) {
        // Moves a row and its children to another desk under a new order: a fresh order number and
        // serial number, the target desk number, desk status 1 and an opening time of now. The
        // caller's list s is extended in place, and the method has no transaction of its own.
        List<SHOPPINGCARTS> shoppingcarts1 = new ArrayList<SHOPPINGCARTS>();
        shoppingcarts1.add(shoppingcarts);
        for (int j = 0; j < shoppingcarts1.size(); j++) {
            //    为了防止存在这种情况:选中多个套餐/菜品，但是有的套餐/菜品下具备可选菜品
            s.add(shoppingcarts1.get(j));
            s.addAll(shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcarts1.get(j).getId())).list());
        }
        //保存订单至数据库
        SALEORDERS saleorder = new SALEORDERS();
        saleorder.setId(null);
        saleorder.setCompany_id(SettingsConstants.company_id);
        saleorder.setOutlet_id(SettingsConstants.outlet_id);

        // Random value from 0 to 99998; the loop below pads it to five digits, so 7 becomes
        // "00007".
        int random = new Random().nextInt(99999);
        String randomstring = "" + random;
        int length = randomstring.length();
        if (length < 5) {
            for (int i = 0; i < (5 - length); i++) {
                randomstring = "0" + randomstring;
            }
        }
        String sale_order_no = System.currentTimeMillis() + randomstring;
        saleorder.setSale_order_no(sale_order_no);
        saleorder.setUsername(App.getInstance().getUser_2().getUsername());
        if (App.getInstance().getEmployee() != null) {
            saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
            saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
        }
        if (App.getInstance().getCustomer() != null) {
            saleorder.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
            saleorder.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
            boolean discount = false;
            // Any row whose Discount is not exactly "100" marks the order as discounted.
            for (int k = 0; k < s.size(); k++) {
                if (!s.get(k).getDiscount().equals("100")) {
                    discount = true;
                }
            }
            boolean points = false;
            for (int k = 0; k < s.size(); k++) {
                // Points count only when Subtotal_points is non-empty and positive.
                if (!TextUtils.isEmpty(s.get(k).getSubtotal_points())) {
                    if (Double.doubleToLongBits(Double.valueOf(s.get(k).getSubtotal_points())) > 0) {
                        points = true;
                    }
                }
            }
            if (discount && points) {
                saleorder.setSale_type(1);
            } else if (!discount && points) {
                saleorder.setSale_type(0);
            } else if (discount && !points) {
                saleorder.setSale_type(2);
            } else if (!discount && !points) {
                saleorder.setSale_type(3);
            }
        } else {
            saleorder.setSale_type(-1);
        }

        //  需要分开计算各个总价
        double total_amount = 0;
        double total_points = 0;
        double total_qty = 0;
        double total_commission = 0;
        for (int i = 0; i < s.size(); i++) {
            total_amount = CalculationUtils.add(total_amount, Double.valueOf(s.get(i).getSubtotal()));
            total_points = CalculationUtils.add(total_points, Double.valueOf(s.get(i).getSubtotal_points()));
            total_qty = CalculationUtils.add(total_qty, s.get(i).getQty());
            total_commission = CalculationUtils.add(total_commission, Double.valueOf(s.get(i).getSubtotal_commission()));
        }

        saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
        saleorder.setTotal_qty(total_qty + "");
        saleorder.setTotal_points(total_points + "");
        saleorder.setTotal_commission(total_commission + "");
        saleorder.setPay("0");
        saleorder.setChangex("0");
        saleorder.setPayment("");

        saleorder.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
        saleorder.setStatus(0);
        saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
        saleorder.setSettle_status(0);
        saleorder.setSettle_time("");
        saleorder.setRemark("");
        // The order goes to the target desk passed in, not to App's current desk.
        saleorder.setDesk_no(deskno);
        saleorder.setOrder_type(0);
        saleorder.setTotal_refund_qty("0");
        saleorder.setPrice_type(0);
        // A new serial number, not stored in App.
        saleorder.setSequence(SerialnumberUtils.getSerialNumber());
        saleorder.setTotal_refund_amount("0.00");
        saleorder.setTotal_real_amount(total_amount + "");
        saleorder.setPeople_amount(App.getInstance().getPeopleamount());
        saleorder.setOpendesk_time(TimeUtils.date2SALEORDERSString(new Date()));
        // The target desk's order starts with desk status 1 and an opening time of now.
        saleorder.setDesk_status(1);
        saleorder.setPrintno(App.getInstance().getPrintno());
        saleorder.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
        saleorder.setM_sale_order_id(App.getInstance().getM_sale_order_id());
        SALEORDERSDBUtils.getInstance().saveSaleorder_turndishes(saleorder,
                s, MainActivity.getInstance(), null, null, item_saleorder, confirmDialog, shoppingcarts);
    }

    //    加菜
    public void register_addgoods(MainActivity mainActivity, String remark, DialogPlus
            confirmDialog, Switch ifdeskoccupied, int peopleamount, boolean delete) {
        // Rebuilds the current desk's open sale order from the whole cart and passes it to
        // saveSaleorder_addgoods; it does nothing unless Api.lightcateringmode is 3. It has no
        // transaction of its own, so callers call it inside theirs and it runs on their thread.
        if (Api.lightcateringmode != 3) {
            return;
        }
        //    重新开单加菜前需要删除前面所有数据
        SALEORDERS saleorder1 = SALEORDERSDBUtils.getInstance().getSaleorderbydeskno(App.getInstance().getDeskno());

        //  删除(清除)附属表
        if (saleorder1 != null) {
            // Any existing order for App's desk is deleted with its items before the new one is
            // written, so the desk keeps one open order.
            SALEORDERITEMSDBUtils.getInstance().delete(saleorder1.getSaleorderitems());
            SALEORDERSDBUtils.getInstance().deleteSync(saleorder1);
        }
        // Top-level rows of this outlet, each followed below by its children.
        List<SHOPPINGCARTS> s = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).list();
        List<SHOPPINGCARTS> shoppingcarts1 = new ArrayList<SHOPPINGCARTS>();
        for (int i = 0; i < s.size(); i++) {
            //    为了防止存在这种情况:选中多个套餐/菜品，但是有的套餐/菜品下具备可选菜品
            shoppingcarts1.add(s.get(i));
            shoppingcarts1.addAll(shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(s.get(i).getId())).list());
        }

        //保存订单至数据库
        final SALEORDERS saleorder = new SALEORDERS();
        saleorder.setId(null);
        saleorder.setCompany_id(SettingsConstants.company_id);
        saleorder.setOutlet_id(SettingsConstants.outlet_id);
        // App's sale order number is reused, so the rebuilt order keeps the desk's number.
        saleorder.setSale_order_no(App.getInstance().getSaleorderno());
        saleorder.setUsername(App.getInstance().getUser_2().getUsername());
        if (App.getInstance().getEmployee() != null) {
            saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
            saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
        }
        // ------------------------销售类别------------------------
        //    优惠+积分(非会员自然没有销售类别)
        //    销售类别(包含优惠和积分)(>=0表示会员,<0表示非会员)。0表示有积分，非折扣商品，1表示有积分，有折扣商品，2表示非积分，有折扣商品，3表示非积分，非折扣商品));
        if (App.getInstance().getCustomer() != null) {
            // Customer fields and sale type are set only when a customer is selected.
            saleorder.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
            saleorder.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
            boolean discount = false;
            for (int k = 0; k < shoppingcarts1.size(); k++) {
                if (!shoppingcarts1.get(k).getDiscount().equals("100")) {
                    discount = true;
                }
            }
            boolean points = false;
            for (int k = 0; k < shoppingcarts1.size(); k++) {
                if (!TextUtils.isEmpty(shoppingcarts1.get(k).getSubtotal_points())) {
                    if (Double.doubleToLongBits(Double.valueOf(shoppingcarts1.get(k).getSubtotal_points())) > 0) {
                        points = true;
                    }
                }
            }
            if (discount && points) {
                saleorder.setSale_type(1);
            } else if (!discount && points) {
                saleorder.setSale_type(0);
            } else if (discount && !points) {
                saleorder.setSale_type(2);
            } else if (!discount && !points) {
                saleorder.setSale_type(3);
            }
        } else {
            saleorder.setSale_type(-1);
        }


        //  需要分开计算各个总价
        double total_amount = 0;
        double total_points = 0;
        double total_qty = 0;
        double total_commission = 0;
        // Line sums over every parent and child row; a missing amount text throws.
        for (int i = 0; i < shoppingcarts1.size(); i++) {
            total_amount = CalculationUtils.add(total_amount, Double.valueOf(shoppingcarts1.get(i).getSubtotal()));
            total_points = CalculationUtils.add(total_points, Double.valueOf(shoppingcarts1.get(i).getSubtotal_points()));
            total_qty = CalculationUtils.add(total_qty, shoppingcarts1.get(i).getQty());
            total_commission = CalculationUtils.add(total_commission, Double.valueOf(shoppingcarts1.get(i).getSubtotal_commission()));
        }


        // Total is the rounded line sum.
        saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
        saleorder.setTotal_qty(total_qty + "");
        saleorder.setTotal_points(total_points + "");
        saleorder.setTotal_commission(total_commission + "");
        // Payment fields and sale date carry over from the deleted order, so rebuilding does not
        // reset them.
        if (saleorder1 != null) {
            saleorder.setPay(saleorder1.getPay());
            saleorder.setChangex(saleorder1.getChangex());
            saleorder.setPayment(saleorder1.getPayment());
            saleorder.setSale_date(saleorder1.getSale_date());
        } else {
            saleorder.setPay("0");
            saleorder.setChangex("0");
            saleorder.setPayment("");
            saleorder.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
        }

        // Status is always 0 here, unlike register_menu, which keeps the old order's status.
        saleorder.setStatus(0);
        saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
        saleorder.setSettle_status(0);
        saleorder.setSettle_time("");
        saleorder.setRemark(remark);
        saleorder.setDesk_no(App.getInstance().getDeskno());
        // Order type carries over from the deleted order.
        if (saleorder1 != null) {
            saleorder.setOrder_type(saleorder1.getOrder_type());
        } else {
            saleorder.setOrder_type(0);
        }
        saleorder.setTotal_refund_qty("0");
        saleorder.setPrice_type(0);
        // Serial number generated and stored in App only when App has none.
        if (TextUtils.isEmpty(App.getInstance().getSequence())) {
            App.getInstance().setSequence(SerialnumberUtils.getSerialNumber());
        }
        saleorder.setSequence(App.getInstance().getSequence());
        saleorder.setTotal_refund_amount("0.00");
        saleorder.setTotal_real_amount(total_amount + "");
        // People count comes from the argument, which callers usually take from App.
        saleorder.setPeople_amount(peopleamount);
        saleorder.setOpendesk_time(App.getInstance().getOpendesk_time());
        saleorder.setDesk_status(App.getInstance().getDesk_status());
        saleorder.setPrintno(App.getInstance().getPrintno());
        saleorder.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
        // Remote order id carries over only when an old order existed.
        if (saleorder1 != null) {
            saleorder.setM_sale_order_id(saleorder1.getM_sale_order_id());
        }
        // The rebuilt order is marked accepted (1).
        saleorder.setIfaccepted(1);

        // The delete flag is passed through unchanged to the save.
        SALEORDERSDBUtils.getInstance().saveSaleorder_addgoods(saleorder,
                shoppingcarts1, mainActivity, confirmDialog, ifdeskoccupied, delete);
    }

	/**
	 * Checks out the cart: optionally reprices discount-enabled top-level rows to a whole-order
	 * percentage, replaces the desk's open order in mode 3, builds a settled order (status 1) from
	 * all rows with payment and change details, and passes it to saveSaleorder_settle. Runs
	 * synchronously in one transaction on the caller's thread.
	 */
	public void settle(
			final MainActivity v,
			final String payment,
			final String oddchange,
			final String cash,
			final String remark,
			final String total_amount,
			final EditText[] editTexts,
			final PaymentAdapter paymentAdapter,
			final String sale_order_no,
			final boolean noprint_nopreview,
			final String disconutPercent) {
		// The session is reached through the rx wrapper, but runInTx itself runs synchronously.
		rxshoppingcartsDao.getDao().getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				// Only top-level rows take part in the percentage step; children keep their
				// prices.
				List<SHOPPINGCARTS> shoppingcartss = shoppingcartsDao.queryBuilder()
						.where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
								SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).list();

				/**
				 * 选择了非100的折扣时，按该折扣重新计算可打折的商品
				 *
				 * 必须先进行折扣计算然后才能进行其他的计算
				 */
				if (!TextUtils.isEmpty(disconutPercent) && !disconutPercent.equals("100")) {
					// Applied only when disconutPercent is non-empty and not "100", and only to
					// rows with Discount_enabled 1. Example: price "20", percent "80", quantity 3
					// gives a sale price of 16, discount 80 and subtotal 48.
					for (int i = 0; i < shoppingcartss.size(); i++) {
						SHOPPINGCARTS s = shoppingcartss.get(i);
						// 可以进行折扣
						if (s.getDiscount_enabled() == 1) {
							//打折后的单价
							double discounted_price = CalculationUtils.div(CalculationUtils.mul(Double.valueOf(s.getPrice()), Double.valueOf(disconutPercent)), 100);
							//折扣
							double discount = Double.valueOf(disconutPercent);
							//此行的总额()
							double subtotal = CalculationUtils.mul(discounted_price, s.getQty().doubleValue());
							// Prices are stored as Double's default text.
							s.setSale_price(discounted_price + "");
							// The percentage is rounded to an int for the Discount field.
							s.setDiscount(NumberUtils.toroundint(discount)+"");
							s.setSubtotal(subtotal + "");
							//此行总积分
							switch (s.getPoint_enabled()) {
								// Rows without points get "0".
								case 0://不积分
									s.setSubtotal_points("0");
									break;

								// Points follow the new subtotal: with a rate of 0.1 and subtotal
								// 48 the points are 4.8. Any other Point_enabled value leaves the
								// old points.
								case 1://积分
									s.setSubtotal_points(CalculationUtils.mul(Double.valueOf(s.getPoint_rate()), Double.valueOf(s.getSubtotal())) + "");
									break;
							}
							// Commission: type 0 is "0", type 1 is amount times quantity, and
							// types 2 and 6 are subtotal times rate divided by 100 (48 times 5 /
							// 100 = 2.4). Other types keep the old value.
							switch (s.getCommission_type()) {
								case 0:
									s.setSubtotal_commission("0");
									break;
								case 1://固定
									s.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(s.getCommission_amount()), s.getQty().doubleValue()) + "");
									break;
								case 2://百分比
									s.setSubtotal_commission(CalculationUtils.div(
											CalculationUtils.mul(Double.valueOf(s.getSubtotal()), Double.valueOf(s.getCommission_rate()))
											, 100) + "");
									break;
								case 6://批发价
									s.setSubtotal_commission(CalculationUtils.div(
											CalculationUtils.mul(Double.valueOf(s.getSubtotal()), Double.valueOf(s.getCommission_rate()))
											, 100) + "");
									break;
							}

							// wrapPriceandDiscount_discounts_fulldiscounts runs after the fields
							// above are set, and the row it returns gets the update date.
							WrapPriceUtils.wrapPriceandDiscount_discounts_fulldiscounts(s, Double.valueOf(disconutPercent))
									.setUpdate_date(TimeUtils.date2String(new Date()));
						}

					}
					// Writes every top-level row in one batch, including rows the loop left
					// untouched.
					shoppingcartsDao.updateInTx(shoppingcartss);
				}


				// Stays null outside mode 3 or when the desk had no order.
				SALEORDERS saleorder_origin=null;
				/**
				 * 轻餐饮模式下同一桌台只保留一个订单
				 */
				int orderType=-1;
				// In mode 3 the desk's open order and its items are deleted, keeping their order
				// type, so the settled order replaces them.
				if (Api.lightcateringmode==3){
					 saleorder_origin=SALEORDERSDBUtils.getInstance().getSaleorderbydeskno(App.getInstance().getDeskno());
					if (saleorder_origin!=null){
						orderType=saleorder_origin.getOrder_type();
						SALEORDERITEMSDBUtils.getInstance().delete(saleorder_origin.getSaleorderitems());
						SALEORDERSDBUtils.getInstance().deleteSync(saleorder_origin);
					}
				}
				// Order lines: each top-level row followed by its children from the database.
				List<SHOPPINGCARTS> shoppingcartss1 = new ArrayList<>();
				for (int i = 0; i < shoppingcartss.size(); i++) {
					shoppingcartss1.add(shoppingcartss.get(i));
					List<SHOPPINGCARTS> ss = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(
							SettingsConstants.outlet_id),
							SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcartss.get(i).getId())).list();
					shoppingcartss1.addAll(ss);
				}
				/**
				 * 即将要保存的saleorder
				 */
				SALEORDERS saleorder = new SALEORDERS();
				saleorder.setId(null);
				saleorder.setCompany_id(SettingsConstants.company_id);
				saleorder.setOutlet_id(SettingsConstants.outlet_id);
				/**
				 * 单据编号sale_order_no：轻餐饮模式使用全局的单据编号
				 */
				if (Api.lightcateringmode==3){
					// Mode 3 uses App's sale order number; otherwise the number passed by the
					// caller is used.
					saleorder.setSale_order_no(App.getInstance().getSaleorderno());

				}else{
					saleorder.setSale_order_no(sale_order_no);
				}
				saleorder.setUsername(App.getInstance().getUser_2().getUsername());
				if (App.getInstance().getEmployee() != null) {
					saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
					saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
				}
				// Logs whether a customer is selected.
				Log.e("customer",(App.getInstance().getCustomer()==null)+"");

				// Sale type is set from the lines only when a customer is selected; without one it
				// is -1.
				if (App.getInstance().getCustomer() != null) {
					saleorder.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
					saleorder.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());

					boolean has_vip_discount = false;
					for (int i = 0; i < shoppingcartss1.size(); i++) {
						// Any line whose Discount is not exactly "100" counts as a discount.
						if (!shoppingcartss1.get(i).getDiscount().equals("100")) {
							has_vip_discount = true;
						}
					}

					boolean has_vip_point = false;
					for (int i = 0; i < shoppingcartss1.size(); i++) {
						if (!TextUtils.isEmpty(shoppingcartss1.get(i).getSubtotal_points())) {
							// Positive points, tested by bit pattern, count as points.
							if (Double.doubleToLongBits(Double.valueOf(shoppingcartss1.get(i).getSubtotal_points()))>0) {
								has_vip_point=true;
							}
						}
					}
					if (has_vip_discount && has_vip_point) {
						saleorder.setSale_type(1);
					} else if (!has_vip_discount && has_vip_point) {
						saleorder.setSale_type(0);
					} else if (has_vip_discount && !has_vip_point) {
						saleorder.setSale_type(2);
					} else if (!has_vip_discount && !has_vip_point) {
						saleorder.setSale_type(3);
					}
				} else {
					saleorder.setSale_type(-1);
				}


				// Line totals kept as boxed Doubles; the quantity, points and commission sums go
				// into the order, and the amount sum becomes Total_real_amount.
				Double total_qty = 0.0;
				Double total_points = 0.0;
				Double total_real_amount = 0.0;
				Double total_commission=0.0;
				for (int i = 0; i < shoppingcartss1.size(); i++) {
					total_real_amount = CalculationUtils.add(total_real_amount, Double.valueOf(shoppingcartss1.get(i).getSubtotal()));
					total_points = CalculationUtils.add(total_points, Double.valueOf(shoppingcartss1.get(i).getSubtotal_points()));
					total_qty = CalculationUtils.add(total_qty, shoppingcartss1.get(i).getQty());
					total_commission=CalculationUtils.add(total_commission,Double.valueOf(shoppingcartss1.get(i).getSubtotal_commission()));
				}

				// Total_amount is the caller's total_amount text rounded half up, not the line
				// sum.
				saleorder.setTotal_amount(NumberUtils.round2half_up(total_amount));
				saleorder.setTotal_qty(total_qty + "");
				saleorder.setTotal_points(total_points + "");
				saleorder.setTotal_commission(total_commission+"");

				// Each checked record is an index into the adapter's list; the order counts as
				// paid in cash when any checked entry is "CASH".
				boolean if_has_paymethod_cash = false;
				for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
					String string = paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i));
					if (string.equals("CASH")) {
						if_has_paymethod_cash = true;
					}
				}
				if (if_has_paymethod_cash) {//如果使用现金支付，则记录实收现金和找零
					// With cash, the cash received and the change come from the caller.
					saleorder.setPay(cash);
					saleorder.setChangex(oddchange);
				} else {
					// Without cash, pay equals the total text and change is "0.00".
					saleorder.setPay(total_amount);
					saleorder.setChangex("0.00");
				}

				// Any payment text containing "ALIPAY" is stored as "ALIPAY_1" when the settings'
				// payment list contains "ALIPAY_1", otherwise as "ALIPAY"; "WEIXIN" is handled the
				// same way. Any other payment text is stored unchanged.
				if (payment.contains("ALIPAY")){
					if (App.getInstance().getGetSettingModel().getData()
							.getPayment().contains("ALIPAY_1")){
						saleorder.setPayment("ALIPAY_1");
					}else{
						saleorder.setPayment("ALIPAY");
					}
				}else if (payment.contains("WEIXIN")){
					if (App.getInstance().getGetSettingModel().getData()
							.getPayment().contains("WEIXIN_1")){
						saleorder.setPayment("WEIXIN_1");
					}else{
						saleorder.setPayment("WEIXIN");
					}
				}else{
					saleorder.setPayment(payment);
				}

				saleorder.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
				// Status 1 is set here, while every other order builder in this class writes 0.
				saleorder.setStatus(1);
				saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
				saleorder.setSettle_status(0);
				saleorder.setSettle_time("");
				saleorder.setRemark(remark);
				saleorder.setDesk_no(App.getInstance().getDeskno());
				/**沿用桌台原订单的类型，没有原订单时为0*/
				if (orderType!=-1){
					// orderType stays -1 unless mode 3 found an old desk order, in which case its
					// type carries over.
					saleorder.setOrder_type(orderType);
				}else{
					saleorder.setOrder_type(0);
				}
				saleorder.setTotal_refund_qty("0");
				saleorder.setPrice_type(0);
				// Serial number from App, generated and stored only when App has none.
				if (TextUtils.isEmpty(App.getInstance().getSequence())){
					App.getInstance().setSequence(SerialnumberUtils.getSerialNumber());
				}
				saleorder.setSequence(App.getInstance().getSequence());
				saleorder.setTotal_refund_amount("0.00");
				saleorder.setTotal_real_amount(total_real_amount+"");
				// The occupied flag comes from DesknoVars rather than App.
				saleorder.setIfdeskoccupied(DesknoVars.ifdeskoccupied);
				saleorder.setPeople_amount(App.getInstance().getPeopleamount());
				saleorder.setOpendesk_time(App.getInstance().getOpendesk_time());
				saleorder.setDesk_status(App.getInstance().getDesk_status());
				saleorder.setPrintno(App.getInstance().getPrintno());
				if (saleorder_origin!=null){
					// The remote order id carries over only from a replaced desk order.
					saleorder.setM_sale_order_id(saleorder_origin.getM_sale_order_id());
				}
				// A settled order is marked with Ifaccepted 6.
				saleorder.setIfaccepted(6);

				// A file log entry records that this first checkout step finished, with the order
				// number.
				LogUtils.file("结账第一步settle方法执行完成"+saleorder.getSale_order_no());
				// Handoff inside the transaction, with the edit fields and payment adapter for the
				// next step.
				SALEORDERSDBUtils.getInstance().saveSaleorder_settle(saleorder,shoppingcartss1,v,editTexts,paymentAdapter,noprint_nopreview);
			}
		});
	}

	/**
	 * Deletes every row of this outlet, children included, in one statement on the caller's
	 * thread, with no transaction of its own and no screen refresh.
	 */
	public void clearShoppingcarts() {
		shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(
				SettingsConstants.outlet_id
		)).buildDelete().executeDeleteWithoutDetachingEntities();
	}

	/**
	 * Holds the current cart as an order; context must be a MainActivity, or the cast throws.
	 */
	public void withdrawal(final SALEORDERS saleorder_origin, final Context context, final DialogPlus dialog) {
		register_withdrawal((MainActivity) context, saleorder_origin, dialog);
	}

	/**
	 * 将此saleorder所有的item复制到shoppingcarts并保存
	 *
	 * @param saleorder_origin
	 * @param context
	 */
	public void withdrawalsteplast(final Context context, final SALEORDERS saleorder_origin, final DialogPlus dialog) {
		// Copies every item of a held order into new cart rows and stores them through
		// saveShoppingcarts, which also links children and deletes the held order. Runs in a
		// synchronous transaction on the caller's thread.
		shoppingcartsDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				// Items keep their order, and the save relies on that to match each item with its
				// new row.
				List<SALEORDERITEMS> list = saleorder_origin.getSaleorderitems();
				List<SHOPPINGCARTS> shoppingcartss = new ArrayList<>();
				// Each item becomes a new row with a null id, so insert assigns a fresh id.
				for (int i = 0; i < list.size(); i++) {
					SALEORDERITEMS saleorderitems = list.get(i);
					SHOPPINGCARTS shoppingcarts = new SHOPPINGCARTS();
					shoppingcarts.setId(null);
					shoppingcarts.setOutlet_id(saleorderitems.getOutlet_id());
					shoppingcarts.setCategory_id(saleorderitems.getCategory_id());
					shoppingcarts.setCategory_name(saleorderitems.getCategory_name());
					shoppingcarts.setBrand_id(saleorderitems.getBrand_id());
					shoppingcarts.setBrand_name(saleorderitems.getBrand_name());

					shoppingcarts.setSupplier_id(saleorderitems.getSupplier_id());
					shoppingcarts.setSupplier_name(saleorderitems.getSupplier_name());
					shoppingcarts.setProduct_id(saleorderitems.getProduct_id());
					shoppingcarts.setProduct_name(saleorderitems.getProduct_name());
					shoppingcarts.setBarcode(saleorderitems.getBarcode());

					shoppingcarts.setSize(saleorderitems.getSize());
					shoppingcarts.setCust_props(saleorderitems.getCust_props());
					shoppingcarts.setUnit(saleorderitems.getUnit());
					shoppingcarts.setSupply_price(saleorderitems.getSupply_price());
					shoppingcarts.setPrice(saleorderitems.getPrice());

					shoppingcarts.setWholesale_price(saleorderitems.getWholesale_price());
					shoppingcarts.setVip_price(saleorderitems.getVip_price());
					shoppingcarts.setDiscount_enabled(saleorderitems.getDiscount_enabled());
					shoppingcarts.setVip_discount_type(saleorderitems.getVip_discount_type());
					shoppingcarts.setCommission_type(saleorderitems.getCommission_type());

					shoppingcarts.setCommission_rate(saleorderitems.getCommission_rate());
					shoppingcarts.setCommission_amount(saleorderitems.getCommission_amount());
					shoppingcarts.setDiscount(saleorderitems.getDiscount());
					shoppingcarts.setSale_price(saleorderitems.getSale_price());
					// The item's quantity text is parsed to a Double; a non-numeric value throws.
					shoppingcarts.setQty(Double.valueOf(saleorderitems.getQty()));

					// The row subtotal comes from the item's Subtotal_price.
					shoppingcarts.setSubtotal(saleorderitems.getSubtotal_price());
					shoppingcarts.setPoint_enabled(saleorderitems.getPoint_enabled());
					shoppingcarts.setPoint_rate(saleorderitems.getPoint_rate());
					shoppingcarts.setSubtotal_points(saleorderitems.getSubtotal_points());
					shoppingcarts.setSubtotal_commission(saleorderitems.getSubtotal_commission());

					shoppingcarts.setRefund_flag(saleorderitems.getRefund_flag());
					shoppingcarts.setScale_flag(saleorderitems.getScale_flag());
					// Update date is now, not the item's date.
					shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
					shoppingcarts.setTastes(saleorderitems.getTastes());
					shoppingcarts.setRemark(saleorderitems.getRemark());

					shoppingcarts.setEmployee_id(saleorderitems.getEmployee_id());
					shoppingcarts.setEmployee_name(saleorderitems.getEmployee_name());
					shoppingcarts.setItem_no(saleorderitems.getItem_no());
					shoppingcarts.setRelated_seq(saleorderitems.getRelated_seq());
					// Parent_seq still holds the item's parent seq here; saveShoppingcarts
					// replaces it with the new parent row's id after inserting.
					shoppingcarts.setParent_seq(saleorderitems.getParent_seq());

					// Promotion fields are read again from current promotions, not copied from the
					// item.
					PROMOTIONS promotions = PROMOTIONSDBUtils.getInstance().getPromotion(saleorderitems.getProduct_id() + "");
					if (promotions == null) {
						shoppingcarts.setProm_type(null);
						shoppingcarts.setProm_id(null);
						shoppingcarts.setAllow_double_discount(0);
					} else {
						shoppingcarts.setProm_type(promotions.getProm_type());
						shoppingcarts.setProm_id(promotions.getPromotion_id());
						shoppingcarts.setAllow_double_discount(promotions.getAllow_double_discount());
					}

					shoppingcarts.setGift_enabled(saleorderitems.getGift_enabled());
					shoppingcarts.setGift_flag(saleorderitems.getGift_flag());
					shoppingcarts.setImg_url(saleorderitems.getImg_url());
					shoppingcarts.setUpdate_time(saleorderitems.getUpdate_time());
					shoppingcarts.setServedishes_time(saleorderitems.getServedishes_time());
					shoppingcarts.setServedishes_status(saleorderitems.getServedishes_status());
					shoppingcarts.setOrigin_id(saleorderitems.getOrigin_id());
					shoppingcarts.setCust_prop1(saleorderitems.getCust_prop1());
					shoppingcarts.setCust_prop2(saleorderitems.getCust_prop2());
					shoppingcarts.setShared(saleorderitems.getShared());
					shoppingcarts.setMin_purchase_quantity(saleorderitems.getMin_purchase_quantity());
					shoppingcarts.setHave_cust_prop(saleorderitems.getHave_cust_prop());
					shoppingcartss.add(shoppingcarts);
				}
				// Saving happens inside this transaction.
				saveShoppingcarts(shoppingcartss, context, dialog, saleorder_origin);
			}
		});
	}

    // Rebuilds shopping cart entries from a sale order's items and saves them inside a database transaction.

    public void withdrawalsteplast_ordermenu(final Context context, final SALEORDERS saleorderOrigin, final DialogPlus dialog) {
        // The outlet's cart is cleared first, so it ends up holding only this order's rows.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Runs within this synchronous transaction, on the caller's thread.
                SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();
                List<SALEORDERITEMS> saleorderitems = saleorderOrigin.getSaleorderitems();
                List<SHOPPINGCARTS> shoppingcartsmenulastList = new ArrayList<SHOPPINGCARTS>();
                for (int i = 0; i < saleorderitems.size(); i++) {
                    SALEORDERITEMS saleorderitem = saleorderitems.get(i);

                    SHOPPINGCARTS shoppingcarts = new SHOPPINGCARTS();
                    shoppingcarts.setId(null);
                    shoppingcarts.setOutlet_id(saleorderitem.getOutlet_id());
                    shoppingcarts.setCategory_id(saleorderitem.getCategory_id());
                    shoppingcarts.setCategory_name(saleorderitem.getCategory_name());
                    shoppingcarts.setBrand_id(saleorderitem.getBrand_id());
                    shoppingcarts.setBrand_name(saleorderitem.getBrand_name());
                    shoppingcarts.setSupplier_id(saleorderitem.getSupplier_id());
                    shoppingcarts.setSupplier_name(saleorderitem.getSupplier_name());
                    shoppingcarts.setProduct_id(saleorderitem.getProduct_id());
                    shoppingcarts.setProduct_name(saleorderitem.getProduct_name());
                    shoppingcarts.setBarcode(saleorderitem.getBarcode());
                    shoppingcarts.setSize(saleorderitem.getSize());
                    shoppingcarts.setCust_props(saleorderitem.getCust_props());
                    shoppingcarts.setUnit(saleorderitem.getUnit());
                    shoppingcarts.setSupply_price(saleorderitem.getSupply_price());
                    shoppingcarts.setPrice(saleorderitem.getPrice());
                    shoppingcarts.setWholesale_price(saleorderitem.getWholesale_price());
                    shoppingcarts.setVip_price(saleorderitem.getVip_price());
                    shoppingcarts.setDiscount_enabled(saleorderitem.getDiscount_enabled());
                    shoppingcarts.setVip_discount_type(saleorderitem.getVip_discount_type());
                    shoppingcarts.setCommission_type(saleorderitem.getCommission_type());
                    shoppingcarts.setCommission_rate(saleorderitem.getCommission_rate());
                    shoppingcarts.setCommission_amount(saleorderitem.getCommission_amount());
                    shoppingcarts.setDiscount(saleorderitem.getDiscount());
                    shoppingcarts.setSale_price(saleorderitem.getSale_price());
                    // Quantity text parsed to a Double.
                    shoppingcarts.setQty(Double.valueOf(saleorderitem.getQty()));
                    shoppingcarts.setSubtotal(saleorderitem.getSubtotal_price());
                    shoppingcarts.setPoint_enabled(saleorderitem.getPoint_enabled());
                    shoppingcarts.setPoint_rate(saleorderitem.getPoint_rate());
                    shoppingcarts.setSubtotal_points(saleorderitem.getSubtotal_points());
                    shoppingcarts.setSubtotal_commission(saleorderitem.getSubtotal_commission());
                    shoppingcarts.setRefund_flag(saleorderitem.getRefund_flag());
                    shoppingcarts.setScale_flag(saleorderitem.getScale_flag());
                    shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                    shoppingcarts.setTastes(saleorderitem.getTastes());
                    shoppingcarts.setRemark(saleorderitem.getRemark());
                    shoppingcarts.setEmployee_id(saleorderitem.getEmployee_id());
                    shoppingcarts.setEmployee_name(saleorderitem.getEmployee_name());
                    shoppingcarts.setItem_no(saleorderitem.getItem_no());
                    shoppingcarts.setRelated_seq(saleorderitem.getRelated_seq());
                    // Raw parent seq, remapped to new row ids by the save.
                    shoppingcarts.setParent_seq(saleorderitem.getParent_seq());

                    // Current promotion for the product, not the one saved on the item.
                    PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(""+saleorderitem.getProduct_id());
                    if(promotion == null){//表示没有相应的促销信息
                        shoppingcarts.setProm_type(null);
                        shoppingcarts.setProm_id(null);
                        shoppingcarts.setAllow_double_discount(0);
                    }else {
                        shoppingcarts.setProm_type(promotion.getProm_type());
                        shoppingcarts.setProm_id(promotion.getPromotion_id());
                        shoppingcarts.setAllow_double_discount(promotion.getAllow_double_discount());
                    }

                    shoppingcarts.setGift_enabled(saleorderitem.getGift_enabled());
                    shoppingcarts.setGift_flag(saleorderitem.getGift_flag());
                    shoppingcarts.setImg_url(saleorderitem.getImg_url());
                    shoppingcarts.setUpdate_time(saleorderitem.getUpdate_time());
                    shoppingcarts.setServedishes_time(saleorderitem.getServedishes_time());
                    shoppingcarts.setServedishes_status(saleorderitem.getServedishes_status());
                    shoppingcarts.setOrigin_id(saleorderitem.getOrigin_id());
                    shoppingcarts.setCust_prop1(saleorderitem.getCust_prop1());
                    shoppingcarts.setCust_prop2(saleorderitem.getCust_prop2());
                    shoppingcarts.setShared(saleorderitem.getShared());
                    shoppingcarts.setMin_purchase_quantity(saleorderitem.getMin_purchase_quantity());
                    shoppingcarts.setHave_cust_prop(saleorderitem.getHave_cust_prop());
                    shoppingcartsmenulastList.add(shoppingcarts);
                }
                // The ordermenu save inserts and links the rows and copies the order's desk state
                // into App; it does not delete the order.
                saveShoppingcarts_ordermenu(shoppingcartsmenulastList, context, dialog, saleorderOrigin);
            }
        });
    }

    public void withdrawalsteplastmenu(final Context context, final SALEORDERS saleorderOrigin, final ImageView iv_back_menu) {
        // Clears the cart and refills it from a saved order for the menu screen;
        // saveShoppingcartsmenu inserts and links the rows and restores the desk state in App.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Cleared first so rows from another desk do not mix in.
                SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();
                List<SALEORDERITEMS> saleorderitems = saleorderOrigin.getSaleorderitems();
                List<SHOPPINGCARTS> shoppingcartsmenulastList = new ArrayList<SHOPPINGCARTS>();
                for (int i = 0; i < saleorderitems.size(); i++) {
                    SALEORDERITEMS saleorderitem = saleorderitems.get(i);

                    SHOPPINGCARTS shoppingcarts = new SHOPPINGCARTS();
                    shoppingcarts.setId(null);
                    shoppingcarts.setOutlet_id(saleorderitem.getOutlet_id());
                    shoppingcarts.setCategory_id(saleorderitem.getCategory_id());
                    shoppingcarts.setCategory_name(saleorderitem.getCategory_name());
                    shoppingcarts.setBrand_id(saleorderitem.getBrand_id());
                    shoppingcarts.setBrand_name(saleorderitem.getBrand_name());
                    shoppingcarts.setSupplier_id(saleorderitem.getSupplier_id());
                    shoppingcarts.setSupplier_name(saleorderitem.getSupplier_name());
                    shoppingcarts.setProduct_id(saleorderitem.getProduct_id());
                    shoppingcarts.setProduct_name(saleorderitem.getProduct_name());
                    shoppingcarts.setBarcode(saleorderitem.getBarcode());
                    shoppingcarts.setSize(saleorderitem.getSize());
                    shoppingcarts.setCust_props(saleorderitem.getCust_props());
                    shoppingcarts.setUnit(saleorderitem.getUnit());
                    shoppingcarts.setSupply_price(saleorderitem.getSupply_price());
                    shoppingcarts.setPrice(saleorderitem.getPrice());
                    shoppingcarts.setWholesale_price(saleorderitem.getWholesale_price());
                    shoppingcarts.setVip_price(saleorderitem.getVip_price());
                    shoppingcarts.setDiscount_enabled(saleorderitem.getDiscount_enabled());
                    shoppingcarts.setVip_discount_type(saleorderitem.getVip_discount_type());
                    shoppingcarts.setCommission_type(saleorderitem.getCommission_type());
                    shoppingcarts.setCommission_rate(saleorderitem.getCommission_rate());
                    shoppingcarts.setCommission_amount(saleorderitem.getCommission_amount());
                    shoppingcarts.setDiscount(saleorderitem.getDiscount());
                    shoppingcarts.setSale_price(saleorderitem.getSale_price());
                    shoppingcarts.setQty(Double.valueOf(saleorderitem.getQty()));
                    shoppingcarts.setSubtotal(saleorderitem.getSubtotal_price());
                    shoppingcarts.setPoint_enabled(saleorderitem.getPoint_enabled());
                    shoppingcarts.setPoint_rate(saleorderitem.getPoint_rate());
                    shoppingcarts.setSubtotal_points(saleorderitem.getSubtotal_points());
                    shoppingcarts.setSubtotal_commission(saleorderitem.getSubtotal_commission());
                    shoppingcarts.setRefund_flag(saleorderitem.getRefund_flag());
                    shoppingcarts.setScale_flag(saleorderitem.getScale_flag());
                    shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                    shoppingcarts.setTastes(saleorderitem.getTastes());
                    shoppingcarts.setRemark(saleorderitem.getRemark());
                    shoppingcarts.setEmployee_id(saleorderitem.getEmployee_id());
                    shoppingcarts.setEmployee_name(saleorderitem.getEmployee_name());
                    shoppingcarts.setItem_no(saleorderitem.getItem_no());
                    shoppingcarts.setRelated_seq(saleorderitem.getRelated_seq());
                    shoppingcarts.setParent_seq(saleorderitem.getParent_seq());

                    PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(""+saleorderitem.getProduct_id());
                    if(promotion == null){//表示没有相应的促销信息
                        shoppingcarts.setProm_type(null);
                        shoppingcarts.setProm_id(null);
                        shoppingcarts.setAllow_double_discount(0);
                    }else {
                        shoppingcarts.setProm_type(promotion.getProm_type());
                        shoppingcarts.setProm_id(promotion.getPromotion_id());
                        shoppingcarts.setAllow_double_discount(promotion.getAllow_double_discount());
                    }

                    shoppingcarts.setGift_enabled(saleorderitem.getGift_enabled());
                    shoppingcarts.setGift_flag(saleorderitem.getGift_flag());
                    shoppingcarts.setImg_url(saleorderitem.getImg_url());
                    shoppingcarts.setUpdate_time(saleorderitem.getUpdate_time());
                    shoppingcarts.setServedishes_time(saleorderitem.getServedishes_time());
                    shoppingcarts.setServedishes_status(saleorderitem.getServedishes_status());
                    shoppingcarts.setOrigin_id(saleorderitem.getOrigin_id());
                    shoppingcarts.setCust_prop1(saleorderitem.getCust_prop1());
                    shoppingcarts.setCust_prop2(saleorderitem.getCust_prop2());
                    shoppingcarts.setShared(saleorderitem.getShared());
                    shoppingcarts.setMin_purchase_quantity(saleorderitem.getMin_purchase_quantity());
                    shoppingcarts.setHave_cust_prop(saleorderitem.getHave_cust_prop());
                    shoppingcartsmenulastList.add(shoppingcarts);
                }
                // The order itself is not deleted by this path.
                saveShoppingcartsmenu(shoppingcartsmenulastList, context, saleorderOrigin, iv_back_menu);
            }
        });
    }

    public void withdrawalsteplast_combineorder(final Context context, final SALEORDERS saleorderOrigin, final ImageView iv_back_menu){
        // Copies a saved order's items into the cart without clearing it first, so they join the
        // rows already there; saveShoppingcarts_combineorder then deletes the source order.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Items keep their order so that each row lines up with its item for parent
                // linking.
                List<SALEORDERITEMS> saleorderitems = saleorderOrigin.getSaleorderitems();
                List<SHOPPINGCARTS> shoppingcartsmenulastList = new ArrayList<SHOPPINGCARTS>();
                for (int i = 0; i < saleorderitems.size(); i++) {
                    SALEORDERITEMS saleorderitem = saleorderitems.get(i);

                    SHOPPINGCARTS shoppingcarts = new SHOPPINGCARTS();
                    shoppingcarts.setId(null);
                    shoppingcarts.setOutlet_id(saleorderitem.getOutlet_id());
                    shoppingcarts.setCategory_id(saleorderitem.getCategory_id());
                    shoppingcarts.setCategory_name(saleorderitem.getCategory_name());
                    shoppingcarts.setBrand_id(saleorderitem.getBrand_id());
                    shoppingcarts.setBrand_name(saleorderitem.getBrand_name());
                    shoppingcarts.setSupplier_id(saleorderitem.getSupplier_id());
                    shoppingcarts.setSupplier_name(saleorderitem.getSupplier_name());
                    shoppingcarts.setProduct_id(saleorderitem.getProduct_id());
                    shoppingcarts.setProduct_name(saleorderitem.getProduct_name());
                    shoppingcarts.setBarcode(saleorderitem.getBarcode());
                    shoppingcarts.setSize(saleorderitem.getSize());
                    shoppingcarts.setCust_props(saleorderitem.getCust_props());
                    shoppingcarts.setUnit(saleorderitem.getUnit());
                    shoppingcarts.setSupply_price(saleorderitem.getSupply_price());
                    shoppingcarts.setPrice(saleorderitem.getPrice());
                    shoppingcarts.setWholesale_price(saleorderitem.getWholesale_price());
                    shoppingcarts.setVip_price(saleorderitem.getVip_price());
                    shoppingcarts.setDiscount_enabled(saleorderitem.getDiscount_enabled());
                    shoppingcarts.setVip_discount_type(saleorderitem.getVip_discount_type());
                    shoppingcarts.setCommission_type(saleorderitem.getCommission_type());
                    shoppingcarts.setCommission_rate(saleorderitem.getCommission_rate());
                    shoppingcarts.setCommission_amount(saleorderitem.getCommission_amount());
                    shoppingcarts.setDiscount(saleorderitem.getDiscount());
                    shoppingcarts.setSale_price(saleorderitem.getSale_price());
                    shoppingcarts.setQty(Double.valueOf(saleorderitem.getQty()));
                    shoppingcarts.setSubtotal(saleorderitem.getSubtotal_price());
                    shoppingcarts.setPoint_enabled(saleorderitem.getPoint_enabled());
                    shoppingcarts.setPoint_rate(saleorderitem.getPoint_rate());
                    shoppingcarts.setSubtotal_points(saleorderitem.getSubtotal_points());
                    shoppingcarts.setSubtotal_commission(saleorderitem.getSubtotal_commission());
                    shoppingcarts.setRefund_flag(saleorderitem.getRefund_flag());
                    shoppingcarts.setScale_flag(saleorderitem.getScale_flag());
                    shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                    shoppingcarts.setTastes(saleorderitem.getTastes());
                    shoppingcarts.setRemark(saleorderitem.getRemark());
                    shoppingcarts.setEmployee_id(saleorderitem.getEmployee_id());
                    shoppingcarts.setEmployee_name(saleorderitem.getEmployee_name());
                    shoppingcarts.setItem_no(saleorderitem.getItem_no());
                    shoppingcarts.setRelated_seq(saleorderitem.getRelated_seq());
                    shoppingcarts.setParent_seq(saleorderitem.getParent_seq());

                    PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(""+saleorderitem.getProduct_id());
                    if(promotion == null){//表示没有相应的促销信息
                        shoppingcarts.setProm_type(null);
                        shoppingcarts.setProm_id(null);
                        shoppingcarts.setAllow_double_discount(0);
                    }else {
                        shoppingcarts.setProm_type(promotion.getProm_type());
                        shoppingcarts.setProm_id(promotion.getPromotion_id());
                        shoppingcarts.setAllow_double_discount(promotion.getAllow_double_discount());
                    }

                    shoppingcarts.setGift_enabled(saleorderitem.getGift_enabled());
                    shoppingcarts.setGift_flag(saleorderitem.getGift_flag());
                    shoppingcarts.setImg_url(saleorderitem.getImg_url());
                    shoppingcarts.setUpdate_time(saleorderitem.getUpdate_time());
                    shoppingcarts.setServedishes_time(saleorderitem.getServedishes_time());
                    shoppingcarts.setServedishes_status(saleorderitem.getServedishes_status());
                    shoppingcarts.setOrigin_id(saleorderitem.getOrigin_id());
                    shoppingcarts.setCust_prop1(saleorderitem.getCust_prop1());
                    shoppingcarts.setCust_prop2(saleorderitem.getCust_prop2());
                    shoppingcarts.setShared(saleorderitem.getShared());
                    shoppingcarts.setMin_purchase_quantity(saleorderitem.getMin_purchase_quantity());
                    shoppingcarts.setHave_cust_prop(saleorderitem.getHave_cust_prop());
                    shoppingcartsmenulastList.add(shoppingcarts);
                }
                // Saving, the mode 3 rebuild and deleting the source order happen inside this
                // transaction.
                saveShoppingcarts_combineorder(shoppingcartsmenulastList, context, saleorderOrigin, iv_back_menu);
            }
        });
    }


    // 挂单转单
    public void withdrawalstep_turndishes(final Context context, final SALEORDERS saleorder_origin, final SHOPPINGCARTS shoppingcart, final String desk_no_goal, DialogPlus dialog){
        // Copies a held order's items into new cart rows, inserts them, links each child to its
        // new parent row, then passes the rows with the chosen row to register_turndishes for the
        // target desk. Runs in a synchronous transaction on the caller's thread.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SALEORDERITEMS> saleorderitemss = saleorder_origin.getSaleorderitems();
                List<SHOPPINGCARTS> shoppingcartss = new ArrayList<>();
                for(int i = 0;i<saleorderitemss.size();i++){
                    SALEORDERITEMS saleorderitems = saleorderitemss.get(i);
                    // This loop variable shadows the parameter of the same name; after the loop,
                    // the call at the end uses the parameter again.
                    final SHOPPINGCARTS shoppingcart = new SHOPPINGCARTS();
                    shoppingcart.setId(null);
                    shoppingcart.setOutlet_id(saleorderitems.getOutlet_id());
                    shoppingcart.setCategory_id(saleorderitems.getCategory_id());
                    shoppingcart.setCategory_name(saleorderitems.getCategory_name());
                    shoppingcart.setBrand_id(saleorderitems.getBrand_id());
                    shoppingcart.setBrand_name(saleorderitems.getBrand_name());
                    shoppingcart.setSupplier_id(saleorderitems.getSupplier_id());
                    shoppingcart.setSupplier_name(saleorderitems.getSupplier_name());
                    shoppingcart.setProduct_id(saleorderitems.getProduct_id());
                    shoppingcart.setProduct_name(saleorderitems.getProduct_name());
                    shoppingcart.setBarcode(saleorderitems.getBarcode());
                    shoppingcart.setSize(saleorderitems.getSize());
                    shoppingcart.setCust_props(saleorderitems.getCust_props());
                    shoppingcart.setUnit(saleorderitems.getUnit());
                    shoppingcart.setSupply_price(saleorderitems.getSupply_price());
                    shoppingcart.setPrice(saleorderitems.getPrice());
                    shoppingcart.setWholesale_price(saleorderitems.getWholesale_price());
                    shoppingcart.setVip_price(saleorderitems.getVip_price());
                    shoppingcart.setDiscount_enabled(saleorderitems.getDiscount_enabled());
                    shoppingcart.setVip_discount_type(saleorderitems.getVip_discount_type());
                    shoppingcart.setCommission_type(saleorderitems.getCommission_type());
                    shoppingcart.setCommission_rate(saleorderitems.getCommission_rate());
                    shoppingcart.setCommission_amount(saleorderitems.getCommission_amount());
                    shoppingcart.setDiscount(saleorderitems.getDiscount());
                    shoppingcart.setSale_price(saleorderitems.getSale_price());
                    // Quantity text parsed to a Double.
                    shoppingcart.setQty(Double.valueOf(saleorderitems.getQty()));
                    shoppingcart.setSubtotal(saleorderitems.getSubtotal_price());
                    shoppingcart.setPoint_enabled(saleorderitems.getPoint_enabled());
                    shoppingcart.setPoint_rate(saleorderitems.getPoint_rate());
                    shoppingcart.setSubtotal_points(saleorderitems.getSubtotal_points());
                    shoppingcart.setSubtotal_commission(saleorderitems.getSubtotal_commission());
                    shoppingcart.setRefund_flag(saleorderitems.getRefund_flag());
                    shoppingcart.setScale_flag(saleorderitems.getScale_flag());
                    shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                    shoppingcart.setTastes(saleorderitems.getTastes());
                    shoppingcart.setRemark(saleorderitems.getRemark());
                    shoppingcart.setEmployee_id(saleorderitems.getEmployee_id());
                    shoppingcart.setEmployee_name(saleorderitems.getEmployee_name());
                    shoppingcart.setItem_no(saleorderitems.getItem_no());
                    shoppingcart.setRelated_seq(saleorderitems.getRelated_seq());
                    shoppingcart.setParent_seq(saleorderitems.getParent_seq());
                    // Current promotion for the product.
                    final PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(saleorderitems.getProduct_id()+"");
                    if(promotion==null){
                        shoppingcart.setProm_type(null);
                        shoppingcart.setProm_id(null);
                        shoppingcart.setAllow_double_discount(0);
                    }else{
                        shoppingcart.setProm_type(promotion.getProm_type());
                        shoppingcart.setProm_id(promotion.getPromotion_id());
                        shoppingcart.setAllow_double_discount(promotion.getAllow_double_discount());
                    }
                    shoppingcart.setGift_enabled(saleorderitems.getGift_enabled());
                    shoppingcart.setGift_flag(saleorderitems.getGift_flag());
                    shoppingcart.setImg_url(saleorderitems.getImg_url());
                    shoppingcart.setUpdate_time(saleorderitems.getUpdate_time());
                    shoppingcart.setServedishes_time(saleorderitems.getServedishes_time());
                    shoppingcart.setServedishes_status(saleorderitems.getServedishes_status());
                    shoppingcart.setOrigin_id(saleorderitems.getOrigin_id());
                    shoppingcart.setCust_prop1(saleorderitems.getCust_prop1());
                    shoppingcart.setCust_prop2(saleorderitems.getCust_prop2());
                    shoppingcart.setShared(saleorderitems.getShared());
                    shoppingcart.setMin_purchase_quantity(saleorderitems.getMin_purchase_quantity());
                    shoppingcart.setHave_cust_prop(saleorderitems.getHave_cust_prop());
                    shoppingcartss.add(shoppingcart);
                }
                // Every row is inserted before linking, because linking needs the new ids.
                for(int i = 0;i<shoppingcartss.size();i++){
                    shoppingcartsDao.insert(shoppingcartss.get(i));
                }

                // 处理子项目的ParentSeq
                for(int j = 0;j<saleorderitemss.size();j++){
                    // For each item with a non-zero parent seq, the row takes the new id of the
                    // item whose seq matches; a zero makes the row top-level. Example: items A
                    // (seq 1, parent 0) and B (seq 2, parent 1) inserted as ids 57 and 58 leave A
                    // with null and B with 57. Parent_seq must not be null, since it is compared
                    // with 0 after unboxing.
                    if(saleorderitemss.get(j).getParent_seq()!=0) {
                        for (int l = 0; l < saleorderitemss.size(); l++) {
                            if (saleorderitemss.get(j).getParent_seq().longValue() == saleorderitemss.get(l).getSeq().longValue()) {
                                shoppingcartss.get(j).setParent_seq(shoppingcartss.get(l).getId());
                            }
                        }
                    }else{
                        // Zero in the item marks a top-level row, stored as null in the cart.
                        shoppingcartss.get(j).setParent_seq(null);
                    }
                }
                // Writes the linked Parent_seq values.
                for(int i = 0;i<shoppingcartss.size();i++){
                    shoppingcartsDao.update(shoppingcartss.get(i));
                }
                // The rows just inserted and the chosen row go to register_turndishes, which
                // appends the chosen row and its children to this list.
                register_turndishes(shoppingcartss,context,saleorder_origin,shoppingcart,desk_no_goal,dialog);
            }
        });
    }

    // 取单：将挂单商品恢复到购物车
    public void withdrawalsteplastnext(final Context context, final SALEORDERS saleorders, final DialogPlus dialog) {
        // Retrieves a held order into the cart. There is no transaction here; the copies are built
        // on the caller's thread and handed to saveShoppingcarts, which inserts, links, deletes
        // the held order and restores App state.
        List<SALEORDERITEMS> saleorderitemss = saleorders.getSaleorderitems();
        List<SHOPPINGCARTS> shoppingcartss = new ArrayList<>();
        for(int i = 0;i<saleorderitemss.size();i++){
            SALEORDERITEMS saleorderitems = saleorderitemss.get(i);
            final SHOPPINGCARTS shoppingcart = new SHOPPINGCARTS();
            shoppingcart.setId(null);
            shoppingcart.setOutlet_id(saleorderitems.getOutlet_id());
            shoppingcart.setCategory_id(saleorderitems.getCategory_id());
            shoppingcart.setCategory_name(saleorderitems.getCategory_name());
            shoppingcart.setBrand_id(saleorderitems.getBrand_id());
            shoppingcart.setBrand_name(saleorderitems.getBrand_name());
            shoppingcart.setSupplier_id(saleorderitems.getSupplier_id());
            shoppingcart.setSupplier_name(saleorderitems.getSupplier_name());
            shoppingcart.setProduct_id(saleorderitems.getProduct_id());
            shoppingcart.setProduct_name(saleorderitems.getProduct_name());
            shoppingcart.setBarcode(saleorderitems.getBarcode());
            shoppingcart.setSize(saleorderitems.getSize());
            shoppingcart.setCust_props(saleorderitems.getCust_props());
            shoppingcart.setUnit(saleorderitems.getUnit());
            shoppingcart.setSupply_price(saleorderitems.getSupply_price());
            shoppingcart.setPrice(saleorderitems.getPrice());
            shoppingcart.setWholesale_price(saleorderitems.getWholesale_price());
            shoppingcart.setVip_price(saleorderitems.getVip_price());
            shoppingcart.setDiscount_enabled(saleorderitems.getDiscount_enabled());
            shoppingcart.setVip_discount_type(saleorderitems.getVip_discount_type());
            shoppingcart.setCommission_type(saleorderitems.getCommission_type());
            shoppingcart.setCommission_rate(saleorderitems.getCommission_rate());
            shoppingcart.setCommission_amount(saleorderitems.getCommission_amount());
            shoppingcart.setDiscount(saleorderitems.getDiscount());
            shoppingcart.setSale_price(saleorderitems.getSale_price());
            // Quantity text parsed to a Double.
            shoppingcart.setQty(Double.valueOf(saleorderitems.getQty()));
            shoppingcart.setSubtotal(saleorderitems.getSubtotal_price());
            shoppingcart.setPoint_enabled(saleorderitems.getPoint_enabled());
            shoppingcart.setPoint_rate(saleorderitems.getPoint_rate());
            shoppingcart.setSubtotal_points(saleorderitems.getSubtotal_points());
            shoppingcart.setSubtotal_commission(saleorderitems.getSubtotal_commission());
            shoppingcart.setRefund_flag(saleorderitems.getRefund_flag());
            shoppingcart.setScale_flag(saleorderitems.getScale_flag());
            shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
            shoppingcart.setTastes(saleorderitems.getTastes());
            shoppingcart.setRemark(saleorderitems.getRemark());
            shoppingcart.setEmployee_id(saleorderitems.getEmployee_id());
            shoppingcart.setEmployee_name(saleorderitems.getEmployee_name());
            shoppingcart.setItem_no(saleorderitems.getItem_no());
            shoppingcart.setRelated_seq(saleorderitems.getRelated_seq());
            shoppingcart.setParent_seq(saleorderitems.getParent_seq());
            // Current promotion for the product.
            final PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(saleorderitems.getProduct_id()+"");
            if(promotion==null){
                shoppingcart.setProm_type(null);
                shoppingcart.setProm_id(null);
                shoppingcart.setAllow_double_discount(0);
            }else{
                shoppingcart.setProm_type(promotion.getProm_type());
                shoppingcart.setProm_id(promotion.getPromotion_id());
                shoppingcart.setAllow_double_discount(promotion.getAllow_double_discount());
            }
            shoppingcart.setGift_enabled(saleorderitems.getGift_enabled());
            shoppingcart.setGift_flag(saleorderitems.getGift_flag());
            shoppingcart.setImg_url(saleorderitems.getImg_url());
            shoppingcart.setUpdate_time(saleorderitems.getUpdate_time());
            shoppingcart.setServedishes_time(saleorderitems.getServedishes_time());
            shoppingcart.setServedishes_status(saleorderitems.getServedishes_status());
            shoppingcart.setOrigin_id(saleorderitems.getOrigin_id());
            shoppingcart.setCust_prop1(saleorderitems.getCust_prop1());
            shoppingcart.setCust_prop2(saleorderitems.getCust_prop2());
            shoppingcart.setShared(saleorderitems.getShared());
            shoppingcart.setMin_purchase_quantity(saleorderitems.getMin_purchase_quantity());
            shoppingcart.setHave_cust_prop(saleorderitems.getHave_cust_prop());
            shoppingcartss.add(shoppingcart);
        }
        // Saving also deletes the held order and refreshes the screen.
        saveShoppingcarts(shoppingcartss,context,dialog,saleorders);

    }

    /**
     * Inserts rows copied from saleorders' items, links children, writes the links, deletes the
     * order and its items, restores its employee, customer and desk fields into App, and refreshes
     * MainActivity on the main thread. The rows must be in the same order as the order's items;
     * context must be a MainActivity and dialog must not be null.
     */
    public void saveShoppingcarts(final List<SHOPPINGCARTS> shoppingcartss,final Context context, final DialogPlus dialog, final SALEORDERS saleorders){
        // Insert gives every row its id, which the linking step below needs.
        for(int i = 0;i<shoppingcartss.size();i++){
            shoppingcartsDao.insert(shoppingcartss.get(i));
        }

        // 子项目
        List<SALEORDERITEMS> saleorderitems = saleorders.getSaleorderitems();
        // A non-zero parent seq is replaced by the new id of the row whose item seq matches, and
        // zero becomes null (top-level). Parent_seq must be non-null on every item.
        for(int i = 0; i < saleorderitems.size(); i++){
            if(saleorderitems.get(i).getParent_seq()!=0) {
                for (int m = 0; m < saleorderitems.size(); m++) {
                    if(saleorderitems.get(i).getParent_seq().longValue()==saleorderitems.get(m).getSeq().longValue()) {
                        shoppingcartss.get(i).setParent_seq(shoppingcartss.get(m).getId());
                    }
                }
            }else{
                shoppingcartss.get(i).setParent_seq(null);
            }
        }

        // Persists the linked Parent_seq values.
        for(int i = 0;i<shoppingcartss.size();i++){
            shoppingcartsDao.update(shoppingcartss.get(i));
        }
        // The held order and its items are deleted only after its rows are in the cart.
        SALEORDERITEMSDBUtils.getInstance().delete(saleorders.getSaleorderitems());
        SALEORDERSDBUtils.getInstance().deleteSync(saleorders);
        // The order's employee is loaded back from the database; a null id clears App's employee.
        if(saleorders.getEmployee_id()!=null){
            App.getInstance().setEmployee(EMPLOYEESDBUtils.getInstance().getEmployeeSync(saleorders.getEmployee_id()));
        }else{
            App.getInstance().setEmployee(null);
        }
        // Customer restored by customer code, or cleared when the order had none.
        if(saleorders.getCustomer_code()!=null) {
            App.getInstance().setCustomer(CUSTOMERSDBUtils.getInstance().getCustomerSync(saleorders.getCustomer_code()));
        }else{
            App.getInstance().setCustomer(null);
        }
        // Desk number, sequence, status and occupied flag come from the held order, so later order
        // builders reuse them.
        App.getInstance().setDeskno(saleorders.getDesk_no());
        App.getInstance().setSequence(saleorders.getSequence());
        App.getInstance().setDesk_status(saleorders.getDesk_status());
        App.getInstance().setIfdeskoccupied(saleorders.getIfdeskoccupied());

        // Cart, held-order count, employee name and customer balance are refreshed on the main
        // thread before the dialog closes.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                emitter.onNext(true);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        ((MainActivity)context).updateShoppingcarts();
                        ((MainActivity)context).updateWithdrawalcount();
                        ((MainActivity)context).updateEmployeeName();
                        ((MainActivity)context).updateCustomerNameBalance();
                        // dismiss is called without a null check.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 挂单
    public void register_withdrawal(final MainActivity mainActivity,final SALEORDERS saleorder_origin,final DialogPlus dialog){
        // Holds the current cart: builds an unpaid order with a fresh order number from all rows
        // and passes it, with the order being retrieved, to saveSaleorder_withdrawal. Runs in a
        // synchronous transaction on the caller's thread.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Top-level rows of this outlet.
                final List<SHOPPINGCARTS> shoppingcartss_parent = shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).list();
                List<SHOPPINGCARTS> shoppingcartss_all = new ArrayList<>();
                for(int i = 0;i<shoppingcartss_parent.size();i++){
                    shoppingcartss_all.add(shoppingcartss_parent.get(i));
                    List<SHOPPINGCARTS> shoppingcartss_children = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                            ,SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcartss_parent.get(i).getId())).list();
                    // Each parent's children follow it in the list.
                    shoppingcartss_all.addAll(shoppingcartss_children);
                }

                // 挂单----save
                SALEORDERS saleorders = new SALEORDERS();
                saleorders.setId(null);
                saleorders.setCompany_id(SettingsConstants.company_id);
                saleorders.setOutlet_id(SettingsConstants.outlet_id);
                // sale_order_no
                String rand = new Random().nextInt(99999)+"";
                // Random part padded to five digits, so 123 becomes "00123", then appended to
                // epoch milliseconds.
                int randlength = rand.length();
                for(int i = 0;i <5-randlength;i++){
                    rand = "0"+rand;
                }
                saleorders.setSale_order_no((System.currentTimeMillis())+rand);
                saleorders.setUsername(App.getInstance().getUser_2().getUsername());
                if(App.getInstance().getEmployee()!=null) {
                    saleorders.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                    saleorders.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                }
                // Customer fields and sale type are set only when a customer is selected.
                if(App.getInstance().getCustomer()!=null) {
                    saleorders.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
                    saleorders.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
                    // 判断sale_type
                    boolean have_discount = false;
                    for(int i = 0; i < shoppingcartss_all.size(); i++){
                        // Any Discount other than the exact text "100" counts as a discount.
                        if(!shoppingcartss_all.get(i).getDiscount().equals("100")){
                            have_discount = true;
                        }
                    }
                    boolean have_points_rate = false;
                    for(int i = 0; i < shoppingcartss_all.size(); i++){
                        // doubleToLongBits(0.0) is 0, so this is the same positive-value test as
                        // the other builders.
                        if(!TextUtils.isEmpty(shoppingcartss_all.get(i).getSubtotal_points())&&Double.doubleToLongBits(Double.valueOf(shoppingcartss_all.get(i).getSubtotal_points()))> Double.doubleToLongBits(0.0)){
                            have_points_rate = true;
                        }
                    }
                    if(have_discount&&have_points_rate){
                        saleorders.setSale_type(1);
                    }else if(!have_discount&&have_points_rate){
                        saleorders.setSale_type(0);
                    }else if(have_discount&&!have_points_rate){
                        saleorders.setSale_type(2);
                    }else if(!have_discount&&!have_points_rate){
                        saleorders.setSale_type(3);
                    }
                }else{
                    saleorders.setSale_type(-1);
                }
                // total_real_amount
                Double real_total_amount_temp = 0.0;
                Double total_points = 0.0;
                Double total_qty = 0.0;
                Double total_commission = 0.0;

                for(int i = 0; i < shoppingcartss_all.size(); i++){
                    // total_real_amount
                    real_total_amount_temp = CalculationUtils.add(real_total_amount_temp,Double.valueOf(shoppingcartss_all.get(i).getSubtotal()));
                    // total_points
                    total_points = CalculationUtils.add(total_points , Double.valueOf(shoppingcartss_all.get(i).getSubtotal_points()));
                    // total_qty
                    total_qty = CalculationUtils.add(total_qty , shoppingcartss_all.get(i).getQty());
                    // total_commission
                    total_commission = CalculationUtils.add(total_commission , Double.valueOf(shoppingcartss_all.get(i).getSubtotal_commission()));
                }

                // Total_amount is read from the on-screen subtotal label without its first
                // character and rounded, while Total_real_amount is the line sum.
                saleorders.setTotal_amount(NumberUtils.round2half_up(mainActivity.getSubTotalAmount().getText().toString().substring(1))); // 优惠后的商品折后金额
                saleorders.setTotal_qty(total_qty+"");
                saleorders.setTotal_points(total_points+"");
                saleorders.setTotal_commission(total_commission+"");
                saleorders.setPay("0");
                saleorders.setChangex("0");
                saleorders.setPayment("");
                saleorders.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
                saleorders.setStatus(0);
                saleorders.setUser_id(App.getInstance().getUser_2().getUser_id());
                saleorders.setSettle_status(0);
                saleorders.setSettle_time("");
                // Remark is always empty for a held order.
                saleorders.setRemark("");
                saleorders.setDesk_no(App.getInstance().getDeskno());
                saleorders.setOrder_type(0);
                saleorders.setTotal_refund_qty("0");
                saleorders.setPrice_type(0);
                // Serial number from App, generated and stored only when App has none.
                if(TextUtils.isEmpty(App.getInstance().getSequence())) {
                    App.getInstance().setSequence(SerialnumberUtils.getSerialNumber());
                }
                saleorders.setSequence(App.getInstance().getSequence());
                saleorders.setTotal_refund_amount("0.00");
                saleorders.setTotal_real_amount(real_total_amount_temp+"");
                saleorders.setPeople_amount(App.getInstance().getPeopleamount());
                saleorders.setOpendesk_time(App.getInstance().getOpendesk_time());
                saleorders.setDesk_status(App.getInstance().getDesk_status());
                saleorders.setPrintno(App.getInstance().getPrintno());
                saleorders.setIfdeskoccupied(App.getInstance().getIfdeskoccupied());
                saleorders.setM_sale_order_id(App.getInstance().getM_sale_order_id());

                // Handoff inside the transaction with the held order being retrieved, if any.
                SALEORDERSDBUtils.getInstance().saveSaleorder_withdrawal(saleorders,shoppingcartss_all,mainActivity,saleorder_origin,dialog);
            }
        });
    }
    

    /**
     * Inserts rows copied from a saved order, links children to their new parents, restores the
     * customer and the order's desk fields into App, and refreshes the customer balance and menu
     * cart on the main thread. Unlike saveShoppingcarts, it deletes neither the order nor its
     * items.
     */
    public void saveShoppingcartsmenu(List<SHOPPINGCARTS> shoppingcartsList, final Context context, final SALEORDERS mSalesOders,final ImageView settingcart) {
        //购物车主菜列表 插入数据库
        for(int i = 0;i<shoppingcartsList.size();i++){
            // Each insert assigns the id the linking below needs.
            shoppingcartsDao.insert(shoppingcartsList.get(i));
        }
        List<SALEORDERITEMS> mSALEORDERITEMS = mSalesOders.getSaleorderitems();
        // Links items by seq as in saveShoppingcarts; the list must be in item order, and
        // Parent_seq must be non-null.
        for (int i = 0;i<mSALEORDERITEMS.size();i++){
            if (mSALEORDERITEMS.get(i).getParent_seq().longValue()!=0L){
                for (int j = 0;j<mSALEORDERITEMS.size();j++){
                    if (mSALEORDERITEMS.get(i).getParent_seq().longValue() == mSALEORDERITEMS.get(j).getSeq().longValue()){
                        shoppingcartsList.get(i).setParent_seq(shoppingcartsList.get(j).getId());
                    }
                }
            }else {shoppingcartsList.get(i).setParent_seq(null);}}

        // Writes the linked Parent_seq values.
        for(int i = 0;i<shoppingcartsList.size();i++){
            shoppingcartsDao.update(shoppingcartsList.get(i));
        }


        // Customer restored by code, or cleared.
        if (mSalesOders.getCustomer_code() != null) {
            App.getInstance().setCustomer(CUSTOMERSDBUtils.getInstance().getCustomerSync(mSalesOders.getCustomer_code()));
        } else {
            App.getInstance().setCustomer(null);
        }

        // App takes on the order's desk, number, people count, opening time, sequence, status,
        // print count, occupied flag and remote id, so later rebuilds write to the same order.
        App.getInstance().setDeskno(mSalesOders.getDesk_no());
        App.getInstance().setSaleorderno(mSalesOders.getSale_order_no());
        App.getInstance().setPeopleamount(mSalesOders.getPeople_amount());
        App.getInstance().setOpendesk_time(mSalesOders.getOpendesk_time());
        App.getInstance().setSequence(mSalesOders.getSequence());
        App.getInstance().setDesk_status(mSalesOders.getDesk_status());
        App.getInstance().setPrintno(mSalesOders.getPrintno());
        App.getInstance().setIfdeskoccupied(mSalesOders.getIfdeskoccupied());
        App.getInstance().setM_sale_order_id(mSalesOders.getM_sale_order_id());

        // UI refresh on the main thread; context must be a MainActivity.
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
                        // The customer balance refresh uses the activity instance, while the cart
                        // refresh uses context.
                        MainActivity.getInstance().updateCustomerNameBalance();
                        ((MainActivity)context).updateShoppingcarts_Menu();

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Adds a source order's rows to the current cart, links children, restores that order's
     * customer, rebuilds the desk order in mode 3 from the combined cart, then deletes the source
     * order and its items. App's desk fields are not changed, so the combined rows belong to the
     * current desk.
     */
    public void saveShoppingcarts_combineorder(List<SHOPPINGCARTS> shoppingcartsList, final Context context, final SALEORDERS mSalesOders,final ImageView settingcart) {
        //购物车主菜列表 插入数据库
        for(int i = 0;i<shoppingcartsList.size();i++){
            // Insert gives ids for linking.
            shoppingcartsDao.insert(shoppingcartsList.get(i));
        }
        List<SALEORDERITEMS> mSALEORDERITEMS = mSalesOders.getSaleorderitems();
        // Same seq-based linking as the other saves.
        for (int i = 0;i<mSALEORDERITEMS.size();i++){
            if (mSALEORDERITEMS.get(i).getParent_seq().longValue()!=0L){
                for (int j = 0;j<mSALEORDERITEMS.size();j++){
                    if (mSALEORDERITEMS.get(i).getParent_seq().longValue() == mSALEORDERITEMS.get(j).getSeq().longValue()){
                        shoppingcartsList.get(i).setParent_seq(shoppingcartsList.get(j).getId());
                    }
                }
            }else {shoppingcartsList.get(i).setParent_seq(null);}}

        // Writes the links.
        for(int i = 0;i<shoppingcartsList.size();i++){
            shoppingcartsDao.update(shoppingcartsList.get(i));
        }


        // The source order's customer replaces App's customer.
        if (mSalesOders.getCustomer_code() != null) {
            App.getInstance().setCustomer(CUSTOMERSDBUtils.getInstance().getCustomerSync(mSalesOders.getCustomer_code()));
        } else {
            App.getInstance().setCustomer(null);
        }


        // The desk's order is rebuilt from the combined cart before the source order is deleted.
        if (Api.lightcateringmode  == 3){
            getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
        }
        // The source order and its items are deleted last.
        SALEORDERITEMSDBUtils.getInstance().delete(mSalesOders.getSaleorderitems());
        SALEORDERSDBUtils.getInstance().deleteSync(mSalesOders);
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
                        // Returns to the menu screen after the combine.
                        MainActivity.getInstance().updateCustomerNameBalance();
                        ((MainActivity)context).starttoMenuUi();

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Inserts rows copied from a saved order, links children, restores the customer and the
     * order's desk fields into App, and refreshes the cart view; the order itself is kept.
     */
    public void saveShoppingcarts_ordermenu(final List<SHOPPINGCARTS> shoppingcartsList, final Context context, final DialogPlus dialogPlus,final SALEORDERS mSalesOders) {
        //购物车主菜列表 插入数据库
        for(int i = 0;i<shoppingcartsList.size();i++){
            // Insert gives ids for linking.
            shoppingcartsDao.insert(shoppingcartsList.get(i));
        }
        List<SALEORDERITEMS> mSALEORDERITEMS = mSalesOders.getSaleorderitems();
        // Links children as in the other saves; item and row order must match.
        for (int i = 0;i<mSALEORDERITEMS.size();i++){
            if (mSALEORDERITEMS.get(i).getParent_seq().longValue()!=0L){
                for (int j = 0;j<mSALEORDERITEMS.size();j++){
                    if (mSALEORDERITEMS.get(i).getParent_seq().longValue() == mSALEORDERITEMS.get(j).getSeq().longValue()){
                        shoppingcartsList.get(i).setParent_seq(shoppingcartsList.get(j).getId());
                    }
                }
            }else {shoppingcartsList.get(i).setParent_seq(null);}}

        // Writes the links.
        for(int i = 0;i<shoppingcartsList.size();i++){
            shoppingcartsDao.update(shoppingcartsList.get(i));
        }


        if (mSalesOders.getCustomer_code() != null) {
            App.getInstance().setCustomer(CUSTOMERSDBUtils.getInstance().getCustomerSync(mSalesOders.getCustomer_code()));
        } else {
            App.getInstance().setCustomer(null);
        }

        // App takes on the order's desk fields, so later order builders reuse this order number
        // and sequence.
        App.getInstance().setDeskno(mSalesOders.getDesk_no());
        App.getInstance().setSaleorderno(mSalesOders.getSale_order_no());
        App.getInstance().setPeopleamount(mSalesOders.getPeople_amount());
        App.getInstance().setOpendesk_time(mSalesOders.getOpendesk_time());
        App.getInstance().setSequence(mSalesOders.getSequence());
        App.getInstance().setDesk_status(mSalesOders.getDesk_status());
        App.getInstance().setPrintno(mSalesOders.getPrintno());
        App.getInstance().setIfdeskoccupied(mSalesOders.getIfdeskoccupied());
        App.getInstance().setM_sale_order_id(mSalesOders.getM_sale_order_id());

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
                        // Customer balance and cart refresh run on the main thread.
                        MainActivity.getInstance().updateCustomerNameBalance();
                        ((MainActivity)context).updateShoppingcarts();

                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /*
     * 按照整单打折折扣重新计算shoppingcart中每一个item的价格，折扣等
     */
    public void refreshbydirectlydiscount(final double discount,final Context context) {
        // Spreads a fixed amount off the whole order over the discount-enabled rows in proportion
        // to their list-price subtotals, then stores the rows, rebuilds the desk order in mode 3
        // and refreshes the screen. All outlet rows take part, children included. The map runs on
        // greenDAO's rx scheduler and the refresh on the main thread.
        rx.Observable<Object> mDirectlyDiscount = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).rx().list()
                .map(new Func1<List<SHOPPINGCARTS>, Object>() {
                    @Override
                    public Object call(List<SHOPPINGCARTS> shoppingcarts) {
                        // First pass: each eligible row's subtotal is reset to price times
                        // quantity, and the sum of these subtotals is the base for the shares.
                        double subtotal_allcount = 0;
                        for (int i = 0; i < shoppingcarts.size(); i ++) {
                            SHOPPINGCARTS shoppingcart = shoppingcarts.get(i);  // 判断是否有参与直接打折，如果没有就不处理。
                            // Rows with Discount_enabled other than 1 take no part in either pass.
                            if (shoppingcart.getDiscount_enabled() == 1) {
                                double subtotal = CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()), Double.valueOf(shoppingcart.getQty()));
                                subtotal_allcount = CalculationUtils.add(subtotal_allcount, subtotal);
                                shoppingcart.setSubtotal(subtotal + "");
                            }
                        }
                        for (int i = 0; i < shoppingcarts.size(); i++) {
                            SHOPPINGCARTS shoppingcart = shoppingcarts.get(i);
                            // 判断是否有参与直接打折，如果没有就不处理。
                            if (shoppingcart.getDiscount_enabled() == 1) {
                                // Example: rows A (price 10, qty 2, subtotal 20) and B (price 30,
                                // qty 1, subtotal 30) give a sum of 50. With a discount of 10, A's
                                // share is 0.4 × 10 = 4, its price becomes 10 − 4/2 = 8, its
                                // discount 80 and its subtotal 16; B gets 6 off, a price of 24 and
                                // a subtotal of 24, for a total of 40.
                                double proportion = CalculationUtils.div(Double.valueOf(shoppingcart.getSubtotal()), subtotal_allcount);
                                double price_discount_alloffer = CalculationUtils.mul(proportion, discount);
                                double wrappedprice = CalculationUtils.sub(Double.valueOf(shoppingcart.getPrice()), CalculationUtils.div(price_discount_alloffer, Double.valueOf(shoppingcart.getQty())));
                                double num_discount_alloffer = CalculationUtils.div(wrappedprice, Double.valueOf(shoppingcart.getPrice()));
                                double alloffer_finaldiscounts = CalculationUtils.mul(num_discount_alloffer, 100);
                                double subtotal_new = CalculationUtils.mul(wrappedprice, shoppingcart.getQty());
                                // New sale price and subtotal are stored as Double's default text,
                                // and the discount as the rounded percentage.
                                shoppingcart.setSale_price(wrappedprice + "");
                                shoppingcart.setDiscount(NumberUtils.toroundint(alloffer_finaldiscounts) + "");
                                shoppingcart.setSubtotal(subtotal_new + "");
                                // 更新integral的值
                                switch (shoppingcart.getPoint_enabled()) {
                                    // Points follow the new subtotal when Point_enabled is 1, are
                                    // "0" when it is 0, and are left alone otherwise.
                                    case 1:
                                        shoppingcart.setSubtotal_points(CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal())) + "");
                                        break;
                                    case 0:
                                        shoppingcart.setSubtotal_points("0");
                                        break;
                                    default:
                                        break;
                                }
                                // 更新commission的值
                                switch (shoppingcart.getCommission_type()) {
                                    // Commission: type 1 is amount times quantity, types 2 and 6
                                    // are subtotal times rate over 100, type 0 is "0", and other
                                    // types keep their value.
                                    case 1:
                                        shoppingcart.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), shoppingcart.getQty()) + "");
                                        break;
                                    case 2:
                                        shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                                        break;
                                    case 6:
                                        shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                                        break;
                                    case 0:
                                        shoppingcart.setSubtotal_commission("0");
                                        break;
                                    default:
                                        break;
                                }
                                // The helper runs after the fields are set, and the row it returns
                                // gets the update date.
                                WrapPriceUtils.wrapPriceandDiscount_discounts_directlydiscount(shoppingcart,discount).setUpdate_date(TimeUtils.date2String(new Date()));
                            }
                        }
                        //批量更新购物车内的数据信息
                        shoppingcartsDao.updateInTx(shoppingcarts);

                        // Mode 3 rebuild within the map, before the screen is refreshed.
                        if (Api.lightcateringmode  == 3){
                            register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                        }
                        // The result is not used; only completion matters to the subscriber.
                        return null;
                    }
                });
        // Subscribing starts the query; the refresh runs on the main thread, and in mode 3 the
        // menu screen is opened as well.
        mDirectlyDiscount.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object aVoid) {
                        ((MainActivity)context).updateShoppingcarts();
                        if (Api.lightcateringmode  == 3){
                            MainActivity.getInstance().starttoMenuUi();
                        }
                    }
                });
    }
    /*
     * 按照会员折扣重新计算shoppingcart中每一个item的价格，折扣等
     */
    public void refreshbyselectedCustomerdiscount(final Context context) {
        // Reprices every outlet row for the selected customer: discount-enabled rows through
        // wrapPriceandDiscount, others back to list price at discount 100, each followed by
        // promotion wrapping. It then stores the rows, rebuilds the desk order and refreshes the
        // screen.
        rx.Observable<Object> mDirectlyDiscount = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).rx().list()
                .map(new Func1<List<SHOPPINGCARTS>, Object>() {
                    @Override
                    public Object call(List<SHOPPINGCARTS> shoppingcarts) {
                        for (int i = 0; i < shoppingcarts.size(); i++) {
                            SHOPPINGCARTS shoppingcart = shoppingcarts.get(i);
                            // Eligible rows get the customer-based price from the helper.
                            if (shoppingcart.getDiscount_enabled() == 1) {
                                shoppingcart = WrapPriceUtils.wrapPriceandDiscount(shoppingcart);
                                shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                            }else {
                                // Other rows are reset to the list price, with discount "100" and
                                // subtotal price times quantity, for example 7.5 × 2 = 15.
                                shoppingcart.setSale_price(shoppingcart.getPrice());
                                shoppingcart.setDiscount("100");
                                shoppingcart.setSubtotal(CalculationUtils.mul(Double.valueOf(shoppingcart.getSale_price()), shoppingcart.getQty()) + "");
                                // 更新integral的值
                                switch (shoppingcart.getPoint_enabled()) {
                                    case 1:
                                        // Points as rate times new subtotal when Point_enabled is
                                        // 1.
                                        shoppingcart.setSubtotal_points(CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal())) + "");
                                        break;
                                    case 0:
                                        shoppingcart.setSubtotal_points("0");
                                        break;
                                    default:
                                        break;
                                }
                                // 更新commission的值
                                switch (shoppingcart.getCommission_type()) {
                                    case 1:
                                        // Commission: type 1 amount × qty, types 2 and 6 subtotal
                                        // × rate / 100, type 0 "0".
                                        shoppingcart.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), shoppingcart.getQty()) + "");
                                        break;
                                    case 2:
                                        shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                                        break;
                                    case 6:
                                        shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                                        break;
                                    case 0:
                                        shoppingcart.setSubtotal_commission("0");
                                        break;
                                    default:
                                        break;
                                }
                                shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                            }
                            // The list returned by wrapByPromotions replaces the one being looped
                            // over, and the loop goes on with the next index of the returned list.
                            shoppingcarts = WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcarts,true);
                        }
                        //批量更新购物车内的数据信息
                        shoppingcartsDao.updateInTx(shoppingcarts);

                        // Called with no mode check here; register_addgoods returns at once unless
                        // the mode is 3.
                        register_addgoods(MainActivity.getInstance(),"",null,null,App.getInstance().getPeopleamount(),true);
                        return null;
                    }
                });
        mDirectlyDiscount.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object aVoid) {
                        ((MainActivity)context).updateShoppingcarts();
                        if (Api.lightcateringmode  == 3){
                            // In mode 3 the desk tile at DesknoVars.desknoposition is redrawn only
                            // when that index is inside the desk adapter's list.
                            if (DesknoVars.desknoposition<MainActivity.getInstance().getDesknoAdapter().getList().size()){
                                MainActivity.getInstance().getDesknoAdapter().notifyItemChanged(DesknoVars.desknoposition);
                            }
                        }
                    }
                });
    }


    /*
     * 按照全单打折折扣重新计算shoppingcart中每一个item的价格，折扣等
     */
    public void refreshbyfulldiscounts(final double discount_alloffer,final Context context) {
        // Applies a whole-order percentage to every discount-enabled outlet row, children
        // included: sale price is price times percentage over 100. It then stores the rows,
        // rebuilds the desk order in mode 3 and refreshes the screen.
        rx.Observable<Object> mDirectlyDiscount = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).rx().list()
                .map(new Func1<List<SHOPPINGCARTS>, Object>() {
                    @Override
                    public Object call(List<SHOPPINGCARTS> shoppingcarts) {
                        for (int i = 0; i < shoppingcarts.size(); i++) {
                            SHOPPINGCARTS shoppingcart = shoppingcarts.get(i);    // 判断是否有参与全单打折，如果没有就不处理。
                            if (shoppingcart.getDiscount_enabled() == 1) {
                                // Example: price 25 at 90 gives a sale price of 22.5, and a
                                // quantity of 2 gives a subtotal of 45.
                                double wrappedprice = CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()), discount_alloffer), 100);
                                double num_discount_alloffer = discount_alloffer;
                                double subtotal_new = CalculationUtils.mul(wrappedprice, shoppingcart.getQty());
                                shoppingcart.setSale_price(wrappedprice + "");
                                // The discount stored is the percentage rounded to an int.
                                shoppingcart.setDiscount(NumberUtils.toroundint(num_discount_alloffer) + "");
                                shoppingcart.setSubtotal(subtotal_new + "");
                                // 更新integral的值
                                switch (shoppingcart.getPoint_enabled()) {
                                    case 1:
                                        // Points follow the new subtotal when enabled, and are "0"
                                        // when disabled.
                                        shoppingcart.setSubtotal_points(CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal())) + "");
                                        break;
                                    case 0:
                                        shoppingcart.setSubtotal_points("0");
                                        break;
                                    default:
                                        break;
                                }
                                // 更新commission的值
                                switch (shoppingcart.getCommission_type()) {
                                    case 1:
                                        // Commission recalculated from the new subtotal for types
                                        // 2 and 6 and from quantity for type 1.
                                        shoppingcart.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), shoppingcart.getQty()) + "");
                                        break;
                                    case 2:
                                        shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                                        break;
                                    case 6:
                                        shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                                        break;
                                    case 0:
                                        shoppingcart.setSubtotal_commission("0");
                                        break;
                                    default:
                                        break;
                                }
                                // The helper runs last, and the row it returns gets the update
                                // date.
                                WrapPriceUtils.wrapPriceandDiscount_discounts_fulldiscounts(shoppingcart,discount_alloffer).setUpdate_date(TimeUtils.date2String(new Date()));
                            }
                        }
                        //批量更新购物车内的数据信息
                        shoppingcartsDao.updateInTx(shoppingcarts);

                        if (Api.lightcateringmode  == 3){
                            // Mode 3 rebuild inside the map.
                            register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                        }
                        return null;
                    }
                });
        mDirectlyDiscount.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object aVoid) {
                        ((MainActivity)context).updateShoppingcarts();
                        if (Api.lightcateringmode  == 3){
                            // In mode 3 the menu cart view is refreshed as well.
                            MainActivity.getInstance().updateShoppingcarts_Menu();
                        }
                    }
                });
    }

    /**
     * Reprices every outlet row for App's price type: "0" uses the list price at discount 100, "1"
     * uses the wholesale price. Points, commission and promotions are then recalculated, the rows
     * are stored and the cart refreshed. For any other price type the sale price and subtotal stay
     * as they were.
     */
    public void refreshbySaleMode(Context context) {
        // The query runs through greenDAO's rx wrapper; the map does the work off the main thread.
        shoppingcartsDao.queryBuilder()
                .where(SHOPPINGCARTSDao.Properties.Outlet_id
                        .eq(
                                SettingsConstants.outlet_id
                        )
                )
                .rx()
                .list()
                .map(new Func1<List<SHOPPINGCARTS>, Object>() {
                    @Override
                    public Object call(List<SHOPPINGCARTS> goodshoppingcartses) {
                        for (int i = 0; i < goodshoppingcartses.size(); i++) {
                            SHOPPINGCARTS mshoppingcarts = goodshoppingcartses.get(i);
                            //如果是零售会员
                            if (App.getInstance().getPrice_type().equals("0")) {
                                // Retail: sale price is the list price, discount "100", subtotal
                                // price times quantity.
                                mshoppingcarts.setSale_price(mshoppingcarts.getPrice());
                                mshoppingcarts.setDiscount("100");
                                mshoppingcarts.setSubtotal(CalculationUtils.mul(Double.valueOf(mshoppingcarts.getSale_price()), mshoppingcarts.getQty()) + "");
                            }
                            //如果是批发会员
                            else if (App.getInstance().getPrice_type().equals("1")) {
                                // Wholesale: the discount is wholesale over list price times 100,
                                // rounded, so list 50 with wholesale 40 gives 80, and a quantity
                                // of 3 gives a subtotal of 120.
                                mshoppingcarts.setSale_price(mshoppingcarts.getWholesale_price());
                                mshoppingcarts.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(mshoppingcarts.getWholesale_price()), Double.valueOf(mshoppingcarts.getPrice())), 100)) + "");
                                mshoppingcarts.setSubtotal(CalculationUtils.mul(Double.valueOf(mshoppingcarts.getSale_price()), mshoppingcarts.getQty()) + "");
                            }

                            //获取积分金额
                            switch (mshoppingcarts.getPoint_enabled()) {
                                case 0://否
                                    mshoppingcarts.setSubtotal_points("0");
                                    break;
                                case 1://是
                                    // Points are rate times the current subtotal, so they follow
                                    // the price chosen above.
                                    mshoppingcarts.setSubtotal_points(CalculationUtils.mul(Double.valueOf(mshoppingcarts.getPoint_rate()), Double.valueOf(mshoppingcarts.getSubtotal())) + "");
                                    break;
                            }


                            //获取提成金额
                            switch (mshoppingcarts.getCommission_type()) {
                                // Commission: type 0 is "0", type 1 amount times quantity, types 2
                                // and 6 subtotal times rate over 100; other types keep their
                                // value.
                                case 0://无
                                    mshoppingcarts.setSubtotal_commission("0");
                                    break;
                                case 1://按单计
                                    mshoppingcarts.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(mshoppingcarts.getCommission_amount()), mshoppingcarts.getQty()) + "");
                                    break;
                                case 2://按比例
                                    mshoppingcarts.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(mshoppingcarts.getSubtotal()), Double.valueOf(mshoppingcarts.getCommission_rate())), 100) + "");
                                    break;
                                case 6:
                                    mshoppingcarts.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(mshoppingcarts.getSubtotal()), Double.valueOf(mshoppingcarts.getCommission_rate())), 100) + "");
                                    break;
                            }
                            //检测是否满足优惠
                            goodshoppingcartses=WrapPriceUtils.wrapByPromotions(mshoppingcarts,goodshoppingcartses,true);
                        }
                        // All rows are written in one batch after the promotion pass.
                        shoppingcartsDao.updateInTx(goodshoppingcartses);
                        // The result is not used; the subscriber only refreshes.
                        return null;
                    }

                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object goodshoppingcartses) {
                        ((MainActivity) context).updateShoppingcarts();
                    }
                });


    }

    /**
     * Assigns one employee to every row of this outlet, children included, writes them in one
     * batch and refreshes the cart. employee must not be null.
     */
    public void updateEmployeeWhole(EMPLOYEES employee, MainActivity v) {
        shoppingcartsDao.queryBuilder()
                .where(SHOPPINGCARTSDao.Properties.Outlet_id
                        .eq(
                                SettingsConstants.outlet_id
                        )
                )
                .rx()
                .list()
                .map(new Func1<List<SHOPPINGCARTS>, Object>() {
                    @Override
                    public Object call(List<SHOPPINGCARTS> goodshoppingcartses) {
                        for (int i = 0; i < goodshoppingcartses.size(); i++) {
                            // Name and id are copied from the given employee onto each row.
                            goodshoppingcartses.get(i).setEmployee_name(employee.getEmployee_name());
                            goodshoppingcartses.get(i).setEmployee_id(employee.getEmployee_id());
                        }
                        // The batch update writes all rows together.
                        shoppingcartsDao.updateInTx(goodshoppingcartses);
                        return null;
                    }

                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object goodshoppingcartses) {
                       // The refresh runs on the main thread after the write.
                       v.updateShoppingcarts();
                    }
                });


    }


    /**
     * Adds a free-entry item that has no barcode and no catalogue product: name and price from the
     * dialog, optional points, and an option to take part in discounts. It is built and inserted
     * on an RxJava io thread, and then the cart is refreshed and the dialog closed on the main
     * thread.
     */
    public void addnobarcodegood(final Context context, final String goodname, final String price,final String point,final  boolean joindiscount,final DialogPlus dialog) {
        // subscribeOn(Schedulers.io()) moves the build and insert off the main thread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // A new row with a null id, so the insert assigns one.
                SHOPPINGCARTS goodshoppingcarts = new SHOPPINGCARTS();
                goodshoppingcarts.setId(null);//id
                goodshoppingcarts.setOutlet_id(SettingsConstants.outlet_id);//门店ID
                goodshoppingcarts.setCategory_id(0L);//商品类别ID
                goodshoppingcarts.setCategory_name(null);//商品类别名称
                goodshoppingcarts.setBrand_id(0L);//品牌ID
                goodshoppingcarts.setBrand_name(null);//品牌名称
                goodshoppingcarts.setSupplier_id(0L);//供应商ID
                goodshoppingcarts.setSupplier_name(null);//供应商名称
                // Product id 0 and empty catalogue fields mark the row as not linked to any
                // product.
                goodshoppingcarts.setProduct_id(0L);//商品ID
                goodshoppingcarts.setProduct_name(goodname);//商品名称
                goodshoppingcarts.setBarcode("");//商品条码
                goodshoppingcarts.setSize(null);//规格型号
                goodshoppingcarts.setCust_props(null);//自定义属性
                goodshoppingcarts.setUnit(null);//商品单位
                // The entered price is used as both cost and list price; wholesale and VIP prices
                // are "0".
                goodshoppingcarts.setSupply_price(price);//进货价
                goodshoppingcarts.setPrice(price);//零售价
                goodshoppingcarts.setWholesale_price("0");//批发价
                goodshoppingcarts.setVip_price("0");//会员价
                // Discount_enabled is 1 only when the user chose to join discounts.
                goodshoppingcarts.setDiscount_enabled(joindiscount==true?1:0);//是否参加会员等级折扣,0不参加;1参加
                goodshoppingcarts.setVip_discount_type(1);//折扣类型,0订单折扣时的折扣;1商品固有折扣
                goodshoppingcarts.setCommission_type(0);
                goodshoppingcarts.setCommission_rate("0");
                goodshoppingcarts.setCommission_amount("0");
                goodshoppingcarts.setDiscount("100");//折扣
                // With discount "100", sale price is price × 100 / 100, so "12.5" stays 12.5.
                goodshoppingcarts.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(goodshoppingcarts.getPrice()), Double.valueOf(goodshoppingcarts.getDiscount())), 100) + "");//售价
                goodshoppingcarts.setQty(1d);//数量
                // Quantity 1, so the subtotal equals the sale price.
                goodshoppingcarts.setSubtotal(CalculationUtils.mul(Double.valueOf(goodshoppingcarts.getSale_price()), goodshoppingcarts.getQty()) + "");//小计
                // Points are enabled whenever the point text is not empty. The point rate is
                // points over price, so price "20" with point "5" gives 0.25, while an empty point
                // or a zero price gives 0.0.
                goodshoppingcarts.setPoint_enabled(TextUtils.isEmpty(point)?0:1);//是否参加积分(可参加,可抵用)
                //售价为0或未填积分时积分比例为0
                goodshoppingcarts.setPoint_rate((TextUtils.isEmpty(point) || Double.valueOf(price) == 0 ? 0.0 : CalculationUtils.div(Double.valueOf(point), Double.valueOf(price))) + "");//积分比例

                //检测是否应该参与折扣
                if (goodshoppingcarts.getDiscount_enabled() == 1) {
                    //如果应该参与
                    goodshoppingcarts = WrapPriceUtils.wrapPriceandDiscount(goodshoppingcarts);
                    CalculationUtils.mul(Double.valueOf(goodshoppingcarts.getSale_price()), goodshoppingcarts.getQty());
                    // When the item joins discounts, the helper above sets price, discount and
                    // subtotals.
                    goodshoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));//本地更新时间
                } else {
                    //如果不参与
                    goodshoppingcarts.setSale_price(goodshoppingcarts.getPrice());
                    // Otherwise the row stays at list price with discount "100" and subtotal price
                    // times quantity.
                    goodshoppingcarts.setDiscount("100");
                    goodshoppingcarts.setSubtotal(CalculationUtils.mul(Double.valueOf(goodshoppingcarts.getSale_price()), goodshoppingcarts.getQty()) + "");
                    //获取积分金额
                    switch (goodshoppingcarts.getPoint_enabled()) {
                        // Points: "0" when disabled, rate times subtotal when enabled.
                        case 0://否
                            goodshoppingcarts.setSubtotal_points("0");
                            break;
                        case 1://是
                            goodshoppingcarts.setSubtotal_points(CalculationUtils.mul(Double.valueOf(goodshoppingcarts.getPoint_rate()), Double.valueOf(goodshoppingcarts.getSubtotal())) + "");
                            break;
                    }

                    //获取提成金额
                    switch (goodshoppingcarts.getCommission_type()) {
                        // Commission type was set to 0 above, so this switch always writes "0".
                        case 0://无
                            goodshoppingcarts.setSubtotal_commission("0");
                            break;
                        case 1://按单计
                            goodshoppingcarts.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(goodshoppingcarts.getCommission_amount()), goodshoppingcarts.getQty()) + "");
                            break;
                        case 2://按比例
                            goodshoppingcarts.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(goodshoppingcarts.getSubtotal()), Double.valueOf(goodshoppingcarts.getCommission_rate())), 100) + "");
                            break;
                        case 6:
                            goodshoppingcarts.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(goodshoppingcarts.getSubtotal()), Double.valueOf(goodshoppingcarts.getCommission_rate())), 100) + "");
                            break;
                    }

                    goodshoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));//本地更新时间
                }

                // Not a refund, not weighed, no tastes or remark.
                goodshoppingcarts.setRefund_flag(0);
                goodshoppingcarts.setScale_flag(null);
                goodshoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));//本地更新时间
                goodshoppingcarts.setTastes(null);
                goodshoppingcarts.setRemark(null);
                // Signed-in employee, or id 0 with no name.
                if (App.getInstance().getEmployee() != null) {
                    goodshoppingcarts.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                    goodshoppingcarts.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                } else {
                    goodshoppingcarts.setEmployee_id(0l);
                    goodshoppingcarts.setEmployee_name(null);
                }

                // No item number and null Parent_seq: a top-level row.
                goodshoppingcarts.setItem_no(null);
                goodshoppingcarts.setRelated_seq(null);
                goodshoppingcarts.setParent_seq(null);
                // Promotion type and id are set to 0, while rows from the catalogue use null when
                // there is no promotion.
                goodshoppingcarts.setProm_type(0);
                goodshoppingcarts.setProm_id(0l);
                goodshoppingcarts.setAllow_double_discount(0);
                goodshoppingcarts.setGift_enabled(0);
                goodshoppingcarts.setGift_flag(0);
                goodshoppingcarts.setImg_url(null);
                // Update time is now, in the saleorders date format.
                goodshoppingcarts.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));

                // A single entity inserted through insertInTx.
                shoppingcartsDao.insertInTx(goodshoppingcarts);
                // onNext is emitted only after the insert succeeded; an exception instead goes to
                // onError, which does nothing.
                e.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object aVoid) {
                        ((MainActivity) context).updateShoppingcartsaddnobarcodegood();
                        // dismiss is called without a null check, so a dialog is required.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Loads the child rows of one cart row into the taste adapter; the row must have an id. The
     * query runs through greenDAO's rx wrapper and the adapter update on the main thread.
     */
    public void getShoppingcarts_All(SHOPPINGCARTS shoppingcart, ChooseTasteAdapter adapter) {
        shoppingcartsDao.queryBuilder()
                .where(SHOPPINGCARTSDao.Properties.Outlet_id
                                .eq(
                                        SettingsConstants.outlet_id
                                ),
                        SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart.getId().longValue())
                )
                .rx()
                .list()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SHOPPINGCARTS>>() {
                    @Override
                    public void call(List<SHOPPINGCARTS> goodshoppingcartses) {
                        // The adapter gets exactly the stored children, in query order.
                        adapter.updateView(goodshoppingcartses);
                    }
                });
    }

    /**
     * Totals refresh: reads every row of this outlet, children included, and passes them to
     * updateSubtotalAll on the main thread. ifclose is set to true afterwards, so the cart load
     * methods stop clicking the current item until it is cleared again.
     */
    public void getShoppingcarts(MainActivity v) {
        shoppingcartsDao.queryBuilder()
                .where(SHOPPINGCARTSDao.Properties.Outlet_id
                        .eq(
                                SettingsConstants.outlet_id
                        )
                )
                .rx()
                .list()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SHOPPINGCARTS>>() {
                    @Override
                    public void call(List<SHOPPINGCARTS> goodshoppingcartses) {
                        // Totals are computed by the activity from the raw rows.
                        v.updateSubtotalAll(goodshoppingcartses);
                        // Set after the totals, on the main thread.
                        v.ifclose = true;
                    }
                });
    }

    /**
     * Loads one row's children into the extras adapter and caches them on the cart adapter under
     * the position currentitem. The row must have an id.
     */
    public void getChargingsforEachShoppingcart(SHOPPINGCARTS shoppingcart, ChoosenChargingsAdapter adapter, ShopCartAdapter adapter1, final int currentitem) {
        shoppingcartsDao.queryBuilder()
                .where(SHOPPINGCARTSDao.Properties.Outlet_id
                                .eq(
                                        SettingsConstants.outlet_id
                                ),
                        SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart.getId().longValue())
                )
                .rx()
                .list()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SHOPPINGCARTS>>() {
                    @Override
                    public void call(List<SHOPPINGCARTS> goodshoppingcartses) {
                        adapter.updateView(goodshoppingcartses);
                        // The cache is keyed by the caller's position, not by row id.
                        adapter1.setChargingsCache(currentitem, goodshoppingcartses);
                    }
                });
    }

    /**
     * Second-screen version of the extras load: same query, different adapter types.
     */
    public void getChargingsforEachShoppingcart(SHOPPINGCARTS shoppingcart, ChoosenChargings_secondscreenAdapter adapter, ShopCart_secondscreenAdapter adapter1, final int currentitem) {
        shoppingcartsDao.queryBuilder()
                .where(SHOPPINGCARTSDao.Properties.Outlet_id
                                .eq(
                                        SettingsConstants.outlet_id
                                ),
                        SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart.getId().longValue())
                )
                .rx()
                .list()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SHOPPINGCARTS>>() {
                    @Override
                    public void call(List<SHOPPINGCARTS> goodshoppingcartses) {
                        adapter.updateView(goodshoppingcartses);
                        // The second-screen cart adapter caches the children under currentitem.
                        adapter1.setChargingsCache(currentitem, goodshoppingcartses);
                    }
                });
    }

    /**
     * Menu version of the extras load, caching on the menu cart adapter.
     */
    public void getChargingsforEachShoppingcart(SHOPPINGCARTS shoppingcart, ChoosenChargingsAdapter adapter, ShopCartMenuAdapter adapter1, final int currentitem) {
        shoppingcartsDao.queryBuilder()
                .where(SHOPPINGCARTSDao.Properties.Outlet_id
                                .eq(
                                        SettingsConstants.outlet_id
                                ),
                        SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart.getId().longValue())
                )
                .rx()
                .list()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SHOPPINGCARTS>>() {
                    @Override
                    public void call(List<SHOPPINGCARTS> goodshoppingcartses) {
                        adapter.updateView(goodshoppingcartses);
                        // Cached under the given position.
                        adapter1.setChargingsCache(currentitem, goodshoppingcartses);
                    }
                });
    }

    /**
     * 设置购物车为已上菜
     *
     * @param goodshoppingcarts
     */
    public void setservedishesstatusto1(final SHOPPINGCARTS goodshoppingcarts) {
        // Marks a row as served (status 1) with the current time, rebuilds the desk order in mode
        // 3 and asks MainActivity to reload. Everything runs in a synchronous transaction on the
        // caller's thread.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Serve time uses the saleorders date format.
                goodshoppingcarts.setServedishes_status(1);
                goodshoppingcarts.setServedishes_time(TimeUtils.date2SALEORDERSString(new Date()));
                // The update writes by key, so the row must already be stored.
                shoppingcartsDao.update(goodshoppingcarts);
                // Mode 3 rebuild so that the desk order carries the new served status.
                if(Api.lightcateringmode==3){
                    SHOPPINGCARTSDBUtils.
                            getInstance()
                            .register_addgoods(
                                    MainActivity.getInstance(),
                                    null,
                                    null,
                                    null,
                                    App.getInstance().getPeopleamount(),
                                    true
                            );
                }
                // updateData is called inside the transaction on the caller's thread, not posted
                // to the main thread.
                MainActivity.getInstance().updateData();
            }
        });
    }
}
