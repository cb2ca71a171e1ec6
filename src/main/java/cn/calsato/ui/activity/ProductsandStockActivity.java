package cn.calsato.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.conndevices.PrintKitchenUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.presenter.ProductsandStockPresenter;
import cn.calsato.ui.adapter.ProductsandStock_CategoriesAdapter;
import cn.calsato.ui.adapter.ProductsandStock_ProductsAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Products and stock (商品库存): categories with their stock on the left, the products of the
 * chosen category (or of a search) on the right, 100 per page. Checked products can be printed on
 * the goods barcode printer, and a new product can be added from here.
 */
public class ProductsandStockActivity extends XActivity<ProductsandStockPresenter> {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rg_producttype)
    RadioGroup rg_producttype;
    @BindView(R.id.rb_dishes)
    RadioButton rb_dishes;
    @BindView(R.id.rb_goods)
    RadioButton rb_goods;
    @BindView(R.id.rv_categories)
    RecyclerView rv_categories;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.trl_products)
    TwinklingRefreshLayout trl_products;
    @BindView(R.id.rv_products)
    RecyclerView rv_products;
    @BindView(R.id.b_printlabels)
    Button b_printlabels;
    @BindView(R.id.b_addproduct)
    Button b_addproduct;

    /**
     * Set while the screen is open, so a sync that adds products can reload it.
     */
    public static ProductsandStockActivity instance;
    /**
     * True from initData until onDestroy. Being static, it tells other code whether this screen is
     * open.
     */
    public static boolean ifenter;
    /**
     * Page of the product list, counted from 0; the query steps it back when a next page is empty.
     */
    public static int page;

    /**
     * What the product list shows, so refresh and load-more repeat the same query.
     */
    private static final int SHOW_ALL = 0;
    private static final int SHOW_CATEGORY = 1;
    private static final int SHOW_SEARCH = 2;
    private int showing = SHOW_ALL;
    /**
     * Read only while showing is SHOW_CATEGORY.
     */
    private Long category_id;
    /**
     * 1 lists dishes (restaurant products), 2 the other goods.
     */
    private int producttype = 1;

    private ProductsandStock_CategoriesAdapter categoriesAdapter;
    private ProductsandStock_ProductsAdapter productsAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        ifenter = true;
        // page is static, so it is reset here rather than carried over from an earlier visit.
        page = 0;
        // This is checked before initListeners, so the change listener is not set yet and the
        // categories load only once, through doP below.
        rb_dishes.setChecked(true);
        rv_categories.setLayoutManager(new LinearLayoutManager(this));
        categoriesAdapter = new ProductsandStock_CategoriesAdapter(this, new ArrayList<PRODUCTS>());
        rv_categories.setAdapter(categoriesAdapter);
        rv_products.setLayoutManager(new LinearLayoutManager(this));
        productsAdapter = new ProductsandStock_ProductsAdapter(this, new ArrayList<PRODUCTS>());
        rv_products.setAdapter(productsAdapter);
        initListeners();
        doP();
    }

    /**
     * Reloads the categories; once they are in, defaultload lists every product again.
     */
    public void doP() {
        getP().getCategories(categoriesAdapter, producttype);
    }

    /**
     * Selects the "all" row and lists the first page of all products.
     */
    public void defaultload() {
        // Row 0 of the category list is the "all" row.
        categoriesAdapter.setSelection(0);
        showing = SHOW_ALL;
        page = 0;
        load(0);
    }

    /**
     * type 0 replaces the list with the current page, type 1 appends it.
     */
    private void load(int type) {
        switch (showing) {
            case SHOW_ALL:
                getP().getProducts_itemsAll(productsAdapter, page, type, trl_products, producttype);
                break;
            case SHOW_CATEGORY:
                getP().getProducts_items(category_id, productsAdapter, page, type, trl_products, producttype);
                break;
            case SHOW_SEARCH:
                // The search text is read at each load, so refresh and load-more use whatever the
                // box holds then, even if search was not pressed again.
                getP().getProducts_search(et_search.getText().toString(), productsAdapter, page, type, trl_products, producttype);
                break;
        }
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        rg_producttype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any choice other than goods lists dishes.
                producttype = checkedId == R.id.rb_goods ? 2 : 1;
                // Switching type reloads the categories, which also sends the list back to all
                // products from page 0.
                doP();
            }
        });
        categoriesAdapter.setOnItemClickListener(new ProductsandStock_CategoriesAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                page = 0;
                // Row 0 is "all"; row n is category n - 1 of the list.
                if (position == 0) {
                    showing = SHOW_ALL;
                } else {
                    showing = SHOW_CATEGORY;
                    category_id = categoriesAdapter.getList().get(position - 1).getCategory_id();
                }
                load(0);
            }
        });
        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                KeyboardUtils.hideSoftInput(ProductsandStockActivity.this);
                page = 0;
                // An empty search returns to all products. A real one clears the category
                // selection with -1, since the search is not limited to a category.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    defaultload();
                } else {
                    showing = SHOW_SEARCH;
                    categoriesAdapter.setSelection(-1);
                    load(0);
                }
            }
        });
        trl_products.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh starts over at page 0 and replaces the list.
                page = 0;
                load(0);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page is stepped first and the result is appended. The query steps it back
                // when that next page is empty.
                page++;
                load(1);
            }
        });
        b_printlabels.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                List<PRODUCTS> selected = productsAdapter.getSelectedList();
                if (selected.size() == 0) {
                    ToastUtils.showToastShort(R.string.productsandstock_pleaseselectproducts);
                    return;
                }
                // A null template prints with the default template of the goods barcode printer.
                PrintKitchenUtils.getInstance().setRetrytimes(5, false);
                PrintKitchenUtils.getInstance().printProductsLabels(selected, null, productsAdapter.getSelectedprintnumsList());
            }
        });
        b_addproduct.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(ProductsandStockActivity.this, AddProductActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ifenter = false;
        // The field is cleared only when it still points to this screen, so an older screen
        // closing late does not drop a newer screen's reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public ProductsandStockPresenter newP() {
        return new ProductsandStockPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_productsandstock;
    }
}
