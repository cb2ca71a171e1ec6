/*
 * A plain popup that inflates the dialog_customer layout and has no dismiss animation; it adds no
 * behaviour beyond the base popup and its context.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import cn.calsato.R;

import razerdp.basepopup.BasePopupWindow;

public class AlipayPaymentPopupWindow extends BasePopupWindow {
    public AlipayPaymentPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_customer);
    }


    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }
}
