/*
 * Maps PAYRECORDS objects to and from rows of the PAYRECORDS SQLite table through greenDAO's
 * AbstractDao. The Properties constants, the column list in createTable, the parameter indexes in
 * bindValues and the cursor indexes in readEntity all follow one column order, so a property at
 * ordinal n is bound as parameter n + 1 and read from cursor column offset + n. A record can be
 * inserted with a null id; SQLite then assigns the key and updateKeyAfterInsert writes it back
 * into the object. Every column except upload_flag may hold NULL.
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
 * DAO for table "PAYRECORDS".
*/
public class PAYRECORDSDao extends AbstractDao<PAYRECORDS, Long> {

    /**
     * The SQL in createTable and dropTable spells this table name out literally, so renaming the
     * table means changing those strings as well as this constant.
     */
    public static final String TABLENAME = "PAYRECORDS";

    /**
     * Properties of entity PAYRECORDS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must match the column's position in
         * createTable and its cursor index in readEntity; for example, Amount at ordinal 8 is
         * bound as parameter 9 and read from offset + 8. Id is the only property flagged as
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        public final static Property Record_type = new Property(3, Integer.class, "record_type", false, "record_type");
        public final static Property Sale_order_no = new Property(4, String.class, "sale_order_no", false, "sale_order_no");
        public final static Property Cashier_id = new Property(5, Long.class, "cashier_id", false, "cashier_id");
        public final static Property Cashier_name = new Property(6, String.class, "cashier_name", false, "cashier_name");
        public final static Property Payment = new Property(7, String.class, "payment", false, "payment");
        public final static Property Amount = new Property(8, String.class, "amount", false, "amount");
        public final static Property Real_amount = new Property(9, String.class, "real_amount", false, "real_amount");
        public final static Property Create_date = new Property(10, String.class, "create_date", false, "create_date");
        public final static Property Update_date = new Property(11, String.class, "update_date", false, "update_date");
        public final static Property Settle_status = new Property(12, String.class, "settle_status", false, "settle_status");
        public final static Property Shift_flag = new Property(13, Integer.class, "shift_flag", false, "shift_flag");
        public final static Property Shift_time = new Property(14, String.class, "shift_time", false, "shift_time");
        public final static Property Remark = new Property(15, String.class, "remark", false, "remark");
        /**
         * Unlike the other properties this one uses the primitive int type, which matches the NOT
         * NULL column and is why it is bound and read without a null check.
         */
        public final static Property Upload_flag = new Property(16, int.class, "upload_flag", false, "upload_flag");
        public final static Property Sale_order_id = new Property(17, Long.class, "sale_order_id", false, "sale_order_id");
    }


    public PAYRECORDSDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors only forward to AbstractDao; this overload also passes the DaoSession
     * along.
     */
    public PAYRECORDSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement is a no-op when the table already exists; without it,
        // creating an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is declared INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with an unbound id gets a
        // fresh rowid from SQLite. The column order here must stay in step with the Properties
        // ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"PAYRECORDS\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"record_type\" INTEGER," + // 3: record_type
                "\"sale_order_no\" TEXT," + // 4: sale_order_no
                "\"cashier_id\" INTEGER," + // 5: cashier_id
                "\"cashier_name\" TEXT," + // 6: cashier_name
                "\"payment\" TEXT," + // 7: payment
                "\"amount\" TEXT," + // 8: amount
                "\"real_amount\" TEXT," + // 9: real_amount
                "\"create_date\" TEXT," + // 10: create_date
                "\"update_date\" TEXT," + // 11: update_date
                "\"settle_status\" TEXT," + // 12: settle_status
                "\"shift_flag\" INTEGER," + // 13: shift_flag
                "\"shift_time\" TEXT," + // 14: shift_time
                "\"remark\" TEXT," + // 15: remark
                "\"upload_flag\" INTEGER NOT NULL ," + // 16: upload_flag
                "\"sale_order_id\" INTEGER);"); // 17: sale_order_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The IF EXISTS clause keeps the drop from failing when the table has never been created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAYRECORDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PAYRECORDS entity) {
        // The statement object is reused across entities and null fields are skipped rather than
        // bound, so without clearing, a field that is null in this entity would keep the previous
        // entity's value in its slot.
        stmt.clearBindings();
 
        // Leaving parameter 1 unbound for a null id inserts NULL into the primary key, which lets
        // SQLite choose the new row id.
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
 
        Integer record_type = entity.getRecord_type();
        if (record_type != null) {
            stmt.bindLong(4, record_type);
        }
 
        String sale_order_no = entity.getSale_order_no();
        if (sale_order_no != null) {
            stmt.bindString(5, sale_order_no);
        }
 
        Long cashier_id = entity.getCashier_id();
        if (cashier_id != null) {
            stmt.bindLong(6, cashier_id);
        }
 
        String cashier_name = entity.getCashier_name();
        if (cashier_name != null) {
            stmt.bindString(7, cashier_name);
        }
 
        String payment = entity.getPayment();
        if (payment != null) {
            stmt.bindString(8, payment);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(9, amount);
        }
 
        String real_amount = entity.getReal_amount();
        if (real_amount != null) {
            stmt.bindString(10, real_amount);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(11, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(12, update_date);
        }
 
        String settle_status = entity.getSettle_status();
        if (settle_status != null) {
            stmt.bindString(13, settle_status);
        }
 
        Integer shift_flag = entity.getShift_flag();
        if (shift_flag != null) {
            stmt.bindLong(14, shift_flag);
        }
 
        String shift_time = entity.getShift_time();
        if (shift_time != null) {
            stmt.bindString(15, shift_time);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
 
        // upload_flag is a primitive int, so it is always bound; this also satisfies the NOT NULL
        // constraint on its column.
        stmt.bindLong(17, entity.getUpload_flag());
 
        // Parameter 18 is property ordinal 17 plus one, placing sale_order_id after upload_flag as
        // in createTable.
        Long sale_order_id = entity.getSale_order_id();
        if (sale_order_id != null) {
            stmt.bindLong(18, sale_order_id);
        }
    }

    /**
     * This overload for the platform SQLiteStatement repeats the binding above index for index; a
     * change to one overload must be made in the other, or saves through the two paths would write
     * different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PAYRECORDS entity) {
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
 
        Integer record_type = entity.getRecord_type();
        if (record_type != null) {
            stmt.bindLong(4, record_type);
        }
 
        String sale_order_no = entity.getSale_order_no();
        if (sale_order_no != null) {
            stmt.bindString(5, sale_order_no);
        }
 
        Long cashier_id = entity.getCashier_id();
        if (cashier_id != null) {
            stmt.bindLong(6, cashier_id);
        }
 
        String cashier_name = entity.getCashier_name();
        if (cashier_name != null) {
            stmt.bindString(7, cashier_name);
        }
 
        String payment = entity.getPayment();
        if (payment != null) {
            stmt.bindString(8, payment);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(9, amount);
        }
 
        String real_amount = entity.getReal_amount();
        if (real_amount != null) {
            stmt.bindString(10, real_amount);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(11, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(12, update_date);
        }
 
        String settle_status = entity.getSettle_status();
        if (settle_status != null) {
            stmt.bindString(13, settle_status);
        }
 
        Integer shift_flag = entity.getShift_flag();
        if (shift_flag != null) {
            stmt.bindLong(14, shift_flag);
        }
 
        String shift_time = entity.getShift_time();
        if (shift_time != null) {
            stmt.bindString(15, shift_time);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
 
        stmt.bindLong(17, entity.getUpload_flag());
 
        Long sale_order_id = entity.getSale_order_id();
        if (sale_order_id != null) {
            stmt.bindLong(18, sale_order_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at offset + 0; a NULL there yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PAYRECORDS readEntity(Cursor cursor, int offset) {
        // Arguments follow the PAYRECORDS constructor's parameter order, which equals the column
        // order. Each nullable column is checked with isNull first so that a NULL becomes a null
        // object instead of being read as a number.
        PAYRECORDS entity = new PAYRECORDS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // record_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sale_order_no
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // cashier_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cashier_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // payment
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // amount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // real_amount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // create_date
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // update_date
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // settle_status
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // shift_flag
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // shift_time
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remark
            cursor.getInt(offset + 16), // upload_flag
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // sale_order_id
        );
        // A new instance is built on every call; readEntity below reuses an existing one instead.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the cursor, using the same column
     * indexes as the constructor-based readEntity, so fields that are NULL in the row become null
     * in the object.
     */
    @Override
    public void readEntity(Cursor cursor, PAYRECORDS entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRecord_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSale_order_no(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCashier_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCashier_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPayment(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAmount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReal_amount(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreate_date(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdate_date(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSettle_status(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShift_flag(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setShift_time(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Read without an isNull check because the column is NOT NULL and the setter takes a
        // primitive int.
        entity.setUpload_flag(cursor.getInt(offset + 16));
        entity.setSale_order_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }
    
    /**
     * Copies the row id that SQLite produced for the insert into the entity and returns it as the
     * key; for example, inserting a record with a null id that SQLite stores as row 5 leaves the
     * entity with id 5.
     */
    @Override
    protected final Long updateKeyAfterInsert(PAYRECORDS entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PAYRECORDS entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity already carries an id, such as one assigned by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(PAYRECORDS entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that rows of this table may be changed through update
     * calls.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
