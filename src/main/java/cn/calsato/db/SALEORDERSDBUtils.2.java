package cn.calsato.db;

import android.widget.Switch;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.ui.activity.MainActivity;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a sales order header and its line items from the cart, in three variants: quick
 * open-table, menu save and add-dishes. Each variant passes the stored header and the built item
 * list to SALEORDERITEMSDBUtils for the batch save.
 */
public class SALEORDERSDBUtils {

    /**
     * The DAO is taken from the shared App session when the instance is created, so
     * App.getInstance() must already be set up before this class is constructed.
     */
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

    //快速开单
    public void saveSaleorder_opendesk(SALEORDERS saleorders,List<SHOPPINGCARTS> shoppingCarts,MainActivity mainActivity ,DialogPlus dialog,Switch switch1){
        List<SALEORDERS> list = null;
        // Looks for an existing header with the same order number in the current company and
        // outlet, so that a re-save replaces it instead of leaving a duplicate.
        list = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).list();
        //如果数据库中已有重复订单号，先删除原有订单
        if(list!=null&&list.size()>0){
            // Both the header and its items are deleted by company, outlet and order number before
            // the insert. The deletes skip entity detaching, so session-cached copies of the
            // deleted rows can remain.
            saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).buildDelete().executeDeleteWithoutDetachingEntities();
            // Items are deleted by order number rather than by header id, because the new header
            // gets a new id.
            App.getInstance().getDaoSession().getSALEORDERITEMSDao().queryBuilder().where(SALEORDERITEMSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERITEMSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERITEMSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // The header must be inserted before the items are built, because every item needs its
        // database id.
        saleordersDao.insert(saleorders);
        // The header is read back by order number to get its generated id for sale_order_id. This
        // lookup is not filtered by company or outlet, and unique() throws if more than one row
        // has this order number.
        SALEORDERS saleorders_temp = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();

        SALEORDERITEMS saleorderitems ;
        List<SALEORDERITEMS> saleorderitemsList = new ArrayList<>();
        SHOPPINGCARTS shoppingCart;
        for(int i=0;i<shoppingCarts.size();i++){
            saleorderitems = new SALEORDERITEMS();

            shoppingCart = shoppingCarts.get(i);

            // A null id lets the database assign a fresh key on insert.
            saleorderitems.setId(null);
            saleorderitems.setCompany_id(SettingsConstants.company_id);
            saleorderitems.setOutlet_id(SettingsConstants.outlet_id);
            saleorderitems.setSale_order_id(saleorders_temp.getId());
            saleorderitems.setSale_order_no(saleorders_temp.getSale_order_no());
            saleorderitems.setCategory_id(shoppingCart.getCategory_id());
            saleorderitems.setCategory_name(shoppingCart.getCategory_name());
            saleorderitems.setBrand_id(shoppingCart.getBrand_id());
            saleorderitems.setBrand_name(shoppingCart.getBrand_name());
            saleorderitems.setSupplier_id(shoppingCart.getSupplier_id());
            saleorderitems.setSupplier_name(shoppingCart.getSupplier_name());
            saleorderitems.setProduct_id(shoppingCart.getProduct_id());
            saleorderitems.setProduct_name(shoppingCart.getProduct_name());
            saleorderitems.setBarcode(shoppingCart.getBarcode());
            saleorderitems.setSize(shoppingCart.getSize());
            saleorderitems.setCust_props(shoppingCart.getCust_props());
            saleorderitems.setUnit(shoppingCart.getUnit());
            saleorderitems.setSupply_price(shoppingCart.getSupply_price());
            saleorderitems.setPrice(shoppingCart.getPrice());
            saleorderitems.setWholesale_price(shoppingCart.getWholesale_price());
            saleorderitems.setVip_price(shoppingCart.getVip_price());
            saleorderitems.setSale_price(shoppingCart.getSale_price());
            // Qty is stored as text. String concatenation turns a null cart quantity into "null".
            saleorderitems.setQty(shoppingCart.getQty()+"");
            saleorderitems.setDiscount_enabled(shoppingCart.getDiscount_enabled());
            saleorderitems.setVip_discount_type(shoppingCart.getVip_discount_type());
            saleorderitems.setCommission_type(shoppingCart.getCommission_type());
            saleorderitems.setCommission_rate(shoppingCart.getCommission_rate());
            saleorderitems.setCommission_amount(shoppingCart.getCommission_amount());
            saleorderitems.setDiscount(shoppingCart.getDiscount());
            saleorderitems.setPoint_enabled(shoppingCart.getPoint_enabled());
            saleorderitems.setPoint_rate(shoppingCart.getPoint_rate());
            saleorderitems.setSubtotal_price(shoppingCart.getSubtotal());
            saleorderitems.setSubtotal_points(shoppingCart.getSubtotal_points());
            saleorderitems.setSubtotal_commission(shoppingCart.getSubtotal_commission());
            saleorderitems.setRefund_flag(shoppingCart.getRefund_flag());
            saleorderitems.setScale_flag(shoppingCart.getScale_flag());
            saleorderitems.setTastes(shoppingCart.getTastes());
            saleorderitems.setRemark(shoppingCart.getRemark());
            // A new line starts with nothing refunded. refund_qty and subtotal_refund_amount begin
            // at "0".
            saleorderitems.setRefund_qty("0");
            saleorderitems.setEmployee_id(shoppingCart.getEmployee_id());
            saleorderitems.setEmployee_name(shoppingCart.getEmployee_name());
            saleorderitems.setItem_no(shoppingCart.getItem_no());
            // seq is the 1-based position in the cart list, so the cart's order decides line
            // numbering and parent_seq.
            saleorderitems.setSeq((long)(i+1));
            saleorderitems.setSubtotal_refund_amount("0");
            saleorderitems.setRelated_seq(shoppingCart.getRelated_seq());
            // 0 means "no parent". It stays 0 when parent_seq is null or when no cart row has that
            // id. If several rows matched, the last one would win.
            saleorderitems.setParent_seq(0l);//此处给默认值，判断后再确定
            /*
            判断主数量的副数量，该副数量的parent_seq确定为其主数量的编号
             */
            for(int j=0; j<shoppingCarts.size();j++){
                // Cart rows point to their parent by cart id (getId), but saved items point to
                // their parent by position (seq). The parent's cart id is therefore turned into
                // that row's 1-based index. For example, if the parent sits at index 2, parent_seq
                // becomes 3, which matches the seq that row gets from i+1. getId() is unboxed
                // here, so any cart row with a null id throws as soon as some child's parent_seq
                // is non-null.
                if(shoppingCart.getParent_seq()!=null && shoppingCart.getParent_seq().longValue()== shoppingCarts.get(j).getId().longValue()){
                    saleorderitems.setParent_seq((long)(j+1));
                }
            }

            saleorderitems.setGift_flag(shoppingCart.getGift_flag());
            saleorderitems.setGift_enabled(shoppingCart.getGift_enabled());
            // The sale date comes from the header, not the cart, so every line shares the order's
            // date.
            saleorderitems.setSale_date(saleorders.getSale_date());
            saleorderitems.setImg_url(shoppingCart.getImg_url());
            saleorderitems.setUpdate_time(shoppingCart.getUpdate_time());
            saleorderitems.setServedishes_time(shoppingCart.getServedishes_time());
            saleorderitems.setServedishes_status(shoppingCart.getServedishes_status());
            saleorderitems.setOrigin_id(shoppingCart.getOrigin_id());
            saleorderitems.setCust_prop1(shoppingCart.getCust_prop1());
            saleorderitems.setCust_prop2(shoppingCart.getCust_prop2());
            saleorderitems.setShared(shoppingCart.getShared());
            saleorderitems.setMin_purchase_quantity(shoppingCart.getMin_purchase_quantity());
            saleorderitems.setHave_cust_prop(shoppingCart.getHave_cust_prop());

            saleorderitemsList.add(saleorderitems);
        }
        //批量保存子表
        SALEORDERITEMSDBUtils.getInstance().save_opendesk(saleorders_temp,saleorderitemsList,mainActivity,dialog,switch1);
    }

    //菜单保存订单
    //cat为0时不写入数据库，订单和明细均以null交给子表处理
    public void saveSaleorder_menu(SALEORDERS saleorders,List<SHOPPINGCARTS> shoppingCarts,MainActivity mainActivity ,DialogPlus dialog,Switch switch1,final int cat){
        List<SALEORDERS> list = null;
        SALEORDERS saleorders_temp = null;
        List<SALEORDERITEMS> saleorderitemsList = null;

        // When cat is 0, nothing is queried, deleted or inserted here. saleorders_temp and
        // saleorderitemsList both stay null and are passed on as null.
        if(cat!=0){
            list = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).list();
            //如果数据库中已有重复订单号，先删除原有订单
            if(list!=null&&list.size()>0){
                saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).buildDelete().executeDeleteWithoutDetachingEntities();
                App.getInstance().getDaoSession().getSALEORDERITEMSDao().queryBuilder().where(SALEORDERITEMSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERITEMSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERITEMSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).buildDelete().executeDeleteWithoutDetachingEntities();
            }
            saleordersDao.insert(saleorders);
            // As in the other variants, this id lookup ignores company and outlet, and unique()
            // throws on a duplicate order number.
            saleorders_temp = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();

            SALEORDERITEMS saleorderitems ;
            saleorderitemsList = new ArrayList<>();
            SHOPPINGCARTS shoppingCart;
            for(int i=0;i<shoppingCarts.size();i++){
                saleorderitems = new SALEORDERITEMS();

                shoppingCart = shoppingCarts.get(i);

                saleorderitems.setId(null);
                saleorderitems.setCompany_id(SettingsConstants.company_id);
                saleorderitems.setOutlet_id(SettingsConstants.outlet_id);
                // If the read-back finds no row, saleorders_temp is null and this line throws, but
                // only when the cart is non-empty.
                saleorderitems.setSale_order_id(saleorders_temp.getId());
                saleorderitems.setSale_order_no(saleorders_temp.getSale_order_no());
                saleorderitems.setCategory_id(shoppingCart.getCategory_id());
                saleorderitems.setCategory_name(shoppingCart.getCategory_name());
                saleorderitems.setBrand_id(shoppingCart.getBrand_id());
                saleorderitems.setBrand_name(shoppingCart.getBrand_name());
                saleorderitems.setSupplier_id(shoppingCart.getSupplier_id());
                saleorderitems.setSupplier_name(shoppingCart.getSupplier_name());
                saleorderitems.setProduct_id(shoppingCart.getProduct_id());
                saleorderitems.setProduct_name(shoppingCart.getProduct_name());
                saleorderitems.setBarcode(shoppingCart.getBarcode());
                saleorderitems.setSize(shoppingCart.getSize());
                saleorderitems.setCust_props(shoppingCart.getCust_props());
                saleorderitems.setUnit(shoppingCart.getUnit());
                saleorderitems.setSupply_price(shoppingCart.getSupply_price());
                saleorderitems.setPrice(shoppingCart.getPrice());
                saleorderitems.setWholesale_price(shoppingCart.getWholesale_price());
                saleorderitems.setVip_price(shoppingCart.getVip_price());
                saleorderitems.setSale_price(shoppingCart.getSale_price());
                saleorderitems.setQty(shoppingCart.getQty()+"");
                saleorderitems.setDiscount_enabled(shoppingCart.getDiscount_enabled());
                saleorderitems.setVip_discount_type(shoppingCart.getVip_discount_type());
                saleorderitems.setCommission_type(shoppingCart.getCommission_type());
                saleorderitems.setCommission_rate(shoppingCart.getCommission_rate());
                saleorderitems.setCommission_amount(shoppingCart.getCommission_amount());
                saleorderitems.setDiscount(shoppingCart.getDiscount());
                saleorderitems.setPoint_enabled(shoppingCart.getPoint_enabled());
                saleorderitems.setPoint_rate(shoppingCart.getPoint_rate());
                saleorderitems.setSubtotal_price(shoppingCart.getSubtotal());
                saleorderitems.setSubtotal_points(shoppingCart.getSubtotal_points());
                saleorderitems.setSubtotal_commission(shoppingCart.getSubtotal_commission());
                saleorderitems.setRefund_flag(shoppingCart.getRefund_flag());
                saleorderitems.setScale_flag(shoppingCart.getScale_flag());
                saleorderitems.setTastes(shoppingCart.getTastes());
                saleorderitems.setRemark(shoppingCart.getRemark());
                saleorderitems.setRefund_qty("0");
                saleorderitems.setEmployee_id(shoppingCart.getEmployee_id());
                saleorderitems.setEmployee_name(shoppingCart.getEmployee_name());
                saleorderitems.setItem_no(shoppingCart.getItem_no());
                saleorderitems.setSeq((long)(i+1));
                saleorderitems.setSubtotal_refund_amount("0");
                saleorderitems.setRelated_seq(shoppingCart.getRelated_seq());

                // The default of 0 means "no parent" until the loop below finds the parent's
                // position.
                saleorderitems.setParent_seq(0l);
                /*
                判断主数量的副数量，该副数量的parent_seq确定为其主数量的编号
                 */
                for(int j=0; j<shoppingCarts.size();j++){
                    // This maps a cart-id parent link to the parent's 1-based seq, the same way as
                    // in the open-table save.
                    if(shoppingCart.getParent_seq()!=null && shoppingCart.getParent_seq().longValue()== shoppingCarts.get(j).getId().longValue()){
                        saleorderitems.setParent_seq((long)(j+1));
                    }
                }

                saleorderitems.setGift_flag(shoppingCart.getGift_flag());
                saleorderitems.setGift_enabled(shoppingCart.getGift_enabled());
                saleorderitems.setSale_date(saleorders.getSale_date());
                saleorderitems.setImg_url(shoppingCart.getImg_url());
                saleorderitems.setUpdate_time(shoppingCart.getUpdate_time());
                saleorderitems.setServedishes_time(shoppingCart.getServedishes_time());
                saleorderitems.setServedishes_status(shoppingCart.getServedishes_status());
                saleorderitems.setOrigin_id(shoppingCart.getOrigin_id());
                saleorderitems.setCust_prop1(shoppingCart.getCust_prop1());
                saleorderitems.setCust_prop2(shoppingCart.getCust_prop2());
                saleorderitems.setShared(shoppingCart.getShared());
                saleorderitems.setMin_purchase_quantity(shoppingCart.getMin_purchase_quantity());
                saleorderitems.setHave_cust_prop(shoppingCart.getHave_cust_prop());

                saleorderitemsList.add(saleorderitems);
            }
        }
        //批量保存子表
        SALEORDERITEMSDBUtils.getInstance().save_menu(saleorders_temp,saleorderitemsList,mainActivity,dialog,switch1,cat);
    }

    /*
        加菜保存订单
     */
    public void saveSaleorder_addgoods(SALEORDERS saleorders,List<SHOPPINGCARTS> shoppingCarts,MainActivity mainActivity ,DialogPlus dialog,Switch switch1,boolean isProxying){
        List<SALEORDERS> list = null;
        // The add-dishes save also replaces any stored order with the same number, so the header
        // and items are rewritten in full from the current cart rather than appended.
        list = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).list();
        //如果数据库中已有重复订单号，先删除原有订单
        if(list!=null&&list.size()>0){
            saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).buildDelete().executeDeleteWithoutDetachingEntities();
            App.getInstance().getDaoSession().getSALEORDERITEMSDao().queryBuilder().where(SALEORDERITEMSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERITEMSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERITEMSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        saleordersDao.insert(saleorders);
        // The stored header is fetched by order number alone to get its generated id.
        SALEORDERS saleorders_temp = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();

        SALEORDERITEMS saleorderitems ;
        List<SALEORDERITEMS> saleorderitemsList = new ArrayList<>();
        SHOPPINGCARTS shoppingCart;
        for(int i=0;i<shoppingCarts.size();i++){
            saleorderitems = new SALEORDERITEMS();

            shoppingCart = shoppingCarts.get(i);

            saleorderitems.setId(null);
            saleorderitems.setCompany_id(SettingsConstants.company_id);
            saleorderitems.setOutlet_id(SettingsConstants.outlet_id);
            saleorderitems.setSale_order_id(saleorders_temp.getId());
            saleorderitems.setSale_order_no(saleorders_temp.getSale_order_no());
            saleorderitems.setCategory_id(shoppingCart.getCategory_id());
            saleorderitems.setCategory_name(shoppingCart.getCategory_name());
            saleorderitems.setBrand_id(shoppingCart.getBrand_id());
            saleorderitems.setBrand_name(shoppingCart.getBrand_name());
            saleorderitems.setSupplier_id(shoppingCart.getSupplier_id());
            saleorderitems.setSupplier_name(shoppingCart.getSupplier_name());
            saleorderitems.setProduct_id(shoppingCart.getProduct_id());
            saleorderitems.setProduct_name(shoppingCart.getProduct_name());
            saleorderitems.setBarcode(shoppingCart.getBarcode());
            saleorderitems.setSize(shoppingCart.getSize());
            saleorderitems.setCust_props(shoppingCart.getCust_props());
            saleorderitems.setUnit(shoppingCart.getUnit());
            saleorderitems.setSupply_price(shoppingCart.getSupply_price());
            saleorderitems.setPrice(shoppingCart.getPrice());
            saleorderitems.setWholesale_price(shoppingCart.getWholesale_price());
            saleorderitems.setVip_price(shoppingCart.getVip_price());
            saleorderitems.setSale_price(shoppingCart.getSale_price());
            saleorderitems.setQty(shoppingCart.getQty()+"");
            saleorderitems.setDiscount_enabled(shoppingCart.getDiscount_enabled());
            saleorderitems.setVip_discount_type(shoppingCart.getVip_discount_type());
            saleorderitems.setCommission_type(shoppingCart.getCommission_type());
            saleorderitems.setCommission_rate(shoppingCart.getCommission_rate());
            saleorderitems.setCommission_amount(shoppingCart.getCommission_amount());
            saleorderitems.setDiscount(shoppingCart.getDiscount());
            saleorderitems.setPoint_enabled(shoppingCart.getPoint_enabled());
            saleorderitems.setPoint_rate(shoppingCart.getPoint_rate());
            saleorderitems.setSubtotal_price(shoppingCart.getSubtotal());
            saleorderitems.setSubtotal_points(shoppingCart.getSubtotal_points());
            saleorderitems.setSubtotal_commission(shoppingCart.getSubtotal_commission());
            saleorderitems.setRefund_flag(shoppingCart.getRefund_flag());
            saleorderitems.setScale_flag(shoppingCart.getScale_flag());
            saleorderitems.setTastes(shoppingCart.getTastes());
            saleorderitems.setRemark(shoppingCart.getRemark());
            saleorderitems.setRefund_qty("0");
            saleorderitems.setEmployee_id(shoppingCart.getEmployee_id());
            saleorderitems.setEmployee_name(shoppingCart.getEmployee_name());
            saleorderitems.setItem_no(shoppingCart.getItem_no());
            saleorderitems.setSeq((long)(i+1));
            saleorderitems.setSubtotal_refund_amount("0");
            saleorderitems.setRelated_seq(shoppingCart.getRelated_seq());
            saleorderitems.setParent_seq(0l);//此处给默认值，判断后再确定
            /*
            判断主数量的副数量，该副数量的parent_seq确定为其主数量的编号
             */
            for(int j=0; j<shoppingCarts.size();j++){
                // Converts the parent's cart id to its 1-based position, which matches that row's
                // seq.
                if(shoppingCart.getParent_seq()!=null && shoppingCart.getParent_seq().longValue()== shoppingCarts.get(j).getId().longValue()){
                    saleorderitems.setParent_seq((long)(j+1));
                }
            }

            saleorderitems.setGift_flag(shoppingCart.getGift_flag());
            saleorderitems.setGift_enabled(shoppingCart.getGift_enabled());
            saleorderitems.setSale_date(saleorders.getSale_date());
            saleorderitems.setImg_url(shoppingCart.getImg_url());
            saleorderitems.setUpdate_time(shoppingCart.getUpdate_time());
            saleorderitems.setServedishes_time(shoppingCart.getServedishes_time());
            saleorderitems.setServedishes_status(shoppingCart.getServedishes_status());
            saleorderitems.setOrigin_id(shoppingCart.getOrigin_id());
            saleorderitems.setCust_prop1(shoppingCart.getCust_prop1());
            saleorderitems.setCust_prop2(shoppingCart.getCust_prop2());
            saleorderitems.setShared(shoppingCart.getShared());
            saleorderitems.setMin_purchase_quantity(shoppingCart.getMin_purchase_quantity());
            saleorderitems.setHave_cust_prop(shoppingCart.getHave_cust_prop());
            saleorderitemsList.add(saleorderitems);
        }
        //批量保存子表
        SALEORDERITEMSDBUtils.getInstance().save_addgoods(saleorders_temp,saleorderitemsList,mainActivity,dialog,switch1,isProxying);
    }
}
