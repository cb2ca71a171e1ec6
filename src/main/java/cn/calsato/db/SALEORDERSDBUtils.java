package cn.calsato.db;
import android.widget.Switch;
import cn.calsato.App;
import cn.calsato.constants.IntentConstants;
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
import cn.calsato.entity.SALEORDERITEMSDao;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.WithdrawalAdapter;
import cn.calsato.utils.LogUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import android.text.TextUtils;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.ui.activity.SaleHistoryActivity;
import cn.calsato.ui.adapter.RefundbybarcodeAdapter;
import cn.calsato.ui.adapter.SaleordersAdapter;
import cn.calsato.ui.adapter.Saleorders_CustomerHistoryAdapter;
import cn.calsato.ui.fragment.CustomerHistoryFragment;
import cn.calsato.ui.fragment.RefundBySaleordernoFragment;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import java.util.Iterator;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivityOptimization;
import cn.calsato.R;
import cn.calsato.bean.RefundbysaleordernoEditBean;
import cn.calsato.event.RefreshCustomerEvent;
import cn.calsato.event.RefreshEmployeeEvent;
import cn.calsato.ui.activity.RefundActivity;
import cn.calsato.ui.activity.RefundQueryFromCustomerActivity;
import cn.calsato.ui.activity.RefundQueryFromMainActivity;
import cn.calsato.ui.activity.RefundQueryFromSaleHistoryActivity;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import java.util.Date;
import java.util.Random;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.utils.StringUtils;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;
import android.widget.ImageView;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.variables.CustomerVars;
import cn.calsato.variables.DesknoVars;
import cn.calsato.widget.dialog.Desk_noDialog;
import com.tencent.bugly.crashreport.CrashReport;
import cn.calsato.ui.adapter.Deskno_LightCatering3Adapter;
import cn.calsato.ui.adapter.Deskno_changedeskAdapter;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.LogUtil;
import org.greenrobot.greendao.query.QueryBuilder;
import cn.calsato.bean.AreaBean;
import cn.calsato.bean.Desk_noBean;
import cn.calsato.ui.adapter.Area_LightCatering3Adapter;
import cn.calsato.ui.adapter.DesknoAdapter;
import cn.calsato.ui.adapter.Deskno_combineorderAdapter;
import cn.calsato.ui.adapter.Deskno_turndishesAdapter;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.net.model.OGoodsGroup;
import cn.calsato.net.model.OGoodsItem;
import cn.calsato.net.model.OGroupItemAttribute;
import cn.calsato.net.model.OGroupItemSpec;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import android.util.Log;
import cn.calsato.net.model.GetAllOrdersModel;
import cn.calsato.net.model.OOrderRefundStatus;
import cn.calsato.net.model.OReminder;
import java.util.HashMap;
import java.util.Map;
import cn.calsato.net.model.MSaleOrder;
import cn.calsato.net.model.MSaleOrderItem;
import cn.calsato.ui.activity.SelfOrderActivity;
import com.orhanobut.hawk.Hawk;
import cn.calsato.net.model.OOrderStatus;
import com.alibaba.fastjson.JSONObject;
import cn.calsato.conndevices.PrintFoodLabelUtils;
import cn.calsato.conndevices.PrintKitchenUtils;
import cn.calsato.utils.PrinterUtils;
import cn.calsato.variables.PrintVars;
import cn.calsato.widget.dialog.RemarkDialog;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.net.Api;
import cn.calsato.net.model.Item;
import cn.calsato.net.model.MgetRefundOrdersModel;
import cn.calsato.net.model.ORefundOrder;
import cn.calsato.widget.popupwindow.TakeoutfoodDetailPopupwindow;
import com.trello.rxlifecycle2.android.ActivityEvent;
import android.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import cn.calsato.net.model.ElemeBaseModel;
import cn.calsato.net.model.GetDeliveryStateRecordModel;
import cn.calsato.ui.adapter.HistorySaleordersAdapter;
import cn.calsato.ui.adapter.Spinner_HistorySaleordersAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.entity.PAYRECORDS;
import java.util.Collections;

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


    /*
    * Writes a sales order header and its line items from the cart, in three variants: quick
    * open-table, menu save and add-dishes. Each variant passes the stored header and the built item
    * list to SALEORDERITEMSDBUtils for the batch save.
    */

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

    /*
    * Data helpers for the SALEORDERS table: saving an order with its item rows, and querying,
    * counting and deleting held orders for the current company, outlet and user.
    */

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

    /**
     * Saves a sale order together with its items, which are built from shopping cart rows. A
     * non-empty sale order number is needed so the stored row can be found again.
     */
    public void saveSaleorder_withdrawal(SALEORDERS saleorder, List<SHOPPINGCARTS> saleorderitems, final MainActivity mainActivity, SALEORDERS withDrawalOrder, DialogPlus mDialogPlus) {
        saleordersDao.insert(saleorder);
        // The order is inserted and then read back by its sale order number, so the items below
        // are linked to the row as it is stored. This relies on Sale_order_no matching exactly one
        // row; greenDAO's unique() throws if it matches more than one and returns null if it
        // matches none.
        SALEORDERS mSaleorders = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorder.getSale_order_no())).unique();
        //子项list
        final List<SALEORDERITEMS> salelist = new ArrayList<>();
        for (int i = 0; i < saleorderitems.size(); i++) {
            SALEORDERITEMS saleorderitemscreate = new SALEORDERITEMS();
            SHOPPINGCARTS shoppingcartscreate = saleorderitems.get(i);
            saleorderitemscreate.setId(null);
            saleorderitemscreate.setCompany_id(SettingsConstants.company_id);
            saleorderitemscreate.setOutlet_id(SettingsConstants.outlet_id);
            saleorderitemscreate.setSale_order_id(mSaleorders.getId());
            saleorderitemscreate.setSale_order_no(mSaleorders.getSale_order_no());
            saleorderitemscreate.setCategory_id(shoppingcartscreate.getCategory_id());
            saleorderitemscreate.setCategory_name(shoppingcartscreate.getCategory_name());
            saleorderitemscreate.setBrand_id(shoppingcartscreate.getBrand_id());
            saleorderitemscreate.setBrand_name(shoppingcartscreate.getBrand_name());
            saleorderitemscreate.setSupplier_id(shoppingcartscreate.getSupplier_id());
            saleorderitemscreate.setSupplier_name(shoppingcartscreate.getSupplier_name());
            saleorderitemscreate.setProduct_id(shoppingcartscreate.getProduct_id());
            saleorderitemscreate.setProduct_name(shoppingcartscreate.getProduct_name());
            saleorderitemscreate.setBarcode(shoppingcartscreate.getBarcode());
            saleorderitemscreate.setSize(shoppingcartscreate.getSize());
            saleorderitemscreate.setCust_props(shoppingcartscreate.getCust_props());
            saleorderitemscreate.setUnit(shoppingcartscreate.getUnit());
            saleorderitemscreate.setSupply_price(shoppingcartscreate.getSupply_price());
            saleorderitemscreate.setPrice(shoppingcartscreate.getPrice());
            saleorderitemscreate.setWholesale_price(shoppingcartscreate.getWholesale_price());
            saleorderitemscreate.setVip_price(shoppingcartscreate.getVip_price());
            saleorderitemscreate.setSale_price(shoppingcartscreate.getSale_price());
            // Items store qty as text, so the cart's numeric qty is converted with string
            // concatenation.
            saleorderitemscreate.setQty(shoppingcartscreate.getQty() + "");
            saleorderitemscreate.setDiscount_enabled(shoppingcartscreate.getDiscount_enabled());
            saleorderitemscreate.setVip_discount_type(shoppingcartscreate.getVip_discount_type());
            saleorderitemscreate.setCommission_type(shoppingcartscreate.getCommission_type());
            saleorderitemscreate.setCommission_rate(shoppingcartscreate.getCommission_rate());
            saleorderitemscreate.setCommission_amount(shoppingcartscreate.getCommission_amount());
            saleorderitemscreate.setDiscount(shoppingcartscreate.getDiscount());
            saleorderitemscreate.setPoint_enabled(shoppingcartscreate.getPoint_enabled());
            saleorderitemscreate.setPoint_rate(shoppingcartscreate.getPoint_rate());
            saleorderitemscreate.setSubtotal_price(shoppingcartscreate.getSubtotal());
            saleorderitemscreate.setSubtotal_points(shoppingcartscreate.getSubtotal_points());
            saleorderitemscreate.setSubtotal_commission(shoppingcartscreate.getSubtotal_commission());
            saleorderitemscreate.setRefund_flag(shoppingcartscreate.getRefund_flag());
            saleorderitemscreate.setScale_flag(shoppingcartscreate.getScale_flag());
            saleorderitemscreate.setTastes(shoppingcartscreate.getTastes());
            saleorderitemscreate.setRemark(shoppingcartscreate.getRemark());
            // A new sale starts with nothing refunded, both in quantity and in amount.
            saleorderitemscreate.setRefund_qty("0");
            saleorderitemscreate.setEmployee_id(shoppingcartscreate.getEmployee_id());
            saleorderitemscreate.setEmployee_name(shoppingcartscreate.getEmployee_name());
            saleorderitemscreate.setItem_no(shoppingcartscreate.getItem_no());
            // Seq is 1-based and follows cart order; the parent_seq mapping below depends on that
            // numbering.
            saleorderitemscreate.setSeq(i + 1l);
            saleorderitemscreate.setSubtotal_refund_amount("0");
            saleorderitemscreate.setRelated_seq(shoppingcartscreate.getRelated_seq());
            saleorderitemscreate.setParent_seq(0l);
            for (int j = 0; j < saleorderitems.size(); j++) {
                // Parent_seq on a cart row holds the cart row id of its parent, but on the saved
                // item it must point at the parent's 1-based seq within this order. So every cart
                // row is scanned, and the position j of the row whose id matches becomes j + 1.
                // For example, if the parent is the third cart row, parent_seq is 3. If nothing
                // matches, or the cart row has no parent, the 0 set above remains. If two rows
                // share the id, the last match wins.
                if (shoppingcartscreate.getParent_seq() != null && shoppingcartscreate.getParent_seq().longValue() == saleorderitems.get(j).getId().longValue()) {
                    saleorderitemscreate.setParent_seq(j + 1l);
                }
            }
            saleorderitemscreate.setGift_flag(shoppingcartscreate.getGift_flag());
            saleorderitemscreate.setGift_enabled(shoppingcartscreate.getGift_enabled());
            // Every item takes its sale date from the order header, not from the cart row, so
            // header and items always agree.
            saleorderitemscreate.setSale_date(saleorder.getSale_date());
            saleorderitemscreate.setImg_url(shoppingcartscreate.getImg_url());
            saleorderitemscreate.setUpdate_time(shoppingcartscreate.getUpdate_time());
            saleorderitemscreate.setServedishes_time(shoppingcartscreate.getServedishes_time());
            saleorderitemscreate.setServedishes_status(shoppingcartscreate.getServedishes_status());
            saleorderitemscreate.setOrigin_id(shoppingcartscreate.getOrigin_id());
            saleorderitemscreate.setCust_prop1(shoppingcartscreate.getCust_prop1());
            saleorderitemscreate.setCust_prop2(shoppingcartscreate.getCust_prop2());
            saleorderitemscreate.setShared(shoppingcartscreate.getShared());
            saleorderitemscreate.setMin_purchase_quantity(shoppingcartscreate.getMin_purchase_quantity());
            saleorderitemscreate.setHave_cust_prop(shoppingcartscreate.getHave_cust_prop());
            salelist.add(saleorderitemscreate);
        }
        // Persisting the items and the follow-up steps for the withdrawal order and dialog are
        // delegated here.
        SALEORDERITEMSDBUtils.getInstance().save_withdrawal(salelist, mainActivity, withDrawalOrder, mDialogPlus);
    }

    /**
     * Lists the current user's completed orders in this company and outlet between two dates,
     * newest first. It then feeds them to the adapter and to the calling screen, based on that
     * screen's type.
     */
    public void getSaleorders_salehistory(final String date_start, String date_end, final SaleordersAdapter mSaleordersAdapter, final Object activity) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(date_start))),
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(date_end)) + 86400 * 1000 - 1000))),
                SALEORDERSDao.Properties.Status.eq(1),
                SALEORDERSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id()))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> saleorders) {
                        // With results, the newest order is selected and, on the sale history
                        // screen, shown in detail.
                        if (saleorders.size() > 0) {
                            mSaleordersAdapter.updateView(saleorders);
                            mSaleordersAdapter.setSelection(0);
                            //如果在销售历史界面，就动态改变销售历史界面的item
                            if (activity instanceof SaleHistoryActivity) {
                                ((SaleHistoryActivity) mSaleordersAdapter.getContext()).updateSaleorders(saleorders);
                                ((SaleHistoryActivity) mSaleordersAdapter.getContext()).updateData(saleorders.get(0));
                            } else if (activity instanceof CustomerHistoryFragment) {
                                ((CustomerHistoryFragment) activity).updateSaleorders(saleorders);
                            }
                        } else {
                            // With no results, only the sale history screen also hides its detail
                            // pane and clears its own list.
                            if (activity instanceof SaleHistoryActivity) {
                                mSaleordersAdapter.updateView(new ArrayList<SALEORDERS>());
                                ((SaleHistoryActivity) mSaleordersAdapter.getContext()).hidedetail();
                                ((SaleHistoryActivity) mSaleordersAdapter.getContext()).updateSaleorders(new ArrayList<SALEORDERS>());
                            } else if (activity instanceof CustomerHistoryFragment) {
                                mSaleordersAdapter.updateView(new ArrayList<SALEORDERS>());
                            }
                        }
                    }
                });
    }

    /**
     * Searches customer history for one customer code. When no order number is given, the date
     * range is not used at all.
     */
    public void getSaleorders_salehistory(String date_start, String date_end, final Saleorders_CustomerHistoryAdapter mSaleordersAdapter, final Object activity, String sale_order_no, String customer_code) {
        //如果销售单编号为空，则手动查询的时候，没有填销售单号
        if (TextUtils.isEmpty(sale_order_no)) {
            // This branch has no date or user filter; it matches every completed order of the
            // customer in this outlet.
            saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    SALEORDERSDao.Properties.Status.eq(1),
                    SALEORDERSDao.Properties.Customer_code.eq(customer_code))
                    .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                            SALEORDERSDao.Properties.Ifaccepted.eq(1),
                            SALEORDERSDao.Properties.Ifaccepted.eq(6))
                    .orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<SALEORDERS>>() {
                        @Override
                        public void call(List<SALEORDERS> saleorders) {
                            if (saleorders.size() > 0) {
                                mSaleordersAdapter.updateView(saleorders);
                                mSaleordersAdapter.setSelection(0);
                                //如果在销售历史界面，就动态改变销售历史界面的item
                                if (activity instanceof SaleHistoryActivity) {
                                    ((SaleHistoryActivity) mSaleordersAdapter.getContext()).updateSaleorders(saleorders);
                                    ((SaleHistoryActivity) mSaleordersAdapter.getContext()).updateData(saleorders.get(0));
                                } else if (activity instanceof CustomerHistoryFragment) {
                                    ((CustomerHistoryFragment) activity).updateSaleorders(saleorders);
                                }
                            } else {
                                // An empty result only shows a toast, and the adapter keeps
                                // whatever it showed before.
                                ToastUtils.showToastShort(cn.calsato.R.string.refund_salehistorynoresult);
                            }
                        }
                    });
        } else {
            // With an order number, the date window, the order number and the customer code must
            // all match.
            saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(date_start))),
                    SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(date_end)) + 86400 * 1000 - 1000))),
                    SALEORDERSDao.Properties.Status.eq(1),
                    SALEORDERSDao.Properties.Sale_order_no.eq(sale_order_no),
                    SALEORDERSDao.Properties.Customer_code.eq(customer_code))
                    .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                            SALEORDERSDao.Properties.Ifaccepted.eq(1),
                            SALEORDERSDao.Properties.Ifaccepted.eq(6))
                    .orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<SALEORDERS>>() {
                        @Override
                        public void call(List<SALEORDERS> saleorders) {
                            if (saleorders.size() > 0) {
                                mSaleordersAdapter.updateView(saleorders);
                                mSaleordersAdapter.setSelection(0);
                                //如果在销售历史界面，就动态改变销售历史界面的item
                                if (activity instanceof SaleHistoryActivity) {
                                    ((SaleHistoryActivity) mSaleordersAdapter.getContext()).updateSaleorders(saleorders);
                                    ((SaleHistoryActivity) mSaleordersAdapter.getContext()).updateData(saleorders.get(0));
                                } else if (activity instanceof CustomerHistoryFragment) {
                                    ((CustomerHistoryFragment) activity).updateSaleorders(saleorders);
                                }
                            } else {
                                ToastUtils.showToastShort(cn.calsato.R.string.refund_salehistorynoresult);
                            }
                        }
                    });
        }
    }

    //退货/退款页，销售单号查询
    public void querysaleorder(String sale_order_no, final RefundBySaleordernoFragment mRefundFragment, final RefundbybarcodeAdapter refundbybarcodeAdapter) {
        //查询本地数据库
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_order_no.eq(sale_order_no),
                SALEORDERSDao.Properties.Status.eq(1))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .rx().unique()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SALEORDERS>() {
                    @Override
                    public void call(SALEORDERS saleorder) {
                        if (saleorder == null) {
                            // The result comes from the local database, so the online-data flag is
                            // cleared on both paths.
                            mRefundFragment.setifonlinedata(false);
                            //清空列表
                            refundbybarcodeAdapter.updateView(new ArrayList<SALEORDERS>());
                            mRefundFragment.refreshui(false);
                            ToastUtils.showToastShort(cn.calsato.R.string.refund_salehistorynoresult);
                        } else {
                            mRefundFragment.setifonlinedata(false);
                            List<SALEORDERS> saleorderslist = new ArrayList<>();
                            saleorderslist.add(saleorder);
                            refundbybarcodeAdapter.updateView(saleorderslist);
                            refundbybarcodeAdapter.setSelection(0);
                            mRefundFragment.refreshui(true);
                            mRefundFragment.updateSaleorder(saleorder);
                            KeyboardUtils.hideSoftInput(mRefundFragment.getActivity());
                            // When the network is off, a tip is shown that the result comes from
                            // local data only.
                            if (!XApi.ifusenetwork) {
                                ToastUtils.showToastShort(cn.calsato.R.string.refundquery_tip);
                            }
                        }
                    }
                });
    }

    //用于销售退货/退款，根据商品条码查询
    public void getSaleOrdersbybarcodeanddate(final String barcode, String date_start, String date_end, final RefundbybarcodeAdapter refundbybarcodeAdapter, final RefundBySaleordernoFragment mRefundFragment) {
        // Filters the orders in the date window down to those with at least one item carrying the
        // given barcode.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(date_start))),
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(date_end)) + 86400 * 1000))),
                SALEORDERSDao.Properties.Status.eq(1))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                .map(new Func1<List<SALEORDERS>, List<SALEORDERS>>() {
                    @Override
                    public List<SALEORDERS> call(List<SALEORDERS> saleorderses) {
                        // The iterator's remove is used so orders can be dropped while looping
                        // over the same list.
                        for (Iterator<SALEORDERS> iterator = saleorderses.iterator(); iterator.hasNext(); ) {
                            SALEORDERS value = iterator.next();
                            List<SALEORDERITEMS> saleorderitems = value.getSaleorderitems();
                            boolean ifhasthisbarcode = false;
                            for (int i = 0; i < saleorderitems.size(); i++) {
                                SALEORDERITEMS mSALEORDERITEMS = saleorderitems.get(i);
                                // Items with a null barcode never match; once one item matches,
                                // the order is kept.
                                if (mSALEORDERITEMS.getBarcode() != null && mSALEORDERITEMS.getBarcode().equals(barcode)) {
                                    ifhasthisbarcode = true;
                                }
                            }
                            if (!ifhasthisbarcode) {
                                iterator.remove();
                            }
                        }
                        return saleorderses;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> saleorderslist) {
                        if (saleorderslist.size() == 0) {
                            mRefundFragment.setifonlinedata(false);
                            //清空列表
                            refundbybarcodeAdapter.updateView(new ArrayList<SALEORDERS>());
                            mRefundFragment.refreshui(false);
                            ToastUtils.showToastShort(cn.calsato.R.string.refund_salehistorynoresult);
                        } else {
                            mRefundFragment.setifonlinedata(false);
                            refundbybarcodeAdapter.updateView(saleorderslist);
                            refundbybarcodeAdapter.setSelection(0);
                            // This branch is reached only for a non-empty list, so the argument is
                            // always true here.
                            mRefundFragment.refreshui(saleorderslist.size() != 0);
                            mRefundFragment.updateSaleorder(saleorderslist.get(0));
                            // The adapter's context is cast to XActivity so the soft keyboard can
                            // be hidden.
                            KeyboardUtils.hideSoftInput((XActivity) refundbybarcodeAdapter.getContext());
                            if (!XApi.ifusenetwork) {
                                ToastUtils.showToastShort(cn.calsato.R.string.refundquery_tip);
                            }
                        }
                    }
                });
    }

    //一次性查询了本地数据库
    public List<SALEORDERS> getSaleordersSync(String sale_order_no) {
        List<SALEORDERS> saleorders = saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Sale_order_no.eq(sale_order_no), SALEORDERSDao.Properties.Status.eq(1))
                .list();
        return saleorders;
    }


    //用于销售退货/退款，根据客户联系方式查询
    public void getSaleOrdersbycustomeranddate(final String customer, final String date_start, String date_end, final RefundbybarcodeAdapter refundbybarcodeAdapter, final RefundBySaleordernoFragment mRefundFragment) {
        // The order query and the customer lookup run inside one database transaction on the
        // calling thread.
        saleordersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<SALEORDERS> saleorderses = saleordersDao.queryBuilder().where(
                        SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.date2SALEORDERSString(TimeUtils.string2SALEHISTORYDate(date_start))),
                        SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(TimeUtils.millis2Date(TimeUtils.date2Millis(TimeUtils.string2SALEHISTORYDate(date_end)) + 86400 * 1000))),
                        SALEORDERSDao.Properties.Status.eq(1))
                        .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                                SALEORDERSDao.Properties.Ifaccepted.eq(1),
                                SALEORDERSDao.Properties.Ifaccepted.eq(6))
                        .orderDesc(SALEORDERSDao.Properties.Sale_date).list();
                // An empty customer list removes every order, which leads to the "no result"
                // branch.
                List<CUSTOMERS> customerses = CUSTOMERSDBUtils.getInstance().getCustomers_RefundQuerySync(customer);
                for (Iterator<SALEORDERS> iterator = saleorderses.iterator(); iterator.hasNext(); ) {
                    //如果不是这里面的，就删掉
                    SALEORDERS value = iterator.next();
                    boolean ifinthiscustomerslist = false;
                    for (int i = 0; i < customerses.size(); i++) {
                        // The customer's code is the receiver of equals, so an order with a null
                        // customer code just fails to match.
                        if (customerses.get(i).getCustomer_code().equals(value.getCustomer_code())) {
                            ifinthiscustomerslist = true;
                        }
                    }
                    if (!ifinthiscustomerslist) {
                        iterator.remove();
                    }
                }
                //在线程中不让更新ui，切回主线程
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object o) {
                                if (saleorderses.size() == 0) {
                                    mRefundFragment.setifonlinedata(false);
                                    //清空列表
                                    refundbybarcodeAdapter.updateView(new ArrayList<SALEORDERS>());
                                    mRefundFragment.refreshui(false);
                                    ToastUtils.showToastShort(cn.calsato.R.string.refund_salehistorynoresult);
                                } else {
                                    // Unlike the other refund searches, this path does not clear
                                    // the online-data flag when results exist.
                                    refundbybarcodeAdapter.updateView(saleorderses);
                                    refundbybarcodeAdapter.setSelection(0);
                                    mRefundFragment.refreshui(saleorderses.size() != 0);
                                    mRefundFragment.updateSaleorder(saleorderses.get(0));
                                    KeyboardUtils.hideSoftInput((XActivity) refundbybarcodeAdapter.getContext());
                                    if (!XApi.ifusenetwork) {
                                        ToastUtils.showToastShort(cn.calsato.R.string.refundquery_tip);
                                    }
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

    /*
    * 销售单的增删改查表的工具类，数据库相关
    */



    /**
     * 保存退货订单
     */
    public void saveSaleorder_refund(Context context, XActivityOptimization xActivity, String payment, final String amountpaid
            , String remark, final String amount, final EditText[] et_inputpayvalue, RefundPaymentAdapter paymentAdapter,
                                     List<SALEORDERITEMS> list_saleorderitems, final SALEORDERS refundOrder, final RefundActivity
                                             refundPopupWindow, List<RefundbysaleordernoEditBean> list_refundbybarcodeeditbean,
                                     Switch s_ifprint) {
        // All database writes below run in one transaction, so the item updates, refund order,
        // refund items and payment records are committed or dropped together.
        saleordersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Whether the original order came from online data is read from the first fragment
                // of whichever refund query screen opened this refund; with any other screen it
                // stays false.
                boolean ifonlinedata = false;
                if (xActivity instanceof RefundQueryFromCustomerActivity) {
                    ifonlinedata = ((RefundBySaleordernoFragment) RefundQueryFromCustomerActivity.fragments.get(0)).isIfonlinedata();
                } else if (xActivity instanceof RefundQueryFromSaleHistoryActivity) {
                    ifonlinedata = ((RefundBySaleordernoFragment) RefundQueryFromSaleHistoryActivity.fragments.get(0))
                            .isIfonlinedata();
                } else if (xActivity instanceof RefundQueryFromMainActivity) {
                    ifonlinedata = ((RefundBySaleordernoFragment) RefundQueryFromMainActivity.fragments.get(0)).isIfonlinedata();

                }

                //更新被退货的SALEORDERITEMS
                for (int i = 0; i < list_saleorderitems.size(); i++) {
                    SALEORDERITEMS saleorderitem = list_saleorderitems.get(i);
                    // The edit beans are matched to sale items by index, so both lists must have
                    // the same length and order.
                    RefundbysaleordernoEditBean refundbysaleordernoEditBean = list_refundbybarcodeeditbean.get(i);//屏幕上可修改的
                    // The running refund quantity and amount are kept as strings; each save adds
                    // the amounts entered on screen to what was refunded before, so several
                    // partial refunds of one line accumulate.
                    saleorderitem.setRefund_qty("" + CalculationUtils.add(Double.valueOf(saleorderitem.getRefund_qty()),
                            Double.valueOf(refundbysaleordernoEditBean.getQuantity())));
                    saleorderitem.setSubtotal_refund_amount("" + CalculationUtils.add(Double.valueOf(saleorderitem.getSubtotal_refund_amount
                            ()), Double.valueOf(refundbysaleordernoEditBean.getAmount())));
                    // Quantities are stored as strings and compared as exact double bit patterns,
                    // so the full-refund flag is set only when the accumulated refund quantity
                    // parses to exactly the sold quantity.
                    if (Double.doubleToLongBits(Double.valueOf(saleorderitem.getQty()).doubleValue()) == Double.doubleToLongBits(Double.valueOf(saleorderitem
                            .getRefund_qty
                            ()).doubleValue())) {
                        saleorderitem.setRefund_flag(1);//全部的退货标志
                    }
                }

                //updateSALEORDERITEMS
                List<SALEORDERS> saleorders = getInstance().getSaleordersSync(refundOrder.getSale_order_no());
                List<SALEORDERITEMS> list_saleorderitems_old = null;
                if (saleorders != null && saleorders.size() != 0) {
                    list_saleorderitems_old = saleorders.get(0).getSaleorderitems();
                }
                // When the original order is found in the local database, its stored items are
                // matched to the refunded items by seq and given the refund totals worked out in
                // the loop above.
                if (list_saleorderitems_old != null) {
                    for (int i = 0; i < list_saleorderitems.size(); i++) {
                        for (int j = 0; j < list_saleorderitems_old.size(); j++) {
                            if (list_saleorderitems.get(i).getSeq().longValue() == list_saleorderitems_old.get(j).getSeq().longValue()) {
                                SALEORDERITEMS list_saleorderitems_appended = list_saleorderitems_old.get(j);//数据里面的
                                SALEORDERITEMS list_saleorderitems_from = list_saleorderitems.get(i);//要退货的
                                RefundbysaleordernoEditBean refundbysaleordernoEditBean = list_refundbybarcodeeditbean.get(i);
                                list_saleorderitems_appended.setRefund_qty(list_saleorderitems_from.getRefund_qty());
                                list_saleorderitems_appended.setSubtotal_refund_amount(list_saleorderitems_from.getSubtotal_refund_amount
                                        ());
                                if (Double.doubleToLongBits(Double.valueOf(list_saleorderitems_appended.getQty()).doubleValue()) == Double
                                        .doubleToLongBits
                                                (Double.valueOf(list_saleorderitems_appended.getRefund_qty()).doubleValue())) {
                                    // The stored item row is written back only when it becomes
                                    // fully refunded; otherwise the new refund totals are set on
                                    // the loaded object but not written here.
                                    list_saleorderitems_appended.setRefund_flag(1);
                                    App.getInstance().getDaoSession().getSALEORDERITEMSDao().update(list_saleorderitems_appended);
                                }

                            }
                        }
                    }
                }
                SALEORDERS refund_order = new SALEORDERS();
                refund_order.setId(null);//自增
                refund_order.setCompany_id(SettingsConstants.company_id);
                refund_order.setOutlet_id(SettingsConstants.outlet_id);
                //单号后缀为5位随机数，不足位数前面补0
                String suffix = "" + new Random().nextInt(99999);
                int needfilllength = 5 - suffix.length();
                for (int i = 0; i < needfilllength; i++) {
                    suffix = "0" + suffix;
                }
                // The refund number is "T", then the millisecond clock, then the five-digit
                // suffix, so two refunds saved in the same millisecond differ only by the random
                // part.
                refund_order.setSale_order_no("T" + System.currentTimeMillis() + suffix);
                refund_order.setUsername(App.getInstance().getUser_2().getUsername());
                refund_order.setEmployee_id(refundOrder.getEmployee_id());//传入进来的销售单
                refund_order.setEmployee_name(refundOrder.getEmployee_name());
                refund_order.setCustomer_code(refundOrder.getCustomer_code());
                refund_order.setCustomer_id(refundOrder.getCustomer_id());//销售会员
                // A sale type of -1 marks this row as a refund order.
                refund_order.setSale_type(-1);//销售类型，退货设置为-1
                double totalqty = 0;
                double total_amount = 0;
                double total_real_amount = 0;//实际付款金额
                double total_qty = 0;
                double total_refund_amount = 0;
                double totalpoints = 0;
                double totalcommission = 0;
                // Screen values are positive and are negated into the refund order, so the refund
                // totals come out negative; for example a screen amount of 12.50 adds -12.50.
                for (int i = 0; i < list_saleorderitems.size(); i++) {
                    total_amount = CalculationUtils.add(total_amount, Double.valueOf(NumberUtils.getContraryNumber
                            (list_refundbybarcodeeditbean.get(i).getAmount())));

                    total_real_amount = CalculationUtils.add(total_real_amount, Double.valueOf(NumberUtils.getContraryNumber(list_refundbybarcodeeditbean.get
                            (i).getAmount
                            ())));
                    total_qty = CalculationUtils.add(total_qty, Double.valueOf(NumberUtils.getContraryNumber(list_refundbybarcodeeditbean.get(i)
                            .getQuantity())));
                    totalqty = CalculationUtils.add(totalqty, Double.valueOf(NumberUtils.getContraryNumber(list_refundbybarcodeeditbean.get(i)
                            .getQuantity())));//用于原始订单
                    total_refund_amount = CalculationUtils.add(total_refund_amount, Double.valueOf(NumberUtils.getContraryNumber(list_refundbybarcodeeditbean.get
                            (i).getAmount())));
                    String point = "0";
                    switch (list_saleorderitems.get(i).getPoint_enabled()) {
                        case 0://不积分
                            point = "0";
                            break;
                        case 1://按积分比例计算
                            // The points for a line are its point rate times the negated refund
                            // amount, so a rate of 0.1 and an amount of 20 give -2 points.
                            point = "" + CalculationUtils.mul(Double.valueOf(list_saleorderitems.get(i).getPoint_rate()).doubleValue(), Double.valueOf(NumberUtils
                                    .getContraryNumber(list_refundbybarcodeeditbean.get(i).getAmount())).doubleValue());
                            break;
                    }
                    // Commission is taken back in proportion to the quantity returned: returning 2
                    // of 5 items with a commission of 10 gives (-2 / 5) * 10 = -4.
                    String commission = "" + CalculationUtils.mul(CalculationUtils.div(Double.valueOf(NumberUtils.getContraryNumber
                            (list_refundbybarcodeeditbean.get(i).getQuantity())).doubleValue(), Double.valueOf(list_saleorderitems.get(i).getQty()).doubleValue())
                            , Double.valueOf(list_saleorderitems.get(i).getSubtotal_commission
                                    ()).doubleValue());
                    totalpoints = CalculationUtils.add(totalpoints, Double.valueOf(point));
                    totalcommission = CalculationUtils.add(totalcommission, Double.valueOf(commission));
                }
                // The order total comes from the amount argument rounded half up to two places,
                // not from the per-line sums above.
                refund_order.setTotal_amount("" + NumberUtils.round2half_up(Double.valueOf(amount)));//需要退货的总金额
                refund_order.setTotal_qty("" + total_qty);
                refund_order.setTotal_points("" + totalpoints);
                refund_order.setTotal_commission("" + totalcommission);
                boolean hascash = false;
                for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                    if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("CASH")) {
                        hascash = true;
                    }
                }
                // With cash among the chosen payments the paid figure is the negated amount
                // tendered; otherwise it is the rounded refund total.
                if (hascash) {
                    refund_order.setPay(NumberUtils.getContraryNumber(amountpaid));
                } else {
                    refund_order.setPay("" + NumberUtils.round2half_up(Double.valueOf(amount)));
                }
                refund_order.setChangex("0.00");
                // Any payment name containing ALIPAY or WEIXIN is stored as that method's fixed
                // refund code; other payment names are stored as given.
                if (payment.contains("ALIPAY")) {
                    refund_order.setPayment("ALIPAY_1");
                } else if (payment.contains("WEIXIN")) {
                    refund_order.setPayment("WEIXIN_1");
                } else {
                    refund_order.setPayment(payment);//选中的
                }
                refund_order.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));//退货日期
                refund_order.setStatus(1);//销售单状态
                refund_order.setUser_id(App.getInstance().getUser_2().getUser_id());
                refund_order.setSettle_status(0);
                refund_order.setSettle_time("");
                refund_order.setRemark(remark);
                refund_order.setDesk_no("");
                refund_order.setOrder_type(1);
                // The refund order holds the returned quantity as a positive number, because
                // total_qty is already negative and is multiplied by -1 again.
                refund_order.setTotal_refund_qty("" + CalculationUtils.mul(total_qty, -1));//退货产品的数量
                // The original order's refund total grows by the quantity returned now, so
                // repeated partial refunds add up on the original order.
                refundOrder.setTotal_refund_qty("" + CalculationUtils.add(Double.valueOf(refundOrder.getTotal_refund_qty()),
                        CalculationUtils.mul(Double.valueOf(totalqty).doubleValue(), -1)));
                refund_order.setRelated_no(refundOrder.getSale_order_no());
                refund_order.setPrice_type(refundOrder.getPrice_type());
                refund_order.setSequence("");
                refund_order.setTotal_refund_amount("" + CalculationUtils.mul(Double.valueOf(amount), -1));//退货所有产品的总金额
                // The amount added to the original order is rounded half up before it is negated
                // back to positive.
                refundOrder.setTotal_refund_amount("" + CalculationUtils.add(Double.valueOf(refundOrder.getTotal_refund_amount()),
                        CalculationUtils.mul(Double.valueOf(NumberUtils.round2half_up(total_refund_amount)).doubleValue(), -1)));
                refund_order.setTotal_real_amount("" + total_real_amount);
                //更新原始订单
                if (!ifonlinedata) {
                    saleordersDao.update(refundOrder);
                }
                saleordersDao.insert(refund_order);
                // The order is read back by its number after the insert so that the row's database
                // id is at hand; each refund item below stores that id as its sale order id.
                SALEORDERS refund_order_real = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq
                        (refund_order.getSale_order_no())).unique();
                //退货订单明细
                List<SALEORDERITEMS> list_refund_items = new ArrayList<>();
                for (int i = 0; i < list_saleorderitems.size(); i++) {
                    SALEORDERITEMS saleorderitem = new SALEORDERITEMS();
                    SALEORDERITEMS sourceorderitem = list_saleorderitems.get(i);
                    RefundbysaleordernoEditBean refundbysaleorderEditBean = list_refundbybarcodeeditbean.get(i);
                    saleorderitem.setId(null);//自增
                    saleorderitem.setCompany_id(SettingsConstants.company_id);
                    saleorderitem.setOutlet_id(SettingsConstants.outlet_id);
                    // Items can only be linked here because the refund order was inserted above,
                    // which gives it its database id.
                    saleorderitem.setSale_order_id(refund_order_real.getId());
                    saleorderitem.setSale_order_no(refund_order_real.getSale_order_no());
                    saleorderitem.setCategory_id(sourceorderitem.getCategory_id());
                    saleorderitem.setCategory_name(sourceorderitem.getCategory_name());
                    saleorderitem.setBrand_id(sourceorderitem.getBrand_id());
                    saleorderitem.setBrand_name(sourceorderitem.getBrand_name());
                    saleorderitem.setSupplier_id(sourceorderitem.getSupplier_id());
                    saleorderitem.setSupplier_name(sourceorderitem.getSupplier_name());
                    saleorderitem.setProduct_id(sourceorderitem.getProduct_id());
                    saleorderitem.setProduct_name(sourceorderitem.getProduct_name());
                    saleorderitem.setBarcode(sourceorderitem.getBarcode());
                    saleorderitem.setSize(sourceorderitem.getSize());
                    saleorderitem.setCust_props(sourceorderitem.getCust_props());
                    saleorderitem.setUnit(sourceorderitem.getUnit());
                    saleorderitem.setSupply_price(sourceorderitem.getSupply_price());
                    saleorderitem.setPrice(sourceorderitem.getPrice());
                    saleorderitem.setWholesale_price(sourceorderitem.getWholesale_price());
                    saleorderitem.setVip_price(sourceorderitem.getVip_price());
                    saleorderitem.setSale_price(sourceorderitem.getSale_price());
                    // Item quantity and subtotal are stored negated, while refund_qty and
                    // subtotal_refund_amount keep the positive values from the screen.
                    saleorderitem.setQty(NumberUtils.getContraryNumber(refundbysaleorderEditBean.getQuantity()));//退货数量
                    saleorderitem.setDiscount_enabled(sourceorderitem.getDiscount_enabled());
                    saleorderitem.setVip_discount_type(sourceorderitem.getVip_discount_type());
                    saleorderitem.setCommission_type(sourceorderitem.getCommission_type());
                    saleorderitem.setCommission_rate(sourceorderitem.getCommission_rate());
                    saleorderitem.setCommission_amount(sourceorderitem.getCommission_amount());
                    saleorderitem.setDiscount(sourceorderitem.getDiscount());
                    saleorderitem.setPoint_enabled(sourceorderitem.getPoint_enabled());
                    saleorderitem.setPoint_rate(sourceorderitem.getPoint_rate());
                    saleorderitem.setSubtotal_price(NumberUtils.getContraryNumber(refundbysaleorderEditBean.getAmount()));
                    //设置反值
                    saleorderitem.setSubtotal_points("" + CalculationUtils.mul(Double.valueOf(NumberUtils.getContraryNumber(refundbysaleorderEditBean
                            .getAmount())).doubleValue(), Double.valueOf(sourceorderitem.getPoint_rate()).doubleValue()));
                    saleorderitem.setSubtotal_commission("" +
                            CalculationUtils.mul(CalculationUtils.div(Double.valueOf(NumberUtils.getContraryNumber(refundbysaleorderEditBean.getQuantity
                                    ())).doubleValue(), Double.valueOf(sourceorderitem.getQty()).doubleValue()), Double.valueOf(sourceorderitem.getSubtotal_commission()).doubleValue()));
                    saleorderitem.setRefund_flag(sourceorderitem.getRefund_flag());
                    saleorderitem.setScale_flag(sourceorderitem.getScale_flag());
                    saleorderitem.setTastes(sourceorderitem.getTastes());
                    // The remark holds the original order number, so each refund item points back
                    // to its sale.
                    saleorderitem.setRemark(sourceorderitem.getSale_order_no());
                    saleorderitem.setRefund_qty(refundbysaleorderEditBean.getQuantity());
                    saleorderitem.setEmployee_id(sourceorderitem.getEmployee_id());
                    saleorderitem.setEmployee_name(sourceorderitem.getEmployee_name());
                    saleorderitem.setItem_no(sourceorderitem.getItem_no());
                    saleorderitem.setSeq(sourceorderitem.getSeq());
                    saleorderitem.setSubtotal_refund_amount(refundbysaleorderEditBean.getAmount());//按键盘输入结果
                    // related_seq keeps the seq of the original line the refund item came from.
                    saleorderitem.setRelated_seq(sourceorderitem.getSeq());
                    saleorderitem.setParent_seq(0l);
                    saleorderitem.setGift_flag(sourceorderitem.getGift_flag());
                    saleorderitem.setGift_enabled(sourceorderitem.getGift_enabled());
                    saleorderitem.setSale_date(refund_order_real.getSale_date());
                    saleorderitem.setImg_url(sourceorderitem.getImg_url());
                    saleorderitem.setUpdate_time(sourceorderitem.getUpdate_time());
                    saleorderitem.setServedishes_time(sourceorderitem.getServedishes_time());
                    saleorderitem.setServedishes_status(sourceorderitem.getServedishes_status());
                    saleorderitem.setOrigin_id(sourceorderitem.getOrigin_id());
                    saleorderitem.setCust_prop1(sourceorderitem.getCust_prop1());
                    saleorderitem.setCust_prop2(sourceorderitem.getCust_prop2());
                    saleorderitem.setShared(sourceorderitem.getShared());
                    saleorderitem.setMin_purchase_quantity(sourceorderitem.getMin_purchase_quantity());
                    saleorderitem.setHave_cust_prop(sourceorderitem.getHave_cust_prop());
                    // 库存处理
                    STOCKSDBUtils.getInstance().updateStockSellout(saleorderitem.getProduct_id(), saleorderitem.getQty());
                    // With point_enabled 0 the line earns no points; with 1 it is the rate times
                    // the negated subtotal; other values keep the value set above.
                    switch (sourceorderitem.getPoint_enabled()) {
                        case 0://不积分
                            saleorderitem.setSubtotal_points("0");
                            break;
                        case 1://按积分比例计算
                            saleorderitem.setSubtotal_points("" + CalculationUtils.mul(Double.valueOf(sourceorderitem.getPoint_rate()).doubleValue(), Double.valueOf(saleorderitem
                                    .getSubtotal_price()).doubleValue()));
                            break;
                    }
                    list_refund_items.add(saleorderitem);
                }
                SALEORDERITEMSDBUtils.getInstance().saveSaleorderitems_refund(list_refund_items);

                //保存退货支付记录
                PAYRECORDSDBUtils.getInstance().savePayrecords_refund(refund_order_real, et_inputpayvalue, paymentAdapter,
                        refundOrder);

                // When printing is off, the cash drawer is opened only if the drawer option is on
                // and the first payment entry is among the checked ones.
                if (s_ifprint.isChecked()) {
                    // The retry count is reset before printing the refund ticket.
                    MainActivity.getInstance().setRetrytimes(5, false);
                    boolean ifusethirdpartyprintsetting = false;
                    MainActivity.getInstance().printTicketrefund(refund_order, list_saleorderitems, App.getInstance()
                            .getCustomer
                                    (), et_inputpayvalue
                            , paymentAdapter, "0.00", ifusethirdpartyprintsetting);
                } else {
                    if (App.getInstance().getCashbox_optionBean().getCashbox() == 1) {
                        if (paymentAdapter.getCheckedrecords().contains(0)) {
                            MainActivity.getInstance().printTicketpopcashbox();
                        }
                    }
                }

                // The current customer and employee are cleared once the refund is saved so the
                // next sale starts without them.
                App.getInstance().setCustomer(null);
                App.getInstance().setEmployee(null);

                // The UI follow-up is sent to the main thread, since this code runs inside the
                // database transaction and touches views, the keyboard and activities.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // When network use is on, the data is uploaded; the local screens
                                // are closed here with a toast only when network use is off.
                                if (XApi.ifusenetwork) {
                                    UploadDBUtils.uploadData(refundPopupWindow);
                                }
                                KeyboardUtils.hideSoftInput(xActivity);
                                if (refundPopupWindow != null && !XApi.ifusenetwork) {
                                    ToastUtils.showToastShort(R.string.refund_refundsucceed);
                                    refundPopupWindow.finish();
                                    KeyboardUtils.hideSoftInput((XActivity) context);
                                    if (xActivity != null) {
                                        // Result code 1005 is returned to the screen that started
                                        // the refund.
                                        xActivity.setResult(IntentConstants.RESULT_CODE_REFUNDSUCCESSFROMREFUND);
                                        xActivity.finish();
                                    }
                                }
                                //call refresh customer name and balance.
                                if (context instanceof MainActivity) {
                                    ((MainActivity) context).updateCustomerNameBalance();
                                    ((MainActivity) context).updateEmployeeName();
                                } else if (context instanceof SaleHistoryActivity) {
                                    // The sale history screen gets its refresh through bus events
                                    // rather than direct calls.
                                    BusProvider.getBus().post(new RefreshCustomerEvent());
                                    BusProvider.getBus().post(new RefreshEmployeeEvent());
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

    /*
    * Builds the shift-summary figures (sales amount, order count, cash-register total with refunds)
    * from SALEORDERS rows and writes them both into a TextView and into static fields of
    * ShiftRecordsPopupWindow. Each figure comes as a live variant bounded by login time and now, and
    * a "query" variant bounded by a stored shift's start and end times.
    */

    public void getsaleamount(final TextView tv_shiftrecords_saleamount) {
        // Live window: only orders of the configured company and outlet with status 1, dated from
        // the login time up to now. The whereOr adds one more AND-ed condition, so an order must
        // also have Ifaccepted null, 1 or 6; the three Ifaccepted options are OR-ed only with each
        // other.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(App.getInstance().getLogintime()),
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                SALEORDERSDao.Properties.Status.eq(1))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list().map(new Func1<List<SALEORDERS>, Double>() {
            @Override
            public Double call(List<SALEORDERS> orders) {
                double amount = 0;
                for (int i = 0; i < orders.size(); i++) {
                    // Total_amount is parsed with Double.valueOf, so a null or non-numeric value
                    // throws inside the map and the subscriber's text is never set. An empty
                    // result leaves the amount at 0.
                    amount = CalculationUtils.add(amount, Double.valueOf(orders.get(i).getTotal_amount()));
                }
                // The unrounded sum is stored for the popup, while the TextView shows the rounded
                // figure; the tag also keeps the unrounded value for later reads.
                ShiftRecordsPopupWindow.saleamount = amount + "";
                return amount;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double amount) {
                tv_shiftrecords_saleamount.setText(String.format(StringUtils.getString(cn.calsato.R.string.shiftrecords_saleamount), NumberUtils.round2half_up(amount) + ""));
                tv_shiftrecords_saleamount.setTag(amount + "");
                // count is only incremented by the live variants, once per finished figure, so the
                // popup can tell when all three live results have arrived. The query variants
                // leave it unchanged.
                ShiftRecordsPopupWindow.count++;
            }
        });
    }

    public void getsaleamountquery(final TextView tv_shiftrecords_saleamount, final SHIFTRECORDS shiftrecords) {
        // Same filter as the live sales query, but bounded by the given shift's start and end
        // times instead of login time and now.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(shiftrecords.getStart_time()),
                SALEORDERSDao.Properties.Sale_date.le(shiftrecords.getEnd_time()),
                SALEORDERSDao.Properties.Status.eq(1))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list().map(new Func1<List<SALEORDERS>, Double>() {
            @Override
            public Double call(List<SALEORDERS> orders) {
                double amount = 0;
                for (int i = 0; i < orders.size(); i++) {
                    amount = CalculationUtils.add(amount, Double.valueOf(orders.get(i).getTotal_amount()));
                }
                ShiftRecordsPopupWindow.saleamount = amount + "";
                return amount;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double amount) {
                // Unlike the live variant, the amount shown here is the raw double, not passed
                // through round2half_up.
                tv_shiftrecords_saleamount.setText(String.format(StringUtils.getString(cn.calsato.R.string.shiftrecords_saleamount), "" + amount));
                tv_shiftrecords_saleamount.setTag(amount + "");
            }
        });
    }

    /**
     * Counts qualifying orders in the live window; no map step is needed because only the list
     * size is used.
     */
    public void getvendition(final TextView tv_shiftrecords_vendition) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(App.getInstance().getLogintime()),
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                SALEORDERSDao.Properties.Status.eq(1))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> orders) {
                        // The count is also kept as a string in the popup's static field,
                        // overwriting any earlier value from either variant.
                        ShiftRecordsPopupWindow.vendition = orders.size() + "";
                        tv_shiftrecords_vendition.setText(String.format(StringUtils.getString(cn.calsato.R.string.shiftrecords_vendition), orders.size() + ""));
                        ShiftRecordsPopupWindow.count++;
                    }
                });
    }

    /**
     * Shift-bounded order count; writes the same static field as the live count but does not touch
     * count.
     */
    public void getvenditionquery(final TextView tv_shiftrecords_vendition, SHIFTRECORDS shiftrecords) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(shiftrecords.getStart_time()),
                SALEORDERSDao.Properties.Sale_date.le(shiftrecords.getEnd_time()),
                SALEORDERSDao.Properties.Status.eq(1))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SALEORDERS>>() {
                    @Override
                    public void call(List<SALEORDERS> orders) {
                        ShiftRecordsPopupWindow.vendition = orders.size() + "";
                        tv_shiftrecords_vendition.setText(String.format(StringUtils.getString(cn.calsato.R.string.shiftrecords_vendition), orders.size() + ""));
                    }
                });
    }

    /**
     * Sums all qualifying orders into the register total and, separately, counts and sums refunds
     * for orders whose type is 1.
     */
    public void getcashregistertotal(final TextView tv_shiftrecords_cashregistertotal) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(App.getInstance().getLogintime()),
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEORDERSString(new Date())),
                SALEORDERSDao.Properties.Status.eq(1))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list().map(new Func1<List<SALEORDERS>, String>() {
            @Override
            public String call(List<SALEORDERS> orders) {
                double amount = 0;
                int refundquantity = 0;
                double refundamount = 0;
                for (int i = 0; i < orders.size(); i++) {
                    amount = CalculationUtils.add(amount, Double.valueOf(orders.get(i).getTotal_amount()));
                    // Refund orders are still added to amount above; refunds are reported
                    // alongside the total, not subtracted from it.
                    if (orders.get(i).getOrder_type() == 1) {
                        refundquantity++;
                        // Only orders with type 1 read Total_refund_amount, so that value needs to
                        // parse only for those rows. For example, orders of 10.00 (type 0) and
                        // 5.00 (type 1, refund 5.00) give total 15.0, 1 refund, refund amount 5.0.
                        refundamount = CalculationUtils.add(refundamount, Double.valueOf(orders.get(i).getTotal_refund_amount()));
                    }
                }
                // The popup fields hold unrounded values, while the returned text uses
                // round2half_up for both sums.
                ShiftRecordsPopupWindow.cashregistertotal = amount + "";
                ShiftRecordsPopupWindow.refundquantity = refundquantity + "";
                ShiftRecordsPopupWindow.refundamount = refundamount + "";
                // The format string must take three %s arguments in this order: total, refund
                // count, refund amount.
                return String.format(StringUtils.getString(cn.calsato.R.string.shiftrecords_cashregistertotal), NumberUtils.round2half_up(amount) + "", refundquantity + "", NumberUtils.round2half_up(refundamount) + "");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String string) {
                tv_shiftrecords_cashregistertotal.setText(string);
                ShiftRecordsPopupWindow.count++;
            }
        });
    }

    /**
     * Shift-bounded version of the register total; same arithmetic and static fields, without
     * incrementing count.
     */
    public void getcashregistertotalquery(final TextView tv_shiftrecords_cashregistertotal, SHIFTRECORDS shiftrecords) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_date.ge(shiftrecords.getStart_time()),
                SALEORDERSDao.Properties.Sale_date.le(shiftrecords.getEnd_time()),
                SALEORDERSDao.Properties.Status.eq(1))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1),
                        SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .orderDesc(SALEORDERSDao.Properties.Sale_date)
                .rx().list().map(new Func1<List<SALEORDERS>, String>() {
            @Override
            public String call(List<SALEORDERS> orders) {
                double amount = 0;
                int refundquantity = 0;
                double refundamount = 0;
                for (int i = 0; i < orders.size(); i++) {
                    amount = CalculationUtils.add(amount, Double.valueOf(orders.get(i).getTotal_amount()));
                    if (orders.get(i).getOrder_type() == 1) {
                        refundquantity++;
                        refundamount = CalculationUtils.add(refundamount, Double.valueOf(orders.get(i).getTotal_refund_amount()));
                    }
                }
                ShiftRecordsPopupWindow.cashregistertotal = amount + "";
                ShiftRecordsPopupWindow.refundquantity = refundquantity + "";
                ShiftRecordsPopupWindow.refundamount = refundamount + "";
                return String.format(StringUtils.getString(cn.calsato.R.string.shiftrecords_cashregistertotal), NumberUtils.round2half_up(amount) + "", refundquantity + "", NumberUtils.round2half_up(refundamount) + "");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String string) {
                tv_shiftrecords_cashregistertotal.setText(string);
            }
        });
    }

	/**
	 *
     * 计次消费
     * 直接按计次卡的数据开单，生成一条订单和一条订单明细，扣除余额并保存消费记录
     */
    public void consumption(final GetTimecardProductsModel.DataBean.TimeCardProductsBean timecard_product, final CUSTOMERS customer, final Switch sb_ifprint, final String id, final List<SaveTimecardProductsModel.DataBean.TimeCardProductsBean> time_card_products) {
        // Every step runs in one database transaction, so an exception in any of them, including
        // in stock, customer or pay record saving, rolls back the order and the item inserted
        // before it.
        saleordersDao.getSession().runInTx(new Runnable() {
			
			@Override
			public void run() {
//				1.获取商品信息
				PRODUCTS product=App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),PRODUCTSDao.Properties.Product_id.eq(timecard_product.getProduct_id()),PRODUCTSDao.Properties.Del_flag.eq(0),PRODUCTSDao.Properties.Active.eq("ON")).unique();
				
//				2.插入1条saleorders数据
				SALEORDERS saleorder=new SALEORDERS();
//				首先是序列自增长的列，插入null即可
				saleorder.setId(null);
				saleorder.setCompany_id(SettingsConstants.company_id);
				saleorder.setOutlet_id(SettingsConstants.outlet_id);
				
				// The suffix is a random value in 0..99998, left-padded with zeros to exactly five
				// digits; for example 42 becomes "00042".
				String order_no_suffix=""+new Random().nextInt(99999);
				int order_no_suffix_length=order_no_suffix.length();
				for(int i=0;i<5-order_no_suffix_length;i++){
					order_no_suffix="0"+order_no_suffix;
				}
				// The order number is "C", then the current epoch milliseconds, then the
				// five-digit suffix, so two orders made in the same millisecond collide only if
				// their random suffixes also match.
				saleorder.setSale_order_no("C"+System.currentTimeMillis()+order_no_suffix);
				saleorder.setUsername(App.getInstance().getUser_2().getUsername());
				if(App.getInstance().getEmployee()!=null){
					saleorder.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
					saleorder.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
				}
				if(customer!=null){
					saleorder.setCustomer_code(customer.getCustomer_code());
					saleorder.setCustomer_id(customer.getCustomer_id());
				}
				/*
				 * 这个计次订单的最大的不同之处就在于saletype要改成-1
				 */
				saleorder.setSale_type(-1);
				// The order total and the paid amount both equal the card's deduction amount, and
				// the quantity equals the number of deducted uses.
				saleorder.setTotal_amount("" + timecard_product.getDeduction_amount());
				saleorder.setTotal_qty(""+timecard_product.getDeduction_times());
				/*
				 * 计算积分，要看商品的积分设置
				 */
				String total_points=null;
				// A product with a point setting other than 0 or 1 leaves total_points null, and
				// line 122 then stores the text "null".
				switch (product.getPoint_enabled()) {
					case 0:
//						没有积分
						total_points="0";
						break;
					case 1:
//						按照销售额计分
						total_points=""+CalculationUtils.mul(Double.valueOf(product.getPoint_rate()), Double.valueOf(saleorder.getTotal_amount()));
						break;
					default:
						break;
				}
				
//				佣金
				String total_commission=null;
				// Any commission type that no case matches leaves total_commission null, and line
				// 123 then stores the text "null".
				switch (product.getCommission_type()) {
					case 0:
						total_commission="0";
						break;
					case 1:
//						按份提成是1，按销售额提成是2.
						total_commission=""+CalculationUtils.mul(Double.valueOf(product.getCommission_amount()), Double.valueOf(saleorder.getTotal_qty()));
						break;
					case 2:
						// Types 2 and 6 take a percentage of the amount; for example, a rate of 10
						// on 50 gives 50 * 10 / 100 = 5.
						total_commission=""+CalculationUtils.div(CalculationUtils.mul(Double.valueOf(saleorder.getTotal_amount()),Double.valueOf(product.getCommission_rate())),100D);
						break;
					case 6:
						total_commission=""+CalculationUtils.div(CalculationUtils.mul(Double.valueOf(saleorder.getTotal_amount()),Double.valueOf(product.getCommission_rate())),100D);
						break;
					default:
						break;
				}
				saleorder.setTotal_points(""+total_points);
				saleorder.setTotal_commission(""+total_commission);
				
				saleorder.setPay(""+timecard_product.getDeduction_amount());
				saleorder.setChangex("0.00");
				saleorder.setPayment("BALANCE");
				saleorder.setSale_date(TimeUtils.date2SALEORDERSString(new Date()));
				saleorder.setStatus(1);

				saleorder.setUser_id(App.getInstance().getUser_2().getUser_id());
				saleorder.setSettle_status(0);
				saleorder.setSettle_time("");
				saleorder.setRemark("");
				saleorder.setDesk_no("");
				saleorder.setOrder_type(0);
				saleorder.setTotal_refund_qty("0");
				saleorder.setPrice_type(0);
				saleorder.setSequence("");
				saleorder.setTotal_refund_amount("0.00");
				saleorder.setTotal_real_amount(""+timecard_product.getDeduction_amount());
				saleordersDao.insert(saleorder);
				
				// The row is read back by its order number to get the id the database assigned,
				// and this read relies on that number being unique; if it matched two rows,
				// unique() would throw inside the transaction.
				SALEORDERS sale_order_insert=saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorder.getSale_order_no())).unique();
				
//				3.插入1条saleorderitems数据
				SALEORDERITEMS saleorderitems=new SALEORDERITEMS();
				saleorderitems.setId(null);
				saleorderitems.setCompany_id(SettingsConstants.company_id);
				saleorderitems.setOutlet_id(SettingsConstants.outlet_id);
				saleorderitems.setSale_order_id(sale_order_insert.getId());
				saleorderitems.setSale_order_no(sale_order_insert.getSale_order_no());
				saleorderitems.setCategory_id(product.getCategory_id());
				saleorderitems.setCategory_name(product.getCategory_name());
				saleorderitems.setBrand_id(product.getBrand_id());
				saleorderitems.setBrand_name(product.getBrand_name());
				saleorderitems.setSupplier_id(product.getSupplier_id());
				saleorderitems.setSupplier_name(product.getSupplier_name());
				saleorderitems.setProduct_id(product.getProduct_id());
				saleorderitems.setProduct_name(product.getProduct_name());
				saleorderitems.setBarcode(product.getBarcode());
				saleorderitems.setSize(product.getSize());
				saleorderitems.setCust_props(product.getCust_props());
				saleorderitems.setUnit(product.getUnit());
				saleorderitems.setSupply_price(product.getSupply_price());
				saleorderitems.setPrice(product.getPrice());
				saleorderitems.setWholesale_price(product.getWholesale_price());
				saleorderitems.setVip_price(product.getVip_price());
				/*
				 * 售价取计次卡的单价
				 */
				saleorderitems.setSale_price(""+timecard_product.getUnit_price());
				/*
				 * 数量就是扣除的次数
				 */
				saleorderitems.setQty(sale_order_insert.getTotal_qty());
				saleorderitems.setDiscount_enabled(product.getDiscount_enabled());
				saleorderitems.setVip_discount_type(product.getVip_discount_type());
				saleorderitems.setCommission_type(product.getCommission_type());
				saleorderitems.setCommission_rate(product.getCommission_rate());
				saleorderitems.setCommission_amount(product.getCommission_amount());
//				按单价和原价反算出的折扣
				saleorderitems.setDiscount(""+NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(timecard_product.getUnit_price(),Double.valueOf(product.getPrice())),100D)));
				
				saleorderitems.setPoint_enabled(product.getPoint_enabled());
				//原价积分率
				saleorderitems.setPoint_rate(""+product.getPoint_rate());
				saleorderitems.setSubtotal_price(sale_order_insert.getTotal_amount());
				saleorderitems.setSubtotal_points(sale_order_insert.getTotal_points());
				saleorderitems.setSubtotal_commission(sale_order_insert.getTotal_commission());
				
				saleorderitems.setRefund_flag(0);
				saleorderitems.setScale_flag(product.getScale_flag());
				saleorderitems.setTastes(null);
				saleorderitems.setRemark(null);
				saleorderitems.setRefund_qty("0");
				saleorderitems.setEmployee_id(null);
				saleorderitems.setEmployee_name(null);
				saleorderitems.setItem_no(product.getItem_no());
				/*
				 * 只有这一个商品，SEQ为1
				 */
				saleorderitems.setSeq(1L);
				saleorderitems.setSubtotal_refund_amount("0");
				saleorderitems.setRelated_seq(0L);
				saleorderitems.setParent_seq(0L);
				saleorderitems.setGift_flag(0);
				saleorderitems.setGift_enabled(product.getGift_enabled());
				saleorderitems.setSale_date(sale_order_insert.getSale_date());
				
				saleorderitems.setImg_url(product.getImg_url());
				saleorderitems.setUpdate_time(product.getUpdate_time());
				saleorderitems.setCust_prop1(product.getCust_prop1());
				saleorderitems.setCust_prop2(product.getCust_prop2());
				saleorderitems.setShared(product.getShared());
				saleorderitems.setMin_purchase_quantity(product.getMin_purchase_quantity());
				saleorderitems.setHave_cust_prop(product.getHave_cust_prop());

                //更新库存

                STOCKSDBUtils.getInstance().updateStockSellout(saleorderitems.getProduct_id(), saleorderitems.getQty());
                App.getInstance().getDaoSession().getSALEORDERITEMSDao().insert(saleorderitems);


//			4.扣除用户余额
                customer.setTc_balance("" +  CalculationUtils.sub(Double.valueOf(customer.getTc_balance()),Double.valueOf(timecard_product.getDeduction_amount())));

//			5.保存用户的余额
                CUSTOMERSDBUtils.getInstance().saveCustomersync(customer);


//			6.保存payrecord消费记录
                PAYRECORDSDBUtils.getInstance().savePayrecords(sale_order_insert, customer);


//			7.需要时打印计次消费小票
                List<SALEORDERITEMS> saleorderitems_s=new ArrayList<>();
                saleorderitems_s.add(saleorderitems);
				// Only the card entry whose id equals the given id is printed, and the reprint
				// attempts are set to 5 before each print.
				if (sb_ifprint.isChecked()) {
				    for(int i=0;i<time_card_products.size();i++){
				        if(time_card_products.get(i).getId().equals(id)){
                            MainActivity.getInstance().setRetrytimes(5,false);
                            MainActivity.getInstance().printTicketCustomerTimecardConsumption(sale_order_insert,saleorderitems_s,CustomerVars.customer_consumption,time_card_products.get(i));
                        }
                    }
                }

//			在主线程上传数据
                Observable.create(new ObservableOnSubscribe<Object>() {

                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Object o) {
                        // The upload starts only when network use is turned on.
                        if(XApi.ifusenetwork){
                            UploadDBUtils.uploadData(MainActivity.getInstance());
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

	/**
	 * Shows the open-table dialog when the table has no open order (status 0); otherwise it opens
	 * the menu screen. Ifaccepted and DinnigStyle must each be null or 1.
	 */
	public void judgeifopen(String desk_no) {
		saleordersDao.queryBuilder()
				.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERSDao.Properties.Status.eq(0),SALEORDERSDao.Properties.Desk_no.eq(desk_no))
				/*
				 * Ifaccepted 和 DinnigStyle 为空或为1
				 */
				.whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),SALEORDERSDao.Properties.Ifaccepted.eq(1))
				.whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
				.rx()
				.unique()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new rx.Observer<SALEORDERS>() {
					@Override
					public void onNext(SALEORDERS saleorders) {
						if (saleorders==null){
							/*
							 * 桌台没有订单时弹出开台对话框
							 */
							Desk_noDialog.showOpenDesknoDialog(MainActivity.getInstance());
						}else{
							MainActivity.getInstance().starttoMenuUi();
						}
					}

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable error) {
						CrashReport.postCatchedException(error);
					}
				});
	}

	/**
	 * Restores the open order for the current table into the shopping cart, or clears the menu
	 * cart when there is none, and sets the completed flag.
	 */
	public void getDesknoSaleorder(final Context context,final ImageView mImageView_back) {
		saleordersDao.queryBuilder()
				.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERSDao.Properties.Status.eq(0),SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno()))
				.whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),SALEORDERSDao.Properties.Ifaccepted.eq(1))
				.whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
				.rx()
				.unique()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new rx.Observer<SALEORDERS>() {
					@Override
					public void onNext(SALEORDERS saleorders) {
						if(saleorders!=null){
							DesknoVars.ifcompleted=saleorders.getStatus();
//							根据获得的desk_no获得对应的saleorder对象,生成对应的购物车数据！
							SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplastmenu(context,saleorders,mImageView_back);
						}else{
							DesknoVars.ifcompleted=0;
							((MainActivity) context).updateShoppingcarts_Menu();
						}
					}

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable error) {
					}
				});
	}


	/**
	 * 按当前桌台和订单号查询订单，生成对应的购物车数据
	 *
	 */
	public void getDesknoSaleorder(final Context context,final ImageView mImageView_back,final String sale_order_no) {
		// This query has no status or Ifaccepted filters, so an order that is already settled can
		// also be loaded; its status is then stored in the completed flag.
		saleordersDao.queryBuilder()
				.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno()),SALEORDERSDao.Properties.Sale_order_no.eq(sale_order_no))
				.rx()
				.unique()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new rx.Observer<SALEORDERS>() {
					@Override
					public void onNext(SALEORDERS saleorders) {
						if(saleorders!=null){
							DesknoVars.ifcompleted=saleorders.getStatus();
//							根据获得的saleorder对象,生成对应的购物车数据！
							SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplastmenu(context,saleorders,mImageView_back);
						}else{
							DesknoVars.ifcompleted=0;
							((MainActivity) context).updateShoppingcarts_Menu();
						}
					}

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable error) {
						CrashReport.postCatchedException(error);
					}
				});
	}

	/*
	 * 并订单：找到桌台对应的未结订单，再生成本地的shoppingcarts数据
	 */
	public void combineorder(final Context context, final ImageView tick, final String sale_order_no_combine) {
		saleordersDao.queryBuilder()
				.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
						SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
				SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no
						.eq(sale_order_no_combine)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
				.whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1)).rx().unique()
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new rx.Observer<SALEORDERS>() {
			@Override
			public void onNext(SALEORDERS saleorders) {
				if(saleorders!=null){
					SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplast_combineorder(context,saleorders,tick);
				}
			}
			@Override
			public void onCompleted() {

			}
			@Override
			public void onError(Throwable error) {

			}
		});
	}

	/**
	 * When the target table has an open order, the dish is moved into it; otherwise a new order is
	 * created for the target table, starting from an empty cart list.
	 */
	public void turndishes(final Context context, final SHOPPINGCARTS shoppingcarts, final String desk_no_goal, final DialogPlus dialogdesk_no) {
		saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
				SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
				SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(desk_no_goal))
				.whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
				.whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1)).rx()
				.unique().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new rx.Observer<SALEORDERS>() {
			@Override
			public void onNext(SALEORDERS saleorders) {
				if(saleorders!=null){
					SHOPPINGCARTSDBUtils.getInstance().withdrawalstep_turndishes(context,saleorders,shoppingcarts,desk_no_goal,dialogdesk_no);
				}else{
					/*
					 * 目标桌台没有sale_order，就新创建一个。
					 */
					ArrayList<SHOPPINGCARTS> info_adddesknocallShoppingCarts_widthSaleOrder=new ArrayList<SHOPPINGCARTS>();
					SHOPPINGCARTSDBUtils.getInstance().register_turndishes_null(info_adddesknocallShoppingCarts_widthSaleOrder,context,null,shoppingcarts,desk_no_goal,dialogdesk_no);
				}
			}
			@Override
			public void onCompleted() {

			}
			@Override
			public void onError(Throwable error) {

			}
		});
	}

    /*
    * Reads and updates the locally stored sale orders that back the desk (table) buttons. Each query
    * is limited to SettingsConstants.company_id and SettingsConstants.outlet_id, so the results
    * depend on those values at the time of the call.
    */

    /**
     * Paints one desk button from all matching orders on deskNo. Because the query is
     * asynchronous, the holder may already be rebound to another desk when onNext runs.
     */
    public void judgeifdeskhasbeenoccupied(final Context context, final String deskNo, final Deskno_LightCatering3Adapter.GoodsViewHolder holder) {
        QueryBuilder<SALEORDERS> queryBuilder_SALEORDERS = saleordersDao.queryBuilder();
        // The query matches rows for this company and outlet where (occupied and on this desk) or
        // (status 0 and on this desk), Ifaccepted is null, 1 or 6, and DinnigStyle is null or 1.
        // Newest Sale_date comes first. The query runs on the io scheduler and the views are
        // updated on the main thread.
        queryBuilder_SALEORDERS.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).whereOr(queryBuilder_SALEORDERS.and(SALEORDERSDao.Properties.Ifdeskoccupied.eq(1), SALEORDERSDao.Properties.Desk_no.eq(deskNo)), queryBuilder_SALEORDERS.and(SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(deskNo))).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1), SALEORDERSDao.Properties.Ifaccepted.eq(6)).whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1)).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<SALEORDERS>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are ignored, so a failed query leaves the holder showing whatever it
                    // last displayed.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<SALEORDERS> saleorderses) {
                        // Serializes the entire order list to the log every time a button is
                        // bound.
                        LogUtil.e("xdroid", "saleorderslist:" + GsonUtils.toJsonString(saleorderses));
                        // With no matching order the button is reset to the free-desk look and all
                        // labels are cleared.
                        if (saleorderses != null && saleorderses.size() > 0) {
                            double totalSaleAmountDouble = 0;
                            for(int i=0;i<saleorderses.size();i++) {
                                SALEORDERS saleorders = saleorderses.get(i);
                                //这个单子还未下单到后台的情况
                                if (saleorders.getDesk_status() == 0) {
                                    //如果是此餐台开的单子
                                    if (App.getInstance().getDeskno() != null && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                        holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno_preorder);
                                    } else {
                                        holder.ll_bg.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                    }
                                    holder.tv_passedtime.setText("");
                                    holder.tv_passedtime.setVisibility(View.GONE);
                                } else if (saleorders.getDesk_status() == 1 || saleorders.getDesk_status() == 2) {
                                    boolean isNeverOrderFood = false;
                                    //如果餐台有多个单子，而且这些单子全部都是还未下单到后台的，那么开该餐台的按钮就为从未点过菜样式
                                    if (saleorderses.size() > 1) {
                                        isNeverOrderFood = true;
                                        for (int n = 0; n < saleorderses.size(); n++) {
                                            // getSaleorderitems() must not return null here, or
                                            // size() throws. A single order with status 0 and at
                                            // least one item clears the flag for the whole desk.
                                            if (saleorderses.get(n).getStatus() == 0 && saleorderses.get(n).getSaleorderitems().size() > 0) {
                                                isNeverOrderFood = false;
                                            }
                                        }
                                    }

                                    //这个单子是已经下到后台或者后台操作过的情况
                                    if (App.getInstance().getDeskno() != null && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                        if (isNeverOrderFood) {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno_preorder);
                                        } else {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno);
                                        }
                                    } else {
                                        if (isNeverOrderFood) {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                        } else {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                        }
                                    }

                                    // Elapsed minutes use integer division of milliseconds. For
                                    // example, 150000 ms / 60000 = 2, so partial minutes are cut
                                    // off. If the open time is later than the device clock, the
                                    // result is negative.
                                    holder.tv_passedtime.setText((System.currentTimeMillis() - TimeUtils.string2Millis_SALEORDERS(saleorders.getOpendesk_time())) / (1000 * 60) + StringUtils.getString(R.string.minute));
                                    holder.tv_passedtime.setVisibility(View.VISIBLE);
                                }

                                // The running total adds every order on the desk, so the text set
                                // below shows the sum so far. It only holds the full desk total
                                // after the last loop pass, because these labels are rewritten on
                                // each pass.
                                totalSaleAmountDouble= CalculationUtils.add(totalSaleAmountDouble,saleorders.getTotal_amount());

                                holder.tv_total.setText(StringUtils.getString(R.string.currency) + NumberUtils.round2half_up(totalSaleAmountDouble));
                                holder.tv_peopleamount.setText(saleorders.getPeople_amount() + StringUtils.getString(R.string.people));
                                // The list is sorted by Sale_date descending, so the last element
                                // is the earliest order, and its open time is shown. substring(11,
                                // 16) expects a string of at least 16 characters with HH:mm at
                                // positions 11 to 15, as in "2020-01-01 12:34:56" giving "12:34".
                                // A shorter string throws StringIndexOutOfBoundsException, and a
                                // null one throws NullPointerException.
                                holder.tv_opendesktime.setText(saleorderses.get(saleorderses.size() - 1).getOpendesk_time().substring(11, 16));
                                holder.tv_total.setTextColor(context.getResources().getColor(R.color.white_background));
                                holder.tv_peopleamount.setTextColor(context.getResources().getColor(R.color.white_background));
                                holder.tv_opendesktime.setTextColor(context.getResources().getColor(R.color.white_background));
                                holder.tv_passedtime.setTextColor(context.getResources().getColor(R.color.white_background));
                            }
                        } else {
                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_lightergray);
                            holder.tv_total.setText("");
                            holder.tv_peopleamount.setText("");
                            holder.tv_opendesktime.setText("");
                            holder.tv_passedtime.setText("");
                            holder.tv_total.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_peopleamount.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_opendesktime.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_passedtime.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                });
    }


    /**
     * Same query and painting as judgeifdeskhasbeenoccupied for this holder type. In addition, it
     * removes the click listener from any desk whose order has status 0, 1 or 2, so those desks
     * cannot be picked. Free desks keep whatever listener the adapter set.
     */
    public void judgeifdeskcanbechanged(final Context context, String deskNo, final Deskno_LightCatering3Adapter.GoodsViewHolder holder) {
        QueryBuilder<SALEORDERS> queryBuilder_SALEORDERS = saleordersDao.queryBuilder();
        queryBuilder_SALEORDERS.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).whereOr(queryBuilder_SALEORDERS.and(SALEORDERSDao.Properties.Ifdeskoccupied.eq(1), SALEORDERSDao.Properties.Desk_no.eq(deskNo)), queryBuilder_SALEORDERS.and(SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(deskNo))).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1), SALEORDERSDao.Properties.Ifaccepted.eq(6)).whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1)).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<SALEORDERS>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<SALEORDERS> saleorderses) {
                        if (saleorderses != null && saleorderses.size() > 0) {
                            double totalSaleAmountDouble = 0;
                            for(int i=0;i<saleorderses.size();i++) {
                                SALEORDERS saleorders = saleorderses.get(i);
                                //这个单子还未下单到后台的情况
                                if (saleorders.getDesk_status() == 0) {
                                    //如果是此餐台开的单子
                                    if (App.getInstance().getDeskno() != null && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                        holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno_preorder);
                                    } else {
                                        holder.ll_bg.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                    }
                                    holder.tv_passedtime.setText("");
                                    holder.tv_passedtime.setVisibility(View.GONE);
                                    // A null listener drops the click handler, so an occupied desk
                                    // cannot be chosen as a target.
                                    holder.itemView.setOnClickListener(null);
                                } else if (saleorders.getDesk_status() == 1 || saleorders.getDesk_status() == 2) {
                                    boolean isNeverOrderFood = false;
                                    //如果餐台有多个单子，而且这些单子全部都是还未下单到后台的，那么开该餐台的按钮就为从未点过菜样式
                                    if (saleorderses.size() > 1) {
                                        isNeverOrderFood = true;
                                        for (int n = 0; n < saleorderses.size(); n++) {
                                            if (saleorderses.get(n).getStatus() == 0 && saleorderses.get(n).getSaleorderitems().size() > 0) {
                                                isNeverOrderFood = false;
                                            }
                                        }
                                    }
                                    //这个单子是已经下到后台或者后台操作过的情况
                                    if (App.getInstance().getDeskno() != null && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                        if (isNeverOrderFood) {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno_preorder);
                                        } else {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno);
                                        }
                                    } else {
                                        if (isNeverOrderFood) {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                        } else {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                        }
                                    }

                                    holder.tv_passedtime.setText((System.currentTimeMillis() - TimeUtils.string2Millis_SALEORDERS(saleorders.getOpendesk_time())) / (1000 * 60) + StringUtils.getString(R.string.minute));
                                    holder.tv_passedtime.setVisibility(View.VISIBLE);
                                    holder.itemView.setOnClickListener(null);
                                }

                                totalSaleAmountDouble= CalculationUtils.add(totalSaleAmountDouble,saleorders.getTotal_amount());

                                holder.tv_total.setText(StringUtils.getString(R.string.currency) + NumberUtils.round2half_up(totalSaleAmountDouble));
                                holder.tv_peopleamount.setText(saleorders.getPeople_amount() + StringUtils.getString(R.string.people));
                                holder.tv_opendesktime.setText(saleorderses.get(saleorderses.size() - 1).getOpendesk_time().substring(11, 16));
                                holder.tv_total.setTextColor(context.getResources().getColor(R.color.white_background));
                                holder.tv_peopleamount.setTextColor(context.getResources().getColor(R.color.white_background));
                                holder.tv_opendesktime.setTextColor(context.getResources().getColor(R.color.white_background));
                                holder.tv_passedtime.setTextColor(context.getResources().getColor(R.color.white_background));
                            }
                        } else {
                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_lightergray);
                            holder.tv_total.setText("");
                            holder.tv_peopleamount.setText("");
                            holder.tv_opendesktime.setText("");
                            holder.tv_passedtime.setText("");
                            holder.tv_total.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_peopleamount.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_opendesktime.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_passedtime.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                });
    }

    /**
     * Change-desk variant. It only matches status 0 orders with Ifaccepted null or 1, and it does
     * not filter on DinnigStyle. unique() expects at most one match; more than one makes greenDAO
     * report an error, which is silently dropped here.
     */
    public void judgeifdeskhasbeenoccupied(final Context context, String deskNo, final Deskno_changedeskAdapter.GoodsViewHolder holder) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(deskNo)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1)).rx().unique()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        if (saleorders != null) {
                            //控制将要被点击的按钮是否可以点击
                            holder.itemView.setOnClickListener(null);
                            //这个单子还未下单到后台的情况
                            if (saleorders.getDesk_status() == 0) {
                                //如果是此餐台开的单子
                                if (App.getInstance().getDeskno() != null && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                    holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno_preorder);
                                } else {
                                    holder.ll_bg.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                }
                            } else if (saleorders.getDesk_status() == 1 || saleorders.getDesk_status() == 2) {
                                //这个单子是已经下到后台或者后台操作过的情况
                                if (App.getInstance().getDeskno() != null && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                    holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno);
                                } else {
                                    holder.ll_bg.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                }
                            }
                            holder.tv_total.setText(StringUtils.getString(R.string.currency) + NumberUtils.round2half_up(saleorders.getTotal_amount()));
                            holder.tv_peopleamount.setText(saleorders.getPeople_amount() + StringUtils.getString(R.string.people));
                            // Same substring(11, 16) format assumption as above; a null or short
                            // Opendesk_time throws.
                            holder.tv_opendesktime.setText(saleorders.getOpendesk_time().substring(11, 16));
                            // Unlike the list variants, the passed-time view's visibility is not
                            // changed here.
                            holder.tv_passedtime.setText((System.currentTimeMillis() - TimeUtils.string2Millis_SALEORDERS(saleorders.getOpendesk_time())) / (1000 * 60) + StringUtils.getString(R.string.minute));
                            holder.tv_total.setTextColor(context.getResources().getColor(R.color.white_background));
                            holder.tv_peopleamount.setTextColor(context.getResources().getColor(R.color.white_background));
                            holder.tv_opendesktime.setTextColor(context.getResources().getColor(R.color.white_background));
                            holder.tv_passedtime.setTextColor(context.getResources().getColor(R.color.white_background));
                        } else {
                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_lightergray);
                            holder.tv_total.setText("");
                            holder.tv_peopleamount.setText("");
                            holder.tv_opendesktime.setText("");
                            holder.tv_passedtime.setText("");
                            holder.tv_total.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_peopleamount.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_opendesktime.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_passedtime.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                });
    }

    /**
     * Synchronous lookup of the single open (status 0) order on deskNo, using the same Ifaccepted
     * and DinnigStyle filters as the menu queries. It returns null for a null or empty deskNo, or
     * when nothing matches. More than one match makes unique() throw.
     */
    public SALEORDERS getSaleorderbydeskno(String deskNo) {
        if (!TextUtils.isEmpty(deskNo)) {
            SALEORDERS result = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(deskNo)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1)).whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1)).unique();
            return result;
        } else {
            return null;
        }
    }

    /**
     * Loads the open order for the desk held in App.getInstance().getDeskno(). If found, its last
     * submitted step is put back into the shopping cart; otherwise the cart is only refreshed.
     * Both branches go through MainActivity.getInstance(), which must be non-null by the time the
     * result arrives.
     */
    public void getDesknoSaleorder_menu() {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1)).whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1)).rx().unique()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        if (saleorders != null) {
                            //提取最后一次下单的单子
                            SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplast_ordermenu(MainActivity.getInstance(), saleorders, null);
                        } else {
                            MainActivity.getInstance().updateShoppingcarts();
                        }
                    }
                });
    }

    /**
     * Marks the current desk's open order as opened. Only a Desk_status of 0 is moved to 1 and
     * stamped with the current time, so calling this again keeps the first open time. The row is
     * written back even when nothing changed.
     */
    public void updateDesk_status() {
        // The map runs on the io thread because subscribeOn applies upstream, so the database
        // update happens off the main thread.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1)).whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1)).rx().unique().map(new Func1<SALEORDERS, SALEORDERS>() {
            @Override
            public SALEORDERS call(SALEORDERS saleorders) {
                if (saleorders != null) {
                    if (saleorders.getDesk_status() == 0) {
                        saleorders.setDesk_status(1);
                        saleorders.setOpendesk_time(TimeUtils.date2SALEORDERSString(new Date()));
                    }
                    saleordersDao.update(saleorders);
                }
                // Returning null when no order exists is passed through to onNext, which does
                // nothing with it.
                return saleorders;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed update is dropped without notice, and the desk stays at its
                    // previous status.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                    }
                });
    }

    /**
     * Recounts desk states on an IO thread and writes the totals to the five labels on the main
     * thread. If the area list is null, every count is zero.
     */
    public void updatedesknumber(Area_LightCatering3Adapter areaAdapter,TextView tv_openeddesknumber,
                                 TextView tv_freedesknumber,TextView tv_preorderdesknumber,TextView tv_unsettledorder,TextView tv_waitingtobepayedamount
    ){
        Observable.create(new ObservableOnSubscribe<List<Double>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Double>> observableEmitter) throws Exception {
                int opennumber=0,freenumber=0,preordernumber=0;int unsettledorder=0;
                double waitingtobepayedamount=0d;
                List<AreaBean> arealist=areaAdapter.getList();
                if (arealist != null){
                    for (int i = 0; i < arealist.size(); i++) {
                        List<String> deskno = arealist.get(i).getDesk_nolist();
                        // Each desk name listed in each area is queried separately, so a name
                        // listed in two areas is counted twice.
                        for (int j = 0; j < deskno.size(); j++) {
                            // Only one open order (status 0) per desk is expected for this company
                            // and outlet. It must be accepted or have no acceptance value, and
                            // must have dine-in style 1 or none. unique() throws if two rows
                            // match, which ends the whole count with no UI update.
                            SALEORDERS saleorders = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                    SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                    SALEORDERSDao.Properties.Status.eq(0),
                                    SALEORDERSDao.Properties.Desk_no.eq(deskno.get(j))).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                                    SALEORDERSDao.Properties.Ifaccepted.eq(1))
                                    .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1)).unique();
                            // A desk with no matching order counts as free. A status-0 desk counts
                            // as pre-order. Status 1 and 2 both count as opened, and they also
                            // count as unsettled when they already hold items.
                            if (saleorders != null) {
                                //已开台&&未点餐，预点餐，已开台&&已点餐
                                if (saleorders.getDesk_status()==0){
                                    preordernumber++;
                                    DesknoVars.assembledeskmap.put(saleorders.getDesk_no(),false);
                                }else if (saleorders.getDesk_status()==1){
                                    if (saleorders.getSaleorderitems()!=null&&saleorders.getSaleorderitems().size()>0){//已开台&&已点餐
                                        unsettledorder++;
                                    }
                                    opennumber++;
                                    // Each occupied desk (status 1 or 2) adds its order total to
                                    // the unpaid amount; total_amount is parsed as a double, so a
                                    // null or non-numeric value throws here and the emitter never
                                    // delivers, leaving the labels unchanged.
                                    waitingtobepayedamount= CalculationUtils.add(waitingtobepayedamount,Double.valueOf(saleorders.getTotal_amount()));
                                    DesknoVars.assembledeskmap.put(saleorders.getDesk_no(),false);
                                }else if (saleorders.getDesk_status()==2){
                                    if (saleorders.getSaleorderitems()!=null&&saleorders.getSaleorderitems().size()>0){
                                        unsettledorder++;
                                    }
                                    opennumber++;
                                    waitingtobepayedamount= CalculationUtils.add(waitingtobepayedamount,Double.valueOf(saleorders.getTotal_amount()));
                                    // Only status 2 marks the desk as true in assembledeskmap;
                                    // statuses 0 and 1 mark it false. changedeskno later reads
                                    // this map to decide the target desk's status.
                                    DesknoVars.assembledeskmap.put(saleorders.getDesk_no(),true);
                                }
                            } else {
                                freenumber++;
                            }
                        }
                    }
                }
                // The list order is the contract with onNext: index 0 unsettled orders, 1 free
                // desks, 2 pre-order desks, 3 unpaid amount, 4 opened desks. Counts are carried as
                // doubles only so one list can hold them beside the amount.
                List<Double> doubles=new ArrayList<>();
                doubles.add((double) unsettledorder);
                doubles.add((double) freenumber);
                doubles.add((double) preordernumber);
                doubles.add(waitingtobepayedamount);
                doubles.add((double) opennumber);
                observableEmitter.onNext(doubles);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<Double>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<Double> doubles) {
                // Counts are converted back with intValue and given the "desk" suffix; the
                // unsettled count gets no suffix. For example, the list [2.0, 5.0, 1.0, 88.5, 3.0]
                // shows 3 opened, 5 free and 1 pre-order desks, 2 unsettled orders and 88.5
                // waiting to be paid.
                tv_openeddesknumber.setText(doubles.get(4).intValue() + StringUtils.getString(R.string.desk));
                tv_freedesknumber.setText(doubles.get(1).intValue() + StringUtils.getString(R.string.desk));
                tv_preorderdesknumber.setText(doubles.get(2).intValue() + StringUtils.getString(R.string.desk));
                tv_unsettledorder.setText(doubles.get(0).intValue() + "");
                tv_waitingtobepayedamount.setText(NumberUtils.round2half_up(doubles.get(3)));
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
     * 修改订单桌台人数
     */
    public void changepeopleamount(final String peopleamount,final DialogPlus dialogdesk_no) {
        // Updates the head count on the current desk's single open order, then stores it in App
        // and moves on to the menu screen.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1)).rx().unique().
                map(new Func1<SALEORDERS, SALEORDERS>() {
                    @Override
                    public SALEORDERS call(SALEORDERS old_saleorder_data) {
                        // peopleamount must be an integer string; otherwise Integer.valueOf throws
                        // and onError swallows it, so the dialog stays open. If no order matches,
                        // unique emits null and the setter call fails the same way.
                        old_saleorder_data.setPeople_amount(Integer.valueOf(peopleamount));
                        saleordersDao.updateInTx(old_saleorder_data);
                        return old_saleorder_data;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        App.getInstance().setPeopleamount(saleorders.getPeople_amount());
                        dialogdesk_no.dismiss();
                        MainActivity.getInstance().starttoMenuUi();
                    }
                });
    }
    /**
     * 修改订单桌号-此处取当前桌号未被占用的就转换成当前桌台就行
     */
    public void changedeskno(final String deskno,final DialogPlus dialogdesk_no) {
        QueryBuilder<SALEORDERS> saleordersQueryBuilder = saleordersDao.queryBuilder();
        // The selection matches rows on the current desk that are either occupied or open (status
        // 0). Unlike the other queries, acceptance value 6 is also allowed. Every matching row is
        // moved, not just one.
        saleordersQueryBuilder.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).
                whereOr(saleordersQueryBuilder.and(SALEORDERSDao.Properties.Ifdeskoccupied.eq(1),SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())),
                        saleordersQueryBuilder.and(SALEORDERSDao.Properties.Status.eq(0),SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1),SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
                .rx().list().
                map(new Func1<List<SALEORDERS>, List<SALEORDERS>>() {
                    @Override
                    public List<SALEORDERS> call(List<SALEORDERS> saleorders) {
                        for (int i=0;i<saleorders.size();i++){
                            SALEORDERS old_saleorder_data=saleorders.get(i);
                            // A status-2 desk is dropped from its area before the order moves. It
                            // is removed from both the in-memory area list and the saved desk
                            // setting JSON, and its map entry is reset to false.
                            if (old_saleorder_data.getDesk_status()==2){
                                int num=0;
                                // If the desk name is in no area, num stays 0 and the first area
                                // is used. position then stays -1 and nothing is removed, but the
                                // setting is still re-saved.
                                for (int j = 0; j < MainActivity.getInstance().getAreaAdapter().getList().size(); j++) {
                                    for (int k = 0; k < MainActivity.getInstance().getAreaAdapter().getList().get(j).getDesk_nolist().size(); k++) {
                                        if (old_saleorder_data.getDesk_no().equals(MainActivity.getInstance().getAreaAdapter().getList().get(j).getDesk_nolist().get(k))) {
                                            num = j;
                                        }
                                    }
                                }
                                AreaBean areaBean = MainActivity.getInstance().getAreaAdapter().getList().get(num);
                                List<String> list = areaBean.getDesk_nolist();//属于哪个区域
                                Desk_noBean desk_noBean = GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
                                DesknoVars.desknoposition = -1;
                                int position = -1;
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).equals(old_saleorder_data.getDesk_no())) {
                                        position = j;
                                    }
                                }
                                if (position != -1) {
                                    DesknoVars.assembledeskmap.put(desk_noBean.getDesk_nos().get(areaBean.getArea()).get(position).getName(), false);
                                    // Removal relies on the area's desk_nolist and the setting's
                                    // desk list for that area sharing the same order. The index
                                    // found in one list is used to remove from both.
                                    desk_noBean.getDesk_nos().get(areaBean.getArea()).remove(position);
                                    areaBean.getDesk_nolist().remove(position);
                                }
                                String setting = GsonUtils.toJsonString(desk_noBean);
                                App.getInstance().getDesknomodel().getData().setSetting(setting);
                                App.getInstance().setDesknomodelchanged(App.getInstance().getDesknomodel());
                            }
                            old_saleorder_data.setDesk_no(deskno);
                            // The moved order is reset to status 1 unless the target desk is
                            // marked true in assembledeskmap. In that case it keeps its current
                            // status.
                            if (DesknoVars.assembledeskmap.get(deskno)==null||!DesknoVars.assembledeskmap.get(deskno)){
                                old_saleorder_data.setDesk_status(1);
                            }
                            saleordersDao.updateInTx(old_saleorder_data);
                        }
                        // The map step returns null, so onNext receives null and ignores the list.
                        // onNext still runs once the updates are finished.
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new rx.Observer<List<SALEORDERS>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SALEORDERS> saleorders) {
                        // App's current desk is switched only after all rows are written. Code
                        // 1012 refreshes the menu before the menu screen opens.
                        App.getInstance().setDeskno(deskno);
                        if(dialogdesk_no!=null){
                            dialogdesk_no.dismiss();
                        }
                        MainActivity.getInstance().updateMenuUi(1012);
                        MainActivity.getInstance().starttoMenuUi();
                    }
                });
    }

    /**
     * 判断桌台是否被使用-点餐
     * @param deskno
     */
    public void judgeifused(final String deskno,final DesknoAdapter.GoodsViewHolder viewHolder) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.Desk_no.eq(deskno)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).
                subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        // Ordering view: any desk holding an open order loses its click listener.
                        // The cover shows the primary colour for status 1 or null, and dark gray
                        // for status 0. Status 2 keeps the cover it already had.
                        if (saleorders != null) {
                            viewHolder.itemView.setOnClickListener(null);//桌删、转台、并台
                            if (saleorders.getDesk_status()!=null){
                                if (saleorders.getDesk_status()==1){
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                }else if (saleorders.getDesk_status()==0){
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                }
                            }else {
                                viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                            }
                        }
                    }
                });
    }

    /**
     * 判断桌台是否被使用-转台用
     * @param deskno
     * @param viewHolder
     */
    public void judgeifused(final String deskno,final Deskno_turndishesAdapter.GoodsViewHolder viewHolder) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.Desk_no.eq(deskno)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).
                subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        // Transfer view: the color follows the same rules as the ordering view,
                        // but click listeners are left in place.
                        if (saleorders != null) {
                            if (saleorders.getDesk_status()!=null){
                                if (saleorders.getDesk_status()==1){
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                }else if (saleorders.getDesk_status()==0){
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                }
                            }else {
                                viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                            }
                        }
                    }
                });
    }

    /**
     * 判断桌台是否被使用-并台用
     * @param deskno
     * @param viewHolder
     */
    public void judgeifused(final String deskno,final Deskno_combineorderAdapter.GoodsViewHolder viewHolder) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.Desk_no.eq(deskno)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).
                subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        // Combine view: only status-1 or status-null desks stay clickable. Both
                        // pre-order (status 0) desks and desks with no order lose their listener.
                        if (saleorders != null) {
                            if (saleorders.getDesk_status()!=null){
                                if (saleorders.getDesk_status()==1){
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                }else if (saleorders.getDesk_status()==0){
                                    viewHolder.itemView.setOnClickListener(null);//桌删、转台、并台
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                }
                            }else {
                                viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                            }
                        } else {
                            viewHolder.itemView.setOnClickListener(null);//桌删、转台、并台
                        }
                    }
                });
    }
    /**
     * 取消订单，最终刷新桌台
     */
    public void cancelorder() {
        // The delete and the desk cleanup run inside one session transaction. However, the inner
        // Observable has no subscribeOn, so its work runs synchronously on the calling thread
        // within the same call.
        saleordersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The delete skips detaching entities, so cached SALEORDERS objects for this desk
                // stay in the session.
                saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                        .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {

                        // A status-2 desk is removed from its area and from the saved desk
                        // setting, using the same steps as in changedeskno. The same fallback
                        // applies: if the desk is not found, area 0 is used.
                        if (App.getInstance().getDesk_status()!=null&&App.getInstance().getDesk_status()==2) {
                            int num=0;
                                for (int j = 0; j < MainActivity.getInstance().getAreaAdapter().getList().size(); j++) {
                                    for (int k = 0; k < MainActivity.getInstance().getAreaAdapter().getList().get(j).getDesk_nolist().size(); k++) {
                                        if (App.getInstance().getDeskno().equals(MainActivity.getInstance().getAreaAdapter().getList().get(j).getDesk_nolist().get(k))) {
                                            num = j;
                                        }
                                    }
                                }
                                AreaBean areaBean = MainActivity.getInstance().getAreaAdapter().getList().get(num);
                                List<String> list = areaBean.getDesk_nolist();//属于哪个区域
                                Desk_noBean desk_noBean = GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
                                DesknoVars.desknoposition = -1;
                                int position = -1;
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).equals(App.getInstance().getDeskno())) {
                                        position = j;
                                    }
                                }
                                if (position != -1) {
                                    DesknoVars.assembledeskmap.put(desk_noBean.getDesk_nos().get(areaBean.getArea()).get(position).getName(), false);
                                    desk_noBean.getDesk_nos().get(areaBean.getArea()).remove(position);
                                    areaBean.getDesk_nolist().remove(position);
                                }
                            String setting=GsonUtils.toJsonString(desk_noBean);
                            App.getInstance().getDesknomodel().getData().setSetting(setting);
                            App.getInstance().setDesknomodelchanged(App.getInstance().getDesknomodel());
                        }
                        // The occupied flag is cleared for every order, whatever the desk status
                        // was. The menu refresh with code 1012 is then posted to the main thread.
                        SALEORDERSDBUtils.getInstance().updateSaleorderstoNotoccupied();
                        observableEmitter.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                        subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void onNext(Object object) {
                                MainActivity.getInstance().updateMenuUi(1012);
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
     * 删除桌台时取消该桌台的订单
     * @param deskno
     */
    public void cancelorderbydeletedeskno(String deskno) {
        // Deletes the deleted desk's open orders and clears the occupied flag only for that desk.
        // Unlike cancelorder, it does not change the area or desk settings.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.Desk_no.eq(deskno)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        updateSaleorderstoNotoccupied(deskno);
    }
    /**
     * 只要饿了么
     * Stores a new Eleme order with its items, or updates the stored one, one call at a time
     * in the order the calls were queued.
     */

    public void insertorupdateSALEORDERS(final ElemeOrderModel elemeOrderModel, final boolean ifspeak) {
        long mm = System.currentTimeMillis();
        final long synctime = mm;
        // The millisecond stamp goes on the shared queue before the worker thread starts. Calls
        // therefore take their turns in the order they were made, not in the order their threads
        // get scheduled.
        App.getInstance().getElemetimelist().add(synctime);
        // The item groups are read from the model before the thread starts, and both branches of
        // the save use them as read here.
        final List<OGoodsGroup> groups = elemeOrderModel.getGroups();
        // All the work happens on a new thread, so this method returns before the order is saved.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long synctime1 = synctime;
                // This one-element list is a mutable flag the anonymous classes can change while
                // the local stays final. It makes sure this call submits its transaction only
                // once, even though the loop keeps polling.
                final  List<Boolean> issyncing = new ArrayList<>();
                issyncing.add(false);
                // wait until this call is at the head of the queue, then save once
                while (true){
                    if(App.getInstance().getElemetimelist().size()==0){
                        break;
                    }
                    if (App.getInstance().getElemetimelist().size()!=0&&App.getInstance().getElemetimelist().get(0)==synctime1){
                        if (!issyncing.get(0)){
                            issyncing.set(0,true);
                            // The async session runs the runnable later on its own thread, inside
                            // one database transaction. Lookup, insert and item insert commit
                            // together.
                            App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                                @Override
                                public void run() {
                                    // An order is matched by its Eleme id together with order type
                                    // 2. unique() throws if more than one stored row matches.
                                    SALEORDERS saleordersofcurrentid = saleordersDao.queryBuilder()
                                            .where(SALEORDERSDao.Properties.Eleme_id.eq(elemeOrderModel.getId()),SALEORDERSDao.Properties.Order_type.eq(2))
                                            .unique();
                                    if (saleordersofcurrentid==null){//本地没有
                                        final SALEORDERS saleorders = new SALEORDERS();
                                        // A null id lets the DAO assign the primary key on insert.
                                        saleorders.setId(null);
                                        saleorders.setCompany_id(SettingsConstants.company_id);
                                        saleorders.setOutlet_id(SettingsConstants.outlet_id);
                                        Random ram = new Random();
                                        int num = ram.nextInt(99999);
                                        saleorders.setSale_order_no(elemeOrderModel.getId());
                                        saleorders.setUsername(App.getInstance().getUser_2().getUsername());
                                        saleorders.setSale_type(-1);

                                        List<SALEORDERITEMS> newsaleorderitems = new ArrayList<>();
                                        double total_qty = 0;
                                        double subtotal_points = 0;
                                        double subtotal_commission = 0;
                                        int itemsize = 0;
                                        double total_price = 0;
                                        // Nested loops walk every item of every group. An order
                                        // with no groups stores an order with no items.
                                        for (int i = 0; i < groups.size(); i++) {
                                            for (int j = 0; j < groups.get(i).getItems().size(); j++) {
                                                itemsize++;
                                                OGoodsItem oGoodsItem = groups.get(i).getItems().get(j);
                                                // CalculationUtils.add is used for the running sums.
                                                // Quantities add up into the order's total quantity.
                                                total_price = CalculationUtils.add(total_price, Double.valueOf(oGoodsItem.getTotal()));
                                                subtotal_points = CalculationUtils.add(subtotal_points, Double.valueOf(0.0));
                                                total_qty = CalculationUtils.add(total_qty, oGoodsItem.getQuantity());
                                                subtotal_commission = CalculationUtils.add(subtotal_commission, Double.valueOf(0.0));

                                                SALEORDERITEMS saleorderitems = new SALEORDERITEMS();
                                                saleorderitems.setId(null);
                                                saleorderitems.setCompany_id(SettingsConstants.company_id);
                                                saleorderitems.setOutlet_id(SettingsConstants.outlet_id);

                                                // The order has no id yet, so this is null here. It
                                                // is replaced after the insert, once the assigned id
                                                // has been read back.
                                                saleorderitems.setSale_order_id(saleorders.getId());
                                                saleorderitems.setSale_order_no(saleorders.getSale_order_no());
                                                List<PRODUCTS> productses = null;
                                                // A product is matched by barcode only among rows
                                                // with del_flag 0, active ON, and this company and
                                                // outlet. An item with an empty barcode never
                                                // queries and falls to the unmatched branch.
                                                if(!TextUtils.isEmpty(oGoodsItem.getBarCode())){
                                                    productses = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                                                            .where(PRODUCTSDao.Properties.Del_flag.eq(0),
                                                                    PRODUCTSDao.Properties.Active.eq("ON"),
                                                                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                    PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                    PRODUCTSDao.Properties.Barcode.eq(oGoodsItem.getBarCode()))
                                                            .list();
                                                }
                                                PRODUCTS products = null;
                                                if (productses != null && productses.size() > 0) {
                                                    // If several products share the barcode, the first
                                                    // row returned is used.
                                                    products = productses.get(0);
                                                }
                                                if (products != null) {
                                                    saleorderitems.setCategory_id(products.getCategory_id());
                                                    saleorderitems.setCategory_name(products.getCategory_name());
                                                    saleorderitems.setBrand_id(products.getBrand_id());
                                                    saleorderitems.setBrand_name(products.getBrand_name());
                                                    saleorderitems.setSupplier_id(products.getSupplier_id());
                                                    saleorderitems.setSupplier_name(products.getSupplier_name());

                                                    saleorderitems.setProduct_id(products.getProduct_id());
                                                    saleorderitems.setProduct_name(products.getProduct_name());
                                                    saleorderitems.setBarcode(products.getBarcode());
                                                    saleorderitems.setSize(products.getSize());
                                                    saleorderitems.setCust_props(products.getCust_props());
                                                    saleorderitems.setUnit(products.getUnit());
                                                    saleorderitems.setSupply_price(products.getSupply_price());
                                                    saleorderitems.setPrice(products.getPrice());
                                                    saleorderitems.setWholesale_price(products.getWholesale_price());
                                                    saleorderitems.setVip_price(products.getVip_price());

                                                    saleorderitems.setSale_price(oGoodsItem.getPrice()+"");
                                                    saleorderitems.setQty(oGoodsItem.getQuantity() + "");
                                                    saleorderitems.setDiscount_enabled(products.getDiscount_enabled());
                                                    saleorderitems.setVip_discount_type(products.getVip_discount_type());

                                                    saleorderitems.setCommission_type(products.getCommission_type());
                                                    saleorderitems.setCommission_rate(products.getCommission_rate());
                                                    saleorderitems.setCommission_amount(products.getCommission_amount());

                                                    // The discount percent is the Eleme price over the
                                                    // local list price, times 100, rounded. For example,
                                                    // 8 against 10 stores 80.
                                                    saleorderitems.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(oGoodsItem.getPrice()).doubleValue(), Double.valueOf(products.getPrice()).doubleValue()), 100)));
                                                    saleorderitems.setPoint_enabled(products.getPoint_enabled());
                                                    saleorderitems.setPoint_rate(products.getPoint_rate() + "");

                                                    saleorderitems.setSubtotal_price(oGoodsItem.getTotal() + "");
                                                    saleorderitems.setSubtotal_points("0");
                                                    saleorderitems.setSubtotal_commission("0");

                                                    saleorderitems.setRefund_flag(0);
                                                    saleorderitems.setScale_flag(products.getScale_flag());
                                                    List<OGroupItemAttribute> attributes = oGoodsItem.getAttributes();
                                                    String tastes = "";
                                                    // Attribute values are joined with commas in list
                                                    // order. For example, A and B give "A,B". An empty
                                                    // first value is overwritten by the next one.
                                                    for (int k = 0; k < attributes.size(); k++) {
                                                        if (TextUtils.isEmpty(tastes)) {
                                                            tastes = attributes.get(k).getValue();
                                                        } else {
                                                            tastes = tastes + "," + attributes.get(k).getValue();
                                                        }
                                                    }
                                                    saleorderitems.setTastes(tastes);
                                                    List<OGroupItemSpec> specs = oGoodsItem.getNewSpecs();
                                                    String remark = "";
                                                    // Spec values are joined the same way and stored as
                                                    // the item remark.
                                                    for (int k = 0; k < specs.size(); k++) {
                                                        if (TextUtils.isEmpty(remark)) {
                                                            remark = specs.get(k).getValue();
                                                        } else {
                                                            remark = remark + "," + specs.get(k).getValue();
                                                        }
                                                    }
                                                    saleorderitems.setRemark(remark);
                                                    saleorderitems.setRefund_qty("0");
                                                    saleorderitems.setEmployee_id(null);
                                                    saleorderitems.setEmployee_name(null);


                                                    saleorderitems.setItem_no(products.getItem_no());
                                                    // The sequence counts items across all groups,
                                                    // starting at 1. Two groups of two items give 1, 2,
                                                    // 3, 4.
                                                    saleorderitems.setSeq(itemsize + 0L);
                                                    saleorderitems.setSubtotal_refund_amount("0");
                                                    saleorderitems.setRelated_seq(0L);
                                                    saleorderitems.setParent_seq(0L);
                                                    saleorderitems.setGift_flag(0);
                                                    saleorderitems.setGift_enabled(products.getGift_enabled());
                                                    saleorderitems.setSale_date(saleorders.getSale_date());
                                                    saleorderitems.setImg_url(products.getImg_url());
                                                    saleorderitems.setUpdate_time(products.getUpdate_time());
                                                    saleorderitems.setServedishes_time(null);
                                                    saleorderitems.setServedishes_status(null);
                                                    saleorderitems.setOrigin_id(null);
                                                    saleorderitems.setCust_prop1(products.getCust_prop1());
                                                    saleorderitems.setCust_prop2(products.getCust_prop2());
                                                    saleorderitems.setShared(products.getShared());
                                                    saleorderitems.setMin_purchase_quantity(products.getMin_purchase_quantity());
                                                    saleorderitems.setHave_cust_prop(products.getHave_cust_prop());
                                                }else {
                                                    // An item with no local product keeps its Eleme name
                                                    // and price. Ids are 0, and the discount is fixed at
                                                    // 100 so it is recorded at full price.
                                                    saleorderitems.setCategory_id(0L);
                                                    saleorderitems.setCategory_name(null);
                                                    saleorderitems.setBrand_id(0L);
                                                    saleorderitems.setBrand_name(null);
                                                    saleorderitems.setSupplier_id(0L);
                                                    saleorderitems.setSupplier_name(null);

                                                    saleorderitems.setProduct_id(0L);
                                                    saleorderitems.setProduct_name(oGoodsItem.getName());
                                                    saleorderitems.setBarcode("");
                                                    saleorderitems.setSize(null);
                                                    saleorderitems.setCust_props(null);
                                                    saleorderitems.setUnit(null);
                                                    saleorderitems.setSupply_price(oGoodsItem.getPrice() + "");
                                                    saleorderitems.setPrice(oGoodsItem.getPrice() + "");
                                                    saleorderitems.setWholesale_price("0");
                                                    saleorderitems.setVip_price("0");

                                                    saleorderitems.setSale_price(oGoodsItem.getPrice() + "");
                                                    saleorderitems.setQty(oGoodsItem.getQuantity() + "");
                                                    saleorderitems.setDiscount_enabled(0);
                                                    saleorderitems.setVip_discount_type(1);

                                                    saleorderitems.setCommission_type(0);
                                                    saleorderitems.setCommission_rate("0");
                                                    saleorderitems.setCommission_amount("0");

                                                    saleorderitems.setDiscount("100");
                                                    saleorderitems.setPoint_enabled(0);
                                                    saleorderitems.setPoint_rate("0");

                                                    saleorderitems.setSubtotal_price(oGoodsItem.getTotal() + "");
                                                    saleorderitems.setSubtotal_points("0");
                                                    saleorderitems.setSubtotal_commission("0");

                                                    saleorderitems.setRefund_flag(0);
                                                    saleorderitems.setScale_flag(null);
                                                    saleorderitems.setTastes(null);
                                                    saleorderitems.setRemark(null);
                                                    saleorderitems.setEmployee_id(0L);
                                                    saleorderitems.setEmployee_name(null);


                                                    saleorderitems.setItem_no(null);
                                                    saleorderitems.setSeq(itemsize + 0L);
                                                    saleorderitems.setSubtotal_refund_amount("0");
                                                    saleorderitems.setRelated_seq(0L);
                                                    saleorderitems.setParent_seq(0L);
                                                    saleorderitems.setGift_flag(0);
                                                    saleorderitems.setGift_enabled(0);
                                                    saleorderitems.setSale_date(saleorders.getSale_date());
                                                    saleorderitems.setImg_url(null);
                                                    // Unmatched items get the current time, where
                                                    // matched items copy the product's update time.
                                                    saleorderitems.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                                    saleorderitems.setServedishes_time(null);
                                                    saleorderitems.setServedishes_status(null);
                                                    saleorderitems.setOrigin_id(null);

                                                }
                                                newsaleorderitems.add(saleorderitems);
                                            }
                                        }
                                        // The stored total comes from the Eleme order total,
                                        // passed through round2half_up. The real amount below
                                        // keeps the unrounded value.
                                        saleorders.setTotal_amount(NumberUtils.round2half_up(elemeOrderModel.getTotalPrice()));
                                        // Points and commission totals are always 0 here, because
                                        // every item adds 0.0 to them.
                                        saleorders.setTotal_qty(total_qty + "");
                                        saleorders.setTotal_points(subtotal_points + "");
                                        saleorders.setTotal_commission(subtotal_commission + "");
                                        saleorders.setPayment("ELEME");
                                        // This turns the created time into the stored format. It
                                        // replaces the "T" separator and removes the literal
                                        // ".000+0800" suffix. Any other offset or fraction stays
                                        // in the string.
                                        saleorders.setSale_date(elemeOrderModel.getCreatedAt().replace("T"," ").replace(".000+0800",""));
                                        saleorders.setStatus(0);
                                        saleorders.setUser_id(App.getInstance().getUser_2().getUser_id());
                                        saleorders.setSettle_status(0);
                                        saleorders.setSettle_time("");
                                        saleorders.setRemark("");
                                        saleorders.setDesk_no("");
                                        saleorders.setOrder_type(2);
                                        saleorders.setTotal_refund_qty("0");
                                        saleorders.setPrice_type(0);
                                        // The daily serial number is stored as text.
                                        saleorders.setSequence(elemeOrderModel.getDaySn()+"");
                                        saleorders.setTotal_refund_amount("0.00");
                                        saleorders.setTotal_real_amount(elemeOrderModel.getTotalPrice() + "");
                                        saleorders.setEleme_id(elemeOrderModel.getId());
                                        saleorders.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                        saleorders.setType(elemeOrderModel.getType());
                                        saleorders.setDeliverfee(elemeOrderModel.getDeliverFee());
                                        saleorders.setConsignee(elemeOrderModel.getConsignee());
                                        // Only the first consignee phone is kept. A null or empty
                                        // list stores an empty string.
                                        saleorders.setConsigneephone(elemeOrderModel.getConsigneePhones()!=null&&elemeOrderModel.getConsigneePhones().size()>0?elemeOrderModel.getConsigneePhones().get(0):"");
                                        saleorders.setAddress(elemeOrderModel.getAddress());
                                        saleorders.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                        saleordersDao.insert(saleorders);

                                        // The order is read back by company, outlet and order
                                        // number, which equals the Eleme id, to get its generated
                                        // id for the items.
                                        saleordersofcurrentid = saleordersDao.queryBuilder().
                                                where(SALEORDERSDao.Properties.Company_id.eq(saleorders.getCompany_id()),
                                                        SALEORDERSDao.Properties.Outlet_id.eq(saleorders.getOutlet_id()),
                                                        SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())).unique();

                                        // Each item is pointed at the new order's id before the
                                        // batch insert.
                                        for (int i = 0; i < newsaleorderitems.size(); i++) {
                                            newsaleorderitems.get(i).setSale_order_id(saleordersofcurrentid.getId());
                                        }
                                        // All items are written in a single batch insert.
                                        App.getInstance().getDaoSession().getSALEORDERITEMSDao().insertInTx(newsaleorderitems);
                                    }else {//本地有单
                                        saleordersofcurrentid.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                        saleordersofcurrentid.setType(elemeOrderModel.getType());
                                        saleordersofcurrentid.setDeliverfee(elemeOrderModel.getDeliverFee());
                                        saleordersofcurrentid.setConsignee(elemeOrderModel.getConsignee());
                                        saleordersofcurrentid.setConsigneephone(elemeOrderModel.getConsigneePhones()!=null&&elemeOrderModel.getConsigneePhones().size()>0?elemeOrderModel.getConsigneePhones().get(0):"");
                                        saleordersofcurrentid.setAddress(elemeOrderModel.getAddress());
                                        saleordersofcurrentid.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                        saleordersDao.update(saleordersofcurrentid);
                                    }
                                    // The spoken alert is used only when speaking is requested and
                                    // auto-confirm is 0. It repeats three times, and each time
                                    // only if the sale date passes ifintime.
                                    if (ifspeak){
                                        if(App.getInstance().getSceneBean().getAutoconfirmorder()==0){
                                            for (int i = 0; i < 3; i++) {
                                                if (TimeUtils.ifintime(saleordersofcurrentid.getSale_date())){
                                                    MainActivity.getInstance().speak(StringUtils.getString(R.string.youhaveneweleorderpleaseprocessintime));
                                                }
                                            }
                                        }
                                    }
                                    // With auto-confirm 1, both new and already stored orders are
                                    // confirmed by Eleme id.
                                    if(App.getInstance().getSceneBean().getAutoconfirmorder()==1){
                                        SALEORDERSDBUtils.getInstance().confirmOrderLite(elemeOrderModel.getId(),null);
                                    }
                                    if(App.getInstance().getElemetimelist().size()!=0){
                                        // Popping the head happens inside the async transaction,
                                        // after the save. The next queued call only sees itself at
                                        // the head once this order is stored.
                                        App.getInstance().getElemetimelist().remove(0);
                                    }
                                    // The pending count is fetched on the subscribing thread. The
                                    // takeout list is refreshed on the main thread only while that
                                    // screen reports it has been entered.
                                    Observable.create(new ObservableOnSubscribe<Object>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                            getNewOrderCount();//获取待处理外卖单数量并显示
                                            e.onNext(true);
                                        }
                                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<Object>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {

                                                }

                                                @Override
                                                public void onNext(Object o) {
                                                    if (TakeoutfoodActivity.getInstance()!=null&&TakeoutfoodActivity.getInstance().isIfenter()){
                                                        TakeoutfoodActivity.getInstance().getTakeoutfoodData(true);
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
                            // The transaction runs on another thread, so the head may still be
                            // this stamp right after submission. The loop then sleeps and checks
                            // again, and the flag stops a second submission.
                            if (App.getInstance().getElemetimelist().size()!=0){
                                if (App.getInstance().getElemetimelist().get(0)!=synctime1){
                                    break;
                                }
                            }else{
                                break;
                            }
                        }
                    }
                    // The loop polls for its turn every 500 ms.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Stores a batch of takeaway orders from one poll as SALEORDERS rows with their
     * SALEORDERITEMS, or updates rows that already exist. It also assigns each order a type code
     * and triggers the spoken prompts, refund records and auto-confirm that the code calls for.
     * The work runs on a background thread, so this method returns before anything is written.
     */
    public void batchinsertorupdateSALEORDERS(final List<ElemeOrderModel> elemeOrderModels,final GetAllOrdersModel getOrderModel) {
        List<OReminder> unreplay_reminders=getOrderModel.getResult().getUnreply_reminders();

        // Maps order id to reminder id for unanswered reminders. If two reminders share an order
        // id, the later one in the list wins. An order found here gets type "45", which takes the
        // place of any delivery-state type.
        final Map unreplay_remindersmap=new HashMap<>();
        for (int index = 0; index < unreplay_reminders.size(); index++) {
            unreplay_remindersmap.put(unreplay_reminders.get(index).getOrderId(),unreplay_reminders.get(index).getReminderId());

        }
        // Each call appends its own timestamp to the shared list. Batches are then processed
        // strictly in list order, so two polls that overlap never write the same orders at the
        // same time.
        final long synctime = System.currentTimeMillis();
        App.getInstance().getElemetimelist().add(synctime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Copied into a local so the polling loop and the check after the transaction
                // compare against this batch's own timestamp.
                final long synctime2=synctime;
                // One-element flag list that the inner code can change. It makes sure the
                // transaction is started only once, even though the loop may spin again before the
                // async session has removed this timestamp.
                final List syncstate = new ArrayList();
                syncstate.add(false);

                //等待本次同步的时间戳排到队首后再处理
                while (App.getInstance().getElemetimelist().size() != 0) {
                    // Starts only when this batch's timestamp is at the head of the list and the
                    // transaction has not been started yet. Otherwise the thread sleeps 500 ms and
                    // checks again.
                    if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0).longValue() == synctime2 && !(boolean) syncstate.get(0)) {
                        syncstate.set(0, true);
                        // runInTx on an async session queues the work and returns at once. The
                        // head of the timestamp list is therefore still this batch until the
                        // queued runnable removes it.
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < elemeOrderModels.size(); i++) {
                                    ElemeOrderModel elemeOrderModel = elemeOrderModels.get(i);
                                    List<OGoodsGroup> groups = elemeOrderModel.getGroups();
                                    // Looks up an existing takeaway row (Order_type 2) by the
                                    // platform order id. unique() expects at most one match, so a
                                    // null result means the order is new and goes to the insert
                                    // branch.
                                    SALEORDERS basesaleorders = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties
                                            .Eleme_id.eq(elemeOrderModel.getId()), SALEORDERSDao.Properties.Order_type.eq(2)).unique();
                                    if (basesaleorders == null) {
                                        SALEORDERS saleorders = new SALEORDERS();
                                        // A null id lets the DAO assign the primary key on insert.
                                        saleorders.setId(null);
                                        saleorders.setCompany_id(SettingsConstants.company_id);
                                        saleorders.setOutlet_id(SettingsConstants.outlet_id);
                                        saleorders.setSale_order_no(elemeOrderModel.getId());
                                        saleorders.setUsername(App.getInstance().getUser_2().getUsername());
                                        saleorders.setSale_type(-1);
                                        List<SALEORDERITEMS> saleorderitems = new ArrayList<>();
                                        double total_qty = 0;
                                        double total_points = 0;
                                        double total_commission = 0;
                                        // seq numbers items from 1 across all groups of one order.
                                        // For example, two groups with 2 and 3 items give seq
                                        // values 1 to 5.
                                        int seq = 0;
                                        double total = 0;
                                        for (int m = 0; m < groups.size(); m++) {
                                            for (int n = 0; n < groups.get(m).getItems().size(); n++) {
                                                seq++;
                                                OGoodsItem ogoodsitem = groups.get(m).getItems().get(n);
                                                // The running item total is kept, but the order
                                                // amount stored below comes from getTotalPrice, not
                                                // from this sum.
                                                total = CalculationUtils.add(total, Double.valueOf(ogoodsitem.getTotal()));
                                                total_points = CalculationUtils.add(total_points, Double.valueOf(0.0));
                                                total_qty = CalculationUtils.add(total_qty, ogoodsitem.getQuantity());
                                                total_commission = CalculationUtils.add(total_commission, Double.valueOf(0.0));

                                                SALEORDERITEMS saleorderitems2 = new SALEORDERITEMS();
                                                saleorderitems2.setId(null);
                                                saleorderitems2.setCompany_id(SettingsConstants.company_id);
                                                saleorderitems2.setOutlet_id(SettingsConstants.outlet_id);
                                                // The order has no id yet at this point, so this is
                                                // null. It is overwritten after the order is
                                                // inserted and read back.
                                                saleorderitems2.setSale_order_id(saleorders.getId());
                                                saleorderitems2.setSale_order_no(saleorders.getSale_order_no());

                                                // Items without a barcode skip the lookup. They
                                                // always take the fallback branch with a product id
                                                // of 0.
                                                List<PRODUCTS> products3 = null;
                                                if (!TextUtils.isEmpty(ogoodsitem.getBarCode()))
                                                    products3 = App.getInstance().getDaoSession()
                                                            .getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties
                                                                    .Del_flag.eq(0), PRODUCTSDao.Properties.Active.eq("ON"),
                                                                    PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                    PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                    PRODUCTSDao.Properties.Barcode.eq(ogoodsitem.getBarCode())).list();
                                                PRODUCTS product = null;
                                                // When several active products share the barcode,
                                                // the first one in the query result is used.
                                                if (products3 != null && products3.size() > 0) {
                                                    product = products3.get(0);
                                                }
                                                if (product != null) {
                                                    saleorderitems2.setCategory_id(product.getCategory_id());
                                                    saleorderitems2.setCategory_name(product.getCategory_name());
                                                    saleorderitems2.setBrand_id(product.getBrand_id());
                                                    saleorderitems2.setBrand_name(product.getBrand_name());
                                                    saleorderitems2.setSupplier_id(product.getSupplier_id());
                                                    saleorderitems2.setSupplier_name(product.getSupplier_name());
                                                    saleorderitems2.setProduct_id(product.getProduct_id());
                                                    saleorderitems2.setProduct_name(product.getProduct_name());
                                                    saleorderitems2.setBarcode(product.getBarcode());
                                                    saleorderitems2.setSize(product.getSize());
                                                    saleorderitems2.setCust_props(product.getCust_props());
                                                    saleorderitems2.setUnit(product.getUnit());
                                                    saleorderitems2.setSupply_price(product.getSupply_price());
                                                    saleorderitems2.setPrice(product.getPrice());
                                                    saleorderitems2.setWholesale_price(product.getWholesale_price());
                                                    saleorderitems2.setVip_price(product.getVip_price());
                                                    // Sale price, quantity and subtotal always come from
                                                    // the platform item. Only the catalogue fields come
                                                    // from the local product.
                                                    saleorderitems2.setSale_price(""+ogoodsitem.getPrice());
                                                    saleorderitems2.setQty(""+ogoodsitem.getQuantity());
                                                    saleorderitems2.setDiscount_enabled(product.getDiscount_enabled());
                                                    saleorderitems2.setVip_discount_type(product.getVip_discount_type());
                                                    saleorderitems2.setCommission_type(product.getCommission_type());
                                                    saleorderitems2.setCommission_rate(product.getCommission_rate());
                                                    saleorderitems2.setCommission_amount(product.getCommission_amount());
                                                    // Discount is the sale price as a percentage of the
                                                    // catalogue price, rounded. For example, a sale
                                                    // price of 8 against a price of 10 gives 80.
                                                    saleorderitems2.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(ogoodsitem.getPrice()).doubleValue(), Double.valueOf(product.getPrice()).doubleValue()), 100)));
                                                    saleorderitems2.setPoint_enabled(product.getPoint_enabled());
                                                    saleorderitems2.setPoint_rate(""+product.getPoint_rate());
                                                    saleorderitems2.setSubtotal_price(""+ogoodsitem.getTotal());
                                                    saleorderitems2.setSubtotal_points("0");
                                                    saleorderitems2.setSubtotal_commission("0");
                                                    saleorderitems2.setRefund_flag(0);
                                                    saleorderitems2.setScale_flag(product.getScale_flag());
                                                    List<OGroupItemAttribute> ogroupitemattributes=ogoodsitem.getAttributes();
                                                    // Attribute values are joined with commas. An empty
                                                    // attribute list leaves an empty string.
                                                    String tastes="";
                                                    for (int k = 0; k <ogroupitemattributes.size() ; k++) {
                                                        if(TextUtils.isEmpty(tastes)){
                                                            tastes=ogroupitemattributes.get(k).getValue();
                                                        }else{
                                                            tastes=tastes+","+ogroupitemattributes.get(k).getValue();
                                                        }

                                                    }
                                                    saleorderitems2.setTastes(tastes);

                                                    // Spec values are joined the same way and stored as
                                                    // the item remark.
                                                    List<OGroupItemSpec> ogroupitemspecs=ogoodsitem.getNewSpecs();
                                                    String remarkString="";
                                                    for (int k = 0; k <ogroupitemspecs.size() ; k++) {
                                                        if(TextUtils.isEmpty(remarkString)) {
                                                            remarkString = ogroupitemspecs.get(k).getValue();
                                                        }else{
                                                            remarkString=remarkString+","+ogroupitemspecs.get(k).getValue();
                                                        }

                                                    }

                                                    saleorderitems2.setRemark(remarkString);
                                                    saleorderitems2.setRefund_qty("0");
                                                    saleorderitems2.setEmployee_id(null);
                                                    saleorderitems2.setEmployee_name(null);
                                                    saleorderitems2.setItem_no(product.getItem_no());
                                                    saleorderitems2.setSeq((long) seq);
                                                    saleorderitems2.setSubtotal_refund_amount("0");
                                                    saleorderitems2.setRelated_seq(0L);
                                                    saleorderitems2.setParent_seq(0L);
                                                    saleorderitems2.setGift_flag(0);
                                                    saleorderitems2.setGift_enabled(product.getGift_enabled());
                                                    // Sale date is not set on the order until further
                                                    // down, so the value copied here is whatever the new
                                                    // order object already holds.
                                                    saleorderitems2.setSale_date(saleorders.getSale_date());
                                                    saleorderitems2.setImg_url(product.getImg_url());
                                                    saleorderitems2.setUpdate_time(product.getUpdate_time());
                                                    saleorderitems2.setServedishes_time(null);
                                                    saleorderitems2.setServedishes_status(null);
                                                    saleorderitems2.setOrigin_id(null);
                                                    saleorderitems2.setCust_prop1(product.getCust_prop1());
                                                    saleorderitems2.setCust_prop2(product.getCust_prop2());
                                                    saleorderitems2.setShared(product.getShared());
                                                    saleorderitems2.setMin_purchase_quantity(product.getMin_purchase_quantity());
                                                    saleorderitems2.setHave_cust_prop(product.getHave_cust_prop());
                                                } else {
                                                    saleorderitems2.setCategory_id(0L);
                                                    saleorderitems2.setCategory_name(null);
                                                    saleorderitems2.setBrand_id(0L);
                                                    saleorderitems2.setBrand_name(null);
                                                    saleorderitems2.setSupplier_id(0L);
                                                    saleorderitems2.setSupplier_name(null);
                                                    saleorderitems2.setProduct_id(0L);
                                                    saleorderitems2.setProduct_name(ogoodsitem.getName());
                                                    saleorderitems2.setBarcode("");
                                                    saleorderitems2.setSize(null);
                                                    saleorderitems2.setCust_props(null);
                                                    saleorderitems2.setUnit(null);
                                                    saleorderitems2.setSupply_price(""+ogoodsitem.getPrice());
                                                    saleorderitems2.setPrice(""+ogoodsitem.getPrice());
                                                    saleorderitems2.setWholesale_price("0");
                                                    saleorderitems2.setVip_price("0");
                                                    saleorderitems2.setSale_price(""+ogoodsitem.getPrice());
                                                    saleorderitems2.setQty(""+ogoodsitem.getQuantity());
                                                    saleorderitems2.setDiscount_enabled(0);
                                                    saleorderitems2.setVip_discount_type(1);
                                                    saleorderitems2.setCommission_type(0);
                                                    saleorderitems2.setCommission_rate("0");
                                                    saleorderitems2.setCommission_amount("0");
                                                    saleorderitems2.setDiscount("100");
                                                    saleorderitems2.setPoint_enabled(0);
                                                    saleorderitems2.setPoint_rate("0");
                                                    saleorderitems2.setSubtotal_price(""+ogoodsitem.getTotal());
                                                    saleorderitems2.setSubtotal_points("0");
                                                    saleorderitems2.setSubtotal_commission("0");
                                                    saleorderitems2.setRefund_flag(0);
                                                    saleorderitems2.setScale_flag(null);
                                                    saleorderitems2.setTastes(null);
                                                    saleorderitems2.setRemark(null);
                                                    saleorderitems2.setEmployee_id(0L);
                                                    saleorderitems2.setEmployee_name(null);
                                                    saleorderitems2.setItem_no(null);
                                                    saleorderitems2.setSeq((long) seq);
                                                    saleorderitems2.setSubtotal_refund_amount("0");
                                                    saleorderitems2.setRelated_seq(0L);
                                                    saleorderitems2.setParent_seq(0L);
                                                    saleorderitems2.setGift_flag(0);
                                                    saleorderitems2.setGift_enabled(0);
                                                    saleorderitems2.setSale_date(saleorders.getSale_date());
                                                    saleorderitems2.setImg_url(null);
                                                    saleorderitems2.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                                    saleorderitems2.setServedishes_time(null);
                                                    saleorderitems2.setServedishes_status(null);
                                                    saleorderitems2.setOrigin_id(null);
                                                }
                                                saleorderitems.add(saleorderitems2);
                                            }

                                        }
                                        // The order total is the platform total rounded half-up to
                                        // 2 places, not the sum of the item subtotals.
                                        saleorders.setTotal_amount(NumberUtils.round2half_up(elemeOrderModel.getTotalPrice()));
                                        saleorders.setTotal_qty("" + total_qty);
                                        saleorders.setTotal_points("" + total_points);
                                        saleorders.setTotal_commission("" + total_commission);
                                        saleorders.setPayment("ELEME");
                                        // Turns the platform timestamp into the local format by
                                        // replacing "T" with a space and dropping a literal
                                        // ".000+0800" suffix. Any other suffix is left in place.
                                        saleorders.setSale_date(elemeOrderModel.getCreatedAt().replace("T", " ").replace(".000+0800", ""));
                                        saleorders.setStatus(0);
                                        saleorders.setUser_id(App.getInstance().getUser_2().getUser_id());
                                        saleorders.setSettle_status(0);
                                        saleorders.setSettle_time("");
                                        saleorders.setRemark("");
                                        saleorders.setDesk_no("");
                                        saleorders.setOrder_type(2);
                                        saleorders.setTotal_refund_qty("0");
                                        saleorders.setPrice_type(0);
                                        // The platform's daily serial number becomes the order
                                        // sequence.
                                        saleorders.setSequence(""+elemeOrderModel.getDaySn());
                                        saleorders.setTotal_refund_amount("0.00");
                                        saleorders.setTotal_real_amount(""+elemeOrderModel.getTotalPrice());
                                        saleorders.setEleme_id(elemeOrderModel.getId());
                                        saleorders.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));

                                        // With no refund, the type comes from the order status. An
                                        // unanswered reminder then overrides it with "45", or else
                                        // the delivery state overrides it. With a refund in
                                        // progress, the type comes from the refund status instead.
                                        if(elemeOrderModel.getRefundStatus().equals(OOrderRefundStatus.noRefund)){
                                            switch (elemeOrderModel.getStatus()){
                                                case pending:
                                                    elemeOrderModel.setType("125");break;
                                                case unprocessed:
                                                    elemeOrderModel.setType("126");break;
                                                case refunding:
                                                    elemeOrderModel.setType("127");break;
                                                case valid:
                                                    elemeOrderModel.setType("128");break;
                                                case invalid:
                                                    elemeOrderModel.setType("129");break;
                                                case settled:
                                                    elemeOrderModel.setType("18");break;
                                            }
                                            if(unreplay_remindersmap.get(elemeOrderModel.getId()) !=null){
                                                elemeOrderModel.setType("45");
                                                elemeOrderModel.setMessage(""+unreplay_remindersmap.get(elemeOrderModel.getId()));
                                            }else
                                            if(getOrderModel.getResult().getDelivery_state_records().get(elemeOrderModel.getId())!=null){
                                                elemeOrderModel.setoDeliveryRecord(getOrderModel.getResult().getDelivery_state_records().get(elemeOrderModel.getId()));
                                                //配送状态
                                                switch (getOrderModel.getResult().getDelivery_state_records().get(elemeOrderModel.getId()).getState()){
                                                    case tobeAssignedMerchant:
                                                        elemeOrderModel.setType("51");break;
                                                    case tobeAssignedCourier:
                                                        elemeOrderModel.setType("52");break;
                                                    case tobeFetched:
                                                        elemeOrderModel.setType("53");break;
                                                    case arrived:
                                                        elemeOrderModel.setType("54");break;
                                                    case delivering:
                                                        elemeOrderModel.setType("55");break;
                                                    case completed:
                                                        elemeOrderModel.setType("56");break;
                                                    case exception:
                                                        // For the exception state, the type comes from the
                                                        // sub-state. A sub-state not listed here keeps the
                                                        // type "exception" would otherwise not change, which
                                                        // is the status-based type set above.
                                                        switch (getOrderModel.getResult().getDelivery_state_records().get(elemeOrderModel.getId()).getSubState()){
                                                            case merchantReason:
                                                                elemeOrderModel.setType("57");break;
                                                            case carrierReason:
                                                                elemeOrderModel.setType("121");break;
                                                            case userReason:
                                                                elemeOrderModel.setType("58");break;
                                                            case systemReason:
                                                                elemeOrderModel.setType("59");break;
                                                            case merchantCallLateError:
                                                                elemeOrderModel.setType("60");break;
                                                            case merchantFoodError:
                                                                elemeOrderModel.setType("61");break;
                                                            case merchantInterruptDeliveryError:
                                                                elemeOrderModel.setType("62");break;
                                                            case userNotAnswerError:
                                                                elemeOrderModel.setType("63");break;
                                                            case userReturnOrderError:
                                                                elemeOrderModel.setType("64");break;
                                                            case userAddressError:
                                                                elemeOrderModel.setType("65");break;
                                                            case deliveryOutOfService:
                                                                elemeOrderModel.setType("66");break;
                                                            case carrierRemarkExceptionError:
                                                                elemeOrderModel.setType("67");break;
                                                            case systemMarkedError:
                                                                elemeOrderModel.setType("68");break;
                                                            case otherError:
                                                                elemeOrderModel.setType("69");break;
                                                            case deliveryTimeout:
                                                                elemeOrderModel.setType("70");break;
                                                        }
                                                        break;
                                                    case reject:
                                                        // For the reject state, only the four listed
                                                        // sub-states change the type.
                                                        switch (getOrderModel.getResult().getDelivery_state_records().get(elemeOrderModel.getId()).getSubState()){
                                                            case onlinePayError:
                                                                elemeOrderModel.setType("73");break;
                                                            case consumerLocationTooFarError:
                                                                elemeOrderModel.setType("74");break;
                                                            case merchantPushTooLateError:
                                                                elemeOrderModel.setType("75");break;
                                                            case systemError:
                                                                elemeOrderModel.setType("76");break;
                                                        }
                                                        break;
                                                    case cancelled:
                                                        elemeOrderModel.setType("120");break;
                                                    case noMoreDelivery:
                                                        elemeOrderModel.setType("72");break;
                                                    case selfDelivery:
                                                        elemeOrderModel.setType("71");break;

                                                }
                                            }
                                        }else {
                                            switch (elemeOrderModel.getRefundStatus()){
                                                case applied:
                                                    elemeOrderModel.setType("30");break;
                                                case rejected:
                                                    elemeOrderModel.setType("32");break;
                                                case arbitrating:
                                                    elemeOrderModel.setType("122");break;
                                                case failed:
                                                    elemeOrderModel.setType("123");break;
                                                case successful:
                                                    elemeOrderModel.setType("124");break;
                                            }
                                        }

                                        // Membership in the cancel, refund and unprocessed lists
                                        // overrides every type set above. The checks run in this
                                        // order, so the last match wins: unprocessed ("10") beats
                                        // refund ("30"), and refund beats cancel ("20").
                                        for (int i1 = 0; i1 < getOrderModel.getResult().getCancel_orders().size(); i1++) {
                                                if(getOrderModel.getResult().getCancel_orders().get(i1).getId().equals(elemeOrderModel.getId())){
                                                    elemeOrderModel.setType("20");
                                                }
                                        }

                                        for (int i2 = 0; i2 < getOrderModel.getResult().getRefund_orders().size(); i2++) {
                                            if(getOrderModel.getResult().getRefund_orders().get(i2).getId().equals(elemeOrderModel.getId())){
                                                elemeOrderModel.setType("30");
                                                Log.e("xdroid","getRefund_orders:"+elemeOrderModel.getId());
                                            }
                                        }
                                        for (int i3 = 0; i3 < getOrderModel.getResult().getUnprocess_orders().size(); i3++) {
                                            if(getOrderModel.getResult().getUnprocess_orders().get(i3).getId().equals(elemeOrderModel.getId())){
                                                elemeOrderModel.setType("10");
                                            }
                                        }

                                        // The JSON is written after the type has been fully
                                        // resolved. The update branch later reads this stored type
                                        // back to detect changes.
                                        saleorders.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                        saleorders.setType(elemeOrderModel.getType());
                                        saleorders.setDeliverfee(elemeOrderModel.getDeliverFee());
                                        saleorders.setConsignee(elemeOrderModel.getConsignee());
                                        saleorders.setConsigneephone(elemeOrderModel.getConsigneePhones()!=null&&elemeOrderModel.getConsigneePhones().size()>0?elemeOrderModel.getConsigneePhones().get(0):"");
                                        saleorders.setAddress(elemeOrderModel.getAddress());
                                        // Order and items are inserted in the same transaction, so
                                        // the order row exists before its items refer to it.
                                        saleordersDao.insert(saleorders);
                                        // Reads the order back by company, outlet and order number
                                        // to get its generated id. unique() assumes this
                                        // combination matches a single row.
                                        saleorders = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties
                                                .Company_id.eq(saleorders.getCompany_id()), SALEORDERSDao.Properties
                                                .Outlet_id.eq(saleorders.getOutlet_id()), SALEORDERSDao.Properties
                                                .Sale_order_no.eq(saleorders.getSale_order_no())).unique();
                                        // Links every item to the id that was just assigned to the
                                        // order.
                                        for (int j = 0; j < saleorderitems.size(); j++) {
                                            saleorderitems.get(j).setSale_order_id(saleorders.getId());
                                        }
                                        App.getInstance().getDaoSession().getSALEORDERITEMSDao().insertInTx(saleorderitems);

                                        // Depends on the declaration order of the status enum.
                                        // Ordinals 2, 3 and 5 trigger an upload, so reordering the
                                        // enum constants changes which orders get uploaded.
                                        switch (elemeOrderModel.getStatus().ordinal()) {

                                            case 2:
                                            case 3:
                                            case 5:
                                                SALEORDERSDBUtils.getInstance().updateSaleorderthenupload(saleorders);
                                                break;
                                        }
                                        if (!TextUtils.isEmpty(elemeOrderModel.getType())) {
                                            switch (elemeOrderModel.getType()) {
                                                // Type "10" comes only from the unprocessed list and
                                                // is handed on to insertorupdateSALEORDERS.
                                                case "10":
                                                    SALEORDERSDBUtils.getInstance().insertorupdateSALEORDERS(elemeOrderModel, true);
                                                    break;
                                                case "12":
                                                    break;
                                                case "14":
                                                case "15":
                                                case "17":
                                                case "18":
                                                case "20":
                                                case "21":
                                                case "22":
                                                case "23":
                                                case "24":
                                                case "25":
                                                case "26":
                                                case "30":
                                                case "31":
                                                case "32":
                                                case "33":
                                                case "34":
                                                case "35":
                                                case "36":
                                                    // Inside this group, only "20" and "30" are spoken.
                                                    // The other codes fall through here with no prompt.
                                                    if (elemeOrderModel.getType().equals("20")) {
                                                        MainActivity.getInstance().speak(StringUtils.getString(R.string.usershaveappliedtocanceltheorder));
                                                    } else if (elemeOrderModel.getType().equals("30")) {
                                                        MainActivity.getInstance().speak(StringUtils.getString(R.string.usershaveappliedforarefund));
                                                    }
                                                    break;
                                                case "45":
                                                    MainActivity.getInstance().speak(StringUtils.getString(R.string.theresauserreminder));
                                                    break;
                                                case "51":
                                                case "52":
                                                case "53":
                                                case "54":
                                                case "55":
                                                case "56":
                                                case "120":
                                                case "57":
                                                case "58":
                                                case "59":
                                                case "60":
                                                case "61":
                                                case "62":
                                                case "63":
                                                case "64":
                                                case "65":
                                                case "66":
                                                case "67":
                                                case "68":
                                                case "69":
                                                case "70":
                                                case "71":
                                                case "72":
                                                case "73":
                                                case "74":
                                                case "75":
                                                case "76":
                                                    // Normal delivery progress codes are silent. Only
                                                    // the exception and reject codes announce an
                                                    // anomaly.
                                                    switch (elemeOrderModel.getType()) {
                                                        case "51":
                                                        case "52":
                                                        case "53":
                                                        case "54":
                                                        case "55":
                                                        case "56":
                                                        case "120":
                                                        case "71":
                                                        case "72":
                                                            break;
                                                        case "57":
                                                        case "58":
                                                        case "59":
                                                        case "60":
                                                        case "61":
                                                        case "62":
                                                        case "63":
                                                        case "64":
                                                        case "65":
                                                        case "66":
                                                        case "67":
                                                        case "68":
                                                        case "69":
                                                        case "70":
                                                        case "73":
                                                        case "74":
                                                        case "75":
                                                        case "76":
                                                            MainActivity.getInstance().speak(StringUtils.getString(R.string.distributionanomaliespleasepayattention));
                                                            break;
                                                    }
                                                    break;
                                            }
                                            // A type of "124" records a refund with flag 1, while
                                            // "127" or "30" record one with flag 0. Because "30"
                                            // can come from both the refund status and the refund
                                            // list, either route leads here.
                                            if (elemeOrderModel.getType().equals("124")) {
                                                insertrefundsaleorder(elemeOrderModel, 1, saleorders);
                                            } else if (elemeOrderModel.getType().equals("127") || elemeOrderModel.getType().equals("30")) {
                                                insertrefundsaleorder(elemeOrderModel, 0, saleorders);
                                            } else if (elemeOrderModel.getType().equals("126")) {
                                                // For new unprocessed orders, setting 0 means voice
                                                // prompts, setting 1 means automatic confirmation,
                                                // and any other value does nothing.
                                                if (App.getInstance().getSceneBean().getAutoconfirmorder() == 0) {
                                                    // The new-order prompt is repeated up to three
                                                    // times, but only while the sale date passes
                                                    // TimeUtils.ifintime. The update branch below speaks
                                                    // it once.
                                                    for (int i1 = 0; i1 < 3; i1++) {
                                                        if (TimeUtils.ifintime(saleorders.getSale_date()))
                                                            MainActivity.getInstance().speak(StringUtils.getString(R.string.youhaveneweleorderpleaseprocessintime));
                                                    }
                                                } else if (App.getInstance().getSceneBean().getAutoconfirmorder() == 1) {
                                                    SALEORDERSDBUtils.getInstance().confirmOrderLite(elemeOrderModel.getId(), null);

                                                }
                                            }
                                        }
                                    } else {
                                        // Same type resolution as the insert branch. Keep the two
                                        // in step so that a new order and an updated order get the
                                        // same code.
                                        if(elemeOrderModel.getRefundStatus().equals(OOrderRefundStatus.noRefund)){
                                            switch (elemeOrderModel.getStatus()){
                                                case pending:
                                                    elemeOrderModel.setType("125");break;
                                                case unprocessed:
                                                    elemeOrderModel.setType("126");break;
                                                case refunding:
                                                    elemeOrderModel.setType("127");break;
                                                case valid:
                                                    elemeOrderModel.setType("128");break;
                                                case invalid:
                                                    elemeOrderModel.setType("129");break;
                                                case settled:
                                                    elemeOrderModel.setType("18");break;
                                            }
                                            if(unreplay_remindersmap.get(elemeOrderModel.getId()) !=null){
                                                elemeOrderModel.setType("45");
                                                elemeOrderModel.setMessage(""+unreplay_remindersmap.get(elemeOrderModel.getId()));
                                            }else
                                            if(getOrderModel.getResult().getDelivery_state_records().get(elemeOrderModel.getId())!=null){
                                                elemeOrderModel.setoDeliveryRecord(getOrderModel.getResult().getDelivery_state_records().get(elemeOrderModel.getId()));
                                                //配送状态
                                                switch (getOrderModel.getResult().getDelivery_state_records().get(elemeOrderModel.getId()).getState()){
                                                    case tobeAssignedMerchant:
                                                        elemeOrderModel.setType("51");break;
                                                    case tobeAssignedCourier:
                                                        elemeOrderModel.setType("52");break;
                                                    case tobeFetched:
                                                        elemeOrderModel.setType("53");break;
                                                    case arrived:
                                                        elemeOrderModel.setType("54");break;
                                                    case delivering:
                                                        elemeOrderModel.setType("55");break;
                                                    case completed:
                                                        elemeOrderModel.setType("56");break;
                                                    case exception:
                                                        switch (getOrderModel.getResult().getDelivery_state_records().get(elemeOrderModel.getId()).getSubState()){
                                                            case merchantReason:
                                                                elemeOrderModel.setType("57");break;
                                                            case carrierReason:
                                                                elemeOrderModel.setType("121");break;
                                                            case userReason:
                                                                elemeOrderModel.setType("58");break;
                                                            case systemReason:
                                                                elemeOrderModel.setType("59");break;
                                                            case merchantCallLateError:
                                                                elemeOrderModel.setType("60");break;
                                                            case merchantFoodError:
                                                                elemeOrderModel.setType("61");break;
                                                            case merchantInterruptDeliveryError:
                                                                elemeOrderModel.setType("62");break;
                                                            case userNotAnswerError:
                                                                elemeOrderModel.setType("63");break;
                                                            case userReturnOrderError:
                                                                elemeOrderModel.setType("64");break;
                                                            case userAddressError:
                                                                elemeOrderModel.setType("65");break;
                                                            case deliveryOutOfService:
                                                                elemeOrderModel.setType("66");break;
                                                            case carrierRemarkExceptionError:
                                                                elemeOrderModel.setType("67");break;
                                                            case systemMarkedError:
                                                                elemeOrderModel.setType("68");break;
                                                            case otherError:
                                                                elemeOrderModel.setType("69");break;
                                                            case deliveryTimeout:
                                                                elemeOrderModel.setType("70");break;
                                                        }
                                                        break;
                                                    case reject:
                                                        switch (getOrderModel.getResult().getDelivery_state_records().get(elemeOrderModel.getId()).getSubState()){
                                                            case onlinePayError:
                                                                elemeOrderModel.setType("73");break;
                                                            case consumerLocationTooFarError:
                                                                elemeOrderModel.setType("74");break;
                                                            case merchantPushTooLateError:
                                                                elemeOrderModel.setType("75");break;
                                                            case systemError:
                                                                elemeOrderModel.setType("76");break;
                                                        }
                                                        break;
                                                    case cancelled:
                                                        elemeOrderModel.setType("120");break;
                                                    case noMoreDelivery:
                                                        elemeOrderModel.setType("72");break;
                                                    case selfDelivery:
                                                        elemeOrderModel.setType("71");break;

                                                }
                                            }
                                        }else {
                                            switch (elemeOrderModel.getRefundStatus()){
                                                case applied:
                                                    elemeOrderModel.setType("30");break;
                                                case rejected:
                                                    elemeOrderModel.setType("32");break;
                                                case arbitrating:
                                                    elemeOrderModel.setType("122");break;
                                                case failed:
                                                    elemeOrderModel.setType("123");break;
                                                case successful:
                                                    elemeOrderModel.setType("124");break;
                                            }
                                        }
                                        // The previous type is read from the stored JSON before
                                        // the list overrides below are applied. So the update time
                                        // changes only when the status, refund, reminder or
                                        // delivery type differs from what was stored.
                                        ElemeOrderModel oldelemeorder = GsonUtils.fromJsonString(basesaleorders.getEleme_json(), ElemeOrderModel.class);
                                        //类型变化时才更新时间
                                        if(!oldelemeorder.getType().equals(elemeOrderModel.getType())){
                                            basesaleorders.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                        }



                                        // Same override order as the insert branch: cancel, then
                                        // refund, then unprocessed, with the last match winning.
                                        for (int i1 = 0; i1 < getOrderModel.getResult().getCancel_orders().size(); i1++) {
                                            if(getOrderModel.getResult().getCancel_orders().get(i1).getId().equals(elemeOrderModel.getId())){
                                                elemeOrderModel.setType("20");
                                            }
                                        }
                                        for (int i2 = 0; i2 < getOrderModel.getResult().getRefund_orders().size(); i2++) {
                                            if(getOrderModel.getResult().getRefund_orders().get(i2).getId().equals(elemeOrderModel.getId())){
                                                elemeOrderModel.setType("30");
                                                Log.e("xdroid","getRefund_orders:"+elemeOrderModel.getId());
                                            }
                                        }
                                        for (int i3 = 0; i3 < getOrderModel.getResult().getUnprocess_orders().size(); i3++) {
                                            if(getOrderModel.getResult().getUnprocess_orders().get(i3).getId().equals(elemeOrderModel.getId())){
                                                elemeOrderModel.setType("10");
                                            }
                                        }

                                        basesaleorders.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                        basesaleorders.setType(elemeOrderModel.getType());
                                        basesaleorders.setDeliverfee(elemeOrderModel.getDeliverFee());
                                        basesaleorders.setConsignee(elemeOrderModel.getConsignee());
                                        basesaleorders.setConsigneephone(elemeOrderModel.getConsigneePhones()!=null&&elemeOrderModel.getConsigneePhones().size()>0?elemeOrderModel.getConsigneePhones().get(0):"");
                                        basesaleorders.setAddress(elemeOrderModel.getAddress());
                                        // Only the fields set in this branch change. Items of an
                                        // existing order are never rebuilt.
                                        saleordersDao.update(basesaleorders);
                                        // Same ordinal-based upload rule as the insert branch.
                                        switch (elemeOrderModel.getStatus().ordinal()) {

                                            case 2:
                                            case 3:
                                            case 5:
                                                SALEORDERSDBUtils.getInstance().updateSaleorderthenupload(basesaleorders);
                                                break;
                                        }
                                        if (!TextUtils.isEmpty(elemeOrderModel.getType())) {
                                            switch (elemeOrderModel.getType()) {
                                                case "10":
                                                    SALEORDERSDBUtils.getInstance().insertorupdateSALEORDERS(elemeOrderModel, true);
                                                    break;
                                                case "12":
                                                    break;
                                                case "14":
                                                case "15":
                                                case "17":
                                                case "18":
                                                case "20":
                                                case "21":
                                                case "22":
                                                case "23":
                                                case "24":
                                                case "25":
                                                case "26":
                                                case "30":
                                                case "31":
                                                case "32":
                                                case "33":
                                                case "34":
                                                case "35":
                                                case "36":
                                                    if (elemeOrderModel.getType().equals("20")) {
                                                        MainActivity.getInstance().speak(StringUtils.getString(R.string.usershaveappliedtocanceltheorder));
                                                    } else if (elemeOrderModel.getType().equals("30")) {
                                                        MainActivity.getInstance().speak(StringUtils.getString(R.string.usershaveappliedforarefund));
                                                    }
                                                    break;
                                                case "45":
                                                    MainActivity.getInstance().speak(StringUtils.getString(R.string.theresauserreminder));
                                                    break;
                                                case "51":
                                                case "52":
                                                case "53":
                                                case "54":
                                                case "55":
                                                case "56":
                                                case "120":
                                                case "57":
                                                case "58":
                                                case "59":
                                                case "60":
                                                case "61":
                                                case "62":
                                                case "63":
                                                case "64":
                                                case "65":
                                                case "66":
                                                case "67":
                                                case "68":
                                                case "69":
                                                case "70":
                                                case "71":
                                                case "72":
                                                case "73":
                                                case "74":
                                                case "75":
                                                case "76":
                                                    switch (elemeOrderModel.getType()) {
                                                        case "51":
                                                        case "52":
                                                        case "53":
                                                        case "54":
                                                        case "55":
                                                        case "56":
                                                        case "120":
                                                        case "71":
                                                        case "72":
                                                            break;
                                                        case "57":
                                                        case "58":
                                                        case "59":
                                                        case "60":
                                                        case "61":
                                                        case "62":
                                                        case "63":
                                                        case "64":
                                                        case "65":
                                                        case "66":
                                                        case "67":
                                                        case "68":
                                                        case "69":
                                                        case "70":
                                                        case "73":
                                                        case "74":
                                                        case "75":
                                                        case "76":
                                                            MainActivity.getInstance().speak(StringUtils.getString(R.string.distributionanomaliespleasepayattention));
                                                            break;
                                                    }
                                                    break;
                                            }
                                            if (elemeOrderModel.getType().equals("124")) {
                                                insertrefundsaleorder(elemeOrderModel, 1, basesaleorders);
                                            } else if (elemeOrderModel.getType().equals("127") || elemeOrderModel.getType().equals("30")) {
                                                insertrefundsaleorder(elemeOrderModel, 0, basesaleorders);
                                            } else if (elemeOrderModel.getType().equals("126")) {
                                                if (App.getInstance().getSceneBean().getAutoconfirmorder() == 0) {
                                                    if (TimeUtils.ifintime(basesaleorders.getSale_date()))
                                                        MainActivity.getInstance().speak(StringUtils.getString(R.string.youhaveneweleorderpleaseprocessintime));
                                                } else if (App.getInstance().getSceneBean().getAutoconfirmorder() == 1) {
                                                    SALEORDERSDBUtils.getInstance().confirmOrderLite(elemeOrderModel.getId(), null);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Removes this batch's timestamp after all orders are written,
                                // which lets the next queued batch proceed. It runs inside the
                                // queued transaction runnable, so the head moves only after this
                                // work is done.
                                if (App.getInstance().getElemetimelist().size() != 0) {
                                    App.getInstance().getElemetimelist().remove(0);
                                }
                                // Recounts new orders on the current thread and then refreshes the
                                // takeaway screen on the main thread. The refresh happens only if
                                // that screen exists and has been entered.
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        getNewOrderCount();
                                        e.onNext(true);

                                    }

                                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        if (TakeoutfoodActivity.getInstance() != null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                            TakeoutfoodActivity.getInstance().getTakeoutfoodData(true);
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
                        // Leaves the wait loop once this batch is no longer at the head. Until the
                        // async runnable removes it, the loop keeps sleeping, and the flag stops a
                        // second start.
                        if (App.getInstance().getElemetimelist().size() == 0 || (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0).longValue() != synctime2)) {
                            break;
                        }
                    }
                    // A 500 ms poll interval while waiting for earlier batches to finish. An
                    // interrupt is logged and waiting goes on.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /*
    * Stores self-order sale orders pulled from the server into the local database. It inserts new
    * orders, replaces unconfirmed ones and extends confirmed ones, then refreshes the desk and
    * self-order screens.
    */

    /**
     * 批量新增或修改
     * @param selfordersaleorders  需要新增和修改的集合
     * @param sync_date 最后更新的时间
     */
    public void batchinsertorupdateSALEORDERS_selforder(final List<MSaleOrder> selfordersaleorders, final Long sync_date, final boolean ifspeak) {
    	//用时间戳来标识本次同步，按加入顺序依次执行
    	final long synctime=System.currentTimeMillis();
    	// The timestamp is appended before the worker thread starts, so batches run one at a time
    	// in the order their calls arrived. Each thread waits until its own timestamp is at the
    	// head of the app-wide list.
    	App.getInstance().getSelfordertimelist().add(synctime);
    	new Thread(new Runnable() {
    		// A one-element list is used as a mutable boolean that the anonymous class can change.
    		// Only this worker thread reads or writes it.
    		private List ifruning=new ArrayList();
    		{
    			ifruning.add(false);
    		}
			@Override
			public void run() {
				// The loop runs until the queue is empty. An exit from inside the loop happens
				// once this batch is no longer at the head of the queue.
				while (App.getInstance().getSelfordertimelist().size()!=0) {
					// Proceed only when this batch is at the head of the queue and has not already
					// been started. The size check is repeated because another sync may have
					// emptied the list since the loop condition ran.
					if (App.getInstance().getSelfordertimelist().size()!=0 && App.getInstance().getSelfordertimelist().get(0)==synctime && !(Boolean) ifruning.get(0)) {
						// This flag is set before the async transaction is queued. The outer loop
						// keeps polling, and without the flag the same batch would be submitted
						// again while its transaction is still running.
						ifruning.set(0,true);
						// All lookups, deletes, inserts and updates for the whole batch run in one
						// async transaction, off the polling thread. The polling thread returns
						// here right after queueing it, not after the transaction has finished.
						App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
	                        @Override
	                        public void run() {
	                        	for (int i = 0; i < selfordersaleorders.size(); i++) {
	                        		MSaleOrder saleorders_node=selfordersaleorders.get(i);
	    							// An order is matched by its sale order number, limited to
	    							// order types 0, 3 and 5. These are the only local types this
	    							// method writes, from incoming types 2, 1 and 5. unique()
	    							// expects at most one match.
	    							SALEORDERS saleorders= saleordersDao.queryBuilder()
    		                            	.where(SALEORDERSDao.Properties.Sale_order_no.eq(saleorders_node.getsale_order_no()))
    		                            	.whereOr(SALEORDERSDao.Properties.Order_type.eq(0),SALEORDERSDao.Properties.Order_type.eq(3),SALEORDERSDao.Properties.Order_type.eq(5)).unique();
	    							// There is no local copy yet, so the order is built from the
	    							// incoming data and inserted together with all of its items.
	    							if (saleorders == null) {
	    								saleorders = new SALEORDERS();
	    			                    // A null id lets the database assign the primary key on
	    			                    // insert.
	    			                    saleorders.setId(null);
	    			                    saleorders.setCompany_id(SettingsConstants.company_id);
	    			                    saleorders.setOutlet_id(SettingsConstants.outlet_id);
	    			                    saleorders.setSale_order_no(saleorders_node.getsale_order_no());
	    			                    saleorders.setUsername(App.getInstance().getUser_2().getUsername());//只保存username明文
	    			                    // Self-orders are always stored with sale type −1.
	    			                    saleorders.setSale_type(-1);
	    			                    //销售商品明细添加，并计算总金额等总值
	    			                    List<SALEORDERITEMS> saleorderitems_list = new ArrayList<>();
	    			                    if (saleorders_node.getitems()!=null) {
	    			                        // These running sums are accumulated but never read.
	    			                        // The order totals are taken from the incoming order,
	    			                        // not from the item sums.
	    			                        double total_price_dou=0,total_points_dou=0,total_qty_dou=0,total_commission_dou=0;
	    					                for (int j = 0; j < saleorders_node.getitems().size(); j++) {
	    					                    MSaleOrderItem m = saleorders_node.getitems().get(j);
	    					                    total_price_dou=CalculationUtils.add(total_price_dou,m.getsubtotal_price()==null?0:m.getsubtotal_price());
	    					                    total_points_dou=CalculationUtils.add(total_points_dou,m.getsubtotal_points()==null?0:m.getsubtotal_points());
	    					                    total_qty_dou=CalculationUtils.add(total_qty_dou,m.getqty()==null?0:m.getqty());
	    					                    total_commission_dou=CalculationUtils.add(total_commission_dou,m.getsubtotal_commission()==null?0:m.getsubtotal_commission());

	    					                    SALEORDERITEMS saleorderitems = new SALEORDERITEMS();
	    					                    saleorderitems.setId(null);
	    					                    saleorderitems.setCompany_id(SettingsConstants.company_id);
	    					                    saleorderitems.setOutlet_id(SettingsConstants.outlet_id);
	    					                    saleorderitems.setSale_order_no(saleorders_node.getsale_order_no());
	    					                    // The product is looked up only when the item has a
	    					                    // product id. It must also be undeleted, active, and
	    					                    // belong to this company and outlet. If several rows
	    					                    // match, the first one supplies the extra product
	    					                    // fields.
	    					                    List<PRODUCTS> pro_list=null;
	    							            if (m.getproduct_id()!=null) {
	    											pro_list=App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
	    													.where(PRODUCTSDao.Properties.Del_flag.eq(0),
	    															PRODUCTSDao.Properties.Active.eq("ON"),
	    															PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
	    															PRODUCTSDao.Properties.Product_id.eq(m.getproduct_id())).list();
	    			    			    }
	    							    PRODUCTS p = null;
	    							    if (pro_list!=null && pro_list.size()>0) {
	    			    					p=pro_list.get(0);
	    			    	            }
    					                saleorderitems.setCategory_id(m.getcategory_id());
	    					            saleorderitems.setCategory_name(m.getcategory_name());
	    					            saleorderitems.setBrand_id(m.getbrand_id());
	    					            saleorderitems.setBrand_name(m.getbrand_name());
	    					            saleorderitems.setSupplier_id(m.getsupplier_id());
	    					            saleorderitems.setSupplier_name(m.getsupplier_name());
	    					            saleorderitems.setProduct_id(m.getproduct_id());
	    					            saleorderitems.setProduct_name(m.getproduct_name());
	    					            saleorderitems.setBarcode(m.getbarcode());
	    					            saleorderitems.setSize(m.getsize());
	    					            saleorderitems.setCust_props(m.getcust_props());
	    					            saleorderitems.setUnit(m.getunit());
	    					            saleorderitems.setSupply_price(m.getsupply_price()+"");
	    					            saleorderitems.setPrice(m.getprice()+"");
	    					            saleorderitems.setWholesale_price(m.getwholesale_price()+"");
	    					            saleorderitems.setVip_price(m.getvip_price()+"");
	    					            // A missing sale price is stored as "0". Other numeric
	    					            // fields are stored as the string form of whatever value
	    					            // arrives.
	    					            saleorderitems.setSale_price(m.getsale_price()==null?"0":m.getsale_price()+"");
	    					            saleorderitems.setQty(m.getqty()+"");
	    					            saleorderitems.setDiscount_enabled(m.getdiscount_enabled());
	    					            saleorderitems.setVip_discount_type(2);
	    					            saleorderitems.setCommission_type(0);
	    					            saleorderitems.setCommission_rate("0");
	    					            saleorderitems.setCommission_amount("0");
	    					            saleorderitems.setDiscount(m.getdiscount()+"");
	    					            saleorderitems.setPoint_enabled(m.getpoint_enabled());
	    					            saleorderitems.setPoint_rate(m.getpoint_rate()+"");
	    					            saleorderitems.setSubtotal_price(m.getsubtotal_price()==null?"0":m.getsubtotal_price()+"");
	    					            saleorderitems.setSubtotal_points("0");
	    					            saleorderitems.setSubtotal_commission("0");
	    					            saleorderitems.setRefund_flag(0);
	    					            saleorderitems.setScale_flag(0);
	    					            saleorderitems.setRemark("");
	    					            saleorderitems.setRefund_qty("0");
	    					            saleorderitems.setEmployee_id(0L);
	    					            saleorderitems.setEmployee_name("");
	    					            saleorderitems.setItem_no("");
	    					            saleorderitems.setSeq(m.getseq());
	    					            saleorderitems.setSubtotal_refund_amount("0");
	    					            saleorderitems.setRelated_seq(m.getrelated_seq());
	    					            saleorderitems.setParent_seq(m.getparent_seq());
	    					            saleorderitems.setGift_flag(0);
	    					            saleorderitems.setGift_enabled(1);
	    					            saleorderitems.setSale_date(saleorders_node.getsale_date());
	    					            // Items written by this sync always carry img_url "HAVE".
	    					            saleorderitems.setImg_url("HAVE");
	    					            saleorderitems.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
	    					            saleorderitems.setServedishes_time(null);
	    					            saleorderitems.setServedishes_status(null);
	    					            saleorderitems.setOrigin_id(m.getid());//原生id，来源电商外卖，同桌，单个
										//口味问题，现要解析口味并保存在口味那一栏用于显示
										saleorderitems.setTastes(TextUtils.isEmpty(m.getcust_props())?"":(m.getcust_props().contains("+")? m.getcust_props().split("\\+")[1] : (m.getcust_props().contains("")?"":m.getcust_props())));

										// The five product-derived fields are set only when an
										// active local product was found. Otherwise they keep the
										// entity's defaults.
										if (p!=null) {
							                saleorderitems.setCust_prop1(p.getCust_prop1());
							                saleorderitems.setCust_prop2(p.getCust_prop2());
							                saleorderitems.setShared(p.getShared());
							                saleorderitems.setMin_purchase_quantity(p.getMin_purchase_quantity());
							                saleorderitems.setHave_cust_prop(p.getHave_cust_prop());
							            }
										saleorderitems_list.add(saleorderitems);
	    					            }
	    						    }
	    			                saleorders.setTotal_amount(saleorders_node.gettotal_amount()+"");
	    			                saleorders.setTotal_qty(saleorders_node.gettotal_qty()+"");
	    			                saleorders.setTotal_points(saleorders_node.gettotal_points()+"");
	    			                saleorders.setTotal_commission(saleorders_node.gettotal_commission()+"");
	    			                saleorders.setPayment(saleorders_node.getpayment());
	    			                saleorders.setSale_date(saleorders_node.getsale_date());
	    			                // A missing pay status or trade status is stored as 0, which
	    			                // means unpaid and unconfirmed.
	    			                saleorders.setStatus(saleorders_node.getPay_status()==null?0:saleorders_node.getPay_status());	//支付状态
	    			                saleorders.setIfaccepted(saleorders_node.gettrade_status()==null?0:saleorders_node.gettrade_status()); //收到订单 0：未确认 1：已确认
									// Any non-null, non-zero pay status counts as paid, and the
									// full order amount is recorded as paid.
									if (saleorders_node.getPay_status()!=null && saleorders_node.getPay_status()!=0) {
										saleorders.setPay(saleorders_node.gettotal_amount()+"");	//已支付
									}else {
										saleorders.setPay("0");	//支付金额
									}
			                        saleorders.setChangex("0");
			                        saleorders.setUser_id(App.getInstance().getUser_2().getUser_id());
			                        saleorders.setSettle_status(0);
			                        saleorders.setSettle_time("");
			                        saleorders.setRemark(saleorders_node.getremark());
			                        saleorders.setDesk_no(saleorders_node.getdesk_no());
			                        // Incoming order types are remapped to local types: 1 becomes
			                        // 3, 2 becomes 0, and 5 stays 5. Any other value leaves the
			                        // order type unset. Such an order would then fall outside the
			                        // type filter used by the lookups that follow.
			                        if (saleorders_node.getorder_type()==1) {
								    	saleorders.setOrder_type(3);
								    } else if (saleorders_node.getorder_type()==2) {
								    	saleorders.setOrder_type(0);
								    } else if (saleorders_node.getorder_type()==5) {
								    	saleorders.setOrder_type(5);
								    }
			                        saleorders.setTotal_refund_qty("0");
			                        saleorders.setPrice_type(0);	//0零售价，1大客户，2会员，买断模式
			                        saleorders.setSequence(saleorders_node.getSerial_no());
			                        saleorders.setTotal_refund_amount("0");
			                        saleorders.setTotal_real_amount("0");
			                        saleorders.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
			                        saleorders.setM_sale_order_id(saleorders_node.getid());	//如果是来源与电商或者同桌，__id存放该电商订单或者同桌订单
			                        saleorders.setPeople_amount(saleorders_node.getcustomer_num());
			                        // Every self-order is stored with desk status 1, meaning the
			                        // desk is open.
			                        saleorders.setDesk_status(1);	//自助点餐单算开台了
			                        saleorders.setOpendesk_time(saleorders_node.getcreate_date());	//开台时间同创建时间
			                        saleorders.setAddress(saleorders_node.getaddress());	//添加地址字段
			                        // Scan-to-order orders (type 5) are always stored as dine-in
			                        // style 1, whatever the incoming dining style says.
			                        if (saleorders_node.getorder_type()==5) {
								        //扫码点餐默认堂食
			                            saleorders.setDinnigStyle(1);
								    } else {
								        saleorders.setDinnigStyle(saleorders_node.getDining_style());
								    }
	    			                // The row is read back after insert to get its generated id,
	    			                // which every item needs as its sale_order_id. This re-query
	    			                // uses the same company, outlet, number and type filter, so
	    			                // the order type must be 0, 3 or 5 for it to find the row.
	    			                saleordersDao.insert(saleorders);
	    			                //查询该订单
	    			                SALEORDERS sa=saleordersDao.queryBuilder()
	    			                        .where(SALEORDERSDao.Properties.Company_id.eq(saleorders.getCompany_id()),SALEORDERSDao.Properties.Outlet_id.eq(saleorders.getOutlet_id()),SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no()))
	    			                        .whereOr(SALEORDERSDao.Properties.Order_type.eq(0),SALEORDERSDao.Properties.Order_type.eq(3),SALEORDERSDao.Properties.Order_type.eq(5)).unique();
	    							for (int j = 0; j < saleorderitems_list.size(); j++) {
	    				                saleorderitems_list.get(j).setSale_order_id(sa.getId());
	    				            }
	    							// Items are inserted first so that they receive their own ids.
	    							// Origin_id is then overwritten with each item's own id and
	    							// saved in a second pass. The incoming item id set earlier is
	    							// therefore kept only until this update.
	    							App.getInstance().getDaoSession().getSALEORDERITEMSDao().insertInTx(saleorderitems_list);
	    							//对新插入的记录，原生id等于本身的id
						            for (int j = 0; j < saleorderitems_list.size(); j++) {
						                saleorderitems_list.get(j).setOrigin_id(saleorderitems_list.get(j).getId());
						            }
						            App.getInstance().getDaoSession().getSALEORDERITEMSDao().updateInTx(saleorderitems_list);
	    						    // The new-order prompt is spoken three times, and only when
	    						    // the order is still unconfirmed and speaking was requested.
	    						    if (sa.getIfaccepted() == 0 && ifspeak) {
	    						        for(int j=0;j<3;j++) {
	    						        	MainActivity.getInstance().speak(StringUtils.getString(cn.calsato.R.string.youhavenewselforderpleaseprocessintime));
	    						        }
	    						    }

	    							}else {
										// An order that is both paid (status 1) and confirmed
										// (accepted 1) is not synced again.
										if (saleorders.getStatus().intValue()==1 && saleorders.getIfaccepted().intValue()==1) {
											break;
										}
										saleorders.getStatus().intValue();
										// Orders that are neither confirmed (1) nor paid through
										// self-order (6) are replaced completely. The old items
										// and order are deleted, then the order is rebuilt from
										// the incoming data, exactly as on first insert.
										if (saleorders.getIfaccepted().intValue()!=1 && saleorders.getIfaccepted().intValue()!=6) {
											//未接单的订单，删除后重新插入
											SALEORDERITEMSDBUtils.getInstance().delete(saleorders.getSaleorderitems());
											// The old items are deleted before the order itself. A
											// new order object is then created, so the insert gets
											// a fresh id instead of reusing the deleted row.
											deleteSync(saleorders);
											saleorders = new SALEORDERS();
	    			                        saleorders.setId(null);
	    			                        saleorders.setCompany_id(SettingsConstants.company_id);
	    			                        saleorders.setOutlet_id(SettingsConstants.outlet_id);
	    			                        saleorders.setSale_order_no(saleorders_node.getsale_order_no());
	    			                        saleorders.setUsername(App.getInstance().getUser_2().getUsername());//只保存username明文
	    			                        saleorders.setSale_type(-1);
	    			                        //销售商品明细添加，并计算总金额等总值
	    			                        List<SALEORDERITEMS> saleorderitems_list = new ArrayList<>();
	    			                        if (saleorders_node.getitems()!=null) {
	    			                            double total_price_dou=0,total_points_dou=0,total_qty_dou=0,total_commission_dou=0;
	    					                    for (int j = 0; j < saleorders_node.getitems().size(); j++) {
	    					                        MSaleOrderItem m = saleorders_node.getitems().get(j);
	    					                        total_price_dou=CalculationUtils.add(total_price_dou,m.getsubtotal_price()==null?0:m.getsubtotal_price());
	    					                        total_points_dou=CalculationUtils.add(total_points_dou,m.getsubtotal_points()==null?0:m.getsubtotal_points());
	    					                        total_qty_dou=CalculationUtils.add(total_qty_dou,m.getqty()==null?0:m.getqty());
	    					                        total_commission_dou=CalculationUtils.add(total_commission_dou,m.getsubtotal_commission()==null?0:m.getsubtotal_commission());

	    					                        SALEORDERITEMS saleorderitems = new SALEORDERITEMS();
	    					                        saleorderitems.setId(null);
	    					                        saleorderitems.setCompany_id(SettingsConstants.company_id);
	    					                        saleorderitems.setOutlet_id(SettingsConstants.outlet_id);
	    					                        saleorderitems.setSale_order_no(saleorders_node.getsale_order_no());
	    					                        List<PRODUCTS> pro_list=null;
	    							                if (m.getproduct_id()!=null) {
	    												pro_list=App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
	    														.where(PRODUCTSDao.Properties.Del_flag.eq(0),
	    																PRODUCTSDao.Properties.Active.eq("ON"),
	    																PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
	    																PRODUCTSDao.Properties.Product_id.eq(m.getproduct_id())).list();
	    			    			        }
	    							        PRODUCTS p = null;
	    							        if (pro_list!=null && pro_list.size()>0) {
	    			    						p=pro_list.get(0);
	    			    	                }
    					                    saleorderitems.setCategory_id(m.getcategory_id());
	    					                saleorderitems.setCategory_name(m.getcategory_name());
	    					                saleorderitems.setBrand_id(m.getbrand_id());
	    					                saleorderitems.setBrand_name(m.getbrand_name());
	    					                saleorderitems.setSupplier_id(m.getsupplier_id());
	    					                saleorderitems.setSupplier_name(m.getsupplier_name());
	    					                saleorderitems.setProduct_id(m.getproduct_id());
	    					                saleorderitems.setProduct_name(m.getproduct_name());
	    					                saleorderitems.setBarcode(m.getbarcode());
	    					                saleorderitems.setSize(m.getsize());
	    					                saleorderitems.setCust_props(m.getcust_props());
	    					                saleorderitems.setUnit(m.getunit());
	    					                saleorderitems.setSupply_price(m.getsupply_price()+"");
	    					                saleorderitems.setPrice(m.getprice()+"");
	    					                saleorderitems.setWholesale_price(m.getwholesale_price()+"");
	    					                saleorderitems.setVip_price(m.getvip_price()+"");
	    					                saleorderitems.setSale_price(m.getsale_price()==null?"0":m.getsale_price()+"");
	    					                saleorderitems.setQty(m.getqty()+"");
	    					                saleorderitems.setDiscount_enabled(m.getdiscount_enabled());
	    					                saleorderitems.setVip_discount_type(2);
	    					                saleorderitems.setCommission_type(0);
	    					                saleorderitems.setCommission_rate("0");
	    					                saleorderitems.setCommission_amount("0");
	    					                saleorderitems.setDiscount(m.getdiscount()+"");
	    					                saleorderitems.setPoint_enabled(m.getpoint_enabled());
	    					                saleorderitems.setPoint_rate(m.getpoint_rate()+"");
	    					                saleorderitems.setSubtotal_price(m.getsubtotal_price()==null?"0":m.getsubtotal_price()+"");
	    					                saleorderitems.setSubtotal_points("0");
	    					                saleorderitems.setSubtotal_commission("0");
	    					                saleorderitems.setRefund_flag(0);
	    					                saleorderitems.setScale_flag(0);
	    					                saleorderitems.setRemark("");
	    					                saleorderitems.setRefund_qty("0");
	    					                saleorderitems.setEmployee_id(0L);
	    					                saleorderitems.setEmployee_name("");
	    					                saleorderitems.setItem_no("");
	    					                saleorderitems.setSeq(m.getseq());
	    					                saleorderitems.setSubtotal_refund_amount("0");
	    					                saleorderitems.setRelated_seq(m.getrelated_seq());
	    					                saleorderitems.setParent_seq(m.getparent_seq());
	    					                saleorderitems.setGift_flag(0);
	    					                saleorderitems.setGift_enabled(1);
	    					                saleorderitems.setSale_date(saleorders_node.getsale_date());
	    					                saleorderitems.setImg_url("HAVE");
	    					                saleorderitems.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
	    					                saleorderitems.setServedishes_time(null);
	    					                saleorderitems.setServedishes_status(null);
	    					                saleorderitems.setOrigin_id(m.getid());//原生id，来源电商外卖，同桌，单个
											//口味问题，现要解析口味并保存在口味那一栏用于显示
											saleorderitems.setTastes(TextUtils.isEmpty(m.getcust_props())?"":(m.getcust_props().contains("+")? m.getcust_props().split("\\+")[1] : (m.getcust_props().contains("")?"":m.getcust_props())));

											if (p!=null) {
							                    saleorderitems.setCust_prop1(p.getCust_prop1());
							                    saleorderitems.setCust_prop2(p.getCust_prop2());
							                    saleorderitems.setShared(p.getShared());
							                    saleorderitems.setMin_purchase_quantity(p.getMin_purchase_quantity());
							                    saleorderitems.setHave_cust_prop(p.getHave_cust_prop());
							                }
											saleorderitems_list.add(saleorderitems);
	    					                }
	    						        }
	    			                    saleorders.setTotal_amount(saleorders_node.gettotal_amount()+"");
	    			                    saleorders.setTotal_qty(saleorders_node.gettotal_qty()+"");
	    			                    saleorders.setTotal_points(saleorders_node.gettotal_points()+"");
	    			                    saleorders.setTotal_commission(saleorders_node.gettotal_commission()+"");
	    			                    saleorders.setPayment(saleorders_node.getpayment());
	    			                    saleorders.setSale_date(saleorders_node.getsale_date());
	    			                    saleorders.setStatus(saleorders_node.getPay_status()==null?0:saleorders_node.getPay_status());	//支付状态
	    			                    saleorders.setIfaccepted(saleorders_node.gettrade_status()==null?0:saleorders_node.gettrade_status()); //收到订单 0：未确认 1：已确认
										if (saleorders_node.getPay_status()!=null && saleorders_node.getPay_status()!=0) {
											saleorders.setPay(saleorders_node.gettotal_amount()+"");	//已支付
										}else {
											saleorders.setPay("0");	//支付金额
										}
			                            saleorders.setChangex("0");
			                            saleorders.setUser_id(App.getInstance().getUser_2().getUser_id());
			                            saleorders.setSettle_status(0);
			                            saleorders.setSettle_time("");
			                            saleorders.setRemark(saleorders_node.getremark());
			                            saleorders.setDesk_no(saleorders_node.getdesk_no());
			                            if (saleorders_node.getorder_type()==1) {
								    		saleorders.setOrder_type(3);
								    	} else if (saleorders_node.getorder_type()==2) {
								    		saleorders.setOrder_type(0);
								    	} else if (saleorders_node.getorder_type()==5) {
								    		saleorders.setOrder_type(5);
								    	}
			                            saleorders.setTotal_refund_qty("0");
			                            saleorders.setPrice_type(0);	//0零售价，1大客户，2会员，买断模式
			                            saleorders.setSequence(saleorders_node.getSerial_no());
			                            saleorders.setTotal_refund_amount("0");
			                            saleorders.setTotal_real_amount("0");
			                            saleorders.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
			                            saleorders.setM_sale_order_id(saleorders_node.getid());	//如果是来源与电商或者同桌，__id存放该电商订单或者同桌订单
			                            saleorders.setPeople_amount(saleorders_node.getcustomer_num());
			                            saleorders.setDesk_status(1);	//自助点餐单算开台了
			                            saleorders.setOpendesk_time(saleorders_node.getcreate_date());	//开台时间同创建时间
			                            saleorders.setAddress(saleorders_node.getaddress());	//添加地址字段
			                            if (saleorders_node.getorder_type()==5) {
								         	//扫码点餐默认堂食
			                            	saleorders.setDinnigStyle(1);
								        } else {
								        	saleorders.setDinnigStyle(saleorders_node.getDining_style());
								        }
	    			                    saleordersDao.insert(saleorders);
	    			                    //查询该订单
	    			                    SALEORDERS sa=saleordersDao.queryBuilder()
	    			                            .where(SALEORDERSDao.Properties.Company_id.eq(saleorders.getCompany_id()),SALEORDERSDao.Properties.Outlet_id.eq(saleorders.getOutlet_id()),SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no()))
	    			                            .whereOr(SALEORDERSDao.Properties.Order_type.eq(0),SALEORDERSDao.Properties.Order_type.eq(3),SALEORDERSDao.Properties.Order_type.eq(5)).unique();
	    								for (int j = 0; j < saleorderitems_list.size(); j++) {
	    				                    saleorderitems_list.get(j).setSale_order_id(sa.getId());
	    				                }
	    								App.getInstance().getDaoSession().getSALEORDERITEMSDao().insertInTx(saleorderitems_list);
	    								//对新插入的记录，原生id等于本身的id
						                for (int j = 0; j < saleorderitems_list.size(); j++) {
						                	saleorderitems_list.get(j).setOrigin_id(saleorderitems_list.get(j).getId());
						                }
						                App.getInstance().getDaoSession().getSALEORDERITEMSDao().updateInTx(saleorderitems_list);
	    						        // A replaced order triggers a single "order changed"
	    						        // prompt, unlike the three prompts given for a new order.
	    						        if (ifspeak) {
	    						        	MainActivity.getInstance().speak(StringUtils.getString(cn.calsato.R.string.haveselforderchangedpleaseprocessintime));
	    						        }
										}else {
									        //已确认或已被自助支付的订单，只追加新的明细
									        List<Object> u_item_list=new ArrayList<Object>();
									        for (int j = 0; j < saleorders.getSaleorderitems().size(); j++) {
											    SALEORDERITEMS item=saleorders.getSaleorderitems().get(j);
											    u_item_list.add(item.getSeq());
										    }
									        // Company, outlet and user fields are refreshed on the
									        // existing order before the update.
									        saleorders.setCompany_id(SettingsConstants.company_id);
											saleorders.setOutlet_id(SettingsConstants.outlet_id);
											saleorders.setSale_order_no(saleorders_node.getsale_order_no());
											saleorders.setUsername(App.getInstance().getUser_2().getUsername());//只保存username明文
											saleorders.setSale_type(-1);
											//销售商品明细添加，并计算总金额等总值
											List<SALEORDERITEMS> saleorderitems_list = new ArrayList<>();
								 			if (saleorders_node.getitems()!=null) {
								 			    double total_price_dou=0,total_points_dou=0,total_qty_dou=0,total_commission_dou=0;
								 				for (int j = 0; j < saleorders_node.getitems().size(); j++) {
								 				    // Matching uses List.contains, which relies on
								 				    // equals between the stored seq and the incoming
								 				    // seq. Two seqs only match if they have the same
								 				    // boxed type and value.
								 				    if (!u_item_list.contains(saleorders_node.getitems().get(j).getseq())) {
								 				        MSaleOrderItem m = saleorders_node.getitems().get(j);
								 				        total_price_dou=CalculationUtils.add(total_price_dou,m.getsubtotal_price()==null?0:m.getsubtotal_price());
								 		                total_points_dou=CalculationUtils.add(total_points_dou,m.getsubtotal_points()==null?0:m.getsubtotal_points());
								 		                total_qty_dou=CalculationUtils.add(total_qty_dou,m.getqty()==null?0:m.getqty());
								 		                total_commission_dou=CalculationUtils.add(total_commission_dou,m.getsubtotal_commission()==null?0:m.getsubtotal_commission());

								 		                SALEORDERITEMS saleorderitems = new SALEORDERITEMS();
								 	                    saleorderitems.setId(null);
								 	                    saleorderitems.setCompany_id(SettingsConstants.company_id);
								 	                    saleorderitems.setOutlet_id(SettingsConstants.outlet_id);
								 	                    saleorderitems.setSale_order_no(saleorders_node.getsale_order_no());
								 	                    List<PRODUCTS> pro_list=null;
								 						if (m.getproduct_id()!=null) {
								 							pro_list=App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
								 									.where(PRODUCTSDao.Properties.Del_flag.eq(0),
																		PRODUCTSDao.Properties.Active.eq("ON"),
																		PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
																		PRODUCTSDao.Properties.Product_id.eq(m.getproduct_id())).list();
								 						}
													    PRODUCTS p = null;
													    if (pro_list!=null && pro_list.size()>0) {
												 			p=pro_list.get(0);
												 	    }
								 	                    saleorderitems.setCategory_id(m.getcategory_id());
								 						saleorderitems.setCategory_name(m.getcategory_name());
								 						saleorderitems.setBrand_id(m.getbrand_id());
								 						saleorderitems.setBrand_name(m.getbrand_name());
								 						saleorderitems.setSupplier_id(m.getsupplier_id());
								 						saleorderitems.setSupplier_name(m.getsupplier_name());
								 						saleorderitems.setProduct_id(m.getproduct_id());
								 						saleorderitems.setProduct_name(m.getproduct_name());
								 						saleorderitems.setBarcode(m.getbarcode());
								 						saleorderitems.setSize(m.getsize());
								 						saleorderitems.setCust_props(m.getcust_props());
								 						saleorderitems.setUnit(m.getunit());
								 						saleorderitems.setSupply_price(m.getsupply_price()+"");
								 						saleorderitems.setPrice(m.getprice()+"");
								 						saleorderitems.setWholesale_price(m.getwholesale_price()+"");
								 						saleorderitems.setVip_price(m.getvip_price()+"");
								 						saleorderitems.setSale_price(m.getsale_price()==null?"0":m.getsale_price()+"");
								 						saleorderitems.setQty(m.getqty()+"");
								 						saleorderitems.setDiscount_enabled(m.getdiscount_enabled());
								 						saleorderitems.setVip_discount_type(2);
								 						saleorderitems.setCommission_type(0);
								 						saleorderitems.setCommission_rate("0");
								 						saleorderitems.setCommission_amount("0");
								 						saleorderitems.setDiscount(m.getdiscount()+"");
								 						saleorderitems.setPoint_enabled(m.getpoint_enabled());
								 						saleorderitems.setPoint_rate(m.getpoint_rate()+"");
								 						saleorderitems.setSubtotal_price(m.getsubtotal_price()==null?"0":m.getsubtotal_price()+"");
								 						saleorderitems.setSubtotal_points("0");
								 						saleorderitems.setSubtotal_commission("0");
								 						saleorderitems.setRefund_flag(0);
								 						saleorderitems.setScale_flag(0);
								 						saleorderitems.setRemark("");
								 						saleorderitems.setRefund_qty("0");
								 						saleorderitems.setEmployee_id(0L);
								 						saleorderitems.setEmployee_name("");
								 						saleorderitems.setItem_no("");
								 						saleorderitems.setSeq(m.getseq());
								 						saleorderitems.setSubtotal_refund_amount("0");
								 						saleorderitems.setRelated_seq(m.getrelated_seq());
								 						saleorderitems.setParent_seq(m.getparent_seq());
								 						saleorderitems.setGift_flag(0);
								 						saleorderitems.setGift_enabled(1);
								 						saleorderitems.setSale_date(saleorders_node.getsale_date());
								 						saleorderitems.setImg_url("HAVE");
								 						saleorderitems.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
								 						saleorderitems.setServedishes_time(null);
								 						saleorderitems.setServedishes_status(null);
								 						saleorderitems.setOrigin_id(m.getid());//原生id，来源电商外卖，同桌，单个
								 						//口味问题，现要解析口味并保存在口味那一栏用于显示
							 	                   		saleorderitems.setTastes(TextUtils.isEmpty(m.getcust_props()) ? "" : (m.getcust_props().contains("+") ? m.getcust_props().split("\\+")[1] : (m.getcust_props().contains("") ? "" : m.getcust_props())));
								 						if (p!=null) {
								 						    saleorderitems.setCust_prop1(p.getCust_prop1());
								 						    saleorderitems.setCust_prop2(p.getCust_prop2());
								 						    saleorderitems.setShared(p.getShared());
								 						    saleorderitems.setMin_purchase_quantity(p.getMin_purchase_quantity());
								 						    saleorderitems.setHave_cust_prop(p.getHave_cust_prop());
								 						}
								 	                    saleorderitems_list.add(saleorderitems);
								 		            }
								 	            }
								 	        }
								 			saleorders.setTotal_amount(saleorders_node.gettotal_amount()+"");
								 	        saleorders.setTotal_qty(saleorders_node.gettotal_qty()+"");
								 	        saleorders.setTotal_points(saleorders_node.gettotal_points()+"");
								 	        saleorders.setTotal_commission(saleorders_node.gettotal_commission()+"");
								 	        saleorders.setPayment(saleorders_node.getpayment());
								 	        saleorders.setSale_date(saleorders_node.getsale_date());
								 	        //本次同步中由未支付变为已支付
								 	        boolean ifnewlypaid = saleorders.getStatus().intValue()==0 && saleorders_node.getPay_status()!=null && saleorders_node.getPay_status().intValue()==1;
								 	        saleorders.setStatus(saleorders_node.getPay_status()==null?0:saleorders_node.getPay_status());	//支付状态
								 	        saleorders.setIfaccepted(saleorders_node.gettrade_status()==null?0:saleorders_node.gettrade_status());	//收到订单 0：未确认 1：已确认
								 			if (saleorders_node.getPay_status()!=null && saleorders_node.getPay_status()!=0) {
								 				saleorders.setPay(saleorders_node.gettotal_amount()+"");	//已支付
								 			}else {
								 				saleorders.setPay("0");	//支付金额
								 			}
								 			saleorders.setChangex("0");
									        saleorders.setUser_id(App.getInstance().getUser_2().getUser_id());
									        saleorders.setSettle_status(0);
									        saleorders.setSettle_time("");
									        saleorders.setRemark(saleorders_node.getremark());
									        saleorders.setDesk_no(saleorders_node.getdesk_no());
									        if (saleorders_node.getorder_type()==1) {
										    	saleorders.setOrder_type(3);
										    } else if (saleorders_node.getorder_type()==2) {
										    	saleorders.setOrder_type(0);
										    } else if (saleorders_node.getorder_type()==5) {
										    	saleorders.setOrder_type(5);
										    }
									        saleorders.setTotal_refund_qty("0");
									        saleorders.setPrice_type(0);	//0零售价，1大客户，2会员，买断模式
									        saleorders.setSequence(saleorders_node.getSerial_no());
									        saleorders.setTotal_refund_amount("0");
									        saleorders.setTotal_real_amount("0");
									        saleorders.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
									        saleorders.setM_sale_order_id(saleorders_node.getid());	//如果是来源与电商或者同桌，__id存放该电商订单或者同桌订单
									        saleorders.setPeople_amount(saleorders_node.getcustomer_num());
									        saleorders.setDesk_status(1);	//自助点餐单算开台了
									        // Unlike the insert paths, the open-desk time is not
									        // reset here, so an existing order keeps its original
									        // opening time.
									        saleorders.setAddress(saleorders_node.getaddress());	//添加地址字段
									        if (saleorders_node.getorder_type()==5) {
									            //扫码点餐默认堂食
									            saleorders.setDinnigStyle(1);
									        } else {
									            saleorders.setDinnigStyle(saleorders_node.getDining_style());
									        }
										    // update() is used because this object was loaded from
										    // the DAO and already has its id. Insert would create
										    // a second row.
										    saleordersDao.update(saleorders);
										    //查询该订单
		    			                    SALEORDERS sa=saleordersDao.queryBuilder()
		    			                            .where(SALEORDERSDao.Properties.Company_id.eq(saleorders.getCompany_id()),SALEORDERSDao.Properties.Outlet_id.eq(saleorders.getOutlet_id()),SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no()))
		    			                            .whereOr(SALEORDERSDao.Properties.Order_type.eq(0),SALEORDERSDao.Properties.Order_type.eq(3),SALEORDERSDao.Properties.Order_type.eq(5)).unique();
		    		    					for (int j = 0; j < saleorderitems_list.size(); j++) {
		    		                            saleorderitems_list.get(j).setSale_order_id(sa.getId());
		    		                        }
		    		                        App.getInstance().getDaoSession().getSALEORDERITEMSDao().insertInTx(saleorderitems_list);
		    		                        //对新插入的记录，原生id等于本身的id
			    						    for (int j = 0; j < saleorderitems_list.size(); j++) {
			    						        saleorderitems_list.get(j).setOrigin_id(saleorderitems_list.get(j).getId());
			    						    }
			    						    App.getInstance().getDaoSession().getSALEORDERITEMSDao().updateInTx(saleorderitems_list);
		    							    //重新查询更新后的订单，刚被支付时开台并提示
										    SALEORDERS s=saleordersDao.queryBuilder()
			    			                        .where(SALEORDERSDao.Properties.Company_id.eq(sa.getCompany_id()),SALEORDERSDao.Properties.Outlet_id.eq(sa.getOutlet_id()),SALEORDERSDao.Properties.Sale_order_no.eq(sa.getSale_order_no()))
			    			                        .whereOr(SALEORDERSDao.Properties.Order_type.eq(0),SALEORDERSDao.Properties.Order_type.eq(3),SALEORDERSDao.Properties.Order_type.eq(5)).unique();
											// When an order has just been paid through self-order,
											// its accepted state becomes 6. Its desk is marked
											// occupied, a payment record is saved and uploaded,
											// and the desk is opened on the main screen.
											if (ifnewlypaid) {
												//被自助下单支付
												s.setIfaccepted(6);
												// The desk is marked occupied for every order except
												// a type-5 order with dining style 2. That case is
												// left empty on purpose.
												if (s.getOrder_type().intValue()==5 && s.getDinnigStyle()!=null && s.getDinnigStyle()==2) {
								                }else {
								                    s.setIfdeskoccupied(1);
								                }
											    saleordersDao.update(s);
												//上传自助点餐支付记录
												PAYRECORDSDBUtils.getInstance().savePayrecords_selforder(s);
												// The upload runs right after the payment record is
												// saved, so the new record is included in it.
												UploadDBUtils.uploadData(MainActivity.getInstance());

												// The current desk number and the self-order flag
												// are set before opening the desk, and
												// opendesk_occupied is called with these values in
												// place.
												App.getInstance().setDeskno(s.getDesk_no());
												DesknoVars.iffromselforder=true;
												SHOPPINGCARTSDBUtils.getInstance().opendesk_occupied(MainActivity.getInstance(), null,null,null,s.getPeople_amount(),1);

												if (ifspeak) {
												    MainActivity.getInstance().speak(s.getDesk_no()+StringUtils.getString(cn.calsato.R.string.desknohasselforderpayedover));
							    				}
								    		}
									    }
	    							}
	                        	}
	        					// The last sync time is stored per company and outlet, and only
	        					// when the caller supplies one. A null value leaves the previous
	        					// mark unchanged.
	        					if(sync_date!=null) {
	        						//保存最后同步时间
	        						Hawk.put("HAWK_SELFORDERLAST_SYNC_DATE"+SettingsConstants.company_id+SettingsConstants.outlet_id,sync_date);
	        					}

	                        	//本次同步结束，移出队列
	               				if(App.getInstance().getSelfordertimelist().size()!=0)App.getInstance().getSelfordertimelist().remove(0);

	               				// UI refresh has to run on the Android main thread, so a one-shot
	               				// emission is observed there.
	               				Observable.create(new ObservableOnSubscribe<Object>() {

		               								@Override
		               								public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
		               									//切换到主线程刷新界面
		               									emitter.onNext(true);
		               								}
		               				})
		               				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		               				.subscribe(new Observer<Object>() {
		               					@Override
		               					public void onSubscribe(Disposable d) {

		               					}

		               					@Override
		               					public void onNext(Object o) {
		               						// The self-order list is reloaded only when that
		               						// screen exists and is in its entered state.
		               						if (SelfOrderActivity.getInstance()!=null && SelfOrderActivity.getInstance().isIfenter()) {
		               							SelfOrderActivity.getInstance().getTakeoutfoodData(true);
			               					}
		               						// Only the desk tiles whose desk number appears in
		               						// this batch are redrawn. This compares each incoming
		               						// desk_no with the adapter's list entries by equals.
		               						for (int j = 0; j < selfordersaleorders.size(); j++) {
		               							for (int k = 0; k < MainActivity.getInstance().getDesknoAdapter().getList().size(); k++) {
		               								if (selfordersaleorders.get(j).getdesk_no().equals(MainActivity.getInstance().getDesknoAdapter().getList().get(k))) {
			               								MainActivity.getInstance().getDesknoAdapter().notifyItemChanged(k);
													}
											    }
											}
	               							// Desk summary info is refreshed after the tiles, once
	               							// per batch.
	               							MainActivity.getInstance().updateDesksinfo();
		               					}

		               					@Override
		               					public void onError(Throwable e) {

		               					}

		               					@Override
		               					public void onComplete() {

		               					}
		               				});

									//统计最近三天未确认的自助订单数
									Date now=new Date();
									// This counts unconfirmed orders with sale dates from three
									// days before now up to the end of today. For example, with
									// 3*24*60*60*1000 = 259200000 ms, a sync at noon on day D
									// counts from noon on D−3 through 23:59:59 on D.
									saleordersDao.queryBuilder()
			    			                 .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
			    			                		 SALEORDERSDao.Properties.Ifaccepted.eq(0),
			    			                		 SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.millis2StringSALEORDERS(TimeUtils.string2Millis_SALEORDERS(TimeUtils.date2SALEORDERSString(now))-3*24*60*60*1000)),
			    			                		 SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEHISTORYString(now)+" 23:59:59")).rx().list()
			    			           .observeOn(AndroidSchedulers.mainThread())
			    			           		   .subscribe(new rx.Observer<List<SALEORDERS>>() {
			    						                @Override
			    						                public void onCompleted() {

			    						                }

			    						                @Override
			    						                public void onError(Throwable e) {

			    						                }

			    						                @Override
			    						                public void onNext(List<SALEORDERS> s) {
			    											// An empty or null result clears the badge text
			    											// instead of showing "0".
			    											if (s!=null && s.size()!=0) {
						    				                	// The badge shows the count as text.
						    				                	MainActivity.getInstance().setSelfOrdercount(s.size()+"");
						    				                }else {
						    				                	MainActivity.getInstance().setSelfOrdercount("");
						    				                }
			    						                }

			    						            });

	                        }
	                    });

						//本次同步已不在队首或队列已空时结束线程
	               		if((App.getInstance().getSelfordertimelist().size()!=0 && App.getInstance().getSelfordertimelist().get(0)!=synctime) || App.getInstance().getSelfordertimelist().size()==0) break;
					}
					try {
						// Polling every 500 ms keeps the wait for earlier batches from spinning
						// the CPU.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						// An interrupt is only logged, and the polling loop carries on.
						e.printStackTrace();
					}
				}

			}
		}).start();
    }

    /*
    * @function 销售订单表操作工具类
    */

    /**
     * Recounts new takeaway orders and shows the number on the main screen. Each call appends its
     * own timestamp to the application's query list. It waits on a background thread until that
     * timestamp is at the head of the list, and runs the query only then. Calls are therefore
     * served one at a time, in the order they were made.
     */
    public void getNewOrderCount() {
        // The current millisecond is this call's ticket. It is compared with get(0) by value,
        // since the boxed head is unboxed against the primitive long.
        final long synctime = System.currentTimeMillis();
        App.getInstance().getElemequerylist().add(synctime);
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a one-element list rather than a local boolean so the flag can be
                // changed from inside the anonymous Runnable. It records whether this call has
                // already issued its query, so each ticket queries at most once.
                List<Boolean> ifadd = new ArrayList<>();
                ifadd.add(false);
                while (true) {
                    // With an empty list, either this ticket was already removed or there is
                    // nothing left to wait for, so the thread ends.
                    if (App.getInstance().getElemequerylist().size() == 0) {
                        break;
                    } else if (ifadd.size() == 0) {
                        break;
                    } else if (App.getInstance().getElemequerylist().size() != 0 && App.getInstance().getElemequerylist().get(0) == synctime && !ifadd.get(0)) {
                        // The flag is set before the query is issued, so the next pass cannot
                        // start a second query for the same ticket.
                        ifadd.set(0, true);
                        final Date date = new Date();
                        QueryBuilder queryBuilder = saleordersDao.queryBuilder();
                        saleordersDao.queryBuilder().where(
                                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                SALEORDERSDao.Properties.Eleme_id.isNotNull()).orderDesc(SALEORDERSDao.Properties.Sale_date).list();
                        // This second builder runs the counted query, and its result is delivered
                        // to the main thread. It selects takeaway rows of order type 2 for the
                        // configured company and outlet that carry an Eleme id, newest sale date
                        // first.
                        queryBuilder.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                SALEORDERSDao.Properties.Eleme_id.isNotNull(),
                                SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.millis2StringSALEORDERS(TimeUtils.string2Millis_SALEORDERS(TimeUtils.date2SALEORDERSString(date)) - 259200000)),
                                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEHISTORYString(date) + " 23:59:59"),
                                SALEORDERSDao.Properties.Order_type.eq(2)).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<List<SALEORDERS>>() {
                                    @Override
                                    public void call(List<SALEORDERS> list) {
                                        // A null result is treated like an empty one. The badge
                                        // text is cleared, not set to "0".
                                        if (list != null) {
                                            int statisticsnum = getneworders(list).size();
                                            if (statisticsnum == 0) {
                                                // An empty string hides the count. A positive count
                                                // is shown as its decimal text, for example "3".
                                                MainActivity.getInstance().setTakeoutfoodcount("");
                                            } else {
                                                MainActivity.getInstance().setTakeoutfoodcount(statisticsnum + "");
                                            }
                                        } else {
                                            MainActivity.getInstance().setTakeoutfoodcount("");
                                        }
                                        // This removes the head ticket, which belongs to this
                                        // call, once the count is shown. That lets the next
                                        // waiting caller run. The size check keeps the removal
                                        // from failing if the list was already emptied.
                                        if (App.getInstance().getElemequerylist().size() != 0) {
                                            App.getInstance().getElemequerylist().remove(0);
                                        }
                                    }
                                });
                        // After querying, this thread stops polling once another ticket is at the
                        // head. That means its own ticket has been removed.
                        if (App.getInstance().getElemequerylist().size() != 0 && App.getInstance().getElemequerylist().get(0) != synctime) {
                            break;
                        }
                        if (App.getInstance().getElemequerylist().size() == 0) {
                            break;
                        }
                    } else {
                        // While another ticket heads the list, this branch loops again at once,
                        // without the 500 ms pause below.
                        continue;
                    }
                    try {
                        // This is the polling interval between checks of the head ticket.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        runnable.start();
    }

    /**
     * 获取新订单
     *
     * @param SALEORDERS_list 外卖订单列表
     * @return 类型为 10 或 126 的订单
     */
    private List<SALEORDERS> getneworders(List<SALEORDERS> SALEORDERS_list) {
        // The result is always a new list and is never null. Null or empty input gives an empty
        // list.
        List<SALEORDERS> new_SALEORDERS_list = new ArrayList<>();
        if (SALEORDERS_list != null && SALEORDERS_list.size() > 0) {
            for (int i = 0; i < SALEORDERS_list.size(); i++) {
                // Each row's stored Eleme JSON is parsed again here to read its message type. Rows
                // whose type is "10" or "126" are counted as new orders.
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(SALEORDERS_list.get(i).getEleme_json(), ElemeOrderModel.class);
                switch (elemeOrderModel.getType()) {
                    case "10"://新订单
                    case "126":
                        new_SALEORDERS_list.add(SALEORDERS_list.get(i));
                        break;
                }
            }
        }
        return new_SALEORDERS_list;
    }

    /**
     * 根据订单消息修改数据库
     *
     * @param order_json 订单消息
     */
    public void insertorupdateSALEORDERS(final String order_json, final String ELEME_MESSAGE) {
        // This ticket goes into the timestamp list used by all order-message handlers, not into
        // the query list used by getNewOrderCount. Messages of every type are therefore applied to
        // the database one at a time, in arrival order.
        final long synctime = System.currentTimeMillis();
        App.getInstance().getElemetimelist().add(synctime);
        // The message is parsed once on the caller's thread, before the worker thread starts. The
        // worker and the transaction only read fields from it.
        final JSONObject jsonObject = JSONObject.parseObject(order_json);
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Boolean> ifadd = new ArrayList<>();
                ifadd.add(false);
                while (true) {
                    if (App.getInstance().getElemetimelist().size() == 0) {
                        break;
                    }
                    // This runs only when this ticket is at the head, and only once per ticket, as
                    // the one-element flag records.
                    if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) == synctime && !ifadd.get(0)) {
                        ifadd.set(0, true);
                        // The row lookup, update and follow-up writes all run inside one
                        // asynchronous transaction of the shared DaoSession.
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                // Orders are matched by Eleme order id among order-type-2 rows.
                                // unique() expects at most one such row. When there is none, the
                                // message is skipped, but the ticket is still released below.
                                SALEORDERS saleorderslist = saleordersDao.queryBuilder()
                                        .where(SALEORDERSDao.Properties.Eleme_id.eq(jsonObject.getString("orderId")),
                                                SALEORDERSDao.Properties.Order_type.eq(2))
                                        .unique();
                                if (saleorderslist != null) {
                                    ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class);
                                    // Only the six listed states change the stored status. Any
                                    // other state leaves the status as it was.
                                    switch (jsonObject.getString("state")) {
                                        case "pending":
                                            elemeOrderModel.setStatus(OOrderStatus.pending);
                                            break;
                                        case "unprocessed":
                                            elemeOrderModel.setStatus(OOrderStatus.unprocessed);
                                            break;
                                        case "refunding"://退单处理中
                                            elemeOrderModel.setStatus(OOrderStatus.refunding);
                                            break;
                                        case "valid"://有效订单
                                            elemeOrderModel.setStatus(OOrderStatus.valid);
                                            break;
                                        case "invalid"://无效订单
                                            elemeOrderModel.setStatus(OOrderStatus.invalid);
                                            break;
                                        case "settled"://订单已结算
                                            elemeOrderModel.setStatus(OOrderStatus.settled);
                                            break;
                                    }
                                    // The message type and the whole raw message are stored in the
                                    // order's JSON, replacing the previous values.
                                    elemeOrderModel.setType(ELEME_MESSAGE);
                                    elemeOrderModel.setMessage(order_json);
                                    // The stored JSON is parsed again to get the type as it was
                                    // before this message. update_time changes only when the
                                    // message type differs, so a repeated message of the same type
                                    // keeps the old time.
                                    if (!GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class).getType().equals(elemeOrderModel.getType())) {
                                        saleorderslist.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                    }
                                    // The row's own columns are copied from the updated model, so
                                    // the columns and the Eleme JSON stay consistent.
                                    saleorderslist.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                    saleorderslist.setType(elemeOrderModel.getType());
                                    saleorderslist.setDeliverfee(elemeOrderModel.getDeliverFee());
                                    saleorderslist.setConsignee(elemeOrderModel.getConsignee());
                                    // Only the first consignee phone is kept. A null or empty
                                    // phone list stores "".
                                    saleorderslist.setConsigneephone(elemeOrderModel.getConsigneePhones() != null && elemeOrderModel.getConsigneePhones().size() > 0 ? elemeOrderModel.getConsigneePhones().get(0) : "");
                                    saleorderslist.setAddress(elemeOrderModel.getAddress());
                                    saleordersDao.update(saleorderslist);
                                    // For message "12", the updated row is also handed on for
                                    // upload.
                                    if (ELEME_MESSAGE.equals("12")) {
                                        SALEORDERSDBUtils.getInstance().updateSaleorderthenupload(saleorderslist);
                                    }
                                    // Messages "15" and "17" also record a refund entry, passing
                                    // flag 1.
                                    if (ELEME_MESSAGE.equals("15") || ELEME_MESSAGE.equals("17")) {
                                        insertrefundsaleorder(elemeOrderModel, 1, saleorderslist);
                                    }

                                }
                                // The ticket is released inside the transaction after the writes,
                                // even when no row matched. This is what lets the next queued
                                // message proceed.
                                if (App.getInstance().getElemetimelist().size() != 0) {
                                    App.getInstance().getElemetimelist().remove(0);
                                }
                                // getNewOrderCount starts its own worker thread, so this call only
                                // queues a recount. The takeaway screen is reloaded on the main
                                // thread, and only when that screen exists and has been entered.
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                        getNewOrderCount();

                                        emitter.onNext(true);
                                    }
                                })
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Object>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                if (TakeoutfoodActivity.getInstance() != null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                                    TakeoutfoodActivity.getInstance().getTakeoutfoodData(false);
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
                        // Once this ticket has run and another ticket is at the head, this
                        // thread's work is finished and it stops polling.
                        if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) != synctime) {
                            break;
                        }
                        if (App.getInstance().getElemetimelist().size() == 0) {
                            break;
                        }
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        runnable.start();
    }

    /**
     * 退单/配送状态消息
     *
     * @param order_json 订单消息
     */
    public void insertorupdateSALEORDERS20_36(final String order_json, final String ELEME_MESSAGE) {
        final long synctime = System.currentTimeMillis();
        App.getInstance().getElemetimelist().add(synctime);
        final JSONObject jsonObject = JSONObject.parseObject(order_json);
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Boolean> ifadd = new ArrayList<>();
                ifadd.add(false);
                while (true) {
                    if (App.getInstance().getElemetimelist().size() == 0) {
                        break;
                    }
                    if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) == synctime && !ifadd.get(0)) {
                        ifadd.set(0, true);
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                SALEORDERS saleorderslist = saleordersDao.queryBuilder()
                                        .where(SALEORDERSDao.Properties.Eleme_id.eq(jsonObject.getString("orderId")),
                                                SALEORDERSDao.Properties.Order_type.eq(2))
                                        .unique();
                                if (saleorderslist != null) {
                                    ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class);
                                    elemeOrderModel.setType(ELEME_MESSAGE);
                                    elemeOrderModel.setMessage(order_json);
                                    // As above, update_time changes only when the new message type
                                    // differs from the one stored before.
                                    if (!GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class).getType().equals(elemeOrderModel.getType())) {
                                        saleorderslist.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                    }
                                    saleorderslist.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                    saleorderslist.setType(elemeOrderModel.getType());
                                    saleorderslist.setDeliverfee(elemeOrderModel.getDeliverFee());
                                    saleorderslist.setConsignee(elemeOrderModel.getConsignee());
                                    saleorderslist.setConsigneephone(elemeOrderModel.getConsigneePhones() != null && elemeOrderModel.getConsigneePhones().size() > 0 ? elemeOrderModel.getConsigneePhones().get(0) : "");
                                    saleorderslist.setAddress(elemeOrderModel.getAddress());
                                    saleordersDao.update(saleorderslist);

                                    // Messages "20" and "30" record a refund entry with flag 0.
                                    // Messages "23" and "33" record one with flag 1.
                                    if (ELEME_MESSAGE.equals("20") || ELEME_MESSAGE.equals("30")) {
                                        insertrefundsaleorder(elemeOrderModel, 0, saleorderslist);
                                    } else if (ELEME_MESSAGE.equals("23") || ELEME_MESSAGE.equals("33")) {
                                        insertrefundsaleorder(elemeOrderModel, 1, saleorderslist);
                                    } else if (ELEME_MESSAGE.equals("53")) {
                                        getDeliveryStateRecord(saleorderslist, elemeOrderModel);
                                    } else if (ELEME_MESSAGE.equals("71")) {
                                        getDeliveryStateRecord(saleorderslist, elemeOrderModel);
                                    }
                                }
                                // Releasing the ticket here, whether or not a row matched, keeps
                                // later messages from waiting forever.
                                if (App.getInstance().getElemetimelist().size() != 0) {
                                    App.getInstance().getElemetimelist().remove(0);
                                }
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                        getNewOrderCount();

                                        emitter.onNext(true);
                                    }
                                })
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Object>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                if (TakeoutfoodActivity.getInstance() != null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                                    TakeoutfoodActivity.getInstance().getTakeoutfoodData(false);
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
                        if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) != synctime) {
                            break;
                        }
                        if (App.getInstance().getElemetimelist().size() == 0) {
                            break;
                        }
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        runnable.start();
    }

    /**
     * 催单
     *
     * @param order_json 催单消息
     */
    public void insertorupdateSALEORDERS_45(final String order_json, final String ELEME_MESSAGE) {
        final long synctime = System.currentTimeMillis();
        App.getInstance().getElemetimelist().add(synctime);
        final JSONObject jsonObject = JSONObject.parseObject(order_json);
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Boolean> ifadd = new ArrayList<>();
                ifadd.add(false);
                while (true) {
                    if (App.getInstance().getElemetimelist().size() == 0) {
                        break;
                    }
                    if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) == synctime && !ifadd.get(0)) {
                        ifadd.set(0, true);
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                SALEORDERS saleorderslist = saleordersDao.queryBuilder()
                                        .where(SALEORDERSDao.Properties.Eleme_id.eq(jsonObject.getString("orderId")),
                                                SALEORDERSDao.Properties.Order_type.eq(2))
                                        .unique();
                                if (saleorderslist != null) {
                                    ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class);
                                    elemeOrderModel.setType(ELEME_MESSAGE);
                                    // For this message type, only the remindId value, as decimal
                                    // text, is stored as the message, not the full JSON. A missing
                                    // remindId is stored as the text "null".
                                    elemeOrderModel.setMessage(JSONObject.parseObject(order_json).getLong("remindId") + "");
                                    if (!GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class).getType().equals(elemeOrderModel.getType())) {
                                        saleorderslist.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                    }
                                    saleorderslist.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                    saleorderslist.setType(elemeOrderModel.getType());
                                    saleorderslist.setDeliverfee(elemeOrderModel.getDeliverFee());
                                    saleorderslist.setConsignee(elemeOrderModel.getConsignee());
                                    saleorderslist.setConsigneephone(elemeOrderModel.getConsigneePhones() != null && elemeOrderModel.getConsigneePhones().size() > 0 ? elemeOrderModel.getConsigneePhones().get(0) : "");
                                    saleorderslist.setAddress(elemeOrderModel.getAddress());
                                    saleordersDao.update(saleorderslist);
                                }
                                // The ticket is released even when no order matched, so the queue
                                // keeps moving.
                                if (App.getInstance().getElemetimelist().size() != 0) {
                                    App.getInstance().getElemetimelist().remove(0);
                                }
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                        getNewOrderCount();

                                        emitter.onNext(true);
                                    }
                                })
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Object>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                if (TakeoutfoodActivity.getInstance() != null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                                    TakeoutfoodActivity.getInstance().getTakeoutfoodData(false);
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
                        if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) != synctime) {
                            break;
                        }
                        if (App.getInstance().getElemetimelist().size() == 0) {
                            break;
                        }
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        runnable.start();
    }

    /**
     * 修改收货地址
     *
     * @param order_json 订单消息
     */
    public void insertorupdateSALEORDERS_110(final String order_json, final String ELEME_MESSAGE) {
        final long synctime = System.currentTimeMillis();
        App.getInstance().getElemetimelist().add(synctime);
        final JSONObject jsonObject = JSONObject.parseObject(order_json);
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Boolean> ifadd = new ArrayList<>();
                ifadd.add(false);
                while (true) {
                    if (App.getInstance().getElemetimelist().size() == 0) {
                        break;
                    }
                    if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) == synctime && !ifadd.get(0)) {
                        ifadd.set(0, true);
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                SALEORDERS saleorderslist = saleordersDao.queryBuilder()
                                        .where(SALEORDERSDao.Properties.Eleme_id.eq(jsonObject.getString("orderId")),
                                                SALEORDERSDao.Properties.Order_type.eq(2))
                                        .unique();
                                if (saleorderslist != null) {
                                    ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class);
                                    // Setting the address on the model first means that both the
                                    // JSON and the address column receive newAddress further down.
                                    elemeOrderModel.setAddress(jsonObject.getString("newAddress"));
                                    elemeOrderModel.setType(ELEME_MESSAGE);
                                    elemeOrderModel.setMessage(order_json);
                                    // Only the type is compared here. An address change that
                                    // arrives as a second message of the same type keeps the old
                                    // update_time.
                                    if (!GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class).getType().equals(elemeOrderModel.getType())) {
                                        saleorderslist.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                    }
                                    saleorderslist.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                    saleorderslist.setType(elemeOrderModel.getType());
                                    saleorderslist.setDeliverfee(elemeOrderModel.getDeliverFee());
                                    saleorderslist.setConsignee(elemeOrderModel.getConsignee());
                                    saleorderslist.setConsigneephone(elemeOrderModel.getConsigneePhones() != null && elemeOrderModel.getConsigneePhones().size() > 0 ? elemeOrderModel.getConsigneePhones().get(0) : "");
                                    saleorderslist.setAddress(elemeOrderModel.getAddress());
                                    saleordersDao.update(saleorderslist);
                                }
                                // The ticket is released even when no order matched, so the queue
                                // keeps moving.
                                if (App.getInstance().getElemetimelist().size() != 0) {
                                    App.getInstance().getElemetimelist().remove(0);
                                }
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                        getNewOrderCount();

                                        emitter.onNext(true);
                                    }
                                })
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Object>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                if (TakeoutfoodActivity.getInstance() != null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                                    TakeoutfoodActivity.getInstance().getTakeoutfoodData(false);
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
                        if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) != synctime) {
                            break;
                        }
                        if (App.getInstance().getElemetimelist().size() == 0) {
                            break;
                        }
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        runnable.start();
    }

    /**
     * 获取外卖订单
     *
     * @param takeoutfoodActivity
     */
    public void getTakeoutfoodData(final TakeoutfoodActivity takeoutfoodActivity, final boolean ifnew) {
        // A single timestamp is used for both bounds, so they always refer to the same day.
        final Date currenttime = new Date();
        // The lower bound is midnight of today's date, taken from the formatted date string, minus
        // 3 days (3 * 24 * 60 * 60 * 1000 = 259200000 ms). The upper bound is 23:59:59 today, so
        // the window covers four calendar days. Sale_date is compared as a string, so the stored
        // format must sort in time order.
        saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),//公司编号
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),//二级门店
                SALEORDERSDao.Properties.Eleme_id.isNotNull(),
                SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.millis2StringSALEORDERS(TimeUtils.string2Millis_SALEORDERS
                        (TimeUtils.date2SALEORDERSString(currenttime)) - (long) 3 * 24 * 60 * 60 * 1000)),//只显示三天内的订单
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEHISTORYString(currenttime) + " 23:59:59"),//只显示三天内的订单,
                SALEORDERSDao.Properties.Order_type.eq(2)//外卖订单
        ).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERS>>() {
            @Override
            public void call(List<SALEORDERS> saleorderses) {
                try {
                    // Results arrive asynchronously on the main thread, so the adapter is updated
                    // only while the activity is still entered. Any exception during the update is
                    // reported and not rethrown.
                    if (takeoutfoodActivity.isIfenter()) {
                        takeoutfoodActivity.updatetakeoutfoodAdapter(saleorderses, ifnew);
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }
        });
    }

    /**
     * 获取自提订单和预订单
     *
     * @param takeoutfoodActivity
     */
    public void getTakeoutfoodData(final SelfOrderActivity takeoutfoodActivity, final boolean ifnew, final int orderKind) {
        final Date currenttime = new Date();
        saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),//公司编号
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),//二级门店
                SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.millis2StringSALEORDERS(TimeUtils.string2Millis_SALEORDERS
                        (TimeUtils.date2SALEORDERSString(currenttime)) - (long) 3 * 24 * 60 * 60 * 1000)),//只显示三天内的订单
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEHISTORYString(currenttime) + " 23:59:59"),//只显示三天内的订单,
                SALEORDERSDao.Properties.Order_type.eq(orderKind == 1 ? 3 : 5)//自提订单和预约订单
        ).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERS>>() {
            @Override
            public void call(List<SALEORDERS> saleorderses) {
                try {
                    if (takeoutfoodActivity.isIfenter()) {
                        takeoutfoodActivity.updatetakeoutfoodAdapter(saleorderses, ifnew);
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }
        });
    }

    /**
     * 更新实体同时上传
     *
     * @param saleorders
     */
    public void updateSaleorderthenupload(SALEORDERS saleorders) {
        // Pay records are saved only while the status is still 0. The status is then set to 1
        // before the update, so calling this again for the same order does not save the pay
        // records a second time.
        if (saleorders.getStatus() == 0) {
            PAYRECORDSDBUtils.getInstance().savePayrecords_ELEME(saleorders);
        }
        saleorders.setStatus(1);
        saleordersDao.update(saleorders);
        //上传数据
        UploadDBUtils.uploadData(MainActivity.getInstance());
    }

    /**
     * 处理售后单和订单
     *
     * @param saleorder
     * @param type
     */
    public void updateSaleorderType(final SALEORDERS saleorder, final String type) {
        // The whole update runs as one asynchronous transaction off the caller's thread, so this
        // method returns before the row is written.
        saleordersDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // If the stored Eleme_json is null or does not parse to a model, elemeorder cannot
                // be used and the switch below fails inside the async transaction.
                ElemeOrderModel elemeorder = GsonUtils.fromJsonString(saleorder.getEleme_json(), ElemeOrderModel.class);
                // Only types "20" and "30" are remapped: agree turns 20 into 23 and 30 into 33,
                // disagree turns them into 22 and 32. Any other current type, or any other action
                // string, leaves the type unchanged, but the fields below are still rewritten and
                // the row is still updated.
                switch (elemeorder.getType()) {
                    case "20":
                        switch (type) {
                            case "agree":
                                elemeorder.setType("23");
                                break;
                            case "disagree":
                                elemeorder.setType("22");
                                break;
                        }
                        break;
                    case "30":
                        switch (type) {
                            case "agree":
                                elemeorder.setType("33");
                                break;
                            case "disagree":
                                elemeorder.setType("32");
                                break;
                        }
                        break;
                }
                saleorder.setEleme_json(GsonUtils.toJsonString(elemeorder));
                saleorder.setType(elemeorder.getType());
                saleorder.setDeliverfee(elemeorder.getDeliverFee());
                saleorder.setConsignee(elemeorder.getConsignee());
                // Only the first consignee phone is kept; a null or empty list stores an empty
                // string, never null.
                saleorder.setConsigneephone(elemeorder.getConsigneePhones() != null && elemeorder.getConsigneePhones().size() > 0 ? elemeorder.getConsigneePhones().get(0) : "");
                saleorder.setAddress(elemeorder.getAddress());
                saleordersDao.update(saleorder);
                // A refund order is inserted only for the agreed types 23 and 33, after the
                // original row has been updated.
                if (elemeorder.getType().equals("23") || elemeorder.getType().equals("33")) {//更新成：退单，退款
                    insertrefundsaleorder(elemeorder, 1, saleorder);
                }
                //更新未处理订单数量显示
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        getNewOrderCount();
                        emitter.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void onNext(Object o) {
                                if (TakeoutfoodActivity.getInstance()!= null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                    TakeoutfoodActivity.getInstance().getTakeoutfoodData(true);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });
    }

    /**
     * 处理售后单和订单
     *
     * @param orderid
     * @param type
     */
    public void updateSaleorderType(final String orderid, final String type) {
        saleordersDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // unique() expects at most one takeout order (type 2) per Eleme id within this
                // company and outlet. No match means nothing is updated and nothing is refreshed.
                SALEORDERS saleorder = saleordersDao.queryBuilder().where(
                        SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),//公司编号
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),//物理二级门店
                        SALEORDERSDao.Properties.Eleme_id.eq(orderid),
                        SALEORDERSDao.Properties.Order_type.eq(2)).unique();
                if (saleorder != null) {
                    ElemeOrderModel elemeorder = GsonUtils.fromJsonString(saleorder.getEleme_json(), ElemeOrderModel.class);
                    // The given type is written as is, with no check on the current type, unlike
                    // the agree or disagree mapping above.
                    elemeorder.setType(type);
                    saleorder.setEleme_json(GsonUtils.toJsonString(elemeorder));
                    saleorder.setType(elemeorder.getType());
                    saleorder.setDeliverfee(elemeorder.getDeliverFee());
                    saleorder.setConsignee(elemeorder.getConsignee());
                    saleorder.setConsigneephone(elemeorder.getConsigneePhones() != null && elemeorder.getConsigneePhones().size() > 0 ? elemeorder.getConsigneePhones().get(0) : "");
                    saleorder.setAddress(elemeorder.getAddress());
                    saleordersDao.update(saleorder);
                    // Type "12" is the only one that triggers printing. This overload always
                    // prints the receipt with five retries and passes no customer. A food label
                    // also prints when the tag printer is enabled and the industry is 1003.
                    if (type.equals("12")) {//已完成打印小票
                        MainActivity.getInstance().setRetrytimes(5, true);
                        MainActivity.getInstance().printTicket(saleorder, saleorder.getSaleorderitems(), null, null, null,null, false);//默认打印所有的类型的小票
                        //打印食物标签
                        if (App.getInstance().getPrinter_tagBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//餐饮增加标签打印机
                            PrintFoodLabelUtils.getInstance().setRetrytimes(5, true);
                            PrintFoodLabelUtils.getInstance().printFoodLabel(saleorder, saleorder.getSaleorderitems());
                        }
                    }
                    //更新未处理订单数量显示
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            getNewOrderCount();
                            emitter.onNext(true);
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }

                                @Override
                                public void onNext(Object o) {
                                    if (TakeoutfoodActivity.getInstance()!= null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                        TakeoutfoodActivity.getInstance().getTakeoutfoodData(true);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });

                }

            }
        });
    }

    /**
     * 处理售后单和订单
     *
     * @param orderid
     * @param type
     */
    public void updateSaleorderType(final String orderid, final String type, final Switch s_ifprint) {
        saleordersDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SALEORDERS saleorder = saleordersDao.queryBuilder().where(
                        SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),//公司编号
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),//物理二级门店
                        SALEORDERSDao.Properties.Eleme_id.eq(orderid),
                        SALEORDERSDao.Properties.Order_type.eq(2)).unique();
                if (saleorder != null) {
                    ElemeOrderModel elemeorder = GsonUtils.fromJsonString(saleorder.getEleme_json(), ElemeOrderModel.class);
                    elemeorder.setType(type);
                    saleorder.setEleme_json(GsonUtils.toJsonString(elemeorder));
                    saleorder.setType(elemeorder.getType());
                    saleorder.setDeliverfee(elemeorder.getDeliverFee());
                    saleorder.setConsignee(elemeorder.getConsignee());
                    saleorder.setConsigneephone(elemeorder.getConsigneePhones() != null && elemeorder.getConsigneePhones().size() > 0 ? elemeorder.getConsigneePhones().get(0) : "");
                    saleorder.setAddress(elemeorder.getAddress());
                    saleordersDao.update(saleorder);
                    // The items are loaded once and reused for every print below.
                    List<SALEORDERITEMS> saleorderitems = saleorder.getSaleorderitems();
                    if (type.equals("12")) {//已完成打印小票
                        // Reset before any print so a value of 2 left over from an earlier
                        // shared-printer job cannot carry into this order; only the shared-printer
                        // branch sets it back to 2.
                        PrintVars.ifcontinuousprinting = 0;
                        if (s_ifprint!=null && s_ifprint.isChecked()) {
                            //无厨打
                            if (!RemarkDialog.printsKitchenWithReceipt()) {
                                // This plain receipt path runs when the kitchen switch is absent,
                                // unchecked or not visible, or the industry is not "1003", so
                                // only the block below leads to a kitchen ticket.
                                MainActivity.getInstance().setRetrytimes(5, false);
                                MainActivity.getInstance().printTicket(saleorder, saleorderitems, App.getInstance().getCustomer(), null, null, null,false);//默认打印所有的类型的小票
                            }
                            //有厨打
                            if (RemarkDialog.printsKitchenWithReceipt()) {
                                // When receipt and kitchen share a printer, ifcontinuousprinting
                                // is set to 2 before the single printTicket call and no separate
                                // kitchen ticket is sent, so both are printed as one job; the else
                                // branch prints them as two jobs.
                                if(PrinterUtils.ifTICKETANDKITCHENSamePrinter()){//票据和厨房打印机共用一台打印机，则合起来打印
                                    PrintVars.ifcontinuousprinting = 2;
                                    MainActivity.getInstance().setRetrytimes(5, false);
                                    MainActivity.getInstance().printTicket(saleorder, saleorderitems, App.getInstance().getCustomer(), null, null, null,false);//默认打印所有的类型的小票
                                }else{
                                    MainActivity.getInstance().setRetrytimes(5, false);
                                    MainActivity.getInstance().printTicket(saleorder, saleorderitems, App.getInstance().getCustomer(), null, null, null,false);//默认打印所有的类型的小票
                                    PrintKitchenUtils.getInstance().setRetrytimes(5, true);
                                    PrintKitchenUtils.getInstance().printKitchenTicket(saleorder, saleorderitems);//打印厨房联
                                }
                            }
                        }
                        // With the receipt switch present but unchecked, only the kitchen ticket
                        // may print; when s_ifprint is null neither the receipt nor the kitchen
                        // block runs, and only the food label below can still print.
                        if (s_ifprint!=null && !s_ifprint.isChecked()) {
                            //打印厨房联
                            if (RemarkDialog.printsKitchenWithReceipt()) {
                                PrintKitchenUtils.getInstance().setRetrytimes(5, true);
                                PrintKitchenUtils.getInstance().printKitchenTicket(saleorder, saleorderitems);//打印厨房联
                            }
                        }
                        //打印食物标签
                        if (RemarkDialog.s_printlabelaftersettle != null && RemarkDialog.s_printlabelaftersettle.isChecked() && RemarkDialog.s_printlabelaftersettle.getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//餐饮增加标签打印机
                            PrintFoodLabelUtils.getInstance().setRetrytimes(5, true);
                            PrintFoodLabelUtils.getInstance().printFoodLabel(saleorder, saleorderitems);
                        }
                    }
                    //更新未处理订单数量显示
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            getNewOrderCount();
                            emitter.onNext(true);
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }

                                @Override
                                public void onNext(Object o) {
                                    if (TakeoutfoodActivity.getInstance()!= null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                        TakeoutfoodActivity.getInstance().getTakeoutfoodData(true);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });

                }

            }
        });
    }

    /*
    * Data access for SALEORDERS rows. Refund records for Eleme orders are stored with order_type 1
    * and linked to their source sale through related_no.
    */

    //插入退款饿了么订单
    public void insertrefundsaleorder(ElemeOrderModel elemeOrderModel, int status, SALEORDERS saleorder_origin) {
        long synctime = System.currentTimeMillis();
        // The timestamp is enqueued before the worker thread starts, so queue order follows call
        // order. Two calls in the same millisecond get equal values, and both would see themselves
        // at the head.
        App.getInstance().getElemetimelist().add(synctime);
        // The waiting happens on a plain background thread so the calling thread never blocks
        // while earlier refunds are still being handled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long systemtime = synctime;
                // haveback is a one-slot flag holder, so the inner anonymous classes can change
                // it. Slot 0 becomes true once this call has sent its request. The list is never
                // emptied, so the size check in the loop only matters if that changes.
                final List<Boolean> haveback = new ArrayList<>();
                haveback.add(false);
                // Polls until this call's timestamp reaches the head of the queue. Until then it
                // loops again at once, with no sleep. It stops when the queue is empty or when the
                // head no longer matches after the request has been sent.
                while (true) {
                    if (App.getInstance().getElemetimelist().size() == 0 || haveback.size() == 0) {
                        break;
                    }
                    // The head is read through get(0) on a boxed list. The comparison with the
                    // primitive systemtime unboxes it, so values are compared, not object
                    // identity.
                    if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) == systemtime) {
                        // Makes sure the refund request is sent only once, even though this branch
                        // is entered on every poll while the timestamp stays at the head.
                        if (haveback.get(0) == false) {
                            haveback.set(0, true);
                            // The network call is started inside an async session transaction. The
                            // subscriber then runs later, on the scheduler chosen by XApi, not
                            // inside that transaction.
                            App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                                                                                              @Override
                                                                                              public void run() {
                                                                                                  final Map<String, Object> data = new HashMap<>();
                                                                                                  // The request needs the logged-in token and the
                                                                                                  // Eleme order id. getLoginModel().getData() must be
                                                                                                  // non-null here.
                                                                                                  data.put("token", App.getInstance().getLoginModel().getData().getToken());
                                                                                                  data.put("order_ids", elemeOrderModel.getId());
                                                                                                  Api.getElemeService()
                                                                                                          .mgetRefundOrders(data)
                                                                                                          .compose(XApi.<MgetRefundOrdersModel>getApiTransformer())
                                                                                                          .compose(XApi.<MgetRefundOrdersModel>getScheduler())
                                                                                                          .compose(MainActivity.getInstance().<MgetRefundOrdersModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                                                                          .subscribe(new ApiSubscriber<MgetRefundOrdersModel>() {
                                                                                                              @Override
                                                                                                              protected void onFail(NetError error) {
                                                                                                                  MainActivity.getInstance().showError(error);
                                                                                                              }

                                                                                                              @Override
                                                                                                              public void onNext(final MgetRefundOrdersModel mgetRefundOrdersModel) {
                                                                                                                  // Only code 200 is handled. Any other code does
                                                                                                                  // nothing, and the queue head is not removed in that
                                                                                                                  // case either.
                                                                                                                  if (mgetRefundOrdersModel.getCode() == 200) {
                                                                                                                      // A non-empty error code inside a 200 response is a
                                                                                                                      // business error. Its message is shown, nothing is
                                                                                                                      // stored, and the queue entry is left in place.
                                                                                                                      if (!TextUtils.isEmpty(mgetRefundOrdersModel.getData().getErrorX().getCodeX())) {
                                                                                                                          ToastUtils.showToastShort(mgetRefundOrdersModel.getData().getErrorX().getMessageX());
                                                                                                                      } else {
                                                                                                                          // Looks up an existing refund row for this Eleme id
                                                                                                                          // in the current company and outlet. If one is found
                                                                                                                          // it is reused instead of inserting again, so
                                                                                                                          // repeated refund events do not create duplicates.
                                                                                                                          // unique() expects at most one match.
                                                                                                                          saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                                                                                  SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                  SALEORDERSDao.Properties.Order_type.eq(1),
                                                                                                                                  SALEORDERSDao.Properties.Eleme_id.eq(elemeOrderModel.getId())).
                                                                                                                          rx().unique().map(new Func1<SALEORDERS, Object>() {
                                                                                                                              @Override
                                                                                                                              public Object call(SALEORDERS saleorders) {
                                                                                                                                  SALEORDERS finalSaleorders2 = null;
                                                                                                                                  // No refund row yet, so build one. All money and
                                                                                                                                  // quantity fields are stored as negative values, the
                                                                                                                                  // opposite of the original sale.
                                                                                                                                  if (saleorders == null) {
                                                                                                                                      finalSaleorders2 = new SALEORDERS();
                                                                                                                                      finalSaleorders2.setId(null);
                                                                                                                                      finalSaleorders2.setCompany_id(SettingsConstants.company_id);
                                                                                                                                      finalSaleorders2.setOutlet_id(SettingsConstants.outlet_id);
                                                                                                                                      // The refund order number is "T" followed by the
                                                                                                                                      // Eleme id. It is also the key used to read the row
                                                                                                                                      // back after insert, so it must stay unique.
                                                                                                                                      finalSaleorders2.setSale_order_no("T" + elemeOrderModel.getId());
                                                                                                                                      finalSaleorders2.setUsername(App.getInstance().getUser_2().getUsername());
                                                                                                                                      // Refunds from Eleme have no employee or customer,
                                                                                                                                      // so those fields get zero or empty placeholders.
                                                                                                                                      finalSaleorders2.setEmployee_id(0L);
                                                                                                                                      finalSaleorders2.setEmployee_name("");
                                                                                                                                      finalSaleorders2.setCustomer_code("");
                                                                                                                                      finalSaleorders2.setCustomer_id(0L);
                                                                                                                                      // Sale type -1 marks this row as a refund. The
                                                                                                                                      // original Eleme sale carries 1.
                                                                                                                                      finalSaleorders2.setSale_type(-1);
                                                                                                                                      //退款的饿了么单 退款单-->原饿了么单  1->-1
                                                                                                                                      final ORefundOrder refundOrder = mgetRefundOrdersModel.getData().getRefund_orders().get(elemeOrderModel.getId());
                                                                                                                                      final List<Item> goodslist = refundOrder.getGoodsList();
                                                                                                                                      Map<String, String> refundstatus = new HashMap<>();
                                                                                                                                      refundstatus.put("reason", refundOrder.getApplyRefundReason());
                                                                                                                                      // The refund reason and the original delivery fee
                                                                                                                                      // from extraJson are packed into the order model's
                                                                                                                                      // message field. That field is then saved with
                                                                                                                                      // eleme_json further down. extraJson must be valid
                                                                                                                                      // JSON.
                                                                                                                                      refundstatus.put("deliveryfee", JSONObject.parseObject(refundOrder.getExtraJson()).getString("originalDeliverFee"));
                                                                                                                                      elemeOrderModel.setMessage(GsonUtils.toJsonString(refundstatus));
                                                                                                                                      // Accumulators for the order header, all summed as
                                                                                                                                      // negative values. Points and commission always stay
                                                                                                                                      // 0 for refunds.
                                                                                                                                      double total_points = 0;//总积分
                                                                                                                                      double total_commission = 0;//总提成
                                                                                                                                      double payint = 0;//实付
                                                                                                                                      double totalprice = 0;//应付
                                                                                                                                      double Total_refund_qty = 0;//总共退货数量
                                                                                                                                      double total_qty = 0;//除去退货数量后总共数量
                                                                                                                                      double total_real_amount = 0;//实收
                                                                                                                                      //商品
                                                                                                                                      for (int i = 0; i < goodslist.size(); i++) {
                                                                                                                                          // Each line adds -(price × quantity). For example,
                                                                                                                                          // price 12.5 and quantity 2 add -25.0 to payint. The
                                                                                                                                          // same amount goes into totalprice and
                                                                                                                                          // total_real_amount.
                                                                                                                                          payint = CalculationUtils.add(payint, Double.valueOf(NumberUtils.getContraryNumber("" + CalculationUtils.mul(goodslist.get(i).getPrice(), goodslist.get(i).getQuantity()))));
                                                                                                                                          totalprice = CalculationUtils.add(totalprice, Double.valueOf(NumberUtils.getContraryNumber("" + CalculationUtils.mul(goodslist.get(i).getPrice(), goodslist.get(i).getQuantity()))));
                                                                                                                                          // Quantities are negated the same way. Two lines of
                                                                                                                                          // 2 and 1 give -3 for both Total_refund_qty and
                                                                                                                                          // total_qty.
                                                                                                                                          Total_refund_qty = CalculationUtils.add(Total_refund_qty, Double.valueOf(NumberUtils.getContraryNumber("" + goodslist.get(i).getQuantity())));
                                                                                                                                          total_qty = CalculationUtils.add(total_qty, Double.valueOf(NumberUtils.getContraryNumber("" + goodslist.get(i).getQuantity())));
                                                                                                                                          total_real_amount = CalculationUtils.add(total_real_amount, Double.valueOf(NumberUtils.getContraryNumber("" + CalculationUtils.mul(goodslist.get(i).getPrice(), goodslist.get(i).getQuantity()))));
                                                                                                                                          total_points = CalculationUtils.add(total_points, Double.valueOf("0"));
                                                                                                                                          total_commission = CalculationUtils.add(total_commission, Double.valueOf("0"));
                                                                                                                                      }
                                                                                                                                      // total_amount comes from the refund's own total,
                                                                                                                                      // not from the item sum. It is negated and rounded
                                                                                                                                      // half-up to 2 decimals, so 30.456 becomes -30.46.
                                                                                                                                      // It can differ from pay, which is the summed line
                                                                                                                                      // amounts.
                                                                                                                                      finalSaleorders2.setTotal_amount("" + NumberUtils.round2half_up(CalculationUtils.mul(refundOrder.getTotalPrice(), -1)));
                                                                                                                                      finalSaleorders2.setTotal_qty("" + total_qty);//总数量
                                                                                                                                      finalSaleorders2.setTotal_points("" + total_points);//总积分
                                                                                                                                      finalSaleorders2.setTotal_commission("" + total_commission);//总提成
                                                                                                                                      finalSaleorders2.setPay("" + payint);//实付
                                                                                                                                      finalSaleorders2.setChangex("0.00");//找零
                                                                                                                                      finalSaleorders2.setPayment("ELEME");//支付方式
                                                                                                                                      // Turns the ISO-style created time into the local
                                                                                                                                      // "date time" form. The "T" becomes a space and the
                                                                                                                                      // ".000+0800" suffix is dropped. Any other offset or
                                                                                                                                      // fraction is left in the string as is.
                                                                                                                                      finalSaleorders2.setSale_date(elemeOrderModel.getCreatedAt().replace("T", " ").replace(".000+0800", ""));
                                                                                                                                      // New refunds start with status 0 and settle status
                                                                                                                                      // 0. status == 1 below is what triggers the update
                                                                                                                                      // and upload.
                                                                                                                                      finalSaleorders2.setStatus(0);
                                                                                                                                      finalSaleorders2.setUser_id(App.getInstance().getUser_2().getUser_id());
                                                                                                                                      finalSaleorders2.setSettle_status(0);
                                                                                                                                      finalSaleorders2.setSettle_time("");
                                                                                                                                      finalSaleorders2.setRemark("");
                                                                                                                                      finalSaleorders2.setDesk_no("");
                                                                                                                                      finalSaleorders2.setOrder_type(1);
                                                                                                                                      // total_qty is already negative, so multiplying by
                                                                                                                                      // -1 stores the refunded quantity as positive. -3
                                                                                                                                      // becomes 3.
                                                                                                                                      finalSaleorders2.setTotal_refund_qty("" + CalculationUtils.mul(total_qty, -1));
                                                                                                                                      // Links the refund to the original sale by its order
                                                                                                                                      // number, so saleorder_origin must be non-null.
                                                                                                                                      finalSaleorders2.setRelated_no(saleorder_origin.getSale_order_no());
                                                                                                                                      finalSaleorders2.setPrice_type(0);
                                                                                                                                      finalSaleorders2.setSequence("");
                                                                                                                                      // The refund amount is kept positive, as the service
                                                                                                                                      // sent it, while total_real_amount on the next line
                                                                                                                                      // is its negative.
                                                                                                                                      finalSaleorders2.setTotal_refund_amount("" + refundOrder.getTotalPrice());
                                                                                                                                      finalSaleorders2.setTotal_real_amount("" + CalculationUtils.mul(refundOrder.getTotalPrice(), -1));
                                                                                                                                      finalSaleorders2.setEleme_id(elemeOrderModel.getId());
                                                                                                                                      // Serialized after setMessage above, so the stored
                                                                                                                                      // JSON includes the refund reason and delivery fee.
                                                                                                                                      finalSaleorders2.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                                                                                                                      finalSaleorders2.setType(elemeOrderModel.getType());
                                                                                                                                      finalSaleorders2.setDeliverfee(elemeOrderModel.getDeliverFee());
                                                                                                                                      finalSaleorders2.setConsignee(elemeOrderModel.getConsignee());
                                                                                                                                      // Only the first consignee phone is kept. A null or
                                                                                                                                      // empty list stores "".
                                                                                                                                      finalSaleorders2.setConsigneephone(elemeOrderModel.getConsigneePhones() != null && elemeOrderModel.getConsigneePhones().size() > 0 ? elemeOrderModel.getConsigneePhones().get(0) : "");
                                                                                                                                      finalSaleorders2.setAddress(elemeOrderModel.getAddress());
                                                                                                                                      ElemeOrderModel innerelemeOrderModel = GsonUtils.fromJsonString(finalSaleorders2.getEleme_json(), ElemeOrderModel.class);
                                                                                                                                      finalSaleorders2.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                                                                                                                      // insert() fills in the generated id on
                                                                                                                                      // finalSaleorders2, and the item rows below rely on
                                                                                                                                      // that id.
                                                                                                                                      saleordersDao.insert(finalSaleorders2);
                                                                                                                                      SALEORDERS finalSaleorders1 = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Sale_order_no.eq(finalSaleorders2.getSale_order_no())).unique();

                                                                                                                                      final List<SALEORDERITEMS> saleorderitemslist = new ArrayList<>();
                                                                                                                                      // One item row per refunded good, with quantities
                                                                                                                                      // and subtotals negated. seq is numbered from 1 in
                                                                                                                                      // list order.
                                                                                                                                      for (int i = 0; i < goodslist.size(); i++) {
                                                                                                                                          SALEORDERITEMS saleorderitems = new SALEORDERITEMS();
                                                                                                                                          Item item = goodslist.get(i);
                                                                                                                                          saleorderitems.setId(null);
                                                                                                                                          saleorderitems.setCompany_id(SettingsConstants.company_id);
                                                                                                                                          saleorderitems.setOutlet_id(SettingsConstants.outlet_id);
                                                                                                                                          saleorderitems.setSale_order_id(finalSaleorders2.getId());
                                                                                                                                          saleorderitems.setSale_order_no(finalSaleorders2.getSale_order_no());
                                                                                                                                          List<PRODUCTS> prlist = null;
                                                                                                                                          // Local products are matched only by barcode against
                                                                                                                                          // the Eleme extendCode. Only active, undeleted
                                                                                                                                          // products in this company and outlet count, and the
                                                                                                                                          // first match is used.
                                                                                                                                          if (!TextUtils.isEmpty(item.getExtendCode())) {
                                                                                                                                              prlist = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                                                                                                                                                      .where(PRODUCTSDao.Properties.Del_flag.eq(0),
                                                                                                                                                              PRODUCTSDao.Properties.Active.eq("ON"),
                                                                                                                                                              PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                                                                                                                                              PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                                                                                                              PRODUCTSDao.Properties.Barcode.eq(item.getExtendCode())).list();
                                                                                                                                          }
                                                                                                                                          PRODUCTS products = null;
                                                                                                                                          if (prlist != null && prlist.size() > 0) {
                                                                                                                                              products = prlist.get(0);
                                                                                                                                          }
                                                                                                                                          //商品在本地数据库中存在, 利用数据库中商品id等信息
                                                                                                                                          if (products != null) {
                                                                                                                                              saleorderitems.setCategory_id(products.getCategory_id());
                                                                                                                                              saleorderitems.setCategory_name(products.getCategory_name());
                                                                                                                                              saleorderitems.setBrand_id(products.getBrand_id());
                                                                                                                                              saleorderitems.setBrand_name(products.getBrand_name());
                                                                                                                                              saleorderitems.setSupplier_id(products.getSupplier_id());
                                                                                                                                              saleorderitems.setSupplier_name(products.getSupplier_name());
                                                                                                                                              saleorderitems.setProduct_id(products.getProduct_id());
                                                                                                                                              saleorderitems.setProduct_name(products.getProduct_name());
                                                                                                                                              saleorderitems.setBarcode(products.getBarcode());//条码
                                                                                                                                              saleorderitems.setSize(products.getSize());
                                                                                                                                              saleorderitems.setCust_props(products.getCust_props());
                                                                                                                                              saleorderitems.setUnit(products.getUnit());
                                                                                                                                              saleorderitems.setSupply_price(products.getSupply_price());
                                                                                                                                              saleorderitems.setPrice(products.getPrice());
                                                                                                                                              saleorderitems.setWholesale_price(products.getWholesale_price());
                                                                                                                                              saleorderitems.setVip_price(products.getVip_price());
                                                                                                                                              // The sale price comes from Eleme while the list
                                                                                                                                              // price comes from the local product, so the two can
                                                                                                                                              // differ.
                                                                                                                                              saleorderitems.setSale_price("" + item.getPrice());
                                                                                                                                              saleorderitems.setQty(NumberUtils.getContraryNumber("" + item.getQuantity()));
                                                                                                                                              saleorderitems.setDiscount_enabled(products.getDiscount_enabled());
                                                                                                                                              saleorderitems.setVip_discount_type(products.getVip_discount_type());
                                                                                                                                              saleorderitems.setCommission_type(products.getCommission_type());
                                                                                                                                              saleorderitems.setCommission_rate(products.getCommission_rate());
                                                                                                                                              saleorderitems.setCommission_amount(products.getCommission_amount());
                                                                                                                                              // The discount is the Eleme price as a rounded
                                                                                                                                              // percentage of the local price. Price 8 against 10
                                                                                                                                              // gives 80. A local price of 0 makes this division
                                                                                                                                              // fail.
                                                                                                                                              saleorderitems.setDiscount(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(item.getPrice()), Double.valueOf(products.getPrice())), 100)));
                                                                                                                                              saleorderitems.setPoint_enabled(products.getPoint_enabled());
                                                                                                                                              saleorderitems.setPoint_rate("" + products.getPoint_rate());
                                                                                                                                              // Subtotal is -(price × quantity). Price 6 and
                                                                                                                                              // quantity 3 give -18.0.
                                                                                                                                              saleorderitems.setSubtotal_price(NumberUtils.getContraryNumber("" + CalculationUtils.mul(item.getPrice(), item.getQuantity())));
                                                                                                                                              saleorderitems.setSubtotal_points("0");
                                                                                                                                              saleorderitems.setSubtotal_commission("0");
                                                                                                                                              saleorderitems.setRefund_flag(0);
                                                                                                                                              saleorderitems.setScale_flag(products.getScale_flag());
                                                                                                                                              saleorderitems.setTastes("");
                                                                                                                                              saleorderitems.setRemark("");
                                                                                                                                              saleorderitems.setRefund_qty("0");
                                                                                                                                              saleorderitems.setEmployee_id(null);
                                                                                                                                              saleorderitems.setEmployee_name(null);
                                                                                                                                              saleorderitems.setItem_no(products.getItem_no());
                                                                                                                                              saleorderitems.setSeq((long) (i + 1));
                                                                                                                                              saleorderitems.setSubtotal_refund_amount("0");
                                                                                                                                              saleorderitems.setRelated_seq(0L);
                                                                                                                                              saleorderitems.setParent_seq(0L);
                                                                                                                                              saleorderitems.setGift_flag(0);
                                                                                                                                              saleorderitems.setGift_enabled(products.getGift_enabled());
                                                                                                                                              saleorderitems.setSale_date(finalSaleorders2.getSale_date());
                                                                                                                                              saleorderitems.setImg_url(products.getImg_url());
                                                                                                                                              // This copies the product's own update time, unlike
                                                                                                                                              // the unmatched branch, which stamps the current
                                                                                                                                              // time.
                                                                                                                                              saleorderitems.setUpdate_time(products.getUpdate_time());
                                                                                                                                              saleorderitems.setServedishes_time(null);
                                                                                                                                              saleorderitems.setServedishes_status(null);
                                                                                                                                              saleorderitems.setOrigin_id(null);
                                                                                                                                              saleorderitems.setCust_prop1(products.getCust_prop1());
                                                                                                                                              saleorderitems.setCust_prop2(products.getCust_prop2());
                                                                                                                                              saleorderitems.setShared(products.getShared());
                                                                                                                                              saleorderitems.setMin_purchase_quantity(products.getMin_purchase_quantity());
                                                                                                                                              saleorderitems.setHave_cust_prop(products.getHave_cust_prop());
                                                                                                                                          } else {
                                                                                                                                              saleorderitems.setCategory_id(0L);
                                                                                                                                              saleorderitems.setCategory_name(null);
                                                                                                                                              saleorderitems.setBrand_id(0L);
                                                                                                                                              saleorderitems.setBrand_name(null);
                                                                                                                                              saleorderitems.setSupplier_id(0L);
                                                                                                                                              saleorderitems.setSupplier_name(null);
                                                                                                                                              saleorderitems.setProduct_id(0L);
                                                                                                                                              saleorderitems.setProduct_name(item.getName());
                                                                                                                                              saleorderitems.setBarcode("");//条码
                                                                                                                                              saleorderitems.setSize(null);
                                                                                                                                              saleorderitems.setCust_props(null);
                                                                                                                                              saleorderitems.setUnit(null);
                                                                                                                                              // Supply price and price both take the Eleme unit
                                                                                                                                              // price, without any remark surcharge.
                                                                                                                                              saleorderitems.setSupply_price("" + item.getPrice());//先单价(不加备注金额的价格)
                                                                                                                                              saleorderitems.setPrice("" + item.getPrice());
                                                                                                                                              saleorderitems.setWholesale_price("0");
                                                                                                                                              saleorderitems.setVip_price("0");
                                                                                                                                              saleorderitems.setSale_price("" + item.getPrice());
                                                                                                                                              saleorderitems.setQty(NumberUtils.getContraryNumber("" + item.getQuantity()));
                                                                                                                                              saleorderitems.setDiscount_enabled(0);
                                                                                                                                              saleorderitems.setVip_discount_type(1);
                                                                                                                                              saleorderitems.setCommission_type(0);
                                                                                                                                              saleorderitems.setCommission_rate("0");
                                                                                                                                              saleorderitems.setCommission_amount("0");
                                                                                                                                              saleorderitems.setDiscount("100");
                                                                                                                                              saleorderitems.setPoint_enabled(0);
                                                                                                                                              saleorderitems.setPoint_rate("0");
                                                                                                                                              saleorderitems.setSubtotal_price(NumberUtils.getContraryNumber("" + CalculationUtils.mul(item.getPrice(), item.getQuantity())));
                                                                                                                                              saleorderitems.setSubtotal_points("0");
                                                                                                                                              saleorderitems.setSubtotal_commission("0");
                                                                                                                                              saleorderitems.setRefund_flag(0);
                                                                                                                                              saleorderitems.setScale_flag(null);
                                                                                                                                              saleorderitems.setTastes(null);
                                                                                                                                              saleorderitems.setRemark(null);
                                                                                                                                              saleorderitems.setEmployee_id(0L);
                                                                                                                                              saleorderitems.setEmployee_name(null);
                                                                                                                                              saleorderitems.setItem_no(null);
                                                                                                                                              saleorderitems.setSeq((long) (i + 1));
                                                                                                                                              saleorderitems.setSubtotal_refund_amount("0");
                                                                                                                                              saleorderitems.setRelated_seq(0L);
                                                                                                                                              saleorderitems.setParent_seq(0L);
                                                                                                                                              saleorderitems.setGift_flag(0);
                                                                                                                                              saleorderitems.setGift_enabled(0);
                                                                                                                                              saleorderitems.setSale_date(finalSaleorders2.getSale_date());
                                                                                                                                              saleorderitems.setImg_url(null);
                                                                                                                                              saleorderitems.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                                                                                                                              saleorderitems.setServedishes_time(null);
                                                                                                                                              saleorderitems.setServedishes_status(null);
                                                                                                                                              saleorderitems.setOrigin_id(null);
                                                                                                                                          }
                                                                                                                                          saleorderitemslist.add(saleorderitems);
                                                                                                                                      }

                                                                                                                                      // Items are saved as a batch only after the header
                                                                                                                                      // row exists, because each item refers to the
                                                                                                                                      // header's id and order number.
                                                                                                                                      SALEORDERITEMSDBUtils.getInstance().saveSaleorderitems_refund(saleorderitemslist);
                                                                                                                                  } else {
                                                                                                                                      // An existing refund row is reused unchanged. Its
                                                                                                                                      // items are not rebuilt.
                                                                                                                                      finalSaleorders2 = saleorders;
                                                                                                                                  }
                                                                                                                                  // Only status 1 updates and uploads the refund. Any
                                                                                                                                  // other status just stores it locally.
                                                                                                                                  if (status == 1) {
                                                                                                                                      updateSaleorderthenupload(finalSaleorders2);
                                                                                                                                  }
                                                                                                                                  // Refreshes the new-order count whether the row was
                                                                                                                                  // just created or already existed.
                                                                                                                                  getNewOrderCount();
                                                                                                                                  // Removing the head of the queue is what releases
                                                                                                                                  // the next waiting call. It only happens when this
                                                                                                                                  // map step finishes; any path that does not reach
                                                                                                                                  // here leaves the head in place.
                                                                                                                                  if (App.getInstance().getElemetimelist().size() != 0) {
                                                                                                                                      App.getInstance().getElemetimelist().remove(0);
                                                                                                                                  }
                                                                                                                                  return null;
                                                                                                                              }
                                                                                                                          }).observeOn(AndroidSchedulers.mainThread())
                                                                                                                                  .subscribe(new rx.Observer<Object>() {
                                                                                                                                      @Override
                                                                                                                                      public void onCompleted() {

                                                                                                                                      }

                                                                                                                                      @Override
                                                                                                                                      public void onError(Throwable e) {

                                                                                                                                      }

                                                                                                                                      @Override
                                                                                                                                      public void onNext(Object object) {
                                                                                                                                          // Reloads the takeout list only if that screen
                                                                                                                                          // exists and has been entered. Otherwise the new
                                                                                                                                          // data shows on its next load.
                                                                                                                                          if (TakeoutfoodActivity.getInstance() != null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                                                                                                                              TakeoutfoodActivity.getInstance().getTakeoutfoodData(true);
                                                                                                                                          }
                                                                                                                                      }
                                                                                                                                  });
                                                                                                                      }
                                                                                                                  }
                                                                                                              }
                                                                                                          });
                                                                                              }
                                                                                          }
                            );
                            // After the request is sent, this call waits until its own entry
                            // leaves the head of the queue, then the thread ends. This keeps the
                            // next call from starting before this one is done.
                            if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) != systemtime ||
                                    App.getInstance().getElemetimelist().size() == 0) {
                                break;
                            } else {
                                try {
                                    // Checks again every 500 ms. Because haveback is already true,
                                    // the request is not sent again.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Opens the detail popup for the refund order stored for this Eleme id, if one exists. It
     * queries in the background and shows the popup on the main thread.
     */
    public void getrefundorder(String eleme_id) {
        // observeOn 指定的是它之后的操作所在的线程
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Eleme_id.eq(eleme_id),
                SALEORDERSDao.Properties.Order_type.eq(1)).rx().list().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<SALEORDERS>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SALEORDERS> saleorderses) {
                        // Nothing is shown when there is no refund row or the takeout screen is
                        // gone. With several matches only the first is shown.
                        if (saleorderses != null && saleorderses.size() > 0 && TakeoutfoodActivity.getInstance() != null) {
                            new TakeoutfoodDetailPopupwindow(TakeoutfoodActivity.getInstance(), saleorderses.get(0)).
                                    showPopupWindow();
                        }
                    }
                });
    }

    /*
    * Data manipulation class for sale orders.
    */

    public void getDeliveryStateRecord(SALEORDERS saleorders, ElemeOrderModel elemeOrderModel) {
        // The current time in milliseconds identifies this request in the shared queue. Two calls
        // in the same millisecond would share an identity.
        final long synctime = System.currentTimeMillis();
        App.getInstance().getElemetimelist().add(synctime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Boolean> flag = new ArrayList<Boolean>();
                flag.add(false);
                // The timestamp list is a FIFO queue shared by every delivery-state request, so
                // only one request is in flight at a time. The single-element flag list is a
                // mutable holder, because the anonymous Runnable can only capture effectively
                // final locals. The flag becomes true once this thread has sent its request, so
                // each thread sends at most once.
                while (App.getInstance().getElemetimelist().size() != 0 && flag.size() != 0) {
                    // Wait until this request is at the head of the queue and has not been sent yet
                    if (App.getInstance().getElemetimelist().size() == 0 || App.getInstance().getElemetimelist().get(0) != synctime || flag.get(0)) {
                        // While another timestamp is at the head, or this request is already sent,
                        // the loop only re-checks the queue and does not sleep.
                        continue;
                    }
                    flag.set(0, true);
                    Map<String, Object> map = new HashMap<>();
                    map.put("token", App.getInstance().getLoginModel().getData().getToken());
                    map.put("order_id", elemeOrderModel.getId());
                    Api.getElemeService().getDeliveryStateRecord(map)
                            .compose(XApi.<GetDeliveryStateRecordModel>getApiTransformer())
                            .compose(XApi.<GetDeliveryStateRecordModel>getScheduler())
                            .compose(MainActivity.getInstance().<GetDeliveryStateRecordModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<GetDeliveryStateRecordModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    MainActivity.getInstance().showError(error);
                                }

                                @Override
                                public void onNext(final GetDeliveryStateRecordModel getDeliveryStateRecordModel) {

                                    if (getDeliveryStateRecordModel.getCode() == 200) {
                                        // A 200 response can still carry a business error, which
                                        // is shown as a toast. In that case the order is not
                                        // updated.
                                        if (!TextUtils.isEmpty(getDeliveryStateRecordModel.getData().getErrorX().getCodeX())) {
                                            ToastUtils.showToastShort(getDeliveryStateRecordModel.getData().getErrorX().getMessageX());
                                        } else {
                                            saleordersDao.getSession().startAsyncSession().runInTx(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Only the first delivery record is stored on the
                                                    // order. The order's JSON and its denormalized
                                                    // columns are rewritten from the same model, so they
                                                    // stay consistent.
                                                    if (getDeliveryStateRecordModel.getData().getDelivery_state_record().size() > 0) {
                                                        elemeOrderModel.setoDeliveryRecord(getDeliveryStateRecordModel.getData().getDelivery_state_record().get(0));
                                                        saleorders.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                                        saleorders.setType(elemeOrderModel.getType());
                                                        saleorders.setDeliverfee(elemeOrderModel.getDeliverFee());
                                                        saleorders.setConsignee(elemeOrderModel.getConsignee());
                                                        // The first consignee phone is used, or an empty
                                                        // string when the list is null or empty.
                                                        saleorders.setConsigneephone(elemeOrderModel.getConsigneePhones() != null && elemeOrderModel.getConsigneePhones().size() > 0 ? elemeOrderModel.getConsigneePhones().get(0) : "");
                                                        saleorders.setAddress(elemeOrderModel.getAddress());
                                                        saleordersDao.update(saleorders);
                                                        // Removing the head lets the next queued thread send
                                                        // its request. This only happens when the response
                                                        // has at least one delivery record, so on a failure,
                                                        // an error code or an empty record list the
                                                        // timestamp stays at the head.
                                                        if (App.getInstance().getElemetimelist().size() != 0) {
                                                            App.getInstance().getElemetimelist().remove(0);
                                                        }
                                                        Observable.create(new ObservableOnSubscribe<Object>() {
                                                            @Override
                                                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                                                // There is no subscribeOn, so the count runs on the
                                                                // thread that subscribes, which is the async-session
                                                                // transaction thread. Only the screen refresh is
                                                                // moved to the main thread.
                                                                getNewOrderCount();
                                                                e.onNext(true);
                                                            }
                                                        })
                                                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                                .subscribe(new Observer<Object>() {
                                                                    @Override
                                                                    public void onSubscribe(Disposable d) {

                                                                    }

                                                                    @Override
                                                                    public void onNext(Object o) {
                                                                        // The takeout screen is refreshed only when it
                                                                        // exists and has been entered.
                                                                        if (TakeoutfoodActivity.getInstance() != null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                                                            TakeoutfoodActivity.getInstance().getTakeoutfoodData(true);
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

                                                }
                                            });
                                        }
                                    }
                                }
                            });
                    // The thread stops once its own timestamp has left the head of the queue, or
                    // the queue is empty. If its timestamp is still at the head, it sleeps 500 ms
                    // and loops, and the flag keeps it from sending again.
                    if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) != synctime || App.getInstance().getElemetimelist().size() == 0) {
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Confirms an order on the server. On success it announces the pickup by speech and changes
     * the local order's type.
     */
    public void confirmOrderLite(final String order_id, View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("order_id", order_id);
        Api.getElemeService().confirmOrderLite(map)
                .compose(XApi.<ElemeBaseModel>getApiTransformer())
                .compose(XApi.<ElemeBaseModel>getScheduler())
                .compose(MainActivity.getInstance().<ElemeBaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ElemeBaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        MainActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(ElemeBaseModel elemeBaseModel) {
                        if (elemeBaseModel.getCode() == 200) {
                            if (!TextUtils.isEmpty(elemeBaseModel.getData().getErrorX().getCodeX())) {
                                ToastUtils.showToastShort(elemeBaseModel.getData().getErrorX().getMessageX());
                            } else {
                                MainActivity.getInstance().speak(StringUtils.getString(R.string.elemeautomaticallypickuptheorderforyou));
                                // The local order type is updated only after the server confirms
                                // without a business error.
                                SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id, "12");
                            }
                        }
                    }
                });
    }

    /**
     * Deletes the unsettled or desk-occupying sale orders of this outlet together with their items,
     * releasing the assembled desks they used.
     */
    public void clearwithdrawalsaleordersandsaleorderitems() {
        // The whole cleanup runs on the async session's thread, so callers return before the rows
        // are gone.
        saleordersDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The rows must match this company and outlet AND (unsettled dine-in order, i.e.
                // status 0 and order_type 0, OR a desk-occupying order) AND (ifaccepted null or 1)
                // AND (dinnigStyle null or 1).
                List<SALEORDERS> list = saleordersDao.queryBuilder().where(
                        SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                )
                        .whereOr(saleordersDao.queryBuilder().and(SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Order_type.eq(0)),
                                SALEORDERSDao.Properties.Ifdeskoccupied.eq(1))
                        .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                        .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1))
                        .list();
                for (int i = 0; i < list.size(); i++) {
                    // Only orders whose desk_status is 2 hold an assembled desk that needs to be
                    // released from the area data.
                    if (list.get(i).getDesk_status() == 2) {
                        int position = 0;
                        // This finds the area that contains the order's desk number, and the last
                        // match wins. If no area contains it, position stays 0 and the first area
                        // is used.
                        for (int j = 0; j < MainActivity.getInstance().getAreaAdapter().getList().size(); j++) {
                            for (int k = 0; k < MainActivity.getInstance().getAreaAdapter().getList().get(j).getDesk_nolist().size(); k++) {
                                if (list.get(i).getDesk_no().equals(MainActivity.getInstance().getAreaAdapter().getList().get(j).getDesk_nolist().get(k))) {
                                    position = j;
                                }
                            }
                        }
                        AreaBean areaBean = MainActivity.getInstance().getAreaAdapter().getList().get(position);
                        List<String> original = areaBean.getDesk_nolist();
                        Desk_noBean desk_nos = GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
                        DesknoVars.desknoposition = -1;
                        int deskposition = -1;
                        // The same index is used to remove entries from both the stored desk
                        // settings and the area's desk list. This relies on the two lists keeping
                        // their entries in the same order for an area.
                        for (int j = 0; j < original.size(); j++) {
                            if (original.get(j).equals(list.get(i).getDesk_no())) {
                                deskposition = j;
                            }
                        }
                        if (deskposition != -1) {
                            // The assembled-desk entry is marked false before removal, because its
                            // name is read at the index that is about to be removed.
                            DesknoVars.assembledeskmap.put(desk_nos.getDesk_nos().get(areaBean.getArea()).get(deskposition).getName(), false);
                            //Delete desk number through table bean.
                            desk_nos.getDesk_nos().get(areaBean.getArea()).remove(deskposition);
                            //Under table area, delete selected table status.
                            areaBean.getDesk_nolist().remove(deskposition);
                        }
                        // The desk settings are reserialized and stored on the model after every
                        // released desk, so the next order in the loop parses the updated
                        // settings.
                        String desknostr = GsonUtils.toJsonString(desk_nos);
                        App.getInstance().getDesknomodel().getData().setSetting(desknostr);
                        App.getInstance().setDesknomodelchanged(App.getInstance().getDesknomodel());
                    }
                }
                // The orders are deleted first and their items afterwards. Both happen inside the
                // same async transaction.
                saleordersDao.deleteInTx(list);
                for (int i = 0; i < list.size(); i++) {
                    SALEORDERITEMSDBUtils.getInstance().delete(list.get(i).getSaleorderitems());
                }

            }
        });
    }

    /**
     * Increments the print count of the first order with the same sale order number in this
     * outlet. If the count is null it is left untouched, and nothing happens when no order
     * matches.
     */
    public void updateSALEORDERprintno(SALEORDERS saleorders) {
        List<SALEORDERS> list = saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())
        ).list();
        if (list != null && list.size() > 0) {
            SALEORDERS saleorders2 = list.get(0);
            if (saleorders2.getPrintno() != null) {
                saleorders2.setPrintno(saleorders2.getPrintno() + 1);
                saleordersDao.update(saleorders2);
            }
        }
    }

    public void getHistorySaleorders(final Spinner s_historysaleorders, final LinearLayout ll_historysaleorders, final RecyclerView rv_historysaleorders) {
        QueryBuilder<SALEORDERS> queryBuilder = saleordersDao.queryBuilder();
        // The order must match this outlet AND belong to the current desk, either occupying it or
        // unsettled (status 0) AND have ifaccepted null, 1 or 6 AND have dinnigStyle null or 1.
        // Newest sale date comes first.
        queryBuilder.where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                .whereOr(queryBuilder.and(SALEORDERSDao.Properties.Ifdeskoccupied.eq(1), SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())),
                        queryBuilder.and(SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1), SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1))
                .orderDesc(SALEORDERSDao.Properties.Sale_date).rx()
                .list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<SALEORDERS>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SALEORDERS> saleorders) {
                        if (saleorders != null && saleorders.size() > 0) {
                            //Keep only the sale orders of the current desk number that have items.
                            List<SALEORDERS> temp = new ArrayList<SALEORDERS>();
                            // Orders without items are dropped, but they still count toward the
                            // fallback below.
                            for (int i = 0; i < saleorders.size(); i++) {
                                if (saleorders.get(i).getSaleorderitems() != null && saleorders.get(i).getSaleorderitems().size() > 0) {
                                    temp.add(saleorders.get(i));
                                }
                            }
                            Spinner_HistorySaleordersAdapter spinner_historySaleordersAdapter = new Spinner_HistorySaleordersAdapter(MainActivity.getInstance(), temp);
                            s_historysaleorders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            s_historysaleorders.setAdapter(spinner_historySaleordersAdapter);
                            HistorySaleordersAdapter adapter = new HistorySaleordersAdapter(MainActivity.getInstance());
                            GridLayoutManager layoutManager = new GridLayoutManager(MainActivity.getInstance(), 7);
                            rv_historysaleorders.setLayoutManager(layoutManager);
                            rv_historysaleorders.setAdapter(adapter);
                            adapter.updateData(temp);
                            adapter.setOnItemClickListener(new HistorySaleordersAdapter.OnItemClickListener() {
                                @Override
                                public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                    // Clicks index into the spinner adapter's list. This works
                                    // because both adapters are built from the same temp list.
                                    MainActivity.getInstance().updateData(spinner_historySaleordersAdapter.getmList().get(position).getSale_order_no());
                                }
                            });
                            if (temp.size() > 0) {
                                MainActivity.getInstance().updateData(spinner_historySaleordersAdapter.getmList().get(0).getSale_order_no());

                            } else {
                                // If every order lacks items, the newest order, even though it is
                                // empty, is still loaded into the main screen.
                                MainActivity.getInstance().updateData(saleorders.get(0).getSale_order_no());
                            }
                            // The history panel is shown only when there is more than one order to
                            // choose from.
                            if (temp.size() > 1) {
                                ll_historysaleorders.setVisibility(View.VISIBLE);
                            } else {
                                ll_historysaleorders.setVisibility(View.GONE);
                            }
                        } else {
                            // With no matching orders, the panel is hidden and the main screen is
                            // not updated.
                            ll_historysaleorders.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Marks every order occupying the current desk as no longer occupying it, for orders whose
     * ifaccepted is null, 1 or 6. It does nothing when no desk number is set.
     */
    public void updateSaleorderstoNotoccupied() {
        if (!TextUtils.isEmpty(App.getInstance().getDeskno())) {
            List<SALEORDERS> saleorders = saleordersDao.queryBuilder().where(
                    SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno()),
                    SALEORDERSDao.Properties.Ifdeskoccupied.eq(1)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1), SALEORDERSDao.Properties.Ifaccepted.eq(6))
                    .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1))
                    .orderDesc(SALEORDERSDao.Properties.Sale_date).list();
            for (int i = 0; i < saleorders.size(); i++) {
                saleorders.get(i).setIfdeskoccupied(0);
                saleordersDao.update(saleorders.get(i));
            }
        }
    }

    /**
     * Works like the method above, but for the given desk number. It does nothing for a null or
     * empty desk number.
     */
    public void updateSaleorderstoNotoccupied(String s) {
        if (!TextUtils.isEmpty(s)) {
            List<SALEORDERS> saleorders = saleordersDao.queryBuilder().where(
                    SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    SALEORDERSDao.Properties.Desk_no.eq(s),
                    SALEORDERSDao.Properties.Ifdeskoccupied.eq(1)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1), SALEORDERSDao.Properties.Ifaccepted.eq(6))
                    .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1))
                    .orderDesc(SALEORDERSDao.Properties.Sale_date).list();
            if (saleorders != null) {
                for (int i = 0; i < saleorders.size(); i++) {
                    saleorders.get(i).setIfdeskoccupied(0);
                    saleordersDao.update(saleorders.get(i));
                }
            }
        }
    }

    /**
     * Looks for unsettled orders at the current desk and asks for confirmation before clearing the
     * desk. No dialog appears when there are none.
     */
    public void judgeifhaveunsettled() {
        saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno()))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1)).rx()
                .list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<SALEORDERS>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SALEORDERS> saleorders) {
                        if (saleorders != null && saleorders.size() > 0) {
                            // Only the first returned order is checked for items. The query has no
                            // ordering, so which order comes first is up to the database.
                            if (saleorders.get(0).getSaleorderitems().size() > 0) {
                                AlertDialog dialog = DialogUtils.showConfirmLightcateringDialog(MainActivity.getInstance(), StringUtils.getString(R.string.cleardesk),
                                        StringUtils.getString(R.string.youhaveunsettleorderstillwanttocleardesk));
                                Button b_cancel = (Button) dialog.findViewById(R.id.b_cancel);
                                // The cancel button is relabelled to open the first history order
                                // instead of just closing the dialog.
                                b_cancel.setText(R.string.noview);
                                b_cancel.setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        // This relies on the main screen's history list already
                                        // holding a HistorySaleordersAdapter, as set by
                                        // getHistorySaleorders.
                                        HistorySaleordersAdapter adapter = (HistorySaleordersAdapter) MainActivity.getInstance().rv_historysaleorders.getAdapter();
                                        adapter.performitemclick(0);
                                        // Both buttons dismiss the shared static confirmation
                                        // dialog rather than the local reference.
                                        DialogUtils.dialogconfirm.dismiss();
                                    }
                                });
                                dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        getInstance().cancelorder();
                                        DialogUtils.dialogconfirm.dismiss();
                                    }
                                });
                            } else {
                                // When the first order has no items, a plain confirmation is
                                // shown. Its cancel button keeps its default behaviour.
                                DialogUtils.showConfirmLightcateringDialog(MainActivity.getInstance(),
                                        StringUtils.getString(R.string.cleardesk),
                                        StringUtils.getString(R.string.confirmtocleardesk)).findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        getInstance().cancelorder();
                                        DialogUtils.dialogconfirm.dismiss();
                                    }
                                });
                            }
                        }
                    }
                });


    }


    /**
     * 确认自助点餐
     * @param que_no
     */
    public void confirmselforder(Long que_no,final Button b_confirmorder,final Switch s_ifprint)
    {
        // Only orders of the current company and outlet whose M_sale_order_id equals que_no match.
        // Only the first match is used; any further rows are left as they are.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),SALEORDERSDao.Properties.M_sale_order_id.eq(que_no)
        ).rx().list().map(new Func1<List<SALEORDERS>, Object>() {
            @Override
            public Object call(List<SALEORDERS> saleorders) {
                // An empty or null result skips every update and print. map still returns null, so
                // onNext runs and the confirm button is enabled again.
                if(saleorders!=null&&saleorders.size()>0)
                {
                    // The acceptance code depends on payment state. Unpaid status 0 becomes 1,
                    // paid status 1 becomes 6. Any other status leaves ifaccepted as it was.
                    if(saleorders.get(0).getStatus()==0)
                    {
                        saleorders.get(0).setIfaccepted(1);//自助点餐未付款就确认为接受了类型
                    }
                    else if(saleorders.get(0).getStatus()==1)
                    {
                        saleorders.get(0).setIfaccepted(6);//自助点餐付款后确认为付款接受了类型


                    }
                    // Only dining style 2 frees the desk. A null dining style is treated like any
                    // other value and occupies the desk.
                    if(saleorders.get(0).getDinnigStyle()!=null&&saleorders.get(0).getDinnigStyle()==2)
                    {
                        saleorders.get(0).setIfdeskoccupied(0);//不占用桌台
                    }else
                    {
                        saleorders.get(0).setIfdeskoccupied(1);//占用桌台
                    }
                    // The row is saved before any printing starts, so the acceptance and desk
                    // state are stored even if a print call fails later.
                    saleordersDao.update(saleorders.get(0));


                    //一键打印
                    PrintVars.ifcontinuousprinting=0;
                    SALEORDERS curorder=saleorders.get(0);
                    // The && binds tighter than ||. Because line 55 or 59 has just set ifaccepted,
                    // a status 1 order always has 6 here and goes to the else branch. So this
                    // branch takes every order whose status is not 1, printing without pay records
                    // or payment adapter.
                    if (curorder.getIfaccepted()!=1&&curorder.getIfaccepted()!=6||(curorder.getStatus()!=1)){//未付款或自助点餐未确认
                        PrintVars.ifcontinuousprinting=0;
                        List<SALEORDERITEMS> saleorderitems=curorder.getSaleorderitems();
                        double subtotalprice=0;
                        double totalprice=0;
                        // Double.valueOf throws on a null or unparseable subtotal, price or qty.
                        // The exception ends the map and goes to onError.
                        for(int i=0;i<saleorderitems.size();i++){
                            subtotalprice=CalculationUtils.add(subtotalprice,Double.valueOf(saleorderitems.get(i).getSubtotal_price()));
                            totalprice=CalculationUtils.add(totalprice,CalculationUtils.mul(Double.valueOf(saleorderitems.get(i).getPrice()),Double.valueOf(saleorderitems.get(i).getQty())));
                        }
                        // The discount is the sum of price*qty minus the item subtotals rounded
                        // half up to 2 places. Example: price 10, qty 3 gives 30. Subtotals of
                        // 27.456 round to "27.46", so discountprice is "2.54".
                        String discountprice=String.format("%.2f", CalculationUtils.sub(totalprice,Double.valueOf(NumberUtils.round2half_up(subtotalprice))));

                        if (s_ifprint!=null&&s_ifprint.isChecked()){//一键结账打印
                            // The normal receipt is printed when the kitchen-after-settle switch
                            // does not exist, is unchecked or not visible, or the industry is not
                            // "1003". Otherwise the receipt is printed by the block below instead,
                            // so it is not printed twice.
                            if (!RemarkDialog.printsKitchenWithReceipt())
                            {
                                //一键结算打印小票
                                MainActivity.getInstance().setRetrytimes(5,false);
                                MainActivity.getInstance().printTicket(saleorders.get(0),saleorderitems,App.getInstance().getCustomer(),null,null,discountprice,false);
                            }


                            // The kitchen-after-settle path requires the switch to exist, be
                            // checked and visible, and the industry setting to equal "1003". If
                            // the switch is on but the industry differs, neither this block nor
                            // the one above prints a receipt.
                            if (RemarkDialog.printsKitchenWithReceipt())
                            {
                                // With one shared printer, a single printTicket call is made and
                                // no separate kitchen ticket is sent. The flag set next is in
                                // place before that call starts.
                                if (PrinterUtils.ifTICKETANDKITCHENSamePrinter()){
                                    PrintVars.ifcontinuousprinting=2;
                                    //一键下单母子小票连续打印
                                    MainActivity.getInstance().setRetrytimes(5,false);
                                    MainActivity.getInstance().printTicket(saleorders.get(0),saleorderitems,App.getInstance().getCustomer(),null,null,discountprice,false);

                                }
                                else {
                                    //一键下单分别单独打印厨房小票
                                    //打印小票
                                    MainActivity.getInstance().setRetrytimes(5,false);
                                    // With separate printers, the receipt and the kitchen ticket
                                    // are sent independently, each with 5 retries.
                                    MainActivity.getInstance().printTicket(saleorders.get(0),saleorderitems,App.getInstance().getCustomer(),null,null,discountprice,false);
                                    //打印厨房联
                                    PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                                    PrintKitchenUtils.getInstance().printKitchenTicket(saleorders.get(0),saleorderitems);

                                }

                            }



                        }
                        // When printing is switched off, only the kitchen ticket can still be
                        // printed, under the same switch, visibility and industry rule as above.
                        if (s_ifprint!=null&&!s_ifprint.isChecked()){//一键结账不打印
                            if (RemarkDialog.printsKitchenWithReceipt())
                            {
                                //一键结算打印厨房联
                                PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                                PrintKitchenUtils.getInstance().printKitchenTicket(saleorders.get(0),saleorderitems);
                            }
                        }

                        //一键点餐打印标签小票
                        if (RemarkDialog.s_printlabelaftersettle!=null&&RemarkDialog.s_printlabelaftersettle.isChecked()&&RemarkDialog.s_printlabelaftersettle.getVisibility()== View.VISIBLE&&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003"))
                        {
                            PrintFoodLabelUtils.getInstance().setRetrytimes(5,true);
                            PrintFoodLabelUtils.getInstance().printFoodLabel(saleorders.get(0),saleorderitems);
                        }



                    }
                    else {
                        boolean ifpaybybalance=false;
                        // A sale order number containing "T" selects the refund-style adapter and
                        // printTicketrefund. All other paid orders use PaymentAdapter and
                        // printTicket.
                        if(curorder.getSale_order_no().contains("T")){
                            ifpaybybalance=true;
                        }
                        if (ifpaybybalance) {
                            List<PAYRECORDS> payrecords_list=PAYRECORDSDBUtils.getInstance().getPayRecords(curorder.getSale_order_no());
                            // The records are reversed before use, so list index i (and the
                            // EditText slot i) follows the reversed order.
                            Collections.reverse(payrecords_list);
                            // Slot i is filled from pay record i. A combined payment therefore has
                            // room for two amounts; with a single record, both slots stay null.
                            EditText[] eiditems = new EditText[2];
                            RefundPaymentAdapter paymentAdapter=new RefundPaymentAdapter(SelfOrderActivity.getInstance(),curorder);
                            // A single pay record selects one payment row and leaves the amount
                            // fields empty.
                            if (payrecords_list.size() == 1) {
                                paymentAdapter.setIfcombinepay(false);
                                int selectposition=-1;
                                // Adapter positions: CASH 0, CARD 1, COUPON 2, BALANCE 3, ALIPAY
                                // 4, WEIXIN 5. An unknown payment keeps -1, and no row is
                                // selected.
                                switch (payrecords_list.get(0).getPayment()) {
                                    case "CASH":
                                        selectposition=0;
                                        break;
                                    case "CARD":
                                        selectposition=1;
                                        break;
                                    case "COUPON":
                                        selectposition=2;
                                        break;
                                    case "BALANCE":
                                        selectposition=3;
                                        break;
                                    case "ALIPAY":
                                        selectposition=4;
                                        break;
                                    case "WEIXIN":
                                        selectposition=5;
                                        break;
                                }
                                switch (selectposition) {
                                    case 0:
                                        paymentAdapter.setSelection(0);
                                        break;
                                    case 1:
                                        paymentAdapter.setSelection(1);
                                        break;
                                    case 2:
                                        paymentAdapter.setSelection(2);
                                        break;
                                    case 3:
                                        paymentAdapter.setSelection(3);
                                        break;
                                    case 4:
                                        paymentAdapter.setSelection(4);
                                        break;
                                    case 5:
                                        paymentAdapter.setSelection(5);
                                        break;
                                }
                            } else {
                                // With several records, each record's row is selected in turn.
                                // checkedrecords collects their positions in the same order as the
                                // reversed list.
                                paymentAdapter.setIfcombinepay(true);
                                List<Integer> checkedrecords = new ArrayList<>();
                                for (int i = 0; i < payrecords_list.size(); i++) {
                                    switch (payrecords_list.get(i).getPayment()) {
                                        case "CASH":
                                            paymentAdapter.setSelection(0);
                                            eiditems[i] = new EditText(SelfOrderActivity.getInstance());
                                            // The cash amount is shown as stored, rounded half up
                                            // to 2 places. It is not negated like the other types
                                            // in this branch.
                                            eiditems[i].setText(NumberUtils.round2half_up(payrecords_list.get(i).getAmount()));
                                            checkedrecords.add(0);
                                            break;
                                        case "CARD":
                                            paymentAdapter.setSelection(1);
                                            eiditems[i] = new EditText(SelfOrderActivity.getInstance());
                                            // Non-cash amounts are multiplied by -1 before
                                            // rounding. For example, a stored -12.5 is shown as
                                            // "12.50".
                                            eiditems[i].setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(payrecords_list.get(i).getAmount()),-1)+""));
                                            checkedrecords.add(1);
                                            break;
                                        case "COUPON":
                                            paymentAdapter.setSelection(2);
                                            eiditems[i] = new EditText(SelfOrderActivity.getInstance());
                                            eiditems[i].setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(payrecords_list.get(i).getAmount()),-1)+""));
                                            checkedrecords.add(2);
                                            break;
                                        case "BALANCE":
                                            paymentAdapter.setSelection(3);
                                            eiditems[i] = new EditText(SelfOrderActivity.getInstance());
                                            eiditems[i].setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(payrecords_list.get(i).getAmount()),-1)+""));
                                            checkedrecords.add(3);
                                            break;
                                        case "ALIPAY":
                                            paymentAdapter.setSelection(4);
                                            eiditems[i] = new EditText(SelfOrderActivity.getInstance());
                                            eiditems[i].setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(payrecords_list.get(i).getAmount()),-1)+""));
                                            checkedrecords.add(4);
                                            break;
                                        case "WEIXIN":
                                            paymentAdapter.setSelection(5);
                                            eiditems[i] = new EditText(SelfOrderActivity.getInstance());
                                            eiditems[i].setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(payrecords_list.get(i).getAmount()),-1)+""));
                                            checkedrecords.add(5);
                                            break;
                                    }
                                }
                                // Positions are handed over only after the loop, so the adapter
                                // receives the complete set at once.
                                paymentAdapter.setCheckedrecords(checkedrecords);
                            }
                            //一键打印
                            PrintVars.ifcontinuousprinting=0;
                            List<SALEORDERITEMS> saleorderitems=curorder.getSaleorderitems();
                            double subtotalprice=0;
                            double totalprice=0;
                            for(int i=0;i<saleorderitems.size();i++){
                                subtotalprice=CalculationUtils.add(subtotalprice,Double.valueOf(saleorderitems.get(i).getSubtotal_price()));
                                totalprice=CalculationUtils.add(totalprice,CalculationUtils.mul(Double.valueOf(saleorderitems.get(i).getPrice()),Double.valueOf(saleorderitems.get(i).getQty())));
                            }
                            String discountprice=String.format("%.2f", CalculationUtils.sub(totalprice,Double.valueOf(NumberUtils.round2half_up(subtotalprice))));

                            if (s_ifprint!=null&&s_ifprint.isChecked()){//一键结账打印
                                if (!RemarkDialog.printsKitchenWithReceipt())
                                {
                                    //一键结算打印小票
                                    MainActivity.getInstance().setRetrytimes(5,false);
                                    // The customer is looked up by the order's customer code, not
                                    // taken from the app's current customer as in the unpaid
                                    // branch.
                                    MainActivity.getInstance().printTicketrefund(curorder,curorder.getSaleorderitems(), CUSTOMERSDBUtils.getInstance().getCustomerSync(curorder.getCustomer_code()),eiditems,paymentAdapter,discountprice,false);
                                }


                                if (RemarkDialog.printsKitchenWithReceipt())
                                {
                                    if (PrinterUtils.ifTICKETANDKITCHENSamePrinter()){
                                        PrintVars.ifcontinuousprinting=2;
                                        //一键下单母子小票连续打印
                                        MainActivity.getInstance().setRetrytimes(5,false);
                                        MainActivity.getInstance().printTicketrefund(curorder,curorder.getSaleorderitems(), CUSTOMERSDBUtils.getInstance().getCustomerSync(curorder.getCustomer_code()),eiditems,paymentAdapter,discountprice,false);

                                    }
                                    else {
                                        //一键下单分别单独打印厨房小票
                                        //打印小票
                                        MainActivity.getInstance().setRetrytimes(5,false);
                                        MainActivity.getInstance().printTicketrefund(curorder,curorder.getSaleorderitems(), CUSTOMERSDBUtils.getInstance().getCustomerSync(curorder.getCustomer_code()),eiditems,paymentAdapter,discountprice,false);
                                        //打印厨房联
                                        PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                                        PrintKitchenUtils.getInstance().printKitchenTicket(curorder,saleorderitems);

                                    }

                                }



                            }
                            if (s_ifprint!=null&&!s_ifprint.isChecked()){//一键结账不打印
                                if (RemarkDialog.printsKitchenWithReceipt())
                                {
                                    //一键结算打印厨房联
                                    PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                                    PrintKitchenUtils.getInstance().printKitchenTicket(curorder,saleorderitems);
                                }
                            }
                            //一键点餐打印标签小票
                            if (RemarkDialog.s_printlabelaftersettle!=null&&RemarkDialog.s_printlabelaftersettle.isChecked()&&RemarkDialog.s_printlabelaftersettle.getVisibility()== View.VISIBLE&&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003"))
                            {
                                PrintFoodLabelUtils.getInstance().setRetrytimes(5,true);
                                PrintFoodLabelUtils.getInstance().printFoodLabel(curorder,saleorderitems);
                            }

                        } else {
                            // This is the same layout as the refund branch, with a plain
                            // PaymentAdapter. All amounts, cash included, are shown without
                            // negation.
                            EditText[] eiditems=new EditText[2];
                            // The adapter is built with null for its second argument, not with the
                            // order.
                            PaymentAdapter paymentAdapter=new PaymentAdapter(SelfOrderActivity.getInstance(),null);
                            List<PAYRECORDS> payrecords_list=PAYRECORDSDBUtils.getInstance().getPayRecords(curorder.getSale_order_no());
                            Collections.reverse(payrecords_list);

                            if (payrecords_list.size() == 1) {
                                paymentAdapter.setIfcombinepay(false);
                                int selectposition=-1;
                                switch (payrecords_list.get(0).getPayment()) {
                                    case "CASH":
                                        selectposition=0;
                                        break;
                                    case "CARD":
                                        selectposition=1;
                                        break;
                                    case "COUPON":
                                        selectposition=2;
                                        break;
                                    case "BALANCE":
                                        selectposition=3;
                                        break;
                                    case "ALIPAY":
                                        selectposition=4;
                                        break;
                                    case "WEIXIN":
                                        selectposition=5;
                                        break;
                                }
                                switch (selectposition) {
                                    case 0:
                                        paymentAdapter.setSelection(0);
                                        break;
                                    case 1:
                                        paymentAdapter.setSelection(1);
                                        break;
                                    case 2:
                                        paymentAdapter.setSelection(2);
                                        break;
                                    case 3:
                                        paymentAdapter.setSelection(3);
                                        break;
                                    case 4:
                                        paymentAdapter.setSelection(4);
                                        break;
                                    case 5:
                                        paymentAdapter.setSelection(5);
                                        break;
                                }
                            } else {
                                paymentAdapter.setIfcombinepay(true);
                                List<Integer> checkedrecords = new ArrayList<>();
                                for (int i = 0; i < payrecords_list.size(); i++) {
                                    switch (payrecords_list.get(i).getPayment()) {
                                        case "CASH":
                                            paymentAdapter.setSelection(0);
                                            eiditems[i] = new EditText(SelfOrderActivity.getInstance());
                                            eiditems[i].setText(NumberUtils.round2half_up(payrecords_list.get(i).getAmount()));
                                            checkedrecords.add(0);
                                            break;
                                        case "CARD":
                                            paymentAdapter.setSelection(1);
                                            eiditems[i] = new EditText(SelfOrderActivity.getInstance());
                                            eiditems[i].setText(NumberUtils.round2half_up(payrecords_list.get(i).getAmount()));
                                            checkedrecords.add(1);
                                            break;
                                        case "COUPON":
                                            paymentAdapter.setSelection(2);
                                            eiditems[i] = new EditText(SelfOrderActivity.getInstance());
                                            eiditems[i].setText(NumberUtils.round2half_up(payrecords_list.get(i).getAmount()));
                                            checkedrecords.add(2);
                                            break;
                                        case "BALANCE":
                                            paymentAdapter.setSelection(3);
                                            eiditems[i] = new EditText(SelfOrderActivity.getInstance());
                                            eiditems[i].setText(NumberUtils.round2half_up(payrecords_list.get(i).getAmount()));
                                            checkedrecords.add(3);
                                            break;
                                        case "ALIPAY":
                                            paymentAdapter.setSelection(4);
                                            eiditems[i] = new EditText(SelfOrderActivity.getInstance());
                                            eiditems[i].setText(NumberUtils.round2half_up(payrecords_list.get(i).getAmount()));
                                            checkedrecords.add(4);
                                            break;
                                        case "WEIXIN":
                                            paymentAdapter.setSelection(5);
                                            eiditems[i] = new EditText(SelfOrderActivity.getInstance());
                                            eiditems[i].setText(NumberUtils.round2half_up(payrecords_list.get(i).getAmount()));
                                            checkedrecords.add(5);
                                            break;
                                    }
                                }
                                paymentAdapter.setCheckedrecords(checkedrecords);
                            }
                            //一键打印
                            PrintVars.ifcontinuousprinting=0;
                            List<SALEORDERITEMS> saleorderitems=curorder.getSaleorderitems();
                            double subtotalprice=0;
                            double totalprice=0;
                            for(int i=0;i<saleorderitems.size();i++){
                                subtotalprice=CalculationUtils.add(subtotalprice,Double.valueOf(saleorderitems.get(i).getSubtotal_price()));
                                totalprice=CalculationUtils.add(totalprice,CalculationUtils.mul(Double.valueOf(saleorderitems.get(i).getPrice()),Double.valueOf(saleorderitems.get(i).getQty())));
                            }
                            // Same discount rule as the first block: price*qty minus the rounded
                            // subtotal sum, formatted to 2 decimals.
                            String discountprice=String.format("%.2f", CalculationUtils.sub(totalprice,Double.valueOf(NumberUtils.round2half_up(subtotalprice))));

                            if (s_ifprint!=null&&s_ifprint.isChecked()){//一键结账打印
                                if (!RemarkDialog.printsKitchenWithReceipt())
                                {
                                    //一键结算打印小票
                                    MainActivity.getInstance().setRetrytimes(5,false);
                                    MainActivity.getInstance().printTicket(curorder,curorder.getSaleorderitems(), CUSTOMERSDBUtils.getInstance().getCustomerSync(curorder.getCustomer_code()),eiditems,paymentAdapter,discountprice,false);
                                }


                                if (RemarkDialog.printsKitchenWithReceipt())
                                {
                                    if (PrinterUtils.ifTICKETANDKITCHENSamePrinter()){
                                        PrintVars.ifcontinuousprinting=2;
                                        //一键下单母子小票连续打印
                                        MainActivity.getInstance().setRetrytimes(5,false);
                                        MainActivity.getInstance().printTicket(curorder,curorder.getSaleorderitems(), CUSTOMERSDBUtils.getInstance().getCustomerSync(curorder.getCustomer_code()),eiditems,paymentAdapter,discountprice,false);

                                    }
                                    else {
                                        //一键下单分别单独打印厨房小票
                                        //打印小票
                                        MainActivity.getInstance().setRetrytimes(5,false);
                                        MainActivity.getInstance().printTicket(curorder,curorder.getSaleorderitems(), CUSTOMERSDBUtils.getInstance().getCustomerSync(curorder.getCustomer_code()),eiditems,paymentAdapter,discountprice,false);
                                        //打印厨房联
                                        PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                                        PrintKitchenUtils.getInstance().printKitchenTicket(curorder,saleorderitems);

                                    }

                                }



                            }
                            if (s_ifprint!=null&&!s_ifprint.isChecked()){//一键结账不打印
                                if (RemarkDialog.printsKitchenWithReceipt())
                                {
                                    //一键结算打印厨房联
                                    PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                                    PrintKitchenUtils.getInstance().printKitchenTicket(curorder,saleorderitems);
                                }
                            }
                            //一键点餐打印标签小票
                            if (RemarkDialog.s_printlabelaftersettle!=null&&RemarkDialog.s_printlabelaftersettle.isChecked()&&RemarkDialog.s_printlabelaftersettle.getVisibility()== View.VISIBLE&&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003"))
                            {
                                PrintFoodLabelUtils.getInstance().setRetrytimes(5,true);
                                PrintFoodLabelUtils.getInstance().printFoodLabel(curorder,saleorderitems);
                            }
                        }
                    }


                    // This reads the status of the saved order, which this method does not change.
                    // Only paid self orders get their pay records stored, uploaded and the desk
                    // opened.
                    if (saleorders.get(0).getStatus()==1)
                    {//自助点餐支付完成订单
                        //保存支付记录到本地
                        PAYRECORDSDBUtils.getInstance().savePayrecords_selforder(saleorders.get(0));
                        //上传数据到云端
                        UploadDBUtils.uploadData(MainActivity.getInstance());


                        //打开桌台占用并语音播报
                        App.getInstance().setDeskno(curorder.getDesk_no());
                        // The flag is set before opendesk_occupied so that the call sees the order
                        // as coming from self ordering.
                        DesknoVars.iffromselforder=true;


                        // The desk set just above is opened with the order's people count.
                        SHOPPINGCARTSDBUtils.getInstance().opendesk_occupied(MainActivity.getInstance(),null,null,null,curorder.getPeople_amount(),1);

                        // The announcement is the desk number followed by the localized "self
                        // order paid" text.
                        MainActivity.getInstance().speak(curorder.getDesk_no()+StringUtils.getString(R.string.desknohasselforderpayedover));
                    }
                }

                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

                // The button is enabled again once the query and all printing calls have returned.
                b_confirmorder.setEnabled(true);
                // The takeout list is reloaded only when the self-order screen exists and reports
                // that it has been entered.
                if (SelfOrderActivity.getInstance()!=null&&SelfOrderActivity.getInstance().isIfenter()){
                    SelfOrderActivity.getInstance().getTakeoutfoodData(false);
                }
            }
        });
    }

    /**
     * Looks up one self-order by the given id, within the current company and outlet. It marks the
     * order accepted, frees its desk, and prints the receipt, kitchen ticket and food label
     * according to the switches. If the order is paid, it also records the payments, uploads the
     * data and re-occupies the desk. The button is re-enabled only in onNext, so the caller is
     * expected to have disabled it before calling.
     */
    public void confirmselforder_takeoutfood(final Long saleorderid, final Button b_confirmorder, final Switch s_ifprint){
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id)
                        , SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                        , SALEORDERSDao.Properties.M_sale_order_id.eq(saleorderid))
                .rx()
                .list()
                .map(new Func1<List<SALEORDERS>, Object>() {
                    @Override
                    public Object call(List<SALEORDERS> saleorderitems) {
                        // An empty result does nothing, but null still reaches onNext, which
                        // re-enables the button and refreshes the list. Only the first match is
                        // used, even if the query returns more than one row.
                        if(saleorderitems!=null && saleorderitems.size()>0){
                            // Only status 0 and status 1 set ifaccepted to 1. Any other status
                            // keeps its stored ifaccepted value, and that value decides the print
                            // branch below.
                            if(saleorderitems.get(0).getStatus() == 0){
                                saleorderitems.get(0).setIfaccepted(1);
                            }else if(saleorderitems.get(0).getStatus() == 1){
                                saleorderitems.get(0).setIfaccepted(1);
                            }
                            //把桌位占用关掉
                            saleorderitems.get(0).setIfdeskoccupied(0);
                            // The accepted flag and the freed desk are written before any
                            // printing. A failure while printing therefore leaves the order stored
                            // as accepted with its desk released.
                            saleordersDao.update(saleorderitems.get(0));
                            //0是现金，1是刷卡，2是优惠券，3是帐户余额，4是支付宝，5是微信
                            int position = -1;
                            // Reset first so that a continuous-print mode left over from an
                            // earlier order cannot change how this order prints.
                            PrintVars.ifcontinuousprinting=0;
                            SALEORDERS so = saleorderitems.get(0);
                            // The paid branches run only for a paid order (status 1) whose
                            // ifaccepted is 1 or 6. Everything else gets the plain receipt in the
                            // else branch, with no payment details.
                            if((so.getIfaccepted()==1 || so.getIfaccepted()==6) && so.getStatus()==1){
                                // An order number that contains "T" anywhere is treated as a
                                // refund and printed with printTicketrefund.
                                if(so.getSale_order_no().contains("T")){
                                    //退款情况
                                    List<PAYRECORDS> prlist = PAYRECORDSDBUtils.getInstance().getPayRecords(so.getSale_order_no());
                                    // The stored pay records are reversed before use. The order of
                                    // ets and of the checked records below follows this reversed
                                    // order.
                                    Collections.reverse(prlist);
                                    //现金，银行卡，优惠券，余额，支付宝，微信这6种支付方式，同时作用的话用数组存储
                                    EditText[] ets = new EditText[2];
                                    RefundPaymentAdapter adapter = new RefundPaymentAdapter(SelfOrderActivity.getInstance(),so);
                                    // A single pay record means one payment method: combined pay
                                    // is off and only that method is selected. With two or more
                                    // records, combined pay is on and every method is selected.
                                    if(prlist.size()==1){

                                        adapter.setIfcombinepay(false);
                                        String paymethod = prlist.get(0).getPayment();
                                        switch(paymethod){
                                            case "CASH":
                                                position=0;
                                                break;
                                            case "CARD":
                                                position=1;
                                                break;
                                            case "COUPON":
                                                position=2;
                                                break;
                                            case "BALANCE":
                                                position=3;
                                                break;
                                            case "ALIPAY":
                                                position=4;
                                                break;
                                            case "WEIXIN":
                                                position=5;
                                                break;
                                        }
                                        switch (position){
                                            case 0:
                                                adapter.setSelection(0);

                                                break;
                                            case 1:
                                                adapter.setSelection(1);

                                                break;
                                            case 2:
                                                adapter.setSelection(2);

                                                break;
                                            case 3:
                                                adapter.setSelection(3);

                                                break;
                                            case 4:
                                                adapter.setSelection(4);
                                                break;
                                            case 5:
                                                adapter.setSelection(5);
                                                break;
                                        }
                                    }else{

                                        adapter.setIfcombinepay(true);
                                        // Collects the adapter positions of every payment method
                                        // used, in the same order as ets. It is handed to the
                                        // adapter after the loop.
                                        List<Integer> lastts = new ArrayList<>();
                                        for(int i=0;i<prlist.size();i++){
                                            String paymethod = prlist.get(i).getPayment();
                                            switch(paymethod){
                                                case "CASH":
                                                    adapter.setSelection(0);

                                                    EditText et_cash = new EditText(SelfOrderActivity.getInstance());
                                                    // In the refund branch, the cash amount is shown as
                                                    // it is stored. The card, coupon, balance, Alipay
                                                    // and WeChat amounts are multiplied by -1 first. For
                                                    // example, a stored "-12.5" becomes 12.5 and prints
                                                    // as "12.50".
                                                    et_cash.setText(NumberUtils.round2half_up(prlist.get(i).getAmount()));
                                                    ets[i]=et_cash;

                                                    lastts.add(0);

                                                    break;
                                                case "CARD":
                                                    adapter.setSelection(1);

                                                    EditText et_card = new EditText(SelfOrderActivity.getInstance());
                                                    // Double.valueOf throws NumberFormatException if the
                                                    // stored amount is not numeric. It would throw
                                                    // NullPointerException if the amount is null.
                                                    double amount = CalculationUtils.mul(Double.valueOf(prlist.get(i).getAmount()),-1);
                                                    et_card.setText(NumberUtils.round2half_up("" + amount));
                                                    ets[i]=et_card;

                                                    lastts.add(1);

                                                    break;
                                                case "COUPON":
                                                    adapter.setSelection(2);

                                                    EditText et_coupon = new EditText(SelfOrderActivity.getInstance());
                                                    double amount_coupon = CalculationUtils.mul(Double.valueOf(prlist.get(i).getAmount()),-1);
                                                    et_coupon.setText(NumberUtils.round2half_up("" + amount_coupon));
                                                    ets[i]=et_coupon;

                                                    lastts.add(2);

                                                    break;
                                                case "BALANCE":
                                                    adapter.setSelection(3);

                                                    EditText et_balance = new EditText(SelfOrderActivity.getInstance());
                                                    double amount_balance = CalculationUtils.mul(Double.valueOf(prlist.get(i).getAmount()),-1);
                                                    et_balance.setText(NumberUtils.round2half_up("" + amount_balance));
                                                    ets[i]=et_balance;

                                                    lastts.add(3);

                                                    break;
                                                case "ALIPAY":
                                                    adapter.setSelection(4);

                                                    EditText et_alipay = new EditText(SelfOrderActivity.getInstance());
                                                    double amount_alipay = CalculationUtils.mul(Double.valueOf(prlist.get(i).getAmount()),-1);
                                                    et_alipay.setText(NumberUtils.round2half_up("" + amount_alipay));
                                                    ets[i]=et_alipay;

                                                    lastts.add(4);

                                                    break;
                                                case "WEIXIN":
                                                    adapter.setSelection(5);

                                                    EditText et_weixin = new EditText(SelfOrderActivity.getInstance());
                                                    double amount_weixin = CalculationUtils.mul(Double.valueOf(prlist.get(i).getAmount()),-1);
                                                    et_weixin.setText(NumberUtils.round2half_up("" + amount_weixin));
                                                    ets[i]=et_weixin;

                                                    lastts.add(5);

                                                    break;
                                            }
                                        }

                                        adapter.setCheckedrecords(lastts);
                                    }

                                    // Reset again just before printing. Only the same-printer
                                    // branch below sets it to 2.
                                    PrintVars.ifcontinuousprinting = 0;
                                    List<SALEORDERITEMS> lsoi = so.getSaleorderitems();
                                    double item_subtotal_amount=0;
                                    double origin_subtotal_amount=0;
                                    // Sums two totals over the items: the subtotals as sold, and
                                    // the list price times quantity.
                                    for(int i=0;i<lsoi.size();i++){
                                        item_subtotal_amount = CalculationUtils.add(item_subtotal_amount, Double.valueOf(lsoi.get(i).getSubtotal_price()));
                                        origin_subtotal_amount = CalculationUtils.add(origin_subtotal_amount, CalculationUtils.mul(Double.valueOf(lsoi.get(i).getPrice()), Double.valueOf(lsoi.get(i).getQty())));
                                    }
                                    // This is the rounding/discount gap printed on the ticket:
                                    // list total minus the sold subtotal rounded half-up to 2
                                    // decimals. For example, one item at 3.33 × 3 is 9.99; a
                                    // subtotal of 9.5 gives "0.49". With no items, the result is
                                    // "0.00".
                                    String round_amount_when_takeout_and_hall_on_payment = String.format("%.2f", CalculationUtils.sub(origin_subtotal_amount, Double.valueOf(NumberUtils.round2half_up(item_subtotal_amount))));
                                    // A null switch skips both receipt and kitchen printing below.
                                    // Label printing does not depend on this switch.
                                    if(s_ifprint!=null) {
                                        if(s_ifprint.isChecked()) {
                                            // The receipt is printed on its own when the
                                            // kitchen-after-settle toggle is missing, unchecked or
                                            // not visible, or the industry is not "1003";
                                            // otherwise the next block prints it.
                                            if (!RemarkDialog.printsKitchenWithReceipt()) {
                                                // The retry count is set before every print call.
                                                // The second argument is false for the receipt
                                                // printer and true for the kitchen and label
                                                // printers.
                                                MainActivity.getInstance().setRetrytimes(5,false);
                                                MainActivity.getInstance().printTicketrefund(so
                                                    , so.getSaleorderitems()
                                                    , CUSTOMERSDBUtils.getInstance().getCustomerSync(so.getCustomer_code())
                                                    , ets
                                                    , adapter
                                                    , round_amount_when_takeout_and_hall_on_payment
                                                    , true);
                                        }

                                            // The combined receipt-plus-kitchen path needs the
                                            // toggle to be present, checked and VISIBLE, and the
                                            // industry setting to equal "1003". getData() and
                                            // getIndustry() must be non-null here, or this throws.
                                            if (RemarkDialog.printsKitchenWithReceipt()) {

                                                // When the receipt and kitchen ticket share one
                                                // printer, only the receipt call is made here, with
                                                // continuous-print mode 2. No separate kitchen call
                                                // is made on this path.
                                                if (PrinterUtils.ifTICKETANDKITCHENSamePrinter()) {
                                                    //小票和厨打是同一个打印机时连续打印
                                                    PrintVars.ifcontinuousprinting = 2;
                                                    MainActivity.getInstance().setRetrytimes(5,false);
                                                    MainActivity.getInstance().printTicketrefund(so
                                                            , so.getSaleorderitems()
                                                            , CUSTOMERSDBUtils.getInstance().getCustomerSync(so.getCustomer_code())
                                                            , ets
                                                            , adapter
                                                            , round_amount_when_takeout_and_hall_on_payment
                                                            , true);
                                                } else {
                                                    // On separate printers, the receipt is sent first
                                                    // and the kitchen ticket second. Each call has its
                                                    // own retry count.
                                                    MainActivity.getInstance().setRetrytimes(5,false);
                                                    MainActivity.getInstance().printTicketrefund(so
                                                            , so.getSaleorderitems()
                                                            , CUSTOMERSDBUtils.getInstance().getCustomerSync(so.getCustomer_code())
                                                            , ets
                                                            , adapter
                                                            , round_amount_when_takeout_and_hall_on_payment
                                                            , true);

                                                    PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                                                    PrintKitchenUtils.getInstance().printKitchenTicket(so
                                                            , lsoi);
                                                }
                                            }
                                        }
                                    }
                                    // With receipt printing switched off, the kitchen ticket can
                                    // still be printed alone under the same toggle and industry
                                    // conditions. The two blocks never both print the kitchen
                                    // ticket, because one needs the switch on and the other needs
                                    // it off.
                                    if(s_ifprint!=null) {
                                        if(!s_ifprint.isChecked() && RemarkDialog.printsKitchenWithReceipt()){
                                            PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                                            PrintKitchenUtils.getInstance().printKitchenTicket(so
                                                    , lsoi);
                                        }
                                    }
                                    // The food label is printed whatever the receipt switch is,
                                    // including when s_ifprint is null. It needs its own toggle to
                                    // be present, checked and VISIBLE, and the industry to be
                                    // "1003".
                                    if (RemarkDialog.s_printlabelaftersettle != null && RemarkDialog.s_printlabelaftersettle.isChecked() &&
                                            RemarkDialog.s_printlabelaftersettle.getVisibility()==View.VISIBLE
                                            && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                                        PrintFoodLabelUtils.getInstance().setRetrytimes(5,true);
                                        PrintFoodLabelUtils.getInstance().printFoodLabel(so, lsoi);
                                    }
                                }else {
                                    //非退款情况

                                    //现金，银行卡，优惠券，余额，支付宝，微信这6种支付方式，同时作用的话用数组存储
                                    EditText[] ets = new EditText[2];
                                    // For a normal sale, the payment adapter is built with null
                                    // where the refund adapter received the order.
                                    PaymentAdapter adapter = new PaymentAdapter(SelfOrderActivity.getInstance(), null);
                                    List<PAYRECORDS> prlist = PAYRECORDSDBUtils.getInstance().getPayRecords(so.getSale_order_no());
                                    Collections.reverse(prlist);
                                    if(prlist.size()==1){

                                        adapter.setIfcombinepay(false);
                                        String paymethod = prlist.get(0).getPayment();
                                        switch(paymethod){
                                            case "CASH":
                                                position=0;
                                                break;
                                            case "CARD":
                                                position=1;
                                                break;
                                            case "COUPON":
                                                position=2;
                                                break;
                                            case "BALANCE":
                                                position=3;
                                                break;
                                            case "ALIPAY":
                                                position=4;
                                                break;
                                            case "WEIXIN":
                                                position=5;
                                                break;
                                        }
                                        switch (position){
                                            case 0:
                                                adapter.setSelection(0);

                                                break;
                                            case 1:
                                                adapter.setSelection(1);

                                                break;
                                            case 2:
                                                adapter.setSelection(2);

                                                break;
                                            case 3:
                                                adapter.setSelection(3);

                                                break;
                                            case 4:
                                                adapter.setSelection(4);
                                                break;
                                            case 5:
                                                adapter.setSelection(5);
                                                break;
                                        }
                                    }else{

                                        adapter.setIfcombinepay(true);
                                        List<Integer> lastts = new ArrayList<>();
                                        for(int i=0;i<prlist.size();i++){
                                            String paymethod = prlist.get(i).getPayment();
                                            switch(paymethod){
                                                case "CASH":
                                                    adapter.setSelection(0);

                                                    EditText et_cash = new EditText(SelfOrderActivity.getInstance());
                                                    // In the normal-sale branch, every method's amount
                                                    // is shown as it is stored, with no sign change.
                                                    et_cash.setText(NumberUtils.round2half_up(prlist.get(i).getAmount()));
                                                    ets[i]=et_cash;

                                                    lastts.add(0);

                                                    break;
                                                case "CARD":
                                                    adapter.setSelection(1);

                                                    EditText et_card = new EditText(SelfOrderActivity.getInstance());
                                                    et_card.setText(NumberUtils.round2half_up(prlist.get(i).getAmount()));
                                                    ets[i]=et_card;

                                                    lastts.add(1);

                                                    break;
                                                case "COUPON":
                                                    adapter.setSelection(2);

                                                    EditText et_coupon = new EditText(SelfOrderActivity.getInstance());
                                                    et_coupon.setText(NumberUtils.round2half_up(prlist.get(i).getAmount()));
                                                    ets[i]=et_coupon;

                                                    lastts.add(2);

                                                    break;
                                                case "BALANCE":
                                                    adapter.setSelection(3);

                                                    EditText et_balance = new EditText(SelfOrderActivity.getInstance());
                                                    et_balance.setText(NumberUtils.round2half_up(prlist.get(i).getAmount()));
                                                    ets[i]=et_balance;

                                                    lastts.add(3);

                                                    break;
                                                case "ALIPAY":
                                                    adapter.setSelection(4);

                                                    EditText et_alipay = new EditText(SelfOrderActivity.getInstance());
                                                    et_alipay.setText(NumberUtils.round2half_up(prlist.get(i).getAmount()));
                                                    ets[i]=et_alipay;

                                                    lastts.add(4);

                                                    break;
                                                case "WEIXIN":
                                                    adapter.setSelection(5);

                                                    EditText et_weixin = new EditText(SelfOrderActivity.getInstance());
                                                    et_weixin.setText(NumberUtils.round2half_up(prlist.get(i).getAmount()));
                                                    ets[i]=et_weixin;

                                                    lastts.add(5);

                                                    break;
                                            }
                                        }

                                        adapter.setCheckedrecords(lastts);
                                    }

                                    // Cleared here as well, so a 2 set while printing a previous
                                    // order does not carry over into this one.
                                    PrintVars.ifcontinuousprinting = 0;
                                    List<SALEORDERITEMS> lsoi = so.getSaleorderitems();
                                    double item_subtotal_amount=0;
                                    double origin_subtotal_amount=0;
                                    for(int i=0;i<lsoi.size();i++){
                                        item_subtotal_amount = CalculationUtils.add(item_subtotal_amount, Double.valueOf(lsoi.get(i).getSubtotal_price()));
                                        origin_subtotal_amount = CalculationUtils.add(origin_subtotal_amount, CalculationUtils.mul(Double.valueOf(lsoi.get(i).getPrice()), Double.valueOf(lsoi.get(i).getQty())));
                                    }
                                    String round_amount_when_takeout_and_hall_on_payment = String.format("%.2f", CalculationUtils.sub(origin_subtotal_amount, Double.valueOf(NumberUtils.round2half_up(item_subtotal_amount))));
                                    if(s_ifprint!=null) {
                                        if(s_ifprint.isChecked()) {
                                            if (!RemarkDialog.printsKitchenWithReceipt()) {
                                                MainActivity.getInstance().setRetrytimes(5,false);
                                        // The last argument is true on the paid paths, which pass
                                        // pay amounts and the adapter, and false on the plain
                                        // path, which passes null for both.
                                        MainActivity.getInstance().printTicket(so
                                                , so.getSaleorderitems()
                                                , CUSTOMERSDBUtils.getInstance().getCustomerSync(so.getCustomer_code())
                                                , ets
                                                , adapter
                                                , round_amount_when_takeout_and_hall_on_payment
                                                , true);
                                    }

                                            if (RemarkDialog.printsKitchenWithReceipt()) {

                                                if (PrinterUtils.ifTICKETANDKITCHENSamePrinter()) {
                                                    //小票和厨打是同一个打印机时连续打印
                                                    PrintVars.ifcontinuousprinting = 2;
                                                    MainActivity.getInstance().setRetrytimes(5,false);
                                                    MainActivity.getInstance().printTicket(so
                                                            , so.getSaleorderitems()
                                                            , CUSTOMERSDBUtils.getInstance().getCustomerSync(so.getCustomer_code())
                                                            , ets
                                                            , adapter
                                                            , round_amount_when_takeout_and_hall_on_payment
                                                            , true);
                                                } else {
                                                    MainActivity.getInstance().setRetrytimes(5,false);
                                                    MainActivity.getInstance().printTicket(so
                                                            , so.getSaleorderitems()
                                                            , CUSTOMERSDBUtils.getInstance().getCustomerSync(so.getCustomer_code())
                                                            , ets
                                                            , adapter
                                                            , round_amount_when_takeout_and_hall_on_payment
                                                            , true);

                                                    PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                                                    PrintKitchenUtils.getInstance().printKitchenTicket(so
                                                            , lsoi);
                                                }
                                            }
                                        }
                                    }
                                    if(s_ifprint!=null) {
                                        if(!s_ifprint.isChecked() && RemarkDialog.printsKitchenWithReceipt()) {
                                            PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                                            PrintKitchenUtils.getInstance().printKitchenTicket(so
                                                    , lsoi);
                                        }
                                    }
                                    if (RemarkDialog.s_printlabelaftersettle != null && RemarkDialog.s_printlabelaftersettle.isChecked() &&
                                            RemarkDialog.s_printlabelaftersettle.getVisibility()==View.VISIBLE
                                            && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                                        PrintFoodLabelUtils.getInstance().setRetrytimes(5,true);
                                        PrintFoodLabelUtils.getInstance().printFoodLabel(so, lsoi);
                                    }
                                }
                            }else {
                                //其他情况：打印普通小票
                                PrintVars.ifcontinuousprinting = 0;
                                List<SALEORDERITEMS> lsoi = so.getSaleorderitems();
                                double item_subtotal_amount=0;
                                double origin_subtotal_amount=0;
                                for(int i=0;i<lsoi.size();i++){
                                    item_subtotal_amount = CalculationUtils.add(item_subtotal_amount, Double.valueOf(lsoi.get(i).getSubtotal_price()));
                                    origin_subtotal_amount = CalculationUtils.add(origin_subtotal_amount, CalculationUtils.mul(Double.valueOf(lsoi.get(i).getPrice()), Double.valueOf(lsoi.get(i).getQty())));
                                }
                                // Same gap calculation as in the paid branches: the list total
                                // minus the sold subtotal rounded to 2 decimals.
                                String round_amount_when_takeout_and_hall_on_payment = String.format("%.2f", CalculationUtils.sub(origin_subtotal_amount, Double.valueOf(NumberUtils.round2half_up(item_subtotal_amount))));
                                if(s_ifprint!=null) {
                                    if(s_ifprint.isChecked()) {
                                        if (!RemarkDialog.printsKitchenWithReceipt()) {
                                            MainActivity.getInstance().setRetrytimes(5,false);
                                            MainActivity.getInstance().printTicket(so
                                                    , lsoi
                                                    , App.getInstance().getCustomer()
                                                    , null
                                                    , null
                                                    , round_amount_when_takeout_and_hall_on_payment
                                                    , false);
                                        }

                                        if (RemarkDialog.printsKitchenWithReceipt()) {

                                            // On a shared printer, only the receipt call is issued
                                            // here, with continuous-print mode 2. On separate
                                            // printers, the receipt is printed and then the
                                            // kitchen ticket.
                                            if (PrinterUtils.ifTICKETANDKITCHENSamePrinter()) {
                                                //小票和厨打是同一个打印机时连续打印
                                                PrintVars.ifcontinuousprinting = 2;
                                                MainActivity.getInstance().setRetrytimes(5,false);
                                                MainActivity.getInstance().printTicket(so
                                                        , lsoi
                                                        , App.getInstance().getCustomer()
                                                        , null
                                                        , null
                                                        , round_amount_when_takeout_and_hall_on_payment
                                                        , false);
                                            } else {
                                                MainActivity.getInstance().setRetrytimes(5,false);
                                                MainActivity.getInstance().printTicket(so
                                                        , lsoi
                                                        , App.getInstance().getCustomer()
                                                        , null
                                                        , null
                                                        , round_amount_when_takeout_and_hall_on_payment
                                                        , false);

                                                PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                                                PrintKitchenUtils.getInstance().printKitchenTicket(so
                                                        , lsoi);
                                            }
                                        }
                                    }
                                }
                                if(s_ifprint!=null) {
                                    if(!s_ifprint.isChecked() && RemarkDialog.printsKitchenWithReceipt()) {
                                        PrintKitchenUtils.getInstance().setRetrytimes(5,true);
                                        PrintKitchenUtils.getInstance().printKitchenTicket(so
                                                , lsoi);
                                    }
                                }
                                // This label step is independent of the receipt switch, as in the
                                // paid branches.
                                if (RemarkDialog.s_printlabelaftersettle != null && RemarkDialog.s_printlabelaftersettle.isChecked() &&
                                        RemarkDialog.s_printlabelaftersettle.getVisibility()==View.VISIBLE
                                        && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                                    PrintFoodLabelUtils.getInstance().setRetrytimes(5,true);
                                    PrintFoodLabelUtils.getInstance().printFoodLabel(so, lsoi);
                                }
                            }
                            //已付款：保存支付记录并自动上传数据
                            if(saleorderitems.get(0).getStatus()==1){
                                // Pay records are saved after the tickets are printed, which used
                                // the records already stored for this order number.
                                PAYRECORDSDBUtils.getInstance().savePayrecords_selforder(saleorderitems.get(0));

                                //自动上传数据给后台
                                UploadDBUtils.uploadData(MainActivity.getInstance());

                                // The desk number and the self-order flag must be set before
                                // opendesk_occupied is called. The call reads the current desk
                                // rather than taking it as an argument.
                                App.getInstance().setDeskno(so.getDesk_no());
                                DesknoVars.iffromselforder = true;

                                // Re-marks the desk as occupied for the order's party size. This
                                // reverses the earlier setIfdeskoccupied(0) for paid orders only.
                                SHOPPINGCARTSDBUtils.getInstance().opendesk_occupied(MainActivity.getInstance(),null,null,null,so.getPeople_amount(),1);
                                // The spoken announcement is the desk number followed by the
                                // localized "paid" message.
                                MainActivity.getInstance().speak(so.getDesk_no() + StringUtils.getString(R.string.desknohasselforderpayedover));


                            }
                        }
                        // The result is not used. onNext only needs a signal that the work has
                        // finished.
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The button is re-enabled only in onNext, not in onError, so an error on
                        // this path leaves it disabled.
                        b_confirmorder.setEnabled(true);

                        // The refresh runs only while the self-order screen exists and reports
                        // that it is entered. false is passed to getTakeoutfoodData.
                        if(SelfOrderActivity.getInstance()!=null){
                            if(SelfOrderActivity.getInstance().isIfenter()) {
                                SelfOrderActivity.getInstance().getTakeoutfoodData(false);
                            }
                        }
                    }
                });

    }

    /*
    * Sale order table operation tool class relies on GreenDAO
    */

    //确认配送self order
    public void confirmsentoutselforder(Long saleOrderId, Button b_confirmorder, Switch selforderenter) {
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.M_sale_order_id.eq(saleOrderId))
                .rx().list()
                .map(new Func1<List<SALEORDERS>, Object>() {
                    @Override
                    public Object call(List<SALEORDERS> llist) {
                        // The map still returns null on an empty result, so onNext fires anyway.
                        // That re-enables the button and refreshes the list even when nothing was
                        // updated.
                        if (llist != null && llist.size() > 0) {
                            SALEORDERS saleorders = llist.get(0);
                            saleorders.setIfaccepted(3);
                            saleordersDao.update(saleorders);
                        }
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        b_confirmorder.setEnabled(true);
                        //刷新數據
                        if(SelfOrderActivity.getInstance()!=null && SelfOrderActivity.getInstance().isIfenter()){
                            SelfOrderActivity.getInstance().getTakeoutfoodData(false);
                        }
                    }
                });
    }

    //確認顧客取餐
    public void confirmarrivedselforder(Long saleOrderId, Button b_confirmorder, Switch selforderenter) {
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.M_sale_order_id.eq(saleOrderId))
                .rx().list()
                .map(new Func1<List<SALEORDERS>, Object>() {
                    @Override
                    public Object call(List<SALEORDERS> llist) {
                        if (llist != null && llist.size() > 0) {
                            SALEORDERS saleorders = llist.get(0);
                            saleorders.setIfaccepted(6);
                            saleordersDao.update(saleorders);
                        }
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        b_confirmorder.setEnabled(true);
                        //刷新數據
                        if(SelfOrderActivity.getInstance()!=null && SelfOrderActivity.getInstance().isIfenter()){
                            SelfOrderActivity.getInstance().getTakeoutfoodData(false);
                        }
                    }
                });
    }

    //取消配送self order
    public void cancelselforder(Long saleOrderId, Button b_Cancellationoforder) {
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.M_sale_order_id.eq(saleOrderId))
                .rx().list()
                .map(new Func1<List<SALEORDERS>, Object>() {
                    @Override
                    public Object call(List<SALEORDERS> llist) {
                        if (llist != null && llist.size() > 0) {
                            SALEORDERS saleorders = llist.get(0);
                            saleorders.setIfaccepted(-1);
                            saleordersDao.update(saleorders);
                        }
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        b_Cancellationoforder.setEnabled(true);
                        //刷新數據
                        if(SelfOrderActivity.getInstance()!=null && SelfOrderActivity.getInstance().isIfenter()){
                            SelfOrderActivity.getInstance().getTakeoutfoodData(false);
                        }
                    }
                });
    }

    //更新saleorderId
    public void updatesaleorderid(String saleorderno, Long m_sale_order_id) {
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Sale_order_no.eq(saleorderno))
                .rx()
                .list()
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<SALEORDERS>, Object>() {
                    @Override
                    public Object call(List<SALEORDERS> llist) {
                        if (llist != null && llist.size() > 0) {
                            SALEORDERS saleorders = llist.get(0);
                            saleorders.setM_sale_order_id(m_sale_order_id);
                            saleordersDao.update(saleorders);
                        }
                        return null;
                    }
                }).subscribe(new rx.Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    // 查询该台号是否有未完成的订单，有则隐藏按钮
    public void getDesknoifexists(String desk_no, Button b_confirmorder) {
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Desk_no.eq(desk_no),
                        SALEORDERSDao.Properties.Status.eq(0))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),
                        SALEORDERSDao.Properties.DinnigStyle.eq(1))
                .rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<SALEORDERS>> () {
                    @Override
                    public void onNext(List<SALEORDERS> lists) {
                        // The button is shown when there is no such order, including when the
                        // result is null.
                        if(lists!=null &&  lists.size() >0){
                            b_confirmorder.setVisibility(View.GONE);
                        }else{
                            b_confirmorder.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 生成下一个流水号
     */
    public String getSequence() {


        Date nowDate = new Date();
        String s_saledate = TimeUtils.date2SALEORDERSString(nowDate);
        List<SALEORDERS> saleorders_list = new ArrayList<>();

        //时间周期类型 0：一天  1：自定义

        if (App.getInstance().getGetSettingModel().getData().getSeq_time_type() != null &&
                App.getInstance().getGetSettingModel().getData().getSeq_time_type().equals("0")) {

            //截取 年月日
            String start_saledate = s_saledate.replace(s_saledate.substring(11, 19), "00:00:00");
            String end_saledate = s_saledate.replace(s_saledate.substring(11, 19), "23:59:59");
            //获取 当天的所有，最后一笔
            saleorders_list = saleordersDao.queryBuilder()
                    .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            SALEORDERSDao.Properties.Sale_date.ge(start_saledate),
                            SALEORDERSDao.Properties.Sale_date.le(end_saledate)).list();

        } else if (App.getInstance().getGetSettingModel().getData().getSeq_time_type() != null &&
                App.getInstance().getGetSettingModel().getData().getSeq_time_type().equals("1")) {

            //当前定义天数的开始时间
            String start_saledate = s_saledate.replace(s_saledate.substring(11, 19), App.getInstance().getGetSettingModel().getData().getSeq_time_from() + ":00");

            boolean ifbefore = false;
            //若当前时间早于此区间的开始时间，属于前一个周期
            if (nowDate.getTime() < TimeUtils.string2Millis_SALEORDERS(start_saledate)) {
                ifbefore = true;
            }

            //开始时间++
            String end_saledate = "";
            // The period lasts 24 hours minus one second. For example, from "06:00" it runs
            // 06:00:00 to 05:59:59 the next day.
            end_saledate = TimeUtils.millis2StringSALEORDERS(TimeUtils.string2Millis_SALEORDERS(start_saledate) + (long) 1000 * 60 * 60 * 24 - 1000);

            //若当前区间时间小于 此区间的开始时间，他不是今天，要取前一天的末尾
            if (ifbefore) {
                //结束时间--
                end_saledate = TimeUtils.millis2StringSALEORDERS(TimeUtils.string2Millis_SALEORDERS(start_saledate) - 1000);
                //开始时间--
                start_saledate = TimeUtils.millis2StringSALEORDERS(TimeUtils.string2Millis_SALEORDERS(start_saledate) - (long) 1000 * 60 * 60 * 24);
            }

            //获取 当天的所有，最后一笔
            saleorders_list = saleordersDao.queryBuilder()
                    .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            SALEORDERSDao.Properties.Sale_date.ge(start_saledate),
                            SALEORDERSDao.Properties.Sale_date.le(end_saledate))
                    .orderDesc(SALEORDERSDao.Properties.Id).limit(1).list();

        }

        //获取seq_suffix设置
        String suffix = "";
        if (!TextUtils.isEmpty(App.getInstance().getGetSettingModel().getData().getSeq_suffix()))
            suffix = App.getInstance().getGetSettingModel().getData().getSeq_suffix();

        // The default width is 4, and any value below 4 is raised to 4. A non-numeric Seq_num
        // makes Integer.valueOf throw.
        Integer seq_num = 4;
        if (!TextUtils.isEmpty(App.getInstance().getGetSettingModel().getData().getSeq_num()))
            seq_num = Integer.valueOf(App.getInstance().getGetSettingModel().getData().getSeq_num());

        if (seq_num < 4) {
            seq_num = 4;
        }
        //初始seqno
        StringBuffer initseqno = new StringBuffer();
        initseqno.append(suffix);
        initseqno.append("1");
        for (int i = 1; i < seq_num - 1; i++) {
            initseqno.append("0");
        }
        initseqno.append("1");
        if (saleorders_list != null && saleorders_list.size() != 0) {

            StringBuffer sequenceno_stringBuffer = new StringBuffer();

            //取列表中最后一个SALEORDERS
            SALEORDERS maxSALEORDERS = saleorders_list.get(saleorders_list.size() - 1);

            //拿到他的seqno
            String lastsequenceno = maxSALEORDERS.getSequence();

            if (TextUtils.isEmpty(lastsequenceno)) {
                lastsequenceno = "";
            }
            //打印流水号/SO/单据号
            Log.d("--- Oren->", "saleDate,saleOrerNo,seqNo:" + maxSALEORDERS.getSale_date() +
                    "," + maxSALEORDERS.getSale_order_no() + "," + maxSALEORDERS.getSequence());

            String digit = "";//原始单号里面的数字部分
            String No = "";//原始单号里面的的除尾数的部分

            // The last number is only incremented when its length matches the current suffix plus
            // width. A changed width or suffix length therefore restarts at the initial number.
            if (lastsequenceno.length() == suffix.length() + seq_num) {

                if (!TextUtils.isEmpty(lastsequenceno)) {
                    // Splitting on "" yields single characters. Digits are collected from anywhere
                    // in the string, and No is the leading part of matching length.
                    String[] split = lastsequenceno.split("");
                    StringBuffer digitStrbuffer = new StringBuffer();
                    for (String s : split) {
                        if (s.matches("^[0-9]*$")) {
                            digitStrbuffer.append(s);
                        }
                    }
                    digit = digitStrbuffer.toString();
                    No = lastsequenceno.substring(0, lastsequenceno.length() - digitStrbuffer.length());

                    //后缀为空或与上一单相同时递增
                    //否则从初始seqno重新开始
                    if (TextUtils.isEmpty(suffix) || lastsequenceno.startsWith(suffix) || suffix.equals(No)) {
                        // For example, "A1005" gives the digits 1005, which becomes "A1006". The
                        // result is not padded or limited, so "A9999" becomes "A10000".
                        long digitLong = Long.parseLong(digit) + 1;
                        // 目标字符串
                        sequenceno_stringBuffer.append(suffix).append(String.valueOf(digitLong));
                    } else {
                        sequenceno_stringBuffer.append(initseqno.toString());
                    }
                } else {
                    sequenceno_stringBuffer.append(initseqno.toString());
                }
            } else {
                sequenceno_stringBuffer.append(initseqno.toString());
            }
            return sequenceno_stringBuffer.toString();
        } else {
            return initseqno.toString();
        }
    }
}
