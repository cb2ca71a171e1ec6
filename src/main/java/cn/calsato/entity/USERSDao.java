/*
 * Maps USERS entities to and from the SQLite table "USERS" for greenDAO's AbstractDao, with
 * user_id as the Long key. Writes go through bindValues, which puts the twelve fields into
 * statement parameters 1 to 12. Reads go through readKey and readEntity, which take the same
 * twelve columns from a cursor starting at a given offset. After an insert, updateKeyAfterInsert
 * copies the new row id back into the entity. The column order in createTable, the Property
 * ordinals, the bind indexes and the cursor offsets all use one order, so a new or moved column
 * must change all four together.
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
 * DAO for table "USERS".
*/
public class USERSDao extends AbstractDao<USERS, Long> {

    /**
     * Table name used by the SQL strings below; it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "USERS";

    /**
     * Properties of entity USERS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, which is also its cursor offset in
         * readEntity; only user_id passes true, marking it as the primary key.
         */
        public final static Property User_id = new Property(0, Long.class, "user_id", true, "user_id");
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        public final static Property Email = new Property(3, String.class, "email", false, "email");
        public final static Property Phone_number = new Property(4, String.class, "phone_number", false, "phone_number");
        public final static Property Username = new Property(5, String.class, "username", false, "username");
        public final static Property Password = new Property(6, String.class, "password", false, "password");
        public final static Property First_name = new Property(7, String.class, "first_name", false, "first_name");
        public final static Property Last_name = new Property(8, String.class, "last_name", false, "last_name");
        public final static Property Role_name = new Property(9, String.class, "role_name", false, "role_name");
        public final static Property Enabled = new Property(10, String.class, "enabled", false, "enabled");
        public final static Property Del_flag = new Property(11, String.class, "del_flag", false, "del_flag");
    }


    /**
     * Builds the DAO without a session; AbstractDao takes the table details from the config.
     */
    public USERSDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, but also hands the owning session to AbstractDao.
     */
    public USERSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins "CREATE TABLE IF NOT EXISTS "USERS"", so calling it
        // again on an existing table does not fail; with false, a second call raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USERS\" (" + //
                "\"user_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: user_id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"email\" TEXT," + // 3: email
                "\"phone_number\" TEXT," + // 4: phone_number
                "\"username\" TEXT," + // 5: username
                "\"password\" TEXT," + // 6: password
                "\"first_name\" TEXT," + // 7: first_name
                "\"last_name\" TEXT," + // 8: last_name
                "\"role_name\" TEXT," + // 9: role_name
                "\"enabled\" TEXT," + // 10: enabled
                "\"del_flag\" TEXT);"); // 11: del_flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS "USERS", which does not fail
        // when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERS\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity to an insert or update statement through greenDAO's Database wrapper;
     * parameter n is column n-1 of createTable.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, USERS entity) {
        // The statement is reused across entities, so bindings are cleared first; otherwise a null
        // field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null user_id is left unbound and goes in as NULL, so the AUTOINCREMENT key lets SQLite
        // pick the row id.
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(1, user_id);
        }
 
        Long company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindLong(2, company_id);
        }
 
        Long outlet_id = entity.getOutlet_id();
        if (outlet_id != null) {
            stmt.bindLong(3, outlet_id);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String phone_number = entity.getPhone_number();
        if (phone_number != null) {
            stmt.bindString(5, phone_number);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(6, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(7, password);
        }
 
        String first_name = entity.getFirst_name();
        if (first_name != null) {
            stmt.bindString(8, first_name);
        }
 
        String last_name = entity.getLast_name();
        if (last_name != null) {
            stmt.bindString(9, last_name);
        }
 
        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(10, role_name);
        }
 
        String enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindString(11, enabled);
        }
 
        String del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindString(12, del_flag);
        }
    }

    /**
     * The same binding for a raw Android SQLiteStatement; both overloads must keep identical
     * indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, USERS entity) {
        stmt.clearBindings();
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(1, user_id);
        }
 
        Long company_id = entity.getCompany_id();
        if (company_id != null) {
            stmt.bindLong(2, company_id);
        }
 
        Long outlet_id = entity.getOutlet_id();
        if (outlet_id != null) {
            stmt.bindLong(3, outlet_id);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String phone_number = entity.getPhone_number();
        if (phone_number != null) {
            stmt.bindString(5, phone_number);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(6, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(7, password);
        }
 
        String first_name = entity.getFirst_name();
        if (first_name != null) {
            stmt.bindString(8, first_name);
        }
 
        String last_name = entity.getLast_name();
        if (last_name != null) {
            stmt.bindString(9, last_name);
        }
 
        String role_name = entity.getRole_name();
        if (role_name != null) {
            stmt.bindString(10, role_name);
        }
 
        String enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindString(11, enabled);
        }
 
        String del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindString(12, del_flag);
        }
    }

    /**
     * Returns the user_id column at offset, or null when the column is SQL NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new USERS from twelve consecutive columns starting at offset, so a query that
     * places other columns first can still read the user columns. Each SQL NULL becomes a Java
     * null rather than 0 or an empty string.
     */
    @Override
    public USERS readEntity(Cursor cursor, int offset) {
        USERS entity = new USERS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // user_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone_number
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // username
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // password
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // first_name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // last_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // role_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // enabled
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // del_flag
        );
        return entity;
    }
     
    /**
     * Fills an existing entity from the cursor with the same offsets as the constructor form and
     * overwrites all twelve fields, including with null.
     */
    @Override
    public void readEntity(Cursor cursor, USERS entity, int offset) {
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone_number(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUsername(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPassword(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFirst_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLast_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRole_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEnabled(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDel_flag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /**
     * For example, an insert that SQLite reports as row 42 sets user_id to 42 and returns 42, so
     * the caller's object now holds its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(USERS entity, long rowId) {
        entity.setUser_id(rowId);
        return rowId;
    }
    
    /**
     * Gives null for a null entity and for an entity that has no id yet.
     */
    @Override
    public Long getKey(USERS entity) {
        if(entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls getUser_id directly, so the entity must not be null; a null id
     * means the entity has not been stored.
     */
    @Override
    public boolean hasKey(USERS entity) {
        return entity.getUser_id() != null;
    }

    /**
     * Returning true lets AbstractDao run updates on stored USERS rows.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
