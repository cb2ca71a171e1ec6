package cn.calsato.conndevices;

import android.text.TextUtils;
import android.util.Log;

import cn.calsato.App;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.ElemeOrderModel;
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

public class EscCommandsUtils {
    private String TAG = "EscCommandsUtils";
    private int spacenumber;//对齐时需要补的空格数
    private List<String> itemlist = new ArrayList<String>();//#item#中间的内容
    private boolean ifloop = false;
    private boolean ifn = true;
    private int firstlength = 0;
    private int charnumbers = 0;
    private String mymodel;
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems_origin;
    private CUSTOMERS customer;
    private PaymentAdapter paymentAdapter;
    private RefundPaymentAdapter paymentAdapterrefund;
    private ExchangeFragment exchangeFragment;
    private RechargeFragment rechargeFragment;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
    private String refundamount;
    private List<PRODUCTS> products;
    private List<Integer> mailingnumberslist;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    private SALEORDERS saleorderbean;
    private List<SALEORDERITEMS> saleorderitems;
    private ElemeOrderModel elemeOrderModel;

    /**
     * @param saleorderbean  主单
     * @param saleorderitems 明细单
     */
    public EscCommand getEsc_kitchenprintticket(SALEORDERS saleorderbean, List<SALEORDERITEMS> saleorderitems) {
        // Fields hold the state of the previous ticket, and resolute uses the first non-null item
        // source, so every source but saleorderitems is cleared here.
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
        elemeOrderModel = null;
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        mymodel="";
        // A 58 mm paper fits 32 characters per line and an 80 mm paper fits 48; any other width
        // leaves mymodel empty, so only the feed, cut and status query are sent.
        if (App.getInstance().getPrinter_kitchenBean().getReceipt_template().getWidth() == 58) {
            charnumbers=32;
            mymodel = "取餐号:{{流水号}}\n" +
                    "桌号:{{桌号k}}\n" +
                    "就餐方式:{{就餐方式k}}\n" +
                    "\n" +
                    "单号:{{单号k}}\n" +
                    "下单时间:{{下单时间k}}\n" +
                    "--------------------------------\n" +
                    "#item#\n" +
                    "\n" +
                    "{{数量k}} x {{品名k}}\n" +
                    "      {{口味k}}\n" +
                    "#item#\n" +
                    "--------------------------------\n" +
                    "{{备注}}\n";

        } else if (App.getInstance().getPrinter_kitchenBean().getReceipt_template().getWidth() == 80) {
            charnumbers=48;
            mymodel = "取餐号:{{流水号}}\n" +
                    "桌号:{{桌号k}}\n" +
                    "就餐方式:{{就餐方式k}}\n" +
                    "\n" +
                    "单号:{{单号k}}\n" +
                    "下单时间:{{下单时间k}}\n" +
                    "------------------------------------------------\n" +
                    "#item#\n" +
                    "\n" +
                    "{{数量k}} x {{品名k}}\n" +
                    "      {{口味k}}\n" +
                    "#item#\n" +
                    "------------------------------------------------\n" +
                    "{{备注}}\n";
        }
        // Top-level lines use item 0; the #item# replay supplies later indexes.
        resolute(esc, mymodel,0);
        // Feeds 5 blank lines so the last printed line clears the cutter.
        esc.addPrintAndFeedLines((byte) 5);//末尾走纸5行
        if (App.getInstance().getPrinter_kitchenBean().getPrinter().isPaper_cut()) {
            //如果打开切纸
            esc.addCutPaper();
        }
        // Asks the printer to report its status after the job.
        esc.addQueryPrinterStatus();
        return esc;
    }
    /**
     * Walks the template one line at a time, so every line, the last included, must end with "\n":
     * a line without one makes substring(0, -1) throw.
     */
    private void resolute(EscCommand esc, String mymodel,int itemsize) {
        while (!TextUtils.isEmpty(mymodel)){
            Log.e(TAG,mymodel);
            //当前行直接要打印的内容
            String itemlinetrim = mymodel.substring(0,mymodel.indexOf("\n"));
            //收集#item#中间的小票内容，用于循环打印
            if (ifloop) {
                // While ifloop is true, each raw line between the two #item# markers is kept with
                // its "\n" so it can be replayed later; a line identical to one already kept is
                // stored only once.
                if (!itemlist.contains(mymodel.substring(0, mymodel.indexOf("\n") + 1))) {
                    itemlist.add(mymodel.substring(0, mymodel.indexOf("\n") + 1));
                }
            }
            List<String> mylist = new ArrayList<String>();
            int itemlines = 0;
            //提取一行内的所有标签
            String fullline = itemlinetrim;
//                查找{{}}和[[]]区间的内容
            while (!TextUtils.isEmpty(fullline)) {
                itemlines++;
                String lineone = null;
                if (itemlines == 1) {
                    // Each pass takes one {{...}} tag and then one [[...]] tag from the rest of
                    // the line; the loop runs until the line is used up, so mylist keeps the tags
                    // in left-to-right order.
                    int templeft = fullline.indexOf("{{");
                    int tempright = fullline.indexOf("}}");
                    if (templeft != -1 && tempright != -1) {
                        lineone = fullline.substring(templeft, tempright + 2);
                        fullline = fullline.substring(tempright + 2);
                    }

                    int templeft1 = fullline.indexOf("[[");
                    int tempright1 = fullline.indexOf("]]");
                    if (templeft1 != -1 && tempright1 != -1) {
                        lineone = fullline.substring(templeft1, tempright1 + 2);
                        fullline = fullline.substring(tempright1 + 2);
                    }

                    if (lineone != null) mylist.add(lineone);
                    //将除去标签集合外剩下的文字打印出来
                    if (templeft == -1 && tempright == -1 && templeft1 == -1 && tempright1 == -1) {
                        if (!fullline.contains("#item#")) {
                            esc.addText(fullline);
                            fullline = fullline.substring(fullline.length());
                        } else {
                            if (!ifloop) {
                                //false,代表#item#第一次出现
                                ifloop = true;
                            } else {
                                //true,代表#item#第二次出现
                                ifloop = false;
                                //打印明细表内容
                                if (saleorderitems_origin != null) {
                                    // Item 0 has already been printed as the lines were first
                                    // read, so the replay starts at index 1 and prints every
                                    // collected line once for each remaining item.
                                    for (int j = 1; j < saleorderitems_origin.size(); j++) {
                                        for (int h = 0; h < itemlist.size(); h++) {
                                            if (h == itemlist.size() - 1) {
                                                // Clears ifloop before the last collected line is
                                                // replayed, so the recursive call does not collect
                                                // its own lines into itemlist again.
                                                ifloop = false;
                                            }
                                            if (saleorderitems_origin.size() > 0) {
                                                resolute(esc,itemlist.get(h), j);
                                            }
                                        }
                                    }
                                } else if (selectedList != null) {
                                    for (int j = 1; j < selectedList.size(); j++) {
                                        for (int h = 0; h < itemlist.size(); h++) {
                                            if (h == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc,itemlist.get(h), j);
                                        }
                                    }
                                } else if (products != null) {
                                    for (int j = 1; j < products.size(); j++) {
                                        for (int h = 0; h < itemlist.size(); h++) {
                                            if (h == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc,itemlist.get(h), j);
                                        }
                                    }
                                } else if (pickuppartsproducts != null) {
                                    for (int j = 1; j < pickuppartsproducts.size(); j++) {
                                        for (int h = 0; h < itemlist.size(); h++) {
                                            if (h == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc,itemlist.get(h), j);
                                        }
                                    }
                                }else if (mailingnumberslist != null) {
                                    for (int j = 1; j < mailingnumberslist.size(); j++) {
                                        for (int h = 0; h < itemlist.size(); h++) {
                                            if (h == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc,itemlist.get(h), j);
                                        }
                                    }
                                } else if (saleorderitems != null) {
                                    for (int j = 1; j < saleorderitems.size(); j++) {
                                        for (int h = 0; h < itemlist.size(); h++) {
                                            if (h == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc,itemlist.get(h), j);
                                        }
                                    }
                                } else if (elemeOrderModel != null) {
                                    // The first non-null source in this chain sets the item count,
                                    // which is why each ticket builder has to null out the sources
                                    // it does not use.
                                    for (int j = 1; j < elemeOrderModel.getGroups().size(); j++) {
                                        for (int h = 0; h < itemlist.size(); h++) {
                                            if (h == itemlist.size() - 1) {
                                                ifloop = false;
                                            }
                                            resolute(esc,itemlist.get(h), j);
                                        }
                                    }
                                }
                                // Emptied after the replay so the next #item# block starts
                                // collecting from scratch.
                                itemlist.clear();
                            }
                            fullline = fullline.substring(fullline.length());
                        }
                    }
                } else {
                    int templeft = fullline.indexOf("{{");
                    int tempright = fullline.indexOf("}}");
                    if (templeft != -1 && tempright != -1) {
                        lineone = fullline.substring(templeft, tempright + 2);
                        fullline = fullline.substring(tempright + 2);
                    }
                    int templeft1 = fullline.indexOf("[[");
                    int tempright1 = fullline.indexOf("]]");
                    if (templeft1 != -1 && tempright1 != -1) {
                        lineone = fullline.substring(templeft1, tempright1 + 2);
                        fullline = fullline.substring(tempright1 + 2);
                    }
                    if (lineone != null) mylist.add(lineone);
                }
            }

            // The count of tags on a line picks the printer; the multi-tag printers fill fixed
            // columns from the item at index itemsize.
            if (mylist.size() == 1) {
                print(esc, itemlinetrim, mylist.get(0), itemsize);
            } else if (mylist.size() == 2) {
                printwith2(esc, itemlinetrim, mylist, itemsize);
            } else if (mylist.size() == 3) {
                printwith3(esc, itemlinetrim, mylist, itemsize);
            }else if (mylist.size() == 4) {
                printwith4(esc, itemlinetrim, mylist, itemsize);
            }else if (mylist.size() == 5) {
                printwith5(esc, itemlinetrim, mylist, itemsize);
            }
            // These lines add no newline of their own; every other line ends with one unless ifn
            // was cleared for this line.
            if (!itemlinetrim.contains("{{图片一}}") && !itemlinetrim.contains("[[店铺名称]]") && !itemlinetrim.contains("{{页眉}}") && !itemlinetrim.contains("#item#") && !itemlinetrim.contains("{{页脚}}") && !itemlinetrim.contains("{{备注}}") && !itemlinetrim.contains("{{图片二}}") && !itemlinetrim.contains("{{分组名称EC}}") && ifn) {
                esc.addText("\n");
            }
            // ifn suppresses the newline for one line only and is set back to true at once.
            if (!ifn) {
                ifn = true;
            }
            // Moves on to the next line by dropping everything up to and including its "\n".
            mymodel = mymodel.substring(mymodel.indexOf("\n") + 1);

        }
    }

    /**
     * Fills a line holding list price, sale price, discount, quantity and amount. Each value is
     * padded so the next column starts at a fixed position, and firstlength carries the column
     * where the previous value ended.
     */
    private void printwith5(EscCommand esc, String itemlintrim, List<String> mylist, int itemsize) {
        String tag1 = mylist.get(0);
        char match1 = 65535;
        // The hashCode switch followed by equals works like a switch on the string; an unmatched
        // tag is left in the line as written.
        switch (tag1.hashCode()) {
            case 152806096:
                if (tag1.equals("{{标价}}")) {
                    match1 = 0;
                }
                break;
        }
        switch (match1) {
            case 0:
                itemlintrim = itemlintrim.replace(mylist.get(0), NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getPrice()));
                break;
        }

        String tag2 = mylist.get(1);
        char match2 = 65535;
        switch (tag2.hashCode()) {
            case 9064521:
                if (tag2.equals("{{售价}}")) {
                    match2 = 0;
                }
                break;
        }
        switch (match2) {
            case 0:
                String prevtag = mylist.get(0);
                char prevmatch = 65535;
                switch (prevtag.hashCode()) {
                    case 152806096:
                        if (prevtag.equals("{{标价}}")) {
                            prevmatch = 0;
                        }
                        break;
                }
                switch (prevmatch) {
                    case 0:
                        // Left-pads the sale price so list price and sale price fill 10 characters
                        // together; for example a list price of "12.50" (5 characters) gives 5
                        // spaces.
                        spacenumber = 10 - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getPrice()));
                        firstlength = 20;
                        break;
                }
                String mysaleprice = NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getSale_price());
                for (int i = 0; i < spacenumber; i++) {
                    mysaleprice = " " + mysaleprice;
                }
                itemlintrim = itemlintrim.replace(mylist.get(1), mysaleprice);
                break;
        }

        String tag3 = mylist.get(2);
        char match3 = 65535;
        switch (tag3.hashCode()) {
            case 116144907:
                if (tag3.equals("{{折扣}}")) {
                    match3 = 0;
                }
                break;
        }
        switch (match3) {
            case 0:
                String prevtag = mylist.get(1);
                char prevmatch = 65535;
                switch (prevtag.hashCode()) {
                    case 9064521:
                        if (prevtag.equals("{{售价}}")) {
                            prevmatch = 0;
                        }
                        break;
                }
                switch (prevmatch) {
                    case 0:
                        // Left-pads the discount so sale price, discount and one separator fill 18
                        // characters; for example "10.00" and "80.00%" give 18 - 5 - 6 - 1 = 6
                        // spaces.
                        spacenumber = 18 - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getSale_price()))
                                - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getDiscount()) + "%") - 1;
                        firstlength = 28;
                        break;
                }
                String myrate = NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getDiscount()) + "%";
                for (int i = 0; i < spacenumber; i++) {
                    myrate = " " + myrate;
                }
                itemlintrim = itemlintrim.replace(mylist.get(2), myrate);
                break;
        }

        String tag4 = mylist.get(3);
        char match4 = 65535;
        switch (tag4.hashCode()) {
            case 149499295:
                if (tag4.equals("{{数量}}")) {
                    match4 = 0;
                }
                break;
        }
        switch (match4) {
            case 0:
                String myqty;
                if (paymentAdapter != null) {
                    myqty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemsize).getQty()));
                } else {
                    // The raw long bits of a double are above 0 only for a value greater than
                    // zero, so a positive quantity is negated on a refund ticket and a negative or
                    // zero one prints unchanged.
                    if (Double.doubleToLongBits(Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) > 0 && paymentAdapterrefund != null) {
                        myqty = NumberUtils.formatTotalqty(Double.valueOf(NumberUtils.getContraryNumber(saleorderitems_origin.get(itemsize).getQty())));
                    } else {
                        myqty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemsize).getQty()));
                    }
                }
                // Quantity gets one leading space, and trailing spaces bring its end to column 38;
                // for example with firstlength 28 and qty "2", 38 - 28 - 1 = 9 spaces.
                spacenumber = 38 - firstlength - PrintStringUtils.getStringlength(myqty);
                firstlength = 38;
                String myqty1 = " " + myqty;
                for (int i = 0; i < spacenumber; i++) {
                    myqty1 = myqty1 + " ";
                }
                itemlintrim = itemlintrim.replace(mylist.get(3), myqty1);
                break;
        }

        String tag5 = mylist.get(4);
        char match5 = 65535;
        switch (tag5.hashCode()) {
            case 489628908:
                if (tag5.equals("{{金额}}")) {
                    match5 = 0;
                }
                break;
        }
        switch (match5) {
            case 0:
                String mytotalpay;
                if (paymentAdapter != null) {
                    mytotalpay = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) + "");
                } else {
                    // The amount is sale price times quantity, negated on a refund only when that
                    // product is positive.
                    if (Double.doubleToLongBits(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty()))) > 0 && paymentAdapterrefund != null) {
                        mytotalpay = NumberUtils.round2half_up(NumberUtils.getContraryNumber(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) + ""));
                    } else {
                        mytotalpay = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) + "");
                    }
                }
                // Right-aligns the amount against the line width; for example on 48 characters,
                // "20.00" gets 48 - 38 - 5 = 5 spaces. On 32 characters the result is negative, so
                // no padding is added.
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(mytotalpay);
                for (int i = 0; i < spacenumber; i++) {
                    mytotalpay = " " + mytotalpay;
                }
                esc.addText(itemlintrim.replace(mylist.get(4), mytotalpay));
                break;
        }
    }

    /**
     * Same column layout as printwith5, without the list price column.
     */
    private void printwith4(EscCommand esc, String itemlintrim, List<String> mylist, int itemsize) {
        String tag1 = mylist.get(0);
        char match1 = 65535;
        switch (tag1.hashCode()) {
            case 9064521:
                if (tag1.equals("{{售价}}")) {
                    match1 = 0;
                }
                break;
        }
        switch (match1) {
            case 0:
                itemlintrim = itemlintrim.replace(mylist.get(0), NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getSale_price()));
                break;
        }

        String tag2 = mylist.get(1);
        char match2 = 65535;
        switch (tag2.hashCode()) {
            case 116144907:
                if (tag2.equals("{{折扣}}")) {
                    match2 = 0;
                }
                break;
        }
        switch (match2) {
            case 0:
                String prevtag = mylist.get(0);
                char prevmatch = 65535;
                switch (prevtag.hashCode()) {
                    case 9064521:
                        if (prevtag.equals("{{售价}}")) {
                            prevmatch = 0;
                        }
                        break;
                }
                switch (prevmatch) {
                    case 0:
                        // Left-pads the discount so sale price and discount fill 21 characters
                        // together; for example "10.00" and "80.00%" give 21 - 5 - 6 = 10 spaces.
                        spacenumber = 21 - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getSale_price()))
                                - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getDiscount()) + "%");
                        firstlength = 21;
                        break;
                }
                String myrate = NumberUtils.round2half_up(saleorderitems_origin.get(itemsize).getDiscount()) + "%";
                for (int i = 0; i < spacenumber; i++) {
                    myrate = " " + myrate;
                }
                itemlintrim = itemlintrim.replace(mylist.get(1), myrate);
                break;
        }

        String tag3 = mylist.get(2);
        char match3 = 65535;
        switch (tag3.hashCode()) {
            case 149499295:
                if (tag3.equals("{{数量}}")) {
                    match3 = 0;
                }
                break;
        }
        switch (match3) {
            case 0:
                String myqty;
                if (paymentAdapter != null) {
                    myqty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemsize).getQty()));
                } else {
                    if (Double.doubleToLongBits(Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) > 0 && paymentAdapterrefund != null) {
                        myqty = NumberUtils.formatTotalqty(Double.valueOf(NumberUtils.getContraryNumber(saleorderitems_origin.get(itemsize).getQty())));
                    } else {
                        myqty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(itemsize).getQty()));
                    }
                }
                // Trailing spaces bring the quantity to end at column 31; for example qty "2"
                // after column 21 gives 31 - 21 - 1 - 1 = 8 spaces.
                spacenumber = 31 - firstlength - PrintStringUtils.getStringlength(myqty) - 1;
                firstlength = 31;
                String myqty1 = " " + myqty;
                for (int i = 0; i < spacenumber; i++) {
                    myqty1 = myqty1 + " ";
                }
                itemlintrim = itemlintrim.replace(mylist.get(2), myqty1);
                break;
        }

        String tag4 = mylist.get(3);
        char match4 = 65535;
        switch (tag4.hashCode()) {
            case 489628908:
                if (tag4.equals("{{金额}}")) {
                    match4 = 0;
                }
                break;
        }
        switch (match4) {
            case 0:
                String mytotalpay;
                if (paymentAdapter != null) {
                    mytotalpay = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) + "");
                } else {
                    if (Double.doubleToLongBits(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty()))) > 0 && paymentAdapterrefund != null) {
                        mytotalpay = NumberUtils.round2half_up(NumberUtils.getContraryNumber(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) + ""));
                    } else {
                        mytotalpay = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(itemsize).getSale_price()), Double.valueOf(saleorderitems_origin.get(itemsize).getQty())) + "");
                    }
                }
                // Right-aligns the amount in the space left after column 31; for example on 32
                // characters, "20.00" gets a negative count and is printed without padding.
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(mytotalpay);
                for (int i = 0; i < spacenumber; i++) {
                    mytotalpay = " " + mytotalpay;
                }
                esc.addText(itemlintrim.replace(mylist.get(3), mytotalpay));
                break;
        }
    }
}
