/*
 * Drives the login screen: it checks credentials against local user data or the server, then makes
 * sure the outlet's stored settings exist before it opens the main screen. loginOnline stores the
 * returned login model and the company and outlet ids in shared static state, and getOutletSetting
 * depends on both for its token and its database filters. getOutletSetting runs as a chain, one
 * server request per settings key, in the fixed order QUICKKEYS, PRINTER_RCP, PRINTER_KITCHEN,
 * PRINTER_TAG, PRINTER_BARCODE, CASHBOX_OPTION, CUSTOMER_DISPLAY, ELECTRONIC_SCALE, SECOND_SCREEN.
 * Each step writes a built-in default row when the local one is missing, then calls the method
 * again with the next key. The last step stores the session objects and starts MainActivity. The
 * Activity's static progress dialog is dismissed when the chain ends or when any step fails.
 */
package cn.calsato.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.constants.ImageUrlConstants;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.USERLOGSDBUtils;
import cn.calsato.db.USERSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.SETTINGS;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.entity.USERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetOutletSettingModel;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.net.model.LoginModel;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.JsonUtils;
import cn.calsato.utils.SDFileUtils;
import cn.calsato.utils.SHA1Utils;
import cn.calsato.utils.TimeUtils;

import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.crashreport.CrashReport;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Presenter bound to Login_UserActivity through XPresent, so getV() returns that activity. Network
 * results come back on callbacks, and greenDAO work runs through RxJava 1 queries while other
 * background jobs use RxJava 2, so the file mixes both Observable types.
 */
public class Login_UserPresenter extends XPresent<Login_UserActivity> {
    /**
     * Local user store used by the offline login path; it is fetched once, in the constructor.
     */
    private USERSDBUtils usersdbUtils;

    /**
     * Takes the shared USERSDBUtils instance rather than creating one, so every presenter uses the
     * same local user access.
     */
    public Login_UserPresenter() {
        this.usersdbUtils = USERSDBUtils.getInstance();
    }

    /**
     * Offline login. It rejects blank input itself and hands everything else to USERSDBUtils,
     * which reports the result back to the view it is given.
     */
    public void login(String username, String password, long company_id, long outlet_id) {
        // TextUtils.isEmpty is true for both null and "", so a missing username stops here with a
        // failure message and a null user.
        if (TextUtils.isEmpty(username)) {
            getV().login(false, App.getContext().getResources().getString(R.string.tip_login_user_loginfailed_usernamecannotbenull), null);
            return;
        }
        // The same guard for the password, checked only after the username has passed.
        if (TextUtils.isEmpty(password)) {
            getV().login(false, App.getContext().getResources().getString(R.string.tip_login_user_loginfailed_passwordcannotbenull), null);
            return;
        }

        // The username is lower-cased and the password hashed before the lookup, so stored local
        // users must hold lower-case names and the same SHA1Utils hash form. company_id and
        // outlet_id pass through unchanged to scope the match.
        usersdbUtils.login(username.toLowerCase(), SHA1Utils.encodepassword(password), getV(), company_id, outlet_id);
    }

    /**
     * Online login against the server. On success it fills shared session state that
     * getOutletSetting needs. On a failure or a non-200 code it only closes the progress UI.
     */
    public void loginOnline(String username, String password, long company_id, long outlet_id) {
        // Form fields for the request. The ids are turned into strings by concatenating them with
        // "", and the password is sent as given, not hashed as in login.
        Map<String, String> map = new HashMap();
        map.put("company_id", "" + company_id);
        map.put("outlet_id", "" + outlet_id);
        map.put("username", username);
        map.put("password", password);
        // Applies the library's API transformer and scheduler, then binds to the activity
        // lifecycle so the subscription is disposed at DESTROY and no callback runs on a dead
        // screen.
        Api.getUserService()
                .login(map)
                .compose(XApi.<LoginModel>getApiTransformer())
                .compose(XApi.<LoginModel>getScheduler())
                .compose(getV().<LoginModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<LoginModel>() {
                    @Override
                    protected void onFail(NetError error) {

                        // progressDialog is a static field on the activity, so it may be null if
                        // no dialog was shown; the check avoids calling dismiss on null.
                        if (Login_UserActivity.progressDialog != null) {
                            Login_UserActivity.progressDialog.dismiss();
                        }
                        // Resets the activity's progress display through its static instance,
                        // passing 0.0 divided by 9.0 and a step of 0.
                        Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0.0, 9.0), 0);
                        // Only the network-failure path reports an error to the view; a server
                        // response whose code is not 200 takes the else branch below instead.
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(LoginModel loginModel) {
                        // Only code 200 counts as success here. Any other code is a silent failure
                        // that just resets the progress UI.
                        if(loginModel.getCode()==200){
                            // Builds the session user from two parts of the response: the user
                            // fields come from logined_user and the company and outlet ids from
                            // logined_outlet.
                            USERS user = new USERS();
                            user.setUser_id(loginModel.getData().getLogined_user().getUser_id());
                            user.setUsername(loginModel.getData().getLogined_user().getUsername());
                            // The outlet's ids are wrapped with Long.valueOf before they are
                            // stored on the user.
                            user.setCompany_id(Long.valueOf(loginModel.getData().getLogined_outlet().getCompany_id()));
                            user.setOutlet_id(Long.valueOf(loginModel.getData().getLogined_outlet().getOutlet_id()));
                            user.setRole_name(loginModel.getData().getLogined_user().getRole_name());
                            // These static ids are the filters every settings query in
                            // getOutletSetting uses, and part of the sync-date key read at its
                            // last step, so they must be set before that chain starts.
                            SettingsConstants.company_id = user.getCompany_id();
                            SettingsConstants.outlet_id = user.getOutlet_id();
                            // Keeps the whole response on the App singleton. getOutletSetting
                            // reads its token and outlet name from here, so calling it before this
                            // line would fail on a null model.
                            App.getInstance().setLoginModel(loginModel);
                            // Hands the success message and the built user to the view, which
                            // decides what to do next.
                            getV().login(true, App.getContext().getResources().getString(R.string.tip_login_user_loginsuccess), user);
                        }else{
                            // A non-200 code closes the dialog and resets progress without telling
                            // the user why.
                            if (Login_UserActivity.progressDialog != null) {
                                Login_UserActivity.progressDialog.dismiss();
                            }
                            Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0.0, 9.0), 0);
                        }
                    }
                });
    }

    /**
     * Clears the cached login data on a background thread and notifies the view.
     */
    public void logout() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Removes the Hawk entry under "HAWK_LOGINWHOLEDATA"; Hawk.delete takes the key as
                // its only argument.
                Hawk.delete("HAWK_LOGINWHOLEDATA");
                e.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs as soon as the subscription is made, on the subscribing
                        // thread, so the view is told logout succeeded before the io-thread delete
                        // has run; onNext, onError and onComplete do nothing.
                        getV().logoutsuccessfully();
                    }

                    @Override
                    public void onNext(Object value) {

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
     * One step of the settings chain. It fetches the setting named by name from the server and, on
     * code 200 or 7002, makes sure a local SETTINGS row for that key exists for the current
     * company and outlet. It then calls itself with the next key. ifsuccess, tip, settingModel and
     * user are passed unchanged to every step and are only used at the SECOND_SCREEN step.
     * Requires the login model and the SettingsConstants ids to be set, as loginOnline does on
     * success.
     */
    public void getOutletSetting(final String name, final boolean ifsuccess, final String tip, final GetSettingModel settingModel, final USERS user) {
        Map<String, Object> map = new HashMap();
        // The token comes from the stored login model, so a NullPointerException is thrown here if
        // no online login has succeeded.
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("name", name);
        // Every request and every default row in this method uses register id "1".
        map.put("register_id", "1");
        // The same transformer, scheduler and DESTROY binding as the login request, so closing the
        // activity disposes the step in flight.
        Api.getSettingsService()
                .getOutletSetting(map)
                .compose(XApi.<GetOutletSettingModel>getApiTransformer())
                .compose(XApi.<GetOutletSettingModel>getScheduler())
                .compose(getV().<GetOutletSettingModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetOutletSettingModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A network failure stops the chain at the current key: the error is
                        // shown, and the dialog and progress are reset.
                        getV().showError(error);
                        if (Login_UserActivity.progressDialog != null) {
                            Login_UserActivity.progressDialog.dismiss();
                        }
                        Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0.0, 9.0), 0);
                    }

                    @Override
                    public void onNext(final GetOutletSettingModel model) {
                        // Codes 200 and 7002 both let the chain go on in the same way. Any other
                        // code ends it in the else branch at the bottom.
                        if(model.getCode()==200||model.getCode()==7002){
                            // Each case handles one key and starts the next key's request when its
                            // local work is done. A name that matches no case does nothing
                            // further.
                            switch (name) {
                                case "QUICKKEYS":
                                    // greenDAO's rx().unique() emits the one matching row, or null
                                    // when no row has this company, outlet and key. The map
                                    // function below treats null as "create a default".
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id), SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    SETTINGS testSettings = setting;
                                                    // No local quick-keys layout yet, so one is built
                                                    // from the outlet's products. An existing row is
                                                    // kept as it is.
                                                    if (testSettings == null) {
                                                        SETTINGS SETTINGS = new SETTINGS();
                                                        SETTINGS.setId(null);
                                                        SETTINGS.setCompany_id(SettingsConstants.company_id);
                                                        SETTINGS.setOutlet_id(SettingsConstants.outlet_id);
                                                        SETTINGS.setKey("QUICKKEYS");
                                                        // greenDAO has no group-by in its builder, so the
                                                        // raw condition "1=1 GROUP BY category_id" is
                                                        // appended as the last WHERE term to get one row per
                                                        // category. The row is used only for its category id
                                                        // and name. Only active (Active = "ON") and not
                                                        // deleted (Del_flag = 0) products are included.
                                                        List<PRODUCTS> categorys = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id), PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), PRODUCTSDao.Properties.Del_flag.eq(0), PRODUCTSDao.Properties.Active.eq("ON"), new WhereCondition.StringCondition("1=1 GROUP BY category_id")).list();
                                                        // Defaults for the generated layout: layout "QK",
                                                        // textOrImage "1" and promotion quick keys off; high
                                                        // contrast is set to 0 further down.
                                                        ShopWindowSettingBean shopWindowSettingBean = new ShopWindowSettingBean();
                                                        shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                                                        shopWindowSettingBean.setLayout("QK");
                                                        shopWindowSettingBean.setTextOrImage("1");
                                                        shopWindowSettingBean.setPromotionQKEnabled(0);
                                                        List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeanList = new ArrayList<>();
                                                        // One quick-key group per category. For example,
                                                        // three categories give a quickkeys list of three
                                                        // beans, each holding that category's products.
                                                        for (int i = 0; i < categorys.size(); i++) {
                                                            List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeanList = new ArrayList<>();
                                                            // The same GROUP BY trick, this time on product_name
                                                            // within the category, so products sharing a name
                                                            // give one key.
                                                            List<PRODUCTS> products = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id), PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), PRODUCTSDao.Properties.Del_flag.eq(0), PRODUCTSDao.Properties.Active.eq("ON"), PRODUCTSDao.Properties.Category_id.eq(categorys.get(i).getCategory_id()), new WhereCondition.StringCondition("1=1 GROUP BY product_name")).list();
                                                            for (int j = 0; j < products.size(); j++) {
                                                                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                                                                // product_id is stored as a string, and every key
                                                                // gets the default background colour from resources.
                                                                categoryBean.setProduct_id("" + products.get(j).getProduct_id());
                                                                categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                                                                categoryBeanList.add(categoryBean);
                                                            }
                                                            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                                                            // Each QuickkeysBean holds a map with exactly one
                                                            // entry, category name to its product keys. The
                                                            // image loop below relies on this shape when it
                                                            // reads only the first entry.
                                                            LinkedHashMap<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> map = new LinkedHashMap<>();
                                                            map.put(categorys.get(i).getCategory_name(), categoryBeanList);
                                                            quickkeysBean.setCategoryBeanMap(map);
                                                            quickkeysBeanList.add(quickkeysBean);
                                                        }
                                                        shopWindowSettingBean.setQuickkeys(quickkeysBeanList);
                                                        shopWindowSettingBean.setHighContrast(0);
                                                        // The bean is serialized through
                                                        // JsonUtils.getShopWindowSettingBeanJson. The loop
                                                        // further down reads it back through the matching
                                                        // restoreShopWindowSettingBeanJson.
                                                        SETTINGS.setJson(JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean));
                                                        Date date = new Date();
                                                        // Create and update dates are formatted from the
                                                        // same Date, so a new row starts with both equal.
                                                        SETTINGS.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setRegister_id("1");
                                                        // Inserts the new row in its own transaction. Its
                                                        // null id lets greenDAO assign the key.
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(SETTINGS);
                                                        // From here on testSettings holds a row either way,
                                                        // so the image step can fall back to its JSON.
                                                        testSettings = SETTINGS;
                                                    }
                                                    //判断 本地是否存在缓存图片，不存在 则下载所有用到的图片
                                                    File sdcard = Environment.getExternalStorageDirectory();
                                                    // Whether the folder "posbox_cy_img" exists on
                                                    // external storage decides whether images are
                                                    // downloaded at all. If it exists, no image is
                                                    // fetched, even if some are missing.
                                                    File f = new File(sdcard, "posbox_cy_img");
                                                    if (!f.exists()) {
                                                        // Anonymous classes can capture only effectively
                                                        // final locals, so the row is copied into a final
                                                        // variable.
                                                        final SETTINGS finalSettings = testSettings;
                                                        // The download is started on an io thread and not
                                                        // waited for. The map function returns at once and
                                                        // the chain moves on to PRINTER_RCP while images may
                                                        // still be downloading.
                                                        Observable.create(new ObservableOnSubscribe<Boolean>() {
                                                            @Override
                                                            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                                                //循环存储图片///////////////////////////////////////////////////////////////////////////////////
                                                                ShopWindowSettingBean ShopWindowSettingBean = null;
                                                                // The layout from the server response takes
                                                                // priority. The locally stored JSON is used only
                                                                // when the response has no data or an empty setting
                                                                // string.
                                                                if (model.getData() != null && !TextUtils.isEmpty(model.getData().getSetting())) {
                                                                    ShopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(model.getData().getSetting()), ShopWindowSettingBean.class);
                                                                } else {
                                                                    // The fallback reads finalSettings, which is either
                                                                    // the row found by the query or the one just
                                                                    // inserted.
                                                                    ShopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(finalSettings.getJson()), ShopWindowSettingBean.class);
                                                                }

                                                                // Walks every quick-key group and downloads an image
                                                                // for each product key it holds.
                                                                List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans = ShopWindowSettingBean.getQuickkeys();
                                                                for (int i = 0; i < quickkeysBeans.size(); i++) {
                                                                    Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> objectMap = quickkeysBeans.get(i).getCategoryBeanMap();
                                                                    Iterator iterator = quickkeysBeans.get(i).getCategoryBeanMap().entrySet().iterator();
                                                                    // Only the first map entry is used, found by its
                                                                    // key. iterator.next() throws NoSuchElementException
                                                                    // on an empty map, so every group must hold at least
                                                                    // one entry, as the builder above always gives.
                                                                    String category_name = (String) ((Map.Entry) iterator.next()).getKey();
                                                                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = quickkeysBeans.get(i).getCategoryBeanMap().get(category_name);
                                                                    if (categoryBeans != null) {
                                                                        for (int j = 0; j < categoryBeans.size(); j++) {
                                                                            // The product image URL from ImageUrlConstants with
                                                                            // "?x-oss-process=style/sm-150x150" appended. For
                                                                            // product id 42 it is the URL for "42" with that
                                                                            // suffix added.
                                                                            String urlimg = ImageUrlConstants.getProductImageUrl("" + categoryBeans.get(j).getProduct_id()) + "?x-oss-process=style/sm-150x150";
                                                                            // Each image is fetched one at a time on this
                                                                            // background thread; SDFileUtils keys the file by
                                                                            // product id.
                                                                            SDFileUtils.getInstance().downLoadImageOne(urlimg, categoryBeans.get(j).getProduct_id());
                                                                        }
                                                                    }
                                                                }
                                                                //循环存储图片///////////////////////////////////////////////////////////////////////////////////
                                                                e.onNext(true);
                                                            }
                                                        }).subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(new Observer<Boolean>() {
                                                                    // The download result is not observed; all four
                                                                    // callbacks are empty, so the chain does not wait
                                                                    // for it or react to its errors.
                                                                    @Override
                                                                    public void onSubscribe(Disposable d) {

                                                                    }

                                                                    @Override
                                                                    public void onNext(Boolean value) {

                                                                    }

                                                                    @Override
                                                                    public void onError(Throwable e) {

                                                                    }

                                                                    @Override
                                                                    public void onComplete() {

                                                                    }
                                                                });
                                                    }
                                                    // The value returned here is ignored; the emission
                                                    // itself is what triggers the next step's
                                                    // subscriber.
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Runs on the main thread after the local check, and
                                                    // starts the next key in the fixed order.
                                                    getOutletSetting("PRINTER_RCP", ifsuccess, tip, settingModel, user);
                                                }
                                            });
                                    break;
                                // Receipt printer settings. If the local row is missing, a default
                                // is built from a template; an existing row is left as it is.
                                case "PRINTER_RCP":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id), SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SETTINGSDao.Properties.Key.eq("PRINTER_RCP")).rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    // Only a missing row is written. The response body
                                                    // is not read in this branch; its code only decides
                                                    // whether the chain goes on.
                                                    if (setting == null) {
                                                        SETTINGS SETTINGS = new SETTINGS();
                                                        SETTINGS.setId(null);
                                                        SETTINGS.setCompany_id(SettingsConstants.company_id);
                                                        SETTINGS.setOutlet_id(SettingsConstants.outlet_id);
                                                        SETTINGS.setKey("PRINTER_RCP");
                                                        // The default receipt setup: a USB printer on port
                                                        // 9100, 58 mm paper with template "58-food", one
                                                        // copy, no paper cut, currency symbol shown. It also
                                                        // holds default header and footer text and the
                                                        // receipt's field layout, each line listing its
                                                        // title and field. It is parsed into PRINTER_RCPBean
                                                        // so the outlet name can be filled in below.
                                                        PRINTER_RCPBean bean=GsonUtils.fromJsonString("{\"ifdefaultprint\":true,\"outlet_id\":5145,\"printer\":{\"default_printer\":\"usb\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vid_pid\":\"\",\"paper_cut\":false,\"print_copy\":1,\"language\":0},\"receipt_template\":{\"width\":58,\"template\":\"58-food\"},\"header_logo\":\"\",\"outlet_name\":\"\",\"header_text\":\"欢迎光临\",\"footer_text\":\"谢谢惠顾\",\"qr_code\":\"\",\"show_currency_symbol\":true,\"currency_symbol\":\"\",\"other_currency\":\"\",\"bigOutletName\":true,\"cPrintEnabled\":true,\"custom_settings\":{\"customed\":false,\"productTitle\":{\"name_barcode\":\"品名/条码\",\"name_tastes\":\"品名/口味\",\"sale_price\":\"售价\",\"price\":\"标价\",\"qty\":\"数量\",\"amount\":\"金额\",\"subtotal\":\"金额\",\"discount\":\"折扣\",\"product_name\":\"品名\",\"barcode\":\"条码\",\"cust_props\":\"颜色尺码\",\"tastes\":\"口味\",\"unit\":\"单位\",\"item_no\":\"货号\",\"exchange_point\":\"所需积分\"},\"customerTitle\":{\"customer_code\":\"会员号\",\"balance\":\"余额\",\"point\":\"积分\",\"customer_balance\":\"余额\",\"customer_point\":\"积分\",\"customer_pay\":\"本次扣款\",\"total_points\":\"本次积分\",\"balance_times\":\"剩余次数\",\"used_times\":\"已用次数\"},\"paymentName\":{\"CASH\":\"现金\",\"CARD\":\"刷卡\",\"COUPON\":\"券\",\"BALANCE\":\"会员卡\",\"ALIPAY\":\"支付宝\",\"WEIXIN\":\"微信支付\",\"COMP\":\"组合付款\"},\"lines\":[[{\"title\":\"\",\"field\":\"logo\"}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"\",\"field\":\"outlet_name\"}],[{\"title\":\"\",\"field\":\"header_text\"}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"单号\",\"field\":\"sale_order_no\"}],[{\"title\":\"下单时间\",\"field\":\"sale_date\"}],[{\"title\":\"合计金额\",\"field\":\"total_amount\"},{\"title\":\"付款方式\",\"field\":\"payment\"}],[{\"title\":\"收银员\",\"field\":\"cashier\"},{\"title\":\"导购员\",\"field\":\"guide\"}],[{\"title\":\"\",\"field\":\"separator\"}],[{\"title\":\"商品列表\",\"field\":\"product_list\",\"alone\":1}],[{\"title\":\"\",\"field\":\"separator\"}],[{\"title\":\"合计\",\"field\":\"totalPrice\",\"alone\":1}],[{\"title\":\"优惠金额\",\"field\":\"preferential_amount\",\"alone\":1}],[{\"title\":\"付款明细\",\"field\":\"payment_detail\",\"alone\":1}],[{\"title\":\"收现\",\"field\":\"real_pay\",\"alone\":1}],[{\"title\":\"找零\",\"field\":\"changex\",\"alone\":1}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"会员信息\",\"field\":\"customer_info\",\"alone\":1}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"\",\"field\":\"footer_text\",\"alone\":1}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"\",\"field\":\"qr_code\",\"alone\":1}],[{\"title\":\"备注\",\"field\":\"remark\",\"alone\":1}]]}}",PRINTER_RCPBean.class);
                                                        // The outlet name in the template is empty, so it is
                                                        // replaced with the name from the login response;
                                                        // this needs the login model stored by loginOnline.
                                                        bean.setOutlet_name(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());
                                                        // The stored JSON is the bean serialized again, so
                                                        // it holds what PRINTER_RCPBean carries rather than
                                                        // the literal template text.
                                                        SETTINGS.setJson(GsonUtils.toJsonString(bean));
                                                        Date date = new Date();
                                                        SETTINGS.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(SETTINGS);
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Moves on to the kitchen printer key.
                                                    getOutletSetting("PRINTER_KITCHEN", ifsuccess, tip, settingModel, user);
                                                }
                                            });

                                    break;
                                // Kitchen printer settings, created only if the local row is
                                // missing.
                                case "PRINTER_KITCHEN":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id), SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SETTINGSDao.Properties.Key.eq("PRINTER_KITCHEN")).rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        SETTINGS SETTINGS = new SETTINGS();
                                                        SETTINGS.setId(null);
                                                        SETTINGS.setCompany_id(SettingsConstants.company_id);
                                                        SETTINGS.setOutlet_id(SettingsConstants.outlet_id);
                                                        SETTINGS.setKey("PRINTER_KITCHEN");
                                                        // The default is stored as literal JSON: a wifi
                                                        // printer on port 9100 with no address set, printing
                                                        // on, 58 mm template "C1", one copy.
                                                        SETTINGS.setJson("{\"ifdefaultprint\":true,\"print_mode\":0,\"print_enabled\":true,\"printer\":{\"default_printer\":\"wifi\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vendorId\":\"0\",\"productId\":\"0\",\"vid_pid\":\"\",\"paper_cut\":false,\"print_copy\":1,\"language\":0},\"receipt_template\":{\"width\":58,\"template\":\"C1\"},\"cPrintEnabled\":true,\"customSettings\":{\"customed\":false}}");
                                                        Date date = new Date();
                                                        SETTINGS.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(SETTINGS);
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Moves on to the label printer key.
                                                    getOutletSetting("PRINTER_TAG", ifsuccess, tip, settingModel, user);
                                                }
                                            });

                                    break;
                                // Label printer settings, created only if the local row is
                                // missing.
                                case "PRINTER_TAG":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id), SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SETTINGSDao.Properties.Key.eq("PRINTER_TAG")).rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        SETTINGS SETTINGS = new SETTINGS();
                                                        SETTINGS.setId(null);
                                                        SETTINGS.setCompany_id(SettingsConstants.company_id);
                                                        SETTINGS.setOutlet_id(SettingsConstants.outlet_id);
                                                        SETTINGS.setKey("PRINTER_TAG");
                                                        // The default is literal JSON: a USB printer, 30 by
                                                        // 20 labels with zero offsets, and the field order
                                                        // from copies down to remark.
                                                        SETTINGS.setJson("{\"ifdefaultprint\":true,\"print_mode\":0,\"outlet_id\":5145,\"print_enabled\":true,\"printer\":{\"default_printer\":\"usb\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vendorId\":\"0\",\"productId\":\"0\",\"vid_pid\":\"\",\"language\":0},\"label_width\":\"30\",\"label_height\":\"20\",\"h_offset\":\"0\",\"v_offset\":\"0\",\"customed\":false,\"lines\":[[\"copies\"],[\"shop_name\"],[\"product_name\"],[\"tastes\"],[\"desk_no\"],[\"sale_price\"],[\"sale_date\"],[\"remark\"]]}");
                                                        Date date = new Date();
                                                        SETTINGS.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(SETTINGS);
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Moves on to the barcode printer key.
                                                    getOutletSetting("PRINTER_BARCODE", ifsuccess, tip, settingModel, user);
                                                }
                                            });

                                    break;
                                // Barcode printer settings, created only if the local row is
                                // missing.
                                case "PRINTER_BARCODE":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id), SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SETTINGSDao.Properties.Key.eq("PRINTER_BARCODE")).rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        SETTINGS SETTINGS = new SETTINGS();
                                                        SETTINGS.setId(null);
                                                        SETTINGS.setCompany_id(SettingsConstants.company_id);
                                                        SETTINGS.setOutlet_id(SettingsConstants.outlet_id);
                                                        SETTINGS.setKey("PRINTER_BARCODE");
                                                        // The default is literal JSON: a wifi printer on
                                                        // port 9100 and one template marked as the system
                                                        // default ("SYS-1"), 40 by 30, code128, with barcode
                                                        // image, barcode text, product name and price lines.
                                                        SETTINGS.setJson("{\"ifdefaultprint\":true,\"outlet_id\":5145,\"printer\":{\"default_printer\":\"wifi\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vendorId\":\"0\",\"productId\":\"0\",\"vid_pid\":\"\"},\"templates\":[{\"label_margin_top\":0,\"label_width\":\"40\",\"label_height\":\"30\",\"h_offset\":0,\"v_offset\":0,\"bar_height\":30,\"name_len\":null,\"type\":\"code128\",\"lines\":[{\"field\":\"barcode-img\",\"special_line\":true},{\"field\":\"barcode\",\"special_line\":true},{\"field\":\"product_name\",\"title\":\"品名\"},{\"field\":\"price\",\"title\":\"零售价\"}],\"temp_name\":\"初始模板40*30\",\"is_systemp\":1,\"id\":\"SYS-1\",\"default\":1,\"print_width\":\"\",\"print_barcode_text\":true}]}");
                                                        Date date = new Date();
                                                        SETTINGS.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(SETTINGS);
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Moves on to the cash box key.
                                                    getOutletSetting("CASHBOX_OPTION", ifsuccess, tip, settingModel, user);
                                                }
                                            });

                                    break;
                                // Cash box option, created only if the local row is missing.
                                case "CASHBOX_OPTION":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id), SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SETTINGSDao.Properties.Key.eq("CASHBOX_OPTION")).rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        SETTINGS SETTINGS = new SETTINGS();
                                                        SETTINGS.setId(null);
                                                        SETTINGS.setCompany_id(SettingsConstants.company_id);
                                                        SETTINGS.setOutlet_id(SettingsConstants.outlet_id);
                                                        SETTINGS.setKey("CASHBOX_OPTION");
                                                        // The default holds a single field, cashbox set to
                                                        // 0.
                                                        SETTINGS.setJson("{\"cashbox\":0}");
                                                        Date date = new Date();
                                                        SETTINGS.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(SETTINGS);
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Moves on to the customer display key.
                                                    getOutletSetting("CUSTOMER_DISPLAY", ifsuccess, tip, settingModel, user);
                                                }
                                            });

                                    break;
                                // Customer display settings, created only if the local row is
                                // missing.
                                case "CUSTOMER_DISPLAY":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id), SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SETTINGSDao.Properties.Key.eq("CUSTOMER_DISPLAY")).rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        SETTINGS SETTINGS = new SETTINGS();
                                                        SETTINGS.setId(null);
                                                        SETTINGS.setCompany_id(SettingsConstants.company_id);
                                                        SETTINGS.setOutlet_id(SettingsConstants.outlet_id);
                                                        SETTINGS.setKey("CUSTOMER_DISPLAY");
                                                        // The default is serial port /dev/ttyS1 at baud rate
                                                        // "2400", with the display enabled and
                                                        // ifclearguestshow set to true.
                                                        SETTINGS.setJson("{\"portName\":\"/dev/ttyS1\",\"baudRate\":\"2400\",\"cdEnabled\":true,\"ifclearguestshow\":true}");
                                                        Date date = new Date();
                                                        SETTINGS.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(SETTINGS);
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Moves on to the electronic scale key.
                                                    getOutletSetting("ELECTRONIC_SCALE", ifsuccess, tip, settingModel, user);
                                                }
                                            });

                                    break;
                                // Electronic scale settings, created only if the local row is
                                // missing.
                                case "ELECTRONIC_SCALE":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id), SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SETTINGSDao.Properties.Key.eq("ELECTRONIC_SCALE")).rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        SETTINGS SETTINGS = new SETTINGS();
                                                        SETTINGS.setId(null);
                                                        SETTINGS.setCompany_id(SettingsConstants.company_id);
                                                        SETTINGS.setOutlet_id(SettingsConstants.outlet_id);
                                                        SETTINGS.setKey("ELECTRONIC_SCALE");
                                                        // The default scale is enabled, type "da_hua", on
                                                        // /dev/ttyS3 at 9600 baud, with autoScale off.
                                                        SETTINGS.setJson("{\"isOpen\":true,\"type\":\"da_hua\",\"port\":\"/dev/ttyS3\",\"option\":{\"baudrate\":9600},\"autoScale\":false}");
                                                        Date date = new Date();
                                                        SETTINGS.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(SETTINGS);
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // Moves on to the second screen key, the last one in
                                                    // the chain.
                                                    getOutletSetting("SECOND_SCREEN", ifsuccess, tip, settingModel, user);
                                                }
                                            });

                                    break;
                                // Second screen settings, created only if the local row is
                                // missing. This case ends the chain instead of requesting another
                                // key.
                                case "SECOND_SCREEN":
                                    App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder().where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id), SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SETTINGSDao.Properties.Key.eq("SECOND_SCREEN")).rx()
                                            .unique()
                                            .map(new Func1<SETTINGS, Object>() {
                                                @Override
                                                public Object call(SETTINGS setting) {
                                                    if (setting == null) {
                                                        SETTINGS SETTINGS = new SETTINGS();
                                                        SETTINGS.setId(null);
                                                        SETTINGS.setCompany_id(SettingsConstants.company_id);
                                                        SETTINGS.setOutlet_id(SettingsConstants.outlet_id);
                                                        SETTINGS.setKey("SECOND_SCREEN");
                                                        // The default has ads enabled, adTime "3", freeTime
                                                        // "20", and an empty welcome word, logo and slider.
                                                        SETTINGS.setJson("{\"adEnabled\":true,\"welcomeWord\":\"\",\"logoPic\":\"\",\"adSlider\":\"\",\"adTime\":\"3\",\"freeTime\":\"20\"}");
                                                        Date date = new Date();
                                                        SETTINGS.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                                                        SETTINGS.setRegister_id("1");
                                                        App.getInstance().getDaoSession().getSETTINGSDao().insertInTx(SETTINGS);
                                                    }
                                                    return null;
                                                }
                                            })
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    // The last step. It stores the session objects and
                                                    // reads the last sync date on an io thread, then
                                                    // opens the main screen on the main thread.
                                                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                                                        @Override
                                                        public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                                            try {
                                                                // Keeps the settings model and user passed along the
                                                                // chain on the App singleton, for later screens to
                                                                // use.
                                                                App.getInstance().setGetSettingModel(settingModel);
                                                                App.getInstance().setUser(user);
                                                                // The key joins the prefix with both ids, with no
                                                                // separator. Company 12 and outlet 34 give
                                                                // "HAWK_LAST_SYNC_DATE1234". A missing entry reads
                                                                // as 0.
                                                                long lastDate = Hawk.get("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, Long.valueOf(0));
                                                                // Emits true when a sync date has been stored
                                                                // before. The subscriber below receives it but does
                                                                // not branch on it.
                                                                e.onNext(lastDate != 0);
                                                            } catch (Exception ex) {
                                                                // If storing or reading throws, the error is printed
                                                                // and sent to Bugly's CrashReport. Nothing is
                                                                // emitted, so the dialog is not dismissed and
                                                                // MainActivity is not started.
                                                                ex.printStackTrace();
                                                                CrashReport.postCatchedException(ex);
                                                            }
                                                        }
                                                    }).subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new Observer<Boolean>() {
                                                                @Override
                                                                public void onSubscribe(Disposable d) {

                                                                }

                                                                @Override
                                                                public void onNext(Boolean lastDate) {
                                                                    // Closes the static progress dialog whether or not
                                                                    // login succeeded.
                                                                    if (Login_UserActivity.progressDialog != null) {
                                                                        Login_UserActivity.progressDialog.dismiss();
                                                                    }
                                                                    // ifsuccess came in with the first call and was
                                                                    // passed unchanged through every step; when it is
                                                                    // false, only the dialog is closed.
                                                                    if (ifsuccess) {
                                                                        // Writes the user login log entry before leaving the
                                                                        // login screen.
                                                                        USERLOGSDBUtils.getInstance().login();//用户登录写日志
                                                                        // Opens MainActivity and finishes the login
                                                                        // activity, so Back does not return to it.
                                                                        Intent intent = new Intent(getV(), MainActivity.class);
                                                                        getV().startActivity(intent);
                                                                        getV().finish();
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
                                    break;
                            }

                        }else{
                            // A code other than 200 or 7002 ends the chain at the current key: the
                            // dialog is closed and progress reset, with no message shown.
                            if (Login_UserActivity.progressDialog != null) {
                                Login_UserActivity.progressDialog.dismiss();
                            }
                            Login_UserActivity.getInstance().updateprogress(CalculationUtils.div(0.0, 9.0), 0);
                        }
                    }
                });
    }
}
