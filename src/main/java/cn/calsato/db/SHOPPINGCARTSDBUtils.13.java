package cn.calsato.db;

import android.content.Context;
import android.text.TextUtils;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.ChooseTasteAdapter;
import cn.calsato.ui.adapter.ChoosenChargingsAdapter;
import cn.calsato.ui.adapter.ChoosenChargings_secondscreenAdapter;
import cn.calsato.ui.adapter.ShopCartAdapter;
import cn.calsato.ui.adapter.ShopCartMenuAdapter;
import cn.calsato.ui.adapter.ShopCart_secondscreenAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.TimeUtils;

import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class SHOPPINGCARTSDBUtils {
    private SHOPPINGCARTSDao shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();

    public void refreshbySaleMode(Context context) {
        shoppingcartsDao.queryBuilder()
                .where(SHOPPINGCARTSDao.Properties.Outlet_id
                        .eq(
                                SettingsConstants.outlet_id
                        )
                )
                .rx()
                .list()
                .map(new Func1<List<SHOPPINGCARTS>, Object>() {
                    // This runs off the main thread inside the query's Rx chain. Only the
                    // subscriber below touches the UI, after observeOn switches back to the main
                    // thread.
                    @Override
                    public Object call(List<SHOPPINGCARTS> goodshoppingcartses) {
                        for (int i = 0; i < goodshoppingcartses.size(); i++) {
                            SHOPPINGCARTS mshoppingcarts = goodshoppingcartses.get(i);
                            //如果是零售会员
                            if (App.getInstance().getPrice_type().equals("0")) {
                                mshoppingcarts.setSale_price(mshoppingcarts.getPrice());
                                mshoppingcarts.setDiscount("100");
                                mshoppingcarts.setSubtotal(CalculationUtils.mul(Double.valueOf(mshoppingcarts.getSale_price()), mshoppingcarts.getQty()) + "");
                            }
                            //如果是批发会员
                            else if (App.getInstance().getPrice_type().equals("1")) {
                                mshoppingcarts.setSale_price(mshoppingcarts.getWholesale_price());
                                // The discount is the wholesale price as a whole-number percentage
                                // of the retail price. For example, wholesale 8 against retail 10
                                // gives 0.8 × 100 = 80. A retail price of "0" makes this a
                                // division by zero.
                                mshoppingcarts.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(mshoppingcarts.getWholesale_price()), Double.valueOf(mshoppingcarts.getPrice())), 100)) + "");
                                mshoppingcarts.setSubtotal(CalculationUtils.mul(Double.valueOf(mshoppingcarts.getSale_price()), mshoppingcarts.getQty()) + "");
                            }

                            //获取积分金额
                            switch (mshoppingcarts.getPoint_enabled()) {
                                case 0://否
                                    mshoppingcarts.setSubtotal_points("0");
                                    break;
                                case 1://是
                                    // Points are the point rate times the subtotal, so they must
                                    // be computed after the subtotal above. For example, rate 0.5
                                    // on a subtotal of 20 gives 10.
                                    mshoppingcarts.setSubtotal_points(CalculationUtils.mul(Double.valueOf(mshoppingcarts.getPoint_rate()), Double.valueOf(mshoppingcarts.getSubtotal())) + "");
                                    break;
                            }


                            //获取提成金额
                            switch (mshoppingcarts.getCommission_type()) {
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
                        // All rows are written in one transaction, so the cart is saved either
                        // entirely re-priced or not at all.
                        shoppingcartsDao.updateInTx(goodshoppingcartses);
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
     * Assigns one employee to every cart row of the current outlet in a single transaction, then
     * refreshes the cart view on the main thread.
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
                            goodshoppingcartses.get(i).setEmployee_name(employee.getEmployee_name());
                            goodshoppingcartses.get(i).setEmployee_id(employee.getEmployee_id());
                        }
                        shoppingcartsDao.updateInTx(goodshoppingcartses);
                        return null;
                    }

                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object goodshoppingcartses) {
                       v.updateShoppingcarts();
                    }
                });


    }


    /**
     * Inserts a single line for an item sold without a barcode, priced at the entered price with
     * qty 1. The insert runs on the io scheduler. Afterwards the cart view is refreshed and the
     * dialog is closed on the main thread. The context must be a MainActivity.
     */
    public void addnobarcodegood(final Context context, final String goodname, final String price,final String point,final  boolean joindiscount,final DialogPlus dialog) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                SHOPPINGCARTS goodshoppingcarts = new SHOPPINGCARTS();
                goodshoppingcarts.setId(null);//id
                goodshoppingcarts.setOutlet_id(SettingsConstants.outlet_id);//门店ID
                goodshoppingcarts.setCategory_id(0L);//商品类别ID
                goodshoppingcarts.setCategory_name(null);//商品类别名称
                goodshoppingcarts.setBrand_id(0L);//品牌ID
                goodshoppingcarts.setBrand_name(null);//品牌名称
                goodshoppingcarts.setSupplier_id(0L);//供应商ID
                goodshoppingcarts.setSupplier_name(null);//供应商名称
                goodshoppingcarts.setProduct_id(0L);//商品ID
                goodshoppingcarts.setProduct_name(goodname);//商品名称
                goodshoppingcarts.setBarcode("");//商品条码
                goodshoppingcarts.setSize(null);//规格型号
                goodshoppingcarts.setCust_props(null);//自定义属性
                goodshoppingcarts.setUnit(null);//商品单位
                // The entered price serves as both the purchase price and the retail price.
                // Because of this, a non-numeric price makes the Double.valueOf calls below throw.
                goodshoppingcarts.setSupply_price(price);//进货价
                goodshoppingcarts.setPrice(price);//零售价
                goodshoppingcarts.setWholesale_price("0");//批发价
                goodshoppingcarts.setVip_price("0");//会员价
                goodshoppingcarts.setDiscount_enabled(joindiscount==true?1:0);//是否参加会员等级折扣,0不参加;1参加
                goodshoppingcarts.setVip_discount_type(1);//折扣类型,0订单折扣时的折扣;1商品固有折扣
                goodshoppingcarts.setCommission_type(0);
                goodshoppingcarts.setCommission_rate("0");
                goodshoppingcarts.setCommission_amount("0");
                goodshoppingcarts.setDiscount("100");//折扣
                // With discount "100" the sale price equals the price. For example, 12 × 100 / 100
                // = 12.
                goodshoppingcarts.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(goodshoppingcarts.getPrice()), Double.valueOf(goodshoppingcarts.getDiscount())), 100) + "");//售价
                goodshoppingcarts.setQty(1d);//数量
                goodshoppingcarts.setSubtotal(CalculationUtils.mul(Double.valueOf(goodshoppingcarts.getSale_price()), goodshoppingcarts.getQty()) + "");//小计
                // Points are enabled only when a points value was typed in. An empty field turns
                // them off.
                goodshoppingcarts.setPoint_enabled(TextUtils.isEmpty(point)?0:1);//是否参加积分(可参加,可抵用)
                //售价为0或未填积分时积分比例为0
                goodshoppingcarts.setPoint_rate((TextUtils.isEmpty(point) || Double.valueOf(price) == 0 ? 0.0 : CalculationUtils.div(Double.valueOf(point), Double.valueOf(price))) + "");//积分比例

                //检测是否应该参与折扣
                if (goodshoppingcarts.getDiscount_enabled() == 1) {
                    //如果应该参与
                    goodshoppingcarts = WrapPriceUtils.wrapPriceandDiscount(goodshoppingcarts);
                    // The result of this multiplication is discarded. It does not change the
                    // subtotal.
                    CalculationUtils.mul(Double.valueOf(goodshoppingcarts.getSale_price()), goodshoppingcarts.getQty());
                    goodshoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));//本地更新时间
                } else {
                    //如果不参与
                    goodshoppingcarts.setSale_price(goodshoppingcarts.getPrice());
                    goodshoppingcarts.setDiscount("100");
                    goodshoppingcarts.setSubtotal(CalculationUtils.mul(Double.valueOf(goodshoppingcarts.getSale_price()), goodshoppingcarts.getQty()) + "");
                    //获取积分金额
                    switch (goodshoppingcarts.getPoint_enabled()) {
                        case 0://否
                            goodshoppingcarts.setSubtotal_points("0");
                            break;
                        case 1://是
                            goodshoppingcarts.setSubtotal_points(CalculationUtils.mul(Double.valueOf(goodshoppingcarts.getPoint_rate()), Double.valueOf(goodshoppingcarts.getSubtotal())) + "");
                            break;
                    }

                    //获取提成金额
                    switch (goodshoppingcarts.getCommission_type()) {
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

                goodshoppingcarts.setRefund_flag(0);
                goodshoppingcarts.setScale_flag(null);
                // The update date is set again here after both branches. This later timestamp is
                // the one that gets stored.
                goodshoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));//本地更新时间
                goodshoppingcarts.setTastes(null);
                goodshoppingcarts.setRemark(null);
                // With no logged-in employee, the line is stored with employee id 0 and no name.
                if (App.getInstance().getEmployee() != null) {
                    goodshoppingcarts.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                    goodshoppingcarts.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                } else {
                    goodshoppingcarts.setEmployee_id(0l);
                    goodshoppingcarts.setEmployee_name(null);
                }

                goodshoppingcarts.setItem_no(null);
                goodshoppingcarts.setRelated_seq(null);
                goodshoppingcarts.setParent_seq(null);
                goodshoppingcarts.setProm_type(0);
                goodshoppingcarts.setProm_id(0l);
                goodshoppingcarts.setAllow_double_discount(0);
                goodshoppingcarts.setGift_enabled(0);
                goodshoppingcarts.setGift_flag(0);
                goodshoppingcarts.setImg_url(null);
                goodshoppingcarts.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));

                // e.onNext is emitted only after the insert succeeds. If anything above throws,
                // onError receives it and the dialog stays open.
                shoppingcartsDao.insertInTx(goodshoppingcarts);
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
                        dialog.dismiss();
                    }

                    // Errors are swallowed silently. The cart is not refreshed and the dialog is
                    // not dismissed.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Loads the child rows of this cart line, meaning rows whose parent_seq equals its id, and
     * hands them to the taste adapter. The line must already be saved: a null id makes longValue()
     * throw.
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
                        adapter.updateView(goodshoppingcartses);
                    }
                });
    }

    /**
     * Hands all cart rows of the current outlet to the activity. The ifclose flag is set only
     * after the subtotal update has run on the main thread.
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
                        v.updateSubtotalAll(goodshoppingcartses);
                        v.ifclose = true;
                    }
                });
    }

    /**
     * Loads the charges attached to a cart line (rows with parent_seq equal to its id). It shows
     * them in the adapter and caches them under the position currentitem in the cart adapter. The
     * two overloads below do the same for the second-screen adapters and for the menu adapter.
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
                        adapter1.setChargingsCache(currentitem, goodshoppingcartses);
                    }
                });
    }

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
                        adapter1.setChargingsCache(currentitem, goodshoppingcartses);
                    }
                });
    }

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
        // The status update, the optional re-registration and the UI refresh all run inside one
        // database transaction on the calling thread. updateData therefore runs before the
        // transaction commits.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                goodshoppingcarts.setServedishes_status(1);
                goodshoppingcarts.setServedishes_time(TimeUtils.date2SALEORDERSString(new Date()));
                shoppingcartsDao.update(goodshoppingcarts);
                // Only in light catering mode 3 are the goods re-registered, using the app's
                // current people amount.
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
                MainActivity.getInstance().updateData();
            }
        });
    }
}
