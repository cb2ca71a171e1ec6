package cn.calsato.conndevices;

import android.text.TextUtils;

import cn.calsato.App;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import com.gprinter.command.EscCommand;
import java.util.List;

/**
 * Builds receipt and label lines for an ESC printer from templates whose columns are marked by
 * placeholders such as {{品名}}, {{数量}} and {{金额}}. Column widths come from charnumbers, which is
 * read as 32 or 48 characters per line.
 */
public class EscCommandsUtils {
    private List<SALEORDERITEMS> saleorderitems_origin;
    private PaymentAdapter paymentAdapter;
    private RefundPaymentAdapter paymentAdapterrefund;
    private List<PRODUCTS> products;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    private List<Integer> mailingnumberslist;
    /**
     * Line width in characters. Only the values 32 and 48 set the column widths. With any other
     * value, spacenumber and firstlength keep whatever the previous line left in them.
     */
    private int charnumbers = 0;
    /**
     * spacenumber and firstlength are fields, not locals, so their values carry over from one
     * column step to the next and from one printed line to the next. A branch that does not assign
     * them reuses the older value.
     */
    private int spacenumber;
    private int firstlength;

    /**
     * 按模板拼接一行三栏的商品数据并加入打印命令。
     *
     * @param esc      打印命令
     * @param template 行模板
     * @param left     三栏的占位符
     * @param position 商品下标
     */
    private void printwith3(EscCommand esc, String template, List<String> left, int position) {
        //处理左边栏的数据
        switch (left.get(0)) {
            // Each case below fills the left column. The placeholder name also chooses the list
            // the row comes from: saleorderitems_origin, products (suffix j), pickuppartsproducts
            // (suffix q) or selectedList.
            case "{{条码}}":
                template = template.replace(left.get(0), saleorderitems_origin.get(position).getBarcode());
                break;
            case "{{售价}}":
                template = template.replace(left.get(0), NumberUtils.round2half_up(saleorderitems_origin.get(position).getSale_price()));
                break;
            case "{{次数}}":
                template = template.replace(left.get(0), "" + selectedList.get(position).getTimes());
                break;
            case "{{条码j}}":
                template = template.replace(left.get(0), products.get(position).getBarcode());
                break;
            case "{{条码q}}":
                template = template.replace(left.get(0), pickuppartsproducts.get(position).getBarcode());
                break;
            case "{{品名}}":
                //如果有套餐或加工，就再之前加上"  "什么都不加
                if (saleorderitems_origin.get(position).getParent_seq() != null && saleorderitems_origin.get(position).getParent_seq() != 0) {
                    template = template.replace(left.get(0), "  " + saleorderitems_origin.get(position).getProduct_name());
                } else {//「商品名称(单位)」
                    String nameunit = saleorderitems_origin.get(position).getProduct_name() + ((saleorderitems_origin.get(position).getHave_cust_prop() != null && saleorderitems_origin.get(position).getHave_cust_prop() == 1) ? "(" + saleorderitems_origin.get(position).getUnit() + ")" : "");
                    //先判断字符串长度
                    if (charnumbers == 32) {
                        if (PrintStringUtils.getStringlength(nameunit) > 11) {
                            nameunit = PrintStringUtils.subTextString(nameunit, 9);
                        }
                    } else if (charnumbers == 48) {
                        if (PrintStringUtils.getStringlength(nameunit) > 22) {
                            nameunit = PrintStringUtils.subTextString(nameunit, 20);
                        }
                    }
                    template = template.replace(left.get(0), nameunit);
                }
                break;
            case "{{品名k}}":
                // When position is past the end of saleorderitems_origin, the line template is
                // cleared. Nothing then gets substituted into it, so the row prints as empty text
                // and the list is never indexed out of range.
                if (position + 1 <= saleorderitems_origin.size()) {
                    if (saleorderitems_origin.get(position).getParent_seq() != null && saleorderitems_origin.get(position).getParent_seq() != 0) {
                        template = template.replace(left.get(0), "  " + saleorderitems_origin.get(position).getProduct_name());
                    } else {//「商品名称(单位)」
                        String nameunit = saleorderitems_origin.get(position).getProduct_name() + ((saleorderitems_origin.get(position).getHave_cust_prop() != null && saleorderitems_origin.get(position).getHave_cust_prop() == 1) ? "(" + saleorderitems_origin.get(position).getUnit() + ")" : "");
                        //先判断字符串长度
                        if (charnumbers == 32) {
                            if (PrintStringUtils.getStringlength(nameunit) > 16) {
                                nameunit = PrintStringUtils.subTextString(nameunit, 14);
                            }
                        } else if (charnumbers == 48) {
                            if (PrintStringUtils.getStringlength(nameunit) > 22) {
                                nameunit = PrintStringUtils.subTextString(nameunit, 20);
                            }
                        }
                        template = template.replace(left.get(0), nameunit);
                    }
                } else {
                    template = "";
                }
                break;
        }
        switch (left.get(1)) {
            case "{{数量}}"://数量
                String prder = "";
                // A null paymentAdapter means refund printing. In that case a positive quantity
                // goes through getContraryNumber so the refund line shows the opposite sign.
                // Quantities that are already non-positive are printed as they are.
                if (paymentAdapter != null) {
                    if (saleorderitems_origin.size() > 0) {
                        prder = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(position).getQty()));
                    } else {
                        prder = " ";
                    }
                } else {
                    // doubleToLongBits(x) > 0 is true only for positive values other than NaN.
                    // Negative doubles have their sign bit set and give a negative long, and 0.0
                    // gives 0.
                    if (Double.doubleToLongBits(Double.valueOf(saleorderitems_origin.get(position).getQty())) > 0 && paymentAdapterrefund != null) {
                        prder = NumberUtils.formatTotalqty(Double.valueOf(NumberUtils.getContraryNumber(saleorderitems_origin.get(position).getQty())));
                    } else {
                        prder = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(position).getQty()));
                    }
                }
                switch (left.get(0)) {
                    case "{{条码}}"://条码
                        spacenumber = 11 - PrintStringUtils.getStringlength(saleorderitems_origin.get(position).getBarcode());
                        // firstlength records how many characters the left and middle columns use.
                        // The amount or quantity column on the right reads it later to work out
                        // its own padding. For a quantity "2" after an 11-wide column it is 1 + 11
                        // = 12.
                        firstlength = PrintStringUtils.getStringlength(prder) + 11;
                        break;
                    case "{{售价}}":
                        spacenumber = 11 - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(position).getSale_price()));
                        firstlength = PrintStringUtils.getStringlength(prder) + 11;
                        break;
                    case "{{品名}}"://品名
                        String nameunit;
                        if (saleorderitems_origin.get(position).getParent_seq() != null && saleorderitems_origin.get(position).getParent_seq() != 0) {
                            nameunit = "  " + saleorderitems_origin.get(position).getProduct_name();
                        } else {//「商品名称(单位)」
                            nameunit = saleorderitems_origin.get(position).getProduct_name() + ((saleorderitems_origin.get(position).getHave_cust_prop() != null && saleorderitems_origin.get(position).getHave_cust_prop() == 1) ? "(" + saleorderitems_origin.get(position).getUnit() + ")" : "");
                        }
                        //先判断字符串长度
                        if (charnumbers == 32) {
                            nameunit = (PrintStringUtils.getStringlength(nameunit) > 11) ? PrintStringUtils.subTextString(nameunit, 9) : nameunit;
                            spacenumber = 11 - PrintStringUtils.getStringlength(nameunit);
                            firstlength = PrintStringUtils.getStringlength(prder) + 11;
                        } else if (charnumbers == 48) {
                            nameunit = (PrintStringUtils.getStringlength(nameunit) > 22) ? PrintStringUtils.subTextString(nameunit, 20) : nameunit;
                            spacenumber = 22 - PrintStringUtils.getStringlength(nameunit);
                            firstlength = PrintStringUtils.getStringlength(prder) + 22;
                        }
                        break;
                    case "{{品名k}}":
                        String nameunitk;
                        // An empty item list gives an empty name, so the padding becomes the full
                        // column width: 16 at 32 characters and 22 at 48 characters.
                        if (saleorderitems_origin.size() > 0) {
                            if (saleorderitems_origin.get(position).getParent_seq() != null && saleorderitems_origin.get(position).getParent_seq() != 0) {
                                nameunitk = "  " + saleorderitems_origin.get(position).getProduct_name();
                            } else {//「商品名称(单位)」
                                nameunitk = saleorderitems_origin.get(position).getProduct_name() + ((saleorderitems_origin.get(position).getHave_cust_prop() != null && saleorderitems_origin.get(position).getHave_cust_prop() == 1) ? "(" + saleorderitems_origin.get(position).getUnit() + ")" : "");
                            }
                        } else {
                            nameunitk = "";
                        }
                        //先判断字符串长度
                        if (charnumbers == 32) {
                            nameunitk = (PrintStringUtils.getStringlength(nameunitk) > 16) ? PrintStringUtils.subTextString(nameunitk, 14) : nameunitk;
                            spacenumber = 16 - PrintStringUtils.getStringlength(nameunitk);
                            firstlength = PrintStringUtils.getStringlength(prder) + 16;
                        } else if (charnumbers == 48) {
                            nameunitk = (PrintStringUtils.getStringlength(nameunitk) > 22) ? PrintStringUtils.subTextString(nameunitk, 20) : nameunitk;
                            spacenumber = 22 - PrintStringUtils.getStringlength(nameunitk);
                            firstlength = PrintStringUtils.getStringlength(prder) + 22;
                        }
                        break;
                }
                //加空格 让数量靠右
                for (int k = 0; k < spacenumber; k++) {
                    prder = " " + prder;
                }
                template = template.replace(left.get(1), prder);
                break;
            case "{{标价j}}"://标价
                prder = NumberUtils.round2half_up(products.get(position).getPrice());
                switch (left.get(0)) {
                    case "{{条码j}}"://条码
                        String barcode = products.get(position).getBarcode();
                        //先判断字符串长度
                        if (charnumbers == 32) {
                            // At both supported widths the barcode column is fixed at 20
                            // characters for label templates.
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode);
                            firstlength = 20;
                        } else if (charnumbers == 48) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode);
                            firstlength = 20;
                        }
                        break;
                }
                //加空格 让标价靠右
                for (int k = 0; k < spacenumber; k++) {
                    prder = " " + prder;
                }
                template = template.replace(left.get(1), prder);
                break;
            case "{{标价q}}":
                prder = NumberUtils.round2half_up(pickuppartsproducts.get(position).getPrice());
                switch (left.get(0)) {
                    case "{{条码q}}"://条码
                        String barcode = pickuppartsproducts.get(position).getBarcode();
                        //先判断字符串长度
                        if (charnumbers == 32) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode);
                            firstlength = 20;
                        } else if (charnumbers == 48) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode);
                            firstlength = 20;
                        }
                        break;
                }
                //加空格 让标价靠右
                for (int k = 0; k < spacenumber; k++) {
                    prder = " " + prder;
                }
                template = template.replace(left.get(1), prder);
                break;
            case "{{单位}}":
                prder = selectedList.get(position).getUnit();
                template = template.replace(left.get(1), prder);
                // For time-card rows, everything on the line except the trailing "金额:{{金额}}"
                // counts as the left width. The amount text is then right-aligned into the space
                // that remains.
                firstlength = PrintStringUtils.getStringlength(template.replace("金额:{{金额}}", ""));
                break;

        }
        //处理右边栏的数据
        switch (left.get(2)) {
            case "{{金额}}"://金额

                // A null selectedList marks a sale or refund receipt. A non-null selectedList
                // marks a time-card listing, which prints the "金额:" prefix with the price.
                if (selectedList == null) {
                    String total = "";
                    if (saleorderitems_origin.size() > 0) {
                        if (paymentAdapter != null) {
                            total = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(position).getSale_price()), Double.valueOf(saleorderitems_origin.get(position).getQty())) + "");
                        } else if (Double.doubleToLongBits(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(position).getSale_price()), Double.valueOf(saleorderitems_origin.get(position).getQty()))) > 0 && paymentAdapterrefund != null) {
                            total = NumberUtils.round2half_up(NumberUtils.getContraryNumber(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(position).getSale_price()), Double.valueOf(saleorderitems_origin.get(position).getQty())) + ""));
                        } else {
                            //计算金额,就是单价*数量
                            total = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(position).getSale_price()), Double.valueOf(saleorderitems_origin.get(position).getQty())) + "");
                        }
                    }
                    // The amount is right-aligned by filling whatever is left of the line. For
                    // example, with 32 characters, firstlength 14 and a total of "12.50" (5
                    // characters), 13 spaces are added in front. If the name and quantity columns
                    // already use up the width, spacenumber is zero or negative and no padding is
                    // added.
                    spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(total);
                    for (int k = 0; k < spacenumber; k++) {
                        total = " " + total;
                    }
                    esc.addText(template.replace(left.get(2), total));
                    // Industry code "1003" adds taste and remark lines under each item. It applies
                    // when the next item has parent_seq 0 and so starts a new group, or when this
                    // item is the last one.
                    if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                        if (saleorderitems_origin.size() > position + 1 && saleorderitems_origin.get(position+1).getParent_seq() != null && saleorderitems_origin.get(position+1).getParent_seq() == 0) {
                            boolean flag=false;
                            for (int i = 0; i < saleorderitems_origin.size(); i++) {
                                // parent_seq is treated as a 1-based index into the list, so item
                                // i + 1 is the parent. The parent's tastes and remarks are printed
                                // instead of this item's own. If this item's parent_seq is null,
                                // unboxing in the comparison throws.
                                if (saleorderitems_origin.get(position).getParent_seq() == i+1) {
                                    flag=true;
                                    //parent_seq 对应的商品
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getTastes())) {
                                        esc.addText("\n" + saleorderitems_origin.get(i).getTastes());
                                    }

                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getRemark())) {
                                        esc.addText("\n" + saleorderitems_origin.get(i).getRemark());
                                    }
                                }
                            }
                            // No parent was matched, for example when parent_seq is 0 or beyond
                            // the list. The item's own tastes and remarks are printed instead.
                            if (!flag){
                                //自身
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(position).getTastes())) {
                                    esc.addText("\n" + saleorderitems_origin.get(position).getTastes());
                                }
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(position).getRemark())) {
                                    esc.addText("\n" + saleorderitems_origin.get(position).getRemark());
                                }
                            }

                        } else if (saleorderitems_origin.size() == position + 1) {
                            boolean flag=false;
                            for (int i = 0; i < saleorderitems_origin.size(); i++) {
                                if (saleorderitems_origin.get(position).getParent_seq() == i+1) {
                                    flag=true;
                                    //parent_seq 对应的商品
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getTastes())) {
                                        esc.addText("\n" + saleorderitems_origin.get(i).getTastes());
                                    }

                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getRemark())) {
                                        esc.addText("\n" + saleorderitems_origin.get(i).getRemark());
                                    }
                                }
                            }
                            if (!flag){
                                //自身
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(position).getTastes())) {
                                    esc.addText("\n" + saleorderitems_origin.get(position).getTastes());
                                }
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(position).getRemark())) {
                                    esc.addText("\n" + saleorderitems_origin.get(position).getRemark());
                                }
                            }
                        }
                    }
                } else {
                    String prder1 = "金额:" + NumberUtils.round2half_up(selectedList.get(position).getPrice() + "");
                    spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(prder1);
                    for (int k = 0; k < spacenumber; k++) {
                        prder1 = " " + prder1;
                    }
                    // The replacement includes the literal "金额:" prefix because prder1 already
                    // begins with it. Otherwise the prefix would appear twice.
                    esc.addText(template.replace("金额:" + left.get(2), prder1));
                }
                break;
            case "{{数量j}}"://数量，右侧留出标价的宽度
                String prder = "" + NumberUtils.formatTotalqty((double) mailingnumberslist.get(position));
                // The quantity is padded so that both the quantity and the price still fit on the
                // line. The price's length is subtracted as well as the quantity's own length.
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength((prder + NumberUtils.round2half_up(products.get(position).getPrice())));
                for (int k = 0; k < spacenumber; k++) {
                    prder = " " + prder;
                }
                esc.addText(template.replace(left.get(2), prder));
                break;
            case "{{数量q}}"://数量，右侧留出标价的宽度
                // This reuses the prder variable declared in the earlier {{数量}} case, since all
                // cases of a switch share one scope.
                prder = "" + NumberUtils.formatTotalqty((double) pickuppartsproducts.get(position).getPickuppartsnumbers());
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength((prder + NumberUtils.round2half_up(pickuppartsproducts.get(position).getPrice())));
                for (int k = 0; k < spacenumber; k++) {
                    prder = " " + prder;
                }
                esc.addText(template.replace(left.get(2), prder));
                break;
        }
    }

}
