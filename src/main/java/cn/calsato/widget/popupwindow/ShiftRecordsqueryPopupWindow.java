/*
 * Shows a cashier's shift summary for the record held in the static shiftrecord field, and lets
 * the user confirm or print it. Callers must assign shiftrecord before this activity starts,
 * because initData reads it at once. initData looks up each amount view and hands it, with the
 * record, to a PAYRECORDSDBUtils query method. The confirm button later reads those views' tags
 * back as the figures it passes to SHIFTRECORDSDBUtils.saveshiftrecords. The running instance is
 * published in a static field, and the print button sets static start and end times before calling
 * MainActivity.
 */
package cn.calsato.widget.popupwindow;

import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.db.SHIFTRECORDSDBUtils;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;

import java.util.Date;

public class ShiftRecordsqueryPopupWindow extends XActivity {
    public static String start_time;
    public static String end_time;
    /**
     * Assigned the current instance in initData so code outside this activity can reach it;
     * onDestroy does not clear it.
     */
    public static ShiftRecordsqueryPopupWindow shiftRecordsPopupWindow;
    /**
     * Record whose figures are shown. It must be non-null before the activity starts, because
     * initData reads its times and user name without a check.
     */
    public static SHIFTRECORDS shiftrecord;
    public static String totalcash;
    public static String saleamount;
    public static String vendition;
    public static String backupcash;
    public static String nonoperatingrevenueandexpenditure;
    public static String cash;
    public static String card;
    public static String coupon;
    public static String customercard;
    public static String alipay;
    public static String wechatpay;
    public static String cashregistertotal;
    public static String cashrecharge;
    public static String cardrecharge;
    public static String alipayrecharge;
    public static String wechatpayrecharge;
    public static String customerrechargeamount;
    public static String refundquantity;
    public static String refundamount;
    public static String normalcardamount;
    public static String normalcardgift;
    public static String timecardamount;
    public static String timecardgift;
    public static String customergift;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_shiftrecordsquery;
    }

    @Override
    public Object newP() {
        // No presenter: this screen does all its work directly in initData and in the click
        // handlers.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        shiftRecordsPopupWindow = this;
        this.<TextView>findViewById(R.id.tv_title).setText(R.string.shiftrecordsquery);
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Closes the screen without saving anything.
                finish();
            }
        });
        TextView tv_shiftrecords_timeinterval = this.findViewById(R.id.tv_shiftrecords_timeinterval);
        TextView tv_username_user = this.findViewById(R.id.tv_username_user);
        TextView tv_shiftrecords_totalcash = this.findViewById(R.id.tv_shiftrecords_totalcash);
        TextView tv_shiftrecords_saleamount = this.findViewById(R.id.tv_shiftrecords_saleamount);
        TextView tv_shiftrecords_vendition = this.findViewById(R.id.tv_shiftrecords_vendition);
        TextView tv_shiftrecords_backupcash = this.findViewById(R.id.tv_shiftrecords_backupcash);
        TextView tv_shiftrecords_nonoperatingrevenueandexpenditure = this.findViewById(R.id.tv_shiftrecords_nonoperatingrevenueandexpenditure);
        TextView tv_shiftrecords_cash = this.findViewById(R.id.tv_shiftrecords_cash);
        TextView tv_shiftrecords_card = this.findViewById(R.id.tv_shiftrecords_card);
        TextView tv_shiftrecords_coupon = this.findViewById(R.id.tv_shiftrecords_coupon);
        TextView tv_shiftrecords_customercard = this.findViewById(R.id.tv_shiftrecords_customercard);
        TextView tv_shiftrecords_alipay = this.findViewById(R.id.tv_shiftrecords_alipay);
        TextView tv_shiftrecords_wechatpay = this.findViewById(R.id.tv_shiftrecords_wechatpay);
        TextView tv_shiftrecords_cashregistertotal = this.findViewById(R.id.tv_shiftrecords_cashregistertotal);
        TextView tv_shiftrecords_cashrecharge = this.findViewById(R.id.tv_shiftrecords_cashrecharge);
        TextView tv_shiftrecords_cardrecharge = this.findViewById(R.id.tv_shiftrecords_cardrecharge);
        TextView tv_shiftrecords_alipayrecharge = this.findViewById(R.id.tv_shiftrecords_alipayrecharge);
        TextView tv_shiftrecords_wechatpayrecharge = this.findViewById(R.id.tv_shiftrecords_wechatpayrecharge);
        TextView tv_shiftrecords_customerrechargeamount = this.findViewById(R.id.tv_shiftrecords_customerrechargeamount);
        // Start and end are joined by a hyphen and placed into the shiftrecords_timeinterval
        // format, e.g. start 08:00 and end 16:00 give 08:00-16:00.
        tv_shiftrecords_timeinterval.setText(String.format(StringUtils.getString(R.string.shiftrecords_timeinterval), shiftrecord.getStart_time()+"-"+shiftrecord.getEnd_time()));
        tv_username_user.setText(shiftrecord.getUsername());
        // Each query receives its target view and the record. The confirm handler casts these
        // views' tags to String, so any tag of another type makes it throw ClassCastException,
        // while a null tag passes through as null.
        PAYRECORDSDBUtils.getInstance().gettotalcashquery(tv_shiftrecords_totalcash,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getsaleamountquery(tv_shiftrecords_saleamount,shiftrecord);
        // The vendition, cash register total and customer recharge amount views are display only;
        // confirm does not pass their tags on.
        PAYRECORDSDBUtils.getInstance().getvenditionquery(tv_shiftrecords_vendition,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getbackupcashquery(tv_shiftrecords_backupcash,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getnonoperatingrevenueandexpenditurequery(tv_shiftrecords_nonoperatingrevenueandexpenditure,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getcashquery(tv_shiftrecords_cash,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getcardquery(tv_shiftrecords_card,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getcouponquery(tv_shiftrecords_coupon,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getcustomercardquery(tv_shiftrecords_customercard,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getalipayquery(tv_shiftrecords_alipay,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getwechatpayquery(tv_shiftrecords_wechatpay,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getcashregistertotalquery(tv_shiftrecords_cashregistertotal,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getcashrechargequery(tv_shiftrecords_cashrecharge,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getcardrechargequery(tv_shiftrecords_cardrecharge,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getalipayrechargequery(tv_shiftrecords_alipayrecharge,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getwechatpayrechargequery(tv_shiftrecords_wechatpayrecharge,shiftrecord);
        PAYRECORDSDBUtils.getInstance().getcustomerrechargeamountquery(tv_shiftrecords_customerrechargeamount,shiftrecord);



        // Saving uses the tag values of fourteen of the views above, not their visible text.
        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The two calls differ only in the boolean flag, which carries XApi.ifusenetwork
                // into saveshiftrecords. The context, this activity and the clicked view are
                // passed in both cases.
                if(XApi.ifusenetwork) {
                    SHIFTRECORDSDBUtils.getInstance().saveshiftrecords((String) tv_shiftrecords_totalcash.getTag(), (String) tv_shiftrecords_saleamount.getTag(), (String) tv_shiftrecords_cash.getTag(),
                            (String) tv_shiftrecords_card.getTag(), (String) tv_shiftrecords_coupon.getTag(), (String) tv_shiftrecords_customercard.getTag(),
                            (String) tv_shiftrecords_alipay.getTag(), (String) tv_shiftrecords_wechatpay.getTag(),(String) tv_shiftrecords_backupcash.getTag(),
                            (String) tv_shiftrecords_nonoperatingrevenueandexpenditure.getTag(),(String) tv_shiftrecords_cashrecharge.getTag(),(String) tv_shiftrecords_cardrecharge.getTag(),
                            (String) tv_shiftrecords_alipayrecharge.getTag(),(String) tv_shiftrecords_wechatpayrecharge.getTag(),context,ShiftRecordsqueryPopupWindow.this,true,v);
                }else {
                    SHIFTRECORDSDBUtils.getInstance().saveshiftrecords((String) tv_shiftrecords_totalcash.getTag(), (String) tv_shiftrecords_saleamount.getTag(), (String) tv_shiftrecords_cash.getTag(),
                            (String) tv_shiftrecords_card.getTag(), (String) tv_shiftrecords_coupon.getTag(), (String) tv_shiftrecords_customercard.getTag(),
                            (String) tv_shiftrecords_alipay.getTag(), (String) tv_shiftrecords_wechatpay.getTag(),(String) tv_shiftrecords_backupcash.getTag(),
                            (String) tv_shiftrecords_nonoperatingrevenueandexpenditure.getTag(),(String) tv_shiftrecords_cashrecharge.getTag(),(String) tv_shiftrecords_cardrecharge.getTag(),
                            (String) tv_shiftrecords_alipayrecharge.getTag(),(String) tv_shiftrecords_wechatpayrecharge.getTag(),context,ShiftRecordsqueryPopupWindow.this,false,v);
                }
            }
        });
        findViewById(R.id.b_print).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The print window runs from the app's login time to the current moment, and is
                // stored in the static fields before MainActivity is asked to print.
                start_time=App.getInstance().getLogintime();
                end_time=TimeUtils.date2SALEORDERSString(new Date());
                MainActivity.getInstance().setRetrytimes(5,false);
                MainActivity.getInstance().printShiftRecords(false);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the screen closes, after the superclass teardown has run.
        KeyboardUtils.hideSoftInput(context);
    }
    /**
     * 分发辅助键事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key events from hardware reach the close check, and only when no EditText has
        // focus, so typing in a field never closes the screen.
        if (event.getDeviceId() != KeyCharacterMap.VIRTUAL_KEYBOARD && (getCurrentFocus() == null || !(getCurrentFocus() instanceof EditText))) {
            // On an integrated machine, key code 111 closes the screen and the event is consumed;
            // every other key goes to the default dispatch.
            if (BaseApp.getBaseInstance().isIfIntegratedmachine()&&event.getKeyCode()==111) {
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
