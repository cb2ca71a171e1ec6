/*
 * Tests the encrypted local database through MyOpenHelper and the generated DAOs. One test writes
 * an order with two items and reads them back through the order. The other builds a plain SQLite
 * file one schema version behind and checks that opening it keeps its rows. Both open the file
 * under DB_NAME as open() does, so the second test's file is the one the helper finds.
 */
package cn.calsato.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.calsato.App;
import cn.calsato.entity.DaoMaster;
import cn.calsato.entity.DaoSession;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.USERS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyOpenHelperTest {

    private static final String DB_NAME = "POSBOX_DB_CY.db";

    /** Opens the local database the way App.setDatabase does. */
    private static DaoSession open(Context context) {
        // SQLCipher needs its native library loaded before any database is opened.
        SQLiteDatabase.loadLibs(context);
        MyOpenHelper helper = new MyOpenHelper(context, DB_NAME, null);
        return new DaoMaster(helper.getEncryptedWritableDb("YOUR_DB_PASSWORD")).newSession();
    }

    @Test
    public void storesSaleOrderWithItsItems() {
        DaoSession session = open(RuntimeEnvironment.getApplication());
        SALEORDERS order = new SALEORDERS();
        order.setCompany_id(100L);
        order.setOutlet_id(100L);
        order.setSale_order_no("S0001");
        order.setTotal_amount("12.50");
        session.getSALEORDERSDao().insert(order);
        for (String name : new String[]{"tea", "cake"}) {
            SALEORDERITEMS item = new SALEORDERITEMS();
            // insert above filled in the order's generated id, and each item takes it as its
            // sale_order_id.
            item.setSale_order_id(order.getId());
            item.setSale_order_no("S0001");
            item.setProduct_name(name);
            item.setQty("2");
            item.setIfnew(true);
            session.getSALEORDERITEMSDao().insert(item);
        }
        // Clearing the session's identity cache makes the query below read the rows back from the
        // database instead of returning the objects still held in memory.
        session.clear();

        SALEORDERS stored = session.getSALEORDERSDao().queryBuilder()
                .where(SALEORDERSDao.Properties.Sale_order_no.eq("S0001")).unique();
        assertEquals("12.50", stored.getTotal_amount());
        assertEquals(0, stored.getUpload_flag());
        List<SALEORDERITEMS> items = stored.getSaleorderitems();
        assertEquals(2, items.size());
        // The items come back in insertion order: "cake", inserted second, is at index 1.
        assertEquals("cake", items.get(1).getProduct_name());
        assertEquals("2", items.get(1).getQty());
        assertTrue(items.get(0).getIfnew());
    }

    @Test
    public void upgradeKeepsStoredRows() {
        Context context = RuntimeEnvironment.getApplication();
        // A database of the previous schema version, whose tables lack columns added since.
        android.database.sqlite.SQLiteDatabase old =
                android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DB_NAME), null);
        old.execSQL("CREATE TABLE \"USERS\" (\"user_id\" INTEGER PRIMARY KEY, \"username\" TEXT)");
        old.execSQL("INSERT INTO \"USERS\" VALUES (?, ?)", new Object[]{7, "1000"});
        old.execSQL("CREATE TABLE \"SALEORDERS\" (\"id\" INTEGER PRIMARY KEY, \"sale_order_no\" TEXT)");
        old.execSQL("INSERT INTO \"SALEORDERS\" VALUES (?, ?)", new Object[]{3, "S0003"});
        // Setting the version one below the current schema makes the helper upgrade this file when
        // open() opens it.
        old.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        old.close();

        DaoSession session = open(context);
        USERS user = session.getUSERSDao().load(7L);
        assertEquals("1000", user.getUsername());
        // The old USERS table had no role_name column, so the kept row reads it as null.
        assertNull(user.getRole_name());
        SALEORDERS order = session.getSALEORDERSDao().load(3L);
        assertEquals("S0003", order.getSale_order_no());
        assertEquals(0, order.getUpload_flag());
        // The old file had no SHIFTRECORDS table; after opening, it exists and is empty.
        assertEquals(0, session.getSHIFTRECORDSDao().count());
        assertFalse(App.getInstance().isIfupgrade());
    }
}
