package cn.calsato.conndevices;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.ConvertUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import com.gprinter.command.EscCommand;
import java.util.Date;
import java.util.List;

/**
 * Fills receipt and kitchen-ticket templates: each template line goes through print(), which swaps
 * one placeholder for live order, customer, shift or settings data and appends the result to an
 * EscCommand. The case labels are matched exactly, including brackets and suffix letters, so a
 * template typo silently lands in default and prints nothing.
 */
public class EscCommandsUtils_PrintKitchen {
    private SALEORDERS saleorderbean;
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems;
    private List<SALEORDERITEMS> saleorderitems_origin;
    private CUSTOMERS customer;

    /**
     * Set to false by any placeholder that has nothing to show (no customer, no such payment,
     * empty header or footer, no logo). Nothing in this class sets it back to true, so whoever
     * reads it must reset it before each line.
     */
    private boolean ifn = true;
    /**
     * Scratch value shared by every case: the number of spaces needed to push a value to the right
     * edge. Negative means the line is already too wide, and the padding loops then run zero
     * times.
     */
    private int spacenumber;
    /**
     * Line width in the units PrintStringUtils.getStringlength counts. At 0 every padding loop is
     * skipped, {{分割线}} prints nothing and name truncation gets negative limits, so it must be set
     * before print() runs.
     */
    private int charnumbers = 0;

    private PaymentAdapter paymentAdapter;
    private RefundPaymentAdapter paymentAdapterrefund;
    /**
     * Read by index in parallel with the adapter's checked records: editTexts[i] holds the amount
     * for getCheckedrecords().get(i). Both must be the same length, and each field must hold text
     * Double.valueOf can parse, or the combined-pay branches throw.
     */
    private EditText[] editTexts;
    private String save;
    private String refundamount;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    private List<PRODUCTS> products;

    // Replaces one template placeholder in the line with its value and adds it to the ESC command
    private void print(EscCommand esc, String printvalue, String tmp, int countbitmap) {
        switch (tmp) {
            case "{{单号}}":
                String sale_order_no=saleorder_origin.getSale_order_no();
                // Measuring the whole replaced line, not just the value, makes the label text
                // count toward the width, so the value ends flush with the right edge.
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,sale_order_no));
                for(int k=0;k<spacenumber;k++){
                    sale_order_no=" "+sale_order_no;
                }
                esc.addText(printvalue.replace(tmp, sale_order_no));
                break;
            case "{{流水号}}":
                // Printed only when the order has a sequence and the seq_enabled setting is
                // exactly "1". Otherwise nothing is added and ifn is left as it was.
                if (!TextUtils.isEmpty(saleorderbean.getSequence())&& App.getInstance().getGetSettingModel().getData().getSeq_enabled().equals("1")) {
                // Removes the literal text "null", which appears when a null part was joined into
                // the sequence string.
                String sequence=saleorderbean.getSequence().replace("null","");
                esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                // Switches to the large emphasised mode for the sequence number. The calls after
                // it restore FONTA, normal mode and left alignment; without them every later line
                // would print large and centred.
                esc.addSelectPrintModes(EscCommand.FONT.FONTB,
                        EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                        EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                esc.addText(printvalue.replace(tmp, sequence));
                esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                        EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                        EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
            }
                break;
            case "{{交易时间}}":
                String sale_date=saleorder_origin.getSale_date();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,sale_date));
                for(int k=0;k<spacenumber;k++){
                    sale_date=" "+sale_date;
                }
                esc.addText(printvalue.replace(tmp, sale_date));
                break;
            case "{{品名}}":
                // For industries "1001" and "1002" the name is followed by the custom props. When
                // too wide, only the name is shortened and the props are kept whole. For example,
                // with charnumbers 32 and props 6 wide, the name is cut to 32-6-3 = 23.
                if(App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001")||App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")){
                    String productname=(TextUtils.isEmpty(saleorderitems_origin.get(countbitmap).getProduct_name())?"":saleorderitems_origin.get(countbitmap).getProduct_name())+" "+(TextUtils.isEmpty(saleorderitems_origin.get(countbitmap).getCust_props()) ? "" : saleorderitems_origin.get(countbitmap).getCust_props());
                    if(PrintStringUtils.getStringlength(productname)>charnumbers){
                        int length=PrintStringUtils.getStringlength(TextUtils.isEmpty(saleorderitems_origin.get(countbitmap).getCust_props()) ? "" : saleorderitems_origin.get(countbitmap).getCust_props());
                        productname=PrintStringUtils.subTextString(TextUtils.isEmpty(saleorderitems_origin.get(countbitmap).getProduct_name()) ? "" : saleorderitems_origin.get(countbitmap).getProduct_name(),charnumbers-length-3)+" "+(TextUtils.isEmpty(saleorderitems_origin.get(countbitmap).getCust_props()) ? "" : saleorderitems_origin.get(countbitmap).getCust_props());
                    }
                    esc.addText(printvalue.replace(tmp,productname));
                }else {
                    // The ternary binds to the whole concatenation: an empty name prints "" with
                    // no unit, and "(unit)" is added only when have_cust_prop is 1.
                    String productname2=TextUtils.isEmpty(saleorderitems_origin.get(countbitmap).getProduct_name()) ? "" : saleorderitems_origin.get(countbitmap).getProduct_name() + ((saleorderitems_origin.get(countbitmap).getHave_cust_prop()!=null && saleorderitems_origin.get(countbitmap).getHave_cust_prop().intValue() == 1) ? ("(" + saleorderitems_origin.get(countbitmap).getUnit() + ")") : "");
                    if(PrintStringUtils.getStringlength(productname2)>charnumbers){
                        // Over-wide names are cut to charnumbers-2. This case never pads, so the
                        // name stays left-aligned.
                        productname2=PrintStringUtils.subTextString(TextUtils.isEmpty(saleorderitems_origin.get(countbitmap).getProduct_name()) ? "" : saleorderitems_origin.get(countbitmap).getProduct_name() + ((saleorderitems_origin.get(countbitmap).getHave_cust_prop()!=null && saleorderitems_origin.get(countbitmap).getHave_cust_prop().intValue() == 1) ? ("(" + saleorderitems_origin.get(countbitmap).getUnit() + ")") : ""),charnumbers-2);
                    }
                    esc.addText(printvalue.replace(tmp,productname2));
                }
                break;
            case "{{口味k}}":
                // Reads from saleorderitems, not saleorderitems_origin, so countbitmap must be
                // valid for both lists when templates mix these placeholders. The remark goes on
                // its own line, and the remark can print even when there are no tastes.
                if (!TextUtils.isEmpty(saleorderitems.get(countbitmap).getTastes()))
                    esc.addText(printvalue.replace(tmp, saleorderitems.get(countbitmap).getTastes()));
                if (!TextUtils.isEmpty(saleorderitems.get(countbitmap).getRemark()))
                    esc.addText("\n" + saleorderitems.get(countbitmap).getRemark());
                break;
            case "{{原价}}":
                String printer_rcp = App.getInstance().getPrinter_rcp().isShow_currency_symbol() ? App.getInstance().getPrinter_rcp().getCurrency_symbol() : "";
                double totalprice=0.0;
                // Pre-discount total is the sum of price times qty over every original item, and
                // countbitmap is ignored. For example, 2×3.50 + 1×4.00 gives 11.00. Non-numeric
                // price or qty strings throw here.
                for(int i = 0; i< saleorderitems_origin.size(); i++){
                    totalprice=totalprice+Double.valueOf(saleorderitems_origin.get(i).getPrice())* Double.valueOf(saleorderitems_origin.get(i).getQty());
                }
                printer_rcp = printer_rcp + NumberUtils.round2half_up(totalprice);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,printer_rcp));
                for(int k=0;k<spacenumber;k++){
                    printer_rcp=" "+printer_rcp;
                }
                esc.addText(printvalue.replace(tmp, printer_rcp));
                break;
            case "{{优惠金额}}":
                String printersave = App.getInstance().getPrinter_rcp().isShow_currency_symbol() ? App.getInstance().getPrinter_rcp().getCurrency_symbol() : "";
                printersave = printersave+ NumberUtils.round2half_up(save);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,printersave));
                for(int k=0;k<spacenumber;k++){
                    printersave=" "+printersave;
                }
                esc.addText(printvalue.replace(tmp, printersave));
                break;
            case "{{现金}}":
                // Combined-pay rule shared by the payment placeholders: only checked methods whose
                // entered amount is above zero count, and if a method appears twice the last match
                // wins. Unlike card, coupon and the others, cash always shows the order's pay
                // amount, not the entered amount.
                String receivemoney="0";
                boolean ifreceivemoney=false;
                if(paymentAdapter!=null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("CASH")) {
                            receivemoney = NumberUtils.round2half_up(saleorder_origin.getPay());
                            ifreceivemoney = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            // Comparing doubleToLongBits values works as a sign test here: bit
                            // patterns of positive doubles sort like the numbers, and every
                            // negative value, including -0.0, has a negative pattern. So ">
                            // bits(0)" means strictly positive.
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("CASH")) {
                                    receivemoney = NumberUtils.round2half_up(saleorder_origin.getPay());
                                    ifreceivemoney = true;
                                }
                            }
                        }
                    }
                }else if(paymentAdapterrefund!=null) {
                    if (!paymentAdapterrefund.isIfcombinepay()) {
                        if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("CASH")) {
                            receivemoney = NumberUtils.round2half_up(saleorder_origin.getPay());
                            ifreceivemoney = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                            // This cash refund test is the opposite of the card, coupon, balance,
                            // Alipay and WeChat refund loops, which only accept amounts above
                            // zero.
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) < Double.doubleToLongBits(0)) {
                                if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("CASH")) {
                                    receivemoney = NumberUtils.round2half_up(saleorder_origin.getPay());
                                    ifreceivemoney = true;
                                }
                            }
                        }
                    }
                }

                // Nothing is printed when the order wasn't paid this way. Setting ifn to false
                // lets the caller drop the empty line.
                if(ifreceivemoney){
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,receivemoney));
                    for(int k=0;k<spacenumber;k++){
                        receivemoney=" "+receivemoney;
                    }
                    esc.addText(printvalue.replace(tmp, receivemoney));
                }else {
                    ifn=false;
                }
                break;
            case "{{刷卡}}":
                String cardvave="0";
                boolean ifcard=false;
                if(paymentAdapter!=null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("CARD")) {
                            cardvave = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifcard = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("CARD")) {
                                    cardvave = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifcard = true;
                                }
                            }
                        }
                    }
                }else if(paymentAdapterrefund!=null) {
                    if (!paymentAdapterrefund.isIfcombinepay()) {
                        if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("CARD")) {
                            cardvave = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifcard = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("CARD")) {
                                    cardvave = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifcard = true;
                                }
                            }
                        }
                    }
                }

                // paymentAdapter being null means this is a refund print, so a positive amount is
                // turned negative. For example, "25.00" prints as its contrary number. Amounts
                // already at zero or below are left unchanged.
                if(paymentAdapter == null){
                    if(Double.doubleToLongBits(Double.valueOf(cardvave)) > Double.doubleToLongBits(0)){
                        cardvave=NumberUtils.getContraryNumber(cardvave);
                    }
                }

                if(ifcard){
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,cardvave));
                    for(int k=0;k<spacenumber;k++){
                        cardvave=" "+cardvave;
                    }
                    esc.addText(printvalue.replace(tmp,cardvave));
                }else {
                    ifn=false;
                }
                break;
            case "{{收现}}":
                String receivecash = App.getInstance().getPrinter_rcp().isShow_currency_symbol() ? App.getInstance().getPrinter_rcp().getCurrency_symbol() : "";
                receivecash = receivecash + NumberUtils.round2half_up(saleorder_origin.getPay());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,receivecash));
                for(int k=0;k<spacenumber;k++){
                    receivecash=" "+receivecash;
                }
                esc.addText(printvalue.replace(tmp, receivecash));
                break;
            case "{{找零}}":
                String returnchange = App.getInstance().getPrinter_rcp().isShow_currency_symbol() ? App.getInstance().getPrinter_rcp().getCurrency_symbol() : "";
                returnchange = returnchange + NumberUtils.round2half_up(saleorder_origin.getChangex());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,returnchange));
                for(int k=0;k<spacenumber;k++){
                    returnchange=" "+returnchange;
                }
                esc.addText(printvalue.replace(tmp, returnchange));
                break;
            case "{{券}}":
                String ticket="0";
                boolean ifticket=false;
                if(paymentAdapter!=null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("COUPON")) {
                            ticket = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifticket = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("COUPON")) {
                                    ticket = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifticket = true;
                                }
                            }
                        }
                    }
                }else if(paymentAdapterrefund!=null){
                    if (!paymentAdapterrefund.isIfcombinepay()) {
                        if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("COUPON")) {
                            ticket = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifticket = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("COUPON")) {
                                    ticket = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifticket = true;
                                }
                            }
                        }
                    }
                }

                if(paymentAdapter == null){
                    if(Double.doubleToLongBits(Double.valueOf(ticket)) > Double.doubleToLongBits(0)){
                        ticket=NumberUtils.getContraryNumber(ticket);
                    }
                }

                if(ifticket){
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,ticket));
                    for(int k=0;k<spacenumber;k++){
                        ticket=" "+ticket;
                    }
                    esc.addText(printvalue.replace(tmp,ticket));
                }else {
                    ifn=false;
                }
                break;
            case "{{储值卡}}":
                String storedvalue="0";
                boolean ifstored=false;
                if(paymentAdapter!=null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("BALANCE")) {
                            storedvalue = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifstored = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("BALANCE")) {
                                    storedvalue = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifstored = true;
                                }
                            }
                        }
                    }
                }else if(paymentAdapterrefund!=null){
                    if (!paymentAdapterrefund.isIfcombinepay()) {
                        if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("BALANCE")) {
                            storedvalue = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifstored = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("BALANCE")) {
                                    storedvalue = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifstored = true;
                                }
                            }
                        }
                    }
                }

                if(paymentAdapter == null){
                    if(Double.doubleToLongBits(Double.valueOf(storedvalue)) > Double.doubleToLongBits(0)){
                        storedvalue=NumberUtils.getContraryNumber(storedvalue);
                    }
                }

                if(ifstored){
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,storedvalue));
                    for(int k=0;k<spacenumber;k++){
                        storedvalue=" "+storedvalue;
                    }
                    esc.addText(printvalue.replace(tmp,storedvalue));
                }else {
                    ifn=false;
                }
                break;
            case "{{支付宝}}":
                String alipay="0";
                boolean ifalipay=false;
                if(paymentAdapter!=null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        // Alipay and WeChat match with contains rather than equals, so any payment
                        // code that includes the word counts.
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("ALIPAY")) {
                            alipay = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifalipay = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("ALIPAY")) {
                                    alipay = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifalipay = true;
                                }
                            }
                        }
                    }
                }else if(paymentAdapterrefund!=null) {
                    if (!paymentAdapterrefund.isIfcombinepay()) {
                        if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).contains("ALIPAY")) {
                            alipay = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifalipay = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).contains("ALIPAY")) {
                                    alipay = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifalipay = true;
                                }
                            }
                        }
                    }
                }

                if(paymentAdapter == null){
                    if(Double.doubleToLongBits(Double.valueOf(alipay)) > Double.doubleToLongBits(0)){
                        alipay=NumberUtils.getContraryNumber(alipay);
                    }
                }

                if(ifalipay){
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,alipay));
                    for(int k=0;k<spacenumber;k++){
                        alipay=" "+alipay;
                    }
                    esc.addText(printvalue.replace(tmp,alipay));
                }else {
                    ifn=false;
                }
                break;
            case "{{微信支付}}":
                String weixin="0";
                boolean ifweixin=false;
                if(paymentAdapter!=null) {
                    if (!paymentAdapter.isIfcombinepay()) {
                        if (paymentAdapter.getList().get(paymentAdapter.getSelected()).contains("WEIXIN")) {
                            weixin = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifweixin = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).contains("WEIXIN")) {
                                    weixin = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifweixin = true;
                                }
                            }
                        }
                    }
                }else if(paymentAdapterrefund!=null) {
                    if (!paymentAdapterrefund.isIfcombinepay()) {
                        if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).contains("WEIXIN")) {
                            weixin = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            ifweixin = true;
                        }
                    } else {
                        for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                            if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).contains("WEIXIN")) {
                                    weixin = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    ifweixin = true;
                                }
                            }
                        }
                    }
                }

                if(paymentAdapter == null){
                    if(Double.doubleToLongBits(Double.valueOf(weixin)) > Double.doubleToLongBits(0)){
                        weixin=NumberUtils.getContraryNumber(weixin);
                    }
                }

                if(ifweixin){
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,weixin));
                    for(int k=0;k<spacenumber;k++){
                        weixin=" "+weixin;
                    }
                    esc.addText(printvalue.replace(tmp,weixin));
                }else {
                    ifn=false;
                }
                break;
            case "{{合计金额}}":
                String allprice = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,allprice));
                for(int k=0;k<spacenumber;k++){
                    allprice=" "+allprice;
                }
                esc.addText(printvalue.replace(tmp, allprice));
                break;
            case "{{会员名}}":
                if(customer!=null){
                    String customername=customer.getCustomer_name()==null?"":customer.getCustomer_name();;
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customername));
                    for(int k=0;k<spacenumber;k++){
                        customername=" "+customername;
                    }
                    esc.addText(printvalue.replace(tmp, customername));
                }else{
                    ifn=false;
                }
                break;
            case "{{会员号}}":
                if(customer!=null){
                    String customercode=customer.getCustomer_code()==null?"":customer.getCustomer_code();
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customercode));
                    for(int k=0;k<spacenumber;k++){
                        customercode=" "+customercode;
                    }
                    esc.addText(printvalue.replace(tmp, customercode));
                }else{
                    ifn=false;
                }
                break;
            case "{{本次积分}}":
                if(customer!=null){
                    // Points are shown only for a sale. In refund mode (no sale adapter) the fixed
                    // text "0.000" is printed instead.
                    String customerscorelast=paymentAdapter!=null?NumberUtils.round3half_up(Double.valueOf(saleorder_origin.getTotal_points())):"0.000";
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerscorelast));
                    for(int k=0;k<spacenumber;k++){
                        customerscorelast=" "+customerscorelast;
                    }
                    esc.addText(printvalue.replace(tmp, customerscorelast));
                }else{
                    ifn=false;
                }
                break;
            case "{{本次扣款}}":
                if(customer!=null){
                    // Stays "0.00" unless the balance was used. When neither adapter is set, the
                    // raw total_amount string is printed without rounding.
                    String customeramount="0.00";
                    if(paymentAdapter!=null) {
                        if (!paymentAdapter.isIfcombinepay()) {
                            if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("BALANCE")) {
                                customeramount = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            }
                        } else {
                            for (int i = 0; i < paymentAdapter.getCheckedrecords().size(); i++) {
                                if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                    if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("BALANCE")) {
                                        customeramount = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    }
                                }
                            }
                        }
                    }else if(paymentAdapterrefund!=null) {
                        if (!paymentAdapterrefund.isIfcombinepay()) {
                            if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("BALANCE")) {
                                customeramount = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            }
                        } else {
                            for (int i = 0; i < paymentAdapterrefund.getCheckedrecords().size(); i++) {
                                if (Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString())) > Double.doubleToLongBits(0)) {
                                    if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("BALANCE")) {
                                        customeramount = NumberUtils.round2half_up(editTexts[i].getText().toString());
                                    }
                                }
                            }
                        }
                    }else {
                        customeramount=saleorder_origin.getTotal_amount();
                    }

                    spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customeramount));
                    for(int k=0;k<spacenumber;k++){
                        customeramount=" "+customeramount;
                    }
                    esc.addText(printvalue.replace(tmp, customeramount));
                }else{
                    ifn=false;
                }
                break;
            case "{{付款方式}}":

                // Payment codes missing from the dictionary print as an empty value rather than
                // "null".
                String payment=DictionaryConstants.payment.get(saleorder_origin.getPayment());
                payment=payment==null?"":payment;

                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,payment));
                for(int k=0;k<spacenumber;k++){
                    payment=" "+payment;
                }
                esc.addText(printvalue.replace(tmp, payment));

                break;
            case "{{收银员}}":
                String operator=App.getInstance().getUser_2().getUsername();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,operator));
                for(int k=0;k<spacenumber;k++){
                    operator=" "+operator;
                }
                esc.addText(printvalue.replace(tmp, operator));
                break;

            // Prints charnumbers dashes as one full-width rule. The template text around the
            // placeholder is dropped.
            case "{{分割线}}":
                for(int k=0;k<charnumbers;k++){
                    esc.addText("-");
                }
                break;
            case "[[店铺名称]]":
                esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                // When the large outlet name is on, the name is printed large and then FONTA is
                // restored. Centring is always reset to LEFT afterwards, even when the name wasn't
                // printed large.
                if(App.getInstance().getPrinter_rcp().isBigOutletName()){
                    esc.addSelectPrintModes(EscCommand.FONT.FONTB,
                            EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                            EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                    esc.addText(printvalue.replace(tmp, App.getInstance().getPrinter_rcp().getOutlet_name()+"\n"));
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                            EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                            EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                }else{
                    esc.addText(printvalue.replace(tmp, App.getInstance().getPrinter_rcp().getOutlet_name()+"\n"));
                }
                esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                break;
            case "{{页脚}}":
                if(!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getFooter_text())){
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    esc.addText(printvalue.replace(tmp, App.getInstance().getPrinter_rcp().getFooter_text()+"\n"));
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                }else{
                    ifn=false;
                }
                break;
            case "{{页眉}}":
                if(!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getHeader_text())){
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    esc.addText(printvalue.replace(tmp, App.getInstance().getPrinter_rcp().getHeader_text()+"\n"));
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                }else{
                    ifn=false;
                }
                break;
            case "{{桌号}}":
                String desk_no;
                // In light-catering mode 1 the table number is left out entirely and ifn is not
                // changed.
                if(Api.lightcateringmode == 1){
                    break;
                }
                if(saleorder_origin.getDesk_no() == null){
                    desk_no = "";
                }else{
                    desk_no =  saleorder_origin.getDesk_no();
                }
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,desk_no));
                for(int k=0;k<spacenumber;k++){
                    desk_no=" "+desk_no;
                }
                esc.addText(printvalue.replace(tmp, desk_no));
                break;
            case "{{单号k}}":
                String numbering=saleorderbean.getSale_order_no();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,numbering));
                for(int k=0;k<spacenumber;k++){
                    numbering=" "+numbering;
                }
                esc.addText(printvalue.replace(tmp, numbering));
                break;
            case "{{桌号k}}":if(Api.lightcateringmode == 1){
                break;
            }
                String ordernumber;
                if(saleorderbean.getDesk_no() == null){
                    ordernumber = "";
                }else{
                    ordernumber =  saleorderbean.getDesk_no();
                }
                // spacenumber is computed here but not used: this line is printed large and
                // unpadded.
                spacenumber=charnumbers-(PrintStringUtils.getStringlength(printvalue.replace(tmp,ordernumber)));

                esc.addSelectPrintModes(EscCommand.FONT.FONTB,
                        EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                        EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                esc.addText(printvalue.replace(tmp, ordernumber));
                // In mode 3, the print number is shown on the next line, for dine-in only: no
                // Eleme id, order_type not 5, and dinnigStyle null or 1. It prints getPrintno()+1;
                // the stored counter itself is not changed here.
                if(Api.lightcateringmode == 3){
                    if(App.getInstance().getPrintno() != null){
                        if(TextUtils.isEmpty(saleorderbean.getEleme_id())){
                            if(saleorderbean.getOrder_type() != 5) {
                                if (saleorderbean.getDinnigStyle() == null || saleorderbean.getDinnigStyle() == 1) {
                                    esc.addText("\n"+String.format(cn.calsato.utils.StringUtils.getString(R.string.printnostring),(App.getInstance().getPrintno()+1)+""));
                                }
                            }
                        }
                    }
                }
                esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                        EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                        EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                break;
            case "{{下单时间k}}":
                String ordersaletime=saleorderbean.getSale_date();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,ordersaletime));
                for(int k=0;k<spacenumber;k++){
                    ordersaletime=" "+ordersaletime;
                }
                esc.addText(printvalue.replace(tmp, ordersaletime));
                break;
            case "{{就餐方式k}}":
                // An Eleme id takes priority and always prints takeout, then order_type 5 does. A
                // null dinnigStyle is treated as 1 (meal). Any other style prints nothing.
                if(!TextUtils.isEmpty(saleorderbean.getEleme_id())){
                    esc.addSelectPrintModes(EscCommand.FONT.FONTB,
                            EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                            EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                    esc.addText(printvalue.replace(tmp, StringUtils.getString(R.string.takeoutfood)));
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                            EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                            EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                }else {
                    if (saleorderbean.getOrder_type() == 5) {
                        esc.addSelectPrintModes(EscCommand.FONT.FONTB,
                                EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                                EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                        esc.addText(printvalue.replace(tmp, StringUtils.getString(R.string.takeoutfood)));
                        esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                    } else {
                        int dinnigstyle = saleorderbean.getDinnigStyle() == null ? 1 : saleorderbean.getDinnigStyle();
                        if (dinnigstyle == 1) {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTB,
                                    EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                                    EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addText(printvalue.replace(tmp, StringUtils.getString(R.string.meal)));
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                                    EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                                    EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                        } else if (dinnigstyle == 2) {
                            esc.addSelectPrintModes(EscCommand.FONT.FONTB,
                                    EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                                    EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                            esc.addText(printvalue.replace(tmp, StringUtils.getString(R.string.outercover)));
                            esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                                    EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                                    EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                        }
                    }
                }
                break;
            case "{{取件时间q}}":
                // These time placeholders use the current device time, not a time stored on an
                // order.
                String getitemstime=TimeUtils.date2SALEORDERSString(new Date());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,getitemstime));
                for(int k=0;k<spacenumber;k++){
                    getitemstime=" "+getitemstime;
                }
                esc.addText(printvalue.replace(tmp, getitemstime));
                break;
            case "{{操作人员q}}":
                String getitemstimeoperatorq=App.getInstance().getUser_2().getUsername();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,getitemstimeoperatorq));
                for(int k=0;k<spacenumber;k++){
                    getitemstimeoperatorq=" "+getitemstimeoperatorq;
                }
                esc.addText(printvalue.replace(tmp, getitemstimeoperatorq));
                break;
            case "{{品名q}}":
                String packname=pickuppartsproducts.get(countbitmap).getProduct_name();
                // Pickup and send names are truncated to charnumbers-2 when too wide, and
                // left-aligned.
                esc.addText(printvalue.replace(tmp, (PrintStringUtils.getStringlength(packname)>charnumbers?PrintStringUtils.subTextString(pickuppartsproducts.get(countbitmap).getProduct_name(),charnumbers-2):packname)));
                break;
            case "{{次卡名称}}":
                String time_card_name = selectedList.get(countbitmap).getTime_card_name();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,time_card_name));
                // When the line is too wide, the name is cut to charnumbers-11, which leaves room
                // for about 9 columns of label plus 2 spare. The padding loop then does nothing
                // because spacenumber is negative.
                if(spacenumber<0){
                    time_card_name = PrintStringUtils.subTextString(time_card_name,charnumbers - 9 -2);
                }
                for(int k=0;k<spacenumber;k++){
                    time_card_name=" "+time_card_name;
                }
                esc.addText(printvalue.replace(tmp, time_card_name));
                break;
            case "{{次卡商品}}":
                String bonus_product_name = selectedList.get(countbitmap).getProduct_name();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,bonus_product_name));
                if(spacenumber<0){
                    bonus_product_name = PrintStringUtils.subTextString(bonus_product_name,charnumbers - 9 -2);
                }
                for(int k=0;k<spacenumber;k++){
                    bonus_product_name=" "+bonus_product_name;
                }
                esc.addText(printvalue.replace(tmp, bonus_product_name));
                break;
            case "{{品名j}}":
                String packname2=products.get(countbitmap).getProduct_name();
                esc.addText(printvalue.replace(tmp, (PrintStringUtils.getStringlength(packname2)>charnumbers?PrintStringUtils.subTextString(products.get(countbitmap).getProduct_name(),charnumbers-2):packname2)));
                break;
            case "{{充值时间}}":
                String chargetime=TimeUtils.date2SALEORDERSString(new Date());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,chargetime));
                for(int k=0;k<spacenumber;k++){
                    chargetime=" "+chargetime;
                }
                esc.addText(printvalue.replace(tmp, chargetime));
                break;
            case "{{充值时间t}}":
                String chargetimeq=TimeUtils.date2SALEORDERSString(new Date());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,chargetimeq));
                for(int k=0;k<spacenumber;k++){
                    chargetimeq=" "+chargetimeq;
                }
                esc.addText(printvalue.replace(tmp, chargetimeq));
                break;
            case "{{兑换时间}}":
                String changetime=TimeUtils.date2SALEORDERSString(new Date());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,changetime));
                for(int k=0;k<spacenumber;k++){
                    changetime=" "+changetime;
                }
                esc.addText(printvalue.replace(tmp, changetime));
                break;
            case "{{寄件时间j}}":
                String sendbackttime=TimeUtils.date2SALEORDERSString(new Date());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,sendbackttime));
                for(int k=0;k<spacenumber;k++){
                    sendbackttime=" "+sendbackttime;
                }
                esc.addText(printvalue.replace(tmp, sendbackttime));
                break;
            case "{{条码}}":
                // A null barcode makes replace throw. No padding is applied.
                esc.addText(printvalue.replace(tmp,saleorderitems_origin.get(countbitmap).getBarcode()));
                break;
            case "{{图片一}}":
                if(!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getHeader_logo())){
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    // The logo is stored as Base64, decoded to a bitmap, reduced to black and
                    // white, then rasterised at 352 dots wide.
                    Bitmap bitmap = ConvertUtils.bytes2Bitmap(Base64.decode(App.getInstance().getPrinter_rcp().getHeader_logo(), Base64.DEFAULT));
                    Bitmap bitmap1= ImageFilter.binaryzation(bitmap);
                    esc.addRastBitImage(bitmap1, 352, 0);
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                }else{
                    ifn=false;
                }
                break;
            case "{{图片二}}":
                if(!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getQr_code())){
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    Bitmap bitmap = ConvertUtils.bytes2Bitmap(Base64.decode(App.getInstance().getPrinter_rcp().getQr_code(), Base64.DEFAULT));
                    Bitmap bitmap1= ImageFilter.binaryzation(bitmap);
                    esc.addRastBitImage(bitmap1, 352, 0);
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                }else{
                    ifn=false;
                }
                break;
            case "{{会员号q}}":
                // Unlike {{会员号}}, these q/t/j customer placeholders don't check for a missing
                // customer, so they must only appear in templates that are printed with a customer
                // set.
                String customerId=customer.getCustomer_code();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerId));
                for(int k=0;k<spacenumber;k++){
                    customerId=" "+customerId;
                }
                esc.addText(printvalue.replace(tmp, customerId));
                break;
            case "{{会员名q}}":
                String customername=customer.getCustomer_name();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customername));
                for(int k=0;k<spacenumber;k++){
                    customername=" "+customername;
                }
                esc.addText(printvalue.replace(tmp, customername));
                break;
            case "{{会员号t}}":
                String customerIdt=customer.getCustomer_code();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerIdt));
                for(int k=0;k<spacenumber;k++){
                    customerIdt=" "+customerIdt;
                }
                esc.addText(printvalue.replace(tmp, customerIdt));
                break;
            case "{{会员名t}}":
                String customernameq=customer.getCustomer_name();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customernameq));
                for(int k=0;k<spacenumber;k++){
                    customernameq=" "+customernameq;
                }
                esc.addText(printvalue.replace(tmp, customernameq));
                break;
            case "{{退款金额t}}":
                String customerrefund= NumberUtils.round2half_up(refundamount);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerrefund));
                for(int k=0;k<spacenumber;k++){
                    customerrefund=" "+customerrefund;
                }
                esc.addText(printvalue.replace(tmp, customerrefund));
                break;
            case "{{支付金额t}}":
                // Prints the refund amount with its sign flipped. For example, refundamount "-30"
                // prints 30.00.
                String customerpay= NumberUtils.round2half_up(NumberUtils.getContraryNumber(refundamount));
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerpay));
                for(int k=0;k<spacenumber;k++){
                    customerpay=" "+customerpay;
                }
                esc.addText(printvalue.replace(tmp, customerpay));
                break;
            case "{{支付前余额t}}":
                // Balance before payment is the current balance plus refundamount. For example,
                // balance 70 and refundamount 30 gives 100.00.
                String customerbeforepay= NumberUtils.round2half_up(CalculationUtils.add(Double.valueOf(customer.getTc_balance()),Double.valueOf(refundamount))).toString();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerbeforepay));
                for(int k=0;k<spacenumber;k++){
                    customerbeforepay=" "+customerbeforepay;
                }
                esc.addText(printvalue.replace(tmp, customerbeforepay));
                break;
            case "{{支付后余额t}}":
                String customerafterpay= NumberUtils.round2half_up(customer.getTc_balance());
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerafterpay));
                for(int k=0;k<spacenumber;k++){
                    customerafterpay=" "+customerafterpay;
                }
                esc.addText(printvalue.replace(tmp, customerafterpay));
                break;
            case "{{充值前积分t}}":
                // Before and after points print the same current value, since both read
                // customer.getPoint().
                String customerbeforerechargepoint= NumberUtils.round3half_up(Double.valueOf(customer.getPoint()));
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerbeforerechargepoint));
                for(int k=0;k<spacenumber;k++){
                    customerbeforerechargepoint=" "+customerbeforerechargepoint;
                }
                esc.addText(printvalue.replace(tmp, customerbeforerechargepoint));
                break;
            case "{{充值后积分t}}":
                String customerafterrechargepoint= NumberUtils.round3half_up(Double.valueOf(customer.getPoint()));
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerafterrechargepoint));
                for(int k=0;k<spacenumber;k++){
                    customerafterrechargepoint=" "+customerafterrechargepoint;
                }
                esc.addText(printvalue.replace(tmp, customerafterrechargepoint));
                break;
            case "{{操作人员j}}":
                String operatorj=App.getInstance().getUser_2().getUsername();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,operatorj));
                for(int k=0;k<spacenumber;k++){
                    operatorj=" "+operatorj;
                }
                esc.addText(printvalue.replace(tmp, operatorj));
                break;
            case "{{会员号j}}":
                String customerno=customer.getCustomer_code();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerno));
                for(int k=0;k<spacenumber;k++){
                    customerno=" "+customerno;
                }
                esc.addText(printvalue.replace(tmp, customerno));
                break;
            case "{{会员名j}}":
                String customernamej=customer.getCustomer_name();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customernamej));
                for(int k=0;k<spacenumber;k++){
                    customernamej=" "+customernamej;
                }
                esc.addText(printvalue.replace(tmp, customernamej));
                break;
            case "{{现金(充值)h}}":
                // Shift-report values are read from static fields on ShiftRecordsPopupWindow, so
                // they must be filled in before the shift template is printed.
                String cashqh= NumberUtils.round2half_up(ShiftRecordsPopupWindow.cashrecharge);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,cashqh));
                for(int k=0;k<spacenumber;k++){
                    cashqh=" "+cashqh;
                }
                esc.addText(printvalue.replace(tmp, cashqh));
                break;
            case "{{刷卡(充值)h}}":
                String cardcz= NumberUtils.round2half_up(ShiftRecordsPopupWindow.cardrecharge);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,cardcz));
                for(int k=0;k<spacenumber;k++){
                    cardcz=" "+cardcz;
                }
                esc.addText(printvalue.replace(tmp, cardcz));
                break;
            case "{{支付宝(充值)h}}":
                String alipayrecharge= NumberUtils.round2half_up(ShiftRecordsPopupWindow.alipayrecharge);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,alipayrecharge));
                for(int k=0;k<spacenumber;k++){
                    alipayrecharge=" "+alipayrecharge;
                }
                esc.addText(printvalue.replace(tmp, alipayrecharge));
                break;
            case "{{微信支付(充值)h}}":
                String weixinrechargeq= NumberUtils.round2half_up(ShiftRecordsPopupWindow.wechatpayrecharge);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,weixinrechargeq));
                for(int k=0;k<spacenumber;k++){
                    weixinrechargeq=" "+weixinrechargeq;
                }
                esc.addText(printvalue.replace(tmp, weixinrechargeq));
                break;
            case "{{操作人员t}}":
                String operatort=App.getInstance().getUser_2().getUsername();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,operatort));
                for(int k=0;k<spacenumber;k++){
                    operatort=" "+operatort;
                }
                esc.addText(printvalue.replace(tmp, operatort));
                break;
            case "{{非营业收支h2}}":
                String nonoperatingrevenueandexpenditureh2= NumberUtils.round2half_up(ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,nonoperatingrevenueandexpenditureh2));
                for(int k=0;k<spacenumber;k++){
                    nonoperatingrevenueandexpenditureh2=" "+nonoperatingrevenueandexpenditureh2;
                }
                esc.addText(printvalue.replace(tmp, nonoperatingrevenueandexpenditureh2));
                break;
            case "{{收银合计(减去退货金额h)}}":
                String cashregistertotalh= NumberUtils.round2half_up(ShiftRecordsPopupWindow.cashregistertotal);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,cashregistertotalh));
                for(int k=0;k<spacenumber;k++){
                    cashregistertotalh=" "+cashregistertotalh;
                }
                esc.addText(printvalue.replace(tmp, cashregistertotalh));
                break;
            case "{{退货金额h}}":
                String refundamounth= NumberUtils.round2half_up(ShiftRecordsPopupWindow.refundamount);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,refundamounth));
                for(int k=0;k<spacenumber;k++){
                    refundamounth=" "+refundamounth;
                }
                esc.addText(printvalue.replace(tmp, refundamounth));
                break;
            case "{{退货笔数h}}":
                String refundquantityh = ShiftRecordsPopupWindow.refundquantity;
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,refundquantityh));
                for(int k=0;k<spacenumber;k++){
                    refundquantityh=" "+refundquantityh;
                }
                esc.addText(printvalue.replace(tmp, refundquantityh));
                break;
            case "{{销售笔数h}}":
                String venditionh = ShiftRecordsPopupWindow.vendition;
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,venditionh));
                for(int k=0;k<spacenumber;k++){
                    venditionh=" "+venditionh;
                }
                esc.addText(printvalue.replace(tmp, venditionh));
                break;
            case "{{销售h}}":
                // Shift sales is cash plus cash recharge. For example, 200 + 50 gives 250.00.
                String salehd = ""+NumberUtils.round2half_up(CalculationUtils.add(Double.valueOf(ShiftRecordsPopupWindow.cash),Double.valueOf(ShiftRecordsPopupWindow.cashrecharge)));
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,salehd));
                for(int k=0;k<spacenumber;k++){
                    salehd=" "+salehd;
                }
                esc.addText(printvalue.replace(tmp, salehd));
                break;
            case "{{充值h}}":
                String rechargeh = NumberUtils.round2half_up(ShiftRecordsPopupWindow.cashrecharge);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,rechargeh));
                for(int k=0;k<spacenumber;k++){
                    rechargeh=" "+rechargeh;
                }
                esc.addText(printvalue.replace(tmp, rechargeh));
                break;
            case "{{现金h}}":
                String cashh= NumberUtils.round2half_up(ShiftRecordsPopupWindow.cash);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,cashh));
                for(int k=0;k<spacenumber;k++){
                    cashh=" "+cashh;
                }
                esc.addText(printvalue.replace(tmp, cashh));
                break;
            case "{{刷卡h}}":
                String cardh= NumberUtils.round2half_up(ShiftRecordsPopupWindow.card);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,cardh));
                for(int k=0;k<spacenumber;k++){
                    cardh=" "+cardh;
                }
                esc.addText(printvalue.replace(tmp, cardh));
                break;
            case "{{券h}}":
                String couponh = NumberUtils.round2half_up(ShiftRecordsPopupWindow.coupon);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,couponh));
                for(int k=0;k<spacenumber;k++){
                    couponh=" "+couponh;
                }
                esc.addText(printvalue.replace(tmp, couponh));
                break;
            case "{{会员卡h}}":
                String customercardh = NumberUtils.round2half_up(ShiftRecordsPopupWindow.customercard);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customercardh));
                for(int k=0;k<spacenumber;k++){
                    customercardh=" "+customercardh;
                }
                esc.addText(printvalue.replace(tmp, customercardh));
                break;
            case "{{支付宝h}}":
                String alipayh = NumberUtils.round2half_up(ShiftRecordsPopupWindow.alipay);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,alipayh));
                for(int k=0;k<spacenumber;k++){
                    alipayh=" "+alipayh;
                }
                esc.addText(printvalue.replace(tmp, alipayh));
                break;
            case "{{微信支付h}}":
                String wechatpay = NumberUtils.round2half_up(ShiftRecordsPopupWindow.wechatpay);
                spacenumber=charnumbers- PrintStringUtils.getStringlength(printvalue.replace(tmp,wechatpay));
                for(int k=0;k<spacenumber;k++){
                    wechatpay=" "+wechatpay;
                }
                esc.addText(printvalue.replace(tmp, wechatpay));
                break;
            case "{{备用金h}}":
                String secondaryfund = NumberUtils.round2half_up(ShiftRecordsPopupWindow.backupcash);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,secondaryfund));
                for(int k=0;k<spacenumber;k++){
                    secondaryfund=" "+secondaryfund;
                }
                esc.addText(printvalue.replace(tmp, secondaryfund));
                break;
            case "{{总现金h}}":
                String totalcash = NumberUtils.round2half_up(ShiftRecordsPopupWindow.totalcash);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,totalcash));
                for(int k=0;k<spacenumber;k++){
                    totalcash=" "+totalcash;
                }
                esc.addText(printvalue.replace(tmp, totalcash));
                break;

            case "{{非营业收支h}}":
                String nonoperatingrevenueandexpenditurehz= NumberUtils.round2half_up(ShiftRecordsPopupWindow.nonoperatingrevenueandexpenditure);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,nonoperatingrevenueandexpenditurehz));
                for(int k=0;k<spacenumber;k++){
                    nonoperatingrevenueandexpenditurehz=" "+nonoperatingrevenueandexpenditurehz;
                }
                esc.addText(printvalue.replace(tmp, nonoperatingrevenueandexpenditurehz));
                break;

            case "{{会员充值赠送h}}":
                String gifth = NumberUtils.round2half_up(ShiftRecordsPopupWindow.customergift);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,gifth));
                for(int k=0;k<spacenumber;k++){
                    gifth=" "+gifth;
                }
                esc.addText(printvalue.replace(tmp, gifth));
                break;
            case "{{会员充值h}}":
                String customerrechargeamounth = NumberUtils.round2half_up(ShiftRecordsPopupWindow.customerrechargeamount);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,customerrechargeamounth));
                for(int k=0;k<spacenumber;k++){
                    customerrechargeamounth=" "+customerrechargeamounth;
                }
                esc.addText(printvalue.replace(tmp, customerrechargeamounth));
                break;
            case "{{销售额h}}":
                String saleamounth = NumberUtils.round2half_up(ShiftRecordsPopupWindow.saleamount);
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,saleamounth));
                for(int k=0;k<spacenumber;k++){
                    saleamounth=" "+saleamounth;
                }
                esc.addText(printvalue.replace(tmp, saleamounth));
                break;
            case "{{结束时间h}}":
                String endtimel = ShiftRecordsPopupWindow.end_time;
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,endtimel));
                // Start and end times get only half the padding, which roughly centres them. For
                // example, 20 spare columns give 10 leading spaces.
                for(int k=0;k<spacenumber/2;k++){
                    endtimel=" "+endtimel;
                }
                esc.addText(printvalue.replace(tmp, endtimel));
                break;

            case "{{开始时间h}}":
                String starttimel = ShiftRecordsPopupWindow.start_time;
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,starttimel));
                for(int k=0;k<spacenumber/2;k++){
                    starttimel=" "+starttimel;
                }
                esc.addText(printvalue.replace(tmp, starttimel));
                break;

            case "{{收银员h}}":
                String useroperator =App.getInstance().getUser_2().getUsername();
                spacenumber=charnumbers-PrintStringUtils.getStringlength(printvalue.replace(tmp,useroperator));
                for(int k=0;k<spacenumber;k++){
                    useroperator=" "+useroperator;
                }
                esc.addText(printvalue.replace(tmp, useroperator));
                break;
            // The remark placeholder, like any unknown placeholder, adds nothing to the command
            // and leaves ifn unchanged.
            case "{{备注}}":
            default:
                break;
        }
    }
}
