/*
 * Sends receipts, refund and customer slips, shift records, cash-drawer pulses, kitchen tickets,
 * and food and product labels to printers. The printers are held in MainActivity's map under
 * default_printer plus a slot digit: "1" receipt, "2" kitchen, "3" tag, "4" label. Each public
 * print method stores its arguments in fields. It then prints on ThreadPool when that key holds a
 * connected manager, or records printtype and starts connecting. WiFi connects through mHandler
 * message 9, USB through usbConnfirststep and usbConn, and Bluetooth through connbt. When the
 * receiver sees the slot connect, it replays the stored job chosen by printtype.
 */
package cn.calsato.conndevices;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.net.Api;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.USBUtils;
import java.util.Vector;
import cn.calsato.bean.PRINTER_TAGBean;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.calsato.event.RefreshMainActivityKeyNumEvent;
import io.reactivex.schedulers.Schedulers;
import android.bluetooth.BluetoothAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * All per-job state lives in instance fields, so callers that go through getInstance() share one
 * set. A print call made while another job waits for its connection overwrites the arguments the
 * waiting job will be replayed with.
 */
public class PrintKitchenUtils {
    /**
     * Created lazily by getInstance. The constructor is public, so an object built directly has
     * its own fields, handler, receiver and USB manager, and sees none of the jobs stored in this
     * one.
     */
    private static PrintKitchenUtils instance;

    public PrintKitchenUtils() {
    }

    /**
     * The outer null test skips the lock once the object exists. The inner test stops two threads
     * that both passed the outer test from each building an object. Whichever thread wins runs the
     * field initializers, including the Handler and the UsbManager lookup, so that thread
     * determines where mHandler delivers its messages.
     */
    public static PrintKitchenUtils getInstance() {
        if (instance == null) {
            synchronized (PrintKitchenUtils.class) {
                if (instance == null) {
                    instance = new PrintKitchenUtils();
                }
            }
        }
        // Every caller of getInstance receives this same object, so jobs started from different
        // screens share all of its fields.
        return instance;
    }


    /**
     * Filled by checkPermission with each entry of permissions that MainActivity does not yet
     * hold. requestPermission turns the whole list into one system request.
     */
    ArrayList<String> per = new ArrayList<>();
    /**
     * Covers fine location, coarse location and BLUETOOTH. checkPermission tests them one by one
     * in this order, so per keeps that order.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH};


    /**
     * From here down to saleorderbean, the fields hold the arguments of the most recent print
     * call. The handler, receiver, usbConn and connbt read them to re-run that call after a
     * connection comes up. Each public print method writes only the fields its own job needs, so
     * the other fields keep values from older calls.
     */
    private CUSTOMERS customer;
    /**
     * Payment text handed to the recharge, time-card recharge and time-card refund builders. It is
     * shared by those three jobs, so whichever of them was called last decides the value used on
     * replay.
     */
    private String payment;
    private RechargeFragment rechargeFragment;
    /**
     * Passed unchanged to the receipt and refund command builders, together with editTexts and the
     * adapter.
     */
    private String save;
    //班次记录
    private boolean ifreprint;
    /**
     * Shared by receipts, refunds, time-card consumption, kitchen tickets and food labels.
     * printKitchenTicket replaces saleorderitems_origin with its filtered list, so anything
     * replayed from these fields afterwards sees that shorter list.
     */
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems_origin;
    /**
     * Never read by this class itself. They travel to EscCommandsUtils.getEsc or getEsc_refund
     * when the receipt or refund is built.
     */
    private EditText[] editTexts;
    private PaymentAdapter paymentAdapter;
    private ExchangeFragment exchangeFragment;
    /**
     * Refund jobs keep their adapter here rather than in paymentAdapter, because getEsc_refund
     * takes a RefundPaymentAdapter. A refund replay therefore does not disturb a stored receipt
     * adapter.
     */
    private RefundPaymentAdapter paymentAdapterrefund;
    /**
     * Time-card products chosen for a recharge. They are replayed into
     * printTicketCustomerRechargeTimecard when printtype is 4.
     */
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    private String refundamount;
    /**
     * getproducts and mailingnumberslist travel together into getEsc_customermail for the mailing
     * slip.
     */
    private List<PRODUCTS> getproducts;
    private List<Integer> mailingnumberslist;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    /**
     * Passed to the time-card consumption builder, both by printTicketCustomerTimecardConsumption
     * and by printtestif's sample print.
     */
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
    /**
     * One copy count per product, matched by index. The copy count at position j is used for
     * selectedListproducts position j in printAutoProductsLabels.
     */
    private List<Integer> printnums;
    /**
     * A null template makes printAutoProductsLabels fall back to the label printer's default
     * template.
     */
    private PRINTER_LBLBean.TemplatesBean templatesBean;
    private List<PRODUCTS> selectedListproducts;
    private List<SALEORDERITEMS> saleorderitems;
    private SALEORDERS saleorderbean;
    /**
     * Re-fetched from ThreadPool.getInstantiation() before each queued task. Sends and WiFi port
     * openings run on its threads rather than on the caller's thread.
     */
    private ThreadPool threadPool;


    /**
     * Port id given to closePort by handler message 7. No code in this class assigns it, so that
     * call passes 0.
     */
    private int id = 0;
    /**
     * Built with the no-argument Handler constructor, which binds it to the Looper of the thread
     * that constructs this object. That thread must have a Looper, or the constructor throws, and
     * every message below is handled on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message codes: 7 closes the port under key, 8 reports a printer whose command set
            // does not fit the job, 9 runs one WiFi connect step, and 18 shows the
            // str_cann_printer toast.
            switch (msg.what) {
                case 7:
                    // get returns null for a key that was never stored, so the port is closed only
                    // when a manager is actually mapped under key.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key) != null) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key).closePort(id);
                    }
                    break;
                case 8:
                    // ThreadPool tasks send 8 when getCurrentPrinterCommand() is not ESC for a
                    // ticket or not TSC for a label. Posting the message moves the toast from the
                    // pool thread onto this handler's thread.
                    ToastUtils.showToastShort(StringUtils.getString(R.string.str_choice_printer_command));
                    break;

                // One WiFi connect step. The bundle carries Ip, Port, keynumber, type and
                // optionally ifprinttest. A step with retries left spends one. With retrytimes set
                // to 5, the sixth message to reach this case finds 0 and takes the failure branch
                // below.
                case 9:
                    if (retrytimes != 0) {
                        retrytimes--;
                        String Ip;
                        // An empty Ip stops here with only the retry spent. keynumber, type,
                        // ifprinttest and key keep the values of the previous attempt.
                        if (TextUtils.isEmpty(msg.getData().getString("Ip"))) {
                            // The toast goes through a one-item Observable observed on the main
                            // thread. This shape, an emitter calling onNext(true) and an observer
                            // that only toasts, is repeated for every message of this kind in the
                            // file.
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
                                public void onNext(Object state) {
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
                        } else {
                            Ip = msg.getData().getString("Ip").toString();
                        }
                        // The port stays a String until parseInt below. A missing or non-numeric
                        // value throws there, after key has already been changed.
                        String port = msg.getData().getString("Port");
                        // Defaults to false when the bundle has no ifprinttest entry. An ordinary
                        // print request reaching this step therefore clears a test flag left from
                        // an earlier attempt.
                        ifprinttest = msg.getData().getBoolean("ifprinttest", false);
                        keynumber = msg.getData().getString("keynumber");
                        type = msg.getData().getString("type");
                        // key is the slot's configured connection kind plus the slot digit:
                        // default_printer "wifi" with keynumber "2" gives "wifi2". A keynumber
                        // outside "1" to "4" leaves key as it was.
                        if (keynumber.equals("1")) {
                            key = App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + keynumber;
                        } else if (keynumber.equals("2")) {
                            key = App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + keynumber;
                        } else if (keynumber.equals("3")) {
                            key = App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + keynumber;
                        } else if (keynumber.equals("4")) {
                            key = App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + keynumber;
                        }

                        // Printer already connected under this key: only a test print is done
                        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key) != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key).getConnState()) {
                            // "esc" pairs with slots 1 and 2 and "tsc" with slots 3 and 4. A
                            // mismatched pair, such as "tsc" with "1", prints nothing but still
                            // returns through the final return.
                            if (type.equals("esc")) {
                                if (keynumber.equals("1")) {
                                    printtestif();
                                    return;
                                } else if (keynumber.equals("2")) {
                                    printKitchenTickettest();
                                    return;
                                }
                            } else if (type.equals("tsc")) {
                                if (keynumber.equals("3")) {
                                    printFoodLabeltest();
                                    return;
                                } else if (keynumber.equals("4")) {
                                    printLabeltest();
                                    return;
                                }
                            }
                            // Returns without spending anything further, so an already connected
                            // printer never reaches the reuse scan or a second openPort for the
                            // same key.
                            return;
                        }

                        // Reuse an existing connection to the same IP under this key
                        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap() != null) {
                            // Walks every stored manager looking for one already opened to the
                            // same IP under a different key. Managers are aliased rather than
                            // copied, so several keys can hold one object.
                            Iterator iter = MainActivity.getInstance().getDeviceConnFactoryManagerMap().entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                // An entry with no IP is skipped before the comparison, so
                                // toString is never called on a null IP.
                                if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(entry.getKey()).getIp() == null) {
                                    continue;
                                }
                                if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(entry.getKey()).getIp().toString().equals(Ip)) {
                                    // The found manager is stored under key as well. The loop
                                    // returns right after this put, so iteration never continues
                                    // past a change to the map.
                                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(entry.getKey()));

                                    // A test request prints the slot's sample. Otherwise the job
                                    // recorded in printtype is replayed from the fields. Replay
                                    // re-enters the public print method, which now finds key
                                    // connected and queues the send on ThreadPool.
                                    if (ifprinttest) {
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
                                        if (type.equals("esc")) {
                                            // Each constant equals what the matching public method
                                            // stores before connecting, so every branch calls that
                                            // same method back with its saved fields. A new
                                            // printtype must get a branch here, in the receiver,
                                            // in usbConn and in connbt, or its job is never
                                            // replayed after a connection.
                                            if (printtype == printtype_printticket) {
                                                printTicket(saleorder_origin, saleorderitems_origin, customer, editTexts, paymentAdapter, save, ifreprint);
                                                return;
                                            } else if (printtype == printtype_customerrecharge) {
                                                printTicketCustomerRecharge(customer, rechargeFragment, payment);
                                                return;
                                            } else if (printtype == printtype_customerpointexchange) {
                                                printTicketCustomerPointExchange(customer, exchangeFragment);
                                                return;
                                            } else if (printtype == printtype_customerrechargetimecard) {
                                                printTicketCustomerRechargeTimecard(customer, selectedList, payment);
                                                return;
                                            } else if (printtype == printtype_customertimecardconsumption) {
                                                printTicketCustomerTimecardConsumption(saleorder_origin, saleorderitems_origin, customer, timeCardProductsBean);
                                                return;
                                            } else if (printtype == printtype_shiftrecords) {
                                                printShiftRecords(ifreprint);
                                                return;
                                            } else if (printtype == printtype_printticketrefund) {
                                                printTicketrefund(saleorder_origin, saleorderitems_origin, customer, editTexts, paymentAdapterrefund, save, ifreprint);
                                                return;
                                            } else if (printtype == printtype_customerrefundtimecard) {
                                                printticketCustomerRefundTimecard(customer, refundamount, payment);
                                                return;
                                            } else if (printtype == printtype_mail) {
                                                printTicketMailing(getproducts, mailingnumberslist, customer);
                                                return;
                                            } else if (printtype == printtype_pickupparts) {
                                                printTicketPickupparts(pickuppartsproducts, customer);
                                                return;
                                            } else if (printtype == printtype_popcashbox) {
                                                printTicketpopcashbox();
                                                return;
                                            } else if (printtype == printtype_printkitchenticket) {
                                                printKitchenTicket(saleorder_origin, saleorderitems_origin);
                                                return;
                                            }
                                        } else if (type.equals("tsc")) {
                                            // Label jobs: 12 replays printProductsLabels and 11
                                            // replays printFoodLabel. Neither is reachable while
                                            // type is "esc".
                                            if (printtype == printtype_printproductslabels) {
                                                printProductsLabels(selectedListproducts, templatesBean, printnums);
                                                return;
                                            } else if (printtype == printtype_printfoodlabel) {
                                                printFoodLabel(saleorder_origin, saleorderitems_origin);
                                                return;
                                            }
                                        }
                                    }
                                    // Returns even when no branch matched. An unknown printtype
                                    // combined with a reused printer prints nothing and opens no
                                    // new port.
                                    return;
                                }

                            }
                        }


                        String ip = Ip;
                        // keynumber becomes the array offset. Slot "2" gives device id 22 below,
                        // and deviceId % 10 in the receiver maps 22 back to "2".
                        int test = Integer.valueOf(keynumber);
                        // parseInt throws NumberFormatException for a port such as "abc" or one
                        // with surrounding spaces, ending this message.
                        int mport = Integer.parseInt(port);
                        // Open a new WiFi connection; the device id is the key number plus 20
                        new DeviceConnFactoryManager.Build()
                                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.WIFI)
                                .setIp(ip)
                                .setId(test + 20)
                                .setPort(mport)
                                .build();

                        // openPort runs on a pool thread, not on this handler's thread. The result
                        // arrives later as a connection-state broadcast handled by the receiver,
                        // which replays the job.
                        threadPool = ThreadPool.getInstantiation();
                        threadPool.addTask(new Runnable() {
                            @Override
                            public void run() {
                                // The manager is looked up by id keynumber + 20 in the factory
                                // array, so slot 4 uses index 24. The null test covers build() not
                                // having placed a manager there, and the map entry is written only
                                // after openPort returns.
                                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber) + 20] != null) {
                                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber) + 20].openPort();
                                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber) + 20]);
                                }

                            }
                        });


                    } else {

                        // No retries left. When ifsettle is set, the settle screen switches decide
                        // whether a kitchen ticket or food label still goes out through
                        // MainActivity, which first resets the retry count to 5. The failure toast
                        // follows either way.
                        if (ifsettle) {
                            // A kitchen ticket follows only a receipt slot ("1"), and only when
                            // its switch is checked and visible and the industry code is "1003".
                            // The label branch is checked only if this one fails.
                            if (keynumber.equals("1") && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked() && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                                MainActivity.getInstance().setRetrytimes(5, true);
                                MainActivity.getInstance().printKitchenTicket(saleorder_origin, saleorderitems_origin);

                            } else if ((keynumber.equals("1") || keynumber.equals("2")) && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked() && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {

                                // Slot 1 passes the stored order and items. Slot 2 passes
                                // saleorderbean and saleorderitems instead of the stored fields.
                                if (keynumber.equals("1")) {
                                    MainActivity.getInstance().setRetrytimes(5, true);
                                    MainActivity.getInstance().printFoodLabel(saleorder_origin, saleorderitems_origin);


                                } else if (keynumber.equals("2")) {

                                    MainActivity.getInstance().setRetrytimes(5, true);
                                    MainActivity.getInstance().printFoodLabel(saleorderbean, saleorderitems);
                                }


                            }
                        }
                        // Shown whether or not a follow-up job was started above, so the user sees
                        // connectfailed for this slot even while another slot is tried.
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
                            public void onNext(Object state) {
                                ToastUtils.showToastShort(R.string.connectfailed);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    }

                    break;
                // Toast only; no fields change and no port is touched.
                case 18:
                    ToastUtils.showToastShort(StringUtils.getString(R.string.str_cann_printer));

                    break;


            }
        }
    };

    /** Collects the permissions that are not granted yet. */
    private void checkPermission() {
        // Appends each ungranted permission to per without clearing the list first. Entries from
        // an earlier call stay in place.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(MainActivity.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {

                per.add(permission);
            }
        }
    }

    /**
     * Requests the collected permissions.
     */
    private void requestPermission() {
        // With nothing collected, no request is made, so a device that already holds every
        // permission shows no dialog.
        if (per.size() > 0) {
            String[] permission = new String[per.size()];
            // The array passed to toArray has exactly the list's size, so the list fills it in
            // place. Request code 4 identifies this request in the activity's permission result
            // callback.
            ActivityCompat.requestPermissions(MainActivity.getInstance(), per.toArray(permission), 4);
        }
    }
    /**
     * Map key of the slot being connected: default_printer plus slot digit. Message 9, usbConn and
     * connbt set it. Message 7 and getConnDeviceInfo read it, so both act on the latest attempt
     * only.
     */
    private String key = "";
    /**
     * Slot digit "1" to "4" of the current attempt. The receiver compares it with deviceId % 10,
     * so a state broadcast for another slot is ignored while this attempt is pending. The field is
     * public, so other classes may read or change it.
     */
    public String keynumber = "";
    /**
     * Command set of the current attempt: "esc" for slots 1 and 2, "tsc" for 3 and 4. It selects
     * which replay branch runs after a connection.
     */
    private String type = "";
    /**
     * Connect steps still allowed. Message 9, usbConn and connbt each spend one. The field starts
     * at 0, so until setRetrytimes gives a positive count, every connect step goes straight to the
     * failure branch.
     */
    private int retrytimes;
    //11代表打印制作标签；13代表打印菜品小票通知小厨
    private boolean ifprinttest;

    /**
     * Selects which stored print connbt replays after it reuses an existing Bluetooth connection;
     * it is set to 1 only by printTicket in this file.
     */
    //1代表打印购物小票；2代表打印客户充值小票；3代表打印客户积分兑换小票；6代表打印班次小票；
    /**
     * Records which job started a connection attempt. Each public print method sets it just before
     * it starts connecting.
     */
    //所有打印类型
    private int printtype = 0;
    /**
     * Values stored in printtype. Some are final and some are not, but none is reassigned in this
     * class. The replay branches compare against these fields, or against the literals 1, 2, 3 and
     * 6 that equal them.
     */
    private final int printtype_printticket = 1;
    private int printtype_printticketrefund = 7;
    private int printtype_customertimecardconsumption = 5;
    private final int printtype_customerrecharge = 2;
    private final int printtype_customerpointexchange = 3;
    //客户充值次卡
    private int printtype_customerrechargetimecard = 4;
    private final int printtype_shiftrecords = 6;
    private int printtype_printkitchenticket = 13;
    private int printtype_printfoodlabel = 11;
    //打印标签
    private int printtype_printproductslabels = 12;
    private int printtype_customerrefundtimecard = 8;
    /**
     * Gates the follow-up kitchen ticket or food label after a receipt or refund. While false,
     * those jobs print alone and a failed connection only shows the toast.
     */
    private boolean ifsettle = false;
    private int printtype_mail = 9;
    private int printtype_pickupparts = 10;
    /**
     * Compared only inside "esc" branches, so a cash-drawer job is replayed only when the
     * connecting slot's type is "esc".
     */
    private int printtype_popcashbox = 1000;

    /**
     * USB permission results connect the printer asked for. Connection states (device ids 10+n,
     * 20+n, 30+n) are taken only for the slot n this instance is connecting (keynumber): a lost
     * printer is dropped from the map, a connected one prints the job that waited for it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reply to the permission request made in usbConnfirststep. On a grant with a device
            // attached it connects using the keynumber stored when the request was made. A denial
            // or missing device returns without changing anything.
            if ("com.android.example.USB_PERMISSION".equals(intent.getAction())) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && usbDevice != null) {
                    usbConn(usbDevice, keynumber);
                }
                return;
            }
            // Every other intent is read as a connection-state broadcast. Both extras default to
            // -1, and a missing device id is rejected just below.
            int state = intent.getIntExtra(DeviceConnFactoryManager.STATE, -1);
            int deviceId = intent.getIntExtra(DeviceConnFactoryManager.DEVICE_ID, -1);
            // deviceId % 10 recovers the slot digit. USB id 12, WiFi id 22 and Bluetooth id 32 all
            // give "2". A broadcast for a slot other than the one in keynumber returns here.
            if (deviceId < 0 || !String.valueOf(deviceId % 10).equals(keynumber)) {
                return;
            }
            if (state == DeviceConnFactoryManager.CONN_STATE_DISCONNECT || state == DeviceConnFactoryManager.CONN_STATE_FAILED) {
                MainActivity.getInstance().speak(StringUtils.getString(R.string.theprinterhasbeendisconnected));
                // values() is a live view of the map. Each remove deletes one entry holding the
                // lost manager, and the loop repeats until none is left, because aliasing may have
                // stored it under several keys.
                Collection<DeviceConnFactoryManager> mapresult = MainActivity.getInstance().getDeviceConnFactoryManagerMap().values();
                while (mapresult.remove(DeviceConnFactoryManager.getDeviceConnFactoryManagers()[deviceId])) {
                }
            } else if (state == DeviceConnFactoryManager.CONN_STATE_CONNECTED) {
                // A test request takes priority. The slot's sample prints and no stored job is
                // replayed.
                if (ifprinttest) {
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
                } else if (type.equals("esc")) {
                    if (printtype == printtype_printticket) {
                        printTicket(saleorder_origin, saleorderitems_origin, customer, editTexts, paymentAdapter, save, ifreprint);
                    } else if (printtype == printtype_customerrecharge) {
                        printTicketCustomerRecharge(customer, rechargeFragment, payment);
                    } else if (printtype == printtype_customerpointexchange) {
                        printTicketCustomerPointExchange(customer, exchangeFragment);
                    } else if (printtype == printtype_customerrechargetimecard) {
                        printTicketCustomerRechargeTimecard(customer, selectedList, payment);
                    } else if (printtype == printtype_customertimecardconsumption) {
                        printTicketCustomerTimecardConsumption(saleorder_origin, saleorderitems_origin, customer, timeCardProductsBean);
                    } else if (printtype == printtype_shiftrecords) {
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
        }
    };

    /**
     * Returns the receiver of this object. It acts only once it is registered for the USB
     * permission action and for the connection-state broadcasts it reads.
     */
    public BroadcastReceiver getReceiver() {
        return receiver;
    }


    /**
     * Builds a sample order, one sample item and a sample customer from fixed JSON, and passes the
     * order and items to printKitchenTicket. The first item carries shared 1, so the kitchen
     * filter keeps it.
     */
    private void printKitchenTickettest() {
        String printticketContent = "{\"changex\":\"0.00\",\"save\":\"0.00\",\"company_id\":100,\"desk_no\":\"A1\",\"id\":44,\"order_type\":0,\"outlet_id\":100,\"pay\":\"23.00\",\"payment\":\"BALANCE\",\"price_type\":0,\"remark\":\"\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_no\":\"154626072219211628\",\"sale_type\":-1,\"saleorderitems\":[{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"尚品香米10KG 20斤\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"23.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"23.00\",\"subtotal_price\":\"23.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1}],\"sequence\":\"0001\",\"settle_status\":0,\"settle_time\":\"\",\"status\":1,\"total_amount\":\"23.00\",\"total_commission\":\"10.0\",\"total_points\":\"23.00\",\"total_qty\":\"2\",\"total_real_amount\":\"23.00\",\"total_refund_amount\":\"0.00\",\"total_refund_qty\":\"0\",\"username\":\"demo\",\"user_id\":100,\"upload_flag\":1}";
        SALEORDERS saleorders = GsonUtils.fromJsonString(printticketContent, SALEORDERS.class);

        String saleitempartContent = "{\"shared\":1,\"seq\":1,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"11.50\",\"product_id\":1821802,\"product_name\":\"香芋鲜奶\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"20.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"20.00\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"tastes\":\"加冰,加奶\",\"parent_seq\":0}";
        SALEORDERITEMS saleorderitems = GsonUtils.fromJsonString(saleitempartContent, SALEORDERITEMS.class);

        String customeritemstr = "{\"balance\":\"150261.75\",\"birthday\":\"\",\"birthday_type\":0,\"company_id\":100,\"customer_code\":\"demo.user mail.example\",\"customer_id\":1178159,\"customer_name\":\"demo.user mail.example\",\"customer_pinyin\":\"demo.user@mail.example\",\"del_flag\":0,\"discount_rate\":\"1.0\",\"enabled\":1,\"memo\":\"\",\"on_account_enabled\":0,\"outlet_id\":100,\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"password_enabled\":1,\"phone_number\":\"10000000000\",\"point\":\"86.37\",\"shared\":1,\"tc_balance\":\"47005.65\",\"time_enabled\":0,\"update_date\":\"2018-12-31T20:16:46\"}";
        CUSTOMERS customers = GsonUtils.fromJsonString(customeritemstr, CUSTOMERS.class);

        List<SALEORDERITEMS> salebeans = new ArrayList<>();
        // The list starts with the item carrying parent_seq 0, the top-level entry that other
        // items refer to through parent_seq.
        salebeans.add(saleorderitems);
        //确定套餐用2条的例子
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            //再添加一个子项
            String secondstr = "{\"seq\":2,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"加珍珠\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"3.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"33.33\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"parent_seq\":1}";
            // With industry code "1003", a second item with parent_seq 1 is added. It points at
            // the first item, whose seq is 1.
            salebeans.add(GsonUtils.fromJsonString(secondstr, SALEORDERITEMS.class));
        } else {
            //只用一个菜品
            saleorders.setTotal_amount("20.00");
            // Without "1003", the order totals, quantity, points and pay are rewritten so that
            // they describe the single item at 20.00.
            saleorders.setTotal_qty("1");
            saleorders.setTotal_points("20.00");
            saleorders.setPay("20.00");
            salebeans.get(0).setPrice("20.00");
        }
        printKitchenTicket(saleorders, salebeans);
    }

    /**
     * Prints the kitchen ticket on slot "2". Only items with shared equal to 1 are kept, unless
     * the order has an eleme_id, in which case every item is kept. Example: items with shared 1,
     * null and 0 and no eleme_id leave one item. If none has shared 1 and there is no eleme_id,
     * the method returns before touching the printer.
     */
    public void printKitchenTicket(SALEORDERS saleorderbean, List<SALEORDERITEMS> saleorderitems) {
        // Stored before filtering so that a replay after connecting starts from these fields. The
        // item field is then overwritten with the filtered list below.
        saleorder_origin = saleorderbean;
        saleorderitems_origin = saleorderitems;
        boolean isallnoachenbaochu = true;
        // getShared() can be null. The null test comes first, so the comparison with 1 never
        // unboxes a null.
        for (int i = 0; i < saleorderitems_origin.size(); i++) {
            if (saleorderitems_origin.get(i).getShared() != null && saleorderitems_origin.get(i).getShared() == 1)
            {
                isallnoachenbaochu = false;
            }
        }
        //没有shared为1的菜品且不是外卖订单时直接返回
        if (isallnoachenbaochu && TextUtils.isEmpty(saleorderbean.getEleme_id())) {
            return;
        }
        //只保留shared为1的菜品，外卖订单保留全部
        List<SALEORDERITEMS> notchuancais = new ArrayList<>();
        for (int i = 0; i < saleorderitems_origin.size(); i++) {
            // && binds tighter than ||, so an item is kept when it is shared, or whenever the
            // order's eleme_id is non-empty.
            if (saleorderitems_origin.get(i).getShared() != null && saleorderitems_origin.get(i).getShared() == 1
                    || !TextUtils.isEmpty(saleorder_origin.getEleme_id())) {
                notchuancais.add(saleorderitems_origin.get(i));
            }

        }

        // A replay after connecting filters this already filtered list again, which keeps the same
        // items.
        saleorderitems_origin = notchuancais;

        //后厨打印机(key为"2")未连接时，按默认打印机类型先连接
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2") == null || !MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2").getConnState()) {
            // printtype is recorded only on this unconnected path. A direct print leaves whatever
            // value an earlier job set.
            printtype = printtype_printkitchenticket;
            switch (App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer()) {
                case "usb": {
                    // getUsbDeviceFromName looks the configured device up by name.
                    // usbConnfirststep handles a null result with a toast.
                    UsbDevice usbDevice = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_kitchenBean().getPrinter());
                    usbConnfirststep(usbDevice, "2", "esc");
                    break;
                }
                case "wifi": {
                    String strIp = App.getInstance().getPrinter_kitchenBean().getPrinter().getIp();
                    // An empty IP shows the toast and returns without sending message 9, so no
                    // retry is spent.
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
                                    public void onNext(Object b) {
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
                    // 端口号
                    String strPort = App.getInstance().getPrinter_kitchenBean().getPrinter().getPort();
                    System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
                    // Both IP and port must be non-empty. With an empty port the switch simply
                    // breaks, and no connect step or toast follows.
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        // Message.obtain takes a message from the shared pool. sendMessage only
                        // queues it, so the connect step runs later on the handler's thread rather
                        // than inside this call.
                        Message msgafter = Message.obtain();
                        msgafter.what = 9;
                        Bundle msgafterbundle = new Bundle();
                        msgafterbundle.putString("Ip", strIp);
                        msgafterbundle.putString("Port", strPort);
                        msgafterbundle.putString("keynumber", "2");
                        msgafterbundle.putString("type", "esc");
                        msgafter.setData(msgafterbundle);
                        getmHandler().sendMessage(msgafter);
                    }
                    break;
                }
                case "bt":
                    // Bluetooth uses the stored MAC for slot "2". connbt itself handles a missing
                    // MAC, after it checks retries.
                    connbt(App.getInstance().getPrinter_kitchenBean().getPrinter().getMac(), "2", "esc");
                    break;
            }
        } else {//已经连接就直接打印
            // Already connected, so the send runs on a pool thread. The task looks the manager up
            // again under the key at run time rather than holding the object read here.
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // A kitchen printer whose current command set is not ESC receives no data.
                    // Message 8 reports the mismatch instead.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printKitchenTicket_ESC(saleorder_origin, saleorderitems_origin);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        }
    }

    private void printKitchenTicket_ESC(SALEORDERS saleorderbean, List<SALEORDERITEMS> saleorderitems) {
        // In lightcateringmode 3, the order's print number is updated in the local database before
        // the ticket bytes are built.
        if (Api.lightcateringmode == 3) {
            SALEORDERSDBUtils.getInstance().updateSALEORDERprintno(saleorderbean);
        }
        EscCommandsUtils_PrintKitchen printerCommand = EscCommandsUtils_PrintKitchen.getInstance();
        // EscCommandsUtils_PrintKitchen builds the whole ticket. Exactly one copy is sent, whereas
        // the receipt senders repeat theirs print_copy times.
        Vector<Byte> datas = printerCommand.getEsc_kitchenprintticket(saleorderbean, saleorderitems).getCommand();
        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2").sendDataImmediately(datas);
        //结算后如果选择了后厨打印或者标签打印就继续打印
        if (ifsettle) {
            // The follow-up goes through MainActivity with a fresh count of 5. keynumber here
            // holds whatever the latest connection attempt stored, which need not be "2".
            if (keynumber.equals("1") && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked() && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printKitchenTicket(saleorderbean, saleorderitems);
            } else if ((keynumber.equals("1") || keynumber.equals("2")) && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked() && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printFoodLabel(saleorderbean, saleorderitems);
            }
        }
    }

    /**
     * Builds the same kind of sample as the kitchen test, without the shared field on the first
     * item, and sends it to printFoodLabel on the tag slot "3".
     */
    private void printFoodLabeltest() {
        String printticketContent = "{\"changex\":\"0.00\",\"save\":\"0.00\",\"company_id\":100,\"desk_no\":\"A1\",\"id\":44,\"order_type\":0,\"outlet_id\":100,\"pay\":\"23.00\",\"payment\":\"BALANCE\",\"price_type\":0,\"remark\":\"\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_no\":\"154626072219211628\",\"sale_type\":-1,\"saleorderitems\":[{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"尚品香米10KG 20斤\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"23.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"23.00\",\"subtotal_price\":\"23.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1}],\"sequence\":\"0001\",\"settle_status\":0,\"settle_time\":\"\",\"status\":1,\"total_amount\":\"23.00\",\"total_commission\":\"10.0\",\"total_points\":\"23.00\",\"total_qty\":\"2\",\"total_real_amount\":\"23.00\",\"total_refund_amount\":\"0.00\",\"total_refund_qty\":\"0\",\"username\":\"demo\",\"user_id\":100,\"upload_flag\":1}";
        SALEORDERS saleorders = GsonUtils.fromJsonString(printticketContent, SALEORDERS.class);

        String saleitempartContent = "{\"seq\":1,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"11.50\",\"product_id\":1821802,\"product_name\":\"香芋鲜奶\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"20.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"20.00\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"tastes\":\"加冰,加奶\",\"parent_seq\":0}";
        SALEORDERITEMS saleorderitems = GsonUtils.fromJsonString(saleitempartContent, SALEORDERITEMS.class);

        String customeritemstr = "{\"balance\":\"150261.75\",\"birthday\":\"\",\"birthday_type\":0,\"company_id\":100,\"customer_code\":\"demo.user mail.example\",\"customer_id\":1178159,\"customer_name\":\"demo.user mail.example\",\"customer_pinyin\":\"demo.user@mail.example\",\"del_flag\":0,\"discount_rate\":\"1.0\",\"enabled\":1,\"memo\":\"\",\"on_account_enabled\":0,\"outlet_id\":100,\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"password_enabled\":1,\"phone_number\":\"10000000000\",\"point\":\"86.37\",\"shared\":1,\"tc_balance\":\"47005.65\",\"time_enabled\":0,\"update_date\":\"2018-12-31T20:16:46\"}";
        CUSTOMERS customers = GsonUtils.fromJsonString(customeritemstr, CUSTOMERS.class);

        List<SALEORDERITEMS> salebeans = new ArrayList<>();
        salebeans.add(saleorderitems);
        //确定套餐用2条的例子
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            //再添加一个子项
            String secondstr = "{\"seq\":2,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"加珍珠\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"3.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"33.33\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"parent_seq\":1}";
            salebeans.add(GsonUtils.fromJsonString(secondstr, SALEORDERITEMS.class));
        } else {
            //只用一个菜品
            saleorders.setTotal_amount("20.00");
            saleorders.setTotal_qty("1");
            saleorders.setTotal_points("20.00");
            saleorders.setPay("20.00");
            salebeans.get(0).setPrice("20.00");
        }
        // printFoodLabel does no shared filtering, so both sample items reach the label layout.
        // The child item is then folded into its parent's label.
        printFoodLabel(saleorders, salebeans);
    }

    /**
     * Prints food labels on the tag slot "3" with TSC commands. Both arguments are stored for
     * replay before the connection check, and printtype is recorded only when a connection must be
     * started.
     */
    public void printFoodLabel(final SALEORDERS saleorderbean, final List<SALEORDERITEMS> saleorderitems) {
        this.saleorder_origin = saleorderbean;
        this.saleorderitems_origin = saleorderitems;

        // The manager must both exist under the tag key and report a connected state. Either
        // failing leads to the connect path.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3") != null
                && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3").getConnState()
                ) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // A tag printer whose current command set is not TSC gets message 8 instead of
                    // label data.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3").getCurrentPrinterCommand() == PrinterCommand.TSC) {
                        printLabelAuto_Food(saleorderbean, saleorderitems);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            printtype = printtype_printfoodlabel;
            switch (App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()) {
                case "usb":
                    // A null device from getUsbDeviceFromName is handled inside usbConnfirststep
                    // with a toast.
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_tagBean().getPrinter()), "3", "tsc");
                    break;
                case "wifi":
                    String ip = App.getInstance().getPrinter_tagBean().getPrinter().getIp();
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
                    // IP and port must both be non-empty before message 9 is sent. An empty port
                    // ends the case without any message.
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
                // A default_printer value other than usb, wifi or bt does nothing and shows no
                // message.
                default:
                    break;
            }
        }
    }

    /**
     * 自动回车类型标签机打印
     */
    public void printLabelAuto_Food(SALEORDERS saleorders, List<SALEORDERITEMS> saleorderitems) {
        // Prints one label per top-level item, meaning parent_seq 0. Child items whose parent_seq
        // equals the item's seq are folded into that label's tastes line and price. With the
        // sample data, item seq 1 at 20.00 and a child with parent_seq 1 at 3.00 give one label
        // priced 23.00.
        List<SALEORDERITEMS> saleorderitemsThisProduct = new ArrayList<>();
        for (int i = 0; i < saleorderitems.size(); i++) {
            // Items with any other parent_seq get no label of their own. They appear only inside
            // their parent's label.
            if (saleorderitems.get(i).getParent_seq() == 0) {
                saleorderitemsThisProduct.add(saleorderitems.get(i));
            }
        }
        // Label size, offsets and the ordered field layout all come from the tag printer settings,
        // read once for the whole order.
        PRINTER_TAGBean printer_tagBean = App.getInstance().getPrinter_tagBean();
        String serial = StringUtils.getString(R.string.currency);
        for (int j = 0; j < saleorderitemsThisProduct.size(); j++) {
            SALEORDERITEMS product = saleorderitemsThisProduct.get(j);
            // Collected again for each top-level item by scanning the full list, so a child listed
            // before its parent is still found.
            List<SALEORDERITEMS> tastes = new ArrayList<>();
            for (int i = 0; i < saleorderitems.size(); i++) {
                if (saleorderitems.get(i).getParent_seq() == product.getSeq()) {
                    tastes.add(saleorderitems.get(i));
                }
            }
            LabelCommand tsc = new LabelCommand();
            // Width and height are parsed with Integer.valueOf, which throws on a non-numeric
            // setting before anything is sent.
            tsc.addSize(Integer.valueOf(printer_tagBean.getLabel_width()), Integer.valueOf(printer_tagBean.getLabel_height())); // 设置标签尺寸，根据实际尺寸设置按打印纸实际大小设置
            tsc.addGap(2); // 设置标签间隙，2 mm
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
            tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);// 开启打印机状态查询
            tsc.addReference(8, 8);// 设置原点坐标
            tsc.addTear(EscCommand.ENABLE.ON);
            tsc.addCls();// 清除打印缓冲区
            int maxlength = 0;// 每行最多字符数
            // Characters per line by label width: "30" gives 19 and "40" gives 26, rising to 65 at
            // "100". Any other width leaves maxlength at 0.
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
            // x and y start at the configured offsets. y grows by 30 dots per printed row, so rows
            // follow the order of the layout.
            int x = Integer.valueOf(printer_tagBean.getH_offset());// 横向起点坐标
            int y = Integer.valueOf(printer_tagBean.getV_offset());// 纵向起点坐标
            // A list of rows, each a list of field names. Fields are drawn in that order, and each
            // one begins on a new row.
            List<List<String>> linessaleorder = printer_tagBean.getLines();
            for (int m = 0; m < linessaleorder.size(); m++) {
                List<String> linesaleorder = linessaleorder.get(m);
                for (int n = 0; n < linesaleorder.size(); n++) {
                    // A field name with no case here is skipped without moving y.
                    switch (linesaleorder.get(n)) {
                        case "product_name":
                            if (product.getProduct_name() == null) {
                                thislinestr = "";
                            } else {
                                thislinestr = product.getProduct_name();
                            }
                            // While the text is wider than maxlength, the chunk returned by
                            // subTextStringforlabelprint is drawn, removed and y moves down 30.
                            // With maxlength 19, a 45-wide name cut into 19-wide chunks uses rows
                            // for 19, 19 and a 7-wide rest.
                            while (PrintStringUtils.getStringlength(thislinestr) > maxlength) {
                                tsc.addText(x, y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(thislinestr, maxlength));
                                // replace removes every occurrence of the drawn chunk from the
                                // text, not only its first appearance.
                                thislinestr = thislinestr.replace(PrintStringUtils.subTextStringforlabelprint(thislinestr, maxlength), "");
                                y += 30;// 下移30点
                            }
                            // A leftover measuring 0 draws nothing and keeps y, so a name that
                            // divides evenly leaves no blank row.
                            if (PrintStringUtils.getStringlength(thislinestr) != 0) {
                                tsc.addText(x, y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                        LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1,
                                        LabelCommand.FONTMUL.MUL_1, thislinestr);// 商品名称
                                y += 30;// 下移30点
                            }
                            break;
                        case "tastes":
                            // Starts from the item's own tastes text and adds each child's product
                            // name after a comma. An empty start takes the first child's name
                            // alone.
                            if (product.getTastes() == null) {
                                thislinestr = "";
                            } else {
                                thislinestr = product.getTastes();
                            }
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
                            // Double.valueOf throws on a null or non-numeric sale_price. The
                            // children's prices are summed with CalculationUtils.add before
                            // round2half_up formats the total.
                            double total_price = Double.valueOf(product.getSale_price());
                            for (int i = 0; i < tastes.size(); i++) {
                                total_price = CalculationUtils.add(total_price, Double.valueOf(tastes.get(i).getSale_price()));
                            }
                            // The currency text from R.string.currency goes in front of the
                            // amount, and the line wraps like any other field.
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
                            // lightcateringmode 1 drops the whole desk_no field, including the
                            // sequence row above it.
                            if (Api.lightcateringmode == 1) {
                                break;
                            }
                            // A non-empty sequence adds its own row, the sequence label plus the
                            // value, above the desk row.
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
                            // A null desk number gives empty text, which measures 0, so no desk
                            // row is drawn and y does not move.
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
                            // Uses the item's own sale_date rather than the order's.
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
            // After the layout, each label gets one print, a buzzer sound and a cash-drawer
            // command. All three are repeated for every top-level item.
            tsc.addPrint(1, 1); // 打印标签
            tsc.addSound(2, 100); // 打印标签后 蜂鸣器响
            tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
            Vector<Byte> datas = tsc.getCommand();
            // The map is read again for every label. If the tag key disappears during the order,
            // for example after the receiver removed a lost printer, the remaining labels are
            // dropped and the method returns.
            if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3") == null) {
                return;
            } else {
                // 发送数据
                MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3").sendDataImmediately(datas);
            }
        }
    }

    /**
     * Rebuilt by usbConnfirststep on every permission request.
     */
    private PendingIntent mPermissionIntent;
    /**
     * Initialized while the object is being constructed, so MainActivity.getInstance() must
     * already return the activity when getInstance is first called.
     */
    private UsbManager usbManager = (UsbManager) MainActivity.getInstance().getSystemService(Context.USB_SERVICE);

    /**
     * Acts only when ifprinttest is set, and clears it first, so one test request produces one
     * sample. The sample goes through printTicketAuto_CustomerTimecardConsumption with the stored
     * timeCardProductsBean. It writes straight to the slot "1" manager without checking connection
     * or command set.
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
            // With industry code "1003", a second sample item is added. Otherwise the totals are
            // rewritten for the single item at 20.00, as in the kitchen test.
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

            printTicketAuto_CustomerTimecardConsumption(saleorder, saleorderitemslisttest, customerstest1, timeCardProductsBean);
        }
    }

    /**
     * Runs on an io thread. A null device shows a toast and stops. Otherwise type and keynumber
     * are stored, and the method either connects at once when permission is held, or posts
     * RefreshMainActivityKeyNumEvent and asks for permission, leaving the receiver to call usbConn
     * on a grant.
     */
    public void usbConnfirststep(final UsbDevice usbDevice, final String keynumber, final String type) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // toasts and the permission request need a looper on this io thread
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // A null device returns before type and keynumber are stored and before
                // Looper.loop, so that io thread finishes at once.
                if (usbDevice == null) {
                    ToastUtils.showToastShort(R.string.pleaseselectusbprinterfirst);
                    return;
                }
                // Stored before asking for permission, because the receiver reads keynumber when
                // the grant broadcast arrives, long after this call has left.
                PrintKitchenUtils.this.type = type;
                PrintKitchenUtils.this.keynumber = keynumber;
                if (usbManager.hasPermission(usbDevice)) {
                    //if has already got permission, just connect it
                    usbConn(usbDevice, keynumber);
                } else {
                    // Tells MainActivity through the event bus which slot is waiting, before the
                    // system permission dialog appears.
                    BusProvider.getBus().post(new RefreshMainActivityKeyNumEvent(keynumber));

                    Intent intent2 = new Intent("com.android.example.USB_PERMISSION");
                    // The broadcast carries the action the receiver checks first. The same request
                    // code and intent are used every time, so each request targets the same
                    // broadcast.
                    mPermissionIntent = PendingIntent.getBroadcast(MainActivity.getInstance(), 0, intent2, 0);
                    usbManager.requestPermission(usbDevice, mPermissionIntent);
                }
                // loop() keeps this io thread serving the Looper prepared above. The onNext after
                // it runs only once that Looper quits.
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
     * Connects a permitted USB device for a slot. With no retries left, it runs the settle
     * follow-ups and shows connectfailed. Otherwise it spends a retry, rebuilds key, and then does
     * one of three things: prints the sample when key is already connected, aliases a manager with
     * the same vendor id, or opens a new manager with id slot + 10.
     */
    public void usbConn(UsbDevice usbDevice, String keynumber) {
        if (!keynumber.equals("2")) {
            return;
        }
        // The parameter keynumber shadows the field. The checks below use the slot passed in,
        // while the receiver keeps filtering on the field set by usbConnfirststep.
        if (retrytimes == 0) {
            if (ifsettle) {
                //settle的打印
                if (keynumber.equals("1")
                        && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked()
                        && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE
                        && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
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
            // The failure toast is shown whether or not a settle follow-up was started. It is
            // observed on the main thread because usbConn may run on the io thread of
            // usbConnfirststep.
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
        // Spent before the key is even looked at, so a printer already connected under key still
        // costs one retry.
        retrytimes--;
        if (keynumber.equals("1")) {
            key = App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + keynumber;
        } else if (keynumber.equals("2")) {
            key = App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + keynumber;
        } else if (keynumber.equals("3")) {
            key = App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + keynumber;
        } else if (keynumber.equals("4")) {
            key = App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + keynumber;
        }
        // Already connected under key: the slot's sample method is called and no stored job is
        // replayed. For slot "1", printtestif still prints only when ifprinttest is set.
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
                for (Map.Entry<String, DeviceConnFactoryManager> m : MainActivity.getInstance().getDeviceConnFactoryManagerMap().entrySet()) {
                    // reuse an already connected usb printer with the same vendor id
                    if (m.getValue().usbDevice() != null && m.getValue().usbDevice().getVendorId() == usbDevice.getVendorId()) {
                        // The loop returns right after this put, so the map is never changed while
                        // iteration continues.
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
                            if (type.equals("esc")) {
                                // The literals 1, 2, 3 and 6 equal printtype_printticket,
                                // printtype_customerrecharge, printtype_customerpointexchange and
                                // printtype_shiftrecords. The branch order matches the handler and
                                // the receiver.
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

            // Builds the manager for index keynumber + 10, so slot 2 uses 12. The receiver's
            // deviceId % 10 maps 12 back to "2".
            new DeviceConnFactoryManager
                    .Build()
                    .setId(Integer.valueOf(keynumber) + 10)
                    .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.USB)
                    .setUsbDevice(usbDevice)
                    .setContext(MainActivity.getInstance())
                    .build();
            // openPort runs on whichever thread called usbConn: the io thread of usbConnfirststep,
            // or the receiver's thread after a permission grant.
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber) + 10].openPort();

            // Stored under key only after openPort returns. The connection-state broadcast then
            // drives the replay through the receiver.
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber) + 10]);

        }
    }

    /**
     * Describes the manager under key: the method name on one line, then its USB name, IP and
     * port, MAC, or serial path and baud rate. The method is compared through the enum's toString
     * text. A missing or unconnected manager gives an empty string.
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


    /**
     * Runs on an io thread with its own Looper. It first checks retries, then that the MAC is
     * non-empty, then rebuilds key. After that it either prints the sample when key is connected,
     * aliases a manager with the same MAC, or opens a new Bluetooth manager with id 30 plus the
     * slot.
     */
    public void connbt( String macAddress, String keynumber, String type) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // Checked before the MAC, so an exhausted count reports connectfailed even when no
                // printer is configured.
                if(retrytimes==0){
                    if(ifsettle){
                        if((keynumber.equals("1")) && ((MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked()&&
                                (MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility()==View.VISIBLE))
                                &&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003"))) {
                            MainActivity.getInstance().setRetrytimes(5,true);
                            MainActivity.getInstance().printKitchenTicket(saleorder_origin,saleorderitems_origin);
                        }else if(((keynumber.equals("1")||keynumber.equals("2")) && ((MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked()&&
                                (MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility()==View.VISIBLE))
                                &&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")))){
                            if(keynumber.equals("1")){
                                MainActivity.getInstance().setRetrytimes(5,true);
                                MainActivity.getInstance().printFoodLabel(saleorder_origin,saleorderitems_origin);
                            }else if(keynumber.equals("2")){
                                MainActivity.getInstance().setRetrytimes(5,true);
                                MainActivity.getInstance().printFoodLabel(saleorderbean, saleorderitems);
                            }
                        }

                    }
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

                // Spent before the MAC check, so an empty MAC still uses up one retry.
                retrytimes--;

                // Returns without Looper.loop, so the io thread ends once the toast is queued.
                if (TextUtils.isEmpty(macAddress)) {
                    ToastUtils.showToastShort( R.string.pleaseselectbtprinterfirst);
                    return;
                }
                if(keynumber.equals("1")){
                    key =  App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+keynumber;
                }else if(keynumber.equals("2")){
                    key =  App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer()+keynumber;
                }else if(keynumber.equals("3")){
                    key =  App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()+keynumber;
                }else if(keynumber.equals("4")){
                    key =  App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()+keynumber;
                }
                // Unlike usbConnfirststep, the fields change only after both checks pass. A failed
                // attempt keeps the previous keynumber and type for the receiver.
                PrintKitchenUtils.this.keynumber = keynumber;
                PrintKitchenUtils.this.type = type;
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
                    if( MainActivity.getInstance().getDeviceConnFactoryManagerMap()!=null){
                        for(Map.Entry<String, DeviceConnFactoryManager> entry:MainActivity.getInstance().getDeviceConnFactoryManagerMap().entrySet()){
                            // Reuses a manager whose MAC equals the configured one exactly.
                            // String.equals compares case, so "aa:bb" and "AA:BB" do not match.
                            if(entry.getValue().getMacAddress()!=null&&entry.getValue().getMacAddress().equals(macAddress)){
                                MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key,entry.getValue());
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
                                        // The literals 1, 2, 3 and 6 equal the named printtype
                                        // constants used in the handler and the receiver.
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
                                return;
                            }
                        }
                    }
                    // Index 30 plus the slot, so the receipt slot uses 31 and the receiver maps it
                    // back to "1".
                    new DeviceConnFactoryManager.Build()
                            .setId(30+Integer.valueOf(keynumber))
                            .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                            .setMacAddress(macAddress)
                            .build();
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[30+Integer.valueOf(keynumber)].openPort();
                    // Stored under key after openPort returns on this io thread. The replay waits
                    // for the connected broadcast.
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key,DeviceConnFactoryManager.getDeviceConnFactoryManagers()[30+Integer.valueOf(keynumber)]);
                }
                // Reached only on the connect and reuse-scan paths. Keeps the io thread serving
                // its Looper for anything the calls above posted to it.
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
     * Prints the receipt on slot "1". All seven arguments are stored for replay. When connected,
     * print_copy copies go out through printTicketAuto. Otherwise printtype becomes 1 and the slot
     * connects through the configured default_printer.
     */
    public void printTicket(final SALEORDERS saleorder_origin,final  List<SALEORDERITEMS> saleorderitems_origin,final CUSTOMERS customer,final EditText[] editTexts,final PaymentAdapter paymentAdapter,final String save,final boolean ifreprint){
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.editTexts = editTexts;
        this.paymentAdapter = paymentAdapter;
        this.save = save;
        this.ifreprint = ifreprint;

        // The manager must exist under the receipt key and report a connected state. Otherwise the
        // method takes the connect path and prints only after the receiver sees the connection.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1")!= null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Checked on the pool thread at send time. A receipt printer set to a non-ESC
                    // command set gets message 8 and no data.
                    if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getCurrentPrinterCommand() == PrinterCommand.ESC){
                        printTicketAuto(saleorder_origin,saleorderitems_origin,customer,editTexts,paymentAdapter,save,ifreprint);
                    }else{
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        }else{
            // Equal to printtype_printticket. Replay comes back into this method with the fields
            // saved above.
            printtype = 1;
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()){
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;
                case "wifi":
                    String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
                    // An empty IP shows a toast and returns without queueing message 9, so no
                    // retry is spent.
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
                    // IP and port must both be non-empty. An empty port ends the case with no
                    // message and no toast.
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
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(),"1","esc");
                    break;
            }
        }
    }

    /**
     * 本地蓝牙适配器
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Refund version of printTicket. The adapter is stored in paymentAdapterrefund, and the bytes
     * come from getEsc_refund through printTicketAutorefund. A default_printer value outside usb,
     * bt and wifi matches no case and does nothing.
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

        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
                && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            //POS打印
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutorefund(saleorder_origin, saleorderitems_origin, customer, editTexts, paymentAdapter, save, ifreprint);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });

        } else {
            // printtype_printticketrefund, 7, makes every replay branch call this method again
            // with the stored refund fields.
            printtype = printtype_printticketrefund;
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
     * Prints a time-card consumption slip on slot "1". The order, items, customer and time-card
     * entry are stored for replay under printtype 5. The connected path sends print_copy copies
     * through printTicketAuto_CustomerTimecardConsumption.
     */
    public void printTicketCustomerTimecardConsumption(SALEORDERS saleorder_origin, List<SALEORDERITEMS> saleorderitems_origin, CUSTOMERS customer, SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean) {
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.timeCardProductsBean = timeCardProductsBean;
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
                && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            //POS打印
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // The send re-reads the manager under the receipt key on the pool thread. A
                    // non-ESC printer gets message 8 instead.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAuto_CustomerTimecardConsumption(saleorder_origin, saleorderitems_origin, customer, timeCardProductsBean);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });

        } else {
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

    public BluetoothAdapter getmBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    /**
     * The print methods queue their WiFi connect steps through this getter. Other classes can post
     * 7, 8, 9 or 18 to the same handler.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Prints a customer recharge slip on slot "1". The customer, fragment and payment are stored
     * for replay under printtype 2. The connected path builds the bytes from the fragment in
     * printTicketAutoCustomerRecharge.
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
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutoCustomerRecharge(customer, rechargeFragment, payment);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });

        } else {
            // Equal to printtype_customerrecharge. The replay branches test this value to call
            // this method again.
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
     * Builds the recharge command once and sends the same byte vector print_copy times. A
     * print_copy of 2 sends it twice, and a print_copy of 0 sends nothing.
     */
    private void printTicketAutoCustomerRecharge(CUSTOMERS customer, RechargeFragment rechargeFragment, String payment) {
        EscCommand esc = EscCommandsUtils.getInstance().getEsc_customerrecharge(customer, rechargeFragment, payment);
        Vector<Byte> datas = esc.getCommand();
        // The manager is looked up again on every pass. A key removed between copies makes the
        // next get return null.
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(datas);
        }
    }

    /**
     * Prints a point-exchange slip on slot "1". The customer and exchange fragment are stored for
     * replay under printtype 3.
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
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutoCustomerPointExchange(customer, exchangeFragment);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });

        } else {
            // Equal to printtype_customerpointexchange.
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
     * Sends print_copy copies of the receipt. With print_copy 2, the same byte vector is sent
     * twice before any follow-up starts. When ifsettle is set, a kitchen ticket or food label is
     * then chained through MainActivity.
     */
    void printTicketAuto(SALEORDERS saleorders, List<SALEORDERITEMS> saleorderitems, CUSTOMERS customers, EditText[] editTexts,
                         PaymentAdapter paymentAdapterrefund, String save, boolean ifreprint) {
        EscCommand esc = EscCommandsUtils.getInstance().getEsc(saleorders, saleorderitems, customers, editTexts, paymentAdapterrefund, save, ifreprint);
        Vector<Byte> datas = esc.getCommand(); //发送数据
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(datas);
        }
        //结算后按设置继续打印后厨小票或标签
        if (ifsettle) {
            // Uses the keynumber of the latest connection attempt, not the slot this receipt was
            // sent on. The kitchen switch is tested before the label switch, so at most one
            // follow-up starts.
            if (keynumber.equals("1")
                    && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked()
                    && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE
                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printKitchenTicket(saleorders, saleorderitems);
            } else if ((keynumber.equals("1") || keynumber.equals("2"))
                    && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked()
                    && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() == View.VISIBLE
                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printFoodLabel(saleorders, saleorderitems);
            }
        }
    }

    /**
     * Refund counterpart of printTicketAuto. The bytes come from getEsc_refund with the refund
     * adapter, and the same settle follow-up rule is applied afterwards.
     */
    void printTicketAutorefund(SALEORDERS saleorders, List<SALEORDERITEMS> saleorderitems, CUSTOMERS customers, EditText[] editTexts,
                               RefundPaymentAdapter paymentAdapterrefund, String save, boolean ifreprint) {
        EscCommand esc = EscCommandsUtils.getInstance().getEsc_refund(saleorders, saleorderitems, customers,
                editTexts, paymentAdapterrefund, save, ifreprint);
        Vector<Byte> datas = esc.getCommand(); //发送数据
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(datas);
        }
        if (ifsettle) {
            if (keynumber.equals("1")
                    && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked()
                    && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE
                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printKitchenTicket(saleorders, saleorderitems);
            } else if ((keynumber.equals("1") || keynumber.equals("2"))
                    && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked()
                    && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() == View.VISIBLE
                    && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printFoodLabel(saleorders, saleorderitems);
            }
        }
    }

    /**
     * Sends print_copy copies of the time-card consumption slip. This sender has no settle
     * follow-up.
     */
    void printTicketAuto_CustomerTimecardConsumption(SALEORDERS saleorders, List<SALEORDERITEMS> saleorderitems,
                                                     CUSTOMERS customers, SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean) {
        EscCommand esc = EscCommandsUtils.getInstance().getEsc_CustomerTimecardConsumption(saleorders, saleorderitems, customers, timeCardProductsBean);
        Vector<Byte> datas = esc.getCommand(); //发送数据
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(datas);
        }
    }



    /**
     * Builds the point-exchange command once and repeats it print_copy times to the slot "1"
     * manager.
     */
    void printTicketAutoCustomerPointExchange(CUSTOMERS customer, ExchangeFragment ef) {
        Vector<Byte> data = EscCommandsUtils.getInstance().getEsc_customerpointexchange(customer, ef).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(data);
        }
    }


    /**
     * Prints a time-card recharge slip on slot "1". The connected path returns right after
     * queueing the send, which has the same effect as the if/else form used by the other print
     * methods.
     */
    public void printTicketCustomerRechargeTimecard(final CUSTOMERS customer, final List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, final String payment) {
        this.customer = customer;
        this.selectedList = selectedList;
        this.payment = payment;
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutoCustomerRechargeTimecard(customer, selectedList, payment);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
            return;
        }

//        将printtype设置为客户充值次卡模式
        printtype = printtype_customerrechargetimecard;

        switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
            case "usb":
                //1.检测USB连接
                UsbDevice usbDevice = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter());
                usbConnfirststep(usbDevice, "1", "esc");
                break;
            case "wifi":
                // Read once into a local, so the toast check and the message below use the same
                // value.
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
                    return;
                }
                String port = App.getInstance().getPrinter_rcp().getPrinter().getPort();
                System.out.println("strIp --> " + ipAddress
                        + "\tstrPort --> " + port);
                // The nested tests have the same effect as the combined check elsewhere: both IP
                // and port must be non-empty, or nothing is queued.
                if (!TextUtils.isEmpty(ipAddress)) {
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
     * 用于将客户次卡充值数据发送给打印机
     */
    void printTicketAutoCustomerRechargeTimecard(CUSTOMERS customer, List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, String payment) {
        // The selected time-card products and payment go into getEsc_customerrechargetimecard. The
        // resulting bytes are repeated print_copy times.
        Vector<Byte> data = EscCommandsUtils.getInstance().getEsc_customerrechargetimecard(customer, selectedList, payment).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(data);
        }
    }

    /**
     * Prints the shift record on slot "1". Only ifreprint is stored, so a replay under printtype 6
     * rebuilds the record from getEsc_shiftrecords at send time.
     */
    public void printShiftRecords(final boolean ifreprint) {
        this.ifreprint = ifreprint;
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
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
                    return;
                }
                String port = App.getInstance().getPrinter_rcp().getPrinter().getPort();
                System.out.println("strIp --> " + ipAddress
                        + "\tstrPort --> " + port);
                if (!TextUtils.isEmpty(ipAddress)) {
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
        // The record is built at send time, so a replay after connecting prints the data current
        // at that moment.
        Vector<Byte> data = EscCommandsUtils.getInstance().getEsc_shiftrecords(ifreprint).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(data);
        }
    }


    /**
     * Set before a print call to get a sample instead of the stored job once the connection is up.
     * Message 9 overwrites the flag with its bundle value, which is false when the bundle has
     * none.
     */
    public void setIfprinttest(boolean ifprinttest) {
        this.ifprinttest = ifprinttest;
    }

    /**
     * Parses one sample product and sends one copy with a null template, so
     * printAutoProductsLabels picks the default template. It writes straight to the slot "4"
     * manager without checking connection or command set.
     */
    void printLabeltest() {
        String jsongift = "[{\"active\":\"ON\",\"art_no\":\"b9dcd6b1-a566-428b-a4b6-472fb8934327\",\"barcode\":\"6925911521960\",\"brand_id\":0,\"brand_name\":\"NIKE\",\"category_id\":28249,\"category_name\":\"洗涤用品\",\"commission_amount\":\"3.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_prop1\":\"涤纶\",\"cust_prop2\":\"\",\"cust_prop3\":\"\",\"cust_prop4\":\"\",\"cust_prop5\":\"\",\"cust_props\":\"45号\",\"del_flag\":0,\"discount_enabled\":1,\"gift_enabled\":0,\"have_cust_prop\":0,\"item_no\":\"10001\",\"makings\":\"皮革\",\"origin\":\"中国\",\"outlet_id\":100,\"pinyin_code\":\"MMYXSJBJZXYFZF2.16J\",\"point_enabled\":1,\"point_exchange_enabled\":0,\"point_rate\":1,\"price\":\"13.0\",\"product_id\":1821803,\"product_name\":\"妈妈壹选升级版金装洗衣粉皂粉2.16斤\",\"production_date\":\"\",\"scale_flag\":0,\"shared\":0,\"size\":\"加大款\",\"sku\":\"6925911521960\",\"stocks\":[{\"company_id\":100,\"outlet_id\":100,\"product_id\":1821803,\"qty\":\"8.0\",\"stock_id\":2,\"trans_date\":\"2018-12-19T16:19:04\"}],\"supplier_id\":0,\"supplier_name\":\"\",\"supply_price\":\"12.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"wholesale_price\":\"13.0\",\"unit\":\"双\",\"save_days\":\"365\",\"production_date\":\"2019-01-02\"}]";
        List<PRODUCTS> giftresult = (List<PRODUCTS>) GsonUtils.fromJsonString(jsongift, new TypeToken<List<PRODUCTS>>() {
        }.getType());

        // One copy count for the single sample product, matching qty.get(0) in the sender.
        List<Integer> printnums = new ArrayList<>();
        printnums.add(1);
        printAutoProductsLabels(giftresult, null, printnums);

    }

    /**
     * Prints product labels on slot "4" with TSC. The products, template and copy counts are
     * stored for replay under printtype 12. The connected path returns after queueing the send.
     */
    public void printProductsLabels(List<PRODUCTS> selectedListproducts, PRINTER_LBLBean.TemplatesBean templatesBean, List<Integer> printnums) {
        this.selectedListproducts = selectedListproducts;
        this.templatesBean = templatesBean;
        this.printnums = printnums;
        // The manager must both exist under the label key and report a connected state. Otherwise
        // the method connects through the configured default_printer.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4").getCurrentPrinterCommand() == PrinterCommand.TSC) {
                        printAutoProductsLabels(selectedListproducts, templatesBean, printnums);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });

            return;
        }

//        将printtype设置为打印商品条形码
        printtype = printtype_printproductslabels;
        switch (App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()) {
            case "usb":
                //1.检测USB连接
                UsbDevice usbDevice = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_lblBean().getPrinter());
                usbConnfirststep(usbDevice, "4", "tsc");
                break;
            case "wifi":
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
    /**
     * Draws one TSC label per product from the template's lines. Each label is sent qty.get(j)
     * times, so qty must have at least as many entries as productslist.
     */
    void printAutoProductsLabels(List<PRODUCTS> productslist, PRINTER_LBLBean.TemplatesBean templatesBean, List<Integer> qty) {
        // With no template given, every template is scanned and the last one whose getDefaultX()
        // is 1 is used.
        if (templatesBean == null) {
            for (int i = 0; i < App.getInstance().getPrinter_lblBean().getTemplates().size(); i++) {
                if (App.getInstance().getPrinter_lblBean().getTemplates().get(i).getDefaultX() == 1) {
                    templatesBean = App.getInstance().getPrinter_lblBean().getTemplates().get(i);
                }
            }
        }
        String currency_symbol = "";
        // A template without a currency prints prices with no symbol.
        if (templatesBean.getCurrency() == null) {
            currency_symbol = "";
        } else {
            currency_symbol = templatesBean.getCurrency();
        }
        for (int j = 0; j < productslist.size(); j++) {
            PRODUCTS product = productslist.get(j);
            // 创建标签打印指令
            LabelCommand labelcmd = new LabelCommand();
            labelcmd.addSize(Integer.valueOf(templatesBean.getLabel_width()), Integer.valueOf(templatesBean.getLabel_height()));
            labelcmd.addGap(2);
            labelcmd.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            labelcmd.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
            labelcmd.addReference(8, 8);
            labelcmd.addTear(EscCommand.ENABLE.ON);// 撕纸模式开启
            labelcmd.addCls();
            int numLine = 0;//根据标签宽度每行显示多少个字符
            // Same width table as the food label: "30" gives 19 characters per line and "50" gives
            // 32. Any other width leaves numLine at 0.
            if (templatesBean.getLabel_width().equals("30")) {
                numLine = 19;
            } else
                if (templatesBean.getLabel_width().equals("40")) {
                    numLine = 26;
                } else
                    if (templatesBean.getLabel_width().equals("50")) {
                        numLine = 32;
                    } else
                        if (templatesBean.getLabel_width().equals("60")) {
                            numLine = 39;
                        } else
                            if (templatesBean.getLabel_width().equals("70")) {
                                numLine = 45;
                            } else
                                if (templatesBean.getLabel_width().equals("80")) {
                                    numLine = 52;
                                } else
                                    if (templatesBean.getLabel_width().equals("90")) {
                                        numLine = 58;
                                    } else
                                        if (templatesBean.getLabel_width().equals("100")) {
                                            numLine = 65;
                                        }

            // Offsets are multiplied by 8 dots. An h_offset of 2 starts text at x 16.
            int PUBLIC_x = templatesBean.getH_offset() * 8;//X票头起始坐标跟随左右偏移而偏移
            // The top margin adds to the vertical offset. v_offset 1 and label_margin_top 3 give 8
            // + 24 = 32.
            int PUBLIC_y = (templatesBean.getV_offset() * 8) + templatesBean.getLabel_margin_top() * 8;//Y票头起始坐标跟随上下边距和纵向偏移而偏移

            for (int i = 0; i < templatesBean.getLines().size(); i++) {
                // Each line names a field, plus an optional title, text and alignment. The field
                // name selects the case below, and an unknown field draws nothing.
                PRINTER_LBLBean.TemplatesBean.LinesBean linesBean = templatesBean.getLines().get(i);
                switch (linesBean.getField()) {
                    case "fixed_text": {
                        // Title, then a colon, then the text. An empty title drops the colon as
                        // well, and a null text contributes nothing.
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (linesBean.getText() == null ? "" : linesBean.getText());
                        // Left or missing alignment draws the text unpadded.
                        if (linesBean.getAlign() == null || linesBean.getAlign().equals("left")) {
                        } else if (linesBean.getAlign().equals("center")) {
                            String data_t = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (linesBean.getText() == null ? "" : linesBean.getText());
                            // Centre padding applies only when the text is narrower than 26. With
                            // numLine 32 and width 10, (32 - 10) / 2 gives 11 leading spaces.
                            if (PrintStringUtils.getStringlength(data_t) < 26) {
                                for (int n = 0; n < (numLine - PrintStringUtils.getStringlength(data)) / 2; n++) {
                                    data = " " + data;
                                }
                            }
                        } else if (linesBean.getAlign().equals("right")) {
                            String data_t = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (linesBean.getText() == null ? "" : linesBean.getText());
                            if (PrintStringUtils.getStringlength(data_t) < 26) {
                                // Right padding fills up to numLine. With numLine 32 and width 10,
                                // that is 22 leading spaces.
                                for (int n = 0; n < (numLine - PrintStringUtils.getStringlength(data)); n++) {
                                    data = " " + data;
                                }
                            }
                        }
                        // 绘制文字
                        labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                LabelCommand.ROTATION.ROTATION_0,
                                LabelCommand.FONTMUL.MUL_1,
                                LabelCommand.FONTMUL.MUL_1, data);
                        // Fixed text is not wrapped, so a long value runs past the label edge in a
                        // single row that moves y by 30.
                        PUBLIC_y = PUBLIC_y + 30;
                        break;
                    }
                    case "product_name": {
                        // Wraps at numLine like the food label. Each row drawn moves PUBLIC_y down
                        // by 30 dots.
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getProduct_name() == null ? "" : product.getProduct_name());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }

                        break;
                    }
                    case "origin": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getOrigin() == null ? "" : product.getOrigin());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "production_date": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getProduction_date() == null ? "" : product.getProduction_date());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "brand": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getBrand_name() == null ? "" : product.getBrand_name());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "item_no": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getItem_no() == null ? "" : product.getItem_no());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "wholesale_price": {
                        // The currency symbol sits between the title and the amount even when the
                        // price is null. A null price therefore prints the title and the symbol
                        // alone.
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + currency_symbol + (product.getWholesale_price() == null ? "" : NumberUtils.round2half_up(product.getWholesale_price()));
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "vip_price": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + currency_symbol + (product.getVip_price() == null ? "" : NumberUtils.round2half_up(product.getVip_price()));
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "makings": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getMakings() == null ? "" : product.getMakings());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "standard": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getSize() == null ? "" : product.getSize());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "unit": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getUnit() == null ? "" : product.getUnit());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "save_days": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getSave_days() == null ? "" : product.getSave_days());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "cust_prop1": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getCust_prop1() == null ? "" : product.getCust_prop1());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "color_size": {
                        // color_size, color and size all print the product's cust_props, so a
                        // template using two of them shows the same text twice.
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getCust_props() == null ? "" : product.getCust_props());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "seperator": {
                        // Draws a bar as wide as label_width dots and 1 dot high, then moves down
                        // only 10 dots.
                        labelcmd.addBar(PUBLIC_x, PUBLIC_y, Integer.valueOf(templatesBean.getLabel_width()), 1);
                        PUBLIC_y = PUBLIC_y + 10;
                        break;
                    }
                    case "color": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getCust_props() == null ? "" : product.getCust_props());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "size": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + (product.getCust_props() == null ? "" : product.getCust_props());
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "price": {
                        String data = (TextUtils.isEmpty(linesBean.getTitle()) ? "" : linesBean.getTitle() + ":") + currency_symbol + (product.getPrice() == null ? "" : NumberUtils.round2half_up(product.getPrice()));
                        while (PrintStringUtils.getStringlength(data) > numLine) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, PrintStringUtils.subTextStringforlabelprint(data, numLine));
                            data = data.replace(PrintStringUtils.subTextStringforlabelprint(data, numLine), "");
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        if (PrintStringUtils.getStringlength(data) != 0) {
                            labelcmd.addText(PUBLIC_x, PUBLIC_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE,
                                    LabelCommand.ROTATION.ROTATION_0,
                                    LabelCommand.FONTMUL.MUL_1,
                                    LabelCommand.FONTMUL.MUL_1, data);
                            PUBLIC_y = PUBLIC_y + 30;
                        }
                        break;
                    }
                    case "barcode-img": {
                        //一维条码
                        LabelCommand.BARCODETYPE barcode_type = null;
                        // A type other than code128, ean13 or code39 leaves barcode_type null for
                        // the barcode call.
                        if (templatesBean.getType().equals("code128")) {
                            barcode_type = LabelCommand.BARCODETYPE.CODE128;
                        } else
                            if (templatesBean.getType().equals("ean13")) {
                                barcode_type = LabelCommand.BARCODETYPE.EAN13;
                            } else
                                if (templatesBean.getType().equals("code39")) {
                                    barcode_type = LabelCommand.BARCODETYPE.CODE39;
                                }
                        // Readable digits are printed under the bars only when the next line's
                        // field is "barcode". No case draws that field itself, so it adds no row
                        // of its own.
                        if (templatesBean.getLines().size() > i + 1) {
                            if (templatesBean.getLines().get(i + 1).getField().equals("barcode")) {
                                // 绘制一维条码，下一行为条码文字时显示可读文字
                                labelcmd.add1DBarcode(PUBLIC_x, PUBLIC_y, barcode_type, Integer.valueOf(templatesBean.getLabel_height()) * templatesBean.getBar_height() / 100 * 8, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0, product.getBarcode() == null ? "" : product.getBarcode());
                                PUBLIC_y = (Integer.valueOf(templatesBean.getLabel_height()) * templatesBean.getBar_height() / 100 * 8) + PUBLIC_y + 30;//加上30，是为了显示下面文字
                            } else {
                                // Without readable digits, y moves down by the bar height alone.
                                labelcmd.add1DBarcode(PUBLIC_x, PUBLIC_y, barcode_type, Integer.valueOf(templatesBean.getLabel_height()) * templatesBean.getBar_height() / 100 * 8, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, product.getBarcode() == null ? "" : product.getBarcode());
                                PUBLIC_y = (Integer.valueOf(templatesBean.getLabel_height()) * templatesBean.getBar_height() / 100 * 8) + PUBLIC_y;
                            }
                        } else {
                            labelcmd.add1DBarcode(PUBLIC_x, PUBLIC_y, barcode_type, Integer.valueOf(templatesBean.getLabel_height()) * templatesBean.getBar_height() / 100 * 8, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, product.getBarcode() == null ? "" : product.getBarcode());
                            PUBLIC_y = (Integer.valueOf(templatesBean.getLabel_height()) * templatesBean.getBar_height() / 100 * 8) + PUBLIC_y;
                        }
                        break;
                    }
                }
            }
            // 打印标签
            labelcmd.addPrint(1, 1);
            // 打印标签后 蜂鸣器响
            labelcmd.addSound(2, 100);
            // Each label also carries a cash-drawer command, so every copy sent repeats it.
            labelcmd.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
            Vector<Byte> datas = labelcmd.getCommand();
            for (int i = 0; i < qty.get(j); i++) {
                // A missing label-slot manager ends the whole method, dropping the remaining
                // copies of this product and all later products.
                if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4") == null) return;
                MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4").sendDataImmediately(datas);
            }
        }
    }



    /**
     * @description print customer timecard refund
     * @param customer
     */
    public void printticketCustomerRefundTimecard(CUSTOMERS customer,String refundamount,String payment){
        // Stored for replay under printtype 8 before the connection check.
        this.customer = customer;
        this.refundamount = refundamount;
        this.payment = payment;
        if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1") != null &&
                MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getConnState()){
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getCurrentPrinterCommand() == PrinterCommand.ESC){
                        printAutoCustomerRefundTimecard(customer,refundamount,payment);
                    }else{
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        }else {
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
                    // Here an empty port returns from the method, whereas the kitchen and receipt
                    // variants only skip the send. Either way, nothing is queued.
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
    private void printAutoCustomerRefundTimecard(CUSTOMERS customer,String refundamount,String payment) {
        // The refund amount and payment go unchanged into getEsc_CustomerRefundTimecard. The bytes
        // are repeated print_copy times.
        Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_CustomerRefundTimecard(customer,refundamount,payment).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
        }
    }

    /**
     * @description set the retry count and clear the settle flag
     */
    public void setRetrytimes(int num,boolean ifsettle){
        // num is the number of connect steps allowed before the failure branch runs. Passing 0
        // makes the next step fail at once.
        retrytimes=num;
        this.ifsettle=false;
    }

    /**
     * @description print ticket
     */
    public void printTicketMailing(List<PRODUCTS> getproducts, List<Integer> mailingnumberslist,CUSTOMERS customer){
        // The products, mailing counts and customer are stored for replay under printtype 9.
        this.getproducts = getproducts;
        this.mailingnumberslist=mailingnumberslist;
        this.customer = customer;
        if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1") != null &&
                MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getConnState()){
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
            // Equal to printtype_mail. An empty IP or port below returns before message 9, so no
            // retry is spent.
            printtype = printtype_mail;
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
    private void printAutoTicketMailing(List<PRODUCTS> getproducts, List<Integer> mailingnumberslist,CUSTOMERS customer) {
        // The argument order differs from this method's own: getEsc_customermail takes the
        // products, then the customer, then the counts.
        Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_customermail(getproducts,customer,mailingnumberslist).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
        }
    }


    /**
     * Prints a pickup slip on slot "1" from the deposit products. Both arguments are stored for
     * replay under printtype 10.
     */
    public void printTicketPickupparts(List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts,CUSTOMERS customer){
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
    private void printAutoTicketPickupparts(List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts,CUSTOMERS customer) {
        // Builds the pickup slip from the deposit products and customer, and sends the same bytes
        // print_copy times.
        Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_customerpickupparts(pickuppartsproducts,customer).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
        }
    }

    /**
     * Sends the cash-drawer command through the receipt printer on slot "1". It stores no
     * arguments, so a replay under printtype 1000 needs nothing from the fields.
     */
    public void printTicketpopcashbox(){
        if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1") != null &&
                MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getConnState()){
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getCurrentPrinterCommand() == PrinterCommand.ESC){
                        printAutopopcashbox();
                    }else{
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        }else {
            // Equal to printtype_popcashbox. A replay happens only while type is "esc".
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
    private void printAutopopcashbox() {
        // The command is sent print_copy times, so a print_copy of 2 pulses the drawer twice.
        Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_popcashbox().getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
        }
    }
}
