/*
 * Lets the user edit the label printer settings on a copy of the App bean and keeps the widgets in
 * step with it. initAllData runs its steps in a fixed order: copy the bean and fill the option
 * lists, build the adapters, attach the listeners, then push the bean into the widgets. It runs at
 * setup and again each time the fragment is shown after being hidden. Radio rows and switches
 * write into printer_tagBean and call save. The test button hands the saved connection to
 * PrintFoodLabelUtils.
 */
package cn.calsato.ui.fragment;

import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_TAGBean;
import cn.calsato.conndevices.PrintFoodLabelUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_PrintLabelPresenter;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.SettingsradioAdapter;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen for the cup-label (tag) printer: interface, label paper size and offsets, print
 * time, default printing and a test print. Every change is written straight into a working copy of
 * the bean and saved locally at once; b_save uploads the setting. Child pages (USB, network,
 * Bluetooth, paper size) open in fl_settings_printlabel.
 */
public class Settings_PrintLabelFragment extends XFragment<Settings_PrintLabelPresenter> {
    @BindView(R.id.b_save)
    Button b_save;
    @BindView(R.id.rv_interfacetype)
    RecyclerView rv_interfacetype;
    @BindView(R.id.ll_usb)
    LinearLayout ll_usb;
    @BindView(R.id.ll_ethernet)
    LinearLayout ll_ethernet;
    @BindView(R.id.ll_bt)
    LinearLayout ll_bt;
    @BindView(R.id.tv_usbvalue)
    TextView tv_usbvalue;
    @BindView(R.id.tv_ethernetvalue)
    TextView tv_ethernetvalue;
    @BindView(R.id.tv_btvalue)
    TextView tv_btvalue;
    @BindView(R.id.ll_labelpapersize)
    LinearLayout ll_labelpapersize;
    @BindView(R.id.tv_labelpapersizevalue)
    TextView tv_labelpapersizevalue;
    @BindView(R.id.s_enabled)
    Switch s_enabled;
    @BindView(R.id.rv_printtime)
    RecyclerView rv_printtime;
    @BindView(R.id.s_defaultprint)
    Switch s_defaultprint;
    @BindView(R.id.b_printtest)
    Button b_printtest;

    /**
     * Working copy of the tag printer settings; the child pages edit it through
     * getParentFragment().
     */
    public PRINTER_TAGBean printer_tagBean;
    /**
     * The child page currently shown in fl_settings_printlabel; child presenters empty it.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Labels for the interface radio row; their order must stay USB, Ethernet, Bluetooth to match
     * the {"usb","wifi","bt"} array in the click listener and the switch in updateSettings.
     */
    private List<String> interfacetypelist = new ArrayList<>();
    private SettingsradioAdapter interfacetypeAdapter;
    private List<String> printtimelist = new ArrayList<>();
    private SettingsradioAdapter printtimeAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first full setup; onHiddenChanged repeats it each time the page is shown again.
        initAllData();
    }

    private void initAllData() {
        // The order matters: initViews creates the adapters that initListeners attaches to, and
        // updateSettings needs both those adapters and the bean from initData.
        initData();
        initViews();
        initListeners();
        updateSettings();
    }

    private void initData() {
        // A JSON round trip gives this page its own object to edit rather than the instance App
        // returns; printer_tagBean is replaced with a fresh copy on each initAllData.
        printer_tagBean = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getPrinter_tagBean()), PRINTER_TAGBean.class);
        // Cleared first because initAllData runs again when the page is shown, and appending would
        // duplicate the options.
        interfacetypelist.clear();
        interfacetypelist.add("USB");
        interfacetypelist.add(StringUtils.getString(R.string.radiobutton_interfacetype_ethernet));
        interfacetypelist.add(StringUtils.getString(R.string.radiobutton_interfacetype_bluetooth));
        printtimelist.clear();
        printtimelist.add(StringUtils.getString(R.string.printtime_notprint));
        printtimelist.add(StringUtils.getString(R.string.printtime_printwhenregister));
        printtimelist.add(StringUtils.getString(R.string.printtime_printwhensettle));
    }

    private void initViews() {
        // Each RecyclerView gets its own horizontal LinearLayoutManager, since one manager cannot
        // be attached to two RecyclerViews; a new adapter is built on every initAllData and the
        // old one is dropped.
        LinearLayoutManager manager_interfacetype = new LinearLayoutManager(getActivity());
        manager_interfacetype.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_interfacetype.setLayoutManager(manager_interfacetype);
        interfacetypeAdapter = new SettingsradioAdapter(getActivity());
        rv_interfacetype.setAdapter(interfacetypeAdapter);
        interfacetypeAdapter.updateData(interfacetypelist);

        LinearLayoutManager manager_printtime = new LinearLayoutManager(getActivity());
        manager_printtime.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_printtime.setLayoutManager(manager_printtime);
        printtimeAdapter = new SettingsradioAdapter(getActivity());
        rv_printtime.setAdapter(printtimeAdapter);
        printtimeAdapter.updateData(printtimelist);
    }

    /**
     * Pushes the bean's state into the widgets; the child pages call it after they save.
     * Interface index 0, 1 and 2 map to "usb", "wifi" and "bt".
     */
    public void updateSettings() {
        // default_printer must not be null, or both showInterface and the string switch throw a
        // NullPointerException; any other unknown value hides all three rows and sets no interface
        // selection.
        showInterface(printer_tagBean.getPrinter().getDefault_printer());
        switch (printer_tagBean.getPrinter().getDefault_printer()) {
            case "usb":
                interfacetypeAdapter.setSelection(0);
                // Only the active interface's value text is set here, so the other two rows keep
                // whatever text they showed before, hidden by showInterface.
                tv_usbvalue.setText(printer_tagBean.getPrinter().getVid_pid());
                break;
            case "wifi":
                interfacetypeAdapter.setSelection(1);
                tv_ethernetvalue.setText(printer_tagBean.getPrinter().getIp());
                break;
            case "bt":
                interfacetypeAdapter.setSelection(2);
                tv_btvalue.setText(printer_tagBean.getPrinter().getMac());
                break;
        }
        // Shown as width*height, e.g. a 40 by 30 label reads "40*30".
        tv_labelpapersizevalue.setText(printer_tagBean.getLabel_width() + "*" + printer_tagBean.getLabel_height());
        // The switch listeners are already attached, so a setChecked that flips a switch runs its
        // listener: it saves the same value again, and for s_defaultprint it also rewrites both
        // Hawk keys.
        s_enabled.setChecked(printer_tagBean.isPrint_enabled());
        // print_mode is used directly as the index, so it must fall within printtimelist, 0 to 2.
        printtimeAdapter.setSelection(printer_tagBean.getPrint_mode());
        s_defaultprint.setChecked(printer_tagBean.isIfdefaultprint());
    }

    private void showInterface(String default_printer) {
        // For a known code exactly one row is visible; for any other value none is.
        ll_usb.setVisibility(default_printer.equals("usb") ? View.VISIBLE : View.GONE);
        ll_ethernet.setVisibility(default_printer.equals("wifi") ? View.VISIBLE : View.GONE);
        ll_bt.setVisibility(default_printer.equals("bt") ? View.VISIBLE : View.GONE);
    }

    private void save() {
        // Unlike the receipt page, this passes the fragment itself to SETTINGSDBUtils along with
        // the bean.
        SETTINGSDBUtils.getInstance().savePrinter_TAG(printer_tagBean, Settings_PrintLabelFragment.this);
    }

    /**
     * Removes any open child page first, so at most one sits in fl_settings_printlabel.
     */
    private void showChild(Fragment fragment) {
        for (int i = 0; i < fragments.size(); i++) {
            FragmentUtils.remove(fragments.get(i));
        }
        fragments.clear();
        fragments.add(fragment);
        // The page goes into the child fragment manager, so removeAll in onHiddenChanged can clear
        // it.
        FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_settings_printlabel, 0);
    }

    private void initListeners() {
        interfacetypeAdapter.setOnItemClickListener(new SettingsradioAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Maps the clicked position 0..2 to the stored code; a position of 3 or more would
                // throw ArrayIndexOutOfBoundsException, so the adapter must hold no more than the
                // three interfacetypelist items.
                String[] interfaces = {"usb", "wifi", "bt"};
                printer_tagBean.getPrinter().setDefault_printer(interfaces[position]);
                showInterface(interfaces[position]);
                save();
            }
        });
        ll_usb.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The connection pages are the Settings_PrintTicket ones, shared with the receipt
                // printer screen.
                showChild(new Settings_PrintTicket_USBFragment());
            }
        });
        ll_ethernet.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showChild(new Settings_PrintTicket_EthernetFragment());
            }
        });
        ll_bt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showChild(new Settings_PrintTicket_BTFragment());
            }
        });
        ll_labelpapersize.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showChild(new Settings_PrintLabel_LabelPaperSizeFragment());
            }
        });
        s_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state; the bean takes it before save so the stored copy
                // includes it.
                printer_tagBean.setPrint_enabled(b);
                save();
            }
        });
        // print_mode is the position in printtimelist: 0 never, 1 after register, 2 after settle.
        printtimeAdapter.setOnItemClickListener(new SettingsradioAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                printer_tagBean.setPrint_mode(position);
                save();
            }
        });
        s_defaultprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The same value goes to both Hawk keys that the register and settle paths read.
                printer_tagBean.setIfdefaultprint(b);
                Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", b);
                Hawk.put("HAWK_KEY_PRINTLABELAFTERSETTLE", b);
                save();
            }
        });
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The presenter receives the same working copy the listeners edit, so what is
                // shown on screen is what gets sent.
                getP().savePrinter_TAG(printer_tagBean);
            }
        });
        // The label printer is addressed with key number "3" and the "tsc" command set.
        b_printtest.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The test reads the saved connection for the current interface; an unknown
                // default_printer matches no case and nothing happens.
                switch (printer_tagBean.getPrinter().getDefault_printer()) {
                    case "usb":
                        String vid_pid = printer_tagBean.getPrinter().getVid_pid();
                        // Does nothing when no device is chosen: an empty vid_pid, or one equal to
                        // the none_usb_device string.
                        if (!TextUtils.isEmpty(vid_pid) && !vid_pid.equals(getResources().getText(R.string.none_usb_device).toString())) {
                            UsbDevice usbDevice = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), vid_pid);
                            // The test flag and retry count are set before the connection starts,
                            // as in the wifi and bt branches.
                            PrintFoodLabelUtils.getInstance().setIfprinttest(true);
                            PrintFoodLabelUtils.getInstance().setRetrytimes(5, false);
                            PrintFoodLabelUtils.getInstance().usbConnfirststep(usbDevice, "3", "tsc");
                        }
                        break;
                    case "wifi":
                        String ip = printer_tagBean.getPrinter().getIp();
                        String port = printer_tagBean.getPrinter().getPort();
                        if (TextUtils.isEmpty(ip)) {
                            ToastUtils.showToastShort(R.string.pleaseselectwifiprinterfirst);
                            return;
                        }
                        // An empty port sends nothing and shows no toast, unlike an empty ip.
                        if (!TextUtils.isEmpty(port)) {
                            // The handler reads these bundle keys by name, as for the kitchen
                            // printer.
                            Message msg = Message.obtain();
                            // Message code 9 is the same code the receipt test sends to
                            // MainActivity's handler; here it goes to PrintFoodLabelUtils' handler
                            // instead.
                            msg.what = 9;
                            Bundle bundle = new Bundle();
                            bundle.putString("Ip", ip);
                            bundle.putString("Port", port);
                            bundle.putBoolean("ifprinttest", true);
                            bundle.putString("keynumber", "3");
                            bundle.putString("type", "tsc");
                            msg.setData(bundle);
                            PrintFoodLabelUtils.getInstance().setIfprinttest(true);
                            PrintFoodLabelUtils.getInstance().setRetrytimes(5, false);
                            PrintFoodLabelUtils.getInstance().getmHandler().sendMessage(msg);
                        }
                        break;
                    case "bt":
                        // Without a stored MAC address the user is asked to pick a Bluetooth
                        // device, and return leaves the click handler before PrintFoodLabelUtils
                        // is touched.
                        if (TextUtils.isEmpty(printer_tagBean.getPrinter().getMac())) {
                            ToastUtils.showToastShort(R.string.pleasechoosebtdevice);
                            return;
                        }
                        PrintFoodLabelUtils.getInstance().setIfprinttest(true);
                        PrintFoodLabelUtils.getInstance().setRetrytimes(5, false);
                        PrintFoodLabelUtils.getInstance().connbt(printer_tagBean.getPrinter().getMac(), "3", "tsc");
                        break;
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding drops the open child page; showing again rebuilds everything from the App bean.
        if (hidden) {
            FragmentUtils.removeAll(getChildFragmentManager());
            fragments.clear();
        } else {
            initAllData();
        }
    }

    @Override
    public Settings_PrintLabelPresenter newP() {
        // A new presenter for this fragment; getP() in the b_save listener returns it.
        return new Settings_PrintLabelPresenter();
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id bound by Settings_PrintLabelFragment_ViewBinding, plus
        // fl_settings_printlabel for the child pages.
        return R.layout.fragment_settings_printlabel;
    }
}
