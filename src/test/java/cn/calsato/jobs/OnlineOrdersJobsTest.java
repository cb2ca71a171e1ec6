/*
 * Drives the cashier app under Robolectric through online-order flows: micro-mall orders from the
 * seed, orders from the takeout platform, and guests' self-orders. Each test logs into the seed
 * shop, sometimes with backend settings changed first. It then places orders by posting forms to
 * guest/order, polls with AppRun.until until the screens show the change, and checks the result on
 * the backend through EfgSteps.backend or eleme queries. The helpers build on one another: shown
 * finds only visible views, so a dialog's field wins over a hidden field with the same id;
 * confirmDialog and confirmChoice build on it; shows and pick tap list rows until the detail pane
 * matches.
 */
package cn.calsato.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.calsato.AppRun;
import cn.calsato.R;
import cn.calsato.TestPrinter;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SelfOrderActivity;
import cn.calsato.ui.activity.ShoporderActivity;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.utils.TimeUtils;
import cn.calsato.widget.dialog.RemarkDialog;
import cn.calsato.widget.dialog.ShoporderDialog;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Area E: online orders. Guests' self-orders and the takeout platform's orders are placed on the
 * backend stand-in as a guest's phone or the platform sends them (guest/order), reach the app by
 * its push channel and are handled on the self-order and takeout screens; the micro-mall order of
 * the seed is shipped or cancelled. Self-service and the takeout platform are set on the shop's
 * backend (a copy of the seed), as its owner would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OnlineOrdersJobsTest {

    /**
     * Runs after every test and ends the app run that login started, so each test begins at its
     * own login.
     */
    @After
    public void stop() throws Exception {
        AppRun.stop();
    }

    /** The seed shop with these settings (name, value, ...) on its backend, from the start to the cashier screen. */
    private static MainActivity login(Object... settings) throws Exception {
        // The varargs are read as alternating name and value pairs: login("a", "1", "b", "2") puts
        // a=1 and b=2. An odd count throws at settings[i + 1]. Only the first object of the seed's
        // settings array is changed, and each value is stored with the type it was passed in.
        return AppRun.login(seed -> {
            for (int i = 0; i < settings.length; i += 2) {
                seed.getJSONArray("settings").getJSONObject(0).put((String) settings[i], settings[i + 1]);
            }
        });
    }

    /** What a guest's phone or the takeout platform sends the stand-in for the seed outlet; its answer. */
    private static JSONObject guest(String kind, String... keyValues) throws Exception {
        // Every request names the seed's company and outlet, and kind selects what is sent. The
        // extra arguments are also name and value pairs, so an odd count fails the same way.
        FormBody.Builder form = new FormBody.Builder().add("company_code", "DEMO01").add("outlet_id", "100").add("kind", kind);
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        // The call is synchronous on the test thread, so the server has taken the order before
        // this returns. The app still sees it only later, through its push channel.
        Request request = new Request.Builder().url(AppRun.server.url() + "guest/order").post(form.build()).build();
        JSONObject answer = JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
        // The whole answer is the assertion message, so a failure shows what the server said. Only
        // code 200 passes, and only the data object is returned.
        assertEquals(answer.toJSONString(), 200, answer.getIntValue("code"));
        return answer.getJSONObject("data");
    }

    /** Taps the view, when there is one, again and again (a second apart, as a person would) until done holds. */
    private static void tapUntil(String what, Supplier<View> view, BooleanSupplier done) throws Exception {
        // done is checked before tapping, so a state that already holds is not tapped again. The
        // lambda cannot throw checked exceptions, so an interrupted tap is rethrown unchecked.
        // done is checked again after the tap and decides whether AppRun.until keeps polling.
        AppRun.until(what, () -> {
            if (!done.getAsBoolean() && view.get() != null) {
                try {
                    AppRun.tap(view.get());
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return done.getAsBoolean();
        });
    }

    /** The shown view of this id under root (a dialog's view, where the screen has one of the same id). */
    private static View shown(View root, int id) {
        // A depth-first, pre-order search. A view matches only when its id is equal and isShown is
        // true, meaning it and all its ancestors are visible. Children are tried in index order
        // and the first match wins, so hidden copies of an id are skipped. The result is null when
        // nothing matches.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses the confirming button (b_Cancellationoforder) of the takeout dialog that holds the field. */
    private static void confirmDialog(Activity screen, int field) throws Exception {
        // The wait comes first because the dialog is shown asynchronously after the button that
        // opens it.
        View decor = screen.getWindow().getDecorView();
        AppRun.until("the dialog", () -> shown(decor, field) != null);
        View dialog = shown(decor, field);
        // Climbs from the field to the nearest ancestor that holds a shown confirming button and
        // treats that ancestor as the dialog. This picks the dialog's button, not the screen's own
        // button with the same id.
        while (shown(dialog, R.id.b_Cancellationoforder) == null) {
            dialog = (View) dialog.getParent();
        }
        shown(dialog, R.id.b_Cancellationoforder).performClick();
    }

    /**
     * position is zero-based. In the rejection test, position 3 is later asserted as the
     * platform's cancelOrderDescription "3".
     */
    private static void confirmChoice(Activity screen, int spinner, int position) throws Exception {
        AppRun.until("the choices", () -> shown(screen.getWindow().getDecorView(), spinner) != null);
        ((Spinner) shown(screen.getWindow().getDecorView(), spinner)).setSelection(position);
        // The idle lets the spinner's selection reach the dialog before the dialog is confirmed.
        AppRun.idle(200);
        confirmDialog(screen, spinner);
    }

    /** Opens the takeout screen from the cashier screen's takeout key. */
    private static TakeoutfoodActivity takeout(MainActivity main) throws Exception {
        // The key is waited on because it is hidden in shops without a bound takeout platform; the
        // first test asserts it is GONE there. The settings that bind the platform reach the
        // screen asynchronously.
        View key = main.findViewById(R.id.rl_takeoutfood);
        AppRun.until("the takeout key", () -> key.getVisibility() == View.VISIBLE);
        key.performClick();
        return AppRun.next(TakeoutfoodActivity.class);
    }

    /** A customer's order of two coffees (the shop's barcode) placed on the takeout platform; its id. */
    private static String placeTakeout() throws Exception {
        // The barcode ties the platform's item to the shop's product. Two coffees at 12 make 24 in
        // items, and the delivery fee of 4 is sent separately.
        return guest("takeout", "data", "{\"consignee\":\"Erin Sun\",\"consigneePhones\":[\"13800000013\"],\"address\":\"5 Lake Street\",\"deliverFee\":4,"
                + "\"groups\":[{\"name\":\"1\",\"items\":[{\"name\":\"Coffee\",\"barCode\":\"6900000000011\",\"price\":12,\"quantity\":2}]}]}").getString("order_id");
    }

    /** Taps the takeout order's row (the cashier's way to see a change) until the screen shows it in this state. */
    private static void shows(TakeoutfoodActivity takeout, String id, int state) throws Exception {
        // A row is picked when any of its texts contains the id. Done needs the detail pane to
        // show exactly this id and exactly the state string, so a stale detail from another order
        // does not count.
        RecyclerView rows = takeout.findViewById(R.id.rv_shoporder);
        TextView status = takeout.findViewById(R.id.tv_orderstatus);
        TextView number = takeout.findViewById(R.id.tv_OnlineStoreOrderNumber);
        String expected = takeout.getString(state);
        tapUntil("order " + id + " shown as " + expected, () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (AppRun.texts(rows.getChildAt(i)).contains(id)) {
                    return rows.getChildAt(i);
                }
            }
            return null;
        }, () -> id.equals(number.getText().toString()) && expected.equals(status.getText().toString()));
    }

    /** The new takeout order shown and accepted (its ticket printed where the shop's settings print one). */
    private static void accept(TakeoutfoodActivity takeout, String id) throws Exception {
        // The order must first appear in its new-order state before the confirm button applies to
        // it. After confirming, the wait is for the accepted state.
        shows(takeout, id, R.string.elemetype10);
        takeout.findViewById(R.id.b_confirmorder).performClick();
        // The dialog is held in a static field, so both null and isShowing are checked before its
        // button is pressed.
        AppRun.until("the confirm dialog", () -> RemarkDialog.dialogremark != null && RemarkDialog.dialogremark.isShowing());
        RemarkDialog.dialogremark.getHolderView().findViewById(R.id.b_confirm).performClick();
        shows(takeout, id, R.string.elemetype12);
    }

    /** The platform's answer (eleme/path) on the takeout order. */
    private static JSONObject platform(String path, String id) throws Exception {
        // Queries eleme/path for this order id and returns the data object, which tests read for
        // status, refund or delivery records.
        return JSON.parseObject(EfgSteps.backend("eleme/" + path + "?order_id=" + id)).getJSONObject("data");
    }

    @Test
    public void microMallOrderIsShippedWithCarrierAndTrackingNumber() throws Exception {
        MainActivity main = AppRun.login();
        // a shop without a bound takeout platform offers no takeout
        assertEquals(View.GONE, main.findViewById(R.id.rl_takeoutfood).getVisibility());
        // The badge reaches 1 only once the seed's single micro-mall order has been loaded.
        AppRun.until("the shop order badge", () -> "1".equals(((TextView) main.findViewById(R.id.tv_shopordercount)).getText().toString()));
        main.findViewById(R.id.rl_shoporder).performClick();
        ShoporderActivity shop = AppRun.next(ShoporderActivity.class);
        EfgSteps.clickRow(shop.findViewById(R.id.rv_shoporder), 0);
        AppRun.shot(shop, "shoporder");
        assertEquals("WX20240102001", ((TextView) shop.findViewById(R.id.tv_OnlineStoreOrderNumber)).getText().toString());
        shop.findViewById(R.id.b_Delivergoods).performClick();
        AppRun.idle(300);
        // The delivery dialog lives in a static field of ShoporderDialog. The fields are typed by
        // id through the screen, but its confirm is clicked on the dialog's view, because the
        // screen also has a b_Delivergoods button.
        View dialog = ShoporderDialog.dialogDelivergoods.getHolderView();
        AppRun.type(shop, R.id.et_CourierServicesCompany, "City Express");
        AppRun.type(shop, R.id.et_Couriernumber, "CE123456");
        dialog.findViewById(R.id.b_Delivergoods).performClick();
        AppRun.until("the shipped state", () -> shop.getString(R.string.status_Shipped).equals(((TextView) shop.findViewById(R.id.tv_orderstatus)).getText().toString()));
        String stored = EfgSteps.backend("client/getMicroSaleOrders");
        // Once shipped, the backend's copy carries trade_status 2 with both the carrier and the
        // tracking number, and the cancel button is no longer offered.
        assertTrue(stored, stored.contains("\"trade_status\":2") && stored.contains("CE123456") && stored.contains("City Express"));
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.b_Cancellationoforder).getVisibility());
    }

    @Test
    public void takeoutScreenShowsThePlatformsOrdersAndOpensTheShop() throws Exception {
        TakeoutfoodActivity takeout = takeout(login("eleme_agreement_enable", "1"));
        // The count label is the allis format filled with "2", which is the number of takeout
        // orders in the seed.
        String all = String.format(takeout.getString(R.string.allis), "2");
        AppRun.until("the seed's two takeout orders", () -> all.equals(((TextView) takeout.findViewById(R.id.tv_allnumbers)).getText().toString()));
        TextView state = takeout.findViewById(R.id.tv_status);
        // The shop starts closed. One press of the toggle opens it, and the backend's shop then
        // reports busyLevelFree.
        AppRun.until("the shop state", () -> takeout.getString(R.string.statusisclose).equals(state.getText().toString()));
        takeout.findViewById(R.id.b_openorclose).performClick();
        AppRun.until("the opened shop", () -> takeout.getString(R.string.statusisopen).equals(state.getText().toString()));
        AppRun.shot(takeout, "takeoutfood");
        assertTrue(EfgSteps.backend("eleme/getShop").contains("busyLevelFree"));
    }

    @Test
    public void newTakeoutOrderIsAcceptedAndMarkedSentOut() throws Exception {
        TakeoutfoodActivity takeout = takeout(login("eleme_agreement_enable", "1", "park_print_enabled", "1"));
        // The printer is set up before the order is placed, so the ticket printed on acceptance is
        // captured. park_print_enabled is what makes a ticket print here.
        TestPrinter printer = new TestPrinter().receipt();
        String id = placeTakeout();
        accept(takeout, id);
        // the takeout ticket: the customer, the address, an ordinary order's member line and the items
        printer.await("Erin Sun", "5 Lake Street", "[" + takeout.getString(R.string.NOT_VIP) + "]", "Coffee", id);
        printer.close();
        assertEquals("valid", platform("getOrder", id).getString("status"));
        // the platform's word that the order is valid books it as a sale
        AppRun.until("the sale on the backend", () -> EfgSteps.serverHas(id));
        // Marking the order sent out moves it to the elemetype55 state, and the first delivery
        // record then reads delivering.
        takeout.findViewById(R.id.b_markhavebeensentout).performClick();
        shows(takeout, id, R.string.elemetype55);
        assertEquals("delivering", platform("getDeliveryStateRecord", id).getJSONArray("delivery_state_record").getJSONObject(0).getString("state"));
    }

    @Test
    public void newTakeoutOrderIsRejectedWithAReason() throws Exception {
        // No printing setting is given, since a rejected order prints nothing here.
        TakeoutfoodActivity takeout = takeout(login("eleme_agreement_enable", "1"));
        String id = placeTakeout();
        shows(takeout, id, R.string.elemetype10);
        takeout.findViewById(R.id.b_Cancellationoforder).performClick();
        // Rejection needs a reason from the s_reason spinner. The platform then marks the order
        // invalid and stores the chosen position as its description.
        confirmChoice(takeout, R.id.s_reason, 3);
        shows(takeout, id, R.string.elemetype17);
        JSONObject order = platform("getOrder", id);
        assertEquals("invalid", order.getString("status"));
        assertEquals("3", order.getString("cancelOrderDescription"));
    }

    @Test
    public void takeoutDeliveryIsCalledAndCancelledThenDoneByTheShop() throws Exception {
        // contract_type 2 is added to the settings. The flow then runs through delivery states one
        // by one, and after each step the first delivery record on the platform is checked.
        TakeoutfoodActivity takeout = takeout(login("eleme_agreement_enable", "1", "contract_type", "2"));
        String id = placeTakeout();
        accept(takeout, id);
        takeout.findViewById(R.id.b_calldelivery).performClick();
        // Calling delivery asks for a fee from the s_fee spinner; position 1 is chosen and
        // confirmed, which leaves the order waiting for a courier.
        confirmChoice(takeout, R.id.s_fee, 1);
        shows(takeout, id, R.string.elemetype130);
        assertEquals("tobeAssignedMerchant", platform("getDeliveryStateRecord", id).getJSONArray("delivery_state_record").getJSONObject(0).getString("state"));

        takeout.findViewById(R.id.b_canceldelivery).performClick();
        shows(takeout, id, R.string.elemetype57);
        takeout.findViewById(R.id.b_startdeliverybyself).performClick();
        AppRun.until("the deliverer's phone", () -> shown(takeout.getWindow().getDecorView(), R.id.et_phone) != null);
        ((TextView) shown(takeout.getWindow().getDecorView(), R.id.et_phone)).setText("13900000000");
        // The deliverer's phone typed here reaches the platform's record as deliverPhone.
        confirmDialog(takeout, R.id.et_phone);
        shows(takeout, id, R.string.elemetype71);
        JSONObject self = platform("getDeliveryStateRecord", id).getJSONArray("delivery_state_record").getJSONObject(0);
        assertEquals("selfDelivery", self.getString("state"));
        assertEquals("13900000000", self.getString("deliverPhone"));

        takeout.findViewById(R.id.b_completedeliverybyself).performClick();
        // Completing self-delivery opens a dialog with the same et_phone field, so the same helper
        // confirms it.
        confirmDialog(takeout, R.id.et_phone);
        shows(takeout, id, R.string.elemetype56);
        assertEquals("completed", platform("getDeliveryStateRecord", id).getJSONArray("delivery_state_record").getJSONObject(0).getString("state"));
    }

    @Test
    public void customersReminderIsAnsweredAndTheirRefundAgreed() throws Exception {
        TakeoutfoodActivity takeout = takeout(login("eleme_agreement_enable", "1"));
        String id = placeTakeout();
        accept(takeout, id);
        // The reminder comes from the guest side. Replying sends it, shows the
        // replyremindersuccessfully toast, and leaves no unreplied reminder on the backend.
        guest("remind", "order_id", id);
        shows(takeout, id, R.string.elemetype45);
        takeout.findViewById(R.id.b_replyreminder).performClick();
        AppRun.until("the reply", () -> shown(takeout.getWindow().getDecorView(), R.id.et_content) != null);
        ((TextView) shown(takeout.getWindow().getDecorView(), R.id.et_content)).setText("On its way");
        confirmDialog(takeout, R.id.et_content);
        String replied = takeout.getString(R.string.replyremindersuccessfully);
        AppRun.until("the reply sent", () -> replied.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(JSON.parseObject(EfgSteps.backend("eleme/getAllOrders")).getJSONObject("data").getJSONArray("unreply_reminders").isEmpty());

        // A refund request with a reason moves the order to the elemetype30 state.
        guest("refund", "order_id", id, "reason", "cold food");
        shows(takeout, id, R.string.elemetype30);
        // the refund's detail opens once the app holds the platform's refund of the order
        AppRun.until("the app's copy of the refund", () -> EfgSteps.orders().stream().anyMatch(order -> id.equals(order.getEleme_id()) && order.getOrder_type() == 1));
        AppRun.tap(takeout.findViewById(R.id.b_RefundLitedetail));
        AppRun.until("the refund's detail", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View refund = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("cold food", ((TextView) refund.findViewById(R.id.tv_refundorderreason)).getText().toString());
        refund.findViewById(R.id.b_agreeRefundLite).performClick();
        // Agreeing marks the platform's refund successful and books a sale whose id is the order
        // id with T in front.
        shows(takeout, id, R.string.elemetype33);
        assertEquals("successful", platform("getOrder", id).getString("refundStatus"));
        AppRun.until("the refund's sale on the backend", () -> EfgSteps.serverHas("T" + id));

        // another customer asks to cancel; the shop refuses with a reason and the order stays
        String kept = placeTakeout();
        accept(takeout, kept);
        guest("cancel", "order_id", kept, "reason", "ordered twice");
        shows(takeout, kept, R.string.elemetype20);
        AppRun.until("the app's copy of the request", () -> EfgSteps.orders().stream().anyMatch(order -> kept.equals(order.getEleme_id()) && order.getOrder_type() == 1));
        AppRun.tap(takeout.findViewById(R.id.b_RefundLitedetail));
        // The refund's popup is still the latest popup, so the wait compares by identity until a
        // new content view appears.
        AppRun.until("the request's detail", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() != refund);
        View detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        detail.findViewById(R.id.b_disagreeRefundLite).performClick();
        // Refusing opens a second popup, whose et_phone field holds the reason. Its confirm keeps
        // the order valid on the platform, in the elemetype22 state.
        AppRun.until("the reason's popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() != detail);
        View reason = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) reason.findViewById(R.id.et_phone)).setText("already cooked");
        reason.findViewById(R.id.b_Cancellationoforder).performClick();
        shows(takeout, kept, R.string.elemetype22);
        assertEquals("valid", platform("getOrder", kept).getString("status"));
    }

    /**
     * A guest's order placed by phone (order type 1 eaten at desk A1, 5 taken away) at the shop
     * whose backend has self-service on; returns its id.
     */
    private static String guestOrders(int orderType, int paid, String number) throws Exception {
        // The JSON is built by string concatenation, and orderType and payStatus are inserted as
        // bare numbers. The sale date is the current time formatted by TimeUtils. Totals agree: 2
        // at 12 gives 24 for both the item subtotal and the order. Desk A1 appears both in the
        // form and in the JSON.
        String order = "{\"saleorder\":{\"saleOrderNo\":\"" + number + "\",\"orderType\":" + orderType + ",\"tradeStatus\":0,\"payStatus\":" + paid + ","
                + "\"totalAmount\":24,\"totalQty\":2,\"payment\":\"WEIXIN\",\"saleDate\":\"" + TimeUtils.date2SALEORDERSString(new Date()) + "\",\"deskNo\":\"A1\",\"customerNum\":2},"
                + "\"saleorderitems\":[{\"productId\":1001,\"productName\":\"Coffee\",\"qty\":2,\"price\":12,\"salePrice\":12,"
                + "\"subtotalPrice\":24,\"seq\":1,\"parentSeq\":0,\"discount\":100,\"discountEnabled\":1,\"pointEnabled\":1,\"pointRate\":1}]}";
        return guest("self", "desk_no", "A1", "phone_number", "13800000009", "data", order).getString("order_id");
    }

    private static MainActivity selfServiceShop() throws Exception {
        // Three switches are passed as the number 1 and the print switch as the string "1". They
        // are stored as given.
        return login("is_self_service", 1, "is_self_order", 1, "is_take_away", 1, "park_print_enabled", "1");
    }

    /** Waits until the self-order screen counts this many new orders. */
    private static void newOrders(SelfOrderActivity orders, int count) throws Exception {
        // The label is the neworderis format filled with count. After one of two orders is
        // accepted, it reads the format with 1.
        String shown = String.format(orders.getString(R.string.neworderis), count);
        AppRun.until(shown, () -> shown.equals(((TextView) orders.findViewById(R.id.tv_newordernumbers)).getText().toString()));
    }

    @Test
    public void selfOrderFromAGuestIsAcceptedToItsDeskAndSentToTheKitchen() throws Exception {
        MainActivity main = selfServiceShop();
        String id = guestOrders(1, 0, "S20240101001");
        // The screen is opened only after the order is stored on the device, so its list starts
        // with the order already in it.
        AppRun.until("the guest's order on the device", () -> EfgSteps.orders().size() == 1);
        EfgSteps.allFunction(main, R.string.saosao_order);
        SelfOrderActivity orders = AppRun.next(SelfOrderActivity.class);
        newOrders(orders, 1);
        TextView number = orders.findViewById(R.id.tv_OnlineStoreOrderNumber);
        AppRun.until("the order shown", () -> number.getText().toString().contains("S20240101001"));
        AppRun.shot(orders, "selforder");
        TestPrinter printer = new TestPrinter().receipt().kitchen();
        orders.findViewById(R.id.b_confirmorder).performClick();
        AppRun.until("the confirm dialog", () -> RemarkDialog.dialogremark != null && RemarkDialog.dialogremark.isShowing());
        // the cashier asks for the kitchen ticket too
        RemarkDialog.s_printreceiptekitchenaftersettle.setChecked(true);
        RemarkDialog.dialogremark.getHolderView().findViewById(R.id.b_confirm).performClick();
        // Acceptance drops the new-order count to 0 and sets ifaccepted to 1. It marks desk A1
        // occupied and moves the backend's trade_status to 1.
        newOrders(orders, 0);
        AppRun.until("the accepted order", () -> EfgSteps.orders().get(0).getIfaccepted() == 1);
        assertTrue(EfgSteps.backend("client/getOrder?order_id=" + id).contains("\"trade_status\":1"));
        SALEORDERS accepted = EfgSteps.orders().get(0);
        assertEquals("A1", accepted.getDesk_no());
        assertEquals(1, (int) accepted.getIfdeskoccupied());
        // receipt and kitchen share the printer: the kitchen ticket follows the receipt
        printer.await("S20240101001", "Wechat pay", "2 x Coffee");
        printer.close();
    }

    @Test
    public void paidTakeAwayOrderIsAcceptedSentOutByAClerkAndDelivered() throws Exception {
        MainActivity main = selfServiceShop();
        // Order type 5 is take-away and the order is already paid. Such orders are listed under
        // the rb_takeoutfood tab, so the tab is chosen before counting.
        String id = guestOrders(5, 1, "S20240101002");
        AppRun.until("the guest's order on the device", () -> EfgSteps.orders().size() == 1);
        EfgSteps.allFunction(main, R.string.saosao_order);
        SelfOrderActivity orders = AppRun.next(SelfOrderActivity.class);
        orders.findViewById(R.id.rb_takeoutfood).performClick();
        newOrders(orders, 1);
        TextView number = orders.findViewById(R.id.tv_OnlineStoreOrderNumber);
        AppRun.until("the order shown", () -> number.getText().toString().contains("S20240101002"));
        AppRun.shot(orders, "selforder_takeaway");
        orders.findViewById(R.id.b_confirmorder).performClick();
        AppRun.until("the confirm dialog", () -> RemarkDialog.dialogremark != null && RemarkDialog.dialogremark.isShowing());
        RemarkDialog.dialogremark.getHolderView().findViewById(R.id.b_confirm).performClick();
        newOrders(orders, 0);
        AppRun.until("the accepted order", () -> EfgSteps.orders().get(0).getIfaccepted() == 1);

        orders.findViewById(R.id.b_startdeliverybyself).performClick();
        AppRun.until("the clerk dialog", () -> shown(orders.getWindow().getDecorView(), R.id.et_delivery_clerk_name) != null);
        AppRun.type(orders, R.id.et_delivery_clerk_name, "Wang");
        AppRun.type(orders, R.id.et_delivery_clerk_phone, "13900000000");
        // Climbs from the clerk's name field to the first ancestor that contains a b_confirm, and
        // presses that button.
        View clerk = (View) orders.findViewById(R.id.et_delivery_clerk_name).getParent();
        while (clerk.findViewById(R.id.b_confirm) == null) {
            clerk = (View) clerk.getParent();
        }
        clerk.findViewById(R.id.b_confirm).performClick();
        // Sending out sets ifaccepted to 3 and the backend's trade_status to 3, and the clerk's
        // name and phone are stored. Completing delivery then moves both to 6.
        AppRun.until("the order sent out", () -> EfgSteps.orders().get(0).getIfaccepted() == 3);
        String sent = EfgSteps.backend("client/getOrder?order_id=" + id);
        assertTrue(sent, sent.contains("\"trade_status\":3") && sent.contains("Wang") && sent.contains("13900000000"));

        orders.findViewById(R.id.b_completedeliverybyself).performClick();
        AppRun.until("the order delivered", () -> EfgSteps.orders().get(0).getIfaccepted() == 6);
        assertTrue(EfgSteps.backend("client/getOrder?order_id=" + id).contains("\"trade_status\":6"));
    }

    /** Taps the self-order's row of this number, as the cashier picks it, until its detail is shown. */
    private static void pick(SelfOrderActivity orders, String number) throws Exception {
        // Works like shows, but done only needs the detail's number to equal this number exactly;
        // the row itself may merely contain it.
        RecyclerView rows = orders.findViewById(R.id.rv_shoporder);
        TextView shown = orders.findViewById(R.id.tv_OnlineStoreOrderNumber);
        tapUntil("order " + number + " shown", () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (AppRun.texts(rows.getChildAt(i)).contains(number)) {
                    return rows.getChildAt(i);
                }
            }
            return null;
        }, () -> number.equals(shown.getText().toString()));
    }

    @Test
    public void selfOrdersButtonBarFollowsTheOrderPicked() throws Exception {
        // Two new orders are placed and one is accepted. The bar and the cancel button are checked
        // each time a different order is picked.
        MainActivity main = selfServiceShop();
        guestOrders(1, 0, "S20240101003");
        guestOrders(1, 0, "S20240101004");
        AppRun.until("the guests' orders on the device", () -> EfgSteps.orders().size() == 2);
        EfgSteps.allFunction(main, R.string.saosao_order);
        SelfOrderActivity orders = AppRun.next(SelfOrderActivity.class);
        newOrders(orders, 2);
        pick(orders, "S20240101003");
        orders.findViewById(R.id.b_confirmorder).performClick();
        AppRun.until("the confirm dialog", () -> RemarkDialog.dialogremark != null && RemarkDialog.dialogremark.isShowing());
        RemarkDialog.dialogremark.getHolderView().findViewById(R.id.b_confirm).performClick();
        newOrders(orders, 1);
        View bar = orders.findViewById(R.id.v_buttons);
        pick(orders, "S20240101004");
        assertEquals(View.VISIBLE, orders.findViewById(R.id.b_Cancellationoforder).getVisibility());
        // The new order still offers its actions, so both the cancel button and the v_buttons bar
        // are visible.
        assertEquals(View.VISIBLE, bar.getVisibility());
        // the accepted order has no action left, and no bar
        pick(orders, "S20240101003");
        assertEquals(View.GONE, orders.findViewById(R.id.b_Cancellationoforder).getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        // the new order's actions come back with their bar
        pick(orders, "S20240101004");
        assertEquals(View.VISIBLE, orders.findViewById(R.id.b_Cancellationoforder).getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void microMallCancelNeedsAReasonAndIsKeptOnTheServer() throws Exception {
        MainActivity main = AppRun.login();
        main.findViewById(R.id.rl_shoporder).performClick();
        ShoporderActivity shop = AppRun.next(ShoporderActivity.class);
        EfgSteps.clickRow(shop.findViewById(R.id.rv_shoporder), 0);
        shop.findViewById(R.id.b_Cancellationoforder).performClick();
        AppRun.idle(300);
        View cancel = ShoporderDialog.dialogCancellationoforder.getHolderView();
        // The dialog's own button is tapped, because the screen has a button with the same id.
        AppRun.tap(cancel.findViewById(R.id.b_Cancellationoforder));
        AppRun.idle(200);
        // An empty reason is refused with a toast, and the backend's order keeps trade_status 1.
        assertEquals(shop.getString(R.string.Causesforcancellationoforderscannotbenull), ShadowToast.getTextOfLatestToast());
        assertTrue(EfgSteps.backend("client/getMicroSaleOrders").contains("\"trade_status\":1"));

        AppRun.type(shop, R.id.et_Causesforcancellationoforders, "out of stock");
        AppRun.tap(cancel.findViewById(R.id.b_Cancellationoforder));
        // With a reason typed in, the cancel goes through. The backend then stores trade_status -1
        // together with the reason.
        AppRun.until("the cancelled state", () -> shop.getString(R.string.status_Cancellationoforder).equals(((TextView) shop.findViewById(R.id.tv_orderstatus)).getText().toString()));
        String stored = EfgSteps.backend("client/getMicroSaleOrders");
        assertTrue(stored, stored.contains("\"trade_status\":-1") && stored.contains("out of stock"));
    }
}
