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

public class PrintFoodLabelUtils {


    /**
     * 自动打印商品标签 Auto print products labels
     */
    void printAutoProductsLabels(List<PRODUCTS> products, PRINTER_LBLBean.TemplatesBean templatesBean, List<Integer> indexes){
        // When no template is passed, the last template whose defaultX is 1 wins, because the loop
        // keeps overwriting tempBean and never breaks. If no template has defaultX 1, tempBean
        // stays null.
        PRINTER_LBLBean.TemplatesBean tempBean = null;
        if(templatesBean==null){
            for (int i=0;i<App.getInstance().getPrinter_lblBean().getTemplates().size();i++){
                if(App.getInstance().getPrinter_lblBean().getTemplates().get(i).getDefaultX()==1){
                    tempBean = App.getInstance().getPrinter_lblBean().getTemplates().get(i);
                }
            }
        }else {
            tempBean = templatesBean;
        }
        //如果没有货币符号，设置货币符号为空
        String mmoey = "";
        // With no currency set, prices print with no symbol between the title and the amount.
        if(tempBean.getCurrency()==null){
            mmoey = "";
        }else {
            mmoey = tempBean.getCurrency();
        }
        // Each product gets its own label command and its own copies. Products are sent in list
        // order.
        for (int i=0;i<products.size();i++){
            PRODUCTS bean = products.get(i);
            int lable_x = 0;
            LabelCommand tsc = new LabelCommand();
            // Label width and height are stored as strings and parsed here. A non-numeric value
            // throws NumberFormatException before any product is printed.
            tsc.addSize(Integer.valueOf(tempBean.getLabel_width()), Integer.valueOf(tempBean.getLabel_height()));
            tsc.addGap(2);
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            // This is a fresh command buffer per product. Each label repeats the full setup (size,
            // gap, direction, status query, reference, tear, clear), so every label prints
            // independently.
            tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
            tsc.addReference(8, 8);
            tsc.addTear(EscCommand.ENABLE.ON);
            // Clearing the image buffer must come after the setup commands and before any drawing.
            tsc.addCls();
            // lable_x is the length limit passed to the wrap check below, compared against
            // PrintStringUtils.getStringlength. Only the listed widths from "30" to "100" set it.
            // Any other width leaves it at 0.
            if(tempBean.getLabel_width().equals("30")){
                lable_x = 19;
            }else if(tempBean.getLabel_width().equals("40")){
                lable_x = 26;
            }else if(tempBean.getLabel_width().equals("50")){
                lable_x = 32;
            }else if(tempBean.getLabel_width().equals("60")){
                lable_x = 39;
            }else if(tempBean.getLabel_width().equals("70")){
                lable_x = 45;
            }else if(tempBean.getLabel_width().equals("80")){
                lable_x = 52;
            }else if(tempBean.getLabel_width().equals("90")){
                lable_x = 58;
            }else if(tempBean.getLabel_width().equals("100")){
                lable_x = 65;
            }
            // Template offsets and the top margin are multiplied by 8 to turn them into printer
            // dots. For example, h_offset 2 gives x = 16, and margin_top 3 with v_offset 1 gives y
            // = 3*8 + 1*8 = 32.
            int loal_x = tempBean.getH_offset()*8;
            // loal_y is the running cursor for the whole label. Each case moves it down after it
            // draws, so lines stack in template order.
            int loal_y = tempBean.getLabel_margin_top()*8+tempBean.getV_offset()*8;
            for (int j=0;j<tempBean.getLines().size();j++){
                //获取对象
                PRINTER_LBLBean.TemplatesBean.LinesBean linesBean = tempBean.getLines().get(j);
                //判断field字段的数据，来决定打印哪些数据
                switch (linesBean.getField()){
                    // Prices are rounded half-up by NumberUtils.round2half_up. A null price prints
                    // only the title and currency.
                    case"vip_price":
                        String vip_price_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+mmoey+(bean.getVip_price()==null?"":NumberUtils.round2half_up(bean.getVip_price()));
                        // This splits a line longer than lable_x into chunks of at most lable_x
                        // and prints each chunk on its own row, 30 dots lower each time. The
                        // prefix just printed is then cut out of the working string, so the loop
                        // ends once what is left fits.
                        while (PrintStringUtils.getStringlength(vip_price_str)>lable_x){
                            String vip_price_final_str = PrintStringUtils.subTextStringforlabelprint(vip_price_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,vip_price_final_str);
                            // replace() removes every occurrence of the printed chunk, not only
                            // the leading one.
                            vip_price_str = vip_price_str.replace(vip_price_final_str,"");
                            loal_y+=30;
                        }
                        // The part that fits is printed here. An empty string prints nothing and
                        // leaves loal_y unchanged, so a field with no title and no value takes no
                        // vertical space.
                        if(PrintStringUtils.getStringlength(vip_price_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,vip_price_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"wholesale_price":
                        String wholesale_price_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+mmoey+(bean.getWholesale_price()==null?"":NumberUtils.round2half_up(bean.getWholesale_price()));
                        while (PrintStringUtils.getStringlength(wholesale_price_str)>lable_x){
                            String wholesale_price_final_str = PrintStringUtils.subTextStringforlabelprint(wholesale_price_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,wholesale_price_final_str);
                            wholesale_price_str = wholesale_price_str.replace(wholesale_price_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(wholesale_price_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,wholesale_price_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"item_no":
                        String item_no_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getItem_no()==null?"":bean.getItem_no());
                        while (PrintStringUtils.getStringlength(item_no_str)>lable_x){
                            String item_no_final_str = PrintStringUtils.subTextStringforlabelprint(item_no_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,item_no_final_str);
                            item_no_str = item_no_str.replace(item_no_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(item_no_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,item_no_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    // "color_size", "size" and "color" all print getCust_props(), so they show the
                    // same value under different titles.
                    case"color_size":
                        String color_size_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getCust_props()==null?"":bean.getCust_props());
                        while (PrintStringUtils.getStringlength(color_size_str)>lable_x){
                            String color_size_final_str = PrintStringUtils.subTextStringforlabelprint(color_size_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,color_size_final_str);
                            color_size_str = color_size_str.replace(color_size_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(color_size_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,color_size_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"cust_prop1":
                        String cust_prop1_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getCust_prop1()==null?"":bean.getCust_prop1());
                        while (PrintStringUtils.getStringlength(cust_prop1_str)>lable_x){
                            String cust_prop1_final_str = PrintStringUtils.subTextStringforlabelprint(cust_prop1_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,cust_prop1_final_str);
                            cust_prop1_str = cust_prop1_str.replace(cust_prop1_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(cust_prop1_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,cust_prop1_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"brand":
                        String brand_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getBrand_name()==null?"":bean.getBrand_name());
                        while (PrintStringUtils.getStringlength(brand_str)>lable_x){
                            String brand_final_str = PrintStringUtils.subTextStringforlabelprint(brand_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,brand_final_str);
                            brand_str = brand_str.replace(brand_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(brand_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,brand_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"origin":
                        String origin_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getOrigin()==null?"":bean.getOrigin());
                        while (PrintStringUtils.getStringlength(origin_str)>lable_x){
                            String origin_final_str = PrintStringUtils.subTextStringforlabelprint(origin_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,origin_final_str);
                            origin_str = origin_str.replace(origin_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(origin_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,origin_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"production_date":
                        String production_date_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getProduction_date()==null?"":bean.getProduction_date());
                        while (PrintStringUtils.getStringlength(production_date_str)>lable_x){
                            String production_date_final_str = PrintStringUtils.subTextStringforlabelprint(production_date_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,production_date_final_str);
                            production_date_str = production_date_str.replace(production_date_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(production_date_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,production_date_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"unit":
                        String unit_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getUnit()==null?"":bean.getUnit());
                        while (PrintStringUtils.getStringlength(unit_str)>lable_x){
                            String unit_final_str = PrintStringUtils.subTextStringforlabelprint(unit_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,unit_final_str);
                            unit_str = unit_str.replace(unit_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(unit_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,unit_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"product_name":
                        String name = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getProduct_name()==null?"":bean.getProduct_name());
                        while (PrintStringUtils.getStringlength(name)>lable_x){
                            String tmp_name_str = PrintStringUtils.subTextStringforlabelprint(name,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,tmp_name_str);
                            name = name.replace(tmp_name_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(name)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,name);
                            loal_y = loal_y+30;
                        }
                        break;
                    // save_days is concatenated as-is after the title. A null value prints only
                    // the title.
                    case"save_days":
                            String save_days_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+ (bean.getSave_days()==null?"":bean.getSave_days());
                            while (PrintStringUtils.getStringlength(save_days_str)>lable_x){
                                String save_days_final_str = PrintStringUtils.subTextStringforlabelprint(save_days_str,lable_x);
                                tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,save_days_final_str);
                                save_days_str = save_days_str.replace(save_days_final_str,"");
                                loal_y+=30;
                            }
                            if(PrintStringUtils.getStringlength(save_days_str)!=0){
                                tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,save_days_str);
                                loal_y = loal_y+30;
                            }
                        break;
                    case"seperator":
                        tsc.addBar(loal_x,loal_y,Integer.valueOf(tempBean.getLabel_width()),1);
                        loal_y+=10;
                        break;
                    case"makings":
                            String makings_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+ (bean.getMakings()==null?"":bean.getMakings());
                            while (PrintStringUtils.getStringlength(makings_str)>lable_x){
                                String makings_final_str = PrintStringUtils.subTextStringforlabelprint(makings_str,lable_x);
                                tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,makings_final_str);
                                makings_str = makings_str.replace(makings_final_str,"");
                                loal_y+=30;
                            }
                            if(PrintStringUtils.getStringlength(makings_str)!=0){
                                tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,makings_str);
                                loal_y = loal_y+30;
                            }
                        break;
                    // "standard" prints getSize(), not getCust_props().
                    case"standard":
                        String standard_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getSize()==null?"":bean.getSize());
                        while (PrintStringUtils.getStringlength(standard_str)>lable_x){
                            String standard_final_str = PrintStringUtils.subTextStringforlabelprint(standard_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,standard_final_str);
                            standard_str = standard_str.replace(standard_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(standard_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,standard_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"size":
                        String size_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getCust_props()==null?"":bean.getCust_props());
                        while (PrintStringUtils.getStringlength(size_str)>lable_x){
                            String size_final_str = PrintStringUtils.subTextStringforlabelprint(size_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,size_final_str);
                            size_str = size_str.replace(size_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(size_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,size_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"color":
                        String color_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+ (bean.getCust_props()==null?"":bean.getCust_props());
                        while (PrintStringUtils.getStringlength(color_str)>lable_x){
                            String color_final_str = PrintStringUtils.subTextStringforlabelprint(color_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,color_final_str);
                            color_str = color_str.replace(color_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(color_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,color_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"price":
                            String price_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+ mmoey+(bean.getPrice()==null?"":NumberUtils.round2half_up(bean.getPrice()));
                            while (PrintStringUtils.getStringlength(price_str)>lable_x){
                                String price_final_str = PrintStringUtils.subTextStringforlabelprint(price_str,lable_x);
                                tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,price_final_str);
                                price_str = price_str.replace(price_final_str,"");
                                loal_y+=30;
                            }
                            if(PrintStringUtils.getStringlength(price_str)!=0){
                                tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,price_str);
                                loal_y = loal_y+30;
                            }
                        break;
                    // Fixed text is never wrapped. It is always drawn as one row, however long it
                    // is.
                    case"fixed_text":
                            String text_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+ (linesBean.getText()==null?"":linesBean.getText());
                            // A null align or "left" leaves the text unpadded. Padding is only
                            // tried for "center" and "right".
                            if(linesBean.getAlign()!=null&&!linesBean.getAlign().equals("left")){
                                if(linesBean.getAlign().equals("center")){
                                    // Padding applies only when the text length is under 26.
                                    // Longer text is printed as it is.
                                    if(PrintStringUtils.getStringlength(text_str)<26){
                                        // For centering, the text is left-padded with spaces for
                                        // half the room left, using integer division. For example,
                                        // with lable_x 32 and text length 10, (32-10)/2 = 11
                                        // spaces are added.
                                        for (int k=0;k<(lable_x-PrintStringUtils.getStringlength(text_str))/2;k++){
                                            text_str = " "+text_str;
                                        }
                                    }
                                }else if(linesBean.getAlign().equals("right")&&PrintStringUtils.getStringlength(text_str)<26){
                                    // For right alignment, the text is left-padded with the full
                                    // room left. With lable_x 32 and text length 10, that is 22
                                    // spaces. If lable_x is smaller than the text length, the
                                    // count is negative and no padding is added.
                                    for (int k=0;k<lable_x-PrintStringUtils.getStringlength(text_str);k++){
                                        text_str = " "+text_str;
                                    }
                                }
                            }
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,text_str);
                            loal_y = loal_y+30;
                        break;
                    // These fields draw nothing and do not move loal_y. A "barcode" line only
                    // changes how the "barcode-img" line before it is printed.
                    case"saecode":
                        break;
                    case"barcode":
                        break;
                    case"barcode-img":
                        LabelCommand.BARCODETYPE barcode_type = null;
                        // Only code128, ean13 and code39 map to a type. Any other template type
                        // leaves barcode_type null.
                        if(tempBean.getType().equals("code128")){
                            barcode_type = LabelCommand.BARCODETYPE.CODE128;
                        }else if(tempBean.getType().equals("ean13")){
                            barcode_type = LabelCommand.BARCODETYPE.EAN13;
                        }else if(tempBean.getType().equals("code39")){
                            barcode_type = LabelCommand.BARCODETYPE.CODE39;
                        }
                        // Checking size() > j+1 first keeps get(j+1) inside the list when
                        // "barcode-img" is the last line.
                        if(tempBean.getLines().size()>j+1&&tempBean.getLines().get(j+1).getField().equals("barcode")){
                            // When the next template line is "barcode", the human-readable text is
                            // printed under the bars. Thirty extra dots are then added to loal_y
                            // to make room for that text below the bar height.
                            tsc.add1DBarcode(loal_x,loal_y,barcode_type,(Integer.valueOf(tempBean.getLabel_height())*tempBean.getBar_height()/100)*8, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0,bean.getBarcode()==null?"":bean.getBarcode());
                            // Bar height in dots is (label_height * bar_height / 100) * 8, with
                            // integer division done before the *8. For example, label_height "40"
                            // and bar_height 50 give 40*50/100 = 20, then 20*8 = 160 dots.
                            loal_y = loal_y+(Integer.valueOf(tempBean.getLabel_height())*tempBean.getBar_height()/100)*8+30;
                        }else {
                            tsc.add1DBarcode(loal_x,loal_y,barcode_type,(Integer.valueOf(tempBean.getLabel_height())*tempBean.getBar_height()/100)*8, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0,bean.getBarcode()==null?"":bean.getBarcode());
                            loal_y = loal_y+(Integer.valueOf(tempBean.getLabel_height())*tempBean.getBar_height()/100)*8;
                        }
                        break;
                }
            }
            // The trailing commands run in this order: print the label, sound the buzzer, then
            // pulse the drawer. Each must be added before getCommand() takes the byte buffer.
            tsc.addPrint(1, 1);
            tsc.addSound(2,100);
            tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
            // The command bytes are built once here and reused for every copy in the loop below.
            Vector<Byte> datas = tsc.getCommand();
            // indexes runs parallel to products: indexes.get(i) is how many copies of product i
            // are sent, so it needs at least products.size() entries. A count of 0 or less sends
            // nothing for that product.
            for (int k=0;k<indexes.get(i);k++){
                // The connection is looked up under the default printer name with "4" appended. If
                // none is registered, the whole method returns, so this product and every later
                // one go unprinted.
                if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()+"4") == null){
                        return;
                }
                // The same command bytes are resent once per copy. The label is built only once
                // per product, and only the send repeats.
                MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()+"4").sendDataImmediately(datas);
            }

        }
    }
}
