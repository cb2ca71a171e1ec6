/*
 * Drives refunds through the app's own screens under Robolectric: each test logs in, makes a sale
 * with EfgSteps, then finds that sale in the refund query screen, reached either from the main
 * screen or from a member's history. The helpers find, tickAll and refundAll share one path: type
 * or receive the sale number, wait until the sale and its refundable totals are shown, tick lines,
 * confirm into RefundActivity and check out, then read the new order from EfgSteps.orders(). The
 * checks cover the refund order's fields, stock, the payment row, the printed receipt, the
 * server's copy and the member's points. They also cover partial amounts on one line and lookups
 * made with XApi.ifusenetwork switched off, where isIfonlinedata reports false.
 */
package cn.calsato.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.calsato.App;
import cn.calsato.AppRun;
import cn.calsato.R;
import cn.calsato.TestPrinter;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.PAYRECORDSDao;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.STOCKS;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.ui.activity.CustomerHistoryActivity;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.RefundActivity;
import cn.calsato.ui.activity.RefundQueryFromCustomerActivity;
import cn.calsato.ui.activity.RefundQueryFromMainActivity;
import cn.calsato.ui.fragment.RefundBySaleordernoFragment;
import cn.calsato.widget.dialog.CustomerDialog;
import cn.calsato.widget.view.VirtualKeyboardView_fixed;

/**
 * Area F: a past sale found by its number and refunded; the refund from a member's history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class RefundsJobsTest {

    /**
     * JUnit runs this after every test, passed or failed, so AppRun.stop is reached even when an
     * assertion or a wait throws.
     */
    @After
    public void stop() throws Exception {
        AppRun.stop();
    }

    /** The refund query of the main screen, with the sale of this number found and shown. */
    private static RefundBySaleordernoFragment find(MainActivity main, String saleOrderNo) throws Exception {
        // Opens the query screen from the main screen; the first fragment in that activity's
        // static fragments list is the page that searches by sale number.
        AppRun.tap(main.findViewById(R.id.tv_refund));
        AppRun.next(RefundQueryFromMainActivity.class);
        RefundBySaleordernoFragment query = (RefundBySaleordernoFragment) RefundQueryFromMainActivity.fragments.get(0);
        query.getEt_saleorderno().setText(saleOrderNo);
        query.getView().findViewById(R.id.b_querysaleorder).performClick();
        TextView number = query.getView().findViewById(R.id.tv_saleordernumber);
        TextView refundable = query.getView().findViewById(R.id.tv_total_legalrefundquantity);
        // Both must hold: the matching number shows this sale was found, and non-empty
        // refundable-quantity text shows its totals are filled in, which callers read or tick
        // right after.
        AppRun.until("the found sale and its lines", () -> saleOrderNo.equals(number.getText().toString()) && refundable.length() > 0);
        return query;
    }

    private static double stock(long productId) {
        // Clearing the DAO session drops cached entities, so loadAll reads the quantities the sale
        // or refund just wrote rather than objects loaded earlier.
        App.getInstance().getDaoSession().clear();
        for (STOCKS stock : App.getInstance().getDaoSession().getSTOCKSDao().loadAll()) {
            if (stock.getProduct_id() == productId) {
                // Quantity is stored as text and parsed here; if no row has this product, the loop
                // ends and the AssertionError below fails the test.
                return Double.valueOf(stock.getQty());
            }
        }
        throw new AssertionError("no stock of " + productId);
    }

    /** Ticks every line of the found sale, confirms and pays the refund back with the tender offered. */
    private static SALEORDERS refundAll(RefundBySaleordernoFragment query) throws Exception {
        // Counted before the refund: the refund is then read at index before, so orders() is
        // relied on to list the new order last.
        int before = EfgSteps.orders().size();
        // This checkbox ticks every line of the found sale; the idle lets the selection settle
        // before confirm reads it.
        query.getView().findViewById(R.id.cb_refundbysaleorderno).performClick();
        AppRun.idle(300);
        query.b_confirm.performClick();
        RefundActivity refund = AppRun.next(RefundActivity.class);
        AppRun.shot(refund, "refund_window");
        refund.findViewById(R.id.b_checkout).performClick();
        // Two waits in order: first the refund order is saved locally, then RefundActivity
        // finishes after its upload, so callers can query the server afterwards.
        AppRun.until("the refund order", () -> EfgSteps.orders().size() == before + 1);
        AppRun.until("the refund screen closed after the upload", refund::isFinishing);
        return EfgSteps.orders().get(before);
    }

    @Test
    public void pastSaleFoundByNumberIsRefundedInCash() throws Exception {
        MainActivity main = AppRun.login();
        // The stock of product 1001 must fall by one with the sale and return to this value after
        // the refund.
        double stock = stock(1001);
        SALEORDERS sale = EfgSteps.sell(main);
        assertEquals(stock - 1, stock(1001), 0.001);
        RefundBySaleordernoFragment query = find(main, sale.getSale_order_no());
        assertTrue(query.isIfonlinedata());
        // Created before the refund so the receipt the refund prints reaches it; await then looks
        // for the refund's number and the good's name.
        TestPrinter printer = new TestPrinter().receipt();
        SALEORDERS back = refundAll(query);

        // The refund mirrors the sale with flipped signs: a number starting with T, related_no
        // pointing at the sale, a total of -12.00, type -1 and a line quantity of -1.0.
        assertTrue(back.getSale_order_no().startsWith("T"));
        assertEquals(sale.getSale_order_no(), back.getRelated_no());
        assertEquals("-12.00", back.getTotal_amount());
        assertEquals(-1, (int) back.getSale_type());
        assertEquals("-1.0", back.getSaleorderitems().get(0).getQty());
        assertEquals(stock, stock(1001), 0.001);
        // The payment row is found by the refund's own order number, and unique() gives the single
        // match.
        PAYRECORDS paid = App.getInstance().getDaoSession().getPAYRECORDSDao().queryBuilder()
                .where(PAYRECORDSDao.Properties.Sale_order_no.eq(back.getSale_order_no())).unique();
        assertEquals("CASH", paid.getPayment());
        assertEquals("-12.00", paid.getAmount());
        printer.await(back.getSale_order_no(), "Coffee");
        printer.close();
        assertTrue(EfgSteps.backend("client/getSaleOrders?query=" + back.getSale_order_no()).contains(back.getSale_order_no()));
    }

    @Test
    public void combinedRefundTakesADecimalPointTypedIntoAnAmount() throws Exception {
        MainActivity main = AppRun.login();
        SALEORDERS sale = EfgSteps.sell(main);
        RefundBySaleordernoFragment query = find(main, sale.getSale_order_no());
        query.getView().findViewById(R.id.cb_refundbysaleorderno).performClick();
        AppRun.idle(300);
        query.b_confirm.performClick();
        RefundActivity refund = AppRun.next(RefundActivity.class);
        // Switches to combined payment and picks the second method in the list, whose amount goes
        // into the card field.
        AppRun.tap(refund.findViewById(R.id.sb_combinepay));
        RecyclerView methods = refund.findViewById(R.id.rv_payment);
        AppRun.tap(methods.getChildAt(1).findViewById(R.id.b_payment));
        EditText card = refund.findViewById(R.id.et_card);
        // A lone "." must be accepted as a step toward ".5"; with 12.00 to refund and 0.5 on the
        // card, cash is filled as 12.00 - 0.5 = 11.5.
        card.setText(".");
        card.setText(".5");
        assertEquals("11.5", ((EditText) refund.findViewById(R.id.et_cash)).getText().toString());
    }

    private static double points(String customerId) throws Exception {
        // Reads data.customer.point from the server's customer record, so points are checked as
        // the server keeps them, not as the app shows them.
        return JSON.parseObject(EfgSteps.backend("client/getCustomer?id=" + customerId)).getJSONObject("data").getJSONObject("customer").getDoubleValue("point");
    }

    @Test
    public void memberSaleRefundedFromHisHistoryGivesThePointsBack() throws Exception {
        MainActivity main = AppRun.login();
        double before = points("501");
        SALEORDERS sale = EfgSteps.sell(main, "C0001", 1);
        // Points rise on the server some time after the sale; the lambda turns a failed request
        // into false, so the wait simply tries again.
        AppRun.until("the sale's points on the server", () -> {
            try {
                return points("501") > before;
            } catch (Exception e) {
                return false;
            }
        });
        // The member is attached on the main screen so that the detail button opens the member's
        // hub, and from there the history of orders.
        EfgSteps.attachMember(main, "C0001");
        main.findViewById(R.id.b_detail).performClick();
        CustomerNewActivity hub = AppRun.next(CustomerNewActivity.class);
        hub.findViewById(R.id.b_history).performClick();
        CustomerHistoryActivity history = AppRun.next(CustomerHistoryActivity.class);
        RecyclerView orders = history.findViewById(R.id.rv_saleorders);
        // Row 0 is taken as the sale just made; the dialog's refund button opens the query screen
        // with that sale already looked up, so no number is typed.
        EfgSteps.clickRow(orders, 0);
        CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online.getHolderView().findViewById(R.id.b_refund).performClick();
        AppRun.next(RefundQueryFromCustomerActivity.class);
        RefundBySaleordernoFragment query = (RefundBySaleordernoFragment) RefundQueryFromCustomerActivity.fragments.get(0);
        TextView number = query.getView().findViewById(R.id.tv_saleordernumber);
        AppRun.until("the member's sale", () -> sale.getSale_order_no().equals(number.getText().toString()));
        SALEORDERS back = refundAll(query);
        assertEquals("C0001", back.getCustomer_code());
        // Refunding the whole sale must bring the points back to exactly the value read before the
        // sale.
        AppRun.until("the points given back", () -> {
            try {
                return points("501") == before;
            } catch (Exception e) {
                return false;
            }
        });
        // The history dialog is a static field on CustomerDialog; it must close once the refund is
        // done.
        AppRun.until("the history dialog closed", () -> !CustomerDialog.dialogshowCustomerHistorySaleorderitems_Online.isShowing());
    }

    /** Ticks all lines of the found sale and returns what confirm would refund. */
    private static List<SALEORDERITEMS> tickAll(RefundBySaleordernoFragment query) throws Exception {
        // Same select-all checkbox as refundAll, but stops before confirm and returns the
        // fragment's selection, so a sale with nothing left to refund yields an empty list.
        query.getView().findViewById(R.id.cb_refundbysaleorderno).performClick();
        AppRun.idle(300);
        return query.getSelectedList();
    }

    @Test
    public void refundedSaleOffersNothingMoreOnlineOrOffline() throws Exception {
        MainActivity main = AppRun.login();
        SALEORDERS sale = EfgSteps.sell(main);
        refundAll(find(main, sale.getSale_order_no()));
        // Searching the server for T, the prefix of refund numbers, and finding the sale's number
        // in the result shows that the refund, which carries it as related_no, was uploaded.
        AppRun.until("the refund uploaded", () -> {
            try {
                return EfgSteps.backend("client/getSaleOrders?query=T").contains(sale.getSale_order_no());
            } catch (Exception e) {
                return false;
            }
        });
        RefundBySaleordernoFragment online = find(main, sale.getSale_order_no());
        assertTrue(online.isIfonlinedata());
        // A fully refunded sale is still found online, but shows 0 refundable and offers no line
        // to tick.
        assertEquals("0", ((TextView) online.getView().findViewById(R.id.tv_total_legalrefundquantity)).getText().toString());
        assertEquals(0, tickAll(online).size());
        // Closes this query screen so that the next find opens a fresh one.
        online.getActivity().finish();

        // From here lookups do not use the network; isIfonlinedata false shows the sale came from
        // local data, which must also know its lines were refunded.
        XApi.ifusenetwork = false;
        RefundBySaleordernoFragment offline = find(main, sale.getSale_order_no());
        assertFalse(offline.isIfonlinedata());
        assertEquals(0, tickAll(offline).size());
        // Confirm with nothing ticked is refused with a toast instead of opening RefundActivity.
        offline.b_confirm.performClick();
        AppRun.idle(200);
        assertEquals(main.getString(R.string.refund_pleaseselectproducts), ShadowToast.getTextOfLatestToast());
    }

    /** Searches in one of the query modes and waits until the sale is shown. */
    private static void search(RefundBySaleordernoFragment query, int mode, int field, String text, int button, String saleOrderNo) throws Exception {
        // Switches the fragment to the given search mode, fills that mode's field and presses its
        // button.
        View view = query.getView();
        AppRun.tap(view.findViewById(mode));
        ((TextView) view.findViewById(field)).setText(text);
        ((TextView) view.findViewById(R.id.tv_saleordernumber)).setText("");
        AppRun.tap(view.findViewById(button));
        AppRun.until("the sale found by " + text, () -> saleOrderNo.equals(((TextView) view.findViewById(R.id.tv_saleordernumber)).getText().toString()));
    }

    @Test
    public void saleIsFoundByBarcodeAndByMemberOnlineAndByBarcodeOffline() throws Exception {
        MainActivity main = AppRun.login();
        SALEORDERS sale = EfgSteps.sell(main, "C0001", 1);
        RefundBySaleordernoFragment query = find(main, sale.getSale_order_no());
        // Online the sale is found by product barcode and by member code; offline by the barcode
        // again and by a different member value, each time the same sale.
        search(query, R.id.b_querysaleorderbybarcode, R.id.et_productbarcode, "6900000000011", R.id.b_querysaleorderbarcode, sale.getSale_order_no());
        assertTrue(query.isIfonlinedata());
        search(query, R.id.b_querysaleorderbycustomer, R.id.et_customer, "C0001", R.id.b_querysaleordercustomer, sale.getSale_order_no());
        assertTrue(query.isIfonlinedata());
        XApi.ifusenetwork = false;
        search(query, R.id.b_querysaleorderbybarcode, R.id.et_productbarcode, "6900000000011", R.id.b_querysaleorderbarcode, sale.getSale_order_no());
        assertFalse(query.isIfonlinedata());
        search(query, R.id.b_querysaleorderbycustomer, R.id.et_customer, "13800000001", R.id.b_querysaleordercustomer, sale.getSale_order_no());
        // The offline result still has its one line refundable.
        assertEquals(1, tickAll(query).size());
    }

    /**
     * Opens the refund-amount popup on the first line of a found two-line sale.
     */
    private View firstLineRefundAmount(RefundBySaleordernoFragment query) throws Exception {
        RecyclerView lines = query.getView().findViewById(R.id.rv_refundbysaleorderno);
        // Both conditions are needed: the adapter holds the two lines, and at least one row view
        // exists for getChildAt(0) below.
        AppRun.until("the sale's lines", () -> lines.getAdapter().getItemCount() == 2 && lines.getChildCount() > 0);
        lines.getChildAt(0).findViewById(R.id.tv_refundamount).performClick();
        AppRun.idle(300);
        // The amount editor opens as a popup window, not inside the list, so its content is taken
        // from Robolectric's latest popup of the application.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void refundOfOneLineForPartOfItsAmountLeavesTheOtherLine() throws Exception {
        MainActivity main = AppRun.login();
        // A two-line sale with no member attached.
        SALEORDERS sale = EfgSteps.sell(main, null, 2);
        RefundBySaleordernoFragment query = find(main, sale.getSale_order_no());
        RecyclerView lines = query.getView().findViewById(R.id.rv_refundbysaleorderno);
        View amount = firstLineRefundAmount(query);
        ((TextView) amount.findViewById(R.id.et_refund_amount)).setText("13");
        AppRun.idle(200);
        assertEquals(main.getString(R.string.refundsamountcannotbegreaterthansettleamount), ShadowToast.getTextOfLatestToast());
        ((TextView) amount.findViewById(R.id.et_refund_amount)).setText("5");
        amount.findViewById(R.id.b_confirm).performClick();
        // Only the first line is ticked, so the selection, and the refund, carry one line refunded
        // for 5.00.
        lines.getChildAt(0).findViewById(R.id.cb_refundbysaleorderno).performClick();
        AppRun.idle(300);
        assertEquals(1, query.getSelectedList().size());
        query.b_confirm.performClick();
        RefundActivity refund = AppRun.next(RefundActivity.class);
        refund.findViewById(R.id.b_checkout).performClick();
        AppRun.until("the refund screen closed after the upload", refund::isFinishing);
        // Index 0 is the sale, index 1 the refund made from it.
        assertEquals("-5.00", EfgSteps.orders().get(1).getTotal_amount());

        // Looked up again, the first line is gone although only part of its amount went back: one
        // line remains with 19.00 refundable, and ticking all selects just the sale's second line,
        // matched by seq.
        RefundBySaleordernoFragment again = find(main, sale.getSale_order_no());
        assertEquals("1", ((TextView) again.getView().findViewById(R.id.tv_total_legalrefundquantity)).getText().toString());
        assertEquals("19.00", ((TextView) again.getView().findViewById(R.id.tv_total_legalrefundamount)).getText().toString());
        List<SALEORDERITEMS> rest = tickAll(again);
        assertEquals(1, rest.size());
        assertEquals(sale.getSaleorderitems().get(1).getSeq(), rest.get(0).getSeq());
    }

    @Test
    public void pointKeyedIntoAnEmptyRefundAmountStartsWithZero() throws Exception {
        MainActivity main = AppRun.login();
        SALEORDERS sale = EfgSteps.sell(main, null, 2);
        RefundBySaleordernoFragment query = find(main, sale.getSale_order_no());
        View amount = firstLineRefundAmount(query);
        GridView keys = ((VirtualKeyboardView_fixed) amount.findViewById(R.id.vkv)).getGridView();
        // Keys are pressed by their cell position in the keyboard's grid; on an empty field the
        // text must read 0.5, so a leading point gets a zero in front.
        keys.performItemClick(keys.getChildAt(11), 11, 11);
        keys.performItemClick(keys.getChildAt(9), 9, 9);
        keys.performItemClick(keys.getChildAt(4), 4, 4);
        assertEquals("0.5", ((TextView) amount.findViewById(R.id.et_refund_amount)).getText().toString());
    }
}
