/*
 * Drives the main sales screen of the app under Robolectric at a 1280x800 landscape size: each
 * test logs in through AppRun, works the shop window, barcode keys, cart, dialogs and settle
 * window, then checks the rows the app stored through its DAO session, the screen and sometimes
 * the backend. Most app work finishes later, so the steps poll with AppRun.until and pad with
 * AppRun.idle instead of asserting at once. Dialogs and fragments are reached through static
 * fields and getInstance(), and settings are changed in memory after login, so a change only
 * reaches screens opened afterwards. The private helpers wrap the repeated steps: adding goods,
 * opening a line's edit window, scanning, parking, recalling, settling and attaching a member.
 */
package cn.calsato.jobs;

import static cn.calsato.jobs.EfgSteps.allFunction;
import static cn.calsato.jobs.EfgSteps.backend;
import static cn.calsato.jobs.EfgSteps.clickRow;
import static cn.calsato.jobs.EfgSteps.orders;
import static cn.calsato.jobs.EfgSteps.serverHas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.calsato.App;
import cn.calsato.AppRun;
import cn.calsato.R;
import cn.calsato.TestPrinter;
import cn.calsato.entity.CUSTOMERCHANGES;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.STOCKS;
import cn.calsato.entity.STOCKSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.ui.adapter.SpecificationsAdapter;
import cn.calsato.ui.fragment.SecondWindowFragment;
import cn.calsato.ui.fragment.SettleFragment;
import cn.calsato.widget.dialog.AllDiscountDialog;
import cn.calsato.widget.dialog.EmployeeDialog;
import cn.calsato.widget.dialog.RemarkDialog;
import cn.calsato.widget.dialog.WithdrawalDialog;
import cn.calsato.widget.popupwindow.ChooseSpecificationPopupWindow;
import cn.calsato.widget.view.VirtualKeyboardView_all;

import com.orhanobut.dialogplus.DialogPlus;

/**
 * Area B: selling on the main screen, from the shop window and the barcode box to the settled,
 * uploaded sale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SalesJobsTest {

    /**
     * Runs after each test, pass or fail, so the app AppRun started does not carry over into the
     * next test's login.
     */
    @After
    public void stop() throws Exception {
        AppRun.stop();
    }

    /**
     * Reads the cart lines from the database rather than from the adapter, so the asserts see what
     * was stored; tests index the list in the order the goods were added, e.g. get(1) for the
     * second good.
     */
    private static List<SHOPPINGCARTS> cart() {
        return App.getInstance().getDaoSession().getSHOPPINGCARTSDao().loadAll();
    }

    /**
     * Waits until the on-screen cart adapter holds exactly the given number of lines, then idles
     * 200 ms so the totals and the save that follow a change can settle before callers read
     * cart().
     */
    private static void waitCart(MainActivity main, int lines) throws Exception {
        // The check is equality, not at least: if two lines appear where one is expected, the wait
        // holds until AppRun.until gives up.
        AppRun.until(lines + " cart lines", () -> main.getShopCartAdapter().getShoppingcarts().size() == lines);
        AppRun.idle(200);
    }

    /** Taps the goods cell at index of the shown shop-window page and waits for the cart. */
    private static void tapGood(MainActivity main, int index) throws Exception {
        // The count is taken before the tap, so the wait expects exactly one new line: a first tap
        // on an empty cart waits for 1, a second tap for 2. A good that opens a specification
        // popup adds no line and would fail here, which is why the specification test clicks the
        // row itself.
        int lines = main.getShopCartAdapter().getShoppingcarts().size();
        clickRow(main.findViewById(R.id.ll_shopwindow).findViewById(R.id.rv_goods), index);
        waitCart(main, lines + 1);
    }

    /** Taps a cart line and returns its edit window. */
    private static View editLine(MainActivity main, int index) throws Exception {
        // Keeping the current instance lets the wait tell a freshly made edit fragment from one
        // left by an earlier edit; without it, a second call could return the old, closed window
        // at once.
        SecondWindowFragment old = SecondWindowFragment.getInstance();
        clickRow(main.findViewById(R.id.rv_shopcart), index);
        AppRun.until("the line's edit window", () -> SecondWindowFragment.getInstance() != old && SecondWindowFragment.getInstance().getView() != null);
        return SecondWindowFragment.getInstance().getView();
    }

    /** The keys of a hardware scan gun, ending in Enter. */
    private static void scan(MainActivity main, String code) throws Exception {
        for (char c : (code + "\n").toCharArray()) {
            // Only digits and the closing newline are mapped: a digit becomes KEYCODE_0 plus its
            // value, so '6' gives KEYCODE_6, which holds because Android's digit key codes are
            // consecutive.
            int key = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + (c - '0');
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                // Each key goes down and then up straight into the activity's dispatchKeyEvent,
                // with device id 1, not typed into a focused field.
                main.dispatchKeyEvent(new KeyEvent(0, 0, action, key, 0, 0, 1, 0));
            }
        }
        // A fixed wait instead of a condition, because the outcome differs: callers wait either
        // for a cart line or for a toast.
        AppRun.idle(300);
    }

    @Test
    public void tapOnShopWindowGoodAddsItToCart() throws Exception {
        // Coffee is cell 0 of the seed's shop window and costs 12.00, so one tap makes the settle
        // total 12.00.
        MainActivity main = AppRun.login();
        tapGood(main, 0);
        SHOPPINGCARTS line = cart().get(0);
        assertEquals("Coffee", line.getProduct_name());
        // substring(1) drops the single currency sign in front of the settle total before
        // comparing.
        assertEquals("12.00", ((TextView) main.findViewById(R.id.tv_settle)).getText().toString().substring(1));
    }

    /** The top bar of the main screen with its badges showing: each entry has its own room on the screen. */
    @Test
    public void topBarEntriesLieOnTheScreenWithTheirBadges() throws Exception {
        // The lambda edits the seed JSON before the app loads it: the first settings object gets
        // eleme_agreement_enable "1" and is_self_service 1, so the bar is laid out with these
        // settings on.
        MainActivity main = AppRun.login(seed -> seed.getJSONArray("settings").getJSONObject(0).fluentPut("eleme_agreement_enable", "1").put("is_self_service", 1));
        // the server's stock change and shop order of the seed
        AppRun.until("the badges", () -> main.findViewById(R.id.tv_freightflowcount).isShown() && main.findViewById(R.id.tv_shopordercount).isShown());
        AppRun.idle(200);
        AppRun.shot(main, "main_bar");
        // The bar is taken as the parent of the sale-history entry, so every sibling is checked,
        // however many there are.
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.tv_salehistory).getParent();
        int width = main.getWindow().getDecorView().getWidth();
        int[] at = new int[2];
        for (int i = 0; i < bar.getChildCount(); i++) {
            View entry = bar.getChildAt(i);
            entry.getLocationInWindow(at);
            // An entry passes only if it is shown, has a width and lies within the decor view's
            // width on both edges; an entry at x 1200 that is 100 wide would end at 1300 and fail
            // on a 1280-wide window.
            assertTrue("entry " + i + " at " + at[0] + " width " + entry.getWidth(), entry.isShown() && entry.getWidth() > 0 && at[0] >= 0 && at[0] + entry.getWidth() <= width);
        }
        // The takeout entry must open TakeoutfoodActivity, which AppRun.next checks.
        AppRun.tap(main.findViewById(R.id.rl_takeoutfood));
        AppRun.next(TakeoutfoodActivity.class);
    }

    @Test
    public void scanGunBarcodeAddsGoodAndUnknownCodeIsRefused() throws Exception {
        MainActivity main = AppRun.login();
        // This code is Green Tea's barcode in the seed, so the scan adds one line without any tap.
        scan(main, "6900000000028");
        waitCart(main, 1);
        assertEquals("Green Tea", cart().get(0).getProduct_name());

        // A code that no product carries must show the productnotexists toast and leave the cart
        // at its one line.
        scan(main, "6900000009999");
        AppRun.until("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.productnotexists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart().size());
    }

    @Test
    public void goodWithoutBarcodeIsSoldAtTypedPrice() throws Exception {
        MainActivity main = AppRun.login();
        // The no-barcode form takes a typed name and price; the resulting line carries that name,
        // and its subtotal equals the typed price (15.5).
        main.findViewById(R.id.b_nobarcode).performClick();
        AppRun.idle(200);
        AppRun.type(main, R.id.et_goodname, "Gift bag");
        AppRun.type(main, R.id.et_price, "15.5");
        main.findViewById(R.id.b_confirm).performClick();
        waitCart(main, 1);
        SHOPPINGCARTS line = cart().get(0);
        assertEquals("Gift bag", line.getProduct_name());
        assertEquals(15.5, Double.valueOf(line.getSubtotal()), 0.001);
    }

    @Test
    public void cartLineEditsQuantityDiscountAndDeletes() throws Exception {
        MainActivity main = AppRun.login();
        tapGood(main, 0);
        View window = editLine(main, 0);
        // One press of add makes the quantity 2, and the 80 key sets an 80 percent rate, stored as
        // the string "80": 2 x 12.00 x 0.80 = 19.20, the subtotal checked below.
        window.findViewById(R.id.b_addquantity).performClick();
        window.findViewById(R.id.b_80).performClick();
        window.findViewById(R.id.b_confirm).performClick();
        // The asserts rely on the line being saved by the time the fl_secondwindow container is
        // hidden.
        AppRun.until("the edit window to close on the saved line", () -> main.findViewById(R.id.fl_secondwindow).getVisibility() == View.GONE);
        SHOPPINGCARTS line = cart().get(0);
        assertEquals(2d, line.getQty(), 0);
        assertEquals("80", line.getDiscount());
        assertEquals(19.2, Double.valueOf(line.getSubtotal()), 0.001);

        // editLine is called again because confirming closed the previous window; delete then
        // leaves an empty cart.
        editLine(main, 0).findViewById(R.id.b_delete).performClick();
        waitCart(main, 0);
        assertEquals(0, cart().size());
    }

    @Test
    public void wholeOrderDiscountPricesEveryLine() throws Exception {
        MainActivity main = AppRun.login();
        tapGood(main, 0);
        tapGood(main, 1);
        main.findViewById(R.id.b_discount).performClick();
        AppRun.idle(200);
        // The dialog is read from AllDiscountDialog's static field after the click and idle, not
        // looked up on screen.
        DialogPlus dialog = AllDiscountDialog.dialogalldiscount;
        RecyclerView ways = (RecyclerView) dialog.findViewById(R.id.rv_preferentialway);
        // The dialog lists two discount ways: row 1 holds the percentage keys used here, and row 0
        // the direct reduction used by directReductionIsCappedByMinimumDiscountAndSpreadOverLines.
        AppRun.until("the discount ways", () -> ways.getChildCount() == 2);
        AppRun.tap(ways.getChildAt(1).findViewById(R.id.b_payment));
        AppRun.idle(200);
        AppRun.shot(main, "alldiscount");
        // every button of the dialog lies on the 1280x800 screen
        int[] at = new int[2];
        // Every listed button must be shown and lie fully within 1280 by 800 in screen
        // coordinates, the size set by @Config; the message names the button and where it was
        // found.
        for (int id : new int[]{R.id.b_confirm, R.id.iv_close, R.id.b_50, R.id.b_80, R.id.b_88, R.id.b_90}) {
            View button = dialog.findViewById(id);
            button.getLocationOnScreen(at);
            assertTrue(button.getResources().getResourceEntryName(id) + " at " + at[0] + "," + at[1], button.isShown()
                    && at[0] >= 0 && at[1] >= 0 && at[0] + button.getWidth() <= 1280 && at[1] + button.getHeight() <= 800);
        }
        AppRun.tap(dialog.findViewById(R.id.b_80));
        AppRun.tap(dialog.findViewById(R.id.b_confirm));
        // Both lines must carry "80": Coffee 12.00 plus Green Tea 8.00 makes 20.00, and 80 percent
        // of that is 16.00.
        AppRun.until("the discounted cart", () -> "80".equals(cart().get(0).getDiscount()) && "80".equals(cart().get(1).getDiscount()));
        assertEquals("16.00", ((TextView) main.findViewById(R.id.tv_settle)).getText().toString().substring(1));
    }

    @Test
    public void salespersonOfTheOrderIsSetOnEveryLine() throws Exception {
        MainActivity main = AppRun.login();
        tapGood(main, 0);
        AppRun.tap(main.findViewById(R.id.tv_employeename));
        AppRun.idle(300);
        // Row 0 of the employee list is Chen Guide in the seed; choosing him sets the line's
        // salesperson and the name shown in the top bar.
        clickRow(main.findViewById(R.id.rv_employees), 0);
        AppRun.until("the line's salesperson", () -> "Chen Guide".equals(cart().get(0).getEmployee_name()));
        assertEquals("Chen Guide", ((TextView) main.findViewById(R.id.tv_employeename)).getText().toString());

        // with a salesperson per line, the line's edit window has its row: a finger on it lands on
        // its field, which opens the choice; cleared there, the line keeps no salesperson
        App.getInstance().getGetSettingModel().getData().setItem_guide_enabled("1");
        // The item guide setting was turned on in memory after login, so only an edit window
        // opened from now on shows the per-line salesperson row.
        View window = editLine(main, 0);
        View row = window.findViewById(R.id.ll_employee);
        EditText field = row.findViewById(R.id.et_employee);
        assertEquals("Chen Guide", field.getText().toString());
        // A tap on the row alone is not enough: a raw down and up follow at the field's centre.
        // getLeft and getTop are relative to the field's parent, so the point is the field's
        // centre in the row's coordinates when the row is that parent.
        AppRun.tap(row);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, field.getLeft() + field.getWidth() / 2f, field.getTop() + field.getHeight() / 2f, 0));
        }
        // The wait checks both that the static dialog exists and that it is showing, since the
        // field may still be null before the dialog is first built.
        AppRun.until("the salesperson choice", () -> EmployeeDialog.dialogsearchemployee_item != null && EmployeeDialog.dialogsearchemployee_item.isShowing());
        // Clearing empties the field; after confirm, the line must store a null salesperson name,
        // not an empty string.
        AppRun.tap(EmployeeDialog.dialogsearchemployee_item.findViewById(R.id.b_clear));
        AppRun.until("the emptied field", () -> field.getText().length() == 0);
        AppRun.tap(window.findViewById(R.id.b_confirm));
        AppRun.until("the line without a salesperson", () -> cart().get(0).getEmployee_name() == null);
    }

    @Test
    public void memberAttachedByCodeGetsHisDiscount() throws Exception {
        MainActivity main = AppRun.login();
        // Coffee takes the member's rate
        PRODUCTS coffee = product(1001L);
        coffee.setVip_discount_type(1);
        save(coffee);
        tapGood(main, 0);
        // With discounting allowed, member C0001 (Alice Wang) brings Coffee to a rate of 95: 12.00
        // x 0.95 = 11.40, checked on screen, on the line and in the subtotal.
        attachMember(main, "C0001", true);
        AppRun.until("the member's price on screen", () -> "11.40".equals(((TextView) main.findViewById(R.id.tv_settle)).getText().toString().substring(1)));
        assertEquals(95.0, Double.valueOf(cart().get(0).getDiscount()), 0.001);
        assertEquals(11.4, Double.valueOf(cart().get(0).getSubtotal()), 0.001);
        assertEquals("Alice Wang", App.getInstance().getCustomer().getCustomer_name());
    }

    @Test
    public void emptyingTheCartAfterConfirm() throws Exception {
        MainActivity main = AppRun.login();
        tapGood(main, 0);
        // Emptying asks first: the cart clears only after the confirm button of the latest dialog
        // is clicked.
        main.findViewById(R.id.b_empty).performClick();
        AppRun.idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.b_confirm).performClick();
        waitCart(main, 0);
        assertEquals(0, cart().size());
    }

    @Test
    public void parkedOrderIsRecalledIntoTheCart() throws Exception {
        MainActivity main = AppRun.login();
        tapGood(main, 0);
        // Parking moves the cart into a held order, which the withdrawal badge counts as "1".
        park(main);
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_withdrawalcount)).getText().toString());
        // Recall brings the Coffee line back, drops the held order from orders() and restores
        // 12.00; each gets its own wait because the updates need not land together.
        recall(main, 0);
        AppRun.until("the recalled order", () -> cart().size() == 1 && "Coffee".equals(cart().get(0).getProduct_name()));
        AppRun.until("the held order to leave the list", () -> orders().isEmpty());
        AppRun.until("the recalled total", () -> "12.00".equals(((TextView) main.findViewById(R.id.tv_settle)).getText().toString().substring(1)));
    }

    @Test
    public void cashSettleStoresOrderPayAndStockAndUploadsIt() throws Exception {
        MainActivity main = AppRun.login();
        tapGood(main, 0);
        View settle = settleWindow(main);
        ((EditText) settle.findViewById(R.id.et_cash)).setText("20");
        AppRun.shot(main, "settle_cash");
        settle.findViewById(R.id.b_checkout).performClick();
        // Status 1 marks the paid order, whereas summaryOrderIsSavedUnpaidWithItsRemark expects 0
        // for an unpaid one.
        AppRun.until("the paid order", () -> orders().size() == 1 && orders().get(0).getStatus() == 1);
        SALEORDERS order = orders().get(0);
        assertEquals("CASH", order.getPayment());
        assertEquals("12.00", order.getTotal_amount());
        assertEquals(8.0, Double.valueOf(order.getChangex()), 0.001);
        List<PAYRECORDS> pays = App.getInstance().getDaoSession().getPAYRECORDSDao().loadAll();
        assertEquals(1, pays.size());
        assertEquals(12.0, Double.valueOf(pays.get(0).getAmount()), 0.001);
        assertEquals(99.0, Double.valueOf(App.getInstance().getDaoSession().getSTOCKSDao().queryBuilder()
                .where(STOCKSDao.Properties.Product_id.eq(1001L)).unique().getQty()), 0.001);
        assertEquals(0, cart().size());
        AppRun.until("the order on the server", () -> serverHas(order.getSale_order_no()));
    }

    @Test
    public void summaryOrderIsSavedUnpaidWithItsRemark() throws Exception {
        MainActivity main = AppRun.login();
        // The park remark setting is turned on before the register button is pressed, and the
        // remark typed into RemarkDialog must end up on the order.
        App.getInstance().getGetSettingModel().getData().setPark_remark("1");
        tapGood(main, 0);
        main.findViewById(R.id.b_register).performClick();
        AppRun.idle(200);
        ((EditText) RemarkDialog.dialogremark.findViewById(R.id.et_remark)).setText("table by the window");
        RemarkDialog.dialogremark.findViewById(R.id.b_confirm).performClick();
        waitCart(main, 0);
        // The registered order is unpaid: status 0, total 12.00, no pay record, and it counts in
        // the same withdrawal badge as a parked order.
        SALEORDERS order = orders().get(0);
        assertEquals(0, (int) order.getStatus());
        assertEquals("table by the window", order.getRemark());
        assertEquals("12.00", order.getTotal_amount());
        assertEquals(0, App.getInstance().getDaoSession().getPAYRECORDSDao().loadAll().size());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_withdrawalcount)).getText().toString());
    }

    @Test
    public void cashDrawerOpensThroughReceiptPrinter() throws Exception {
        MainActivity main = AppRun.login();
        // TestPrinter collects the text sent to the receipt printer; allfunc1 is the entry chosen
        // from the all-functions menu.
        TestPrinter printer = new TestPrinter().receipt();
        allFunction(main, R.string.allfunc1);
        // ESC p is the ESC/POS command that pulses a cash drawer attached to a receipt printer, so
        // its bytes in the printer output prove the drawer was opened.
        AppRun.until("the drawer pulse", () -> printer.text().contains("\u001bp"));
    }

    // ---- rules the jobs rest on ------------------------------------------------------------

    @Test
    public void specificationPopupAddsTheChosenSpecification() throws Exception {
        MainActivity main = AppRun.login();
        // Green Tea becomes a second specification of Coffee
        PRODUCTS tea = product(1002L);
        tea.setProduct_name("Coffee");
        save(tea);
        clickRow(main.findViewById(R.id.ll_shopwindow).findViewById(R.id.rv_goods), 0);
        AppRun.until("the specifications", () -> ChooseSpecificationPopupWindow.chooseCustpropsPopupWindow != null
                && ChooseSpecificationPopupWindow.chooseCustpropsPopupWindow.isShowing());
        ChooseSpecificationPopupWindow popup = ChooseSpecificationPopupWindow.chooseCustpropsPopupWindow;
        RecyclerView specs = popup.findViewById(R.id.rv_specifications);
        AppRun.until("two specifications", () -> specs.getChildCount() == 2);
        // The test does not fix the order of the specifications: the adapter's first item decides
        // whether the tea is row 0 or row 1.
        int tea_row = ((SpecificationsAdapter) specs.getAdapter()).getList().get(0).getProduct_id() == 1002L ? 0 : 1;
        specs.getChildAt(tea_row).performClick();
        popup.findViewById(R.id.b_addtoshoppingcart).performClick();
        waitCart(main, 1);
        assertEquals(1002L, (long) cart().get(0).getProduct_id());
        // The line's price is stored as "8.0", one decimal, unlike the two-decimal totals shown on
        // screen.
        assertEquals("8.0", cart().get(0).getPrice());

        // Confirm adds the chosen specification once more, bringing the cart to 2 lines, and
        // closes the popup.
        popup.findViewById(R.id.b_confirm).performClick();
        waitCart(main, 2);
        AppRun.until("the popup to close", () -> !popup.isShowing());
    }

    @Test
    public void scannedProductWithoutStockIsRefusedWhenZeroStockSaleIsOff() throws Exception {
        MainActivity main = AppRun.login();
        // With zero-stock sales switched off and product 1003's stock row set to 0 in the
        // database, scanning its code must show the no-stock toast, while Green Tea, which still
        // has stock, goes in.
        App.getInstance().getGetSettingModel().getData().setZero_stock_disabled("1");
        STOCKS juice = App.getInstance().getDaoSession().getSTOCKSDao().queryBuilder().where(STOCKSDao.Properties.Product_id.eq(1003L)).unique();
        juice.setQty("0");
        App.getInstance().getDaoSession().getSTOCKSDao().update(juice);
        scan(main, "6900000000035");
        AppRun.until("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.thisproductnostockbansale), ShadowToast.getTextOfLatestToast());
        scan(main, "6900000000028");
        waitCart(main, 1);
        assertEquals("Green Tea", cart().get(0).getProduct_name());
    }

    @Test
    public void lineBelowMinimumDiscountIsRefusedGiftIsFreeAndChargingIsAChildLine() throws Exception {
        MainActivity main = AppRun.login();
        // The minimum discount is 85, so the 80 key is refused: the toast names 85, the line keeps
        // "100", and the edit window stays open for the next step.
        App.getInstance().getGetSettingModel().getData().setMin_discount("85");
        PRODUCTS coffee = product(1001L);
        // cust_prop1 gives Coffee one charging, Extra shot at 3, which the charging list of the
        // edit window shows.
        coffee.setCust_prop1("[{\"name\":\"Extra shot\",\"price\":\"3\"}]");
        save(coffee);
        tapGood(main, 0);
        View window = editLine(main, 0);
        window.findViewById(R.id.b_80).performClick();
        AppRun.tap(window.findViewById(R.id.b_confirm));
        AppRun.idle(300);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("85"));
        assertEquals("100", cart().get(0).getDiscount());

        // Gift marks the line with gift flag 1 and a subtotal of 0.
        window.findViewById(R.id.b_gift).performClick();
        AppRun.tap(window.findViewById(R.id.b_confirm));
        AppRun.until("the edit window to close on the gift line", () -> main.findViewById(R.id.fl_secondwindow).getVisibility() == View.GONE);
        assertEquals(1, (int) cart().get(0).getGift_flag());
        assertEquals(0.0, Double.valueOf(cart().get(0).getSubtotal()), 0.001);

        window = editLine(main, 0);
        window.findViewById(R.id.b_taste).performClick();
        RecyclerView chargings = window.findViewById(R.id.rv_chargings);
        AppRun.until("the chargings", () -> chargings.getChildCount() == 1);
        chargings.getChildAt(0).findViewById(R.id.b_payment).performClick();
        // The charging becomes a separate cart line whose parent_seq is the Coffee line's id; the
        // total of 0.00 + 3.00 = 3.00 shows the gift line counts nothing while the charging is
        // charged in full.
        window.findViewById(R.id.b_confirmtaste).performClick();
        AppRun.until("the charging line", () -> cart().size() == 2);
        SHOPPINGCARTS charging = cart().get(1);
        assertEquals("Extra shot", charging.getProduct_name());
        assertEquals(cart().get(0).getId(), charging.getParent_seq());
        AppRun.until("the total with the charging", () -> "3.00".equals(((TextView) main.findViewById(R.id.tv_settle)).getText().toString().substring(1)));
    }

    @Test
    public void directReductionIsCappedByMinimumDiscountAndSpreadOverLines() throws Exception {
        MainActivity main = AppRun.login();
        // A minimum discount of 90 allows at most 10 percent off 20.00, which is 2.00.
        App.getInstance().getGetSettingModel().getData().setMin_discount("90");
        tapGood(main, 0);
        tapGood(main, 1);
        main.findViewById(R.id.b_discount).performClick();
        AppRun.idle(200);
        DialogPlus dialog = AllDiscountDialog.dialogalldiscount;
        RecyclerView ways = (RecyclerView) dialog.findViewById(R.id.rv_preferentialway);
        AppRun.until("the discount ways", () -> ways.getChildCount() == 2);
        ways.getChildAt(0).findViewById(R.id.b_payment).performClick();
        EditText reduction = (EditText) dialog.findViewById(R.id.et_directreduction);
        reduction.requestFocus();
        // Typing 3 is cut back to 2.00, and the amount collected follows at 20.00 - 2.00 = 18.00.
        reduction.setText("3");
        // at most 10 % of 20.00 may be taken off
        assertEquals("2.00", reduction.getText().toString());
        assertEquals("18.00", ((EditText) dialog.findViewById(R.id.et_amountcollected)).getText().toString());
        dialog.findViewById(R.id.b_confirm).performClick();
        // The subtotals must add up to 18.00 and the second line must have a rate other than
        // "100", which shows the 2.00 was not all taken from the first line.
        AppRun.until("the reduction spread over both lines", () -> {
            double total = 0;
            for (SHOPPINGCARTS line : cart()) {
                total += Double.valueOf(line.getSubtotal());
            }
            return Math.abs(total - 18.0) < 0.001 && !"100".equals(cart().get(1).getDiscount());
        });
        assertEquals("18.00", ((TextView) main.findViewById(R.id.tv_settle)).getText().toString().substring(1));
    }

    @Test
    public void settleRefusesShortPaymentAndCountsMemberPoints() throws Exception {
        MainActivity main = AppRun.login();
        PRODUCTS coffee = product(1001L);
        coffee.setVip_discount_type(1);
        save(coffee);
        tapGood(main, 0);
        // Attaching the member with discounting off leaves Coffee at "100", so the receivable
        // stays 12.00.
        attachMember(main, "C0001", false);
        assertEquals("100", cart().get(0).getDiscount());
        View settle = settleWindow(main);
        ((EditText) settle.findViewById(R.id.et_cash)).setText("10");
        // Cash of 10 is short of 12.00: the payislessthanreceivable toast appears and no order is
        // stored.
        AppRun.tap(settle.findViewById(R.id.b_checkout));
        AppRun.idle(300);
        assertEquals(main.getString(R.string.payislessthanreceivable), ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders().size());

        ((EditText) settle.findViewById(R.id.et_cash)).setText("12");
        AppRun.tap(settle.findViewById(R.id.b_checkout));
        AppRun.until("the paid order", () -> orders().size() == 1);
        // Member 501 is the member found by code C0001; paying 12.00 adds 12 points, so 150
        // becomes 162, checked locally, in the change record and on the server.
        assertEquals(162.0, Double.valueOf(App.getInstance().getDaoSession().getCUSTOMERSDao().load(501L).getPoint()), 0.001);
        CUSTOMERCHANGES change = App.getInstance().getDaoSession().getCUSTOMERCHANGESDao().loadAll().get(0);
        assertEquals(12.0, Double.valueOf(change.getIncrement_point()), 0.001);
        AppRun.until("the member's points on the server", () -> serverCustomer(501).contains("\"point\":162"));
    }

    @Test
    public void settleWithReceiptSwitchPrintsTheSaleOnTheReceiptPrinter() throws Exception {
        MainActivity main = AppRun.login();
        TestPrinter printer = new TestPrinter().receipt();
        tapGood(main, 0);
        View settle = settleWindow(main);
        ((android.widget.Switch) settle.findViewById(R.id.s_printreceipte)).setChecked(true);
        ((EditText) settle.findViewById(R.id.et_cash)).setText("20");
        settle.findViewById(R.id.b_checkout).performClick();
        AppRun.until("the paid order", () -> orders().size() == 1);
        String orderNo = orders().get(0).getSale_order_no();
        AppRun.until("the receipt", () -> printer.text().contains(orderNo) && printer.text().contains("Coffee"));
    }

    @Test
    public void recallOverAFullCartParksItAndClearingDeletesAllHeldOrders() throws Exception {
        MainActivity main = AppRun.login();
        tapGood(main, 0);
        park(main);
        tapGood(main, 1);
        // Recalling while the cart holds Green Tea parks that cart first: Coffee comes back and
        // the one held order left holds Green Tea.
        recall(main, 0);
        AppRun.until("the recalled order", () -> cart().size() == 1 && "Coffee".equals(cart().get(0).getProduct_name()));
        List<SALEORDERS> parked = orders();
        assertEquals(1, parked.size());
        assertEquals("Green Tea", parked.get(0).getSaleorderitems().get(0).getProduct_name());

        park(main);
        // Parking Coffee again makes two held orders; clearing in the withdrawal dialog deletes
        // both, and the badge must then show something other than "2".
        AppRun.until("the badge", () -> "2".equals(((TextView) main.findViewById(R.id.tv_withdrawalcount)).getText().toString()));
        AppRun.tap(main.findViewById(R.id.rl_withdrawal));
        AppRun.idle(300);
        WithdrawalDialog.dialogwithdrawal.findViewById(R.id.b_clear).performClick();
        AppRun.until("no held orders", () -> orders().isEmpty());
        AppRun.until("the badge", () -> !"2".equals(((TextView) main.findViewById(R.id.tv_withdrawalcount)).getText().toString()));
    }

    /**
     * The settle window's number keys show one row at a time: dragged up to its last row, every
     * key that comes into view is enabled, as only the blank keys 0 and 2 of the first row are off.
     */
    @Test
    public void settleKeypadDraggedToItsLastRowShowsEveryKeyEnabled() throws Exception {
        MainActivity main = AppRun.login();
        tapGood(main, 0);
        View settle = settleWindow(main);
        GridView keys = ((VirtualKeyboardView_all) settle.findViewById(R.id.vkv_all)).getGridView();
        AppRun.until("the keypad", () -> keys.isShown() && keys.getChildCount() > 0);
        // Drags go on until the last key is visible; the guard fails the test once there are as
        // many drags as keys, instead of looping forever if the grid stops scrolling.
        for (int drags = 0; keys.getLastVisiblePosition() < keys.getCount() - 1; drags++) {
            assertTrue("the keypad scrolls no further", drags < keys.getCount());
            // Each drag starts one pixel above the bottom, centred across the grid, and moves up a
            // tenth of the height every 50 ms; for a height of 200 the moves go from y 179 down to
            // -1, and the finger lifts at 600 ms.
            float x = keys.getWidth() / 2f, y = keys.getHeight() - 1;
            long t = SystemClock.uptimeMillis();
            keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y - keys.getHeight() * i / 10f, 0));
            }
            keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, 0, 0));
            AppRun.idle(200);
            for (int i = 0; i < keys.getChildCount(); i++) {
                // Child i shows position first visible + i; positions 0 and 2 are the blank keys
                // left disabled, and every other visible key must be enabled.
                int position = keys.getFirstVisiblePosition() + i;
                assertTrue("key " + position, position == 0 || position == 2 || keys.getChildAt(i).findViewById(R.id.btn_keys).isEnabled());
            }
        }
    }

    /** Parks the cart as a held order (b_register, then confirm). */
    private static void park(MainActivity main) throws Exception {
        // The remark dialog is confirmed with no text; waiting for an empty cart shows the cart
        // has moved into a held order.
        AppRun.tap(main.findViewById(R.id.b_register));
        AppRun.idle(200);
        RemarkDialog.dialogremark.findViewById(R.id.b_confirm).performClick();
        waitCart(main, 0);
    }

    /** Takes back the held order at row of the held orders list. */
    private static void recall(MainActivity main, int row) throws Exception {
        AppRun.tap(main.findViewById(R.id.rl_withdrawal));
        AppRun.idle(300);
        RecyclerView held = (RecyclerView) WithdrawalDialog.dialogwithdrawal.findViewById(R.id.rv_withdrawal);
        // Waits until the list has more children than row, so the child at row exists; the helper
        // does not wait for the recall's effect, which callers check.
        AppRun.until("the held orders", () -> held.getChildCount() > row);
        held.getChildAt(row).findViewById(R.id.b_withdrawal).performClick();
    }

    /** Opens the settle window and returns it. */
    private static View settleWindow(MainActivity main) throws Exception {
        // As in editLine, the old instance is kept so the wait only accepts a newly made settle
        // fragment with a view.
        SettleFragment old = SettleFragment.getInstance();
        main.findViewById(R.id.ll_settle).performClick();
        AppRun.until("the settle window", () -> SettleFragment.getInstance() != old && SettleFragment.getInstance().getView() != null);
        AppRun.idle(300);
        return SettleFragment.getInstance().getView();
    }

    /** Finds a member by code in the member query and attaches him to the sale. */
    private static void attachMember(MainActivity main, String code, boolean allowDiscount) throws Exception {
        main.findViewById(R.id.iv_customerquery).performClick();
        AppRun.idle(200);
        EditText search = main.findViewById(R.id.et_searchcustomer);
        search.setText(code);
        // Only the Enter key's down event is sent to start the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // the drawer shows the member at once, then with his photo once the server's copy came,
        // which rewrites his points: the sale waits for it
        AppRun.until("the member from the server", () -> ((android.view.ViewGroup) main.findViewById(R.id.fl_customer)).getChildCount() > 0);
        ((android.widget.Switch) main.findViewById(R.id.cb_allowdiscount)).setChecked(allowDiscount);
        main.findViewById(R.id.b_choose).performClick();
        // The sale has its member once App holds a customer; the idle lets the cart reprice before
        // callers read it.
        AppRun.until("the member of the sale", () -> App.getInstance().getCustomer() != null);
        AppRun.idle(300);
    }

    private static PRODUCTS product(long id) {
        // Loads by primary key; the caller changes the row and writes it back with save.
        return App.getInstance().getDaoSession().getPRODUCTSDao().load(id);
    }

    private static void save(PRODUCTS product) {
        // update writes an existing row, so the product must already exist; only cart lines made
        // afterwards see the change.
        App.getInstance().getDaoSession().getPRODUCTSDao().update(product);
    }

    private static String serverCustomer(long id) {
        try {
            // Any failure in the request returns an empty string, so a polling condition stays
            // false and keeps waiting until the server answers.
            return backend("client/getCustomer?id=" + id);
        } catch (Exception e) {
            return "";
        }
    }
}
