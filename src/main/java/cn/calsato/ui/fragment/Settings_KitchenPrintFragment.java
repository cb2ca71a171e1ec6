/*
 * Edits the kitchen printer settings by working on a deep copy of the app-wide kitchen printer
 * bean. That copy is shown through three radio-style lists (interface, paper width and print
 * timing) and several switches. Each control listener writes its change into the copy and saves it
 * at once through SETTINGSDBUtils, passing this fragment along, while the save button hands the
 * copy to the presenter instead. Clicking a connection row or the template row swaps one child
 * fragment into the fl_settings_kitchen container. The test button starts a test print over USB,
 * network or Bluetooth, depending on the stored interface.
 */
package cn.calsato.ui.fragment;

import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import cn.calsato.bean.PRINTER_KITCHENBean;
import cn.calsato.conndevices.PrintKitchenUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_KitchenPrintPresenter;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.SettingsradioAdapter;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;

import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen for the kitchen printer. Every change is written straight into a working copy of
 * the printer bean and saved locally at once; b_save uploads the setting.
 */
public class Settings_KitchenPrintFragment extends XFragment<Settings_KitchenPrintPresenter> {
    @BindView(R.id.b_save)
    Button b_save;
    @BindView(R.id.rv_interfacetype)
    RecyclerView rv_interfacetype;
    /**
     * Labels for rv_interfacetype; positions 0, 1 and 2 correspond to the keys "usb", "wifi" and
     * "bt" in both updateSettings and the interface click listener.
     */
    private List<String> interfacetypelist = new ArrayList<>();
    private SettingsradioAdapter interfacetypeAdapter;
    /**
     * Working copy that every listener mutates and saves; it is replaced with a fresh copy each
     * time initAllData runs.
     */
    public PRINTER_KITCHENBean printer_kitchenBean;
    @BindView(R.id.ll_usb)
    LinearLayout ll_usb;
    @BindView(R.id.ll_ethernet)
    LinearLayout ll_ethernet;
    @BindView(R.id.ll_bt)
    LinearLayout ll_bt;
    @BindView(R.id.rv_ticketspec)
    RecyclerView rv_ticketspec;
    /**
     * Labels for rv_ticketspec; position 0 stands for 58 mm and position 1 for 80 mm.
     */
    private List<String> ticketspeclist = new ArrayList<>();
    private SettingsradioAdapter ticketspecadapter;
    @BindView(R.id.s_enabled)
    Switch s_enabled;
    @BindView(R.id.s_settings_printticket_printafterbalance)
    Switch s_settings_printticket_printafterbalance;
    @BindView(R.id.s_settings_cutpaperafterprint)
    Switch s_settings_cutpaperafterprint;
    @BindView(R.id.tv_usbvalue)
    TextView tv_usbvalue;
    @BindView(R.id.tv_ethernetvalue)
    TextView tv_ethernetvalue;
    @BindView(R.id.tv_btvalue)
    TextView tv_btvalue;
    @BindView(R.id.ll_tickettemplate)
    LinearLayout ll_tickettemplate;
    @BindView(R.id.b_printtest)
    Button b_printtest;
    /**
     * Child fragments currently placed in fl_settings_kitchen; each row click removes and clears
     * every entry before adding one, so after a click it holds exactly one fragment.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @BindView(R.id.rv_printtime)
    RecyclerView rv_printtime;
    private SettingsradioAdapter printtimeAdapter;
    /**
     * Labels for rv_printtime; the clicked position is stored directly as print_mode, so the order
     * of these labels must match the stored mode values.
     */
    private List<String> printtimelist = new ArrayList<>();
    @BindView(R.id.s_defaultprint)
    Switch s_defaultprint;

    @Override
    public void initData(Bundle savedInstanceState) {
        initAllData();
    }

    /**
     * Order matters: initData builds the bean and label lists, initViews needs the lists to fill
     * its adapters, initListeners needs those adapters, and updateSettings needs both the bean and
     * the adapters to show the stored state.
     */
    private void initAllData() {
        initData();
        initViews();
        initListeners();
        updateSettings();
    }

    /**
     * Pushes the bean's state into the views without saving anything itself. The interface key
     * selects the matching radio item and shows only that connection's panel, e.g. "wifi" selects
     * index 1 and makes only ll_ethernet visible; a key matching no case leaves the selection and
     * panels as they were.
     */
    public void updateSettings() {
        switch (printer_kitchenBean.getPrinter().getDefault_printer()) {
            case "usb":
                interfacetypeAdapter.setSelection(0);
                ll_ethernet.setVisibility(View.GONE);
                ll_bt.setVisibility(View.GONE);
                ll_usb.setVisibility(View.VISIBLE);
                break;
            case "wifi":
                interfacetypeAdapter.setSelection(1);
                ll_usb.setVisibility(View.GONE);
                ll_bt.setVisibility(View.GONE);
                ll_ethernet.setVisibility(View.VISIBLE);
                break;
            case "bt":
                interfacetypeAdapter.setSelection(2);
                ll_usb.setVisibility(View.GONE);
                ll_ethernet.setVisibility(View.GONE);
                ll_bt.setVisibility(View.VISIBLE);
                break;
        }

        // Because initListeners runs before this, a setChecked that changes a switch's state fires
        // its listener, which stores the same value in the bean and saves it again.
        s_enabled.setChecked(printer_kitchenBean.isPrint_enabled());
        s_settings_printticket_printafterbalance.setChecked(printer_kitchenBean.isCPrintEnabled());
        s_settings_cutpaperafterprint.setChecked(printer_kitchenBean.getPrinter().isPaper_cut());
        // Maps the stored width back to a radio position: 58 to 0, 80 to 1, 76 to 2; any other
        // width leaves the selection untouched.
        switch (printer_kitchenBean.getReceipt_template().getWidth()) {
            case 58:
                ticketspecadapter.setSelection(0);
                break;
            case 80:
                ticketspecadapter.setSelection(1);
                break;
            case 76:
                ticketspecadapter.setSelection(2);
                break;
        }
        // Only the address text of the active interface is refreshed: vid_pid for USB, IP for
        // network, MAC for Bluetooth; the other two text views keep what they last showed.
        switch (printer_kitchenBean.getPrinter().getDefault_printer()) {
            case "usb":
                tv_usbvalue.setText(printer_kitchenBean.getPrinter().getVid_pid());
                break;
            case "wifi":
                tv_ethernetvalue.setText(printer_kitchenBean.getPrinter().getIp());
                break;
            case "bt":
                tv_btvalue.setText(printer_kitchenBean.getPrinter().getMac());
                break;
        }
        // print_mode is used as the radio position directly, so mode 2 selects the third label,
        // printtime_printwhensettle.
        printtimeAdapter.setSelection(printer_kitchenBean.getPrint_mode());

        s_defaultprint.setChecked(printer_kitchenBean.isIfdefaultprint());
    }

    private void initListeners() {
        // Maps the clicked position to the interface key stored in the bean, the reverse of the
        // mapping in updateSettings, and shows the matching panel.
        interfacetypeAdapter.setOnItemClickListener(new SettingsradioAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                switch (position) {
                    case 0:
                        ll_ethernet.setVisibility(View.GONE);
                        ll_bt.setVisibility(View.GONE);
                        ll_usb.setVisibility(View.VISIBLE);
                        printer_kitchenBean.getPrinter().setDefault_printer("usb");
                        break;
                    case 1:
                        ll_usb.setVisibility(View.GONE);
                        ll_bt.setVisibility(View.GONE);
                        ll_ethernet.setVisibility(View.VISIBLE);
                        printer_kitchenBean.getPrinter().setDefault_printer("wifi");
                        break;
                    case 2:
                        ll_usb.setVisibility(View.GONE);
                        ll_ethernet.setVisibility(View.GONE);
                        ll_bt.setVisibility(View.VISIBLE);
                        printer_kitchenBean.getPrinter().setDefault_printer("bt");
                        break;
                }
                // The save runs after the switch for every position, so a position outside 0 to 2
                // still saves the unchanged bean.
                SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(printer_kitchenBean, Settings_KitchenPrintFragment.this);
            }
        });

        printtimeAdapter.setOnItemClickListener(new SettingsradioAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Stores the position itself as the mode, e.g. clicking the second label stores 1.
                printer_kitchenBean.setPrint_mode(position);
                SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(printer_kitchenBean, Settings_KitchenPrintFragment.this);
            }
        });

        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The other controls only save locally through SETTINGSDBUtils; this passes the
                // current working copy to the presenter.
                getP().savePrinter_KITCHEN(printer_kitchenBean);
            }
        });

        s_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                printer_kitchenBean.setPrint_enabled(b);
                SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(printer_kitchenBean, Settings_KitchenPrintFragment.this);
            }
        });

        s_settings_cutpaperafterprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                printer_kitchenBean.getPrinter().setPaper_cut(b);
                SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(printer_kitchenBean, Settings_KitchenPrintFragment.this);
            }
        });

        ticketspecadapter.setOnItemClickListener(new SettingsradioAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Choosing 58 mm turns paper cutting off and 80 mm turns it on, each only when the
                // width really changes, so picking the current width again keeps a cut setting the
                // user set by hand. setChecked here also fires the cut switch listener, which
                // writes the same flag and saves.
                switch (position) {
                    case 0:
                        if (printer_kitchenBean.getReceipt_template().getWidth() != 58) {
                            printer_kitchenBean.getPrinter().setPaper_cut(false);
                            s_settings_cutpaperafterprint.setChecked(false);
                            printer_kitchenBean.getReceipt_template().setWidth(58);
                        }
                        break;
                    case 1:
                        if (printer_kitchenBean.getReceipt_template().getWidth() != 80) {
                            printer_kitchenBean.getPrinter().setPaper_cut(true);
                            s_settings_cutpaperafterprint.setChecked(true);
                            printer_kitchenBean.getReceipt_template().setWidth(80);
                        }
                        break;
                    case 2:
                        if (printer_kitchenBean.getReceipt_template().getWidth() != 76) {
                            printer_kitchenBean.getReceipt_template().setWidth(76);
                        }
                        break;
                }
                // After saving, updateSettings re-syncs every view with the bean, including the
                // radio selection for the new width.
                SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(printer_kitchenBean, Settings_KitchenPrintFragment.this);
                updateSettings();
            }
        });

        ll_usb.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Every existing child is removed first, so repeated clicks replace the shown
                // panel instead of stacking fragments in the container.
                if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        FragmentUtils.remove(fragments.get(i));
                    }
                    fragments.clear();
                }
                fragments.add(new Settings_PrintTicket_USBFragment());
                // The list now holds only the new USB fragment, which is added to
                // fl_settings_kitchen through the child fragment manager.
                FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_settings_kitchen, 0);
            }
        });

        // Same replace pattern as the USB row, but shows the network settings fragment.
        ll_ethernet.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        FragmentUtils.remove(fragments.get(i));
                    }
                    fragments.clear();
                }
                fragments.add(new Settings_PrintTicket_EthernetFragment());
                //将新的 Fragment 添加到 主Fragment 中
                FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_settings_kitchen, 0);
            }
        });

        // Same replace pattern, showing the Bluetooth settings fragment.
        ll_bt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        FragmentUtils.remove(fragments.get(i));
                    }
                    fragments.clear();
                }
                fragments.add(new Settings_PrintTicket_BTFragment());
                //将新的 Fragment 添加到 主Fragment 中
                FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_settings_kitchen, 0);
            }
        });

        // Same replace pattern, showing the ticket template fragment in the shared container.
        ll_tickettemplate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        FragmentUtils.remove(fragments.get(i));
                    }
                    fragments.clear();
                }
                fragments.add(new Settings_PrintTicket_TicketTemplateFragment());
                //将新的 Fragment 添加到 主Fragment 中
                FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_settings_kitchen, 0);
            }
        });


        b_printtest.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The test print follows the stored interface. Each path that connects first marks
                // the job as a test and sets five retries on the shared PrintKitchenUtils
                // instance, then passes "2" and "esc" as they stand.
                switch (printer_kitchenBean.getPrinter().getDefault_printer()) {
                    case "usb":
                        // When no USB device was picked, the stored vid_pid equals the
                        // none_usb_device text; in that case nothing is printed and no message is
                        // shown.
                        String none = getResources().getText(R.string.none_usb_device).toString();

                        String vid_pid = printer_kitchenBean.getPrinter().getVid_pid();
                        if (!vid_pid.equals(none)) {
                            // Looks up the attached device by the stored vid_pid through the main
                            // activity before starting the first USB connection step.
                            UsbDevice usbDevice = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), vid_pid);
                            PrintKitchenUtils.getInstance().setIfprinttest(true);
                            PrintKitchenUtils.getInstance().setRetrytimes(5, false);
                            PrintKitchenUtils.getInstance().usbConnfirststep(usbDevice, "2", "esc");
                        }
                        break;
                    case "wifi":
                        String ip = printer_kitchenBean.getPrinter().getIp();
                        if (TextUtils.isEmpty(ip)) {
                            // With an empty IP, one value is emitted and observed on the main
                            // thread, where the toast is shown; the return below then skips the
                            // print.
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
                        String port = printer_kitchenBean.getPrinter().getPort();
                        System.out.println("strIp --> " + ip + "\tstrPort --> " + port);
                        // With an IP but an empty port, no message is sent and nothing is shown to
                        // the user.
                        if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)) {
                            // The request goes to the PrintKitchenUtils handler as message 9; the
                            // bundle keys Ip, Port, ifprinttest, keynumber and type are the names
                            // that handler has to read.
                            Message msg = Message.obtain();
                            msg.what = 9;
                            Bundle bundle = new Bundle();
                            bundle.putString("Ip", ip);
                            bundle.putString("Port", port);
                            bundle.putBoolean("ifprinttest", true);
                            bundle.putString("keynumber", "2");
                            bundle.putString("type", "esc");
                            msg.setData(bundle);
                            PrintKitchenUtils.getInstance().setIfprinttest(true);
                            PrintKitchenUtils.getInstance().setRetrytimes(5, false);
                            PrintKitchenUtils.getInstance().getmHandler().sendMessage(msg);
                        }
                        break;
                    case "bt":
                        // A Bluetooth test needs a stored MAC; when it is null or empty a toast is
                        // shown and the print is skipped.
                        if (TextUtils.isEmpty(printer_kitchenBean.getPrinter().getMac())) {
                            ToastUtils.showToastShort(R.string.pleasechoosebtdevice);
                            return;
                        }
                        PrintKitchenUtils.getInstance().setIfprinttest(true);
                        PrintKitchenUtils.getInstance().setRetrytimes(5, false);
                        PrintKitchenUtils.getInstance().connbt(printer_kitchenBean.getPrinter().getMac(), "2", "esc");
                        break;
                }
            }
        });


        // Besides the bean flag, both Hawk keys get the same value, so kitchen tickets after
        // register and after settle are switched on or off together.
        s_defaultprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                printer_kitchenBean.setIfdefaultprint(b);
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", b);
                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", b);
                SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(printer_kitchenBean, Settings_KitchenPrintFragment.this);
            }
        });
    }

    private void initData() {
        // Serializing the App bean to JSON and parsing it back yields a separate object, so edits
        // here change the copy and never the App instance's object itself.
        printer_kitchenBean = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getPrinter_kitchenBean()), PRINTER_KITCHENBean.class);
        interfacetypelist.add("USB");
        interfacetypelist.add(StringUtils.getString(R.string.radiobutton_interfacetype_ethernet));
        interfacetypelist.add(StringUtils.getString(R.string.radiobutton_interfacetype_bluetooth));

        // Only two widths are listed, so rv_ticketspec offers positions 0 and 1.
        ticketspeclist.add("58mm");
        ticketspeclist.add("80mm");

        printtimelist.add(StringUtils.getString(R.string.printtime_notprint));
        printtimelist.add(StringUtils.getString(R.string.printtime_printwhenregister));
        printtimelist.add(StringUtils.getString(R.string.printtime_printwhensettle));
    }

    /**
     * Builds three horizontal radio lists the same way; the adapters must exist before
     * initListeners attaches click handlers and before updateSettings selects items.
     */
    private void initViews() {
        LinearLayoutManager manager_interfacetype = new LinearLayoutManager(getActivity());
        manager_interfacetype.setOrientation(OrientationHelper.HORIZONTAL);
        rv_interfacetype.setLayoutManager(manager_interfacetype);
        interfacetypeAdapter = new SettingsradioAdapter(getActivity());
        rv_interfacetype.setAdapter(interfacetypeAdapter);
        interfacetypeAdapter.updateData(interfacetypelist);

        LinearLayoutManager manager_ticketspec = new LinearLayoutManager(getActivity());
        manager_ticketspec.setOrientation(OrientationHelper.HORIZONTAL);
        rv_ticketspec.setLayoutManager(manager_ticketspec);
        ticketspecadapter = new SettingsradioAdapter(getActivity());
        rv_ticketspec.setAdapter(ticketspecadapter);
        ticketspecadapter.updateData(ticketspeclist);

        LinearLayoutManager manager_printtime = new LinearLayoutManager(getActivity());
        manager_printtime.setOrientation(OrientationHelper.HORIZONTAL);
        rv_printtime.setLayoutManager(manager_printtime);
        printtimeAdapter = new SettingsradioAdapter(getActivity());
        rv_printtime.setAdapter(printtimeAdapter);
        printtimeAdapter.updateData(printtimelist);
    }

    @Override
    public Settings_KitchenPrintPresenter newP() {
        return new Settings_KitchenPrintPresenter();
    }

    /**
     * On hide, all child fragments are removed from the child manager. On show, the label lists
     * are cleared first because initData appends to them; without this a second show would list
     * six interface labels instead of three. The full init then reruns and takes a fresh copy of
     * the App bean.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == true) {
            FragmentUtils.removeAll(getChildFragmentManager());
        } else {
            // Clearing precedes initAllData, which refills all three lists before the new adapters
            // receive them.
            interfacetypelist.clear();
            ticketspeclist.clear();
            printtimelist.clear();
            initAllData();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_kitchenprint;
    }

}
