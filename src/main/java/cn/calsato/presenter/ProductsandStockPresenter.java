/*
 * Passes the products-and-stock screen's loads to the PRODUCTSDBUtils singleton: categories into a
 * categories adapter, and product pages by keyword, by category key or unfiltered into a products
 * adapter. The paging offset and limit, the refresh layout and the tag pass through unchanged.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.ui.activity.ProductsandStockActivity;
import cn.calsato.ui.adapter.ProductsandStock_CategoriesAdapter;
import cn.calsato.ui.adapter.ProductsandStock_ProductsAdapter;
import cn.calsato.utils.ProgressDialogUtils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ProductsandStockPresenter extends XPresent<ProductsandStockActivity> {

    //get categories
    public void getCategories(ProductsandStock_CategoriesAdapter productsandStockCategoriesAdapter, int position) {
        // Passes the activity and the position along so the DB helper can fill the categories
        // adapter and update the screen.
        PRODUCTSDBUtils.getInstance().getCategories_Products_Stock(productsandStockCategoriesAdapter, getV(), position);
    }


    //search products&stock
    public void getProducts_search(String keyword, ProductsandStock_ProductsAdapter productsandStockProductsAdapter, int offset, int limit, TwinklingRefreshLayout refreshLayout, int tag) {
        // The progress dialog is shown before each product query. This presenter never hides it,
        // so the DB helper's handling decides when it closes.
        ProgressDialogUtils.showProgressDialog();
        PRODUCTSDBUtils.getInstance().getProducts_search(keyword, productsandStockProductsAdapter, offset, limit, refreshLayout, tag);
    }

    //get items
    public void getProducts_items(Long fprimaryword, ProductsandStock_ProductsAdapter productsandStockProductsAdapter, int offset, int limit, TwinklingRefreshLayout refreshLayout, int tag) {

        ProgressDialogUtils.showProgressDialog();
        // The key is the category value the products are filtered by. Paging works the same way as
        // in the keyword search.
        PRODUCTSDBUtils.getInstance().getProducts_items(fprimaryword, productsandStockProductsAdapter, offset, limit, refreshLayout, tag);
    }

    //get all items
    public void getProducts_itemsAll(ProductsandStock_ProductsAdapter productsandStockProductsAdapter, int offset, int limit, TwinklingRefreshLayout refreshLayout, int tag) {

        ProgressDialogUtils.showProgressDialog();
        PRODUCTSDBUtils.getInstance().getProducts_items_all(productsandStockProductsAdapter, offset, limit, refreshLayout, tag);
    }

}
