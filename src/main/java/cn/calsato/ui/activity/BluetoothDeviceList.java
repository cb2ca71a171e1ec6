/*
 * Runs a multi-page Bluetooth printer setup wizard, with one instance of this activity per page.
 * onCreate builds a numbered page list from the client's print permissions: receipt, kitchen,
 * label and goods barcode, then a finish page. It reads the 1-based "step" extra to pick which
 * page this instance shows. Bonded printers fill the paired list and a scan fills the new-device
 * list through the broadcast receiver; tapping a row, or binding a row that matches the saved MAC,
 * sets the shared address and name fields. Next, previous and skip start a fresh instance with
 * step plus or minus one and finish this one, and next and previous first save the chosen MAC and
 * name into the App printer bean for the page.
 */
package cn.calsato.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.conndevices.PrintFoodLabelUtils;
import cn.calsato.conndevices.PrintKitchenUtils;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.adapter.SetDeviceProgressAdapter;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 显示连接蓝牙设备
 */
public class BluetoothDeviceList extends Activity {
    /**
     * Tag used only for the creation log line.
     */
    private static final String DEBUG_TAG = "DeviceListActivity";
    /**
     * Holds the result of BluetoothAdapter.getDefaultAdapter(), which is null on a device without
     * Bluetooth; scan, cancel and list loading check it before use.
     */
    private BluetoothAdapter mBluetoothAdapter;
    public static LinearLayout deviceNamelinearLayout;
    public static final int REQUEST_CONNECT_DEVICE = 3;
    /**
     * Request code for the system enable-Bluetooth dialog; onActivityResult matches on it to load
     * bonded devices once the user agrees.
     */
    public static final int REQUEST_ENABLE_BT = 2;
    public final static String EXTRA_DEVICE_ADDRESS = "address";//连接设备地址
    private RecyclerView rv_PairedDevices = null;
    private RecyclerView rv_NewDevices = null;
    private TextView tvPairedDevice = null;
    private TextView tvNewDevice = null;
    private Button btDeviceScan = null;
    /**
     * Rows of bonded printers; its click listener and its bind override both write the address and
     * name fields.
     */
    private SettingsInterfaceAdapter mPairedDevicesArrayAdapter;
    private SettingsInterfaceAdapter mNewDevicesArrayAdapter;
    /**
     * Backing list of the paired adapter. Each entry is the device name, a newline and the
     * 17-character MAC, or a single none-paired placeholder when nothing is bonded.
     */
    private List<String> mPairedDevicesArrayAdapterlist = new ArrayList<>();
    /**
     * Backing list of the new-device adapter. The receiver fills it in the same name, newline, MAC
     * form, keeps one entry per MAC, and adds the not-found placeholder when a scan ends with it
     * empty.
     */
    private List<String> mNewDevicesArrayAdapterlist = new ArrayList<>();
    /**
     * Page labels of the wizard in order, each prefixed with its 1-based number and a dot; the
     * finish page is always last, so the list holds one to five entries.
     */
    private List<String> progresslist = new ArrayList<>();
    /**
     * MAC of the printer chosen on this page. initData seeds it from the saved bean, row clicks
     * replace it, refresh clears it, and the save and connect-test handlers read it.
     */
    private String address;
    /**
     * Text in front of the MAC in the chosen row, so it keeps the trailing newline; set by a row
     * click or when a bound row matches address.
     */
    private String name;
    private TextView tv_title;
    /**
     * 1-based index of this page in progresslist, taken from the "step" extra with a default of 1;
     * every progresslist.get(step - 1) needs it to lie between 1 and progresslist.size().
     */
    private int step;
    private TextView tv_result;
    private SetDeviceProgressAdapter setDeviceProgressAdapter;
    private RecyclerView rv_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 启用标题栏进度指示
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Setup the window
        setContentView(R.layout.dialog_bluetooth_list);
        Log.e(DEBUG_TAG, "On Create");
        //判断是否需要设置RCP打印机
        if (App.getInstance().getClientPermissionsBean().isPrintRCPEnabled()) {
            // Each label takes its number from the list size before it is added, so the numbering
            // has no gaps. With only receipt and label printing enabled the list is "1.receipt",
            // "2.label", "3.finish", and the label page is step 2.
            progresslist.add(progresslist.size() + 1 + "." + StringUtils.getString(R.string.settingsguide_printticket));
        }
        //判断是否需要菜品单打印机
        if (App.getInstance().getClientPermissionsBean().isPrintKitchenEnabled()) {
            progresslist.add(progresslist.size() + 1 + "." + StringUtils.getString(R.string.settings_kitchenprint));
        }

        // Later permissions are numbered after whichever earlier ones were enabled, so a printer's
        // step number is not fixed.
        if (App.getInstance().getClientPermissionsBean().isPrintTAGEnabled()) {
            progresslist.add(progresslist.size() + 1 + "." + StringUtils.getString(R.string.settings_printlabel));
        }

        if (App.getInstance().getClientPermissionsBean().isPrintLBLEnabled()) {
            progresslist.add(progresslist.size() + 1 + "." + StringUtils.getString(R.string.settingsguide_printgoodsbarcode));
        }
        // The finish page is appended unconditionally, so it is always the last step and the list
        // is never empty.
        progresslist.add(progresslist.size() + 1 + "." + StringUtils.getString(R.string.addproduct_finish));
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Must be read before initData and the title match below, both of which index progresslist
        // with it.
        step = getIntent().getIntExtra("step", 1);
        initData();
        // Pages are identified by whether their numbered label contains a printer's string, so the
        // same page can sit at different steps. This chain and the matching chains in initData,
        // the save handlers and connect test use the same order of checks.
        if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settingsguide_printticket))) {
            tv_title.setText(R.string.settingsguide_printticket);
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settings_kitchenprint))) {
            tv_title.setText(R.string.settings_kitchenprint);
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settings_printlabel))) {
            tv_title.setText(R.string.settings_printlabel);
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settingsguide_printgoodsbarcode))) {
            tv_title.setText(R.string.settingsguide_printgoodsbarcode);
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.addproduct_finish))) {
            tv_title.setText(R.string.addproduct_finish);
        }
        // Touches outside the window do not close it, so the user leaves only through the buttons.
        setFinishOnTouchOutside(false);
        //Initialize the button to perform device discovery
        rv_progress = (RecyclerView) findViewById(R.id.rv_progress);
        tvPairedDevice = (TextView) findViewById(R.id.tvPairedDevices);
        rv_PairedDevices = (RecyclerView) findViewById(R.id.rv_PairedDevices);
        tvNewDevice = (TextView) findViewById(R.id.tvNewDevices);
        rv_NewDevices = (RecyclerView) findViewById(R.id.rv_NewDevices);
        btDeviceScan = (Button) findViewById(R.id.btBluetoothScan);
        tv_result = (TextView) findViewById(R.id.tv_result);
        btDeviceScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan button hides itself once pressed; refresh reads that hidden state to
                // decide whether to scan again.
                v.setVisibility(View.GONE);
                discoveryDevice();
            }
        });
        // NoDoubleClickListener is used on every navigation button, so repeated taps do not each
        // start a new page.
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Closing from any page stores false under a key built from the company and outlet
                // ids, without saving the current page's selection.
                Hawk.put("HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE" + SettingsConstants.company_id + SettingsConstants.outlet_id, false);
                finish();
            }
        });
        findViewById(R.id.b_skip).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Skip moves to the next page without saving anything; on the last page it only
                // stores the first-time flag as false before closing.
                if (step != progresslist.size()) {
                    Intent intent = new Intent(BluetoothDeviceList.this, BluetoothDeviceList.class);
                    intent.putExtra("step", step + 1);
                    startActivity(intent);
                } else {
                    Hawk.put("HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE" + SettingsConstants.company_id + SettingsConstants.outlet_id, false);
                }
                finish();
            }
        });
        //判断应该显示下一步还是完成按钮
        if (progresslist.size() > 1) {
            // Because the finish page is always present, more than one entry means at least one
            // printer page exists. On the finish page the device lists and refresh and test
            // buttons are replaced by a summary.
            if (step == progresslist.size()) {
                findViewById(R.id.b_nextstep).setVisibility(View.GONE);
                findViewById(R.id.b_finish).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_devices).setVisibility(View.GONE);
                tv_result.setVisibility(View.VISIBLE);
                // Each printer bean with a non-empty MAC adds its label, name and MAC; beans
                // without a MAC are left out, and sections after the first are separated by a
                // blank line.
                String result = "";
                if (!TextUtils.isEmpty(App.getInstance().getPrinter_rcp().getPrinter().getMac())) {
                    result += StringUtils.getString(R.string.settingsguide_printticket) + "\n" + App.getInstance().getPrinter_rcp().getPrinter().getName() + App.getInstance().getPrinter_rcp().getPrinter().getMac();
                }
                if (!TextUtils.isEmpty(App.getInstance().getPrinter_kitchenBean().getPrinter().getMac())) {
                    result += "\n\n" + StringUtils.getString(R.string.settings_kitchenprint) + "\n" + App.getInstance().getPrinter_kitchenBean().getPrinter().getName() + App.getInstance().getPrinter_kitchenBean().getPrinter().getMac();
                }
                if (!TextUtils.isEmpty(App.getInstance().getPrinter_tagBean().getPrinter().getMac())) {
                    result += "\n\n" + StringUtils.getString(R.string.settings_printlabel) + "\n" + App.getInstance().getPrinter_tagBean().getPrinter().getName() + App.getInstance().getPrinter_tagBean().getPrinter().getMac();
                }
                if (!TextUtils.isEmpty(App.getInstance().getPrinter_lblBean().getPrinter().getMac())) {
                    result += "\n\n" + StringUtils.getString(R.string.settingsguide_printgoodsbarcode) + "\n" + App.getInstance().getPrinter_lblBean().getPrinter().getName() + App.getInstance().getPrinter_lblBean().getPrinter().getMac();
                }
                tv_result.setText(result);
                findViewById(R.id.ll_refreshandconnecttest).setVisibility(View.GONE);
            }
            // The first page has no previous page, so its back button is hidden.
            if (step == 1) {
                findViewById(R.id.b_laststep).setVisibility(View.GONE);
            }
        } else {//如果没有多余设置项则直接隐藏上一步和下一步按钮
            // Only the finish page exists here, so neither next nor previous is offered.
            findViewById(R.id.b_nextstep).setVisibility(View.GONE);
            findViewById(R.id.b_laststep).setVisibility(View.GONE);
        }
        findViewById(R.id.b_laststep).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //保存本次设置
                if (step != 1) {
                    if (TextUtils.isEmpty(address)) {
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settingsguide_printticket))) {
                        // Marks the bean's default printer as "bt", stores MAC and name, then
                        // persists the bean through SETTINGSDBUtils; the kitchen and label saves
                        // take an extra null argument.
                        App.getInstance().getPrinter_rcp().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_rcp().getPrinter().setMac(address);
                        App.getInstance().getPrinter_rcp().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_RCP(App.getInstance().getPrinter_rcp());
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settings_kitchenprint))) {
                        App.getInstance().getPrinter_kitchenBean().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_kitchenBean().getPrinter().setMac(address);
                        App.getInstance().getPrinter_kitchenBean().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(App.getInstance().getPrinter_kitchenBean(), null);
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settings_printlabel))) {
                        App.getInstance().getPrinter_tagBean().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_tagBean().getPrinter().setMac(address);
                        App.getInstance().getPrinter_tagBean().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_TAG(App.getInstance().getPrinter_tagBean(), null);
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settingsguide_printgoodsbarcode))) {
                        App.getInstance().getPrinter_lblBean().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_lblBean().getPrinter().setMac(address);
                        App.getInstance().getPrinter_lblBean().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_LBL(App.getInstance().getPrinter_lblBean());
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.addproduct_finish))) {
                    }
                    // A new instance is started for the previous page and this one finishes below,
                    // so that page reloads its saved MAC through initData.
                    Intent intent = new Intent(BluetoothDeviceList.this, BluetoothDeviceList.class);
                    intent.putExtra("step", step - 1);
                    startActivity(intent);
                } else {
                    if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settingsguide_printticket))) {
                        App.getInstance().getPrinter_rcp().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_rcp().getPrinter().setMac(address);
                        App.getInstance().getPrinter_rcp().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_RCP(App.getInstance().getPrinter_rcp());
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settings_kitchenprint))) {
                        App.getInstance().getPrinter_kitchenBean().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_kitchenBean().getPrinter().setMac(address);
                        App.getInstance().getPrinter_kitchenBean().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(App.getInstance().getPrinter_kitchenBean(), null);
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settings_printlabel))) {
                        App.getInstance().getPrinter_tagBean().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_tagBean().getPrinter().setMac(address);
                        App.getInstance().getPrinter_tagBean().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_TAG(App.getInstance().getPrinter_tagBean(), null);
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settingsguide_printgoodsbarcode))) {
                        App.getInstance().getPrinter_lblBean().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_lblBean().getPrinter().setMac(address);
                        App.getInstance().getPrinter_lblBean().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_LBL(App.getInstance().getPrinter_lblBean());
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.addproduct_finish))) {
                    }
                }
                finish();
            }
        });
        findViewById(R.id.b_nextstep).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A row must be selected in one of the two lists before anything is saved;
                // getSelected returning -1 in both adapters means nothing is chosen.
                if (mNewDevicesArrayAdapter.getSelected() == -1 && mPairedDevicesArrayAdapter.getSelected() == -1) {
                    ToastUtils.showToastShort(R.string.print_pleaseselectprinterfirst);
                    return;
                }


                // Every page except the last saves and opens the next page; on the last page the
                // save still runs and the activity only closes.
                if (step != progresslist.size()) {
                    //保存本次设置
                    if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settingsguide_printticket))) {
                        App.getInstance().getPrinter_rcp().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_rcp().getPrinter().setMac(address);
                        App.getInstance().getPrinter_rcp().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_RCP(App.getInstance().getPrinter_rcp());
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settings_kitchenprint))) {
                        App.getInstance().getPrinter_kitchenBean().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_kitchenBean().getPrinter().setMac(address);
                        App.getInstance().getPrinter_kitchenBean().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(App.getInstance().getPrinter_kitchenBean(), null);
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settings_printlabel))) {
                        App.getInstance().getPrinter_tagBean().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_tagBean().getPrinter().setMac(address);
                        App.getInstance().getPrinter_tagBean().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_TAG(App.getInstance().getPrinter_tagBean(), null);
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settingsguide_printgoodsbarcode))) {
                        App.getInstance().getPrinter_lblBean().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_lblBean().getPrinter().setMac(address);
                        App.getInstance().getPrinter_lblBean().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_LBL(App.getInstance().getPrinter_lblBean());
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.addproduct_finish))) {
                    }
                    // This instance finishes right after starting step + 1, so only one page of
                    // the wizard stays open.
                    Intent intent = new Intent(BluetoothDeviceList.this, BluetoothDeviceList.class);
                    intent.putExtra("step", step + 1);
                    startActivity(intent);
                } else {//如果是要完成则保存信息并直接关闭弹出框
                    if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settingsguide_printticket))) {
                        App.getInstance().getPrinter_rcp().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_rcp().getPrinter().setMac(address);
                        App.getInstance().getPrinter_rcp().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_RCP(App.getInstance().getPrinter_rcp());
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settings_kitchenprint))) {
                        App.getInstance().getPrinter_kitchenBean().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_kitchenBean().getPrinter().setMac(address);
                        App.getInstance().getPrinter_kitchenBean().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(App.getInstance().getPrinter_kitchenBean(), null);
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settings_printlabel))) {
                        App.getInstance().getPrinter_tagBean().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_tagBean().getPrinter().setMac(address);
                        App.getInstance().getPrinter_tagBean().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_TAG(App.getInstance().getPrinter_tagBean(), null);
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settingsguide_printgoodsbarcode))) {
                        App.getInstance().getPrinter_lblBean().getPrinter().setDefault_printer("bt");
                        App.getInstance().getPrinter_lblBean().getPrinter().setMac(address);
                        App.getInstance().getPrinter_lblBean().getPrinter().setName(name);
                        SETTINGSDBUtils.getInstance().savePrinter_LBL(App.getInstance().getPrinter_lblBean());
                    } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.addproduct_finish))) {
                    }
                }
                finish();
            }
        });
        // The finish button stores false under the same company-and-outlet key used by close and
        // by skip on the last page.
        findViewById(R.id.b_finish).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //标记首次设置已完成
                Hawk.put("HAWK_IFFIRSTTIMEINSTALLTOSETBTDEVICE" + SettingsConstants.company_id + SettingsConstants.outlet_id, false);
                finish();
            }
        });
        findViewById(R.id.b_connecttest).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The test needs a MAC, which may come from the saved bean before any row is
                // clicked.
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showToastShort(R.string.pleasechoosebtdevice);
                    return;
                }
                // Discovery is stopped before connecting, since an active scan slows Bluetooth
                // connections.
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.cancelDiscovery();
                }
                String type = "";
                String printertype = "";
                // This branch keys on the progresslist label of the current page, so the printer
                // kind chosen here follows which printer page is shown. Kitchen and label pages use
                // their own utility singletons and return early; receipt and goods-barcode pages
                // fall through to MainActivity.
                if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settingsguide_printticket))) {
                    // The type and printertype strings are passed unchanged to connbt; receipt
                    // pages use "1" with "esc" and goods-barcode pages use "4" with "tsc".
                    type = "1";
                    printertype = "esc";
                } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settings_kitchenprint))) {
                    // Test mode and a retry count of 5 are set on the utility before connbt starts
                    // the connection, the same setup used for MainActivity below.
                    PrintKitchenUtils.getInstance().setIfprinttest(true);
                    PrintKitchenUtils.getInstance().setRetrytimes(5, false);
                    PrintKitchenUtils.getInstance().connbt(address, "2", "esc");
                    return;
                } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settings_printlabel))) {
                    PrintFoodLabelUtils.getInstance().setIfprinttest(true);
                    PrintFoodLabelUtils.getInstance().setRetrytimes(5, false);
                    PrintFoodLabelUtils.getInstance().connbt(address, "3", "tsc");
                    return;
                } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settingsguide_printgoodsbarcode))) {
                    type = "4";
                    printertype = "tsc";
                }
                // Receipt and goods-barcode pages reach this point and run the test through the
                // MainActivity instance with the type set above.
                MainActivity.getInstance().setIfprinttest(true);
                MainActivity.getInstance().setRetrytimes(5, false);
                MainActivity.getInstance().connbt(address, type, printertype);
            }
        });
        findViewById(R.id.b_refresh).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Refresh drops the chosen address, empties both lists and clears their
                // selections, then reloads bonded printers.
                address = null;
                mPairedDevicesArrayAdapterlist.clear();
                mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);
                mPairedDevicesArrayAdapter.setSelection(-1);

                mNewDevicesArrayAdapterlist.clear();
                mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);
                mNewDevicesArrayAdapter.setSelection(-1);

                initBluetooth();
                // The scan button is gone only after a scan was started, so refresh scans again
                // only if the user had already scanned.
                if (findViewById(R.id.btBluetoothScan).getVisibility() == View.GONE) {
                    discoveryDevice();
                }
            }
        });

        //Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered for both the found and discovery-finished actions; the
        // single unregisterReceiver call in onDestroy removes both.
        this.registerReceiver(mFindBlueToothReceiver, filter);

        //Register for broadcast when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mFindBlueToothReceiver, filter);

        // initViews must run before initBluetooth, because getDeviceList uses both adapters that
        // initViews creates.
        initViews();
        initBluetooth();
    }

    private void initData() {
        // Seeds address from the saved MAC of this page's printer bean, so a bound row with that
        // MAC shows as checked. On the finish page no branch matches and address stays null.
        if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settingsguide_printticket))) {
            address = App.getInstance().getPrinter_rcp().getPrinter().getMac();
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settings_kitchenprint))) {
            address = App.getInstance().getPrinter_kitchenBean().getPrinter().getMac();
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settings_printlabel))) {
            address = App.getInstance().getPrinter_tagBean().getPrinter().getMac();
        } else if (progresslist.get(step - 1).contains(StringUtils.getString(R.string.settingsguide_printgoodsbarcode))) {
            address = App.getInstance().getPrinter_lblBean().getPrinter().getMac();
        }
    }

    private void initViews() {
        // The progress strip lays out five labels per row, enough for the longest page list, and
        // highlights the current step.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        setDeviceProgressAdapter = new SetDeviceProgressAdapter(this);
        rv_progress.setLayoutManager(gridLayoutManager);
        rv_progress.setAdapter(setDeviceProgressAdapter);
        setDeviceProgressAdapter.updateData(progresslist);
        setDeviceProgressAdapter.setSelection(step - 1);


        final LinearLayoutManager mPairedLayoutManager = new LinearLayoutManager(this);
        rv_PairedDevices.setLayoutManager(mPairedLayoutManager);
        mPairedDevicesArrayAdapter = new SettingsInterfaceAdapter(this){
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                SettingsInterfaceViewHolder md = (SettingsInterfaceViewHolder) holder;
                // The row text is read from the adapter's list at the bound position, in the same
                // name, newline, MAC form used for matching.
                String info = mPairedDevicesArrayAdapter.getList().get(position);
                String noDevices = getResources().getText(R.string.none_paired).toString();
                String unfound = getResources().getText(R.string.none_bluetooth_device_found).toString();
                Log.i("tag",info);
                // Placeholder rows are never shown as checked and have no MAC suffix to compare.
                if (info.equals(noDevices) || info.equals(unfound)) {
                    md.iv_checked.setVisibility(View.GONE);
                    holder.itemView.setSelected(false);
                    md.b_payment.setSelected(false);
                }else if (info.substring(info.length() - 17).equals(address)) {
                    name = info.substring(0, info.length() - 17);
                    md.iv_checked.setVisibility(View.VISIBLE);
                    holder.itemView.setSelected(true);
                    md.b_payment.setSelected(true);
                    mPairedDevicesArrayAdapter.setSelectionposition(position);
                } else {
                    md.iv_checked.setVisibility(View.GONE);
                    holder.itemView.setSelected(false);
                    md.b_payment.setSelected(false);
                }
            }
        };
        rv_PairedDevices.setAdapter(mPairedDevicesArrayAdapter);

        mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);

        final LinearLayoutManager mNewLayoutManager = new LinearLayoutManager(this);
        rv_NewDevices.setLayoutManager(mNewLayoutManager);
        mNewDevicesArrayAdapter = new SettingsInterfaceAdapter(this) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                SettingsInterfaceViewHolder md = (SettingsInterfaceViewHolder) holder;
                // Same matching as the paired list, so a saved MAC found by a scan is checked
                // there too.
                String info = mNewDevicesArrayAdapter.getList().get(position);
                String noDevices = getResources().getText(R.string.none_paired).toString();
                String unfound = getResources().getText(R.string.none_bluetooth_device_found).toString();
                Log.i("tag",info);
                if (info.equals(noDevices) || info.equals(unfound)) {
                    md.iv_checked.setVisibility(View.GONE);
                    holder.itemView.setSelected(false);
                    md.b_payment.setSelected(false);
                }else if (info.substring(info.length() - 17).equals(address)) {
                    name = info.substring(0, info.length() - 17);
                    md.iv_checked.setVisibility(View.VISIBLE);
                    holder.itemView.setSelected(true);
                    md.b_payment.setSelected(true);
                    mNewDevicesArrayAdapter.setSelectionposition(position);
                } else {
                    md.iv_checked.setVisibility(View.GONE);
                    holder.itemView.setSelected(false);
                    md.b_payment.setSelected(false);
                }
            }
        };
        //初始化未配对组ListView
        rv_NewDevices.setAdapter(mNewDevicesArrayAdapter);
        mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);
    }

    private void initBluetooth() {
        //Get the local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {

            // When Bluetooth is off, the system enable dialog is shown and the bonded list loads
            // in onActivityResult instead.
            if (!mBluetoothAdapter.isEnabled()) {
                //Request user to open Bluetooth
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                getDeviceList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Discovery is cancelled so a scan does not outlive the page, since every navigation
        // finishes this instance.
        super.onDestroy();
        // Make sure we're not doing discovery anymore
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
        // Unregister broadcast listeners
        if (mFindBlueToothReceiver != null) {
            this.unregisterReceiver(mFindBlueToothReceiver);
        }
    }

    /*
     * Sub Activity Close back handling function
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable request is handled; a refusal shows a toast and leaves both lists empty.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                //请求开启蓝牙的回调确认
                if (resultCode == Activity.RESULT_OK) {
                    getDeviceList();
                } else {
                    Toast.makeText(this, R.string.bluetooth_is_not_enabled, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    protected void getDeviceList() {
        // Click listeners are attached here rather than in initViews, so rows respond only once
        // Bluetooth is on and the bonded list is loaded.
        mPairedDevicesArrayAdapter.setOnItemClickListener(mPairedDevicesClickListener);
        mNewDevicesArrayAdapter.setOnItemClickListener(mNewDevicesClickListener);

        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
                .getBondedDevices();
        // A non-empty bonded set shows its header even when no bonded device is a printer, which
        // leaves the list empty; an empty set gets the none-paired placeholder row instead.
        if (pairedDevices.size() > 0) {
            tvPairedDevice.setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                // Only bonded devices whose class is an imaging printer are listed: the imaging
                // major class with the printer bit (0x80) of the minor class.
                if (device.getBluetoothClass().getDeviceClass() == (BluetoothClass.Device.Major.IMAGING | 0x80)) {
                    String str = device.getName() + "\n" + device.getAddress();
                    mPairedDevicesArrayAdapterlist.add(str);
                    // updateData is called after each add with the same backing list, so the
                    // adapter always reflects the whole list.
                    mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);
                }
            }
        } else {
            String noDevices = getResources().getText(R.string.none_paired).toString();
            mPairedDevicesArrayAdapterlist.add(noDevices);
            mPairedDevicesArrayAdapter.updateData(mPairedDevicesArrayAdapterlist);
        }
    }

    // The method is triggered when you click on the button to find the device
    private void discoveryDevice() {
        // Without an adapter nothing happens. The title-bar spinner shown next depends on the
        // window feature requested in onCreate.
        if (mBluetoothAdapter == null) {
            return;
        }
        //将Title设定为“Scanning”
        setProgressBarIndeterminateVisibility(true);
        setTitle(R.string.scaning);
        // 显示新设备列表
        tvNewDevice.setVisibility(View.VISIBLE);
        rv_NewDevices.setVisibility(View.VISIBLE);
        // 关闭配对后再蓝牙配对查找
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        //启动蓝牙配对查找
        mBluetoothAdapter.startDiscovery();
    }

    //蓝牙已配对设备点击选择
    private SettingsInterfaceAdapter.OnItemClickListener mPairedDevicesClickListener = new SettingsInterfaceAdapter.OnItemClickListener() {
        @Override
        public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
            // Selecting a paired row stops the scan and clears the selection in the new-device
            // list, so only one list holds a selection.
            mBluetoothAdapter.cancelDiscovery();
            mNewDevicesArrayAdapter.setSelection(-1);
            // The row's button text is used. Placeholder rows leave address and name unchanged,
            // and other rows are split 17 characters from the end into name and MAC.
            String info = ((SettingsInterfaceAdapter.SettingsInterfaceViewHolder) holder).b_payment.getText().toString();
            String noDevices = getResources().getText(R.string.none_paired).toString();
            String unfound = getResources().getText(R.string.none_bluetooth_device_found).toString();
            Log.i("tag",info);
            if (!info.equals(noDevices) && !info.equals(unfound)) {
                address = info.substring(info.length() - 17);
                name = info.substring(0, info.length() - 17);
            }
        }
    };

    //蓝牙未配对设备点击选择
    private SettingsInterfaceAdapter.OnItemClickListener mNewDevicesClickListener = new SettingsInterfaceAdapter.OnItemClickListener() {
        @Override
        public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
            // 蓝牙适配器停止搜索设备
            mBluetoothAdapter.cancelDiscovery();
            // Mirror of the paired handler, clearing the paired list's selection instead.
            mPairedDevicesArrayAdapter.setSelection(-1);
            String info = ((SettingsInterfaceAdapter.SettingsInterfaceViewHolder) holder).b_payment.getText().toString();
            String noDevices = getResources().getText(R.string.none_paired).toString();
            String unfound = getResources().getText(R.string.none_bluetooth_device_found).toString();
            Log.i("tag",info);
            if (!info.equals(noDevices) && !info.equals(unfound)) {
                address = info.substring(info.length() - 17);
                name = info.substring(0, info.length() - 17);
            }
        }
    };

    //BroadcastReceiver 侦听发现蓝牙设备的数据
    private final BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 找到与BluetoothDevice扫描的设备
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 从意图中获取BluetoothDevice对象
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices already appear in the paired list, so discovery adds only
                // unbonded devices, and only those with the imaging printer class.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    if (device.getBluetoothClass().getDeviceClass() == (BluetoothClass.Device.Major.IMAGING | 0x80)) {
                        boolean isNewDevice = true;//是否是新设备
                        // Each non-placeholder entry's last 17 characters are compared with the
                        // found device's MAC, so a device reported more than once during a scan is
                        // listed only once.
                        for (int i = 0; i < mNewDevicesArrayAdapterlist.size(); i++) {
                            String noDevices = getResources().getText(R.string.none_paired).toString();
                            String unfound = getResources().getText(R.string.none_bluetooth_device_found).toString();
                            //如果之前找到了设备
                            if(!mNewDevicesArrayAdapterlist.get(i).equals(noDevices) && !mNewDevicesArrayAdapterlist.get(i).equals(unfound)){
                                if (mNewDevicesArrayAdapterlist.get(i).substring(mNewDevicesArrayAdapterlist.get(i).length()-17).equals(device.getAddress())) {
                                    isNewDevice = false;
                                }
                            }
                        }
                        //如果是新设备则将设备名称和数据添加到ListView
                        if (isNewDevice) {
                            // Uses the same name, newline, MAC form as the paired list, which the
                            // click and bind code split at 17 characters from the end.
                            String str = device.getName() + "\n"
                                    + device.getAddress();
                            mNewDevicesArrayAdapterlist.add(str);
                            mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                Log.i("tag", "finish discovery" + mNewDevicesArrayAdapter.getList().size());
                // The not-found placeholder is added only when the scan ended with nothing in the
                // list.
                if (mNewDevicesArrayAdapter.getList().size() == 0 && !mBluetoothAdapter.isDiscovering()) {
                    String unfound = getResources().getText(R.string.none_bluetooth_device_found).toString();
                    mNewDevicesArrayAdapterlist.add(unfound);
                    mNewDevicesArrayAdapter.updateData(mNewDevicesArrayAdapterlist);
                }
            }
        }
    };

    /**
     * The back key is ignored, so the wizard is left only through its buttons.
     */
    @Override
    public void onBackPressed() {
    }
}
