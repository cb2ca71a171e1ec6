package cn.calsato.conndevices;

import android.text.TextUtils;
import android.util.Log;

import cn.calsato.App;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.fragment.ExchangeFragment;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;

import com.gprinter.command.EscCommand;

import java.util.ArrayList;
import java.util.List;

// Builds kitchen print tickets from a text template.
public class EscCommandsUtils_PrintKitchen {

    private String TAG = "EscCommandsUtils";

    private String mymodel;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    private List<String> itemlist = new ArrayList<>();
    private boolean ifn = true;
    private boolean ifloop;
    private List<SALEORDERITEMS> saleorderitems;
    private int charnumbers = 0;
    private int firstlength;
    private RefundPaymentAdapter paymentAdapterrefund;
    private PaymentAdapter paymentAdapter;
    private int spacenumber;
    private String refundamount;
    private List<PRODUCTS> products;
    private CUSTOMERS customer;
    private ExchangeFragment exchangeFragment;
    private RechargeFragment rechargeFragment;
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
    private SALEORDERS saleorderbean;
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems_origin;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    private List<Integer> mailingnumberslist;

    /**
     * All per-ticket fields are reset first because they are instance state that persists between
     * calls, and resolute picks its item source by which list is non-null. saleorderitems is the
     * list this ticket repeats over.
     */
    public EscCommand getEsc_kitchenprintticket(SALEORDERS saleorderbean, List<SALEORDERITEMS> saleorderitems) {
        spacenumber = 0;
        ifloop = false;
        itemlist.clear();
        firstlength = 0;
        saleorder_origin = null;
        saleorderitems_origin = null;
        customer = null;
        exchangeFragment = null;
        rechargeFragment = null;
        selectedList = null;
        timeCardProductsBean = null;
        refundamount = null;
        products = null;
        mailingnumberslist = null;
        this.saleorderbean = saleorderbean;
        this.saleorderitems = saleorderitems;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        mymodel = "";
        // The template's paper width selects the line length: 58 gives 32 characters and 80 gives
        // 48, matching the dash rulers in each template. For any other width, mymodel stays empty,
        // resolute prints nothing, and charnumbers keeps its previous value.
        if (App.getInstance().getPrinter_kitchenBean().getReceipt_template().getWidth() == 58) {
            charnumbers = 32;
            mymodel = "取餐号:{{流水号}}\n" +
                    "桌号:{{桌号k}}\n" +
                    "就餐方式:{{就餐方式k}}\n" 
                    +"\n"+
                    "单号:{{单号k}}\n" +
                    "下单时间:{{下单时间k}}\n" +
                    "--------------------------------\n" +
                    "#item#\n" +
                    "\n"+
                    "{{数量k}} x {{品名k}}\n" +
                    "      {{口味k}}\n" +
                    "#item#\n"+
                    "--------------------------------\n" +
                    "{{备注}}\n";
        } else if (App.getInstance().getPrinter_kitchenBean().getReceipt_template().getWidth() == 80) {
            charnumbers = 48;
            mymodel = "取餐号:{{流水号}}\n" +
                    "桌号:{{桌号k}}\n" +
                    "就餐方式:{{就餐方式k}}\n" 
                    +"\n"+
                    "单号:{{单号k}}\n" +
                    "下单时间:{{下单时间k}}\n" +
                    "------------------------------------------------\n" +
                    "#item#\n" +
                    "\n"+
                    "{{数量k}} x {{品名k}}\n" +
                    "      {{口味k}}\n" +
                    "#item#\n"+
                    "------------------------------------------------\n" +
                    "{{备注}}\n";
        }
        resolute(esc, mymodel, 0);
        // Five blank lines are fed after the body, before the optional cut and the status query.
        esc.addPrintAndFeedLines((byte) 5);
        if (App.getInstance().getPrinter_kitchenBean().getPrinter().isPaper_cut()) {
            esc.addCutPaper();
        }
        esc.addQueryPrinterStatus();
        return esc;
    }


    /**
     * Prints the template line by line; lines between two #item# markers are collected and
     * repeated for every further item.
     */
    private void resolute(EscCommand esc, String template, final int itemposition) {
        while (!TextUtils.isEmpty(template)) {
            Log.e(TAG, template);
            String fullStringline = template.substring(0, template.indexOf("\n"));
            // This check runs before the marker test below, so the closing "#item#\n" line itself
            // is stored. The replay depends on that stored last entry.
            if (ifloop) {
                // A line is stored only if the same text is not already in itemlist. Two identical
                // lines inside one item block are therefore replayed once per item, not twice.
                if (!itemlist.contains(template.substring(0, template.indexOf("\n") + 1))) {
                    itemlist.add(template.substring(0, template.indexOf("\n") + 1));
                }
            }
            List<String> strings = new ArrayList<>();
            String restline = fullStringline;
            int i = 0;
            // Each pass removes one "{{...}}" and then one "[[...]]" from the rest of the line,
            // and stores the placeholders in order. If both kinds are found, the bracket one
            // overwrites the first. Text left with neither kind stops the scan. Example: "{{数量k}}
            // x {{品名k}}" gives two placeholders, which go to printwith2.
            while (!TextUtils.isEmpty(restline)) {
                if (i == 0) {
                    String placeholder = null;
                    int s = restline.indexOf("{{");
                    int t = restline.indexOf("}}");
                    if (s != -1 && t != -1) {
                        placeholder = restline.substring(s, t + 2);
                        restline = restline.substring(t + 2);
                    }
                    int m = restline.indexOf("[[");
                    int n = restline.indexOf("]]");
                    if (m != -1 && n != -1) {
                        placeholder = restline.substring(m, n + 2);
                        restline = restline.substring(n + 2);
                    }
                    if (placeholder != null) {
                        strings.add(placeholder);
                    }
                    // Only the first pass prints plain text or handles "#item#". A line that has
                    // any placeholder is printed only by the print/printwithN helper, which
                    // replaces the placeholders inside fullStringline.
                    if (s == -1 && t == -1 && m == -1 && n == -1) {
                        if (!restline.contains("#item#")) {
                            esc.addText(restline);
                            restline = restline.substring(restline.length());
                        } else {
                            if (!ifloop) {
                                ifloop = true;
                            } else {
                                ifloop = false;
                                if (saleorderitems_origin != null) {
                                    // Only the first non-null source list sets the repeat count.
                                    // The lists are checked in this order: saleorderitems_origin,
                                    // selectedList, products, pickuppartsproducts,
                                    // mailingnumberslist, saleorderitems.
                                    // getEsc_kitchenprintticket nulls all of them except
                                    // pickuppartsproducts and saleorderitems. A list of size 0 or
                                    // 1 adds no repeats.
                                    for (int u = 1; u < saleorderitems_origin.size(); u++) {
                                        for (int o = 0; o < itemlist.size(); o++) {
                                            // ifloop is cleared just before the last stored line,
                                            // which is the closing "#item#" line. That line is
                                            // then read with ifloop false instead of being taken
                                            // as a second closing marker.
                                            if (o == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(o), u);
                                        }
                                    }
                                } else if (selectedList != null) {
                                    for (int u = 1; u < selectedList.size(); u++) {
                                        for (int o = 0; o < itemlist.size(); o++) {
                                            if (o == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(o), u);
                                        }
                                    }
                                } else if (products != null) {
                                    for (int u = 1; u < products.size(); u++) {
                                        for (int o = 0; o < itemlist.size(); o++) {
                                            if (o == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(o), u);
                                        }
                                    }
                                }else if (pickuppartsproducts != null) {
                                    for (int u = 1; u < pickuppartsproducts.size(); u++) {
                                        for (int o = 0; o < itemlist.size(); o++) {
                                            if (o == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(o), u);
                                        }
                                    }
                                } else if (mailingnumberslist != null) {
                                    for (int u = 1; u < mailingnumberslist.size(); u++) {
                                        for (int o = 0; o < itemlist.size(); o++) {
                                            if (o == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(o), u);
                                        }
                                    }
                                } else if (saleorderitems != null) {
                                    for (int u = 1; u < saleorderitems.size(); u++) {
                                        for (int o = 0; o < itemlist.size(); o++) {
                                            if (o == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc, itemlist.get(o), u);
                                        }
                                    }
                                }
                                itemlist.clear();
                            }
                            restline = restline.substring(restline.length());
                        }
                    }
                } else {
                    int s = restline.indexOf("{{");
                    int t = restline.indexOf("}}");
                    String placeholder = null;
                    if (s != -1 && t != -1) {
                        placeholder = restline.substring(s, t + 2);
                        restline = restline.substring(t + 2);
                    }
                    int m = restline.indexOf("[[");
                    int n = restline.indexOf("]]");
                    if (m != -1 && n != -1) {
                        placeholder = restline.substring(m, n + 2);
                        restline = restline.substring(n + 2);
                    }
                    if (placeholder != null) {
                        strings.add(placeholder);
                    }
                }
                i++;
            }

            // Lines with more than five placeholders match no helper and are not printed.
            if (strings.size() == 1) {
                print(esc, fullStringline, strings.get(0), itemposition);
            } else if (strings.size() == 2) {
                printwith2(esc, fullStringline, strings, itemposition);
            } else if (strings.size() == 3) {
                printwith3(esc, fullStringline, strings, itemposition);
            } else if (strings.size() == 4) {
                printwith4(esc, fullStringline, strings, itemposition);
            } else if (strings.size() == 5) {
                printwith5(esc, fullStringline, strings, itemposition);
            }
            // Marker lines such as #item#, the remark and the image/header/footer placeholders get
            // no trailing newline. Their helpers or the item layout supply the spacing. A helper
            // can also clear ifn to skip one newline; ifn is then restored to true for the next
            // line.
            if (
                    !fullStringline.contains("{{图片一}}")
                            && !fullStringline.contains("[[店铺名称]]")
                            && !fullStringline.contains("{{页眉}}")
                            && !fullStringline.contains("#item#")
                            && !fullStringline.contains("{{页脚}}")
                            && !fullStringline.contains("{{备注}}")
                            && !fullStringline.contains("{{图片二}}")
                            && ifn) {
                esc.addText("\n");
            }
            if (!ifn) {
                ifn = true;
            }
            // Advances past this line's "\n". An empty remainder ends the loop.
            template = template.substring(template.indexOf("\n") + 1);
        }

    }


    /**
     * Lays out one item row in five columns: list price, sale price, discount, quantity and
     * amount. The columns end at character 20, 28 and 38, and the amount is right-aligned to
     * charnumbers. The row is printed only when the fifth placeholder is {{金额}}.
     */
    private void printwith5(EscCommand esc, String fullStringline, List<String> strings, int itemposition) {
        // 标价 售价 折扣 数量 金额
        String number = "";
        switch (strings.get(0)) {
            case "{{标价}}":
                fullStringline = fullStringline.replace(strings.get(0),
                        NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getPrice()));
                break;
        }
        switch (strings.get(1)) {
            case "{{售价}}":
                switch (strings.get(0)) {
                    case "{{标价}}":
                        // The sale price is left-padded so the list price field is 10 wide. For
                        // example, a list price of "12.50" has length 5, which gives 5 spaces.
                        spacenumber = 10 - PrintStringUtils.getStringlength(
                                NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getPrice()));
                        firstlength = 20;
                        break;
                }
                number = NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getSale_price());
                for (int i = 0; i < spacenumber; i++) {
                    number = " " + number;
                }
                fullStringline = fullStringline.replace(strings.get(1), number);
                break;
        }
        switch (strings.get(2)) {
            case "{{折扣}}":
                switch (strings.get(1)) {
                    case "{{售价}}":
                        // The discount is padded so the sale price and discount fill 18
                        // characters, minus 1 separator. For example, sale "9.90" (4) and "95.00%"
                        // (6) give 18-4-6-1 = 7 spaces.
                        spacenumber = 18 - PrintStringUtils.getStringlength(
                                NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getSale_price()))
                                - PrintStringUtils.getStringlength(
                                NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getDiscount()) + "%")
                                - 1;
                        firstlength = 28;
                        break;
                }
                number = NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getDiscount()) + "%";
                for (int i = 0; i < spacenumber; i++) {
                    number = " " + number;
                }
                fullStringline = fullStringline.replace(strings.get(2), number);
                break;
        }
        switch (strings.get(3)) {
            case "{{数量}}":
                if (paymentAdapter != null) {
                    number = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemposition).getQty()));
                } else {
                    // A positive quantity is printed negated only when a refund adapter is set.
                    // When paymentAdapter is set, or the quantity is not positive, it is printed
                    // as stored.
                    if (Double.valueOf(saleorderitems_origin.get(itemposition).getQty()) > 0) {
                        if (paymentAdapterrefund != null) {
                            number = NumberUtils.formatTotalqty(Double.valueOf(
                                    NumberUtils.getContraryNumber(saleorderitems_origin.get(itemposition).getQty())));
                        } else {
                            number = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemposition).getQty()));
                        }
                    } else {
                        number = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemposition).getQty()));
                    }
                }
                // The quantity gets one leading space and is right-padded up to column 38,
                // measured from the column the previous field ended at (firstlength). If
                // spacenumber comes out negative, the loops add no padding and the row simply
                // grows wider.
                spacenumber = 38 - firstlength - PrintStringUtils.getStringlength(number);
                firstlength = 38;
                number = " " + number;
                for (int i = 0; i < spacenumber; i++) {
                    number = number + " ";
                }
                fullStringline = fullStringline.replace(strings.get(3), number);
                break;
        }
        switch (strings.get(4)) {
            case "{{金额}}":
                if (paymentAdapter != null) {
                    number = NumberUtils.round2half_up(
                            CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                    Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + "");
                } else {
                    // The amount is sale_price x qty, rounded half up to 2 places. The sign
                    // follows the same rule as the quantity: it is negated only for a positive
                    // product when a refund adapter is set.
                    if ((CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                            Double.valueOf(saleorderitems_origin.get(itemposition).getQty()))) > 0) {
                        if (paymentAdapterrefund != null) {
                            number = NumberUtils.round2half_up(NumberUtils.getContraryNumber(
                                    CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                            Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + ""));
                        } else {
                            number = NumberUtils
                                    .round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                            Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + "");
                        }
                    } else {
                        number = NumberUtils
                                .round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                        Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + "");
                    }
                }
                // Right-aligns the amount to the line width. For example, with 48 characters,
                // firstlength 38 and "25.00" (length 5), the amount gets 5 spaces.
                spacenumber = charnumbers - firstlength
                        - PrintStringUtils.getStringlength(number);
                for (int i = 0; i < spacenumber; i++) {
                    number = " " + number;
                }
                fullStringline = fullStringline.replace(strings.get(4), number);
                esc.addText(fullStringline);
                break;
        }

    }

    /**
     * Lays out one item row in four columns: sale price, discount, quantity and amount. The
     * columns end at character 21 and 31, and the amount is right-aligned to charnumbers. The row
     * is printed only when the fourth placeholder is {{金额}}.
     */
    private void printwith4(EscCommand esc, String fullStringline, List<String> strings, int itemposition) {
        // 售价 折扣 数量 金额
        String number = "";
        switch (strings.get(0)) {
            case "{{售价}}":
                fullStringline = fullStringline.replace(strings.get(0),
                        NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getSale_price()));
                break;
        }
        switch (strings.get(1)) {
            case "{{折扣}}":
                switch (strings.get(0)) {
                    case "{{售价}}":
                        // The discount is padded so the sale price and discount together fill 21
                        // characters. For example, "9.90" and "95.00%" give 21-4-6 = 11 spaces.
                        spacenumber = 21 - PrintStringUtils.getStringlength(
                                NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getSale_price()))
                                - PrintStringUtils.getStringlength(
                                NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getDiscount()) + "%");
                        firstlength = 21;
                        break;
                }
                number = NumberUtils.round2half_up(saleorderitems_origin.get(itemposition).getDiscount()) + "%";
                for (int i = 0; i < spacenumber; i++) {
                    number = " " + number;
                }
                fullStringline = fullStringline.replace(strings.get(1), number);
                break;
        }
        switch (strings.get(2)) {
            case "{{数量}}":
                if (paymentAdapter != null) {
                    number = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemposition).getQty()));
                } else {
                    if (Double.valueOf(saleorderitems_origin.get(itemposition).getQty()) > 0) {
                        if (paymentAdapterrefund != null) {
                            number = NumberUtils.formatTotalqty(Double.valueOf(
                                    NumberUtils.getContraryNumber(saleorderitems_origin.get(itemposition).getQty())));
                        } else {
                            number = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemposition).getQty()));
                        }
                    } else {
                        number = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemposition).getQty()));
                    }
                }
                // The quantity gets one leading space and is right-padded up to column 31. The
                // extra -1 accounts for that leading space.
                spacenumber = 31 - firstlength - PrintStringUtils.getStringlength(number) - 1;
                firstlength = 31;
                number = " " + number;
                for (int i = 0; i < spacenumber; i++) {
                    number = number + " ";
                }
                fullStringline = fullStringline.replace(strings.get(2), number);
                break;
        }
        switch (strings.get(3)) {
            case "{{金额}}":
                if (paymentAdapter != null) {
                    number = NumberUtils.round2half_up(
                            CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                    Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + "");
                } else {
                    if ((CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                            Double.valueOf(saleorderitems_origin.get(itemposition).getQty()))) > 0) {
                        if (paymentAdapterrefund != null) {
                            number = NumberUtils.round2half_up(NumberUtils.getContraryNumber(
                                    CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                            Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + ""));
                        } else {
                            number = NumberUtils
                                    .round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                            Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + "");
                        }
                    } else {
                        number = NumberUtils
                                .round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemposition).getSale_price()),
                                        Double.valueOf(saleorderitems_origin.get(itemposition).getQty())) + "");
                    }
                }
                // With 32 characters, firstlength 31 and "25.00", spacenumber is negative, so the
                // amount is appended without padding.
                spacenumber = charnumbers - firstlength
                        - PrintStringUtils.getStringlength(number);
                for (int i = 0; i < spacenumber; i++) {
                    number = " " + number;
                }
                fullStringline = fullStringline.replace(strings.get(3), number);
                esc.addText(fullStringline);
                break;
        }

    }

}
