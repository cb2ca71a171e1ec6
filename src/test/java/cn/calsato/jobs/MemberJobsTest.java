/*
 * Robolectric tests that drive the member screens of the cashier app by tapping and typing, then
 * check the outcome on the server reached through AppRun.server and in the local greenDAO
 * database. Every test logs in first, directly or through a helper. The login matters twice:
 * server() signs each request with the token the login stored, and stop() ends the app after each
 * test. The hub helper attaches a seed member to the sale and waits for that member's server
 * details. row() waits for a list row and scrolls to reach it. toast() and popup() read what
 * Robolectric recorded last. Seed members C0001 and C0002 are customer ids 501 and 502 on the
 * server.
 */
package cn.calsato.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import cn.calsato.App;
import cn.calsato.AppRun;
import cn.calsato.R;
import cn.calsato.TestPrinter;
import cn.calsato.conndevices.EscCommandsUtils_PrintKitchen;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.CUSTOMERSDao;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.entity.PAYRECORDSDao;
import cn.calsato.ui.activity.CustomAddOrEditActivity;
import cn.calsato.ui.activity.CustomerDepositActivity;
import cn.calsato.ui.activity.CustomerExchangeActivity;
import cn.calsato.ui.activity.CustomerHistoryActivity;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.activity.CustomerPasswordActivity;
import cn.calsato.ui.activity.CustomerQueryActivity;
import cn.calsato.ui.activity.CustomerRechargeActivity;
import cn.calsato.ui.activity.CustomerTimecardActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.widget.dialog.CustomerDialog;
import cn.calsato.widget.dialog.TimeCardDialog;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Area H: members, from the member query on the cashier screen to the member hub and its
 * recharge, time cards, points, deposits, history and password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MemberJobsTest {
    @Before
    public void log() {
        // Sends the android.util.Log output captured by Robolectric to standard out, so the app's
        // log lines appear with the test output.
        ShadowLog.stream = System.out;
    }

    @After
    public void stop() throws Exception {
        // Runs after every test, including failed ones, so the app started by a login does not
        // carry into the next test.
        AppRun.stop();
    }

    /** The cashier finds the member by card number, attaches it to the sale and opens its hub. */
    private static CustomerNewActivity hub(MainActivity main, String code) throws Exception {
        // The member is attached to the sale before the detail button is tapped, so the hub that
        // opens starts on this member. The hub tests' checks of Alice's name and balance depend on
        // this.
        EfgSteps.attachMember(main, code);
        AppRun.tap(main.findViewById(R.id.b_detail));
        CustomerNewActivity hub = AppRun.next(CustomerNewActivity.class);
        // The hub fills mSelectCustomerBean once the server answers. Waiting here lets callers
        // read the hub's texts as soon as this returns, without racing that request.
        AppRun.until("the member's details from the server", () -> hub.mSelectCustomerBean != null);
        return hub;
    }

    /** Presses a button of the screen and returns the screen it opens. */
    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) throws Exception {
        // performClick runs the click listener at once. AppRun.next then hands back the screen the
        // click started, typed as the class the caller asked for.
        from.findViewById(button).performClick();
        return AppRun.next(screen);
    }

    /** The shown row of the list whose texts hold text, scrolling the list to it. */
    private static View row(RecyclerView list, String text) throws Exception {
        // This is a one-element array because the lambda given to AppRun.until can only capture
        // effectively final locals. The loop stores the match here for the return below.
        View[] found = new View[1];
        try {
            AppRun.until("a row showing " + text, () -> {
                // Only the list's current children are searched. A row scrolled out of view is
                // found only after scrolling brings it back.
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                        found[0] = list.getChildAt(i);
                        return true;
                    }
                }
                // After a miss the list moves by half its width and half its height. Each retry
                // therefore brings new rows whichever way the list scrolls. The wait ends when a
                // row matches or when AppRun.until gives up.
                list.scrollBy(list.getWidth() / 2, list.getHeight() / 2);
                return false;
            });
        } catch (AssertionError e) {
            // Adds the list's texts as they stood when the wait failed, so a missing row reports
            // what the list showed instead.
            throw new AssertionError(e.getMessage() + "; shown:\n" + AppRun.texts(list));
        }
        return found[0];
    }

    /** Waits for the message with this text. */
    private static void toast(int text) throws Exception {
        // The resource is resolved through the application, so the expected text uses the same
        // locale as the app's own toast.
        String expected = RuntimeEnvironment.getApplication().getString(text);
        // Only the latest toast is compared. A later toast with other text hides an earlier match,
        // so callers wait right after the action that raises the message.
        AppRun.until("the message " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The content of the popup window shown last. */
    private static View popup() {
        // Robolectric returns null when no popup window has been shown, and this line then throws
        // NullPointerException. Callers idle after the tap that opens a popup, so the one read
        // here is that popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** One call to the backend stand-in with the app's token: what another terminal would see. */
    private static JSONObject server(String path, String... keyValues) {
        // The token comes from the app's login model, so this works only after AppRun.login. The
        // requests then act on the same account as the device under test.
        FormBody.Builder form = new FormBody.Builder().add("token", App.getInstance().getLoginModel().getData().getToken());
        // keyValues alternate between name and value. An odd count leaves the last name without a
        // value and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        // Each call is a form POST to the path under AppRun.server.url(). It runs synchronously on
        // a new OkHttpClient, so the answer is ready before the next assertion.
        Request request = new Request.Builder().url(AppRun.server.url() + path).post(form.build()).build();
        try {
            // OkHttp's execute does not throw on an error status, so a refused call shows up in
            // the parsed JSON. That is why tests check the reply's code for 200.
            return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
        } catch (IOException e) {
            // Network errors are rethrown unchecked, so server needs no throws clause and can be
            // called inside the lambdas given to AppRun.until.
            throw new UncheckedIOException(e);
        }
    }

    private static JSONObject serverCustomer(long id) {
        // fastjson's getJSONObject returns null for a missing key. If the reply has no data or no
        // customer, this chain fails with NullPointerException instead of returning an empty
        // member.
        return server("client/getCustomer", "id", String.valueOf(id)).getJSONObject("data").getJSONObject("customer");
    }

    /** The member's time cards on the server that are not withdrawn and have uses left. */
    private static JSONArray serverCards(long id) {
        // Tests compare the size of this array. A refunded card disappears from it, and a card
        // kept after a refused refund still counts here.
        return server("client/getTimecardProducts", "customer_id", String.valueOf(id)).getJSONObject("data").getJSONArray("time_card_products");
    }

    private static CUSTOMERS localCustomer(String code) {
        // Clearing the session empties greenDAO's identity cache. The query below then reads the
        // row as the app last stored it, not an entity cached before the change under test.
        App.getInstance().getDaoSession().clear();
        // unique() returns null when no member has the code, and greenDAO throws when more than
        // one does.
        return App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder()
                .where(CUSTOMERSDao.Properties.Customer_code.eq(code)).unique();
    }

    /** Alice's time-card balance on the server, as a terminal's sync downloads it. */
    private static double serverTcBalance() {
        // A sync with last_sync_date 0 downloads every customer, so Alice's row is present
        // whatever changed since login. The loop matches her by customer_id 501, not by code.
        for (Object c : server("client/syncData", "last_sync_date", "0").getJSONObject("data").getJSONArray("customers")) {
            if (((JSONObject) c).getLongValue("customer_id") == 501) {
                return ((JSONObject) c).getDoubleValue("tc_balance");
            }
        }
        // Reached only when the sync lists no customer 501.
        throw new AssertionError("no member 501 on the server");
    }

    /** Sells the seed time card "Coffee x10" to Alice as another terminal would. */
    private static void sellCoffeeCard() throws Exception {
        // The card is sold through the server API before any screen is opened, so the hub opened
        // later loads a member who already holds it. The sale of 100 is what the consumption and
        // refund tests divide into uses worth 10 each. Code 200 confirms the server took it.
        assertEquals(200, server("client/depositTimecardProducts", "customer_id", "501", "ids", "%5B%7B%22time_card_id%22%3A%221%22%7D%5D",
                "deposit_type", "200", "deposit", "100", "pay", "100", "payment", "CASH").getIntValue("code"));
    }

    @Test
    public void memberQueryFindsMembersByTierNameAndBirthday() throws Exception {
        MainActivity main = AppRun.login();
        // Opens the member query from the all-functions menu entry allfunc7.
        EfgSteps.allFunction(main, R.string.allfunc7);
        CustomerQueryActivity query = AppRun.next(CustomerQueryActivity.class);
        RecyclerView customers = query.findViewById(R.id.rv_customers);
        // Bob's row appearing shows the unfiltered member list has loaded before any filter is
        // applied.
        row(customers, "C0002");

        // The 100 tier is awaited first, so the discount list has loaded before the 95 tier row is
        // clicked.
        row(query.findViewById(R.id.rv_discounts), "100");
        row(query.findViewById(R.id.rv_discounts), "95").performClick();
        // The 95 tier holds one member in the seed data, and the next line checks that this member
        // is C0001.
        AppRun.until("the members of the 95% tier", () -> customers.getAdapter().getItemCount() == 1);
        assertTrue(AppRun.texts(customers), AppRun.texts(customers).contains("C0001"));

        // A name search for Bob must leave exactly one row, C0002.
        AppRun.type(query, R.id.et_search, "Bob");
        query.findViewById(R.id.b_search).performClick();
        row(customers, "C0002");
        assertEquals(1, customers.getAdapter().getItemCount());

        query.findViewById(R.id.b_query).performClick();
        // The birthday query opens a dialog kept in the static
        // CustomerDialog.dialogbirthdatequery. The idle lets it show before its date field is
        // filled.
        AppRun.idle(200);
        ((TextView) CustomerDialog.dialogbirthdatequery.findViewById(R.id.tv_birthdate)).setText("05-01");
        CustomerDialog.dialogbirthdatequery.findViewById(R.id.b_query).performClick();
        // The month-day 05-01 matches only C0001 among the seed members, so the list holds that
        // one row.
        row(customers, "C0001");
        assertEquals(1, customers.getAdapter().getItemCount());
    }

    @Test
    public void memberHubShowsTheMemberFromTheServerAndChoosesAnotherForTheSale() throws Exception {
        MainActivity main = AppRun.login();
        CustomerNewActivity hub = hub(main, "C0001");
        // Collects the texts of the whole window, since the name, balance and expiry date sit in
        // different views.
        String shown = AppRun.texts(hub.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Alice Wang"));
        // 200.00 is Alice's seeded balance, the same 200 that the recharge tests start from.
        assertTrue(shown, shown.contains("200.00"));
        assertTrue(shown, shown.contains("2099-12-31"));

        // The hub's own search lists Bob. Clicking his row reloads the detail panel, and the wait
        // below watches layout_detail for his name.
        AppRun.type(hub, R.id.et_searchcustomer, "Bob");
        hub.findViewById(R.id.b_query).performClick();
        row(hub.findViewById(R.id.rv_customer_list), "C0002").performClick();
        AppRun.until("Bob's details", () -> AppRun.texts(hub.findViewById(R.id.layout_detail)).contains("Bob Li"));
        // Choosing makes Bob the app's current customer and closes the hub, replacing the member
        // attached to the sale earlier.
        hub.findViewById(R.id.b_choose).performClick();
        assertEquals("C0002", App.getInstance().getCustomer().getCustomer_code());
        assertTrue(hub.isFinishing());
        // The idle lets the cashier screen redraw with Bob before the screenshot named main_member
        // is taken.
        AppRun.idle(300);
        AppRun.shot(main, "main_member");
    }

    @Test
    public void newMemberIsSavedOnTheServerAndLocally() throws Exception {
        MainActivity main = AppRun.login();
        CustomerNewActivity hub = hub(main, "C0001");
        CustomAddOrEditActivity add = open(hub, R.id.b_add, CustomAddOrEditActivity.class);
        // The form loads member groups asynchronously. The test waits until a group is shown,
        // since the saved member's group is checked on the server below.
        AppRun.until("the member groups", () -> ((TextView) add.findViewById(R.id.tv_customergroup)).getText().length() > 0);
        AppRun.type(add, R.id.et_cardnumber, "C0100");
        AppRun.type(add, R.id.et_customername, "Carol Wu");
        AppRun.type(add, R.id.et_phonenumber, "13800000100");
        add.findViewById(R.id.tv_ok).performClick();
        // Saving leads to a hub for the new member. Its name showing proves the form's save
        // finished.
        CustomerNewActivity shown = AppRun.next(CustomerNewActivity.class);
        AppRun.until("the new member's details", () -> AppRun.texts(shown.getWindow().getDecorView()).contains("Carol Wu"));

        // The server confirms the code exists. The local row then supplies the customer_id used to
        // look the member up on the server.
        assertTrue(server("client/checkCustomer", "customer_code", "C0100").getJSONObject("data").getBooleanValue("is_exist"));
        CUSTOMERS local = localCustomer("C0100");
        assertEquals("Carol Wu", local.getCustomer_name());
        // The test never picks a group, so group id 2 on the server is the one the form filled in
        // by itself.
        assertEquals(2, serverCustomer(local.getCustomer_id()).getIntValue("customer_group_id"));
    }

    @Test
    public void memberPhotoIsUploaded() throws Exception {
        MainActivity main = AppRun.login();
        CustomerNewActivity hub = hub(main, "C0001");
        hub.findViewById(R.id.iv_customer).performClick();
        // Tapping the photo starts a pick for a result. The test checks its action is ACTION_PICK
        // before answering it.
        Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(hub.getFilesDir(), "alice.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 40 PNG is written to the app's files directory and returned below as a file
            // URI, as a gallery pick would return it.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload runs after the result is received, so the test polls the server until img_url
        // is no longer empty.
        AppRun.until("the photo on the server", () -> !serverCustomer(501).getString("img_url").isEmpty());
    }

    @Test
    public void rechargeRaisesTheBalanceAndPrintsATicket() throws Exception {
        MainActivity main = AppRun.login();
        // The receipt printer is set up before the hub opens, so the ticket printed by the
        // recharge is captured.
        TestPrinter printer = new TestPrinter().receipt();
        CustomerNewActivity hub = hub(main, "C0001");
        CustomerRechargeActivity recharge = open(hub, R.id.b_recharge, CustomerRechargeActivity.class);
        ((Switch) recharge.findViewById(R.id.sb_ifprint)).setChecked(true);
        // Opens the recharge grades. The idle lets the list lay out before its first row is
        // clicked.
        AppRun.tap(recharge.findViewById(R.id.tv_rechargesets));
        AppRun.idle(200);
        ((RecyclerView) recharge.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        recharge.findViewById(R.id.b_exchange).performClick();
        // 310 on the ticket is the new balance. Alice starts at 200, so the first grade adds 110
        // in all.
        AppRun.until("the recharge ticket", () -> printer.text().contains("310"));

        JSONObject alice = serverCustomer(501);
        // Balance goes from 200 to 310 and points from 150 to 250, so the grade also gives 100
        // points. The local copy must show the same 310.
        assertEquals(310.0, alice.getDoubleValue("balance"), 0.001);
        assertEquals(250.0, alice.getDoubleValue("point"), 0.001);
        assertEquals(310.0, Double.valueOf(localCustomer("C0001").getBalance()), 0.001);
    }

    @Test
    public void rechargeSlipOfTheKitchenPrinterNamesThePayment() throws Exception {
        MainActivity main = AppRun.login();
        // the recharge values as the app hands them to the printer
        RechargeFragment recharge = new RechargeFragment();
        recharge.setPayment("CASH");
        recharge.setPay("100");
        recharge.setGift("10");
        recharge.setPoint("100");
        recharge.setTotal("110");
        // Builds the kitchen printer's recharge slip for Alice and decodes its bytes, so the
        // printed labels can be searched as text.
        String text = slipText(EscCommandsUtils_PrintKitchen.getInstance().getEsc_customerrecharge(localCustomer("C0001"), recharge, "CASH").getCommand());
        assertTrue(text, text.contains("付款方式:"));
        String line = text.substring(text.indexOf("付款方式:"));
        // The text between the payment label and the end of its line must be the app's localized
        // cash string, not the code CASH passed in.
        assertEquals(main.getString(R.string.cash_settle), line.substring("付款方式:".length(), line.indexOf("\n")).trim());

        List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> cards = new ArrayList<>();
        // A single time card built with Gson from JSON. It checks that the time-card slip names
        // the payment in the same way.
        cards.add(new Gson().fromJson("{\"time_card_name\":\"Coffee card\",\"product_name\":\"Coffee\",\"unit\":\"cup\",\"times\":10,\"price\":90}",
                GetTimecardProductSettingModel.DataBean.TimeCardProductsBean.class));
        text = slipText(EscCommandsUtils_PrintKitchen.getInstance().getEsc_customerrechargetimecard(localCustomer("C0001"), cards, "CASH").getCommand());
        assertTrue(text, text.contains("付款方式:"));
        line = text.substring(text.indexOf("付款方式:"));
        assertEquals(main.getString(R.string.cash_settle), line.substring("付款方式:".length(), line.indexOf("\n")).trim());
    }

    private static String slipText(Vector<Byte> slip) {
        // The command is a Vector of boxed bytes, so it is copied one element at a time into a
        // byte array before decoding.
        byte[] bytes = new byte[slip.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = slip.get(i);
        }
        // GB18030 decodes the slip's Chinese labels. Control bytes from the printer commands stay
        // as single characters, so the contains checks are not affected.
        return new String(bytes, Charset.forName("GB18030"));
    }

    @Test
    public void timeCardIsSold() throws Exception {
        MainActivity main = AppRun.login();
        TestPrinter printer = new TestPrinter().receipt();
        CustomerNewActivity hub = hub(main, "C0001");
        CustomerTimecardActivity cards = open(hub, R.id.b_timecard, CustomerTimecardActivity.class);
        ((TabLayout) cards.findViewById(R.id.tl_timecard)).getTabAt(1).select();
        AppRun.idle(200);
        row(cards.findViewById(R.id.rv_recharge), "Coffee x10").performClick();
        AppRun.idle(200);
        AppRun.shot(cards, "timecard_recharge");
        cards.findViewById(R.id.b_confirm).performClick();
        // The sale has finished when the static dialogTimecardRecharge is no longer showing.
        AppRun.until("the sale closed", () -> !TimeCardDialog.dialogTimecardRecharge.isShowing());
        // After the sale the card appears in the consumption list, so it can be used right away.
        row(cards.findViewById(R.id.rv_consumption), "Coffee x10");
        assertEquals(1, serverCards(501).size());
        // The device stores tc_balance as the string "100.0", the price of the card. The sync from
        // the server must report the same 100.
        assertEquals("100.0", localCustomer("C0001").getTc_balance());
        assertEquals(100.0, serverTcBalance(), 0.001);
        AppRun.until("the sale's ticket", () -> printer.text().contains("Coffee x10"));
    }

    @Test
    public void timeCardUseIsConsumed() throws Exception {
        MainActivity main = AppRun.login();
        TestPrinter printer = new TestPrinter().receipt();
        // The card is sold before the hub opens, so the timecard screen loads it from the server.
        sellCoffeeCard();
        CustomerNewActivity hub = hub(main, "C0001");
        CustomerTimecardActivity cards = open(hub, R.id.b_timecard, CustomerTimecardActivity.class);
        // Clicking the card in the consumption list opens the consumption dialog. Its quantity
        // starts at 1, as the over-use test shows.
        row(cards.findViewById(R.id.rv_consumption), "Coffee x10").performClick();
        AppRun.idle(200);
        ((Switch) cards.findViewById(R.id.sb_ifprint)).setChecked(true);
        cards.findViewById(R.id.b_confirm).performClick();
        AppRun.until("the use closed", () -> !TimeCardDialog.dialogTimecardConsumption.isShowing());
        // One confirmation records one use on the server.
        assertEquals(1, serverCards(501).getJSONObject(0).getIntValue("used_times"));
        // one use of the card of 10 for 100 is worth 10, on the server as on the device
        assertEquals(90.0, serverTcBalance(), 0.001);
        AppRun.until("the member's card balance on the device", () -> "90.0".equals(localCustomer("C0001").getTc_balance()));
        // The use also creates one sale order for Alice on the server. The wait polls until the
        // order total reaches 1.
        AppRun.until("the use's order on the server", () -> server("client/getSaleOrders", "customer_id", "501")
                .getJSONObject("data").getJSONObject("sale_order_list").getIntValue("total") == 1);
        AppRun.until("the use's ticket", () -> printer.text().contains("Coffee"));
    }

    @Test
    public void timeCardIsRefunded() throws Exception {
        MainActivity main = AppRun.login();
        TestPrinter printer = new TestPrinter().receipt();
        sellCoffeeCard();
        // two uses at another terminal leave 80 of the card to refund
        assertEquals(200, server("client/saveTimecardProducts", "time_card_id", serverCards(501).getJSONObject(0).getString("id"), "times", "2").getIntValue("code"));
        CustomerNewActivity hub = hub(main, "C0001");
        CustomerTimecardActivity cards = open(hub, R.id.b_timecard, CustomerTimecardActivity.class);
        ((TabLayout) cards.findViewById(R.id.tl_timecard)).getTabAt(2).select();
        AppRun.idle(200);
        row(cards.findViewById(R.id.rv_withdraw), "Coffee x10").performClick();
        AppRun.idle(200);
        AppRun.type(cards, R.id.et_customercardpassword, "123456");
        cards.findViewById(R.id.b_confirm).performClick();
        AppRun.until("the refund closed", () -> !TimeCardDialog.dialogTimecardWithdraw.isShowing());
        // After the refund the card is gone from the server's list, and the time-card balance is 0
        // both on the server and on the device.
        assertTrue(serverCards(501).isEmpty());
        assertEquals(0.0, serverTcBalance(), 0.001);
        assertEquals(0.0, Double.parseDouble(localCustomer("C0001").getTc_balance()), 0.001);
        AppRun.until("the refund's ticket", () -> printer.text().contains("80.00"));
    }

    @Test
    public void pointsAreExchangedForBalance() throws Exception {
        MainActivity main = AppRun.login();
        TestPrinter printer = new TestPrinter().receipt();
        CustomerNewActivity hub = hub(main, "C0001");
        CustomerExchangeActivity exchange = open(hub, R.id.b_exchange, CustomerExchangeActivity.class);
        ((Switch) exchange.findViewById(R.id.sb_ifprint)).setChecked(true);
        AppRun.tap(exchange.findViewById(R.id.ll_pointexchange));
        AppRun.idle(200);
        // Picks the 100-point grade. Alice's 150 points drop to 50 and her balance goes from 200
        // to 205, so this grade pays 5.
        row(exchange.findViewById(R.id.rv_list), "100").performClick();
        exchange.findViewById(R.id.b_exchange).performClick();
        AppRun.until("the points taken", () -> "50.0".equals(localCustomer("C0001").getPoint()));
        JSONObject alice = serverCustomer(501);
        assertEquals(50.0, alice.getDoubleValue("point"), 0.001);
        assertEquals(205.0, alice.getDoubleValue("balance"), 0.001);
        AppRun.until("the exchange's ticket", () -> printer.text().contains("Alice Wang"));
    }

    @Test
    public void goodsAreDepositedAndPickedUpByAMemberWithoutPassword() throws Exception {
        MainActivity main = AppRun.login();
        TestPrinter printer = new TestPrinter().receipt();
        // Bob, C0002, is server customer 502. No password prompt comes up anywhere in his deposit
        // and pickup.
        CustomerNewActivity hub = hub(main, "C0002");
        CustomerDepositActivity deposit = open(hub, R.id.b_deposit, CustomerDepositActivity.class);
        // Adding a deposit, then searching, lists the goods. The chosen Coffee is confirmed into a
        // quantity popup where 3 are deposited.
        deposit.findViewById(R.id.b_add).performClick();
        AppRun.idle(200);
        deposit.findViewById(R.id.b_search).performClick();
        row(deposit.findViewById(R.id.rv_goods), "Coffee").performClick();
        deposit.findViewById(R.id.b_confirm).performClick();
        AppRun.idle(200);
        ((TextView) popup().findViewById(R.id.et_quantity)).setText("3");
        popup().findViewById(R.id.b_confirm).performClick();
        RecyclerView deposits = deposit.findViewById(R.id.rv_pickupparts);
        // Clicking the deposited row opens a pickup popup. 2 of the 3 are taken out.
        row(deposits, "Coffee").performClick();
        AppRun.idle(200);
        ((TextView) popup().findViewById(R.id.et_quantity)).setText("2");
        popup().findViewById(R.id.b_confirm).performClick();
        // The server keeps deposits under time_card_products, with times for the amount deposited
        // and used_times for the amount picked up.
        AppRun.until("two of three picked up on the server", () -> server("client/getDepositProducts", "customer_id", "502")
                .getJSONObject("data").getJSONArray("time_card_products").getJSONObject(0).getIntValue("used_times") == 2);
        assertEquals(3, server("client/getDepositProducts", "customer_id", "502").getJSONObject("data").getJSONArray("time_card_products")
                .getJSONObject(0).getIntValue("times"));
        // Splitting on the product's barcode gives three pieces once the barcode has been printed
        // twice with text after the second. That happens once both the deposit ticket and the
        // pickup ticket are out.
        AppRun.until("the deposit's and the pickup's tickets", () -> printer.text().split("6900000000011").length == 3);
    }

    /**
     * Stores one past order of member C0001 on the server and opens that member's purchase history.
     */
    private CustomerHistoryActivity historyWithOneOrder() throws Exception {
        MainActivity main = AppRun.login();
        // One sale order of Alice with one Coffee line, in the shape uploadSellInfo accepts. The
        // order number is the text the history tests search for.
        String data = "{\"saleorders\":[{\"id\":1,\"sale_order_no\":\"20240101000000001\",\"customer_id\":501,\"customer_code\":\"C0001\","
                + "\"sale_date\":\"2024-01-01 10:00:00\",\"total_amount\":\"24\",\"total_qty\":\"2\",\"status\":1,\"sale_type\":0}],"
                + "\"saleorderitems\":[{\"id\":1,\"sale_order_no\":\"20240101000000001\",\"product_id\":1001,\"product_name\":\"Coffee\","
                + "\"barcode\":\"6900000000011\",\"qty\":\"2\",\"price\":\"12\",\"sale_price\":\"12\",\"subtotal_price\":\"24\","
                + "\"discount_enabled\":1,\"discount\":\"100\"}]}";
        assertEquals(200, server("client/uploadSellInfo", "data", data).getIntValue("code"));
        // The upload runs before the hub opens, so the history screen loads the order from the
        // server.
        return open(hub(main, "C0001"), R.id.b_history, CustomerHistoryActivity.class);
    }

    @Test
    public void purchaseHistoryShowsTheMembersOrderAndItsLines() throws Exception {
        CustomerHistoryActivity history = historyWithOneOrder();
        // Clicking the order loads its lines into the second list, where the Coffee line must
        // appear.
        row(history.findViewById(R.id.rv_saleorders), "20240101000000001").performClick();
        row(history.findViewById(R.id.rv_saleorderitems), "Coffee");
    }

    @Test
    public void purchaseHistorySearchWithNoMatchEmptiesTheList() throws Exception {
        CustomerHistoryActivity history = historyWithOneOrder();
        RecyclerView orders = history.findViewById(R.id.rv_saleorders);
        row(orders, "20240101000000001");
        // 99999 matches no order number, so after the search the list must hold no rows.
        AppRun.type(history, R.id.et_saleorderno, "99999");
        AppRun.tap(history.findViewById(R.id.b_search));
        AppRun.until("no orders for a number that matches none", () -> orders.getAdapter().getItemCount() == 0);
    }

    @Test
    public void passwordIsChangedWithTheOldOne() throws Exception {
        MainActivity main = AppRun.login();
        CustomerNewActivity hub = hub(main, "C0001");
        CustomerPasswordActivity password = open(hub, R.id.b_password, CustomerPasswordActivity.class);
        AppRun.type(password, R.id.et_oldpassword, "123456");
        AppRun.type(password, R.id.et_newpassword, "654321");
        AppRun.type(password, R.id.et_confirmnewpassword, "654321");
        password.findViewById(R.id.b_setpassword).performClick();
        // The screen closing is the success signal. The server then accepts the new password and
        // rejects the old one.
        AppRun.until("the screen closed", password::isFinishing);
        assertTrue(server("client/checkMemberPassword", "customer_id", "501", "password", "654321").getJSONObject("data").getBooleanValue("is_right"));
        assertFalse(server("client/checkMemberPassword", "customer_id", "501", "password", "123456").getJSONObject("data").getBooleanValue("is_right"));
    }

    @Test
    public void birthdayReminderListsTodaysMembersAtStart() throws Exception {
        // With notify set to 1 the birthday popup shows at login and lists Bob alone.
        loginWithBirthdayToday(1);
        RecyclerView birthdays = popup().findViewById(R.id.rv_customerbirthday);
        row(birthdays, "C0002");
        assertEquals(1, birthdays.getAdapter().getItemCount());
    }

    @Test
    public void birthdayReminderStaysQuietWhenTheShopTurnedItOff() throws Exception {
        loginWithBirthdayToday(0);
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Passes when no popup is shown at all, or when the latest popup has no birthday list.
        assertTrue(shown == null || shown.getContentView().findViewById(R.id.rv_customerbirthday) == null);
    }

    /** Starts the app with Bob's birthday today and the shop's birthday reminder set to notify. */
    private static void loginWithBirthdayToday(int notify) throws Exception {
        // Today's month and day, so the birthday written into the seed matches the app's check on
        // the current date.
        String today = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date());
        AppRun.login(seed -> {
            // The seed is changed before login. The first customer loses its birthday so it cannot
            // match, and the second, listed as C0002, gets today's date in 1985.
            seed.getJSONArray("customers").getJSONObject(0).remove("birthday");
            seed.getJSONArray("customers").getJSONObject(1).put("birthday", "1985-" + today + "T00:00:00");
            // The first settings row carries the shop's reminder switch, set to the caller's 0 or
            // 1.
            seed.getJSONArray("settings").getJSONObject(0).put("birthday_notify_enabled", notify);
        });
    }

    @Test
    public void takenCardNumberIsRefusedAndAnEditKeepsThePassword() throws Exception {
        MainActivity main = AppRun.login();
        CustomerNewActivity hub = hub(main, "C0001");
        CustomAddOrEditActivity add = open(hub, R.id.b_add, CustomAddOrEditActivity.class);
        // C0002 already belongs to Bob, so saving a new member under that code must be refused.
        AppRun.type(add, R.id.et_cardnumber, "C0002");
        AppRun.type(add, R.id.et_customername, "Copy");
        add.findViewById(R.id.tv_ok).performClick();
        toast(R.string.customercodehasbeenexist);
        // The form stays open after the refusal, so the entered data is not lost.
        assertFalse(add.isFinishing());

        CustomAddOrEditActivity edit = open(hub, R.id.b_edit, CustomAddOrEditActivity.class);
        // Waits until the member's group Gold is loaded, so the edit is saved with Alice's own
        // group.
        AppRun.until("the member's group", () -> "Gold".equals(((TextView) edit.findViewById(R.id.tv_customergroup)).getText().toString()));
        AppRun.type(edit, R.id.et_customername, "Alice Chen");
        edit.findViewById(R.id.tv_ok).performClick();
        AppRun.until("the new name in the hub", () -> AppRun.texts(hub.getWindow().getDecorView()).contains("Alice Chen"));
        assertTrue(edit.isFinishing());
        assertEquals("Alice Chen", serverCustomer(501).getString("customer_name"));
        // The edit changed only the name. Alice's password 123456 must still be accepted.
        assertTrue(server("client/checkMemberPassword", "customer_id", "501", "password", "123456").getJSONObject("data").getBooleanValue("is_right"));
    }

    @Test
    public void typedRechargeWhenGradesAreOffAndNoAmountIsRefused() throws Exception {
        MainActivity main = AppRun.login();
        // The grade settings are changed after login but before the hub opens. The recharge screen
        // then shows the typed fields instead of grades.
        App.getInstance().getGetSettingModel().getData().setRecharge_grade_enabled(0);
        App.getInstance().getGetSettingModel().getData().setRecharge_grade(new ArrayList<>());
        CustomerNewActivity hub = hub(main, "C0001");
        CustomerRechargeActivity recharge = open(hub, R.id.b_recharge, CustomerRechargeActivity.class);
        // Pressing the button with no amount typed must be refused with a message.
        recharge.findViewById(R.id.b_exchange).performClick();
        toast(R.string.please_set_add_momey);

        AppRun.type(recharge, R.id.et_rechargemoney, "50");
        AppRun.type(recharge, R.id.et_givemoney, "5");
        AppRun.type(recharge, R.id.et_givepoint, "5");
        recharge.findViewById(R.id.b_exchange).performClick();
        // 200 plus 50 paid plus 5 given makes 255. The 5 given points raise 150 to 155 on the
        // server.
        AppRun.until("the recharge on the member", () -> "255.0".equals(localCustomer("C0001").getBalance()));
        JSONObject alice = serverCustomer(501);
        assertEquals(255.0, alice.getDoubleValue("balance"), 0.001);
        assertEquals(155.0, alice.getDoubleValue("point"), 0.001);
        assertEquals(25.0, alice.getDoubleValue("gift_balance"), 0.001);
    }

    @Test
    public void typedRechargeOfALoneDecimalPointIsRefused() throws Exception {
        MainActivity main = AppRun.login();
        App.getInstance().getGetSettingModel().getData().setRecharge_grade_enabled(0);
        App.getInstance().getGetSettingModel().getData().setRecharge_grade(new ArrayList<>());
        CustomerNewActivity hub = hub(main, "C0001");
        CustomerRechargeActivity recharge = open(hub, R.id.b_recharge, CustomerRechargeActivity.class);
        // A lone decimal point is not an amount. The recharge is refused and the balance stays at
        // 200.
        AppRun.type(recharge, R.id.et_rechargemoney, ".");
        AppRun.tap(recharge.findViewById(R.id.b_exchange));
        toast(R.string.please_set_add_momey);
        assertEquals(200.0, serverCustomer(501).getDoubleValue("balance"), 0.001);
    }

    @Test
    public void timeCardUsesBeyondTheCardAndARefundWithAWrongPasswordAreRefused() throws Exception {
        MainActivity main = AppRun.login();
        sellCoffeeCard();
        CustomerNewActivity hub = hub(main, "C0001");
        CustomerTimecardActivity cards = open(hub, R.id.b_timecard, CustomerTimecardActivity.class);
        row(cards.findViewById(R.id.rv_consumption), "Coffee x10").performClick();
        AppRun.idle(200);
        TextView quantity = cards.findViewById(R.id.et_quantity);
        // Asking for 11 uses of a card of 10 is refused with a message, and the field goes back to
        // 1.
        quantity.setText("11");
        toast(R.string.deducttimescannotbemorethantimesleft);
        assertEquals("1", quantity.getText().toString());
        // The static consumption dialog is dismissed so the tab switch below is not blocked by it.
        TimeCardDialog.dialogTimecardConsumption.dismiss();

        ((TabLayout) cards.findViewById(R.id.tl_timecard)).getTabAt(2).select();
        AppRun.idle(200);
        row(cards.findViewById(R.id.rv_withdraw), "Coffee x10").performClick();
        AppRun.idle(200);
        // 000000 is not Alice's password. The refund is refused and the card stays on the server.
        AppRun.type(cards, R.id.et_customercardpassword, "000000");
        cards.findViewById(R.id.b_confirm).performClick();
        toast(R.string.tip_login_user_loginfailed_passwordincorrect);
        assertEquals(1, serverCards(501).size());
    }

    @Test
    public void freePointExchangeByEnterRefusesMorePointsThanTheMemberHas() throws Exception {
        MainActivity main = AppRun.login();
        // With point grades off the screen takes typed amounts. The Enter key in the money field
        // submits the exchange.
        App.getInstance().getGetSettingModel().getData().setPoint_exchange_grade_enabled(0);
        CustomerNewActivity hub = hub(main, "C0001");
        CustomerExchangeActivity exchange = open(hub, R.id.b_exchange, CustomerExchangeActivity.class);
        // 200 points is more than Alice's 150, so this first attempt must be refused.
        AppRun.type(exchange, R.id.et_exchangepoint, "200");
        AppRun.type(exchange, R.id.et_exchangemoney, "10");
        AppRun.key(exchange.findViewById(R.id.et_exchangemoney), KeyEvent.KEYCODE_ENTER);
        toast(R.string.thiscustomerpointisnotenough);

        AppRun.type(exchange, R.id.et_exchangepoint, "100");
        // 100 points for 10 leaves 150 minus 100, that is 50 points, and raises the balance from
        // 200 to 210.
        AppRun.key(exchange.findViewById(R.id.et_exchangemoney), KeyEvent.KEYCODE_ENTER);
        AppRun.until("the points taken", () -> "50.0".equals(localCustomer("C0001").getPoint()));
        assertEquals(210.0, serverCustomer(501).getDoubleValue("balance"), 0.001);
    }

    @Test
    public void productsAreExchangedForPointsWithTheMembersPassword() throws Exception {
        MainActivity main = AppRun.login();
        CustomerNewActivity hub = hub(main, "C0001");
        CustomerExchangeActivity exchange = open(hub, R.id.b_exchange, CustomerExchangeActivity.class);
        ((TabLayout) exchange.findViewById(R.id.tl_exchange)).getTabAt(1).select();
        AppRun.idle(200);
        AppRun.tap(row(exchange.findViewById(R.id.rv_exchangeforproducts), "Coffee").findViewById(R.id.b_exchangequantity));
        AppRun.idle(200);
        ((TextView) popup().findViewById(R.id.et_refund_quantity)).setText("2");
        popup().findViewById(R.id.b_confirm).performClick();
        // Two coffees cost more points than Alice has. With one coffee taking 120 points, as
        // traced below, two would need 240, above her 150.
        AppRun.tap(exchange.findViewById(R.id.b_exchange));
        toast(R.string.thiscustomerpointisnotenough);

        AppRun.tap(row(exchange.findViewById(R.id.rv_exchangeforproducts), "Coffee").findViewById(R.id.b_exchangequantity));
        AppRun.idle(200);
        ((TextView) popup().findViewById(R.id.et_refund_quantity)).setText("1");
        popup().findViewById(R.id.b_confirm).performClick();
        AppRun.tap(exchange.findViewById(R.id.b_exchange));
        AppRun.idle(200);
        // The exchange asks for the member's password in the static
        // dialogverifyCustomerPasswordDialogExchangeForProducts. Confirming there completes it.
        AppRun.type(exchange, R.id.et_customercardpassword, "123456");
        CustomerDialog.dialogverifyCustomerPasswordDialogExchangeForProducts.findViewById(R.id.b_confirm).performClick();
        // 150 minus 30 left shows one coffee costs 120 points.
        AppRun.until("the points taken", () -> "30.0".equals(localCustomer("C0001").getPoint()));
        assertEquals(30.0, serverCustomer(501).getDoubleValue("point"), 0.001);
    }

    @Test
    public void productsChosenBeforeASearchAreNotExchangedAfterIt() throws Exception {
        MainActivity main = AppRun.login();
        CustomerNewActivity hub = hub(main, "C0001");
        CustomerExchangeActivity exchange = open(hub, R.id.b_exchange, CustomerExchangeActivity.class);
        ((TabLayout) exchange.findViewById(R.id.tl_exchange)).getTabAt(1).select();
        AppRun.idle(200);
        AppRun.tap(row(exchange.findViewById(R.id.rv_exchangeforproducts), "Coffee").findViewById(R.id.b_exchangequantity));
        AppRun.idle(200);
        ((TextView) popup().findViewById(R.id.et_refund_quantity)).setText("1");
        popup().findViewById(R.id.b_confirm).performClick();
        TextView total = exchange.findViewById(R.id.tv_totalquantity);
        // After one coffee is chosen the total count reads 1.
        assertEquals("1", total.getText().toString());
        // A new search reloads the list and resets the chosen count to 0, so pressing exchange
        // must ask for a product, and Alice keeps her 150 points.
        AppRun.tap(exchange.findViewById(R.id.b_search));
        AppRun.until("the list searched again", () -> "0".equals(total.getText().toString()));
        AppRun.tap(exchange.findViewById(R.id.b_exchange));
        toast(R.string.pleaseselectproductstoexchange);
        assertEquals(150.0, serverCustomer(501).getDoubleValue("point"), 0.001);
    }

    @Test
    public void wrongOldPasswordIsRefusedAndAPasswordIsSetByVerifyCode() throws Exception {
        MainActivity main = AppRun.login();
        CustomerPasswordActivity alice = open(hub(main, "C0001"), R.id.b_password, CustomerPasswordActivity.class);
        // 000000 is not Alice's old password. The change is refused and the screen stays open.
        AppRun.type(alice, R.id.et_oldpassword, "000000");
        AppRun.type(alice, R.id.et_newpassword, "654321");
        AppRun.type(alice, R.id.et_confirmnewpassword, "654321");
        alice.findViewById(R.id.b_setpassword).performClick();
        toast(R.string.oldpasswordincorrect);
        assertFalse(alice.isFinishing());
        // Alice's screen is closed before Bob's hub opens, so AppRun.next returns his new screen
        // and not hers.
        alice.finish();
        CustomerPasswordActivity bob = open(hub(main, "C0002"), R.id.b_password, CustomerPasswordActivity.class);
        bob.findViewById(R.id.b_sendverifycode).performClick();
        // The code the server recorded for Bob's phone number is typed back in place of an old
        // password.
        AppRun.until("the code sent", () -> AppRun.server.validcode("13800000002") != null);
        AppRun.type(bob, R.id.et_verifycode, AppRun.server.validcode("13800000002"));
        AppRun.type(bob, R.id.et_newpassword, "777777");
        AppRun.type(bob, R.id.et_confirmnewpassword, "777777");
        bob.findViewById(R.id.b_setpassword).performClick();
        toast(R.string.tip_getpasswordbacksuccessfully);
        assertTrue(server("client/checkMemberPassword", "customer_id", "502", "password", "777777").getJSONObject("data").getBooleanValue("is_right"));
        // Setting a password by code also marks it as enabled on Bob's record.
        assertEquals("1", serverCustomer(502).getString("password_enabled"));
    }

    @Test
    public void timeCardSoldForAlipayAtTheCounterIsRecordedSo() throws Exception {
        MainActivity main = AppRun.login();
        CustomerTimecardActivity cards = open(hub(main, "C0001"), R.id.b_timecard, CustomerTimecardActivity.class);
        ((TabLayout) cards.findViewById(R.id.tl_timecard)).getTabAt(1).select();
        AppRun.idle(200);
        row(cards.findViewById(R.id.rv_recharge), "Coffee x10").performClick();
        AppRun.idle(200);
        ((Spinner) cards.findViewById(R.id.s_paymothod)).setSelection(2);
        AppRun.idle(200);
        cards.findViewById(R.id.b_confirm).performClick();
        row(cards.findViewById(R.id.rv_consumption), "Coffee x10");
        assertEquals(1, serverCards(501).size());
        // The payment records are filtered by record type 100, and the first one found must carry
        // the chosen payment.
        List<PAYRECORDS> records = App.getInstance().getDaoSession().getPAYRECORDSDao().queryBuilder()
                .where(PAYRECORDSDao.Properties.Record_type.eq(100)).list();
        assertEquals("ALIPAY", records.get(0).getPayment());
    }
}
