package cn.calsato.conndevices;

import android.text.TextUtils;
import android.widget.EditText;

import cn.calsato.App;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.fragment.ExchangeFragment;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.widget.dialog.TimeCardDialog;

import com.gprinter.command.EscCommand;
import java.util.List;

/**
 * Fills one receipt template line that holds two placeholders. The caller's token list supplies
 * mylist.get(0) as the first placeholder and mylist.get(1) as the second. Both switches run on
 * every call, so one pair of placeholders can add text through either switch, through both, or
 * through neither.
 */
public class EscCommandsUtils_PrintKitchen {
    private List<SALEORDERITEMS> saleorderitems;
    private List<SALEORDERITEMS> saleorderitems_origin;
    private List<PRODUCTS> products;
    private List<Integer> mailingnumberslist;
    private CUSTOMERS customer;
    private SALEORDERS saleorder_origin;
    private PaymentAdapter paymentAdapter;
    private RefundPaymentAdapter paymentAdapterrefund;
    private boolean ifn = true;
    private String fullline;
    private String mymodel;
    private RechargeFragment rechargeFragment;
    private ExchangeFragment exchangeFragment;
    private EditText[] editTexts;
    private int charnumbers = 0;//一行能打印的字符数（48或32）
    private int spacenumber;//用于对齐的填充空格数
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;

    /**
     * The fullline parameter shadows the field of the same name, so a replace here changes only
     * the local copy unless this.fullline is written on purpose. Index n selects the current order
     * item, and it must be in range for saleorderitems or saleorderitems_origin, depending on the
     * placeholder.
     */
    private void printwith2(EscCommand esc, String fullline, List<String> mylist, int n) {
        // Cases in this first switch that only call replace add no text themselves. Their
        // substituted line reaches the printer only if a case in the second switch on
        // mylist.get(0) calls esc.addText.
        switch (mylist.get(1)) {
            case "{{品名k}}":
                //打印品名，有自定义属性时加上单位
                fullline = fullline.replace(mylist.get(1), saleorderitems.get(n).getProduct_name() + ((saleorderitems.get(n).getHave_cust_prop() != null && saleorderitems.get(n).getHave_cust_prop() == 1) ? ("(" + saleorderitems.get(n).getUnit() + ")") : "") + "");
                break;
            case "{{积分}}"://积分
                // When there is no customer, the placeholder text stays in the line unchanged.
                if (customer != null) {
                    fullline = fullline.replace(mylist.get(1), "" + NumberUtils.round3half_up(Double.valueOf(customer.getPoint())));
                }
                break;
            case "{{本次积分}}":
                if (customer != null) {
                    // This checks customer but reads saleorder_origin, so saleorder_origin must be
                    // non-null whenever a customer is set.
                    fullline = fullline.replace(mylist.get(1), "" + NumberUtils.round3half_up(Double.valueOf(saleorder_origin.getTotal_points())));
                }
                break;
            case "{{付款方式}}"://付款方式
                // The payment code must be a key in DictionaryConstants.payment. Otherwise replace
                // receives null as the replacement.
                fullline = fullline.replace(mylist.get(1), DictionaryConstants.payment.get(saleorder_origin.getPayment()));
                break;
            case "{{兑换金额}}":
                //判断兑换金额是否为空
                String pointExchangeMoney = (TextUtils.isEmpty(exchangeFragment.getPointExchangeFragment().getAmount()) ? "0.00" : NumberUtils.round2half_up(exchangeFragment.getPointExchangeFragment().getAmount()) + "");
                fullline = fullline.replace(mylist.get(1), pointExchangeMoney);
                break;
            case "{{赠送金额}}":
                //判断赠送金额是否为空
                String addGift = (TextUtils.isEmpty(rechargeFragment.getGift()) ? "0.00" : NumberUtils.round2half_up(rechargeFragment.getGift()) + "");
                fullline = fullline.replace(mylist.get(1), addGift);
                break;
            case "{{赠送积分}}":
                //判断赠送积分是否为空
                String givePoint = (TextUtils.isEmpty(rechargeFragment.getPoint()) ? "0.000" : NumberUtils.round3half_up(Double.valueOf(rechargeFragment.getPoint())) + "");
                fullline = fullline.replace(mylist.get(1), givePoint);
                break;
            case "{{导购员}}":
                String prefix = "";
                if (!TextUtils.isEmpty(saleorder_origin.getEmployee_name())) {
                    prefix = saleorder_origin.getEmployee_name();
                }
                // Names wider than 9 print columns are cut down with subTextString(prefix, 7),
                // which keeps the two names on the shared cashier/guide line aligned.
                if (PrintStringUtils.getStringlength(prefix) > 9) {
                    prefix = PrintStringUtils.subTextString(prefix, 7);
                }
                // A null employee name prints as empty. An empty name also prints as empty,
                // because prefix stays "".
                fullline = fullline.replace(mylist.get(1), saleorder_origin.getEmployee_name() == null ? "" : prefix);
                break;
            case "{{已用次数}}":
                //整行模板保存到成员变量
                this.fullline = fullline;
                // A time card set on this instance takes precedence over the static one held by
                // TimeCardDialog.
                if (timeCardProductsBean != null) {
                    fullline = fullline.replace(mylist.get(1), timeCardProductsBean.getUsed_times() + "");
                } else if (TimeCardDialog.timeCardProductsBean != null) {
                    this.fullline = this.fullline.replace(mylist.get(1), TimeCardDialog.timeCardProductsBean.getUsed_times() + "");
                }
                break;
            case "{{合计数量q}}":
                //设置合计数量位数
                if (charnumbers == 48) {
                    spacenumber = 16;
                } else if (charnumbers == 32) {
                    spacenumber = 16;
                }
                double sum0 = 0;
                // Each price string must parse as a double. An unparsable price throws
                // NumberFormatException.
                for (int i = 0; i < pickuppartsproducts.size(); i++) {
                    sum0 = CalculationUtils.add(sum0, Double.valueOf(pickuppartsproducts.get(i).getPrice()));
                }
                String product_qty0 = "" + NumberUtils.round2half_up(sum0);
                for (int h = 0; h < spacenumber; h++) {
                    product_qty0 = " " + product_qty0;
                }
                // The first placeholder receives the padded sum of prices, not a quantity.
                fullline = fullline.replace(mylist.get(0), product_qty0);

                int mysum0 = 0;
                for (int i = 0; i < pickuppartsproducts.size(); i++) {
                    mysum0 += pickuppartsproducts.get(i).getPickuppartsnumbers();
                }
                //合计数量
                String wholenumbers = "" + NumberUtils.formatTotalqty(mysum0);
                //判断长度
                if (charnumbers == 48) {
                    spacenumber = charnumbers - 20 - PrintStringUtils.getStringlength("" + NumberUtils.round2half_up(sum0)) - PrintStringUtils.getStringlength(wholenumbers);
                } else if (charnumbers == 32) {
                    spacenumber = charnumbers - 20 - PrintStringUtils.getStringlength("" + NumberUtils.round2half_up(sum0)) - PrintStringUtils.getStringlength(wholenumbers);
                }
                // If charnumbers is neither 48 nor 32, the padding left over from the fixed 16
                // above is used here.
                for (int i = 0; i < spacenumber; i++) {
                    wholenumbers = " " + wholenumbers;
                }
                esc.addText(fullline.replace(mylist.get(1), wholenumbers));
                break;
            // The same layout as the {{合计数量q}} case, except prices come from products and
            // quantities from mailingnumberslist. mailingnumberslist must be non-null.
            case "{{合计数量j}}":
                //设置合计数量位数
                if (charnumbers == 48) {
                    spacenumber = 16;
                } else if (charnumbers == 32) {
                    spacenumber = 16;
                }
                double sum = 0;
                for (int i = 0; i < products.size(); i++) {
                    sum = CalculationUtils.add(sum, Double.valueOf(products.get(i).getPrice()));
                }
                String product_qty = "" + NumberUtils.round2half_up(sum);
                for (int h = 0; h < spacenumber; h++) {
                    product_qty = " " + product_qty;
                }
                fullline = fullline.replace(mylist.get(0), product_qty);

                //合计数量
                double mysum = 0;
                for (int i = 0; i < mailingnumberslist.size(); i++) {
                    mysum = CalculationUtils.add(mysum, mailingnumberslist.get(i));
                }
                //合计数量
                String wholenumber = "" + NumberUtils.formatTotalqty(mysum);
                //判断长度
                if (charnumbers == 48) {
                    spacenumber = charnumbers - 20 - PrintStringUtils.getStringlength("" + NumberUtils.round2half_up(sum)) - PrintStringUtils.getStringlength(wholenumber);
                } else if (charnumbers == 32) {
                    spacenumber = charnumbers - 20 - PrintStringUtils.getStringlength("" + NumberUtils.round2half_up(sum)) - PrintStringUtils.getStringlength(wholenumber);
                }
                for (int i = 0; i < spacenumber; i++) {
                    wholenumber = " " + wholenumber;
                }
                esc.addText(fullline.replace(mylist.get(1), wholenumber));
                break;
            case "{{合计金额}}":
                //合计金额
                String ctotal_amount = NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()));
                //为了实现对齐，设置空格的数量
                if (charnumbers == 48) {
                    // Only an exact match with this built-in default template gets the wider
                    // offsets. Any edit to the template, even whitespace, switches it to the other
                    // values.
                    if (mymodel.equals("{{图片一}}\n" +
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
                            "{{图片二}}\n")) {
                        spacenumber = 23;
                    } else {
                        spacenumber = 17;
                    }
                } else if (charnumbers == 32) {
                    spacenumber = 6;
                }
                //左侧用空格填充以对齐
                for (int h = 0; h < spacenumber; h++) {
                    ctotal_amount = " " + ctotal_amount;
                }
                fullline = fullline.replace(mylist.get(0), ctotal_amount);

                // The currency symbol is prepended only when the receipt printer setting enables
                // it. Its print width then counts toward the padding below.
                String sum_amount = (App.getInstance().getPrinter_rcp().isShow_currency_symbol() ? App.getInstance().getPrinter_rcp().getCurrency_symbol() : "") + NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                //为了实现对齐，设置空格的数量
                if (charnumbers == 48) {
                    if (mymodel.equals("{{图片一}}\n" +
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
                            "{{图片二}}\n")) {
                        // Example at 48 columns with the default template: a quantity of 2 (1
                        // column) and an amount of 12.50 (5 columns) give 48-14-14-1-5 = 14
                        // spaces.
                        spacenumber = charnumbers - 14 - 14 - PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()))) - PrintStringUtils.getStringlength(sum_amount);
                    } else {
                        spacenumber = charnumbers - 8 - 14 - PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()))) - PrintStringUtils.getStringlength(sum_amount);
                    }
                } else if (charnumbers == 32) {
                    // At 32 columns the template is not checked, and 11 fixed columns are
                    // reserved.
                    spacenumber = charnumbers - 11 - PrintStringUtils.getStringlength(NumberUtils.formatTotalqty(Double.valueOf(saleorder_origin.getTotal_qty()))) - PrintStringUtils.getStringlength(sum_amount);
                }
                // When charnumbers is neither 48 nor 32, the padding from the quantity step is
                // used again here.
                for (int i = 0; i < spacenumber; i++) {
                    sum_amount = " " + sum_amount;
                }
                esc.addText(fullline.replace(mylist.get(1), sum_amount));
                break;
            case "{{品名}}":
                switch (mylist.get(0)) {
                    case "{{条码}}":
                        //打印条码
                        fullline = fullline.replace(mylist.get(0), saleorderitems_origin.get(n).getBarcode());
                        //打印品名，有自定义属性时加上单位
                        String saleproduct_name = saleorderitems_origin.get(n).getProduct_name() + ((saleorderitems_origin.get(n).getHave_cust_prop() != null && saleorderitems_origin.get(n).getHave_cust_prop() == 1) ? ("(" + saleorderitems_origin.get(n).getUnit() + ")") : "") + "";
                        boolean ifadd = false;
                        // Space for the name is the line width minus the barcode and one
                        // separating space. If the name does not fit, it is cut and marked for an
                        // ".." suffix.
                        if ((charnumbers - 1 - PrintStringUtils.getStringlength(saleorderitems_origin.get(n).getBarcode())) < PrintStringUtils.getStringlength(saleproduct_name)) {
                            saleproduct_name = saleproduct_name.substring(0, saleproduct_name.length() - 1);
                            ifadd = true;
                        }
                        // The name is trimmed until it leaves two columns free for the ".."
                        // suffix. Trimming runs on chars, while width is measured by
                        // getStringlength. If the barcode leaves almost no room, this loop can
                        // shorten the name to an empty string.
                        while (PrintStringUtils.getStringlength(saleproduct_name) > (charnumbers - 1 - PrintStringUtils.getStringlength(saleorderitems_origin.get(n).getBarcode())) - 2) {
                            saleproduct_name = saleproduct_name.substring(0, saleproduct_name.length() - 1);
                        }
                        if (ifadd) {
                            saleproduct_name = saleproduct_name + "..";
                        }
                        // The leading space separates the name from the barcode, which accounts
                        // for the 1 subtracted above.
                        esc.addText(fullline.replace(mylist.get(1), " " + saleproduct_name));
                        break;
                    case "{{货号}}":
                        //打印货号
                        if (TextUtils.isEmpty(saleorderitems_origin.get(n).getItem_no())) {
                            fullline = fullline.replace(mylist.get(0), "");
                        } else {
                            fullline = fullline.replace(mylist.get(0), saleorderitems_origin.get(n).getItem_no());
                        }
                        //打印品名，有自定义属性时加上单位
                        String saleproduct_name2 = saleorderitems_origin.get(n).getProduct_name() + ((saleorderitems_origin.get(n).getHave_cust_prop() != null && saleorderitems_origin.get(n).getHave_cust_prop() == 1) ? ("(" + saleorderitems_origin.get(n).getUnit() + ")") : "") + "";
                        boolean ifadd2 = false;
                        int twolength;
                        // With no item number the name may use the whole width except the
                        // separator.
                        if (TextUtils.isEmpty(saleorderitems_origin.get(n).getItem_no())) {
                            twolength = PrintStringUtils.getStringlength("");
                        } else {
                            twolength = PrintStringUtils.getStringlength(saleorderitems_origin.get(n).getItem_no());
                        }
                        if ((charnumbers - 1 - twolength) < PrintStringUtils.getStringlength(saleproduct_name2)) {
                            saleproduct_name2 = saleproduct_name2.substring(0, saleproduct_name2.length() - 1);
                            ifadd2 = true;
                        }
                        while (PrintStringUtils.getStringlength(saleproduct_name2) > (charnumbers - 1 - twolength) - 2) {
                            saleproduct_name2 = saleproduct_name2.substring(0, saleproduct_name2.length() - 1);
                        }
                        if (ifadd2) {
                            saleproduct_name2 = saleproduct_name2 + "..";
                        }
                        esc.addText(fullline.replace(mylist.get(1), " " + saleproduct_name2));
                        break;
                }
                break;
            case "{{折扣}}":
                //打印折扣
                String discount1 = saleorderitems_origin.get(n).getPrice();
                fullline = fullline.replace(mylist.get(0), discount1);
                // The price and the padded discount together fill 11 columns. For example, a price
                // 9.90 (4 columns) gives 7 spaces before the discount.
                spacenumber = 11 - PrintStringUtils.getStringlength(discount1);
                String discount = saleorderitems_origin.get(n).getDiscount() + "%";
                for (int h = 0; h < spacenumber; h++) {
                    discount = " " + discount;
                }
                esc.addText(fullline.replace(mylist.get(1), discount));
                break;
        }
        switch (mylist.get(0)) {
            // This label is the bare word without braces, so it only matches tokens given in that
            // form.
            case "\u6761\u7801":
                esc.addText(fullline.replace(mylist.get(0), saleorderitems_origin.get(n).getBarcode()));
                break;
            case "{{数量k}}":
                //打印数量
                esc.addText(fullline.replace(mylist.get(0), NumberUtils.formatTotalqty(Double.valueOf(saleorderitems.get(n).getQty()))));
                break;
            case "{{充值金额}}":
                //判断充值金额是否为空
                String noreplenishment = (TextUtils.isEmpty(rechargeFragment.getTotal()) ? "0.00" : NumberUtils.round2half_up(rechargeFragment.getTotal()) + "");
                //判断长度
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), noreplenishment));
                for (int h = 0; h < spacenumber; h++) {
                    noreplenishment += " ";
                }
                esc.addText(fullline.replace(mylist.get(0), noreplenishment));
                break;
            case "{{兑换积分}}":
                //判断兑换积分是否为空
                String MoreLessExchanged = (TextUtils.isEmpty(exchangeFragment.getPointExchangeFragment().getPoint()) ? "0.000" : NumberUtils.round3half_up(Double.valueOf(exchangeFragment.getPointExchangeFragment().getPoint())) + "");
                //判断长度
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), MoreLessExchanged));
                for (int h = 0; h < spacenumber; h++) {
                    MoreLessExchanged += " ";
                }
                esc.addText(fullline.replace(mylist.get(0), MoreLessExchanged));
                break;
            case "{{合计金额}}":
                //合计金额
                String sumtotal_amount = (App.getInstance().getPrinter_rcp().isShow_currency_symbol() ? App.getInstance().getPrinter_rcp().getCurrency_symbol() : "") + NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                //判断长度
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), sumtotal_amount));
                for (int h = 0; h < spacenumber; h++) {
                    sumtotal_amount += " ";
                }
                esc.addText(fullline.replace(mylist.get(0), sumtotal_amount));
                break;
            case "{{支付金额}}":
                //判断支付金额是否为空
                String MoreLessPaied = (TextUtils.isEmpty(rechargeFragment.getPay()) ? "0.00" : NumberUtils.round2half_up(rechargeFragment.getPay()) + "");
                //判断长度
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), MoreLessPaied));
                for (int h = 0; h < spacenumber; h++) {
                    MoreLessPaied += " ";
                }
                esc.addText(fullline.replace(mylist.get(0), MoreLessPaied));
                break;
            case "{{余额}}":
                // With no customer, the line is not printed, and ifn is cleared for the caller.
                if (customer == null) {
                    ifn = false;
                } else {
                    String balance = NumberUtils.round2half_up(customer.getBalance());
                    //判断长度
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), balance));
                    for (int h = 0; h < spacenumber; h++) {
                        balance += " ";
                    }
                    esc.addText(fullline.replace(mylist.get(0), balance));
                }
                break;
            case "{{剩余次数}}":
                // As with used times, the instance time card takes precedence over the one held by
                // TimeCardDialog.
                if (timeCardProductsBean != null) {
                    //判断长度
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), timeCardProductsBean.getTimes() + ""));
                    String balance = timeCardProductsBean.getTimes() + "";
                    for (int h = 0; h < spacenumber; h++) {
                        balance += " ";
                    }
                    esc.addText(fullline.replace(mylist.get(0), balance));
                } else if (TimeCardDialog.timeCardProductsBean != null) {
                    //判断长度
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), TimeCardDialog.timeCardProductsBean.getTimes() + ""));
                    String balance = TimeCardDialog.timeCardProductsBean.getTimes() + "";
                    for (int h = 0; h < spacenumber; h++) {
                        balance += " ";
                    }
                    esc.addText(fullline.replace(mylist.get(0), balance));
                }
                break;
            case "{{本次扣款}}":
                // This shows 0.00 unless BALANCE is among the payment methods used.
                String balance = "0.00";
                //判断支付方式是否有“余额”选项，区分是否联合支付
                if (customer == null) {
                    ifn = false;
                } else {
                    if (paymentAdapter != null) {
                        // With a single payment method, the whole order total counts as deducted
                        // when BALANCE is the selected method.
                        if (paymentAdapter.isIfcombinepay() == false) {
                            if (paymentAdapter.getList().get(paymentAdapter.getSelected()).equals("BALANCE")) {
                                balance = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            }
                        } else {
                            balance = "0.00";
                            // With combined payment, editTexts[k] must line up with the k-th
                            // checked record. Each entry must parse as a number, and an empty
                            // entry throws. The last positive BALANCE entry wins.
                            for (int k = 0; k < paymentAdapter.getCheckedrecords().size(); k++) {
                                String content = editTexts[k].getText().toString();
                                // doubleToLongBits > 0 is true for positive values. It is false
                                // for zero, and also false for negative values, because their sign
                                // bit makes the long negative.
                                if (Double.doubleToLongBits(Double.valueOf(content)) > 0 && paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(k)).equals("BALANCE")) {
                                    balance = NumberUtils.round2half_up(editTexts[k].getText().toString());
                                }
                            }
                        }
                    } else if (paymentAdapterrefund != null) {
                        if (paymentAdapterrefund.isIfcombinepay() == false) {
                            if (paymentAdapterrefund.getList().get(paymentAdapterrefund.getSelected()).equals("BALANCE")) {
                                balance = NumberUtils.round2half_up(saleorder_origin.getTotal_amount());
                            }
                        } else {
                            balance = "0.00";
                            for (int k = 0; k < paymentAdapterrefund.getCheckedrecords().size(); k++) {
                                String content = editTexts[k].getText().toString();
                                if (Double.doubleToLongBits(Double.valueOf(content)) > 0 && paymentAdapterrefund.getList().get(paymentAdapterrefund.getCheckedrecords().get(k)).equals("BALANCE")) {
                                    balance = NumberUtils.round2half_up(editTexts[k].getText().toString());
                                }
                            }
                        }
                    }
                    //判断长度
                    spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), balance));
                    for (int h = 0; h < spacenumber; h++) {
                        balance += " ";
                    }
                    esc.addText(fullline.replace(mylist.get(0), balance));
                }
                break;
            case "{{收银员}}":
                String cashier;
                // Usernames wider than 9 columns are shortened with subTextString(username, 7).
                if (PrintStringUtils.getStringlength(saleorder_origin.getUsername()) > 9) {
                    cashier = PrintStringUtils.subTextString(saleorder_origin.getUsername(), 7);
                } else {
                    cashier = saleorder_origin.getUsername();
                }
                // The padding is computed from the full username, so a shortened cashier name
                // leaves the line narrower than charnumbers.
                spacenumber = charnumbers - PrintStringUtils.getStringlength(fullline.replace(mylist.get(0), saleorder_origin.getUsername()));
                for (int h = 0; h < spacenumber; h++) {
                    cashier += " ";
                }
                esc.addText(fullline.replace(mylist.get(0), cashier));
                break;
        }
    }
}
