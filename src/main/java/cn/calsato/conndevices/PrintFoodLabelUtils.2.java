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
import java.util.List;
import java.util.Map;

/**
 * Dispatches printing jobs to receipt, kitchen and label printers connected over Wi-Fi.
 */
public class PrintFoodLabelUtils {

    private static PrintFoodLabelUtils instance;

    private int id = 0;

    private ThreadPool threadPool;

    private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;

    private CUSTOMERS customer;

    private void checkPermission() {
        for (String s : permissions) {
            if (ContextCompat.checkSelfPermission(MainActivity.getInstance(), s) != PackageManager.PERMISSION_GRANTED) {
                per.add(s);
            }
        }
    }

    private void requestPermission() {
        if (per.size() > 0) {
            String[] strings = new String[per.size()];
            ActivityCompat.requestPermissions(MainActivity.getInstance(), per.toArray(strings), 4);
        }
    }

    private Handler mHandler;

    private SALEORDERS saleorderbean;

    private List<SALEORDERITEMS> saleorderitems;


    private List<Integer> mailingnumberslist;

    private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;

    private int retrytimes;

    private List<Integer> printnums;

    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH};

    ArrayList<String> per = new ArrayList<>();

    private boolean ifprinttest;

    private String key = "";

    private boolean ifreprint;

    private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;

    private String payment;

    private EditText[] editTexts;

    private ExchangeFragment exchangeFragment;

    private List<PRODUCTS> getproducts;

    private PaymentAdapter paymentAdapter;

    private RefundPaymentAdapter paymentAdapterrefund;

    private RechargeFragment rechargeFragment;

    private String refundamount;

    private SALEORDERS saleorder_origin;

    private List<SALEORDERITEMS> saleorderitems_origin;

    private String save;

    private List<PRODUCTS> selectedListproducts;

    private PRINTER_LBLBean.TemplatesBean templatesBean;

    private int printtype_printkitchenticket = 13;

    private int printtype_printfoodlabel = 11;

    public String keynumber = "";

    private String type = "";

    private int printtype = 0;

    private final int printtype_printticket;

    private int printtype_printticketrefund;

    private int printtype_customertimecardconsumption;

    private final int printtype_customerrecharge;

    private final int printtype_customerpointexchange;

    private int printtype_customerrechargetimecard;

    private final int printtype_shiftrecords;

    private int printtype_printproductslabels;

    private int printtype_customerrefundtimecard;

    private boolean ifsettle;

    private int printtype_mail;

    private int printtype_pickupparts;

    private int printtype_popcashbox;

    /**
     * Double-checked lazy creation. The field is not volatile, so the check outside the lock gives
     * no visibility guarantee across threads. Callers that share state through the handler should
     * stay on one thread.
     */
    public static PrintFoodLabelUtils getInstance() {
        if (instance == null) {
            synchronized (PrintFoodLabelUtils.class) {
                if (instance == null) {
                    instance = new PrintFoodLabelUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Each print-type code must stay distinct, because the handler picks the print routine by
     * comparing printtype against them. Codes 11 and 13 are set in the field initializers.
     * Cash-drawer popping uses 1000 so it cannot collide with the small job codes.
     */
    public PrintFoodLabelUtils() {
        printtype_printticket = 1;
        printtype_printticketrefund = 7;
        printtype_customertimecardconsumption = 5;
        printtype_customerrecharge = 2;
        printtype_customerpointexchange = 3;
        printtype_customerrechargetimecard = 4;
        printtype_shiftrecords = 6;
        printtype_printproductslabels = 12;
        printtype_customerrefundtimecard = 8;
        ifsettle = false;
        printtype_mail = 9;
        printtype_pickupparts = 10;
        printtype_popcashbox = 1000;
        // This Handler is created without a Looper argument, so it binds to the looper of the
        // thread that builds the singleton. Call getInstance first from the main thread, or
        // handleMessage will not run on the UI thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 7:
                        // The connection is looked up under the key stored by the last case 9
                        // message. If no message has set it yet, the key is "" and the lookup
                        // finds nothing unless an entry was stored under that key.
                        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key) != null) {
                            (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key)).closePort(id);
                        }
                        break;
                    case 8:
                        ToastUtils.showToastShort(StringUtils.getString(R.string.str_choice_printer_command));
                        break;
                    case 9:
                        // Retry exhausted: fall back to the after-settle prints, then report the failure
                        if (retrytimes == 0) {
                            if (ifsettle) {
                                // After a settle, a failed receipt can still chain a kitchen
                                // ticket for industry "1003". Otherwise a failed receipt or
                                // kitchen job chains a food label. Each chained job starts with a
                                // fresh budget of 5 retries.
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
                            // The failure toast is posted through an Observable observed on the
                            // main thread, so it is shown on the UI thread.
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
                                        public void onNext(Object integer) {
                                            ToastUtils.showToastShort(R.string.connectfailed);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                            // Returning here skips the decrement, so retrytimes stays at 0 and any
                            // later message 9 also ends in this branch.
                            return;
                        }
                        retrytimes--;
                        String ip = msg.getData().getString("Ip");
                        // An empty or missing IP uses up one retry before the user is asked to
                        // pick a Wi-Fi printer.
                        if (TextUtils.isEmpty(ip)) {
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
                                        public void onNext(Object integer) {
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
                        String port = msg.getData().getString("Port");
                        ifprinttest = msg.getData().getBoolean("ifprinttest", false);
                        // keynumber and type come from the message extras. A message without
                        // either string makes the equals calls below throw NullPointerException.
                        keynumber = msg.getData().getString("keynumber");
                        type = msg.getData().getString("type");
                        // The map key is the default printer of the role plus the role digit.
                        // Receipt is "1", kitchen "2", tag "3" and label "4". For example, default
                        // printer "P" with keynumber "2" gives "P2". Any other keynumber leaves
                        // key unchanged from the previous job.
                        if (keynumber.equals("1")) {
                            key = App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + keynumber;
                        } else if (keynumber.equals("2")) {
                            key = App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + keynumber;
                        } else if (keynumber.equals("3")) {
                            key = App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + keynumber;
                        } else if (keynumber.equals("4")) {
                            key = App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + keynumber;
                        }
                        // A live connection under this key only sends the test print for the role.
                        // It does not replay the pending job in printtype.
                        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key) != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key).getConnState()) {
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
                            return;
                        }
                        // Reuse a printer already connected at the same IP
                        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap() != null) {
                            for (Map.Entry<String, DeviceConnFactoryManager> map : MainActivity.getInstance().getDeviceConnFactoryManagerMap().entrySet()) {
                                if (map.getValue().getIp() != null) {
                                    if (map.getValue().getIp().equals(ip)) {
                                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, map.getValue());
                                        // Test requests print the role's test page. Otherwise the
                                        // pending job is replayed from the parameters saved in the
                                        // fields, so those fields must be filled before message 9
                                        // is sent.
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

                                        // Only the first connection that matches the IP is used.
                                        return;
                                    }
                                }
                            }
                        }
                        // Not connected yet: open a new Wi-Fi connection
                        new DeviceConnFactoryManager.Build()
                                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.WIFI)
                                .setIp(ip)
                                .setId(Integer.valueOf(keynumber)+20)
                                .setPort(Integer.parseInt(port))
                                .build();
                        // The port is opened on a pool thread, not the handler's thread. The role
                        // key is mapped only after openPort returns and only if the slot was
                        // filled. Until then, later messages do not find the connection under this
                        // key.
                        threadPool = ThreadPool.getInstantiation();
                        threadPool.addTask(new Runnable() {
                            @Override
                            public void run() {
                                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber)+20] != null) {
                                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber)+20].openPort();
                                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key,DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber)+20]);
                                }
                            }
                        });

                        break;
                    case 18:
                        ToastUtils.showToastShort(StringUtils.getString(R.string.str_cann_printer));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

}
