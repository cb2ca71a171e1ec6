/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when a tap ends on that icon. In init it registers itself for focus and
 * text-change callbacks. Those callbacks share the hasFocus flag and call setClearIconVisible to
 * decide whether the icon shows. Touch handling measures the tap against the right padding. While
 * focused it moves its hint into the view tag, and it also offers a horizontal shake animation.
 */
package cn.calsato.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import cn.calsato.R;

/**
 * 清除文本事件
 */
@SuppressWarnings("ALL")
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;
    private Context context;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.icon_del_txt);
        }
        // Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
        // draws with the drawable's current bounds. Without them the icon would have zero size,
        // and rect.height() in onTouchEvent would be 0.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度  和
     * EditText的宽度 - 图标到控件右边的间距之间，且在图标的竖直范围内，我们就算点击了图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClearDrawable != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // getTotalPaddingRight includes the icon and its padding, so the hit band is the
                // icon's own width. For example, with width 600, total right padding 80 and right
                // padding 20, an x between 520 and 580 counts.
                int x = (int) event.getX();
                //判断触摸点是否在水平范围内
                boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight()))
                        && (x < (getWidth() - getPaddingRight()));
                //获取删除图标的边界，返回一个Rect对象
                Rect rect = mClearDrawable.getBounds();
                //获取删除图标的高度
                int height = rect.height();
                // The icon is treated as vertically centered. For example, with view height 300
                // and icon height 48, distance is 126, so a y between 126 and 174 counts.
                int y = (int) event.getY();
                //计算图标底部到控件底部的距离
                int distance = (getHeight() - height) / 2;
                //判断触摸点是否在竖直范围内(可能会有点误差)
                //触摸点的纵坐标在distance到（distance+图标自身的高度）之内，则视为点中删除图标
                boolean isInnerHeight = (y > distance) && (y < (distance + height));
                if (isInnerHeight && isInnerWidth) {
                    // setText triggers onTextChanged, which hides the icon because the text is now
                    // empty while focused.
                    this.setText("");
                }
            }
        }
        // The event is always handed on to EditText, so cursor placement and focus still work
        // after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ClearEditText clearEditText = (ClearEditText)v;
        // onTextChanged reads this flag, so typing changes the icon only while the field is
        // focused.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
            // The hint is kept in the view's tag while focused and put back on blur. A null hint
            // is kept as a null tag, and a tag set elsewhere would be overwritten or restored as
            // the hint.
            String hint = clearEditText.getHint() == null ? null : clearEditText.getHint().toString();
            clearEditText.setTag(hint);
            clearEditText.setHint(null);
        } else {
            // On blur the icon is hidden even if text remains.
            setClearIconVisible(false);
            clearEditText.setHint(clearEditText.getTag() == null ? null : clearEditText.getTag().toString());
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            // For example, typing a first character moves length from 0 to 1 and shows the icon,
            // and deleting the last one hides it.
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    private void setClearIconVisible(boolean visible) {
        // Only the right slot is swapped, and the left, top and bottom drawables are kept. Because
        // a hidden icon leaves null in slot 2, init has to capture the drawable before the first
        // hide.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        // Five cycles within the one-second animation.
        this.startAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // The CycleInterpolator swings its value between -1 and 1, so the view moves between -10
        // and +10 pixels. A counts of 5 gives five oscillations within the 1000 ms duration.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


}
