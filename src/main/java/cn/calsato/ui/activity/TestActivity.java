/*
 * Lets the user pick a Bluetooth device for one printer role at each step of a sequence held in
 * progresslist, indexed by the 1-based step. getDeviceList fills the paired list with bonded
 * devices of device class 1664, and mFindBlueToothReceiver adds unbonded ones found by discovery.
 * Each entry is stored as a name, a newline, then the address. Both list adapters check the row
 * whose last 17 characters equal the address field, which initData loads from the printer bean
 * named by the current step's label. A click saves that address into the matching bean as a "bt"
 * printer through SETTINGSDBUtils, then either starts a new instance with step+1 or, on the last
 * step, stores false under a Hawk key, and finishes.
 */
package cn.calsato.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.adapter.SetDeviceProgressAdapter;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.StringUtils;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TestActivity extends XActivity {
public static LinearLayout deviceNamelinearLayout ;

	public static final int REQUEST_CONNECT_DEVICE  = 3;

	/**
	 * 1-based position in progresslist; every lookup uses step-1, so 0 or a value above the list
	 * size makes get throw IndexOutOfBoundsException, and the click handlers treat step equal to
	 * the size as the last step.
	 */
	private int step;
	private static final String DEBUG_TAG = "DeviceListActivity";
	/**
	 * Request code passed to startActivityForResult in initBluetooth and matched in
	 * onActivityResult to go on to the device list once Bluetooth is switched on.
	 */
	public static final int REQUEST_ENABLE_BT     = 2;
	public static final String EXTRA_DEVICE_ADDRESS = "address";
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public void initData(Bundle savedInstanceState) {


	}
	@Override
	public Object newP() {
		// No presenter is created for this screen.
		return null;
	}

	@Override
	public int getLayoutId() {
		// The device picker layout; the RecyclerView, TextView and Button fields below must refer
		// to views in it before initViews or getDeviceList dereference them.
		return R.layout.dialog_bluetooth_list;
	}
	private BluetoothAdapter mBluetoothAdapter;

	private RecyclerView rv_PairedDevices = null;
	private RecyclerView rv_NewDevices = null;
	private TextView tvPairedDevice = null;
	private TextView tvNewDevice = null;
	private Button btDeviceScan = null;
	private RecyclerView rv_progress;
	private TextView tv_title;
	private SetDeviceProgressAdapter setDeviceProgressAdapter;

	/**
	 * Address configured for the current step; initData sets it from the printer bean and a click
	 * overwrites it. Both adapters compare each row's last 17 characters against it to decide
	 * which row is checked.
	 */
	private String address;
	/**
	 * Backing list for the paired adapter; entries are name, newline, address, or one of the two
	 * placeholder strings.
	 */
	private List<String> mPairedDevicesArrayAdapterlist = new ArrayList<String>();
	private SettingsInterfaceAdapter mPairedDevicesArrayAdapter;

	private List<String> mNewDevicesArrayAdapterlist = new ArrayList<String>();
	/**
	 * Step labels; the text at step-1 decides by substring match which printer role this screen
	 * configures, so a label containing two role names resolves to the first match in ticket,
	 * kitchen, label, goods-barcode order.
	 */
	private List<String>progresslist=new ArrayList<>();


	private SettingsInterfaceAdapter mNewDevicesArrayAdapter;

	/**
	 * Loads the stored address for the current step's role. The checks stop at the first role name
	 * the step text contains; if none matches, address keeps its prior value (null on first use),
	 * so no row shows as checked.
	 */
	private void initData() {

		if (progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printticket))){
			address=App.getInstance().getPrinter_rcp().getPrinter().getMac();
		}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_kitchenprint))){
			address=App.getInstance().getPrinter_kitchenBean().getPrinter().getMac();

		}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printlabel))){
			address=App.getInstance().getPrinter_tagBean().getPrinter().getMac();
		}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printgoodsbarcode))){
			address=App.getInstance().getPrinter_lblBean().getPrinter().getMac();
		}
	}

	/**
	 * Builds the four-column progress grid with the 0-based index step-1 highlighted, then both
	 * device lists, each with its own adapter whose binder sets the selected look of every row.
	 */
	private void initViews() {

		GridLayoutManager gridLayoutManager=new GridLayoutManager(this,4);
		setDeviceProgressAdapter=new SetDeviceProgressAdapter(this);

		rv_progress.setLayoutManager(gridLayoutManager);
		rv_progress.setAdapter(setDeviceProgressAdapter);

		setDeviceProgressAdapter.updateData(progresslist);
		setDeviceProgressAdapter.setSelection(step-1);



		/* =================================Paired Devices Layout============================================= */
		LinearLayoutManager layoutManager1=new LinearLayoutManager(this);

		rv_PairedDevices.setLayoutManager(layoutManager1);


		// Anonymous subclass so a bound row shows the checkmark and selected state only when its
		// address matches the address field. Both branches set all three states because rows are
		// recycled and would otherwise keep the look of a previous item.
		mPairedDevicesArrayAdapter = new SettingsInterfaceAdapter(this) {
			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				super.onBindViewHolder(holder, position);
				SettingsInterfaceAdapter.SettingsInterfaceViewHolder holder1 = (SettingsInterfaceAdapter.SettingsInterfaceViewHolder) holder;

				String info = mPairedDevicesArrayAdapter.getList().get(position);
				String nopaird = getResources().getText(R.string.none_paired).toString();
				String nodevice = getResources().getText(R.string.none_bluetooth_device_found).toString();
				Log.i("tag", info);
				// Placeholder rows carry no address, and taking the last 17 characters of a
				// shorter string would throw StringIndexOutOfBoundsException, so they are rendered
				// unselected before any slicing.
				if (info.equals(nopaird) ||  info.equals(nodevice)){
					holder1.iv_checked.setVisibility(View.GONE);
					holder1.itemView.setSelected(false);
					holder1.b_payment.setSelected(false);

				}else  {


					// the last 17 characters of an entry are the device's MAC address
					String add=info.substring(info.length()-17);
					// A 17-character address is six two-digit hex pairs joined by five colons, so
					// the slice of name, newline, address yields exactly the address whatever the
					// name's length.
					if (add.equals(address)){
						holder1.iv_checked.setVisibility(View.VISIBLE);
						holder.itemView.setSelected(true);
						holder1.b_payment.setSelected(true);

					}else {
						holder1.iv_checked.setVisibility(View.GONE);
						holder.itemView.setSelected(false);
						holder1.b_payment.setSelected(false);
					}
				}

			}
		};



		rv_PairedDevices.setAdapter(mPairedDevicesArrayAdapter);
		// getDeviceList appends to this same list object and calls updateData again after each
		// append to refresh the rows.
		mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);

		LinearLayoutManager layoutManager2=new LinearLayoutManager(this);

		rv_NewDevices.setLayoutManager(layoutManager2);


		// Same binding rules as the paired list, reading rows from the discovery adapter's own
		// list.
		mNewDevicesArrayAdapter = new SettingsInterfaceAdapter(this) {
			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				super.onBindViewHolder(holder, position);
				SettingsInterfaceAdapter.SettingsInterfaceViewHolder holder1 = (SettingsInterfaceAdapter.SettingsInterfaceViewHolder) holder;

				String info = mNewDevicesArrayAdapter.getList().get(position);
				String nopaird = getResources().getText(R.string.none_paired).toString();
				String nodevice = getResources().getText(R.string.none_bluetooth_device_found).toString();
				Log.i("tag", info);
				if (info.equals(nopaird) ||  info.equals(nodevice)){
					holder1.iv_checked.setVisibility(View.GONE);
					holder1.itemView.setSelected(false);
					holder1.b_payment.setSelected(false);
				}else  {

					String add=info.substring(info.length()-17);
					if (add.equals(address)){
						holder1.iv_checked.setVisibility(View.VISIBLE);
						holder.itemView.setSelected(true);
						holder1.b_payment.setSelected(true);

					}else {
						holder1.iv_checked.setVisibility(View.GONE);
						holder.itemView.setSelected(false);
						holder1.b_payment.setSelected(false);
					}
				}


			}
		};

		rv_NewDevices.setAdapter(mNewDevicesArrayAdapter);
		mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);

	}

	/**
	 * Gets the default adapter; it is null where Bluetooth is absent, and then nothing is listed.
	 * If Bluetooth is off, the system enable prompt is shown and the list is filled later from
	 * onActivityResult; otherwise it is filled at once.
	 */
	private void initBluetooth() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBTIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
			} else {
				getDeviceList();
			}
		}
	}

	/**
	 * Cancels any discovery still running so the radio does not keep scanning after the screen
	 * closes. unregisterReceiver throws IllegalArgumentException for a receiver that was never
	 * registered; catching it lets teardown finish.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBluetoothAdapter!=null)
			mBluetoothAdapter.cancelDiscovery();

		// Unregister broadcast listeners
		if (mFindBlueToothReceiver!=null) {
			try {
				unregisterReceiver(mFindBlueToothReceiver);
			} catch (IllegalArgumentException e) {
				Log.i(DEBUG_TAG, "receiver not registered");
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case REQUEST_ENABLE_BT:
				// Only RESULT_OK goes on to the device list; a refusal leaves both lists empty and
				// shows a toast.
				if (resultCode == Activity.RESULT_OK) {
					getDeviceList();
				} else {
					Toast.makeText(this, R.string.bluetooth_is_not_enabled,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;

		}
	}

	/**
	 * Attaches both click listeners, then adds each bonded device of class 1664 as name, newline,
	 * address. It dereferences mBluetoothAdapter and both adapters, so it must run after initViews
	 * and initBluetooth. With no bonded devices at all the none_paired placeholder is added; with
	 * bonded devices but none of class 1664 the list stays empty.
	 */
	protected void getDeviceList() {
		mPairedDevicesArrayAdapter.setOnItemClickListener(mPairedDevicesClickListener);
		mNewDevicesArrayAdapter.setOnItemClickListener(mNewDevicesClickListener);

		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
				.getBondedDevices();
		if (pairedDevices.size() > 0) {
			tvPairedDevice.setVisibility(View.VISIBLE);
			Iterator<BluetoothDevice> iter = pairedDevices.iterator();
			while (iter.hasNext()) {
				BluetoothDevice device = iter.next();
				if (device.getBluetoothClass().getDeviceClass() == 1664) {
					mPairedDevicesArrayAdapterlist.add(device.getName() + "\n"
							+ device.getAddress());
					mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);
				}
			}
		} else {


			String noDevices = getResources().getText(R.string.none_paired)
					.toString();
			mPairedDevicesArrayAdapterlist.add(noDevices);
			mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);
		}
	}

	/**
	 * Shows the scanning title and the new-device section. It restarts discovery if a scan is
	 * already running, and the rows are added by mFindBlueToothReceiver as ACTION_FOUND and
	 * ACTION_DISCOVERY_FINISHED broadcasts arrive.
	 */
	private void discoveryDevice() {
		setProgressBarIndeterminateVisibility(true);
		setTitle(R.string.scaning);
		tvNewDevice.setVisibility(View.VISIBLE);
		rv_NewDevices.setVisibility(View.VISIBLE);

		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
		mBluetoothAdapter.startDiscovery();
	}

	/**
	 * Each ACTION_FOUND adds at most one row, and ACTION_DISCOVERY_FINISHED adds a placeholder
	 * only when the list is still empty.
	 */
	private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				// only list unpaired devices of class 1664 that aren't listed yet
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					if (device.getBluetoothClass().getDeviceClass() == 1664) {
						boolean isExist = false;
						// Duplicate check: compares the last 17 characters of each real entry with
						// the found address and skips placeholders, which have no address suffix.
						// A device reported twice by one scan is added once, because the second
						// report finds isExist true.
						for (int i = 0; i < mNewDevicesArrayAdapterlist.size(); i++) {
							String nopaird = getResources().getText(R.string.none_paired).toString();
							String nodevice = getResources().getText(R.string.none_bluetooth_device_found).toString();
							if (!mNewDevicesArrayAdapterlist.get(i).equals(nopaird) && !mNewDevicesArrayAdapterlist.get(i).equals(nodevice)) {
								if (mNewDevicesArrayAdapterlist.get(i).substring(mNewDevicesArrayAdapterlist.get(i).length()-17)
										.equals(device.getAddress())) {
									isExist = true;
								}
							}
						}
						if (!isExist) {
							mNewDevicesArrayAdapterlist.add(device.getName() + "\n"
									+ device.getAddress());
							mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);
						}
					}
				}

			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				Log.i("tag", "finish discovery"+mNewDevicesArrayAdapter.getList().size());
				// The none_bluetooth_device_found placeholder is appended only when the scan found
				// no rows and no scan is running.
				if (mNewDevicesArrayAdapter.getList().size() == 0 && !mBluetoothAdapter.isDiscovering()) {
					String noDevices = getResources().getText(R.string.none_bluetooth_device_found).toString();
					mNewDevicesArrayAdapterlist.add(noDevices);
					mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);
				}
			}
		}
	};

	/**
	 * Click on a paired row: cancels discovery because a choice has been made and clears the other
	 * list's selection. The row text is read from b_payment, which must hold the same name,
	 * newline, address string as the list entry for the 17-character slice to give the address.
	 */
	private SettingsInterfaceAdapter.OnItemClickListener mPairedDevicesClickListener = new SettingsInterfaceAdapter.OnItemClickListener() {
		@Override
		public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
			mBluetoothAdapter.cancelDiscovery();
			mNewDevicesArrayAdapter.setSelection(-1);
			String info = ((SettingsInterfaceAdapter.SettingsInterfaceViewHolder)holder).b_payment.getText().toString();


			String nopaird = getResources().getText(R.string.none_paired).toString();
			String nodevice = getResources().getText(R.string.none_bluetooth_device_found).toString();
			Log.i("tag", info);
			// Placeholder rows do nothing, and the screen stays open.
			if (info.equals(nopaird) || info.equals(nodevice)) {

			} else {
				address = info.substring(info.length() - 17);


				// Example with three labels: at steps 1 and 2 the choice is saved and a new
				// instance opens with step 2 or 3. At step 3 it is saved and false is stored under
				// the Hawk key. Every path then finishes this instance.
				if (step != progresslist.size()) {
					// The role is chosen in the same first-match order as initData, so the bean
					// written is the one whose address this screen checked.
					if (progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printticket))) {
						App.getInstance().getPrinter_rcp().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_rcp().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_RCP(App.getInstance().getPrinter_rcp());
					}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_kitchenprint))) {
						App.getInstance().getPrinter_kitchenBean().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_kitchenBean().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(App.getInstance().getPrinter_kitchenBean(), null);
					}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printlabel))) {
						App.getInstance().getPrinter_tagBean().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_tagBean().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_TAG(App.getInstance().getPrinter_tagBean(), null);
					}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printgoodsbarcode))) {
						App.getInstance().getPrinter_lblBean().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_lblBean().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_LBL(App.getInstance().getPrinter_lblBean());
					}
					// The next instance receives the advanced step in the "step" extra.
					Intent intent = new Intent(TestActivity.this, TestActivity.class);
					intent.putExtra("step", step+1);
					startActivity(intent);

				} else {

					if (progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printticket))) {
						App.getInstance().getPrinter_rcp().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_rcp().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_RCP(App.getInstance().getPrinter_rcp());
					}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_kitchenprint))) {
						App.getInstance().getPrinter_kitchenBean().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_kitchenBean().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(App.getInstance().getPrinter_kitchenBean(), null);
					}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printlabel))) {
						App.getInstance().getPrinter_tagBean().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_tagBean().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_TAG(App.getInstance().getPrinter_tagBean(), null);
					}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printgoodsbarcode))) {
						App.getInstance().getPrinter_lblBean().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_lblBean().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_LBL(App.getInstance().getPrinter_lblBean());
					}

					// The key joins a fixed prefix with company_id and outlet_id, so the flag is
					// kept separately for each company and outlet.
					Hawk.put("HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE"+SettingsConstants.company_id+SettingsConstants.outlet_id,false);
				}
				finish();

			}

		}
	};

	// 清单列表选项的点击监听器
	private SettingsInterfaceAdapter.OnItemClickListener mNewDevicesClickListener = new SettingsInterfaceAdapter.OnItemClickListener() {
		// Mirrors the paired-list click but clears the paired list's selection instead. Its saving
		// and step logic is identical, so a change to the role branches in one listener must be
		// repeated in the other.
		@Override
		public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
			mBluetoothAdapter.cancelDiscovery();
			mPairedDevicesArrayAdapter.setSelection(-1);

			String info = ((SettingsInterfaceAdapter.SettingsInterfaceViewHolder)holder).b_payment.getText().toString();

			String nopaird = getResources().getText(R.string.none_paired).toString();
			String nodevice = getResources().getText(R.string.none_bluetooth_device_found).toString();
			Log.i("tag", info);
			if (info.equals(nopaird) || info.equals(nodevice)) {

			} else {
				address = info.substring(info.length() - 17);


				if (step != progresslist.size()) {
					if (progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printticket))) {
						App.getInstance().getPrinter_rcp().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_rcp().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_RCP(App.getInstance().getPrinter_rcp());
					}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_kitchenprint))) {
						App.getInstance().getPrinter_kitchenBean().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_kitchenBean().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(App.getInstance().getPrinter_kitchenBean(), null);
					}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printlabel))) {
						App.getInstance().getPrinter_tagBean().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_tagBean().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_TAG(App.getInstance().getPrinter_tagBean(), null);
					}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printgoodsbarcode))) {
						App.getInstance().getPrinter_lblBean().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_lblBean().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_LBL(App.getInstance().getPrinter_lblBean());
					}
					Intent intent = new Intent(TestActivity.this, TestActivity.class);
					intent.putExtra("step", step+1);
					startActivity(intent);

				} else {
					if (progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printticket))) {
						App.getInstance().getPrinter_rcp().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_rcp().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_RCP(App.getInstance().getPrinter_rcp());
					}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_kitchenprint))) {
						App.getInstance().getPrinter_kitchenBean().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_kitchenBean().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(App.getInstance().getPrinter_kitchenBean(), null);
					}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printlabel))) {
						App.getInstance().getPrinter_tagBean().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_tagBean().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_TAG(App.getInstance().getPrinter_tagBean(), null);
					}else if(progresslist.get(step-1).contains(StringUtils.getString(R.string.settings_printgoodsbarcode))) {
						App.getInstance().getPrinter_lblBean().getPrinter().setDefault_printer("bt");
						App.getInstance().getPrinter_lblBean().getPrinter().setMac(address);
						SETTINGSDBUtils.getInstance().savePrinter_LBL(App.getInstance().getPrinter_lblBean());
					}

					Hawk.put("HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE"+SettingsConstants.company_id+SettingsConstants.outlet_id,false);
				}
				finish();
			}

		}
	};

}
