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

/**
 * Holds the arguments of the last print request in fields so that, once a printer connection is
 * set up, the same print can be replayed from connbt without the caller asking again.
 */
public class PrintKitchenUtils {

    private PaymentAdapter paymentAdapter;
    private RefundPaymentAdapter paymentAdapterrefund;
    private CUSTOMERS customer;
    private EditText[] editTexts;
    private String save;
    private boolean ifreprint;
    private int printtype_printkitchenticket = 13;
    private int printtype_printfoodlabel = 11;
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems_origin;
    private String payment;
    private RechargeFragment rechargeFragment;
    private ExchangeFragment exchangeFragment;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    private int printtype_printticketrefund;
    private int printtype_customertimecardconsumption;
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
    private int printtype_customerrechargetimecard;
    private int printtype_printproductslabels;
    private PRINTER_LBLBean.TemplatesBean templatesBean;
    private List<PRODUCTS> getproducts;
    private List<Integer> mailingnumberslist;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    private int printtype_customerrefundtimecard;
    private int printtype_mail;
    private int printtype_pickupparts;
    private ThreadPool threadPool;
    private SALEORDERS saleorderbean;
    private List<SALEORDERITEMS> saleorderitems;
    private List<PRODUCTS> selectedListproducts;
    private List<Integer> printnums;
    private String refundamount;
    private int printtype_popcashbox;
    private boolean ifsettle;
    private int retrytimes;

    private String key = "";
    public String keynumber = "";
    private String type = "";
    /**
     * Selects which stored print connbt replays after it reuses an existing Bluetooth connection;
     * it is set to 1 only by printTicket in this file.
     */
    private int printtype = 0; //1代表打印购物小票；2代表打印客户充值小票；3代表打印客户积分兑换小票；6代表打印班次小票；
                               //11代表打印制作标签；13代表打印菜品小票通知小厨

    private boolean ifprinttest;

    /**
     * Connects a Bluetooth printer for slot keynumber ("1" receipt, "2" kitchen, "3" tag, "4"
     * label) on an io thread, then either prints a test page or replays the stored print job.
     */
    public void connbt( String macAddress, String keynumber, String type) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The io thread has no Looper by default, and the toasts and the Looper.loop()
                // call further down need one on this thread.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // When retrytimes reaches zero, no more connect attempts are made. The only work
                // left is the follow-up prints after settle and a "connect failed" toast.
                if(retrytimes==0){
                    if(ifsettle){
                        // After settle, the kitchen ticket is printed only for the receipt slot,
                        // only when its switch is both checked and visible, and only when the
                        // industry is "1003". It takes priority over the label print below.
                        if((keynumber.equals("1")) && ((MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked()&&
                                (MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility()==View.VISIBLE))
                                &&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003"))) {
                            // Gives the follow-up print five connection attempts of its own before
                            // it is started.
                            MainActivity.getInstance().setRetrytimes(5,true);
                            MainActivity.getInstance().printKitchenTicket(saleorder_origin,saleorderitems_origin);
                        }else if(((keynumber.equals("1")||keynumber.equals("2")) && ((MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked()&&
                                (MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility()==View.VISIBLE))
                                &&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")))){
                            // Slot "1" prints labels from the original order, while slot "2" uses
                            // the order saved in saleorderbean.
                            if(keynumber.equals("1")){
                                MainActivity.getInstance().setRetrytimes(5,true);
                                MainActivity.getInstance().printFoodLabel(saleorder_origin,saleorderitems_origin);
                            }else if(keynumber.equals("2")){
                                MainActivity.getInstance().setRetrytimes(5,true);
                                MainActivity.getInstance().printFoodLabel(saleorderbean, saleorderitems);
                            }
                        }

                    }
                    // The toast is sent to the main thread because this code runs on an io thread.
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
                        public void onNext(@io.reactivex.annotations.NonNull Object o) {
                            ToastUtils.showToastShort( R.string.connectfailed);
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

                // Each pass past this point uses up one attempt. The counter is only reset from
                // outside this method.
                retrytimes--;

                if (TextUtils.isEmpty(macAddress)) {
                    ToastUtils.showToastShort( R.string.pleaseselectbtprinterfirst);
                    return;
                }
                // The map key is the default printer kind followed by the slot number, so each
                // slot has its own entry. An unknown keynumber keeps the previous key.
                if(keynumber.equals("1")){
                    key =  App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+keynumber;
                }else if(keynumber.equals("2")){
                    key =  App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer()+keynumber;
                }else if(keynumber.equals("3")){
                    key =  App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()+keynumber;
                }else if(keynumber.equals("4")){
                    key =  App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()+keynumber;
                }
                // Stored so that handlers and the test print methods know which slot and command
                // set are in use.
                PrintKitchenUtils.this.keynumber = keynumber;
                PrintKitchenUtils.this.type = type;
                // An existing live connection is used only for a test print; the stored job is not
                // replayed on this path.
                if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key) != null && (MainActivity.getInstance()
                        .getDeviceConnFactoryManagerMap().get(key).getConnState())) {
                    if(type.equals("esc")){
                        if(keynumber.equals("1")){
                            printtestif();
                        }else if(keynumber.equals("2")){
                            printKitchenTickettest();
                        }

                    }else if(type.equals("tsc")){
                        if(keynumber.equals("3")){
                            printFoodLabeltest();
                        }else if(keynumber.equals("4")){
                            printLabeltest();
                        }

                    }
                }else{
                    // Another slot may already hold a connection to the same MAC address. That
                    // manager is shared under this key instead of opening a second port.
                    if( MainActivity.getInstance().getDeviceConnFactoryManagerMap()!=null){
                        for(Map.Entry<String, DeviceConnFactoryManager> entry:MainActivity.getInstance().getDeviceConnFactoryManagerMap().entrySet()){
                            if(entry.getValue().getMacAddress()!=null&&entry.getValue().getMacAddress().equals(macAddress)){
                                MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key,entry.getValue());
                                // A test print takes precedence over replaying the stored job.
                                if(ifprinttest){
                                    if(type.equals("esc")){
                                        if(keynumber.equals("1")){
                                            printtestif();
                                        }else if(keynumber.equals("2")){
                                            printKitchenTickettest();
                                        }

                                    }else if(type.equals("tsc")){
                                        if(keynumber.equals("3")){
                                            printFoodLabeltest();
                                        }else if(keynumber.equals("4")){
                                            printLabeltest();
                                        }

                                    }
                                }else{
                                    if(type.equals("esc")){
                                        // Dispatches the saved job by printtype. Types compared
                                        // against an unset int field match only when printtype
                                        // equals that field's value, which starts at 0.
                                        if(printtype==1){
                                            printTicket(saleorder_origin,saleorderitems_origin,customer,editTexts,paymentAdapter,save,ifreprint);
                                        }else if(printtype==2){
                                            printTicketCustomerRecharge(customer,rechargeFragment,payment);
                                        }else if(printtype==3){
                                            printTicketCustomerPointExchange(customer,exchangeFragment);
                                        }else if(printtype==printtype_customerrechargetimecard){
                                            printTicketCustomerRechargeTimecard(customer,selectedList,payment);
                                        }else if(printtype==printtype_customertimecardconsumption){
                                            printTicketCustomerTimecardConsumption(saleorder_origin,saleorderitems_origin,customer,timeCardProductsBean);
                                        }else if(printtype==6){
                                            printShiftRecords(ifreprint);
                                        }else if(printtype==printtype_printticketrefund){
                                            printTicketrefund(saleorder_origin,saleorderitems_origin,customer,editTexts,paymentAdapterrefund,save,ifreprint);
                                        }else if(printtype==printtype_customerrefundtimecard){
                                            printticketCustomerRefundTimecard(customer,refundamount,payment);
                                        }else if(printtype==printtype_mail){
                                            printTicketMailing(getproducts,mailingnumberslist,customer);
                                        }else if(printtype==printtype_pickupparts){
                                            printTicketPickupparts(pickuppartsproducts,customer);
                                        }else if (printtype==printtype_popcashbox){
                                            printTicketpopcashbox();
                                        }else if(printtype==printtype_printkitchenticket){
                                            printKitchenTicket(saleorder_origin,saleorderitems_origin);
                                        }
                                    }else if(type.equals("tsc")){
                                        if(printtype==printtype_printproductslabels){
                                            printProductsLabels(selectedListproducts, templatesBean,printnums);
                                        }else if(printtype==printtype_printfoodlabel){
                                            printFoodLabel(saleorder_origin,saleorderitems_origin);
                                        }
                                    }
                                }
                                // Stops at the first manager that matches the MAC address and
                                // skips opening a new port.
                                return;
                            }
                        }
                    }
                    // Manager slots 31–34 are reserved for Bluetooth slots "1"–"4". A non-numeric
                    // keynumber throws NumberFormatException, and the Observer ignores the error.
                    new DeviceConnFactoryManager.Build()
                            .setId(30+Integer.valueOf(keynumber))
                            .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                            .setMacAddress(macAddress)
                            .build();
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[30+Integer.valueOf(keynumber)].openPort();
                    // The new manager is registered under the key right after openPort, whether or
                    // not the open succeeded.
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key,DeviceConnFactoryManager.getDeviceConnFactoryManagers()[30+Integer.valueOf(keynumber)]);
                }
                // Blocks this io thread so it can process the messages queued on its Looper. The
                // emitter.onNext call below runs only after the loop quits.
                Looper.loop();
                emitter.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {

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
     * Prints a sales receipt on the receipt slot ("1"). The arguments are stored first so the job
     * can be replayed once a connection exists.
     */
    public void printTicket(final SALEORDERS saleorder_origin,final  List<SALEORDERITEMS> saleorderitems_origin,final CUSTOMERS customer,final EditText[] editTexts,final PaymentAdapter paymentAdapter,final String save,final boolean ifreprint){
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.editTexts = editTexts;
        this.paymentAdapter = paymentAdapter;
        this.save = save;
        this.ifreprint = ifreprint;

        // If the receipt printer is already connected, the print runs on the pool. Otherwise
        // printtype is set to 1 and a connection is started by printer kind.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1")!= null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Auto-printing is used only when the printer is in ESC mode; any other
                    // command set sends handler message 8 instead.
                    if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getCurrentPrinterCommand() == PrinterCommand.ESC){
                        printTicketAuto(saleorder_origin,saleorderitems_origin,customer,editTexts,paymentAdapter,save,ifreprint);
                    }else{
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        }else{
            // Must be set before connecting, because the connection path reads it to pick which
            // job to replay.
            printtype = 1;
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()){
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;
                case "wifi":
                    String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
                    // A blank IP means no Wi-Fi printer has been chosen. The user is warned on the
                    // main thread and nothing is sent.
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
                            public void onNext(@io.reactivex.annotations.NonNull Object o) {
                                ToastUtils.showToastShort( R.string.pleaseselectwifiprinterfirst);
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
                    System.out.println("strIp --> " + strIp  + "\tstrPort --> " + strPort);
                    // Connecting needs both IP and port; if the port is blank, nothing happens and
                    // no warning is shown.
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        Message message = Message.obtain();
                        // Message 9 asks the handler to open a Wi-Fi connection using the Ip,
                        // Port, keynumber and type in the bundle.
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
                // For Bluetooth, the MAC address comes from the receipt printer settings, and
                // connbt checks whether it is empty.
                case "bt":
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(),"1","esc");
                    break;
            }
        }
    }

}
