/*
 * Stand-in for BasePopup 2.x (razerdp.basepopup.BasePopupWindow), which no registry serves here.
 * Only the members the app uses, built on android.widget.PopupWindow: the subclass's content view
 * is created in the constructor, shown at a gravity over the activity or dropped from an anchor,
 * with its show and dismiss animations run on the content view.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private static final long ANIMATION_DURATION = 300;
    private static final float DIM_AMOUNT = 0.5f;

    private final Context context;
    private final PopupWindow popupWindow;
    private final FrameLayout container;
    private final View contentView;
    private int popupGravity = Gravity.CENTER;
    private int offsetX;
    private int offsetY;
    private boolean allowDismissWhenTouchOutside = true;
    private boolean alignBackground = true;
    private boolean dismissing;
    private OnDismissListener onDismissListener;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BasePopupWindow(Context context, int width, int height) {
        this.context = context;
        container = new FrameLayout(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (onDispatchKeyEvent(event)) {
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        // Focus goes to the first field that takes it, else to the container itself, so hardware
        // keys always reach onDispatchKeyEvent.
        container.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        contentView = onCreateContentView();
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // A wrapped side takes the content root's own size when its layout gives one in dp.
        ViewGroup.LayoutParams rootParams = contentView.getLayoutParams();
        int contentWidth = width;
        int contentHeight = height;
        if (rootParams != null && width == ViewGroup.LayoutParams.WRAP_CONTENT && rootParams.width > 0) {
            contentWidth = rootParams.width;
        }
        if (rootParams != null && height == ViewGroup.LayoutParams.WRAP_CONTENT && rootParams.height > 0) {
            contentHeight = rootParams.height;
        }
        container.addView(contentView, new FrameLayout.LayoutParams(contentWidth, contentHeight));
        popupWindow = new PopupWindow(container, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the content is swallowed, instead of dismissing, when outside
                // dismissal is off.
                if (allowDismissWhenTouchOutside) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return event.getAction() == MotionEvent.ACTION_DOWN
                        && (event.getX() < 0 || event.getY() < 0
                        || event.getX() >= v.getWidth() || event.getY() >= v.getHeight());
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissing = false;
                // A finished dismiss animation must not stay applied if the popup is shown again.
                contentView.clearAnimation();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /**
     * Key events reaching the popup's content come here first; true consumes the event.
     */
    public boolean onDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public View createPopupById(int layoutId) {
        // Inflated against a throwaway parent so the root keeps its layout_* attributes.
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The popup's width: the width it is shown with, else the content's measured width.
     */
    public int getWidth() {
        if (contentView.getWidth() > 0) {
            return contentView.getWidth();
        }
        int width = popupWindow.getWidth();
        if (width > 0) {
            return width;
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return contentView.getMeasuredWidth();
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.popupGravity = gravity;
        return this;
    }

    public BasePopupWindow setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public BasePopupWindow setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public BasePopupWindow setAllowDismissWhenTouchOutside(boolean allow) {
        this.allowDismissWhenTouchOutside = allow;
        popupWindow.setOutsideTouchable(allow);
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public BasePopupWindow setSoftInputMode(int mode) {
        popupWindow.setSoftInputMode(mode);
        return this;
    }

    /**
     * Full screen lets the popup lay out over the status bar as well.
     */
    public BasePopupWindow setPopupWindowFullScreen(boolean fullScreen) {
        popupWindow.setClippingEnabled(!fullScreen);
        popupWindow.setLayoutInScreenEnabled(fullScreen);
        return this;
    }

    /**
     * With align on, a popup dropped from an anchor leaves the screen behind it undimmed, as its
     * background lines up with the anchor; otherwise the screen behind is dimmed.
     */
    public BasePopupWindow setAlignBackground(boolean alignBackground) {
        this.alignBackground = alignBackground;
        return this;
    }

    /**
     * Shows the popup at its gravity over the activity's window.
     */
    public void showPopupWindow() {
        if (isShowing()) {
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            throw new IllegalStateException("BasePopupWindow needs an Activity context to show");
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), popupGravity, offsetX, offsetY);
        afterShow(true);
    }

    /**
     * Shows the popup dropped from the anchor, moved by the offsets.
     */
    public void showPopupWindow(View anchorView) {
        if (isShowing()) {
            return;
        }
        popupWindow.showAsDropDown(anchorView, offsetX, offsetY, Gravity.TOP | Gravity.START);
        afterShow(!alignBackground);
    }

    private void afterShow(boolean dim) {
        if (dim) {
            View root = popupWindow.getContentView().getRootView();
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = DIM_AMOUNT;
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.updateViewLayout(root, params);
            }
        }
        if (!container.hasFocus()) {
            container.requestFocus();
        }
        Animation showAnimation = onCreateShowAnimation();
        if (showAnimation != null) {
            contentView.startAnimation(showAnimation);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Runs the dismiss animation, if any, and closes the popup when it ends.
     */
    public void dismiss() {
        if (!isShowing() || dismissing) {
            return;
        }
        Animation dismissAnimation = onCreateDismissAnimation();
        if (dismissAnimation == null) {
            popupWindow.dismiss();
            return;
        }
        // Closed on a timer of the animation's length, which does not depend on the animation
        // being drawn.
        dismissing = true;
        contentView.startAnimation(dismissAnimation);
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                dismissing = false;
            }
        }, dismissAnimation.computeDurationHint());
    }

    protected Animation getScaleAnimation(float fromX, float toX, float fromY, float toY,
                                          int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        Animation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        scaleAnimation.setDuration(ANIMATION_DURATION);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    protected Animation getDefaultAlphaAnimation() {
        return getDefaultAlphaAnimation(true);
    }

    /**
     * Fades in when in is true, else fades out.
     */
    protected Animation getDefaultAlphaAnimation(boolean in) {
        Animation alphaAnimation = new AlphaAnimation(in ? 0.0f : 1.0f, in ? 1.0f : 0.0f);
        alphaAnimation.setDuration(ANIMATION_DURATION);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}
