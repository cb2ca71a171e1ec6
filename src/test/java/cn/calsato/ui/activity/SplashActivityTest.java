package cn.calsato.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts at SplashActivity: with its permissions granted it runs App.init(), waits until
 * App has opened the database and dismissed the progress dialog, and then opens the shop login,
 * as no shop login is stored yet.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startGoesToShopLoginWhenNoShopLoginIsStored() throws Exception {
        // Without the grant, SplashActivity would not go on to App.init(), and no screen would
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashActivity.PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = null;
        // The 30 s cap stops a stalled init from hanging the run. The assertNotNull below then
        // reports the failure.
        long end = System.currentTimeMillis() + 30000;
        while (next == null && System.currentTimeMillis() < end) {
            // App.init() opens the database on an io thread, the main looper then hands on
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }

        assertNotNull("SplashActivity started no screen", next);
        assertEquals(Login_WholeActivity.class.getName(), next.getComponent().getClassName());
    }
}
