package cn.calsato.conndevices;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.ExchangeFragment;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;

import com.google.gson.reflect.TypeToken;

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
 * Sends receipts and product labels to the default printer. A connection is looked up in
 * MainActivity's map by default_printer plus a key number: "1" for the receipt (ESC) printer, "4"
 * for the label (TSC) printer.
 */
public class PrintKitchenUtils {

    private ThreadPool threadPool;

    /**
     * Records which job started a connection attempt. Each public print method sets it just before
     * it starts connecting.
     */
    private int printtype = 0;//所有打印类型

    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;

    private List<PRODUCTS> selectedListproducts;

    private PRINTER_LBLBean.TemplatesBean templatesBean;
    /**
     * Copies per entry in selectedListproducts, passed unchanged to printAutoProductsLabels.
     */
    private List<Integer> printnums;
    //客户充值次卡
    private int printtype_customerrechargetimecard;
    private String payment;
    private CUSTOMERS customer;
    //班次记录
    private boolean ifreprint;
    //打印标签
    private int printtype_printproductslabels;
    private boolean ifprinttest;


    /**
     * Sends one customer point exchange receipt print_copy times. If print_copy is zero or
     * negative, nothing is sent. It assumes the "1" connection is in the map, with no null check.
     */
    void printTicketAutoCustomerPointExchange(CUSTOMERS customer, ExchangeFragment ef) {
        Vector<Byte> data = EscCommandsUtils.getInstance().getEsc_customerpointexchange(customer, ef).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            ((DeviceConnFactoryManager) MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1")).sendDataImmediately(data);
        }
    }


    /**
     * Prints a time card recharge receipt. If the receipt printer is already connected, it prints
     * on the thread pool. Otherwise it keeps the arguments in fields and starts a connection for
     * the configured printer type.
     */
    public void printTicketCustomerRechargeTimecard(final CUSTOMERS customer, final List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, final String payment) {
        // The arguments are kept in fields so they are still available after the connection is
        // made asynchronously.
        this.customer = customer;
        this.selectedList = selectedList;
        this.payment = payment;
        // The map lookup is repeated, so a missing entry short-circuits before getConnState is
        // called.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null && ((DeviceConnFactoryManager) MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1")).getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Receipts need ESC mode. A printer in another command mode gets message 8
                    // instead of data.
                    if (((DeviceConnFactoryManager) MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1")).getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutoCustomerRechargeTimecard(customer, selectedList, payment);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
            // Returning here keeps a connected printer from being reconnected.
            return;
        }

//        将printtype设置为客户充值次卡模式
        printtype = printtype_customerrechargetimecard;

        // A default_printer value other than usb, wifi or bt matches no case, and the method does
        // nothing.
        switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
            case "usb":
                //1.检测USB连接
                UsbDevice usbDevice = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter());
                // "1" and "esc" tell the connection step which map slot and command set to use.
                usbConnfirststep(usbDevice, "1", "esc");
                break;
            case "wifi":
                final String ipAddress = App.getInstance().getPrinter_rcp().getPrinter().getIp();
                // With no IP saved, a short toast is shown on the main thread and no connection is
                // tried.
                if (TextUtils.isEmpty(ipAddress)) {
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
                String port = App.getInstance().getPrinter_rcp().getPrinter().getPort();
                // Logs the target address before connecting.
                System.out.println("strIp --> " + ipAddress
                        + "\tstrPort --> " + port);
                // Message 9 is sent only when both IP and port are non-empty. An empty port sends
                // nothing and shows no toast.
                if (!TextUtils.isEmpty(ipAddress)) {
                    if (!TextUtils.isEmpty(port)) {
                        Message message = Message.obtain();
                        message.what = 9;
                        Bundle bundle = new Bundle();
                        bundle.putString("Ip", ipAddress);
                        bundle.putString("Port", port);
                        // keynumber "1" becomes the map key suffix for this connection.
                        bundle.putString("keynumber", "1");
                        bundle.putString("type", "esc");
                        message.setData(bundle);
                        getmHandler().sendMessage(message);
                    }
                }
                break;
            case "bt":
                //已经配对的连接
                connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                break;
        }
    }

    /**
     * 用于将客户次卡充值数据发送给打印机
     */
    void printTicketAutoCustomerRechargeTimecard(CUSTOMERS customer, List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, String payment) {
        Vector<Byte> data = EscCommandsUtils.getInstance().getEsc_customerrechargetimecard(customer, selectedList, payment).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            ((DeviceConnFactoryManager) MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1")).sendDataImmediately(data);
        }
    }

    /**
     * Prints the shift record. It follows the same connect-or-print flow as the recharge receipt,
     * using the ESC receipt printer.
     */
    public void printShiftRecords(final boolean ifreprint) {
        this.ifreprint = ifreprint;
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null && ((DeviceConnFactoryManager) MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1")).getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Any command mode other than ESC gets message 8 and no data.
                    if (((DeviceConnFactoryManager) MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1")).getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printAutoShiftRecords(ifreprint);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
            return;
        }

//        将printtype设置为班次记录模式
        printtype = 6;

        switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
            case "usb":
                //1.检测USB连接
                UsbDevice usbDevice = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter());
                usbConnfirststep(usbDevice, "1", "esc");
                break;
            case "wifi":
                final String ipAddress = App.getInstance().getPrinter_rcp().getPrinter().getIp();
                if (TextUtils.isEmpty(ipAddress)) {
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
                    // With no IP there is no connection attempt, so printtype stays 6 with no job
                    // pending.
                    return;
                }
                String port = App.getInstance().getPrinter_rcp().getPrinter().getPort();
                System.out.println("strIp --> " + ipAddress
                        + "\tstrPort --> " + port);
                if (!TextUtils.isEmpty(ipAddress)) {
                    // An empty port skips the connection and gives no feedback.
                    if (!TextUtils.isEmpty(port)) {
                        Message message = Message.obtain();
                        message.what = 9;
                        Bundle bundle = new Bundle();
                        bundle.putString("Ip", ipAddress);
                        bundle.putString("Port", port);
                        bundle.putString("keynumber", "1");
                        bundle.putString("type", "esc");
                        message.setData(bundle);
                        getmHandler().sendMessage(message);
                    }
                }
                break;
            case "bt":
                //已经配对的连接
                connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                break;
        }
    }

    /**
     * 用于将班次记录发送给打印机
     */
    void printAutoShiftRecords(boolean ifreprint) {
        Vector<Byte> data = EscCommandsUtils.getInstance().getEsc_shiftrecords(ifreprint).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            ((DeviceConnFactoryManager) MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1")).sendDataImmediately(data);
        }
    }


    /**
     * Sets the test flag. This class only stores it.
     */
    public void setIfprinttest(boolean ifprinttest) {
        this.ifprinttest = ifprinttest;
    }

    /**
     * Prints one label for a sample product parsed from inline JSON. It uses a null template and
     * one copy.
     */
    void printLabeltest() {
        String jsongift = "[{\"active\":\"ON\",\"art_no\":\"b9dcd6b1-a566-428b-a4b6-472fb8934327\",\"barcode\":\"6925911521960\",\"brand_id\":0,\"brand_name\":\"NIKE\",\"category_id\":28249,\"category_name\":\"洗涤用品\",\"commission_amount\":\"3.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_prop1\":\"涤纶\",\"cust_prop2\":\"\",\"cust_prop3\":\"\",\"cust_prop4\":\"\",\"cust_prop5\":\"\",\"cust_props\":\"45号\",\"del_flag\":0,\"discount_enabled\":1,\"gift_enabled\":0,\"have_cust_prop\":0,\"item_no\":\"10001\",\"makings\":\"皮革\",\"origin\":\"中国\",\"outlet_id\":100,\"pinyin_code\":\"MMYXSJBJZXYFZF2.16J\",\"point_enabled\":1,\"point_exchange_enabled\":0,\"point_rate\":1,\"price\":\"13.0\",\"product_id\":1821803,\"product_name\":\"妈妈壹选升级版金装洗衣粉皂粉2.16斤\",\"production_date\":\"\",\"scale_flag\":0,\"shared\":0,\"size\":\"加大款\",\"sku\":\"6925911521960\",\"stocks\":[{\"company_id\":100,\"outlet_id\":100,\"product_id\":1821803,\"qty\":\"8.0\",\"stock_id\":2,\"trans_date\":\"2018-12-19T16:19:04\"}],\"supplier_id\":0,\"supplier_name\":\"\",\"supply_price\":\"12.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"wholesale_price\":\"13.0\",\"unit\":\"双\",\"save_days\":\"365\",\"production_date\":\"2019-01-02\"}]";
        // The JSON holds a single product, so giftresult has one entry.
        List<PRODUCTS> giftresult = (List<PRODUCTS>) GsonUtils.fromJsonString(jsongift, new TypeToken<List<PRODUCTS>>() {
        }.getType());

        List<Integer> printnums = new ArrayList<>();
        // One entry, one copy, matching the single product.
        printnums.add(1);
        printAutoProductsLabels(giftresult, null, printnums);

    }

    /**
     * Prints product labels. It uses the label printer settings (getPrinter_lblBean) and map key
     * "4", not the receipt printer.
     */
    public void printProductsLabels(List<PRODUCTS> selectedListproducts, PRINTER_LBLBean.TemplatesBean templatesBean, List<Integer> printnums) {
        this.selectedListproducts = selectedListproducts;
        this.templatesBean = templatesBean;
        // printnums is stored together with the product list. Its entries are matched to products
        // in the command builder.
        this.printnums = printnums;
        // The label printer is ready only when slot "4" exists and reports connected.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4") != null && ((DeviceConnFactoryManager) MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4")).getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Labels need TSC mode. A printer in ESC or another mode gets message 8
                    // instead of data.
                    if (((DeviceConnFactoryManager) MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4")).getCurrentPrinterCommand() == PrinterCommand.TSC) {
                        printAutoProductsLabels(selectedListproducts, templatesBean, printnums);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });

            // Returning keeps a connected label printer from starting a second connection.
            return;
        }

//        将printtype设置为打印商品条形码
        printtype = printtype_printproductslabels;
        switch (App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()) {
            case "usb":
                //1.检测USB连接
                UsbDevice usbDevice = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_lblBean().getPrinter());
                // "4" and "tsc" select the label slot and command set for the new connection.
                usbConnfirststep(usbDevice, "4", "tsc");
                break;
            case "wifi":
                // ipAddress is not final here because no inner class reads it.
                String ipAddress = App.getInstance().getPrinter_lblBean().getPrinter().getIp();
                if (TextUtils.isEmpty(ipAddress)) {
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
                String port = App.getInstance().getPrinter_lblBean().getPrinter().getPort();
                System.out.println("strIp --> " + ipAddress
                        + "\tstrPort --> " + port);
                if (!TextUtils.isEmpty(ipAddress)) {
                    if (!TextUtils.isEmpty(port)) {
                        Message message = Message.obtain();
                        message.what = 9;
                        Bundle bundle = new Bundle();
                        bundle.putString("Ip", ipAddress);
                        bundle.putString("Port", port);
                        // Key number "4" keeps the label connection separate from the receipt
                        // connection on "1".
                        bundle.putString("keynumber", "4");
                        bundle.putString("type", "tsc");
                        message.setData(bundle);
                        getmHandler().sendMessage(message);
                    }
                }
                break;
            case "bt":
                //已经配对的连接
                connbt(App.getInstance().getPrinter_lblBean().getPrinter().getMac(), "4", "tsc");
                break;
        }
    }

}
