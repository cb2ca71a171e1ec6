package cn.calsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.ui.activity.MainActivity;

/**
 * The start chain as the README's start command runs it: the stand-in server, SplashActivity,
 * shop login, employee login with the first sync, MainActivity. Each screen is saved under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartChainTest {

    @After
    public void stopServer() throws Exception {
        // Runs after each test, even a failed one, so the next test starts without open screens,
        // with cleared static flags and with a new server.
        AppRun.stop();
    }

    @Test
    public void seedShopLoginShowsItsCategoriesAndGoods() throws Exception {
        MainActivity main = AppRun.login();

        // texts keeps only TextViews that are shown, so each name must be visible on the screen,
        // not just loaded into an adapter.
        String shown = AppRun.texts(main.getWindow().getDecorView());
        for (String text : new String[]{"Drinks", "Food", "Snacks", "Coffee", "Green Tea", "Orange Juice"}) {
            assertTrue(text + " is not shown on the main screen:\n" + shown, shown.contains(text));
        }
    }

    @Test
    public void wrongShopPasswordIsRefused() throws Exception {
        Login_WholeActivity whole = AppRun.start();
        AppRun.type(whole, R.id.actv_username, AppRun.SHOP);
        AppRun.type(whole, R.id.et_password, "wrong");
        whole.findViewById(R.id.b_loginwhole).performClick();
        // Waiting for any toast and comparing afterwards means a wrong message fails the assert
        // below rather than timing out here.
        AppRun.until("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        AppRun.shot(whole, "login_whole_refused");

        assertEquals(whole.getString(R.string.businesserror_1001), ShadowToast.getTextOfLatestToast());
        // The refused login must leave no passport model on the app.
        assertNull(App.getInstance().getGetPassportModel());
        assertFalse(whole.isFinishing());
    }
}
