/*
 * A popup that only inflates the dialog_customer layout; it wires no views and is not shown by its
 * constructor, so callers must show it.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import cn.calsato.R;

import razerdp.basepopup.BasePopupWindow;

public class CustomerCardPaymentPopupWindow extends BasePopupWindow {
    public CustomerCardPaymentPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_customer);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Returns null, so no dismiss animation is supplied.
        return null;
    }
}
