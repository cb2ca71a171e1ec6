/*
 * Runs the shop-account, sync and payment jobs end to end under Robolectric, at a 1280x800
 * landscape tablet configuration, against the server that AppRun.server answers from. Each test
 * begins with AppRun.start or AppRun.login. It moves through the real screens with AppRun.type,
 * tap and next, and waits on asynchronous work with AppRun.until. It then checks toasts, the local
 * DaoSession tables and the server's own answers, which it reads with plain OkHttp calls through
 * get. The helpers keep no state of their own. They reach dialogs, popups and fragments through
 * the static fields and getInstance methods those classes expose.
 */
package cn.calsato.jobs;

import static cn.calsato.jobs.EfgSteps.allFunction;
import static cn.calsato.jobs.EfgSteps.orders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.king.zxing.CaptureActivity;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.calsato.App;
import cn.calsato.AppRun;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.entity.DaoSession;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.USERS;
import cn.calsato.entity.USERSDao;
import cn.calsato.ui.activity.ForgetpasswordActivity;
import cn.calsato.ui.activity.GetpasswordbyEmailActivity;
import cn.calsato.ui.activity.GetpasswordbyPhoneActivity;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.RegisterActivity;
import cn.calsato.ui.activity.Register_SendVerifyCodeActivity;
import cn.calsato.ui.fragment.SettleFragment;
import cn.calsato.utils.SHA1Utils;
import cn.calsato.widget.dialog.ChangeUserPasswordDialog;
import cn.calsato.widget.dialog.PayDialog;
import cn.calsato.widget.popupwindow.AccountPopupWindow;
import cn.calsato.widget.popupwindow.QuickkeysHelpPopupWindow;
import cn.calsato.widget.popupwindow.WechatPayAfterCustomerCardPopupWindow;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.XApi;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import update_app.service.DownloadService;

/**
 * Areas A (shop account, sync, account tools) and C (payments): each job through the screens a
 * user takes, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AccountPaymentJobsTest {

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    public void stop() throws Exception {
        // Every test starts through AppRun, so AppRun.stop is called here once per test rather
        // than inside each test.
        AppRun.stop();
    }

    /** The name of the image captcha the screen's presenter shows last, null before the first. */
    private static String captchaName(XActivity<?> screen) {
        // getDeclaredField looks only at the presenter's own class, not its superclasses, so the
        // field name must be declared there. The value stays null until the presenter loads its
        // first captcha.
        try {
            Field name = screen.getP().getClass().getDeclaredField("name");
            // The field is read by reflection, so access checks are switched off before get.
            name.setAccessible(true);
            return (String) name.get(screen.getP());
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, such as a renamed field, is rethrown unchecked so the test
            // fails at once rather than waiting on a null name.
            throw new IllegalStateException(e);
        }
    }

    /** The text of the image captcha the screen's presenter shows (its name is the presenter's). */
    private static String captcha(XActivity<?> screen) throws Exception {
        // The captcha loads asynchronously after the screen opens, so this waits until the
        // presenter has stored a name. It then asks the server for the text filed under that name.
        AppRun.until("the image captcha", () -> captchaName(screen) != null);
        return AppRun.server.captcha(captchaName(screen));
    }

    /**
     * Switches the screen to its phone mode with the given button, once its first image captcha
     * has come, and returns the text of the new image captcha that the switch loads.
     */
    private static String phoneCaptcha(XActivity<?> screen, int phoneMode) throws Exception {
        // The first captcha must have arrived before the switch, or there would be no earlier name
        // to compare against and the wait below could pass on the first load.
        captcha(screen);
        String first = captchaName(screen);
        AppRun.tap(screen.findViewById(phoneMode));
        // This compares references, so any newly assigned name String ends the wait, even one with
        // equal text.
        AppRun.until("the image captcha of the phone mode", () -> captchaName(screen) != first);
        return AppRun.server.captcha(captchaName(screen));
    }

    /**
     * Registers a shop on the screen that the code was sent from: the sent code, the password
     * secret88 twice, the shop name and the agreement ticked.
     */
    private static void registerWithSentCode(Activity send, String userid, String shopname) throws Exception {
        // registerWithSentCode only works after the send screen has sent a code to userid, because
        // validcode(userid) returns the code the server sent to that email or phone.
        RegisterActivity register = AppRun.next(RegisterActivity.class);
        AppRun.type(register, R.id.et_verifycode, AppRun.server.validcode(userid));
        AppRun.type(register, R.id.et_inputnewpassword, "secret88");
        AppRun.type(register, R.id.et_inputnewpasswordagain, "secret88");
        AppRun.type(register, R.id.et_shopname, shopname);
        // The agreement box must be ticked before the register button is pressed.
        register.findViewById(R.id.cb_islookmsg).performClick();
        register.findViewById(R.id.b_registerimmediately).performClick();
        // The register screen finishes on success, and its result has to be handed back before the
        // success toast appears on the send screen.
        returnResult(register, send);
        assertEquals(send.getString(R.string.tip_registersuccessfully), toast());
    }

    /**
     * Waits out the reset screen's countdown, has the code sent again, resets the password to
     * again5678 with that code and logs the shop in with it.
     */
    private static void resetWithCodeSentAgain(Activity reset, Activity forget, Login_WholeActivity whole, String userid) throws Exception {
        // The resend button is disabled while the countdown from the first send runs.
        View resend = reset.findViewById(R.id.b_resendverifycode);
        AppRun.until("the resend button after the countdown", resend::isEnabled);
        AppRun.tap(resend);
        // The button turning disabled again shows the second send has been handled, so validcode
        // below reads the code from this round.
        AppRun.until("the countdown of the code sent again", () -> !resend.isEnabled());

        AppRun.type(reset, R.id.et_verifycode, AppRun.server.validcode(userid));
        AppRun.type(reset, R.id.et_inputnewpassword, "again5678");
        AppRun.type(reset, R.id.et_inputnewpasswordagain, "again5678");
        reset.findViewById(R.id.b_resetpassword).performClick();
        returnResult(reset, forget);
        assertEquals(forget.getString(R.string.resetpasswordsuccessfully), toast());

        // loginShop is given the new password, so the login succeeds only if the reset took effect
        // on the server.
        AppRun.loginShop(whole, userid, "again5678");
    }

    /** Hands the result the finished screen set back to the screen that started it for a result. */
    private static void returnResult(Activity finished, Activity caller) throws Exception {
        // A result can only be handed over once the screen has called finish, so this waits for
        // isFinishing.
        AppRun.until(finished.getClass().getSimpleName() + " to finish", finished::isFinishing);
        // Robolectric does not pass results between activities by itself. receiveResult matches
        // finished.getIntent against the caller's startActivityForResult request and calls
        // onActivityResult with the finished screen's result code and data.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // A short idle lets the caller act on the result, for example showing its toast, before
        // the test goes on.
        AppRun.idle(200);
    }

    /**
     * Waits for any toast and returns its text, then resets the record. Each call therefore waits
     * for a toast shown after the previous call, and a stale message is never read twice.
     */
    private static String toast() throws Exception {
        AppRun.until("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    @Test
    public void newShopAccountIsRegisteredAndLogsIn() throws Exception {
        // AppRun.start returns the whole-shop login screen that every account flow begins from.
        Login_WholeActivity whole = AppRun.start();
        whole.findViewById(R.id.tv_register).performClick();
        Register_SendVerifyCodeActivity send = AppRun.next(Register_SendVerifyCodeActivity.class);
        AppRun.type(send, R.id.actv_email, "new@shop.example");
        AppRun.type(send, R.id.et_imageverifycode, captcha(send));
        send.findViewById(R.id.b_sendemailverifycode).performClick();

        registerWithSentCode(send, "new@shop.example", "Corner Cafe");
        // After a successful registration the send screen finishes too, and the flow returns to
        // the login screen.
        assertTrue(send.isFinishing());

        Login_UserActivity user = AppRun.loginShop(whole, "new@shop.example", "secret88");
        // AppRun.texts collects the text shown under the decor view. The shop name typed at
        // registration must appear on the employee login screen.
        assertTrue(AppRun.texts(user.getWindow().getDecorView()).contains("Corner Cafe"));
    }

    @Test
    public void forgottenShopPasswordIsReset() throws Exception {
        // Follows the email branch of the forgotten-password screen with the seeded shop account
        // AppRun.SHOP.
        Login_WholeActivity whole = AppRun.start();
        whole.findViewById(R.id.tv_forgetpassword).performClick();
        ForgetpasswordActivity forget = AppRun.next(ForgetpasswordActivity.class);
        AppRun.type(forget, R.id.actv_email, AppRun.SHOP);
        AppRun.type(forget, R.id.et_imageverifycode, captcha(forget));
        forget.findViewById(R.id.b_sendemailverifycode).performClick();

        // Sending the email code opens the email reset screen, so the code is read from the server
        // under the same account.
        GetpasswordbyEmailActivity reset = AppRun.next(GetpasswordbyEmailActivity.class);
        AppRun.type(reset, R.id.et_verifycode, AppRun.server.validcode(AppRun.SHOP));
        AppRun.type(reset, R.id.et_inputnewpassword, "fresh5678");
        AppRun.type(reset, R.id.et_inputnewpasswordagain, "fresh5678");
        reset.findViewById(R.id.b_resetpassword).performClick();
        returnResult(reset, forget);
        assertEquals(forget.getString(R.string.resetpasswordsuccessfully), toast());

        // Logging in with the new password proves the server stored it.
        AppRun.loginShop(whole, AppRun.SHOP, "fresh5678");
    }

    @Test
    public void passwordResetCodeIsSentAgainAfterTheCountdown() throws Exception {
        // This is the same path as the email reset above, but the first code is never used; the
        // reset relies only on the code sent after the countdown.
        Login_WholeActivity whole = AppRun.start();
        whole.findViewById(R.id.tv_forgetpassword).performClick();
        ForgetpasswordActivity forget = AppRun.next(ForgetpasswordActivity.class);
        AppRun.type(forget, R.id.actv_email, AppRun.SHOP);
        AppRun.type(forget, R.id.et_imageverifycode, captcha(forget));
        forget.findViewById(R.id.b_sendemailverifycode).performClick();

        resetWithCodeSentAgain(AppRun.next(GetpasswordbyEmailActivity.class), forget, whole, AppRun.SHOP);
    }

    @Test
    public void passwordResetCodeIsSentAgainBySmsAfterTheCountdown() throws Exception {
        // The phone number is both the new shop's user id and the key under which validcode finds
        // the SMS code.
        String phone = "13900000009";
        Login_WholeActivity whole = AppRun.start();
        whole.findViewById(R.id.tv_register).performClick();
        Register_SendVerifyCodeActivity send = AppRun.next(Register_SendVerifyCodeActivity.class);
        // The screen opens in email mode. The captcha typed must be the one loaded after switching
        // to phone mode, not the first one.
        AppRun.type(send, R.id.et_imageverifycode, phoneCaptcha(send, R.id.b_registerbyphone));
        AppRun.type(send, R.id.actv_phone, phone);
        AppRun.tap(send.findViewById(R.id.b_sendsmsverifycode));
        // The phone account is registered first, because the reset below needs an existing
        // account.
        registerWithSentCode(send, phone, "Phone Cafe");

        // After registration the login screen is in front again, so the forgotten-password link
        // can be tapped.
        whole.findViewById(R.id.tv_forgetpassword).performClick();
        ForgetpasswordActivity forget = AppRun.next(ForgetpasswordActivity.class);
        AppRun.type(forget, R.id.et_imageverifycode, phoneCaptcha(forget, R.id.b_getpasswordbyphone));
        AppRun.type(forget, R.id.actv_phone, phone);
        AppRun.tap(forget.findViewById(R.id.b_sendsmsverifycode));

        // The phone branch opens GetpasswordbyPhoneActivity instead of the email reset screen. The
        // rest of the flow is shared.
        resetWithCodeSentAgain(AppRun.next(GetpasswordbyPhoneActivity.class), forget, whole, phone);
    }

    @Test
    public void accountScreensRefuseTakenUnknownAndWrongCodes() throws Exception {
        Login_WholeActivity whole = AppRun.start();
        whole.findViewById(R.id.tv_register).performClick();
        Register_SendVerifyCodeActivity send = AppRun.next(Register_SendVerifyCodeActivity.class);
        // The captcha text is kept and reused, because the checks below need both the correct text
        // and a text known to be wrong.
        String code = captcha(send);
        AppRun.type(send, R.id.actv_email, AppRun.SHOP);
        AppRun.type(send, R.id.et_imageverifycode, code);
        AppRun.tap(send.findViewById(R.id.b_sendemailverifycode));
        // AppRun.SHOP already exists, so the send is refused before any code goes out.
        assertEquals(send.getString(R.string.tip_accounthasbeenexisted), toast());
        AppRun.type(send, R.id.actv_email, "other@shop.example");
        // Picks a text that cannot match the real captcha: "1111" if the real one is "0000",
        // otherwise "0000".
        AppRun.type(send, R.id.et_imageverifycode, code.equals("0000") ? "1111" : "0000");
        AppRun.tap(send.findViewById(R.id.b_sendemailverifycode));
        assertEquals(send.getString(R.string.tip_verifycodeerror), toast());
        // A wrong captcha must stop the send, so the server holds no code for this address.
        assertNull(AppRun.server.validcode("other@shop.example"));

        // Retrying with the correct captcha must still be accepted after the failed attempt.
        AppRun.type(send, R.id.et_imageverifycode, code);
        AppRun.tap(send.findViewById(R.id.b_sendemailverifycode));
        RegisterActivity register = AppRun.next(RegisterActivity.class);
        // Clears any toast from the send step, so the toast read below can only come from the
        // register button.
        ShadowToast.reset();
        String sent = AppRun.server.validcode("other@shop.example");
        // Uses the same trick as the captcha, with six digits, to type a code that differs from
        // the code actually sent.
        AppRun.type(register, R.id.et_verifycode, sent.equals("000000") ? "111111" : "000000");
        AppRun.type(register, R.id.et_inputnewpassword, "secret88");
        AppRun.type(register, R.id.et_inputnewpasswordagain, "secret88");
        AppRun.type(register, R.id.et_shopname, "Other Cafe");
        register.findViewById(R.id.cb_islookmsg).performClick();
        register.findViewById(R.id.b_registerimmediately).performClick();
        assertEquals(register.getString(R.string.tip_validcodeerror), toast());
        // A refused registration leaves the register screen open for another try.
        assertFalse(register.isFinishing());
        // Both screens are closed by hand, because the failed registration never finishes them.
        register.finish();
        send.finish();

        whole.findViewById(R.id.tv_forgetpassword).performClick();
        ForgetpasswordActivity forget = AppRun.next(ForgetpasswordActivity.class);
        AppRun.type(forget, R.id.actv_email, "nobody@shop.example");
        AppRun.type(forget, R.id.et_imageverifycode, captcha(forget));
        forget.findViewById(R.id.b_sendemailverifycode).performClick();
        // Resetting an account the server does not know is refused on the send step, with the
        // usernotexist message.
        assertEquals(forget.getString(R.string.usernotexist), toast());
    }

    @Test
    public void shopLogoutWipesTheOutletDataAndReturnsToShopLogin() throws Exception {
        // AppRun.login leaves the app logged in as shop and cashier, with the outlet's data
        // downloaded into the local tables.
        AppRun.login();
        DaoSession db = App.getInstance().getDaoSession();
        // This precondition shows the wipe checked below actually removed something.
        assertFalse(db.getPRODUCTSDao().loadAll().isEmpty());
        // the system's low-memory call sends the cashier back to the employee login
        App.getInstance().onLowMemory();
        Login_UserActivity user = AppRun.next(Login_UserActivity.class);
        // On the employee login screen, logout asks for confirmation before it acts.
        user.findViewById(R.id.b_logout).performClick();
        AppRun.until("the logout question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Only the positive button of the confirmation carries out the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.next(Login_WholeActivity.class);

        // Clearing the session drops its cached entities, so the following reads reflect the
        // tables as the logout left them.
        db.clear();
        assertTrue(db.getPRODUCTSDao().loadAll().isEmpty());
        assertTrue(db.getUSERSDao().loadAll().isEmpty());
        assertTrue(db.getSTOCKSDao().loadAll().isEmpty());
        assertTrue(db.getEMPLOYEESDao().loadAll().isEmpty());
        assertTrue(db.getSETTINGSDao().loadAll().isEmpty());
        assertNull(Hawk.get("HAWK_LOGINWHOLEDATA"));
        // Uses -1 as the default so that a missing key fails the check; the logout must store 0 as
        // the last sync time for this company and outlet.
        assertEquals(0L, (long) Hawk.get("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, -1L));
    }

    /** Opens the change-password dialog from the account menu of the main screen. */
    private static DialogPlus changePasswordDialog(MainActivity main) throws Exception {
        // The account menu is used only after XApi.ifusenetwork is true, which the tests call the
        // push channel being up.
        AppRun.until("the push channel", () -> XApi.ifusenetwork);
        main.findViewById(R.id.iv_account).performClick();
        AppRun.idle(200);
        // The popup and the dialog are reached through their classes' static fields, which hold
        // the instance currently shown.
        AccountPopupWindow.accountPopupWindow.findViewById(R.id.tv_user).performClick();
        AppRun.idle(200);
        return ChangeUserPasswordDialog.dialogchangeuserpassword;
    }

    /**
     * Fills all three fields and confirms. The same dialog can be used again for another attempt,
     * as the refusal test does.
     */
    private static void changePassword(DialogPlus dialog, String old, String fresh, String again) throws Exception {
        ((EditText) dialog.findViewById(R.id.et_oldpassword)).setText(old);
        ((EditText) dialog.findViewById(R.id.et_newpassword)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.et_confirmnewpassword)).setText(again);
        AppRun.tap(dialog.findViewById(R.id.b_confirm));
    }

    /** The code of the server's answer to an employee login with this password. */
    private static int employeeLogin(String password) throws Exception {
        // Logs employee 1000 of company 100, outlet 100 straight in at the server, bypassing the
        // app, and returns the code field of the JSON answer. The tests expect 200 for an accepted
        // login and 1001 for a refused password.
        return JSON.parseObject(get("client/login?company_id=100&outlet_id=100&username=1000&password=" + password)).getIntValue("code");
    }

    /**
     * Makes a blocking request on the test thread and returns the body as a String;
     * ResponseBody.string reads the body and closes it. The IOException is wrapped unchecked, so
     * get can be called from the lambdas passed to AppRun.until, as serverHas is.
     */
    private static String get(String path) {
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(AppRun.server.url() + path).build()).execute().body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void cashierChangesHisPassword() throws Exception {
        MainActivity main = AppRun.login();
        // AppRun.JOB_PASSWORD is the cashier's current password, used as the old password.
        changePassword(changePasswordDialog(main), AppRun.JOB_PASSWORD, "newpass9", "newpass9");
        assertEquals(main.getString(R.string.changeuserpassword_tip_changeuserpasswordsuccessful), toast());
        // The server must accept the new password and refuse the old one afterwards, so the change
        // reached the server and not only the local copy.
        assertEquals(200, employeeLogin("newpass9"));
        assertEquals(1001, employeeLogin(AppRun.JOB_PASSWORD));
    }

    @Test
    public void passwordChangeRefusesMismatchAndWrongOldPassword() throws Exception {
        MainActivity main = AppRun.login();
        DialogPlus dialog = changePasswordDialog(main);
        // The confirmation differs from the new password, so the dialog refuses before anything is
        // sent.
        changePassword(dialog, AppRun.JOB_PASSWORD, "newpass9", "newpass8");
        assertEquals(main.getString(R.string.changeuserpassword_tip_passwordmustbesame), toast());
        changePassword(dialog, "wrong", "newpass9", "newpass9");
        // A wrong old password gets the message for server business error 1001.
        assertEquals(main.getString(R.string.businesserror_1001), toast());
        // After both refusals the original password still logs in.
        assertEquals(200, employeeLogin(AppRun.JOB_PASSWORD));
    }

    /**
     * Reads all text in the most recently created dialog, so the checks below see its whole
     * message whatever the layout.
     */
    private static String latestDialogText() {
        return AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void updateCheckOffersTheServedNewVersionAndDownloadsIt() throws Exception {
        // This is a one-element array so the anonymous dispatcher can read a version body that the
        // test sets later, at two points.
        String[] version = new String[1];
        // The dispatcher runs on the web server's threads while the test thread reads the list in
        // AppRun.until, hence a thread-safe list.
        List<String> fetched = new CopyOnWriteArrayList<>();
        MockWebServer download = new MockWebServer();
        download.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Records each request as "path range". String.valueOf turns a missing Range
                // header into "null", which is blanked, so a request with no range is recorded as
                // "/updateinfo_android_pad_cy.txt " with a trailing space.
                fetched.add(request.getPath() + " " + String.valueOf(request.getHeader("Range")).replace("null", ""));
                // Every request for the .txt version file gets whatever version JSON the test has
                // set at that moment.
                if (request.getPath().endsWith(".txt")) {
                    return new MockResponse().setBody(version[0]);
                }
                // a file server answering the byte range asked for (the downloader asks for ranges)
                String[] range = request.getHeader("Range").substring("bytes=".length()).split("-");
                int from = Integer.parseInt(range[0]);
                int to = Integer.parseInt(range[1]);
                // For 0-4095 this answers 206 with "bytes 0-4095/4096" and 4096 zero bytes, which
                // is the whole file of the declared total size.
                return new MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/4096")
                        .setBody(new Buffer().write(new byte[to - from + 1]));
            }
        });
        download.start();
        // The property is set before login and cleared in the finally block, so no later test sees
        // this server's address.
        System.setProperty("calsato.updateUrl", download.url("/updateinfo_android_pad_cy.txt").toString());
        try {
            MainActivity main = AppRun.login();
            AppRun.until("the push channel", () -> XApi.ifusenetwork);
            // The first answer names the installed versionName, so the check must report that
            // there is no newer version.
            version[0] = "{\"new_version\":\"" + main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName + "\"}";
            // allFunction opens the entry with this label from the all-functions panel, here the
            // update check.
            allFunction(main, R.string.allfunc12);
            AppRun.until("the answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(latestDialogText(), latestDialogText().contains(main.getString(R.string.nonewversion)));
            // Dismissing the answer makes sure the next dialog seen is the one from the second
            // check.
            ShadowDialog.getLatestDialog().dismiss();

            // The second answer offers 2.0 with an APK address on this server and an update log
            // that the offer dialog should show.
            version[0] = "{\"new_version\":\"2.0\",\"apk_file_url\":\"" + download.url("/pos-2.0.apk") + "\",\"update_log\":\"Faster checkout\",\"target_size\":\"4 KB\"}";
            allFunction(main, R.string.allfunc12);
            // The offer appears asynchronously; the update log text shows the dialog is the offer
            // and not the earlier answer.
            AppRun.until("the offer", () -> latestDialogText().contains("Faster checkout"));
            assertTrue(latestDialogText(), latestDialogText().contains(String.format(main.getString(R.string.ifupdatetowhatversion), "2.0")));
            // Robolectric starts neither the manifest's providers nor bound services by itself
            Robolectric.setupContentProvider(OkDownloadProvider.class, "cn.calsato.com.liulishuo.okdownload");
            // The service is created by hand, and the binder it returns is registered, so the
            // app's bindService call in this test reaches it.
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(main, DownloadService.class), service.onBind(null));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the download itself runs in okdownload, whose file writes Robolectric's file descriptors don't carry
            AppRun.until("the download of the APK", () -> fetched.contains("/pos-2.0.apk bytes=0-4095"));
        } finally {
            System.clearProperty("calsato.updateUrl");
            // The finally block clears the property and stops the web server even when an
            // assertion fails.
            download.shutdown();
        }
    }

    @Test
    public void backOfficeHelpLinksAndQuickKeyHelpOpen() throws Exception {
        // Checks three links and then the quick-key help.
        MainActivity main = AppRun.login();
        // The application shadow records the activities started, in order, so each click's intent
        // can be taken right after it.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<String> opened = new ArrayList<>();
        // Each of the three views must start a VIEW intent. getNextStartedActivity removes the
        // intent it returns, so each loop pass reads the intent from its own click.
        for (int link : new int[]{R.id.rl_background, R.id.tv_helpcenter, R.id.tv_taobaoshop}) {
            main.findViewById(link).performClick();
            Intent intent = app.getNextStartedActivity();
            opened.add(intent.getAction() + " " + intent.getData());
        }
        // The first two links open the same address.
        assertEquals(Arrays.asList(Intent.ACTION_VIEW + " https://console.example", Intent.ACTION_VIEW + " https://console.example",
                Intent.ACTION_VIEW + " https://posbox.taobao.com/"), opened);
        // allfunc11 opens the quick-key help popup, reached through its static field.
        allFunction(main, R.string.allfunc11);
        QuickkeysHelpPopupWindow help = QuickkeysHelpPopupWindow.quickkeysHelpPopupWindow;
        assertTrue(help.isShowing());
        // The help must list at least one settle function key.
        assertTrue(((RecyclerView) help.findViewById(R.id.rv_settlefunctionkey)).getAdapter().getItemCount() > 0);
    }

    /** The token of another terminal of the outlet, logged in as job number 1001 straight at the server. */
    private static String otherTerminal() throws Exception {
        // Logs job number 1001 in directly, outside the app, to get a token that acts as another
        // terminal of the same outlet.
        return JSON.parseObject(get("client/login?company_id=100&outlet_id=100&username=1001&password=1001pass")).getJSONObject("data").getString("token");
    }

    private static List<USERS> users(String username) {
        // Clears the session cache before each query, so rows rewritten by a sync are read fresh
        // and not returned from cache.
        App.getInstance().getDaoSession().clear();
        return App.getInstance().getDaoSession().getUSERSDao().queryBuilder().where(USERSDao.Properties.Username.eq(username)).list();
    }

    @Test
    public void serverChangesReachTheLocalDataByPushAndBySyncButton() throws Exception {
        MainActivity main = AppRun.login();
        // The push channel must be up before anything changes on the server, or the push could be
        // sent before the app is listening.
        AppRun.until("the push channel", () -> XApi.ifusenetwork);
        String token = otherTerminal();
        // a new member saved at another terminal: the server pushes SYNC
        get("client/saveCustomer?token=" + token + "&customer_code=C0100&customer_name=Carol%20Xu&customer_group_id=2&shared=1");
        // The member has to arrive without any action from the cashier.
        AppRun.until("the pushed member", () -> !CUSTOMERSDBUtils.getInstance().getCustomers("C0100").isEmpty());
        assertEquals("Carol Xu", CUSTOMERSDBUtils.getInstance().getCustomers("C0100").get(0).getCustomer_name());

        // a password changed at another terminal is not pushed; the sync button fetches it
        get("client/resetPasswordByOld?token=" + token + "&old_password=1001pass&new_password=till42");
        // One second of idle without the password arriving shows that a password change is not
        // pushed.
        AppRun.idle(1000);
        // Passwords are stored hashed by SHA1Utils.encodepassword, so the comparison hashes the
        // expected plain text too.
        assertEquals(SHA1Utils.encodepassword("1001pass"), users("1001").get(0).getPassword());
        // The sync button pulls the change the push did not bring.
        main.findViewById(R.id.iv_sync).performClick();
        AppRun.until("the synced password", () -> SHA1Utils.encodepassword("till42").equals(users("1001").get(0).getPassword()));
    }

    /** Adds the first good of the shop window and opens the settle window on it. */
    private static View settleWindow(MainActivity main) throws Exception {
        // Only the shop window's goods list is used, taking its first good, so every sale in these
        // tests starts from the same single line.
        RecyclerView goods = main.findViewById(R.id.ll_shopwindow).findViewById(R.id.rv_goods);
        // The goods are loaded asynchronously, so this waits for the first row before clicking it.
        AppRun.until("the goods", () -> goods.getChildCount() > 0);
        goods.getChildAt(0).performClick();
        // Waits until the cart holds exactly one line, so a second click cannot add a second line
        // unnoticed.
        AppRun.until("the cart line", () -> main.getShopCartAdapter().getShoppingcarts().size() == 1);
        AppRun.idle(200);
        return openSettle(main);
    }

    private static View openSettle(MainActivity main) throws Exception {
        // SettleFragment.getInstance returns the latest instance. Keeping the old one lets the
        // wait below tell a newly opened settle window from a previous one.
        SettleFragment before = SettleFragment.getInstance();
        AppRun.tap(main.findViewById(R.id.ll_settle));
        // The view is also required to exist, because the callers look up fields and buttons in it
        // right away.
        AppRun.until("the settle window", () -> SettleFragment.getInstance() != before && SettleFragment.getInstance().getView() != null);
        AppRun.idle(300);
        return SettleFragment.getInstance().getView();
    }

    private static boolean serverHas(String saleOrderNo) {
        // Searches the server's sale orders with the logged-in token and checks whether the raw
        // answer contains the order number.
        return get("client/getSaleOrders?token=" + App.getInstance().getLoginModel().getData().getToken() + "&query=" + saleOrderNo).contains(saleOrderNo);
    }

    @Test
    public void saleMadeOfflineIsUploadedWhenThePushChannelReconnects() throws Exception {
        MainActivity main = AppRun.login();
        AppRun.until("the push channel", () -> XApi.ifusenetwork);
        // Setting the flag by hand makes the app treat the network as absent, so the sale is kept
        // locally and not uploaded.
        XApi.ifusenetwork = false;
        View settle = settleWindow(main);
        ((EditText) settle.findViewById(R.id.et_cash)).setText("20");
        settle.findViewById(R.id.b_checkout).performClick();
        // Status 1 marks the order as paid.
        AppRun.until("the paid order", () -> orders().size() == 1 && orders().get(0).getStatus() == 1);
        SALEORDERS order = orders().get(0);
        AppRun.idle(1000);
        // After a second of idle the order is still marked upload_flag 0, and the server does not
        // have it.
        assertEquals(0, orders().get(0).getUpload_flag());
        assertFalse(serverHas(order.getSale_order_no()));

        // the channel drops and comes back, as when the network returns
        App.getInstance().close();
        AppRun.until("the uploaded order", () -> orders().get(0).getUpload_flag() == 1);
        // The reconnect has set the flag true again.
        assertTrue(XApi.ifusenetwork);
        assertTrue(serverHas(order.getSale_order_no()));
    }

    /** The seed shop with Alipay and WeChat taken by payment code through the gateway (micropay). */
    private static MainActivity loginWithMicropay() throws Exception {
        // Replaces the payment list of the first settings entry in the seed. The tender positions
        // used by payBy follow this list's order, with ALIPAY_1 and WEIXIN_1 taken by the gateway.
        return AppRun.login(seed -> seed.getJSONArray("settings").getJSONObject(0).put("payment", "CASH,CARD,COUPON,BALANCE,ALIPAY_1,WEIXIN_1"));
    }

    /** Taps a tender of the settle window: 0 cash, 1 card, 2 coupon, 3 balance, 4 Alipay, 5 WeChat. */
    private static void payBy(View settle, int tender) throws Exception {
        // The tender list is a RecyclerView, which binds only rows on screen, so it scrolls to the
        // position until a view holder exists.
        RecyclerView payments = settle.findViewById(R.id.rv_payment);
        AppRun.until("the tender", () -> {
            payments.scrollToPosition(tender);
            return payments.findViewHolderForAdapterPosition(tender) != null;
        });
        // The click goes to the row's b_payment button, not to the row itself.
        payments.findViewHolderForAdapterPosition(tender).itemView.findViewById(R.id.b_payment).performClick();
        AppRun.idle(300);
    }

    private static List<PAYRECORDS> payrecords() {
        // Clears the session cache so records written by the checkout are read from the table.
        App.getInstance().getDaoSession().clear();
        return App.getInstance().getDaoSession().getPAYRECORDSDao().loadAll();
    }

    /** The payments of the sale as "PAYMENT amount", sorted. */
    private static List<String> pays() {
        // Amounts are turned into Double before joining, so 12 reads "12.0". The list is sorted,
        // so the record order doesn't matter; for example, "CARD 5.0" comes before "CASH 7.0".
        List<String> pays = new ArrayList<>();
        for (PAYRECORDS pay : payrecords()) {
            pays.add(pay.getPayment() + " " + Double.valueOf(pay.getAmount()));
        }
        Collections.sort(pays);
        return pays;
    }

    private static SALEORDERS paidOrder() throws Exception {
        // Waits for exactly one order with status 1, then returns it. The check fails if a second
        // order was saved.
        AppRun.until("the paid order", () -> orders().size() == 1 && orders().get(0).getStatus() == 1);
        return orders().get(0);
    }

    @Test
    public void alipayCodeIsRefusedUntilPaidThenTheSaleSettles() throws Exception {
        MainActivity main = loginWithMicropay();
        View settle = settleWindow(main);
        payBy(settle, 4);
        settle.findViewById(R.id.b_checkout).performClick();
        AppRun.until("the Alipay dialog", () -> PayDialog.dialog_alipay != null);
        DialogPlus dialog = PayDialog.dialog_alipay;
        // 12.00 is the amount due for the first good.
        assertEquals("12.00", ((TextView) dialog.findViewById(R.id.tv_payamount)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_paycode)).setText("280000000000000001");
        AppRun.tap(dialog.findViewById(R.id.b_confirm));
        // Until the server is set to paid, the gateway reports the payment as not completed. The
        // dialog stays open and no order is saved.
        assertEquals("the payment was not completed", toast());
        assertTrue(dialog.isShowing());
        assertTrue(orders().isEmpty());

        // Once the server reports paid, confirming the same code again settles the sale.
        AppRun.server.setPaid(true);
        AppRun.tap(dialog.findViewById(R.id.b_confirm));
        SALEORDERS order = paidOrder();
        assertFalse(dialog.isShowing());
        // The whole 12.0 is recorded under ALIPAY_1 alone.
        assertEquals(Arrays.asList("ALIPAY_1 12.0"), pays());
        AppRun.until("the order on the server", () -> serverHas(order.getSale_order_no()));
    }

    @Test
    public void wechatCodeFromTheCameraPaysTheSale() throws Exception {
        MainActivity main = loginWithMicropay();
        // The server reports paid from the start, so the first code read settles the sale.
        AppRun.server.setPaid(true);
        View settle = settleWindow(main);
        payBy(settle, 5);
        settle.findViewById(R.id.b_checkout).performClick();
        AppRun.until("the WeChat dialog", () -> PayDialog.dialog_wechat != null);
        PayDialog.dialog_wechat.findViewById(R.id.b_scanbarcode).performClick();
        // The scan button opens the zxing CaptureActivity, found as the next started activity.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        // the camera reads the customer's code
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.KEY_RESULT, "130000000000000001"));
        paidOrder();
        assertEquals(Arrays.asList("WEIXIN_1 12.0"), pays());
    }

    /** Finds the member by code in the customer query and chooses him in the customer drawer. */
    private static void chooseMember(MainActivity main, String code) throws Exception {
        // The customer query field exists only once the customer drawer is open, so this waits for
        // it.
        AppRun.until("the customer query", () -> main.findViewById(R.id.et_searchcustomer) != null);
        EditText search = main.findViewById(R.id.et_searchcustomer);
        search.setText(code);
        // Pressing Enter in the field runs the search by code. The idle lets the result appear
        // before b_choose is clicked.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.idle(300);
        main.findViewById(R.id.b_choose).performClick();
        // The member is set on the app only after choosing; it is read through
        // App.getInstance().getCustomer.
        AppRun.until("the member of the sale", () -> App.getInstance().getCustomer() != null);
        AppRun.idle(300);
    }

    /** Types the member password into the open password dialog and confirms it. */
    private static void memberPassword(MainActivity main, String password) throws Exception {
        // The password dialog is not reached through a field, so it is found by its password
        // input.
        AppRun.until("the member password dialog", () -> main.findViewById(R.id.et_customercardpassword) != null);
        View field = main.findViewById(R.id.et_customercardpassword);
        ((EditText) field).setText(password);
        // Climbs from the input through its parents until a view has b_confirm among its
        // descendants, which is the nearest ancestor that holds the confirm button.
        View dialog = field;
        while (dialog.findViewById(R.id.b_confirm) == null) {
            dialog = (View) dialog.getParent();
        }
        dialog.findViewById(R.id.b_confirm).performClick();
    }

    /**
     * Reads the member's balance from the server's customer record, using the app's login token
     * and the server id.
     */
    private static double serverBalance(String customerId) {
        String token = App.getInstance().getLoginModel().getData().getToken();
        return JSON.parseObject(get("client/getCustomer?token=" + token + "&id=" + customerId)).getJSONObject("data").getJSONObject("customer").getDoubleValue("balance");
    }

    @Test
    public void memberBalancePaysAfterHisPassword() throws Exception {
        MainActivity main = AppRun.login();
        View settle = settleWindow(main);
        // Choosing the balance tender with no member on the sale is refused at checkout with a
        // toast asking to choose a member.
        payBy(settle, 3);
        settle.findViewById(R.id.b_checkout).performClick();
        assertEquals(main.getString(R.string.pleasechoosecustomerthenresettle), toast());
        chooseMember(main, "C0001");
        // settling again, the window comes back on the balance tender
        View again = openSettle(main);
        // Waits until the reopened settle window shows the balance field, meaning the balance
        // tender is selected again.
        AppRun.until("the balance tender", () -> again.findViewById(R.id.ll_customercard).isShown());
        again.findViewById(R.id.b_checkout).performClick();
        // 123456 is the member's correct password.
        memberPassword(main, "123456");
        SALEORDERS order = paidOrder();
        // The whole total is recorded as a single BALANCE payment.
        assertEquals(Arrays.asList("BALANCE " + Double.valueOf(order.getTotal_amount())), pays());
        // C0001 starts with a balance of 200, so a total of 12 would leave 188.
        double left = 200 - Double.valueOf(order.getTotal_amount());
        App.getInstance().getDaoSession().clear();
        assertEquals(left, Double.valueOf(CUSTOMERSDBUtils.getInstance().getCustomers("C0001").get(0).getBalance()), 0.001);
        // The server's customer 501 must reach the same balance once the sale is uploaded.
        AppRun.until("the balance on the server", () -> Math.abs(serverBalance("501") - left) < 0.001);
    }

    @Test
    public void memberBalanceRefusesAWrongPassword() throws Exception {
        MainActivity main = AppRun.login();
        settleWindow(main);
        // Here the member is chosen before settling, through the customer query button.
        main.findViewById(R.id.iv_customerquery).performClick();
        chooseMember(main, "C0001");
        View settle = openSettle(main);
        payBy(settle, 3);
        settle.findViewById(R.id.b_checkout).performClick();
        memberPassword(main, "654321");
        // A wrong member password is refused with the incorrect-password message, and no order is
        // saved.
        assertEquals(main.getString(R.string.tip_login_user_loginfailed_passwordincorrect), toast());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void shortMemberBalanceIsToppedUpByWechatInACombinedPayment() throws Exception {
        MainActivity main = loginWithMicropay();
        AppRun.server.setPaid(true);
        // A no-barcode item priced 250 costs more than the member's 200 balance.
        main.findViewById(R.id.b_nobarcode).performClick();
        AppRun.idle(200);
        AppRun.type(main, R.id.et_goodname, "Party tray");
        AppRun.type(main, R.id.et_price, "250");
        main.findViewById(R.id.b_confirm).performClick();
        AppRun.until("the cart line", () -> main.getShopCartAdapter().getShoppingcarts().size() == 1);
        main.findViewById(R.id.iv_customerquery).performClick();
        chooseMember(main, "C0001");
        View settle = openSettle(main);
        payBy(settle, 3);
        AppRun.tap(settle.findViewById(R.id.b_checkout));
        // The balance tender alone cannot pay 250, so checkout is refused.
        assertEquals(main.getString(R.string.customerbalancenotenough), toast());

        // WeChat first, then combined with the balance: 200 from the card, the rest by WeChat
        payBy(settle, 5);
        ((CompoundButton) settle.findViewById(R.id.sb_combinepay)).setChecked(true);
        payBy(settle, 3);
        EditText balance = settle.findViewById(R.id.et_customercard);
        // The balance field is given focus before the amount is typed, as a cashier would.
        balance.requestFocus();
        balance.setText("200");
        // The receivable minus the 200 from the card is what WeChat must pay; for 250 that is 50.
        double rest = Double.valueOf(((TextView) settle.findViewById(R.id.et_receivable)).getText().toString()) - 200;
        // Typing the balance share makes the app fill the WeChat share with the rest.
        assertEquals(rest, Double.valueOf(((EditText) settle.findViewById(R.id.et_wechatpay)).getText().toString()), 0.001);
        AppRun.tap(settle.findViewById(R.id.b_checkout));
        memberPassword(main, "123456");
        // After the member password, the rest is collected in a separate WeChat popup, reached
        // through its static field.
        AppRun.until("the WeChat step", () -> WechatPayAfterCustomerCardPopupWindow.dialog_wechat != null);
        WechatPayAfterCustomerCardPopupWindow wechat = WechatPayAfterCustomerCardPopupWindow.dialog_wechat;
        assertEquals(rest, Double.valueOf(((TextView) wechat.findViewById(R.id.tv_payamount)).getText().toString()), 0.001);
        ((EditText) wechat.findViewById(R.id.et_paycode)).setText("130000000000000002");
        wechat.findViewById(R.id.b_confirm).performClick();

        SALEORDERS order = paidOrder();
        // A split sale is recorded with payment COMP.
        assertEquals("COMP", order.getPayment());
        assertEquals(Arrays.asList("BALANCE 200.0", "WEIXIN_1 " + rest), pays());
        App.getInstance().getDaoSession().clear();
        // The 200 taken empties the card, both in the local table and on the server.
        assertEquals(0, Double.valueOf(CUSTOMERSDBUtils.getInstance().getCustomers("C0001").get(0).getBalance()), 0.001);
        AppRun.until("the balance on the server", () -> Math.abs(serverBalance("501")) < 0.001);
    }

    @Test
    public void cashWithCardCombinedGivesChangeFromTheCash() throws Exception {
        MainActivity main = AppRun.login();
        View settle = settleWindow(main);
        ((CompoundButton) settle.findViewById(R.id.sb_combinepay)).setChecked(true);
        // With combined payment on, the card tender is added next to cash.
        payBy(settle, 1);
        EditText card = settle.findViewById(R.id.et_card);
        card.requestFocus();
        // 5 on the card and 10 in cash against 12.00 due gives 5 + 10 - 12 = 3 in change.
        card.setText("5");
        EditText cash = settle.findViewById(R.id.et_cash);
        cash.requestFocus();
        cash.setText("10");
        assertEquals("3.00", ((TextView) settle.findViewById(R.id.et_oddchange)).getText().toString());
        settle.findViewById(R.id.b_checkout).performClick();

        SALEORDERS order = paidOrder();
        assertEquals("COMP", order.getPayment());
        assertEquals(3, Double.valueOf(order.getChangex()), 0.001);
        // The change comes out of the cash, so the records are CARD 5.0 and CASH 7.0, which is 10
        // - 3.
        assertEquals(Arrays.asList("CARD 5.0", "CASH 7.0"), pays());
    }
}
