/*
 * Maps rows of the EMPLOYEES table to EMPLOYEES objects and back for greenDAO. The static methods
 * create and drop the table, and the Properties describe its ten columns. The bindValues overloads
 * write an entity into an insert or update statement, and the readEntity methods and readKey turn
 * a cursor row back into an entity. The column order in the DDL, the Property ordinals, the bind
 * indices and the cursor offsets must stay aligned, because every method reads or writes by
 * position.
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
 * DAO for table "EMPLOYEES".
*/
public class EMPLOYEESDao extends AbstractDao<EMPLOYEES, Long> {

    /**
     * createTable and dropTable write the same name as a literal, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "EMPLOYEES";

    /**
     * Properties of entity EMPLOYEES.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: Employee_id has ordinal 0, which means bind
         * index 1 and cursor offset+0. The true flag marks it as the primary key; the last
         * argument is the SQL column name.
         */
        public final static Property Employee_id = new Property(0, Long.class, "employee_id", true, "employee_id");
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        public final static Property Shared = new Property(3, Integer.class, "shared", false, "shared");
        public final static Property Employee_code = new Property(4, String.class, "employee_code", false, "employee_code");
        public final static Property Employee_name = new Property(5, String.class, "employee_name", false, "employee_name");
        /**
         * The Java-side name is spelled sell_comission_rate, but the SQL column is
         * sell_commission_rate. Queries built from this Property use the column name given here.
         */
        public final static Property Sell_comission_rate = new Property(6, String.class, "sell_comission_rate", false, "sell_commission_rate");
        public final static Property Deposit_commission_rate = new Property(7, String.class, "deposit_commission_rate", false, "deposit_commission_rate");
        public final static Property Enabled = new Property(8, Integer.class, "enabled", false, "enabled");
        public final static Property Del_flag = new Property(9, Integer.class, "del_flag", false, "del_flag");
    }


    /**
     * This form takes no DaoSession; the two-argument form below is the one DaoSession calls.
     */
    public EMPLOYEESDao(DaoConfig config) {
        super(config);
    }
    
    public EMPLOYEESDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "EMPLOYEES", so
        // running it again on an existing table does nothing. With false, SQLite raises an error
        // if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in ordinal order. Because employee_id is declared INTEGER PRIMARY
        // KEY AUTOINCREMENT, inserting a row with a NULL key makes SQLite assign the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"EMPLOYEES\" (" + //
                "\"employee_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: employee_id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"shared\" INTEGER," + // 3: shared
                "\"employee_code\" TEXT," + // 4: employee_code
                "\"employee_name\" TEXT," + // 5: employee_name
                "\"sell_commission_rate\" TEXT," + // 6: sell_comission_rate
                "\"deposit_commission_rate\" TEXT," + // 7: deposit_commission_rate
                "\"enabled\" INTEGER," + // 8: enabled
                "\"del_flag\" INTEGER);"); // 9: del_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails in SQLite; with true it
        // is skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMPLOYEES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EMPLOYEES entity) {
        // Clearing first matters because the statement may be reused. A field that is null is
        // skipped below, and without this step its slot would keep the value bound for the
        // previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        Long employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            // Bind indices are 1-based, so each is its Property ordinal plus one. A null id stays
            // unbound, and on insert the database then picks the key.
            stmt.bindLong(1, employee_id);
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
            // Integer fields are widened to long because the statement only binds integers as
            // long; readEntity narrows them back with getInt.
            stmt.bindLong(4, shared);
        }
 
        String employee_code = entity.getEmployee_code();
        if (employee_code != null) {
            stmt.bindString(5, employee_code);
        }
 
        String employee_name = entity.getEmployee_name();
        if (employee_name != null) {
            stmt.bindString(6, employee_name);
        }
 
        String sell_comission_rate = entity.getSell_comission_rate();
        if (sell_comission_rate != null) {
            stmt.bindString(7, sell_comission_rate);
        }
 
        String deposit_commission_rate = entity.getDeposit_commission_rate();
        if (deposit_commission_rate != null) {
            stmt.bindString(8, deposit_commission_rate);
        }
 
        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(9, enabled);
        }
 
        Integer del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindLong(10, del_flag);
        }
    }

    /**
     * This overload serves the Android SQLiteStatement path and repeats the steps above with the
     * same indices. Both overloads must change together, or the two paths would write different
     * columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EMPLOYEES entity) {
        stmt.clearBindings();
 
        Long employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindLong(1, employee_id);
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
 
        String employee_code = entity.getEmployee_code();
        if (employee_code != null) {
            stmt.bindString(5, employee_code);
        }
 
        String employee_name = entity.getEmployee_name();
        if (employee_name != null) {
            stmt.bindString(6, employee_name);
        }
 
        String sell_comission_rate = entity.getSell_comission_rate();
        if (sell_comission_rate != null) {
            stmt.bindString(7, sell_comission_rate);
        }
 
        String deposit_commission_rate = entity.getDeposit_commission_rate();
        if (deposit_commission_rate != null) {
            stmt.bindString(8, deposit_commission_rate);
        }
 
        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(9, enabled);
        }
 
        Integer del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindLong(10, del_flag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the row. offset is where that block
        // starts, so it is zero for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EMPLOYEES readEntity(Cursor cursor, int offset) {
        // Each value is passed to the constructor by position, so the constructor's parameter
        // order must match the column order. A NULL column becomes a null field rather than 0 or
        // an empty string.
        EMPLOYEES entity = new EMPLOYEES( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // employee_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // shared
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // employee_code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // employee_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sell_comission_rate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deposit_commission_rate
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // enabled
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // del_flag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EMPLOYEES entity, int offset) {
        // This form refreshes an existing object in place, overwriting every field, including with
        // null, from the same column positions used by the constructor form above.
        entity.setEmployee_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setShared(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setEmployee_code(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmployee_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSell_comission_rate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeposit_commission_rate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEnabled(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDel_flag(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EMPLOYEES entity, long rowId) {
        // Called after an insert with the row id SQLite returned, so an entity inserted with a
        // null id now holds its assigned key. For example, a rowId of 42 sets employee_id to 42
        // and returns 42.
        entity.setEmployee_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EMPLOYEES entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getEmployee_id();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(EMPLOYEES entity) {
        // Unlike getKey, this check reads the entity directly, so callers must pass a non-null
        // entity.
        return entity.getEmployee_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class accept update operations for this entity.
        return true;
    }
    
}
