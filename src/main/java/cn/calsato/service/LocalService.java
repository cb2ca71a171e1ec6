/*
 * Runs a bound Android service whose binder keeps a WebSocket open to the notification endpoint
 * for the current outlet and turns its text messages into REST calls. getNotify opens the socket.
 * Each opened connection and each NOTICE message fetch the unread notice count and post it on the
 * event bus. SETTING messages refresh the settings cached on App, and SYNC messages run an
 * incremental data sync. The sync methods send the login token and a last-sync timestamp (stored
 * or zero), and hand a code-200 response to SyncDBUtils. Most requests are bound to MainActivity's
 * lifecycle, so MainActivity.getInstance() and App's login model must be available when they run.
 */
package cn.calsato.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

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
import cn.calsato.event.GetNoticeNumEvent;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetNoticeNumModel;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.net.model.MessageWebSocketModel;
import cn.calsato.net.model.SyncDataModel;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class LocalService extends Service {
    private String TAG =LocalService.class.getSimpleName();
    private LocalBinder localBinder;
    /**
     * The live socket. It is null until getNotify runs and is reassigned on every reconnect, so
     * close and send always act on the newest connection.
     */
    private WebSocket webSocketGETNOTIFY;
    private boolean ifsuccess;
    private String string;
    private XActivity xActivity;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the single binder made in onCreate, so every client bound to this service
        // instance shares the same LocalBinder and socket field.
        return localBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localBinder=new LocalBinder();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Holds all of the service's behaviour; the outer service only creates this binder and returns
     * it from onBind.
     */
    public class LocalBinder extends Binder {
        public void getNotify(){
            // The outlet id is read once here. Reconnects reuse this same request, so a later
            // change to SettingsConstants.outlet_id takes effect only on the next getNotify call.
            Request request = new Request.Builder().url("wss://api.shopserver.example/client/messageWebSocket/" +SettingsConstants.outlet_id).build();
            OkHttpClient.Builder builder=new OkHttpClient.Builder();
            //配置okhttp的证书与主机名校验
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });

            TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };

            // Null key and trust managers make the context use the platform defaults. If setup
            // throws, the trace is printed and the builder keeps its own default socket factory.
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                builder.sslSocketFactory(sslContext.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }

            OkHttpClient client =builder
                    .build();
            // This one listener instance is passed again on every reconnect, so all its callbacks
            // share the client and request captured here.
            webSocketGETNOTIFY = client.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    super.onOpen(webSocket, response);
                    Log.e("websocket","onOpen");
                    // Runs on every successful open, reconnects included, so the notice count is
                    // refreshed once per connection. The event is posted only for code 200, and a
                    // network failure shows the generic error toast.
                    Map<String,Object> map=new HashMap<>();
                    map.put("token",App.getInstance().getLoginModel().getData().getToken());
                    Api.getSyncService().getNoticeNum(map).compose(XApi.<GetNoticeNumModel>getApiTransformer())
                            .compose(XApi.<GetNoticeNumModel>getScheduler())
                            .compose(MainActivity.getInstance().<GetNoticeNumModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<GetNoticeNumModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    ToastUtils.showToastShort(R.string.neterror);
                                }

                                @Override
                                public void onNext(GetNoticeNumModel getNoticeNumModel) {
                                    if (getNoticeNumModel.getCode()==200){
                                        BusProvider.getBus().post(new GetNoticeNumEvent(getNoticeNumModel));
                                    }
                                }
                            });
                }

                @Override
                public void onMessage(WebSocket webSocket, final String text) {
                    super.onMessage(webSocket, text);
                    Log.e("websocket","onMessagetext");

                    //在IO线程解析消息，在主线程处理
                    Observable.create(new ObservableOnSubscribe<MessageWebSocketModel>() {

                        @Override
                        public void subscribe(ObservableEmitter<MessageWebSocketModel> e) throws Exception {
                            // Emits one parsed model and never completes. If Gson throws, the
                            // error reaches the empty onError below and the message is dropped.
                            e.onNext(GsonUtils.<MessageWebSocketModel>fromJsonString(text,MessageWebSocketModel.class));
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<MessageWebSocketModel>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(final MessageWebSocketModel messageWebSocketModel) {
                                    // Only the data key is read; the rest of the message is not
                                    // used. Keys other than SYNC, NOTICE and SETTING do nothing,
                                    // and sync() here resolves to the binder's no-argument
                                    // incremental sync.
                                    switch (messageWebSocketModel.getData_key()){
                                        case "SYNC":
                                            sync();
                                            break;
                                        case "NOTICE":
                                            Map<String,Object> map=new HashMap<>();
                                            // Same request as in onOpen: a NOTICE message only
                                            // triggers a refetch of the count from the server.
                                            map.put("token",App.getInstance().getLoginModel().getData().getToken());
                                            Api.getSyncService().getNoticeNum(map).compose(XApi.<GetNoticeNumModel>getApiTransformer())
                                                    .compose(XApi.<GetNoticeNumModel>getScheduler())
                                                    .compose(MainActivity.getInstance().<GetNoticeNumModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                    .subscribe(new ApiSubscriber<GetNoticeNumModel>() {
                                                        @Override
                                                        protected void onFail(NetError error) {
                                                            ToastUtils.showToastShort(R.string.neterror);
                                                        }

                                                        @Override
                                                        public void onNext(GetNoticeNumModel getNoticeNumModel) {
                                                            if (getNoticeNumModel.getCode()==200){
                                                                BusProvider.getBus().post(new GetNoticeNumEvent(getNoticeNumModel));
                                                            }
                                                        }
                                                    });
                                            break;
                                        case "SETTING":
                                            Map<String,Object> map2=new HashMap<>();
                                            // A code-200 response replaces the settings model
                                            // cached on App; any other code leaves the previous
                                            // settings in place.
                                            map2.put("token",App.getInstance().getLoginModel().getData().getToken());
                                            Api.getSettingsService().getSetting(map2).compose(XApi.<GetSettingModel>getApiTransformer())
                                                    .compose(XApi.<GetSettingModel>getScheduler())
                                                    .compose(MainActivity.getInstance().<GetSettingModel>bindUntilEvent(ActivityEvent.DESTROY))
                                                    .subscribe(new ApiSubscriber<GetSettingModel>() {
                                                        @Override
                                                        protected void onFail(NetError error) {
                                                            ToastUtils.showToastShort(R.string.neterror);
                                                        }

                                                        @Override
                                                        public void onNext(GetSettingModel getSettingModel) {
                                                            if (getSettingModel.getCode()==200){
                                                                App.getInstance().setGetSettingModel(getSettingModel);
                                                            }
                                                        }
                                                    });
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

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    super.onMessage(webSocket, bytes);
                    // Binary frames are only logged and otherwise ignored.
                    Log.e("websocket","onMessagebytes");
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    super.onClosing(webSocket,code,reason);
                    // Only logs; any reconnect happens once onClosed or onFailure fires.
                    Log.e("websocket","onClosing");
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    super.onClosed(webSocket,code,reason);
                    Log.e("websocket","onClosed");
                    // Reconnects with the same request and this listener whenever both flags are
                    // true. The new socket is stored in the field so close and send reach it.
                    if (XApi.ifusenetwork && MainActivity.ifenter){
                        webSocketGETNOTIFY=client.newWebSocket(request,this);
                    }
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    super.onFailure(webSocket, t, response);
                    Log.e("websocket","onFailure");
                    // Retries at once, with no delay and no attempt limit, under the same two-flag
                    // rule as onClosed.
                    if (XApi.ifusenetwork && MainActivity.ifenter){
                        webSocketGETNOTIFY=client.newWebSocket(request,this);
                    }
                }
            });

        }
        /**
         * 1000 is the WebSocket normal-closure status code; both close methods send it with the
         * reason "logout".
         */
        private static final int NORMAL_CLOSURE_STATUS = 1000;
        /**
         * Incremental sync bound to MainActivity. synctime is captured before the request is sent
         * and is passed to SyncDBUtils.syncdownload together with a code-200 response. Other codes
         * are ignored, and network errors only show a toast.
         */
        public void sync(){
            final long synctime=System.currentTimeMillis();
            Map<String,Object> map=new HashMap<>();
            map.put("token",App.getInstance().getLoginModel().getData().getToken());
            // The stamp is stored per company and outlet: with company_id 3 and outlet_id 12 the
            // key is "HAWK_LAST_SYNC_DATE312". A missing key yields 0.
            map.put("last_sync_date",(long)Hawk.get("HAWK_LAST_SYNC_DATE"+ SettingsConstants.company_id+ SettingsConstants.outlet_id,(long)0));
            Api.getSyncService().syncData(map).compose(XApi.<SyncDataModel>getApiTransformer())
                    .compose(XApi.<SyncDataModel>getScheduler())
                    .compose(MainActivity.getInstance().<SyncDataModel>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<SyncDataModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            ToastUtils.showToastShort(R.string.neterror);
                        }

                        @Override
                        public void onNext(SyncDataModel syncDataModel) {
                            if (syncDataModel.getCode()==200){
                                SyncDBUtils.syncdownload(syncDataModel,synctime);
                            }
                        }
                    });
        }
        /**
         * Does nothing before getNotify has run. Because onClosed may reconnect, the connection
         * stays down only if XApi.ifusenetwork or MainActivity.ifenter is already false when the
         * close completes.
         */
        public void close(){
            if (webSocketGETNOTIFY != null) {
                webSocketGETNOTIFY.close(NORMAL_CLOSURE_STATUS, "logout");
            }
        }
        /**
         * Behaves exactly like close: same null check, same status code and same reason.
         */
        public void getSettings_close(){
            if (webSocketGETNOTIFY != null) {
                webSocketGETNOTIFY.close(NORMAL_CLOSURE_STATUS, "logout");
            }
        }
        /**
         * Must follow getNotify, because the socket field is null until then. The boolean result
         * of send, which is false if the socket is closing or its outgoing queue is full, is
         * discarded.
         */
        public void sendwebSocketGETNOTIFYString(String string){

            webSocketGETNOTIFY.send(string);
        }
        /**
         * Login-screen settings fetch, bound to xActivity's lifecycle rather than MainActivity's.
         * On code 200 the settings and the three caller values go to
         * Login_UserActivity.getOutletSetting, so xActivity must be a Login_UserActivity or the
         * cast throws ClassCastException.
         */
        public void getSettings_http(final XActivity xActivity, final boolean ifsuccess, final String string, final USERS users){
            LocalService.this.xActivity=xActivity;
            LocalService.this.ifsuccess=ifsuccess;
            LocalService.this.string=string;
            Map<String,Object> map=new HashMap<>();
            map.put("token",App.getInstance().getLoginModel().getData().getToken());
            Api.getSettingsService().getSetting(map).compose(XApi.<GetSettingModel>getApiTransformer())
                    .compose(XApi.<GetSettingModel>getScheduler())
                    .compose(xActivity.<GetSettingModel>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<GetSettingModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            ToastUtils.showToastShort(R.string.neterror);
                        }

                        @Override
                        public void onNext(GetSettingModel getSettingModel) {
                            if (getSettingModel.getCode()==200){
                                ((Login_UserActivity)xActivity).getOutletSetting(getSettingModel,ifsuccess,string,users);

                            }
                        }
                    });
        }
        /**
         * Login-time incremental sync, bound to the login activity instead of MainActivity. Unlike
         * sync(), no sync time is captured. syncdownload receives the activity, both caller values
         * and two nulls, and the observer ignores its outcome.
         */
        public void sync(final Login_UserActivity login_userActivity, final boolean ifsuccess, final String string){

            Map<String,Object> map=new HashMap<>();
            map.put("token",App.getInstance().getLoginModel().getData().getToken());
            long lastsynctime=(long)Hawk.get("HAWK_LAST_SYNC_DATE"+ SettingsConstants.company_id+ SettingsConstants.outlet_id,(long)0);
            map.put("last_sync_date",lastsynctime);
            Api.getSyncService().syncData(map).compose(XApi.<SyncDataModel>getApiTransformer())
                    .compose(XApi.<SyncDataModel>getScheduler())
                    .compose(login_userActivity.<SyncDataModel>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<SyncDataModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            // On failure the static progress dialog is dismissed if present, and
                            // progress is reset through Login_UserActivity.getInstance() before
                            // the toast is shown.
                            if (Login_UserActivity.progressDialog!=null){
                                Login_UserActivity.progressDialog.dismiss();
                            }
                            Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0.0,9.0),0);

                            ToastUtils.showToastShort(R.string.neterror);
                        }

                        @Override
                        public void onNext(final SyncDataModel syncDataModel) {
                            if (syncDataModel.getCode()==200){

                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        // Runs the database write on an IO thread. An exception
                                        // from it reaches the empty onError and is not reported.
                                        SyncDBUtils.syncdownload(login_userActivity,syncDataModel,ifsuccess,string,null,null);
                                        e.onNext(true);
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                            }
                        }
                    });
        }
        /**
         * Full resync: sends last_sync_date 0 whatever stamp is stored, as when no sync was ever
         * recorded. Otherwise it matches sync(), including the captured synctime.
         */
        public void syncfromzero(){
            final long synctime=System.currentTimeMillis();
            Map<String,Object> map=new HashMap<>();
            map.put("token",App.getInstance().getLoginModel().getData().getToken());
            map.put("last_sync_date",(long)0);
            Api.getSyncService().syncData(map).compose(XApi.<SyncDataModel>getApiTransformer())
                    .compose(XApi.<SyncDataModel>getScheduler())
                    .compose(MainActivity.getInstance().<SyncDataModel>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<SyncDataModel>() {
                        @Override
                        protected void onFail(NetError error) {
                            ToastUtils.showToastShort(R.string.neterror);
                        }

                        @Override
                        public void onNext(SyncDataModel syncDataModel) {
                            if (syncDataModel.getCode()==200){
                                SyncDBUtils.syncdownload(syncDataModel,synctime);
                            }
                        }
                    });
        }
    }
}
