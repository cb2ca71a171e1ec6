/*
 * Plays a slideshow of ad pages on a secondary screen when the app's second-screen settings enable
 * ads. showDisplay checks that switch, replaces any earlier static instance and shows a new one on
 * the last reported display. onCreate then builds one banner page per entry of the ad list, all
 * with the same display time.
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
import com.zy.bannermul.BannerPage;

import java.util.ArrayList;
import java.util.List;

public class SlideAdDisplay extends Presentation {
    private static SlideAdDisplay mPresentation = null;
    private Banner b_slidead;

    private Display display;
    public SlideAdDisplay(final Context outerContext, final Display display) {
        super(outerContext, display);
        this.display = display;
    }

    public SlideAdDisplay(final Context outerContext, final Display display, final int theme) {
        super(outerContext, display, theme);
        this.display = display;
    }

    /**
     * 初始化展示
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不适配屏幕
        setContentView(getLayoutInflater().inflate(R.layout.display_slidead,
                        null));
        // Settings are read only while the presentation is created, so changes need a new
        // showDisplay call to take effect.
        b_slidead=(Banner)findViewById(R.id.b_slidead);
        List<BannerPage> bannerPages=new ArrayList<>();
        // Entries are split on semicolons, so "a.jpg;b.jpg" gives two pages. split drops trailing
        // empty entries, and an empty setting gives one page with empty text.
        String[] adSlides=App.getInstance().getSecond_screenBean().getAdSlider().split(";");
        for (int i=0;i<adSlides.length;i++){
            // The ad time must be an integer string or Integer.valueOf throws; it is multiplied by
            // 1000, so "5" becomes 5000 for every page.
            bannerPages.add(new BannerPage(adSlides[i],Integer.valueOf(App.getInstance().getSecond_screenBean().getAdTime())*1000));
        }
        b_slidead.setDataPlay(bannerPages,0);
    }

    //显示第三屏
    static public void showDisplay() {
        // Returning here skips dismissDisplay, so turning ads off does not hide an ad screen that
        // is already shown.
        if (!App.getInstance().getSecond_screenBean().isAdEnabled()){
            return;
        }
        dismissDisplay();
        DisplayManager displayManager = (DisplayManager) App.getContext().getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        if (displays.length>1){
            // Uses the last display in the array, index 1 when there are two.
            mPresentation = new SlideAdDisplay(App.getContext(), displays[displays.length-1]);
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
