package cn.calsato.db;
import android.text.TextUtils;
import android.util.Log;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.net.model.GetAllOrdersModel;
import cn.calsato.net.model.OGoodsGroup;
import cn.calsato.net.model.OGoodsItem;
import cn.calsato.net.model.OGroupItemAttribute;
import cn.calsato.net.model.OGroupItemSpec;
import cn.calsato.net.model.OOrderRefundStatus;
import cn.calsato.net.model.OReminder;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SALEORDERSDBUtils {
	private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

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
                    if (App.getInstance().getElemetimelist().size() != 0 && ((Long) App.getInstance().getElemetimelist().get(0)).longValue() == synctime2 && !(boolean) syncstate.get(0)) {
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

                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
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
                        if (App.getInstance().getElemetimelist().size() == 0 || (App.getInstance().getElemetimelist().size() != 0 && ((Long) App.getInstance().getElemetimelist().get(0)).longValue() != synctime2)) {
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

}
