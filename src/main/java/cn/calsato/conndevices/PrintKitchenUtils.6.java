package cn.calsato.conndevices;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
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
import java.util.List;
import java.util.Vector;

/**
 * Print entry points for the refund, time card, recharge and point exchange receipts. Each one
 * stores its arguments in fields before choosing a route. So if the printer is not connected yet,
 * the connection callback can print the pending job from those fields, using printtype.
 */
public class PrintKitchenUtils {
    private ThreadPool threadPool;
    private int printtype_printticketrefund;
    private int printtype_customertimecardconsumption;
    private boolean ifsettle;
    /**
     * 本地蓝牙适配器
     */
    private BluetoothAdapter mBluetoothAdapter;


    private RechargeFragment rechargeFragment;
    private ExchangeFragment exchangeFragment;
    private EditText[] editTexts;
    private SALEORDERS saleorder_origin;
    private CUSTOMERS customer;
    public String keynumber = "";
    private List<SALEORDERITEMS> saleorderitems_origin;
    private RefundPaymentAdapter paymentAdapterrefund;
    private String save;
    private boolean ifreprint;
    private int printtype = 0;
    private String payment;
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;

    /**
     * Prints a refund receipt. If the printer is already connected, it prints on the thread pool.
     * Otherwise it starts a connection on key number "1" in ESC mode.
     */
    public void printTicketrefund(SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin,
                                  CUSTOMERS customer, EditText[] editTexts, RefundPaymentAdapter paymentAdapter, String save, boolean ifreprint) {
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.editTexts = editTexts;
        this.paymentAdapterrefund = paymentAdapter;
        this.save = save;
        this.ifreprint = ifreprint;

        // Connections are kept in a map under the default printer type plus the key number, for
        // example "usb" + "1" = "usb1". A missing entry and a disconnected entry both lead to the
        // connect branch.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
                && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            //POS打印
            threadPool = ThreadPool.getInstantiation();
            // The ESC bytes are built and sent on a pool thread, so printer I/O never blocks the
            // caller.
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // The command set is read again when the task runs. Only ESC printers get the
                    // receipt. Any other command set sends message 8 to the handler instead.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutorefund(saleorder_origin, saleorderitems_origin, customer, editTexts, paymentAdapter, save, ifreprint);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });

        } else {
            // Records which job is waiting, so the code that runs after connecting knows what to
            // print.
            printtype = printtype_printticketrefund;
            // Only "usb", "bt" and "wifi" start a connection. Any other printer type does nothing.
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
                case "usb"://USB
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;
                case "bt"://bluetooth
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                    break;
                case "wifi":
                    String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
                    if (TextUtils.isEmpty(strIp)) {
                        // This method may run off the main thread, so the toast is sent through an
                        // Observable observed on the main thread. The other callbacks are left
                        // empty on purpose.
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                e.onNext(true);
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
                        // With no IP, nothing is connected or printed.
                        return;
                    }
                    String strPort = App.getInstance().getPrinter_rcp().getPrinter().getPort();
                    System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
                    // A connection is requested only when both the IP and the port are set. A
                    // missing port ends the method without any message.
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        // Message 9 asks the handler to open a network connection. The bundle
                        // carries the address plus the same key number "1" and the "esc" type used
                        // by the USB and Bluetooth routes.
                        Message msg = Message.obtain();
                        msg.what = 9;
                        Bundle data = new Bundle();
                        data.putString("Ip", strIp);
                        data.putString("Port", strPort);
                        data.putString("keynumber", "1");
                        data.putString("type", "esc");
                        msg.setData(data);
                        getmHandler().sendMessage(msg);
                    }
                    break;
            }
        }

    }

    /**
     * Prints a time card consumption receipt. It follows the same connected, pool-print or
     * connect-first flow as the refund receipt.
     */
    public void printTicketCustomerTimecardConsumption(SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean) {
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.timeCardProductsBean = timeCardProductsBean;
        // Same map key rule: default printer type plus "1".
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
                && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            //POS打印
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Non-ESC printers get handler message 8 instead of the receipt.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAuto_CustomerTimecardConsumption(saleorder_origin, saleorderitems_origin, customer, timeCardProductsBean);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });

        } else {
            // Marks the pending job as time card consumption for the connection callback.
            printtype = printtype_customertimecardconsumption;
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
                case "usb"://USB
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;
                case "bt"://bluetooth
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                    break;
                case "wifi":
                    String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
                    // The toast is posted on the main thread because this call may not be on it.
                    if (TextUtils.isEmpty(strIp)) {
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                e.onNext(true);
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
                    // Both the IP and the port must be set before message 9 is sent.
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        Message msg = Message.obtain();
                        msg.what = 9;
                        Bundle data = new Bundle();
                        data.putString("Ip", strIp);
                        data.putString("Port", strPort);
                        data.putString("keynumber", "1");
                        data.putString("type", "esc");
                        msg.setData(data);
                        getmHandler().sendMessage(msg);
                    }
                    break;
            }
        }
    }

    /**
     * Exposes the stored Bluetooth adapter for the connection code.
     */
    public BluetoothAdapter getmBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /**
     * The handler receives message 8 (the printer is not in ESC mode) and message 9 (connect over
     * the network).
     */
    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Prints a member recharge receipt. Pending jobs of this kind are marked with printtype 2.
     */
    public void printTicketCustomerRecharge(CUSTOMERS customer, RechargeFragment rechargeFragment, String payment) {
        this.customer = customer;
        this.rechargeFragment = rechargeFragment;
        this.payment = payment;
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
                && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            //POS打印
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Non-ESC printers get handler message 8 instead of the receipt.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutoCustomerRecharge(customer, rechargeFragment, payment);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });

        } else {
            // Job code 2 tells the connection callback to print a recharge receipt.
            printtype = 2;
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
                case "usb"://USB
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;
                case "bt"://bluetooth
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                    break;
                case "wifi":
                    String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
                    // The toast is posted on the main thread because this call may not be on it.
                    if (TextUtils.isEmpty(strIp)) {
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                e.onNext(true);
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
                    // Both the IP and the port must be set before message 9 is sent.
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        Message msg = Message.obtain();
                        msg.what = 9;
                        Bundle data = new Bundle();
                        data.putString("Ip", strIp);
                        data.putString("Port", strPort);
                        data.putString("keynumber", "1");
                        data.putString("type", "esc");
                        msg.setData(data);
                        getmHandler().sendMessage(msg);
                    }
                    break;
            }
        }
    }

    /**
     * Builds the recharge receipt once and sends the same bytes once per configured copy. With a
     * copy count of 0 or less, nothing is sent.
     */
    private void printTicketAutoCustomerRecharge(CUSTOMERS customer, RechargeFragment rechargeFragment, String payment) {
        EscCommand esc = EscCommandsUtils.getInstance().getEsc_customerrecharge(customer, rechargeFragment, payment);
        Vector<Byte> datas = esc.getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(datas);
        }
    }

    /**
     * Prints a point exchange receipt. Pending jobs of this kind are marked with printtype 3.
     */
    public void printTicketCustomerPointExchange(CUSTOMERS customer, ExchangeFragment exchangeFragment) {
        this.customer = customer;
        this.exchangeFragment = exchangeFragment;
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
                && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            //POS打印
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Non-ESC printers get handler message 8 instead of the receipt.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutoCustomerPointExchange(customer, exchangeFragment);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });

        } else {
            // Job code 3 tells the connection callback to print a point exchange receipt.
            printtype = 3;
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
                case "usb"://USB
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;
                case "bt"://bluetooth
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                    break;
                case "wifi":
                    String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
                    // The toast is posted on the main thread because this call may not be on it.
                    if (TextUtils.isEmpty(strIp)) {
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                e.onNext(true);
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
                    // Both the IP and the port must be set before message 9 is sent.
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        Message msg = Message.obtain();
                        msg.what = 9;
                        Bundle data = new Bundle();
                        data.putString("Ip", strIp);
                        data.putString("Port", strPort);
                        data.putString("keynumber", "1");
                        data.putString("type", "esc");
                        msg.setData(data);
                        getmHandler().sendMessage(msg);
                    }
                    break;
            }
        }
    }

    /**
     * Prints a sale receipt for the configured number of copies. If ifsettle is set, it may then
     * start one follow-up print.
     */
    void printTicketAuto(SALEORDERS saleorders, List<SALEORDERITEMS> saleorderitems, CUSTOMERS customers, EditText[] editTexts,
                         PaymentAdapter paymentAdapterrefund, String save, boolean ifreprint) {
        EscCommand esc = EscCommandsUtils.getInstance().getEsc(saleorders, saleorderitems, customers, editTexts, paymentAdapterrefund, save, ifreprint);
        Vector<Byte> datas = esc.getCommand(); //发送数据
        // The same command vector is sent once per copy. For example, a copy count of 2 sends the
        // receipt twice.
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(datas);
        }
        //结算后按设置继续打印后厨小票或标签
        if (ifsettle) {
            // The kitchen ticket needs all of these: key number "1", the switch checked and
            // visible, and industry "1003". Because of the else-if, a label is printed only when
            // the kitchen ticket is not.
            if (keynumber.equals("1")
                    && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked()
                    && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE
                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                // The retry count is set before the follow-up print starts, so that print begins
                // with 5 retries.
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printKitchenTicket(saleorders, saleorderitems);
            } else if ((keynumber.equals("1") || keynumber.equals("2"))
                    && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked()
                    && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() == View.VISIBLE
                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                // Labels are allowed on key number "1" or "2" and need the label switch to be
                // checked and visible.
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printFoodLabel(saleorders, saleorderitems);
            }
        }
    }

    /**
     * Prints a refund receipt. After that, it applies the same follow-up rules as the sale
     * receipt: a kitchen ticket, or else a label.
     */
    void printTicketAutorefund(SALEORDERS saleorders, List<SALEORDERITEMS> saleorderitems, CUSTOMERS customers, EditText[] editTexts,
                               RefundPaymentAdapter paymentAdapterrefund, String save, boolean ifreprint) {
        EscCommand esc = EscCommandsUtils.getInstance().getEsc_refund(saleorders, saleorderitems, customers,
                editTexts, paymentAdapterrefund, save, ifreprint);
        Vector<Byte> datas = esc.getCommand(); //发送数据
        // Each copy sends the full refund command vector again.
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(datas);
        }
        if (ifsettle) {
            // Kitchen ticket rule: key number "1", the switch checked and visible, and industry
            // "1003".
            if (keynumber.equals("1")
                    && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked()
                    && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE
                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                // Retries are set to 5 before the kitchen print starts.
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printKitchenTicket(saleorders, saleorderitems);
            } else if ((keynumber.equals("1") || keynumber.equals("2"))
                    && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked()
                    && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() == View.VISIBLE
                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                // Label rule: key number "1" or "2" and the label switch checked and visible. This
                // applies only when the kitchen branch did not run.
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printFoodLabel(saleorders, saleorderitems);
            }
        }
    }

    /**
     * Prints the time card consumption receipt for the configured number of copies, with no
     * follow-up print.
     */
    void printTicketAuto_CustomerTimecardConsumption(SALEORDERS saleorders, List<SALEORDERITEMS> saleorderitems,
                                                     CUSTOMERS customers, SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean) {
        EscCommand esc = EscCommandsUtils.getInstance().getEsc_CustomerTimecardConsumption(saleorders, saleorderitems, customers, timeCardProductsBean);
        Vector<Byte> datas = esc.getCommand(); //发送数据
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(datas);
        }
    }

}
