package cn.calsato.db;

import android.content.Context;
import android.widget.EditText;
import android.widget.Switch;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.mvp.XActivityOptimization;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.RefundbysaleordernoEditBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.event.RefreshCustomerEvent;
import cn.calsato.event.RefreshEmployeeEvent;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.RefundActivity;
import cn.calsato.ui.activity.RefundQueryFromCustomerActivity;
import cn.calsato.ui.activity.RefundQueryFromMainActivity;
import cn.calsato.ui.activity.RefundQueryFromSaleHistoryActivity;
import cn.calsato.ui.activity.SaleHistoryActivity;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.fragment.RefundBySaleordernoFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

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
 * 销售单的增删改查表的工具类，数据库相关
 */

public class SALEORDERSDBUtils {

    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();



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
                }).observeOn(AndroidSchedulers.mainThread())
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
                                        xActivity.setResult(1005);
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

}
