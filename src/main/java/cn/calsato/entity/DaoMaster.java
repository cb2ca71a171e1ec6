/*
 * Ties the 17 table DAOs into one schema at version 22: static helpers create or drop every table,
 * the constructor registers each DAO class so sessions can build them, and the nested open helpers
 * create the schema on a new database or, in DevOpenHelper, rebuild it on upgrade. The usual order
 * is open helper, then writable Database, then DaoMaster, then newSession, as newDevSession does.
 */
package cn.calsato.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 22): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the master and the open helpers; raising it makes Android call onUpgrade on an
     * existing database, which in DevOpenHelper deletes all data.
     */
    public static final int SCHEMA_VERSION = 22;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Every DAO receives the same ifNotExists flag; a table added to the schema must be listed
        // here, in dropAllTables and in the constructor.
        CUSTOMERCHANGESDao.createTable(db, ifNotExists);
        CUSTOMERSDao.createTable(db, ifNotExists);
        EMPLOYEESDao.createTable(db, ifNotExists);
        PAYRECORDSDao.createTable(db, ifNotExists);
        PRODUCTSDao.createTable(db, ifNotExists);
        PROMOTIONPRODUCTSDao.createTable(db, ifNotExists);
        PROMOTIONSDao.createTable(db, ifNotExists);
        SALEORDERITEMSDao.createTable(db, ifNotExists);
        SALEORDERSDao.createTable(db, ifNotExists);
        SETTINGSDao.createTable(db, ifNotExists);
        SHIFTRECORDSDao.createTable(db, ifNotExists);
        SHOPPINGCARTSDao.createTable(db, ifNotExists);
        STOCKSDao.createTable(db, ifNotExists);
        TASTESDao.createTable(db, ifNotExists);
        TIMECARDPRODUCTSDao.createTable(db, ifNotExists);
        USERLOGSDao.createTable(db, ifNotExists);
        USERSDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true the drops also succeed on a database that lacks some of these tables.
        CUSTOMERCHANGESDao.dropTable(db, ifExists);
        CUSTOMERSDao.dropTable(db, ifExists);
        EMPLOYEESDao.dropTable(db, ifExists);
        PAYRECORDSDao.dropTable(db, ifExists);
        PRODUCTSDao.dropTable(db, ifExists);
        PROMOTIONPRODUCTSDao.dropTable(db, ifExists);
        PROMOTIONSDao.dropTable(db, ifExists);
        SALEORDERITEMSDao.dropTable(db, ifExists);
        SALEORDERSDao.dropTable(db, ifExists);
        SETTINGSDao.dropTable(db, ifExists);
        SHIFTRECORDSDao.dropTable(db, ifExists);
        SHOPPINGCARTSDao.dropTable(db, ifExists);
        STOCKSDao.dropTable(db, ifExists);
        TASTESDao.dropTable(db, ifExists);
        TIMECARDPRODUCTSDao.dropTable(db, ifExists);
        USERLOGSDao.dropTable(db, ifExists);
        USERSDao.dropTable(db, ifExists);
    }
    
    /** 
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening the writable database may run onCreate or onUpgrade; with DevOpenHelper an
        // upgrade empties every table.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase so both constructors share one
        // path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which every new DaoSession receives; a DAO class left
        // out here is not available from sessions.
        registerDaoClass(CUSTOMERCHANGESDao.class);
        registerDaoClass(CUSTOMERSDao.class);
        registerDaoClass(EMPLOYEESDao.class);
        registerDaoClass(PAYRECORDSDao.class);
        registerDaoClass(PRODUCTSDao.class);
        registerDaoClass(PROMOTIONPRODUCTSDao.class);
        registerDaoClass(PROMOTIONSDao.class);
        registerDaoClass(SALEORDERITEMSDao.class);
        registerDaoClass(SALEORDERSDao.class);
        registerDaoClass(SETTINGSDao.class);
        registerDaoClass(SHIFTRECORDSDao.class);
        registerDaoClass(SHOPPINGCARTSDao.class);
        registerDaoClass(STOCKSDao.class);
        registerDaoClass(TASTESDao.class);
        registerDaoClass(TIMECARDPRODUCTSDao.class);
        registerDaoClass(USERLOGSDao.class);
        registerDaoClass(USERSDao.class);
    }
    
    public DaoSession newSession() {
        // Uses the Session identity scope, so within one session loading the same key gives back
        // the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} 
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means plain CREATE TABLE, since onCreate runs only for a new database whose
            // tables do not exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped with IF EXISTS and then recreated by onCreate at the new version;
            // every stored row is lost whatever oldVersion was.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
