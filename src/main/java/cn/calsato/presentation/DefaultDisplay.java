/*
 * Shows a fixed layout on a secondary screen through one static Presentation instance. showDisplay
 * dismisses any earlier instance, builds a new one on the last display that DisplayManager
 * reports, and shows it. onCreate then inflates the layout sized to that display. dismissDisplay
 * and ifshowing act on the same static reference.
 */
package cn.calsato.presentation;

import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import cn.calsato.App;
import cn.calsato.R;

import com.zy.bannermul.Banner;

public class DefaultDisplay extends Presentation {
    /**
     * Holds the latest instance; dismissDisplay leaves it set, so ifshowing relies on isShowing
     * rather than on a null check.
     */
    private static DefaultDisplay mPresentation = null;
    private Banner b_slidead;

    private Display display;
    public DefaultDisplay(final Context outerContext, final Display display) {
        super(outerContext, display);
        this.display = display;
    }

    public DefaultDisplay(final Context outerContext, final Display display, final int theme) {
        super(outerContext, display, theme);
        this.display = display;
    }

    /**
     * 初始化展示
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕适配
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Width and height come from the target display, so the inflated layout fills the whole
        // secondary screen instead of wrapping its content.
        params.width = display.getWidth();
        params.height = display.getHeight();
        //设置内容
        setContentView(getLayoutInflater().inflate(R.layout.display_default,
                null), params);
    }

    //显示第三屏
    static public void showDisplay() {
        dismissDisplay();
        DisplayManager displayManager = (DisplayManager) App.getContext().getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        // With a single display nothing is shown; with two, index 1 is used.
        if (displays.length>1){
            mPresentation = new DefaultDisplay(App.getContext(), displays[displays.length-1]);
            // The window type must be set before show(), since an application context has no
            // activity window token.
            // from Android 11 a presentation has a window context of its own type, which another type breaks
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                mPresentation.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            mPresentation.show();
        }
    }
    //隐藏第三屏
    static public void dismissDisplay() {
        if (mPresentation!=null) {
            mPresentation.dismiss();
        }
    }
    //第三屏是否正在展示
    static public boolean ifshowing() {
       if (mPresentation==null){
           return false;
       }else {
           return mPresentation.isShowing();
       }

    }

}
