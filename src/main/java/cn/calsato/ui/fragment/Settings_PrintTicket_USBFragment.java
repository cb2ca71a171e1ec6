/*
 * Lists the USB devices attached to the terminal and lets the user bind one of them to the printer
 * configured by whichever settings fragment hosts this one, or test a connection to it. initData
 * fetches the UsbManager, builds the list and adapter, wires the click handlers, then preselects
 * the saved device. usblist holds the device names shown in the list, and usbVidPidList holds a
 * matching UsbBean at the same index for each real device. The type of the parent fragment picks
 * everything printer-specific: which saved printer bean is read and written, the key suffix "1" to
 * "4" in MainActivity's connection map, and the print type "esc" or "tsc".
 */
package cn.calsato.ui.fragment;

import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.UsbBean;
import cn.calsato.conndevices.DeviceConnFactoryManager;
import cn.calsato.conndevices.PrintFoodLabelUtils;
import cn.calsato.conndevices.PrintKitchenUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_PrintTicket_USBPresenter;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.USBUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Settings_PrintTicket_USBFragment extends XFragment<Settings_PrintTicket_USBPresenter> {


    @BindView(R.id.rv_usb)
    RecyclerView rv_usb;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_refresh)
    Button b_refresh;
    @BindView(R.id.b_connecttest)
    Button b_connecttest;

    /**
     * Row labels: real USB device names, or one placeholder string when none are usable. Rescans
     * append, so they must clear it first.
     */
    private List<String> usblist=new ArrayList<>();
    /**
     * Holds the vid, pid and name for each real device, at the same index as its row in usblist.
     * It gets no entry for the placeholder row.
     */
    private List<UsbBean> usbVidPidList=new ArrayList<>();
    private UsbManager usbManager;
    private PendingIntent mPermissionIntent;
    private SettingsInterfaceAdapter settingsInterfaceAdapter;

    @Override
    public Settings_PrintTicket_USBPresenter newP() {
        return new Settings_PrintTicket_USBPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Must be set before initViews, because initViews calls getUsbDeviceList, which reads it.
        usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        initData();
        // initViews creates settingsInterfaceAdapter, so it must run before initListeners, which
        // registers a click listener on that adapter.
        initViews();
        initListeners();
        // Runs after the first scan, so the device saved for the parent's printer can be matched
        // against the names just listed.
        updateSettings();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printticket_usb;
    }

    private void initData() {

    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().goback();
            }
        });
        b_refresh.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // getUsbDeviceList only appends, so both lists are cleared first. Without this, a
                // rescan would repeat every row and keep the old placeholder.
                usblist.clear();
                usbVidPidList.clear();
                getUsbDeviceList();
            }
        });
        b_connecttest.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String none_usb_device = getResources().getText(R.string.none_usb_device).toString();
                // Nothing happens when no row is selected, when the list is empty, or when the
                // first row is the placeholder, which means no usable device was found.
                if (settingsInterfaceAdapter.getSelected() == -1) return;
                if (settingsInterfaceAdapter.getList() == null || settingsInterfaceAdapter.getList().size() == 0)
                    return;
                if ((settingsInterfaceAdapter.getList().get(0)).equals(none_usb_device))
                    return;
                String select_usb = settingsInterfaceAdapter.getList().get(settingsInterfaceAdapter.getSelected());
                if (!select_usb.equals(none_usb_device)) {
                    // Finds the attached UsbDevice from the name string shown in the selected row.
                    UsbDevice selectdevice = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), select_usb);
                    String id = "";
                    String type = "";
                    // The ticket and barcode parents only set id and type here and fall through to
                    // MainActivity's connection below. The kitchen and label parents use their own
                    // singletons and return early. If the parent matches none of these,
                    // MainActivity is still called, with empty id and type.
                    if (getParentFragment() instanceof Settings_PrintTicketFragment) {
                        id = "1";
                        type = "esc";
                    } else if (getParentFragment() instanceof Settings_KitchenPrintFragment) {
                        // Each path sets the test flag and a retry count of 5 before it starts the
                        // first connection step with the chosen device.
                        PrintKitchenUtils.getInstance().setIfprinttest(true);
                        PrintKitchenUtils.getInstance().setRetrytimes(5, false);
                        PrintKitchenUtils.getInstance().usbConnfirststep(selectdevice, "2", "esc");
                        return;
                    } else if (getParentFragment() instanceof Settings_PrintLabelFragment) {
                        PrintFoodLabelUtils.getInstance().setIfprinttest(true);
                        PrintFoodLabelUtils.getInstance().setRetrytimes(5, false);
                        PrintFoodLabelUtils.getInstance().usbConnfirststep(selectdevice, "3", "tsc");
                        return;
                    } else if (getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment) {
                        id = "4";
                        type = "tsc";
                    }
                    MainActivity.getInstance().setIfprinttest(true);
                    MainActivity.getInstance().setRetrytimes(5, false);
                    MainActivity.getInstance().usbConnfirststep(selectdevice, id, type);
                }
            }
        });
        // Tapping a row stores that device in the parent's printer bean, saves the bean, and
        // refreshes the parent. It then drops any cached connection for that printer from
        // MainActivity's map.
        settingsInterfaceAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder vh, int position) {
                String none_usb_device = getResources().getText(R.string.none_usb_device).toString();
                // Tapping the placeholder row does nothing. Because of this check, position always
                // points to a real device, so it is a valid index into usbVidPidList.
                if (usblist.get(position).equals(none_usb_device))
                    return;
                // setVid_pid receives the device name, not the ids. onBindViewHolder and
                // updateSettings compare usblist entries against that stored name.
                if (getParentFragment() instanceof Settings_PrintTicketFragment) {
                    ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getPrinter().setVid_pid(usbVidPidList.get(position).getDeviceName());
                    ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getPrinter().setVendorId("" + usbVidPidList.get(position).getVid());
                    ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getPrinter().setProductId("" + usbVidPidList.get(position).getPid());
                    //更新数据,新增
                    SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment) getParentFragment()).printer_rcp);
                    ((Settings_PrintTicketFragment) getParentFragment()).updateSettings();
                    // The map key is the saved default printer plus "1". The port is closed only
                    // if an entry exists and reports it is connected.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1").closePort(11);
                    }
                    // The entry is removed whether or not it was connected, so the map no longer
                    // holds a connection made for the previous device.
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer() + "1");
                } else if (getParentFragment() instanceof Settings_KitchenPrintFragment) {
                    ((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean.getPrinter().setVid_pid(usbVidPidList.get(position).getDeviceName());
                    ((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean.getPrinter().setVendorId("" + usbVidPidList.get(position).getVid());
                    ((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean.getPrinter().setProductId("" + usbVidPidList.get(position).getPid());
                    //更新数据,新增
                    SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean, (Settings_KitchenPrintFragment) getParentFragment());
                    ((Settings_KitchenPrintFragment) getParentFragment()).updateSettings();
                    // Same steps as the ticket branch, using key suffix "2" and closePort(12).
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2").closePort(12);
                    }
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2");
                } else if (getParentFragment() instanceof Settings_PrintLabelFragment) {
                    ((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean.getPrinter().setVid_pid(usbVidPidList.get(position).getDeviceName());
                    ((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean.getPrinter().setVendorId("" + usbVidPidList.get(position).getVid());
                    ((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean.getPrinter().setProductId("" + usbVidPidList.get(position).getPid());
                    //更新数据,新增
                    SETTINGSDBUtils.getInstance().savePrinter_TAG(((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean, (Settings_PrintLabelFragment) getParentFragment());
                    ((Settings_PrintLabelFragment) getParentFragment()).updateSettings();
                    // Same steps as the ticket branch, using key suffix "3" and closePort(13).
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3").closePort(13);
                    }
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer() + "3");
                } else if (getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment) {
                    ((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean.getPrinter().setVid_pid(usbVidPidList.get(position).getDeviceName());
                    ((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean.getPrinter().setVendorId("" + usbVidPidList.get(position).getVid());
                    ((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean.getPrinter().setProductId("" + usbVidPidList.get(position).getPid());
                    //更新数据,新增
                    SETTINGSDBUtils.getInstance().savePrinter_LBL(((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean);
                    ((Settings_PrintGoodsBarCodeFragment) getParentFragment()).updateSettings();
                    // Same steps as the ticket branch, using key suffix "4" and closePort(14).
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4") != null && MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4").closePort(14);
                    }
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer() + "4");

                }
            }
        });
    }

    private void initViews() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_usb.setLayoutManager(layoutManager);
        // The adapter is subclassed so each row can show whether it is the device saved for the
        // parent's printer. It reads the saved bean from App, not from the parent.
        settingsInterfaceAdapter = new SettingsInterfaceAdapter(getActivity()) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                SettingsInterfaceAdapter.SettingsInterfaceViewHolder vh = (SettingsInterfaceAdapter.SettingsInterfaceViewHolder) holder;
                if (getParentFragment() instanceof Settings_PrintTicketFragment) {
                    // A row whose name equals the saved Vid_pid gets the check mark and the
                    // selected state, and its position is recorded through
                    // setSelectionwithoutnotify. Every other row is cleared explicitly, because
                    // recycled holders may still carry the state of an earlier row.
                    if ((settingsInterfaceAdapter.getList().get(position)).equals(App.getInstance().getPrinter_rcp().getPrinter().getVid_pid())) {
                        vh.iv_checked.setVisibility(View.VISIBLE);
                        settingsInterfaceAdapter.setSelectionwithoutnotify(position);
                        holder.itemView.setSelected(true);
                        vh.b_payment.setSelected(true);
                    } else {
                        vh.iv_checked.setVisibility(View.GONE);
                        holder.itemView.setSelected(false);
                        vh.b_payment.setSelected(false);
                    }
                } else if (getParentFragment() instanceof Settings_KitchenPrintFragment) {
                    if ((settingsInterfaceAdapter.getList().get(position)).equals(App.getInstance().getPrinter_kitchenBean().getPrinter().getVid_pid())) {
                        vh.iv_checked.setVisibility(View.VISIBLE);
                        settingsInterfaceAdapter.setSelectionwithoutnotify(position);
                        holder.itemView.setSelected(true);
                        vh.b_payment.setSelected(true);
                    } else {
                        vh.iv_checked.setVisibility(View.GONE);
                        holder.itemView.setSelected(false);
                        vh.b_payment.setSelected(false);
                    }
                } else if (getParentFragment() instanceof Settings_PrintLabelFragment) {
                    if ((settingsInterfaceAdapter.getList().get(position)).equals(App.getInstance().getPrinter_tagBean().getPrinter().getVid_pid())) {
                        vh.iv_checked.setVisibility(View.VISIBLE);
                        settingsInterfaceAdapter.setSelectionwithoutnotify(position);
                        holder.itemView.setSelected(true);
                        vh.b_payment.setSelected(true);
                    } else {
                        vh.iv_checked.setVisibility(View.GONE);
                        holder.itemView.setSelected(false);
                        vh.b_payment.setSelected(false);
                    }
                } else if (getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment) {
                    if ((settingsInterfaceAdapter.getList().get(position)).equals(App.getInstance().getPrinter_lblBean().getPrinter().getVid_pid())) {
                        vh.iv_checked.setVisibility(View.VISIBLE);
                        settingsInterfaceAdapter.setSelectionwithoutnotify(position);
                        holder.itemView.setSelected(true);
                        vh.b_payment.setSelected(true);
                    } else {
                        vh.iv_checked.setVisibility(View.GONE);
                        holder.itemView.setSelected(false);
                        vh.b_payment.setSelected(false);
                    }
                }
            }
        };
        rv_usb.setAdapter(settingsInterfaceAdapter);

        // usblist is still empty at this point. getUsbDeviceList then fills it and calls
        // updateData again with the filled list.
        settingsInterfaceAdapter.updateData(usblist);
        getUsbDeviceList();
    }

    /**
     * Appends one row and one UsbBean for each attached device that is not excluded, then resets
     * the selection. For example, with three devices attached and one of them having vendor id
     * 3034, this adds two rows and two beans. If no devices are attached, or all of them are
     * excluded, it adds only the placeholder row, so usblist is never empty afterwards.
     */
    public void getUsbDeviceList() {
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        UsbDevice usbDevice;
        if (deviceList.size() > 0) {
            while (deviceIterator.hasNext()) {
                usbDevice = deviceIterator.next();
                String name = usbDevice.getDeviceName();
                // Skip devices with these vendor/product ids
                if (usbDevice.getProductId() == 46880 || usbDevice.getVendorId() == 3034 || usbDevice.getProductId() == 1 || usbDevice.getVendorId() == 8746)
                    continue;
                // Logs each device that is kept, with its vendor id, product id, product name and
                // device id, to help with debugging.
                Log.d("marlo device->", usbDevice + ":" + name + "," + usbDevice.getVendorId() + "," + usbDevice.getProductId());
                Log.d("marlo->", usbDevice.getProductName() + "," + usbDevice.getDeviceId());
                usblist.add(name);
                UsbBean usbBean = new UsbBean();
                usbBean.setVid(usbDevice.getVendorId());
                usbBean.setPid(usbDevice.getProductId());
                usbBean.setDeviceName(name);
                usbVidPidList.add(usbBean);
            }
            // This covers the case where devices are present but all of them were skipped by the
            // id filter above.
            if(usblist.size() <= 0){
                String none_usb_device = getResources().getText(R.string.none_usb_device).toString();
                usblist.add(none_usb_device);
            }
        } else {
            String none_usb_device = getResources().getText(R.string.none_usb_device).toString();
            usblist.add(none_usb_device);
        }
        settingsInterfaceAdapter.updateData(usblist);
        // Clears any selection. Until a row is tapped or updateSettings finds the saved device,
        // the connect-test button returns without acting.
        settingsInterfaceAdapter.setSelection(-1);

    }

    /**
     * Scans usblist for the device name saved for the parent's printer and selects every matching
     * index, so a duplicate name ends with the last match selected. If nothing matches, the
     * current selection is left unchanged.
     */
    public void updateSettings() {
        if (getParentFragment() instanceof Settings_PrintTicketFragment) {
            for (int i = 0; i < usblist.size(); i++) {
                if (App.getInstance().getPrinter_rcp().getPrinter().getVid_pid().equals(usblist.get(i)))
                    settingsInterfaceAdapter.setSelection(i);
            }
        } else if (getParentFragment() instanceof Settings_KitchenPrintFragment) {
            for (int i = 0; i < usblist.size(); i++) {
                if (App.getInstance().getPrinter_kitchenBean().getPrinter().getVid_pid().equals(usblist.get(i)))
                    settingsInterfaceAdapter.setSelection(i);
            }
        } else if (getParentFragment() instanceof Settings_PrintLabelFragment) {
            for (int i = 0; i < usblist.size(); i++) {
                if (App.getInstance().getPrinter_tagBean().getPrinter().getVid_pid().equals(usblist.get(i)))
                    settingsInterfaceAdapter.setSelection(i);
            }
        } else if (getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment) {
            for (int i = 0; i < usblist.size(); i++) {
                if (App.getInstance().getPrinter_lblBean().getPrinter().getVid_pid().equals(usblist.get(i)))
                    settingsInterfaceAdapter.setSelection(i);
            }
        }

    }
}
