/*
 * Keeps a working copy of the label-printer settings in printer_lblBean and binds it to the screen
 * in a fixed order: initData fills the copy and the interface names, initViews builds the
 * interface picker, initListeners wires every control, and updateSettings pushes the stored values
 * into the views. Each control edits printer_lblBean in place and calls
 * SETTINGSDBUtils.savePrinter_LBL with the whole bean. The four detail rows share one list of
 * child fragments shown in fl_settings_printgoodsbarcode. The test-print button reads the chosen
 * interface and starts a test job through MainActivity.getInstance().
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
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_PrintGoodsBarCodePresenter;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.SettingsradioAdapter;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen for the goods barcode label printer: it picks the interface (USB, network,
 * Bluetooth), shows its address, tunes the print offsets of the default template and sends a test
 * print. Every change is written at once through SETTINGSDBUtils.savePrinter_LBL; b_save uploads it.
 */
public class Settings_PrintGoodsBarCodeFragment extends XFragment<Settings_PrintGoodsBarCodePresenter> {


    /**
     * Horizontal picker whose positions 0, 1 and 2 stand for the "usb", "wifi" and "bt" values of
     * default_printer, in the order initData fills interfacetypelist.
     */
    @BindView(R.id.rv_interfacetype)
    RecyclerView rv_interfacetype;


    /**
     * Exactly one of these three rows is visible at a time, matching the selected interface; each
     * row opens its own detail fragment when clicked.
     */
    @BindView(R.id.ll_usb)
    LinearLayout ll_usb;
    @BindView(R.id.ll_ethernet)
    LinearLayout ll_ethernet;
    @BindView(R.id.ll_bt)
    LinearLayout ll_bt;


    /**
     * Both seek bars hold an offset shifted by 10, so progress 0 means offset -10, 10 means 0 and
     * 20 means +10; the move buttons stop at progress 0 and 20.
     */
    @BindView(R.id.sb_settings_printgoodsbarcode_leftrightmove)
    SeekBar sb_settings_printgoodsbarcode_leftrightmove;
    @BindView(R.id.sb_settings_printgoodsbarcode_updownmove)
    SeekBar sb_settings_printgoodsbarcode_updownmove;
    @BindView(R.id.b_settings_printgoodsbarcode_leftmove)
    Button b_settings_printgoodsbarcode_leftmove;
    @BindView(R.id.b_settings_printgoodsbarcode_rightmove)
    Button b_settings_printgoodsbarcode_rightmove;
    @BindView(R.id.b_settings_printgoodsbarcode_upmove)
    Button b_settings_printgoodsbarcode_upmove;
    @BindView(R.id.b_settings_printgoodsbarcode_downmove)
    Button b_settings_printgoodsbarcode_downmove;
    @BindView(R.id.tv_progress_leftrightmove)
    TextView tv_progress_leftrightmove;
    @BindView(R.id.tv_progress_updownmove)
    TextView tv_progress_updownmove;


    @BindView(R.id.b_printtest)
    Button b_printtest;

    @BindView(R.id.b_save)
    Button b_save;

    /**
     * Working copy of the printer settings that every listener below edits; it is set in initData
     * and must exist before initListeners and updateSettings run.
     */
    public PRINTER_LBLBean printer_lblBean;
    /**
     * Created in initViews; the click listener and updateSettings both use it, so initViews has to
     * run before either of them.
     */
    private SettingsradioAdapter interfacetypeAdapter;

    /**
     * Address labels: the USB row shows vid_pid, the network row shows ip and the Bluetooth row
     * shows mac, each filled only for the interface currently selected.
     */
    @BindView(R.id.tv_usbvalue)
    TextView tv_usbvalue;
    @BindView(R.id.tv_ethernetvalue)
    TextView tv_ethernetvalue;
    @BindView(R.id.tv_btvalue)
    TextView tv_btvalue;


    /**
     * Opens the template fragment; tv_templatevalue shows the name of the template whose defaultX
     * is 1.
     */
    @BindView(R.id.ll_template)
    LinearLayout ll_template;
    @BindView(R.id.tv_templatevalue)
    TextView tv_templatevalue;

    /**
     * Mirrors the bean's ifdefaultprint flag; toggling it stores the new value at once.
     */
    @BindView(R.id.s_defaultprint)
    Switch s_defaultprint;




    /**
     * Labels for the picker, in the same order as positions 0 to 2 in the switch statements.
     */
    private List<String> interfacetypelist=new ArrayList<>();

    /**
     * Holds the child fragment currently placed in fl_settings_printgoodsbarcode; each row click
     * empties it before adding a new one, so it keeps at most one entry after a click.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters: the bean and labels must exist before the adapter is built, and the
        // adapter and bean must exist before listeners and values are applied.
        initData();
        initViews();
        initListeners();
        // Runs after initListeners, so the listeners are already attached when stored values are
        // pushed into the views.
        updateSettings();
    }


    /**
     * Fills the views from printer_lblBean. It selects the interface and shows only its row,
     * writes that interface's address, loads the default template's offsets into the seek bars,
     * and sets the default-print switch. A default_printer value other than "usb", "wifi" or "bt"
     * matches no case, so selection, visibility and address text keep their current state.
     */
    public void updateSettings() {

        switch (printer_lblBean.getPrinter().getDefault_printer()){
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


        // Only the label of the selected interface is set; the other two keep whatever text they
        // had.
        switch (printer_lblBean.getPrinter().getDefault_printer()){
            case "usb":
                tv_usbvalue.setText(printer_lblBean.getPrinter().getVid_pid());
                break;
            case "wifi":
                tv_ethernetvalue.setText(printer_lblBean.getPrinter().getIp());
                break;
            case "bt":
                tv_btvalue.setText(printer_lblBean.getPrinter().getMac());
                break;
        }

        // Scans for templates with defaultX equal to 1. If several match, each pass overwrites the
        // views, so the last match is what the screen shows. If none match, the offsets and
        // template name stay untouched and the listeners from initListeners remain in place.
        for ( int i = 0; i< printer_lblBean.getTemplates().size(); i++) {
            if (printer_lblBean.getTemplates().get(i).getDefaultX() == 1) {
                tv_progress_leftrightmove.setText(printer_lblBean.getTemplates().get(i).getH_offset()+"");
                tv_progress_updownmove.setText(printer_lblBean.getTemplates().get(i).getV_offset()+"");
                // The listeners are detached first so that setting the stored progress does not
                // run onProgressChanged and save the bean while the screen is only being loaded.
                sb_settings_printgoodsbarcode_leftrightmove.setOnSeekBarChangeListener(null);
                sb_settings_printgoodsbarcode_updownmove.setOnSeekBarChangeListener(null);
                // Converts the stored offset to seek bar progress by adding 10; for example an
                // h_offset of -3 becomes progress 7.
                sb_settings_printgoodsbarcode_leftrightmove.setProgress(printer_lblBean.getTemplates().get(i).getH_offset()+10);
                sb_settings_printgoodsbarcode_updownmove.setProgress(printer_lblBean.getTemplates().get(i).getV_offset()+10);

                // Reattaches a listener equal to the one in initListeners. It writes progress - 10
                // back to every default template and saves the bean, so user moves after loading
                // are stored again.
                sb_settings_printgoodsbarcode_leftrightmove.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        for (int j=0;j<printer_lblBean.getTemplates().size();j++){
                            if (printer_lblBean.getTemplates().get(j).getDefaultX()==1) {
                                printer_lblBean.getTemplates().get(j).setH_offset(progress - 10);
                                tv_progress_leftrightmove.setText(printer_lblBean.getTemplates().get(j).getH_offset() + "");
                                SETTINGSDBUtils.getInstance().savePrinter_LBL(printer_lblBean);
                            }
                        }
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                sb_settings_printgoodsbarcode_updownmove.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        for (int j=0;j<printer_lblBean.getTemplates().size();j++){
                            if (printer_lblBean.getTemplates().get(j).getDefaultX()==1) {
                                printer_lblBean.getTemplates().get(j).setV_offset(progress - 10);
                                tv_progress_updownmove.setText(printer_lblBean.getTemplates().get(j).getV_offset() + "");
                                SETTINGSDBUtils.getInstance().savePrinter_LBL(printer_lblBean);
                            }
                        }
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                // Shows the default template's name next to the template row.
                tv_templatevalue.setText(printer_lblBean.getTemplates().get(i).getTemp_name());
            }
        }

        // initListeners has already attached the switch listener, so if the state changes here
        // that listener runs and saves the same value back into the bean.
        s_defaultprint.setChecked(printer_lblBean.isIfdefaultprint());
    }


    /**
     * Attaches every handler; each handler reads and changes printer_lblBean directly rather than
     * a copy.
     */
    private void initListeners() {
        // Maps the clicked position to an interface value, shows only that interface's row and
        // saves the bean. It then refreshes the address label of the new interface, so switching
        // to "wifi" shows the stored ip.
        interfacetypeAdapter.setOnItemClickListener(new SettingsradioAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                switch (position){
                    case 0:
                        ll_ethernet.setVisibility(View.GONE);
                        ll_bt.setVisibility(View.GONE);
                        ll_usb.setVisibility(View.VISIBLE);
                        printer_lblBean.getPrinter().setDefault_printer("usb");
                        break;
                    case 1:
                        ll_usb.setVisibility(View.GONE);
                        ll_bt.setVisibility(View.GONE);
                        ll_ethernet.setVisibility(View.VISIBLE);
                        printer_lblBean.getPrinter().setDefault_printer("wifi");
                        break;
                    case 2:
                        ll_usb.setVisibility(View.GONE);
                        ll_ethernet.setVisibility(View.GONE);
                        ll_bt.setVisibility(View.VISIBLE);
                        printer_lblBean.getPrinter().setDefault_printer("bt");
                        break;
                }
                // The save runs even for a position outside 0 to 2; in that case default_printer
                // keeps its old value.
                SETTINGSDBUtils.getInstance().savePrinter_LBL(printer_lblBean);

                // Reads default_printer again after the save, so the label shown always matches
                // the value that was just stored.
                switch (printer_lblBean.getPrinter().getDefault_printer()){
                    case "usb":
                        tv_usbvalue.setText(printer_lblBean.getPrinter().getVid_pid());
                        break;
                    case "wifi":
                        tv_ethernetvalue.setText(printer_lblBean.getPrinter().getIp());
                        break;
                    case "bt":
                        tv_btvalue.setText(printer_lblBean.getPrinter().getMac());
                        break;
                }


            }
        });

        // Hands the whole edited bean to the presenter; every other change on this screen is only
        // saved through SETTINGSDBUtils.
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().savePrinter_LBL(printer_lblBean);
            }
        });

        // Each row click removes the child fragments listed in fragments, empties the list, then
        // adds a new fragment to fl_settings_printgoodsbarcode, so the list and the container end
        // up holding one fragment.
        ll_usb.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // When the list is empty, nothing is removed before the new fragment is added.
                if (fragments.size()>0){
                    for (int i=0;i<fragments.size();i++) {
                        FragmentUtils.remove(fragments.get(i));
                    }
                    fragments.clear();
                }
                // A new fragment instance is created on every click, so state from an earlier
                // instance is not carried over.
                fragments.add(new Settings_PrintTicket_USBFragment());
                FragmentUtils.add( getChildFragmentManager(),fragments,R.id.fl_settings_printgoodsbarcode,0);
            }
        });
        ll_ethernet.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (fragments.size()>0){
                    for (int i=0;i<fragments.size();i++) {
                        FragmentUtils.remove(fragments.get(i));
                    }
                    fragments.clear();
                }
                fragments.add(new Settings_PrintTicket_EthernetFragment());
                FragmentUtils.add(getChildFragmentManager(),fragments,R.id.fl_settings_printgoodsbarcode,0);
            }
        });
        ll_bt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (fragments.size()>0){
                    for (int i=0;i<fragments.size();i++) {
                        FragmentUtils.remove(fragments.get(i));
                    }
                    fragments.clear();
                }
                fragments.add(new Settings_PrintTicket_BTFragment());
                FragmentUtils.add( getChildFragmentManager(),fragments,R.id.fl_settings_printgoodsbarcode,0);
            }
        });



        // Same replace pattern as the interface rows, but it opens the template picker for this
        // printer.
        ll_template.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (fragments.size()>0){
                    for (int i=0;i<fragments.size();i++) {
                        FragmentUtils.remove(fragments.get(i));
                    }
                    fragments.clear();
                }
                fragments.add(new Settings_PrintGoodsBarCode_TemplateFragment());
                FragmentUtils.add(getChildFragmentManager(),fragments,R.id.fl_settings_printgoodsbarcode,0);
            }
        });


        // Steps the horizontal offset down by one. Changing the progress also runs the seek bar
        // listener, and the loop then writes getProgress() - 10 to every default template and
        // saves the bean.
        b_settings_printgoodsbarcode_leftmove.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Progress 0 is offset -10, the lowest offset the buttons allow, so the click does
                // nothing there.
                if (sb_settings_printgoodsbarcode_leftrightmove.getProgress()==0){
                    return;
                }
                // For example, progress 7 becomes 6, so the stored h_offset goes from -3 to -4.
                sb_settings_printgoodsbarcode_leftrightmove.setProgress(sb_settings_printgoodsbarcode_leftrightmove.getProgress()-1);
                for (int j=0;j<printer_lblBean.getTemplates().size();j++){
                    if (printer_lblBean.getTemplates().get(j).getDefaultX()==1) {
                        printer_lblBean.getTemplates().get(j).setH_offset(sb_settings_printgoodsbarcode_leftrightmove.getProgress() - 10);
                        tv_progress_leftrightmove.setText(printer_lblBean.getTemplates().get(j).getH_offset() + "");
                        SETTINGSDBUtils.getInstance().savePrinter_LBL(printer_lblBean);
                    }
                }
            }
        });
        b_settings_printgoodsbarcode_rightmove.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Progress 20 is offset +10, the upper limit for this button.
                if (sb_settings_printgoodsbarcode_leftrightmove.getProgress()==20){
                    return;
                }
                sb_settings_printgoodsbarcode_leftrightmove.setProgress(sb_settings_printgoodsbarcode_leftrightmove.getProgress()+1);
                for (int j=0;j<printer_lblBean.getTemplates().size();j++){
                    if (printer_lblBean.getTemplates().get(j).getDefaultX()==1) {
                        printer_lblBean.getTemplates().get(j).setH_offset(sb_settings_printgoodsbarcode_leftrightmove.getProgress() - 10);
                        tv_progress_leftrightmove.setText(printer_lblBean.getTemplates().get(j).getH_offset() + "");
                        SETTINGSDBUtils.getInstance().savePrinter_LBL(printer_lblBean);
                    }
                }
            }
        });
        b_settings_printgoodsbarcode_upmove.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Up and down mirror left and right on the vertical bar: up lowers progress to no
                // less than 0 and v_offset to no less than -10.
                if (sb_settings_printgoodsbarcode_updownmove.getProgress()==0){
                    return;
                }
                sb_settings_printgoodsbarcode_updownmove.setProgress(sb_settings_printgoodsbarcode_updownmove.getProgress()-1);
                for (int j=0;j<printer_lblBean.getTemplates().size();j++){
                    if (printer_lblBean.getTemplates().get(j).getDefaultX()==1) {
                        printer_lblBean.getTemplates().get(j).setV_offset(sb_settings_printgoodsbarcode_updownmove.getProgress() - 10);
                        tv_progress_updownmove.setText(printer_lblBean.getTemplates().get(j).getV_offset() + "");
                        SETTINGSDBUtils.getInstance().savePrinter_LBL(printer_lblBean);
                    }
                }
            }
        });
        b_settings_printgoodsbarcode_downmove.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Down raises progress to at most 20, which gives a v_offset of at most +10.
                if (sb_settings_printgoodsbarcode_updownmove.getProgress()==20){
                    return;
                }
                sb_settings_printgoodsbarcode_updownmove.setProgress(sb_settings_printgoodsbarcode_updownmove.getProgress()+1);
                for (int j=0;j<printer_lblBean.getTemplates().size();j++){
                    if (printer_lblBean.getTemplates().get(j).getDefaultX()==1) {
                        printer_lblBean.getTemplates().get(j).setV_offset(sb_settings_printgoodsbarcode_updownmove.getProgress() - 10);
                        tv_progress_updownmove.setText(printer_lblBean.getTemplates().get(j).getV_offset() + "");
                        SETTINGSDBUtils.getInstance().savePrinter_LBL(printer_lblBean);
                    }
                }
            }
        });


        // Covers both dragging and setProgress calls; every progress change is written as progress
        // - 10 to each template with defaultX equal to 1 and saved. updateSettings later replaces
        // this listener with an equal one.
        sb_settings_printgoodsbarcode_leftrightmove.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                for (int j=0;j<printer_lblBean.getTemplates().size();j++){
                    if (printer_lblBean.getTemplates().get(j).getDefaultX()==1) {
                        printer_lblBean.getTemplates().get(j).setH_offset(progress - 10);
                        tv_progress_leftrightmove.setText(printer_lblBean.getTemplates().get(j).getH_offset() + "");
                        SETTINGSDBUtils.getInstance().savePrinter_LBL(printer_lblBean);
                    }
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sb_settings_printgoodsbarcode_updownmove.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                for (int j=0;j<printer_lblBean.getTemplates().size();j++){
                    if (printer_lblBean.getTemplates().get(j).getDefaultX()==1) {
                        printer_lblBean.getTemplates().get(j).setV_offset(progress - 10);
                        tv_progress_updownmove.setText(printer_lblBean.getTemplates().get(j).getV_offset() + "");
                        SETTINGSDBUtils.getInstance().savePrinter_LBL(printer_lblBean);
                    }
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // Starts a test print on the selected interface through MainActivity. Each path sets the
        // test flag and a retry count of 5 before it starts, and passes "4" and "tsc" as the key
        // number and type.
        b_printtest.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                switch (printer_lblBean.getPrinter().getDefault_printer()) {
                    case "usb":
                        // If vid_pid still equals the text of the none_usb_device resource, no USB
                        // device has been chosen. In that case nothing is printed and no message
                        // is shown.
                        String strnone_usb_device = getResources().getText(R.string.none_usb_device).toString();
                        String strvid_pid = printer_lblBean.getPrinter().getVid_pid();
                        // The stored vid_pid string is turned back into a UsbDevice through
                        // USBUtils before the connection starts.
                        if (!strvid_pid.equals(strnone_usb_device)) {
                            UsbDevice usbDevice = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(),strvid_pid);
                            MainActivity.getInstance().setIfprinttest(true);
                            MainActivity.getInstance().setRetrytimes(5, false);
                            MainActivity.getInstance().usbConnfirststep(usbDevice, "4", "tsc");
                        }
                        break;
                    case "wifi":
                        String strIp = printer_lblBean.getPrinter().getIp();
                        // With no ip stored, a toast asks for a network printer and the click
                        // ends. The toast is sent as one onNext value and observed on the Android
                        // main thread.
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
                        String Port = printer_lblBean.getPrinter().getPort();
                        System.out.println("strIp --> " + strIp + "\tstrPort --> " + Port);
                        // An empty port also means no print job is started, and no message is
                        // shown for it.
                        if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(Port)) {
                            Message message = Message.obtain();
                            // Code 9 and the bundle keys Ip, Port, ifprinttest, keynumber and type
                            // are what MainActivity's handler receives for a network test print.
                            message.what = 9;
                            Bundle bundle = new Bundle();
                            bundle.putString("Ip", strIp);
                            bundle.putString("Port", Port);
                            bundle.putBoolean("ifprinttest", true);
                            bundle.putString("keynumber", "4");
                            bundle.putString("type", "tsc");
                            message.setData(bundle);
                            MainActivity.getInstance().setIfprinttest(true);
                            MainActivity.getInstance().setRetrytimes(5, false);
                            MainActivity.getInstance().getmHandler().sendMessage(message);
                        }
                        break;
                    case "bt":
                        // With no Bluetooth address chosen, the user gets a toast and no
                        // connection is attempted.
                        if (TextUtils.isEmpty(printer_lblBean.getPrinter().getMac())) {
                            ToastUtils.showToastShort(R.string.pleasechoosebtdevice);
                            return;
                        }
                        MainActivity.getInstance().setIfprinttest(true);
                        MainActivity.getInstance().setRetrytimes(5, false);
                        MainActivity.getInstance().connbt(printer_lblBean.getPrinter().getMac(), "4", "tsc");
                        break;
                }
            }
        });


        // Stores the switch state in the bean and saves it on every change, whether it comes from
        // a user tap or from setChecked.
        s_defaultprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                printer_lblBean.setIfdefaultprint(isChecked);
                SETTINGSDBUtils.getInstance().savePrinter_LBL(printer_lblBean);
            }
        });
    }





    /**
     * Runs only once, through initData(Bundle); running it again would add the three picker labels
     * a second time.
     */
    private void initData() {
        // Serialises App's bean to JSON and parses it back into printer_lblBean. All edits on this
        // screen then go to the parsed result.
        printer_lblBean = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getPrinter_lblBean()), PRINTER_LBLBean.class);

        // Order fixes the picker positions: 0 is USB, 1 is network and 2 is Bluetooth, matching
        // the switch statements above.
        interfacetypelist.add("USB");
        interfacetypelist.add(StringUtils.getString(R.string.radiobutton_interfacetype_ethernet));
        interfacetypelist.add(StringUtils.getString(R.string.radiobutton_interfacetype_bluetooth));

    }

    /**
     * Lays the interface picker out as one horizontal row and loads the three labels into it.
     */
    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_interfacetype.setLayoutManager(linearLayoutManager);
        // The adapter must be assigned to interfacetypeAdapter here, before initListeners sets its
        // click listener.
        interfacetypeAdapter = new SettingsradioAdapter(getActivity());
        rv_interfacetype.setAdapter(interfacetypeAdapter);
        interfacetypeAdapter.updateData(interfacetypelist);
    }


    /**
     * Presenter for this screen; b_save reaches it through getP().
     */
    @Override
    public Settings_PrintGoodsBarCodePresenter newP() {
        return new Settings_PrintGoodsBarCodePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printgoodsbarcode;
    }
}
