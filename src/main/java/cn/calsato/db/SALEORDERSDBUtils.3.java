package cn.calsato.db;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.WithdrawalAdapter;
import cn.calsato.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Data helpers for the SALEORDERS table: saving an order with its item rows, and querying,
 * counting and deleting held orders for the current company, outlet and user.
 */
public class SALEORDERSDBUtils {

    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

    //保存转菜
    public void saveSaleorder_turndishes(final SALEORDERS saleorders, final List<SHOPPINGCARTS> shoppingcarts, final MainActivity context,
                                         final DialogPlus dialog_orderlist, final Switch switch_all_or_onlyprint_turndishesorders,
                                         SALEORDERS old_saleorders, DialogPlus dialog_marketdishes, SHOPPINGCARTS currentMarketItem) {
        // Items go before the order so no item row is left pointing at a deleted order.
        if (old_saleorders != null) {
            SALEORDERITEMSDBUtils.getInstance().delete(old_saleorders.getSaleorderitems());
            deleteSync(old_saleorders);
        }
        List<SALEORDERS> list = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).list();
        // Any row with the same sale_order_no in this company and outlet is removed with its
        // items. Otherwise the unique() lookup after the insert would find two rows.
        if (list != null && list.size() > 0) {
            //删除sale_order_no相同的订单
            saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).buildDelete().executeDeleteWithoutDetachingEntities();
            App.getInstance().getDaoSession().getSALEORDERITEMSDao().queryBuilder().where(SALEORDERITEMSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    SALEORDERITEMSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    SALEORDERITEMSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // The row id is filled in by the insert. The item rows below read it back through the
        // lookup that follows.
        saleordersDao.insert(saleorders);

        //保存以后重新查出刚存进去的订单
        SALEORDERS saleorder = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();
        List<SALEORDERITEMS> saleorderitemsList = new ArrayList<>();
        // Each cart line becomes one item, in cart order.
        for (int i = 0; i < shoppingcarts.size(); i++) {
            SALEORDERITEMS item = new SALEORDERITEMS();
            SHOPPINGCARTS thiscart = shoppingcarts.get(i);
            item.setId(null);
            item.setCompany_id(SettingsConstants.company_id);
            item.setOutlet_id(SettingsConstants.outlet_id);
            item.setSale_order_id(saleorder.getId());
            item.setSale_order_no(saleorder.getSale_order_no());
            item.setCategory_id(thiscart.getCategory_id());
            item.setCategory_name(thiscart.getCategory_name());
            item.setBrand_id(thiscart.getBrand_id());
            item.setBrand_name(thiscart.getBrand_name());
            item.setSupplier_id(thiscart.getSupplier_id());
            item.setSupplier_name(thiscart.getSupplier_name());
            item.setProduct_id(thiscart.getProduct_id());
            item.setProduct_name(thiscart.getProduct_name());
            item.setBarcode(thiscart.getBarcode());
            item.setSize(thiscart.getSize());
            item.setCust_props(thiscart.getCust_props());
            item.setUnit(thiscart.getUnit());
            item.setSupply_price(thiscart.getSupply_price());
            item.setPrice(thiscart.getPrice());
            item.setWholesale_price(thiscart.getWholesale_price());
            item.setVip_price(thiscart.getVip_price());
            item.setSale_price(thiscart.getSale_price());
            // Qty is kept as a string. A numeric cart qty of 2.0 is stored as "2.0".
            item.setQty(thiscart.getQty() + "");
            item.setDiscount_enabled(thiscart.getDiscount_enabled());
            item.setVip_discount_type(thiscart.getVip_discount_type());
            item.setCommission_type(thiscart.getCommission_type());
            item.setCommission_rate(thiscart.getCommission_rate());
            item.setCommission_amount(thiscart.getCommission_amount());
            item.setDiscount(thiscart.getDiscount());
            item.setPoint_enabled(thiscart.getPoint_enabled());
            item.setPoint_rate(thiscart.getPoint_rate());
            item.setSubtotal_price(thiscart.getSubtotal());
            item.setSubtotal_points(thiscart.getSubtotal_points());
            item.setSubtotal_commission(thiscart.getSubtotal_commission());
            item.setRefund_flag(thiscart.getRefund_flag());
            item.setScale_flag(thiscart.getScale_flag());
            item.setTastes(thiscart.getTastes());
            item.setRemark(thiscart.getRemark());
            item.setRefund_qty("0");//退货数（初始化为零）
            item.setEmployee_id(thiscart.getEmployee_id());
            item.setEmployee_name(thiscart.getEmployee_name());
            item.setItem_no(thiscart.getItem_no());
            // Seq is 1-based, following cart position. The third cart line gets seq 3.
            item.setSeq((long) (i + 1));
            item.setSubtotal_refund_amount("0");
            item.setRelated_seq(thiscart.getRelated_seq());
            // Stays 0 when the line has no parent or its parent id is not in this cart.
            item.setParent_seq(0L);
            // Turns the parent's cart id into the parent's 1-based seq. If the parent line with id
            // 57 sits at index 2, the child gets parent_seq 3. If ids repeat, the last match wins.
            for (int j = 0; j < shoppingcarts.size(); j++) {
                if (thiscart.getParent_seq() != null && thiscart.getParent_seq().longValue() == shoppingcarts.get(j).getId().longValue()) {
                    item.setParent_seq(j + 1L);
                }
            }
            item.setGift_flag(thiscart.getGift_flag());
            item.setGift_enabled(thiscart.getGift_enabled());
            item.setSale_date(saleorders.getSale_date());
            item.setImg_url(thiscart.getImg_url());
            item.setUpdate_time(thiscart.getUpdate_time());
            item.setServedishes_time(thiscart.getServedishes_time());
            item.setServedishes_status(thiscart.getServedishes_status());
            item.setOrigin_id(thiscart.getOrigin_id());
            item.setCust_prop1(thiscart.getCust_prop1());
            item.setCust_prop2(thiscart.getCust_prop2());
            item.setShared(thiscart.getShared());
            item.setMin_purchase_quantity(thiscart.getMin_purchase_quantity());
            item.setHave_cust_prop(thiscart.getHave_cust_prop());
            saleorderitemsList.add(item);
        }
        SALEORDERITEMSDBUtils.getInstance().save_turndishes(saleorder, saleorderitemsList, context, dialog_orderlist, switch_all_or_onlyprint_turndishesorders, dialog_marketdishes, shoppingcarts);
    }

    //结账第二步
    public void saveSaleorder_settle(final SALEORDERS saleorders, final List<SHOPPINGCARTS> shoppingcarts, final MainActivity context,
                                     final EditText[] value, final PaymentAdapter paymentAdapter, final boolean ifEnableGiftItems) {
        // Unlike the turn-dishes path, no earlier row with this sale_order_no is removed first.
        // The unique() lookup below therefore depends on the number being new.
        saleordersDao.insert(saleorders);

        //保存以后重新查出刚存进去的订单
        final SALEORDERS sale_order = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();
        List<SALEORDERITEMS> saleorderitemsList = new ArrayList<>();
        for (int i = 0; i < shoppingcarts.size(); i++) {
            SALEORDERITEMS item = new SALEORDERITEMS();
            SHOPPINGCARTS thiscart = shoppingcarts.get(i);
            item.setId(null);
            item.setCompany_id(SettingsConstants.company_id);
            item.setOutlet_id(SettingsConstants.outlet_id);
            item.setSale_order_id(sale_order.getId());
            item.setSale_order_no(sale_order.getSale_order_no());
            item.setCategory_id(thiscart.getCategory_id());
            item.setCategory_name(thiscart.getCategory_name());
            item.setBrand_id(thiscart.getBrand_id());
            item.setBrand_name(thiscart.getBrand_name());
            item.setSupplier_id(thiscart.getSupplier_id());
            item.setSupplier_name(thiscart.getSupplier_name());
            item.setProduct_id(thiscart.getProduct_id());
            item.setProduct_name(thiscart.getProduct_name());
            item.setBarcode(thiscart.getBarcode());
            item.setSize(thiscart.getSize());
            item.setCust_props(thiscart.getCust_props());
            item.setUnit(thiscart.getUnit());
            item.setSupply_price(thiscart.getSupply_price());
            item.setPrice(thiscart.getPrice());
            item.setWholesale_price(thiscart.getWholesale_price());
            item.setVip_price(thiscart.getVip_price());
            item.setSale_price(thiscart.getSale_price());
            item.setQty(thiscart.getQty() + "");
            item.setDiscount_enabled(thiscart.getDiscount_enabled());
            item.setVip_discount_type(thiscart.getVip_discount_type());
            item.setCommission_type(thiscart.getCommission_type());
            item.setCommission_rate(thiscart.getCommission_rate());
            item.setCommission_amount(thiscart.getCommission_amount());
            item.setDiscount(thiscart.getDiscount());
            item.setPoint_enabled(thiscart.getPoint_enabled());
            item.setPoint_rate(thiscart.getPoint_rate());
            item.setSubtotal_price(thiscart.getSubtotal());
            item.setSubtotal_points(thiscart.getSubtotal_points());
            item.setSubtotal_commission(thiscart.getSubtotal_commission());
            item.setRefund_flag(thiscart.getRefund_flag());
            item.setScale_flag(thiscart.getScale_flag());
            item.setTastes(thiscart.getTastes());
            item.setRemark(thiscart.getRemark());
            item.setRefund_qty("0");//退货数（初始化为零）
            item.setEmployee_id(thiscart.getEmployee_id());
            item.setEmployee_name(thiscart.getEmployee_name());
            item.setItem_no(thiscart.getItem_no());
            item.setSeq((long) (i + 1));
            item.setSubtotal_refund_amount("0");
            // Settled items always get related_seq 0, while the turn-dishes path copies it from
            // the cart.
            item.setRelated_seq(0L);
            item.setParent_seq(0L);
            // Same cart-id to 1-based seq mapping as in saveSaleorder_turndishes.
            for (int j = 0; j < shoppingcarts.size(); j++) {
                if (thiscart.getParent_seq() != null && thiscart.getParent_seq().longValue() == shoppingcarts.get(j).getId().longValue()) {
                    item.setParent_seq(j + 1L);
                }
            }
            item.setGift_flag(thiscart.getGift_flag());
            item.setGift_enabled(thiscart.getGift_enabled());
            item.setSale_date(saleorders.getSale_date());
            item.setImg_url(thiscart.getImg_url());
            item.setUpdate_time(thiscart.getUpdate_time());
            item.setServedishes_time(thiscart.getServedishes_time());
            // Every settled item is stored with serve-dishes status 1, whatever the cart says.
            item.setServedishes_status(1);
            item.setOrigin_id(thiscart.getOrigin_id());
            item.setCust_prop1(thiscart.getCust_prop1());
            item.setCust_prop2(thiscart.getCust_prop2());
            item.setShared(thiscart.getShared());
            item.setMin_purchase_quantity(thiscart.getMin_purchase_quantity());
            item.setHave_cust_prop(thiscart.getHave_cust_prop());
            saleorderitemsList.add(item);
        }
        // Stock is lowered before the item rows are saved. Each cart line is a separate call, so a
        // product that appears twice is lowered twice.
        for (int i = 0; i < shoppingcarts.size(); i++) {
            SHOPPINGCARTS shoppingcart = shoppingcarts.get(i);
            //更新STOCKS表中的库存
            STOCKSDBUtils.getInstance().updateStockSellout(shoppingcart.getProduct_id(), shoppingcart.getQty() + "");
        }
        LogUtils.file("结账第二步saveSaleorder_settle方法执行完成 saleorderitems.size()" + saleorderitemsList.size());
        SALEORDERITEMSDBUtils.getInstance().save_settle(saleorderitemsList, context, value, paymentAdapter, saleorders, ifEnableGiftItems);
    }

    //查询挂单
    public void getSaleOrders(final WithdrawalAdapter withdrawalAdapter, final DialogPlus dialog_withdrawal, final Context context) {
        // Held orders are status 0, belong to the logged-in user, have Ifaccepted null or 1, and
        // have DinnigStyle null or 1. The same filter is repeated in the other getSaleOrders,
        // getSaleOrdersCount and deleteSaleOrders, so all four must change together.
        saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id())
        ).whereOr(
                SALEORDERSDao.Properties.Ifaccepted.isNull(),
                SALEORDERSDao.Properties.Ifaccepted.eq(1)
        ).whereOr(
                SALEORDERSDao.Properties.DinnigStyle.isNull(),
                SALEORDERSDao.Properties.DinnigStyle.eq(1)
        ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERS>>() {
            @Override
            public void call(List<SALEORDERS> saleorders) {
                withdrawalAdapter.updateView(saleorders);
                ((MainActivity) context).updateWithdrawalcount();
            }
        });
    }

    /**
     * Callback for the listener form of getSaleOrders. It is called on the main thread.
     */
    public interface GetSaleOrderListener {
        void result(List<SALEORDERS> list);
    }

    /**
     * Same held-order query as above, with the list handed to the listener.
     */
    public void getSaleOrders(final GetSaleOrderListener listener) {
        saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id())
        ).whereOr(
                SALEORDERSDao.Properties.Ifaccepted.isNull(),
                SALEORDERSDao.Properties.Ifaccepted.eq(1)
        ).whereOr(
                SALEORDERSDao.Properties.DinnigStyle.isNull(),
                SALEORDERSDao.Properties.DinnigStyle.eq(1)
        ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERS>>() {
            @Override
            public void call(List<SALEORDERS> list) {
                listener.result(list);
            }
        });
    }

    //查询挂单数量
    public void getSaleOrdersCount(final TextView tv_withdrawalcount) {
        saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id())
        ).whereOr(
                SALEORDERSDao.Properties.Ifaccepted.isNull(),
                SALEORDERSDao.Properties.Ifaccepted.eq(1)
        ).whereOr(
                SALEORDERSDao.Properties.DinnigStyle.isNull(),
                SALEORDERSDao.Properties.DinnigStyle.eq(1)
        ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERS>>() {
            @Override
            public void call(List<SALEORDERS> saleorders) {
                // With no held orders the badge is hidden and its text cleared, so no "0" is
                // shown.
                if (saleorders.size() == 0) {
                    tv_withdrawalcount.setVisibility(View.GONE);
                    tv_withdrawalcount.setText("");
                } else {
                    tv_withdrawalcount.setVisibility(View.VISIBLE);
                    tv_withdrawalcount.setText(saleorders.size() + "");
                }
            }
        });
    }

    //删除挂单
    public void deleteSaleOrders(final DialogPlus dialog_withdrawal, final WithdrawalAdapter withdrawalAdapter, final Context context) {
        // The query and all deletes share one transaction, so the held-order set is read and
        // removed together.
        saleordersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SALEORDERS> saleorders = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id())
                ).whereOr(
                        SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1)
                ).whereOr(
                        SALEORDERSDao.Properties.DinnigStyle.isNull(),
                        SALEORDERSDao.Properties.DinnigStyle.eq(1)
                ).list();
                delete(saleorders, dialog_withdrawal, withdrawalAdapter, context);
            }
        });
    }

    //删除指定挂单
    public void deleteSaleOrders(final SALEORDERS saleorder, final DialogPlus dialog_withdrawal, final WithdrawalAdapter withdrawalAdapter, final Context context) {
        saleordersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                //①需要先删除SaleOrderItems
                SALEORDERITEMSDBUtils.getInstance().delete(saleorder.getSaleorderitems());
                //②需要再删除SaleOrders
                deleteSync(saleorder);
                getSaleOrders(withdrawalAdapter, dialog_withdrawal, context);//这个方法不是同步的
            }
        });
    }

    //根据订单列表删除挂单
    public void delete(List<SALEORDERS> saleorders, final DialogPlus dialog_withdrawal, final WithdrawalAdapter withdrawalAdapter, final Context context) {
        for (int i = 0; i < saleorders.size(); i++) {
            //①需要先删除SaleOrderItems
            SALEORDERITEMSDBUtils.getInstance().delete(saleorders.get(i).getSaleorderitems());
            //②需要再删除SaleOrders
            saleordersDao.delete(saleorders.get(i));
        }

        // With no scheduler set, this emits at once on the calling thread. The UI calls in onNext
        // therefore need the caller to be on the main thread. The emitter never signals
        // completion.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onNext(true);
            }
        }).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                ((MainActivity) context).updateWithdrawalcount();
                dialog_withdrawal.dismiss();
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
     * Deletes only the order row. Callers remove its items first.
     */
    public void deleteSync(SALEORDERS saleorders) {
        saleordersDao.delete(saleorders);
    }
}
