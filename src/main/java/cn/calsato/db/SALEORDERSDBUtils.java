package cn.calsato.db;
import android.widget.Switch;
import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.ui.activity.MainActivity;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.greendao.rx.RxDao;

/**
 * Handles sale orders in the local database: turns shopping cart entries
 * into sale order items and hands them to the items helper for saving.
 */
public class SALEORDERSDBUtils {
    /**
     * Holds an amount for this shared instance; it is not set anywhere in this class.
     */
    private double waitingtobepayedamount;
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();
    /**
     * Reactive wrapper over the same DAO.
     */
    private RxDao<SALEORDERS, Long> rxsaleordersDao = saleordersDao.rx();

    private static SALEORDERSDBUtils instance;
    /**
     * Lazily creates the single shared instance. The DAO fields are filled at construction, so the
     * App's DAO session must exist before the first call.
     */
    public static SALEORDERSDBUtils getInstance() {
        if (instance == null) {
            synchronized (SALEORDERSDBUtils.class) {
                if (instance == null) {
                    instance = new SALEORDERSDBUtils();
                }
            }
        }
        return instance;
    }

    //保存订单主单及明细
    public void saveSaleorder(
            SALEORDERS saleorder,
            List<SHOPPINGCARTS> shoppingcarts_checked,
            final MainActivity mainActivity,
            final DialogPlus orddetails_dialog,
            final Switch btn_upload) {

        //保存主单
        saleordersDao.insert(saleorder);
        // Reads the header back by its order number to get the id the database assigned on insert.
        // unique() fails if more than one header has this number. If none matches, it returns null
        // and the item loop stops at the first getId().
        SALEORDERS saleorders = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorder.getSale_order_no())).unique();

        //保存明细
        List<SALEORDERITEMS> orditems_list = new ArrayList<>();
        // Builds one item per checked cart row, in list order, after the header has been saved.
        for (int i = 0; i < shoppingcarts_checked.size(); i++) {
            SALEORDERITEMS orditems = new SALEORDERITEMS();
            SHOPPINGCARTS item_insc = shoppingcarts_checked.get(i);
            // A null id lets the database assign a new key when the item is inserted.
            orditems.setId(null);
            // Company and outlet come from the current settings, not from the cart row.
            orditems.setCompany_id(SettingsConstants.company_id);
            orditems.setOutlet_id(SettingsConstants.outlet_id);
            // Links each item to the stored header's id, not to the object passed in, whose id may
            // not be set.
            orditems.setSale_order_id(saleorders.getId());
            orditems.setSale_order_no(saleorders.getSale_order_no());
            orditems.setCategory_id(item_insc.getCategory_id());
            orditems.setCategory_name(item_insc.getCategory_name());
            orditems.setBrand_id(item_insc.getBrand_id());
            orditems.setBrand_name(item_insc.getBrand_name());
            orditems.setSupplier_id(item_insc.getSupplier_id());
            orditems.setSupplier_name(item_insc.getSupplier_name());
            orditems.setProduct_id(item_insc.getProduct_id());
            orditems.setProduct_name(item_insc.getProduct_name());
            orditems.setBarcode(item_insc.getBarcode());
            orditems.setSize(item_insc.getSize());
            orditems.setCust_props(item_insc.getCust_props());
            orditems.setUnit(item_insc.getUnit());
            orditems.setSupply_price(item_insc.getSupply_price());
            orditems.setPrice(item_insc.getPrice());
            orditems.setWholesale_price(item_insc.getWholesale_price());
            orditems.setVip_price(item_insc.getVip_price());
            orditems.setSale_price(item_insc.getSale_price());//实际销售价格
            // The quantity is stored as text by string concatenation, so the item holds the cart
            // quantity's string form.
            orditems.setQty(item_insc.getQty() + "");
            orditems.setDiscount_enabled(item_insc.getDiscount_enabled());
            orditems.setVip_discount_type(item_insc.getVip_discount_type());
            orditems.setCommission_type(item_insc.getCommission_type());
            orditems.setCommission_rate(item_insc.getCommission_rate());
            orditems.setCommission_amount(item_insc.getCommission_amount());
            orditems.setDiscount(item_insc.getDiscount());
            orditems.setPoint_enabled(item_insc.getPoint_enabled());
            orditems.setPoint_rate(item_insc.getPoint_rate());
            // The cart's subtotal is stored under subtotal_price on the item.
            orditems.setSubtotal_price(item_insc.getSubtotal());
            orditems.setSubtotal_points(item_insc.getSubtotal_points());
            orditems.setSubtotal_commission(item_insc.getSubtotal_commission());
            orditems.setRefund_flag(item_insc.getRefund_flag());
            orditems.setScale_flag(item_insc.getScale_flag());
            orditems.setTastes(item_insc.getTastes());
            orditems.setRemark(item_insc.getRemark());
            // A new item starts with nothing refunded. The refund quantity and amount are both the
            // text "0", not taken from the cart.
            orditems.setRefund_qty("0");
            orditems.setEmployee_id(item_insc.getEmployee_id());
            orditems.setEmployee_name(item_insc.getEmployee_name());
            orditems.setItem_no(item_insc.getItem_no());
            // The seq is the 1-based position in shoppingcarts_checked. Parent_seq below points
            // into this numbering, so reordering the list changes both values.
            orditems.setSeq((long) (i + 1));
            // Matches the refund quantity above: no refunded amount on a fresh item.
            orditems.setSubtotal_refund_amount("0");
            orditems.setRelated_seq(item_insc.getRelated_seq());
            // The default for an item with no parent, or with a parent not found in the list.
            orditems.setParent_seq(0L);
            // Maps the cart's parent link from a cart row id to the 1-based seq that row gets in
            // this order. For example, if the carts have ids 17, 42 and 58 and this item's
            // parent_seq is 42, it becomes 2. If no cart in this list has that id, it stays 0. If
            // several carts share the id, the last one wins. getId() is only read once parent_seq
            // is non-null.
            for (int j = 0; j < shoppingcarts_checked.size(); j++) {
                if (item_insc.getParent_seq() != null &&
                        item_insc.getParent_seq().longValue() == shoppingcarts_checked.get(j).getId().longValue()) {
                    orditems.setParent_seq((long) (j + 1));
                }
            }

            orditems.setGift_flag(item_insc.getGift_flag());
            orditems.setGift_enabled(item_insc.getGift_enabled());
            // All items share the header's sale date, so they stay consistent with the order they
            // belong to.
            orditems.setSale_date(saleorder.getSale_date());
            orditems.setImg_url(item_insc.getImg_url());
            orditems.setUpdate_time(item_insc.getUpdate_time());
            orditems.setServedishes_time(item_insc.getServedishes_time());
            orditems.setServedishes_status(item_insc.getServedishes_status());
            orditems.setOrigin_id(item_insc.getOrigin_id());
            orditems.setCust_prop1(item_insc.getCust_prop1());
            orditems.setCust_prop2(item_insc.getCust_prop2());
            orditems.setShared(item_insc.getShared());
            orditems.setMin_purchase_quantity(item_insc.getMin_purchase_quantity());
            orditems.setHave_cust_prop(item_insc.getHave_cust_prop());
            orditems_list.add(orditems);
        }
        // Passes the stored header, not the caller's object, together with the items. An empty
        // cart list still calls save with an empty item list.
        SALEORDERITEMSDBUtils.getInstance().save(saleorders, orditems_list, mainActivity, orddetails_dialog, btn_upload);
    }

    //后厨订单变更，做订单变更通知
    public void saveSaleorder_kitchen_changed_inform(
            SALEORDERS saleorder_px,//作为模板，加工用
            List<SHOPPINGCARTS> shoppingcarts_diff,
            final MainActivity mainActivity,
            final DialogPlus orddetails_dialog,
            final Switch btn_upload) {

        List<SALEORDERITEMS> orditems_list = new ArrayList<>();
        // Builds one item per changed cart row, in list order.
        for (int i = 0; i < shoppingcarts_diff.size(); i++) {
            SALEORDERITEMS orditems = new SALEORDERITEMS();
            SHOPPINGCARTS item_insc = shoppingcarts_diff.get(i);
            orditems.setId(null);
            orditems.setCompany_id(SettingsConstants.company_id);
            orditems.setOutlet_id(SettingsConstants.outlet_id);
            // Only the order number is copied from the template header. Sale_order_id is never set
            // on these items.
            orditems.setSale_order_no(saleorder_px.getSale_order_no());
            orditems.setCategory_id(item_insc.getCategory_id());
            orditems.setCategory_name(item_insc.getCategory_name());
            orditems.setBrand_id(item_insc.getBrand_id());
            orditems.setBrand_name(item_insc.getBrand_name());
            orditems.setSupplier_id(item_insc.getSupplier_id());
            orditems.setSupplier_name(item_insc.getSupplier_name());
            orditems.setProduct_id(item_insc.getProduct_id());
            orditems.setProduct_name(item_insc.getProduct_name());
            orditems.setBarcode(item_insc.getBarcode());
            orditems.setSize(item_insc.getSize());
            orditems.setCust_props(item_insc.getCust_props());
            orditems.setUnit(item_insc.getUnit());
            orditems.setSupply_price(item_insc.getSupply_price());
            orditems.setPrice(item_insc.getPrice());
            orditems.setWholesale_price(item_insc.getWholesale_price());
            orditems.setVip_price(item_insc.getVip_price());
            orditems.setSale_price(item_insc.getSale_price());//实际销售价格
            orditems.setQty(item_insc.getQty() + "");
            orditems.setDiscount_enabled(item_insc.getDiscount_enabled());
            orditems.setVip_discount_type(item_insc.getVip_discount_type());
            orditems.setCommission_type(item_insc.getCommission_type());
            orditems.setCommission_rate(item_insc.getCommission_rate());
            orditems.setCommission_amount(item_insc.getCommission_amount());
            orditems.setDiscount(item_insc.getDiscount());
            orditems.setPoint_enabled(item_insc.getPoint_enabled());
            orditems.setPoint_rate(item_insc.getPoint_rate());
            orditems.setSubtotal_price(item_insc.getSubtotal());
            orditems.setSubtotal_points(item_insc.getSubtotal_points());
            orditems.setSubtotal_commission(item_insc.getSubtotal_commission());
            orditems.setRefund_flag(item_insc.getRefund_flag());
            orditems.setScale_flag(item_insc.getScale_flag());
            orditems.setTastes(item_insc.getTastes());
            orditems.setRemark(item_insc.getRemark());
            orditems.setRefund_qty("0");
            orditems.setEmployee_id(item_insc.getEmployee_id());
            orditems.setEmployee_name(item_insc.getEmployee_name());
            orditems.setItem_no(item_insc.getItem_no());
            // Seq numbers restart at 1 for each change notice, counted over the changed items
            // only.
            orditems.setSeq((long) (i + 1));
            orditems.setSubtotal_refund_amount("0");
            orditems.setRelated_seq(item_insc.getRelated_seq());
            orditems.setParent_seq(0L);
            // Same remapping as in saveSaleorder, but positions are counted within
            // shoppingcarts_diff only. A parent outside the changed items maps to 0.
            for (int j = 0; j < shoppingcarts_diff.size(); j++) {
                if (item_insc.getParent_seq() != null &&
                        item_insc.getParent_seq().longValue() == shoppingcarts_diff.get(j).getId().longValue()) {
                    orditems.setParent_seq((long) (j + 1));
                }
            }

            orditems.setGift_flag(item_insc.getGift_flag());
            orditems.setGift_enabled(item_insc.getGift_enabled());
            // Every changed item takes the template header's sale date rather than a date of its
            // own.
            orditems.setSale_date(saleorder_px.getSale_date());
            orditems.setImg_url(item_insc.getImg_url());
            orditems.setUpdate_time(item_insc.getUpdate_time());
            orditems.setServedishes_time(item_insc.getServedishes_time());
            orditems.setServedishes_status(item_insc.getServedishes_status());
            orditems.setOrigin_id(item_insc.getOrigin_id());
            orditems.setCust_prop1(item_insc.getCust_prop1());
            orditems.setCust_prop2(item_insc.getCust_prop2());
            orditems.setShared(item_insc.getShared());
            orditems.setMin_purchase_quantity(item_insc.getMin_purchase_quantity());
            orditems.setHave_cust_prop(item_insc.getHave_cust_prop());
            orditems_list.add(orditems);
        }
        // Hands the template header and the change items to the items helper for the kitchen
        // notice.
        SALEORDERITEMSDBUtils.getInstance().save_kitchen_changed_inform(
                saleorder_px, orditems_list, mainActivity, orddetails_dialog, btn_upload
        );
    }

    //生成明细后保存点菜单
    public void saveSaleorder_ordermenu(
            SALEORDERS saleorder,
            List<SHOPPINGCARTS> shoppingcarts_checked,
            final MainActivity mainActivity,
            final DialogPlus orddetails_dialog,
            final Switch btn_upload,
            boolean ifupdateordmain) {

        List<SALEORDERITEMS> orditems_list = new ArrayList<>();
        // Builds one item per checked cart row, in list order.
        for (int i = 0; i < shoppingcarts_checked.size(); i++) {
            SALEORDERITEMS orditems = new SALEORDERITEMS();
            SHOPPINGCARTS item_insc = shoppingcarts_checked.get(i);
            orditems.setId(null);
            orditems.setCompany_id(SettingsConstants.company_id);
            orditems.setOutlet_id(SettingsConstants.outlet_id);
            // Uses saleorder.getId() directly, with no insert or re-query first. The caller must
            // pass a header that is already stored, or the items carry whatever id it holds.
            orditems.setSale_order_id(saleorder.getId());
            orditems.setSale_order_no(saleorder.getSale_order_no());
            orditems.setCategory_id(item_insc.getCategory_id());
            orditems.setCategory_name(item_insc.getCategory_name());
            orditems.setBrand_id(item_insc.getBrand_id());
            orditems.setBrand_name(item_insc.getBrand_name());
            orditems.setSupplier_id(item_insc.getSupplier_id());
            orditems.setSupplier_name(item_insc.getSupplier_name());
            orditems.setProduct_id(item_insc.getProduct_id());
            orditems.setProduct_name(item_insc.getProduct_name());
            orditems.setBarcode(item_insc.getBarcode());
            orditems.setSize(item_insc.getSize());
            orditems.setCust_props(item_insc.getCust_props());
            orditems.setUnit(item_insc.getUnit());
            orditems.setSupply_price(item_insc.getSupply_price());
            orditems.setPrice(item_insc.getPrice());
            orditems.setWholesale_price(item_insc.getWholesale_price());
            orditems.setVip_price(item_insc.getVip_price());
            orditems.setSale_price(item_insc.getSale_price());//实际销售价格
            orditems.setQty(item_insc.getQty() + "");
            orditems.setDiscount_enabled(item_insc.getDiscount_enabled());
            orditems.setVip_discount_type(item_insc.getVip_discount_type());
            orditems.setCommission_type(item_insc.getCommission_type());
            orditems.setCommission_rate(item_insc.getCommission_rate());
            orditems.setCommission_amount(item_insc.getCommission_amount());
            orditems.setDiscount(item_insc.getDiscount());
            orditems.setPoint_enabled(item_insc.getPoint_enabled());
            orditems.setPoint_rate(item_insc.getPoint_rate());
            orditems.setSubtotal_price(item_insc.getSubtotal());
            orditems.setSubtotal_points(item_insc.getSubtotal_points());
            orditems.setSubtotal_commission(item_insc.getSubtotal_commission());
            orditems.setRefund_flag(item_insc.getRefund_flag());
            orditems.setScale_flag(item_insc.getScale_flag());
            orditems.setTastes(item_insc.getTastes());
            orditems.setRemark(item_insc.getRemark());
            orditems.setRefund_qty("0");
            orditems.setEmployee_id(item_insc.getEmployee_id());
            orditems.setEmployee_name(item_insc.getEmployee_name());
            orditems.setItem_no(item_insc.getItem_no());
            orditems.setSeq((long) (i + 1));
            orditems.setSubtotal_refund_amount("0");
            orditems.setRelated_seq(item_insc.getRelated_seq());
            orditems.setParent_seq(0L);
            // Same cart-id to seq remapping; a parent not found in this list leaves 0.
            for (int j = 0; j < shoppingcarts_checked.size(); j++) {
                if (item_insc.getParent_seq() != null &&
                        item_insc.getParent_seq().longValue() == shoppingcarts_checked.get(j).getId().longValue()) {
                    orditems.setParent_seq((long) (j + 1));
                }
            }

            orditems.setGift_flag(item_insc.getGift_flag());
            orditems.setGift_enabled(item_insc.getGift_enabled());
            orditems.setSale_date(saleorder.getSale_date());
            orditems.setImg_url(item_insc.getImg_url());
            orditems.setUpdate_time(item_insc.getUpdate_time());
            orditems.setServedishes_time(item_insc.getServedishes_time());
            orditems.setServedishes_status(item_insc.getServedishes_status());
            orditems.setOrigin_id(item_insc.getOrigin_id());
            orditems.setCust_prop1(item_insc.getCust_prop1());
            orditems.setCust_prop2(item_insc.getCust_prop2());
            orditems.setShared(item_insc.getShared());
            orditems.setMin_purchase_quantity(item_insc.getMin_purchase_quantity());
            orditems.setHave_cust_prop(item_insc.getHave_cust_prop());
            orditems_list.add(orditems);
        }
        // ifupdateordmain is passed through unchanged; how it is used is decided in the items
        // helper.
        SALEORDERITEMSDBUtils.getInstance().save_ordermenu(
                saleorder, orditems_list, mainActivity, orddetails_dialog, btn_upload, ifupdateordmain
        );
    }

    //生成明细列表，但不保存
    public void updateselforder_step2(
            SALEORDERS saleorder,
            List<SHOPPINGCARTS> shoppingcarts_checked,
            final MainActivity mainActivity,
            final DialogPlus orddetails_dialog,
            final Switch btn_upload,
            boolean ifupdateordmain) {

        List<SALEORDERITEMS> orditems_list = new ArrayList<>();
        // Builds one item per checked cart row, in list order.
        for (int i = 0; i < shoppingcarts_checked.size(); i++) {
            SALEORDERITEMS orditems = new SALEORDERITEMS();
            SHOPPINGCARTS item_insc = shoppingcarts_checked.get(i);
            orditems.setId(null);
            orditems.setCompany_id(SettingsConstants.company_id);
            orditems.setOutlet_id(SettingsConstants.outlet_id);
            // The id is taken straight from the passed header, as in saveSaleorder_ordermenu.
            orditems.setSale_order_id(saleorder.getId());
            orditems.setSale_order_no(saleorder.getSale_order_no());
            orditems.setCategory_id(item_insc.getCategory_id());
            orditems.setCategory_name(item_insc.getCategory_name());
            orditems.setBrand_id(item_insc.getBrand_id());
            orditems.setBrand_name(item_insc.getBrand_name());
            orditems.setSupplier_id(item_insc.getSupplier_id());
            orditems.setSupplier_name(item_insc.getSupplier_name());
            orditems.setProduct_id(item_insc.getProduct_id());
            orditems.setProduct_name(item_insc.getProduct_name());
            orditems.setBarcode(item_insc.getBarcode());
            orditems.setSize(item_insc.getSize());
            orditems.setCust_props(item_insc.getCust_props());
            orditems.setUnit(item_insc.getUnit());
            orditems.setSupply_price(item_insc.getSupply_price());
            orditems.setPrice(item_insc.getPrice());
            orditems.setWholesale_price(item_insc.getWholesale_price());
            orditems.setVip_price(item_insc.getVip_price());
            orditems.setSale_price(item_insc.getSale_price());//实际销售价格
            orditems.setQty(item_insc.getQty() + "");
            orditems.setDiscount_enabled(item_insc.getDiscount_enabled());
            orditems.setVip_discount_type(item_insc.getVip_discount_type());
            orditems.setCommission_type(item_insc.getCommission_type());
            orditems.setCommission_rate(item_insc.getCommission_rate());
            orditems.setCommission_amount(item_insc.getCommission_amount());
            orditems.setDiscount(item_insc.getDiscount());
            orditems.setPoint_enabled(item_insc.getPoint_enabled());
            orditems.setPoint_rate(item_insc.getPoint_rate());
            orditems.setSubtotal_price(item_insc.getSubtotal());
            orditems.setSubtotal_points(item_insc.getSubtotal_points());
            orditems.setSubtotal_commission(item_insc.getSubtotal_commission());
            orditems.setRefund_flag(item_insc.getRefund_flag());
            orditems.setScale_flag(item_insc.getScale_flag());
            orditems.setTastes(item_insc.getTastes());
            orditems.setRemark(item_insc.getRemark());
            orditems.setRefund_qty("0");
            orditems.setEmployee_id(item_insc.getEmployee_id());
            orditems.setEmployee_name(item_insc.getEmployee_name());
            orditems.setItem_no(item_insc.getItem_no());
            orditems.setSeq((long) (i + 1));
            orditems.setSubtotal_refund_amount("0");
            orditems.setRelated_seq(item_insc.getRelated_seq());
            orditems.setParent_seq(0L);
            // Same parent remapping as the other builders, over shoppingcarts_checked.
            for (int j = 0; j < shoppingcarts_checked.size(); j++) {
                if (item_insc.getParent_seq() != null &&
                        item_insc.getParent_seq().longValue() == shoppingcarts_checked.get(j).getId().longValue()) {
                    orditems.setParent_seq((long) (j + 1));
                }
            }

            orditems.setGift_flag(item_insc.getGift_flag());
            orditems.setGift_enabled(item_insc.getGift_enabled());
            orditems.setSale_date(saleorder.getSale_date());
            orditems.setImg_url(item_insc.getImg_url());
            orditems.setUpdate_time(item_insc.getUpdate_time());
            orditems.setServedishes_time(item_insc.getServedishes_time());
            orditems.setServedishes_status(item_insc.getServedishes_status());
            orditems.setOrigin_id(item_insc.getOrigin_id());
            orditems.setCust_prop1(item_insc.getCust_prop1());
            orditems.setCust_prop2(item_insc.getCust_prop2());
            orditems.setShared(item_insc.getShared());
            orditems.setMin_purchase_quantity(item_insc.getMin_purchase_quantity());
            orditems.setHave_cust_prop(item_insc.getHave_cust_prop());
            // Items are collected into a list that is local to this method.
            orditems_list.add(orditems);
        }
    }

}
