package cn.calsato.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.calsato.App;
import cn.calsato.AppRun;
import cn.calsato.R;
import cn.calsato.TestPrinter;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.stubserver.Pushes;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SelfOrderActivity;
import cn.calsato.ui.activity.ShoporderActivity;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.widget.dialog.AllFunctionsDialog;
import cn.calsato.widget.dialog.RemarkDialog;
import cn.calsato.widget.dialog.ShoporderDialog;

/**
 * Area E: online orders. Self-orders of guests (placed on the backend as their phones would, then
 * pushed) are accepted, sent out and delivered; the micro-mall order of the seed is shipped or
 * cancelled. The takeout platform is off in the seed settings: the app offers no takeout then, and
 * with it bound the stand-in has no takeout orders, so only the shop state can be changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OnlineOrdersJobsTest {

    @After
    public void stop() throws Exception {
        AppRun.stop();
    }

    @Test
    public void microMallOrderIsShippedWithCarrierAndTrackingNumber() throws Exception {
        MainActivity main = AppRun.login();
        AppRun.until("the shop order badge", () -> "1".equals(((TextView) main.findViewById(R.id.tv_shopordercount)).getText().toString()));
        main.findViewById(R.id.rl_shoporder).performClick();
        ShoporderActivity shop = AppRun.next(ShoporderActivity.class);
        EfgSteps.clickRow(shop.findViewById(R.id.rv_shoporder), 0);
        AppRun.shot(shop, "shoporder");
        assertEquals("WX20240102001", ((TextView) shop.findViewById(R.id.tv_OnlineStoreOrderNumber)).getText().toString());
        shop.findViewById(R.id.b_Delivergoods).performClick();
        AppRun.idle(300);
        View dialog = ShoporderDialog.dialogDelivergoods.getHolderView();
        AppRun.type(shop, R.id.et_CourierServicesCompany, "City Express");
        AppRun.type(shop, R.id.et_Couriernumber, "CE123456");
        dialog.findViewById(R.id.b_Delivergoods).performClick();
        AppRun.until("the shipped state", () -> shop.getString(R.string.status_Shipped).equals(((TextView) shop.findViewById(R.id.tv_orderstatus)).getText().toString()));
        String stored = EfgSteps.backend("client/getMicroSaleOrders");
        assertTrue(stored, stored.contains("\"trade_status\":2") && stored.contains("CE123456") && stored.contains("City Express"));
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.b_Cancellationoforder).getVisibility());
    }

    @Test
    public void takeoutIsOfferedOnlyWithPlatformBoundThenShopOpensWithNoOrders() throws Exception {
        MainActivity main = AppRun.login();
        assertEquals(View.GONE, main.findViewById(R.id.rl_takeoutfood).getVisibility());
        assertFalse(EfgSteps.functions(main).contains(main.getString(R.string.takeoutfood)));
        AllFunctionsDialog.dialogallfunctions.dismiss();
        AppRun.idle(1000);
        Thread.sleep(1100);
        // the platform bound, as the settings of a SETTING push hand it on: the app pulls the
        // platform's orders (the stand-in has none) and offers the takeout screen
        GetSettingModel bound = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getGetSettingModel()), GetSettingModel.class);
        bound.getData().setEleme_agreement_enable("1");
        App.getInstance().setGetSettingModel(bound);
        EfgSteps.allFunction(main, R.string.takeoutfood);
        TakeoutfoodActivity takeout = AppRun.next(TakeoutfoodActivity.class);
        TextView state = takeout.findViewById(R.id.tv_status);
        AppRun.until("the shop state", () -> takeout.getString(R.string.statusisclose).equals(state.getText().toString()));
        takeout.findViewById(R.id.b_openorclose).performClick();
        AppRun.until("the opened shop", () -> takeout.getString(R.string.statusisopen).equals(state.getText().toString()));
        AppRun.shot(takeout, "takeoutfood");
        assertTrue(EfgSteps.backend("eleme/getShop").contains("busyLevelFree"));
        assertEquals(0, App.getInstance().getDaoSession().getSALEORDERSDao().loadAll().size());
    }

    /**
     * Self-service on (as a SETTING push hands it on) and a guest's order placed by phone (order
     * type 1 eaten at desk A1, 5 taken away), of which the backend tells the outlet; returns its id.
     */
    private static String guestOrders(int orderType, int paid, String number) throws Exception {
        GetSettingModel self = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getGetSettingModel()), GetSettingModel.class);
        self.getData().setIs_self_service(1);
        self.getData().setIs_self_order(1);
        self.getData().setIs_take_away(1);
        self.getData().setPark_print_enabled("1");
        App.getInstance().setGetSettingModel(self);
        String order = "{\"saleorder\":{\"saleOrderNo\":\"" + number + "\",\"orderType\":" + orderType + ",\"tradeStatus\":0,\"payStatus\":" + paid + ","
                + "\"totalAmount\":24,\"totalQty\":2,\"payment\":\"WEIXIN\",\"saleDate\":\"" + TimeUtils.date2SALEORDERSString(new Date()) + "\",\"deskNo\":\"A1\",\"customerNum\":2},"
                + "\"saleorderitems\":[{\"productId\":1001,\"productName\":\"Coffee\",\"qty\":2,\"price\":12,\"salePrice\":12,"
                + "\"subtotalPrice\":24,\"seq\":1,\"parentSeq\":0,\"discount\":100,\"discountEnabled\":1,\"pointEnabled\":1,\"pointRate\":1}]}";
        String placed = EfgSteps.backend("client/checkOrder?desk_no=A1&phone_number=13800000009&data=" + URLEncoder.encode(order, "UTF-8"));
        Pushes.push(AppRun.server, SettingsConstants.outlet_id, "SELF_ORDER");
        return JSON.parseObject(placed).getJSONObject("data").getString("order_id");
    }

    @Test
    public void selfOrderFromAGuestIsAcceptedToItsDeskAndSentToTheKitchen() throws Exception {
        MainActivity main = AppRun.login();
        String id = guestOrders(1, 0, "S20240101001");
        AppRun.until("the self-order on the device", () -> EfgSteps.orders().size() == 1);

        EfgSteps.allFunction(main, R.string.saosao_order);
        SelfOrderActivity orders = AppRun.next(SelfOrderActivity.class);
        TextView number = orders.findViewById(R.id.tv_OnlineStoreOrderNumber);
        AppRun.until("the order shown", () -> number.getText().toString().contains("S20240101001"));
        AppRun.shot(orders, "selforder");
        TestPrinter printer = new TestPrinter().receipt().kitchen();
        orders.findViewById(R.id.b_confirmorder).performClick();
        AppRun.idle(300);
        // the cashier asks for the kitchen ticket too
        RemarkDialog.s_printreceiptekitchenaftersettle.setChecked(true);
        RemarkDialog.dialogremark.getHolderView().findViewById(R.id.b_confirm).performClick();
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
        MainActivity main = AppRun.login();
        String id = guestOrders(5, 1, "S20240101002");
        AppRun.until("the take-away order on the device", () -> EfgSteps.orders().size() == 1);
        EfgSteps.allFunction(main, R.string.saosao_order);
        SelfOrderActivity orders = AppRun.next(SelfOrderActivity.class);
        orders.findViewById(R.id.rb_takeoutfood).performClick();
        TextView number = orders.findViewById(R.id.tv_OnlineStoreOrderNumber);
        AppRun.until("the order shown", () -> number.getText().toString().contains("S20240101002"));
        AppRun.shot(orders, "selforder_takeaway");
        orders.findViewById(R.id.b_confirmorder).performClick();
        AppRun.idle(300);
        RemarkDialog.dialogremark.getHolderView().findViewById(R.id.b_confirm).performClick();
        AppRun.until("the accepted order", () -> EfgSteps.orders().get(0).getIfaccepted() == 1);

        orders.findViewById(R.id.b_startdeliverybyself).performClick();
        AppRun.idle(300);
        AppRun.type(orders, R.id.et_delivery_clerk_name, "Wang");
        AppRun.type(orders, R.id.et_delivery_clerk_phone, "13900000000");
        View clerk = (View) orders.findViewById(R.id.et_delivery_clerk_name).getParent();
        while (clerk.findViewById(R.id.b_confirm) == null) {
            clerk = (View) clerk.getParent();
        }
        clerk.findViewById(R.id.b_confirm).performClick();
        AppRun.until("the order sent out", () -> EfgSteps.orders().get(0).getIfaccepted() == 3);
        String sent = EfgSteps.backend("client/getOrder?order_id=" + id);
        assertTrue(sent, sent.contains("\"trade_status\":3") && sent.contains("Wang") && sent.contains("13900000000"));

        Thread.sleep(1100);
        orders.findViewById(R.id.b_completedeliverybyself).performClick();
        AppRun.until("the order delivered", () -> EfgSteps.orders().get(0).getIfaccepted() == 6);
        assertTrue(EfgSteps.backend("client/getOrder?order_id=" + id).contains("\"trade_status\":6"));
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
        cancel.findViewById(R.id.b_Cancellationoforder).performClick();
        AppRun.idle(200);
        assertEquals(shop.getString(R.string.Causesforcancellationoforderscannotbenull), ShadowToast.getTextOfLatestToast());
        assertTrue(EfgSteps.backend("client/getMicroSaleOrders").contains("\"trade_status\":1"));

        AppRun.type(shop, R.id.et_Causesforcancellationoforders, "out of stock");
        Thread.sleep(1100);
        cancel.findViewById(R.id.b_Cancellationoforder).performClick();
        AppRun.until("the cancelled state", () -> shop.getString(R.string.status_Cancellationoforder).equals(((TextView) shop.findViewById(R.id.tv_orderstatus)).getText().toString()));
        String stored = EfgSteps.backend("client/getMicroSaleOrders");
        assertTrue(stored, stored.contains("\"trade_status\":-1") && stored.contains("out of stock"));
    }
}
