package cn.calsato.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class ScreenUtils {

    /**
     * Text size of the enlarged controls in light catering mode 3, whose buttons are 90dp tall.
     */
    private static final float TEXTSIZE_LIGHTCATERING_SP = 24;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. Example: 3dp at density 1.5 is 4.5, which gives
        // 5 rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void setTextsizeLightCatering(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXTSIZE_LIGHTCATERING_SP);
    }
}
