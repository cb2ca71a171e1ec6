/*
 * Finds a secondary presentation screen through the system DisplayManager and logs each display it
 * checks. A display qualifies only when it has the protected-buffers, presentation and secure
 * flags all set at once. Null is returned when none qualifies, so callers must handle a device
 * without such a screen.
 */
package cn.calsato.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.Log;
import android.view.Display;

import cn.calsato.App;

public class DisplayUtils {

    private static String TAG = "DisplayUtils";

    // Returns the first display that is secure, supports protected buffers and is a presentation display
    public static Display getPresentationDisplays() {
        DisplayManager displayManager = (DisplayManager) App.getContext().getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        for(int i=0;i<displays.length;i++){
            Log.e(TAG, "屏幕"+displays[i]);
            if((displays[i].getFlags()& Display.FLAG_SUPPORTS_PROTECTED_BUFFERS)!=0
                    && (displays[i].getFlags() & Display.FLAG_PRESENTATION)!=0
            && (displays[i].getFlags() & Display.FLAG_SECURE)!=0
            ) {
                Log.e(TAG, "第一个真实存在的副屏屏幕" + displays[i]);
                return displays[i];
            }
        }

        return null;
    }
}
