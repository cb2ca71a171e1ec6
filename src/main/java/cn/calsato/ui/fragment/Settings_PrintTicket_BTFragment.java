/*
 * Lets the user choose a Bluetooth printer for whichever of four printer-settings screens hosts
 * it, and test the connection to that printer. On start it copies the parent's saved MAC into
 * `address` and builds two lists, one for bonded devices and one for newly discovered ones. It
 * then registers a receiver for discovery events and either lists bonded printers or asks the
 * system to turn Bluetooth on. Each list entry is "name\naddress", and the last 17 characters of
 * an entry are compared with `address` to mark the chosen row. Picking a row writes the MAC into
 * the parent's printer bean, saves it, and closes and removes that slot's entry in MainActivity's
 * connection map. The test button connects through the helper that matches the parent type.
 */
package cn.calsato.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.conndevices.PrintFoodLabelUtils;
import cn.calsato.conndevices.PrintKitchenUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_PrintTicket_BTPresenter;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Settings_PrintTicket_BTFragment extends XFragment<Settings_PrintTicket_BTPresenter> {

    /**
     * MAC of the currently chosen printer. It is seeded from the parent's bean in initData,
     * replaced by a row click and set to null by refresh. The row binders and the test button read
     * it.
     */
    private String address;
    @Override
    public void initData(Bundle savedInstanceState) {
        // Loads the saved MAC before the lists are built and filled, so the first bind of any row
        // can already mark the saved printer.
        initData();

        initViews();
        initListeners();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered on the host activity before initBluetooth runs, so that discovery started
        // afterwards cannot deliver events before the receiver exists. The same activity
        // unregisters it in onDestroy.
        getActivity().registerReceiver(mFindBlueToothReceiver, intentFilter);

        // If Bluetooth is already on, this fills the paired list synchronously. Otherwise the list
        // stays empty until the enable request returns.
        initBluetooth();

        // Must follow initBluetooth because it scans the paired list. When Bluetooth had to be
        // enabled first, the list is still empty here and nothing gets selected, but rows added
        // later are still marked by onBindViewHolder comparing them against address.
        updateSettings();
    }

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tvPairedDevices)
    TextView tvPairedDevices;
    @BindView(R.id.rv_PairedDevices)
    RecyclerView rv_PairedDevices;
    @BindView(R.id.tvNewDevices)
    TextView tvNewDevices;
    @BindView(R.id.rv_NewDevices)
    RecyclerView rv_NewDevices;
    @BindView(R.id.btBluetoothScan)
    Button btBluetoothScan;
    @BindView(R.id.b_refresh)
    Button b_refresh;
    @BindView(R.id.b_connecttest)
    Button b_connecttest;
    @BindView(R.id.ll_loading)
    LinearLayout ll_loading;
    /**
     * The two adapters are backed by the lists below; each updateData call passes the same list
     * object again after it has been changed.
     */
    private SettingsInterfaceAdapter mPairedDevicesArrayAdapter;
    private SettingsInterfaceAdapter mNewDevicesArrayAdapter;
    private List<String> mPairedDevicesArrayAdapterlist = new ArrayList<>();
    private List<String> mNewDevicesArrayAdapterlist = new ArrayList<>();
    //蓝牙适配器
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Request code for the system enable-Bluetooth dialog, matched in onActivityResult.
     */
    public static final int REQUEST_ENABLE_BT = 2;


    /**
     * Takes the adapter that MainActivity holds. A null adapter is reported with the not-supported
     * toast and leaves both lists untouched. An enabled adapter lists bonded devices at once; a
     * disabled one starts the system enable request, and the outcome arrives in onActivityResult.
     */
    private void initBluetooth() {

        mBluetoothAdapter = MainActivity.getInstance().getmBluetoothAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtils.showToastShort(R.string.Bluetoothisnotsupportedbythedevice);
        } else {
            if (mBluetoothAdapter.isEnabled()) {
                getDeviceList();
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Discovery runs on the shared adapter, not on this screen, so it is stopped here;
        // otherwise it would keep running after the screen is gone.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }

        // Unregister broadcast listeners
        if (mFindBlueToothReceiver != null) {
            getActivity().unregisterReceiver(mFindBlueToothReceiver);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable request is handled. If the user accepts, the bonded devices are listed;
        // if not, a toast is shown and both lists stay as they are.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    getDeviceList();
                } else {
                    ToastUtils.showToastShort(R.string.bluetooth_is_not_enabled);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every button goes through NoDoubleClickListener, so each handler runs through
     * onNoDoubleClick.
     */
    private void initListeners() {

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Navigation is delegated to the presenter created in newP.
                getP().goback();
            }
        });

        btBluetoothScan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Hiding the scan button also records that a scan has been started; refresh checks
                // this GONE state to decide whether to scan again.
                btBluetoothScan.setVisibility(View.GONE);
                discoveryDevice();
            }
        });

        b_connecttest.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // address is null or empty when the parent had no saved MAC or refresh has just
                // cleared it. No connection is tried until a row is picked.
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showToastShort(R.string.pleasechoosebtdevice);
                    return;
                }
                if (mBluetoothAdapter != null) {
                    // Any running discovery is stopped before connecting, in line with Android's
                    // guidance that discovery slows down connections.
                    mBluetoothAdapter.cancelDiscovery();
                }

                String id = "";
                String id_printer = "";
                // The parent type picks the slot id and command set. Ticket uses "1"/"esc" and
                // barcode uses "4"/"tsc", both through MainActivity. Kitchen ("2"/"esc") and label
                // ("3"/"tsc") connect through their own singletons and return early. Any other
                // parent reaches MainActivity with both strings empty.
                if (getParentFragment() instanceof Settings_PrintTicketFragment) {
                    id = "1";
                    id_printer = "esc";
                } else if (getParentFragment() instanceof Settings_KitchenPrintFragment) {
                    PrintKitchenUtils.getInstance().setIfprinttest(true);
                    PrintKitchenUtils.getInstance().setRetrytimes(5, false);
                    PrintKitchenUtils.getInstance().connbt(address, "2", "esc");
                    return;
                } else if (getParentFragment() instanceof Settings_PrintLabelFragment) {
                    PrintFoodLabelUtils.getInstance().setIfprinttest(true);
                    PrintFoodLabelUtils.getInstance().setRetrytimes(5, false);
                    PrintFoodLabelUtils.getInstance().connbt(address, "3", "tsc");
                    return;
                } else if (getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment) {
                    id = "4";
                    id_printer = "tsc";
                }
                // The same sequence as the kitchen and label branches: set the test flag, set
                // retry times with 5, then connbt with the address, slot id and command set.
                MainActivity.getInstance().setIfprinttest(true);
                MainActivity.getInstance().setRetrytimes(5, false);
                MainActivity.getInstance().connbt(address, id, id_printer);
            }
        });


        // Refresh clears the chosen address, both lists and both adapter selections, then reloads
        // bonded devices. Discovery is rerun only if a scan had already been started; otherwise
        // the loading view is hidden straight away.
        b_refresh.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                ll_loading.setVisibility(View.VISIBLE);
                // From now until a row is picked again, the test button shows the choose-device
                // toast.
                address = null;
                tvNewDevices.setVisibility(View.GONE);
                mPairedDevicesArrayAdapterlist.clear();
                mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);
                // A selection of -1 clears the highlighted row so that no stale index points into
                // the emptied list.
                mPairedDevicesArrayAdapter.setSelection(-1);

                mNewDevicesArrayAdapterlist.clear();
                mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);
                mNewDevicesArrayAdapter.setSelection(-1);

                // Refills the paired list from the bonded set, or asks again for Bluetooth to be
                // enabled.
                initBluetooth();

                // While discovery runs, ll_loading stays visible; the receiver hides it when the
                // first printer is found or when discovery finishes with an empty list.
                if (btBluetoothScan.getVisibility() == View.GONE) {
                    discoveryDevice();
                } else {
                    ll_loading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Restarts discovery from scratch. A null adapter just hides the loading view, because no
     * discovery events will ever arrive to hide it.
     */
    private void discoveryDevice() {
        if (mBluetoothAdapter == null) {
            ll_loading.setVisibility(View.GONE);
            return;
        }
        // The new-devices list is shown before results arrive, so found printers appear as they
        // are added.
        rv_NewDevices.setVisibility(View.VISIBLE);
        // If we're already discovering, stop it
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        // Request discover from BluetoothAdapter
        mBluetoothAdapter.startDiscovery();
    }

    // Create a BroadcastReceiver for ACTION_FOUND
    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
        // Runs on the main thread for the two actions registered in initData: a device was found,
        // or discovery finished.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // If it's already paired, skip it, because it's been listed
                // already
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    // Imaging major class with the printer minor bit
                    if (device.getBluetoothClass().getDeviceClass() == 1664) {
                        // The first matching printer hides the loading view and shows the section
                        // header; later matches simply set them again.
                        ll_loading.setVisibility(View.GONE);
                        tvNewDevices.setVisibility(View.VISIBLE);
                        // Filters out duplicates, because the same device can be reported more
                        // than once in one discovery. Each real entry's last 17 characters are
                        // compared with the device address, and placeholder rows are skipped
                        // because they hold no address. For example, a 7-character name gives a
                        // 25-character entry, and substring(8) yields the address.
                        boolean havedevice = false;
                        for (int i = 0; i < mNewDevicesArrayAdapterlist.size(); i++) {
                            String none_paired = getResources().getText(R.string.none_paired).toString();
                            String none_bluetooth_device_found = getResources().getText(R.string.none_bluetooth_device_found).toString();
                            if (!mNewDevicesArrayAdapterlist.get(i).equals(none_paired) && !mNewDevicesArrayAdapterlist.get(i).equals(none_bluetooth_device_found) &&
                                    mNewDevicesArrayAdapterlist.get(i).substring(mNewDevicesArrayAdapterlist.get(i).length() - 17).equals(device.getAddress())) {
                                havedevice = true;
                            }
                        }
                        if (!havedevice) {
                            // Entries use the same "name\naddress" form as the paired list, which
                            // both the click handlers and the row binders rely on when they take
                            // the last 17 characters.
                            mNewDevicesArrayAdapterlist.add(device.getName() + "\n" + device.getAddress());
                            mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);
                        }
                    }
                }
                // When discovery is finished without results, show a placeholder entry
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Logs the size of the new-devices list each time discovery finishes.
                Log.i("tag", "finish discovery" + mNewDevicesArrayAdapter.getList().size());
                // The placeholder is added only when nothing was found and discovery has not been
                // started again in the meantime. Because the placeholder then counts as an entry,
                // a later finish adds no second copy until refresh clears the list. When printers
                // were found, the loading view was already hidden by the found branch.
                if (mNewDevicesArrayAdapter.getList().size() == 0 && !mBluetoothAdapter.isDiscovering()) {
                    String none_bluetooth_device_found = getResources().getText(R.string.none_bluetooth_device_found).toString();
                    mNewDevicesArrayAdapterlist.add(none_bluetooth_device_found);
                    mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);
                    ll_loading.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Handles a click in the paired list. Clearing the other list's selection first keeps at most
     * one row highlighted across both lists. Placeholder rows are ignored. For a real row, the
     * parent's printer bean gets the new MAC, the bean is saved through SETTINGSDBUtils, and the
     * parent redraws. Then the connection map entry for the slot is closed if it is connected and
     * removed either way.
     */
    private SettingsInterfaceAdapter.OnItemClickListener mPairedDevicesClickListener = new SettingsInterfaceAdapter.OnItemClickListener() {
        @Override
        public void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position) {
            mNewDevicesArrayAdapter.setSelection(-1);
            SettingsInterfaceAdapter.SettingsInterfaceViewHolder viewHolder1 = (SettingsInterfaceAdapter.SettingsInterfaceViewHolder) viewHolder;
            String none_paired = getResources().getText(R.string.none_paired).toString();
            String none_bluetooth_device_found = getResources().getText(R.string.none_bluetooth_device_found).toString();
            // The row text is read back from the bound view instead of the list, and the position
            // argument goes unused.
            String info = viewHolder1.b_payment.getText().toString();
            Log.i("tag", info);
            if (!info.equals(none_paired) && !info.equals(none_bluetooth_device_found)) {
                // The MAC is the fixed 17-character tail of "name\naddress", so names of any
                // length are handled.
                address = info.substring(info.length() - 17);
                if (getParentFragment() instanceof Settings_PrintTicketFragment) {
                    ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getPrinter().setMac(address);
                    SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment) getParentFragment()).printer_rcp);
                    ((Settings_PrintTicketFragment) getParentFragment()).updateSettings();
                    // The map key is the App-level printer bean's default printer followed by the
                    // slot digit ("1" to "4"), matching the ids used by the test button. Each slot
                    // passes its own value to closePort.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
                            && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").closePort(31);
                    }
                    // Removal happens whether or not the port was open, so the map holds no entry
                    // for this slot afterwards.
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1");
                } else if (getParentFragment() instanceof Settings_KitchenPrintFragment) {
                    ((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean.getPrinter().setMac(address);
                    SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean, ((Settings_KitchenPrintFragment) getParentFragment()));
                    ((Settings_KitchenPrintFragment) getParentFragment()).updateSettings();
                    // Same close-and-remove step for the kitchen slot, with key suffix "2".
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2") != null
                            && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2").closePort(32);
                    }
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2");
                } else if (getParentFragment() instanceof Settings_PrintLabelFragment) {
                    ((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean.getPrinter().setMac(address);
                    SETTINGSDBUtils.getInstance().savePrinter_TAG(((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean, (((Settings_PrintLabelFragment) getParentFragment())));
                    ((Settings_PrintLabelFragment) getParentFragment()).updateSettings();
                    // Same close-and-remove step for the label slot, with key suffix "3".
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3") != null
                            && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3").closePort(33);
                    }
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3");
                } else if (getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment) {
                    ((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean.getPrinter().setMac(address);
                    SETTINGSDBUtils.getInstance().savePrinter_LBL(((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean);
                    ((Settings_PrintGoodsBarCodeFragment) getParentFragment()).updateSettings();
                    // Same close-and-remove step for the barcode slot, with key suffix "4".
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4") != null
                            && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4").closePort(34);
                    }
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4");
                }
            }
        }
    };

    /**
     * Same steps as the paired-list handler, except that it clears the paired list's selection so
     * that only a row in this list stays highlighted.
     */
    private SettingsInterfaceAdapter.OnItemClickListener mNewDevicesClickListener = new SettingsInterfaceAdapter.OnItemClickListener() {
        @Override
        public void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position) {
            mPairedDevicesArrayAdapter.setSelection(-1);
            SettingsInterfaceAdapter.SettingsInterfaceViewHolder viewHolder1 = (SettingsInterfaceAdapter.SettingsInterfaceViewHolder) viewHolder;
            String none_paired = getResources().getText(R.string.none_paired).toString();
            String none_bluetooth_device_found = getResources().getText(R.string.none_bluetooth_device_found).toString();
            String info = viewHolder1.b_payment.getText().toString();
            Log.i("tag", info);
            if (!info.equals(none_paired) && !info.equals(none_bluetooth_device_found)) {
                // The tail taken here has the same layout the receiver built as name, newline,
                // address.
                address = info.substring(info.length() - 17);
                if (getParentFragment() instanceof Settings_PrintTicketFragment) {
                    ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getPrinter().setMac(address);
                    SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment) getParentFragment()).printer_rcp);
                    ((Settings_PrintTicketFragment) getParentFragment()).updateSettings();
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null
                            && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").closePort(31);
                    }
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1");
                } else if (getParentFragment() instanceof Settings_KitchenPrintFragment) {
                    ((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean.getPrinter().setMac(address);
                    SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean, ((Settings_KitchenPrintFragment) getParentFragment()));
                    ((Settings_KitchenPrintFragment) getParentFragment()).updateSettings();
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2") != null
                            && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2").closePort(32);
                    }
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2");
                } else if (getParentFragment() instanceof Settings_PrintLabelFragment) {
                    ((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean.getPrinter().setMac(address);
                    SETTINGSDBUtils.getInstance().savePrinter_TAG(((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean, (((Settings_PrintLabelFragment) getParentFragment())));
                    ((Settings_PrintLabelFragment) getParentFragment()).updateSettings();
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3") != null
                            && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3").closePort(33);
                    }
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3");
                } else if (getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment) {
                    ((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean.getPrinter().setMac(address);
                    SETTINGSDBUtils.getInstance().savePrinter_LBL(((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean);
                    ((Settings_PrintGoodsBarCodeFragment) getParentFragment()).updateSettings();
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4") != null
                            && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4").closePort(34);
                    }
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4");
                }
            }
        }
    };

    /**
     * Click listeners are attached here, so rows only respond once Bluetooth is known to be on.
     * Each call appends to the paired list, which is why refresh clears the list first. If bonded
     * devices exist but none has class 1664, the list stays empty with no placeholder; the
     * none_paired placeholder appears only when the bonded set is empty.
     */
    protected void getDeviceList() {
        mPairedDevicesArrayAdapter.setOnItemClickListener(mPairedDevicesClickListener);
        mNewDevicesArrayAdapter.setOnItemClickListener(mNewDevicesClickListener);

        // Query paired devices
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
                .getBondedDevices();

        // If there are paired devices, add the printers' name and
        // address to the list
        if (pairedDevices.size() > 0) {
            // The header is shown whenever any device is bonded, even if none of them passes the
            // class check.
            tvPairedDevices.setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                // Imaging major class with the printer minor bit
                if (device.getBluetoothClass().getDeviceClass() == 1664) {
                    mPairedDevicesArrayAdapterlist.add(device.getName() + "\n" + device.getAddress());
                    // updateData runs once for each printer added, so the list is redrawn each
                    // time.
                    mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);
                }
            }
        } else {
            String none_paired = getResources().getText(R.string.none_paired).toString();
            mPairedDevicesArrayAdapterlist.add(none_paired);
            mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);
        }

    }

    /**
     * Copies the saved MAC from the parent type's printer bean. Any other parent leaves address
     * null, so no row is marked and the test button asks for a choice.
     */
    private void initData() {
        if (getParentFragment() instanceof Settings_PrintTicketFragment) {
            address = ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getPrinter().getMac();
        } else if (getParentFragment() instanceof Settings_KitchenPrintFragment) {
            address = ((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean.getPrinter().getMac();
        } else if (getParentFragment() instanceof Settings_PrintLabelFragment) {
            address = ((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean.getPrinter().getMac();
        } else if (getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment) {
            address = ((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean.getPrinter().getMac();
        }
    }

    /**
     * Both adapters are anonymous subclasses, so that each row's checked mark is recomputed
     * against address on every bind. After address changes, rebinding moves the mark without any
     * list change being needed.
     */
    private void initViews() {
        LinearLayoutManager pairedmanager = new LinearLayoutManager(getActivity());
        rv_PairedDevices.setLayoutManager(pairedmanager);
        mPairedDevicesArrayAdapter = new SettingsInterfaceAdapter(getActivity()) {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                super.onBindViewHolder(viewHolder,position);

                SettingsInterfaceAdapter.SettingsInterfaceViewHolder viewHolder1 = (SettingsInterfaceAdapter.SettingsInterfaceViewHolder) viewHolder;
                String info = mPairedDevicesArrayAdapter.getList().get(position);
                String none_paired = getResources().getText(R.string.none_paired).toString();
                String none_bluetooth_device_found = getResources().getText(R.string.none_bluetooth_device_found).toString();
                Log.i("tag", info);
                // The placeholders are excluded before substring runs, so only "name\naddress"
                // entries are sliced. A row is marked only when its 17-character tail equals
                // address exactly.
                if (!info.equals(none_paired) && !info.equals(none_bluetooth_device_found) && info.substring(info.length() - 17).equals(address)) {
                    viewHolder1.iv_checked.setVisibility(View.VISIBLE);
                    viewHolder.itemView.setSelected(true);
                    viewHolder1.b_payment.setSelected(true);
                } else {
                    // Both branches set every state, so a recycled view holder never keeps a mark
                    // from its earlier row.
                    viewHolder1.iv_checked.setVisibility(View.GONE);
                    viewHolder.itemView.setSelected(false);
                    viewHolder1.b_payment.setSelected(false);
                }
            }
        };
        rv_PairedDevices.setAdapter(mPairedDevicesArrayAdapter);
        // Binds the empty backing list at first; getDeviceList fills it later.
        mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);

        LinearLayoutManager newmanager = new LinearLayoutManager(getActivity());
        rv_NewDevices.setLayoutManager(newmanager);
        mNewDevicesArrayAdapter = new SettingsInterfaceAdapter(getActivity()) {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                super.onBindViewHolder(viewHolder,position);

                SettingsInterfaceAdapter.SettingsInterfaceViewHolder viewHolder1 = (SettingsInterfaceAdapter.SettingsInterfaceViewHolder) viewHolder;
                String info = mNewDevicesArrayAdapter.getList().get(position);
                String none_paired = getResources().getText(R.string.none_paired).toString();
                String none_bluetooth_device_found = getResources().getText(R.string.none_bluetooth_device_found).toString();
                Log.i("tag", info);
                // Same matching rule as the paired list. A printer found by discovery that matches
                // the saved MAC is therefore marked as soon as it appears.
                if (!info.equals(none_paired) && !info.equals(none_bluetooth_device_found) && info.substring(info.length() - 17).equals(address)) {
                    viewHolder1.iv_checked.setVisibility(View.VISIBLE);
                    viewHolder.itemView.setSelected(true);
                    viewHolder1.b_payment.setSelected(true);
                } else {
                    viewHolder1.iv_checked.setVisibility(View.GONE);
                    viewHolder.itemView.setSelected(false);
                    viewHolder1.b_payment.setSelected(false);
                }
            }
        };
        rv_NewDevices.setAdapter(mNewDevicesArrayAdapter);
        // Starts empty; the discovery receiver adds entries to it.
        mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);
    }

    /**
     * Selects the paired-list entry whose MAC equals the MAC stored in the parent's bean. Only the
     * paired list is checked, and newly discovered devices are never selected here. If several
     * entries match, the last one wins; if none matches, or no known parent type hosts the
     * fragment, the current selection stays as it is.
     */
    public void updateSettings() {
        String none_paired = getResources().getText(R.string.none_paired).toString();
        String none_bluetooth_device_found = getResources().getText(R.string.none_bluetooth_device_found).toString();
        if (getParentFragment() instanceof Settings_PrintTicketFragment) {

            for (int i = 0; i < mPairedDevicesArrayAdapter.getList().size(); i++) {
                if (!mPairedDevicesArrayAdapter.getList().get(i).equals(none_paired) && !mPairedDevicesArrayAdapter.getList().get(i).equals(none_bluetooth_device_found) &&
                        mPairedDevicesArrayAdapter.getList().get(i).substring(mPairedDevicesArrayAdapter.getList().get(i).length() - 17).equals(((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getPrinter().getMac())) {
                    mPairedDevicesArrayAdapter.setSelection(i);
                }
            }
        } else if (getParentFragment() instanceof Settings_KitchenPrintFragment) {

            for (int i = 0; i < mPairedDevicesArrayAdapter.getList().size(); i++) {
                if (!mPairedDevicesArrayAdapter.getList().get(i).equals(none_paired) && !mPairedDevicesArrayAdapter.getList().get(i).equals(none_bluetooth_device_found) &&
                        mPairedDevicesArrayAdapter.getList().get(i).substring(mPairedDevicesArrayAdapter.getList().get(i).length() - 17).equals(((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean.getPrinter().getMac())) {
                    mPairedDevicesArrayAdapter.setSelection(i);
                }
            }
        } else if (getParentFragment() instanceof Settings_PrintLabelFragment) {

            for (int i = 0; i < mPairedDevicesArrayAdapter.getList().size(); i++) {
                if (!mPairedDevicesArrayAdapter.getList().get(i).equals(none_paired) && !mPairedDevicesArrayAdapter.getList().get(i).equals(none_bluetooth_device_found) &&
                        mPairedDevicesArrayAdapter.getList().get(i).substring(mPairedDevicesArrayAdapter.getList().get(i).length() - 17).equals(((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean.getPrinter().getMac())) {
                    mPairedDevicesArrayAdapter.setSelection(i);
                }
            }
        } else if (getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment) {
            for (int i = 0; i < mPairedDevicesArrayAdapter.getList().size(); i++) {
                if (!mPairedDevicesArrayAdapter.getList().get(i).equals(none_paired) && !mPairedDevicesArrayAdapter.getList().get(i).equals(none_bluetooth_device_found) &&
                        mPairedDevicesArrayAdapter.getList().get(i).substring(mPairedDevicesArrayAdapter.getList().get(i).length() - 17).equals(((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean.getPrinter().getMac())) {
                    mPairedDevicesArrayAdapter.setSelection(i);
                }
            }
        }
    }

    /**
     * XFragment calls this to create the presenter that getP returns; the back button uses it.
     */
    @Override
    public Settings_PrintTicket_BTPresenter newP() {
        return new Settings_PrintTicket_BTPresenter();
    }

    @Override
    public int getLayoutId() {
        // The layout whose views are bound to the @BindView fields above.
        return R.layout.fragment_settings_printticket_bt;
    }

}
