package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.variables.DesknoVars;

import java.util.Random;

import razerdp.basepopup.BasePopupWindow;

/**
 * 结账后是否占用桌台: asked before a dine-in (scene 3) sale is settled when the scene does not
 * occupy the desk by default. The answer goes to DesknoVars.ifdeskoccupied (1 keeps the desk
 * occupied, 0 frees it), then the sale is settled: with the given settle values when a payment is
 * given, else through the settle screen's own settle().
 */
public class IfdeskoccupiedaftersettlePopupWindow extends BasePopupWindow {

    public IfdeskoccupiedaftersettlePopupWindow(Context context, final MainActivity mainActivity, final String payment, final String oddchange,
                                                final String cash, final String remark, final String total_amount, final EditText[] editTexts,
                                                final PaymentAdapter paymentAdapter, final Switch s_printreceipte, boolean ifdeskoccupied) {
        super(context);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.deskoccupied_title);
        final Switch s_ifdeskoccupied = findViewById(R.id.s_ifdeskoccupied);
        // The switch starts from the scene's default that the caller passes in.
        s_ifdeskoccupied.setChecked(ifdeskoccupied);
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Stored before either settle path runs. Closing the popup without confirming
                // leaves it unchanged.
                DesknoVars.ifdeskoccupied = s_ifdeskoccupied.isChecked() ? 1 : 0;
                dismiss();
                // A null payment means the settle screen does the settling itself with its own
                // values.
                if (payment == null) {
                    mainActivity.getSettleFragment().settle();
                } else {
                    // The order number is the epoch milliseconds followed by five random digits,
                    // as in the settle screen.
                    String random5digits = "" + new Random().nextInt(99999);
                    while (random5digits.length() < 5) {
                        random5digits = "0" + random5digits;
                    }
                    SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts,
                            paymentAdapter, System.currentTimeMillis() + random5digits, s_printreceipte.isChecked(),
                            mainActivity.getSettleFragment().getDiscountPercent());
                }
            }
        });
    }

    /**
     * On the integrated machine a hardware Enter settles and Escape closes.
     */
    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    findViewById(R.id.b_confirm).performClick();
                    return true;
                case KeyEvent.KEYCODE_ESCAPE:
                    // Escape closes without settling and without touching DesknoVars.
                    dismiss();
                    return true;
                default:
                    break;
            }
        }
        return super.onDispatchKeyEvent(event);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_ifdeskoccupiedaftersettle);
    }
}
