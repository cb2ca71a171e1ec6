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

public class EscCommandsUtils_PrintKitchen {

    private PaymentAdapter paymentAdapter;
    private RefundPaymentAdapter paymentAdapterrefund;
    private List<Integer> mailingnumberslist;
    private List<PRODUCTS> products;
    private List<SALEORDERITEMS> saleorderitems_origin;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    private int spacenumber;
    private int firstlength;
    private int charnumbers = 0;//一行打印字符数


    /**
     * Fills one print line for item i from a template holding three placeholders:
     * universelablelist.get(0), get(1) and get(2) name the left, middle and right columns, and are
     * replaced in that order. The column width reached so far is carried in the fields spacenumber
     * and firstlength. The right column reads firstlength, so the middle-column switch must run
     * before it. charnumbers must be set to the printer's characters per line. Only 32 and 48 get
     * width handling here.
     */
    private void printwith3(EscCommand esc, String template, List<String> universelablelist, int i) {
        switch (universelablelist.get(0)) {
            case "{{\u6761\u7801}}":
                template = template.replace(universelablelist.get(0), saleorderitems_origin.get(i).getBarcode());
                break;
            case "{{\u54c1\u540d}}":
                String productname;
                if (saleorderitems_origin.get(i).getParent_seq() == null || saleorderitems_origin.get(i).getParent_seq() == 0) {
                    productname = saleorderitems_origin.get(i).getProduct_name()
                            + (saleorderitems_origin.get(i).getHave_cust_prop() == null ? "" : (saleorderitems_origin.get(i).getHave_cust_prop() == 1 ? "(" + saleorderitems_origin.get(i).getUnit() + ")" : ""));
                } else {
                    productname = "  " + saleorderitems_origin.get(i).getProduct_name();
                }
                // Names longer than the column are shortened to keep the quantity aligned. On
                // 32-character paper, a name over 11 units is cut with a limit of 9; on
                // 48-character paper, a name over 22 units is cut with a limit of 20.
                if (charnumbers == 32) {
                    if (PrintStringUtils.getStringlength(productname) > 11) {
                        productname = PrintStringUtils.subTextString(productname, 9);
                    }
                } else if (charnumbers == 48) {
                    if (PrintStringUtils.getStringlength(productname) > 22) {
                        productname = PrintStringUtils.subTextString(productname, 20);
                    }
                }
                template = template.replace(universelablelist.get(0), productname);
                break;
            case "{{\u552e\u4ef7}}":
                template = template.replace(universelablelist.get(0), NumberUtils.round2half_up(saleorderitems_origin.get(i).getSale_price()));
                break;
            case "{{\u6b21\u6570}}":
                template = template.replace(universelablelist.get(0), selectedList.get(i).getTimes() + "");
                break;
            case "{{\u6761\u7801j}}":
                template = template.replace(universelablelist.get(0), products.get(i).getBarcode());
                break;
            case "{{\u6761\u7801q}}":
                template = template.replace(universelablelist.get(0), pickuppartsproducts.get(i).getBarcode());
                break;
        }
        String qty;
        switch (universelablelist.get(1)) {
            case "{{\u6570\u91cf}}":
                if (paymentAdapter != null) {
                    qty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(i).getQty()));
                } else if (Double.doubleToLongBits(Double.valueOf(saleorderitems_origin.get(i).getQty())) > 0 && paymentAdapterrefund != null) {//反结账单
                    qty = NumberUtils.formatTotalqty(Double.valueOf(NumberUtils.getContraryNumber(saleorderitems_origin.get(i).getQty())));
                } else {
                    qty = NumberUtils.formatTotalqty(Double.valueOf(saleorderitems_origin.get(i).getQty()));
                }
                switch (universelablelist.get(0)) {
                    case "{{\u6761\u7801}}":
                        // Left-pads the quantity so that it starts at column 11, just after the
                        // left text. For example, an 8-unit barcode gives 3 spaces. A left text
                        // longer than the column makes spacenumber negative, so no padding is
                        // added.
                        spacenumber = 11 - PrintStringUtils.getStringlength(saleorderitems_origin.get(i).getBarcode());
                        firstlength = 11 + PrintStringUtils.getStringlength(qty);
                        break;
                    case "{{\u552e\u4ef7}}":
                        spacenumber = 11 - PrintStringUtils.getStringlength(NumberUtils.round2half_up(saleorderitems_origin.get(i).getSale_price()));
                        firstlength = 11 + PrintStringUtils.getStringlength(qty);
                        break;
                    case "{{\u54c1\u540d}}":
                        String productname;
                        if (saleorderitems_origin.get(i).getParent_seq() == null || saleorderitems_origin.get(i).getParent_seq() == 0) {
                            productname = saleorderitems_origin.get(i).getProduct_name()
                                    + (saleorderitems_origin.get(i).getHave_cust_prop() == null ? "" : (saleorderitems_origin.get(i).getHave_cust_prop() == 1 ? "(" + saleorderitems_origin.get(i).getUnit() + ")" : ""));
                        } else {
                            productname = "  " + saleorderitems_origin.get(i).getProduct_name();
                        }
                        if (charnumbers == 32) {
                            // This repeats the name shortening from the first switch so the
                            // measured width matches the text actually printed. If the two rules
                            // drift apart, the columns go out of line.
                            spacenumber = 11 - PrintStringUtils.getStringlength(PrintStringUtils.getStringlength(productname) > 11 ? PrintStringUtils.subTextString(productname, 9) : productname);
                            firstlength = 11 + PrintStringUtils.getStringlength(qty);
                        } else if (charnumbers == 48) {
                            spacenumber = 22 - PrintStringUtils.getStringlength(PrintStringUtils.getStringlength(productname) > 22 ? PrintStringUtils.subTextString(productname, 20) : productname);
                            firstlength = 22 + PrintStringUtils.getStringlength(qty);
                        }
                        break;
                }
                for (int j = 0; j < spacenumber; j++) {
                    qty = " " + qty;
                }
                template = template.replace(universelablelist.get(1), qty);
                break;
            case "{{\u6807\u4ef7j}}":
                String price = NumberUtils.round2half_up(products.get(i).getPrice());
                switch (universelablelist.get(0)) {
                    case "{{\u6761\u7801j}}":
                        String barcode_validnum = products.get(i).getBarcode();
                        if (charnumbers == 32) {
                            // Both paper widths use a fixed 20-unit left block for this layout.
                            // For example, a 13-unit barcode gets 7 spaces before the price.
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode_validnum);
                            firstlength = 20;
                        } else if (charnumbers == 48) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode_validnum);
                            firstlength = 20;
                        }
                        break;
                    default:
                        break;
                }
                for (int j = 0; j < spacenumber; j++) {
                    price = " " + price;
                }
                template = template.replace(universelablelist.get(1), price);
                break;
            case "{{\u6807\u4ef7q}}":
                String pickuppartsprice = NumberUtils.round2half_up(pickuppartsproducts.get(i).getPrice());
                switch (universelablelist.get(0)) {
                    case "{{\u6761\u7801q}}":
                        String barcode_validnum = pickuppartsproducts.get(i).getBarcode();
                        if (charnumbers == 32) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode_validnum);
                            firstlength = 20;
                        } else if (charnumbers == 48) {
                            spacenumber = 20 - PrintStringUtils.getStringlength(barcode_validnum);
                            firstlength = 20;
                        }
                        break;
                    default:
                        break;
                }
                for (int j = 0; j < spacenumber; j++) {
                    pickuppartsprice = " " + pickuppartsprice;
                }
                template = template.replace(universelablelist.get(1), pickuppartsprice);
                break;
            case "{{\u5355\u4f4d}}":
                template = template.replace(universelablelist.get(1), selectedList.get(i).getUnit());
                // For this layout, the right column starts where the filled template ends. The
                // amount label and its placeholder are dropped before measuring, because that part
                // is replaced below.
                firstlength = PrintStringUtils.getStringlength(template.replace("\u91d1\u989d:{{\u91d1\u989d}}", ""));
                break;
        }
        switch (universelablelist.get(2)) {
            case "{{\u91d1\u989d}}":
                //计算金额
                String str;
                if (selectedList == null) {
                    if (paymentAdapter != null) {
                        str = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(i).getSale_price()).doubleValue(), Double.valueOf(saleorderitems_origin.get(i).getQty()).doubleValue()) + "");
                    } else if (Double.doubleToLongBits(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(i).getSale_price()).doubleValue(), Double.valueOf(saleorderitems_origin.get(i).getQty()).doubleValue())) > 0 && paymentAdapterrefund != null) {//反结账单
                        str = NumberUtils.round2half_up(NumberUtils.getContraryNumber(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(i).getSale_price()).doubleValue(), Double.valueOf(saleorderitems_origin.get(i).getQty()).doubleValue()) + ""));
                    } else {
                        str = NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(saleorderitems_origin.get(i).getSale_price()).doubleValue(), Double.valueOf(saleorderitems_origin.get(i).getQty()).doubleValue()) + "");
                    }
                    // Right-aligns the amount to the line end. For example, with 32 characters,
                    // firstlength 13 and "12.50" (5 units), 14 spaces are added. If the line is
                    // already full, the count is zero or negative and no padding is added.
                    spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(str);
                    for (int j = 0; j < spacenumber; j++) {
                        str = " " + str;
                    }
                    esc.addText(template.replace(universelablelist.get(2), str));
                    // Only for the industry code "1003", tastes and remarks are printed under the
                    // line. This happens when the next item is a top-level item (parent_seq 0) or
                    // when this is the last item. That way a parent's notes come after its last
                    // child line.
                    if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                        if (saleorderitems_origin.size() > i + 1 && saleorderitems_origin.get(i + 1).getParent_seq() != null && saleorderitems_origin.get(i + 1).getParent_seq() == 0) {
                            boolean noadd = false;
                            for (int j = 0; j < saleorderitems_origin.size(); j++) {
                                // parent_seq is 1-based: a child points to the parent at index
                                // parent_seq - 1. When such a parent is found, its tastes and
                                // remarks are printed. Otherwise the item's own tastes and remarks
                                // are printed.
                                if (saleorderitems_origin.get(i).getParent_seq() == j + 1) {
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(j).getTastes())) {
                                        esc.addText("\n" + saleorderitems_origin.get(j).getTastes());//口味
                                    }
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(j).getRemark())) {
                                        esc.addText("\n" + saleorderitems_origin.get(j).getRemark());//备注
                                    }
                                    noadd = true;
                                }
                            }
                            if (!noadd) {
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getTastes())) {
                                    esc.addText("\n" + saleorderitems_origin.get(i).getTastes());//口味
                                }
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getRemark())) {
                                    esc.addText("\n" + saleorderitems_origin.get(i).getRemark());//备注
                                }
                            }
                        } else if (saleorderitems_origin.size() == i + 1) {
                            boolean noadd = false;
                            for (int j = 0; j < saleorderitems_origin.size(); j++) {
                                if (saleorderitems_origin.get(i).getParent_seq() == j + 1) {
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(j).getTastes())) {
                                        esc.addText("\n" + saleorderitems_origin.get(j).getTastes());//口味
                                    }
                                    if (!TextUtils.isEmpty(saleorderitems_origin.get(j).getRemark())) {
                                        esc.addText("\n" + saleorderitems_origin.get(j).getRemark());//备注
                                    }
                                    noadd = true;
                                }
                            }
                            if (!noadd) {
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getTastes())) {
                                    esc.addText("\n" + saleorderitems_origin.get(i).getTastes());//口味
                                }
                                if (!TextUtils.isEmpty(saleorderitems_origin.get(i).getRemark())) {
                                    esc.addText("\n" + saleorderitems_origin.get(i).getRemark());//备注
                                }
                            }
                        }
                    }
                } else {
                    // In this layout, the label is part of the right-aligned text. The template's
                    // label-plus-placeholder text is replaced as one piece, so the label moves
                    // together with the padded value.
                    str = "\u91d1\u989d:" + NumberUtils.round2half_up(selectedList.get(i).getPrice() + "");
                    spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(str);
                    for (int j = 0; j < spacenumber; j++) {
                        str = " " + str;
                    }
                    esc.addText(template.replace("\u91d1\u989d:" + universelablelist.get(2), str));
                }
                break;
            case "{{\u6570\u91cfj}}":
                qty = NumberUtils.formatTotalqty((double) mailingnumberslist.get(i).intValue()) + "";
                // The width subtracted here includes the price string as well as the quantity.
                // This leaves room for a price that follows in the same line. The price was
                // already placed by the middle column.
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(qty + NumberUtils.round2half_up(products.get(i).getPrice()));
                for (int j = 0; j < spacenumber; j++) {
                    qty = " " + qty;
                }
                esc.addText(template.replace(universelablelist.get(2), qty));
                break;
            case "{{\u6570\u91cfq}}":
                // The count of picked-up parts is printed as a quantity. It is padded the same
                // way, allowing for the width of this product's price.
                qty = NumberUtils.formatTotalqty((double) pickuppartsproducts.get(i).getPickuppartsnumbers()) + "";
                spacenumber = charnumbers - firstlength - PrintStringUtils.getStringlength(qty + NumberUtils.round2half_up(pickuppartsproducts.get(i).getPrice()));
                for (int j = 0; j < spacenumber; j++) {
                    qty = " " + qty;
                }
                esc.addText(template.replace(universelablelist.get(2), qty));
                break;
        }
    }

}
