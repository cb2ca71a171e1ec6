/*
 * Opens the local greenDAO database and, when the schema version rises, migrates it in place
 * instead of wiping it. onCreate leaves table creation to the generated DaoMaster helper.
 * onUpgrade raises the app-wide upgrade flag and hands MigrationHelper two things: a listener that
 * drops and recreates every table through DaoMaster, and the entity DAO classes whose rows are
 * carried across. The flag is cleared again whether the migration succeeds or fails.
 */
package cn.calsato.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.calsato.App;
import cn.calsato.entity.CUSTOMERCHANGESDao;
import cn.calsato.entity.CUSTOMERSDao;
import cn.calsato.entity.DaoMaster;
import cn.calsato.entity.EMPLOYEESDao;
import cn.calsato.entity.PAYRECORDSDao;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.PROMOTIONPRODUCTSDao;
import cn.calsato.entity.PROMOTIONSDao;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SETTINGSDao;
import cn.calsato.entity.SHIFTRECORDSDao;
import cn.calsato.entity.SHOPPINGCARTSDao;
import cn.calsato.entity.STOCKSDao;
import cn.calsato.entity.TASTESDao;
import cn.calsato.entity.TIMECARDPRODUCTSDao;
import cn.calsato.entity.USERLOGSDao;
import cn.calsato.entity.USERSDao;
import cn.calsato.utils.LogUtils;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Only a version increase migrates; an equal or lower new version leaves the database
        // untouched, and the upgrade flag is never set.
        if (newVersion > oldVersion) {
            App.getInstance().setIfupgrade(true);
            try {
                //创建相应的Dao之后，把这些Dao全部映射到ReCreateAllTableListener实现类中，以后增加新表或是重命名旧表，都将是操作这里的内容即可
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        //这里需要将所有的表创建
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    // The drop and create callbacks both go through DaoMaster, so they cover the
                    // same full set of generated tables; MigrationHelper restores rows only for
                    // the DAO classes passed below.
                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, CUSTOMERCHANGESDao.class, CUSTOMERSDao.class, EMPLOYEESDao.class,
                        PAYRECORDSDao.class, PRODUCTSDao.class, PROMOTIONPRODUCTSDao.class
                        , PROMOTIONSDao.class, SALEORDERITEMSDao.class, SALEORDERSDao.class
                        , SETTINGSDao.class, SHIFTRECORDSDao.class, SHOPPINGCARTSDao.class
                        , STOCKSDao.class, TASTESDao.class, TIMECARDPRODUCTSDao.class
                        , USERLOGSDao.class, USERSDao.class);
            } catch (Exception e) {
                // A failed migration is reported and logged, then rethrown so the upgrade
                // transaction rolls back and the migration runs again on the next open.
                CrashReport.postCatchedException(e);
                LogUtils.file("exception", e);
                throw new RuntimeException(e);
            } finally {
                // Cleared in finally so that a failed migration does not leave the app believing
                // an upgrade is still running.
                App.getInstance().setIfupgrade(false);
            }
        }

    }

}
