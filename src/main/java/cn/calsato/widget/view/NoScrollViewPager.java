/*
 * A ViewPager whose swiping can be switched off. After setNoScroll(true), both touch hooks return
 * false, so drags neither turn pages nor get intercepted from child views.
 */
package cn.calsato.widget.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以设置禁止滑动的ViewPager 自定义类
 */
@SuppressWarnings("ALL")
public class NoScrollViewPager extends ViewPager {
    private boolean mNoScoll;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否禁止滑动
     */
    public void setNoScroll(boolean mNoScoll) {
        this.mNoScoll = mNoScoll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false tells the parent the touch was not consumed, while calling
        // setCurrentItem still changes pages.
        if (mNoScoll) return false;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views keep handling their own touches while paging is
        // disabled.
        if (mNoScoll) return false;
        return super.onInterceptTouchEvent(ev);
    }
}
