/*
 * Lets the user enter a network printer's IP address with a custom on-screen keyboard, stores it
 * in whichever parent settings fragment hosts this one, and sends a test print. Every change to
 * the IP field writes the IP and port "9100" into the parent's printer bean, saves it through
 * SETTINGSDBUtils, refreshes the parent, then closes and removes any cached connection for that
 * printer kind. The parent's type picks the bean, the save call, the connection-map key suffix
 * ("1" to "4"), and the handler that receives the test message. initData attaches the listeners
 * before calling updateSettings, so filling the field from the parent also runs the save-and-close
 * path.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.conndevices.PrintFoodLabelUtils;
import cn.calsato.conndevices.PrintKitchenUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_PrintTicket_EthernetPresenter;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.view.VirtualKeyboardView_all;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Settings_PrintTicket_EthernetFragment extends XFragment<Settings_PrintTicket_EthernetPresenter> {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_ip)
    EditText et_ip;
    @BindView(R.id.vkv_all)
    VirtualKeyboardView_all vkv_all;
    @BindView(R.id.b_connecttest)
    Button b_connecttest;
    private Animation enterAnim;
    private Animation exitAnim;
    /**
     * Target of the keyboard grid; initData always points it at et_ip.
     */
    private EditText editText;
    /**
     * Set when a touch opens the keyboard with the whole IP selected, so the next character key
     * replaces the text instead of appending to it; digit and delete keys clear it again.
     */
    private boolean ifallselected;
    /**
     * Keyboard labels indexed by grid position; the "name" entry of each map is the text a key
     * adds.
     */
    private ArrayList<Map<String, String>> valueList;
    private List<String> usblist=new ArrayList<>();
    private SettingsInterfaceAdapter settingsInterfaceAdapter;
    /**
     * Read from the parent's bean on each test click. If the parent matches none of the four
     * types, the value left by the previous click is kept.
     */
    private String strIp;
    private String strPort;

    @Override
    public void initData(Bundle savedInstanceState) {
        editText = et_ip;
        valueList = vkv_all.getValueList();
        EditTextUtils.setNotShowSoftInputOnFocus(et_ip);
        initData();
        initViews();
        initListeners();
        updateSettings();
    }

    private void initData() {

    }

    private void initViews() {

    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //backward
                getP().goback();
            }
        });
        et_ip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each branch repeats the same steps for one parent type: copy the field's IP into
                // its bean, force the port to "9100", save, refresh the parent, and drop the
                // cached connection. If the parent is none of these types, the edit is not stored
                // anywhere.
                if(getParentFragment() instanceof Settings_PrintTicketFragment) {
                    ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getPrinter().setIp(et_ip.getText().toString());
                    ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getPrinter().setPort("9100");
                    SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment) getParentFragment()).printer_rcp);
                    ((Settings_PrintTicketFragment) getParentFragment()).updateSettings();
                    // The connection key is the app-wide default printer name plus the suffix for
                    // this kind. It is read from App's bean, not from the parent's. The port is
                    // closed only when the entry exists and reports connected.
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1")!=null&&MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1").closePort(21);
                    }
                    // The entry is removed even when it was absent or not connected, so a later
                    // lookup under this key no longer finds the old connection.
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer()+"1");
                }else if(getParentFragment() instanceof Settings_KitchenPrintFragment){
                    ((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean.getPrinter().setIp(et_ip.getText().toString());
                    ((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean.getPrinter().setPort("9100");
                    // Unlike the ticket branch, the kitchen and label saves also receive the
                    // parent fragment.
                    SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean, ((Settings_KitchenPrintFragment) getParentFragment()));
                    ((Settings_KitchenPrintFragment) getParentFragment()).updateSettings();
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer()+"2")!=null&&MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer()+"2").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer()+"2").closePort(22);
                    }
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer()+"2");
                }else if(getParentFragment() instanceof Settings_PrintLabelFragment){
                    ((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean.getPrinter().setIp(et_ip.getText().toString());
                    ((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean.getPrinter().setPort("9100");
                    SETTINGSDBUtils.getInstance().savePrinter_TAG(((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean, ((Settings_PrintLabelFragment) getParentFragment()));
                    ((Settings_PrintLabelFragment) getParentFragment()).updateSettings();
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()+"3")!=null&&MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()+"3").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()+"3").closePort(23);
                    }
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_tagBean().getPrinter().getDefault_printer()+"3");
                }else if(getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment){
                    ((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean.getPrinter().setIp(et_ip.getText().toString());
                    ((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean.getPrinter().setPort("9100");
                    SETTINGSDBUtils.getInstance().savePrinter_LBL(((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean);
                    ((Settings_PrintGoodsBarCodeFragment) getParentFragment()).updateSettings();
                    if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()+"4")!=null&&MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()+"4").getConnState()) {
                        MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()+"4").closePort(24);
                    }
                    MainActivity.getInstance().getDeviceConnFactoryManagerMap().remove(App.getInstance().getPrinter_lblBean().getPrinter().getDefault_printer()+"4");
                }
            }
        });

        // Slide-in and slide-out animations for showing and hiding vkv_all.
        enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);

        vkv_all.getKeyBoardAdapter().setIfsettle(true);
        vkv_all.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Key positions: 1 clears the field; 3 to 13, except 12, append their label; 12
                // appends only when the text is not all selected; 14 deletes. Positions 0, 2 and
                // above 14 do nothing. Every setText fires the text watcher, so each key press
                // saves the printer and drops its connection.
                if (editText != null) {
                    if (position == 1) {
                        editText.setText("");
                    }
                    if (position < 14 && position != 12 && position > 2) {
                        // Trimmed text plus the label. For example, "192.168" with a key labelled
                        // "1" becomes "192.1681", or just "1" while ifallselected is true.
                        String oldText = ifallselected ? valueList.get(position).get("name") : editText.getText().toString().trim() + valueList.get(position).get("name");
                        editText.setText(oldText);
                        Editable editable = editText.getText();
                        // setText leaves the cursor at the start, so it is moved to the end for
                        // the next append.
                        editText.setSelection(editable.length());
                        ifallselected = false;
                    } else {
                        if (position > 2) {
                            // Key 12 never replaces a selection. While the whole text is selected
                            // it does nothing and leaves ifallselected set.
                            if (position == 12 && !ifallselected) {
                                String oldText = editText.getText().toString().trim() + valueList.get(position).get("name");
                                editText.setText(oldText);
                                Editable editable = editText.getText();
                                editText.setSelection(editable.length());
                            }
                            if (position == 14) {
                                if (ifallselected) {
                                    editText.setText("");
                                } else {
                                    String oldText = editText.getText().toString().trim();
                                    if (oldText.length() > 0) {
                                        CharSequence c = oldText.subSequence(0, oldText.length() - 1);
                                        editText.setText(c);
                                        Editable editable = editText.getText();
                                        int len = editable.length();
                                        editText.setSelection(len);
                                    }
                                }
                                ifallselected = false;
                            }
                        }
                    }
                }
            }
        });
        // 软键盘回退监听
        vkv_all.getLayoutBack().setOnClickListener(new NoDoubleClickListener() {

            // Hides the keyboard with the slide-out animation; the field keeps its text.
            @Override
            public void onNoDoubleClick(View view) {
                vkv_all.startAnimation(exitAnim);
                vkv_all.setVisibility(View.GONE);
            }
        });
        et_ip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on finger-up and only while the keyboard is hidden. It focuses the
                // field, selects all of it and sets ifallselected, so the first character key
                // overwrites the old IP.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (vkv_all.getVisibility() == View.GONE) {
                        et_ip.clearFocus();
                        EditTextUtils.requestFocus(et_ip);
                        et_ip.selectAll();
                        ifallselected = true;
                        vkv_all.setFocusable(true);
                        vkv_all.setFocusableInTouchMode(true);
                        vkv_all.startAnimation(enterAnim);
                        vkv_all.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false lets the EditText still handle the touch itself.
                return false;
            }
        });

        b_connecttest.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //test connect and print
                if(getParentFragment() instanceof Settings_PrintTicketFragment) {
                    // The IP comes from the parent's bean, not from et_ip. Because the watcher
                    // saves on every edit, the two agree after typing.
                    strIp = ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getPrinter().getIp();
                }else if(getParentFragment() instanceof Settings_KitchenPrintFragment){
                    strIp =  ((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean.getPrinter().getIp();
                }else if(getParentFragment() instanceof Settings_PrintLabelFragment){
                    strIp = ((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean.getPrinter().getIp();
                }else if(getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment){
                    strIp =  ((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean.getPrinter().getIp();
                }

                if(TextUtils.isEmpty(strIp)){
                    // The toast goes through an Observable that emits once and is observed on the
                    // main thread. It never completes, and the click returns without sending
                    // anything.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                            emitter.onNext(true);
                        }}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object openSuccess) {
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
                // The port is read the same way. After any edit in this fragment it is "9100", but
                // an untouched bean may hold another value.
                if(getParentFragment() instanceof Settings_PrintTicketFragment) {
                    strPort = ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getPrinter().getPort();
                }else if(getParentFragment() instanceof Settings_KitchenPrintFragment){
                    strPort =  ((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean.getPrinter().getPort();
                }else if(getParentFragment() instanceof Settings_PrintLabelFragment){
                    strPort = ((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean.getPrinter().getPort();
                }else if(getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment){
                    strPort =  ((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean.getPrinter().getPort();
                }
                System.out.println("strIp --> " + strIp+"\tstrPort --> "+strPort);
                // A missing port stops the test silently, without a toast.
                if (TextUtils.isEmpty(strIp) || TextUtils.isEmpty(strPort)) {
                    return;
                }
                // Message 9 carries the IP, the port and a test flag. keynumber matches the
                // connection-map suffix for the printer kind, and type is "esc" for ticket and
                // kitchen printers and "tsc" for label and barcode printers.
                Message msg = Message.obtain();
                msg.what = 9;
                Bundle bundle = new Bundle();
                bundle.putString("Ip", strIp);
                bundle.putString("Port", strPort);
                bundle.putBoolean("ifprinttest", true);
                if(getParentFragment() instanceof Settings_PrintTicketFragment) {
                    bundle.putString("keynumber", "1");
                    bundle.putString("type", "esc");
                }else if(getParentFragment() instanceof Settings_KitchenPrintFragment){
                    bundle.putString("keynumber", "2");
                    bundle.putString("type", "esc");
                    msg.setData(bundle);
                    // Kitchen and label tests go to their own print utilities' handlers and return
                    // early. Each handler gets the test flag and a retry count of 5 first.
                    PrintKitchenUtils.getInstance().setIfprinttest(true);
                    PrintKitchenUtils.getInstance().setRetrytimes(5, false);
                    PrintKitchenUtils.getInstance().getmHandler().sendMessage(msg);
                    return;
                }else if(getParentFragment() instanceof Settings_PrintLabelFragment){
                    bundle.putString("keynumber", "3");
                    bundle.putString("type", "tsc");
                    msg.setData(bundle);
                    PrintFoodLabelUtils.getInstance().setIfprinttest(true);
                    PrintFoodLabelUtils.getInstance().setRetrytimes(5, false);
                    PrintFoodLabelUtils.getInstance().getmHandler().sendMessage(msg);
                    return;
                }else if(getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment){
                    bundle.putString("keynumber", "4");
                    bundle.putString("type", "tsc");
                }else{
                    // Fallback with an empty keynumber and type. It is reached only when strIp
                    // still holds a value from an earlier click.
                    bundle.putString("keynumber", "");
                    bundle.putString("type", "");
                }
                msg.setData(bundle);
                // Ticket, barcode and fallback tests go to MainActivity's handler, with the same
                // test flag and retry count of 5.
                MainActivity.getInstance().setIfprinttest(true);
                MainActivity.getInstance().setRetrytimes(5, false);
                MainActivity.getInstance().getmHandler().sendMessage(msg);
            }
        });
    }

    /**
     * Copies the parent's stored IP into the field. Because setText fires the watcher, this also
     * re-saves the bean, forces port "9100" and drops the cached connection. If the parent is none
     * of the four types, the field is left unchanged.
     */
    public void updateSettings(){
        if(getParentFragment() instanceof Settings_PrintTicketFragment) {
            et_ip.setText(((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getPrinter().getIp());
        }else if(getParentFragment() instanceof Settings_KitchenPrintFragment){
            et_ip.setText(((Settings_KitchenPrintFragment) getParentFragment()).printer_kitchenBean.getPrinter().getIp());
        }else if(getParentFragment() instanceof Settings_PrintLabelFragment){
            et_ip.setText(((Settings_PrintLabelFragment) getParentFragment()).printer_tagBean.getPrinter().getIp());
        }else if(getParentFragment() instanceof Settings_PrintGoodsBarCodeFragment){
            et_ip.setText(((Settings_PrintGoodsBarCodeFragment) getParentFragment()).printer_lblBean.getPrinter().getIp());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printticket_ethernet;
    }

    @Override
    public Settings_PrintTicket_EthernetPresenter newP() {
        // getP() returns this presenter; the back button calls its goback.
        return new Settings_PrintTicket_EthernetPresenter();
    }
}
