/*
 * Provides a bindable service that creates its binder and gets the system UsbManager when it is
 * created. The binder declares no methods, so clients get only the binder instance.
 */
package cn.calsato.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class ConnDevicesService extends Service {
    private ConnDevicesBinder binder;
    private final String TAG = "ConnDevicesService";
    private UsbManager usbManager;

    public ConnDevicesService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android calls onCreate before onBind, so onBind returns this instance and not null.
        binder = new ConnDevicesBinder();
        usbManager = (UsbManager) getSystemService(USB_SERVICE);

    }
    @Override
    public void onStart(Intent intent, int startId) {
        // This only forwards to the superclass.
        super.onStart(intent, startId);
    }
    public class ConnDevicesBinder extends Binder {
    }
}
