/*
 * Builds one database session that owns a DAO for each of seventeen tables and hands them out
 * through getters. The constructor works in three fixed phases: copy each table's config and give
 * it an identity scope, build each DAO from its copied config, then register each DAO under its
 * entity class with the inherited greenDAO session. The copied configs are the shared state: the
 * DAOs read them, and clear() empties the entity cache each one holds. Callers build the session
 * once from a database, a scope type and a config map, then fetch DAOs or call clear().
 */
package cn.calsato.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each table's configuration. Each one holds this session's identity
     * scope, the matching DAO below is built from it, and clear() empties it.
     */
    private final DaoConfig cUSTOMERCHANGESDaoConfig;
    private final DaoConfig cUSTOMERSDaoConfig;
    private final DaoConfig eMPLOYEESDaoConfig;
    private final DaoConfig pAYRECORDSDaoConfig;
    private final DaoConfig pRODUCTSDaoConfig;
    private final DaoConfig pROMOTIONPRODUCTSDaoConfig;
    private final DaoConfig pROMOTIONSDaoConfig;
    private final DaoConfig sALEORDERITEMSDaoConfig;
    private final DaoConfig sALEORDERSDaoConfig;
    private final DaoConfig sETTINGSDaoConfig;
    private final DaoConfig sHIFTRECORDSDaoConfig;
    private final DaoConfig sHOPPINGCARTSDaoConfig;
    private final DaoConfig sTOCKSDaoConfig;
    private final DaoConfig tASTESDaoConfig;
    private final DaoConfig tIMECARDPRODUCTSDaoConfig;
    private final DaoConfig uSERLOGSDaoConfig;
    private final DaoConfig uSERSDaoConfig;

    /**
     * One DAO per table, created once in the constructor and returned unchanged by the getters;
     * each was given this session when it was built.
     */
    private final CUSTOMERCHANGESDao cUSTOMERCHANGESDao;
    private final CUSTOMERSDao cUSTOMERSDao;
    private final EMPLOYEESDao eMPLOYEESDao;
    private final PAYRECORDSDao pAYRECORDSDao;
    private final PRODUCTSDao pRODUCTSDao;
    private final PROMOTIONPRODUCTSDao pROMOTIONPRODUCTSDao;
    private final PROMOTIONSDao pROMOTIONSDao;
    private final SALEORDERITEMSDao sALEORDERITEMSDao;
    private final SALEORDERSDao sALEORDERSDao;
    private final SETTINGSDao sETTINGSDao;
    private final SHIFTRECORDSDao sHIFTRECORDSDao;
    private final SHOPPINGCARTSDao sHOPPINGCARTSDao;
    private final STOCKSDao sTOCKSDao;
    private final TASTESDao tASTESDao;
    private final TIMECARDPRODUCTSDao tIMECARDPRODUCTSDao;
    private final USERLOGSDao uSERLOGSDao;
    private final USERSDao uSERSDao;

    /**
     * The config map must hold an entry for every one of the seventeen DAO classes below. For a
     * missing class, get() returns null and the following clone() throws NullPointerException, so
     * the session is never built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so the identity scope created on the next
        // line belongs to this copy and not to the entry shared in the map.
        cUSTOMERCHANGESDaoConfig = daoConfigMap.get(CUSTOMERCHANGESDao.class).clone();
        // With IdentityScopeType.Session, entities loaded through this table's DAO are cached by
        // key, so loading the same key again returns the same object; with None no cache is kept.
        cUSTOMERCHANGESDaoConfig.initIdentityScope(type);

        cUSTOMERSDaoConfig = daoConfigMap.get(CUSTOMERSDao.class).clone();
        cUSTOMERSDaoConfig.initIdentityScope(type);

        eMPLOYEESDaoConfig = daoConfigMap.get(EMPLOYEESDao.class).clone();
        eMPLOYEESDaoConfig.initIdentityScope(type);

        pAYRECORDSDaoConfig = daoConfigMap.get(PAYRECORDSDao.class).clone();
        pAYRECORDSDaoConfig.initIdentityScope(type);

        pRODUCTSDaoConfig = daoConfigMap.get(PRODUCTSDao.class).clone();
        pRODUCTSDaoConfig.initIdentityScope(type);

        pROMOTIONPRODUCTSDaoConfig = daoConfigMap.get(PROMOTIONPRODUCTSDao.class).clone();
        pROMOTIONPRODUCTSDaoConfig.initIdentityScope(type);

        pROMOTIONSDaoConfig = daoConfigMap.get(PROMOTIONSDao.class).clone();
        pROMOTIONSDaoConfig.initIdentityScope(type);

        sALEORDERITEMSDaoConfig = daoConfigMap.get(SALEORDERITEMSDao.class).clone();
        sALEORDERITEMSDaoConfig.initIdentityScope(type);

        sALEORDERSDaoConfig = daoConfigMap.get(SALEORDERSDao.class).clone();
        sALEORDERSDaoConfig.initIdentityScope(type);

        sETTINGSDaoConfig = daoConfigMap.get(SETTINGSDao.class).clone();
        sETTINGSDaoConfig.initIdentityScope(type);

        sHIFTRECORDSDaoConfig = daoConfigMap.get(SHIFTRECORDSDao.class).clone();
        sHIFTRECORDSDaoConfig.initIdentityScope(type);

        sHOPPINGCARTSDaoConfig = daoConfigMap.get(SHOPPINGCARTSDao.class).clone();
        sHOPPINGCARTSDaoConfig.initIdentityScope(type);

        sTOCKSDaoConfig = daoConfigMap.get(STOCKSDao.class).clone();
        sTOCKSDaoConfig.initIdentityScope(type);

        tASTESDaoConfig = daoConfigMap.get(TASTESDao.class).clone();
        tASTESDaoConfig.initIdentityScope(type);

        tIMECARDPRODUCTSDaoConfig = daoConfigMap.get(TIMECARDPRODUCTSDao.class).clone();
        tIMECARDPRODUCTSDaoConfig.initIdentityScope(type);

        uSERLOGSDaoConfig = daoConfigMap.get(USERLOGSDao.class).clone();
        uSERLOGSDaoConfig.initIdentityScope(type);

        uSERSDaoConfig = daoConfigMap.get(USERSDao.class).clone();
        uSERSDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its scope, because each DAO takes its
        // config at construction; passing this links each DAO back to the session.
        cUSTOMERCHANGESDao = new CUSTOMERCHANGESDao(cUSTOMERCHANGESDaoConfig, this);
        cUSTOMERSDao = new CUSTOMERSDao(cUSTOMERSDaoConfig, this);
        eMPLOYEESDao = new EMPLOYEESDao(eMPLOYEESDaoConfig, this);
        pAYRECORDSDao = new PAYRECORDSDao(pAYRECORDSDaoConfig, this);
        pRODUCTSDao = new PRODUCTSDao(pRODUCTSDaoConfig, this);
        pROMOTIONPRODUCTSDao = new PROMOTIONPRODUCTSDao(pROMOTIONPRODUCTSDaoConfig, this);
        pROMOTIONSDao = new PROMOTIONSDao(pROMOTIONSDaoConfig, this);
        sALEORDERITEMSDao = new SALEORDERITEMSDao(sALEORDERITEMSDaoConfig, this);
        sALEORDERSDao = new SALEORDERSDao(sALEORDERSDaoConfig, this);
        sETTINGSDao = new SETTINGSDao(sETTINGSDaoConfig, this);
        sHIFTRECORDSDao = new SHIFTRECORDSDao(sHIFTRECORDSDaoConfig, this);
        sHOPPINGCARTSDao = new SHOPPINGCARTSDao(sHOPPINGCARTSDaoConfig, this);
        sTOCKSDao = new STOCKSDao(sTOCKSDaoConfig, this);
        tASTESDao = new TASTESDao(tASTESDaoConfig, this);
        tIMECARDPRODUCTSDao = new TIMECARDPRODUCTSDao(tIMECARDPRODUCTSDaoConfig, this);
        uSERLOGSDao = new USERLOGSDao(uSERLOGSDaoConfig, this);
        uSERSDao = new USERSDao(uSERSDaoConfig, this);

        // Registration keys each DAO by its entity class, which lets the inherited generic session
        // methods, such as insert(entity) or load(Class, key), find the right DAO. An entity class
        // not registered here cannot be used through those methods.
        registerDao(CUSTOMERCHANGES.class, cUSTOMERCHANGESDao);
        registerDao(CUSTOMERS.class, cUSTOMERSDao);
        registerDao(EMPLOYEES.class, eMPLOYEESDao);
        registerDao(PAYRECORDS.class, pAYRECORDSDao);
        registerDao(PRODUCTS.class, pRODUCTSDao);
        registerDao(PROMOTIONPRODUCTS.class, pROMOTIONPRODUCTSDao);
        registerDao(PROMOTIONS.class, pROMOTIONSDao);
        registerDao(SALEORDERITEMS.class, sALEORDERITEMSDao);
        registerDao(SALEORDERS.class, sALEORDERSDao);
        registerDao(SETTINGS.class, sETTINGSDao);
        registerDao(SHIFTRECORDS.class, sHIFTRECORDSDao);
        registerDao(SHOPPINGCARTS.class, sHOPPINGCARTSDao);
        registerDao(STOCKS.class, sTOCKSDao);
        registerDao(TASTES.class, tASTESDao);
        registerDao(TIMECARDPRODUCTS.class, tIMECARDPRODUCTSDao);
        registerDao(USERLOGS.class, uSERLOGSDao);
        registerDao(USERS.class, uSERSDao);
    }
    
    /**
     * Empties the cache of every table, so later loads read rows from the database again instead
     * of returning earlier objects. Entities that callers already hold are not changed. When the
     * scope type was None, there is nothing to empty. A table left out of this list would keep its
     * cache.
     */
    public void clear() {
        cUSTOMERCHANGESDaoConfig.clearIdentityScope();
        cUSTOMERSDaoConfig.clearIdentityScope();
        eMPLOYEESDaoConfig.clearIdentityScope();
        pAYRECORDSDaoConfig.clearIdentityScope();
        pRODUCTSDaoConfig.clearIdentityScope();
        pROMOTIONPRODUCTSDaoConfig.clearIdentityScope();
        pROMOTIONSDaoConfig.clearIdentityScope();
        sALEORDERITEMSDaoConfig.clearIdentityScope();
        sALEORDERSDaoConfig.clearIdentityScope();
        sETTINGSDaoConfig.clearIdentityScope();
        sHIFTRECORDSDaoConfig.clearIdentityScope();
        sHOPPINGCARTSDaoConfig.clearIdentityScope();
        sTOCKSDaoConfig.clearIdentityScope();
        tASTESDaoConfig.clearIdentityScope();
        tIMECARDPRODUCTSDaoConfig.clearIdentityScope();
        uSERLOGSDaoConfig.clearIdentityScope();
        uSERSDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor. This getter and the ones below return the same
     * instance on every call for the life of the session.
     */
    public CUSTOMERCHANGESDao getCUSTOMERCHANGESDao() {
        return cUSTOMERCHANGESDao;
    }

    public CUSTOMERSDao getCUSTOMERSDao() {
        return cUSTOMERSDao;
    }

    public EMPLOYEESDao getEMPLOYEESDao() {
        return eMPLOYEESDao;
    }

    public PAYRECORDSDao getPAYRECORDSDao() {
        return pAYRECORDSDao;
    }

    public PRODUCTSDao getPRODUCTSDao() {
        return pRODUCTSDao;
    }

    public PROMOTIONPRODUCTSDao getPROMOTIONPRODUCTSDao() {
        return pROMOTIONPRODUCTSDao;
    }

    public PROMOTIONSDao getPROMOTIONSDao() {
        return pROMOTIONSDao;
    }

    public SALEORDERITEMSDao getSALEORDERITEMSDao() {
        return sALEORDERITEMSDao;
    }

    public SALEORDERSDao getSALEORDERSDao() {
        return sALEORDERSDao;
    }

    public SETTINGSDao getSETTINGSDao() {
        return sETTINGSDao;
    }

    public SHIFTRECORDSDao getSHIFTRECORDSDao() {
        return sHIFTRECORDSDao;
    }

    public SHOPPINGCARTSDao getSHOPPINGCARTSDao() {
        return sHOPPINGCARTSDao;
    }

    public STOCKSDao getSTOCKSDao() {
        return sTOCKSDao;
    }

    public TASTESDao getTASTESDao() {
        return tASTESDao;
    }

    public TIMECARDPRODUCTSDao getTIMECARDPRODUCTSDao() {
        return tIMECARDPRODUCTSDao;
    }

    public USERLOGSDao getUSERLOGSDao() {
        return uSERLOGSDao;
    }

    /**
     * Adding a table means following the same pattern throughout: a config field, a DAO field, a
     * clone and scope step, construction, registration, a clear() call and a getter.
     */
    public USERSDao getUSERSDao() {
        return uSERSDao;
    }

}
