package cn.calsato.conndevices;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.event.RefreshMainActivityKeyNumEvent;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.SaveTimecardProductsModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.RefundPaymentAdapter;
import cn.calsato.ui.fragment.ExchangeFragment;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrintFoodLabelUtils {

    private boolean ifprinttest;
    private CUSTOMERS customer;
    private EditText[] editTexts;
    private PaymentAdapter paymentAdapter;
    private RefundPaymentAdapter paymentAdapterrefund;
    private RechargeFragment rechargeFragment;
    private ExchangeFragment exchangeFragment;

    private String payment;
    private String refundamount;
    private String save;

    private SALEORDERS saleorder_origin;
    private SALEORDERS saleorderbean;
    private List<SALEORDERITEMS> saleorderitems;
    private List<SALEORDERITEMS> saleorderitems_origin;

    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;

    private List<PRODUCTS> selectedListproducts;
    private PRINTER_LBLBean.TemplatesBean templatesBean;
    private List<Integer> printnums;

    private List<PRODUCTS> getproducts;
    private List<Integer> mailingnumberslist;

    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;

    private int printtype_printkitchenticket = 13;
    private int printtype_printfoodlabel = 11;
    private int printtype = 0;
    private int printtype_printticketrefund;
    private int printtype_customertimecardconsumption;
    private int printtype_customerrechargetimecard;
    private int printtype_printproductslabels;
    private int printtype_customerrefundtimecard;
    private boolean ifsettle;
    private int printtype_mail;
    private int printtype_pickupparts;
    private int printtype_popcashbox;

    /**
     * This runs only while the print-test flag is set, and it clears the flag first so the test
     * prints once. It builds a sample order from JSON and sends it through the
     * timecard-consumption ticket.
     */
    private void printtestif() {
        if (ifprinttest) {
            ifprinttest = false;
            SALEORDERS saleorders = (SALEORDERS) GsonUtils.fromJsonString("{\"changex\":\"0.00\",\"save\":\"0.00\",\"company_id\":100,\"desk_no\":\"A1\",\"id\":44,\"order_type\":0,\"outlet_id\":100,\"pay\":\"23.00\",\"payment\":\"BALANCE\",\"price_type\":0,\"remark\":\"\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_no\":\"154626072219211628\",\"sale_type\":-1,\"saleorderitems\":[{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"尚品香米10KG 20斤\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"23.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"23.00\",\"subtotal_price\":\"23.00\",\"supplier_id\":2652,\"supplier_name\":\"测试供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1}],\"sequence\":\"0001\",\"settle_status\":0,\"settle_time\":\"\",\"status\":1,\"total_amount\":\"23.00\",\"total_commission\":\"10.0\",\"total_points\":\"23.00\",\"total_qty\":\"2\",\"total_real_amount\":\"23.00\",\"total_refund_amount\":\"0.00\",\"total_refund_qty\":\"0\",\"username\":\"demo\",\"user_id\":100,\"upload_flag\":1}", SALEORDERS.class);
            SALEORDERITEMS saleorderitems = (SALEORDERITEMS) GsonUtils.fromJsonString("{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"11.50\",\"product_id\":1821802,\"product_name\":\"香芋鲜奶\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"20.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"20.00\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"测试供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"tastes\":\"加冰,加奶\",\"parent_seq\":0}", SALEORDERITEMS.class);
            CUSTOMERS customers = (CUSTOMERS) GsonUtils.fromJsonString("{\"balance\":\"150261.75\",\"birthday\":\"\",\"birthday_type\":0,\"company_id\":100,\"customer_code\":\"testuser mail.example\",\"customer_id\":1178159,\"customer_name\":\"testuser mail.example\",\"customer_pinyin\":\"testuser@mail.example\",\"del_flag\":0,\"discount_rate\":\"1.0\",\"enabled\":1,\"memo\":\"\",\"on_account_enabled\":0,\"outlet_id\":100,\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"password_enabled\":1,\"phone_number\":\"10000000000\",\"point\":\"86.37\",\"shared\":1,\"tc_balance\":\"47005.65\",\"time_enabled\":0,\"update_date\":\"2018-12-31T20:16:46\"}", CUSTOMERS.class);
            List<SALEORDERITEMS> list = new ArrayList<>();
            list.add(saleorderitems);
            // When the industry setting equals "1003", a second item with parent_seq 1 is added
            // under the first. Otherwise the single item and the order totals are set to 20.00, so
            // the totals match the one line.
            if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")){
                list.add((SALEORDERITEMS) GsonUtils.fromJsonString("{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"加珍珠\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"3.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"33.33\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"测试供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"parent_seq\":1}",SALEORDERITEMS.class));
            } else {
                saleorders.setTotal_amount("20.00");
                saleorders.setTotal_qty("1");
                saleorders.setTotal_points("20.00");
                saleorders.setPay("20.00");
                list.get(0).setPrice("20.00");
            }
            printTicketAuto_CustomerTimecardConsumption(saleorders, list, customers,timeCardProductsBean);
        }
    }
    /**
     * Resolved once, when the object is built, so MainActivity.getInstance() must already return a
     * live activity at that point.
     */
    private UsbManager usbManager = (UsbManager) MainActivity.getInstance().getSystemService(Context.USB_SERVICE);
    private PendingIntent mPermissionIntent;
    private String key = "";
    public String keynumber = "";
    private String type = "";
    private int retrytimes;
    private boolean ifreprint;
    /**
     * Runs on an io thread. It stores the type and key number for later calls, then either
     * connects right away or asks the system for USB permission.
     */
    public void usbConnfirststep(final UsbDevice usbDevice, final String keynumber, final String type) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The io thread has no Looper of its own. Toasts and the permission request need
                // one, so one is prepared here if none exists.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // Returning here skips Looper.loop() and emitter.onNext(), so nothing is emitted
                // when no device is chosen.
                if (usbDevice == null) {
                    ToastUtils.showToastShort(R.string.pleaseselectusbprinterfirst);
                    return;
                }
                // These fields are read later by usbConn and the print dispatch. They must be set
                // before either path runs.
                PrintFoodLabelUtils.this.type = type;
                PrintFoodLabelUtils.this.keynumber = keynumber;
                if (usbManager.hasPermission(usbDevice)) {//有权限直接执行
                    usbConn(usbDevice, keynumber);
                } else {//没有权限申请权限
                    // The key number is posted on the bus before the dialog opens, so MainActivity
                    // can tell which printer slot the permission reply belongs to.
                    BusProvider.getBus().post(new RefreshMainActivityKeyNumEvent(keynumber));
                    String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
                    Intent intent = new Intent(ACTION_USB_PERMISSION);
                    // Request code 0 and flags 0 are used, so every request shares the same
                    // PendingIntent for this action.
                    mPermissionIntent = PendingIntent.getBroadcast(MainActivity.getInstance(),
                            0, intent, 0);
                    usbManager.requestPermission(usbDevice, mPermissionIntent);//该代码执行后，系统弹出一个对话框，
                    //让用户选择是否有权限访问该设备
                }
                // This blocks the io thread in a message loop. The onNext below is reached only
                // after this looper quits.
                Looper.loop();
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<Object>() {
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
     * Conn printers
     *
     * @param usbDevice
     */
    public void usbConn(UsbDevice usbDevice, String keynumber) {
        // Only key number "3" gets past this check. Every other value returns before the retry
        // count or the connection map is touched.
        if (!keynumber.equals("3")){
            return;
        }
        // When the retry budget is used up, the code may first hand off a settle print to
        // MainActivity. It then always shows a connect-failed toast and returns without opening a
        // port.
        if (retrytimes == 0) {
            // The settle hand-off also requires the matching switch to be both checked and
            // visible, and the industry setting to equal "1003".
            if (ifsettle){
                if (keynumber.equals("1") && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked()
                        && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")){
                    // Each hand-off resets MainActivity's retry count to 5 before it starts the
                    // next print.
                    MainActivity.getInstance().setRetrytimes(5,true);
                    MainActivity.getInstance().printKitchenTicket(saleorder_origin,saleorderitems_origin);
                } else if ((keynumber.equals("1") || keynumber.equals("2")) && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked()
                        && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")){
                            if (keynumber.equals("1")){
                                MainActivity.getInstance().setRetrytimes(5,true);
                                MainActivity.getInstance().printFoodLabel(saleorder_origin,saleorderitems_origin);
                            } else if (keynumber.equals("2")){
                                MainActivity.getInstance().setRetrytimes(5,true);
                                MainActivity.getInstance().printFoodLabel(saleorderbean,saleorderitems);
                            }
                        }

            }
            // The toast is sent to the main thread, because this method can run on the io thread
            // started in usbConnfirststep.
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
                    ToastUtils.showToastShort(R.string.connectfailed);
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
        // One attempt is used up before the map lookup. A connection that succeeds still counts
        // against the budget.
        retrytimes--;
        // The map key is the default printer value for that slot with the key number appended. For
        // example, a default printer of "X" with key number "3" gives "X3". A key number outside
        // "1" to "4" keeps the previous key.
        if (keynumber.equals("1")) {
            key = App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + keynumber;
        } else if (keynumber.equals("2")) {
            key = App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + keynumber;
        } else if (keynumber.equals("3")) {
            key = App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + keynumber;
        } else if (keynumber.equals("4")) {
            key = App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + keynumber;
        }
        // An existing, connected entry under this key is reused. Only the test prints for the
        // stored type run here.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key) != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key).getConnState()) {
            if (type.equals("esc")){
                if (keynumber.equals("1")) {
                    printtestif();
                } else if (keynumber.equals("2")) {
                    printKitchenTickettest();
                }
            } else if (type.equals("tsc")){
                if (keynumber.equals("3")) {
                    printFoodLabeltest();
                } else if (keynumber.equals("4")) {
                    printLabeltest();
                }
            }
        } else {
            // With no connected entry, the first mapped connection whose USB device has the same
            // vendor id is stored under this key as well. That connection is then shared by both
            // keys.
            if (MainActivity.getInstance().getDeviceConnFactoryManagerMap() != null) {
                // reuse an already opened connection to a device of the same vendor
                for (Map.Entry entry : MainActivity.getInstance().getDeviceConnFactoryManagerMap().entrySet()) {
                    if ((((DeviceConnFactoryManager) entry.getValue()).usbDevice() != null
                            && ((DeviceConnFactoryManager) entry.getValue()).usbDevice().getVendorId() == usbDevice.getVendorId())) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, (DeviceConnFactoryManager) entry.getValue());
                        // When the print-test flag is set, a test print runs instead of the stored
                        // job.
                        if (ifprinttest){
                            if (type.equals("esc")){
                                if (keynumber.equals("1")) {
                                    printtestif();
                                } else if (keynumber.equals("2")) {

                                }
                            } else if (type.equals("tsc")){
                                if (keynumber.equals("3")) {
                                    printFoodLabeltest();
                                } else if (keynumber.equals("4")) {
                                    printLabeltest();
                                }
                            }
                        } else {
                            // The stored print type picks the job. The fields it reads must have
                            // been filled by whatever set the print type. The constants for types
                            // 1, 2, 3 and 6 are literals, while several named types keep their
                            // default 0 unless they are assigned elsewhere.
                            if (type.equals("esc")){
                                if (printtype == 1) {
                                    printTicket(saleorder_origin, saleorderitems_origin, customer, editTexts, paymentAdapter, save,ifreprint);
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
                                    printTicketrefund(saleorder_origin, saleorderitems_origin,customer,editTexts,paymentAdapterrefund,save,ifreprint);
                                } else if (printtype == printtype_customerrefundtimecard) {
                                    printticketCustomerRefundTimecard(customer, refundamount, payment);
                                } else if (printtype == printtype_mail) {
                                    printTicketMailing(getproducts, mailingnumberslist, customer);
                                } else if (printtype == printtype_pickupparts) {
                                    printTicketPickupparts(pickuppartsproducts, customer);
                                } else if (printtype == printtype_popcashbox) {
                                    printTicketpopcashbox();
                                } else if (printtype == printtype_printkitchenticket){
                                    printKitchenTicket(saleorder_origin,saleorderitems_origin);
                                }
                            } else if (type.equals("tsc")){
                                // Label printers ("tsc") only handle product labels and food
                                // labels. Any other print type does nothing here.
                                if (printtype == printtype_printproductslabels){
                                    printProductsLabels(selectedListproducts,templatesBean,printnums);
                                } else if (printtype == printtype_printfoodlabel){
                                    printFoodLabel(saleorder_origin,saleorderitems_origin);
                                }
                            }
                        }
                        // The return stops the loop after the first vendor match, so no new port
                        // is opened.
                        return;
                    }
                }
            }
            // The manager id is the key number plus 10. For example, key number "3" gives slot 13.
            // The same index is used below to open the port and to store the manager.
            new DeviceConnFactoryManager.Build()
                    .setId(Integer.valueOf(keynumber)+10)
                    .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.USB)
                    .setUsbDevice(usbDevice)
                    .setContext(MainActivity.getInstance())
                    .build();
            // openPort is called on the instance that build() just placed in the static array at
            // that index.
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber)+10].openPort();
            // The manager is mapped under the key right after the port is opened. A later call to
            // usbConn finds it there, and printing goes ahead only if getConnState() reports it
            // connected.
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber)+10]);
        }
    }

    /**
     * 用于判断连接设备的信息
     * @return 返回已经连接的设备的信息
     */
    private String getConnDeviceInfo() {
        String str = "";
        // The lookup uses the key from the last call to usbConn. An empty string is returned when
        // there is no connected entry.
        DeviceConnFactoryManager deviceConnFactoryManager = MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key);
        if (deviceConnFactoryManager != null && deviceConnFactoryManager.getConnState()) {
            // The connection method is compared by its string name. Any method outside these four
            // yields an empty string.
            if ("USB".equals(deviceConnFactoryManager.getConnMethod().toString())) {
                str += "USB\n";
                str += "USB Name: " + deviceConnFactoryManager.usbDevice().getDeviceName();
            } else if ("WIFI".equals(deviceConnFactoryManager.getConnMethod().toString())) {
                str += "WIFI\n";
                str += "IP: " + deviceConnFactoryManager.getIp() + "\t";
                str += "Port: " + deviceConnFactoryManager.getPort();
            } else if ("BLUETOOTH".equals(deviceConnFactoryManager.getConnMethod().toString())) {
                str += "BLUETOOTH\n";
                str += "MacAddress: " + deviceConnFactoryManager.getMacAddress();
            } else if ("SERIAL_PORT".equals(deviceConnFactoryManager.getConnMethod().toString())) {
                str += "SERIAL_PORT\n";
                str += "Path: " + deviceConnFactoryManager.getSerialPortPath() + "\t";
                str += "Baudrate: " + deviceConnFactoryManager.getBaudrate();
            }
        }
        return str;
    }

}
