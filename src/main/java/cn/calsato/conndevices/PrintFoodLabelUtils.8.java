package cn.calsato.conndevices;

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

/*
 * Printing entry points that route a ticket or label job to the configured connection
 * (USB, Wi-Fi or Bluetooth) and then either print directly or hand the work to the
 * printer handler.
 */
public class PrintFoodLabelUtils {
    /**
     * Reprint flag for shift records, stored so the job can be replayed after a connect.
     */
    private boolean ifreprint;
    /**
     * Test-print flag, set only through setIfprinttest.
     */
    private boolean ifprinttest;

    /**
     * Identifies which print job is waiting for a connection. It starts at 0 and is overwritten by
     * each entry point that has to connect first.
     */
    private int printtype = 0;
    private int printtype_customerrechargetimecard;
    private int printtype_printproductslabels;

    /**
     * Taken from ThreadPool.getInstantiation each time a job is queued.
     */
    private ThreadPool threadPool;

    private CUSTOMERS customer;
    private ExchangeFragment exchangeFragment;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    private String payment;

    /**
     * Label job inputs, held together so the products, template and per-product counts stay
     * aligned for a deferred print.
     */
    private List<PRODUCTS> selectedListproducts;
    private PRINTER_LBLBean.TemplatesBean templatesBean;
    private List<Integer> printnums;

    public void printTicketCustomerPointExchange(final CUSTOMERS customer, final ExchangeFragment exchangeFragment) {
        // The arguments are kept in fields before any connection attempt. After a later connect,
        // the job can then be rebuilt from these fields instead of from the call arguments.
        this.customer = customer;
        this.exchangeFragment = exchangeFragment;
        // The connection map is keyed by the default printer type plus a slot suffix. Receipt jobs
        // use "1" ("usb1", "wifi1", "bt1") and label jobs use "4". Both the null check and
        // getConnState must pass before data is sent straight to that entry.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().
                getDefault_printer() + "1") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get
                (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            // The job is queued on the shared pool rather than run here, so the ESC payload is
            // built and written off the calling thread.
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    //ESC
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().
                            getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        // The command set is read again at run time. If the connected device is
                        // not in ESC mode, nothing is printed and only message 8 is sent.
                        printTicketAutoCustomerPointExchange(customer, exchangeFragment);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            // printtype records which job was requested while no usable connection existed. Each
            // entry point writes its own value here: 3 for point exchange and 6 for shift records.
            printtype = 3;
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
                case "usb":
                    // Every connection path is given the slot suffix and command type ("1"/"esc"
                    // here). This matches the map key and the run-time command check used on the
                    // connected path.
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;
                case "wifi":
                    String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
                    if (TextUtils.isEmpty(strIp)) {
                        // The toast is emitted through an Observable observed on the main thread,
                        // so it is shown from the UI thread whichever thread called this method.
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
                        // With no IP, the method returns without attempting any connection. The
                        // printtype value set above stays as it is.
                        return;
                    }
                    String strPort = App.getInstance().getPrinter_rcp().getPrinter().getPort();
                    System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
                    // The IP is known to be non-empty at this point, so this effectively checks
                    // the port. An empty port breaks out silently, with neither a toast nor a
                    // message.
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        Message message = Message.obtain();
                        // Message 9 carries everything the connection needs in its bundle: "Ip",
                        // "Port", "keynumber" and "type". These keys must match what the handler
                        // reads.
                        message.what = 9;
                        Bundle bundle = new Bundle();
                        bundle.putString("Ip", strIp);
                        bundle.putString("Port", strPort);
                        bundle.putString("keynumber", "1");
                        bundle.putString("type", "esc");
                        message.setData(bundle);
                        getmHandler().sendMessage(message);
                    }
                    break;
                case "bt":
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                    break;
                // An unrecognised printer type does nothing, and no feedback is given.
                default:
                    break;
            }
        }
    }

    /**
     * Builds the ESC byte stream once and sends the same vector print_copy times. For example,
     * print_copy = 2 writes it twice. A value of 0 or less sends nothing.
     */
    void printTicketAutoCustomerPointExchange(CUSTOMERS customers, ExchangeFragment exchangeFragment) {
        Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_customerpointexchange(customers, exchangeFragment).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            // The device entry is looked up again on each copy by the same "type + 1" key. If that
            // entry is removed between copies, this call fails.
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().
                    getPrinter().getDefault_printer() + "1").sendDataImmediately(datas);
        }
    }

    /**
     * Same routing as the point-exchange ticket, but with the time-card recharge payload and its
     * own printtype value.
     */
    public void printTicketCustomerRechargeTimecard(final CUSTOMERS customer, final List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, final String payment) {
        this.customer = customer;
        this.selectedList = selectedList;
        this.payment = payment;

        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().
                getDefault_printer() + "1") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get
                (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    //ESC
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().
                            getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutoCustomerRechargeTimecard(customer, selectedList, payment);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            // printtype is taken from printtype_customerrechargetimecard. Any later step that
            // branches on printtype sees whatever that field holds at this moment.
            printtype = printtype_customerrechargetimecard;
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;
                case "wifi":
                    String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
                    if (TextUtils.isEmpty(strIp)) {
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
                    String strPort = App.getInstance().getPrinter_rcp().getPrinter().getPort();
                    System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        Message message = Message.obtain();
                        message.what = 9;
                        Bundle bundle = new Bundle();
                        bundle.putString("Ip", strIp);
                        bundle.putString("Port", strPort);
                        bundle.putString("keynumber", "1");
                        bundle.putString("type", "esc");
                        message.setData(bundle);
                        getmHandler().sendMessage(message);
                    }
                    break;
                case "bt":
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                    break;
                default:
                    break;
            }
        }
    }

    void printTicketAutoCustomerRechargeTimecard(CUSTOMERS customers, List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, String payment) {
        Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_customerrechargetimecard(customers, selectedList, payment).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().
                    getPrinter().getDefault_printer() + "1").sendDataImmediately(datas);
        }
    }

    /**
     * Shift-record ticket with the same routing as the other receipt jobs. ifreprint is stored in
     * a field and also passed through to the ESC builder.
     */
    public void printShiftRecords(final boolean ifreprint) {
        this.ifreprint = ifreprint;
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().
                getDefault_printer() + "1") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get
                (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    //ESC
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().
                            getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printAutoShiftRecords(ifreprint);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            // 6 marks a pending shift-record print for when the connection comes up.
            printtype = 6;
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;
                case "wifi":
                    String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
                    if (TextUtils.isEmpty(strIp)) {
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
                    String strPort = App.getInstance().getPrinter_rcp().getPrinter().getPort();
                    System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        Message message = Message.obtain();
                        message.what = 9;
                        Bundle bundle = new Bundle();
                        bundle.putString("Ip", strIp);
                        bundle.putString("Port", strPort);
                        bundle.putString("keynumber", "1");
                        bundle.putString("type", "esc");
                        message.setData(bundle);
                        getmHandler().sendMessage(message);
                    }
                    break;
                case "bt":
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the shift-record ESC stream print_copy times to slot "1".
     */
    void printAutoShiftRecords(boolean ifreprint) {
        Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_shiftrecords(ifreprint).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().
                    getPrinter().getDefault_printer() + "1").sendDataImmediately(datas);
        }
    }

    /**
     * Only sets the flag; none of the shown methods read it.
     */
    public void setIfprinttest(boolean ifprinttest) {
        this.ifprinttest = ifprinttest;
    }

    /**
     * Prints one sample label from a fixed one-product JSON list. The template is null and the
     * count is 1, so the label path must handle a null template.
     */
    void printLabeltest() {
        String productinfo = "[{\"active\":\"ON\",\"art_no\":\"b9dcd6b1-a566-428b-a4b6-472fb8934327\",\"barcode\":\"6925911521960\",\"brand_id\":0,\"brand_name\":\"NIKE\",\"category_id\":28249,\"category_name\":\"洗涤用品\",\"commission_amount\":\"3.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_prop1\":\"涤纶\",\"cust_prop2\":\"\",\"cust_prop3\":\"\",\"cust_prop4\":\"\",\"cust_prop5\":\"\",\"cust_props\":\"45号\",\"del_flag\":0,\"discount_enabled\":1,\"gift_enabled\":0,\"have_cust_prop\":0,\"item_no\":\"10001\",\"makings\":\"皮革\",\"origin\":\"中国\",\"outlet_id\":100,\"pinyin_code\":\"MMYXSJBJZXYFZF2.16J\",\"point_enabled\":1,\"point_exchange_enabled\":0,\"point_rate\":1,\"price\":\"13.0\",\"product_id\":1821803,\"product_name\":\"妈妈壹选升级版金装洗衣粉皂粉2.16斤\",\"production_date\":\"\",\"scale_flag\":0,\"shared\":0,\"size\":\"加大款\",\"sku\":\"6925911521960\",\"stocks\":[{\"company_id\":100,\"outlet_id\":100,\"product_id\":1821803,\"qty\":\"8.0\",\"stock_id\":2,\"trans_date\":\"2018-12-19T16:19:04\"}],\"supplier_id\":0,\"supplier_name\":\"\",\"supply_price\":\"12.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"wholesale_price\":\"13.0\",\"unit\":\"双\",\"save_days\":\"365\",\"production_date\":\"2019-01-02\"}]";
        // The cast is unchecked; the TypeToken supplies the generic list type to Gson.
        List<PRODUCTS> products = (List<PRODUCTS>) GsonUtils.fromJsonString(productinfo, new TypeToken<List<PRODUCTS>>(){}.getType());
        List<Integer> printnumstest = new ArrayList<>();
        // One entry per product: this list is read in parallel with the product list, one count
        // for each product.
        printnumstest.add(Integer.valueOf(1));
        printAutoProductsLabels(products,null, printnumstest);
    }

    /**
     * Label printing uses the label printer settings (getPrinter_lblBean) and slot "4", not the
     * receipt printer and slot "1".
     */
    public void printProductsLabels(final List<PRODUCTS> selectedList, final PRINTER_LBLBean.TemplatesBean templatesBean, final List<Integer> printnums) {
        this.selectedListproducts = selectedList;
        this.templatesBean    = templatesBean;
        this.printnums = printnums;
        // Uses the same connected-and-present test as the receipt paths, but against the "type +
        // 4" key.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().
                getDefault_printer() + "4") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get
                (App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    //TSC
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().
                            getPrinter().getDefault_printer() + "4").getCurrentPrinterCommand() == PrinterCommand.TSC) {
                        printAutoProductsLabels(selectedList, templatesBean, printnums);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            // printtype is taken from printtype_printproductslabels, so a pending label job is
            // identified by that field's current value.
            printtype = printtype_printproductslabels;
            switch (App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()) {
                case "usb":
                    // USB label connections are opened with "4"/"tsc", so the resulting map entry
                    // lands under the label key.
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_lblBean().getPrinter()), "4", "tsc");
                    break;
                case "wifi":
                    String strIp = App.getInstance().getPrinter_lblBean().getPrinter().getIp();
                    if (TextUtils.isEmpty(strIp)) {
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
                    String strPort = App.getInstance().getPrinter_lblBean().getPrinter().getPort();
                    System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        Message message = Message.obtain();
                        message.what = 9;
                        Bundle bundle = new Bundle();
                        bundle.putString("Ip", strIp);
                        bundle.putString("Port", strPort);
                        // keynumber "4" and type "tsc" route this network connection to the label
                        // slot.
                        bundle.putString("keynumber", "4");
                        bundle.putString("type", "tsc");
                        message.setData(bundle);
                        getmHandler().sendMessage(message);
                    }
                    break;
                case "bt":
                    // Bluetooth label connection, using the label printer's MAC and the same
                    // "4"/"tsc" pair.
                    connbt(App.getInstance().getPrinter_lblBean().getPrinter().getMac(), "4", "tsc");
                    break;
                default:
                    break;
            }
        }
    }

}
