package cn.calsato.db;
import android.text.TextUtils;

import cn.calsato.App;
import cn.calsato.R;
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

import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 购物车
 */

public class SHOPPINGCARTSDBUtils {
    /**
     * Both DAOs come from the single application-wide DaoSession, so cart rows and product lookups
     * share one database session.
     */
    private SHOPPINGCARTSDao shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();
    private PRODUCTSDao productsDao = App.getInstance().getDaoSession().getPRODUCTSDao();

    /**
     * These fields carry the parsed scale values from the caller's thread into the asynchronous
     * transaction. The transaction reads them when it runs, not when it was scheduled, so a second
     * call made before the first transaction runs replaces the values the first one will use.
     */
    private String amount = "";
    private String qty = "";
    private String barcodenow;
    public void addGoodtoShoppingcartbybarcode(String barcode, final int refund_flag, final int gift_flag, final ShopCartAdapter shopCartAdapter, final MainActivity v, final DialogPlus dialog){
        // Reset on every call so that a plain barcode scan never inherits an amount or quantity
        // parsed from an earlier scale barcode.
        amount = "";
        qty = "";
        barcodenow = barcode;
        // 称重条码：拆出商品条码以及金额或重量
        if (App.getInstance().getGetSettingModel().getData().getWeighting_enabled()==1&& barcode.length() == App.getInstance().getScaleOptionBean().getLength()&&barcode.startsWith(App.getInstance().getScaleOptionBean().getFlag())){
            String[] s = App.getInstance().getScaleOptionBean().getBarcode().split("-");
            // Positions in the scale settings are 1-based and inclusive, written as "start-end".
            // For example, "2-7" becomes substring(1, 7), which is characters 2 to 7 of the label.
            // A setting without a "-" or with non-numeric parts throws here, before any database
            // work starts.
            barcodenow = barcode.substring(Integer.valueOf(s[0])-1,Integer.valueOf(s[1]));
            // Method "1" reads the embedded number as a sale amount and method "2" reads it as a
            // quantity. With any other method only the product code is taken from the label and
            // both stay empty.
            if (App.getInstance().getScaleOptionBean().getMethod().equals("1")){
                String[] digits = App.getInstance().getScaleOptionBean().getDigit().split("-");
                String[] decimals = App.getInstance().getScaleOptionBean().getDecimal().split("-");
                // The integer part and the decimal part come from two separate ranges joined with
                // a dot. For example, digit range "8-10" covering "012" and decimal range "11-12"
                // covering "50" give "012.50", which later parses as 12.5.
                amount = barcode.substring(Integer.valueOf(digits[0])-1,Integer.valueOf(digits[1])) + "."+barcode.substring(Integer.valueOf(decimals[0])-1,Integer.valueOf(decimals[1]));
            }else if(App.getInstance().getScaleOptionBean().getMethod().equals("2")){
                String[] digits = App.getInstance().getScaleOptionBean().getDigit().split("-");
                String[] decimals = App.getInstance().getScaleOptionBean().getDecimal().split("-");
                qty = barcode.substring(Integer.valueOf(digits[0])-1,Integer.valueOf(digits[1])) + "."+barcode.substring(Integer.valueOf(decimals[0])-1,Integer.valueOf(decimals[1]));
            }
        }
        // The lookup and the save run in one transaction on the async session's thread. For that
        // reason every toast and adapter update below is posted to the main thread through an
        // Observable.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Only active products that are not deleted and belong to the current company and
                // outlet can match. When several match, the first row returned is used.
                final List<PRODUCTS> list = productsDao.queryBuilder().where(
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"),
                        PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Barcode.eq(barcodenow)
                ).list();
                // A product with a parsed amount or quantity is accepted only if weighing is
                // disabled or the product has scale_flag 1. A scale label that points at a product
                // not sold by weight falls through to the "product not exists" toast.
                if (list != null && list.size() != 0 && ((TextUtils.isEmpty(amount)&&TextUtils.isEmpty(qty))||App.getInstance().getGetSettingModel().getData().getWeighting_enabled()!=1 || list.get(0).getScale_flag() == 1)){
                    PRODUCTS product;

                    product = list.get(0);
                    // When selling without stock is disabled, a product with no stock rows, or
                    // whose first stock row fails the quantity check, is refused and the cart is
                    // not touched.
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
                        // Ends the transaction body before any cart row is read or written.
                        return;
                    }
                    // An existing cart line for the same product in this outlet decides whether
                    // the scan merges into it or adds a new row.
                    List<SHOPPINGCARTS> list1 = shoppingcartsDao.queryBuilder().where(
                            SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            SHOPPINGCARTSDao.Properties.Product_id.eq(Long.valueOf("" + product.getProduct_id()))).list();
                    SHOPPINGCARTS shoppingcarts = null;
                    if (list1.size() > 0) {
                        shoppingcarts = list1.get(0);
                    }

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
                        if (!TextUtils.isEmpty(amount)) {
                            // A price-embedded label is turned into a quantity by dividing by the
                            // unit price and rounding half up to 3 decimals. For example, an
                            // amount of 12.50 at a price of 5.00 gives 2.500.
                            shoppingcarts.setQty(Double.valueOf(NumberUtils.round3half_up(CalculationUtils.div(Double.valueOf(amount), Double.valueOf(product.getPrice())))));
                        } else if (!TextUtils.isEmpty(qty)) {
                            shoppingcarts.setQty(Double.valueOf(NumberUtils.round3half_up(Double.valueOf(qty))));
                        } else {
                            // A plain barcode scan always adds one unit.
                            shoppingcarts.setQty(1d);
                        }
                        shoppingcarts.setPoint_enabled(product.getPoint_enabled());
                        shoppingcarts.setPoint_rate("" + product.getPoint_rate());
                        // Prices and discounts are worked out after the quantity and point fields
                        // are set, so the quantity must be final before this call.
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
                        // The promotion is looked up again each time a line is built or merged, so
                        // the line always carries whatever promotion is current now.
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
                        // Merging happens only when merge_product is "1" and the industry is not
                        // "1003". The new quantity is added to the existing line's quantity and
                        // then rounded half up to 3 decimals, for example 1.250 + 0.755 = 2.005.
                        if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("1") && !App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) { //合并到已有的同一商品
                            if (!TextUtils.isEmpty(amount)) {
                                shoppingcarts.setQty(Double.valueOf(NumberUtils.round3half_up(CalculationUtils.add(shoppingcarts.getQty(), CalculationUtils.div(Double.valueOf(amount), Double.valueOf(product.getPrice()))))));
                            } else if (!TextUtils.isEmpty(qty)) {
                                shoppingcarts.setQty(Double.valueOf(NumberUtils.round3half_up(CalculationUtils.add(shoppingcarts.getQty(), Double.valueOf(qty)))));
                            } else {
                                shoppingcarts.setQty(Double.valueOf(NumberUtils.round3half_up(CalculationUtils.add(shoppingcarts.getQty(), 1d))));
                            }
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
                            // Prices are worked out again after the merge because the quantity
                            // changed.
                            shoppingcarts = WrapPriceUtils.wrapPriceandDiscount(shoppingcarts);
                            shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                        } else if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("0") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) { //不合并，新增一行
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
                    // The customer display shows the line's sale price, rounded half up to 2
                    // decimals, before the row is saved.
                    MainActivity.getInstance().getGuestShow().unit(NumberUtils.round2half_up(shoppingcarts.getSale_price()));
                    shoppingcartsDao.save(shoppingcarts);
                    // The id exists only after save, so origin_id has to be copied afterwards and
                    // written back with a second update.
                    shoppingcarts.setOrigin_id(shoppingcarts.getId());
                    shoppingcartsDao.update(shoppingcarts);
                    // Promotions are applied across all top-level cart rows, meaning rows with a
                    // null parent_seq, with the just-saved line as the trigger. The returned list
                    // is what the adapter shows.
                    final List<SHOPPINGCARTS> finalShoppingcarts = WrapPriceUtils.wrapByPromotions(shoppingcarts, shoppingcartsDao.queryBuilder().where(
                            SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            SHOPPINGCARTSDao.Properties.Parent_seq.isNull()
                    ).list(), true);
                    // In light catering mode 3, every added product is also registered immediately
                    // with the current number of people.
                    if (Api.lightcateringmode == 3) {
                        SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(), null, null, null, App.getInstance().getPeopleamount(), false);
                    }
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
                                    // The list is reversed before it is shown, so index 0 in the
                                    // adapter is the last element that the promotion wrap
                                    // returned.
                                    Collections.reverse(finalShoppingcarts);
                                    int beforeSize = finalShoppingcarts.size();
                                    int afterSize = shopCartAdapter.getShoppingcarts().size();
                                    shopCartAdapter.updateView(finalShoppingcarts);
                                    // When merging is on, the loop selects the row that holds the
                                    // merged product. If that product appears more than once, the
                                    // last match wins.
                                    if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("1") && !App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                                        for (int i = 0; i < finalShoppingcarts.size(); i++) {
                                            if (finalShoppingcart.getProduct_id() == finalShoppingcarts.get(i).getProduct_id()) {
                                                shopCartAdapter.setSelection(i);
                                            }
                                        }
                                    } else if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("0") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                                        // Without merging, the first row of the reversed list is
                                        // selected.
                                        shopCartAdapter.setSelection(0);
                                    }
                                    v.closeSecondWindow();
                                    if (Api.lightcateringmode==3) {
                                        MainActivity.getInstance().ifshowchoosechargingsandflavors = false;
                                    }
                                    // Reloads the cart through the view after the adapter has been
                                    // updated.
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
                    // This branch is reached when no product matches, and also when a scale label
                    // points at a product that is not sold by weight.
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
}
