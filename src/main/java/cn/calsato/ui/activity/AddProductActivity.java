/*
 * Collects a new product's fields from the form and sends them in one saveCyProduct request.
 * Choices made on the picker pages land in the public id and type fields and the label setters,
 * while the spec, taste and charging lists live in three adapters that the editors work against.
 * initViews sets the defaults and calls updateMultispec and updateDishes itself, and initListeners
 * comes last, so those defaults never pass through the listeners. A save runs as a chain: the
 * click checks name, category and price, disables b_save and starts the presenter's name check;
 * checkBarcode, checkItemno and saveProduct are the further steps, all handed the same button.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.bean.AdditivesBean;
import cn.calsato.bean.SpecsBean;
import cn.calsato.bean.TastesBean;
import cn.calsato.presenter.AddProductPresenter;
import cn.calsato.ui.adapter.AddProducts_AddChargingsAdapter;
import cn.calsato.ui.adapter.AddProducts_AddSpecsAdapter;
import cn.calsato.ui.adapter.AddProducts_TastesAdapter;
import cn.calsato.ui.fragment.AddProduct_BrandFragment;
import cn.calsato.ui.fragment.AddProduct_CategoryFragment;
import cn.calsato.ui.fragment.AddProduct_CommissionTypeFragment;
import cn.calsato.ui.fragment.AddProduct_ProductImageFragment;
import cn.calsato.ui.fragment.AddProduct_SupplierFragment;
import cn.calsato.ui.fragment.AddProduct_VipDiscountTypeFragment;
import cn.calsato.ui.fragment.AddProducts_AddChargingsFragment;
import cn.calsato.ui.fragment.AddProducts_AddSpecsFragment;
import cn.calsato.ui.fragment.AddProducts_AddTastesFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.AddBrandPopupWindow;
import cn.calsato.widget.popupwindow.AddDishesCategoryPopupWindow;
import cn.calsato.widget.popupwindow.AddSupplierPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Adds a product (dish) on the server. The form holds the basic fields, the optional specs,
 * tastes and chargings (add-ons), and the "more" section with codes, stock, points and
 * commission. The pickers and the spec, taste and charging editors are pages added once to
 * fl_addproduct_pages and shown over the form; goback hides them again. Saving first checks the
 * name, barcode and item numbers for duplicates, then sends everything in one request.
 */
public class AddProductActivity extends XActivity<AddProductPresenter> {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_addchargings)
    ImageButton b_addchargings;
    @BindView(R.id.ll_chargings)
    LinearLayout ll_chargings;
    @BindView(R.id.rv_chargings)
    RecyclerView rv_chargings;
    @BindView(R.id.b_addspec)
    ImageButton b_addspec;
    @BindView(R.id.ll_specs)
    LinearLayout ll_specs;
    @BindView(R.id.rv_specs)
    RecyclerView rv_specs;
    /**
     * Row of single-spec fields; updateMultispec shows it only while the spec list is hidden.
     */
    @BindView(R.id.ll_spec_item)
    LinearLayout ll_spec_item;
    /**
     * On when the product has two or more specs; the spec page switches it.
     */
    @BindView(R.id.s_ifmultispec)
    public Switch s_ifmultispec;
    @BindView(R.id.b_addtaste)
    ImageButton b_addtaste;
    /**
     * Shown by the tastes list whenever it holds tastes.
     */
    @BindView(R.id.ll_tastes)
    public LinearLayout ll_tastes;
    @BindView(R.id.rv_tastes)
    RecyclerView rv_tastes;
    @BindView(R.id.tv_openorclosemore)
    TextView tv_openorclosemore;
    @BindView(R.id.ll_more)
    LinearLayout ll_more;
    @BindView(R.id.et_dishname)
    EditText et_dishname;
    @BindView(R.id.s_dishcategory)
    Spinner s_dishcategory;
    @BindView(R.id.et_dishunit)
    EditText et_dishunit;
    @BindView(R.id.s_weighteddish)
    Switch s_weighteddish;
    @BindView(R.id.et_materials)
    EditText et_materials;
    @BindView(R.id.et_dishprice)
    EditText et_dishprice;
    @BindView(R.id.et_vipprice)
    EditText et_vipprice;
    @BindView(R.id.et_costprice)
    EditText et_costprice;
    @BindView(R.id.et_productcode)
    EditText et_productcode;
    @BindView(R.id.et_dishdescription)
    EditText et_dishdescription;
    @BindView(R.id.s_sellstatus)
    Switch s_sellstatus;
    @BindView(R.id.s_ifneedkitchenprint)
    Switch s_ifneedkitchenprint;
    @BindView(R.id.et_sellnumfrom)
    EditText et_sellnumfrom;
    @BindView(R.id.et_dishnumber)
    EditText et_dishnumber;
    @BindView(R.id.b_productcoderandomgenerate)
    Button b_productcoderandomgenerate;
    @BindView(R.id.b_save)
    Button b_save;
    @BindView(R.id.ll_multispecon1)
    LinearLayout ll_multispecon1;
    @BindView(R.id.ll_multispecon2)
    LinearLayout ll_multispecon2;
    @BindView(R.id.ll_multispecon3)
    LinearLayout ll_multispecon3;
    @BindView(R.id.b_adddishescategory)
    ImageButton b_adddishescategory;
    @BindView(R.id.s_ifdiscount_enabled)
    Switch s_ifdiscount_enabled;
    @BindView(R.id.s_ifdishes)
    Switch s_ifdishes;
    @BindView(R.id.ll_ifdisheson1)
    LinearLayout ll_ifdisheson1;
    @BindView(R.id.ll_ifdisheson2)
    LinearLayout ll_ifdisheson2;
    @BindView(R.id.ll_ifdisheson3)
    LinearLayout ll_ifdisheson3;
    @BindView(R.id.et_howmanypointsforoneyuan)
    EditText et_howmanypointsforoneyuan;
    @BindView(R.id.et_pointforexchange)
    EditText et_pointforexchange;
    @BindView(R.id.s_enablepoint)
    Switch s_enablepoint;
    @BindView(R.id.s_enablepointexchange)
    Switch s_enablepointexchange;
    @BindView(R.id.s_supplier)
    Spinner s_supplier;
    @BindView(R.id.s_brand)
    Spinner s_brand;
    @BindView(R.id.ib_addsupplier)
    ImageButton ib_addsupplier;
    @BindView(R.id.ib_addbrand)
    ImageButton ib_addbrand;
    @BindView(R.id.s_commissiontype)
    Spinner s_commissiontype;
    @BindView(R.id.et_itemno)
    EditText et_itemno;
    @BindView(R.id.s_ifrecordstock)
    Switch s_ifrecordstock;
    @BindView(R.id.rg_vipdiscount)
    RadioGroup rg_vipdiscount;
    @BindView(R.id.rb_salepricemulbyvipdiscountrate)
    RadioButton rb_salepricemulbyvipdiscountrate;
    @BindView(R.id.rb_vipprice)
    RadioButton rb_vipprice;
    @BindView(R.id.s_enablegift)
    Switch s_enablegift;
    @BindView(R.id.et_producedfrom)
    EditText et_producedfrom;
    @BindView(R.id.ll_recordstock)
    LinearLayout ll_recordstock;
    @BindView(R.id.et_commissionway1)
    EditText et_commissionway1;
    @BindView(R.id.et_commissionway2)
    EditText et_commissionway2;
    @BindView(R.id.ll_commissionway2)
    LinearLayout ll_commissionway2;
    @BindView(R.id.et_stockqty)
    EditText et_stockqty;
    @BindView(R.id.et_stockmax)
    EditText et_stockmax;
    @BindView(R.id.et_stockmin)
    EditText et_stockmin;
    @BindView(R.id.ll_category)
    LinearLayout ll_category;
    @BindView(R.id.tv_categoryname)
    TextView tv_categoryname;
    @BindView(R.id.tv_brandname)
    TextView tv_brandname;
    @BindView(R.id.tv_suppliername)
    TextView tv_suppliername;
    @BindView(R.id.ll_brand)
    LinearLayout ll_brand;
    @BindView(R.id.ll_supplier)
    LinearLayout ll_supplier;
    @BindView(R.id.ll_enablepoint)
    LinearLayout ll_enablepoint;
    @BindView(R.id.ll_enablepointexchange)
    LinearLayout ll_enablepointexchange;
    @BindView(R.id.ll_commissiontype)
    LinearLayout ll_commissiontype;
    @BindView(R.id.tv_commissiontype)
    TextView tv_commissiontype;
    @BindView(R.id.ll_commissiontypevalue)
    LinearLayout ll_commissiontypevalue;
    @BindView(R.id.ll_vipdiscounttype)
    LinearLayout ll_vipdiscounttype;
    @BindView(R.id.tv_vipdiscounttype)
    TextView tv_vipdiscounttype;
    @BindView(R.id.ll_chargingssetting)
    LinearLayout ll_chargingssetting;
    @BindView(R.id.ll_tastessettings)
    LinearLayout ll_tastessettings;
    @BindView(R.id.b_addmultispec)
    Button b_addmultispec;
    @BindView(R.id.b_managemultispec)
    Button b_managemultispec;
    @BindView(R.id.iv_openorclosemore)
    ImageView iv_openorclosemore;
    @BindView(R.id.ll_vipdiscount)
    LinearLayout ll_vipdiscount;
    @BindView(R.id.sv_list)
    ScrollView sv_list;
    @BindView(R.id.ll_openorclosemore)
    LinearLayout ll_openorclosemore;

    /**
     * Holds at most one screen; a second AddProductActivity overwrites it in initData.
     */
    private static AddProductActivity instance;

    /**
     * Returns null before initData has run and after this screen is destroyed, so code outside the
     * activity has to allow for that.
     */
    public static AddProductActivity getInstance() {
        return instance;
    }

    /**
     * Chosen category, brand and supplier ids; 0 means none.
     */
    public long category_id_now;
    public long brand_id_now;
    public long supplier_id_now;
    /**
     * Commission way: 0 none, 1 fixed amount, 2 rate, 3 as the picker lists it.
     */
    public int commissiontype;
    /**
     * Member price rule: 0 sale price times the member discount, 1 a member price of its own.
     */
    public int vipdiscount_type;
    /**
     * Local path of the chosen product photo; null when there is none.
     */
    public String product_img;

    /**
     * Public so other screens and adapters can reach the three lists; only the spec adapter is
     * given a list in initViews, which is why the taste and charging lists are null-checked
     * wherever they are read and the spec list is not.
     */
    public AddProducts_AddSpecsAdapter addProducts_specsAdapter;
    public AddProducts_TastesAdapter addProducts_tastesAdapter;
    public AddProducts_AddChargingsAdapter addProducts_chargingsAdapter;

    /**
     * Looked up by id rather than bound; it holds the kept pickers and the one open editor, and it
     * is shown in place of sv_list.
     */
    private FrameLayout fl_addproduct_pages;
    /**
     * Kept apart from pages so the reload methods and the add popups can reach these three pickers
     * by their own types.
     */
    private AddProduct_CategoryFragment categoryFragment;
    private AddProduct_BrandFragment brandFragment;
    private AddProduct_SupplierFragment supplierFragment;
    /**
     * The picker pages in the order of the PAGE_ indexes below; they stay added while the screen
     * is open.
     */
    private List<Fragment> pages = new ArrayList<>();
    /**
     * Each index must match the position at which initPages adds that fragment to pages;
     * reordering the adds without changing these opens the wrong picker.
     */
    private static final int PAGE_CATEGORY = 0;
    private static final int PAGE_BRAND = 1;
    private static final int PAGE_SUPPLIER = 2;
    private static final int PAGE_COMMISSIONTYPE = 3;
    private static final int PAGE_VIPDISCOUNTTYPE = 4;
    /**
     * The spec, taste or charging editor that is open. Editors read their static list when they
     * are created, so each opening makes a new one.
     */
    private Fragment editor;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set first so getInstance already answers while the views and pages are being set up.
        instance = this;
        fl_addproduct_pages = (FrameLayout) findViewById(R.id.fl_addproduct_pages);
        initViews();
        initPages();
        // Runs last because its handlers use the adapters from initViews and the fragments from
        // initPages, and because attaching listeners after the setChecked defaults keeps those
        // defaults from firing them.
        initListeners();
    }

    private void initViews() {
        rv_specs.setLayoutManager(new LinearLayoutManager(this));
        addProducts_specsAdapter = new AddProducts_AddSpecsAdapter(this);
        rv_specs.setAdapter(addProducts_specsAdapter);
        // The spec list starts empty, not null, since isMultispec, join and saveProduct call
        // size() and iterate on it without a null check.
        addProducts_specsAdapter.updateData(new ArrayList<SpecsBean>());
        rv_tastes.setLayoutManager(new LinearLayoutManager(this));
        addProducts_tastesAdapter = new AddProducts_TastesAdapter(this);
        rv_tastes.setAdapter(addProducts_tastesAdapter);
        rv_chargings.setLayoutManager(new LinearLayoutManager(this));
        addProducts_chargingsAdapter = new AddProducts_AddChargingsAdapter(this);
        rv_chargings.setAdapter(addProducts_chargingsAdapter);
        ll_tastes.setVisibility(View.GONE);

        // A new product starts on sale, as a dish that goes to the kitchen printer.
        s_sellstatus.setChecked(true);
        s_ifdishes.setChecked(true);
        s_ifneedkitchenprint.setChecked(true);
        s_ifdiscount_enabled.setChecked(true);
        rb_salepricemulbyvipdiscountrate.setChecked(true);
        setCategoryname(StringUtils.getString(R.string.none));
        setBrandname(StringUtils.getString(R.string.none));
        setSuppliername(StringUtils.getString(R.string.none));
        // Called directly because the switch listeners are not attached yet; this lines the layout
        // up with s_ifmultispec off and s_ifdishes on.
        updateMultispec(false);
        updateDishes(true);
        ll_recordstock.setVisibility(View.GONE);
        ll_enablepoint.setVisibility(View.GONE);
        ll_enablepointexchange.setVisibility(View.GONE);
        ll_more.setVisibility(View.GONE);

        // The photo picker sits in its own container outside the page stack, so openPage and
        // goback never hide it.
        FragmentUtils.add(getSupportFragmentManager(), new AddProduct_ProductImageFragment(), R.id.fl_productimg);
    }

    /**
     * Adds every picker once, all hidden. The pickers set their defaults in this activity when
     * they are created, and keep the user's choice between openings.
     */
    private void initPages() {
        categoryFragment = new AddProduct_CategoryFragment();
        brandFragment = new AddProduct_BrandFragment();
        supplierFragment = new AddProduct_SupplierFragment();
        pages.add(categoryFragment);
        pages.add(brandFragment);
        pages.add(supplierFragment);
        pages.add(new AddProduct_CommissionTypeFragment());
        pages.add(new AddProduct_VipDiscountTypeFragment());
        // The -1 index shows none of the five, so all of them start hidden; openPage later picks
        // one by index.
        FragmentUtils.add(getSupportFragmentManager(), pages, R.id.fl_addproduct_pages, -1);
        fl_addproduct_pages.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard, swaps the form for the page container and shows only the picker at
     * index; -1 hides every picker, which openEditor relies on to leave the container to its
     * editor.
     */
    private void openPage(int index) {
        KeyboardUtils.hideSoftInput(this);
        fl_addproduct_pages.setVisibility(View.VISIBLE);
        sv_list.setVisibility(View.GONE);
        FragmentUtils.showHide(index, pages);
    }

    /**
     * Removes any editor still open before adding the new one, so the container holds one editor
     * at most; the static list for the new editor has to be set before this call.
     */
    private void openEditor(Fragment fragment) {
        if (editor != null) {
            FragmentUtils.remove(editor);
        }
        editor = fragment;
        openPage(-1);
        FragmentUtils.add(getSupportFragmentManager(), editor, R.id.fl_addproduct_pages);
    }

    /**
     * Closes the open page and shows the form again.
     */
    public void goback() {
        KeyboardUtils.hideSoftInput(this);
        // Pickers are only hidden, so they keep their state for the next openPage, while the
        // editor is removed outright because each opening builds a new one.
        FragmentUtils.showHide(-1, pages);
        if (editor != null) {
            FragmentUtils.remove(editor);
            editor = null;
        }
        fl_addproduct_pages.setVisibility(View.GONE);
        sv_list.setVisibility(View.VISIBLE);
    }

    private void openOnClick(View view, final int page) {
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                openPage(page);
            }
        });
    }

    /**
     * With several specs the spec list replaces the single price, unit and code fields.
     */
    private void updateMultispec(boolean multispec) {
        ll_multispecon1.setVisibility(multispec ? View.VISIBLE : View.GONE);
        ll_multispecon2.setVisibility(multispec ? View.VISIBLE : View.GONE);
        ll_multispecon3.setVisibility(multispec ? View.VISIBLE : View.GONE);
        ll_specs.setVisibility(multispec ? View.VISIBLE : View.GONE);
        // ll_spec_item is always the opposite of the other four rows, so either the single-spec
        // row or the spec list is shown, never both.
        ll_spec_item.setVisibility(multispec ? View.GONE : View.VISIBLE);
    }

    /**
     * Dishes have a dish number, kitchen printing, tastes and chargings; other goods have an item
     * number instead.
     */
    private void updateDishes(boolean dishes) {
        ll_ifdisheson1.setVisibility(dishes ? View.VISIBLE : View.GONE);
        ll_ifdisheson2.setVisibility(dishes ? View.VISIBLE : View.GONE);
        ll_ifdisheson3.setVisibility(dishes ? View.VISIBLE : View.GONE);
        // et_itemno is the opposite of the three dish rows, and getItemno picks between
        // et_dishnumber and et_itemno by the same switch.
        et_itemno.setVisibility(dishes ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes over the single spec row the spec page saved: its name as the unit, its prices and its
     * code. With no row the single fields keep what was typed.
     */
    public void updateSpecs(List<SpecsBean> specs) {
        if (specs == null || specs.size() == 0) {
            return;
        }
        // Only the first row is read; its code fills both et_itemno and et_dishnumber, so
        // getItemno finds it whichever way s_ifdishes is set.
        SpecsBean spec = specs.get(0);
        et_dishunit.setText(spec.getSpec_name());
        et_dishprice.setText(spec.getSale_price());
        et_vipprice.setText(spec.getVip_price_item());
        et_costprice.setText(spec.getInware_price());
        et_itemno.setText(spec.getProduct_code());
        et_dishnumber.setText(spec.getProduct_code());
    }

    public void setCategoryname(String name) {
        tv_categoryname.setText(name);
    }

    public void setBrandname(String name) {
        tv_brandname.setText(name);
    }

    public void setSuppliername(String name) {
        tv_suppliername.setText(name);
    }

    /**
     * 0 hides the value area; 1 shows only et_commissionway1; 2 shows only ll_commissionway2; 3
     * shows the area with both of those inside it hidden.
     */
    public void setCommissiontype(int commissiontype) {
        this.commissiontype = commissiontype;
        ll_commissiontypevalue.setVisibility(commissiontype == 0 ? View.GONE : View.VISIBLE);
        et_commissionway1.setVisibility(commissiontype == 1 ? View.VISIBLE : View.GONE);
        ll_commissionway2.setVisibility(commissiontype == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets only the label; the int overload holds the value saveProduct sends, so setting the
     * label alone leaves commissiontype unchanged.
     */
    public void setCommissiontype(String name) {
        tv_commissiontype.setText(name);
    }

    /**
     * Returns the shown label, not the int that saveProduct sends.
     */
    public String getCommissiontype() {
        return tv_commissiontype.getText().toString();
    }

    /**
     * Shows the member price rule by its label; the member price field only counts for the own
     * member price rule.
     */
    public void setVipDiscountType(String name) {
        tv_vipdiscounttype.setText(name);
        // name must not be null; any label other than the own-member-price string, including the
        // sale-price one, leads to rule 0.
        boolean vipprice = name.equals(StringUtils.getString(R.string.addproduct_vipprice));
        ll_vipdiscount.setVisibility(vipprice ? View.VISIBLE : View.GONE);
        if (vipprice) {
            // Checking a radio button fires rg_vipdiscount's listener only when the checked button
            // actually changes; that listener sets vipdiscount_type and rewrites the label from
            // the string resource.
            rb_vipprice.setChecked(true);
        } else {
            rb_salepricemulbyvipdiscountrate.setChecked(true);
        }
    }

    /**
     * These three pass a reload request on to the picker fragments and only work after initPages
     * has created them.
     */
    public void getDishCategory() {
        categoryFragment.getCategoryList();
    }

    public void getBrands() {
        brandFragment.getBrandList();
    }

    public void getSuppliers() {
        supplierFragment.getSupplierList();
    }

    /**
     * Turns b_save back on, since a network failure anywhere in the check-and-save chain would
     * otherwise leave it disabled.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
        b_save.setEnabled(true);
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        openOnClick(ll_category, PAGE_CATEGORY);
        openOnClick(ll_brand, PAGE_BRAND);
        openOnClick(ll_supplier, PAGE_SUPPLIER);
        openOnClick(ll_commissiontype, PAGE_COMMISSIONTYPE);
        openOnClick(ll_vipdiscounttype, PAGE_VIPDISCOUNTTYPE);
        b_adddishescategory.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new AddDishesCategoryPopupWindow(AddProductActivity.this, categoryFragment).showPopupWindow();
            }
        });
        ib_addbrand.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new AddBrandPopupWindow(AddProductActivity.this, brandFragment).showPopupWindow();
            }
        });
        ib_addsupplier.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new AddSupplierPopupWindow(AddProductActivity.this, supplierFragment).showPopupWindow();
            }
        });
        // The spec, taste and charging pages edit the lists shown here.
        NoDoubleClickListener openSpecs = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Copied, so changes made in the editor do not reach the adapter's list directly.
                List<SpecsBean> specs = new ArrayList<>(addProducts_specsAdapter.getList());
                if (specs.size() == 0) {
                    // The single spec typed so far becomes the first row.
                    SpecsBean spec = new SpecsBean();
                    spec.setSpec_name(et_dishunit.getText().toString());
                    spec.setSale_price(et_dishprice.getText().toString());
                    spec.setVip_price_item(et_vipprice.getText().toString());
                    spec.setInware_price(et_costprice.getText().toString());
                    spec.setProduct_code(s_ifdishes.isChecked() ? et_dishnumber.getText().toString() : et_itemno.getText().toString());
                    specs.add(spec);
                    // Plus one blank row, so the editor opens with two rows: the spec typed on the
                    // form and a new one.
                    specs.add(new SpecsBean());
                }
                // Assigned just before openEditor so the new editor reads this list and not one
                // left from an earlier opening.
                AddProducts_AddSpecsFragment.specsBeanList = specs;
                openEditor(new AddProducts_AddSpecsFragment());
            }
        };
        b_addmultispec.setOnClickListener(openSpecs);
        b_managemultispec.setOnClickListener(openSpecs);
        b_addspec.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Adds a blank row in place on the adapter's own list, unlike the editors, which
                // get copies; updateData then redraws from that same list.
                addProducts_specsAdapter.getList().add(new SpecsBean());
                addProducts_specsAdapter.updateData(addProducts_specsAdapter.getList());
            }
        });
        NoDoubleClickListener openTastes = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A null list from an adapter that has never been filled becomes an empty one, so
                // the editor is never handed null.
                AddProducts_AddTastesFragment.tastesBeanList = addProducts_tastesAdapter.getList() == null
                        ? new ArrayList<TastesBean>() : new ArrayList<>(addProducts_tastesAdapter.getList());
                openEditor(new AddProducts_AddTastesFragment());
            }
        };
        b_addtaste.setOnClickListener(openTastes);
        ll_tastessettings.setOnClickListener(openTastes);
        NoDoubleClickListener openChargings = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AddProducts_AddChargingsFragment.additivesBeanList = addProducts_chargingsAdapter.getList() == null
                        ? new ArrayList<AdditivesBean>() : new ArrayList<>(addProducts_chargingsAdapter.getList());
                openEditor(new AddProducts_AddChargingsFragment());
            }
        };
        b_addchargings.setOnClickListener(openChargings);
        ll_chargingssetting.setOnClickListener(openChargings);

        // These listeners only change what is visible; what is sent still depends on isMultispec,
        // which also counts the spec rows.
        s_ifmultispec.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateMultispec(b);
            }
        });
        s_ifdishes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateDishes(b);
            }
        });
        s_ifrecordstock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ll_recordstock.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        s_enablepoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ll_enablepoint.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        s_enablepointexchange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ll_enablepointexchange.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        rg_vipdiscount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than rb_vipprice, including -1 when the group is cleared,
                // gives rule 0.
                vipdiscount_type = checkedId == R.id.rb_vipprice ? 1 : 0;
                tv_vipdiscounttype.setText(vipdiscount_type == 1 ? R.string.addproduct_vipprice : R.string.addproduct_salepricemulbyvipdiscountrate);
                ll_vipdiscount.setVisibility(vipdiscount_type == 1 ? View.VISIBLE : View.GONE);
            }
        });
        ll_openorclosemore.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Toggles from ll_more's current visibility, so no separate open flag is kept; the
                // arrow turns 180 degrees while the section is open.
                boolean open = ll_more.getVisibility() != View.VISIBLE;
                ll_more.setVisibility(open ? View.VISIBLE : View.GONE);
                tv_openorclosemore.setText(open ? R.string.addproduct_closemore : R.string.addproduct_openmore);
                iv_openorclosemore.setRotation(open ? 180 : 0);
                if (open) {
                    // Posted so the scroll runs after layout has placed the newly shown ll_more;
                    // read straight away, its top may not match the new layout yet.
                    sv_list.post(new Runnable() {
                        @Override
                        public void run() {
                            sv_list.smoothScrollTo(0, ll_more.getTop());
                        }
                    });
                }
            }
        });
        b_productcoderandomgenerate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A 13-digit in-store code: "2" followed by twelve random digits.
                Random random = new Random();
                StringBuilder code = new StringBuilder("2");
                // The result is always 13 characters; the last digit is random like the others,
                // not computed as a check digit.
                for (int i = 0; i < 12; i++) {
                    code.append(random.nextInt(10));
                }
                et_productcode.setText(code.toString());
            }
        });
        b_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The name is checked and later sent trimmed, so a name of only spaces stops here.
                if (TextUtils.isEmpty(et_dishname.getText().toString().trim())) {
                    ToastUtils.showToastShort(R.string.addproduct_productnamecannotbenull);
                    return;
                }
                if (category_id_now == 0) {
                    ToastUtils.showToastShort(R.string.addproduct_pleasechooserescategory);
                    return;
                }
                // The price is required only for a single spec; with several specs each row
                // carries its own. A lone "." passes this check and is later sent as 0.
                if (!isMultispec() && TextUtils.isEmpty(et_dishprice.getText().toString())) {
                    ToastUtils.showToastShort(R.string.addproduct_salepricecannotbenull);
                    return;
                }
                // The button stays disabled while the checks and the save run; each step enables
                // it again when it stops the chain.
                b_save.setEnabled(false);
                // Sends the same trimmed name that saveProduct uses later.
                getP().checkProductName(et_dishname.getText().toString().trim(), b_save);
            }
        });
    }

    /**
     * Needs both the switch and at least two rows. Example: the switch on with one row gives
     * false, so the product is checked and saved as a single spec.
     */
    private boolean isMultispec() {
        return s_ifmultispec.isChecked() && addProducts_specsAdapter.getList().size() > 1;
    }

    private String getItemno() {
        return s_ifdishes.isChecked() ? et_dishnumber.getText().toString() : et_itemno.getText().toString();
    }

    /**
     * Second step of the duplicate checks; an empty barcode has nothing to check.
     */
    public void checkBarcode(Button saveView) {
        if (TextUtils.isEmpty(et_productcode.getText().toString())) {
            checkItemno(saveView);
        } else {
            getP().checkBarcode(et_productcode.getText().toString(), saveView);
        }
    }

    /**
     * Third step: the item number, or the code of every spec for a product with several specs.
     */
    public void checkItemno(Button saveView) {
        // For several specs the presenter gets the whole spec list with a start index of 0 and an
        // empty code; otherwise it gets one item number and no list.
        if (isMultispec()) {
            getP().checkItemno("", true, addProducts_specsAdapter.getList(), 0, saveView);
        } else {
            getP().checkItemno(getItemno(), false, null, 0, saveView);
        }
    }

    /**
     * Empty text and a lone "." count as 0; text that Double.valueOf cannot parse, such as
     * "1.2.3", throws NumberFormatException.
     */
    private static double number(EditText editText) {
        String text = editText.getText().toString();
        return TextUtils.isEmpty(text) || text.equals(".") ? 0 : Double.valueOf(text);
    }

    /**
     * Gives the switch state as the "1" or "0" text that the save request takes.
     */
    private static String flag(Switch s) {
        return s.isChecked() ? "1" : "0";
    }

    /**
     * Joins one field of every spec with commas, in spec order.
     */
    private String join(List<SpecsBean> specs, int field) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < specs.size(); i++) {
            SpecsBean spec = specs.get(i);
            // 0 name, 1 code, 2 sale price, 3 member price, and any other value the cost price.
            String value = field == 0 ? spec.getSpec_name() : field == 1 ? spec.getProduct_code()
                    : field == 2 ? spec.getSale_price() : field == 3 ? spec.getVip_price_item() : spec.getInware_price();
            if (i > 0) {
                sb.append(",");
            }
            // Null becomes an empty string, so the positions in every joined string still line up.
            // Example: specs named S and L with codes null and 7 give "S,L" and ",7"; an empty
            // list gives "".
            sb.append(value == null ? "" : value);
        }
        return sb.toString();
    }

    /**
     * Last step: sends the product once every check has passed.
     */
    public void saveProduct(Button saveView) {
        // The spec strings are joined from this list whether or not the product has several specs;
        // an empty list joins to empty strings.
        List<SpecsBean> specs = addProducts_specsAdapter.getList();
        List<TastesBean> tastes = addProducts_tastesAdapter.getList() == null ? new ArrayList<TastesBean>() : addProducts_tastesAdapter.getList();
        List<AdditivesBean> chargings = addProducts_chargingsAdapter.getList() == null ? new ArrayList<AdditivesBean>() : addProducts_chargingsAdapter.getList();
        boolean multispec = isMultispec();
        // The member price is sent only under rule 1; otherwise 0 goes in its place, whatever
        // et_vipprice holds.
        boolean vipprice = vipdiscount_type == 1;
        // The arguments are matched by position and many are plain strings, so two swapped strings
        // still compile; ids of 0 go out as "0" when no supplier or brand is chosen.
        getP().saveCyProduct(et_dishname.getText().toString().trim(), category_id_now, et_dishunit.getText().toString(),
                et_productcode.getText().toString(), number(et_dishprice), number(et_costprice), vipprice ? number(et_vipprice) : 0,
                "", join(specs, 1), join(specs, 2), join(specs, 0), join(specs, 3), join(specs, 4),
                GsonUtils.toJsonString(chargings), et_dishdescription.getText().toString(), s_ifneedkitchenprint.isChecked() ? 1 : 0,
                s_sellstatus.isChecked() ? "ON" : "OFF", multispec ? "1" : "0", s_weighteddish.isChecked() ? 1 : 0,
                et_materials.getText().toString(), GsonUtils.toJsonString(tastes), "", "",
                et_sellnumfrom.getText().toString(), product_img, saveView, flag(s_ifdiscount_enabled),
                getItemno(), supplier_id_now + "", brand_id_now + "", et_stockmin.getText().toString(),
                flag(s_enablepoint), flag(s_enablegift), flag(s_enablepointexchange), et_stockqty.getText().toString(),
                et_stockmax.getText().toString(), et_howmanypointsforoneyuan.getText().toString(), commissiontype + "",
                et_commissionway2.getText().toString(), et_commissionway1.getText().toString(), et_pointforexchange.getText().toString(),
                et_producedfrom.getText().toString(), "0", s_ifdishes.isChecked() ? "1" : "0", flag(s_ifrecordstock));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no newer screen has replaced it, so closing an older
        // screen leaves a newer one reachable.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public AddProductPresenter newP() {
        return new AddProductPresenter();
    }

    @Override
    public int getLayoutId() {
        // The layout must hold fl_addproduct_pages and fl_productimg as well as the bound views,
        // since those two are found or filled by id.
        return R.layout.activity_addproduct;
    }
}
