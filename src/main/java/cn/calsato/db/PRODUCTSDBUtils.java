/*
 * Runs queries against the local product table, scoped to the outlet and company held in
 * SettingsConstants, and writes the results straight into the spinners, text views, adapters and
 * screens that callers pass in. Most lookups go through greenDAO's reactive wrappers, so the SQL
 * runs on a background scheduler and the callbacks, which touch views, run on the Android main
 * thread; getProducts, getProductbyproduct_id and getBarcode instead query synchronously on the
 * caller's thread. The category, supplier and brand spinners form a cascade whose position 0 means
 * "all", and getGoods reads their selections back to filter the goods list. The stock and paging
 * methods take a mode int that picks either rows whose Iscyproduct is "1" or rows whose
 * Iscyproduct is null or "0". Apart from the singleton reference, the only field that changes
 * after construction is the scale flag, which is written while a stock total is summed and read
 * when that total is displayed.
 */
package cn.calsato.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.PRODUCTSDao.Properties;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.ui.activity.CargoflowmanagementActivity;
import cn.calsato.ui.activity.OrderGoodsActivity;
import cn.calsato.ui.activity.ProductsandStockActivity;
import cn.calsato.ui.activity.TransferoutofstockActivity;
import cn.calsato.ui.adapter.AddGoodsAdapter;
import cn.calsato.ui.adapter.GoodsAdapter;
import cn.calsato.ui.adapter.ProductsandStock_CategoriesAdapter;
import cn.calsato.ui.adapter.ProductsandStock_ProductsAdapter;
import cn.calsato.ui.adapter.Spinner_CategoryAdapter;
import cn.calsato.ui.fragment.ExchangeForProductsFragment;
import cn.calsato.ui.fragment.MailingFragment;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ProgressDialogUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.greendao.query.WhereCondition.StringCondition;
import org.greenrobot.greendao.rx.RxDao;
import org.greenrobot.greendao.rx.RxQuery;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One shared instance is reached through getInstance. The constructor binds the product DAO from
 * the application's DAO session, so App must have opened its session before first use.
 */
public class PRODUCTSDBUtils {

    /**
     * Created lazily by getInstance under a lock on the class.
     */
    private static PRODUCTSDBUtils instance;
    /**
     * Product DAO from the application's session; every query in this class starts from its query
     * builder.
     */
    private PRODUCTSDao productsDao;
    private RxDao<PRODUCTS, Long> rxproductsDao;
    /**
     * Set when any product summed by getStockAll has scale_flag 1 or 2. getStockAll clears it
     * first, its background step may set it, and its display step reads it to choose a
     * three-decimal figure over a rounded one.
     */
    private boolean ifhavescale;

    public PRODUCTSDBUtils() {
        ifhavescale = false;
        productsDao = App.getInstance().getDaoSession().getPRODUCTSDao();
        rxproductsDao = productsDao.rx();
    }

    /**
     * Double-checked creation. The unlocked null check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static PRODUCTSDBUtils getInstance() {
        if (instance == null) {
            synchronized (PRODUCTSDBUtils.class) {
                if (instance == null) {
                    instance = new PRODUCTSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Fills a category spinner with one row per distinct category_id among active, undeleted
     * products. The adapter gets mode 1, and the selection listener does nothing, so picking a
     * category here triggers no further loading.
     */
    public void getCategories(final Context context, final Object v_category
            , Object v_supplier, Object v_brand) {
        // The raw condition is appended to the WHERE clause after the others, so the SQL ends with
        // "AND 1=1 GROUP BY category_id". The always-true 1=1 keeps the AND valid, and the GROUP
        // BY collapses each category to one row, whose other columns come from a row SQLite picks
        // in that group. It must stay the last condition, since anything joined after it would
        // land behind GROUP BY.
        productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                Properties.Company_id.eq(SettingsConstants.company_id),
                Properties.Del_flag.eq(0),
                Properties.Active.eq("ON"),
                new StringCondition("1=1 GROUP BY category_id")
        ).rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PRODUCTS>>() {
                    @Override
                    public void call(final List<PRODUCTS> products) {
                        // The view is typed Object, so anything that is not a Spinner is ignored
                        // and the query result goes unused.
                        if (v_category instanceof Spinner) {
                            Spinner_CategoryAdapter spinner_categoryAdapter = new Spinner_CategoryAdapter(context, products, 1);
                            ((Spinner) v_category).setAdapter(spinner_categoryAdapter);
                            ((Spinner) v_category).setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Fills the supplier spinner with one row per supplier, and wires its selection to reload the
     * brand spinner through getbrands.
     */
    public void getSuppliers(final Context context, final Object v_supplier
            , final Object v_brand, final Long categoryid) {
        RxQuery observable;
        // A null categoryid loads every supplier. Otherwise it loads only suppliers that have
        // active products in that category, so the supplier list narrows to the chosen category.
        if (categoryid == null) {
            observable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    Properties.Company_id.eq(SettingsConstants.company_id),
                    Properties.Del_flag.eq(0),
                    Properties.Active.eq("ON"),
                    new StringCondition("1=1 GROUP BY supplier_id")
            ).rx();
        } else {
            observable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    Properties.Company_id.eq(SettingsConstants.company_id)
                    , Properties.Category_id.eq(categoryid)
                    , Properties.Del_flag.eq(0),
                    Properties.Active.eq("ON"),
                    new StringCondition("1=1 GROUP BY supplier_id")
            ).rx();
        }
        // greenDAO's rx() wrapper runs the list query on its background scheduler. observeOn moves
        // the callback to the main thread, where the spinner is changed.
        observable.list().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PRODUCTS>>() {
                    @Override
                    public void call(final List<PRODUCTS> products) {
                        if (v_supplier instanceof Spinner) {
                            // Mode 2 adapter. The products list captured here is the same list the
                            // listener below indexes with position - 1, so adapter row p lines up
                            // with products.get(p - 1).
                            Spinner_CategoryAdapter spinner_categoryAdapter = new Spinner_CategoryAdapter(context, products, 2);
                            ((Spinner) v_supplier).setAdapter(spinner_categoryAdapter);
                            ((Spinner) v_supplier).setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Position 0 is the "all" entry, so brands are unfiltered. Any
                                    // other position p uses row p - 1 of the grouped list, taking
                                    // its supplier and this spinner's category filter as filters.
                                    if (position == 0) {
                                        getbrands(context, v_brand, null, null);
                                    } else {
                                        getbrands(context, v_brand, categoryid, products.get(position - 1).getSupplier_id());
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Fills the brand spinner. With both ids null there is no filter. A null category with a
     * supplier filters by supplier only. Otherwise both are applied as equality filters.
     */
    public void getbrands(final Context context, Object v, Long categoryid, Long supplier) {
        RxQuery observable;
        if (categoryid == null && supplier == null) {
            observable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    Properties.Company_id.eq(SettingsConstants.company_id),
                    Properties.Del_flag.eq(0),
                    Properties.Active.eq("ON"),
                    new StringCondition("1=1 GROUP BY brand_id")
            ).rx();
        } else if (categoryid == null) {
            observable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    Properties.Company_id.eq(SettingsConstants.company_id)
                    , Properties.Supplier_id.eq(supplier)
                    , Properties.Del_flag.eq(0),
                    Properties.Active.eq("ON"),
                    new StringCondition("1=1 GROUP BY brand_id")
            ).rx();
        } else {
            observable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    Properties.Company_id.eq(SettingsConstants.company_id)
                    , Properties.Category_id.eq(categoryid)
                    , Properties.Supplier_id.eq(supplier)
                    , Properties.Del_flag.eq(0),
                    Properties.Active.eq("ON"),
                    new StringCondition("1=1 GROUP BY brand_id")
            ).rx();
        }
        // The result goes into a mode 3 adapter. Unlike the supplier spinner, no listener is
        // attached here, so a brand choice is read only later, by getGoods.
        observable.list().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PRODUCTS>>() {
                    @Override
                    public void call(List<PRODUCTS> products) {
                        if (v instanceof Spinner) {
                            Spinner_CategoryAdapter spinner_categoryAdapter = new Spinner_CategoryAdapter(context, products, 3);
                            ((Spinner) v).setAdapter(spinner_categoryAdapter);
                        }
                    }
                });
    }

    /**
     * Builds the add-goods list from the three spinner selections and a keyword, then shows it.
     * Each spinner contributes an id only when its position is above 0. The chosen ids are
     * equality filters, ANDed with outlet, company, Active "ON" and del_flag 0, and the keyword
     * must match product name or barcode as a substring.
     */
    public void getGoods(Spinner sp_category, final Spinner sp_supplier, final Spinner sp_brand, final AddGoodsAdapter addGoodsAdapter
            , final LinearLayout ll_addgoods, String keywords, final RecyclerView rv_goods, final Button b_confirm) {
        RxQuery rxQueryobservable = null;
        Long categoryid;
        final Long supplierid;
        Long brandid;
        // Example: a category spinner at position 3 maps to adapter item 2, whose category_id
        // becomes the filter; position 0 leaves the filter null.
        int sp_category_select = sp_category.getSelectedItemPosition();
        if (sp_category_select == 0) {//在Adapter的关系中spinner第0项即代表全部品类
            categoryid = null;
        } else {
            categoryid = ((Spinner_CategoryAdapter) sp_category.getAdapter())
                    .getItem(sp_category.getSelectedItemPosition() - 1)
                    .getCategory_id();//如果不选择全部品类，则从spinner的adapter返回itema时需-1，原因和前者一样
        }
        if (sp_supplier.getSelectedItemPosition() == 0) {
            supplierid = null;
        } else {
            supplierid = ((Spinner_CategoryAdapter) sp_supplier.getAdapter())
                    .getItem(sp_supplier.getSelectedItemPosition() - 1)
                    .getSupplier_id();
        }
        if (sp_brand.getSelectedItemPosition() == 0) {
            brandid = null;
        } else {
            brandid = ((Spinner_CategoryAdapter) sp_brand.getAdapter())
                    .getItem(sp_brand.getSelectedItemPosition() - 1)
                    .getBrand_id();
        }

        // Each null/non-null pattern of the three ids picks one query, and with all three null
        // only the keyword limits the result. The keyword goes into LIKE '%keyword%' for both name
        // and barcode, so an empty keyword matches every row whose name or barcode is not null.
        if (categoryid == null && supplierid == null && brandid == null) {//3个都是全部
            rxQueryobservable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                    , Properties.Active.eq("ON")
                    , Properties.Company_id.eq(SettingsConstants.company_id)
                    , Properties.Del_flag.eq(0))
                    .whereOr(Properties.Product_name.like("%" + keywords + "%"),
                            Properties.Barcode.like("%" + keywords + "%"))
                    .rx();
        } else if (categoryid == null && supplierid == null && brandid != null) {//2全部，1有品牌
            rxQueryobservable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                    , Properties.Active.eq("ON")
                    , Properties.Company_id.eq(SettingsConstants.company_id)
                    , Properties.Brand_id.eq(brandid)
                    , Properties.Del_flag.eq(0))
                    .whereOr(Properties.Product_name.like("%" + keywords + "%"),
                            Properties.Barcode.like("%" + keywords + "%"))
                    .rx();
        } else if (categoryid == null && supplierid != null && brandid == null) {//2全部，1有供应商
            rxQueryobservable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                    , Properties.Active.eq("ON")
                    , Properties.Company_id.eq(SettingsConstants.company_id)
                    , Properties.Supplier_id.eq(supplierid)
                    , Properties.Del_flag.eq(0))
                    .whereOr(Properties.Product_name.like("%" + keywords + "%"),
                            Properties.Barcode.like("%" + keywords + "%"))
                    .rx();
        } else if (categoryid == null && supplierid != null && brandid != null) {//1全部，2有
            rxQueryobservable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                    , Properties.Active.eq("ON")
                    , Properties.Company_id.eq(SettingsConstants.company_id)
                    , Properties.Supplier_id.eq(supplierid)
                    , Properties.Brand_id.eq(brandid)
                    , Properties.Del_flag.eq(0))
                    .whereOr(Properties.Product_name.like("%" + keywords + "%"),
                            Properties.Barcode.like("%" + keywords + "%"))
                    .rx();
        } else if (categoryid != null && supplierid == null && brandid == null) {//1有，2全部
            rxQueryobservable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                    , Properties.Active.eq("ON")
                    , Properties.Company_id.eq(SettingsConstants.company_id)
                    , Properties.Category_id.eq(categoryid)
                    , Properties.Del_flag.eq(0))
                    .whereOr(Properties.Product_name.like("%" + keywords + "%"),
                            Properties.Barcode.like("%" + keywords + "%"))
                    .rx();
        } else if (categoryid == null && supplierid == null && brandid != null) {//1有，2全部
            rxQueryobservable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                    , Properties.Active.eq("ON")
                    , Properties.Company_id.eq(SettingsConstants.company_id)
                    , Properties.Brand_id.eq(brandid)
                    , Properties.Del_flag.eq(0))
                    .whereOr(Properties.Product_name.like("%" + keywords + "%"),
                            Properties.Barcode.like("%" + keywords + "%"))
                    .rx();
        } else if (categoryid != null && supplierid == null && brandid != null) {//2有1全部
            rxQueryobservable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                    , Properties.Active.eq("ON")
                    , Properties.Company_id.eq(SettingsConstants.company_id)
                    , Properties.Category_id.eq(categoryid)
                    , Properties.Brand_id.eq(brandid)
                    , Properties.Del_flag.eq(0))
                    .whereOr(Properties.Product_name.like("%" + keywords + "%"),
                            Properties.Barcode.like("%" + keywords + "%"))
                    .rx();
        } else if (categoryid != null && supplierid == null && brandid == null) {//1有2全部
            rxQueryobservable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                    , Properties.Active.eq("ON")
                    , Properties.Company_id.eq(SettingsConstants.company_id)
                    , Properties.Category_id.eq(categoryid)
                    , Properties.Del_flag.eq(0))
                    .whereOr(Properties.Product_name.like("%" + keywords + "%"),
                            Properties.Barcode.like("%" + keywords + "%"))
                    .rx();
        } else if (categoryid == null && supplierid != null && brandid == null) {//2全部1有
            rxQueryobservable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                    , Properties.Active.eq("ON")
                    , Properties.Company_id.eq(SettingsConstants.company_id)
                    , Properties.Supplier_id.eq(supplierid)
                    , Properties.Del_flag.eq(0))
                    .whereOr(Properties.Product_name.like("%" + keywords + "%"),
                            Properties.Barcode.like("%" + keywords + "%"))
                    .rx();
        } else if (categoryid != null && supplierid != null && brandid == null) {//2有1全部
            rxQueryobservable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                    , Properties.Active.eq("ON")
                    , Properties.Company_id.eq(SettingsConstants.company_id)
                    , Properties.Category_id.eq(categoryid)
                    , Properties.Supplier_id.eq(supplierid)
                    , Properties.Del_flag.eq(0))
                    .whereOr(Properties.Product_name.like("%" + keywords + "%"),
                            Properties.Barcode.like("%" + keywords + "%"))
                    .rx();
        } else if (categoryid != null && supplierid != null && brandid != null) {//3品类都有
            rxQueryobservable = productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                    , Properties.Active.eq("ON")
                    , Properties.Company_id.eq(SettingsConstants.company_id)
                    , Properties.Category_id.eq(categoryid)
                    , Properties.Supplier_id.eq(supplierid)
                    , Properties.Brand_id.eq(brandid)
                    , Properties.Del_flag.eq(0))
                    .whereOr(Properties.Product_name.like("%" + keywords + "%"),
                            Properties.Barcode.like("%" + keywords + "%"))
                    .rx();
        }
        // Results arrive on the main thread. The panel is shown whatever the outcome, the confirm
        // button only when at least one product matched, and the list jumps back to its first row
        // so a new search never opens scrolled into old results.
        rxQueryobservable.list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PRODUCTS>>() {
                    @Override
                    public void call(List<PRODUCTS> products) {
                        ll_addgoods.setVisibility(View.VISIBLE);
                        if (products != null && products.size() > 0) {
                            b_confirm.setVisibility(View.VISIBLE);
                        } else {
                            b_confirm.setVisibility(View.GONE);
                        }
                        addGoodsAdapter.updateView(products);
                        rv_goods.scrollToPosition(0);
                    }
                });
    }

    /**
     * Fills one cell of the goods grid for a product id, which must parse as a long. It loads that
     * product and decides against old_products whether the cell needs redrawing. It then loads
     * every active product with the same name, shows the cheapest and stores it into goodsAdapter
     * at index i. Last, it sets the estimated badge from the clear flags of that name group.
     */
    public void getGood(final Context context, final String id, final ImageView iv_good, final TextView tv_productname, final TextView tv_barcodecustomer, final TextView tv_price
            , final GoodsAdapter goodsAdapter, final int i, final PRODUCTS old_products, final ImageView iv_estimated) {
        // unique() on the product id, together with outlet and company filters; a missing or
        // inactive id yields null, which the redraw test below handles.
        productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                Properties.Company_id.eq(SettingsConstants.company_id),
                Properties.Product_id.eq(Long.valueOf(id)),
                Properties.Del_flag.eq(0)
                , Properties.Active.eq("ON"))
                .rx()
                .unique()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PRODUCTS>() {
                    @Override
                    public void call(final PRODUCTS products) {
                        // Redraw test, traced. old_products null always redraws. An old
                        // update_time "A" with a new "B" redraws. Both "A", an old update_time of
                        // null, or no product found leave the cell untouched. A new update_time of
                        // null compares as "", so it differs from any non-empty old value.
                        if (old_products == null ||//oldproduct为空新增，不需要判断
                                ((products != null) && (old_products.getUpdate_time() != null && !old_products.getUpdate_time().equals(products.getUpdate_time() != null ? products.getUpdate_time() : "")))) {//呈现时比较oldproduct和现在的product，如果一样那就是无数据变化了，不需要刷新
                            if (products != null) {
                                // Rows sharing the product name are read in ascending price order.
                                // The cell therefore shows the cheapest one, list.get(0). That row
                                // is always present, because the row just found has this name too.
                                // This lookup takes only active, undeleted rows.
                                productsDao.queryBuilder().where(Properties.Company_id.eq(SettingsConstants.company_id),
                                        Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                        Properties.Product_name.eq(products.getProduct_name()),
                                        Properties.Del_flag.eq(0),
                                        Properties.Active.eq("ON")
                                ).orderAsc(Properties.Price).rx()
                                        .list()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<List<PRODUCTS>>() {
                                            @Override
                                            public void call(final List<PRODUCTS> list) {
                                                // The cheapest row stands for the whole name group
                                                // in every field set below, including the barcode
                                                // text and the product stored into the adapter.
                                                PRODUCTS new_products = list.get(0);
                                                // TextOrImage "1" shows a picture and hides the
                                                // barcode line; "0" shows the barcode line. Any
                                                // other value leaves the barcode view's visibility
                                                // as it was.
                                                if (SettingsConstants.TextOrImage.equals("1")) {
                                                    String path = null;
                                                    // Checks, for every row of the group, for an image
                                                    // file named by its product id in a fixed folder on
                                                    // external storage. The last row with an existing
                                                    // file wins. Rows run from cheapest to dearest, so
                                                    // the winner is the dearest row that has an image;
                                                    // with no file at all, the default image is loaded.
                                                    for (int j = 0; j < list.size(); j++) {
                                                        String tem = Environment.getExternalStorageDirectory() + "/posbox_cy_img/" + list.get(j).getProduct_id() + ".jpg";
                                                        File file = new File(tem);
                                                        if (file.exists())
                                                            path = tem;
                                                    }
                                                    if (!TextUtils.isEmpty(path)) {
                                                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                                                        iv_good.setImageBitmap(bitmap);
                                                    } else
                                                        GlideUtils.loadImagedefault(context, iv_good);
                                                    tv_barcodecustomer.setVisibility(View.GONE);
                                                } else if (SettingsConstants.TextOrImage.equals("0")) {
                                                    tv_barcodecustomer.setVisibility(View.VISIBLE);
                                                }
                                                // Name and barcode are written in both modes, so
                                                // switching the mode only has to toggle visibility.
                                                tv_barcodecustomer.setText(new_products.getBarcode());
                                                tv_productname.setText(new_products.getProduct_name());
                                                // have_cust_prop 1 appends the "from" string after
                                                // the rounded price, and 0 shows the bare rounded
                                                // price. Any other value leaves the previous price
                                                // text in place.
                                                if (new_products.getHave_cust_prop() == 1)
                                                    tv_price.setText(NumberUtils.round2half_up((new_products.getPrice())) + StringUtils.getString(R.string.from));
                                                else if (new_products.getHave_cust_prop() == 0)
                                                    tv_price.setText("" + NumberUtils.round2half_up((new_products.getPrice())));//如果是多规格产品则加from
                                                // Stores the cheapest row at position i, replacing
                                                // whatever product the cell held.
                                                goodsAdapter.setProduct(i, new_products);

                                                //判断预估标志
                                                App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                                                        .where(Properties.Company_id.eq(SettingsConstants.company_id),
                                                                Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                                                Properties.Product_name.eq(new_products.getProduct_name()),
                                                                Properties.Del_flag.eq(0)
                                                                , Properties.Active.eq("ON"))
                                                        .rx()
                                                        .list()
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new Action1<List<PRODUCTS>>() {
                                                            @Override
                                                            public void call(List<PRODUCTS> list) {
                                                                // A second, unordered fetch of the same name group,
                                                                // used only for the badge. With one product, the
                                                                // badge shows only when its clear_flag is 1. With
                                                                // several, the badge is hidden when all are
                                                                // uncleared, shown with icon_estimated_two when some
                                                                // are, and shown with icon_estimated when none are.
                                                                // The single-product branch reads new_products, the
                                                                // one row of the earlier group query.
                                                                if (list != null) {
                                                                    if (list.size() == 1) {//如果只有一个同名产品
                                                                        if (new_products.getClear_flag() != null) {
                                                                            if (new_products.getClear_flag() == 1) {//1已清场，其他未清场
                                                                                iv_estimated.setImageResource(R.drawable.icon_estimated);
                                                                                iv_estimated.setVisibility(View.VISIBLE);
                                                                            } else {
                                                                                iv_estimated.setImageResource(R.drawable.icon_estimated);
                                                                                iv_estimated.setVisibility(View.GONE);
                                                                            }
                                                                        } else {
                                                                            iv_estimated.setImageResource(R.drawable.icon_estimated);
                                                                            iv_estimated.setVisibility(View.GONE);
                                                                        }
                                                                    } else {
                                                                        // Example: flags 0, 1 and null give 2, so the
                                                                        // two-part icon is shown; flags 1 and 1 give 3.
                                                                        int flag = isAllClearFlag(list);
                                                                        if (flag == 1) {//1，未清场，2部分清场，3已清场
                                                                            iv_estimated.setVisibility(View.GONE);
                                                                            iv_estimated.setImageResource(R.drawable.icon_estimated);
                                                                        } else if (flag == 2) {
                                                                            iv_estimated.setVisibility(View.VISIBLE);
                                                                            iv_estimated.setImageResource(R.drawable.icon_estimated_two);
                                                                        } else {
                                                                            iv_estimated.setVisibility(View.VISIBLE);
                                                                            iv_estimated.setImageResource(R.drawable.icon_estimated);
                                                                        }
                                                                    }
                                                                } else {
                                                                    iv_estimated.setImageResource(R.drawable.icon_estimated);
                                                                    iv_estimated.setVisibility(View.GONE);
                                                                }
                                                            }
                                                        });
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    /**
     * Summarises clear flags over the same-named products: 1 means every item has flag 0, 2 means
     * some do, and 3 means none do. An empty list returns 1, because 0 == 0. A null flag counts as
     * 0 (not cleared), as it does for a single product.
     */
    public int isAllClearFlag(List<PRODUCTS> list) {
        // j counts the items that are not cleared, meaning flag null or 0. Example: flags [0,
        // null, 1] give j = 2 of 3, so 2 is returned. Flags [1, 5] give j = 0 and return 3, since
        // any nonzero flag counts as cleared here.
        int j = 0;
        for (PRODUCTS item : list) {
            if (item.getClear_flag() == null || item.getClear_flag() == 0) {
                j++;
            }
        }
        if (list.size() == j) {//未清场
            return 1;
        } else if (j > 0 && list.size() > j) {//部分清场
            return 2;
        } else {
            return 3;//已清场
        }
    }

    /**
     * Sums the stock of one category into tv_stockquantity and into the categories adapter row at
     * position. i picks the product set: 1 for Iscyproduct "1", 2 for Iscyproduct null or "0". Any
     * other value does nothing.
     */
    public void getStock(Long id, final TextView tv_stockquantity, final ProductsandStock_CategoriesAdapter productsandStock_categoriesAdapter, final int position, final int i) {
        if (i == 1) {
            productsDao.queryBuilder()
                    .where(
                            Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            Properties.Company_id.eq(SettingsConstants.company_id),
                            Properties.Category_id.eq(id),
                            Properties.Del_flag.eq(0),
                            Properties.Active.eq("ON"),
                            Properties.Iscyproduct.eq("1")
                    ).rx().list()
                    .map(new Func1<List<PRODUCTS>, Double>() {
                        @Override
                        public Double call(List<PRODUCTS> products) {
                            // Each product adds the qty of its first stock record, read as a
                            // double, and products with no stock records add 0. Example:
                            // first-stock quantities 2.5 and 1, plus one product without stock,
                            // give 3.5.
                            double qty = 0;
                            for (int j = 0; j < products.size(); j++) {
                                if (products.get(j).getStocks() != null && products.get(j).getStocks().size() != 0) {
                                    qty = CalculationUtils.add(qty, Double.valueOf(products.get(j).getStocks().get(0).getQty()));
                                } else
                                    qty = CalculationUtils.add(qty, 0);
                            }

                            return qty;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Double>() {
                        @Override
                        public void call(Double qty) {
                            // Industry code "1004" shows the total rounded to three places. Any
                            // other code shows qty.longValue(), which drops the fraction, so 3.5
                            // shows as "3". The same text goes to the view and to the adapter row.
                            if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1004")) {
                                tv_stockquantity.setText("" + NumberUtils.round3half_up(qty));
                                productsandStock_categoriesAdapter.setStock("" + NumberUtils.round3half_up(qty), position);
                            } else {
                                tv_stockquantity.setText("" + qty.longValue());
                                productsandStock_categoriesAdapter.setStock("" + qty.longValue(), position);
                            }

                        }
                    });
        } else if (i == 2) {
            // Conditions from where and whereOr are ANDed. A row must match the category, be
            // undeleted and active, and have Iscyproduct null or "0".
            productsDao.queryBuilder()
                    .where(
                            Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            Properties.Company_id.eq(SettingsConstants.company_id),
                            Properties.Category_id.eq(id),
                            Properties.Del_flag.eq(0),
                            Properties.Active.eq("ON")
                    ).whereOr(
                    Properties.Iscyproduct.isNull(),
                    Properties.Iscyproduct.eq("0")
            ).rx().list()
                    .map(new Func1<List<PRODUCTS>, Double>() {
                        @Override
                        public Double call(List<PRODUCTS> products) {
                            double qty = 0;
                            for (int j = 0; j < products.size(); j++) {
                                if (products.get(j).getStocks() != null && products.get(j).getStocks().size() != 0) {
                                    qty = CalculationUtils.add(qty, Double.valueOf(products.get(j).getStocks().get(0).getQty()));
                                } else
                                    qty = CalculationUtils.add(qty, 0);
                            }

                            return qty;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Double>() {
                        @Override
                        public void call(Double qty) {
                            if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1004")) {
                                tv_stockquantity.setText("" + NumberUtils.round3half_up(qty));
                                productsandStock_categoriesAdapter.setStock("" + NumberUtils.round3half_up(qty), position);
                            } else {
                                tv_stockquantity.setText("" + qty.longValue());
                                productsandStock_categoriesAdapter.setStock("" + qty.longValue(), position);
                            }
                        }
                    });
        }
    }

    /**
     * Totals stock across the categories of list rather than one category, running every query on
     * an RxJava 2 io thread. An empty list clears the text and returns before any query. Each
     * entry triggers one query by its category_id, so a category that appears twice in list is
     * summed twice.
     */
    public void getStockAll(final List<PRODUCTS> list, final TextView tv_stockquantity, final ProductsandStock_CategoriesAdapter productsandStock_categoriesAdapter, final int position, final int i) {
        // Reset before any query, so a flag left over from an earlier call cannot change this
        // total's format.
        ifhavescale = false;
        if (list.size() == 0) {
            tv_stockquantity.setText("");
            return;
        }
        if (i == 1) {
            // The emitter sends one value and no completion, so the observer sees exactly one
            // onNext unless the queries throw, in which case the empty onError leaves the text
            // unchanged.
            Observable.create(new ObservableOnSubscribe<Double>() {
                @Override
                public void subscribe(ObservableEmitter<Double> e) throws Exception {
                    double qty = 0;
                    // Inside this block the loop variable i shadows the mode parameter and indexes
                    // list.
                    for (int i = 0; i < list.size(); i++) {
                        List<PRODUCTS> products = productsDao.queryBuilder()
                                .where(
                                        Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                        Properties.Company_id.eq(SettingsConstants.company_id),
                                        Properties.Category_id.eq(list.get(i).getCategory_id()),
                                        Properties.Del_flag.eq(0),
                                        Properties.Active.eq("ON"),
                                        Properties.Iscyproduct.eq("1")
                                ).list();
                        for (int j = 0; j < products.size(); j++) {
                            if (products.get(j).getStocks() != null && products.get(j).getStocks().size() != 0) {
                                qty = CalculationUtils.add(qty, Double.valueOf(products.get(j).getStocks().get(0).getQty()));
                            } else
                                qty = CalculationUtils.add(qty, 0);
                            // Any summed product with scale_flag 1 or 2 sets the shared flag.
                            // onNext reads it after the total is delivered.
                            if (products.get(j).getScale_flag() == 1 || products.get(j).getScale_flag() == 2)
                                ifhavescale = true;
                        }

                    }
                    e.onNext(qty);
                }
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Double>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Double qty) {
                            // Industry "1004" uses the decimal template: three rounded places when
                            // a scale product was seen, NumberUtils.toroundint otherwise. Other
                            // industries use the integer template, with the fraction dropped.
                            if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1004")) {
                                if (ifhavescale) {
                                    tv_stockquantity.setText(String.format(StringUtils.getString(R.string.query_total_stock_double), NumberUtils.round3half_up(qty)));
                                    productsandStock_categoriesAdapter.setStock(String.format(StringUtils.getString(R.string.query_total_stock_double), NumberUtils.round3half_up(qty)), position);
                                } else {
                                    tv_stockquantity.setText(String.format(StringUtils.getString(R.string.query_total_stock_double), NumberUtils.toroundint(qty)));
                                    productsandStock_categoriesAdapter.setStock(String.format(StringUtils.getString(R.string.query_total_stock_double), NumberUtils.toroundint(qty)), position);
                                }
                            } else {
                                tv_stockquantity.setText(String.format(StringUtils.getString(R.string.query_total_stock_int), qty.longValue()));
                                productsandStock_categoriesAdapter.setStock(String.format(StringUtils.getString(R.string.query_total_stock_int), qty.longValue()), position);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else if (i == 2) {
            // Same totalling as mode 1, over products whose Iscyproduct is null or "0".
            Observable.create(new ObservableOnSubscribe<Double>() {
                @Override
                public void subscribe(ObservableEmitter<Double> e) throws Exception {
                    double qty = 0;
                    for (int i = 0; i < list.size(); i++) {
                        List<PRODUCTS> products = productsDao.queryBuilder()
                                .where(
                                        Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                        Properties.Company_id.eq(SettingsConstants.company_id),
                                        Properties.Category_id.eq(list.get(i).getCategory_id()),
                                        Properties.Del_flag.eq(0),
                                        Properties.Active.eq("ON")
                                ).whereOr(
                                Properties.Iscyproduct.isNull(),
                                Properties.Iscyproduct.eq("0")
                        ).list();

                        for (int j = 0; j < products.size(); j++) {
                            if (products.get(j).getStocks() != null && products.get(j).getStocks().size() != 0) {
                                qty = CalculationUtils.add(qty, Double.valueOf(products.get(j).getStocks().get(0).getQty()));
                            } else
                                qty = CalculationUtils.add(qty, 0);
                            if (products.get(j).getScale_flag() == 1 || products.get(j).getScale_flag() == 2)
                                ifhavescale = true;
                        }

                    }
                    e.onNext(qty);
                }
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Double>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Double qty) {
                            if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1004")) {
                                if (ifhavescale) {
                                    tv_stockquantity.setText(String.format(StringUtils.getString(R.string.query_total_stock_double), NumberUtils.round3half_up(qty)));
                                    productsandStock_categoriesAdapter.setStock(String.format(StringUtils.getString(R.string.query_total_stock_double), NumberUtils.round3half_up(qty)), position);
                                } else {
                                    tv_stockquantity.setText(String.format(StringUtils.getString(R.string.query_total_stock_double), NumberUtils.toroundint(qty)));
                                    productsandStock_categoriesAdapter.setStock(String.format(StringUtils.getString(R.string.query_total_stock_double), NumberUtils.toroundint(qty)), position);
                                }
                            } else {
                                tv_stockquantity.setText(String.format(StringUtils.getString(R.string.query_total_stock_int), qty.longValue()));
                                productsandStock_categoriesAdapter.setStock(String.format(StringUtils.getString(R.string.query_total_stock_int), qty.longValue()), position);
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
    }

    /**
     * Loads one row per category for the products-and-stock screen, split by mode i as in
     * getStock. It hands the rows and the mode to the adapter and then calls defaultload on the
     * activity, so defaultload runs only after the adapter holds the categories.
     */
    public void getCategories_Products_Stock(final ProductsandStock_CategoriesAdapter productsandStock_categoriesAdapter
            , final ProductsandStockActivity v, final int i) {
        if (i == 1) {
            productsDao.queryBuilder().where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    Properties.Company_id.eq(SettingsConstants.company_id),
                    Properties.Del_flag.eq(0),
                    Properties.Active.eq("ON"),
                    Properties.Iscyproduct.eq("1"),
                    new StringCondition("1=1 GROUP BY category_id")
            ).rx().list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<PRODUCTS>>() {
                        @Override
                        public void call(final List<PRODUCTS> products) {
                            productsandStock_categoriesAdapter.updateView(products, i);
                            v.defaultload();
                        }
                    });
        } else if (i == 2) {
            // Calling whereOr before where does not change the meaning, since all conditions are
            // ANDed. The GROUP BY text still ends the clause because it is added in the final
            // where call.
            productsDao.queryBuilder()
                    .whereOr(
                            Properties.Iscyproduct.isNull(),
                            Properties.Iscyproduct.eq("0")
                    ).where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    Properties.Company_id.eq(SettingsConstants.company_id),
                    Properties.Del_flag.eq(0),
                    Properties.Active.eq("ON"),
                    new StringCondition("1=1 GROUP BY category_id")
            ).rx().list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<PRODUCTS>>() {
                        @Override
                        public void call(final List<PRODUCTS> products) {
                            productsandStock_categoriesAdapter.updateView(products, i);
                            v.defaultload();
                        }
                    });
        }
    }

    /**
     * Searches products for the stock screen, one page of 100 rows at a time. j picks the
     * Iscyproduct set as in getStock. i picks how the page is shown: 0 replaces the list and ends
     * a pull-to-refresh, 1 appends for load-more. keyword must not be null.
     */
    public void getProducts_search(String keyword, final ProductsandStock_ProductsAdapter productsandStock_productsAdapter
            , int page, final int i, final TwinklingRefreshLayout trl_products, final int j) {
        // Builds pinyin initials of the keyword. TinyPinyin turns each Chinese character into its
        // pinyin and leaves other characters as they are, and the first letter of each result is
        // kept, so a two-character Chinese name yields two letters. Both s and its lower-case form
        // are matched against pinyin_code.
        String s = "";
        for (int index = 0; index < keyword.length(); index++) {
            s += Pinyin.toPinyin(keyword.charAt(index)).charAt(0);
        }
        // Row window is offset page * 100 with limit 100, so page 0 covers rows 0 to 99 and page 2
        // covers rows 200 to 299. The keyword may match barcode, pinyin code, item number or name.
        if (j == 1) {
            productsDao.queryBuilder()
                    .where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            Properties.Company_id.eq(SettingsConstants.company_id),
                            Properties.Del_flag.eq(0),
                            Properties.Active.eq("ON"),
                            Properties.Iscyproduct.eq("1")
                    ).whereOr(Properties.Barcode.like("%" + keyword + "%"),
                    Properties.Pinyin_code.like("%" + s + "%"),
                    Properties.Pinyin_code.like("%" + s.toLowerCase() + "%"),
                    Properties.Item_no.like("%" + keyword + "%"),
                    Properties.Product_name.like("%" + keyword + "%")).offset(page * 100).limit(100).rx()
                    .list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<PRODUCTS>>() {
                        @Override
                        public void call(List<PRODUCTS> list) {
                            // On load-more with an empty page, the static
                            // ProductsandStockActivity.page is stepped back, so the next load-more
                            // asks for the same page again. The progress dialog is dismissed on
                            // every path.
                            if (i == 0) {
                                productsandStock_productsAdapter.updateView(list);
                                trl_products.finishRefreshing();
                            } else if (i == 1) {
                                if (list == null | list.size() == 0) {
                                    ProductsandStockActivity.page--;
                                    trl_products.finishLoadmore();
                                    ProgressDialogUtils.dismissProgressDialog();
                                    return;
                                }
                                // Appends to the adapter's current list and passes that list back
                                // to updateView, so earlier pages stay on screen.
                                productsandStock_productsAdapter.getList().addAll(list);
                                productsandStock_productsAdapter.updateView(productsandStock_productsAdapter.getList());
                                trl_products.finishLoadmore();
                            }
                            ProgressDialogUtils.dismissProgressDialog();
                        }
                    });
        } else if (j == 2) {
            // The two whereOr groups are ANDed with each other: a row must match the keyword in
            // some field and also have Iscyproduct null or "0".
            productsDao.queryBuilder()
                    .where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            Properties.Company_id.eq(SettingsConstants.company_id),
                            Properties.Del_flag.eq(0),
                            Properties.Active.eq("ON")
                    ).whereOr(Properties.Barcode.like("%" + keyword + "%"),
                    Properties.Pinyin_code.like("%" + s + "%"),
                    Properties.Pinyin_code.like("%" + s.toLowerCase() + "%"),
                    Properties.Item_no.like("%" + keyword + "%"),
                    Properties.Product_name.like("%" + keyword + "%"))
                    .whereOr(
                            Properties.Iscyproduct.isNull(),
                            Properties.Iscyproduct.eq("0")
                    )
                    .offset(page * 100).limit(100).rx()
                    .list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<PRODUCTS>>() {
                        @Override
                        public void call(List<PRODUCTS> list) {
                            if (i == 0) {
                                productsandStock_productsAdapter.updateView(list);
                                trl_products.finishRefreshing();
                            } else if (i == 1) {
                                if (list == null | list.size() == 0) {
                                    ProductsandStockActivity.page--;
                                    trl_products.finishLoadmore();
                                    ProgressDialogUtils.dismissProgressDialog();
                                    return;
                                }
                                productsandStock_productsAdapter.getList().addAll(list);
                                productsandStock_productsAdapter.updateView(productsandStock_productsAdapter.getList());
                                trl_products.finishLoadmore();
                            }
                            ProgressDialogUtils.dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Same paging and refresh handling as getProducts_search, but filtered by one category_id
     * instead of a keyword.
     */
    public void getProducts_items(Long category_id, final ProductsandStock_ProductsAdapter productsandStock_productsAdapter
            , int page, final int i, final TwinklingRefreshLayout trl_products, final int j) {
        // j 1 and 2 build the same category query and differ only in the Iscyproduct filter. Any
        // other j issues no query, leaves the refresh layout as it is and leaves the progress
        // dialog showing.
        if (j == 1) {
            productsDao.queryBuilder()
                    .where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            Properties.Company_id.eq(SettingsConstants.company_id),
                            Properties.Category_id.eq(category_id),
                            Properties.Del_flag.eq(0),
                            Properties.Active.eq("ON"),
                            Properties.Iscyproduct.eq("1")

                    ).offset(page * 100).limit(100).rx()
                    .list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<PRODUCTS>>() {
                        @Override
                        public void call(List<PRODUCTS> list) {
                            if (i == 0) {
                                productsandStock_productsAdapter.updateView(list);
                                trl_products.finishRefreshing();
                            } else if (i == 1) {
                                if (list == null | list.size() == 0) {
                                    ProductsandStockActivity.page--;
                                    trl_products.finishLoadmore();
                                    ProgressDialogUtils.dismissProgressDialog();
                                    return;
                                }
                                productsandStock_productsAdapter.getList().addAll(list);
                                productsandStock_productsAdapter.updateView(productsandStock_productsAdapter.getList());
                                trl_products.finishLoadmore();
                            }
                            ProgressDialogUtils.dismissProgressDialog();
                        }
                    });
        } else if (j == 2) {
            productsDao.queryBuilder()
                    .where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            Properties.Company_id.eq(SettingsConstants.company_id),
                            Properties.Category_id.eq(category_id),
                            Properties.Del_flag.eq(0),
                            Properties.Active.eq("ON")

                    ).whereOr(
                    Properties.Iscyproduct.isNull(),
                    Properties.Iscyproduct.eq("0")
            ).offset(page * 100).limit(100).rx()
                    .list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<PRODUCTS>>() {
                        @Override
                        public void call(List<PRODUCTS> list) {
                            if (i == 0) {
                                productsandStock_productsAdapter.updateView(list);
                                trl_products.finishRefreshing();
                            } else if (i == 1) {
                                if (list == null | list.size() == 0) {
                                    ProductsandStockActivity.page--;
                                    trl_products.finishLoadmore();
                                    ProgressDialogUtils.dismissProgressDialog();
                                    return;
                                }
                                productsandStock_productsAdapter.getList().addAll(list);
                                productsandStock_productsAdapter.updateView(productsandStock_productsAdapter.getList());
                                trl_products.finishLoadmore();
                            }
                            ProgressDialogUtils.dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Same paging, with no category or keyword filter: every active, undeleted product of the
     * chosen Iscyproduct set.
     */
    public void getProducts_items_all(final ProductsandStock_ProductsAdapter productsandStock_productsAdapter
            , int page, final int i, final TwinklingRefreshLayout trl_products, final int j) {
        if (j == 1) {
            productsDao.queryBuilder()
                    .where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            Properties.Company_id.eq(SettingsConstants.company_id),
                            Properties.Del_flag.eq(0),
                            Properties.Active.eq("ON"),
                            Properties.Iscyproduct.eq("1")

                    ).offset(page * 100).limit(100).rx()
                    .list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<PRODUCTS>>() {
                        @Override
                        public void call(List<PRODUCTS> list) {
                            if (i == 0) {
                                productsandStock_productsAdapter.updateView(list);
                                trl_products.finishRefreshing();
                            } else if (i == 1) {
                                if (list == null | list.size() == 0) {
                                    ProductsandStockActivity.page--;
                                    trl_products.finishLoadmore();
                                    ProgressDialogUtils.dismissProgressDialog();
                                    return;
                                }
                                productsandStock_productsAdapter.getList().addAll(list);
                                productsandStock_productsAdapter.updateView(productsandStock_productsAdapter.getList());
                                trl_products.finishLoadmore();
                            }
                            ProgressDialogUtils.dismissProgressDialog();
                        }
                    });
        } else if (j == 2) {
            productsDao.queryBuilder()
                    .where(Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            Properties.Company_id.eq(SettingsConstants.company_id),
                            Properties.Del_flag.eq(0),
                            Properties.Active.eq("ON")
                    )
                    .whereOr(
                            Properties.Iscyproduct.isNull(),
                            Properties.Iscyproduct.eq("0")
                    )
                    .offset(page * 100).limit(100).rx()
                    .list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<PRODUCTS>>() {
                        @Override
                        public void call(List<PRODUCTS> list) {
                            if (i == 0) {
                                productsandStock_productsAdapter.updateView(list);
                                trl_products.finishRefreshing();
                            } else if (i == 1) {
                                if (list == null | list.size() == 0) {
                                    ProductsandStockActivity.page--;
                                    trl_products.finishLoadmore();
                                    ProgressDialogUtils.dismissProgressDialog();
                                    return;
                                }
                                productsandStock_productsAdapter.getList().addAll(list);
                                productsandStock_productsAdapter.updateView(productsandStock_productsAdapter.getList());
                                trl_products.finishLoadmore();
                            }
                            ProgressDialogUtils.dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Runs synchronously on the calling thread. It returns every active, undeleted product whose
     * barcode, pinyin code, item number or name contains keyword. The keyword is used raw, with no
     * pinyin conversion, so pinyin_code matches only when the typed text is already in that form.
     */
    public List<PRODUCTS> getProducts(String keyword) {
        return productsDao.queryBuilder()
                .where(Properties.Company_id.eq(SettingsConstants.company_id)
                        , Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                        , Properties.Del_flag.eq(0)
                        , Properties.Active.eq("ON")
                ).whereOr(
                        Properties.Barcode.like("%" + keyword + "%"),
                        Properties.Pinyin_code.like("%" + keyword + "%"),
                        Properties.Item_no.like("%" + keyword + "%"),
                        Properties.Product_name.like("%" + keyword + "%"))
                .list();
    }

    /**
     * Blocking form of the barcode-grouped search. It starts the reactive query, then waits on a
     * one-count latch until onNext or onError releases it. The callback is delivered on the main
     * thread, so the caller must be on another thread. An error returns an empty list, and an
     * interrupt returns whatever onNext has added by then.
     */
    public List<PRODUCTS> getProductsgroupbybarcode(String keyword) {
        final CountDownLatch latch = new CountDownLatch(1);
        final List<PRODUCTS> result = new ArrayList<>();
        // The GROUP BY condition is added last, after the keyword OR group, so one row comes back
        // per distinct barcode among the matches.
        productsDao.queryBuilder()
                .where(Properties.Company_id.eq(SettingsConstants.company_id)
                        , Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                        , Properties.Del_flag.eq(0)
                        , Properties.Active.eq("ON")
                ).whereOr(Properties.Barcode.like("%" + keyword + "%"),
                Properties.Pinyin_code.like("%" + keyword + "%"),
                Properties.Item_no.like("%" + keyword + "%"),
                Properties.Product_name.like("%" + keyword + "%"))
                .where(new StringCondition("1=1 GROUP BY barcode"))
                .rx()
                .list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<PRODUCTS>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        latch.countDown();
                    }

                    @Override
                    public void onNext(List<PRODUCTS> list) {
                        result.addAll(list);
                        latch.countDown();
                    }
                });
        try {
            latch.await();
        } catch (InterruptedException e) {
        }
        return result;
    }

    /**
     * Asynchronous form of the grouped search. The listener gets the rows on the main thread, and
     * on error it is never called.
     */
    public void getProductsgroupbybarcode(String keyword, final productsGroupResultListerner listerner) {
        final List<PRODUCTS> result = new ArrayList<>();
        productsDao.queryBuilder()
                .where(Properties.Company_id.eq(SettingsConstants.company_id)
                        , Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                        , Properties.Del_flag.eq(0)
                        , Properties.Active.eq("ON")
                ).whereOr(Properties.Barcode.like("%" + keyword + "%"),
                Properties.Pinyin_code.like("%" + keyword + "%"),
                Properties.Item_no.like("%" + keyword + "%"),
                Properties.Product_name.like("%" + keyword + "%"))
                .where(new StringCondition("1=1 GROUP BY barcode"))
                .rx()
                .list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<PRODUCTS>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<PRODUCTS> list) {
                        result.addAll(list);
                        listerner.onResult(result);
                    }
                });
    }

    /**
     * Writes a scan summary for one product. If exactly one active row has its barcode, the text
     * reads barcode[name,price,qty], using the first stock record's qty or "0". Otherwise it reads
     * barcode[name]xN plus the unit string; three rows give "]x3", and a product that is itself
     * inactive with no active match gives "]x0".
     */
    public void getCountperbarcode(final PRODUCTS products, final TextView tv_customer) {
        productsDao.queryBuilder()
                .where(Properties.Company_id.eq(SettingsConstants.company_id)
                        , Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                        , Properties.Barcode.eq(products.getBarcode())
                        , Properties.Del_flag.eq(0)
                        , Properties.Active.eq("ON")
                )
                .rx()
                .list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PRODUCTS>>() {
                    @Override
                    public void call(List<PRODUCTS> list) {
                        if (list.size() == 1) {
                            if (products.getStocks() != null && products.getStocks().size() != 0)
                                tv_customer.setText(products.getBarcode() + "[" + products.getProduct_name() + "," + products.getPrice() + "," + products.getStocks().get(0).getQty() + "]");
                            else
                                tv_customer.setText(products.getBarcode() + "[" + products.getProduct_name() + "," + products.getPrice() + "," + "0" + "]");
                        } else {
                            tv_customer.setText(products.getBarcode() + "[" + products.getProduct_name() + "]x" + list.size() + StringUtils.getString(R.string.addproducttoshoppingcartunit));
                        }
                    }
                });
    }

    /**
     * Lists products a customer can redeem: point exchange enabled, and exchange_point no higher
     * than the customer's points, converted with Double.valueOf. Example: 150 points admits an
     * item costing 150 but not one costing 151.
     */
    public void getExchangeForProducts(final ExchangeForProductsFragment v, CUSTOMERS customers, String keywords) {
        if (TextUtils.isEmpty(keywords)) {//如果关键字为空则搜索全部
            productsDao.queryBuilder().where(Properties.Company_id.eq(SettingsConstants.company_id),
                    Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    Properties.Point_exchange_enabled.eq(1),
                    Properties.Exchange_point.le(Double.valueOf(customers.getPoint())),
                    Properties.Del_flag.eq(0)
                    , Properties.Active.eq("ON")
            ).rx()
                    .list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<PRODUCTS>>() {
                        @Override
                        public void call(List<PRODUCTS> list) {
                            v.updateexchangeforproducts(list);
                        }
                    });
        } else {//如果关键字不为空则模糊搜索，这里的模糊是搜索包含该关键字的产品
            // Keywords are trimmed only in this branch. A string of spaces passes the isEmpty test
            // and then searches with "%%", which matches every row whose field is not null.
            productsDao.queryBuilder().where(Properties.Company_id.eq(SettingsConstants.company_id),
                    Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    Properties.Point_exchange_enabled.eq(1),
                    Properties.Exchange_point.le(Double.valueOf(customers.getPoint())),
                    Properties.Del_flag.eq(0)
                    , Properties.Active.eq("ON")
            ).whereOr(Properties.Barcode.like("%" + keywords.trim() + "%"),
                    Properties.Pinyin_code.like("%" + keywords.trim() + "%"),
                    Properties.Item_no.like("%" + keywords.trim() + "%"),
                    Properties.Product_name.like("%" + keywords.trim() + "%"))
                    .rx()
                    .list()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<PRODUCTS>>() {
                        @Override
                        public void call(List<PRODUCTS> list) {
                            v.updateexchangeforproducts(list);
                        }
                    });
        }
    }

    /**
     * Looks up one product by exact barcode. When several active rows share the barcode, the
     * first one is delivered.
     */
    public void addProduct(final MailingFragment v, String barcode) {
        // limit(1) lets unique() accept a barcode shared by several rows, since unique() throws
        // when the query yields more than one row.
        productsDao.queryBuilder().where(Properties.Company_id.eq(SettingsConstants.company_id),
                Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                Properties.Barcode.eq(barcode),
                Properties.Del_flag.eq(0)
                , Properties.Active.eq("ON")
        ).limit(1).rx().unique()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PRODUCTS>() {
            @Override
            public void call(PRODUCTS products) {
                if (products == null) {
                    ToastUtils.showToastShort(R.string.productnotfound);
                } else {
                    v.addData(products);
                }
            }
        });
    }

    /**
     * Scanning a barcode appends one line to the selected stock change of the order-goods screen.
     * The line copies the product fields, takes its book quantity from the first stock record and
     * presets its quantity to "1". Each scan adds a new line, even when the product is already
     * listed.
     */
    public void addProductTransferoutofstock(final OrderGoodsActivity v, String barcode) {
        productsDao.queryBuilder().where(Properties.Company_id.eq(SettingsConstants.company_id),
                Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                Properties.Barcode.eq(barcode),
                Properties.Del_flag.eq(0)
                , Properties.Active.eq("ON")
        ).limit(1).rx().unique()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PRODUCTS>() {
            @Override
            public void call(PRODUCTS products) {
                if (products == null) {
                    ToastUtils.showToastShort(R.string.productnotfound);
                } else {
                    // The line is added to the item list returned for the stock change at the
                    // adapter's selected index. updateButtons is then given the full list of stock
                    // changes.
                    List<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean> stockChangeItemsBeans = v.getStockChangesAdapter().getstockChangesBeans()
                            .get(v.getStockChangesAdapter().getSelected()).getStock_change_items();
                    GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean stockChangeItemsBean = new GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean();
                    stockChangeItemsBean.setCategory_name(products.getCategory_name());
                    stockChangeItemsBean.setProduct_name(products.getProduct_name());
                    // The long product id goes through its string form into Integer.valueOf, which
                    // throws NumberFormatException for ids above Integer.MAX_VALUE.
                    stockChangeItemsBean.setProduct_id(Integer.valueOf("" + products.getProduct_id()));
                    stockChangeItemsBean.setBarcode(products.getBarcode());
                    stockChangeItemsBean.setUnit(products.getUnit());
                    //数量
                    if (products.getStocks() != null && products.getStocks().size() != 0)
                        stockChangeItemsBean.setBook_qty(NumberUtils.formatTotalqty(Double.valueOf(products.getStocks().get(0).getQty())) + "");
                    else
                        stockChangeItemsBean.setBook_qty("0");
                    stockChangeItemsBean.setQty("1");
                    stockChangeItemsBeans.add(stockChangeItemsBean);
                    v.updateButtons(v.getStockChangesAdapter().getstockChangesBeans());
                }
            }
        });
    }

    /**
     * Same steps as the OrderGoodsActivity overload, using this screen's stock changes adapter and
     * updateButtons.
     */
    public void addProductTransferoutofstock(final CargoflowmanagementActivity v, String barcode) {
        productsDao.queryBuilder().where(Properties.Company_id.eq(SettingsConstants.company_id),
                Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                Properties.Barcode.eq(barcode),
                Properties.Del_flag.eq(0)
                , Properties.Active.eq("ON")
        ).limit(1).rx().unique()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PRODUCTS>() {
            @Override
            public void call(PRODUCTS products) {
                if (products == null) {
                    ToastUtils.showToastShort(R.string.productnotfound);
                } else {
                    List<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean> stockChangeItemsBeans = v.getStockChangesAdapter().getstockChangesBeans()
                            .get(v.getStockChangesAdapter().getSelected()).getStock_change_items();
                    GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean stockChangeItemsBean = new GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean();
                    stockChangeItemsBean.setCategory_name(products.getCategory_name());
                    stockChangeItemsBean.setProduct_name(products.getProduct_name());
                    stockChangeItemsBean.setProduct_id(Integer.valueOf("" + products.getProduct_id()));
                    stockChangeItemsBean.setBarcode(products.getBarcode());
                    stockChangeItemsBean.setUnit(products.getUnit());
                    //数量
                    if (products.getStocks() != null && products.getStocks().size() != 0)
                        stockChangeItemsBean.setBook_qty(NumberUtils.formatTotalqty(Double.valueOf(products.getStocks().get(0).getQty())) + "");
                    else
                        stockChangeItemsBean.setBook_qty("0");
                    stockChangeItemsBean.setQty("1");
                    stockChangeItemsBeans.add(stockChangeItemsBean);
                    v.updateButtons(v.getStockChangesAdapter().getstockChangesBeans());
                }
            }
        });
    }

    /**
     * Same steps as the OrderGoodsActivity overload, using this screen's stock changes adapter and
     * updateButtons.
     */
    public void addProductTransferoutofstock(final TransferoutofstockActivity v, String barcode) {
        productsDao.queryBuilder().where(Properties.Company_id.eq(SettingsConstants.company_id),
                Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                Properties.Barcode.eq(barcode),
                Properties.Del_flag.eq(0)
                , Properties.Active.eq("ON")
        ).limit(1).rx().unique()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PRODUCTS>() {
            @Override
            public void call(PRODUCTS products) {
                if (products == null) {
                    ToastUtils.showToastShort(R.string.productnotfound);
                } else {
                    List<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean> stockChangeItemsBeans = v.getStockChangesAdapter().getstockChangesBeans()
                            .get(v.getStockChangesAdapter().getSelected()).getStock_change_items();
                    GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean stockChangeItemsBean = new GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean();
                    stockChangeItemsBean.setCategory_name(products.getCategory_name());
                    stockChangeItemsBean.setProduct_name(products.getProduct_name());
                    stockChangeItemsBean.setProduct_id(Integer.valueOf("" + products.getProduct_id()));
                    stockChangeItemsBean.setBarcode(products.getBarcode());
                    stockChangeItemsBean.setUnit(products.getUnit());
                    //数量
                    if (products.getStocks() != null && products.getStocks().size() != 0)
                        stockChangeItemsBean.setBook_qty(NumberUtils.formatTotalqty(Double.valueOf(products.getStocks().get(0).getQty())) + "");
                    else
                        stockChangeItemsBean.setBook_qty("0");
                    stockChangeItemsBean.setQty("1");
                    stockChangeItemsBeans.add(stockChangeItemsBean);
                    v.updateButtons(v.getStockChangesAdapter().getstockChangesBeans());
                }
            }
        });
    }

    /**
     * Synchronous lookup by product id alone, without outlet or company filters. product_id must
     * parse as a long. unique() returns null when no active row matches and throws when more than
     * one does.
     */
    public PRODUCTS getProductbyproduct_id(String product_id) {
        return productsDao.queryBuilder()
                .where(Properties.Product_id.eq(Long.valueOf(product_id)),
                        Properties.Del_flag.eq(0)
                        , Properties.Active.eq("ON")).unique();
    }

    /**
     * Returns an 8-digit barcode that no product of this company and outlet uses yet, drawing
     * again until the count query finds no match. Deleted or inactive rows are counted too, so
     * their barcodes are never handed out again.
     */
    public String getBarcode() {
        boolean flag = true;
        Random random = new Random();
        int rand = 0;
        while (flag) {
            Integer n = 8;//条码位数
            Integer min = 1;
            Integer max = 10;
            // Trace: seven passes turn min from 1 into 10000000 and max from 10 into 100000000.
            // max - 1 is then 99999999 and tem becomes 10000001, so rand falls in 10000001 to
            // 99999999.
            for (int i = 1; i < n; i++) {
                max *= 10;
                min *= 10;
            }
            max = max - 1;
            Integer tem = min;
            if (min > 1)
                tem++;
            // nextInt(max - tem + 1) gives 0 to 89999998, and adding tem shifts that onto the
            // range above.
            rand = random.nextInt(max - tem + 1) + tem;

            // The count runs synchronously on the calling thread, once per draw.
            long count = productsDao.queryBuilder().where(
                    Properties.Company_id.eq(SettingsConstants.company_id),
                    Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    Properties.Barcode.eq("" + rand)
            ).count();
            if (count == 0) flag = false;
        }
        return "" + rand;
    }

    /**
     * Takes comma-separated product ids and matching comma-separated clear flags, and writes each
     * flag to its product, pairing id k with state k. Example: ids "5,7" with state "1,0" set
     * product 5 to 1 and product 7 to 0. states needs at least as many entries as ids.
     */
    public void updateEstimateState(String ids, final String state) {
        String[] productids = ids.split(",");
        final String[] states = state.split(",");
        // One asynchronous lookup per id; finalI fixes the index for the callback. Updates land on
        // the main thread in whatever order the lookups finish, and no outlet or company filter is
        // used.
        for (int i = 0; i < productids.length; i++) {
            final int finalI = i;
            productsDao.queryBuilder().where(
                    Properties.Product_id.eq(productids[i])
            ).rx().unique().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PRODUCTS>() {
                        @Override
                        public void call(PRODUCTS products) {
                            // Every entry in states must parse as an integer. A product id with no
                            // matching row delivers null here, and it is skipped.
                            if (products == null) return;
                            products.setClear_flag(Integer.valueOf(states[finalI]));
                            productsDao.update(products);
                        }
                    });
        }
    }

    /**
     * Callback for the asynchronous barcode-grouped search; onResult runs on the main thread with
     * the grouped rows.
     */
    public interface productsGroupResultListerner {
        void onResult(List<PRODUCTS> list);
    }

}
