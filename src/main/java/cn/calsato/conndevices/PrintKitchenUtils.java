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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrintKitchenUtils {
    private static PrintKitchenUtils instance;

    public PrintKitchenUtils() {
    }

    public static PrintKitchenUtils getInstance() {
        if (instance == null) {
            synchronized (PrintKitchenUtils.class) {
                if (instance == null) {
                    instance = new PrintKitchenUtils();
                }
            }
        }
        return instance;
    }


    ArrayList<String> per = new ArrayList<>();
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH};


    private CUSTOMERS customer;
    private String payment;
    private RechargeFragment rechargeFragment;
    private String save;
    private boolean ifreprint;
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems_origin;
    private EditText[] editTexts;
    private PaymentAdapter paymentAdapter;
    private ExchangeFragment exchangeFragment;
    private RefundPaymentAdapter paymentAdapterrefund;
    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
    private String refundamount;
    private List<PRODUCTS> getproducts;
    private List<Integer> mailingnumberslist;
    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;
    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
    private List<Integer> printnums;
    private PRINTER_LBLBean.TemplatesBean templatesBean;
    private List<PRODUCTS> selectedListproducts;
    private List<SALEORDERITEMS> saleorderitems;
    private SALEORDERS saleorderbean;
    private ThreadPool threadPool;


    private int id = 0;
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 7 closes the port of the printer stored under the current key, passing
                // the id field, which stays 0 in this class.
                case 7:
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key) != null) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key).closePort(id);
                    }
                    break;
                case 8:
                    ToastUtils.showToastShort(StringUtils.getString(R.string.str_choice_printer_command));
                    break;

                // Message 9 is a connect-or-print request. It is acted on only while retrytimes is
                // above zero, and each attempt spends one try; at zero the else branch below
                // reports the failure instead.
                case 9:
                    if (retrytimes != 0) {
                        retrytimes--;
                        String Ip;
                        // Without an IP no WiFi connection can be made, so the user is asked to
                        // pick a WiFi printer and the retry just spent is not returned.
                        if (TextUtils.isEmpty(msg.getData().getString("Ip"))) {
                            // The toast goes through an Observable observed on the main thread so
                            // it is always shown on the UI thread, whatever thread reaches this
                            // point.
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
                        String port = msg.getData().getString("Port");
                        ifprinttest = msg.getData().getBoolean("ifprinttest", false);
                        keynumber = msg.getData().getString("keynumber");
                        type = msg.getData().getString("type");
                        // keynumber selects the printer role: "1" receipt, "2" kitchen, "3" food
                        // label, "4" label; the default printer name plus this digit forms the map
                        // key. Any other value leaves key as it was, so a stale key from an
                        // earlier message is used. keynumber must be non-null or equals throws.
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
                            // Only the test prints are reachable here; a queued real print job is
                            // not replayed on this path, and any other type or keynumber
                            // combination returns without printing.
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
                            return;
                        }

                        // Reuse an existing connection to the same IP under this key
                        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap() != null) {
                            // Several roles may point at one physical printer. When another key
                            // already holds a manager with the same IP, that manager is stored
                            // under this key too, so both keys share one connection instead of
                            // opening a second socket.
                            Iterator iter = MainActivity.getInstance().getDeviceConnFactoryManagerMap().entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry entry = (Map.Entry) iter.next();
                                // Entries with no IP, such as non-WiFi connections, are skipped so
                                // the comparison below does not fail on null.
                                if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(entry.getKey()).getIp() == null) {
                                    continue;
                                }
                                // The IP match is an exact string comparison, so the same address
                                // written differently is not detected as a duplicate.
                                if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(entry.getKey()).getIp().toString().equals(Ip)) {
                                    // Putting a value under a key that is already present is a
                                    // replacement and not a structural change, but if key is new
                                    // this put adds an entry while the iterator is still open; the
                                    // method returns straight after, so the iterator is not
                                    // advanced again.
                                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(entry.getKey()));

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
                                            // printtype and the saved order, customer and adapter
                                            // fields describe the print job that was pending when
                                            // the connection was missing; they must be set before
                                            // message 9 arrives or the wrong or no document is
                                            // printed.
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
                                            if (printtype == printtype_printproductslabels) {
                                                printProductsLabels(selectedListproducts, templatesBean, printnums);
                                                return;
                                            } else if (printtype == printtype_printfoodlabel) {
                                                printFoodLabel(saleorder_origin, saleorderitems_origin);
                                                return;
                                            }
                                        }
                                    }
                                    return;
                                }

                            }
                        }


                        String ip = Ip;
                        // keynumber must be a decimal digit string here, otherwise Integer.valueOf
                        // throws; port must also parse as an int.
                        int test = Integer.valueOf(keynumber);
                        int mport = Integer.parseInt(port);
                        // Open a new WiFi connection; the device id is the key number plus 20
                        new DeviceConnFactoryManager.Build()
                                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.WIFI)
                                .setIp(ip)
                                .setId(test + 20)
                                .setPort(mport)
                                .build();

                        threadPool = ThreadPool.getInstantiation();
                        // openPort runs on the thread pool because opening a socket blocks; the
                        // map entry for key is written only after openPort returns, so a print
                        // right after this message still finds no connected manager.
                        threadPool.addTask(new Runnable() {
                            @Override
                            public void run() {
                                // The array slot is checked for null because build() may not have
                                // stored a manager for this id; the index must be within the array
                                // length.
                                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber) + 20] != null) {
                                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber) + 20].openPort();
                                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber) + 20]);
                                }

                            }
                        });


                    } else {

                        // With retries used up, a pending after-settle print is re-queued through
                        // MainActivity with five fresh retries. This only happens for industry
                        // "1003" when the matching switch is both checked and visible.
                        if (ifsettle) {
                            if (keynumber.equals("1") && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked() && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                                MainActivity.getInstance().setRetrytimes(5, true);
                                MainActivity.getInstance().printKitchenTicket(saleorder_origin, saleorderitems_origin);

                            } else if ((keynumber.equals("1") || keynumber.equals("2")) && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked() && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {

                                if (keynumber.equals("1")) {
                                    MainActivity.getInstance().setRetrytimes(5, true);
                                    MainActivity.getInstance().printFoodLabel(saleorder_origin, saleorderitems_origin);


                                } else if (keynumber.equals("2")) {

                                    MainActivity.getInstance().setRetrytimes(5, true);
                                    MainActivity.getInstance().printFoodLabel(saleorderbean, saleorderitems);
                                }


                            }
                        }
                        // Connection failure is always reported on the main thread, even after the
                        // after-settle print has been re-queued.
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
                // Message 18 only informs the user; it changes no connection state.
                case 18:
                    ToastUtils.showToastShort(StringUtils.getString(R.string.str_cann_printer));

                    break;


            }
        }
    };

    /** Collects the permissions that are not granted yet. */
    private void checkPermission() {
        // Missing permissions are appended to per without clearing it first, so calling this twice
        // adds duplicates.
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
        // Nothing is requested when all permissions are already granted. The request code 4 must
        // match the one handled in the activity's permission result callback.
        if (per.size() > 0) {
            String[] permission = new String[per.size()];
            ActivityCompat.requestPermissions(MainActivity.getInstance(), per.toArray(permission), 4);
        }
    }
    private String key = "";
    public String keynumber = "";
    private String type = "";
    private int retrytimes;
    private boolean ifprinttest;

    private int printtype = 0;
    /**
     * printtype picks which document the reconnect path prints. The values must stay distinct; 0
     * means no job, and none of the branches match it.
     */
    private final int printtype_printticket = 1;
    private int printtype_printticketrefund = 7;
    private int printtype_customertimecardconsumption = 5;
    private final int printtype_customerrecharge = 2;
    private final int printtype_customerpointexchange = 3;
    private int printtype_customerrechargetimecard = 4;
    private final int printtype_shiftrecords = 6;
    private int printtype_printkitchenticket = 13;
    private int printtype_printfoodlabel = 11;
    private int printtype_printproductslabels = 12;
    private int printtype_customerrefundtimecard = 8;
    private boolean ifsettle = false;
    private int printtype_mail = 9;
    private int printtype_pickupparts = 10;
    /**
     * 1000 is used for opening the cash box, which is not a document print and so lies apart from
     * the 1 to 13 range.
     */
    private int printtype_popcashbox = 1000;
    public BroadcastReceiver getReceiver() {
        return receiver;
    }
}
