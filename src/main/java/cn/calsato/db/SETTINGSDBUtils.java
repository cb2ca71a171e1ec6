/*
 * Reads and writes per-outlet configuration rows in the SETTINGS table and keeps the in-memory
 * copies held by App and SettingsConstants in step. Each row is found by company_id, outlet_id and
 * a key string, and it holds a JSON payload. Most of the code manages the QUICKKEYS row, an
 * ordered list of categories in which each category is a one-entry map from a category name to its
 * product tiles. That row is built from the PRODUCTS table, edited by the shop-window screens, and
 * shown by MainActivity and GoodsFragment. Most edits follow one path: load the row, parse it
 * through JsonUtils and GsonUtils, change the list, serialize it, call saveInTx, then refresh the
 * App cache and the calling screen on the main thread. The device settings (printers, cash box,
 * scene, customer display, scale and second screen) use simpler save and read pairs, and each
 * reader falls back to built-in default JSON when no row exists.
 */
package cn.calsato.db;

import android.util.Log;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.CASHBOX_OPTIONBean;
import cn.calsato.bean.CUSTOMER_DISPLAYBean;
import cn.calsato.bean.ELECTRONIC_SCALEBean;
import cn.calsato.bean.PRINTER_KITCHENBean;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.bean.PRINTER_TAGBean;
import cn.calsato.bean.SECOND_SCREENBean;
import cn.calsato.bean.SceneBean;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.constants.ImageUrlConstants;
import cn.calsato.constants.ProgressConstants;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.SETTINGS;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.event.AddGoodBySyncEvent;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.fragment.GoodsFragment;
import cn.calsato.ui.fragment.Settings_CashBoxFragment;
import cn.calsato.ui.fragment.Settings_ElectronicScaleFragment;
import cn.calsato.ui.fragment.Settings_GuestDisplayFragment;
import cn.calsato.ui.fragment.Settings_KitchenPrintFragment;
import cn.calsato.ui.fragment.Settings_PrintLabelFragment;
import cn.calsato.ui.fragment.Settings_SceneFragment;
import cn.calsato.ui.fragment.Settings_ShopWindowFragment;
import cn.calsato.ui.fragment.Settings_ViceScreenAdFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.JsonUtils;
import cn.calsato.utils.MapUtils;
import cn.calsato.utils.SDFileUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.rx.RxDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Shared helper reached through getInstance. Apart from the DAOs, its only state is three fields,
 * categoryBeans, quickkeysBeans and shopWindowSettingBean. Each holds whatever the most recent
 * call assigned and is read back later inside that call's UI callback.
 */
public class SETTINGSDBUtils {
    /**
     * Set the first time getInstance is called and then reused. Nothing in this class clears it.
     */
    private static SETTINGSDBUtils instance;
    /**
     * greenDAO access to the SETTINGS table. Every lookup here filters on company_id, outlet_id
     * and a key, and calls unique(), so at most one row may match each key for the current outlet.
     */
    private SETTINGSDao settingsDao;
    /**
     * RxDao wrappers are built once in the constructor. The methods below start their rx queries
     * from queryBuilder().rx() rather than from these wrappers.
     */
    private RxDao<SETTINGS, Long> rxsettingsDao;
    /**
     * PRODUCTS table access. Quick keys are built only from rows of the current company and outlet
     * with Del_flag 0 and Active "ON".
     */
    private PRODUCTSDao productsDao;
    private RxDao<PRODUCTS, Long> rxproductsDao;
    /**
     * Tile list of the category being edited. addgood, savegoods and the two sync adders assign
     * it, and their callbacks pass this field (not a local variable) to GoodsFragment, so a
     * callback shows the list most recently assigned here.
     */
    private List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans;
    /**
     * Category list last loaded or built by an editing method. The callbacks of
     * addshopwindowcategory, savecategoryname and deletecategory pass this field to
     * Settings_ShopWindowFragment.updateCategories after the save.
     */
    private List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans;
    /**
     * Bean parsed by either getShopWindowCategories overload. The Object overload's main-thread
     * callback reads it to push layout flags into Settings_ShopWindowFragment. Local variables
     * with the same name in other methods hide this field.
     */
    ShopWindowSettingBean shopWindowSettingBean;

    /**
     * Takes both DAOs from the App-wide DaoSession, so App must have its session ready before the
     * first getInstance call.
     */
    public SETTINGSDBUtils() {
       this.settingsDao = App.getInstance().getDaoSession().getSETTINGSDao();
       this.rxsettingsDao=settingsDao.rx();
       this.productsDao = App.getInstance().getDaoSession().getPRODUCTSDao();
       this.rxproductsDao=productsDao.rx();
    }

    /**
     * Double-checked creation. The unlocked null test skips the lock once the instance exists. The
     * second test inside the class lock stops two threads that both saw null from each building an
     * instance.
     */
    public static SETTINGSDBUtils getInstance() {
        if (instance == null) {
            synchronized (SETTINGSDBUtils.class) {
                if (instance == null) {
                    instance = new SETTINGSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化快捷键分类
     *
     * @param activity
     */
    public void initshopwindowsetting(final Object activity) {
       // Rebuilds QUICKKEYS entirely from the product table, overwriting any saved categories and
       // flags. greenDAO joins the where conditions with AND, so the SQL ends in "AND 1=1 GROUP BY
       // category_id" and SQLite returns one row per category. That row supplies the category id
       // and name for the loop. Example: active products in categories 7, 7 and 9 give two rows,
       // one for 7 and one for 9.
       productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PRODUCTSDao.Properties.Del_flag.eq(0),
                PRODUCTSDao.Properties.Active.eq("ON"),
                new WhereCondition.StringCondition("1=1 GROUP BY category_id"))
               .rx()
               .list()
                .map(new Func1<List<PRODUCTS>, Boolean>() {
                    @Override
                    public Boolean call(List<PRODUCTS> products) {
                        // Runs inside map, on the thread the rx query emits on, not on the main
                        // thread. All per-category queries and the save below run there too.
                        // Layout "QK", text-or-image "1", and zero for promotion and high contrast
                        // are the same defaults that the fallback builders further down write.
                        final ShopWindowSettingBean finalshopWindowSettingBean = new ShopWindowSettingBean();
                        finalshopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                        finalshopWindowSettingBean.setLayout("QK");
                        finalshopWindowSettingBean.setTextOrImage("1");
                        finalshopWindowSettingBean.setPromotionQKEnabled(0);//默认关闭促销快捷键
                        List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans = new ArrayList<>();
                        //查询出商品的分类
                        for (int i = 0; i < products.size(); i++) {
                            // One tile list per category. The query groups by product_name, so
                            // products sharing a name inside a category produce one tile carrying
                            // one of their ids. Example: ids 11 "Tea", 12 "Tea" and 13 "Milk" in
                            // one category give two tiles.
                            List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                            //查询出商品的ID
                            List<PRODUCTS> productses = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                                    .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                            PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                            PRODUCTSDao.Properties.Del_flag.eq(0),
                                            PRODUCTSDao.Properties.Active.eq("ON"),
                                            PRODUCTSDao.Properties.Category_id.eq(products.get(i).getCategory_id()),
                                            new WhereCondition.StringCondition("1=1 GROUP BY product_name"))
                                    .list();
                            for (int j = 0; j < productses.size(); j++) {
                                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                                // Product ids are stored as strings in the tiles. Code that looks
                                // a tile's product up again parses the string back with
                                // Long.valueOf.
                                categoryBean.setProduct_id("" + productses.get(j).getProduct_id());
                                // New tiles get the color_default string resource as background.
                                // savegoods is the only method here that stores a colour supplied
                                // by the caller.
                                categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                                categoryBeans.add(categoryBean);
                            }
                            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                            // Each QuickkeysBean holds a one-entry LinkedHashMap from category
                            // name to tiles. Readers take the first key of that map as the
                            // category name, so any further entry would be ignored by
                            // getShopWindowGoods and the judge methods.
                            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
                            shopWindowSettingsMap.put(products.get(i).getCategory_name(), categoryBeans);
                            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                            quickkeysBeans.add(quickkeysBean);
                        }
                        finalshopWindowSettingBean.setQuickkeys(quickkeysBeans);
                        finalshopWindowSettingBean.setHighContrast(0);//默认高对比度关闭
                        // Read synchronously inside map. A missing row is created below, and an
                        // existing row keeps its id so that saving replaces its JSON.
                        SETTINGS settings = settingsDao.queryBuilder()
                                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                        SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();
                        // QUICKKEYS text is written through getShopWindowSettingBeanJson
                        // everywhere in this class and read back through
                        // restoreShopWindowSettingBeanJson followed by GsonUtils.
                        String json = JsonUtils.getShopWindowSettingBeanJson(finalshopWindowSettingBean);
                        // Create-or-update. setId(null) makes saveInTx insert a new row. An
                        // existing row keeps its primary key, so saveInTx updates it in place and
                        // only the JSON changes.
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("QUICKKEYS");
                            settings.setJson(json);
                            // One Date feeds both timestamps, so a newly created row has equal
                            // create and update dates. The register id is fixed at "1" for every
                            // row this class creates.
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(json);
                        }

                        // greenDAO save: insert when the entity has no key, otherwise update, done
                        // in one transaction.
                        settingsDao.saveInTx(
                                settings
                        );
                        // The Observable only hops to the main thread. It emits once on the
                        // current worker thread, and observeOn delivers onNext on the Android main
                        // looper, where views may be touched.
                        Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        e.onNext(true);
                                    }
                                }
                        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // App's cached bean is replaced before the screens are rebuilt.
                                // The activity argument is cast to MainActivity here, so passing
                                // any other type throws ClassCastException inside this callback.
                                App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                                //更新主页面
                                ((MainActivity) activity).initViews();
                                ((MainActivity) activity).initListeners();
                                ((MainActivity) activity).initEvents();

                                // The settings fragment reloads its category list only if its
                                // static instance is non-null, which keeps an open shop-window
                                // settings page in step with the rebuilt row.
                                if (Settings_ShopWindowFragment.getInstance() != null) {
                                    Settings_ShopWindowFragment.getInstance().getCategories();
                                }
                                ToastUtils.showToastShort(R.string.init_shopwindow_success);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                        // The Boolean is discarded. The empty subscribe() on the outer chain
                        // exists only to start the query.
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }


    /**
     * 读取快捷键的设置
     */
    public void readSettings(final MainActivity mainActivity) {
        // Loads QUICKKEYS for the main screen. A missing or unparseable row is replaced by a
        // one-category default. The four display flags are published to SettingsConstants and the
        // result is written back, so after this runs the row exists and holds parseable JSON.
        // Because of observeOn, parsing and saving happen in the Action1 on the main thread.
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(SETTINGS settings) {
                // Starts as null so the test after the catch also covers the no-row case.
                ShopWindowSettingBean tempShopWindowSettingBean = null;
                try {
                    if (settings != null) {
                        // If parsing throws, control goes to the catch. A null result, including
                        // the case with no row, is handled by the test that follows.
                        tempShopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                    }
                } catch (Exception e) {
                    // Fallback for unreadable JSON: one category under a fixed literal name with
                    // no tiles, plus the standard flag values. It also replaces the shared
                    // quickkeysBeans field.
                    tempShopWindowSettingBean = new ShopWindowSettingBean();
                    tempShopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                    tempShopWindowSettingBean.setLayout("QK");
                    tempShopWindowSettingBean.setTextOrImage("1");
                    tempShopWindowSettingBean.setPromotionQKEnabled(0);
                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                    quickkeysBeans = new ArrayList<>();
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                    Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
                    shopWindowSettingsMap.put("临时橱窗", categoryBeans);
                    quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                    quickkeysBeans.add(quickkeysBean);
                    tempShopWindowSettingBean.setQuickkeys(quickkeysBeans);
                    tempShopWindowSettingBean.setHighContrast(0);//默认不开启，正常模式
                }
                // The catch never leaves the variable null, so at most one of the two default
                // blocks runs for a given call.
                if (tempShopWindowSettingBean == null) {
                    tempShopWindowSettingBean = new ShopWindowSettingBean();
                    tempShopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                    tempShopWindowSettingBean.setLayout("QK");
                    tempShopWindowSettingBean.setTextOrImage("1");
                    tempShopWindowSettingBean.setPromotionQKEnabled(0);
                    List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                    quickkeysBeans = new ArrayList<>();
                    ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                    Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
                    shopWindowSettingsMap.put("临时橱窗", categoryBeans);
                    quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                    quickkeysBeans.add(quickkeysBean);
                    tempShopWindowSettingBean.setQuickkeys(quickkeysBeans);
                    tempShopWindowSettingBean.setHighContrast(0);//默认不开启，正常模式
                }
                final ShopWindowSettingBean finalshopWindowSettingBean=tempShopWindowSettingBean;
                // The bean's layout, text-or-image, promotion and high-contrast values are copied
                // into static SettingsConstants fields, so they can be read elsewhere without a
                // database query.
                SettingsConstants.ShopWindowEnable = finalshopWindowSettingBean.getLayout();
                SettingsConstants.TextOrImage = finalshopWindowSettingBean.getTextOrImage();
                SettingsConstants.PromotionQKEnable = finalshopWindowSettingBean.getPromotionQKEnabled();
                SettingsConstants.HighContrastEnable = finalshopWindowSettingBean.getHighContrast();
                // The bean is serialized and saved even when the row was read without trouble. In
                // the fallback cases this replaces a missing or broken row with the default
                // layout.
                String json = JsonUtils.getShopWindowSettingBeanJson(finalshopWindowSettingBean);
                // No row existed: a new row is inserted with both dates taken from one Date and
                // register id "1".
                if (settings == null) {
                    SETTINGS temsettings = new SETTINGS();
                    temsettings.setId(null);
                    temsettings.setCompany_id(SettingsConstants.company_id);
                    temsettings.setOutlet_id(SettingsConstants.outlet_id);
                    temsettings.setKey("QUICKKEYS");
                    temsettings.setJson(json);
                    Date date = new Date();
                    temsettings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                    temsettings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                    temsettings.setRegister_id("1");
                    settings=temsettings;
                } else {
                    settings.setJson(json);
                }

                settingsDao.saveInTx(
                        settings
                );

                Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                e.onNext(true);
                            }
                        }
                ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The App cache is updated first, then MainActivity reloads its data, both
                        // after the save has finished.
                        App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                        //更新主页面
                        mainActivity.initData();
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

    /**
     * 获取左边分类
     */
    public void getShopWindowCategories(final Object v) {
        // Gives the caller the category list for the left-hand panel. The row comes from the rx
        // query, parsing runs on an RxJava 2 io thread, and the list is delivered on the main
        // thread according to the receiver's concrete type. A missing row produces an empty list
        // rather than null.
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(final SETTINGS finalsettings) {
                // RxJava 2 create forwards anything thrown inside subscribe to onError. This
                // overload's onError is empty, so a parse failure leaves the receiver's list as it
                // was.
                Observable.create(new ObservableOnSubscribe<List<ShopWindowSettingBean.QuickkeysBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ShopWindowSettingBean.QuickkeysBean>> e) throws Exception {
                        List<ShopWindowSettingBean.QuickkeysBean> categoryBeans = new ArrayList<>();
                        // The field is reset before parsing. When the row is missing it stays
                        // null, and the fragment branch below then skips the layout flags.
                        shopWindowSettingBean = null;
                        if (finalsettings != null) {
                            shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(finalsettings.getJson()), ShopWindowSettingBean.class);
                            // The emitted list is the parsed bean's own list. Changes a receiver
                            // makes to it are not saved by this method.
                            categoryBeans = shopWindowSettingBean.getQuickkeys();
                        }
                        e.onNext(categoryBeans);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<ShopWindowSettingBean.QuickkeysBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ShopWindowSettingBean.QuickkeysBean> shopwindowsetting) {
                        // Only MainActivity and Settings_ShopWindowFragment receivers are handled,
                        // and any other object gets nothing. The fragment also receives the four
                        // flags from the shared field that was set during parsing above.
                        if (v instanceof MainActivity) {
                            ((MainActivity) v).updateCategories(shopwindowsetting);
                        } else if (v instanceof Settings_ShopWindowFragment) {
                            ((Settings_ShopWindowFragment) v).updateCategories(shopwindowsetting);
                            if (shopWindowSettingBean != null) {
                                ((Settings_ShopWindowFragment) v).updateUI(shopWindowSettingBean.getLayout(), shopWindowSettingBean.getHighContrast(), shopWindowSettingBean.getTextOrImage(), shopWindowSettingBean.getPromotionQKEnabled());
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
        });
    }

    /**
     * Listener variant of the same lookup. It logs whether the row was found and, unlike the
     * Object overload, reports a failure by calling onCategories(null), so listeners must accept a
     * null list. A missing row still yields an empty list.
     */
    public void getShopWindowCategories(final OnShopWindowCategoriesListener listener) {
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(final SETTINGS finalsettings) {
                Observable.create(new ObservableOnSubscribe<List<ShopWindowSettingBean.QuickkeysBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ShopWindowSettingBean.QuickkeysBean>> e) throws Exception {
                        List<ShopWindowSettingBean.QuickkeysBean> categoryBeans = new ArrayList<>();
                        // Writes the same shared field as the Object overload, although this
                        // overload reads only its local list.
                        shopWindowSettingBean = null;
                        if (finalsettings == null) {
                            Log.e("SETTINGSDBUtils", "settings==null");
                        } else {
                            shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(finalsettings.getJson()), ShopWindowSettingBean.class);
                            categoryBeans = shopWindowSettingBean.getQuickkeys();
                            // size() is called on the parsed list. If getQuickkeys returned null,
                            // the exception reaches onError and the listener receives null.
                            Log.e("SETTINGSDBUtils", "settings!=null" + categoryBeans.size());
                        }
                        e.onNext(categoryBeans);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<ShopWindowSettingBean.QuickkeysBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ShopWindowSettingBean.QuickkeysBean> shopwindowsetting) {
                        listener.onCategories(shopwindowsetting);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed read reaches the listener as null, which is different from the
                        // empty list produced when no row exists.
                        listener.onCategories(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }

    /**
     * 获取右边商品
     */
    public void getShopWindowGoods(final int position, final Object v) {
        // Returns the tiles of the category at position for GoodsFragment. Here both the row query
        // (subscribeOn io) and the parsing (RxJava 2 io) run off the main thread, and only
        // updateGoods runs on it.
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS")).rx().unique()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SETTINGS>() {
            @Override
            public void call(final SETTINGS finalsettings) {
                Observable.create(new ObservableOnSubscribe<List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> e) throws Exception {

                        List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans;
                        if (finalsettings == null) {
                            categoryBeans = new ArrayList<>();
                        } else {
                            ShopWindowSettingBean shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(finalsettings.getJson()), ShopWindowSettingBean.class);
                            // position counts from 0, so position + 1 > size means past the end.
                            // Example: with 3 categories, positions 0 to 2 resolve, while position
                            // 3 gives 4 > 3 and an empty list.
                            if (position + 1 > shopWindowSettingBean.getQuickkeys().size()) {
                                categoryBeans = new ArrayList<>();
                            } else {
                                // The category name is the first key of the entry's one-entry map,
                                // and its value is the tile list sent to the fragment as parsed.
                                Set<Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>> set = shopWindowSettingBean.getQuickkeys().get(position).getCategoryBeanMap().entrySet();
                                Iterator<Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>> it = set.iterator();
                                categoryBeans = shopWindowSettingBean.getQuickkeys().get(position).getCategoryBeanMap().get(it.next().getKey());
                            }
                        }
                        e.onNext(categoryBeans);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> strings) {
                        // Only a GoodsFragment receiver is updated; any other object passed as v
                        // is ignored.
                        if (v instanceof GoodsFragment) {
                            ((GoodsFragment) v).updateGoods(strings);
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


    /**
     * 普通方式判断
     *
     * @param position
     * @param v
     * @param currentCategoryName
     */
    public void judgewhichcategory(final int position, final Object v, final String currentCategoryName, final PRODUCTS product) {
        // Decides whether a newly known product should appear at once in the category shown at
        // position. It parses QUICKKEYS and takes that category's first key. When the key equals
        // currentCategoryName and the category holds fewer than 60 tiles, it calls addgoodbysync,
        // which inserts into the visible GoodsFragment without saving. observeOn(io) makes onNext
        // run on an io thread. addgoodbysync then hops back to the main thread itself.
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .rx()
                .unique()
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<SETTINGS>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SETTINGS settings) {
                        List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans;
                        // Without a row there is no category to compare against, so the method
                        // ends without adding anything.
                        if (settings == null) {
                            categoryBeans = new ArrayList<>();
                        } else {
                            ShopWindowSettingBean shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                            Set<Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>> set = shopWindowSettingBean.getQuickkeys().get(position).getCategoryBeanMap().entrySet();
                            Iterator<Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>> it = set.iterator();
                            // The name of the category at position. position is used as an index
                            // directly, so it must be within the quick-key list.
                            String key = it.next().getKey();
                            /**
                             * 刚好每次加载的分类是否在右边，如果在右边，刚好不脏数据，就不从商品表加载了
                             */
                            if (key.equals(currentCategoryName)) {
                                // The 60-tile cap applies to live insertion only. With 59 tiles
                                // the product is inserted; with 60 or more the view is left
                                // untouched.
                                if (shopWindowSettingBean.getQuickkeys().get(position).getCategoryBeanMap().get(key).size() < 60) {
                                    List<PRODUCTS> list = new ArrayList<>();
                                    // The single product is wrapped in a list because
                                    // addgoodbysync takes a batch.
                                    list.add(product);
                                    addgoodbysync(currentCategoryName, position, list, v, null);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 普通方式判断
     *
     * @param currentCategoryName
     */
    public void judgewhichcategorysyncdata(final String currentCategoryName, final PRODUCTS product) {
        // Runs synchronously on the caller's thread. For a saved layout it adds the product to
        // every category whose name equals currentCategoryName. If no category has that name, it
        // creates a new category with that name holding the product. Without a QUICKKEYS row
        // nothing is changed or saved.
        SETTINGS settings = settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();
        List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans;
        if (settings == null) {
            categoryBeans = new ArrayList<>();
        } else {
            ShopWindowSettingBean shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
            List<String> categories = new ArrayList<>();
            // Iterates over this parsed copy while each addgoodbysyncdata call reloads and saves
            // the row by itself. Indexes stay valid because that method replaces entries in place
            // and never inserts or removes categories.
            for (int i = 0; i < shopWindowSettingBean.getQuickkeys().size(); i++) {
                Set<Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>> set = shopWindowSettingBean.getQuickkeys().get(i).getCategoryBeanMap().entrySet();
                Iterator<Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>> it = set.iterator();
                // The first map key is the category name and is collected for the "not found" test
                // after the loop.
                String key = it.next().getKey();
                categories.add(key);
                /**
                 * 刚好每次加载的分类是否在右边，如果在右边，刚好不脏数据，就不从商品表加载了
                 */
                if (key.equals(currentCategoryName)) {
                    // Duplicate category names each match, so the product is offered to every one
                    // of them. addgoodbysyncdata skips a category that already has a product with
                    // the same name.
                    List<PRODUCTS> list = new ArrayList<>();
                    list.add(product);
                    addgoodbysyncdata(currentCategoryName, i, list, null, null);
                }
            }
            // categories now holds every category name, so a miss means no category with that name
            // exists. Example: with names [Drinks, Snacks] and currentCategoryName "Fruit", a
            // third category "Fruit" holding the product is appended.
            if (!categories.contains(currentCategoryName)) {
                List<PRODUCTS> list = new ArrayList<>();
                list.add(product);
                /**
                 * 如果在左边没搜索到相应的关键词，那么就加入到左边
                 */
                addcategorygoodbysyncdata(currentCategoryName, list, null, null);
            }
        }
    }

    /**
     * 添加橱窗分类
     *
     * @param categoryname
     * @param v
     */
    public void addshopwindowcategory(final String categoryname, final Object v, final DialogPlus dialog) {
        // Appends an empty category named categoryname at the end of the list and saves. Names are
        // not checked for duplicates, so adding an existing name creates two categories with the
        // same key, and name-based matching in judgewhichcategorysyncdata then hits both.
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .rx()
                .unique()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SETTINGS>() {
                    @Override
                    public void call(SETTINGS settings) {
                        ShopWindowSettingBean shopWindowSettingBean = null;
                        if (settings != null) {
                            shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                        }
                        // With no usable row, the new category becomes the only one, alongside the
                        // standard flag values.
                        if (shopWindowSettingBean == null) {
                            shopWindowSettingBean = new ShopWindowSettingBean();
                            shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                            shopWindowSettingBean.setLayout("QK");
                            shopWindowSettingBean.setTextOrImage("1");
                            shopWindowSettingBean.setPromotionQKEnabled(0);

                            List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                            quickkeysBeans = new ArrayList<>();
                            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
                            shopWindowSettingsMap.put(categoryname, categoryBeans);
                            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                            quickkeysBeans.add(quickkeysBean);
                            shopWindowSettingBean.setQuickkeys(quickkeysBeans);

                            shopWindowSettingBean.setHighContrast(0);//默认高对比度关闭
                        } else {
                            List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                            // The category is appended to the parsed bean's own list, and the
                            // shared field keeps pointing at that list for the callback below.
                            quickkeysBeans = shopWindowSettingBean.getQuickkeys();
                            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
                            shopWindowSettingsMap.put(categoryname, categoryBeans);
                            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                            quickkeysBeans.add(quickkeysBean);
                            shopWindowSettingBean.setQuickkeys(quickkeysBeans);
                        }
                        String json = JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean);
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("QUICKKEYS");
                            settings.setJson(json);
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(json);
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        final ShopWindowSettingBean finalshopWindowSettingBean = shopWindowSettingBean;
                        Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        e.onNext(true);
                                    }
                                }
                        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // App's cache takes the saved bean before the static change flag
                                // on Settings_ShopWindowFragment is raised, as the other category
                                // and tile editors here also do.
                                App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                                Settings_ShopWindowFragment.ifchangecategories = true;
                                if (v instanceof Settings_ShopWindowFragment) {
                                    ((Settings_ShopWindowFragment) v).updateCategories(quickkeysBeans);
                                }
                                // The dialog is dismissed without a null check, so callers must
                                // pass a real dialog.
                                dialog.dismiss();
                                ToastUtils.showToastShort(R.string.add_category_success);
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

    /**
     * 橱窗设置保存
     *
     * @param shopwindowenable
     * @param textorimage
     * @param highcontrastdisabled
     * @param f
     */
    public void saveshopwindowsetting(final String shopwindowenable, final String textorimage, final int promotionQKDisabled, final int highcontrastdisabled, final Settings_ShopWindowFragment f) {
        // Writes the four display options into the QUICKKEYS bean without touching its categories,
        // and copies them into SettingsConstants. The promotionQKDisabled and highcontrastdisabled
        // arguments go straight into setPromotionQKEnabled and setHighContrast with no inversion,
        // so they must already be in the form those fields hold.
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .rx()
                .unique()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SETTINGS>() {
                    @Override
                    public void call(SETTINGS settings) {
                        ShopWindowSettingBean shopWindowSettingBean = null;
                        if (settings != null) {
                            shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                        }
                        // With no usable row, the caller's options are kept and the category list
                        // starts as the single empty category under the fixed literal name.
                        if (shopWindowSettingBean == null) {
                            shopWindowSettingBean = new ShopWindowSettingBean();
                            shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                            shopWindowSettingBean.setLayout(shopwindowenable);
                            shopWindowSettingBean.setTextOrImage(textorimage);
                            shopWindowSettingBean.setPromotionQKEnabled(promotionQKDisabled);
                            List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                            quickkeysBeans = new ArrayList<>();
                            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
                            shopWindowSettingsMap.put("临时橱窗", categoryBeans);
                            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                            quickkeysBeans.add(quickkeysBean);
                            shopWindowSettingBean.setQuickkeys(quickkeysBeans);
                            shopWindowSettingBean.setHighContrast(highcontrastdisabled);
                        } else {
                            shopWindowSettingBean.setLayout(shopwindowenable);
                            shopWindowSettingBean.setTextOrImage(textorimage);
                            shopWindowSettingBean.setPromotionQKEnabled(promotionQKDisabled);
                            shopWindowSettingBean.setHighContrast(highcontrastdisabled);
                        }
                        // The statics are copied before the save so they match what is about to be
                        // stored. All of this runs on the main thread because of observeOn.
                        SettingsConstants.ShopWindowEnable = shopWindowSettingBean.getLayout();
                        SettingsConstants.TextOrImage = shopWindowSettingBean.getTextOrImage();
                        SettingsConstants.PromotionQKEnable = shopWindowSettingBean.getPromotionQKEnabled();
                        SettingsConstants.HighContrastEnable = shopWindowSettingBean.getHighContrast();
                        String json = JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean);
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("QUICKKEYS");
                            settings.setJson(json);
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(json);
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        final ShopWindowSettingBean finalShopWindowSettingBean = shopWindowSettingBean;
                        Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        e.onNext(true);
                                    }
                                }
                        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // App's cache is refreshed, then the activity's settings summary
                                // and the fragment's categories. f.getActivity() is cast to
                                // SettingsActivity without a check, so f must still be attached to
                                // one when this runs.
                                App.getInstance().setQuickkeys(finalShopWindowSettingBean);
                                ((SettingsActivity) f.getActivity()).updateSettings();
                                f.getCategories();
                                // A separate static flag from ifchangecategories, and only this
                                // method raises it.
                                Settings_ShopWindowFragment.ifsavesettings = true;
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

    /**
     * 添加商品
     *
     * @param currentCategoryName
     * @param currentcategoryindex
     * @param selectedList
     * @param v
     * @param dialog
     */
    public void addgood(final String currentCategoryName, final int currentcategoryindex, final List<PRODUCTS> selectedList, final Object v, final DialogPlus dialog) {
        // Appends the selected products as tiles to the category at currentcategoryindex named
        // currentCategoryName, then saves and, on the main thread, refreshes GoodsFragment, closes
        // the dialog and shows a toast. There is no duplicate check, so selecting a product that
        // is already shown adds a second tile for it.
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .rx()
                .unique()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SETTINGS>() {
                    @Override
                    public void call(SETTINGS settings) {
                        ShopWindowSettingBean shopWindowSettingBean = null;
                        if (settings != null) {
                            shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                        }
                        if (shopWindowSettingBean == null) {
                            shopWindowSettingBean = new ShopWindowSettingBean();
                            shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                            shopWindowSettingBean.setLayout("QK");
                            shopWindowSettingBean.setTextOrImage("1");
                            shopWindowSettingBean.setPromotionQKEnabled(0);

                            // With no usable row, the selection becomes the only category. This
                            // assigns the shared categoryBeans field that the callback later
                            // passes to updateGoods.
                            categoryBeans = new ArrayList<>();
                            for (int i = 0; i < selectedList.size(); i++) {
                                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                                categoryBean.setProduct_id("" + selectedList.get(i).getProduct_id());
                                categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                                categoryBeans.add(categoryBean);

                            }
                            quickkeysBeans = new ArrayList<>();
                            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
                            shopWindowSettingsMap.put(currentCategoryName, categoryBeans);
                            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                            quickkeysBeans.add(quickkeysBean);
                            shopWindowSettingBean.setQuickkeys(quickkeysBeans);

                            shopWindowSettingBean.setHighContrast(0);//默认高对比度关闭
                        } else {
                            // The list is looked up by name in the map at that index, so
                            // currentCategoryName must be the key stored there. The new tiles are
                            // appended to that same list object.
                            categoryBeans = shopWindowSettingBean.getQuickkeys().get(currentcategoryindex).getCategoryBeanMap().get(currentCategoryName);
                            for (int i = 0; i < selectedList.size(); i++) {
                                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                                categoryBean.setProduct_id("" + selectedList.get(i).getProduct_id());
                                categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                                categoryBeans.add(categoryBean);

                            }
                            quickkeysBeans = shopWindowSettingBean.getQuickkeys();
                            // The entry at the index is replaced by a fresh one-entry map holding
                            // the extended list. The other categories keep their positions.
                            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
                            shopWindowSettingsMap.put(currentCategoryName, categoryBeans);
                            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                            quickkeysBeans.set(currentcategoryindex, quickkeysBean);
                            shopWindowSettingBean.setQuickkeys(quickkeysBeans);
                        }
                        String json = JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean);
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("QUICKKEYS");
                            settings.setJson(json);
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(json);
                        }
                        settingsDao.saveInTx(
                                settings
                        );
                        final ShopWindowSettingBean finalshopWindowSettingBean = shopWindowSettingBean;
                        Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        e.onNext(true);
                                    }
                                }
                        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                                Settings_ShopWindowFragment.ifchangecategories = true;
                                // Passes the shared categoryBeans field, which holds the list
                                // built above unless another call has assigned it since.
                                if (v instanceof GoodsFragment) {
                                    ((GoodsFragment) v).updateGoods(categoryBeans);
                                }
                                // dialog.dismiss() is called without a null test, so a dialog is
                                // required here as well.
                                dialog.dismiss();
                                ToastUtils.showToastShort(R.string.add_good_success);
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

    /**
     * 添加商品
     *
     * @param currentcategoryindex
     * @param selectedList
     * @param v
     * @param dialog
     */
    public void addgoodbysync(final String currentCategoryName, final int currentcategoryindex, final List<PRODUCTS> selectedList, final Object v, final DialogPlus dialog) {
        // Live-only add: nothing is written to the database. It raises the change flag at once
        // and, on the main thread, asks a GoodsFragment receiver to insert the products.
        // judgewhichcategory calls it with a null dialog.
        Settings_ShopWindowFragment.ifchangecategories = true;
        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                }
        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // Any v other than a GoodsFragment makes this a no-op apart from the flag set
                // above.
                if (v instanceof GoodsFragment) {
                    ((GoodsFragment) v).insertGoods(selectedList);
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

    /**
     * 添加商品
     *
     * @param currentCategoryName
     * @param currentcategoryindex
     * @param selectedList
     * @param v
     * @param dialog
     */
    public void addgoodbysyncdata(final String currentCategoryName, final int currentcategoryindex, final List<PRODUCTS> selectedList, final Object v, final DialogPlus dialog) {
        // Runs synchronously on the caller's thread. It reloads QUICKKEYS and appends each
        // selected product to the category at currentcategoryindex unless a product with the same
        // name is already there. It posts an AddGoodBySyncEvent for each product it adds, then
        // saves and updates App's cache. No screen is refreshed directly.
        SETTINGS settings = settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .unique();
        ShopWindowSettingBean shopWindowSettingBean = null;
        if (settings != null) {
            shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
        }
        if (shopWindowSettingBean == null) {
            shopWindowSettingBean = new ShopWindowSettingBean();
            shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
            shopWindowSettingBean.setLayout("QK");
            shopWindowSettingBean.setTextOrImage("1");
            shopWindowSettingBean.setPromotionQKEnabled(0);

            categoryBeans = shopWindowSettingBean.getQuickkeys().get(currentcategoryindex).getCategoryBeanMap().get(currentCategoryName);
            for (int i = 0; i < selectedList.size(); i++) {
                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                categoryBean.setProduct_id("" + selectedList.get(i).getProduct_id());
                categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                categoryBeans.add(categoryBean);

            }
            quickkeysBeans = new ArrayList<>();
            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
            shopWindowSettingsMap.put(currentCategoryName, categoryBeans);
            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
            quickkeysBeans.set(currentcategoryindex, quickkeysBean);
            shopWindowSettingBean.setQuickkeys(quickkeysBeans);

            shopWindowSettingBean.setHighContrast(0);//默认高对比度关闭
        } else {
            // Looks up the category's own list by name, as addgood does. Accepted products are
            // appended to it.
            categoryBeans = shopWindowSettingBean.getQuickkeys().get(currentcategoryindex).getCategoryBeanMap().get(currentCategoryName);
            for (int i = 0; i < selectedList.size(); i++) {
                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                // Active, non-deleted copies of the incoming product, matched by id. An inactive
                // or deleted product gives an empty list, so the duplicate test below finds
                // nothing and the product is added.
                List<PRODUCTS> productsList = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"),
                        PRODUCTSDao.Properties.Product_id.eq(selectedList.get(i).getProduct_id())
                ).list();
                /**
                 * 判断分类中是否已有同名商品
                 */
                boolean is_repeatgood = false;
                // Duplicate test by name. For each existing tile, its product is loaded by id and
                // its name compared with each name in productsList. Example: tiles for ids 11 and
                // 12, plus incoming id 15 with the same name as id 12's product, set
                // is_repeatgood. This costs one query per existing tile for each incoming match.
                for (int j = 0; j < categoryBeans.size(); j++) {
                    for (int g = 0; g < productsList.size(); g++) {
                        List<PRODUCTS> categoryProducts = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                PRODUCTSDao.Properties.Del_flag.eq(0),
                                PRODUCTSDao.Properties.Active.eq("ON"),
                                PRODUCTSDao.Properties.Product_id.eq(Long.valueOf(categoryBeans.get(j).getProduct_id()))
                        ).list();
                        // A tile whose product is no longer active or no longer exists yields an
                        // empty list and is never treated as a duplicate.
                        if (categoryProducts != null && categoryProducts.size() > 0
                                && categoryProducts.get(0).getProduct_name().equals(productsList.get(g).getProduct_name())) {
                            is_repeatgood = true;
                        }
                    }
                }
                // A duplicate stops the whole loop, not just the current product. With selection
                // [A, B] and A already present, B is not added either.
                if (is_repeatgood) {
                    break;
                } else {
                    // The event is posted on BusProvider's bus as soon as the product passes the
                    // check, before the row is saved.
                    BusProvider.getBus().post(new AddGoodBySyncEvent(selectedList.get(i)));
                    categoryBean.setProduct_id("" + selectedList.get(i).getProduct_id());
                    categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                    categoryBeans.add(categoryBean);
                }
            }

            // The category is replaced at its index with a one-entry map holding the extended
            // list, so the category count and order do not change.
            quickkeysBeans = shopWindowSettingBean.getQuickkeys();
            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
            shopWindowSettingsMap.put(currentCategoryName, categoryBeans);
            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
            quickkeysBeans.set(currentcategoryindex, quickkeysBean);
            shopWindowSettingBean.setQuickkeys(quickkeysBeans);
        }
        String json = JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean);
        if (settings == null) {
            settings = new SETTINGS();
            settings.setId(null);
            settings.setCompany_id(SettingsConstants.company_id);
            settings.setOutlet_id(SettingsConstants.outlet_id);
            settings.setKey("QUICKKEYS");
            settings.setJson(json);
            Date date = new Date();
            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
            settings.setRegister_id("1");
        } else {
            settings.setJson(json);
        }

        settingsDao.saveInTx(
                settings
        );
        // App's cache is updated on the caller's thread, without the main-thread hop the
        // asynchronous methods use.
        App.getInstance().setQuickkeys(shopWindowSettingBean);
        Settings_ShopWindowFragment.ifchangecategories = true;
    }

    /**
     * 添加分类
     *
     * @param selectedList
     * @param v
     * @param dialog
     */
    public void addcategorygoodbysyncdata(final String currentCategoryName, final List<PRODUCTS> selectedList, final Object v, final DialogPlus dialog) {
        // Runs synchronously. It creates a category named currentCategoryName from the selected
        // products, appends it after the existing categories, saves, and updates App. On the main
        // thread it then refreshes the settings fragment (when visible) and MainActivity from
        // App's cached list.
        SETTINGS settings = settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .unique();
        ShopWindowSettingBean shopWindowSettingBean = null;
        if (settings != null) {
            shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
        }
        if (shopWindowSettingBean == null) {
            shopWindowSettingBean = new ShopWindowSettingBean();
            shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
            shopWindowSettingBean.setLayout("QK");
            shopWindowSettingBean.setTextOrImage("1");
            shopWindowSettingBean.setPromotionQKEnabled(0);

            categoryBeans = shopWindowSettingBean.getQuickkeys().get(0).getCategoryBeanMap().get(currentCategoryName);
            for (int i = 0; i < selectedList.size(); i++) {
                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                categoryBean.setProduct_id("" + selectedList.get(i).getProduct_id());
                categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                categoryBeans.add(categoryBean);

            }
            quickkeysBeans = new ArrayList<>();
            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
            shopWindowSettingsMap.put(currentCategoryName, categoryBeans);
            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
            quickkeysBeans.set(0, quickkeysBean);
            shopWindowSettingBean.setQuickkeys(quickkeysBeans);

            shopWindowSettingBean.setHighContrast(0);//默认高对比度关闭
        } else {
            // The new category starts empty, so the duplicate test below compares only against
            // products added earlier in this same call.
            categoryBeans = new ArrayList<>();
            for (int i = 0; i < selectedList.size(); i++) {
                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                // This time the incoming product is looked up by name, not by id. Every active
                // product with that name is collected, and if any of their ids is already in the
                // new list the product counts as a repeat. Example: a selection [P1, P1] adds P1
                // once, then the second P1 finds its id and ends the loop.
                List<PRODUCTS> productsList = productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"),
                        PRODUCTSDao.Properties.Product_name.eq(selectedList.get(i).getProduct_name())
                ).list();
                /**
                 * 判断商品重复
                 */
                boolean is_repeatgood = false;
                for (int j = 0; j < categoryBeans.size(); j++) {
                    for (int g = 0; g < productsList.size(); g++) {
                        if (Long.valueOf(categoryBeans.get(j).getProduct_id()) == productsList.get(g).getProduct_id()) {
                            is_repeatgood = true;
                        }
                    }
                }
                // As in addgoodbysyncdata, a repeat ends the loop, so no later products in the
                // selection are added.
                if (is_repeatgood) {
                    break;
                } else {
                    categoryBean.setProduct_id("" + selectedList.get(i).getProduct_id());
                    categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                    categoryBeans.add(categoryBean);
                }
            }

            quickkeysBeans = shopWindowSettingBean.getQuickkeys();
            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
            shopWindowSettingsMap.put(currentCategoryName, categoryBeans);
            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
            // Appended at the end, so the new category's index equals the old list size.
            quickkeysBeans.add(quickkeysBean);
            shopWindowSettingBean.setQuickkeys(quickkeysBeans);
        }
        String json = JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean);
        if (settings == null) {
            settings = new SETTINGS();
            settings.setId(null);
            settings.setCompany_id(SettingsConstants.company_id);
            settings.setOutlet_id(SettingsConstants.outlet_id);
            settings.setKey("QUICKKEYS");
            settings.setJson(json);
            Date date = new Date();
            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
            settings.setRegister_id("1");
        } else {
            settings.setJson(json);
        }

        settingsDao.saveInTx(
                settings
        );
        // App's cache is set before the hop, so the callback below reads the freshly saved list
        // from it.
        App.getInstance().setQuickkeys(shopWindowSettingBean);
        Settings_ShopWindowFragment.ifchangecategories = true;
        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        e.onNext(true);
                    }
                }
        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // The fragment is refreshed only when it exists and is visible. MainActivity is
                // refreshed whenever its static instance exists. Both read the list from App's
                // cache.
                if (Settings_ShopWindowFragment.getInstance() != null && Settings_ShopWindowFragment.getInstance().isVisible()) {
                    Settings_ShopWindowFragment.getInstance().updateCategories(App.getInstance().getQuickkeys().getQuickkeys());
                }
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().updateCategories(App.getInstance().getQuickkeys().getQuickkeys());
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

    /**
     * 一键生成橱窗格子
     *
     * @param v
     */
    public void onekeygenerate(final Object v) {
        // Regenerates every category from the product table like initshopwindowsetting, but keeps
        // the other settings of App's cached bean. It also downloads a small image for each tile
        // and reports progress to Settings_ShopWindowFragment. App.getQuickkeys() must be
        // non-null, and the fragment's static instance must exist, because both are used without
        // checks.
        productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PRODUCTSDao.Properties.Del_flag.eq(0),
                PRODUCTSDao.Properties.Active.eq("ON"),
                new WhereCondition.StringCondition("1=1 GROUP BY category_id"))
                .rx()
                .list()
                .map(new Func1<List<PRODUCTS>, Boolean>() {
                    @Override
                    public Boolean call(List<PRODUCTS> products) {
                        // The bean comes from App's cache. Only its quick keys are replaced below,
                        // so its layout and flags carry over into the saved row.
                        final ShopWindowSettingBean finalshopWindowSettingBean = App.getInstance().getQuickkeys();
                        List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans = new ArrayList<>();
                        // Number of categories, stored statically as the denominator of the
                        // progress fraction.
                        ProgressConstants.onekeygeneratesize = products.size();

                        int i = 0;
                        while (i < products.size()) {
                            // Same grouping as in initshopwindowsetting: one tile per distinct
                            // product name in the category.
                            List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                            //查询出商品的ID
                            List<PRODUCTS> productses = productsDao.queryBuilder()
                                    .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                            PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                            PRODUCTSDao.Properties.Del_flag.eq(0),
                                            PRODUCTSDao.Properties.Active.eq("ON"),
                                            PRODUCTSDao.Properties.Category_id.eq(products.get(i).getCategory_id()),
                                            new WhereCondition.StringCondition("1=1 GROUP BY product_name"))
                                    .list();

                            for (int j = 0; j < productses.size(); j++) {
                                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                                categoryBean.setProduct_id("" + productses.get(j).getProduct_id());
                                categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                                categoryBeans.add(categoryBean);
                                // The image URL comes from ImageUrlConstants with a fixed query
                                // suffix appended. SDFileUtils receives it together with the
                                // product id, one download per tile, all inside map.
                                String url = ImageUrlConstants.getProductImageUrl("" + productses.get(j).getProduct_id());
                                String add = "?x-oss-process=style/sm-150x150";
                                String realUrl = url + add;
                                SDFileUtils.getInstance().downLoadImageOne(realUrl, "" + productses.get(j).getProduct_id());
                            }
                            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
                            shopWindowSettingsMap.put(products.get(i).getCategory_name(), categoryBeans);
                            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                            quickkeysBeans.add(quickkeysBean);
                            i++;
                            // Progress is reported after each category except the last. With 4
                            // categories, i = 1, 2 and 3 are reported here as
                            // CalculationUtils.div(i, 4) and appended to the fragment's static
                            // list. 4 is reported by the main-thread callback after the save.
                            // These calls run inside map, off the main thread.
                            if (i != products.size()) {
                                Settings_ShopWindowFragment.login_usermslist.add(i);
                                Settings_ShopWindowFragment.getInstance().updateprogress(CalculationUtils.div(i, ProgressConstants.onekeygeneratesize), i);
                            }
                        }
                        finalshopWindowSettingBean.setQuickkeys(quickkeysBeans);
                        // Loaded only after all categories are built, right before the write.
                        SETTINGS settings = settingsDao.queryBuilder()
                                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                        SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();
                        String json = JsonUtils.getShopWindowSettingBeanJson(finalshopWindowSettingBean);
                        // A missing QUICKKEYS row is created here. An existing row is updated in
                        // place.
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("QUICKKEYS");
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        }
                        // Set after the branch so both a new row and an existing row get the
                        // regenerated JSON.
                        settings.setJson(json);
                        settingsDao.saveInTx(
                                settings
                        );
                        Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        e.onNext(true);
                                    }
                                }
                        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // App receives the same bean object it supplied, now carrying the
                                // new list. The fragment gets the local list built above, not the
                                // shared field.
                                App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                                Settings_ShopWindowFragment.ifchangecategories = true;
                                if (v instanceof Settings_ShopWindowFragment) {
                                    ((Settings_ShopWindowFragment) v).updateCategories(quickkeysBeans);
                                }
                                // Final step: the total count and div(size, size) mark completion,
                                // then the fragment's static progress dialog is closed if it is
                                // showing.
                                Settings_ShopWindowFragment.login_usermslist.add((int) ProgressConstants.onekeygeneratesize);
                                Settings_ShopWindowFragment.getInstance().updateprogress(CalculationUtils.div(ProgressConstants.onekeygeneratesize, ProgressConstants.onekeygeneratesize), (int) ProgressConstants.onekeygeneratesize);
                                if (Settings_ShopWindowFragment.progressDialog != null && Settings_ShopWindowFragment.progressDialog.isShowing()) {
                                    Settings_ShopWindowFragment.progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe();

    }

    /**
     * 获取一键生成的条件
     *
     * @param listener
     */
    public void onekeygeneratecheck(final OnKeyGenerateCheckListener listener) {
        // Counts active, non-deleted products of the outlet on an RxJava 2 io thread and reports
        // the count on the main thread. The empty string from just() only triggers the map. A
        // failed query reports 0, so callers cannot tell an error from an empty catalogue.
        Observable.just("")
                .map(new Function<String, Long>() {
                    @Override
                    public Long apply(@NonNull String s) {
                        return productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                PRODUCTSDao.Properties.Del_flag.eq(0),
                                PRODUCTSDao.Properties.Active.eq("ON"))
                                .count();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Long count) {
                        listener.getCount(count);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        listener.getCount((long) 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Callback for onekeygeneratecheck. getCount runs on the main thread and receives 0 when the
     * count query fails.
     */
    public interface OnKeyGenerateCheckListener {
        void getCount(long count);
    }

    /**
     * 保存分类下的商品信息
     *
     * @param selectedList
     */
    public void savegoods(final String currentCategoryName, final int currentcategoryindex, final List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> selectedList, final int type, final DialogPlus dialog, final Object v) {
        // Replaces the tiles of the category at currentcategoryindex with new tiles copied from
        // selectedList, keeping each product id and background colour. Reordering, recolouring and
        // deleting all work by passing the whole edited list. type chooses the toast (1
        // sort_good_success, 2 changegoodbgcolor_success, 3 deletegood_success) and whether
        // GoodsFragment is refreshed (2 and 3).
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .rx()
                .unique()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SETTINGS>() {

                    @Override
                    public void call(SETTINGS settings) {
                        ShopWindowSettingBean shopWindowSettingBean = null;
                        if (settings != null) {
                            shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                        }
                        if (shopWindowSettingBean == null) {
                            shopWindowSettingBean = new ShopWindowSettingBean();
                            shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                            shopWindowSettingBean.setLayout("QK");
                            shopWindowSettingBean.setTextOrImage("1");
                            shopWindowSettingBean.setPromotionQKEnabled(0);
                            ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean;
                            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap;
                            // With no usable row, the edited list becomes the only category, under
                            // currentCategoryName.
                            categoryBeans = new ArrayList<>();
                            for (int i = 0; i < selectedList.size(); i++) {
                                categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                                categoryBean.setProduct_id("" + selectedList.get(i).getProduct_id());
                                // Copies the caller's colour rather than the default resource,
                                // which is how a colour change is saved.
                                categoryBean.setBg_color(selectedList.get(i).getBg_color());
                                categoryBeans.add(categoryBean);
                            }
                            quickkeysBeans = new ArrayList<>();
                            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                            shopWindowSettingsMap = new LinkedHashMap<>();
                            shopWindowSettingsMap.put(currentCategoryName, categoryBeans);
                            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                            quickkeysBeans.add(quickkeysBean);
                            shopWindowSettingBean.setQuickkeys(quickkeysBeans);

                            shopWindowSettingBean.setHighContrast(0);//默认高对比度关闭
                        } else {
                            categoryBeans = new ArrayList<>();
                            ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean;
                            for (int i = 0; i < selectedList.size(); i++) {
                                categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                                categoryBean.setProduct_id("" + selectedList.get(i).getProduct_id());
                                categoryBean.setBg_color(selectedList.get(i).getBg_color());
                                categoryBeans.add(categoryBean);
                            }
                            quickkeysBeans = shopWindowSettingBean.getQuickkeys();
                            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
                            shopWindowSettingsMap.put(currentCategoryName, categoryBeans);
                            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                            // set at the index installs a fresh one-entry map keyed by
                            // currentCategoryName. A different name therefore renames the category
                            // as well.
                            quickkeysBeans.set(currentcategoryindex, quickkeysBean);
                            shopWindowSettingBean.setQuickkeys(quickkeysBeans);
                        }
                        String json = JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean);
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("QUICKKEYS");
                            settings.setJson(json);
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(json);
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        final ShopWindowSettingBean finalshopWindowSettingBean = shopWindowSettingBean;
                        // No observeOn here: create emits synchronously inside subscribe, so
                        // onNext runs immediately on the main thread that runs this Action1.
                        Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        e.onNext(true);
                                    }
                                }
                        ).subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                                Settings_ShopWindowFragment.ifchangecategories = true;
                                // Type 1 saves without refreshing GoodsFragment; only its toast
                                // differs.
                                if ((type == 2 || type == 3) && v instanceof GoodsFragment) {
                                    /**
                                     * 1.刷新右边
                                     */
                                    ((GoodsFragment) v).updateGoods(categoryBeans);
                                }
                                // Unlike addgood, a null dialog is accepted here.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Any type other than 1, 2 or 3 saves without showing a toast.
                                switch (type) {
                                    case 1:
                                        ToastUtils.showToastShort(R.string.sort_good_success);
                                        break;
                                    case 2:
                                        ToastUtils.showToastShort(R.string.changegoodbgcolor_success);
                                        break;
                                    case 3:
                                        ToastUtils.showToastShort(R.string.deletegood_success);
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

    /**
     * 保存分类信息
     *
     * @param categoryBeans
     */
    public void savecategories(final List<ShopWindowSettingBean.QuickkeysBean> categoryBeans, final int type, final Object v, final DialogPlus dialog) {
        // Stores the given list as the complete category list, replacing whatever was saved. type
        // 4 shows sort_category_success and type 5 shows clear_categories_success. Only type 5
        // also pushes the list back into Settings_ShopWindowFragment. The dialog may be null.
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .rx()
                .unique()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SETTINGS>() {
                    @Override
                    public void call(SETTINGS settings) {
                        ShopWindowSettingBean shopWindowSettingBean = null;
                        if (settings != null) {
                            shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                        }
                        if (shopWindowSettingBean == null) {
                            shopWindowSettingBean = new ShopWindowSettingBean();
                            shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                            shopWindowSettingBean.setLayout("QK");
                            shopWindowSettingBean.setTextOrImage("1");
                            shopWindowSettingBean.setPromotionQKEnabled(0);
                            // With no usable row, the caller's list is stored alongside the
                            // standard flag values.
                            shopWindowSettingBean.setQuickkeys(categoryBeans);
                            shopWindowSettingBean.setHighContrast(0);//默认高对比度关闭
                        } else {
                           // The existing flags are kept and only the category list is swapped.
                           shopWindowSettingBean.setQuickkeys(categoryBeans);
                        }
                        String json = JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean);
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("QUICKKEYS");
                            settings.setJson(json);
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(json);
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        final ShopWindowSettingBean finalshopWindowSettingBean = shopWindowSettingBean;
                        Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        e.onNext(true);
                                    }
                                }
                        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // Runs on the main thread through observeOn, after the save.
                                App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                                Settings_ShopWindowFragment.ifchangecategories = true;
                                if (type == 5 && v instanceof Settings_ShopWindowFragment) {
                                    /**
                                     * 1.刷新左边
                                     */
                                    ((Settings_ShopWindowFragment) v).updateCategories(categoryBeans);
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                switch (type) {
                                    case 4:
                                        ToastUtils.showToastShort(R.string.sort_category_success);
                                        break;
                                    case 5:
                                        ToastUtils.showToastShort(R.string.clear_categories_success);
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

    /**
     * 保存分类名称
     *
     * @param categoryName
     */
    public void savecategoryname(final String categoryName, final int currentcategoryindex, final Object v, final DialogPlus dialog) {
        // Renames the category at currentcategoryindex. MapUtils.modifymapkey receives the entry's
        // map and the new name, and its result replaces that map. With no row, a default
        // single-category layout is saved instead and categoryName is not applied.
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .rx()
                .unique()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SETTINGS>() {

                    @Override
                    public void call(SETTINGS settings) {
                        ShopWindowSettingBean shopWindowSettingBean = null;
                        if (settings != null) {
                            shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                        }
                        if (shopWindowSettingBean == null) {
                            shopWindowSettingBean = new ShopWindowSettingBean();
                            shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                            shopWindowSettingBean.setLayout("QK");
                            shopWindowSettingBean.setTextOrImage("1");
                            shopWindowSettingBean.setPromotionQKEnabled(0);

                            List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                            quickkeysBeans = new ArrayList<>();
                            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
                            shopWindowSettingsMap.put("临时橱窗", categoryBeans);
                            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                            quickkeysBeans.add(quickkeysBean);
                            shopWindowSettingBean.setQuickkeys(quickkeysBeans);

                            shopWindowSettingBean.setHighContrast(0);//默认高对比度关闭
                        } else {
                            quickkeysBeans = shopWindowSettingBean.getQuickkeys();
                            // The index must be within the saved list, because get throws
                            // otherwise inside this Action1.
                            ShopWindowSettingBean.QuickkeysBean quickkeysBean = quickkeysBeans.get(currentcategoryindex);
                            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = quickkeysBean.getCategoryBeanMap();
                            shopWindowSettingsMap = MapUtils.modifymapkey(shopWindowSettingsMap, categoryName);
                            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                            quickkeysBeans.set(currentcategoryindex, quickkeysBean);
                            shopWindowSettingBean.setQuickkeys(quickkeysBeans);
                        }
                        String json = JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean);
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("QUICKKEYS");
                            settings.setJson(json);
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(json);
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        final ShopWindowSettingBean finalshopWindowSettingBean = shopWindowSettingBean;
                        // No observeOn: onNext runs synchronously on the main thread right after
                        // the save.
                        Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        e.onNext(true);
                                    }
                                }
                        ).subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                                Settings_ShopWindowFragment.ifchangecategories = true;
                                if (v instanceof Settings_ShopWindowFragment) {
                                    ((Settings_ShopWindowFragment) v).updateCategories(quickkeysBeans);
                                }
                                // The dialog is dismissed without a null check, so callers must
                                // pass one.
                                dialog.dismiss();
                                ToastUtils.showToastShort(R.string.rename_category_success);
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

    /**
     * 删除分类
     */
    public void deletecategory(final int currentcategoryindex, final Object v, final DialogPlus dialog) {
        // Removes the category at currentcategoryindex and saves. Without a row, or when parsing
        // yields null, it returns with no toast and no screen change.
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .rx()
                .unique()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SETTINGS>() {

                    @Override
                    public void call(SETTINGS settings) {
                        ShopWindowSettingBean shopWindowSettingBean = null;
                        if (settings != null) {
                            shopWindowSettingBean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
                        }
                        if (shopWindowSettingBean == null) {
                            return;
                        }
                        quickkeysBeans = shopWindowSettingBean.getQuickkeys();
                        // remove(int) removes by position, not by value. An index outside the list
                        // throws inside this Action1 before anything is saved.
                        quickkeysBeans.remove(currentcategoryindex);
                        shopWindowSettingBean.setQuickkeys(quickkeysBeans);

                        String json = JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean);
                        if (settings == null) {
                            return;
                        } else {
                            settings.setJson(json);
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        final ShopWindowSettingBean finalshopWindowSettingBean = shopWindowSettingBean;
                        Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        e.onNext(true);
                                    }
                                }
                        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                App.getInstance().setQuickkeys(finalshopWindowSettingBean);
                                Settings_ShopWindowFragment.ifchangecategories = true;
                                if (v instanceof Settings_ShopWindowFragment) {
                                    ((Settings_ShopWindowFragment) v).updateCategories(quickkeysBeans);
                                }
                                ToastUtils.showToastShort(R.string.delete_category_success);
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


    public void savePrinter_RCP(final PRINTER_RCPBean bean) {
        // Save pattern for the device settings below. The rx query fetches the row for the key,
        // and inside map (off the main thread) the row is created or updated with the bean
        // serialized by GsonUtils, saved, and App's cached copy replaced. On an existing row only
        // the JSON changes, so the create and update dates keep their values from creation.
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("PRINTER_RCP"))
                .rx()
                .unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("PRINTER_RCP");
                            settings.setJson(GsonUtils.toJsonString(bean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(bean));
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        // App's cached printer settings are replaced only after saveInTx returns.
                        App.getInstance().setPrinter_rcp(bean);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                });
    }

    public PRINTER_RCPBean readPrinter_RCP() {
        // Synchronous read on the caller's thread. With no row, the built-in default below is
        // parsed and returned without being saved, so each such call returns a newly parsed
        // object.
        SETTINGS settings = settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("PRINTER_RCP"))
                .unique();
        if (settings != null) {
            PRINTER_RCPBean rcp = GsonUtils.fromJsonString(settings.getJson(), PRINTER_RCPBean.class);
            return rcp;
        } else {
            // Default receipt settings: USB printer, port "9100", one copy, width 58 with template
            // "58-food", the header and footer texts, and the full default line layout of the
            // receipt.
            String initString = "{\"ifdefaultprint\":true,\"outlet_id\":5145,\"printer\":{\"default_printer\":\"usb\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vid_pid\":\"\",\"paper_cut\":false,\"print_copy\":1,\"language\":0},\"receipt_template\":{\"width\":58,\"template\":\"58-food\"},\"header_logo\":\"\",\"outlet_name\":\"\",\"header_text\":\"欢迎光临\",\"footer_text\":\"谢谢惠顾\",\"qr_code\":\"\",\"show_currency_symbol\":true,\"currency_symbol\":\"\",\"other_currency\":\"\",\"bigOutletName\":true,\"cPrintEnabled\":true,\"custom_settings\":{\"customed\":false,\"productTitle\":{\"name_barcode\":\"品名/条码\",\"name_tastes\":\"品名/口味\",\"sale_price\":\"售价\",\"price\":\"标价\",\"qty\":\"数量\",\"amount\":\"金额\",\"subtotal\":\"金额\",\"discount\":\"折扣\",\"product_name\":\"品名\",\"barcode\":\"条码\",\"cust_props\":\"颜色尺码\",\"tastes\":\"口味\",\"unit\":\"单位\",\"item_no\":\"货号\",\"exchange_point\":\"所需积分\"},\"customerTitle\":{\"customer_code\":\"会员号\",\"balance\":\"余额\",\"point\":\"积分\",\"customer_balance\":\"余额\",\"customer_point\":\"积分\",\"customer_pay\":\"本次扣款\",\"total_points\":\"本次积分\",\"balance_times\":\"剩余次数\",\"used_times\":\"已用次数\"},\"paymentName\":{\"CASH\":\"现金\",\"CARD\":\"刷卡\",\"COUPON\":\"券\",\"BALANCE\":\"会员卡\",\"ALIPAY\":\"支付宝\",\"WEIXIN\":\"微信支付\",\"COMP\":\"组合付款\"},\"lines\":[[{\"title\":\"\",\"field\":\"logo\"}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"\",\"field\":\"outlet_name\"}],[{\"title\":\"\",\"field\":\"header_text\"}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"单号\",\"field\":\"sale_order_no\"}],[{\"title\":\"下单时间\",\"field\":\"sale_date\"}],[{\"title\":\"合计金额\",\"field\":\"total_amount\"},{\"title\":\"付款方式\",\"field\":\"payment\"}],[{\"title\":\"收银员\",\"field\":\"cashier\"},{\"title\":\"导购员\",\"field\":\"guide\"}],[{\"title\":\"\",\"field\":\"separator\"}],[{\"title\":\"商品列表\",\"field\":\"product_list\",\"alone\":1}],[{\"title\":\"\",\"field\":\"separator\"}],[{\"title\":\"合计\",\"field\":\"totalPrice\",\"alone\":1}],[{\"title\":\"优惠金额\",\"field\":\"preferential_amount\",\"alone\":1}],[{\"title\":\"付款明细\",\"field\":\"payment_detail\",\"alone\":1}],[{\"title\":\"收现\",\"field\":\"real_pay\",\"alone\":1}],[{\"title\":\"找零\",\"field\":\"changex\",\"alone\":1}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"会员信息\",\"field\":\"customer_info\",\"alone\":1}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"\",\"field\":\"footer_text\",\"alone\":1}],[{\"title\":\"\",\"field\":\"space_line\"}],[{\"title\":\"\",\"field\":\"qr_code\",\"alone\":1}],[{\"title\":\"备注\",\"field\":\"remark\",\"alone\":1}]]}}";
            PRINTER_RCPBean rcp = GsonUtils.fromJsonString(initString, PRINTER_RCPBean.class);
            return rcp;
        }
    }

    public void savePrinter_KITCHEN(final PRINTER_KITCHENBean bean, final Settings_KitchenPrintFragment f) {
        // Same save as the overload below, plus a main-thread refresh of the hosting
        // SettingsActivity. This variant also checks f.getActivity() for null, so a detached
        // fragment skips the refresh instead of failing.
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("PRINTER_KITCHEN"))
                .rx()
                .unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("PRINTER_KITCHEN");
                            settings.setJson(GsonUtils.toJsonString(bean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(bean));
                        }
                        settingsDao.saveInTx(
                                settings
                        );
                        App.getInstance().setPrinter_kitchenBean(bean);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (f != null && (SettingsActivity) f.getActivity() != null) {
                            ((SettingsActivity) f.getActivity()).updateSettings();
                        }
                    }
                });
    }

    /**
     * Overload for callers without a settings fragment: it saves and updates App's cache only.
     */
    public void savePrinter_KITCHEN(final PRINTER_KITCHENBean bean) {
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("PRINTER_KITCHEN"))
                .rx()
                .unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("PRINTER_KITCHEN");
                            settings.setJson(GsonUtils.toJsonString(bean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(bean));
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        App.getInstance().setPrinter_kitchenBean(bean);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                });
    }

    public PRINTER_KITCHENBean readPrinter_KITCHEN() {
        // Synchronous read, falling back to the built-in kitchen default when the row is missing.
        SETTINGS settings = settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("PRINTER_KITCHEN"))
                .unique();
        if (settings != null) {
            PRINTER_KITCHENBean kitchen = GsonUtils.fromJsonString(settings.getJson(), PRINTER_KITCHENBean.class);
            return kitchen;
        } else {
            // Default kitchen settings: Wi-Fi printer, printing enabled, port "9100", one copy,
            // template "C1" at width 58.
            String initString = "{\"ifdefaultprint\":true,\"print_mode\":0,\"print_enabled\":true,\"printer\":{\"default_printer\":\"wifi\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vendorId\":\"0\",\"productId\":\"0\",\"vid_pid\":\"\",\"paper_cut\":false,\"print_copy\":1,\"language\":0},\"receipt_template\":{\"width\":58,\"template\":\"C1\"},\"cPrintEnabled\":true,\"customSettings\":{\"customed\":false}}";
            PRINTER_KITCHENBean kitchen = GsonUtils.fromJsonString(initString, PRINTER_KITCHENBean.class);
            return kitchen;
        }
    }

    /**
     * Label-tag printer settings under key PRINTER_TAG. This variant casts f.getActivity() to
     * SettingsActivity without a null check, so f must still be attached when the save completes.
     */
    public void savePrinter_TAG(final PRINTER_TAGBean bean, final Settings_PrintLabelFragment f) {
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("PRINTER_TAG"))
                .rx()
                .unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("PRINTER_TAG");
                            settings.setJson(GsonUtils.toJsonString(bean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(bean));
                        }
                        settingsDao.saveInTx(
                                settings
                        );
                        App.getInstance().setPrinter_tagBean(bean);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (f != null) {
                            ((SettingsActivity) f.getActivity()).updateSettings();
                        }
                    }
                });
    }

    /**
     * Overload for callers without a settings fragment: it saves and updates App's cache only.
     */
    public void savePrinter_TAG(final PRINTER_TAGBean bean) {
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("PRINTER_TAG"))
                .rx()
                .unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("PRINTER_TAG");
                            settings.setJson(GsonUtils.toJsonString(bean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(bean));
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        App.getInstance().setPrinter_tagBean(bean);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                });
    }

    public PRINTER_TAGBean readPrinter_TAG() {
        // Synchronous read, falling back to the built-in tag default when the row is missing.
        SETTINGS settings = settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("PRINTER_TAG"))
                .unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(settings.getJson(), PRINTER_TAGBean.class);
        } else {
            // Default tag: USB printer, label 30 by 20 with zero offsets, and line fields in the
            // listed order, from copies to remark.
            String initString = "{\"ifdefaultprint\":true,\"print_mode\":0,\"outlet_id\":5145,\"print_enabled\":true,\"printer\":{\"default_printer\":\"usb\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vendorId\":\"0\",\"productId\":\"0\",\"vid_pid\":\"\",\"language\":0},\"label_width\":\"30\",\"label_height\":\"20\",\"h_offset\":\"0\",\"v_offset\":\"0\",\"customed\":false,\"lines\":[[\"copies\"],[\"shop_name\"],[\"product_name\"],[\"tastes\"],[\"desk_no\"],[\"sale_price\"],[\"sale_date\"],[\"remark\"]]}";
            return GsonUtils.fromJsonString(initString, PRINTER_TAGBean.class);
        }
    }

    /**
     * Stored under key PRINTER_BARCODE, not a key named after the bean. readPrinter_LBL uses the
     * same key, and the two must stay in step.
     */
    public void savePrinter_LBL(final PRINTER_LBLBean bean) {
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("PRINTER_BARCODE"))
                .rx()
                .unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("PRINTER_BARCODE");
                            settings.setJson(GsonUtils.toJsonString(bean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(bean));
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        App.getInstance().setPrinter_lblBean(bean);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                });
    }

    public PRINTER_LBLBean readPrinter_LBL() {
        // Reads the PRINTER_BARCODE row written by savePrinter_LBL.
        SETTINGS settings = settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("PRINTER_BARCODE"))
                .unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(settings.getJson(), PRINTER_LBLBean.class);
        } else {
            // Default barcode-label settings: Wi-Fi printer and one system template with id
            // "SYS-1", 40 by 30, type code128, marked as default.
            String initString = "{\"ifdefaultprint\":true,\"outlet_id\":5145,\"printer\":{\"default_printer\":\"wifi\",\"ip\":\"\",\"port\":\"9100\",\"mac\":\"\",\"vendorId\":\"0\",\"productId\":\"0\",\"vid_pid\":\"\"},\"templates\":[{\"label_margin_top\":0,\"label_width\":\"40\",\"label_height\":\"30\",\"h_offset\":0,\"v_offset\":0,\"bar_height\":30,\"name_len\":null,\"type\":\"code128\",\"lines\":[{\"field\":\"barcode-img\",\"special_line\":true},{\"field\":\"barcode\",\"special_line\":true},{\"field\":\"product_name\",\"title\":\"品名\"},{\"field\":\"price\",\"title\":\"零售价\"}],\"temp_name\":\"初始模板40*30\",\"is_systemp\":1,\"id\":\"SYS-1\",\"default\":1,\"print_width\":\"\",\"print_barcode_text\":true}]}";
            return GsonUtils.fromJsonString(initString, PRINTER_LBLBean.class);
        }
    }

    /**
     * Cash-box option under key CASHBOX_OPTION. The fragment variant refreshes SettingsActivity on
     * the main thread, with the same attachment precondition as the tag variant.
     */
    public void saveCASHBOX_OPTION(final CASHBOX_OPTIONBean bean, final Settings_CashBoxFragment f) {
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("CASHBOX_OPTION"))
                .rx()
                .unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("CASHBOX_OPTION");
                            settings.setJson(GsonUtils.toJsonString(bean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(bean));
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        App.getInstance().setCashbox_optionBean(bean);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (f != null) {
                            ((SettingsActivity) f.getActivity()).updateSettings();
                        }
                    }
                });
    }

    public CASHBOX_OPTIONBean readCASHBOX_OPTION() {
        SETTINGS settings = settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("CASHBOX_OPTION"))
                .unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(settings.getJson(), CASHBOX_OPTIONBean.class);
        } else {
            // With no row, the cash-box option defaults to cashbox 0.
            String initString = "{\"cashbox\":0}";
            return GsonUtils.fromJsonString(initString, CASHBOX_OPTIONBean.class);
        }
    }

    /**
     * Scene settings under key SCENE. Saving also replaces App's cached SceneBean before the
     * settings activity is refreshed.
     */
    public void saveScene(final SceneBean bean, final Settings_SceneFragment f) {
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("SCENE"))
                .rx()
                .unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("SCENE");
                            settings.setJson(GsonUtils.toJsonString(bean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(bean));
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        App.getInstance().setSceneBean(bean);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (f != null) {
                            ((SettingsActivity) f.getActivity()).updateSettings();
                        }
                    }
                });
    }

    /**
     * Overload for callers without a settings fragment: it saves and updates App's cache only.
     */
    public void saveScene(final SceneBean bean) {
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("SCENE"))
                .rx()
                .unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("SCENE");
                            settings.setJson(GsonUtils.toJsonString(bean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(bean));
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        App.getInstance().setSceneBean(bean);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                });
    }

    public SceneBean readScene() {
        SETTINGS settings = settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("SCENE"))
                .unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(settings.getJson(), SceneBean.class);
        } else {
            // Default scene values: scene 1, with autoconfirmorder and ifdefaultoccupy both 0.
            String initString = "{\"scene\":1,\"autoconfirmorder\":0,\"ifdefaultoccupy\":0}";
            return GsonUtils.fromJsonString(initString, SceneBean.class);
        }
    }

    /**
     * Customer display settings under key CUSTOMER_DISPLAY. After saving, the main thread
     * refreshes the hosting SettingsActivity when f is non-null.
     */
    public void saveCUSTOMER_DISPLAY(final CUSTOMER_DISPLAYBean bean, final Settings_GuestDisplayFragment f) {
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("CUSTOMER_DISPLAY"))
                .rx()
                .unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("CUSTOMER_DISPLAY");
                            settings.setJson(GsonUtils.toJsonString(bean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(bean));
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        App.getInstance().setCustomer_displayBean(bean);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (f != null) {
                            ((SettingsActivity) f.getActivity()).updateSettings();
                        }
                    }
                });
    }

    public CUSTOMER_DISPLAYBean readCUSTOMER_DISPLAY() {
        SETTINGS settings = settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("CUSTOMER_DISPLAY"))
                .unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(settings.getJson(), CUSTOMER_DISPLAYBean.class);
        } else {
            // Default customer display: serial port "/dev/ttyS1" at baud rate "2400", enabled,
            // with ifclearguestshow set.
            String initString = "{\"portName\":\"/dev/ttyS1\",\"baudRate\":\"2400\",\"cdEnabled\":true,\"ifclearguestshow\":true}";
            return GsonUtils.fromJsonString(initString, CUSTOMER_DISPLAYBean.class);
        }
    }

    /**
     * Electronic scale settings under key ELECTRONIC_SCALE, saved in the same create-or-update
     * manner with a SettingsActivity refresh.
     */
    public void saveELECTRONIC_SCALE(final ELECTRONIC_SCALEBean bean, final Settings_ElectronicScaleFragment f) {
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("ELECTRONIC_SCALE"))
                .rx()
                .unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("ELECTRONIC_SCALE");
                            settings.setJson(GsonUtils.toJsonString(bean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(bean));
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        App.getInstance().setElectronic_scaleBean(bean);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (f != null) {
                            ((SettingsActivity) f.getActivity()).updateSettings();
                        }
                    }
                });
    }

    public ELECTRONIC_SCALEBean readELECTRONIC_SCALE() {
        SETTINGS settings = settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("ELECTRONIC_SCALE"))
                .unique();
        if (settings != null) {
            return GsonUtils.fromJsonString(settings.getJson(), ELECTRONIC_SCALEBean.class);
        } else {
            // Default scale: enabled, type "da_hua" on port "/dev/ttyS3" at baud rate 9600,
            // autoScale off.
            String initString = "{\"isOpen\":true,\"type\":\"da_hua\",\"port\":\"/dev/ttyS3\",\"option\":{\"baudrate\":9600},\"autoScale\":false}";
            return GsonUtils.fromJsonString(initString, ELECTRONIC_SCALEBean.class);
        }
    }

    /**
     * Rebuilds the layout from the product table in the same way as initshopwindowsetting. Its
     * callback only asks the fragment to redraw: App's cached quick keys and SettingsConstants are
     * not updated here, so code reading App.getQuickkeys() sees the old layout until something
     * else refreshes it. fragment is cast to Settings_ShopWindowFragment.
     */
    public void restoreshopwindowsetting(final Object fragment) {
        productsDao.queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PRODUCTSDao.Properties.Del_flag.eq(0),
                PRODUCTSDao.Properties.Active.eq("ON"),
                new WhereCondition.StringCondition("1=1 GROUP BY category_id"))
                .rx()
                .list()
                .map(new Func1<List<PRODUCTS>, Boolean>() {
                    @Override
                    public Boolean call(List<PRODUCTS> products) {
                        ShopWindowSettingBean shopWindowSettingBean = new ShopWindowSettingBean();
                        shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
                        shopWindowSettingBean.setLayout("QK");
                        shopWindowSettingBean.setTextOrImage("1");
                        shopWindowSettingBean.setPromotionQKEnabled(0);
                        List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans = new ArrayList<>();
                        // Same grouping as the other builders: one category per category_id, and
                        // one tile per distinct product name within it.
                        for (int i = 0; i < products.size(); i++) {
                            List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();
                            List<PRODUCTS> productses = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                                    .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                            PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                            PRODUCTSDao.Properties.Del_flag.eq(0),
                                            PRODUCTSDao.Properties.Active.eq("ON"),
                                            PRODUCTSDao.Properties.Category_id.eq(products.get(i).getCategory_id()),
                                            new WhereCondition.StringCondition("1=1 GROUP BY product_name"))
                                    .list();
                            for (int j = 0; j < productses.size(); j++) {
                                ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                                categoryBean.setProduct_id("" + productses.get(j).getProduct_id());
                                categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                                categoryBeans.add(categoryBean);
                            }
                            ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                            Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
                            shopWindowSettingsMap.put(products.get(i).getCategory_name(), categoryBeans);
                            quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                            quickkeysBeans.add(quickkeysBean);
                        }
                        shopWindowSettingBean.setQuickkeys(quickkeysBeans);
                        shopWindowSettingBean.setHighContrast(0);
                        // Read synchronously inside map, then created or updated below in the same
                        // way as in initshopwindowsetting.
                        SETTINGS settings = settingsDao.queryBuilder()
                                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                        SETTINGSDao.Properties.Key.eq("QUICKKEYS")).unique();
                        String json = JsonUtils.getShopWindowSettingBeanJson(shopWindowSettingBean);
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("QUICKKEYS");
                            settings.setJson(json);
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(json);
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                        e.onNext(true);
                                    }
                                }
                        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                ((Settings_ShopWindowFragment) fragment).updateShopwindow();
                                ToastUtils.showToastShort(R.string.init_shopwindow_success);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Second-screen settings under key SECOND_SCREEN, saved like the other device settings and
     * followed by a SettingsActivity refresh when f is non-null.
     */
    public void saveSECOND_SCREEN(final SECOND_SCREENBean bean, final Settings_ViceScreenAdFragment f) {
        settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("SECOND_SCREEN"))
                .rx()
                .unique()
                .map(new Func1<SETTINGS, Object>() {
                    @Override
                    public Object call(SETTINGS settings) {
                        if (settings == null) {
                            settings = new SETTINGS();
                            settings.setId(null);
                            settings.setCompany_id(SettingsConstants.company_id);
                            settings.setOutlet_id(SettingsConstants.outlet_id);
                            settings.setKey("SECOND_SCREEN");
                            settings.setJson(GsonUtils.toJsonString(bean));
                            Date date = new Date();
                            settings.setCreate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setUpdate_date(TimeUtils.date2SALEORDERSString(date));
                            settings.setRegister_id("1");
                        } else {
                            settings.setJson(GsonUtils.toJsonString(bean));
                        }

                        settingsDao.saveInTx(
                                settings
                        );
                        App.getInstance().setSecond_screenBean(bean);
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (f != null) {
                            ((SettingsActivity) f.getActivity()).updateSettings();
                        }
                    }
                });
    }

    public SECOND_SCREENBean readSECOND_SCREEN() {
        // Unlike the other readers, this one catches exceptions from both the query and the
        // parsing. A failing lookup or an unparseable row falls back to the same built-in default
        // as a missing row.
        try {
            SETTINGS settings = settingsDao.queryBuilder()
                    .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            SETTINGSDao.Properties.Key.eq("SECOND_SCREEN"))
                    .unique();
            if (settings != null) {
                return GsonUtils.fromJsonString(settings.getJson(), SECOND_SCREENBean.class);
            } else {
                // Default second-screen values: ads enabled, empty welcome word, logo and slider,
                // adTime "3" and freeTime "20".
                String initString = "{\"adEnabled\":true,\"welcomeWord\":\"\",\"logoPic\":\"\",\"adSlider\":\"\",\"adTime\":\"3\",\"freeTime\":\"20\"}";
                return GsonUtils.fromJsonString(initString, SECOND_SCREENBean.class);
            }
        } catch (Exception e) {
            String initString = "{\"adEnabled\":true,\"welcomeWord\":\"\",\"logoPic\":\"\",\"adSlider\":\"\",\"adTime\":\"3\",\"freeTime\":\"20\"}";
            return GsonUtils.fromJsonString(initString, SECOND_SCREENBean.class);
        }
    }

    /**
     * Receives the category list on the main thread. A null list means the read failed, and an
     * empty list means no QUICKKEYS row exists.
     */
    public interface OnShopWindowCategoriesListener {
        void onCategories(List<ShopWindowSettingBean.QuickkeysBean> shopwindowsetting);
    }

    /**
     * 读取快捷键
     *
     * @return
     */
    public ShopWindowSettingBean readQUICKKEYS() {
        // Synchronous read for callers on any thread. With a row, it returns the parsed bean.
        // Without one, it builds the default layout from the product table and returns it without
        // saving, so the row is still missing afterwards and each such call repeats the product
        // scan.
        SETTINGS settings = settingsDao.queryBuilder()
                .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SETTINGSDao.Properties.Key.eq("QUICKKEYS"))
                .unique();
        if (settings != null) {
            ShopWindowSettingBean bean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(settings.getJson()), ShopWindowSettingBean.class);
            return bean;
        } else {
            // The raw condition is ANDed onto the filters, so SQLite groups the result to one row
            // per category_id. Each row supplies the category id and name for the loop.
            List<PRODUCTS> products = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    PRODUCTSDao.Properties.Del_flag.eq(0),
                    PRODUCTSDao.Properties.Active.eq("ON"),
                    new WhereCondition.StringCondition("1=1 GROUP BY category_id"))
                    .list();

            ShopWindowSettingBean shopWindowSettingBean = new ShopWindowSettingBean();
            shopWindowSettingBean.setOutlet_id(SettingsConstants.outlet_id);
            shopWindowSettingBean.setLayout("QK");
            shopWindowSettingBean.setTextOrImage("1");
            shopWindowSettingBean.setPromotionQKEnabled(0);//默认关闭促销快捷键
            List<ShopWindowSettingBean.QuickkeysBean> quickkeysBeans = new ArrayList<>();

            //查询出商品的分类
            for (int i = 0; i < products.size(); i++) {
                List<ShopWindowSettingBean.QuickkeysBean.CategoryBean> categoryBeans = new ArrayList<>();

                //查询出商品的ID
                List<PRODUCTS> productses = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                        .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                PRODUCTSDao.Properties.Del_flag.eq(0),
                                PRODUCTSDao.Properties.Active.eq("ON"),
                                PRODUCTSDao.Properties.Category_id.eq(products.get(i).getCategory_id()),
                                new WhereCondition.StringCondition("1=1 GROUP BY product_name"))
                        .list();
                // One tile per distinct product name in the category, each with the color_default
                // background.
                for (int j = 0; j < productses.size(); j++) {
                    ShopWindowSettingBean.QuickkeysBean.CategoryBean categoryBean = new ShopWindowSettingBean.QuickkeysBean.CategoryBean();
                    categoryBean.setProduct_id("" + productses.get(j).getProduct_id());
                    categoryBean.setBg_color(App.getContext().getResources().getString(R.string.color_default));
                    categoryBeans.add(categoryBean);
                }
                ShopWindowSettingBean.QuickkeysBean quickkeysBean = new ShopWindowSettingBean.QuickkeysBean();
                Map<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>> shopWindowSettingsMap = new LinkedHashMap<>();
                // The category name is the only key of the new map, matching the one-entry shape
                // every reader here expects.
                shopWindowSettingsMap.put(products.get(i).getCategory_name(), categoryBeans);
                quickkeysBean.setCategoryBeanMap(shopWindowSettingsMap);
                quickkeysBeans.add(quickkeysBean);
            }
            shopWindowSettingBean.setQuickkeys(quickkeysBeans);
            shopWindowSettingBean.setHighContrast(0);//默认高对比度关闭
            return shopWindowSettingBean;
        }
    }


}
