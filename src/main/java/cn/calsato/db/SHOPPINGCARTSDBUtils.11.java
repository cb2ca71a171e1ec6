package cn.calsato.db;

import android.content.Context;
import android.text.TextUtils;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PROMOTIONS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.SerialnumberUtils;
import cn.calsato.utils.TimeUtils;

import com.orhanobut.dialogplus.DialogPlus;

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

/**
 * Turns held orders back into cart rows and turns the current cart into a held order, with
 * parent/child item links kept across the move. All cart rows are read and written through one
 * greenDAO session.
 */
public class SHOPPINGCARTSDBUtils {

    private SHOPPINGCARTSDao shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();

    // 挂单转单
    public void withdrawalstep_turndishes(final Context context, final SALEORDERS saleorder_origin, final SHOPPINGCARTS shoppingcart, final String desk_no_goal, DialogPlus dialog){
        // Wrapped in runInTx so that a failure in any row, or in register_turndishes, rolls back
        // every cart insert and update.
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SALEORDERITEMS> saleorderitemss = saleorder_origin.getSaleorderitems();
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
                    // The order item stores the quantity as a string. Double.valueOf throws on an
                    // empty or non-numeric value, which aborts the whole restore.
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
                    // The promotion is looked up again from the current promotions, not copied
                    // from the order item. An item with no promotion gets allow_double_discount 0.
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
                // Each row is inserted one at a time so greenDAO assigns its Id before the
                // Parent_seq remap below reads getId().
                for(int i = 0;i<shoppingcartss.size();i++){
                    shoppingcartsDao.insert(shoppingcartss.get(i));
                }

                // 处理子项目的ParentSeq
                for(int j = 0;j<saleorderitemss.size();j++){
                    // Parent_seq of an order item points at another item's Seq, but a cart row's
                    // Parent_seq must point at a cart row Id. Ids only exist after the insert
                    // above, so the links are remapped here and written back by the update loop.
                    // This relies on shoppingcartss and saleorderitemss sharing the same index
                    // order.
                    if(saleorderitemss.get(j).getParent_seq()!=0) {
                        for (int l = 0; l < saleorderitemss.size(); l++) {
                            // If no item in this order has a Seq equal to the Parent_seq, the row
                            // keeps the raw order-item value copied in the loop above.
                            if (saleorderitemss.get(j).getParent_seq().longValue() == saleorderitemss.get(l).getSeq().longValue()) {
                                shoppingcartss.get(j).setParent_seq(shoppingcartss.get(l).getId());
                            }
                        }
                    }else{
                        // A Parent_seq of 0 marks a top-level item. It is stored as null because
                        // register_withdrawal finds parents with Parent_seq.isNull().
                        shoppingcartss.get(j).setParent_seq(null);
                    }
                }
                for(int i = 0;i<shoppingcartss.size();i++){
                    shoppingcartsDao.update(shoppingcartss.get(i));
                }
                // Runs inside the same transaction, so the inserted and relinked rows and whatever
                // register_turndishes writes commit or roll back together.
                register_turndishes(shoppingcartss,context,saleorder_origin,shoppingcart,desk_no_goal,dialog);
            }
        });
    }

    // 取单：将挂单商品恢复到购物车
    public void withdrawalsteplastnext(final Context context, final SALEORDERS saleorders, final DialogPlus dialog) {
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
        saveShoppingcarts(shoppingcartss,context,dialog,saleorders);

    }

    /**
     * Order matters. Rows are inserted first to get Ids, then parent links are remapped and
     * updated, and only then is the held order deleted. The global employee, customer, desk and
     * sequence state is restored from the order before the UI refresh.
     */
    public void saveShoppingcarts(final List<SHOPPINGCARTS> shoppingcartss,final Context context, final DialogPlus dialog, final SALEORDERS saleorders){
        for(int i = 0;i<shoppingcartss.size();i++){
            shoppingcartsDao.insert(shoppingcartss.get(i));
        }

        // 子项目
        List<SALEORDERITEMS> saleorderitems = saleorders.getSaleorderitems();
        for(int i = 0; i < saleorderitems.size(); i++){
            // Same remap as in withdrawalstep_turndishes. shoppingcartss must be in the same order
            // as saleorders.getSaleorderitems(), because index i of one list is matched to index i
            // of the other.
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

        for(int i = 0;i<shoppingcartss.size();i++){
            shoppingcartsDao.update(shoppingcartss.get(i));
        }
        // The held order and its items are deleted only after the cart rows exist. A failure
        // before this point leaves the order in place, but cart rows may already have been
        // inserted.
        SALEORDERITEMSDBUtils.getInstance().delete(saleorders.getSaleorderitems());
        SALEORDERSDBUtils.getInstance().deleteSync(saleorders);
        // A null employee or customer on the order clears the current one, so nothing from the
        // previous cart carries over.
        if(saleorders.getEmployee_id()!=null){
            App.getInstance().setEmployee(EMPLOYEESDBUtils.getInstance().getEmployeeSync(saleorders.getEmployee_id()));
        }else{
            App.getInstance().setEmployee(null);
        }
        if(saleorders.getCustomer_code()!=null) {
            App.getInstance().setCustomer(CUSTOMERSDBUtils.getInstance().getCustomerSync(saleorders.getCustomer_code()));
        }else{
            App.getInstance().setCustomer(null);
        }
        App.getInstance().setDeskno(saleorders.getDesk_no());
        App.getInstance().setSequence(saleorders.getSequence());
        App.getInstance().setDesk_status(saleorders.getDesk_status());
        App.getInstance().setIfdeskoccupied(saleorders.getIfdeskoccupied());

        // The Observable only hops to the main thread so that the MainActivity views and the
        // dialog are touched on the UI thread. context must be a MainActivity, or the cast throws.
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
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Only top-level rows of this outlet are read. Each is followed directly by its
                // children, so the row list keeps the order parent, children, parent, children.
                // Rows whose parent is missing are left out.
                final List<SHOPPINGCARTS> shoppingcartss_parent = shoppingcartsDao.queryBuilder()
                        .where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                SHOPPINGCARTSDao.Properties.Parent_seq.isNull()).list();
                List<SHOPPINGCARTS> shoppingcartss_all = new ArrayList<>();
                for(int i = 0;i<shoppingcartss_parent.size();i++){
                    shoppingcartss_all.add(shoppingcartss_parent.get(i));
                    List<SHOPPINGCARTS> shoppingcartss_children = shoppingcartsDao.queryBuilder().where(SHOPPINGCARTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                            ,SHOPPINGCARTSDao.Properties.Parent_seq.eq(shoppingcartss_parent.get(i).getId())).list();
                    shoppingcartss_all.addAll(shoppingcartss_children);
                }

                // 挂单----save
                SALEORDERS saleorders = new SALEORDERS();
                saleorders.setId(null);
                saleorders.setCompany_id(SettingsConstants.company_id);
                saleorders.setOutlet_id(SettingsConstants.outlet_id);
                // sale_order_no
                String rand = new Random().nextInt(99999)+"";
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
                if(App.getInstance().getCustomer()!=null) {
                    saleorders.setCustomer_code(App.getInstance().getCustomer().getCustomer_code());
                    saleorders.setCustomer_id(App.getInstance().getCustomer().getCustomer_id());
                    // 判断sale_type
                    boolean have_discount = false;
                    for(int i = 0; i < shoppingcartss_all.size(); i++){
                        // Any discount other than the exact string "100" counts as discounted. A
                        // null discount throws here.
                        if(!shoppingcartss_all.get(i).getDiscount().equals("100")){
                            have_discount = true;
                        }
                    }
                    boolean have_points_rate = false;
                    for(int i = 0; i < shoppingcartss_all.size(); i++){
                        // Comparing doubleToLongBits works as a "greater than zero" test for
                        // non-negative doubles, because their bit patterns sort in the same order
                        // as their values. A negative value never counts.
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

                // total_amount comes from the on-screen subtotal after promotions, with its first
                // character (the currency sign) dropped. This differs from total_real_amount,
                // which is the sum of the row subtotals. For example, a display of "¥12.50" gives
                // "12.50".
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
                saleorders.setRemark("");
                saleorders.setDesk_no(App.getInstance().getDeskno());
                saleorders.setOrder_type(0);
                saleorders.setTotal_refund_qty("0");
                saleorders.setPrice_type(0);
                // If no sequence has been assigned yet, a new serial number is created and also
                // stored globally, so a later order from the same desk reuses it.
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

                SALEORDERSDBUtils.getInstance().saveSaleorder_withdrawal(saleorders,shoppingcartss_all,mainActivity,saleorder_origin,dialog);
            }
        });
    }
}
