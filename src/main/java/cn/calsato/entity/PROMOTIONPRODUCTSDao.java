/*
 * Maps rows of the PROMOTIONPRODUCTS table to PROMOTIONPRODUCTS objects through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues writes entity fields into
 * statement parameters, and readEntity reads them back from cursor positions, so the Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets must all stay
 * aligned. The deep-load methods build and cache a SELECT that left-joins PROMOTIONS on
 * promotion_id, then split each result row into this entity and its joined PROMOTIONS object.
 * attachEntity and every deep query use the daoSession field, which only the two-argument
 * constructor sets.
 */
package cn.calsato.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "PROMOTIONPRODUCTS".
*/
public class PROMOTIONPRODUCTSDao extends AbstractDao<PROMOTIONPRODUCTS, Long> {

    public static final String TABLENAME = "PROMOTIONPRODUCTS";

    /**
     * Properties of entity PROMOTIONPRODUCTS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, property name, primary-key flag and column
         * name; only ordinal 0 is flagged as the key, and the ordinal is the position every bind
         * and cursor read below relies on.
         */
        public final static Property Promotion_product_id = new Property(0, Long.class, "promotion_product_id", true, "promotion_product_id");
        public final static Property Promotion_id = new Property(1, Long.class, "promotion_id", false, "promotion_id");
        public final static Property Company_id = new Property(2, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(3, Long.class, "outlet_id", false, "outlet_id");
        public final static Property Product_id = new Property(4, Long.class, "product_id", false, "product_id");
        public final static Property Create_date = new Property(5, String.class, "create_date", false, "create_date");
        public final static Property Update_date = new Property(6, String.class, "update_date", false, "update_date");
        public final static Property Del_flag = new Property(7, Integer.class, "del_flag", false, "del_flag");
    }

    /**
     * Stays null after the one-argument constructor, so attachEntity and the deep queries need an
     * instance built with a session.
     */
    private DaoSession daoSession;

    /**
     * Join SQL cached by getSelectDeep; it stays null until the first deep query.
     */
    private String selectDeep;


    public PROMOTIONPRODUCTSDao(DaoConfig config) {
        super(config);
    }
    
    public PROMOTIONPRODUCTSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds on a database that already has the table
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so the row id returned by an insert is
        // this key, which updateKeyAfterInsert depends on.
        db.execSQL("CREATE TABLE " + constraint + "\"PROMOTIONPRODUCTS\" (" +
                "\"promotion_product_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: promotion_product_id
                "\"promotion_id\" INTEGER," + // 1: promotion_id
                "\"company_id\" INTEGER," + // 2: company_id
                "\"outlet_id\" INTEGER," + // 3: outlet_id
                "\"product_id\" INTEGER," + // 4: product_id
                "\"create_date\" TEXT," + // 5: create_date
                "\"update_date\" TEXT," + // 6: update_date
                "\"del_flag\" INTEGER);"); // 7: del_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROMOTIONPRODUCTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PROMOTIONPRODUCTS entity) {
        // Null fields are skipped below rather than bound, so clearing first makes them bind as
        // NULL instead of keeping a value left from an earlier use of the statement.
        stmt.clearBindings();
 
        Long promotion_product_id = entity.getPromotion_product_id();
        if (promotion_product_id != null) {
            // Bind indexes are 1-based, one more than the Property ordinal: promotion_product_id
            // has ordinal 0 and binds at 1, del_flag has ordinal 7 and binds at 8.
            stmt.bindLong(1, promotion_product_id);
        }
 
        Long promotion_id = entity.getPromotion_id();
        if (promotion_id != null) {
            stmt.bindLong(2, promotion_id);
        }
 
        Long company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindLong(3, company_id);
        }
 
        Long outlet_id = entity.getOutlet_id();
        if (outlet_id != null) {
            stmt.bindLong(4, outlet_id);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(5, product_id);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(6, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(7, update_date);
        }
 
        Integer del_flag = entity.getDel_flag();
        if (del_flag != null) {
            // The Integer flag is widened to long because bindLong is the only integer bind.
            stmt.bindLong(8, del_flag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PROMOTIONPRODUCTS entity) {
        // Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; changes to
        // one must be mirrored in the other.
        stmt.clearBindings();
 
        Long promotion_product_id = entity.getPromotion_product_id();
        if (promotion_product_id != null) {
            stmt.bindLong(1, promotion_product_id);
        }
 
        Long promotion_id = entity.getPromotion_id();
        if (promotion_id != null) {
            stmt.bindLong(2, promotion_id);
        }
 
        Long company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindLong(3, company_id);
        }
 
        Long outlet_id = entity.getOutlet_id();
        if (outlet_id != null) {
            stmt.bindLong(4, outlet_id);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(5, product_id);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(6, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(7, update_date);
        }
 
        Integer del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindLong(8, del_flag);
        }
    }

    @Override
    protected final void attachEntity(PROMOTIONPRODUCTS entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after the base class registers it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column counted from offset, so a join row can be read from a
        // non-zero starting column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PROMOTIONPRODUCTS readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional and follow column order 0 to 7; a NULL column
        // becomes a null field rather than 0.
        PROMOTIONPRODUCTS entity = new PROMOTIONPRODUCTS(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // promotion_product_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // promotion_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // company_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // outlet_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // product_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // create_date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // update_date
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // del_flag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PROMOTIONPRODUCTS entity, int offset) {
        // Refreshes an existing object in place with the same offset rules as the constructor
        // path.
        entity.setPromotion_product_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPromotion_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCompany_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOutlet_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProduct_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreate_date(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdate_date(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDel_flag(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PROMOTIONPRODUCTS entity, long rowId) {
        // The new row id becomes the entity's key, so an entity inserted with a null id comes back
        // holding its assigned id.
        entity.setPromotion_product_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PROMOTIONPRODUCTS entity) {
        // A null entity yields a null key instead of throwing, unlike hasKey, which dereferences
        // its argument.
        if(entity != null) {
            return entity.getPromotion_product_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PROMOTIONPRODUCTS entity) {
        return entity.getPromotion_product_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets existing objects be refreshed from the database through readEntity.
        return true;
    }
    
    protected String getSelectDeep() {
        // Built once per DAO: the result has the form SELECT T.<8 columns>,T0.<PROMOTIONS columns>
        // FROM PROMOTIONPRODUCTS T LEFT JOIN PROMOTIONS T0 ON T."promotion_id"=T0."promotion_id",
        // with a trailing space.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPROMOTIONSDao().getAllColumns());
            builder.append(" FROM PROMOTIONPRODUCTS T");
            builder.append(" LEFT JOIN PROMOTIONS T0 ON T.\"promotion_id\"=T0.\"promotion_id\"");
            // The trailing space keeps the WHERE text that loadDeep and queryDeep append from
            // running into the join condition.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PROMOTIONPRODUCTS loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's columns starting at cursor column 0.
        PROMOTIONPRODUCTS entity = loadCurrent(cursor, 0, lock);
        // With 8 columns here, the PROMOTIONS columns start at cursor column 8.
        int offset = getAllColumns().length;

        PROMOTIONS promotions = loadCurrentOther(daoSession.getPROMOTIONSDao(), cursor, offset);
        entity.setPromotions(promotions);

        return entity;    
    }

    public PROMOTIONPRODUCTS loadDeep(Long key) {
        // Throws unless the entity has exactly one primary-key column; here that is
        // promotion_product_id.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the condition T."promotion_product_id"=?, filled by the single key argument
        // below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // Raw queries take only string arguments, so the key is passed as text, for example 42
        // becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows gives null, more than one row throws with the row count, and only exactly
            // one row is loaded.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PROMOTIONPRODUCTS objects. */
    public List<PROMOTIONPRODUCTS> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Sized from the row count so the list does not grow while filling.
        List<PROMOTIONPRODUCTS> list = new ArrayList<PROMOTIONPRODUCTS>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for every row, rather
            // than locked per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // The lock argument is false because this method already holds the scope lock.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor returns an empty list without touching the identity scope.
        return list;
    }
    
    /**
     * Same result as loadAllDeepFromCursor, but this method also closes the cursor, which
     * loadAllDeepFromCursor does not.
     */
    protected List<PROMOTIONPRODUCTS> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PROMOTIONPRODUCTS> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the join, so it must begin with WHERE (or
        // another clause) and name columns through the T and T0 aliases; selectionArg fills its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
