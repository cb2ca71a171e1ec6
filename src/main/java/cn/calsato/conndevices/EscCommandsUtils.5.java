package cn.calsato.conndevices;

import android.text.TextUtils;
import android.widget.EditText;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.fragment.ExchangeFragment;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.widget.dialog.TimeCardDialog;
import com.gprinter.command.EscCommand;
import java.util.List;

/**
 * Builds ESC/POS receipt text from a print template, padding each filled-in value with spaces so
 * that columns line up for a paper width of charnumbers characters. Only the widths 48 and 32 have
 * their own spacing rules.
 */
public class EscCommandsUtils {
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems_origin;
    private List<SALEORDERITEMS> saleorderitems;

    private List<PRODUCTS> products;

    private ElemeOrderModel elemeOrderModel;

    private CUSTOMERS customer;

    private int charnumbers=0;
    private String fullline;
    /**
     * This field keeps its value between calls. A branch that sets it only for widths 48 or 32
     * leaves the value from an earlier line in place for any other width.
     */
    private int spacenumber;
    private String mymodel;
    private RechargeFragment rechargeFragment;
    private ExchangeFragment exchangeFragment;
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
    private PaymentAdapter paymentAdapter;
    private RefundPaymentAdapter paymentAdapterrefund;
    private EditText[] editTexts;
    private List<Integer> mailingnumberslist;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    /**
     * This is cleared when a member-only line ({{本次扣款}}, {{余额}}) is met with no customer chosen;
     * in that case the line is not added to the command.
     */
    private boolean ifn=true;

    /**
     * Fills one template line that holds two placeholders with order, payment and member values
     * and adds the resulting text to the printer command.
     */
    private void printwith2( EscCommand esc,String line,List<String> list,int count) {
        // This local shadows the field of the same name. The first switch fills the placeholder at
        // index 1 into it, and the second switch then fills index 0 and prints it. Cases in the
        // first switch that only assign fullline print nothing unless the second switch matches
        // list.get(0).
        String fullline=line;
        // The placeholder list holds exactly two entries, in the order they appear in the line:
        // index 0 is the left placeholder and index 1 is the right one.
        switch (list.get(1)){
            case "{{流水号EC}}":
                // Both mode commands are queued before any text from this line is added. The
                // emphasized mode is switched off again in the same case, and the day serial is
                // printed later by the second switch.
                esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                        EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);// 设置为倍高倍宽
                fullline=line.replace(list.get(1),"#"+elemeOrderModel.getDaySn());

                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                        EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                break;
            case "{{品名k}}":
                // When getHave_cust_prop() is 1, the unit is added in brackets after the name, for
                // example "Tea(cup)". A null flag counts as no unit.
                fullline=line.replace(list.get(1),saleorderitems.get(count).getProduct_name()+(saleorderitems.get(count).getHave_cust_prop() !=null  &&saleorderitems.get(count).getHave_cust_prop()==1?"("+saleorderitems.get(count).getUnit()+")":""));
                break;
            case  "{{兑换金额}}":
                String exchargemoney;
                // An empty amount prints as "0.00"; anything else is rounded half-up to two
                // decimals.
                if(TextUtils.isEmpty(exchangeFragment.getPointExchangeFragment().getAmount())){
                    exchargemoney="0.00";
                }
                else{
                    exchargemoney= NumberUtils.round2half_up(exchangeFragment.getPointExchangeFragment().getAmount());
                }

                fullline=line.replace(list.get(1),exchargemoney);
                break;
            case "{{赠送金额}}":
                String rechargegift;
                if(TextUtils.isEmpty(rechargeFragment.getGift())){
                    rechargegift="0.00";
                }
                else{
                    rechargegift=NumberUtils.round2half_up(rechargeFragment.getGift());
                }
                fullline=line.replace(list.get(1),rechargegift);
                break;
            case "{{赠送积分}}":
                String rechargepoints;
                if(TextUtils.isEmpty(rechargeFragment.getPoint())){
                    rechargepoints="0.000";
                }
                else{
                    // Double.valueOf throws NumberFormatException if the point text is not
                    // numeric. An empty value is caught above and prints as "0.000".
                    rechargepoints=NumberUtils.round3half_up(Double.valueOf(rechargeFragment.getPoint()));
                }
                fullline=line.replace(list.get(1),rechargepoints);
                break;
            case "{{付款方式}}":
                fullline=line.replace(list.get(1),DictionaryConstants.payment.get(saleorder_origin.getPayment()));
                break;
            case "{{导购员}}":
                String shopmoney1;
                if(!TextUtils.isEmpty(saleorder_origin.getEmployee_name())){
                    shopmoney1=saleorder_origin.getEmployee_name();
                }
                else{
                    shopmoney1="";
                }

                // Names longer than 9 columns are cut by subTextString to 7, so that the cashier
                // field on the same line still fits.
                shopmoney1=PrintStringUtils.getStringlength(shopmoney1)>9? PrintStringUtils.subTextString(shopmoney1,7):shopmoney1;
                // A null employee name prints as empty. The truncated value is used only when a
                // name is present.
                fullline=line.replace(list.get(1),saleorder_origin.getEmployee_name()==null?"":shopmoney1);
                break;
            // Prints the total line, total quantity on the left and total amount on the right, and
            // adds it to the command itself. The second switch must not also print this line.
            case "{{合计金额}}":
                String totalqty=NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()));
                // The default template is recognised by an exact string match, so changing even
                // one character of the stored template switches to the other spacing.
                if(charnumbers==48){
                    if(mymodel.equals("{{图片一}}\n" +
                            "\n" +
                            "[[店铺名称]]\n" +
                            "{{页眉}}\n" +
                            "\n" +
                            "单号:{{单号}}\n" +
                            "交易时间:{{交易时间}}\n" +
                            "合计金额:{{合计金额}}\n" +
                            "付款方式:{{付款方式}}\n" +
                            "收银员:{{收银员}}导购员:{{导购员}}\n" +
                            "------------------------------------------------\n" +
                            "标价      售价      折扣    数量            金额\n" +
                            "#item#\n" +
                            "{{条码}}\n" +
                            "{{品名}}\n" +
                            "{{标价}}{{售价}}{{折扣}}{{数量}}{{金额}}\n" +
                            "#item#\n" +
                            "------------------------------------------------\n" +
                            "合计:{{总数}}{{合计金额}}\n" +
                            "原价:{{原价}}\n" +
                            "优惠金额:{{优惠金额}}\n" +
                            " 现金{{现金}}\n" +
                            " 刷卡{{刷卡}}\n" +
                            " 券{{券}}\n" +
                            " 储值卡{{储值卡}}\n" +
                            " 支付宝{{支付宝}}\n" +
                            " 微信支付{{微信支付}}\n" +
                            "收现:{{收现}}\n" +
                            "找零:{{找零}}\n" +
                            "\n" +
                            "会员号:{{会员号}}\n" +
                            "余额:{{余额}}积分:{{积分}}\n" +
                            "本次扣款:{{本次扣款}}\n" +
                            "本次积分:{{本次积分}}\n" +
                            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
                            "\n" +
                            "{{页脚}}\n" +
                            "\n" +
                            "\n" +
                            "{{备注}}\n" +
                            "\n" +
                            "{{图片二}}\n"
                    )) {
                        // This is the fixed left indent before the quantity, which differs between
                        // the default 48-column layout (23) and other layouts (17).
                        spacenumber=23;
                    }
                    else{
                        spacenumber=17;
                    }
                }
                else if(charnumbers==32){
                    spacenumber=6;
                }
                for(int i=0;i<spacenumber;i++){
                    totalqty=" "+totalqty;
                }
                fullline=line.replace(list.get(0),totalqty);

                // The currency symbol is prepended only when the receipt printer settings enable
                // it. Its width is counted below, so the amount stays right-aligned.
                String totalmoney=(App.getInstance().getPrinter_rcp().isShow_currency_symbol()?App.getInstance().getPrinter_rcp().getCurrency_symbol():"")+NumberUtils.round2half_up(saleorder_origin.getTotal_amount());//合计金额

                if(charnumbers==48){
                    if(mymodel.equals("{{图片一}}\n" +
                            "\n" +
                            "[[店铺名称]]\n" +
                            "{{页眉}}\n" +
                            "\n" +
                            "单号:{{单号}}\n" +
                            "交易时间:{{交易时间}}\n" +
                            "合计金额:{{合计金额}}\n" +
                            "付款方式:{{付款方式}}\n" +
                            "收银员:{{收银员}}导购员:{{导购员}}\n" +
                            "------------------------------------------------\n" +
                            "标价      售价      折扣    数量            金额\n" +
                            "#item#\n" +
                            "{{条码}}\n" +
                            "{{品名}}\n" +
                            "{{标价}}{{售价}}{{折扣}}{{数量}}{{金额}}\n" +
                            "#item#\n" +
                            "------------------------------------------------\n" +
                            "合计:{{总数}}{{合计金额}}\n" +
                            "原价:{{原价}}\n" +
                            "优惠金额:{{优惠金额}}\n" +
                            " 现金{{现金}}\n" +
                            " 刷卡{{刷卡}}\n" +
                            " 券{{券}}\n" +
                            " 储值卡{{储值卡}}\n" +
                            " 支付宝{{支付宝}}\n" +
                            " 微信支付{{微信支付}}\n" +
                            "收现:{{收现}}\n" +
                            "找零:{{找零}}\n" +
                            "\n" +
                            "会员号:{{会员号}}\n" +
                            "余额:{{余额}}积分:{{积分}}\n" +
                            "本次扣款:{{本次扣款}}\n" +
                            "本次积分:{{本次积分}}\n" +
                            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
                            "\n" +
                            "{{页脚}}\n" +
                            "\n" +
                            "\n" +
                            "{{备注}}\n" +
                            "\n" +
                            "{{图片二}}\n"
                    )) {
                        // The amount's left padding is the width minus the fixed label/indent
                        // columns, the quantity width and the amount width. For example, with 48
                        // columns, the default template, quantity "3" and amount "25.00", the
                        // padding is 48-28-1-5 = 14 spaces. If the result is negative, no spaces
                        // are added.
                        spacenumber=charnumbers-28-PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty())))-PrintStringUtils.getStringlength(totalmoney);
                    }
                    else{
                        // For other 48-column layouts the fixed part is 22, so the same example
                        // gives 48-22-1-5 = 20 spaces.
                        spacenumber=charnumbers-22-PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty())))-PrintStringUtils.getStringlength(totalmoney);
                    }

                }
                else if(charnumbers==32){
                    spacenumber=charnumbers-11-PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty())))-PrintStringUtils.getStringlength(totalmoney);
                }
                for(int i=0;i<spacenumber;i++){
                    totalmoney=" "+totalmoney;
                }
                esc.addText(fullline.replace(list.get(1),totalmoney));
                break;
            // This is the same as {{合计金额}} but with its own 32-column offsets: an indent of 11 and
            // a fixed part of 16.
            case "{{合计金额k}}":
                String totalqtyk=NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()));
                if(charnumbers==48){
                    if(mymodel.equals("{{图片一}}\n" +
                            "\n" +
                            "[[店铺名称]]\n" +
                            "{{页眉}}\n" +
                            "\n" +
                            "单号:{{单号}}\n" +
                            "交易时间:{{交易时间}}\n" +
                            "合计金额:{{合计金额}}\n" +
                            "付款方式:{{付款方式}}\n" +
                            "收银员:{{收银员}}导购员:{{导购员}}\n" +
                            "------------------------------------------------\n" +
                            "标价      售价      折扣    数量            金额\n" +
                            "#item#\n" +
                            "{{条码}}\n" +
                            "{{品名}}\n" +
                            "{{标价}}{{售价}}{{折扣}}{{数量}}{{金额}}\n" +
                            "#item#\n" +
                            "------------------------------------------------\n" +
                            "合计:{{总数}}{{合计金额}}\n" +
                            "原价:{{原价}}\n" +
                            "优惠金额:{{优惠金额}}\n" +
                            " 现金{{现金}}\n" +
                            " 刷卡{{刷卡}}\n" +
                            " 券{{券}}\n" +
                            " 储值卡{{储值卡}}\n" +
                            " 支付宝{{支付宝}}\n" +
                            " 微信支付{{微信支付}}\n" +
                            "收现:{{收现}}\n" +
                            "找零:{{找零}}\n" +
                            "\n" +
                            "会员号:{{会员号}}\n" +
                            "余额:{{余额}}积分:{{积分}}\n" +
                            "本次扣款:{{本次扣款}}\n" +
                            "本次积分:{{本次积分}}\n" +
                            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
                            "\n" +
                            "{{页脚}}\n" +
                            "\n" +
                            "\n" +
                            "{{备注}}\n" +
                            "\n" +
                            "{{图片二}}\n"
                    )) {
                        spacenumber=23;
                    }
                    else{
                        spacenumber=17;
                    }
                }
                else if(charnumbers==32){
                    spacenumber=11;
                }
                for(int i=0;i<spacenumber;i++){
                    totalqtyk=" "+totalqtyk;
                }
                fullline=line.replace(list.get(0),totalqtyk);

                String totalmoneyk=(App.getInstance().getPrinter_rcp().isShow_currency_symbol()?App.getInstance().getPrinter_rcp().getCurrency_symbol():"")+NumberUtils.round2half_up(saleorder_origin.getTotal_amount());//合计金额

                if(charnumbers==48){
                    if(mymodel.equals("{{图片一}}\n" +
                            "\n" +
                            "[[店铺名称]]\n" +
                            "{{页眉}}\n" +
                            "\n" +
                            "单号:{{单号}}\n" +
                            "交易时间:{{交易时间}}\n" +
                            "合计金额:{{合计金额}}\n" +
                            "付款方式:{{付款方式}}\n" +
                            "收银员:{{收银员}}导购员:{{导购员}}\n" +
                            "------------------------------------------------\n" +
                            "标价      售价      折扣    数量            金额\n" +
                            "#item#\n" +
                            "{{条码}}\n" +
                            "{{品名}}\n" +
                            "{{标价}}{{售价}}{{折扣}}{{数量}}{{金额}}\n" +
                            "#item#\n" +
                            "------------------------------------------------\n" +
                            "合计:{{总数}}{{合计金额}}\n" +
                            "原价:{{原价}}\n" +
                            "优惠金额:{{优惠金额}}\n" +
                            " 现金{{现金}}\n" +
                            " 刷卡{{刷卡}}\n" +
                            " 券{{券}}\n" +
                            " 储值卡{{储值卡}}\n" +
                            " 支付宝{{支付宝}}\n" +
                            " 微信支付{{微信支付}}\n" +
                            "收现:{{收现}}\n" +
                            "找零:{{找零}}\n" +
                            "\n" +
                            "会员号:{{会员号}}\n" +
                            "余额:{{余额}}积分:{{积分}}\n" +
                            "本次扣款:{{本次扣款}}\n" +
                            "本次积分:{{本次积分}}\n" +
                            "剩余次数:{{剩余次数}}已用次数:{{已用次数}}\n" +
                            "\n" +
                            "{{页脚}}\n" +
                            "\n" +
                            "\n" +
                            "{{备注}}\n" +
                            "\n" +
                            "{{图片二}}\n"
                    )) {
                        spacenumber=charnumbers-28-PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty())))-PrintStringUtils.getStringlength(totalmoneyk);
                    }
                    else{
                        spacenumber=charnumbers-22-PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty())))-PrintStringUtils.getStringlength(totalmoneyk);
                    }

                }
                else if(charnumbers==32){
                    // For example, with 32 columns, quantity "3" and amount "25.00", the padding
                    // is 32-16-1-5 = 10 spaces.
                    spacenumber=charnumbers-16-PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty())))-PrintStringUtils.getStringlength(totalmoneyk);
                }
                for(int i=0;i<spacenumber;i++){
                    totalmoneyk=" "+totalmoneyk;
                }
                esc.addText(fullline.replace(list.get(1),totalmoneyk));
                break;
            // The left value is the sum of product prices, rounded to two decimals. The right
            // value is the sum of mailingnumberslist, and its padding is right-aligned against a
            // fixed part of 20 for both widths.
            case "{{合计数量j}}":
                if(charnumbers==48){
                    spacenumber=16;
                }
                else if(charnumbers==32){
                    spacenumber=16;
                }
                double totalbuyqty=0.0;
                for(int i=0;i<products.size();i++){
                    // CalculationUtils.add is used for the sum rather than plain double addition.
                    // Double.valueOf throws if a price is not numeric.
                    totalbuyqty= CalculationUtils.add(totalbuyqty,Double.valueOf(products.get(i).getPrice()));
                }
                String returnqty=NumberUtils.round2half_up(totalbuyqty)+"";
                for(int i=0;i<spacenumber;i++){
                    returnqty=" "+returnqty;
                }
                fullline=line.replace(list.get(0),returnqty);

                double totalreturnqty=0.0;
                for(int i=0;i<mailingnumberslist.size();i++){
                    totalreturnqty= CalculationUtils.add(totalreturnqty,mailingnumberslist.get(i));
                }
                String returnqty2=NumberUtils.formatTotalqty(totalreturnqty)+"";
                if(charnumbers==48){
                    spacenumber=charnumbers-20-PrintStringUtils.getStringlength(NumberUtils.round2half_up(totalbuyqty)+"")-PrintStringUtils.getStringlength(returnqty2);
                }
                else if(charnumbers==32){
                    spacenumber=charnumbers-20-PrintStringUtils.getStringlength(NumberUtils.round2half_up(totalbuyqty)+"")-PrintStringUtils.getStringlength(returnqty2);
                }

                for(int i=0;i<spacenumber;i++){
                    returnqty2=" "+returnqty2;
                }
                esc.addText(fullline.replace(list.get(1),returnqty2));
                break;
            // This mirrors {{合计数量j}} but uses the pick-up products. It sums their prices on the
            // left and their integer pick-up counts on the right.
            case "{{合计数量q}}":
                if(charnumbers==48){
                    spacenumber=16;
                }
                else if(charnumbers==32){
                    spacenumber=16;
                }
                double totalmailingnumberbuyqty=0.0;
                for(int i=0;i<pickuppartsproducts.size();i++){
                    totalmailingnumberbuyqty=CalculationUtils.add(totalmailingnumberbuyqty,Double.valueOf(pickuppartsproducts.get(i).getPrice()));
                }
                String mailingnumberbuyprice=NumberUtils.round2half_up(totalmailingnumberbuyqty)+"";
                for(int i=0;i<spacenumber;i++){
                    mailingnumberbuyprice=" "+mailingnumberbuyprice;
                }
                fullline=line.replace(list.get(0),mailingnumberbuyprice);

                int totalmailingnumberbuynums=0;
                for(int i=0;i<pickuppartsproducts.size();i++){
                    totalmailingnumberbuynums=totalmailingnumberbuynums+pickuppartsproducts.get(i).getPickuppartsnumbers();
                }
                String mailingnumberbuynums=NumberUtils.formatTotalqty(totalmailingnumberbuynums)+"";

                if(charnumbers==48){
                    spacenumber=charnumbers-20-PrintStringUtils.getStringlength(NumberUtils.round2half_up(totalmailingnumberbuyqty)+"")-PrintStringUtils.getStringlength(mailingnumberbuynums);
                }
                else if(charnumbers==32){
                    spacenumber=charnumbers-20-PrintStringUtils.getStringlength(NumberUtils.round2half_up(totalmailingnumberbuyqty)+"")-PrintStringUtils.getStringlength(mailingnumberbuynums);
                }

                for(int i=0;i<spacenumber;i++){
                    mailingnumberbuynums=" "+mailingnumberbuynums;
                }

                esc.addText(fullline.replace(list.get(1),mailingnumberbuynums));
                break;
            case "{{积分}}":
                // With no customer selected, the point placeholder line is left unchanged.
                if(customer!=null){
                    fullline=line.replace(list.get(1),NumberUtils.round3half_up(Double.valueOf(customer.getPoint())));
                }
                break;
            case "{{本次积分}}":
                if(customer!=null){
                    fullline=line.replace(list.get(1),NumberUtils.round3half_up(Double.valueOf(saleorder_origin.getTotal_points())));
                }
                break;
            case "{{已用次数}}":
                // The unfilled line is stored in the field first. The dialog branch below works on
                // that field, while the local fullline carries the result on to the second switch.
                this.fullline=line;
                // A time card on this instance takes priority over the one held statically by
                // TimeCardDialog. If neither is set, the placeholder text remains in the line.
                if(timeCardProductsBean!=null){
                    fullline=line.replace(list.get(1),timeCardProductsBean.getUsed_times()+"");
                }
                else{
                    if(TimeCardDialog.timeCardProductsBean!=null){
                        this.fullline=this.fullline.replace(list.get(1),TimeCardDialog.timeCardProductsBean.getUsed_times()+"");
                        fullline=this.fullline;
                    }
                }

                break;
            case "{{品名}}":
                String myname;
                String myqty;
                // A product-name line is printed here in full. The name is cut to the space left
                // after the item number or barcode.
                switch (list.get(0)){
                    case "{{货号}}":
                        if(TextUtils.isEmpty(saleorderitems_origin.get(count).getItem_no())){
                            fullline=line.replace(list.get(0),"");
                        }
                        else{
                            fullline=line.replace(list.get(0),saleorderitems_origin.get(count).getItem_no());
                        }

                        myqty=saleorderitems_origin.get(count).getProduct_name()+(saleorderitems_origin.get(count).getHave_cust_prop() !=null  &&saleorderitems_origin.get(count).getHave_cust_prop()==1?"("+saleorderitems_origin.get(count).getUnit()+")":"");
                        int spacenumber1;

                        if(TextUtils.isEmpty(saleorderitems_origin.get(count).getItem_no())){
                            // This is the room left for the name: the width minus one column minus
                            // the width of the item number (an empty number counts as 0).
                            spacenumber1=charnumbers-1- PrintStringUtils.getStringlength("");
                        }
                        else{
                            spacenumber1=charnumbers-1- PrintStringUtils.getStringlength(saleorderitems_origin.get(count).getItem_no());
                        }

                        boolean flag=false;
                        // A name that does not fit loses one character and is marked for "..". It
                        // is then trimmed until it fits in two columns fewer, leaving room for the
                        // "..". For example, with 32 columns and a 6-column item number the room
                        // is 25, so a 30-column name is cut to 23 columns plus ".." and a leading
                        // space.
                        if(spacenumber1<PrintStringUtils.getStringlength(myqty)){
                            myqty = myqty.substring(0,myqty.length()-1);
                            flag=true;
                        }

                        while(PrintStringUtils.getStringlength(myqty)>spacenumber1-2){
                            myqty = myqty.substring(0,myqty.length()-1);
                        }
                        if(flag){
                            myqty=myqty+"..";
                        }
                        myqty=" "+myqty;

                        esc.addText(fullline.replace(list.get(1),myqty));
                        break;
                    case "{{条码}}":

                        fullline=line.replace(list.get(0),saleorderitems_origin.get(count).getBarcode());

                        myname=saleorderitems_origin.get(count).getProduct_name()+(saleorderitems_origin.get(count).getHave_cust_prop() !=null  &&saleorderitems_origin.get(count).getHave_cust_prop()==1?"("+saleorderitems_origin.get(count).getUnit()+")":"");//品名
                        // The barcode variant follows the same rule, with the barcode width in
                        // place of the item number.
                        int spacenumber2=charnumbers-1- PrintStringUtils.getStringlength(saleorderitems_origin.get(count).getBarcode());

                        boolean flag2=false;
                        if(spacenumber2<PrintStringUtils.getStringlength(myname)){
                            myname = myname.substring(0,myname.length()-1);
                            flag2=true;
                        }
                        while(PrintStringUtils.getStringlength(myname)>spacenumber2-2){
                            myname = myname.substring(0,myname.length()-1);
                        }
                        if(flag2){
                            myname=myname+"..";
                        }
                        myname=" "+myname;

                        esc.addText(fullline.replace(list.get(1), myname));
                        break;
                }
                break;
            case "{{折扣}}":
                String discount;
                discount=saleorderitems_origin.get(count).getPrice();
                fullline=line.replace(list.get(0),discount);

                // The price is given an 11-column field. The discount, shown as a percentage, is
                // padded by whatever the price does not use; for example, "12.50" leaves 6 spaces.
                spacenumber=11-PrintStringUtils.getStringlength(discount);
                discount=saleorderitems_origin.get(count).getDiscount()+"%";//折扣
                for(int i=0;i<spacenumber;i++){
                    discount=" "+discount;
                }

                esc.addText(fullline.replace(list.get(1),discount));
                break;
        }
        // This fills the left placeholder and prints lines whose left value is padded on the right
        // to the full width. This is only for cases that did not already print in the first
        // switch.
        switch (list.get(0)){
            case "{{数量k}}":
                String mailingnumberscombineqty_cbvalue2=NumberUtils.formatTotalqty(Double.valueOf(saleorderitems.get(count).getQty()));
                esc.addText(fullline.replace(list.get(0),mailingnumberscombineqty_cbvalue2));

                break;
            case "{{本次扣款}}":
                String confirmpayamount="";
                if(customer!=null){//如果已经选会员
                    confirmpayamount="0.00";
                    if(paymentAdapter!=null){
                        if( paymentAdapter.isIfcombinepay()){//组合支付
                            for(int i=0;i<paymentAdapter.getCheckedrecords().size();i++){
                                // The raw-bits test is positive for any value above zero, so zero
                                // entries are skipped. Text fields are indexed in the same order
                                // as the checked payment records, and empty text makes
                                // Double.valueOf throw. When more than one balance entry matches,
                                // the last one is kept.
                                if(Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString()))>0&&paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(i)).equals("BALANCE")){
                                    confirmpayamount=NumberUtils.round2half_up(editTexts[i].getText().toString());
                                }
                            }

                        }
                        else{//单选
                            // In single payment mode, the balance deduction is the whole order
                            // total when the selected method is BALANCE.
                            if(paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("BALANCE")){
                                confirmpayamount=NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            }
                        }
                    }
                    else if(paymentAdapterrefund!=null){
                        if( paymentAdapterrefund.isIfcombinepay()){//组合支付
                            for(int i=0;i<paymentAdapterrefund.getCheckedrecords().size();i++){
                                if(Double.doubleToLongBits(Double.valueOf(editTexts[i].getText().toString()))>0&&paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(i)).equals("BALANCE")){
                                    confirmpayamount=NumberUtils.round2half_up(editTexts[i].getText().toString());
                                }
                            }

                        }
                        else{//单选
                            if(paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("BALANCE")){
                                confirmpayamount=NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            }
                        }
                    }

                    // The value is padded on the right so that the finished line fills exactly
                    // charnumbers columns. A line that is already wider gets no padding.
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),confirmpayamount));
                    for(int i=0;i<spacenumber;i++){
                        confirmpayamount=confirmpayamount+" ";
                    }
                    esc.addText(fullline.replace(list.get(0),confirmpayamount));

                }
                else{
                    // Without a member, this line is skipped and not printed.
                    ifn=false;
                }
                break;
            case "{{余额}}":
                String remain="";
                if(customer!=null){
                    remain=NumberUtils.round2half_up(customer.getBalance());//会员余额
                    spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),remain));
                    for(int i=0;i<spacenumber;i++){
                        remain=remain+" ";
                    }
                    esc.addText(fullline.replace(list.get(0),remain));

                }
                else{
                    ifn=false;
                }
                break;
            case "{{支付金额}}":
                String pay12;
                // Empty recharge input prints as "0.00"; the other recharge and exchange fields
                // follow the same rule.
                if(TextUtils.isEmpty(rechargeFragment.getPay())){
                    pay12="0.00";
                }
                else{
                    pay12=NumberUtils.round2half_up(rechargeFragment.getPay());
                }
                spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),pay12));
                for(int i=0;i<spacenumber;i++){
                    pay12=pay12+" ";
                }
                esc.addText(fullline.replace(list.get(0),pay12));
                break;
            case "{{兑换积分}}":
                String pay12not;
                if(TextUtils.isEmpty(exchangeFragment.getPointExchangeFragment().getPoint())){
                    pay12not="0.000";
                }
                else{
                    pay12not=NumberUtils.round3half_up(Double.valueOf(exchangeFragment.getPointExchangeFragment().getPoint()));
                }
                spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),pay12not));
                for(int i=0;i<spacenumber;i++){
                    pay12not=pay12not+" ";
                }
                esc.addText(fullline.replace(list.get(0),pay12not));
                break;
            case "{{充值金额}}":
                String total1;
                if(TextUtils.isEmpty(rechargeFragment.getTotal())){
                    total1="0.00";
                }
                else{
                    total1=NumberUtils.round2half_up(rechargeFragment.getTotal());
                }

                spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),total1));
                for(int i=0;i<spacenumber;i++){
                    total1=total1+" ";
                }
                esc.addText(fullline.replace(list.get(0),total1));
                break;
            case "{{剩余次数}}":
                String pickuppartscurrentnumber2;

                // The remaining times come from this instance's time card first, and otherwise
                // from TimeCardDialog. With neither set, nothing is printed.
                if(timeCardProductsBean!=null){

                    spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),timeCardProductsBean.getTimes()+""));
                    pickuppartscurrentnumber2=timeCardProductsBean.getTimes()+"";
                    for(int i=0;i<spacenumber;i++){
                        pickuppartscurrentnumber2=pickuppartscurrentnumber2+" ";
                    }
                    esc.addText(fullline.replace(list.get(0),pickuppartscurrentnumber2));

                }
                else{
                    if(TimeCardDialog.timeCardProductsBean!=null){

                        spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),TimeCardDialog.timeCardProductsBean.getTimes()+""));
                        pickuppartscurrentnumber2= TimeCardDialog.timeCardProductsBean.getTimes()+"";
                        for(int i=0;i<spacenumber;i++){
                            pickuppartscurrentnumber2=pickuppartscurrentnumber2+" ";
                        }
                        esc.addText(fullline.replace(list.get(0),pickuppartscurrentnumber2));
                    }


                }
                break;
            case "{{收银员}}":
                String salesame2;
                String salesame22=saleorder_origin.getUsername();
                // A username wider than 9 columns is cut to 7. The padding count is measured with
                // the untruncated username.
                salesame2=PrintStringUtils.getStringlength(salesame22)>9? PrintStringUtils.subTextString(salesame22,7):salesame22;
                spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0),saleorder_origin.getUsername()));
                for(int i=0;i<spacenumber;i++){
                    salesame2=salesame2+" ";
                }
                esc.addText(fullline.replace(list.get(0),salesame2));


                break;
            // When only the left placeholder is {{合计金额}}, the amount with its optional currency
            // symbol is padded on the right to the full width.
            case "{{合计金额}}":
                String discount2;
                discount2=(App.getInstance().getPrinter_rcp().isShow_currency_symbol()?App.getInstance().getPrinter_rcp().getCurrency_symbol():"")+NumberUtils.round2half_up(saleorder_origin.getTotal_amount());//合计金额

                spacenumber=charnumbers-PrintStringUtils.getStringlength(fullline.replace(list.get(0), discount2));
                for(int i=0;i<spacenumber;i++){
                    discount2=discount2+" ";
                }
                esc.addText(fullline.replace(list.get(0), discount2));

                break;
            case "{{LOGOEC}}":
                // The label is printed in emphasized mode, and the printer is then reset to font A
                // with all emphasis off, so that the following lines print normally.
                esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                        EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                esc.addText(fullline.replace(list.get(0),StringUtils.getString(R.string.eleme)));
                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                        EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
                break;
            // This matches the bare word without braces and prints the item barcode in place of
            // it.
            case "条码":
                esc.addText(fullline.replace(list.get(0),saleorderitems_origin.get(count).getBarcode()));
                break;
        }
    }
}
