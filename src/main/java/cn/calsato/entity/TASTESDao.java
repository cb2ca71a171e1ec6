/*
 * Maps TASTES objects to rows of the TASTES SQLite table for greenDAO's AbstractDao, which invokes
 * these hooks on insert, update, load and refresh. bindValues writes the ten fields into statement
 * slots in column order. readKey and the readEntity pair read them back from a cursor starting at
 * a given offset. After an insert, updateKeyAfterInsert copies the new row id into the entity. The
 * Properties ordinals, CREATE TABLE list, bind indexes and cursor offsets share one order, so an
 * added or moved column must change in each place.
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
 * DAO for table "TASTES".
*/
public class TASTESDao extends AbstractDao<TASTES, Long> {

    public static final String TABLENAME = "TASTES";

    /**
     * Properties of entity TASTES.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by the true flag. The last argument is the column
         * name used in SQL and in QueryBuilder conditions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        public final static Property Taste_name = new Property(3, String.class, "taste_name", false, "taste_name");
        public final static Property Del_flag = new Property(4, String.class, "del_flag", false, "del_flag");
        public final static Property Create_date = new Property(5, String.class, "create_date", false, "create_date");
        public final static Property Update_date = new Property(6, String.class, "update_date", false, "update_date");
        public final static Property Price = new Property(7, String.class, "price", false, "price");
        /**
         * taste_type is the only Integer field; it is stored in an INTEGER column, bound with
         * bindLong and read back with getInt.
         */
        public final static Property Taste_type = new Property(8, Integer.class, "taste_type", false, "taste_type");
        public final static Property Tag = new Property(9, String.class, "tag", false, "tag");
    }


    /**
     * The single-argument form leaves the DaoSession unset; the second form attaches one.
     */
    public TASTESDao(DaoConfig config) {
        super(config);
    }
    
    public TASTESDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeat calls harmless when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is AUTOINCREMENT, so a null id on insert gets a new row id. price, del_flag and the
        // date fields are TEXT, so SQL comparisons or sums on them act on strings, and callers
        // must parse the values themselves.
        db.execSQL("CREATE TABLE " + constraint + "\"TASTES\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"taste_name\" TEXT," + // 3: taste_name
                "\"del_flag\" TEXT," + // 4: del_flag
                "\"create_date\" TEXT," + // 5: create_date
                "\"update_date\" TEXT," + // 6: update_date
                "\"price\" TEXT," + // 7: price
                "\"taste_type\" INTEGER," + // 8: taste_type
                "\"tag\" TEXT);"); // 9: tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps a drop of an absent table from throwing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASTES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TASTES entity) {
        // Clearing first matters because greenDAO reuses statements, so a null field would
        // otherwise keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The bind index is the ordinal plus one, so the ten columns use indexes 1 to 10;
            // price (ordinal 7) goes to index 8. A null id stays unbound so SQLite assigns the
            // key.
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
 
        String taste_name = entity.getTaste_name();
        if (taste_name != null) {
            stmt.bindString(4, taste_name);
        }
 
        String del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindString(5, del_flag);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(6, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(7, update_date);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(8, price);
        }
 
        Integer taste_type = entity.getTaste_type();
        if (taste_type != null) {
            // The Integer widens to long for binding, and since it came from an int, getInt reads
            // it back unchanged.
            stmt.bindLong(9, taste_type);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(10, tag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TASTES entity) {
        // Same mapping as above for the Android SQLiteStatement path; keep the two in step.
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
 
        String taste_name = entity.getTaste_name();
        if (taste_name != null) {
            stmt.bindString(4, taste_name);
        }
 
        String del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindString(5, del_flag);
        }
 
        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(6, create_date);
        }
 
        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(7, update_date);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(8, price);
        }
 
        Integer taste_type = entity.getTaste_type();
        if (taste_type != null) {
            stmt.bindLong(9, taste_type);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(10, tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset+0, so with offset 4 it is read from column 4. SQL NULL gives a
        // null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TASTES readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 9 map in constructor order, and taste_type at offset+8 uses
        // getInt. The isNull checks keep SQL NULL as Java null instead of 0.
        TASTES entity = new TASTES( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // taste_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // del_flag
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // create_date
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // update_date
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // price
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // taste_type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // tag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TASTES entity, int offset) {
        // Writes every field, nulls included, onto an existing instance so it matches the current
        // row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTaste_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDel_flag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreate_date(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdate_date(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrice(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTaste_type(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TASTES entity, long rowId) {
        // Stores the row id SQLite assigned so the object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TASTES entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TASTES entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows refreshing an existing TASTES instance through the in-place readEntity
        // overload.
        return true;
    }
    
}
