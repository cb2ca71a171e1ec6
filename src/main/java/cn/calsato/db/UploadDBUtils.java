/*
 * Uploads stored sale orders with their items, payment records, customer changes and shift records
 * to the sync service as one JSON payload, then saves the sent rows with upload_flag 1. Each
 * public entry point resets App's shared upload time list to its own timestamp and starts a thread
 * that polls in 500 ms steps. That thread sends one request while its timestamp heads the list,
 * and stops once the list is empty or, at the end of a pass, its head differs. Flags are set in
 * memory while mapping and written in one greenDAO transaction only after code 200. The variants
 * add date filtering with progress reporting, or a logout followed by a return to the login
 * screen.
 */
package cn.calsato.db;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.IntentConstants;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERCHANGES;
import cn.calsato.entity.CUSTOMERCHANGESDao;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.PAYRECORDSDao;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.entity.SHIFTRECORDSDao;
import cn.calsato.event.RefundSuccessfromCustomerHistoryEvent;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.LogoutModel;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.RefundActivity;
import cn.calsato.ui.fragment.Settings_DataSyncFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.LogUtil;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.ProgressDialogUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.CustomerDialog;

import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds static routines only; runs coordinate through App's upload time list, not through fields
 * here. A call clears that list and adds its own start time, so a newer call evicts an older one:
 * the older thread's timestamp is no longer at index 0, which keeps it from sending. Removing
 * index 0 after a successful save empties the list, and every waiting loop breaks at its next
 * empty-list check.
 */
public class UploadDBUtils {

    /**
     * 数据库数据上传
     * @param context
     */
    public static void uploadData(final Context context){

        // 清空队列 只保留本次任务
        App.getInstance().getUploadtimelist().clear();

        // Wall-clock start time that identifies this run in the shared list; the worker thread
        // compares the list head against it to decide whether this run is still the current one.
        final long synctime = System.currentTimeMillis();
        // After the clear above this timestamp is the only entry. A successful save that removes
        // index 0 therefore leaves the list empty, which is what lets the polling loop below
        // break.
        App.getInstance().getUploadtimelist().add(synctime);
        // Polling and request setup run off the caller's thread because the loop sleeps in 500 ms
        // steps and may keep spinning until the upload answer arrives or the queue is emptied by
        // another call.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The worker's copy of the start time; every queue comparison inside the loop is
                // made against this value.
                long startTime = synctime;
                // Single-slot request flag for the whole thread: false means no upload has been
                // sent yet, true means this thread already sent it and from then on only waits. It
                // is set once, just before the request is built, and never reset.
                List<Boolean> alist = new ArrayList<>();
                alist.add(false);
                while (true) {
                    // Fresh single-slot flag for each pass. Holding it in a list lets the
                    // anonymous transaction runnable of this pass set it to true after the saves,
                    // since a captured local must be effectively final.
                    List<Boolean> booleans = new ArrayList<>();
                    booleans.add(false);



                    // Exit conditions: the list is null or empty, which a successful save causes
                    // by removing the last timestamp, or the flag list has no slot. Testing
                    // emptiness first keeps the get(0) calls below from throwing
                    // IndexOutOfBoundsException on an empty list.
                    if (App.getInstance().getUploadtimelist() == null || App.getInstance().getUploadtimelist().size() == 0 || alist.size() == 0) {
                        break;
                    }
                    if (App.getInstance().getUploadtimelist().size() != 0) {
                        // This variant accepts a head within 500 ms either side of its own start
                        // time, so a head of startTime + 300 still counts as this run while
                        // startTime + 800 does not. On a non-matching head the thread keeps
                        // sleeping in this branch without sending anything, leaving only through
                        // the empty-list check above.
                        if (App.getInstance().getUploadtimelist().get(0) >= startTime - 500 && App.getInstance().getUploadtimelist().get(0) <= startTime + 500) {
                        } else {
                            // Half-second back-off before the queue is checked again; an interrupt
                            // only prints the stack trace and the loop carries on.
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                    }

                    // Once this thread has sent its request, later passes only wait here. The loop
                    // then ends through the empty-list check at the top after the success path
                    // removes the head, or keeps waiting if the upload never succeeds.
                    if (alist.get(0)) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    // 可以进行网络请求的分支

                    alist.set(0, true);


                    // The query, mapping and request setup all run inside subscribe, which
                    // subscribeOn(Schedulers.io()) below moves to an io thread. This polling
                    // thread therefore continues to the end-of-pass check without waiting for the
                    // database reads or the network answer.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> e) throws Exception {
                            // Request parameters: the session token from the stored login model
                            // and, further down, the JSON payload under "data". An exception
                            // thrown anywhere inside this subscribe, for example from a null login
                            // model, is turned by Observable.create into onError on the outer
                            // observer, whose handler is empty.
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("token", App.getInstance().getLoginModel().getData().getToken());
                            // Ordered payload map; LinkedHashMap keeps the sections in the order
                            // saleorders, saleorderitems, payrecords, customerchanges,
                            // shiftrecords in the serialized JSON, and each record map keeps its
                            // keys in insertion order too.
                            final Map<String, Object> datalist = new LinkedHashMap<String, Object>();
                            // Selects this company and outlet's sale orders that are still at
                            // upload_flag 0 and have status 1. In greenDAO the whereOr group is
                            // ANDed with the where conditions, so an order must also have
                            // ifaccepted null, 1 or 6; orders with other ifaccepted values stay
                            // unsent and are not picked up by this query.
                            final List<SALEORDERS> saleorders = App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERSDao.Properties.Upload_flag.eq(0), SALEORDERSDao.Properties.Status.eq(1)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1), SALEORDERSDao.Properties.Ifaccepted.eq(6)).list();
                            List<Map<String, Object>> saleorders_list = new ArrayList<Map<String, Object>>();
                            List<Map<String, Object>> saleorderitems_maps = new ArrayList<Map<String, Object>>();
                            final List<SALEORDERITEMS> saleorderitems = new ArrayList<>();
                            // Each order becomes one map in the saleorders section, and its items
                            // are flattened into the separate saleorderitems section during the
                            // same pass, so items appear grouped behind their parent order in that
                            // list.
                            for (int i = 0; i < saleorders.size(); i++) {
                                SALEORDERS saleorder = saleorders.get(i);
                                Map<String, Object> saleorder_map = new LinkedHashMap<String, Object>();
                                saleorder_map.put("id", saleorder.getId());
                                saleorder_map.put("company_id", saleorder.getCompany_id());
                                saleorder_map.put("outlet_id", saleorder.getOutlet_id());
                                saleorder_map.put("sale_order_no", saleorder.getSale_order_no());
                                saleorder_map.put("username", saleorder.getUsername());
                                saleorder_map.put("employee_id", saleorder.getEmployee_id());
                                saleorder_map.put("employee_name", saleorder.getEmployee_name());
                                saleorder_map.put("customer_id", saleorder.getCustomer_id());
                                saleorder_map.put("customer_code", saleorder.getCustomer_code());
                                saleorder_map.put("sale_type", saleorder.getSale_type());
                                // Amount fields are stored as strings and pass through
                                // getDoubleValue, so empty or "null" amounts are sent as 0.0,
                                // while identifiers, names, dates and codes go out exactly as
                                // stored.
                                saleorder_map.put("total_amount", getDoubleValue(saleorder.getTotal_amount()));
                                saleorder_map.put("total_qty",getDoubleValue( saleorder.getTotal_qty()));
                                saleorder_map.put("total_points",getDoubleValue( saleorder.getTotal_points()));
                                saleorder_map.put("total_commission", getDoubleValue(saleorder.getTotal_commission()));
                                saleorder_map.put("pay", getDoubleValue(saleorder.getPay()));
                                saleorder_map.put("changex", getDoubleValue(saleorder.getChangex()));
                                saleorder_map.put("payment", saleorder.getPayment());
                                saleorder_map.put("sale_date", saleorder.getSale_date());
                                saleorder_map.put("status", saleorder.getStatus());
                                saleorder_map.put("user_id", saleorder.getUser_id());
                                // The settleStatus key is filled from people_amount: null or an
                                // intValue() of 0 is sent as 1, any other value as its intValue(),
                                // so 3 is sent as 3 and 0 as 1.
                                saleorder_map.put("settleStatus", saleorder.getPeople_amount()==null||saleorder.getPeople_amount().intValue()==0 ? 1 : saleorder.getPeople_amount().intValue());
                                saleorder_map.put("settle_time", saleorder.getSettle_time());
                                saleorder_map.put("remark", saleorder.getRemark());
                                saleorder_map.put("desk_no", saleorder.getDesk_no());
                                saleorder_map.put("order_type", saleorder.getOrder_type());
                                saleorder_map.put("total_refund_qty", getDoubleValue(saleorder.getTotal_refund_qty()));
                                saleorder_map.put("related_no", saleorder.getRelated_no());
                                saleorder_map.put("price_type", saleorder.getPrice_type());
                                saleorder_map.put("sequence", saleorder.getSequence());
                                saleorder_map.put("total_refund_amount", getDoubleValue(saleorder.getTotal_refund_amount()));
                                // 这里加上总利润
                                double profit = 0;
                                // Sums each item's cost into the variable profit, using the supply
                                // or sale price times qty. Because qty also goes through
                                // getDoubleValue, an item with an empty quantity contributes 0
                                // whatever its price.
                                for (int j = 0; j < saleorder.getSaleorderitems().size(); j++) {
                                    if (TextUtils.isEmpty(saleorder.getSaleorderitems().get(j).getSupply_price())||saleorder.getSaleorderitems().get(j).getSupply_price().equals("null")){
                                        profit = CalculationUtils.add(profit, CalculationUtils.mul(getDoubleValue(saleorder.getSaleorderitems().get(j).getSale_price()), getDoubleValue(saleorder.getSaleorderitems().get(j).getQty())));
                                    }else {
                                        profit = CalculationUtils.add(profit, CalculationUtils.mul(getDoubleValue(saleorder.getSaleorderitems().get(j).getSupply_price()), getDoubleValue(saleorder.getSaleorderitems().get(j).getQty())));
                                    }

                                }
                                // 进价为空时按售价计算成本
                                saleorder_map.put("total_profit",CalculationUtils.sub(getDoubleValue(saleorder.getTotal_real_amount()), profit));

                                // Only the in-memory entity changes here; nothing is written until
                                // the success callback saves these same objects. After a failed or
                                // non-200 upload the database row keeps upload_flag 0, so the next
                                // call's query selects it again.
                                saleorder.setUpload_flag(1);
                                saleorders_list.add(saleorder_map);

                                // Items come from the order's getSaleorderitems() relation rather
                                // than from a query on upload_flag, so every item of a selected
                                // order is sent and marked, whatever its own stored flag.
                                for (int j = 0; j < saleorder.getSaleorderitems().size(); j++) {
                                    SALEORDERITEMS saleorderitem = saleorder.getSaleorderitems().get(j);
                                    Map<String, Object> saleorderitem_map = new LinkedHashMap<String, Object>();
                                    saleorderitem_map.put("id", saleorderitem.getId());
                                    saleorderitem_map.put("company_id", saleorderitem.getCompany_id());
                                    saleorderitem_map.put("outlet_id", saleorderitem.getOutlet_id());
                                    saleorderitem_map.put("sale_order_id", saleorderitem.getSale_order_id());
                                    saleorderitem_map.put("sale_order_no", saleorderitem.getSale_order_no());
                                    saleorderitem_map.put("category_id", saleorderitem.getCategory_id());
                                    saleorderitem_map.put("category_name", saleorderitem.getCategory_name());
                                    saleorderitem_map.put("brand_id", saleorderitem.getBrand_id());
                                    saleorderitem_map.put("brand_name", saleorderitem.getBrand_name());
                                    saleorderitem_map.put("supplier_id", saleorderitem.getSupplier_id());
                                    saleorderitem_map.put("supplier_name", saleorderitem.getSupplier_name());
                                    saleorderitem_map.put("product_id", saleorderitem.getProduct_id());
                                    saleorderitem_map.put("product_name", saleorderitem.getProduct_name());
                                    saleorderitem_map.put("barcode", saleorderitem.getBarcode());
                                    saleorderitem_map.put("size", saleorderitem.getSize());
                                    saleorderitem_map.put("cust_props", saleorderitem.getCust_props());
                                    saleorderitem_map.put("unit", saleorderitem.getUnit());
                                    saleorderitem_map.put("supply_price", getDoubleValue(saleorderitem.getSupply_price()));
                                    saleorderitem_map.put("price", getDoubleValue(saleorderitem.getPrice()));
                                    saleorderitem_map.put("wholesale_price", getDoubleValue(saleorderitem.getWholesale_price()));
                                    saleorderitem_map.put("vip_price", getDoubleValue(saleorderitem.getVip_price()));
                                    saleorderitem_map.put("sale_price", getDoubleValue(saleorderitem.getSale_price()));
                                    saleorderitem_map.put("qty", getDoubleValue(saleorderitem.getQty()));
                                    saleorderitem_map.put("discount_enabled", saleorderitem.getDiscount_enabled());
                                    saleorderitem_map.put("vip_discount_type", saleorderitem.getVip_discount_type());
                                    saleorderitem_map.put("commission_type", saleorderitem.getCommission_type());
                                    saleorderitem_map.put("commission_rate", saleorderitem.getCommission_rate());
                                    saleorderitem_map.put("commission_amount", saleorderitem.getCommission_amount());
                                    saleorderitem_map.put("discount", getDoubleValue(saleorderitem.getDiscount()));
                                    saleorderitem_map.put("point_enabled", saleorderitem.getPoint_enabled());
                                    saleorderitem_map.put("point_rate", getFloatValue(saleorderitem.getPoint_rate()));
                                    saleorderitem_map.put("subtotal_price", getDoubleValue(saleorderitem.getSubtotal_price()));
                                    saleorderitem_map.put("subtotal_points", getDoubleValue(saleorderitem.getSubtotal_points()));
                                    saleorderitem_map.put("subtotal_commission", getDoubleValue(saleorderitem.getSubtotal_commission()));
                                    saleorderitem_map.put("refund_flag", saleorderitem.getRefund_flag());
                                    saleorderitem_map.put("scale_flag", saleorderitem.getScale_flag());
                                    saleorderitem_map.put("tastes", saleorderitem.getTastes());
                                    saleorderitem_map.put("remark", saleorderitem.getRemark());
                                    saleorderitem_map.put("refund_qty", getDoubleValue(saleorderitem.getRefund_qty()));
                                    saleorderitem_map.put("employee_id", saleorderitem.getEmployee_id());
                                    saleorderitem_map.put("employee_name", saleorderitem.getEmployee_name());
                                    saleorderitem_map.put("item_no", saleorderitem.getItem_no());
                                    saleorderitem_map.put("seq", saleorderitem.getSeq());
                                    saleorderitem_map.put("subtotal_refund_amount", getDoubleValue(saleorderitem.getSubtotal_refund_amount()));
                                    saleorderitem_map.put("related_seq", saleorderitem.getRelated_seq());
                                    saleorderitem_map.put("parent_seq", saleorderitem.getParent_seq());
                                    saleorderitem_map.put("gift_flag", saleorderitem.getGift_flag());
                                    saleorderitem_map.put("gift_enabled", saleorderitem.getGift_enabled());
                                    saleorderitem_map.put("sale_date", saleorderitem.getSale_date());

                                    // Marked in memory like its order; the entity is also
                                    // collected in saleorderitems so that the success transaction
                                    // can save it.
                                    saleorderitem.setUpload_flag(1);
                                    saleorderitems_maps.add(saleorderitem_map);
                                    saleorderitems.add(saleorderitem);
                                }

                            }
                            // Both sale sections are attached only after all orders are mapped, so
                            // an exception in any order's mapping leaves nothing sent for this
                            // pass.
                            datalist.put("saleorders", saleorders_list);
                            datalist.put("saleorderitems", saleorderitems_maps);

                            // 上传收款单
                            final List<PAYRECORDS> payrecords = App.getInstance().getDaoSession().getPAYRECORDSDao().queryBuilder().where(PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id), PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), PAYRECORDSDao.Properties.Upload_flag.eq(0)).whereOr(PAYRECORDSDao.Properties.Record_type.eq(0), PAYRECORDSDao.Properties.Record_type.eq(1), PAYRECORDSDao.Properties.Record_type.eq(20), PAYRECORDSDao.Properties.Record_type.eq(21)).list();
                            // The query above keeps unsent payment records of this company and
                            // outlet whose record_type is 0, 1, 20 or 21, the whereOr group being
                            // ANDed with the rest; records of other types are not sent by this
                            // routine.
                            List<Map<String, Object>> payrecords_list = new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < payrecords.size(); i++) {
                                PAYRECORDS payrecord = payrecords.get(i);
                                Map<String, Object> payrecord_map = new LinkedHashMap<String, Object>();
                                payrecord_map.put("id", payrecord.getId());
                                payrecord_map.put("company_id", payrecord.getCompany_id());
                                payrecord_map.put("outlet_id", payrecord.getOutlet_id());
                                payrecord_map.put("record_type", payrecord.getRecord_type());
                                payrecord_map.put("sale_order_no", payrecord.getSale_order_no());
                                payrecord_map.put("cashier_id", payrecord.getCashier_id());
                                payrecord_map.put("cashier_name", payrecord.getCashier_name());
                                payrecord_map.put("payment", payrecord.getPayment());
                                payrecord_map.put("amount", getDoubleValue(payrecord.getAmount()));
                                payrecord_map.put("real_amount", getDoubleValue(payrecord.getReal_amount()));
                                payrecord_map.put("create_date", payrecord.getCreate_date());
                                payrecord_map.put("update_date", payrecord.getUpdate_date());
                                // settle_status goes through getIntegerValue, so it must hold an
                                // integer string: "1" becomes 1, a missing value becomes 0, and a
                                // decimal such as "1.0" throws NumberFormatException inside
                                // subscribe, which aborts the whole upload pass.
                                payrecord_map.put("settle_status", getIntegerValue(payrecord.getSettle_status()));
                                payrecord_map.put("shift_flag", payrecord.getShift_flag());
                                payrecord_map.put("shift_time", payrecord.getShift_time());
                                payrecord_map.put("remark", payrecord.getRemark());
                                payrecord_map.put("sale_order_id", payrecord.getSale_order_id());
                                // Same deferred marking as for orders: the flag reaches the
                                // database only through the success transaction.
                                payrecord.setUpload_flag(1);
                                payrecords_list.add(payrecord_map);
                            }
                            // Payment maps are added after the sale sections, matching the section
                            // order described for the payload map.
                            datalist.put("payrecords", payrecords_list);

                            //上传日志(CUSTOMER_CHANGES)
                            final List<CUSTOMERCHANGES> customerchanges = App.getInstance().getDaoSession().getCUSTOMERCHANGESDao().queryBuilder().where(CUSTOMERCHANGESDao.Properties.Company_id.eq(SettingsConstants.company_id), CUSTOMERCHANGESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), CUSTOMERCHANGESDao.Properties.Upload_flag.eq(0)).list();
                            // Customer changes need no type filter: every row of this company and
                            // outlet still at upload_flag 0 is selected by the query above and
                            // sent with the same deferred marking.
                            List<Map<String, Object>> customerchanges_list = new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < customerchanges.size(); i++) {
                                CUSTOMERCHANGES customerchange = customerchanges.get(i);
                                Map<String, Object> customerchange_map = new LinkedHashMap<String, Object>();
                                customerchange_map.put("id", customerchange.getId());
                                customerchange_map.put("company_id", customerchange.getCompany_id());
                                customerchange_map.put("outlet_id", customerchange.getOutlet_id());
                                customerchange_map.put("user_id", customerchange.getUser_id());
                                customerchange_map.put("sale_order_no", customerchange.getSale_order_no());
                                customerchange_map.put("customer_id", customerchange.getCustomer_id());
                                customerchange_map.put("customer_code", customerchange.getCustomer_code());
                                customerchange_map.put("change_type", customerchange.getChange_type());
                                customerchange_map.put("increment_point", getDoubleValue(customerchange.getIncrement_point()));
                                customerchange_map.put("increment_balance", getDoubleValue(customerchange.getIncrement_balance()));
                                customerchange_map.put("remark", customerchange.getRemark());
                                customerchange_map.put("flag", customerchange.getFlag());
                                customerchange_map.put("create_date", customerchange.getCreate_date());
                                customerchange_map.put("update_date", customerchange.getUpdate_date());
                                // 把当前uploadflag重置为1
                                customerchange.setUpload_flag(1);
                                customerchanges_list.add(customerchange_map);

                            }
                            datalist.put("customerchanges", customerchanges_list);


                            //上传交接班信息（shiftrecords）
                            final List<SHIFTRECORDS> shiftrecords = App.getInstance().getDaoSession().getSHIFTRECORDSDao().queryBuilder().where(SHIFTRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id), SHIFTRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHIFTRECORDSDao.Properties.Upload_flag.eq(0)).list();
                            // Shift records are selected only by company, outlet and upload_flag
                            // 0, so any unsent shift of this outlet travels with the sales data of
                            // the same payload.
                            List<Map<String, Object>> shiftrecords_list = new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < shiftrecords.size(); i++) {
                                SHIFTRECORDS shiftrecord = shiftrecords.get(i);
                                Map<String, Object> shiftrecord_map = new LinkedHashMap<String, Object>();
                                shiftrecord_map.put("id", shiftrecord.getId());
                                shiftrecord_map.put("company_id", shiftrecord.getCompany_id());
                                shiftrecord_map.put("outlet_id", shiftrecord.getOutlet_id());
                                shiftrecord_map.put("shift_no", shiftrecord.getShift_no());
                                shiftrecord_map.put("start_time", shiftrecord.getStart_time());
                                shiftrecord_map.put("end_time", shiftrecord.getEnd_time());
                                shiftrecord_map.put("user_id", shiftrecord.getUser_id());
                                shiftrecord_map.put("username", shiftrecord.getUsername());
                                shiftrecord_map.put("name", shiftrecord.getName());
                                shiftrecord_map.put("total_cash", getDoubleValue(shiftrecord.getTotal_cash()));
                                shiftrecord_map.put("sale_amount", getDoubleValue(shiftrecord.getSale_amount()));
                                shiftrecord_map.put("sell_pay_record", shiftrecord.getSell_pay_record());
                                shiftrecord_map.put("deposit_amount", getDoubleValue(shiftrecord.getDeposit_amount()));
                                shiftrecord_map.put("gift_amount", getDoubleValue(shiftrecord.getGift_amount()));
                                shiftrecord_map.put("deposit_pay_record", shiftrecord.getDeposit_pay_record());
                                shiftrecord_map.put("create_date", shiftrecord.getCreate_date());
                                shiftrecord_map.put("roe_cash", getDoubleValue(shiftrecord.getRoe_cash()));
                                shiftrecord_map.put("pretty_cash", getDoubleValue(shiftrecord.getPretty_cash()));
                                shiftrecord.setUpload_flag(1);
                                shiftrecords_list.add(shiftrecord_map);
                            }
                            datalist.put("shiftrecords", shiftrecords_list);
                            // Serializes the whole ordered map into one JSON string; the request
                            // carries it as a single "data" parameter rather than as separate
                            // fields.
                            final String datastring = GsonUtils.toJsonString(datalist);
                            LogUtil.e("xdroid",datastring);

                            // Writes the full payload to a file log whose name is the upload
                            // prefix plus a TimeUtils timestamp string, so each attempt keeps a
                            // copy of what was sent, whether or not the server accepts it.
                            LogUtils.file("upload"+ TimeUtils.date2SALEORDERSString(new Date()),datastring);

                            params.put("data", datastring);

                            // This try block covers building the request chain, for example a
                            // ClassCastException when context is not an XActivity; such exceptions
                            // go to the file log and execution continues to the emission below.
                            // Errors of the request itself arrive later in onFail, outside this
                            // block.
                            try {
                                // Request pipeline: the XApi transformers are applied, and
                                // bindUntilEvent ties the subscription to the calling activity, so
                                // if that activity is destroyed before the answer nothing is saved
                                // and the queue head stays in place.
                                Api.getSyncService().uploadSellInfo(params)
                                        .compose(XApi.<BaseModel>getApiTransformer())
                                        .compose(XApi.<BaseModel>getScheduler())
                                        .compose(((XActivity) context).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new ApiSubscriber<BaseModel>() {
                                            @Override
                                            protected void onFail(NetError error) {
                                                // A network error only shows a toast: the entities
                                                // keep upload_flag 0 in the database and the queue
                                                // entry is not removed, so this thread keeps
                                                // sleeping in 500 ms steps until the queue is
                                                // emptied.
                                                ToastUtils.showToastShort(R.string.neterror);

                                            }

                                            @Override
                                            public void onNext(BaseModel model) {
                                                // Only code 200 counts as accepted; any other code
                                                // is ignored, which likewise leaves the rows unsent
                                                // and the queue entry in place.
                                                if (model.getCode()==200) {
                                                    // All saves, the event post and the queue removal
                                                    // run inside one greenDAO transaction; if a save
                                                    // throws, the transaction is not marked successful,
                                                    // so no flag changes are committed and the queue
                                                    // head is not removed.
                                                    App.getInstance().getDaoSession().runInTx(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            // save() updates rows that already have a key and
                                                            // inserts the others; these entities came from
                                                            // queries, so this writes their upload_flag 1 back
                                                            // to the existing rows.
                                                            for (int i = 0; i < saleorders.size(); i++) {
                                                                App.getInstance().getDaoSession().getSALEORDERSDao().save(saleorders.get(i));
                                                            }
                                                            for (int i = 0; i < saleorderitems.size(); i++) {
                                                                App.getInstance().getDaoSession().getSALEORDERITEMSDao().save(saleorderitems.get(i));
                                                            }
                                                            for (int i = 0; i < payrecords.size(); i++) {
                                                                App.getInstance().getDaoSession().getPAYRECORDSDao().save(payrecords.get(i));
                                                            }
                                                            for (int i = 0; i < customerchanges.size(); i++) {
                                                                App.getInstance().getDaoSession().getCUSTOMERCHANGESDao().save(customerchanges.get(i));
                                                            }
                                                            for (int i = 0; i < shiftrecords.size(); i++) {
                                                                App.getInstance().getDaoSession().getSHIFTRECORDSDao().save(shiftrecords.get(i));
                                                            }

                                                            //当前数据库中 流水消费有退款状态更新
                                                            if (CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online != null && CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online.isShowing()) {
                                                                // Posts RefundSuccessfromCustomerHistoryEvent
                                                                // through the bus only while the static online
                                                                // history dialog exists and is showing; otherwise no
                                                                // event is sent.
                                                                BusProvider.getBus().post(new RefundSuccessfromCustomerHistoryEvent());
                                                            }

                                                            // 数据库操作完才 在 队列中删除任务
                                                            if (App.getInstance().getUploadtimelist().size() != 0) {
                                                                // Removing index 0 empties the list that this call
                                                                // reset to one entry, so this polling loop, and any
                                                                // older loop still waiting, break at their next
                                                                // empty-list check.
                                                                App.getInstance().getUploadtimelist().remove(0);
                                                            }

                                                            // Marks this pass's slot as done; it is set inside
                                                            // the transaction runnable, after all saves.
                                                            booleans.set(0, true);

                                                            // Toasts and finishing activities need the main
                                                            // thread, so the follow-up is delivered there
                                                            // through a one-item Observable with
                                                            // observeOn(AndroidSchedulers.mainThread()).
                                                            Observable.create(new ObservableOnSubscribe<Object>() {
                                                                @Override
                                                                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                                                    e.onNext(true);
                                                                }
                                                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                                                                @Override
                                                                public void onSubscribe(Disposable d) {

                                                                }

                                                                @Override
                                                                public void onNext(Object o) {
                                                                    // Only a refund screen reacts: it shows the
                                                                    // refund-succeeded toast, finishes itself and hides
                                                                    // the soft keyboard. When RefundActivity.object is
                                                                    // set, that activity also gets
                                                                    // RESULT_CODE_REFUNDSUCCESSFROMREFUND and is
                                                                    // finished. Calls from other activities end here
                                                                    // with no visible effect.
                                                                    if (context instanceof RefundActivity){
                                                                        ToastUtils.showToastShort(R.string.refund_refundsucceed);
                                                                        ((RefundActivity)context).finish();
                                                                        KeyboardUtils.hideSoftInput((XActivity) context);
                                                                        if (RefundActivity.object != null) {
                                                                            ((XActivity) RefundActivity.object).setResult(IntentConstants.RESULT_CODE_REFUNDSUCCESSFROMREFUND);
                                                                            ((XActivity) RefundActivity.object).finish();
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
                                            }
                                        });



                            }catch (Exception eer){
                                // Only setup exceptions reach this file log entry; execution then
                                // continues to the single emission below.
                                LogUtils.file("uploadData 接口exception",eer);
                            }

                            // One item for the outer observer, whose callbacks are all empty; the
                            // value carries no data and nothing in this method waits for it.
                            e.onNext(true);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {


                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                    // End-of-pass exit: since && binds tighter than ||, this reads (non-empty and
                    // head differs from startTime) or empty. Right after sending, the head is
                    // normally still startTime, so the thread sleeps and loops, then waits in the
                    // flag branch until the list empties. Unlike the start check, this comparison
                    // is exact, with no 500 ms tolerance.
                    if (App.getInstance().getUploadtimelist().size()!=0&&App.getInstance().getUploadtimelist().get(0)!=startTime||App.getInstance().getUploadtimelist().size()==0){
                        break;
                    }
                    // Pause between passes; together with the sleeps above it fixes the polling
                    // rate at roughly two checks per second.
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
     * Formats an epoch-millisecond value with the pattern yyyy-MM-dd HH:mm:ss in the device's
     * default time zone, logs the result under a debug tag and returns it. A new SimpleDateFormat
     * is created on every call, so concurrent callers share no formatter state.
     */
    public static String getCurrentTime(long da) {  //需要转换的时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(new Date(da));
        Log.d("xxx-------->","转换后时间: " + date);
        return date;
    }

    /**
     * 按日期上传数据库数据
     * @param context
     * @param date
     */
    public static void uploadData(final Context context, final String date){
        // 清空队列 只保留本次任务
        App.getInstance().getUploadtimelist().clear();

        // Start time of this date-limited run; as in the other entry points it becomes the single
        // queue entry, replacing any pending one.
        final long synctime = System.currentTimeMillis();
        App.getInstance().getUploadtimelist().add(synctime);

        // Background polling thread; while mapping records it reports progress to the settings
        // data-sync screen through that fragment's static instance.
        new Thread(new Runnable() {
            @Override
            public void run() {

                long startTime = synctime;
                List<Boolean> alist = new ArrayList<>();
                alist.add(false);
                // Mirror of the request flag: it starts true and is reloaded from alist at each
                // pass, so it is false only until this thread has sent its request.
                boolean isOut =true;
                while (true) {
                    List<Boolean> booleans = new ArrayList<>();
                    booleans.add(false);

                    // Ends the thread once the queue is empty, which the success transaction
                    // causes by removing the head.
                    if (App.getInstance().getUploadtimelist().size() == 0 ) {
                        break;
                    }
                    // alist only ever receives add and set calls in this method, so it keeps its
                    // single slot and this copies the flag on every pass.
                    if (alist.size() != 0) {
                        isOut = alist.get(0);
                    }

                    if (App.getInstance().getUploadtimelist().size() != 0) {
                        // Requires the head to equal startTime exactly and no request to have been
                        // sent yet. In every other case, including all passes after sending, the
                        // thread sleeps 500 ms and re-checks, leaving only through the empty-queue
                        // check above.
                        if (App.getInstance().getUploadtimelist().get(0)==startTime && !isOut){

                        }else {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                    }

                    if (alist.get(0)) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    // 可以进行网络请求的分支

                    alist.set(0, true);


                    // As in the plain upload, the work below runs on an io thread through
                    // subscribeOn, and this polling thread moves straight on to the end-of-pass
                    // check.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(final ObservableEmitter<Object> ems) throws Exception {
                            Log.e("lzp","subscribe");
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("token", App.getInstance().getLoginModel().getData().getToken());
                            final Map<String, Object> datalist = new LinkedHashMap<String, Object>();
                            // Same sale order filter as the plain upload plus a LIKE match of
                            // sale_date against "%" + date + "%", so any stored date containing
                            // the given text matches; a null sale_date never satisfies LIKE and is
                            // skipped.
                            final List<SALEORDERS> saleorders = App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERSDao.Properties.Upload_flag.eq(0),SALEORDERSDao.Properties.Sale_date.like("%"+ date +"%"), SALEORDERSDao.Properties.Status.eq(1)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1), SALEORDERSDao.Properties.Ifaccepted.eq(6)).list();
                            // Payment records are limited by update_date rather than create_date,
                            // keeping the same record_type group 0, 1, 20 or 21 as the plain
                            // upload.
                            final List<PAYRECORDS> payrecords = App.getInstance().getDaoSession().getPAYRECORDSDao().queryBuilder().where(PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id), PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), PAYRECORDSDao.Properties.Upload_flag.eq(0),PAYRECORDSDao.Properties.Update_date.like("%"+ date +"%")).whereOr(PAYRECORDSDao.Properties.Record_type.eq(0), PAYRECORDSDao.Properties.Record_type.eq(1), PAYRECORDSDao.Properties.Record_type.eq(20), PAYRECORDSDao.Properties.Record_type.eq(21)).list();
                            // Customer changes are matched on update_date, like payment records.
                            final List<CUSTOMERCHANGES> customerchanges = App.getInstance().getDaoSession().getCUSTOMERCHANGESDao().queryBuilder().where(CUSTOMERCHANGESDao.Properties.Company_id.eq(SettingsConstants.company_id), CUSTOMERCHANGESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), CUSTOMERCHANGESDao.Properties.Upload_flag.eq(0),CUSTOMERCHANGESDao.Properties.Update_date.like("%"+ date +"%")).list();
                            // Shift records are matched on create_date, so the four sections use
                            // sale_date, update_date, update_date and create_date respectively for
                            // the date filter.
                            final List<SHIFTRECORDS> shiftrecords = App.getInstance().getDaoSession().getSHIFTRECORDSDao().queryBuilder().where(SHIFTRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id), SHIFTRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHIFTRECORDSDao.Properties.Upload_flag.eq(0),SHIFTRECORDSDao.Properties.Create_date.like("%"+ date +"%")).list();

                            // 计算总进度 平均分到四个大段数据上
                            int allDataSize = saleorders.size()+payrecords.size()+customerchanges.size()+shiftrecords.size();
                            // Progress share per top-level record. All four lists are read before
                            // any mapping so their sizes can be summed; items are not counted,
                            // because progress is reported once per order, payment record,
                            // customer change and shift record.
                            double one;
                            if (allDataSize==0){
                                // 没有数据要上传时 直接把进度置为100
                                Settings_DataSyncFragment.getInstance().setProgressTxt(100.0);
                                // With nothing to select, the share is 0 and the loops below do
                                // not run; the request is still built and sent, carrying four
                                // empty sections.
                                one = 0;
                            }else {
                                // Equal share through CalculationUtils.div: 3 orders, 4 payments,
                                // 0 changes and 1 shift give 8 records and 12.5 per record, so the
                                // eight setProgressTxt calls together pass 100.
                                one = CalculationUtils.div(100.0,allDataSize);
                                Log.e("lzp","allDataSize oneProgress"+allDataSize+"::::"+one);
                            }
                            List<Map<String, Object>> saleorders_list = new ArrayList<Map<String, Object>>();
                            List<Map<String, Object>> saleorderitems_maps = new ArrayList<Map<String, Object>>();
                            final List<SALEORDERITEMS> saleorderitems = new ArrayList<>();
                            // Mirrors the plain upload's order loop: map the order, derive
                            // total_profit from item costs, flag it in memory, flatten its items,
                            // then report one progress share.
                            for (int i = 0; i < saleorders.size(); i++) {
                                Log.e("lzp","进入第"+i+"次");
                                SALEORDERS saleorder = saleorders.get(i);
                                Map<String, Object> saleorder_map = new LinkedHashMap<String, Object>();
                                saleorder_map.put("id", saleorder.getId());
                                saleorder_map.put("company_id", saleorder.getCompany_id());
                                saleorder_map.put("outlet_id", saleorder.getOutlet_id());
                                saleorder_map.put("sale_order_no", saleorder.getSale_order_no());
                                saleorder_map.put("username", saleorder.getUsername());
                                saleorder_map.put("employee_id", saleorder.getEmployee_id());
                                saleorder_map.put("employee_name", saleorder.getEmployee_name());
                                saleorder_map.put("customer_id", saleorder.getCustomer_id());
                                saleorder_map.put("customer_code", saleorder.getCustomer_code());
                                saleorder_map.put("sale_type", saleorder.getSale_type());
                                saleorder_map.put("total_amount", getDoubleValue(saleorder.getTotal_amount()));
                                saleorder_map.put("total_qty",getDoubleValue( saleorder.getTotal_qty()));
                                saleorder_map.put("total_points", getDoubleValue(saleorder.getTotal_points()));
                                saleorder_map.put("total_commission", getDoubleValue(saleorder.getTotal_commission()));
                                saleorder_map.put("pay", getDoubleValue(saleorder.getPay()));
                                saleorder_map.put("changex", getDoubleValue(saleorder.getChangex()));
                                saleorder_map.put("payment", saleorder.getPayment());
                                saleorder_map.put("sale_date", saleorder.getSale_date());
                                saleorder_map.put("status", saleorder.getStatus());
                                saleorder_map.put("user_id", saleorder.getUser_id());
                                saleorder_map.put("settleStatus", saleorder.getPeople_amount()==null||saleorder.getPeople_amount().intValue()==0 ? 1 : saleorder.getPeople_amount().intValue());
                                saleorder_map.put("settle_time", saleorder.getSettle_time());
                                saleorder_map.put("remark", saleorder.getRemark());
                                saleorder_map.put("desk_no", saleorder.getDesk_no());
                                saleorder_map.put("order_type", saleorder.getOrder_type());
                                saleorder_map.put("total_refund_qty", getDoubleValue(saleorder.getTotal_refund_qty()));
                                saleorder_map.put("related_no", saleorder.getRelated_no());
                                saleorder_map.put("price_type", saleorder.getPrice_type());
                                saleorder_map.put("sequence", saleorder.getSequence());
                                saleorder_map.put("total_refund_amount", getDoubleValue(saleorder.getTotal_refund_amount()));
                                // 这里加上总利润
                                double profit = 0;
                                for (int j = 0; j < saleorder.getSaleorderitems().size(); j++) {
                                    if (TextUtils.isEmpty(saleorder.getSaleorderitems().get(j).getSupply_price())||saleorder.getSaleorderitems().get(j).getSupply_price().equals("null")){
                                        profit = CalculationUtils.add(profit,CalculationUtils.mul(getDoubleValue(saleorder.getSaleorderitems().get(j).getSale_price()), getDoubleValue(saleorder.getSaleorderitems().get(j).getQty())));
                                    }else {
                                        profit = CalculationUtils.add(profit,CalculationUtils.mul(getDoubleValue(saleorder.getSaleorderitems().get(j).getSupply_price()), getDoubleValue(saleorder.getSaleorderitems().get(j).getQty())));
                                    }

                                }
                                // total_profit is total_real_amount minus the summed item cost;
                                // for example a real amount of "50" with one item of supply_price
                                // "20" and qty "2" sends 10.0.
                                saleorder_map.put("total_profit",CalculationUtils.sub(getDoubleValue(saleorder.getTotal_real_amount()), profit));

                                saleorder.setUpload_flag(1);
                                saleorders_list.add(saleorder_map);

                                for (int j = 0; j < saleorder.getSaleorderitems().size(); j++) {
                                    SALEORDERITEMS saleorderitem = saleorder.getSaleorderitems().get(j);
                                    Map<String, Object> saleorderitem_map = new LinkedHashMap<String, Object>();
                                    saleorderitem_map.put("id", saleorderitem.getId());
                                    saleorderitem_map.put("company_id", saleorderitem.getCompany_id());
                                    saleorderitem_map.put("outlet_id", saleorderitem.getOutlet_id());
                                    saleorderitem_map.put("sale_order_id", saleorderitem.getSale_order_id());
                                    saleorderitem_map.put("sale_order_no", saleorderitem.getSale_order_no());
                                    saleorderitem_map.put("category_id", saleorderitem.getCategory_id());
                                    saleorderitem_map.put("category_name", saleorderitem.getCategory_name());
                                    saleorderitem_map.put("brand_id", saleorderitem.getBrand_id());
                                    saleorderitem_map.put("brand_name", saleorderitem.getBrand_name());
                                    saleorderitem_map.put("supplier_id", saleorderitem.getSupplier_id());
                                    saleorderitem_map.put("supplier_name", saleorderitem.getSupplier_name());
                                    saleorderitem_map.put("product_id", saleorderitem.getProduct_id());
                                    saleorderitem_map.put("product_name", saleorderitem.getProduct_name());
                                    saleorderitem_map.put("barcode", saleorderitem.getBarcode());
                                    saleorderitem_map.put("size", saleorderitem.getSize());
                                    saleorderitem_map.put("cust_props", saleorderitem.getCust_props());
                                    saleorderitem_map.put("unit", saleorderitem.getUnit());
                                    saleorderitem_map.put("supply_price", getDoubleValue(saleorderitem.getSupply_price()));
                                    saleorderitem_map.put("price", getDoubleValue(saleorderitem.getPrice()));
                                    saleorderitem_map.put("wholesale_price", getDoubleValue(saleorderitem.getWholesale_price()));
                                    saleorderitem_map.put("vip_price", getDoubleValue(saleorderitem.getVip_price()));
                                    saleorderitem_map.put("sale_price", getDoubleValue(saleorderitem.getSale_price()));
                                    saleorderitem_map.put("qty", getDoubleValue(saleorderitem.getQty()));
                                    saleorderitem_map.put("discount_enabled", saleorderitem.getDiscount_enabled());
                                    saleorderitem_map.put("vip_discount_type", saleorderitem.getVip_discount_type());
                                    saleorderitem_map.put("commission_type", saleorderitem.getCommission_type());
                                    saleorderitem_map.put("commission_rate", saleorderitem.getCommission_rate());
                                    saleorderitem_map.put("commission_amount", saleorderitem.getCommission_amount());
                                    saleorderitem_map.put("discount", getDoubleValue(saleorderitem.getDiscount()));
                                    saleorderitem_map.put("point_enabled", saleorderitem.getPoint_enabled());
                                    saleorderitem_map.put("point_rate", getFloatValue(saleorderitem.getPoint_rate()));
                                    saleorderitem_map.put("subtotal_price", getDoubleValue(saleorderitem.getSubtotal_price()));
                                    saleorderitem_map.put("subtotal_points", getDoubleValue(saleorderitem.getSubtotal_points()));
                                    saleorderitem_map.put("subtotal_commission", getDoubleValue(saleorderitem.getSubtotal_commission()));
                                    saleorderitem_map.put("refund_flag", saleorderitem.getRefund_flag());
                                    saleorderitem_map.put("scale_flag", saleorderitem.getScale_flag());
                                    saleorderitem_map.put("tastes", saleorderitem.getTastes());
                                    saleorderitem_map.put("remark", saleorderitem.getRemark());
                                    saleorderitem_map.put("refund_qty", getDoubleValue(saleorderitem.getRefund_qty()));
                                    saleorderitem_map.put("employee_id", saleorderitem.getEmployee_id());
                                    saleorderitem_map.put("employee_name", saleorderitem.getEmployee_name());
                                    saleorderitem_map.put("item_no", saleorderitem.getItem_no());
                                    saleorderitem_map.put("seq", saleorderitem.getSeq());
                                    saleorderitem_map.put("subtotal_refund_amount", getDoubleValue(saleorderitem.getSubtotal_refund_amount()));
                                    saleorderitem_map.put("related_seq", saleorderitem.getRelated_seq());
                                    saleorderitem_map.put("parent_seq", saleorderitem.getParent_seq());
                                    saleorderitem_map.put("gift_flag", saleorderitem.getGift_flag());
                                    saleorderitem_map.put("gift_enabled", saleorderitem.getGift_enabled());
                                    saleorderitem_map.put("sale_date", saleorderitem.getSale_date());

                                    saleorderitem.setUpload_flag(1);
                                    saleorderitems_maps.add(saleorderitem_map);
                                    saleorderitems.add(saleorderitem);
                                }
                                Log.e("lzp","结束第"+i+"次");
                                // Reported after the order and all its items are mapped, so an
                                // order with many items still advances progress by one share only.
                                Settings_DataSyncFragment.getInstance().setProgressTxt(one);
                            }
                            datalist.put("saleorders", saleorders_list);
                            datalist.put("saleorderitems", saleorderitems_maps);

                            // Appends 1 to the fragment's static login_usermslist once the sale
                            // sections are filled; 2, 3 and 4 follow after the payment, customer
                            // change and shift sections, so the list shows how many stages mapping
                            // has passed.
                            Settings_DataSyncFragment.login_usermslist.add(1);

                            // 上传收款单

                            List<Map<String, Object>> payrecords_list = new ArrayList<Map<String, Object>>();
                            // Payment records were already queried above so they could be counted;
                            // this loop only maps them, flags them in memory and reports one
                            // progress share for each.
                            for (int i = 0; i < payrecords.size(); i++) {
                                PAYRECORDS payrecord = payrecords.get(i);
                                Map<String, Object> payrecord_map = new LinkedHashMap<String, Object>();
                                payrecord_map.put("id", payrecord.getId());
                                payrecord_map.put("company_id", payrecord.getCompany_id());
                                payrecord_map.put("outlet_id", payrecord.getOutlet_id());
                                payrecord_map.put("record_type", payrecord.getRecord_type());
                                payrecord_map.put("sale_order_no", payrecord.getSale_order_no());
                                payrecord_map.put("cashier_id", payrecord.getCashier_id());
                                payrecord_map.put("cashier_name", payrecord.getCashier_name());
                                payrecord_map.put("payment", payrecord.getPayment());
                                payrecord_map.put("amount", getDoubleValue(payrecord.getAmount()));
                                payrecord_map.put("real_amount", getDoubleValue(payrecord.getReal_amount()));
                                payrecord_map.put("create_date", payrecord.getCreate_date());
                                payrecord_map.put("update_date", payrecord.getUpdate_date());
                                payrecord_map.put("settle_status", getIntegerValue(payrecord.getSettle_status()));
                                payrecord_map.put("shift_flag", payrecord.getShift_flag());
                                payrecord_map.put("shift_time", payrecord.getShift_time());
                                payrecord_map.put("remark", payrecord.getRemark());
                                payrecord_map.put("sale_order_id", payrecord.getSale_order_id());
                                payrecord.setUpload_flag(1);
                                payrecords_list.add(payrecord_map);
                                Settings_DataSyncFragment.getInstance().setProgressTxt(one);
                            }
                            datalist.put("payrecords", payrecords_list);

                            Settings_DataSyncFragment.login_usermslist.add(2);
                            //上传日志(customerchanges)
                            List<Map<String, Object>> customerchanges_list = new ArrayList<Map<String, Object>>();
                            // Maps customer changes exactly as the plain upload does;
                            // increment_point and increment_balance go through getDoubleValue, so
                            // missing increments are sent as 0.0.
                            for (int i = 0; i < customerchanges.size(); i++) {
                                CUSTOMERCHANGES customerchange = customerchanges.get(i);
                                Map<String, Object> customerchange_map = new LinkedHashMap<String, Object>();
                                customerchange_map.put("id", customerchange.getId());
                                customerchange_map.put("company_id", customerchange.getCompany_id());
                                customerchange_map.put("outlet_id", customerchange.getOutlet_id());
                                customerchange_map.put("user_id", customerchange.getUser_id());
                                customerchange_map.put("sale_order_no", customerchange.getSale_order_no());
                                customerchange_map.put("customer_id", customerchange.getCustomer_id());
                                customerchange_map.put("customer_code", customerchange.getCustomer_code());
                                customerchange_map.put("change_type", customerchange.getChange_type());
                                customerchange_map.put("increment_point", getDoubleValue(customerchange.getIncrement_point()));
                                customerchange_map.put("increment_balance", getDoubleValue(customerchange.getIncrement_balance()));
                                customerchange_map.put("remark", customerchange.getRemark());
                                customerchange_map.put("flag", customerchange.getFlag());
                                customerchange_map.put("create_date", customerchange.getCreate_date());
                                customerchange_map.put("update_date", customerchange.getUpdate_date());
                                // 把当前uploadflag重置为1
                                customerchange.setUpload_flag(1);
                                customerchanges_list.add(customerchange_map);
                                Settings_DataSyncFragment.getInstance().setProgressTxt(one);
                            }
                            datalist.put("customerchanges", customerchanges_list);

                            Settings_DataSyncFragment.login_usermslist.add(3);
                            //上传交接班信息（shiftrecords）
                            List<Map<String, Object>> shiftrecords_list = new ArrayList<Map<String, Object>>();
                            // Last section of the payload; each shift record reports one share,
                            // and after this loop all progress calls for this run have been made.
                            for (int i = 0; i < shiftrecords.size(); i++) {
                                SHIFTRECORDS shiftrecord = shiftrecords.get(i);
                                Map<String, Object> shiftrecord_map = new LinkedHashMap<String, Object>();
                                shiftrecord_map.put("id", shiftrecord.getId());
                                shiftrecord_map.put("company_id", shiftrecord.getCompany_id());
                                shiftrecord_map.put("outlet_id", shiftrecord.getOutlet_id());
                                shiftrecord_map.put("shift_no", shiftrecord.getShift_no());
                                shiftrecord_map.put("start_time", shiftrecord.getStart_time());
                                shiftrecord_map.put("end_time", shiftrecord.getEnd_time());
                                shiftrecord_map.put("user_id", shiftrecord.getUser_id());
                                shiftrecord_map.put("username", shiftrecord.getUsername());
                                shiftrecord_map.put("name", shiftrecord.getName());
                                shiftrecord_map.put("total_cash", getDoubleValue(shiftrecord.getTotal_cash()));
                                shiftrecord_map.put("sale_amount", getDoubleValue(shiftrecord.getSale_amount()));
                                shiftrecord_map.put("sell_pay_record", shiftrecord.getSell_pay_record());
                                shiftrecord_map.put("deposit_amount", getDoubleValue(shiftrecord.getDeposit_amount()));
                                shiftrecord_map.put("gift_amount", getDoubleValue(shiftrecord.getGift_amount()));
                                shiftrecord_map.put("deposit_pay_record", shiftrecord.getDeposit_pay_record());
                                shiftrecord_map.put("create_date", shiftrecord.getCreate_date());
                                shiftrecord_map.put("roe_cash", getDoubleValue(shiftrecord.getRoe_cash()));
                                shiftrecord_map.put("pretty_cash", getDoubleValue(shiftrecord.getPretty_cash()));
                                shiftrecord.setUpload_flag(1);
                                shiftrecords_list.add(shiftrecord_map);
                                Settings_DataSyncFragment.getInstance().setProgressTxt(one);
                            }
                            datalist.put("shiftrecords", shiftrecords_list);

                            Settings_DataSyncFragment.login_usermslist.add(4);
                            // Serialization and logging come after every progress call, so the
                            // screen can already show full progress while the request is still
                            // being built and sent.
                            final String datastring = GsonUtils.toJsonString(datalist);
                            LogUtil.e("xdroid",datastring);

                            // This file log entry uses its own name prefix, which separates
                            // date-limited payloads from the entries written by the other two
                            // entry points.
                            LogUtils.file("大量uploaddata"+TimeUtils.date2SALEORDERSString(new Date()),datastring);

                            params.put("data", datastring);

                            try {
                                // Same request chain as the plain upload, bound to the calling
                                // XActivity's DESTROY event; a context that is not an XActivity
                                // throws ClassCastException here, which the surrounding catch
                                // writes to the file log.
                                Api.getSyncService().uploadSellInfo(params)
                                        .compose(XApi.<BaseModel>getApiTransformer())
                                        .compose(XApi.<BaseModel>getScheduler())
                                        .compose(((XActivity) context).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new ApiSubscriber<BaseModel>() {
                                            @Override
                                            protected void onFail(NetError error) {
                                                // On a network error the message goes to the file
                                                // log before the toast; the rows stay unsent, the
                                                // queue entry stays, and the progress dialog is not
                                                // dismissed by this path.
                                                LogUtils.file("uploadData 接口exception onFail",error.getMessage());
                                                ToastUtils.showToastShort(R.string.neterror);
                                            }

                                            @Override
                                            public void onNext(BaseModel model) {
                                                // Logged as soon as any response arrives, before the
                                                // code is checked, so this entry alone does not mean
                                                // the server accepted the data.
                                                LogUtils.file("数据上传成功");
                                                try {
                                                    // Code 200 is the only accepted answer; other codes
                                                    // skip the save, leaving the rows at upload_flag 0
                                                    // and the queue entry in place.
                                                    if (model.getCode()==200) {

                                                        // One transaction writes back every entity collected
                                                        // for the payload, items included, then removes the
                                                        // queue head; an exception thrown from it propagates
                                                        // to the catch around this block and is written to
                                                        // the file log.
                                                        App.getInstance().getDaoSession().runInTx(new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                for (int i = 0; i < saleorders.size(); i++) {
                                                                    App.getInstance().getDaoSession().getSALEORDERSDao().save(saleorders.get(i));
                                                                }
                                                                for (int i = 0; i < saleorderitems.size(); i++) {
                                                                    App.getInstance().getDaoSession().getSALEORDERITEMSDao().save(saleorderitems.get(i));
                                                                }
                                                                for (int i = 0; i < payrecords.size(); i++) {
                                                                    App.getInstance().getDaoSession().getPAYRECORDSDao().save(payrecords.get(i));
                                                                }
                                                                for (int i = 0; i < customerchanges.size(); i++) {
                                                                    App.getInstance().getDaoSession().getCUSTOMERCHANGESDao().save(customerchanges.get(i));
                                                                }
                                                                for (int i = 0; i < shiftrecords.size(); i++) {
                                                                    App.getInstance().getDaoSession().getSHIFTRECORDSDao().save(shiftrecords.get(i));
                                                                }



                                                                // 数据库操作完才 在 队列中删除任务
                                                                if (App.getInstance().getUploadtimelist().size() != 0) {
                                                                    // Removing the head ends this thread's loop and lets
                                                                    // any older waiting thread exit at its empty-queue
                                                                    // check.
                                                                    App.getInstance().getUploadtimelist().remove(0);
                                                                }

                                                                booleans.set(0, true);

                                                                Observable.create(new ObservableOnSubscribe<Object>() {
                                                                    @Override
                                                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {

                                                                        e.onNext(true);

                                                                    }
                                                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                                                                    @Override
                                                                    public void onSubscribe(Disposable d) {

                                                                    }

                                                                    @Override
                                                                    public void onNext(Object o) {
                                                                        // Success feedback depends on the data-sync
                                                                        // fragment's static progress dialog: only when it
                                                                        // exists and is showing is the success toast shown
                                                                        // and the dialog dismissed; otherwise the upload
                                                                        // ends without any message.
                                                                        if (Settings_DataSyncFragment.progressDialog != null) {
                                                                            if (Settings_DataSyncFragment.progressDialog.isShowing()) {
                                                                                ToastUtils.showToastShort(R.string.uploadSellInfosuccessfully);
                                                                                Settings_DataSyncFragment.progressDialog.dismiss();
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
                                                }catch (Exception ec){
                                                    // Exceptions from the code check or the transaction
                                                    // are written to the file log here instead of
                                                    // reaching the subscriber's own error handling.
                                                    LogUtils.file("uploadData 接口exception onNext",ec);
                                                }

                                            }
                                        });
                            }catch (Exception ed){

                                // Catches failures while building the request chain; as in the
                                // plain upload, the emission below still happens.
                                LogUtils.file("uploadData 接口exception",ed);
                            }
                            // Single emission to the logging observer below; it carries no data.
                            ems.onNext(true);
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    //上传前回调
                                    Log.e("lzp","onSubscribe"+d.toString());
                                }

                                @Override
                                public void onNext(Object o) {
                                    Log.e("lzp","onNext");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 异常回调
                                    LogUtils.file("uploadData 接口exception 回调onError",e);
                                    // Errors thrown inside subscribe, such as a failed query or a
                                    // number string that getDoubleValue cannot parse, land here
                                    // and are logged to both the file log and logcat; no toast is
                                    // shown and the progress dialog stays as it was.
                                    Log.e("lzp","onError"+e.toString());
                                }

                                @Override
                                public void onComplete() {
                                    Log.e("lzp","onComplete");
                                }
                            });


                    // Same exact end-of-pass test as the other entry points; right after sending,
                    // the head is still startTime, so the thread sleeps and then waits in the
                    // start check until the queue empties.
                    if (App.getInstance().getUploadtimelist().size()!=0&&App.getInstance().getUploadtimelist().get(0)!=startTime||App.getInstance().getUploadtimelist().size()==0){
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
     * Converts a stored numeric string to Double: null, empty and the literal text "null" give
     * 0.0, anything else goes through Double.valueOf, so "12.50" gives 12.5 and non-numeric text
     * throws NumberFormatException to the caller.
     */
    private static Double getDoubleValue(String value){
        if (TextUtils.isEmpty(value)||value.equals("null")){
            return (double)0;
        }else {
            return Double.valueOf(value);
        }
    }

    /**
     * Float counterpart, used for point_rate: null, empty or "null" give 0.0f, "1.5" gives 1.5f,
     * and non-numeric text throws NumberFormatException.
     */
    private static Float getFloatValue(String value){
        if (TextUtils.isEmpty(value)||value.equals("null")){
            return (float)0;
        }else {
            return Float.valueOf(value);
        }
    }

    /**
     * Integer counterpart, used for settle_status: null, empty or "null" give 0, "2" gives 2,
     * while a decimal string such as "2.0" or any other non-integer text throws
     * NumberFormatException.
     */
    private static Integer getIntegerValue(String value){
        if (TextUtils.isEmpty(value)||value.equals("null")){
            return 0;
        }else {
            return Integer.valueOf(value);
        }
    }

    // shiftInfo1 ~ shiftInfo14 目前未使用
    public static void uploadData_shiftrecords(final Context context, String shiftInfo1, String shiftInfo2, String shiftInfo3, String shiftInfo4, String shiftInfo5,
            String shiftInfo6, String shiftInfo7, String shiftInfo8, String shiftInfo9, String shiftInfo10, String shiftInfo11, String shiftInfo12, String shiftInfo13, String shiftInfo14,
            final XActivity dialog, final View v){
        // 清空队列 只保留本次任务
        App.getInstance().getUploadtimelist().clear();

        // This timestamp becomes the only entry in the queue. The loop proceeds once it is the head.
        final long synctime = System.currentTimeMillis();
        // Unlike the other two entry points, this one also receives a view and a hosting
        // XActivity; the view is re-enabled on the failure answers of both the upload and the
        // logout request so it can be pressed again.
        App.getInstance().getUploadtimelist().add(synctime);

        // Background polling thread following the same queue protocol as the plain upload.
        new Thread(new Runnable() {
            @Override
            public void run() {

                long startTime = synctime;
                List<Boolean> alist = new ArrayList<>();
                alist.add(false);
                while (true) {
                    List<Boolean> booleans = new ArrayList<>();
                    booleans.add(false);

                    if (App.getInstance().getUploadtimelist().size() == 0 ) {
                        break;
                    }

                    if (App.getInstance().getUploadtimelist().size() != 0) {
                        // An exact match with the head is required here; there is no 500 ms
                        // tolerance, so a head that differs by even 1 ms makes the thread sleep
                        // and re-check.
                        if (App.getInstance().getUploadtimelist().get(0)==startTime){

                        }else {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                    }

                    // After the request has been sent, further passes only sleep here until the
                    // queue is emptied.
                    if (alist.get(0)) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    // 可以进行网络请求的分支

                    alist.set(0, true);


                    // Builds and sends the same unrestricted payload as the plain upload on an io
                    // thread; only the follow-up after a successful answer differs.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> e) throws Exception {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("token", App.getInstance().getLoginModel().getData().getToken());
                            final Map<String, Object> datalist = new LinkedHashMap<String, Object>();
                            // Identical sale order selection: unsent status-1 orders of this
                            // company and outlet with ifaccepted null, 1 or 6.
                            final List<SALEORDERS> saleorders = App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERSDao.Properties.Upload_flag.eq(0), SALEORDERSDao.Properties.Status.eq(1)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1), SALEORDERSDao.Properties.Ifaccepted.eq(6)).list();
                            List<Map<String, Object>> saleorders_list = new ArrayList<Map<String, Object>>();
                            List<Map<String, Object>> saleorderitems_maps = new ArrayList<Map<String, Object>>();
                            final List<SALEORDERITEMS> saleorderitems = new ArrayList<>();
                            for (int i = 0; i < saleorders.size(); i++) {
                                SALEORDERS saleorder = saleorders.get(i);
                                Map<String, Object> saleorder_map = new LinkedHashMap<String, Object>();
                                saleorder_map.put("id", saleorder.getId());
                                saleorder_map.put("company_id", saleorder.getCompany_id());
                                saleorder_map.put("outlet_id", saleorder.getOutlet_id());
                                saleorder_map.put("sale_order_no", saleorder.getSale_order_no());
                                saleorder_map.put("username", saleorder.getUsername());
                                saleorder_map.put("employee_id", saleorder.getEmployee_id());
                                saleorder_map.put("employee_name", saleorder.getEmployee_name());
                                saleorder_map.put("customer_id", saleorder.getCustomer_id());
                                saleorder_map.put("customer_code", saleorder.getCustomer_code());
                                saleorder_map.put("sale_type", saleorder.getSale_type());
                                saleorder_map.put("total_amount", getDoubleValue(saleorder.getTotal_amount()));
                                saleorder_map.put("total_qty",getDoubleValue( saleorder.getTotal_qty()));
                                saleorder_map.put("total_points",getDoubleValue( saleorder.getTotal_points()));
                                saleorder_map.put("total_commission", getDoubleValue(saleorder.getTotal_commission()));
                                saleorder_map.put("pay", getDoubleValue(saleorder.getPay()));
                                saleorder_map.put("changex", getDoubleValue(saleorder.getChangex()));
                                saleorder_map.put("payment", saleorder.getPayment());
                                saleorder_map.put("sale_date", saleorder.getSale_date());
                                saleorder_map.put("status", saleorder.getStatus());
                                saleorder_map.put("user_id", saleorder.getUser_id());
                                saleorder_map.put("settleStatus", saleorder.getPeople_amount()==null||saleorder.getPeople_amount().intValue()==0 ? 1 : saleorder.getPeople_amount().intValue());
                                saleorder_map.put("settle_time", saleorder.getSettle_time());
                                saleorder_map.put("remark", saleorder.getRemark());
                                saleorder_map.put("desk_no", saleorder.getDesk_no());
                                saleorder_map.put("order_type", saleorder.getOrder_type());
                                saleorder_map.put("total_refund_qty", getDoubleValue(saleorder.getTotal_refund_qty()));
                                saleorder_map.put("related_no", saleorder.getRelated_no());
                                saleorder_map.put("price_type", saleorder.getPrice_type());
                                saleorder_map.put("sequence", saleorder.getSequence());
                                saleorder_map.put("total_refund_amount", getDoubleValue(saleorder.getTotal_refund_amount()));
                                // 这里加上总利润
                                double profit = 0;
                                for (int j = 0; j < saleorder.getSaleorderitems().size(); j++) {
                                    if (TextUtils.isEmpty(saleorder.getSaleorderitems().get(j).getSupply_price())||saleorder.getSaleorderitems().get(j).getSupply_price().equals("null")){
                                        profit = CalculationUtils.add(profit, CalculationUtils.mul(getDoubleValue(saleorder.getSaleorderitems().get(j).getSale_price()), getDoubleValue(saleorder.getSaleorderitems().get(j).getQty())));
                                    }else {
                                        profit = CalculationUtils.add(profit, CalculationUtils.mul(getDoubleValue(saleorder.getSaleorderitems().get(j).getSupply_price()), getDoubleValue(saleorder.getSaleorderitems().get(j).getQty())));
                                    }

                                }
                                // 进价为空时按售价计算成本
                                saleorder_map.put("total_profit",CalculationUtils.sub(getDoubleValue(saleorder.getTotal_real_amount()), profit));

                                // Flag changed in memory only and saved after a 200 answer; until
                                // then the same orders are selected by any later call.
                                saleorder.setUpload_flag(1);
                                saleorders_list.add(saleorder_map);

                                for (int j = 0; j < saleorder.getSaleorderitems().size(); j++) {
                                    SALEORDERITEMS saleorderitem = saleorder.getSaleorderitems().get(j);
                                    Map<String, Object> saleorderitem_map = new LinkedHashMap<String, Object>();
                                    saleorderitem_map.put("id", saleorderitem.getId());
                                    saleorderitem_map.put("company_id", saleorderitem.getCompany_id());
                                    saleorderitem_map.put("outlet_id", saleorderitem.getOutlet_id());
                                    saleorderitem_map.put("sale_order_id", saleorderitem.getSale_order_id());
                                    saleorderitem_map.put("sale_order_no", saleorderitem.getSale_order_no());
                                    saleorderitem_map.put("category_id", saleorderitem.getCategory_id());
                                    saleorderitem_map.put("category_name", saleorderitem.getCategory_name());
                                    saleorderitem_map.put("brand_id", saleorderitem.getBrand_id());
                                    saleorderitem_map.put("brand_name", saleorderitem.getBrand_name());
                                    saleorderitem_map.put("supplier_id", saleorderitem.getSupplier_id());
                                    saleorderitem_map.put("supplier_name", saleorderitem.getSupplier_name());
                                    saleorderitem_map.put("product_id", saleorderitem.getProduct_id());
                                    saleorderitem_map.put("product_name", saleorderitem.getProduct_name());
                                    saleorderitem_map.put("barcode", saleorderitem.getBarcode());
                                    saleorderitem_map.put("size", saleorderitem.getSize());
                                    saleorderitem_map.put("cust_props", saleorderitem.getCust_props());
                                    saleorderitem_map.put("unit", saleorderitem.getUnit());
                                    saleorderitem_map.put("supply_price", getDoubleValue(saleorderitem.getSupply_price()));
                                    saleorderitem_map.put("price", getDoubleValue(saleorderitem.getPrice()));
                                    saleorderitem_map.put("wholesale_price", getDoubleValue(saleorderitem.getWholesale_price()));
                                    saleorderitem_map.put("vip_price", getDoubleValue(saleorderitem.getVip_price()));
                                    saleorderitem_map.put("sale_price", getDoubleValue(saleorderitem.getSale_price()));
                                    saleorderitem_map.put("qty", getDoubleValue(saleorderitem.getQty()));
                                    saleorderitem_map.put("discount_enabled", saleorderitem.getDiscount_enabled());
                                    saleorderitem_map.put("vip_discount_type", saleorderitem.getVip_discount_type());
                                    saleorderitem_map.put("commission_type", saleorderitem.getCommission_type());
                                    saleorderitem_map.put("commission_rate", saleorderitem.getCommission_rate());
                                    saleorderitem_map.put("commission_amount", saleorderitem.getCommission_amount());
                                    saleorderitem_map.put("discount", getDoubleValue(saleorderitem.getDiscount()));
                                    saleorderitem_map.put("point_enabled", saleorderitem.getPoint_enabled());
                                    saleorderitem_map.put("point_rate", getFloatValue(saleorderitem.getPoint_rate()));
                                    saleorderitem_map.put("subtotal_price", getDoubleValue(saleorderitem.getSubtotal_price()));
                                    saleorderitem_map.put("subtotal_points", getDoubleValue(saleorderitem.getSubtotal_points()));
                                    saleorderitem_map.put("subtotal_commission", getDoubleValue(saleorderitem.getSubtotal_commission()));
                                    saleorderitem_map.put("refund_flag", saleorderitem.getRefund_flag());
                                    saleorderitem_map.put("scale_flag", saleorderitem.getScale_flag());
                                    saleorderitem_map.put("tastes", saleorderitem.getTastes());
                                    saleorderitem_map.put("remark", saleorderitem.getRemark());
                                    saleorderitem_map.put("refund_qty", getDoubleValue(saleorderitem.getRefund_qty()));
                                    saleorderitem_map.put("employee_id", saleorderitem.getEmployee_id());
                                    saleorderitem_map.put("employee_name", saleorderitem.getEmployee_name());
                                    saleorderitem_map.put("item_no", saleorderitem.getItem_no());
                                    saleorderitem_map.put("seq", saleorderitem.getSeq());
                                    saleorderitem_map.put("subtotal_refund_amount", getDoubleValue(saleorderitem.getSubtotal_refund_amount()));
                                    saleorderitem_map.put("related_seq", saleorderitem.getRelated_seq());
                                    saleorderitem_map.put("parent_seq", saleorderitem.getParent_seq());
                                    saleorderitem_map.put("gift_flag", saleorderitem.getGift_flag());
                                    saleorderitem_map.put("gift_enabled", saleorderitem.getGift_enabled());
                                    saleorderitem_map.put("sale_date", saleorderitem.getSale_date());

                                    saleorderitem.setUpload_flag(1);
                                    saleorderitems_maps.add(saleorderitem_map);
                                    saleorderitems.add(saleorderitem);
                                }

                            }
                            datalist.put("saleorders", saleorders_list);
                            datalist.put("saleorderitems", saleorderitems_maps);

                            // 上传收款单
                            final List<PAYRECORDS> payrecords = App.getInstance().getDaoSession().getPAYRECORDSDao().queryBuilder().where(PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id), PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), PAYRECORDSDao.Properties.Upload_flag.eq(0)).whereOr(PAYRECORDSDao.Properties.Record_type.eq(0), PAYRECORDSDao.Properties.Record_type.eq(1), PAYRECORDSDao.Properties.Record_type.eq(20), PAYRECORDSDao.Properties.Record_type.eq(21)).list();
                            // Payment records use the same record_type 0, 1, 20 or 21 filter as
                            // the plain upload.
                            List<Map<String, Object>> payrecords_list = new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < payrecords.size(); i++) {
                                PAYRECORDS payrecord = payrecords.get(i);
                                Map<String, Object> payrecord_map = new LinkedHashMap<String, Object>();
                                payrecord_map.put("id", payrecord.getId());
                                payrecord_map.put("company_id", payrecord.getCompany_id());
                                payrecord_map.put("outlet_id", payrecord.getOutlet_id());
                                payrecord_map.put("record_type", payrecord.getRecord_type());
                                payrecord_map.put("sale_order_no", payrecord.getSale_order_no());
                                payrecord_map.put("cashier_id", payrecord.getCashier_id());
                                payrecord_map.put("cashier_name", payrecord.getCashier_name());
                                payrecord_map.put("payment", payrecord.getPayment());
                                payrecord_map.put("amount", getDoubleValue(payrecord.getAmount()));
                                payrecord_map.put("real_amount", getDoubleValue(payrecord.getReal_amount()));
                                payrecord_map.put("create_date", payrecord.getCreate_date());
                                payrecord_map.put("update_date", payrecord.getUpdate_date());
                                payrecord_map.put("settle_status", getIntegerValue(payrecord.getSettle_status()));
                                payrecord_map.put("shift_flag", payrecord.getShift_flag());
                                payrecord_map.put("shift_time", payrecord.getShift_time());
                                payrecord_map.put("remark", payrecord.getRemark());
                                payrecord_map.put("sale_order_id", payrecord.getSale_order_id());
                                payrecord.setUpload_flag(1);
                                payrecords_list.add(payrecord_map);
                            }
                            datalist.put("payrecords", payrecords_list);

                            //上传日志(CUSTOMER_CHANGES)
                            final List<CUSTOMERCHANGES> customerchanges = App.getInstance().getDaoSession().getCUSTOMERCHANGESDao().queryBuilder().where(CUSTOMERCHANGESDao.Properties.Company_id.eq(SettingsConstants.company_id), CUSTOMERCHANGESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), CUSTOMERCHANGESDao.Properties.Upload_flag.eq(0)).list();
                            List<Map<String, Object>> customerchanges_list = new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < customerchanges.size(); i++) {
                                CUSTOMERCHANGES customerchange = customerchanges.get(i);
                                Map<String, Object> customerchange_map = new LinkedHashMap<String, Object>();
                                customerchange_map.put("id", customerchange.getId());
                                customerchange_map.put("company_id", customerchange.getCompany_id());
                                customerchange_map.put("outlet_id", customerchange.getOutlet_id());
                                customerchange_map.put("user_id", customerchange.getUser_id());
                                customerchange_map.put("sale_order_no", customerchange.getSale_order_no());
                                customerchange_map.put("customer_id", customerchange.getCustomer_id());
                                customerchange_map.put("customer_code", customerchange.getCustomer_code());
                                customerchange_map.put("change_type", customerchange.getChange_type());
                                customerchange_map.put("increment_point", getDoubleValue(customerchange.getIncrement_point()));
                                customerchange_map.put("increment_balance", getDoubleValue(customerchange.getIncrement_balance()));
                                customerchange_map.put("remark", customerchange.getRemark());
                                customerchange_map.put("flag", customerchange.getFlag());
                                customerchange_map.put("create_date", customerchange.getCreate_date());
                                customerchange_map.put("update_date", customerchange.getUpdate_date());
                                // 把当前uploadflag重置为1
                                customerchange.setUpload_flag(1);
                                customerchanges_list.add(customerchange_map);

                            }
                            datalist.put("customerchanges", customerchanges_list);


                            //上传交接班信息（shiftrecords）
                            final List<SHIFTRECORDS> shiftrecords = App.getInstance().getDaoSession().getSHIFTRECORDSDao().queryBuilder().where(SHIFTRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id), SHIFTRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SHIFTRECORDSDao.Properties.Upload_flag.eq(0)).list();
                            List<Map<String, Object>> shiftrecords_list = new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < shiftrecords.size(); i++) {
                                SHIFTRECORDS shiftrecord = shiftrecords.get(i);
                                Map<String, Object> shiftrecord_map = new LinkedHashMap<String, Object>();
                                shiftrecord_map.put("id", shiftrecord.getId());
                                shiftrecord_map.put("company_id", shiftrecord.getCompany_id());
                                shiftrecord_map.put("outlet_id", shiftrecord.getOutlet_id());
                                shiftrecord_map.put("shift_no", shiftrecord.getShift_no());
                                shiftrecord_map.put("start_time", shiftrecord.getStart_time());
                                shiftrecord_map.put("end_time", shiftrecord.getEnd_time());
                                shiftrecord_map.put("user_id", shiftrecord.getUser_id());
                                shiftrecord_map.put("username", shiftrecord.getUsername());
                                shiftrecord_map.put("name", shiftrecord.getName());
                                shiftrecord_map.put("total_cash", getDoubleValue(shiftrecord.getTotal_cash()));
                                shiftrecord_map.put("sale_amount", getDoubleValue(shiftrecord.getSale_amount()));
                                shiftrecord_map.put("sell_pay_record", shiftrecord.getSell_pay_record());
                                shiftrecord_map.put("deposit_amount", getDoubleValue(shiftrecord.getDeposit_amount()));
                                shiftrecord_map.put("gift_amount", getDoubleValue(shiftrecord.getGift_amount()));
                                shiftrecord_map.put("deposit_pay_record", shiftrecord.getDeposit_pay_record());
                                shiftrecord_map.put("create_date", shiftrecord.getCreate_date());
                                shiftrecord_map.put("roe_cash", getDoubleValue(shiftrecord.getRoe_cash()));
                                shiftrecord_map.put("pretty_cash", getDoubleValue(shiftrecord.getPretty_cash()));
                                shiftrecord.setUpload_flag(1);
                                shiftrecords_list.add(shiftrecord_map);
                            }
                            datalist.put("shiftrecords", shiftrecords_list);
                            // The payload is serialized and written to the file log under the same
                            // name prefix as the plain upload.
                            final String datastring = GsonUtils.toJsonString(datalist);
                            LogUtil.e("xdroid",datastring);

                            LogUtils.file("upload"+TimeUtils.date2SALEORDERSString(new Date()),datastring);

                            params.put("data", datastring);

                            // No try block surrounds this chain, so an exception while building
                            // it, such as a ClassCastException from a non-XActivity context,
                            // propagates out of subscribe to the empty onError below, skips the
                            // emission, and does not re-enable the view.
                            Api.getSyncService().uploadSellInfo(params)
                                    .compose(XApi.<BaseModel>getApiTransformer())
                                    .compose(XApi.<BaseModel>getScheduler())
                                    .compose(((XActivity) context).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribe(new ApiSubscriber<BaseModel>() {
                                        @Override
                                        protected void onFail(NetError error) {
                                            ToastUtils.showToastShort(R.string.neterror);
                                            // Re-enabling the view after a network error lets it
                                            // be pressed again; the rows and the queue entry
                                            // remain as they were, so a new call resets the queue
                                            // and selects the same rows.
                                            v.setEnabled(true);
                                        }

                                        @Override
                                        public void onNext(BaseModel model) {
                                            // Only code 200 leads to the save and the logout; any
                                            // other code only re-enables the view.
                                            if (model.getCode()==200) {
                                                App.getInstance().getDaoSession().runInTx(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        for (int i = 0; i < saleorders.size(); i++) {
                                                            App.getInstance().getDaoSession().getSALEORDERSDao().save(saleorders.get(i));
                                                        }
                                                        for (int i = 0; i < saleorderitems.size(); i++) {
                                                            App.getInstance().getDaoSession().getSALEORDERITEMSDao().save(saleorderitems.get(i));
                                                        }
                                                        for (int i = 0; i < payrecords.size(); i++) {
                                                            App.getInstance().getDaoSession().getPAYRECORDSDao().save(payrecords.get(i));
                                                        }
                                                        for (int i = 0; i < customerchanges.size(); i++) {
                                                            App.getInstance().getDaoSession().getCUSTOMERCHANGESDao().save(customerchanges.get(i));
                                                        }
                                                        for (int i = 0; i < shiftrecords.size(); i++) {
                                                            App.getInstance().getDaoSession().getSHIFTRECORDSDao().save(shiftrecords.get(i));
                                                        }

                                                        // 数据库操作完才 在 队列中删除任务
                                                        if (App.getInstance().getUploadtimelist().size() != 0) {
                                                            // Head removed inside the transaction, after all
                                                            // saves; this ends this thread's polling loop at its
                                                            // next empty-queue check.
                                                            App.getInstance().getUploadtimelist().remove(0);
                                                        }

                                                        booleans.set(0, true);

                                                        // Queues the logout step to the main thread from
                                                        // inside the transaction runnable, after the saves
                                                        // have been issued.
                                                        Observable.create(new ObservableOnSubscribe<Object>() {
                                                            @Override
                                                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                                                e.onNext(true);
                                                            }
                                                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                                                            @Override
                                                            public void onSubscribe(Disposable d) {

                                                            }

                                                            @Override
                                                            public void onNext(Object o) {

                                                                // 上传完成后退出登录
                                                                Map<String, Object> params1 = new HashMap<String, Object>();
                                                                // Logout sends the same session token that the
                                                                // upload request used.
                                                                params1.put("token", App.getInstance().getLoginModel().getData().getToken());
                                                                // The logout request is bound to MainActivity's
                                                                // DESTROY event through its static instance rather
                                                                // than to the calling context, so it is dropped if
                                                                // MainActivity is destroyed before the answer
                                                                // arrives.
                                                                Api.getUserService().logout(params1)
                                                                        .compose(XApi.<LogoutModel>getApiTransformer())
                                                                        .compose(XApi.<LogoutModel>getScheduler())
                                                                        .compose(MainActivity.getInstance().<LogoutModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                                        .subscribe(new ApiSubscriber<LogoutModel>() {
                                                                            @Override
                                                                            protected void onFail(NetError error) {
                                                                                ToastUtils.showToastShort(R.string.neterror);
                                                                                v.setEnabled(true);
                                                                            }

                                                                            @Override
                                                                            public void onNext(LogoutModel model) {
                                                                                // On a successful logout the screens are torn down
                                                                                // in order: progress dialog dismissed,
                                                                                // MainActivity.ifenter cleared, settings closed, the
                                                                                // hosting activity finished, the login screen
                                                                                // started, MainActivity finished, then the success
                                                                                // toast.
                                                                                if (model.getCode()==200) {
                                                                                    ProgressDialogUtils.dismissProgressDialog();
                                                                                    MainActivity.ifenter = false;
                                                                                    App.getInstance().getSettings_close();
                                                                                    dialog.finish();
                                                                                    Intent intent = new Intent(context, Login_UserActivity.class);
                                                                                    // The main-shop flag from the settings model and the
                                                                                    // current outlet id are stored in Hawk under fixed
                                                                                    // keys before leaving, so they stay in persistent
                                                                                    // storage after the session ends.
                                                                                    Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
                                                                                    Hawk.put("HAWK_KEY_OUTLETID", SettingsConstants.outlet_id);
                                                                                    context.startActivity(intent);
                                                                                    MainActivity.getInstance().finish();
                                                                                    ToastUtils.showToastShort(R.string.shiftsuccessfully);
                                                                                } else {
                                                                                    // A non-200 logout answer keeps the current screen
                                                                                    // and only re-enables the view; the uploaded rows
                                                                                    // are already marked by then.
                                                                                    v.setEnabled(true);
                                                                                }
                                                                            }
                                                                        });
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
                                            }else {
                                                // Non-200 upload answer: rows stay at upload_flag 0
                                                // and the queue entry stays, so the view is
                                                // re-enabled for another attempt.
                                                v.setEnabled(true);
                                            }
                                        }
                                    });

                            // One emission to the outer observer, whose callbacks are empty.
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
                                public void onNext(Object o) {


                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                    // Exact end-of-pass check, as in the other entry points; a queue replaced or
                    // emptied by another call during this pass also stops this thread here.
                    if (App.getInstance().getUploadtimelist().size()!=0&&App.getInstance().getUploadtimelist().get(0)!=startTime||App.getInstance().getUploadtimelist().size()==0){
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
}
