/*
 * Birthday picker where only month and day count. Each date change is passed on with the year
 * pinned to 2000, and the title is rewritten as month and day. Enter, numeric-pad Enter and Escape
 * from a device key are mapped to the dialog's positive and negative actions.
 */
package cn.calsato.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.DatePicker;

import cn.calsato.utils.DialogUtils;

/**
 * 说明：调整了生日年份，其他方法继承默认DatePickerDialog
 */

public class BirthDatePickerDialog extends DatePickerDialog {

    public BirthDatePickerDialog(@NonNull Context context, @Nullable OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }

    public BirthDatePickerDialog(@NonNull Context context, int themeResId, @Nullable OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, listener, year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, 2000, month, day);//强制年份是2000年
        // DatePicker months are zero-based, so month 0 with day 5 gives the title 1月5日.
        setTitle((month+1)+"月"+day+"日");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // -1 is KeyCharacterMap.VIRTUAL_KEYBOARD and 0 is ACTION_DOWN, so only presses from a
        // device key are intercepted; key-up and virtual-keyboard events use the default dispatch.
        if (event.getDeviceId() != -1 && event.getAction() == 0) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                    DialogUtils.performdialogpositiveclick(this);
                    return true;
                case KeyEvent.KEYCODE_ESCAPE:
                    DialogUtils.performdialognegativeclick(this);
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    DialogUtils.performdialogpositiveclick(this);
                    return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
