/*
 * Runs the employee sign-in screen that follows the passport login. Outlets for the spinner come
 * from the passport data saved in App. A login click checks the network and then starts either an
 * offline or an online login through the presenter. While login and data sync run, a Timer
 * animates a progress dialog across nine sync stages. The presenter and App report back through
 * login, loginoffline, updateprogress and getOutletSetting. The tick timer, its TimerTask, the
 * progressnow/progress pair and the static progressDialog are shared between the click handler and
 * updateprogress, and updateprogress rebuilds them each time it runs.
 */
package cn.calsato.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SyncDBUtils;
import cn.calsato.entity.USERS;
import cn.calsato.event.Login_UserProgressEvent;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.presenter.Login_UserPresenter;
import cn.calsato.ui.adapter.Spinner_OutletAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NoDoubleDialogClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.SortUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import com.blankj.rxbus.RxBus;
import com.dalnotro.netmonitorlibrary.netStateLib.NetChangeObserver;
import com.dalnotro.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.dalnotro.netmonitorlibrary.netStateLib.NetUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Login screen activity whose presenter does the actual login, logout and settings calls and
 * reports results back through the public methods below.
 */
public class Login_UserActivity extends XActivity<Login_UserPresenter> {
    /**
     * Set in initData to the newest created instance; getInstance returns it so the progress
     * callbacks in this class reach the live activity.
     */
    private static Login_UserActivity instance;

    public static Login_UserActivity getInstance() {
        return instance;
    }

    @BindView(R.id.actv_username)
    AutoCompleteTextView actv_username;

    @BindView(R.id.et_password)
    EditText et_password;

    Button b_loginuser_login;

    @BindView(R.id.b_loginuser)
    Button b_loginuser;

    @BindView(R.id.b_logout)
    TextView b_logout;

    @BindView(R.id.b_firstlogintip)
    TextView b_firstlogintip;

    @BindView(R.id.s_outlet)
    Spinner s_outlet;

    /**
     * Outlets shown in the spinner: either the single last-used outlet for a branch store, or all
     * outlets, sorted by SortUtils.bubbleSort.
     */
    private List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outletsBeanList;
    private GetPassportModel.DataBean.LoginedOutletBean.OutletsBean outletsBean;

    /**
     * Read from Hawk with default 1, so a device with no stored value is treated as a main store
     * and sees every outlet.
     */
    private int is_mainshop;
    private long company_id;
    private long outlet_id;
    /**
     * Outlet id of the last login read from Hawk; 0 means no outlet is stored yet.
     */
    private long outlet_id_last;

    public static List<Integer> login_usermslist = new ArrayList<>();
    /**
     * Becomes true when the screen is initialised and false after the back key leaves it.
     */
    public static boolean ifenter;

    protected NetChangeObserver mNetChangeObserver = null;
    /**
     * Static so the result callbacks, which may run after the click handler returns, can dismiss
     * it; every dismiss path checks it for null first.
     */
    public static DialogPlus progressDialog;

    @BindView(R.id.pb_loginuser)
    ProgressBar pb_loginuser;

    /**
     * The per-second tick task. updateprogress cancels it and replaces it, so only one tick task
     * is meant to be live at a time.
     */
    private TimerTask timerTask;

    /**
     * Not final, because updateprogress cancels it and creates a new one. A cancelled
     * java.util.Timer rejects any further schedule call.
     */
    private Timer timer = new Timer();
    /**
     * Upper limit the ticks may reach, as a percent. One ninth of 100 is 11.11, so this starts at
     * the end of the first of nine stages (11 after rounding).
     */
    private int progress = Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(1, 9), 100)));
    /**
     * Percent currently shown. Each tick adds one until it passes progress.
     */
    private int progressnow = 0;

    /**
     * Passport data copied from App in initData; outlet and company ids are read from it.
     */
    private GetPassportModel getPassportModel;

    @SuppressWarnings("unchecked")
    @Override
    public void initData(Bundle savedInstanceState) {
        // After the process is recreated, App's copy of the passport data is reloaded from Hawk
        // before initData() reads it.
        if (savedInstanceState != null) {
            App.getInstance().setGetPassportModel((GetPassportModel) Hawk.get("HAWK_LOGINWHOLEDATA"));
        }
        // Must be set before initViews runs, because later code calls getInstance() to build the
        // progress dialog.
        instance = this;
        ifenter = true;
        initData();
        initListeners();
        initViews();
    }

    private void initData() {
        // Stored value 0 marks a branch store, which initViews limits to one outlet.
        is_mainshop = Hawk.get("HAWK_KEY_IS_MAINSHOP", 1);
        outlet_id_last = Hawk.get("HAWK_KEY_OUTLETID", 0l);
        getPassportModel = App.getInstance().getGetPassportModel();
    }

    /**
     * Builds the outlet spinner. It runs from initData and again on every network change, and each
     * run replaces the list and the adapter.
     */
    private void initViews() {
        // Only the first run captures the screen button. Later runs keep it, even though
        // b_loginuser may by then refer to the dialog's button.
        if (b_loginuser_login == null)
            b_loginuser_login = b_loginuser;
        // Fresh list each run, so repeated calls never add the same outlet twice.
        outletsBeanList = new ArrayList<>();
        // A branch store (is_mainshop 0) only lists the outlet it last logged into. On first login
        // the outlet id is taken from the passport data. A main store lists every outlet.
        if (is_mainshop == 0) {//如果不是总店就剔除其他门店
            if (outlet_id_last == 0) {//如果是第一次登陆
                outlet_id_last = getPassportModel.getData().getLogined_outlet().getOutlet_id();
            }
            //只留上次登陆的门店
            for (int j = 0; j < getPassportModel.getData().getLogined_outlet().getOutlets().size(); j++) {
                // Outlet ids in the list are strings and are parsed to long for the comparison.
                // Every outlet whose id matches is kept.
                if (outlet_id_last == Long.valueOf(getPassportModel.getData().getLogined_outlet().getOutlets().get(j).getOutlet_id())) {
                    outletsBeanList.add(getPassportModel.getData().getLogined_outlet().getOutlets().get(j));
                }
            }
        } else {
            // A main store uses the passport's own outlet list directly, without copying it.
            outletsBeanList = getPassportModel.getData().getLogined_outlet().getOutlets();
        }
        outletsBeanList = SortUtils.bubbleSort(outletsBeanList);
        final Spinner_OutletAdapter spinner_outletAdapter = new Spinner_OutletAdapter(context, outletsBeanList);
        s_outlet.setAdapter(spinner_outletAdapter);
        // Choosing an outlet writes company and outlet ids into the global SettingsConstants.
        // Login and the sync-date key in login() read these globals.
        s_outlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spinner_outletAdapter.getmList() != null) {
                    outletsBean = spinner_outletAdapter.getmList().get(position);
                    // The company id comes from the passport data, not from the outlet, so every
                    // outlet in the list shares one company id.
                    company_id = Login_UserActivity.this.getPassportModel.getData().getLogined_outlet().getCompany_id();
                    // The string id is parsed with Integer.valueOf and widened to the long field.
                    outlet_id = Integer.valueOf(outletsBean.getOutlet_id());
                    SettingsConstants.outlet_name = outletsBean.getOutlet_name();
                    SettingsConstants.company_id = company_id;
                    SettingsConstants.outlet_id = outlet_id;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selects the outlet flagged is_current_outlet "1". If several carry the flag, the last
        // one in sorted order wins. If none does, the spinner keeps its default first row.
        for (int i = 0; i < outletsBeanList.size(); i++) {
            if (outletsBeanList.get(i).getIs_current_outlet().equals("1")) {
                s_outlet.setSelection(i);
            }
        }
        if (XApi.ifusenetwork) {
            b_logout.setEnabled(true);
        } else {
            b_logout.setEnabled(true);
        }
    }

    /**
     * Wires both buttons, the tip text, the network observer and the Enter/Escape key handling.
     * Registering the observer at the end lets its callbacks call initViews.
     */
    private void initListeners() {
        b_loginuser.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both the job number and the password must be non-empty before any dialog or
                // network work starts.
                if (TextUtils.isEmpty(actv_username.getText().toString())) {
                    ToastUtils.showToastShort(R.string.jobnumbercannotbenull);
                    return;
                }
                if (TextUtils.isEmpty(et_password.getText().toString())) {
                    ToastUtils.showToastShort(R.string.changeuserpassword_tip_passwordcannotbenull);
                    return;
                }
                // Non-cancelable dialog pinned to the top of the screen that hosts the sync
                // progress bar. Closing it hides the soft keyboard.
                progressDialog = DialogPlus.newDialog(getInstance())
                        .setContentHolder(new ViewHolder(R.layout.dialog_progress_syncdata))
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogPlus dialog) {
                                KeyboardUtils.hideSoftInput(context);
                            }
                        })
                        .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.TOP)
                        .setBackgroundColorResId(R.color.transparent).setCancelable(false).create();
                // Inside the dialog, shows the tip text and then the progress frame. Meanwhile the
                // screen button label changes to the logging-in text.
                progressDialog.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
                progressDialog.show();
                b_loginuser_login.setText(StringUtils.getString(R.string.logining));
                progressDialog.findViewById(R.id.fl_progress).setVisibility(View.VISIBLE);
                // Retargets the pb_loginuser and b_loginuser fields to the dialog's bar and label.
                // From here on, ticks and updateprogress draw inside the dialog, while
                // b_loginuser_login still names the screen button.
                pb_loginuser = (ProgressBar) progressDialog.findViewById(R.id.pb_loginuser);
                b_loginuser = (Button) progressDialog.findViewById(R.id.b_loginuser);
                b_loginuser.setText(StringUtils.getString(R.string.loadingdata) + 0 + "%");
                // Each login attempt restarts from 0% with the first-stage limit of about 11%.
                progressnow = 0;
                progress = Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(1, 9), 100)));
                // Registers this activity on the bus for progress events. The handler only reads
                // the event's stage on a new thread and changes nothing on screen. onDestroy
                // unregisters it.
                BusProvider.getBus().subscribe(Login_UserActivity.this, new RxBus.Callback<Login_UserProgressEvent>() {
                    @Override
                    public void onEvent(final Login_UserProgressEvent login_userProgressEvent) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                login_userProgressEvent.getMsnow();
                            }
                        }).start();
                    }
                });
                progressDialog.show();
                HashMap<String, Object> map = new HashMap<>();
                // Network probe that picks the login mode. A failed request leads to offline
                // login, and a reply with code 200 leads to online login.
                Api.getUserService().checkNetwork(map)
                        .compose(XApi.<BaseModel>getApiTransformer())
                        .compose(XApi.<BaseModel>getScheduler())
                        .compose(Login_UserActivity.this.<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<BaseModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                // The probe failed, so the presenter tries a login without the
                                // server using the typed credentials and the selected company and
                                // outlet.
                                getP().login(actv_username.getText().toString(), et_password.getText().toString(), company_id, outlet_id);
                            }

                            @Override
                            public void onNext(BaseModel baseModel) {
                                // Only code 200 starts the tick timer and the online login. Other
                                // codes reach neither call.
                                if (baseModel.getCode() == 200) {
                                    b_loginuser.setText(StringUtils.getString(R.string.loadingdata) + 0 + "%");
                                    progress = Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(1, 9), 100)));
                                    // Fires after one second and then every second. Each run hops
                                    // to the main thread, so the dialog views are only changed on
                                    // the UI thread.
                                    timerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            Observable.create(new ObservableOnSubscribe<Object>() {
                                                @Override
                                                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                                    e.onNext(true);
                                                }
                                            }).observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new io.reactivex.Observer<Object>() {
                                                        @Override
                                                        public void onSubscribe(Disposable d) {

                                                        }

                                                        @Override
                                                        public void onNext(Object value) {
                                                            // Ticks stop advancing once progressnow passes the
                                                            // limit. With the limit at 11, the dialog shows 0%
                                                            // to 11% over about twelve seconds and then waits
                                                            // for updateprogress to raise the limit.
                                                            if (progressnow <= progress) {
                                                                String s = "";
                                                                // Stage label ladder at 11, 22, 33, 44, 56, 67, 78,
                                                                // 89 and 100, the rounded multiples of 100/9. For
                                                                // example, progressnow 40 falls in the 34–44 band
                                                                // and gets the customer sync label.
                                                                if (progressnow <= 11) {
                                                                    s = StringUtils.getString(R.string.loadingdata);
                                                                } else if (progressnow <= 22) {
                                                                    s = StringUtils.getString(R.string.syncdata_timecardproducts);
                                                                } else if (progressnow <= 33) {
                                                                    s = StringUtils.getString(R.string.syncdata_promotion);
                                                                } else if (progressnow <= 44) {
                                                                    s = StringUtils.getString(R.string.syncdata_customer);
                                                                } else if (progressnow <= 56) {
                                                                    s = StringUtils.getString(R.string.syncdata_promotionproducts);
                                                                } else if (progressnow <= 67) {
                                                                    s = StringUtils.getString(R.string.syncdata_stock);
                                                                } else if (progressnow <= 78) {
                                                                    s = StringUtils.getString(R.string.syncdata_product);
                                                                } else if (progressnow <= 89) {
                                                                    s = StringUtils.getString(R.string.syncdata_taste);
                                                                } else if (progressnow <= 100) {
                                                                    s = StringUtils.getString(R.string.syncdata_employee);
                                                                }
                                                                b_loginuser.setText(s + progressnow + "%");
                                                                pb_loginuser.setProgress(progressnow);
                                                                progressnow++;
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {

                                                        }

                                                        @Override
                                                        public void onComplete() {

                                                        }
                                                    });
                                        }
                                    };
                                    // The timer starts before the login call so the bar is already
                                    // moving while the server replies.
                                    timer.schedule(timerTask, 1000, 1000);
                                    // The online login result returns through login(), which
                                    // either syncs or jumps to 100%.
                                    getP().loginOnline(actv_username.getText().toString(), et_password.getText().toString(), company_id, outlet_id);
                                }
                            }
                        });
            }
        });
        // Logout also needs a successful network probe first. Any probe failure shows the
        // online-only message instead.
        b_logout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                Api.getUserService().checkNetwork(map)
                        .compose(XApi.<BaseModel>getApiTransformer())
                        .compose(XApi.<BaseModel>getScheduler())
                        .compose(Login_UserActivity.this.<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<BaseModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                            }

                            @Override
                            public void onNext(BaseModel baseModel) {
                                // Only code 200 opens the confirm dialog. Confirming asks the
                                // presenter to log out, which reports back through
                                // logoutsuccessfully.
                                if (baseModel.getCode() == 200) {
                                    new AlertDialog.Builder(context)
                                            .setTitle(R.string.tip)
                                            .setMessage(R.string.areyousureyouwanttologout)
                                            .setPositiveButton(R.string.button_confirm, new NoDoubleDialogClickListener() {
                                                @Override
                                                public void onNoDoubleClick(DialogInterface dialog, int which) {
                                                    getP().logout();
                                                }
                                            })
                                            .setNegativeButton(R.string.button_cancel, new NoDoubleDialogClickListener() {
                                                @Override
                                                public void onNoDoubleClick(DialogInterface dialog, int which) {
                                                }
                                            }).create().show();
                                }
                            }
                        });

            }
        });
        // Shows a text dialog with the first-login job number and password hint.
        b_firstlogintip.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils.showTextDialog(Login_UserActivity.this, StringUtils.getString(R.string.tip), StringUtils.getString(R.string.firsttimeworknumberis1000passwordissameasloginpassword));
            }
        });
        // Both connect and disconnect rebuild the outlet list and spinner through initViews. The
        // spinner selection, and with it the SettingsConstants ids, is set again from the
        // current-outlet flag.
        mNetChangeObserver = new NetChangeObserver() {
            @Override
            public void onNetConnected(NetUtils.NetType type) {
                b_logout.setEnabled(true);
                Login_UserActivity.this.initViews();
            }

            @Override
            public void onNetDisConnect() {
                b_logout.setEnabled(true);
                Login_UserActivity.this.initViews();
            }
        };
        // In the job-number field, Enter clicks the screen login button and Escape sends a long
        // click to the logout view. Both keys are consumed, and any other key falls through to the
        // field.
        actv_username.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_NUMPAD_ENTER:
                            b_loginuser_login.performClick();
                            return true;
                        case KeyEvent.KEYCODE_ESCAPE:
                            b_logout.performLongClick();
                            return true;
                    }
                }
                return false;
            }
        });
        // Same Enter and Escape handling as the job-number field, so either field can submit.
        et_password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_NUMPAD_ENTER:
                            b_loginuser_login.performClick();
                            return true;
                        case KeyEvent.KEYCODE_ESCAPE:
                            b_logout.performLongClick();
                            return true;
                    }
                }
                return false;
            }
        });
        // Paired with removeRegisterObserver in onDestroy.
        NetStateReceiver.registerObserver(mNetChangeObserver);
    }

    @Override
    public Login_UserPresenter newP() {
        return new Login_UserPresenter();
    }

    /**
     * Result of an offline login. The message argument is shown only on failure.
     */
    public void loginoffline(boolean ifsucess, String companyname) {
        if (progressDialog != null)
            progressDialog.dismiss();
        if (ifsucess) {
            // Passing 9/9 (1.0) sets the display to 100%, which shows the final stage label and
            // schedules no further ticks before MainActivity opens.
            Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(9, 9), 9);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // 0/9 hits the reset path in updateprogress: 0%, limit back to about 11, screen button
            // text restored.
            Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0, 9), 0);
            ToastUtils.showToastShort(companyname);
        }
    }

    /**
     * Result of an online login. A successful login either runs a full first sync or, if this
     * company and outlet has synced before, only loads settings.
     */
    public void login(final boolean ifsuccess, final String companyname, final USERS user) {
        if (ifsuccess) {
            // The last-sync timestamp is stored per company and outlet pair, using the
            // SettingsConstants values set by the spinner. 0 means this pair has never synced.
            long last_sync_date = Hawk.get("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, 0l);
            if (last_sync_date == 0) {
                // The full sync runs on an io thread, and its completion signal comes back on the
                // main thread. Only errors are handled here: they close the dialog and reset the
                // bar.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        App.getInstance().sync(Login_UserActivity.this, ifsuccess, companyname, null, user);
                        e.onNext(true);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object value) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                getInstance().updateprogress(CalculationUtils.div(0, 9), 0);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                // Already synced, so the bar jumps to 100% and only the settings request runs; its
                // result comes back through getOutletSetting.
                getInstance().updateprogress(CalculationUtils.div(9, 9), 9);
                App.getInstance().getSettings_http(this, ifsuccess, companyname, user);
            }
        } else {
            // Failed login: close the dialog if it exists and reset the bar to 0%.
            if (progressDialog != null)
                progressDialog.dismiss();
            getInstance().updateprogress(CalculationUtils.div(0, 9), 0);
        }
    }

    /**
     * Passes the fetched settings on to the presenter, tagged "QUICKKEYS", together with the login
     * result and user.
     */
    public void getOutletSetting(GetSettingModel getSettingModel, boolean ifloginsuccess, String companyname, USERS user) {
        getP().getOutletSetting("QUICKKEYS", ifloginsuccess, companyname, getSettingModel, user);
    }

    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * Called after a confirmed logout; hands local cleanup to SyncDBUtils.Cancellation.
     */
    public void logoutsuccessfully() {
        SyncDBUtils.Cancellation(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the network observer and the bus subscription made in initListeners and the
        // login click.
        NetStateReceiver.removeRegisterObserver(mNetChangeObserver);
        BusProvider.getBus().unregister(Login_UserActivity.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loginuser;
    }

    /**
     * Calls super first and then marks that the screen has been left.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ifenter = false;
    }

    /**
     * Moves the bar to a reported stage. progress_sync is a fraction from 0 to 1, and msnow is the
     * stage index from 0 to 9. The view work is posted to the main thread, so it can be called
     * from any thread.
     */
    public void updateprogress(final double progress_sync, final int msnow) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onNext(true);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        // Drops the previous tick task so two tasks never advance progressnow
                        // together.
                        if (timerTask != null) {
                            timerTask.cancel();
                        }
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        e.onNext(true);
                                    }
                                }).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new io.reactivex.Observer<Object>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Object value) {
                                                if (progressnow <= progress) {
                                                    String s = "";
                                                    if (progressnow <= 11) {
                                                        s = StringUtils.getString(R.string.loadingdata);
                                                    } else if (progressnow <= 22) {
                                                        s = StringUtils.getString(R.string.syncdata_timecardproducts);
                                                    } else if (progressnow <= 33) {
                                                        s = StringUtils.getString(R.string.syncdata_promotion);
                                                    } else if (progressnow <= 44) {
                                                        s = StringUtils.getString(R.string.syncdata_customer);
                                                    } else if (progressnow <= 56) {
                                                        s = StringUtils.getString(R.string.syncdata_promotionproducts);
                                                    } else if (progressnow <= 67) {
                                                        s = StringUtils.getString(R.string.syncdata_stock);
                                                    } else if (progressnow <= 78) {
                                                        s = StringUtils.getString(R.string.syncdata_product);
                                                    } else if (progressnow <= 89) {
                                                        s = StringUtils.getString(R.string.syncdata_taste);
                                                    } else if (progressnow <= 100) {
                                                        s = StringUtils.getString(R.string.syncdata_employee);
                                                    }
                                                    b_loginuser.setText(s + progressnow + "%");
                                                    pb_loginuser.setProgress(progressnow);
                                                    progressnow++;
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            }
                        };
                        // Cancels the old timer and makes a new one, because a cancelled Timer
                        // cannot take the new task.
                        timer.cancel();
                        timer = new Timer();
                        // Jumps the display to the reported percent. For example, progress_sync
                        // 3/9 gives 33.3, rounded to 33.
                        progressnow = Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100)));
                        // Sets the tick limit to the end of the next stage. For msnow 3 that is
                        // 4/9 of 100, 44.4 rounded to 44, so ticks run from 33 to 44. For msnow 9
                        // the limit is left unchanged.
                        if (msnow + 1 <= 9) {
                            progress = Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div((msnow + 1), 9), 100)));
                        }
                        // Only 0% meets both conditions. That path resets the counter and limit,
                        // restores the screen button text, closes a visible dialog and draws 0.
                        if (Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))) % 100 == 0 &&
                                Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))) != 100) {
                            progressnow = 0;
                            progress = Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(1, 9), 100)));
                            b_loginuser_login.setText(R.string.userlogin);
                            if (progressDialog != null)
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            pb_loginuser.setProgress(Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))));
                        } else {
                            // Labels the reported percent with the same stage ladder the ticks
                            // use.
                            String s = "";
                            if (Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))) <= 11) {
                                s = StringUtils.getString(R.string.loadingdata);
                            } else if (Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))) <= 22) {
                                s = StringUtils.getString(R.string.syncdata_timecardproducts);
                            } else if (Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))) <= 33) {
                                s = StringUtils.getString(R.string.syncdata_promotion);
                            } else if (Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))) <= 44) {
                                s = StringUtils.getString(R.string.syncdata_customer);
                            } else if (Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))) <= 56) {
                                s = StringUtils.getString(R.string.syncdata_promotionproducts);
                            } else if (Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))) <= 67) {
                                s = StringUtils.getString(R.string.syncdata_stock);
                            } else if (Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))) <= 78) {
                                s = StringUtils.getString(R.string.syncdata_product);
                            } else if (Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))) <= 89) {
                                s = StringUtils.getString(R.string.syncdata_taste);
                            } else if (Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))) <= 100) {
                                s = StringUtils.getString(R.string.syncdata_employee);
                            }
                            b_loginuser.setText(s + Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))) + "%");
                            pb_loginuser.setProgress(Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))));
                            // At 100% no ticks are scheduled, so the bar stays full. Any lower
                            // value restarts one-second ticks toward the new limit.
                            if (Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(Double.valueOf(progress_sync), 100))) != 100) {
                                timer.schedule(timerTask, 1000, 1000);
                            }
                        }
                        // Each progress report drops the oldest entry of App's sync time list, if
                        // there is one.
                        if (App.getInstance().getSynctimelist().size() != 0)
                            App.getInstance().getSynctimelist().remove(0);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * On an integrated machine, hardware Enter and Escape drive login and logout from anywhere on
     * the screen. Key events from the on-screen keyboard, and all events on other devices, go
     * through normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // VIRTUAL_KEYBOARD excludes the soft keyboard, so only keys from a physical device are
        // caught here.
        if (event.getDeviceId() != KeyCharacterMap.VIRTUAL_KEYBOARD && BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // While the progress dialog is showing, Enter and Escape are still
                        // consumed but do nothing, so a second login or logout cannot start
                        // mid-sync.
                        if (!(progressDialog != null && progressDialog.isShowing())) {
                            b_loginuser_login.performClick();
                        }
                        return true;
                    case KeyEvent.KEYCODE_ESCAPE:
                        if (!(progressDialog != null && progressDialog.isShowing())) {
                            b_logout.performClick();
                        }
                        return true;
                    default:
                        // Other key downs, and every key up, get normal dispatch.
                        return super.dispatchKeyEvent(event);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Puts the passport data into the saved state under "getPassportModel" before the base class
     * saves its own state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Store UI state to the savedInstanceState.
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putSerializable("getPassportModel", getPassportModel);
        super.onSaveInstanceState(outState);
    }
}
