/*
 * Stores SETTINGS entities in the SQLite table "SETTINGS" through greenDAO's AbstractDao, keyed by
 * the Long id. The eight columns keep one fixed order everywhere: Properties ordinals, the
 * createTable column list, the one-based bind indexes and the zero-based cursor reads after the
 * offset. Null fields are never bound, so they are stored as NULL, and they read back as null. An
 * entity inserted with a null id gets its new row id written back through updateKeyAfterInsert,
 * which links it to its row for later updates and deletes.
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
 * DAO for table "SETTINGS".
*/
public class SETTINGSDao extends AbstractDao<SETTINGS, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SETTINGS";

    /**
     * Properties of entity SETTINGS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used by readEntity, the boolean marks the
         * primary key and the last argument is the SQL column name; renaming a column means
         * changing it here and in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        public final static Property Register_id = new Property(3, String.class, "register_id", false, "register_id");
        public final static Property Key = new Property(4, String.class, "key", false, "key");
        public final static Property Json = new Property(5, String.class, "json", false, "json");
        public final static Property Create_date = new Property(6, String.class, "create_date", false, "create_date");
        public final static Property Update_date = new Property(7, String.class, "update_date", false, "update_date");
    }


    public SETTINGSDao(DaoConfig config) {
        super(config);
    }
    
    public SETTINGSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the ordinals 0 to 7 that the bind and read methods rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"SETTINGS\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"register_id\" TEXT," + // 3: register_id
                "\"key\" TEXT," + // 4: key
                "\"json\" TEXT," + // 5: json
                "\"create_date\" TEXT," + // 6: create_date
                "\"update_date\" TEXT);"); // 7: update_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SETTINGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SETTINGS entity) {
        // Clearing resets every parameter to NULL, so a null field left unbound below is stored as
        // NULL rather than keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based, so column 0 goes to parameter 1; a null id stays NULL
            // and the AUTOINCREMENT primary key assigns a new row id.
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
 
        String register_id = entity.getRegister_id();
        if (register_id != null) {
            stmt.bindString(4, register_id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(6, json);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(7, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(8, update_date);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SETTINGS entity) {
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
 
        String register_id = entity.getRegister_id();
        if (register_id != null) {
            stmt.bindString(4, register_id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(5, key);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(6, json);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(7, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(8, update_date);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor, so with offset 3 the id
        // is read from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SETTINGS readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL column becomes a null field rather
        // than a primitive default from getLong or getString.
        SETTINGS entity = new SETTINGS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // register_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // key
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // json
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // create_date
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // update_date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SETTINGS entity, int offset) {
        // Refills an existing instance in place with the same column order, overwriting every
        // field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRegister_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreate_date(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdate_date(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SETTINGS entity, long rowId) {
        // Copies the row id from the insert into the entity, so a later update, refresh or delete
        // finds the row; for example, rowId 5 makes getId() return 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SETTINGS entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SETTINGS entity) {
        // Unlike getKey, this needs a non-null entity; it is true only once an id was set or
        // assigned by insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update statements on rows of this table.
        return true;
    }
    
}
