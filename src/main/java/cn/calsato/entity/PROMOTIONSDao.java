/*
 * Maps PROMOTIONS entity objects to and from a 24-column SQLite table through greenDAO's
 * AbstractDao, keyed by promotion_id. The static Properties give each column an ordinal and a name
 * for queries. createTable and dropTable build and remove the schema. The two bindValues overloads
 * copy entity fields into statement parameters for writes, and the readEntity methods rebuild
 * entities from cursor rows. Column order must match in four places: the CREATE TABLE text, the
 * Property ordinals, the bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal).
 * Reordering or inserting a column in only one of them puts values into the wrong fields.
 */
package cn.calsato.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PROMOTIONS".
 */
public class PROMOTIONSDao extends AbstractDao<PROMOTIONS, Long> {

    /**
     * The same name is written out literally in the SQL of createTable and dropTable rather than
     * taken from this constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "PROMOTIONS";

    /**
     * Properties of entity PROMOTIONS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. The
         * ordinal is the column's position used by readEntity; for example, offset + 0 reads
         * promotion_id. This is the only property flagged as primary key.
         */
        public final static Property Promotion_id = new Property(0, Long.class, "promotion_id", true, "promotion_id");
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        /**
         * Shared, Prom_type, Prom_level, Allow_double_discount, Enabled and Del_flag are Integer
         * rather than Long. They are still stored as SQLite INTEGER, but readEntity reads them
         * back with getInt, so they return as 32-bit values.
         */
        public final static Property Shared = new Property(3, Integer.class, "shared", false, "shared");
        public final static Property Prom_type = new Property(4, Integer.class, "prom_type", false, "prom_type");
        public final static Property Prom_level = new Property(5, Integer.class, "prom_level", false, "prom_level");
        public final static Property Prom_name = new Property(6, String.class, "prom_name", false, "prom_name");
        public final static Property Buy = new Property(7, Long.class, "buy", false, "buy");
        public final static Property Getx = new Property(8, Long.class, "getx", false, "getx");
        /**
         * Spend, Savex, Discount and Special_price are declared TEXT and bound with bindString.
         * SQL comparisons or ORDER BY on them therefore compare text, not numbers: "10" sorts
         * before "9".
         */
        public final static Property Spend = new Property(9, String.class, "spend", false, "spend");
        public final static Property Savex = new Property(10, String.class, "savex", false, "savex");
        public final static Property Discount = new Property(11, String.class, "discount", false, "discount");
        public final static Property Special_price = new Property(12, String.class, "special_price", false, "special_price");
        public final static Property Min_qty = new Property(13, Long.class, "min_qty", false, "min_qty");
        public final static Property Max_qty = new Property(14, Long.class, "max_qty", false, "max_qty");
        /**
         * Start and end times are stored as TEXT. Range queries on them only order correctly if
         * every stored string uses the same fixed-width format.
         */
        public final static Property Start_datetime = new Property(15, String.class, "start_datetime", false, "start_datetime");
        public final static Property End_datetime = new Property(16, String.class, "end_datetime", false, "end_datetime");
        public final static Property Allow_double_discount = new Property(17, Integer.class, "allow_double_discount", false, "allow_double_discount");
        public final static Property Is_all = new Property(18, Long.class, "is_all", false, "is_all");
        public final static Property Remark = new Property(19, String.class, "remark", false, "remark");
        public final static Property Create_date = new Property(20, String.class, "create_date", false, "create_date");
        public final static Property Update_date = new Property(21, String.class, "update_date", false, "update_date");
        public final static Property Enabled = new Property(22, Integer.class, "enabled", false, "enabled");
        public final static Property Del_flag = new Property(23, Integer.class, "del_flag", false, "del_flag");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no owning DaoSession.
     */
    public PROMOTIONSDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO from a DaoConfig and registers the DaoSession that owns it.
     */
    public PROMOTIONSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Becomes either an empty string or "IF NOT EXISTS ". With ifNotExists true, the statement
        // reads CREATE TABLE IF NOT EXISTS "PROMOTIONS" (...), and it does nothing if the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // promotion_id is INTEGER PRIMARY KEY AUTOINCREMENT, so it is SQLite's rowid. An insert
        // that leaves it NULL gets a new id, and AUTOINCREMENT stops SQLite from reusing ids of
        // deleted rows. No other column carries NOT NULL, which matches the nullable boxed types
        // read back in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"PROMOTIONS\" (" + //
                "\"promotion_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: promotion_id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"shared\" INTEGER," + // 3: shared
                "\"prom_type\" INTEGER," + // 4: prom_type
                "\"prom_level\" INTEGER," + // 5: prom_level
                "\"prom_name\" TEXT," + // 6: prom_name
                "\"buy\" INTEGER," + // 7: buy
                "\"getx\" INTEGER," + // 8: getx
                "\"spend\" TEXT," + // 9: spend
                "\"savex\" TEXT," + // 10: savex
                "\"discount\" TEXT," + // 11: discount
                "\"special_price\" TEXT," + // 12: special_price
                "\"min_qty\" INTEGER," + // 13: min_qty
                "\"max_qty\" INTEGER," + // 14: max_qty
                "\"start_datetime\" TEXT," + // 15: start_datetime
                "\"end_datetime\" TEXT," + // 16: end_datetime
                "\"allow_double_discount\" INTEGER," + // 17: allow_double_discount
                "\"is_all\" INTEGER," + // 18: is_all
                "\"remark\" TEXT," + // 19: remark
                "\"create_date\" TEXT," + // 20: create_date
                "\"update_date\" TEXT," + // 21: update_date
                "\"enabled\" INTEGER," + // 22: enabled
                "\"del_flag\" INTEGER);"); // 23: del_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "PROMOTIONS", which does not fail
        // when the table is absent; with false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROMOTIONS\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity for greenDAO's Database abstraction. Each parameter index is the property
     * ordinal plus one because SQL parameters are one-based: Company_id has ordinal 1 and is bound
     * at index 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PROMOTIONS entity) {
        // Clearing first matters because statements are reused. A field that is null here is
        // skipped below, and without the clear it would keep the value bound for the previous
        // entity instead of becoming NULL.
        stmt.clearBindings();
 
        // If promotion_id is null, parameter 1 stays NULL after the clear, and SQLite assigns the
        // key on insert. updateKeyAfterInsert then copies that key back into the entity.
        Long promotion_id = entity.getPromotion_id();
        if (promotion_id != null) {
            stmt.bindLong(1, promotion_id);
        }
 
        Long company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindLong(2, company_id);
        }
 
        Long outlet_id = entity.getOutlet_id();
        if (outlet_id != null) {
            stmt.bindLong(3, outlet_id);
        }
 
        Integer shared = entity.getShared();
        if (shared != null) {
            // The Integer is unboxed and widened to long for bindLong. Because there are no null
            // checks beyond the one above, only non-null values reach the binding.
            stmt.bindLong(4, shared);
        }
 
        Integer prom_type = entity.getProm_type();
        if (prom_type != null) {
            stmt.bindLong(5, prom_type);
        }
 
        Integer prom_level = entity.getProm_level();
        if (prom_level != null) {
            stmt.bindLong(6, prom_level);
        }
 
        String prom_name = entity.getProm_name();
        if (prom_name != null) {
            stmt.bindString(7, prom_name);
        }
 
        Long buy = entity.getBuy();
        if (buy != null) {
            stmt.bindLong(8, buy);
        }
 
        Long getx = entity.getGetx();
        if (getx != null) {
            stmt.bindLong(9, getx);
        }
 
        String spend = entity.getSpend();
        if (spend != null) {
            stmt.bindString(10, spend);
        }
 
        String savex = entity.getSavex();
        if (savex != null) {
            stmt.bindString(11, savex);
        }
 
        String discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindString(12, discount);
        }
 
        String special_price = entity.getSpecial_price();
        if (special_price != null) {
            stmt.bindString(13, special_price);
        }
 
        Long min_qty = entity.getMin_qty();
        if (min_qty != null) {
            stmt.bindLong(14, min_qty);
        }
 
        Long max_qty = entity.getMax_qty();
        if (max_qty != null) {
            stmt.bindLong(15, max_qty);
        }
 
        String start_datetime = entity.getStart_datetime();
        if (start_datetime != null) {
            stmt.bindString(16, start_datetime);
        }
 
        String end_datetime = entity.getEnd_datetime();
        if (end_datetime != null) {
            stmt.bindString(17, end_datetime);
        }
 
        Integer allow_double_discount = entity.getAllow_double_discount();
        if (allow_double_discount != null) {
            stmt.bindLong(18, allow_double_discount);
        }
 
        Long is_all = entity.getIs_all();
        if (is_all != null) {
            stmt.bindLong(19, is_all);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(21, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(22, update_date);
        }
 
        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(23, enabled);
        }
 
        Integer del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindLong(24, del_flag);
        }
    }

    /**
     * Overload for Android's own SQLiteStatement. It binds the same 24 fields at the same indexes
     * as the Database version above, so any column change must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PROMOTIONS entity) {
        // Cleared for the same reason as the other overload: skipped null fields must bind as
        // NULL, not as leftovers from an earlier entity.
        stmt.clearBindings();
 
        Long promotion_id = entity.getPromotion_id();
        if (promotion_id != null) {
            stmt.bindLong(1, promotion_id);
        }
 
        Long company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindLong(2, company_id);
        }
 
        Long outlet_id = entity.getOutlet_id();
        if (outlet_id != null) {
            stmt.bindLong(3, outlet_id);
        }
 
        Integer shared = entity.getShared();
        if (shared != null) {
            stmt.bindLong(4, shared);
        }
 
        Integer prom_type = entity.getProm_type();
        if (prom_type != null) {
            stmt.bindLong(5, prom_type);
        }
 
        Integer prom_level = entity.getProm_level();
        if (prom_level != null) {
            stmt.bindLong(6, prom_level);
        }
 
        String prom_name = entity.getProm_name();
        if (prom_name != null) {
            stmt.bindString(7, prom_name);
        }
 
        Long buy = entity.getBuy();
        if (buy != null) {
            stmt.bindLong(8, buy);
        }
 
        Long getx = entity.getGetx();
        if (getx != null) {
            stmt.bindLong(9, getx);
        }
 
        String spend = entity.getSpend();
        if (spend != null) {
            stmt.bindString(10, spend);
        }
 
        String savex = entity.getSavex();
        if (savex != null) {
            stmt.bindString(11, savex);
        }
 
        String discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindString(12, discount);
        }
 
        String special_price = entity.getSpecial_price();
        if (special_price != null) {
            stmt.bindString(13, special_price);
        }
 
        Long min_qty = entity.getMin_qty();
        if (min_qty != null) {
            stmt.bindLong(14, min_qty);
        }
 
        Long max_qty = entity.getMax_qty();
        if (max_qty != null) {
            stmt.bindLong(15, max_qty);
        }
 
        String start_datetime = entity.getStart_datetime();
        if (start_datetime != null) {
            stmt.bindString(16, start_datetime);
        }
 
        String end_datetime = entity.getEnd_datetime();
        if (end_datetime != null) {
            stmt.bindString(17, end_datetime);
        }
 
        Integer allow_double_discount = entity.getAllow_double_discount();
        if (allow_double_discount != null) {
            stmt.bindLong(18, allow_double_discount);
        }
 
        Long is_all = entity.getIs_all();
        if (is_all != null) {
            stmt.bindLong(19, is_all);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(21, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(22, update_date);
        }
 
        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(23, enabled);
        }
 
        Integer del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindLong(24, del_flag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0. A NULL there yields a null
        // key instead of 0, which getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PROMOTIONS readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row through its 24-argument constructor, in ordinal order.
        // The offset lets this entity's columns start partway through the cursor, for example
        // after other columns in a joined query. Every column is checked with isNull first so that
        // NULL maps to null rather than to 0.
        PROMOTIONS entity = new PROMOTIONS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // promotion_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // shared
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // prom_type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // prom_level
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // prom_name
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // buy
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // getx
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // spend
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // savex
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // discount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // special_price
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // min_qty
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // max_qty
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // start_datetime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // end_datetime
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // allow_double_discount
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // is_all
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // remark
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // create_date
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // update_date
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // enabled
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23) // del_flag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PROMOTIONS entity, int offset) {
        // Refills an existing entity in place instead of allocating one. Each setter is called
        // even when the column is NULL, so any previous value in the entity is overwritten with
        // null.
        entity.setPromotion_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setShared(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setProm_type(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setProm_level(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setProm_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBuy(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setGetx(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSpend(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSavex(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDiscount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSpecial_price(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMin_qty(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setMax_qty(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setStart_datetime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEnd_datetime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAllow_double_discount(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setIs_all(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setRemark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreate_date(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUpdate_date(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setEnabled(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setDel_flag(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PROMOTIONS entity, long rowId) {
        // The rowId returned by the insert is the promotion_id, because an INTEGER PRIMARY KEY
        // column is SQLite's rowid. It is written back so that the in-memory entity carries its
        // new key.
        entity.setPromotion_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PROMOTIONS entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet and
        // so has no promotion_id.
        if(entity != null) {
            return entity.getPromotion_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PROMOTIONS entity) {
        // Unlike getKey, this expects a non-null entity. It reports whether a promotion_id has
        // been set, either by the caller or by updateKeyAfterInsert.
        return entity.getPromotion_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so the base DAO treats PROMOTIONS entities as ones it may update.
        return true;
    }
    
}
