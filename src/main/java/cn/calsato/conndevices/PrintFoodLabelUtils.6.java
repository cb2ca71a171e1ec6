package cn.calsato.conndevices;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.fragment.ExchangeFragment;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.Map;

// Handles printing of food labels, kitchen tickets and related receipts over USB, Wi-Fi and Bluetooth.
public class PrintFoodLabelUtils {
    private ThreadPool threadPool;

    //pos机打印
    private PaymentAdapter paymentAdapter;
    private SALEORDERS saleorderbean;
    private List<SALEORDERITEMS> saleorderitems;
    private CUSTOMERS customer;
    private EditText[] editTexts;
    private String save;
    private int printtype = 0;
    private String payment;
    private RechargeFragment rechargeFragment;
    private ExchangeFragment exchangeFragment;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
    private boolean ifreprint;
    private RefundPaymentAdapter paymentAdapterrefund;
    private String refundamount;
    private PRINTER_LBLBean.TemplatesBean templatesBean;
    private List<PRODUCTS> selectedListproducts;
    private List<Integer> printnums;
    private List<PRODUCTS> getproducts;
    private List<Integer> mailingnumberslist;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    private int printtype_customerrechargetimecard;
    private int printtype_printkitchenticket = 13;
    private int printtype_printfoodlabel = 11;
    private int printtype_printticketrefund;
    private int printtype_customertimecardconsumption;
    private int printtype_printproductslabels;
    private int printtype_customerrefundtimecard;
    private int printtype_mail;
    private int printtype_pickupparts;
    private int printtype_popcashbox;
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems_origin;

    private String key = "";
    public String keynumber = "";
    private String type = "";//esc，tsc模式
    private int retrytimes;
    private boolean ifprinttest;
    private boolean ifsettle;

    public void connbt(final String macAddress, final String keynumber, final String type) {
        //放到子线程中判断连接
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                //在子线程里需要调用Looper.prepare() + Looper.loop()
                if (Looper.myLooper() == null) {
                    // A worker thread has no Looper by default; preparing one lets code on this
                    // io() thread that needs a Looper run, and skipping it when one exists avoids
                    // the exception Looper.prepare throws on a second call.
                    Looper.prepare();
                }

                // retrytimes is the retry budget; at zero this attempt ends with a failure toast
                // instead of connecting, otherwise one retry is used up.
                if (retrytimes == 0) {
                    if (ifsettle) {
//                    打印结账小票自动打印厨打提示
                        if (keynumber.equals("1") && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked() && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE
                                && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                            // The retry budget is set before printing so the follow-up kitchen
                            // ticket can reconnect up to five times on its own.
                            MainActivity.getInstance().setRetrytimes(5, true); //可以重试5次
                            MainActivity.getInstance().printKitchenTicket(saleorder_origin, saleorderitems_origin);
                        }
//                    打印结账小票自动打印标签提示
                        else if (((keynumber.equals("1") || keynumber.equals("2")) && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked() && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() == View.VISIBLE
                                && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003"))) {
                            // keynumber "1" came from the receipt printer, so the label is printed
                            // from the original order; "2" came from the kitchen printer and uses
                            // saleorderbean/saleorderitems instead.
                            if (keynumber.equals("1")) {
                                MainActivity.getInstance().setRetrytimes(5, true);//设置可以重试5次
                                MainActivity.getInstance().printFoodLabel(saleorder_origin, saleorderitems_origin);
                            } else if (keynumber.equals("2")) {

                                MainActivity.getInstance().setRetrytimes(5, true);//设置可以重试5次
                                MainActivity.getInstance().printFoodLabel(saleorderbean, saleorderitems);
                            }

                        }
                    }
                    // The toast is sent to the main thread because this subscribe runs on an io()
                    // thread, where the toast cannot be shown directly.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            emitter.onNext(true);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    ToastUtils.showToastShort(R.string.connectfailed);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                    // Returning here skips the connect attempt entirely once retries are used up.
                    return;
                } else {
                    retrytimes--;
                }


                // Without a MAC address there is nothing to connect to, so the attempt stops
                // before any key is built.
                if (TextUtils.isEmpty(macAddress)) {
                    ToastUtils.showToastShort(R.string.pleaseselectbtprinterfirst);
                    return;
                }


                //根据选择的设备生成key
                if (keynumber.equals("1")) {
                    // The key is the printer's connection kind followed by keynumber, e.g. "bt" +
                    // "1" gives "bt1"; the same key is looked up in the connection map later, so
                    // both parts must match what printTicket builds.
                    key = App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + keynumber;
                } else if (keynumber.equals("2")) {
                    key = App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + keynumber;

                } else if (keynumber.equals("3")) {
                    key = App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + keynumber;
                } else if (keynumber.equals("4")) {
                    key = App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + keynumber;
                }
                // keynumber and type are kept in fields so later code can tell which printer and
                // command mode this connection is for.
                PrintFoodLabelUtils.this.keynumber = keynumber;
                PrintFoodLabelUtils.this.type = type;

                //判断此对象是否已经连接
                if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key) != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key).getConnState()) {
                    if (type.equals("esc")) {
                        if (keynumber.equals("1")){
                            printtestif();
                        }else if (keynumber.equals("2")){
                            printKitchenTickettest();

                        }

                    } else if (type.equals("tsc")) {
                        if (keynumber.equals("3")) {
                            printFoodLabeltest();
                        } else if (keynumber.equals("4")) {
                            printLabeltest();
                        }

                    }
                } else {
                    //查找是否已有相同mac地址的连接
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap() != null) {
                        // If another key already holds a connection to the same MAC address, that
                        // manager is registered under this key too, so one Bluetooth device shared
                        // by several printer roles keeps a single connection.
                        for (Map.Entry entry : MainActivity.getInstance().getDeviceConnFactoryManagerMap().entrySet()) {
                            if (((DeviceConnFactoryManager) entry.getValue()).getMacAddress() != null && ((DeviceConnFactoryManager) entry.getValue()).getMacAddress().equals(macAddress)) {
                                MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, (DeviceConnFactoryManager) entry.getValue());

                                if (ifprinttest){
                                    if (type.equals("esc")) {
                                        if (keynumber.equals("1")) {
                                            printtestif();
                                        } else if (keynumber.equals("2")) {
                                            printKitchenTickettest();
                                        }
                                    } else if (type.equals("tsc")) {
                                        if (keynumber.equals("3")) {
                                            printFoodLabeltest();
                                        } else if (keynumber.equals("4")) {
                                            printLabeltest();
                                        }

                                    }

                                }else {
                                    // Outside test mode, the pending job named by printtype is
                                    // replayed with the data saved in the fields by the print
                                    // method that could not print earlier.
                                    if (type.equals("esc")) {
                                        if (printtype == 1) {
                                            printTicket(saleorder_origin, saleorderitems_origin, customer, editTexts, paymentAdapter, save, ifreprint);
                                        } else if (printtype == 2) {
                                            printTicketCustomerRecharge(customer, rechargeFragment, payment);
                                        } else if (printtype == 3) {
                                            printTicketCustomerPointExchange(customer, exchangeFragment);
                                        } else if (printtype == printtype_customerrechargetimecard) {
                                            printTicketCustomerRechargeTimecard(customer, selectedList, payment);
                                        } else if (printtype == printtype_customertimecardconsumption) {
                                            printTicketCustomerTimecardConsumption(saleorder_origin, saleorderitems_origin, customer, timeCardProductsBean);
                                        } else if (printtype == 6) {
                                            printShiftRecords(ifreprint);
                                        } else if (printtype == printtype_printticketrefund) {
                                            printTicketrefund(saleorder_origin, saleorderitems_origin, customer, editTexts, paymentAdapterrefund, save, ifreprint);
                                        } else if (printtype == printtype_customerrefundtimecard) {
                                            printticketCustomerRefundTimecard(customer, refundamount, payment);
                                        } else if (printtype == printtype_mail) {
                                            printTicketMailing(getproducts, mailingnumberslist, customer);
                                        } else if (printtype == printtype_pickupparts) {
                                            printTicketPickupparts(pickuppartsproducts, customer);
                                        } else if (printtype == printtype_popcashbox) {
                                            printTicketpopcashbox();
                                        }else if (printtype==printtype_printkitchenticket){
                                            printKitchenTicket(saleorder_origin, saleorderitems_origin);
                                        }
                                    } else if (type.equals("tsc")) {
                                        if (printtype == printtype_printproductslabels) {
                                            printProductsLabels(selectedListproducts, templatesBean, printnums);
                                        }else if (printtype==printtype_printfoodlabel){
                                            printFoodLabel(saleorder_origin, saleorderitems_origin);
                                        }
                                    }

                                }

                                // The return skips building a second connection for a device that
                                // is already connected.
                                return;
                            }

                        }
                    }
                    //创建设置连接所需参数实体类
                    new DeviceConnFactoryManager.Build()
                            .setId(Integer.valueOf(keynumber) + 30)
                            .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                            .setMacAddress(macAddress)
                            .build();
                    //打开端口
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber) + 30].openPort();

                    // The new manager is stored under the key before the port finishes opening, so
                    // a later lookup finds it by key even while its connection state is still
                    // false.
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber) + 30]);

                }
                // Looper.loop() blocks this io() thread until its Looper quits, so the onNext
                // below is not reached while the loop runs.
                Looper.loop();
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 结账打印小票
     */
    public void printTicket(SALEORDERS saleorder_origin, List<SALEORDERITEMS>
            saleorderitems_origin, CUSTOMERS customer, EditText[] editTexts, PaymentAdapter
                                    paymentAdapter, final String save, final boolean ifreprint) {
        // All arguments are kept in fields so the job can be replayed by printtype 1 after a
        // connection is made.
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.editTexts = editTexts;
        this.paymentAdapter = paymentAdapter;
        this.save = save;
        this.ifreprint = ifreprint;
        // The receipt printer is stored under its default-printer kind + "1"; only a live
        // connection under that key prints now.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            //放到线程里面，添加打印标记
            threadPool = ThreadPool.getInstantiation();
            // Printing runs on the thread pool so the caller is not blocked by device I/O.
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Receipts need ESC commands; a printer in another command mode is reported
                    // through message 8 instead of printing.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAuto(saleorder_origin, saleorderitems_origin, customer, editTexts, paymentAdapter, save, ifreprint);
                    } else {
                        //打印机指令模式不符
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            // printtype 1 marks a pending receipt, so after connecting, the connect path knows to
            // call printTicket again.
            printtype = 1;
            String type = App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer();
            switch (type) {
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;//usb连接
                case "wifi":
                    String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
                    // With no IP set, the toast is shown on the main thread and the print is
                    // dropped.
                    if (TextUtils.isEmpty(strIp)) {
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                emitter.onNext(true);
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Object>() {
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
                    // The handler connects only when both IP and port are set; a missing port ends
                    // the call silently.
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {

                        //交给handler建立wifi连接
                        Message message = Message.obtain();
                        // Message 9 asks the handler to open a Wi-Fi connection; the bundle
                        // carries the IP, the port, keynumber "1" and "esc" mode.
                        message.what = 9;
                        Bundle mBundle = new Bundle();
                        mBundle.putString("Ip", strIp);
                        mBundle.putString("Port", strPort);
                        mBundle.putString("keynumber", "1");
                        mBundle.putString("type", "esc");
                        message.setData(mBundle);
                        getmHandler().sendMessage(message);

                    }

                    break;//wifi连接
                case "bt":
                    String address = App.getInstance().getPrinter_rcp().getPrinter().getMac();

                    // For Bluetooth, the receipt slot "1" and ESC mode are passed so the
                    // connection is registered under the receipt key.
                    connbt(address, "1", "esc");
                    break;//蓝牙连接


            }
        }
    }
}
