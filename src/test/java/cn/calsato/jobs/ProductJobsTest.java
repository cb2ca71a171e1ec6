/*
 * Drives the products and stock area of a logged-in app through its real screens: the products
 * list and label printing, adding products and their categories, the one-key menu import, and the
 * stock documents for deliveries, goods orders and transfers. Most tests open the area through
 * allFunction and then look up rows by their shown text with the row helper. The helper scrolls
 * and lays out the list itself, so rows off screen can be found. Results are checked three ways:
 * against the local DAO tables, which sync fills from the server; against Hawk, where goods order
 * drafts are kept; and against toasts and dialogs. Two tests change the seed data before login,
 * adding a second good or a branch outlet.
 */
package cn.calsato.jobs;

import static cn.calsato.jobs.EfgSteps.allFunction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.calsato.App;
import cn.calsato.AppRun;
import cn.calsato.R;
import cn.calsato.TestPrinter;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.STOCKS;
import cn.calsato.entity.STOCKSDao;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.ui.activity.AddProductActivity;
import cn.calsato.ui.activity.CargoflowmanagementActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.OneKeyGenerateProductsActivity;
import cn.calsato.ui.activity.OrderGoodsActivity;
import cn.calsato.ui.activity.ProductsandStockActivity;
import cn.calsato.ui.activity.TransferoutofstockActivity;
import cn.calsato.widget.dialog.StockChangesDialog;

/**
 * Area I: products and stock, from the products list and its labels to adding products, the
 * one-key menu, and the stock documents of the cargo flow, goods orders and transfers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ProductJobsTest {

    @After
    public void stop() throws Exception {
        // Tears down the app started by AppRun.login in every test, so the next test's seed and
        // login begin fresh.
        AppRun.stop();
    }

    /** The row of the list whose texts hold text, scrolled into view. */
    private static View row(RecyclerView list, String text) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable; it carries the
        // found row out of the wait.
        View[] found = new View[1];
        AppRun.until("a row showing " + text, () -> {
            // The adapter is checked on every pass because the list may not have one yet on the
            // first tries; the scan then simply returns false and the wait tries again.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                // scrollToPosition only asks for a layout; measuring and laying the list out at
                // its current size makes the view holder for position i exist at once, within this
                // same pass.
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                // The match is on text anywhere in the row, so a row counts if any of its texts
                // contains the wanted text, not only its title.
                if (holder != null && AppRun.texts(holder.itemView).contains(text)) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Opens products and stock from the main screen. */
    private static ProductsandStockActivity openProductsAndStock(MainActivity main) throws Exception {
        // allfunc6 is the grid entry for products and stock.
        allFunction(main, R.string.allfunc6);
        return AppRun.next(ProductsandStockActivity.class);
    }

    private static View popup() {
        // Takes the content of the popup window that was shown most recently, so it has to be
        // called after the click that opens the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static PRODUCTS product(String name) {
        List<PRODUCTS> found = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                .where(PRODUCTSDao.Properties.Product_name.eq(name)).list();
        // The name is not unique in the query; the first match is used, and null means the product
        // has not arrived in the local table.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The stock of a product in the local DB, as the sync last brought it. */
    private static double stock(long productId) {
        List<STOCKS> stocks = App.getInstance().getDaoSession().getSTOCKSDao().queryBuilder()
                .where(STOCKSDao.Properties.Product_id.eq(productId)).list();
        // A product with no stock row counts as 0; otherwise the quantity string of the first row
        // is parsed. For example "120" gives 120.0.
        return stocks.isEmpty() ? 0 : Double.parseDouble(stocks.get(0).getQty());
    }

    /** Waits for the app's message (ToastUtils posts it to the main looper). */
    private static void message(Activity screen, int text) throws Exception {
        // Compares against the latest toast only, so an older toast with the same text can satisfy
        // the wait; the name test therefore resets toasts before each save.
        AppRun.until("the message " + screen.getString(text), () -> screen.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void productsAndStockListsGoodsAndPrintsTheirLabels() throws Exception {
        MainActivity main = AppRun.login();
        // a label printer: it answers the TSC status query with 0
        TestPrinter printer = new TestPrinter(TestPrinter.TSC, 0).listen("127.0.0.1", 0);
        // The label printer settings are pointed at the local TestPrinter over wifi, so the
        // printed label can be read back as text.
        App.getInstance().getPrinter_lblBean().getPrinter().setDefault_printer("wifi");
        App.getInstance().getPrinter_lblBean().getPrinter().setIp(printer.ip());
        App.getInstance().getPrinter_lblBean().getPrinter().setPort(String.valueOf(printer.port()));

        allFunction(main, R.string.allfunc6);
        ProductsandStockActivity stock = AppRun.next(ProductsandStockActivity.class);
        RecyclerView products = stock.findViewById(R.id.rv_products);
        View coffee = row(products, "Coffee");
        // The Coffee row shows its barcode, and the same barcode must reach the printer once the
        // row is ticked and labels are printed.
        assertTrue(AppRun.texts(coffee), AppRun.texts(coffee).contains("6900000000011"));
        coffee.findViewById(R.id.cb_products).performClick();
        stock.findViewById(R.id.b_printlabels).performClick();
        AppRun.until("the label at the printer", () -> printer.text().contains("6900000000011"));
        assertTrue(printer.text(), printer.text().contains("Coffee"));
    }

    @Test
    public void stockDetailOfGoodsShowsTheStockOfEachStore() throws Exception {
        ProductsandStockActivity stock = openProductsAndStock(AppRun.login());
        // The goods tab lists goods apart from dishes; Potato Chips is found only there.
        stock.findViewById(R.id.rb_goods).performClick();
        View chips = row(stock.findViewById(R.id.rv_products), "Potato Chips");
        AppRun.tap(chips.findViewById(R.id.ll_stockdetail));
        // The stock detail opens a dialog held in a static field, and its list holds one row per
        // store.
        RecyclerView outlets = (RecyclerView) StockChangesDialog.dialogGetStockByBarcode.findViewById(R.id.rv_getstockbybarcode);
        View shop = row(outlets, "Demo Shop");
        assertTrue(AppRun.texts(shop), AppRun.texts(shop).contains("60"));
    }

    @Test
    public void newDishIsSavedOnTheServerAndSyncedToTheLocalProducts() throws Exception {
        ProductsandStockActivity stock = openProductsAndStock(AppRun.login());
        stock.findViewById(R.id.b_addproduct).performClick();
        AddProductActivity add = AppRun.next(AddProductActivity.class);
        AppRun.type(add, R.id.et_dishname, "Mango Pudding");
        add.findViewById(R.id.ll_category).performClick();
        row(add.findViewById(R.id.fl_addproduct_pages).findViewById(R.id.rv_category), "Food").findViewById(R.id.b_payment).performClick();
        add.findViewById(R.id.fl_addproduct_pages).findViewById(R.id.iv_back).performClick();
        AppRun.type(add, R.id.et_dishunit, "cup");
        AppRun.type(add, R.id.et_dishprice, "16");
        // The alert shown before saving is kept, so the wait can recognise a new dialog by its
        // identity and not be fooled by an older one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        add.findViewById(R.id.b_save).performClick();
        AppRun.until("the saved message", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // The negative button closes the saved message; the dish is then expected in the local
        // products, because the server's answer is synced back to them.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle(200);
        AppRun.until("the new dish in the local products", () -> product("Mango Pudding") != null);
        PRODUCTS dish = product("Mango Pudding");
        assertEquals("Food", dish.getCategory_name());
        assertEquals(16.0, Double.parseDouble(dish.getPrice()), 0.001);
        // After the save the add screen is finishing, and the products list behind it shows the
        // new dish.
        assertTrue(add.isFinishing());
        row(stock.findViewById(R.id.rv_products), "Mango Pudding");
    }

    @Test
    public void newCategoryBrandAndSupplierAreListedToChoose() throws Exception {
        ProductsandStockActivity stock = openProductsAndStock(AppRun.login());
        stock.findViewById(R.id.b_addproduct).performClick();
        AddProductActivity add = AppRun.next(AddProductActivity.class);
        // Each pair holds the add button and the picker row it feeds: category, brand and supplier
        // in turn.
        int[][] adds = {{R.id.b_adddishescategory, R.id.ll_category}, {R.id.ib_addbrand, R.id.ll_brand}, {R.id.ib_addsupplier, R.id.ll_supplier}};
        for (int[] ids : adds) {
            // The new entry is named after the picker row's resource entry name, for example "New
            // ll_category", so each of the three gets its own name.
            String name = "New " + add.getResources().getResourceEntryName(ids[1]);
            add.findViewById(ids[0]).performClick();
            ((TextView) popup().findViewById(R.id.et_categoryname)).setText(name);
            popup().findViewById(R.id.b_confirm).performClick();
            add.findViewById(ids[1]).performClick();
            AppRun.idle(200);
            ViewGroup pages = add.findViewById(R.id.fl_addproduct_pages);
            RecyclerView shown = null;
            // Several pages can sit in the pages frame, and the last visible one is taken as the
            // picker just opened.
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (pages.getChildAt(i).isShown()) {
                    shown = pages.getChildAt(i).findViewById(R.id.rv_category);
                }
            }
            row(shown, name);
            // goback leaves the picker page, so the next pair starts from the form again.
            add.goback();
        }
    }

    @Test
    public void oneKeyMenuImportsTheTemplateDishesIntoProductsAndShopWindow() throws Exception {
        MainActivity main = AppRun.login();
        allFunction(main, R.string.onekeygenerateproducts_addproductsguide);
        OneKeyGenerateProductsActivity step = AppRun.next(OneKeyGenerateProductsActivity.class);
        // Choosing the template is the first step; the loop covers steps two and three, each of
        // which opens a new activity that should still list Spring Rolls.
        row(step.findViewById(R.id.rv_choose), "Tea house").findViewById(R.id.b_payment).performClick();
        for (int i = 2; i <= 3; i++) {
            step.findViewById(R.id.b_nextstep).performClick();
            step = AppRun.next(OneKeyGenerateProductsActivity.class);
            row(step.findViewById(R.id.rv_choose), "Spring Rolls");
        }
        step.findViewById(R.id.b_nextstep).performClick();
        AppRun.idle(200);
        // The last next step asks for confirmation in a dialog; confirming opens the result step.
        ShadowDialog.getLatestDialog().findViewById(R.id.b_confirm).performClick();
        step = AppRun.next(OneKeyGenerateProductsActivity.class);
        // The result text has to mention 4, which the test takes as the number of dishes imported.
        assertTrue(AppRun.texts(step.findViewById(R.id.tv_result)).contains("4"));
        step.findViewById(R.id.b_finish).performClick();
        AppRun.until("the template dishes in the local products", () -> product("Spring Rolls") != null && product("Jasmine Tea") != null);
        assertEquals("Dim sum", product("Spring Rolls").getCategory_name());
        // The category of the imported dishes shows up in the category list of the main screen.
        row(main.findViewById(R.id.rv_category), "Dim sum");
    }

    @Test
    public void oneKeyMenuImportsOnlyTheDishesLeftTickedOnConfirm() throws Exception {
        allFunction(AppRun.login(), R.string.onekeygenerateproducts_addproductsguide);
        OneKeyGenerateProductsActivity step = AppRun.next(OneKeyGenerateProductsActivity.class);
        row(step.findViewById(R.id.rv_choose), "Tea house").findViewById(R.id.b_payment).performClick();
        for (int i = 2; i <= 3; i++) {
            step.findViewById(R.id.b_nextstep).performClick();
            step = AppRun.next(OneKeyGenerateProductsActivity.class);
            row(step.findViewById(R.id.rv_choose), "Spring Rolls");
        }
        // Unticking Jasmine Tea on the final list before confirming should leave it out of the
        // import, while Spring Rolls still arrives.
        row(step.findViewById(R.id.rv_choose), "Jasmine Tea").findViewById(R.id.cb_product).performClick();
        step.findViewById(R.id.b_nextstep).performClick();
        AppRun.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.b_confirm).performClick();
        step = AppRun.next(OneKeyGenerateProductsActivity.class);
        step.findViewById(R.id.b_finish).performClick();
        AppRun.until("the ticked dishes in the local products", () -> product("Spring Rolls") != null);
        assertNull(product("Jasmine Tea"));
    }

    @Test
    public void auditedPurchaseDeliveryGoesIntoTheStock() throws Exception {
        MainActivity main = AppRun.login();
        // The login seed holds one delivery waiting for audit, which the badge on the main screen
        // counts as 1.
        AppRun.until("the badge of the waiting delivery", () -> text(main.getWindow().getDecorView(), R.id.tv_freightflowcount).equals("1"));
        main.findViewById(R.id.rl_freightflow).performClick();
        CargoflowmanagementActivity cargo = AppRun.next(CargoflowmanagementActivity.class);
        row(cargo.findViewById(R.id.rv_stockchanges), "RK0001");
        row(cargo.findViewById(R.id.rv_stockChangeItems), "Coffee");
        assertEquals(cargo.getString(R.string.Unaudited), ((TextView) cargo.findViewById(R.id.tv_status_detail)).getText().toString());
        cargo.findViewById(R.id.b_examine).performClick();
        // Auditing books the delivery into stock; product 1001 goes to 120, from 100 before it by
        // the delivery quantity of 20, the same base the checked-quantity test shows.
        AppRun.until("the delivered coffee in stock", () -> stock(1001) == 120);
        assertEquals(cargo.getString(R.string.Audited), ((TextView) cargo.findViewById(R.id.tv_status_detail)).getText().toString());
    }

    /**
     * Opens goods ordering from the functions, starts a new order and adds Coffee by its barcode.
     */
    private OrderGoodsActivity newGoodsOrderOfCoffee(MainActivity main) throws Exception {
        // allfunc9 opens goods ordering; a new order is started before the barcode is typed, so
        // the good goes onto that order.
        allFunction(main, R.string.allfunc9);
        OrderGoodsActivity order = AppRun.next(OrderGoodsActivity.class);
        order.findViewById(R.id.b_new_order).performClick();
        AppRun.type(order, R.id.et_barcode_order, "6900000000011");
        order.findViewById(R.id.b_add_order).performClick();
        return order;
    }

    @Test
    public void goodsOrderIsDraftedSentAndServerDocumentsListed() throws Exception {
        OrderGoodsActivity order = newGoodsOrderOfCoffee(AppRun.login());
        row(order.findViewById(R.id.rv_stockChangeItems), "Coffee");
        order.findViewById(R.id.b_temporarystorage_order).performClick();
        String no = ((TextView) order.findViewById(R.id.tv_saleorderno_detail)).getText().toString();
        // Drafts are kept in Hawk under a key made of a fixed prefix and the current company and
        // outlet ids, so each outlet has its own list of drafts.
        List<GetStockChangesModel.DataBean.StockChangesBean> drafts = Hawk.get("HAWK_KEY_ORDERGOODS" + SettingsConstants.company_id + SettingsConstants.outlet_id);
        assertEquals(no, drafts.get(0).getStock_change_no());
        order.findViewById(R.id.b_send_order).performClick();
        AppRun.until("the order sent", () -> ((TextView) order.findViewById(R.id.tv_status_detail)).getText().toString().equals(order.getString(R.string.sended)));
        // Sending removes the order from the drafts, leaving the list empty.
        assertTrue(((List<?>) Hawk.get("HAWK_KEY_ORDERGOODS" + SettingsConstants.company_id + SettingsConstants.outlet_id)).isEmpty());

        Spinner types = order.findViewById(R.id.s_type);
        for (int i = 0; i < types.getCount(); i++) {
            // Choosing type 8001 in the spinner switches the list to the server documents of that
            // type, among them the delivery RK0001.
            if ("8001".equals(types.getItemAtPosition(i))) {
                types.setSelection(i);
            }
        }
        row(order.findViewById(R.id.rv_stockchanges), "RK0001");
    }

    @Test
    public void sentGoodsOrderIsNotStoredAgainAsADraft() throws Exception {
        OrderGoodsActivity order = newGoodsOrderOfCoffee(AppRun.login());
        row(order.findViewById(R.id.rv_stockChangeItems), "Coffee");
        AppRun.tap(order.findViewById(R.id.b_temporarystorage_order));
        AppRun.tap(order.findViewById(R.id.b_send_order));
        AppRun.until("the order sent", () -> text(order.getWindow().getDecorView(), R.id.tv_status_detail).equals(order.getString(R.string.sended)));
        // Saving a draft again once the order is sent leaves its status at sent and puts nothing
        // into the drafts.
        AppRun.tap(order.findViewById(R.id.b_temporarystorage_order));
        assertEquals(order.getString(R.string.sended), text(order.getWindow().getDecorView(), R.id.tv_status_detail));
        assertTrue(((List<?>) Hawk.get("HAWK_KEY_ORDERGOODS" + SettingsConstants.company_id + SettingsConstants.outlet_id)).isEmpty());
    }

    @Test
    public void goodsOrderTakesABarcodeThatTwoGoodsShare() throws Exception {
        MainActivity main = AppRun.login(seed -> {
            // The clone copies every field of the first product but the id and name, so Coffee
            // Large shares Coffee's barcode.
            JSONObject large = (JSONObject) seed.getJSONArray("products").getJSONObject(0).clone();
            large.put("product_id", 1004);
            large.put("product_name", "Coffee Large");
            seed.getJSONArray("products").add(large);
        });
        OrderGoodsActivity order = newGoodsOrderOfCoffee(main);
        RecyclerView items = order.findViewById(R.id.rv_stockChangeItems);
        // Adding the shared barcode has to give exactly one order line, not one for each good.
        AppRun.until("the good of the shared barcode on the order", () -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
    }

    @Test
    public void stockTransferredOutToABranchLeavesTheStock() throws Exception {
        MainActivity main = AppRun.login(seed -> {
            // A second outlet, 101, is added as a branch (is_main_shop 0) so there is a store to
            // transfer to.
            JSONObject branch = seed.getJSONArray("outlets").getJSONObject(0).clone();
            branch.put("outlet_id", 101);
            branch.put("outlet_name", "Branch Shop");
            branch.put("is_main_shop", 0);
            seed.getJSONArray("outlets").add(branch);
        });

        allFunction(main, R.string.transferoutofstock);
        TransferoutofstockActivity transfer = AppRun.next(TransferoutofstockActivity.class);
        transfer.findViewById(R.id.b_new).performClick();
        AppRun.idle(200);
        // Confirming the store dialog takes the chosen store, which the header then shows as
        // Branch Shop.
        StockChangesDialog.dialogchoosetotransfertostores.findViewById(R.id.b_confirm).performClick();
        AppRun.type(transfer, R.id.et_barcode, "6900000000011");
        transfer.findViewById(R.id.b_add).performClick();
        row(transfer.findViewById(R.id.rv_stockChangeItems), "Coffee");
        transfer.findViewById(R.id.b_temporarystorage).performClick();
        assertEquals("Branch Shop", ((TextView) transfer.findViewById(R.id.tv_warehouses)).getText().toString());
        transfer.findViewById(R.id.b_send).performClick();
        AppRun.idle(200);
        // Sending asks for the type of transfer in a second dialog; confirming it sends the
        // transfer.
        StockChangesDialog.dialogchooseTypeofCallinOrderAudit.findViewById(R.id.b_confirm).performClick();
        // One unit of product 1001 leaves a stock of 100, so the stock becomes 99.
        AppRun.until("the coffee transferred out of stock", () -> stock(1001) == 99);
        assertEquals(transfer.getString(R.string.sended), ((TextView) transfer.findViewById(R.id.tv_status_detail)).getText().toString());
    }

    // ---- rules the jobs rest on --------------------------------------------------------------

    @Test
    public void productListSplitsDishesFromGoodsSumsCategoryStockAndFindsByPinyinInitials() throws Exception {
        // On the dishes tab, the Drinks category shows the summed stock of its products, 240, and
        // the list holds five dishes.
        ProductsandStockActivity stock = openProductsAndStock(AppRun.login());
        RecyclerView products = stock.findViewById(R.id.rv_products);
        View drinks = row(stock.findViewById(R.id.rv_categories), "Drinks");
        AppRun.until("the stock of the drinks", () -> text(drinks, R.id.tv_stockquantity).equals("240"));
        row(products, "Fried Rice");
        assertEquals(5, products.getAdapter().getItemCount());

        // Searching the Chinese name narrows the list to the one matching product.
        AppRun.type(stock, R.id.et_search, "咖啡");
        stock.findViewById(R.id.b_search).performClick();
        AppRun.until("only the coffee found", () -> products.getAdapter().getItemCount() == 1);
        row(products, "Coffee");

        stock.findViewById(R.id.rb_goods).performClick();
        row(products, "Potato Chips");
        assertEquals(1, products.getAdapter().getItemCount());
    }

    @Test
    public void labelCountsStartAtTheWholeStockAndUncountedProductsAreNotPrinted() throws Exception {
        ProductsandStockActivity stock = openProductsAndStock(AppRun.login());
        RecyclerView products = stock.findViewById(R.id.rv_products);
        // A label count starts at the product's whole stock, 40 for Orange Juice; Beef Noodles has
        // no stock, so it starts at 0.
        assertEquals("40", text(row(products, "Orange Juice"), R.id.b_printquantity));
        View noodles = row(products, "Beef Noodles");
        assertEquals("0", text(noodles, R.id.b_printquantity));
        noodles.findViewById(R.id.cb_products).performClick();
        // Beef Noodles is ticked with a count of 0, so nothing is left to print, and the screen
        // asks for products to be selected.
        stock.findViewById(R.id.b_printlabels).performClick();
        message(stock, R.string.productsandstock_pleaseselectproducts);
    }

    @Test
    public void productWithATakenNameBarcodeOrDishNumberIsNotSaved() throws Exception {
        ProductsandStockActivity stock = openProductsAndStock(AppRun.login());
        stock.findViewById(R.id.b_addproduct).performClick();
        AddProductActivity add = AppRun.next(AddProductActivity.class);
        add.findViewById(R.id.ll_category).performClick();
        row(add.findViewById(R.id.fl_addproduct_pages).findViewById(R.id.rv_category), "Drinks").findViewById(R.id.b_payment).performClick();
        add.goback();
        AppRun.type(add, R.id.et_dishprice, "9");
        // Each case has a name, a barcode, a dish number and the message expected; only one field
        // is taken in each, and the later cases reuse Latte with a new barcode so only the dish
        // number clashes.
        String[][] cases = {{"Coffee", "", "", "addproduct_dishnamehasbeenexist"},
                {"Latte", "6900000000011", "", "addproduct_barcodehasbeenexist"},
                {"Latte", "6900000000999", "D001", "addproduct_productcodehasbeenexist"}};
        for (String[] c : cases) {
            AppRun.type(add, R.id.et_dishname, c[0]);
            AppRun.type(add, R.id.et_productcode, c[1]);
            AppRun.type(add, R.id.et_dishnumber, c[2]);
            // Resetting the toasts makes sure the wait below sees this case's message and not the
            // one before it.
            ShadowToast.reset();
            AppRun.tap(add.findViewById(R.id.b_save));
            // The message key is looked up by name at run time, so each case can carry its
            // expected string as text.
            message(add, add.getResources().getIdentifier(c[3], "string", add.getPackageName()));
            // A refused save leaves the save button enabled for the next try.
            assertTrue(add.findViewById(R.id.b_save).isEnabled());
        }
        // None of the three attempts stored Latte.
        assertNull(product("Latte"));
    }

    @Test
    public void auditBooksTheCheckedQuantityAndRefusesZero() throws Exception {
        MainActivity main = AppRun.login();
        main.findViewById(R.id.rl_freightflow).performClick();
        CargoflowmanagementActivity cargo = AppRun.next(CargoflowmanagementActivity.class);
        row(cargo.findViewById(R.id.rv_stockChangeItems), "Coffee").findViewById(R.id.tv_quantity).performClick();
        // Clearing the quantity and confirming is refused with a message; the popup stays open for
        // the 18 that follows.
        popup().findViewById(R.id.b_clear).performClick();
        AppRun.tap(popup().findViewById(R.id.b_confirm));
        message(cargo, R.string.popup_quantitycannotbezero);
        ((TextView) popup().findViewById(R.id.et_refund_quantity)).setText("18");
        AppRun.tap(popup().findViewById(R.id.b_confirm));
        AppRun.idle(200);
        assertEquals("18", text(row(cargo.findViewById(R.id.rv_stockChangeItems), "Coffee"), R.id.tv_quantity));
        cargo.findViewById(R.id.b_examine).performClick();
        // The audit books the checked 18 instead of the delivered quantity, so the stock becomes
        // 100 + 18 = 118.
        AppRun.until("the checked coffee in stock", () -> stock(1001) == 118);
    }

    @Test
    public void menuStepTakesOnlyTheTickedDishesOn() throws Exception {
        allFunction(AppRun.login(), R.string.onekeygenerateproducts_addproductsguide);
        OneKeyGenerateProductsActivity step = AppRun.next(OneKeyGenerateProductsActivity.class);
        row(step.findViewById(R.id.rv_choose), "Tea house").findViewById(R.id.b_payment).performClick();
        step.findViewById(R.id.b_nextstep).performClick();
        OneKeyGenerateProductsActivity menu = AppRun.next(OneKeyGenerateProductsActivity.class);
        row(menu.findViewById(R.id.rv_choose), "Oolong Tea");
        ((CheckBox) menu.findViewById(R.id.cb_ifchoosen)).setChecked(false);
        AppRun.tap(menu.findViewById(R.id.b_nextstep));
        message(menu, R.string.addproduct_productscannotbenull);
        assertFalse(menu.isFinishing());
        // Ticking Oolong Tea alone lets the step go on, and the confirm list shows only it, not
        // Jasmine Tea or the Dim sum category.
        row(menu.findViewById(R.id.rv_choose), "Oolong Tea").findViewById(R.id.cb_product).performClick();
        AppRun.tap(menu.findViewById(R.id.b_nextstep));
        OneKeyGenerateProductsActivity confirm = AppRun.next(OneKeyGenerateProductsActivity.class);
        row(confirm.findViewById(R.id.rv_choose), "Oolong Tea");
        String shown = AppRun.texts(confirm.findViewById(R.id.rv_choose));
        assertFalse(shown, shown.contains("Jasmine Tea") || shown.contains("Dim sum"));
    }

    @Test
    public void goodsOrderDraftIsKeptUntilDeletedAndNeedsKnownGoods() throws Exception {
        MainActivity main = AppRun.login();
        allFunction(main, R.string.allfunc9);
        OrderGoodsActivity order = AppRun.next(OrderGoodsActivity.class);
        order.findViewById(R.id.b_new_order).performClick();
        // An order with no goods cannot be saved as a draft.
        AppRun.tap(order.findViewById(R.id.b_temporarystorage_order));
        message(order, R.string.notaddgoodsyet);
        // A barcode matching no product is refused with a not-found message, while the Potato
        // Chips barcode adds its good.
        AppRun.type(order, R.id.et_barcode_order, "404");
        AppRun.tap(order.findViewById(R.id.b_add_order));
        message(order, R.string.productnotfound);
        AppRun.type(order, R.id.et_barcode_order, "6900000000066");
        AppRun.tap(order.findViewById(R.id.b_add_order));
        row(order.findViewById(R.id.rv_stockChangeItems), "Potato Chips");
        AppRun.tap(order.findViewById(R.id.b_temporarystorage_order));
        // The draft is saved before leaving, so reopening goods ordering brings it back, unsent.
        order.findViewById(R.id.iv_back).performClick();

        allFunction(main, R.string.allfunc9);
        OrderGoodsActivity reopened = AppRun.next(OrderGoodsActivity.class);
        row(reopened.findViewById(R.id.rv_stockChangeItems), "Potato Chips");
        assertEquals(reopened.getString(R.string.notsended), text(reopened.getWindow().getDecorView(), R.id.tv_status_detail));
        // Deleting the reopened draft empties both its lines and the drafts kept in Hawk for this
        // outlet.
        reopened.findViewById(R.id.b_delete_order).performClick();
        assertEquals(0, reopened.getStockChangesAdapter().getItemCount());
        assertTrue(((List<?>) Hawk.get("HAWK_KEY_ORDERGOODS" + SettingsConstants.company_id + SettingsConstants.outlet_id)).isEmpty());
    }
}
