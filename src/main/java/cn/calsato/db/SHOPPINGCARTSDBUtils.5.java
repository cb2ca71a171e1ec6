package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PROMOTIONS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.widget.popupwindow.RefundDishesPopupWindow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SHOPPINGCARTSDBUtils {

    private SHOPPINGCARTSDao shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();

    public void deleteShoppingcartforMenuinfo(final SHOPPINGCARTS shoppingcart_origin, final MainActivity v, RefundDishesPopupWindow refundDishesPopupWindow, String kitchen_printer_ip, boolean ifprintKitchen) {
        // Runs on a greenDAO async session, so the caller returns before the rows are written. All
        // UI work is therefore handed to the main thread at the end of the transaction.
        shoppingcartsDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                //先将老的服务状态设置好
                shoppingcart_origin.setServedishes_status(2);
                // The original row is saved with serve status 2 before the new row is built. Line
                // 111 copies the status from this object and so already sees 2; line 120 sets it
                // again.
                shoppingcartsDao.update(shoppingcart_origin);
                //再插入一行新的，形成收银菜、服务菜一一对应的关系
                List<SHOPPINGCARTS> list = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).list();

                // Builds a second row that mirrors the original. The result is a one-to-one pair
                // of cashier row and service row, as the comment above says.
                SHOPPINGCARTS shoppingcarts = new SHOPPINGCARTS();
                // A null id lets the insert assign a fresh key instead of overwriting the original
                // row.
                shoppingcarts.setId(null);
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

                // Discount, qty, subtotal, points and commission pass through getContraryNumber,
                // while prices are copied unchanged. The discount is rounded back to an int after
                // the conversion.
                shoppingcarts.setDiscount(NumberUtils.toroundint(Double.valueOf(NumberUtils.getContraryNumber(shoppingcart_origin.getDiscount()))));
                shoppingcarts.setSale_price(shoppingcart_origin.getSale_price());
                // The qty goes double, then string, then back to Double, because getContraryNumber
                // is called with a string here.
                shoppingcarts.setQty(Double.valueOf(NumberUtils.getContraryNumber(shoppingcart_origin.getQty() + "")));
                shoppingcarts.setSubtotal(NumberUtils.getContraryNumber(shoppingcart_origin.getSubtotal()));

                shoppingcarts.setPoint_enabled(shoppingcart_origin.getPoint_enabled());
                shoppingcarts.setPoint_rate(shoppingcart_origin.getPoint_rate());
                shoppingcarts.setSubtotal_points(NumberUtils.getContraryNumber(shoppingcart_origin.getSubtotal_points()));//积分金额
                shoppingcarts.setSubtotal_commission(NumberUtils.getContraryNumber(shoppingcart_origin.getSubtotal_commission()));//提成金额

                shoppingcarts.setRefund_flag(shoppingcart_origin.getRefund_flag());
                shoppingcarts.setScale_flag(shoppingcart_origin.getScale_flag());
                shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                shoppingcarts.setTastes(shoppingcart_origin.getTastes());

                // The remark is cleared for the new parent row, whereas the child copies below
                // keep theirs.
                shoppingcarts.setRemark("");
                shoppingcarts.setEmployee_id(shoppingcart_origin.getEmployee_id());
                shoppingcarts.setEmployee_name(shoppingcart_origin.getEmployee_name());
                shoppingcarts.setItem_no(shoppingcart_origin.getItem_no());

                //保持父子关联关系
                shoppingcarts.setRelated_seq(shoppingcart_origin.getRelated_seq());
                shoppingcarts.setParent_seq(shoppingcart_origin.getParent_seq());
                //2价格体系
                PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(shoppingcart_origin.getProduct_id() + "");
                // When there is no promotion, the promotion fields are nulled and double discount
                // is set to 0, so no old promotion data leaks into the row.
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

                shoppingcarts.setServedishes_time(shoppingcart_origin.getServedishes_time());
                shoppingcarts.setServedishes_status(shoppingcart_origin.getServedishes_status());
                shoppingcarts.setOrigin_id(shoppingcart_origin.getOrigin_id());

                shoppingcarts.setCust_prop1(shoppingcart_origin.getCust_prop1());
                shoppingcarts.setCust_prop2(shoppingcart_origin.getCust_prop2());
                shoppingcarts.setShared(shoppingcart_origin.getShared());
                shoppingcarts.setMin_purchase_quantity(shoppingcart_origin.getMin_purchase_quantity());

                shoppingcarts.setHave_cust_prop(shoppingcart_origin.getHave_cust_prop());
                // This forces status 2 regardless of what was copied at line 111.
                shoppingcarts.setServedishes_status(2);
                // The insert must happen before the child loop. Line 179 reads this row's
                // generated id to re-parent the child copies.
                shoppingcartsDao.insert(shoppingcarts);

                //退菜时将同单（退的单据下）下级的三级（..）的价格进行调整
                List<SHOPPINGCARTS> list1 = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcart_origin.getId())).list();
                // An empty result simply skips the loop.
                if (list1 != null) {//修改价格
                    for (int i = 0; i < list1.size(); i++) {
                        SHOPPINGCARTS shoppingcarts1 = list1.get(i);
                        // Each child gets a mirrored copy with the same contrary-number treatment
                        // as the parent. Its original row is left as it is, and its serve status
                        // is copied rather than set to 2.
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
                        // The copy hangs under the new parent row, not under the original, so the
                        // pair of trees stays separate.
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
                        shoppingcartsDao.insert(shoppingcarts2);
                    }
                }
                //再选中promotion
                WrapPriceUtils.wrapByPromotions(shoppingcarts, list, true);
                // Mode 3 re-registers the order through register_addgoods with the current people
                // count after the change.
                if (Api.lightcateringmode == 3) {
                    SHOPPINGCARTSDBUtils.getInstance().register_addgoods(MainActivity.getInstance(), null, null, null, App.getInstance().getPeopleamount(), true);
                }
                //自动触发打印厨房单
                if (ifprintKitchen) {
                    List<SHOPPINGCARTS> shoppingcartsproducts = new ArrayList<>();
                    shoppingcartsproducts.add(shoppingcarts);
                    SHOPPINGCARTSDBUtils.getInstance().kitchen_changed_inform(MainActivity.getInstance(), "", null, null, shoppingcartsproducts);
                }
                // This emits a single value and never completes. It exists only to move the popup
                // dismissal and screen switch onto the main thread.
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
                                // The popup is optional, so a null popup is skipped.
                                if (refundDishesPopupWindow != null) {
                                    refundDishesPopupWindow.dismiss();
                                }
                                // The caller's activity switches to the menu screen; the second
                                // window is closed through the shared MainActivity instance.
                                v.starttoMenuUi();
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
     * Deletes every cart row of the current outlet in one statement, whatever the given list
     * holds.
     */
    public void deleteShoppingcarts(final List<SHOPPINGCARTS> list, final Object v) {
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Deleting without detaching leaves any cached entity objects in memory, even
                // though their rows are gone.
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
                                // The UI is refreshed only when the caller is a MainActivity; for
                                // any other object the delete happens silently.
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
        // Runs synchronously in a transaction on the calling thread, unlike the async session used
        // for the refund above.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Each row must already have an id, because getId().longValue() is called on it.
                for (int i = 0; i < shoppingcarts.size(); i++) {
                    // Child rows are deleted by Parent_seq before their parent, one level deep,
                    // all inside the same transaction.
                    shoppingcartsDao.queryBuilder()
                            .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcarts.get(i).getId().longValue()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                    shoppingcartsDao.delete(shoppingcarts.get(i));
                }
                // In mode 3 the order is re-registered after the rows are removed.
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
                                // After leaving the order menu, this returns to the menu screen.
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
        // Same deletion as deleteShoppingcarts_backfromordermenu. Only the UI step differs: this
        // one refreshes the cart in place instead of switching screens.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Each row must already have an id, and its children are removed before it.
                for (int i = 0; i < shoppingcarts.size(); i++) {
                    shoppingcartsDao.queryBuilder()
                            .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcarts.get(i).getId().longValue()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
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
                                // The cart view is refreshed on the main thread after the
                                // transaction's work is done.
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

}
