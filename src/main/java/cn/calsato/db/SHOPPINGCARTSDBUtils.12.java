package cn.calsato.db;

import android.content.Context;
import android.widget.ImageView;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.variables.DesknoVars;

import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class SHOPPINGCARTSDBUtils {
    

    /**
     * Saves an order's lines as cart rows and copies the order's desk state into App, then
     * refreshes the cart menu on the main thread. shoppingcartsList must be index-aligned with
     * mSalesOders' saleorderitems.
     */
    public void saveShoppingcartsmenu(List<SHOPPINGCARTS> shoppingcartsList, final Context context, final SALEORDERS mSalesOders,final ImageView settingcart) {
        //购物车主菜列表 插入数据库
        for(int i = 0;i<shoppingcartsList.size();i++){
            // Rows are inserted first so each gets a database id. The parent links below need
            // those ids.
            shoppingcartsDao.insert(shoppingcartsList.get(i));
        }
        List<SALEORDERITEMS> mSALEORDERITEMS = mSalesOders.getSaleorderitems();
        for (int i = 0;i<mSALEORDERITEMS.size();i++){
            // A parent_seq of 0 marks a top-level item. Any other value is the seq of its parent
            // item in the same order. The matching cart row's id becomes this row's parent. Null
            // is stored for top-level items. A parent_seq with no match leaves the field as
            // inserted.
            if (mSALEORDERITEMS.get(i).getParent_seq().longValue()!=0L){
                for (int j = 0;j<mSALEORDERITEMS.size();j++){
                    if (mSALEORDERITEMS.get(i).getParent_seq().longValue() == mSALEORDERITEMS.get(j).getSeq().longValue()){
                        shoppingcartsList.get(i).setParent_seq(shoppingcartsList.get(j).getId());
                    }
                }
            }else {shoppingcartsList.get(i).setParent_seq(null);}}

        // A second pass writes the parent links back. They could not be set at insert time because
        // ids did not exist yet.
        for(int i = 0;i<shoppingcartsList.size();i++){
            shoppingcartsDao.update(shoppingcartsList.get(i));
        }


        // A missing customer code clears any customer left from a previous order.
        if (mSalesOders.getCustomer_code() != null) {
            App.getInstance().setCustomer(CUSTOMERSDBUtils.getInstance().getCustomerSync(mSalesOders.getCustomer_code()));
        } else {
            App.getInstance().setCustomer(null);
        }

        // Desk, order number, people, time, sequence, status, print number, occupancy and order id
        // are all taken from the loaded order as the current desk state.
        App.getInstance().setDeskno(mSalesOders.getDesk_no());
        App.getInstance().setSaleorderno(mSalesOders.getSale_order_no());
        App.getInstance().setPeopleamount(mSalesOders.getPeople_amount());
        App.getInstance().setOpendesk_time(mSalesOders.getOpendesk_time());
        App.getInstance().setSequence(mSalesOders.getSequence());
        App.getInstance().setDesk_status(mSalesOders.getDesk_status());
        App.getInstance().setPrintno(mSalesOders.getPrintno());
        App.getInstance().setIfdeskoccupied(mSalesOders.getIfdeskoccupied());
        App.getInstance().setM_sale_order_id(mSalesOders.getM_sale_order_id());

        // The emission only exists to hop to the main thread for the UI update. Errors are
        // ignored. context must be a MainActivity or the cast throws.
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
     * Does the same cart load and parent linking for a combined order, but does not copy desk
     * state into App. It then deletes the source order and its items so the lines exist only in
     * the cart.
     */
    public void saveShoppingcarts_combineorder(List<SHOPPINGCARTS> shoppingcartsList, final Context context, final SALEORDERS mSalesOders,final ImageView settingcart) {
        //购物车主菜列表 插入数据库
        for(int i = 0;i<shoppingcartsList.size();i++){
            shoppingcartsDao.insert(shoppingcartsList.get(i));
        }
        List<SALEORDERITEMS> mSALEORDERITEMS = mSalesOders.getSaleorderitems();
        for (int i = 0;i<mSALEORDERITEMS.size();i++){
            if (mSALEORDERITEMS.get(i).getParent_seq().longValue()!=0L){
                for (int j = 0;j<mSALEORDERITEMS.size();j++){
                    if (mSALEORDERITEMS.get(i).getParent_seq().longValue() == mSALEORDERITEMS.get(j).getSeq().longValue()){
                        shoppingcartsList.get(i).setParent_seq(shoppingcartsList.get(j).getId());
                    }
                }
            }else {shoppingcartsList.get(i).setParent_seq(null);}}

        for(int i = 0;i<shoppingcartsList.size();i++){
            shoppingcartsDao.update(shoppingcartsList.get(i));
        }


        if (mSalesOders.getCustomer_code() != null) {
            App.getInstance().setCustomer(CUSTOMERSDBUtils.getInstance().getCustomerSync(mSalesOders.getCustomer_code()));
        } else {
            App.getInstance().setCustomer(null);
        }


        // In mode 3 the goods are registered with the existing people amount before the source
        // order is removed.
        if (Api.lightcateringmode  == 3){
            getInstance().register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
        }
        // The items are deleted before the order row itself.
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
     * Does the same cart load as saveShoppingcartsmenu, ending with the main cart refresh. The
     * dialogPlus argument is not used here.
     */
    public void saveShoppingcarts_ordermenu(final List<SHOPPINGCARTS> shoppingcartsList, final Context context, final DialogPlus dialogPlus,final SALEORDERS mSalesOders) {
        //购物车主菜列表 插入数据库
        for(int i = 0;i<shoppingcartsList.size();i++){
            shoppingcartsDao.insert(shoppingcartsList.get(i));
        }
        List<SALEORDERITEMS> mSALEORDERITEMS = mSalesOders.getSaleorderitems();
        for (int i = 0;i<mSALEORDERITEMS.size();i++){
            if (mSALEORDERITEMS.get(i).getParent_seq().longValue()!=0L){
                for (int j = 0;j<mSALEORDERITEMS.size();j++){
                    if (mSALEORDERITEMS.get(i).getParent_seq().longValue() == mSALEORDERITEMS.get(j).getSeq().longValue()){
                        shoppingcartsList.get(i).setParent_seq(shoppingcartsList.get(j).getId());
                    }
                }
            }else {shoppingcartsList.get(i).setParent_seq(null);}}

        for(int i = 0;i<shoppingcartsList.size();i++){
            shoppingcartsDao.update(shoppingcartsList.get(i));
        }


        if (mSalesOders.getCustomer_code() != null) {
            App.getInstance().setCustomer(CUSTOMERSDBUtils.getInstance().getCustomerSync(mSalesOders.getCustomer_code()));
        } else {
            App.getInstance().setCustomer(null);
        }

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

    /**
     * The DAO is taken from the App's session when this helper is built. The App must be
     * initialised first.
     */
    private SHOPPINGCARTSDao shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();

    /*
     * 按照整单打折折扣重新计算shoppingcart中每一个item的价格，折扣等
     */
    public void refreshbydirectlydiscount(final double discount,final Context context) {
        // Only cart rows for the configured outlet_id are recalculated and saved.
        rx.Observable<Object> mDirectlyDiscount = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).rx().list()
                .map(new Func1<List<SHOPPINGCARTS>, Object>() {
                    @Override
                    public Object call(List<SHOPPINGCARTS> shoppingcarts) {
                        // This first pass adds up the enabled lines' subtotals from price times
                        // qty. It must finish before the second pass, because each line's share
                        // divides by the total.
                        double subtotal_allcount = 0;
                        for (int i = 0; i < shoppingcarts.size(); i ++) {
                            SHOPPINGCARTS shoppingcart = shoppingcarts.get(i);  // 判断是否有参与直接打折，如果没有就不处理。
                            // Lines with discount_enabled other than 1 keep their stored prices
                            // and are left out of the total.
                            if (shoppingcart.getDiscount_enabled() == 1) {
                                double subtotal = CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()), Double.valueOf(shoppingcart.getQty()));
                                subtotal_allcount = CalculationUtils.add(subtotal_allcount, subtotal);
                                // The raw subtotal is saved on the line so the second pass can
                                // read it back as that line's weight.
                                shoppingcart.setSubtotal(subtotal + "");
                            }
                        }
                        for (int i = 0; i < shoppingcarts.size(); i++) {
                            SHOPPINGCARTS shoppingcart = shoppingcarts.get(i);
                            // 判断是否有参与直接打折，如果没有就不处理。
                            if (shoppingcart.getDiscount_enabled() == 1) {
                                // Each discount-enabled line gets a share of the whole-order
                                // discount in proportion to its subtotal. For example, lines of 30
                                // and 70 with a discount of 10 take 3 and 7. If no enabled line
                                // has a non-zero subtotal, subtotal_allcount is 0 and this divides
                                // by zero.
                                double proportion = CalculationUtils.div(Double.valueOf(shoppingcart.getSubtotal()), subtotal_allcount);
                                double price_discount_alloffer = CalculationUtils.mul(proportion, discount);
                                // The line's share of the discount is spread across its quantity
                                // and taken off the unit price. For example, price 10, qty 3 and
                                // share 3 give 10 - 3/3 = 9.
                                double wrappedprice = CalculationUtils.sub(Double.valueOf(shoppingcart.getPrice()), CalculationUtils.div(price_discount_alloffer, Double.valueOf(shoppingcart.getQty())));
                                // The discount is stored as a percentage of list price. 9 / 10 *
                                // 100 = 90 here, rounded to an int when stored.
                                double num_discount_alloffer = CalculationUtils.div(wrappedprice, Double.valueOf(shoppingcart.getPrice()));
                                double alloffer_finaldiscounts = CalculationUtils.mul(num_discount_alloffer, 100);
                                double subtotal_new = CalculationUtils.mul(wrappedprice, shoppingcart.getQty());
                                shoppingcart.setSale_price(wrappedprice + "");
                                shoppingcart.setDiscount(NumberUtils.toroundint(alloffer_finaldiscounts) + "");
                                shoppingcart.setSubtotal(subtotal_new + "");
                                // 更新integral的值
                                switch (shoppingcart.getPoint_enabled()) {
                                    case 1:
                                        // Points are worked out from the new discounted subtotal,
                                        // so this must run after setSubtotal above.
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
                                        shoppingcart.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), shoppingcart.getQty()) + "");
                                        break;
                                    case 2:
                                        // Commission types 2 and 6 are a percentage of the
                                        // discounted subtotal. For example, subtotal 27 at rate 5
                                        // gives 1.35. Type 1 is a fixed amount per unit,
                                        // independent of the discount.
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
                                // WrapPriceUtils gets the last word on the line after the local
                                // figures are set. Only its returned object gets the update date.
                                WrapPriceUtils.wrapPriceandDiscount_discounts_directlydiscount(shoppingcart,discount).setUpdate_date(TimeUtils.date2String(new Date()));
                            }
                        }
                        //批量更新购物车内的数据信息
                        shoppingcartsDao.updateInTx(shoppingcarts);

                        // In mode 3 the goods are re-registered with the current people amount
                        // after the cart is saved. This must come after updateInTx so it sees the
                        // new prices.
                        if (Api.lightcateringmode  == 3){
                            register_addgoods(MainActivity.getInstance(),null,null,null,App.getInstance().getPeopleamount(),true);
                        }
                        return null;
                    }
                });
        // The database work runs inside map. Only the UI refresh is moved to the main thread,
        // since MainActivity views must be touched there.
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
        // Every line of the outlet's cart is repriced for the selected customer, not only
        // discount-enabled ones.
        rx.Observable<Object> mDirectlyDiscount = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).rx().list()
                .map(new Func1<List<SHOPPINGCARTS>, Object>() {
                    @Override
                    public Object call(List<SHOPPINGCARTS> shoppingcarts) {
                        for (int i = 0; i < shoppingcarts.size(); i++) {
                            SHOPPINGCARTS shoppingcart = shoppingcarts.get(i);
                            if (shoppingcart.getDiscount_enabled() == 1) {
                                // Discount-enabled lines are priced by WrapPriceUtils from the
                                // selected customer. Other lines fall back to full price at
                                // discount 100.
                                shoppingcart = WrapPriceUtils.wrapPriceandDiscount(shoppingcart);
                                shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                            }else {
                                shoppingcart.setSale_price(shoppingcart.getPrice());
                                shoppingcart.setDiscount("100");
                                shoppingcart.setSubtotal(CalculationUtils.mul(Double.valueOf(shoppingcart.getSale_price()), shoppingcart.getQty()) + "");
                                // 更新integral的值
                                switch (shoppingcart.getPoint_enabled()) {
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
                                shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                            }
                            // Promotions are applied after every line, not once at the end. The
                            // returned list replaces shoppingcarts, so later iterations and the
                            // final update work on that list.
                            shoppingcarts = WrapPriceUtils.wrapByPromotions(shoppingcart, shoppingcarts,true);
                        }
                        //批量更新购物车内的数据信息
                        shoppingcartsDao.updateInTx(shoppingcarts);

                        // Unlike the other refresh methods, this re-registers in every mode, not
                        // just mode 3.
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
                            // desknoposition is bounds-checked against the adapter list before
                            // notifying, so a stale position does not throw.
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
        // Cart rows for the current outlet are loaded and repriced at the same percentage of list
        // price.
        rx.Observable<Object> mDirectlyDiscount = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).rx().list()
                .map(new Func1<List<SHOPPINGCARTS>, Object>() {
                    @Override
                    public Object call(List<SHOPPINGCARTS> shoppingcarts) {
                        for (int i = 0; i < shoppingcarts.size(); i++) {
                            SHOPPINGCARTS shoppingcart = shoppingcarts.get(i);    // 判断是否有参与全单打折，如果没有就不处理。
                            if (shoppingcart.getDiscount_enabled() == 1) {
                                // A full-order discount is a percentage applied to each enabled
                                // line's list price. For example, price 20 at 85 gives 17.
                                double wrappedprice = CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()), discount_alloffer), 100);
                                // The stored discount is the given percentage itself, rounded to
                                // an int, not derived back from the price as the direct discount
                                // does.
                                double num_discount_alloffer = discount_alloffer;
                                double subtotal_new = CalculationUtils.mul(wrappedprice, shoppingcart.getQty());
                                shoppingcart.setSale_price(wrappedprice + "");
                                shoppingcart.setDiscount(NumberUtils.toroundint(num_discount_alloffer) + "");
                                shoppingcart.setSubtotal(subtotal_new + "");
                                // 更新integral的值
                                switch (shoppingcart.getPoint_enabled()) {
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
                                // WrapPriceUtils may override the price figures set above for this
                                // line. Its result carries the update date.
                                WrapPriceUtils.wrapPriceandDiscount_discounts_fulldiscounts(shoppingcart,discount_alloffer).setUpdate_date(TimeUtils.date2String(new Date()));
                            }
                        }
                        //批量更新购物车内的数据信息
                        shoppingcartsDao.updateInTx(shoppingcarts);

                        if (Api.lightcateringmode  == 3){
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
                            // In mode 3 the menu-side cart view is refreshed as well as the main
                            // cart.
                            MainActivity.getInstance().updateShoppingcarts_Menu();
                        }
                    }
                });
    }


}
