/*
 * Builds taste and add-on lists for the ordering screens from greenDAO TASTES rows and from JSON
 * strings supplied by the caller. Every query is limited to the company and outlet in
 * SettingsConstants and to rows with Del_flag 0. Taste_type 0 marks tastes and 1 marks add-ons,
 * both in the filters and in the items built here. The adapter-filling methods run the query
 * through Rx and handle the result on the main thread. The "First" variants then carry on to a
 * SecondWindow fragment: the taste loaders call the fragment's getchargings, and the add-on
 * loaders open the remark dialog. The three search methods at the end run synchronously on the
 * calling thread.
 */
package cn.calsato.db;

import android.text.TextUtils;

import cn.calsato.App;
import cn.calsato.bean.AdditivesBean;
import cn.calsato.bean.TastesBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.TASTES;
import cn.calsato.entity.TASTESDao;
import cn.calsato.ui.adapter.ChargingsAdapter;
import cn.calsato.ui.adapter.ChooseFlavorsAdapter;
import cn.calsato.ui.fragment.SecondWindowFragment;
import cn.calsato.ui.fragment.SecondWindow_Lightcatering3Fragment;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.widget.dialog.RemarkDialog;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.rx.RxDao;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Lazily created singleton. Each instance takes its TASTESDao from the application's DaoSession
 * when it is constructed.
 */
public class TASTESDBUtils {
    private static TASTESDBUtils instance;
    private TASTESDao tastesDao;
    private RxDao<TASTES, Long> rxtastesDao;

    public TASTESDBUtils() {
        tastesDao = App.getInstance().getDaoSession().getTASTESDao();
        rxtastesDao = tastesDao.rx();
    }

    /**
     * Double-checked creation. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each building an instance.
     */
    public static TASTESDBUtils getInstance() {
        if (instance == null) {
            synchronized (TASTESDBUtils.class) {
                if (instance == null) {
                    instance = new TASTESDBUtils();
                }
            }
        }
        return instance;
    }

    //加载口味数据
    public void getFlavors(final ChooseFlavorsAdapter flavorsAdapter, String cust_prop2) {
        // Loads active tastes (Taste_type 0) for the current company and outlet through
        // rx().list(). observeOn moves the callback to the main thread, because the callback
        // touches the adapter.
        tastesDao.queryBuilder().where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                TASTESDao.Properties.Del_flag.eq(0)
                , TASTESDao.Properties.Taste_type.eq(0)
        ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TASTES>>() {
            @Override
            public void call(List<TASTES> tastes) {
                // The groups come from cust_prop2, a JSON array of TastesBean. When cust_prop2 is
                // null or empty, the adapter is left as it was.
                if (!TextUtils.isEmpty(cust_prop2)) {
                    List<List<TASTES>> groupdatas = new ArrayList<>();
                    Type group_type = new TypeToken<List<TastesBean>>() {
                    }.getType();
                    List<TastesBean> tastesList = GsonUtils.fromJsonString(cust_prop2, group_type);
                    for (int i = 0; i < tastesList.size(); i++) {
                        List<TASTES> childdatas = new ArrayList<>();
                        // Each group's values string is split on commas, and every piece becomes
                        // one item that carries the group's tag in create_date. For example,
                        // values "Hot,Mild" with tag "Spice" gives two items, Hot and Mild, both
                        // with create_date "Spice", in one inner list.
                        String[] values = tastesList.get(i).getValues().split(",");
                        for (int j = 0; j < values.length; j++) {
                            TASTES item = new TASTES();
                            item.setTaste_type(0);
                            item.setTaste_name(values[j]);
                            item.setCreate_date(tastesList.get(i).getTag());
                            childdatas.add(item);
                        }
                        groupdatas.add(childdatas);
                    }
                    // The inner lists line up by index with tastesList, so groupdatas.get(i) holds
                    // the items built from tastesList.get(i).
                    flavorsAdapter.updateData(groupdatas, tastesList);
                }
            }
        });
    }

    //加载口味数据
    public void getFlavorsFirst(final ChooseFlavorsAdapter flavorsAdapter, String cust_prop2) {
        // Groups the tastes the same way as getFlavors, then hands control to
        // SecondWindowFragment.
        tastesDao.queryBuilder().where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                TASTESDao.Properties.Del_flag.eq(0)
                , TASTESDao.Properties.Taste_type.eq(0)
        ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TASTES>>() {
            @Override
            public void call(List<TASTES> tastes) {

                if (!TextUtils.isEmpty(cust_prop2)) {
                    List<List<TASTES>> groupdatas = new ArrayList<>();
                    Type group_type = new TypeToken<List<TastesBean>>() {
                    }.getType();
                    List<TastesBean> tastesList = GsonUtils.fromJsonString(cust_prop2, group_type);
                    for (int i = 0; i < tastesList.size(); i++) {
                        List<TASTES> childdatas = new ArrayList<>();
                        String[] values = tastesList.get(i).getValues().split(",");
                        for (int j = 0; j < values.length; j++) {
                            TASTES item = new TASTES();
                            item.setTaste_type(0);
                            item.setTaste_name(values[j]);
                            item.setCreate_date(tastesList.get(i).getTag());
                            childdatas.add(item);
                        }
                        groupdatas.add(childdatas);
                    }
                    flavorsAdapter.updateData(groupdatas, tastesList);
                }
                // Runs even when cust_prop2 is empty. Because it sits at the end of the
                // main-thread callback, it always comes after the taste adapter update.
                SecondWindowFragment.getInstance().getchargings();
            }
        });
    }

    //加载口味数据
    public void getFlavorsFirst_Lightcatering3(final ChooseFlavorsAdapter flavorsAdapter, String cust_prop2) {
        // Same grouping as getFlavorsFirst, but the chain continues on
        // SecondWindow_Lightcatering3Fragment instead.
        tastesDao.queryBuilder().where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                TASTESDao.Properties.Del_flag.eq(0)
                , TASTESDao.Properties.Taste_type.eq(0)
        ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TASTES>>() {
            @Override
            public void call(List<TASTES> tastes) {

                if (!TextUtils.isEmpty(cust_prop2)) {
                    List<List<TASTES>> groupdatas = new ArrayList<>();
                    Type group_type = new TypeToken<List<TastesBean>>() {
                    }.getType();
                    List<TastesBean> tastesList = GsonUtils.fromJsonString(cust_prop2, group_type);
                    for (int i = 0; i < tastesList.size(); i++) {
                        List<TASTES> childdatas = new ArrayList<>();
                        String[] values = tastesList.get(i).getValues().split(",");
                        for (int j = 0; j < values.length; j++) {
                            TASTES item = new TASTES();
                            item.setTaste_type(0);
                            item.setTaste_name(values[j]);
                            item.setCreate_date(tastesList.get(i).getTag());
                            childdatas.add(item);
                        }
                        groupdatas.add(childdatas);
                    }
                    flavorsAdapter.updateData(groupdatas, tastesList);
                }
                SecondWindow_Lightcatering3Fragment.getInstance().getchargings();
            }
        });
    }

    //加载加料数据
    public void getChargings(final ChargingsAdapter adapter, String cust_prop1) {
        // Builds add-on items straight from cust_prop1, a JSON array of AdditivesBean, with no
        // database query. The adapter is filled synchronously on the calling thread. When
        // cust_prop1 is null or empty, nothing happens.
        if (!TextUtils.isEmpty(cust_prop1)) {
            Type type_charging = new TypeToken<List<AdditivesBean>>() {
            }.getType();
            List<AdditivesBean> additives = GsonUtils.fromJsonString(cust_prop1, type_charging);
            List<TASTES> tastesBeans = new ArrayList<>();
            for (int i = 0; i < additives.size(); i++) {
                TASTES item = new TASTES();
                item.setTaste_name(additives.get(i).getName());
                // A price that StringUtils.isNumeric accepts is kept as text. Anything else,
                // including an empty price, is stored as "0".
                if (!TextUtils.isEmpty(additives.get(i).getPrice()) && StringUtils.isNumeric(additives.get(i).getPrice())) {
                    item.setPrice(additives.get(i).getPrice() + "");
                } else {
                    item.setPrice("0");
                }
                // Taste_type 1 marks the item as an add-on, the same value the add-on queries
                // filter on.
                item.setTaste_type(1);
                tastesBeans.add(item);
            }
            adapter.updateData(tastesBeans);
        }
    }

    //加载加料数据
    public void getChargingsFirst(final ChargingsAdapter chargingsAdapter, String cust_prop1) {
        // Loads active add-ons (Taste_type 1) for the current company and outlet. If cust_prop1 is
        // not empty, the query rows are replaced by items parsed from it. Otherwise the database
        // rows are what the adapter receives.
        tastesDao.queryBuilder().where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                TASTESDao.Properties.Del_flag.eq(0)
                , TASTESDao.Properties.Taste_type.eq(1)
        ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TASTES>>() {
            @Override
            public void call(List<TASTES> tastes) {
                if (!TextUtils.isEmpty(cust_prop1)) {
                    Type type_charging = new TypeToken<List<AdditivesBean>>() {
                    }.getType();
                    List<AdditivesBean> tastesList = GsonUtils.fromJsonString(cust_prop1, type_charging);
                    // Rebinding tastes here means the unconditional updateData below also shows
                    // the parsed items, not the query rows.
                    tastes = new ArrayList<>();
                    for (int i = 0; i < tastesList.size(); i++) {
                        TASTES item = new TASTES();
                        item.setTaste_name(tastesList.get(i).getName());
                        // Unlike getChargings, the price is copied as given, with no numeric check
                        // and no "0" default.
                        item.setPrice(tastesList.get(i).getPrice() + "");
                        item.setTaste_type(1);
                        tastes.add(item);
                    }
                    chargingsAdapter.updateData(tastes);
                }
                // Runs on both branches. With an empty cust_prop1, this call is the one that puts
                // the database rows into the adapter.
                chargingsAdapter.updateData(tastes);
                // The remark dialog opens only after the add-ons are loaded. It uses the context,
                // taste adapter and fragment held by the SecondWindowFragment singleton.
                RemarkDialog.showFlavorsRemarkFirstDialog(SecondWindowFragment.getInstance().getContext(), SecondWindowFragment.getInstance().getFlavorsAdapter(), SecondWindowFragment.getInstance());
            }
        });
    }

    //加载加料数据
    public void getChargingsFirst_lightcatering3(final ChargingsAdapter chargingsAdapter, String cust_prop1) {
        // Same flow as getChargingsFirst, except the remark dialog is built from
        // SecondWindow_Lightcatering3Fragment.
        tastesDao.queryBuilder().where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                TASTESDao.Properties.Del_flag.eq(0)
                , TASTESDao.Properties.Taste_type.eq(1)
        ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TASTES>>() {
            @Override
            public void call(List<TASTES> tastes) {
                if (!TextUtils.isEmpty(cust_prop1)) {
                    Type type_charging = new TypeToken<List<AdditivesBean>>() {
                    }.getType();
                    List<AdditivesBean> tastesList = GsonUtils.fromJsonString(cust_prop1, type_charging);
                    tastes = new ArrayList<>();
                    for (int i = 0; i < tastesList.size(); i++) {
                        TASTES item = new TASTES();
                        item.setTaste_name(tastesList.get(i).getName());
                        item.setPrice(tastesList.get(i).getPrice() + "");
                        item.setTaste_type(1);
                        tastes.add(item);
                    }
                    chargingsAdapter.updateData(tastes);
                }
                chargingsAdapter.updateData(tastes);
                RemarkDialog.showFlavorsRemarkFirstDialog(SecondWindow_Lightcatering3Fragment.getInstance().getContext(), SecondWindow_Lightcatering3Fragment.getInstance().getFlavorsAdapter(), SecondWindow_Lightcatering3Fragment.getInstance());
            }
        });
    }

    /**
     * Synchronous search for active add-ons whose name contains input anywhere, using LIKE with %
     * on both sides. An empty input matches every add-on of the outlet. Any % or _ inside input
     * also acts as a LIKE wildcard.
     */
    public List<TASTES> getChargings(String input) {
        return tastesDao.queryBuilder().where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                TASTESDao.Properties.Del_flag.eq(0),
                TASTESDao.Properties.Taste_type.eq(1),
                TASTESDao.Properties.Taste_name.like("%" + input + "%")
        ).list();
    }


    /**
     * Returns one active taste row per tag whose tag contains input. The raw condition "1=1 GROUP
     * BY tag" is appended after the generated conditions. The 1=1 keeps the AND chain valid before
     * GROUP BY. SQLite decides which row stands for each tag.
     */
    public List<TASTES> getTastes(String input) {
        return tastesDao.queryBuilder().where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                TASTESDao.Properties.Del_flag.eq(0),
                TASTESDao.Properties.Taste_type.eq(0),
                TASTESDao.Properties.Tag.like("%" + input + "%"),
                new WhereCondition.StringCondition("1=1 GROUP BY tag")
        ).list();
    }

    /**
     * Returns the names of active tastes whose tag equals this value exactly, in query order.
     * Returns an empty list when nothing matches.
     */
    public List<String> getTastesItems(String tag) {
        List<String> items = new ArrayList<>();
        List<cn.calsato.entity.TASTES> list = null;
        QueryBuilder<cn.calsato.entity.TASTES> qb = tastesDao.queryBuilder();
        qb.where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id), TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                TASTESDao.Properties.Del_flag.eq(0),
                TASTESDao.Properties.Taste_type.eq(0),
                TASTESDao.Properties.Tag.eq(tag));


        list = qb.list();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                items.add(list.get(i).getTaste_name());
            }
        }
        return items;
    }

}
