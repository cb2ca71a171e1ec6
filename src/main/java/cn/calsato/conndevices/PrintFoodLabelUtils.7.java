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
 * Prints receipts on the default printer stored under key number "1". When that printer is already
 * connected, the job runs on the shared ThreadPool. Otherwise a connection is started and
 * printtype records which ticket was requested.
 */
public class PrintFoodLabelUtils {
    private int printtype_printticketrefund;
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems_origin;
    private CUSTOMERS customer;
    private EditText[] editTexts;
    private RefundPaymentAdapter paymentAdapterrefund;
    private String save;
    private boolean ifreprint;
    private ThreadPool threadPool;
    private BluetoothAdapter mBluetoothAdapter;
    public String keynumber = "";
    private int printtype = 0;  //打印的内容  2:customer recharge
    private int printtype_customertimecardconsumption;
    private boolean ifsettle;
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
    private RechargeFragment rechargeFragment;
    private String payment;

    /**
     * The arguments are copied into fields first because the connect branch returns without
     * printing. The request data has to stay on this instance until a connection exists.
     */
    public void printTicketrefund(SALEORDERS saleorder, List<SALEORDERITEMS> saleorderitems, CUSTOMERS customer, EditText[] editTexts, RefundPaymentAdapter paymentAdapter, String save, boolean ifreprint) {
        this.saleorder_origin = saleorder;
        this.saleorderitems_origin = saleorderitems;
        this.customer = customer;
        this.editTexts = editTexts;
        this.paymentAdapterrefund = paymentAdapter;
        this.save = save;
        this.ifreprint = ifreprint;
        // the receipt printer is stored under the default printer type plus key number "1"
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
                && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            // Printing is queued on the pool rather than done inline, so the caller never blocks
            // on sendDataImmediately.
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // The command mode is read again when the task runs, not when it is queued.
                    // Only ESC printers get the refund ticket; any other mode posts message 8 to
                    // the handler instead.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutorefund(saleorder, saleorderitems, customer, editTexts, paymentAdapter, save, ifreprint);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            // Set before connecting so the value is still there once the connection completes.
            // Nothing is printed on this path.
            printtype = printtype_printticketrefund;
            // Any printer type other than usb, bt or wifi matches no case, so nothing is connected
            // or printed.
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;
                case "bt":
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                    break;
                case "wifi":
                    String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();

                    if (TextUtils.isEmpty(strIp)) {
                        // The toast goes through an Observable observed on the main thread, so it
                        // reaches the UI thread whichever thread called this method. The return
                        // stops the request with no further action.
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
                    System.out.println("strIp --> " + strIp + "\t" + "strPort --> " + strPort);

                    // The IP was already checked above, so in practice only an empty port blocks
                    // this. In that case the method ends silently, with no toast and no message.
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        // Message 9 carries the address plus key number "1" and type "esc" in its
                        // Bundle. Whatever handles it reads the keys "Ip", "Port", "keynumber" and
                        // "type", so these names must stay in step with that code.
                        Message msg = Message.obtain();
                        msg.what = 9;
                        Bundle bundle = new Bundle();
                        bundle.putString("Ip", strIp);
                        bundle.putString("Port", strPort);
                        bundle.putString("keynumber", "1");
                        bundle.putString("type", "esc");
                        msg.setData(bundle);
                        getmHandler().sendMessage(msg);
                    }
                    break;
            }
        }
    }

    /**
     * Same flow as printTicketrefund, but for a time-card consumption ticket. In the connected
     * branch the ESC check again decides between printing and message 8.
     */
    public void printTicketCustomerTimecardConsumption(SALEORDERS saleorder, List<SALEORDERITEMS> saleorderitems, CUSTOMERS customer,
                                              SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean) {
        this.saleorder_origin = saleorder;
        this.saleorderitems_origin = saleorderitems;
        this.customer = customer;
        this.timeCardProductsBean = timeCardProductsBean;
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
                && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAuto_CustomerTimecardConsumption(saleorder, saleorderitems, customer, timeCardProductsBean);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            // Records the time-card ticket type for use after the connection is made.
            printtype = printtype_customertimecardconsumption;
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;
                case "bt":
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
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
                    System.out.println("strIp --> " + strIp + "\t" + "strPort --> " + strPort);

                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        Message msg = Message.obtain();
                        msg.what = 9;
                        Bundle bundle = new Bundle();
                        bundle.putString("Ip", strIp);
                        bundle.putString("Port", strPort);
                        bundle.putString("keynumber", "1");
                        bundle.putString("type", "esc");
                        msg.setData(bundle);
                        getmHandler().sendMessage(msg);
                    }
                    break;
            }
        }
    }


    /**
     * Builds the ESC byte stream once and sends the same Vector for every copy.
     */
    void printTicketAuto(SALEORDERS saleorder, List<SALEORDERITEMS> saleorderitems, CUSTOMERS customer, EditText[] editTexts,
                         PaymentAdapter paymentAdapter, String save, boolean ifreprint) {
        Vector<Byte> data = EscCommandsUtils.getInstance().getEsc(saleorder, saleorderitems,
                customer, editTexts, paymentAdapter, save, ifreprint).getCommand();
        // Sends print_copy copies. A value of zero or less sends nothing, and the settle
        // follow-ups below still run.
        for (int r = 0; r < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy() ; r++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(data);
        }
        // Follow-up printing only happens when ifsettle is set. Both follow-ups also need industry
        // "1003" and a switch that is both checked and visible.
        if (ifsettle) {
            // The kitchen ticket needs key number "1". Because of the else-if, a kitchen ticket
            // and a food label are never both started from one call, and the kitchen ticket wins
            // when both qualify.
            if (keynumber.equals("1") && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked() &&
                    MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() ==View.VISIBLE  &&
                    App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                // The retry count is set to 5 before the next print job is handed over.
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printKitchenTicket(saleorder, saleorderitems);
            } else if ((keynumber.equals("1") || keynumber.equals("2")) && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked()  &&
                    MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() ==View.VISIBLE  &&
                    App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printFoodLabel(saleorder, saleorderitems);
            }
        }
    }

    /**
     * Refund version of printTicketAuto. It differs only in using getEsc_refund and a
     * RefundPaymentAdapter; the copy loop and settle follow-ups are identical.
     */
    void printTicketAutorefund(SALEORDERS saleorder, List<SALEORDERITEMS> saleorderitems, CUSTOMERS customer, EditText[] editTexts,
                               RefundPaymentAdapter paymentAdapter, String save, boolean ifreprint) {
        Vector<Byte> data = EscCommandsUtils.getInstance().getEsc_refund(saleorder, saleorderitems, customer, editTexts, paymentAdapter, save, ifreprint).getCommand();
        // A print_copy of zero or less sends no refund copies.
        for (int r = 0; r < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); r++){
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(data);
        }
        // Same rule as printTicketAuto: the kitchen ticket for key "1" takes priority over the
        // food label for key "1" or "2", and both need industry "1003".
        if (ifsettle) {
            if (keynumber.equals("1") && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked() &&
                    MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() ==View.VISIBLE  &&
                    App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printKitchenTicket(saleorder, saleorderitems);
            } else if ((keynumber.equals("1") || keynumber.equals("2")) && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked()  &&
                    MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() ==View.VISIBLE  &&
                    App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printFoodLabel(saleorder, saleorderitems);
            }
        }
    }


    public BluetoothAdapter getmBluetoothAdapter() {
        return this.mBluetoothAdapter;
    }

    public Handler getmHandler() {
        return this.mHandler;
    }

    /**
     * Sends the time-card consumption ticket print_copy times. Unlike the receipt methods, it
     * never starts a kitchen ticket or food label afterwards.
     */
    void printTicketAuto_CustomerTimecardConsumption(SALEORDERS saleorder, List<SALEORDERITEMS> saleorderitems, CUSTOMERS customer,
                                                     SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean) {
        Vector<Byte> data = EscCommandsUtils.getInstance().getEsc_CustomerTimecardConsumption(saleorder, saleorderitems,
                customer, timeCardProductsBean).getCommand();
        for (int r = 0; r < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy() ; r++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(data);
        }
    }


    /**
     * Customer recharge receipt. It follows the same connect-or-print flow as the other public
     * print methods.
     */
    public void printTicketCustomerRecharge(CUSTOMERS customer, RechargeFragment rechargeFragment, String payment)
    {
        this.customer = customer;
        this.rechargeFragment = rechargeFragment;
        this.payment = payment;
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
                && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Only ESC printers get the recharge ticket; any other mode posts message 8.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutoCustomerRecharge(customer,rechargeFragment,payment);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            // The comment on printtype gives 2 as customer recharge. Here it is a literal rather
            // than a field.
            printtype = 2;
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;
                case "bt":
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                    break;
                case "wifi":
                    String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();

                    // With no IP configured, the user is asked on the main thread to choose a wifi
                    // printer, and the request ends.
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
                    System.out.println("strIp --> " + strIp + "\t" + "strPort --> " + strPort);

                    // An empty port drops the request without telling the user.
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        Message msg = Message.obtain();
                        msg.what = 9;
                        Bundle bundle = new Bundle();
                        bundle.putString("Ip", strIp);
                        bundle.putString("Port", strPort);
                        bundle.putString("keynumber", "1");
                        bundle.putString("type", "esc");
                        msg.setData(bundle);
                        getmHandler().sendMessage(msg);
                    }
                    break;
            }
        }
    }


    /**
     * Builds the recharge ticket from the fragment and payment text, then sends it print_copy
     * times to the printer under key "1".
     */
    private void printTicketAutoCustomerRecharge(CUSTOMERS customer,RechargeFragment rechargeFragment,String payment) {
        Vector<Byte> data = EscCommandsUtils.getInstance().getEsc_customerrecharge(customer,rechargeFragment,payment).getCommand();
        for (int r = 0; r < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy() ; r++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(data);
        }
    }

}
