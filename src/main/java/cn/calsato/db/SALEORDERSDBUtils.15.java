package cn.calsato.db;
import android.text.TextUtils;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.net.Api;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.net.model.Item;
import cn.calsato.net.model.MgetRefundOrdersModel;
import cn.calsato.net.model.ORefundOrder;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.TakeoutfoodDetailPopupwindow;

import com.alibaba.fastjson.JSONObject;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Data access for SALEORDERS rows. Refund records for Eleme orders are stored with order_type 1
 * and linked to their source sale through related_no.
 */
public class SALEORDERSDBUtils {
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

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
}
