/*
 * Stores SALEORDERS entities in a 48-column SQLite table of the same name, using the greenDAO base
 * class. It creates and drops the table, copies an entity's fields into insert or update
 * statements, rebuilds entities from query cursors and manages the Long primary key. Each column
 * has one fixed ordinal that links four places: its Property in Properties, its position in the
 * CREATE TABLE text, bind index ordinal + 1 in both bindValues methods, and cursor column offset +
 * ordinal in readKey and both readEntity methods. After an insert, the base class passes the new
 * row id back through updateKeyAfterInsert, and attached entities get the shared DaoSession
 * through attachEntity. Adding, removing or reordering a column therefore means editing every one
 * of these places in the same order.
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
 * DAO for table "SALEORDERS".
*/
public class SALEORDERSDao extends AbstractDao<SALEORDERS, Long> {

    /**
     * createTable and dropTable write this same name literally, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "SALEORDERS";

    /**
     * Properties of entity SALEORDERS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Only Id passes true, and its ordinal 0 is the column readKey reads and bind index 1
         * fills.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Id columns such as company_id are plain nullable INTEGER columns; nothing in this DAO
         * links them to other tables or checks that a matching row exists.
         */
        public final static Property Company_id = new Property(1, Long.class, "company_id", false, "company_id");
        public final static Property Outlet_id = new Property(2, Long.class, "outlet_id", false, "outlet_id");
        public final static Property Sale_order_no = new Property(3, String.class, "sale_order_no", false, "sale_order_no");
        public final static Property Username = new Property(4, String.class, "username", false, "username");
        public final static Property Employee_id = new Property(5, Long.class, "employee_id", false, "employee_id");
        public final static Property Employee_name = new Property(6, String.class, "employee_name", false, "employee_name");
        public final static Property Customer_code = new Property(7, String.class, "customer_code", false, "customer_code");
        /**
         * Code fields such as sale_type are Integer properties in INTEGER columns; no range is
         * checked here, so any int value is stored.
         */
        public final static Property Sale_type = new Property(8, Integer.class, "sale_type", false, "sale_type");
        /**
         * Money and quantity totals like this one are TEXT columns held as Java Strings, so a
         * query that sorts or compares them works on text, not numbers: "10.00" sorts before
         * "9.00".
         */
        public final static Property Total_amount = new Property(9, String.class, "total_amount", false, "total_amount");
        public final static Property Total_qty = new Property(10, String.class, "total_qty", false, "total_qty");
        public final static Property Total_points = new Property(11, String.class, "total_points", false, "total_points");
        public final static Property Total_commission = new Property(12, String.class, "total_commission", false, "total_commission");
        public final static Property Pay = new Property(13, String.class, "pay", false, "pay");
        public final static Property Changex = new Property(14, String.class, "changex", false, "changex");
        public final static Property Payment = new Property(15, String.class, "payment", false, "payment");
        /**
         * Dates and times like sale_date are TEXT, so range queries compare them character by
         * character. They order correctly only when every value uses the same fixed-width format.
         */
        public final static Property Sale_date = new Property(16, String.class, "sale_date", false, "sale_date");
        public final static Property Status = new Property(17, Integer.class, "status", false, "status");
        public final static Property User_id = new Property(18, Long.class, "user_id", false, "user_id");
        public final static Property Settle_status = new Property(19, Integer.class, "settle_status", false, "settle_status");
        public final static Property Settle_time = new Property(20, String.class, "settle_time", false, "settle_time");
        public final static Property Remark = new Property(21, String.class, "remark", false, "remark");
        public final static Property Desk_no = new Property(22, String.class, "desk_no", false, "desk_no");
        public final static Property Order_type = new Property(23, Integer.class, "order_type", false, "order_type");
        public final static Property Total_refund_qty = new Property(24, String.class, "total_refund_qty", false, "total_refund_qty");
        public final static Property Related_no = new Property(25, String.class, "related_no", false, "related_no");
        public final static Property Price_type = new Property(26, Integer.class, "price_type", false, "price_type");
        public final static Property Sequence = new Property(27, String.class, "sequence", false, "sequence");
        public final static Property Total_refund_amount = new Property(28, String.class, "total_refund_amount", false, "total_refund_amount");
        public final static Property Total_real_amount = new Property(29, String.class, "total_real_amount", false, "total_real_amount");
        /**
         * Upload_flag is the only property typed with the primitive int.class and maps to the only
         * NOT NULL column. Both bindValues methods bind it without a null check, and both readers
         * call getInt without isNull.
         */
        public final static Property Upload_flag = new Property(30, int.class, "upload_flag", false, "upload_flag");
        public final static Property Customer_id = new Property(31, Long.class, "customer_id", false, "customer_id");
        public final static Property People_amount = new Property(32, Integer.class, "people_amount", false, "people_amount");
        public final static Property Opendesk_time = new Property(33, String.class, "opendesk_time", false, "opendesk_time");
        public final static Property Desk_status = new Property(34, Integer.class, "desk_status", false, "desk_status");
        public final static Property Eleme_id = new Property(35, String.class, "eleme_id", false, "eleme_id");
        /**
         * Stored as one TEXT string; this DAO neither parses nor validates what it contains.
         */
        public final static Property Eleme_json = new Property(36, String.class, "eleme_json", false, "eleme_json");
        public final static Property Update_time = new Property(37, String.class, "update_time", false, "update_time");
        public final static Property Type = new Property(38, String.class, "type", false, "type");
        /**
         * Deliverfee is the only Double property and the only REAL column; it is written with
         * bindDouble and read with getDouble.
         */
        public final static Property Deliverfee = new Property(39, Double.class, "deliverfee", false, "deliverfee");
        public final static Property Consignee = new Property(40, String.class, "consignee", false, "consignee");
        public final static Property Consigneephone = new Property(41, String.class, "consigneephone", false, "consigneephone");
        public final static Property Address = new Property(42, String.class, "address", false, "address");
        public final static Property Printno = new Property(43, Integer.class, "printno", false, "printno");
        public final static Property Ifdeskoccupied = new Property(44, Integer.class, "ifdeskoccupied", false, "ifdeskoccupied");
        public final static Property Ifaccepted = new Property(45, Integer.class, "ifaccepted", false, "ifaccepted");
        /**
         * Long ids like this one are bound with bindLong and read with getLong, so the full 64-bit
         * range survives a round trip.
         */
        public final static Property M_sale_order_id = new Property(46, Long.class, "m_sale_order_id", false, "m_sale_order_id");
        /**
         * The last ordinal is 47, so there are 48 columns. The highest bind index is 48, and a
         * reader with offset 0 reads columns 0 through 47. The column name keeps the mixed-case
         * spelling dinnigStyle exactly as written.
         */
        public final static Property DinnigStyle = new Property(47, Integer.class, "dinnigStyle", false, "dinnigStyle");
    }

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays
     * null, and attachEntity then hands null to every entity.
     */
    private DaoSession daoSession;


    /**
     * Builds a DAO with no session, leaving daoSession null.
     */
    public SALEORDERSDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can pass it to each entity this DAO attaches.
     */
    public SALEORDERSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space separates the clause from the quoted table name. When ifNotExists is
        // false, an existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must stay in ordinal order, because bind indexes and cursor positions are based
        // on position, not name; the number beside each column is its ordinal. Every name is
        // double-quoted so SQLite reads it as an identifier. Because id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, an insert that leaves it NULL gets a new row id that is never reused from
        // deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"SALEORDERS\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"company_id\" INTEGER," + // 1: company_id
                "\"outlet_id\" INTEGER," + // 2: outlet_id
                "\"sale_order_no\" TEXT," + // 3: sale_order_no
                "\"username\" TEXT," + // 4: username
                "\"employee_id\" INTEGER," + // 5: employee_id
                "\"employee_name\" TEXT," + // 6: employee_name
                "\"customer_code\" TEXT," + // 7: customer_code
                "\"sale_type\" INTEGER," + // 8: sale_type
                "\"total_amount\" TEXT," + // 9: total_amount
                "\"total_qty\" TEXT," + // 10: total_qty
                "\"total_points\" TEXT," + // 11: total_points
                "\"total_commission\" TEXT," + // 12: total_commission
                "\"pay\" TEXT," + // 13: pay
                "\"changex\" TEXT," + // 14: changex
                "\"payment\" TEXT," + // 15: payment
                "\"sale_date\" TEXT," + // 16: sale_date
                "\"status\" INTEGER," + // 17: status
                "\"user_id\" INTEGER," + // 18: user_id
                "\"settle_status\" INTEGER," + // 19: settle_status
                "\"settle_time\" TEXT," + // 20: settle_time
                "\"remark\" TEXT," + // 21: remark
                "\"desk_no\" TEXT," + // 22: desk_no
                "\"order_type\" INTEGER," + // 23: order_type
                "\"total_refund_qty\" TEXT," + // 24: total_refund_qty
                "\"related_no\" TEXT," + // 25: related_no
                "\"price_type\" INTEGER," + // 26: price_type
                "\"sequence\" TEXT," + // 27: sequence
                "\"total_refund_amount\" TEXT," + // 28: total_refund_amount
                "\"total_real_amount\" TEXT," + // 29: total_real_amount
                "\"upload_flag\" INTEGER NOT NULL ," + // 30: upload_flag
                "\"customer_id\" INTEGER," + // 31: customer_id
                "\"people_amount\" INTEGER," + // 32: people_amount
                "\"opendesk_time\" TEXT," + // 33: opendesk_time
                "\"desk_status\" INTEGER," + // 34: desk_status
                "\"eleme_id\" TEXT," + // 35: eleme_id
                "\"eleme_json\" TEXT," + // 36: eleme_json
                "\"update_time\" TEXT," + // 37: update_time
                "\"type\" TEXT," + // 38: type
                "\"deliverfee\" REAL," + // 39: deliverfee
                "\"consignee\" TEXT," + // 40: consignee
                "\"consigneephone\" TEXT," + // 41: consigneephone
                "\"address\" TEXT," + // 42: address
                "\"printno\" INTEGER," + // 43: printno
                "\"ifdeskoccupied\" INTEGER," + // 44: ifdeskoccupied
                "\"ifaccepted\" INTEGER," + // 45: ifaccepted
                "\"m_sale_order_id\" INTEGER," + // 46: m_sale_order_id
                "\"dinnigStyle\" INTEGER);"); // 47: dinnigStyle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist raises an error. In either
        // case every stored sale order row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALEORDERS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SALEORDERS entity) {
        // A statement can be reused for several entities, so old bindings are cleared first. Any
        // parameter then left unbound below is NULL, which is how a null field reaches the
        // database.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the insert stores NULL in the key column and
        // SQLite chooses the row id. updateKeyAfterInsert then copies that id back into the
        // entity.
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
 
        // bindString does not accept null, which is why each String is checked first. An empty
        // string is still bound and stored as an empty value, not as NULL.
        String sale_order_no = entity.getSale_order_no();
        if (sale_order_no != null) {
            stmt.bindString(4, sale_order_no);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }
 
        Long employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindLong(6, employee_id);
        }
 
        String employee_name = entity.getEmployee_name();
        if (employee_name != null) {
            stmt.bindString(7, employee_name);
        }
 
        String customer_code = entity.getCustomer_code();
        if (customer_code != null) {
            stmt.bindString(8, customer_code);
        }
 
        Integer sale_type = entity.getSale_type();
        // Integer values are unboxed and widened to long because the statement has no int binder.
        // A sale_type of 3 is bound as 3L at index 9, which is ordinal 8 plus 1.
        if (sale_type != null) {
            stmt.bindLong(9, sale_type);
        }
 
        // Strings are bound as text exactly as they are, with no parsing, so the TEXT column keeps
        // whatever format the entity holds for total_amount.
        String total_amount = entity.getTotal_amount();
        if (total_amount != null) {
            stmt.bindString(10, total_amount);
        }
 
        String total_qty = entity.getTotal_qty();
        if (total_qty != null) {
            stmt.bindString(11, total_qty);
        }
 
        String total_points = entity.getTotal_points();
        if (total_points != null) {
            stmt.bindString(12, total_points);
        }
 
        String total_commission = entity.getTotal_commission();
        if (total_commission != null) {
            stmt.bindString(13, total_commission);
        }
 
        String pay = entity.getPay();
        if (pay != null) {
            stmt.bindString(14, pay);
        }
 
        String changex = entity.getChangex();
        if (changex != null) {
            stmt.bindString(15, changex);
        }
 
        String payment = entity.getPayment();
        if (payment != null) {
            stmt.bindString(16, payment);
        }
 
        String sale_date = entity.getSale_date();
        if (sale_date != null) {
            stmt.bindString(17, sale_date);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(18, status);
        }
 
        // user_id goes to index 19 (ordinal 18 plus 1). The readers take it from cursor column
        // offset + 18, one lower, because statement parameters count from 1 and cursor columns
        // count from 0.
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(19, user_id);
        }
 
        Integer settle_status = entity.getSettle_status();
        if (settle_status != null) {
            stmt.bindLong(20, settle_status);
        }
 
        String settle_time = entity.getSettle_time();
        if (settle_time != null) {
            stmt.bindString(21, settle_time);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(22, remark);
        }
 
        String desk_no = entity.getDesk_no();
        if (desk_no != null) {
            stmt.bindString(23, desk_no);
        }
 
        Integer order_type = entity.getOrder_type();
        if (order_type != null) {
            stmt.bindLong(24, order_type);
        }
 
        String total_refund_qty = entity.getTotal_refund_qty();
        if (total_refund_qty != null) {
            stmt.bindString(25, total_refund_qty);
        }
 
        String related_no = entity.getRelated_no();
        if (related_no != null) {
            stmt.bindString(26, related_no);
        }
 
        Integer price_type = entity.getPrice_type();
        if (price_type != null) {
            stmt.bindLong(27, price_type);
        }
 
        String sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindString(28, sequence);
        }
 
        String total_refund_amount = entity.getTotal_refund_amount();
        if (total_refund_amount != null) {
            stmt.bindString(29, total_refund_amount);
        }
 
        String total_real_amount = entity.getTotal_real_amount();
        if (total_real_amount != null) {
            stmt.bindString(30, total_real_amount);
        }
        // Bound with no null check because the property type is the primitive int.class. The index
        // 31 is ordinal 30 plus 1, matching the NOT NULL upload_flag column.
        stmt.bindLong(31, entity.getUpload_flag());
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(32, customer_id);
        }
 
        Integer people_amount = entity.getPeople_amount();
        if (people_amount != null) {
            stmt.bindLong(33, people_amount);
        }
 
        String opendesk_time = entity.getOpendesk_time();
        if (opendesk_time != null) {
            stmt.bindString(34, opendesk_time);
        }
 
        Integer desk_status = entity.getDesk_status();
        if (desk_status != null) {
            stmt.bindLong(35, desk_status);
        }
 
        String eleme_id = entity.getEleme_id();
        if (eleme_id != null) {
            stmt.bindString(36, eleme_id);
        }
 
        String eleme_json = entity.getEleme_json();
        if (eleme_json != null) {
            stmt.bindString(37, eleme_json);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(38, update_time);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(39, type);
        }
 
        // The Double is unboxed for bindDouble at index 40. A null fee leaves the REAL column NULL
        // rather than 0.0.
        Double deliverfee = entity.getDeliverfee();
        if (deliverfee != null) {
            stmt.bindDouble(40, deliverfee);
        }
 
        String consignee = entity.getConsignee();
        if (consignee != null) {
            stmt.bindString(41, consignee);
        }
 
        String consigneephone = entity.getConsigneephone();
        if (consigneephone != null) {
            stmt.bindString(42, consigneephone);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(43, address);
        }
 
        Integer printno = entity.getPrintno();
        if (printno != null) {
            stmt.bindLong(44, printno);
        }
 
        Integer ifdeskoccupied = entity.getIfdeskoccupied();
        if (ifdeskoccupied != null) {
            stmt.bindLong(45, ifdeskoccupied);
        }
 
        Integer ifaccepted = entity.getIfaccepted();
        if (ifaccepted != null) {
            stmt.bindLong(46, ifaccepted);
        }
 
        Long m_sale_order_id = entity.getM_sale_order_id();
        if (m_sale_order_id != null) {
            stmt.bindLong(47, m_sale_order_id);
        }
 
        // This is the highest index, 48, equal to the column count. Each index here must stay
        // equal to its Property ordinal plus one.
        Integer dinnigStyle = entity.getDinnigStyle();
        if (dinnigStyle != null) {
            stmt.bindLong(48, dinnigStyle);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SALEORDERS entity) {
        // Makes the same bindings as the DatabaseStatement version above, but on Android's
        // framework statement type. Both methods must list the same fields at the same indexes, or
        // rows written through the two paths would differ.
        stmt.clearBindings();
 
        // As in the other overload, a null id is left unbound so the database assigns the key.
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
 
        String sale_order_no = entity.getSale_order_no();
        if (sale_order_no != null) {
            stmt.bindString(4, sale_order_no);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }
 
        Long employee_id = entity.getEmployee_id();
        if (employee_id != null) {
            stmt.bindLong(6, employee_id);
        }
 
        String employee_name = entity.getEmployee_name();
        if (employee_name != null) {
            stmt.bindString(7, employee_name);
        }
 
        String customer_code = entity.getCustomer_code();
        if (customer_code != null) {
            stmt.bindString(8, customer_code);
        }
 
        Integer sale_type = entity.getSale_type();
        if (sale_type != null) {
            stmt.bindLong(9, sale_type);
        }
 
        String total_amount = entity.getTotal_amount();
        if (total_amount != null) {
            stmt.bindString(10, total_amount);
        }
 
        String total_qty = entity.getTotal_qty();
        if (total_qty != null) {
            stmt.bindString(11, total_qty);
        }
 
        String total_points = entity.getTotal_points();
        if (total_points != null) {
            stmt.bindString(12, total_points);
        }
 
        String total_commission = entity.getTotal_commission();
        if (total_commission != null) {
            stmt.bindString(13, total_commission);
        }
 
        String pay = entity.getPay();
        if (pay != null) {
            stmt.bindString(14, pay);
        }
 
        String changex = entity.getChangex();
        if (changex != null) {
            stmt.bindString(15, changex);
        }
 
        String payment = entity.getPayment();
        if (payment != null) {
            stmt.bindString(16, payment);
        }
 
        String sale_date = entity.getSale_date();
        if (sale_date != null) {
            stmt.bindString(17, sale_date);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(18, status);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(19, user_id);
        }
 
        Integer settle_status = entity.getSettle_status();
        if (settle_status != null) {
            stmt.bindLong(20, settle_status);
        }
 
        String settle_time = entity.getSettle_time();
        if (settle_time != null) {
            stmt.bindString(21, settle_time);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(22, remark);
        }
 
        String desk_no = entity.getDesk_no();
        if (desk_no != null) {
            stmt.bindString(23, desk_no);
        }
 
        Integer order_type = entity.getOrder_type();
        if (order_type != null) {
            stmt.bindLong(24, order_type);
        }
 
        String total_refund_qty = entity.getTotal_refund_qty();
        if (total_refund_qty != null) {
            stmt.bindString(25, total_refund_qty);
        }
 
        String related_no = entity.getRelated_no();
        if (related_no != null) {
            stmt.bindString(26, related_no);
        }
 
        Integer price_type = entity.getPrice_type();
        if (price_type != null) {
            stmt.bindLong(27, price_type);
        }
 
        String sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindString(28, sequence);
        }
 
        String total_refund_amount = entity.getTotal_refund_amount();
        if (total_refund_amount != null) {
            stmt.bindString(29, total_refund_amount);
        }
 
        String total_real_amount = entity.getTotal_real_amount();
        if (total_real_amount != null) {
            stmt.bindString(30, total_real_amount);
        }
        // The same unconditional bind of upload_flag at index 31 as in the other overload.
        stmt.bindLong(31, entity.getUpload_flag());
 
        Long customer_id = entity.getCustomer_id();
        if (customer_id != null) {
            stmt.bindLong(32, customer_id);
        }
 
        Integer people_amount = entity.getPeople_amount();
        if (people_amount != null) {
            stmt.bindLong(33, people_amount);
        }
 
        String opendesk_time = entity.getOpendesk_time();
        if (opendesk_time != null) {
            stmt.bindString(34, opendesk_time);
        }
 
        Integer desk_status = entity.getDesk_status();
        if (desk_status != null) {
            stmt.bindLong(35, desk_status);
        }
 
        String eleme_id = entity.getEleme_id();
        if (eleme_id != null) {
            stmt.bindString(36, eleme_id);
        }
 
        String eleme_json = entity.getEleme_json();
        if (eleme_json != null) {
            stmt.bindString(37, eleme_json);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(38, update_time);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(39, type);
        }
 
        Double deliverfee = entity.getDeliverfee();
        if (deliverfee != null) {
            stmt.bindDouble(40, deliverfee);
        }
 
        String consignee = entity.getConsignee();
        if (consignee != null) {
            stmt.bindString(41, consignee);
        }
 
        String consigneephone = entity.getConsigneephone();
        if (consigneephone != null) {
            stmt.bindString(42, consigneephone);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(43, address);
        }
 
        Integer printno = entity.getPrintno();
        if (printno != null) {
            stmt.bindLong(44, printno);
        }
 
        Integer ifdeskoccupied = entity.getIfdeskoccupied();
        if (ifdeskoccupied != null) {
            stmt.bindLong(45, ifdeskoccupied);
        }
 
        Integer ifaccepted = entity.getIfaccepted();
        if (ifaccepted != null) {
            stmt.bindLong(46, ifaccepted);
        }
 
        Long m_sale_order_id = entity.getM_sale_order_id();
        if (m_sale_order_id != null) {
            stmt.bindLong(47, m_sale_order_id);
        }
 
        // Index 48 ends this copy as well; a column added to one bindValues method needs the
        // matching line here.
        Integer dinnigStyle = entity.getDinnigStyle();
        if (dinnigStyle != null) {
            stmt.bindLong(48, dinnigStyle);
        }
    }

    @Override
    protected final void attachEntity(SALEORDERS entity) {
        // The base class attach runs first. The entity then receives this DAO's session, which is
        // null when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so offset alone locates it. isNull
        // is checked first so a NULL key becomes null rather than whatever getLong returns for
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SALEORDERS readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 48 columns start in the cursor row. This lets one method
        // serve plain queries (offset 0) and rows where these columns follow others: with offset
        // 10, id comes from column 10 and dinnigStyle from column 57. The arguments follow the
        // constructor's parameter order, which is ordinal order. Each nullable column is tested
        // with isNull so a NULL becomes a null wrapper instead of a zero or empty value.
        SALEORDERS entity = new SALEORDERS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // company_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // outlet_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sale_order_no
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // username
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // employee_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // employee_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // customer_code
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sale_type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // total_amount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // total_qty
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // total_points
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // total_commission
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pay
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // changex
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // payment
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sale_date
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // status
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // user_id
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // settle_status
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // settle_time
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // remark
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // desk_no
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // order_type
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // total_refund_qty
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // related_no
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // price_type
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // sequence
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // total_refund_amount
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // total_real_amount
            cursor.getInt(offset + 30), // upload_flag
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // customer_id
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // people_amount
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // opendesk_time
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // desk_status
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // eleme_id
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // eleme_json
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // update_time
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // type
            cursor.isNull(offset + 39) ? null : cursor.getDouble(offset + 39), // deliverfee
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // consignee
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // consigneephone
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // address
            cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43), // printno
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44), // ifdeskoccupied
            cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45), // ifaccepted
            cursor.isNull(offset + 46) ? null : cursor.getLong(offset + 46), // m_sale_order_id
            cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47) // dinnigStyle
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SALEORDERS entity, int offset) {
        // Overwrites every field of an existing entity in place, reading the same column positions
        // as the constructor path above, so the two readers must stay in step. Fields are set one
        // at a time, so an exception partway through leaves the entity partly refreshed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOutlet_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSale_order_no(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUsername(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmployee_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEmployee_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCustomer_code(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSale_type(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTotal_amount(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTotal_qty(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTotal_points(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTotal_commission(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPay(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setChangex(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPayment(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSale_date(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStatus(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setUser_id(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setSettle_status(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setSettle_time(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRemark(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDesk_no(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOrder_type(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setTotal_refund_qty(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setRelated_no(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPrice_type(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setSequence(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTotal_refund_amount(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTotal_real_amount(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // This is the one field read without an isNull check, matching its primitive property type
        // and its NOT NULL column.
        entity.setUpload_flag(cursor.getInt(offset + 30));
        entity.setCustomer_id(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setPeople_amount(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setOpendesk_time(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setDesk_status(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setEleme_id(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setEleme_json(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setUpdate_time(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setType(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        // The REAL column is read with getDouble, and a NULL stays null here rather than turning
        // into 0.0.
        entity.setDeliverfee(cursor.isNull(offset + 39) ? null : cursor.getDouble(offset + 39));
        entity.setConsignee(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setConsigneephone(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setAddress(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setPrintno(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
        entity.setIfdeskoccupied(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setIfaccepted(cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45));
        entity.setM_sale_order_id(cursor.isNull(offset + 46) ? null : cursor.getLong(offset + 46));
        // The last column, at offset + 47, ends the block of 48 read for this entity.
        entity.setDinnigStyle(cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SALEORDERS entity, long rowId) {
        // Runs after an insert with the row id SQLite returned. Storing it on the entity lets a
        // later update or delete of the same object reach that row. For example, an insert that
        // gets row id 42 leaves entity.getId() equal to 42, and 42 is also the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SALEORDERS entity) {
        // A null entity gives a null key instead of an exception. A non-null entity whose id has
        // not been set also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SALEORDERS entity) {
        // Needs a non-null entity, because getId is called directly. It returns true once an id
        // has been set by hand, by readEntity or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class these entities can be updated, which matches
        // updateKeyAfterInsert writing the new key back into the entity.
        return true;
    }
    
}
