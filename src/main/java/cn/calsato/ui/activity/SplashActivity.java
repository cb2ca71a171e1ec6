package cn.calsato.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.PermissionConstants;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The launcher. It asks for the runtime permissions, starts App.init() (log files, Hawk, network,
 * the database) and shows progressDialog until App has opened the database and dismissed it.
 * Then it goes to the employee login when a shop login is stored, else to the shop login.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * App.init() waits until this shows, and dismisses it once the database is ready.
     */
    public static DialogPlus progressDialog;

    /**
     * True while the splash screen is in use; the network probe reconnects only then.
     */
    public static boolean ifenter;

    /**
     * The database on external storage, the Bugly device id, the camera scanner, the Bluetooth
     * printer search and the speech input.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Posting on the main looper keeps the polling and the jump to the login screens on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first load() so a second call does nothing. After a grant, EasyPermissions calls
     * requestPermissions() through the annotation, and onRequestPermissionsResult calls load()
     * too.
     */
    private boolean ifloading;

    /**
     * Looks every 100 ms whether App has finished loading.
     */
    private final Runnable waitforloading = new Runnable() {
        @Override
        public void run() {
            // The check repeats every 100 ms until App reports it has loaded; removing it in
            // onDestroy ends the loop.
            if (App.getInstance().isIfapploaded()) {
                gotologin();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Set before the permission request so the probe can reconnect while the user answers it.
        ifenter = true;
        // a built-in hardware keyboard marks an integrated machine (guest display, hardware keys)
        App.getInstance().setIfIntegratedmachine(getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS);
        requestPermissions();
    }

    /**
     * EasyPermissions calls this again once every RC_SPLASH permission is granted.
     */
    @AfterPermissionGranted(PermissionConstants.RC_SPLASH)
    public void requestPermissions() {
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            load();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.main_permission_splash), PermissionConstants.RC_SPLASH, PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Results for other request codes are only passed on to EasyPermissions.
        if (requestCode != PermissionConstants.RC_SPLASH) {
            return;
        }
        // Checks all PERMISSIONS again rather than reading grantResults. One denial shows a toast
        // and closes the app without loading.
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            load();
        } else {
            ToastUtils.showToastShort(R.string.main_permissiondenied);
            finish();
        }
    }

    private void load() {
        if (ifloading) {
            return;
        }
        ifloading = true;
        // If App has already loaded in this process, there is no dialog and init() does not run
        // again.
        if (App.getInstance().isIfapploaded()) {
            gotologin();
            return;
        }
        // Static and not cancelable, so App can dismiss it, and the user cannot, before the
        // database is open.
        progressDialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_progress))
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setBackgroundColorResId(R.color.transparent)
                .setCancelable(false)
                .create();
        // Shown before init(), because App.init() waits until this dialog is showing.
        progressDialog.show();
        App.getInstance().init();
        App.getInstance().getNotifyjudgenetworkstatus();
        handler.post(waitforloading);
    }

    private void gotologin() {
        // the login screens keep the network probe going from here on
        ifenter = false;
        if (App.getInstance().getGetPassportModel() != null) {
            startActivity(new Intent(this, Login_UserActivity.class));
        } else {
            startActivity(new Intent(this, Login_WholeActivity.class));
        }
        // Finishing here means Back from a login screen does not return to the splash.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling if the activity ends before loading finishes, so a dead activity never
        // starts a login screen.
        handler.removeCallbacks(waitforloading);
        ifenter = false;
    }
}
