package cn.calsato.db;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.conndevices.PrintFoodLabelUtils;
import cn.calsato.conndevices.PrintKitchenUtils;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SelfOrderActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.PrinterUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.variables.DesknoVars;
import cn.calsato.variables.PrintVars;
import cn.calsato.widget.dialog.RemarkDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SALEORDERSDBUtils {
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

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
                                            // GONE. If the toggle is checked but INVISIBLE,
                                            // neither this block nor the next one prints a
                                            // receipt.
                                            if (RemarkDialog.s_printreceiptekitchenaftersettle == null
                                                    || !RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() ||
                                                    RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.GONE) {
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
                                            if (RemarkDialog.s_printreceiptekitchenaftersettle != null &&
                                                    RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() &&
                                                    RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.VISIBLE
                                                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {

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
                                        if(!s_ifprint.isChecked() && RemarkDialog.s_printreceiptekitchenaftersettle!=null &&
                                                RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() &&
                                                RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.VISIBLE
                                                && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")){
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
                                            if (RemarkDialog.s_printreceiptekitchenaftersettle == null
                                                    || !RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() ||
                                                    RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.GONE) {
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

                                            if (RemarkDialog.s_printreceiptekitchenaftersettle != null &&
                                                    RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() &&
                                                    RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.VISIBLE
                                                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {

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
                                        if(!s_ifprint.isChecked() && RemarkDialog.s_printreceiptekitchenaftersettle!=null &&
                                                RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() &&
                                                RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.VISIBLE
                                                && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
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
                                        if (RemarkDialog.s_printreceiptekitchenaftersettle == null
                                                || !RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() ||
                                                RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.GONE) {
                                            MainActivity.getInstance().setRetrytimes(5,false);
                                            MainActivity.getInstance().printTicket(so
                                                    , lsoi
                                                    , App.getInstance().getCustomer()
                                                    , null
                                                    , null
                                                    , round_amount_when_takeout_and_hall_on_payment
                                                    , false);
                                        }

                                        if (RemarkDialog.s_printreceiptekitchenaftersettle != null &&
                                                RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() &&
                                                RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.VISIBLE
                                                && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {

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
                                    if(!s_ifprint.isChecked() && RemarkDialog.s_printreceiptekitchenaftersettle!=null &&
                                            RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() &&
                                            RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.VISIBLE
                                            && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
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
}
