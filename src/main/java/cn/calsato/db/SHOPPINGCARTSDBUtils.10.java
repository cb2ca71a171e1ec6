package cn.calsato.db;

import android.content.Context;
import android.widget.ImageView;

import cn.calsato.App;
import cn.calsato.entity.PROMOTIONS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.utils.TimeUtils;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// Rebuilds shopping cart entries from a sale order's items and saves them inside a database transaction.
public class SHOPPINGCARTSDBUtils {
    /**
     * The DAO comes from the application-wide session, so all three methods write through the same
     * session and their transactions share one connection.
     */
    private SHOPPINGCARTSDao shoppingcartsDao = App.getInstance().getDaoSession().getSHOPPINGCARTSDao();

    public void withdrawalsteplast_ordermenu(final Context context, final SALEORDERS saleorderOrigin, final DialogPlus dialog) {
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Clearing runs inside the same transaction as the save that follows, so if
                // building or saving throws, the delete rolls back and the previous cart survives.
                SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();
                List<SALEORDERITEMS> saleorderitems = saleorderOrigin.getSaleorderitems();
                List<SHOPPINGCARTS> shoppingcartsmenulastList = new ArrayList<SHOPPINGCARTS>();
                // An empty item list yields an empty cart, and in this method the cart has already
                // been cleared. A null list throws and rolls back.
                for (int i = 0; i < saleorderitems.size(); i++) {
                    SALEORDERITEMS saleorderitem = saleorderitems.get(i);

                    SHOPPINGCARTS shoppingcarts = new SHOPPINGCARTS();
                    // The id is left null so the DAO assigns a new key on insert instead of
                    // colliding with the order item's key.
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
                    // The order item's quantity is boxed into a Double for the cart; if the item's
                    // quantity is null, unboxing here throws and the whole transaction rolls back.
                    shoppingcarts.setQty(Double.valueOf(saleorderitem.getQty()));
                    // The cart's subtotal is taken from the item's subtotal_price as it stands,
                    // not recomputed from price and quantity.
                    shoppingcarts.setSubtotal(saleorderitem.getSubtotal_price());
                    shoppingcarts.setPoint_enabled(saleorderitem.getPoint_enabled());
                    shoppingcarts.setPoint_rate(saleorderitem.getPoint_rate());
                    shoppingcarts.setSubtotal_points(saleorderitem.getSubtotal_points());
                    shoppingcarts.setSubtotal_commission(saleorderitem.getSubtotal_commission());
                    shoppingcarts.setRefund_flag(saleorderitem.getRefund_flag());
                    shoppingcarts.setScale_flag(saleorderitem.getScale_flag());
                    // The update date is stamped with the current time at rebuild, while
                    // update_time further down is copied unchanged from the order item.
                    shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                    shoppingcarts.setTastes(saleorderitem.getTastes());
                    shoppingcarts.setRemark(saleorderitem.getRemark());
                    shoppingcarts.setEmployee_id(saleorderitem.getEmployee_id());
                    shoppingcarts.setEmployee_name(saleorderitem.getEmployee_name());
                    shoppingcarts.setItem_no(saleorderitem.getItem_no());
                    shoppingcarts.setRelated_seq(saleorderitem.getRelated_seq());
                    shoppingcarts.setParent_seq(saleorderitem.getParent_seq());

                    // The promotion is looked up by product id converted to a string, using the
                    // current promotion table rather than anything stored on the order item. A
                    // product whose promotion changed since the sale gets today's promotion in the
                    // rebuilt cart.
                    PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(""+saleorderitem.getProduct_id());
                    // With no matching promotion, the promotion type and id are cleared and double
                    // discount is forced to 0, so nothing left over in the new object can mark the
                    // line as promoted.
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
                // The save runs inside this transaction, so the cart rows it writes commit
                // together with the clear above.
                saveShoppingcarts_ordermenu(shoppingcartsmenulastList, context, dialog, saleorderOrigin);
            }
        });
    }

    public void withdrawalsteplastmenu(final Context context, final SALEORDERS saleorderOrigin, final ImageView iv_back_menu) {
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Clearing runs inside the same transaction as the later save; a failure in the
                // loop or the save rolls the delete back and leaves the old cart in place.
                SHOPPINGCARTSDBUtils.getInstance().clearShoppingcarts();
                List<SALEORDERITEMS> saleorderitems = saleorderOrigin.getSaleorderitems();
                List<SHOPPINGCARTS> shoppingcartsmenulastList = new ArrayList<SHOPPINGCARTS>();
                // An empty item list leaves the cart empty after the clear above; a null list
                // throws and rolls back.
                for (int i = 0; i < saleorderitems.size(); i++) {
                    SALEORDERITEMS saleorderitem = saleorderitems.get(i);

                    SHOPPINGCARTS shoppingcarts = new SHOPPINGCARTS();
                    // The id is left null so each cart row is inserted under a fresh key.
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
                    // Boxing the quantity into a Double throws on a null quantity, which aborts
                    // and rolls back the transaction.
                    shoppingcarts.setQty(Double.valueOf(saleorderitem.getQty()));
                    shoppingcarts.setSubtotal(saleorderitem.getSubtotal_price());
                    shoppingcarts.setPoint_enabled(saleorderitem.getPoint_enabled());
                    shoppingcarts.setPoint_rate(saleorderitem.getPoint_rate());
                    shoppingcarts.setSubtotal_points(saleorderitem.getSubtotal_points());
                    shoppingcarts.setSubtotal_commission(saleorderitem.getSubtotal_commission());
                    shoppingcarts.setRefund_flag(saleorderitem.getRefund_flag());
                    shoppingcarts.setScale_flag(saleorderitem.getScale_flag());
                    // The update date gets the current time; update_time below keeps the order
                    // item's value.
                    shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                    shoppingcarts.setTastes(saleorderitem.getTastes());
                    shoppingcarts.setRemark(saleorderitem.getRemark());
                    shoppingcarts.setEmployee_id(saleorderitem.getEmployee_id());
                    shoppingcarts.setEmployee_name(saleorderitem.getEmployee_name());
                    shoppingcarts.setItem_no(saleorderitem.getItem_no());
                    shoppingcarts.setRelated_seq(saleorderitem.getRelated_seq());
                    shoppingcarts.setParent_seq(saleorderitem.getParent_seq());

                    // The promotion is looked up by product id as a string, from the current
                    // promotion table rather than from the order item, so the rebuilt line
                    // reflects today's promotion.
                    PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(""+saleorderitem.getProduct_id());
                    // With no matching promotion, the type and id are nulled and double discount
                    // is set to 0 so the line is treated as unpromoted.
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
                // The save runs inside the same transaction as the clear.
                saveShoppingcartsmenu(shoppingcartsmenulastList, context, saleorderOrigin, iv_back_menu);
            }
        });
    }

    /**
     * Unlike the two methods above, this one never calls clearShoppingcarts first, so the order's
     * items are added to whatever the cart already holds instead of replacing it. Keep that
     * difference if the three copies are ever merged.
     */
    public void withdrawalsteplast_combineorder(final Context context, final SALEORDERS saleorderOrigin, final ImageView iv_back_menu){
        shoppingcartsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SALEORDERITEMS> saleorderitems = saleorderOrigin.getSaleorderitems();
                List<SHOPPINGCARTS> shoppingcartsmenulastList = new ArrayList<SHOPPINGCARTS>();
                // An empty item list adds nothing, and the existing cart is left as it was.
                for (int i = 0; i < saleorderitems.size(); i++) {
                    SALEORDERITEMS saleorderitem = saleorderitems.get(i);

                    SHOPPINGCARTS shoppingcarts = new SHOPPINGCARTS();
                    // The id is left null so inserting cannot collide with rows already in the
                    // cart, which this method does not clear.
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
                    // Boxing the quantity into a Double throws on a null quantity, rolling back
                    // the transaction.
                    shoppingcarts.setQty(Double.valueOf(saleorderitem.getQty()));
                    shoppingcarts.setSubtotal(saleorderitem.getSubtotal_price());
                    shoppingcarts.setPoint_enabled(saleorderitem.getPoint_enabled());
                    shoppingcarts.setPoint_rate(saleorderitem.getPoint_rate());
                    shoppingcarts.setSubtotal_points(saleorderitem.getSubtotal_points());
                    shoppingcarts.setSubtotal_commission(saleorderitem.getSubtotal_commission());
                    shoppingcarts.setRefund_flag(saleorderitem.getRefund_flag());
                    shoppingcarts.setScale_flag(saleorderitem.getScale_flag());
                    // The update date gets the current time; update_time below keeps the order
                    // item's value.
                    shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                    shoppingcarts.setTastes(saleorderitem.getTastes());
                    shoppingcarts.setRemark(saleorderitem.getRemark());
                    shoppingcarts.setEmployee_id(saleorderitem.getEmployee_id());
                    shoppingcarts.setEmployee_name(saleorderitem.getEmployee_name());
                    shoppingcarts.setItem_no(saleorderitem.getItem_no());
                    shoppingcarts.setRelated_seq(saleorderitem.getRelated_seq());
                    shoppingcarts.setParent_seq(saleorderitem.getParent_seq());

                    // The promotion is looked up by product id as a string, from the current
                    // promotion table; the order item's own promotion data is not copied.
                    PROMOTIONS promotion = PROMOTIONSDBUtils.getInstance().getPromotion(""+saleorderitem.getProduct_id());
                    // With no matching promotion, the type and id are nulled and double discount
                    // is set to 0.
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
                // The save runs inside this transaction; the new rows are written alongside any
                // existing cart rows.
                saveShoppingcarts_combineorder(shoppingcartsmenulastList, context, saleorderOrigin, iv_back_menu);
            }
        });
    }

}
