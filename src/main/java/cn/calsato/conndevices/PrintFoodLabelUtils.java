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

/**
 * 打印服务管理类
 */
public class PrintFoodLabelUtils {
	private ThreadPool threadPool;
	private static PrintFoodLabelUtils instance;
	private String type = "";//esc tsc
	public String keynumber = "";//设备Number 1票据 2 后厨 3 标签 4 吊牌
	private int printtype = 0;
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
	private SALEORDERS saleorder_origin;
	private List<SALEORDERITEMS> saleorderitems_origin;
	private EditText[] editTexts;
	private PaymentAdapter paymentAdapter;
	private RefundPaymentAdapter paymentAdapterrefund;
	private String save;
	private boolean ifreprint;//是否是重打印

	/*充值相关*/
	private RechargeFragment rechargeFragment;
	private String payment;
	private ExchangeFragment exchangeFragment;
	private SaveTimecardProductsModel.DataBean.TimeCardProductsBean timeCardProductsBean;
	private List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> selectedList;
	private String refundamount;
/*-------------------------------------下方是吊牌属性---------------------------*/
	private List<PRODUCTS> selectedListproducts;
	private PRINTER_LBLBean.TemplatesBean templatesBean;
	private List<Integer> printnums;

	private List<PRODUCTS> getproducts;
	private List<Integer> mailingnumberslist;

	private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;

	ArrayList<String> per = new ArrayList<> ();

	private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH
	};
	private BluetoothAdapter mBluetoothAdapter;
	private boolean ifprinttest;
	private int retrytimes;

	private static final int CONN_PRINTER = 18;

	private static final int PRINTER_COMMAND_ERROR = 0x008;
	private static final int REQUEST_CODE = 0x004;

	private PendingIntent mPermissionIntent;
	/**
	 * This runs when the object is created, so MainActivity must already have an instance by then.
	 */
	private UsbManager usbManager = (UsbManager) MainActivity.getInstance().getSystemService (Context.USB_SERVICE);

	private BroadcastReceiver receiver = new BroadcastReceiver () {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction ();
			switch (action) {
				case "com.android.example.USB_PERMISSION":
					// This locks on the receiver object, so permission results for different
					// devices are handled one at a time.
					synchronized (this) {
						UsbDevice usbDevice = intent.getParcelableExtra (UsbManager.EXTRA_DEVICE);
						// A missing extra counts as denied, so nothing connects unless permission
						// is explicitly reported.
						boolean permissionGranted = intent.getBooleanExtra (UsbManager.EXTRA_PERMISSION_GRANTED, false);
						if (permissionGranted) {//已获得权限
							if (usbDevice != null) {
								System.out.println ("permission ok for device " + usbDevice);
								// keynumber is read when the broadcast arrives, not when
								// permission was requested, so it must still name the device being
								// connected.
								usbConn (usbDevice,keynumber);
							}
						} else {//未获得权限
							System.out.println ("permission denied for device " + usbDevice);
						}
					}
					break;

				case "action_connect_state":
					// The state and id extras default to -1 when absent, which matches no case and
					// no ignored id.
					int state = intent.getIntExtra ("state", -1);
					int deviceId = intent.getIntExtra ("id", -1);

					// 这些设备ID的状态变化不处理
					if (deviceId == 1 || deviceId == 11 || deviceId == 21 || deviceId == 31
									|| deviceId == 4 || deviceId == 14 || deviceId == 24 || deviceId == 34
									|| deviceId == 2 || deviceId == 12 || deviceId == 22 || deviceId == 32) {
						return;
					}
					switch (state) {
						// Disconnection and failed connection are handled the same way: announce
						// it, then drop the device from the manager map.
						case 144://断开连接
						case 576://连接失败
							MainActivity.getInstance().speak(StringUtils.getString(R.string.theprinterhasbeendisconnected));

							Collection<DeviceConnFactoryManager> mapresult = MainActivity.getInstance().getDeviceConnFactoryManagerMap().values();
							// The loop removes every map value equal to this device's manager,
							// since the same manager can be registered under several keys;
							// removing through values() deletes the matching entries from the
							// backing map itself.
							while (mapresult.contains(DeviceConnFactoryManager.getDeviceConnFactoryManagers()[deviceId])) {
								mapresult.remove(DeviceConnFactoryManager.getDeviceConnFactoryManagers()[deviceId]);
							}
							break;
						// Connection completes asynchronously, so the print job is stored in
						// fields beforehand and replayed here; the fields must be set before
						// connecting or the stale job from the previous call is printed.
						case 1152://已连接
							// A test print keeps both branches apart: keynumber 1 and 2 only print
							// tests on esc, 3 and 4 only on tsc.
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
									}else if (printtype == printtype_printkitchenticket){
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

							break;
					}
					break;
			}
		}
	};

	/**
	 * Instance initializers run in source order, but these are read only when a broadcast arrives,
	 * after construction, so declaring them below the receiver still gives 13 and 11.
	 */
	private int printtype_printkitchenticket = 13;

	private int printtype_printfoodlabel = 11;
	private int id = 0;
}
