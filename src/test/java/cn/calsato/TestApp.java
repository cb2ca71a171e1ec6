package cn.calsato;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric uses this in place of App (its Test&lt;Application&gt; rule). The host device has its
 * external storage mounted, as App keeps the database and logs there; Robolectric's default is
 * "removed", so it is mounted before App starts.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // This must come before super.onCreate(), because App uses external storage while it
        // starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
