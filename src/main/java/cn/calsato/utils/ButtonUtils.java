/*
 * Sets a view's layout height to 90 dp, converted to pixels with the application context before
 * the params are reapplied.
 */
package cn.calsato.utils;

import android.view.View;
import android.view.ViewGroup;

import cn.calsato.App;

public class ButtonUtils
{
    public static void setheightto90dp(View button) {
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        layoutParams.height = ScreenUtils.dip2px(App.getContext(), 90);
        button.setLayoutParams(layoutParams);
    }
}
