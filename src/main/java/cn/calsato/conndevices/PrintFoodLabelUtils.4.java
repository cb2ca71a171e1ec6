package cn.calsato.conndevices;

import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_TAGBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Builds and sends food labels, one per unit of each top-level order item, to the label printer,
 * connecting to it first when it is not yet connected.
 */
public class PrintFoodLabelUtils  {

    private List<SALEORDERITEMS> saleorderitems;
    private ThreadPool threadPool;


    /**
     * Print-type code stored in printtype when a connection has to be opened before printing.
     */
    private int printtype_printfoodlabel=11;
    /**
     * The order and items are kept here so they are still at hand once a connection attempt
     * started below finishes.
     */
    private List<SALEORDERITEMS> saleorderitems_origin;
    private SALEORDERS saleorder_origin;
    private int printtype = 0;

    /**
     * Prints at once when the label connection is already up. Otherwise it records the order, sets
     * printtype and starts a connection of the configured kind (usb, wifi or bt) under key "3"
     * with command type "tsc".
     */
    public  void printFoodLabel(final SALEORDERS saleorderbean, final List<SALEORDERITEMS> saleorderitems) {
        saleorder_origin = saleorderbean;
        saleorderitems_origin = saleorderitems;
        // The label printer's connection is stored in the map under the default printer kind plus
        // "3". Printing happens here only when that entry exists and reports connected.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()+"3") != null
                && ((DeviceConnFactoryManager) MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()+"3")).getConnState()) {
            // Building and sending the labels runs on the pool, not on the calling thread.
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    printLabelAuto_Food(saleorderbean, saleorderitems);
                }
            });
            // The connection exists, so no new connection attempt is made.
            return;
        }

        // Marks that a connection is about to be opened for food labels, so the print type can be
        // read once that connection is made.
        printtype=printtype_printfoodlabel;
        // A printer kind other than usb, wifi or bt matches no case, so nothing is connected or
        // printed.
        switch (App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()) {

            case "usb":
                UsbDevice usbDevice = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_tagBean().getPrinter());
                // "3" is the same key suffix that the map lookup above uses, and "tsc" selects
                // label commands rather than receipt commands.
                usbConnfirststep(usbDevice,"3","tsc");
                break;

            case "wifi":
                String strIp = App.getInstance().getPrinter_tagBean().getPrinter().getIp();
                // With no IP configured there is nothing to connect to. The user is told to choose
                // a wifi printer and the method returns.
                if (TextUtils.isEmpty(strIp)) {
                    // The toast is sent through an Observable observed on the Android main thread,
                    // so it is shown there whatever thread called this method.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> e) throws Exception {
                            e.onNext(true);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            ToastUtils.showToastShort(R.string.pleaseselectwifiprinterfirst);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    return;
                }
                String strPort = App.getInstance().getPrinter_tagBean().getPrinter().getPort();
                System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
                // A connection is requested only when both IP and port are set. A missing port
                // ends the method silently.
                if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                    Message msg = Message.obtain();
                    // Message 9 carries the IP, port, key suffix "3" and type "tsc" to the handler
                    // that opens the network connection.
                    msg.what = 9;
                    Bundle bundle = new Bundle();
                    bundle.putString("Ip", strIp);
                    bundle.putString("Port", strPort);
                    bundle.putString("keynumber","3");
                    bundle.putString("type","tsc");
                    msg.setData(bundle);
                    getmHandler().sendMessage(msg);
                }
                break;
            case "bt":
                String strMac = App.getInstance().getPrinter_tagBean().getPrinter().getMac();
                connbt(strMac,"3","tsc");
                break;
        }
    }

    /**
     * Expands the items into one label each, then builds a label command from the configured rows
     * and sends it to the connection stored under the default printer kind plus "3".
     */
    public  void printLabelAuto_Food(SALEORDERS saleorderbean,
                                            List<SALEORDERITEMS> saleorderitems) {
        List<SALEORDERITEMS> saleorderitems_printed = new ArrayList<>();
        int quantity;
        // Only top-level items get labels. A parent_seq of null or 0 marks a top-level item, and
        // the other items are used later as add-ons of their parent.
        for(int i=0;i<saleorderitems.size();i++){
            if(saleorderitems.get(i).getParent_seq()==null||saleorderitems.get(i).getParent_seq()==0){
                // Items with scale_flag 0 are counted items and get one label per whole unit. Any
                // other flag gets a single label whatever its quantity.
                if(saleorderitems.get(i).getScale_flag()==0){
                    // The quantity is cut to a whole number, so "2.7" gives 2 labels and "0.5"
                    // gives none.
                    quantity= (int) Double.parseDouble(saleorderitems.get(i).getQty());
                    for(int j=0;j<quantity;j++){
                        saleorderitems_printed.add(saleorderitems.get(i));
                    }
                }else{
                    saleorderitems_printed.add(saleorderitems.get(i));
                }
            }
        }


        PRINTER_TAGBean bean = App.getInstance().getPrinter_tagBean();
        StringUtils.getString(R.string.currency);
        // Index i is also the label's position in the "[i/n]" counter. n is the size of the
        // expanded list, so skipped food-box items still count toward it.
        for (int i = 0; i < saleorderitems_printed.size(); i++) {
            SALEORDERITEMS parentItem = saleorderitems_printed.get(i);
            // Items named as food boxes are counted but get no label of their own.
            if(saleorderitems_printed.get(i).getProduct_name().equals(StringUtils.getString(R.string.foodbox))){
                continue;
            }
            // Collects the add-on items that belong to this parent. They match on seq when the
            // parent has one, otherwise on its id.
            List<SALEORDERITEMS> subsale = new ArrayList<>();
            for (int j = 0; j < saleorderitems.size(); j++) {
                if (parentItem.getSeq() != null) {
                    if (saleorderitems.get(j).getParent_seq() == parentItem.getSeq()) {
                        subsale.add(saleorderitems.get(j));
                    }
                } else if (saleorderitems.get(j).getParent_seq() == parentItem.getId()) {
                    subsale.add(saleorderitems.get(j));
                }
            }

            int str_lenth=0;
            // A new label command is built for each label. It sets the label size from the
            // configured width and height, gap, direction, status reply, reference origin and tear
            // mode, then clears the print buffer.
            LabelCommand tsc = new LabelCommand();
            tsc.addSize(Integer.valueOf(bean.getLabel_width()), Integer.valueOf(bean.getLabel_height()));
            tsc.addGap(2);
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
            tsc.addReference(8, 8);
            tsc.addTear(EscCommand.ENABLE.ON);
            tsc.addCls();

            // Converts the label width into the number of characters per printed row, roughly 0.65
            // per unit of width. For example, width "40" gives 26. Any width not listed leaves the
            // row length at 0.
            if (bean.getLabel_width().equals("30")) {
                str_lenth = 19;
            } else if (bean.getLabel_width().equals("40")) {
                str_lenth = 26;
            } else if (bean.getLabel_width().equals("50")) {
                str_lenth = 32;
            } else if (bean.getLabel_width().equals("60")) {
                str_lenth = 39;
            } else if (bean.getLabel_width().equals("70")) {
                str_lenth = 45;
            } else if (bean.getLabel_width().equals("80")) {
                str_lenth = 52;
            } else if (bean.getLabel_width().equals("90")) {
                str_lenth = 58;
            } else if (bean.getLabel_width().equals("100")) {
                str_lenth = 65;
            }
            // Configured offsets give the starting point. Each printed row moves the y position
            // down by 30.
            int start_x = Integer.valueOf(bean.getH_offset());
            int start_y = Integer.valueOf(bean.getV_offset());
            int y_increace_step=30;
            // The configured lines are rows of field keys. They are printed in their configured
            // order, and start_y keeps growing across all of them.
            for (int j = 0; j < bean.getLines().size(); j++) {
                List<String> linesBean =bean. getLines().get(j);
                for (int k = 0; k < linesBean.size(); k++) {
                    Log.e("lzp","linesBean"+linesBean.get(k));
                    switch (linesBean.get(k)) {
                        case "copies":
                            String copies = "";
                            if (TextUtils.isEmpty(saleorderbean.getDesk_no())) {
                                copies = StringUtils.getString(R.string.outercover);
                            }else{
                                copies = StringUtils.getString(R.string.meal);
                            }
                            // Label counter, such as "[2/5]" for the second of five labels.
                            String totalcopy = "[" + (i + 1) + "/" + saleorderitems_printed.size() + "]";

                            // Spaces fill the row so the counter sits flush right. With a row
                            // length of 26, a 4-wide label word and "[2/5]" (5 wide), this gives
                            // 17 spaces. If the text is already wider, space is negative and no
                            // spaces are added.
                            int space=str_lenth-PrintStringUtils.getStringlength(totalcopy)-PrintStringUtils.getStringlength(copies);

                            StringBuffer stringBuffer=new StringBuffer();

                            for(int l=0;l<space;l++){
                                stringBuffer.append(" ");
                            }
                            copies=copies+stringBuffer.toString()+totalcopy;

                            Log.e("lzp","copies str"+copies+"::::"+space+":::"+PrintStringUtils.getStringlength(copies));

                            // Each field uses this wrapping pattern. While the text is wider than
                            // one row, the leading row-width piece is printed, that piece is
                            // removed from the text, and y moves down a row. Whatever remains is
                            // then printed as a last row, unless it is empty.
                            while (PrintStringUtils.getStringlength(copies) > str_lenth) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(copies, str_lenth)
                                );
                                copies=copies.replace(PrintStringUtils.subTextStringforlabelprint(copies, str_lenth),"");
                                start_y+=y_increace_step;
                            }
                            if (PrintStringUtils.getStringlength(copies) != 0) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        copies);
                                start_y+=y_increace_step;
                            }

                            break;

                        case "shop_name":
                            String shop_name="";
                            if (SettingsConstants.outlet_name == null) {
                                shop_name = "";
                            } else {
                                shop_name = SettingsConstants.outlet_name;
                            }
                            // Left padding that centers the outlet name. With a row length of 26
                            // and a name 10 wide, this gives (26-10)/2 = 8 spaces.
                            int space2= (str_lenth-PrintStringUtils.getStringlength(shop_name))/2;

                            StringBuffer stringBuffer2=new StringBuffer();

                            for(int l=0;l<space2;l++){
                                stringBuffer2.append(" ");
                            }

                            shop_name=stringBuffer2.toString()+shop_name;

                            Log.e("lzp","shop_name str"+shop_name+"::::"+space2+":::"+PrintStringUtils.getStringlength(shop_name));




                            while (PrintStringUtils.getStringlength(shop_name) > str_lenth) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(shop_name, str_lenth)
                                );
                                shop_name=shop_name.replace(PrintStringUtils.subTextStringforlabelprint(shop_name, str_lenth),"");
                                start_y+=y_increace_step;
                            }
                            if (PrintStringUtils.getStringlength(shop_name) != 0) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        shop_name);
                                start_y+=y_increace_step;
                            }
                            break;
                        case "product_name":
                            String item_product_name = "";
                            item_product_name += saleorderitems_printed.get(i).getProduct_name() == null ? "" : saleorderitems_printed.get(i).getProduct_name();

                            // The unit is appended in parentheses only when it is present.
                            item_product_name += saleorderitems_printed.get(i).getUnit() == null ? "" :
                                    "(" + saleorderitems_printed.get(i).getUnit() + ")";
                            while (PrintStringUtils.getStringlength(item_product_name) > str_lenth) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(item_product_name, str_lenth)
                                );
                                item_product_name=item_product_name.replace(PrintStringUtils.subTextStringforlabelprint(item_product_name, str_lenth),"");
                                start_y+=y_increace_step;
                            }
                            if (PrintStringUtils.getStringlength(item_product_name) != 0) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        item_product_name);
                                start_y+=y_increace_step;
                            }
                            break;
                        case "remark":
                            String remark = "";
                            // An empty remark prints nothing and uses no row.
                            if (TextUtils.isEmpty(saleorderitems_printed.get(i).getRemark())) {
                                remark="";
                            }else{
                                remark=StringUtils.getString(R.string.remarkis) + saleorderitems_printed.get(i).getRemark();
                            }
                            while (PrintStringUtils.getStringlength(remark) > str_lenth) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(remark, str_lenth)
                                );
                                remark=remark.replace(PrintStringUtils.subTextStringforlabelprint(remark, str_lenth),"");
                                start_y+=y_increace_step;
                            }
                            if (PrintStringUtils.getStringlength(remark) != 0) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        remark);
                                start_y+=y_increace_step;
                            }
                            break;
                        case "tastes":
                            String tastemount = "";
                            // Starts from the item's own tastes and appends each add-on's product
                            // name, separated by commas.
                            tastemount = saleorderitems_printed.get(i).getTastes() == null ? "" : saleorderitems_printed.get(i).getTastes();
                            for (int m = 0; m < subsale.size(); m++) {
                                if (TextUtils.isEmpty(tastemount)) {
                                    tastemount = subsale.get(m).getProduct_name();
                                } else {
                                    tastemount += "," + subsale.get(m).getProduct_name();
                                }
                            }
                            while (PrintStringUtils.getStringlength(tastemount) > str_lenth) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(tastemount, str_lenth)
                                );
                                tastemount=tastemount.replace(PrintStringUtils.subTextStringforlabelprint(tastemount, str_lenth),"");
                                start_y+=y_increace_step;
                            }
                            if (PrintStringUtils.getStringlength(tastemount) != 0) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        tastemount);
                                start_y+=y_increace_step;
                            }

                            break;
                        case "desk_no":
                            // Orders without a desk number show the sequence number instead, and
                            // only when the seq_enabled setting is "1". Otherwise this field
                            // prints nothing.
                            if (TextUtils.isEmpty(saleorderbean.getDesk_no())) {
                                if (App.getInstance().getGetSettingModel().getData().getSeq_enabled().equals("1")) {
                                    String sequence = "";
                                    if(TextUtils.isEmpty(saleorderbean.getSequence())){
                                        sequence="";
                                    }else{
                                        sequence=StringUtils.getString(R.string.sequence) + saleorderbean.getSequence();
                                    }
                                    while (PrintStringUtils.getStringlength(sequence) > str_lenth) {
                                        tsc.addText(start_x, start_y,
                                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                                PrintStringUtils.subTextStringforlabelprint(sequence, str_lenth)
                                        );
                                        sequence=sequence.replace(PrintStringUtils.subTextStringforlabelprint(sequence, str_lenth),"");
                                        start_y+=y_increace_step;
                                    }
                                    if (PrintStringUtils.getStringlength(sequence) != 0) {
                                        tsc.addText(start_x, start_y,
                                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                                sequence);
                                        start_y+=y_increace_step;
                                    }
                                }
                            } else {
                                String desk_no = "";
                                if(TextUtils.isEmpty(saleorderbean.getDesk_no())){
                                   desk_no="";
                                }else{
                                    desk_no=StringUtils.getString(R.string.desk_no) + saleorderbean.getDesk_no();
                                }
                                while (PrintStringUtils.getStringlength(desk_no) > str_lenth) {
                                    tsc.addText(start_x, start_y,
                                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                            PrintStringUtils.subTextStringforlabelprint(desk_no, str_lenth)
                                    );
                                    desk_no=desk_no.replace(PrintStringUtils.subTextStringforlabelprint(desk_no, str_lenth),"");
                                    start_y+=y_increace_step;
                                }
                                if (PrintStringUtils.getStringlength(desk_no) != 0) {
                                    tsc.addText(start_x, start_y,
                                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                            desk_no);
                                    start_y+=y_increace_step;
                                }
                            }
                            break;
                        case "sale_price":
                            // The printed price is the item's sale price plus every add-on's
                            // price, rounded half up to 2 decimals. For example, 12.5 + 3 + 1.255
                            // gives 16.76.
                            double item_sale_price = Double.valueOf(saleorderitems_printed.get(i).getSale_price());

                            for (int m = 0; m < subsale.size(); m++) {
                                item_sale_price = CalculationUtils.add(item_sale_price, Double.valueOf(subsale.get(m).getSale_price()));
                            }
                            String item_sale_priceval = StringUtils.getString(R.string.currency) + NumberUtils.round2half_up(item_sale_price);
                            while (PrintStringUtils.getStringlength(item_sale_priceval) > str_lenth) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(item_sale_priceval, str_lenth)
                                );
                                item_sale_priceval=item_sale_priceval.replace(PrintStringUtils.subTextStringforlabelprint(item_sale_priceval, str_lenth),"");
                                start_y+=y_increace_step;
                            }
                            if (PrintStringUtils.getStringlength(item_sale_priceval) != 0) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        item_sale_priceval);
                                start_y+=y_increace_step;
                            }

                            break;

                        case "sale_date":
                            String sale_date="";
                            // The sale date is taken from the labelled item. A null date prints
                            // nothing.
                            if (parentItem.getSale_date() == null) {
                                sale_date="";
                            }else{
                                sale_date=parentItem.getSale_date();
                            }
                            while (PrintStringUtils.getStringlength(sale_date) > str_lenth) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(sale_date, str_lenth)
                                );
                                sale_date=sale_date.replace(PrintStringUtils.subTextStringforlabelprint(sale_date, str_lenth),"");
                                start_y+=y_increace_step;
                            }
                            if (PrintStringUtils.getStringlength(sale_date) != 0) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        sale_date);
                                start_y+=y_increace_step;
                            }
                    }
                }
            }
            // Ends the label with one print, a beep and a cash-drawer pulse.
            tsc.addPrint(1, 1);
            tsc.addSound(2, 100);
            tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
            Vector<Byte> datas = tsc.getCommand();
            // The connection is looked up again for each label. If it has gone, this label and all
            // the labels after it are not sent.
            if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()+"3") == null) {
                return;
            }
            ((DeviceConnFactoryManager) MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()+"3")).sendDataImmediately( datas);
        }
    }


}
