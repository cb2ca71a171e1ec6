/*
 * Reads and writes shift hand-over records for the signed-in user at the configured company and
 * outlet. The query method filters records by a time window and pushes the result into a list
 * adapter on the main thread. saveshiftrecords closes a shift in one database transaction: it
 * inserts a record built from the passed totals, marks the user log as logged out and stamps pay
 * records with the same sign-out time. It then schedules the return to the login screen, at once
 * when offline, or after starting an upload and waiting five seconds when online.
 */
package cn.calsato.db;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.entity.SHIFTRECORDSDao;
import cn.calsato.ui.activity.Login_UserActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.ShiftrecordsqueryAdapter;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.ProgressDialogUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.greendao.rx.RxDao;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SHIFTRECORDSDBUtils {
    private static SHIFTRECORDSDBUtils instance;
    private SHIFTRECORDSDao shiftrecordsDao = App.getInstance().getDaoSession().getSHIFTRECORDSDao();
    private RxDao<SHIFTRECORDS, Long> rxshiftrecordsDao = shiftrecordsDao.rx();

    public static SHIFTRECORDSDBUtils getInstance() {
        if (instance == null) {
            synchronized (SHIFTRECORDSDBUtils.class) {
                if (instance == null) {
                    instance = new SHIFTRECORDSDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps records whose start is at or after startTime and whose end is at or before endTime, so
     * only shifts lying wholly inside the window match. Both result branches reset the adapter
     * selection to -1 before swapping in the new list.
     */
    public void getShiftrecords_query(String startTime, String endTime, String date, final ShiftrecordsqueryAdapter shiftrecordsqueryAdapter) {
        shiftrecordsDao.queryBuilder().where(SHIFTRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SHIFTRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SHIFTRECORDSDao.Properties.Start_time.ge(startTime),
                SHIFTRECORDSDao.Properties.End_time.le(endTime),
                SHIFTRECORDSDao.Properties.User_id.eq(App.getInstance().getUser_2().getUser_id())
        ).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SHIFTRECORDS>>() {
            @Override
            public void call(List<SHIFTRECORDS> list) {
                // An empty result shows a toast and hands the adapter a fresh empty list rather
                // than the query's list.
                if (list.size() == 0) {
                    ToastUtils.showToastShort(R.string.shiftrecordsquery_norecords);
                    shiftrecordsqueryAdapter.setSelection(-1);
                    shiftrecordsqueryAdapter.updateView(new ArrayList<SHIFTRECORDS>());
                } else {
                    shiftrecordsqueryAdapter.setSelection(-1);
                    shiftrecordsqueryAdapter.updateView(list);
                }
            }
        });
    }

    /**
     * Amounts arrive as strings, and the payment-method amounts are parsed with Double.valueOf, so
     * a non-numeric value throws inside the transaction before the insert. The insert, the
     * user-log logout and the pay-record update all run in one runInTx, so a failure in any of
     * them rolls back the others too. The screen change is only scheduled after all three succeed.
     */
    public void saveshiftrecords(final String tv_shiftrecords_totalcashTag,
                                 final String tv_shiftrecords_saleamountTag,
                                 final String tv_shiftrecords_cashTag, final String tv_shiftrecords_cardTag,
                                 final String tv_shiftrecords_couponTag, final String tv_shiftrecords_customercardTag,
                                 final String tv_shiftrecords_alipayTag, final String tv_shiftrecords_wechatpayTag,
                                 final String tv_shiftrecords_backupcashTag, final String tv_shiftrecords_nonoperatingrevenueandexpenditureTag,
                                 final String tv_shiftrecords_cashrechargeTag, final String tv_shiftrecords_cardrechargeTag,
                                 final String tv_shiftrecords_alipayrechargeTag, final String tv_shiftrecords_wechatpayrechargeTag,
                                 final Context context, final XActivity dialog, final boolean ifonline, final View v) {
        //最后要清理数据: 插入一条shift record，用户退出登录，更新payrecords对应signout
        shiftrecordsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                final SHIFTRECORDS shiftrecords = new SHIFTRECORDS();
                // A null id lets greenDAO assign the row id on insert.
                shiftrecords.setId(null);
                shiftrecords.setCompany_id(SettingsConstants.company_id);
                shiftrecords.setOutlet_id(SettingsConstants.outlet_id);
                // Random.nextInt(99999) gives 0 to 99998, which is left-padded to five digits and
                // appended to the current epoch milliseconds. Example: 42 becomes 00042, giving a
                // shift number of the millis followed by 00042.
                String randomno = "" + new Random().nextInt(99999);
                int length = randomno.length();
                for (int a = 0; a < 5 - length; a++) {
                    randomno = "0" + randomno;
                }
                shiftrecords.setShift_no(System.currentTimeMillis() + randomno);
                // The shift starts at the login time held by App and ends at the sign-out time
                // taken below.
                shiftrecords.setStart_time(App.getInstance().getLogintime());

                // This one timestamp string is reused as the end time, the create date, and the
                // value passed to the user-log logout and the pay-record update, so all these rows
                // carry the same sign-out time.
                String signouttime = TimeUtils.date2SALEORDERSString(new Date());
                shiftrecords.setEnd_time(signouttime);

                shiftrecords.setUser_id(App.getInstance().getUser_2().getUser_id());
                shiftrecords.setUsername(App.getInstance().getUser_2().getUsername());
                shiftrecords.setName(App.getInstance().getUser_2().getFirst_name());

                shiftrecords.setTotal_cash(tv_shiftrecords_totalcashTag);
                shiftrecords.setSale_amount(tv_shiftrecords_saleamountTag);

                // Sales per payment method are stored as a JSON object with six keys; the deposit
                // map below has only four, with no COUPON or BALANCE entry.
                Map<String, Double> payrecordsale = new HashMap<>();
                payrecordsale.put("CASH", Double.valueOf(tv_shiftrecords_cashTag));
                payrecordsale.put("CARD", Double.valueOf(tv_shiftrecords_cardTag));
                payrecordsale.put("COUPON", Double.valueOf(tv_shiftrecords_couponTag));
                payrecordsale.put("BALANCE", Double.valueOf(tv_shiftrecords_customercardTag));
                payrecordsale.put("ALIPAY", Double.valueOf(tv_shiftrecords_alipayTag));
                payrecordsale.put("WEIXIN", Double.valueOf(tv_shiftrecords_wechatpayTag));
                shiftrecords.setSell_pay_record(GsonUtils.toJsonString(payrecordsale));

                // Recharge and gift totals come from static fields of ShiftRecordsPopupWindow
                // rather than from parameters, so that popup must have filled them before this
                // runs.
                shiftrecords.setDeposit_amount("" + ShiftRecordsPopupWindow.customerrechargeamount);
                shiftrecords.setGift_amount(ShiftRecordsPopupWindow.customergift);

                Map<String, Double> payrecorddeposit = new HashMap<>();
                payrecorddeposit.put("CASH", Double.valueOf(tv_shiftrecords_cashrechargeTag));
                payrecorddeposit.put("CARD", Double.valueOf(tv_shiftrecords_cardrechargeTag));
                payrecorddeposit.put("ALIPAY", Double.valueOf(tv_shiftrecords_alipayrechargeTag));
                payrecorddeposit.put("WEIXIN", Double.valueOf(tv_shiftrecords_wechatpayrechargeTag));
                shiftrecords.setDeposit_pay_record(GsonUtils.toJsonString(payrecorddeposit));

                shiftrecords.setCreate_date(signouttime);
                shiftrecords.setRoe_cash(tv_shiftrecords_nonoperatingrevenueandexpenditureTag);
                shiftrecords.setPretty_cash(tv_shiftrecords_backupcashTag);
                // Inserted before the logout call, which receives this record's shift number.
                shiftrecordsDao.insert(shiftrecords);

                //更新user
                USERLOGSDBUtils.getInstance().logout(signouttime, shiftrecords.getShift_no());
                PAYRECORDSDBUtils.getInstance().updatePayrecordsaftershift(signouttime);


                // The single emission is produced on an io thread and observed on the main thread,
                // so the screen change runs in a later main-thread step instead of inside the
                // transaction's Runnable.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        // Only one value is emitted and the emitter is never completed, so
                        // onComplete is not called.
                        emitter.onNext(true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        // When online, the upload is started and the screen change waits 5
                        // seconds. The switch happens only if ifenter is still true by then and
                        // the main screen is still the one that handed over (a login after the
                        // upload's switch sets ifenter again), so whichever path switches first
                        // wins and the other does nothing.
                        if (ifonline) {
                            final MainActivity main = MainActivity.getInstance();
                            UploadDBUtils.uploadData_shiftrecords(context, tv_shiftrecords_totalcashTag,
                                    tv_shiftrecords_saleamountTag, tv_shiftrecords_cashTag, tv_shiftrecords_cardTag,
                                    tv_shiftrecords_couponTag, tv_shiftrecords_customercardTag, tv_shiftrecords_alipayTag,
                                    tv_shiftrecords_wechatpayTag, tv_shiftrecords_backupcashTag, tv_shiftrecords_nonoperatingrevenueandexpenditureTag,
                                    tv_shiftrecords_cashrechargeTag, tv_shiftrecords_cardrechargeTag, tv_shiftrecords_alipayrechargeTag, tv_shiftrecords_wechatpayrechargeTag,
                                    dialog, v);
                            // The no-argument Handler binds to the current thread's looper, which
                            // is the main thread here because onNext is observed there.
                            new Handler().postDelayed(new Runnable() { //延时5秒进行跳转
                                @Override
                                public void run() {
                                    if (MainActivity.ifenter && MainActivity.getInstance() == main) {//如果5秒之后用户还没进去
                                        ProgressDialogUtils.dismissProgressDialog();
                                        MainActivity.ifenter = false;
                                        App.getInstance().getSettings_close();
                                        dialog.finish();
                                        // The two Hawk entries are written after getSettings_close
                                        // and before the login activity starts: the main-shop flag
                                        // read from the loaded setting model, and the bound outlet
                                        // id.
                                        Intent intent = new Intent(context, Login_UserActivity.class);
                                        //重新缓存后两个需要的SETTING数据
                                        Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
                                        Hawk.put("HAWK_KEY_OUTLETID", SettingsConstants.outlet_id);//绑定的门店id

                                        context.startActivity(intent);
                                        MainActivity.getInstance().finish();
                                        ToastUtils.showToastShort(R.string.shiftsuccessfully);
                                    }
                                }
                            }, 5000);
                        } else {
                            // Offline there is no upload, so the same sign-out steps run at once,
                            // in the same order as in the delayed online branch.
                            ProgressDialogUtils.dismissProgressDialog();
                            MainActivity.ifenter = false;
                            App.getInstance().getSettings_close();
                            dialog.finish();
                            Intent intent = new Intent(context, Login_UserActivity.class);
                            //重新缓存后两个需要的SETTING数据
                            Hawk.put("HAWK_KEY_IS_MAINSHOP", App.getInstance().getGetSettingModel().getData().getIs_mainshop());
                            Hawk.put("HAWK_KEY_OUTLETID", SettingsConstants.outlet_id);//绑定的门店id

                            context.startActivity(intent);
                            MainActivity.getInstance().finish();
                            ToastUtils.showToastShort(R.string.shiftsuccessfully);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }
}
