/*
 * Wraps a platform Toast whose content is an inflated custom layout, so text goes into that
 * layout's TextView instead of through Toast.setText. Callers build it with the constructor or
 * makeText, set text, duration and position, then call show.
 */
package cn.calsato.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.calsato.R;

@SuppressWarnings({"unused", "deprecation", "WrongConstant"})
public class CurrencyToast {
    Context context;
    Toast toast;
    TextView tvToastText;

    public CurrencyToast(Context context) {
        this.context = context;
        // The toast and its view are created once per instance, and setText only updates the
        // TextView, so a later show reuses the same layout.
        toast = new Toast(context);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.toast_currencytoast, null);
        tvToastText = (TextView) v.findViewById(R.id.tv_toast_text);
        toast.setView(v);
    }



    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setText(CharSequence text) {
        tvToastText.setText(text);
    }

    public void setGravity(int xOffset, int yOffset) {
        // Gravity is always centered, and the offsets only move the toast away from the screen
        // center.
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
    }

    public static CurrencyToast makeText(Context context, CharSequence text, int duration,int xOffset,int yOffset) {
        CurrencyToast result = new CurrencyToast(context);
        result.setText(text);
        result.setDuration(duration);
        return result;
    }

    public void show() {
        toast.show();
    }

    // These values match Toast.LENGTH_LONG and Toast.LENGTH_SHORT, so they can go straight into
    // setDuration.
    public static final int LENGTH_LONG =  1;
    public static final int LENGTH_SHORT =  0;
}
