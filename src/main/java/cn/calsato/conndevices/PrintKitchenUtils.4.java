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

/**
 * Holds the state of one pending print job and connects a USB printer to a printer slot. The slot
 * is chosen by keynumber ("1" to "4"), and the stored job is printed once the connection is
 * available.
 */
public class PrintKitchenUtils {
    public String keynumber = "";
    private PendingIntent mPermissionIntent;
    private String type = "";
    private String key = "";
    private int retrytimes;
    private UsbManager usbManager = (UsbManager) MainActivity.getInstance().getSystemService(Context.USB_SERVICE);


    private SALEORDERS saleorderbean;
    private List<SALEORDERITEMS> saleorderitems;
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems_origin;
    private CUSTOMERS customer;
    private EditText[] editTexts;
    private PaymentAdapter paymentAdapter;
    private String save;
    private boolean ifreprint;

    private ExchangeFragment exchangeFragment;
    private List<PRODUCTS> getproducts;
    private boolean ifprinttest;
    private List<Integer> mailingnumberslist;
    private String payment;
    private RefundPaymentAdapter paymentAdapterrefund;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    private List<Integer> printnums;
    private RechargeFragment rechargeFragment;
    private String refundamount;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    private List<PRODUCTS> selectedListproducts;
    private PRINTER_LBLBean.TemplatesBean templatesBean;
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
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
     * Prints a sample timecard-consumption ticket, only while ifprinttest is set. The flag is
     * cleared first, so a later connect callback does not print the sample a second time.
     */
    private void printtestif() {

        if (ifprinttest) {
            ifprinttest = false;
            String saleorders = "{\"changex\":\"0.00\",\"save\":\"0.00\",\"company_id\":100,\"desk_no\":\"A1\",\"id\":44,\"order_type\":0,\"outlet_id\":100,\"pay\":\"23.00\",\"payment\":\"BALANCE\",\"price_type\":0,\"remark\":\"\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_no\":\"154626072219211628\",\"sale_type\":-1,\"saleorderitems\":[{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"尚品香米10KG 20斤\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"23.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"23.00\",\"subtotal_price\":\"23.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1}],\"sequence\":\"0001\",\"settle_status\":0,\"settle_time\":\"\",\"status\":1,\"total_amount\":\"23.00\",\"total_commission\":\"10.0\",\"total_points\":\"23.00\",\"total_qty\":\"2\",\"total_real_amount\":\"23.00\",\"total_refund_amount\":\"0.00\",\"total_refund_qty\":\"0\",\"username\":\"demo\",\"user_id\":100,\"upload_flag\":1}";
            SALEORDERS saleorder = GsonUtils.fromJsonString(saleorders, SALEORDERS.class);
            String saleorderitemstest = "{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"11.50\",\"product_id\":1821802,\"product_name\":\"香芋鲜奶\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"20.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"20.00\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"tastes\":\"加冰,加奶\",\"parent_seq\":0}";
            SALEORDERITEMS saleorderitemstest1 = GsonUtils.fromJsonString(saleorderitemstest, SALEORDERITEMS.class);
            String customerstest = "{\"balance\":\"150261.75\",\"birthday\":\"\",\"birthday_type\":0,\"company_id\":100,\"customer_code\":\"demo customer\",\"customer_id\":1178159,\"customer_name\":\"demo customer\",\"customer_pinyin\":\"customer@mail.example\",\"del_flag\":0,\"discount_rate\":\"1.0\",\"enabled\":1,\"memo\":\"\",\"on_account_enabled\":0,\"outlet_id\":100,\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"password_enabled\":1,\"phone_number\":\"10000000000\",\"point\":\"86.37\",\"shared\":1,\"tc_balance\":\"47005.65\",\"time_enabled\":0,\"update_date\":\"2018-12-31T20:16:46\"}";
            CUSTOMERS customerstest1 = GsonUtils.fromJsonString(customerstest, CUSTOMERS.class);
            List<SALEORDERITEMS> saleorderitemslisttest = new ArrayList<>();
            saleorderitemslisttest.add(saleorderitemstest1);
            // When the industry is "1003", a second item with parent_seq 1 is added under the
            // first item, which has parent_seq 0. Otherwise the order keeps a single item, and the
            // totals, points, pay and item price are all set to 20.00 so the ticket adds up.
            if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                String saleorderitemstest2 = "{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"加珍珠\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"3.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"33.33\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"parent_seq\":1}";
                SALEORDERITEMS saleorderitemstest3 = GsonUtils.fromJsonString(saleorderitemstest2, SALEORDERITEMS.class);
                saleorderitemslisttest.add(saleorderitemstest3);
            } else {
                saleorder.setTotal_amount("20.00");
                saleorder.setTotal_qty("1");
                saleorder.setTotal_points("20.00");
                saleorder.setPay("20.00");
                saleorderitemslisttest.get(0).setPrice("20.00");
            }

            // timeCardProductsBean may still be null here if no job set it. The sample ticket is
            // printed with whatever it holds.
            printTicketAuto_CustomerTimecardConsumption(saleorder, saleorderitemslisttest, customerstest1, timeCardProductsBean);
        }
    }

    /**
     * Runs on an io thread. A null device only shows a toast and returns, so nothing is emitted.
     * type and keynumber are stored on the instance so later calls to usbConn can use them after
     * permission is granted.
     */
    public void usbConnfirststep(final UsbDevice usbDevice, final String keynumber, final String type) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // toasts and the permission request need a looper on this io thread
                if (Looper.myLooper() == null) {
                    // Looper.prepare throws if this thread already has a looper, which is why it
                    // is checked first. io threads are pooled, so a reused thread may already have
                    // one.
                    Looper.prepare();
                }
                if (usbDevice == null) {
                    ToastUtils.showToastShort(R.string.pleaseselectusbprinterfirst);
                    return;
                }
                PrintKitchenUtils.this.type = type;
                PrintKitchenUtils.this.keynumber = keynumber;
                if (usbManager.hasPermission(usbDevice)) {
                    //if has already got permission, just connect it
                    usbConn(usbDevice, keynumber);
                } else {
                    // The slot number is posted before permission is requested, so the main
                    // activity has it when the permission result arrives.
                    BusProvider.getBus().post(new RefreshMainActivityKeyNumEvent(keynumber));

                    Intent intent2 = new Intent("com.android.example.USB_PERMISSION");
                    // Uses request code 0 and no flags. The action string must match the one the
                    // permission receiver listens for, or the grant is never delivered.
                    mPermissionIntent = PendingIntent.getBroadcast(MainActivity.getInstance(), 0, intent2, 0);
                    usbManager.requestPermission(usbDevice, mPermissionIntent);
                }
                // Blocks this io thread until its looper quits. onNext below only runs after that.
                Looper.loop();
                e.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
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
     * Connects the printer for a slot, or prints on it if it is already connected. Only keynumber
     * "2" gets past the first check; every other slot returns at once. Each call that gets past
     * retrytimes uses up one attempt.
     */
    public void usbConn(UsbDevice usbDevice, String keynumber) {
        if (!keynumber.equals("2")) {
            return;
        }
        // Zero remaining attempts means the connection is given up. Any follow-up settle printing
        // is started, then "connect failed" is shown.
        if (retrytimes == 0) {
            if (ifsettle) {
                //settle的打印
                if (keynumber.equals("1")
                        && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked()
                        && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE
                        && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                    // setRetrytimes(5, true) is called before each follow-up print, so that job
                    // starts with a fresh budget of five attempts.
                    MainActivity.getInstance().setRetrytimes(5, true);
                    MainActivity.getInstance().printKitchenTicket(saleorder_origin, saleorderitems_origin);
                } else if ((keynumber.equals("1") || keynumber.equals("2"))
                        && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked()
                        && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() == View.VISIBLE
                        && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                    if (keynumber.equals("1")) {
                        MainActivity.getInstance().setRetrytimes(5, true);
                        MainActivity.getInstance().printFoodLabel(saleorder_origin, saleorderitems_origin);
                    } else if (keynumber.equals("2")) {
                        MainActivity.getInstance().setRetrytimes(5, true);
                        MainActivity.getInstance().printFoodLabel(saleorderbean, saleorderitems);

                    }
                }
            }
            // The toast is sent to the main thread because this method can be reached from the io
            // thread in usbConnfirststep.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    e.onNext(true);
                }
            })
                    .observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<Object>() {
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
            return;
        }
        retrytimes--;
        if (keynumber.equals("1")) {
            // The map key is the slot's default printer plus the slot digit. For example, default
            // printer "P" on slot "2" gives key "P2". This keeps the same printer on different
            // slots under separate keys.
            key = App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + keynumber;
        } else if (keynumber.equals("2")) {
            key = App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + keynumber;
        } else if (keynumber.equals("3")) {
            key = App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + keynumber;
        } else if (keynumber.equals("4")) {
            key = App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + keynumber;
        }
        // The printer is already connected under this key, so only the test print for the slot and
        // type runs. No stored job is dispatched on this path.
        if ((MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key) != null) && (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key).getConnState())) {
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
        } else {
            if (MainActivity.getInstance().getDeviceConnFactoryManagerMap() != null) {
                // Any manager whose USB device has the same vendor id is reused. It is also stored
                // under this key, so two slots can share one connection. After the job is
                // dispatched the method returns and does not open a new port.
                for (Map.Entry<String, DeviceConnFactoryManager> m : MainActivity.getInstance().getDeviceConnFactoryManagerMap().entrySet()) {
                    // reuse an already connected usb printer with the same vendor id
                    if (m.getValue().usbDevice() != null && m.getValue().usbDevice().getVendorId() == usbDevice.getVendorId()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, m.getValue());
                        if (ifprinttest) {
                            if (type.equals("esc")) {
                                if (keynumber.equals("1")) {
                                    printtestif();
                                } else if (keynumber.equals("2")) {

                                }
                            } else if (type.equals("tsc")) {
                                if (keynumber.equals("3")) {
                                    printFoodLabeltest();
                                } else if (keynumber.equals("4")) {
                                    printLabeltest();
                                }
                            }

                        } else {
                            // printtype picks which stored job to print. Its arguments come from
                            // the fields set when the job was queued, so those fields must be
                            // filled before the connection is attempted.
                            if (type.equals("esc")) {
                                if (printtype == 1) {
                                    //"order"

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
                                } else if (printtype == printtype_printkitchenticket) {
                                    printKitchenTicket(saleorder_origin, saleorderitems_origin);
                                }

                            } else if (type.equals("tsc")) {
                                if (printtype == printtype_printproductslabels) {
                                    printProductsLabels(selectedListproducts, templatesBean, printnums);
                                } else if (printtype == printtype_printfoodlabel) {
                                    printFoodLabel(saleorder_origin, saleorderitems_origin);
                                }

                            }
                        }

                        return;
                    }
                }

            }

            // Builds a manager with id keynumber + 10, so slot "2" gets index 12. The next line
            // reads the manager back from the static array at that same index. The id and the
            // index must stay in step.
            new DeviceConnFactoryManager
                    .Build()
                    .setId(Integer.valueOf(keynumber) + 10)
                    .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.USB)
                    .setUsbDevice(usbDevice)
                    .setContext(MainActivity.getInstance())
                    .build();
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber) + 10].openPort();

            // The manager is registered under key after openPort. A later call with the same key
            // then finds it and, once it reports connected, takes the test-print path instead of
            // opening a new port.
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber) + 10]);

        }
    }

    /**
     * Describes the connection currently stored under key. Returns an empty string if there is no
     * manager for that key or it is not connected. It also returns an empty string for a
     * connection method not listed here. Methods are matched by their enum names as strings.
     */
    private String getConnDeviceInfo() {
        String str = "";
        DeviceConnFactoryManager deviceConnFactoryManager = MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key);
        if (null != deviceConnFactoryManager && deviceConnFactoryManager.getConnState()) {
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
