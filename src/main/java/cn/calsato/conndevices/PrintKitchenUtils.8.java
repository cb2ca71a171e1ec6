package cn.calsato.conndevices;

import android.text.TextUtils;
import cn.calsato.App;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.NumberUtils;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;
import java.util.List;
import java.util.Vector;

public class PrintKitchenUtils {
    /**
     * Builds one label command per product and sends it qty.get(j) times, so qty must be
     * index-aligned with productslist and at least as long.
     */
    void printAutoProductsLabels(List<PRODUCTS> productslist, PRINTER_LBLBean.TemplatesBean templatesBean, List<Integer> qty) {
        // A null template means the default template is used, which is the one whose getDefaultX()
        // is 1.
        if (templatesBean == null) {
            // Every template is scanned, so if several are flagged as default the last flagged one
            // wins. If none is flagged, templatesBean stays null and the next dereference throws.
            for (int i = 0; i < App.getInstance().getPrinter_lblBean().getTemplates().size(); i++) {
                if (App.getInstance().getPrinter_lblBean().getTemplates().get(i).getDefaultX() == 1) {
                    templatesBean = App.getInstance().getPrinter_lblBean().getTemplates().get(i);
                }
            }
        }
        // A null currency becomes an empty prefix, so price rows still build without the "null"
        // text.
        String currency_symbol = "";
        if (templatesBean.getCurrency() == null) {
            currency_symbol = "";
        } else {
            currency_symbol = templatesBean.getCurrency();
        }
        for (int j = 0; j < productslist.size(); j++) {
            PRODUCTS product = productslist.get(j);
            // 创建标签打印指令
            LabelCommand labelcmd = new LabelCommand();
            // Label width and height are numeric strings. Integer.valueOf throws
            // NumberFormatException on anything else, and that aborts every remaining product.
            labelcmd.addSize(Integer.valueOf(templatesBean.getLabel_width()), Integer.valueOf(templatesBean.getLabel_height()));
            // Gap, direction, status query, reference, tear mode and clear are set before any
            // drawing, because the text and bar commands below are appended after them in this
            // same buffer.
            labelcmd.addGap(2);
            labelcmd.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            labelcmd.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
            labelcmd.addReference(8, 8);
            labelcmd.addTear(EscCommand.ENABLE.ON);// 撕纸模式开启
            labelcmd.addCls();
            // Characters per row come only from the width string. Widths other than the eight
            // listed values leave numLine at 0, and wrapping and alignment below then work against
            // a zero limit.
            int numLine = 0;//根据标签宽度每行显示多少个字符
            if (templatesBean.getLabel_width().equals("30")) {
                numLine = 19;
            } else
                if (templatesBean.getLabel_width().equals("40")) {
                    numLine = 26;
                } else
                    if (templatesBean.getLabel_width().equals("50")) {
                        numLine = 32;
                    } else
                        if (templatesBean.getLabel_width().equals("60")) {
                            numLine = 39;
                        } else
                            if (templatesBean.getLabel_width().equals("70")) {
                                numLine = 45;
                            } else
                                if (templatesBean.getLabel_width().equals("80")) {
                                    numLine = 52;
                                } else
                                    if (templatesBean.getLabel_width().equals("90")) {
                                        numLine = 58;
                                    } else
                                        if (templatesBean.getLabel_width().equals("100")) {
                                            numLine = 65;
                                        }

            // Offsets and the top margin are multiplied by 8 to turn them into printer dots. For
            // example, h_offset 2 gives x = 16, and v_offset 1 with margin_top 3 gives y = 8 + 24
            // = 32.
            int PUBLIC_x = templatesBean.getH_offset() * 8;//X票头起始坐标跟随左右偏移而偏移
            int PUBLIC_y = (templatesBean.getV_offset() * 8) + templatesBean.getLabel_margin_top() * 8;//Y票头起始坐标跟随上下边距和纵向偏移而偏移

            // Template lines are drawn top to bottom in list order. Each case advances PUBLIC_y so
            // the next line starts below it.
            for (int i = 0; i < templatesBean.getLines().size(); i++) {
                PRINTER_LBLBean.TemplatesBean.LinesBean linesBean = templatesBean.getLines().get(i);
                // Field names not listed here are skipped without drawing anything or moving
                // PUBLIC_y.
                switch (linesBean.getField()) {
                    case "fixed_text": {
                        // The title gets a colon only when it is non-empty. A null text becomes
                        // empty, so a line with neither prints as an empty string.
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (linesBean.getText() == null ? "" : linesBean.getText());
                        // Left alignment, or no alignment set, leaves data unpadded.
                        if (linesBean.getAlign() == null || linesBean.getAlign().equals("left")) {
                        } else if (linesBean.getAlign().equals("center")) {
                            String data_t = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (linesBean.getText() == null ? "" : linesBean.getText());
                            // Padding is applied only when the text is shorter than 26 in
                            // getStringlength units, whatever numLine is; longer text is printed
                            // unpadded. Centering prepends half the spare width, so numLine 32
                            // with length 10 gives 11 spaces.
                            if (PrintStringUtils.getStringlength(data_t) < 26) {
                                for (int n = 0; n < (numLine - PrintStringUtils.getStringlength(data)) / 2; n++) {
                                    data = " " + data;
                                }
                            }
                        } else if (linesBean.getAlign().equals("right")) {
                            String data_t = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (linesBean.getText() == null ? "" : linesBean.getText());
                            if (PrintStringUtils.getStringlength(data_t) < 26) {
                                // Right alignment prepends all the spare width, so numLine 32 with
                                // length 10 gives 22 spaces. When the text is wider than numLine
                                // the loop runs zero times.
                                for (int n = 0; n < (numLine - PrintStringUtils.getStringlength(data)); n++) {
                                    data = " " + data;
                                }
                            }
                        }
                        // 绘制文字
                        labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_1, data);
                        // Each text row advances the cursor by 30 dots. The wrapped fields below
                        // use the same step, so rows stay evenly spaced.
                        PUBLIC_y = PUBLIC_y + 30;
                        break;
                    }
                    case "product_name": {
                        // Wrapping pattern shared by the product fields: the prefix is the title
                        // plus a colon, a null value becomes empty, and the text is cut into
                        // numLine-wide chunks.
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getProduct_name() == null ? "" : product.getProduct_name());
                        // Each pass prints one chunk from subTextStringforlabelprint and then
                        // deletes that chunk's text from data with replace. Every occurrence of
                        // the chunk is removed, not only the leading one.
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        // The remaining tail is printed only if it is non-empty, so text that
                        // splits exactly into full rows adds no blank row.
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }

                        break;
                    }
                    case "origin": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getOrigin() == null ? "" : product.getOrigin());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "production_date": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getProduction_date() == null ? "" : product.getProduction_date());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "brand": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getBrand_name() == null ? "" : product.getBrand_name());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "item_no": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getItem_no() == null ? "" : product.getItem_no());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "wholesale_price": {
                        // Currency sits between the title and the value and is added even when the
                        // price is null, so a null price prints the title and symbol alone.
                        // Non-null values go through round2half_up.
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + currency_symbol + (product.getWholesale_price() == null ? "" : NumberUtils.round2half_up(product.getWholesale_price()));
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "vip_price": {
                        // VIP price follows the same layout as wholesale price: currency symbol
                        // first, then the value rounded with round2half_up.
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + currency_symbol + (product.getVip_price() == null ? "" : NumberUtils.round2half_up(product.getVip_price()));
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "makings": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getMakings() == null ? "" : product.getMakings());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "standard": {
                        // The "standard" field prints the product size value.
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getSize() == null ? "" : product.getSize());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "unit": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getUnit() == null ? "" : product.getUnit());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "save_days": {
                        // save_days is concatenated as is, so its string form depends on the
                        // PRODUCTS type.
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getSave_days() == null ? "" : product.getSave_days());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "cust_prop1": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getCust_prop1() == null ? "" : product.getCust_prop1());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "color_size": {
                        // "color_size", "color" and "size" all print the same getCust_props()
                        // value.
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getCust_props() == null ? "" : product.getCust_props());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "seperator": {
                        // The separator bar takes the raw label width number as its dot length,
                        // without multiplying by 8. For width "40" this gives a 40-dot bar, 1 dot
                        // high. The cursor then moves down only 10 dots.
                        labelcmd.addBar(PUBLIC_x, PUBLIC_y, Integer.valueOf(templatesBean.getLabel_width()), 1);
                        PUBLIC_y = PUBLIC_y + 10;
                        break;
                    }
                    case "color": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getCust_props() == null ? "" : product.getCust_props());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "size": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getCust_props() == null ? "" : product.getCust_props());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "price": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + currency_symbol + (product.getPrice() == null ? "" : NumberUtils.round2half_up(product.getPrice()));
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "barcode-img": {
                        //一维条码
                        LabelCommand.BARCODETYPE barcode_type = null;
                        // The barcode type comes from the template, not the line. An unmatched
                        // type leaves barcode_type null when it is passed to add1DBarcode.
                        if (templatesBean.getType().equals("code128")) {
                            barcode_type = LabelCommand.BARCODETYPE.CODE128;
                        } else
                            if (templatesBean.getType().equals("ean13")) {
                                barcode_type = LabelCommand.BARCODETYPE.EAN13;
                            } else
                                if (templatesBean.getType().equals("code39")) {
                                    barcode_type = LabelCommand.BARCODETYPE.CODE39;
                                }
                        // This looks ahead one line. When the next template line is "barcode",
                        // readable digits are printed under the bars and 30 extra dots are
                        // reserved for them. Otherwise the bars print without digits.
                        if (templatesBean.getLines().size() > i + 1) {
                            if (templatesBean.getLines().get(i + 1).getField().equals("barcode")) {
                                // 绘制一维条码，下一行为条码文字时显示可读文字
                                labelcmd.add1DBarcode(PUBLIC_x, PUBLIC_y, barcode_type, Integer.valueOf(templatesBean.getLabel_height()) * templatesBean.getBar_height() / 100 * 8, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0, product.getBarcode() == null ? "" : product.getBarcode());
                                // The cursor moves past the bars and, when digits are shown, 30
                                // more dots for them.
                                PUBLIC_y = (Integer.valueOf(templatesBean.getLabel_height()) * templatesBean.getBar_height() / 100 * 8) + PUBLIC_y + 30;//加上30，是为了显示下面文字
                            } else {
                                labelcmd.add1DBarcode(PUBLIC_x, PUBLIC_y, barcode_type, Integer.valueOf(templatesBean.getLabel_height()) * templatesBean.getBar_height() / 100 * 8, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, product.getBarcode() == null ? "" : product.getBarcode());
                                PUBLIC_y = (Integer.valueOf(templatesBean.getLabel_height()) * templatesBean.getBar_height() / 100 * 8) + PUBLIC_y;
                            }
                        } else {
                            // As the last template line the barcode has no following "barcode"
                            // line, so no readable digits are printed.
                            labelcmd.add1DBarcode(PUBLIC_x, PUBLIC_y, barcode_type, Integer.valueOf(templatesBean.getLabel_height()) * templatesBean.getBar_height() / 100 * 8, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, product.getBarcode() == null ? "" : product.getBarcode());
                            PUBLIC_y = (Integer.valueOf(templatesBean.getLabel_height()) * templatesBean.getBar_height() / 100 * 8) + PUBLIC_y;
                        }
                        break;
                    }
                }
            }
            // 打印标签
            labelcmd.addPrint(1, 1);
            // 打印标签后 蜂鸣器响
            labelcmd.addSound(2, 100);
            labelcmd.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
            // The command bytes are built once per product and the same vector is sent for each
            // copy, so all copies print identically.
            Vector<Byte> datas = labelcmd.getCommand();
            // A quantity of 0 or less sends nothing for that product.
            for (int i = 0; i < qty.get(j); i++) {
                // The printer is looked up under the default printer name with "4" appended. If no
                // manager is registered under that key, the whole method returns, so this product
                // and every later product go unprinted.
                if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4") == null) return;
                MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4").sendDataImmediately(datas);
            }
        }
    }

}
