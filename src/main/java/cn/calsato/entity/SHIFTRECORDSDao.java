/*
 * Maps SHIFTRECORDS objects to and from one SQLite table through greenDAO's AbstractDao, keyed by
 * the Long id column. createTable and dropTable manage the schema. The bindValues overloads copy
 * an entity's 19 fields into a prepared statement. readKey and the readEntity methods turn a
 * cursor row back into fields. The Properties ordinals, the CREATE TABLE column order, the 1-based
 * bind positions and the 0-based cursor offsets all follow the same order, so a column added or
 * moved in one of them must be changed in every one. After an insert, updateKeyAfterInsert writes
 * the new row id back into the entity.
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
 * DAO for table "SHIFTRECORDS".
*/
public class SHIFTRECORDSDao extends AbstractDao<SHIFTRECORDS, Long> {

    /**
     * Same name that createTable and dropTable quote in their SQL; changing one without the others
     * points the DAO at a different table.
     */
    public static final String TABLENAME = "SHIFTRECORDS";

    /**
     * Properties of entity SHIFTRECORDS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order, the ordinal, the Java type, the property name, the
         * primary-key flag and the column name. Id is the only one flagged as primary key. The
         * ordinal equals the cursor offset used in readEntity and is one less than the bind
         * position in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        public final static Property Shift_no = new Property(3, String.class, "shift_no", false, "shift_no");
        public final static Property Start_time = new Property(4, String.class, "start_time", false, "start_time");
        public final static Property End_time = new Property(5, String.class, "end_time", false, "end_time");
        public final static Property User_id = new Property(6, Long.class, "user_id", false, "user_id");
        public final static Property Username = new Property(7, String.class, "username", false, "username");
        public final static Property Name = new Property(8, String.class, "name", false, "name");
        public final static Property Total_cash = new Property(9, String.class, "total_cash", false, "total_cash");
        public final static Property Sale_amount = new Property(10, String.class, "sale_amount", false, "sale_amount");
        public final static Property Sell_pay_record = new Property(11, String.class, "sell_pay_record", false, "sell_pay_record");
        public final static Property Deposit_amount = new Property(12, String.class, "deposit_amount", false, "deposit_amount");
        public final static Property Gift_amount = new Property(13, String.class, "gift_amount", false, "gift_amount");
        public final static Property Deposit_pay_record = new Property(14, String.class, "deposit_pay_record", false, "deposit_pay_record");
        public final static Property Create_date = new Property(15, String.class, "create_date", false, "create_date");
        public final static Property Roe_cash = new Property(16, String.class, "roe_cash", false, "roe_cash");
        public final static Property Pretty_cash = new Property(17, String.class, "pretty_cash", false, "pretty_cash");
        /**
         * The only property with a primitive type (int.class), which matches the NOT NULL column
         * in createTable and explains why no null checks are made when binding or reading it.
         */
        public final static Property Upload_flag = new Property(18, int.class, "upload_flag", false, "upload_flag");
    }


    public SHIFTRECORDSDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao together with the table configuration; the other
     * constructor leaves the session out.
     */
    public SHIFTRECORDSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table is already there, so it
        // can run on every start; with false, SQLite raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting a NULL id makes SQLite assign a
        // key that is not reused after deletes. Among the other columns only upload_flag is NOT
        // NULL; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SHIFTRECORDS\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"shift_no\" TEXT," + // 3: shift_no
                "\"start_time\" TEXT," + // 4: start_time
                "\"end_time\" TEXT," + // 5: end_time
                "\"user_id\" INTEGER," + // 6: user_id
                "\"username\" TEXT," + // 7: username
                "\"name\" TEXT," + // 8: name
                "\"total_cash\" TEXT," + // 9: total_cash
                "\"sale_amount\" TEXT," + // 10: sale_amount
                "\"sell_pay_record\" TEXT," + // 11: sell_pay_record
                "\"deposit_amount\" TEXT," + // 12: deposit_amount
                "\"gift_amount\" TEXT," + // 13: gift_amount
                "\"deposit_pay_record\" TEXT," + // 14: deposit_pay_record
                "\"create_date\" TEXT," + // 15: create_date
                "\"roe_cash\" TEXT," + // 16: roe_cash
                "\"pretty_cash\" TEXT," + // 17: pretty_cash
                "\"upload_flag\" INTEGER NOT NULL );"); // 18: upload_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The IF EXISTS prefix keeps SQLite from raising an error when the table is absent;
        // without it, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHIFTRECORDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SHIFTRECORDS entity) {
        // A statement may be reused across entities, so old values are cleared first. A position
        // skipped below because its field is null then binds as SQL NULL and does not keep the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves position 1 unbound, which inserts NULL and lets SQLite pick the key; a
        // set id inserts or updates that exact row.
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
 
        String shift_no = entity.getShift_no();
        if (shift_no != null) {
            stmt.bindString(4, shift_no);
        }
 
        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(5, start_time);
        }
 
        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(6, end_time);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(7, user_id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(8, username);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String total_cash = entity.getTotal_cash();
        if (total_cash != null) {
            stmt.bindString(10, total_cash);
        }
 
        String sale_amount = entity.getSale_amount();
        if (sale_amount != null) {
            stmt.bindString(11, sale_amount);
        }
 
        String sell_pay_record = entity.getSell_pay_record();
        if (sell_pay_record != null) {
            stmt.bindString(12, sell_pay_record);
        }
 
        String deposit_amount = entity.getDeposit_amount();
        if (deposit_amount != null) {
            stmt.bindString(13, deposit_amount);
        }
 
        String gift_amount = entity.getGift_amount();
        if (gift_amount != null) {
            stmt.bindString(14, gift_amount);
        }
 
        String deposit_pay_record = entity.getDeposit_pay_record();
        if (deposit_pay_record != null) {
            stmt.bindString(15, deposit_pay_record);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(16, create_date);
        }
 
        String roe_cash = entity.getRoe_cash();
        if (roe_cash != null) {
            stmt.bindString(17, roe_cash);
        }
 
        String pretty_cash = entity.getPretty_cash();
        if (pretty_cash != null) {
            stmt.bindString(18, pretty_cash);
        }
 
        // Bound with no check because an int cannot be null; an entity made with the no-argument
        // constructor and never given a flag stores 0.
        stmt.bindLong(19, entity.getUpload_flag());
    }

    /**
     * Same binding for Android's SQLiteStatement. The positions and null handling must match the
     * DatabaseStatement overload above, or rows would differ depending on which statement type is
     * used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SHIFTRECORDS entity) {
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
 
        String shift_no = entity.getShift_no();
        if (shift_no != null) {
            stmt.bindString(4, shift_no);
        }
 
        String start_time = entity.getStart_time();
        if (start_time != null) {
            stmt.bindString(5, start_time);
        }
 
        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(6, end_time);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(7, user_id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(8, username);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String total_cash = entity.getTotal_cash();
        if (total_cash != null) {
            stmt.bindString(10, total_cash);
        }
 
        String sale_amount = entity.getSale_amount();
        if (sale_amount != null) {
            stmt.bindString(11, sale_amount);
        }
 
        String sell_pay_record = entity.getSell_pay_record();
        if (sell_pay_record != null) {
            stmt.bindString(12, sell_pay_record);
        }
 
        String deposit_amount = entity.getDeposit_amount();
        if (deposit_amount != null) {
            stmt.bindString(13, deposit_amount);
        }
 
        String gift_amount = entity.getGift_amount();
        if (gift_amount != null) {
            stmt.bindString(14, gift_amount);
        }
 
        String deposit_pay_record = entity.getDeposit_pay_record();
        if (deposit_pay_record != null) {
            stmt.bindString(15, deposit_pay_record);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(16, create_date);
        }
 
        String roe_cash = entity.getRoe_cash();
        if (roe_cash != null) {
            stmt.bindString(17, roe_cash);
        }
 
        String pretty_cash = entity.getPretty_cash();
        if (pretty_cash != null) {
            stmt.bindString(18, pretty_cash);
        }
 
        stmt.bindLong(19, entity.getUpload_flag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index where this entity's columns begin in the cursor row, 0 for a plain
        // select of this table. The isNull test keeps a NULL id as null rather than turning it
        // into a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SHIFTRECORDS readEntity(Cursor cursor, int offset) {
        // Passes the columns to the full constructor in table order, each read at offset plus its
        // ordinal; with offset 0, sale_amount comes from column 10 and upload_flag from column 18.
        SHIFTRECORDS entity = new SHIFTRECORDS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shift_no
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // start_time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // end_time
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // user_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // username
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // total_cash
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sale_amount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sell_pay_record
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // deposit_amount
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // gift_amount
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // deposit_pay_record
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // create_date
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // roe_cash
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // pretty_cash
            cursor.getInt(offset + 18) // upload_flag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SHIFTRECORDS entity, int offset) {
        // Fills an existing object in place instead of creating one. Every field is assigned,
        // including nulls, so no value from the object's earlier state remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setShift_no(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStart_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnd_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUser_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUsername(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTotal_cash(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSale_amount(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSell_pay_record(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDeposit_amount(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGift_amount(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeposit_pay_record(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreate_date(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRoe_cash(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPretty_cash(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Read without an isNull check; this relies on the NOT NULL constraint on upload_flag, so
        // the column always holds a value.
        entity.setUpload_flag(cursor.getInt(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SHIFTRECORDS entity, long rowId) {
        // For a table whose key is INTEGER PRIMARY KEY, SQLite's rowid is the id column itself.
        // Example: an entity inserted with a null id gets rowId 42 back, after which getId()
        // returns 42 and later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SHIFTRECORDS entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SHIFTRECORDS entity) {
        // Unlike getKey, this reads the id straight from the entity, so it expects a non-null
        // entity; a null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of existing rows by their key.
        return true;
    }
    
}
