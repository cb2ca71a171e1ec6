/*
 * Application class for a catering point-of-sale client. It sets up crash capture, logging,
 * network defaults and an encrypted GreenDAO database, then serves through App.getInstance() as
 * the process-wide holder of session state: user, employee, customer, desk, current order, device
 * settings and server settings. After login, setUser rebuilds that state from Hawk keys scoped to
 * the company and outlet and from the settings tables, and setGetSettingModel normalizes each
 * server settings object, rebuilds the payment list and broadcasts the change. getNotify keeps a
 * message WebSocket open that triggers incremental sync, settings and notice refreshes, and
 * takeout and self-order updates, and it reconnects after close or failure. A second socket from
 * getNotifyjudgenetworkstatus only toggles XApi.ifusenetwork, and the sync methods download data
 * on worker threads with a blocking OkHttp call and hand it to SyncDBUtils.
 */
package cn.calsato;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.DatabaseErrorHandler;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.ErrorEvent;
import cn.droidlover.xdroidmvp.event.NetworkStatusEvent;
import cn.droidlover.xdroidmvp.event.NetworkStatusMainEvent;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.NetProvider;
import cn.droidlover.xdroidmvp.net.RequestHandler;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.bean.CASHBOX_OPTIONBean;
import cn.calsato.bean.CUSTOMER_DISPLAYBean;
import cn.calsato.bean.ClientPermissionsBean;
import cn.calsato.bean.ELECTRONIC_SCALEBean;
import cn.calsato.bean.PRINTER_KITCHENBean;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.bean.PRINTER_TAGBean;
import cn.calsato.bean.SECOND_SCREENBean;
import cn.calsato.bean.ScaleOptionBean;
import cn.calsato.bean.SceneBean;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.MyOpenHelper;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.db.SyncDBUtils;
import cn.calsato.db.USERSDBUtils;
import cn.calsato.db.UploadDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.DaoMaster;
import cn.calsato.entity.DaoSession;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.USERS;
import cn.calsato.event.ClearShoppingcartsEvent;
import cn.calsato.event.GetNoticeNumEvent;
import cn.calsato.event.GetSettingEvent;
import cn.calsato.event.RefreshCustomerActivityEvent;
import cn.calsato.event.RoundChangedReopenSettleEvent;
import cn.calsato.event.SaletypechangedEvent;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.CheckOrderModel;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.net.model.GetAllOrdersModel;
import cn.calsato.net.model.GetNoticeNumModel;
import cn.calsato.net.model.GetOrder;
import cn.calsato.net.model.GetOrders;
import cn.calsato.net.model.GetOutletSettingModel;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.net.model.LoginModel;
import cn.calsato.net.model.MSaleOrder;
import cn.calsato.net.model.MessageWebSocketModel;
import cn.calsato.service.ConnDevicesService;
import cn.calsato.service.LocalService;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SplashActivity;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.ui.fragment.Settings_DataSyncFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.LogUtil;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.NetworkUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.PathUtils;
import cn.calsato.utils.SerialnumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.Utils;

import com.alibaba.fastjson.JSONObject;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.blankj.rxbus.RxBus;
import com.dalnotro.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.wanjian.cockroach.Cockroach;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.database.SQLiteDatabase;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.greendao.database.Database;

import retrofit2.Call;
import retrofit2.Callback;

public class App extends BaseApp {
    /**
     * Application context captured in onCreate; getContext returns null until onCreate has
     * assigned it, and init and getDaoSession pass it to Hawk and the pinyin dictionary.
     */
    private static Context context;
    /**
     * Singleton assigned at the end of onCreate; nearly every method here reaches shared state
     * back through getInstance(), so none of them may run before onCreate completes.
     */
    private static App instance;
    /**
     * Start time in milliseconds of the login-time full sync, set by sync(Login_UserActivity, ...)
     * and read by both that method and sync_addproduct to log elapsed time.
     */
    public static long wastetime;
    /**
     * Arguments of the most recent getSettings_http call are kept on the instance; the network
     * callbacks in that method use the final parameters rather than these fields.
     */
    private XActivity xActivity;
    private boolean ifsuccess;
    private String string;
    /**
     * Logged-in user; set by setUser, or loaded lazily by getUser_2 from the id that setUser
     * stored under HAWK_USER_ID.
     */
    private USERS user;
    private long user_id;

    /**
     * Server settings after setGetSettingModel has overridden several fields; the same object is
     * written to Hawk under HAWK_KEY_GETSETTING followed by company id and outlet id.
     */
    private GetSettingModel getSettingModel;

    /**
     * Database handle, helper, master and session are all created together in setDatabase;
     * getDaoSession treats a null session as a sign that init never ran and repeats the whole
     * startup.
     */
    private Database db;
    private MyOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    /**
     * While true, the startup observable in init does not emit, so the splash progress dialog
     * stays up and ifapploaded stays false.
     */
    private boolean ifupgrade;
    private EMPLOYEES employee;

    private CUSTOMERS customer;

    /**
     * Desk number of the current ticket; setUser resets it to null, and setDeskno also pushes it
     * to MainActivity's label.
     */
    private String deskno;
    private String sequence;
    private String saleorderno;
    private String opendesk_time;
    private Integer Ifdeskoccupied;
    private Integer desk_status;
    /**
     * Guest count for the desk; setPeopleamount redraws the desk label only when a desk number is
     * set.
     */
    private int peopleamount;

    private Integer order_type;

    /**
     * Server-side id of the current sale order; setM_sale_order_id logs every change under the
     * "xdroid" tag.
     */
    private Long m_sale_order_id;

    private Integer printno;
    private int salemode = 1;

    //************配置PRINTERSetting************//
    private PRINTER_RCPBean printer_rcp;
    /**
     * Cached device settings read from SETTINGSDBUtils. setUser reloads each one after login, and
     * each getter reads its table again when the cached value is null.
     */
    private PRINTER_KITCHENBean printer_kitchenBean;
    private PRINTER_TAGBean printer_tagBean;
    private PRINTER_LBLBean printer_lblBean;
    private CASHBOX_OPTIONBean cashbox_optionBean;
    private CUSTOMER_DISPLAYBean customer_displayBean;
    private ELECTRONIC_SCALEBean electronic_scaleBean;
    private SECOND_SCREENBean second_screenBean;
    private ShopWindowSettingBean quickkeys;
    //************配置PRINTERSetting************//

    private SceneBean sceneBean;

    /**
     * Becomes true on the main thread once the database is open and the splash progress dialog has
     * been dismissed.
     */
    private boolean ifapploaded;

    /**
     * Directory name below external storage used both for log files and for the database file in
     * getDatabasePath.
     */
    private String currentUserId = "posbox_data_cy";

    private String logintime;

    private boolean ifretail = true;

    private GetPassportModel getPassportModel;
    /**
     * Outlet from the passport whose is_main_shop equals "1"; the loop in setUser and
     * setGetPassportModel keeps the last match and leaves the previous value if none matches.
     */
    private GetPassportModel.DataBean.LoginedOutletBean.OutletsBean outletsBean_mainshop;

    /**
     * Desk-number outlet setting; setDesknomodel decides whether a server copy may replace the
     * locally edited one.
     */
    private GetOutletSettingModel desknomodel;

    private LoginModel loginModel;
    private ClientPermissionsBean clientPermissionsBean;
    /**
     * Binders are stored by the ServiceConnection inner classes when the service connects; a
     * disconnect leaves the last binder in place.
     */
    ConnDevicesService.ConnDevicesBinder connDevicesBinder;
    private LocalService.LocalBinder localBinder;

    /**
     * Payment-method codes 0 to 5 rebuilt by setGetSettingModel from the comma-separated payment
     * setting; getPayments returns this live list.
     */
    private List<Integer> payments = new ArrayList<>();
    private ScaleOptionBean scaleOptionBean;

    /**
     * Price type taken from settings in setUser and replaced when a settings push reports a
     * price-type or wholesale change.
     */
    private String price_type;

    /**
     * Per-customer permissions; setCustomer(null) resets both to false so a cleared customer never
     * keeps discount or point rights.
     */
    private boolean ifallowdiscount;
    private boolean ifallowpoint;

    private final String TAG = "LocalService";
    /**
     * 1000 is the WebSocket normal-closure status code defined by RFC 6455, sent by the close
     * methods.
     */
    private static final int NORMAL_CLOSURE_STATUS = 1000;

    /**
     * Message socket opened by getNotify; the reconnect threads replace it so close and
     * sendwebSocketGETNOTIFYString act on the newest connection.
     */
    private WebSocket webSocketGETNOTIFY;
    /**
     * Shared client for the message socket, built once by webSocketOkHttpClient with a 10-second
     * ping interval.
     */
    OkHttpClient webSockClient = null;

    /**
     * Plain client used by runs for the blocking sync downloads, built once by okHttpClient.
     */
    OkHttpClient client = null;

    /**
     * Start times of sync runs: sync and sync_addproduct append to it, syncfromzero clears it and
     * adds its own start time, and getSynctimelist hands out the live list.
     */
    private List<Long> synctimelist = new ArrayList<>();
    /**
     * Only this timestamp list is wrapped with Collections.synchronizedList; the other lists here
     * are plain ArrayLists with no locking.
     */
    private List<Long> elemetimelist = Collections.synchronizedList(new ArrayList<Long>());
    private List<Long> uploadtimelist = new ArrayList<>();
    private List<Long> selfordertimelist = new ArrayList<>();

    public List<Long> elemequerylist = new ArrayList<>();
    public List<Long> selforderquerylist = new ArrayList<>();

    /**
     * Connectivity-probe socket opened by getNotifyjudgenetworkstatus; it carries no data used by
     * the app.
     */
    WebSocket webSocketGETNOTIFYjudgenetworkstatus;

    private int mGoodItemCount;

    /**
     * Set true by syncfromzero when a table re-download starts; isIfsyncrunning exposes it to
     * callers.
     */
    private boolean ifsyncrunning;

    public int getmGoodsItemCount() {
        return mGoodItemCount;
    }

    public void setmGoodsItemCount(int mGoodItemCount) {
        this.mGoodItemCount = mGoodItemCount;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing MultiDex here lets classes from
        // secondary dex files load before any startup code touches them.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        // onCreate only installs crash handling and networking; the heavier setup lives in init,
        // which must be called afterwards because it depends on the static context set at the end
        // of this method.
        super.onCreate();
        //网络框架
        OkGo.getInstance().init(this);
        // Cockroach routes uncaught exceptions to handlerException instead of letting the default
        // handler terminate the process.
        Cockroach.install(new Cockroach.ExceptionHandler() {

            @Override
            public void handlerException(final Thread thread, final Throwable e) {
                // The exception is reported first and logged afterwards on the main looper; the
                // logging is wrapped in its own try so a failure while logging cannot throw again
                // from inside the handler.
                CrashReport.postCatchedException(e, thread);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("AndroidRuntime", "--->CockroachException:" + thread + "<---", e);
                        } catch (Throwable e) {

                        }
                    }
                });
            }
        });
        // RxJava 2 passes errors that no subscriber can receive, such as those arriving after
        // disposal, to this global handler; without one they go to the thread's uncaught-exception
        // handler.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                CrashReport.postCatchedException(e);
            }
        });
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // Static context and singleton are assigned last, so nothing earlier in onCreate may call
        // getContext or getInstance.
        context = getApplicationContext();
        instance = this;
    }

    /**
     * Second stage of startup, called after onCreate: it configures logging, utilities, Hawk and
     * XApi, opens the database on an io thread, loads the pinyin city dictionary, subscribes to
     * error events, restores the passport model and registers the network receiver.
     */
    public void init() {
        //打印日志配置
        LogUtils.getConfig()
                .setDir(PathUtils.getExternalStoragePath() + File.separator + currentUserId)//log日志存放的路径
                .setLog2FileSwitch(true)//打印log是否存入文件的开关
                .setSaveDays(30);//保存天数
        //初始化工具类
        Utils.init(getApplicationContext());
        //初始化Hawk键值库
        Hawk.init(context).build();
        //网络配置
        XApi.registerProvider(new NetProvider() {
            @Override
            public Interceptor[] configInterceptors() {
                return new Interceptor[0];
            }

            @Override
            public void configHttps(OkHttpClient.Builder builder) {
            }

            @Override
            public CookieJar configCookie() {
                return null;
            }

            @Override
            public long configConnectTimeoutMills() {
                //连接90秒超时
                return 90 * 1000;
            }

            @Override
            public long configReadTimeoutMills() {
                //读取90秒超时
                return 90 * 1000;
            }

            @Override
            public boolean configLogEnable() {
                //打印okhttp
                return false;
            }

            @Override
            public boolean handleError(NetError error) {
                //非200网络请求错误
                return false;
            }

            @Override
            public boolean dispatchProgressEnable() {
                return false;
            }

            @Override
            public RequestHandler configHandler() {
                return null;
            }
        });
        //初始化数据库
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                try {
                    Hawk.put("HAWK_BOOLEAN_IFCOPYDB", true);
                    App.this.setDatabase();
                    // After the database is open, a one-second pause is taken before waiting on
                    // the splash dialog.
                    Thread.sleep(1000);//延时1000ms
                    while (SplashActivity.progressDialog == null || !SplashActivity.progressDialog.isShowing() || App.this.isIfupgrade()) {//等待进度条显示且不在升级中
                    }
                    emitter.onNext(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // Runs on the main thread because of observeOn; the waiting loop only ends
                        // once progressDialog is non-null and showing, so the dismiss has a dialog
                        // to act on.
                        SplashActivity.progressDialog.dismiss();
                        ifapploaded = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        //拼音+选择城市
        Pinyin.init(Pinyin.newConfig()
                .with(CnCityDict.getInstance(context)));
        //订阅事件
        initEvents();
        //获得请求授权信息
        getPassportModel = Hawk.get("HAWK_LOGINWHOLEDATA");
        //注册网络状态监听广播
        NetStateReceiver.registerNetworkStateReceiver(getApplicationContext());
        // Speech-recognition event manager named "asr", exposed through getAsr.
        asr = EventManagerFactory.create(this, "asr");//语音识别事件管理
    }

    /**
     * Subscribes once to ErrorEvent on the shared bus. Each event is hopped to the main thread
     * through a one-item observable, because events are posted from worker threads such as the
     * sync threads and the handlers show toasts and start activities.
     */
    private void initEvents() {
        BusProvider.getBus().subscribe(ErrorEvent.class, new RxBus.Callback<ErrorEvent>()//自定义事件
        {
            @Override
            public void onEvent(final ErrorEvent errorEvent) {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // Dispatches on the numeric business code carried by the event:
                                // 200, 6001 and 7002 are silent, 101 and 1507 to 1509 log the user
                                // out, every other listed code shows its matching businesserror
                                // string, and any unlisted code shows the default one.
                                switch (errorEvent.getErrormsg()) {
                                    case 200:
                                        break;
                                    case 101:
                                        // Logout path: unless the login screen is already on top,
                                        // it stores is_mainshop and the outlet id in Hawk, starts
                                        // Login_UserActivity from MainActivity's context and
                                        // finishes every tracked activity. It needs a loaded
                                        // settings model with non-null data.
                                        if (!(Utils.getTopActivity() instanceof Login_UserActivity)) {
                                            Intent intent = new Intent(Utils.getTopActivity(), Login_UserActivity.class);
                                            Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
                                            Hawk.put("HAWK_KEY_OUTLETID", SettingsConstants.outlet_id);
                                            MainActivity.getContext().startActivity(intent);
                                            for (int i = 0; i < Utils.getActivityList().size(); i++) {//登出时清空所有Activity
                                                Utils.getActivityList().get(i).finish();
                                            }
                                        }
                                        break;
                                    case 1000:
                                        ToastUtils.showToastShort(R.string.businesserror_1000);
                                        break;
                                    case 1001:
                                        ToastUtils.showToastShort(R.string.businesserror_1001);
                                        break;
                                    case 1507:
                                        // Same logout as code 101, but it is also skipped when
                                        // Login_WholeActivity is on top, and the code's toast is
                                        // shown in every case, even when no logout happens.
                                        if (!(Utils.getTopActivity() instanceof Login_UserActivity) && !(Utils.getTopActivity() instanceof Login_WholeActivity)) {
                                            Intent intent = new Intent(Utils.getTopActivity(), Login_UserActivity.class);
                                            Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
                                            Hawk.put("HAWK_KEY_OUTLETID", SettingsConstants.outlet_id);
                                            MainActivity.getContext().startActivity(intent);
                                            for (int i = 0; i < Utils.getActivityList().size(); i++) {//登出时清空所有Activity
                                                Utils.getActivityList().get(i).finish();
                                            }
                                        }
                                        ToastUtils.showToastShort(R.string.businesserror_1507);
                                        break;
                                    case 1508:
                                        if (!(Utils.getTopActivity() instanceof Login_UserActivity) && !(Utils.getTopActivity() instanceof Login_WholeActivity)) {
                                            Intent intent = new Intent(Utils.getTopActivity(), Login_UserActivity.class);
                                            Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
                                            Hawk.put("HAWK_KEY_OUTLETID", SettingsConstants.outlet_id);
                                            MainActivity.getContext().startActivity(intent);
                                            for (int i = 0; i < Utils.getActivityList().size(); i++) {//登出时清空所有Activity
                                                Utils.getActivityList().get(i).finish();
                                            }
                                        }
                                        ToastUtils.showToastShort(R.string.businesserror_1508);
                                        break;
                                    case 1509:
                                        if (!(Utils.getTopActivity() instanceof Login_UserActivity) && !(Utils.getTopActivity() instanceof Login_WholeActivity)) {
                                            Intent intent = new Intent(Utils.getTopActivity(), Login_UserActivity.class);
                                            Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
                                            Hawk.put("HAWK_KEY_OUTLETID", SettingsConstants.outlet_id);
                                            MainActivity.getContext().startActivity(intent);
                                            for (int i = 0; i < Utils.getActivityList().size(); i++) {//登出时清空所有Activity
                                                Utils.getActivityList().get(i).finish();
                                            }
                                        }
                                        ToastUtils.showToastShort(R.string.businesserror_1509);
                                        break;
                                    case 2001:
                                        ToastUtils.showToastShort(R.string.businesserror_2001);
                                        break;
                                    case 2002:
                                        ToastUtils.showToastShort(R.string.businesserror_2002);
                                        break;
                                    case 2003:
                                        ToastUtils.showToastShort(R.string.businesserror_2003);
                                        break;
                                    case 2004:
                                        ToastUtils.showToastShort(R.string.businesserror_2004);
                                        break;
                                    case 2005:
                                        ToastUtils.showToastShort(R.string.businesserror_2005);
                                        break;
                                    case 2006:
                                        ToastUtils.showToastShort(R.string.businesserror_2006);
                                        break;
                                    case 2007:
                                        ToastUtils.showToastShort(R.string.businesserror_2007);
                                        break;
                                    case 3001:
                                        ToastUtils.showToastShort(R.string.businesserror_3001);
                                        break;
                                    case 3002:
                                        ToastUtils.showToastShort(R.string.businesserror_3002);
                                        break;
                                    case 3003:
                                        ToastUtils.showToastShort(R.string.businesserror_3003);
                                        break;
                                    case 3004:
                                        ToastUtils.showToastShort(R.string.businesserror_3004);
                                        break;
                                    case 3005:
                                        ToastUtils.showToastShort(R.string.businesserror_3005);
                                        break;
                                    case 3006:
                                        ToastUtils.showToastShort(R.string.businesserror_3006);
                                        break;
                                    case 3007:
                                        ToastUtils.showToastShort(R.string.businesserror_3007);
                                        break;
                                    case 3008:
                                        ToastUtils.showToastShort(R.string.businesserror_3008);
                                        break;
                                    case 3009:
                                        ToastUtils.showToastShort(R.string.businesserror_3009);
                                        break;
                                    case 3010:
                                        ToastUtils.showToastShort(R.string.businesserror_3010);
                                        break;
                                    case 4001:
                                        ToastUtils.showToastShort(R.string.businesserror_4001);
                                        break;
                                    case 4002:
                                        ToastUtils.showToastShort(R.string.businesserror_4002);
                                        break;
                                    case 4003:
                                        ToastUtils.showToastShort(R.string.businesserror_4003);
                                        break;
                                    case 4004:
                                        ToastUtils.showToastShort(R.string.businesserror_4004);
                                        break;
                                    case 4005:
                                        ToastUtils.showToastShort(R.string.businesserror_4005);
                                        break;
                                    case 4501:
                                        ToastUtils.showToastShort(R.string.businesserror_4501);
                                        break;
                                    case 4601:
                                        ToastUtils.showToastShort(R.string.businesserror_4601);
                                        break;
                                    case 4602:
                                        ToastUtils.showToastShort(R.string.businesserror_4602);
                                        break;
                                    case 4701:
                                        ToastUtils.showToastShort(R.string.businesserror_4701);
                                        break;
                                    case 4702:
                                        ToastUtils.showToastShort(R.string.businesserror_4702);
                                        break;
                                    case 4801:
                                        ToastUtils.showToastShort(R.string.businesserror_4801);
                                        break;
                                    case 4802:
                                        ToastUtils.showToastShort(R.string.businesserror_4802);
                                        break;
                                    case 5001:
                                        ToastUtils.showToastShort(R.string.businesserror_5001);
                                        break;
                                    case 5002:
                                        ToastUtils.showToastShort(R.string.businesserror_5002);
                                        break;
                                    case 5501:
                                        ToastUtils.showToastShort(R.string.businesserror_5501);
                                        break;
                                    case 5502:
                                        ToastUtils.showToastShort(R.string.businesserror_5502);
                                        break;
                                    // 6001 and 7002 are deliberately silent; elsewhere in this
                                    // class 7002 from the outlet-setting request is treated as "no
                                    // data" and replaced with an empty setting rather than as an
                                    // error.
                                    case 6001:
                                        break;
                                    case 6201:
                                        ToastUtils.showToastShort(R.string.businesserror_6201);
                                        break;
                                    case 6202:
                                        ToastUtils.showToastShort(R.string.businesserror_6202);
                                        break;
                                    case 6501:
                                        ToastUtils.showToastShort(R.string.businesserror_6501);
                                        break;
                                    case 6701:
                                        ToastUtils.showToastShort(R.string.businesserror_6701);
                                        break;
                                    case 6801:
                                        ToastUtils.showToastShort(R.string.businesserror_6801);
                                        break;
                                    case 6850:
                                        ToastUtils.showToastShort(R.string.businesserror_6850);
                                        break;
                                    case 6950:
                                        ToastUtils.showToastShort(R.string.businesserror_6950);
                                        break;
                                    case 7001:
                                        ToastUtils.showToastShort(R.string.businesserror_7001);
                                        break;
                                    case 7002:
                                        break;
                                    case 7101:
                                        ToastUtils.showToastShort(R.string.businesserror_7101);
                                        break;
                                    case 7201:
                                        ToastUtils.showToastShort(R.string.businesserror_7201);
                                        break;
                                    case 8001:
                                        ToastUtils.showToastShort(R.string.businesserror_8001);
                                        break;
                                    case 8002:
                                        ToastUtils.showToastShort(R.string.businesserror_8002);
                                        break;
                                    case 8003:
                                        ToastUtils.showToastShort(R.string.businesserror_8003);
                                        break;
                                    case 8201:
                                        ToastUtils.showToastShort(R.string.businesserror_8201);
                                        break;
                                    default:
                                        ToastUtils.showToastShort(R.string.businesserror_default);
                                        break;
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
        });
    }

    public static Context getContext() {
        return context;
    }

    public static App getInstance() {
        return instance;
    }

    public boolean isIfupgrade() {
        return ifupgrade;
    }

    public void setIfupgrade(boolean ifupgrade) {
        this.ifupgrade = ifupgrade;
    }

    /**
     * Loads the SQLCipher native libraries before any encrypted database is opened, then builds
     * the helper, opens the writable database with the key, and derives DaoMaster and a session
     * from it. It runs on whatever thread calls it: the io thread from init, or the caller of
     * getDaoSession.
     */
    private void setDatabase() {
        //使用GreenDAO+SQLCipher  本地FULL_ORM封装
        SQLiteDatabase.loadLibs(this.getApplicationContext());
        // Turns on the migration helper's debug output for schema upgrades run through
        // MyOpenHelper.
        MigrationHelper.DEBUG = true;
        mHelper = new MyOpenHelper(this, "POSBOX_DB_CY.db", null);
        db = mHelper.getEncryptedWritableDb("YOUR_DB_PASSWORD");
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     * Lazy recovery path: when no session exists yet, for example when init has not run or its
     * io-thread open has not finished, this repeats init's setup synchronously and opens the
     * database on the calling thread. Unlike init, it does not wait for the splash dialog and does
     * not set ifapploaded.
     */
    public DaoSession getDaoSession() {
        if (mDaoSession == null) {
            // Hawk is built here only when it is not built yet, before the logging setup; it is
            // then built once more a few steps further on, as in init.
            if (!Hawk.isBuilt()) {//初始化Hawk键值库
                Hawk.init(context).build();
            }
            //打印日志配置
            LogUtils.getConfig()
                    .setDir(PathUtils.getExternalStoragePath() + File.separator + currentUserId)//log日志存放的路径
                    .setLog2FileSwitch(true)//打印log是否存入文件的开关
                    .setSaveDays(30);//保存天数
            //初始化工具类
            Utils.init(getApplicationContext());
            //初始化Hawk键值库
            Hawk.init(context).build();
            //网络配置
            XApi.registerProvider(new NetProvider() {
                @Override
                public Interceptor[] configInterceptors() {
                    return new Interceptor[0];
                }

                @Override
                public void configHttps(OkHttpClient.Builder builder) {
                }

                @Override
                public CookieJar configCookie() {
                    return null;
                }

                @Override
                public long configConnectTimeoutMills() {
                    //连接90秒超时
                    return 90 * 1000;
                }

                @Override
                public long configReadTimeoutMills() {
                    //读取90秒超时
                    return 90 * 1000;
                }

                @Override
                public boolean configLogEnable() {
                    //打印okhttp
                    return false;
                }

                @Override
                public boolean handleError(NetError error) {
                    //非200网络请求错误
                    return false;
                }

                @Override
                public boolean dispatchProgressEnable() {
                    return false;
                }

                @Override
                public RequestHandler configHandler() {
                    return null;
                }
            });
            //拼音+选择城市
            Pinyin.init(Pinyin.newConfig()
                    .with(CnCityDict.getInstance(context)));
            //订阅事件
            initEvents();
            //获得请求授权信息
            getPassportModel = Hawk.get("HAWK_LOGINWHOLEDATA");
            //注册网络状态监听广播
            NetStateReceiver.registerNetworkStateReceiver(getApplicationContext());
            asr = EventManagerFactory.create(this, "asr");//语音识别事件管理
            // The database is opened last, after events and the network receiver are set up; once
            // mDaoSession is non-null, later calls skip this whole block.
            setDatabase();
        }
        return mDaoSession;
    }

    public Database getDb() {
        return db;
    }

    /**
     * Loads the user on first use from the id that setUser stored under HAWK_USER_ID; the unboxing
     * into long needs that key to exist, so it must not run before a first login has been stored.
     */
    public USERS getUser_2() {
        if (user == null) {
            user_id = Hawk.get("HAWK_USER_ID");
            user = USERSDBUtils.getInstance().getUsersSync(user_id);
        }
        return user;
    }

    /**
     * Resolves the user the same way as getUser_2, with the id taken from HAWK_USER_ID when no
     * user is cached.
     */
    public USERS getUser(long user_id) {
        if(user == null) {
            user_id = Hawk.get("HAWK_USER_ID");
            user = USERSDBUtils.getInstance().getUsersSync(user_id);
        }
        return user;
    }

    public GetOutletSettingModel getDesknomodel() {
        return desknomodel;
    }

    /**
     * In scene modes 2 and 3 (Api.lightcateringmode), once the per-company-and-outlet
     * HAWK_IFDESKNOCHANGED flag is true, an incoming server model is ignored and the copy under
     * HAWK_KEY_DESKNO is kept. For example, in mode 3 after setDesknomodelchanged, a SETTING
     * push's desk model is discarded; in any other mode the incoming model always replaces memory
     * and Hawk.
     */
    public void setDesknomodel(GetOutletSettingModel desknomodel) {
        if((Api.lightcateringmode == 3) || (Api.lightcateringmode == 2)){
            if(Hawk.get(SettingsConstants.company_id + SettingsConstants.outlet_id + "HAWK_IFDESKNOCHANGED", false) == false) {
                this.desknomodel = desknomodel;
                // HAWK_KEY_DESKNO is a single key for every outlet, while the changed flag is
                // scoped by company and outlet id.
                Hawk.put("HAWK_KEY_DESKNO", desknomodel);
            }else{
                this.desknomodel = Hawk.get("HAWK_KEY_DESKNO");
            }
        }else{
            this.desknomodel = desknomodel;
            Hawk.put("HAWK_KEY_DESKNO", desknomodel);
        }
    }

    /**
     * Used for local desk edits: it sets the changed flag so later server desk models stop
     * overwriting the local copy in modes 2 and 3.
     */
    public void setDesknomodelchanged(GetOutletSettingModel desknomodel){
        this.desknomodel = desknomodel;
        Hawk.put(SettingsConstants.company_id + SettingsConstants.outlet_id + "HAWK_IFDESKNOCHANGED", true);
        Hawk.put("HAWK_KEY_DESKNO", desknomodel);
    }

    /**
     * Must be called after the passport model is loaded and after settings have been stored in
     * Hawk for this company and outlet. If they are missing, the model is not applied and the
     * price type is left null. The company and outlet ids must be set first, because every per-outlet Hawk key
     * depends on them.
     */
    public void setUser(USERS user) {
        // Keeps the user object passed in and persists its id, so getUser_2 can reload the user
        // after a process restart.
        this.user = user;
        user_id = user.getUser_id();
        Hawk.put("HAWK_USER_ID", user_id);
        // The ids must be set before any key below is built, because every per-outlet key
        // concatenates them; for example, company 12 and outlet 34 give "HAWK_KEY_GETSETTING1234".
        SettingsConstants.company_id = user.getCompany_id();
        SettingsConstants.outlet_id = user.getOutlet_id();
        getSettingModel = Hawk.get("HAWK_KEY_GETSETTING" + SettingsConstants.company_id + SettingsConstants.outlet_id);
        if (getSettingModel != null && getSettingModel.getData() != null) {
            // Industry is forced to "1003" before setGetSettingModel runs, so the serial-number
            // reset date is initialized for it.
            getSettingModel.getData().setIndustry("1003");
            setGetSettingModel(getSettingModel);
        }
        // Restores the desk-number model from the shared key, not from the per-outlet one.
        desknomodel = Hawk.get("HAWK_KEY_DESKNO");
        // If the settings data was null, the check above skipped setting the model, and the price
        // type is left null.
        price_type = (getSettingModel != null && getSettingModel.getData() != null) ? getSettingModel.getData().getPrice_type() : null;
        // Login time is stamped with the current date in the sale-order string format.
        logintime = TimeUtils.date2SALEORDERSString(new Date());
        // The login model is looked up under the per-outlet key that setLoginModel writes, so
        // setLoginModel must have run with the same company and outlet ids for this to be
        // non-null.
        loginModel = Hawk.get("HAWK_KEY_LOGINMODEL" + SettingsConstants.company_id + SettingsConstants.outlet_id);
        // Recomputes the main-shop outlet from the passport model; the last outlet whose
        // is_main_shop equals "1" wins, and the loop needs the passport model with non-null
        // is_main_shop values.
        for (int j = 0; j < App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().size(); j++) {
            if (App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(j).getIs_main_shop().equals("1")) {
                outletsBean_mainshop = App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(j);
            }
        }
        //获得员工信息
        employee = Hawk.get("HAWK_EMPLOYEE" + SettingsConstants.company_id + SettingsConstants.outlet_id);
        customer = Hawk.get("HAWK_CUSTOMER" + SettingsConstants.company_id + SettingsConstants.outlet_id);
        // The desk number is cleared directly instead of through setDeskno, so MainActivity's desk
        // label is not updated at this point.
        deskno = null;
        // 获取配置信息
        try {
            // Each settings table is read in its own try block, so one failing read does not stop
            // the others. A failure is printed and reported, and the field keeps its previous
            // value; if that value is null, the matching getter reads the table again on first
            // use.
            printer_rcp = SETTINGSDBUtils.getInstance().readPrinter_RCP();
            if(printer_rcp.getOutlet_name() != null) {
                // When the receipt printer's outlet name equals the fixed literal shown here, it
                // is replaced with the logged-in outlet's name and saved back; this needs
                // getLoginModel to be non-null.
                if (printer_rcp.getOutlet_name().equals("示例门店")) {
                    printer_rcp.setOutlet_name(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
                    SETTINGSDBUtils.getInstance().savePrinter_RCP(printer_rcp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            printer_kitchenBean = SETTINGSDBUtils.getInstance().readPrinter_KITCHEN();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            printer_tagBean = SETTINGSDBUtils.getInstance().readPrinter_TAG();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            printer_lblBean = SETTINGSDBUtils.getInstance().readPrinter_LBL();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            cashbox_optionBean = SETTINGSDBUtils.getInstance().readCASHBOX_OPTION();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            customer_displayBean = SETTINGSDBUtils.getInstance().readCUSTOMER_DISPLAY();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            electronic_scaleBean = SETTINGSDBUtils.getInstance().readELECTRONIC_SCALE();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            second_screenBean = SETTINGSDBUtils.getInstance().readSECOND_SCREEN();
            // Converts the second screen's free time from seconds to milliseconds: "60" becomes
            // 60000, and an empty value becomes 0. A non-numeric value makes Long.valueOf throw,
            // and the surrounding catch handles it.
            BaseApp.getBaseInstance().setFreetime(Long.valueOf(TextUtils.isEmpty(second_screenBean.getFreeTime()) ? "0" : second_screenBean.getFreeTime()) * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            quickkeys = SETTINGSDBUtils.getInstance().readQUICKKEYS();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        try {
            sceneBean = SETTINGSDBUtils.getInstance().readScene();
            // Api.lightcateringmode mirrors the scene setting; setDesknomodel and checkOrder
            // decide their behavior from it.
            Api.lightcateringmode = sceneBean.getScene();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        // The auto-print flag is read through the getter, which reads the table again if the
        // earlier read failed and left the field null.
        Hawk.put("HAWK_KEY_SETTLE", App.getInstance().getPrinter_rcp().isCPrintEnabled());//是否自动打印小票
        // Kitchen print_mode maps to two Hawk flags: 0 turns both off, 1 prints after register
        // only, and 2 prints after settle only. Any other value leaves the previously stored flags
        // untouched.
        if (App.getInstance().getPrinter_kitchenBean().getPrint_mode() == 0) {
            Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", false);
            Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", false);
        } else if (App.getInstance().getPrinter_kitchenBean().getPrint_mode() == 1) {
            Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", true);
            Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", false);
        } else if (App.getInstance().getPrinter_kitchenBean().getPrint_mode() == 2) {
            Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERREGISTER", false);
            Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", true);
        }
        // The tag printer's print_mode sets the label flags with the same 0, 1 and 2 mapping as
        // the kitchen printer.
        if (App.getInstance().getPrinter_tagBean().getPrint_mode() == 0) {
            Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", false);
            Hawk.put("HAWK_KEY_PRINTLABELAFTERSETTLE", false);
        } else if (App.getInstance().getPrinter_tagBean().getPrint_mode() == 1) {
            Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", true);
            Hawk.put("HAWK_KEY_PRINTLABELAFTERSETTLE", false);
        } else if (App.getInstance().getPrinter_tagBean().getPrint_mode() == 2) {
            Hawk.put("HAWK_KEY_PRINTLABELAFTERREGISTER", false);
            Hawk.put("HAWK_KEY_PRINTLABELAFTERSETTLE", true);
        }
    }

    public EMPLOYEES getEmployee() {
        return employee;
    }

    /**
     * The employee is persisted per company and outlet so setUser can restore it on the next login
     * at the same outlet.
     */
    public void setEmployee(EMPLOYEES employee) {
        this.employee = employee;
        Hawk.put("HAWK_EMPLOYEE" + SettingsConstants.company_id + SettingsConstants.outlet_id, employee);
    }

    public CUSTOMERS getCustomer() {
        return customer;
    }

    /**
     * A null customer also clears the discount and point permissions, so they never outlive the
     * customer they were granted for; the value, null included, is then written to the per-outlet
     * key.
     */
    public void setCustomer(CUSTOMERS customer) {
        this.customer = customer;
        if (customer == null) {
            ifallowdiscount = false;
            ifallowpoint = false;
        }
        Hawk.put("HAWK_CUSTOMER" + SettingsConstants.company_id + SettingsConstants.outlet_id, customer);
    }

    public String getDeskno() {
        return deskno;
    }

    /**
     * The desk label is refreshed only when MainActivity exists; otherwise only the field changes.
     */
    public void setDeskno(String deskno) {
        this.deskno = deskno;
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().updateDeskno(deskno);
        }
    }

    /**
     * Resets the guest count and tells MainActivity to clear the people display by passing null.
     */
    public void clearPeopleamount(){
        this.peopleamount = 0;
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().updatePeople(null);
        }
    }

    public Integer getOrder_type() {
        return order_type;
    }

    public void setOrder_type(Integer order_type) {
        this.order_type = order_type;
    }

    public Long getM_sale_order_id() {
        return m_sale_order_id;
    }

    public void setM_sale_order_id(Long m_sale_order_id) {
        this.m_sale_order_id = m_sale_order_id;

        Log.e("xdroid", "m_sale_order_id=" + m_sale_order_id);
    }

    public Integer getIfdeskoccupied() {
        return Ifdeskoccupied;
    }

    public void setIfdeskoccupied(Integer ifdeskoccuiped) {
        this.Ifdeskoccupied = ifdeskoccuiped;
    }

    public Integer getPrintno() {
        return printno;
    }

    public void setPrintno(Integer printno) {
        this.printno = printno;
    }

    public Integer getDesk_status() {
        return desk_status;
    }

    public void setDesk_status(Integer desk_status) {
        this.desk_status = desk_status;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getSaleorderno() {
        return saleorderno;
    }

    public void setSaleorderno(String saleorderno) {
        this.saleorderno = saleorderno;
    }

    public int getPeopleamount() {
        return peopleamount;
    }

    /**
     * The label is redrawn only when a desk number is set, as desk plus the "desk" string plus "("
     * plus count plus the "people" string plus ")". For example, desk "5" with 3 guests shows 5,
     * the desk word, then (3 and the people word). With no subscribeOn, the emission runs on the
     * caller's thread and observeOn moves onNext to the main thread.
     */
    public void setPeopleamount(int peopleamount) {
        this.peopleamount = peopleamount;
        if (!TextUtils.isEmpty(deskno)) {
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
                public void onNext(Object o) {
                    // MainActivity.getInstance() must be non-null when this runs on the main
                    // thread.
                    MainActivity.getInstance().getTv_deskno_value().setText(deskno + StringUtils.getString(R.string.desk) + "(" + peopleamount + StringUtils.getString(R.string.people) + ")");
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public String getOpendesk_time() {
        return opendesk_time;
    }

    public void setOpendesk_time(String opendesk_time) {
        this.opendesk_time = opendesk_time;
    }

    public boolean isIfapploaded() {
        return ifapploaded;
    }

    public PRINTER_RCPBean getPrinter_rcp() {
        // Lazy load: the first call after the field has been cleared or a read has failed reads
        // the receipt printer table and caches the result.
        if (printer_rcp == null) {
            printer_rcp = SETTINGSDBUtils.getInstance().readPrinter_RCP();
        }
        return printer_rcp;
    }

    public void setPrinter_rcp(PRINTER_RCPBean printer_rcp) {
        this.printer_rcp = printer_rcp;
    }

    public PRINTER_KITCHENBean getPrinter_kitchenBean() {
        if (printer_kitchenBean == null) {
            printer_kitchenBean = SETTINGSDBUtils.getInstance().readPrinter_KITCHEN();
        }
        return printer_kitchenBean;
    }

    public void setPrinter_kitchenBean(PRINTER_KITCHENBean printer_kitchenBean) {
        this.printer_kitchenBean = printer_kitchenBean;
    }

    public PRINTER_TAGBean getPrinter_tagBean() {
        if (printer_tagBean == null) {
            printer_tagBean = SETTINGSDBUtils.getInstance().readPrinter_TAG();
        }
        return printer_tagBean;
    }

    public void setPrinter_tagBean(PRINTER_TAGBean printer_tagBean) {
        this.printer_tagBean = printer_tagBean;
    }

    public PRINTER_LBLBean getPrinter_lblBean() {
        if (printer_lblBean == null) {
            return SETTINGSDBUtils.getInstance().readPrinter_LBL();
        }
        return printer_lblBean;
    }

    public void setPrinter_lblBean(PRINTER_LBLBean printer_lblBean) {
        this.printer_lblBean = printer_lblBean;
    }

    public CASHBOX_OPTIONBean getCashbox_optionBean() {
        if (cashbox_optionBean == null) {
            cashbox_optionBean = SETTINGSDBUtils.getInstance().readCASHBOX_OPTION();
        }
        return cashbox_optionBean;
    }

    public void setCashbox_optionBean(CASHBOX_OPTIONBean cashbox_optionBean) {
        this.cashbox_optionBean = cashbox_optionBean;
    }

    public CUSTOMER_DISPLAYBean getCustomer_displayBean() {
        if (customer_displayBean == null) {
            customer_displayBean = SETTINGSDBUtils.getInstance().readCUSTOMER_DISPLAY();
        }
        return customer_displayBean;
    }

    public void setCustomer_displayBean(CUSTOMER_DISPLAYBean customer_displayBean) {
        this.customer_displayBean = customer_displayBean;
    }

    public ELECTRONIC_SCALEBean getElectronic_scaleBean() {
        if (electronic_scaleBean == null) {
            electronic_scaleBean = SETTINGSDBUtils.getInstance().readELECTRONIC_SCALE();
        }
        return electronic_scaleBean;
    }

    public void setElectronic_scaleBean(ELECTRONIC_SCALEBean electronic_scaleBean) {
        this.electronic_scaleBean = electronic_scaleBean;
    }

    public ShopWindowSettingBean getQuickkeys() {
        if (quickkeys == null) {
            quickkeys = SETTINGSDBUtils.getInstance().readQUICKKEYS();
        }
        return quickkeys;
    }

    public void setQuickkeys(ShopWindowSettingBean shopWindowSettingBean) {
        this.quickkeys = shopWindowSettingBean;
    }

    public SECOND_SCREENBean getSecond_screenBean() {
        if (second_screenBean == null) {
            second_screenBean = SETTINGSDBUtils.getInstance().readSECOND_SCREEN();
        }
        return second_screenBean;
    }

    public void setSecond_screenBean(SECOND_SCREENBean second_screenBean) {
        this.second_screenBean = second_screenBean;
        // Applies the same seconds-to-milliseconds idle-time conversion as setUser, so changing
        // the second-screen setting takes effect without a new login.
        BaseApp.getBaseInstance().setFreetime(Long.valueOf(TextUtils.isEmpty(second_screenBean.getFreeTime()) ? "0" : second_screenBean.getFreeTime()) * 1000);
    }

    public SceneBean getSceneBean() {
        if (sceneBean == null) {
            sceneBean = SETTINGSDBUtils.getInstance().readScene();
        }
        return sceneBean;
    }

    public void setSceneBean(SceneBean sceneBean) {
        this.sceneBean = sceneBean;
        // The scene mode is updated synchronously, so code reading Api.lightcateringmode right
        // after this call already sees the new value; MainActivity.loadSettings then runs later on
        // the main thread and needs a live MainActivity.
        Api.lightcateringmode = sceneBean.getScene();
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
            public void onNext(Object o) {
                MainActivity.getInstance().loadSettings();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public boolean isIfretail() {
        return ifretail;
    }

    public void setIfretail(boolean ifretail) {
        this.ifretail = ifretail;
    }

    public GetPassportModel getGetPassportModel() {
        return getPassportModel;
    }

    public void setGetPassportModel(GetPassportModel getPassportModel) {
        // The field is assigned before the loop because the loop reads the model back through
        // getInstance(); the model is then persisted under HAWK_LOGINWHOLEDATA, which init
        // restores.
        this.getPassportModel = getPassportModel;
        for (int j = 0; j < App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().size(); j++) {
            if (App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(j).getIs_main_shop().equals("1")) {
                outletsBean_mainshop = App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(j);
            }
        }
        Hawk.put("HAWK_LOGINWHOLEDATA", getPassportModel);
    }

    public LoginModel getLoginModel() {
        return loginModel;
    }

    public void setLoginModel(LoginModel loginModel) {
        this.loginModel = loginModel;
        // The key uses the company and outlet ids in effect at call time; setUser looks up the
        // same key after setting the ids, so both must see the same ids.
        Hawk.put("HAWK_KEY_LOGINMODEL" + SettingsConstants.company_id + SettingsConstants.outlet_id, loginModel);
    }

    public ClientPermissionsBean getClientPermissionsBean() {
        // When nothing is stored, a fresh default object is returned on every call without being
        // cached; setGetSettingModel also replaces the stored permissions with a new default each
        // time settings change.
        if (clientPermissionsBean == null) {
            return new ClientPermissionsBean();
        }
        return clientPermissionsBean;
    }

    public void setClientPermissionsBean(ClientPermissionsBean clientPermissionsBean) {
        this.clientPermissionsBean = clientPermissionsBean;
    }

    class WebSocketConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Keeps the LocalService binder for getLocalBinder; the cast requires this connection
            // to be bound only to LocalService.
            localBinder = (LocalService.LocalBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    public LocalService.LocalBinder getLocalBinder() {
        return localBinder;
    }

    public void setLocalBinder(LocalService.LocalBinder localBinder) {
        this.localBinder = localBinder;
    }

    class ConnDevicesConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Keeps the device-connection binder; the cast requires this connection to be bound
            // only to ConnDevicesService.
            connDevicesBinder = (ConnDevicesService.ConnDevicesBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    public ConnDevicesService.ConnDevicesBinder getConnDevicesBinder() {
        return connDevicesBinder;
    }

    public void setConnDevicesBinder(ConnDevicesService.ConnDevicesBinder connDevicesBinder) {
        this.connDevicesBinder = connDevicesBinder;
    }

    public GetSettingModel getGetSettingModel() {
        return getSettingModel;
    }

    public List<Integer> getPayments() {
        return payments;
    }

    public ScaleOptionBean getScaleOptionBean() {
        return scaleOptionBean;
    }

    public void setScaleOptionBean(ScaleOptionBean scaleOptionBean) {
        this.scaleOptionBean = scaleOptionBean;
    }

    public void setGetSettingModel(GetSettingModel getSettingModel) {
        // Before the new model replaces the old one, the takeout flag (eleme_agreement_enable) is
        // compared. A full takeout fetch starts when the flag changes to "1" from a different
        // non-null value, or from null to "1" while old data exists. For example, "0" to "1"
        // fetches, "1" to "1" does not, and the first call with no old model does not. The
        // comparison sees the raw server value, before the role gate below can force it to "0".
        if (((this.getSettingModel != null && this.getSettingModel.getData() != null && this.getSettingModel.getData().getEleme_agreement_enable() != null && getSettingModel != null && getSettingModel.getData() != null && getSettingModel.getData().getEleme_agreement_enable() != null && !this.getSettingModel.getData().getEleme_agreement_enable().equals(getSettingModel.getData().getEleme_agreement_enable())) && getSettingModel.getData().getEleme_agreement_enable().equals("1")) ||
                (this.getSettingModel != null && this.getSettingModel.getData() != null && this.getSettingModel.getData().getEleme_agreement_enable() == null && getSettingModel.getData().getEleme_agreement_enable() != null && getSettingModel.getData().getEleme_agreement_enable().equals("1"))) {
            getAllOrders();
        }
        // The stored object is the same instance the caller passed in, so every override below
        // also changes the caller's object and the copy posted in GetSettingEvent.
        this.getSettingModel = getSettingModel;
        setClientPermissionsBean(new ClientPermissionsBean());
        // Admin and manager roles get a minimum discount of "0"; this needs a non-null role name
        // on the current user.
        if(user != null){
            if(user.getRole_name().equals("ROLE_ADMIN") || user.getRole_name().equals("ROLE_MANAGER")){
                this.getSettingModel.getData().setMin_discount("0");
            }
        }
        // Several server values are overridden locally: tastes and desk numbers are always
        // enabled, the sequence flag defaults to "0" when empty, and price type and wholesale are
        // always "0".
        this.getSettingModel.getData().setTastes_enabled("1");
        this.getSettingModel.getData().setDesk_no_enabled("1");
        if(TextUtils.isEmpty(getSettingModel.getData().getSeq_enabled())) {
            this.getSettingModel.getData().setSeq_enabled("0");
        }
        this.getSettingModel.getData().setPrice_type("0");
        this.getSettingModel.getData().setWholesale_enabled("0");
        // Industry must be non-null here; setUser and the settings refresh paths force it to
        // "1003" before calling, which triggers the serial-number reset-date initialization.
        if(getSettingModel.getData().getIndustry().equals("1003")) {
            SerialnumberUtils.initSerialNumberresetdate();
        }
        // The scale option arrives as an embedded JSON string and is parsed into its own bean.
        setScaleOptionBean(GsonUtils.fromJsonString(getSettingModel.getData().getScale_option(), ScaleOptionBean.class));
        // Rebuilds payment codes from the comma-separated list: "CASH,ALIPAY_1,WEIXIN" becomes [0,
        // 4, 5]. Unknown names are skipped, duplicates are kept in order, and entries are matched
        // exactly without trimming, so " CARD" would be skipped. The list is cleared first so
        // repeated settings pushes do not pile up codes.
        String[] ss = getSettingModel.getData().getPayment().split(",");
        payments.clear();
        for (int i = 0; i < ss.length; i++) {
            switch (ss[i]) {
                case "CASH":
                    payments.add(0);
                    break;
                case "CARD":
                    payments.add(1);
                    break;
                case "COUPON":
                    payments.add(2);
                    break;
                case "BALANCE":
                    payments.add(3);
                    break;
                case "ALIPAY":
                case "ALIPAY_1":
                    payments.add(4);
                    break;
                case "WEIXIN":
                case "WEIXIN_1":
                    payments.add(5);
                    break;
            }
        }
        if (getGetSettingModel().getData().getDesk_no_enabled().equals("0")) {
            getInstance().getSceneBean().setScene(0);
            SETTINGSDBUtils.getInstance().saveScene(sceneBean, null);
        }

        // Role authorizations gate two features. Without a role-auth object, takeout becomes "0"
        // and self-service 0. Otherwise self-service keeps the server value only while
        // IsSmartResEnabled is 1, and takeout keeps its value only while IsTakeoutfoodEnabled is
        // 1.
        GetSettingModel.DataBean.RoleAuthsBean roleauthbean = getSettingModel.getData().getRole_auths();
        if (roleauthbean != null) {
            if (roleauthbean.getIsSmartResEnabled() == 1) {
                if (getSettingModel.getData().getIs_self_service() != null) {
                    if (getSettingModel.getData().getIs_self_service().intValue() == 1) {
                        getSettingModel.getData().setIs_self_service(1);
                    }
                }
            } else {
                getSettingModel.getData().setIs_self_service(0);
            }
            if(roleauthbean.getIsTakeoutfoodEnabled() == 1) {
                if(getSettingModel.getData().getEleme_agreement_enable() != null) {
                    if (getSettingModel.getData().getEleme_agreement_enable().equals("1")) {
                        getSettingModel.getData().setEleme_agreement_enable("1");
                    }
                }
            }else{
                getSettingModel.getData().setEleme_agreement_enable("0");
            }
        } else {
            getSettingModel.getData().setEleme_agreement_enable("0");
            getSettingModel.getData().setIs_self_service(0);
        }
        // Subscribers get the normalized model first, then it is persisted per outlet, and finally
        // a RxBus message tagged "getsettingchanged" with an empty payload is sent for listeners
        // keyed on that tag.
        BusProvider.getBus().post(new GetSettingEvent(getSettingModel));
        Hawk.put("HAWK_KEY_GETSETTING" + SettingsConstants.company_id + SettingsConstants.outlet_id, getSettingModel);//存本地
        RxBus.getDefault().post("", "getsettingchanged");
    }

    public GetPassportModel.DataBean.LoginedOutletBean.OutletsBean getOutletsBean_Mainshop() {
        return outletsBean_mainshop;
    }

    /**
     * Places every database opened through this context under the external-storage root at
     * currentUserId/name, creating the directory and an empty file when they are missing. For
     * example, name "POSBOX_DB_CY.db" resolves to root/posbox_data_cy/POSBOX_DB_CY.db. It returns
     * null when no storage root is available and falls back to the default location when the file
     * cannot be created.
     */
    @Override
    public File getDatabasePath(String name) {
        String root = PathUtils.getExternalStoragePath();
        if (TextUtils.isEmpty(root)) {//判断路径是否获取成功
            Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
            return null;
        } else {//如果获取到路径
            File file = new File(root);//获取根目录
            if (!file.exists()) {//判断路径是否存在
                file.mkdirs();//创建文件夹
            }
            StringBuffer buffer = new StringBuffer();//存放路径
            buffer.append(file.getPath())
                    .append(File.separator)//根目录文件夹
                    .append(currentUserId);//子目录
            String dirPath = buffer.toString();
            buffer.append(File.separator)
                    .append(name);
            String dbPath = buffer.toString();

            //创建文件
            File dirFile = new File(dirPath);//根目录
            if (!dirFile.exists()) {//如果根目录不存在
                dirFile.mkdirs();//创建根目录
            }
            File dbFile = new File(dbPath);
            boolean isFileCreateSuccess = false;
            // An existing file is returned as it is; only a missing one is created empty, and a
            // failed createNewFile leads to the default app-private path below.
            if (!dbFile.exists()) {//判断数据库文件是否存在，若不存在则执行创建
                try {
                    isFileCreateSuccess = dbFile.createNewFile();//创建文件
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {//若存在则直接返回
                isFileCreateSuccess = true;
            }
            if (isFileCreateSuccess) {
                return dbFile;
            } else {
                return super.getDatabasePath(name);
            }
        }
    }

    @Override
    public android.database.sqlite.SQLiteDatabase openOrCreateDatabase(String name, int mode, android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
        // Opens the platform SQLite database at the redirected path; the mode flags are not passed
        // on.
        return android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public android.database.sqlite.SQLiteDatabase openOrCreateDatabase(String name, int mode, android.database.sqlite.SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        // Same redirection as the overload above; neither the mode nor the error handler is passed
        // on.
        return android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    public String getPrice_type() {
        return price_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }

    public boolean isIfallowdiscount() {
        return ifallowdiscount;
    }

    public void setIfallowdiscount(boolean ifallowdiscount) {
        this.ifallowdiscount = ifallowdiscount;
    }

    public boolean isIfallowpoint() {
        return ifallowpoint;
    }

    public void setIfallowpoint(boolean ifallowpoint) {
        this.ifallowpoint = ifallowpoint;
    }

    public OkHttpClient webSocketOkHttpClient() {
        // Built once and reused by getNotify and its reconnects. With a 10-second ping interval,
        // OkHttp fails the socket when a pong is missed, which reaches onFailure and starts the
        // reconnect.
        if (webSockClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            webSockClient = builder
                    .pingInterval(10000, TimeUnit.MILLISECONDS)
                    .build();
            return webSockClient;
        } else {
            return webSockClient;
        }
    }

    /**
     * Opens the push-message socket at the WebSocket base URL plus "client/messageWebSocket/", the
     * company code, "/" and the outlet id, which needs a loaded login model. The listener
     * refreshes data on open, dispatches messages on the main thread, and schedules a reconnect
     * after a close or a failure.
     */
    public void getNotify() {
        final Request request = new Request.Builder().url(Api.getWsBaseUrl() + "client/messageWebSocket/" + App.getInstance().getLoginModel().getData().getCompany_code() + "/" + SettingsConstants.outlet_id).build();
        final OkHttpClient client = webSocketOkHttpClient();
        webSocketGETNOTIFY = client.newWebSocket(request, new WebSocketListener() {//获取推送消息
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // A successful handshake is taken as proof of connectivity: the shared XApi flag
                // is set and both network-status events are posted before any requests are made.
                XApi.ifusenetwork = true;//连接成功时手动改变状态
                BusProvider.getBus().post(new NetworkStatusMainEvent(XApi.ifusenetwork));
                BusProvider.getBus().post(new NetworkStatusEvent(XApi.ifusenetwork));
                Log.e("websocket", "onOpen");
                // Pending local orders are uploaded before the refresh requests below are sent.
                UploadDBUtils.uploadData(MainActivity.getInstance());//有网时先上传订单
                Map<String, Object> data = new HashMap<>();
                data.put("token", App.getInstance().getLoginModel().getData().getToken());
                // Requests the unread notice count and posts GetNoticeNumEvent on code 200. Every
                // request here is bound to MainActivity's destroy event, so MainActivity must
                // exist, and responses arriving after it is destroyed are dropped.
                Api.getSyncService().getNoticeNum(data)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .compose(MainActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<GetNoticeNumModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.neterror);

                            }

                            @Override
                            public void onNext(GetNoticeNumModel getNoticeNumModel) {
                                if (getNoticeNumModel.getCode() == 200) {
                                    BusProvider.getBus().post(new GetNoticeNumEvent(getNoticeNumModel));
                                }
                            }
                        });
                Map<String, Object> data2 = new HashMap<>();
                data2.put("token", App.getInstance().getLoginModel().getData().getToken());
                Api.getSettingsService().getSetting(data2)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .compose(MainActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<GetSettingModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                ToastUtils.showToastShort(R.string.neterror);
                            }

                            // Settings refresh after reconnecting: the new model is compared with
                            // the current one to post change events, and only then is it applied.
                            // The order matters, because the comparisons read App's current model,
                            // which setGetSettingModel replaces.
                            @Override
                            public void onNext(GetSettingModel getSettingModel) {
                                if (getSettingModel.getCode() == 200) {
                                    if (getSettingModel.getData() == null) {
                                        return;
                                    }
                                    // Industry is forced before comparing, so the industry check
                                    // below compares against the current model's value, which was
                                    // forced to "1003" in the same way.
                                    getSettingModel.getData().setIndustry("1003");//默认餐饮
                                    // A change to the product-merge setting posts
                                    // ClearShoppingcartsEvent, which is raised only when both old
                                    // and new values are non-null.
                                    if(getSettingModel.getData().getMerge_product() != null) {
                                        if(App.getInstance().getGetSettingModel().getData().getMerge_product() != null) {
                                            if (!getSettingModel.getData().getMerge_product().equals(App.getInstance().getGetSettingModel().getData().getMerge_product())) {
                                                BusProvider.getBus().post(new ClearShoppingcartsEvent());
                                            }
                                        }
                                    }
                                    // A change in the rounding value or rounding type shows a
                                    // toast and posts RoundChangedReopenSettleEvent; both values
                                    // must be non-null on the new and the current model.
                                    if (!getSettingModel.getData().getRound().equals(App.getInstance().getGetSettingModel().getData().getRound())
                                            | !getSettingModel.getData().getRound_type().equals(App.getInstance().getGetSettingModel().getData().getRound_type())) {
                                        ToastUtils.showToastShort(R.string.roundsettingschangedpleaseresettle);
                                        BusProvider.getBus().post(new RoundChangedReopenSettleEvent());
                                    }
                                    // A change in wholesale or price type updates App's price type
                                    // from the server value and posts SaletypechangedEvent. The
                                    // current model's values were already overridden to "0" by
                                    // setGetSettingModel, so the server value is compared against
                                    // "0"; for example, a server price type of "1" triggers this
                                    // branch.
                                    if ( ( ((App.getInstance().getGetSettingModel().getData().getWholesale_enabled() != null) && (getSettingModel.getData().getWholesale_enabled() != null))
                                            && !App.getInstance().getGetSettingModel().getData().getWholesale_enabled().equals(getSettingModel.getData().getWholesale_enabled()))
                                            || (( (App.getInstance().getGetSettingModel().getData().getPrice_type() != null) && (getSettingModel.getData().getPrice_type() != null))
                                            && !App.getInstance().getGetSettingModel().getData().getPrice_type().equals(getSettingModel.getData().getPrice_type()))) {
                                        if (App.getInstance().getGetSettingModel().getData().getWholesale_enabled().equals("0")) {
                                            App.getInstance().setPrice_type("0");
                                        }
                                        App.getInstance().setPrice_type(getSettingModel.getData().getPrice_type());
                                        BusProvider.getBus().post(new SaletypechangedEvent());
                                    }
                                    // A change in any customer-facing option (time cards, recharge
                                    // or point-exchange grades, verification codes, industry)
                                    // posts RefreshCustomerActivityEvent. Grade lists are compared
                                    // through their JSON serialization, so equal content counts as
                                    // unchanged.
                                    if (getSettingModel.getData().getTime_card_enabled() != App.getInstance().getGetSettingModel().getData().getTime_card_enabled()
                                            || getSettingModel.getData().getRecharge_grade_enabled() != App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled()
                                            || (getSettingModel.getData().getRecharge_grade() != null && App.getInstance().getGetSettingModel().getData().getRecharge_grade() != null && !GsonUtils.toJsonString(getSettingModel.getData().getRecharge_grade()).equals(GsonUtils.toJsonString(App.getInstance().getGetSettingModel().getData().getRecharge_grade())))
                                            || getSettingModel.getData().getPoint_exchange_grade_enabled() != App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade_enabled()
                                            || (getSettingModel.getData().getPoint_exchange_grade() != null && App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade() != null && !GsonUtils.toJsonString(getSettingModel.getData().getPoint_exchange_grade()).equals(GsonUtils.toJsonString(App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade())))
                                            || getSettingModel.getData().getVerify_code_enabled() != App.getInstance().getGetSettingModel().getData().getVerify_code_enabled()
                                            || !getSettingModel.getData().getIndustry().equals(App.getInstance().getGetSettingModel().getData().getIndustry())) {
                                        BusProvider.getBus().post(new RefreshCustomerActivityEvent());
                                    }
                                    App.getInstance().setGetSettingModel(getSettingModel);
                                    // If the passport's logged-in outlet is the current outlet and
                                    // the POS is disabled, the user is sent to Login_UserActivity,
                                    // every other tracked activity is finished, and a toast is
                                    // shown; the new settings have already been applied at that
                                    // point.
                                    if ((App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlet_id() == SettingsConstants.outlet_id)
                                            && (getSettingModel.getData().getPos_disabled() == 1)) {
                                        Intent intent = new Intent(MainActivity.getInstance(), Login_UserActivity.class);
                                        MainActivity.getInstance().startActivity(intent);
                                        for (int i = 0; i < Utils.getActivityList().size(); i++) {//登出时清空所有Activity
                                            if (!(Utils.getActivityList().get(i) instanceof Login_UserActivity)) {
                                                Utils.getActivityList().get(i).finish();
                                            }
                                        }
                                        ToastUtils.showToastShort(R.string.posisdisabled);
                                        return;
                                    }
                                }
                            }
                        });
                // These feature checks run right after the settings request is sent, not when its
                // response arrives, so they use the model that was current when the socket opened.
                if ((App.getInstance().getGetSettingModel() != null) && (App.getInstance().getGetSettingModel().getData() != null)) {
                    if ((App.getInstance().getGetSettingModel().getData().getEleme_agreement_enable() != null) && (App.getInstance().getGetSettingModel().getData().getEleme_agreement_enable().equals("1"))) {
                        getAllOrders();
                    }
                }
                // A self-order fetch needs self-service enabled and either self-order or take-away
                // enabled, with both of those fields non-null.
                if ((App.getInstance().getGetSettingModel().getData().getIs_self_service() != null) && (App.getInstance().getGetSettingModel().getData().getIs_self_service().intValue() == 1)) {
                    if((App.getInstance().getGetSettingModel().getData().getIs_self_order() != null) && (App.getInstance().getGetSettingModel().getData().getIs_take_away() != null)){
                        if((App.getInstance().getGetSettingModel().getData().getIs_self_order().intValue() == 1) || (App.getInstance().getGetSettingModel().getData().getIs_take_away().intValue() == 1) ) {
                            getAllOrders_selforder();
                        }
                    }
                }
            }

            // Text frames are parsed on an io thread and handled on the main thread. A data key
            // containing ELEME_MESSAGE is a takeout message; any other key is matched exactly
            // against the sync and control commands below, and unknown keys are ignored.
            @Override
            public void onMessage(WebSocket webSocket, String jsonstring) {
                super.onMessage(webSocket, jsonstring);
                Log.e("websocket", "onMessagetext");
                Log.e("websocket", jsonstring);
                Observable.create(new ObservableOnSubscribe<MessageWebSocketModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<MessageWebSocketModel> emitter) throws Exception {
                        emitter.onNext(GsonUtils.fromJsonString(jsonstring, MessageWebSocketModel.class));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<MessageWebSocketModel>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(MessageWebSocketModel messageWebSocketModel) {
                                if (messageWebSocketModel.getData_key().contains("ELEME_MESSAGE")) {//外卖消息
                                    // Takeout messages are dropped entirely while the takeout flag
                                    // is "0".
                                    if(App.getInstance().getGetSettingModel().getData().getEleme_agreement_enable().equals("0")){//未开启外卖功能则不更新
                                        return;
                                    }
                                    // The data key itself is parsed as JSON: its "message" field
                                    // holds Base64 text that is decoded to UTF-8 JSON, and its
                                    // ELEME_MESSAGE field picks the handler. If decoding as UTF-8
                                    // fails, the payload stays an empty string.
                                    JSONObject json = JSONObject.parseObject(messageWebSocketModel.getData_key());
                                    byte[] bytes = Base64.decode(json.getString("message"), Base64.DEFAULT);
                                    String messagejsonstring = "";
                                    try {
                                        messagejsonstring = new String(bytes, "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    Log.e("websocket", messagejsonstring);
                                    switch (json.getString("ELEME_MESSAGE")) {
                                        // Type "10" is parsed into a full takeout order model
                                        // tagged with its type before being inserted or updated
                                        // with the true flag.
                                        case "10":
                                            ElemeOrderModel newElemeOrderModel = GsonUtils.fromJsonString(messagejsonstring, ElemeOrderModel.class);
                                            newElemeOrderModel.setType(json.getString("ELEME_MESSAGE"));
                                            SALEORDERSDBUtils.getInstance().insertorupdateSALEORDERS(newElemeOrderModel, true);
                                            break;
                                        // These five types pass the raw decoded JSON and the type
                                        // string to the general insert-or-update handler.
                                        case "12":
                                        case "14":
                                        case "15":
                                        case "17":
                                        case "18":
                                            SALEORDERSDBUtils.getInstance().insertorupdateSALEORDERS(messagejsonstring, json.getString("ELEME_MESSAGE"));
                                            break;
                                        // Types 20 to 26 and 30 to 36 go to
                                        // insertorupdateSALEORDERS20_36; only 20 and 30 also play
                                        // a voice prompt, the usershaveappliedtocanceltheorder and
                                        // usershaveappliedforarefund strings respectively.
                                        case "20":
                                        case "21":
                                        case "22":
                                        case "23":
                                        case "24":
                                        case "25":
                                        case "26":
                                        case "30":
                                        case "31":
                                        case "32":
                                        case "33":
                                        case "34":
                                        case "35":
                                        case "36":
                                            SALEORDERSDBUtils.getInstance().insertorupdateSALEORDERS20_36(messagejsonstring, json.getString("ELEME_MESSAGE"));
                                            if (json.getString("ELEME_MESSAGE").equals("20")) {
                                                MainActivity.getInstance().speak(StringUtils.getString(R.string.usershaveappliedtocanceltheorder));
                                            } else if (json.getString("ELEME_MESSAGE").equals("30")) {
                                                MainActivity.getInstance().speak(StringUtils.getString(R.string.usershaveappliedforarefund));
                                            }
                                            break;
                                        // Type 45 plays its prompt before storing the update,
                                        // unlike the other branches, which store first.
                                        case "45":
                                            MainActivity.getInstance().speak(StringUtils.getString(R.string.theresauserreminder));
                                            SALEORDERSDBUtils.getInstance().insertorupdateSALEORDERS_45(messagejsonstring, json.getString("ELEME_MESSAGE"));
                                            break;
                                        // Types 51 to 76 share the 20_36 handler. The inner switch
                                        // plays the distribution-anomaly prompt for 57 to 70 and
                                        // 73 to 76, while 51 to 56, 71 and 72 are stored without
                                        // sound.
                                        case "51":
                                        case "52":
                                        case "53":
                                        case "54":
                                        case "55":
                                        case "56":
                                        case "57":
                                        case "58":
                                        case "59":
                                        case "60":
                                        case "61":
                                        case "62":
                                        case "63":
                                        case "64":
                                        case "65":
                                        case "66":
                                        case "67":
                                        case "68":
                                        case "69":
                                        case "70":
                                        case "71":
                                        case "72":
                                        case "73":
                                        case "74":
                                        case "75":
                                        case "76":
                                            SALEORDERSDBUtils.getInstance().insertorupdateSALEORDERS20_36(messagejsonstring, json.getString("ELEME_MESSAGE"));
                                            switch (json.getString("ELEME_MESSAGE")) {
                                                case "57":
                                                case "58":
                                                case "59":
                                                case "60":
                                                case "61":
                                                case "62":
                                                case "63":
                                                case "64":
                                                case "65":
                                                case "66":
                                                case "67":
                                                case "68":
                                                case "69":
                                                case "70":
                                                case "73":
                                                case "74":
                                                case "75":
                                                case "76":
                                                    MainActivity.getInstance().speak(StringUtils.getString(R.string.distributionanomaliespleasepayattention));
                                                    break;
                                            }
                                            break;
                                        // Type 91 only refreshes the shop view, and only while
                                        // TakeoutfoodActivity exists and reports that it has been
                                        // entered.
                                        case "91":
                                            if (TakeoutfoodActivity.getInstance() != null) {
                                                if (TakeoutfoodActivity.getInstance().isIfenter()) {
                                                    TakeoutfoodActivity.getInstance().getshop();
                                                }
                                            }
                                            break;
                                        case "110":
                                            SALEORDERSDBUtils.getInstance().insertorupdateSALEORDERS_110(messagejsonstring, json.getString("ELEME_MESSAGE"));
                                            break;
                                    }
                                } else {//正常同步
                                    switch (messageWebSocketModel.getData_key()) {
                                        // A SYNC signal starts an incremental sync from the last
                                        // stored sync date.
                                        case "SYNC"://同步信号
                                            sync();
                                            break;
                                        case "NOTICE":
                                            Map<String, Object> data = new HashMap<>();
                                            data.put("token", App.getInstance().getLoginModel().getData().getToken());
                                            Api.getSyncService().getNoticeNum(data)
                                                    .compose(XApi.getApiTransformer())
                                                    .compose(XApi.getScheduler())
                                                    .compose(MainActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                                                    .subscribe(new ApiSubscriber<GetNoticeNumModel>() {
                                                        @Override
                                                        protected void onFail(NetError error) {
                                                            ToastUtils.showToastShort(R.string.neterror);

                                                        }

                                                        @Override
                                                        public void onNext(GetNoticeNumModel getNoticeNumModel) {
                                                            if (getNoticeNumModel.getCode() == 200) {
                                                                BusProvider.getBus().post(new GetNoticeNumEvent(getNoticeNumModel));
                                                            }
                                                        }
                                                    });
                                            break;
                                        // A SETTING signal runs the same compare-then-apply
                                        // settings refresh as onOpen and also re-reads the
                                        // desk-number outlet setting.
                                        case "SETTING":
                                            Map<String, Object> data3 = new HashMap<>();
                                            data3.put("token", App.getInstance().getLoginModel().getData().getToken());
                                            Api.getSettingsService().getSetting(data3)
                                                    .compose(XApi.getApiTransformer())
                                                    .compose(XApi.getScheduler())
                                                    .compose(MainActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                                                    .subscribe(new ApiSubscriber<GetSettingModel>() {
                                                        @Override
                                                        protected void onFail(NetError error) {
                                                            ToastUtils.showToastShort(R.string.neterror);
                                                        }

                                                        @Override
                                                        public void onNext(GetSettingModel getSettingModel) {
                                                            if (getSettingModel.getCode() == 200) {
                                                                if (getSettingModel.getData() == null) {
                                                                    return;
                                                                }
                                                                getSettingModel.getData().setIndustry("1003");//默认餐饮
                                                                if(getSettingModel.getData().getMerge_product() != null) {
                                                                    if(App.getInstance().getGetSettingModel().getData().getMerge_product() != null) {
                                                                        if (!getSettingModel.getData().getMerge_product().equals(App.getInstance().getGetSettingModel().getData().getMerge_product())) {
                                                                            BusProvider.getBus().post(new ClearShoppingcartsEvent());
                                                                        }
                                                                    }
                                                                }
                                                                if (!getSettingModel.getData().getRound().equals(App.getInstance().getGetSettingModel().getData().getRound())
                                                                        | !getSettingModel.getData().getRound_type().equals(App.getInstance().getGetSettingModel().getData().getRound_type())) {
                                                                    ToastUtils.showToastShort(R.string.roundsettingschangedpleaseresettle);
                                                                    BusProvider.getBus().post(new RoundChangedReopenSettleEvent());
                                                                }
                                                                if ( ( ((App.getInstance().getGetSettingModel().getData().getWholesale_enabled() != null) && (getSettingModel.getData().getWholesale_enabled() != null))
                                                                        && !App.getInstance().getGetSettingModel().getData().getWholesale_enabled().equals(getSettingModel.getData().getWholesale_enabled()))
                                                                        || (( (App.getInstance().getGetSettingModel().getData().getPrice_type() != null) && (getSettingModel.getData().getPrice_type() != null))
                                                                        && !App.getInstance().getGetSettingModel().getData().getPrice_type().equals(getSettingModel.getData().getPrice_type()))) {
                                                                    if (App.getInstance().getGetSettingModel().getData().getWholesale_enabled().equals("0")) {
                                                                        App.getInstance().setPrice_type("0");
                                                                    }
                                                                    App.getInstance().setPrice_type(getSettingModel.getData().getPrice_type());
                                                                    BusProvider.getBus().post(new SaletypechangedEvent());
                                                                }
                                                                if (getSettingModel.getData().getTime_card_enabled() != App.getInstance().getGetSettingModel().getData().getTime_card_enabled()
                                                                        || getSettingModel.getData().getRecharge_grade_enabled() != App.getInstance().getGetSettingModel().getData().getRecharge_grade_enabled()
                                                                        || (getSettingModel.getData().getRecharge_grade() != null && App.getInstance().getGetSettingModel().getData().getRecharge_grade() != null && !GsonUtils.toJsonString(getSettingModel.getData().getRecharge_grade()).equals(GsonUtils.toJsonString(App.getInstance().getGetSettingModel().getData().getRecharge_grade())))
                                                                        || getSettingModel.getData().getPoint_exchange_grade_enabled() != App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade_enabled()
                                                                        || (getSettingModel.getData().getPoint_exchange_grade() != null && App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade() != null && !GsonUtils.toJsonString(getSettingModel.getData().getPoint_exchange_grade()).equals(GsonUtils.toJsonString(App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade())))
                                                                        || getSettingModel.getData().getVerify_code_enabled() != App.getInstance().getGetSettingModel().getData().getVerify_code_enabled()
                                                                        || !getSettingModel.getData().getIndustry().equals(App.getInstance().getGetSettingModel().getData().getIndustry())) {
                                                                    BusProvider.getBus().post(new RefreshCustomerActivityEvent());
                                                                }
                                                                App.getInstance().setGetSettingModel(getSettingModel);
                                                                if ((App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlet_id() == SettingsConstants.outlet_id)
                                                                        && (getSettingModel.getData().getPos_disabled() == 1)) {
                                                                    Intent intent = new Intent(MainActivity.getInstance(), Login_UserActivity.class);
                                                                    MainActivity.getInstance().startActivity(intent);
                                                                    for (int i = 0; i < Utils.getActivityList().size(); i++) {//登出时清空所有Activity
                                                                        if (!(Utils.getActivityList().get(i) instanceof Login_UserActivity)) {
                                                                            Utils.getActivityList().get(i).finish();
                                                                        }
                                                                    }
                                                                    ToastUtils.showToastShort(R.string.posisdisabled);
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    });
                                            Map<String, Object> data4 = new HashMap<>();
                                            data4.put("token", App.getInstance().getLoginModel().getData().getToken());
                                            data4.put("name", "DESK_NO");
                                            data4.put("register_id", "1");
                                            Api.getSettingsService().getOutletSetting(data4)
                                                    .compose(XApi.getApiTransformer())
                                                    .compose(XApi.getScheduler())
                                                    .compose(MainActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                                                    .subscribe(new ApiSubscriber<GetOutletSettingModel>() {

                                                        @Override
                                                        public void onNext(GetOutletSettingModel getOutletSettingModel) {
                                                            // Code 7002 ("not found") is turned into an empty
                                                            // desk setting so setDesknomodel still runs and
                                                            // replaces stale data; any other non-200 code leaves
                                                            // the desk model unchanged.
                                                            if (getOutletSettingModel.getCode() == 200 | getOutletSettingModel.getCode() == 7002) {// 7002找不到数据也要
                                                                if (getOutletSettingModel.getCode() == 7002) {
                                                                    getOutletSettingModel.setData(new GetOutletSettingModel.DataBean());
                                                                    getOutletSettingModel.getData().setSetting("");//固定
                                                                }
                                                                App.getInstance().setDesknomodel(getOutletSettingModel);//关键
                                                            }
                                                        }

                                                        @Override
                                                        protected void onFail(NetError error) {

                                                        }
                                                    });//获取desk_no最新信息
                                            break;
                                        // CLEAR_DATA only shows a dialog on the top activity;
                                        // clearing anything is left to that dialog.
                                        case "CLEAR_DATA":
                                            DialogUtils.showClearDataDialog(Utils.getTopActivity(), StringUtils.getString(R.string.tip), StringUtils.getString( R.string.backgrounddatahasbeenclearedpleaseclearlocaldatacache));
                                            break;
                                        // With no payload, all self orders since the stored
                                        // self-order sync date are fetched; otherwise the payload
                                        // is parsed as a single order id and fetched with voice
                                        // announcement on. This branch reads the self-service
                                        // fields without null checks, so they must be present in
                                        // the settings.
                                        case "SELF_ORDER":
                                            if((App.getInstance().getGetSettingModel().getData().getIs_self_service().intValue() == 1)){
                                                if((App.getInstance().getGetSettingModel().getData().getIs_self_order().intValue() == 1) || (App.getInstance().getGetSettingModel().getData().getIs_take_away().intValue() == 1) ){
                                                    if(TextUtils.isEmpty(messageWebSocketModel.getData())){
                                                        getAllOrders_selforder();
                                                    }else{
                                                        getOrder_selforder(Long.valueOf(messageWebSocketModel.getData()), true);
                                                    }
                                                }
                                            }
                                            break;
                                    }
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

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                // Binary frames carry nothing this client uses and are only logged.
                Log.e("websocket", "onMessagebytes");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Log.e("websocket", "onClosing");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                Log.e("websocket", "onClosed");
                // The state is changed and the events posted only on a true-to-false transition,
                // so repeated closes or failures do not flood subscribers with duplicate offline
                // events.
                if (XApi.ifusenetwork == true) {
                    XApi.ifusenetwork = false;//手动修改连接的状态，
                    BusProvider.getBus().post(new NetworkStatusMainEvent(XApi.ifusenetwork));
                    BusProvider.getBus().post(new NetworkStatusEvent(XApi.ifusenetwork));
                }
                final WebSocketListener webSocketListener = this;
                // Reconnection waits 1.5 seconds on a separate thread so OkHttp's callback thread
                // is not blocked. It only reconnects while the network is up and
                // MainActivity.ifenter is true, so callers that close on purpose must clear that
                // flag first.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);//1.5秒后重新连接
                            if (NetworkUtils.isConnected() && MainActivity.ifenter) {
                                // Evicting pooled connections forces the new handshake onto a
                                // fresh connection instead of one that may be half-dead.
                                client.connectionPool().evictAll();
                                // The new socket is stored in webSocketGETNOTIFY, so close() and
                                // sendwebSocketGETNOTIFYString act on the current connection.
                                webSocketGETNOTIFY = client.newWebSocket(request, webSocketListener);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                // The failure is reported to the crash reporter before the same offline transition
                // and delayed reconnect as in onClosed.
                CrashReport.postCatchedException(t);
                Log.e("websocket", "onFailure");
                if (XApi.ifusenetwork == true) {
                    XApi.ifusenetwork = false;//手动修改连接的状态，
                    BusProvider.getBus().post(new NetworkStatusMainEvent(XApi.ifusenetwork));
                    BusProvider.getBus().post(new NetworkStatusEvent(XApi.ifusenetwork));
                }
                final WebSocketListener webSocketListener = this;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);//1.5秒后重新连接
                            if (NetworkUtils.isConnected() && MainActivity.ifenter) {
                                client.connectionPool().evictAll();
                                webSocketGETNOTIFY = client.newWebSocket(request, webSocketListener);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Incremental download: records its start time in synctimelist, then on a new thread fetches
     * everything changed since the per-outlet HAWK_LAST_SYNC_DATE (0 when never synced) and, on
     * code 200, applies it through SyncDBUtils.syncdownload on an io thread. Other codes are
     * posted as an ErrorEvent, so they take the error-code paths in initEvents.
     */
    public void sync() {
        final long synctime = System.currentTimeMillis();
        getInstance().getSynctimelist().add(synctime);
        Map<String, Object> data2 = new HashMap<>();
        data2.put("token", getInstance().getLoginModel().getData().getToken());
        data2.put("last_sync_date", Hawk.get("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, 0L));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request is a GET to BASE_URL plus "client/syncData" with the token and
                    // last_sync_date as query parameters. runs returns an empty string on any
                    // failure, and parsing that empty text throws, so a network failure normally
                    // ends in the parse-error branch below.
                    String jsonstring = runs(Api.BASE_URL + "client/syncData?token=" + App.getInstance().getLoginModel().getData().getToken() + "&last_sync_date=" + Hawk.get("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, 0L));
                    Log.e("sync", "length:" + jsonstring.length());
                    Log.e("sync", "" + (System.currentTimeMillis() - synctime));
                    LogUtil.e("sync", jsonstring);
                    Log.e("sync", "" + (System.currentTimeMillis() - synctime));
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(jsonstring);
                        if (jsonObject.getInt("code") == 200) {
                            Log.e("sync", "" + (System.currentTimeMillis() - synctime));
                            Observable.create(new ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                    // The start time recorded in synctimelist is passed along with
                                    // the data so SyncDBUtils receives the same value that was
                                    // added to the list.
                                    SyncDBUtils.syncdownload(jsonObject.getJSONObject("data"), synctime);
                                    emitter.onNext(true);
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Object>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                        } else {
                            // A non-200 code is forwarded with the server message, so codes such
                            // as 101 trigger the logout handled in initEvents.
                            BusProvider.getBus().post(new ErrorEvent(jsonObject.getInt("code"), jsonObject.getString("message")));
                        }
                    } catch (Exception e) {//解析异常
                        // Any parsing or processing failure shows the network-error toast, is
                        // reported, and is written to the exception log file.
                        ToastUtils.showToastShort(R.string.neterror);
                        CrashReport.postCatchedException(e);
                        LogUtils.file("exception", e);
                    }
                } catch (IOException e) {
                    ToastUtils.showToastShort(R.string.neterror);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Incremental sync through Retrofit's asynchronous enqueue instead of a raw thread. The
     * observable has no scheduler, so subscribe runs on the caller's thread, and emitter.onNext
     * fires right away, before the response. On Android, Retrofit delivers the callbacks below on
     * the main thread, where syncdownload_addproduct then runs.
     */
    public void sync_addproduct() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                final long synctime = System.currentTimeMillis();
                getInstance().getSynctimelist().add(synctime);
                Map<String, Object> data2 = new HashMap<>();
                data2.put("token", getInstance().getLoginModel().getData().getToken());
                data2.put("last_sync_date", Hawk.get("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, 0L));
                Api.getSyncJSONObjectService().syncData(data2).enqueue(new Callback<JSONObject>() {

                    @Override
                    public void onResponse(Call<JSONObject> call, retrofit2.Response<JSONObject> response) {
                        try {
                            JSONObject jsonObject = response.body();
                            // A missing or non-numeric code makes getInteger fail or unbox null;
                            // the surrounding catch reports it instead of letting it escape the
                            // callback.
                            if (jsonObject.getInteger("code") == 200) {
                                Log.e("sync", "" + (System.currentTimeMillis() - wastetime));
                                SyncDBUtils.syncdownload_addproduct(jsonObject.getJSONObject("data"), synctime);
                            } else {
                                BusProvider.getBus().post(new ErrorEvent(jsonObject.getInteger("code"), jsonObject.getString("message")));
                            }
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<JSONObject> call, Throwable t) {
                        ToastUtils.showToastShort(R.string.neterror);
                    }
                });
                emitter.onNext(true);
            }

        }).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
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
     * Sends a normal close with reason "logout". Once the close completes, onClosed still
     * schedules a reconnect if the network is up and MainActivity.ifenter is true, so callers that
     * intend to stay closed must clear that flag first.
     */
    public void close() {
        if (webSocketGETNOTIFY != null) {
            webSocketGETNOTIFY.close(NORMAL_CLOSURE_STATUS, "logout");
        }
    }

    /**
     * Performs the same close on the same socket as close().
     */
    public void getSettings_close() {
        if (webSocketGETNOTIFY != null) {
            webSocketGETNOTIFY.close(NORMAL_CLOSURE_STATUS, "logout");
        }
    }

    public void sendwebSocketGETNOTIFYString(String msg) {
        // Requires getNotify to have run, otherwise the socket field is null.
        webSocketGETNOTIFY.send(msg);
    }

    /**
     * Login-time settings step: fetch settings, stop for a non-"1003" industry or a disabled POS,
     * otherwise fetch the desk-number setting and continue in Login_UserActivity.getOutletSetting.
     * Every stopping path dismisses the login progress dialog and sets the progress back to zero.
     */
    public void getSettings_http(final XActivity xActivity, final boolean ifsuccess, final String string, final USERS user) {
        this.xActivity = xActivity;
        this.ifsuccess = ifsuccess;
        this.string = string;
        Map<String, Object> data = new HashMap<>();
        data.put("token", getInstance().getLoginModel().getData().getToken());
        Api.getSettingsService().getSetting(data)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(xActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSettingModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        if (Login_UserActivity.progressDialog != null) {
                            Login_UserActivity.progressDialog.dismiss();
                        }
                        Login_UserActivity.getInstance().updateprogress(CalculationUtils.div((double) 0, 9),0);
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(GetSettingModel getSettingModel) {
                        if (getSettingModel.getCode() == 200) {
                            // Unlike the settings pushes, login checks the server's real industry
                            // before forcing "1003". Any other industry ends login with a dialog
                            // whose confirm button opens a download page in a new task.
                            if (!getSettingModel.getData().getIndustry().equals("1003")) {
                                if (Login_UserActivity.progressDialog != null) {
                                    Login_UserActivity.progressDialog.dismiss();
                                }
                                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div((double) 0, 9),0);
                                final AlertDialog alertDialog = DialogUtils.showConfirmLightcateringDialog(Login_UserActivity.getInstance(), StringUtils.getString(R.string.tip), StringUtils.getString(R.string.yourversionisnotcateringpleaseuselsversion));
                                Button b_comfirm = (Button) alertDialog.findViewById(R.id.b_confirm);
                                b_comfirm.setText(R.string.godownload);
                                b_comfirm.setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse("https://download.vendor.example/app_pad.apk"));
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);// 如果从非activity的context对象启动必须添加NEW_TASK
                                        Login_UserActivity.getInstance().startActivity(i);
                                        alertDialog.dismiss();
                                    }
                                });
                                return;
                            }
                            getSettingModel.getData().setIndustry("1003");//默认餐饮

                            // A disabled POS for the outlet logged in through the passport stops
                            // login here with a toast, before anything is applied.
                            if ((App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlet_id() == SettingsConstants.outlet_id)
                                    && (getSettingModel.getData().getPos_disabled() == 1)) {
                                if (Login_UserActivity.progressDialog != null) {
                                    Login_UserActivity.progressDialog.dismiss();
                                }
                                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div((double) 0, 9),0);
                                ToastUtils.showToastShort(R.string.posisdisabled);
                                return;
                            }
                            if (getSettingModel.getData().getIndustry().equals("1003")) {
                                Map<String, Object> data4 = new HashMap<>();
                                data4.put("token", App.getInstance().getLoginModel().getData().getToken());
                                data4.put("name", "DESK_NO");
                                data4.put("register_id", "1");
                                Api.getSettingsService().getOutletSetting(data4)
                                        .compose(XApi.getApiTransformer())
                                        .compose(XApi.getScheduler())
                                        .compose(xActivity.bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribe(new ApiSubscriber<GetOutletSettingModel>() {

                                            @Override
                                            public void onNext(GetOutletSettingModel getOutletSettingModel) {
                                                // As in the SETTING push, code 7002 is accepted as
                                                // an empty desk setting. The desk model is stored
                                                // before the activity continues, so getOutletSetting
                                                // can rely on it.
                                                if (getOutletSettingModel.getCode() == 200 | getOutletSettingModel.getCode() == 7002) {
                                                    if (getOutletSettingModel.getCode() == 7002) {
                                                        getOutletSettingModel.setData(new GetOutletSettingModel.DataBean());
                                                        getOutletSettingModel.getData().setSetting("");//固定
                                                    }
                                                    App.getInstance().setDesknomodel(getOutletSettingModel);//关键
                                                    ((Login_UserActivity) xActivity).getOutletSetting(getSettingModel, ifsuccess, string, user);
                                                } else {
                                                    if (Login_UserActivity.progressDialog != null) {
                                                        Login_UserActivity.progressDialog.dismiss();
                                                    }
                                                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div((double) 0, 9),0);
                                                }
                                            }

                                            @Override
                                            protected void onFail(NetError error) {
                                                if (Login_UserActivity.progressDialog != null) {
                                                    Login_UserActivity.progressDialog.dismiss();
                                                }
                                                Login_UserActivity.getInstance().updateprogress(CalculationUtils.div((double) 0, 9),0);
                                            }
                                        });
                            } else {
                                ((Login_UserActivity) xActivity).getOutletSetting(getSettingModel, ifsuccess, string, user);
                            }
                        } else {
                            if (Login_UserActivity.progressDialog != null) {
                                Login_UserActivity.progressDialog.dismiss();
                            }
                            Login_UserActivity.getInstance().updateprogress(CalculationUtils.div((double) 0, 9),0);
                        }
                    }
                });
    }

    public OkHttpClient okHttpClient() {
        // Built once with OkHttp's default timeouts; the 90-second timeouts configured for XApi do
        // not apply to this client.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            client = builder
                    .build();
            return client;
        } else {
            return client;
        }
    }

    /**
     * Blocking GET that returns the whole body as text. It uses execute, so it must never be
     * called on the main thread; every caller here runs it on a new Thread. Any exception,
     * including an HTTP failure, yields an empty string instead of an IOException.
     */
    String runs(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            Response response = okHttpClient().newCall(request).execute();
            Log.e("sync", "1");
            Log.e("sync", "2");
            Log.e("sync", "3");
            Log.e("sync", "4");
            Log.e("sync", "5");
            return getString(response.body().charStream());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the stream in 1024-char chunks until read returns -1. A body of 2500 chars typically
     * arrives as 1024, 1024 and 452 chars, though a read may return fewer. An IOException ends
     * reading and returns what was collected so far.
     */
    public String getString(Reader rd) {
        char[] buf = new char[1024];  //数据缓冲区
        int len = 0;  //数据长度
        StringBuilder sb = new StringBuilder(); //缓冲变长字符串
        while (true) {
            try {
                len = rd.read(buf, 0, buf.length);
            } catch (IOException e) {
                e.printStackTrace();
                len = -1;  //读取出错时结束读取
            }
            if (len < 0) break;  //当无数据可读返回-1
            sb.append(buf, 0, len);
        }
        return sb.toString();
    }

    /**
     * Login-time full download: it always requests last_sync_date=0, so every table is fetched
     * regardless of the stored date. On code 200, SyncDBUtils.syncdownload continues the login
     * flow with the activity, settings and user. Any other code or parse failure posts or toasts
     * the error and resets the login progress.
     */
    public void sync(final Login_UserActivity activity, final boolean ifsuccess, final String string, final GetSettingModel getSettingModel, final USERS user) {
        wastetime = System.currentTimeMillis();
        Map<String, Object> data2 = new HashMap<>();
        data2.put("token", getInstance().getLoginModel().getData().getToken());
        data2.put("last_sync_date", Hawk.get("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, 0L));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String jsonstring = runs(Api.BASE_URL + "client/syncData?token=" + App.getInstance().getLoginModel().getData().getToken() + "&last_sync_date=0");//全部从头同步
                    Log.e("sync", "length:" + jsonstring.length());
                    Log.e("sync", "" + (System.currentTimeMillis() - wastetime));
                    Log.e("sync", "" + (System.currentTimeMillis() - wastetime));
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(jsonstring);
                        if (jsonObject.getInt("code") == 200) {
                            Log.e("sync", "" + (System.currentTimeMillis() - wastetime));
                            Observable.create(new ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                    SyncDBUtils.syncdownload(activity, jsonObject.getJSONObject("data"), ifsuccess, string, getSettingModel, user);
                                    emitter.onNext(true);
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Object>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                        } else {
                            BusProvider.getBus().post(new ErrorEvent(jsonObject.getInt("code"), jsonObject.getString("message")));
                            if (Login_UserActivity.progressDialog != null) {
                                Login_UserActivity.progressDialog.dismiss();
                            }
                            Login_UserActivity.getInstance().updateprogress(CalculationUtils.div((double) 0, 9),0);
                        }
                    } catch (Exception e) {//解析异常
                        if (Login_UserActivity.progressDialog != null) {
                            Login_UserActivity.progressDialog.dismiss();
                        }
                        ToastUtils.showToastShort(R.string.neterror);
                        Login_UserActivity.getInstance().updateprogress(CalculationUtils.div((double) 0, 9),0);
                        CrashReport.postCatchedException(e);
                        LogUtils.file("exception", e);
                    }
                } catch (IOException e) {
                    if (Login_UserActivity.progressDialog != null) {
                        Login_UserActivity.progressDialog.dismiss();
                    }
                    ToastUtils.showToastShort(R.string.neterror);
                    Login_UserActivity.getInstance().updateprogress(CalculationUtils.div((double) 0, 9),0);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Re-downloads the given tables from timestamp l. The sync-time list is cleared and restarted
     * with this run's start time, and the running flag is set. On success, syncredownload runs
     * directly on this worker thread; on failure, the data-sync settings dialog is dismissed if it
     * is showing.
     */
    public void syncfromzero(final String tables, final long l) {
        getInstance().getSynctimelist().clear();
        final long synctime = System.currentTimeMillis();
        getInstance().getSynctimelist().add(synctime);
        setIfsyncrunning(true);//设置状态  同步中
        Map<String, Object> data2 = new HashMap<>();
        data2.put("token", getInstance().getLoginModel().getData().getToken());
        data2.put("last_sync_date", 0l);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Besides the token and start date, the tables argument is passed as-is as the
                    // tables query parameter, so it must already be in the form the server
                    // expects.
                    String jsonstring = runs(Api.BASE_URL + "client/syncData?token=" + App.getInstance().getLoginModel().getData().getToken() + "&last_sync_date=" + l + "&tables=" + tables);
                    Log.e("sync", "length:" + jsonstring.length());
                    Log.e("sync", "" + (System.currentTimeMillis() - synctime));
                    Log.e("sync", "" + (System.currentTimeMillis() - synctime));
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(jsonstring);
                        if (jsonObject.getInt("code") == 200) {
                            Log.e("sync", "" + (System.currentTimeMillis() - synctime));
                            SyncDBUtils.syncredownload(jsonObject.getJSONObject("data"), synctime);
                        } else {
                            BusProvider.getBus().post(new ErrorEvent(jsonObject.getInt("code"), jsonObject.getString("message")));
                            if (Settings_DataSyncFragment.progressDialog != null) {
                                if (Settings_DataSyncFragment.progressDialog.isShowing()) {
                                    Settings_DataSyncFragment.progressDialog.dismiss();
                                }
                            }
                        }
                    } catch (Exception e) {//解析异常
                        ToastUtils.showToastShort(R.string.neterror);
                        if (Settings_DataSyncFragment.progressDialog != null) {
                            if (Settings_DataSyncFragment.progressDialog.isShowing()) {
                                Settings_DataSyncFragment.progressDialog.dismiss();
                            }
                        }
                        CrashReport.postCatchedException(e);
                        LogUtils.file("exception", e);
                    }
                } catch (IOException e) {
                    ToastUtils.showToastShort(R.string.neterror);
                    if (Settings_DataSyncFragment.progressDialog != null) {
                        if (Settings_DataSyncFragment.progressDialog.isShowing()) {
                            Settings_DataSyncFragment.progressDialog.dismiss();
                        }
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public List<Long> getSynctimelist() {
        return synctimelist;
    }

    public List<Long> getUploadtimelist() {
        return uploadtimelist;
    }

    public List<Long> getElemetimelist() {
        return elemetimelist;
    }

    public List<Long> getSelfordertimelist() {
        return selfordertimelist;
    }

    public List<Long> getElemequerylist() {
        return elemequerylist;
    }

    public List<Long> getSelforderquerylist() {
        return selforderquerylist;
    }

    public boolean isIfsyncrunning() {
        return ifsyncrunning;
    }

    public void setIfsyncrunning(boolean ifsyncrunning) {
        this.ifsyncrunning = ifsyncrunning;
    }

    public void close_judgenetworkstatus() {
        if (webSocketGETNOTIFYjudgenetworkstatus != null) {
            webSocketGETNOTIFYjudgenetworkstatus.close(NORMAL_CLOSURE_STATUS, "logout");
        }
    }

    /**
     * Probe socket used only to track connectivity: it connects to the "-1" channel with its own
     * client and a 30-second ping. On open it marks the network as up; on close or failure it
     * marks it as down and reconnects immediately, without delay, while the network is up and any
     * of the four screens' ifenter flags is set.
     */
    public void getNotifyjudgenetworkstatus() {
        final Request request = new Request.Builder().url(Api.getWsBaseUrl() + "client/messageWebSocket/-1").build();
        final OkHttpClient client = new OkHttpClient.Builder()
                .pingInterval(30000, TimeUnit.MILLISECONDS)
                .build();
        webSocketGETNOTIFYjudgenetworkstatus = client.newWebSocket(request, new WebSocketListener() {//判断网络状态
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                XApi.ifusenetwork = true;//连接成功时手动改变状态
                BusProvider.getBus().post(new NetworkStatusMainEvent(XApi.ifusenetwork));
                BusProvider.getBus().post(new NetworkStatusEvent(XApi.ifusenetwork));
                Log.e("websocketjudge", "onOpen");
            }

            @Override
            public void onMessage(WebSocket webSocket, String jsonstring) {
                super.onMessage(webSocket, jsonstring);
                Log.e("websocketjudge", "onMessagetext");
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                Log.e("websocketjudge", "onMessagebytes");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Log.e("websocketjudge", "onClosing");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                Log.e("websocketjudge", "onClosed");
                if (XApi.ifusenetwork == true) {
                    XApi.ifusenetwork = false;//手动修改连接的状态，
                    BusProvider.getBus().post(new NetworkStatusMainEvent(XApi.ifusenetwork));
                    BusProvider.getBus().post(new NetworkStatusEvent(XApi.ifusenetwork));
                }
                // Reconnection reuses this probe's own client and request; pooled connections are
                // evicted first so the next handshake starts on a fresh connection.
                if (NetworkUtils.isConnected() && (SplashActivity.ifenter || Login_WholeActivity.ifenter || Login_UserActivity.ifenter || MainActivity.ifenter)) {
                    client.connectionPool().evictAll();
                    client.newWebSocket(request, this);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                Log.e("websocketjudge", "onFailure");
                if (XApi.ifusenetwork == true) {
                    XApi.ifusenetwork = false;//手动修改连接的状态，
                    BusProvider.getBus().post(new NetworkStatusMainEvent(XApi.ifusenetwork));
                    BusProvider.getBus().post(new NetworkStatusEvent(XApi.ifusenetwork));
                }
                if (NetworkUtils.isConnected() && (SplashActivity.ifenter || Login_WholeActivity.ifenter || Login_UserActivity.ifenter || MainActivity.ifenter)) {
                    client.connectionPool().evictAll();
                    client.newWebSocket(request, this);
                }
            }
        });
    }

    EventManager asr;

    public EventManager getAsr() {
        return asr;
    }

    /**
     * Fetches every takeout order. An error code inside a 200 response shows its message, and
     * SOURCE_TIMEOUT retries at once by calling this method again. Otherwise the four lists are
     * reversed in place, which also changes the model passed along, before the batch insert; the
     * shop refresh below runs right away, without waiting for the response.
     */
    public void getAllOrders() {
        Map<String, Object> data = new HashMap<>();
        data.put("token", App.getInstance().getLoginModel().getData().getToken());
        Api.getElemeService().getAllOrders(data)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(MainActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetAllOrdersModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        MainActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(GetAllOrdersModel getShopModel) {
                        if (getShopModel.getCode() == 200) {
                            if (!TextUtils.isEmpty(getShopModel.getResult().getErrorX().getCodeX())) {
                                ToastUtils.showToastShort(getShopModel.getResult().getErrorX().getMessageX());
                                if (getShopModel.getResult().getErrorX().getCodeX().equals("SOURCE_TIMEOUT")) {
                                    getAllOrders();
                                }
                                return;
                            }
                            Collections.reverse(getShopModel.getResult().getAll_order_list().getList());
                            Collections.reverse(getShopModel.getResult().getRefund_orders());
                            Collections.reverse(getShopModel.getResult().getCancel_orders());
                            Collections.reverse(getShopModel.getResult().getUnprocess_orders());
                            SALEORDERSDBUtils.getInstance().batchinsertorupdateSALEORDERS(getShopModel.getResult().getAll_order_list().getList(), getShopModel);
                        }
                    }
                });
        if (TakeoutfoodActivity.getInstance() != null) {
            if (TakeoutfoodActivity.getInstance().isIfenter()) {
                TakeoutfoodActivity.getInstance().getshop();
            }
        }
    }

    /**
     * Incremental self-order fetch from the per-outlet HAWK_SELFORDERLAST_SYNC_DATE (sent as a
     * string, 0 when missing). The response's sync date goes to the batch insert together with the
     * orders, with voice announcement on.
     */
    public void getAllOrders_selforder() {
        Map<String, Object> data = new HashMap<>();
        data.put("token", App.getInstance().getLoginModel().getData().getToken());
        data.put("last_sync_date", "" + (Long)Hawk.get("HAWK_SELFORDERLAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, 0l));
        Api.getSelfOrderService().getOrders(data)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(MainActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetOrders>() {
                    @Override
                    protected void onFail(NetError error) {
                        MainActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(GetOrders getShopModel) {
                        if (getShopModel.getCode() == 200) {
                            SALEORDERSDBUtils.getInstance().batchinsertorupdateSALEORDERS_selforder(getShopModel.getData().getM_sale_orders(), getShopModel.getData().getSync_date(), true);
                        }
                    }
                });
    }

    /**
     * Fetches a single self order by server id and routes it through the same batch insert as a
     * one-element list, with no sync date, so this call does not advance the incremental position.
     */
    public void getOrder_selforder(Long m_sale_order_id, final boolean isspeek) {
        Map<String, Object> data = new HashMap<>();
        data.put("token", App.getInstance().getLoginModel().getData().getToken());
        data.put("order_id", m_sale_order_id + "");
        Api.getSelfOrderService().getOrder(data)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(MainActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetOrder>() {
                    @Override
                    protected void onFail(NetError error) {
                        MainActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(GetOrder getShopModel) {
                        if (getShopModel.getCode() == 200) {
                            List<MSaleOrder> mSaleOrders = new ArrayList<>();
                            mSaleOrders.add(getShopModel.getData().getM_sale_order());
                            SALEORDERSDBUtils.getInstance().batchinsertorupdateSALEORDERS_selforder(mSaleOrders, null, isspeek);
                        }
                    }
                });
    }

    /**
     * Marks a self order as paid on the server: skipped while offline or when the order has no
     * server id; otherwise it sends pay_status "1", trade_status 6 and the payment. The response
     * code is read but not acted on.
     */
    public void setselfordersettled(SALEORDERS saleorders) {
        if (XApi.ifusenetwork == false){
            return;
        }
        if (saleorders.getM_sale_order_id() == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("token", App.getInstance().getLoginModel().getData().getToken());
        data.put("order_id", saleorders.getM_sale_order_id() + "");
        data.put("pay_status", "1");
        data.put("trade_status", 6);
        data.put("payment", saleorders.getPayment());
        Api.getSelfOrderService().updateOrder(data)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(MainActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        MainActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel getShopModel) {
                        getShopModel.getCode();
                    }
                });
    }

    /**
     * Cancels a self order on the server with trade_status "-1", sending the order's local status
     * as pay_status; it has the same offline and missing-id guards as the settle call.
     */
    public void setselfordercancelled(SALEORDERS saleorders) {
        if (XApi.ifusenetwork == false){
            return;
        }
        if (saleorders.getM_sale_order_id() == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("token", App.getInstance().getLoginModel().getData().getToken());
        data.put("order_id", saleorders.getM_sale_order_id() + "");
        data.put("pay_status", saleorders.getStatus() + "");
        data.put("trade_status", "-1");
        Api.getSelfOrderService().updateOrder(data)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(MainActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        MainActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel getShopModel) {
                        getShopModel.getCode();
                    }
                });
    }

    /**
     * Pushes a local order to the self-order server, only while online, in scene mode 3 and with
     * at least one item. The order and its items are copied into camelCase maps, serialized into
     * the "data" field, and sent with outlet, desk, token and phone number. On code 200, the
     * returned server id is stored against the local sale order number.
     */
    public void checkOrder(SALEORDERS saleorder, List<SALEORDERITEMS> saleorderitemsList) {
        if (XApi.ifusenetwork == false){
            return;
        }
        if (Api.lightcateringmode != 3){
            return;
        }
        if (saleorderitemsList == null || saleorderitemsList.size() == 0) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> checkOrderData = new HashMap<>();

        Map<String, Object> checksaleorders = new HashMap<>();
        checksaleorders.put("id",saleorder.getM_sale_order_id());
        checksaleorders.put("saleOrderNo",saleorder.getSale_order_no());
        checksaleorders.put("companyId",saleorder.getCompany_id());
        checksaleorders.put("companyName","");
        checksaleorders.put("outletId",saleorder.getOutlet_id());
        checksaleorders.put("outletName",App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
        checksaleorders.put("customerId",saleorder.getCustomer_id());
        checksaleorders.put("customerCode",saleorder.getCustomer_code());
        checksaleorders.put("saleType",saleorder.getSale_type());
        checksaleorders.put("totalPrice",saleorder.getTotal_amount());
        checksaleorders.put("totalQty",saleorder.getTotal_qty());
        checksaleorders.put("payment",saleorder.getPayment());
        checksaleorders.put("saleDate",saleorder.getSale_date());
        checksaleorders.put("updateDate",saleorder.getUpdate_time());
        checksaleorders.put("remark",saleorder.getRemark());
        checksaleorders.put("totalPoints",saleorder.getTotal_points());
        checksaleorders.put("totalCommission",saleorder.getTotal_commission());
        checksaleorders.put("totalProfit",0);
        checksaleorders.put("createDate","");
        checksaleorders.put("openId","");
        checksaleorders.put("address","");
        checksaleorders.put("freight",0);
        checksaleorders.put("totalAmount",saleorder.getTotal_amount());
        checksaleorders.put("carrier","");
        checksaleorders.put("trackingNo","");
        checksaleorders.put("tradeStatus",saleorder.getIfaccepted());
        checksaleorders.put("payStatus",saleorder.getStatus());
        // A null dining style is sent as 1.
        checksaleorders.put("diningStyle",saleorder.getDinnigStyle() == null?1:saleorder.getDinnigStyle());
        checksaleorders.put("serialNo",saleorder.getSequence());
        // Local order type 3 is sent as "1" and 0 as "2"; any other type omits orderType from the
        // payload.
        if(saleorder.getOrder_type() == 3){
            checksaleorders.put("orderType","1");
        }else if(saleorder.getOrder_type() == 0){
            checksaleorders.put("orderType","2");
        }
        checksaleorders.put("deskNo",saleorder.getDesk_no());
        checksaleorders.put("customerNum",saleorder.getPeople_amount());

        checkOrderData.put("saleorder",checksaleorders);
        List<Map<String, Object>> checkOrderitems = new ArrayList<>();
        for (int i = 0; i < saleorderitemsList.size(); i++) {
            SALEORDERITEMS saleorderitems = saleorderitemsList.get(i);
            Map<String, Object> checkOrders = new HashMap<>();
            checkOrders.put("id",null);
            checkOrders.put("companyId",saleorderitems.getCompany_id());
            checkOrders.put("outletId",saleorderitems.getOutlet_id());
            checkOrders.put("saleOrderId",saleorder.getM_sale_order_id());
            checkOrders.put("saleOrderNo",saleorderitems.getSale_order_no());
            checkOrders.put("categoryId",saleorderitems.getCategory_id());
            checkOrders.put("categoryName",saleorderitems.getCategory_name());
            checkOrders.put("brandId",saleorderitems.getBrand_id());
            checkOrders.put("brandName",saleorderitems.getBrand_name());
            checkOrders.put("supplierId",saleorderitems.getSupplier_id());
            checkOrders.put("supplierName",saleorderitems.getSupplier_name());
            checkOrders.put("productId",saleorderitems.getProduct_id());
            checkOrders.put("salePrice",saleorderitems.getSale_price());
            checkOrders.put("qty",saleorderitems.getQty());
            checkOrders.put("discountEnabled",saleorderitems.getDiscount_enabled());
            checkOrders.put("discount",saleorderitems.getDiscount());
            checkOrders.put("subtotalPrice",saleorderitems.getSubtotal_price());
            checkOrders.put("updateDate",saleorderitems.getUpdate_time());
            checkOrders.put("productName",saleorderitems.getProduct_name());
            checkOrders.put("barcode",saleorderitems.getBarcode());
            checkOrders.put("size",saleorderitems.getSize());
            checkOrders.put("unit",saleorderitems.getUnit());
            checkOrders.put("price",saleorderitems.getPrice());
            checkOrders.put("wholesalePrice",saleorderitems.getWholesale_price());
            checkOrders.put("vipPrice",saleorderitems.getVip_price());
            checkOrders.put("supplyPrice",saleorderitems.getSupply_price());
            String accompanyproduct = "";
            // For a top-level item (parent_seq 0), children whose parent_seq equals its seq are
            // collected as name(qty)price, joined by commas. For example, children A with qty 2
            // and B with qty 1 give "A(2)<price>,B(1)<price>". Objects.equals compares the boxed
            // numbers by value rather than by reference.
            if (saleorderitems.getParent_seq() == 0) {//如果是主商品
                for (int j = 0; j < saleorderitemsList.size(); j++) {
                    if (Objects.equals(saleorderitemsList.get(j).getParent_seq(), saleorderitems.getSeq())) {
                        if (TextUtils.isEmpty(accompanyproduct)) {
                            accompanyproduct = accompanyproduct + saleorderitemsList.get(j).getProduct_name() + "(" + NumberUtils.formatTotalqty(Double.valueOf(saleorderitemsList.get(j).getQty())) + ")" + NumberUtils.round2half_up(saleorderitemsList.get(j).getSale_price());
                        } else {
                            accompanyproduct = accompanyproduct + "," + saleorderitemsList.get(j).getProduct_name() + "(" + NumberUtils.formatTotalqty(Double.valueOf(saleorderitemsList.get(j).getQty())) + ")" + NumberUtils.round2half_up(saleorderitemsList.get(j).getSale_price());
                        }
                    }
                }
            }
            // custProps is the tastes alone for child items and for top-level items without
            // children; otherwise the child list is joined to the tastes with "+".
            if(TextUtils.isEmpty(accompanyproduct)){
                checkOrders.put("custProps",saleorderitems.getTastes());
            }else{
                checkOrders.put("custProps",accompanyproduct + "+" + saleorderitems.getTastes());
            }
            checkOrders.put("pointEnabled",saleorderitems.getPoint_enabled());
            checkOrders.put("pointRate",saleorderitems.getPoint_rate());
            checkOrders.put("subtotalPoints",saleorderitems.getSubtotal_points());
            checkOrders.put("subtotalCommission",saleorderitems.getSubtotal_commission());
            checkOrders.put("createDate","");
            checkOrders.put("seq",saleorderitems.getSeq());
            checkOrders.put("parentSeq",saleorderitems.getParent_seq());
            checkOrders.put("relatedSeq",saleorderitems.getRelated_seq());

            checkOrderitems.add(checkOrders);
        }
        checkOrderData.put("saleorderitems",checkOrderitems);
        data.put("data", GsonUtils.toJsonString(checkOrderData));

        data.put("outlet_id", SettingsConstants.outlet_id + "");
        data.put("desk_no", saleorder.getDesk_no());
        data.put("token", App.getInstance().getLoginModel().getData().getToken());
        // A null customer code is sent as an empty phone number rather than omitted.
        data.put("phone_number", saleorder.getCustomer_code() == null? "":saleorder.getCustomer_code());
        LogUtil.e("xdroid", GsonUtils.toJsonString(checkOrderData));
        Api.getSelfOrderService().checkOrder(data)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(MainActivity.getInstance().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CheckOrderModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        MainActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(CheckOrderModel getShopModel) {
                        if (getShopModel.getCode() == 200) {
                            // The server-assigned order id is linked to the local order through
                            // its sale order number.
                            SALEORDERSDBUtils.getInstance().updatesaleorderid(saleorder.getSale_order_no(), getShopModel.getData().getOrder_id());
                        }
                    }
                });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory triggers the same logout as business code 101, unless the whole-outlet login
        // screen is on top; this needs a loaded settings model and an existing MainActivity
        // context.
        if (!(Utils.getTopActivity() instanceof Login_WholeActivity)) {
            Intent intent = new Intent(Utils.getTopActivity(), Login_UserActivity.class);
            Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
            Hawk.put("HAWK_KEY_OUTLETID", SettingsConstants.outlet_id);
            MainActivity.getContext().startActivity(intent);
            for (int i = 0; i < Utils.getActivityList().size(); i++) {//登出时清空所有Activity
                Utils.getActivityList().get(i).finish();
            }
        }
    }

}
