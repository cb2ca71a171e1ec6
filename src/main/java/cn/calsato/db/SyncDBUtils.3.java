package cn.calsato.db;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERCHANGES;
import cn.calsato.entity.CUSTOMERCHANGESDao;
import cn.calsato.entity.CUSTOMERSDao;
import cn.calsato.entity.EMPLOYEESDao;
import cn.calsato.entity.PAYRECORDS;
import cn.calsato.entity.PAYRECORDSDao;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.entity.PROMOTIONPRODUCTSDao;
import cn.calsato.entity.PROMOTIONSDao;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERITEMSDao;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.STOCKSDao;
import cn.calsato.entity.TASTESDao;
import cn.calsato.entity.TIMECARDPRODUCTSDao;
import cn.calsato.entity.USERSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.TimeUtils;
import java.util.List;

/*
 * Static helpers that wipe locally stored tables for the current company and
 * outlet and then download them again, and that flag sale, payment and
 * customer-change records for upload again before triggering an upload.
 */
public class SyncDBUtils {


    /**
     * Wipes the current company and outlet's rows from the selected tables, then syncs them again.
     * All deletes and the sync call run in one DaoSession transaction, so a failure part way rolls
     * back every delete made so far.
     */
    public static void cleardownloadtablethenredownload(String tables,String date_start, boolean checked){
        App.getInstance().getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {

                // Tables are picked by substring match on the tables string, so "user" matches
                // anywhere in it. When checked is false, no table is wiped; the sync below only
                // starts from date_start.
                if(tables.contains("user")&&checked)
                App.getInstance().getDaoSession().getUSERSDao().queryBuilder()
                        .where(USERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                USERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // This is the only table cleared whatever tables and checked hold, so it is wiped
                // even on a date-limited sync.
                App.getInstance().getDaoSession().getTIMECARDPRODUCTSDao().queryBuilder()
                        .where(TIMECARDPRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                TIMECARDPRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // Each delete is scoped to SettingsConstants.company_id and outlet_id. Rows for
                // other companies or outlets stay in place.
                if(tables.contains("promotion")&&checked)
                App.getInstance().getDaoSession().getPROMOTIONSDao().queryBuilder()
                        .where(PROMOTIONSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PROMOTIONSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                if(tables.contains("customer")&&checked)
                App.getInstance().getDaoSession().getCUSTOMERSDao().queryBuilder()
                        .where(CUSTOMERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                CUSTOMERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                if(tables.contains("price_list")&&checked)
                App.getInstance().getDaoSession().getPROMOTIONPRODUCTSDao().queryBuilder()
                        .where(PROMOTIONPRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PROMOTIONPRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                if(tables.contains("stock")&&checked)
                App.getInstance().getDaoSession().getSTOCKSDao().queryBuilder()
                        .where(STOCKSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                STOCKSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                if(tables.contains("product")&&checked)
                App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                        .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                if(tables.contains("taste")&&checked)
                App.getInstance().getDaoSession().getTASTESDao().queryBuilder()
                        .where(TASTESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                TASTESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // The deletes run in bulk and skip detaching, so entity objects already loaded for
                // these tables keep their values after the rows are gone.
                if(tables.contains("employee")&&checked)
                App.getInstance().getDaoSession().getEMPLOYEESDao().queryBuilder()
                        .where(EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // A full resync starts from time zero; otherwise only from the given start date
                if(checked)
                App.getInstance().syncfromzero(tables, 0L);
                else
                App.getInstance().syncfromzero(tables,TimeUtils.string2Millis_SALEHISTORY(date_start));
            }
        });
    }

    /**
     * Resets Upload_flag from 1 to 0 on sale orders, sale items, pay records and customer changes
     * for the current company and outlet whose date column contains date, then starts an upload
     * for that date. All updates share one transaction.
     */
    public static void reupload(String date) {
        App.getInstance().getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The date filter is LIKE "%date%", a substring match. With date "05", any
                // Sale_date that contains "05" anywhere is selected. An empty date selects every
                // row with flag 1.
                List<SALEORDERS> salelist = App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERSDao.Properties.Upload_flag.eq(1), SALEORDERSDao.Properties.Sale_date.like("%" + date + "%")).list();
                for (int i = 0; i < salelist.size(); i++) {
                    SALEORDERS s = salelist.get(i);
                    s.setUpload_flag(0);
                    App.getInstance().getDaoSession().getSALEORDERSDao().save(s);
                }

                // Sale items are matched on their own Sale_date, not through their orders. An item
                // re-flags only if its own date column matches.
                List<SALEORDERITEMS> saleitemslist = App.getInstance().getDaoSession().getSALEORDERITEMSDao().queryBuilder().where(SALEORDERITEMSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERITEMSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERITEMSDao.Properties.Upload_flag.eq(1), SALEORDERITEMSDao.Properties.Sale_date.like("%" + date + "%")).list();
                for (int i = 0; i < saleitemslist.size(); i++) {
                    SALEORDERITEMS s = saleitemslist.get(i);
                    s.setUpload_flag(0);
                    App.getInstance().getDaoSession().getSALEORDERITEMSDao().save(s);
                }

                // Pay records and customer changes filter on Update_date instead of Sale_date. A
                // payment updated on another day than its sale is not re-flagged with that sale.
                List<PAYRECORDS> payrecordslist = App.getInstance().getDaoSession().getPAYRECORDSDao().queryBuilder().where(PAYRECORDSDao.Properties.Company_id.eq(SettingsConstants.company_id), PAYRECORDSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), PAYRECORDSDao.Properties.Upload_flag.eq(1), PAYRECORDSDao.Properties.Update_date.like("%" + date + "%")).list();
                for (int i = 0; i < payrecordslist.size(); i++) {
                    PAYRECORDS s = payrecordslist.get(i);
                    s.setUpload_flag(0);
                    App.getInstance().getDaoSession().getPAYRECORDSDao().save(s);
                }

                List<CUSTOMERCHANGES> customerchangeslist = App.getInstance().getDaoSession().getCUSTOMERCHANGESDao().queryBuilder().where(CUSTOMERCHANGESDao.Properties.Company_id.eq(SettingsConstants.company_id), CUSTOMERCHANGESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), CUSTOMERCHANGESDao.Properties.Upload_flag.eq(1), CUSTOMERCHANGESDao.Properties.Update_date.like("%" + date + "%")).list();
                for (int i = 0; i < customerchangeslist.size(); i++) {
                    CUSTOMERCHANGES s = customerchangeslist.get(i);
                    s.setUpload_flag(0);
                    App.getInstance().getDaoSession().getCUSTOMERCHANGESDao().save(s);
                }

                // This call runs inside the transaction, after every flag reset has been saved but
                // before runInTx returns.
                UploadDBUtils.uploadData(MainActivity.getInstance(), date);
            }
        });
    }


}
