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

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SALEORDERSDBUtils {
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();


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
                            // does not exist, is unchecked, or is GONE. When that switch is on and
                            // visible, the receipt is printed by the block below instead, so it is
                            // not printed twice.
                            if (RemarkDialog.s_printreceiptekitchenaftersettle==null||RemarkDialog.s_printreceiptekitchenaftersettle!=null&&!RemarkDialog.s_printreceiptekitchenaftersettle.isChecked()||RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.GONE)
                            {
                                //一键结算打印小票
                                MainActivity.getInstance().setRetrytimes(5,false);
                                MainActivity.getInstance().printTicket(saleorders.get(0),saleorderitems,App.getInstance().getCustomer(),null,null,discountprice,false);
                            }


                            // The kitchen-after-settle path requires the switch to exist, be
                            // checked and visible, and the industry setting to equal "1003". If
                            // the switch is on but the industry differs, neither this block nor
                            // the one above prints a receipt.
                            if (RemarkDialog.s_printreceiptekitchenaftersettle!=null&&RemarkDialog.s_printreceiptekitchenaftersettle.isChecked()&&RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()== View.VISIBLE&&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003"))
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
                            if (RemarkDialog.s_printreceiptekitchenaftersettle!=null&&RemarkDialog.s_printreceiptekitchenaftersettle.isChecked()&&RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.VISIBLE&&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003"))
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
                                if (RemarkDialog.s_printreceiptekitchenaftersettle==null||RemarkDialog.s_printreceiptekitchenaftersettle!=null&&!RemarkDialog.s_printreceiptekitchenaftersettle.isChecked()||RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.GONE)
                                {
                                    //一键结算打印小票
                                    MainActivity.getInstance().setRetrytimes(5,false);
                                    // The customer is looked up by the order's customer code, not
                                    // taken from the app's current customer as in the unpaid
                                    // branch.
                                    MainActivity.getInstance().printTicketrefund(curorder,curorder.getSaleorderitems(), CUSTOMERSDBUtils.getInstance().getCustomerSync(curorder.getCustomer_code()),eiditems,paymentAdapter,discountprice,false);
                                }


                                if (RemarkDialog.s_printreceiptekitchenaftersettle!=null&&RemarkDialog.s_printreceiptekitchenaftersettle.isChecked()&&RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()== View.VISIBLE&&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003"))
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
                                if (RemarkDialog.s_printreceiptekitchenaftersettle!=null&&RemarkDialog.s_printreceiptekitchenaftersettle.isChecked()&&RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.VISIBLE&&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003"))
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
                                if (RemarkDialog.s_printreceiptekitchenaftersettle==null||RemarkDialog.s_printreceiptekitchenaftersettle!=null&&!RemarkDialog.s_printreceiptekitchenaftersettle.isChecked()||RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.GONE)
                                {
                                    //一键结算打印小票
                                    MainActivity.getInstance().setRetrytimes(5,false);
                                    MainActivity.getInstance().printTicket(curorder,curorder.getSaleorderitems(), CUSTOMERSDBUtils.getInstance().getCustomerSync(curorder.getCustomer_code()),eiditems,paymentAdapter,discountprice,false);
                                }


                                if (RemarkDialog.s_printreceiptekitchenaftersettle!=null&&RemarkDialog.s_printreceiptekitchenaftersettle.isChecked()&&RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()== View.VISIBLE&&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003"))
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
                                if (RemarkDialog.s_printreceiptekitchenaftersettle!=null&&RemarkDialog.s_printreceiptekitchenaftersettle.isChecked()&&RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility()==View.VISIBLE&&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003"))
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
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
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

}
