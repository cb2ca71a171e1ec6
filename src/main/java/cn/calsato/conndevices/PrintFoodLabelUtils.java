/*
 * Routes print jobs from the sales screens to up to four printers. Each printer is looked up in
 * MainActivity's connection map under the configured connection type followed by a key number: "1"
 * for the rcp printer, "2" for the kitchen printer, "3" for the tag printer and "4" for the lbl
 * printer. A public print method first saves its arguments in fields. If the printer under its key
 * is connected, it queues a ThreadPool task that builds ESC receipt bytes or TSC label bytes and
 * sends them. Otherwise it stores a job code in printtype and starts a USB, Wi-Fi (handler message
 * 9) or Bluetooth connection; once that printer is reachable, or a connection to the same IP, USB
 * vendor or MAC is reused, the stored code replays the saved job. The single instance keeps one
 * set of job fields, so a later call overwrites what a pending replay will print.
 */
package cn.calsato.conndevices;

import android.Manifest;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import cn.calsato.App;
import cn.calsato.utils.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.Map;
import android.os.Bundle;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.USBUtils;
import java.util.Vector;
import cn.calsato.bean.PRINTER_TAGBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.NumberUtils;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;
import android.os.Looper;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.calsato.event.RefreshMainActivityKeyNumEvent;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.reflect.TypeToken;

/**
 * 打印服务管理类
 */
public class PrintFoodLabelUtils {
	/**
	 * Holds the shared ThreadPool, fetched again before each queued print or Wi-Fi open. Queued
	 * tasks run off the calling thread and read the values captured from the method's parameters,
	 * not these fields.
	 */
	private ThreadPool threadPool;
	/**
	 * Set once by getInstance; every caller shares this object and therefore its job fields, key,
	 * keynumber and retry count.
	 */
	private static PrintFoodLabelUtils instance;
	//esc，tsc模式
	private String type = "";//esc tsc
	/**
	 * Written by each connection attempt (handler message 9, usbConnfirststep, connbt). It is read
	 * later by the receiver's USB permission branch, its connected-state branch and the
	 * after-settle checks. So it holds the key number of the most recent attempt, not necessarily
	 * that of the job being printed.
	 */
	public String keynumber = "";//设备Number 1票据 2 后厨 3 标签 4 吊牌
	//打印的内容  2:customer recharge
	private int printtype = 0;
	/**
	 * These job codes are assigned in the constructor and compared against printtype when a
	 * connection comes up. 7 replays printTicketrefund, 5 the timecard consumption receipt, 4 the
	 * timecard recharge, 12 product labels, 8 the timecard refund, 9 the mailing receipt, 10 the
	 * pickup receipt and 1000 the cash box. Keep them distinct: the replay chains test them in
	 * order and the first match wins.
	 */
	private int printtype_printticketrefund;
	private int printtype_customertimecardconsumption;
	private int printtype_customerrechargetimecard;
	private int printtype_printproductslabels;
	private int printtype_customerrefundtimecard;
	private int printtype_mail;
	private int printtype_pickupparts;
	private int printtype_popcashbox;
    //---------------------------------下方是票据空间的属性------------------------------------//
	private SALEORDERS saleorderbean;
	private List<SALEORDERITEMS> saleorderitems;
	private CUSTOMERS customer;
	/**
	 * Last order handed to printTicket, printTicketrefund, printTicketCustomerTimecardConsumption,
	 * printKitchenTicket or printFoodLabel. Replay passes it back to whichever method printtype
	 * names, and the after-settle branches forward it to the kitchen ticket or food label print.
	 */
	private SALEORDERS saleorder_origin;
	private List<SALEORDERITEMS> saleorderitems_origin;
	/**
	 * Receipt input widgets, saved only so the replay of code 1 or 7 can hand them unchanged to
	 * EscCommandsUtils again.
	 */
	private EditText[] editTexts;
	//pos机打印
	private PaymentAdapter paymentAdapter;
	/**
	 * Kept apart from paymentAdapter because the refund replay (code 7) needs a
	 * RefundPaymentAdapter, while the receipt replay (code 1) needs a PaymentAdapter. Each print
	 * method writes only its own adapter field.
	 */
	private RefundPaymentAdapter paymentAdapterrefund;
	/**
	 * Forwarded unchanged to the receipt and refund builders; stored so a replay repeats the call
	 * with the same text.
	 */
	private String save;
	private boolean ifreprint;//是否是重打印

	/*充值相关*/
	private RechargeFragment rechargeFragment;
	/**
	 * Shared by customer recharge, timecard recharge and timecard refund. Whichever of the three
	 * was called last decides the payment text that a pending replay prints.
	 */
	private String payment;
	private ExchangeFragment exchangeFragment;
	/**
	 * Stored by printTicketCustomerTimecardConsumption. printtestif also passes this field, so a
	 * test receipt uses whatever the last consumption job left here, or null before any such job.
	 */
	private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
	private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
	private String refundamount;
/*-------------------------------------下方是吊牌属性---------------------------*/
	private List<PRODUCTS> selectedListproducts;
	/**
	 * Label template chosen by the caller for product labels. A null value makes
	 * printAutoProductsLabels fall back to the default template from the lbl printer settings.
	 */
	private PRINTER_LBLBean.TemplatesBean templatesBean;
	/**
	 * Copy counts for product labels, read by index alongside the product list. It must have at
	 * least as many entries as there are products, since entry i gives the copies of product i.
	 */
	private List<Integer> printnums;

	private List<PRODUCTS> getproducts;
	/**
	 * Mailing numbers forwarded unchanged to the mailing receipt builder when code 9 is printed or
	 * replayed.
	 */
	private List<Integer> mailingnumberslist;

	/**
	 * Deposit products kept for printing or replaying the pickup receipt (code 10).
	 */
	private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;

	/**
	 * Collects the permissions that checkPermission finds missing; requestPermission asks for all
	 * of them in one request.
	 */
	ArrayList<String> per = new ArrayList<> ();

	/**
	 * Location and Bluetooth permissions that checkPermission tests against MainActivity.
	 */
	private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH
	};
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * When true, a successful connection prints a sample test page instead of replaying the stored
	 * job. Handler message 9 rereads it from its bundle (default false), and printtestif clears it
	 * before printing.
	 */
	private boolean ifprinttest;
	/**
	 * Remaining connection attempts. Handler message 9, usbConn and connbt each decrement it once
	 * per attempt; on finding it at 0 they give up with a connect-failed toast. For example, after
	 * a count of 5 five attempts run and the sixth reports failure.
	 */
	private int retrytimes;

	/**
	 * Matches the handler's case 18, which shows the cannot-connect message.
	 */
	private static final int CONN_PRINTER = 18;

	private static final int PRINTER_COMMAND_ERROR = 0x008;
	private static final int REQUEST_CODE = 0x004;

	/**
	 * Kept so the USB permission dialog's result is broadcast with the action that the receiver's
	 * first case handles.
	 */
	private PendingIntent mPermissionIntent;
	/**
	 * Resolved in the field initializer. MainActivity.getInstance() must therefore return a live
	 * activity before the first getInstance() of this class, or construction fails.
	 */
	private UsbManager usbManager = (UsbManager) MainActivity.getInstance().getSystemService (Context.USB_SERVICE);

	/**
	 * Handles USB permission results and printer connection-state broadcasts. It acts only after a
	 * caller registers it, using the object returned by getReceiver.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver () {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction ();
			// A switch on a String throws NullPointerException for a null action, so every intent
			// delivered here must carry an action.
			switch (action) {
				case "com.android.example.USB_PERMISSION":
					// Locks the receiver object, so two permission results cannot run usbConn for
					// different devices at the same time.
					synchronized (this) {
						UsbDevice usbDevice = intent.getParcelableExtra (UsbManager.EXTRA_DEVICE);
						boolean permissionGranted = intent.getBooleanExtra (UsbManager.EXTRA_PERMISSION_GRANTED, false);
						if (permissionGranted) {//已获得权限
							if (usbDevice != null) {
								System.out.println ("permission ok for device " + usbDevice);
								// Uses the keynumber field, which usbConnfirststep sets just
								// before asking for permission. The granted device is therefore
								// tied to the key that requested it, unless another attempt
								// changed keynumber in between.
								usbConn (usbDevice,keynumber);
							}
						} else {//未获得权限
							System.out.println ("permission denied for device " + usbDevice);
						}
					}
					break;

				case "action_connect_state":
					// Both extras default to -1 when absent. The id is the number the connection
					// was built with: key number plus 10 for USB, plus 20 for Wi-Fi, plus 30 for
					// Bluetooth.
					int state = intent.getIntExtra ("state", -1);
					int deviceId = intent.getIntExtra ("id", -1);

					// 这些设备ID的状态变化不处理
					if (deviceId == 1 || deviceId == 11 || deviceId == 21 || deviceId == 31
									|| deviceId == 4 || deviceId == 14 || deviceId == 24 || deviceId == 34
									|| deviceId == 2 || deviceId == 12 || deviceId == 22 || deviceId == 32) {
						// The ignored ids are key numbers 1, 2 and 4 with offsets 0, 10, 20 and
						// 30. Among the four keys, only key number 3 devices (ids 3, 13, 23 and
						// 33) reach the disconnect handling or the replay below.
						return;
					}
					switch (state) {
						// Both codes are treated alike. The loss is announced aloud and every map
						// entry pointing at this manager is dropped, so the next print for that
						// key finds nothing and reconnects.
						case 144://断开连接
						case 576://连接失败
							MainActivity.getInstance().speak(StringUtils.getString(R.string.theprinterhasbeendisconnected));

							// values() is a live view of MainActivity's map, so removing from it
							// deletes the matching entries. The loop repeats because one manager
							// can be stored under several keys, for example "wifi1" and "wifi3"
							// after IP reuse.
							Collection<DeviceConnFactoryManager> mapresult = MainActivity.getInstance().getDeviceConnFactoryManagerMap().values();
							while (mapresult.contains(DeviceConnFactoryManager.getDeviceConnFactoryManagers()[deviceId])) {
								mapresult.remove(DeviceConnFactoryManager.getDeviceConnFactoryManagers()[deviceId]);
							}
							break;
						case 1152://已连接
							// In test mode the sample for the current key number prints: receipt
							// for "1", kitchen for "2", food label for "3", product label for "4".
							// Otherwise the job code saved in printtype is replayed with the
							// fields saved by the original call.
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
								Log.e("lzp", "type" + type + "：：：" + printtype);
								// The mode and the job code must agree. ESC mode only replays the
								// receipt-style codes and TSC mode only the two label codes, so a
								// code stored under the other mode is ignored.
								if (type.equals("esc")) {
									// Codes 1, 2, 3 and 6 are written as literals here. They equal
									// the constructor's final fields for receipt, recharge, point
									// exchange and shift records, so changing those fields means
									// changing these literals too.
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
									}else if (printtype == printtype_printkitchenticket){
										printKitchenTicket(saleorder_origin, saleorderitems_origin);
									}
								} else if (type.equals("tsc")) {
									// Only product labels (12) and food labels (11) are TSC jobs.
									if (printtype == printtype_printproductslabels) {
										printProductsLabels(selectedListproducts, templatesBean, printnums);
									} else if (printtype == printtype_printfoodlabel) {
										printFoodLabel(saleorder_origin, saleorderitems_origin);
									}
								}
							}

							break;
					}
					break;
			}
		}
	};

	/**
	 * Field initializers run before the constructor body, so these two codes are already set even
	 * though the other codes are assigned in the constructor.
	 */
	private int printtype_printkitchenticket = 13;

	private int printtype_printfoodlabel = 11;
	/**
	 * Port id passed to closePort by handler message 7; nothing in this class changes it from 0.
	 */
	private int id = 0;

    /**
 * Dispatches printing jobs to receipt, kitchen and label printers connected over Wi-Fi.
 */

    private void checkPermission() {
        // Adds each permission not yet granted to MainActivity to per.
        for (String s : permissions) {
            if (ContextCompat.checkSelfPermission(MainActivity.getInstance(), s) != PackageManager.PERMISSION_GRANTED) {
                per.add(s);
            }
        }
    }

    private void requestPermission() {
        // Does nothing when per is empty. Otherwise it requests all collected permissions with
        // request code 4, and the result is delivered to MainActivity.
        if (per.size() > 0) {
            String[] strings = new String[per.size()];
            ActivityCompat.requestPermissions(MainActivity.getInstance(), per.toArray(strings), 4);
        }
    }

    /**
     * Handles message codes 7, 8, 9 and 18. Every Wi-Fi branch reaches it through getmHandler.
     */
    private Handler mHandler;

    /**
     * Map key of the printer for the current attempt: the configured connection type string
     * followed by the key number. For example, default_printer "wifi" with key number "2" gives
     * "wifi2", and "usb" with "1" gives "usb1".
     */
    private String key = "";

    private final int printtype_printticket;

    private final int printtype_customerrecharge;

    private final int printtype_customerpointexchange;

    private final int printtype_shiftrecords;

    /**
     * When true, finishing a receipt or running out of retries chains into the kitchen ticket or
     * food label print. The constructor starts it as false.
     */
    private boolean ifsettle;

    /**
     * Creates the single instance on first use under a class lock, checking again inside the lock
     * so two first callers cannot both construct one.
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
     * Assigns the job codes. Each print method stores its code in printtype and the replay chains
     * compare against the same values, so both sides must change together.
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
        // Handler() with no Looper argument binds to the looper of the thread running this
        // constructor. Every message below is handled on that thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // 7 closes the current port, 8 reports a printer in the wrong command mode, 9
                // makes one Wi-Fi connection attempt and 18 reports that the printer cannot be
                // connected. Other codes are ignored.
                switch (msg.what) {
                    case 7:
                        // Closes the connection stored under the current key, if there is one,
                        // passing the id field as port id.
                        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key) != null) {
                            (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key)).closePort(id);
                        }
                        break;
                    case 8:
                        // Sent from thread-pool tasks when the connected printer's command mode
                        // differs from what the job needs. Routing it through the handler lets the
                        // toast run on the handler's thread instead of a pool thread.
                        ToastUtils.showToastShort(StringUtils.getString(R.string.str_choice_printer_command));
                        break;
                    case 9:
                        // Retry exhausted: fall back to the after-settle prints, then report the failure
                        if (retrytimes == 0) {
                            if (ifsettle) {
                                // After-settle chain. With ifsettle set, industry "1003" and the
                                // settle screen's kitchen switch checked and visible, a failed key
                                // "1" attempt still starts the kitchen ticket; otherwise, with the
                                // label switch checked and visible, it starts the food label. Each
                                // gets five fresh retries set through MainActivity.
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
                            // Android main thread, so it shows whichever thread handles this
                            // message.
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
                            // Returns without touching the connection map. printtype keeps its
                            // pending value, but no further attempt is made until a print method
                            // is called again.
                            return;
                        }
                        // Counted before the attempt: a count of 5 allows five attempts, and the
                        // sixth message finds 0 and takes the exhausted branch above.
                        retrytimes--;
                        String ip = msg.getData().getString("Ip");
                        // An empty IP reports that no Wi-Fi printer is chosen. The attempt has
                        // already been counted, so it uses up one retry.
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
                        // The bundles built by the print methods in this class carry no
                        // "ifprinttest" key. This resets the flag to false, so a normal job
                        // replays instead of printing a test page.
                        ifprinttest = msg.getData().getBoolean("ifprinttest", false);
                        // keynumber and type are overwritten here, so the receiver's
                        // connected-state branch later knows which key and mode this attempt was
                        // for.
                        keynumber = msg.getData().getString("keynumber");
                        type = msg.getData().getString("type");
                        // A key number outside "1" to "4" leaves key as it was from the previous
                        // attempt.
                        if (keynumber.equals("1")) {
                            key = App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + keynumber;
                        } else if (keynumber.equals("2")) {
                            key = App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + keynumber;
                        } else if (keynumber.equals("3")) {
                            key = App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + keynumber;
                        } else if (keynumber.equals("4")) {
                            key = App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + keynumber;
                        }
                        // If the printer under this key is already connected, the sample page for
                        // that key number is printed and no new connection is opened.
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
                            // Registers the manager already open at the same IP under this key as
                            // well, so two key numbers aimed at one printer share a single
                            // connection. The stored job is then replayed at once, or the test
                            // page printed when ifprinttest is set.
                            for (Map.Entry<String, DeviceConnFactoryManager> map : MainActivity.getInstance().getDeviceConnFactoryManagerMap().entrySet()) {
                                if (map.getValue().getIp() != null) {
                                    if (map.getValue().getIp().equals(ip)) {
                                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, map.getValue());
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
                        // The new manager gets id key number plus 20 (for example "3" becomes 23),
                        // and its port comes from Integer.parseInt, which throws
                        // NumberFormatException for a non-numeric port. Opening runs on the pool,
                        // so the handler's thread does not wait on the network.
                        threadPool = ThreadPool.getInstantiation();
                        threadPool.addTask(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the slot the builder just filled. The map gains the entry
                                // only after openPort returns; replaying the job is left to the
                                // receiver's connected-state branch.
                                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber)+20] != null) {
                                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber)+20].openPort();
                                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key,DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber)+20]);
                                }
                            }
                        });

                        break;
                    // CONN_PRINTER has this value.
                    case 18:
                        ToastUtils.showToastShort(StringUtils.getString(R.string.str_cann_printer));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Exposes the receiver so a caller can register it for the USB permission action and
     * "action_connect_state".
     */
    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    // Prints a kitchen ticket from built-in sample data
    private void printKitchenTickettest() {

        // Parses a built-in sample order with GsonUtils so the kitchen layout can be printed
        // without a real sale.
        SALEORDERS saleorders = GsonUtils.fromJsonString("{\"changex\":\"0.00\",\"save\":\"0.00\",\"company_id\":100,\"desk_no\":\"A1\",\"id\":44,\"order_type\":0,\"outlet_id\":100,\"pay\":\"23.00\",\"payment\":\"BALANCE\",\"price_type\":0,\"remark\":\"\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_no\":\"154626072219211628\",\"sale_type\":-1,\"saleorderitems\":[{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"尚品香米10KG 20斤\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"23.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"23.00\",\"subtotal_price\":\"23.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1}],\"sequence\":\"0001\",\"settle_status\":0,\"settle_time\":\"\",\"status\":1,\"total_amount\":\"23.00\",\"total_commission\":\"10.0\",\"total_points\":\"23.00\",\"total_qty\":\"2\",\"total_real_amount\":\"23.00\",\"total_refund_amount\":\"0.00\",\"total_refund_qty\":\"0\",\"username\":\"demo\",\"user_id\":100,\"upload_flag\":1}",
                SALEORDERS.class);

        SALEORDERITEMS saleorderitems = GsonUtils.fromJsonString("{\"seq\":1,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"11.50\",\"product_id\":1821802,\"product_name\":\"香芋鲜奶\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"20.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"20.00\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"tastes\":\"加冰,加奶\",\"parent_seq\":0}",
                SALEORDERITEMS.class);

        CUSTOMERS customers = GsonUtils.fromJsonString("{\"balance\":\"150261.75\",\"birthday\":\"\",\"birthday_type\":0,\"company_id\":100,\"customer_code\":\"sample mail.example\",\"customer_id\":1178159,\"customer_name\":\"sample mail.example\",\"customer_pinyin\":\"sample@mail.example\",\"del_flag\":0,\"discount_rate\":\"1.0\",\"enabled\":1,\"memo\":\"\",\"on_account_enabled\":0,\"outlet_id\":100,\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"password_enabled\":1,\"phone_number\":\"13800000000\",\"point\":\"86.37\",\"shared\":1,\"tc_balance\":\"47005.65\",\"time_enabled\":0,\"update_date\":\"2018-12-31T20:16:46\"}",
                CUSTOMERS.class);
        // The first sample item is a top-level item (parent_seq 0), so it prints as a main line.
        List<SALEORDERITEMS> list = new ArrayList<>();
        list.add(saleorderitems);

        // For industry "1003" a second sample item with parent_seq 1 is added under the first, so
        // the ticket shows a nested extra. Otherwise the order totals, payment and the single
        // item's price are rewritten to 20.00 with quantity 1 to match a one-item order.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            SALEORDERITEMS saleorderitems2 = GsonUtils.fromJsonString("{\"seq\":2,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"加珍珠\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"3.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"33.33\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"parent_seq\":1}",
                    SALEORDERITEMS.class);
            list.add(saleorderitems2);
        } else {
            saleorders.setTotal_amount("20.00");
            saleorders.setTotal_qty("1");
            saleorders.setTotal_points("20.00");
            saleorders.setPay("20.00");
            list.get(0).setPrice("20.00");
        }
        // Goes through the public entry point, so the normal connected check and reconnect logic
        // apply to the test page as well.
        printKitchenTicket(saleorders, list);
    }

    /**
     * Prints the kitchen ticket on the printer stored under the kitchen printer's connection type
     * plus "2", connecting first when needed.
     */
    public void printKitchenTicket(SALEORDERS saleorderbean, List<SALEORDERITEMS> saleorderitems) {
        // Saved before anything else, so a later replay (code 13) and the after-settle chain can
        // reuse this order.
        saleorder_origin = saleorderbean;
        saleorderitems_origin = saleorderitems;
        // Two conditions on the same key. Null means the key was never connected, and getConnState
        // false means the stored connection dropped; both fall through to the reconnect path.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2") != null) {
            if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2").getConnState()) {
                // Only ESC mode prints. A kitchen printer in another mode gets message 8 and the
                // ticket is not sent.
                threadPool = ThreadPool.getInstantiation();
                threadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                            printKitchenTicket_ESC(saleorderbean, saleorderitems);
                        } else {
                            mHandler.obtainMessage(8).sendToTarget();
                        }
                    }
                });

                // Returns so the connect path below does not also run for an already connected
                // printer.
                return;
            }
        }

        // Recorded only on the reconnect path. The receiver and the reuse branches replay this
        // code once the connection is up.
        printtype=printtype_printkitchenticket;
        // An unknown connection type matches no case and the call ends silently, with printtype
        // already set.
        switch (App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer()) {
            case "wifi":
                String strIp = App.getInstance().getPrinter_kitchenBean().getPrinter().getIp();

                // An empty IP shows the choose-printer toast on the main thread and returns
                // without a connection attempt.
                if (TextUtils.isEmpty(strIp)) {
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                            observableEmitter.onNext(true);

                        }
                    })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }

                                @Override
                                public void onNext(Object o) {
                                    ToastUtils.showToastShort(R.string.pleaseselectwifiprinterfirst);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                    return;
                }
                String strPort = App.getInstance().getPrinter_kitchenBean().getPrinter().getPort();
                System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
                // With the port missing, no message is sent and the job stays pending without any
                // feedback.
                if (!(TextUtils.isEmpty(strIp)) && !(TextUtils.isEmpty(strPort))) {

                    // Hands the attempt to handler message 9. The bundle must carry key number "2"
                    // and mode "esc" so the handler picks the kitchen key and the ESC replay
                    // branch.
                    Message message = Message.obtain();
                    message.what = 9;
                    Bundle bundle = new Bundle();
                    bundle.putString("Ip", strIp);
                    bundle.putString("Port", strPort);
                    bundle.putString("keynumber", "2");
                    bundle.putString("type", "esc");
                    message.setData(bundle);
                    getmHandler().sendMessage(message);
                }
                break;


            case "usb":
                // Finds the USB device from the saved kitchen printer settings. A null device ends
                // in the choose-USB toast inside usbConnfirststep.
                usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_kitchenBean().getPrinter()), "2", "esc");
                break;

            case "bt":
                // Connects by the saved MAC address under key number "2" in ESC mode.
                connbt(App.getInstance().getPrinter_kitchenBean().getPrinter().getMac(), "2", "esc");
                break;
            default:
        }

    }

    /**
     * Runs on a pool thread after printKitchenTicket found the kitchen printer connected in ESC
     * mode.
     */
    private void printKitchenTicket_ESC(SALEORDERS saleorderbean, List<SALEORDERITEMS> saleorderitems) {
        EscCommandsUtils_PrintKitchen instance = EscCommandsUtils_PrintKitchen.getInstance();
        EscCommand esc = instance.getEsc_kitchenprintticket(saleorderbean, saleorderitems);
        // Builds the kitchen ticket bytes. Unlike the receipts, it is sent once, with no
        // print_copy loop.
        Vector<Byte> data = esc.getCommand();

        DeviceConnFactoryManager deviceConnFactoryManager = MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2");
        deviceConnFactoryManager.sendDataImmediately(data);
        // Chains onward after the kitchen ticket. The checks read the keynumber field, so whether
        // anything follows depends on the key number of the latest connection attempt, not on this
        // job.
        if (ifsettle){
            if (keynumber.equals("1")&&MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked()&&MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility()==View.VISIBLE&&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                MainActivity.getInstance().setRetrytimes(5,true);
                MainActivity.getInstance().printKitchenTicket(saleorderbean, saleorderitems);
            } else if ((keynumber.equals("1")||keynumber.equals("2"))&&MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked()&&MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility()==View.VISIBLE&&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                MainActivity.getInstance().setRetrytimes(5,true);
                MainActivity.getInstance().printFoodLabel(saleorderbean, saleorderitems);
            }

        }

    }

    // Prints a food label from built-in sample data
    private void printFoodLabeltest() {

        // Same sample order as the kitchen test, printed as a food label so the tag printer's
        // layout can be checked.
        SALEORDERS saleorders = GsonUtils.fromJsonString("{\"changex\":\"0.00\",\"save\":\"0.00\",\"company_id\":100,\"desk_no\":\"A1\",\"id\":44,\"order_type\":0,\"outlet_id\":100,\"pay\":\"23.00\",\"payment\":\"BALANCE\",\"price_type\":0,\"remark\":\"\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_no\":\"154626072219211628\",\"sale_type\":-1,\"saleorderitems\":[{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"尚品香米10KG 20斤\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"23.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"23.00\",\"subtotal_price\":\"23.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1}],\"sequence\":\"0001\",\"settle_status\":0,\"settle_time\":\"\",\"status\":1,\"total_amount\":\"23.00\",\"total_commission\":\"10.0\",\"total_points\":\"23.00\",\"total_qty\":\"2\",\"total_real_amount\":\"23.00\",\"total_refund_amount\":\"0.00\",\"total_refund_qty\":\"0\",\"username\":\"demo\",\"user_id\":100,\"upload_flag\":1}",
                SALEORDERS.class);

        SALEORDERITEMS saleorderitems = GsonUtils.fromJsonString("{\"seq\":1,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"11.50\",\"product_id\":1821802,\"product_name\":\"香芋鲜奶\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"20.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"20.00\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"tastes\":\"加冰,加奶\",\"parent_seq\":0}",
                SALEORDERITEMS.class);

        CUSTOMERS customers = GsonUtils.fromJsonString("{\"balance\":\"150261.75\",\"birthday\":\"\",\"birthday_type\":0,\"company_id\":100,\"customer_code\":\"sample mail.example\",\"customer_id\":1178159,\"customer_name\":\"sample mail.example\",\"customer_pinyin\":\"sample@mail.example\",\"del_flag\":0,\"discount_rate\":\"1.0\",\"enabled\":1,\"memo\":\"\",\"on_account_enabled\":0,\"outlet_id\":100,\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"password_enabled\":1,\"phone_number\":\"13800000000\",\"point\":\"86.37\",\"shared\":1,\"tc_balance\":\"47005.65\",\"time_enabled\":0,\"update_date\":\"2018-12-31T20:16:46\"}",
                CUSTOMERS.class);
        List<SALEORDERITEMS> list = new ArrayList<>();
        list.add(saleorderitems);

        // For industry "1003" the nested sample extra is added, so its name appears in the tastes
        // line and its price is added to the parent's. Otherwise the single item is set to 20.00.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            SALEORDERITEMS saleorderitems2 = GsonUtils.fromJsonString("{\"seq\":2,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"加珍珠\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"3.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"33.33\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"parent_seq\":1}",
                    SALEORDERITEMS.class);
            list.add(saleorderitems2);
        } else {
            saleorders.setTotal_amount("20.00");
            saleorders.setTotal_qty("1");
            saleorders.setTotal_points("20.00");
            saleorders.setPay("20.00");
            list.get(0).setPrice("20.00");
        }
        // Goes through printFoodLabel, so an unconnected tag printer is connected first and the
        // label replays afterwards.
        printFoodLabel(saleorders, list);
    }


    /**
     * Prints food labels on the printer stored under the tag printer's connection type plus "3",
     * connecting first when needed.
     */
    public  void printFoodLabel(final SALEORDERS saleorderbean, final List<SALEORDERITEMS> saleorderitems) {
        saleorder_origin = saleorderbean;
        saleorderitems_origin = saleorderitems;
        // Unlike the ESC paths, no command-mode check is made before the labels are built and
        // sent.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()+"3") != null
                && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()+"3").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    printLabelAuto_Food(saleorderbean, saleorderitems);
                }
            });
            return;
        }

        // Code 11 is what the receiver and reuse branches compare against to replay this label
        // after connecting.
        printtype=printtype_printfoodlabel;
        // Only usb, wifi and bt are handled; any other connection type does nothing.
        switch (App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()) {

            case "usb":
                UsbDevice usbDevice = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_tagBean().getPrinter());
                // Uses key number "3" and mode "tsc", which the receiver's id filter lets through,
                // so the connect event can replay the label.
                usbConnfirststep(usbDevice,"3","tsc");
                break;

            case "wifi":
                String strIp = App.getInstance().getPrinter_tagBean().getPrinter().getIp();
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
                String strPort = App.getInstance().getPrinter_tagBean().getPrinter().getPort();
                System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
                // Sends handler message 9 only when both IP and port are set; the bundle names key
                // "3" and mode "tsc".
                if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                    Message msg = Message.obtain();
                    msg.what = 9;
                    Bundle bundle = new Bundle();
                    bundle.putString("Ip", strIp);
                    bundle.putString("Port", strPort);
                    bundle.putString("keynumber","3");
                    bundle.putString("type","tsc");
                    msg.setData(bundle);
                    getmHandler().sendMessage(msg);
                }
                break;
            case "bt":
                String strMac = App.getInstance().getPrinter_tagBean().getPrinter().getMac();
                // Bluetooth connection to the tag printer by its saved MAC address.
                connbt(strMac,"3","tsc");
                break;
        }
    }

    /**
     * Builds and sends one TSC label for each printed unit of each top-level item. Child items
     * (non-zero parent_seq) are not labelled on their own; they are folded into their parent's
     * tastes and price lines.
     */
    public  void printLabelAuto_Food(SALEORDERS saleorderbean,
                                            List<SALEORDERITEMS> saleorderitems) {
        // Flattened list in which each top-level item appears once per label to print.
        List<SALEORDERITEMS> saleorderitems_printed = new ArrayList<>();
        int quantity;
        for(int i=0;i<saleorderitems.size();i++){
            // Top-level means parent_seq is null or 0; every other item is treated as a child.
            if(saleorderitems.get(i).getParent_seq()==null||saleorderitems.get(i).getParent_seq()==0){
                if(saleorderitems.get(i).getScale_flag()==0){
                    // With scale_flag 0 the quantity string is parsed and truncated toward zero:
                    // "2" gives two labels and "2.7" also gives two. Items with any other
                    // scale_flag get a single label whatever their quantity.
                    quantity= (int) Double.parseDouble(saleorderitems.get(i).getQty());
                    for(int j=0;j<quantity;j++){
                        saleorderitems_printed.add(saleorderitems.get(i));
                    }
                }else{
                    saleorderitems_printed.add(saleorderitems.get(i));
                }
            }
        }


        // Tag printer settings supply label size, offsets and the ordered field lines.
        PRINTER_TAGBean bean = App.getInstance().getPrinter_tagBean();
        StringUtils.getString(R.string.currency);
        // i indexes the flattened list, so the "[n/m]" counter counts labels, not order items.
        for (int i = 0; i < saleorderitems_printed.size(); i++) {
            SALEORDERITEMS parentItem = saleorderitems_printed.get(i);
            // Items whose name equals the foodbox string get no label. They still count in the
            // total used by the "[n/m]" counter.
            if(saleorderitems_printed.get(i).getProduct_name().equals(StringUtils.getString(R.string.foodbox))){
                continue;
            }
            // Children of this item, collected from the original list, feed the tastes and
            // sale_price fields.
            List<SALEORDERITEMS> subsale = new ArrayList<>();
            for (int j = 0; j < saleorderitems.size(); j++) {
                // Children point at the parent's seq when the parent has one, otherwise at its id.
                if (parentItem.getSeq() != null) {
                    if (saleorderitems.get(j).getParent_seq() == parentItem.getSeq()) {
                        subsale.add(saleorderitems.get(j));
                    }
                } else if (saleorderitems.get(j).getParent_seq() == parentItem.getId()) {
                    subsale.add(saleorderitems.get(j));
                }
            }

            int str_lenth=0;
            // Each label starts a fresh command: size from the tag settings, gap 2, forward
            // direction, status query, reference point 8,8, tear mode on and a cleared image
            // buffer.
            LabelCommand tsc = new LabelCommand();
            tsc.addSize(Integer.valueOf(bean.getLabel_width()), Integer.valueOf(bean.getLabel_height()));
            tsc.addGap(2);
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
            tsc.addReference(8, 8);
            tsc.addTear(EscCommand.ENABLE.ON);
            tsc.addCls();

            // Characters per line by label width; a width not in this list leaves 0. For example,
            // width "40" allows 26 characters and "60" allows 39.
            if (bean.getLabel_width().equals("30")) {
                str_lenth = 19;
            } else if (bean.getLabel_width().equals("40")) {
                str_lenth = 26;
            } else if (bean.getLabel_width().equals("50")) {
                str_lenth = 32;
            } else if (bean.getLabel_width().equals("60")) {
                str_lenth = 39;
            } else if (bean.getLabel_width().equals("70")) {
                str_lenth = 45;
            } else if (bean.getLabel_width().equals("80")) {
                str_lenth = 52;
            } else if (bean.getLabel_width().equals("90")) {
                str_lenth = 58;
            } else if (bean.getLabel_width().equals("100")) {
                str_lenth = 65;
            }
            // start_y grows by 30 for each printed line and is shared by all fields. The order of
            // fields in the settings is therefore their vertical order on the label.
            int start_x = Integer.valueOf(bean.getH_offset());
            int start_y = Integer.valueOf(bean.getV_offset());
            int y_increace_step=30;
            // Lines is a list of rows, each a list of field names. Fields in one row are still
            // stacked downward rather than placed side by side.
            for (int j = 0; j < bean.getLines().size(); j++) {
                List<String> linesBean =bean. getLines().get(j);
                for (int k = 0; k < linesBean.size(); k++) {
                    Log.e("lzp","linesBean"+linesBean.get(k));
                    // Field names without a matching case are skipped silently.
                    switch (linesBean.get(k)) {
                        case "copies":
                            String copies = "";
                            // An order with no desk number prints the outer-cover text; one with a
                            // desk number prints the meal text.
                            if (TextUtils.isEmpty(saleorderbean.getDesk_no())) {
                                copies = StringUtils.getString(R.string.outercover);
                            }else{
                                copies = StringUtils.getString(R.string.meal);
                            }
                            // Counter over the flattened list; for example, the second of three
                            // labels reads "[2/3]".
                            String totalcopy = "[" + (i + 1) + "/" + saleorderitems_printed.size() + "]";

                            // Padding that pushes the counter to the right edge. On a 26-character
                            // line, text measuring 4 and a counter measuring 5 get 26 − 5 − 4 = 17
                            // spaces; a negative result adds none.
                            int space=str_lenth-PrintStringUtils.getStringlength(totalcopy)-PrintStringUtils.getStringlength(copies);

                            StringBuffer stringBuffer=new StringBuffer();

                            for(int l=0;l<space;l++){
                                stringBuffer.append(" ");
                            }
                            copies=copies+stringBuffer.toString()+totalcopy;

                            Log.e("lzp","copies str"+copies+"::::"+space+":::"+PrintStringUtils.getStringlength(copies));

                            // Wrapping: the leading piece that fits str_lenth is printed, removed
                            // from the string, and y moves down 30; whatever is left prints on the
                            // next line. Each text field below uses the same pattern.
                            while (PrintStringUtils.getStringlength(copies) > str_lenth) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(copies, str_lenth)
                                );
                                copies=copies.replace(PrintStringUtils.subTextStringforlabelprint(copies, str_lenth),"");
                                start_y+=y_increace_step;
                            }
                            if (PrintStringUtils.getStringlength(copies) != 0) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        copies);
                                start_y+=y_increace_step;
                            }

                            break;

                        case "shop_name":
                            String shop_name="";
                            if (SettingsConstants.outlet_name == null) {
                                shop_name = "";
                            } else {
                                shop_name = SettingsConstants.outlet_name;
                            }
                            // Centres the shop name. On a 26-character line a name measuring 10
                            // gets (26 − 10) / 2 = 8 leading spaces; integer division drops any
                            // half space.
                            int space2= (str_lenth-PrintStringUtils.getStringlength(shop_name))/2;

                            StringBuffer stringBuffer2=new StringBuffer();

                            for(int l=0;l<space2;l++){
                                stringBuffer2.append(" ");
                            }

                            shop_name=stringBuffer2.toString()+shop_name;

                            Log.e("lzp","shop_name str"+shop_name+"::::"+space2+":::"+PrintStringUtils.getStringlength(shop_name));




                            while (PrintStringUtils.getStringlength(shop_name) > str_lenth) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(shop_name, str_lenth)
                                );
                                shop_name=shop_name.replace(PrintStringUtils.subTextStringforlabelprint(shop_name, str_lenth),"");
                                start_y+=y_increace_step;
                            }
                            if (PrintStringUtils.getStringlength(shop_name) != 0) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        shop_name);
                                start_y+=y_increace_step;
                            }
                            break;
                        case "product_name":
                            String item_product_name = "";
                            // Product name followed by the unit in parentheses when a unit is set;
                            // a name "Tea" with unit "cup" gives "Tea(cup)".
                            item_product_name += saleorderitems_printed.get(i).getProduct_name() == null ? "" : saleorderitems_printed.get(i).getProduct_name();

                            item_product_name += saleorderitems_printed.get(i).getUnit() == null ? "" :
                                    "(" + saleorderitems_printed.get(i).getUnit() + ")";
                            while (PrintStringUtils.getStringlength(item_product_name) > str_lenth) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(item_product_name, str_lenth)
                                );
                                item_product_name=item_product_name.replace(PrintStringUtils.subTextStringforlabelprint(item_product_name, str_lenth),"");
                                start_y+=y_increace_step;
                            }
                            if (PrintStringUtils.getStringlength(item_product_name) != 0) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        item_product_name);
                                start_y+=y_increace_step;
                            }
                            break;
                        case "remark":
                            String remark = "";
                            // An empty remark stays "", which skips both the wrap loop and the
                            // final text, so no line is used.
                            if (TextUtils.isEmpty(saleorderitems_printed.get(i).getRemark())) {
                                remark="";
                            }else{
                                remark=StringUtils.getString(R.string.remarkis) + saleorderitems_printed.get(i).getRemark();
                            }
                            while (PrintStringUtils.getStringlength(remark) > str_lenth) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(remark, str_lenth)
                                );
                                remark=remark.replace(PrintStringUtils.subTextStringforlabelprint(remark, str_lenth),"");
                                start_y+=y_increace_step;
                            }
                            if (PrintStringUtils.getStringlength(remark) != 0) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        remark);
                                start_y+=y_increace_step;
                            }
                            break;
                        case "tastes":
                            String tastemount = "";
                            // The item's own tastes come first, then each child's product name,
                            // joined by commas. With no own tastes and children A and B, the line
                            // reads "A,B".
                            tastemount = saleorderitems_printed.get(i).getTastes() == null ? "" : saleorderitems_printed.get(i).getTastes();
                            for (int m = 0; m < subsale.size(); m++) {
                                if (TextUtils.isEmpty(tastemount)) {
                                    tastemount = subsale.get(m).getProduct_name();
                                } else {
                                    tastemount += "," + subsale.get(m).getProduct_name();
                                }
                            }
                            while (PrintStringUtils.getStringlength(tastemount) > str_lenth) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(tastemount, str_lenth)
                                );
                                tastemount=tastemount.replace(PrintStringUtils.subTextStringforlabelprint(tastemount, str_lenth),"");
                                start_y+=y_increace_step;
                            }
                            if (PrintStringUtils.getStringlength(tastemount) != 0) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        tastemount);
                                start_y+=y_increace_step;
                            }

                            break;
                        case "desk_no":
                            // Without a desk number, the order's sequence prints instead, but only
                            // when the settings' seq_enabled is "1". With a desk number, the desk
                            // text prints.
                            if (TextUtils.isEmpty(saleorderbean.getDesk_no())) {
                                if (App.getInstance().getGetSettingModel().getData().getSeq_enabled().equals("1")) {
                                    String sequence = "";
                                    if(TextUtils.isEmpty(saleorderbean.getSequence())){
                                        sequence="";
                                    }else{
                                        sequence=StringUtils.getString(R.string.sequence) + saleorderbean.getSequence();
                                    }
                                    while (PrintStringUtils.getStringlength(sequence) > str_lenth) {
                                        tsc.addText(start_x, start_y,
                                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                                PrintStringUtils.subTextStringforlabelprint(sequence, str_lenth)
                                        );
                                        sequence=sequence.replace(PrintStringUtils.subTextStringforlabelprint(sequence, str_lenth),"");
                                        start_y+=y_increace_step;
                                    }
                                    if (PrintStringUtils.getStringlength(sequence) != 0) {
                                        tsc.addText(start_x, start_y,
                                                LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                                sequence);
                                        start_y+=y_increace_step;
                                    }
                                }
                            } else {
                                String desk_no = "";
                                if(TextUtils.isEmpty(saleorderbean.getDesk_no())){
                                   desk_no="";
                                }else{
                                    desk_no=StringUtils.getString(R.string.desk_no) + saleorderbean.getDesk_no();
                                }
                                while (PrintStringUtils.getStringlength(desk_no) > str_lenth) {
                                    tsc.addText(start_x, start_y,
                                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                            PrintStringUtils.subTextStringforlabelprint(desk_no, str_lenth)
                                    );
                                    desk_no=desk_no.replace(PrintStringUtils.subTextStringforlabelprint(desk_no, str_lenth),"");
                                    start_y+=y_increace_step;
                                }
                                if (PrintStringUtils.getStringlength(desk_no) != 0) {
                                    tsc.addText(start_x, start_y,
                                            LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                            LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                            desk_no);
                                    start_y+=y_increace_step;
                                }
                            }
                            break;
                        case "sale_price":
                            // The parent's sale price plus every child's, added with
                            // CalculationUtils.add, then rounded half up to two decimals. A 20.00
                            // item with a 3.00 child prints the currency text followed by 23.00.
                            double item_sale_price = Double.valueOf(saleorderitems_printed.get(i).getSale_price());

                            for (int m = 0; m < subsale.size(); m++) {
                                item_sale_price = CalculationUtils.add(item_sale_price, Double.valueOf(subsale.get(m).getSale_price()));
                            }
                            String item_sale_priceval = StringUtils.getString(R.string.currency) + NumberUtils.round2half_up(item_sale_price);
                            while (PrintStringUtils.getStringlength(item_sale_priceval) > str_lenth) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(item_sale_priceval, str_lenth)
                                );
                                item_sale_priceval=item_sale_priceval.replace(PrintStringUtils.subTextStringforlabelprint(item_sale_priceval, str_lenth),"");
                                start_y+=y_increace_step;
                            }
                            if (PrintStringUtils.getStringlength(item_sale_priceval) != 0) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        item_sale_priceval);
                                start_y+=y_increace_step;
                            }

                            break;

                        case "sale_date":
                            String sale_date="";
                            // Taken from the parent item; a null date prints nothing and uses no
                            // line.
                            if (parentItem.getSale_date() == null) {
                                sale_date="";
                            }else{
                                sale_date=parentItem.getSale_date();
                            }
                            while (PrintStringUtils.getStringlength(sale_date) > str_lenth) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        PrintStringUtils.subTextStringforlabelprint(sale_date, str_lenth)
                                );
                                sale_date=sale_date.replace(PrintStringUtils.subTextStringforlabelprint(sale_date, str_lenth),"");
                                start_y+=y_increace_step;
                            }
                            if (PrintStringUtils.getStringlength(sale_date) != 0) {
                                tsc.addText(start_x, start_y,
                                        LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,
                                        sale_date);
                                start_y+=y_increace_step;
                            }
                    }
                }
            }
            // Each label is printed once, then a beep and the cash-drawer pulse command are
            // appended to it.
            tsc.addPrint(1, 1);
            tsc.addSound(2, 100);
            tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
            Vector<Byte> datas = tsc.getCommand();
            // Checked for every label: if the connection disappears partway through an order, the
            // return drops the labels not yet sent.
            if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()+"3") == null) {
                return;
            }
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()+"3").sendDataImmediately( datas);
        }
    }

    /**
     * Prints the sample receipt once per test request. ifprinttest is cleared first, so a second
     * connected event does not print it again.
     */
    private void printtestif() {
        if (ifprinttest) {
            ifprinttest = false;
            SALEORDERS saleorders = GsonUtils.fromJsonString("{\"changex\":\"0.00\",\"save\":\"0.00\",\"company_id\":100,\"desk_no\":\"A1\",\"id\":44,\"order_type\":0,\"outlet_id\":100,\"pay\":\"23.00\",\"payment\":\"BALANCE\",\"price_type\":0,\"remark\":\"\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_no\":\"154626072219211628\",\"sale_type\":-1,\"saleorderitems\":[{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"尚品香米10KG 20斤\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"23.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"23.00\",\"subtotal_price\":\"23.00\",\"supplier_id\":2652,\"supplier_name\":\"测试供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1}],\"sequence\":\"0001\",\"settle_status\":0,\"settle_time\":\"\",\"status\":1,\"total_amount\":\"23.00\",\"total_commission\":\"10.0\",\"total_points\":\"23.00\",\"total_qty\":\"2\",\"total_real_amount\":\"23.00\",\"total_refund_amount\":\"0.00\",\"total_refund_qty\":\"0\",\"username\":\"demo\",\"user_id\":100,\"upload_flag\":1}", SALEORDERS.class);
            SALEORDERITEMS saleorderitems = GsonUtils.fromJsonString("{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"11.50\",\"product_id\":1821802,\"product_name\":\"香芋鲜奶\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"20.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"20.00\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"测试供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"tastes\":\"加冰,加奶\",\"parent_seq\":0}", SALEORDERITEMS.class);
            CUSTOMERS customers = GsonUtils.fromJsonString("{\"balance\":\"150261.75\",\"birthday\":\"\",\"birthday_type\":0,\"company_id\":100,\"customer_code\":\"testuser mail.example\",\"customer_id\":1178159,\"customer_name\":\"testuser mail.example\",\"customer_pinyin\":\"testuser@mail.example\",\"del_flag\":0,\"discount_rate\":\"1.0\",\"enabled\":1,\"memo\":\"\",\"on_account_enabled\":0,\"outlet_id\":100,\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"password_enabled\":1,\"phone_number\":\"10000000000\",\"point\":\"86.37\",\"shared\":1,\"tc_balance\":\"47005.65\",\"time_enabled\":0,\"update_date\":\"2018-12-31T20:16:46\"}", CUSTOMERS.class);
            List<SALEORDERITEMS> list = new ArrayList<>();
            list.add(saleorderitems);
            if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")){
                list.add(GsonUtils.fromJsonString("{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"加珍珠\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"3.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"33.33\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"测试供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"parent_seq\":1}",SALEORDERITEMS.class));
            } else {
                saleorders.setTotal_amount("20.00");
                saleorders.setTotal_qty("1");
                saleorders.setTotal_points("20.00");
                saleorders.setPay("20.00");
                list.get(0).setPrice("20.00");
            }
            // The sample goes through the timecard consumption receipt builder with the
            // timeCardProductsBean field. It writes straight to the rcp printer key, so that
            // printer must already be in the map.
            printTicketAuto_CustomerTimecardConsumption(saleorders, list, customers,timeCardProductsBean);
        }
    }
    /**
     * Checks USB permission on an io-scheduler thread. With permission it connects directly;
     * without it, it asks the user and leaves the connection to the receiver's permission branch.
     */
    public void usbConnfirststep(final UsbDevice usbDevice, final String keynumber, final String type) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Prepares a looper so the toast below can be shown from this background thread.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // Returns before Looper.loop, so a missing device frees the io thread at once.
                if (usbDevice == null) {
                    ToastUtils.showToastShort(R.string.pleaseselectusbprinterfirst);
                    return;
                }
                // Saved before asking permission, because the receiver's permission branch reads
                // keynumber and its connected-state branch reads type.
                PrintFoodLabelUtils.this.type = type;
                PrintFoodLabelUtils.this.keynumber = keynumber;
                if (usbManager.hasPermission(usbDevice)) {//有权限直接执行
                    usbConn(usbDevice, keynumber);
                } else {//没有权限申请权限
                    // Posts the key number on the event bus before the permission dialog appears.
                    BusProvider.getBus().post(new RefreshMainActivityKeyNumEvent(keynumber));
                    String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
                    Intent intent = new Intent(ACTION_USB_PERMISSION);
                    // Request code 0 and flags 0. The intent's action must match the receiver's
                    // first case exactly, or the user's answer is never handled.
                    mPermissionIntent = PendingIntent.getBroadcast(MainActivity.getInstance(),
                            0, intent, 0);
                    usbManager.requestPermission(usbDevice, mPermissionIntent);//该代码执行后，系统弹出一个对话框，
                    //让用户选择是否有权限访问该设备
                }
                // loop() blocks this io thread until its looper quits, so the onNext after it runs
                // only then.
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
        if (!keynumber.equals("3")){
            return;
        }
        // Same exhaustion handling as handler message 9: the after-settle chain may start, then a
        // connect-failed toast appears and the method returns.
        if (retrytimes == 0) {
            if (ifsettle){
                if (keynumber.equals("1") && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked()
                        && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")){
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
        // One attempt is counted here, before the key is built and the connection checked.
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
        // If the printer under this key is already connected, the sample for the key number prints
        // and no new connection is opened.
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
            if (MainActivity.getInstance().getDeviceConnFactoryManagerMap() != null) {
                // reuse an already opened connection to a device of the same vendor
                for (Map.Entry entry : MainActivity.getInstance().getDeviceConnFactoryManagerMap().entrySet()) {
                    // Matches on vendor id only, so a device from the same vendor as an already
                    // open USB printer takes over that connection instead of opening its own.
                    if ((((DeviceConnFactoryManager) entry.getValue()).usbDevice() != null
                            && ((DeviceConnFactoryManager) entry.getValue()).usbDevice().getVendorId() == usbDevice.getVendorId())) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, (DeviceConnFactoryManager) entry.getValue());
                        // After reuse, the test page prints when ifprinttest is set; otherwise the
                        // stored job is replayed at once.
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
                                if (printtype == printtype_printproductslabels){
                                    printProductsLabels(selectedListproducts,templatesBean,printnums);
                                } else if (printtype == printtype_printfoodlabel){
                                    printFoodLabel(saleorder_origin,saleorderitems_origin);
                                }
                            }
                        }
                        return;
                    }
                }
            }
            // USB managers get id key number plus 10; for example "3" becomes 13, an id the
            // receiver does not filter.
            new DeviceConnFactoryManager.Build()
                    .setId(Integer.valueOf(keynumber)+10)
                    .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.USB)
                    .setUsbDevice(usbDevice)
                    .setContext(MainActivity.getInstance())
                    .build();
            // Opened on the calling thread, either the io thread from usbConnfirststep or the
            // receiver's thread, and stored under key only after openPort returns.
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber)+10].openPort();
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber)+10]);
        }
    }

    /**
     * 用于判断连接设备的信息
     * @return 返回已经连接的设备的信息
     */
    private String getConnDeviceInfo() {
        String str = "";
        // Reads the shared key, so it describes the printer the latest attempt targeted. It
        // returns "" when that entry is missing or disconnected.
        DeviceConnFactoryManager deviceConnFactoryManager = MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key);
        if (deviceConnFactoryManager != null && deviceConnFactoryManager.getConnState()) {
            // The connection method is compared by its toString name.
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

    // Handles printing of food labels, kitchen tickets and related receipts over USB, Wi-Fi and Bluetooth.

    public void connbt(final String macAddress, final String keynumber, final String type) {
        //放到子线程中判断连接
        Observable.create(new ObservableOnSubscribe<Object>() {
            // Runs on an io thread and prepares a looper there, so the blocking Bluetooth openPort
            // and the toasts below stay off the main thread.
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                //在子线程里需要调用Looper.prepare() + Looper.loop()
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                // With no attempts left, the after-settle chain may start, then a connect-failed
                // toast shows and the thread returns without Looper.loop.
                if (retrytimes == 0) {
                    if (ifsettle) {
//                    打印结账小票自动打印厨打提示
                        if (keynumber.equals("1") && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked() && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE
                                && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                            MainActivity.getInstance().setRetrytimes(5, true); //可以重试5次
                            MainActivity.getInstance().printKitchenTicket(saleorder_origin, saleorderitems_origin);
                        }
//                    打印结账小票自动打印标签提示
                        else if (((keynumber.equals("1") || keynumber.equals("2")) && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked() && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() == View.VISIBLE
                                && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003"))) {
                            if (keynumber.equals("1")) {
                                MainActivity.getInstance().setRetrytimes(5, true);//设置可以重试5次
                                MainActivity.getInstance().printFoodLabel(saleorder_origin, saleorderitems_origin);
                            } else if (keynumber.equals("2")) {

                                MainActivity.getInstance().setRetrytimes(5, true);//设置可以重试5次
                                MainActivity.getInstance().printFoodLabel(saleorderbean, saleorderitems);
                            }

                        }
                    }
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

                    return;
                } else {
                    // Decremented before the MAC check, so an empty address still uses up an
                    // attempt.
                    retrytimes--;
                }


                // Shown from this background thread, which is why a looper was prepared above.
                if (TextUtils.isEmpty(macAddress)) {
                    ToastUtils.showToastShort(R.string.pleaseselectbtprinterfirst);
                    return;
                }


                //根据选择的设备生成key
                if (keynumber.equals("1")) {
                    key = App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + keynumber;
                } else if (keynumber.equals("2")) {
                    key = App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + keynumber;

                } else if (keynumber.equals("3")) {
                    key = App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + keynumber;
                } else if (keynumber.equals("4")) {
                    key = App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + keynumber;
                }
                // keynumber and type are saved only after the retry and MAC checks pass, so those
                // early returns leave the previous attempt's values in place.
                PrintFoodLabelUtils.this.keynumber = keynumber;
                PrintFoodLabelUtils.this.type = type;

                //判断此对象是否已经连接
                if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key) != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(key).getConnState()) {
                    // If the printer under this key is already connected, the sample for that key
                    // number prints and no new connection is opened.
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
                        for (Map.Entry entry : MainActivity.getInstance().getDeviceConnFactoryManagerMap().entrySet()) {
                            // Reuses a connection already open to the same MAC under another key;
                            // the stored job or test page is then printed at once.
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

                    // Bluetooth managers get id key number plus 30 (for example "3" becomes 33).
                    // The map entry is written only after openPort returns on this thread.
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().put(key, DeviceConnFactoryManager.getDeviceConnFactoryManagers()[Integer.valueOf(keynumber) + 30]);

                }
                // Blocks this io thread in its looper until it quits; the emitter's onNext runs
                // only afterwards.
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
        // All seven arguments are saved first, so a replay of code 1 can call this method again
        // with the same data.
        this.saleorder_origin = saleorder_origin;
        this.saleorderitems_origin = saleorderitems_origin;
        this.customer = customer;
        this.editTexts = editTexts;
        this.paymentAdapter = paymentAdapter;
        this.save = save;
        this.ifreprint = ifreprint;
        // Prints at once only when the rcp printer's key has an entry that reports connected;
        // otherwise the reconnect path below runs.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            //放到线程里面，添加打印标记
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Only ESC mode prints. A printer in another mode gets message 8 and the
                    // receipt is skipped.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAuto(saleorder_origin, saleorderitems_origin, customer, editTexts, paymentAdapter, save, ifreprint);
                    } else {
                        //打印机指令模式不符
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            // Literal 1 equals printtype_printticket; the replay chains test for this value.
            printtype = 1;
            // This local shadows the type field; the field is set only by the connection paths.
            String type = App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer();
            switch (type) {
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
                    break;//usb连接
                case "wifi":
                    String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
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
                    // Both IP and port must be non-empty before handler message 9 is sent with key
                    // "1" and mode "esc".
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {

                        //交给handler建立wifi连接
                        Message message = Message.obtain();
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

                    connbt(address, "1", "esc");
                    break;//蓝牙连接


            }
        }
    }


    /**
     * Refund receipt on the rcp printer, with the same routing as printTicket but with code 7 and
     * the refund adapter.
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
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutorefund(saleorder, saleorderitems, customer, editTexts, paymentAdapter, save, ifreprint);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            // Code 7 makes the replay call this method again with the saved refund fields.
            printtype = printtype_printticketrefund;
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
     * Timecard consumption receipt on the rcp printer, code 5, routed like printTicket.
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
     * Builds the receipt once and sends the same bytes print_copy times. With 0 copies nothing is
     * sent, but the after-settle checks still run.
     */
    void printTicketAuto(SALEORDERS saleorder, List<SALEORDERITEMS> saleorderitems, CUSTOMERS customer, EditText[] editTexts,
                         PaymentAdapter paymentAdapter, String save, boolean ifreprint) {
        Vector<Byte> data = EscCommandsUtils.getInstance().getEsc(saleorder, saleorderitems,
                customer, editTexts, paymentAdapter, save, ifreprint).getCommand();
        // The printer is looked up again for every copy; the caller already checked it was
        // connected.
        for (int r = 0; r < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy() ; r++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(data);
        }
        // Chain after a settled receipt: the kitchen ticket first when its switch applies,
        // otherwise the food label. Both use the same order and items.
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

    /**
     * Refund counterpart of printTicketAuto, with the same copy loop and after-settle chain.
     */
    void printTicketAutorefund(SALEORDERS saleorder, List<SALEORDERITEMS> saleorderitems, CUSTOMERS customer, EditText[] editTexts,
                               RefundPaymentAdapter paymentAdapter, String save, boolean ifreprint) {
        Vector<Byte> data = EscCommandsUtils.getInstance().getEsc_refund(saleorder, saleorderitems, customer, editTexts, paymentAdapter, save, ifreprint).getCommand();
        for (int r = 0; r < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); r++){
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(data);
        }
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


    /**
     * Returns the stored adapter; nothing in this class assigns it.
     */
    public BluetoothAdapter getmBluetoothAdapter() {
        return this.mBluetoothAdapter;
    }

    /**
     * Used by every Wi-Fi branch to post message 9 to the handler created in the constructor.
     */
    public Handler getmHandler() {
        return this.mHandler;
    }

    /**
     * Sends the timecard consumption receipt print_copy times; unlike printTicketAuto it starts no
     * after-settle chain.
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
     * Customer recharge receipt on the rcp printer, code 2, routed like printTicket.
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
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutoCustomerRecharge(customer,rechargeFragment,payment);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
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
     * Builds the recharge receipt from the fragment and payment text and sends it print_copy
     * times.
     */
    private void printTicketAutoCustomerRecharge(CUSTOMERS customer,RechargeFragment rechargeFragment,String payment) {
        Vector<Byte> data = EscCommandsUtils.getInstance().getEsc_customerrecharge(customer,rechargeFragment,payment).getCommand();
        for (int r = 0; r < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy() ; r++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").sendDataImmediately(data);
        }
    }

    /*
 * Printing entry points that route a ticket or label job to the configured connection
 * (USB, Wi-Fi or Bluetooth) and then either print directly or hand the work to the
 * printer handler.
 */

    public void printTicketCustomerPointExchange(final CUSTOMERS customer, final ExchangeFragment exchangeFragment) {
        // Points exchange receipt on the rcp printer, code 3, routed like printTicket.
        this.customer = customer;
        this.exchangeFragment = exchangeFragment;
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().
                getDefault_printer() + "1") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get
                (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    //ESC
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().
                            getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutoCustomerPointExchange(customer, exchangeFragment);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            printtype = 3;
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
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
                    System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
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
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the points exchange receipt print_copy times to the rcp printer key.
     */
    void printTicketAutoCustomerPointExchange(CUSTOMERS customers, ExchangeFragment exchangeFragment) {
        Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_customerpointexchange(customers, exchangeFragment).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().
                    getPrinter().getDefault_printer() + "1").sendDataImmediately(datas);
        }
    }

    /**
     * Timecard recharge receipt on the rcp printer, code 4, routed like printTicket.
     */
    public void printTicketCustomerRechargeTimecard(final CUSTOMERS customer, final List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, final String payment) {
        this.customer = customer;
        this.selectedList = selectedList;
        this.payment = payment;

        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().
                getDefault_printer() + "1") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get
                (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    //ESC
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().
                            getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printTicketAutoCustomerRechargeTimecard(customer, selectedList, payment);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            printtype = printtype_customerrechargetimecard;
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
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
                    System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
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
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the timecard recharge receipt for the selected timecard products print_copy times.
     */
    void printTicketAutoCustomerRechargeTimecard(CUSTOMERS customers, List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList, String payment) {
        Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_customerrechargetimecard(customers, selectedList, payment).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().
                    getPrinter().getDefault_printer() + "1").sendDataImmediately(datas);
        }
    }

    /**
     * Shift record receipt, code 6; only the reprint flag is stored, because the builder takes no
     * other input.
     */
    public void printShiftRecords(final boolean ifreprint) {
        this.ifreprint = ifreprint;
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().
                getDefault_printer() + "1") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get
                (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    //ESC
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().
                            getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printAutoShiftRecords(ifreprint);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            printtype = 6;
            switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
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
                    System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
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
                    connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the shift record receipt once and sends it print_copy times.
     */
    void printAutoShiftRecords(boolean ifreprint) {
        Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_shiftrecords(ifreprint).getCommand();
        for (int i = 0; i < App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy(); i++) {
            MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().
                    getPrinter().getDefault_printer() + "1").sendDataImmediately(datas);
        }
    }

    /**
     * Makes the next connected event or reused connection print a sample instead of the stored
     * job. Handler message 9 resets the flag from its bundle, so use this for USB or Bluetooth
     * tests.
     */
    public void setIfprinttest(boolean ifprinttest) {
        this.ifprinttest = ifprinttest;
    }

    /**
     * Parses one built-in sample product and prints a single label with the default template.
     */
    void printLabeltest() {
        String productinfo = "[{\"active\":\"ON\",\"art_no\":\"b9dcd6b1-a566-428b-a4b6-472fb8934327\",\"barcode\":\"6925911521960\",\"brand_id\":0,\"brand_name\":\"NIKE\",\"category_id\":28249,\"category_name\":\"洗涤用品\",\"commission_amount\":\"3.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_prop1\":\"涤纶\",\"cust_prop2\":\"\",\"cust_prop3\":\"\",\"cust_prop4\":\"\",\"cust_prop5\":\"\",\"cust_props\":\"45号\",\"del_flag\":0,\"discount_enabled\":1,\"gift_enabled\":0,\"have_cust_prop\":0,\"item_no\":\"10001\",\"makings\":\"皮革\",\"origin\":\"中国\",\"outlet_id\":100,\"pinyin_code\":\"MMYXSJBJZXYFZF2.16J\",\"point_enabled\":1,\"point_exchange_enabled\":0,\"point_rate\":1,\"price\":\"13.0\",\"product_id\":1821803,\"product_name\":\"妈妈壹选升级版金装洗衣粉皂粉2.16斤\",\"production_date\":\"\",\"scale_flag\":0,\"shared\":0,\"size\":\"加大款\",\"sku\":\"6925911521960\",\"stocks\":[{\"company_id\":100,\"outlet_id\":100,\"product_id\":1821803,\"qty\":\"8.0\",\"stock_id\":2,\"trans_date\":\"2018-12-19T16:19:04\"}],\"supplier_id\":0,\"supplier_name\":\"\",\"supply_price\":\"12.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"wholesale_price\":\"13.0\",\"unit\":\"双\",\"save_days\":\"365\",\"production_date\":\"2019-01-02\"}]";
        List<PRODUCTS> products = (List<PRODUCTS>) GsonUtils.fromJsonString(productinfo, new TypeToken<List<PRODUCTS>>(){}.getType());
        List<Integer> printnumstest = new ArrayList<>();
        printnumstest.add(Integer.valueOf(1));
        printAutoProductsLabels(products,null, printnumstest);
    }

    /**
     * Product labels on the lbl printer ("4"), code 12; the products, template and copy counts are
     * saved for replay.
     */
    public void printProductsLabels(final List<PRODUCTS> selectedList, final PRINTER_LBLBean.TemplatesBean templatesBean, final List<Integer> printnums) {
        this.selectedListproducts = selectedList;
        this.templatesBean    = templatesBean;
        this.printnums = printnums;
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().
                getDefault_printer() + "4") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get
                (App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4").getConnState()) {
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    //TSC
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().
                            getPrinter().getDefault_printer() + "4").getCurrentPrinterCommand() == PrinterCommand.TSC) {
                        // This path requires TSC mode, the opposite of the receipt paths; any
                        // other mode gets message 8.
                        printAutoProductsLabels(selectedList, templatesBean, printnums);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        } else {
            printtype = printtype_printproductslabels;
            switch (App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()) {
                case "usb":
                    usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_lblBean().getPrinter()), "4", "tsc");
                    break;
                case "wifi":
                    String strIp = App.getInstance().getPrinter_lblBean().getPrinter().getIp();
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
                    String strPort = App.getInstance().getPrinter_lblBean().getPrinter().getPort();
                    System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        Message message = Message.obtain();
                        message.what = 9;
                        Bundle bundle = new Bundle();
                        bundle.putString("Ip", strIp);
                        bundle.putString("Port", strPort);
                        bundle.putString("keynumber", "4");
                        bundle.putString("type", "tsc");
                        message.setData(bundle);
                        getmHandler().sendMessage(message);
                    }
                    break;
                case "bt":
                    connbt(App.getInstance().getPrinter_lblBean().getPrinter().getMac(), "4", "tsc");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 自动打印商品标签 Auto print products labels
     */
    void printAutoProductsLabels(List<PRODUCTS> products, PRINTER_LBLBean.TemplatesBean templatesBean, List<Integer> indexes){
        // Uses the caller's template when one is given; otherwise it searches the lbl printer
        // settings for a default.
        PRINTER_LBLBean.TemplatesBean tempBean = null;
        if(templatesBean==null){
            for (int i=0;i<App.getInstance().getPrinter_lblBean().getTemplates().size();i++){
                // The loop has no break, so among several templates with defaultX 1 the last one
                // wins. If none matches and none was passed, tempBean stays null.
                if(App.getInstance().getPrinter_lblBean().getTemplates().get(i).getDefaultX()==1){
                    tempBean = App.getInstance().getPrinter_lblBean().getTemplates().get(i);
                }
            }
        }else {
            tempBean = templatesBean;
        }
        //如果没有货币符号，设置货币符号为空
        String mmoey = "";
        // A template without a currency gets an empty prefix before the price fields.
        if(tempBean.getCurrency()==null){
            mmoey = "";
        }else {
            mmoey = tempBean.getCurrency();
        }
        // One label per product, each sent indexes.get(i) times.
        for (int i=0;i<products.size();i++){
            PRODUCTS bean = products.get(i);
            int lable_x = 0;
            LabelCommand tsc = new LabelCommand();
            tsc.addSize(Integer.valueOf(tempBean.getLabel_width()), Integer.valueOf(tempBean.getLabel_height()));
            tsc.addGap(2);
            tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);
            tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.ON);
            tsc.addReference(8, 8);
            tsc.addTear(EscCommand.ENABLE.ON);
            tsc.addCls();
            // Same width-to-characters table as the food label; for example, width "50" allows 32
            // characters per line.
            if(tempBean.getLabel_width().equals("30")){
                lable_x = 19;
            }else if(tempBean.getLabel_width().equals("40")){
                lable_x = 26;
            }else if(tempBean.getLabel_width().equals("50")){
                lable_x = 32;
            }else if(tempBean.getLabel_width().equals("60")){
                lable_x = 39;
            }else if(tempBean.getLabel_width().equals("70")){
                lable_x = 45;
            }else if(tempBean.getLabel_width().equals("80")){
                lable_x = 52;
            }else if(tempBean.getLabel_width().equals("90")){
                lable_x = 58;
            }else if(tempBean.getLabel_width().equals("100")){
                lable_x = 65;
            }
            // Template offsets and top margin are multiplied by 8 into label coordinates. For
            // example, h_offset 2 gives x 16, and top margin 1 with v_offset 2 gives y (1 + 2) × 8
            // = 24.
            int loal_x = tempBean.getH_offset()*8;
            int loal_y = tempBean.getLabel_margin_top()*8+tempBean.getV_offset()*8;
            // Each template line names a field, with an optional title and alignment; lines print
            // top to bottom in template order.
            for (int j=0;j<tempBean.getLines().size();j++){
                //获取对象
                PRINTER_LBLBean.TemplatesBean.LinesBean linesBean = tempBean.getLines().get(j);
                //判断field字段的数据，来决定打印哪些数据
                switch (linesBean.getField()){
                    // Title and colon when a title is set, then the currency and the VIP price
                    // rounded half up to two decimals. A null price prints only the prefix.
                    case"vip_price":
                        String vip_price_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+mmoey+(bean.getVip_price()==null?"":NumberUtils.round2half_up(bean.getVip_price()));
                        // Same wrap as the food label: print the piece that fits, drop it from the
                        // string, move down 30, then print the remainder.
                        while (PrintStringUtils.getStringlength(vip_price_str)>lable_x){
                            String vip_price_final_str = PrintStringUtils.subTextStringforlabelprint(vip_price_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,vip_price_final_str);
                            vip_price_str = vip_price_str.replace(vip_price_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(vip_price_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,vip_price_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    // Wholesale price line, built and wrapped like the VIP price line.
                    case"wholesale_price":
                        String wholesale_price_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+mmoey+(bean.getWholesale_price()==null?"":NumberUtils.round2half_up(bean.getWholesale_price()));
                        while (PrintStringUtils.getStringlength(wholesale_price_str)>lable_x){
                            String wholesale_price_final_str = PrintStringUtils.subTextStringforlabelprint(wholesale_price_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,wholesale_price_final_str);
                            wholesale_price_str = wholesale_price_str.replace(wholesale_price_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(wholesale_price_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,wholesale_price_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    // Item number line; it has no currency and a null number prints only the
                    // title.
                    case"item_no":
                        String item_no_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getItem_no()==null?"":bean.getItem_no());
                        while (PrintStringUtils.getStringlength(item_no_str)>lable_x){
                            String item_no_final_str = PrintStringUtils.subTextStringforlabelprint(item_no_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,item_no_final_str);
                            item_no_str = item_no_str.replace(item_no_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(item_no_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,item_no_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    // color_size, size and color all print cust_props; only their template titles
                    // tell them apart.
                    case"color_size":
                        String color_size_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getCust_props()==null?"":bean.getCust_props());
                        while (PrintStringUtils.getStringlength(color_size_str)>lable_x){
                            String color_size_final_str = PrintStringUtils.subTextStringforlabelprint(color_size_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,color_size_final_str);
                            color_size_str = color_size_str.replace(color_size_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(color_size_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,color_size_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"cust_prop1":
                        String cust_prop1_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getCust_prop1()==null?"":bean.getCust_prop1());
                        while (PrintStringUtils.getStringlength(cust_prop1_str)>lable_x){
                            String cust_prop1_final_str = PrintStringUtils.subTextStringforlabelprint(cust_prop1_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,cust_prop1_final_str);
                            cust_prop1_str = cust_prop1_str.replace(cust_prop1_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(cust_prop1_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,cust_prop1_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"brand":
                        String brand_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getBrand_name()==null?"":bean.getBrand_name());
                        while (PrintStringUtils.getStringlength(brand_str)>lable_x){
                            String brand_final_str = PrintStringUtils.subTextStringforlabelprint(brand_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,brand_final_str);
                            brand_str = brand_str.replace(brand_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(brand_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,brand_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"origin":
                        String origin_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getOrigin()==null?"":bean.getOrigin());
                        while (PrintStringUtils.getStringlength(origin_str)>lable_x){
                            String origin_final_str = PrintStringUtils.subTextStringforlabelprint(origin_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,origin_final_str);
                            origin_str = origin_str.replace(origin_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(origin_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,origin_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"production_date":
                        String production_date_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getProduction_date()==null?"":bean.getProduction_date());
                        while (PrintStringUtils.getStringlength(production_date_str)>lable_x){
                            String production_date_final_str = PrintStringUtils.subTextStringforlabelprint(production_date_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,production_date_final_str);
                            production_date_str = production_date_str.replace(production_date_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(production_date_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,production_date_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"unit":
                        String unit_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getUnit()==null?"":bean.getUnit());
                        while (PrintStringUtils.getStringlength(unit_str)>lable_x){
                            String unit_final_str = PrintStringUtils.subTextStringforlabelprint(unit_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,unit_final_str);
                            unit_str = unit_str.replace(unit_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(unit_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,unit_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"product_name":
                        String name = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getProduct_name()==null?"":bean.getProduct_name());
                        while (PrintStringUtils.getStringlength(name)>lable_x){
                            String tmp_name_str = PrintStringUtils.subTextStringforlabelprint(name,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,tmp_name_str);
                            name = name.replace(tmp_name_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(name)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,name);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"save_days":
                            String save_days_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+ (bean.getSave_days()==null?"":bean.getSave_days());
                            while (PrintStringUtils.getStringlength(save_days_str)>lable_x){
                                String save_days_final_str = PrintStringUtils.subTextStringforlabelprint(save_days_str,lable_x);
                                tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,save_days_final_str);
                                save_days_str = save_days_str.replace(save_days_final_str,"");
                                loal_y+=30;
                            }
                            if(PrintStringUtils.getStringlength(save_days_str)!=0){
                                tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,save_days_str);
                                loal_y = loal_y+30;
                            }
                        break;
                    // Separator: a bar at the current position whose width is the label width
                    // number and whose height is 1, followed by a 10-unit step down.
                    case"seperator":
                        tsc.addBar(loal_x,loal_y,Integer.valueOf(tempBean.getLabel_width()),1);
                        loal_y+=10;
                        break;
                    case"makings":
                            String makings_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+ (bean.getMakings()==null?"":bean.getMakings());
                            while (PrintStringUtils.getStringlength(makings_str)>lable_x){
                                String makings_final_str = PrintStringUtils.subTextStringforlabelprint(makings_str,lable_x);
                                tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,makings_final_str);
                                makings_str = makings_str.replace(makings_final_str,"");
                                loal_y+=30;
                            }
                            if(PrintStringUtils.getStringlength(makings_str)!=0){
                                tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,makings_str);
                                loal_y = loal_y+30;
                            }
                        break;
                    // The standard line prints the product's size field.
                    case"standard":
                        String standard_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getSize()==null?"":bean.getSize());
                        while (PrintStringUtils.getStringlength(standard_str)>lable_x){
                            String standard_final_str = PrintStringUtils.subTextStringforlabelprint(standard_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,standard_final_str);
                            standard_str = standard_str.replace(standard_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(standard_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,standard_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"size":
                        String size_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+(bean.getCust_props()==null?"":bean.getCust_props());
                        while (PrintStringUtils.getStringlength(size_str)>lable_x){
                            String size_final_str = PrintStringUtils.subTextStringforlabelprint(size_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,size_final_str);
                            size_str = size_str.replace(size_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(size_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,size_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    case"color":
                        String color_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+ (bean.getCust_props()==null?"":bean.getCust_props());
                        while (PrintStringUtils.getStringlength(color_str)>lable_x){
                            String color_final_str = PrintStringUtils.subTextStringforlabelprint(color_str,lable_x);
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,color_final_str);
                            color_str = color_str.replace(color_final_str,"");
                            loal_y+=30;
                        }
                        if(PrintStringUtils.getStringlength(color_str)!=0){
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,color_str);
                            loal_y = loal_y+30;
                        }
                        break;
                    // Price line with the currency prefix and the price rounded half up to two
                    // decimals.
                    case"price":
                            String price_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+ mmoey+(bean.getPrice()==null?"":NumberUtils.round2half_up(bean.getPrice()));
                            while (PrintStringUtils.getStringlength(price_str)>lable_x){
                                String price_final_str = PrintStringUtils.subTextStringforlabelprint(price_str,lable_x);
                                tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,price_final_str);
                                price_str = price_str.replace(price_final_str,"");
                                loal_y+=30;
                            }
                            if(PrintStringUtils.getStringlength(price_str)!=0){
                                tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,price_str);
                                loal_y = loal_y+30;
                            }
                        break;
                    // Fixed text comes from the template itself; it is never wrapped and always
                    // uses one line.
                    case"fixed_text":
                            String text_str = (TextUtils.isEmpty(linesBean.getTitle())?"":linesBean.getTitle()+":")+ (linesBean.getText()==null?"":linesBean.getText());
                            if(linesBean.getAlign()!=null&&!linesBean.getAlign().equals("left")){
                                if(linesBean.getAlign().equals("center")){
                                    // Alignment is applied only when the text measures under 26;
                                    // longer text prints from the left edge.
                                    if(PrintStringUtils.getStringlength(text_str)<26){
                                        for (int k=0;k<(lable_x-PrintStringUtils.getStringlength(text_str))/2;k++){
                                            text_str = " "+text_str;
                                        }
                                    }
                                }else if(linesBean.getAlign().equals("right")&&PrintStringUtils.getStringlength(text_str)<26){
                                    for (int k=0;k<lable_x-PrintStringUtils.getStringlength(text_str);k++){
                                        text_str = " "+text_str;
                                    }
                                }
                            }
                            tsc.addText(loal_x, loal_y, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1,text_str);
                            loal_y = loal_y+30;
                        break;
                    // saecode prints nothing. barcode prints nothing by itself, but it turns on
                    // readable digits for a barcode-img line placed just before it.
                    case"saecode":
                        break;
                    case"barcode":
                        break;
                    case"barcode-img":
                        LabelCommand.BARCODETYPE barcode_type = null;
                        // A template type other than code128, ean13 or code39 leaves the barcode
                        // type null.
                        if(tempBean.getType().equals("code128")){
                            barcode_type = LabelCommand.BARCODETYPE.CODE128;
                        }else if(tempBean.getType().equals("ean13")){
                            barcode_type = LabelCommand.BARCODETYPE.EAN13;
                        }else if(tempBean.getType().equals("code39")){
                            barcode_type = LabelCommand.BARCODETYPE.CODE39;
                        }
                        // Barcode height is label_height × bar_height ÷ 100, then × 8: height "40"
                        // with bar_height 50 gives 40 × 50 / 100 = 20, then 160. When a barcode
                        // line follows, the digits print and y advances a further 30.
                        if(tempBean.getLines().size()>j+1&&tempBean.getLines().get(j+1).getField().equals("barcode")){
                            tsc.add1DBarcode(loal_x,loal_y,barcode_type,(Integer.valueOf(tempBean.getLabel_height())*tempBean.getBar_height()/100)*8, LabelCommand.READABEL.EANBEL, LabelCommand.ROTATION.ROTATION_0,bean.getBarcode()==null?"":bean.getBarcode());
                            loal_y = loal_y+(Integer.valueOf(tempBean.getLabel_height())*tempBean.getBar_height()/100)*8+30;
                        }else {
                            tsc.add1DBarcode(loal_x,loal_y,barcode_type,(Integer.valueOf(tempBean.getLabel_height())*tempBean.getBar_height()/100)*8, LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0,bean.getBarcode()==null?"":bean.getBarcode());
                            loal_y = loal_y+(Integer.valueOf(tempBean.getLabel_height())*tempBean.getBar_height()/100)*8;
                        }
                        break;
                }
            }
            tsc.addPrint(1, 1);
            tsc.addSound(2,100);
            tsc.addCashdrwer(LabelCommand.FOOT.F5, 255, 255);
            Vector<Byte> datas = tsc.getCommand();
            // Sends the label the number of times given for this product. If the printer entry is
            // missing, the return abandons the remaining products too.
            for (int k=0;k<indexes.get(i);k++){
                if(MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()+"4") == null){
                        return;
                }
                MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()+"4").sendDataImmediately(datas);
            }

        }
    }
	/**
	 * Timecard refund receipt on the rcp printer, code 8; the refund amount and payment text are
	 * saved for replay.
	 */
	public void printticketCustomerRefundTimecard(CUSTOMERS customer, String refundamount, String payment) {
		this.customer = customer;
		this.refundamount=refundamount;
		this.payment=payment;

		if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
				&& MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
			threadPool = ThreadPool.getInstantiation();
			threadPool.addTask(new Runnable() {
				@Override
				public void run() {
					if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
						printAutoCustomerRefundTimecard(customer, refundamount,payment);
					} else {
						mHandler.obtainMessage(8).sendToTarget();
					}
				}
			});
		} else {
			printtype = printtype_customerrefundtimecard;
			switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
				case "usb":
					usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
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
					System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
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
					connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");// connect bluetooth
					break;
			}
		}
	}

	/**
	 * Sends the timecard refund receipt print_copy times.
	 */
	private void printAutoCustomerRefundTimecard(CUSTOMERS customer, String refundamount,String payment) {
		Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_CustomerRefundTimecard(customer,refundamount,payment).getCommand();
		for(int m=0;m< App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy();m++){
			MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
		}

	}

	/**
	 * Sets the attempt budget read by handler message 9, usbConn and connbt.
	 */
	public void setRetrytimes(int retrytimes, boolean ifsettle){
		this.retrytimes=retrytimes;
		this.ifsettle=false;
	}
	/**
	 * Mailing receipt on the rcp printer, code 9; the products, mailing numbers and customer are
	 * saved for replay.
	 */
	public void printTicketMailing(List<PRODUCTS> getproducts, List<Integer> mailingnumberslist,CUSTOMERS customer) {
		this.getproducts=getproducts;
		this.mailingnumberslist=mailingnumberslist;
		this.customer=customer;
		if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
				&& MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
			threadPool = ThreadPool.getInstantiation();
			threadPool.addTask(new Runnable() {
				@Override
				public void run() {
					if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
						printAutoTicketMailing(getproducts,mailingnumberslist,customer);
					} else {
						mHandler.obtainMessage(8).sendToTarget();
					}
				}
			});
		} else {
			printtype = printtype_mail;
			switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
				case "usb":
					usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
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
					System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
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
					connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");// 连接蓝牙
					break;
			}
		}
	}

	/**
	 * The builder takes the customer before the numbers, a different order from this method's
	 * parameters.
	 */
	private void printAutoTicketMailing(List<PRODUCTS> getproducts,List<Integer> mailingnumberslist,CUSTOMERS customer) {
		Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_customermail(getproducts,customer,mailingnumberslist).getCommand();
		for(int m=0;m< App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy();m++){
			MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
		}
	}

	/**
	 * Pickup receipt for deposit products on the rcp printer, code 10, routed like printTicket.
	 */
	public void printTicketPickupparts(List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts,CUSTOMERS customer) {
		this.pickuppartsproducts=pickuppartsproducts;
		this.customer=customer;
		if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
				&& MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
			threadPool = ThreadPool.getInstantiation();
			threadPool.addTask(new Runnable() {
				@Override
				public void run() {
					if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
						printAutoTicketPickupparts(pickuppartsproducts,customer);
					} else {
						mHandler.obtainMessage(8).sendToTarget();
					}
				}
			});
		} else {
			printtype = printtype_pickupparts;
			switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
				case "usb":
					usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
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
					System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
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
					connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
					break;
			}
		}
	}

	/**
	 * Sends the pickup receipt print_copy times.
	 */
	private void printAutoTicketPickupparts(List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts,CUSTOMERS customer) {
		Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_customerpickupparts(pickuppartsproducts,customer).getCommand();
		for(int m=0;m< App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy();m++){
			MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
		}
	}

	/**
	 * Opens the cash box through the rcp printer, code 1000. Nothing is saved, because the command
	 * takes no data.
	 */
	public void printTicketpopcashbox() {
		if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
				&& MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
			threadPool = ThreadPool.getInstantiation();
			threadPool.addTask(new Runnable() {
				@Override
				public void run() {
					if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
						printAutopopcashbox();
					} else {
						mHandler.obtainMessage(8).sendToTarget();
					}
				}
			});
		} else {
			printtype = printtype_popcashbox;
			switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
				case "usb":
					usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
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
					System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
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
					connbt(App.getInstance().getPrinter_rcp().getPrinter().getMac(), "1", "esc");
					break;
			}
		}
	}

	/**
	 * Sends the cash box command print_copy times, following the receipt copy setting.
	 */
	private void printAutopopcashbox() {
		Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_popcashbox().getCommand();
		for(int m=0;m< App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy();m++){
			MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
		}
	}
}
