/*
 * Drives the sales history, the cash in and out screen and the shift handover through the real
 * screens of a logged-in app, then checks what they store, show, print and send. Each test starts
 * from AppRun.login, sets up money movements through EfgSteps.sell and the cashInAndOut helper,
 * and ends with AppRun.stop. The shift tests depend on that order: the handover totals count only
 * what was sold or moved before openShift is called. Printed output is caught by a TestPrinter
 * created before the print button is pressed. Stored state is read back from the DAO session.
 */
package cn.calsato.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.calsato.App;
import cn.calsato.AppRun;
import cn.calsato.R;
import cn.calsato.TestPrinter;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.NonoperatingcashreceiptsandexpendituresActivity;
import cn.calsato.ui.activity.SaleHistoryActivity;
import cn.calsato.ui.activity.ShiftrecordsqueryActivity;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

/**
 * Area G: the sales history with its reprint, the shift handover and its records, cash in and out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HistoryShiftJobsTest {

    @After
    public void stop() throws Exception {
        // Runs after every test, whether it passed or failed, so each test's AppRun.login begins
        // again from a stopped app.
        AppRun.stop();
    }

    @Test
    public void saleHistoryListsTodaysSaleAndReprintsItsReceipt() throws Exception {
        // The sale is made first, so the history screen opens with exactly one order, and the
        // detail pane should show that newest order.
        MainActivity main = AppRun.login();
        SALEORDERS sale = EfgSteps.sell(main);
        // The printer is set up before the reprint click so the receipt job has somewhere to land;
        // await then waits until the received text holds both the order number and the good's
        // name.
        TestPrinter printer = new TestPrinter().receipt();
        main.findViewById(R.id.tv_salehistory).performClick();
        SaleHistoryActivity history = AppRun.next(SaleHistoryActivity.class);
        TextView number = history.findViewById(R.id.tv_saleordernumber);
        AppRun.until("the newest order in detail", () -> number.getText().toString().contains(sale.getSale_order_no()));
        AppRun.shot(history, "salehistory_detail");
        // One sale gives one row: the list holds only the order made in this test.
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.rv_saleorders)).getAdapter().getItemCount());
        history.findViewById(R.id.b_reprintreceipt).performClick();
        printer.await(sale.getSale_order_no(), "Coffee");
        printer.close();
    }

    /** Cash in (float) and cash out through the cash in/out screen of the all-functions grid. */
    private static NonoperatingcashreceiptsandexpendituresActivity cashInAndOut(MainActivity main, String in, String out) throws Exception {
        // allfunc4 is the entry of the all-functions grid that opens the cash in and out screen,
        // and allFunction fails the test if the grid does not list it.
        EfgSteps.allFunction(main, R.string.allfunc4);
        NonoperatingcashreceiptsandexpendituresActivity cash = AppRun.next(NonoperatingcashreceiptsandexpendituresActivity.class);
        RecyclerView list = cash.findViewById(R.id.rv_nonoperatingcashreceiptsandexpenditures);
        AppRun.type(cash, R.id.et_amount, in);
        AppRun.type(cash, R.id.et_remark, "float");
        AppRun.tap(cash.findViewById(R.id.b_save));
        // Each save adds one row to the list, so the counts 1 and then 2 show that each save went
        // through before the next step.
        AppRun.until("the cash in", () -> list.getAdapter().getItemCount() == 1);
        // Choosing the expenditures button before the second amount turns it into a cash out; the
        // stored record is then signed negative.
        cash.findViewById(R.id.rb_expenditures).performClick();
        AppRun.type(cash, R.id.et_amount, out);
        AppRun.type(cash, R.id.et_remark, "ice");
        AppRun.tap(cash.findViewById(R.id.b_save));
        AppRun.until("the cash out", () -> list.getAdapter().getItemCount() == 2);
        return cash;
    }

    @Test
    public void cashInAndOutAreSavedSignedAndListed() throws Exception {
        MainActivity main = AppRun.login();
        NonoperatingcashreceiptsandexpendituresActivity cash = cashInAndOut(main, "100", "30");
        List<PAYRECORDS> records = App.getInstance().getDaoSession().getPAYRECORDSDao().loadAll();
        assertEquals(2, records.size());
        // Both movements share one record type; what tells them apart is the sign of the amount,
        // "100" for in and "-30" for out.
        assertEquals(DictionaryConstants.Nonoperatingcashreceiptsandpayments, (int) records.get(0).getRecord_type());
        assertEquals("100", records.get(0).getAmount());
        assertEquals(DictionaryConstants.Nonoperatingcashreceiptsandpayments, (int) records.get(1).getRecord_type());
        assertEquals("-30", records.get(1).getAmount());
        assertEquals("CASH", records.get(1).getPayment());
        String shown = AppRun.texts(cash.findViewById(R.id.rv_nonoperatingcashreceiptsandexpenditures));
        // The list shows the amounts with two decimals and a sign, so the stored "-30" is
        // displayed as "-30.00" together with its remark.
        assertTrue(shown, shown.contains("100.00") && shown.contains("-30.00") && shown.contains("ice"));
    }

    /** Opens the shift handover from the all-functions grid and waits for its seventeen totals. */
    private static ShiftRecordsPopupWindow openShift(MainActivity main) throws Exception {
        EfgSteps.allFunction(main, R.string.allfunc3);
        ShiftRecordsPopupWindow shift = AppRun.next(ShiftRecordsPopupWindow.class);
        // The window fills its totals asynchronously, and the static count reaching 17 is the
        // signal that all of them are set before any text is read.
        AppRun.until("the shift totals", () -> ShiftRecordsPopupWindow.count == 17);
        return shift;
    }

    @Test
    public void shiftHandoverTotalsByTenderSavesPrintsUploadsAndLogsOut() throws Exception {
        MainActivity main = AppRun.login();
        EfgSteps.sell(main);
        // Closing the cash screen with its back key returns to the main screen, where openShift
        // can reach the grid again.
        cashInAndOut(main, "100", "30").findViewById(R.id.iv_back).performClick();
        ShiftRecordsPopupWindow shift = openShift(main);
        // Worked totals: the sale brings 12.00 in cash and the cash movements net 100 − 30 =
        // 70.00, so total cash is 12.00 + 70.00 + 0.00 backup = 82.00.
        String shown = AppRun.texts(shift.getWindow().getDecorView());
        for (String line : new String[]{"Total cash: 82.00", "Sales: 12.00", "Orders: 1", "Backup cash: 0.00",
                "Cash in and out: 70.00", "Cash: 12.00", "Card: 0.00"}) {
            assertTrue(line + " in\n" + shown, shown.contains(line));
        }
        TestPrinter printer = new TestPrinter().receipt();
        shift.findViewById(R.id.b_print).performClick();
        printer.await("1000", "82.00");
        printer.close();

        shift.findViewById(R.id.b_confirm).performClick();
        // Confirming the handover ends the session and lands on the user login screen, which this
        // call waits for.
        AppRun.next(Login_UserActivity.class);
        List<SHIFTRECORDS> records = App.getInstance().getDaoSession().getSHIFTRECORDSDao().loadAll();
        assertEquals(1, records.size());
        // The stored total is the same 82 written as a plain number, "82.0", and an upload flag of
        // 1 marks the record as sent.
        assertEquals("82.0", records.get(0).getTotal_cash());
        assertEquals(1, records.get(0).getUpload_flag());
        // The backend is read with the token still held by the app; after the handover, its answer
        // has to carry code 101 instead of orders.
        assertTrue(EfgSteps.backend("client/getSaleOrders").contains("\"code\":101"));
    }

    @Test
    public void pastShiftRecordIsListedWithItsCashColumnsAndReprinted() throws Exception {
        MainActivity main = AppRun.login();
        // No sale is made here, so the only cash in the shift is the net 70.00 from the cash
        // movements.
        cashInAndOut(main, "100", "30").findViewById(R.id.iv_back).performClick();
        openShift(main).findViewById(R.id.b_confirm).performClick();
        // After the handover the cashier logs in again, because the shift records query needs a
        // running session on the main screen.
        Login_UserActivity user = AppRun.next(Login_UserActivity.class);
        AppRun.type(user, R.id.actv_username, AppRun.JOB_NUMBER);
        AppRun.type(user, R.id.et_password, AppRun.JOB_PASSWORD);
        user.findViewById(R.id.b_loginuser).performClick();
        main = AppRun.next(MainActivity.class);
        // The one record written by the handover is the one the list should show; its start time
        // is compared against the row and against the reprint.
        SHIFTRECORDS record = App.getInstance().getDaoSession().getSHIFTRECORDSDao().loadAll().get(0);

        EfgSteps.allFunction(main, R.string.allfunc8);
        ShiftrecordsqueryActivity query = AppRun.next(ShiftrecordsqueryActivity.class);
        RecyclerView list = query.findViewById(R.id.rv_shiftrecords);
        // allfunc8 opens the shift records query; the wait lets the list load its single record
        // before its row is clicked.
        AppRun.until("the shift record", () -> list.getAdapter().getItemCount() == 1);
        EfgSteps.clickRow(list, 0);
        View row = list.getChildAt(0);
        assertEquals(record.getStart_time(), ((TextView) row.findViewById(R.id.tv_logintime)).getText().toString());
        // The backup cash is 0.00 and the cash movements are 70.00, so with no sales the total
        // cash column is also 0.00 + 70.00 = 70.00.
        assertEquals("0.00", ((TextView) row.findViewById(R.id.tv_sparegold)).getText().toString());
        assertEquals("70.00", ((TextView) row.findViewById(R.id.tv_nonoperatingrevenueandexpenditure)).getText().toString());
        assertEquals("70.00", ((TextView) row.findViewById(R.id.tv_totalcash)).getText().toString());

        TestPrinter printer = new TestPrinter().receipt();
        query.findViewById(R.id.b_reprintrecords).performClick();
        // The reprint has to carry the total and the shift's start time, both taken from the
        // stored record.
        printer.await("70.00", record.getStart_time());
        printer.close();
    }
}
