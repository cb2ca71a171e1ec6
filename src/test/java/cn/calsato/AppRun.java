package cn.calsato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.net.Api;
import cn.calsato.stubserver.StubServer;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SplashActivity;
import cn.calsato.variables.DesknoVars;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.ErrorEvent;
import cn.droidlover.xdroidmvp.net.XApi;

/**
 * Runs the app as a user starts it: the backend stand-in on 127.0.0.1, SplashActivity, the shop
 * login, the employee login (first sync) and MainActivity, each screen entered through its own
 * views. Tests of later jobs start from {@link #login()}. Every test runs with Robolectric's native
 * graphics (robolectric.properties), so text has its real size and screenshots show the screen.
 */
public final class AppRun {
    public static final String SHOP = "demo@shop.example";
    public static final String SHOP_PASSWORD = "demo1234";
    public static final String JOB_NUMBER = "1000";
    public static final String JOB_PASSWORD = "demo1234";
    /**
     * until() gives up after this many milliseconds of real time.
     */
    private static final long TIMEOUT_MS = 60000;
    /** The app's buttons (NoDoubleClickListener) drop a tap within this long of the last, by the real clock. */
    private static final long TAP_INTERVAL_MS = 1000;

    public static StubServer server;
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The real time of the last press(), kept across tests. At 0, the first press waits only one
     * idle step.
     */
    private static long tapped;

    private AppRun() {
    }

    /** Starts the stand-in server (once per test) and points the app at it. */
    public static StubServer server() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, and url() carries it. stop() clears server,
            // so each test starts a new one.
            server = new StubServer().start(0);
        }
        // This is set on every call, so the app always talks to the server of the current test.
        Api.BASE_URL = server.url();
        return server;
    }

    /** Ends the run as the process would end: every screen destroyed, the server stopped. */
    public static void stop() throws Exception {
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        screens.clear();
        // the employee login leaves its flag set (only Back clears it), which would keep this
        // run's network probe reconnecting to the stopped server during the next test
        Login_UserActivity.ifenter = false;
        // the push sockets would outlive the run and, failing later against the stopped server,
        // mark the next run offline (XApi.ifusenetwork); closed now, no screen reopens them
        App.getInstance().close();
        // and the push sockets the app opened again by itself, kept in no field but on its shared
        // client: left, they would fail only at their next ping, in a later run
        App.getInstance().webSocketOkHttpClient().dispatcher().cancelAll();
        if (App.getInstance().webSocketGETNOTIFYjudgenetworkstatus != null) {
            App.getInstance().webSocketGETNOTIFYjudgenetworkstatus.cancel();
        }
        // the DB utils singletons hold the DAOs of this run's database; the next test's app opens
        // a new one, as a new process would
        for (File utils : new File(SHOPPINGCARTSDBUtils.class.getResource("SHOPPINGCARTSDBUtils.class").toURI()).getParentFile().listFiles()) {
            if (utils.getName().endsWith("DBUtils.class")) {
                for (java.lang.reflect.Field field : Class.forName("cn.calsato.db." + utils.getName().replace(".class", "")).getDeclaredFields()) {
                    // Only a static field named instance is cleared, because set(null, ...) works
                    // only on a static field.
                    if (field.getName().equals("instance")) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
        // Utils keeps the screens of the application it was first given; the next test's app is new
        java.lang.reflect.Field utilsApp = cn.calsato.utils.Utils.class.getDeclaredField("app");
        utilsApp.setAccessible(true);
        utilsApp.set(null, null);
        cn.calsato.utils.Utils.getActivityList().clear();
        BusProvider.getBus().unregister(ErrorEvent.class);
        // the scene that the login mirrored into Api ends with the process (a kitchen ticket
        // leaves the desk out in scene 1)
        Api.lightcateringmode = 0;
        // so do the desk flags (a self-order accepted in one run would mark the next run's desk)
        DesknoVars.desknoposition = -1;
        DesknoVars.areaposition = -1;
        DesknoVars.deskno_turndishesposition = -1;
        DesknoVars.assembledeskmap.clear();
        DesknoVars.ifdeskoccupied = 0;
        DesknoVars.ifcompleted = 0;
        DesknoVars.iffromopendesk = false;
        DesknoVars.iffromselforder = false;
        // server is null when the test never started one.
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }

    /** Starts the app at its launcher and returns the shop login it routes to. */
    public static Login_WholeActivity start() throws Exception {
        server();
        // Granted before the launcher is created, so SplashActivity finds the permissions already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashActivity.PERMISSIONS);
        shot(show(Robolectric.buildActivity(SplashActivity.class)), "splash");
        return next(Login_WholeActivity.class);
    }

    /** The seed shop and its admin, from the launcher to the cashier screen. */
    public static MainActivity login() throws Exception {
        return login(start(), SHOP, SHOP_PASSWORD, JOB_NUMBER, JOB_PASSWORD);
    }

    /** As {@link #login()}, with the stand-in's seed changed first (another shop's backend data). */
    public static MainActivity login(Consumer<JSONObject> seedChange) throws Exception {
        // OrderedField keeps the key order of the seed when it is written back out.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8), Feature.OrderedField);
        seedChange.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        // This is set before login() starts the server. The finally clears the property and
        // deletes the file even when the login fails.
        System.setProperty("calsato.seed", file.toString());
        try {
            return login();
        } finally {
            System.clearProperty("calsato.seed");
            Files.delete(file);
        }
    }

    public static MainActivity login(Login_WholeActivity whole, String shop, String shopPassword, String job, String jobPassword) throws Exception {
        Login_UserActivity user = loginShop(whole, shop, shopPassword);
        type(user, R.id.actv_username, job);
        type(user, R.id.et_password, jobPassword);
        user.findViewById(R.id.b_loginuser).performClick();
        // This lets the click's work start before the screenshot is taken.
        idle(100);
        shot(user, "login_user");
        MainActivity main = next(MainActivity.class);
        RecyclerView categories = main.findViewById(R.id.rv_category);
        until("the categories of the main screen", () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        // the cashier starts once the till is online (set when the app's socket to the server
        // opens): sales are uploaded and balance or code payments taken only then
        until("the app online", () -> XApi.ifusenetwork);
        // This gives the main screen time to settle so the screenshot shows it filled in.
        idle(300);
        shot(main, "main");
        return main;
    }

    public static Login_UserActivity loginShop(Login_WholeActivity whole, String shop, String password) throws Exception {
        type(whole, R.id.actv_username, shop);
        type(whole, R.id.et_password, password);
        shot(whole, "login_whole");
        whole.findViewById(R.id.b_loginwhole).performClick();
        return next(Login_UserActivity.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Lets the main looper and the io threads work until the app starts the given screen, then
     * creates and shows it from the app's intent.
     */
    public static <T extends Activity> T next(Class<T> screen) throws Exception {
        // An array, because the lambda below can only assign into an element.
        final Intent[] started = new Intent[1];
        until(screen.getSimpleName() + " to start", () -> {
            // getNextStartedActivity removes each intent it returns, so intents for other screens
            // are dropped while waiting.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Once a match is found it is kept, even if later intents are polled in the same wait.
            if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        // screens that called finish() are destroyed first, as the system does once they are gone
        for (ActivityController<?> shown : screens) {
            // Finishing screens are destroyed before the new screen is created, in the same order
            // as on a device.
            if (shown.get().isFinishing() && !shown.get().isDestroyed()) {
                shown.pause().stop().destroy();
            }
        }
        T activity = show(Robolectric.buildActivity(screen, started[0]));
        idle(300);
        return activity;
    }

    /** Lets the app work until done holds; fails naming what it waited for after the timeout. */
    public static void until(String what, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!done.getAsBoolean()) {
            // Checked by the real clock. Each round runs idle(100), so the wait is about 60 s of
            // real time.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited " + TIMEOUT_MS / 1000 + " s for " + what + " in vain");
            }
            idle(100);
        }
    }

    private static <T extends Activity> T show(ActivityController<T> controller) {
        screens.add(controller);
        // setup() takes the screen through create, start, resume and visible, so its views are
        // laid out.
        return controller.setup().get();
    }

    /** Runs the main looper for about ms, leaving the io threads time to answer. */
    public static void idle(long ms) throws InterruptedException {
        // Each step sleeps 25 ms of real time and advances the main looper by 50 ms. idle(100)
        // runs two steps; idle(0) runs none; idle(1) runs one.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Taps the view as a user would: more than a second of real time after the last tap made
     * here, the app working meanwhile, so that a button's click guard takes it. Only a view that
     * the window has laid out with a width and a height can be touched; any other fails the test.
     */
    public static void tap(View view) throws InterruptedException {
        press(() -> {
            if (!view.isLaidOut() || view.getWidth() <= 0 || view.getHeight() <= 0) {
                throw new AssertionError("a user can't touch " + (view.getId() == View.NO_ID ? view
                        : view.getResources().getResourceEntryName(view.getId())) + ": "
                        + view.getWidth() + "x" + view.getHeight() + (view.isLaidOut() ? "" : ", not laid out"));
            }
            view.performClick();
        });
    }

    /** Presses the key on the view (Enter on a field may press the screen's button), spaced as a tap. */
    public static void key(View view, int keyCode) throws InterruptedException {
        press(() -> view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
    }

    private static void press(Runnable press) throws InterruptedException {
        // There is always at least one idle step, and the wait lasts until more than
        // TAP_INTERVAL_MS has passed since the last press.
        do {
            idle(50);
        } while (System.currentTimeMillis() - tapped <= TAP_INTERVAL_MS);
        press.run();
        // Recorded after the press has run, so a slow click pushes the next tap further back.
        tapped = System.currentTimeMillis();
    }

    /** Every shown text of the screen, dialogs that sit in its window included. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // isShown also checks the ancestors, so text inside a hidden parent is left out. Buttons
        // and fields count, since they are TextViews.
        if (view.isShown() && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Draws the screen into target/screens/NAME.png and prints where. */
    public static File shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero size, so a screen that is not laid out gives a 1x1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        // A shot with the same name overwrites the earlier file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + name + ": " + file);
        return file;
    }
}
