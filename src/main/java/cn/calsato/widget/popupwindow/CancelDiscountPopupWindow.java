/*
 * Shows a confirmation popup for cancelling a discount. It reuses the refund-dishes layout and
 * replaces its title and message text. Confirm hands the typed remark and the popup itself to
 * MainActivity's canceldiscount. Cancel and the close icon only dismiss, and when
 * Api.lightcateringmode is 3 the text sizes and control heights are enlarged.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.ButtonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ScreenUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 撤销折扣
 */
public class CancelDiscountPopupWindow extends BasePopupWindow {

    public CancelDiscountPopupWindow(Context context) {
        // The width is 427dp converted to pixels for this screen, and the height wraps the
        // layout's content.
        super(context, ScreenUtils.dip2px(context, 427), ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // Touches outside the popup do not close it, so it closes only through the cancel button,
        // the close icon or whatever canceldiscount does with the instance it receives.
        setAllowDismissWhenTouchOutside(false);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.canceldiscount_trim);
        TextView tv_message = (TextView) findViewById(R.id.tv_message);
        tv_message.setText(R.string.areyousurethatyouwanttocanceldiscount);
        EditText et_remark = (EditText) findViewById(R.id.et_remark);
        Button b_cancel = (Button) findViewById(R.id.b_cancel);
        b_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        Button b_confirm = (Button) findViewById(R.id.b_confirm);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This listener does not dismiss the popup. It passes the remark text, which may
                // be empty, along with this instance, so closing it is left to the activity's
                // handler.
                MainActivity.getInstance().canceldiscount(et_remark.getText().toString(), CancelDiscountPopupWindow.this);
            }
        });
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        // The larger text and the 90dp height for the remark field and both buttons apply only in
        // this mode, and all other values keep the layout's own sizes.
        if (Api.lightcateringmode == 3) {
            ScreenUtils.setTextsizeLightCatering(tv_title);
            ScreenUtils.setTextsizeLightCatering(tv_message);
            ScreenUtils.setTextsizeLightCatering(et_remark);
            ScreenUtils.setTextsizeLightCatering(b_confirm);
            ScreenUtils.setTextsizeLightCatering(b_cancel);
            ButtonUtils.setheightto90dp(et_remark);
            ButtonUtils.setheightto90dp(b_confirm);
            ButtonUtils.setheightto90dp(b_cancel);
        }
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Returning null means no dismiss animation is run.
        return null;
    }

    @Override
    public View onCreateContentView() {
        // The layout is shared with the refund-dishes popup, and the constructor overwrites its
        // title and message.
        return createPopupById(R.layout.popupwindow_refunddishes);
    }
}
