/*
 * Maps TIMECARDPRODUCTS objects to and from a SQLite table of nineteen columns through greenDAO's
 * AbstractDao. createTable and dropTable manage the table itself. The two bindValues methods copy
 * an entity's fields into a prepared statement for writes, and readKey and the two readEntity
 * methods turn a cursor row back into a key or an object. One column order is shared by the
 * Properties ordinals, the CREATE TABLE text, the bind positions and the cursor offsets, so a
 * column that is added or moved must change in all four places. After an insert,
 * updateKeyAfterInsert puts the new row id back into the entity so later updates and deletes can
 * find it by key.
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
 * DAO for table "TIMECARDPRODUCTS".
*/
public class TIMECARDPRODUCTSDao extends AbstractDao<TIMECARDPRODUCTS, Long> {

    /**
     * The base class and queries use this table name; it must match the quoted name in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "TIMECARDPRODUCTS";

    /**
     * Properties of entity TIMECARDPRODUCTS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, a primary-key flag and the
         * column name. The ordinal is the cursor offset used in readEntity and is one less than
         * the bind position: valid_days, ordinal 18, is read at offset 18 and bound at position
         * 19.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        public final static Property Customer_id = new Property(3, Long.class, "customer_id", false, "customer_id");
        public final static Property Product_id = new Property(4, Long.class, "product_id", false, "product_id");
        public final static Property Unit = new Property(5, String.class, "unit", false, "unit");
        /**
         * price and unit_price are String here and TEXT in the table, so the DAO neither parses
         * nor formats them as numbers.
         */
        public final static Property Price = new Property(6, String.class, "price", false, "price");
        public final static Property Unit_price = new Property(7, String.class, "unit_price", false, "unit_price");
        public final static Property Times = new Property(8, Long.class, "times", false, "times");
        public final static Property Used_times = new Property(9, Long.class, "used_times", false, "used_times");
        public final static Property Expiry_date = new Property(10, String.class, "expiry_date", false, "expiry_date");
        public final static Property Create_date = new Property(11, String.class, "create_date", false, "create_date");
        public final static Property Update_date = new Property(12, String.class, "update_date", false, "update_date");
        public final static Property User_id = new Property(13, Long.class, "user_id", false, "user_id");
        /**
         * del_flag and type are Integer in the entity and are stored in INTEGER columns. They are
         * written with bindLong, which widens the int to long, and are read back with getInt.
         */
        public final static Property Del_flag = new Property(14, Integer.class, "del_flag", false, "del_flag");
        public final static Property Product_compid = new Property(15, String.class, "product_compid", false, "product_compid");
        public final static Property Type = new Property(16, Integer.class, "type", false, "type");
        public final static Property Time_card_name = new Property(17, String.class, "time_card_name", false, "time_card_name");
        public final static Property Valid_days = new Property(18, Long.class, "valid_days", false, "valid_days");
    }


    /**
     * Passes the config to AbstractDao without attaching a DaoSession.
     */
    public TIMECARDPRODUCTSDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Use this form when the DAO is created through a DaoSession, which ties it to that session.
     */
    public TIMECARDPRODUCTSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement does nothing if the table already exists, so
        // repeated calls do not fail. When it is false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must stay in step with Properties and with the bind and read
        // positions. id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with id left NULL
        // gets a fresh row id that SQLite does not reuse from deleted rows. No column is NOT NULL,
        // so every field may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"TIMECARDPRODUCTS\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"customer_id\" INTEGER," + // 3: customer_id
                "\"product_id\" INTEGER," + // 4: product_id
                "\"unit\" TEXT," + // 5: unit
                "\"price\" TEXT," + // 6: price
                "\"unit_price\" TEXT," + // 7: unit_price
                "\"times\" INTEGER," + // 8: times
                "\"used_times\" INTEGER," + // 9: used_times
                "\"expiry_date\" TEXT," + // 10: expiry_date
                "\"create_date\" TEXT," + // 11: create_date
                "\"update_date\" TEXT," + // 12: update_date
                "\"user_id\" INTEGER," + // 13: user_id
                "\"del_flag\" INTEGER," + // 14: del_flag
                "\"product_compid\" TEXT," + // 15: product_compid
                "\"type\" INTEGER," + // 16: type
                "\"time_card_name\" TEXT," + // 17: time_card_name
                "\"valid_days\" INTEGER);"); // 18: valid_days
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist makes execSQL throw. All
        // rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMECARDPRODUCTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TIMECARDPRODUCTS entity) {
        // The statement is reused, so it is cleared first. A field that is null on this entity is
        // skipped below; without the clear, it would keep the value bound for the previous entity
        // instead of NULL.
        stmt.clearBindings();
 
        // Bind positions start at 1, so ordinal n binds at n+1. A null id leaves position 1 NULL,
        // which lets SQLite assign the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindLong(2, company_id);
        }
 
        Long outlet_id = entity.getOutlet_id();
        if (outlet_id != null) {
            stmt.bindLong(3, outlet_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(4, customer_id);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(5, product_id);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(6, unit);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(7, price);
        }
 
        String unit_price = entity.getUnit_price();
        if (unit_price != null) {
            stmt.bindString(8, unit_price);
        }
 
        Long times = entity.getTimes();
        if (times != null) {
            stmt.bindLong(9, times);
        }
 
        Long used_times = entity.getUsed_times();
        if (used_times != null) {
            stmt.bindLong(10, used_times);
        }
 
        String expiry_date = entity.getExpiry_date();
        if (expiry_date != null) {
            stmt.bindString(11, expiry_date);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(12, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(13, update_date);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(14, user_id);
        }
 
        // The Integer is unboxed and widened to long for bindLong.
        Integer del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindLong(15, del_flag);
        }
 
        String product_compid = entity.getProduct_compid();
        if (product_compid != null) {
            stmt.bindString(16, product_compid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(17, type);
        }
 
        String time_card_name = entity.getTime_card_name();
        if (time_card_name != null) {
            stmt.bindString(18, time_card_name);
        }
 
        Long valid_days = entity.getValid_days();
        if (valid_days != null) {
            stmt.bindLong(19, valid_days);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement version, but to Android's SQLiteStatement
     * directly. The two must stay identical, or a write would differ depending on which statement
     * type the base class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TIMECARDPRODUCTS entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindLong(2, company_id);
        }
 
        Long outlet_id = entity.getOutlet_id();
        if (outlet_id != null) {
            stmt.bindLong(3, outlet_id);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(4, customer_id);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(5, product_id);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(6, unit);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(7, price);
        }
 
        String unit_price = entity.getUnit_price();
        if (unit_price != null) {
            stmt.bindString(8, unit_price);
        }
 
        Long times = entity.getTimes();
        if (times != null) {
            stmt.bindLong(9, times);
        }
 
        Long used_times = entity.getUsed_times();
        if (used_times != null) {
            stmt.bindLong(10, used_times);
        }
 
        String expiry_date = entity.getExpiry_date();
        if (expiry_date != null) {
            stmt.bindString(11, expiry_date);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(12, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(13, update_date);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(14, user_id);
        }
 
        Integer del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindLong(15, del_flag);
        }
 
        String product_compid = entity.getProduct_compid();
        if (product_compid != null) {
            stmt.bindString(16, product_compid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(17, type);
        }
 
        String time_card_name = entity.getTime_card_name();
        if (time_card_name != null) {
            stmt.bindString(18, time_card_name);
        }
 
        Long valid_days = entity.getValid_days();
        if (valid_days != null) {
            stmt.bindLong(19, valid_days);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. With offset 0 the key is column
        // 0; if the row holds five other columns first, offset is 5 and the key is read from
        // column 5. The isNull check keeps a NULL key as null instead of reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TIMECARDPRODUCTS readEntity(Cursor cursor, int offset) {
        // Builds a new object through the full constructor, whose argument order is the column
        // order. Each NULL column becomes a null field: a row with used_times NULL gives
        // getUsed_times() == null, not 0.
        TIMECARDPRODUCTS entity = new TIMECARDPRODUCTS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // customer_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // product_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // unit
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unit_price
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // times
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // used_times
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // expiry_date
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // create_date
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // update_date
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // user_id
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // del_flag
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // product_compid
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // type
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // time_card_name
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // valid_days
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TIMECARDPRODUCTS entity, int offset) {
        // Refills an existing object in place from the same offsets. It overwrites every field,
        // including the id, so any column that is NULL in the row becomes null on the object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCustomer_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProduct_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUnit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnit_price(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTimes(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUsed_times(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setExpiry_date(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreate_date(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdate_date(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUser_id(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setDel_flag(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setProduct_compid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setType(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setTime_card_name(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setValid_days(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TIMECARDPRODUCTS entity, long rowId) {
        // rowId is the SQLite row id of the new row. Because id is INTEGER PRIMARY KEY, the row id
        // and id are the same value, so storing it gives the entity the key that later updates and
        // deletes use.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TIMECARDPRODUCTS entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TIMECARDPRODUCTS entity) {
        // True once the entity has an id, whether the caller set it or updateKeyAfterInsert did.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update statements for this entity.
        return true;
    }
    
}
