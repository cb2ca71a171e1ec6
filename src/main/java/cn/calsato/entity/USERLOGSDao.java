/*
 * Maps USERLOGS objects to and from a SQLite table of twelve columns through greenDAO's
 * AbstractDao. createTable and dropTable manage the table. The bindValues pair writes an entity's
 * fields into a statement, and readKey and both readEntity methods read a row back. The Properties
 * ordinals, the CREATE TABLE column order, the bind positions (ordinal plus one) and the cursor
 * offsets must all agree. updateKeyAfterInsert stores the new row id in the entity after an
 * insert.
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
 * DAO for table "USERLOGS".
*/
public class USERLOGSDao extends AbstractDao<USERLOGS, Long> {

    /**
     * createTable and dropTable use this same table name.
     */
    public static final String TABLENAME = "USERLOGS";

    /**
     * Properties of entity USERLOGS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the read offset and is one less than the bind position: update_date is
         * ordinal 11, read at offset 11 and bound at 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        public final static Property User_id = new Property(3, Long.class, "user_id", false, "user_id");
        public final static Property User_name = new Property(4, String.class, "user_name", false, "user_name");
        public final static Property Name = new Property(5, String.class, "name", false, "name");
        /**
         * login_time, logout_time and the date columns are stored as plain TEXT. The DAO neither
         * parses nor checks their format, so any ordering done on them in SQL compares text.
         */
        public final static Property Login_time = new Property(6, String.class, "login_time", false, "login_time");
        public final static Property Logout_time = new Property(7, String.class, "logout_time", false, "logout_time");
        public final static Property Shift_no = new Property(8, String.class, "shift_no", false, "shift_no");
        public final static Property Shift_flag = new Property(9, String.class, "shift_flag", false, "shift_flag");
        public final static Property Create_date = new Property(10, String.class, "create_date", false, "create_date");
        public final static Property Update_date = new Property(11, String.class, "update_date", false, "update_date");
    }


    /**
     * Creates the DAO without a DaoSession.
     */
    public USERLOGSDao(DaoConfig config) {
        super(config);
    }
    
    public USERLOGSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the create do nothing when the table already exists; without it, an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with a NULL id gets a new row
        // id. No other column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USERLOGS\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"user_id\" INTEGER," + // 3: user_id
                "\"user_name\" TEXT," + // 4: user_name
                "\"name\" TEXT," + // 5: name
                "\"login_time\" TEXT," + // 6: login_time
                "\"logout_time\" TEXT," + // 7: logout_time
                "\"shift_no\" TEXT," + // 8: shift_no
                "\"shift_flag\" TEXT," + // 9: shift_flag
                "\"create_date\" TEXT," + // 10: create_date
                "\"update_date\" TEXT);"); // 11: update_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERLOGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, USERLOGS entity) {
        // The statement is reused, so it is cleared first. Fields that are null here are skipped
        // below and must bind as NULL, not as values left from the previous entity.
        stmt.clearBindings();
 
        // A null id leaves position 1 NULL, so SQLite picks the key on insert.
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
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(5, user_name);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String login_time = entity.getLogin_time();
        if (login_time != null) {
            stmt.bindString(7, login_time);
        }
 
        String logout_time = entity.getLogout_time();
        if (logout_time != null) {
            stmt.bindString(8, logout_time);
        }
 
        String shift_no = entity.getShift_no();
        if (shift_no != null) {
            stmt.bindString(9, shift_no);
        }
 
        String shift_flag = entity.getShift_flag();
        if (shift_flag != null) {
            stmt.bindString(10, shift_flag);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(11, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(12, update_date);
        }
    }

    /**
     * Must bind the same positions and values as the DatabaseStatement version.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, USERLOGS entity) {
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
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(5, user_name);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String login_time = entity.getLogin_time();
        if (login_time != null) {
            stmt.bindString(7, login_time);
        }
 
        String logout_time = entity.getLogout_time();
        if (logout_time != null) {
            stmt.bindString(8, logout_time);
        }
 
        String shift_no = entity.getShift_no();
        if (shift_no != null) {
            stmt.bindString(9, shift_no);
        }
 
        String shift_flag = entity.getShift_flag();
        if (shift_flag != null) {
            stmt.bindString(10, shift_flag);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(11, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(12, update_date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset, the index where this entity's columns begin in the row. A NULL
        // column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public USERLOGS readEntity(Cursor cursor, int offset) {
        // The constructor's argument order is the column order, and NULL columns become null
        // fields: a row with no logout_time gives getLogout_time() == null.
        USERLOGS entity = new USERLOGS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // user_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // login_time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // logout_time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // shift_no
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shift_flag
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // create_date
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // update_date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, USERLOGS entity, int offset) {
        // Overwrites every field of the given object, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUser_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUser_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLogin_time(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLogout_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShift_no(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShift_flag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreate_date(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdate_date(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(USERLOGS entity, long rowId) {
        // For an INTEGER PRIMARY KEY, the row id is the id value, so this gives the entity the key
        // that updates and deletes rely on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(USERLOGS entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(USERLOGS entity) {
        // True once an id is set, whether by the caller or after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao run update statements for this entity.
        return true;
    }
    
}
