/*
 * Shows a cashier's shift summary screen and lets the user hand the shift over or print it.
 * initData fills the header, then asks PAYRECORDSDBUtils to fill seventeen statistic views while a
 * background poller watches the static count and closes the progress dialog once it reaches 17.
 * The confirm button passes the views' tag strings to SHIFTRECORDSDBUtils.saveshiftrecords, and
 * the print button delegates to MainActivity. The static fields expose the open instance, its
 * entry state and shift figures to other code without needing a reference.
 */
package cn.calsato.widget.popupwindow;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.PAYRECORDSDBUtils;
import cn.calsato.db.SHIFTRECORDSDBUtils;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ProgressDialogUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

public class ShiftRecordsPopupWindow extends XActivity {
    /**
     * Static handle to the instance whose initData ran most recently, assigned there on each call.
     */
    public static ShiftRecordsPopupWindow shiftRecordsPopupWindow = null;
    /**
     * Progress counter read by the polling loop in initData; it is reset to 0 before the seventeen
     * queries start, and the dialog closes only when it equals exactly 17.
     */
    public static int count=0;
    /**
     * True from initData until onDestroy, so other code can tell whether this screen has been
     * entered.
     */
    public static boolean ifenter=false;
    public static String cash;
    public static String card;
    public static String coupon;
    public static String customercard;
    public static String alipay;
    public static String wechatpay;
    public static String cashregistertotal;
    public static String totalcash;
    public static String backupcash;
    public static String nonoperatingrevenueandexpenditure;
    public static String vendition;
    public static String saleamount;
    public static String cashrecharge;//现金充值
    public static String cardrecharge;//银行卡充值
    public static String alipayrecharge;//支付宝充值
    public static String wechatpayrecharge;//微信充值
    public static String customerrechargeamount;//客户余额充值
    public static String start_time;
    public static String end_time;
    public static String normalcardamount;//普通卡
    public static String normalcardgift;//普通卡
    public static String timecardamount;//计次卡
    public static String timecardgift;//计次卡
    public static String customergift;
    public static String refundquantity;//退货数量
    public static String refundamount;//退货金额

    /**
     * Zero means no user id came in the bundle, which selects getUser_2() for the name shown.
     */
    long user_id = 0;
    public void initData(Bundle bundle) {
        if (bundle != null) {
            // On recreation this value comes from onSaveInstanceState, which stores getUser_2()'s
            // id under the same key.
            user_id = bundle.getLong("user_id");
        }

        ifenter = true;
        shiftRecordsPopupWindow=this;
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.shiftrecords);
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        //营业统计
        TextView tv_shiftrecords_timeinterval= (TextView) findViewById(R.id.tv_shiftrecords_timeinterval);//统计区间
        TextView tv_username_user = (TextView) findViewById(R.id.tv_username_user);//用户昵称

        TextView tv_shiftrecords_totalcash = (TextView) findViewById(R.id.tv_shiftrecords_totalcash);//总计
        TextView tv_shiftrecords_saleamount= (TextView) findViewById(R.id.tv_shiftrecords_saleamount);//销售额
        TextView tv_shiftrecords_vendition = (TextView) findViewById(R.id.tv_shiftrecords_vendition);//销售笔数
        TextView tv_shiftrecords_backupcash = (TextView) findViewById(R.id.tv_shiftrecords_backupcash);//备用金
        TextView tv_shiftrecords_nonoperatingrevenueandexpenditure = (TextView) findViewById(R.id.tv_shiftrecords_nonoperatingrevenueandexpenditure);//非营业收支

        TextView tv_shiftrecords_cash= (TextView) findViewById(R.id.tv_shiftrecords_cash);//现金
        TextView tv_shiftrecords_card = (TextView) findViewById(R.id.tv_shiftrecords_card);//银行卡
        TextView tv_shiftrecords_coupon = (TextView) findViewById(R.id.tv_shiftrecords_coupon);//折扣券
        TextView tv_shiftrecords_customercard = (TextView) findViewById(R.id.tv_shiftrecords_customercard);//优惠卡
        TextView tv_shiftrecords_alipay = (TextView) findViewById(R.id.tv_shiftrecords_alipay);//支付宝
        TextView tv_shiftrecords_wechatpay = (TextView) findViewById(R.id.tv_shiftrecords_wechatpay);//微信
        TextView tv_shiftrecords_cashregistertotal = (TextView) findViewById(R.id.tv_shiftrecords_cashregistertotal);//收银总计
        TextView tv_shiftrecords_cashrecharge = (TextView) findViewById(R.id.tv_shiftrecords_cashrecharge);//现金充值
        TextView tv_shiftrecords_cardrecharge = (TextView) findViewById(R.id.tv_shiftrecords_cardrecharge);//银行卡充值
        TextView tv_shiftrecords_alipayrecharge = (TextView) findViewById(R.id.tv_shiftrecords_alipayrecharge);//支付宝充值
        TextView tv_shiftrecords_wechatpayrecharge = (TextView) findViewById(R.id.tv_shiftrecords_wechatpayrecharge);//微信充值

        TextView tv_shiftrecords_customerrechargeamount = (TextView) findViewById(R.id.tv_shiftrecords_customerrechargeamount);//客户余额充值
        // Interval text is the formatted login time, a hyphen, then the current time formatted by
        // date2SALEORDERSString.
        tv_shiftrecords_timeinterval.setText(String.format(StringUtils.getString(R.string.shiftrecords_timeinterval),App.getInstance().getLogintime())+"-"+TimeUtils.date2SALEORDERSString(new Date()));
        if (user_id != 0) {
            tv_username_user.setText(App.getInstance().getUser(user_id).getUsername());
        } else {
            tv_username_user.setText(App.getInstance().getUser_2().getUsername());
        }
        // Reset must come before the queries are issued, or a value left from an earlier opening
        // could end the wait at once or skip past 17.
        count=0;
        // Opened here and dismissed only in onNext below, once the counter check passes.
        ProgressDialogUtils.showProgressDialog();
        PAYRECORDSDBUtils.getInstance().gettotalcash(tv_shiftrecords_totalcash);
        PAYRECORDSDBUtils.getInstance().getsaleamount(tv_shiftrecords_saleamount);
        PAYRECORDSDBUtils.getInstance().getvendition(tv_shiftrecords_vendition);
        PAYRECORDSDBUtils.getInstance().getbackupcash(tv_shiftrecords_backupcash);
        PAYRECORDSDBUtils.getInstance().getnonoperatingrevenueandexpenditure(tv_shiftrecords_nonoperatingrevenueandexpenditure);
        PAYRECORDSDBUtils.getInstance().getcash(tv_shiftrecords_cash);
        PAYRECORDSDBUtils.getInstance().getcard(tv_shiftrecords_card);
        PAYRECORDSDBUtils.getInstance().getcoupon(tv_shiftrecords_coupon);
        PAYRECORDSDBUtils.getInstance().getcustomercard(tv_shiftrecords_customercard);
        PAYRECORDSDBUtils.getInstance().getalipay(tv_shiftrecords_alipay);
        PAYRECORDSDBUtils.getInstance().getwechatpay(tv_shiftrecords_wechatpay);
        PAYRECORDSDBUtils.getInstance().getcashregistertotal(tv_shiftrecords_cashregistertotal);
        PAYRECORDSDBUtils.getInstance().getcashrecharge(tv_shiftrecords_cashrecharge);
        PAYRECORDSDBUtils.getInstance().getcardrecharge(tv_shiftrecords_cardrecharge);
        PAYRECORDSDBUtils.getInstance().getalipayrecharge(tv_shiftrecords_alipayrecharge);
        PAYRECORDSDBUtils.getInstance().getwechatpayrecharge(tv_shiftrecords_wechatpayrecharge);
        PAYRECORDSDBUtils.getInstance().getcustomerrechargeamount(tv_shiftrecords_customerrechargeamount);
        // wait until all 17 queries above have reported back, then close the progress dialog
        Observable.create(new ObservableOnSubscribe<Object>() {
            // Runs on an io thread (subscribeOn) so the 50 ms sleeps do not block the UI thread;
            // observeOn moves onNext back to the main thread, where the dialog can be dismissed.
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {

                while (true)
                {
                    Log.e("xdroid", "count=" + count);
                    // The test is equality, so the loop emits exactly one item and stops;
                    // onComplete is not called by this emitter.
                    if(count==17) {
                        Log.e("xdroid","count==16");
                        e.onNext(true);
                        break;
                    }
                    // Polling interval: for example, twenty checks cover about one second of
                    // waiting.
                    Thread.sleep(50);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The only observer callback with work; errors and completion are ignored.
                    @Override
                    public void onNext(Object o) {
                        ProgressDialogUtils.dismissProgressDialog();

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The progress dialog shows the shifting message before the save starts.
                ProgressDialogUtils.showProgressDialog(StringUtils.getString(R.string.shiftrecords_shifting));
                // Both branches pass identical values and differ only in the boolean, which
                // carries the XApi.ifusenetwork setting into saveshiftrecords.
                if(XApi.ifusenetwork) {
                    // Each amount is read from the view's tag, not its text; a tag that is not a
                    // String throws ClassCastException here, and an unset tag passes null.
                    SHIFTRECORDSDBUtils.getInstance().saveshiftrecords((String) tv_shiftrecords_totalcash.getTag(), (String) tv_shiftrecords_saleamount.getTag(),
                            (String) tv_shiftrecords_cash.getTag(), (String) tv_shiftrecords_card.getTag(),
                            (String) tv_shiftrecords_coupon.getTag(), (String) tv_shiftrecords_customercard.getTag(),
                            (String) tv_shiftrecords_alipay.getTag(), (String) tv_shiftrecords_wechatpay.getTag(),
                            (String) tv_shiftrecords_backupcash.getTag(), (String) tv_shiftrecords_nonoperatingrevenueandexpenditure.getTag(),
                            (String) tv_shiftrecords_cashrecharge.getTag(), (String) tv_shiftrecords_cardrecharge.getTag(),
                            (String) tv_shiftrecords_alipayrecharge.getTag(), (String) tv_shiftrecords_wechatpayrecharge.getTag(), context,ShiftRecordsPopupWindow.this,true,v);
                }else{
                    SHIFTRECORDSDBUtils.getInstance().saveshiftrecords((String) tv_shiftrecords_totalcash.getTag(), (String) tv_shiftrecords_saleamount.getTag(),
                            (String) tv_shiftrecords_cash.getTag(), (String) tv_shiftrecords_card.getTag(),
                            (String) tv_shiftrecords_coupon.getTag(), (String) tv_shiftrecords_customercard.getTag(),
                            (String) tv_shiftrecords_alipay.getTag(), (String) tv_shiftrecords_wechatpay.getTag(),
                            (String) tv_shiftrecords_backupcash.getTag(), (String) tv_shiftrecords_nonoperatingrevenueandexpenditure.getTag(),
                            (String) tv_shiftrecords_cashrecharge.getTag(), (String) tv_shiftrecords_cardrecharge.getTag(),
                            (String) tv_shiftrecords_alipayrecharge.getTag(), (String) tv_shiftrecords_wechatpayrecharge.getTag(), context,ShiftRecordsPopupWindow.this,false,v);
                }
            }
        });
        findViewById(R.id.b_print).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Static start and end times bound the printed shift: from the login time to the
                // moment of the click.
                start_time = App.getInstance().getLogintime();
                end_time = TimeUtils.date2SALEORDERSString(new Date());
                // Both calls go to the MainActivity instance, so printing depends on that instance
                // existing.
                MainActivity.getInstance().setRetrytimes(5,false);
                MainActivity.getInstance().printShiftRecords(false);
            }
        });
    }

    /**
     * No presenter is used by this screen.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * Layout resource for this screen; initData looks up all of its views by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_shiftrecords;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the keyboard is hidden.
        ifenter=false;

        KeyboardUtils.hideSoftInput(context);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Device id -1 is KeyCharacterMap.VIRTUAL_KEYBOARD, so only events from a real device get
        // the shortcut handling below.
        if (event.getDeviceId() != -1) {
            // Shortcuts apply only when the app reports an integrated machine and only on key
            // down, so a press is not handled twice on release.
            if (BaseApp.getBaseInstance().isIfIntegratedmachine()) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        int keyCode = event.getKeyCode();
                        // 66 is KEYCODE_ENTER and 160 is KEYCODE_NUMPAD_ENTER; both go through the
                        // confirm button's click listener, the same path as a tap.
                        if (keyCode == 160 || keyCode == 66) {//enter
                            findViewById(R.id.b_confirm).performClick();
                            return true;
                        } else if (keyCode == 111) {//esc
                            finish();
                            return true;
                        }
                        break;
                }
            }
        }
        // Any other key, action or device falls through to the default handling.
        return super.dispatchKeyEvent(event);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // Always saves getUser_2()'s id, whatever id the screen was opened with, so after restore
        // the name shown comes from getUser(user_id) for that id.
        outState.putLong("user_id", App.getInstance().getUser_2().getUser_id());

        super.onSaveInstanceState(outState);
    }
}
