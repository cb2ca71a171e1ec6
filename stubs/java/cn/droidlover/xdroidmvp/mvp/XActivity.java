// Stand-in for XDroidMvp's XActivity (JitPack only, not served): an RxLifecycle activity that sets
// the layout from getLayoutId(), binds its ButterKnife views, creates its presenter from newP()
// and hands over to initData.
package cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.event.ADSliderEvent;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.helper.ScanGunKeyEventHelper;

public abstract class XActivity<P> extends RxAppCompatActivity implements ScanGunKeyEventHelper.OnScanSuccessListener {
    protected Activity context;
    /** Collects the key events of a scan gun; screens feed it from dispatchKeyEvent. */
    protected ScanGunKeyEventHelper mScanGunKeyEventHelper;
    /**
     * While true, a touch outside the focused EditText clears its focus and hides the soft
     * keyboard; screens set it false while their own number keyboard is open.
     */
    public boolean ifclearetfocus = true;
    private P p;
    /**
     * Untouched for BaseApp's free time, a screen asks for the second screen's advert
     * (ADSliderEvent false); the next touch brings the customer's cart back (true).
     */
    private static boolean ifadshown;
    private final Handler idleHandler = new Handler(Looper.getMainLooper());
    private final Runnable showAd = new Runnable() {
        @Override
        public void run() {
            ifadshown = true;
            BusProvider.getBus().post(new ADSliderEvent(false));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mScanGunKeyEventHelper = new ScanGunKeyEventHelper(this);
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract P newP();

    /**
     * The presenter, made by newP() on first use and attached to this activity.
     */
    public P getP() {
        if (p == null) {
            p = newP();
            if (p instanceof XPresent) {
                ((XPresent) p).attachV(this);
            }
        }
        return p;
    }

    /**
     * A finished scan. The base screen takes no action of its own; screens that accept scans
     * override this.
     */
    @Override
    public void onScanSuccess(String txt) {
    }

    private void restartIdle() {
        idleHandler.removeCallbacks(showAd);
        if (ifadshown) {
            ifadshown = false;
            BusProvider.getBus().post(new ADSliderEvent(true));
        }
        if (BaseApp.getBaseInstance() != null && BaseApp.getBaseInstance().getFreetime() > 0) {
            idleHandler.postDelayed(showAd, BaseApp.getBaseInstance().getFreetime());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        restartIdle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        idleHandler.removeCallbacks(showAd);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            restartIdle();
        }
        if (ifclearetfocus && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focused = getCurrentFocus();
            if (focused instanceof EditText) {
                Rect rect = new Rect();
                focused.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    focused.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScanGunKeyEventHelper.onDestroy();
        if (p instanceof XPresent) {
            ((XPresent) p).detachV();
        }
    }
}
