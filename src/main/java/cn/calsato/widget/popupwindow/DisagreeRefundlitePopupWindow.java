/*
 * Collects a reason for refusing a takeout refund and hands it to
 * TakeoutfoodActivity.disagreeRefundLite with the order id, the order, the detail popup and this
 * popup. The reused layout's phone field is re-hinted as the reason input, and the Enter and
 * Escape keys in that field mirror the confirm and close buttons. The context must be a
 * TakeoutfoodActivity, since both the submit path and the dismiss listener cast it.
 */
package cn.calsato.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;

import razerdp.basepopup.BasePopupWindow;

public class DisagreeRefundlitePopupWindow extends BasePopupWindow {
    public DisagreeRefundlitePopupWindow(final Context context, String order_id, SALEORDERS saleorders, TakeoutfoodDetailPopupwindow takeoutfoodDetailPopupwindow) {
        super(context);
        setPopupGravity(Gravity.CENTER_HORIZONTAL);
        // Touching outside does not close it, so a typed reason is not lost by a stray tap.
        setAllowDismissWhenTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyboardUtils.hideSoftInput((Activity) context);
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.disagreeRefundLite);
        View iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        final EditText et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setHint(R.string.reason);

        findViewById(R.id.b_Cancellationoforder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The button is disabled before the call and passed along with this popup; nothing
                // in this class enables it again.
                v.setEnabled(false);
                ((TakeoutfoodActivity) context).disagreeRefundLite(order_id, et_phone.getText().toString(),
                        DisagreeRefundlitePopupWindow.this, v, saleorders, takeoutfoodDetailPopupwindow);
            }
        });
        et_phone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both Enter key codes are consumed on down and up alike, so the field never gets
                // a newline; only the down event submits, and only while the button is still
                // enabled, which stops a second request while one is pending.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && findViewById(R.id.b_Cancellationoforder).isEnabled()) {
                        findViewById(R.id.b_Cancellationoforder).performClick();
                    }
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                }
                // Any other key returns false so the EditText handles it normally.
                return false;

            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_startdeliverybyself_takeoutfood);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }
}
