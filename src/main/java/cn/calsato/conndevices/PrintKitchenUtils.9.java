package cn.calsato.conndevices;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.ui.activity.MainActivity;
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

public class PrintKitchenUtils {

    private List<PRODUCTS> getproducts;
    private CUSTOMERS customer;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    private List<Integer> mailingnumberslist;
    private String refundamount;
    private String payment;

    private int printtype=0;
    private int retrytimes;
    private boolean ifsettle;
    private ThreadPool threadPool;
    private int printtype_mail;
    private int printtype_pickupparts;
    private int printtype_customerrefundtimecard;
    private int printtype_popcashbox;



    /**
     * @description print customer timecard refund
     * @param customer
     */
    public void printticketCustomerRefundTimecard(CUSTOMERS customer,String refundamount,String payment){
        this.customer = customer;
        this.refundamount = refundamount;
        this.payment = payment;
        // The device map is keyed by the default printer type followed by "1", and "1" is the same
        // key number passed to every connect call and put into the Wi-Fi bundle below. A printer
        // is reused only if an entry exists under that key and reports itself connected; anything
        // else takes the connect branch.
        if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1") != null &&
                MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getConnState()){
            threadPool = ThreadPool.getInstantiation();
            // Printing runs as a task on the shared ThreadPool, not on the calling thread. The
            // task captures the method's parameters, not the fields, so a later call that
            // overwrites the fields does not change a job already queued.
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Only ESC command printers get the ticket bytes. Any other command set posts
                    // message 8 to the handler instead, and nothing is printed.
                    if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getCurrentPrinterCommand() == PrinterCommand.ESC){
                        printAutoCustomerRefundTimecard(customer,refundamount,payment);
                    }else{
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        }else {
            // With no usable connection nothing is printed here. This only records which kind of
            // ticket was asked for in printtype and starts a connection for the default printer
            // type. A default type other than "usb", "bt" or "wifi" falls to default and does
            // nothing.
            printtype = printtype_customerrefundtimecard;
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
                        // The observer is switched to the Android main thread so the toast telling
                        // the user to pick a Wi-Fi printer is shown there, whatever thread called
                        // this method. The method then returns without connecting.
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
                    String strPort = App.getInstance().getPrinter_rcp().getPrinter().getPort();
                    System.out.println("strIp --> "+strIp+"\t"+"strPort --> "+strPort);
                    // A missing port also ends the request silently, with no toast.
                    if (TextUtils.isEmpty(strIp) || TextUtils.isEmpty(strPort))
                        return;
                    // Message 9 hands the Wi-Fi connect to the handler. It carries the address and
                    // port as "Ip" and "Port", the same key number "1" used for the device map
                    // lookup, and the command type "esc".
                    Message message = Message.obtain();
                    message.what = 9;
                    Bundle bundle = new Bundle();
                    bundle.putString("Ip", strIp);
                    bundle.putString("Port", strPort);
                    bundle.putString("keynumber", "1");
                    bundle.putString("type", "esc");
                    message.setData(bundle);
                    getmHandler().sendMessage(message);
                    break;
                default:
                    break;

            }
        }
    }
    /**
     * Builds the refund ticket once and sends the same byte vector once per configured copy. A
     * copy count of zero or less sends nothing.
     */
    private void printAutoCustomerRefundTimecard(CUSTOMERS customer,String refundamount,String payment) {
        Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_CustomerRefundTimecard(customer,refundamount,payment).getCommand();
        // The copy count is read again on every pass, so it reflects the printer settings at print
        // time.
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
        }
    }

    /**
     * @description set the retry count and clear the settle flag
     */
    public void setRetrytimes(int num,boolean ifsettle){
        // Only the retry count is stored. ifsettle is always set to false, whatever value is
        // passed.
        retrytimes=num;
        this.ifsettle=false;
    }

    /**
     * @description print ticket
     */
    public void printTicketMailing(List<PRODUCTS> getproducts, List<Integer> mailingnumberslist,CUSTOMERS customer){
        // The fields keep the latest request, and printtype marks which of them applies, for use
        // once a connection is made. The connected path below does not read them.
        this.getproducts = getproducts;
        this.mailingnumberslist=mailingnumberslist;
        this.customer = customer;
        if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1") != null &&
                MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getConnState()){
            // The connection check, ESC test and message 8 fallback work the same way as for the
            // timecard refund ticket.
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getCurrentPrinterCommand() == PrinterCommand.ESC){
                        printAutoTicketMailing(getproducts,mailingnumberslist,customer);
                    }else{
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        }else {
            // Records the mailing ticket as the pending print type before the connect attempt, in
            // the same way as for the refund ticket.
            printtype = printtype_mail;
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;
                case "bt":
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                    break;
                // The Wi-Fi branch matches the refund ticket's: a toast and return when the
                // address is empty, a silent return when the port is empty, otherwise message 9
                // with key number "1" and type "esc".
                case "wifi":
                    String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
                    if (TextUtils.isEmpty(strIp)) {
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
                    String strPort = App.getInstance().getPrinter_rcp().getPrinter().getPort();
                    System.out.println("strIp --> " + strIp + "\t" + "strPort --> " + strPort);
                    if (TextUtils.isEmpty(strIp) || TextUtils.isEmpty(strPort))
                        return;
                    Message message = Message.obtain();
                    message.what = 9;
                    Bundle bundle = new Bundle();
                    bundle.putString("Ip", strIp);
                    bundle.putString("Port", strPort);
                    bundle.putString("keynumber", "1");
                    bundle.putString("type", "esc");
                    message.setData(bundle);
                    getmHandler().sendMessage(message);
                    break;
                default:
                    break;

            }
        }
    }
    /**
     * The ticket builder receives customer before the mailing numbers, which is not the parameter
     * order of this method. Each configured copy resends the same bytes.
     */
    private void printAutoTicketMailing(List<PRODUCTS> getproducts, List<Integer> mailingnumberslist,CUSTOMERS customer) {
        Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_customermail(getproducts,customer,mailingnumberslist).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
        }
    }


    /**
     * Prints a pickup ticket for the given time card products and customer. It reuses the default
     * printer's connection under key "1" when one is connected, and otherwise starts a connection
     * of the configured type.
     */
    public void printTicketPickupparts(List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts,CUSTOMERS customer){
        // This request has no mailing list or refund data. Fields left over from earlier requests
        // keep their old values.
        this.pickuppartsproducts = pickuppartsproducts;
        this.customer = customer;
        if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1") != null &&
                MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getConnState()){
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getCurrentPrinterCommand() == PrinterCommand.ESC){
                        printAutoTicketPickupparts(pickuppartsproducts,customer);
                    }else{
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        }else {
            // Records the pickup ticket as the pending print type before the connect attempt.
            printtype = printtype_pickupparts;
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
                    String strPort = App.getInstance().getPrinter_rcp().getPrinter().getPort();
                    System.out.println("strIp --> " + strIp + "\t" + "strPort --> " + strPort);
                    if (TextUtils.isEmpty(strIp) || TextUtils.isEmpty(strPort))
                        return;
                    Message message = Message.obtain();
                    message.what = 9;
                    Bundle bundle = new Bundle();
                    bundle.putString("Ip", strIp);
                    bundle.putString("Port", strPort);
                    bundle.putString("keynumber", "1");
                    bundle.putString("type", "esc");
                    message.setData(bundle);
                    getmHandler().sendMessage(message);
                    break;
                default:
                    break;

            }
        }
    }
    /**
     * Sends the pickup ticket once per configured copy, through the same device map entry that was
     * checked before queueing.
     */
    private void printAutoTicketPickupparts(List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts,CUSTOMERS customer) {
        Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_customerpickupparts(pickuppartsproducts,customer).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
        }
    }

    /**
     * Opens the cash drawer through the receipt printer. This takes no ticket data, so no fields
     * are set before the connection check.
     */
    public void printTicketpopcashbox(){
        if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1") != null &&
                MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getConnState()){
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getCurrentPrinterCommand() == PrinterCommand.ESC){
                        // The drawer command is only sent over an ESC connection. Any other
                        // command set posts message 8.
                        printAutopopcashbox();
                    }else{
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        }else {
            // Records the cash drawer as the pending print type so the connect path knows which
            // request started it.
            printtype = printtype_popcashbox;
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
                    String strPort = App.getInstance().getPrinter_rcp().getPrinter().getPort();
                    System.out.println("strIp --> " + strIp + "\t" + "strPort --> " + strPort);
                    if (TextUtils.isEmpty(strIp) || TextUtils.isEmpty(strPort))
                        return;
                    Message message = Message.obtain();
                    message.what = 9;
                    Bundle bundle = new Bundle();
                    bundle.putString("Ip", strIp);
                    bundle.putString("Port", strPort);
                    bundle.putString("keynumber", "1");
                    bundle.putString("type", "esc");
                    message.setData(bundle);
                    getmHandler().sendMessage(message);
                    break;
                default:
                    break;

            }
        }
    }
    /**
     * The drawer command is sent once per configured print copy. A copy count above one opens the
     * drawer repeatedly, and zero or less sends nothing.
     */
    private void printAutopopcashbox() {
        Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_popcashbox().getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
        }
    }

}
