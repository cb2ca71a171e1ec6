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

public class PrintFoodLabelUtils {

	private ThreadPool threadPool;


	private List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts;

	private List<Integer> mailingnumberslist;
	private List<PRODUCTS> getproducts;

	private int printtype = 0;

	private int printtype_customerrefundtimecard;

	private int printtype_mail;
	private int printtype_pickupparts;
	private int printtype_popcashbox;


	private CUSTOMERS customer;
	private String refundamount;
	/**
	 * Prints the refund ticket if the default printer is already connected; otherwise starts
	 * connecting it instead. The arguments are kept in fields first so they are still available
	 * after this call returns.
	 */
	public void printticketCustomerRefundTimecard(CUSTOMERS customer, String refundamount, String payment) {
		this.customer = customer;
		this.refundamount=refundamount;
		this.payment=payment;

		// The connection map is keyed by the default printer type plus "1", which matches the "1"
		// key number passed to every connect call below. A printer counts as ready only if an
		// entry exists and reports itself connected.
		if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
				&& MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
			// The ticket is built and sent on the shared pool thread rather than on the caller's
			// thread.
			threadPool = ThreadPool.getInstantiation();
			threadPool.addTask(new Runnable() {
				@Override
				public void run() {
					// The map entry is looked up again when the task runs, not when it was queued.
					// Only ESC command printers get the ticket; any other command set posts
					// message 8 to the handler instead.
					if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
						printAutoCustomerRefundTimecard(customer, refundamount,payment);
					} else {
						mHandler.obtainMessage(8).sendToTarget();
					}
				}
			});
		} else {
			// The requested ticket type is recorded before the connection attempt starts. In this
			// branch nothing is printed by this method itself.
			printtype = printtype_customerrefundtimecard;
			// An unrecognised printer type matches no case, so nothing is printed and no
			// connection is attempted.
			switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
				case "usb":
					usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
					break;
				case "wifi":
					String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
					if (TextUtils.isEmpty(strIp)) {
						// The toast is posted through an observable observed on the main thread,
						// so the warning reaches the UI thread whatever thread this runs on.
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
						// Without an IP address no connection is attempted.
						return;
					}
					String strPort = App.getInstance().getPrinter_rcp().getPrinter().getPort();
					System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
					// If the port is empty, no connect message is sent and the call ends silently.
					if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
						// Message 9 carries the address plus key number "1" and type "esc". These
						// must match the map key and command set checked above.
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
	 * The command bytes are built once and the same buffer is sent once per configured copy. A
	 * copy count of zero or less sends nothing.
	 */
	private void printAutoCustomerRefundTimecard(CUSTOMERS customer, String refundamount,String payment) {
		Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_CustomerRefundTimecard(customer,refundamount,payment).getCommand();
		// The copy count and the map entry are read again on every pass, so a settings change
		// mid-loop takes effect on the next copy.
		for(int m=0;m< App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy();m++){
			MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
		}

	}

	private int retrytimes;
	private boolean ifsettle;

	/**
	 * Stores the retry count. The ifsettle field is always set to false regardless of the
	 * argument.
	 */
	public void setRetrytimes(int retrytimes, boolean ifsettle){
		this.retrytimes=retrytimes;
		this.ifsettle=false;
	}

	private String payment;
	/**
	 * Same flow as the refund ticket, but for the mailing ticket. The product and mailing-number
	 * lists are passed to the ESC builder together.
	 */
	public void printTicketMailing(List<PRODUCTS> getproducts, List<Integer> mailingnumberslist,CUSTOMERS customer) {
		this.getproducts=getproducts;
		this.mailingnumberslist=mailingnumberslist;
		this.customer=customer;
		// The printer is ready only if the map holds a connected entry under the default printer
		// type plus "1".
		if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
				&& MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
			threadPool = ThreadPool.getInstantiation();
			threadPool.addTask(new Runnable() {
				@Override
				public void run() {
					if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
						// The runnable uses the method parameters, so a later call that overwrites
						// the fields does not change what this task prints.
						printAutoTicketMailing(getproducts,mailingnumberslist,customer);
					} else {
						mHandler.obtainMessage(8).sendToTarget();
					}
				}
			});
		} else {
			// The type is stored before connecting; the ticket is not printed on this path.
			printtype = printtype_mail;
			switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
				case "usb":
					usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
					break;
				case "wifi":
					String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
					// An empty IP shows a toast on the main thread and stops here.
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
						// Message 9 requests a WiFi connection with key number "1" in ESC mode.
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
	 * Sends the same mailing ticket bytes once per configured copy.
	 */
	private void printAutoTicketMailing(List<PRODUCTS> getproducts,List<Integer> mailingnumberslist,CUSTOMERS customer) {
		Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_customermail(getproducts,customer,mailingnumberslist).getCommand();
		for(int m=0;m< App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy();m++){
			MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
		}
	}

	/**
	 * Same flow for the pickup ticket, which lists deposit products taken by the customer.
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
						// Only ESC printers print this ticket; others post message 8.
						printAutoTicketPickupparts(pickuppartsproducts,customer);
					} else {
						mHandler.obtainMessage(8).sendToTarget();
					}
				}
			});
		} else {
			// The type is stored before connecting; the ticket is not printed on this path.
			printtype = printtype_pickupparts;
			switch (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()) {
				case "usb":
					usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_rcp().getPrinter()), "1", "esc");
					break;
				case "wifi":
					String strIp = App.getInstance().getPrinter_rcp().getPrinter().getIp();
					// An empty IP shows a toast on the main thread and skips the connection.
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
	 * Sends the pickup ticket bytes once per configured copy.
	 */
	private void printAutoTicketPickupparts(List<GetDepositProductsModel.DataBean.TimeCardProductsBean> pickuppartsproducts,CUSTOMERS customer) {
		Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_customerpickupparts(pickuppartsproducts,customer).getCommand();
		for(int m=0;m< App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy();m++){
			MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
		}
	}

	/**
	 * Opens the cash drawer through the receipt printer, using the same connect-or-send flow as
	 * the tickets. It takes no ticket data, so no fields are stored.
	 */
	public void printTicketpopcashbox() {
		if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
				&& MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
			threadPool = ThreadPool.getInstantiation();
			threadPool.addTask(new Runnable() {
				@Override
				public void run() {
					// The drawer command is only sent to ESC printers; others post message 8.
					if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getCurrentPrinterCommand() == PrinterCommand.ESC) {
						printAutopopcashbox();
					} else {
						mHandler.obtainMessage(8).sendToTarget();
					}
				}
			});
		} else {
			// The type is stored before connecting; the drawer command is not sent on this path.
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
	 * The drawer command is repeated once per configured print copy, so a copy count above one
	 * sends it several times.
	 */
	private void printAutopopcashbox() {
		Vector<Byte> datas = EscCommandsUtils.getInstance().getEsc_popcashbox().getCommand();
		for(int m=0;m< App.getInstance().getPrinter_rcp().getPrinter().getPrint_copy();m++){
			MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").sendDataImmediately(datas);
		}
	}
}
