/*
 * Maps STOCKS objects to rows of the STOCKS SQLite table for greenDAO's AbstractDao, which calls
 * these hooks during inserts, updates, loads and refreshes. Writing goes through bindValues, which
 * fills statement slots in column order. Reading goes through readKey and the two readEntity
 * forms, which pull the same columns back from a cursor starting at a caller-given offset. After
 * an insert, updateKeyAfterInsert copies the new row id into the entity. Two lazily built, cached
 * queries fetch stock rows by product id, and both build under this DAO's monitor.
 */
package cn.calsato.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "STOCKS".
*/
public class STOCKSDao extends AbstractDao<STOCKS, Long> {

    public static final String TABLENAME = "STOCKS";

    /**
     * Properties of entity STOCKS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, and the true flag marks stock_id
         * as the primary key. bindValues uses that position plus one as the statement index, and
         * readEntity uses it plus the cursor offset. The ordinals, the CREATE TABLE column order
         * and both mappers must therefore stay aligned.
         */
        public final static Property Stock_id = new Property(0, Long.class, "stock_id", true, "stock_id");
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        public final static Property Product_id = new Property(3, Long.class, "product_id", false, "product_id");
        public final static Property Qty = new Property(4, String.class, "qty", false, "qty");
        public final static Property Trans_date = new Property(5, String.class, "trans_date", false, "trans_date");
    }

    /**
     * Null until the matching _query method builds it on first use; it is reused afterwards, and
     * the build is guarded by synchronized (this).
     */
    private Query<STOCKS> PRODUCTS_StocksQuery;
    private Query<STOCKS> SHOPPINGCARTS_StocksQuery;


    public STOCKSDao(DaoConfig config) {
        super(config);
    }
    
    public STOCKSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes creation a no-op when the table already exists, so repeat calls do
        // not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // stock_id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with a null id gets a fresh
        // row id from SQLite. qty and trans_date are TEXT, so ordering or arithmetic on them in
        // SQL works on strings, not numbers or dates.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCKS\" (" + //
                "\"stock_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: stock_id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"product_id\" INTEGER," + // 3: product_id
                "\"qty\" TEXT," + // 4: qty
                "\"trans_date\" TEXT);"); // 5: trans_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCKS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, STOCKS entity) {
        // Statements are reused across entities, so clearing first leaves each slot whose field is
        // null as SQL NULL instead of a value bound for the previous entity.
        stmt.clearBindings();
 
        Long stock_id = entity.getStock_id();
        if (stock_id != null) {
            // Bind indexes are 1-based: ordinal 0 goes to index 1, and qty (ordinal 4) goes to
            // index 5. A null stock_id leaves index 1 unbound so the AUTOINCREMENT key is assigned
            // on insert.
            stmt.bindLong(1, stock_id);
        }
 
        Long company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindLong(2, company_id);
        }
 
        Long outlet_id = entity.getOutlet_id();
        if (outlet_id != null) {
            stmt.bindLong(3, outlet_id);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(4, product_id);
        }
 
        String qty = entity.getQty();
        if (qty != null) {
            stmt.bindString(5, qty);
        }
 
        String trans_date = entity.getTrans_date();
        if (trans_date != null) {
            stmt.bindString(6, trans_date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, STOCKS entity) {
        // Same mapping as the DatabaseStatement version, for the Android SQLiteStatement path; any
        // column change must be made in both.
        stmt.clearBindings();
 
        Long stock_id = entity.getStock_id();
        if (stock_id != null) {
            stmt.bindLong(1, stock_id);
        }
 
        Long company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindLong(2, company_id);
        }
 
        Long outlet_id = entity.getOutlet_id();
        if (outlet_id != null) {
            stmt.bindLong(3, outlet_id);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(4, product_id);
        }
 
        String qty = entity.getQty();
        if (qty != null) {
            stmt.bindString(5, qty);
        }
 
        String trans_date = entity.getTrans_date();
        if (trans_date != null) {
            stmt.bindString(6, trans_date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds stock_id, so with offset 3 the key is read from column 3. SQL NULL
        // yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public STOCKS readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps SQL NULL as Java null, since getLong would return 0 for it. With
        // offset 2, qty comes from column 6 and trans_date from column 7.
        STOCKS entity = new STOCKS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // stock_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // product_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // qty
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // trans_date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, STOCKS entity, int offset) {
        // Overwrites every field of an existing instance in place, nulls included, so the
        // refreshed entity matches the row.
        entity.setStock_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setProduct_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setQty(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTrans_date(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(STOCKS entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; storing it lets later updates
        // and deletes of the same object find its row.
        entity.setStock_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(STOCKS entity) {
        if(entity != null) {
            // A null entity returns null here, while hasKey below dereferences its argument and so
            // needs a non-null entity.
            return entity.getStock_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(STOCKS entity) {
        return entity.getStock_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows the readEntity overload that fills an existing instance, which works because
        // STOCKS has a setter for each column.
        return true;
    }
    
    /** Internal query to resolve the "stocks" to-many relationship of PRODUCTS. */
    public List<STOCKS> _queryPRODUCTS_Stocks(Long product_id) {
        // Locks only the lazy build so two threads cannot build the query at once; the cached
        // Query is shared afterwards.
        synchronized (this) {
            if (PRODUCTS_StocksQuery == null) {
                QueryBuilder<STOCKS> queryBuilder = queryBuilder();
                // eq(null) is a placeholder that setParameter(0, ...) fills later, so one built
                // query serves any product id.
                queryBuilder.where(Properties.Product_id.eq(null));
                PRODUCTS_StocksQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting its
        // parameter does not disturb other threads using the cached query.
        Query<STOCKS> query = PRODUCTS_StocksQuery.forCurrentThread();
        query.setParameter(0, product_id);
        return query.list();
    }

    /** Internal query to resolve the "stocks" to-many relationship of SHOPPINGCARTS. */
    public List<STOCKS> _querySHOPPINGCARTS_Stocks(Long product_id) {
        synchronized (this) {
            // Same pattern as the query above, with its own cache field; it also filters on the
            // product_id column of STOCKS using the passed value.
            if (SHOPPINGCARTS_StocksQuery == null) {
                QueryBuilder<STOCKS> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Product_id.eq(null));
                SHOPPINGCARTS_StocksQuery = queryBuilder.build();
            }
        }
        Query<STOCKS> query = SHOPPINGCARTS_StocksQuery.forCurrentThread();
        query.setParameter(0, product_id);
        return query.list();
    }

}
