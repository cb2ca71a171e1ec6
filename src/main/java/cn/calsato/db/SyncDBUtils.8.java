package cn.calsato.db;

import android.app.Activity;
import android.content.Intent;
import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERSDao;
import cn.calsato.entity.EMPLOYEESDao;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.PROMOTIONPRODUCTSDao;
import cn.calsato.entity.PROMOTIONSDao;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.entity.STOCKSDao;
import cn.calsato.entity.TASTESDao;
import cn.calsato.entity.TIMECARDPRODUCTSDao;
import cn.calsato.entity.USERSDao;
import cn.calsato.ui.activity.Login_WholeActivity;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class SyncDBUtils {
    /*
     * Clears the local database tables for the current company and outlet,
     * resets the stored sync settings, and returns the user to the login screen.
     */
    public static void Cancellation(Activity activity) {
        // All ten deletes run in one transaction. If any of them throws, none of the tables are
        // cleared for this outlet.
        App.getInstance().getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Every delete is filtered on both Company_id and Outlet_id. Rows belonging to
                // other companies or outlets stay in the database.
                App.getInstance().getDaoSession().getUSERSDao().queryBuilder()
                        .where(USERSDao.Properties.Company_id.eq(SettingsConstants.company_id), USERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().queryBuilder()
                        .where(TIMECARDPRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id), TIMECARDPRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                App.getInstance().getDaoSession().getPROMOTIONSDao().queryBuilder()
                        .where(PROMOTIONSDao.Properties.Company_id.eq(SettingsConstants.company_id), PROMOTIONSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder()
                        .where(CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id), CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().queryBuilder()
                        .where(PROMOTIONPRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id), PROMOTIONPRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                App.getInstance().getDaoSession().getSTOCKSDao().queryBuilder()
                        .where(STOCKSDao.Properties.Company_id.eq(SettingsConstants.company_id), STOCKSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                        .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id), PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                App.getInstance().getDaoSession().getTASTESDao().queryBuilder()
                        .where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id), TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                App.getInstance().getDaoSession().getEMPLOYEESDao().queryBuilder()
                        .where(EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id), EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                App.getInstance().getDaoSession().getSETTINGSDao().queryBuilder()
                        .where(SETTINGSDao.Properties.Company_id.eq(SettingsConstants.company_id), SETTINGSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // The remaining steps are posted to the main thread through an Observable.
                // Starting an activity and finishing the current one are UI operations and cannot
                // run on the transaction's thread.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        // The emitter never calls onComplete or onError, so onNext is the only
                        // callback that does any work.
                        e.onNext(true);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object t) {

                        // HAWK_KEY_IS_MAINSHOP is set to 1 and the outlet id to 0 so the login
                        // screen starts from these values, not the outlet that was just cleared.
                        Hawk.put("HAWK_KEY_IS_MAINSHOP", 1);
                        Hawk.put("HAWK_KEY_OUTLETID", (long) 0);

                        // The sync timestamp key is built by appending company_id and outlet_id to
                        // a fixed prefix, so this reset only touches the current outlet's entry.
                        // It must be read before those values change, or a different key would be
                        // cleared.
                        Hawk.put("HAWK_LAST_SYNC_DATE" + SettingsConstants.company_id + SettingsConstants.outlet_id, (long) 0);

                        // The login screen is started before this activity finishes, so the user
                        // is never left without a screen.
                        Intent intent = new Intent(activity, Login_WholeActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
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
