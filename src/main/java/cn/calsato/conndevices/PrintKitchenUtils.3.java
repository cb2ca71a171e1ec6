package cn.calsato.conndevices;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_TAGBean;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.Api;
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

public class PrintKitchenUtils {
    private int printtype = 0;
    private int printtype_printfoodlabel = 11;
    private List<SALEORDERITEMS> saleorderitems;
    private ThreadPool threadPool;
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems_origin;

    /**
     * Prints one food label per top-level item over the TSC label connection. If that connection
     * is already up, the work runs on the thread pool. Otherwise a connection is started and
     * printtype is set so the pending print can be identified.
     */
    public void printFoodLabel(final SALEORDERS saleorderbean, final List<SALEORDERITEMS> saleorderitems) {
        // Keeps the order and items so they can still be reached after the asynchronous connection
        // step.
        this.saleorder_origin = saleorderbean;
        this.saleorderitems_origin = saleorderitems;

        // The label printer connection is stored under the default printer type plus "3". The
        // print goes ahead only when that connection exists and reports it is connected.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3") != null
                && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3").getConnState()
                ) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Only the TSC command set can print these labels. Any other command set sends
                    // message 8 to the handler instead.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3").getCurrentPrinterCommand() == PrinterCommand.TSC) {
                        printLabelAuto_Food(saleorderbean, saleorderitems);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            // Marks the pending job as a food-label print, for use once the connection below is
            // made.
            printtype = printtype_printfoodlabel;
            switch (App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()) {
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_tagBean().getPrinter()), "3", "tsc");
                    break;
                case "wifi":
                    String ip = App.getInstance().getPrinter_tagBean().getPrinter().getIp();
                    // With no IP set, a toast is shown on the main thread through a one-item
                    // Observable, and the method returns without connecting.
                    if (TextUtils.isEmpty(ip)) {
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                emitter.onNext(true);
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object value) {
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
                    String port = App.getInstance().getPrinter_tagBean().getPrinter().getPort();
                    System.out.println("strIp --> " + ip + "\tstrPort --> " + port);
                    // Connection is requested only when both IP and port are set. The handler gets
                    // message 9 with the address, key "3" and type "tsc".
                    if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)) {
                        Message message = Message.obtain();
                        message.what = 9;
                        Bundle bundle = new Bundle();
                        bundle.putString("Ip", ip);
                        bundle.putString("Port", port);
                        bundle.putString("keynumber", "3");
                        bundle.putString("type", "tsc");
                        message.setData(bundle);
                        getmHandler().sendMessage(message);
                    }
                    break;
                case "bt":
                    connbt(App.getInstance().getPrinter_tagBean().getPrinter().getMac(), "3", "tsc");
                    break;
                // Any other printer type does nothing, so nothing prints.
                default:
                    break;
            }
        }
    }

    /**
     * 自动回车类型标签机打印
     */
    public void printLabelAuto_Food(SALEORDERS saleorders, List<SALEORDERITEMS> saleorderitems) {
        // Only top-level items, those with parent_seq 0, get their own label. Child items are
        // folded into their parent's label as tastes and added to its price.
        List<SALEORDERITEMS> saleorderitemsThisProduct = new ArrayList<>();
        for (int i = 0; i < saleorderitems.size(); i++) {
            if (saleorderitems.get(i).getParent_seq() == 0) {
                saleorderitemsThisProduct.add(saleorderitems.get(i));
            }
        }
        PRINTER_TAGBean printer_tagBean = App.getInstance().getPrinter_tagBean();
        String serial = StringUtils.getString(R.string.currency);
        // One complete label job is built and sent for each top-level item, so an order with three
        // dishes prints three labels.
        for (int j = 0; j < saleorderitemsThisProduct.size(); j++) {
            SALEORDERITEMS product = saleorderitemsThisProduct.get(j);
            List<SALEORDERITEMS> tastes = new ArrayList<>();
            // Collects the children of this product by matching parent_seq to the product's seq.
            // The whole list is scanned again for every product.
            for (int i = 0; i < saleorderitems.size(); i++) {
                if (saleorderitems.get(i).getParent_seq() == product.getSeq()) {
                    tastes.add(saleorderitems.get(i));
                }
            }
            LabelCommand tsc = new LabelCommand();
            tsc.addSize(Integer.valueOf(printer_tagBean.getLabel_width()), Integer.valueOf(printer_tagBean.getLabel_height())); // 设置标签尺寸，根据实际尺寸设置按打印纸实际大小设置
            tsc.addGap(2); // 设置标签间隙，2 mm
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
            tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);// 开启打印机状态查询
            tsc.addReference(8, 8);// 设置原点坐标
            // Tear mode is turned on so each label stops at the tear position after printing.
            tsc.addTear(EscCommand.ENABLE.ON);
            tsc.addCls();// 清除打印缓冲区
            // Stays 0 for any label width that is not listed below. With 0, every non-empty string
            // is longer than the limit, so the wrapping loops depend on subTextStringforlabelprint
            // returning something with a zero limit.
            int maxlength = 0;// 每行最多字符数
            // Rough character capacity for each label width. It grows by about 6.5 per 10 of
            // width, so 30 gives 19 and 100 gives 65.
            switch (printer_tagBean.getLabel_width()) {
                case "30":
                    maxlength = 19;
                    break;
                case "40":
                    maxlength = 26;
                    break;
                case "50":
                    maxlength = 32;
                    break;
                case "60":
                    maxlength = 39;
                    break;
                case "70":
                    maxlength = 45;
                    break;
                case "80":
                    maxlength = 52;
                    break;
                case "90":
                    maxlength = 58;
                    break;
                case "100":
                    maxlength = 65;
                    break;
            }
            String thislinestr;
            // Start position comes from the configured offsets. Integer.valueOf throws if an
            // offset, label width or label height is not numeric.
            int x = Integer.valueOf(printer_tagBean.getH_offset());// 横向起点坐标
            int y = Integer.valueOf(printer_tagBean.getV_offset());// 纵向起点坐标
            // The configured layout sets the print order: rows in the outer list, fields in each
            // inner list. Field keys that are not recognised print nothing.
            List<List<String>> linessaleorder = printer_tagBean.getLines();
            for (int m = 0; m < linessaleorder.size(); m++) {
                List<String> linesaleorder = linessaleorder.get(m);
                for (int n = 0; n < linesaleorder.size(); n++) {
                    switch (linesaleorder.get(n)) {
                        case "product_name":
                            if (product.getProduct_name() == null) {
                                thislinestr = "";
                            } else {
                                thislinestr = product.getProduct_name();
                            }
                            // Names longer than maxlength are cut into chunks of at most maxlength
                            // units, and each chunk is printed on its own row 30 dots lower. The
                            // lengths come from PrintStringUtils.getStringlength, not
                            // String.length.
                            while (PrintStringUtils.getStringlength(thislinestr) > maxlength) {
                                tsc.addText(x, y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(thislinestr, maxlength));
                                // The chunk is removed with replace, which deletes every
                                // occurrence of that text, not just the leading one, so a name
                                // that repeats the chunk later loses those later copies too. If
                                // the chunk comes back empty while the string is still over the
                                // limit, this loop never ends.
                                thislinestr = thislinestr.replace(PrintStringUtils.subTextStringforlabelprint(thislinestr, maxlength), "");
                                y += 30;// 下移30点
                            }
                            if (PrintStringUtils.getStringlength(thislinestr) != 0) {
                                tsc.addText(x, y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                        LabelCommand.FONTMUL.MUL_1, thislinestr);// 商品名称
                                y += 30;// 下移30点
                            }
                            break;
                        case "tastes":
                            if (product.getTastes() == null) {
                                thislinestr = "";
                            } else {
                                thislinestr = product.getTastes();
                            }
                            // The product's own tastes text comes first, then child item names are
                            // appended, separated by commas, with no comma in front of the first
                            // one.
                            for (int i = 0; i < tastes.size(); i++) {
                                if (TextUtils.isEmpty(thislinestr)) {
                                    thislinestr = tastes.get(i).getProduct_name();
                                } else {
                                    thislinestr = thislinestr + "," + tastes.get(i).getProduct_name();
                                }
                            }
                            while (PrintStringUtils.getStringlength(thislinestr) > maxlength) {
                                tsc.addText(x, y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(thislinestr, maxlength));
                                thislinestr = thislinestr.replace(PrintStringUtils.subTextStringforlabelprint(thislinestr, maxlength), "");
                                y += 30;// 下移30点
                            }
                            if (PrintStringUtils.getStringlength(thislinestr) != 0) {
                                tsc.addText(x, y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                        LabelCommand.FONTMUL.MUL_1, thislinestr);
                                y += 30;// 下移30点
                            }
                            break;
                        case "sale_price":
                            // Throws NumberFormatException if sale_price is not numeric. The
                            // printed price is the item price plus every child's price, rounded
                            // half-up to two decimals and shown after the currency string.
                            double total_price = Double.valueOf(product.getSale_price());
                            for (int i = 0; i < tastes.size(); i++) {
                                total_price = CalculationUtils.add(total_price, Double.valueOf(tastes.get(i).getSale_price()));
                            }
                            thislinestr = serial + NumberUtils.round2half_up(total_price);
                            while (PrintStringUtils.getStringlength(thislinestr) > maxlength) {
                                tsc.addText(x, y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(thislinestr, maxlength));
                                thislinestr = thislinestr.replace(PrintStringUtils.subTextStringforlabelprint(thislinestr, maxlength), "");
                                y += 30;// 下移30点
                            }
                            if (PrintStringUtils.getStringlength(thislinestr) != 0) {
                                tsc.addText(x, y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                        LabelCommand.FONTMUL.MUL_1, thislinestr);
                                y += 30;// 下移30点
                            }
                            break;
                        case "desk_no":
                            // In light-catering mode the whole desk_no block is skipped, so
                            // neither the sequence nor the desk number is printed.
                            if (Api.lightcateringmode == 1) {
                                break;
                            }
                            // The sequence line is printed only when the sequence is non-empty.
                            // The null branch inside can never run, because isEmpty is already
                            // true for null.
                            if (!TextUtils.isEmpty(saleorders.getSequence())) {
                                if (saleorders.getSequence() == null) {
                                    thislinestr = "";
                                } else {
                                    thislinestr = StringUtils.getString(R.string.sequence) + saleorders.getSequence();
                                }
                                while (PrintStringUtils.getStringlength(thislinestr) > maxlength) {
                                    tsc.addText(x, y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                            PrintStringUtils.subTextStringforlabelprint(thislinestr, maxlength));
                                    thislinestr = thislinestr.replace(PrintStringUtils.subTextStringforlabelprint(thislinestr, maxlength), "");
                                    y += 30;// 下移30点
                                }
                                if (PrintStringUtils.getStringlength(thislinestr) != 0) {
                                    tsc.addText(x, y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                            LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                            LabelCommand.FONTMUL.MUL_1, thislinestr);
                                    y += 30;// 下移30点
                                }
                            }
                            if (saleorders.getDesk_no() == null) {
                                thislinestr = "";
                            } else {
                                thislinestr = StringUtils.getString(R.string.desk_no) + saleorders.getDesk_no();
                            }
                            while (PrintStringUtils.getStringlength(thislinestr) > maxlength) {
                                tsc.addText(x, y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(thislinestr, maxlength));
                                thislinestr = thislinestr.replace(PrintStringUtils.subTextStringforlabelprint(thislinestr, maxlength), "");
                                y += 30;// 下移30点
                            }
                            if (PrintStringUtils.getStringlength(thislinestr) != 0) {
                                tsc.addText(x, y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                        LabelCommand.FONTMUL.MUL_1, thislinestr);
                                y += 30;// 下移30点
                            }
                            break;
                        case "sale_date":
                            if (product.getSale_date() == null) {
                                thislinestr = "";
                            } else {
                                thislinestr = product.getSale_date();
                            }
                            while (PrintStringUtils.getStringlength(thislinestr) > maxlength) {
                                tsc.addText(x, y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(thislinestr, maxlength));
                                thislinestr = thislinestr.replace(PrintStringUtils.subTextStringforlabelprint(thislinestr, maxlength), "");
                                y += 30;// 下移30点
                            }
                            if (PrintStringUtils.getStringlength(thislinestr) != 0) {
                                tsc.addText(x, y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                        LabelCommand.FONTMUL.MUL_1, thislinestr);
                                y += 30;// 下移30点
                            }
                            break;
                    }
                }
            }
            // Print, beep and the cash-drawer pulse are added after all the text, so they run once
            // per label.
            tsc.addPrint(1, 1); // 打印标签
            tsc.addSound(2, 100); // 打印标签后 蜂鸣器响
            tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
            Vector<Byte> datas = tsc.getCommand();
            // The connection is looked up again for every label. The key is the default printer
            // type with "3" appended. If the connection has gone, the method returns and the
            // remaining labels are dropped.
            if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3") == null) {
                return;
            } else {
                // 发送数据
                MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3").sendDataImmediately(datas);
            }
        }
    }

}
