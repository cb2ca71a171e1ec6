/*
 * Maps CUSTOMERCHANGES objects to and from the CUSTOMERCHANGES SQLite table for greenDAO.
 * Properties gives each field an ordinal from 0 to 14. Both bindValues overloads write a field to
 * statement slot ordinal+1. Both readEntity methods read it from cursor column offset+ordinal, and
 * createTable declares the columns in that same order. Adding, removing or reordering a field
 * therefore means changing all of these, plus the entity constructor, together. The id is the key
 * and is filled in from the row id after an insert.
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
 * DAO for table "CUSTOMERCHANGES".
*/
public class CUSTOMERCHANGESDao extends AbstractDao<CUSTOMERCHANGES, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out literally instead of using
     * this constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "CUSTOMERCHANGES";

    /**
     * Properties of entity CUSTOMERCHANGES.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Id is the only property marked as primary key, and its ordinal 0 is both bind slot 1 and
         * cursor column offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        public final static Property User_id = new Property(3, Long.class, "user_id", false, "user_id");
        public final static Property Sale_order_no = new Property(4, String.class, "sale_order_no", false, "sale_order_no");
        public final static Property Customer_id = new Property(5, Long.class, "customer_id", false, "customer_id");
        public final static Property Customer_code = new Property(6, String.class, "customer_code", false, "customer_code");
        public final static Property Change_type = new Property(7, Integer.class, "change_type", false, "change_type");
        public final static Property Increment_point = new Property(8, String.class, "increment_point", false, "increment_point");
        public final static Property Increment_balance = new Property(9, String.class, "increment_balance", false, "increment_balance");
        public final static Property Remark = new Property(10, String.class, "remark", false, "remark");
        public final static Property Flag = new Property(11, Integer.class, "flag", false, "flag");
        public final static Property Create_date = new Property(12, String.class, "create_date", false, "create_date");
        public final static Property Update_date = new Property(13, String.class, "update_date", false, "update_date");
        /**
         * This property uses int.class rather than Integer.class because the field is a primitive.
         * That matches the only column declared NOT NULL.
         */
        public final static Property Upload_flag = new Property(14, int.class, "upload_flag", false, "upload_flag");
    }


    public CUSTOMERCHANGESDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This is the same as the config-only constructor, except that it also hands the DaoSession to
     * AbstractDao.
     */
    public CUSTOMERCHANGESDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, passing true produces CREATE TABLE IF NOT EXISTS "CUSTOMERCHANGES" (...),
        // so the call does nothing when the table already exists. Passing false makes SQLite
        // reject the statement for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY stops SQLite from handing out ids of deleted
        // rows again. Dates and the point and balance amounts are stored as TEXT, exactly as the
        // entity holds them.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMERCHANGES\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"user_id\" INTEGER," + // 3: user_id
                "\"sale_order_no\" TEXT," + // 4: sale_order_no
                "\"customer_id\" INTEGER," + // 5: customer_id
                "\"customer_code\" TEXT," + // 6: customer_code
                "\"change_type\" INTEGER," + // 7: change_type
                "\"increment_point\" TEXT," + // 8: increment_point
                "\"increment_balance\" TEXT," + // 9: increment_balance
                "\"remark\" TEXT," + // 10: remark
                "\"flag\" INTEGER," + // 11: flag
                "\"create_date\" TEXT," + // 12: create_date
                "\"update_date\" TEXT," + // 13: update_date
                "\"upload_flag\" INTEGER NOT NULL );"); // 14: upload_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an SQL error rather than a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMERCHANGES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CUSTOMERCHANGES entity) {
        // A null field below is skipped rather than bound. Clearing first resets every slot to
        // NULL, so a reused statement cannot carry a value over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, slot 1 stays NULL and SQLite picks the row id itself;
            // updateKeyAfterInsert then copies that id back.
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
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(4, user_id);
        }
 
        String sale_order_no = entity.getSale_order_no();
        if (sale_order_no != null) {
            stmt.bindString(5, sale_order_no);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(6, customer_id);
        }
 
        String customer_code = entity.getCustomer_code();
        if (customer_code != null) {
            stmt.bindString(7, customer_code);
        }
 
        Integer change_type = entity.getChange_type();
        if (change_type != null) {
            // Integer values are widened to long and bound with bindLong, because the statement
            // has no separate int binder.
            stmt.bindLong(8, change_type);
        }
 
        String increment_point = entity.getIncrement_point();
        if (increment_point != null) {
            stmt.bindString(9, increment_point);
        }
 
        String increment_balance = entity.getIncrement_balance();
        if (increment_balance != null) {
            stmt.bindString(10, increment_balance);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
 
        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(12, flag);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(13, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(14, update_date);
        }
 
        // This slot is always bound because the field is a primitive int. A CUSTOMERCHANGES built
        // with the empty constructor therefore writes 0 here, never NULL.
        stmt.bindLong(15, entity.getUpload_flag());
    }

    /**
     * This is the overload for Android's SQLiteStatement. Its slots and null handling must stay
     * identical to the DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CUSTOMERCHANGES entity) {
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
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(4, user_id);
        }
 
        String sale_order_no = entity.getSale_order_no();
        if (sale_order_no != null) {
            stmt.bindString(5, sale_order_no);
        }
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(6, customer_id);
        }
 
        String customer_code = entity.getCustomer_code();
        if (customer_code != null) {
            stmt.bindString(7, customer_code);
        }
 
        Integer change_type = entity.getChange_type();
        if (change_type != null) {
            stmt.bindLong(8, change_type);
        }
 
        String increment_point = entity.getIncrement_point();
        if (increment_point != null) {
            stmt.bindString(9, increment_point);
        }
 
        String increment_balance = entity.getIncrement_balance();
        if (increment_balance != null) {
            stmt.bindString(10, increment_balance);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
 
        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(12, flag);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(13, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(14, update_date);
        }
 
        stmt.bindLong(15, entity.getUpload_flag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. A NULL there is returned as null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CUSTOMERCHANGES readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. For example, with offset
        // 3, id is read from column 3 and upload_flag from column 17. The arguments must follow
        // the parameter order of the 15-argument CUSTOMERCHANGES constructor.
        CUSTOMERCHANGES entity = new CUSTOMERCHANGES( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // user_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sale_order_no
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // customer_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // customer_code
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // change_type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // increment_point
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // increment_balance
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remark
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // flag
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // create_date
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // update_date
            cursor.getInt(offset + 14) // upload_flag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CUSTOMERCHANGES entity, int offset) {
        // This fills an existing object instead of creating one. Every field is overwritten, and
        // NULL columns become null, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUser_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSale_order_no(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomer_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCustomer_code(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChange_type(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIncrement_point(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIncrement_balance(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFlag(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCreate_date(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdate_date(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Unlike the other columns, this one is read without an isNull check, because the field is
        // a primitive and the column is NOT NULL.
        entity.setUpload_flag(cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CUSTOMERCHANGES entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, the SQLite row id is the id column. For example, if
        // the largest id ever used is 41, the new row gets 42 and the entity's id becomes 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CUSTOMERCHANGES entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CUSTOMERCHANGES entity) {
        // Unlike getKey, this dereferences entity without a check, so the entity must be non-null.
        // An entity with a null id counts as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update and refresh rows of this entity, which relies
        // on the readEntity overload that fills an existing object.
        return true;
    }
    
}
