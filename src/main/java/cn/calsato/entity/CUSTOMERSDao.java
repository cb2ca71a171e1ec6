/*
 * Maps CUSTOMERS entities to rows of the CUSTOMERS SQLite table through greenDAO's AbstractDao,
 * with customer_id as the Long key. Each of the 25 columns has one ordinal in Properties, and that
 * ordinal sets four things that must change together: the column's place in the CREATE TABLE text,
 * its cursor offset in readEntity, and, plus one, its parameter index in both bindValues
 * overloads. Writes go from entity to bindValues to an insert or update statement, and after an
 * insert the base class hands the new row id to updateKeyAfterInsert. Reads go from a cursor to
 * readKey or readEntity.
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
 * DAO for table "CUSTOMERS".
*/
public class CUSTOMERSDao extends AbstractDao<CUSTOMERS, Long> {

    /**
     * Table name for queries; createTable and dropTable spell "CUSTOMERS" literally instead of
     * reading this constant, so a rename needs all three edited.
     */
    public static final String TABLENAME = "CUSTOMERS";

    /**
     * Properties of entity CUSTOMERS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, property name, primary-key flag and column name;
         * only Customer_id is flagged as key, matching the PRIMARY KEY column in createTable.
         * Ordinal 0 here means cursor offset 0 and statement parameter 1.
         */
        public final static Property Customer_id = new Property(0, Long.class, "customer_id", true, "customer_id");
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        /**
         * Integer-typed flags like this are stored in INTEGER columns, written with bindLong (the
         * int widens to a long) and read back with getInt.
         */
        public final static Property Shared = new Property(3, Integer.class, "shared", false, "shared");
        public final static Property Customer_name = new Property(4, String.class, "customer_name", false, "customer_name");
        public final static Property Customer_pinyin = new Property(5, String.class, "customer_pinyin", false, "customer_pinyin");
        public final static Property Customer_code = new Property(6, String.class, "customer_code", false, "customer_code");
        public final static Property Password = new Property(7, String.class, "password", false, "password");
        public final static Property Phone_number = new Property(8, String.class, "phone_number", false, "phone_number");
        public final static Property Address = new Property(9, String.class, "address", false, "address");
        /**
         * Discount_rate, Point, Balance and Tc_balance are String properties in TEXT columns, so
         * SQLite compares and sorts them as text in queries, e.g. "10" orders before "9".
         */
        public final static Property Discount_rate = new Property(10, String.class, "discount_rate", false, "discount_rate");
        public final static Property Point = new Property(11, String.class, "point", false, "point");
        public final static Property Balance = new Property(12, String.class, "balance", false, "balance");
        public final static Property Update_date = new Property(13, String.class, "update_date", false, "update_date");
        public final static Property Expired_date = new Property(14, String.class, "expired_date", false, "expired_date");
        public final static Property Del_flag = new Property(15, Integer.class, "del_flag", false, "del_flag");
        public final static Property Time_enabled = new Property(16, Integer.class, "time_enabled", false, "time_enabled");
        public final static Property Tc_balance = new Property(17, String.class, "tc_balance", false, "tc_balance");
        public final static Property Password_enabled = new Property(18, Integer.class, "password_enabled", false, "password_enabled");
        public final static Property On_account_enabled = new Property(19, Integer.class, "on_account_enabled", false, "on_account_enabled");
        public final static Property Birthday = new Property(20, String.class, "birthday", false, "birthday");
        public final static Property Birthday_type = new Property(21, Integer.class, "birthday_type", false, "birthday_type");
        public final static Property Enabled = new Property(22, Integer.class, "enabled", false, "enabled");
        public final static Property Memo = new Property(23, String.class, "memo", false, "memo");
        /**
         * Img_url holds the last ordinal, 24; another column would take ordinal 25, cursor offset
         * 25 and parameter index 26.
         */
        public final static Property Img_url = new Property(24, String.class, "img_url", false, "img_url");
    }


    /**
     * Takes only the table configuration; the two-argument form below also passes the owning
     * DaoSession to the base class.
     */
    public CUSTOMERSDao(DaoConfig config) {
        super(config);
    }
    
    public CUSTOMERSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "CUSTOMERS" (...)
        // and does nothing on an existing table; with false it fails if the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // customer_id is INTEGER PRIMARY KEY, which in SQLite makes it the row id, so a NULL there
        // on insert gets a new id; AUTOINCREMENT stops ids of deleted rows from being handed out
        // again. Column order must follow the Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMERS\" (" +
                "\"customer_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: customer_id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"shared\" INTEGER," + // 3: shared
                "\"customer_name\" TEXT," + // 4: customer_name
                "\"customer_pinyin\" TEXT," + // 5: customer_pinyin
                "\"customer_code\" TEXT," + // 6: customer_code
                "\"password\" TEXT," + // 7: password
                "\"phone_number\" TEXT," + // 8: phone_number
                "\"address\" TEXT," + // 9: address
                "\"discount_rate\" TEXT," + // 10: discount_rate
                "\"point\" TEXT," + // 11: point
                "\"balance\" TEXT," + // 12: balance
                "\"update_date\" TEXT," + // 13: update_date
                "\"expired_date\" TEXT," + // 14: expired_date
                "\"del_flag\" INTEGER," + // 15: del_flag
                "\"time_enabled\" INTEGER," + // 16: time_enabled
                "\"tc_balance\" TEXT," + // 17: tc_balance
                "\"password_enabled\" INTEGER," + // 18: password_enabled
                "\"on_account_enabled\" INTEGER," + // 19: on_account_enabled
                "\"birthday\" TEXT," + // 20: birthday
                "\"birthday_type\" INTEGER," + // 21: birthday_type
                "\"enabled\" INTEGER," + // 22: enabled
                "\"memo\" TEXT," + // 23: memo
                "\"img_url\" TEXT);"); // 24: img_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a table that is absent is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMERS\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement through greenDAO's Database abstraction; the
     * SQLiteStatement overload below does the same for a plain Android statement, and the two must
     * keep identical index mappings or they would write different columns.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CUSTOMERS entity) {
        // Statements are reused across entities, so bindings are cleared first; without this a
        // field that is null here would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // Null fields are skipped, leaving the parameter unbound, which SQLite treats as NULL; a
        // null customer_id on insert therefore lets SQLite choose the id.
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            // Parameter indexes are 1-based, ordinal plus one: customer_id ordinal 0 goes to index
            // 1, img_url ordinal 24 to index 25.
            stmt.bindLong(1, customer_id);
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
            // Integer values go through bindLong; an Integer of 1 is unboxed and widened to 1L.
            stmt.bindLong(4, shared);
        }

        String customer_name = entity.getCustomer_name();
        if (customer_name != null) {
            stmt.bindString(5, customer_name);
        }

        String customer_pinyin = entity.getCustomer_pinyin();
        if (customer_pinyin != null) {
            stmt.bindString(6, customer_pinyin);
        }

        String customer_code = entity.getCustomer_code();
        if (customer_code != null) {
            stmt.bindString(7, customer_code);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(8, password);
        }

        String phone_number = entity.getPhone_number();
        if (phone_number != null) {
            stmt.bindString(9, phone_number);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }

        String discount_rate = entity.getDiscount_rate();
        if (discount_rate != null) {
            stmt.bindString(11, discount_rate);
        }

        String point = entity.getPoint();
        if (point != null) {
            stmt.bindString(12, point);
        }

        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(13, balance);
        }

        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(14, update_date);
        }

        String expired_date = entity.getExpired_date();
        if (expired_date != null) {
            stmt.bindString(15, expired_date);
        }

        Integer del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindLong(16, del_flag);
        }

        Integer time_enabled = entity.getTime_enabled();
        if (time_enabled != null) {
            stmt.bindLong(17, time_enabled);
        }

        String tc_balance = entity.getTc_balance();
        if (tc_balance != null) {
            stmt.bindString(18, tc_balance);
        }

        Integer password_enabled = entity.getPassword_enabled();
        if (password_enabled != null) {
            stmt.bindLong(19, password_enabled);
        }

        Integer on_account_enabled = entity.getOn_account_enabled();
        if (on_account_enabled != null) {
            stmt.bindLong(20, on_account_enabled);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(21, birthday);
        }

        Integer birthday_type = entity.getBirthday_type();
        if (birthday_type != null) {
            stmt.bindLong(22, birthday_type);
        }

        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(23, enabled);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(24, memo);
        }

        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(25, img_url);
        }
    }

    /**
     * Same binding as the overload above, for an android.database.sqlite.SQLiteStatement; any
     * column change must be mirrored in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CUSTOMERS entity) {
        // Cleared for the same reason as above, so stale values from a reused statement cannot
        // survive null fields.
        stmt.clearBindings();

        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(1, customer_id);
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

        String customer_name = entity.getCustomer_name();
        if (customer_name != null) {
            stmt.bindString(5, customer_name);
        }

        String customer_pinyin = entity.getCustomer_pinyin();
        if (customer_pinyin != null) {
            stmt.bindString(6, customer_pinyin);
        }

        String customer_code = entity.getCustomer_code();
        if (customer_code != null) {
            stmt.bindString(7, customer_code);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(8, password);
        }

        String phone_number = entity.getPhone_number();
        if (phone_number != null) {
            stmt.bindString(9, phone_number);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(10, address);
        }

        String discount_rate = entity.getDiscount_rate();
        if (discount_rate != null) {
            stmt.bindString(11, discount_rate);
        }

        String point = entity.getPoint();
        if (point != null) {
            stmt.bindString(12, point);
        }

        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(13, balance);
        }

        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(14, update_date);
        }

        String expired_date = entity.getExpired_date();
        if (expired_date != null) {
            stmt.bindString(15, expired_date);
        }

        Integer del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindLong(16, del_flag);
        }

        Integer time_enabled = entity.getTime_enabled();
        if (time_enabled != null) {
            stmt.bindLong(17, time_enabled);
        }

        String tc_balance = entity.getTc_balance();
        if (tc_balance != null) {
            stmt.bindString(18, tc_balance);
        }

        Integer password_enabled = entity.getPassword_enabled();
        if (password_enabled != null) {
            stmt.bindLong(19, password_enabled);
        }

        Integer on_account_enabled = entity.getOn_account_enabled();
        if (on_account_enabled != null) {
            stmt.bindLong(20, on_account_enabled);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(21, birthday);
        }

        Integer birthday_type = entity.getBirthday_type();
        if (birthday_type != null) {
            stmt.bindLong(22, birthday_type);
        }

        Integer enabled = entity.getEnabled();
        if (enabled != null) {
            stmt.bindLong(23, enabled);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(24, memo);
        }

        // Index 25 is the last parameter, one per column; the statement must have exactly as many
        // parameters as the table has columns.
        String img_url = entity.getImg_url();
        if (img_url != null) {
            stmt.bindString(25, img_url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0; a NULL there returns null rather than whatever
        // getLong yields for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CUSTOMERS readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 25 consecutive columns starting at offset, which is 0 for a
        // plain query and larger when other columns come first in the row. Each column is
        // null-checked so NULL stays null instead of turning into 0; arguments are positional and
        // must follow the CUSTOMERS constructor's parameter order.
        CUSTOMERS entity = new CUSTOMERS(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // customer_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // shared
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // customer_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // customer_pinyin
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // customer_code
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // password
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phone_number
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // address
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // discount_rate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // point
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // balance
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // update_date
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // expired_date
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // del_flag
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // time_enabled
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // tc_balance
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // password_enabled
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // on_account_enabled
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // birthday
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // birthday_type
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // enabled
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // memo
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // img_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CUSTOMERS entity, int offset) {
        // Refills an existing entity in place from the same columns; every field is overwritten,
        // so a NULL column clears a value the entity already held.
        entity.setCustomer_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setShared(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCustomer_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomer_pinyin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCustomer_code(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPassword(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone_number(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDiscount_rate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPoint(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBalance(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdate_date(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setExpired_date(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDel_flag(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setTime_enabled(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setTc_balance(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPassword_enabled(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setOn_account_enabled(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setBirthday(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBirthday_type(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setEnabled(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setMemo(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setImg_url(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CUSTOMERS entity, long rowId) {
        // The row id SQLite returned becomes customer_id, since that column is the row id;
        // inserting with a null id and getting rowId 42 sets customer_id to 42 and returns 42L.
        entity.setCustomer_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CUSTOMERS entity) {
        // Accepts a null entity and gives a null key rather than throwing.
        if(entity != null) {
            return entity.getCustomer_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CUSTOMERS entity) {
        // Unlike getKey this calls entity directly, so entity must be non-null; true means an id
        // is already set, as after updateKeyAfterInsert.
        return entity.getCustomer_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that stored CUSTOMERS rows may be changed through
        // update calls.
        return true;
    }
    
}
