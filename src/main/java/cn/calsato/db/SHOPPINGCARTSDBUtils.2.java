package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.PROMOTIONS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.entity.STOCKS;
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

public class SHOPPINGCARTSDBUtils {
    private SHOPPINGCARTSDao shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();
    private PRODUCTSDao productsDao = App.getInstance().getDaoSession().getPRODUCTSDao();

    /**
     * Adds one unit of a product to the current outlet's cart. It either merges into an existing
     * line or creates a new one, depending on settings. It then re-applies promotions and
     * refreshes the cart view. product_id must parse as a long, or Long.valueOf throws inside the
     * transaction.
     */
    public void addGoodtoShoppingcart(final String product_id, final int refund_flag, final int gift_flag, final ShopCartAdapter shopCartAdapter, final MainActivity v, final DialogPlus dialog) {
        // All reads and writes run in one asynchronous transaction off the main thread. Every UI
        // effect is therefore posted back to the main thread through an Observable with observeOn.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Only an active, undeleted product of the configured company and outlet
                // qualifies. unique() throws if more than one row matches.
                PRODUCTS product = productsDao.queryBuilder()
                        .where(PRODUCTSDao.Properties.Del_flag.eq(0),
                                PRODUCTSDao.Properties.Active.eq("ON"),
                                PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                PRODUCTSDao.Properties.Product_id.eq(Long.valueOf(product_id)))
                        .unique();
                // An unknown or inactive product only shows a toast and leaves the cart untouched.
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
                    return;
                }
                // Stock is blocked only when the zero-stock setting is "1". Only the first STOCKS
                // row is read. Double.doubleToLongBits(q) < 1 holds only for +0.0 or a negative q,
                // because the sign bit makes the long negative. So a positive fraction such as 0.5
                // still passes as in stock. A null or empty stock list also blocks the sale.
                if (product != null && App.getInstance().getGetSettingModel().getData().getZero_stock_disabled().equals("1") && (product.getStocks() == null || product.getStocks().size() == 0 || Double.doubleToLongBits(Double.valueOf(((STOCKS) product.getStocks().get(0)).getQty())) < 1L)) {//库存不足
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            emitter.onNext(true);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {

                        @Override
                        public void onSubscribe(Disposable d) {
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
                // Any existing line of this product in the outlet counts as found, whatever its
                // refund or gift flags. Only the first row is used when there are several.
                List<SHOPPINGCARTS> list = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SHOPPINGCARTSDao.Properties.Product_id.eq(Long.valueOf(product_id)))
                        .list();
                SHOPPINGCARTS shoppingcart = null;
                if(list.size()>0){
                    shoppingcart = list.get(0);
                }else{
                    shoppingcart = null;
                }
                // A new line starts at quantity 1 and copies the product's catalogue fields. It is
                // priced by WrapPriceUtils before the flags and promotion are set on the returned
                // object.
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

                    // wrapPriceandDiscount returns the object that is used from here on, so all
                    // later setters must go on its result and not on shoppingcart2.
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
                        // Without a logged-in employee the line is stored with employee id 0 and
                        // no name.
                        shoppingcart.setEmployee_id(0l);
                        shoppingcart.setEmployee_name(null);
                    }
                    shoppingcart.setItem_no(product.getItem_no());
                    shoppingcart.setRelated_seq(null);
                    shoppingcart.setParent_seq(null);

                    PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(product_id);
                    // With no promotion, double discounting is stored as 0 and the promotion
                    // fields as null, so no stale promotion stays on the line.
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

                    // Quantities are merged only when merge_product is "1" and the industry is not
                    // "1003". Industry "1003" always gets a separate line even with merging on,
                    // and so does merge_product "0". If merge_product is neither "0" nor "1" and
                    // the industry is not "1003", neither branch runs. The found row is then saved
                    // again unchanged.
                    if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("1") && !App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                        // Adding one goes through CalculationUtils and is rounded to three
                        // decimals, so a weighed quantity such as 1.25 becomes 2.25 and not a
                        // float tail.
                        shoppingcart.setQty(NumberUtils.round3half_up(CalculationUtils.add(shoppingcart.getQty(), 1d)));
                        // The promotion is looked up again on merge because it may have changed
                        // since the line was first created. Price and discount are then recomputed
                        // for the new quantity.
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
                        shoppingcart = WrapPriceUtils.wrapPriceandDiscount(shoppingcart);
                        shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));

                    } else if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("0") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                        // This builds a fresh line the same way as the not-found branch. The
                        // product therefore appears as several separate rows of quantity 1.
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
                // The customer display is sent the unit sale price rounded to two decimals before
                // the row is saved.
                MainActivity.getInstance().getGuestShow().unit(NumberUtils.round2half_up(shoppingcart.getSale_price()));
                shoppingcartsDao.save(shoppingcart);
                // Origin_id can only be copied after save, because the row id is assigned on the
                // first insert. The extra update then writes it back. For a merged line the id
                // already exists, so this just rewrites the same value.
                shoppingcart.setOrigin_id(shoppingcart.getId());
                shoppingcartsDao.update(shoppingcart);
                // Promotions are re-evaluated across every top-level cart row of this outlet
                // (Parent_seq is null), not only the added line. The returned list is what the
                // adapter shows, so child rows never appear in it directly.
                List<SHOPPINGCARTS> finalShoppingcarts = WrapPriceUtils.wrapByPromotions(shoppingcart,shoppingcartsDao
                        .queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.isNull())
                        .list(),true);
                // In light catering mode 3 the goods are registered straight after adding. The
                // party size is taken from the app.
                if(Api.lightcateringmode==3){
                    getInstance().register_addgoods(MainActivity.getInstance(),null,null,null, App.getInstance().getPeopleamount(),false);
                }
                // The Observer needs a final reference to the row, because shoppingcart is
                // reassigned in the branches above.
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
                        // The dialog is optional. The keyboard is hidden whether or not a dialog
                        // was open.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        KeyboardUtils.hideSoftInput(v);
                        // The list is reversed in place before display, so the newest rows come
                        // first. This is why the non-merging branch below selects index 0.
                        Collections.reverse(finalShoppingcarts);
                        shopCartAdapter.updateView(finalShoppingcarts);
                        // This must use the same merge condition as the database branch above,
                        // otherwise the selected row would not match the row that changed. When
                        // merging, the loop leaves the last matching index selected.
                        if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("1") && !App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                            for(int i = 0;i<finalShoppingcarts.size();i++){
                                if(finalShoppingcart.getProduct_id()== ((SHOPPINGCARTS) finalShoppingcarts.get(i)).getProduct_id()){
                                    shopCartAdapter.setSelection(i);
                                }
                            }
                        } else if (App.getInstance().getGetSettingModel().getData().getMerge_product().equals("0") || App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                            shopCartAdapter.setSelection(0);
                        }
                        if(Api.lightcateringmode==3){
                            // Resetting the flag here keeps the taste and extras chooser from
                            // reopening for the next item in mode 3.
                            MainActivity.getInstance().ifshowchoosechargingsandflavors=false;
                        }

                        // The cart is reloaded after the view update so totals reflect the saved
                        // rows.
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
