/*
 * Edits the receipt printer settings on a copy of the App bean and keeps the widgets in step with
 * it. initAllData rebuilds the copy, the three radio lists with their adapters, the listeners and
 * finally the widget state, in that order. It runs at setup and again each time the page is shown.
 * Radio rows, switches and reset write fields of printer_rcp and call save, and the rows for
 * connection and content open detail pages built by reflection in openOnClick. The test button
 * starts a connection through MainActivity for the saved interface.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_PrintTicketPresenter;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.SettingsradioAdapter;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen for the receipt printer: interface, copies, paper width, ticket template,
 * currency symbol, shop name, header and footer text, top logo and bottom QR image, paper cut,
 * automatic printing after settle, default printing, test print and reset. Every change is
 * written straight into a working copy of the bean and saved locally at once; b_save uploads it.
 * Detail pages open as children in fl_settings_printticket.
 */
public class Settings_PrintTicketFragment extends XFragment<Settings_PrintTicketPresenter> {
    @BindView(R.id.rv_interfacetype)
    RecyclerView rv_interfacetype;
    @BindView(R.id.rv_printquantity)
    RecyclerView rv_printquantity;
    @BindView(R.id.rv_ticketspec)
    RecyclerView rv_ticketspec;
    @BindView(R.id.ll_currencysymbol)
    LinearLayout ll_currencysymbol;
    @BindView(R.id.ll_shopname)
    LinearLayout ll_shopname;
    @BindView(R.id.ll_imagetop)
    LinearLayout ll_imagetop;
    @BindView(R.id.ll_header)
    LinearLayout ll_header;
    @BindView(R.id.ll_footer)
    LinearLayout ll_footer;
    @BindView(R.id.ll_imagebottom)
    LinearLayout ll_imagebottom;
    @BindView(R.id.ll_usb)
    LinearLayout ll_usb;
    @BindView(R.id.ll_ethernet)
    LinearLayout ll_ethernet;
    @BindView(R.id.b_reset)
    Button b_reset;
    @BindView(R.id.s_settings_printticket_cutpaperafterprint)
    Switch s_settings_printticket_cutpaperafterprint;
    @BindView(R.id.s_settings_printticket_printafterbalance)
    Switch s_settings_printticket_printafterbalance;
    @BindView(R.id.b_save)
    Button b_save;
    @BindView(R.id.ll_bt)
    LinearLayout ll_bt;
    @BindView(R.id.ll_tickettemplate)
    LinearLayout ll_tickettemplate;
    @BindView(R.id.b_printtest)
    Button b_printtest;
    @BindView(R.id.tv_usbvalue)
    TextView tv_usbvalue;
    @BindView(R.id.tv_ethernetvalue)
    TextView tv_ethernetvalue;
    @BindView(R.id.tv_btvalue)
    TextView tv_btvalue;
    @BindView(R.id.tv_tickettemplatevalue)
    TextView tv_tickettemplatevalue;
    @BindView(R.id.tv_currencysymbolvalue)
    TextView tv_currencysymbolvalue;
    @BindView(R.id.tv_shopnamevalue)
    TextView tv_shopnamevalue;
    @BindView(R.id.tv_headervalue)
    TextView tv_headervalue;
    @BindView(R.id.tv_footervalue)
    TextView tv_footervalue;
    @BindView(R.id.iv_imagetop)
    ImageView iv_imagetop;
    @BindView(R.id.iv_imagebottom)
    ImageView iv_imagebottom;
    @BindView(R.id.s_defaultprint)
    Switch s_defaultprint;

    /**
     * Working copy of the receipt printer settings; the child pages edit it through
     * getParentFragment() and call updateSettings after they save.
     */
    public PRINTER_RCPBean printer_rcp;
    /**
     * The child page currently shown; child pages and their presenters empty it on going back.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * The interfacetypelist order must match the {"usb","wifi","bt"} array and the updateSettings
     * switch; the ticketspeclist order must match the 58/80 mapping in the ticketspec listener.
     */
    private List<String> interfacetypelist = new ArrayList<>();
    private SettingsradioAdapter interfacetypeAdapter;
    private List<String> printquantitylist = new ArrayList<>();
    private SettingsradioAdapter printquantityAdapter;
    private List<String> ticketspeclist = new ArrayList<>();
    private SettingsradioAdapter ticketspecAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Full setup; onHiddenChanged repeats it when the page is shown again, so every step below
        // must be safe to run more than once.
        initAllData();
    }

    private void initAllData() {
        // initViews builds the adapters that initListeners attaches to, and updateSettings selects
        // items in them, so these four calls keep this order.
        initData();
        initViews();
        initListeners();
        updateSettings();
    }

    private void initData() {
        // A JSON round trip gives the page its own object rather than the instance App returns;
        // each rerun replaces it with a fresh copy.
        printer_rcp = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getPrinter_rcp()), PRINTER_RCPBean.class);
        // Every list is cleared before filling, because a rerun would otherwise append duplicate
        // options.
        interfacetypelist.clear();
        interfacetypelist.add("USB");
        interfacetypelist.add(StringUtils.getString(R.string.radiobutton_interfacetype_ethernet));
        interfacetypelist.add(StringUtils.getString(R.string.radiobutton_interfacetype_bluetooth));
        // Copies 1 to 3; the position plus one is print_copy.
        printquantitylist.clear();
        printquantitylist.add("1");
        printquantitylist.add("2");
        printquantitylist.add("3");
        ticketspeclist.clear();
        // Position 0 is 58 mm and position 1 is 80 mm, matching both the width switch in
        // updateSettings and the ticketspec listener.
        ticketspeclist.add("58mm");
        ticketspeclist.add("80mm");
    }

    private RecyclerView.LayoutManager horizontal() {
        // A new manager on each call, because a LayoutManager can belong to only one RecyclerView
        // and each of the three lists needs its own.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return manager;
    }

    private void initViews() {
        rv_interfacetype.setLayoutManager(horizontal());
        // New adapters are built on every initAllData, so the listeners set afterwards always go
        // to the adapters now on screen.
        interfacetypeAdapter = new SettingsradioAdapter(getActivity());
        rv_interfacetype.setAdapter(interfacetypeAdapter);
        interfacetypeAdapter.updateData(interfacetypelist);

        rv_printquantity.setLayoutManager(horizontal());
        printquantityAdapter = new SettingsradioAdapter(getActivity());
        rv_printquantity.setAdapter(printquantityAdapter);
        printquantityAdapter.updateData(printquantitylist);

        rv_ticketspec.setLayoutManager(horizontal());
        ticketspecAdapter = new SettingsradioAdapter(getActivity());
        rv_ticketspec.setAdapter(ticketspecAdapter);
        ticketspecAdapter.updateData(ticketspeclist);
    }

    /**
     * Pushes the bean into the widgets. Interface index 0, 1 and 2 map to "usb", "wifi" and "bt".
     */
    public void updateSettings() {
        // default_printer must not be null, or showInterface and the string switch throw; an
        // unknown value hides all three rows and selects no interface.
        showInterface(printer_rcp.getPrinter().getDefault_printer());
        switch (printer_rcp.getPrinter().getDefault_printer()) {
            case "usb":
                interfacetypeAdapter.setSelection(0);
                break;
            case "wifi":
                interfacetypeAdapter.setSelection(1);
                break;
            case "bt":
                interfacetypeAdapter.setSelection(2);
                break;
        }
        // All three connection texts are set whatever the interface, so a row switched on later
        // already shows its stored value.
        tv_usbvalue.setText(printer_rcp.getPrinter().getVid_pid());
        tv_ethernetvalue.setText(printer_rcp.getPrinter().getIp());
        tv_btvalue.setText(printer_rcp.getPrinter().getMac());
        // Only 1 to 3 copies have a radio item; e.g. print_copy 2 selects index 1, while 0 or 4
        // skips setSelection.
        if (printer_rcp.getPrinter().getPrint_copy() >= 1 && printer_rcp.getPrinter().getPrint_copy() <= printquantitylist.size()) {
            printquantityAdapter.setSelection(printer_rcp.getPrinter().getPrint_copy() - 1);
        }
        // Any width other than 58 or 80 skips setSelection.
        switch (printer_rcp.getReceipt_template().getWidth()) {
            case 58:
                ticketspecAdapter.setSelection(0);
                break;
            case 80:
                ticketspecAdapter.setSelection(1);
                break;
        }
        tv_tickettemplatevalue.setText(DictionaryConstants.templatenamemap.get(printer_rcp.getReceipt_template().getTemplate()));
        // With show_currency_symbol off, the row shows empty text even when a symbol is stored.
        tv_currencysymbolvalue.setText(printer_rcp.isShow_currency_symbol() ? printer_rcp.getCurrency_symbol() : "");
        tv_shopnamevalue.setText(printer_rcp.getOutlet_name());
        tv_headervalue.setText(printer_rcp.getHeader_text());
        tv_footervalue.setText(printer_rcp.getFooter_text());
        // The logo and QR image are kept as bare Base64; an empty one clears the preview.
        if (TextUtils.isEmpty(printer_rcp.getHeader_logo())) {
            iv_imagetop.setImageDrawable(null);
        } else {
            // The data URI prefix lets Glide decode the stored Base64 straight into the preview.
            GlideUtils.loadImageForTarget(getActivity(), "data:image/jpg;base64," + printer_rcp.getHeader_logo(), iv_imagetop);
        }
        if (TextUtils.isEmpty(printer_rcp.getQr_code())) {
            iv_imagebottom.setImageDrawable(null);
        } else {
            GlideUtils.loadImageForTarget(getActivity(), "data:image/jpg;base64," + printer_rcp.getQr_code(), iv_imagebottom);
        }
        // The listeners are attached before this runs, so a setChecked that flips a switch calls
        // its listener: it saves again, and the print-after-settle switch also rewrites
        // HAWK_KEY_SETTLE.
        s_settings_printticket_cutpaperafterprint.setChecked(printer_rcp.getPrinter().isPaper_cut());
        s_settings_printticket_printafterbalance.setChecked(printer_rcp.isCPrintEnabled());
        s_defaultprint.setChecked(printer_rcp.isIfdefaultprint());
    }

    private void showInterface(String default_printer) {
        ll_usb.setVisibility(default_printer.equals("usb") ? View.VISIBLE : View.GONE);
        ll_ethernet.setVisibility(default_printer.equals("wifi") ? View.VISIBLE : View.GONE);
        ll_bt.setVisibility(default_printer.equals("bt") ? View.VISIBLE : View.GONE);
    }

    private void save() {
        // Unlike the label page, only the bean is passed.
        SETTINGSDBUtils.getInstance().savePrinter_RCP(printer_rcp);
    }

    /**
     * Removes any open child page first, so at most one sits in fl_settings_printticket.
     */
    private void showChild(Fragment fragment) {
        for (int i = 0; i < fragments.size(); i++) {
            FragmentUtils.remove(fragments.get(i));
        }
        fragments.clear();
        fragments.add(fragment);
        // Pages go into the child fragment manager so onHiddenChanged can clear them all with
        // removeAll.
        FragmentUtils.add(getChildFragmentManager(), fragments, R.id.fl_settings_printticket, 0);
    }

    private void openOnClick(View view, final Class<? extends Fragment> page) {
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                try {
                    // Each click builds a fresh page by reflection, so every class passed here
                    // needs a public no-argument constructor; otherwise the click throws an
                    // IllegalStateException wrapping the cause.
                    showChild(page.newInstance());
                } catch (java.lang.InstantiationException | IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private void initListeners() {
        interfacetypeAdapter.setOnItemClickListener(new SettingsradioAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Positions 0..2 map to the stored codes; the adapter must not offer more than
                // these three items, or the lookup throws.
                String[] interfaces = {"usb", "wifi", "bt"};
                printer_rcp.getPrinter().setDefault_printer(interfaces[position]);
                showInterface(interfaces[position]);
                save();
            }
        });
        printquantityAdapter.setOnItemClickListener(new SettingsradioAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Position 0..2 becomes 1..3 copies, the inverse of the selection in
                // updateSettings.
                printer_rcp.getPrinter().setPrint_copy(position + 1);
                save();
            }
        });
        ticketspecAdapter.setOnItemClickListener(new SettingsradioAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Any position other than 0 is taken as 80 mm.
                int width = position == 0 ? 58 : 80;
                // A width change also takes the food template of that width, since the template
                // page only offers templates of the current width, and sets paper cutting the way
                // the kitchen printer does: off for 58 mm, on for 80 mm.
                if (printer_rcp.getReceipt_template().getWidth() != width) {
                    // E.g. going from 58 to 80 stores width 80, template "80-food" and paper cut
                    // on; clicking the width already set stores nothing.
                    printer_rcp.getReceipt_template().setWidth(width);
                    printer_rcp.getReceipt_template().setTemplate(width + "-food");
                    printer_rcp.getPrinter().setPaper_cut(width == 80);
                    save();
                    // updateSettings refreshes the template text and the paper cut switch, whose
                    // own listener then saves once more if the switch flips.
                    updateSettings();
                }
            }
        });
        openOnClick(ll_usb, Settings_PrintTicket_USBFragment.class);
        openOnClick(ll_ethernet, Settings_PrintTicket_EthernetFragment.class);
        openOnClick(ll_bt, Settings_PrintTicket_BTFragment.class);
        openOnClick(ll_tickettemplate, Settings_PrintTicket_TicketTemplateFragment.class);
        openOnClick(ll_currencysymbol, Settings_PrintTicket_CurrencySymbolFragment.class);
        openOnClick(ll_shopname, Settings_PrintTicket_ShopnameFragment.class);
        openOnClick(ll_header, Settings_PrintTicket_HeaderFragment.class);
        openOnClick(ll_footer, Settings_PrintTicket_FooterFragment.class);
        openOnClick(ll_imagetop, Settings_PrintTicket_ImageTopFragment.class);
        openOnClick(ll_imagebottom, Settings_PrintTicket_ImageBottomFragment.class);

        s_settings_printticket_cutpaperafterprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The width listener and updateSettings can also flip this switch, so this may run
                // without a user tap.
                printer_rcp.getPrinter().setPaper_cut(b);
                save();
            }
        });
        s_settings_printticket_printafterbalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // HAWK_KEY_SETTLE is what the settle screen reads for printing after payment.
                printer_rcp.setCPrintEnabled(b);
                Hawk.put("HAWK_KEY_SETTLE", b);
                save();
            }
        });
        s_defaultprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unlike the label page's default-print switch, this one writes no Hawk key, only
                // the bean.
                printer_rcp.setIfdefaultprint(b);
                save();
            }
        });
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The presenter receives the working copy itself, which already holds every saved
                // edit.
                getP().savePrinter_RCP(printer_rcp);
            }
        });
        // Reset brings the printed content back to the stored defaults of a new outlet and keeps
        // the printer connection, copies and paper width.
        b_reset.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The template goes back to the food template of the current width, e.g. "58-food"
                // at 58 mm.
                printer_rcp.getReceipt_template().setTemplate(printer_rcp.getReceipt_template().getWidth() + "-food");
                printer_rcp.setHeader_logo("");
                printer_rcp.setQr_code("");
                // Header and footer return to two fixed greeting texts; the currency symbol is
                // emptied while showing it stays on, so the row shows empty text.
                printer_rcp.setHeader_text("欢迎光临");
                printer_rcp.setFooter_text("谢谢惠顾");
                printer_rcp.setShow_currency_symbol(true);
                printer_rcp.setCurrency_symbol("");
                printer_rcp.setOther_currency("");
                printer_rcp.setBigOutletName(true);
                // The shop name is taken from the logged-in outlet in the App login model, which
                // must be present here.
                printer_rcp.setOutlet_name(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
                save();
                // updateSettings clears both image previews and refreshes the texts;
                // Other_currency and BigOutletName change in the bean but have no widget on this
                // page.
                updateSettings();
            }
        });
        // The receipt printer is addressed with key number "1" and the "esc" command set.
        b_printtest.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same flow as the label page, but the connection goes through MainActivity
                // instead of PrintFoodLabelUtils; an unknown default_printer does nothing.
                switch (printer_rcp.getPrinter().getDefault_printer()) {
                    case "usb":
                        String vid_pid = printer_rcp.getPrinter().getVid_pid();
                        // An empty vid_pid, or one equal to the none_usb_device text, means no
                        // device was chosen, and the click does nothing.
                        if (!TextUtils.isEmpty(vid_pid) && !vid_pid.equals(getResources().getText(R.string.none_usb_device).toString())) {
                            UsbDevice usbDevice = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), vid_pid);
                            // The test flag and retry count are set before the connection starts,
                            // in the same order on all three paths.
                            MainActivity.getInstance().setIfprinttest(true);
                            MainActivity.getInstance().setRetrytimes(5, false);
                            MainActivity.getInstance().usbConnfirststep(usbDevice, "1", "esc");
                        }
                        break;
                    case "wifi":
                        String ip = printer_rcp.getPrinter().getIp();
                        String port = printer_rcp.getPrinter().getPort();
                        if (TextUtils.isEmpty(ip)) {
                            ToastUtils.showToastShort(R.string.pleaseselectwifiprinterfirst);
                            return;
                        }
                        // With an ip but an empty port, nothing is sent and no toast is shown.
                        if (!TextUtils.isEmpty(port)) {
                            Message message = Message.obtain();
                            // Message code 9 with these bundle keys goes to MainActivity's
                            // handler; it is the same code the label page sends to
                            // PrintFoodLabelUtils.
                            message.what = 9;
                            Bundle bundle = new Bundle();
                            bundle.putString("Ip", ip);
                            bundle.putString("Port", port);
                            bundle.putBoolean("ifprinttest", true);
                            bundle.putString("keynumber", "1");
                            bundle.putString("type", "esc");
                            message.setData(bundle);
                            MainActivity.getInstance().setIfprinttest(true);
                            MainActivity.getInstance().setRetrytimes(5, false);
                            MainActivity.getInstance().getmHandler().sendMessage(message);
                        }
                        break;
                    case "bt":
                        // A missing MAC address stops the test with a prompt to choose a Bluetooth
                        // device.
                        if (TextUtils.isEmpty(printer_rcp.getPrinter().getMac())) {
                            ToastUtils.showToastShort(R.string.pleasechoosebtdevice);
                            return;
                        }
                        MainActivity.getInstance().setIfprinttest(true);
                        MainActivity.getInstance().setRetrytimes(5, false);
                        MainActivity.getInstance().connbt(printer_rcp.getPrinter().getMac(), "1", "esc");
                        break;
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding removes all child pages and empties fragments; showing rebuilds the copy,
        // adapters, listeners and widget state from the App bean.
        if (hidden) {
            FragmentUtils.removeAll(getChildFragmentManager());
            fragments.clear();
        } else {
            initAllData();
        }
    }

    @Override
    public Settings_PrintTicketPresenter newP() {
        // getP() in the b_save listener returns this presenter.
        return new Settings_PrintTicketPresenter();
    }

    @Override
    public int getLayoutId() {
        // The layout must hold every id bound for this class, plus fl_settings_printticket for the
        // detail pages.
        return R.layout.fragment_settings_printticket;
    }
}
