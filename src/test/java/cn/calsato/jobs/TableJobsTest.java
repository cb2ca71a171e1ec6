/*
 * Drives the table-service flows of the point-of-sale app end to end under Robolectric, on a
 * landscape tablet-sized screen. Each test logs in through AppRun, often moves to the desk centre,
 * taps real views, and then checks the stored SALEORDERS and their items, the desk setting JSON,
 * toasts and the text a TestPrinter receives. openOrder picks the status-0 order of a desk name,
 * so a desk counts as open exactly while such an order exists. Results are awaited with
 * AppRun.until polls. DesknoVars.ifcompleted is reset to null before each action that reloads a
 * desk order, so loaded can tell the new load apart.
 */
package cn.calsato.jobs;

import static cn.calsato.jobs.EfgSteps.allFunction;
import static cn.calsato.jobs.EfgSteps.orders;
import static cn.calsato.jobs.EfgSteps.serverHas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.calsato.App;
import cn.calsato.AppRun;
import cn.calsato.R;
import cn.calsato.TestPrinter;
import cn.calsato.bean.SceneBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.fragment.SettleFragment;
import cn.calsato.utils.TimeUtils;
import cn.calsato.variables.DesknoVars;
import cn.calsato.widget.dialog.Desk_noDialog;

import com.codbking.widget.DatePickDialog;

/**
 * Area D: table service, from the scene switch and the desk centre to the settled desk order.
 * Dishes of the seed that go to the kitchen: Beef Noodles (28.00) and Fried Rice (22.00), the
 * goods of the second category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TableJobsTest {

    @After
    public void stop() throws Exception {
        // JUnit runs this after every test, also after a failing one, so AppRun.stop is reached
        // whatever the test did.
        AppRun.stop();
    }

    // ---- D1 ----

    @Test
    public void dineInAndQuickOrderSwitchTheSceneAndTheScreen() throws Exception {
        // Right after login the light catering mode is 1; the checks below show that switching
        // scenes leaves it at 1 while readScene moves between 3 and 1.
        MainActivity main = AppRun.login();
        assertEquals(1, Api.lightcateringmode);

        // Choosing the table entry of the all-functions dialog stores scene 3 and shows the desk
        // centre instead of the cart; its text lists the seeded areas Hall and Terrace and the
        // desk A3.
        allFunction(main, R.string.deskno_table);
        AppRun.until("the desk centre", () -> main.findViewById(R.id.ll_desknofull).isShown());
        assertEquals(3, SETTINGSDBUtils.getInstance().readScene().getScene());
        assertFalse(main.findViewById(R.id.ll_cart).isShown());
        String shown = AppRun.texts(main.findViewById(R.id.ll_desknofull));
        assertTrue(shown, shown.contains("Hall") && shown.contains("Terrace") && shown.contains("A3"));

        // Going back to quick order stores scene 1 and swaps the two panels again.
        allFunction(main, R.string.order);
        AppRun.until("the cart", () -> main.findViewById(R.id.ll_cart).isShown());
        assertEquals(1, Api.lightcateringmode);
        assertEquals(1, SETTINGSDBUtils.getInstance().readScene().getScene());
        assertFalse(main.findViewById(R.id.ll_desknofull).isShown());
    }

    // ---- D2 ----

    @Test
    public void deskCentreAddsAndRenamesAreasAndDesksAndDeletingADeskCancelsItsOrder() throws Exception {
        // Desk A1 gets an open order here, so that deleting the desk later can be checked to
        // cancel that order too.
        MainActivity main = dineIn();
        openDesk(main, 0, 2);
        // The back arrow of the order screen returns to the desk centre without closing the desk.
        main.findViewById(R.id.iv_back_menuinfo).performClick();
        AppRun.until("the desk centre", () -> main.findViewById(R.id.ll_desknofull).isShown());

        // The area and desk dialogs share the et_areaname field and the b_confirm button.
        // dialog(main) is looked up again after each click because it returns whatever the last
        // child of the content view is at that moment.
        main.findViewById(R.id.b_addarea).performClick();
        ((TextView) dialog(main).findViewById(R.id.et_areaname)).setText("Garden");
        dialog(main).findViewById(R.id.b_confirm).performClick();
        AppRun.idle(300);
        main.findViewById(R.id.b_adddeskno).performClick();
        ((TextView) dialog(main).findViewById(R.id.et_areaname)).setText("G1");
        dialog(main).findViewById(R.id.b_confirm).performClick();
        AppRun.idle(300);
        // The rename acts on the area added just before, so Garden becomes Patio and keeps its
        // desk G1, as the setting check at the end confirms.
        main.findViewById(R.id.b_modifyarea).performClick();
        ((TextView) dialog(main).findViewById(R.id.et_areaname)).setText("Patio");
        dialog(main).findViewById(R.id.b_confirm).performClick();
        AppRun.idle(300);
        String shown = AppRun.texts(main.findViewById(R.id.ll_desknofull));
        assertTrue(shown, shown.contains("Patio") && shown.contains("G1") && !shown.contains("Garden"));

        RecyclerView areas = main.findViewById(R.id.rv_area);
        // Selecting area 0 shows its desks, and desk cell 0 is then A1, the desk opened at the
        // start.
        areas.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.idle(300);
        // A long press opens the desk menu. Its delete button asks once more in a separate dialog,
        // which is why that confirm is taken from ShadowDialog and not from the content view.
        desk(main, 0).performLongClick();
        dialog(main).findViewById(R.id.b_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b_confirm).performClick();
        // Both conditions must hold together: A1 has left the adapter list, and A1 no longer has a
        // status-0 order.
        AppRun.until("A1 and its order to go", () -> !main.getDesknoAdapter().getList().contains("A1") && openOrder("A1") == null);
        // The setting string holds the desk layout as JSON, one array of name objects per area.
        // The quotes make the check match the whole name and not part of a longer one.
        assertFalse(App.getInstance().getDesknomodel().getData().getSetting().contains("\"A1\""));
        assertTrue(App.getInstance().getDesknomodel().getData().getSetting().contains("\"Patio\":[{\"name\":\"G1\"}]"));
    }

    @Test
    public void renamingAnAreaToTheNameOfAnotherAreaKeepsBothAreasAndTheirDesks() throws Exception {
        MainActivity main = dineIn();
        RecyclerView areas = main.findViewById(R.id.rv_area);
        // The rename below acts on the selected area 0; the check only needs Hall to exist before
        // it.
        areas.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.idle(300);
        assertTrue(App.getInstance().getDesknomodel().getData().getSetting().contains("\"Hall\""));

        // Renaming an area to the existing name Terrace must leave the setting with both area
        // names and the Terrace desk A3, and the screen must still show all three.
        main.findViewById(R.id.b_modifyarea).performClick();
        ((TextView) dialog(main).findViewById(R.id.et_areaname)).setText("Terrace");
        dialog(main).findViewById(R.id.b_confirm).performClick();
        AppRun.idle(300);
        String setting = App.getInstance().getDesknomodel().getData().getSetting();
        assertTrue(setting, setting.contains("\"Hall\"") && setting.contains("\"Terrace\"") && setting.contains("\"A3\""));
        String shown = AppRun.texts(main.findViewById(R.id.ll_desknofull));
        assertTrue(shown, shown.contains("Hall") && shown.contains("Terrace") && shown.contains("A3"));
    }

    // ---- D3 ----

    @Test
    public void sceneTwoSellsToTheChosenDesk() throws Exception {
        MainActivity main = AppRun.login();
        // the scene settings screen has no title of its own in the settings lists: its save path
        SceneBean scene = new SceneBean();
        // Saving scene 2 straight away makes the main screen show the desk field of the sale,
        // which the wait below looks for.
        scene.setScene(2);
        SETTINGSDBUtils.getInstance().saveScene(scene);
        AppRun.until("the desk of the sale", () -> main.findViewById(R.id.ll_deskno).isShown());

        // The search icon opens the mode-2 desk picker. Adapter position 1 there is desk A2, which
        // the desk field then shows as the picker closes.
        main.findViewById(R.id.iv_deskno_search).performClick();
        AppRun.until("the desk picker", () -> main.findViewById(R.id.ll_desknochoose_mode2).isShown());
        RecyclerView desks = main.findViewById(R.id.rv_deskno_mode2);
        AppRun.until("the desks", () -> desks.findViewHolderForAdapterPosition(1) != null);
        desks.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRun.idle(200);
        assertEquals("A2", ((TextView) main.findViewById(R.id.tv_deskno)).getText().toString());
        AppRun.shot(main, "cart_desk");
        assertFalse(main.findViewById(R.id.ll_desknochoose_mode2).isShown());

        // A sale made from the cart carries the chosen desk: after paying 20 in cash, the single
        // order has status 1 and desk_no A2.
        tapGood(main, 0);
        AppRun.until("a cart line", () -> main.getShopCartAdapter().getShoppingcarts().size() == 1);
        main.findViewById(R.id.ll_settle).performClick();
        checkout("20");
        AppRun.until("the sale", () -> orders().size() == 1 && orders().get(0).getStatus() == 1);
        assertEquals("A2", orders().get(0).getDesk_no());
    }

    // ---- D4 ----

    @Test
    public void openingAFreeDeskAsksForDinersAndRecordsThem() throws Exception {
        MainActivity main = dineIn();
        // Desk 0 is free, so a tap asks for the number of diners first.
        desk(main, 0).performClick();
        AppRun.until("the open-desk dialog", () -> dialog(main).findViewById(R.id.et_quantity) != null);
        ((TextView) dialog(main).findViewById(R.id.et_quantity)).setText("0");
        // Zero diners is refused with a toast and no order is written. The dialog stays open, so
        // the same field is filled again below.
        AppRun.tap(dialog(main).findViewById(R.id.b_confirm));
        AppRun.idle(300);
        assertEquals(main.getString(R.string.eatingpeopleamountcannotbezero), ShadowToast.getTextOfLatestToast());
        assertTrue(orders().isEmpty());

        ((TextView) dialog(main).findViewById(R.id.et_quantity)).setText("4");
        // Four diners create the status-0 order of A1 with people_amount 4 and desk_status 1, and
        // open its order screen titled A1.
        AppRun.tap(dialog(main).findViewById(R.id.b_confirm));
        AppRun.until("the order screen of the desk", () -> main.findViewById(R.id.ll_menuinfo).isShown());
        SALEORDERS order = openOrder("A1");
        assertEquals(4, order.getPeople_amount().intValue());
        assertEquals(1, order.getDesk_status().intValue());
        assertEquals("A1", ((TextView) main.findViewById(R.id.tv_menuinfo_title)).getText().toString());

        // an open desk goes straight to its order
        main.findViewById(R.id.iv_back_menuinfo).performClick();
        AppRun.until("the desk centre", () -> main.findViewById(R.id.ll_desknofull).isShown());
        // The child count of the content view is taken before the second tap. Equal counts
        // afterwards show that no dialog was added for a desk that is already open.
        int dialogs = ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount();
        desk(main, 0).performClick();
        AppRun.until("the order screen of the desk", () -> main.findViewById(R.id.ll_menuinfo).isShown());
        assertEquals(dialogs, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
        assertEquals(1, orders().size());
    }

    // ---- D5 ----

    @Test
    public void orderedDishesGoToTheKitchenAndLaterDishesJoinTheOrder() throws Exception {
        MainActivity main = dineIn();
        // kitchen.text() returns what this kitchen TestPrinter received; the ticket checks below
        // read it.
        TestPrinter kitchen = new TestPrinter().kitchen();
        openDesk(main, 0, 2);
        // Category 1 holds Beef Noodles and Fried Rice, and good 0 is Beef Noodles, the dish the
        // first ticket names.
        category(main, 1);
        tapGood(main, 0);
        AppRun.until("the dish", () -> dishes(main).size() == 1);

        // Sending the order with the kitchen switch on prints a ticket that names the dish and the
        // desk A1.
        tap(main, R.id.b_ordermenu);
        ((Switch) dialog(main).findViewById(R.id.s_printreceiptekitchenaftersettle)).setChecked(true);
        dialog(main).findViewById(R.id.b_confirm).performClick();
        AppRun.until("the kitchen ticket", () -> kitchen.text().contains("1 x Beef Noodles"));
        assertTrue(kitchen.text(), kitchen.text().contains("A1"));

        // A dish tapped after the order was sent joins the same order: two items, with a total of
        // 28.00 + 22.00 = 50.00. Sending again prints a ticket naming Fried Rice.
        tapGood(main, 1);
        AppRun.until("the added dish on the screen", () -> items("A1").size() == 2 && dishes(main).size() == 2);
        assertEquals("50.00", openOrder("A1").getTotal_amount());
        tap(main, R.id.b_ordermenu);
        dialog(main).findViewById(R.id.b_confirm).performClick();
        AppRun.until("the second ticket", () -> kitchen.text().contains("1 x Fried Rice"));
    }

    // ---- D6 ----

    @Test
    public void servingMarksTheDishAndRushingPrintsItAgain() throws Exception {
        MainActivity main = dineIn();
        TestPrinter kitchen = new TestPrinter().kitchen();
        openDeskWith(main, 0);
        AppRun.shot(main, "desk_order");
        // Serving the selected Beef Noodles sets its servedishes_status to 1 and stamps
        // servedishes_time.
        select(main, "Beef Noodles");
        tap(main, R.id.b_servedishes);
        AppRun.until("the served dish", () -> Integer.valueOf(1).equals(items("A1").get(0).getServedishes_status()));
        assertNotNull(items("A1").get(0).getServedishes_time());

        // Rushing the same dish sends it to the kitchen printer again.
        tap(main, R.id.b_rushdishes);
        AppRun.until("the rush ticket", () -> kitchen.text().contains("1 x Beef Noodles"));
    }

    // ---- D7 ----

    @Test
    public void returningADishBooksItBackAndTellsTheKitchen() throws Exception {
        MainActivity main = dineIn();
        TestPrinter kitchen = new TestPrinter().kitchen();
        // Indexes 0 and 1 order Beef Noodles and Fried Rice, 50.00 in all.
        openDeskWith(main, 0, 1);
        select(main, "Beef Noodles");
        // The return dialog is a popup window, not a dialog, so its views are reached through
        // popup().
        tap(main, R.id.b_refunddishes);
        Switch toKitchen = popup().findViewById(R.id.s_printreceiptekitchenaftersettle);
        toKitchen.setChecked(true);
        popup().findViewById(R.id.b_confirm).performClick();
        // A return keeps the original line and appends a third item: Beef Noodles with qty -1.0
        // and servedishes_status 2. This brings the total to 50.00 − 28.00 = 22.00.
        AppRun.until("the returned dish", () -> items("A1").size() == 3);

        assertEquals("22.00", openOrder("A1").getTotal_amount());
        SALEORDERITEMS returned = items("A1").get(2);
        assertEquals("Beef Noodles", returned.getProduct_name());
        assertEquals("-1.0", returned.getQty());
        assertEquals(2, returned.getServedishes_status().intValue());
        AppRun.until("the kitchen notice", () -> kitchen.text().contains("Beef Noodles"));
    }

    // ---- D8 ----

    @Test
    public void lineDiscountGiftCancelAndWholeOrderDiscount() throws Exception {
        MainActivity main = dineIn();
        openDeskWith(main, 0, 1);
        select(main, "Fried Rice");
        // A discount of 80 on Fried Rice gives 22.00 × 80 / 100 = 17.60, so the order drops to
        // 28.00 + 17.60 = 45.60.
        tap(main, R.id.b_discountorgiftdishes);
        ((TextView) popup().findViewById(R.id.et_refund_amount)).setText("80");
        popup().findViewById(R.id.b_confirm).performClick();
        AppRun.until("the discounted order", () -> "45.60".equals(total("A1")));
        assertEquals("17.60", item("A1", "Fried Rice").getSubtotal_price());

        select(main, "Fried Rice");
        // Cancelling the discount sets the item discount back to 100 and the total back to 50.00.
        tap(main, R.id.b_canceldiscount);
        popup().findViewById(R.id.b_confirm).performClick();
        AppRun.until("the full price again", () -> "50.00".equals(total("A1")));
        assertEquals("100", item("A1", "Fried Rice").getDiscount());

        // For the whole-order discount, the preferential way at adapter position 1 is picked and
        // then the 50 button, which halves 50.00 to 25.00.
        tap(main, R.id.b_allorderdiscount);
        RecyclerView ways = (RecyclerView) dialog(main).findViewById(R.id.rv_preferentialway);
        ways.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.b_payment).performClick();
        dialog(main).findViewById(R.id.b_50).performClick();
        dialog(main).findViewById(R.id.b_confirm).performClick();
        AppRun.until("the order at half price", () -> "25.00".equals(total("A1")));

        // Gifting Beef Noodles sets its discount to 0. With the half-price order still in place,
        // the total becomes 22.00 × 0.5 = 11.00.
        select(main, "Beef Noodles");
        tap(main, R.id.b_giftdishes);
        popup().findViewById(R.id.b_giftdishes).performClick();
        AppRun.until("the free dish", () -> "11.00".equals(total("A1")));
        assertEquals("0", item("A1", "Beef Noodles").getDiscount());
    }

    // ---- D9 ----

    @Test
    public void turningADishMovesItToTheOtherDesk() throws Exception {
        MainActivity main = dineIn();
        openDeskWith(main, 0, 1);
        select(main, "Fried Rice");
        // Turning Fried Rice to A2 opens an order there with that one item at 22.00, and leaves A1
        // with Beef Noodles at 28.00.
        tap(main, R.id.b_turndishes);
        pickDesk("A2");
        AppRun.until("the dish on A2", () -> items("A2").size() == 1 && items("A1").size() == 1);

        assertEquals("Fried Rice", items("A2").get(0).getProduct_name());
        assertEquals("22.00", openOrder("A2").getTotal_amount());
        assertEquals("28.00", openOrder("A1").getTotal_amount());
    }

    // ---- D10 ----

    @Test
    public void changingTheDeskMovesTheWholeOrder() throws Exception {
        MainActivity main = dineIn();
        openDeskWith(main, 0);
        // Changing the desk moves the whole order: A1 has no open order afterwards, A3 holds its
        // single item, and the app's current desk becomes A3.
        tap(main, R.id.b_changedesk);
        pickDesk("A3");
        AppRun.until("the order screen of A3", () -> "A3".equals(((TextView) main.findViewById(R.id.tv_menuinfo_title)).getText().toString()));

        assertNull(openOrder("A1"));
        assertEquals(1, items("A3").size());
        assertEquals("A3", App.getInstance().getDeskno());
    }

    // ---- D11 ----

    @Test
    public void dinersCombinedOrdersAndASharedDesk() throws Exception {
        MainActivity main = dineIn();
        openDeskWith(main, 0);
        // The diners button text starts with the new count once people_amount 6 is stored.
        tap(main, R.id.b_peopleamount);
        ((TextView) dialog(main).findViewById(R.id.et_quantity)).setText("6");
        dialog(main).findViewById(R.id.b_confirm).performClick();
        AppRun.until("six diners", () -> ((TextView) main.findViewById(R.id.b_peopleamount)).getText().toString().startsWith("6"));
        assertEquals(6, openOrder("A1").getPeople_amount().intValue());

        main.findViewById(R.id.iv_back_menuinfo).performClick();
        AppRun.until("the desk centre", () -> main.findViewById(R.id.ll_desknofull).isShown());
        // A2 opens with Beef Noodles and Fried Rice (50.00). Combining it with A1 (28.00) ends
        // A1's open order and leaves A2 with three items and 28.00 + 50.00 = 78.00.
        openDeskWith(main, 1, 1);
        tap(main, R.id.b_combineorder);
        pickDesk("A1");
        AppRun.until("one order for both", () -> openOrder("A1") == null && items("A2").size() == 3);
        assertEquals("78.00", openOrder("A2").getTotal_amount());

        // Assembling a shared desk creates A2-1 with its own order (desk_status 2, 3 diners) and
        // places it right after A2 in the setting JSON. ifcompleted is cleared first, so loaded
        // waits for that order screen.
        tap(main, R.id.b_assembledesk);
        ((TextView) dialog(main).findViewById(R.id.et_quantity)).setText("3");
        DesknoVars.ifcompleted = null;
        dialog(main).findViewById(R.id.b_confirm).performClick();
        loaded(main);
        assertEquals(2, openOrder("A2-1").getDesk_status().intValue());
        assertEquals(3, openOrder("A2-1").getPeople_amount().intValue());
        assertTrue(App.getInstance().getDesknomodel().getData().getSetting().contains("{\"name\":\"A2\"},{\"name\":\"A2-1\"}"));

        // the shared desk goes again with its order
        tap(main, R.id.b_cancelorder);
        // Cancelling the shared desk's order also removes A2-1 from the setting, while A2 keeps
        // its open order.
        ShadowDialog.getLatestDialog().findViewById(R.id.b_confirm).performClick();
        AppRun.until("the shared desk to go", () -> !App.getInstance().getDesknomodel().getData().getSetting().contains("A2-1"));
        assertNull(openOrder("A2-1"));
        assertNotNull(openOrder("A2"));
    }

    // ---- D12 ----

    @Test
    public void preBillCancelOrderAndClearDesk() throws Exception {
        MainActivity main = dineIn();
        // The pre-bill text reaches this receipt TestPrinter. Printing the pre-bill leaves A1's
        // order open.
        TestPrinter receipt = new TestPrinter().receipt();
        openDeskWith(main, 0);
        tap(main, R.id.b_printadvancestatement);
        AppRun.until("the pre-bill", () -> receipt.text().contains("Beef Noodles"));
        assertNotNull(openOrder("A1"));

        // Cancelling asks for confirmation in a separate dialog. Afterwards A1 has no open order
        // and the desk centre shows.
        tap(main, R.id.b_cancelorder);
        ShadowDialog.getLatestDialog().findViewById(R.id.b_confirm).performClick();
        AppRun.until("the desk centre", () -> main.findViewById(R.id.ll_desknofull).isShown());
        assertNull(openOrder("A1"));

        openDeskWith(main, 1);
        // Clearing desk index 1 also asks once more. With A1 already cancelled, orders() is empty
        // afterwards.
        tap(main, R.id.b_cleardesk);
        AppRun.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.b_confirm).performClick();
        AppRun.until("the desk centre", () -> main.findViewById(R.id.ll_desknofull).isShown());
        assertTrue(orders().isEmpty());
    }

    // ---- D13 ----

    @Test
    public void settlingTheDeskOrderStoresTheSaleAndFreesTheDesk() throws Exception {
        MainActivity main = dineIn();
        openDeskWith(main, 0);
        // The sale order number is read before settling, so the server check can find the same
        // sale afterwards.
        String saleOrderNo = openOrder("A1").getSale_order_no();
        tap(main, R.id.b_settleorder);
        // Cash of 30 covers the 28.00 of Beef Noodles; the popup confirm that follows carries out
        // the settle with the desk switch left untouched.
        checkout("30");
        popup().findViewById(R.id.b_confirm).performClick();
        AppRun.until("the desk centre", () -> main.findViewById(R.id.ll_desknofull).isShown());

        // The first stored order is now the settled sale: status 1, desk A1 and ifdeskoccupied 0,
        // and the app has no current desk.
        SALEORDERS sale = orders().get(0);
        assertEquals(1, sale.getStatus().intValue());
        assertEquals("A1", sale.getDesk_no());
        assertEquals(0, sale.getIfdeskoccupied().intValue());
        assertNull(App.getInstance().getDeskno());
        assertNull(openOrder("A1"));
        // serverHas is polled, since the sale may reach the server after the screen has returned.
        AppRun.until("the sale on the server", () -> serverHas(saleOrderNo));
    }

    /**
     * Clearing the whole-order discount field and paying 0 must not pass as full payment: the
     * settle is refused with the toast, and A1's order stays at status 0.
     */
    @Test
    public void aClearedWholeOrderDiscountDoesNotSettleTheDeskForNothing() throws Exception {
        MainActivity main = dineIn();
        openDeskWith(main, 0);
        tap(main, R.id.b_settleorder);
        AppRun.until("the settle window", () -> SettleFragment.getInstance() != null && SettleFragment.getInstance().getView() != null
                && SettleFragment.getInstance().getView().isShown());
        ((EditText) SettleFragment.getInstance().getView().findViewById(R.id.et_all_discount)).setText("");
        checkout("0");
        popup().findViewById(R.id.b_confirm).performClick();
        AppRun.until("the refusal", () -> main.getString(R.string.payislessthanreceivable).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, openOrder("A1").getStatus().intValue());
    }

    @Test
    public void aKeptDeskReopensAtOnceUntilASettleFreesItAndASharedDeskGoesWhenSettled() throws Exception {
        MainActivity main = dineIn();
        openDeskWith(main, 0);
        String first = openOrder("A1").getSale_order_no();
        // A kept desk (switch on) settles the first order and at once opens a new status-0 order
        // on A1 with ifdeskoccupied 1 and the same 2 diners.
        settle(main, true);
        SALEORDERS reopened = openOrder("A1");
        assertEquals(1, reopened.getIfdeskoccupied().intValue());
        assertEquals(2, reopened.getPeople_amount().intValue());
        assertEquals(1, order(first).getStatus().intValue());

        tapGood(main, 1);
        AppRun.until("the next dish", () -> items("A1").size() == 1);
        // The second settle, with the switch off, ends the desk: A1 has no open order, and
        // ifdeskoccupied is 0 on both the first and the reopened sale.
        settle(main, false);
        assertNull(openOrder("A1"));
        assertEquals(0, order(first).getIfdeskoccupied().intValue());
        assertEquals(0, order(reopened.getSale_order_no()).getIfdeskoccupied().intValue());

        // A shared desk of A2 is settled in the same way. It then leaves the setting, while A2
        // keeps its own open order.
        openDeskWith(main, 1);
        tap(main, R.id.b_assembledesk);
        DesknoVars.ifcompleted = null;
        dialog(main).findViewById(R.id.b_confirm).performClick();
        loaded(main);
        tapGood(main, 1);
        AppRun.until("the dish of the shared desk", () -> items("A2-1").size() == 1);
        settle(main, false);
        assertFalse(App.getInstance().getDesknomodel().getData().getSetting().contains("A2-1"));
        assertNotNull(openOrder("A2"));
    }

    // ---- D14 ----

    @Test
    public void longPressMarksADishSoldOutAndUnmarksIt() throws Exception {
        MainActivity main = AppRun.login();
        // A long press on the first goods tile (Coffee) opens the estimate dialog; turning the
        // switch on stores clear_flag 1 for the product.
        good(main, 0).findViewById(R.id.ll_good).performLongClick();
        ((Switch) dialog(main).findViewById(R.id.s_ifestimate)).setChecked(true);
        dialog(main).findViewById(R.id.b_confirm).performClick();
        AppRun.until("Coffee sold out", () -> Integer.valueOf(1).equals(product("Coffee").getClear_flag()));
        // the grid may bind the tile anew when the mark comes, so each look takes the tile shown now
        AppRun.until("the sold-out mark", () -> {
            try {
                return good(main, 0).findViewById(R.id.iv_estimated).getVisibility() == View.VISIBLE;
            } catch (Exception e) {
                // good declares Exception, which the condition lambda cannot throw, so it is
                // rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        });

        // Turning the switch off in the same dialog sets clear_flag back to 0.
        good(main, 0).findViewById(R.id.ll_good).performLongClick();
        ((Switch) dialog(main).findViewById(R.id.s_ifestimate)).setChecked(false);
        dialog(main).findViewById(R.id.b_confirm).performClick();
        AppRun.until("Coffee on sale again", () -> Integer.valueOf(0).equals(product("Coffee").getClear_flag()));
    }

    @Test
    public void soldOutTimesPickedOnTheDatePickersGoToTheServer() throws Exception {
        MainActivity main = AppRun.login();
        good(main, 0).findViewById(R.id.ll_good).performLongClick();
        ViewGroup estimate = dialog(main);
        ((Switch) estimate.findViewById(R.id.s_ifestimate)).setChecked(true);
        // The end is two days from now by the device clock. The start picker is only confirmed
        // with its preset day.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 2);
        pickDate(estimate.findViewById(R.id.b_startdate), null);
        pickDate(estimate.findViewById(R.id.b_enddate), end);
        // The button texts after picking are what the app shows. Converting them with
        // TimeUtils.string2Millis_SALEORDERS gives the millisecond strings expected in
        // start_clear_time and end_clear_time.
        String from = ((TextView) estimate.findViewById(R.id.b_startdate)).getText().toString();
        String until = ((TextView) estimate.findViewById(R.id.b_enddate)).getText().toString();
        AppRun.tap(estimate.findViewById(R.id.b_confirm));
        AppRun.until("Coffee sold out", () -> Integer.valueOf(1).equals(product("Coffee").getClear_flag()));
        assertEquals(String.valueOf(TimeUtils.string2Millis_SALEORDERS(from)), product("Coffee").getStart_clear_time());
        assertEquals(String.valueOf(TimeUtils.string2Millis_SALEORDERS(until)), product("Coffee").getEnd_clear_time());
    }

    // ---- helpers ----

    /** The view of the dialog shown last over the screen (DialogPlus adds it to the content view). */
    private static ViewGroup dialog(MainActivity main) {
        ViewGroup content = main.findViewById(android.R.id.content);
        // This holds only while the newest dialog is the last child of the content view; any view
        // added later would be returned instead.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** Taps the date button, sets the day of the picker that opens (if day is given) and confirms it. */
    private static void pickDate(View button, Calendar day) throws Exception {
        AppRun.tap(button);
        // Waits until the latest dialog is a showing DatePickDialog, so the decor view read next
        // belongs to it.
        AppRun.until("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picker = dialog.getWindow().getDecorView();
        // With a null day the picker keeps its preset date and is only confirmed.
        if (day != null) {
            ((DatePicker) find(picker, DatePicker.class, null)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
        // The confirm button is found by the platform's ok text, so only a button showing exactly
        // that string matches.
        find(picker, Button.class, picker.getResources().getString(android.R.string.ok)).performClick();
        AppRun.until("the date picker to close", () -> !dialog.isShowing());
    }

    /** The first view of that class (and text, if given) under view. */
    private static View find(View view, Class<?> type, String text) {
        // The search is depth-first, parent before children, and the first match wins. A text is
        // compared through a TextView cast, so text must be null for types that are not TextViews.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the popup window shown last. */
    private static View popup() throws Exception {
        // The pause lets the popup appear before the latest one is read from Robolectric's shadow
        // of the application.
        AppRun.idle(300);
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Switches to scene 3 through the all-functions dialog; the desk centre shows. */
    private static MainActivity dineIn() throws Exception {
        MainActivity main = AppRun.login();
        allFunction(main, R.string.deskno_table);
        // The wait needs a non-empty desk adapter as well as the visible panel, so desk() does not
        // look for cells before the list is filled.
        AppRun.until("the desk centre", () -> main.findViewById(R.id.ll_desknofull).isShown() && main.getDesknoAdapter().getItemCount() > 0);
        return main;
    }

    /** The cell of the desk at index of the desk centre. */
    private static View desk(MainActivity main, int index) throws Exception {
        RecyclerView desks = main.findViewById(R.id.rv_deskno);
        try {
            AppRun.until("desk " + index, () -> desks.findViewHolderForAdapterPosition(index) != null);
        } catch (AssertionError e) {
            // On a timeout the error is rethrown with the adapter list, panel visibility, child
            // count and list visibility, to show why the cell was missing.
            throw new AssertionError(e.getMessage() + " " + main.getDesknoAdapter().getList() + " " + main.findViewById(R.id.ll_desknofull).isShown() + " " + desks.getChildCount() + " " + desks.isShown());
        }
        return desks.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Taps the desk at index of the desk centre and opens it for people diners. */
    private static void openDesk(MainActivity main, int index, int people) throws Exception {
        desk(main, index).performClick();
        AppRun.until("the open-desk dialog", () -> dialog(main).findViewById(R.id.et_quantity) != null);
        ((TextView) dialog(main).findViewById(R.id.et_quantity)).setText(String.valueOf(people));
        // Setting ifcompleted to null before the confirm means the non-null value loaded waits for
        // can only come from this load.
        DesknoVars.ifcompleted = null;
        dialog(main).findViewById(R.id.b_confirm).performClick();
        loaded(main);
    }

    /** Waits until the order screen has loaded the desk's order (a dish added before would be lost). */
    private static void loaded(MainActivity main) throws Exception {
        AppRun.until("the order of the desk", () -> main.findViewById(R.id.ll_menuinfo).isShown() && DesknoVars.ifcompleted != null);
        // Both the visible order screen and a non-null ifcompleted are required; the short idle
        // after them lets the load settle before the caller adds dishes.
        AppRun.idle(200);
    }

    /** Opens the desk at index for two and orders the given dishes of the second category. */
    private static void openDeskWith(MainActivity main, int index, int... more) throws Exception {
        // The desk always opens for two diners with category 1 shown. Index 0 is ordered first,
        // then each index in more; for openDeskWith(main, 0, 1) that is Beef Noodles, then Fried
        // Rice.
        openDesk(main, index, 2);
        category(main, 1);
        tapGood(main, 0);
        AppRun.until("the first dish", () -> dishes(main).size() == 1);
        for (int good : more) {
            // The count is read before each tap, so each wait is for exactly one new line. It is a
            // fresh local on each pass, as the lambda requires.
            int count = dishes(main).size();
            tapGood(main, good);
            AppRun.until("one more dish", () -> dishes(main).size() == count + 1);
        }
        AppRun.idle(300);
    }

    /**
     * Reads the order screen's cart adapter and turns a null list into an empty one, so size
     * checks work before anything is loaded.
     */
    private static List<SHOPPINGCARTS> dishes(MainActivity main) {
        return main.getShopCartMenuAdapter().getShoppingcarts() == null ? new ArrayList<>() : main.getShopCartMenuAdapter().getShoppingcarts();
    }

    /** Shows the goods of the category at index of the shop window. */
    private static void category(MainActivity main, int index) throws Exception {
        RecyclerView categories = main.findViewById(R.id.rv_category);
        // The cell at adapter position index must already be bound when this runs.
        categories.findViewHolderForAdapterPosition(index).itemView.performClick();
        AppRun.idle(300);
    }

    /** The goods cell at index of the shown shop-window page. */
    private static View good(MainActivity main, int index) throws Exception {
        ViewGroup pages = main.findViewById(R.id.ll_shopwindow);
        // A one-slot array carries the found list out of the lambda; when several pages are shown,
        // the last one wins.
        RecyclerView[] goods = new RecyclerView[1];
        AppRun.until("the goods of the shop window", () -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (pages.getChildAt(i).isShown()) {
                    goods[0] = pages.getChildAt(i).findViewById(R.id.rv_goods);
                }
            }
            // index is a child position of the RecyclerView, not an adapter position, so it counts
            // only the cells laid out at that moment.
            return goods[0] != null && goods[0].getChildCount() > index;
        });
        return goods[0].getChildAt(index);
    }

    /**
     * Taps, through AppRun.tap, the goods tile at that child index of the shown page.
     */
    private static void tapGood(MainActivity main, int index) throws Exception {
        AppRun.tap(good(main, index));
    }

    /** Taps the dish of the desk order with that name. */
    private static void select(MainActivity main, String name) throws Exception {
        RecyclerView list = main.findViewById(R.id.rv_shopcart_menu);
        // The position in the dishes list is used as the adapter position in rv_shopcart_menu, and
        // only the first dish with that name is tapped.
        for (int i = 0; i < dishes(main).size(); i++) {
            if (dishes(main).get(i).getProduct_name().equals(name)) {
                int index = i;
                AppRun.until("the dish in view", () -> list.findViewHolderForAdapterPosition(index) != null);
                AppRun.tap(list.findViewHolderForAdapterPosition(index).itemView);
                AppRun.idle(200);
                return;
            }
        }
        throw new AssertionError(name + " is not ordered");
    }

    /** Taps a button of the desk order screen (the dish rows carry buttons of the same ids). */
    private static void tap(MainActivity main, int id) throws Exception {
        ViewGroup menu = main.findViewById(R.id.ll_menuinfo);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Skipping RecyclerView children keeps the search off the dish rows. The first other
            // child that holds the id is tapped, followed by AppRun.idle(300).
            View button = menu.getChildAt(i) instanceof RecyclerView ? null : menu.getChildAt(i).findViewById(id);
            if (button != null) {
                AppRun.tap(button);
                AppRun.idle(300);
                return;
            }
        }
        // The message names the resource entry of the id, such as b_changedesk.
        throw new AssertionError("no button " + main.getResources().getResourceEntryName(id));
    }

    /** Taps the desk named desk in the desk picker (turn dishes, change desk, combine orders). */
    private static void pickDesk(String desk) throws Exception {
        AppRun.idle(300);
        // The picker is reached through the static Desk_noDialog.dialogdesk_no, so it must be the
        // one opened by the preceding tap.
        RecyclerView desks = (RecyclerView) Desk_noDialog.dialogdesk_no.findViewById(R.id.rv_deskno);
        for (int i = 0; i < desks.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = desks.findViewHolderForAdapterPosition(i);
            // Matching the text up to a line break keeps A2 from selecting A2-1, because "A2-1"
            // followed by a line break does not start with "A2" followed by one.
            if (AppRun.texts(holder.itemView).startsWith(desk + "\n")) {
                holder.itemView.performClick();
                return;
            }
        }
        throw new AssertionError(desk + " is not offered: " + AppRun.texts(desks));
    }

    /** Pays the settle window in cash. */
    private static void checkout(String cash) throws Exception {
        // The settle window is reached through SettleFragment.getInstance. Its view must exist and
        // be shown before the cash is typed.
        AppRun.until("the settle window", () -> SettleFragment.getInstance() != null && SettleFragment.getInstance().getView() != null
                && SettleFragment.getInstance().getView().isShown());
        AppRun.idle(300);
        View settle = SettleFragment.getInstance().getView();
        ((EditText) settle.findViewById(R.id.et_cash)).setText(cash);
        // This only submits the cash; in desk flows, the callers then confirm the popup window
        // that follows.
        settle.findViewById(R.id.b_checkout).performClick();
    }

    /** Settles the shown desk order in cash; a kept desk opens again at once. */
    private static void settle(MainActivity main, boolean keepDesk) throws Exception {
        tap(main, R.id.b_settleorder);
        // A payment of 100 covers every order these tests settle through this helper. The
        // kept-desk switch sits on the popup that follows checkout.
        checkout("100");
        ((Switch) popup().findViewById(R.id.s_ifdeskoccupied)).setChecked(keepDesk);
        // ifcompleted is cleared before confirming, so a kept desk's reloaded order can be waited
        // for; a freed desk waits for the desk centre instead.
        DesknoVars.ifcompleted = null;
        popup().findViewById(R.id.b_confirm).performClick();
        if (keepDesk) {
            loaded(main);
        } else {
            AppRun.until("the desk centre", () -> main.findViewById(R.id.ll_desknofull).isShown());
        }
    }

    /**
     * Finds a stored order by sale number, whatever its status, and fails the test when none
     * matches.
     */
    private static SALEORDERS order(String saleOrderNo) {
        for (SALEORDERS order : orders()) {
            if (order.getSale_order_no().equals(saleOrderNo)) {
                return order;
            }
        }
        throw new AssertionError(saleOrderNo);
    }

    /** The open order of the desk, or null. */
    private static SALEORDERS openOrder(String desk) {
        for (SALEORDERS order : orders()) {
            // Status 0 marks the open order, and the first match is returned, so a settled sale of
            // the same desk is never chosen.
            if (order.getStatus() == 0 && desk.equals(order.getDesk_no())) {
                return order;
            }
        }
        return null;
    }

    /**
     * Gives the total of the desk's open order, or null when the desk has none, which lets until
     * keep polling.
     */
    private static String total(String desk) {
        SALEORDERS order = openOrder(desk);
        return order == null ? null : order.getTotal_amount();
    }

    /**
     * Gives the items of the desk's open order, or an empty list when the desk is not open, so
     * size checks need no null test.
     */
    private static List<SALEORDERITEMS> items(String desk) {
        SALEORDERS order = openOrder(desk);
        return order == null ? new ArrayList<>() : order.getSaleorderitems();
    }

    /**
     * Gives the first item of the open order with that product name, failing with a readable
     * message when there is none.
     */
    private static SALEORDERITEMS item(String desk, String name) {
        for (SALEORDERITEMS item : items(desk)) {
            if (item.getProduct_name().equals(name)) {
                return item;
            }
        }
        throw new AssertionError(name + " is not on " + desk);
    }

    /**
     * Clearing the greenDAO session drops its cached entities, so loadAll returns the product as
     * stored now and the clear_flag polls can see changes.
     */
    private static PRODUCTS product(String name) {
        App.getInstance().getDaoSession().clear();
        for (PRODUCTS product : App.getInstance().getDaoSession().getPRODUCTSDao().loadAll()) {
            if (product.getProduct_name().equals(name)) {
                return product;
            }
        }
        throw new AssertionError(name);
    }
}
