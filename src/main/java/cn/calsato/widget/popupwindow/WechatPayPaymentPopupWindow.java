/*
 * A popup with no logic of its own: it inflates R.layout.dialog_customer as its content and
 * returns no dismiss animation, so it closes at once.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import cn.calsato.R;

import razerdp.basepopup.BasePopupWindow;

public class WechatPayPaymentPopupWindow extends BasePopupWindow {

    public WechatPayPaymentPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.dialog_customer);
        return view;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }
}
